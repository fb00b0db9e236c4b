/*
 * Stores and loads customer payment method rows for the entity layer, using helpers inherited from
 * YFCEntityDBHome such as prepareCall, setObjectsIntoPS, getKey and suppressHistory. Reads run
 * from getColumns into getObjectFromRS, where each column's attribute flag index picks the field
 * to fill and the loaded bit to set; search criteria from an XML element become a parenthesised
 * PLTQueryBuilder. Inserts through insert generate a key when none is set, then fill housekeeping
 * fields and blank defaults and bind thirty values in a fixed column order. Updates write only
 * flagged fields and advance the lock id, and single-entity updates and deletes require exactly
 * one affected row. The flag indices 0 to 29 are shared by the row reader, the update SET list and
 * the housekeeping checks, so all three must stay in step.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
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
 * Data-access home for the YFS_CUSTOMER_PAYMENT_METHOD table. It maps result-set rows onto YFS_Customer_Payment_Method entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Customer_Payment_MethodDBHome extends YFCEntityDBHome<YFS_Customer_Payment_Method, YFS_Customer_Payment_MethodBase>{

	  /**
	   * Shared instance returned by getInstance; the static block below registers whichever object
	   * this holds at class load. setInstance only reassigns the field, so it changes what
	   * getInstance returns from then on but does not register the replacement under the table
	   * name.
	   */
	  protected static  YFS_Customer_Payment_MethodDBHome _instance = new YFS_Customer_Payment_MethodDBHome();
      public  static void setInstance(YFS_Customer_Payment_MethodDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Customer_Payment_MethodDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs after the field initializer above, because static initializers execute in
		   // textual order, so getInstance() is already non-null here. The key string is the same
		   // one getTableName returns.
		   setBaseDBHomeInstance("YFS_CUSTOMER_PAYMENT_METHOD",getInstance());
       }

    /**
     * The only table type this home reports; getSupportedTableTypes hands out this same array
     * rather than a new one.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * insertNoKeyGen, update and delete invoke the BEFORE name ahead of their SQL and the AFTER
     * name only once the statement has succeeded, because any exception leaves the method first;
     * deleteWithWhere invokes neither name.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Customer_Payment_MethodDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Customer_Payment_MethodDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Customer_Payment_MethodDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Customer_Payment_MethodDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Customer_Payment_MethodDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Customer_Payment_MethodDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Customer_Payment_MethodDBHome(){
		  // Column metadata is read from a serialized resource beside this class; the constructor
		  // is protected, so outside the package and subclasses the object is reached through
		  // getInstance.
		  loadAttributes(YFS_Customer_Payment_MethodDBHome.class.getResourceAsStream("YFS_Customer_Payment_MethodAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string, so the node label built in
   * getWhereClauseNodeForMainTable repeats the name twice.
   */
  public String getTableCode() {
		return "YFS_CUSTOMER_PAYMENT_METHOD";
   }

  public String getTableName() {
	  return "YFS_CUSTOMER_PAYMENT_METHOD";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a fresh one-element array on each call, so a caller may change it without affecting
      * anyone else; the single key column is also what the update and delete WHERE clauses match
      * on.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="CustomerPaymentMethodKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Customer_Payment_Method";
		}

      /**
       * Factory used by both row readers below, which then copy column values straight into the
       * new entity's fields.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Customer_Payment_Method.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "CustomerPaymentMethod";
		 }

            public String getListXMLName( ) {
                return "CustomerPaymentMethodList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * The row limit is tested before rs.next(), so the cursor is not advanced once the limit is
     * reached: with aMaxRows 2 the loop reads two rows and stops at the third test, 2 < 2, without
     * calling next. A limit of zero or less reads nothing. Column names are taken from the
     * metadata once, on the first row, so an empty result never reads metadata. keepGoing is
     * tested after rs.next(), so when add returns false the cursor has already moved one row
     * further when the loop ends.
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

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Customer_Payment_Method)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * setNewRecord(false) marks the entity as an existing row, so updateRecursive later routes it
     * to update rather than insert. The context's auditor, when there is one, is attached as a
     * property-change listener before any field is filled.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Customer_Payment_MethodBase retVal = (YFS_Customer_Payment_MethodBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Customer_Payment_Method)retVal;
    }

    /**
     * Same as the two-argument reader but takes column names already computed, which lets
     * getListFromRS read the metadata once for the whole result set instead of once per row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Customer_Payment_MethodBase retVal = (YFS_Customer_Payment_MethodBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Customer_Payment_Method)retVal;
    }

    /**
     * Reads the result-set metadata on every call, so mapping many rows is cheaper through the
     * overload that takes a name list.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies the current row into the entity's fields and sets the loaded bit for each field it
     * copied.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Customer_Payment_MethodBase retVal=(YFS_Customer_Payment_MethodBase)o;
		// JDBC columns are numbered from 1 while the name list starts at 0, so column i pairs with
		// colNames.get(i-1); getColumns keeps null names in place so this pairing holds.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// Columns with no mapped attribute are skipped and leave no loaded bit.
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				case 0: retVal.customer_Payment_Method_Key = trim(rs.getString(i)); break;
				// getDouble returns 0 for SQL NULL, so wasNull restores null: a NULL ACCOUNT_LIMIT
				// reads back as null rather than 0.0. Text columns go through trim, which keeps
				// null and strips padding, so a stored single space becomes an empty string.
				case 1: retVal.account_Limit  = rs.getDouble(i); if (rs.wasNull()) retVal.account_Limit = null; break;
				case 2: retVal.account_Limit_Currency = isVoid(rs.getString(i)) ? null : trim(rs.getString(i)); break; // an unset currency (stored blank) reads back null
				case 3: retVal.customer_Key = trim(rs.getString(i)); break;
				case 4: retVal.customer_Account_No = trim(rs.getString(i)); break;
				case 5: retVal.payment_Type = trim(rs.getString(i)); break;
				case 6: retVal.is_Default_Payment = trim(rs.getString(i)); break;
				case 7: retVal.credit_Card_No = trim(rs.getString(i)); break;
				case 8: retVal.payment_Reference_1 = trim(rs.getString(i)); break;
				case 9: retVal.credit_Card_Name = trim(rs.getString(i)); break;
				case 10: retVal.first_Name = trim(rs.getString(i)); break;
				case 11: retVal.middle_Name = trim(rs.getString(i)); break;
				case 12: retVal.last_Name = trim(rs.getString(i)); break;
				case 13: retVal.credit_Card_Exp_Date = trim(rs.getString(i)); break;
				case 14: retVal.customer_Contact_Key = trim(rs.getString(i)); break;
				case 15: retVal.customer_Contact = trim(rs.getString(i)); break;
				case 16: retVal.display_Credit_Card_No = trim(rs.getString(i)); break;
				case 17: retVal.display_Customer_Account_No = trim(rs.getString(i)); break;
				case 18: retVal.display_Payment_Ref_1 = trim(rs.getString(i)); break;
				case 19: retVal.credit_Card_Type = trim(rs.getString(i)); break;
				case 20: retVal.payment_Reference_2 = trim(rs.getString(i)); break;
				case 21: retVal.payment_Reference_3 = trim(rs.getString(i)); break;
				case 22: retVal.bill_To_Person_Info_Key = trim(rs.getString(i)); break;
				// lockid is read with getLong and no wasNull check, so a NULL lock id arrives as
				// 0.
				case 23: retVal.lockid  = rs.getLong(i); break;
				case 24: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 25: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 26: retVal.createuserid = trim(rs.getString(i)); break;
				case 27: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 28: retVal.createprogid = trim(rs.getString(i)); break;
				case 29: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index outside the cases above skips the loaded-bit step below.
				default: continue;
			}
			// Records which attributes this row supplied; the bit index is the same flag index
			// that chose the field.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Collects column labels in result-set order, upper-cased and interned so they line up with the
 * upper-case names used by this home; a null name is kept as a null entry so positions still match
 * column numbers.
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
        * Text form of getWhereClausePS, so the literal and the parameterised paths share one set
        * of criteria rules.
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
     * For an element with CustomerKey and PaymentType attributes and an Intersect child with
     * FirstName and LastName, the result has the shape (customer-key term AND payment-type term
     * AND (first-name term OR last-name term)), with whatever addAdvancedWhereClause appends also
     * inside the outer parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// Terms from the element's own attributes are joined with AND; notFirst reports whether
		// any were added.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			// The Intersect child is built with OR and comes back already parenthesised, so it
			// joins the outer clause as a single term.
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// AND is prepended only when an earlier term exists, so a query whose only
				// criteria are in Intersect does not start with a dangling AND.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// One outer pair of parentheses keeps the clause a single unit when callers combine it
		// with other conditions; with no criteria at all an empty builder is returned instead of
		// empty parentheses.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same attribute scan as getWhereClausePS but joined with OR and without Intersect or advanced
	 * handling; a non-empty result is parenthesised.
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
	 * Tries one term per column, in the same order as the flag indices, threading notFirst through
	 * so each call can tell whether an earlier term exists; the return value tells the caller
	 * whether anything was added. Only the key column's call passes true as the last argument, and
	 * the two timestamp columns use the date helper. Column names must match the insert and update
	 * SQL, including PAYMENT_REFERENCE1, which has no underscore before the digit, unlike
	 * PAYMENT_REFERENCE_2 and PAYMENT_REFERENCE_3.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Payment_Method_Key","CustomerPaymentMethodKey",element,andOr,"CUSTOMER_PAYMENT_METHOD_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Account_Limit","AccountLimit",element,andOr,"ACCOUNT_LIMIT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Account_Limit_Currency","AccountLimitCurrency",element,andOr,"ACCOUNT_LIMIT_CURRENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Key","CustomerKey",element,andOr,"CUSTOMER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Account_No","CustomerAccountNo",element,andOr,"CUSTOMER_ACCOUNT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Type","PaymentType",element,andOr,"PAYMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Default_Payment","IsDefaultPayment",element,andOr,"IS_DEFAULT_PAYMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Credit_Card_No","CreditCardNo",element,andOr,"CREDIT_CARD_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Reference_1","PaymentReference1",element,andOr,"PAYMENT_REFERENCE1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Credit_Card_Name","CreditCardName",element,andOr,"CREDIT_CARD_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"First_Name","FirstName",element,andOr,"FIRST_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Middle_Name","MiddleName",element,andOr,"MIDDLE_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Last_Name","LastName",element,andOr,"LAST_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Credit_Card_Exp_Date","CreditCardExpDate",element,andOr,"CREDIT_CARD_EXP_DATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Contact_Key","CustomerContactKey",element,andOr,"CUSTOMER_CONTACT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Contact","CustomerContact",element,andOr,"CUSTOMER_CONTACT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Display_Credit_Card_No","DisplayCreditCardNo",element,andOr,"DISPLAY_CREDIT_CARD_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Display_Customer_Account_No","DisplayCustomerAccountNo",element,andOr,"DISPLAY_CUSTOMER_ACCOUNT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Display_Payment_Ref_1","DisplayPaymentRef1",element,andOr,"DISPLAY_PAYMENT_REF_1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Credit_Card_Type","CreditCardType",element,andOr,"CREDIT_CARD_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Reference_2","PaymentReference2",element,andOr,"PAYMENT_REFERENCE_2",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Reference_3","PaymentReference3",element,andOr,"PAYMENT_REFERENCE_3",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bill_To_Person_Info_Key","BillToPersonInfoKey",element,andOr,"BILL_TO_PERSON_INFO_KEY",false,"null",false,notFirst,false,null,false,false);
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
	   * useQryBldr chooses between a node carrying the parameterised builder and one carrying the
	   * where clause as literal text; both branches then get the same context and table name.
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
         * Only the main table contributes; no related tables are joined into the node.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * Casts to the Base type, so any other entity type fails with ClassCastException before any
	 * SQL is built.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Customer_Payment_MethodBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Customer_Payment_MethodBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		// An entity already bound to a context keeps it; only an unbound one takes ctx.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Acts only when the key is void: a new key comes from getKey for this table and both
	 * timestamps are set to the database date, replacing any the caller set. With a key supplied
	 * by the caller nothing changes here, and missing timestamps are filled later by setDBDates.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Customer_Payment_MethodBase aDBObject) {
		if (isVoid(aDBObject.getCustomer_Payment_Method_Key())) {
			aDBObject.setCustomer_Payment_Method_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null text fields with a single space before the row is written. Reading trims, so a
	 * first name inserted as null comes back as an empty string rather than null, while the
	 * currency column is turned back into null on read. account_Limit and lockid get no default
	 * here, so account_Limit can still be null when inserted.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Customer_Payment_MethodBase obj) {
		if (obj.customer_Payment_Method_Key==null) obj.customer_Payment_Method_Key=" ";
		if (obj.account_Limit_Currency==null) obj.account_Limit_Currency=" ";
		if (obj.customer_Key==null) obj.customer_Key=" ";
		if (obj.customer_Account_No==null) obj.customer_Account_No=" ";
		if (obj.payment_Type==null) obj.payment_Type=" ";
		if (obj.is_Default_Payment==null) obj.is_Default_Payment=" ";
		if (obj.credit_Card_No==null) obj.credit_Card_No=" ";
		if (obj.payment_Reference_1==null) obj.payment_Reference_1=" ";
		if (obj.credit_Card_Name==null) obj.credit_Card_Name=" ";
		if (obj.first_Name==null) obj.first_Name=" ";
		if (obj.middle_Name==null) obj.middle_Name=" ";
		if (obj.last_Name==null) obj.last_Name=" ";
		if (obj.credit_Card_Exp_Date==null) obj.credit_Card_Exp_Date=" ";
		if (obj.customer_Contact_Key==null) obj.customer_Contact_Key=" ";
		if (obj.customer_Contact==null) obj.customer_Contact=" ";
		if (obj.display_Credit_Card_No==null) obj.display_Credit_Card_No=" ";
		if (obj.display_Customer_Account_No==null) obj.display_Customer_Account_No=" ";
		if (obj.display_Payment_Ref_1==null) obj.display_Payment_Ref_1=" ";
		if (obj.credit_Card_Type==null) obj.credit_Card_Type=" ";
		if (obj.payment_Reference_2==null) obj.payment_Reference_2=" ";
		if (obj.payment_Reference_3==null) obj.payment_Reference_3=" ";
		if (obj.bill_To_Person_Info_Key==null) obj.bill_To_Person_Info_Key=" ";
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
	 * Order matters: the suppressHistory guard (error YCP0440) runs first, then preInsert fills
	 * housekeeping fields and defaults so the BEFORE extension sees the final values, and the log
	 * text is built before the statement runs.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Customer_Payment_MethodBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Customer_Payment_MethodDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Customer_Payment_MethodDBHome.insert");
		// sqlLogForInsertNoKeyGen is inherited; if it yields null here, the catch block rebuilds
		// it with true so the failure still carries statement text.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// A row count other than exactly one is raised as YFC0011 with the statement text; that
		// YFCException is not an SQLException, so it leaves through finally without passing
		// through the catch.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Change flags are cleared only after the row is stored, so after a failure they still
		// describe the unsaved values.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // Driver errors are converted to YFCDBException carrying the logged SQL.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_Customer_Payment_MethodDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when no exception was thrown, so AFTER extensions never see a failed
			// insert.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Customer_Payment_MethodDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Customer_Payment_MethodBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.customer_Payment_Method_Key, false));
		// account_Limit is passed as the Double itself, unlike the text fields, so a null limit
		// stays null; this list's order must match both the column list in the SQL and the log
		// text.
		values.add(aDBObject.account_Limit);
		values.add(fixDBStringForPS(aDBObject.account_Limit_Currency, false));
		values.add(fixDBStringForPS(aDBObject.customer_Key, false));
		values.add(fixDBStringForPS(aDBObject.customer_Account_No, false));
		values.add(fixDBStringForPS(aDBObject.payment_Type, false));
		values.add(fixDBStringForPS(aDBObject.is_Default_Payment, false));
		values.add(fixDBStringForPS(aDBObject.credit_Card_No, false));
		values.add(fixDBStringForPS(aDBObject.payment_Reference_1, false));
		values.add(fixDBStringForPS(aDBObject.credit_Card_Name, false));
		values.add(fixDBStringForPS(aDBObject.first_Name, false));
		values.add(fixDBStringForPS(aDBObject.middle_Name, false));
		values.add(fixDBStringForPS(aDBObject.last_Name, false));
		values.add(fixDBStringForPS(aDBObject.credit_Card_Exp_Date, false));
		values.add(fixDBStringForPS(aDBObject.customer_Contact_Key, false));
		values.add(fixDBStringForPS(aDBObject.customer_Contact, false));
		values.add(fixDBStringForPS(aDBObject.display_Credit_Card_No, false));
		values.add(fixDBStringForPS(aDBObject.display_Customer_Account_No, false));
		values.add(fixDBStringForPS(aDBObject.display_Payment_Ref_1, false));
		values.add(fixDBStringForPS(aDBObject.credit_Card_Type, false));
		values.add(fixDBStringForPS(aDBObject.payment_Reference_2, false));
		values.add(fixDBStringForPS(aDBObject.payment_Reference_3, false));
		values.add(fixDBStringForPS(aDBObject.bill_To_Person_Info_Key, false));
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
	 * Builds a readable copy of the insert: Strings and Dates are wrapped in single quotes and
	 * everything else goes through String.valueOf, so a Timestamp, being a Date subclass, is
	 * quoted while a null limit prints as null. For key K1 and limit 100.0 the list starts (
	 * 'K1',100.0,
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(CUSTOMER_PAYMENT_METHOD_KEY,ACCOUNT_LIMIT,ACCOUNT_LIMIT_CURRENCY,CUSTOMER_KEY,CUSTOMER_ACCOUNT_NO,PAYMENT_TYPE,IS_DEFAULT_PAYMENT,CREDIT_CARD_NO,PAYMENT_REFERENCE1,CREDIT_CARD_NAME,FIRST_NAME,MIDDLE_NAME,LAST_NAME,CREDIT_CARD_EXP_DATE,CUSTOMER_CONTACT_KEY,CUSTOMER_CONTACT,DISPLAY_CREDIT_CARD_NO,DISPLAY_CUSTOMER_ACCOUNT_NO,DISPLAY_PAYMENT_REF_1,CREDIT_CARD_TYPE,PAYMENT_REFERENCE_2,PAYMENT_REFERENCE_3,BILL_TO_PERSON_INFO_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Customer_Payment_MethodBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(CUSTOMER_PAYMENT_METHOD_KEY,ACCOUNT_LIMIT,ACCOUNT_LIMIT_CURRENCY,CUSTOMER_KEY,CUSTOMER_ACCOUNT_NO,PAYMENT_TYPE,IS_DEFAULT_PAYMENT,CREDIT_CARD_NO,PAYMENT_REFERENCE1,CREDIT_CARD_NAME,FIRST_NAME,MIDDLE_NAME,LAST_NAME,CREDIT_CARD_EXP_DATE,CUSTOMER_CONTACT_KEY,CUSTOMER_CONTACT,DISPLAY_CREDIT_CARD_NO,DISPLAY_CUSTOMER_ACCOUNT_NO,DISPLAY_PAYMENT_REF_1,CREDIT_CARD_TYPE,PAYMENT_REFERENCE_2,PAYMENT_REFERENCE_3,BILL_TO_PERSON_INFO_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * The returned statement belongs to the caller, who must close it.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * setDBDates fills only missing timestamps. Each user or program id keeps the caller's value
     * only when its flag bit is set and the value is non-void; otherwise it comes from the
     * context. Bits 26 to 29 are the indices the row reader uses for createuserid, modifyuserid,
     * createprogid and modifyprogid. Every new row starts with lock id 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Customer_Payment_MethodBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(27) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(26) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(29) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(28) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults so null id fields are filled from the context before
     * setDefaults would turn them into a single space.
     */
    private void preInsert(YFCDBContext ctx, YFS_Customer_Payment_MethodBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Prepares an entity for batch insert the same way insert does: key and timestamps first, then
     * housekeeping and defaults.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Customer_Payment_MethodBase aDBObject = (YFS_Customer_Payment_MethodBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the getInsertValues list, so that list's order is the column order of the insert
         * statement.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Customer_Payment_MethodBase) entity));
    }

       	protected void setDBDates(YFCDBContext ctx, YFS_Customer_Payment_MethodBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress guards against re-entry, so a chain of related objects that leads back
         * to this one returns early instead of recursing forever.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Customer_Payment_MethodBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// The related bill-to person info and customer are saved first and their keys then
			// copied into this row's foreign-key fields, so a related record just inserted with a
			// new key is referenced correctly.
			if (obj.personInfoBillTo != null) {
				obj.personInfoBillTo.updateRecursive();
				obj.setBill_To_Person_Info_Key(obj.personInfoBillTo.getPerson_Info_Key());
			}
			if (obj.customer != null) {
				obj.customer.updateRecursive();
				obj.setCustomer_Key(obj.customer.getCustomer_Key());
			}
        		// New entities are inserted with ctx; existing ones keep a context they already
        		// hold.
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
		 update(ctx,(YFS_Customer_Payment_MethodBase) aDBObject);
      }

    /**
     * Passing null as the new lock id makes the next lock be derived from the current one.
     */
    public void update(YFCDBContext ctx,YFS_Customer_Payment_MethodBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Does nothing, not even the extensions, when the entity is null or has no changes.
       * Otherwise the modify user, program and timestamp are refreshed from ctx, the BEFORE
       * security and extension hooks run, and a SET list is built from fields whose change bit is
       * set and whose value is not null.
       */
      final void update(YFCDBContext ctx,YFS_Customer_Payment_MethodBase aDBObject,Long newLockid) throws  YFCDBException {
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
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Customer_Payment_MethodDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 drops the LOCKID condition from the WHERE clause; any other value
			// must still match the stored row.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock is written in the SET list, while the old one stays in the WHERE clause
			// until the update succeeds.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A field changed to null is left out of the SET list, so this method cannot set a
			// column to NULL. The key, createts, createuserid and createprogid never appear in the
			// list.
			if(aDBObject.flags.get(1) && aDBObject.account_Limit!=null) {
				updclause.append(",ACCOUNT_LIMIT = ? "); values.add(aDBObject.account_Limit);
			}
			if(aDBObject.flags.get(2) && aDBObject.account_Limit_Currency!=null) {
				updclause.append(",ACCOUNT_LIMIT_CURRENCY = ? "); values.add(fixDBStringForPS(aDBObject.account_Limit_Currency,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.customer_Key!=null) {
				updclause.append(",CUSTOMER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.customer_Key,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.customer_Account_No!=null) {
				updclause.append(",CUSTOMER_ACCOUNT_NO = ? "); values.add(fixDBStringForPS(aDBObject.customer_Account_No,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.payment_Type!=null) {
				updclause.append(",PAYMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.payment_Type,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.is_Default_Payment!=null) {
				updclause.append(",IS_DEFAULT_PAYMENT = ? "); values.add(fixDBStringForPS(aDBObject.is_Default_Payment,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.credit_Card_No!=null) {
				updclause.append(",CREDIT_CARD_NO = ? "); values.add(fixDBStringForPS(aDBObject.credit_Card_No,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.payment_Reference_1!=null) {
				updclause.append(",PAYMENT_REFERENCE1 = ? "); values.add(fixDBStringForPS(aDBObject.payment_Reference_1,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.credit_Card_Name!=null) {
				updclause.append(",CREDIT_CARD_NAME = ? "); values.add(fixDBStringForPS(aDBObject.credit_Card_Name,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.first_Name!=null) {
				updclause.append(",FIRST_NAME = ? "); values.add(fixDBStringForPS(aDBObject.first_Name,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.middle_Name!=null) {
				updclause.append(",MIDDLE_NAME = ? "); values.add(fixDBStringForPS(aDBObject.middle_Name,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.last_Name!=null) {
				updclause.append(",LAST_NAME = ? "); values.add(fixDBStringForPS(aDBObject.last_Name,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.credit_Card_Exp_Date!=null) {
				updclause.append(",CREDIT_CARD_EXP_DATE = ? "); values.add(fixDBStringForPS(aDBObject.credit_Card_Exp_Date,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.customer_Contact_Key!=null) {
				updclause.append(",CUSTOMER_CONTACT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.customer_Contact_Key,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.customer_Contact!=null) {
				updclause.append(",CUSTOMER_CONTACT = ? "); values.add(fixDBStringForPS(aDBObject.customer_Contact,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.display_Credit_Card_No!=null) {
				updclause.append(",DISPLAY_CREDIT_CARD_NO = ? "); values.add(fixDBStringForPS(aDBObject.display_Credit_Card_No,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.display_Customer_Account_No!=null) {
				updclause.append(",DISPLAY_CUSTOMER_ACCOUNT_NO = ? "); values.add(fixDBStringForPS(aDBObject.display_Customer_Account_No,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.display_Payment_Ref_1!=null) {
				updclause.append(",DISPLAY_PAYMENT_REF_1 = ? "); values.add(fixDBStringForPS(aDBObject.display_Payment_Ref_1,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.credit_Card_Type!=null) {
				updclause.append(",CREDIT_CARD_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.credit_Card_Type,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.payment_Reference_2!=null) {
				updclause.append(",PAYMENT_REFERENCE_2 = ? "); values.add(fixDBStringForPS(aDBObject.payment_Reference_2,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.payment_Reference_3!=null) {
				updclause.append(",PAYMENT_REFERENCE_3 = ? "); values.add(fixDBStringForPS(aDBObject.payment_Reference_3,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.bill_To_Person_Info_Key!=null) {
				updclause.append(",BILL_TO_PERSON_INFO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.bill_To_Person_Info_Key,false));
			}
			// LOCKID is always set, so the list is never empty when its leading comma is removed
			// below.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// The modify fields were assigned through setters above; they are written only if
			// their bits 25, 27 and 29 are set.
			if(aDBObject.flags.get(25) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(27) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Removes the comma before the first assignment. With only PAYMENT_TYPE changed and the
		// lock check on, the text becomes update, the SQL comment, the table, set PAYMENT_TYPE = ?
		// ,LOCKID = ? and any modify columns, then WHERE LOCKID = ? AND
		// CUSTOMER_PAYMENT_METHOD_KEY= ?.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("CUSTOMER_PAYMENT_METHOD_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Customer_Payment_MethodDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// WHERE parameters follow the SET values: the old lock id first when it is checked,
			// then the key.
			int paramIndex = values.size() + 1;
			// Listeners get the new lock id before the statement runs; the lockid field itself
			// changes only after exactly one row is updated.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.customer_Payment_Method_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means no row had both this key and the old lock id, for example because
			// another writer changed or removed it after it was read; this is raised as YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// Storing the new lock means the next update or delete checks against the value now in
			// the table.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Customer_Payment_MethodDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Customer_Payment_MethodDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Customer_Payment_MethodBase) aDBObject);
	}

    /**
     * Binds ctx if missing and runs the beforeDelete data-security hook before the row is deleted.
     */
    public void delete(YFCDBContext ctx,YFS_Customer_Payment_MethodBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * The row is matched by key and, unless the lock id is -1, by lock id, as in update; the lock
	 * id is not changed. The suppressHistory guard and the BEFORE extension both run before the
	 * statement is prepared.
	 */
	public void delete(YFCDBContext ctx,YFS_Customer_Payment_MethodBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Customer_Payment_MethodDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("CUSTOMER_PAYMENT_METHOD_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Customer_Payment_MethodDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.customer_Payment_Method_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Anything but one deleted row is raised as YFC0010, so deleting a row that is already
			// gone, or whose lock id has changed, fails.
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
			endTimer("YFS_Customer_Payment_MethodDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Customer_Payment_MethodDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder and returns the driver's count, with no one-row check
	 * and no BEFORE or AFTER delete extension points. The builder is cloned first, so the
	 * data-security hook can alter it without touching the caller's copy. A null or void builder
	 * leaves the statement with no WHERE clause, so all rows of the table are removed.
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
		// This guard runs after the statement text is built but before anything is executed.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Customer_Payment_MethodDBHome.delete");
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
			endTimer("YFS_Customer_Payment_MethodDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * No related objects are visited here, unlike updateRecursive; only this entity's own delete
     * is called.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Customer_Payment_MethodBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * Nothing is cached by this home, so there is nothing to clear.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe trim: null stays null and an all-blank value becomes an empty string.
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
