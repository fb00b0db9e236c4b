/*
 * Maps the YFS_PAYMENT table to YFS_Payment entities. Query rows become entities by matching each
 * column name to an attribute flag index, and where clauses are built from the attributes of an
 * XML element. The same index numbers are used for the loaded flags set while reading and for the
 * flags that decide which columns an update writes. Inserts generate a key when none is given,
 * fill housekeeping ids, timestamps and blank defaults, and bind 58 values in a fixed column
 * order. Updates and deletes match the key and, unless lockid is -1, the stored lockid, and fail
 * unless exactly one row is affected. Batched inserts keep one prepared statement per SQL text in
 * a map on the context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.BatchHelper;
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
 * Data-access home for the YFS_PAYMENT table. It maps result-set rows onto YFS_Payment entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_PaymentDBHome extends YFCEntityDBHome<YFS_Payment, YFS_PaymentBase>{

	  /**
	   * Single shared home, created when the class loads. This field is initialised before the
	   * static block below runs, so getInstance is not null there.
	   */
	  protected static  YFS_PaymentDBHome _instance = new YFS_PaymentDBHome();
      /**
       * Replaces the instance returned by getInstance. The registration in the static block keeps
       * the instance that existed at class load, because setBaseDBHomeInstance is called nowhere
       * else here.
       */
      public  static void setInstance(YFS_PaymentDBHome val) {
           _instance=val;
   	    }
	  public static YFS_PaymentDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers this home with the base class under the table name, once, at class
		   // initialisation.
		   setBaseDBHomeInstance("YFS_PAYMENT",getInstance());
       }

    /**
     * The only table type reported by getSupportedTableTypes. The same array object is returned on
     * every call, so all callers share it.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Keys looked up in YFCExtensionPointRegistry around insert, update and delete. Each
     * invocation passes the entity being written.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_PaymentDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_PaymentDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_PaymentDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_PaymentDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_PaymentDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_PaymentDBHome.AFTER_DB_DELETE";
    /**
     * No default ordering is defined for this table.
     */
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_PaymentDBHome(){
		  // Reads the serialized attribute map from a resource that sits beside this class, each
		  // time an instance is built.
		  loadAttributes(YFS_PaymentDBHome.class.getResourceAsStream("YFS_PaymentAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string, so the alias in where clauses (such as
   * YFS_PAYMENT.PAYMENT_KEY in selectWithPK) is the table name itself.
   */
  public String getTableCode() {
		return "YFS_PAYMENT";
   }

  public String getTableName() {
	  return "YFS_PAYMENT";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     public String[] getPrimaryKeyAttrNames() {
          // Builds a new one-element array on each call, so a caller that changes it does not
          // affect later calls. PaymentKey is the only key attribute, matching the PAYMENT_KEY
          // condition used in selectWithPK, update and delete.
          String [] keyList=new String[1];
		  keyList[0]="PaymentKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Payment";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			// Returns a fresh entity. The getObjectFromRS methods cast it to YFS_PaymentBase so
			// they can set its fields directly rather than through setters.
			return YFS_Payment.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Payment";
		 }

            public String getListXMLName( ) {
                return "PaymentList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              // rnum counts the rows read. The row limit is tested before rs.next, so the cursor
              // is not moved again once aMaxRows rows are taken. With aMaxRows 2, rnum passes 0
              // and 1 and the test fails at 2 without a third next; an aMaxRows of 0 or less reads
              // nothing.
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names come from the metadata of the first row only and are reused for the
			  // rest, since every row of one result set has the same columns. An empty result set
			  // never reads metadata and leaves the list unchanged.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The result of add is kept in keepGoing; a false result ends the loop at the next test.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Payment)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // The entity is marked as already stored, so updateRecursive takes the update branch for
		  // it rather than the insert branch.
		  YFS_PaymentBase retVal = (YFS_PaymentBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // When the context has an auditor, it is attached as a property change listener before
          // any field is filled.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           // This path reads the column names from the result-set metadata on every call.
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Payment)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  // Same as the two-argument form, but uses the caller's column list, so no metadata is
		  // read for this row.
		  YFS_PaymentBase retVal = (YFS_PaymentBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Payment)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Metadata is read on every call. Callers mapping many rows can take the list from
		   // getColumns once and use the four-argument form, as getListFromRS does.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_PaymentBase retVal=(YFS_PaymentBase)o;
		// JDBC column numbers start at 1 while colNames starts at 0, so column i is named by
		// colNames.get(i-1).
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// A column with no matching attribute is skipped and sets no loaded flag.
			if (attr == null) {
				continue;
			}
			// Each flag index selects one field. String columns are trimmed, so a column holding
			// the " " default from setDefaults comes back as "".
			switch (attr.getFlagIndex()) {
				case 0: retVal.payment_Key = trim(rs.getString(i)); break;
				case 1: retVal.credit_Card_Exp_Date = trim(rs.getString(i)); break;
				case 2: retVal.credit_Card_Name = trim(rs.getString(i)); break;
				case 3: retVal.credit_Card_No = trim(rs.getString(i)); break;
				case 4: retVal.credit_Card_Type = trim(rs.getString(i)); break;
				case 5: retVal.customer_Account_No = trim(rs.getString(i)); break;
				case 6: retVal.customer_Po_No = trim(rs.getString(i)); break;
				case 7: retVal.payment_Reference1 = trim(rs.getString(i)); break;
				case 8: retVal.payment_Reference2 = trim(rs.getString(i)); break;
				case 9: retVal.payment_Reference3 = trim(rs.getString(i)); break;
				// For numeric columns read with getDouble or getLong, an SQL NULL gives 0.
				case 10: retVal.requested_Auth_Amount  = rs.getDouble(i); break;
				case 11: retVal.requested_Charge_Amount  = rs.getDouble(i); break;
				case 12: retVal.charge_Sequence  = rs.getLong(i); break;
				case 13: retVal.payment_Type = trim(rs.getString(i)); break;
				case 14: retVal.unlimited_Charges = trim(rs.getString(i)); break;
				case 15: retVal.cheque_No = trim(rs.getString(i)); break;
				case 16: retVal.cheque_Reference = trim(rs.getString(i)); break;
				case 17: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 18: retVal.action = trim(rs.getString(i)); break;
				case 19: retVal.bill_To_Key = trim(rs.getString(i)); break;
				case 20: retVal.total_Authorized  = rs.getDouble(i); break;
				case 21: retVal.total_Charged  = rs.getDouble(i); break;
				case 22: retVal.total_Refunded_Amount  = rs.getDouble(i); break;
				case 23: retVal.suspend_Any_More_Charges = trim(rs.getString(i)); break;
				case 24: retVal.display_Credit_Card_No = trim(rs.getString(i)); break;
				case 25: retVal.display_Customer_Account_No = trim(rs.getString(i)); break;
				case 26: retVal.display_Payment_Reference1 = trim(rs.getString(i)); break;
				case 27: retVal.svc_No = trim(rs.getString(i)); break;
				case 28: retVal.display_Svc_No = trim(rs.getString(i)); break;
				case 29: retVal.first_Name = trim(rs.getString(i)); break;
				case 30: retVal.middle_Name = trim(rs.getString(i)); break;
				case 31: retVal.last_Name = trim(rs.getString(i)); break;
				case 32: retVal.incomplete_Payment_Type = trim(rs.getString(i)); break;
				case 33: retVal.max_Charge_Limit  = rs.getDouble(i); break;
				case 34: retVal.total_Alt_Refunded_Amount  = rs.getDouble(i); break;
				case 35: retVal.extended_Flag = trim(rs.getString(i)); break;
				case 36: retVal.pay_Method_Override = trim(rs.getString(i)); break;
				case 37: retVal.cash_Back_Amount  = rs.getDouble(i); break;
				// Planned refund amount keeps SQL NULL as null by checking wasNull, while most
				// other amounts read NULL as 0.
				case 38: retVal.planned_Refund_Amount  = rs.getDouble(i); if (rs.wasNull()) retVal.planned_Refund_Amount = null; break;
				case 39: retVal.secondary_Amount  = rs.getDouble(i); break;
				// Requested refund amount also keeps SQL NULL as null through wasNull.
				case 40: retVal.requested_Refund_Amount  = rs.getDouble(i); if (rs.wasNull()) retVal.requested_Refund_Amount = null; break;
				case 41: retVal.debit_Card_No = trim(rs.getString(i)); break;
				case 42: retVal.payment_Reference4 = trim(rs.getString(i)); break;
				case 43: retVal.payment_Reference5 = trim(rs.getString(i)); break;
				case 44: retVal.payment_Reference6 = trim(rs.getString(i)); break;
				case 45: retVal.payment_Reference7 = trim(rs.getString(i)); break;
				case 46: retVal.payment_Reference8 = trim(rs.getString(i)); break;
				case 47: retVal.payment_Reference9 = trim(rs.getString(i)); break;
				case 48: retVal.display_Debit_Card_No = trim(rs.getString(i)); break;
				case 49: retVal.restricted_Attributes = trim(rs.getString(i)); break;
				case 50: retVal.payment_Restriction_Key = trim(rs.getString(i)); break;
				case 51: retVal.lockid  = rs.getLong(i); break;
				// Timestamps from rs.getTimestamp are wrapped as YTimestamp.
				case 52: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 53: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 54: retVal.createuserid = trim(rs.getString(i)); break;
				case 55: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 56: retVal.createprogid = trim(rs.getString(i)); break;
				case 57: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index without a case goes to continue, so its loaded flag stays clear.
				default: continue;
			}
			// Reached only after a case above assigned a value; records that field as loaded under
			// the attribute's flag index.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		// Returns one name per result column, in column order.
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Names are upper-cased so they match whatever case the driver reports, and interned
			// so equal names share one String. A null name is kept so list positions still line up
			// with column numbers.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       public String getWhereClause(YFCElement element,String tableCode) {
		// Readable text form of the same condition that getWhereClausePS builds.
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	public String getIntersectingClause(YFCElement element, String tableCode) {
		// Readable text form of the condition that getIntersectingClausePS builds.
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
		// Conditions taken from the element's attributes are joined with AND. notFirst reports
		// whether at least one condition was added.
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // An Intersect child builds its own group of conditions joined with OR, and that
             // group is joined to the rest with AND.
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// AND is placed only when a condition already comes before the group, so an
				// element with only an Intersect child yields just the OR group. For example,
				// PaymentType on the element plus FirstName and LastName on Intersect give the
				// PaymentType condition AND (the FirstName condition OR the LastName condition).
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced conditions are added to the same builder before it is wrapped.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The whole condition is wrapped in parentheses so it stays one term when combined with
		// others. When nothing was added, the returned builder is empty rather than "()".
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		// Uses the same attribute conditions as getWhereClausePS, but joined with OR and with no
		// Intersect or advanced handling.
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		// notFirst is passed into each call and taken back, so a connector is placed only between
		// conditions. The order of the calls is the order of the conditions in the SQL.
		boolean notFirst = false;
		// The first argument names the value type of the attribute: String here, double or long
		// for the numeric columns.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Key","PaymentKey",element,andOr,"PAYMENT_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Credit_Card_Exp_Date","CreditCardExpDate",element,andOr,"CREDIT_CARD_EXP_DATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Credit_Card_Name","CreditCardName",element,andOr,"CREDIT_CARD_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Credit_Card_No","CreditCardNo",element,andOr,"CREDIT_CARD_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Credit_Card_Type","CreditCardType",element,andOr,"CREDIT_CARD_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Account_No","CustomerAccountNo",element,andOr,"CUSTOMER_ACCOUNT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Po_No","CustomerPONo",element,andOr,"CUSTOMER_PO_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Reference1","PaymentReference1",element,andOr,"PAYMENT_REFERENCE1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Reference2","PaymentReference2",element,andOr,"PAYMENT_REFERENCE2",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Reference3","PaymentReference3",element,andOr,"PAYMENT_REFERENCE3",false,"null",false,notFirst,false,null,false,false);
		// Amount columns are passed as double; Charge_Sequence and Lockid are passed as long.
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Requested_Auth_Amount","RequestedAuthAmount",element,andOr,"REQUESTED_AUTH_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Requested_Charge_Amount","RequestedChargeAmount",element,andOr,"REQUESTED_CHARGE_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Charge_Sequence","ChargeSequence",element,andOr,"CHARGE_SEQUENCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Type","PaymentType",element,andOr,"PAYMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Unlimited_Charges","UnlimitedCharges",element,andOr,"UNLIMITED_CHARGES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Cheque_No","ChequeNo",element,andOr,"CHEQUE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Cheque_Reference","ChequeReference",element,andOr,"CHEQUE_REFERENCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Action","Action",element,andOr,"ACTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bill_To_Key","BillToKey",element,andOr,"BILL_TO_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Authorized","TotalAuthorized",element,andOr,"TOTAL_AUTHORIZED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Charged","TotalCharged",element,andOr,"TOTAL_CHARGED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Refunded_Amount","TotalRefundedAmount",element,andOr,"TOTAL_REFUNDED_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Suspend_Any_More_Charges","SuspendAnyMoreCharges",element,andOr,"SUSPEND_ANY_MORE_CHARGES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Display_Credit_Card_No","DisplayCreditCardNo",element,andOr,"DISPLAY_CREDIT_CARD_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Display_Customer_Account_No","DisplayCustomerAccountNo",element,andOr,"DISPLAY_CUSTOMER_ACCOUNT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Display_Payment_Reference1","DisplayPaymentReference1",element,andOr,"DISPLAY_PAYMENT_REFERENCE1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Svc_No","SvcNo",element,andOr,"SVC_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Display_Svc_No","DisplaySvcNo",element,andOr,"DISPLAY_SVC_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"First_Name","FirstName",element,andOr,"FIRST_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Middle_Name","MiddleName",element,andOr,"MIDDLE_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Last_Name","LastName",element,andOr,"LAST_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Incomplete_Payment_Type","IncompletePaymentType",element,andOr,"INCOMPLETE_PAYMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Max_Charge_Limit","MaxChargeLimit",element,andOr,"MAX_CHARGE_LIMIT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Alt_Refunded_Amount","TotalAltRefundedAmount",element,andOr,"TOTAL_ALT_REFUNDED_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Extended_Flag","ExtendedFlag",element,andOr,"EXTENDED_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pay_Method_Override","PayMethodOverride",element,andOr,"PAY_METHOD_OVERRIDE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Cash_Back_Amount","CashBackAmount",element,andOr,"CASH_BACK_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Planned_Refund_Amount","PlannedRefundAmount",element,andOr,"PLANNED_REFUND_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Secondary_Amount","SecondaryAmount",element,andOr,"SECONDARY_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Requested_Refund_Amount","RequestedRefundAmount",element,andOr,"REQUESTED_REFUND_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Debit_Card_No","DebitCardNo",element,andOr,"DEBIT_CARD_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Reference4","PaymentReference4",element,andOr,"PAYMENT_REFERENCE4",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Reference5","PaymentReference5",element,andOr,"PAYMENT_REFERENCE5",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Reference6","PaymentReference6",element,andOr,"PAYMENT_REFERENCE6",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Reference7","PaymentReference7",element,andOr,"PAYMENT_REFERENCE7",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Reference8","PaymentReference8",element,andOr,"PAYMENT_REFERENCE8",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Reference9","PaymentReference9",element,andOr,"PAYMENT_REFERENCE9",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Display_Debit_Card_No","DisplayDebitCardNo",element,andOr,"DISPLAY_DEBIT_CARD_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Restricted_Attributes","RestrictedAttributes",element,andOr,"RESTRICTED_ATTRIBUTES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Restriction_Key","PaymentRestrictionKey",element,andOr,"PAYMENT_RESTRICTION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// Createts and Modifyts go through the date variant; every other attribute uses
		// addWhereClauseForNonDateDT.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		// True when at least one condition was added.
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
		// useQryBldr chooses a parameterised builder. Otherwise the where clause is given to the
		// node as readable text.
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // The node name is the table name, two spaces, then the table code as alias.
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // Context and table name are set on the node in both branches.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	// Only the main table contributes to the node.
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 public YFS_Payment selectWithPK(YFCDBContext ctx,String payment_Key) throws YFCDBException {
         // Reads without a row lock and with no column set.
         return selectWithPK(ctx,payment_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Payment selectWithPK(YFCDBContext ctx,String payment_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,payment_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Payment selectWithPK(YFCDBContext ctx ,String payment_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		// Builds " WHERE (YFS_PAYMENT.PAYMENT_KEY = ?)" and binds the key, after fixKeyAttribute,
		// as a String parameter.
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".PAYMENT_KEY").append(" = ?");
		arr[0]=new YFCAttrType("PaymentKey",fixKeyAttribute(payment_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               // selectEntityWithWhereClausePS runs the query; its result is cast to YFS_Payment.
               return (YFS_Payment)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 // Casts the entity; an entity of another type throws ClassCastException here.
		 insert(ctx,(YFS_PaymentBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_PaymentBase aDBObject) throws  YFCDBException {
		// Key processing comes first, so the key and timestamps exist before the entity's own
		// insert runs.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// The write is done by insertNoKeyGen on the entity, not on this home. No key is generated
		// after this point.
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,YFS_PaymentBase aDBObject) {
		// Only an entity without a key gets a new key. In that case both timestamps are set from
		// the context's database date, replacing any earlier values. When a key is given, the
		// timestamps are left alone and filled later only if null.
		if (isVoid(aDBObject.getPayment_Key())) {
			aDBObject.setPayment_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Gives every null string field a single space and each null timestamp the database date;
	 * numeric fields are not touched. preInsert runs this after the housekeeping step, so user and
	 * program ids set there are kept.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_PaymentBase obj) {
		if (obj.payment_Key==null) obj.payment_Key=" ";
		if (obj.credit_Card_Exp_Date==null) obj.credit_Card_Exp_Date=" ";
		if (obj.credit_Card_Name==null) obj.credit_Card_Name=" ";
		if (obj.credit_Card_No==null) obj.credit_Card_No=" ";
		if (obj.credit_Card_Type==null) obj.credit_Card_Type=" ";
		if (obj.customer_Account_No==null) obj.customer_Account_No=" ";
		if (obj.customer_Po_No==null) obj.customer_Po_No=" ";
		if (obj.payment_Reference1==null) obj.payment_Reference1=" ";
		if (obj.payment_Reference2==null) obj.payment_Reference2=" ";
		if (obj.payment_Reference3==null) obj.payment_Reference3=" ";
		if (obj.payment_Type==null) obj.payment_Type=" ";
		if (obj.unlimited_Charges==null) obj.unlimited_Charges=" ";
		if (obj.cheque_No==null) obj.cheque_No=" ";
		if (obj.cheque_Reference==null) obj.cheque_Reference=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.action==null) obj.action=" ";
		if (obj.bill_To_Key==null) obj.bill_To_Key=" ";
		if (obj.suspend_Any_More_Charges==null) obj.suspend_Any_More_Charges=" ";
		if (obj.display_Credit_Card_No==null) obj.display_Credit_Card_No=" ";
		if (obj.display_Customer_Account_No==null) obj.display_Customer_Account_No=" ";
		if (obj.display_Payment_Reference1==null) obj.display_Payment_Reference1=" ";
		if (obj.svc_No==null) obj.svc_No=" ";
		if (obj.display_Svc_No==null) obj.display_Svc_No=" ";
		if (obj.first_Name==null) obj.first_Name=" ";
		if (obj.middle_Name==null) obj.middle_Name=" ";
		if (obj.last_Name==null) obj.last_Name=" ";
		if (obj.incomplete_Payment_Type==null) obj.incomplete_Payment_Type=" ";
		if (obj.extended_Flag==null) obj.extended_Flag=" ";
		if (obj.pay_Method_Override==null) obj.pay_Method_Override=" ";
		if (obj.debit_Card_No==null) obj.debit_Card_No=" ";
		if (obj.payment_Reference4==null) obj.payment_Reference4=" ";
		if (obj.payment_Reference5==null) obj.payment_Reference5=" ";
		if (obj.payment_Reference6==null) obj.payment_Reference6=" ";
		if (obj.payment_Reference7==null) obj.payment_Reference7=" ";
		if (obj.payment_Reference8==null) obj.payment_Reference8=" ";
		if (obj.payment_Reference9==null) obj.payment_Reference9=" ";
		if (obj.display_Debit_Card_No==null) obj.display_Debit_Card_No=" ";
		if (obj.restricted_Attributes==null) obj.restricted_Attributes=" ";
		if (obj.payment_Restriction_Key==null) obj.payment_Restriction_Key=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YFS_PaymentBase aDBObject) throws  YFCDBException {
		// When history is suppressed for the context, the insert stops with YCP0440 before any
		// field is changed.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults run before the before-insert extensions, so extensions
			// see, and may change, the values to be written. The values for the statement are read
			// only after the extensions return.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_PaymentDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_PaymentDBHome.insert");
		// The log text is built before execution. If it comes back null, it is built again with
		// true when the insert fails, so the thrown exception still carries the statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// Exactly one row must be inserted; any other count throws YFC0011 with the statement
		// text.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are cleared only after the row is written, so a failed insert keeps them.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL errors are turned into YFCDBException carrying the logged statement.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer ends and the statement closes whether the insert succeeded or not.
			endTimer("YFS_PaymentDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// The after-insert extensions sit outside the try, so they run only when the insert
			// succeeded.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_PaymentDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_PaymentBase aDBObject) {
		List values = new ArrayList();
		// Must keep the column order of getInsertPreparedStatementString: 58 values for 58
		// placeholders. Adding a column means changing both, and getSQLLogForInsertNoKeyGen as
		// well.
		values.add(fixDBStringForPS(aDBObject.payment_Key, false));
		values.add(fixDBStringForPS(aDBObject.credit_Card_Exp_Date, false));
		values.add(fixDBStringForPS(aDBObject.credit_Card_Name, false));
		values.add(fixDBStringForPS(aDBObject.credit_Card_No, false));
		values.add(fixDBStringForPS(aDBObject.credit_Card_Type, false));
		values.add(fixDBStringForPS(aDBObject.customer_Account_No, false));
		values.add(fixDBStringForPS(aDBObject.customer_Po_No, false));
		values.add(fixDBStringForPS(aDBObject.payment_Reference1, false));
		values.add(fixDBStringForPS(aDBObject.payment_Reference2, false));
		values.add(fixDBStringForPS(aDBObject.payment_Reference3, false));
		// Amounts passed through roundOff are rounded to four decimals, so 10.123456 is written as
		// 10.1235.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.requested_Auth_Amount,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.requested_Charge_Amount,4)));
		// Charge sequence is added as held, without conversion.
		values.add(aDBObject.charge_Sequence);
		values.add(fixDBStringForPS(aDBObject.payment_Type, false));
		values.add(fixDBStringForPS(aDBObject.unlimited_Charges, false));
		values.add(fixDBStringForPS(aDBObject.cheque_No, false));
		values.add(fixDBStringForPS(aDBObject.cheque_Reference, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.action, false));
		values.add(fixDBStringForPS(aDBObject.bill_To_Key, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Authorized,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Charged,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Refunded_Amount,4)));
		values.add(fixDBStringForPS(aDBObject.suspend_Any_More_Charges, false));
		values.add(fixDBStringForPS(aDBObject.display_Credit_Card_No, false));
		values.add(fixDBStringForPS(aDBObject.display_Customer_Account_No, false));
		values.add(fixDBStringForPS(aDBObject.display_Payment_Reference1, false));
		values.add(fixDBStringForPS(aDBObject.svc_No, false));
		values.add(fixDBStringForPS(aDBObject.display_Svc_No, false));
		values.add(fixDBStringForPS(aDBObject.first_Name, false));
		values.add(fixDBStringForPS(aDBObject.middle_Name, false));
		values.add(fixDBStringForPS(aDBObject.last_Name, false));
		values.add(fixDBStringForPS(aDBObject.incomplete_Payment_Type, false));
		// Max charge limit is added as held, without rounding. So are cash back, planned refund
		// and requested refund amount below; the two refund amounts can be null.
		values.add(aDBObject.max_Charge_Limit);
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Alt_Refunded_Amount,4)));
		values.add(fixDBStringForPS(aDBObject.extended_Flag, false));
		values.add(fixDBStringForPS(aDBObject.pay_Method_Override, false));
		values.add(aDBObject.cash_Back_Amount);
		values.add(aDBObject.planned_Refund_Amount);
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.secondary_Amount,4)));
		values.add(aDBObject.requested_Refund_Amount);
		values.add(fixDBStringForPS(aDBObject.debit_Card_No, false));
		values.add(fixDBStringForPS(aDBObject.payment_Reference4, false));
		values.add(fixDBStringForPS(aDBObject.payment_Reference5, false));
		values.add(fixDBStringForPS(aDBObject.payment_Reference6, false));
		values.add(fixDBStringForPS(aDBObject.payment_Reference7, false));
		values.add(fixDBStringForPS(aDBObject.payment_Reference8, false));
		values.add(fixDBStringForPS(aDBObject.payment_Reference9, false));
		values.add(fixDBStringForPS(aDBObject.display_Debit_Card_No, false));
		values.add(fixDBStringForPS(aDBObject.restricted_Attributes, false));
		values.add(fixDBStringForPS(aDBObject.payment_Restriction_Key, false));
		// On the normal insert path this is 0, since housekeeping sets lockid before the values
		// are read.
		values.add(Long.valueOf(aDBObject.lockid));
		// Both timestamps go through toDBTimestamp.
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		return values;
	}

	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		// Builds a readable copy of the insert with the values written inline, for logging.
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(PAYMENT_KEY,CREDIT_CARD_EXP_DATE,CREDIT_CARD_NAME,CREDIT_CARD_NO,CREDIT_CARD_TYPE,CUSTOMER_ACCOUNT_NO,CUSTOMER_PO_NO,PAYMENT_REFERENCE1,PAYMENT_REFERENCE2,PAYMENT_REFERENCE3,REQUESTED_AUTH_AMOUNT,REQUESTED_CHARGE_AMOUNT,CHARGE_SEQUENCE,PAYMENT_TYPE,UNLIMITED_CHARGES,CHEQUE_NO,CHEQUE_REFERENCE,ORDER_HEADER_KEY,ACTION,BILL_TO_KEY,TOTAL_AUTHORIZED,TOTAL_CHARGED,TOTAL_REFUNDED_AMOUNT,SUSPEND_ANY_MORE_CHARGES,DISPLAY_CREDIT_CARD_NO,DISPLAY_CUSTOMER_ACCOUNT_NO,DISPLAY_PAYMENT_REFERENCE1,SVC_NO,DISPLAY_SVC_NO,FIRST_NAME,MIDDLE_NAME,LAST_NAME,INCOMPLETE_PAYMENT_TYPE,MAX_CHARGE_LIMIT,TOTAL_ALT_REFUNDED_AMOUNT,EXTENDED_FLAG,PAY_METHOD_OVERRIDE,CASH_BACK_AMOUNT,PLANNED_REFUND_AMOUNT,SECONDARY_AMOUNT,REQUESTED_REFUND_AMOUNT,DEBIT_CARD_NO,PAYMENT_REFERENCE4,PAYMENT_REFERENCE5,PAYMENT_REFERENCE6,PAYMENT_REFERENCE7,PAYMENT_REFERENCE8,PAYMENT_REFERENCE9,DISPLAY_DEBIT_CARD_NO,RESTRICTED_ATTRIBUTES,PAYMENT_RESTRICTION_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_PaymentBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates are quoted; java.sql.Timestamp counts as a date because it extends
			// java.util.Date. Numbers and null go through String.valueOf, so a null amount appears
			// as null without quotes, as in ('K1',' ',12.5,null).
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// 58 columns and 58 placeholders, in the order of getInsertValues; getSQLComment is placed
		// between INSERT and INTO.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(PAYMENT_KEY,CREDIT_CARD_EXP_DATE,CREDIT_CARD_NAME,CREDIT_CARD_NO,CREDIT_CARD_TYPE,CUSTOMER_ACCOUNT_NO,CUSTOMER_PO_NO,PAYMENT_REFERENCE1,PAYMENT_REFERENCE2,PAYMENT_REFERENCE3,REQUESTED_AUTH_AMOUNT,REQUESTED_CHARGE_AMOUNT,CHARGE_SEQUENCE,PAYMENT_TYPE,UNLIMITED_CHARGES,CHEQUE_NO,CHEQUE_REFERENCE,ORDER_HEADER_KEY,ACTION,BILL_TO_KEY,TOTAL_AUTHORIZED,TOTAL_CHARGED,TOTAL_REFUNDED_AMOUNT,SUSPEND_ANY_MORE_CHARGES,DISPLAY_CREDIT_CARD_NO,DISPLAY_CUSTOMER_ACCOUNT_NO,DISPLAY_PAYMENT_REFERENCE1,SVC_NO,DISPLAY_SVC_NO,FIRST_NAME,MIDDLE_NAME,LAST_NAME,INCOMPLETE_PAYMENT_TYPE,MAX_CHARGE_LIMIT,TOTAL_ALT_REFUNDED_AMOUNT,EXTENDED_FLAG,PAY_METHOD_OVERRIDE,CASH_BACK_AMOUNT,PLANNED_REFUND_AMOUNT,SECONDARY_AMOUNT,REQUESTED_REFUND_AMOUNT,DEBIT_CARD_NO,PAYMENT_REFERENCE4,PAYMENT_REFERENCE5,PAYMENT_REFERENCE6,PAYMENT_REFERENCE7,PAYMENT_REFERENCE8,PAYMENT_REFERENCE9,DISPLAY_DEBIT_CARD_NO,RESTRICTED_ATTRIBUTES,PAYMENT_RESTRICTION_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		// Prepares the same insert text that insertNoKeyGen uses.
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_PaymentBase aDBObject) {
		   // Fills only timestamps that are still missing.
		   setDBDates(ctx, aDBObject);
               // A user or program id is taken from the context unless its flag is set and its
               // value is non-void, so an id the caller set is kept. Flag indices 54 to 57 are the
               // create and modify user and program ids, as in getObjectFromRS.
               if(!aDBObject.flags.get(55) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(54) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(57) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(56) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every new row starts with lockid 0, whatever the entity held.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_PaymentBase aDBObject) {
		// Order matters: housekeeping sets ids and dates first, then setDefaults fills the
		// remaining nulls with blanks.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_PaymentBase aDBObject = (YFS_PaymentBase) entity;
		// Same key and default steps as a single insert, but without the history check or the
		// insert extensions.
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// Binds the values of getInsertValues to parameters 1 to 58 in order.
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_PaymentBase) entity));
    }

       	protected void setDBDates(YFCDBContext ctx, YFS_PaymentBase obj) {
		// Existing timestamps are left unchanged.
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        public void updateRecursive(YFCDBContext ctx, YFS_PaymentBase obj) throws  YFCDBException {
		// updateInProgress guards against cycles between related entities. A second call for the
		// same entity during the same pass returns at once.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// Related rows are saved first, so their keys, which may have just been generated, are
			// copied into this row's key fields before it is written.
			if (obj.personInfoBillTo != null) {
				obj.personInfoBillTo.updateRecursive();
				obj.setBill_To_Key(obj.personInfoBillTo.getPerson_Info_Key());
			}
			if (obj.order != null) {
				obj.order.updateRecursive();
				obj.setOrder_Header_Key(obj.order.getOrder_Header_Key());
			}
			if (obj.paymentRestriction != null) {
				obj.paymentRestriction.updateRecursive();
				// The restriction's Payment_Key is stored in this row as PaymentRestrictionKey.
				obj.setPayment_Restriction_Key(obj.paymentRestriction.getPayment_Key());
			}
        		// New records are inserted with this context. Stored records keep any context they
        		// already have and are updated.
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
			// The guard is cleared even when a save throws, so a later call can run again.
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_PaymentBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_PaymentBase aDBObject) throws  YFCDBException {
	// A context already on the entity is kept.
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// A null newLockid makes the next lock id be derived from the current one.
		update(ctx,aDBObject,null);
    }

      final void update(YFCDBContext ctx,YFS_PaymentBase aDBObject,Long newLockid) throws  YFCDBException {
		// When history is suppressed, YCP0441 is thrown before the change check.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// An entity with no changes issues no SQL and calls no extensions.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // Modify program, user and time are set before the extensions, so the before-update
	    // extensions see them.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_PaymentDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the lock check; any other value must match the stored row.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock value is worked out now but stored on the entity only after the update
			// succeeds.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A column is written only if its flag is set and its value is non-null. Flag indices
			// match the switch in getObjectFromRS.
			if(aDBObject.flags.get(1) && aDBObject.credit_Card_Exp_Date!=null) {
				updclause.append(",CREDIT_CARD_EXP_DATE = ? "); values.add(fixDBStringForPS(aDBObject.credit_Card_Exp_Date,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.credit_Card_Name!=null) {
				updclause.append(",CREDIT_CARD_NAME = ? "); values.add(fixDBStringForPS(aDBObject.credit_Card_Name,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.credit_Card_No!=null) {
				updclause.append(",CREDIT_CARD_NO = ? "); values.add(fixDBStringForPS(aDBObject.credit_Card_No,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.credit_Card_Type!=null) {
				updclause.append(",CREDIT_CARD_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.credit_Card_Type,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.customer_Account_No!=null) {
				updclause.append(",CUSTOMER_ACCOUNT_NO = ? "); values.add(fixDBStringForPS(aDBObject.customer_Account_No,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.customer_Po_No!=null) {
				updclause.append(",CUSTOMER_PO_NO = ? "); values.add(fixDBStringForPS(aDBObject.customer_Po_No,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.payment_Reference1!=null) {
				updclause.append(",PAYMENT_REFERENCE1 = ? "); values.add(fixDBStringForPS(aDBObject.payment_Reference1,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.payment_Reference2!=null) {
				updclause.append(",PAYMENT_REFERENCE2 = ? "); values.add(fixDBStringForPS(aDBObject.payment_Reference2,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.payment_Reference3!=null) {
				updclause.append(",PAYMENT_REFERENCE3 = ? "); values.add(fixDBStringForPS(aDBObject.payment_Reference3,false));
			}
			// Rounded to four decimals as on insert; this amount has no null test.
			if(aDBObject.flags.get(10)) {
				updclause.append(",REQUESTED_AUTH_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.requested_Auth_Amount,4)));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",REQUESTED_CHARGE_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.requested_Charge_Amount,4)));
			}
			// Charge sequence is written as held, without rounding.
			if(aDBObject.flags.get(12) && aDBObject.charge_Sequence!=null) {
				updclause.append(",CHARGE_SEQUENCE = ? "); values.add(aDBObject.charge_Sequence);
			}
			if(aDBObject.flags.get(13) && aDBObject.payment_Type!=null) {
				updclause.append(",PAYMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.payment_Type,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.unlimited_Charges!=null) {
				updclause.append(",UNLIMITED_CHARGES = ? "); values.add(fixDBStringForPS(aDBObject.unlimited_Charges,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.cheque_No!=null) {
				updclause.append(",CHEQUE_NO = ? "); values.add(fixDBStringForPS(aDBObject.cheque_No,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.cheque_Reference!=null) {
				updclause.append(",CHEQUE_REFERENCE = ? "); values.add(fixDBStringForPS(aDBObject.cheque_Reference,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.action!=null) {
				updclause.append(",ACTION = ? "); values.add(fixDBStringForPS(aDBObject.action,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.bill_To_Key!=null) {
				updclause.append(",BILL_TO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.bill_To_Key,false));
			}
			if(aDBObject.flags.get(20)) {
				updclause.append(",TOTAL_AUTHORIZED = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Authorized,4)));
			}
			if(aDBObject.flags.get(21)) {
				updclause.append(",TOTAL_CHARGED = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Charged,4)));
			}
			if(aDBObject.flags.get(22)) {
				updclause.append(",TOTAL_REFUNDED_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Refunded_Amount,4)));
			}
			if(aDBObject.flags.get(23) && aDBObject.suspend_Any_More_Charges!=null) {
				updclause.append(",SUSPEND_ANY_MORE_CHARGES = ? "); values.add(fixDBStringForPS(aDBObject.suspend_Any_More_Charges,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.display_Credit_Card_No!=null) {
				updclause.append(",DISPLAY_CREDIT_CARD_NO = ? "); values.add(fixDBStringForPS(aDBObject.display_Credit_Card_No,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.display_Customer_Account_No!=null) {
				updclause.append(",DISPLAY_CUSTOMER_ACCOUNT_NO = ? "); values.add(fixDBStringForPS(aDBObject.display_Customer_Account_No,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.display_Payment_Reference1!=null) {
				updclause.append(",DISPLAY_PAYMENT_REFERENCE1 = ? "); values.add(fixDBStringForPS(aDBObject.display_Payment_Reference1,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.svc_No!=null) {
				updclause.append(",SVC_NO = ? "); values.add(fixDBStringForPS(aDBObject.svc_No,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.display_Svc_No!=null) {
				updclause.append(",DISPLAY_SVC_NO = ? "); values.add(fixDBStringForPS(aDBObject.display_Svc_No,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.first_Name!=null) {
				updclause.append(",FIRST_NAME = ? "); values.add(fixDBStringForPS(aDBObject.first_Name,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.middle_Name!=null) {
				updclause.append(",MIDDLE_NAME = ? "); values.add(fixDBStringForPS(aDBObject.middle_Name,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.last_Name!=null) {
				updclause.append(",LAST_NAME = ? "); values.add(fixDBStringForPS(aDBObject.last_Name,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.incomplete_Payment_Type!=null) {
				updclause.append(",INCOMPLETE_PAYMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.incomplete_Payment_Type,false));
			}
			// Max charge limit is written as held, without rounding.
			if(aDBObject.flags.get(33) && aDBObject.max_Charge_Limit!=null) {
				updclause.append(",MAX_CHARGE_LIMIT = ? "); values.add(aDBObject.max_Charge_Limit);
			}
			if(aDBObject.flags.get(34)) {
				updclause.append(",TOTAL_ALT_REFUNDED_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Alt_Refunded_Amount,4)));
			}
			if(aDBObject.flags.get(35) && aDBObject.extended_Flag!=null) {
				updclause.append(",EXTENDED_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.extended_Flag,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.pay_Method_Override!=null) {
				updclause.append(",PAY_METHOD_OVERRIDE = ? "); values.add(fixDBStringForPS(aDBObject.pay_Method_Override,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.cash_Back_Amount!=null) {
				updclause.append(",CASH_BACK_AMOUNT = ? "); values.add(aDBObject.cash_Back_Amount);
			}
			if(aDBObject.flags.get(38) && aDBObject.planned_Refund_Amount!=null) {
				updclause.append(",PLANNED_REFUND_AMOUNT = ? "); values.add(aDBObject.planned_Refund_Amount);
			}
			if(aDBObject.flags.get(39)) {
				updclause.append(",SECONDARY_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.secondary_Amount,4)));
			}
			if(aDBObject.flags.get(40) && aDBObject.requested_Refund_Amount!=null) {
				updclause.append(",REQUESTED_REFUND_AMOUNT = ? "); values.add(aDBObject.requested_Refund_Amount);
			}
			if(aDBObject.flags.get(41) && aDBObject.debit_Card_No!=null) {
				updclause.append(",DEBIT_CARD_NO = ? "); values.add(fixDBStringForPS(aDBObject.debit_Card_No,false));
			}
			if(aDBObject.flags.get(42) && aDBObject.payment_Reference4!=null) {
				updclause.append(",PAYMENT_REFERENCE4 = ? "); values.add(fixDBStringForPS(aDBObject.payment_Reference4,false));
			}
			if(aDBObject.flags.get(43) && aDBObject.payment_Reference5!=null) {
				updclause.append(",PAYMENT_REFERENCE5 = ? "); values.add(fixDBStringForPS(aDBObject.payment_Reference5,false));
			}
			if(aDBObject.flags.get(44) && aDBObject.payment_Reference6!=null) {
				updclause.append(",PAYMENT_REFERENCE6 = ? "); values.add(fixDBStringForPS(aDBObject.payment_Reference6,false));
			}
			if(aDBObject.flags.get(45) && aDBObject.payment_Reference7!=null) {
				updclause.append(",PAYMENT_REFERENCE7 = ? "); values.add(fixDBStringForPS(aDBObject.payment_Reference7,false));
			}
			if(aDBObject.flags.get(46) && aDBObject.payment_Reference8!=null) {
				updclause.append(",PAYMENT_REFERENCE8 = ? "); values.add(fixDBStringForPS(aDBObject.payment_Reference8,false));
			}
			if(aDBObject.flags.get(47) && aDBObject.payment_Reference9!=null) {
				updclause.append(",PAYMENT_REFERENCE9 = ? "); values.add(fixDBStringForPS(aDBObject.payment_Reference9,false));
			}
			if(aDBObject.flags.get(48) && aDBObject.display_Debit_Card_No!=null) {
				updclause.append(",DISPLAY_DEBIT_CARD_NO = ? "); values.add(fixDBStringForPS(aDBObject.display_Debit_Card_No,false));
			}
			if(aDBObject.flags.get(49) && aDBObject.restricted_Attributes!=null) {
				updclause.append(",RESTRICTED_ATTRIBUTES = ? "); values.add(fixDBStringForPS(aDBObject.restricted_Attributes,false));
			}
			if(aDBObject.flags.get(50) && aDBObject.payment_Restriction_Key!=null) {
				updclause.append(",PAYMENT_RESTRICTION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.payment_Restriction_Key,false));
			}
			// LOCKID is always set, so the clause is never empty and removing its first character
			// below always drops a leading comma.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// Of the housekeeping columns, only the modify ones can be written. PAYMENT_KEY and
			// the create columns never appear in the SET list.
			if(aDBObject.flags.get(53) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(55) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(57) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Drops the comma before the first assignment: ",CREDIT_CARD_NAME = ? ,LOCKID = ? "
		// becomes "CREDIT_CARD_NAME = ? ,LOCKID = ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// Matching the old lockid makes a row changed elsewhere in the meantime show up as zero
		// rows updated.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("PAYMENT_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_PaymentDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// SET values take parameters 1 to values.size(), then come the old lockid and the key.
			// With three SET values, the lockid is parameter 4 and the key is 5.
			int paramIndex = values.size() + 1;
			// Listeners hear the new lock value before the statement runs.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// aDBObject.lockid still holds the old value here; it is replaced only after
			 	// success.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.payment_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than one, such as zero when the row is gone or its lockid moved on,
			// throws YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// Flags are cleared and lockid advanced only on success, so after a failure the entity
			// keeps its change flags and old lockid.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_PaymentDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Runs only after a successful update, inside the hasChanged branch.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_PaymentDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_PaymentBase) aDBObject);
	}

    public void delete(YFCDBContext ctx,YFS_PaymentBase aDBObject) {
         // Keeps an existing context. Unlike purge, this path also runs the beforeDelete data
         // security extension.
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_PaymentBase aDBObject,boolean bDeleteHangoff) {
		// The statement text is built first; the history check then throws YCP0442 before any SQL
		// runs.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_PaymentDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same lock rule as update: -1 skips the lockid test, any other value must match.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("PAYMENT_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_PaymentDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// When the lockid is checked it takes parameter 1, so the key is parameter 2;
			// otherwise the key is parameter 1.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.payment_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Exactly one row must go. Zero, when the row is missing or its lockid changed, throws
			// YFC0010.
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
			endTimer("YFS_PaymentDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// The after-delete extensions run only when the delete succeeded.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_PaymentDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// Works on a clone of the caller's builder. The clone is what is passed to the data
		// security extension and then used for the SQL and its values.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With a null or void builder no WHERE text is added, so the statement removes every row
		// of the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The history check runs after the statement text is built and before any SQL.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_PaymentDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Binds the values in the order the builder collected them.
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// Returns the row count unchecked; zero is a normal result. Of the extensions, only
			// the data security call runs on this path.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_PaymentDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	/**
	 * The change is written at once, inside the transaction of the context.
	 */
	public void addToBatch(YFCDBContext ctx,YFS_PaymentBase aDBObject) throws  YFCDBException {
		// Goes through update, so the same lockid check and extension points apply.
		update(ctx,aDBObject);
	}

	public void purge(YFCDBContext ctx,YFS_PaymentBase aDBObject) {
       		// Deletes without setting a context on the entity or invoking the beforeDelete data
       		// security extension.
       		delete(ctx,aDBObject,false);
	}

    public void deleteRecursive(YFCDBContext ctx,YFS_PaymentBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // The entity's own delete does the removal.
        		 obj.delete();
        }

	public void resetCache(YFCDBContext ctx) {
	}

	private static String trim(String s) {
		// Null stays null; only non-null values are trimmed.
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Works from getTime, so it accepts a YTimestamp or any java.util.Date.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	/**
	 * Queues the insert of the entity on the context; executeBatch runs it.
	 */
	public void addToBatchForInsert(YFCDBContext ctx, YFCEntity entity) throws YFCDBException {
		// Key, timestamps, ids and defaults are set before the values are bound, as for a single
		// insert. No history check or insert extensions run on this path.
		preBatchInsert(ctx, entity);
		String insertStmt = getInsertPreparedStatementString();
		try {
			// One prepared statement per SQL text is shared by every queued insert of this table
			// on the context.
			PreparedStatement pstmt = getBatchStatement(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, entity);
			pstmt.addBatch();
			countBatch(ctx, insertStmt);
			// Flags are cleared when the row is queued, not when the batch runs.
			resetFlagsPostInsert(entity);
			((YFS_PaymentBase) entity).setFlags(false);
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
		executeBatch(ctx, null);
	}

	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		// Uses the same key source as processKeyForInsert.
		return getKey(ctx, tableName);
	}

	/**
	 * The statement queued for the SQL text on the context, prepared on first use.
	 */
	private PreparedStatement getBatchStatement(YFCDBContext ctx, String sql) throws SQLException {
		// The context holds a map from table name to a map from SQL text to BatchHelper. The inner
		// map for this table is created on first use.
		java.util.Map entityMap = (java.util.Map) ctx.getMapForBatchUpdate().get(getTableName());
		if (entityMap == null) {
			entityMap = new java.util.HashMap();
			ctx.getMapForBatchUpdate().put(getTableName(), entityMap);
		}
		BatchHelper helper = (BatchHelper) entityMap.get(sql);
		// The statement is prepared once per SQL text and reused by later rows.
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
		// Assumes getBatchStatement has already registered a helper for this SQL on the context.
		BatchHelper helper = (BatchHelper) ((java.util.Map) ctx.getMapForBatchUpdate().get(getTableName())).get(sql);
		helper.setCount(helper.getCount() + 1);
		// When the count reaches the batch size, the statement runs and the count restarts. With a
		// size of 100, the hundredth row triggers executeBatch and resets the count to 0; rows
		// below the limit stay queued on the statement.
		if (helper.getCount() >= getBatchSize(ctx)) {
			helper.getPreparedStatement().executeBatch();
			helper.setCount(0);
		}
	}
}
