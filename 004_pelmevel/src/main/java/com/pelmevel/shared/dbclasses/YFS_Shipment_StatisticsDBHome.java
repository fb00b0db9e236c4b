/*
 * Reads and writes rows of the shipment statistics table for YFS_Shipment_StatisticsBase entities.
 * Reads map each result-set column, by its attribute's flag index, onto an entity field and set
 * the matching loaded bit. Query methods turn an XML element into a parenthesised PLTQueryBuilder
 * of predicates. An insert runs insert, then processKeyForInsert, then the entity's
 * insertNoKeyGen, then insertNoKeyGen here, which fills housekeeping and defaults and binds all 27
 * columns. Updates write only flagged columns. Updates and deletes match the row on key and on
 * LOCKID unless lockid is -1, so a row changed since it was read makes them fail.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment_Statistics;
import com.pelmevel.yfc.date.YDate;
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
 * Data-access home for the YFS_SHIPMENT_STATISTICS table. It maps result-set rows onto YFS_Shipment_Statistics entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Shipment_StatisticsDBHome extends YFCEntityDBHome<YFS_Shipment_Statistics, YFS_Shipment_StatisticsBase>{

	  /**
	   * Entities reach the table through getInstance on each call, so a home passed to setInstance
	   * becomes the one their persistence calls use.
	   */
	  protected static  YFS_Shipment_StatisticsDBHome _instance = new YFS_Shipment_StatisticsDBHome();
      public  static void setInstance(YFS_Shipment_StatisticsDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Shipment_StatisticsDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initializers run in order, so _instance already exists when it is registered
		   // under the table name.
		   setBaseDBHomeInstance("YFS_SHIPMENT_STATISTICS",getInstance());
       }

    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Shipment_StatisticsDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Shipment_StatisticsDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Shipment_StatisticsDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Shipment_StatisticsDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Shipment_StatisticsDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Shipment_StatisticsDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Shipment_StatisticsDBHome(){
		  loadAttributes(YFS_Shipment_StatisticsDBHome.class.getResourceAsStream("YFS_Shipment_StatisticsAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_SHIPMENT_STATISTICS";
   }

  public String getTableName() {
	  return "YFS_SHIPMENT_STATISTICS";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="ShipmentStatisticsKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Shipment_Statistics";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			// Delegates to the entity factory, which marks the entity new. The row readers below
			// reset that flag.
			return YFS_Shipment_Statistics.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "ShipmentStatistics";
		 }

            public String getListXMLName( ) {
                return "ShipmentStatisticsList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * The count test comes first, so once aMaxRows rows are read the loop ends without advancing
     * rs. For aMaxRows 2, it reads rows 1 and 2, then exits on 2 < 2. Column names come from the
     * metadata once, on the first row, and are reused for every later row. A false return from
     * objectlist.add stops the loop before another row is mapped.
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

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Shipment_Statistics)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Shipment_StatisticsBase retVal = (YFS_Shipment_StatisticsBase) newEntityInstance(ctx);
		  // The row comes from the database, so the entity is marked not new. Its getters may then
		  // lazy-load, and updateRecursive chooses update.
		  retVal.setNewRecord(false);
          // The auditor is attached before the fields are filled. The mapping writes fields
          // directly, so loading fires no property changes; only later setter calls reach the
          // auditor.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Shipment_Statistics)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  // Same as the overload above, but with column names supplied by the caller, as
		  // getListFromRS does for every row after the first.
		  YFS_Shipment_StatisticsBase retVal = (YFS_Shipment_StatisticsBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Shipment_Statistics)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Column names are read fresh from this result set's metadata. Callers mapping many
		   // rows use the list overload to reuse them.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Shipment_StatisticsBase retVal=(YFS_Shipment_StatisticsBase)o;
		// Columns are matched to attributes by name, and the attribute's flag index picks the
		// field, so column order in the SELECT does not matter. Columns with no attribute, and
		// indices outside 0 to 26, are skipped without a loaded bit. A partial select therefore
		// leaves the missing columns for loadRest.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// Strings are trimmed at both ends and nulls stay null. The numeric cases use
				// getLong and getDouble, so SQL NULL reads as 0.
				case 0: retVal.shipment_Statistics_Key = trim(rs.getString(i)); break;
				case 1: retVal.statistics_Date = toYDate(rs.getTimestamp(i)); break;
				case 2: retVal.shipments_Archived = trim(rs.getString(i)); break;
				case 3: retVal.reprocess_Required = trim(rs.getString(i)); break;
				case 4: retVal.document_Type = trim(rs.getString(i)); break;
				case 5: retVal.shipnode_Key = trim(rs.getString(i)); break;
				case 6: retVal.ship_Mode = trim(rs.getString(i)); break;
				case 7: retVal.carrier_Type = trim(rs.getString(i)); break;
				case 8: retVal.scac = trim(rs.getString(i)); break;
				case 9: retVal.enterprise_Code = trim(rs.getString(i)); break;
				case 10: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				case 11: retVal.new_Shipments  = rs.getLong(i); break;
				case 12: retVal.pending_Shipments  = rs.getLong(i); break;
				case 13: retVal.total_Shipped  = rs.getLong(i); break;
				case 14: retVal.onTime_Shipped  = rs.getLong(i); break;
				case 15: retVal.early_Shipped  = rs.getLong(i); break;
				case 16: retVal.pending_Shipped  = rs.getLong(i); break;
				case 17: retVal.total_Quantity  = rs.getDouble(i); break;
				case 18: retVal.total_Cartons  = rs.getLong(i); break;
				case 19: retVal.carried_Over  = rs.getLong(i); break;
				case 20: retVal.lockid  = rs.getLong(i); break;
				case 21: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 22: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 23: retVal.createuserid = trim(rs.getString(i)); break;
				case 24: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 25: retVal.createprogid = trim(rs.getString(i)); break;
				case 26: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Only columns actually read reach this point. The bit number equals the field's bit
			// in the entity, so the entity's getter will not reload it.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Names are upper-cased and interned. A null name stays null but keeps its slot, so
			// list position i-1 still lines up with result-set column i.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       public String getWhereClause(YFCElement element,String tableCode) {
		// This and getIntersectingClause render the prepared-statement builders as readable SQL
		// text through getReadableWhereClause(true).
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
		// The attribute predicates on the element are joined with AND. The returned notFirst tells
		// whether any was added.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // An Intersect child adds one OR-joined group. It is joined with AND only when
             // earlier predicates exist, so an element whose only criterion is the Intersect child
             // does not start with AND.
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
		// The combined clause is wrapped in parentheses only when something was added; otherwise
		// the returned builder is empty. Example: ShipnodeKey on the element plus ShipMode and
		// SCAC on its Intersect child gives the shape ( node AND ( mode OR scac ) ), followed by
		// whatever addAdvancedWhereClause appended.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// Uses the same attribute predicates as getWhereClausePS, joined with OR instead, and adds
		// no Intersect or advanced clauses.
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		// notFirst is threaded through every call, so each helper knows whether its predicate
		// needs a join word first. The final value tells the caller whether any predicate was
		// added. Attributes appear in entity field order; the date and timestamp columns use the
		// date helper.
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Statistics_Key","ShipmentStatisticsKey",element,andOr,"SHIPMENT_STATISTICS_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForDates(true,"YDate",tableCode,pltQueryBuilder,"StatisticsDate",element,andOr,"STATISTICS_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipments_Archived","ShipmentsArchived",element,andOr,"SHIPMENTS_ARCHIVED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reprocess_Required","ReprocessRequired",element,andOr,"REPROCESS_REQUIRED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipnode_Key","ShipnodeKey",element,andOr,"SHIPNODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Mode","ShipMode",element,andOr,"SHIP_MODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Type","CarrierType",element,andOr,"CARRIER_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac","SCAC",element,andOr,"SCAC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Code","EnterpriseCode",element,andOr,"ENTERPRISE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"New_Shipments","NewShipments",element,andOr,"NEW_SHIPMENTS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Pending_Shipments","PendingShipments",element,andOr,"PENDING_SHIPMENTS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Total_Shipped","TotalShipped",element,andOr,"TOTAL_SHIPPED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"OnTime_Shipped","OnTimeShipped",element,andOr,"ONTIME_SHIPPED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Early_Shipped","EarlyShipped",element,andOr,"EARLY_SHIPPED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Pending_Shipped","PendingShipped",element,andOr,"PENDING_SHIPPED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Quantity","TotalQuantity",element,andOr,"TOTAL_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Total_Cartons","TotalCartons",element,andOr,"TOTAL_CARTONS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Carried_Over","CarriedOver",element,andOr,"CARRIED_OVER",false,"null",false,notFirst,false,null,false,false);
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
		// useQryBldr chooses between a bound-parameter builder and a plain-text where clause. In
		// both cases the node names the table as its name, two spaces, then its code.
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

	 public YFS_Shipment_Statistics selectWithPK(YFCDBContext ctx,String shipment_Statistics_Key) throws YFCDBException {
         // Both public selects pass forUpd and wait as false, so neither locks the row.
         return selectWithPK(ctx,shipment_Statistics_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Shipment_Statistics selectWithPK(YFCDBContext ctx,String shipment_Statistics_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,shipment_Statistics_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Shipment_Statistics selectWithPK(YFCDBContext ctx ,String shipment_Statistics_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		// Builds " WHERE (YFS_SHIPMENT_STATISTICS.SHIPMENT_STATISTICS_KEY = ?)". The key is bound
		// as a String after fixKeyAttribute.
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".SHIPMENT_STATISTICS_KEY").append(" = ?");
		arr[0]=new YFCAttrType("ShipmentStatisticsKey",fixKeyAttribute(shipment_Statistics_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Shipment_Statistics)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Shipment_StatisticsBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Shipment_StatisticsBase aDBObject) throws  YFCDBException {
		// processKeyForInsert runs first, so the row already has a key when the entity's
		// insertNoKeyGen leads back to insertNoKeyGen here. A key supplied by the caller is kept.
		processKeyForInsert(ctx, aDBObject);
		// The context is set only when missing. An entity already bound to a context inserts
		// through that one rather than through ctx.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,YFS_Shipment_StatisticsBase aDBObject) {
		// Only a void key triggers generation, and only then are createts and modifyts set here.
		// Setters are used, so the key and both timestamps get change bits. With a supplied key,
		// the timestamps are left to setDBDates.
		if (isVoid(aDBObject.getShipment_Statistics_Key())) {
			aDBObject.setShipment_Statistics_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	protected void setDefaults(YFCDBContext ctx, YFS_Shipment_StatisticsBase obj) {
		// Runs after the housekeeping step in preInsert. It replaces each still-null string with a
		// single space and each null timestamp with the database date. statistics_Date is not
		// defaulted; toDBTimestamp writes the null-timestamp value for it. Fields are set
		// directly, so no bits or events result.
		if (obj.shipment_Statistics_Key==null) obj.shipment_Statistics_Key=" ";
		if (obj.shipments_Archived==null) obj.shipments_Archived=" ";
		if (obj.reprocess_Required==null) obj.reprocess_Required=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.shipnode_Key==null) obj.shipnode_Key=" ";
		if (obj.ship_Mode==null) obj.ship_Mode=" ";
		if (obj.carrier_Type==null) obj.carrier_Type=" ";
		if (obj.scac==null) obj.scac=" ";
		if (obj.enterprise_Code==null) obj.enterprise_Code=" ";
		if (obj.seller_Organization_Code==null) obj.seller_Organization_Code=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YFS_Shipment_StatisticsBase aDBObject) throws  YFCDBException {
		// When suppressHistory returns true for insert, YCP0440 is thrown before any field is
		// touched.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults are filled before the before-insert extension, so
			// extensions see the row as it will be written.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_StatisticsDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Shipment_StatisticsDBHome.insert");
		// The log text is built before execution. If it comes back null, it is built again in the
		// catch so the exception carries it.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any count other than exactly one inserted row raises YFC0011 with the statement text.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		resetFlagsPostInsert(aDBObject);
		// Clearing the change bits after success means a following update writes only changes made
		// after the insert.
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
			endTimer("YFS_Shipment_StatisticsDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Failures leave by exception, so the after-insert extension runs only for a
			// successful insert.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_StatisticsDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Shipment_StatisticsBase aDBObject) {
		// The same order serves getSQLLogForInsertNoKeyGen, giving 27 values for 27 placeholders.
		// Dates go through toDBTimestamp, so a null date is written as the null-timestamp value
		// rather than SQL NULL.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.shipment_Statistics_Key, false));
		values.add(toDBTimestamp(aDBObject.statistics_Date));
		values.add(fixDBStringForPS(aDBObject.shipments_Archived, false));
		values.add(fixDBStringForPS(aDBObject.reprocess_Required, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		values.add(fixDBStringForPS(aDBObject.shipnode_Key, false));
		values.add(fixDBStringForPS(aDBObject.ship_Mode, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Type, false));
		values.add(fixDBStringForPS(aDBObject.scac, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Code, false));
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Code, false));
		values.add(Long.valueOf(aDBObject.new_Shipments));
		values.add(Long.valueOf(aDBObject.pending_Shipments));
		values.add(Long.valueOf(aDBObject.total_Shipped));
		values.add(Long.valueOf(aDBObject.onTime_Shipped));
		values.add(Long.valueOf(aDBObject.early_Shipped));
		values.add(Long.valueOf(aDBObject.pending_Shipped));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Quantity,4)));
		values.add(Long.valueOf(aDBObject.total_Cartons));
		values.add(Long.valueOf(aDBObject.carried_Over));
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
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(SHIPMENT_STATISTICS_KEY,STATISTICS_DATE,SHIPMENTS_ARCHIVED,REPROCESS_REQUIRED,DOCUMENT_TYPE,SHIPNODE_KEY,SHIP_MODE,CARRIER_TYPE,SCAC,ENTERPRISE_CODE,SELLER_ORGANIZATION_CODE,NEW_SHIPMENTS,PENDING_SHIPMENTS,TOTAL_SHIPPED,ONTIME_SHIPPED,EARLY_SHIPPED,PENDING_SHIPPED,TOTAL_QUANTITY,TOTAL_CARTONS,CARRIED_OVER,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Shipment_StatisticsBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates are quoted and other values are written as is. For example, key
			// ABC with 5 new shipments appears in the log as 'ABC',5.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(SHIPMENT_STATISTICS_KEY,STATISTICS_DATE,SHIPMENTS_ARCHIVED,REPROCESS_REQUIRED,DOCUMENT_TYPE,SHIPNODE_KEY,SHIP_MODE,CARRIER_TYPE,SCAC,ENTERPRISE_CODE,SELLER_ORGANIZATION_CODE,NEW_SHIPMENTS,PENDING_SHIPMENTS,TOTAL_SHIPPED,ONTIME_SHIPPED,EARLY_SHIPPED,PENDING_SHIPPED,TOTAL_QUANTITY,TOTAL_CARTONS,CARRIED_OVER,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Shipment_StatisticsBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // User and program ids come from ctx unless the caller set them through their
               // setter, which sets the bit, to a non-void value. A createuserid set to a name is
               // kept; one never set takes ctx.getUserID(). Bits 23 to 26 are createuserid,
               // modifyuserid, createprogid and modifyprogid.
               if(!aDBObject.flags.get(24) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(23) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(26) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(25) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every insert starts the row at lock id 0, whatever the entity held before.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_Shipment_StatisticsBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Shipment_StatisticsBase aDBObject = (YFS_Shipment_StatisticsBase) entity;
		// Batch inserts get the same key generation, housekeeping and defaults as a single insert.
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Shipment_StatisticsBase) entity));
    }

       	/**
       	 * Only null timestamps are filled, through setters so they get change bits. Timestamps
       	 * already set, for example by processKeyForInsert, are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Shipment_StatisticsBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        public void updateRecursive(YFCDBContext ctx, YFS_Shipment_StatisticsBase obj) throws  YFCDBException {
		// A nested call for the same entity while one is running returns at once instead of
		// writing again. The finally block clears the guard even when the write fails.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
        		// New records get ctx outright before insert. Existing records keep any context
        		// they already have.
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
		 update(ctx,(YFS_Shipment_StatisticsBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Shipment_StatisticsBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      final void update(YFCDBContext ctx,YFS_Shipment_StatisticsBase aDBObject,Long newLockid) throws  YFCDBException {
		// When suppressHistory returns true for update, YCP0441 is thrown before anything else
		// runs.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// With a null entity or no change bits set, nothing happens: no SQL, no extensions, and
		// the modify fields keep their values.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify fields are set through setters, so bits 22, 24 and 26 are set and the SET
	    // list includes them whenever they are non-null.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_StatisticsDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 removes the LOCKID match from the WHERE clause.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// A given newLockid overrides the value getNextLockId derives from the current lockid.
			// update(ctx, obj) always passes null.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// String and date columns are written only when changed and non-null, so setting one
			// to null leaves its column untouched. Numeric columns are written whenever changed.
			// The key and the create fields never appear in the SET list.
			if(aDBObject.flags.get(1) && aDBObject.statistics_Date!=null) {
				updclause.append(",STATISTICS_DATE = ? "); values.add(toDBTimestamp(aDBObject.statistics_Date));
			}
			if(aDBObject.flags.get(2) && aDBObject.shipments_Archived!=null) {
				updclause.append(",SHIPMENTS_ARCHIVED = ? "); values.add(fixDBStringForPS(aDBObject.shipments_Archived,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.reprocess_Required!=null) {
				updclause.append(",REPROCESS_REQUIRED = ? "); values.add(fixDBStringForPS(aDBObject.reprocess_Required,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.shipnode_Key!=null) {
				updclause.append(",SHIPNODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipnode_Key,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.ship_Mode!=null) {
				updclause.append(",SHIP_MODE = ? "); values.add(fixDBStringForPS(aDBObject.ship_Mode,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.carrier_Type!=null) {
				updclause.append(",CARRIER_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Type,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.scac!=null) {
				updclause.append(",SCAC = ? "); values.add(fixDBStringForPS(aDBObject.scac,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.enterprise_Code!=null) {
				updclause.append(",ENTERPRISE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Code,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Code,false));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",NEW_SHIPMENTS = ? "); values.add(Long.valueOf(aDBObject.new_Shipments));
			}
			if(aDBObject.flags.get(12)) {
				updclause.append(",PENDING_SHIPMENTS = ? "); values.add(Long.valueOf(aDBObject.pending_Shipments));
			}
			if(aDBObject.flags.get(13)) {
				updclause.append(",TOTAL_SHIPPED = ? "); values.add(Long.valueOf(aDBObject.total_Shipped));
			}
			if(aDBObject.flags.get(14)) {
				updclause.append(",ONTIME_SHIPPED = ? "); values.add(Long.valueOf(aDBObject.onTime_Shipped));
			}
			if(aDBObject.flags.get(15)) {
				updclause.append(",EARLY_SHIPPED = ? "); values.add(Long.valueOf(aDBObject.early_Shipped));
			}
			if(aDBObject.flags.get(16)) {
				updclause.append(",PENDING_SHIPPED = ? "); values.add(Long.valueOf(aDBObject.pending_Shipped));
			}
			if(aDBObject.flags.get(17)) {
				updclause.append(",TOTAL_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Quantity,4)));
			}
			if(aDBObject.flags.get(18)) {
				updclause.append(",TOTAL_CARTONS = ? "); values.add(Long.valueOf(aDBObject.total_Cartons));
			}
			if(aDBObject.flags.get(19)) {
				updclause.append(",CARRIED_OVER = ? "); values.add(Long.valueOf(aDBObject.carried_Over));
			}
			// LOCKID is always set, which also guarantees the clause is non-empty before its
			// leading comma is dropped.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(22) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(24) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Each piece starts with a comma, so dropping the first character yields, for example,
		// "update ... set TOTAL_SHIPPED = ? ,LOCKID = ? ...".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("SHIPMENT_STATISTICS_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Shipment_StatisticsDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Parameters follow the SQL text: the SET values first, then the old lockid when
			// checked, then the key. With six SET values, the lockid binds at 7 and the key at 8.
			int paramIndex = values.size() + 1;
			// The lock-id event fires before execution, so listeners see it even if the statement
			// then fails. The field itself changes only after success.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// The lockid this entity read is bound, so the statement matches only while the
			 	// stored row still holds that value.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.shipment_Statistics_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows, as when the stored LOCKID no longer matches, raise YFC0009 with the
			// statement text.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// After success the change bits clear and lockid takes the new value directly, so no
			// bit is set for it.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Shipment_StatisticsDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_StatisticsDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Shipment_StatisticsBase) aDBObject);
	}

    public void delete(YFCDBContext ctx,YFS_Shipment_StatisticsBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				// The data-security check runs before the three-argument delete, which holds the
				// SQL. The entity's delete() and deleteRecursive() both pass through here.
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Shipment_StatisticsBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// When suppressHistory returns true for delete, YCP0442 is thrown before any extension
		// runs.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_StatisticsDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// As in update, -1 removes the LOCKID match. Otherwise a stale lockid matches zero rows
		// and raises YFC0010.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("SHIPMENT_STATISTICS_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Shipment_StatisticsDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// The lockid binds first when it is checked, then the key, matching the order in the
			// statement.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.shipment_Statistics_Key,false,true);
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
			endTimer("YFS_Shipment_StatisticsDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_StatisticsDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Returns the count of deleted rows as is, which may be 0. Only the data-security extension
	 * runs here, not the before or after DB delete points.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// When isVoid holds for the builder, no WHERE is appended and the statement covers the
		// whole table.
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
			startTimer("YFS_Shipment_StatisticsDBHome.delete");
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
			endTimer("YFS_Shipment_StatisticsDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Only this row is deleted. Going through obj.delete() fires the entity's delete points and
     * the data-security check.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Shipment_StatisticsBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	public void resetCache(YFCDBContext ctx) {
	}

	private static String trim(String s) {
		// Removes leading and trailing blanks, so a padded value such as "N1  " reads as "N1".
		// Null stays null.
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// isVoid decides the substitution; a real date keeps its millisecond time.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	private static YDate toYDate(java.sql.Timestamp ts) {
		// Null stays null; otherwise the millisecond time becomes a YDate.
		return ts == null ? null : YDate.newDate(ts.getTime());
	}
}
