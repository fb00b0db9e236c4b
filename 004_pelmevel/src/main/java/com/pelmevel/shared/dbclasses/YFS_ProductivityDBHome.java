/*
 * Maps rows of the YFS_PRODUCTIVITY table to and from YFS_Productivity entities through a single
 * registered home object. Reads turn result-set columns into entity fields by each attribute's
 * flag index, and set a loaded flag for every column filled. Searches turn XML element attributes
 * into parameterized WHERE clauses. Writes follow a fixed order: stamp the housekeeping fields,
 * run the before extension point, run one prepared statement that must touch exactly one row,
 * clear the change flags, and run the after extension point. Update and delete add an
 * optimistic-lock condition on LOCKID unless the entity's lockid is -1.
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
import java.util.Set;

/**
 * Data-access home for the YFS_PRODUCTIVITY table. It maps result-set rows onto YFS_Productivity entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_ProductivityDBHome extends YFCEntityDBHome<YFS_Productivity, YFS_ProductivityBase>{

	  /**
	   * Created when the class loads, before the static block below runs, so that block registers
	   * this instance rather than null.
	   */
	  protected static  YFS_ProductivityDBHome _instance = new YFS_ProductivityDBHome();
      /**
       * Replaces the instance that getInstance returns from now on; the registration made once in
       * the static block is not redone here.
       */
      public  static void setInstance(YFS_ProductivityDBHome val) {
           _instance=val;
   	    }
	  public static YFS_ProductivityDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers the home under the table name once per class load, using whatever instance
		   // exists at that moment.
		   setBaseDBHomeInstance("YFS_PRODUCTIVITY",getInstance());
       }

    /**
     * Returned as is by getSupportedTableTypes, so every caller shares this one array.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_ProductivityDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_ProductivityDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_ProductivityDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_ProductivityDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_ProductivityDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_ProductivityDBHome.AFTER_DB_DELETE";
    /**
     * Null means no default ORDER BY is declared for this table.
     */
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_ProductivityDBHome(){
		  // Loads the serialized attribute map stored next to this class on the classpath;
		  // getAttributeForColumnName and the flag indices used below depend on it.
		  loadAttributes(YFS_ProductivityDBHome.class.getResourceAsStream("YFS_ProductivityAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_PRODUCTIVITY";
   }

  public String getTableName() {
	  return "YFS_PRODUCTIVITY";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     public String[] getPrimaryKeyAttrNames() {
          // A new one-element array is built on each call, so a caller that changes it does not
          // affect later callers.
          String [] keyList=new String[1];
		  keyList[0]="ProductivityKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Productivity";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Productivity.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Productivity";
		 }

            public String getListXMLName( ) {
                return "ProductivityList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows from the current cursor position. The count is tested before
     * rs.next(), so with aMaxRows 2 and five rows available, rows 1 and 2 are read, the third test
     * (2 < 2) fails, and the cursor is left on row 2 without a further advance. With aMaxRows 0
     * nothing is read.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names come from the metadata once, on the first row, and are reused for
			  // every later row of the same result set.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The loop also stops if the list rejects an element and add returns false.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Hands off to the two-argument overload, which builds a fresh entity from the current row.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Productivity)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // A row read from the database is marked as not new, so updateRecursive later routes it
		  // to update instead of insert.
		  YFS_ProductivityBase retVal = (YFS_ProductivityBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // When the context has an auditor, it is attached before the fields are filled, so it
          // observes later changes to this entity.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Productivity)retVal;
    }

    /**
     * Same as the two-argument overload, but reuses column names already read, which getListFromRS
     * passes in to avoid reading metadata on every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_ProductivityBase retVal = (YFS_ProductivityBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Productivity)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the metadata for this one call; use the four-argument overload when filling
		   // many rows from the same result set.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_ProductivityBase retVal=(YFS_ProductivityBase)o;
		// JDBC columns are numbered from 1 while the name list is indexed from 0, hence i-1 when
		// looking up the name of column i.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// Columns with no mapped attribute, such as ones from a join or an expression, are
			// skipped and leave no loaded flag.
			if (attr == null) {
				continue;
			}
			// The flag index is the attribute's slot in the entity's flag sets; the same numbers
			// are used by the flags checks in update and in the housekeeping method, for example
			// 26 for modifyuserid.
			switch (attr.getFlagIndex()) {
				// String columns are trimmed of padding, and a null stays null through trim.
				case 0: retVal.productivity_Key = trim(rs.getString(i)); break;
				case 1: retVal.user_Id = trim(rs.getString(i)); break;
				case 2: retVal.productivity_Type = trim(rs.getString(i)); break;
				case 3: retVal.organization_Code = trim(rs.getString(i)); break;
				// getDouble and getLong return 0 for SQL NULL, so a null numeric column shows up
				// as 0 on the entity.
				case 4: retVal.credited_Mins  = rs.getDouble(i); break;
				case 5: retVal.num_Of_Cases  = rs.getLong(i); break;
				case 6: retVal.num_Of_Items  = rs.getLong(i); break;
				case 7: retVal.num_Of_Pallets  = rs.getLong(i); break;
				case 8: retVal.num_Source_Aisles_Visited  = rs.getLong(i); break;
				case 9: retVal.num_Source_Locations_Visited  = rs.getLong(i); break;
				case 10: retVal.num_Target_Aisles_Visited  = rs.getLong(i); break;
				case 11: retVal.num_Target_Locations_Visited  = rs.getLong(i); break;
				case 12: retVal.num_Of_Tasks  = rs.getLong(i); break;
				case 13: retVal.num_Of_Units  = rs.getLong(i); break;
				case 14: retVal.num_Source_Levels_Visited  = rs.getLong(i); break;
				case 15: retVal.num_Target_Levels_Visited  = rs.getLong(i); break;
				case 16: retVal.horizontal_Distance  = rs.getLong(i); break;
				case 17: retVal.vertical_Distance  = rs.getLong(i); break;
				case 18: retVal.total_Weight  = rs.getDouble(i); break;
				case 19: retVal.earliest_Task_Start_Time_Stamp = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 20: retVal.latest_Task_End_Time_Stamp = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 21: retVal.productivity_Type_Key = trim(rs.getString(i)); break;
				case 29: retVal.item_Classification_Code = trim(rs.getString(i)); break;
				case 22: retVal.lockid  = rs.getLong(i); break;
				case 23: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 24: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 25: retVal.createuserid = trim(rs.getString(i)); break;
				case 26: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 27: retVal.createprogid = trim(rs.getString(i)); break;
				case 28: retVal.modifyprogid = trim(rs.getString(i)); break;
				// A flag index with no case here skips the loaded-flag step below.
				default: continue;
			}
			// Marks the attribute as loaded from the database, only for columns actually read in
			// this result set.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		// Builds one name per column in JDBC order, so position i-1 of the list matches column i
		// of the row.
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Names are upper-cased and interned, so the lookup by column name sees one letter
			// case whatever case the driver reports; a null name stays null.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       public String getWhereClause(YFCElement element,String tableCode) {
		// Returns the readable text form of the parameterized clause built by getWhereClausePS.
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	public String getIntersectingClause(YFCElement element, String tableCode) {
		// Readable text of the OR-joined clause built by getIntersectingClausePS.
		return getIntersectingClausePS(element,tableCode).getReadableWhereClause(true);
	  }

	/**
	 * The table has no extended columns, so this always returns "".
	 */
	public String getExtendedWhereClause(YFCElement element,String tableCode) {
		return "";
      }

	/**
	 * Like getExtendedWhereClause, this always returns "" for this table.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Combines three parts with AND: one condition per attribute present on the element, the
     * OR-joined conditions of an optional Intersect child element, and the advanced clause. For
     * example, an element with a UserID and an Intersect child with an OrganizationCode gives the
     * user condition AND the parenthesized organization condition.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect element whose attributes produce no condition adds nothing, so no
			// dangling AND is written.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// AND is written only when at least one condition from the element itself came
				// before.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The result is wrapped in parentheses only when something was added; otherwise an empty
		// builder is returned, and callers can test it with hasQueryAdded.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Builds the same per-attribute conditions as getWhereClausePS, joined with OR and without the
	 * Intersect and advanced parts, wrapped in parentheses when non-empty.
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
	 * Returns whether any condition has been written so far. Each call receives and returns
	 * notFirst, so the AND or OR joiner is written only between conditions, never before the first
	 * one. Attributes absent from the element add nothing. Date columns go through
	 * addWhereClauseForDates and all other columns through addWhereClauseForNonDateDT, one call
	 * per column in table order.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Productivity_Key","ProductivityKey",element,andOr,"PRODUCTIVITY_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"User_Id","UserID",element,andOr,"USER_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Productivity_Type","ProductivityType",element,andOr,"PRODUCTIVITY_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Credited_Mins","CreditedMins",element,andOr,"CREDITED_MINS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Of_Cases","NumOfCases",element,andOr,"NUM_OF_CASES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Of_Items","NumOfItems",element,andOr,"NUM_OF_ITEMS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Of_Pallets","NumOfPallets",element,andOr,"NUM_OF_PALLETS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Source_Aisles_Visited","NumSourceAislesVisited",element,andOr,"NUM_SOURCE_AISLES_VISITED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Source_Locations_Visited","NumSourceLocationsVisited",element,andOr,"NUM_SOURCE_LOCATIONS_VISITED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Target_Aisles_Visited","NumTargetAislesVisited",element,andOr,"NUM_TARGET_AISLES_VISITED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Target_Locations_Visited","NumTargetLocationsVisited",element,andOr,"NUM_TARGET_LOCATIONS_VISITED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Of_Tasks","NumOfTasks",element,andOr,"NUM_OF_TASKS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Of_Units","NumOfUnits",element,andOr,"NUM_OF_UNITS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Source_Levels_Visited","NumSourceLevelsVisited",element,andOr,"NUM_SOURCE_LEVELS_VISITED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Num_Target_Levels_Visited","NumTargetLevelsVisited",element,andOr,"NUM_TARGET_LEVELS_VISITED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Horizontal_Distance","HorizontalDistance",element,andOr,"HORIZONTAL_DISTANCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Vertical_Distance","VerticalDistance",element,andOr,"VERTICAL_DISTANCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Weight","TotalWeight",element,andOr,"TOTAL_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"EarliestTaskStartTimeStamp",element,andOr,"EARLIEST_TASK_START_TIME_STAMP",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"LatestTaskEndTimeStamp",element,andOr,"LATEST_TASK_END_TIME_STAMP",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Productivity_Type_Key","ProductivityTypeKey",element,andOr,"PRODUCTIVITY_TYPE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification_Code","ItemClassificationCode",element,andOr,"ITEM_CLASSIFICATION_CODE",false,"null",false,notFirst,false,null,false,false);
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
	 * Like getExtendedWhereClausePS, returns an empty builder for this table.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * useQryBldr chooses between a parameterized builder and a plain text WHERE clause. The node
	   * is named by the table name and the table code, both YFS_PRODUCTIVITY here, separated by
	   * two spaces, so the code serves as the alias that the generated conditions use.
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
		 // The context and table name are set the same way on either branch.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * Only the main table contributes to the node, because no joined tables are added here.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 public YFS_Productivity selectWithPK(YFCDBContext ctx,String productivity_Key) throws YFCDBException {
         // Passes forUpd and wait as false, so a plain select runs with no row lock.
         return selectWithPK(ctx,productivity_Key,false,false,(java.util.Set)null);
     }

	  /**
	   * columns limits the select to the given attributes; null, as in the overload above, passes
	   * no column set.
	   */
	  public YFS_Productivity selectWithPK(YFCDBContext ctx,String productivity_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,productivity_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Productivity selectWithPK(YFCDBContext ctx ,String productivity_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_PRODUCTIVITY.PRODUCTIVITY_KEY = ?)" with the key as the single bind
		// value, typed as String.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".PRODUCTIVITY_KEY").append(" = ?");
		// The key goes through fixKeyAttribute before binding; the bind value carries the
		// attribute name ProductivityKey.
		arr[0]=new YFCAttrType("ProductivityKey",fixKeyAttribute(productivity_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Productivity)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 // Casts to the concrete base type, which throws ClassCastException for any other entity
		 // type.
		 insert(ctx,(YFS_ProductivityBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_ProductivityBase aDBObject) throws  YFCDBException {
		// The key is generated only when blank; a caller-supplied key is kept as is.
		processKeyForInsert(ctx, aDBObject);
		// An entity already bound to a context keeps it; only an unbound one takes ctx.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// Runs the insert without generating another key, since processKeyForInsert has already
		// dealt with the key.
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,YFS_ProductivityBase aDBObject) {
		// createts and modifyts are stamped here only together with a new key; with a supplied key
		// they are filled later by setDBDates during preInsert.
		if (isVoid(aDBObject.getProductivity_Key())) {
			aDBObject.setProductivity_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null in every String column with a single space and null timestamps with the
	 * database date, so the insert binds no null for these columns. The numeric columns are
	 * primitives and need no default, and the two task timestamps are left for toDBTimestamp.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_ProductivityBase obj) {
		if (obj.productivity_Key==null) obj.productivity_Key=" ";
		if (obj.user_Id==null) obj.user_Id=" ";
		if (obj.productivity_Type==null) obj.productivity_Type=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.productivity_Type_Key==null) obj.productivity_Type_Key=" ";
		if (obj.item_Classification_Code==null) obj.item_Classification_Code=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YFS_ProductivityBase aDBObject) throws  YFCDBException {
		// Inserts are refused with YCP0440 when suppressHistory reports insert suppression for
		// this context.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults are applied before the before-insert extensions run, so
			// extensions see and may change the final values that are bound below.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ProductivityDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_ProductivityDBHome.insert");
		// The readable log text is built before execution; if it comes back null, it is rebuilt
		// with true in the catch block so the thrown exception still carries the statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Anything other than exactly one inserted row is an error, YFC0011, carrying the
		// statement text.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Clearing the flags after a successful insert means a following update writes only fields
		// changed after this point.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL errors are wrapped with the database type and table code; the finally
			        // block still stops the timer and closes the statement.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_ProductivityDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Runs only after the insert succeeded, since any exception above leaves the method
			// first.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ProductivityDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_ProductivityBase aDBObject) {
		// The order must match the 30 columns and 30 placeholders of
		// getInsertPreparedStatementString; adding a column means changing the column list, the
		// placeholders and this list together.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.productivity_Key, false));
		values.add(fixDBStringForPS(aDBObject.user_Id, false));
		values.add(fixDBStringForPS(aDBObject.productivity_Type, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		// Doubles are rounded to 4 decimal places before binding, in both insert and update.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.credited_Mins,4)));
		values.add(Long.valueOf(aDBObject.num_Of_Cases));
		values.add(Long.valueOf(aDBObject.num_Of_Items));
		values.add(Long.valueOf(aDBObject.num_Of_Pallets));
		values.add(Long.valueOf(aDBObject.num_Source_Aisles_Visited));
		values.add(Long.valueOf(aDBObject.num_Source_Locations_Visited));
		values.add(Long.valueOf(aDBObject.num_Target_Aisles_Visited));
		values.add(Long.valueOf(aDBObject.num_Target_Locations_Visited));
		values.add(Long.valueOf(aDBObject.num_Of_Tasks));
		values.add(Long.valueOf(aDBObject.num_Of_Units));
		values.add(Long.valueOf(aDBObject.num_Source_Levels_Visited));
		values.add(Long.valueOf(aDBObject.num_Target_Levels_Visited));
		values.add(Long.valueOf(aDBObject.horizontal_Distance));
		values.add(Long.valueOf(aDBObject.vertical_Distance));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Weight,4)));
		// Task timestamps go through toDBTimestamp, so a void date is stored as the null-timestamp
		// value.
		values.add(toDBTimestamp(aDBObject.earliest_Task_Start_Time_Stamp));
		values.add(toDBTimestamp(aDBObject.latest_Task_End_Time_Stamp));
		values.add(fixDBStringForPS(aDBObject.productivity_Type_Key, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification_Code, false));
		// lockid is bound as set by setDBHouseKeepingFieldsForInsert, which sets it to 0 before
		// every insert.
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
		// Log text only, never executed: it shows the same columns as the prepared insert, with
		// values written inline.
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(PRODUCTIVITY_KEY,USER_ID,PRODUCTIVITY_TYPE,ORGANIZATION_CODE,CREDITED_MINS,NUM_OF_CASES,NUM_OF_ITEMS,NUM_OF_PALLETS,NUM_SOURCE_AISLES_VISITED,NUM_SOURCE_LOCATIONS_VISITED,NUM_TARGET_AISLES_VISITED,NUM_TARGET_LOCATIONS_VISITED,NUM_OF_TASKS,NUM_OF_UNITS,NUM_SOURCE_LEVELS_VISITED,NUM_TARGET_LEVELS_VISITED,HORIZONTAL_DISTANCE,VERTICAL_DISTANCE,TOTAL_WEIGHT,EARLIEST_TASK_START_TIME_STAMP,LATEST_TASK_END_TIME_STAMP,PRODUCTIVITY_TYPE_KEY,ITEM_CLASSIFICATION_CODE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_ProductivityBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates, including java.sql.Timestamp, are quoted; numbers are written
			// plain.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The same statement text is used by insertNoKeyGen and getPreparedStatementForInsert.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(PRODUCTIVITY_KEY,USER_ID,PRODUCTIVITY_TYPE,ORGANIZATION_CODE,CREDITED_MINS,NUM_OF_CASES,NUM_OF_ITEMS,NUM_OF_PALLETS,NUM_SOURCE_AISLES_VISITED,NUM_SOURCE_LOCATIONS_VISITED,NUM_TARGET_AISLES_VISITED,NUM_TARGET_LOCATIONS_VISITED,NUM_OF_TASKS,NUM_OF_UNITS,NUM_SOURCE_LEVELS_VISITED,NUM_TARGET_LEVELS_VISITED,HORIZONTAL_DISTANCE,VERTICAL_DISTANCE,TOTAL_WEIGHT,EARLIEST_TASK_START_TIME_STAMP,LATEST_TASK_END_TIME_STAMP,PRODUCTIVITY_TYPE_KEY,ITEM_CLASSIFICATION_CODE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_ProductivityBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flags 25 to 28 are createuserid, modifyuserid, createprogid and modifyprogid. A
               // value the caller set and left non-blank is kept; otherwise the context's user or
               // program id is used.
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
		   // Every insert starts the row at lockid 0, whatever value the entity carried.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_ProductivityBase aDBObject) {
		// Housekeeping runs before setDefaults, so user and program ids come from the context
		// before setDefaults turns remaining nulls into blanks.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Gives batch inserts the same key generation, housekeeping and defaults as a single insert,
     * without running extension points or SQL here.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_ProductivityBase aDBObject = (YFS_ProductivityBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_ProductivityBase) entity));
    }

       	/**
       	 * Fills only missing timestamps; values already set by the caller or by
       	 * processKeyForInsert are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_ProductivityBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        public void updateRecursive(YFCDBContext ctx, YFS_ProductivityBase obj) throws  YFCDBException {
		// A re-entrant call for an entity already being saved returns at once, so reference cycles
		// cannot recurse forever.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// The productivity type is saved first, so its key exists and can be copied into this
			// row's foreign key before this row is written.
			if (obj.productivityType != null) {
				obj.productivityType.updateRecursive();
				obj.setProductivity_Type_Key(obj.productivityType.getProductivity_Type_Key());
			}
        		// New records are inserted and existing ones updated, both through the entity
        		// after a context is attached.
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
			// Cleared in finally, so a failed save does not leave the entity marked as in
			// progress.
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_ProductivityBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_ProductivityBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// A null newLockid makes update compute the next lock id from the current one.
		update(ctx,aDBObject,null);
    }

      final void update(YFCDBContext ctx,YFS_ProductivityBase aDBObject,Long newLockid) throws  YFCDBException {
		// Updates are refused with YCP0441 when suppressHistory reports update suppression.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// An entity with no changes causes no SQL and no extension calls.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify fields are stamped before the before-update extensions, so extensions see
	    // them and may override them.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ProductivityDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic-lock condition in the WHERE clause below.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock value is written in the SET list, while the old lockid is compared in
			// the WHERE clause.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each column is written only when its flag is set; reference-typed columns also must
			// not be null, so setting a String field to null leaves the column unchanged. The key
			// and the create columns are never in the SET list.
			if(aDBObject.flags.get(1) && aDBObject.user_Id!=null) {
				updclause.append(",USER_ID = ? "); values.add(fixDBStringForPS(aDBObject.user_Id,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.productivity_Type!=null) {
				updclause.append(",PRODUCTIVITY_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.productivity_Type,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			// Primitive columns depend only on the flag, so an explicitly set 0 is written.
			if(aDBObject.flags.get(4)) {
				updclause.append(",CREDITED_MINS = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.credited_Mins,4)));
			}
			if(aDBObject.flags.get(5)) {
				updclause.append(",NUM_OF_CASES = ? "); values.add(Long.valueOf(aDBObject.num_Of_Cases));
			}
			if(aDBObject.flags.get(6)) {
				updclause.append(",NUM_OF_ITEMS = ? "); values.add(Long.valueOf(aDBObject.num_Of_Items));
			}
			if(aDBObject.flags.get(7)) {
				updclause.append(",NUM_OF_PALLETS = ? "); values.add(Long.valueOf(aDBObject.num_Of_Pallets));
			}
			if(aDBObject.flags.get(8)) {
				updclause.append(",NUM_SOURCE_AISLES_VISITED = ? "); values.add(Long.valueOf(aDBObject.num_Source_Aisles_Visited));
			}
			if(aDBObject.flags.get(9)) {
				updclause.append(",NUM_SOURCE_LOCATIONS_VISITED = ? "); values.add(Long.valueOf(aDBObject.num_Source_Locations_Visited));
			}
			if(aDBObject.flags.get(10)) {
				updclause.append(",NUM_TARGET_AISLES_VISITED = ? "); values.add(Long.valueOf(aDBObject.num_Target_Aisles_Visited));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",NUM_TARGET_LOCATIONS_VISITED = ? "); values.add(Long.valueOf(aDBObject.num_Target_Locations_Visited));
			}
			if(aDBObject.flags.get(12)) {
				updclause.append(",NUM_OF_TASKS = ? "); values.add(Long.valueOf(aDBObject.num_Of_Tasks));
			}
			if(aDBObject.flags.get(13)) {
				updclause.append(",NUM_OF_UNITS = ? "); values.add(Long.valueOf(aDBObject.num_Of_Units));
			}
			if(aDBObject.flags.get(14)) {
				updclause.append(",NUM_SOURCE_LEVELS_VISITED = ? "); values.add(Long.valueOf(aDBObject.num_Source_Levels_Visited));
			}
			if(aDBObject.flags.get(15)) {
				updclause.append(",NUM_TARGET_LEVELS_VISITED = ? "); values.add(Long.valueOf(aDBObject.num_Target_Levels_Visited));
			}
			if(aDBObject.flags.get(16)) {
				updclause.append(",HORIZONTAL_DISTANCE = ? "); values.add(Long.valueOf(aDBObject.horizontal_Distance));
			}
			if(aDBObject.flags.get(17)) {
				updclause.append(",VERTICAL_DISTANCE = ? "); values.add(Long.valueOf(aDBObject.vertical_Distance));
			}
			if(aDBObject.flags.get(18)) {
				updclause.append(",TOTAL_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Weight,4)));
			}
			if(aDBObject.flags.get(19) && aDBObject.earliest_Task_Start_Time_Stamp!=null) {
				updclause.append(",EARLIEST_TASK_START_TIME_STAMP = ? "); values.add(toDBTimestamp(aDBObject.earliest_Task_Start_Time_Stamp));
			}
			if(aDBObject.flags.get(20) && aDBObject.latest_Task_End_Time_Stamp!=null) {
				updclause.append(",LATEST_TASK_END_TIME_STAMP = ? "); values.add(toDBTimestamp(aDBObject.latest_Task_End_Time_Stamp));
			}
			if(aDBObject.flags.get(21) && aDBObject.productivity_Type_Key!=null) {
				updclause.append(",PRODUCTIVITY_TYPE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.productivity_Type_Key,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.item_Classification_Code!=null) {
				updclause.append(",ITEM_CLASSIFICATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification_Code,false));
			}
			// LOCKID is always set, so the SET list is never empty.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(24) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(26) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Removes the leading comma of the first SET item. For example, with only user id and the
		// three modify fields flagged: "update YFS_PRODUCTIVITY set USER_ID = ? ,LOCKID = ?
		// ,MODIFYTS = ? ,MODIFYUSERID = ? ,MODIFYPROGID = ?  WHERE  LOCKID = ?  AND
		// PRODUCTIVITY_KEY= ?".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("PRODUCTIVITY_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_ProductivityDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE placeholders follow the SET values. With five SET values, the old lockid
			// binds at index 6 and the key at index 7, or the key at 6 when the lockid check is
			// off.
			int paramIndex = values.size() + 1;
			// Listeners are told of the new lock id before the statement runs; the entity's own
			// lockid field changes only after success.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.productivity_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is gone or another writer already changed LOCKID, and either
			// raises YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new lock stored only on success, so a failed update leaves
			// the entity ready to retry with its old lockid.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_ProductivityDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// The after-update extensions run only when an update actually ran and succeeded.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ProductivityDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_ProductivityBase) aDBObject);
	}

    /**
     * Runs the beforeDelete data-security hook, then the three-argument delete; calling that
     * overload directly skips this hook.
     */
    public void delete(YFCDBContext ctx,YFS_ProductivityBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_ProductivityBase aDBObject,boolean bDeleteHangoff) {
		// Built as "DELETE ... FROM YFS_PRODUCTIVITY WHERE ", then completed with the optional
		// lock condition and the key condition.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			// Deletes are refused with YCP0442 when suppressHistory reports delete suppression.
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ProductivityDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same optimistic-lock rule as update: -1 skips the LOCKID condition, and any other value
		// must match the stored row.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("PRODUCTIVITY_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_ProductivityDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			// Parameters bind in the order of the text: lockid first when checked, then the key.
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.productivity_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Exactly one row must be deleted; a stale lockid or a missing key raises YFC0010.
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
			endTimer("YFS_ProductivityDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ProductivityDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// The builder is cloned, so the data-security extensions and binding below never change
		// the caller's builder.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With a null or void builder no WHERE text is added, and the statement removes every row
		// of the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// Checked after the statement text is built but before anything runs; it uses the same
		// error code as a single delete.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_ProductivityDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Binds the builder's column values in the order its WHERE text uses them.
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
			endTimer("YFS_ProductivityDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Returns the number of rows deleted; zero is not an error, and no before or after delete
		// extension points run on this path.
		return euRetVal;
	}

    public void deleteRecursive(YFCDBContext ctx,YFS_ProductivityBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // No dependent rows are deleted here before the entity's own delete.
        		 obj.delete();
        }

	/**
	 * No cache is held in this class, so there is nothing to clear.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe: returns null for null and otherwise strips leading and trailing whitespace.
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
         * Defaults to the parameterized builder form of the where clause.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element)  {
          return getWhereClauseNode(ctx,element,true);
        }
}
