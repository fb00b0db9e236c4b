/*
 * Reads and writes rows of the YFS_SCAC_AND_SERVICE table through one shared home object, which is
 * registered under the table code when the class loads. Reads turn each result-set column name
 * into an attribute whose flag index, 0 to 22, picks the entity field and marks it in loadedFlags.
 * Queries are built from the attributes of an XML element into PLTQueryBuilder predicates, joined
 * with AND, or with OR for an Intersect child. Inserts, updates and deletes set housekeeping
 * fields, build a prepared statement and require exactly one affected row. Updates and deletes
 * also match on LOCKID unless the entity's lock id is -1.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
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
import java.util.Set;

/**
 * Data-access home for the YFS_SCAC_AND_SERVICE table. It maps result-set rows onto YFS_SCAC_And_Service entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_SCAC_And_ServiceDBHome extends YFCEntityDBHome<YFS_SCAC_And_Service, YFS_SCAC_And_ServiceBase>{

	  /**
	   * Created during class initialisation, before the static block below runs, so the
	   * registration there always sees a non-null home.
	   */
	  protected static  YFS_SCAC_And_ServiceDBHome _instance = new YFS_SCAC_And_ServiceDBHome();
      /**
       * Replaces the home that getInstance returns afterwards; the registration made in the static
       * block is not repeated by this method.
       */
      public  static void setInstance(YFS_SCAC_And_ServiceDBHome val) {
           _instance=val;
   	    }
	  public static YFS_SCAC_And_ServiceDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once, when the class loads, and registers the current instance under the table
		   // code; an instance set later through setInstance is not registered here.
		   setBaseDBHomeInstance("YFS_SCAC_AND_SERVICE",getInstance());
       }

    /**
     * This table is listed only under the MASTER type.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_SCAC_And_ServiceDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_SCAC_And_ServiceDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_SCAC_And_ServiceDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_SCAC_And_ServiceDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_SCAC_And_ServiceDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_SCAC_And_ServiceDBHome.AFTER_DB_DELETE";
    /**
     * Null here means no default ORDER BY column list is defined for this table.
     */
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_SCAC_And_ServiceDBHome(){
		  // Attribute metadata is loaded from a serialized map stored next to this class;
		  // getAttributeForColumnName relies on it to map column names to flag indexes.
		  loadAttributes(YFS_SCAC_And_ServiceDBHome.class.getResourceAsStream("YFS_SCAC_And_ServiceAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_SCAC_AND_SERVICE";
   }

  public String getTableName() {
	  return "YFS_SCAC_AND_SERVICE";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * A new one-element array is built on each call; ScacAndServiceKey is the only key attribute,
      * and it matches the column used in the WHERE clause of selectWithPK, update and delete.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="ScacAndServiceKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "SCAC_And_Service";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_SCAC_And_Service.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "SCACAndService";
		 }

            public String getListXMLName( ) {
                return "SCACAndServiceList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends at most aMaxRows entities to objectlist, reading the column list once from the first
     * row's metadata and reusing it for every later row. Example with aMaxRows 2: rnum 0 and 1
     * pass the test, and at 2 the test fails before rs.next is called, so a third row is never
     * fetched.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The order matters: the row counter is tested before rs.next, so the cursor is not
              // advanced past the limit, and a false return from add stops the loop.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * forUpdate does not change how the row is read; this overload delegates to the two-argument
     * version.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_SCAC_And_Service)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds a fresh entity marked as existing, hooks the context's auditor onto it as a
     * property-change listener when one is present, and then fills it from the current row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_SCAC_And_ServiceBase retVal = (YFS_SCAC_And_ServiceBase) newEntityInstance(ctx);
		  // Marking the entity as not new makes updateRecursive send it to update rather than
		  // insert.
		  retVal.setNewRecord(false);
          // With no auditor, no listener is attached.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_SCAC_And_Service)retVal;
    }

    /**
     * Same as the two-argument version, but it takes a column list that was read once, so the
     * metadata is not read again for every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_SCAC_And_ServiceBase retVal = (YFS_SCAC_And_ServiceBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_SCAC_And_Service)retVal;
    }

    /**
     * Reads the column names from this row's metadata on every call; the list-based overload
     * avoids that cost for many rows.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * JDBC columns are 1-based while the name list is 0-based, hence get(i-1). Columns with no
     * mapped attribute, such as extra columns in a join, are skipped.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_SCAC_And_ServiceBase retVal=(YFS_SCAC_And_ServiceBase)o;
		for (int i=1;i<=colNames.size();i++){
			// Column names arrive uppercased and interned from getColumns; a null name is passed
			// to the lookup as it is.
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The flag indexes follow the column order of the INSERT statement: 0 to 15 are the
			// business columns, 16 is LOCKID, 17 and 18 are the timestamps, and 19 to 22 are the
			// user and program ids.
			switch (attr.getFlagIndex()) {
				case 0: retVal.scac_And_Service_Key = trim(rs.getString(i)); break;
				case 1: retVal.scac_Key = trim(rs.getString(i)); break;
				case 2: retVal.carrier_Service_Key = trim(rs.getString(i)); break;
				case 3: retVal.scac_And_Service = trim(rs.getString(i)); break;
				// getLong returns 0 for SQL NULL, so the long fields here never hold null.
				case 4: retVal.scac_And_Service_Desc  = rs.getLong(i); break;
				case 5: retVal.fixed_Transit_Days  = rs.getLong(i); break;
				case 6: retVal.distance_Per_Day  = rs.getLong(i); break;
				case 7: retVal.distance_Uom = trim(rs.getString(i)); break;
				case 8: retVal.carrier_Type = trim(rs.getString(i)); break;
				case 9: retVal.is_Shipment_Level_Intg_Reqd = trim(rs.getString(i)); break;
				case 10: retVal.ship_Mode = trim(rs.getString(i)); break;
				case 11: retVal.supports_Intg_For_Ret_Label = trim(rs.getString(i)); break;
				case 12: retVal.address_Delivery_Type = trim(rs.getString(i)); break;
				case 13: retVal.can_Ship_Hazmat = trim(rs.getString(i)); break;
				case 14: retVal.is_Freezer = trim(rs.getString(i)); break;
				case 15: retVal.is_Air = trim(rs.getString(i)); break;
				case 16: retVal.lockid  = rs.getLong(i); break;
				// The JDBC timestamp is wrapped into a YTimestamp before it is stored on the
				// entity.
				case 17: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 18: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 19: retVal.createuserid = trim(rs.getString(i)); break;
				case 20: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 21: retVal.createprogid = trim(rs.getString(i)); break;
				case 22: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index outside 0 to 22 skips the loadedFlags update below.
				default: continue;
			}
			// Records that this field came from the database, using the same index that chose the
			// field.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns one entry per column, in column order, with each name uppercased and interned; a null
 * name stays null.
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
        * Renders the prepared-statement form as readable SQL; the value true is passed through to
        * getReadableWhereClause.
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
     * Builds an AND-joined filter from the element's attributes, then ANDs on an OR-joined group
     * from an optional Intersect child element, then adds any advanced clause. The result is
     * wrapped in parentheses, or is an empty builder when nothing was added.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst is true once at least one predicate has been written, so the Intersect group
		// knows whether it needs a leading AND.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect element whose attributes add no predicate contributes nothing, and no
			// AND is appended for it.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// The advanced clause is added after the Intersect group and before the parentheses, so it
		// ends up inside the same outer parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // With no predicates the returned builder stays empty, so callers do not receive an
		  // empty pair of parentheses.
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * The same attribute predicates as getWhereClausePS, but joined with OR; an Intersect child is
	 * not read here.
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
	 * Tries one predicate per column in flag-index order, passing notFirst along so that the
	 * joiner andOr is written only between predicates. Returns whether any predicate was added.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// The key column is the only call whose last argument is true; every other column passes
		// false.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac_And_Service_Key","ScacAndServiceKey",element,andOr,"SCAC_AND_SERVICE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac_Key","ScacKey",element,andOr,"SCAC_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Service_Key","CarrierServiceKey",element,andOr,"CARRIER_SERVICE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac_And_Service","ScacAndService",element,andOr,"SCAC_AND_SERVICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Scac_And_Service_Desc","ScacAndServiceDesc",element,andOr,"SCAC_AND_SERVICE_DESC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Fixed_Transit_Days","FixedTransitDays",element,andOr,"FIXED_TRANSIT_DAYS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Distance_Per_Day","DistancePerDay",element,andOr,"DISTANCE_PER_DAY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Distance_Uom","DistanceUOM",element,andOr,"DISTANCE_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Type","CarrierType",element,andOr,"CARRIER_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Shipment_Level_Intg_Reqd","IsShipmentLevelIntgReqd",element,andOr,"IS_SHIPMENT_LEVEL_INTG_REQD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Mode","ShipMode",element,andOr,"SHIP_MODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supports_Intg_For_Ret_Label","SupportsIntgForRetLabel",element,andOr,"SUPPORTS_INTG_FOR_RET_LABEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Address_Delivery_Type","AddressDeliveryType",element,andOr,"ADDRESS_DELIVERY_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Can_Ship_Hazmat","CanShipHazmat",element,andOr,"CAN_SHIP_HAZMAT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Freezer","IsFreezer",element,andOr,"IS_FREEZER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Air","IsAir",element,andOr,"IS_AIR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// The two timestamp columns go through the date-specific helper instead of the non-date
		// one.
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
	   * Wraps this table's filter in an EntityNode labelled with the table name and code, either
	   * as a query builder or as a readable WHERE string depending on useQryBldr. The context and
	   * table name are set on the node in both cases.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		if(useQryBldr) {
             // This builder is created without the home reference that the other builders in this
             // file receive.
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
         * Only the main table is involved, so this returns the main-table node unchanged.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * Selects without locking and with a null column set.
	  */
	 public YFS_SCAC_And_Service selectWithPK(YFCDBContext ctx,String scac_And_Service_Key) throws YFCDBException {
         return selectWithPK(ctx,scac_And_Service_Key,false,false,(java.util.Set)null);
     }

	  public YFS_SCAC_And_Service selectWithPK(YFCDBContext ctx,String scac_And_Service_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,scac_And_Service_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_SCAC_And_Service selectWithPK(YFCDBContext ctx ,String scac_And_Service_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".SCAC_AND_SERVICE_KEY").append(" = ?");
		// The key value passes through fixKeyAttribute before it is bound as the single String
		// parameter.
		arr[0]=new YFCAttrType("ScacAndServiceKey",fixKeyAttribute(scac_And_Service_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_SCAC_And_Service)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_SCAC_And_ServiceBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_SCAC_And_ServiceBase aDBObject) throws  YFCDBException {
		// The key must be generated before the context is attached and before the entity's
		// insertNoKeyGen runs, because the insert writes the key column as it stands.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only acts when the key is void. A caller that supplies its own key keeps it, and its
	 * timestamps stay unset here; setDBDates and setDefaults fill them in later when they are
	 * null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_SCAC_And_ServiceBase aDBObject) {
		// Both timestamps are taken from the database date of the context.
		if (isVoid(aDBObject.getScac_And_Service_Key())) {
			aDBObject.setScac_And_Service_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces each null String column with a single space and each null timestamp with the
	 * context's database date. Long fields are primitives and need no default. It runs after the
	 * housekeeping fields are set, so the user and program ids it checks are normally filled
	 * already.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_SCAC_And_ServiceBase obj) {
		if (obj.scac_And_Service_Key==null) obj.scac_And_Service_Key=" ";
		if (obj.scac_Key==null) obj.scac_Key=" ";
		if (obj.carrier_Service_Key==null) obj.carrier_Service_Key=" ";
		if (obj.scac_And_Service==null) obj.scac_And_Service=" ";
		if (obj.distance_Uom==null) obj.distance_Uom=" ";
		if (obj.carrier_Type==null) obj.carrier_Type=" ";
		if (obj.is_Shipment_Level_Intg_Reqd==null) obj.is_Shipment_Level_Intg_Reqd=" ";
		if (obj.ship_Mode==null) obj.ship_Mode=" ";
		if (obj.supports_Intg_For_Ret_Label==null) obj.supports_Intg_For_Ret_Label=" ";
		if (obj.address_Delivery_Type==null) obj.address_Delivery_Type=" ";
		if (obj.can_Ship_Hazmat==null) obj.can_Ship_Hazmat=" ";
		if (obj.is_Freezer==null) obj.is_Freezer=" ";
		if (obj.is_Air==null) obj.is_Air=" ";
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
	 * Writes one row using the entity's current key. The order is: history check, housekeeping and
	 * defaults, before-extensions, execute, flag reset, postInsert, after-extensions. A failure at
	 * any step throws, so the after-insert extensions run only when the row was written.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_SCAC_And_ServiceBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults run before the before-insert extensions, so the extensions
			// see the final lock id, timestamps and user ids.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_SCAC_And_ServiceDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		// The timer started on the next line is stopped in the finally block whether or not the
		// insert succeeds.
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_SCAC_And_ServiceDBHome.insert");
		// Built before execution; if it comes back null, a fallback log is built on failure so
		// that the exception always carries a statement text.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any count other than 1, including 0, is raised as YFC0011 with the SQL text attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are reset only after a successful execute, so a failed insert leaves the entity's
		// change state as it was.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				// The fallback log is built with true instead of false.
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_SCAC_And_ServiceDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// After-insert extensions run outside the try block, after the statement has been
			// closed.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_SCAC_And_ServiceDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_SCAC_And_ServiceBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.scac_And_Service_Key, false));
		values.add(fixDBStringForPS(aDBObject.scac_Key, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Service_Key, false));
		values.add(fixDBStringForPS(aDBObject.scac_And_Service, false));
		values.add(Long.valueOf(aDBObject.scac_And_Service_Desc));
		values.add(Long.valueOf(aDBObject.fixed_Transit_Days));
		values.add(Long.valueOf(aDBObject.distance_Per_Day));
		values.add(fixDBStringForPS(aDBObject.distance_Uom, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Type, false));
		values.add(fixDBStringForPS(aDBObject.is_Shipment_Level_Intg_Reqd, false));
		values.add(fixDBStringForPS(aDBObject.ship_Mode, false));
		values.add(fixDBStringForPS(aDBObject.supports_Intg_For_Ret_Label, false));
		values.add(fixDBStringForPS(aDBObject.address_Delivery_Type, false));
		values.add(fixDBStringForPS(aDBObject.can_Ship_Hazmat, false));
		values.add(fixDBStringForPS(aDBObject.is_Freezer, false));
		values.add(fixDBStringForPS(aDBObject.is_Air, false));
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
	 * Produces a readable INSERT for logging. Strings and dates, including the java.sql.Timestamp
	 * values, are wrapped in single quotes and longs are written bare; for example, key A1 and
	 * description 5 appear as 'A1' and 5.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(SCAC_AND_SERVICE_KEY,SCAC_KEY,CARRIER_SERVICE_KEY,SCAC_AND_SERVICE,SCAC_AND_SERVICE_DESC,FIXED_TRANSIT_DAYS,DISTANCE_PER_DAY,DISTANCE_UOM,CARRIER_TYPE,IS_SHIPMENT_LEVEL_INTG_REQD,SHIP_MODE,SUPPORTS_INTG_FOR_RET_LABEL,ADDRESS_DELIVERY_TYPE,CAN_SHIP_HAZMAT,IS_FREEZER,IS_AIR,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_SCAC_And_ServiceBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Timestamp is a subclass of Date, so both timestamp columns are quoted.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * 23 columns and 23 placeholders, in the same order as getInsertValues and the flag indexes
	 * used in getObjectFromRS.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(SCAC_AND_SERVICE_KEY,SCAC_KEY,CARRIER_SERVICE_KEY,SCAC_AND_SERVICE,SCAC_AND_SERVICE_DESC,FIXED_TRANSIT_DAYS,DISTANCE_PER_DAY,DISTANCE_UOM,CARRIER_TYPE,IS_SHIPMENT_LEVEL_INTG_REQD,SHIP_MODE,SUPPORTS_INTG_FOR_RET_LABEL,ADDRESS_DELIVERY_TYPE,CAN_SHIP_HAZMAT,IS_FREEZER,IS_AIR,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Sets missing timestamps, then fills each user or program id from the context unless that
     * field's flag is set and its value is non-void. The lock id of every new row starts at 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_SCAC_And_ServiceBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flags 19 to 22 are the user and program id fields, the same indexes used in
               // getObjectFromRS.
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
		   // The lock id is forced to 0 even if the caller set another value.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_SCAC_And_ServiceBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * The batch path runs the same key generation and preparation as a single insert, but it does
     * not run the history check or the extension points of insertNoKeyGen.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_SCAC_And_ServiceBase aDBObject = (YFS_SCAC_And_ServiceBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * A null context is passed when the insert values are bound.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_SCAC_And_ServiceBase) entity));
    }

       	/**
       	 * Only null timestamps are filled; existing values are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_SCAC_And_ServiceBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Inserts the entity if it is new and updates it otherwise. updateInProgress guards
         * against re-entry, so a nested call for the same entity returns at once; the finally
         * block clears the guard even when the write throws.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_SCAC_And_ServiceBase obj) throws  YFCDBException {
		// Re-entry while this entity is already being written is ignored, so a cycle through
		// related entities ends here.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        // Set before the write so that any nested call made during insert or
                        // update sees it.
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
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_SCAC_And_ServiceBase) aDBObject);
      }

    /**
     * Attaches the context if the entity has none, then updates with an automatically chosen next
     * lock id.
     */
    public void update(YFCDBContext ctx,YFS_SCAC_And_ServiceBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Only runs when the entity has changed; otherwise it does nothing and the extensions are
       * not invoked. It writes only the flagged columns. If newLockid is null, the lock id comes
       * from getNextLockId.
       */
      final void update(YFCDBContext ctx,YFS_SCAC_And_ServiceBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// Skipped when the entity is null or unchanged.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_SCAC_And_ServiceDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 turns off the optimistic LOCKID match in the WHERE clause.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock id is computed before the statement runs; the entity's lockid keeps the
			// old value until success, because that old value is bound in the WHERE clause.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A column is written only when its flag is set and, for Strings, its value is
			// non-null. The key, the creation fields and LOCKID are not handled by these flag
			// checks.
			if(aDBObject.flags.get(1) && aDBObject.scac_Key!=null) {
				updclause.append(",SCAC_KEY = ? "); values.add(fixDBStringForPS(aDBObject.scac_Key,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.carrier_Service_Key!=null) {
				updclause.append(",CARRIER_SERVICE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Service_Key,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.scac_And_Service!=null) {
				updclause.append(",SCAC_AND_SERVICE = ? "); values.add(fixDBStringForPS(aDBObject.scac_And_Service,false));
			}
			// The long columns are primitives, so only the flag is checked.
			if(aDBObject.flags.get(4)) {
				updclause.append(",SCAC_AND_SERVICE_DESC = ? "); values.add(Long.valueOf(aDBObject.scac_And_Service_Desc));
			}
			if(aDBObject.flags.get(5)) {
				updclause.append(",FIXED_TRANSIT_DAYS = ? "); values.add(Long.valueOf(aDBObject.fixed_Transit_Days));
			}
			if(aDBObject.flags.get(6)) {
				updclause.append(",DISTANCE_PER_DAY = ? "); values.add(Long.valueOf(aDBObject.distance_Per_Day));
			}
			if(aDBObject.flags.get(7) && aDBObject.distance_Uom!=null) {
				updclause.append(",DISTANCE_UOM = ? "); values.add(fixDBStringForPS(aDBObject.distance_Uom,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.carrier_Type!=null) {
				updclause.append(",CARRIER_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Type,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.is_Shipment_Level_Intg_Reqd!=null) {
				updclause.append(",IS_SHIPMENT_LEVEL_INTG_REQD = ? "); values.add(fixDBStringForPS(aDBObject.is_Shipment_Level_Intg_Reqd,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.ship_Mode!=null) {
				updclause.append(",SHIP_MODE = ? "); values.add(fixDBStringForPS(aDBObject.ship_Mode,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.supports_Intg_For_Ret_Label!=null) {
				updclause.append(",SUPPORTS_INTG_FOR_RET_LABEL = ? "); values.add(fixDBStringForPS(aDBObject.supports_Intg_For_Ret_Label,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.address_Delivery_Type!=null) {
				updclause.append(",ADDRESS_DELIVERY_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.address_Delivery_Type,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.can_Ship_Hazmat!=null) {
				updclause.append(",CAN_SHIP_HAZMAT = ? "); values.add(fixDBStringForPS(aDBObject.can_Ship_Hazmat,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.is_Freezer!=null) {
				updclause.append(",IS_FREEZER = ? "); values.add(fixDBStringForPS(aDBObject.is_Freezer,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.is_Air!=null) {
				updclause.append(",IS_AIR = ? "); values.add(fixDBStringForPS(aDBObject.is_Air,false));
			}
			// LOCKID is always set. This keeps the SET list non-empty, so removing the first
			// character below always strips a leading comma.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(18) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(20) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Removes the comma in front of the first assignment. For example, ",LOCKID = ? " becomes
		// "LOCKID = ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// Placeholder order is the SET values, then the old LOCKID if checked, then the key; the
		// binding below follows the same order.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("SCAC_AND_SERVICE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_SCAC_And_ServiceDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// WHERE parameters start right after the SET parameters. With three SET values they
			// are 4 for LOCKID and 5 for the key.
			int paramIndex = values.size() + 1;
			// The listeners are told about the new lock id before the statement executes.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 // The key is bound last, in the position of the final placeholder.
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.scac_And_Service_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key was not found or, with the lock check on, the row's LOCKID
			// no longer matches; both cases raise YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// The entity takes the new lock id only after the update succeeds.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_SCAC_And_ServiceDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// After-update extensions run only after a successful execute, still inside the
			// hasChanged branch.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_SCAC_And_ServiceDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_SCAC_And_ServiceBase) aDBObject);
	}

    /**
     * Attaches the context and runs the beforeDelete data-security extensions unless extensions
     * are disabled, then deletes with true as the last argument.
     */
    public void delete(YFCDBContext ctx,YFS_SCAC_And_ServiceBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, and also by LOCKID unless the lock id is -1. Any result other than
	 * exactly one row raises YFC0010.
	 */
	public void delete(YFCDBContext ctx,YFS_SCAC_And_ServiceBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_SCAC_And_ServiceDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Uses getLockid, the same value that is bound below, so the entity's current lock id must
		// match the row's.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("SCAC_AND_SERVICE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_SCAC_And_ServiceDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					// The parameter index advances only when the lock check is on, so the key goes
					// into position 1 or 2.
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.scac_And_Service_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key was missing or the lock id was out of date.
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
			endTimer("YFS_SCAC_And_ServiceDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_SCAC_And_ServiceDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row that matches the builder's WHERE text and returns the count; a count of
	 * zero is returned and not raised as an error. With a null or void builder, no WHERE text is
	 * appended, so the statement covers the whole table.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// The builder's column values are bound in the same order as its placeholders, and only
		// when it has a WHERE clause.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The history check comes after the statement text is built but before anything is
		// prepared or executed.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_SCAC_And_ServiceDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// Unlike delete, the affected count is returned without a check.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_SCAC_And_ServiceDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Attaches the context when the entity has none, then lets the entity delete itself.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_SCAC_And_ServiceBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null stays null; otherwise leading and trailing whitespace is removed, including the
	 * single-space defaults written by setDefaults.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Both branches go through getTime, so a void date is stored as the null-timestamp instant
		// rather than as SQL NULL.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	/**
	 * Selects by the SCAC_AND_SERVICE column. The value passes through fixKeyAttribute first, and
	 * the predicate is qualified with the table name.
	 */
	public YFS_SCAC_And_Service selectWithSCAC_And_Service_Code(YFCDBContext ctx,String scac_And_Service) throws YFCDBException {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(this, true);
		pltQryBuilder.appendString(getTableName() + ".SCAC_AND_SERVICE", "=", fixKeyAttribute(scac_And_Service));
		return selectWithWhere(ctx, pltQryBuilder);
	}
}
