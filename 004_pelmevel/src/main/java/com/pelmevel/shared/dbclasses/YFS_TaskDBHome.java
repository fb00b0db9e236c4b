/*
 * Maps rows of the YFS_TASK table to and from YFS_Task entities through one registered instance of
 * this home. Reads go through getObjectFromRS, which sends each result column, by the flag index
 * of its attribute, into an entity field and marks that index as loaded. The same flag indices
 * later decide which columns an update writes. Searches turn an XML element into a
 * prepared-statement builder by chaining one condition per attribute, plus an optional Intersect
 * group. Inserts generate the key, housekeeping values and defaults before binding; updates and
 * deletes add a LOCKID condition unless the entity's lockid is -1.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Task_Type;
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
 * Data-access home for the YFS_TASK table. It maps result-set rows onto YFS_Task entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_TaskDBHome extends YFCEntityDBHome<YFS_Task, YFS_TaskBase>{

	  /**
	   * The shared instance that getInstance returns. It is declared before the static block
	   * below, and Java runs static initializers in textual order, so the block already sees a
	   * constructed home when it registers it.
	   */
	  protected static  YFS_TaskDBHome _instance = new YFS_TaskDBHome();
      /**
       * Replaces the instance that getInstance hands out. The registration made under "YFS_TASK"
       * in the static block runs once at class initialization and is not repeated here.
       */
      public  static void setInstance(YFS_TaskDBHome val) {
           _instance=val;
   	    }
	  public static YFS_TaskDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers this home under the table code when the class is first initialized, so code
		   // that looks homes up by "YFS_TASK" can find it without naming this class.
		   setBaseDBHomeInstance("YFS_TASK",getInstance());
       }

    /**
     * The only table type this home reports through getSupportedTableTypes. The array is returned
     * as is, so a caller that writes into it changes what every later call sees.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Keys passed to YFCExtensionPointRegistry.invokeExtensions around insert, update and delete.
     * Each write uses the BEFORE key before its SQL runs and the AFTER key once the statement has
     * succeeded; both are skipped when DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_TaskDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_TaskDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_TaskDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_TaskDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_TaskDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_TaskDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Protected, so new instances come only from this class, subclasses or the package. Loads the
	 * serialized attribute definitions stored beside this class, which the column and attribute
	 * lookups below rely on.
	 */
	protected YFS_TaskDBHome(){
		  loadAttributes(YFS_TaskDBHome.class.getResourceAsStream("YFS_TaskAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_TASK";
   }

  public String getTableName() {
	  return "YFS_TASK";
  }

  /**
   * Returning false here tells the base home that keys for this table are not randomized.
   */
  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on every call, so a caller may change the result without
      * affecting other callers. TaskKey is the only key attribute, which matches the single
      * TASK_KEY condition in selectWithPK, update and delete.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="TaskKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Task";
		}

      /**
       * Creates a blank entity bound to the given context; the getObjectFromRS overloads fill it
       * from the current row.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Task.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Task";
		 }

            public String getListXMLName( ) {
                return "TaskList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

   /**
	 * Lists with the transaction isolation level temporarily set to read uncommitted
	 */
   public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows)  {
		// -1 marks that the current isolation level has not been read yet. If
		// getTransactionIsolationLevel throws, level stays -1 and the finally block leaves the
		// connection alone instead of resetting it to a level it never read.
		int level = -1;
		try {
			// The old level is read before it is lowered, so the finally block can restore it
			// after the list call returns or throws.
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx,pltBuilder,aMaxRows);
		}
		finally {
			// Restores the saved level whether listWithWhere returned or threw, so the
			// read-uncommitted setting does not leak into later statements on the same context.
			if (level != -1) {
				resetIsolationLevel(ctx,level);
			}
		}
	}

    /**
     * Appends up to aMaxRows entities from the result set to objectlist. Column names are read
     * from the metadata once, on the first row, and reused for every row, so each row is mapped
     * without querying metadata again.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The row limit is tested first, so once it is reached rs.next() is not called
              // again. Example with aMaxRows 2: rnum 0 and 1 pass and read two rows; on the third
              // test 2 < 2 fails and the cursor is not advanced.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Metadata is fetched only after rs.next() has returned true, so an empty result set
			  // never queries it and the list stays unchanged.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The loop continues only while the list's add returns true; a list whose add returns
		  // false ends the read after the current row has been stored.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Task)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds an entity for the current row with its column names read fresh from the metadata. For
     * many rows the overload that takes a column list avoids reading metadata each time.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_TaskBase retVal = (YFS_TaskBase) newEntityInstance(ctx);
		  // Marked as existing rather than new, so a later updateRecursive on this entity takes
		  // the update path instead of inserting it again.
		  retVal.setNewRecord(false);
          // The context's auditor, when there is one, is attached as a property-change listener
          // before the fields are filled. Filling assigns the fields directly, not through
          // setters.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Task)retVal;
    }

    /**
     * Same as the two-argument form, but with column names supplied by the caller; getListFromRS
     * uses it to share one name list across all rows.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_TaskBase retVal = (YFS_TaskBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Task)retVal;
    }

    /**
     * Reads the column names from the metadata and then maps them with the four-argument form. Use
     * it for one row; for many rows, pass a shared list.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Fills an existing entity from the current row. Each column name is resolved to an attribute,
     * and the attribute's flag index chooses the field. Only fields whose column is present are
     * set and flagged, so an entity read through a narrow column list keeps its other fields
     * untouched and unflagged.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_TaskBase retVal=(YFS_TaskBase)o;
		// JDBC column positions start at 1 while the list starts at 0, so position i reads the
		// name at i-1.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// A column with no matching attribute, such as an extra expression in a custom select,
			// is skipped and flags nothing.
			if (attr == null) {
				continue;
			}
			// The cases follow the flag indices of the attributes, not the order of columns in the
			// result, so a select may return columns in any order.
			switch (attr.getFlagIndex()) {
				// String columns are trimmed. Example: setDefaults stores a single space " " for a
				// null string, and reading it back yields "", so a round trip changes " " to "". A
				// SQL NULL stays null.
				case 0: retVal.task_Key = trim(rs.getString(i)); break;
				case 1: retVal.task_Id = trim(rs.getString(i)); break;
				case 2: retVal.task_Status = trim(rs.getString(i)); break;
				case 3: retVal.assigned_To_User_Id = trim(rs.getString(i)); break;
				case 4: retVal.internal_App = trim(rs.getString(i)); break;
				case 5: retVal.task_Type = trim(rs.getString(i)); break;
				case 6: retVal.organization_Code = trim(rs.getString(i)); break;
				case 7: retVal.is_Summary_Task = trim(rs.getString(i)); break;
				// Timestamp columns are wrapped with YTimestamp.newTimestamp. toDBTimestamp writes
				// a void date as the null-timestamp value, so what comes back here is that value,
				// not a Java null.
				case 8: retVal.start_Time_Stamp = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 9: retVal.end_Time_Stamp = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 10: retVal.node_Key = trim(rs.getString(i)); break;
				case 11: retVal.enterprise_Key = trim(rs.getString(i)); break;
				case 12: retVal.batch_No = trim(rs.getString(i)); break;
				case 13: retVal.exception_Hold = trim(rs.getString(i)); break;
				case 14: retVal.batch_Hold = trim(rs.getString(i)); break;
				case 15: retVal.equipment_Id = trim(rs.getString(i)); break;
				case 16: retVal.batch_Key = trim(rs.getString(i)); break;
				case 17: retVal.product_Class = trim(rs.getString(i)); break;
				case 18: retVal.item_Id = trim(rs.getString(i)); break;
				case 19: retVal.target_Location_Id = trim(rs.getString(i)); break;
				case 20: retVal.parent_Task_Id = trim(rs.getString(i)); break;
				// Numeric fields are primitives. JDBC getLong returns 0 for SQL NULL, so a NULL
				// priority reads as 0 and cannot be told apart from a stored 0.
				case 21: retVal.task_Priority  = rs.getLong(i); break;
				case 22: retVal.container_No = trim(rs.getString(i)); break;
				case 23: retVal.shipment_Container_Key = trim(rs.getString(i)); break;
				case 24: retVal.release_No  = rs.getLong(i); break;
				case 25: retVal.order_No = trim(rs.getString(i)); break;
				case 26: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 27: retVal.order_Release_Key = trim(rs.getString(i)); break;
				case 28: retVal.shipment_No = trim(rs.getString(i)); break;
				case 29: retVal.shipment_Key = trim(rs.getString(i)); break;
				case 30: retVal.scac = trim(rs.getString(i)); break;
				case 31: retVal.bol_No = trim(rs.getString(i)); break;
				case 32: retVal.trailer_No = trim(rs.getString(i)); break;
				case 33: retVal.manifest_No = trim(rs.getString(i)); break;
				case 34: retVal.source_Location_Id = trim(rs.getString(i)); break;
				case 35: retVal.receipt_Header_Key = trim(rs.getString(i)); break;
				case 36: retVal.receipt_No = trim(rs.getString(i)); break;
				case 37: retVal.document_Type = trim(rs.getString(i)); break;
				case 38: retVal.prime_Line_No  = rs.getLong(i); break;
				case 39: retVal.sub_Line_No  = rs.getLong(i); break;
				case 40: retVal.order_Line_Key = trim(rs.getString(i)); break;
				case 41: retVal.shipment_Line_Key = trim(rs.getString(i)); break;
				case 42: retVal.unit_Of_Measure = trim(rs.getString(i)); break;
				case 43: retVal.ship_By_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				// getDouble likewise returns 0 for SQL NULL. The value is taken as stored, while
				// writes round it to four decimal places.
				case 44: retVal.quantity  = rs.getDouble(i); break;
				case 45: retVal.tag_Number = trim(rs.getString(i)); break;
				case 46: retVal.serial_No = trim(rs.getString(i)); break;
				case 47: retVal.fifo_No  = rs.getLong(i); break;
				case 48: retVal.country_Of_Origin = trim(rs.getString(i)); break;
				case 49: retVal.work_Order_Key = trim(rs.getString(i)); break;
				case 50: retVal.work_Order_No = trim(rs.getString(i)); break;
				case 51: retVal.load_No = trim(rs.getString(i)); break;
				case 52: retVal.productivity_Key = trim(rs.getString(i)); break;
				case 53: retVal.is_Consolidated_Task = trim(rs.getString(i)); break;
				case 54: retVal.consolidated_Task_Id = trim(rs.getString(i)); break;
				case 55: retVal.assignment_No = trim(rs.getString(i)); break;
				case 56: retVal.assign_Status = trim(rs.getString(i)); break;
				case 57: retVal.is_Parent = trim(rs.getString(i)); break;
				case 58: retVal.manually_Assigned_User_Id = trim(rs.getString(i)); break;
				case 59: retVal.predecessor_Task_Id = trim(rs.getString(i)); break;
				case 60: retVal.source_LPN_No = trim(rs.getString(i)); break;
				case 61: retVal.finish_No_Later_Than = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 62: retVal.segment_Type = trim(rs.getString(i)); break;
				case 63: retVal.segment = trim(rs.getString(i)); break;
				case 64: retVal.source_LPN_Type = trim(rs.getString(i)); break;
				case 65: retVal.dependency_Hold = trim(rs.getString(i)); break;
				case 66: retVal.inventory_Status = trim(rs.getString(i)); break;
				case 67: retVal.item_Classification1 = trim(rs.getString(i)); break;
				case 68: retVal.item_Classification2 = trim(rs.getString(i)); break;
				case 69: retVal.item_Classification3 = trim(rs.getString(i)); break;
				case 70: retVal.root_Task_Id = trim(rs.getString(i)); break;
				case 71: retVal.held_For_Capacity_Constraints = trim(rs.getString(i)); break;
				case 72: retVal.hold_Reason_Code = trim(rs.getString(i)); break;
				case 73: retVal.hold_Reason_Text = trim(rs.getString(i)); break;
				case 74: retVal.held_For_Inventory_Shortage = trim(rs.getString(i)); break;
				case 75: retVal.start_No_Earlier_Than = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 76: retVal.target_Aisle = trim(rs.getString(i)); break;
				case 77: retVal.source_Sort_Sequence  = rs.getLong(i); break;
				case 78: retVal.target_Sort_Sequence  = rs.getLong(i); break;
				case 79: retVal.over_Picked_Quantity  = rs.getDouble(i); break;
				case 80: retVal.reason_Code = trim(rs.getString(i)); break;
				case 81: retVal.reason_Text = trim(rs.getString(i)); break;
				case 82: retVal.task_Type_Key = trim(rs.getString(i)); break;
				case 83: retVal.predecessor_Task_Key = trim(rs.getString(i)); break;
				// Indices 91 and 92 sit after 83 because 84 to 90 belong to the housekeeping
				// columns. Case order does not matter in a switch; only the index has to match the
				// attribute map.
				case 91: retVal.target_LPN_No = trim(rs.getString(i)); break;
				case 92: retVal.wave_No = trim(rs.getString(i)); break;
				// Indices 84 to 90 hold the lockid and the create and modify timestamps, users and
				// programs. update and setDBHouseKeepingFieldsForInsert test the same numbers, so
				// those places must stay in step with this mapping.
				case 84: retVal.lockid  = rs.getLong(i); break;
				case 85: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 86: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 87: retVal.createuserid = trim(rs.getString(i)); break;
				case 88: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 89: retVal.createprogid = trim(rs.getString(i)); break;
				case 90: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An attribute whose flag index has no case here is skipped, so its loaded flag is
				// not set.
				default: continue;
			}
			// Records that this field came from the database. It is set only after a case matched,
			// because default jumps past it with continue.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns the result's column names in position order, one entry per column, so list index i-1
 * matches JDBC position i in getObjectFromRS.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Names are upper-cased and interned so they match the upper-case names of the
			// attribute map regardless of how the driver reports their case. A null name is kept
			// as null so positions do not shift.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Renders the prepared-statement form of the search as readable SQL text with the values
        * inline, for callers that need a plain string.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Readable-text counterpart of getIntersectingClausePS, where the conditions are joined with
	 * OR.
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
	 * As with the extended where clause, there is nothing extended to intersect, so this returns
	 * "".
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Builds the search condition for an XML element. The per-attribute conditions are joined with
     * AND, an Intersect child adds an OR group, and then the advanced where clause is appended.
     * The result is wrapped in parentheses only when something was added; an element with no
     * matching attributes yields an empty builder, not "()".
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst comes back true when at least one attribute produced a condition, so the
		// Intersect group below knows whether it needs a leading AND.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // An Intersect child holds alternative values. Example: a TaskStatus and a TaskType
             // on it become (TASK_STATUS ... OR TASK_TYPE ...), ANDed to the main conditions.
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect element with no usable attributes is dropped, so no dangling AND or
			// empty group is written.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// AND is written only between conditions. If the Intersect group is the first
				// condition, it starts the clause on its own.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Added after the attribute and Intersect parts, into the same builder, so it falls inside
		// the outer parentheses built below.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // The finished conditions are copied into a fresh builder between parentheses, so the
		  // caller can combine the result with other clauses without operator-precedence
		  // surprises.
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same attribute walk as getWhereClausePS, but the conditions are joined with OR, with no
	 * nested Intersect handling and no advanced clause.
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
	 * Walks every column attribute in a fixed order and appends a condition for each one the
	 * element supplies, using andOr as the joiner. Each call gets the current notFirst and returns
	 * the updated value, which keeps joiners only between conditions. Returns whether any
	 * condition was written.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Each call names the data type, the field name, the XML attribute read from the element
		// and the column. TASK_KEY is the only call that passes true as the final argument.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Task_Key","TaskKey",element,andOr,"TASK_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Task_Id","TaskId",element,andOr,"TASK_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Task_Status","TaskStatus",element,andOr,"TASK_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Assigned_To_User_Id","AssignedToUserId",element,andOr,"ASSIGNED_TO_USER_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Internal_App","InternalApp",element,andOr,"INTERNAL_APP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Task_Type","TaskType",element,andOr,"TASK_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Summary_Task","IsSummaryTask",element,andOr,"IS_SUMMARY_TASK",false,"null",false,notFirst,false,null,false,false);
		// Timestamp attributes go through addWhereClauseForDates instead of the non-date helper;
		// they are matched by XML name and column only.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"StartTimeStamp",element,andOr,"START_TIME_STAMP",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"EndTimeStamp",element,andOr,"END_TIME_STAMP",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Node_Key","NodeKey",element,andOr,"NODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Key","EnterpriseKey",element,andOr,"ENTERPRISE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Batch_No","BatchNo",element,andOr,"BATCH_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Exception_Hold","ExceptionHold",element,andOr,"EXCEPTION_HOLD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Batch_Hold","BatchHold",element,andOr,"BATCH_HOLD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Equipment_Id","EquipmentId",element,andOr,"EQUIPMENT_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Batch_Key","BatchKey",element,andOr,"BATCH_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Product_Class","ProductClass",element,andOr,"PRODUCT_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Id","ItemId",element,andOr,"ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Target_Location_Id","TargetLocationId",element,andOr,"TARGET_LOCATION_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Parent_Task_Id","ParentTaskId",element,andOr,"PARENT_TASK_ID",false,"null",false,notFirst,false,null,false,false);
		// Numeric columns pass "long" or "double" as their type, so the helper binds them as
		// numbers rather than strings.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Task_Priority","TaskPriority",element,andOr,"TASK_PRIORITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Container_No","ContainerNo",element,andOr,"CONTAINER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Container_Key","ShipmentContainerKey",element,andOr,"SHIPMENT_CONTAINER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Release_No","ReleaseNo",element,andOr,"RELEASE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_No","OrderNo",element,andOr,"ORDER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Release_Key","OrderReleaseKey",element,andOr,"ORDER_RELEASE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_No","ShipmentNo",element,andOr,"SHIPMENT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Key","ShipmentKey",element,andOr,"SHIPMENT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac","SCAC",element,andOr,"SCAC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bol_No","BolNo",element,andOr,"BOL_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Trailer_No","TrailerNo",element,andOr,"TRAILER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manifest_No","ManifestNo",element,andOr,"MANIFEST_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Source_Location_Id","SourceLocationId",element,andOr,"SOURCE_LOCATION_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receipt_Header_Key","ReceiptHeaderKey",element,andOr,"RECEIPT_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receipt_No","ReceiptNo",element,andOr,"RECEIPT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Prime_Line_No","PrimeLineNo",element,andOr,"PRIME_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Sub_Line_No","SubLineNo",element,andOr,"SUB_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Key","OrderLineKey",element,andOr,"ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Line_Key","ShipmentLineKey",element,andOr,"SHIPMENT_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Unit_Of_Measure","UnitOfMeasure",element,andOr,"UNIT_OF_MEASURE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ShipByDate",element,andOr,"SHIP_BY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Quantity","Quantity",element,andOr,"QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tag_Number","TagNumber",element,andOr,"TAG_NUMBER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Serial_No","SerialNo",element,andOr,"SERIAL_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Fifo_No","FifoNo",element,andOr,"FIFO_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Country_Of_Origin","CountryOfOrigin",element,andOr,"COUNTRY_OF_ORIGIN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Work_Order_Key","WorkOrderKey",element,andOr,"WORK_ORDER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Work_Order_No","WorkOrderNo",element,andOr,"WORK_ORDER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Load_No","LoadNo",element,andOr,"LOAD_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Productivity_Key","ProductivityKey",element,andOr,"PRODUCTIVITY_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Consolidated_Task","IsConsolidatedTask",element,andOr,"IS_CONSOLIDATED_TASK",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Consolidated_Task_Id","ConsolidatedTaskId",element,andOr,"CONSOLIDATED_TASK_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Assignment_No","AssignmentNo",element,andOr,"ASSIGNMENT_NO",false,"null",false,notFirst,false,null,false,false);
		// The XML attribute read here is AssignmentStatus, not AssignStatus, so input documents
		// must use that spelling to filter on ASSIGN_STATUS.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Assign_Status","AssignmentStatus",element,andOr,"ASSIGN_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Parent","IsParent",element,andOr,"IS_PARENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manually_Assigned_User_Id","ManuallyAssignedUserID",element,andOr,"MANUALLY_ASSIGNED_USER_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Predecessor_Task_Id","PredecessorTaskId",element,andOr,"PREDECESSOR_TASK_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Source_LPN_No","SourceLPNNo",element,andOr,"SOURCE_LPN_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"FinishNoLaterThan",element,andOr,"FINISH_NO_LATER_THAN",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment_Type","SegmentType",element,andOr,"SEGMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment","Segment",element,andOr,"SEGMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Source_LPN_Type","SourceLPNType",element,andOr,"SOURCE_LPN_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Dependency_Hold","DependencyHold",element,andOr,"DEPENDENCY_HOLD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Status","InventoryStatus",element,andOr,"INVENTORY_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification1","ItemClassification1",element,andOr,"ITEM_CLASSIFICATION1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification2","ItemClassification2",element,andOr,"ITEM_CLASSIFICATION2",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification3","ItemClassification3",element,andOr,"ITEM_CLASSIFICATION3",false,"null",false,notFirst,false,null,false,false);
		// The XML name is RootTaskID with a capital ID, unlike RootTaskId used elsewhere; filters
		// must match this spelling.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Root_Task_Id","RootTaskID",element,andOr,"ROOT_TASK_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Held_For_Capacity_Constraints","HeldForCapacityConstraints",element,andOr,"HELD_FOR_CAPACITY_CONSTRAINTS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Reason_Code","HoldReasonCode",element,andOr,"HOLD_REASON_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Reason_Text","HoldReasonText",element,andOr,"HOLD_REASON_TEXT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Held_For_Inventory_Shortage","HeldForInventoryShortage",element,andOr,"HELD_FOR_INVENTORY_SHORTAGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"StartNoEarlierThan",element,andOr,"START_NO_EARLIER_THAN",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Target_Aisle","TargetAisle",element,andOr,"TARGET_AISLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Source_Sort_Sequence","SourceSortSequence",element,andOr,"SOURCE_SORT_SEQUENCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Target_Sort_Sequence","TargetSortSequence",element,andOr,"TARGET_SORT_SEQUENCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Over_Picked_Quantity","OverPickedQuantity",element,andOr,"OVER_PICKED_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reason_Code","ReasonCode",element,andOr,"REASON_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reason_Text","ReasonText",element,andOr,"REASON_TEXT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Task_Type_Key","TaskTypeKey",element,andOr,"TASK_TYPE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Predecessor_Task_Key","PredecessorTaskKey",element,andOr,"PREDECESSOR_TASK_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Target_LPN_No","TargetLPNNo",element,andOr,"TARGET_LPN_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Wave_No","WaveNo",element,andOr,"WAVE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		// the references given under the task's TaskReferences element, as cancelTaskForReferences takes them
		YFCElement references = element.getChildElement(YFS_TaskBase.TASK_REFERENCES_XMLGROUP);
		// When the element has no references child, the loop runs over an empty list and adds
		// nothing. Otherwise it goes through every XML attribute name registered for that group.
		for (Object o : references == null ? new ArrayList() : YFS_TaskBase.getXMLAttributeNames(YFS_TaskBase.TASK_REFERENCES_XMLGROUP)) {
			Attribute attr = getAttribute((String) o);
			// Each reference is resolved to its attribute, and its type, field and column come
			// from that definition. The value is read from the references child, not from the main
			// element.
			notFirst = addWhereClauseForNonDateDT(attr.getDataType(), tableCode, pltQueryBuilder, attr.getFieldName(), (String) o, references, andOr, attr.getColumnName(), false, "null", false, notFirst, false, null, false, false);
		}
		// Reports to getWhereClausePS whether any condition was written, so it can decide whether
		// an AND is needed before the Intersect group.
		return notFirst;
	}

	/**
	 * The table has no extended columns, so this returns an empty builder.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
		// A fresh empty builder is returned on each call, so a caller may append to it freely.
		return new PLTQueryBuilder(this,false);
      }

	/**
	 * Returns a fresh empty builder, matching getExtendedIntersectingClause.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Wraps the search condition for this table in a query-builder node. useQryBldr picks the
	   * bind-parameter form from getWhereClausePS; otherwise the readable text form with inline
	   * values is used.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		// With the builder form the values stay as bind parameters; the text form embeds them in
		// the SQL string.
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // The node is named with the table name followed by two spaces and the table code. Both
		 // are "YFS_TASK" here, giving "YFS_TASK  YFS_TASK", the table with its alias.
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // Both branches attach the context and the table name, so the node carries them however
		 // its condition was built.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * Returns the main-table node unchanged, since this home adds no joined tables to it.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * Reads one task by key without a row lock, with no waiting and with a null column set.
	  */
	 public YFS_Task selectWithPK(YFCDBContext ctx,String task_Key) throws YFCDBException {
         return selectWithPK(ctx,task_Key,false,false,(java.util.Set)null);
     }

	  /**
	   * Like the single-key form, but the caller names the columns to read; only those fields are
	   * filled and flagged on the result.
	   */
	  public YFS_Task selectWithPK(YFCDBContext ctx,String task_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,task_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Task selectWithPK(YFCDBContext ctx ,String task_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds the key condition by hand. For this table it reads " WHERE (YFS_TASK.TASK_KEY =
		// ?)", with the one value bound from arr.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".TASK_KEY").append(" = ?");
		// The key is passed through fixKeyAttribute before binding, and typed as a String under
		// the attribute name TaskKey.
		arr[0]=new YFCAttrType("TaskKey",fixKeyAttribute(task_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               // The base home runs the select, applying forUpd, wait and the column set, and the
               // result is cast to YFS_Task.
               return (YFS_Task)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Generic entry point from the base home; the cast fails with ClassCastException if the entity
	 * is not a YFS_TaskBase.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_TaskBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_TaskBase aDBObject) throws  YFCDBException {
		// Key generation runs before the context is attached, so an entity that arrives with a key
		// keeps it and its timestamps untouched.
		processKeyForInsert(ctx, aDBObject);
		// A context already on the entity is kept; only a missing one is filled from ctx.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// Hands off to the entity's own insert without key generation, since the key was settled
		// above.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only a void TaskKey triggers generation. In that case a new key comes from getKey for
	 * "YFS_TASK", and createts and modifyts are both set from the database date of the context.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_TaskBase aDBObject) {
		// A caller-chosen key is never replaced, so duplicate keys reach the database and fail
		// there.
		if (isVoid(aDBObject.getTask_Key())) {
			aDBObject.setTask_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null string fields with a single space " " before insert, so no string column is
	 * written as SQL NULL. Primitive numbers need no default, and timestamps other than createts
	 * and modifyts stay null and are turned into the null-timestamp value by toDBTimestamp.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_TaskBase obj) {
		// TASK_KEY gets " " as well, but by this point processKeyForInsert has normally already
		// set a real key.
		if (obj.task_Key==null) obj.task_Key=" ";
		if (obj.task_Id==null) obj.task_Id=" ";
		if (obj.task_Status==null) obj.task_Status=" ";
		if (obj.assigned_To_User_Id==null) obj.assigned_To_User_Id=" ";
		if (obj.internal_App==null) obj.internal_App=" ";
		if (obj.task_Type==null) obj.task_Type=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.is_Summary_Task==null) obj.is_Summary_Task=" ";
		if (obj.node_Key==null) obj.node_Key=" ";
		if (obj.enterprise_Key==null) obj.enterprise_Key=" ";
		if (obj.batch_No==null) obj.batch_No=" ";
		if (obj.exception_Hold==null) obj.exception_Hold=" ";
		if (obj.batch_Hold==null) obj.batch_Hold=" ";
		if (obj.equipment_Id==null) obj.equipment_Id=" ";
		if (obj.batch_Key==null) obj.batch_Key=" ";
		if (obj.product_Class==null) obj.product_Class=" ";
		if (obj.item_Id==null) obj.item_Id=" ";
		if (obj.target_Location_Id==null) obj.target_Location_Id=" ";
		if (obj.parent_Task_Id==null) obj.parent_Task_Id=" ";
		if (obj.container_No==null) obj.container_No=" ";
		if (obj.shipment_Container_Key==null) obj.shipment_Container_Key=" ";
		if (obj.order_No==null) obj.order_No=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.order_Release_Key==null) obj.order_Release_Key=" ";
		if (obj.shipment_No==null) obj.shipment_No=" ";
		if (obj.shipment_Key==null) obj.shipment_Key=" ";
		if (obj.scac==null) obj.scac=" ";
		if (obj.bol_No==null) obj.bol_No=" ";
		if (obj.trailer_No==null) obj.trailer_No=" ";
		if (obj.manifest_No==null) obj.manifest_No=" ";
		if (obj.source_Location_Id==null) obj.source_Location_Id=" ";
		if (obj.receipt_Header_Key==null) obj.receipt_Header_Key=" ";
		if (obj.receipt_No==null) obj.receipt_No=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.order_Line_Key==null) obj.order_Line_Key=" ";
		if (obj.shipment_Line_Key==null) obj.shipment_Line_Key=" ";
		if (obj.unit_Of_Measure==null) obj.unit_Of_Measure=" ";
		if (obj.tag_Number==null) obj.tag_Number=" ";
		if (obj.serial_No==null) obj.serial_No=" ";
		if (obj.country_Of_Origin==null) obj.country_Of_Origin=" ";
		if (obj.work_Order_Key==null) obj.work_Order_Key=" ";
		if (obj.work_Order_No==null) obj.work_Order_No=" ";
		if (obj.load_No==null) obj.load_No=" ";
		if (obj.productivity_Key==null) obj.productivity_Key=" ";
		if (obj.is_Consolidated_Task==null) obj.is_Consolidated_Task=" ";
		if (obj.consolidated_Task_Id==null) obj.consolidated_Task_Id=" ";
		if (obj.assignment_No==null) obj.assignment_No=" ";
		if (obj.assign_Status==null) obj.assign_Status=" ";
		if (obj.is_Parent==null) obj.is_Parent=" ";
		if (obj.manually_Assigned_User_Id==null) obj.manually_Assigned_User_Id=" ";
		if (obj.predecessor_Task_Id==null) obj.predecessor_Task_Id=" ";
		if (obj.source_LPN_No==null) obj.source_LPN_No=" ";
		if (obj.segment_Type==null) obj.segment_Type=" ";
		if (obj.segment==null) obj.segment=" ";
		if (obj.source_LPN_Type==null) obj.source_LPN_Type=" ";
		if (obj.dependency_Hold==null) obj.dependency_Hold=" ";
		if (obj.inventory_Status==null) obj.inventory_Status=" ";
		if (obj.item_Classification1==null) obj.item_Classification1=" ";
		if (obj.item_Classification2==null) obj.item_Classification2=" ";
		if (obj.item_Classification3==null) obj.item_Classification3=" ";
		if (obj.root_Task_Id==null) obj.root_Task_Id=" ";
		if (obj.held_For_Capacity_Constraints==null) obj.held_For_Capacity_Constraints=" ";
		if (obj.hold_Reason_Code==null) obj.hold_Reason_Code=" ";
		if (obj.hold_Reason_Text==null) obj.hold_Reason_Text=" ";
		if (obj.held_For_Inventory_Shortage==null) obj.held_For_Inventory_Shortage=" ";
		if (obj.target_Aisle==null) obj.target_Aisle=" ";
		if (obj.reason_Code==null) obj.reason_Code=" ";
		if (obj.reason_Text==null) obj.reason_Text=" ";
		if (obj.task_Type_Key==null) obj.task_Type_Key=" ";
		if (obj.predecessor_Task_Key==null) obj.predecessor_Task_Key=" ";
		if (obj.target_LPN_No==null) obj.target_LPN_No=" ";
		if (obj.wave_No==null) obj.wave_No=" ";
		// createts and modifyts default to the context's database date, not the application clock,
		// so rows written in one transaction share that time source.
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		// These housekeeping defaults apply only when the user or program ID from the context was
		// null, since setDBHouseKeepingFieldsForInsert ran first.
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	/**
	 * Writes a new row without generating a key. The steps run in order: the history check,
	 * pre-insert filling, the before-insert extensions, then the INSERT. A row count other than 1
	 * raises YFC0011. The after-insert extensions run only when the statement succeeded, since
	 * every failure throws before reaching them.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_TaskBase aDBObject) throws  YFCDBException {
		// Throws YCP0440 before any change to the entity or the database when suppressHistory
		// reports that inserts are not allowed in this context.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Defaults and housekeeping are filled before the before-insert extensions, so
			// extensions see, and may still change, the values that will be written.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_TaskDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		// The statement text is fixed, and getInsertValues supplies its values in the same column
		// order.
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_TaskDBHome.insert");
		// The log text is built up front with false. On a SQLException, a null result is rebuilt
		// with true so the exception still carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// executeUpdate returns the number of rows inserted, and anything but exactly 1 is treated
		// as a failure, with the statement text attached to the error.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Once the row exists, the flags are cleared, so a later update writes only fields changed
		// after this insert.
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
			// The timer is ended and the statement closed on success and failure alike;
			// closeStatement also gets null when prepareCall itself threw.
			endTimer("YFS_TaskDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Outside the try, so it runs only when the insert completed without throwing.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_TaskDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_TaskBase aDBObject) {
		List values = new ArrayList();
		// The string value is prepared for a prepared statement by fixDBStringForPS before it is
		// added.
		values.add(fixDBStringForPS(aDBObject.task_Key, false));
		values.add(fixDBStringForPS(aDBObject.task_Id, false));
		values.add(fixDBStringForPS(aDBObject.task_Status, false));
		values.add(fixDBStringForPS(aDBObject.assigned_To_User_Id, false));
		values.add(fixDBStringForPS(aDBObject.internal_App, false));
		values.add(fixDBStringForPS(aDBObject.task_Type, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.is_Summary_Task, false));
		// Dates go through toDBTimestamp, so a void timestamp is stored as the null-timestamp
		// value rather than SQL NULL.
		values.add(toDBTimestamp(aDBObject.start_Time_Stamp));
		values.add(toDBTimestamp(aDBObject.end_Time_Stamp));
		values.add(fixDBStringForPS(aDBObject.node_Key, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Key, false));
		values.add(fixDBStringForPS(aDBObject.batch_No, false));
		values.add(fixDBStringForPS(aDBObject.exception_Hold, false));
		values.add(fixDBStringForPS(aDBObject.batch_Hold, false));
		values.add(fixDBStringForPS(aDBObject.equipment_Id, false));
		values.add(fixDBStringForPS(aDBObject.batch_Key, false));
		values.add(fixDBStringForPS(aDBObject.product_Class, false));
		values.add(fixDBStringForPS(aDBObject.item_Id, false));
		values.add(fixDBStringForPS(aDBObject.target_Location_Id, false));
		values.add(fixDBStringForPS(aDBObject.parent_Task_Id, false));
		// Primitive longs are boxed as they are, so an unset priority is written as 0.
		values.add(Long.valueOf(aDBObject.task_Priority));
		values.add(fixDBStringForPS(aDBObject.container_No, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Container_Key, false));
		values.add(Long.valueOf(aDBObject.release_No));
		values.add(fixDBStringForPS(aDBObject.order_No, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Release_Key, false));
		values.add(fixDBStringForPS(aDBObject.shipment_No, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Key, false));
		values.add(fixDBStringForPS(aDBObject.scac, false));
		values.add(fixDBStringForPS(aDBObject.bol_No, false));
		values.add(fixDBStringForPS(aDBObject.trailer_No, false));
		values.add(fixDBStringForPS(aDBObject.manifest_No, false));
		values.add(fixDBStringForPS(aDBObject.source_Location_Id, false));
		values.add(fixDBStringForPS(aDBObject.receipt_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.receipt_No, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		values.add(Long.valueOf(aDBObject.prime_Line_No));
		values.add(Long.valueOf(aDBObject.sub_Line_No));
		values.add(fixDBStringForPS(aDBObject.order_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.unit_Of_Measure, false));
		values.add(toDBTimestamp(aDBObject.ship_By_Date));
		// Quantities are rounded to four decimal places with YFCDoubleUtils.roundOff before
		// storing, the same rounding update applies.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity,4)));
		values.add(fixDBStringForPS(aDBObject.tag_Number, false));
		values.add(fixDBStringForPS(aDBObject.serial_No, false));
		values.add(Long.valueOf(aDBObject.fifo_No));
		values.add(fixDBStringForPS(aDBObject.country_Of_Origin, false));
		values.add(fixDBStringForPS(aDBObject.work_Order_Key, false));
		values.add(fixDBStringForPS(aDBObject.work_Order_No, false));
		values.add(fixDBStringForPS(aDBObject.load_No, false));
		values.add(fixDBStringForPS(aDBObject.productivity_Key, false));
		values.add(fixDBStringForPS(aDBObject.is_Consolidated_Task, false));
		values.add(fixDBStringForPS(aDBObject.consolidated_Task_Id, false));
		values.add(fixDBStringForPS(aDBObject.assignment_No, false));
		values.add(fixDBStringForPS(aDBObject.assign_Status, false));
		values.add(fixDBStringForPS(aDBObject.is_Parent, false));
		values.add(fixDBStringForPS(aDBObject.manually_Assigned_User_Id, false));
		values.add(fixDBStringForPS(aDBObject.predecessor_Task_Id, false));
		values.add(fixDBStringForPS(aDBObject.source_LPN_No, false));
		values.add(toDBTimestamp(aDBObject.finish_No_Later_Than));
		values.add(fixDBStringForPS(aDBObject.segment_Type, false));
		values.add(fixDBStringForPS(aDBObject.segment, false));
		values.add(fixDBStringForPS(aDBObject.source_LPN_Type, false));
		values.add(fixDBStringForPS(aDBObject.dependency_Hold, false));
		values.add(fixDBStringForPS(aDBObject.inventory_Status, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification1, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification2, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification3, false));
		values.add(fixDBStringForPS(aDBObject.root_Task_Id, false));
		values.add(fixDBStringForPS(aDBObject.held_For_Capacity_Constraints, false));
		values.add(fixDBStringForPS(aDBObject.hold_Reason_Code, false));
		values.add(fixDBStringForPS(aDBObject.hold_Reason_Text, false));
		values.add(fixDBStringForPS(aDBObject.held_For_Inventory_Shortage, false));
		values.add(toDBTimestamp(aDBObject.start_No_Earlier_Than));
		values.add(fixDBStringForPS(aDBObject.target_Aisle, false));
		values.add(Long.valueOf(aDBObject.source_Sort_Sequence));
		values.add(Long.valueOf(aDBObject.target_Sort_Sequence));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.over_Picked_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.reason_Code, false));
		values.add(fixDBStringForPS(aDBObject.reason_Text, false));
		values.add(fixDBStringForPS(aDBObject.task_Type_Key, false));
		values.add(fixDBStringForPS(aDBObject.predecessor_Task_Key, false));
		values.add(fixDBStringForPS(aDBObject.target_LPN_No, false));
		values.add(fixDBStringForPS(aDBObject.wave_No, false));
		// lockid is written as set by setDBHouseKeepingFieldsForInsert, which is 0 for inserts
		// that went through preInsert.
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
	 * Builds a readable copy of the insert for logs, with the values placed inline instead of the
	 * placeholders. It uses the same getInsertValues list, so the logged values match the ones
	 * bound.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(TASK_KEY,TASK_ID,TASK_STATUS,ASSIGNED_TO_USER_ID,INTERNAL_APP,TASK_TYPE,ORGANIZATION_CODE,IS_SUMMARY_TASK,START_TIME_STAMP,END_TIME_STAMP,NODE_KEY,ENTERPRISE_KEY,BATCH_NO,EXCEPTION_HOLD,BATCH_HOLD,EQUIPMENT_ID,BATCH_KEY,PRODUCT_CLASS,ITEM_ID,TARGET_LOCATION_ID,PARENT_TASK_ID,TASK_PRIORITY,CONTAINER_NO,SHIPMENT_CONTAINER_KEY,RELEASE_NO,ORDER_NO,ORDER_HEADER_KEY,ORDER_RELEASE_KEY,SHIPMENT_NO,SHIPMENT_KEY,SCAC,BOL_NO,TRAILER_NO,MANIFEST_NO,SOURCE_LOCATION_ID,RECEIPT_HEADER_KEY,RECEIPT_NO,DOCUMENT_TYPE,PRIME_LINE_NO,SUB_LINE_NO,ORDER_LINE_KEY,SHIPMENT_LINE_KEY,UNIT_OF_MEASURE,SHIP_BY_DATE,QUANTITY,TAG_NUMBER,SERIAL_NO,FIFO_NO,COUNTRY_OF_ORIGIN,WORK_ORDER_KEY,WORK_ORDER_NO,LOAD_NO,PRODUCTIVITY_KEY,IS_CONSOLIDATED_TASK,CONSOLIDATED_TASK_ID,ASSIGNMENT_NO,ASSIGN_STATUS,IS_PARENT,MANUALLY_ASSIGNED_USER_ID,PREDECESSOR_TASK_ID,SOURCE_LPN_NO,FINISH_NO_LATER_THAN,SEGMENT_TYPE,SEGMENT,SOURCE_LPN_TYPE,DEPENDENCY_HOLD,INVENTORY_STATUS,ITEM_CLASSIFICATION1,ITEM_CLASSIFICATION2,ITEM_CLASSIFICATION3,ROOT_TASK_ID,HELD_FOR_CAPACITY_CONSTRAINTS,HOLD_REASON_CODE,HOLD_REASON_TEXT,HELD_FOR_INVENTORY_SHORTAGE,START_NO_EARLIER_THAN,TARGET_AISLE,SOURCE_SORT_SEQUENCE,TARGET_SORT_SEQUENCE,OVER_PICKED_QUANTITY,REASON_CODE,REASON_TEXT,TASK_TYPE_KEY,PREDECESSOR_TASK_KEY,TARGET_LPN_NO,WAVE_NO,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_TaskBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates are wrapped in single quotes and numbers are written bare.
			// Example: a key K and priority 5 appear as 'K',...,5. java.sql.Timestamp is a Date,
			// so timestamps are quoted too.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * Prepared INSERT naming every column in the same order as getInsertValues, with one
	 * placeholder per column; the SQL comment from getSQLComment is placed after INSERT.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(TASK_KEY,TASK_ID,TASK_STATUS,ASSIGNED_TO_USER_ID,INTERNAL_APP,TASK_TYPE,ORGANIZATION_CODE,IS_SUMMARY_TASK,START_TIME_STAMP,END_TIME_STAMP,NODE_KEY,ENTERPRISE_KEY,BATCH_NO,EXCEPTION_HOLD,BATCH_HOLD,EQUIPMENT_ID,BATCH_KEY,PRODUCT_CLASS,ITEM_ID,TARGET_LOCATION_ID,PARENT_TASK_ID,TASK_PRIORITY,CONTAINER_NO,SHIPMENT_CONTAINER_KEY,RELEASE_NO,ORDER_NO,ORDER_HEADER_KEY,ORDER_RELEASE_KEY,SHIPMENT_NO,SHIPMENT_KEY,SCAC,BOL_NO,TRAILER_NO,MANIFEST_NO,SOURCE_LOCATION_ID,RECEIPT_HEADER_KEY,RECEIPT_NO,DOCUMENT_TYPE,PRIME_LINE_NO,SUB_LINE_NO,ORDER_LINE_KEY,SHIPMENT_LINE_KEY,UNIT_OF_MEASURE,SHIP_BY_DATE,QUANTITY,TAG_NUMBER,SERIAL_NO,FIFO_NO,COUNTRY_OF_ORIGIN,WORK_ORDER_KEY,WORK_ORDER_NO,LOAD_NO,PRODUCTIVITY_KEY,IS_CONSOLIDATED_TASK,CONSOLIDATED_TASK_ID,ASSIGNMENT_NO,ASSIGN_STATUS,IS_PARENT,MANUALLY_ASSIGNED_USER_ID,PREDECESSOR_TASK_ID,SOURCE_LPN_NO,FINISH_NO_LATER_THAN,SEGMENT_TYPE,SEGMENT,SOURCE_LPN_TYPE,DEPENDENCY_HOLD,INVENTORY_STATUS,ITEM_CLASSIFICATION1,ITEM_CLASSIFICATION2,ITEM_CLASSIFICATION3,ROOT_TASK_ID,HELD_FOR_CAPACITY_CONSTRAINTS,HOLD_REASON_CODE,HOLD_REASON_TEXT,HELD_FOR_INVENTORY_SHORTAGE,START_NO_EARLIER_THAN,TARGET_AISLE,SOURCE_SORT_SEQUENCE,TARGET_SORT_SEQUENCE,OVER_PICKED_QUANTITY,REASON_CODE,REASON_TEXT,TASK_TYPE_KEY,PREDECESSOR_TASK_KEY,TARGET_LPN_NO,WAVE_NO,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same INSERT text on the context's connection for callers that bind the values
	 * themselves.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills the audit columns for a new row. Missing timestamps come from the database date. A
     * user or program field is taken from the context when its flag is clear or its value is void,
     * so a value the caller set explicitly is kept.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_TaskBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flag 88 is modifyuserid in the column mapping. Example: a caller who set
               // modifyuserid to a non-void value keeps it, while an unset one gets
               // ctx.getUserID().
               if(!aDBObject.flags.get(88) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(87) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(90) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(89) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // A new row always starts at lockid 0, whatever value the entity carried before.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults, so the context's user, program and dates win, and the
     * " " defaults fill only what is still null afterward.
     */
    private void preInsert(YFCDBContext ctx, YFS_TaskBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * The batch path does the same key generation and pre-insert filling as insert and
     * insertNoKeyGen, without the history check or extensions shown there.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_TaskBase aDBObject = (YFS_TaskBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the values from getInsertValues in order through setObjectsIntoPS, passing no
         * context.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_TaskBase) entity));
    }

       	/**
       	 * Uses the entity's setters, unlike setDefaults, which assigns fields directly; either way
       	 * only null timestamps are replaced.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_TaskBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves a task together with the objects attached to it. The related task type, batch,
         * shipment, shipment line and predecessor are saved first, and their keys are copied into
         * this task's foreign-key fields. Then the task is inserted or updated, and last its
         * status-audit children get its key and are saved.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_TaskBase obj) throws  YFCDBException {
		// Guards against cycles. If the predecessor chain leads back to a task already being
		// saved, the inner call returns at once instead of recursing without end.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// Parents are saved before the task, so a newly inserted parent already has its key
			// when that key is copied into this row.
			if (obj.taskType != null) {
				obj.taskType.updateRecursive();
				obj.setTask_Type_Key(obj.taskType.getTask_Type_Key());
			}
			if (obj.batch != null) {
				obj.batch.updateRecursive();
				obj.setBatch_Key(obj.batch.getBatch_Key());
			}
			if (obj.shipment != null) {
				obj.shipment.updateRecursive();
				obj.setShipment_Key(obj.shipment.getShipment_Key());
			}
			if (obj.shipment_Line != null) {
				obj.shipment_Line.updateRecursive();
				obj.setShipment_Line_Key(obj.shipment_Line.getShipment_Line_Key());
			}
			if (obj.predecessor_Task != null) {
				obj.predecessor_Task.updateRecursive();
				obj.setPredecessor_Task_Key(obj.predecessor_Task.getTask_Key());
			}
        		// New records are inserted with ctx set unconditionally; existing ones keep their
        		// own context if they have one and are updated.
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
			// Children come after the task, so each one receives a task key that exists. When the
			// task was new, that key was created during its insert.
			if(obj.TaskStatusAuditList != null)
			{
				Iterator i = obj.TaskStatusAuditList.iterator();
				while(i.hasNext()) {
					YFS_Task_Status_Audit cobj = (YFS_Task_Status_Audit) i.next();
					cobj.setTask_Key(obj.getTask_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Cleared in finally, so a failed save does not leave the task marked as in progress
			// and block later saves.
			obj.updateInProgress = false;
		}
	}

    /**
     * Generic entry point; the entity must be a YFS_TaskBase or the cast throws.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_TaskBase) aDBObject);
      }

    /**
     * Attaches ctx only when the entity has no context, then updates with the lock value computed
     * from the entity's current lockid.
     */
    public void update(YFCDBContext ctx,YFS_TaskBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Package-private and final. Runs nothing when the entity is null or unchanged, including
       * the extensions. Otherwise it stamps the modify fields, runs the before-update hooks, and
       * builds a SET clause from the flagged fields. It executes with a LOCKID condition when
       * lockid is not -1, and requires exactly one row changed, raising YFC0009 otherwise.
       */
      final void update(YFCDBContext ctx,YFS_TaskBase aDBObject,Long newLockid) throws  YFCDBException {
		// Throws YCP0441 before any check of the entity when updates are suppressed in this
		// context.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify program, user and timestamp are refreshed on each changed update, before the
	    // extensions run, so the hooks see the final audit values.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				// Data-security hooks run before the general before-update extensions; both see
				// the entity before the SQL is built from it.
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_TaskDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// -1 turns off the concurrency check. Any other value adds LOCKID = ? to the WHERE
			// clause, so the update matches only a row whose lock still equals the value read
			// earlier.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock is either passed in by the caller or derived by getNextLockId from the
			// current value. It is computed before any SQL runs.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A string or timestamp column is written only when its flag is set and its value is
			// not null, so setting a field to null leaves the stored value as it was.
			if(aDBObject.flags.get(1) && aDBObject.task_Id!=null) {
				updclause.append(",TASK_ID = ? "); values.add(fixDBStringForPS(aDBObject.task_Id,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.task_Status!=null) {
				updclause.append(",TASK_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.task_Status,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.assigned_To_User_Id!=null) {
				updclause.append(",ASSIGNED_TO_USER_ID = ? "); values.add(fixDBStringForPS(aDBObject.assigned_To_User_Id,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.internal_App!=null) {
				updclause.append(",INTERNAL_APP = ? "); values.add(fixDBStringForPS(aDBObject.internal_App,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.task_Type!=null) {
				updclause.append(",TASK_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.task_Type,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.is_Summary_Task!=null) {
				updclause.append(",IS_SUMMARY_TASK = ? "); values.add(fixDBStringForPS(aDBObject.is_Summary_Task,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.start_Time_Stamp!=null) {
				updclause.append(",START_TIME_STAMP = ? "); values.add(toDBTimestamp(aDBObject.start_Time_Stamp));
			}
			if(aDBObject.flags.get(9) && aDBObject.end_Time_Stamp!=null) {
				updclause.append(",END_TIME_STAMP = ? "); values.add(toDBTimestamp(aDBObject.end_Time_Stamp));
			}
			if(aDBObject.flags.get(10) && aDBObject.node_Key!=null) {
				updclause.append(",NODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.node_Key,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.enterprise_Key!=null) {
				updclause.append(",ENTERPRISE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Key,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.batch_No!=null) {
				updclause.append(",BATCH_NO = ? "); values.add(fixDBStringForPS(aDBObject.batch_No,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.exception_Hold!=null) {
				updclause.append(",EXCEPTION_HOLD = ? "); values.add(fixDBStringForPS(aDBObject.exception_Hold,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.batch_Hold!=null) {
				updclause.append(",BATCH_HOLD = ? "); values.add(fixDBStringForPS(aDBObject.batch_Hold,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.equipment_Id!=null) {
				updclause.append(",EQUIPMENT_ID = ? "); values.add(fixDBStringForPS(aDBObject.equipment_Id,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.batch_Key!=null) {
				updclause.append(",BATCH_KEY = ? "); values.add(fixDBStringForPS(aDBObject.batch_Key,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.product_Class!=null) {
				updclause.append(",PRODUCT_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.product_Class,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.item_Id!=null) {
				updclause.append(",ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.item_Id,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.target_Location_Id!=null) {
				updclause.append(",TARGET_LOCATION_ID = ? "); values.add(fixDBStringForPS(aDBObject.target_Location_Id,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.parent_Task_Id!=null) {
				updclause.append(",PARENT_TASK_ID = ? "); values.add(fixDBStringForPS(aDBObject.parent_Task_Id,false));
			}
			// Primitive numbers cannot be null, so the flag alone decides whether TASK_PRIORITY is
			// written.
			if(aDBObject.flags.get(21)) {
				updclause.append(",TASK_PRIORITY = ? "); values.add(Long.valueOf(aDBObject.task_Priority));
			}
			if(aDBObject.flags.get(22) && aDBObject.container_No!=null) {
				updclause.append(",CONTAINER_NO = ? "); values.add(fixDBStringForPS(aDBObject.container_No,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.shipment_Container_Key!=null) {
				updclause.append(",SHIPMENT_CONTAINER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Container_Key,false));
			}
			if(aDBObject.flags.get(24)) {
				updclause.append(",RELEASE_NO = ? "); values.add(Long.valueOf(aDBObject.release_No));
			}
			if(aDBObject.flags.get(25) && aDBObject.order_No!=null) {
				updclause.append(",ORDER_NO = ? "); values.add(fixDBStringForPS(aDBObject.order_No,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.order_Release_Key!=null) {
				updclause.append(",ORDER_RELEASE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Release_Key,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.shipment_No!=null) {
				updclause.append(",SHIPMENT_NO = ? "); values.add(fixDBStringForPS(aDBObject.shipment_No,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.shipment_Key!=null) {
				updclause.append(",SHIPMENT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Key,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.scac!=null) {
				updclause.append(",SCAC = ? "); values.add(fixDBStringForPS(aDBObject.scac,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.bol_No!=null) {
				updclause.append(",BOL_NO = ? "); values.add(fixDBStringForPS(aDBObject.bol_No,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.trailer_No!=null) {
				updclause.append(",TRAILER_NO = ? "); values.add(fixDBStringForPS(aDBObject.trailer_No,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.manifest_No!=null) {
				updclause.append(",MANIFEST_NO = ? "); values.add(fixDBStringForPS(aDBObject.manifest_No,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.source_Location_Id!=null) {
				updclause.append(",SOURCE_LOCATION_ID = ? "); values.add(fixDBStringForPS(aDBObject.source_Location_Id,false));
			}
			if(aDBObject.flags.get(35) && aDBObject.receipt_Header_Key!=null) {
				updclause.append(",RECEIPT_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.receipt_Header_Key,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.receipt_No!=null) {
				updclause.append(",RECEIPT_NO = ? "); values.add(fixDBStringForPS(aDBObject.receipt_No,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(38)) {
				updclause.append(",PRIME_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.prime_Line_No));
			}
			if(aDBObject.flags.get(39)) {
				updclause.append(",SUB_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.sub_Line_No));
			}
			if(aDBObject.flags.get(40) && aDBObject.order_Line_Key!=null) {
				updclause.append(",ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Line_Key,false));
			}
			if(aDBObject.flags.get(41) && aDBObject.shipment_Line_Key!=null) {
				updclause.append(",SHIPMENT_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Line_Key,false));
			}
			if(aDBObject.flags.get(42) && aDBObject.unit_Of_Measure!=null) {
				updclause.append(",UNIT_OF_MEASURE = ? "); values.add(fixDBStringForPS(aDBObject.unit_Of_Measure,false));
			}
			if(aDBObject.flags.get(43) && aDBObject.ship_By_Date!=null) {
				updclause.append(",SHIP_BY_DATE = ? "); values.add(toDBTimestamp(aDBObject.ship_By_Date));
			}
			if(aDBObject.flags.get(44)) {
				updclause.append(",QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity,4)));
			}
			if(aDBObject.flags.get(45) && aDBObject.tag_Number!=null) {
				updclause.append(",TAG_NUMBER = ? "); values.add(fixDBStringForPS(aDBObject.tag_Number,false));
			}
			if(aDBObject.flags.get(46) && aDBObject.serial_No!=null) {
				updclause.append(",SERIAL_NO = ? "); values.add(fixDBStringForPS(aDBObject.serial_No,false));
			}
			if(aDBObject.flags.get(47)) {
				updclause.append(",FIFO_NO = ? "); values.add(Long.valueOf(aDBObject.fifo_No));
			}
			if(aDBObject.flags.get(48) && aDBObject.country_Of_Origin!=null) {
				updclause.append(",COUNTRY_OF_ORIGIN = ? "); values.add(fixDBStringForPS(aDBObject.country_Of_Origin,false));
			}
			if(aDBObject.flags.get(49) && aDBObject.work_Order_Key!=null) {
				updclause.append(",WORK_ORDER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.work_Order_Key,false));
			}
			if(aDBObject.flags.get(50) && aDBObject.work_Order_No!=null) {
				updclause.append(",WORK_ORDER_NO = ? "); values.add(fixDBStringForPS(aDBObject.work_Order_No,false));
			}
			if(aDBObject.flags.get(51) && aDBObject.load_No!=null) {
				updclause.append(",LOAD_NO = ? "); values.add(fixDBStringForPS(aDBObject.load_No,false));
			}
			if(aDBObject.flags.get(52) && aDBObject.productivity_Key!=null) {
				updclause.append(",PRODUCTIVITY_KEY = ? "); values.add(fixDBStringForPS(aDBObject.productivity_Key,false));
			}
			if(aDBObject.flags.get(53) && aDBObject.is_Consolidated_Task!=null) {
				updclause.append(",IS_CONSOLIDATED_TASK = ? "); values.add(fixDBStringForPS(aDBObject.is_Consolidated_Task,false));
			}
			if(aDBObject.flags.get(54) && aDBObject.consolidated_Task_Id!=null) {
				updclause.append(",CONSOLIDATED_TASK_ID = ? "); values.add(fixDBStringForPS(aDBObject.consolidated_Task_Id,false));
			}
			if(aDBObject.flags.get(55) && aDBObject.assignment_No!=null) {
				updclause.append(",ASSIGNMENT_NO = ? "); values.add(fixDBStringForPS(aDBObject.assignment_No,false));
			}
			if(aDBObject.flags.get(56) && aDBObject.assign_Status!=null) {
				updclause.append(",ASSIGN_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.assign_Status,false));
			}
			if(aDBObject.flags.get(57) && aDBObject.is_Parent!=null) {
				updclause.append(",IS_PARENT = ? "); values.add(fixDBStringForPS(aDBObject.is_Parent,false));
			}
			if(aDBObject.flags.get(58) && aDBObject.manually_Assigned_User_Id!=null) {
				updclause.append(",MANUALLY_ASSIGNED_USER_ID = ? "); values.add(fixDBStringForPS(aDBObject.manually_Assigned_User_Id,false));
			}
			if(aDBObject.flags.get(59) && aDBObject.predecessor_Task_Id!=null) {
				updclause.append(",PREDECESSOR_TASK_ID = ? "); values.add(fixDBStringForPS(aDBObject.predecessor_Task_Id,false));
			}
			if(aDBObject.flags.get(60) && aDBObject.source_LPN_No!=null) {
				updclause.append(",SOURCE_LPN_NO = ? "); values.add(fixDBStringForPS(aDBObject.source_LPN_No,false));
			}
			if(aDBObject.flags.get(61) && aDBObject.finish_No_Later_Than!=null) {
				updclause.append(",FINISH_NO_LATER_THAN = ? "); values.add(toDBTimestamp(aDBObject.finish_No_Later_Than));
			}
			if(aDBObject.flags.get(62) && aDBObject.segment_Type!=null) {
				updclause.append(",SEGMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.segment_Type,false));
			}
			if(aDBObject.flags.get(63) && aDBObject.segment!=null) {
				updclause.append(",SEGMENT = ? "); values.add(fixDBStringForPS(aDBObject.segment,false));
			}
			if(aDBObject.flags.get(64) && aDBObject.source_LPN_Type!=null) {
				updclause.append(",SOURCE_LPN_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.source_LPN_Type,false));
			}
			if(aDBObject.flags.get(65) && aDBObject.dependency_Hold!=null) {
				updclause.append(",DEPENDENCY_HOLD = ? "); values.add(fixDBStringForPS(aDBObject.dependency_Hold,false));
			}
			if(aDBObject.flags.get(66) && aDBObject.inventory_Status!=null) {
				updclause.append(",INVENTORY_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.inventory_Status,false));
			}
			if(aDBObject.flags.get(67) && aDBObject.item_Classification1!=null) {
				updclause.append(",ITEM_CLASSIFICATION1 = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification1,false));
			}
			if(aDBObject.flags.get(68) && aDBObject.item_Classification2!=null) {
				updclause.append(",ITEM_CLASSIFICATION2 = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification2,false));
			}
			if(aDBObject.flags.get(69) && aDBObject.item_Classification3!=null) {
				updclause.append(",ITEM_CLASSIFICATION3 = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification3,false));
			}
			if(aDBObject.flags.get(70) && aDBObject.root_Task_Id!=null) {
				updclause.append(",ROOT_TASK_ID = ? "); values.add(fixDBStringForPS(aDBObject.root_Task_Id,false));
			}
			if(aDBObject.flags.get(71) && aDBObject.held_For_Capacity_Constraints!=null) {
				updclause.append(",HELD_FOR_CAPACITY_CONSTRAINTS = ? "); values.add(fixDBStringForPS(aDBObject.held_For_Capacity_Constraints,false));
			}
			if(aDBObject.flags.get(72) && aDBObject.hold_Reason_Code!=null) {
				updclause.append(",HOLD_REASON_CODE = ? "); values.add(fixDBStringForPS(aDBObject.hold_Reason_Code,false));
			}
			if(aDBObject.flags.get(73) && aDBObject.hold_Reason_Text!=null) {
				updclause.append(",HOLD_REASON_TEXT = ? "); values.add(fixDBStringForPS(aDBObject.hold_Reason_Text,false));
			}
			if(aDBObject.flags.get(74) && aDBObject.held_For_Inventory_Shortage!=null) {
				updclause.append(",HELD_FOR_INVENTORY_SHORTAGE = ? "); values.add(fixDBStringForPS(aDBObject.held_For_Inventory_Shortage,false));
			}
			if(aDBObject.flags.get(75) && aDBObject.start_No_Earlier_Than!=null) {
				updclause.append(",START_NO_EARLIER_THAN = ? "); values.add(toDBTimestamp(aDBObject.start_No_Earlier_Than));
			}
			if(aDBObject.flags.get(76) && aDBObject.target_Aisle!=null) {
				updclause.append(",TARGET_AISLE = ? "); values.add(fixDBStringForPS(aDBObject.target_Aisle,false));
			}
			if(aDBObject.flags.get(77)) {
				updclause.append(",SOURCE_SORT_SEQUENCE = ? "); values.add(Long.valueOf(aDBObject.source_Sort_Sequence));
			}
			if(aDBObject.flags.get(78)) {
				updclause.append(",TARGET_SORT_SEQUENCE = ? "); values.add(Long.valueOf(aDBObject.target_Sort_Sequence));
			}
			if(aDBObject.flags.get(79)) {
				updclause.append(",OVER_PICKED_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.over_Picked_Quantity,4)));
			}
			if(aDBObject.flags.get(80) && aDBObject.reason_Code!=null) {
				updclause.append(",REASON_CODE = ? "); values.add(fixDBStringForPS(aDBObject.reason_Code,false));
			}
			if(aDBObject.flags.get(81) && aDBObject.reason_Text!=null) {
				updclause.append(",REASON_TEXT = ? "); values.add(fixDBStringForPS(aDBObject.reason_Text,false));
			}
			if(aDBObject.flags.get(82) && aDBObject.task_Type_Key!=null) {
				updclause.append(",TASK_TYPE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.task_Type_Key,false));
			}
			if(aDBObject.flags.get(83) && aDBObject.predecessor_Task_Key!=null) {
				updclause.append(",PREDECESSOR_TASK_KEY = ? "); values.add(fixDBStringForPS(aDBObject.predecessor_Task_Key,false));
			}
			if(aDBObject.flags.get(91) && aDBObject.target_LPN_No!=null) {
				updclause.append(",TARGET_LPN_NO = ? "); values.add(fixDBStringForPS(aDBObject.target_LPN_No,false));
			}
			if(aDBObject.flags.get(92) && aDBObject.wave_No!=null) {
				updclause.append(",WAVE_NO = ? "); values.add(fixDBStringForPS(aDBObject.wave_No,false));
			}
			// LOCKID is written on every update, so the SET list is never empty and the leading
			// comma removed below always exists.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// Only the modify audit columns can be updated; the create timestamp, user and program
			// at flags 85, 87 and 89 are never rewritten after insert.
			if(aDBObject.flags.get(86) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(88) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(90) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Each SET item was added with a leading comma, so removing the first character leaves a
		// valid list. Example: "update <comment> YFS_TASK  set TASK_STATUS = ? ,LOCKID = ?  WHERE
		// LOCKID = ?  AND TASK_KEY= ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// The LOCKID condition comes before the key, matching the order of binding after the SET
		// values.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("TASK_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_TaskDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE values are bound after the SET values. Example: with five SET values
			// (status, lock, modifyts, user, program) the old lockid goes to position 6 and the
			// key to 7, or the key to 6 when the LOCKID check is off.
			int paramIndex = values.size() + 1;
			// Listeners hear about the new lock before the statement runs, while pstmt.setLong
			// just below still binds the old aDBObject.lockid for the WHERE check.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.task_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows usually means the key is gone or another writer changed the lock since
			// this entity was read; either way YFC0009 is raised with the statement attached.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new lock stored only after success, so a failed update
			// leaves the entity ready to retry with its old lock.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_TaskDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Reached only after a successful update, since every failure throws before this
			// point.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_TaskDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Generic entry point; the cast fails if the entity is not a YFS_TaskBase.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_TaskBase) aDBObject);
	}

    /**
     * Attaches ctx when missing, runs the data-security delete hook unless extensions are
     * disabled, and then deletes with true as the third argument.
     */
    public void delete(YFCDBContext ctx,YFS_TaskBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, with the same LOCKID rule as update. Exactly one row must go,
	 * otherwise YFC0010 is raised, which deleteRecursive tolerates for audit children.
	 */
	public void delete(YFCDBContext ctx,YFS_TaskBase aDBObject,boolean bDeleteHangoff) {
		// The statement prefix is built before the history check, but nothing runs when YCP0442 is
		// thrown.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_TaskDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// A lockid of -1 deletes by key alone; any other value also requires the stored LOCKID to
		// match.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("TASK_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_TaskDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Positions follow the WHERE order: lockid at 1 when checked, then the key at the next
			// position.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.task_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the row was already gone or its lock moved on; YFC0010 is raised
			// with the statement text.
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
			endTimer("YFS_TaskDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// The after-delete extensions run only after a successful single-row delete.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_TaskDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder's condition and returns the database's row count.
	 * When the builder is null or void, no WHERE is appended, so the statement covers the whole
	 * table. The before and after delete extension points are not invoked here.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// Works on a clone, so the data-security hook can change the condition without touching
		// the caller's builder.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// The condition text and its bound values both come from the same cloned builder, keeping
		// placeholders and values in step.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// Checked after the statement text is built but before anything is prepared or executed;
		// suppressed deletes throw YCP0442 here too.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_TaskDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Values are bound only when a WHERE clause was added, since the bare DELETE has
				// no placeholders.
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
			endTimer("YFS_TaskDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// The count can be 0 without error, unlike the single-row delete.
		return euRetVal;
	}

	/**
	 * The change is written at once, inside the transaction of the context.
	 */
	public void addToBatch(YFCDBContext ctx,YFS_TaskBase aDBObject) throws  YFCDBException {
		// Goes through the full update path, so the lockid check, the extensions and the
		// single-row rule all apply.
		update(ctx,aDBObject);
	}

    /**
     * Deletes the task's status-audit children first and then the task itself, so no audit row
     * refers to a key that is gone. Each child takes the task's delete-cascade validation setting.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_TaskBase obj) throws  YFCDBException {
		Iterator iTaskStatusAudit = obj.getTaskStatusAuditList().iterator();
		while (iTaskStatusAudit.hasNext()) {
			YFS_Task_Status_Audit cobj = (YFS_Task_Status_Audit) iTaskStatusAudit.next();
			// Passes the parent's validation setting to each child, so the cascade validates, or
			// does not, the same way at every level.
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				// YFC0010 from a child, meaning its row was not deleted as expected, is ignored so
				// the cascade goes on; any other error stops the delete before the task row is
				// touched.
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // The task row is deleted only after every child was handled, through the entity,
        		 // which routes back to delete on this home.
        		 obj.delete();
        }

	/**
	 * The class holds no cache of its own, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe trim used for every string column read. Example: " " becomes "" and "A1 " becomes
	 * "A1".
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
	 * Delegates to getKey, the same generator processKeyForInsert uses for new task keys.
	 */
	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		return getKey(ctx, tableName);
	}

	/**
	 * Public pass-through to the base class's SQL logging, which update, delete and
	 * deleteWithWhere call with the statement text before running it.
	 */
	public void sqlLog(String sql) {
		super.sqlLog(sql);
	}
}
