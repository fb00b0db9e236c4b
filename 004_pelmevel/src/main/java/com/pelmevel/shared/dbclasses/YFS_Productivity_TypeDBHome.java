/*
 * Moves rows of the YFS_PRODUCTIVITY_TYPE table between JDBC result sets and productivity-type
 * entities, and issues that table's inserts, updates and deletes as prepared statements. Reading
 * goes through getColumns, which fixes the upper-cased column names once. A switch on each
 * attribute's flag index then stores the value and marks it loaded, and the same indices decide
 * which columns an update writes and which audit ids an insert keeps. An insert runs key
 * generation, housekeeping, defaults, the statement and the flag reset in that order, while
 * single-row updates and deletes find the row by key, add a LOCKID match unless lockid is -1, and
 * demand exactly one affected row. Query conditions are built from an XML element's attributes
 * into PLTQueryBuilder objects, and the recursive save and delete walk the ProductivityList
 * children.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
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
 * Data-access home for the YFS_PRODUCTIVITY_TYPE table. It maps result-set rows onto YFS_Productivity_Type entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Productivity_TypeDBHome extends YFCEntityDBHome<YFS_Productivity_Type, YFS_Productivity_TypeBase>{

	  /**
	   * Shared home returned by getInstance. Static initializers run in textual order, so this
	   * field is set before the static block below runs, and the registration there always
	   * receives a non-null instance.
	   */
	  protected static  YFS_Productivity_TypeDBHome _instance = new YFS_Productivity_TypeDBHome();
      /**
       * Replaces the instance that getInstance returns. It does not call setBaseDBHomeInstance
       * again, so the registration made in the static block still holds the instance it received
       * at class initialization.
       */
      public  static void setInstance(YFS_Productivity_TypeDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Productivity_TypeDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers this home under YFS_PRODUCTIVITY_TYPE, the same string that getTableCode
		   // and getTableName return.
		   setBaseDBHomeInstance("YFS_PRODUCTIVITY_TYPE",getInstance());
       }

    /**
     * Lists only the MASTER table type. getSupportedTableTypes returns this array itself rather
     * than a copy, so a caller that writes into it changes what every later caller sees.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Extension-point ids passed to YFCExtensionPointRegistry.invokeExtensions. The BEFORE ids
     * fire before the statement is prepared. The AFTER ids are reached only after a statement
     * succeeds, because any exception leaves the write method before that point.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Productivity_TypeDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Productivity_TypeDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Productivity_TypeDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Productivity_TypeDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Productivity_TypeDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Productivity_TypeDBHome.AFTER_DB_DELETE";
    /**
     * Null, so this home supplies no default ORDER BY text.
     */
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Productivity_TypeDBHome(){
		  // Passes loadAttributes the stream for YFS_Productivity_TypeAttributeMap.ser.
		  // Class.getResourceAsStream resolves that relative name against this class's package and
		  // returns null if the resource is not found.
		  loadAttributes(YFS_Productivity_TypeDBHome.class.getResourceAsStream("YFS_Productivity_TypeAttributeMap.ser"));
	}

  /**
   * The table code and the table name are the same string, so the node name built in
   * getWhereClauseNodeForMainTable repeats it twice.
   */
  public String getTableCode() {
		return "YFS_PRODUCTIVITY_TYPE";
   }

  public String getTableName() {
	  return "YFS_PRODUCTIVITY_TYPE";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a fresh one-element array on each call, naming ProductivityTypeKey as the only key
      * attribute. Update and delete likewise locate the row by PRODUCTIVITY_TYPE_KEY alone.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="ProductivityTypeKey";
		  return keyList;
     }

	protected String[][] getAlternateKeyColumns() {
		// A single alternate key made of two columns, PRODUCTIVITY_TYPE together with
		// ORGANIZATION_CODE.
		return new String[][] { { "PRODUCTIVITY_TYPE", "ORGANIZATION_CODE" } };
	}

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Productivity_Type";
		}

      /**
       * Creates the empty entity that the getObjectFromRS overloads then cast to
       * YFS_Productivity_TypeBase and fill column by column.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Productivity_Type.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "ProductivityType";
		 }

            public String getListXMLName( ) {
                return "ProductivityTypeList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends up to aMaxRows entities, starting from the cursor's current position. The row-limit
     * test is the first operand, so with aMaxRows of 0 or less rs.next() is never called. With
     * aMaxRows 2, the loop reads two rows and then stops at rnum 2 without moving the cursor
     * again. keepGoing is tested after rs.next(), so once add returns false the cursor still
     * advances one more row before the loop ends.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // The metadata is read once, on the first row, and the same name list is reused for
			  // every later row.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument overload. The cast to YFS_Productivity_Type throws
     * ClassCastException if newEntityInstance returns any other type.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Productivity_Type)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Productivity_TypeBase retVal = (YFS_Productivity_TypeBase) newEntityInstance(ctx);
		  // Marks the entity as an existing row, so a later updateRecursive on it issues an UPDATE
		  // rather than an INSERT.
		  retVal.setNewRecord(false);
          // The auditor, when the context has one, is attached before the columns are copied.
          // Those copies are plain field assignments in the four-argument overload, so no setter
          // runs while the row is loaded.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Productivity_Type)retVal;
    }

    /**
     * Does the same as the two-argument overload but takes a name list already built by
     * getColumns. A caller reading many rows, as getListFromRS does, therefore reads the metadata
     * only once.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Productivity_TypeBase retVal = (YFS_Productivity_TypeBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Productivity_Type)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the result-set metadata again on every call. A caller that already holds the
		   // name list can use the four-argument overload instead.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies each column of the current row into the entity. Position i is the 1-based JDBC column
     * index, while colNames is 0-based, hence colNames.get(i-1). colNames must therefore be in the
     * result set's own column order, which is the order getColumns produces.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Productivity_TypeBase retVal=(YFS_Productivity_TypeBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// A column with no matching attribute is skipped and leaves no loaded flag behind.
			if (attr == null) {
				continue;
			}
			// The attribute's flag index picks the field. String columns go through trim, so SQL
			// NULL stays null and the single space that setDefaults writes reads back as an empty
			// string. getLong and getDouble return 0 for SQL NULL, so numeric fields cannot tell
			// NULL from zero. Update and setDBHouseKeepingFieldsForInsert test the same indices,
			// so a column added here must use the same number in both places.
			switch (attr.getFlagIndex()) {
				case 0: retVal.productivity_Type_Key = trim(rs.getString(i)); break;
				case 1: retVal.productivity_Type = trim(rs.getString(i)); break;
				case 2: retVal.organization_Code = trim(rs.getString(i)); break;
				case 3: retVal.max_Idle_Time_Between_Tasks  = rs.getLong(i); break;
				case 4: retVal.is_Allowed_Mins_Per_Case_Appl = trim(rs.getString(i)); break;
				case 5: retVal.allowed_Mins_Per_Case  = rs.getDouble(i); break;
				case 6: retVal.is_Allowed_Mins_Per_Item_Appl = trim(rs.getString(i)); break;
				case 7: retVal.allowed_Mins_Per_Item  = rs.getDouble(i); break;
				case 8: retVal.is_Allowed_Mins_Per_Pallet_Appl = trim(rs.getString(i)); break;
				case 9: retVal.allowed_Mins_Per_Pallet  = rs.getDouble(i); break;
				case 10: retVal.is_Allowed_Mins_Per_Task_Appl = trim(rs.getString(i)); break;
				case 11: retVal.allowed_Mins_Per_Task  = rs.getDouble(i); break;
				case 12: retVal.is_Allowed_Mins_Per_Unit_Appl = trim(rs.getString(i)); break;
				case 13: retVal.allowed_Mins_Per_Unit  = rs.getDouble(i); break;
				case 14: retVal.is_Allowed_Mins_Per_Source_Aisle_Appl = trim(rs.getString(i)); break;
				case 15: retVal.allowed_Mins_Per_Source_Aisle  = rs.getDouble(i); break;
				case 16: retVal.is_Allowed_Mins_Per_Source_Level_Appl = trim(rs.getString(i)); break;
				case 17: retVal.allowed_Mins_Per_Source_Level  = rs.getDouble(i); break;
				case 18: retVal.is_Allowed_Mins_Per_Source_Locn_Appl = trim(rs.getString(i)); break;
				case 19: retVal.allowed_Mins_Per_Source_Locn  = rs.getDouble(i); break;
				case 20: retVal.is_Allowed_Mins_Per_Target_Aisle_Appl = trim(rs.getString(i)); break;
				case 21: retVal.allowed_Mins_Per_Target_Aisle  = rs.getDouble(i); break;
				case 22: retVal.is_Allowed_Mins_Per_Target_Level_Appl = trim(rs.getString(i)); break;
				case 23: retVal.allowed_Mins_Per_Target_Level  = rs.getDouble(i); break;
				case 24: retVal.is_Allowed_Mins_Per_Target_Locn_Appl = trim(rs.getString(i)); break;
				case 25: retVal.allowed_Mins_Per_Target_Locn  = rs.getDouble(i); break;
				case 26: retVal.is_Allowed_Mins_Per_Unit_Weight_Appl = trim(rs.getString(i)); break;
				case 27: retVal.allowed_Mins_Per_Unit_Weight  = rs.getDouble(i); break;
				case 28: retVal.is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl = trim(rs.getString(i)); break;
				case 29: retVal.allowed_Mins_Per_Unit_Vertical_Distance  = rs.getDouble(i); break;
				case 30: retVal.is_Allowed_Mins_Constant_Appl = trim(rs.getString(i)); break;
				case 31: retVal.allowed_Mins_Constant  = rs.getDouble(i); break;
				case 32: retVal.capture_Trip_Level_Metrics = trim(rs.getString(i)); break;
				case 33: retVal.is_Planned_Per_Batch_Appl = trim(rs.getString(i)); break;
				case 34: retVal.planned_Mins_Per_Batch  = rs.getDouble(i); break;
				case 35: retVal.is_Planned_Per_Pallet_Appl = trim(rs.getString(i)); break;
				case 36: retVal.planned_Mins_Per_Pallet  = rs.getDouble(i); break;
				case 37: retVal.is_Planned_Per_Case_Appl = trim(rs.getString(i)); break;
				case 38: retVal.planned_Mins_Per_Case  = rs.getDouble(i); break;
				case 39: retVal.is_Planned_Per_Item_Appl = trim(rs.getString(i)); break;
				case 40: retVal.planned_Mins_Per_Item  = rs.getDouble(i); break;
				case 41: retVal.is_Planned_Per_Unit_Appl = trim(rs.getString(i)); break;
				case 42: retVal.planned_Mins_Per_Unit  = rs.getDouble(i); break;
				case 43: retVal.is_Planned_Per_Unit_Wt_Appl = trim(rs.getString(i)); break;
				case 44: retVal.planned_Mins_Per_Unit_Wt  = rs.getDouble(i); break;
				case 45: retVal.is_Planned_Per_Task_Appl = trim(rs.getString(i)); break;
				case 46: retVal.planned_Mins_Per_Task  = rs.getDouble(i); break;
				case 47: retVal.allowed_Mins_Per_Unit_Horizontal_Distance  = rs.getDouble(i); break;
				case 48: retVal.is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl = trim(rs.getString(i)); break;
				case 49: retVal.description = trim(rs.getString(i)); break;
				case 50: retVal.equipment_Type = trim(rs.getString(i)); break;
				case 51: retVal.lockid  = rs.getLong(i); break;
				case 52: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 53: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 54: retVal.createuserid = trim(rs.getString(i)); break;
				case 55: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 56: retVal.createprogid = trim(rs.getString(i)); break;
				case 57: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index with no case above skips the loadedFlags update, exactly as an unknown
				// column does.
				default: continue;
			}
			// Records the attribute as loaded from the database. This line is reached only after
			// one of the cases above has stored a value.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Builds the column-name list in result-set order, upper-cased and interned. A driver reporting
 * lower- or mixed-case names therefore yields the same keys as one reporting upper case. A null
 * name stays null in its slot, so every later entry still lines up with its 1-based column index.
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
        * Returns the text form of the same AND-joined conditions that getWhereClausePS builds with
        * bind parameters.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Returns the text form of the OR-joined conditions that getIntersectingClausePS builds.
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
	 * Also empty, for the same reason as getExtendedWhereClause.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Joins the conditions from the element's own attributes with AND. An optional Intersect child
     * adds its own OR-joined group, already wrapped in parentheses by getIntersectingClausePS. If
     * ProductivityType and the child's Description and EquipmentType each yield a condition, the
     * result has the shape ( type AND ( description OR equipment ) ), plus whatever
     * addAdvancedWhereClause appends.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// AND is added only when an attribute condition came first, so the clause never
				// starts with a connector.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The outer parentheses are added only when some condition exists. An element with no
		// usable attributes therefore yields an empty builder rather than "()".
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Scans the same attributes as getWhereClausePS but joins them with OR. It has no Intersect
	 * handling and adds no advanced clause, and an empty result again gives an empty builder.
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
	 * Runs one condition builder per column, in the table's column order, and passes notFirst
	 * through every call so each builder knows whether a condition already precedes it. The
	 * returned value tells the caller whether at least one condition was added. Each call names
	 * the Java type, the entity attribute name, the XML attribute name and the column name. Only
	 * the key column passes true as the last argument.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Productivity_Type_Key","ProductivityTypeKey",element,andOr,"PRODUCTIVITY_TYPE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Productivity_Type","ProductivityType",element,andOr,"PRODUCTIVITY_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Max_Idle_Time_Between_Tasks","MaxIdleTimeBetweenTasks",element,andOr,"MAX_IDLE_TIME_BETWEEN_TASKS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Case_Appl","IsAllowedMinsPerCaseAppl",element,andOr,"IS_ALLOWED_MINS_PER_CASE_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Case","AllowedMinsPerCase",element,andOr,"ALLOWED_MINS_PER_CASE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Item_Appl","IsAllowedMinsPerItemAppl",element,andOr,"IS_ALLOWED_MINS_PER_ITEM_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Item","AllowedMinsPerItem",element,andOr,"ALLOWED_MINS_PER_ITEM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Pallet_Appl","IsAllowedMinsPerPalletAppl",element,andOr,"IS_ALLOWED_MINS_PER_PALLET_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Pallet","AllowedMinsPerPallet",element,andOr,"ALLOWED_MINS_PER_PALLET",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Task_Appl","IsAllowedMinsPerTaskAppl",element,andOr,"IS_ALLOWED_MINS_PER_TASK_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Task","AllowedMinsPerTask",element,andOr,"ALLOWED_MINS_PER_TASK",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Unit_Appl","IsAllowedMinsPerUnitAppl",element,andOr,"IS_ALLOWED_MINS_PER_UNIT_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Unit","AllowedMinsPerUnit",element,andOr,"ALLOWED_MINS_PER_UNIT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Source_Aisle_Appl","IsAllowedMinsPerSourceAisleAppl",element,andOr,"IS_ALLOWED_MINS_PER_SOURCE_AISLE_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Source_Aisle","AllowedMinsPerSourceAisle",element,andOr,"ALLOWED_MINS_PER_SOURCE_AISLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Source_Level_Appl","IsAllowedMinsPerSourceLevelAppl",element,andOr,"IS_ALLOWED_MINS_PER_SOURCE_LEVEL_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Source_Level","AllowedMinsPerSourceLevel",element,andOr,"ALLOWED_MINS_PER_SOURCE_LEVEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Source_Locn_Appl","IsAllowedMinsPerSourceLocnAppl",element,andOr,"IS_ALLOWED_MINS_PER_SOURCE_LOCN_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Source_Locn","AllowedMinsPerSourceLocn",element,andOr,"ALLOWED_MINS_PER_SOURCE_LOCN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Target_Aisle_Appl","IsAllowedMinsPerTargetAisleAppl",element,andOr,"IS_ALLOWED_MINS_PER_TARGET_AISLE_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Target_Aisle","AllowedMinsPerTargetAisle",element,andOr,"ALLOWED_MINS_PER_TARGET_AISLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Target_Level_Appl","IsAllowedMinsPerTargetLevelAppl",element,andOr,"IS_ALLOWED_MINS_PER_TARGET_LEVEL_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Target_Level","AllowedMinsPerTargetLevel",element,andOr,"ALLOWED_MINS_PER_TARGET_LEVEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Target_Locn_Appl","IsAllowedMinsPerTargetLocnAppl",element,andOr,"IS_ALLOWED_MINS_PER_TARGET_LOCN_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Target_Locn","AllowedMinsPerTargetLocn",element,andOr,"ALLOWED_MINS_PER_TARGET_LOCN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Unit_Weight_Appl","IsAllowedMinsPerUnitWeightAppl",element,andOr,"IS_ALLOWED_MINS_PER_UNIT_WEIGHT_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Unit_Weight","AllowedMinsPerUnitWeight",element,andOr,"ALLOWED_MINS_PER_UNIT_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl","IsAllowedMinsPerUnitVerticalDistanceAppl",element,andOr,"IS_ALLOWED_MINS_PER_UNIT_VERTICAL_DISTANCE_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Unit_Vertical_Distance","AllowedMinsPerUnitVerticalDistance",element,andOr,"ALLOWED_MINS_PER_UNIT_VERTICAL_DISTANCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Constant_Appl","IsAllowedMinsConstantAppl",element,andOr,"IS_ALLOWED_MINS_CONSTANT_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Constant","AllowedMinsConstant",element,andOr,"ALLOWED_MINS_CONSTANT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Capture_Trip_Level_Metrics","CaptureTripLevelMetrics",element,andOr,"CAPTURE_TRIP_LEVEL_METRICS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Planned_Per_Batch_Appl","IsPlannedPerBatchAppl",element,andOr,"IS_PLANNED_PER_BATCH_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Planned_Mins_Per_Batch","PlannedMinsPerBatch",element,andOr,"PLANNED_MINS_PER_BATCH",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Planned_Per_Pallet_Appl","IsPlannedPerPalletAppl",element,andOr,"IS_PLANNED_PER_PALLET_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Planned_Mins_Per_Pallet","PlannedMinsPerPallet",element,andOr,"PLANNED_MINS_PER_PALLET",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Planned_Per_Case_Appl","IsPlannedPerCaseAppl",element,andOr,"IS_PLANNED_PER_CASE_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Planned_Mins_Per_Case","PlannedMinsPerCase",element,andOr,"PLANNED_MINS_PER_CASE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Planned_Per_Item_Appl","IsPlannedPerItemAppl",element,andOr,"IS_PLANNED_PER_ITEM_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Planned_Mins_Per_Item","PlannedMinsPerItem",element,andOr,"PLANNED_MINS_PER_ITEM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Planned_Per_Unit_Appl","IsPlannedPerUnitAppl",element,andOr,"IS_PLANNED_PER_UNIT_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Planned_Mins_Per_Unit","PlannedMinsPerUnit",element,andOr,"PLANNED_MINS_PER_UNIT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Planned_Per_Unit_Wt_Appl","IsPlannedPerUnitWtAppl",element,andOr,"IS_PLANNED_PER_UNIT_WT_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Planned_Mins_Per_Unit_Wt","PlannedMinsPerUnitWt",element,andOr,"PLANNED_MINS_PER_UNIT_WT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Planned_Per_Task_Appl","IsPlannedPerTaskAppl",element,andOr,"IS_PLANNED_PER_TASK_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Planned_Mins_Per_Task","PlannedMinsPerTask",element,andOr,"PLANNED_MINS_PER_TASK",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Allowed_Mins_Per_Unit_Horizontal_Distance","AllowedMinsPerUnitHorizontalDistance",element,andOr,"ALLOWED_MINS_PER_UNIT_HORIZONTAL_DISTANCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl","IsAllowedMinsPerUnitHorizontalDistanceAppl",element,andOr,"IS_ALLOWED_MINS_PER_UNIT_HORIZONTAL_DISTANCE_APPL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Description","Description",element,andOr,"DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Equipment_Type","EquipmentType",element,andOr,"EQUIPMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// The two timestamp columns use the date-specific builder with YTimestamp as the type
		// name, in place of the non-date builder.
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
	 * Also an empty builder, matching getExtendedWhereClausePS.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Wraps this table's conditions in a query-builder node. With useQryBldr set, the node
	   * carries a parameterized builder copied from getWhereClausePS(element). Otherwise it
	   * carries the readable text from getWhereClause(element). The node name joins table name and
	   * table code with two spaces, giving "YFS_PRODUCTIVITY_TYPE  YFS_PRODUCTIVITY_TYPE".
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
		 // Both branches get the same context and table name after the node is built.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * Returns only the main-table node; no nodes for other tables are added here.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * Casts and delegates to the typed overload. An entity of any other class fails with
	 * ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Productivity_TypeBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Productivity_TypeBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		// A context already on the entity is kept; ctx only fills a missing one.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// The entity performs the write without key generation, relying on the key that
		// processKeyForInsert has just ensured.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Generates a key only when the entity has none, and then sets createts and modifyts from the
	 * database date. When the caller supplied a key, the timestamps are left alone here;
	 * setDBDates and setDefaults fill them later if they are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Productivity_TypeBase aDBObject) {
		if (isVoid(aDBObject.getProductivity_Type_Key())) {
			aDBObject.setProductivity_Type_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces each null String column with a single space and each null timestamp with the
	 * current database date, so the insert writes no null for those columns. Numeric fields are
	 * primitives that already hold 0 and need no default. preInsert runs housekeeping first, so
	 * the audit ids fall back to a space only if they are still null after housekeeping.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Productivity_TypeBase obj) {
		if (obj.productivity_Type_Key==null) obj.productivity_Type_Key=" ";
		if (obj.productivity_Type==null) obj.productivity_Type=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.is_Allowed_Mins_Per_Case_Appl==null) obj.is_Allowed_Mins_Per_Case_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Item_Appl==null) obj.is_Allowed_Mins_Per_Item_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Pallet_Appl==null) obj.is_Allowed_Mins_Per_Pallet_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Task_Appl==null) obj.is_Allowed_Mins_Per_Task_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Unit_Appl==null) obj.is_Allowed_Mins_Per_Unit_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Source_Aisle_Appl==null) obj.is_Allowed_Mins_Per_Source_Aisle_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Source_Level_Appl==null) obj.is_Allowed_Mins_Per_Source_Level_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Source_Locn_Appl==null) obj.is_Allowed_Mins_Per_Source_Locn_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Target_Aisle_Appl==null) obj.is_Allowed_Mins_Per_Target_Aisle_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Target_Level_Appl==null) obj.is_Allowed_Mins_Per_Target_Level_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Target_Locn_Appl==null) obj.is_Allowed_Mins_Per_Target_Locn_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Unit_Weight_Appl==null) obj.is_Allowed_Mins_Per_Unit_Weight_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl==null) obj.is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl=" ";
		if (obj.is_Allowed_Mins_Constant_Appl==null) obj.is_Allowed_Mins_Constant_Appl=" ";
		if (obj.capture_Trip_Level_Metrics==null) obj.capture_Trip_Level_Metrics=" ";
		if (obj.is_Planned_Per_Batch_Appl==null) obj.is_Planned_Per_Batch_Appl=" ";
		if (obj.is_Planned_Per_Pallet_Appl==null) obj.is_Planned_Per_Pallet_Appl=" ";
		if (obj.is_Planned_Per_Case_Appl==null) obj.is_Planned_Per_Case_Appl=" ";
		if (obj.is_Planned_Per_Item_Appl==null) obj.is_Planned_Per_Item_Appl=" ";
		if (obj.is_Planned_Per_Unit_Appl==null) obj.is_Planned_Per_Unit_Appl=" ";
		if (obj.is_Planned_Per_Unit_Wt_Appl==null) obj.is_Planned_Per_Unit_Wt_Appl=" ";
		if (obj.is_Planned_Per_Task_Appl==null) obj.is_Planned_Per_Task_Appl=" ";
		if (obj.is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl==null) obj.is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl=" ";
		if (obj.description==null) obj.description=" ";
		if (obj.equipment_Type==null) obj.equipment_Type=" ";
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
	 * Writes one row using the key already on the entity. When suppressHistory reports "insert",
	 * the method throws YCP0440 before anything else runs. Housekeeping and defaults are applied
	 * before the BEFORE_DB_INSERT extensions, so the extensions see the final values and can still
	 * change them before getInsertValues reads the entity.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Productivity_TypeBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Productivity_TypeDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Productivity_TypeDBHome.insert");
		// The statement text for error reports is built up front with false. If that returns null,
		// the SQLException handler builds it again with true.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// Exactly one row must be inserted; any other count raises YFC0011 carrying the statement
		// text. That YFCException is not an SQLException, so it passes the catch below, while the
		// finally block still ends the timer and closes the statement.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are reset and postInsert runs only after a successful execute.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // Converts the SQL error using the database type and table code, and attaches
			        // the logged statement text.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_Productivity_TypeDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when the try block completed, so AFTER_DB_INSERT extensions never run
			// for a failed insert.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Productivity_TypeDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Productivity_TypeBase aDBObject) {
		// This list also feeds getSQLLogForInsertNoKeyGen, so adding or moving a column means
		// changing the column lists of both statements together with this method. Strings go
		// through fixDBStringForPS, longs are boxed, doubles pass through YFCDoubleUtils.roundOff
		// with 4, and timestamps go through toDBTimestamp.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.productivity_Type_Key, false));
		values.add(fixDBStringForPS(aDBObject.productivity_Type, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(Long.valueOf(aDBObject.max_Idle_Time_Between_Tasks));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Case_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Case,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Item_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Item,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Pallet_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Pallet,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Task_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Task,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Unit_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Unit,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Source_Aisle_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Source_Aisle,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Source_Level_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Source_Level,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Source_Locn_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Source_Locn,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Target_Aisle_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Target_Aisle,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Target_Level_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Target_Level,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Target_Locn_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Target_Locn,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Unit_Weight_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Unit_Weight,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Unit_Vertical_Distance,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Constant_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Constant,4)));
		values.add(fixDBStringForPS(aDBObject.capture_Trip_Level_Metrics, false));
		values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Batch_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Batch,4)));
		values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Pallet_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Pallet,4)));
		values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Case_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Case,4)));
		values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Item_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Item,4)));
		values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Unit_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Unit,4)));
		values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Unit_Wt_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Unit_Wt,4)));
		values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Task_Appl, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Task,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Unit_Horizontal_Distance,4)));
		values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl, false));
		values.add(fixDBStringForPS(aDBObject.description, false));
		values.add(fixDBStringForPS(aDBObject.equipment_Type, false));
		// On the insert path, lockid holds the 0 that setDBHouseKeepingFieldsForInsert assigned in
		// preInsert.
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
	 * Builds readable text of the insert for logs and error reports; this text is not executed.
	 * Values come from getInsertValues, separated by commas. Each String or java.util.Date,
	 * java.sql.Timestamp included, is wrapped in single quotes, and every other value is written
	 * with String.valueOf. A String K1 appears as 'K1' and a Long 5 as 5.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(PRODUCTIVITY_TYPE_KEY,PRODUCTIVITY_TYPE,ORGANIZATION_CODE,MAX_IDLE_TIME_BETWEEN_TASKS,IS_ALLOWED_MINS_PER_CASE_APPL,ALLOWED_MINS_PER_CASE,IS_ALLOWED_MINS_PER_ITEM_APPL,ALLOWED_MINS_PER_ITEM,IS_ALLOWED_MINS_PER_PALLET_APPL,ALLOWED_MINS_PER_PALLET,IS_ALLOWED_MINS_PER_TASK_APPL,ALLOWED_MINS_PER_TASK,IS_ALLOWED_MINS_PER_UNIT_APPL,ALLOWED_MINS_PER_UNIT,IS_ALLOWED_MINS_PER_SOURCE_AISLE_APPL,ALLOWED_MINS_PER_SOURCE_AISLE,IS_ALLOWED_MINS_PER_SOURCE_LEVEL_APPL,ALLOWED_MINS_PER_SOURCE_LEVEL,IS_ALLOWED_MINS_PER_SOURCE_LOCN_APPL,ALLOWED_MINS_PER_SOURCE_LOCN,IS_ALLOWED_MINS_PER_TARGET_AISLE_APPL,ALLOWED_MINS_PER_TARGET_AISLE,IS_ALLOWED_MINS_PER_TARGET_LEVEL_APPL,ALLOWED_MINS_PER_TARGET_LEVEL,IS_ALLOWED_MINS_PER_TARGET_LOCN_APPL,ALLOWED_MINS_PER_TARGET_LOCN,IS_ALLOWED_MINS_PER_UNIT_WEIGHT_APPL,ALLOWED_MINS_PER_UNIT_WEIGHT,IS_ALLOWED_MINS_PER_UNIT_VERTICAL_DISTANCE_APPL,ALLOWED_MINS_PER_UNIT_VERTICAL_DISTANCE,IS_ALLOWED_MINS_CONSTANT_APPL,ALLOWED_MINS_CONSTANT,CAPTURE_TRIP_LEVEL_METRICS,IS_PLANNED_PER_BATCH_APPL,PLANNED_MINS_PER_BATCH,IS_PLANNED_PER_PALLET_APPL,PLANNED_MINS_PER_PALLET,IS_PLANNED_PER_CASE_APPL,PLANNED_MINS_PER_CASE,IS_PLANNED_PER_ITEM_APPL,PLANNED_MINS_PER_ITEM,IS_PLANNED_PER_UNIT_APPL,PLANNED_MINS_PER_UNIT,IS_PLANNED_PER_UNIT_WT_APPL,PLANNED_MINS_PER_UNIT_WT,IS_PLANNED_PER_TASK_APPL,PLANNED_MINS_PER_TASK,ALLOWED_MINS_PER_UNIT_HORIZONTAL_DISTANCE,IS_ALLOWED_MINS_PER_UNIT_HORIZONTAL_DISTANCE_APPL,DESCRIPTION,EQUIPMENT_TYPE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Productivity_TypeBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * One placeholder for each listed column, bound later in the order getInsertValues produces.
	 * getSQLComment is placed right after INSERT.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(PRODUCTIVITY_TYPE_KEY,PRODUCTIVITY_TYPE,ORGANIZATION_CODE,MAX_IDLE_TIME_BETWEEN_TASKS,IS_ALLOWED_MINS_PER_CASE_APPL,ALLOWED_MINS_PER_CASE,IS_ALLOWED_MINS_PER_ITEM_APPL,ALLOWED_MINS_PER_ITEM,IS_ALLOWED_MINS_PER_PALLET_APPL,ALLOWED_MINS_PER_PALLET,IS_ALLOWED_MINS_PER_TASK_APPL,ALLOWED_MINS_PER_TASK,IS_ALLOWED_MINS_PER_UNIT_APPL,ALLOWED_MINS_PER_UNIT,IS_ALLOWED_MINS_PER_SOURCE_AISLE_APPL,ALLOWED_MINS_PER_SOURCE_AISLE,IS_ALLOWED_MINS_PER_SOURCE_LEVEL_APPL,ALLOWED_MINS_PER_SOURCE_LEVEL,IS_ALLOWED_MINS_PER_SOURCE_LOCN_APPL,ALLOWED_MINS_PER_SOURCE_LOCN,IS_ALLOWED_MINS_PER_TARGET_AISLE_APPL,ALLOWED_MINS_PER_TARGET_AISLE,IS_ALLOWED_MINS_PER_TARGET_LEVEL_APPL,ALLOWED_MINS_PER_TARGET_LEVEL,IS_ALLOWED_MINS_PER_TARGET_LOCN_APPL,ALLOWED_MINS_PER_TARGET_LOCN,IS_ALLOWED_MINS_PER_UNIT_WEIGHT_APPL,ALLOWED_MINS_PER_UNIT_WEIGHT,IS_ALLOWED_MINS_PER_UNIT_VERTICAL_DISTANCE_APPL,ALLOWED_MINS_PER_UNIT_VERTICAL_DISTANCE,IS_ALLOWED_MINS_CONSTANT_APPL,ALLOWED_MINS_CONSTANT,CAPTURE_TRIP_LEVEL_METRICS,IS_PLANNED_PER_BATCH_APPL,PLANNED_MINS_PER_BATCH,IS_PLANNED_PER_PALLET_APPL,PLANNED_MINS_PER_PALLET,IS_PLANNED_PER_CASE_APPL,PLANNED_MINS_PER_CASE,IS_PLANNED_PER_ITEM_APPL,PLANNED_MINS_PER_ITEM,IS_PLANNED_PER_UNIT_APPL,PLANNED_MINS_PER_UNIT,IS_PLANNED_PER_UNIT_WT_APPL,PLANNED_MINS_PER_UNIT_WT,IS_PLANNED_PER_TASK_APPL,PLANNED_MINS_PER_TASK,ALLOWED_MINS_PER_UNIT_HORIZONTAL_DISTANCE,IS_ALLOWED_MINS_PER_UNIT_HORIZONTAL_DISTANCE_APPL,DESCRIPTION,EQUIPMENT_TYPE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same insert statement. The statement is returned unclosed, so the caller must
	 * close it.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills the audit fields for an insert. Null create and modify timestamps get the database
     * date. Each user and program id is overwritten from the context unless its flag bit is on and
     * its value is non-void, so an id the caller explicitly set to a non-blank value survives.
     * Bits 54 to 57 are the same indices that getObjectFromRS uses for these four fields.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Productivity_TypeBase aDBObject) {
		   setDBDates(ctx, aDBObject);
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
		   // Every insert starts the row at lock id 0, whatever value the entity held.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_Productivity_TypeBase aDBObject) {
		// Housekeeping runs before setDefaults, so ids and dates from the context win over the
		// single-space and date defaults.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch path: performs the same key generation and preparation as insert, but there is no
     * suppressHistory check and no extension point is invoked here.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Productivity_TypeBase aDBObject = (YFS_Productivity_TypeBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// Binds the getInsertValues list to the statement in order, passing null as the context.
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Productivity_TypeBase) entity));
    }

       	/**
       	 * Fills only null timestamps, so a caller-supplied createts or modifyts is kept on insert.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Productivity_TypeBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves this entity and then its loaded children. updateInProgress makes a second entry
         * for the same object return at once, which ends the recursion if a child leads back to
         * this object. The finally block clears the flag even when a save throws. A new record is
         * inserted and any other record is updated.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Productivity_TypeBase obj) throws  YFCDBException {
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
			// Children are visited only when ProductivityList is non-null. Each child first
			// receives this entity's key, set after the save so that a key generated by the insert
			// reaches it, and is then saved recursively.
			if(obj.ProductivityList != null)
			{
				Iterator i = obj.ProductivityList.iterator();
				while(i.hasNext()) {
					YFS_Productivity cobj = (YFS_Productivity) i.next();
					cobj.setProductivity_Type_Key(obj.getProductivity_Type_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    /**
     * Casts and delegates to the typed overload; any other entity class fails with
     * ClassCastException.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Productivity_TypeBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Productivity_TypeBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// Passing null as newLockid makes the next lock value come from getNextLockId.
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only the changed columns of one row. When suppressHistory reports "update", the
       * method throws YCP0441. When the entity is null or hasChanged is false, nothing happens: no
       * SQL runs and no extension fires. The modify fields are set before the BEFORE_DB_UPDATE
       * extensions so that those extensions see them.
       */
      final void update(YFCDBContext ctx,YFS_Productivity_TypeBase aDBObject,Long newLockid) throws  YFCDBException {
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
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Productivity_TypeDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic check; any other value must still equal the
			// row's LOCKID for the update to count.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock value is chosen here, but the entity keeps its old lockid until the
			// update succeeds, because that old value is bound into the WHERE clause below.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A column appears in SET only when its flag bit is on, and String columns also need a
			// non-null value; long and double fields cannot be null. The key column at index 0 and
			// the create fields at indices 52, 54 and 56 are never updated here.
			if(aDBObject.flags.get(1) && aDBObject.productivity_Type!=null) {
				updclause.append(",PRODUCTIVITY_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.productivity_Type,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(3)) {
				updclause.append(",MAX_IDLE_TIME_BETWEEN_TASKS = ? "); values.add(Long.valueOf(aDBObject.max_Idle_Time_Between_Tasks));
			}
			if(aDBObject.flags.get(4) && aDBObject.is_Allowed_Mins_Per_Case_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_CASE_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Case_Appl,false));
			}
			if(aDBObject.flags.get(5)) {
				updclause.append(",ALLOWED_MINS_PER_CASE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Case,4)));
			}
			if(aDBObject.flags.get(6) && aDBObject.is_Allowed_Mins_Per_Item_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_ITEM_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Item_Appl,false));
			}
			if(aDBObject.flags.get(7)) {
				updclause.append(",ALLOWED_MINS_PER_ITEM = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Item,4)));
			}
			if(aDBObject.flags.get(8) && aDBObject.is_Allowed_Mins_Per_Pallet_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_PALLET_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Pallet_Appl,false));
			}
			if(aDBObject.flags.get(9)) {
				updclause.append(",ALLOWED_MINS_PER_PALLET = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Pallet,4)));
			}
			if(aDBObject.flags.get(10) && aDBObject.is_Allowed_Mins_Per_Task_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_TASK_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Task_Appl,false));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",ALLOWED_MINS_PER_TASK = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Task,4)));
			}
			if(aDBObject.flags.get(12) && aDBObject.is_Allowed_Mins_Per_Unit_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_UNIT_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Unit_Appl,false));
			}
			if(aDBObject.flags.get(13)) {
				updclause.append(",ALLOWED_MINS_PER_UNIT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Unit,4)));
			}
			if(aDBObject.flags.get(14) && aDBObject.is_Allowed_Mins_Per_Source_Aisle_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_SOURCE_AISLE_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Source_Aisle_Appl,false));
			}
			if(aDBObject.flags.get(15)) {
				updclause.append(",ALLOWED_MINS_PER_SOURCE_AISLE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Source_Aisle,4)));
			}
			if(aDBObject.flags.get(16) && aDBObject.is_Allowed_Mins_Per_Source_Level_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_SOURCE_LEVEL_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Source_Level_Appl,false));
			}
			if(aDBObject.flags.get(17)) {
				updclause.append(",ALLOWED_MINS_PER_SOURCE_LEVEL = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Source_Level,4)));
			}
			if(aDBObject.flags.get(18) && aDBObject.is_Allowed_Mins_Per_Source_Locn_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_SOURCE_LOCN_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Source_Locn_Appl,false));
			}
			if(aDBObject.flags.get(19)) {
				updclause.append(",ALLOWED_MINS_PER_SOURCE_LOCN = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Source_Locn,4)));
			}
			if(aDBObject.flags.get(20) && aDBObject.is_Allowed_Mins_Per_Target_Aisle_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_TARGET_AISLE_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Target_Aisle_Appl,false));
			}
			if(aDBObject.flags.get(21)) {
				updclause.append(",ALLOWED_MINS_PER_TARGET_AISLE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Target_Aisle,4)));
			}
			if(aDBObject.flags.get(22) && aDBObject.is_Allowed_Mins_Per_Target_Level_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_TARGET_LEVEL_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Target_Level_Appl,false));
			}
			if(aDBObject.flags.get(23)) {
				updclause.append(",ALLOWED_MINS_PER_TARGET_LEVEL = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Target_Level,4)));
			}
			if(aDBObject.flags.get(24) && aDBObject.is_Allowed_Mins_Per_Target_Locn_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_TARGET_LOCN_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Target_Locn_Appl,false));
			}
			if(aDBObject.flags.get(25)) {
				updclause.append(",ALLOWED_MINS_PER_TARGET_LOCN = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Target_Locn,4)));
			}
			if(aDBObject.flags.get(26) && aDBObject.is_Allowed_Mins_Per_Unit_Weight_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_UNIT_WEIGHT_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Unit_Weight_Appl,false));
			}
			if(aDBObject.flags.get(27)) {
				updclause.append(",ALLOWED_MINS_PER_UNIT_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Unit_Weight,4)));
			}
			if(aDBObject.flags.get(28) && aDBObject.is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_UNIT_VERTICAL_DISTANCE_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl,false));
			}
			if(aDBObject.flags.get(29)) {
				updclause.append(",ALLOWED_MINS_PER_UNIT_VERTICAL_DISTANCE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Unit_Vertical_Distance,4)));
			}
			if(aDBObject.flags.get(30) && aDBObject.is_Allowed_Mins_Constant_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_CONSTANT_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Constant_Appl,false));
			}
			if(aDBObject.flags.get(31)) {
				updclause.append(",ALLOWED_MINS_CONSTANT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Constant,4)));
			}
			if(aDBObject.flags.get(32) && aDBObject.capture_Trip_Level_Metrics!=null) {
				updclause.append(",CAPTURE_TRIP_LEVEL_METRICS = ? "); values.add(fixDBStringForPS(aDBObject.capture_Trip_Level_Metrics,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.is_Planned_Per_Batch_Appl!=null) {
				updclause.append(",IS_PLANNED_PER_BATCH_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Batch_Appl,false));
			}
			if(aDBObject.flags.get(34)) {
				updclause.append(",PLANNED_MINS_PER_BATCH = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Batch,4)));
			}
			if(aDBObject.flags.get(35) && aDBObject.is_Planned_Per_Pallet_Appl!=null) {
				updclause.append(",IS_PLANNED_PER_PALLET_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Pallet_Appl,false));
			}
			if(aDBObject.flags.get(36)) {
				updclause.append(",PLANNED_MINS_PER_PALLET = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Pallet,4)));
			}
			if(aDBObject.flags.get(37) && aDBObject.is_Planned_Per_Case_Appl!=null) {
				updclause.append(",IS_PLANNED_PER_CASE_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Case_Appl,false));
			}
			if(aDBObject.flags.get(38)) {
				updclause.append(",PLANNED_MINS_PER_CASE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Case,4)));
			}
			if(aDBObject.flags.get(39) && aDBObject.is_Planned_Per_Item_Appl!=null) {
				updclause.append(",IS_PLANNED_PER_ITEM_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Item_Appl,false));
			}
			if(aDBObject.flags.get(40)) {
				updclause.append(",PLANNED_MINS_PER_ITEM = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Item,4)));
			}
			if(aDBObject.flags.get(41) && aDBObject.is_Planned_Per_Unit_Appl!=null) {
				updclause.append(",IS_PLANNED_PER_UNIT_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Unit_Appl,false));
			}
			if(aDBObject.flags.get(42)) {
				updclause.append(",PLANNED_MINS_PER_UNIT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Unit,4)));
			}
			if(aDBObject.flags.get(43) && aDBObject.is_Planned_Per_Unit_Wt_Appl!=null) {
				updclause.append(",IS_PLANNED_PER_UNIT_WT_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Unit_Wt_Appl,false));
			}
			if(aDBObject.flags.get(44)) {
				updclause.append(",PLANNED_MINS_PER_UNIT_WT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Unit_Wt,4)));
			}
			if(aDBObject.flags.get(45) && aDBObject.is_Planned_Per_Task_Appl!=null) {
				updclause.append(",IS_PLANNED_PER_TASK_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Planned_Per_Task_Appl,false));
			}
			if(aDBObject.flags.get(46)) {
				updclause.append(",PLANNED_MINS_PER_TASK = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.planned_Mins_Per_Task,4)));
			}
			if(aDBObject.flags.get(47)) {
				updclause.append(",ALLOWED_MINS_PER_UNIT_HORIZONTAL_DISTANCE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.allowed_Mins_Per_Unit_Horizontal_Distance,4)));
			}
			if(aDBObject.flags.get(48) && aDBObject.is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl!=null) {
				updclause.append(",IS_ALLOWED_MINS_PER_UNIT_HORIZONTAL_DISTANCE_APPL = ? "); values.add(fixDBStringForPS(aDBObject.is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl,false));
			}
			if(aDBObject.flags.get(49) && aDBObject.description!=null) {
				updclause.append(",DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.description,false));
			}
			if(aDBObject.flags.get(50) && aDBObject.equipment_Type!=null) {
				updclause.append(",EQUIPMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.equipment_Type,false));
			}
			// LOCKID is always part of SET, so updclause is never empty and the deleteCharAt(0)
			// below always removes a comma.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// modifyts, modifyuserid and modifyprogid were assigned above, but each is written
			// only if its flag bit, 53, 55 or 57, is on.
			if(aDBObject.flags.get(53) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(55) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(57) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Drops the comma in front of the first assignment, so ",DESCRIPTION = ? ,LOCKID = ? "
		// becomes "DESCRIPTION = ? ,LOCKID = ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		// Example with only description changed and lockid 4: "update … YFS_PRODUCTIVITY_TYPE  set
		// DESCRIPTION = ? ,LOCKID = ? … WHERE  LOCKID = ?  AND PRODUCTIVITY_TYPE_KEY= ? ". It is
		// bound as the description, the new lock, 4 and then the key, with any flagged modify
		// columns between LOCKID and WHERE.
		updclause.append("PRODUCTIVITY_TYPE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Productivity_TypeDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The SET values occupy parameters 1 to values.size(). The old lockid, when checked,
			// and then the key follow in that order, matching the WHERE text.
			int paramIndex = values.size() + 1;
			// fireLockIdChange receives the new lock value before the statement executes.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.productivity_Type_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key was not found or, with the check on, LOCKID no longer
			// matched. Both cases raise YFC0009 with the statement text.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new lock is stored only after success; this method assigns
			// lockid nowhere else.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Productivity_TypeDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Still inside the hasChanged branch, so AFTER_DB_UPDATE fires only for an update that
			// was executed.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Productivity_TypeDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Casts and delegates to the typed overload; any other entity class fails with
     * ClassCastException.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Productivity_TypeBase) aDBObject);
	}

    /**
     * Fills a missing context and runs the beforeDelete data-security extensions unless extensions
     * are disabled, then deletes with bDeleteHangoff set to true.
     */
    public void delete(YFCDBContext ctx,YFS_Productivity_TypeBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Productivity_TypeBase aDBObject,boolean bDeleteHangoff) {
		// The statement text is started before the suppressHistory check. YCP0442 is thrown before
		// any extension runs or any SQL is prepared.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Productivity_TypeDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Follows the same optimistic rule as update. A lockid of -1 deletes by key alone;
		// otherwise LOCKID must match and is bound as parameter 1, ahead of the key.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("PRODUCTIVITY_TYPE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Productivity_TypeDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.productivity_Type_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than one raises YFC0010. deleteRecursive recognizes this code and
			// ignores it for child rows.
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
			endTimer("YFS_Productivity_TypeDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Productivity_TypeDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row that matches the builder and returns the JDBC update count. There is no
	 * one-row check and no BEFORE or AFTER delete extension point; only the beforeDeleteWithWhere
	 * data-security extension runs. The builder is cloned first, so that extension and the
	 * statement both work on the clone. A null or void builder yields no WHERE clause, so the
	 * statement applies to every row of the table.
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
		// suppressHistory is checked after the text is built, and it raises the same YCP0442 code
		// as a single-row delete.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Productivity_TypeDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Bind values come from getColumnValues of the same builder that produced the
				// WHERE text.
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
			endTimer("YFS_Productivity_TypeDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes the children before the parent. Each child from getProductivityList inherits the
     * parent's validateDeleteCascade setting and is deleted recursively. A YFC0010 from a child is
     * ignored, while any other exception stops the whole delete before the parent is touched.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Productivity_TypeBase obj) throws  YFCDBException {
		Iterator iProductivity = obj.getProductivityList().iterator();
		while (iProductivity.hasNext()) {
			YFS_Productivity cobj = (YFS_Productivity) iProductivity.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     // The parent row is deleted last, after a missing context is filled.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * Has an empty body, so a reset request does nothing for this table.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe String.trim, which removes leading and trailing characters up to the space
	 * character; "  AB " becomes "AB".
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Converts by millisecond value, so a YTimestamp or any other java.util.Date is accepted
		// and keeps its instant.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
