/*
 * Maps rows of the node transfer schedule table onto entity objects and writes entities back with
 * prepared SQL assembled in code. Reads go through getListFromRS and the getObjectFromRS
 * overloads, which resolve every result column to an attribute flag index, fill the matching field
 * and mark it loaded. Query filters are built from an XML element by addWhereClausePS, one call
 * per column, joined by AND for ordinary attributes and by OR inside an Intersect child. Inserts
 * run processKeyForInsert, then preInsert (housekeeping fields, then blank-string defaults), then
 * a 37-column INSERT. Updates write the flagged columns plus a new LOCKID, and deletes match on
 * the key and, unless the lock id is -1, on the lock id. One shared instance is built and
 * registered under the table code when the class loads, and setInstance can swap the instance that
 * getInstance returns.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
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
 * Data-access home for the YFS_NODE_TRANSFER_SCHEDULE table. It maps result-set rows onto YFS_Node_Transfer_Schedule entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Node_Transfer_ScheduleDBHome extends YFCEntityDBHome<YFS_Node_Transfer_Schedule, YFS_Node_Transfer_ScheduleBase>{

	  /**
	   * Built eagerly during class initialisation, before the static block below reads it through
	   * getInstance.
	   */
	  protected static  YFS_Node_Transfer_ScheduleDBHome _instance = new YFS_Node_Transfer_ScheduleDBHome();
      /**
       * Replaces the object returned by getInstance. It does not call setBaseDBHomeInstance, so
       * the registration made in the static block keeps the instance that existed at class load.
       */
      public  static void setInstance(YFS_Node_Transfer_ScheduleDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Node_Transfer_ScheduleDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initialisers run in textual order, so _instance has already been constructed
		   // when this registration reads it.
		   setBaseDBHomeInstance("YFS_NODE_TRANSFER_SCHEDULE",getInstance());
       }

    /**
     * The only supported table type is MASTER. getSupportedTableTypes returns this array itself
     * rather than a copy.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Extension point names passed to YFCExtensionPointRegistry together with the entity. Each
     * BEFORE name is invoked ahead of its SQL statement and each AFTER name once the statement has
     * succeeded, unless DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Node_Transfer_ScheduleDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Node_Transfer_ScheduleDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Node_Transfer_ScheduleDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Node_Transfer_ScheduleDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Node_Transfer_ScheduleDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Node_Transfer_ScheduleDBHome.AFTER_DB_DELETE";
    /**
     * Left null, so no default sort column is declared for this table.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Attribute metadata is read from a serialized resource in this class's package. The
	 * constructor is protected, so code outside the package reaches the home through getInstance.
	 */
	protected YFS_Node_Transfer_ScheduleDBHome(){
		  loadAttributes(YFS_Node_Transfer_ScheduleDBHome.class.getResourceAsStream("YFS_Node_Transfer_ScheduleAttributeMap.ser"));
	}

  /**
   * The table code and the table name are the same string, so getWhereClauseNodeForMainTable ends
   * up aliasing the table by its own name.
   */
  public String getTableCode() {
		return "YFS_NODE_TRANSFER_SCHEDULE";
   }

  public String getTableName() {
	  return "YFS_NODE_TRANSFER_SCHEDULE";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * A fresh one-element array is built on every call, so callers may change it freely. The
      * table has a single-column primary key.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="NodeTransferScheduleKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Node_Transfer_Schedule";
		}

      /**
       * getObjectFromRS casts the result to YFS_Node_Transfer_ScheduleBase, so newInstance must
       * return a subclass of that base class.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Node_Transfer_Schedule.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "NodeTransferSchedule";
		 }

            public String getListXMLName( ) {
                return "NodeTransferScheduleList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows into objectlist, taking the column names from the first row's
     * metadata and reusing them for the rest. For example, with aMaxRows = 2 the test passes for
     * rnum 0 and 1 and fails at 2, giving two rows. A zero or negative limit adds nothing and
     * never moves the cursor.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The conditions are evaluated left to right. The row limit is checked before
              // rs.next(), so reaching the limit does not consume an extra row. keepGoing is
              // checked after rs.next(), so a false from add stops the loop only after the cursor
              // has moved one row further.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The list's add result decides whether reading continues. A list that returns false
		  // ends the loop.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * The forUpdate argument has no effect on the result; the row is mapped exactly as in the
     * two-argument overload.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Node_Transfer_Schedule)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds a fresh entity for the current row and marks it as not new, so a later
     * updateRecursive call issues an UPDATE rather than an INSERT. The auditor is attached before
     * the fields are filled, but the filling writes fields directly instead of calling setters.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Node_Transfer_ScheduleBase retVal = (YFS_Node_Transfer_ScheduleBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Node_Transfer_Schedule)retVal;
    }

    /**
     * Same as the two-argument overload, but it takes column names that were already resolved.
     * getListFromRS uses it to avoid reading the metadata again for every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Node_Transfer_ScheduleBase retVal = (YFS_Node_Transfer_ScheduleBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Node_Transfer_Schedule)retVal;
    }

    /**
     * Reads and upper-cases the column names from the metadata on every call; use the List
     * overload when mapping many rows.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * JDBC column indexes start at 1 while colNames starts at 0, hence the i-1. Columns with no
     * attribute are skipped and stay unloaded, and so does an attribute whose flag index has no
     * case below. The case numbers are the flag indexes that update and
     * setDBHouseKeepingFieldsForInsert test.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Node_Transfer_ScheduleBase retVal=(YFS_Node_Transfer_ScheduleBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// Every string column is trimmed, so a blank stored by setDefaults comes back as
				// "" rather than " ".
				case 0: retVal.node_Transfer_Schedule_Key = trim(rs.getString(i)); break;
				// getDouble returns 0 for SQL NULL and there is no wasNull check here, so a NULL
				// in any transit-days column loads as 0.0.
				case 1: retVal.transit_Days  = rs.getDouble(i); break;
				// wasNull must be called right after the getter. It turns the 0 that JDBC returns
				// for NULL back into null; for example, a NULL cost loads as null, while a NULL
				// transit-days value loads as 0.0.
				case 2: retVal.tran_Sch_Cost_Per_Unit  = rs.getDouble(i); if (rs.wasNull()) retVal.tran_Sch_Cost_Per_Unit = null; break;
				case 3: retVal.cost_Factor_Currency = trim(rs.getString(i)); break;
				// Timestamps become YDate values, and a NULL column stays null.
				case 4: retVal.effective_From_Date = toYDate(rs.getTimestamp(i)); break;
				case 5: retVal.effective_To_Date = toYDate(rs.getTimestamp(i)); break;
				case 6: retVal.transit_UOM = trim(rs.getString(i)); break;
				case 7: retVal.sunday_Transit_Days  = rs.getDouble(i); break;
				case 8: retVal.monday_Transit_Days  = rs.getDouble(i); break;
				case 9: retVal.tuesday_Transit_Days  = rs.getDouble(i); break;
				case 10: retVal.wednesday_Transit_Days  = rs.getDouble(i); break;
				case 11: retVal.thursday_Transit_Days  = rs.getDouble(i); break;
				case 12: retVal.friday_Transit_Days  = rs.getDouble(i); break;
				case 13: retVal.saturday_Transit_Days  = rs.getDouble(i); break;
				case 14: retVal.from_Node = trim(rs.getString(i)); break;
				case 15: retVal.to_Node = trim(rs.getString(i)); break;
				case 16: retVal.sunday_Ship = trim(rs.getString(i)); break;
				case 17: retVal.monday_Ship = trim(rs.getString(i)); break;
				case 18: retVal.tuesday_Ship = trim(rs.getString(i)); break;
				case 19: retVal.wednesday_Ship = trim(rs.getString(i)); break;
				case 20: retVal.thursday_Ship = trim(rs.getString(i)); break;
				case 21: retVal.friday_Ship = trim(rs.getString(i)); break;
				case 22: retVal.saturday_Ship = trim(rs.getString(i)); break;
				// The seven cut-off-time columns keep NULL as null, using the same wasNull pattern
				// as the cost column.
				case 23: retVal.sundayCutOffTime  = rs.getLong(i); if (rs.wasNull()) retVal.sundayCutOffTime = null; break;
				case 24: retVal.mondayCutOffTime  = rs.getLong(i); if (rs.wasNull()) retVal.mondayCutOffTime = null; break;
				case 25: retVal.tuesdayCutOffTime  = rs.getLong(i); if (rs.wasNull()) retVal.tuesdayCutOffTime = null; break;
				case 26: retVal.wednesdayCutOffTime  = rs.getLong(i); if (rs.wasNull()) retVal.wednesdayCutOffTime = null; break;
				case 27: retVal.thursdayCutOffTime  = rs.getLong(i); if (rs.wasNull()) retVal.thursdayCutOffTime = null; break;
				case 28: retVal.fridayCutOffTime  = rs.getLong(i); if (rs.wasNull()) retVal.fridayCutOffTime = null; break;
				case 29: retVal.saturdayCutOffTime  = rs.getLong(i); if (rs.wasNull()) retVal.saturdayCutOffTime = null; break;
				// There is no wasNull check, so a NULL LOCKID loads as 0.
				case 30: retVal.lockid  = rs.getLong(i); break;
				case 31: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 32: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 33: retVal.createuserid = trim(rs.getString(i)); break;
				case 34: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 35: retVal.createprogid = trim(rs.getString(i)); break;
				case 36: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Marks the attribute as loaded. This is reached only for the cases above; unknown
			// columns and the default case leave the flag unset.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Upper-cases and interns every column name, so drivers that report lower-case names still match
 * the attribute map. A null name stays null in the list so that positions still line up with JDBC
 * column indexes.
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
        * Renders the parameterized builder from getWhereClausePS as readable text, which is what
        * the non-builder branch of getWhereClauseNodeForMainTable uses.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Text counterpart of getIntersectingClausePS, giving the OR-joined group as readable text.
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

	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Joins the element's attribute filters with AND, then appends the Intersect child's OR group
     * and any advanced clause, and wraps the result in parentheses. For example, FromNode and
     * ToNode on the element plus SundayShip and MondayShip on Intersect give the shape ( FROM_NODE
     * filter AND TO_NODE filter AND ( SUNDAY_SHIP filter OR MONDAY_SHIP filter ) ).
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child with no usable attributes produces an empty builder and is
			// skipped, so no dangling AND is written.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// AND is placed only when a plain filter came first; an element carrying only an
				// Intersect child yields the OR group on its own.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The outer builder is left empty when nothing was added, so callers get no empty "()" to
		// splice into their SQL.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Builds the OR-joined group for an Intersect element. This method does not look for a nested
	 * Intersect child, so only one level of intersecting is honoured.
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
	 * Makes one helper call per column, in table column order, passing the notFirst result of each
	 * call to the next so the helper knows whether a join word is needed before its filter.
	 * Returns true once any filter has been added. A new column needs a call here as well as a
	 * case in getObjectFromRS, an entry in getInsertValues and a name in both INSERT strings.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// This key column is the only call that passes true as the final argument.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Node_Transfer_Schedule_Key","NodeTransferScheduleKey",element,andOr,"NODE_TRANSFER_SCHEDULE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Transit_Days","TransitDays",element,andOr,"TRANSIT_DAYS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Tran_Sch_Cost_Per_Unit","TranSchCostPerUnit",element,andOr,"TRAN_SCH_COST_PER_UNIT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Cost_Factor_Currency","CostFactorCurrency",element,andOr,"COST_FACTOR_CURRENCY",false,"null",false,notFirst,false,null,false,false);
		// The effective dates go through the date helper typed as YDate, while Createts and
		// Modifyts further down use YTimestamp.
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"EffectiveFromDate",element,andOr,"EFFECTIVE_FROM_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"EffectiveToDate",element,andOr,"EFFECTIVE_TO_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Transit_UOM","TransitUOM",element,andOr,"TRANSIT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Sunday_Transit_Days","SundayTransitDays",element,andOr,"SUNDAY_TRANSIT_DAYS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Monday_Transit_Days","MondayTransitDays",element,andOr,"MONDAY_TRANSIT_DAYS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Tuesday_Transit_Days","TuesdayTransitDays",element,andOr,"TUESDAY_TRANSIT_DAYS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Wednesday_Transit_Days","WednesdayTransitDays",element,andOr,"WEDNESDAY_TRANSIT_DAYS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Thursday_Transit_Days","ThursdayTransitDays",element,andOr,"THURSDAY_TRANSIT_DAYS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Friday_Transit_Days","FridayTransitDays",element,andOr,"FRIDAY_TRANSIT_DAYS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Saturday_Transit_Days","SaturdayTransitDays",element,andOr,"SATURDAY_TRANSIT_DAYS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"From_Node","FromNode",element,andOr,"FROM_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"To_Node","ToNode",element,andOr,"TO_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sunday_Ship","SundayShip",element,andOr,"SUNDAY_SHIP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Monday_Ship","MondayShip",element,andOr,"MONDAY_SHIP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tuesday_Ship","TuesdayShip",element,andOr,"TUESDAY_SHIP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Wednesday_Ship","WednesdayShip",element,andOr,"WEDNESDAY_SHIP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Thursday_Ship","ThursdayShip",element,andOr,"THURSDAY_SHIP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Friday_Ship","FridayShip",element,andOr,"FRIDAY_SHIP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Saturday_Ship","SaturdayShip",element,andOr,"SATURDAY_SHIP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"SundayCutOffTime","SundayCutOffTime",element,andOr,"SUNDAY_CUT_OFF_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"MondayCutOffTime","MondayCutOffTime",element,andOr,"MONDAY_CUT_OFF_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"TuesdayCutOffTime","TuesdayCutOffTime",element,andOr,"TUESDAY_CUT_OFF_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"WednesdayCutOffTime","WednesdayCutOffTime",element,andOr,"WEDNESDAY_CUT_OFF_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"ThursdayCutOffTime","ThursdayCutOffTime",element,andOr,"THURSDAY_CUT_OFF_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"FridayCutOffTime","FridayCutOffTime",element,andOr,"FRIDAY_CUT_OFF_TIME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"SaturdayCutOffTime","SaturdayCutOffTime",element,andOr,"SATURDAY_CUT_OFF_TIME",false,"null",false,notFirst,false,null,false,false);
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
	   * useQryBldr chooses between a parameterized builder and plain where text, using the
	   * one-argument getWhereClausePS and getWhereClause overloads. Both branches give a FROM
	   * entry of table name, two spaces and table code, which here is the same name twice.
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
		 // The context and the bare table name are set the same way on both branches.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * This table joins no other tables, so the main-table node is returned as it is.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * Entities of any other type fail the cast with a ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Node_Transfer_ScheduleBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Node_Transfer_ScheduleBase aDBObject) throws  YFCDBException {
		// A key is generated here only when none is set, and this happens before the entity is
		// bound to the context.
		processKeyForInsert(ctx, aDBObject);
		// An entity already bound to a context keeps that context.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// Hands off to the entity's own insertNoKeyGen, now that the key and context are in place.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Runs only when the key is void. It takes a new key from getKey for this table and sets both
	 * createts and modifyts to the database time, replacing any values the caller gave. When a key
	 * is supplied the timestamps are left as they are, and any null ones are filled later by
	 * setDBDates.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Node_Transfer_ScheduleBase aDBObject) {
		if (isVoid(aDBObject.getNode_Transfer_Schedule_Key())) {
			aDBObject.setNode_Transfer_Schedule_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null string fields with a single space and fills null timestamps with the database
	 * time. Cost, effective dates and cut-off times may stay null. Fields are written directly,
	 * not through setters.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Node_Transfer_ScheduleBase obj) {
		if (obj.node_Transfer_Schedule_Key==null) obj.node_Transfer_Schedule_Key=" ";
		if (obj.cost_Factor_Currency==null) obj.cost_Factor_Currency=" ";
		if (obj.transit_UOM==null) obj.transit_UOM=" ";
		if (obj.from_Node==null) obj.from_Node=" ";
		if (obj.to_Node==null) obj.to_Node=" ";
		if (obj.sunday_Ship==null) obj.sunday_Ship=" ";
		if (obj.monday_Ship==null) obj.monday_Ship=" ";
		if (obj.tuesday_Ship==null) obj.tuesday_Ship=" ";
		if (obj.wednesday_Ship==null) obj.wednesday_Ship=" ";
		if (obj.thursday_Ship==null) obj.thursday_Ship=" ";
		if (obj.friday_Ship==null) obj.friday_Ship=" ";
		if (obj.saturday_Ship==null) obj.saturday_Ship=" ";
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
	 * The order is: history check, preInsert, before-insert extensions, binding of values,
	 * execute, flag reset, then after-insert extensions. The values are read from the entity only
	 * after the extensions have run, so their edits reach the database.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Node_Transfer_ScheduleBase aDBObject) throws  YFCDBException {
		// Refuses the insert outright, before any field is touched or any extension runs.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						// Runs after the defaults are applied, so extensions see a complete row.
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Node_Transfer_ScheduleDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Node_Transfer_ScheduleDBHome.insert");
		// With false this may return null. The catch block then builds the log with true, so a
		// failing statement still carries its SQL text.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Anything other than exactly one inserted row raises YFCException with the statement
		// text. That exception is not an SQLException, so the catch below lets it pass unchanged.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Change flags are reset after a successful insert, so a later update of the same object
		// writes only changes made after this point.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // Turns the SQL error into a YFCDBException that carries the table code and
			        // the logged statement.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer is stopped and the statement closed on every path, including failures.
			endTimer("YFS_Node_Transfer_ScheduleDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when no exception was thrown, so after-insert extensions never see a
			// failed insert.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Node_Transfer_ScheduleDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Node_Transfer_ScheduleBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.node_Transfer_Schedule_Key, false));
		// Transit days are rounded to four decimal places before binding; for example, 2.123456 is
		// written as 2.1235.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.transit_Days,4)));
		// Cost is neither rounded nor defaulted, so a null value is passed on as it is.
		values.add(aDBObject.tran_Sch_Cost_Per_Unit);
		values.add(fixDBStringForPS(aDBObject.cost_Factor_Currency, false));
		values.add(toDBTimestamp(aDBObject.effective_From_Date));
		values.add(toDBTimestamp(aDBObject.effective_To_Date));
		values.add(fixDBStringForPS(aDBObject.transit_UOM, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.sunday_Transit_Days,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.monday_Transit_Days,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tuesday_Transit_Days,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.wednesday_Transit_Days,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.thursday_Transit_Days,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.friday_Transit_Days,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.saturday_Transit_Days,4)));
		values.add(fixDBStringForPS(aDBObject.from_Node, false));
		values.add(fixDBStringForPS(aDBObject.to_Node, false));
		values.add(fixDBStringForPS(aDBObject.sunday_Ship, false));
		values.add(fixDBStringForPS(aDBObject.monday_Ship, false));
		values.add(fixDBStringForPS(aDBObject.tuesday_Ship, false));
		values.add(fixDBStringForPS(aDBObject.wednesday_Ship, false));
		values.add(fixDBStringForPS(aDBObject.thursday_Ship, false));
		values.add(fixDBStringForPS(aDBObject.friday_Ship, false));
		values.add(fixDBStringForPS(aDBObject.saturday_Ship, false));
		// Cut-off times are boxed Longs and may be null, like the cost value above.
		values.add(aDBObject.sundayCutOffTime);
		values.add(aDBObject.mondayCutOffTime);
		values.add(aDBObject.tuesdayCutOffTime);
		values.add(aDBObject.wednesdayCutOffTime);
		values.add(aDBObject.thursdayCutOffTime);
		values.add(aDBObject.fridayCutOffTime);
		values.add(aDBObject.saturdayCutOffTime);
		// lockid is always 0 here, because setDBHouseKeepingFieldsForInsert sets it before the
		// values are built.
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
	 * Builds log text that shows the values inline; it is never executed. Strings and dates are
	 * quoted and everything else goes through String.valueOf, so a key K1, 2.0 transit days and no
	 * cost print as ( 'K1',2.0,null,... ).
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(NODE_TRANSFER_SCHEDULE_KEY,TRANSIT_DAYS,TRAN_SCH_COST_PER_UNIT,COST_FACTOR_CURRENCY,EFFECTIVE_FROM_DATE,EFFECTIVE_TO_DATE,TRANSIT_UOM,SUNDAY_TRANSIT_DAYS,MONDAY_TRANSIT_DAYS,TUESDAY_TRANSIT_DAYS,WEDNESDAY_TRANSIT_DAYS,THURSDAY_TRANSIT_DAYS,FRIDAY_TRANSIT_DAYS,SATURDAY_TRANSIT_DAYS,FROM_NODE,TO_NODE,SUNDAY_SHIP,MONDAY_SHIP,TUESDAY_SHIP,WEDNESDAY_SHIP,THURSDAY_SHIP,FRIDAY_SHIP,SATURDAY_SHIP,SUNDAY_CUT_OFF_TIME,MONDAY_CUT_OFF_TIME,TUESDAY_CUT_OFF_TIME,WEDNESDAY_CUT_OFF_TIME,THURSDAY_CUT_OFF_TIME,FRIDAY_CUT_OFF_TIME,SATURDAY_CUT_OFF_TIME,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Node_Transfer_ScheduleBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The 37 column names must stay in the same order as the 37 values from getInsertValues,
		// which are bound by position.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(NODE_TRANSFER_SCHEDULE_KEY,TRANSIT_DAYS,TRAN_SCH_COST_PER_UNIT,COST_FACTOR_CURRENCY,EFFECTIVE_FROM_DATE,EFFECTIVE_TO_DATE,TRANSIT_UOM,SUNDAY_TRANSIT_DAYS,MONDAY_TRANSIT_DAYS,TUESDAY_TRANSIT_DAYS,WEDNESDAY_TRANSIT_DAYS,THURSDAY_TRANSIT_DAYS,FRIDAY_TRANSIT_DAYS,SATURDAY_TRANSIT_DAYS,FROM_NODE,TO_NODE,SUNDAY_SHIP,MONDAY_SHIP,TUESDAY_SHIP,WEDNESDAY_SHIP,THURSDAY_SHIP,FRIDAY_SHIP,SATURDAY_SHIP,SUNDAY_CUT_OFF_TIME,MONDAY_CUT_OFF_TIME,TUESDAY_CUT_OFF_TIME,WEDNESDAY_CUT_OFF_TIME,THURSDAY_CUT_OFF_TIME,FRIDAY_CUT_OFF_TIME,SATURDAY_CUT_OFF_TIME,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Returns a freshly prepared statement that the caller must close.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills null timestamps, then takes user and program ids from the context unless the caller
     * explicitly set a non-void value. For example, createuserid set through its setter to a
     * non-void value is kept, while one that is unset or null is replaced with ctx.getUserID().
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Node_Transfer_ScheduleBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flags 33 to 36 are the createuserid, modifyuserid, createprogid and modifyprogid
               // indexes, matching the case numbers in getObjectFromRS.
               if(!aDBObject.flags.get(34) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(33) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(36) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(35) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every insert starts the row at lock id 0, and update later derives the next lock from
		   // it.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs first, so setDefaults only fills what is still null. For example, when the
     * context gives a null user id, the user id fields end up as a single space.
     */
    private void preInsert(YFCDBContext ctx, YFS_Node_Transfer_ScheduleBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Prepares an entity for a batch insert by generating its key and applying preInsert. This
     * method itself calls neither the history check nor any extension point.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Node_Transfer_ScheduleBase aDBObject = (YFS_Node_Transfer_ScheduleBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the insert values by position, with no context passed to setObjectsIntoPS.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Node_Transfer_ScheduleBase) entity));
    }

       	/**
       	 * Fills only null timestamps and does so through setters, whereas setDefaults assigns the
       	 * fields directly.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Node_Transfer_ScheduleBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves the from-node first, then inserts or updates this schedule. updateInProgress stops
         * a re-entrant call on the same object from running the save twice; a second call returns
         * at once.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Node_Transfer_ScheduleBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			if (obj.fromNode != null) {
				// The from-node is saved before its key is copied, so a key created during that
				// save is the one stored in From_Node.
				obj.fromNode.updateRecursive();
				obj.setFrom_Node(obj.fromNode.getShipnode_Key());
			}
        		// Entities loaded through getObjectFromRS are marked as not new and so take the
        		// update branch.
        		if (obj.isNewRecord()) {
				// A new record is always bound to the given context before inserting, whereas an
				// existing one keeps any context it already has.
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
			// Cleared in finally, so a failed save does not leave the guard set and block later
			// saves.
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Node_Transfer_ScheduleBase) aDBObject);
      }

    /**
     * Passing null for the lock makes the core update work out the next lock id itself.
     */
    public void update(YFCDBContext ctx,YFS_Node_Transfer_ScheduleBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Does nothing when the entity is null or unchanged: no SQL runs and no extension is called.
       * Otherwise it stamps the modify fields from the context, runs the extensions, and builds a
       * SET list from the flagged columns plus LOCKID. The WHERE clause checks the old lock id
       * (unless it is -1) and the key. The key and the create columns are never in the SET list.
       */
      final void update(YFCDBContext ctx,YFS_Node_Transfer_ScheduleBase aDBObject,Long newLockid) throws  YFCDBException {
		// The history check comes first, so it throws even when nothing has changed.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			// Data-security and before-update extensions run before the SET clause is built, so
			// the changes they make are written.
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Node_Transfer_ScheduleDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 turns off the optimistic check, so the row is matched by key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// An explicit newLockid wins; otherwise getNextLockId derives the next value from the
			// current one.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			if(aDBObject.flags.get(1)) {
				updclause.append(",TRANSIT_DAYS = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.transit_Days,4)));
			}
			// For nullable columns a flagged null is skipped, so setting a field to null leaves
			// the stored value unchanged. Primitive double columns such as transit days are
			// written whenever they are flagged.
			if(aDBObject.flags.get(2) && aDBObject.tran_Sch_Cost_Per_Unit!=null) {
				updclause.append(",TRAN_SCH_COST_PER_UNIT = ? "); values.add(aDBObject.tran_Sch_Cost_Per_Unit);
			}
			if(aDBObject.flags.get(3) && aDBObject.cost_Factor_Currency!=null) {
				updclause.append(",COST_FACTOR_CURRENCY = ? "); values.add(fixDBStringForPS(aDBObject.cost_Factor_Currency,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.effective_From_Date!=null) {
				updclause.append(",EFFECTIVE_FROM_DATE = ? "); values.add(toDBTimestamp(aDBObject.effective_From_Date));
			}
			if(aDBObject.flags.get(5) && aDBObject.effective_To_Date!=null) {
				updclause.append(",EFFECTIVE_TO_DATE = ? "); values.add(toDBTimestamp(aDBObject.effective_To_Date));
			}
			if(aDBObject.flags.get(6) && aDBObject.transit_UOM!=null) {
				updclause.append(",TRANSIT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.transit_UOM,false));
			}
			if(aDBObject.flags.get(7)) {
				updclause.append(",SUNDAY_TRANSIT_DAYS = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.sunday_Transit_Days,4)));
			}
			if(aDBObject.flags.get(8)) {
				updclause.append(",MONDAY_TRANSIT_DAYS = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.monday_Transit_Days,4)));
			}
			if(aDBObject.flags.get(9)) {
				updclause.append(",TUESDAY_TRANSIT_DAYS = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tuesday_Transit_Days,4)));
			}
			if(aDBObject.flags.get(10)) {
				updclause.append(",WEDNESDAY_TRANSIT_DAYS = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.wednesday_Transit_Days,4)));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",THURSDAY_TRANSIT_DAYS = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.thursday_Transit_Days,4)));
			}
			if(aDBObject.flags.get(12)) {
				updclause.append(",FRIDAY_TRANSIT_DAYS = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.friday_Transit_Days,4)));
			}
			if(aDBObject.flags.get(13)) {
				updclause.append(",SATURDAY_TRANSIT_DAYS = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.saturday_Transit_Days,4)));
			}
			if(aDBObject.flags.get(14) && aDBObject.from_Node!=null) {
				updclause.append(",FROM_NODE = ? "); values.add(fixDBStringForPS(aDBObject.from_Node,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.to_Node!=null) {
				updclause.append(",TO_NODE = ? "); values.add(fixDBStringForPS(aDBObject.to_Node,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.sunday_Ship!=null) {
				updclause.append(",SUNDAY_SHIP = ? "); values.add(fixDBStringForPS(aDBObject.sunday_Ship,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.monday_Ship!=null) {
				updclause.append(",MONDAY_SHIP = ? "); values.add(fixDBStringForPS(aDBObject.monday_Ship,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.tuesday_Ship!=null) {
				updclause.append(",TUESDAY_SHIP = ? "); values.add(fixDBStringForPS(aDBObject.tuesday_Ship,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.wednesday_Ship!=null) {
				updclause.append(",WEDNESDAY_SHIP = ? "); values.add(fixDBStringForPS(aDBObject.wednesday_Ship,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.thursday_Ship!=null) {
				updclause.append(",THURSDAY_SHIP = ? "); values.add(fixDBStringForPS(aDBObject.thursday_Ship,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.friday_Ship!=null) {
				updclause.append(",FRIDAY_SHIP = ? "); values.add(fixDBStringForPS(aDBObject.friday_Ship,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.saturday_Ship!=null) {
				updclause.append(",SATURDAY_SHIP = ? "); values.add(fixDBStringForPS(aDBObject.saturday_Ship,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.sundayCutOffTime!=null) {
				updclause.append(",SUNDAY_CUT_OFF_TIME = ? "); values.add(aDBObject.sundayCutOffTime);
			}
			if(aDBObject.flags.get(24) && aDBObject.mondayCutOffTime!=null) {
				updclause.append(",MONDAY_CUT_OFF_TIME = ? "); values.add(aDBObject.mondayCutOffTime);
			}
			if(aDBObject.flags.get(25) && aDBObject.tuesdayCutOffTime!=null) {
				updclause.append(",TUESDAY_CUT_OFF_TIME = ? "); values.add(aDBObject.tuesdayCutOffTime);
			}
			if(aDBObject.flags.get(26) && aDBObject.wednesdayCutOffTime!=null) {
				updclause.append(",WEDNESDAY_CUT_OFF_TIME = ? "); values.add(aDBObject.wednesdayCutOffTime);
			}
			if(aDBObject.flags.get(27) && aDBObject.thursdayCutOffTime!=null) {
				updclause.append(",THURSDAY_CUT_OFF_TIME = ? "); values.add(aDBObject.thursdayCutOffTime);
			}
			if(aDBObject.flags.get(28) && aDBObject.fridayCutOffTime!=null) {
				updclause.append(",FRIDAY_CUT_OFF_TIME = ? "); values.add(aDBObject.fridayCutOffTime);
			}
			if(aDBObject.flags.get(29) && aDBObject.saturdayCutOffTime!=null) {
				updclause.append(",SATURDAY_CUT_OFF_TIME = ? "); values.add(aDBObject.saturdayCutOffTime);
			}
			// LOCKID is always set, which also means the SET list is never empty when the leading
			// comma is removed.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(32) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(34) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Removes the leading comma left by the first appended column.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("NODE_TRANSFER_SCHEDULE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Node_Transfer_ScheduleDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE parameters come after all SET values: the old lock id first when it is
			// checked, then the key.
			int paramIndex = values.size() + 1;
			// Listeners are told of the new lock before execution, but the entity's lockid field
			// changes only after exactly one row has been updated.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// aDBObject.lockid still holds the old value here, and that old value is what the
			 	// row must match.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.node_Transfer_Schedule_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key was not found or another writer changed the lock id first.
			// Either case raises YFCException.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// After success the change flags are reset and the new lock id is stored, so a
			// repeated update does not write the same changes again.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Node_Transfer_ScheduleDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// After-update extensions run only on success and only inside the hasChanged branch.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Node_Transfer_ScheduleDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Node_Transfer_ScheduleBase) aDBObject);
	}

    /**
     * Binds the context if missing and runs the data-security check, then performs the row delete.
     */
    public void delete(YFCDBContext ctx,YFS_Node_Transfer_ScheduleBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Node_Transfer_ScheduleBase aDBObject,boolean bDeleteHangoff) {
		// The statement prefix is built before the history check, but nothing runs until that
		// check has passed.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Node_Transfer_ScheduleDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// As in update, a lock id of -1 deletes by key alone without the optimistic check.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("NODE_TRANSFER_SCHEDULE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Node_Transfer_ScheduleDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.node_Transfer_Schedule_Key,false,true);
			// Exactly one row must be deleted; a stale lock id or an already-deleted row raises
			// YFCException.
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
			endTimer("YFS_Node_Transfer_ScheduleDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Reached only when the delete succeeded.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Node_Transfer_ScheduleDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes the rows matching the builder and returns the number removed; no row count is
	 * required. The builder is cloned first, so data-security extensions cannot alter the caller's
	 * copy. A null or void builder gives no WHERE clause, which deletes every row in the table.
	 * The before- and after-delete extension points are not called here.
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
			// The builder's where text comes with placeholders, and their values are bound below
			// in the builder's order.
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// Checked after the statement text is built but before anything runs.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Node_Transfer_ScheduleDBHome.delete");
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
			endTimer("YFS_Node_Transfer_ScheduleDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes only this entity through its own delete; no dependent rows are handled here.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Node_Transfer_ScheduleBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * Nothing is cached for this table, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe trim. For example, a column holding " " comes back as "".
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
	 * Keeps the milliseconds of the timestamp, and null stays null.
	 */
	private static YDate toYDate(java.sql.Timestamp ts) {
		return ts == null ? null : YDate.newDate(ts.getTime());
	}
}
