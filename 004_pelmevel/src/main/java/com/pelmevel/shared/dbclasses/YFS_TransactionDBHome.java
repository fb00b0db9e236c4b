/*
 * Maps rows of the YFS_TRANSACTION table to and from YFS_Transaction entities and runs their SQL.
 * On reads, getListFromRS and getObjectFromRS match upper-cased result-set column names to
 * attribute flag indexes, fill the entity's fields and mark them in loadedFlags. Where clauses are
 * built from XML elements into PLTQueryBuilder objects. On writes, insert generates a missing key
 * and then goes through insertNoKeyGen, while update and delete match on TRANSACTION_KEY and,
 * unless the lock id is -1, also on LOCKID. Flag indexes 0 to 25 are shared by row loading, the
 * insert housekeeping and the update builder, so each column's index must agree in all three.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Transaction_Drop_Status;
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
import java.util.Set;

/**
 * Data-access home for the YFS_TRANSACTION table. It maps result-set rows onto YFS_Transaction entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_TransactionDBHome extends YFCEntityDBHome<YFS_Transaction, YFS_TransactionBase>{

	  /**
	   * The single home instance. It is declared before the static block so that getInstance()
	   * already returns it when that block runs; if the order were reversed, the block would pass
	   * null.
	   */
	  protected static  YFS_TransactionDBHome _instance = new YFS_TransactionDBHome();
      /**
       * Replaces the instance that getInstance hands out. The static block below runs once, so a
       * later replacement is not passed to setBaseDBHomeInstance again.
       */
      public  static void setInstance(YFS_TransactionDBHome val) {
           _instance=val;
   	    }
	  public static YFS_TransactionDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class initialisation and hands the instance under the table code
		   // "YFS_TRANSACTION" to setBaseDBHomeInstance.
		   setBaseDBHomeInstance("YFS_TRANSACTION",getInstance());
       }

    /**
     * Returned as is by getSupportedTableTypes; it holds the single entry "MASTER".
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Extension-point names passed to YFCExtensionPointRegistry before and after each insert,
     * update and delete; the registry receives the entity being written.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_TransactionDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_TransactionDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_TransactionDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_TransactionDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_TransactionDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_TransactionDBHome.AFTER_DB_DELETE";
    /**
     * No default ordering is declared for this table; the constant is null.
     */
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_TransactionDBHome(){
		  // Reads the serialized attribute map stored as a class-path resource beside this class.
		  // getResourceAsStream gives null if that resource is absent.
		  loadAttributes(YFS_TransactionDBHome.class.getResourceAsStream("YFS_TransactionAttributeMap.ser"));
	}

  /**
   * The table code and the table name are the same string, so SQL that qualifies a column by table
   * code, as selectWithPK does, reads YFS_TRANSACTION.TRANSACTION_KEY.
   */
  public String getTableCode() {
		return "YFS_TRANSACTION";
   }

  public String getTableName() {
	  return "YFS_TRANSACTION";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * The key has one attribute. "TransactionKey" is the attribute name, not the column name;
      * selectWithPK binds its value under that same name.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="TransactionKey";
		  return keyList;
     }

          /**
           * Both flags are constants; the entity is neither time-series configured nor a history
           * table.
           */
          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Transaction";
		}

      /**
       * Rows are read into entities made here. getObjectFromRS casts the result to
       * YFS_TransactionBase, so the factory must return that type.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Transaction.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Transaction";
		 }

            /**
             * "TransactionList" wraps a list of "Transaction" elements.
             */
            public String getListXMLName( ) {
                return "TransactionList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows. The count test comes before rs.next(), so no row past the limit
     * is consumed. With aMaxRows 2, rows 1 and 2 are read, then 2 < 2 fails and next() is not
     * called again. A limit of zero or less reads nothing. Column names are taken from the
     * metadata once and reused for every row.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The loop continues only while List.add returns true. A list that refuses an element
		  // stops the reading.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument form; forUpdate does not change how the row is mapped.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Transaction)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // setNewRecord(false) marks the loaded row as already stored, so updateRecursive later
		  // updates it instead of inserting it.
		  YFS_TransactionBase retVal = (YFS_TransactionBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // When the context has an auditor, it is added as a property-change listener before the
          // fields are filled. The fields are then assigned directly rather than through setters.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Transaction)retVal;
    }

    /**
     * Same as the two-argument form, but it takes column names already read. This lets
     * getListFromRS avoid reading the metadata again for each row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_TransactionBase retVal = (YFS_TransactionBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Transaction)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the column names from this result set's metadata on each call.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Column i of the result set pairs with colNames[i-1]. Columns with no mapped attribute are
     * skipped. A flag index with no case also leaves loadedFlags unset.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_TransactionBase retVal=(YFS_TransactionBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// Each case fills the field for one flag index, and the order of the cases does not
			// matter; index 25 is SUPPORTS_TRAN_COMPLETION. String columns are trimmed, so a
			// stored default of " " reads back as "". TRANNAME and LOCKID are read as longs, and
			// the two timestamps are wrapped with YTimestamp.newTimestamp.
			switch (attr.getFlagIndex()) {
				case 0: retVal.transaction_Key = trim(rs.getString(i)); break;
				case 1: retVal.tranid = trim(rs.getString(i)); break;
				case 2: retVal.task_Q_Key_Type = trim(rs.getString(i)); break;
				case 3: retVal.base_Transaction_Key = trim(rs.getString(i)); break;
				case 4: retVal.process_Type_Key = trim(rs.getString(i)); break;
				case 5: retVal.derived_Document_Type = trim(rs.getString(i)); break;
				case 6: retVal.chained_Document_Type = trim(rs.getString(i)); break;
				case 7: retVal.supports_Dependency = trim(rs.getString(i)); break;
				case 8: retVal.operation_Level = trim(rs.getString(i)); break;
				case 9: retVal.agent_Java_Class = trim(rs.getString(i)); break;
				case 10: retVal.status = trim(rs.getString(i)); break;
				case 11: retVal.tranname  = rs.getLong(i); break;
				case 12: retVal.activity_Code = trim(rs.getString(i)); break;
				case 13: retVal.listener_Type = trim(rs.getString(i)); break;
				case 14: retVal.trantype = trim(rs.getString(i)); break;
				case 15: retVal.hold_Prevention_Level = trim(rs.getString(i)); break;
				case 16: retVal.works_Off_Task_Q = trim(rs.getString(i)); break;
				case 17: retVal.hold_Type_Key = trim(rs.getString(i)); break;
				case 25: retVal.supports_Tran_Completion = trim(rs.getString(i)); break;
				case 18: retVal.lockid  = rs.getLong(i); break;
				case 19: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 20: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 21: retVal.createuserid = trim(rs.getString(i)); break;
				case 22: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 23: retVal.createprogid = trim(rs.getString(i)); break;
				case 24: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Marks the attribute as loaded only after a mapped case has set it.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns one entry per column in result-set order. Names are upper-cased and interned so they
 * match the upper-case column names. A null name stays null in the list, which keeps the positions
 * aligned with the column indexes.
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
        * Readable text of the prepared-statement where clause built by getWhereClausePS.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Readable text of the OR-joined clause built by getIntersectingClausePS.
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
	 * Like getExtendedWhereClause, this returns "" for the intersect case.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Joins the element's attribute conditions with AND. A child "Intersect" element is then added
     * as its own OR group, preceded by AND only if an attribute term came first. Advanced
     * conditions are added last. The result is wrapped in parentheses only when something was
     * added; otherwise it is an empty builder, so callers can test hasQueryAdded.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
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
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Builds the same per-attribute conditions as getWhereClausePS but joins them with OR, and
	 * wraps them in parentheses only when at least one was added.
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
	 * Each call receives notFirst from the previous one and returns it updated, so the AND or OR
	 * joiner is put only between terms. getWhereClausePS uses the returned value to decide whether
	 * the Intersect group needs a leading AND. Createts and Modifyts go through
	 * addWhereClauseForDates; all other attributes, TRANNAME and LOCKID included, go through
	 * addWhereClauseForNonDateDT. Only the TransactionKey call passes true as its last argument.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Transaction_Key","TransactionKey",element,andOr,"TRANSACTION_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tranid","Tranid",element,andOr,"TRANID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Task_Q_Key_Type","TaskQKeyType",element,andOr,"TASK_Q_KEY_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Base_Transaction_Key","BaseTransactionKey",element,andOr,"BASE_TRANSACTION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Process_Type_Key","ProcessTypeKey",element,andOr,"PROCESS_TYPE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Derived_Document_Type","DerivedDocumentType",element,andOr,"DERIVED_DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Chained_Document_Type","ChainedDocumentType",element,andOr,"CHAINED_DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supports_Dependency","SupportsDependency",element,andOr,"SUPPORTS_DEPENDENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Operation_Level","OperationLevel",element,andOr,"OPERATION_LEVEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Agent_Java_Class","AgentJavaClass",element,andOr,"AGENT_JAVA_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status","Status",element,andOr,"STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Tranname","Tranname",element,andOr,"TRANNAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Activity_Code","ActivityCode",element,andOr,"ACTIVITY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Listener_Type","ListenerType",element,andOr,"LISTENER_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Trantype","TranType",element,andOr,"TRANTYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Prevention_Level","HoldPreventionLevel",element,andOr,"HOLD_PREVENTION_LEVEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Works_Off_Task_Q","WorksOffTaskQ",element,andOr,"WORKS_OFF_TASK_Q",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Type_Key","HoldTypeKey",element,andOr,"HOLD_TYPE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supports_Tran_Completion","SupportsTranCompletion",element,andOr,"SUPPORTS_TRAN_COMPLETION",false,"null",false,notFirst,false,null,false,false);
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

	/**
	 * Like getExtendedWhereClausePS, this returns an empty builder for the intersect case.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Builds the query node for this table, using either the builder form or the readable-string
	   * form of the where clause. The node's first argument is the table name, two spaces, then
	   * the table code: "YFS_TRANSACTION  YFS_TRANSACTION".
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
		 // The context and table name are set on the node in both branches.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * Reads one row by key with no row lock, no wait and no column restriction.
	  */
	 public YFS_Transaction selectWithPK(YFCDBContext ctx,String transaction_Key) throws YFCDBException {
         return selectWithPK(ctx,transaction_Key,false,false,(java.util.Set)null);
     }

	  /**
	   * Same as the key-only form, but it passes the column set through to
	   * selectEntityWithWhereClausePS.
	   */
	  public YFS_Transaction selectWithPK(YFCDBContext ctx,String transaction_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,transaction_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Transaction selectWithPK(YFCDBContext ctx ,String transaction_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_TRANSACTION.TRANSACTION_KEY = ?)" with one bound parameter. The key
		// first goes through fixKeyAttribute and is bound as a String attribute named
		// TransactionKey.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".TRANSACTION_KEY").append(" = ?");
		arr[0]=new YFCAttrType("TransactionKey",fixKeyAttribute(transaction_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Transaction)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Casts to YFS_TransactionBase, so a different entity type fails with ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_TransactionBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_TransactionBase aDBObject) throws  YFCDBException {
		// Key generation comes first, so insertNoKeyGen always sees a key. The context is set only
		// when the entity has none, so an entity that already has a context keeps it.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only a void key triggers generation, and only then are both timestamps set from the database
	 * date. An entity with a key supplied by the caller keeps its timestamps; setDBDates and
	 * setDefaults later fill them only if they are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_TransactionBase aDBObject) {
		if (isVoid(aDBObject.getTransaction_Key())) {
			aDBObject.setTransaction_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Fills every null String field with a single space, and null timestamps with the database
	 * date. The long fields tranname and lockid are primitives and get no default. Because reads
	 * trim strings, a defaulted " " reads back as "".
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_TransactionBase obj) {
		if (obj.transaction_Key==null) obj.transaction_Key=" ";
		if (obj.tranid==null) obj.tranid=" ";
		if (obj.task_Q_Key_Type==null) obj.task_Q_Key_Type=" ";
		if (obj.base_Transaction_Key==null) obj.base_Transaction_Key=" ";
		if (obj.process_Type_Key==null) obj.process_Type_Key=" ";
		if (obj.derived_Document_Type==null) obj.derived_Document_Type=" ";
		if (obj.chained_Document_Type==null) obj.chained_Document_Type=" ";
		if (obj.supports_Dependency==null) obj.supports_Dependency=" ";
		if (obj.operation_Level==null) obj.operation_Level=" ";
		if (obj.agent_Java_Class==null) obj.agent_Java_Class=" ";
		if (obj.status==null) obj.status=" ";
		if (obj.activity_Code==null) obj.activity_Code=" ";
		if (obj.listener_Type==null) obj.listener_Type=" ";
		if (obj.trantype==null) obj.trantype=" ";
		if (obj.hold_Prevention_Level==null) obj.hold_Prevention_Level=" ";
		if (obj.works_Off_Task_Q==null) obj.works_Off_Task_Q=" ";
		if (obj.hold_Type_Key==null) obj.hold_Type_Key=" ";
		if (obj.supports_Tran_Completion==null) obj.supports_Tran_Completion=" ";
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
	 * suppressHistory is checked before any other work. When it reports insert as suppressed,
	 * YCP0440 is thrown and nothing is written and no extension runs.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_TransactionBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults are applied before the before-insert extension, so
			// extensions see the final values.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_TransactionDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_TransactionDBHome.insert");
		// The log text is built here. If it comes back null, the catch block builds it again with
		// true before attaching it to the exception.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// Exactly one row must be inserted; any other count throws YFC0011 with the statement
		// text. That exception is not an SQLException, so it bypasses the catch and passes out
		// after the finally block closes the statement.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// The change flags are cleared only after a successful insert, so a failed insert leaves
		// them set.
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
			endTimer("YFS_TransactionDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// The after-insert extension runs outside the try, so it is reached only when the
			// insert succeeded.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_TransactionDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_TransactionBase aDBObject) {
		// Builds the 26 insert values in the column order of getInsertPreparedStatementString. Any
		// change to one list must be matched in the other, or values bind to the wrong columns.
		// Strings go through fixDBStringForPS, longs are boxed, and dates go through
		// toDBTimestamp.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.transaction_Key, false));
		values.add(fixDBStringForPS(aDBObject.tranid, false));
		values.add(fixDBStringForPS(aDBObject.task_Q_Key_Type, false));
		values.add(fixDBStringForPS(aDBObject.base_Transaction_Key, false));
		values.add(fixDBStringForPS(aDBObject.process_Type_Key, false));
		values.add(fixDBStringForPS(aDBObject.derived_Document_Type, false));
		values.add(fixDBStringForPS(aDBObject.chained_Document_Type, false));
		values.add(fixDBStringForPS(aDBObject.supports_Dependency, false));
		values.add(fixDBStringForPS(aDBObject.operation_Level, false));
		values.add(fixDBStringForPS(aDBObject.agent_Java_Class, false));
		values.add(fixDBStringForPS(aDBObject.status, false));
		values.add(Long.valueOf(aDBObject.tranname));
		values.add(fixDBStringForPS(aDBObject.activity_Code, false));
		values.add(fixDBStringForPS(aDBObject.listener_Type, false));
		values.add(fixDBStringForPS(aDBObject.trantype, false));
		values.add(fixDBStringForPS(aDBObject.hold_Prevention_Level, false));
		values.add(fixDBStringForPS(aDBObject.works_Off_Task_Q, false));
		values.add(fixDBStringForPS(aDBObject.hold_Type_Key, false));
		values.add(fixDBStringForPS(aDBObject.supports_Tran_Completion, false));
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
	 * Writes the insert as text for logging by substituting each value into the statement. Strings
	 * and dates, which include java.sql.Timestamp, are single-quoted; other values are not. For
	 * example, tranid "ABC" appears as 'ABC' and lockid 0 as 0.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(TRANSACTION_KEY,TRANID,TASK_Q_KEY_TYPE,BASE_TRANSACTION_KEY,PROCESS_TYPE_KEY,DERIVED_DOCUMENT_TYPE,CHAINED_DOCUMENT_TYPE,SUPPORTS_DEPENDENCY,OPERATION_LEVEL,AGENT_JAVA_CLASS,STATUS,TRANNAME,ACTIVITY_CODE,LISTENER_TYPE,TRANTYPE,HOLD_PREVENTION_LEVEL,WORKS_OFF_TASK_Q,HOLD_TYPE_KEY,SUPPORTS_TRAN_COMPLETION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_TransactionBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// Columns are named explicitly, so the order does not depend on the table's physical
		// column order.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(TRANSACTION_KEY,TRANID,TASK_Q_KEY_TYPE,BASE_TRANSACTION_KEY,PROCESS_TYPE_KEY,DERIVED_DOCUMENT_TYPE,CHAINED_DOCUMENT_TYPE,SUPPORTS_DEPENDENCY,OPERATION_LEVEL,AGENT_JAVA_CLASS,STATUS,TRANNAME,ACTIVITY_CODE,LISTENER_TYPE,TRANTYPE,HOLD_PREVENTION_LEVEL,WORKS_OFF_TASK_Q,HOLD_TYPE_KEY,SUPPORTS_TRAN_COMPLETION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * User and program ids are overwritten with the context's values unless their flag is set and
     * the value is non-void. The flags are 22 for modifyuserid, 21 for createuserid, 24 for
     * modifyprogid and 23 for createprogid. A new row always starts with lockid 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_TransactionBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(22) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(21) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(24) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(23) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults, so the context's user and program ids take precedence
     * over the " " defaults.
     */
    private void preInsert(YFCDBContext ctx, YFS_TransactionBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch rows get the same key generation and defaults as single inserts. This method itself
     * calls no suppressHistory check and no extension point.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_TransactionBase aDBObject = (YFS_TransactionBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// Binds the same ordered values that the single insert uses; the context argument is null
		// here.
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_TransactionBase) entity));
    }

       	/**
       	 * Sets a timestamp only when it is null, so an existing value is never replaced on insert.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_TransactionBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress stops re-entry: if saving a child leads back to this parent, the second
         * call returns at once. The flag is cleared in finally, even when an exception is thrown.
         * A new record is inserted and an existing one updated.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_TransactionBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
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
			// Each child gets the parent's key before its own save. This carries a key that was
			// just generated by the insert above down to the children.
			if(obj.Transaction_Drop_StatusList != null)
			{
				Iterator i = obj.Transaction_Drop_StatusList.iterator();
				while(i.hasNext()) {
					YFS_Transaction_Drop_Status cobj = (YFS_Transaction_Drop_Status) i.next();
					cobj.setTransaction_Key(obj.getTransaction_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_TransactionBase) aDBObject);
      }

    /**
     * Sets the context only when missing, then passes a null lock id so the next lock id is
     * derived from the current one.
     */
    public void update(YFCDBContext ctx,YFS_TransactionBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * suppressHistory throws YCP0441 before anything else. If the entity is null or unchanged,
       * nothing else happens: no SQL runs and no extension is called.
       */
      final void update(YFCDBContext ctx,YFS_TransactionBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify program, user and timestamp are refreshed before the SET clause is built.
	    // Each of them is written only if its flag (24, 22 or 20) is set.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_TransactionDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 turns off the optimistic LOCKID check in the WHERE clause.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The value to store as the new LOCKID. The WHERE clause still binds the entity's
			// current lockid, so a row changed by someone else since loading matches no row and
			// the update fails with YFC0009.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Only flagged, non-null columns are written, so unchanged fields keep their stored
			// values. The key, the create fields and the timestamp other than MODIFYTS are never
			// in the SET clause. TRANNAME is a long, so it needs only its flag.
			if(aDBObject.flags.get(1) && aDBObject.tranid!=null) {
				updclause.append(",TRANID = ? "); values.add(fixDBStringForPS(aDBObject.tranid,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.task_Q_Key_Type!=null) {
				updclause.append(",TASK_Q_KEY_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.task_Q_Key_Type,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.base_Transaction_Key!=null) {
				updclause.append(",BASE_TRANSACTION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.base_Transaction_Key,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.process_Type_Key!=null) {
				updclause.append(",PROCESS_TYPE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.process_Type_Key,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.derived_Document_Type!=null) {
				updclause.append(",DERIVED_DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.derived_Document_Type,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.chained_Document_Type!=null) {
				updclause.append(",CHAINED_DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.chained_Document_Type,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.supports_Dependency!=null) {
				updclause.append(",SUPPORTS_DEPENDENCY = ? "); values.add(fixDBStringForPS(aDBObject.supports_Dependency,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.operation_Level!=null) {
				updclause.append(",OPERATION_LEVEL = ? "); values.add(fixDBStringForPS(aDBObject.operation_Level,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.agent_Java_Class!=null) {
				updclause.append(",AGENT_JAVA_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.agent_Java_Class,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.status!=null) {
				updclause.append(",STATUS = ? "); values.add(fixDBStringForPS(aDBObject.status,false));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",TRANNAME = ? "); values.add(Long.valueOf(aDBObject.tranname));
			}
			if(aDBObject.flags.get(12) && aDBObject.activity_Code!=null) {
				updclause.append(",ACTIVITY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.activity_Code,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.listener_Type!=null) {
				updclause.append(",LISTENER_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.listener_Type,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.trantype!=null) {
				updclause.append(",TRANTYPE = ? "); values.add(fixDBStringForPS(aDBObject.trantype,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.hold_Prevention_Level!=null) {
				updclause.append(",HOLD_PREVENTION_LEVEL = ? "); values.add(fixDBStringForPS(aDBObject.hold_Prevention_Level,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.works_Off_Task_Q!=null) {
				updclause.append(",WORKS_OFF_TASK_Q = ? "); values.add(fixDBStringForPS(aDBObject.works_Off_Task_Q,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.hold_Type_Key!=null) {
				updclause.append(",HOLD_TYPE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.hold_Type_Key,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.supports_Tran_Completion!=null) {
				updclause.append(",SUPPORTS_TRAN_COMPLETION = ? "); values.add(fixDBStringForPS(aDBObject.supports_Tran_Completion,false));
			}
			// LOCKID is always set, so the clause is never empty and the leading comma can be
			// stripped below.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(20) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(22) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Strips the leading comma of the first item. For example, with flags 10 and 20 set and a
		// lock check, the statement reads "set STATUS = ? ,LOCKID = ? ,MODIFYTS = ?  WHERE  LOCKID
		// = ?  AND TRANSACTION_KEY= ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("TRANSACTION_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_TransactionDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE parameters follow the SET values. In the example with three values, the
			// old lockid binds at 4 and the key at 5.
			int paramIndex = values.size() + 1;
			// The lock-id change is announced before executeUpdate runs, with the new value.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.transaction_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Exactly one row must change. A mismatched key or a stale LOCKID gives zero and
			// throws YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// The entity takes the new lock id only after success, so a failed update leaves the
			// old one for a retry.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_TransactionDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_TransactionDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_TransactionBase) aDBObject);
	}

    /**
     * This overload runs the beforeDelete data-security extension and then always passes true for
     * bDeleteHangoff.
     */
    public void delete(YFCDBContext ctx,YFS_TransactionBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_TransactionBase aDBObject,boolean bDeleteHangoff) {
		// suppressHistory is checked after the statement prefix is built but before the
		// before-delete extension or any SQL. When delete is suppressed, YCP0442 is thrown.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_TransactionDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// As in update, a lock id of -1 skips the LOCKID match. For example, with lockid 3 the
		// statement ends " LOCKID = ?  AND TRANSACTION_KEY= ? " and binds 3 at index 1 and the key
		// at index 2.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("TRANSACTION_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_TransactionDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.transaction_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Exactly one row must be deleted; zero rows throws YFC0010, which deleteRecursive
			// ignores for child rows.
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
			endTimer("YFS_TransactionDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_TransactionDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Passes a clone of the caller's builder to the data-security extension and the SQL, not the
	 * caller's own builder. When the builder is null or void, no WHERE clause is added and the
	 * statement covers every row of the table. Returns the number of rows affected, with no count
	 * check and no before or after extension point.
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
			startTimer("YFS_TransactionDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Parameters come from the builder's column values in the order its where clause
				// placed them.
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
			endTimer("YFS_TransactionDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Children are deleted before the parent. A child failing with YFC0010, meaning no row was
     * deleted, is skipped so that a row already gone does not stop the cascade; any other error
     * propagates and the parent is not deleted. Each child takes the parent's validate-cascade
     * setting.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_TransactionBase obj) throws  YFCDBException {
		Iterator iTransaction_Drop_Status = obj.getTransaction_Drop_StatusList().iterator();
		while (iTransaction_Drop_Status.hasNext()) {
			YFS_Transaction_Drop_Status cobj = (YFS_Transaction_Drop_Status) iTransaction_Drop_Status.next();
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
        		 obj.delete();
        }

	/**
	 * Nothing is cached by this home, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Trims leading and trailing whitespace; null passes through unchanged.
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

	/**
	 * Selects by TRANID, with the value passed through fixKeyAttribute, and returns the single
	 * entity that selectWithWhere gives back.
	 */
	public YFS_Transaction selectWithTranID(YFCDBContext ctx,String tranid) throws YFCDBException {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(this, true);
		pltQryBuilder.appendString(getTableName() + ".TRANID", "=", fixKeyAttribute(tranid));
		return selectWithWhere(ctx, pltQryBuilder);
	}
}
