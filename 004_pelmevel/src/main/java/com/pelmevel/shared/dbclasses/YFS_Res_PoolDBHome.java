/*
 * Maps rows of the YFS_RES_POOL table to and from YFS_Res_Pool entities through one shared home
 * instance, which registers itself under the table code when the class loads. Reads walk a JDBC
 * result set column by column. Each column is looked up as an attribute and stored in the entity
 * field chosen by that attribute's flag index, and the index is then marked as loaded. Filters are
 * built from the attributes of an XML element: they are ANDed together, and the attributes of an
 * optional Intersect child are ORed as one group. Inserts fill the key, housekeeping columns and
 * defaults, then write all 23 columns; updates write only flagged columns and check the lock id;
 * deletes match the key and the lock id. The recursive variants carry a write through to the
 * related calendar and to the service resource children.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.shared.dbi.YFS_Uom;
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
 * Data-access home for the YFS_RES_POOL table. It maps result-set rows onto YFS_Res_Pool entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Res_PoolDBHome extends YFCEntityDBHome<YFS_Res_Pool, YFS_Res_PoolBase>{

	  /**
	   * The shared home returned by getInstance. setInstance only changes what getInstance
	   * returns; it does not repeat the call to setBaseDBHomeInstance made in the static block.
	   */
	  protected static  YFS_Res_PoolDBHome _instance = new YFS_Res_PoolDBHome();
      public  static void setInstance(YFS_Res_PoolDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Res_PoolDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initializers run in source order, so _instance is already built when this
		   // block runs. Placing this block above the field would register null.
		   setBaseDBHomeInstance("YFS_RES_POOL",getInstance());
       }

    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Keys handed to YFCExtensionPointRegistry.invokeExtensions together with the entity. The
     * BEFORE hooks run ahead of the SQL; on insert they see the entity after defaults and
     * housekeeping are filled. The AFTER hooks run only when the statement succeeded, because any
     * exception leaves the method first.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Res_PoolDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Res_PoolDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Res_PoolDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Res_PoolDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Res_PoolDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Res_PoolDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Res_PoolDBHome(){
		  // Loads the attribute definitions from the serialized resource next to this class on the
		  // classpath. getResourceAsStream yields null if that resource is absent.
		  loadAttributes(YFS_Res_PoolDBHome.class.getResourceAsStream("YFS_Res_PoolAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_RES_POOL";
   }

  public String getTableName() {
	  return "YFS_RES_POOL";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     public String[] getPrimaryKeyAttrNames() {
          // A new array is built on each call, so a caller that modifies the result cannot affect
          // other callers.
          String [] keyList=new String[1];
		  keyList[0]="ResPoolKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Res_Pool";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Res_Pool.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "ResPool";
		 }

            public String getListXMLName( ) {
                return "ResPoolList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // Stops after aMaxRows rows, at the end of the result set, or once the list rejects
              // an element. Because && short-circuits, the counter test comes first. With aMaxRows
              // 2, the third pass fails on 2 < 2 without moving the cursor again. An aMaxRows of
              // zero or less reads nothing.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names come from the metadata once, on the first row, and are reused for
			  // every later row.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // Per the Collection.add contract, false means the list was not changed; the loop then
		  // ends on its next test.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Res_Pool)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Res_PoolBase retVal = (YFS_Res_PoolBase) newEntityInstance(ctx);
		  // Marks the entity as an existing row, so updateRecursive updates it rather than
		  // inserting it.
		  retVal.setNewRecord(false);
          // The auditor is attached before the fields are filled. The fields below are assigned
          // directly, not through setters.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Res_Pool)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Res_PoolBase retVal = (YFS_Res_PoolBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Res_Pool)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the metadata on every call, whereas getListFromRS reads it once for the whole
		   // list.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Res_PoolBase retVal=(YFS_Res_PoolBase)o;
		// JDBC columns are numbered from 1 while the name list is 0-based, hence i and i-1: the
		// name at list position 0 belongs to column 1.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// Result columns with no matching attribute are skipped, so extra selected columns do
			// not fail the read.
			if (attr == null) {
				continue;
			}
			// The flag index ties each column to its field. The same indexes drive the flag checks
			// in update and setDBHouseKeepingFieldsForInsert, so the numbering must stay aligned
			// with the attribute map. String columns pass through trim, which keeps null.
			switch (attr.getFlagIndex()) {
				case 0: retVal.res_Pool_Key = trim(rs.getString(i)); break;
				case 1: retVal.capacity_Uom = trim(rs.getString(i)); break;
				case 2: retVal.node_Key = trim(rs.getString(i)); break;
				case 3: retVal.resource_Pool_Id = trim(rs.getString(i)); break;
				case 4: retVal.resource_Pool_Key = trim(rs.getString(i)); break;
				case 5: retVal.provides_All_Services = trim(rs.getString(i)); break;
				case 6: retVal.provider_Organization_Code = trim(rs.getString(i)); break;
				case 7: retVal.region_Schema_Key = trim(rs.getString(i)); break;
				case 8: retVal.item_Group_Code = trim(rs.getString(i)); break;
				case 9: retVal.all_Regions_Serviced = trim(rs.getString(i)); break;
				case 10: retVal.capacity_Info_Available = trim(rs.getString(i)); break;
				case 11: retVal.assoc_Region_By_Slot = trim(rs.getString(i)); break;
				case 12: retVal.capacity_Organization_Code = trim(rs.getString(i)); break;
				case 13: retVal.service_Slot_Group_Id = trim(rs.getString(i)); break;
				case 14: retVal.purpose = trim(rs.getString(i)); break;
				case 15: retVal.resource_Calendar_Key = trim(rs.getString(i)); break;
				// ResultSet.getLong returns 0 for SQL NULL, so a null LOCKID loads as 0.
				case 16: retVal.lockid  = rs.getLong(i); break;
				case 17: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 18: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 19: retVal.createuserid = trim(rs.getString(i)); break;
				case 20: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 21: retVal.createprogid = trim(rs.getString(i)); break;
				case 22: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Only columns that were actually read get their loaded flag; the default branch skips
			// this line through continue.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Names are upper-cased whatever case the driver reports. A null name is kept as a
			// null entry so that list positions stay aligned with column numbers.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       public String getWhereClause(YFCElement element,String tableCode) {
		// Holds the same conditions as getWhereClausePS, rendered as a string by
		// getReadableWhereClause.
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

    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// Top-level attributes are joined with AND. The returned flag tells whether any condition
		// was added.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // An Intersect child is built with OR between its attributes and attached as one
             // parenthesized group. For attributes A and B plus an Intersect with C and D, the
             // result has the shape (A AND B AND (C OR D)).
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// An AND is needed only when the top-level attributes already produced a
				// condition; otherwise the Intersect group stands first.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced conditions are appended after the Intersect group, to the same builder.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // When nothing was added, an empty builder is returned rather than empty parentheses, so
		  // callers can test hasQueryAdded.
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// Uses the same attribute set as the main clause, joined with OR. The flag result is not
		// needed here.
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Each call receives the flag returned by the previous one, so the connector goes between
		// conditions and not before the first. Reordering the calls only changes the order of the
		// conditions. The final true argument appears only on the primary-key column.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Res_Pool_Key","ResPoolKey",element,andOr,"RES_POOL_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Capacity_Uom","CapacityUOM",element,andOr,"CAPACITY_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Node_Key","NodeKey",element,andOr,"NODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Resource_Pool_Id","ResourcePoolID",element,andOr,"RESOURCE_POOL_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Resource_Pool_Key","ResourcePoolKey",element,andOr,"RESOURCE_POOL_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Provides_All_Services","ProvidesAllServices",element,andOr,"PROVIDES_ALL_SERVICES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Provider_Organization_Code","ProviderOrganizationCode",element,andOr,"PROVIDER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Region_Schema_Key","RegionSchemaKey",element,andOr,"REGION_SCHEMA_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Group_Code","ItemGroupCode",element,andOr,"ITEM_GROUP_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"All_Regions_Serviced","AllRegionsServiced",element,andOr,"ALL_REGIONS_SERVICED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Capacity_Info_Available","CapacityInfoAvailable",element,andOr,"CAPACITY_INFO_AVAILABLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Assoc_Region_By_Slot","AssocRegionBySlot",element,andOr,"ASSOC_REGION_BY_SLOT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Capacity_Organization_Code","CapacityOrganizationCode",element,andOr,"CAPACITY_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Slot_Group_Id","ServiceSlotGroupId",element,andOr,"SERVICE_SLOT_GROUP_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Purpose","Purpose",element,andOr,"PURPOSE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Resource_Calendar_Key","ResourceCalendarKey",element,andOr,"RESOURCE_CALENDAR_KEY",false,"null",false,notFirst,false,null,false,false);
		// LOCKID is matched as a long, and the two timestamp columns go through the date variant
		// instead.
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

	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		// True builds the node from the parameterized builder; false builds it from the rendered
		// text of getWhereClause.
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // The node's table expression is the table name, two spaces, then the table code. Both
		 // are YFS_RES_POOL here, so the code doubles as the alias that prefixes columns in the
		 // conditions.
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

	 public YFS_Res_Pool selectWithPK(YFCDBContext ctx,String res_Pool_Key) throws YFCDBException {
         return selectWithPK(ctx,res_Pool_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Res_Pool selectWithPK(YFCDBContext ctx,String res_Pool_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,res_Pool_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Res_Pool selectWithPK(YFCDBContext ctx ,String res_Pool_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		// For any key this yields ' WHERE (YFS_RES_POOL.RES_POOL_KEY = ?)', and arr holds the
		// single value bound to that placeholder.
		sbuf.append(getTableCode()).append(".RES_POOL_KEY").append(" = ?");
		arr[0]=new YFCAttrType("ResPoolKey",fixKeyAttribute(res_Pool_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Res_Pool)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Res_PoolBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Res_PoolBase aDBObject) throws  YFCDBException {
		// Key generation runs before the context check, using the context passed in rather than
		// the entity's own context.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,YFS_Res_PoolBase aDBObject) {
		// A key is generated only when none is set; in that case both timestamps are also set from
		// the database date, replacing any values already present. A caller-supplied key leaves
		// the timestamps to setDBDates and setDefaults, which fill only nulls.
		if (isVoid(aDBObject.getRes_Pool_Key())) {
			aDBObject.setRes_Pool_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	protected void setDefaults(YFCDBContext ctx, YFS_Res_PoolBase obj) {
		// Every null string column becomes a single space, so an inserted row carries no NULL in
		// these columns. lockid is not touched here, because setDBHouseKeepingFieldsForInsert has
		// already set it to 0.
		if (obj.res_Pool_Key==null) obj.res_Pool_Key=" ";
		if (obj.capacity_Uom==null) obj.capacity_Uom=" ";
		if (obj.node_Key==null) obj.node_Key=" ";
		if (obj.resource_Pool_Id==null) obj.resource_Pool_Id=" ";
		if (obj.resource_Pool_Key==null) obj.resource_Pool_Key=" ";
		if (obj.provides_All_Services==null) obj.provides_All_Services=" ";
		if (obj.provider_Organization_Code==null) obj.provider_Organization_Code=" ";
		if (obj.region_Schema_Key==null) obj.region_Schema_Key=" ";
		if (obj.item_Group_Code==null) obj.item_Group_Code=" ";
		if (obj.all_Regions_Serviced==null) obj.all_Regions_Serviced=" ";
		if (obj.capacity_Info_Available==null) obj.capacity_Info_Available=" ";
		if (obj.assoc_Region_By_Slot==null) obj.assoc_Region_By_Slot=" ";
		if (obj.capacity_Organization_Code==null) obj.capacity_Organization_Code=" ";
		if (obj.service_Slot_Group_Id==null) obj.service_Slot_Group_Id=" ";
		if (obj.purpose==null) obj.purpose=" ";
		if (obj.resource_Calendar_Key==null) obj.resource_Calendar_Key=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YFS_Res_PoolBase aDBObject) throws  YFCDBException {
		// The insert is refused with YCP0440 whenever suppressHistory reports true for it, before
		// any field is touched.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults are filled first, so the before-insert extensions and the
			// bound values both see the completed entity.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Res_PoolDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Res_PoolDBHome.insert");
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Exactly one row must be inserted; any other count raises YFC0011 with the statement text
		// attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Clearing the change flags marks the entity as matching the stored row, so a later update
		// writes only fields flagged after this point.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				// If no log text was produced before execution, it is rebuilt with true here so
				// the exception still carries the SQL.
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_Res_PoolDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when the insert succeeded, since every failure above throws.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Res_PoolDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Res_PoolBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.res_Pool_Key, false));
		values.add(fixDBStringForPS(aDBObject.capacity_Uom, false));
		values.add(fixDBStringForPS(aDBObject.node_Key, false));
		values.add(fixDBStringForPS(aDBObject.resource_Pool_Id, false));
		values.add(fixDBStringForPS(aDBObject.resource_Pool_Key, false));
		values.add(fixDBStringForPS(aDBObject.provides_All_Services, false));
		values.add(fixDBStringForPS(aDBObject.provider_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.region_Schema_Key, false));
		values.add(fixDBStringForPS(aDBObject.item_Group_Code, false));
		values.add(fixDBStringForPS(aDBObject.all_Regions_Serviced, false));
		values.add(fixDBStringForPS(aDBObject.capacity_Info_Available, false));
		values.add(fixDBStringForPS(aDBObject.assoc_Region_By_Slot, false));
		values.add(fixDBStringForPS(aDBObject.capacity_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.service_Slot_Group_Id, false));
		values.add(fixDBStringForPS(aDBObject.purpose, false));
		values.add(fixDBStringForPS(aDBObject.resource_Calendar_Key, false));
		// On the insert path this is the 0 written by setDBHouseKeepingFieldsForInsert.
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
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(RES_POOL_KEY,CAPACITY_UOM,NODE_KEY,RESOURCE_POOL_ID,RESOURCE_POOL_KEY,PROVIDES_ALL_SERVICES,PROVIDER_ORGANIZATION_CODE,REGION_SCHEMA_KEY,ITEM_GROUP_CODE,ALL_REGIONS_SERVICED,CAPACITY_INFO_AVAILABLE,ASSOC_REGION_BY_SLOT,CAPACITY_ORGANIZATION_CODE,SERVICE_SLOT_GROUP_ID,PURPOSE,RESOURCE_CALENDAR_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Res_PoolBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates, including java.sql.Timestamp, are wrapped in single quotes; other
			// values use String.valueOf. A key K1 and lock id 0 therefore log as 'K1',...,0.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The 23 placeholders line up one to one with the list built by getInsertValues. Adding a
		// column means changing this string, that list and the log text in
		// getSQLLogForInsertNoKeyGen, all in the same order.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(RES_POOL_KEY,CAPACITY_UOM,NODE_KEY,RESOURCE_POOL_ID,RESOURCE_POOL_KEY,PROVIDES_ALL_SERVICES,PROVIDER_ORGANIZATION_CODE,REGION_SCHEMA_KEY,ITEM_GROUP_CODE,ALL_REGIONS_SERVICED,CAPACITY_INFO_AVAILABLE,ASSOC_REGION_BY_SLOT,CAPACITY_ORGANIZATION_CODE,SERVICE_SLOT_GROUP_ID,PURPOSE,RESOURCE_CALENDAR_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Res_PoolBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flag indexes 19 to 22 belong to createuserid, modifyuserid, createprogid and
               // modifyprogid, as in the read switch. A value is kept only when its flag is set
               // and it is non-void; otherwise the context's user or program id is written.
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
		   // A new row always starts at lock id 0, which is not -1, so the first update compares
		   // against it.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_Res_PoolBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Res_PoolBase aDBObject = (YFS_Res_PoolBase) entity;
		// Performs the same key generation and field filling as a single insert, but this method
		// invokes no extension points.
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Res_PoolBase) entity));
    }

       	protected void setDBDates(YFCDBContext ctx, YFS_Res_PoolBase obj) {
		// Only null timestamps are filled, so values set by the caller or by processKeyForInsert
		// are kept.
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        public void updateRecursive(YFCDBContext ctx, YFS_Res_PoolBase obj) throws  YFCDBException {
		// A re-entrant call on the same entity, as a cycle through related objects would cause,
		// returns at once. The finally block clears the marker even when a save throws.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// The calendar is saved first so its key exists and can be copied into
			// RESOURCE_CALENDAR_KEY before this row is written.
			if (obj.resourceCalendar != null) {
				obj.resourceCalendar.updateRecursive();
				obj.setResource_Calendar_Key(obj.resourceCalendar.getCalendar_Key());
			}
        		// New records are inserted with the given context. Existing ones keep their own
        		// context if they have one.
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
			// Children are saved after the parent, so each receives the parent's key, which a
			// newly inserted parent has only after insert.
			if(obj.ServiceResourceList != null)
			{
				Iterator i = obj.ServiceResourceList.iterator();
				while(i.hasNext()) {
					YFS_Service_Resource cobj = (YFS_Service_Resource) i.next();
					cobj.setRes_Pool_Key(obj.getRes_Pool_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Res_PoolBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Res_PoolBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// Passing null makes update derive the next lock id from the current one through
		// getNextLockId.
		update(ctx,aDBObject,null);
    }

      final void update(YFCDBContext ctx,YFS_Res_PoolBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// An unchanged or null entity issues no SQL and fires no extensions. Otherwise the modify
		// columns are stamped before the before-update hooks run.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Res_PoolDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 turns off the lock id check; any other value must match the stored
			// LOCKID.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Only columns whose flag is set and whose value is non-null are written. The key and
			// the create columns never appear in the SET list.
			if(aDBObject.flags.get(1) && aDBObject.capacity_Uom!=null) {
				updclause.append(",CAPACITY_UOM = ? "); values.add(fixDBStringForPS(aDBObject.capacity_Uom,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.node_Key!=null) {
				updclause.append(",NODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.node_Key,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.resource_Pool_Id!=null) {
				updclause.append(",RESOURCE_POOL_ID = ? "); values.add(fixDBStringForPS(aDBObject.resource_Pool_Id,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.resource_Pool_Key!=null) {
				updclause.append(",RESOURCE_POOL_KEY = ? "); values.add(fixDBStringForPS(aDBObject.resource_Pool_Key,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.provides_All_Services!=null) {
				updclause.append(",PROVIDES_ALL_SERVICES = ? "); values.add(fixDBStringForPS(aDBObject.provides_All_Services,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.provider_Organization_Code!=null) {
				updclause.append(",PROVIDER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.provider_Organization_Code,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.region_Schema_Key!=null) {
				updclause.append(",REGION_SCHEMA_KEY = ? "); values.add(fixDBStringForPS(aDBObject.region_Schema_Key,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.item_Group_Code!=null) {
				updclause.append(",ITEM_GROUP_CODE = ? "); values.add(fixDBStringForPS(aDBObject.item_Group_Code,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.all_Regions_Serviced!=null) {
				updclause.append(",ALL_REGIONS_SERVICED = ? "); values.add(fixDBStringForPS(aDBObject.all_Regions_Serviced,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.capacity_Info_Available!=null) {
				updclause.append(",CAPACITY_INFO_AVAILABLE = ? "); values.add(fixDBStringForPS(aDBObject.capacity_Info_Available,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.assoc_Region_By_Slot!=null) {
				updclause.append(",ASSOC_REGION_BY_SLOT = ? "); values.add(fixDBStringForPS(aDBObject.assoc_Region_By_Slot,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.capacity_Organization_Code!=null) {
				updclause.append(",CAPACITY_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.capacity_Organization_Code,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.service_Slot_Group_Id!=null) {
				updclause.append(",SERVICE_SLOT_GROUP_ID = ? "); values.add(fixDBStringForPS(aDBObject.service_Slot_Group_Id,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.purpose!=null) {
				updclause.append(",PURPOSE = ? "); values.add(fixDBStringForPS(aDBObject.purpose,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.resource_Calendar_Key!=null) {
				updclause.append(",RESOURCE_CALENDAR_KEY = ? "); values.add(fixDBStringForPS(aDBObject.resource_Calendar_Key,false));
			}
			// LOCKID is always written, which keeps the SET list non-empty for the leading-comma
			// removal below.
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
		// Drops the comma in front of the first assignment. If only NODE_KEY and LOCKID are
		// listed, ',NODE_KEY = ? ,LOCKID = ? ' becomes 'NODE_KEY = ? ,LOCKID = ? ' before the
		// update prefix is inserted.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("RES_POOL_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Res_PoolDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Placeholders are bound in text order: the SET values first, then the old lock id,
			// then the key. With three SET values, the lock id goes to index 4 and the key to
			// index 5.
			int paramIndex = values.size() + 1;
			// The new lock id is announced through fireLockIdChange before the statement runs,
			// although the field itself changes only after success.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// At this point aDBObject.lockid still holds the value read from the row, which is
			 	// what the WHERE clause must match.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.res_Pool_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Any count other than one raises YFC0009. This includes zero, which occurs when
			// another writer changed LOCKID or the key no longer exists.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// The new lock id is stored only after success; a failed update leaves the old value
			// in place.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Res_PoolDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Res_PoolDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Res_PoolBase) aDBObject);
	}

    public void delete(YFCDBContext ctx,YFS_Res_PoolBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				// Data security extensions see the entity before the delete statement is built.
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Res_PoolBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Res_PoolDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// As in update, a lock id of -1 deletes by key alone; otherwise the stored lock id must
		// also match.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("RES_POOL_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Res_PoolDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.res_Pool_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows, for instance after a concurrent change of LOCKID, raises YFC0010;
			// deleteRecursive tests for this code.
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
			endTimer("YFS_Res_PoolDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Res_PoolDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// A null or void builder yields a DELETE with no WHERE clause, which removes every row of
		// the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The suppress check comes after the statement text is built but before anything is
		// executed.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Res_PoolDBHome.delete");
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
			endTimer("YFS_Res_PoolDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Returns the affected row count. Unlike delete, zero rows is not an error here, and no
		// extension points fire.
		return euRetVal;
	}

    public void deleteRecursive(YFCDBContext ctx,YFS_Res_PoolBase obj) throws  YFCDBException {
		// Children are deleted before the parent, and each inherits the parent's
		// cascade-validation setting.
		Iterator iServiceResource = obj.getServiceResourceList().iterator();
		while (iServiceResource.hasNext()) {
			YFS_Service_Resource cobj = (YFS_Service_Resource) iServiceResource.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				// YFC0010, the row-count failure of delete, is ignored, so a child already removed
				// does not stop the cascade. Any other error propagates, and the parent is then
				// not deleted.
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // The parent row goes last, after every child was handled.
        		 obj.delete();
        }

	public void resetCache(YFCDBContext ctx) {
	}

	private static String trim(String s) {
		// Keeps null as null and strips surrounding whitespace, so a column holding the
		// single-space default from setDefaults reads back as an empty string.
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
