/*
 * Moves BOM line rows between the YIC_BOM_LINE table and YIC_BOM_Line entities, and cascades
 * writes to their YIC_BOM_Property children. Reads flow from getListFromRS through the
 * getObjectFromRS overloads, which map each upper-cased column name to an attribute flag index,
 * copy the value into the matching field and mark it in loadedFlags. Query conditions come from
 * the attributes of an XML element, joined with AND, while an Intersect child adds an OR group.
 * Updates write only the flagged, non-null columns and use LOCKID for optimistic locking. The
 * singleton held in _instance is the shared state, and it is registered under the table name when
 * the class initializes.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Uom;
import com.pelmevel.shared.dbi.YIC_BOM_Line;
import com.pelmevel.shared.dbi.YIC_BOM_Property;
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
 * Data-access home for the YIC_BOM_LINE table. It maps result-set rows onto YIC_BOM_Line entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YIC_BOM_LineDBHome extends YFCEntityDBHome<YIC_BOM_Line, YIC_BOM_LineBase>{

	  /**
	   * Shared singleton. Its initializer runs before the static block below because it comes
	   * first in the text, so getInstance() is not null when the instance is registered. A later
	   * setInstance only changes what getInstance returns; the static block has already passed
	   * along the object that existed at class initialization.
	   */
	  protected static  YIC_BOM_LineDBHome _instance = new YIC_BOM_LineDBHome();
      public  static void setInstance(YIC_BOM_LineDBHome val) {
           _instance=val;
   	    }
	  public static YIC_BOM_LineDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YIC_BOM_LINE",getInstance());
       }

    /**
     * MASTER is the only table type this home reports through getSupportedTableTypes.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YIC_BOM_LineDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YIC_BOM_LineDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YIC_BOM_LineDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YIC_BOM_LineDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YIC_BOM_LineDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YIC_BOM_LineDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YIC_BOM_LineDBHome(){
		  // Reads the serialized attribute map stored beside this class. This runs for every
		  // instance constructed, including the singleton created during class initialization.
		  loadAttributes(YIC_BOM_LineDBHome.class.getResourceAsStream("YIC_BOM_LineAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YIC_BOM_LINE";
   }

  public String getTableName() {
	  return "YIC_BOM_LINE";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * A new one-element array is built on each call, so a caller that changes it cannot affect
      * later callers.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="BOMLineKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "BOM_Line";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YIC_BOM_Line.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "BOMLine";
		 }

            public String getListXMLName( ) {
                return "BOMLineList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows. The row limit is tested before rs.next(), so with aMaxRows=2
     * the loop reads two rows and stops at 2<2 without moving the cursor again; zero or a negative
     * value reads nothing. Column names are looked up once, on the first row, and reused for every
     * row after it.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // keepGoing is tested after rs.next() in the loop condition, so a false result from add
		  // still moves the cursor one more row, but that row is not read.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument form, so forUpdate makes no difference to the entity returned.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YIC_BOM_Line)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // Marking the entity as not new makes updateRecursive send it down the update path
		  // instead of the insert path.
		  YIC_BOM_LineBase retVal = (YIC_BOM_LineBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // The auditor is attached before any column is copied in, so it is in place for the
          // entity's whole life after loading.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YIC_BOM_Line)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YIC_BOM_LineBase retVal = (YIC_BOM_LineBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YIC_BOM_Line)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Builds the column list from the metadata on every call; callers that read many rows
		   // should use the list-taking overload to avoid repeating this.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YIC_BOM_LineBase retVal=(YIC_BOM_LineBase)o;
		// JDBC column indexes start at 1 and the name list starts at 0, hence get(i-1). Columns
		// with no mapped attribute are skipped and are not marked as loaded.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				case 0: retVal.bOM_Line_Key = trim(rs.getString(i)); break;
				// rs.getLong returns 0 for SQL NULL, so a NULL QUANTITY, PRICE or LOCKID is loaded
				// as 0 and never as null.
				case 1: retVal.quantity  = rs.getLong(i); break;
				case 2: retVal.name = trim(rs.getString(i)); break;
				case 3: retVal.bOM_Header_Key = trim(rs.getString(i)); break;
				case 4: retVal.parent_Line_Key = trim(rs.getString(i)); break;
				case 5: retVal.visible = trim(rs.getString(i)); break;
				case 6: retVal.description = trim(rs.getString(i)); break;
				case 7: retVal.price  = rs.getLong(i); break;
				case 8: retVal.itemId = trim(rs.getString(i)); break;
				case 9: retVal.uOM = trim(rs.getString(i)); break;
				case 10: retVal.itemValue = trim(rs.getString(i)); break;
				case 11: retVal.sKU = trim(rs.getString(i)); break;
				case 12: retVal.rulePick = trim(rs.getString(i)); break;
				case 13: retVal.commerceItemKey = trim(rs.getString(i)); break;
				case 14: retVal.priceLocked = trim(rs.getString(i)); break;
				case 15: retVal.lockid  = rs.getLong(i); break;
				case 16: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 17: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 18: retVal.createuserid = trim(rs.getString(i)); break;
				case 19: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 20: retVal.createprogid = trim(rs.getString(i)); break;
				case 21: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An attribute whose flag index has no case here skips the loadedFlags update
				// below, so only the 22 mapped fields are ever marked as loaded.
				default: continue;
			}
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Upper-cases and interns every name so the lookup does not depend on how the driver cases column
 * names. A null name is kept as null in its position so that list index i-1 still lines up with
 * JDBC column i.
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
        * Renders the prepared-statement form as readable SQL text, so the string and builder
        * versions always contain the same conditions.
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
     * Attribute conditions are joined with AND, and an Intersect child contributes its own
     * OR-joined group. For example, Name on the element plus ItemID and SKU on Intersect gives the
     * name condition, AND, then the parenthesized OR of the two Intersect conditions. AND is
     * placed before that group only when an attribute condition came first.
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
		  // The outer parentheses are added only when something was added, so an element with no
		  // usable attributes yields an empty builder instead of "()".
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Uses the same attribute checks as getWhereClausePS but joins them with OR and looks for no
	 * nested Intersect.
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
	 * notFirst is passed through every call and returned updated, so only the first condition
	 * actually added goes in without a leading operator. The order of the calls fixes the order of
	 * the conditions in the SQL. The two timestamp columns go through the date-specific helper.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"BOM_Line_Key","BOMLineKey",element,andOr,"BOM_LINE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Quantity","Quantity",element,andOr,"QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Name","Name",element,andOr,"NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"BOM_Header_Key","BOMHeaderKey",element,andOr,"BOM_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Parent_Line_Key","ParentLineKey",element,andOr,"PARENT_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Visible","Visible",element,andOr,"VISIBLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Description","Description",element,andOr,"DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Price","Price",element,andOr,"PRICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"ItemId","ItemID",element,andOr,"ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"UOM","UOM",element,andOr,"UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"ItemValue","ItemValue",element,andOr,"ITEM_VALUE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"SKU","SKU",element,andOr,"SKU",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"RulePick","RulePick",element,andOr,"RULEPICK",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"CommerceItemKey","CommerceItemKey",element,andOr,"COMMERCEITEMKEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"PriceLocked","PriceLocked",element,andOr,"PRICELOCKED",false,"null",false,notFirst,false,null,false,false);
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
	   * The node's table text is the table name and code separated by two spaces. useQryBldr
	   * selects between a parameterized builder and the readable WHERE text built from the same
	   * element.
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

	/**
	 * The cast throws ClassCastException for any entity that is not a YIC_BOM_LineBase.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YIC_BOM_LineBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YIC_BOM_LineBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		// A context is assigned only when the entity has none, so an entity already bound to a
		// context keeps it.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Key and timestamps are generated only when the key is void. An entity that arrives with its
	 * own key keeps its timestamps, and null ones are filled later by setDBDates or setDefaults.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YIC_BOM_LineBase aDBObject) {
		if (isVoid(aDBObject.getBOM_Line_Key())) {
			aDBObject.setBOM_Line_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Each null string field becomes a single space and each null timestamp becomes the database
	 * date. The numeric fields are left as they are.
	 */
	protected void setDefaults(YFCDBContext ctx, YIC_BOM_LineBase obj) {
		if (obj.bOM_Line_Key==null) obj.bOM_Line_Key=" ";
		if (obj.name==null) obj.name=" ";
		if (obj.bOM_Header_Key==null) obj.bOM_Header_Key=" ";
		if (obj.parent_Line_Key==null) obj.parent_Line_Key=" ";
		if (obj.visible==null) obj.visible=" ";
		if (obj.description==null) obj.description=" ";
		if (obj.itemId==null) obj.itemId=" ";
		if (obj.uOM==null) obj.uOM=" ";
		if (obj.itemValue==null) obj.itemValue=" ";
		if (obj.sKU==null) obj.sKU=" ";
		if (obj.rulePick==null) obj.rulePick=" ";
		if (obj.commerceItemKey==null) obj.commerceItemKey=" ";
		if (obj.priceLocked==null) obj.priceLocked=" ";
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
	 * Order: history check, housekeeping and defaults, before-insert extension, then the SQL
	 * statement. The before-insert extension therefore sees the entity with its final user IDs,
	 * lockid and defaults.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YIC_BOM_LineBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YIC_BOM_LineDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YIC_BOM_LineDBHome.insert");
		// The SQL log is built before execution, so it shows the values that were bound. If it is
		// null when a failure occurs, it is rebuilt with true in the catch block.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any row count other than exactly one is reported as YFC0011, with the statement text
		// attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Clearing the change flags here means a later update on this entity writes only the
		// fields changed after this insert.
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
			endTimer("YIC_BOM_LineDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// This sits outside the try block, so the after-insert extension runs only when the
			// insert succeeded and its statement has been closed.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YIC_BOM_LineDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YIC_BOM_LineBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.bOM_Line_Key, false));
		values.add(aDBObject.quantity);
		values.add(fixDBStringForPS(aDBObject.name, false));
		values.add(fixDBStringForPS(aDBObject.bOM_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.parent_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.visible, false));
		values.add(fixDBStringForPS(aDBObject.description, false));
		values.add(aDBObject.price);
		values.add(fixDBStringForPS(aDBObject.itemId, false));
		values.add(fixDBStringForPS(aDBObject.uOM, false));
		values.add(fixDBStringForPS(aDBObject.itemValue, false));
		values.add(fixDBStringForPS(aDBObject.sKU, false));
		values.add(fixDBStringForPS(aDBObject.rulePick, false));
		values.add(fixDBStringForPS(aDBObject.commerceItemKey, false));
		values.add(fixDBStringForPS(aDBObject.priceLocked, false));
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
		// Builds a readable copy of the insert for logging. Strings and dates, including
		// timestamps, are wrapped in quotes and other values go through String.valueOf: a quantity
		// of 3 prints as 3 and a name of A prints as 'A'.
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(BOM_LINE_KEY,QUANTITY,NAME,BOM_HEADER_KEY,PARENT_LINE_KEY,VISIBLE,DESCRIPTION,PRICE,ITEM_ID,UOM,ITEM_VALUE,SKU,RULEPICK,COMMERCEITEMKEY,PRICELOCKED,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YIC_BOM_LineBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// 22 columns and 22 placeholders, bound in order from getInsertValues. Adding a column
		// means changing this list, getInsertValues and the log text in getSQLLogForInsertNoKeyGen
		// together.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(BOM_LINE_KEY,QUANTITY,NAME,BOM_HEADER_KEY,PARENT_LINE_KEY,VISIBLE,DESCRIPTION,PRICE,ITEM_ID,UOM,ITEM_VALUE,SKU,RULEPICK,COMMERCEITEMKEY,PRICELOCKED,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Flag indices 18 to 21 are createuserid, modifyuserid, createprogid and modifyprogid, the
     * same numbering as the read switch. A value is kept only if its flag is set and it is
     * non-void; for example, a flagged but empty createuserid is still replaced with the context
     * user.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YIC_BOM_LineBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(19) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(18) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(21) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(20) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every insert starts the row with lockid 0, whatever the entity held before.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults so the context user and program IDs are filled in
     * before nulls are turned into single spaces.
     */
    private void preInsert(YFCDBContext ctx, YIC_BOM_LineBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * The batch path applies key generation, housekeeping and defaults. It does not make the
     * history check or call the extension points that insertNoKeyGen does.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YIC_BOM_LineBase aDBObject = (YIC_BOM_LineBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YIC_BOM_LineBase) entity));
    }

       	/**
       	 * Fills only null timestamps; timestamps already set are left unchanged.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YIC_BOM_LineBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress stops re-entry on the same entity while a cascade is running, and the
         * finally block clears it even when a write throws.
         */
        public void updateRecursive(YFCDBContext ctx, YIC_BOM_LineBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
        		// A new record always gets this context before insert, replacing any context it
        		// had. An existing record gets this context only if it has none.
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
			if(obj.BOMPropertyList != null)
			{
				Iterator i = obj.BOMPropertyList.iterator();
				while(i.hasNext()) {
					YIC_BOM_Property cobj = (YIC_BOM_Property) i.next();
					// Children get the parent key after the parent has been written, so a key
					// generated during the parent insert reaches every child before that child is
					// saved.
					cobj.setBOM_Line_Key(obj.getBOM_Line_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.deletedBOMPropertyList != null) {
				Iterator i = obj.deletedBOMPropertyList.iterator();
				while (i.hasNext()) {
					YIC_BOM_Property cobj = (YIC_BOM_Property) i.next();
					// Deleted children inherit the parent's cascade-validation setting before
					// their own recursive delete.
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YIC_BOM_LineBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YIC_BOM_LineBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// A null newLockid makes the final overload derive the next lock value from the entity's
		// current lockid.
		update(ctx,aDBObject,null);
    }

      final void update(YFCDBContext ctx,YIC_BOM_LineBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// An entity that has not changed produces no SQL and no extension calls. The modify user,
		// program and timestamp are set only when something did change.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YIC_BOM_LineDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off optimistic locking: the WHERE clause then matches on the
			// key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A column is written only when its change flag is set and its value is non-null. The
			// key, CREATETS, CREATEUSERID and CREATEPROGID are never part of an update.
			if(aDBObject.flags.get(1) && aDBObject.quantity!=null) {
				updclause.append(",QUANTITY = ? "); values.add(aDBObject.quantity);
			}
			if(aDBObject.flags.get(2) && aDBObject.name!=null) {
				updclause.append(",NAME = ? "); values.add(fixDBStringForPS(aDBObject.name,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.bOM_Header_Key!=null) {
				updclause.append(",BOM_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.bOM_Header_Key,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.parent_Line_Key!=null) {
				updclause.append(",PARENT_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.parent_Line_Key,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.visible!=null) {
				updclause.append(",VISIBLE = ? "); values.add(fixDBStringForPS(aDBObject.visible,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.description!=null) {
				updclause.append(",DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.description,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.price!=null) {
				updclause.append(",PRICE = ? "); values.add(aDBObject.price);
			}
			if(aDBObject.flags.get(8) && aDBObject.itemId!=null) {
				updclause.append(",ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.itemId,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.uOM!=null) {
				updclause.append(",UOM = ? "); values.add(fixDBStringForPS(aDBObject.uOM,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.itemValue!=null) {
				updclause.append(",ITEM_VALUE = ? "); values.add(fixDBStringForPS(aDBObject.itemValue,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.sKU!=null) {
				updclause.append(",SKU = ? "); values.add(fixDBStringForPS(aDBObject.sKU,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.rulePick!=null) {
				updclause.append(",RULEPICK = ? "); values.add(fixDBStringForPS(aDBObject.rulePick,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.commerceItemKey!=null) {
				updclause.append(",COMMERCEITEMKEY = ? "); values.add(fixDBStringForPS(aDBObject.commerceItemKey,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.priceLocked!=null) {
				updclause.append(",PRICELOCKED = ? "); values.add(fixDBStringForPS(aDBObject.priceLocked,false));
			}
			// LOCKID is always set, so at least one assignment exists and the leading comma
			// removed below is always present.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(17) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(19) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// With only the name changed, the result is "update ... set NAME = ? ,LOCKID = ? WHERE
		// LOCKID = ? AND BOM_LINE_KEY= ?".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("BOM_LINE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YIC_BOM_LineDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// WHERE parameters come after the SET values. In the example above the values list has
			// 2 entries, so the old lockid is bound at 3 and the key at 4. The SET clause carries
			// the new lock while the WHERE clause still uses the entity's old lockid, which
			// changes only after success.
			int paramIndex = values.size() + 1;
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.bOM_Line_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// No row updated means the key was not found or the stored LOCKID no longer matches;
			// this is raised as YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// The new lock value is stored only after exactly one row changed, so on failure the
			// entity keeps its old lockid.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YIC_BOM_LineDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YIC_BOM_LineDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YIC_BOM_LineBase) aDBObject);
	}

    /**
     * The beforeDelete data-security extension runs only through this entry point, not when the
     * three-argument delete is called directly.
     */
    public void delete(YFCDBContext ctx,YIC_BOM_LineBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes exactly one row by key, guarded by LOCKID unless the entity's lockid is -1. Any
	 * other row count raises YFC0010, which deleteRecursive tolerates when it comes from a child
	 * delete.
	 */
	public void delete(YFCDBContext ctx,YIC_BOM_LineBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YIC_BOM_LineDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("BOM_LINE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YIC_BOM_LineDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.bOM_Line_Key,false,true);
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
			endTimer("YIC_BOM_LineDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YIC_BOM_LineDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * The builder is cloned first, so changes made by the data-security extension do not reach the
	 * caller's builder. With a null or void builder no WHERE is appended and every row in the
	 * table is deleted. Returns the number of rows removed. No insert, update or delete extension
	 * points are called here.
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
			startTimer("YIC_BOM_LineDBHome.delete");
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
			endTimer("YIC_BOM_LineDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Children are deleted before the parent. A child failure with YFC0010 is ignored and the loop
     * moves on to the next child; any other error code stops the cascade before the parent delete.
     */
    public void deleteRecursive(YFCDBContext ctx,YIC_BOM_LineBase obj) throws  YFCDBException {
		Iterator iBOMProperty = obj.getBOMPropertyList().iterator();
		while (iBOMProperty.hasNext()) {
			YIC_BOM_Property cobj = (YIC_BOM_Property) iBOMProperty.next();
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
	 * Nothing is cached by this home, so there is nothing to clear.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null stays null. Surrounding spaces are removed, so the single-space default written by
	 * setDefaults reads back as an empty string.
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
