/*
 * Maps YFS_PAYMENT_TYPE rows to and from YFS_Payment_TypeBase entities through one shared home
 * instance. Reads pass a ResultSet through getColumns, which collects upper-cased column names.
 * getObjectFromRS then fills entity fields by each attribute's flag index and marks what it
 * loaded. Queries come from an XML element: getWhereClausePS joins per-attribute conditions with
 * AND and adds an OR-joined group from an Intersect child. The insert, update and single-row
 * delete paths check suppressHistory, bind values by position into a prepared statement and
 * require exactly one affected row. The same flag index names the same column in reading, update
 * and housekeeping, so those three places must stay in step.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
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
 * Data-access home for the YFS_PAYMENT_TYPE table. It maps result-set rows onto YFS_Payment_Type entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Payment_TypeDBHome extends YFCEntityDBHome<YFS_Payment_Type, YFS_Payment_TypeBase>{

	  /**
	   * The shared home returned by getInstance; setInstance can swap it, and because the
	   * constructor is protected a replacement has to be this class or a subclass.
	   */
	  protected static  YFS_Payment_TypeDBHome _instance = new YFS_Payment_TypeDBHome();
      public  static void setInstance(YFS_Payment_TypeDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Payment_TypeDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class load and registers whatever getInstance returns at that moment
		   // under the table code, so a later setInstance does not change the instance registered
		   // here.
		   setBaseDBHomeInstance("YFS_PAYMENT_TYPE",getInstance());
       }

    /**
     * Returned as-is by getSupportedTableTypes; the array is shared, so a caller that writes into
     * it changes what every later caller sees.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Extension point names passed to YFCExtensionPointRegistry; BEFORE points fire before the
     * statement text is built, AFTER points only once the statement has succeeded, and none fires
     * while DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Payment_TypeDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Payment_TypeDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Payment_TypeDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Payment_TypeDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Payment_TypeDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Payment_TypeDBHome.AFTER_DB_DELETE";
    /**
     * Null: this home names no default sort column of its own.
     */
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Payment_TypeDBHome(){
		  // Loads the serialized attribute map stored beside this class; getAttributeForColumnName
		  // and the flag indexes used throughout the read path come from it.
		  loadAttributes(YFS_Payment_TypeDBHome.class.getResourceAsStream("YFS_Payment_TypeAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string, so getWhereClauseNodeForMainTable labels its
   * node "YFS_PAYMENT_TYPE  YFS_PAYMENT_TYPE", with the code serving as the table's alias.
   */
  public String getTableCode() {
		return "YFS_PAYMENT_TYPE";
   }

  public String getTableName() {
	  return "YFS_PAYMENT_TYPE";
  }

  /**
   * Returns false; keys for this table are obtained from getKey in processKeyForInsert.
   */
  protected boolean isKeyRandomized() {
	  return false;
  }

	/**
	 * Hands out the shared static array rather than a copy.
	 */
	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a fresh one-element array on every call, so a caller may change it freely; the
      * single key attribute corresponds to the PAYMENT_TYPE_KEY column that every update and
      * delete WHERE clause ends with.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="PaymentTypeKey";
		  return keyList;
     }

          /**
           * Returns false for this entity.
           */
          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Payment_Type";
		}

      /**
       * Creates the entity through YFS_Payment_Type.newInstance; the getObjectFromRS methods cast
       * the result to YFS_Payment_TypeBase, so the instance returned must be of that type.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Payment_Type.newInstance(ctx);
      }

         /**
          * Element name used when one record is shown as XML; getListXMLName gives the name for a
          * list.
          */
         public String getXMLName( ) {
             return "PaymentType";
		 }

            public String getListXMLName( ) {
                return "PaymentTypeList";
	        }

          /**
           * This table is not a history table.
           */
          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends at most aMaxRows entities to objectlist, reading from the current cursor position of
     * rs onward.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The row-count test runs before rs.next, so with aMaxRows 2 the loop calls next
              // twice and stops without advancing a third row; keepGoing is tested after next, so
              // when add returns false one more row is still advanced before the loop ends.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names are read from the metadata once, on the first row, and reused for
			  // every later row of the same result set.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument form, which reads the column names from the metadata of rs.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Payment_Type)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // The entity is marked as not new, so updateRecursive later calls update rather than
		  // insert; when the context has an auditor it is added as a property change listener
		  // before the fields are filled.
		  YFS_Payment_TypeBase retVal = (YFS_Payment_TypeBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Payment_Type)retVal;
    }

    /**
     * Same as the two-argument form but takes column names already read, which getListFromRS
     * passes so the metadata is read once per result set.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Payment_TypeBase retVal = (YFS_Payment_TypeBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Payment_Type)retVal;
    }

    /**
     * Reads the column names from the metadata of rs on every call, then fills the given entity in
     * place.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * colNames is in column order, so list position i-1 matches JDBC index i; a column with no
     * attribute in the map is skipped, and a flag index with no case below is skipped as well
     * without being marked loaded.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Payment_TypeBase retVal=(YFS_Payment_TypeBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The switch is on the attribute's flag index, not on column position, so the cases
			// need not follow the SELECT order; index 44, the description, sits among the early
			// cases and is still matched by value.
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, which strips padding from fixed-width values; a SQL
				// NULL stays null through trim.
				case 0: retVal.payment_Type_Key = trim(rs.getString(i)); break;
				// Primitive long and double fields read a SQL NULL as 0, because no wasNull check
				// follows them.
				case 1: retVal.charge_Sequence  = rs.getLong(i); break;
				case 2: retVal.payment_Type_Group = trim(rs.getString(i)); break;
				case 3: retVal.valid_For_Return = trim(rs.getString(i)); break;
				case 4: retVal.payment_Type = trim(rs.getString(i)); break;
				case 5: retVal.refund_Requires_Fulfillment = trim(rs.getString(i)); break;
				case 6: retVal.refund_Item_Id = trim(rs.getString(i)); break;
				case 7: retVal.refund_Item_Uom = trim(rs.getString(i)); break;
				case 8: retVal.refund_Constraint_Operator = trim(rs.getString(i)); break;
				case 9: retVal.refund_Constraint_Value  = rs.getDouble(i); break;
				case 10: retVal.auth_Reversal_Strategy = trim(rs.getString(i)); break;
				case 11: retVal.default_For_Return = trim(rs.getString(i)); break;
				case 12: retVal.new_Refund_Payment_Type = trim(rs.getString(i)); break;
				case 13: retVal.refund_Constraint_Payment_Type = trim(rs.getString(i)); break;
				case 14: retVal.refund_Same_Account = trim(rs.getString(i)); break;
				case 15: retVal.has_Alt_Refund_Constraint = trim(rs.getString(i)); break;
				case 16: retVal.charge_Instead_Of_Auth = trim(rs.getString(i)); break;
				case 17: retVal.refund_Sequence  = rs.getLong(i); break;
				case 18: retVal.collect_External_Through_Ar = trim(rs.getString(i)); break;
				case 19: retVal.await_Info_On_New_Refund = trim(rs.getString(i)); break;
				// For the nullable wrapper fields wasNull turns a SQL NULL into null instead of
				// the 0.0 that getDouble returns.
				case 20: retVal.min_Wait_Time_For_Consol  = rs.getDouble(i); if (rs.wasNull()) retVal.min_Wait_Time_For_Consol = null; break;
				case 21: retVal.cash_Back_Limit  = rs.getDouble(i); if (rs.wasNull()) retVal.cash_Back_Limit = null; break;
				case 22: retVal.payment_Template_Type = trim(rs.getString(i)); break;
				case 23: retVal.organization_Code = trim(rs.getString(i)); break;
				case 24: retVal.organization_Key = trim(rs.getString(i)); break;
				case 25: retVal.new_Refund_Payment_Type_Key = trim(rs.getString(i)); break;
				case 26: retVal.refund_Constraint_Payment_Type_Key = trim(rs.getString(i)); break;
				case 44: retVal.payment_Type_Description = trim(rs.getString(i)); break;
				case 27: retVal.lockid  = rs.getLong(i); break;
				// Timestamps are wrapped into YTimestamp values before being stored on the entity.
				case 28: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 29: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 30: retVal.createuserid = trim(rs.getString(i)); break;
				case 31: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 32: retVal.createprogid = trim(rs.getString(i)); break;
				case 33: retVal.modifyprogid = trim(rs.getString(i)); break;
				case 34: retVal.charge_Consol_Allowed = trim(rs.getString(i)); break;
				case 35: retVal.use_Same_Authorization_Mutliple_Times = trim(rs.getString(i)); break;
				case 36: retVal.allow_Authorizations_To_Exceed_Settlement_Request = trim(rs.getString(i)); break;
				// Same wasNull handling as the double wrappers, applied to the two long wrapper
				// fields.
				case 37: retVal.authorization_Expiration_Hours  = rs.getLong(i); if (rs.wasNull()) retVal.authorization_Expiration_Hours = null; break;
				case 38: retVal.authorization_Reversal_Hours  = rs.getLong(i); if (rs.wasNull()) retVal.authorization_Reversal_Hours = null; break;
				case 39: retVal.charge_Up_To_Available = trim(rs.getString(i)); break;
				case 40: retVal.partial_Reversal_Supported = trim(rs.getString(i)); break;
				case 41: retVal.no_Processing_Required = trim(rs.getString(i)); break;
				case 42: retVal.zero_Amount_Authorization_Supported = trim(rs.getString(i)); break;
				case 43: retVal.voidable = trim(rs.getString(i)); break;
				default: continue;
			}
			// Each mapped field is marked in loadedFlags at its flag index, so the entity records
			// which columns this row actually supplied.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Upper-cases and interns each name, so a driver that reports payment_type_key still yields
 * PAYMENT_TYPE_KEY; a null name stays null and keeps its slot, so positions still line up with
 * JDBC indexes.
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
        * Builds the clause through getWhereClausePS and returns its readable text form.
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
	 * Returns "" in the same way as getExtendedWhereClause.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Produces the full parenthesised filter for element, in three parts: attribute conditions, an
     * optional Intersect group, then advanced conditions.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// Per-attribute conditions from element are joined with AND; the returned flag is used
		// below to decide whether an AND is needed before the Intersect group.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // An Intersect child adds its own OR-joined group, already in parentheses, and only
             // when that group is non-empty. With PaymentType set on element and two attributes on
             // Intersect, the result has the shape (PAYMENT_TYPE condition AND (first OR second)).
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced conditions are appended after the Intersect group.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The whole result is wrapped in one pair of parentheses so it can be combined with other
		// clauses; an element that yields no condition gives an empty builder rather than empty
		// parentheses.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Uses the same attribute conditions as getWhereClausePS but joins them with OR, with no
	 * Intersect or advanced part.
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
	 * Adds conditions for the attributes in column order, joining them with andOr. Each call
	 * receives the flag returned by the one before, and the last result is returned to
	 * getWhereClausePS, which treats true as meaning a condition is already in place.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Only this key call passes true as the last argument; every other call passes false.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Type_Key","PaymentTypeKey",element,andOr,"PAYMENT_TYPE_KEY",false,"null",false,notFirst,false,null,false,true);
		// Numeric attributes pass the type name long or double instead of String.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Charge_Sequence","ChargeSequence",element,andOr,"CHARGE_SEQUENCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Type_Group","PaymentTypeGroup",element,andOr,"PAYMENT_TYPE_GROUP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Valid_For_Return","ValidForReturn",element,andOr,"VALID_FOR_RETURN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Type","PaymentType",element,andOr,"PAYMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Refund_Requires_Fulfillment","RefundRequiresFulfillment",element,andOr,"REFUND_REQUIRES_FULFILLMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Refund_Item_Id","RefundItemID",element,andOr,"REFUND_ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Refund_Item_Uom","RefundItemUom",element,andOr,"REFUND_ITEM_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Refund_Constraint_Operator","RefundConstraintOperator",element,andOr,"REFUND_CONSTRAINT_OPERATOR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Refund_Constraint_Value","RefundConstraintValue",element,andOr,"REFUND_CONSTRAINT_VALUE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Auth_Reversal_Strategy","AuthorizationReversalStrategy",element,andOr,"AUTH_REVERSAL_STRATEGY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Default_For_Return","DefaultForReturn",element,andOr,"DEFAULT_FOR_RETURN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"New_Refund_Payment_Type","NewRefundPaymentType",element,andOr,"NEW_REFUND_PAYMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Refund_Constraint_Payment_Type","RefundConstraintPaymentType",element,andOr,"REFUND_CONSTRAINT_PAYMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Refund_Same_Account","RefundSameAccount",element,andOr,"REFUND_SAME_ACCOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Has_Alt_Refund_Constraint","HasAltRefundConstraint",element,andOr,"HAS_ALT_REFUND_CONSTRAINT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Charge_Instead_Of_Auth","ChargeInsteadOfAuth",element,andOr,"CHARGE_INSTEAD_OF_AUTH",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Refund_Sequence","RefundSequence",element,andOr,"REFUND_SEQUENCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Collect_External_Through_Ar","CollectExternalThroughAr",element,andOr,"COLLECT_EXTERNAL_THROUGH_AR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Await_Info_On_New_Refund","AwaitInfoOnNewRefund",element,andOr,"AWAIT_INFO_ON_NEW_REFUND",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Min_Wait_Time_For_Consol","MinWaitTimeForConsol",element,andOr,"MIN_WAIT_TIME_FOR_CONSOL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Cash_Back_Limit","CashBackLimit",element,andOr,"CASH_BACK_LIMIT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Template_Type","PaymentTemplateType",element,andOr,"PAYMENT_TEMPLATE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Key","OrganizationKey",element,andOr,"ORGANIZATION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"New_Refund_Payment_Type_Key","NewRefundPaymentTypeKey",element,andOr,"NEW_REFUND_PAYMENT_TYPE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Refund_Constraint_Payment_Type_Key","RefundConstraintPaymentTypeKey",element,andOr,"REFUND_CONSTRAINT_PAYMENT_TYPE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Type_Description","PaymentTypeDescription",element,andOr,"PAYMENT_TYPE_DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// Createts and Modifyts go through the date variant instead of the non-date one.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Charge_Consol_Allowed","ChargeConsolAllowed",element,andOr,"CHARGE_CONSOL_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Use_Same_Authorization_Mutliple_Times","UseSameAuthorizationMutlipleTimes",element,andOr,"USE_SAME_AUTHORIZATION_MUTLIPLE_TIMES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allow_Authorizations_To_Exceed_Settlement_Request","AllowAuthorizationsToExceedSettlementRequest",element,andOr,"ALLOW_AUTHORIZATIONS_TO_EXCEED_SETTLEMENT_REQUEST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Authorization_Expiration_Hours","AuthorizationExpirationHours",element,andOr,"AUTHORIZATION_EXPIRATION_HOURS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Authorization_Reversal_Hours","AuthorizationReversalHours",element,andOr,"AUTHORIZATION_REVERSAL_HOURS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Charge_Up_To_Available","ChargeUpToAvailable",element,andOr,"CHARGE_UP_TO_AVAILABLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Partial_Reversal_Supported","PartialReversalSupported",element,andOr,"PARTIAL_REVERSAL_SUPPORTED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"No_Processing_Required","NoProcessingRequired",element,andOr,"NO_PROCESSING_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Zero_Amount_Authorization_Supported","ZeroAmountAuthorizationSupported",element,andOr,"ZERO_AMOUNT_AUTHORIZATION_SUPPORTED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Voidable","Voidable",element,andOr,"VOIDABLE",false,"null",false,notFirst,false,null,false,false);
		return notFirst;
	}

	/**
	 * The table has no extended columns, so this returns an empty builder.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
		return new PLTQueryBuilder(this,false);
      }

	/**
	 * Returns an empty builder, like getExtendedWhereClausePS.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * With useQryBldr the node carries a prepared-statement builder; otherwise it carries the
	   * clause as rendered text. In both cases it is labelled with table name, two spaces and
	   * table code, and then receives the context and table name.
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
         * Returns the main-table node as built.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * Casts and forwards; a YFCEntity of any other type fails with ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Payment_TypeBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Payment_TypeBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		// A context already on the entity is kept; ctx is used only when none is present.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only a void key triggers generation, and then both timestamps are overwritten with the
	 * current database date. A caller-supplied key is kept together with whatever createts and
	 * modifyts it has, and setDBDates later fills those that are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Payment_TypeBase aDBObject) {
		if (isVoid(aDBObject.getPayment_Type_Key())) {
			aDBObject.setPayment_Type_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null strings with a single space, so these fields are not null when getInsertValues
	 * reads them. Primitive fields, the nullable number wrappers and the string fields from
	 * charge_Consol_Allowed onward are left as they are.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Payment_TypeBase obj) {
		if (obj.payment_Type_Key==null) obj.payment_Type_Key=" ";
		if (obj.payment_Type_Group==null) obj.payment_Type_Group=" ";
		if (obj.valid_For_Return==null) obj.valid_For_Return=" ";
		if (obj.payment_Type==null) obj.payment_Type=" ";
		if (obj.refund_Requires_Fulfillment==null) obj.refund_Requires_Fulfillment=" ";
		if (obj.refund_Item_Id==null) obj.refund_Item_Id=" ";
		if (obj.refund_Item_Uom==null) obj.refund_Item_Uom=" ";
		if (obj.refund_Constraint_Operator==null) obj.refund_Constraint_Operator=" ";
		if (obj.auth_Reversal_Strategy==null) obj.auth_Reversal_Strategy=" ";
		if (obj.default_For_Return==null) obj.default_For_Return=" ";
		if (obj.new_Refund_Payment_Type==null) obj.new_Refund_Payment_Type=" ";
		if (obj.refund_Constraint_Payment_Type==null) obj.refund_Constraint_Payment_Type=" ";
		if (obj.refund_Same_Account==null) obj.refund_Same_Account=" ";
		if (obj.has_Alt_Refund_Constraint==null) obj.has_Alt_Refund_Constraint=" ";
		if (obj.charge_Instead_Of_Auth==null) obj.charge_Instead_Of_Auth=" ";
		if (obj.collect_External_Through_Ar==null) obj.collect_External_Through_Ar=" ";
		if (obj.await_Info_On_New_Refund==null) obj.await_Info_On_New_Refund=" ";
		if (obj.payment_Template_Type==null) obj.payment_Template_Type=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.organization_Key==null) obj.organization_Key=" ";
		if (obj.new_Refund_Payment_Type_Key==null) obj.new_Refund_Payment_Type_Key=" ";
		if (obj.refund_Constraint_Payment_Type_Key==null) obj.refund_Constraint_Payment_Type_Key=" ";
		if (obj.payment_Type_Description==null) obj.payment_Type_Description=" ";
		// Missing timestamps take the database date from the context rather than the local clock.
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
	 * The steps run in this order: history check, housekeeping and defaults, BEFORE extensions,
	 * then the statement. Extensions therefore see the filled fields and can still change values
	 * before they are bound.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Payment_TypeBase aDBObject) throws  YFCDBException {
		// Throws YCP0440 before the entity is touched when suppressHistory reports the insert as
		// suppressed.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Payment_TypeDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Payment_TypeDBHome.insert");
		// The log text is built before execution; if it comes back null, it is built again in the
		// catch with the second argument true, so the thrown exception still carries the
		// statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// Exactly one row must be inserted; any other count raises YFC0011 with the statement text
		// attached.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// These flag resets run only after a successful insert; a failure skips them.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // An SQLException is translated through getYFCException using the database
			        // type and table code.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer is closed and the statement released whether or not the insert succeeded.
			endTimer("YFS_Payment_TypeDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// The AFTER extensions run only when nothing above has thrown.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Payment_TypeDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Payment_TypeBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.payment_Type_Key, false));
		values.add(Long.valueOf(aDBObject.charge_Sequence));
		values.add(fixDBStringForPS(aDBObject.payment_Type_Group, false));
		values.add(fixDBStringForPS(aDBObject.valid_For_Return, false));
		values.add(fixDBStringForPS(aDBObject.payment_Type, false));
		values.add(fixDBStringForPS(aDBObject.refund_Requires_Fulfillment, false));
		values.add(fixDBStringForPS(aDBObject.refund_Item_Id, false));
		values.add(fixDBStringForPS(aDBObject.refund_Item_Uom, false));
		values.add(fixDBStringForPS(aDBObject.refund_Constraint_Operator, false));
		// Rounded by YFCDoubleUtils.roundOff to four decimal places before binding; update applies
		// the same rounding.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.refund_Constraint_Value,4)));
		values.add(fixDBStringForPS(aDBObject.auth_Reversal_Strategy, false));
		values.add(fixDBStringForPS(aDBObject.default_For_Return, false));
		values.add(fixDBStringForPS(aDBObject.new_Refund_Payment_Type, false));
		values.add(fixDBStringForPS(aDBObject.refund_Constraint_Payment_Type, false));
		values.add(fixDBStringForPS(aDBObject.refund_Same_Account, false));
		values.add(fixDBStringForPS(aDBObject.has_Alt_Refund_Constraint, false));
		values.add(fixDBStringForPS(aDBObject.charge_Instead_Of_Auth, false));
		values.add(Long.valueOf(aDBObject.refund_Sequence));
		values.add(fixDBStringForPS(aDBObject.collect_External_Through_Ar, false));
		values.add(fixDBStringForPS(aDBObject.await_Info_On_New_Refund, false));
		// The nullable wrappers and the later flag strings are added as they are, without
		// fixDBStringForPS.
		values.add(aDBObject.min_Wait_Time_For_Consol);
		values.add(aDBObject.cash_Back_Limit);
		values.add(fixDBStringForPS(aDBObject.payment_Template_Type, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.organization_Key, false));
		values.add(fixDBStringForPS(aDBObject.new_Refund_Payment_Type_Key, false));
		values.add(fixDBStringForPS(aDBObject.refund_Constraint_Payment_Type_Key, false));
		values.add(fixDBStringForPS(aDBObject.payment_Type_Description, false));
		values.add(Long.valueOf(aDBObject.lockid));
		// createts and modifyts pass through toDBTimestamp.
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		values.add(aDBObject.charge_Consol_Allowed);
		values.add(aDBObject.use_Same_Authorization_Mutliple_Times);
		values.add(aDBObject.allow_Authorizations_To_Exceed_Settlement_Request);
		values.add(aDBObject.authorization_Expiration_Hours);
		values.add(aDBObject.authorization_Reversal_Hours);
		values.add(aDBObject.charge_Up_To_Available);
		values.add(aDBObject.partial_Reversal_Supported);
		values.add(aDBObject.no_Processing_Required);
		values.add(aDBObject.zero_Amount_Authorization_Supported);
		values.add(aDBObject.voidable);
		return values;
	}

	/**
	 * Builds log text only. Each String or Date value, java.sql.Timestamp included, is wrapped in
	 * single quotes, and every other value, null included, is printed with String.valueOf. A key
	 * ABC and charge sequence 5 therefore start the list as ( 'ABC',5, ... ).
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(PAYMENT_TYPE_KEY,CHARGE_SEQUENCE,PAYMENT_TYPE_GROUP,VALID_FOR_RETURN,PAYMENT_TYPE,REFUND_REQUIRES_FULFILLMENT,REFUND_ITEM_ID,REFUND_ITEM_UOM,REFUND_CONSTRAINT_OPERATOR,REFUND_CONSTRAINT_VALUE,AUTH_REVERSAL_STRATEGY,DEFAULT_FOR_RETURN,NEW_REFUND_PAYMENT_TYPE,REFUND_CONSTRAINT_PAYMENT_TYPE,REFUND_SAME_ACCOUNT,HAS_ALT_REFUND_CONSTRAINT,CHARGE_INSTEAD_OF_AUTH,REFUND_SEQUENCE,COLLECT_EXTERNAL_THROUGH_AR,AWAIT_INFO_ON_NEW_REFUND,MIN_WAIT_TIME_FOR_CONSOL,CASH_BACK_LIMIT,PAYMENT_TEMPLATE_TYPE,ORGANIZATION_CODE,ORGANIZATION_KEY,NEW_REFUND_PAYMENT_TYPE_KEY,REFUND_CONSTRAINT_PAYMENT_TYPE_KEY,PAYMENT_TYPE_DESCRIPTION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,CHARGE_CONSOL_ALLOWED,USE_SAME_AUTHORIZATION_MUTLIPLE_TIMES,ALLOW_AUTHORIZATIONS_TO_EXCEED_SETTLEMENT_REQUEST,AUTHORIZATION_EXPIRATION_HOURS,AUTHORIZATION_REVERSAL_HOURS,CHARGE_UP_TO_AVAILABLE,PARTIAL_REVERSAL_SUPPORTED,NO_PROCESSING_REQUIRED,ZERO_AMOUNT_AUTHORIZATION_SUPPORTED,VOIDABLE) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Payment_TypeBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The column list must stay in the order of getInsertValues because values are bound by
	 * position; both hold 45 entries.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(PAYMENT_TYPE_KEY,CHARGE_SEQUENCE,PAYMENT_TYPE_GROUP,VALID_FOR_RETURN,PAYMENT_TYPE,REFUND_REQUIRES_FULFILLMENT,REFUND_ITEM_ID,REFUND_ITEM_UOM,REFUND_CONSTRAINT_OPERATOR,REFUND_CONSTRAINT_VALUE,AUTH_REVERSAL_STRATEGY,DEFAULT_FOR_RETURN,NEW_REFUND_PAYMENT_TYPE,REFUND_CONSTRAINT_PAYMENT_TYPE,REFUND_SAME_ACCOUNT,HAS_ALT_REFUND_CONSTRAINT,CHARGE_INSTEAD_OF_AUTH,REFUND_SEQUENCE,COLLECT_EXTERNAL_THROUGH_AR,AWAIT_INFO_ON_NEW_REFUND,MIN_WAIT_TIME_FOR_CONSOL,CASH_BACK_LIMIT,PAYMENT_TEMPLATE_TYPE,ORGANIZATION_CODE,ORGANIZATION_KEY,NEW_REFUND_PAYMENT_TYPE_KEY,REFUND_CONSTRAINT_PAYMENT_TYPE_KEY,PAYMENT_TYPE_DESCRIPTION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,CHARGE_CONSOL_ALLOWED,USE_SAME_AUTHORIZATION_MUTLIPLE_TIMES,ALLOW_AUTHORIZATIONS_TO_EXCEED_SETTLEMENT_REQUEST,AUTHORIZATION_EXPIRATION_HOURS,AUTHORIZATION_REVERSAL_HOURS,CHARGE_UP_TO_AVAILABLE,PARTIAL_REVERSAL_SUPPORTED,NO_PROCESSING_REQUIRED,ZERO_AMOUNT_AUTHORIZATION_SUPPORTED,VOIDABLE) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same insert text that insertNoKeyGen uses, for callers that bind the values
	 * themselves.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Flag indexes 30 to 33 are createuserid, modifyuserid, createprogid and modifyprogid,
     * matching the cases in getObjectFromRS. Each id is taken from the context unless its flag is
     * set and its value is non-void, so a caller-set id survives but a blank one is replaced.
     * lockid always starts at 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Payment_TypeBase aDBObject) {
		   setDBDates(ctx, aDBObject);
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
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults, so setDefaults only fills an id that the context left
     * null.
     */
    private void preInsert(YFCDBContext ctx, YFS_Payment_TypeBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Prepares the entity for a batch insert with the same key, housekeeping and default steps as
     * a single insert; no suppressHistory check or extension call happens here.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Payment_TypeBase aDBObject = (YFS_Payment_TypeBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds every insert value by position, passing null instead of a context to
         * setObjectsIntoPS.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Payment_TypeBase) entity));
    }

       	/**
       	 * Fills only null timestamps, so values already set by processKeyForInsert or by the
       	 * caller are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Payment_TypeBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress stops re-entry, so a cycle, such as a payment type whose new refund
         * payment type points back to it, returns at once on the second visit. The flag is cleared
         * in finally, even when a save throws.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Payment_TypeBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// Related entities are saved first, so their keys exist before they are copied into
			// this entity's key fields.
			if (obj.newRefundPaymentType != null) {
				obj.newRefundPaymentType.updateRecursive();
				obj.setNew_Refund_Payment_Type_Key(obj.newRefundPaymentType.getPayment_Type_Key());
			}
			if (obj.refundConstraintPaymentType != null) {
				obj.refundConstraintPaymentType.updateRecursive();
				obj.setRefund_Constraint_Payment_Type_Key(obj.refundConstraintPaymentType.getPayment_Type_Key());
			}
			if (obj.organization != null) {
				obj.organization.updateRecursive();
				obj.setOrganization_Key(obj.organization.getOrganization_Key());
			}
        		// A new record always gets ctx and is inserted; an existing one keeps any context
        		// it already has and is updated.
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
     * Casts and forwards; another entity type fails with ClassCastException.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Payment_TypeBase) aDBObject);
      }

    /**
     * Sets ctx only when the entity has none, then updates with a lock value derived from the
     * current lockid.
     */
    public void update(YFCDBContext ctx,YFS_Payment_TypeBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * The suppressHistory check comes first and throws YCP0441 even for an unchanged entity;
       * after it, a null or unchanged entity causes no SQL and no extension calls.
       */
      final void update(YFCDBContext ctx,YFS_Payment_TypeBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify fields are set from the context before the SET clause is built, so these are
	    // the values that get written.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Payment_TypeDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic check; otherwise the WHERE clause requires
			// the stored LOCKID to equal the entity's current lockid.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock value is newLockid when given, otherwise getNextLockId applied to the
			// current lockid.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Only flagged columns go into SET, each prefixed with a comma that deleteCharAt(0)
			// later removes from the first. Primitive fields are written whenever flagged; object
			// fields also need a non-null value, so a flagged field holding null is not written.
			if(aDBObject.flags.get(1)) {
				updclause.append(",CHARGE_SEQUENCE = ? "); values.add(Long.valueOf(aDBObject.charge_Sequence));
			}
			if(aDBObject.flags.get(2) && aDBObject.payment_Type_Group!=null) {
				updclause.append(",PAYMENT_TYPE_GROUP = ? "); values.add(fixDBStringForPS(aDBObject.payment_Type_Group,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.valid_For_Return!=null) {
				updclause.append(",VALID_FOR_RETURN = ? "); values.add(fixDBStringForPS(aDBObject.valid_For_Return,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.payment_Type!=null) {
				updclause.append(",PAYMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.payment_Type,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.refund_Requires_Fulfillment!=null) {
				updclause.append(",REFUND_REQUIRES_FULFILLMENT = ? "); values.add(fixDBStringForPS(aDBObject.refund_Requires_Fulfillment,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.refund_Item_Id!=null) {
				updclause.append(",REFUND_ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.refund_Item_Id,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.refund_Item_Uom!=null) {
				updclause.append(",REFUND_ITEM_UOM = ? "); values.add(fixDBStringForPS(aDBObject.refund_Item_Uom,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.refund_Constraint_Operator!=null) {
				updclause.append(",REFUND_CONSTRAINT_OPERATOR = ? "); values.add(fixDBStringForPS(aDBObject.refund_Constraint_Operator,false));
			}
			if(aDBObject.flags.get(9)) {
				// Same four-place rounding as in getInsertValues.
				updclause.append(",REFUND_CONSTRAINT_VALUE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.refund_Constraint_Value,4)));
			}
			if(aDBObject.flags.get(10) && aDBObject.auth_Reversal_Strategy!=null) {
				updclause.append(",AUTH_REVERSAL_STRATEGY = ? "); values.add(fixDBStringForPS(aDBObject.auth_Reversal_Strategy,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.default_For_Return!=null) {
				updclause.append(",DEFAULT_FOR_RETURN = ? "); values.add(fixDBStringForPS(aDBObject.default_For_Return,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.new_Refund_Payment_Type!=null) {
				updclause.append(",NEW_REFUND_PAYMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.new_Refund_Payment_Type,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.refund_Constraint_Payment_Type!=null) {
				updclause.append(",REFUND_CONSTRAINT_PAYMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.refund_Constraint_Payment_Type,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.refund_Same_Account!=null) {
				updclause.append(",REFUND_SAME_ACCOUNT = ? "); values.add(fixDBStringForPS(aDBObject.refund_Same_Account,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.has_Alt_Refund_Constraint!=null) {
				updclause.append(",HAS_ALT_REFUND_CONSTRAINT = ? "); values.add(fixDBStringForPS(aDBObject.has_Alt_Refund_Constraint,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.charge_Instead_Of_Auth!=null) {
				updclause.append(",CHARGE_INSTEAD_OF_AUTH = ? "); values.add(fixDBStringForPS(aDBObject.charge_Instead_Of_Auth,false));
			}
			if(aDBObject.flags.get(17)) {
				updclause.append(",REFUND_SEQUENCE = ? "); values.add(Long.valueOf(aDBObject.refund_Sequence));
			}
			if(aDBObject.flags.get(18) && aDBObject.collect_External_Through_Ar!=null) {
				updclause.append(",COLLECT_EXTERNAL_THROUGH_AR = ? "); values.add(fixDBStringForPS(aDBObject.collect_External_Through_Ar,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.await_Info_On_New_Refund!=null) {
				updclause.append(",AWAIT_INFO_ON_NEW_REFUND = ? "); values.add(fixDBStringForPS(aDBObject.await_Info_On_New_Refund,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.min_Wait_Time_For_Consol!=null) {
				updclause.append(",MIN_WAIT_TIME_FOR_CONSOL = ? "); values.add(aDBObject.min_Wait_Time_For_Consol);
			}
			if(aDBObject.flags.get(21) && aDBObject.cash_Back_Limit!=null) {
				updclause.append(",CASH_BACK_LIMIT = ? "); values.add(aDBObject.cash_Back_Limit);
			}
			if(aDBObject.flags.get(22) && aDBObject.payment_Template_Type!=null) {
				updclause.append(",PAYMENT_TEMPLATE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.payment_Template_Type,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.organization_Key!=null) {
				updclause.append(",ORGANIZATION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.organization_Key,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.new_Refund_Payment_Type_Key!=null) {
				updclause.append(",NEW_REFUND_PAYMENT_TYPE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.new_Refund_Payment_Type_Key,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.refund_Constraint_Payment_Type_Key!=null) {
				updclause.append(",REFUND_CONSTRAINT_PAYMENT_TYPE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.refund_Constraint_Payment_Type_Key,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.charge_Consol_Allowed!=null) {
				updclause.append(",CHARGE_CONSOL_ALLOWED = ? "); values.add(aDBObject.charge_Consol_Allowed);
			}
			if(aDBObject.flags.get(35) && aDBObject.use_Same_Authorization_Mutliple_Times!=null) {
				updclause.append(",USE_SAME_AUTHORIZATION_MUTLIPLE_TIMES = ? "); values.add(aDBObject.use_Same_Authorization_Mutliple_Times);
			}
			if(aDBObject.flags.get(36) && aDBObject.allow_Authorizations_To_Exceed_Settlement_Request!=null) {
				updclause.append(",ALLOW_AUTHORIZATIONS_TO_EXCEED_SETTLEMENT_REQUEST = ? "); values.add(aDBObject.allow_Authorizations_To_Exceed_Settlement_Request);
			}
			if(aDBObject.flags.get(37) && aDBObject.authorization_Expiration_Hours!=null) {
				updclause.append(",AUTHORIZATION_EXPIRATION_HOURS = ? "); values.add(aDBObject.authorization_Expiration_Hours);
			}
			if(aDBObject.flags.get(38) && aDBObject.authorization_Reversal_Hours!=null) {
				updclause.append(",AUTHORIZATION_REVERSAL_HOURS = ? "); values.add(aDBObject.authorization_Reversal_Hours);
			}
			if(aDBObject.flags.get(39) && aDBObject.charge_Up_To_Available!=null) {
				updclause.append(",CHARGE_UP_TO_AVAILABLE = ? "); values.add(aDBObject.charge_Up_To_Available);
			}
			if(aDBObject.flags.get(40) && aDBObject.partial_Reversal_Supported!=null) {
				updclause.append(",PARTIAL_REVERSAL_SUPPORTED = ? "); values.add(aDBObject.partial_Reversal_Supported);
			}
			if(aDBObject.flags.get(41) && aDBObject.no_Processing_Required!=null) {
				updclause.append(",NO_PROCESSING_REQUIRED = ? "); values.add(aDBObject.no_Processing_Required);
			}
			if(aDBObject.flags.get(42) && aDBObject.zero_Amount_Authorization_Supported!=null) {
				updclause.append(",ZERO_AMOUNT_AUTHORIZATION_SUPPORTED = ? "); values.add(aDBObject.zero_Amount_Authorization_Supported);
			}
			if(aDBObject.flags.get(43) && aDBObject.voidable!=null) {
				updclause.append(",VOIDABLE = ? "); values.add(aDBObject.voidable);
			}
			if(aDBObject.flags.get(44) && aDBObject.payment_Type_Description!=null) {
				updclause.append(",PAYMENT_TYPE_DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.payment_Type_Description,false));
			}
			// LOCKID is always set, so the SET clause is never empty even when no data field is
			// flagged.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// Neither PAYMENT_TYPE_KEY nor any create field appears in SET.
			if(aDBObject.flags.get(29) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(31) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// With only PAYMENT_TYPE flagged and a lockid of 3, the text becomes update ...
		// YFS_PAYMENT_TYPE  set PAYMENT_TYPE = ? ,LOCKID = ? , followed by any flagged modify
		// columns, then WHERE  LOCKID = ?  AND PAYMENT_TYPE_KEY= ?.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("PAYMENT_TYPE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Payment_TypeDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// After the SET values come the old lockid, when checked, and then the key;
			// aDBObject.lockid still holds the old value here because the new one is stored only
			// after success.
			int paramIndex = values.size() + 1;
			// fireLockIdChange receives the new lock value before the statement runs.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.payment_Type_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Any count other than one raises YFC0009; zero rows results, for example, when the
			// stored LOCKID no longer equals the entity's lockid or the row is gone.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// The entity takes the new lock value only after exactly one row was updated.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Payment_TypeDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// AFTER update extensions run only after a successful update of a changed entity.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Payment_TypeDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Payment_TypeBase) aDBObject);
	}

    /**
     * Sets ctx only when none is present, and runs the beforeDelete data security extensions
     * before the three-argument delete.
     */
    public void delete(YFCDBContext ctx,YFS_Payment_TypeBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Payment_TypeBase aDBObject,boolean bDeleteHangoff) {
		// The key always identifies the row; as in update, LOCKID is added when the entity's
		// lockid is not -1.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// The history check runs before the BEFORE extensions, so a suppressed delete throws
		// YCP0442 without invoking them.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Payment_TypeDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("PAYMENT_TYPE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Payment_TypeDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Binding follows the text: lockid first when checked, then the key.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.payment_Type_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Exactly one row must be deleted; otherwise YFC0010 is raised.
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
			endTimer("YFS_Payment_TypeDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// AFTER delete extensions run only when the delete succeeded.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Payment_TypeDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder and returns the count, with no check on how many rows
	 * were removed. The builder is cloned first, so the data security extensions work on the clone
	 * and leave the caller's builder untouched. When the builder is void the statement has no
	 * WHERE clause and covers the whole table. No BEFORE or AFTER delete extension point fires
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
		// The history check runs after the text is built but before anything is prepared or
		// executed.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Payment_TypeDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			// Values are bound only when a clause was appended, so the parameters match the
			// placeholders in the text.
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
			endTimer("YFS_Payment_TypeDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Sets ctx only when none is present and deletes through the entity itself; nothing here
     * deletes related entities.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Payment_TypeBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * This home keeps no cached data, so there is nothing to clear.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-preserving trim used for every string column read in getObjectFromRS.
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
