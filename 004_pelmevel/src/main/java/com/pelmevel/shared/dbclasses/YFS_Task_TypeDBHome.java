/*
 * Maps YFS_TASK_TYPE rows to and from task-type entities, builds filters from XML attributes, and
 * runs single-row writes. One shared home is created when the class loads and is registered under
 * the table code. Reads resolve each result column to a flag index (0 to 44), fill the matching
 * entity field and set that loaded bit. Writes first check suppressHistory, then prepare the
 * entity, run one prepared statement that must change exactly one row, and clear its change flags.
 * The same flag numbering decides which columns an update writes, and a lockid other than -1 adds
 * an optimistic LOCKID check.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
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
 * Data-access home for the YFS_TASK_TYPE table. It maps result-set rows onto YFS_Task_Type entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Task_TypeDBHome extends YFCEntityDBHome<YFS_Task_Type, YFS_Task_TypeBase>{

	  /**
	   * Created during class initialization. Its constructor therefore runs before
	   * supportedTableTypes below is assigned, so the constructor must not read that array.
	   */
	  protected static  YFS_Task_TypeDBHome _instance = new YFS_Task_TypeDBHome();
      /**
       * Changes only what getInstance returns from now on. The static block has already registered
       * the first instance under the table code, and this method does not register again, so that
       * registration keeps the original object.
       */
      public  static void setInstance(YFS_Task_TypeDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Task_TypeDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initializers run in textual order, so _instance is already set here. Moving
		   // this block above the field declaration would register null.
		   setBaseDBHomeInstance("YFS_TASK_TYPE",getInstance());
       }

    /**
     * getSupportedTableTypes returns this array itself, so every caller shares it and a write into
     * it is seen by all.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Keys passed to YFCExtensionPointRegistry.invokeExtensions. Each before-point fires ahead of
     * the SQL. Each after-point fires only after the statement has returned without an exception.
     * DISABLE_EXTENSIONS turns off all of them.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Task_TypeDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Task_TypeDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Task_TypeDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Task_TypeDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Task_TypeDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Task_TypeDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Protected so that a subclass can be built and installed through setInstance. Every
	 * construction loads the attribute map from a resource found next to this class through
	 * Class.getResourceAsStream.
	 */
	protected YFS_Task_TypeDBHome(){
		  loadAttributes(YFS_Task_TypeDBHome.class.getResourceAsStream("YFS_Task_TypeAttributeMap.ser"));
	}

  /**
   * Code and name are the same string, so the entity node built in getWhereClauseNodeForMainTable
   * is labelled "YFS_TASK_TYPE  YFS_TASK_TYPE".
   */
  public String getTableCode() {
		return "YFS_TASK_TYPE";
   }

  public String getTableName() {
	  return "YFS_TASK_TYPE";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on each call. TaskTypeKey is the only key, which matches the
      * TASK_TYPE_KEY= ? term that ends every update and delete WHERE clause.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="TaskTypeKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Task_Type";
		}

      /**
       * The getObjectFromRS overloads cast this result to YFS_Task_TypeBase, so whatever
       * newInstance returns must extend that base.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Task_Type.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "TaskType";
		 }

            public String getListXMLName( ) {
                return "TaskTypeList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends up to aMaxRows entities to objectlist and resolves the column names only once for
     * the whole result set.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // rnum++ < aMaxRows is tested before rs.next, so reaching the limit does not move
              // the cursor. With aMaxRows 2, the tests 0<2 and 1<2 read two rows, then 2<2 stops
              // the loop before a third rs.next. A limit of 0 or less reads nothing.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                // Read from the metadata of the first row only, then reused for every later row of
                // the same result set.
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The return value of add becomes keepGoing, so a list that refuses an element ends the
		  // loop at the next test.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Gives back the same entity as the two-argument overload.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Task_Type)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // Marked as not new so that updateRecursive later picks update rather than insert for an
		  // entity loaded this way.
		  YFS_Task_TypeBase retVal = (YFS_Task_TypeBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // When the context has an auditor, it is attached as a property-change listener before
          // any field is filled.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           // This path reads the column names from the metadata again on every call. getListFromRS
           // calls the list overload instead so that it does not repeat this for each row.
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Task_Type)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Task_TypeBase retVal = (YFS_Task_TypeBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Task_Type)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * JDBC column numbers start at 1 and colNames starts at 0, so the name at i-1 is paired with
     * column i. A column the attribute map cannot resolve is skipped and leaves its field and
     * loaded bit untouched.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Task_TypeBase retVal=(YFS_Task_TypeBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The flag index is the contract shared with update and
			// setDBHouseKeepingFieldsForInsert. For example, a column named MODIFYUSERID resolves
			// to index 42: it fills modifyuserid here and sets loaded bit 42, and update tests
			// flags bit 42 before writing MODIFYUSERID.
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, which removes any padding. The single space that
				// setDefaults stores for a missing value comes back as "". A null value stays
				// null.
				case 0: retVal.task_Type_Key = trim(rs.getString(i)); break;
				// rs.getLong returns 0 for SQL NULL under JDBC, so the long fields cannot tell a
				// null column from a stored zero.
				case 1: retVal.max_Users_Allowed  = rs.getLong(i); break;
				case 2: retVal.primary_Task_Reference = trim(rs.getString(i)); break;
				case 3: retVal.activity_Group_Id = trim(rs.getString(i)); break;
				case 4: retVal.activity_Code = trim(rs.getString(i)); break;
				case 5: retVal.batch_Rule_Key = trim(rs.getString(i)); break;
				case 6: retVal.execution_Device = trim(rs.getString(i)); break;
				case 7: retVal.productivity_Type = trim(rs.getString(i)); break;
				case 8: retVal.task_Type = trim(rs.getString(i)); break;
				case 9: retVal.organization_Code = trim(rs.getString(i)); break;
				case 10: retVal.voice_Work_Flow_Id = trim(rs.getString(i)); break;
				case 11: retVal.task_Type_Priority  = rs.getLong(i); break;
				case 12: retVal.source_Task_Suggestion = trim(rs.getString(i)); break;
				case 13: retVal.task_Type_Name = trim(rs.getString(i)); break;
				case 14: retVal.standard_Rate  = rs.getLong(i); break;
				case 15: retVal.standard_Rate_Uom = trim(rs.getString(i)); break;
				case 16: retVal.primary_Equipment_Type = trim(rs.getString(i)); break;
				case 17: retVal.display_Each_Sku = trim(rs.getString(i)); break;
				case 18: retVal.exec_Tasks_Thru_Dropoff = trim(rs.getString(i)); break;
				case 19: retVal.allow_Multiple_Users = trim(rs.getString(i)); break;
				case 20: retVal.is_Ad_Hoc_Move = trim(rs.getString(i)); break;
				case 21: retVal.hold_Task_On_Creation = trim(rs.getString(i)); break;
				case 22: retVal.pack_While_Pick = trim(rs.getString(i)); break;
				case 23: retVal.pick_Into_Outbound_Container = trim(rs.getString(i)); break;
				case 24: retVal.pick_Strategy = trim(rs.getString(i)); break;
				case 25: retVal.containerization_Scheme = trim(rs.getString(i)); break;
				case 26: retVal.batch_Required = trim(rs.getString(i)); break;
				case 27: retVal.allow_Over_Picking = trim(rs.getString(i)); break;
				case 28: retVal.apply_Identification_Label = trim(rs.getString(i)); break;
				case 29: retVal.in_Staging_Task_Type = trim(rs.getString(i)); break;
				case 30: retVal.is_Granularity_Variance = trim(rs.getString(i)); break;
				case 31: retVal.out_Staging_Task_Type = trim(rs.getString(i)); break;
				case 32: retVal.pick_Into_Container = trim(rs.getString(i)); break;
				case 33: retVal.pick_Into_Inventory_Container = trim(rs.getString(i)); break;
				case 34: retVal.pick_To_Target_Zone = trim(rs.getString(i)); break;
				case 35: retVal.source_Task_Order_By = trim(rs.getString(i)); break;
				case 36: retVal.target_Task_Order_By = trim(rs.getString(i)); break;
				case 37: retVal.productivity_Type_Key = trim(rs.getString(i)); break;
				case 38: retVal.lockid  = rs.getLong(i); break;
				// rs.getTimestamp gives a java.sql.Timestamp, which is wrapped as a YTimestamp
				// through newTimestamp.
				case 39: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 40: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 41: retVal.createuserid = trim(rs.getString(i)); break;
				case 42: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 43: retVal.createprogid = trim(rs.getString(i)); break;
				case 44: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index outside 0 to 44 skips the loadedFlags call below, so such an attribute
				// is neither filled nor marked loaded.
				default: continue;
			}
			// Only columns actually present in the result set get a loaded bit. A partial select
			// leaves the other bits clear.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Names are upper-cased so that a lookup does not depend on the case the driver reports. A null
 * name keeps its slot, so list position i-1 still lines up with column i.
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
        * The same filter as getWhereClausePS, returned as the text produced by
        * getReadableWhereClause(true) rather than as a builder.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * The text form of getIntersectingClausePS, so its terms are OR-joined.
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
	 * The intersect counterpart of getExtendedWhereClause. It also returns the empty string.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Joins the element's own attribute filters with AND, adds an optional Intersect child as one
     * OR group, then appends the advanced clause. The result is wrapped in a single pair of
     * parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // With OrganizationCode on the element and TaskType plus TaskTypeName on an Intersect
             // child, the result has the shape ( org-term AND ( type-term OR name-term ) ). The
             // inner parentheses come from getIntersectingClausePS.
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect element with no recognised attributes gives an empty builder and is
			// skipped, so no dangling AND is written.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// notFirst is false when no plain term was added. In that case the intersect group
				// goes in without a leading AND.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Appended after the plain and intersect terms. Any joining operator it needs is left to
		// addAdvancedWhereClause.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // Wraps only when something was added. An element with no usable filters gives an empty
		  // builder rather than "()".
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Uses the same per-column filters as the main clause but joined with OR. There is no nested
	 * Intersect and no advanced clause at this level.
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
	 * Each helper call appends one column's filter when the element carries that attribute. Its
	 * returned flag tells the next call whether a term already exists and andOr must come first.
	 * The final flag tells the caller the same. The order of the calls is the order of the terms
	 * in the SQL.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Task_Type_Key","TaskTypeKey",element,andOr,"TASK_TYPE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Max_Users_Allowed","MaxUsersAllowed",element,andOr,"MAX_USERS_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Primary_Task_Reference","PrimaryTaskReference",element,andOr,"PRIMARY_TASK_REFERENCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Activity_Group_Id","ActivityGroupId",element,andOr,"ACTIVITY_GROUP_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Activity_Code","ActivityCode",element,andOr,"ACTIVITY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Batch_Rule_Key","BatchRuleKey",element,andOr,"BATCH_RULE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Execution_Device","ExecutionDevice",element,andOr,"EXECUTION_DEVICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Productivity_Type","ProductivityType",element,andOr,"PRODUCTIVITY_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Task_Type","TaskType",element,andOr,"TASK_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Voice_Work_Flow_Id","VoiceWorkFlowId",element,andOr,"VOICE_WORK_FLOW_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Task_Type_Priority","TaskTypePriority",element,andOr,"TASK_TYPE_PRIORITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Source_Task_Suggestion","SourceTaskSuggestion",element,andOr,"SOURCE_TASK_SUGGESTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Task_Type_Name","TaskTypeName",element,andOr,"TASK_TYPE_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Standard_Rate","StandardRate",element,andOr,"STANDARD_RATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Standard_Rate_Uom","StandardRateUom",element,andOr,"STANDARD_RATE_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Primary_Equipment_Type","PrimaryEquipmentType",element,andOr,"PRIMARY_EQUIPMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Display_Each_Sku","DisplayEachSKU",element,andOr,"DISPLAY_EACH_SKU",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Exec_Tasks_Thru_Dropoff","ExecTasksThruDropoff",element,andOr,"EXEC_TASKS_THRU_DROPOFF",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allow_Multiple_Users","AllowMultipleUsers",element,andOr,"ALLOW_MULTIPLE_USERS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Ad_Hoc_Move","IsAdHocMove",element,andOr,"IS_AD_HOC_MOVE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Hold_Task_On_Creation","HoldTaskOnCreation",element,andOr,"HOLD_TASK_ON_CREATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pack_While_Pick","PackWhilePick",element,andOr,"PACK_WHILE_PICK",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pick_Into_Outbound_Container","PickIntoOutboundContainer",element,andOr,"PICK_INTO_OUTBOUND_CONTAINER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pick_Strategy","PickStrategy",element,andOr,"PICK_STRATEGY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Containerization_Scheme","ContainerizationScheme",element,andOr,"CONTAINERIZATION_SCHEME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Batch_Required","BatchRequired",element,andOr,"BATCH_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Allow_Over_Picking","AllowOverPicking",element,andOr,"ALLOW_OVER_PICKING",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Apply_Identification_Label","ApplyIdentificationLabel",element,andOr,"APPLY_IDENTIFICATION_LABEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"In_Staging_Task_Type","InStagingTaskType",element,andOr,"IN_STAGING_TASK_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Granularity_Variance","IsGranularityVariance",element,andOr,"IS_GRANULARITY_VARIANCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Out_Staging_Task_Type","OutStagingTaskType",element,andOr,"OUT_STAGING_TASK_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pick_Into_Container","PickIntoContainer",element,andOr,"PICK_INTO_CONTAINER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pick_Into_Inventory_Container","PickIntoInventoryContainer",element,andOr,"PICK_INTO_INVENTORY_CONTAINER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pick_To_Target_Zone","PickToTargetZone",element,andOr,"PICK_TO_TARGET_ZONE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Source_Task_Order_By","SourceTaskOrderBy",element,andOr,"SOURCE_TASK_ORDER_BY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Target_Task_Order_By","TargetTaskOrderBy",element,andOr,"TARGET_TASK_ORDER_BY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Productivity_Type_Key","ProductivityTypeKey",element,andOr,"PRODUCTIVITY_TYPE_KEY",false,"null",false,notFirst,false,null,false,false);
		// Lockid can be filtered like any other long column.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// The two timestamp columns go through the date-specific helper rather than the non-date
		// one that every other column uses.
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
		// Tied to the same home but holds no terms, so hasQueryAdded on it stays false for callers
		// that check it.
		return new PLTQueryBuilder(this,false);
      }

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * With useQryBldr the node carries a parameterised builder. Otherwise it carries the
	   * readable WHERE text from getWhereClause. Both filter on the same attributes of the
	   * element.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     // Calls the one-argument getWhereClausePS overload, not the two-argument one defined in
	     // this class.
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // Context and table name are set in the same way on both kinds of node.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * Delegates straight to the main-table node, so no other table is joined in.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 // The cast throws ClassCastException if the caller passes an entity of another type.
		 insert(ctx,(YFS_Task_TypeBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Task_TypeBase aDBObject) throws  YFCDBException {
		// Runs before insertNoKeyGen because that path never generates a key. If the caller
		// already supplied a key, createts and modifyts are left as they are here and are filled
		// only if still null, by setDBDates during preInsert.
		processKeyForInsert(ctx, aDBObject);
		// An entity that already has a context keeps it. Only a missing one is filled from ctx.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,YFS_Task_TypeBase aDBObject) {
		// A generated key always comes with fresh create and modify timestamps, each read from
		// ctx.getDBDate.
		if (isVoid(aDBObject.getTask_Type_Key())) {
			aDBObject.setTask_Type_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Fills every String field that is still null with a single space. The long fields are
	 * primitives and keep their values. The two timestamps default to the database date. It runs
	 * after the housekeeping step, so it touches only fields that step left null.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Task_TypeBase obj) {
		if (obj.task_Type_Key==null) obj.task_Type_Key=" ";
		if (obj.primary_Task_Reference==null) obj.primary_Task_Reference=" ";
		if (obj.activity_Group_Id==null) obj.activity_Group_Id=" ";
		if (obj.activity_Code==null) obj.activity_Code=" ";
		if (obj.batch_Rule_Key==null) obj.batch_Rule_Key=" ";
		if (obj.execution_Device==null) obj.execution_Device=" ";
		if (obj.productivity_Type==null) obj.productivity_Type=" ";
		if (obj.task_Type==null) obj.task_Type=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.voice_Work_Flow_Id==null) obj.voice_Work_Flow_Id=" ";
		if (obj.source_Task_Suggestion==null) obj.source_Task_Suggestion=" ";
		if (obj.task_Type_Name==null) obj.task_Type_Name=" ";
		if (obj.standard_Rate_Uom==null) obj.standard_Rate_Uom=" ";
		if (obj.primary_Equipment_Type==null) obj.primary_Equipment_Type=" ";
		if (obj.display_Each_Sku==null) obj.display_Each_Sku=" ";
		if (obj.exec_Tasks_Thru_Dropoff==null) obj.exec_Tasks_Thru_Dropoff=" ";
		if (obj.allow_Multiple_Users==null) obj.allow_Multiple_Users=" ";
		if (obj.is_Ad_Hoc_Move==null) obj.is_Ad_Hoc_Move=" ";
		if (obj.hold_Task_On_Creation==null) obj.hold_Task_On_Creation=" ";
		if (obj.pack_While_Pick==null) obj.pack_While_Pick=" ";
		if (obj.pick_Into_Outbound_Container==null) obj.pick_Into_Outbound_Container=" ";
		if (obj.pick_Strategy==null) obj.pick_Strategy=" ";
		if (obj.containerization_Scheme==null) obj.containerization_Scheme=" ";
		if (obj.batch_Required==null) obj.batch_Required=" ";
		if (obj.allow_Over_Picking==null) obj.allow_Over_Picking=" ";
		if (obj.apply_Identification_Label==null) obj.apply_Identification_Label=" ";
		if (obj.in_Staging_Task_Type==null) obj.in_Staging_Task_Type=" ";
		if (obj.is_Granularity_Variance==null) obj.is_Granularity_Variance=" ";
		if (obj.out_Staging_Task_Type==null) obj.out_Staging_Task_Type=" ";
		if (obj.pick_Into_Container==null) obj.pick_Into_Container=" ";
		if (obj.pick_Into_Inventory_Container==null) obj.pick_Into_Inventory_Container=" ";
		if (obj.pick_To_Target_Zone==null) obj.pick_To_Target_Zone=" ";
		if (obj.source_Task_Order_By==null) obj.source_Task_Order_By=" ";
		if (obj.target_Task_Order_By==null) obj.target_Task_Order_By=" ";
		if (obj.productivity_Type_Key==null) obj.productivity_Type_Key=" ";
		// Writes the field directly, unlike setDBDates, which goes through the setters.
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YFS_Task_TypeBase aDBObject) throws  YFCDBException {
		// Checked before preInsert, so a refused insert throws YCP0440 and leaves the entity
		// unchanged.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults run before the before-insert extension, so extensions see
			// the final user ids, program ids, lockid 0 and timestamps.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Task_TypeDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Task_TypeDBHome.insert");
		// The log text is built before execution. If it comes back null, the catch block builds it
		// again so the exception can still carry it.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any count other than exactly 1 throws YFC0011 with the statement text attached. This
		// YFCException is not caught by the SQLException handler below, but the finally block
		// still closes the statement.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are reset only after a successful one-row insert. A failed insert keeps them, so
		// the same entity can be retried.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				// The log text is built a second time, with true, only when the first attempt gave
				// null, so the thrown exception always carries a statement.
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// Runs on success and on failure, so the timer is always closed and the statement
			// always released.
			endTimer("YFS_Task_TypeDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Placed after the try block, so it is skipped whenever any exception above was
			// thrown.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Task_TypeDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Task_TypeBase aDBObject) {
		// Strings pass through fixDBStringForPS, longs are boxed, and dates pass through
		// toDBTimestamp. There are 45 entries, one for each column in the insert list.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.task_Type_Key, false));
		values.add(Long.valueOf(aDBObject.max_Users_Allowed));
		values.add(fixDBStringForPS(aDBObject.primary_Task_Reference, false));
		values.add(fixDBStringForPS(aDBObject.activity_Group_Id, false));
		values.add(fixDBStringForPS(aDBObject.activity_Code, false));
		values.add(fixDBStringForPS(aDBObject.batch_Rule_Key, false));
		values.add(fixDBStringForPS(aDBObject.execution_Device, false));
		values.add(fixDBStringForPS(aDBObject.productivity_Type, false));
		values.add(fixDBStringForPS(aDBObject.task_Type, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.voice_Work_Flow_Id, false));
		values.add(Long.valueOf(aDBObject.task_Type_Priority));
		values.add(fixDBStringForPS(aDBObject.source_Task_Suggestion, false));
		values.add(fixDBStringForPS(aDBObject.task_Type_Name, false));
		values.add(Long.valueOf(aDBObject.standard_Rate));
		values.add(fixDBStringForPS(aDBObject.standard_Rate_Uom, false));
		values.add(fixDBStringForPS(aDBObject.primary_Equipment_Type, false));
		values.add(fixDBStringForPS(aDBObject.display_Each_Sku, false));
		values.add(fixDBStringForPS(aDBObject.exec_Tasks_Thru_Dropoff, false));
		values.add(fixDBStringForPS(aDBObject.allow_Multiple_Users, false));
		values.add(fixDBStringForPS(aDBObject.is_Ad_Hoc_Move, false));
		values.add(fixDBStringForPS(aDBObject.hold_Task_On_Creation, false));
		values.add(fixDBStringForPS(aDBObject.pack_While_Pick, false));
		values.add(fixDBStringForPS(aDBObject.pick_Into_Outbound_Container, false));
		values.add(fixDBStringForPS(aDBObject.pick_Strategy, false));
		values.add(fixDBStringForPS(aDBObject.containerization_Scheme, false));
		values.add(fixDBStringForPS(aDBObject.batch_Required, false));
		values.add(fixDBStringForPS(aDBObject.allow_Over_Picking, false));
		values.add(fixDBStringForPS(aDBObject.apply_Identification_Label, false));
		values.add(fixDBStringForPS(aDBObject.in_Staging_Task_Type, false));
		values.add(fixDBStringForPS(aDBObject.is_Granularity_Variance, false));
		values.add(fixDBStringForPS(aDBObject.out_Staging_Task_Type, false));
		values.add(fixDBStringForPS(aDBObject.pick_Into_Container, false));
		values.add(fixDBStringForPS(aDBObject.pick_Into_Inventory_Container, false));
		values.add(fixDBStringForPS(aDBObject.pick_To_Target_Zone, false));
		values.add(fixDBStringForPS(aDBObject.source_Task_Order_By, false));
		values.add(fixDBStringForPS(aDBObject.target_Task_Order_By, false));
		values.add(fixDBStringForPS(aDBObject.productivity_Type_Key, false));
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
	 * Builds a readable copy of the insert with the values inlined. It serves as the SQL log and
	 * is not executed.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(TASK_TYPE_KEY,MAX_USERS_ALLOWED,PRIMARY_TASK_REFERENCE,ACTIVITY_GROUP_ID,ACTIVITY_CODE,BATCH_RULE_KEY,EXECUTION_DEVICE,PRODUCTIVITY_TYPE,TASK_TYPE,ORGANIZATION_CODE,VOICE_WORK_FLOW_ID,TASK_TYPE_PRIORITY,SOURCE_TASK_SUGGESTION,TASK_TYPE_NAME,STANDARD_RATE,STANDARD_RATE_UOM,PRIMARY_EQUIPMENT_TYPE,DISPLAY_EACH_SKU,EXEC_TASKS_THRU_DROPOFF,ALLOW_MULTIPLE_USERS,IS_AD_HOC_MOVE,HOLD_TASK_ON_CREATION,PACK_WHILE_PICK,PICK_INTO_OUTBOUND_CONTAINER,PICK_STRATEGY,CONTAINERIZATION_SCHEME,BATCH_REQUIRED,ALLOW_OVER_PICKING,APPLY_IDENTIFICATION_LABEL,IN_STAGING_TASK_TYPE,IS_GRANULARITY_VARIANCE,OUT_STAGING_TASK_TYPE,PICK_INTO_CONTAINER,PICK_INTO_INVENTORY_CONTAINER,PICK_TO_TARGET_ZONE,SOURCE_TASK_ORDER_BY,TARGET_TASK_ORDER_BY,PRODUCTIVITY_TYPE_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Task_TypeBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// java.sql.Timestamp extends java.util.Date, so timestamps are quoted just like
			// strings, while boxed longs are not. A key "K1" with MaxUsersAllowed 3 starts the
			// list as ( 'K1',3,...
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The column order here must match getInsertValues. Adding a column also means changing
		// the logged insert, the read switch, setDefaults and update.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(TASK_TYPE_KEY,MAX_USERS_ALLOWED,PRIMARY_TASK_REFERENCE,ACTIVITY_GROUP_ID,ACTIVITY_CODE,BATCH_RULE_KEY,EXECUTION_DEVICE,PRODUCTIVITY_TYPE,TASK_TYPE,ORGANIZATION_CODE,VOICE_WORK_FLOW_ID,TASK_TYPE_PRIORITY,SOURCE_TASK_SUGGESTION,TASK_TYPE_NAME,STANDARD_RATE,STANDARD_RATE_UOM,PRIMARY_EQUIPMENT_TYPE,DISPLAY_EACH_SKU,EXEC_TASKS_THRU_DROPOFF,ALLOW_MULTIPLE_USERS,IS_AD_HOC_MOVE,HOLD_TASK_ON_CREATION,PACK_WHILE_PICK,PICK_INTO_OUTBOUND_CONTAINER,PICK_STRATEGY,CONTAINERIZATION_SCHEME,BATCH_REQUIRED,ALLOW_OVER_PICKING,APPLY_IDENTIFICATION_LABEL,IN_STAGING_TASK_TYPE,IS_GRANULARITY_VARIANCE,OUT_STAGING_TASK_TYPE,PICK_INTO_CONTAINER,PICK_INTO_INVENTORY_CONTAINER,PICK_TO_TARGET_ZONE,SOURCE_TASK_ORDER_BY,TARGET_TASK_ORDER_BY,PRODUCTIVITY_TYPE_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same statement text that insertNoKeyGen runs.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Flag bits 41 to 44 are createuserid, modifyuserid, createprogid and modifyprogid. An id is
     * kept only when its bit is set and its value is not void. Otherwise it is replaced from the
     * context. So a createuserid with bit 41 clear is overwritten with ctx.getUserID even if it
     * holds a value.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Task_TypeBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(42) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(41) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(44) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(43) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every inserted row starts at lockid 0, whatever value the caller set.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_Task_TypeBase aDBObject) {
		// Housekeeping runs first so that context ids take effect before setDefaults turns any
		// remaining null into a space.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Combines processKeyForInsert and preInsert, the two preparation steps that insert and
     * insertNoKeyGen apply separately.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Task_TypeBase aDBObject = (YFS_Task_TypeBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// Binds the values in the column order of getInsertPreparedStatementString. A null context
		// is passed to setObjectsIntoPS.
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Task_TypeBase) entity));
    }

       	protected void setDBDates(YFCDBContext ctx, YFS_Task_TypeBase obj) {
		// Only null timestamps are replaced. A value the caller supplied survives the insert.
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        public void updateRecursive(YFCDBContext ctx, YFS_Task_TypeBase obj) throws  YFCDBException {
		// Guards against re-entry: if a related entity leads back to this one while it is being
		// saved, the inner call returns at once.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// A related batch rule or productivity type is saved first. Its key is then copied
			// into this row's foreign-key field, so the insert or update below writes the current
			// key.
			if (obj.batchRule != null) {
				obj.batchRule.updateRecursive();
				obj.setBatch_Rule_Key(obj.batchRule.getBatch_Rule_Key());
			}
			if (obj.productivityType != null) {
				obj.productivityType.updateRecursive();
				obj.setProductivity_Type_Key(obj.productivityType.getProductivity_Type_Key());
			}
        		// New records always take ctx. An existing record keeps its own context and takes
        		// ctx only when it has none.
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
		 // The cast throws ClassCastException for another entity type.
		 update(ctx,(YFS_Task_TypeBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Task_TypeBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// A null newLockid makes the full update compute the next lockid itself.
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only the columns whose change flags are set. newLockid, when not null, replaces the
       * lock value that getNextLockId would otherwise compute.
       */
      final void update(YFCDBContext ctx,YFS_Task_TypeBase aDBObject,Long newLockid) throws  YFCDBException {
		// Checked before hasChanged, so YCP0441 is thrown even when nothing would be written.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// An unchanged entity, or a null one, runs no SQL, fires no extensions and keeps its
		// modify stamps.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // Modify stamps are set before the before-update extensions run, so those extensions see
	    // the final values.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Task_TypeDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 drops the LOCKID term from the WHERE clause and turns off the
			// optimistic check.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The value in lock is what LOCKID is set to. The entity's current lockid is used only
			// in the WHERE clause until the update succeeds.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Long columns are written whenever their bit is set. String columns also need a
			// non-null value, so a null string is never written. The key, lockid bit 38 and the
			// create columns (39, 41 and 43) are never set here.
			if(aDBObject.flags.get(1)) {
				updclause.append(",MAX_USERS_ALLOWED = ? "); values.add(Long.valueOf(aDBObject.max_Users_Allowed));
			}
			if(aDBObject.flags.get(2) && aDBObject.primary_Task_Reference!=null) {
				updclause.append(",PRIMARY_TASK_REFERENCE = ? "); values.add(fixDBStringForPS(aDBObject.primary_Task_Reference,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.activity_Group_Id!=null) {
				updclause.append(",ACTIVITY_GROUP_ID = ? "); values.add(fixDBStringForPS(aDBObject.activity_Group_Id,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.activity_Code!=null) {
				updclause.append(",ACTIVITY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.activity_Code,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.batch_Rule_Key!=null) {
				updclause.append(",BATCH_RULE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.batch_Rule_Key,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.execution_Device!=null) {
				updclause.append(",EXECUTION_DEVICE = ? "); values.add(fixDBStringForPS(aDBObject.execution_Device,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.productivity_Type!=null) {
				updclause.append(",PRODUCTIVITY_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.productivity_Type,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.task_Type!=null) {
				updclause.append(",TASK_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.task_Type,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.voice_Work_Flow_Id!=null) {
				updclause.append(",VOICE_WORK_FLOW_ID = ? "); values.add(fixDBStringForPS(aDBObject.voice_Work_Flow_Id,false));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",TASK_TYPE_PRIORITY = ? "); values.add(Long.valueOf(aDBObject.task_Type_Priority));
			}
			if(aDBObject.flags.get(12) && aDBObject.source_Task_Suggestion!=null) {
				updclause.append(",SOURCE_TASK_SUGGESTION = ? "); values.add(fixDBStringForPS(aDBObject.source_Task_Suggestion,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.task_Type_Name!=null) {
				updclause.append(",TASK_TYPE_NAME = ? "); values.add(fixDBStringForPS(aDBObject.task_Type_Name,false));
			}
			if(aDBObject.flags.get(14)) {
				updclause.append(",STANDARD_RATE = ? "); values.add(Long.valueOf(aDBObject.standard_Rate));
			}
			if(aDBObject.flags.get(15) && aDBObject.standard_Rate_Uom!=null) {
				updclause.append(",STANDARD_RATE_UOM = ? "); values.add(fixDBStringForPS(aDBObject.standard_Rate_Uom,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.primary_Equipment_Type!=null) {
				updclause.append(",PRIMARY_EQUIPMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.primary_Equipment_Type,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.display_Each_Sku!=null) {
				updclause.append(",DISPLAY_EACH_SKU = ? "); values.add(fixDBStringForPS(aDBObject.display_Each_Sku,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.exec_Tasks_Thru_Dropoff!=null) {
				updclause.append(",EXEC_TASKS_THRU_DROPOFF = ? "); values.add(fixDBStringForPS(aDBObject.exec_Tasks_Thru_Dropoff,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.allow_Multiple_Users!=null) {
				updclause.append(",ALLOW_MULTIPLE_USERS = ? "); values.add(fixDBStringForPS(aDBObject.allow_Multiple_Users,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.is_Ad_Hoc_Move!=null) {
				updclause.append(",IS_AD_HOC_MOVE = ? "); values.add(fixDBStringForPS(aDBObject.is_Ad_Hoc_Move,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.hold_Task_On_Creation!=null) {
				updclause.append(",HOLD_TASK_ON_CREATION = ? "); values.add(fixDBStringForPS(aDBObject.hold_Task_On_Creation,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.pack_While_Pick!=null) {
				updclause.append(",PACK_WHILE_PICK = ? "); values.add(fixDBStringForPS(aDBObject.pack_While_Pick,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.pick_Into_Outbound_Container!=null) {
				updclause.append(",PICK_INTO_OUTBOUND_CONTAINER = ? "); values.add(fixDBStringForPS(aDBObject.pick_Into_Outbound_Container,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.pick_Strategy!=null) {
				updclause.append(",PICK_STRATEGY = ? "); values.add(fixDBStringForPS(aDBObject.pick_Strategy,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.containerization_Scheme!=null) {
				updclause.append(",CONTAINERIZATION_SCHEME = ? "); values.add(fixDBStringForPS(aDBObject.containerization_Scheme,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.batch_Required!=null) {
				updclause.append(",BATCH_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.batch_Required,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.allow_Over_Picking!=null) {
				updclause.append(",ALLOW_OVER_PICKING = ? "); values.add(fixDBStringForPS(aDBObject.allow_Over_Picking,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.apply_Identification_Label!=null) {
				updclause.append(",APPLY_IDENTIFICATION_LABEL = ? "); values.add(fixDBStringForPS(aDBObject.apply_Identification_Label,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.in_Staging_Task_Type!=null) {
				updclause.append(",IN_STAGING_TASK_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.in_Staging_Task_Type,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.is_Granularity_Variance!=null) {
				updclause.append(",IS_GRANULARITY_VARIANCE = ? "); values.add(fixDBStringForPS(aDBObject.is_Granularity_Variance,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.out_Staging_Task_Type!=null) {
				updclause.append(",OUT_STAGING_TASK_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.out_Staging_Task_Type,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.pick_Into_Container!=null) {
				updclause.append(",PICK_INTO_CONTAINER = ? "); values.add(fixDBStringForPS(aDBObject.pick_Into_Container,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.pick_Into_Inventory_Container!=null) {
				updclause.append(",PICK_INTO_INVENTORY_CONTAINER = ? "); values.add(fixDBStringForPS(aDBObject.pick_Into_Inventory_Container,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.pick_To_Target_Zone!=null) {
				updclause.append(",PICK_TO_TARGET_ZONE = ? "); values.add(fixDBStringForPS(aDBObject.pick_To_Target_Zone,false));
			}
			if(aDBObject.flags.get(35) && aDBObject.source_Task_Order_By!=null) {
				updclause.append(",SOURCE_TASK_ORDER_BY = ? "); values.add(fixDBStringForPS(aDBObject.source_Task_Order_By,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.target_Task_Order_By!=null) {
				updclause.append(",TARGET_TASK_ORDER_BY = ? "); values.add(fixDBStringForPS(aDBObject.target_Task_Order_By,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.productivity_Type_Key!=null) {
				updclause.append(",PRODUCTIVITY_TYPE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.productivity_Type_Key,false));
			}
			// LOCKID is always assigned, so the clause always has at least one entry and the
			// leading comma removed below is always present.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(40) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(42) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(44) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// With only bit 1 set, ",MAX_USERS_ALLOWED = ? ,LOCKID = ? " becomes "update <comment>
		// YFS_TASK_TYPE  set MAX_USERS_ALLOWED = ? ,LOCKID = ?  WHERE  LOCKID = ?  AND
		// TASK_TYPE_KEY= ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("TASK_TYPE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Task_TypeDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// WHERE parameters follow the SET values. With two SET values, the old lockid binds at
			// 3 and the key at 4. Without the lockid check, the key binds at 3.
			int paramIndex = values.size() + 1;
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// Binds the lockid the entity held before this update, so the row matches only if
			 	// no other writer has changed LOCKID since it was read.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.task_Type_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means no row has this key with this lockid. Either case throws YFC0009
			// with the statement text.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new lockid stored only after a one-row success. A failed
			// update leaves both as they were.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Task_TypeDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Fires after the try block, so it is skipped on any failure above.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Task_TypeDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 // The cast throws ClassCastException for another entity type.
		 delete(ctx,(YFS_Task_TypeBase) aDBObject);
	}

    public void delete(YFCDBContext ctx,YFS_Task_TypeBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            // Data-security checks for a delete run only through this overload. Calling the
            // three-argument delete directly skips them.
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Task_TypeBase aDBObject,boolean bDeleteHangoff) {
		// The statement is started before the suppressHistory check, but nothing runs until after
		// it. A refused delete throws YCP0442.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Task_TypeDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// A lockid of -1 deletes by key alone. Any other value also requires LOCKID to match.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("TASK_TYPE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Task_TypeDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// The lockid binds at 1 and the key at 2, or the key binds at 1 when there is no
			// lockid check.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.task_Type_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Any count other than 1 throws YFC0010. Zero happens when the key is missing or the
			// lockid has changed.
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
			endTimer("YFS_Task_TypeDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Reached only when the delete succeeded, because every failure above throws.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Task_TypeDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// Works on a clone of the caller's builder. A null builder stays null.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// A void builder adds no WHERE text, so the statement deletes every row of the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// Uses the same YCP0442 refusal as delete. The check runs after the text is built but
		// before anything is prepared.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Task_TypeDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			// Parameters are bound only when a WHERE clause was added, which matches the
			// placeholders in the text.
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// Returns the affected row count, and zero is a normal result. There is no single-row
			// check and no before or after extension point on this path.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_Task_TypeDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Sets the context only if it is missing, then leaves the deletion to the entity's own delete.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Task_TypeBase obj) throws  YFCDBException {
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

	private static String trim(String s) {
		// Null-preserving, so a SQL NULL stays null on the entity instead of throwing.
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Used by both insert and update, so a void modifyts is written the same way on both
		// paths.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

        /**
         * Defaults to the parameterised query-builder form of the node.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element)  {
          return getWhereClauseNode(ctx,element,true);
        }
}
