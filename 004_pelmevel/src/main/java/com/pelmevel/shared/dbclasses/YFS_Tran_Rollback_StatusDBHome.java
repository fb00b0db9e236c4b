/*
 * Maps rows of YFS_TRAN_ROLLBACK_STATUS onto entity objects and writes them back with prepared
 * statements. Reads go through getListFromRS and the getObjectFromRS overloads, which match
 * result-set column names against the attribute map loaded in the constructor and set one loaded
 * flag per mapped field. Query filters are built from an XML element by getWhereClausePS, which
 * ANDs the attribute conditions and adds an optional OR-joined Intersect group. Inserts run
 * insert, then processKeyForInsert, then hand off to the entity's insertNoKeyGen. Updates and
 * deletes check LOCKID whenever the entity's lockid is not -1, and every write requires exactly
 * one affected row.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Tran_Rollback_Status;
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
 * Data-access home for the YFS_TRAN_ROLLBACK_STATUS table. It maps result-set rows onto YFS_Tran_Rollback_Status entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Tran_Rollback_StatusDBHome extends YFCEntityDBHome<YFS_Tran_Rollback_Status, YFS_Tran_Rollback_StatusBase>{

	  /**
	   * Shared instance returned by getInstance and registered by the static block below;
	   * setInstance replaces it for later callers of getInstance.
	   */
	  protected static  YFS_Tran_Rollback_StatusDBHome _instance = new YFS_Tran_Rollback_StatusDBHome();
      public  static void setInstance(YFS_Tran_Rollback_StatusDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Tran_Rollback_StatusDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once when the class loads and registers whatever _instance holds at that moment
		   // under the table code; setInstance does not repeat this registration.
		   setBaseDBHomeInstance("YFS_TRAN_ROLLBACK_STATUS",getInstance());
       }

    /**
     * Only MASTER is listed, and getSupportedTableTypes returns this same array on each call.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Names of the extension points fired around the SQL writes below; each one is invoked only
     * while DISABLE_EXTENSIONS is false.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Tran_Rollback_StatusDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Tran_Rollback_StatusDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Tran_Rollback_StatusDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Tran_Rollback_StatusDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Tran_Rollback_StatusDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Tran_Rollback_StatusDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Tran_Rollback_StatusDBHome(){
		  // getResourceAsStream with a relative name resolves in this class's package, so the
		  // attribute map must sit beside this class on the classpath; getAttributeForColumnName
		  // depends on what is loaded here.
		  loadAttributes(YFS_Tran_Rollback_StatusDBHome.class.getResourceAsStream("YFS_Tran_Rollback_StatusAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_TRAN_ROLLBACK_STATUS";
   }

  public String getTableName() {
	  return "YFS_TRAN_ROLLBACK_STATUS";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on each call, so a caller that changes it does not affect
      * later calls.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="TranRollbackStatusKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Tran_Rollback_Status";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Tran_Rollback_Status.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "TranRollbackStatus";
		 }

            public String getListXMLName( ) {
                return "TranRollbackStatusList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends up to aMaxRows entities to objectlist. The row limit is tested before rs.next(), so
     * with aMaxRows 2 the third test (2 < 2) stops the loop without advancing the cursor, and
     * aMaxRows 0 reads nothing. Column names are read from the metadata once, on the first row,
     * and reused for every later row. The loop also ends after objectlist.add returns false.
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
		YFCEntity retVal= (YFS_Tran_Rollback_Status)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // The entity is marked as an existing record so that a later save takes the update path
		  // rather than insert. The context's auditor, if any, is registered before the fields are
		  // filled; the mapping overload assigns fields directly, so loading fires no change
		  // events and sets no change flags.
		  YFS_Tran_Rollback_StatusBase retVal = (YFS_Tran_Rollback_StatusBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Tran_Rollback_Status)retVal;
    }

    /**
     * Same as the two-argument overload, but reuses a column list that was already built;
     * getListFromRS passes its cached list for every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Tran_Rollback_StatusBase retVal = (YFS_Tran_Rollback_StatusBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Tran_Rollback_Status)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Rebuilds the column list from the metadata on every call, so mapping many rows
		   // through this overload repeats that work each time.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Column i of the row pairs with colNames.get(i-1), so the list must be in result-set order.
     * Columns with no attribute, or whose flag index is above 9, are skipped without touching
     * loadedFlags. Strings are trimmed and null stays null; for example a fixed-width value 'K1
     * ' becomes 'K1'. Only fields present in the row get their loaded bit, so a partial select
     * leaves the other bits clear.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Tran_Rollback_StatusBase retVal=(YFS_Tran_Rollback_StatusBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				case 0: retVal.tran_Rollback_Status_Key = trim(rs.getString(i)); break;
				case 1: retVal.status_Key = trim(rs.getString(i)); break;
				// JDBC getLong returns 0 for SQL NULL, so a null LOCKID loads as 0.
				case 2: retVal.lockid  = rs.getLong(i); break;
				case 3: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 4: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 5: retVal.createuserid = trim(rs.getString(i)); break;
				case 6: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 7: retVal.createprogid = trim(rs.getString(i)); break;
				case 8: retVal.modifyprogid = trim(rs.getString(i)); break;
				case 9: retVal.transaction_Key = trim(rs.getString(i)); break;
				default: continue;
			}
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Names are upper-cased and interned, so the same column always yields the same upper-case string.
 * A null name is still added, which keeps list positions aligned with column numbers.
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
     * Conditions from the element's attributes are joined with AND. A child Intersect element
     * contributes its own OR-joined group, preceded by AND only when an attribute condition came
     * first; then addAdvancedWhereClause may append more. The result is wrapped in parentheses, or
     * left empty when nothing was added. Example: StatusKey on the element plus an Intersect with
     * two attributes gives (cond1 AND (condA OR condB)).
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
	 * Runs the same attribute scan as getWhereClausePS but joins with OR, with no Intersect or
	 * advanced handling; an element with no matching attributes yields an empty builder.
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
	 * Each helper receives the running notFirst value and returns the updated one, so a joiner is
	 * written only between conditions. The final value tells the caller whether anything was
	 * added. Timestamps go through the date helper, and the rest go through the non-date helper
	 * with their Java type name. Only the primary-key call passes true as its last argument.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tran_Rollback_Status_Key","TranRollbackStatusKey",element,andOr,"TRAN_ROLLBACK_STATUS_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status_Key","StatusKey",element,andOr,"STATUS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Transaction_Key","TransactionKey",element,andOr,"TRANSACTION_KEY",false,"null",false,notFirst,false,null,false,false);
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
	   * useQryBldr chooses between a parameterized builder and a plain SQL string for the same
	   * filter. The node is labeled with the table name and table code separated by two spaces,
	   * and here both are YFS_TRAN_ROLLBACK_STATUS.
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
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Tran_Rollback_StatusBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Tran_Rollback_StatusBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		// A context already on the entity is kept; ctx is used only when the entity has none.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// The entity's insertNoKeyGen performs the write, so key generation is not repeated there.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * The key and both timestamps are generated only when the key is void, and both stamps come
	 * from ctx.getDBDate(). A caller-supplied key is kept, and its createts and modifyts are left
	 * as they are; preInsert fills them later if they are still null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Tran_Rollback_StatusBase aDBObject) {
		if (isVoid(aDBObject.getTran_Rollback_Status_Key())) {
			aDBObject.setTran_Rollback_Status_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Null strings become a single space, while lockid and transaction_Key get no default here.
	 * This runs after setDBDates in preInsert, so in that path the timestamp branches find values
	 * already set.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Tran_Rollback_StatusBase obj) {
		if (obj.tran_Rollback_Status_Key==null) obj.tran_Rollback_Status_Key=" ";
		if (obj.status_Key==null) obj.status_Key=" ";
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
	 * Throws YCP0440 when suppressHistory forbids inserts, before any field is touched. The steps
	 * run in this order: housekeeping and defaults, the before-extension, the SQL, the flag reset,
	 * then the after-extension. The after-extension is skipped when the write fails, because the
	 * exception leaves the method first.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Tran_Rollback_StatusBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Tran_Rollback_StatusDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Tran_Rollback_StatusDBHome.insert");
		// The log text is built before execution. If this call returns null, the catch block
		// builds it with true so the exception still carries the statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any count other than one row, including 0, is reported as YFC0011 with the statement
		// text attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Clearing the change flags after the write means a following update sends only fields
		// changed after this insert.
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
			// Runs on success and failure alike, so the timer is always closed and the statement
			// released.
			endTimer("YFS_Tran_Rollback_StatusDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Tran_Rollback_StatusDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Tran_Rollback_StatusBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.tran_Rollback_Status_Key, false));
		values.add(fixDBStringForPS(aDBObject.status_Key, false));
		// lockid is boxed as a Long, and the other values are strings or timestamps;
		// getSQLLogForInsertNoKeyGen relies on these types to decide what to quote.
		values.add(Long.valueOf(aDBObject.lockid));
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		values.add(fixDBStringForPS(aDBObject.transaction_Key, false));
		return values;
	}

	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		// Produces a readable copy of the insert, with literal values in place of the
		// placeholders, for the SQL log.
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(TRAN_ROLLBACK_STATUS_KEY,STATUS_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,TRANSACTION_KEY) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Tran_Rollback_StatusBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates are quoted (java.sql.Timestamp is a java.util.Date), and numbers
			// are not; with key K1, status S1 and lockid 0, the value list starts 'K1','S1',0.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// Ten columns and ten placeholders; getInsertValues must supply its values in exactly this
		// column order.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(TRAN_ROLLBACK_STATUS_KEY,STATUS_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,TRANSACTION_KEY) values (?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Flag indices 5 to 8 are createuserid, modifyuserid, createprogid and modifyprogid, as in the
     * row mapping. A value that the caller set explicitly and that is not void is kept; otherwise
     * the context's user or program id is used. lockid always starts at 0 for a new row.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Tran_Rollback_StatusBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(6) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(5) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(7) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_Tran_Rollback_StatusBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Applies the same key generation and field preparation as a single insert, so rows added
     * through the batch path also get keys, dates, ids and defaults; no SQL runs here.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Tran_Rollback_StatusBase aDBObject = (YFS_Tran_Rollback_StatusBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// Binds the values from getInsertValues in order, so placeholder n receives the n-th
		// value.
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Tran_Rollback_StatusBase) entity));
    }

       	/**
       	 * Fills only null stamps, so values already set, such as those from processKeyForInsert,
       	 * are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Tran_Rollback_StatusBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * The updateInProgress flag stops re-entry when the object graph leads back to this
         * entity, and finally clears it even if the write throws. The related status is saved
         * first so its key can be copied into status_Key before this row is written. A new record
         * gets ctx forced onto it and is inserted; an existing one keeps any context it already
         * carries.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Tran_Rollback_StatusBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			if (obj.status != null) {
				obj.status.updateRecursive();
				obj.setStatus_Key(obj.status.getStatus_Key());
			}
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
		 update(ctx,(YFS_Tran_Rollback_StatusBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Tran_Rollback_StatusBase aDBObject) throws  YFCDBException {
	// An existing context wins; ctx only fills in a missing one.
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Nothing happens, not even extensions, unless some change flag is set. When newLockid is
       * passed, it overrides the value getNextLockId would derive from the current lockid.
       */
      final void update(YFCDBContext ctx,YFS_Tran_Rollback_StatusBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify program, user and timestamp are refreshed from the context on every update
	    // that goes ahead.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Tran_Rollback_StatusDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic check, so the WHERE clause matches by key
			// alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// SET items are appended with a leading comma, and only for flagged, non-null fields.
			// LOCKID is always added, so the clause is never empty, and the creation fields and
			// the key are never updated. Example: if only bit 1 were set, the buffer would be
			// ',STATUS_KEY = ? ,LOCKID = ? ', and deleteCharAt(0) then drops the first comma.
			if(aDBObject.flags.get(1) && aDBObject.status_Key!=null) {
				updclause.append(",STATUS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.status_Key,false));
			}
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(4) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(6) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.transaction_Key!=null) {
				updclause.append(",TRANSACTION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.transaction_Key,false));
			}
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("TRAN_ROLLBACK_STATUS_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Tran_Rollback_StatusDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// WHERE parameters come after the SET parameters. With three SET values, the lockid
			// check binds at 4 and the key at 5, or the key binds at 4 when there is no check.
			int paramIndex = values.size() + 1;
			// Listeners learn the new lockid before execution, while the field still holds the old
			// value that is bound in the WHERE clause.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.tran_Rollback_Status_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is gone or LOCKID no longer matches the value this entity
			// holds; both cases surface as YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// The new lockid is stored only after success, so a failed update leaves the entity's
			// old value in place.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Tran_Rollback_StatusDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Tran_Rollback_StatusDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Tran_Rollback_StatusBase) aDBObject);
	}

    /**
     * Runs the beforeDelete data-security hook here, then the key-based delete with bDeleteHangoff
     * true.
     */
    public void delete(YFCDBContext ctx,YFS_Tran_Rollback_StatusBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * The suppressHistory check comes after the statement prefix is built but before any extension
	 * or SQL runs, and it throws YCP0442. The WHERE clause uses LOCKID and the key, or the key
	 * alone when lockid is -1. Any count other than one deleted row is YFC0010.
	 */
	public void delete(YFCDBContext ctx,YFS_Tran_Rollback_StatusBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Tran_Rollback_StatusDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("TRAN_ROLLBACK_STATUS_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Tran_Rollback_StatusDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					// When the lockid is checked it takes parameter 1, which moves the key to
					// parameter 2.
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.tran_Rollback_Status_Key,false,true);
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
			endTimer("YFS_Tran_Rollback_StatusDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Tran_Rollback_StatusDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * The builder is cloned first, so the data-security hook can change the copy without touching
	 * the caller's. A null or void builder means no WHERE clause, which deletes every row in the
	 * table. Unlike the key-based delete, this path fires no before or after DB extension points,
	 * and it returns the row count without checking it.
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
			startTimer("YFS_Tran_Rollback_StatusDBHome.delete");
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
			endTimer("YFS_Tran_Rollback_StatusDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Delegates to the entity's own delete so its entity-level hooks run; no related rows are
     * removed here.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Tran_Rollback_StatusBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * This table has nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-preserving trim, used for every string column read from a row.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Example: a null createts is written as the timestamp from YTimestamp.getNullTimestamp(),
		// while a set value is converted through its epoch milliseconds.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
