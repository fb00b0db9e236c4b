/*
 * Maps the YFS_CALENDAR_SHIFT_EFF_PERD table to and from YFS_Calendar_Shift_Eff_Perd entities
 * through a single shared home instance that is registered under the table code when the class
 * loads. Reads resolve each result-set column name to an attribute flag index, copy the value into
 * the matching entity field and mark it as loaded. Query methods turn the attributes of an XML
 * element into parameterized predicates, joined with AND, or with OR inside an Intersect child.
 * Writes follow a fixed order: housekeeping fields and defaults are set, before-extensions run,
 * one prepared statement runs and must touch exactly one row, entity flags are reset, and
 * after-extensions run only if the statement succeeded. Updates write only flagged columns and use
 * LOCKID as an optimistic lock.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.yfc.date.YDate;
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
 * Data-access home for the YFS_CALENDAR_SHIFT_EFF_PERD table. It maps result-set rows onto YFS_Calendar_Shift_Eff_Perd entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Calendar_Shift_Eff_PerdDBHome extends YFCEntityDBHome<YFS_Calendar_Shift_Eff_Perd, YFS_Calendar_Shift_Eff_PerdBase>{

	  /**
	   * Shared instance returned by getInstance. The static block registers the instance present
	   * at class initialization, and setInstance does not repeat that registration.
	   */
	  protected static  YFS_Calendar_Shift_Eff_PerdDBHome _instance = new YFS_Calendar_Shift_Eff_PerdDBHome();
      public  static void setInstance(YFS_Calendar_Shift_Eff_PerdDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Calendar_Shift_Eff_PerdDBHome getInstance() {
          return _instance;
      }

	   static {
		   // This runs after _instance is assigned, because static initializers run in textual
		   // order, so getInstance() is never null here.
		   setBaseDBHomeInstance("YFS_CALENDAR_SHIFT_EFF_PERD",getInstance());
       }

    /**
     * The only table type this home reports through getSupportedTableTypes.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Calendar_Shift_Eff_PerdDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Calendar_Shift_Eff_PerdDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Calendar_Shift_Eff_PerdDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Calendar_Shift_Eff_PerdDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Calendar_Shift_Eff_PerdDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Calendar_Shift_Eff_PerdDBHome.AFTER_DB_DELETE";
    /**
     * No default ordering is defined for lists of this entity.
     */
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Calendar_Shift_Eff_PerdDBHome(){
		  // Loads the serialized attribute map that sits next to this class on the classpath. If
		  // the resource is absent, getResourceAsStream returns null, and loadAttributes decides
		  // what happens then.
		  loadAttributes(YFS_Calendar_Shift_Eff_PerdDBHome.class.getResourceAsStream("YFS_Calendar_Shift_Eff_PerdAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_CALENDAR_SHIFT_EFF_PERD";
   }

  public String getTableName() {
	  return "YFS_CALENDAR_SHIFT_EFF_PERD";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on each call, so callers can change the result without
      * affecting later calls. The key is the single surrogate column CALENDAR_SHIFT_EFF_PERD_KEY.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="CalendarShiftEffPerdKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Calendar_Shift_Eff_Perd";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Calendar_Shift_Eff_Perd.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "CalendarShiftEffPerd";
		 }

            public String getListXMLName( ) {
                return "CalendarShiftEffPerdList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * The limit is checked before rs.next(), so no row beyond the limit is consumed. For example,
     * with aMaxRows=2 the tests 0<2 and 1<2 pass and 2<2 stops the loop before a third next(), so
     * at most two rows are read. Zero or a negative limit reads nothing. Column names are read
     * from the metadata once, on the first row, and reused for every later row.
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

    /**
     * forUpdate does not change how the row is mapped. This delegates to the two-argument form.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Calendar_Shift_Eff_Perd)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * The entity is marked as not new, so updateRecursive later saves it with update rather than
     * insert. The auditor is attached before the fields are filled, but the mapping assigns fields
     * directly, and a plain field assignment does not notify property-change listeners.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Calendar_Shift_Eff_PerdBase retVal = (YFS_Calendar_Shift_Eff_PerdBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Calendar_Shift_Eff_Perd)retVal;
    }

    /**
     * Same as the two-argument form, but it reuses column names already computed, so a list read
     * does not inspect the metadata again for each row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Calendar_Shift_Eff_PerdBase retVal = (YFS_Calendar_Shift_Eff_PerdBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Calendar_Shift_Eff_Perd)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the metadata again on every call. For many rows, getListFromRS computes the
		   // names once instead.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * JDBC columns are numbered from 1 while colNames is indexed from 0, so column i is at
     * colNames.get(i-1). Columns with no mapped attribute are skipped, and so are flag indexes
     * outside 0 to 11. In both cases loadedFlags is not set, so only columns that were actually
     * copied count as loaded.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Calendar_Shift_Eff_PerdBase retVal=(YFS_Calendar_Shift_Eff_PerdBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, which removes the padding of fixed-width character
				// columns. A SQL NULL stays null.
				case 0: retVal.calendar_Shift_Eff_Perd_Key = trim(rs.getString(i)); break;
				case 1: retVal.shift_Effective_Period_Key = trim(rs.getString(i)); break;
				case 2: retVal.effective_From_Date = toYDate(rs.getTimestamp(i)); break;
				case 3: retVal.effective_To_Date = toYDate(rs.getTimestamp(i)); break;
				case 4: retVal.calendar_Key = trim(rs.getString(i)); break;
				// rs.getLong returns 0 for a SQL NULL, so a null LOCKID loads as 0.
				case 5: retVal.lockid  = rs.getLong(i); break;
				case 6: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 7: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 8: retVal.createuserid = trim(rs.getString(i)); break;
				case 9: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 10: retVal.createprogid = trim(rs.getString(i)); break;
				case 11: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Names are upper-cased and interned so they match the upper-case column names in the attribute
 * map. A null name is kept as null at its position, so list positions still line up with JDBC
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
        * Renders the same predicates that getWhereClausePS builds as readable text rather than
        * bound parameters.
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
     * The result has the shape ( attribute predicates joined by AND, then AND ( Intersect
     * predicates joined by OR ), then any advanced clause ). If nothing is added, an empty builder
     * is returned and hasQueryAdded() is false.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// notFirst is true only if some attribute predicate was already written. Without
				// this check, a clause made only of Intersect predicates would begin with a bare
				// AND.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// The advanced clause goes into the same inner builder after the intersect group, so it is
		// covered by the outer parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // The outer parentheses keep the whole clause grouped when a caller ANDs it with other
		  // conditions.
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Uses the same attribute list as the main clause but joins it with OR. getWhereClausePS then
	 * wraps the result and ANDs it in.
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
	 * notFirst is passed through every call so that each helper knows whether to put andOr before
	 * its predicate. The order of the calls sets the order of the columns in the generated SQL.
	 * Date and timestamp columns go to addWhereClauseForDates, and the rest go to
	 * addWhereClauseForNonDateDT, which gets the Java type name. The result tells whether any
	 * predicate was added.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Calendar_Shift_Eff_Perd_Key","CalendarShiftEffPerdKey",element,andOr,"CALENDAR_SHIFT_EFF_PERD_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shift_Effective_Period_Key","ShiftEffectivePeriodKey",element,andOr,"SHIFT_EFFECTIVE_PERIOD_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"EffectiveFromDate",element,andOr,"EFFECTIVE_FROM_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"EffectiveToDate",element,andOr,"EFFECTIVE_TO_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Calendar_Key","CalendarKey",element,andOr,"CALENDAR_KEY",false,"null",false,notFirst,false,null,false,false);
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
	   * useQryBldr chooses between a parameterized builder and a plain where string. In both cases
	   * the node label is the table name, two spaces and the table code, and here both are
	   * YFS_CALENDAR_SHIFT_EFF_PERD.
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
         * Only the main table node is returned; no joined tables are added.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Calendar_Shift_Eff_PerdBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Calendar_Shift_Eff_PerdBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * A key is generated, and both timestamps stamped with the database date, only when the key is
	 * void. A key supplied by the caller leaves the timestamps as they are, and setDBDates later
	 * fills them only if they are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Calendar_Shift_Eff_PerdBase aDBObject) {
		if (isVoid(aDBObject.getCalendar_Shift_Eff_Perd_Key())) {
			aDBObject.setCalendar_Shift_Eff_Perd_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null string columns with a single space and null timestamps with the current
	 * database time. Effective dates are not defaulted; toDBTimestamp writes a void date as the
	 * null-timestamp value. lockid is a primitive, so it is never null.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Calendar_Shift_Eff_PerdBase obj) {
		if (obj.calendar_Shift_Eff_Perd_Key==null) obj.calendar_Shift_Eff_Perd_Key=" ";
		if (obj.shift_Effective_Period_Key==null) obj.shift_Effective_Period_Key=" ";
		if (obj.calendar_Key==null) obj.calendar_Key=" ";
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
	 * suppressHistory is checked before any work is done. The before-insert extensions run after
	 * preInsert and before the values are read at setValuesOnInsertPreparedStatement, so changes
	 * that an extension makes to the entity are written.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Calendar_Shift_Eff_PerdBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Calendar_Shift_Eff_PerdDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Calendar_Shift_Eff_PerdDBHome.insert");
		// The log text is built before execution. If it comes back null, the catch block builds it
		// again with true so the exception still carries the statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Anything other than exactly one inserted row is treated as a failure, and the flags are
		// not reset.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are cleared only after a successful insert, so a failed insert leaves the entity
		// marked as changed for a retry.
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
			endTimer("YFS_Calendar_Shift_Eff_PerdDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// This lies outside the try block, so the after-insert extensions do not run when the
			// statement fails, and they run only after the statement has been closed.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Calendar_Shift_Eff_PerdDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Calendar_Shift_Eff_PerdBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.calendar_Shift_Eff_Perd_Key, false));
		values.add(fixDBStringForPS(aDBObject.shift_Effective_Period_Key, false));
		values.add(toDBTimestamp(aDBObject.effective_From_Date));
		values.add(toDBTimestamp(aDBObject.effective_To_Date));
		values.add(fixDBStringForPS(aDBObject.calendar_Key, false));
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
	 * java.sql.Timestamp is a subclass of java.util.Date, so string and timestamp values are
	 * quoted while the Long lockid is not. For example, key K1 and lockid 0 appear as 'K1' and 0.
	 * This text is only for logging and is never executed.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(CALENDAR_SHIFT_EFF_PERD_KEY,SHIFT_EFFECTIVE_PERIOD_KEY,EFFECTIVE_FROM_DATE,EFFECTIVE_TO_DATE,CALENDAR_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Calendar_Shift_Eff_PerdBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The twelve placeholders match the twelve columns and the twelve values of getInsertValues in
	 * the same order. A column added to one of them must be added to all three.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(CALENDAR_SHIFT_EFF_PERD_KEY,SHIFT_EFFECTIVE_PERIOD_KEY,EFFECTIVE_FROM_DATE,EFFECTIVE_TO_DATE,CALENDAR_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Flag indexes 8 to 11 are createuserid, modifyuserid, createprogid and modifyprogid, as in
     * the mapping switch. Each one is replaced with the context user or program unless the caller
     * set it explicitly and it is not void. lockid is always reset to 0 for a new row.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Calendar_Shift_Eff_PerdBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(9) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(11) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(10) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults, so user and program ids come from the context rather
     * than from the single-space default. setDefaults then fills whatever is still null, such as
     * the foreign keys.
     */
    private void preInsert(YFCDBContext ctx, YFS_Calendar_Shift_Eff_PerdBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * The batch path applies the same key generation and housekeeping as insert. It does not
     * itself invoke the insert extension points or check the row count.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Calendar_Shift_Eff_PerdBase aDBObject = (YFS_Calendar_Shift_Eff_PerdBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * The context argument is passed as null. Values are bound in the order of
         * getInsertValues.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Calendar_Shift_Eff_PerdBase) entity));
    }

       	/**
       	 * Fills only missing timestamps, so a timestamp already stamped by processKeyForInsert or
       	 * set by the caller is kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Calendar_Shift_Eff_PerdBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress stops re-entry when related objects save each other recursively. The
         * finally block clears it even if a save throws, so later saves are not skipped.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Calendar_Shift_Eff_PerdBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// The parent calendar is saved first and its key copied in, so a newly generated
			// parent key is present before this row is written.
			if (obj.calendar != null) {
				obj.calendar.updateRecursive();
				obj.setCalendar_Key(obj.calendar.getCalendar_Key());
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
                // Related ShiftList entries are saved after this row, so they can rely on this
                // row's key.
                obj.updateRelationshipLists("ShiftList");
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Calendar_Shift_Eff_PerdBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Calendar_Shift_Eff_PerdBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Nothing happens when the entity has not changed, and no extensions run in that case. A
       * lockid of -1 turns off the optimistic-lock predicate. Otherwise the WHERE clause compares
       * the lockid held before the update, and the new lock value is written in the SET clause.
       */
      final void update(YFCDBContext ctx,YFS_Calendar_Shift_Eff_PerdBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify fields are stamped before the before-update extensions run, so the extensions
	    // see the final audit values.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Calendar_Shift_Eff_PerdDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock value is taken from newLockid when the caller passes one; otherwise
			// getNextLockId derives it from the current value.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Only columns flagged as changed and not null are written. The key and the create
			// columns are never part of the SET clause.
			if(aDBObject.flags.get(1) && aDBObject.shift_Effective_Period_Key!=null) {
				updclause.append(",SHIFT_EFFECTIVE_PERIOD_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shift_Effective_Period_Key,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.effective_From_Date!=null) {
				updclause.append(",EFFECTIVE_FROM_DATE = ? "); values.add(toDBTimestamp(aDBObject.effective_From_Date));
			}
			if(aDBObject.flags.get(3) && aDBObject.effective_To_Date!=null) {
				updclause.append(",EFFECTIVE_TO_DATE = ? "); values.add(toDBTimestamp(aDBObject.effective_To_Date));
			}
			if(aDBObject.flags.get(4) && aDBObject.calendar_Key!=null) {
				updclause.append(",CALENDAR_KEY = ? "); values.add(fixDBStringForPS(aDBObject.calendar_Key,false));
			}
			// LOCKID is always in the SET clause, so updclause is never empty and deleteCharAt(0)
			// always removes a leading comma. For example, with flags 4 and 7 set the clause
			// becomes CALENDAR_KEY = ? ,LOCKID = ? ,MODIFYTS = ?.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(7) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(9) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("CALENDAR_SHIFT_EFF_PERD_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Calendar_Shift_Eff_PerdDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE parameters follow the SET values. In the example with three SET values,
			// the old lockid binds at index 4 and the key at index 5.
			int paramIndex = values.size() + 1;
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// aDBObject.lockid still holds the old value here, because it is replaced only
			 	// after the update succeeds.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.calendar_Shift_Eff_Perd_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means no row matched both the key and the old lockid, so the update fails
			// instead of overwriting a concurrent change.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// The flags and the new lockid are stored only after success. After a failure, the
			// entity keeps its old lock value.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Calendar_Shift_Eff_PerdDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Calendar_Shift_Eff_PerdDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Calendar_Shift_Eff_PerdBase) aDBObject);
	}

    /**
     * Only this overload invokes the beforeDelete data-security extension. Calling the
     * three-argument overload directly skips it.
     */
    public void delete(YFCDBContext ctx,YFS_Calendar_Shift_Eff_PerdBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Calendar_Shift_Eff_PerdBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Calendar_Shift_Eff_PerdDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// As in update, a lockid of -1 deletes by key alone. Otherwise the row must still carry
		// the lockid the entity holds.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("CALENDAR_SHIFT_EFF_PERD_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Calendar_Shift_Eff_PerdDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// The parameter order follows the SQL: lockid first when it is checked, then the key.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.calendar_Shift_Eff_Perd_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// The delete must remove exactly one row; zero rows, for example a stale lockid, is
			// reported as an error.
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
			endTimer("YFS_Calendar_Shift_Eff_PerdDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Calendar_Shift_Eff_PerdDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * The builder is cloned so that the data-security extension can change the copy without
	 * changing the caller's builder. With a null or void builder, the statement has no WHERE
	 * clause and applies to every row in the table. The row count is returned as is, and the
	 * before-delete and after-delete extension points are not invoked.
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
			startTimer("YFS_Calendar_Shift_Eff_PerdDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// The bound values come from the same builder that produced the WHERE text, so the
				// placeholders and the values stay in step.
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
			endTimer("YFS_Calendar_Shift_Eff_PerdDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes only this entity, through its own delete method. No related rows are removed here.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Calendar_Shift_Eff_PerdBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * This home keeps no cache, so there is nothing to clear.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Removes the padding of fixed-width character columns, and keeps null as null rather than
	 * throwing.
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
	 * A SQL NULL date stays null rather than becoming the null-timestamp value that toDBTimestamp
	 * writes.
	 */
	private static YDate toYDate(java.sql.Timestamp ts) {
		return ts == null ? null : YDate.newDate(ts.getTime());
	}
}
