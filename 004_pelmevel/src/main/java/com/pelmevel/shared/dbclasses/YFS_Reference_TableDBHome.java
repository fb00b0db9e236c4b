/*
 * Maps rows of YFS_REFERENCE_TABLE onto YFS_Reference_Table entities and writes entity changes
 * back through prepared SQL. Reads pass through getListFromRS and the getObjectFromRS overloads,
 * which turn each column name into an attribute flag index, fill the matching entity field and set
 * the matching loadedFlags bit. Filters are built from a YFCElement into PLTQueryBuilder objects:
 * attributes are joined with AND, and an Intersect child is joined with OR. Writes run in a fixed
 * order: a history check, housekeeping fields and defaults, before-extensions, then the SQL with a
 * row-count check, then after-extensions. Update and delete guard against concurrent change with
 * LOCKID unless the entity's lockid is -1. The flag indexes 0 to 43 are shared between the read
 * switch, the update SET clause and the insert housekeeping, so all three must change together.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.BatchHelper;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dblayer.SCIndexedEntityListImpl;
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
 * Data-access home for the YFS_REFERENCE_TABLE table. It maps result-set rows onto YFS_Reference_Table entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Reference_TableDBHome extends YFCEntityDBHome<YFS_Reference_Table, YFS_Reference_TableBase>{

	  /**
	   * The one instance used by getInstance. Java runs static initializers in text order, so this
	   * field is set before the static block below reads it; moving that block above this line
	   * would register null.
	   */
	  protected static  YFS_Reference_TableDBHome _instance = new YFS_Reference_TableDBHome();
      /**
       * Replaces only what getInstance returns from now on. The static block registered whatever
       * instance existed at class initialization, and this setter does not touch that
       * registration.
       */
      public  static void setInstance(YFS_Reference_TableDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Reference_TableDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once, when the class is initialized, and registers this home under the table
		   // code YFS_REFERENCE_TABLE.
		   setBaseDBHomeInstance("YFS_REFERENCE_TABLE",getInstance());
       }

    /**
     * Only one table type, MASTER, is listed. getSupportedTableTypes returns this same array
     * object, so a caller that writes into it changes what every later caller sees.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Extension point ids. The BEFORE ids are invoked ahead of the SQL. The AFTER ids are invoked
     * only after the statement has run and its row count has passed the check, and neither kind is
     * invoked when DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Reference_TableDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Reference_TableDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Reference_TableDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Reference_TableDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Reference_TableDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Reference_TableDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Protected so that a subclass can be created and installed through setInstance. The
	 * serialized attribute map is read from the package of this class as a class-path resource.
	 */
	protected YFS_Reference_TableDBHome(){
		  loadAttributes(YFS_Reference_TableDBHome.class.getResourceAsStream("YFS_Reference_TableAttributeMap.ser"));
	}

  /**
   * Code and name are the same text, so the alias built in getWhereClauseNodeForMainTable repeats
   * the table name.
   */
  public String getTableCode() {
		return "YFS_REFERENCE_TABLE";
   }

  public String getTableName() {
	  return "YFS_REFERENCE_TABLE";
  }

  /**
   * The key is not randomized. Keys come from getKey in processKeyForInsert, and only when the
   * entity has none.
   */
  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a fresh array on each call, so a caller may change it freely. Its single entry
      * matches the REFERENCE_TABLE_KEY column used in the WHERE clause of update and delete.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="ReferenceTableKey";
		  return keyList;
     }

          /**
           * The entity is not configured for the timestamp behaviour that the base class controls
           * through this flag.
           */
          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Reference_Table";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Reference_Table.newInstance(ctx);
      }

         /**
          * ReferenceTable is the XML element name reported for a single entity, and
          * ReferenceTableList the name for a list of them.
          */
         public String getXMLName( ) {
             return "ReferenceTable";
		 }

            public String getListXMLName( ) {
                return "ReferenceTableList";
	        }

          /**
           * Entities of this home are not history records.
           */
          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows. Example: with aMaxRows 2, the test rnum++ < aMaxRows compares
     * 0, then 1, then 2, so two rows are read and the third comparison stops the loop before
     * rs.next() moves the cursor again. With aMaxRows 0 or below, no row is read.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // keepGoing is tested after rs.next(). If List.add returned false, the cursor still
              // advances once more before the loop ends.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Metadata is read once, on the first row, and the column list is reused for every
			  // later row.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * The forUpdate argument does not change the result. The row is read exactly as in the
     * two-argument overload.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Reference_Table)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * The entity is marked not new, so updateRecursive later calls update on it rather than
     * insert. The auditor is attached before the fields are filled, but they are filled by direct
     * field assignment, which calls no listener, so loading records no changes.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Reference_TableBase retVal = (YFS_Reference_TableBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Reference_Table)retVal;
    }

    /**
     * Same as the two-argument overload, but takes a precomputed column list. getListFromRS uses
     * it so the result-set metadata is not read again for each row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Reference_TableBase retVal = (YFS_Reference_TableBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Reference_Table)retVal;
    }

    /**
     * Reads the column names from the metadata on every call. Prefer the overload that takes
     * colNames when reading many rows.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * colNames must be in result-set order: JDBC column i, counted from 1, is found at list index
     * i-1. Columns with no matching attribute are skipped. String values are trimmed and a SQL
     * NULL stays null.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Reference_TableBase retVal=(YFS_Reference_TableBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The flag index picks the field. Example: an attribute with flag index 6 puts the
			// column's string into field_Value3 and sets bit 6 of loadedFlags. These indexes must
			// match the flags.get numbers used in update.
			switch (attr.getFlagIndex()) {
				case 0: retVal.reference_Table_Key = trim(rs.getString(i)); break;
				case 1: retVal.field_Name1 = trim(rs.getString(i)); break;
				case 2: retVal.field_Value1 = trim(rs.getString(i)); break;
				case 3: retVal.field_Name2 = trim(rs.getString(i)); break;
				case 4: retVal.field_Value2 = trim(rs.getString(i)); break;
				case 5: retVal.field_Name3 = trim(rs.getString(i)); break;
				case 6: retVal.field_Value3 = trim(rs.getString(i)); break;
				case 7: retVal.field_Name4 = trim(rs.getString(i)); break;
				case 8: retVal.field_Value4 = trim(rs.getString(i)); break;
				case 9: retVal.field_Name5 = trim(rs.getString(i)); break;
				case 10: retVal.field_Value5 = trim(rs.getString(i)); break;
				case 11: retVal.field_Name6 = trim(rs.getString(i)); break;
				case 12: retVal.field_Value6 = trim(rs.getString(i)); break;
				case 13: retVal.field_Name7 = trim(rs.getString(i)); break;
				case 14: retVal.field_Value7 = trim(rs.getString(i)); break;
				case 15: retVal.field_Name8 = trim(rs.getString(i)); break;
				case 16: retVal.field_Value8 = trim(rs.getString(i)); break;
				case 17: retVal.field_Name9 = trim(rs.getString(i)); break;
				case 18: retVal.field_Value9 = trim(rs.getString(i)); break;
				case 19: retVal.field_Name10 = trim(rs.getString(i)); break;
				case 20: retVal.field_Value10 = trim(rs.getString(i)); break;
				case 21: retVal.field_Name11 = trim(rs.getString(i)); break;
				case 22: retVal.field_Value11 = trim(rs.getString(i)); break;
				case 23: retVal.field_Name12 = trim(rs.getString(i)); break;
				case 24: retVal.field_Value12 = trim(rs.getString(i)); break;
				case 25: retVal.field_Name13 = trim(rs.getString(i)); break;
				case 26: retVal.field_Value13 = trim(rs.getString(i)); break;
				case 27: retVal.field_Name14 = trim(rs.getString(i)); break;
				case 28: retVal.field_Value14 = trim(rs.getString(i)); break;
				case 29: retVal.field_Name15 = trim(rs.getString(i)); break;
				case 30: retVal.field_Value15 = trim(rs.getString(i)); break;
				case 31: retVal.table_Name = trim(rs.getString(i)); break;
				case 32: retVal.table_Key = trim(rs.getString(i)); break;
				// getLong returns 0 for SQL NULL, as JDBC defines, so a null SEQUENCE or LOCKID
				// loads as 0.
				case 33: retVal.sequence  = rs.getLong(i); break;
				case 34: retVal.reference_Key = trim(rs.getString(i)); break;
				case 35: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 36: retVal.order_Line_Key = trim(rs.getString(i)); break;
				case 37: retVal.lockid  = rs.getLong(i); break;
				case 38: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 39: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 40: retVal.createuserid = trim(rs.getString(i)); break;
				case 41: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 42: retVal.createprogid = trim(rs.getString(i)); break;
				case 43: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index outside 0 to 43 skips the loadedFlags update below, because continue
				// jumps to the next column.
				default: continue;
			}
			// Marks the attribute as loaded, so only the columns actually present in the result
			// set are flagged.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns the names in column order. Each name is upper-cased, so differing case from a driver
 * yields the same name, and interned. A null name from the metadata stays null and keeps its
 * position.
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
        * Renders the prepared-statement builder from getWhereClausePS as readable text, so both
        * forms hold the same criteria.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Text form of getIntersectingClausePS, whose attribute conditions are joined with OR.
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
	 * Always returns "", just as getExtendedWhereClause does.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Shape of the result: (attribute conditions AND (Intersect conditions) advanced clause),
     * wrapped in one pair of parentheses. An element that yields no condition returns an empty
     * builder with no parentheses at all.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child with no recognised attributes adds nothing, so it cannot leave a
			// dangling AND.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// AND is added only when an attribute condition already precedes the Intersect
				// part. Example: with no attributes on the element, the Intersect group becomes
				// the first term.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// The advanced clause goes into the inner builder before wrapping, so it sits inside the
		// same parentheses as the other conditions.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Joins the attribute conditions of the element with OR and wraps them in parentheses only
	 * when at least one was added.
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
	 * Checks the attributes in a fixed column order, and andOr joins their conditions. The flag
	 * returned by each call is passed into the next one, and the final value tells
	 * getWhereClausePS whether to add appendAND before the Intersect part.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Only this key attribute passes true as the last argument. Every other non-date attribute
		// passes false.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reference_Table_Key","ReferenceTableKey",element,andOr,"REFERENCE_TABLE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name1","Name1",element,andOr,"FIELD_NAME1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value1","Value1",element,andOr,"FIELD_VALUE1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name2","Name2",element,andOr,"FIELD_NAME2",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value2","Value2",element,andOr,"FIELD_VALUE2",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name3","Name3",element,andOr,"FIELD_NAME3",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value3","Value3",element,andOr,"FIELD_VALUE3",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name4","Name4",element,andOr,"FIELD_NAME4",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value4","Value4",element,andOr,"FIELD_VALUE4",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name5","Name5",element,andOr,"FIELD_NAME5",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value5","Value5",element,andOr,"FIELD_VALUE5",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name6","Name6",element,andOr,"FIELD_NAME6",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value6","Value6",element,andOr,"FIELD_VALUE6",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name7","Name7",element,andOr,"FIELD_NAME7",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value7","Value7",element,andOr,"FIELD_VALUE7",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name8","Name8",element,andOr,"FIELD_NAME8",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value8","Value8",element,andOr,"FIELD_VALUE8",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name9","Name9",element,andOr,"FIELD_NAME9",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value9","Value9",element,andOr,"FIELD_VALUE9",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name10","Name10",element,andOr,"FIELD_NAME10",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value10","Value10",element,andOr,"FIELD_VALUE10",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name11","Name11",element,andOr,"FIELD_NAME11",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value11","Value11",element,andOr,"FIELD_VALUE11",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name12","Name12",element,andOr,"FIELD_NAME12",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value12","Value12",element,andOr,"FIELD_VALUE12",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name13","Name13",element,andOr,"FIELD_NAME13",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value13","Value13",element,andOr,"FIELD_VALUE13",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name14","Name14",element,andOr,"FIELD_NAME14",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value14","Value14",element,andOr,"FIELD_VALUE14",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Name15","Name15",element,andOr,"FIELD_NAME15",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Field_Value15","Value15",element,andOr,"FIELD_VALUE15",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Table_Name","TableName",element,andOr,"TABLE_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Table_Key","TableKey",element,andOr,"TABLE_KEY",false,"null",false,notFirst,false,null,false,false);
		// Sequence and Lockid are passed as long, while the other non-date attributes are passed
		// as String.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Sequence","Sequence",element,andOr,"SEQUENCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reference_Key","ReferenceKey",element,andOr,"REFERENCE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Key","OrderLineKey",element,andOr,"ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// The two timestamp attributes go through the date helper instead of the non-date one.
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
		// Like getExtendedWhereClause, this adds nothing, so callers can append the result without
		// checking it.
		return new PLTQueryBuilder(this,false);
      }

	/**
	 * Always an empty builder, matching getExtendedIntersectingClause.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * useQryBldr chooses between a node that carries the prepared-statement builder and a node
	   * that carries the readable where text. Either way, the context and the table name are set
	   * on the node before it is returned.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // The node name is the table name, two spaces, then the table code, which here is the
		 // same text again.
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
         * Returns only the node for the main table. No other table is joined here.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * The cast throws ClassCastException when the entity is not a YFS_Reference_TableBase.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Reference_TableBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Reference_TableBase aDBObject) throws  YFCDBException {
		// Key generation comes first, so the entity has a key before its own insertNoKeyGen runs.
		processKeyForInsert(ctx, aDBObject);
		// A context already on the entity is kept, even when it differs from ctx.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Acts only when the key is void. It then sets a new key from getKey and sets both timestamps
	 * to the database date. A caller-supplied key leaves the timestamps to setDBDates and
	 * setDefaults.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Reference_TableBase aDBObject) {
		if (isVoid(aDBObject.getReference_Table_Key())) {
			aDBObject.setReference_Table_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Fills null string fields with a single space and null timestamps with the database date.
	 * sequence and lockid are primitives, so they never need a default. Because trim runs on read,
	 * a stored " " is loaded back as "".
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Reference_TableBase obj) {
		if (obj.reference_Table_Key==null) obj.reference_Table_Key=" ";
		if (obj.field_Name1==null) obj.field_Name1=" ";
		if (obj.field_Value1==null) obj.field_Value1=" ";
		if (obj.field_Name2==null) obj.field_Name2=" ";
		if (obj.field_Value2==null) obj.field_Value2=" ";
		if (obj.field_Name3==null) obj.field_Name3=" ";
		if (obj.field_Value3==null) obj.field_Value3=" ";
		if (obj.field_Name4==null) obj.field_Name4=" ";
		if (obj.field_Value4==null) obj.field_Value4=" ";
		if (obj.field_Name5==null) obj.field_Name5=" ";
		if (obj.field_Value5==null) obj.field_Value5=" ";
		if (obj.field_Name6==null) obj.field_Name6=" ";
		if (obj.field_Value6==null) obj.field_Value6=" ";
		if (obj.field_Name7==null) obj.field_Name7=" ";
		if (obj.field_Value7==null) obj.field_Value7=" ";
		if (obj.field_Name8==null) obj.field_Name8=" ";
		if (obj.field_Value8==null) obj.field_Value8=" ";
		if (obj.field_Name9==null) obj.field_Name9=" ";
		if (obj.field_Value9==null) obj.field_Value9=" ";
		if (obj.field_Name10==null) obj.field_Name10=" ";
		if (obj.field_Value10==null) obj.field_Value10=" ";
		if (obj.field_Name11==null) obj.field_Name11=" ";
		if (obj.field_Value11==null) obj.field_Value11=" ";
		if (obj.field_Name12==null) obj.field_Name12=" ";
		if (obj.field_Value12==null) obj.field_Value12=" ";
		if (obj.field_Name13==null) obj.field_Name13=" ";
		if (obj.field_Value13==null) obj.field_Value13=" ";
		if (obj.field_Name14==null) obj.field_Name14=" ";
		if (obj.field_Value14==null) obj.field_Value14=" ";
		if (obj.field_Name15==null) obj.field_Name15=" ";
		if (obj.field_Value15==null) obj.field_Value15=" ";
		if (obj.table_Name==null) obj.table_Name=" ";
		if (obj.table_Key==null) obj.table_Key=" ";
		if (obj.reference_Key==null) obj.reference_Key=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.order_Line_Key==null) obj.order_Line_Key=" ";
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
	 * Order of steps: the history check, then housekeeping and defaults, then before-extensions
	 * that see the defaulted entity, then the SQL. The after-extensions run only after a
	 * successful write.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Reference_TableBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			// YCP0440 stops the insert before any field is touched.
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Reference_TableDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		// The SQL log is built before execution. If it is null, it is rebuilt when a SQLException
		// has to be reported.
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Reference_TableDBHome.insert");
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Exactly one row must be inserted, otherwise YFC0011 is thrown. That exception is not a
		// SQLException, so the catch below passes it through, while finally still stops the timer
		// and closes the statement.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are cleared only after a successful insert, so a failed insert leaves them set.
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
			// Runs on success and on every failure path, so the timer is always ended and the
			// statement always closed.
			endTimer("YFS_Reference_TableDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Reference_TableDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Reference_TableBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.reference_Table_Key, false));
		values.add(fixDBStringForPS(aDBObject.field_Name1, false));
		values.add(fixDBStringForPS(aDBObject.field_Value1, false));
		values.add(fixDBStringForPS(aDBObject.field_Name2, false));
		values.add(fixDBStringForPS(aDBObject.field_Value2, false));
		values.add(fixDBStringForPS(aDBObject.field_Name3, false));
		values.add(fixDBStringForPS(aDBObject.field_Value3, false));
		values.add(fixDBStringForPS(aDBObject.field_Name4, false));
		values.add(fixDBStringForPS(aDBObject.field_Value4, false));
		values.add(fixDBStringForPS(aDBObject.field_Name5, false));
		values.add(fixDBStringForPS(aDBObject.field_Value5, false));
		values.add(fixDBStringForPS(aDBObject.field_Name6, false));
		values.add(fixDBStringForPS(aDBObject.field_Value6, false));
		values.add(fixDBStringForPS(aDBObject.field_Name7, false));
		values.add(fixDBStringForPS(aDBObject.field_Value7, false));
		values.add(fixDBStringForPS(aDBObject.field_Name8, false));
		values.add(fixDBStringForPS(aDBObject.field_Value8, false));
		values.add(fixDBStringForPS(aDBObject.field_Name9, false));
		values.add(fixDBStringForPS(aDBObject.field_Value9, false));
		values.add(fixDBStringForPS(aDBObject.field_Name10, false));
		values.add(fixDBStringForPS(aDBObject.field_Value10, false));
		values.add(fixDBStringForPS(aDBObject.field_Name11, false));
		values.add(fixDBStringForPS(aDBObject.field_Value11, false));
		values.add(fixDBStringForPS(aDBObject.field_Name12, false));
		values.add(fixDBStringForPS(aDBObject.field_Value12, false));
		values.add(fixDBStringForPS(aDBObject.field_Name13, false));
		values.add(fixDBStringForPS(aDBObject.field_Value13, false));
		values.add(fixDBStringForPS(aDBObject.field_Name14, false));
		values.add(fixDBStringForPS(aDBObject.field_Value14, false));
		values.add(fixDBStringForPS(aDBObject.field_Name15, false));
		values.add(fixDBStringForPS(aDBObject.field_Value15, false));
		values.add(fixDBStringForPS(aDBObject.table_Name, false));
		values.add(fixDBStringForPS(aDBObject.table_Key, false));
		values.add(Long.valueOf(aDBObject.sequence));
		values.add(fixDBStringForPS(aDBObject.reference_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Line_Key, false));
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
	 * Writes the values inline for logging: strings and dates are quoted, and anything else
	 * appears through String.valueOf. java.sql.Timestamp extends java.util.Date, so timestamps are
	 * quoted too. Example: key K1 and sequence 5 appear as 'K1' and 5.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(REFERENCE_TABLE_KEY,FIELD_NAME1,FIELD_VALUE1,FIELD_NAME2,FIELD_VALUE2,FIELD_NAME3,FIELD_VALUE3,FIELD_NAME4,FIELD_VALUE4,FIELD_NAME5,FIELD_VALUE5,FIELD_NAME6,FIELD_VALUE6,FIELD_NAME7,FIELD_VALUE7,FIELD_NAME8,FIELD_VALUE8,FIELD_NAME9,FIELD_VALUE9,FIELD_NAME10,FIELD_VALUE10,FIELD_NAME11,FIELD_VALUE11,FIELD_NAME12,FIELD_VALUE12,FIELD_NAME13,FIELD_VALUE13,FIELD_NAME14,FIELD_VALUE14,FIELD_NAME15,FIELD_VALUE15,TABLE_NAME,TABLE_KEY,SEQUENCE,REFERENCE_KEY,ORDER_HEADER_KEY,ORDER_LINE_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Reference_TableBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * This exact text is also the key under which batched inserts share a prepared statement in
	 * the context map.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(REFERENCE_TABLE_KEY,FIELD_NAME1,FIELD_VALUE1,FIELD_NAME2,FIELD_VALUE2,FIELD_NAME3,FIELD_VALUE3,FIELD_NAME4,FIELD_VALUE4,FIELD_NAME5,FIELD_VALUE5,FIELD_NAME6,FIELD_VALUE6,FIELD_NAME7,FIELD_VALUE7,FIELD_NAME8,FIELD_VALUE8,FIELD_NAME9,FIELD_VALUE9,FIELD_NAME10,FIELD_VALUE10,FIELD_NAME11,FIELD_VALUE11,FIELD_NAME12,FIELD_VALUE12,FIELD_NAME13,FIELD_VALUE13,FIELD_NAME14,FIELD_VALUE14,FIELD_NAME15,FIELD_VALUE15,TABLE_NAME,TABLE_KEY,SEQUENCE,REFERENCE_KEY,ORDER_HEADER_KEY,ORDER_LINE_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same insert text that insertNoKeyGen and the batch path use.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills createts and modifyts only when they are null. A user or program id is kept only when
     * its flag bit (40 to 43) is set and the value is non-void. Otherwise the id from the context
     * replaces it. Example: createuserid "u1" with bit 40 clear becomes ctx.getUserID().
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Reference_TableBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(41) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(40) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(43) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(42) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every new row starts with lockid 0, whatever value the caller set.
		   aDBObject.setLockid(0);
	}
    /**
     * setDefaults runs second, so it fills only what the housekeeping step left null.
     */
    private void preInsert(YFCDBContext ctx, YFS_Reference_TableBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * The batch path does not go through insert or insertNoKeyGen, so key generation and preInsert
     * are done here. It makes no history check and invokes no insert extension points.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Reference_TableBase aDBObject = (YFS_Reference_TableBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the values in the column order of getInsertValues. Any other order would put
         * values into the wrong columns.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Reference_TableBase) entity));
    }

       	/**
       	 * Only null timestamps are filled. Values the caller has set are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Reference_TableBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress stops a cycle: a re-entrant call for the same object returns at once.
         * The flag is cleared in finally, so an exception does not leave it set.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Reference_TableBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// Parents are saved first, so their keys exist and are copied into ORDER_HEADER_KEY
			// and ORDER_LINE_KEY before this row is written.
			if (obj.orderHeader != null) {
				obj.orderHeader.updateRecursive();
				obj.setOrder_Header_Key(obj.orderHeader.getOrder_Header_Key());
			}
			if (obj.orderLine != null) {
				obj.orderLine.updateRecursive();
				obj.setOrder_Line_Key(obj.orderLine.getOrder_Line_Key());
			}
        		// A new record is always given ctx before it is inserted. An existing record keeps
        		// its own context when it has one.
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

    /**
     * The cast throws ClassCastException for an entity of another type.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Reference_TableBase) aDBObject);
      }

    /**
     * A null newLockid makes update compute the next lock id from the entity's current lockid.
     */
    public void update(YFCDBContext ctx,YFS_Reference_TableBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Does nothing, not even the extension calls, when the entity is null or has not changed.
       * Only attributes whose flag bit is set and whose value is non-null reach the SET clause.
       */
      final void update(YFCDBContext ctx,YFS_Reference_TableBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			// YCP0441 is thrown before the entity is examined.
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify audit fields are set before the before-update extensions run, so those
	    // extensions see them.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Reference_TableDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic check. Any other value puts the entity's
			// current lockid into the WHERE clause, so a row whose LOCKID has since changed
			// matches nothing.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock value is either the caller's newLockid or the next value computed from
			// the current lockid.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each included attribute appends a column text and pushes its value at the same
			// moment, so placeholder n is always bound to values entry n-1.
			if(aDBObject.flags.get(1) && aDBObject.field_Name1!=null) {
				updclause.append(",FIELD_NAME1 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name1,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.field_Value1!=null) {
				updclause.append(",FIELD_VALUE1 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value1,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.field_Name2!=null) {
				updclause.append(",FIELD_NAME2 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name2,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.field_Value2!=null) {
				updclause.append(",FIELD_VALUE2 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value2,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.field_Name3!=null) {
				updclause.append(",FIELD_NAME3 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name3,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.field_Value3!=null) {
				updclause.append(",FIELD_VALUE3 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value3,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.field_Name4!=null) {
				updclause.append(",FIELD_NAME4 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name4,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.field_Value4!=null) {
				updclause.append(",FIELD_VALUE4 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value4,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.field_Name5!=null) {
				updclause.append(",FIELD_NAME5 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name5,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.field_Value5!=null) {
				updclause.append(",FIELD_VALUE5 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value5,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.field_Name6!=null) {
				updclause.append(",FIELD_NAME6 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name6,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.field_Value6!=null) {
				updclause.append(",FIELD_VALUE6 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value6,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.field_Name7!=null) {
				updclause.append(",FIELD_NAME7 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name7,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.field_Value7!=null) {
				updclause.append(",FIELD_VALUE7 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value7,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.field_Name8!=null) {
				updclause.append(",FIELD_NAME8 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name8,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.field_Value8!=null) {
				updclause.append(",FIELD_VALUE8 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value8,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.field_Name9!=null) {
				updclause.append(",FIELD_NAME9 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name9,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.field_Value9!=null) {
				updclause.append(",FIELD_VALUE9 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value9,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.field_Name10!=null) {
				updclause.append(",FIELD_NAME10 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name10,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.field_Value10!=null) {
				updclause.append(",FIELD_VALUE10 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value10,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.field_Name11!=null) {
				updclause.append(",FIELD_NAME11 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name11,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.field_Value11!=null) {
				updclause.append(",FIELD_VALUE11 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value11,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.field_Name12!=null) {
				updclause.append(",FIELD_NAME12 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name12,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.field_Value12!=null) {
				updclause.append(",FIELD_VALUE12 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value12,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.field_Name13!=null) {
				updclause.append(",FIELD_NAME13 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name13,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.field_Value13!=null) {
				updclause.append(",FIELD_VALUE13 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value13,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.field_Name14!=null) {
				updclause.append(",FIELD_NAME14 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name14,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.field_Value14!=null) {
				updclause.append(",FIELD_VALUE14 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value14,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.field_Name15!=null) {
				updclause.append(",FIELD_NAME15 = ? "); values.add(fixDBStringForPS(aDBObject.field_Name15,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.field_Value15!=null) {
				updclause.append(",FIELD_VALUE15 = ? "); values.add(fixDBStringForPS(aDBObject.field_Value15,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.table_Name!=null) {
				updclause.append(",TABLE_NAME = ? "); values.add(fixDBStringForPS(aDBObject.table_Name,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.table_Key!=null) {
				updclause.append(",TABLE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.table_Key,false));
			}
			// sequence is a primitive, so it has no null test; its flag bit alone decides.
			if(aDBObject.flags.get(33)) {
				updclause.append(",SEQUENCE = ? "); values.add(Long.valueOf(aDBObject.sequence));
			}
			if(aDBObject.flags.get(34) && aDBObject.reference_Key!=null) {
				updclause.append(",REFERENCE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.reference_Key,false));
			}
			if(aDBObject.flags.get(35) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.order_Line_Key!=null) {
				updclause.append(",ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Line_Key,false));
			}
			// LOCKID is always set, so the SET clause is never empty and always begins with the
			// comma that deleteCharAt removes. The key and the create fields, flags 0, 38, 40 and
			// 42, are never rewritten.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(39) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(41) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(43) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Example: with only FIELD_NAME1 and LOCKID included, the text becomes "update ...
		// YFS_REFERENCE_TABLE  set FIELD_NAME1 = ? ,LOCKID = ?  WHERE  LOCKID = ?  AND
		// REFERENCE_TABLE_KEY= ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("REFERENCE_TABLE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Reference_TableDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE parameters follow the SET values. Example: with two SET values, the old
			// lockid is bound at 3 and the key at 4.
			int paramIndex = values.size() + 1;
			// The lockid field itself is assigned only after success, so the WHERE clause below
			// still binds the old value.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.reference_Table_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// YFC0009 covers a stale lockid as well as a key that matches no row, since both give
			// a count other than 1.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new lockid stored only after the single-row check passes.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Reference_TableDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// After-update extensions run only when the update succeeded.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Reference_TableDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * The cast throws ClassCastException for an entity of another type.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Reference_TableBase) aDBObject);
	}

    /**
     * Sets a missing context, invokes the beforeDelete data-security extension unless extensions
     * are disabled, then deletes.
     */
    public void delete(YFCDBContext ctx,YFS_Reference_TableBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Reference_TableBase aDBObject,boolean bDeleteHangoff) {
		// The statement text is started before the history check, but nothing runs against the
		// database if YCP0442 is thrown.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		// Before-delete extensions run before lockid and key are read, so values they set on the
		// entity are the ones bound.
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Reference_TableDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// As in update, a lockid of -1 leaves LOCKID out of the WHERE clause.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("REFERENCE_TABLE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Reference_TableDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.reference_Table_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// YFC0010 is thrown when no row matched, for example after a concurrent change of
			// LOCKID, and also when more than one row was deleted.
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
			endTimer("YFS_Reference_TableDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// After-delete extensions run only after a successful single-row delete.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Reference_TableDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Works on a clone, so the data-security extension acts on the copy rather than on the
	 * caller's builder. Returns the number of rows deleted, and does not invoke the before-delete
	 * or after-delete extension points.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With a null or void builder no WHERE text is added, and the statement covers every row
		// of the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The history check comes after the text is built but before the statement is prepared, so
		// nothing is executed when it throws.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Reference_TableDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			// Binds the builder's column values in the order its where clause lists them.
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
			endTimer("YFS_Reference_TableDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	/**
	 * The change is written at once, inside the transaction of the context.
	 */
	public void addToBatch(YFCDBContext ctx,YFS_Reference_TableBase aDBObject) throws  YFCDBException {
		update(ctx,aDBObject);
	}

    /**
     * Deletes only this row, through the entity's own delete, after giving it ctx when it has no
     * context.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Reference_TableBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * This home holds no cache, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * String.trim removes leading and trailing whitespace. Example: a stored single space, written
	 * by setDefaults, loads back as "".
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// getTime keeps millisecond precision, so a value is stored to the millisecond.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	/**
	 * Queues the insert of the entity on the context; executeBatch runs it.
	 */
	public void addToBatchForInsert(YFCDBContext ctx, YFCEntity entity) throws YFCDBException {
		// preBatchInsert sets the key, housekeeping fields and defaults before the values are
		// bound.
		preBatchInsert(ctx, entity);
		String insertStmt = getInsertPreparedStatementString();
		try {
			PreparedStatement pstmt = getBatchStatement(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, entity);
			// The row joins the shared statement, and countBatch may run the whole batch at once
			// when it fills.
			pstmt.addBatch();
			countBatch(ctx, insertStmt);
			// Flags are cleared as soon as the row is queued, before it reaches the database. A
			// failure in a later executeBatch therefore leaves the entity with no flags to retry
			// from.
			resetFlagsPostInsert(entity);
			((YFS_Reference_TableBase) entity).setFlags(false);
		}
		catch (SQLException ex) {
			YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(insertStmt);
			throw dbex;
		}
	}

	/**
	 * Lists the rows into a list that also finds them by the values of the attributes named in
	 * columnsToIndex.
	 */
	public SCIndexedEntityList<YFS_Reference_Table> indexedListWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, String sOrderBy, java.util.Set<String> columnsToIndex) {
		// The columns to index are set before listWithWhere fills the list.
		SCIndexedEntityList<YFS_Reference_Table> retVal = new SCIndexedEntityListImpl<YFS_Reference_Table>();
		retVal.setColumnsToIndex(columnsToIndex);
		listWithWhere(ctx, pltQryBuilder, sOrderBy, retVal, aMaxRows);
		return retVal;
	}

	/**
	 * The statement queued for the SQL text on the context, prepared on first use.
	 */
	private PreparedStatement getBatchStatement(YFCDBContext ctx, String sql) throws SQLException {
		// Entries are keyed first by table name and then by SQL text, so each context holds one
		// BatchHelper for each distinct insert text. This method does not close the statements it
		// stores.
		java.util.Map entityMap = (java.util.Map) ctx.getMapForBatchUpdate().get(getTableName());
		if (entityMap == null) {
			entityMap = new java.util.HashMap();
			ctx.getMapForBatchUpdate().put(getTableName(), entityMap);
		}
		BatchHelper helper = (BatchHelper) entityMap.get(sql);
		if (helper == null) {
			helper = new BatchHelper();
			helper.setPreparedStatement(prepareCall(ctx, sql));
			entityMap.put(sql, helper);
		}
		return helper.getPreparedStatement();
	}

	/**
	 * Counts a row added to the statement; a full batch runs at once.
	 */
	private void countBatch(YFCDBContext ctx, String sql) throws SQLException {
		// Requires getBatchStatement to have run first for the same sql on this context, otherwise
		// the lookup finds no helper. Example: with a batch size of 3, counts 1 and 2 only queue
		// rows, and count 3 runs executeBatch and resets the count to 0.
		BatchHelper helper = (BatchHelper) ((java.util.Map) ctx.getMapForBatchUpdate().get(getTableName())).get(sql);
		helper.setCount(helper.getCount() + 1);
		if (helper.getCount() >= getBatchSize(ctx)) {
			helper.getPreparedStatement().executeBatch();
			helper.setCount(0);
		}
	}

	/**
	 * Lists the rows that match both TABLE_NAME and TABLE_KEY, joined with AND and using column
	 * names qualified by the table name. Each value goes through fixKeyAttribute before it is
	 * compared.
	 */
	public List<YFS_Reference_Table> listWithTableNameAndTableKey(YFCDBContext ctx,String table_Name,String table_Key,int aMaxRows) throws YFCDBException {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(this, true);
		pltQryBuilder.appendString(getTableName() + ".TABLE_NAME", "=", fixKeyAttribute(table_Name));
		pltQryBuilder.appendAND();
		pltQryBuilder.appendString(getTableName() + ".TABLE_KEY", "=", fixKeyAttribute(table_Key));
		return listWithWhere(ctx, pltQryBuilder, aMaxRows);
	}
}
