/*
 * Maps rows of the YFS_CHARGE_TRANSACTION table to and from YFS_Charge_Transaction entities, and
 * writes the SQL for keyed selects, filtered lists, inserts, updates and deletes. Reads go through
 * getObjectFromRS, which copies each known column into the entity field chosen by the attribute's
 * flag index and marks that index as loaded. Writes follow a fixed order: a history-suppression
 * check, housekeeping and default values, the before extension point, one prepared statement that
 * must touch exactly one row, then the after extension point. Updates and deletes use the LOCKID
 * column as an optimistic lock unless the entity's lockid is -1. The recursive variants save
 * parent objects first and cascade to three child lists.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_PMNT_Trans_Error;
import com.pelmevel.shared.dbi.YFS_Payment;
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
 * Data-access home for the YFS_CHARGE_TRANSACTION table. It maps result-set rows onto YFS_Charge_Transaction entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Charge_TransactionDBHome extends YFCEntityDBHome<YFS_Charge_Transaction, YFS_Charge_TransactionBase>{

	  /**
	   * Shared instance that the static accessors return and the static block registers. It must
	   * be declared above the static block: static initializers run in source order, so the
	   * registration would otherwise receive null.
	   */
	  protected static  YFS_Charge_TransactionDBHome _instance = new YFS_Charge_TransactionDBHome();
      /**
       * Replaces the instance that getInstance returns. The registration made in the static block
       * keeps the instance it was given when the class loaded.
       */
      public  static void setInstance(YFS_Charge_TransactionDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Charge_TransactionDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers this home under its table code when the class loads, so generic code can
		   // find it by the name "YFS_CHARGE_TRANSACTION".
		   setBaseDBHomeInstance("YFS_CHARGE_TRANSACTION",getInstance());
       }

    /**
     * Table types returned by getSupportedTableTypes; this table is of the single type
     * "TRANSACTION".
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Registry keys for the six extension points. insertNoKeyGen, the three-argument update and
     * the three-argument delete each invoke a BEFORE key before their SQL runs and the matching
     * AFTER key only after it succeeds.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Charge_TransactionDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Charge_TransactionDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Charge_TransactionDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Charge_TransactionDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Charge_TransactionDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Charge_TransactionDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Charge_TransactionDBHome(){
		  // Loads the attribute map from a resource in this class's own package.
		  // getResourceAsStream returns null when the resource is absent, so the serialized map
		  // must be packaged beside the class.
		  loadAttributes(YFS_Charge_TransactionDBHome.class.getResourceAsStream("YFS_Charge_TransactionAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_CHARGE_TRANSACTION";
   }

  public String getTableName() {
	  return "YFS_CHARGE_TRANSACTION";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     public String[] getPrimaryKeyAttrNames() {
          // A new array is built on each call, so a caller that changes it cannot affect later
          // callers.
          String [] keyList=new String[1];
		  keyList[0]="ChargeTransactionKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Charge_Transaction";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Charge_Transaction.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "ChargeTransaction";
		 }

            public String getListXMLName( ) {
                return "ChargeTransactionList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows into objectlist. The count test comes before rs.next(), so the
     * cursor is not moved once the limit is reached. With aMaxRows 2, rnum takes the values 0 and
     * 1 and passes, then stops at 2; with 0, no row is read. Column names are fetched once, from
     * the first row's metadata, and reused for every later row.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // keepGoing records the result of List.add. It is checked after rs.next(), so when an
		  // add returns false the loop moves the cursor once more and then stops without reading
		  // that row.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		// forUpdate is not read here, so the result matches the two-argument form.
		YFCEntity retVal= (YFS_Charge_Transaction)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // The entity is marked as an existing record, so a later save through updateRecursive
		  // takes the update path instead of insert. The auditor is attached before any field is
		  // filled.
		  YFS_Charge_TransactionBase retVal = (YFS_Charge_TransactionBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Charge_Transaction)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Charge_TransactionBase retVal = (YFS_Charge_TransactionBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Charge_Transaction)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the column list from this result set's metadata on every call. List readers use
		   // the four-argument form instead, to reuse one list for all rows.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Charge_TransactionBase retVal=(YFS_Charge_TransactionBase)o;
		// JDBC columns are numbered from 1 while the name list is indexed from 0, hence i-1. A
		// column with no mapped attribute is skipped and leaves no loaded flag.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, so the single-space defaults written by setDefaults
				// come back as empty strings. For numeric columns, JDBC getDouble returns 0 when
				// the value is SQL NULL.
				case 0: retVal.charge_Transaction_Key = trim(rs.getString(i)); break;
				case 1: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 2: retVal.authorization_Id = trim(rs.getString(i)); break;
				case 3: retVal.authorization_Expiration_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 4: retVal.debit_Amount  = rs.getDouble(i); break;
				case 5: retVal.distributed_Amount  = rs.getDouble(i); break;
				case 6: retVal.credit_Amount  = rs.getDouble(i); break;
				case 7: retVal.order_Invoice_Key = trim(rs.getString(i)); break;
				case 8: retVal.status = trim(rs.getString(i)); break;
				case 9: retVal.charge_Type = trim(rs.getString(i)); break;
				case 10: retVal.open_Authorized_Amount  = rs.getDouble(i); break;
				case 11: retVal.request_Amount  = rs.getDouble(i); break;
				case 12: retVal.book_Amount  = rs.getDouble(i); break;
				case 13: retVal.settled_Amount  = rs.getDouble(i); break;
				case 14: retVal.payment_Key = trim(rs.getString(i)); break;
				case 15: retVal.collection_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 16: retVal.user_Exit_Status = trim(rs.getString(i)); break;
				case 17: retVal.execution_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 18: retVal.is_Collection_Date_Firm = trim(rs.getString(i)); break;
				case 19: retVal.audit_Transaction_Id = trim(rs.getString(i)); break;
				case 20: retVal.hold_Against_Book = trim(rs.getString(i)); break;
				case 21: retVal.transfer_To_Oh_Key = trim(rs.getString(i)); break;
				case 22: retVal.transfer_From_Oh_Key = trim(rs.getString(i)); break;
				case 23: retVal.call_For_Auth = trim(rs.getString(i)); break;
				case 24: retVal.offline_Status = trim(rs.getString(i)); break;
				// Only cash_Back_Amount and postponed_Amount turn SQL NULL into Java null, through
				// rs.wasNull(). The other double columns keep the 0 that getDouble returned.
				case 25: retVal.cash_Back_Amount  = rs.getDouble(i); if (rs.wasNull()) retVal.cash_Back_Amount = null; break;
				case 26: retVal.in_Person = trim(rs.getString(i)); break;
				case 27: retVal.unusable_Amount  = rs.getDouble(i); break;
				case 28: retVal.void_Transaction = trim(rs.getString(i)); break;
				case 29: retVal.postponed_Amount  = rs.getDouble(i); if (rs.wasNull()) retVal.postponed_Amount = null; break;
				case 30: retVal.payment_Entry_Type = trim(rs.getString(i)); break;
				case 31: retVal.async_Request_Identifier = trim(rs.getString(i)); break;
				case 32: retVal.for_Async_Request_Identifier = trim(rs.getString(i)); break;
				case 33: retVal.lockid  = rs.getLong(i); break;
				case 34: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 35: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 36: retVal.createuserid = trim(rs.getString(i)); break;
				case 37: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 38: retVal.createprogid = trim(rs.getString(i)); break;
				case 39: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Marks the attribute as read from the database. The default branch continues before
			// this line, so an index outside 0-39 is never marked.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Upper-cases the names and interns them, so names reported in lower or mixed case
			// become the upper-case forms used in the rest of this class. A null name stays null.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       public String getWhereClause(YFCElement element,String tableCode) {
		// Returns the builder from getWhereClausePS rendered as readable text, with its values
		// written inline instead of as placeholders.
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

	/**
	 * The table has no extended columns, so the extended intersecting clause is also empty.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Builds the filter for a list query from the attributes of element. Plain attributes are
     * joined with AND. An Intersect child element adds an OR group of its own attributes, after
     * which the advanced clause is appended. The result is wrapped in parentheses only when
     * something was added; otherwise an empty builder is returned.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst reports whether any condition has been written yet, which decides whether AND
		// is needed before the intersect group.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// The intersect group is appended only when it is non-void and holds at least one
			// condition, so an Intersect element with no matching attributes changes nothing.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// A second builder is used so that the whole filter becomes one parenthesised unit. This
		// keeps its AND/OR terms grouped when a caller combines it with other conditions.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same attribute scan as the main clause, but the conditions are joined with OR. This makes an
	 * Intersect element match rows that satisfy any one of its attributes.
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
	 * Adds one condition for each column of the table when element carries the matching attribute,
	 * in the order of the calls below. Each call takes the current notFirst and returns the
	 * updated value, so the separator given in andOr is placed only between conditions. Date
	 * columns use addWhereClauseForDates; the other columns pass their Java type as the first
	 * argument. Only the key column's call passes true as its last argument.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Charge_Transaction_Key","ChargeTransactionKey",element,andOr,"CHARGE_TRANSACTION_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Authorization_Id","AuthorizationID",element,andOr,"AUTHORIZATION_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"AuthorizationExpirationDate",element,andOr,"AUTHORIZATION_EXPIRATION_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Debit_Amount","DebitAmount",element,andOr,"DEBIT_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Distributed_Amount","DistributedAmount",element,andOr,"DISTRIBUTED_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Credit_Amount","CreditAmount",element,andOr,"CREDIT_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Invoice_Key","OrderInvoiceKey",element,andOr,"ORDER_INVOICE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status","Status",element,andOr,"STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Charge_Type","ChargeType",element,andOr,"CHARGE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Open_Authorized_Amount","OpenAuthorizedAmount",element,andOr,"OPEN_AUTHORIZED_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Request_Amount","RequestAmount",element,andOr,"REQUEST_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Book_Amount","BookAmount",element,andOr,"BOOK_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Settled_Amount","SettledAmount",element,andOr,"SETTLED_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Key","PaymentKey",element,andOr,"PAYMENT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"CollectionDate",element,andOr,"COLLECTION_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"User_Exit_Status","UserExitStatus",element,andOr,"USER_EXIT_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ExecutionDate",element,andOr,"EXECUTION_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Collection_Date_Firm","IsCollectionDateFirm",element,andOr,"IS_COLLECTION_DATE_FIRM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Audit_Transaction_Id","AuditTransactionId",element,andOr,"AUDIT_TRANSACTION_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Against_Book","HoldAgainstBook",element,andOr,"HOLD_AGAINST_BOOK",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Transfer_To_Oh_Key","TransferToOhKey",element,andOr,"TRANSFER_TO_OH_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Transfer_From_Oh_Key","TransferFromOhKey",element,andOr,"TRANSFER_FROM_OH_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Call_For_Auth","CallForAuth",element,andOr,"CALL_FOR_AUTH",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Offline_Status","OfflineStatus",element,andOr,"OFFLINE_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Cash_Back_Amount","CashBackAmount",element,andOr,"CASH_BACK_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"In_Person","InPerson",element,andOr,"IN_PERSON",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Unusable_Amount","UnusableAmount",element,andOr,"UNUSABLE_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Void_Transaction","VoidTransaction",element,andOr,"VOID_TRANSACTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Postponed_Amount","PostponedAmount",element,andOr,"POSTPONED_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Entry_Type","PaymentEntryType",element,andOr,"PAYMENT_ENTRY_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Async_Request_Identifier","AsyncRequestIdentifier",element,andOr,"ASYNC_REQUEST_IDENTIFIER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"For_Async_Request_Identifier","ForAsyncRequestIdentifier",element,andOr,"FOR_ASYNC_REQUEST_IDENTIFIER",false,"null",false,notFirst,false,null,false,false);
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
	   * Wraps the filter in a query-builder node named by table name and table code. Both are
	   * "YFS_CHARGE_TRANSACTION", so the alias matches the table name. useQryBldr chooses between
	   * a prepared builder, whose values stay bound, and a plain text WHERE clause.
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

        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	// Only the main-table node is produced, since this entity joins no other tables here.
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 public YFS_Charge_Transaction selectWithPK(YFCDBContext ctx,String charge_Transaction_Key) throws YFCDBException {
         // The public lookups all pass wait as false. The ForUpd variants set forUpd to true.
         // Passing null for columns selects every column.
         return selectWithPK(ctx,charge_Transaction_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Charge_Transaction selectWithPK(YFCDBContext ctx,String charge_Transaction_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,charge_Transaction_Key,false,false,columns);
     }

	 public YFS_Charge_Transaction selectWithPKForUpd(YFCDBContext ctx,String charge_Transaction_Key) throws YFCDBException {
         return selectWithPK(ctx,charge_Transaction_Key,true,false,(java.util.Set)null);
     }

	  public YFS_Charge_Transaction selectWithPKForUpd(YFCDBContext ctx,String charge_Transaction_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,charge_Transaction_Key,true,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Charge_Transaction selectWithPK(YFCDBContext ctx ,String charge_Transaction_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_CHARGE_TRANSACTION.CHARGE_TRANSACTION_KEY = ?)" with the key as the
		// only bound value. The key passes through fixKeyAttribute before binding.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".CHARGE_TRANSACTION_KEY").append(" = ?");
		arr[0]=new YFCAttrType("ChargeTransactionKey",fixKeyAttribute(charge_Transaction_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Charge_Transaction)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 // Casts to the concrete base type, so an entity of any other type raises
		 // ClassCastException here.
		 insert(ctx,(YFS_Charge_TransactionBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Charge_TransactionBase aDBObject) throws  YFCDBException {
		// Key generation runs first, so the entity has its key before the context is set and the
		// row is written.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// Control passes to the entity's own insertNoKeyGen, so any checks the entity performs
		// there still apply.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only an entity without a key gets a new one, from getKey for this table, together with
	 * createts and modifyts set to the database date. A caller-supplied key leaves both timestamps
	 * to setDBDates and setDefaults.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Charge_TransactionBase aDBObject) {
		if (isVoid(aDBObject.getCharge_Transaction_Key())) {
			aDBObject.setCharge_Transaction_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Fills null fields before the insert. Strings become a single space, except in_Person, which
	 * becomes "N". createts and modifyts become the database date. Numeric fields and the other
	 * three dates are left alone; toDBTimestamp writes a void date as the null timestamp.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Charge_TransactionBase obj) {
		if (obj.charge_Transaction_Key==null) obj.charge_Transaction_Key=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.authorization_Id==null) obj.authorization_Id=" ";
		if (obj.order_Invoice_Key==null) obj.order_Invoice_Key=" ";
		if (obj.status==null) obj.status=" ";
		if (obj.charge_Type==null) obj.charge_Type=" ";
		if (obj.payment_Key==null) obj.payment_Key=" ";
		if (obj.user_Exit_Status==null) obj.user_Exit_Status=" ";
		if (obj.is_Collection_Date_Firm==null) obj.is_Collection_Date_Firm=" ";
		if (obj.audit_Transaction_Id==null) obj.audit_Transaction_Id=" ";
		if (obj.hold_Against_Book==null) obj.hold_Against_Book=" ";
		if (obj.transfer_To_Oh_Key==null) obj.transfer_To_Oh_Key=" ";
		if (obj.transfer_From_Oh_Key==null) obj.transfer_From_Oh_Key=" ";
		if (obj.call_For_Auth==null) obj.call_For_Auth=" ";
		if (obj.offline_Status==null) obj.offline_Status=" ";
		if (obj.in_Person==null) obj.in_Person="N";
		if (obj.void_Transaction==null) obj.void_Transaction=" ";
		if (obj.payment_Entry_Type==null) obj.payment_Entry_Type=" ";
		if (obj.async_Request_Identifier==null) obj.async_Request_Identifier=" ";
		if (obj.for_Async_Request_Identifier==null) obj.for_Async_Request_Identifier=" ";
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
	 * Writes one new row without generating a key, so the key must already be set. The steps run
	 * in a fixed order: the suppress-history check, housekeeping and defaults, the before
	 * extension point, the SQL, then the after extension point. Defaults are applied before the
	 * extension runs, so extensions see complete values and can still change them before they are
	 * bound.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Charge_TransactionBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			// Raises YCP0440 when suppressHistory blocks inserts for this context; nothing has
			// been changed at that point.
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Charge_TransactionDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Charge_TransactionDBHome.insert");
		// The SQL log text is captured before execution so it can be attached to an error. If it
		// is null, a forced form is built in the catch block.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Exactly one row must be inserted; any other count raises YFC0011 with the statement text
		// attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		resetFlagsPostInsert(aDBObject);
		// Clearing the change flags after a successful insert means an immediate update finds
		// nothing changed and writes nothing.
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL errors are converted to YFCDBException carrying the logged statement.
			        // The timer and statement are released in finally whether the insert succeeds
			        // or fails.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_Charge_TransactionDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Runs only on success, because every failure path above throws before reaching it.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Charge_TransactionDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Charge_TransactionBase aDBObject) {
		List values = new ArrayList();
		// Strings pass through fixDBStringForPS, dates through toDBTimestamp, and amounts are
		// rounded to 4 decimal places. request_Amount, cash_Back_Amount and postponed_Amount are
		// added without rounding. The 40 entries must stay in the same order as the 40 columns and
		// placeholders of the insert statement.
		values.add(fixDBStringForPS(aDBObject.charge_Transaction_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.authorization_Id, false));
		values.add(toDBTimestamp(aDBObject.authorization_Expiration_Date));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.debit_Amount,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.distributed_Amount,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.credit_Amount,4)));
		values.add(fixDBStringForPS(aDBObject.order_Invoice_Key, false));
		values.add(fixDBStringForPS(aDBObject.status, false));
		values.add(fixDBStringForPS(aDBObject.charge_Type, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.open_Authorized_Amount,4)));
		values.add(aDBObject.request_Amount);
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.book_Amount,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.settled_Amount,4)));
		values.add(fixDBStringForPS(aDBObject.payment_Key, false));
		values.add(toDBTimestamp(aDBObject.collection_Date));
		values.add(fixDBStringForPS(aDBObject.user_Exit_Status, false));
		values.add(toDBTimestamp(aDBObject.execution_Date));
		values.add(fixDBStringForPS(aDBObject.is_Collection_Date_Firm, false));
		values.add(fixDBStringForPS(aDBObject.audit_Transaction_Id, false));
		values.add(fixDBStringForPS(aDBObject.hold_Against_Book, false));
		values.add(fixDBStringForPS(aDBObject.transfer_To_Oh_Key, false));
		values.add(fixDBStringForPS(aDBObject.transfer_From_Oh_Key, false));
		values.add(fixDBStringForPS(aDBObject.call_For_Auth, false));
		values.add(fixDBStringForPS(aDBObject.offline_Status, false));
		values.add(aDBObject.cash_Back_Amount);
		values.add(fixDBStringForPS(aDBObject.in_Person, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unusable_Amount,4)));
		values.add(fixDBStringForPS(aDBObject.void_Transaction, false));
		values.add(aDBObject.postponed_Amount);
		values.add(fixDBStringForPS(aDBObject.payment_Entry_Type, false));
		values.add(fixDBStringForPS(aDBObject.async_Request_Identifier, false));
		values.add(fixDBStringForPS(aDBObject.for_Async_Request_Identifier, false));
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
		// Builds a readable form of the insert for logs, not for execution. Values that are String
		// or java.util.Date are quoted, which includes java.sql.Timestamp. All others use
		// String.valueOf, so null prints as null. Example: key K1 and debit 10.5 appear as
		// 'K1',10.5.
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(CHARGE_TRANSACTION_KEY,ORDER_HEADER_KEY,AUTHORIZATION_ID,AUTHORIZATION_EXPIRATION_DATE,DEBIT_AMOUNT,DISTRIBUTED_AMOUNT,CREDIT_AMOUNT,ORDER_INVOICE_KEY,STATUS,CHARGE_TYPE,OPEN_AUTHORIZED_AMOUNT,REQUEST_AMOUNT,BOOK_AMOUNT,SETTLED_AMOUNT,PAYMENT_KEY,COLLECTION_DATE,USER_EXIT_STATUS,EXECUTION_DATE,IS_COLLECTION_DATE_FIRM,AUDIT_TRANSACTION_ID,HOLD_AGAINST_BOOK,TRANSFER_TO_OH_KEY,TRANSFER_FROM_OH_KEY,CALL_FOR_AUTH,OFFLINE_STATUS,CASH_BACK_AMOUNT,IN_PERSON,UNUSABLE_AMOUNT,VOID_TRANSACTION,POSTPONED_AMOUNT,PAYMENT_ENTRY_TYPE,ASYNC_REQUEST_IDENTIFIER,FOR_ASYNC_REQUEST_IDENTIFIER,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Charge_TransactionBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The column list and the 40 placeholders must match getInsertValues entry for entry,
		// because values are bound by position.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(CHARGE_TRANSACTION_KEY,ORDER_HEADER_KEY,AUTHORIZATION_ID,AUTHORIZATION_EXPIRATION_DATE,DEBIT_AMOUNT,DISTRIBUTED_AMOUNT,CREDIT_AMOUNT,ORDER_INVOICE_KEY,STATUS,CHARGE_TYPE,OPEN_AUTHORIZED_AMOUNT,REQUEST_AMOUNT,BOOK_AMOUNT,SETTLED_AMOUNT,PAYMENT_KEY,COLLECTION_DATE,USER_EXIT_STATUS,EXECUTION_DATE,IS_COLLECTION_DATE_FIRM,AUDIT_TRANSACTION_ID,HOLD_AGAINST_BOOK,TRANSFER_TO_OH_KEY,TRANSFER_FROM_OH_KEY,CALL_FOR_AUTH,OFFLINE_STATUS,CASH_BACK_AMOUNT,IN_PERSON,UNUSABLE_AMOUNT,VOID_TRANSACTION,POSTPONED_AMOUNT,PAYMENT_ENTRY_TYPE,ASYNC_REQUEST_IDENTIFIER,FOR_ASYNC_REQUEST_IDENTIFIER,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Charge_TransactionBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flag indexes 36-39 are createuserid, modifyuserid, createprogid and modifyprogid,
               // following the numbering in getObjectFromRS. The user and program ids from the
               // context are used unless the caller set the field explicitly and left it non-void.
               if(!aDBObject.flags.get(37) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(36) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(39) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(38) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // A new row always starts with lock id 0, whatever value the entity held.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_Charge_TransactionBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Prepares an entity for a batch insert with the same key generation, housekeeping and
     * defaults as a single insert. The suppress-history check and the extension points are not
     * invoked in this method.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Charge_TransactionBase aDBObject = (YFS_Charge_TransactionBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// Passes null instead of a context to setObjectsIntoPS, binding the insert values in
		// column order.
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Charge_TransactionBase) entity));
    }

       	protected void setDBDates(YFCDBContext ctx, YFS_Charge_TransactionBase obj) {
		// Sets only timestamps that are still null, so values set by processKeyForInsert or by the
		// caller are kept.
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves the entity along with its related objects. The payment and order are saved first,
         * and their keys are copied in so the foreign keys are current. Next the entity is
         * inserted or updated. Finally each child in the three lists receives this entity's key
         * and is saved recursively.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Charge_TransactionBase obj) throws  YFCDBException {
		// updateInProgress stops re-entry when a child or parent leads back to this entity.
		// Without it, a cycle of references would recurse without end.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			if (obj.payment != null) {
				obj.payment.updateRecursive();
				obj.setPayment_Key(obj.payment.getPayment_Key());
			}
			if (obj.order != null) {
				obj.order.updateRecursive();
				obj.setOrder_Header_Key(obj.order.getOrder_Header_Key());
			}
        		// A new record is inserted and an existing one updated. The context is forced onto
        		// a new record but set on an existing one only if it has none.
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
			// Children are handled after the insert, so a newly generated key is available to copy
			// into them.
			if(obj.Credit_Card_TransactionList != null)
			{
				Iterator i = obj.Credit_Card_TransactionList.iterator();
				while(i.hasNext()) {
					YFS_Credit_Card_Transaction cobj = (YFS_Credit_Card_Transaction) i.next();
					cobj.setCharge_Transaction_Key(obj.getCharge_Transaction_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.PMNTTransErrorList != null)
			{
				Iterator i = obj.PMNTTransErrorList.iterator();
				while(i.hasNext()) {
					YFS_PMNT_Trans_Error cobj = (YFS_PMNT_Trans_Error) i.next();
					cobj.setCharge_Transaction_Key(obj.getCharge_Transaction_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.InvoiceCollectionList != null)
			{
				Iterator i = obj.InvoiceCollectionList.iterator();
				while(i.hasNext()) {
					YFS_Invoice_Collection cobj = (YFS_Invoice_Collection) i.next();
					cobj.setCharge_Transaction_Key(obj.getCharge_Transaction_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Cleared in finally so that a failed save does not leave the entity blocked from
			// later saves.
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Charge_TransactionBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Charge_TransactionBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// A null newLockid makes the update take its next lock id from getNextLockId.
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only the changed columns of one row. If hasChanged is false, nothing is written and
       * no extension runs. Before building the SQL it stamps the modify user, program and time
       * from the context.
       */
      final void update(YFCDBContext ctx,YFS_Charge_TransactionBase aDBObject,Long newLockid) throws  YFCDBException {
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
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Charge_TransactionDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic lock. Any other value adds "LOCKID = ?" to
			// the WHERE clause, so the update fails if another writer has changed the row since it
			// was read.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A column is included only when its change flag is set. String, key and date columns
			// are also skipped when null, so null cannot be written to them this way. The rounded
			// double amounts are included whenever flagged. The key, createts, createuserid and
			// createprogid columns are never updated.
			if(aDBObject.flags.get(1) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.authorization_Id!=null) {
				updclause.append(",AUTHORIZATION_ID = ? "); values.add(fixDBStringForPS(aDBObject.authorization_Id,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.authorization_Expiration_Date!=null) {
				updclause.append(",AUTHORIZATION_EXPIRATION_DATE = ? "); values.add(toDBTimestamp(aDBObject.authorization_Expiration_Date));
			}
			if(aDBObject.flags.get(4)) {
				updclause.append(",DEBIT_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.debit_Amount,4)));
			}
			if(aDBObject.flags.get(5)) {
				updclause.append(",DISTRIBUTED_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.distributed_Amount,4)));
			}
			if(aDBObject.flags.get(6)) {
				updclause.append(",CREDIT_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.credit_Amount,4)));
			}
			if(aDBObject.flags.get(7) && aDBObject.order_Invoice_Key!=null) {
				updclause.append(",ORDER_INVOICE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Invoice_Key,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.status!=null) {
				updclause.append(",STATUS = ? "); values.add(fixDBStringForPS(aDBObject.status,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.charge_Type!=null) {
				updclause.append(",CHARGE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.charge_Type,false));
			}
			if(aDBObject.flags.get(10)) {
				updclause.append(",OPEN_AUTHORIZED_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.open_Authorized_Amount,4)));
			}
			if(aDBObject.flags.get(11) && aDBObject.request_Amount!=null) {
				updclause.append(",REQUEST_AMOUNT = ? "); values.add(aDBObject.request_Amount);
			}
			if(aDBObject.flags.get(12)) {
				updclause.append(",BOOK_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.book_Amount,4)));
			}
			if(aDBObject.flags.get(13)) {
				updclause.append(",SETTLED_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.settled_Amount,4)));
			}
			if(aDBObject.flags.get(14) && aDBObject.payment_Key!=null) {
				updclause.append(",PAYMENT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.payment_Key,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.collection_Date!=null) {
				updclause.append(",COLLECTION_DATE = ? "); values.add(toDBTimestamp(aDBObject.collection_Date));
			}
			if(aDBObject.flags.get(16) && aDBObject.user_Exit_Status!=null) {
				updclause.append(",USER_EXIT_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.user_Exit_Status,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.execution_Date!=null) {
				updclause.append(",EXECUTION_DATE = ? "); values.add(toDBTimestamp(aDBObject.execution_Date));
			}
			if(aDBObject.flags.get(18) && aDBObject.is_Collection_Date_Firm!=null) {
				updclause.append(",IS_COLLECTION_DATE_FIRM = ? "); values.add(fixDBStringForPS(aDBObject.is_Collection_Date_Firm,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.audit_Transaction_Id!=null) {
				updclause.append(",AUDIT_TRANSACTION_ID = ? "); values.add(fixDBStringForPS(aDBObject.audit_Transaction_Id,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.hold_Against_Book!=null) {
				updclause.append(",HOLD_AGAINST_BOOK = ? "); values.add(fixDBStringForPS(aDBObject.hold_Against_Book,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.transfer_To_Oh_Key!=null) {
				updclause.append(",TRANSFER_TO_OH_KEY = ? "); values.add(fixDBStringForPS(aDBObject.transfer_To_Oh_Key,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.transfer_From_Oh_Key!=null) {
				updclause.append(",TRANSFER_FROM_OH_KEY = ? "); values.add(fixDBStringForPS(aDBObject.transfer_From_Oh_Key,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.call_For_Auth!=null) {
				updclause.append(",CALL_FOR_AUTH = ? "); values.add(fixDBStringForPS(aDBObject.call_For_Auth,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.offline_Status!=null) {
				updclause.append(",OFFLINE_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.offline_Status,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.cash_Back_Amount!=null) {
				updclause.append(",CASH_BACK_AMOUNT = ? "); values.add(aDBObject.cash_Back_Amount);
			}
			if(aDBObject.flags.get(26) && aDBObject.in_Person!=null) {
				updclause.append(",IN_PERSON = ? "); values.add(fixDBStringForPS(aDBObject.in_Person,false));
			}
			if(aDBObject.flags.get(27)) {
				updclause.append(",UNUSABLE_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.unusable_Amount,4)));
			}
			if(aDBObject.flags.get(28) && aDBObject.void_Transaction!=null) {
				updclause.append(",VOID_TRANSACTION = ? "); values.add(fixDBStringForPS(aDBObject.void_Transaction,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.postponed_Amount!=null) {
				updclause.append(",POSTPONED_AMOUNT = ? "); values.add(aDBObject.postponed_Amount);
			}
			if(aDBObject.flags.get(30) && aDBObject.payment_Entry_Type!=null) {
				updclause.append(",PAYMENT_ENTRY_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.payment_Entry_Type,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.async_Request_Identifier!=null) {
				updclause.append(",ASYNC_REQUEST_IDENTIFIER = ? "); values.add(fixDBStringForPS(aDBObject.async_Request_Identifier,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.for_Async_Request_Identifier!=null) {
				updclause.append(",FOR_ASYNC_REQUEST_IDENTIFIER = ? "); values.add(fixDBStringForPS(aDBObject.for_Async_Request_Identifier,false));
			}
			// LOCKID is always in the SET list. This also guarantees updclause is not empty, so
			// deleteCharAt(0) always removes a leading comma. Example: with only STATUS and the
			// modify fields flagged, the SQL becomes "... set STATUS = ? ,LOCKID = ? ,MODIFYTS = ?
			// ,MODIFYUSERID = ? ,MODIFYPROGID = ?  WHERE  LOCKID = ?  AND CHARGE_TRANSACTION_KEY=
			// ?".
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(35) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(37) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(39) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("CHARGE_TRANSACTION_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Charge_TransactionDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Bound in SQL order: the SET values from the list first, then the old lockid when
			// checked, then the key. The old value is read from aDBObject.lockid, which is
			// replaced with the new lock only after execution succeeds.
			int paramIndex = values.size() + 1;
			// Listeners are told of the new lock id before the statement runs, so they are
			// notified even if the update later fails.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.charge_Transaction_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than 1 means no row matched, either because the row is gone or because
			// its LOCKID has changed, and raises YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Charge_TransactionDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// This sits inside the hasChanged branch and after the try block, so it runs only when
			// a row was actually updated.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Charge_TransactionDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Charge_TransactionBase) aDBObject);
	}

    /**
     * Runs the beforeDelete data-security extension, then calls the three-argument delete with
     * bDeleteHangoff set to true.
     */
    public void delete(YFCDBContext ctx,YFS_Charge_TransactionBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Charge_TransactionBase aDBObject,boolean bDeleteHangoff) {
		// The statement starts here, but the history check and the before-delete extension both
		// run before any WHERE condition is added.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Charge_TransactionDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same optimistic lock as update: unless lockid is -1, the row is deleted only if its
		// LOCKID still equals the entity's value.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("CHARGE_TRANSACTION_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Charge_TransactionDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.charge_Transaction_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Exactly one row must be deleted; otherwise YFC0010 is raised. deleteRecursive
			// catches that code for child rows.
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
			endTimer("YFS_Charge_TransactionDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Charge_TransactionDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row that matches the builder and returns the count. The builder is cloned
	 * first, so changes made by the data-security extension do not reach the caller's copy. A null
	 * or void builder adds no WHERE clause, so the statement deletes every row in the table. The
	 * before and after delete extension points are not invoked here.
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
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Charge_TransactionDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Binds the builder's values in the order its WHERE text lists the placeholders.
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
			endTimer("YFS_Charge_TransactionDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes the three child lists first, then the entity itself. Each child takes on this
     * entity's validate-delete-cascade setting. A child whose delete fails with YFC0010, meaning
     * it affected a row count other than 1, is passed over. Any other error stops the cascade
     * before the entity is deleted.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Charge_TransactionBase obj) throws  YFCDBException {
		Iterator iCredit_Card_Transaction = obj.getCredit_Card_TransactionList().iterator();
		while (iCredit_Card_Transaction.hasNext()) {
			YFS_Credit_Card_Transaction cobj = (YFS_Credit_Card_Transaction) iCredit_Card_Transaction.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iPMNTTransError = obj.getPMNTTransErrorList().iterator();
		while (iPMNTTransError.hasNext()) {
			YFS_PMNT_Trans_Error cobj = (YFS_PMNT_Trans_Error) iPMNTTransError.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iInvoiceCollection = obj.getInvoiceCollectionList().iterator();
		while (iInvoiceCollection.hasNext()) {
			YFS_Invoice_Collection cobj = (YFS_Invoice_Collection) iInvoiceCollection.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // Runs last, so child rows that refer to this key are removed before this row.
        		 obj.delete();
        }

	/**
	 * The body is empty, so calling this has no effect.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	private static String trim(String s) {
		// Null-safe, so a SQL NULL string column is stored as null and not as an empty string.
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// YFCCommon.isVoid decides what counts as void. Null and void dates are both written as
		// the null-timestamp value.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		// Uses the same key source as processKeyForInsert, for the table name supplied by the
		// caller.
		return getKey(ctx, tableName);
	}

	public List<YFS_Charge_Transaction> listEntitiesWithWhereClausePS(YFCDBContext ctx, PLTQueryBuilder queryBuilder, int aMaxRows, java.util.Set columns) {
		// Delegates to listWithWhere. aMaxRows limits the rows read, and columns chooses which
		// columns are read, as for selectWithPK.
		return listWithWhere(ctx, queryBuilder, aMaxRows, columns);
	}
}
