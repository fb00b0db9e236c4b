/*
 * Persists routing guide detail rows through one shared instance that is registered at class load.
 * It reads JDBC result sets into entity objects and turns an XML element into a parameterized
 * WHERE clause. It also runs insert, update and delete statements, either for one row or for every
 * row a query builder matches. Reads match each result column to an attribute whose flag index
 * picks the entity field and marks it in loadedFlags. Single-row inserts, updates and deletes run
 * between the before and after extension points and fail unless exactly one row is affected;
 * updates and deletes check the LOCKID column. The recursive save and delete also walk the parent
 * routing guide and the attribute and carrier child lists.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Routing_Guide;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Attr;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail_Carrier;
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

/**
 * Data-access home for the YFS_ROUTING_GUIDE_DETAIL table. It maps result-set rows onto YFS_Routing_Guide_Detail entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Routing_Guide_DetailDBHome extends YFCEntityDBHome<YFS_Routing_Guide_Detail, YFS_Routing_Guide_DetailBase>{

	  /**
	   * The instance that every static lookup returns. It is created eagerly so the static block
	   * below can register it, and setInstance changes what getInstance returns from then on.
	   */
	  protected static  YFS_Routing_Guide_DetailDBHome _instance = new YFS_Routing_Guide_DetailDBHome();
      public  static void setInstance(YFS_Routing_Guide_DetailDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Routing_Guide_DetailDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initializers run in textual order, so _instance is already built when this
		   // registers it under the table code YFS_ROUTING_GUIDE_DETAIL.
		   setBaseDBHomeInstance("YFS_ROUTING_GUIDE_DETAIL",getInstance());
       }

    /**
     * getSupportedTableTypes returns this array itself, so all callers share one array.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Registry keys passed to YFCExtensionPointRegistry.invokeExtensions. Each write method fires
     * its BEFORE key ahead of the SQL and its AFTER key once the statement has succeeded.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Routing_Guide_DetailDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Routing_Guide_DetailDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Routing_Guide_DetailDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Routing_Guide_DetailDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Routing_Guide_DetailDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Routing_Guide_DetailDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * The attribute map is read from the serialized resource stored beside this class.
	 * Class.getResourceAsStream resolves the bare name relative to the class's package.
	 */
	protected YFS_Routing_Guide_DetailDBHome(){
		  loadAttributes(YFS_Routing_Guide_DetailDBHome.class.getResourceAsStream("YFS_Routing_Guide_DetailAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_ROUTING_GUIDE_DETAIL";
   }

  public String getTableName() {
	  return "YFS_ROUTING_GUIDE_DETAIL";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a fresh one-element array on every call. It names RoutingGuideDetailKey, whose
      * column ROUTING_GUIDE_DETAIL_KEY is the only key in the WHERE clause of update and delete.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="RoutingGuideDetailKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Routing_Guide_Detail";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Routing_Guide_Detail.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "RoutingGuideDetail";
		 }

            public String getListXMLName( ) {
                return "RoutingGuideDetailList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends up to aMaxRows entities to objectlist. The column names are read from the metadata
     * once, on the first row, and reused for every later row, since all rows of one result set
     * share the same columns.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The row count is tested before rs.next(), so reaching the limit never advances the
              // cursor. With aMaxRows 2 and five rows, rnum 0 and 1 read two rows, then 2 < 2
              // fails and the third row is left unread. With aMaxRows 0 nothing is read. The loop
              // also ends after objectlist.add returns false.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument form, so a row read for update is mapped exactly like any
     * other row.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Routing_Guide_Detail)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Creates the entity through newEntityInstance and marks it as not new, which makes
     * updateRecursive issue an update rather than an insert for it later. When the context carries
     * an auditor, it is attached as a property change listener before the fields are filled.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Routing_Guide_DetailBase retVal = (YFS_Routing_Guide_DetailBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Routing_Guide_Detail)retVal;
    }

    /**
     * Same as the two-argument form, but it reuses colNames, which getListFromRS computes once per
     * result set instead of reading the metadata for every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Routing_Guide_DetailBase retVal = (YFS_Routing_Guide_DetailBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Routing_Guide_Detail)retVal;
    }

    /**
     * Reads the column names from the result set metadata on every call; callers that map many
     * rows can pass a list to the four-argument form instead.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies each result column into the matching field. Result-set position i (1-based) pairs
     * with entry i-1 of colNames, so the list must come from getColumns on the same result set, in
     * the same order.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Routing_Guide_DetailBase retVal=(YFS_Routing_Guide_DetailBase)o;
		for (int i=1;i<=colNames.size();i++){
			// Columns with no attribute in the map are skipped and leave no loaded flag.
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The flag index picks the field. The flags bit set in update and
			// setDBHouseKeepingFieldsForInsert uses the same index, so 36 is modifyuserid in both.
			// String columns are trimmed, so a stored single-space default reads back as an empty
			// string, and a null column stays null.
			switch (attr.getFlagIndex()) {
				case 0: retVal.routing_Guide_Detail_Key = trim(rs.getString(i)); break;
				case 1: retVal.freight_Terms_Override = trim(rs.getString(i)); break;
				case 2: retVal.revised_Ship_To_Consol_Node = trim(rs.getString(i)); break;
				case 3: retVal.revised_Ship_To_Node = trim(rs.getString(i)); break;
				case 4: retVal.revised_Ship_To_Store = trim(rs.getString(i)); break;
				case 5: retVal.ship_To_Has_Been_Revised = trim(rs.getString(i)); break;
				case 6: retVal.ship_From_Country = trim(rs.getString(i)); break;
				case 7: retVal.ship_From_Node = trim(rs.getString(i)); break;
				case 8: retVal.ship_From_City = trim(rs.getString(i)); break;
				case 9: retVal.ship_From_State = trim(rs.getString(i)); break;
				case 10: retVal.ship_From_Zip = trim(rs.getString(i)); break;
				case 11: retVal.ship_To_Country = trim(rs.getString(i)); break;
				case 12: retVal.ship_To_Node = trim(rs.getString(i)); break;
				case 13: retVal.ship_To_Consol_Node = trim(rs.getString(i)); break;
				case 14: retVal.ship_To_State = trim(rs.getString(i)); break;
				case 15: retVal.ship_To_Store = trim(rs.getString(i)); break;
				case 16: retVal.ship_To_Zip = trim(rs.getString(i)); break;
				case 17: retVal.ship_To_City = trim(rs.getString(i)); break;
				// For numeric columns, JDBC getLong and getDouble return 0 when the value is SQL
				// NULL, so a null VOLUME reads as 0.
				case 18: retVal.volume  = rs.getLong(i); break;
				case 19: retVal.weight  = rs.getLong(i); break;
				case 20: retVal.handling_Units  = rs.getLong(i); break;
				case 21: retVal.volume_UOM = trim(rs.getString(i)); break;
				case 22: retVal.weight_UOM = trim(rs.getString(i)); break;
				case 23: retVal.input_Carrier_Service_Code = trim(rs.getString(i)); break;
				case 24: retVal.max_Weight  = rs.getDouble(i); break;
				case 25: retVal.max_Volume  = rs.getDouble(i); break;
				case 26: retVal.max_Handling_Units  = rs.getDouble(i); break;
				case 27: retVal.min_Handling_Units  = rs.getLong(i); break;
				case 28: retVal.min_Volume  = rs.getDouble(i); break;
				case 29: retVal.min_Weight  = rs.getDouble(i); break;
				case 30: retVal.ship_To_Region = trim(rs.getString(i)); break;
				case 31: retVal.routing_Guide_Key = trim(rs.getString(i)); break;
				case 32: retVal.lockid  = rs.getLong(i); break;
				// Timestamps are wrapped by YTimestamp.newTimestamp around the java.sql.Timestamp
				// from the driver.
				case 33: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 34: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 35: retVal.createuserid = trim(rs.getString(i)); break;
				case 36: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 37: retVal.createprogid = trim(rs.getString(i)); break;
				case 38: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Only reached after a case has assigned a field. An index outside 0 to 38 goes
			// through default and continue, so it sets neither a field nor a loaded flag.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns one entry per result column in JDBC order, so list index i-1 describes column i.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Upper-casing lets the attribute lookup match however the driver cases its column
			// names, and intern makes equal names share one String. A null name is kept as null so
			// the columns after it keep their positions.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Readable text form of getWhereClausePS, produced by getReadableWhereClause(true).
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
     * Builds the WHERE clause for a list query from the element's attributes. Conditions from the
     * element itself are joined with AND, and an Intersect child contributes its own OR-joined
     * group through getIntersectingClausePS. Example: for ShipFromNode plus an Intersect holding
     * ShipToNode and ShipToState, the result is the ShipFromNode condition, AND, then the
     * parenthesized ShipToNode OR ShipToState group, all inside one outer pair of parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect element whose attributes match no column yields an empty builder, and
			// the group is left out altogether.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// AND is written only when a condition precedes the group; notFirst false means
				// the group opens the clause.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// The advanced clause is added after the plain and intersect conditions, so it also ends
		// up inside the outer parentheses built below.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // An element with no usable conditions returns an empty builder rather than an empty
		  // pair of parentheses.
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Builds the same per-column conditions as getWhereClausePS but joins them with OR, and reads
	 * neither an Intersect child nor the advanced clause.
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
	 * Adds one condition per column that the element names, in table column order, joined with
	 * andOr. notFirst is passed through every call, and each helper returns whether any condition
	 * has been written so far, so the next one knows whether to prepend the connector. The final
	 * value tells the caller whether the builder holds anything.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Only this key column passes true as the last argument; every other non-date column
		// passes false.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Routing_Guide_Detail_Key","RoutingGuideDetailKey",element,andOr,"ROUTING_GUIDE_DETAIL_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Freight_Terms_Override","FreightTermsOverride",element,andOr,"FREIGHT_TERMS_OVERRIDE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Revised_Ship_To_Consol_Node","RevisedShipToConsolNode",element,andOr,"REVISED_SHIP_TO_CONSOL_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Revised_Ship_To_Node","RevisedShipToNode",element,andOr,"REVISED_SHIP_TO_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Revised_Ship_To_Store","RevisedShipToStore",element,andOr,"REVISED_SHIP_TO_STORE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Has_Been_Revised","ShipToHasBeenRevised",element,andOr,"SHIP_TO_HAS_BEEN_REVISED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_From_Country","ShipFromCountry",element,andOr,"SHIP_FROM_COUNTRY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_From_Node","ShipFromNode",element,andOr,"SHIP_FROM_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_From_City","ShipFromCity",element,andOr,"SHIP_FROM_CITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_From_State","ShipFromState",element,andOr,"SHIP_FROM_STATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_From_Zip","ShipFromZip",element,andOr,"SHIP_FROM_ZIP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Country","ShipToCountry",element,andOr,"SHIP_TO_COUNTRY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Node","ShipToNode",element,andOr,"SHIP_TO_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Consol_Node","ShipToConsolNode",element,andOr,"SHIP_TO_CONSOL_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_State","ShipToState",element,andOr,"SHIP_TO_STATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Store","ShipToStore",element,andOr,"SHIP_TO_STORE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Zip","ShipToZip",element,andOr,"SHIP_TO_ZIP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_City","ShipToCity",element,andOr,"SHIP_TO_CITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Volume","Volume",element,andOr,"VOLUME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Weight","Weight",element,andOr,"WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Handling_Units","HandlingUnits",element,andOr,"HANDLING_UNITS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Volume_UOM","VolumeUOM",element,andOr,"VOLUME_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Weight_UOM","WeightUOM",element,andOr,"WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Input_Carrier_Service_Code","InputCarrierServiceCode",element,andOr,"INPUT_CARRIER_SERVICE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Max_Weight","MaxWeight",element,andOr,"MAX_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Max_Volume","MaxVolume",element,andOr,"MAX_VOLUME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Max_Handling_Units","MaxHandlingUnits",element,andOr,"MAX_HANDLING_UNITS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Min_Handling_Units","MinHandlingUnits",element,andOr,"MIN_HANDLING_UNITS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Min_Volume","MinVolume",element,andOr,"MIN_VOLUME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Min_Weight","MinWeight",element,andOr,"MIN_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Region","ShipToRegion",element,andOr,"SHIP_TO_REGION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Routing_Guide_Key","RoutingGuideKey",element,andOr,"ROUTING_GUIDE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// Both timestamp columns go through addWhereClauseForDates instead of the non-date helper.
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
	   * Wraps this table's WHERE clause in a query-builder node named after the table. It uses the
	   * parameterized builder when useQryBldr is true and the readable string otherwise, and sets
	   * the context and table name on the node in both cases.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // Both getTableName and getTableCode return YFS_ROUTING_GUIDE_DETAIL, so the node text is
		 // that name twice, separated by two spaces.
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
         * Only the main table contributes a node; no further nodes are added here.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * Casts and forwards, so an entity of any other type fails here with a ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Routing_Guide_DetailBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Routing_Guide_DetailBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only an entity with a void key gets a generated one, and only then are createts and modifyts
	 * set from the database date. A caller-supplied key leaves both timestamps as they are, and
	 * setDBDates fills them later if they are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Routing_Guide_DetailBase aDBObject) {
		if (isVoid(aDBObject.getRouting_Guide_Detail_Key())) {
			aDBObject.setRouting_Guide_Detail_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces each null string field with a single space, so no string column is written as null;
	 * a detail with no ship-to store is stored with a space in SHIP_TO_STORE. Null timestamps get
	 * the database date, and the numeric fields are primitives that need no default.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Routing_Guide_DetailBase obj) {
		if (obj.routing_Guide_Detail_Key==null) obj.routing_Guide_Detail_Key=" ";
		if (obj.freight_Terms_Override==null) obj.freight_Terms_Override=" ";
		if (obj.revised_Ship_To_Consol_Node==null) obj.revised_Ship_To_Consol_Node=" ";
		if (obj.revised_Ship_To_Node==null) obj.revised_Ship_To_Node=" ";
		if (obj.revised_Ship_To_Store==null) obj.revised_Ship_To_Store=" ";
		if (obj.ship_To_Has_Been_Revised==null) obj.ship_To_Has_Been_Revised=" ";
		if (obj.ship_From_Country==null) obj.ship_From_Country=" ";
		if (obj.ship_From_Node==null) obj.ship_From_Node=" ";
		if (obj.ship_From_City==null) obj.ship_From_City=" ";
		if (obj.ship_From_State==null) obj.ship_From_State=" ";
		if (obj.ship_From_Zip==null) obj.ship_From_Zip=" ";
		if (obj.ship_To_Country==null) obj.ship_To_Country=" ";
		if (obj.ship_To_Node==null) obj.ship_To_Node=" ";
		if (obj.ship_To_Consol_Node==null) obj.ship_To_Consol_Node=" ";
		if (obj.ship_To_State==null) obj.ship_To_State=" ";
		if (obj.ship_To_Store==null) obj.ship_To_Store=" ";
		if (obj.ship_To_Zip==null) obj.ship_To_Zip=" ";
		if (obj.ship_To_City==null) obj.ship_To_City=" ";
		if (obj.volume_UOM==null) obj.volume_UOM=" ";
		if (obj.weight_UOM==null) obj.weight_UOM=" ";
		if (obj.input_Carrier_Service_Code==null) obj.input_Carrier_Service_Code=" ";
		if (obj.ship_To_Region==null) obj.ship_To_Region=" ";
		if (obj.routing_Guide_Key==null) obj.routing_Guide_Key=" ";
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
	 * Writes the entity with the key it already holds. When suppressHistory reports true for
	 * insert, YCP0440 is thrown before anything is written. The after extension runs only once the
	 * row is in, because every failure path throws first.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Routing_Guide_DetailBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// preInsert runs first, so the before extension already sees the housekeeping values
			// and defaults that will be written.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Routing_Guide_DetailDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Routing_Guide_DetailDBHome.insert");
		// The log text is built before execution with false. If that yields null, the catch block
		// rebuilds it with true, so the thrown exception still carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// Exactly one row must be inserted; any other count throws YFC0011 with the statement text
		// attached.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Once the row exists the change flags are cleared, so a later update writes only the
		// fields changed after this point; postInsert then runs.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // The SQLException is converted using the database type and table code, and
			        // the logged statement is attached to it.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// Runs on success and on failure alike, stopping the timer and closing the statement.
			endTimer("YFS_Routing_Guide_DetailDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Routing_Guide_DetailDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Routing_Guide_DetailBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.routing_Guide_Detail_Key, false));
		values.add(fixDBStringForPS(aDBObject.freight_Terms_Override, false));
		values.add(fixDBStringForPS(aDBObject.revised_Ship_To_Consol_Node, false));
		values.add(fixDBStringForPS(aDBObject.revised_Ship_To_Node, false));
		values.add(fixDBStringForPS(aDBObject.revised_Ship_To_Store, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Has_Been_Revised, false));
		values.add(fixDBStringForPS(aDBObject.ship_From_Country, false));
		values.add(fixDBStringForPS(aDBObject.ship_From_Node, false));
		values.add(fixDBStringForPS(aDBObject.ship_From_City, false));
		values.add(fixDBStringForPS(aDBObject.ship_From_State, false));
		values.add(fixDBStringForPS(aDBObject.ship_From_Zip, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Country, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Node, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Consol_Node, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_State, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Store, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Zip, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_City, false));
		values.add(Long.valueOf(aDBObject.volume));
		values.add(Long.valueOf(aDBObject.weight));
		values.add(Long.valueOf(aDBObject.handling_Units));
		values.add(fixDBStringForPS(aDBObject.volume_UOM, false));
		values.add(fixDBStringForPS(aDBObject.weight_UOM, false));
		values.add(fixDBStringForPS(aDBObject.input_Carrier_Service_Code, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.max_Weight,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.max_Volume,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.max_Handling_Units,4)));
		values.add(Long.valueOf(aDBObject.min_Handling_Units));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.min_Volume,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.min_Weight,4)));
		values.add(fixDBStringForPS(aDBObject.ship_To_Region, false));
		values.add(fixDBStringForPS(aDBObject.routing_Guide_Key, false));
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
	 * Builds a readable copy of the insert with the values inlined. Strings and dates, timestamps
	 * included, are wrapped in single quotes, and everything else is written with String.valueOf,
	 * so key K1 and volume 10 appear as 'K1' and 10.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ROUTING_GUIDE_DETAIL_KEY,FREIGHT_TERMS_OVERRIDE,REVISED_SHIP_TO_CONSOL_NODE,REVISED_SHIP_TO_NODE,REVISED_SHIP_TO_STORE,SHIP_TO_HAS_BEEN_REVISED,SHIP_FROM_COUNTRY,SHIP_FROM_NODE,SHIP_FROM_CITY,SHIP_FROM_STATE,SHIP_FROM_ZIP,SHIP_TO_COUNTRY,SHIP_TO_NODE,SHIP_TO_CONSOL_NODE,SHIP_TO_STATE,SHIP_TO_STORE,SHIP_TO_ZIP,SHIP_TO_CITY,VOLUME,WEIGHT,HANDLING_UNITS,VOLUME_UOM,WEIGHT_UOM,INPUT_CARRIER_SERVICE_CODE,MAX_WEIGHT,MAX_VOLUME,MAX_HANDLING_UNITS,MIN_HANDLING_UNITS,MIN_VOLUME,MIN_WEIGHT,SHIP_TO_REGION,ROUTING_GUIDE_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Routing_Guide_DetailBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The column list must keep the order of getInsertValues, because
	 * setValuesOnInsertPreparedStatement binds that list to the placeholders by position.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ROUTING_GUIDE_DETAIL_KEY,FREIGHT_TERMS_OVERRIDE,REVISED_SHIP_TO_CONSOL_NODE,REVISED_SHIP_TO_NODE,REVISED_SHIP_TO_STORE,SHIP_TO_HAS_BEEN_REVISED,SHIP_FROM_COUNTRY,SHIP_FROM_NODE,SHIP_FROM_CITY,SHIP_FROM_STATE,SHIP_FROM_ZIP,SHIP_TO_COUNTRY,SHIP_TO_NODE,SHIP_TO_CONSOL_NODE,SHIP_TO_STATE,SHIP_TO_STORE,SHIP_TO_ZIP,SHIP_TO_CITY,VOLUME,WEIGHT,HANDLING_UNITS,VOLUME_UOM,WEIGHT_UOM,INPUT_CARRIER_SERVICE_CODE,MAX_WEIGHT,MAX_VOLUME,MAX_HANDLING_UNITS,MIN_HANDLING_UNITS,MIN_VOLUME,MIN_WEIGHT,SHIP_TO_REGION,ROUTING_GUIDE_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills createts and modifyts when they are null. Each user id and program id is taken from
     * the context unless the caller already set a non-void value; flags 35 to 38 are createuserid,
     * modifyuserid, createprogid and modifyprogid. A new row always starts with lockid 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Routing_Guide_DetailBase aDBObject) {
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
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults, so context user and program ids take precedence over
     * the single-space default, which applies only when those ids are null.
     */
    private void preInsert(YFCDBContext ctx, YFS_Routing_Guide_DetailBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Prepares an entity for a batched insert with the same steps as a single insert: a key and
     * timestamps when the key is void, then housekeeping and defaults.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Routing_Guide_DetailBase aDBObject = (YFS_Routing_Guide_DetailBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the 39 values of getInsertValues in order, passing null as the context.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Routing_Guide_DetailBase) entity));
    }

       	/**
       	 * Leaves existing timestamps alone, so a row inserted with a caller-set createts keeps
       	 * that value.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Routing_Guide_DetailBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves this detail together with its parent routing guide and its child attribute and
         * carrier rows. The parent is saved first and its key copied in, so the detail refers to
         * the parent's current key. The detail is then inserted or updated, and each child
         * receives this detail's key before saving itself.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Routing_Guide_DetailBase obj) throws  YFCDBException {
		// Guards against re-entry: if the walk reaches this detail again, the call returns at once
		// instead of looping.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			if (obj.routing_Guide != null) {
				obj.routing_Guide.updateRecursive();
				obj.setRouting_Guide_Key(obj.routing_Guide.getRouting_Guide_Key());
			}
        		// isNewRecord decides between insert and update; rows built by getObjectFromRS are
        		// marked not new, so they take the update path.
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
			// A null list is skipped, so its children are not saved here.
			if(obj.RoutingGuideAttrList != null)
			{
				Iterator i = obj.RoutingGuideAttrList.iterator();
				while(i.hasNext()) {
					YFS_Routing_Guide_Attr cobj = (YFS_Routing_Guide_Attr) i.next();
					cobj.setRouting_Guide_Detail_Key(obj.getRouting_Guide_Detail_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.RoutingGuideDetailCarrierList != null)
			{
				Iterator i = obj.RoutingGuideDetailCarrierList.iterator();
				while(i.hasNext()) {
					YFS_Routing_Guide_Detail_Carrier cobj = (YFS_Routing_Guide_Detail_Carrier) i.next();
					cobj.setRouting_Guide_Detail_Key(obj.getRouting_Guide_Detail_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Reset in finally, so a failed save does not block later saves of this entity.
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Routing_Guide_DetailBase) aDBObject);
      }

    /**
     * Sets the context only when none is present, then updates with a lock id derived from the
     * current one.
     */
    public void update(YFCDBContext ctx,YFS_Routing_Guide_DetailBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only the columns whose change flag is set, and only when hasChanged reports a
       * change; otherwise nothing runs, extensions included. When suppressHistory reports true for
       * update, YCP0441 is thrown first. A non-null newLockid becomes the new LOCKID in place of
       * getNextLockId.
       */
      final void update(YFCDBContext ctx,YFS_Routing_Guide_DetailBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // Modify program, user and time are refreshed from the context before the extensions run,
	    // so the extensions see them.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Routing_Guide_DetailDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns the lock check off; any other value must match the stored
			// LOCKID.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Flagged string columns are skipped while null, so update never writes null into
			// them. The numeric columns below have no null check because their fields are
			// primitives.
			if(aDBObject.flags.get(1) && aDBObject.freight_Terms_Override!=null) {
				updclause.append(",FREIGHT_TERMS_OVERRIDE = ? "); values.add(fixDBStringForPS(aDBObject.freight_Terms_Override,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.revised_Ship_To_Consol_Node!=null) {
				updclause.append(",REVISED_SHIP_TO_CONSOL_NODE = ? "); values.add(fixDBStringForPS(aDBObject.revised_Ship_To_Consol_Node,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.revised_Ship_To_Node!=null) {
				updclause.append(",REVISED_SHIP_TO_NODE = ? "); values.add(fixDBStringForPS(aDBObject.revised_Ship_To_Node,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.revised_Ship_To_Store!=null) {
				updclause.append(",REVISED_SHIP_TO_STORE = ? "); values.add(fixDBStringForPS(aDBObject.revised_Ship_To_Store,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.ship_To_Has_Been_Revised!=null) {
				updclause.append(",SHIP_TO_HAS_BEEN_REVISED = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Has_Been_Revised,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.ship_From_Country!=null) {
				updclause.append(",SHIP_FROM_COUNTRY = ? "); values.add(fixDBStringForPS(aDBObject.ship_From_Country,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.ship_From_Node!=null) {
				updclause.append(",SHIP_FROM_NODE = ? "); values.add(fixDBStringForPS(aDBObject.ship_From_Node,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.ship_From_City!=null) {
				updclause.append(",SHIP_FROM_CITY = ? "); values.add(fixDBStringForPS(aDBObject.ship_From_City,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.ship_From_State!=null) {
				updclause.append(",SHIP_FROM_STATE = ? "); values.add(fixDBStringForPS(aDBObject.ship_From_State,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.ship_From_Zip!=null) {
				updclause.append(",SHIP_FROM_ZIP = ? "); values.add(fixDBStringForPS(aDBObject.ship_From_Zip,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.ship_To_Country!=null) {
				updclause.append(",SHIP_TO_COUNTRY = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Country,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.ship_To_Node!=null) {
				updclause.append(",SHIP_TO_NODE = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Node,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.ship_To_Consol_Node!=null) {
				updclause.append(",SHIP_TO_CONSOL_NODE = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Consol_Node,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.ship_To_State!=null) {
				updclause.append(",SHIP_TO_STATE = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_State,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.ship_To_Store!=null) {
				updclause.append(",SHIP_TO_STORE = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Store,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.ship_To_Zip!=null) {
				updclause.append(",SHIP_TO_ZIP = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Zip,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.ship_To_City!=null) {
				updclause.append(",SHIP_TO_CITY = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_City,false));
			}
			if(aDBObject.flags.get(18)) {
				updclause.append(",VOLUME = ? "); values.add(Long.valueOf(aDBObject.volume));
			}
			if(aDBObject.flags.get(19)) {
				updclause.append(",WEIGHT = ? "); values.add(Long.valueOf(aDBObject.weight));
			}
			if(aDBObject.flags.get(20)) {
				updclause.append(",HANDLING_UNITS = ? "); values.add(Long.valueOf(aDBObject.handling_Units));
			}
			if(aDBObject.flags.get(21) && aDBObject.volume_UOM!=null) {
				updclause.append(",VOLUME_UOM = ? "); values.add(fixDBStringForPS(aDBObject.volume_UOM,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.weight_UOM!=null) {
				updclause.append(",WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.weight_UOM,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.input_Carrier_Service_Code!=null) {
				updclause.append(",INPUT_CARRIER_SERVICE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.input_Carrier_Service_Code,false));
			}
			if(aDBObject.flags.get(24)) {
				updclause.append(",MAX_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.max_Weight,4)));
			}
			if(aDBObject.flags.get(25)) {
				updclause.append(",MAX_VOLUME = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.max_Volume,4)));
			}
			if(aDBObject.flags.get(26)) {
				updclause.append(",MAX_HANDLING_UNITS = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.max_Handling_Units,4)));
			}
			if(aDBObject.flags.get(27)) {
				updclause.append(",MIN_HANDLING_UNITS = ? "); values.add(Long.valueOf(aDBObject.min_Handling_Units));
			}
			if(aDBObject.flags.get(28)) {
				updclause.append(",MIN_VOLUME = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.min_Volume,4)));
			}
			if(aDBObject.flags.get(29)) {
				updclause.append(",MIN_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.min_Weight,4)));
			}
			if(aDBObject.flags.get(30) && aDBObject.ship_To_Region!=null) {
				updclause.append(",SHIP_TO_REGION = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Region,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.routing_Guide_Key!=null) {
				updclause.append(",ROUTING_GUIDE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.routing_Guide_Key,false));
			}
			// LOCKID is always set, so the clause is never empty and always starts with a comma.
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
		// Drops the leading comma. With only flag 6 set, ',SHIP_FROM_COUNTRY = ? ,LOCKID = ? '
		// becomes 'SHIP_FROM_COUNTRY = ? ,LOCKID = ? ' before the update prefix is inserted.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// Example: an entity read with lockid 5 updates only while the stored LOCKID is still 5.
		// If another writer has moved it to 6, no row matches and YFC0009 is thrown below.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("ROUTING_GUIDE_DETAIL_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Routing_Guide_DetailDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The SET values take the first placeholders, followed by the old lock id (when
			// checked) and then the key. With three SET values, LOCKID binds at 4 and the key at
			// 5, or the key at 4 without the check.
			int paramIndex = values.size() + 1;
			// The new lock id is announced before execution, while the lockid field itself changes
			// only after the update succeeds.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.routing_Guide_Detail_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Any count other than one updated row throws YFC0009, whether the lock id no longer
			// matches or no row has this key.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new lock id stored only after success, so a failed update
			// leaves the entity with its old lock id and its change flags.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Routing_Guide_DetailDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Routing_Guide_DetailDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Routing_Guide_DetailBase) aDBObject);
	}

    /**
     * Runs the data-security extension with beforeDelete, then deletes with bDeleteHangoff set to
     * true.
     */
    public void delete(YFCDBContext ctx,YFS_Routing_Guide_DetailBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes the single row with this key, checked against LOCKID unless the entity's lockid is
	 * -1. When suppressHistory reports true for delete, YCP0442 is thrown before the before
	 * extension runs. Exactly one row must be deleted, otherwise YFC0010 is thrown, the code
	 * deleteRecursive tolerates for children.
	 */
	public void delete(YFCDBContext ctx,YFS_Routing_Guide_DetailBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Routing_Guide_DetailDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("ROUTING_GUIDE_DETAIL_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Routing_Guide_DetailDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Parameters follow the statement text: the lock id first when it is checked, then the
			// key.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.routing_Guide_Detail_Key,false,true);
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
			endTimer("YFS_Routing_Guide_DetailDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Routing_Guide_DetailDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder and returns the count, which may be 0. There is no
	 * row-count check and no before or after extension point here, only the data-security
	 * extension.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// Works on a clone, so the data-security extension and the statement receive a copy rather
		// than the caller's builder object.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// When YFCCommon.isVoid reports the builder void, no WHERE text is appended and the
		// statement covers the whole table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// Checked after the text is built but before anything runs, throwing YCP0442 as a
		// single-row delete does.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Routing_Guide_DetailDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// The bound values come from the same builder whose getWhereClause produced the
				// placeholders.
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
			endTimer("YFS_Routing_Guide_DetailDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes the attribute children and then the carrier children before this detail, passing
     * each one the validate-delete-cascade setting. A child delete that fails with YFC0010, the
     * code this class's delete throws when the row count is not one, is tolerated so a child that
     * is already gone does not stop the cascade; any other error propagates.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Routing_Guide_DetailBase obj) throws  YFCDBException {
		Iterator iRoutingGuideAttr = obj.getRoutingGuideAttrList().iterator();
		while (iRoutingGuideAttr.hasNext()) {
			YFS_Routing_Guide_Attr cobj = (YFS_Routing_Guide_Attr) iRoutingGuideAttr.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iRoutingGuideDetailCarrier = obj.getRoutingGuideDetailCarrierList().iterator();
		while (iRoutingGuideDetailCarrier.hasNext()) {
			YFS_Routing_Guide_Detail_Carrier cobj = (YFS_Routing_Guide_Detail_Carrier) iRoutingGuideDetailCarrier.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     // The detail itself is deleted last, after the loops over both child lists have
			     // finished.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Trims string columns as they are read; a null column stays null.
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
