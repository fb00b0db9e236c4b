/*
 * Maps the YPM_PRICING_RULE table to pricing-rule entities. Reads match each result-set column
 * name to an attribute whose flag index picks the field to fill. Writes build prepared INSERT,
 * UPDATE and DELETE statements from the entity's fields and change flags. Query filters come from
 * an XML element: its attributes become AND-joined conditions, and an optional Intersect child
 * adds an OR-joined group. Single-row update and delete match on LOCKID unless the entity's lockid
 * is -1, and each must affect exactly one row. updateRecursive and deleteRecursive walk the coupon
 * parent and the child lists, so a whole rule graph is saved or removed in one call.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Locale;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Price_Type_Target;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Price_Type_Trigger;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Pricelist_Exclusion;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.yfc.date.YTime;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Data-access home for the YPM_PRICING_RULE table. It maps result-set rows onto YPM_Pricing_Rule entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YPM_Pricing_RuleDBHome extends YFCEntityDBHome<YPM_Pricing_Rule, YPM_Pricing_RuleBase>{

	  /**
	   * The shared home, created during static initialisation. Static initialisers run in textual
	   * order, so this assignment completes before the registering block below runs.
	   */
	  protected static  YPM_Pricing_RuleDBHome _instance = new YPM_Pricing_RuleDBHome();
      /**
       * Replaces the instance that getInstance returns. The static block registers the instance
       * present at class load, and this setter does not repeat that registration.
       */
      public  static void setInstance(YPM_Pricing_RuleDBHome val) {
           _instance=val;
   	    }
	  /**
	   * Returns the instance last stored by setInstance, or the one created at class load if
	   * setInstance was never called.
	   */
	  public static YPM_Pricing_RuleDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers this home under the table code once, at class load. Because _instance is
		   // assigned earlier in the file, getInstance is not null here.
		   setBaseDBHomeInstance("YPM_PRICING_RULE",getInstance());
       }
	   /**
	    * These are the attribute names excluded by listWithWhereWithoutHKFields.
	    */
	   private static final  Set<String> dbHouseKeepingColumns = new HashSet<String>();

	   static {
		// The entries use attribute-name spelling such as Modifyts, not column spelling such as
		// MODIFYTS. Lockid is not in the set, so queries without housekeeping fields still select
		// it.
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
	}

    /**
     * The only table type this home reports. getSupportedTableTypes hands out this same array on
     * every call.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Registry keys for extensions run around single-row writes. The BEFORE keys fire before the
     * SQL is prepared. The AFTER keys fire only once the statement has succeeded. All six are
     * skipped when DISABLE_EXTENSIONS is true, and deleteWithWhere uses none of them.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YPM_Pricing_RuleDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YPM_Pricing_RuleDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YPM_Pricing_RuleDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YPM_Pricing_RuleDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YPM_Pricing_RuleDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YPM_Pricing_RuleDBHome.AFTER_DB_DELETE";
    /**
     * No default ordering is defined for this table.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Loads the attribute map from a serialized resource beside this class in the same package.
	 * getObjectFromRS switches on the flag index of each Attribute it looks up, so every index
	 * must denote the same field as the switch cases there.
	 */
	protected YPM_Pricing_RuleDBHome(){
		  loadAttributes(YPM_Pricing_RuleDBHome.class.getResourceAsStream("YPM_Pricing_RuleAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string. The code also serves as the SQL alias in
   * getWhereClauseNodeForMainTable and as the table identifier passed to getYFCException.
   */
  public String getTableCode() {
		return "YPM_PRICING_RULE";
   }

  /**
   * The physical table named in every statement this home builds.
   */
  public String getTableName() {
	  return "YPM_PRICING_RULE";
  }

  /**
   * Returns false, so key generation for this table is not randomized by the base home.
   */
  protected boolean isKeyRandomized() {
	  return false;
  }

	/**
	 * Returns the shared static array rather than a copy.
	 */
	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a fresh one-element array on every call. The only key attribute is PricingRuleKey,
      * which is stored in column PRICING_RULE_KEY and used in every single-row WHERE clause below.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="PricingRuleKey";
		  return keyList;
     }

          /**
           * Returns false for this entity.
           */
          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        /**
         * Entity name used by the base home; it differs from the table name and from the XML names
         * below.
         */
        public String getEntityName( ) {
           return "Pricing_Rule";
		}

      /**
       * Delegates to the entity's own factory. The getObjectFromRS overloads cast the result to
       * YPM_Pricing_RuleBase, so the factory has to return that subtype.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YPM_Pricing_Rule.newInstance(ctx);
      }

         /**
          * XML element name for a single rule.
          */
         public String getXMLName( ) {
             return "PricingRule";
		 }

            /**
             * XML element name for a list of rules.
             */
            public String getListXMLName( ) {
                return "PricingRuleList";
	        }

          /**
           * Returns false, so this table is not treated as a history table.
           */
          public boolean isHistory( ) {
               return false;
		   }

   /**
    * Executes the query with where clause and excludes the columns
    * specified in the exclude column set.
    */
  public List<YPM_Pricing_Rule> listWithWhereExcludeColumns(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude) {
        // Turns the excluded attribute names into the set of attributes that remain. For example,
        // passing {"Description"} asks listWithWhere for every attribute except Description.
        Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
        return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
    }

    /**
     * Executes the query with where clause and exclude the columns which are meant for db housekeeping
     */
     public List<YPM_Pricing_Rule> listWithWhereWithoutHKFields(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
    	// Passes the six create and modify user, program and timestamp attributes as the exclusion
    	// set.
    	return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
     }

    /**
     * Reads up to aMaxRows rows from an open result set into objectlist, one entity per row.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The conditions are tested left to right, so the row count is checked before
              // rs.next() moves the cursor. With aMaxRows 2, two rows are read and the cursor is
              // not advanced a third time. With aMaxRows 0 or below, nothing is read. A false
              // keepGoing is only seen after rs.next() has run once more.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names are taken from the metadata on the first row only and then reused for
			  // every later row.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // Stores the value returned by add; once it is false, the loop ends at its next test.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Ignores forUpdate and reads the row exactly as the two-argument overload does.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YPM_Pricing_Rule)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds a new entity from the current row and reads the column names from the metadata on
     * every call.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YPM_Pricing_RuleBase retVal = (YPM_Pricing_RuleBase) newEntityInstance(ctx);
		  // Marks the entity as an existing row, so updateRecursive later sends it to update
		  // rather than insert.
		  retVal.setNewRecord(false);
          // The context's auditor, when present, is attached before any field is filled.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           // Delegates to the three-argument overload, which fetches the column names and then
           // fills the fields.
           getObjectFromRS(ctx,rs,retVal);
		  return (YPM_Pricing_Rule)retVal;
    }

    /**
     * Same as the two-argument overload, but uses the caller's column list so a loop over many
     * rows avoids re-reading metadata.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YPM_Pricing_RuleBase retVal = (YPM_Pricing_RuleBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YPM_Pricing_Rule)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // getColumns returns the names uppercased and interned.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Fills o from the current row. Result-set columns are numbered from 1 while colNames is
     * indexed from 0, hence get(i-1). Example: colNames ["PRICING_RULE_KEY","DESCRIPTION"] reads
     * column 1 into the key and column 2 into description.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YPM_Pricing_RuleBase retVal=(YPM_Pricing_RuleBase)o;
		for (int i=1;i<=colNames.size();i++){
			// Columns with no mapped attribute, such as a computed or joined column, are skipped
			// without touching loadedFlags.
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The flag index both selects the field and is the bit set in loadedFlags afterwards.
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, so surrounding whitespace is dropped. The
				// single-space default written by setDefaults therefore reads back as "". A SQL
				// NULL stays null.
				case 0: retVal.pricing_Rule_Key = trim(rs.getString(i)); break;
				case 1: retVal.pricing_Rule_Name = trim(rs.getString(i)); break;
				case 2: retVal.rule_Category = trim(rs.getString(i)); break;
				case 3: retVal.description = trim(rs.getString(i)); break;
				case 4: retVal.is_Manual_Rule = trim(rs.getString(i)); break;
				case 5: retVal.organization_Code = trim(rs.getString(i)); break;
				case 6: retVal.carrier_Service_Code = trim(rs.getString(i)); break;
				case 7: retVal.rule_Type = trim(rs.getString(i)); break;
				case 8: retVal.discount_All_Combination_Items = trim(rs.getString(i)); break;
				case 9: retVal.distribute_Adjustment_Across_Combo = trim(rs.getString(i)); break;
				case 10: retVal.enable_Mix_N_Match_Items = trim(rs.getString(i)); break;
				case 11: retVal.apply_Prorated_Adjustment = trim(rs.getString(i)); break;
				case 12: retVal.pricing_Status = trim(rs.getString(i)); break;
				// A SQL NULL reaches YTimestamp.newTimestamp as null; how it handles that is
				// decided inside that method.
				case 13: retVal.start_Date_Active = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 14: retVal.end_Date_Active = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 15: retVal.currency = trim(rs.getString(i)); break;
				case 16: retVal.minimize_Number_Of_Shipments = trim(rs.getString(i)); break;
				case 17: retVal.payment_Type = trim(rs.getString(i)); break;
				// getTime is called twice. A NULL time stays null. Otherwise
				// java.sql.Time.toString gives the hh:mm:ss form, for example 09:30:00, which
				// YTime.getYTime parses.
				case 18: retVal.start_Time = (rs.getTime(i) == null) ? null : YTime.getYTime(rs.getTime(i).toString()); break;
				case 19: retVal.end_Time = (rs.getTime(i) == null) ? null : YTime.getYTime(rs.getTime(i).toString()); break;
				case 20: retVal.is_Active_On_Sunday = trim(rs.getString(i)); break;
				case 21: retVal.is_Active_On_Monday = trim(rs.getString(i)); break;
				case 22: retVal.is_Active_On_Tuesday = trim(rs.getString(i)); break;
				case 23: retVal.is_Active_On_Wednesday = trim(rs.getString(i)); break;
				case 24: retVal.is_Active_On_Thursday = trim(rs.getString(i)); break;
				case 25: retVal.is_Active_On_Friday = trim(rs.getString(i)); break;
				case 26: retVal.is_Active_On_Saturday = trim(rs.getString(i)); break;
				case 27: retVal.exclusivity_Id = trim(rs.getString(i)); break;
				// getLong returns 0 for a SQL NULL, and no wasNull check follows here. A NULL
				// priority therefore loads as 0, unlike the redemption limits below.
				case 28: retVal.priority  = rs.getLong(i); break;
				case 29: retVal.exclusivity_Type = trim(rs.getString(i)); break;
				case 30: retVal.item_Operator_Code = trim(rs.getString(i)); break;
				case 31: retVal.associate_Inclusion_Category_Attribute_For_Trigger = trim(rs.getString(i)); break;
				// wasNull must be called straight after the getter it refers to. It turns a NULL
				// limit into null instead of the 0 that getLong returned.
				case 32: retVal.overall_Redemption_Limit  = rs.getLong(i); if (rs.wasNull()) retVal.overall_Redemption_Limit = null; break;
				case 33: retVal.customer_Redemtpion_Limit  = rs.getLong(i); if (rs.wasNull()) retVal.customer_Redemtpion_Limit = null; break;
				case 34: retVal.is_Free_Gift_Rule = trim(rs.getString(i)); break;
				case 35: retVal.is_Item_Rule = trim(rs.getString(i)); break;
				case 36: retVal.is_Coupon_Rule = trim(rs.getString(i)); break;
				case 37: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				case 38: retVal.associate_Inclusion_Category_Attribute_For_Target = trim(rs.getString(i)); break;
				case 39: retVal.copy_Trigger_Inclusions_To_Target_Inclusions = trim(rs.getString(i)); break;
				case 40: retVal.associate_Exclusion_Category_Attribute_For_Target = trim(rs.getString(i)); break;
				case 41: retVal.associate_Exclusion_Category_Attribute_For_Trigger = trim(rs.getString(i)); break;
				// Same NULL handling for a double: NULL becomes null rather than 0.0.
				case 42: retVal.common_Trigger_Quantity  = rs.getDouble(i); if (rs.wasNull()) retVal.common_Trigger_Quantity = null; break;
				case 43: retVal.is_Custom_Rule = trim(rs.getString(i)); break;
				case 44: retVal.copy_Trigger_Exclusions_To_Target_Exclusions = trim(rs.getString(i)); break;
				case 45: retVal.distribute_Adjustment = trim(rs.getString(i)); break;
				case 46: retVal.ignore_Rule_On_Price_Lock = trim(rs.getString(i)); break;
				case 47: retVal.is_Item_Attribute_Value_Rule = trim(rs.getString(i)); break;
				case 48: retVal.is_Category_Rule = trim(rs.getString(i)); break;
				case 49: retVal.is_Non_Instant_Discount_Rule = trim(rs.getString(i)); break;
				case 50: retVal.ignore_Rule_On_Manual_Adjustment = trim(rs.getString(i)); break;
				case 51: retVal.allow_Adjustment_GreaterThan_UnitPrice = trim(rs.getString(i)); break;
				case 52: retVal.coupon_Key = trim(rs.getString(i)); break;
				// The lock counter that update and delete compare in their WHERE clause. A NULL
				// would load as 0 because there is no wasNull check.
				case 53: retVal.lockid  = rs.getLong(i); break;
				case 54: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 55: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 56: retVal.createuserid = trim(rs.getString(i)); break;
				case 57: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 58: retVal.createprogid = trim(rs.getString(i)); break;
				case 59: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index with no case skips the loadedFlags update below.
				default: continue;
			}
			// Only fields actually assigned from this row get their loaded bit.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns one entry per result-set column, in column order.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		// Metadata columns are numbered from 1 to getColumnCount inclusive.
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Uppercasing lets names compare against the uppercase column names regardless of how
			// the driver reports case. A null name is kept as null.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Renders the parameterized clause from getWhereClausePS as readable text, for callers that
        * need a string rather than a builder.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Renders the OR-joined clause from getIntersectingClausePS as readable text.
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
	 * Always empty, matching getExtendedWhereClause.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Builds the filter for one element. The column conditions are joined with AND. An Intersect
     * child adds an OR-joined group, preceded by AND only when a condition already exists. Then
     * addAdvancedWhereClause may append more. Example: PricingStatus on the element plus an
     * Intersect with RuleType and IsItemRule yields (status AND (type OR item)).
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst reports whether any column condition was written, which decides whether the
		// Intersect group needs a leading AND.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// isVoid covers a null builder. hasQueryAdded skips an Intersect child that produced
			// no condition, which would otherwise leave a dangling AND.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Runs after the Intersect group, so its output follows the column conditions inside the
		// same outer parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The outer parentheses let callers combine the result with other conditions as one term.
		// If nothing was added, an empty builder is returned instead of "()".
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Uses the same column conditions as getWhereClausePS but joins them with OR. It adds no
	 * Intersect or advanced part; getWhereClausePS calls it for the Intersect child.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// The returned flag is not needed here, because no further group is appended.
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	/**
	 * Appends one condition per supported attribute to pltQueryBuilder, using andOr as the
	 * connector. notFirst is passed into every helper and reassigned from its result, so each call
	 * knows whether a condition precedes it. The call order fixes the order of conditions in the
	 * SQL. The final value goes back to the caller.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Only this key call passes true as the last argument; what that switches is decided
		// inside addWhereClauseForNonDateDT.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricing_Rule_Key","PricingRuleKey",element,andOr,"PRICING_RULE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricing_Rule_Name","PricingRuleName",element,andOr,"PRICING_RULE_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Rule_Category","RuleCategory",element,andOr,"RULE_CATEGORY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Description","Description",element,andOr,"DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Manual_Rule","IsManualRule",element,andOr,"IS_MANUAL_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Service_Code","CarrierServiceCode",element,andOr,"CARRIER_SERVICE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Rule_Type","RuleType",element,andOr,"RULE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Discount_All_Combination_Items","DiscountAllCombinationItems",element,andOr,"DISCOUNT_ALL_COMBINATION_ITEMS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Distribute_Adjustment_Across_Combo","DistributeAdjustmentAcrossCombo",element,andOr,"DISTRIBUTE_ADJUSTMENT_ACROSS_COMBO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enable_Mix_N_Match_Items","EnableMixNMatchItems",element,andOr,"ENABLE_MIX_N_MATCH_ITEMS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Apply_Prorated_Adjustment","ApplyProratedAdjustment",element,andOr,"APPLY_PRORATED_ADJUSTMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricing_Status","PricingStatus",element,andOr,"PRICING_STATUS",false,"null",false,notFirst,false,null,false,false);
		// Timestamp columns go through addWhereClauseForDates instead of the non-date helper.
		// Createts and Modifyts are handled the same way below.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"StartDateActive",element,andOr,"START_DATE_ACTIVE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"EndDateActive",element,andOr,"END_DATE_ACTIVE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Currency","Currency",element,andOr,"CURRENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Minimize_Number_Of_Shipments","MinimizeNumberOfShipments",element,andOr,"MINIMIZE_NUMBER_OF_SHIPMENTS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Type","PaymentType",element,andOr,"PAYMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		// The two time-of-day columns are passed with type YTime to the non-date helper rather
		// than to the date helper.
		notFirst=addWhereClauseForNonDateDT("YTime",tableCode,pltQueryBuilder,"Start_Time","StartTime",element,andOr,"START_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("YTime",tableCode,pltQueryBuilder,"End_Time","EndTime",element,andOr,"END_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Active_On_Sunday","IsActiveOnSunday",element,andOr,"IS_ACTIVE_ON_SUNDAY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Active_On_Monday","IsActiveOnMonday",element,andOr,"IS_ACTIVE_ON_MONDAY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Active_On_Tuesday","IsActiveOnTuesday",element,andOr,"IS_ACTIVE_ON_TUESDAY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Active_On_Wednesday","IsActiveOnWednesday",element,andOr,"IS_ACTIVE_ON_WEDNESDAY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Active_On_Thursday","IsActiveOnThursday",element,andOr,"IS_ACTIVE_ON_THURSDAY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Active_On_Friday","IsActiveOnFriday",element,andOr,"IS_ACTIVE_ON_FRIDAY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Active_On_Saturday","IsActiveOnSaturday",element,andOr,"IS_ACTIVE_ON_SATURDAY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Exclusivity_Id","ExclusivityID",element,andOr,"EXCLUSIVITY_ID",false,"null",false,notFirst,false,null,false,false);
		// Numeric columns name their Java type: long for Priority, the redemption limits and
		// Lockid, and double for CommonTriggerQuantity.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Priority","Priority",element,andOr,"PRIORITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Exclusivity_Type","ExclusivityType",element,andOr,"EXCLUSIVITY_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Operator_Code","ItemOperatorCode",element,andOr,"ITEM_OPERATOR_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Associate_Inclusion_Category_Attribute_For_Trigger","AssociateInclusionCategoryAttributeForTrigger",element,andOr,"ASSOCIATE_INCLUSION_CATEGORY_ATTRIBUTE_FOR_TRIGGER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Overall_Redemption_Limit","OverallRedemptionLimit",element,andOr,"OVERALL_REDEMPTION_LIMIT",false,"null",false,notFirst,false,null,false,false);
		// The column name keeps its REDEMTPION spelling while the XML attribute is
		// CustomerRedemptionLimit, so the two must be kept distinct when editing.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Customer_Redemtpion_Limit","CustomerRedemptionLimit",element,andOr,"CUSTOMER_REDEMTPION_LIMIT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Free_Gift_Rule","IsFreeGiftRule",element,andOr,"IS_FREE_GIFT_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Item_Rule","IsItemRule",element,andOr,"IS_ITEM_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Coupon_Rule","IsCouponRule",element,andOr,"IS_COUPON_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Associate_Inclusion_Category_Attribute_For_Target","AssociateInclusionCategoryAttributeForTarget",element,andOr,"ASSOCIATE_INCLUSION_CATEGORY_ATTRIBUTE_FOR_TARGET",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Copy_Trigger_Inclusions_To_Target_Inclusions","CopyTriggerInclusionsToTargetInclusions",element,andOr,"COPY_TRIGGER_INCLUSIONS_TO_TARGET_INCLUSIONS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Associate_Exclusion_Category_Attribute_For_Target","AssociateExclusionCategoryAttributeForTarget",element,andOr,"ASSOCIATE_EXCLUSION_CATEGORY_ATTRIBUTE_FOR_TARGET",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Associate_Exclusion_Category_Attribute_For_Trigger","AssociateExclusionCategoryAttributeForTrigger",element,andOr,"ASSOCIATE_EXCLUSION_CATEGORY_ATTRIBUTE_FOR_TRIGGER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Common_Trigger_Quantity","CommonTriggerQuantity",element,andOr,"COMMON_TRIGGER_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Custom_Rule","IsCustomRule",element,andOr,"IS_CUSTOM_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Copy_Trigger_Exclusions_To_Target_Exclusions","CopyTriggerExclusionsToTargetExclusions",element,andOr,"COPY_TRIGGER_EXCLUSIONS_TO_TARGET_EXCLUSIONS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Distribute_Adjustment","DistributeAdjustment",element,andOr,"DISTRIBUTE_ADJUSTMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ignore_Rule_On_Price_Lock","IgnoreRuleOnPriceLock",element,andOr,"IGNORE_RULE_ON_PRICE_LOCK",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Item_Attribute_Value_Rule","IsItemAttributeValueRule",element,andOr,"IS_ITEM_ATTRIBUTE_VALUE_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Category_Rule","IsCategoryRule",element,andOr,"IS_CATEGORY_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Non_Instant_Discount_Rule","IsNonInstantDiscountRule",element,andOr,"IS_NON_INSTANT_DISCOUNT_RULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ignore_Rule_On_Manual_Adjustment","IgnoreRuleOnManualAdjustment",element,andOr,"IGNORE_RULE_ON_MANUAL_ADJUSTMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allow_Adjustment_GreaterThan_UnitPrice","AllowAdjustmentGreaterThanUnitPrice",element,andOr,"ALLOW_ADJUSTMENT_GREATERTHAN_UNITPRICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Coupon_Key","CouponKey",element,andOr,"COUPON_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		// Tells getWhereClausePS whether any column condition was written.
		return notFirst;
	}

	/**
	 * The table has no extended columns, so this returns an empty builder.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
		// Returns a fresh empty builder on each call, so callers can append to it without
		// affecting later calls.
		return new PLTQueryBuilder(this,false);
      }

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		// Also returns a fresh empty builder, matching getExtendedWhereClausePS.
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Wraps this table's filter in an EntityNode for the query builder. The first argument is
	   * the table name, two spaces, then the table code, which reads as YPM_PRICING_RULE
	   * YPM_PRICING_RULE, a table followed by its alias.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		// With useQryBldr the node carries a parameterized builder; otherwise it carries the
		// rendered SQL text from getWhereClause.
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // Both branches get the same context and plain table name before the node is returned.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * Adds no joins to other tables; the node covers the main table only.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * Casts and delegates; an entity of another type fails with ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YPM_Pricing_RuleBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YPM_Pricing_RuleBase aDBObject) throws  YFCDBException {
		// An entity that already carries a key keeps it, and its timestamps are left for
		// setDBDates and setDefaults to fill if still null.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// The entity's own insertNoKeyGen performs the write. Only an entity without a context
		// receives ctx, so one already bound keeps its own.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Generates a key only when the current key is void.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YPM_Pricing_RuleBase aDBObject) {
		if (isVoid(aDBObject.getPricing_Rule_Key())) {
			// getKey is given the table name, and the new key replaces the void one.
			aDBObject.setPricing_Rule_Key(getKey(ctx, getTableName()));
			// Both timestamps come from the database clock in the context and overwrite any values
			// already on the entity.
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces each null string field listed here with a single space, and null create and modify
	 * times with the database time. carrier_Service_Code, currency, payment_Type,
	 * seller_Organization_Code, the active dates, the two times and the numeric fields are not
	 * touched. Those can reach the insert as null, or as the null timestamp for the dates through
	 * toDBTimestamp.
	 */
	protected void setDefaults(YFCDBContext ctx, YPM_Pricing_RuleBase obj) {
		if (obj.pricing_Rule_Key==null) obj.pricing_Rule_Key=" ";
		if (obj.pricing_Rule_Name==null) obj.pricing_Rule_Name=" ";
		if (obj.rule_Category==null) obj.rule_Category=" ";
		if (obj.description==null) obj.description=" ";
		if (obj.is_Manual_Rule==null) obj.is_Manual_Rule=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.rule_Type==null) obj.rule_Type=" ";
		if (obj.discount_All_Combination_Items==null) obj.discount_All_Combination_Items=" ";
		if (obj.distribute_Adjustment_Across_Combo==null) obj.distribute_Adjustment_Across_Combo=" ";
		if (obj.enable_Mix_N_Match_Items==null) obj.enable_Mix_N_Match_Items=" ";
		if (obj.apply_Prorated_Adjustment==null) obj.apply_Prorated_Adjustment=" ";
		if (obj.pricing_Status==null) obj.pricing_Status=" ";
		if (obj.minimize_Number_Of_Shipments==null) obj.minimize_Number_Of_Shipments=" ";
		if (obj.is_Active_On_Sunday==null) obj.is_Active_On_Sunday=" ";
		if (obj.is_Active_On_Monday==null) obj.is_Active_On_Monday=" ";
		if (obj.is_Active_On_Tuesday==null) obj.is_Active_On_Tuesday=" ";
		if (obj.is_Active_On_Wednesday==null) obj.is_Active_On_Wednesday=" ";
		if (obj.is_Active_On_Thursday==null) obj.is_Active_On_Thursday=" ";
		if (obj.is_Active_On_Friday==null) obj.is_Active_On_Friday=" ";
		if (obj.is_Active_On_Saturday==null) obj.is_Active_On_Saturday=" ";
		if (obj.exclusivity_Id==null) obj.exclusivity_Id=" ";
		if (obj.exclusivity_Type==null) obj.exclusivity_Type=" ";
		if (obj.item_Operator_Code==null) obj.item_Operator_Code=" ";
		if (obj.associate_Inclusion_Category_Attribute_For_Trigger==null) obj.associate_Inclusion_Category_Attribute_For_Trigger=" ";
		if (obj.is_Free_Gift_Rule==null) obj.is_Free_Gift_Rule=" ";
		if (obj.is_Item_Rule==null) obj.is_Item_Rule=" ";
		if (obj.is_Coupon_Rule==null) obj.is_Coupon_Rule=" ";
		if (obj.associate_Inclusion_Category_Attribute_For_Target==null) obj.associate_Inclusion_Category_Attribute_For_Target=" ";
		if (obj.copy_Trigger_Inclusions_To_Target_Inclusions==null) obj.copy_Trigger_Inclusions_To_Target_Inclusions=" ";
		if (obj.associate_Exclusion_Category_Attribute_For_Target==null) obj.associate_Exclusion_Category_Attribute_For_Target=" ";
		if (obj.associate_Exclusion_Category_Attribute_For_Trigger==null) obj.associate_Exclusion_Category_Attribute_For_Trigger=" ";
		if (obj.is_Custom_Rule==null) obj.is_Custom_Rule=" ";
		if (obj.copy_Trigger_Exclusions_To_Target_Exclusions==null) obj.copy_Trigger_Exclusions_To_Target_Exclusions=" ";
		if (obj.distribute_Adjustment==null) obj.distribute_Adjustment=" ";
		if (obj.ignore_Rule_On_Price_Lock==null) obj.ignore_Rule_On_Price_Lock=" ";
		if (obj.is_Item_Attribute_Value_Rule==null) obj.is_Item_Attribute_Value_Rule=" ";
		if (obj.is_Category_Rule==null) obj.is_Category_Rule=" ";
		if (obj.is_Non_Instant_Discount_Rule==null) obj.is_Non_Instant_Discount_Rule=" ";
		if (obj.ignore_Rule_On_Manual_Adjustment==null) obj.ignore_Rule_On_Manual_Adjustment=" ";
		if (obj.allow_Adjustment_GreaterThan_UnitPrice==null) obj.allow_Adjustment_GreaterThan_UnitPrice=" ";
		if (obj.coupon_Key==null) obj.coupon_Key=" ";
		// Uses the database clock from the context, not the JVM clock, so rows written in one
		// context share a time source.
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
	 * Writes one row. The steps run in this order. Housekeeping fields and defaults are set first,
	 * so the before-insert extensions see final values. The statement runs, and any row count
	 * other than 1 raises YFC0011. Change flags are cleared and postInsert runs only after
	 * success. A SQLException becomes a YFCDBException carrying the SQL text.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YPM_Pricing_RuleBase aDBObject) throws  YFCDBException {
		// If suppressHistory refuses inserts for this context, YCP0440 is thrown before any field
		// is changed.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricing_RuleDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		// The statement text is fixed, so it can be built before anything is bound.
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YPM_Pricing_RuleDBHome.insert");
		// The log text is built before execution. If it comes back null, the catch block rebuilds
		// it with the second argument true, only when an error needs it.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		// Values are bound by position from getInsertValues, so their order must match the column
		// list.
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// A successful single-row insert reports 1. Any other count is treated as a failure and
		// the flags are not reset.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are cleared only after the row is written. A later update selects its columns by
		// these flags.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // Wraps the driver error with the database type and the table code.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer is stopped and the statement closed whether the insert succeeded or threw.
			endTimer("YPM_Pricing_RuleDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Placed after the finally block, so a failed insert never reaches the after-insert
			// extensions.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricing_RuleDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YPM_Pricing_RuleBase aDBObject) {
		// Builds 60 values, one per INSERT column and in the same order; a shift would bind values
		// to the wrong columns. Most strings pass through fixDBStringForPS. carrier_Service_Code,
		// currency, payment_Type and seller_Organization_Code go in unchanged. Dates go through
		// toDBTimestamp.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.pricing_Rule_Key, false));
		values.add(fixDBStringForPS(aDBObject.pricing_Rule_Name, false));
		values.add(fixDBStringForPS(aDBObject.rule_Category, false));
		values.add(fixDBStringForPS(aDBObject.description, false));
		values.add(fixDBStringForPS(aDBObject.is_Manual_Rule, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(aDBObject.carrier_Service_Code);
		values.add(fixDBStringForPS(aDBObject.rule_Type, false));
		values.add(fixDBStringForPS(aDBObject.discount_All_Combination_Items, false));
		values.add(fixDBStringForPS(aDBObject.distribute_Adjustment_Across_Combo, false));
		values.add(fixDBStringForPS(aDBObject.enable_Mix_N_Match_Items, false));
		values.add(fixDBStringForPS(aDBObject.apply_Prorated_Adjustment, false));
		values.add(fixDBStringForPS(aDBObject.pricing_Status, false));
		values.add(toDBTimestamp(aDBObject.start_Date_Active));
		values.add(toDBTimestamp(aDBObject.end_Date_Active));
		values.add(aDBObject.currency);
		values.add(fixDBStringForPS(aDBObject.minimize_Number_Of_Shipments, false));
		values.add(aDBObject.payment_Type);
		// The YTime values go in as they are, with no conversion here.
		values.add(aDBObject.start_Time);
		values.add(aDBObject.end_Time);
		values.add(fixDBStringForPS(aDBObject.is_Active_On_Sunday, false));
		values.add(fixDBStringForPS(aDBObject.is_Active_On_Monday, false));
		values.add(fixDBStringForPS(aDBObject.is_Active_On_Tuesday, false));
		values.add(fixDBStringForPS(aDBObject.is_Active_On_Wednesday, false));
		values.add(fixDBStringForPS(aDBObject.is_Active_On_Thursday, false));
		values.add(fixDBStringForPS(aDBObject.is_Active_On_Friday, false));
		values.add(fixDBStringForPS(aDBObject.is_Active_On_Saturday, false));
		values.add(fixDBStringForPS(aDBObject.exclusivity_Id, false));
		// Priority, the limits and the trigger quantity are added boxed, so a null binds as null
		// rather than 0.
		values.add(aDBObject.priority);
		values.add(fixDBStringForPS(aDBObject.exclusivity_Type, false));
		values.add(fixDBStringForPS(aDBObject.item_Operator_Code, false));
		values.add(fixDBStringForPS(aDBObject.associate_Inclusion_Category_Attribute_For_Trigger, false));
		values.add(aDBObject.overall_Redemption_Limit);
		values.add(aDBObject.customer_Redemtpion_Limit);
		values.add(fixDBStringForPS(aDBObject.is_Free_Gift_Rule, false));
		values.add(fixDBStringForPS(aDBObject.is_Item_Rule, false));
		values.add(fixDBStringForPS(aDBObject.is_Coupon_Rule, false));
		values.add(aDBObject.seller_Organization_Code);
		values.add(fixDBStringForPS(aDBObject.associate_Inclusion_Category_Attribute_For_Target, false));
		values.add(fixDBStringForPS(aDBObject.copy_Trigger_Inclusions_To_Target_Inclusions, false));
		values.add(fixDBStringForPS(aDBObject.associate_Exclusion_Category_Attribute_For_Target, false));
		values.add(fixDBStringForPS(aDBObject.associate_Exclusion_Category_Attribute_For_Trigger, false));
		values.add(aDBObject.common_Trigger_Quantity);
		values.add(fixDBStringForPS(aDBObject.is_Custom_Rule, false));
		values.add(fixDBStringForPS(aDBObject.copy_Trigger_Exclusions_To_Target_Exclusions, false));
		values.add(fixDBStringForPS(aDBObject.distribute_Adjustment, false));
		values.add(fixDBStringForPS(aDBObject.ignore_Rule_On_Price_Lock, false));
		values.add(fixDBStringForPS(aDBObject.is_Item_Attribute_Value_Rule, false));
		values.add(fixDBStringForPS(aDBObject.is_Category_Rule, false));
		values.add(fixDBStringForPS(aDBObject.is_Non_Instant_Discount_Rule, false));
		values.add(fixDBStringForPS(aDBObject.ignore_Rule_On_Manual_Adjustment, false));
		values.add(fixDBStringForPS(aDBObject.allow_Adjustment_GreaterThan_UnitPrice, false));
		values.add(fixDBStringForPS(aDBObject.coupon_Key, false));
		// lockid is a primitive long, boxed here; preInsert has already set it to 0.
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
	 * Builds a readable copy of the INSERT for logs, with the values written inline.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(PRICING_RULE_KEY,PRICING_RULE_NAME,RULE_CATEGORY,DESCRIPTION,IS_MANUAL_RULE,ORGANIZATION_CODE,CARRIER_SERVICE_CODE,RULE_TYPE,DISCOUNT_ALL_COMBINATION_ITEMS,DISTRIBUTE_ADJUSTMENT_ACROSS_COMBO,ENABLE_MIX_N_MATCH_ITEMS,APPLY_PRORATED_ADJUSTMENT,PRICING_STATUS,START_DATE_ACTIVE,END_DATE_ACTIVE,CURRENCY,MINIMIZE_NUMBER_OF_SHIPMENTS,PAYMENT_TYPE,START_TIME,END_TIME,IS_ACTIVE_ON_SUNDAY,IS_ACTIVE_ON_MONDAY,IS_ACTIVE_ON_TUESDAY,IS_ACTIVE_ON_WEDNESDAY,IS_ACTIVE_ON_THURSDAY,IS_ACTIVE_ON_FRIDAY,IS_ACTIVE_ON_SATURDAY,EXCLUSIVITY_ID,PRIORITY,EXCLUSIVITY_TYPE,ITEM_OPERATOR_CODE,ASSOCIATE_INCLUSION_CATEGORY_ATTRIBUTE_FOR_TRIGGER,OVERALL_REDEMPTION_LIMIT,CUSTOMER_REDEMTPION_LIMIT,IS_FREE_GIFT_RULE,IS_ITEM_RULE,IS_COUPON_RULE,SELLER_ORGANIZATION_CODE,ASSOCIATE_INCLUSION_CATEGORY_ATTRIBUTE_FOR_TARGET,COPY_TRIGGER_INCLUSIONS_TO_TARGET_INCLUSIONS,ASSOCIATE_EXCLUSION_CATEGORY_ATTRIBUTE_FOR_TARGET,ASSOCIATE_EXCLUSION_CATEGORY_ATTRIBUTE_FOR_TRIGGER,COMMON_TRIGGER_QUANTITY,IS_CUSTOM_RULE,COPY_TRIGGER_EXCLUSIONS_TO_TARGET_EXCLUSIONS,DISTRIBUTE_ADJUSTMENT,IGNORE_RULE_ON_PRICE_LOCK,IS_ITEM_ATTRIBUTE_VALUE_RULE,IS_CATEGORY_RULE,IS_NON_INSTANT_DISCOUNT_RULE,IGNORE_RULE_ON_MANUAL_ADJUSTMENT,ALLOW_ADJUSTMENT_GREATERTHAN_UNITPRICE,COUPON_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YPM_Pricing_RuleBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and java.util.Date values, including java.sql.Timestamp, are wrapped in
			// single quotes. Everything else, nulls included, goes through String.valueOf.
			// Example: values "K1", 5 and null print as 'K1',5,null.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		// The closing parenthesis pairs with the one opened before the loop.
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The placeholder list must stay equal in number and order to the values from
		// getInsertValues, which setValuesOnInsertPreparedStatement binds by position.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(PRICING_RULE_KEY,PRICING_RULE_NAME,RULE_CATEGORY,DESCRIPTION,IS_MANUAL_RULE,ORGANIZATION_CODE,CARRIER_SERVICE_CODE,RULE_TYPE,DISCOUNT_ALL_COMBINATION_ITEMS,DISTRIBUTE_ADJUSTMENT_ACROSS_COMBO,ENABLE_MIX_N_MATCH_ITEMS,APPLY_PRORATED_ADJUSTMENT,PRICING_STATUS,START_DATE_ACTIVE,END_DATE_ACTIVE,CURRENCY,MINIMIZE_NUMBER_OF_SHIPMENTS,PAYMENT_TYPE,START_TIME,END_TIME,IS_ACTIVE_ON_SUNDAY,IS_ACTIVE_ON_MONDAY,IS_ACTIVE_ON_TUESDAY,IS_ACTIVE_ON_WEDNESDAY,IS_ACTIVE_ON_THURSDAY,IS_ACTIVE_ON_FRIDAY,IS_ACTIVE_ON_SATURDAY,EXCLUSIVITY_ID,PRIORITY,EXCLUSIVITY_TYPE,ITEM_OPERATOR_CODE,ASSOCIATE_INCLUSION_CATEGORY_ATTRIBUTE_FOR_TRIGGER,OVERALL_REDEMPTION_LIMIT,CUSTOMER_REDEMTPION_LIMIT,IS_FREE_GIFT_RULE,IS_ITEM_RULE,IS_COUPON_RULE,SELLER_ORGANIZATION_CODE,ASSOCIATE_INCLUSION_CATEGORY_ATTRIBUTE_FOR_TARGET,COPY_TRIGGER_INCLUSIONS_TO_TARGET_INCLUSIONS,ASSOCIATE_EXCLUSION_CATEGORY_ATTRIBUTE_FOR_TARGET,ASSOCIATE_EXCLUSION_CATEGORY_ATTRIBUTE_FOR_TRIGGER,COMMON_TRIGGER_QUANTITY,IS_CUSTOM_RULE,COPY_TRIGGER_EXCLUSIONS_TO_TARGET_EXCLUSIONS,DISTRIBUTE_ADJUSTMENT,IGNORE_RULE_ON_PRICE_LOCK,IS_ITEM_ATTRIBUTE_VALUE_RULE,IS_CATEGORY_RULE,IS_NON_INSTANT_DISCOUNT_RULE,IGNORE_RULE_ON_MANUAL_ADJUSTMENT,ALLOW_ADJUSTMENT_GREATERTHAN_UNITPRICE,COUPON_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		// Prepares the same INSERT text that insertNoKeyGen executes, for callers that bind the
		// values themselves.
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills housekeeping fields for a new row. Each user or program id is taken from the context
     * unless its flag is set and its value is non-void. Flags 56 to 59 are the create user, modify
     * user, create program and modify program fields, matching cases 56 to 59 in getObjectFromRS.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YPM_Pricing_RuleBase aDBObject) {
		   // Only fills timestamps that are still null.
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(57) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(56) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(59) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(58) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every new row starts at lockid 0, whatever the caller had set.
		   aDBObject.setLockid(0);
	}
    /**
     * Runs housekeeping and then defaults. Both the single insert path and the batch path share
     * it.
     */
    private void preInsert(YFCDBContext ctx, YPM_Pricing_RuleBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch path: key generation and preInsert, as in the single-row path. It makes no
     * suppressHistory check and invokes no extension points itself.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YPM_Pricing_RuleBase aDBObject = (YPM_Pricing_RuleBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// Binds all insert values by position and passes null as the context to setObjectsIntoPS.
		setObjectsIntoPS(null, pstmt, getInsertValues((YPM_Pricing_RuleBase) entity));
    }

       	/**
       	 * Only fills missing timestamps, so values set by processKeyForInsert or by the caller are
       	 * kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YPM_Pricing_RuleBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves obj and everything attached to it. Coupon parents are saved first, so the rule can
         * copy their key before its own row is written. The rule is then inserted or updated, and
         * only after that do the children receive its key. Deleted-child lists are handled for the
         * first six child types only.
         */
        public void updateRecursive(YFCDBContext ctx, YPM_Pricing_RuleBase obj) throws  YFCDBException {
		// Re-entry guard: if the graph loops back to this rule while it is being saved, the nested
		// call returns at once.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// If both coupon and coupon_internalBasic are set, the key from coupon_internalBasic
			// is the one that remains.
			if (obj.coupon != null) {
				obj.coupon.updateRecursive();
				obj.setCoupon_Key(obj.coupon.getCoupon_Key());
			}
			if (obj.coupon_internalBasic != null) {
				obj.coupon_internalBasic.updateRecursive();
				obj.setCoupon_Key(obj.coupon_internalBasic.getCoupon_Key());
			}
        		// isNewRecord chooses insert or update; rows loaded through getObjectFromRS are
        		// marked as not new.
        		if (obj.isNewRecord()) {
				// A new record always takes ctx here, whereas the update branch keeps any context
				// the entity already has.
				obj.setDBContext(ctx);
	        		obj.insert();
		        }
			else {
				if (obj.getDBContext() == null) {
					obj.setDBContext(ctx);
				}
	        		obj.update();
        		}
			if(obj.Pricing_Rule_Target_CategoryList != null)
			{
				Iterator i = obj.Pricing_Rule_Target_CategoryList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Target_Category cobj = (YPM_Pricing_Rule_Target_Category) i.next();
					// Each child gets the parent key before its own save, so children of a
					// just-inserted rule point at the newly generated key.
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedPricing_Rule_Target_CategoryList != null) {
				Iterator i = obj.deletedPricing_Rule_Target_CategoryList.iterator();
				while (i.hasNext()) {
					YPM_Pricing_Rule_Target_Category cobj = (YPM_Pricing_Rule_Target_Category) i.next();
					// Removed children inherit the parent's cascade-validation setting before
					// deleteRecursive runs on them.
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.Pricing_Rule_CategoryList != null)
			{
				Iterator i = obj.Pricing_Rule_CategoryList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Category cobj = (YPM_Pricing_Rule_Category) i.next();
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedPricing_Rule_CategoryList != null) {
				Iterator i = obj.deletedPricing_Rule_CategoryList.iterator();
				while (i.hasNext()) {
					YPM_Pricing_Rule_Category cobj = (YPM_Pricing_Rule_Category) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.Pricing_Rule_Target_Attribute_ValueList != null)
			{
				Iterator i = obj.Pricing_Rule_Target_Attribute_ValueList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Target_Attribute_Value cobj = (YPM_Pricing_Rule_Target_Attribute_Value) i.next();
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedPricing_Rule_Target_Attribute_ValueList != null) {
				Iterator i = obj.deletedPricing_Rule_Target_Attribute_ValueList.iterator();
				while (i.hasNext()) {
					YPM_Pricing_Rule_Target_Attribute_Value cobj = (YPM_Pricing_Rule_Target_Attribute_Value) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.Pricing_Rule_Attribute_ValueList != null)
			{
				Iterator i = obj.Pricing_Rule_Attribute_ValueList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Attribute_Value cobj = (YPM_Pricing_Rule_Attribute_Value) i.next();
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedPricing_Rule_Attribute_ValueList != null) {
				Iterator i = obj.deletedPricing_Rule_Attribute_ValueList.iterator();
				while (i.hasNext()) {
					YPM_Pricing_Rule_Attribute_Value cobj = (YPM_Pricing_Rule_Attribute_Value) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.Pricing_Rule_Target_ItemList != null)
			{
				Iterator i = obj.Pricing_Rule_Target_ItemList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Target_Item cobj = (YPM_Pricing_Rule_Target_Item) i.next();
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedPricing_Rule_Target_ItemList != null) {
				Iterator i = obj.deletedPricing_Rule_Target_ItemList.iterator();
				while (i.hasNext()) {
					YPM_Pricing_Rule_Target_Item cobj = (YPM_Pricing_Rule_Target_Item) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.Pricing_Rule_ItemList != null)
			{
				Iterator i = obj.Pricing_Rule_ItemList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Item cobj = (YPM_Pricing_Rule_Item) i.next();
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedPricing_Rule_ItemList != null) {
				Iterator i = obj.deletedPricing_Rule_ItemList.iterator();
				while (i.hasNext()) {
					YPM_Pricing_Rule_Item cobj = (YPM_Pricing_Rule_Item) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			// From here on, child lists are saved but have no deleted-list counterpart in this
			// method.
			if(obj.Pricing_Rule_ActionList != null)
			{
				Iterator i = obj.Pricing_Rule_ActionList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Action cobj = (YPM_Pricing_Rule_Action) i.next();
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.Pricing_Rule_Pricelist_ExclusionList != null)
			{
				Iterator i = obj.Pricing_Rule_Pricelist_ExclusionList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Pricelist_Exclusion cobj = (YPM_Pricing_Rule_Pricelist_Exclusion) i.next();
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.Pricing_Rule_Price_Type_TargetList != null)
			{
				Iterator i = obj.Pricing_Rule_Price_Type_TargetList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Price_Type_Target cobj = (YPM_Pricing_Rule_Price_Type_Target) i.next();
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.Pricing_Rule_Price_Type_TriggerList != null)
			{
				Iterator i = obj.Pricing_Rule_Price_Type_TriggerList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Price_Type_Trigger cobj = (YPM_Pricing_Rule_Price_Type_Trigger) i.next();
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.PricingRuleAssignmentList != null)
			{
				Iterator i = obj.PricingRuleAssignmentList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Assignment cobj = (YPM_Pricing_Rule_Assignment) i.next();
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.PricingRuleSellerAssignmentList != null)
			{
				Iterator i = obj.PricingRuleSellerAssignmentList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Seller_Assignment cobj = (YPM_Pricing_Rule_Seller_Assignment) i.next();
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.Pricing_Rule_LocaleList != null)
			{
				Iterator i = obj.Pricing_Rule_LocaleList.iterator();
				while(i.hasNext()) {
					YPM_Pricing_Rule_Locale cobj = (YPM_Pricing_Rule_Locale) i.next();
					cobj.setPricing_Rule_Key(obj.getPricing_Rule_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Cleared in finally, so a failed save does not leave the rule blocked from later
			// saves.
			obj.updateInProgress = false;
		}
	}

    /**
     * Casts and delegates; an entity of another type fails with ClassCastException.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YPM_Pricing_RuleBase) aDBObject);
      }

    /**
     * Attaches ctx only if the entity has none, then updates with the lock id computed by
     * getNextLockId.
     */
    public void update(YFCDBContext ctx,YPM_Pricing_RuleBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only when hasChanged is true; otherwise no SQL and no extension runs. It stamps the
       * modify fields, runs the data-security and before-update extensions, and builds SET from
       * each flagged, non-null field. A field therefore cannot be set to NULL through this method.
       * A non-null newLockid replaces the computed next lock.
       */
      final void update(YFCDBContext ctx,YPM_Pricing_RuleBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify fields are set before the extensions run, so the extensions see them.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricing_RuleDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the lock check, and the WHERE clause then matches on the
			// key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// Example: a loaded lockid of 4 with newLockid null puts getNextLockId(4) into SET,
			// while WHERE still tests LOCKID against 4.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Flag 0, the key, never appears in SET; the key is used only in WHERE.
			if(aDBObject.flags.get(1) && aDBObject.pricing_Rule_Name!=null) {
				updclause.append(",PRICING_RULE_NAME = ? "); values.add(fixDBStringForPS(aDBObject.pricing_Rule_Name,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.rule_Category!=null) {
				updclause.append(",RULE_CATEGORY = ? "); values.add(fixDBStringForPS(aDBObject.rule_Category,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.description!=null) {
				updclause.append(",DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.description,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.is_Manual_Rule!=null) {
				updclause.append(",IS_MANUAL_RULE = ? "); values.add(fixDBStringForPS(aDBObject.is_Manual_Rule,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			// Carrier service code, currency, payment type and seller organization code are bound
			// unchanged, as in the insert.
			if(aDBObject.flags.get(6) && aDBObject.carrier_Service_Code!=null) {
				updclause.append(",CARRIER_SERVICE_CODE = ? "); values.add(aDBObject.carrier_Service_Code);
			}
			if(aDBObject.flags.get(7) && aDBObject.rule_Type!=null) {
				updclause.append(",RULE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.rule_Type,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.discount_All_Combination_Items!=null) {
				updclause.append(",DISCOUNT_ALL_COMBINATION_ITEMS = ? "); values.add(fixDBStringForPS(aDBObject.discount_All_Combination_Items,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.distribute_Adjustment_Across_Combo!=null) {
				updclause.append(",DISTRIBUTE_ADJUSTMENT_ACROSS_COMBO = ? "); values.add(fixDBStringForPS(aDBObject.distribute_Adjustment_Across_Combo,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.enable_Mix_N_Match_Items!=null) {
				updclause.append(",ENABLE_MIX_N_MATCH_ITEMS = ? "); values.add(fixDBStringForPS(aDBObject.enable_Mix_N_Match_Items,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.apply_Prorated_Adjustment!=null) {
				updclause.append(",APPLY_PRORATED_ADJUSTMENT = ? "); values.add(fixDBStringForPS(aDBObject.apply_Prorated_Adjustment,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.pricing_Status!=null) {
				updclause.append(",PRICING_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.pricing_Status,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.start_Date_Active!=null) {
				updclause.append(",START_DATE_ACTIVE = ? "); values.add(toDBTimestamp(aDBObject.start_Date_Active));
			}
			if(aDBObject.flags.get(14) && aDBObject.end_Date_Active!=null) {
				updclause.append(",END_DATE_ACTIVE = ? "); values.add(toDBTimestamp(aDBObject.end_Date_Active));
			}
			if(aDBObject.flags.get(15) && aDBObject.currency!=null) {
				updclause.append(",CURRENCY = ? "); values.add(aDBObject.currency);
			}
			if(aDBObject.flags.get(16) && aDBObject.minimize_Number_Of_Shipments!=null) {
				updclause.append(",MINIMIZE_NUMBER_OF_SHIPMENTS = ? "); values.add(fixDBStringForPS(aDBObject.minimize_Number_Of_Shipments,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.payment_Type!=null) {
				updclause.append(",PAYMENT_TYPE = ? "); values.add(aDBObject.payment_Type);
			}
			if(aDBObject.flags.get(18) && aDBObject.start_Time!=null) {
				updclause.append(",START_TIME = ? "); values.add(aDBObject.start_Time);
			}
			if(aDBObject.flags.get(19) && aDBObject.end_Time!=null) {
				updclause.append(",END_TIME = ? "); values.add(aDBObject.end_Time);
			}
			if(aDBObject.flags.get(20) && aDBObject.is_Active_On_Sunday!=null) {
				updclause.append(",IS_ACTIVE_ON_SUNDAY = ? "); values.add(fixDBStringForPS(aDBObject.is_Active_On_Sunday,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.is_Active_On_Monday!=null) {
				updclause.append(",IS_ACTIVE_ON_MONDAY = ? "); values.add(fixDBStringForPS(aDBObject.is_Active_On_Monday,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.is_Active_On_Tuesday!=null) {
				updclause.append(",IS_ACTIVE_ON_TUESDAY = ? "); values.add(fixDBStringForPS(aDBObject.is_Active_On_Tuesday,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.is_Active_On_Wednesday!=null) {
				updclause.append(",IS_ACTIVE_ON_WEDNESDAY = ? "); values.add(fixDBStringForPS(aDBObject.is_Active_On_Wednesday,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.is_Active_On_Thursday!=null) {
				updclause.append(",IS_ACTIVE_ON_THURSDAY = ? "); values.add(fixDBStringForPS(aDBObject.is_Active_On_Thursday,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.is_Active_On_Friday!=null) {
				updclause.append(",IS_ACTIVE_ON_FRIDAY = ? "); values.add(fixDBStringForPS(aDBObject.is_Active_On_Friday,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.is_Active_On_Saturday!=null) {
				updclause.append(",IS_ACTIVE_ON_SATURDAY = ? "); values.add(fixDBStringForPS(aDBObject.is_Active_On_Saturday,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.exclusivity_Id!=null) {
				updclause.append(",EXCLUSIVITY_ID = ? "); values.add(fixDBStringForPS(aDBObject.exclusivity_Id,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.priority!=null) {
				updclause.append(",PRIORITY = ? "); values.add(aDBObject.priority);
			}
			if(aDBObject.flags.get(29) && aDBObject.exclusivity_Type!=null) {
				updclause.append(",EXCLUSIVITY_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.exclusivity_Type,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.item_Operator_Code!=null) {
				updclause.append(",ITEM_OPERATOR_CODE = ? "); values.add(fixDBStringForPS(aDBObject.item_Operator_Code,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.associate_Inclusion_Category_Attribute_For_Trigger!=null) {
				updclause.append(",ASSOCIATE_INCLUSION_CATEGORY_ATTRIBUTE_FOR_TRIGGER = ? "); values.add(fixDBStringForPS(aDBObject.associate_Inclusion_Category_Attribute_For_Trigger,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.overall_Redemption_Limit!=null) {
				updclause.append(",OVERALL_REDEMPTION_LIMIT = ? "); values.add(aDBObject.overall_Redemption_Limit);
			}
			if(aDBObject.flags.get(33) && aDBObject.customer_Redemtpion_Limit!=null) {
				updclause.append(",CUSTOMER_REDEMTPION_LIMIT = ? "); values.add(aDBObject.customer_Redemtpion_Limit);
			}
			if(aDBObject.flags.get(34) && aDBObject.is_Free_Gift_Rule!=null) {
				updclause.append(",IS_FREE_GIFT_RULE = ? "); values.add(fixDBStringForPS(aDBObject.is_Free_Gift_Rule,false));
			}
			if(aDBObject.flags.get(35) && aDBObject.is_Item_Rule!=null) {
				updclause.append(",IS_ITEM_RULE = ? "); values.add(fixDBStringForPS(aDBObject.is_Item_Rule,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.is_Coupon_Rule!=null) {
				updclause.append(",IS_COUPON_RULE = ? "); values.add(fixDBStringForPS(aDBObject.is_Coupon_Rule,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(aDBObject.seller_Organization_Code);
			}
			if(aDBObject.flags.get(38) && aDBObject.associate_Inclusion_Category_Attribute_For_Target!=null) {
				updclause.append(",ASSOCIATE_INCLUSION_CATEGORY_ATTRIBUTE_FOR_TARGET = ? "); values.add(fixDBStringForPS(aDBObject.associate_Inclusion_Category_Attribute_For_Target,false));
			}
			if(aDBObject.flags.get(39) && aDBObject.copy_Trigger_Inclusions_To_Target_Inclusions!=null) {
				updclause.append(",COPY_TRIGGER_INCLUSIONS_TO_TARGET_INCLUSIONS = ? "); values.add(fixDBStringForPS(aDBObject.copy_Trigger_Inclusions_To_Target_Inclusions,false));
			}
			if(aDBObject.flags.get(40) && aDBObject.associate_Exclusion_Category_Attribute_For_Target!=null) {
				updclause.append(",ASSOCIATE_EXCLUSION_CATEGORY_ATTRIBUTE_FOR_TARGET = ? "); values.add(fixDBStringForPS(aDBObject.associate_Exclusion_Category_Attribute_For_Target,false));
			}
			if(aDBObject.flags.get(41) && aDBObject.associate_Exclusion_Category_Attribute_For_Trigger!=null) {
				updclause.append(",ASSOCIATE_EXCLUSION_CATEGORY_ATTRIBUTE_FOR_TRIGGER = ? "); values.add(fixDBStringForPS(aDBObject.associate_Exclusion_Category_Attribute_For_Trigger,false));
			}
			if(aDBObject.flags.get(42) && aDBObject.common_Trigger_Quantity!=null) {
				updclause.append(",COMMON_TRIGGER_QUANTITY = ? "); values.add(aDBObject.common_Trigger_Quantity);
			}
			if(aDBObject.flags.get(43) && aDBObject.is_Custom_Rule!=null) {
				updclause.append(",IS_CUSTOM_RULE = ? "); values.add(fixDBStringForPS(aDBObject.is_Custom_Rule,false));
			}
			if(aDBObject.flags.get(44) && aDBObject.copy_Trigger_Exclusions_To_Target_Exclusions!=null) {
				updclause.append(",COPY_TRIGGER_EXCLUSIONS_TO_TARGET_EXCLUSIONS = ? "); values.add(fixDBStringForPS(aDBObject.copy_Trigger_Exclusions_To_Target_Exclusions,false));
			}
			if(aDBObject.flags.get(45) && aDBObject.distribute_Adjustment!=null) {
				updclause.append(",DISTRIBUTE_ADJUSTMENT = ? "); values.add(fixDBStringForPS(aDBObject.distribute_Adjustment,false));
			}
			if(aDBObject.flags.get(46) && aDBObject.ignore_Rule_On_Price_Lock!=null) {
				updclause.append(",IGNORE_RULE_ON_PRICE_LOCK = ? "); values.add(fixDBStringForPS(aDBObject.ignore_Rule_On_Price_Lock,false));
			}
			if(aDBObject.flags.get(47) && aDBObject.is_Item_Attribute_Value_Rule!=null) {
				updclause.append(",IS_ITEM_ATTRIBUTE_VALUE_RULE = ? "); values.add(fixDBStringForPS(aDBObject.is_Item_Attribute_Value_Rule,false));
			}
			if(aDBObject.flags.get(48) && aDBObject.is_Category_Rule!=null) {
				updclause.append(",IS_CATEGORY_RULE = ? "); values.add(fixDBStringForPS(aDBObject.is_Category_Rule,false));
			}
			if(aDBObject.flags.get(49) && aDBObject.is_Non_Instant_Discount_Rule!=null) {
				updclause.append(",IS_NON_INSTANT_DISCOUNT_RULE = ? "); values.add(fixDBStringForPS(aDBObject.is_Non_Instant_Discount_Rule,false));
			}
			if(aDBObject.flags.get(50) && aDBObject.ignore_Rule_On_Manual_Adjustment!=null) {
				updclause.append(",IGNORE_RULE_ON_MANUAL_ADJUSTMENT = ? "); values.add(fixDBStringForPS(aDBObject.ignore_Rule_On_Manual_Adjustment,false));
			}
			if(aDBObject.flags.get(51) && aDBObject.allow_Adjustment_GreaterThan_UnitPrice!=null) {
				updclause.append(",ALLOW_ADJUSTMENT_GREATERTHAN_UNITPRICE = ? "); values.add(fixDBStringForPS(aDBObject.allow_Adjustment_GreaterThan_UnitPrice,false));
			}
			if(aDBObject.flags.get(52) && aDBObject.coupon_Key!=null) {
				updclause.append(",COUPON_KEY = ? "); values.add(fixDBStringForPS(aDBObject.coupon_Key,false));
			}
			// LOCKID is always set, so the clause is never empty. The create user, program and
			// time columns (flags 54, 56 and 58) are never written by update.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(55) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(57) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(59) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Each fragment begins with a comma, so removing the first character drops the only
		// leading one. Example: ",PRICING_RULE_NAME = ? ,LOCKID = ? " becomes "PRICING_RULE_NAME =
		// ? ,LOCKID = ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// When checked, the lock comes before the key, and the binds below follow that order.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("PRICING_RULE_KEY= ? ");
		// The finished text is kept for the timer, the error message and the exception's SQL
		// statement.
		String updateLog = updclause.toString();
		startTimer("YPM_Pricing_RuleDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Binding order: SET values take positions 1 to n, then the old lockid when checked,
			// then the key.
			int paramIndex = values.size() + 1;
			// Fired before the statement executes, so listeners learn of the new lock even if the
			// update then fails.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// Binds the old in-memory lockid; the new value only replaces it after success.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.pricing_Rule_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key no longer exists or the row's LOCKID differs from the loaded
			// one. Either way YFC0009 is thrown and the entity keeps its old lockid.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new lock stored only after success, so a retry sends the
			// same columns with the old lock.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YPM_Pricing_RuleDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Inside the hasChanged branch and after the finally block, so it runs only after a
			// successful write.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricing_RuleDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Casts and delegates; an entity of another type fails with ClassCastException.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YPM_Pricing_RuleBase) aDBObject);
	}

    /**
     * Unlike the three-argument form, this one runs the data-security extension first. The entity
     * takes ctx only if it has none.
     */
    public void delete(YFCDBContext ctx,YPM_Pricing_RuleBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, matching LOCKID too unless lockid is -1, and requires exactly one
	 * affected row. Before and after extensions bracket the statement, and the after ones run only
	 * on success. bDeleteHangoff is not read in this method.
	 */
	public void delete(YFCDBContext ctx,YPM_Pricing_RuleBase aDBObject,boolean bDeleteHangoff) {
		// The statement's start is built before the suppressHistory check, which throws YCP0442
		// when deletes are refused.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricing_RuleDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same rule as update: a lockid of -1 drops the lock check.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("PRICING_RULE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YPM_Pricing_RuleDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					// Parameter 1 is the lockid when it is checked; otherwise the key takes
					// position 1.
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.pricing_Rule_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than 1 raises YFC0010, the code that deleteRecursive tolerates for
			// children.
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
			endTimer("YPM_Pricing_RuleDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricing_RuleDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder and returns the count. It makes no one-row check and
	 * calls no before or after delete extensions. When the builder is null or void, no WHERE is
	 * added, so the statement covers the whole table.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// Cloned so the data-security extension works on a copy and the caller's builder stays
		// unchanged.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			// The clause text and the values bound below both come from the same cloned builder,
			// so placeholders and values stay aligned.
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The history check runs after the text is built but before any statement is prepared, and
		// raises the same YCP0442 as single-row delete.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			// Uses the same timer name as single-row delete.
			startTimer("YPM_Pricing_RuleDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// The returned count can be 0 or more, with no error for zero rows.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YPM_Pricing_RuleDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes the children first, one child type at a time in a fixed order, then the rule itself.
     * Each child inherits the parent's cascade-validation setting. A child delete failing with
     * YFC0010, the code raised when a delete does not affect exactly one row, is ignored so a
     * missing child does not stop the cascade. Any other error stops the method at that point.
     */
    public void deleteRecursive(YFCDBContext ctx,YPM_Pricing_RuleBase obj) throws  YFCDBException {
		Iterator iPricing_Rule_Target_Category = obj.getPricing_Rule_Target_CategoryList().iterator();
		while (iPricing_Rule_Target_Category.hasNext()) {
			YPM_Pricing_Rule_Target_Category cobj = (YPM_Pricing_Rule_Target_Category) iPricing_Rule_Target_Category.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				// Checks the exception's last error code; only YFC0010 is swallowed.
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricing_Rule_Category = obj.getPricing_Rule_CategoryList().iterator();
		while (iPricing_Rule_Category.hasNext()) {
			YPM_Pricing_Rule_Category cobj = (YPM_Pricing_Rule_Category) iPricing_Rule_Category.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricing_Rule_Target_Attribute_Value = obj.getPricing_Rule_Target_Attribute_ValueList().iterator();
		while (iPricing_Rule_Target_Attribute_Value.hasNext()) {
			YPM_Pricing_Rule_Target_Attribute_Value cobj = (YPM_Pricing_Rule_Target_Attribute_Value) iPricing_Rule_Target_Attribute_Value.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricing_Rule_Attribute_Value = obj.getPricing_Rule_Attribute_ValueList().iterator();
		while (iPricing_Rule_Attribute_Value.hasNext()) {
			YPM_Pricing_Rule_Attribute_Value cobj = (YPM_Pricing_Rule_Attribute_Value) iPricing_Rule_Attribute_Value.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricing_Rule_Target_Item = obj.getPricing_Rule_Target_ItemList().iterator();
		while (iPricing_Rule_Target_Item.hasNext()) {
			YPM_Pricing_Rule_Target_Item cobj = (YPM_Pricing_Rule_Target_Item) iPricing_Rule_Target_Item.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricing_Rule_Item = obj.getPricing_Rule_ItemList().iterator();
		while (iPricing_Rule_Item.hasNext()) {
			YPM_Pricing_Rule_Item cobj = (YPM_Pricing_Rule_Item) iPricing_Rule_Item.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricing_Rule_Action = obj.getPricing_Rule_ActionList().iterator();
		while (iPricing_Rule_Action.hasNext()) {
			YPM_Pricing_Rule_Action cobj = (YPM_Pricing_Rule_Action) iPricing_Rule_Action.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricing_Rule_Pricelist_Exclusion = obj.getPricing_Rule_Pricelist_ExclusionList().iterator();
		while (iPricing_Rule_Pricelist_Exclusion.hasNext()) {
			YPM_Pricing_Rule_Pricelist_Exclusion cobj = (YPM_Pricing_Rule_Pricelist_Exclusion) iPricing_Rule_Pricelist_Exclusion.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricing_Rule_Price_Type_Target = obj.getPricing_Rule_Price_Type_TargetList().iterator();
		while (iPricing_Rule_Price_Type_Target.hasNext()) {
			YPM_Pricing_Rule_Price_Type_Target cobj = (YPM_Pricing_Rule_Price_Type_Target) iPricing_Rule_Price_Type_Target.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricing_Rule_Price_Type_Trigger = obj.getPricing_Rule_Price_Type_TriggerList().iterator();
		while (iPricing_Rule_Price_Type_Trigger.hasNext()) {
			YPM_Pricing_Rule_Price_Type_Trigger cobj = (YPM_Pricing_Rule_Price_Type_Trigger) iPricing_Rule_Price_Type_Trigger.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricingRuleAssignment = obj.getPricingRuleAssignmentList().iterator();
		while (iPricingRuleAssignment.hasNext()) {
			YPM_Pricing_Rule_Assignment cobj = (YPM_Pricing_Rule_Assignment) iPricingRuleAssignment.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricingRuleSellerAssignment = obj.getPricingRuleSellerAssignmentList().iterator();
		while (iPricingRuleSellerAssignment.hasNext()) {
			YPM_Pricing_Rule_Seller_Assignment cobj = (YPM_Pricing_Rule_Seller_Assignment) iPricingRuleSellerAssignment.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPricing_Rule_Locale = obj.getPricing_Rule_LocaleList().iterator();
		while (iPricing_Rule_Locale.hasNext()) {
			YPM_Pricing_Rule_Locale cobj = (YPM_Pricing_Rule_Locale) iPricing_Rule_Locale.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     // The context is attached only if missing, and the rule row is deleted after all
			     // of its children.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * Does nothing: this home keeps no cache for the table.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-tolerant trim, applied to every string column read in getObjectFromRS.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Takes getTime from either the given date or the null timestamp and wraps it in a new
		// java.sql.Timestamp, so the result is never null.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
