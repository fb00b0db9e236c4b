/*
 * Maps YFS_PAYMENT_RULE rows to YFS_Payment_RuleBase entities and back, keyed by PAYMENT_RULE_KEY.
 * Reads go through getObjectFromRS, which matches each result-set column to an attribute from a
 * serialized map and uses its flag index to pick the field and set its loaded bit. Writes follow a
 * fixed order: the entity method fires its extension point, the home stamps housekeeping fields,
 * DB-level extensions run unless DISABLE_EXTENSIONS is set, and then SQL runs that must touch
 * exactly one row. Update and delete add a LOCKID condition unless the entity's lockid is -1, and
 * update writes only dirty columns.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Payment_Rule;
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

/**
 * Data-access home for the YFS_PAYMENT_RULE table. It maps result-set rows onto YFS_Payment_Rule entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Payment_RuleDBHome extends YFCEntityDBHome<YFS_Payment_Rule, YFS_Payment_RuleBase>{

	  /**
	   * The constructor loads the attribute map, so it must find its resource before the static
	   * block below registers this instance under the table code.
	   */
	  protected static  YFS_Payment_RuleDBHome _instance = new YFS_Payment_RuleDBHome();
      public  static void setInstance(YFS_Payment_RuleDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Payment_RuleDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_PAYMENT_RULE",getInstance());
       }

    /**
     * Declares YFS_PAYMENT_RULE as a TRANSACTION table; the array is shared, so callers of
     * getSupportedTableTypes receive this same instance.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * DB-level extension points, fired inside insertNoKeyGen, update and delete. All of them are
     * skipped when DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Payment_RuleDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Payment_RuleDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Payment_RuleDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Payment_RuleDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Payment_RuleDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Payment_RuleDBHome.AFTER_DB_DELETE";
    /**
     * Null means this home supplies no default ordering for list queries.
     */
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Payment_RuleDBHome(){
		  // The serialized map sits next to this class on the classpath and supplies each
		  // attribute's name, data type and flag index. getObjectFromRS, setAttributes and
		  // writeXML all depend on those indexes matching the bits the entity uses.
		  loadAttributes(YFS_Payment_RuleDBHome.class.getResourceAsStream("YFS_Payment_RuleAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_PAYMENT_RULE";
   }

  public String getTableName() {
	  return "YFS_PAYMENT_RULE";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  // A single-column key; update and delete bind it as the last parameter of their WHERE
		  // clause.
		  keyList[0]="PaymentRuleKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Payment_Rule";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			// Delegates to the entity's factory, so rows are built as YFS_Payment_RuleImpl, marked
			// new and bound to ctx. Readers then clear the new-record mark.
			return YFS_Payment_Rule.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "PaymentRule";
		 }

            public String getListXMLName( ) {
                return "PaymentRuleList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The row limit is tested first, so once aMaxRows rows are read rs.next is not
              // called again. For example, with aMaxRows 2 and five rows, two entities are added.
              // keepGoing is tested after rs.next, so when the list refuses an entity the cursor
              // has already moved one row further.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                // Column names come from the metadata once, on the first row, and are reused for
                // the rest.
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		// forUpdate plays no part here; the row is mapped the same way either way.
		YFCEntity retVal= (YFS_Payment_Rule)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Payment_RuleBase retVal = (YFS_Payment_RuleBase) newEntityInstance(ctx);
		  // Marking the entity as existing makes its getters lazy-load any column this result set
		  // lacks.
		  retVal.setNewRecord(false);
          // The auditor is attached before the fields are filled, but filling assigns fields
          // directly without firing events, so it hears only later setter changes.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Payment_Rule)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Payment_RuleBase retVal = (YFS_Payment_RuleBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Payment_Rule)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the column list from the metadata on every call; the list-based overload avoids
		   // this for multi-row reads.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Payment_RuleBase retVal=(YFS_Payment_RuleBase)o;
		for (int i=1;i<=colNames.size();i++){
			// Columns are matched by their uppercased names from getColumns. A column with no
			// attribute, or an index the switch does not handle, is skipped and leaves its loaded
			// bit clear.
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				case 0: retVal.payment_Rule_Key = trim(rs.getString(i)); break;
				case 21: retVal.organization_Code = trim(rs.getString(i)); break;
				case 22: retVal.payment_Rule_Id = trim(rs.getString(i)); break;
				case 1: retVal.interface_Time = trim(rs.getString(i)); break;
				case 2: retVal.collect_External_Through_Ar = trim(rs.getString(i)); break;
				case 3: retVal.auth_Required_Before_Schedule = trim(rs.getString(i)); break;
				case 4: retVal.postpone_Reauthorization = trim(rs.getString(i)); break;
				case 5: retVal.customer_Account_Maintained_Internally = trim(rs.getString(i)); break;
				case 6: retVal.merchant_Id = trim(rs.getString(i)); break;
				case 7: retVal.financial_Handling_Required = trim(rs.getString(i)); break;
				// getLong returns 0 for SQL NULL, so a null numeric column reads as 0.
				case 8: retVal.reauth_Hours_Before_Appt  = rs.getLong(i); break;
				case 9: retVal.reauth_Hours_Before_Release  = rs.getLong(i); break;
				case 10: retVal.ignore_Payment_Status_For_Purge = trim(rs.getString(i)); break;
				case 11: retVal.externally_Requested_Auth = trim(rs.getString(i)); break;
				case 12: retVal.deferred_Credit_On_Return_Required = trim(rs.getString(i)); break;
				case 13: retVal.allow_Refund_From_Hold_Amount = trim(rs.getString(i)); break;
				case 14: retVal.lockid  = rs.getLong(i); break;
				case 15: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 16: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 17: retVal.createuserid = trim(rs.getString(i)); break;
				case 18: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 19: retVal.createprogid = trim(rs.getString(i)); break;
				case 20: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// The loaded bit is set only for columns actually assigned; loadField uses it to
			// decide whether a getter must call loadRest.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Names are uppercased so attribute lookup does not depend on driver case; a null
			// column name is kept as null in its position, so list indexes still match result-set
			// columns.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       public String getWhereClause(YFCElement element,String tableCode) {
		// The same conditions as getWhereClausePS, rendered as readable text instead of a bound
		// builder.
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

    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// Field conditions are joined with AND. notFirst says whether any was added, so an
		// Intersect group is prefixed with AND only when something precedes it.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			// The Intersect child's conditions are joined with OR and wrapped in their own
			// parentheses. For example, PaymentRuleKey and MerchantId on the element, plus an
			// Intersect naming two columns, give roughly (key AND merchant AND (colA OR colB)).
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // Parentheses are added only when some condition exists; otherwise an empty builder is
		  // returned, which callers can recognise with hasQueryAdded.
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// Same per-field conditions as the main clause, joined with OR.
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Each call receives the running notFirst so it knows whether to prefix andOr, and returns
		// the updated value. The chain follows the insert column order with every table column
		// listed, and fields absent from the element add nothing.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Rule_Key","PaymentRuleKey",element,andOr,"PAYMENT_RULE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Rule_Id","PaymentRuleId",element,andOr,"PAYMENT_RULE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Interface_Time","InterfaceTime",element,andOr,"INTERFACE_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Collect_External_Through_Ar","CollectExternalThroughAr",element,andOr,"COLLECT_EXTERNAL_THROUGH_AR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Auth_Required_Before_Schedule","AuthRequiredBeforeSchedule",element,andOr,"AUTH_REQUIRED_BEFORE_SCHEDULE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Postpone_Reauthorization","PostponeReauthorization",element,andOr,"POSTPONE_REAUTHORIZATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Account_Maintained_Internally","CustomerAccountMaintainedInternally",element,andOr,"CUSTOMER_ACCOUNT_MAINTAINED_INTERNALLY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Merchant_Id","MerchantId",element,andOr,"MERCHANT_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Financial_Handling_Required","FinancialHandlingRequired",element,andOr,"FINANCIAL_HANDLING_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Reauth_Hours_Before_Appt","ReauthHoursBeforeAppt",element,andOr,"REAUTH_HOURS_BEFORE_APPT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Reauth_Hours_Before_Release","ReauthHoursBeforeRelease",element,andOr,"REAUTH_HOURS_BEFORE_RELEASE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ignore_Payment_Status_For_Purge","IgnorePaymentStatusForPurge",element,andOr,"IGNORE_PAYMENT_STATUS_FOR_PURGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Externally_Requested_Auth","ExternallyRequestedAuth",element,andOr,"EXTERNALLY_REQUESTED_AUTH",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Deferred_Credit_On_Return_Required","DeferredCreditOnReturnRequired",element,andOr,"DEFERRED_CREDIT_ON_RETURN_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allow_Refund_From_Hold_Amount","AllowRefundFromHoldAmount",element,andOr,"ALLOW_REFUND_FROM_HOLD_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// Timestamp columns use the date helper instead of the non-date one.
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

	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		// useQryBldr picks between a bound builder and plain where-clause text; both nodes name
		// the table followed by two spaces and the table code.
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

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 // Casts and forwards; a non-rule entity fails with ClassCastException here.
		 insert(ctx,(YFS_Payment_RuleBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Payment_RuleBase aDBObject) throws  YFCDBException {
		// A key and both timestamps are filled in when the caller left the key void. The entity's
		// insertNoKeyGen then runs the data-security hook and comes back to this home's
		// insertNoKeyGen for the SQL.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,YFS_Payment_RuleBase aDBObject) {
		// Only a void key triggers generation, and the timestamps are set only in that branch.
		// When a caller supplies the key, null dates are filled later by setDBDates during
		// preInsert.
		if (isVoid(aDBObject.getPayment_Rule_Key())) {
			aDBObject.setPayment_Rule_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	protected void setDefaults(YFCDBContext ctx, YFS_Payment_RuleBase obj) {
		// Runs after housekeeping, so it only fills what is still null. Every String column gets a
		// single space, and null timestamps get the context's DB date; long columns already
		// default to 0.
		if (obj.payment_Rule_Key==null) obj.payment_Rule_Key=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.payment_Rule_Id==null) obj.payment_Rule_Id=" ";
		if (obj.interface_Time==null) obj.interface_Time=" ";
		if (obj.collect_External_Through_Ar==null) obj.collect_External_Through_Ar=" ";
		if (obj.auth_Required_Before_Schedule==null) obj.auth_Required_Before_Schedule=" ";
		if (obj.postpone_Reauthorization==null) obj.postpone_Reauthorization=" ";
		if (obj.customer_Account_Maintained_Internally==null) obj.customer_Account_Maintained_Internally=" ";
		if (obj.merchant_Id==null) obj.merchant_Id=" ";
		if (obj.financial_Handling_Required==null) obj.financial_Handling_Required=" ";
		if (obj.ignore_Payment_Status_For_Purge==null) obj.ignore_Payment_Status_For_Purge=" ";
		if (obj.externally_Requested_Auth==null) obj.externally_Requested_Auth=" ";
		if (obj.deferred_Credit_On_Return_Required==null) obj.deferred_Credit_On_Return_Required=" ";
		if (obj.allow_Refund_From_Hold_Amount==null) obj.allow_Refund_From_Hold_Amount=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YFS_Payment_RuleBase aDBObject) throws  YFCDBException {
		// Inserts are refused with YCP0440 when suppressHistory says so for this context, before
		// any fields are stamped.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Payment_RuleDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		// The log text is built before execution with false; if that yields null and the insert
		// fails, it is rebuilt with true so the exception carries a statement.
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Payment_RuleDBHome.insert");
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Anything other than exactly one inserted row raises YFC0011 with the statement text
		// attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Dirty bits are cleared only after a successful insert, so a failed insert leaves the
		// entity's change state as it was.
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
			endTimer("YFS_Payment_RuleDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							// Runs only when the insert succeeded, since every failure above
							// throws first.
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Payment_RuleDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Payment_RuleBase aDBObject) {
		// Must stay in step with the column lists of getSQLLogForInsertNoKeyGen and
		// getInsertPreparedStatementString: 23 values for 23 columns, with the key first and
		// MODIFYPROGID last.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.payment_Rule_Key, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.payment_Rule_Id, false));
		values.add(fixDBStringForPS(aDBObject.interface_Time, false));
		values.add(fixDBStringForPS(aDBObject.collect_External_Through_Ar, false));
		values.add(fixDBStringForPS(aDBObject.auth_Required_Before_Schedule, false));
		values.add(fixDBStringForPS(aDBObject.postpone_Reauthorization, false));
		values.add(fixDBStringForPS(aDBObject.customer_Account_Maintained_Internally, false));
		values.add(fixDBStringForPS(aDBObject.merchant_Id, false));
		values.add(fixDBStringForPS(aDBObject.financial_Handling_Required, false));
		values.add(Long.valueOf(aDBObject.reauth_Hours_Before_Appt));
		values.add(Long.valueOf(aDBObject.reauth_Hours_Before_Release));
		values.add(fixDBStringForPS(aDBObject.ignore_Payment_Status_For_Purge, false));
		values.add(fixDBStringForPS(aDBObject.externally_Requested_Auth, false));
		values.add(fixDBStringForPS(aDBObject.deferred_Credit_On_Return_Required, false));
		values.add(fixDBStringForPS(aDBObject.allow_Refund_From_Hold_Amount, false));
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
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(PAYMENT_RULE_KEY,ORGANIZATION_CODE,PAYMENT_RULE_ID,INTERFACE_TIME,COLLECT_EXTERNAL_THROUGH_AR,AUTH_REQUIRED_BEFORE_SCHEDULE,POSTPONE_REAUTHORIZATION,CUSTOMER_ACCOUNT_MAINTAINED_INTERNALLY,MERCHANT_ID,FINANCIAL_HANDLING_REQUIRED,REAUTH_HOURS_BEFORE_APPT,REAUTH_HOURS_BEFORE_RELEASE,IGNORE_PAYMENT_STATUS_FOR_PURGE,EXTERNALLY_REQUESTED_AUTH,DEFERRED_CREDIT_ON_RETURN_REQUIRED,ALLOW_REFUND_FROM_HOLD_AMOUNT,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Payment_RuleBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates, including java.sql.Timestamp, which extends java.util.Date, are
			// quoted while longs are not. For example, a row starts ('K1','ORG1',... and its
			// numeric columns appear as bare values such as 0.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// Twenty-three placeholders, bound in the order of getInsertValues through
		// setValuesOnInsertPreparedStatement.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(PAYMENT_RULE_KEY,ORGANIZATION_CODE,PAYMENT_RULE_ID,INTERFACE_TIME,COLLECT_EXTERNAL_THROUGH_AR,AUTH_REQUIRED_BEFORE_SCHEDULE,POSTPONE_REAUTHORIZATION,CUSTOMER_ACCOUNT_MAINTAINED_INTERNALLY,MERCHANT_ID,FINANCIAL_HANDLING_REQUIRED,REAUTH_HOURS_BEFORE_APPT,REAUTH_HOURS_BEFORE_RELEASE,IGNORE_PAYMENT_STATUS_FOR_PURGE,EXTERNALLY_REQUESTED_AUTH,DEFERRED_CREDIT_ON_RETURN_REQUIRED,ALLOW_REFUND_FROM_HOLD_AMOUNT,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Payment_RuleBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // A caller's value is kept only when its setter marked the bit and the value is not
               // void. A never-set field, or one set to an empty string, gets the context's user
               // or program id instead.
               if(!aDBObject.flags.get(18) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(17) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(20) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(19) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // New rows always start with lockid 0. Going through the setter marks bit 14 when the
		   // value changes.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_Payment_RuleBase aDBObject) {
		// Housekeeping runs before defaults, so null user and program ids get context values
		// instead of the single-space placeholder.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Payment_RuleBase aDBObject = (YFS_Payment_RuleBase) entity;
		// The batch path uses the same key generation and stamping as a single insert but does not
		// fire extension points here.
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Payment_RuleBase) entity));
    }

       	protected void setDBDates(YFCDBContext ctx, YFS_Payment_RuleBase obj) {
		// Uses the setters, so filled dates also get their dirty and loaded bits.
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        public void updateRecursive(YFCDBContext ctx, YFS_Payment_RuleBase obj) throws  YFCDBException {
		// Guards against re-entry on the same object. The flag is cleared in finally, so an
		// exception during insert or update does not leave it set.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
        		// New records always take the given context and go through the entity's insert;
        		// existing ones keep a context they already have.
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

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Payment_RuleBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Payment_RuleBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      final void update(YFCDBContext ctx,YFS_Payment_RuleBase aDBObject,Long newLockid) throws  YFCDBException {
		// Updates are refused with YCP0441 when suppressHistory says so, whether or not the entity
		// has changed.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// An unchanged entity causes no SQL and no extension calls. Otherwise the modify fields
		// are stamped through setters, which set bits 16, 18 and 20 only when the values actually
		// differ.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Payment_RuleDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic check, so the WHERE clause then matches on
			// the key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock value is computed now but stored on the entity only after the row is
			// updated.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Only dirty, non-null columns enter the SET list; longs are always included when
			// dirty. The key and the create columns are never updated here.
			if(aDBObject.flags.get(1) && aDBObject.interface_Time!=null) {
				updclause.append(",INTERFACE_TIME = ? "); values.add(fixDBStringForPS(aDBObject.interface_Time,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.collect_External_Through_Ar!=null) {
				updclause.append(",COLLECT_EXTERNAL_THROUGH_AR = ? "); values.add(fixDBStringForPS(aDBObject.collect_External_Through_Ar,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.auth_Required_Before_Schedule!=null) {
				updclause.append(",AUTH_REQUIRED_BEFORE_SCHEDULE = ? "); values.add(fixDBStringForPS(aDBObject.auth_Required_Before_Schedule,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.postpone_Reauthorization!=null) {
				updclause.append(",POSTPONE_REAUTHORIZATION = ? "); values.add(fixDBStringForPS(aDBObject.postpone_Reauthorization,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.customer_Account_Maintained_Internally!=null) {
				updclause.append(",CUSTOMER_ACCOUNT_MAINTAINED_INTERNALLY = ? "); values.add(fixDBStringForPS(aDBObject.customer_Account_Maintained_Internally,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.merchant_Id!=null) {
				updclause.append(",MERCHANT_ID = ? "); values.add(fixDBStringForPS(aDBObject.merchant_Id,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.financial_Handling_Required!=null) {
				updclause.append(",FINANCIAL_HANDLING_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.financial_Handling_Required,false));
			}
			if(aDBObject.flags.get(8)) {
				updclause.append(",REAUTH_HOURS_BEFORE_APPT = ? "); values.add(Long.valueOf(aDBObject.reauth_Hours_Before_Appt));
			}
			if(aDBObject.flags.get(9)) {
				updclause.append(",REAUTH_HOURS_BEFORE_RELEASE = ? "); values.add(Long.valueOf(aDBObject.reauth_Hours_Before_Release));
			}
			if(aDBObject.flags.get(10) && aDBObject.ignore_Payment_Status_For_Purge!=null) {
				updclause.append(",IGNORE_PAYMENT_STATUS_FOR_PURGE = ? "); values.add(fixDBStringForPS(aDBObject.ignore_Payment_Status_For_Purge,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.externally_Requested_Auth!=null) {
				updclause.append(",EXTERNALLY_REQUESTED_AUTH = ? "); values.add(fixDBStringForPS(aDBObject.externally_Requested_Auth,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.deferred_Credit_On_Return_Required!=null) {
				updclause.append(",DEFERRED_CREDIT_ON_RETURN_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.deferred_Credit_On_Return_Required,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.allow_Refund_From_Hold_Amount!=null) {
				updclause.append(",ALLOW_REFUND_FROM_HOLD_AMOUNT = ? "); values.add(fixDBStringForPS(aDBObject.allow_Refund_From_Hold_Amount,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.payment_Rule_Id!=null) {
				updclause.append(",PAYMENT_RULE_ID = ? "); values.add(fixDBStringForPS(aDBObject.payment_Rule_Id,false));
			}
			// LOCKID is always set, so the SET list is never empty and deleting the leading comma
			// below is always valid.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(16) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(18) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// For example, with only MerchantId changed and lockid 3, the statement becomes update
		// YFS_PAYMENT_RULE set MERCHANT_ID = ?, LOCKID = ? plus any changed modify columns, WHERE
		// LOCKID = ? AND PAYMENT_RULE_KEY= ?, with 3 bound in the WHERE clause.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("PAYMENT_RULE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Payment_RuleDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// WHERE parameters follow the SET values, so numbering continues after them.
			int paramIndex = values.size() + 1;
			// The event goes out before execution, while lockid still holds the old value that the
			// WHERE clause binds next.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.payment_Rule_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than one, such as when another writer changed LOCKID first or the key
			// no longer exists, raises YFC0009 and leaves the flags and lockid as they were.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// Storing the new lock lets a later update on this entity pass its LOCKID check.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Payment_RuleDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Payment_RuleDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Payment_RuleBase) aDBObject);
	}

    public void delete(YFCDBContext ctx,YFS_Payment_RuleBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            // The data-security hook runs only on this path; calling the three-argument delete
            // directly skips it.
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Payment_RuleBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// The statement text is built first, but the suppressHistory check still runs before any
		// extension or SQL.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Payment_RuleDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// As in update, a lockid of -1 drops the LOCKID condition and deletes by key alone.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("PAYMENT_RULE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Payment_RuleDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.payment_Rule_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than one raises YFC0010, as with a stale LOCKID or a key that is gone.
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
			endTimer("YFS_Payment_RuleDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Payment_RuleDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// Works on a clone, so data-security extensions can change the conditions without touching
		// the caller's builder.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// A void builder appends no WHERE text, so the statement covers every row of the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Payment_RuleDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Binds the builder's values in the order its where clause lists them.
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
			endTimer("YFS_Payment_RuleDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Returns the affected row count as is; no count is enforced and no DB-level extension
		// points fire on this path.
		return euRetVal;
	}

    public void deleteRecursive(YFCDBContext ctx,YFS_Payment_RuleBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // No child tables are handled here, so a recursive delete is a single-row delete
        		 // through the entity, with its extension points and validation.
        		 obj.delete();
        }

	/**
	 * The home keeps no cache, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	private static String trim(String s) {
		// Trims padding from string columns while keeping SQL NULL as null; a column holding the
		// single-space default reads back as an empty string.
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Converts through milliseconds, so both YTimestamp values and plain Dates become
		// java.sql.Timestamp for binding.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
