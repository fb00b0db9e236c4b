/*
 * Maps rows of the YFS_LOAD_STOP table to load-stop entities and writes those entities back with
 * SQL. On the read side, getColumns normalizes the result-set column names, and getObjectFromRS
 * uses each column's attribute flag index to pick the field it fills. On the query side, each
 * attribute of an XML element becomes a condition; top-level conditions are joined with AND and
 * the conditions of an Intersect child with OR. Inserts generate a missing key, then
 * insertNoKeyGen fills housekeeping fields and defaults and requires exactly one affected row.
 * Updates write only flagged fields and guard the row with its LOCKID; deletes use the same guard.
 * One shared instance is created and registered when the class is initialized.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Person_Info;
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
 * Data-access home for the YFS_LOAD_STOP table. It maps result-set rows onto YFS_Load_Stop entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Load_StopDBHome extends YFCEntityDBHome<YFS_Load_Stop, YFS_Load_StopBase>{

	  /**
	   * The shared home. Its initializer is written above the static block, so it runs first, and
	   * getInstance already returns a non-null home when the block registers it. setInstance later
	   * changes what getInstance returns, but not what the static block registered.
	   */
	  protected static  YFS_Load_StopDBHome _instance = new YFS_Load_StopDBHome();
      public  static void setInstance(YFS_Load_StopDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Load_StopDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once, at class initialization, and registers the instance that exists at that
		   // moment under the table name. A home swapped in later through setInstance is not
		   // registered here.
		   setBaseDBHomeInstance("YFS_LOAD_STOP",getInstance());
       }

    /**
     * getSupportedTableTypes returns this array itself, so every caller shares the same array
     * object.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * These names select the write hooks. Each before-hook runs ahead of its SQL statement. Each
     * after-hook runs only after the statement has succeeded, because an exception skips it.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Load_StopDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Load_StopDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Load_StopDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Load_StopDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Load_StopDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Load_StopDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Load_StopDBHome(){
		  // Loads the attribute map from a classpath resource beside this class. If the resource
		  // is absent, getResourceAsStream passes null to loadAttributes.
		  loadAttributes(YFS_Load_StopDBHome.class.getResourceAsStream("YFS_Load_StopAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_LOAD_STOP";
   }

  public String getTableName() {
	  return "YFS_LOAD_STOP";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on each call, so a caller that edits it cannot change later
      * results. The single key attribute corresponds to the LOAD_STOP_KEY column that
      * selectWithPK, update and delete filter on.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="LoadStopKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Load_Stop";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Load_Stop.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "LoadStop";
		 }

            public String getListXMLName( ) {
                return "LoadStopList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Adds at most aMaxRows entities, testing the counter before rs.next(). With aMaxRows 0 the
     * cursor is never moved; with aMaxRows 2 and five rows, rnum goes 0→1→2, and the test 2<2
     * stops the loop after two entities. Column names are read from the metadata once, on the
     * first row, and reused for every later row.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument form, which reads the column names from the metadata again on
     * each call.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Load_Stop)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Creates a fresh entity marked as not new, so updateRecursive later takes the update path
     * rather than insert. The context's auditor, if there is one, is attached before loading. The
     * fields are filled by direct assignment, not through setters.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Load_StopBase retVal = (YFS_Load_StopBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Load_Stop)retVal;
    }

    /**
     * Same as the two-argument form, but reuses column names computed by the caller; getListFromRS
     * uses this so the metadata is read once per result set.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Load_StopBase retVal = (YFS_Load_StopBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Load_Stop)retVal;
    }

    /**
     * Derives the column list from this result set's metadata and then fills the given entity in
     * place.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * JDBC columns are 1-based, so column i is matched with colNames.get(i-1). Columns with no
     * attribute are skipped. Strings are trimmed, so a stored " " reads back as "". getDouble and
     * getLong return 0 for SQL NULL. A loaded flag is set only for indexes that have a case; any
     * other index reaches default and leaves its flag clear. Example: an attribute with flag index
     * 6 fills stop_Node and sets loadedFlags bit 6.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Load_StopBase retVal=(YFS_Load_StopBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				case 0: retVal.load_Stop_Key = trim(rs.getString(i)); break;
				case 1: retVal.stop_Reached = trim(rs.getString(i)); break;
				case 2: retVal.total_Weight_Out  = rs.getDouble(i); break;
				case 3: retVal.total_Volume_Out  = rs.getDouble(i); break;
				case 4: retVal.total_Weight_In  = rs.getDouble(i); break;
				case 5: retVal.total_Volume_In  = rs.getDouble(i); break;
				case 6: retVal.stop_Node = trim(rs.getString(i)); break;
				case 7: retVal.load_Key = trim(rs.getString(i)); break;
				case 8: retVal.stop_Address_Key = trim(rs.getString(i)); break;
				case 9: retVal.actual_Departure_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 10: retVal.actual_Arrival_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 11: retVal.stopSequenceNo  = rs.getLong(i); break;
				case 12: retVal.carrier_Appointment_No = trim(rs.getString(i)); break;
				case 13: retVal.action = trim(rs.getString(i)); break;
				case 14: retVal.stopType = trim(rs.getString(i)); break;
				case 15: retVal.carrier_Appointment_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 16: retVal.expected_Arrival_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 17: retVal.expected_Departure_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 18: retVal.dock_Location_Id = trim(rs.getString(i)); break;
				case 19: retVal.volume_UOM = trim(rs.getString(i)); break;
				case 20: retVal.weight_UOM = trim(rs.getString(i)); break;
				case 22: retVal.lockid  = rs.getLong(i); break;
				case 23: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 24: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 25: retVal.createuserid = trim(rs.getString(i)); break;
				case 26: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 27: retVal.createprogid = trim(rs.getString(i)); break;
				case 28: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Upper-cases and interns each name, so a driver that reports lower-case names produces the same
 * keys. A null name stays null and keeps its slot, so list positions still line up with JDBC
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
        * Readable text form of the parameterized filter that getWhereClausePS builds.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Readable text form of the OR-joined filter that getIntersectingClausePS builds.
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
     * notFirst records whether any top-level condition was added, so AND is placed only between
     * two parts. Example: a StopNode condition plus an Intersect child giving conditions a and b
     * produces "( StopNode-cond AND ( a OR b ) )", followed by whatever addAdvancedWhereClause
     * appends. With no conditions at all, an empty builder is returned with no parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child that yields no conditions adds nothing, not even a connector.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The outer parentheses keep the whole filter as one group when a caller combines it with
		// other clauses.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same column walk as getWhereClausePS but joined with OR. getWhereClausePS uses it for the
	 * Intersect child.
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
	 * Visits every column in a fixed order. Each call receives the previous notFirst and returns
	 * the updated value, so the connector goes only between conditions that were added. The method
	 * returns whether any condition was added at all. Date columns go through
	 * addWhereClauseForDates, and all others through addWhereClauseForNonDateDT with their Java
	 * type name. Only the LOAD_STOP_KEY call passes true as its last argument.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Load_Stop_Key","LoadStopKey",element,andOr,"LOAD_STOP_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Stop_Reached","StopReached",element,andOr,"STOP_REACHED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Weight_Out","TotalWeightOut",element,andOr,"TOTAL_WEIGHT_OUT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Volume_Out","TotalVolumeOut",element,andOr,"TOTAL_VOLUME_OUT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Weight_In","TotalWeightIn",element,andOr,"TOTAL_WEIGHT_IN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Volume_In","TotalVolumeIn",element,andOr,"TOTAL_VOLUME_IN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Stop_Node","StopNode",element,andOr,"STOP_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Load_Key","LoadKey",element,andOr,"LOAD_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Stop_Address_Key","StopAddressKey",element,andOr,"STOP_ADDRESS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ActualDepartureDate",element,andOr,"ACTUAL_DEPARTURE_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ActualArrivalDate",element,andOr,"ACTUAL_ARRIVAL_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"StopSequenceNo","StopSequenceNo",element,andOr,"STOP_SEQUENCE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Appointment_No","CarrierAppointmentNo",element,andOr,"CARRIER_APPOINTMENT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Action","Action",element,andOr,"ACTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"StopType","StopType",element,andOr,"STOP_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"CarrierAppointmentDate",element,andOr,"CARRIER_APPOINTMENT_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ExpectedArrivalDate",element,andOr,"EXPECTED_ARRIVAL_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ExpectedDepartureDate",element,andOr,"EXPECTED_DEPARTURE_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Dock_Location_Id","DockLocationId",element,andOr,"DOCK_LOCATION_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Volume_UOM","VolumeUOM",element,andOr,"VOLUME_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Weight_UOM","WeightUOM",element,andOr,"WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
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
	   * With useQryBldr the node carries a builder with bound values; otherwise it carries the
	   * readable text. In both cases the node is named from the table name, two spaces and the
	   * table code, which gives "YFS_LOAD_STOP  YFS_LOAD_STOP". The context and table name are
	   * then set on the node.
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
	  * Locks the row for update and waits for the lock. The null column set is passed straight
	  * through to selectWithPK.
	  */
	 public YFS_Load_Stop selectWithPKForUpdWait(YFCDBContext ctx,String load_Stop_Key) throws YFCDBException {
         return selectWithPK(ctx,load_Stop_Key,true,true,(java.util.Set)null);
     }

	  public YFS_Load_Stop selectWithPKForUpdWait(YFCDBContext ctx,String load_Stop_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,load_Stop_Key,true,true,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Load_Stop selectWithPK(YFCDBContext ctx ,String load_Stop_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		// Produces " WHERE (YFS_LOAD_STOP.LOAD_STOP_KEY = ?)", with the table code as the
		// qualifier. The key goes through fixKeyAttribute before it is bound as the only value.
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".LOAD_STOP_KEY").append(" = ?");
		arr[0]=new YFCAttrType("LoadStopKey",fixKeyAttribute(load_Stop_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Load_Stop)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * The cast throws ClassCastException for any entity that is not a YFS_Load_StopBase.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Load_StopBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Load_StopBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		// Sets the context only when none is set, so an entity already bound to a context keeps
		// it.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Acts only when the key is void. It then generates the key with getKey and stamps both
	 * timestamps with the database date. An entity that already has a key keeps its timestamps,
	 * and setDBDates later fills only those that are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Load_StopBase aDBObject) {
		if (isVoid(aDBObject.getLoad_Stop_Key())) {
			aDBObject.setLoad_Stop_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces each null String field with a single space; numeric fields and the other date
	 * fields are left as they are. Null dates are later written by toDBTimestamp as the
	 * null-timestamp value. Example: a null stopType is inserted as " " and reads back as "" after
	 * trim.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Load_StopBase obj) {
		if (obj.load_Stop_Key==null) obj.load_Stop_Key=" ";
		if (obj.stop_Reached==null) obj.stop_Reached=" ";
		if (obj.stop_Node==null) obj.stop_Node=" ";
		if (obj.load_Key==null) obj.load_Key=" ";
		if (obj.stop_Address_Key==null) obj.stop_Address_Key=" ";
		if (obj.carrier_Appointment_No==null) obj.carrier_Appointment_No=" ";
		if (obj.action==null) obj.action=" ";
		if (obj.stopType==null) obj.stopType=" ";
		if (obj.dock_Location_Id==null) obj.dock_Location_Id=" ";
		if (obj.volume_UOM==null) obj.volume_UOM=" ";
		if (obj.weight_UOM==null) obj.weight_UOM=" ";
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
	 * The order is: suppression check, pre-insert field filling, the before-hook, the insert, flag
	 * reset, postInsert, and finally the after-hook.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Load_StopBase aDBObject) throws  YFCDBException {
		// With history suppressed for insert, this throws YCP0440 before any field is changed or
		// any SQL runs.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Load_StopDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Load_StopDBHome.insert");
		// The log text is built before execution and may be null. On failure it is rebuilt with
		// the second argument true, so the exception always carries a statement text.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// Exactly one row must be inserted; any other count raises YFC0011 with the statement text
		// attached.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are cleared only after a successful insert. A failed insert leaves them as they
		// were.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // Converts the SQLException into a YFCDBException for this table code, using
			        // the database type of the context.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_Load_StopDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when nothing was thrown above, so a failed insert never fires the
			// after-hook.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Load_StopDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Load_StopBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.load_Stop_Key, false));
		values.add(fixDBStringForPS(aDBObject.stop_Reached, false));
		// Doubles are rounded to four decimal places before binding; for example, 1.23456 is sent
		// as 1.2346.
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Weight_Out,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Volume_Out,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Weight_In,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Volume_In,4)));
		values.add(fixDBStringForPS(aDBObject.stop_Node, false));
		values.add(fixDBStringForPS(aDBObject.load_Key, false));
		values.add(fixDBStringForPS(aDBObject.stop_Address_Key, false));
		values.add(toDBTimestamp(aDBObject.actual_Departure_Date));
		values.add(toDBTimestamp(aDBObject.actual_Arrival_Date));
		values.add(Long.valueOf(aDBObject.stopSequenceNo));
		values.add(fixDBStringForPS(aDBObject.carrier_Appointment_No, false));
		values.add(fixDBStringForPS(aDBObject.action, false));
		values.add(fixDBStringForPS(aDBObject.stopType, false));
		values.add(toDBTimestamp(aDBObject.carrier_Appointment_Date));
		values.add(toDBTimestamp(aDBObject.expected_Arrival_Date));
		values.add(toDBTimestamp(aDBObject.expected_Departure_Date));
		values.add(fixDBStringForPS(aDBObject.dock_Location_Id, false));
		values.add(fixDBStringForPS(aDBObject.volume_UOM, false));
		values.add(fixDBStringForPS(aDBObject.weight_UOM, false));
		// preInsert sets lockid to 0, so each inserted row starts at LOCKID 0.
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
		// Builds log text only, with the values written into it. Values that are String or
		// java.util.Date (which includes java.sql.Timestamp) are quoted; everything else is
		// written with String.valueOf. Example: the String K1 appears as 'K1', and the Double 12.5
		// appears as 12.5.
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(LOAD_STOP_KEY,STOP_REACHED,TOTAL_WEIGHT_OUT,TOTAL_VOLUME_OUT,TOTAL_WEIGHT_IN,TOTAL_VOLUME_IN,STOP_NODE,LOAD_KEY,STOP_ADDRESS_KEY,ACTUAL_DEPARTURE_DATE,ACTUAL_ARRIVAL_DATE,STOP_SEQUENCE_NO,CARRIER_APPOINTMENT_NO,ACTION,STOP_TYPE,CARRIER_APPOINTMENT_DATE,EXPECTED_ARRIVAL_DATE,EXPECTED_DEPARTURE_DATE,DOCK_LOCATION_ID,VOLUME_UOM,WEIGHT_UOM,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Load_StopBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// Lists 28 columns. getInsertValues supplies 28 values in the same order and they are
		// bound by position, so a column added or moved here must also be changed there.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(LOAD_STOP_KEY,STOP_REACHED,TOTAL_WEIGHT_OUT,TOTAL_VOLUME_OUT,TOTAL_WEIGHT_IN,TOTAL_VOLUME_IN,STOP_NODE,LOAD_KEY,STOP_ADDRESS_KEY,ACTUAL_DEPARTURE_DATE,ACTUAL_ARRIVAL_DATE,STOP_SEQUENCE_NO,CARRIER_APPOINTMENT_NO,ACTION,STOP_TYPE,CARRIER_APPOINTMENT_DATE,EXPECTED_ARRIVAL_DATE,EXPECTED_DEPARTURE_DATE,DOCK_LOCATION_ID,VOLUME_UOM,WEIGHT_UOM,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * A user or program id is kept only when its flag is set and its value is not void; otherwise
     * it is replaced with the context's value. Flags 25–28 are the same indexes getObjectFromRS
     * uses for createuserid, modifyuserid, createprogid and modifyprogid. Example: createuserid
     * set explicitly to "BATCH" is kept, while a modifyuserid never set becomes ctx.getUserID().
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Load_StopBase aDBObject) {
		   setDBDates(ctx, aDBObject);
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
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs first, then setDefaults fills the fields that are still null.
     */
    private void preInsert(YFCDBContext ctx, YFS_Load_StopBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * The batch path does key processing and pre-insert like insert does. It does not run the
     * extension points or the single-row check of insertNoKeyGen.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Load_StopBase aDBObject = (YFS_Load_StopBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the values from getInsertValues by position, passing a null context.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Load_StopBase) entity));
    }

       	/**
       	 * Fills only the timestamps that are null. Values already stamped, for example by
       	 * processKeyForInsert, are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Load_StopBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress stops the recursion when entities refer to each other in a cycle. The
         * related load and stop address are saved first, so their keys, including newly generated
         * ones, are copied into LOAD_KEY and STOP_ADDRESS_KEY before this row is written.
         * isNewRecord then chooses between insert and update.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Load_StopBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			if (obj.load != null) {
				obj.load.updateRecursive();
				obj.setLoad_Key(obj.load.getLoad_Key());
			}
			if (obj.stop_Address != null) {
				obj.stop_Address.updateRecursive();
				obj.setStop_Address_Key(obj.stop_Address.getPerson_Info_Key());
			}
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
			// Cleared in finally, so an exception does not leave the entity permanently marked as
			// in progress.
			obj.updateInProgress = false;
		}
	}

    /**
     * The cast throws ClassCastException for any entity that is not a YFS_Load_StopBase.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Load_StopBase) aDBObject);
      }

    /**
     * Passing a null newLockid lets the final update compute the next lock id from the current
     * one.
     */
    public void update(YFCDBContext ctx,YFS_Load_StopBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Does nothing, and fires no hooks, when the entity is null or unchanged. Otherwise it
       * stamps the modify fields from the context, builds a SET clause from the flagged fields and
       * guards the row with its current LOCKID. The create columns are never part of the SET.
       */
      final void update(YFCDBContext ctx,YFS_Load_StopBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			// With history suppressed for update, this throws YCP0441 before any field is stamped.
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Load_StopDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 drops the LOCKID condition, so the row is matched by key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// Uses the caller's lock value when one is given; otherwise it asks getNextLockId for
			// the value that follows the current lockid.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// String and date fields are written only when flagged and non-null; the double and
			// long fields are written whenever their flag is set.
			if(aDBObject.flags.get(1) && aDBObject.stop_Reached!=null) {
				updclause.append(",STOP_REACHED = ? "); values.add(fixDBStringForPS(aDBObject.stop_Reached,false));
			}
			if(aDBObject.flags.get(2)) {
				updclause.append(",TOTAL_WEIGHT_OUT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Weight_Out,4)));
			}
			if(aDBObject.flags.get(3)) {
				updclause.append(",TOTAL_VOLUME_OUT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Volume_Out,4)));
			}
			if(aDBObject.flags.get(4)) {
				updclause.append(",TOTAL_WEIGHT_IN = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Weight_In,4)));
			}
			if(aDBObject.flags.get(5)) {
				updclause.append(",TOTAL_VOLUME_IN = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Volume_In,4)));
			}
			if(aDBObject.flags.get(6) && aDBObject.stop_Node!=null) {
				updclause.append(",STOP_NODE = ? "); values.add(fixDBStringForPS(aDBObject.stop_Node,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.load_Key!=null) {
				updclause.append(",LOAD_KEY = ? "); values.add(fixDBStringForPS(aDBObject.load_Key,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.stop_Address_Key!=null) {
				updclause.append(",STOP_ADDRESS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.stop_Address_Key,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.actual_Departure_Date!=null) {
				updclause.append(",ACTUAL_DEPARTURE_DATE = ? "); values.add(toDBTimestamp(aDBObject.actual_Departure_Date));
			}
			if(aDBObject.flags.get(10) && aDBObject.actual_Arrival_Date!=null) {
				updclause.append(",ACTUAL_ARRIVAL_DATE = ? "); values.add(toDBTimestamp(aDBObject.actual_Arrival_Date));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",STOP_SEQUENCE_NO = ? "); values.add(Long.valueOf(aDBObject.stopSequenceNo));
			}
			if(aDBObject.flags.get(12) && aDBObject.carrier_Appointment_No!=null) {
				updclause.append(",CARRIER_APPOINTMENT_NO = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Appointment_No,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.action!=null) {
				updclause.append(",ACTION = ? "); values.add(fixDBStringForPS(aDBObject.action,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.stopType!=null) {
				updclause.append(",STOP_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.stopType,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.carrier_Appointment_Date!=null) {
				updclause.append(",CARRIER_APPOINTMENT_DATE = ? "); values.add(toDBTimestamp(aDBObject.carrier_Appointment_Date));
			}
			if(aDBObject.flags.get(16) && aDBObject.expected_Arrival_Date!=null) {
				updclause.append(",EXPECTED_ARRIVAL_DATE = ? "); values.add(toDBTimestamp(aDBObject.expected_Arrival_Date));
			}
			if(aDBObject.flags.get(17) && aDBObject.expected_Departure_Date!=null) {
				updclause.append(",EXPECTED_DEPARTURE_DATE = ? "); values.add(toDBTimestamp(aDBObject.expected_Departure_Date));
			}
			if(aDBObject.flags.get(18) && aDBObject.dock_Location_Id!=null) {
				updclause.append(",DOCK_LOCATION_ID = ? "); values.add(fixDBStringForPS(aDBObject.dock_Location_Id,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.volume_UOM!=null) {
				updclause.append(",VOLUME_UOM = ? "); values.add(fixDBStringForPS(aDBObject.volume_UOM,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.weight_UOM!=null) {
				updclause.append(",WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.weight_UOM,false));
			}
			// LOCKID is always set, so the clause is never empty and deleteCharAt(0) can safely
			// remove the leading comma.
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
		// Example: with flags 2 and 11 set, the statement becomes "update … YFS_LOAD_STOP set
		// TOTAL_WEIGHT_OUT = ? ,STOP_SEQUENCE_NO = ? ,LOCKID = ? … WHERE LOCKID = ? AND
		// LOAD_STOP_KEY= ?". Any flagged modify columns come after LOCKID.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("LOAD_STOP_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Load_StopDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE parameters follow the SET values; in the example above, values.size() is
			// 3, so the old lockid binds at index 4 and the key at index 5.
			int paramIndex = values.size() + 1;
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// This binds aDBObject.lockid as it stands here; the field is set to the new lock
			 	// value only after the row count check passes.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.load_Stop_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is missing or the LOCKID no longer matches; both raise
			// YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// The new lock value is kept only after a successful update, so the next update
			// compares against the value now stored in the row.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Load_StopDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Reached only when nothing was thrown above, so a failed update never fires the
			// after-hook.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Load_StopDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * The cast throws ClassCastException for any entity that is not a YFS_Load_StopBase.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Load_StopBase) aDBObject);
	}

    /**
     * Runs the data-security check, unless extensions are disabled, before the row delete.
     */
    public void delete(YFCDBContext ctx,YFS_Load_StopBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Load_StopBase aDBObject,boolean bDeleteHangoff) {
		// The statement prefix is built before the suppression check; with history suppressed for
		// delete, YCP0442 is thrown before the before-hook runs.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Load_StopDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// As in update, a lockid of -1 deletes by key alone. Otherwise the stored LOCKID must also
		// match.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("LOAD_STOP_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Load_StopDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.load_Stop_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Exactly one row must be deleted; zero rows, from a stale lockid or a missing key,
			// raise YFC0010.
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
			endTimer("YFS_Load_StopDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Reached only when nothing was thrown above, so a failed delete never fires the
		// after-hook.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Load_StopDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * The builder is cloned first, so any change the data-security extension makes stays on the
	 * copy rather than the caller's builder. With a void builder the statement has no WHERE and
	 * affects every row. The row count is returned without a single-row check, and no before or
	 * after hooks run. The suppression check uses the same code, YCP0442, as delete.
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
			startTimer("YFS_Load_StopDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Binds the builder's column values in the order its where clause lists them.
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
			endTimer("YFS_Load_StopDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Sets the context if none is set, then hands off to the entity's own delete.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Load_StopBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null stays null; otherwise leading and trailing whitespace is removed, so " " becomes "".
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
