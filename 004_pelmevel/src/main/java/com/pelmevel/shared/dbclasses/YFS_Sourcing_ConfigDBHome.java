/*
 * Loads and stores rows of the YFS_SOURCING_CONFIG table as YFS_Sourcing_Config entities. Reads go
 * from a JDBC ResultSet through getColumns, which upper-cases the column names, to
 * getObjectFromRS, which copies each recognised column into the entity's fields and marks it as
 * loaded. Queries are built from an XML element by addWhereClausePS into PLTQueryBuilder objects,
 * and an optional Intersect child is OR-ed in as one extra group. Inserts generate the key, fill
 * housekeeping columns and apply defaults before running a fixed 37-column prepared INSERT.
 * Updates write only flagged columns plus a new lock id, and updates and deletes match on the key
 * and the old lock id.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Sourcing_Config;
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
 * Data-access home for the YFS_SOURCING_CONFIG table. It maps result-set rows onto YFS_Sourcing_Config entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Sourcing_ConfigDBHome extends YFCEntityDBHome<YFS_Sourcing_Config, YFS_Sourcing_ConfigBase>{

	  /**
	   * Shared instance that the static accessors hand out; setInstance lets a subclass instance
	   * replace it for later getInstance callers.
	   */
	  protected static  YFS_Sourcing_ConfigDBHome _instance = new YFS_Sourcing_ConfigDBHome();
      /**
       * Replaces the shared instance. The registration with the base home happened once at class
       * initialisation, so nothing here registers the new value there.
       */
      public  static void setInstance(YFS_Sourcing_ConfigDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Sourcing_ConfigDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once when the class loads and registers whatever getInstance returns at that
		   // moment under the table code, so the base home can find this home by table name.
		   setBaseDBHomeInstance("YFS_SOURCING_CONFIG",getInstance());
       }

    /**
     * Only MASTER is listed, and getSupportedTableTypes returns this same array.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Extension-point keys passed to YFCExtensionPointRegistry, before and after the single-row
     * insert, update and delete statements.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Sourcing_ConfigDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Sourcing_ConfigDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Sourcing_ConfigDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Sourcing_ConfigDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Sourcing_ConfigDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Sourcing_ConfigDBHome.AFTER_DB_DELETE";
    /**
     * Declared null, so this class supplies no default sort order.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Reads the serialized attribute map from a resource in this class's package.
	 * Column-to-attribute lookups such as getAttributeForColumnName in getObjectFromRS resolve
	 * against the attributes it provides.
	 */
	protected YFS_Sourcing_ConfigDBHome(){
		  loadAttributes(YFS_Sourcing_ConfigDBHome.class.getResourceAsStream("YFS_Sourcing_ConfigAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string. getWhereClauseNodeForMainTable therefore
   * produces "YFS_SOURCING_CONFIG  YFS_SOURCING_CONFIG", which is the table followed by an alias
   * of the same text.
   */
  public String getTableCode() {
		return "YFS_SOURCING_CONFIG";
   }

  public String getTableName() {
	  return "YFS_SOURCING_CONFIG";
  }

  /**
   * False: keys come from getKey in processKeyForInsert and are not randomized.
   */
  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on each call. The single key attribute corresponds to
      * SOURCING_CONFIG_KEY, the only column besides LOCKID used in the update and delete WHERE
      * clauses.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="SourcingConfigKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Sourcing_Config";
		}

      /**
       * Creates the blank entity that the getObjectFromRS variants fill. Its result is cast to
       * YFS_Sourcing_ConfigBase there.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Sourcing_Config.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "SourcingConfig";
		 }

            public String getListXMLName( ) {
                return "SourcingConfigList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends at most aMaxRows entities to objectlist. Column metadata is read once, on the first
     * row, and reused for every later row.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The row cap is tested before rs.next(), so the cursor is never advanced past the
              // cap. With aMaxRows 0 no row is read; with aMaxRows 2 and five rows, rnum passes 0
              // and 1 and the loop stops when rnum reaches 2. keepGoing is tested after rs.next(),
              // so a false result from add ends the loop on the following check.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names are fetched lazily so an empty result set never touches the metadata.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // Uses the three-argument getObjectFromRS so the column list is not rebuilt per row.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Sourcing_Config)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds one entity from the current row, reading the column metadata itself. Suited to
     * single-row reads; list loading uses the variant that takes column names.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Sourcing_ConfigBase retVal = (YFS_Sourcing_ConfigBase) newEntityInstance(ctx);
		  // Marked as an existing record, so updateRecursive will send it to update rather than
		  // insert.
		  retVal.setNewRecord(false);
          // The auditor is attached before the fields are filled. The fill assigns fields directly
          // rather than through setters, so loading itself does not go through any setter-based
          // notification.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Sourcing_Config)retVal;
    }

    /**
     * Same as the two-argument form, but takes column names already computed by getColumns so
     * repeated rows share one metadata read.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Sourcing_ConfigBase retVal = (YFS_Sourcing_ConfigBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Sourcing_Config)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Metadata is read on every call here, so callers looping over rows should prefer the
		   // overload that takes the list.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies each result-set column whose upper-cased name maps to a known attribute into the
     * matching field of o, and records it in loadedFlags. Columns with no mapping are skipped, so
     * a partial SELECT loads only the columns it returns.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Sourcing_ConfigBase retVal=(YFS_Sourcing_ConfigBase)o;
		// JDBC column indexes start at 1 while the list starts at 0, hence get(i-1) paired with
		// rs.getString(i).
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The flag index selects the field. The same index numbering is used by the flags bits
			// tested in update and setDBHouseKeepingFieldsForInsert; for example 34 is
			// modifyuserid and 36 is modifyprogid.
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, so padded database values come back without trailing
				// spaces; a SQL NULL stays null.
				case 0: retVal.sourcing_Config_Key = trim(rs.getString(i)); break;
				// Primitive numeric fields take JDBC's 0 for SQL NULL, so a NULL here cannot be
				// told apart from a stored 0.
				case 1: retVal.tran_Sch_Cost_Factor  = rs.getDouble(i); break;
				case 2: retVal.tran_Sch_CF_Weight_UOM = trim(rs.getString(i)); break;
				case 3: retVal.tran_Sch_CF_Dist_UOM = trim(rs.getString(i)); break;
				case 4: retVal.carrier_Srvc_Cost_Factor  = rs.getDouble(i); break;
				case 5: retVal.carrier_Srvc_CF_Weight_UOM = trim(rs.getString(i)); break;
				case 6: retVal.carrier_Srvc_CF_Dist_UOM = trim(rs.getString(i)); break;
				case 7: retVal.cost_Factor_Currency = trim(rs.getString(i)); break;
				case 8: retVal.node_Prty_Cst_Fctr_Crrncy = trim(rs.getString(i)); break;
				case 9: retVal.average_Volume_Per_Carton  = rs.getLong(i); break;
				case 10: retVal.average_Volume_UOM = trim(rs.getString(i)); break;
				case 11: retVal.use_Landed_Cost = trim(rs.getString(i)); break;
				case 12: retVal.use_Item_Cost = trim(rs.getString(i)); break;
				case 13: retVal.use_Handling_Cost = trim(rs.getString(i)); break;
				case 14: retVal.use_Transportation_Cost = trim(rs.getString(i)); break;
				case 15: retVal.is_Forwarding_Allowed = trim(rs.getString(i)); break;
				case 16: retVal.default_Forwarding_Carrier_Srvc = trim(rs.getString(i)); break;
				case 17: retVal.relationship_Type_For_Merges = trim(rs.getString(i)); break;
				case 18: retVal.use_Merging_To_Min_Shp_Num = trim(rs.getString(i)); break;
				case 19: retVal.node_Priority_Cost_Factor  = rs.getDouble(i); break;
				case 20: retVal.node_Handling_Cost_Factor  = rs.getDouble(i); break;
				case 21: retVal.organization_Code = trim(rs.getString(i)); break;
				case 22: retVal.is_Smart_Sourcing_Allowed = trim(rs.getString(i)); break;
				// This field is boxed, so wasNull turns a SQL NULL into a Java null instead of
				// leaving the 0.0 that getDouble returns.
				case 23: retVal.hours_Of_Supply_Cost_Factor  = rs.getDouble(i); if (rs.wasNull()) retVal.hours_Of_Supply_Cost_Factor = null; break;
				case 24: retVal.relationship_Type_For_Multistop = trim(rs.getString(i)); break;
				// Same NULL handling as the hours-of-supply factor, for a boxed long.
				case 25: retVal.max_Stops_For_Multistop_Transfer  = rs.getLong(i); if (rs.wasNull()) retVal.max_Stops_For_Multistop_Transfer = null; break;
				case 26: retVal.consmptn_Perc_Cost_Factor  = rs.getDouble(i); break;
				case 27: retVal.number_Of_Smart_Nodes  = rs.getLong(i); break;
				case 28: retVal.calculate_Costs_Per_Unit = trim(rs.getString(i)); break;
				case 29: retVal.shipment_Delay_Cost_Factor  = rs.getDouble(i); break;
				case 30: retVal.lockid  = rs.getLong(i); break;
				// The JDBC timestamp is wrapped in a YTimestamp via newTimestamp.
				case 31: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 32: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 33: retVal.createuserid = trim(rs.getString(i)); break;
				case 34: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 35: retVal.createprogid = trim(rs.getString(i)); break;
				case 36: retVal.modifyprogid = trim(rs.getString(i)); break;
				// Unknown flag indexes skip the loadedFlags update below, so only the listed
				// attributes are ever marked as loaded.
				default: continue;
			}
			// Records that this attribute was read from the database, for each column that matched
			// a case above.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns one entry per result-set column in JDBC order, so list position i-1 matches column index
 * i. Names are upper-cased and interned; a null name stays null at its position, so the positions
 * still line up.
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
        * Renders the parameterised clause from getWhereClausePS as readable SQL text for callers
        * that need a plain string.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Text form of getIntersectingClausePS, the OR-joined variant.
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
	 * Returns "" for the same reason as getExtendedWhereClause.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Conditions from the element's own attributes are AND-ed, the Intersect child's conditions
     * are OR-ed inside their own group, and the advanced clause is added last. The result is
     * wrapped in parentheses only when something was added; otherwise an empty builder is
     * returned. For example, OrganizationCode plus an Intersect with two UseItemCost values gives
     * (org-condition AND (cond1 OR cond2)).
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst reports whether any condition was written, which decides whether a connector is
		// needed before the intersect group.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // The Intersect child is optional; without it only the attribute conditions and the
             // advanced clause apply.
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An intersect child that yields no conditions is dropped, so no stray AND or empty
			// parentheses are emitted.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// AND is inserted only when an earlier condition exists, keeping the clause from
				// starting with a connector.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// The advanced clause goes into the same builder before wrapping, so it lands inside the
		// outer parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// A fresh builder holds the wrapped copy, so the caller gets a single parenthesised group
		// that can safely be combined with other clauses.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Like getWhereClausePS but joins each attribute condition with OR and ignores Intersect and
	 * advanced clauses. getWhereClausePS uses it for the Intersect child.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// The returned notFirst is not needed here because nothing is appended after the OR list.
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	/**
	 * Adds one condition per table column in a fixed order, joined by andOr. The notFirst result
	 * of each call is fed into the next, so only conditions after the first get the connector.
	 * Returns true if at least one condition was added.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Arguments per call: data type, table code, builder, attribute name, XML attribute name,
		// element, connector, column name, then fixed options. The key column is the only call
		// whose final argument is true.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sourcing_Config_Key","SourcingConfigKey",element,andOr,"SOURCING_CONFIG_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Tran_Sch_Cost_Factor","TranSchCostFactor",element,andOr,"TRAN_SCH_COST_FACTOR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tran_Sch_CF_Weight_UOM","TranSchCFWeightUOM",element,andOr,"TRAN_SCH_CF_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tran_Sch_CF_Dist_UOM","TranSchCFDistUOM",element,andOr,"TRAN_SCH_CF_DIST_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Carrier_Srvc_Cost_Factor","CarrierSrvcCostFactor",element,andOr,"CARRIER_SRVC_COST_FACTOR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Srvc_CF_Weight_UOM","CarrierSrvcCFWeightUOM",element,andOr,"CARRIER_SRVC_CF_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Srvc_CF_Dist_UOM","CarrierSrvcCFDistUOM",element,andOr,"CARRIER_SRVC_CF_DIST_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Cost_Factor_Currency","CostFactorCurrency",element,andOr,"COST_FACTOR_CURRENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Node_Prty_Cst_Fctr_Crrncy","NodePrtyCstFctrCrrncy",element,andOr,"NODE_PRTY_CST_FCTR_CRRNCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Average_Volume_Per_Carton","AverageVolumePerCarton",element,andOr,"AVERAGE_VOLUME_PER_CARTON",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Average_Volume_UOM","AverageVolumeUOM",element,andOr,"AVERAGE_VOLUME_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Use_Landed_Cost","UseLandedCost",element,andOr,"USE_LANDED_COST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Use_Item_Cost","UseItemCost",element,andOr,"USE_ITEM_COST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Use_Handling_Cost","UseHandlingCost",element,andOr,"USE_HANDLING_COST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Use_Transportation_Cost","UseTransportationCost",element,andOr,"USE_TRANSPORTATION_COST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Forwarding_Allowed","IsForwardingAllowed",element,andOr,"IS_FORWARDING_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Default_Forwarding_Carrier_Srvc","DefaultForwardingCarrierSrvc",element,andOr,"DEFAULT_FORWARDING_CARRIER_SRVC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Relationship_Type_For_Merges","RelationshipTypeForMerges",element,andOr,"RELATIONSHIP_TYPE_FOR_MERGES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Use_Merging_To_Min_Shp_Num","UseMergingToMinShpNum",element,andOr,"USE_MERGING_TO_MIN_SHP_NUM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Node_Priority_Cost_Factor","NodePriorityCostFactor",element,andOr,"NODE_PRIORITY_COST_FACTOR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Node_Handling_Cost_Factor","NodeHandlingCostFactor",element,andOr,"NODE_HANDLING_COST_FACTOR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Smart_Sourcing_Allowed","IsSmartSourcingAllowed",element,andOr,"IS_SMART_SOURCING_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		// Numeric columns pass "double" or "long" as the data type, matching how getObjectFromRS
		// reads them.
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Hours_Of_Supply_Cost_Factor","HoursOfSupplyCostFactor",element,andOr,"HOURS_OF_SUPPLY_COST_FACTOR",false,"null",false,notFirst,false,null,false,false);
		// The XML attribute name used for this column and the next,
		// RelationshipTypeForMultistopTransfers and MaxStopsForMultistopTransfers, ends
		// differently from the attribute name, so the element must use these exact spellings.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Relationship_Type_For_Multistop","RelationshipTypeForMultistopTransfers",element,andOr,"RELATIONSHIP_TYPE_FOR_MULTISTOP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Max_Stops_For_Multistop_Transfer","MaxStopsForMultistopTransfers",element,andOr,"MAX_STOPS_FOR_MULTISTOP_TRANSFER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Consmptn_Perc_Cost_Factor","ConsmptnPercCostFactor",element,andOr,"CONSMPTN_PERC_COST_FACTOR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Number_Of_Smart_Nodes","NumberOfSmartNodes",element,andOr,"NUMBER_OF_SMART_NODES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Calculate_Costs_Per_Unit","CalculateCostsPerUnit",element,andOr,"CALCULATE_COSTS_PER_UNIT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Shipment_Delay_Cost_Factor","ShipmentDelayCostFactor",element,andOr,"SHIPMENT_DELAY_COST_FACTOR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// The two timestamp columns go through the date-specific helper instead of the non-date
		// one.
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

	/**
	 * Returns an empty builder, as with getExtendedWhereClausePS.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Wraps this table's where clause in an EntityNode for YFCQueryBuilder. useQryBldr chooses
	   * between a parameterised PLTQueryBuilder (true) and a readable SQL string (false).
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		// The parameterised branch keeps the bind values in the builder instead of writing them
		// into the SQL text.
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               // The text branch embeds values directly, using the readable clause from
               // getWhereClause.
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // Context and plain table name are set on both branches after the node is built.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * Only the main table contributes, since this home defines no joined or extended tables.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * Entry point for the generic base type; the cast assumes callers pass a
	 * YFS_Sourcing_ConfigBase.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Sourcing_ConfigBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Sourcing_ConfigBase aDBObject) throws  YFCDBException {
		// Generates a key only when none is set, so a caller-supplied key is kept.
		processKeyForInsert(ctx, aDBObject);
		// A context already on the entity is kept; ctx is used only when the entity has none.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// insertNoKeyGen on the entity performs the write; key generation has already run by this
		// point.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Shared by the single-row insert and preBatchInsert, so both paths assign keys the same way.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Sourcing_ConfigBase aDBObject) {
		// Void covers at least null. With a caller-supplied key, the timestamps are left alone
		// here; setDBDates fills any that are still null later.
		if (isVoid(aDBObject.getSourcing_Config_Key())) {
			aDBObject.setSourcing_Config_Key(getKey(ctx, getTableName()));
			// Both timestamps come from the database clock through ctx.getDBDate, not the local
			// JVM clock.
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null string fields with a single space, and null timestamps with the database date,
	 * before the INSERT so those columns receive non-null values. Primitive numeric fields already
	 * default to 0; the two boxed numeric fields are not defaulted and can be inserted as NULL.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Sourcing_ConfigBase obj) {
		// The key still gets " " here if processKeyForInsert was skipped, as it is when
		// insertNoKeyGen is called directly.
		if (obj.sourcing_Config_Key==null) obj.sourcing_Config_Key=" ";
		if (obj.tran_Sch_CF_Weight_UOM==null) obj.tran_Sch_CF_Weight_UOM=" ";
		if (obj.tran_Sch_CF_Dist_UOM==null) obj.tran_Sch_CF_Dist_UOM=" ";
		if (obj.carrier_Srvc_CF_Weight_UOM==null) obj.carrier_Srvc_CF_Weight_UOM=" ";
		if (obj.carrier_Srvc_CF_Dist_UOM==null) obj.carrier_Srvc_CF_Dist_UOM=" ";
		if (obj.cost_Factor_Currency==null) obj.cost_Factor_Currency=" ";
		if (obj.node_Prty_Cst_Fctr_Crrncy==null) obj.node_Prty_Cst_Fctr_Crrncy=" ";
		if (obj.average_Volume_UOM==null) obj.average_Volume_UOM=" ";
		if (obj.use_Landed_Cost==null) obj.use_Landed_Cost=" ";
		if (obj.use_Item_Cost==null) obj.use_Item_Cost=" ";
		if (obj.use_Handling_Cost==null) obj.use_Handling_Cost=" ";
		if (obj.use_Transportation_Cost==null) obj.use_Transportation_Cost=" ";
		if (obj.is_Forwarding_Allowed==null) obj.is_Forwarding_Allowed=" ";
		if (obj.default_Forwarding_Carrier_Srvc==null) obj.default_Forwarding_Carrier_Srvc=" ";
		if (obj.relationship_Type_For_Merges==null) obj.relationship_Type_For_Merges=" ";
		if (obj.use_Merging_To_Min_Shp_Num==null) obj.use_Merging_To_Min_Shp_Num=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.is_Smart_Sourcing_Allowed==null) obj.is_Smart_Sourcing_Allowed=" ";
		if (obj.relationship_Type_For_Multistop==null) obj.relationship_Type_For_Multistop=" ";
		if (obj.calculate_Costs_Per_Unit==null) obj.calculate_Costs_Per_Unit=" ";
		// Assigns the field directly rather than through setCreatets, unlike setDBDates; in
		// preInsert, setDBDates has already filled these, so this only matters for other callers.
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
	 * Inserts a row whose key is already set, running housekeeping and defaults first. Order:
	 * history guard, preInsert, before-insert extensions, prepare and bind, execute, flag reset,
	 * postInsert, and after-insert extensions only if no exception was thrown.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Sourcing_ConfigBase aDBObject) throws  YFCDBException {
		// A positive suppressHistory check aborts with YCP0441's insert counterpart YCP0440 before
		// anything is modified.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Runs before the extensions so extension code sees the final housekeeping and default
			// values.
			preInsert(ctx,aDBObject);
			// Before-insert extensions may change the entity; values are read for binding only
			// afterwards, in setValuesOnInsertPreparedStatement.
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Sourcing_ConfigDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		// The statement text is fixed, so its 37 placeholders always line up with the 37 values
		// from getInsertValues.
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Sourcing_ConfigDBHome.insert");
		// The log string is built up front with false; if it is null and the insert fails, the
		// catch block rebuilds it with true.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Anything other than exactly one inserted row is treated as a failure and raised as
		// YFC0011 with the SQL text attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are cleared only after a successful execute, so a failed insert leaves the
		// entity's change tracking untouched.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL errors are translated into a YFCDBException that carries the table code
			        // and the logged SQL.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_Sourcing_ConfigDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when the insert completed without throwing; the finally block has
			// already closed the statement.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Sourcing_ConfigDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Sourcing_ConfigBase aDBObject) {
		// Builds the bind values in the exact column order of the INSERT text. Adding a column
		// means changing this list, getInsertPreparedStatementString and
		// getSQLLogForInsertNoKeyGen together.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.sourcing_Config_Key, false));
		// Double columns are passed through YFCDoubleUtils.roundOff with a scale of 4 before
		// binding.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tran_Sch_Cost_Factor,4)));
		values.add(fixDBStringForPS(aDBObject.tran_Sch_CF_Weight_UOM, false));
		values.add(fixDBStringForPS(aDBObject.tran_Sch_CF_Dist_UOM, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.carrier_Srvc_Cost_Factor,4)));
		values.add(fixDBStringForPS(aDBObject.carrier_Srvc_CF_Weight_UOM, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Srvc_CF_Dist_UOM, false));
		values.add(fixDBStringForPS(aDBObject.cost_Factor_Currency, false));
		values.add(fixDBStringForPS(aDBObject.node_Prty_Cst_Fctr_Crrncy, false));
		values.add(Long.valueOf(aDBObject.average_Volume_Per_Carton));
		values.add(fixDBStringForPS(aDBObject.average_Volume_UOM, false));
		values.add(fixDBStringForPS(aDBObject.use_Landed_Cost, false));
		values.add(fixDBStringForPS(aDBObject.use_Item_Cost, false));
		values.add(fixDBStringForPS(aDBObject.use_Handling_Cost, false));
		values.add(fixDBStringForPS(aDBObject.use_Transportation_Cost, false));
		values.add(fixDBStringForPS(aDBObject.is_Forwarding_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.default_Forwarding_Carrier_Srvc, false));
		values.add(fixDBStringForPS(aDBObject.relationship_Type_For_Merges, false));
		values.add(fixDBStringForPS(aDBObject.use_Merging_To_Min_Shp_Num, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.node_Priority_Cost_Factor,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.node_Handling_Cost_Factor,4)));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.is_Smart_Sourcing_Allowed, false));
		// The two boxed numeric fields are added as they are, so a null here reaches
		// setObjectsIntoPS as null.
		values.add(aDBObject.hours_Of_Supply_Cost_Factor);
		values.add(fixDBStringForPS(aDBObject.relationship_Type_For_Multistop, false));
		values.add(aDBObject.max_Stops_For_Multistop_Transfer);
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.consmptn_Perc_Cost_Factor,4)));
		values.add(Long.valueOf(aDBObject.number_Of_Smart_Nodes));
		values.add(fixDBStringForPS(aDBObject.calculate_Costs_Per_Unit, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.shipment_Delay_Cost_Factor,4)));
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
	 * Builds a readable form of the INSERT for logs by writing the same values from
	 * getInsertValues inline.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(SOURCING_CONFIG_KEY,TRAN_SCH_COST_FACTOR,TRAN_SCH_CF_WEIGHT_UOM,TRAN_SCH_CF_DIST_UOM,CARRIER_SRVC_COST_FACTOR,CARRIER_SRVC_CF_WEIGHT_UOM,CARRIER_SRVC_CF_DIST_UOM,COST_FACTOR_CURRENCY,NODE_PRTY_CST_FCTR_CRRNCY,AVERAGE_VOLUME_PER_CARTON,AVERAGE_VOLUME_UOM,USE_LANDED_COST,USE_ITEM_COST,USE_HANDLING_COST,USE_TRANSPORTATION_COST,IS_FORWARDING_ALLOWED,DEFAULT_FORWARDING_CARRIER_SRVC,RELATIONSHIP_TYPE_FOR_MERGES,USE_MERGING_TO_MIN_SHP_NUM,NODE_PRIORITY_COST_FACTOR,NODE_HANDLING_COST_FACTOR,ORGANIZATION_CODE,IS_SMART_SOURCING_ALLOWED,HOURS_OF_SUPPLY_COST_FACTOR,RELATIONSHIP_TYPE_FOR_MULTISTOP,MAX_STOPS_FOR_MULTISTOP_TRANSFER,CONSMPTN_PERC_COST_FACTOR,NUMBER_OF_SMART_NODES,CALCULATE_COSTS_PER_UNIT,SHIPMENT_DELAY_COST_FACTOR,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Sourcing_ConfigBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates (java.sql.Timestamp is a Date) are single-quoted; everything else
			// uses String.valueOf. For values "K1", 2.5 and a null Long the output starts (
			// 'K1',2.5,null.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// getSQLComment is spliced between INSERT and INTO, so any comment it returns ends up in
		// the SQL sent to the database.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(SOURCING_CONFIG_KEY,TRAN_SCH_COST_FACTOR,TRAN_SCH_CF_WEIGHT_UOM,TRAN_SCH_CF_DIST_UOM,CARRIER_SRVC_COST_FACTOR,CARRIER_SRVC_CF_WEIGHT_UOM,CARRIER_SRVC_CF_DIST_UOM,COST_FACTOR_CURRENCY,NODE_PRTY_CST_FCTR_CRRNCY,AVERAGE_VOLUME_PER_CARTON,AVERAGE_VOLUME_UOM,USE_LANDED_COST,USE_ITEM_COST,USE_HANDLING_COST,USE_TRANSPORTATION_COST,IS_FORWARDING_ALLOWED,DEFAULT_FORWARDING_CARRIER_SRVC,RELATIONSHIP_TYPE_FOR_MERGES,USE_MERGING_TO_MIN_SHP_NUM,NODE_PRIORITY_COST_FACTOR,NODE_HANDLING_COST_FACTOR,ORGANIZATION_CODE,IS_SMART_SOURCING_ALLOWED,HOURS_OF_SUPPLY_COST_FACTOR,RELATIONSHIP_TYPE_FOR_MULTISTOP,MAX_STOPS_FOR_MULTISTOP_TRANSFER,CONSMPTN_PERC_COST_FACTOR,NUMBER_OF_SMART_NODES,CALCULATE_COSTS_PER_UNIT,SHIPMENT_DELAY_COST_FACTOR,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Used where the caller binds values itself, for instance through
	 * setValuesOnInsertPreparedStatement.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills audit columns for a new row. Timestamps are filled only when null. A user or program
     * id is kept only if its flag is set and the value is non-void; otherwise the context's user
     * or program id is written. The lock id always restarts at 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Sourcing_ConfigBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flag 34 is modifyuserid, matching case 34 in getObjectFromRS; 33, 36 and 35 below
               // are createuserid, modifyprogid and createprogid.
               if(!aDBObject.flags.get(34) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(33) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(36) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(35) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every inserted row starts at lock id 0, whatever the entity held before.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before defaults, so context user and program ids win over the single-space
     * defaults.
     */
    private void preInsert(YFCDBContext ctx, YFS_Sourcing_ConfigBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch inserts get the same key generation and field preparation as single inserts, but no
     * before- or after-insert extensions are invoked here.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Sourcing_ConfigBase aDBObject = (YFS_Sourcing_ConfigBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Bind order is the list order from getInsertValues; a null context is passed to
         * setObjectsIntoPS.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Sourcing_ConfigBase) entity));
    }

       	/**
       	 * Uses the setters, unlike setDefaults, and touches only timestamps that are still null.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Sourcing_ConfigBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves obj as an insert or an update depending on isNewRecord. The updateInProgress flag
         * makes a nested call for the same object return immediately, which stops re-entrant save
         * loops.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Sourcing_ConfigBase obj) throws  YFCDBException {
		// Returning early means a re-entrant call does nothing; the outer call still completes the
		// save.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        // Set before the save so any callback that reaches this method again for
                        // the same object sees it as busy.
                        obj.updateInProgress = true;
        		// New records always get ctx as their context; existing records keep a context
        		// already set.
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
			// Cleared in finally so an exception during the save does not leave the object
			// permanently marked busy.
			obj.updateInProgress = false;
		}
	}

    /**
     * Generic entry point; casts and delegates.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Sourcing_ConfigBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Sourcing_ConfigBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// A null newLockid makes the final update derive the next lock id from the current one.
		update(ctx,aDBObject,null);
    }

      /**
       * Writes changed columns of one row under optimistic locking. Nothing happens, including no
       * extensions, unless hasChanged is true. The entity's lockid is the expected database value;
       * lock is the value written. For example, with lockid 5 the statement sets LOCKID to
       * getNextLockId(5) and matches WHERE LOCKID = 5.
       */
      final void update(YFCDBContext ctx,YFS_Sourcing_ConfigBase aDBObject,Long newLockid) throws  YFCDBException {
		// The history guard runs before the change check, so it throws even for an unchanged
		// entity.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify audit fields are set before the extensions run and before the SET clause is
	    // built, so they are written with the other changes.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Sourcing_ConfigDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 turns off the lock check, and the WHERE clause then matches on the
			// key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// A caller-supplied newLockid overrides the computed next value.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each column is written only when its change flag is set. String columns also need a
			// non-null value, so a field set to null is skipped instead of writing NULL. Flag 0,
			// the key, is never written.
			if(aDBObject.flags.get(1)) {
				updclause.append(",TRAN_SCH_COST_FACTOR = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tran_Sch_Cost_Factor,4)));
			}
			if(aDBObject.flags.get(2) && aDBObject.tran_Sch_CF_Weight_UOM!=null) {
				updclause.append(",TRAN_SCH_CF_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.tran_Sch_CF_Weight_UOM,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.tran_Sch_CF_Dist_UOM!=null) {
				updclause.append(",TRAN_SCH_CF_DIST_UOM = ? "); values.add(fixDBStringForPS(aDBObject.tran_Sch_CF_Dist_UOM,false));
			}
			if(aDBObject.flags.get(4)) {
				updclause.append(",CARRIER_SRVC_COST_FACTOR = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.carrier_Srvc_Cost_Factor,4)));
			}
			if(aDBObject.flags.get(5) && aDBObject.carrier_Srvc_CF_Weight_UOM!=null) {
				updclause.append(",CARRIER_SRVC_CF_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Srvc_CF_Weight_UOM,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.carrier_Srvc_CF_Dist_UOM!=null) {
				updclause.append(",CARRIER_SRVC_CF_DIST_UOM = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Srvc_CF_Dist_UOM,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.cost_Factor_Currency!=null) {
				updclause.append(",COST_FACTOR_CURRENCY = ? "); values.add(fixDBStringForPS(aDBObject.cost_Factor_Currency,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.node_Prty_Cst_Fctr_Crrncy!=null) {
				updclause.append(",NODE_PRTY_CST_FCTR_CRRNCY = ? "); values.add(fixDBStringForPS(aDBObject.node_Prty_Cst_Fctr_Crrncy,false));
			}
			if(aDBObject.flags.get(9)) {
				updclause.append(",AVERAGE_VOLUME_PER_CARTON = ? "); values.add(Long.valueOf(aDBObject.average_Volume_Per_Carton));
			}
			if(aDBObject.flags.get(10) && aDBObject.average_Volume_UOM!=null) {
				updclause.append(",AVERAGE_VOLUME_UOM = ? "); values.add(fixDBStringForPS(aDBObject.average_Volume_UOM,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.use_Landed_Cost!=null) {
				updclause.append(",USE_LANDED_COST = ? "); values.add(fixDBStringForPS(aDBObject.use_Landed_Cost,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.use_Item_Cost!=null) {
				updclause.append(",USE_ITEM_COST = ? "); values.add(fixDBStringForPS(aDBObject.use_Item_Cost,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.use_Handling_Cost!=null) {
				updclause.append(",USE_HANDLING_COST = ? "); values.add(fixDBStringForPS(aDBObject.use_Handling_Cost,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.use_Transportation_Cost!=null) {
				updclause.append(",USE_TRANSPORTATION_COST = ? "); values.add(fixDBStringForPS(aDBObject.use_Transportation_Cost,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.is_Forwarding_Allowed!=null) {
				updclause.append(",IS_FORWARDING_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Forwarding_Allowed,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.default_Forwarding_Carrier_Srvc!=null) {
				updclause.append(",DEFAULT_FORWARDING_CARRIER_SRVC = ? "); values.add(fixDBStringForPS(aDBObject.default_Forwarding_Carrier_Srvc,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.relationship_Type_For_Merges!=null) {
				updclause.append(",RELATIONSHIP_TYPE_FOR_MERGES = ? "); values.add(fixDBStringForPS(aDBObject.relationship_Type_For_Merges,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.use_Merging_To_Min_Shp_Num!=null) {
				updclause.append(",USE_MERGING_TO_MIN_SHP_NUM = ? "); values.add(fixDBStringForPS(aDBObject.use_Merging_To_Min_Shp_Num,false));
			}
			if(aDBObject.flags.get(19)) {
				updclause.append(",NODE_PRIORITY_COST_FACTOR = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.node_Priority_Cost_Factor,4)));
			}
			if(aDBObject.flags.get(20)) {
				updclause.append(",NODE_HANDLING_COST_FACTOR = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.node_Handling_Cost_Factor,4)));
			}
			if(aDBObject.flags.get(21) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.is_Smart_Sourcing_Allowed!=null) {
				updclause.append(",IS_SMART_SOURCING_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Smart_Sourcing_Allowed,false));
			}
			// The boxed columns follow the string rule: a null value is not written, so these
			// columns cannot be cleared to NULL through this method.
			if(aDBObject.flags.get(23) && aDBObject.hours_Of_Supply_Cost_Factor!=null) {
				updclause.append(",HOURS_OF_SUPPLY_COST_FACTOR = ? "); values.add(aDBObject.hours_Of_Supply_Cost_Factor);
			}
			if(aDBObject.flags.get(24) && aDBObject.relationship_Type_For_Multistop!=null) {
				updclause.append(",RELATIONSHIP_TYPE_FOR_MULTISTOP = ? "); values.add(fixDBStringForPS(aDBObject.relationship_Type_For_Multistop,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.max_Stops_For_Multistop_Transfer!=null) {
				updclause.append(",MAX_STOPS_FOR_MULTISTOP_TRANSFER = ? "); values.add(aDBObject.max_Stops_For_Multistop_Transfer);
			}
			if(aDBObject.flags.get(26)) {
				updclause.append(",CONSMPTN_PERC_COST_FACTOR = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.consmptn_Perc_Cost_Factor,4)));
			}
			if(aDBObject.flags.get(27)) {
				updclause.append(",NUMBER_OF_SMART_NODES = ? "); values.add(Long.valueOf(aDBObject.number_Of_Smart_Nodes));
			}
			if(aDBObject.flags.get(28) && aDBObject.calculate_Costs_Per_Unit!=null) {
				updclause.append(",CALCULATE_COSTS_PER_UNIT = ? "); values.add(fixDBStringForPS(aDBObject.calculate_Costs_Per_Unit,false));
			}
			if(aDBObject.flags.get(29)) {
				updclause.append(",SHIPMENT_DELAY_COST_FACTOR = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.shipment_Delay_Cost_Factor,4)));
			}
			// LOCKID is always written, so the SET list is never empty and the leading comma
			// removed below always exists.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// Of the audit columns only the modify ones can be updated; create timestamp, user and
			// program are never part of an update.
			if(aDBObject.flags.get(32) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(34) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Removes the leading comma of the first SET item, for example ",LOCKID = ? " becomes
		// "LOCKID = ? ".
		updclause.deleteCharAt(0);
		// getSQLComment is placed between "update" and the table name.
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// When checked, LOCKID comes before the key in the WHERE clause, which fixes the bind
		// order used below.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		// The key is always the last placeholder in the statement.
		updclause.append("SOURCING_CONFIG_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Sourcing_ConfigDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// SET values occupy indexes 1 to values.size(); the WHERE parameters continue from
			// there. With three SET values, the old lock id binds at 4 and the key at 5.
			int paramIndex = values.size() + 1;
			// The lock change is announced before executeUpdate, so listeners learn the new value
			// even if the statement then fails.
			aDBObject.fireLockIdChange(lock);
			// The entity's lockid still holds the old value here; it is replaced only after a
			// successful update.
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 // The key is bound through setStringIntoPS.
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.sourcing_Config_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is absent or the lock id no longer matches; either case is
			// reported as YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Change flags are cleared only after a one-row success, so a failed update can be
			// retried with the same pending changes.
			aDBObject.setFlags(false);
			// The entity takes the new lock id, so its next update will check against the value
			// now stored in the database.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Sourcing_ConfigDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// The after-update extensions run only on success and only within the hasChanged
			// branch.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Sourcing_ConfigDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Generic entry point; casts and delegates.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Sourcing_ConfigBase) aDBObject);
	}

    /**
     * Public delete: fills in a missing context, runs the beforeDelete data-security extension,
     * then runs the keyed delete.
     */
    public void delete(YFCDBContext ctx,YFS_Sourcing_ConfigBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            // Data-security extensions run here only, not in the three-argument delete, so calling
            // that overload directly skips them.
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		// Always passes true for bDeleteHangoff.
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, matching the lock id too unless it is -1. Exactly one affected row
	 * is required, otherwise YFC0010 is thrown, and the after-delete extensions run only on
	 * success.
	 */
	public void delete(YFCDBContext ctx,YFS_Sourcing_ConfigBase aDBObject,boolean bDeleteHangoff) {
		// The statement text is started before the history guard, but nothing is sent to the
		// database before the guard passes.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// Shares YCP0442 with deleteWithWhere.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Sourcing_ConfigDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same -1 rule as in update: -1 skips the LOCKID condition.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       // The key condition always comes last, after the optional lock id.
       deleteStmt.append("SOURCING_CONFIG_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Sourcing_ConfigDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Parameter order follows the text: lock id first when present, then the key.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.sourcing_Config_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A stale lock id or a missing row both give zero rows and raise YFC0010 with the SQL
			// attached.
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
			endTimer("YFS_Sourcing_ConfigDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Reached only after a successful one-row delete; the statement is already closed.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Sourcing_ConfigDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes all rows matching the builder's clause and returns the affected-row count, with no
	 * exact-count check and no before- or after-delete extension points. If YFCCommon.isVoid
	 * reports the builder void, the statement has no WHERE clause and applies to every row of the
	 * table.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// Works on a clone, so changes made by the data-security extension act on the copy rather
		// than the caller's builder.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// The same void test governs both the WHERE text and the binding below, so the
		// placeholders and the bound values stay in step.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The guard runs after the SQL is built but before any statement is prepared, so a
		// suppressed call touches nothing.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Sourcing_ConfigDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Bind values come from the builder's column values, in the order the builder
				// recorded them.
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// Zero is a valid result here: no matching rows is not an error.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_Sourcing_ConfigDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Stays 0 if execution never returns a count, although any SQLException is rethrown before
		// this line.
		return euRetVal;
	}

    /**
     * Sets a missing context, then hands off to the entity's own delete.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Sourcing_ConfigBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * Empty; calling it has no effect for this home.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Trims while passing null through, so SQL NULL strings stay null after loading.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Conversion goes through getTime, so the resulting java.sql.Timestamp holds the source
		// date's epoch milliseconds.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
