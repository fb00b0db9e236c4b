/*
 * Persists credit card transaction rows by reading JDBC result sets into entity fields, turning
 * XML element attributes into parameterised where clauses, and writing single rows keyed by
 * CREDIT_CARD_TRANSACTION_KEY. Reads map each result column to a flag index, which picks the
 * entity field and is then marked in loadedFlags; updates use the same indexes on the entity's
 * flags bit set to choose which columns to send. insert assigns a missing key and then hands off
 * to the entity, while insertNoKeyGen fills housekeeping fields and defaults before binding 29
 * values. Updates and deletes add a LOCKID condition unless the entity's lockid is -1, and they
 * require exactly one affected row. One shared instance is created and registered under the table
 * code when the class is initialised.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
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
 * Data-access home for the YFS_CREDIT_CARD_TRANSACTION table. It maps result-set rows onto YFS_Credit_Card_Transaction entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Credit_Card_TransactionDBHome extends YFCEntityDBHome<YFS_Credit_Card_Transaction, YFS_Credit_Card_TransactionBase>{

	  /**
	   * Shared instance, created during class initialisation before the static block below runs,
	   * so that block registers a non-null home.
	   */
	  protected static  YFS_Credit_Card_TransactionDBHome _instance = new YFS_Credit_Card_TransactionDBHome();
      /**
       * Replaces the shared instance returned by getInstance; the base registration made in the
       * static block is not redone here, so it keeps pointing at whatever instance existed at
       * class initialisation.
       */
      public  static void setInstance(YFS_Credit_Card_TransactionDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Credit_Card_TransactionDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class load and registers the current shared instance as the base home
		   // for the table code, so lookups by that code reach this class.
		   setBaseDBHomeInstance("YFS_CREDIT_CARD_TRANSACTION",getInstance());
       }

    /**
     * Only the MASTER table type is declared; getSupportedTableTypes hands back this same array on
     * every call.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Extension-point keys passed to the registry around each write; insert, update and delete
     * each invoke a BEFORE key before executing SQL and an AFTER key only after the statement
     * succeeded.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Credit_Card_TransactionDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Credit_Card_TransactionDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Credit_Card_TransactionDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Credit_Card_TransactionDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Credit_Card_TransactionDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Credit_Card_TransactionDBHome.AFTER_DB_DELETE";
    /**
     * A null default means no ORDER BY column is supplied by this home.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Protected so that a subclass can be installed through setInstance while external code keeps
	 * using getInstance.
	 */
	protected YFS_Credit_Card_TransactionDBHome(){
		  // Loads the attribute map from a serialized resource stored beside this class;
		  // getResourceAsStream yields null when that resource is not on the classpath.
		  loadAttributes(YFS_Credit_Card_TransactionDBHome.class.getResourceAsStream("YFS_Credit_Card_TransactionAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string, so clauses qualified by code and statements
   * built from the name refer to one identifier.
   */
  public String getTableCode() {
		return "YFS_CREDIT_CARD_TRANSACTION";
   }

  public String getTableName() {
	  return "YFS_CREDIT_CARD_TRANSACTION";
  }

  /**
   * Keys are not randomised for this table; getKey in processKeyForInsert supplies them.
   */
  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a fresh one-element array per call, naming the XML attribute of the single key
      * column.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="CreditCardTransactionKey";
		  return keyList;
     }

          /**
           * Reports that the entity is not configured for TS handling.
           */
          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Credit_Card_Transaction";
		}

      /**
       * Creates a new, unpopulated entity bound to ctx; the getObjectFromRS methods then mark it
       * as not new and fill it from the row.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Credit_Card_Transaction.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "CreditCardTransaction";
		 }

            public String getListXMLName( ) {
                return "CreditCardTransactionList";
	        }

          /**
           * The table is not a history table.
           */
          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Copies at most aMaxRows rows from rs into objectlist, one entity per row.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              // rnum is checked before rs.next(), so with aMaxRows of 0 the cursor is never
              // advanced; with aMaxRows of 2 exactly two rows are read when at least two exist.
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names are read from the metadata once, on the first row, and reused for
			  // every later row because all rows share the same columns.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The loop also stops when the list's add returns false.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument form and returns the entity it builds.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Credit_Card_Transaction)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds an entity from the current row, reading the column names from rs metadata on each
     * call.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Credit_Card_TransactionBase retVal = (YFS_Credit_Card_TransactionBase) newEntityInstance(ctx);
		  // Marked as an existing row so that updateRecursive later sends it through update rather
		  // than insert.
		  retVal.setNewRecord(false);
          // When the context has an auditor, it is attached as a property-change listener before
          // the fields are filled.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Credit_Card_Transaction)retVal;
    }

    /**
     * Same as the two-argument form but takes column names already computed by getColumns, which
     * saves a metadata read per row in list loading.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Credit_Card_TransactionBase retVal = (YFS_Credit_Card_TransactionBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Credit_Card_Transaction)retVal;
    }

    /**
     * Fills an existing entity from the current row after reading column names from metadata.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies each result column into the entity field chosen by its attribute's flag index, and
     * records which fields were loaded.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Credit_Card_TransactionBase retVal=(YFS_Credit_Card_TransactionBase)o;
		// colNames is zero-based while JDBC columns are one-based, hence the i-1 lookup paired
		// with rs.getXxx(i).
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// Columns with no mapped attribute, such as computed or unknown columns, are skipped
			// and leave no loaded flag.
			if (attr == null) {
				continue;
			}
			// Flag indexes 0 to 28 follow the column order of the insert statement; for example, a
			// row with only TRAN_TYPE and LOCKID sets loadedFlags bits 1 and 22.
			switch (attr.getFlagIndex()) {
				// String columns pass through trim, which keeps SQL NULL as null and strips
				// padding such as trailing blanks from fixed-width columns.
				case 0: retVal.credit_Card_Transaction_Key = trim(rs.getString(i)); break;
				case 1: retVal.tran_Type = trim(rs.getString(i)); break;
				// getDouble returns 0 for SQL NULL under JDBC, so a null amount reads as 0.0.
				case 2: retVal.tran_Amount  = rs.getDouble(i); break;
				case 3: retVal.tran_Request_Time = trim(rs.getString(i)); break;
				case 4: retVal.tran_Return_Code = trim(rs.getString(i)); break;
				case 5: retVal.tran_Return_Message = trim(rs.getString(i)); break;
				case 6: retVal.tran_Return_Flag = trim(rs.getString(i)); break;
				case 7: retVal.request_Id = trim(rs.getString(i)); break;
				case 8: retVal.internal_Return_Code = trim(rs.getString(i)); break;
				case 9: retVal.internal_Return_Flag = trim(rs.getString(i)); break;
				case 10: retVal.internal_Return_Message = trim(rs.getString(i)); break;
				case 11: retVal.auth_Amount  = rs.getDouble(i); break;
				case 12: retVal.auth_Code = trim(rs.getString(i)); break;
				case 13: retVal.auth_Avs = trim(rs.getString(i)); break;
				case 14: retVal.auth_Return_Code = trim(rs.getString(i)); break;
				case 15: retVal.auth_Return_Flag = trim(rs.getString(i)); break;
				case 16: retVal.auth_Return_Message = trim(rs.getString(i)); break;
				case 17: retVal.auth_Time = trim(rs.getString(i)); break;
				case 18: retVal.charge_Transaction_Key = trim(rs.getString(i)); break;
				case 19: retVal.cVV_Auth_Code = trim(rs.getString(i)); break;
				case 20: retVal.reference1 = trim(rs.getString(i)); break;
				case 21: retVal.reference2 = trim(rs.getString(i)); break;
				// lockid is later compared in the WHERE clauses of update and delete, so it must
				// hold the value read from the row.
				case 22: retVal.lockid  = rs.getLong(i); break;
				// The JDBC timestamp is wrapped through YTimestamp.newTimestamp.
				case 23: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 24: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 25: retVal.createuserid = trim(rs.getString(i)); break;
				case 26: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 27: retVal.createprogid = trim(rs.getString(i)); break;
				case 28: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index with no case skips the flag update below, so only the 29 handled
				// indexes can ever be marked as loaded.
				default: continue;
			}
			// The loaded bit records which fields came from the database, so a partial select
			// leaves unread fields unmarked.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns the result-set column names in column order, upper-cased and interned; a null name stays
 * null at its position so later indexes still line up.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Upper-casing lets names such as tran_type from a driver match TRAN_TYPE in the
			// attribute map.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Renders the prepared-statement form from getWhereClausePS as readable text.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Same as getWhereClause but for the OR-joined Intersect form.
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
	 * No extended columns exist, so the extended intersecting clause is empty.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Builds the full where clause for a query element: its own attributes joined by AND, then an
     * optional Intersect child joined by OR, then the advanced clause.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst reports whether any attribute produced a condition, which decides whether the
		// Intersect group needs a leading AND.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // Only a direct child named Intersect is read; its attributes use the same column
             // names as the parent.
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child whose attributes match no column adds nothing, so no dangling AND
			// is written.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// For example, TranType on the element plus AuthCode and RequestId inside
				// Intersect gives the TRAN_TYPE condition, then AND, then the parenthesised
				// AUTH_CODE OR REQUEST_ID group.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// The advanced clause is added after the Intersect group and before the outer parentheses
		// are applied.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // The whole clause is wrapped in parentheses only when something was added; an element
		  // with no matching attributes yields an empty builder.
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Builds an OR-joined, parenthesised clause from the element's attributes; an element with
	 * none of them gives an empty builder.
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
	 * Adds one condition per column, in column order, for each attribute present on element,
	 * joining them with andOr.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// notFirst is threaded through every call, so the connector is written only between
		// conditions and never before the first; only this key call passes true as the final
		// argument.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Credit_Card_Transaction_Key","CreditCardTransactionKey",element,andOr,"CREDIT_CARD_TRANSACTION_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tran_Type","TranType",element,andOr,"TRAN_TYPE",false,"null",false,notFirst,false,null,false,false);
		// Numeric columns pass their Java type name, double or long, so the value is bound with
		// that type.
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Tran_Amount","TranAmount",element,andOr,"TRAN_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tran_Request_Time","TranRequestTime",element,andOr,"TRAN_REQUEST_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tran_Return_Code","TranReturnCode",element,andOr,"TRAN_RETURN_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tran_Return_Message","TranReturnMessage",element,andOr,"TRAN_RETURN_MESSAGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tran_Return_Flag","TranReturnFlag",element,andOr,"TRAN_RETURN_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Request_Id","RequestId",element,andOr,"REQUEST_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Internal_Return_Code","InternalReturnCode",element,andOr,"INTERNAL_RETURN_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Internal_Return_Flag","InternalReturnFlag",element,andOr,"INTERNAL_RETURN_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Internal_Return_Message","InternalReturnMessage",element,andOr,"INTERNAL_RETURN_MESSAGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Auth_Amount","AuthAmount",element,andOr,"AUTH_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Auth_Code","AuthCode",element,andOr,"AUTH_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Auth_Avs","AuthAvs",element,andOr,"AUTH_AVS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Auth_Return_Code","AuthReturnCode",element,andOr,"AUTH_RETURN_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Auth_Return_Flag","AuthReturnFlag",element,andOr,"AUTH_RETURN_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Auth_Return_Message","AuthReturnMessage",element,andOr,"AUTH_RETURN_MESSAGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Auth_Time","AuthTime",element,andOr,"AUTH_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Charge_Transaction_Key","ChargeTransactionKey",element,andOr,"CHARGE_TRANSACTION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"CVV_Auth_Code","CVVAuthCode",element,andOr,"CVV_AUTH_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reference1","Reference1",element,andOr,"REFERENCE1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reference2","Reference2",element,andOr,"REFERENCE2",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// Createts and Modifyts go through the date variant, which takes its own argument set
		// instead of the non-date one.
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

	/**
	 * No extended columns exist, so the extended intersecting builder is empty.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Wraps the where clause in a query-builder node for this table, using either the
	   * prepared-statement builder or the readable text form.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		if(useQryBldr) {
             // This builder is created without an entity home, and the clause is appended from the
             // single-argument getWhereClausePS.
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // The node name is the table name, two spaces, then the table code, which here gives the
		 // same identifier twice.
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               // The text form holds values written into the SQL instead of bound parameters.
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // Context and plain table name are set on either form of the node.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * Only the main-table node is built, with no extra nodes joined to it.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * Casts to the table entity type; an entity of another class fails with ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Credit_Card_TransactionBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Credit_Card_TransactionBase aDBObject) throws  YFCDBException {
		// Key processing happens first so that insertNoKeyGen on the entity already sees a key.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Assigns a new key and matching create and modify timestamps only when the entity has no key
	 * yet.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Credit_Card_TransactionBase aDBObject) {
		// A caller-supplied key is kept, and its timestamps are left for setDBDates in preInsert,
		// which fills only null ones.
		if (isVoid(aDBObject.getCredit_Card_Transaction_Key())) {
			aDBObject.setCredit_Card_Transaction_Key(getKey(ctx, getTableName()));
			// Both timestamps come from the database date, read once per setter call.
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null string fields with a single space and null timestamps with the database date;
	 * primitive amounts and lockid are left as they are.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Credit_Card_TransactionBase obj) {
		// Only nulls are replaced, so values set earlier by the housekeeping step are kept.
		if (obj.credit_Card_Transaction_Key==null) obj.credit_Card_Transaction_Key=" ";
		if (obj.tran_Type==null) obj.tran_Type=" ";
		if (obj.tran_Request_Time==null) obj.tran_Request_Time=" ";
		if (obj.tran_Return_Code==null) obj.tran_Return_Code=" ";
		if (obj.tran_Return_Message==null) obj.tran_Return_Message=" ";
		if (obj.tran_Return_Flag==null) obj.tran_Return_Flag=" ";
		if (obj.request_Id==null) obj.request_Id=" ";
		if (obj.internal_Return_Code==null) obj.internal_Return_Code=" ";
		if (obj.internal_Return_Flag==null) obj.internal_Return_Flag=" ";
		if (obj.internal_Return_Message==null) obj.internal_Return_Message=" ";
		if (obj.auth_Code==null) obj.auth_Code=" ";
		if (obj.auth_Avs==null) obj.auth_Avs=" ";
		if (obj.auth_Return_Code==null) obj.auth_Return_Code=" ";
		if (obj.auth_Return_Flag==null) obj.auth_Return_Flag=" ";
		if (obj.auth_Return_Message==null) obj.auth_Return_Message=" ";
		if (obj.auth_Time==null) obj.auth_Time=" ";
		if (obj.charge_Transaction_Key==null) obj.charge_Transaction_Key=" ";
		if (obj.cVV_Auth_Code==null) obj.cVV_Auth_Code=" ";
		if (obj.reference1==null) obj.reference1=" ";
		if (obj.reference2==null) obj.reference2=" ";
		// setDBDates runs first in preInsert, so this branch only acts when that step left a
		// timestamp null.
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
	 * Inserts an entity that already has its key, bracketing the statement with the before and
	 * after insert extension points.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Credit_Card_TransactionBase aDBObject) throws  YFCDBException {
		// When suppressHistory reports true for insert, an exception is thrown before any field is
		// touched.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults run before the BEFORE extension, so extensions see the
			// user, program, lockid and default values that will be written.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Credit_Card_TransactionDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		// The statement holds placeholders only; values are bound from getInsertValues in the same
		// column order.
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Credit_Card_TransactionDBHome.insert");
		// The log text is built before execution and is attached to any database exception.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// executeUpdate must report exactly one row; any other count raises an exception that
		// carries the statement text.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Insert flags are reset and change flags cleared only after a successful insert, so a
		// failed insert keeps the entity's flags intact.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL errors are converted to the framework's database exception tagged with
			        // the table code and the logged SQL.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				// When no log text was produced before execution, it is rebuilt here with the true
				// flag so that the exception still carries the SQL.
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer is ended and the statement closed on both success and failure.
			endTimer("YFS_Credit_Card_TransactionDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when the insert succeeded, because every failure path above throws.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Credit_Card_TransactionDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Credit_Card_TransactionBase aDBObject) {
		// Builds the 29 insert values in the column order of the INSERT statement; reordering
		// either one binds values to the wrong columns.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.credit_Card_Transaction_Key, false));
		values.add(fixDBStringForPS(aDBObject.tran_Type, false));
		// Amounts are rounded to four decimal places before binding.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tran_Amount,4)));
		values.add(fixDBStringForPS(aDBObject.tran_Request_Time, false));
		values.add(fixDBStringForPS(aDBObject.tran_Return_Code, false));
		values.add(fixDBStringForPS(aDBObject.tran_Return_Message, false));
		values.add(fixDBStringForPS(aDBObject.tran_Return_Flag, false));
		values.add(fixDBStringForPS(aDBObject.request_Id, false));
		values.add(fixDBStringForPS(aDBObject.internal_Return_Code, false));
		values.add(fixDBStringForPS(aDBObject.internal_Return_Flag, false));
		values.add(fixDBStringForPS(aDBObject.internal_Return_Message, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.auth_Amount,4)));
		values.add(fixDBStringForPS(aDBObject.auth_Code, false));
		values.add(fixDBStringForPS(aDBObject.auth_Avs, false));
		values.add(fixDBStringForPS(aDBObject.auth_Return_Code, false));
		values.add(fixDBStringForPS(aDBObject.auth_Return_Flag, false));
		values.add(fixDBStringForPS(aDBObject.auth_Return_Message, false));
		values.add(fixDBStringForPS(aDBObject.auth_Time, false));
		values.add(fixDBStringForPS(aDBObject.charge_Transaction_Key, false));
		values.add(fixDBStringForPS(aDBObject.cVV_Auth_Code, false));
		values.add(fixDBStringForPS(aDBObject.reference1, false));
		values.add(fixDBStringForPS(aDBObject.reference2, false));
		// lockid is zero here after a regular insert because the housekeeping step sets it.
		values.add(Long.valueOf(aDBObject.lockid));
		// Null or void timestamps are stored as the null-timestamp value through toDBTimestamp.
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		return values;
	}

	/**
	 * Renders an INSERT with literal values for logs; it is never executed.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(CREDIT_CARD_TRANSACTION_KEY,TRAN_TYPE,TRAN_AMOUNT,TRAN_REQUEST_TIME,TRAN_RETURN_CODE,TRAN_RETURN_MESSAGE,TRAN_RETURN_FLAG,REQUEST_ID,INTERNAL_RETURN_CODE,INTERNAL_RETURN_FLAG,INTERNAL_RETURN_MESSAGE,AUTH_AMOUNT,AUTH_CODE,AUTH_AVS,AUTH_RETURN_CODE,AUTH_RETURN_FLAG,AUTH_RETURN_MESSAGE,AUTH_TIME,CHARGE_TRANSACTION_KEY,CVV_AUTH_CODE,REFERENCE1,REFERENCE2,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Credit_Card_TransactionBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates, including timestamps, are quoted and numbers are written bare, so
			// key K1 with amount 5.0 appears as 'K1',...,5.0.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * Column list order must match getInsertValues and the flag indexes used when reading rows.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(CREDIT_CARD_TRANSACTION_KEY,TRAN_TYPE,TRAN_AMOUNT,TRAN_REQUEST_TIME,TRAN_RETURN_CODE,TRAN_RETURN_MESSAGE,TRAN_RETURN_FLAG,REQUEST_ID,INTERNAL_RETURN_CODE,INTERNAL_RETURN_FLAG,INTERNAL_RETURN_MESSAGE,AUTH_AMOUNT,AUTH_CODE,AUTH_AVS,AUTH_RETURN_CODE,AUTH_RETURN_FLAG,AUTH_RETURN_MESSAGE,AUTH_TIME,CHARGE_TRANSACTION_KEY,CVV_AUTH_CODE,REFERENCE1,REFERENCE2,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same INSERT for batch use; values are bound later through
	 * setValuesOnInsertPreparedStatement.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Sets creation and modification metadata for a new row and starts its optimistic lock at 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Credit_Card_TransactionBase aDBObject) {
		   // Fills only timestamps that are still null, so those set by processKeyForInsert are
		   // kept.
		   setDBDates(ctx, aDBObject);
               // Flags 25 to 28 are the user and program id fields; a field is taken from the
               // context unless the caller both set it explicitly and gave it a non-void value.
               if(!aDBObject.flags.get(26) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(25) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(28) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(27) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every inserted row starts with lockid 0, whatever the entity held before.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping must run before defaults, otherwise null ids would first become a single space
     * and no longer be void for the context values.
     */
    private void preInsert(YFCDBContext ctx, YFS_Credit_Card_TransactionBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch inserts do the key and field preparation of a single insert but make no
     * extension-point calls here.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Credit_Card_TransactionBase aDBObject = (YFS_Credit_Card_TransactionBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the 29 insert values starting at parameter 1.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Credit_Card_TransactionBase) entity));
    }

       	/**
       	 * Sets create and modify timestamps from the database date only where they are null.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Credit_Card_TransactionBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves the entity by insert when it is new, otherwise by update, and ignores nested calls
         * for the same entity.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Credit_Card_TransactionBase obj) throws  YFCDBException {
		// The updateInProgress guard returns at once on re-entry, so a save that reaches this
		// entity again does not write it twice.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        // Set before saving and cleared in finally, so an exception does not leave
                        // the entity stuck as in progress.
                        obj.updateInProgress = true;
        		// New entities get ctx unconditionally; existing ones keep any context they
        		// already have.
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
			// Cleared on every exit path so later saves of the same entity proceed.
			obj.updateInProgress = false;
		}
	}

    /**
     * Casts to the table entity type and delegates.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Credit_Card_TransactionBase) aDBObject);
      }

    /**
     * Binds ctx when the entity has none, then updates with the lock id derived from the current
     * one.
     */
    public void update(YFCDBContext ctx,YFS_Credit_Card_TransactionBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes the changed columns of one row and advances its lock id; an entity that has not
       * changed issues no SQL and triggers no extensions.
       */
      final void update(YFCDBContext ctx,YFS_Credit_Card_TransactionBase aDBObject,Long newLockid) throws  YFCDBException {
		// The suppressHistory check runs before the change test, so it can throw even for an
		// unchanged entity.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // Modification fields are stamped before the BEFORE extensions run, so those extensions
	    // see them.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			// The data-security extension runs first, then the registered before-update
			// extensions.
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Credit_Card_TransactionDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic-lock condition in the WHERE clause.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// With no explicit newLockid the next value comes from getNextLockId on the current
			// lockid.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each flagged column adds a SET fragment and its value in the same order; flagged
			// string fields that are null are skipped, while flagged amounts are always sent.
			if(aDBObject.flags.get(1) && aDBObject.tran_Type!=null) {
				updclause.append(",TRAN_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.tran_Type,false));
			}
			if(aDBObject.flags.get(2)) {
				updclause.append(",TRAN_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tran_Amount,4)));
			}
			if(aDBObject.flags.get(3) && aDBObject.tran_Request_Time!=null) {
				updclause.append(",TRAN_REQUEST_TIME = ? "); values.add(fixDBStringForPS(aDBObject.tran_Request_Time,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.tran_Return_Code!=null) {
				updclause.append(",TRAN_RETURN_CODE = ? "); values.add(fixDBStringForPS(aDBObject.tran_Return_Code,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.tran_Return_Message!=null) {
				updclause.append(",TRAN_RETURN_MESSAGE = ? "); values.add(fixDBStringForPS(aDBObject.tran_Return_Message,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.tran_Return_Flag!=null) {
				updclause.append(",TRAN_RETURN_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.tran_Return_Flag,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.request_Id!=null) {
				updclause.append(",REQUEST_ID = ? "); values.add(fixDBStringForPS(aDBObject.request_Id,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.internal_Return_Code!=null) {
				updclause.append(",INTERNAL_RETURN_CODE = ? "); values.add(fixDBStringForPS(aDBObject.internal_Return_Code,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.internal_Return_Flag!=null) {
				updclause.append(",INTERNAL_RETURN_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.internal_Return_Flag,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.internal_Return_Message!=null) {
				updclause.append(",INTERNAL_RETURN_MESSAGE = ? "); values.add(fixDBStringForPS(aDBObject.internal_Return_Message,false));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",AUTH_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.auth_Amount,4)));
			}
			if(aDBObject.flags.get(12) && aDBObject.auth_Code!=null) {
				updclause.append(",AUTH_CODE = ? "); values.add(fixDBStringForPS(aDBObject.auth_Code,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.auth_Avs!=null) {
				updclause.append(",AUTH_AVS = ? "); values.add(fixDBStringForPS(aDBObject.auth_Avs,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.auth_Return_Code!=null) {
				updclause.append(",AUTH_RETURN_CODE = ? "); values.add(fixDBStringForPS(aDBObject.auth_Return_Code,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.auth_Return_Flag!=null) {
				updclause.append(",AUTH_RETURN_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.auth_Return_Flag,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.auth_Return_Message!=null) {
				updclause.append(",AUTH_RETURN_MESSAGE = ? "); values.add(fixDBStringForPS(aDBObject.auth_Return_Message,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.auth_Time!=null) {
				updclause.append(",AUTH_TIME = ? "); values.add(fixDBStringForPS(aDBObject.auth_Time,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.charge_Transaction_Key!=null) {
				updclause.append(",CHARGE_TRANSACTION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.charge_Transaction_Key,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.cVV_Auth_Code!=null) {
				updclause.append(",CVV_AUTH_CODE = ? "); values.add(fixDBStringForPS(aDBObject.cVV_Auth_Code,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.reference1!=null) {
				updclause.append(",REFERENCE1 = ? "); values.add(fixDBStringForPS(aDBObject.reference1,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.reference2!=null) {
				updclause.append(",REFERENCE2 = ? "); values.add(fixDBStringForPS(aDBObject.reference2,false));
			}
			// LOCKID is always set, which keeps the clause non-empty so the leading comma removed
			// below always exists.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// The key column and the create columns never appear in the SET list, so an update
			// cannot change them.
			if(aDBObject.flags.get(24) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(26) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Drops the leading comma of the first fragment.
		updclause.deleteCharAt(0);
		// For example, a change to only tran_Type with lockid 3 gives SET TRAN_TYPE = ? ,LOCKID =
		// ? WHERE LOCKID = ? AND key = ?, bound as type, next lock, 3, key.
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// With the check on, a row whose stored LOCKID differs from the entity's matches nothing,
		// giving zero updated rows.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("CREDIT_CARD_TRANSACTION_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Credit_Card_TransactionDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The SET values take parameters 1 to values.size(), so the WHERE parameters follow
			// from the next index.
			int paramIndex = values.size() + 1;
			// The lock-change event fires before execution with the new value.
			aDBObject.fireLockIdChange(lock);
			// The WHERE condition binds the old lockid, since the entity's field is only advanced
			// after success.
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.credit_Card_Transaction_Key,false,true);
			// Exactly one row must change; zero rows, including a lockid mismatch, raise an
			// exception carrying the statement.
			int euRetVal = pstmt.executeUpdate();
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// On success the change flags are cleared and the in-memory lockid advanced to the
			// value written.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		// SQL errors are converted with the statement text attached.
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Credit_Card_TransactionDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// After-update extensions run only when the update succeeded and the entity had
			// changed.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Credit_Card_TransactionDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Casts to the table entity type and delegates.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Credit_Card_TransactionBase) aDBObject);
	}

    /**
     * Binds the context when missing and runs the data-security before-delete extension before the
     * delete proper.
     */
    public void delete(YFCDBContext ctx,YFS_Credit_Card_TransactionBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		// The row delete always goes through the three-argument form with true.
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, with a LOCKID condition unless lockid is -1, bracketed by the delete
	 * extension points.
	 */
	public void delete(YFCDBContext ctx,YFS_Credit_Card_TransactionBase aDBObject,boolean bDeleteHangoff) {
		// The statement prefix is built before the suppressHistory check, which can still throw
		// before anything runs.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// When suppressHistory reports true for delete, an exception is thrown before the BEFORE
		// extension.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Credit_Card_TransactionDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same lock rule as update: -1 skips the LOCKID condition.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("CREDIT_CARD_TRANSACTION_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Credit_Card_TransactionDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Parameters are bound in the order they appear: lockid when checked, then the key.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.credit_Card_Transaction_Key,false,true);
			// Exactly one row must be removed; zero rows, such as a lockid mismatch or a missing
			// key, raise an exception with the statement.
			int euRetVal = pstmt.executeUpdate();
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0010");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + deleteStmt.toString() + "]");
					throw yex;
			}
		}
		catch (SQLException ex) {
		                // SQL errors are converted with the delete statement attached.
		                YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
		                dbex.setSqlStatement(deleteStmt.toString());
		                throw dbex;
		}
		finally {
			endTimer("YFS_Credit_Card_TransactionDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Reached only after a successful one-row delete.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Credit_Card_TransactionDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the given builder and returns the count, with no one-row check
	 * and no before or after delete extension points.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// The clone is used from here on, so the data-security extension and the statement work
		// with it rather than the caller's builder reference.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		// With a void builder no WHERE text is added, so the statement applies to every row of the
		// table.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// whereText supplies the WHERE text for the builder's where clause.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// When suppressHistory reports true for deleteWithWhere, an exception is thrown after the
		// statement is built but before it is prepared.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Credit_Card_TransactionDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			// The builder's column values are bound in its own order, matching its placeholders.
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// Any number of affected rows, including zero, is accepted and returned.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_Credit_Card_TransactionDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Returns zero only when the statement ran and matched nothing, since failures throw.
		return euRetVal;
	}

    /**
     * Binds the context when missing, then lets the entity delete itself.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Credit_Card_TransactionBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * Has no body, so calling it changes nothing for this table.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe trim used for every string column read; null stays null rather than becoming
	 * empty.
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
