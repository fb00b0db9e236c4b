/*
 * Maps rows of the YFS_LOAD table to and from YFS_Load entities through one shared home instance,
 * which a static block registers under the table code. Reads turn a ResultSet's column names into
 * attribute flag indexes; each index picks the entity field to fill and the bit to mark as loaded.
 * Queries are built from the attributes of an XML element as parameterized PLTQueryBuilder
 * clauses, with one term per column. Insert, update and delete are bracketed by before/after
 * extension points and turn any JDBC error into a YFCDBException. The recursive update saves
 * referenced parents first, then the load, then its child lists; the recursive delete removes
 * children before the load.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Delivery_Plan;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Loaded_Container;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Person_Info;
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
 * Data-access home for the YFS_LOAD table. It maps result-set rows onto YFS_Load entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_LoadDBHome extends YFCEntityDBHome<YFS_Load, YFS_LoadBase>{

	  /**
	   * Holds the home that getInstance returns, created as soon as the class is initialized. It
	   * is declared above the static block on purpose: static initializers run in text order, so
	   * moving this line below the block would register null. setInstance swaps the returned home
	   * afterwards, but the registration block does not run again.
	   */
	  protected static  YFS_LoadDBHome _instance = new YFS_LoadDBHome();
      public  static void setInstance(YFS_LoadDBHome val) {
           _instance=val;
   	    }
	  public static YFS_LoadDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers the home under the table code "YFS_LOAD" once, at class initialization,
		   // using whatever _instance holds at that moment.
		   setBaseDBHomeInstance("YFS_LOAD",getInstance());
       }

    /**
     * The only table type this home reports, returned by getSupportedTableTypes.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Extension point names passed to YFCExtensionPointRegistry around each insert, update and
     * delete; they are skipped entirely when DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_LoadDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_LoadDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_LoadDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_LoadDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_LoadDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_LoadDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_LoadDBHome(){
		  // Runs during static initialization, because _instance is created there. It reads the
		  // serialized attribute map from a resource next to this class; getResourceAsStream
		  // yields null when that resource is absent.
		  loadAttributes(YFS_LoadDBHome.class.getResourceAsStream("YFS_LoadAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_LOAD";
   }

  public String getTableName() {
	  return "YFS_LOAD";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on each call, so a caller that changes the array does not
      * affect later callers. LoadKey is the sole key attribute and matches the LOAD_KEY column
      * used in every WHERE clause below.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="LoadKey";
		  return keyList;
     }

	/**
	 * LOAD_NO is the single column of the single alternate key, in contrast to the primary key
	 * LOAD_KEY.
	 */
	protected String[][] getAlternateKeyColumns() {
		return new String[][] { { "LOAD_NO" } };
	}

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Load";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Load.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Load";
		 }

            public String getListXMLName( ) {
                return "LoadList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Fills objectlist with at most aMaxRows entities, reading the column names from metadata only
     * once, on the first row. The checks short-circuit in order. The counter is tested before
     * rs.next(), so once the limit is reached the cursor is not moved. For aMaxRows 2 over five
     * rows, rnum goes 0, 1, 2 and stops after two rows, with the cursor on the second. A value of
     * zero or less reads nothing. Because keepGoing is tested after rs.next(), a false result from
     * add stops the loop only after the cursor has advanced one more row.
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

    /**
     * The forUpdate flag does not affect the result; the call goes to the two-argument form, which
     * reads the metadata again for this row.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Load)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // The entity comes from the database, so it is marked not new. updateRecursive then
		  // calls update on it rather than insert.
		  YFS_LoadBase retVal = (YFS_LoadBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // The context's auditor, if it has one, is attached as a property change listener before
          // any field is filled from the row.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Load)retVal;
    }

    /**
     * Same as the two-argument form but takes column names the caller already computed.
     * getListFromRS uses it to avoid a metadata call per row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_LoadBase retVal = (YFS_LoadBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Load)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // The metadata is read on every call; code that loops over many rows should use the
		   // overload that takes colNames.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies each mapped column of the current row into the matching field and marks that field's
     * bit in loadedFlags. colNames is 0-based while JDBC columns are 1-based, hence get(i-1)
     * paired with rs.getString(i). A column the attribute map does not know is skipped, and so is
     * an attribute whose flag index is outside 0 to 56. Trace: if LOAD_NO is the second column and
     * maps to flag 1, as the update code's flags.get(1) expects, then load_No receives the trimmed
     * text of column 2 and loadedFlags bit 1 is set.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_LoadBase retVal=(YFS_LoadBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The flag index doubles as the field number in this switch, in update's flags.get
			// calls and in the housekeeping checks for 53 to 56. The attribute map and these case
			// labels must stay in agreement.
			switch (attr.getFlagIndex()) {
				// Strings are trimmed but stay null when the column is SQL NULL. A single-space
				// default written by setDefaults therefore reads back as the empty string.
				case 0: retVal.load_Key = trim(rs.getString(i)); break;
				case 1: retVal.load_No = trim(rs.getString(i)); break;
				case 2: retVal.trailer_No = trim(rs.getString(i)); break;
				case 3: retVal.pipeline_Key = trim(rs.getString(i)); break;
				case 4: retVal.status = trim(rs.getString(i)); break;
				case 5: retVal.scac = trim(rs.getString(i)); break;
				case 6: retVal.carrier_Service_Code = trim(rs.getString(i)); break;
				case 7: retVal.manifest_Key = trim(rs.getString(i)); break;
				case 8: retVal.origin_Node = trim(rs.getString(i)); break;
				case 9: retVal.enterprise_Code = trim(rs.getString(i)); break;
				case 10: retVal.is_Exp_Incl_In_Manifest = trim(rs.getString(i)); break;
				// getDouble returns 0.0 for SQL NULL, so a null charge cannot be told apart from
				// zero once loaded.
				case 11: retVal.actual_Freight_Charge  = rs.getDouble(i); break;
				case 12: retVal.airway_Bill_No = trim(rs.getString(i)); break;
				case 13: retVal.fedx_Open_Ship_Index = trim(rs.getString(i)); break;
				case 14: retVal.is_Break_Bulk_Load = trim(rs.getString(i)); break;
				case 15: retVal.load_Closed_Flag = trim(rs.getString(i)); break;
				case 16: retVal.ship_Mode = trim(rs.getString(i)); break;
				case 17: retVal.total_Volume  = rs.getDouble(i); break;
				case 18: retVal.total_Weight  = rs.getDouble(i); break;
				// Timestamp columns are wrapped with YTimestamp.newTimestamp, whether or not the
				// column value was NULL.
				case 19: retVal.status_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 20: retVal.document_Type = trim(rs.getString(i)); break;
				case 21: retVal.total_Weight_UOM = trim(rs.getString(i)); break;
				case 22: retVal.total_Volume_UOM = trim(rs.getString(i)); break;
				case 23: retVal.hold_Flag = trim(rs.getString(i)); break;
				case 24: retVal.hazardous_Material = trim(rs.getString(i)); break;
				case 25: retVal.currency = trim(rs.getString(i)); break;
				case 26: retVal.custcarrier_Account_No = trim(rs.getString(i)); break;
				case 27: retVal.buyer_Organization_Code = trim(rs.getString(i)); break;
				case 28: retVal.iTN_No = trim(rs.getString(i)); break;
				case 29: retVal.destination_Address_Key = trim(rs.getString(i)); break;
				case 30: retVal.routing_Error_Code = trim(rs.getString(i)); break;
				case 31: retVal.routing_Source = trim(rs.getString(i)); break;
				case 32: retVal.delivery_Plan_Key = trim(rs.getString(i)); break;
				case 33: retVal.action = trim(rs.getString(i)); break;
				case 34: retVal.actual_Departure_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 35: retVal.actual_Arrival_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 36: retVal.origin_Address_Key = trim(rs.getString(i)); break;
				case 37: retVal.destination_Node = trim(rs.getString(i)); break;
				case 38: retVal.expected_Departure_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 39: retVal.load_Type = trim(rs.getString(i)); break;
				case 40: retVal.owner_Organization_Code = trim(rs.getString(i)); break;
				case 41: retVal.mark_For_Key = trim(rs.getString(i)); break;
				case 42: retVal.pickup_From_Shipment_Origin = trim(rs.getString(i)); break;
				case 43: retVal.drop_At_Shipment_Destination = trim(rs.getString(i)); break;
				case 44: retVal.expected_Arrival_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 45: retVal.bol_No = trim(rs.getString(i)); break;
				case 46: retVal.pro_No = trim(rs.getString(i)); break;
				case 47: retVal.total_Actual_Charge  = rs.getDouble(i); break;
				case 48: retVal.total_Estimated_Charge  = rs.getDouble(i); break;
				case 49: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				// getLong returns 0 for SQL NULL. The loaded lockid is what update and delete
				// later compare against in their WHERE clause.
				case 50: retVal.lockid  = rs.getLong(i); break;
				case 51: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 52: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 53: retVal.createuserid = trim(rs.getString(i)); break;
				case 54: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 55: retVal.createprogid = trim(rs.getString(i)); break;
				case 56: retVal.modifyprogid = trim(rs.getString(i)); break;
				// Unknown flag indexes use continue rather than break, so the loadedFlags.set
				// below is skipped for them.
				default: continue;
			}
			// Recorded only for fields actually assigned, so the entity can tell which attributes
			// this row supplied.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns the result set's column names in column order, uppercased and interned so they match the
 * attribute map regardless of how the driver cases them. For example, "load_key" becomes
 * "LOAD_KEY". A null name is kept as null so that list positions still line up with JDBC column
 * numbers.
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
        * Renders the parameterized AND clause from getWhereClausePS as readable SQL text, for
        * callers that need a string rather than a builder.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Text form of the OR-joined clause built by getIntersectingClausePS.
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
	 * Like the extended WHERE clause, this returns "" because the table has no extended columns.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Combines three parts in order. The element's own attributes are joined with AND, an optional
     * Intersect child's attributes are joined with OR, and addAdvancedWhereClause adds its terms
     * last. For Status and an Intersect holding Scac and ShipMode, the shape is a status term AND
     * (a scac term OR a ship-mode term). The whole clause is wrapped in parentheses so it can be
     * joined safely to other clauses; an element with no matching attributes yields an empty
     * builder.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst reports whether any attribute term was added, so the Intersect part knows
		// whether it needs a joining AND.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child whose attributes produce no terms adds nothing, not even an empty
			// pair of parentheses.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// Without this check an Intersect-only query would begin with a dangling AND.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// A second builder wraps the first in parentheses, and only when something was added. An
		// empty filter therefore stays empty instead of becoming "()".
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Joins every attribute term with OR rather than AND, and parenthesizes the result when it is
	 * non-empty. getWhereClausePS uses this for the Intersect child.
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
	 * Adds one term per attribute, in the table's column order, for each attribute the element
	 * supplies. notFirst is passed into each helper and returned from it, so every term after the
	 * first is prefixed with andOr. The return value is true once any term has been added. The
	 * type strings "String", "double" and "long" select how values are bound. Only the LOAD_KEY
	 * call passes true as its final argument; every other attribute passes false.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Load_Key","LoadKey",element,andOr,"LOAD_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Load_No","LoadNo",element,andOr,"LOAD_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Trailer_No","TrailerNo",element,andOr,"TRAILER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pipeline_Key","PipelineKey",element,andOr,"PIPELINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status","Status",element,andOr,"STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac","Scac",element,andOr,"SCAC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Service_Code","CarrierServiceCode",element,andOr,"CARRIER_SERVICE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manifest_Key","ManifestKey",element,andOr,"MANIFEST_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Origin_Node","OriginNode",element,andOr,"ORIGIN_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Code","EnterpriseCode",element,andOr,"ENTERPRISE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Exp_Incl_In_Manifest","IsExpInclInManifest",element,andOr,"IS_EXP_INCL_IN_MANIFEST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Actual_Freight_Charge","ActualFreightCharge",element,andOr,"ACTUAL_FREIGHT_CHARGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Airway_Bill_No","AirwayBillNo",element,andOr,"AIRWAY_BILL_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Fedx_Open_Ship_Index","FedxOpenShipIndex",element,andOr,"FEDX_OPEN_SHIP_INDEX",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Break_Bulk_Load","IsBreakBulkLoad",element,andOr,"IS_BREAK_BULK_LOAD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Load_Closed_Flag","LoadClosedFlag",element,andOr,"LOAD_CLOSED_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Mode","ShipMode",element,andOr,"SHIP_MODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Volume","TotalVolume",element,andOr,"TOTAL_VOLUME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Weight","TotalWeight",element,andOr,"TOTAL_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		// Timestamp columns go through addWhereClauseForDates, which takes only the XML name and
		// not the underscored attribute name that the non-date helper also receives.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"StatusDate",element,andOr,"STATUS_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Total_Weight_UOM","TotalWeightUOM",element,andOr,"TOTAL_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Total_Volume_UOM","TotalVolumeUOM",element,andOr,"TOTAL_VOLUME_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Flag","HoldFlag",element,andOr,"HOLD_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hazardous_Material","HazardousMaterial",element,andOr,"HAZARDOUS_MATERIAL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Currency","Currency",element,andOr,"CURRENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Custcarrier_Account_No","CustCarrierAccountNo",element,andOr,"CUSTCARRIER_ACCOUNT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Organization_Code","BuyerOrganizationCode",element,andOr,"BUYER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"ITN_No","ITNNo",element,andOr,"ITN_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Destination_Address_Key","DestinationAddressKey",element,andOr,"DESTINATION_ADDRESS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Routing_Error_Code","RoutingErrorCode",element,andOr,"ROUTING_ERROR_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Routing_Source","RoutingSource",element,andOr,"ROUTING_SOURCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delivery_Plan_Key","DeliveryPlanKey",element,andOr,"DELIVERY_PLAN_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Action","Action",element,andOr,"ACTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ActualDepartureDate",element,andOr,"ACTUAL_DEPARTURE_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ActualArrivalDate",element,andOr,"ACTUAL_ARRIVAL_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Origin_Address_Key","OriginAddressKey",element,andOr,"ORIGIN_ADDRESS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Destination_Node","DestinationNode",element,andOr,"DESTINATION_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ExpectedDepartureDate",element,andOr,"EXPECTED_DEPARTURE_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Load_Type","LoadType",element,andOr,"LOAD_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Owner_Organization_Code","OwnerOrganizationCode",element,andOr,"OWNER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Mark_For_Key","MarkForKey",element,andOr,"MARK_FOR_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pickup_From_Shipment_Origin","PickupFromShipmentOrigin",element,andOr,"PICKUP_FROM_SHIPMENT_ORIGIN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Drop_At_Shipment_Destination","DropAtShipmentDestination",element,andOr,"DROP_AT_SHIPMENT_DESTINATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ExpectedArrivalDate",element,andOr,"EXPECTED_ARRIVAL_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bol_No","BolNo",element,andOr,"BOL_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pro_No","ProNo",element,andOr,"PRO_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Actual_Charge","TotalActualCharge",element,andOr,"TOTAL_ACTUAL_CHARGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Estimated_Charge","TotalEstimatedCharge",element,andOr,"TOTAL_ESTIMATED_CHARGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		// LOCKID is filterable like any other column and is bound as a long.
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
		// Returns a new empty builder on each call, so callers may append to it without sharing
		// state.
		return new PLTQueryBuilder(this,false);
      }

	/**
	 * Also empty, for the same reason as the extended WHERE builder above.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Wraps this table's filter in a query-builder node. useQryBldr chooses between a
	   * parameterized builder and a literal WHERE string. The table expression is the name
	   * followed by the code, so the code acts as the alias that column references such as
	   * YFS_LOAD.LOAD_KEY are prefixed with.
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
		 // Both branches need the context and the table name, so these are set after the if/else
		 // rather than in each branch.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * The table has no joined child tables here, so the node for the main table is the whole
         * result.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 public YFS_Load selectWithPK(YFCDBContext ctx,String load_Key) throws YFCDBException {
         // Plain read: no row lock, no wait, and a null column set.
         return selectWithPK(ctx,load_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Load selectWithPK(YFCDBContext ctx,String load_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,load_Key,false,false,columns);
     }

	 public YFS_Load selectWithPKForUpdWait(YFCDBContext ctx,String load_Key) throws YFCDBException {
         // Locking read: passes true for both forUpd and wait, so the select requests a row lock
         // and blocks until it is granted.
         return selectWithPK(ctx,load_Key,true,true,(java.util.Set)null);
     }

	  public YFS_Load selectWithPKForUpdWait(YFCDBContext ctx,String load_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,load_Key,true,true,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Load selectWithPK(YFCDBContext ctx ,String load_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds the single-key filter " WHERE (YFS_LOAD.LOAD_KEY = ?)" with one bind value. The
		// key is first passed through fixKeyAttribute and bound as a String attribute named
		// LoadKey.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".LOAD_KEY").append(" = ?");
		arr[0]=new YFCAttrType("LoadKey",fixKeyAttribute(load_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Load)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 // The cast throws ClassCastException for any entity that is not a YFS_LoadBase.
		 insert(ctx,(YFS_LoadBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_LoadBase aDBObject) throws  YFCDBException {
		// Generates the key first, so the entity has its key and creation timestamps before the
		// entity's own insertNoKeyGen is called. An existing context on the entity is kept.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Assigns a new key from getKey only when LOAD_KEY is void, and stamps createts and modifyts
	 * with the database date in that same case. A caller-supplied key leaves the timestamps
	 * untouched; setDBDates later fills only those that are still null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_LoadBase aDBObject) {
		if (isVoid(aDBObject.getLoad_Key())) {
			aDBObject.setLoad_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces each null String field with a single space, so no String column is bound as null on
	 * insert. Doubles and lockid are primitives and need no default. Date fields other than
	 * createts and modifyts are left null here, and toDBTimestamp writes them as the null
	 * timestamp. It runs after the housekeeping step in preInsert, so it only catches user or
	 * program ids that are still null, for example when the context returned null.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_LoadBase obj) {
		if (obj.load_Key==null) obj.load_Key=" ";
		if (obj.load_No==null) obj.load_No=" ";
		if (obj.trailer_No==null) obj.trailer_No=" ";
		if (obj.pipeline_Key==null) obj.pipeline_Key=" ";
		if (obj.status==null) obj.status=" ";
		if (obj.scac==null) obj.scac=" ";
		if (obj.carrier_Service_Code==null) obj.carrier_Service_Code=" ";
		if (obj.manifest_Key==null) obj.manifest_Key=" ";
		if (obj.origin_Node==null) obj.origin_Node=" ";
		if (obj.enterprise_Code==null) obj.enterprise_Code=" ";
		if (obj.is_Exp_Incl_In_Manifest==null) obj.is_Exp_Incl_In_Manifest=" ";
		if (obj.airway_Bill_No==null) obj.airway_Bill_No=" ";
		if (obj.fedx_Open_Ship_Index==null) obj.fedx_Open_Ship_Index=" ";
		if (obj.is_Break_Bulk_Load==null) obj.is_Break_Bulk_Load=" ";
		if (obj.load_Closed_Flag==null) obj.load_Closed_Flag=" ";
		if (obj.ship_Mode==null) obj.ship_Mode=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.total_Weight_UOM==null) obj.total_Weight_UOM=" ";
		if (obj.total_Volume_UOM==null) obj.total_Volume_UOM=" ";
		if (obj.hold_Flag==null) obj.hold_Flag=" ";
		if (obj.hazardous_Material==null) obj.hazardous_Material=" ";
		if (obj.currency==null) obj.currency=" ";
		if (obj.custcarrier_Account_No==null) obj.custcarrier_Account_No=" ";
		if (obj.buyer_Organization_Code==null) obj.buyer_Organization_Code=" ";
		if (obj.iTN_No==null) obj.iTN_No=" ";
		if (obj.destination_Address_Key==null) obj.destination_Address_Key=" ";
		if (obj.routing_Error_Code==null) obj.routing_Error_Code=" ";
		if (obj.routing_Source==null) obj.routing_Source=" ";
		if (obj.delivery_Plan_Key==null) obj.delivery_Plan_Key=" ";
		if (obj.action==null) obj.action=" ";
		if (obj.origin_Address_Key==null) obj.origin_Address_Key=" ";
		if (obj.destination_Node==null) obj.destination_Node=" ";
		if (obj.load_Type==null) obj.load_Type=" ";
		if (obj.owner_Organization_Code==null) obj.owner_Organization_Code=" ";
		if (obj.mark_For_Key==null) obj.mark_For_Key=" ";
		if (obj.pickup_From_Shipment_Origin==null) obj.pickup_From_Shipment_Origin=" ";
		if (obj.drop_At_Shipment_Destination==null) obj.drop_At_Shipment_Destination=" ";
		if (obj.bol_No==null) obj.bol_No=" ";
		if (obj.pro_No==null) obj.pro_No=" ";
		if (obj.seller_Organization_Code==null) obj.seller_Organization_Code=" ";
		// createts and modifyts default to the database date, not to a space; setDBDates has
		// normally filled them already.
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
	 * Inserts the entity with the key it already holds. The order is: a suppressHistory check that
	 * throws YCP0440, preInsert, the before-insert extensions, binding and execution, flag reset,
	 * postInsert, and the after-insert extensions. Exactly one row must be written; any other
	 * count throws YFC0011 with the statement text attached. A SQLException becomes a
	 * YFCDBException carrying a SQL log. The after-insert extensions are skipped whenever an
	 * exception escapes.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_LoadBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			// Extensions run after defaults and housekeeping, so they see the final values and can
			// still change them; the values are read only later, when they are bound.
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_LoadDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_LoadDBHome.insert");
		// The log text is computed before execution with false; if that gives null, the catch
		// block below rebuilds it with true for the error report.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// An insert that reports any count other than one is treated as a failure rather than
		// ignored.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// The flags are cleared only after a successful execute. A following update therefore
		// starts with no changed columns, unless the caller changes fields again.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				// Rebuilds the log only on failure and only when the first attempt gave nothing,
				// so the exception always carries some statement text when one can be produced.
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer is closed and the statement released on success and failure alike.
			endTimer("YFS_LoadDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only if no exception was thrown, so after-insert extensions never see a
			// failed insert.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_LoadDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_LoadBase aDBObject) {
		List values = new ArrayList();
		// The list has 57 entries, one per column in the order of the INSERT column list;
		// reordering either side binds values to the wrong columns. Strings go through
		// fixDBStringForPS with false, doubles through roundOff with 4, dates through
		// toDBTimestamp, and lockid is boxed as a Long.
		values.add(fixDBStringForPS(aDBObject.load_Key, false));
		values.add(fixDBStringForPS(aDBObject.load_No, false));
		values.add(fixDBStringForPS(aDBObject.trailer_No, false));
		values.add(fixDBStringForPS(aDBObject.pipeline_Key, false));
		values.add(fixDBStringForPS(aDBObject.status, false));
		values.add(fixDBStringForPS(aDBObject.scac, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Service_Code, false));
		values.add(fixDBStringForPS(aDBObject.manifest_Key, false));
		values.add(fixDBStringForPS(aDBObject.origin_Node, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Code, false));
		values.add(fixDBStringForPS(aDBObject.is_Exp_Incl_In_Manifest, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.actual_Freight_Charge,4)));
		values.add(fixDBStringForPS(aDBObject.airway_Bill_No, false));
		values.add(fixDBStringForPS(aDBObject.fedx_Open_Ship_Index, false));
		values.add(fixDBStringForPS(aDBObject.is_Break_Bulk_Load, false));
		values.add(fixDBStringForPS(aDBObject.load_Closed_Flag, false));
		values.add(fixDBStringForPS(aDBObject.ship_Mode, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Volume,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Weight,4)));
		values.add(toDBTimestamp(aDBObject.status_Date));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		values.add(fixDBStringForPS(aDBObject.total_Weight_UOM, false));
		values.add(fixDBStringForPS(aDBObject.total_Volume_UOM, false));
		values.add(fixDBStringForPS(aDBObject.hold_Flag, false));
		values.add(fixDBStringForPS(aDBObject.hazardous_Material, false));
		values.add(fixDBStringForPS(aDBObject.currency, false));
		values.add(fixDBStringForPS(aDBObject.custcarrier_Account_No, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.iTN_No, false));
		values.add(fixDBStringForPS(aDBObject.destination_Address_Key, false));
		values.add(fixDBStringForPS(aDBObject.routing_Error_Code, false));
		values.add(fixDBStringForPS(aDBObject.routing_Source, false));
		values.add(fixDBStringForPS(aDBObject.delivery_Plan_Key, false));
		values.add(fixDBStringForPS(aDBObject.action, false));
		values.add(toDBTimestamp(aDBObject.actual_Departure_Date));
		values.add(toDBTimestamp(aDBObject.actual_Arrival_Date));
		values.add(fixDBStringForPS(aDBObject.origin_Address_Key, false));
		values.add(fixDBStringForPS(aDBObject.destination_Node, false));
		values.add(toDBTimestamp(aDBObject.expected_Departure_Date));
		values.add(fixDBStringForPS(aDBObject.load_Type, false));
		values.add(fixDBStringForPS(aDBObject.owner_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.mark_For_Key, false));
		values.add(fixDBStringForPS(aDBObject.pickup_From_Shipment_Origin, false));
		values.add(fixDBStringForPS(aDBObject.drop_At_Shipment_Destination, false));
		values.add(toDBTimestamp(aDBObject.expected_Arrival_Date));
		values.add(fixDBStringForPS(aDBObject.bol_No, false));
		values.add(fixDBStringForPS(aDBObject.pro_No, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Actual_Charge,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Estimated_Charge,4)));
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Code, false));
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
	 * Builds a text form of the insert with the values written inline. String and java.util.Date
	 * values are quoted, and java.sql.Timestamp counts as a Date. Everything else goes through
	 * String.valueOf. For load_No "L1" and lockid 0, the values part holds 'L1' and 0 at those
	 * positions.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(LOAD_KEY,LOAD_NO,TRAILER_NO,PIPELINE_KEY,STATUS,SCAC,CARRIER_SERVICE_CODE,MANIFEST_KEY,ORIGIN_NODE,ENTERPRISE_CODE,IS_EXP_INCL_IN_MANIFEST,ACTUAL_FREIGHT_CHARGE,AIRWAY_BILL_NO,FEDX_OPEN_SHIP_INDEX,IS_BREAK_BULK_LOAD,LOAD_CLOSED_FLAG,SHIP_MODE,TOTAL_VOLUME,TOTAL_WEIGHT,STATUS_DATE,DOCUMENT_TYPE,TOTAL_WEIGHT_UOM,TOTAL_VOLUME_UOM,HOLD_FLAG,HAZARDOUS_MATERIAL,CURRENCY,CUSTCARRIER_ACCOUNT_NO,BUYER_ORGANIZATION_CODE,ITN_NO,DESTINATION_ADDRESS_KEY,ROUTING_ERROR_CODE,ROUTING_SOURCE,DELIVERY_PLAN_KEY,ACTION,ACTUAL_DEPARTURE_DATE,ACTUAL_ARRIVAL_DATE,ORIGIN_ADDRESS_KEY,DESTINATION_NODE,EXPECTED_DEPARTURE_DATE,LOAD_TYPE,OWNER_ORGANIZATION_CODE,MARK_FOR_KEY,PICKUP_FROM_SHIPMENT_ORIGIN,DROP_AT_SHIPMENT_DESTINATION,EXPECTED_ARRIVAL_DATE,BOL_NO,PRO_NO,TOTAL_ACTUAL_CHARGE,TOTAL_ESTIMATED_CHARGE,SELLER_ORGANIZATION_CODE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_LoadBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// One placeholder per column; the column order here must match getInsertValues exactly.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(LOAD_KEY,LOAD_NO,TRAILER_NO,PIPELINE_KEY,STATUS,SCAC,CARRIER_SERVICE_CODE,MANIFEST_KEY,ORIGIN_NODE,ENTERPRISE_CODE,IS_EXP_INCL_IN_MANIFEST,ACTUAL_FREIGHT_CHARGE,AIRWAY_BILL_NO,FEDX_OPEN_SHIP_INDEX,IS_BREAK_BULK_LOAD,LOAD_CLOSED_FLAG,SHIP_MODE,TOTAL_VOLUME,TOTAL_WEIGHT,STATUS_DATE,DOCUMENT_TYPE,TOTAL_WEIGHT_UOM,TOTAL_VOLUME_UOM,HOLD_FLAG,HAZARDOUS_MATERIAL,CURRENCY,CUSTCARRIER_ACCOUNT_NO,BUYER_ORGANIZATION_CODE,ITN_NO,DESTINATION_ADDRESS_KEY,ROUTING_ERROR_CODE,ROUTING_SOURCE,DELIVERY_PLAN_KEY,ACTION,ACTUAL_DEPARTURE_DATE,ACTUAL_ARRIVAL_DATE,ORIGIN_ADDRESS_KEY,DESTINATION_NODE,EXPECTED_DEPARTURE_DATE,LOAD_TYPE,OWNER_ORGANIZATION_CODE,MARK_FOR_KEY,PICKUP_FROM_SHIPMENT_ORIGIN,DROP_AT_SHIPMENT_DESTINATION,EXPECTED_ARRIVAL_DATE,BOL_NO,PRO_NO,TOTAL_ACTUAL_CHARGE,TOTAL_ESTIMATED_CHARGE,SELLER_ORGANIZATION_CODE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same statement text that insertNoKeyGen uses, for callers that bind the values
	 * themselves.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills the audit columns before insert. setDBDates fills null timestamps. Each user or
     * program id is taken from the context unless its flag is set and its value is non-void. Flags
     * 53 to 56 are createuserid, modifyuserid, createprogid and modifyprogid, matching cases 53 to
     * 56 of the read switch. For example, if createuserid holds "X" with flag 53 set, "X" is kept,
     * while an unflagged modifyuserid becomes ctx.getUserID().
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_LoadBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(54) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(53) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(56) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(55) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every new row starts at lock id 0, whatever the entity held, so the first update's
		   // lock check compares against 0.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_LoadBase aDBObject) {
		// Housekeeping comes before defaults. Otherwise setDefaults would turn null ids into a
		// single space and the context's user and program ids would never be applied.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch inserts run the same key generation and pre-insert steps as a single insert, but no
     * extension points are invoked on this path.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_LoadBase aDBObject = (YFS_LoadBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// Binds the 57 values in order, passing a null context.
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_LoadBase) entity));
    }

       	/**
       	 * Stamps only missing timestamps, so a createts or modifyts set earlier, for example by
       	 * processKeyForInsert, is kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_LoadBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves a load together with its related rows. The updateInProgress flag makes a
         * re-entrant call on the same entity return at once, which stops reference cycles from
         * recursing forever. Referenced manifest, destination address and delivery plan rows are
         * saved first, so their keys can be copied into this row before it is written. Children
         * are saved after the load and are given its key first. For a new load with a new
         * manifest, the manifest is saved, its key goes into manifest_Key, and the load is
         * inserted with it.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_LoadBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			if (obj.manifest != null) {
				obj.manifest.updateRecursive();
				obj.setManifest_Key(obj.manifest.getManifest_Key());
			}
			if (obj.destination_Address != null) {
				obj.destination_Address.updateRecursive();
				obj.setDestination_Address_Key(obj.destination_Address.getPerson_Info_Key());
			}
			if (obj.delivery_Plan != null) {
				obj.delivery_Plan.updateRecursive();
				obj.setDelivery_Plan_Key(obj.delivery_Plan.getDelivery_Plan_Key());
			}
        		if (obj.isNewRecord()) {
				// New records always take this context; an existing record only takes it when it
				// has none.
				obj.setDBContext(ctx);
	        		obj.insert();
		        }
			else {
				if (obj.getDBContext() == null) {
					obj.setDBContext(ctx);
				}
	        		obj.update();
        		}
			// Each child receives LOAD_KEY after the load itself has been saved, so a key set
			// while saving the load is the one the children carry.
			if(obj.LoadShipmentList != null)
			{
				Iterator i = obj.LoadShipmentList.iterator();
				while(i.hasNext()) {
					YFS_Load_Shipment cobj = (YFS_Load_Shipment) i.next();
					cobj.setLoad_Key(obj.getLoad_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.Load_StopList != null)
			{
				Iterator i = obj.Load_StopList.iterator();
				while(i.hasNext()) {
					YFS_Load_Stop cobj = (YFS_Load_Stop) i.next();
					cobj.setLoad_Key(obj.getLoad_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.Loaded_ContainerList != null)
			{
				Iterator i = obj.Loaded_ContainerList.iterator();
				while(i.hasNext()) {
					YFS_Loaded_Container cobj = (YFS_Loaded_Container) i.next();
					cobj.setLoad_Key(obj.getLoad_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.LoadHoldTypeList != null)
			{
				Iterator i = obj.LoadHoldTypeList.iterator();
				while(i.hasNext()) {
					YFS_Load_Hold_Type cobj = (YFS_Load_Hold_Type) i.next();
					cobj.setLoad_Key(obj.getLoad_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.AdditionalDateList != null)
			{
				Iterator i = obj.AdditionalDateList.iterator();
				while(i.hasNext()) {
					YFS_Additional_Date cobj = (YFS_Additional_Date) i.next();
					cobj.setLoad_Key(obj.getLoad_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Cleared in finally, so an exception during any save does not leave the entity
			// permanently skipped by later recursive updates.
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_LoadBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_LoadBase aDBObject) throws  YFCDBException {
	// Fills in the context only when the entity has none; a null newLockid then makes the next
	// lock id be computed from the current one.
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only changed columns and does nothing, including no extension calls, when
       * hasChanged is false. When the entity's lockid is not -1, the WHERE clause also requires
       * the stored LOCKID to equal it. A row changed by another writer in the meantime then
       * matches zero rows and throws YFC0009. newLockid, when given, replaces the value
       * getNextLockId would compute.
       */
      final void update(YFCDBContext ctx,YFS_LoadBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify audit fields are refreshed from the context before the SET clause is built,
	    // so they can be included below.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				// The data-security hook runs before the generic before-update extensions, and
				// both run before any column is read.
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_LoadDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the lock comparison, leaving the row matched by LOAD_KEY
			// alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock value is fixed here and used in both the SET clause and
			// fireLockIdChange.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A column is included only when its change flag is set. For reference types it must
			// also be non-null, so clearing a string field to null does not write NULL.
			if(aDBObject.flags.get(1) && aDBObject.load_No!=null) {
				updclause.append(",LOAD_NO = ? "); values.add(fixDBStringForPS(aDBObject.load_No,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.trailer_No!=null) {
				updclause.append(",TRAILER_NO = ? "); values.add(fixDBStringForPS(aDBObject.trailer_No,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.pipeline_Key!=null) {
				updclause.append(",PIPELINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.pipeline_Key,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.status!=null) {
				updclause.append(",STATUS = ? "); values.add(fixDBStringForPS(aDBObject.status,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.scac!=null) {
				updclause.append(",SCAC = ? "); values.add(fixDBStringForPS(aDBObject.scac,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.carrier_Service_Code!=null) {
				updclause.append(",CARRIER_SERVICE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Service_Code,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.manifest_Key!=null) {
				updclause.append(",MANIFEST_KEY = ? "); values.add(fixDBStringForPS(aDBObject.manifest_Key,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.origin_Node!=null) {
				updclause.append(",ORIGIN_NODE = ? "); values.add(fixDBStringForPS(aDBObject.origin_Node,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.enterprise_Code!=null) {
				updclause.append(",ENTERPRISE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Code,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.is_Exp_Incl_In_Manifest!=null) {
				updclause.append(",IS_EXP_INCL_IN_MANIFEST = ? "); values.add(fixDBStringForPS(aDBObject.is_Exp_Incl_In_Manifest,false));
			}
			// Doubles are primitives, so only the change flag decides whether they are written.
			if(aDBObject.flags.get(11)) {
				updclause.append(",ACTUAL_FREIGHT_CHARGE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.actual_Freight_Charge,4)));
			}
			if(aDBObject.flags.get(12) && aDBObject.airway_Bill_No!=null) {
				updclause.append(",AIRWAY_BILL_NO = ? "); values.add(fixDBStringForPS(aDBObject.airway_Bill_No,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.fedx_Open_Ship_Index!=null) {
				updclause.append(",FEDX_OPEN_SHIP_INDEX = ? "); values.add(fixDBStringForPS(aDBObject.fedx_Open_Ship_Index,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.is_Break_Bulk_Load!=null) {
				updclause.append(",IS_BREAK_BULK_LOAD = ? "); values.add(fixDBStringForPS(aDBObject.is_Break_Bulk_Load,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.load_Closed_Flag!=null) {
				updclause.append(",LOAD_CLOSED_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.load_Closed_Flag,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.ship_Mode!=null) {
				updclause.append(",SHIP_MODE = ? "); values.add(fixDBStringForPS(aDBObject.ship_Mode,false));
			}
			if(aDBObject.flags.get(17)) {
				updclause.append(",TOTAL_VOLUME = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Volume,4)));
			}
			if(aDBObject.flags.get(18)) {
				updclause.append(",TOTAL_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Weight,4)));
			}
			if(aDBObject.flags.get(19) && aDBObject.status_Date!=null) {
				updclause.append(",STATUS_DATE = ? "); values.add(toDBTimestamp(aDBObject.status_Date));
			}
			if(aDBObject.flags.get(20) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.total_Weight_UOM!=null) {
				updclause.append(",TOTAL_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.total_Weight_UOM,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.total_Volume_UOM!=null) {
				updclause.append(",TOTAL_VOLUME_UOM = ? "); values.add(fixDBStringForPS(aDBObject.total_Volume_UOM,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.hold_Flag!=null) {
				updclause.append(",HOLD_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.hold_Flag,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.hazardous_Material!=null) {
				updclause.append(",HAZARDOUS_MATERIAL = ? "); values.add(fixDBStringForPS(aDBObject.hazardous_Material,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.currency!=null) {
				updclause.append(",CURRENCY = ? "); values.add(fixDBStringForPS(aDBObject.currency,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.custcarrier_Account_No!=null) {
				updclause.append(",CUSTCARRIER_ACCOUNT_NO = ? "); values.add(fixDBStringForPS(aDBObject.custcarrier_Account_No,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.buyer_Organization_Code!=null) {
				updclause.append(",BUYER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.iTN_No!=null) {
				updclause.append(",ITN_NO = ? "); values.add(fixDBStringForPS(aDBObject.iTN_No,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.destination_Address_Key!=null) {
				updclause.append(",DESTINATION_ADDRESS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.destination_Address_Key,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.routing_Error_Code!=null) {
				updclause.append(",ROUTING_ERROR_CODE = ? "); values.add(fixDBStringForPS(aDBObject.routing_Error_Code,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.routing_Source!=null) {
				updclause.append(",ROUTING_SOURCE = ? "); values.add(fixDBStringForPS(aDBObject.routing_Source,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.delivery_Plan_Key!=null) {
				updclause.append(",DELIVERY_PLAN_KEY = ? "); values.add(fixDBStringForPS(aDBObject.delivery_Plan_Key,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.action!=null) {
				updclause.append(",ACTION = ? "); values.add(fixDBStringForPS(aDBObject.action,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.actual_Departure_Date!=null) {
				updclause.append(",ACTUAL_DEPARTURE_DATE = ? "); values.add(toDBTimestamp(aDBObject.actual_Departure_Date));
			}
			if(aDBObject.flags.get(35) && aDBObject.actual_Arrival_Date!=null) {
				updclause.append(",ACTUAL_ARRIVAL_DATE = ? "); values.add(toDBTimestamp(aDBObject.actual_Arrival_Date));
			}
			if(aDBObject.flags.get(36) && aDBObject.origin_Address_Key!=null) {
				updclause.append(",ORIGIN_ADDRESS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.origin_Address_Key,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.destination_Node!=null) {
				updclause.append(",DESTINATION_NODE = ? "); values.add(fixDBStringForPS(aDBObject.destination_Node,false));
			}
			if(aDBObject.flags.get(38) && aDBObject.expected_Departure_Date!=null) {
				updclause.append(",EXPECTED_DEPARTURE_DATE = ? "); values.add(toDBTimestamp(aDBObject.expected_Departure_Date));
			}
			if(aDBObject.flags.get(39) && aDBObject.load_Type!=null) {
				updclause.append(",LOAD_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.load_Type,false));
			}
			if(aDBObject.flags.get(40) && aDBObject.owner_Organization_Code!=null) {
				updclause.append(",OWNER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.owner_Organization_Code,false));
			}
			if(aDBObject.flags.get(41) && aDBObject.mark_For_Key!=null) {
				updclause.append(",MARK_FOR_KEY = ? "); values.add(fixDBStringForPS(aDBObject.mark_For_Key,false));
			}
			if(aDBObject.flags.get(42) && aDBObject.pickup_From_Shipment_Origin!=null) {
				updclause.append(",PICKUP_FROM_SHIPMENT_ORIGIN = ? "); values.add(fixDBStringForPS(aDBObject.pickup_From_Shipment_Origin,false));
			}
			if(aDBObject.flags.get(43) && aDBObject.drop_At_Shipment_Destination!=null) {
				updclause.append(",DROP_AT_SHIPMENT_DESTINATION = ? "); values.add(fixDBStringForPS(aDBObject.drop_At_Shipment_Destination,false));
			}
			if(aDBObject.flags.get(44) && aDBObject.expected_Arrival_Date!=null) {
				updclause.append(",EXPECTED_ARRIVAL_DATE = ? "); values.add(toDBTimestamp(aDBObject.expected_Arrival_Date));
			}
			if(aDBObject.flags.get(45) && aDBObject.bol_No!=null) {
				updclause.append(",BOL_NO = ? "); values.add(fixDBStringForPS(aDBObject.bol_No,false));
			}
			if(aDBObject.flags.get(46) && aDBObject.pro_No!=null) {
				updclause.append(",PRO_NO = ? "); values.add(fixDBStringForPS(aDBObject.pro_No,false));
			}
			if(aDBObject.flags.get(47)) {
				updclause.append(",TOTAL_ACTUAL_CHARGE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Actual_Charge,4)));
			}
			if(aDBObject.flags.get(48)) {
				updclause.append(",TOTAL_ESTIMATED_CHARGE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Estimated_Charge,4)));
			}
			if(aDBObject.flags.get(49) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Code,false));
			}
			// LOCKID is always set, so the SET clause is never empty and every successful update
			// moves the lock forward. LOAD_KEY, CREATETS, CREATEUSERID and CREATEPROGID are never
			// part of this clause.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(52) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(54) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(56) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Every fragment starts with a comma, so dropping the first character removes the leading
		// one. For example, ",STATUS = ? ,LOCKID = ? " becomes "STATUS = ? ,LOCKID = ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// The lock comparison comes before the key, which is why the lockid is bound ahead of
		// LOAD_KEY below.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("LOAD_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_LoadDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE parameters follow the SET values. With three SET values, the lockid goes
			// to index 4 and the key to 4, or to 5 when the lock check is on.
			int paramIndex = values.size() + 1;
			// Listeners are told of the new lock before execution. The lockid field itself changes
			// only after success, so a failed update leaves it at the old value.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.load_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is missing or the lock check failed; either case raises
			// YFC0009 instead of succeeding silently.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Clearing the flags and storing the new lock lets a later update on the same entity
			// send only newer changes and match the row as it now stands.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_LoadDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Runs only when the SET statement succeeded; failures propagate before reaching here.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_LoadDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_LoadBase) aDBObject);
	}

    /**
     * Sets the context if it is missing, runs the before-delete data-security hook unless
     * extensions are disabled, and then deletes with bDeleteHangoff set to true.
     */
    public void delete(YFCDBContext ctx,YFS_LoadBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key. When lockid is not -1 it also requires a matching LOCKID, giving
	 * "DELETE <comment>  FROM YFS_LOAD WHERE  LOCKID = ?  AND LOAD_KEY= ? ". Any row count other
	 * than one throws YFC0010; deleteRecursive treats that code as ignorable for children. The
	 * suppressHistory check throws YCP0442 before anything is executed.
	 */
	public void delete(YFCDBContext ctx,YFS_LoadBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_LoadDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("LOAD_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_LoadDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			// Bound in the same order as the WHERE text: the lockid first when it is checked, then
			// the key.
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.load_Key,false,true);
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
			endTimer("YFS_LoadDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Reached only after exactly one row was deleted.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_LoadDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder and returns the number removed, with no exactly-one
	 * check. The builder is cloned before the data-security hook sees it, so changes made to it
	 * there stay off the caller's object. With a null or void builder the statement has no WHERE
	 * clause and removes every row. No before- or after-delete extension points run on this path.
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
			// The WHERE text and the bound values both come from the same cloned builder, so any
			// conditions added by the security hook are both written and bound.
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_LoadDBHome.delete");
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
			endTimer("YFS_LoadDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes the load's children before the load: shipments, then stops, loaded containers, hold
     * types and additional dates. Each child inherits the parent's validate-cascade setting. A
     * child delete failing with YFC0010, the code a delete raises when it does not remove exactly
     * one row, is ignored, so a child already gone does not stop the cascade. Any other error
     * aborts the cascade before the load itself is deleted.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_LoadBase obj) throws  YFCDBException {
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
		Iterator iLoad_Stop = obj.getLoad_StopList().iterator();
		while (iLoad_Stop.hasNext()) {
			YFS_Load_Stop cobj = (YFS_Load_Stop) iLoad_Stop.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iLoaded_Container = obj.getLoaded_ContainerList().iterator();
		while (iLoaded_Container.hasNext()) {
			YFS_Loaded_Container cobj = (YFS_Loaded_Container) iLoaded_Container.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iLoadHoldType = obj.getLoadHoldTypeList().iterator();
		while (iLoadHoldType.hasNext()) {
			YFS_Load_Hold_Type cobj = (YFS_Load_Hold_Type) iLoadHoldType.next();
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
			     // The load is deleted last, after all child rows, and gets the context only if it
			     // has none.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * No cache is kept for this table, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe trim: " L1 " becomes "L1" and null stays null.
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
