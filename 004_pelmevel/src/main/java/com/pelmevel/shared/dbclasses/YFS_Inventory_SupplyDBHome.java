/*
 * Reads and writes inventory supply rows through JDBC prepared statements. Result-set rows are
 * mapped onto entity fields by attribute flag index. Each mapped field sets a loaded flag, and
 * updates send only the columns whose change flag is set. Search criteria arrive as an XML element
 * and become parameterised WHERE clauses, with attribute conditions joined by AND and an optional
 * Intersect child joined by OR. Single inserts, updates and deletes run the same sequence:
 * history-suppression check, before extension point, statement, exact one-row check, after
 * extension point. Batched inserts share one prepared statement per SQL text, held in the
 * context's batch map.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.BatchHelper;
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
 * Data-access home for the YFS_INVENTORY_SUPPLY table. It maps result-set rows onto YFS_Inventory_Supply entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Inventory_SupplyDBHome extends YFCEntityDBHome<YFS_Inventory_Supply, YFS_Inventory_SupplyBase>{

	  /**
	   * Shared home used by getInstance; the static block below registers whatever this field
	   * holds when the class loads.
	   */
	  protected static  YFS_Inventory_SupplyDBHome _instance = new YFS_Inventory_SupplyDBHome();
      /**
       * Replaces what getInstance returns from now on; the registration done at class load keeps
       * the instance that was current then.
       */
      public  static void setInstance(YFS_Inventory_SupplyDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Inventory_SupplyDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class load, so the table name is mapped to this home before any caller
		   // can look it up by table.
		   setBaseDBHomeInstance("YFS_INVENTORY_SUPPLY",getInstance());
       }

    /**
     * Returned by reference from getSupportedTableTypes, so callers share this one array.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Keys passed to the extension registry; every write method checks DISABLE_EXTENSIONS before
     * invoking the matching pair.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Inventory_SupplyDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Inventory_SupplyDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Inventory_SupplyDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Inventory_SupplyDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Inventory_SupplyDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Inventory_SupplyDBHome.AFTER_DB_DELETE";
    /**
     * Null means no ORDER BY is imposed by this home.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Protected so a subclass can be installed through setInstance; attribute metadata comes from
	 * a serialized resource on the classpath beside this class.
	 */
	protected YFS_Inventory_SupplyDBHome(){
		  loadAttributes(YFS_Inventory_SupplyDBHome.class.getResourceAsStream("YFS_Inventory_SupplyAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_INVENTORY_SUPPLY";
   }

  public String getTableName() {
	  return "YFS_INVENTORY_SUPPLY";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a fresh one-element array on each call, so a caller may change it without affecting
      * later calls.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="InventorySupplyKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Inventory_Supply";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Inventory_Supply.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "InventorySupply";
		 }

            public String getListXMLName( ) {
                return "InventorySupplyList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads column names from the metadata once, on the first row, and reuses that list for every
     * later row. The loop stops when aMaxRows rows have been taken, when the result set runs out,
     * or once the list's add returns false. With aMaxRows of 2 at most two entities are built, and
     * with 0 none are.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The row limit is tested before rs.next, so the cursor is not moved once the limit
              // is reached.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument form; the returned entity is built the same way for either
     * value of the boolean.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Inventory_Supply)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Marks the entity as existing so a later save goes down the update path, and attaches the
     * context auditor so it sees property changes.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Inventory_SupplyBase retVal = (YFS_Inventory_SupplyBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Inventory_Supply)retVal;
    }

    /**
     * Same as the two-argument form but takes column names already read, avoiding a metadata call
     * per row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Inventory_SupplyBase retVal = (YFS_Inventory_SupplyBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Inventory_Supply)retVal;
    }

    /**
     * Reads the column list from the metadata on every call; bulk readers use the overload taking
     * colNames instead.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Column positions are 1-based in JDBC while colNames is 0-based, hence colNames.get(i-1)
     * paired with rs.getXxx(i). Columns with no attribute are skipped, so extra columns in a
     * custom select do no harm.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Inventory_SupplyBase retVal=(YFS_Inventory_SupplyBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The flag index is the same one used by the flags and loadedFlags bit sets, and by
			// the flags.get checks in update and setDBHouseKeepingFieldsForInsert.
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, so the single-space default written by setDefaults
				// reads back as an empty string.
				case 0: retVal.inventory_Supply_Key = trim(rs.getString(i)); break;
				case 1: retVal.supply_Type = trim(rs.getString(i)); break;
				// ETA is held as a date, while SHIP_BY_DATE and the audit timestamps keep the full
				// time.
				case 2: retVal.eta = toYDate(rs.getTimestamp(i)); break;
				case 3: retVal.ship_By_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 4: retVal.segment = trim(rs.getString(i)); break;
				case 5: retVal.segment_Type = trim(rs.getString(i)); break;
				case 6: retVal.inventory_Tag_Key = trim(rs.getString(i)); break;
				case 7: retVal.tag_Number = trim(rs.getString(i)); break;
				case 8: retVal.availability_Type = trim(rs.getString(i)); break;
				case 9: retVal.supply_Line_Reference = trim(rs.getString(i)); break;
				case 10: retVal.shipnode_Key = trim(rs.getString(i)); break;
				case 11: retVal.owner_Key = trim(rs.getString(i)); break;
				// getDouble and getLong return 0 for SQL NULL, so a null quantity or lockid loads
				// as 0.
				case 12: retVal.quantity  = rs.getDouble(i); break;
				case 13: retVal.inventory_Item_Key = trim(rs.getString(i)); break;
				case 14: retVal.supply_Reference_Type = trim(rs.getString(i)); break;
				case 15: retVal.supply_Reference = trim(rs.getString(i)); break;
				case 16: retVal.lockid  = rs.getLong(i); break;
				case 17: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 18: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 19: retVal.createuserid = trim(rs.getString(i)); break;
				case 20: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 21: retVal.createprogid = trim(rs.getString(i)); break;
				case 22: retVal.modifyprogid = trim(rs.getString(i)); break;
				// Skips the loadedFlags update for an index outside 0 to 22.
				default: continue;
			}
			// Records that this attribute came from the database, so only columns present in the
			// select are marked loaded.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Keeps one entry per column, null included, so list positions stay aligned with result-set column
 * numbers. Names are upper-cased and interned so lookups by attribute see one canonical form.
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
        * Renders the prepared-statement clause as readable text for callers that need SQL without
        * bind parameters.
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

	/**
	 * No extended columns exist on this table, so the extended intersect clause is always empty.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Attribute conditions from the element are joined with AND. An Intersect child supplies a
     * second group joined with OR, attached with AND only when earlier conditions exist. For
     * SupplyType and ShipnodeKey plus an Intersect child with two keys the shape is (A AND B AND
     * (C OR D)). The result is wrapped in parentheses only when something was added, otherwise an
     * empty builder is returned.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst tells whether any condition was written, which decides whether the intersect
		// group needs a leading AND.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child with no usable attributes adds nothing, so no dangling AND is
			// written.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced conditions go after the intersect group and before the outer parentheses are
		// added.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same attribute handling as getWhereClausePS, but every condition is joined with OR, and no
	 * Intersect or advanced processing is done.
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
	 * Visits each column in table order. notFirst is threaded through every call so each helper
	 * knows whether to prepend andOr before its own condition; the final value tells the caller
	 * whether anything was written.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Only the primary-key call passes true as the last argument; every other column passes
		// false.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Supply_Key","InventorySupplyKey",element,andOr,"INVENTORY_SUPPLY_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supply_Type","SupplyType",element,andOr,"SUPPLY_TYPE",false,"null",false,notFirst,false,null,false,false);
		// Date and timestamp columns go through the date helper instead of the non-date one.
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"Eta",element,andOr,"ETA",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ShipByDate",element,andOr,"SHIP_BY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment","Segment",element,andOr,"SEGMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment_Type","SegmentType",element,andOr,"SEGMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Tag_Key","InventoryTagKey",element,andOr,"INVENTORY_TAG_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tag_Number","TagNumber",element,andOr,"TAG_NUMBER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Availability_Type","AvailabilityType",element,andOr,"AVAILABILITY_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supply_Line_Reference","SupplyLineReference",element,andOr,"SUPPLY_LINE_REFERENCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipnode_Key","ShipnodeKey",element,andOr,"SHIPNODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Owner_Key","OwnerKey",element,andOr,"OWNER_KEY",false,"null",false,notFirst,false,null,false,false);
		// Quantity and Lockid are passed with numeric type names, so the helper binds them as
		// numbers, not strings.
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Quantity","Quantity",element,andOr,"QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Item_Key","InventoryItemKey",element,andOr,"INVENTORY_ITEM_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supply_Reference_Type","SupplyReferenceType",element,andOr,"SUPPLY_REFERENCE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supply_Reference","SupplyReference",element,andOr,"SUPPLY_REFERENCE",false,"null",false,notFirst,false,null,false,false);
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
	 * No extended columns exist on this table, so the extended intersect builder is always empty.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * useQryBldr chooses between a bind-parameter builder and the plain readable text of the
	   * same clause. The node's source is the table name followed by the table code as alias, both
	   * YFS_INVENTORY_SUPPLY here.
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
		 // The context and table name are set in either branch, so callers see the same node
		 // shape.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * The node covers only this table; no joined tables are added.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * Casts and forwards; a caller passing another entity type gets a ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Inventory_SupplyBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Inventory_SupplyBase aDBObject) throws  YFCDBException {
		// Key and timestamps are produced only when the key is void, so a caller-supplied key is
		// kept as given.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// The entity's own insertNoKeyGen carries the write forward, now that it has a key and a
		// context.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * With a supplied key, createts and modifyts are left untouched here and filled later by
	 * setDBDates if still null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Inventory_SupplyBase aDBObject) {
		if (isVoid(aDBObject.getInventory_Supply_Key())) {
			aDBObject.setInventory_Supply_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Null strings become a single space before they reach the database. ETA and SHIP_BY_DATE are
	 * not defaulted because toDBTimestamp maps a void date to the null-timestamp value. Quantity
	 * and lockid are primitives and need no default.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Inventory_SupplyBase obj) {
		if (obj.inventory_Supply_Key==null) obj.inventory_Supply_Key=" ";
		if (obj.supply_Type==null) obj.supply_Type=" ";
		if (obj.segment==null) obj.segment=" ";
		if (obj.segment_Type==null) obj.segment_Type=" ";
		if (obj.inventory_Tag_Key==null) obj.inventory_Tag_Key=" ";
		if (obj.tag_Number==null) obj.tag_Number=" ";
		if (obj.availability_Type==null) obj.availability_Type=" ";
		if (obj.supply_Line_Reference==null) obj.supply_Line_Reference=" ";
		if (obj.shipnode_Key==null) obj.shipnode_Key=" ";
		if (obj.owner_Key==null) obj.owner_Key=" ";
		if (obj.inventory_Item_Key==null) obj.inventory_Item_Key=" ";
		if (obj.supply_Reference_Type==null) obj.supply_Reference_Type=" ";
		if (obj.supply_Reference==null) obj.supply_Reference=" ";
		// Audit timestamps use the context's database date, not the JVM clock.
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
	 * Order matters. Housekeeping fields and defaults are filled before the before-insert
	 * extensions, so those see a complete row. Flags are reset only after exactly one row is
	 * written. The after-insert extensions run only once the statement is closed and the write
	 * succeeded.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Inventory_SupplyBase aDBObject) throws  YFCDBException {
		// Refuses the write with YCP0440 when suppressHistory reports true for an insert.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Inventory_SupplyDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		// The SQL text is fixed for this table, and its column order must match getInsertValues.
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Inventory_SupplyDBHome.insert");
		// Built before executing so a failure can be reported with the statement; if it comes back
		// null, the catch builds it again with the flag true.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// Any count other than one row is raised as YFC0011 with the statement text attached.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Clears the change flags so the fresh row is not treated as changed and rewritten by a
		// later update.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // Driver errors are converted to YFCDBException carrying the SQL, so callers
			        // deal with one exception type.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_Inventory_SupplyDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Not reached when the insert throws, so after-insert extensions see only rows that
			// were written.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Inventory_SupplyDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Inventory_SupplyBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.inventory_Supply_Key, false));
		values.add(fixDBStringForPS(aDBObject.supply_Type, false));
		values.add(toDBTimestamp(aDBObject.eta));
		values.add(toDBTimestamp(aDBObject.ship_By_Date));
		values.add(fixDBStringForPS(aDBObject.segment, false));
		values.add(fixDBStringForPS(aDBObject.segment_Type, false));
		values.add(fixDBStringForPS(aDBObject.inventory_Tag_Key, false));
		values.add(fixDBStringForPS(aDBObject.tag_Number, false));
		values.add(fixDBStringForPS(aDBObject.availability_Type, false));
		values.add(fixDBStringForPS(aDBObject.supply_Line_Reference, false));
		values.add(fixDBStringForPS(aDBObject.shipnode_Key, false));
		values.add(fixDBStringForPS(aDBObject.owner_Key, false));
		// Rounded to four decimal places before binding, so 2.12344 is stored as 2.1234; update
		// rounds the same way.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity,4)));
		values.add(fixDBStringForPS(aDBObject.inventory_Item_Key, false));
		values.add(fixDBStringForPS(aDBObject.supply_Reference_Type, false));
		values.add(fixDBStringForPS(aDBObject.supply_Reference, false));
		// lockid is written as given; setDBHouseKeepingFieldsForInsert sets it to 0 for a new row.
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
	 * Produces a log-only rendering of the insert. Strings and dates are wrapped in single quotes
	 * and other values are written as-is, so key K1 and quantity 5.0 appear as 'K1' and 5.0.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(INVENTORY_SUPPLY_KEY,SUPPLY_TYPE,ETA,SHIP_BY_DATE,SEGMENT,SEGMENT_TYPE,INVENTORY_TAG_KEY,TAG_NUMBER,AVAILABILITY_TYPE,SUPPLY_LINE_REFERENCE,SHIPNODE_KEY,OWNER_KEY,QUANTITY,INVENTORY_ITEM_KEY,SUPPLY_REFERENCE_TYPE,SUPPLY_REFERENCE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Inventory_SupplyBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * 23 columns and 23 placeholders; adding a column means changing this list, getInsertValues,
	 * the SQL log text and the flag-index switch together.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(INVENTORY_SUPPLY_KEY,SUPPLY_TYPE,ETA,SHIP_BY_DATE,SEGMENT,SEGMENT_TYPE,INVENTORY_TAG_KEY,TAG_NUMBER,AVAILABILITY_TYPE,SUPPLY_LINE_REFERENCE,SHIPNODE_KEY,OWNER_KEY,QUANTITY,INVENTORY_ITEM_KEY,SUPPLY_REFERENCE_TYPE,SUPPLY_REFERENCE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares a fresh statement on each call; batching uses getBatchStatement instead.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * User and program ids come from the context unless the caller both marked the field changed
     * and gave a non-void value. With flag 19 set and createuserid set to a non-void value, that
     * id is kept; with flag 19 clear, it is overwritten.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Inventory_SupplyBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flag indices 19 to 22 are createuserid, modifyuserid, createprogid and
               // modifyprogid, matching getObjectFromRS.
               if(!aDBObject.flags.get(20) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(19) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(22) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(21) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every inserted row starts at lock id 0, whatever the caller set.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before defaults, so context ids are chosen before any null string would be
     * turned into a space.
     */
    private void preInsert(YFCDBContext ctx, YFS_Inventory_SupplyBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Gives a batched row the same key and default handling as a single insert. It does not check
     * suppressHistory or invoke the insert extension points.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Inventory_SupplyBase aDBObject = (YFS_Inventory_SupplyBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds in the order of getInsertValues; a null first argument means no context is passed
         * to the binder.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Inventory_SupplyBase) entity));
    }

       	/**
       	 * Fills only null timestamps, so values set by processKeyForInsert or by the caller are
       	 * kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Inventory_SupplyBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress breaks cycles. If a related entity saves back into this one, the nested
         * call returns at once instead of recursing. The finally block clears the guard even when
         * a save throws, so the entity can be saved again.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Inventory_SupplyBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// The tag and item are saved first so their keys exist before being copied into this
			// row's foreign-key columns.
			if (obj.tag != null) {
				obj.tag.updateRecursive();
				obj.setInventory_Tag_Key(obj.tag.getInventory_Tag_Key());
			}
			if (obj.inventory_Item != null) {
				obj.inventory_Item.updateRecursive();
				obj.setInventory_Item_Key(obj.inventory_Item.getInventory_Item_Key());
			}
        		// New records take the insert path, which also generates a key when none is set.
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
     * Casts and forwards; a caller passing another entity type gets a ClassCastException.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Inventory_SupplyBase) aDBObject);
      }

    /**
     * A null lockid argument below means the next lock id is derived from the current one.
     */
    public void update(YFCDBContext ctx,YFS_Inventory_SupplyBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only the flagged, non-null columns plus the lock id, and nothing at all when the
       * entity has not changed. The WHERE clause includes the old lock id unless lockid is -1, so
       * a row changed elsewhere matches zero rows and raises YFC0009. The after-update extensions
       * run only on success.
       */
      final void update(YFCDBContext ctx,YFS_Inventory_SupplyBase aDBObject,Long newLockid) throws  YFCDBException {
		// Refuses the write with YCP0441 when suppressHistory reports true for an update.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // Audit fields are stamped before the before-update extensions run, so those see the final
	    // modify values.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Inventory_SupplyDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 turns off the optimistic-lock condition, and the row is matched by
			// key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// newLockid, when given, overrides the value that getNextLockId would derive from the
			// current lock id.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each column is written only when its change flag is set and the value is non-null,
			// so a field set to null keeps its stored value.
			if(aDBObject.flags.get(1) && aDBObject.supply_Type!=null) {
				updclause.append(",SUPPLY_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.supply_Type,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.eta!=null) {
				updclause.append(",ETA = ? "); values.add(toDBTimestamp(aDBObject.eta));
			}
			if(aDBObject.flags.get(3) && aDBObject.ship_By_Date!=null) {
				updclause.append(",SHIP_BY_DATE = ? "); values.add(toDBTimestamp(aDBObject.ship_By_Date));
			}
			if(aDBObject.flags.get(4) && aDBObject.segment!=null) {
				updclause.append(",SEGMENT = ? "); values.add(fixDBStringForPS(aDBObject.segment,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.segment_Type!=null) {
				updclause.append(",SEGMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.segment_Type,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.inventory_Tag_Key!=null) {
				updclause.append(",INVENTORY_TAG_KEY = ? "); values.add(fixDBStringForPS(aDBObject.inventory_Tag_Key,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.tag_Number!=null) {
				updclause.append(",TAG_NUMBER = ? "); values.add(fixDBStringForPS(aDBObject.tag_Number,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.availability_Type!=null) {
				updclause.append(",AVAILABILITY_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.availability_Type,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.supply_Line_Reference!=null) {
				updclause.append(",SUPPLY_LINE_REFERENCE = ? "); values.add(fixDBStringForPS(aDBObject.supply_Line_Reference,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.shipnode_Key!=null) {
				updclause.append(",SHIPNODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipnode_Key,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.owner_Key!=null) {
				updclause.append(",OWNER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.owner_Key,false));
			}
			// Quantity is a primitive, so only its flag is checked, and it is rounded to four
			// places as on insert.
			if(aDBObject.flags.get(12)) {
				updclause.append(",QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity,4)));
			}
			if(aDBObject.flags.get(13) && aDBObject.inventory_Item_Key!=null) {
				updclause.append(",INVENTORY_ITEM_KEY = ? "); values.add(fixDBStringForPS(aDBObject.inventory_Item_Key,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.supply_Reference_Type!=null) {
				updclause.append(",SUPPLY_REFERENCE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.supply_Reference_Type,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.supply_Reference!=null) {
				updclause.append(",SUPPLY_REFERENCE = ? "); values.add(fixDBStringForPS(aDBObject.supply_Reference,false));
			}
			// LOCKID is always in the SET list, so the clause is never empty and the deleteCharAt
			// below always finds a leading comma.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// The create audit columns are never in the SET list, so an update cannot change who
			// created the row or when.
			if(aDBObject.flags.get(18) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(20) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Drops the leading comma left by the first ",COL = ?" fragment.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		// Placeholder order is the SET values, then the lock id when checked, then the key; the
		// binding below follows the same order.
		updclause.append("INVENTORY_SUPPLY_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Inventory_SupplyDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// With SUPPLY_TYPE and QUANTITY changed plus LOCKID, values holds three entries, so
			// the lock id binds at 4 and the key at 5, or at 4 when there is no lock check.
			int paramIndex = values.size() + 1;
			// The new lock id is announced before the statement runs. The WHERE clause then binds
			// the lockid field, which this method sets to lock only after the row count check
			// passes.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.inventory_Supply_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is gone or the lock id no longer matches, and both raise
			// YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new lock id adopted only after exactly one row changed. On
			// failure the entity keeps its pending changes and old lock id.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Inventory_SupplyDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Not reached when the update throws, so after-update extensions see only rows that
			// were written.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Inventory_SupplyDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Casts and forwards; a caller passing another entity type gets a ClassCastException.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Inventory_SupplyBase) aDBObject);
	}

    /**
     * The data-security hook runs here, before the three-argument delete and so before the
     * before-delete extension point.
     */
    public void delete(YFCDBContext ctx,YFS_Inventory_SupplyBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            // DISABLE_EXTENSIONS skips both the data-security hook and the extension points.
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, also matching the lock id unless it is -1, and raises YFC0010 when
	 * not exactly one row goes. After-delete extensions run only on success.
	 */
	public void delete(YFCDBContext ctx,YFS_Inventory_SupplyBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// Refuses the delete with YCP0442 when suppressHistory reports true.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Inventory_SupplyDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// The lock id is read through the getter here, while update reads the field directly.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("INVENTORY_SUPPLY_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Inventory_SupplyDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// The lock id comes first when present, then the key, matching the placeholder order
			// built above.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.inventory_Supply_Key,false,true);
			// Zero rows means the key is gone or the lock id no longer matches.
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
			endTimer("YFS_Inventory_SupplyDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Not reached when the delete throws.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Inventory_SupplyDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder's clause and returns the driver's row count, which
	 * may be zero or many. The builder is cloned first, so the data-security hook works on a copy
	 * and the caller's builder stays as it was.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		// The security hook runs before the WHERE text is taken from the builder, so conditions it
		// adds end up in the statement.
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With a void builder no WHERE text is added, so the statement applies to every row in the
		// table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// Checked after the statement is built but before anything is prepared or run.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		// Stays 0 if the statement throws before executeUpdate returns.
		int euRetVal = 0;
		try  {
			startTimer("YFS_Inventory_SupplyDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// Unlike single-row delete, no row count is enforced and no extension points run
			// around the delete.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_Inventory_SupplyDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

	/**
	 * The change is written at once, inside the transaction of the context.
	 */
	public void addToBatch(YFCDBContext ctx,YFS_Inventory_SupplyBase aDBObject) throws  YFCDBException {
		update(ctx,aDBObject);
	}

    /**
     * Deletes only this row through the entity; the tag and item rows saved by updateRecursive are
     * not deleted here.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Inventory_SupplyBase obj) throws  YFCDBException {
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
	 * Keeps null as null; leading and trailing whitespace is removed.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// A non-void date keeps its milliseconds unchanged.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	/**
	 * Keeps SQL NULL as a null date.
	 */
	private static YDate toYDate(java.sql.Timestamp ts) {
		return ts == null ? null : YDate.newDate(ts.getTime());
	}

	/**
	 * Queues the insert of the entity on the context; executeBatch runs it.
	 */
	public void addToBatchForInsert(YFCDBContext ctx, YFCEntity entity) throws YFCDBException {
		// Key generation and defaults run first, so the bound values match a single insert.
		preBatchInsert(ctx, entity);
		String insertStmt = getInsertPreparedStatementString();
		try {
			// Rows with the same SQL text share one prepared statement held on the context.
			PreparedStatement pstmt = getBatchStatement(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, entity);
			pstmt.addBatch();
			countBatch(ctx, insertStmt);
			// Flags are cleared as soon as the row is queued, before the batch actually runs, so a
			// queued row does not count as changed even if the later batch run fails.
			resetFlagsPostInsert(entity);
			((YFS_Inventory_SupplyBase) entity).setFlags(false);
		}
		catch (SQLException ex) {
			YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(insertStmt);
			throw dbex;
		}
	}

	/**
	 * The statement queued for the SQL text on the context, prepared on first use.
	 */
	private PreparedStatement getBatchStatement(YFCDBContext ctx, String sql) throws SQLException {
		// Two-level map on the context: table name, then SQL text, then the helper holding the
		// statement and its pending row count.
		java.util.Map entityMap = (java.util.Map) ctx.getMapForBatchUpdate().get(getTableName());
		if (entityMap == null) {
			entityMap = new java.util.HashMap();
			ctx.getMapForBatchUpdate().put(getTableName(), entityMap);
		}
		// One prepared statement per distinct SQL text per context; later calls reuse it.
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
		// Depends on getBatchStatement having registered the helper for this table and SQL text;
		// without that entry the lookup throws a NullPointerException.
		BatchHelper helper = (BatchHelper) ((java.util.Map) ctx.getMapForBatchUpdate().get(getTableName())).get(sql);
		helper.setCount(helper.getCount() + 1);
		// With a batch size of 100, the hundredth queued row runs the batch and the count restarts
		// at 0. Rows left below the size wait for a later flush elsewhere.
		if (helper.getCount() >= getBatchSize(ctx)) {
			helper.getPreparedStatement().executeBatch();
			helper.setCount(0);
		}
	}
}
