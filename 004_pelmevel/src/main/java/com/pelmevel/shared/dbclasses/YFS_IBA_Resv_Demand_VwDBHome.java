/*
 * Gives the YFS_IBA_RESV_DEMAND_VW table one shared home object, registered under its table code
 * when the class loads, that turns JDBC rows into entities and entity state back into SQL. Reads
 * take the upper-cased column names from the result-set metadata and map each one through its
 * attribute's flag index (0 to 28) onto an entity field. Queries are built from the attributes of
 * an XML element into a parenthesised PLTQueryBuilder. Writes run key generation, housekeeping
 * columns and defaults, the before-extension, the prepared statement and then the after-extension.
 * Update and delete match on the row key plus LOCKID, and update writes only fields whose change
 * flag is set at the same index used on read.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_IBA_Resv_Demand_Vw;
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
 * Data-access home for the YFS_IBA_RESV_DEMAND_VW table. It maps result-set rows onto YFS_IBA_Resv_Demand_Vw entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_IBA_Resv_Demand_VwDBHome extends YFCEntityDBHome<YFS_IBA_Resv_Demand_Vw, YFS_IBA_Resv_Demand_VwBase>{

	  /**
	   * Declared above the static block on purpose: static initialisers run in text order, so
	   * moving the block above this field would register null with the base home.
	   */
	  protected static  YFS_IBA_Resv_Demand_VwDBHome _instance = new YFS_IBA_Resv_Demand_VwDBHome();
      /**
       * Replaces the object returned by getInstance; the base-home registration in the static
       * block ran once at class load and still refers to the earlier instance.
       */
      public  static void setInstance(YFS_IBA_Resv_Demand_VwDBHome val) {
           _instance=val;
   	    }
	  public static YFS_IBA_Resv_Demand_VwDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers under the table code string, so base-class lookups by
		   // "YFS_IBA_RESV_DEMAND_VW" reach this home.
		   setBaseDBHomeInstance("YFS_IBA_RESV_DEMAND_VW",getInstance());
       }

    /**
     * Only the "MASTER" type is listed, and getSupportedTableTypes returns this same array object
     * rather than a new one.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Extension-point ids passed to YFCExtensionPointRegistry; each BEFORE id fires before its
     * statement runs and each AFTER id fires only once the statement has finished without an
     * exception.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_IBA_Resv_Demand_VwDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_IBA_Resv_Demand_VwDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_IBA_Resv_Demand_VwDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_IBA_Resv_Demand_VwDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_IBA_Resv_Demand_VwDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_IBA_Resv_Demand_VwDBHome.AFTER_DB_DELETE";
    /**
     * Null means no default ORDER BY for this table.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Protected so subclasses can be installed through setInstance; the attribute definitions come
	 * from a classpath resource in this class's own package.
	 */
	protected YFS_IBA_Resv_Demand_VwDBHome(){
		  loadAttributes(YFS_IBA_Resv_Demand_VwDBHome.class.getResourceAsStream("YFS_IBA_Resv_Demand_VwAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_IBA_RESV_DEMAND_VW";
   }

  public String getTableName() {
	  return "YFS_IBA_RESV_DEMAND_VW";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on each call, so a caller that changes the result does not
      * affect later calls.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="IBAResvDemandVwKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "IBA_Resv_Demand_Vw";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_IBA_Resv_Demand_Vw.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "IBAResvDemandVw";
		 }

            public String getListXMLName( ) {
                return "IBAResvDemandVwList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Appends at most aMaxRows entities to objectlist; the column list is read from the metadata
     * only once, on the first row, and then reused for every later row.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The three tests run in order, so rnum is counted before rs.next() moves the
              // cursor; with aMaxRows of 2 and five rows, the loop stops once rnum reaches 2.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // List.add returns false only for collections that refuse the element, such as a set
		  // that already holds an equal entity, and that ends the loop.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * The forUpdate flag does not change the result; this delegates to the two-argument overload.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_IBA_Resv_Demand_Vw)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Reads the column names from the metadata on every call, so for many rows the overload taking
     * colNames is cheaper.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_IBA_Resv_Demand_VwBase retVal = (YFS_IBA_Resv_Demand_VwBase) newEntityInstance(ctx);
		  // Marked as an existing record so that a later updateRecursive issues an UPDATE, not an
		  // INSERT.
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_IBA_Resv_Demand_Vw)retVal;
    }

    /**
     * Same as the two-argument version, but uses a column list the caller already computed, as
     * getListFromRS does.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_IBA_Resv_Demand_VwBase retVal = (YFS_IBA_Resv_Demand_VwBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_IBA_Resv_Demand_Vw)retVal;
    }

    /**
     * Fills an entity the caller already holds, getting the column names for the current result
     * set first.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * colNames must be in result-set column order, because position i-1 in the list is read
     * through JDBC column index i.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_IBA_Resv_Demand_VwBase retVal=(YFS_IBA_Resv_Demand_VwBase)o;
		for (int i=1;i<=colNames.size();i++){
			// Columns with no mapped attribute, such as extra columns from a join, are skipped and
			// leave no loaded flag.
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The flag index ties the column to its field; the same numbering is used by the
			// change flags checked in update and by the housekeeping code.
			switch (attr.getFlagIndex()) {
				case 0: retVal.iBA_Resv_Demand_Vw_Key = trim(rs.getString(i)); break;
				case 1: retVal.tag_Number = trim(rs.getString(i)); break;
				// Timestamp columns go through YTimestamp.newTimestamp, and string columns are
				// trimmed so padded CHAR values lose their trailing blanks.
				case 2: retVal.min_Ship_By_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 3: retVal.enterprise_Key = trim(rs.getString(i)); break;
				case 4: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				case 5: retVal.node_Key = trim(rs.getString(i)); break;
				// getLong returns 0 for SQL NULL, so a null quantity reads back as 0.
				case 6: retVal.quantity  = rs.getLong(i); break;
				case 7: retVal.segment = trim(rs.getString(i)); break;
				case 8: retVal.segment_Type = trim(rs.getString(i)); break;
				case 9: retVal.req_Reservation_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 10: retVal.item_Id = trim(rs.getString(i)); break;
				case 11: retVal.product_Class = trim(rs.getString(i)); break;
				case 12: retVal.uom = trim(rs.getString(i)); break;
				case 13: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 14: retVal.order_Line_Key = trim(rs.getString(i)); break;
				case 15: retVal.product_Availability_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 16: retVal.demand_Type = trim(rs.getString(i)); break;
				case 17: retVal.chained_From_Order_Line_Key = trim(rs.getString(i)); break;
				case 18: retVal.req_Ship_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 19: retVal.header_Req_Ship_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 20: retVal.order_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 21: retVal.lockid  = rs.getLong(i); break;
				case 22: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 23: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 24: retVal.createuserid = trim(rs.getString(i)); break;
				case 25: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 26: retVal.createprogid = trim(rs.getString(i)); break;
				case 27: retVal.modifyprogid = trim(rs.getString(i)); break;
				case 28: retVal.document_Type = trim(rs.getString(i)); break;
				// An index with no case here is skipped before the loaded flag below is set.
				default: continue;
			}
			// Records which attributes were actually read, so a partial select leaves the other
			// fields marked as not loaded.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Names are upper-cased and interned so the lookup in getAttributeForColumnName gets one canonical
 * form whatever case the driver reports; a null name stays null.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// For example, a driver reporting "tag_number" yields "TAG_NUMBER".
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Returns the parameterised clause of getWhereClausePS rendered as readable SQL text.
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
     * Combines per-attribute conditions with AND, then adds the optional Intersect child (whose
     * own conditions use OR) and any advanced clause, and wraps the whole result in one pair of
     * parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst is true once any condition has been added, and it decides whether an AND is
		// needed before the Intersect part.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // The Intersect child is another element of the same attribute shape; its conditions
             // are joined to each other with OR inside their own parentheses.
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect element with no usable attributes adds nothing, so no dangling AND is
			// written.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced conditions are appended after the simple and Intersect parts, inside the outer
		// parentheses added below.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // An element with no matching attributes gives an empty builder instead of "()", so
		  // callers can test hasQueryAdded.
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same attribute scan as getWhereClausePS but joined with OR and with no Intersect or advanced
	 * part, then wrapped in parentheses when anything was added.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// The boolean result is not needed here because nothing is appended after the OR
		// conditions.
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	/**
	 * Calls one helper per column in table order, passing notFirst through each call so andOr is
	 * written only between conditions; it returns whether any condition was added.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Each call pairs an entity field name, the XML attribute name and the column name; only
		// this key call ends with a true argument, unlike every other column.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"IBA_Resv_Demand_Vw_Key","IBAResvDemandVwKey",element,andOr,"IBA_RESV_DEMAND_VW_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tag_Number","TagNumber",element,andOr,"TAG_NUMBER",false,"null",false,notFirst,false,null,false,false);
		// Date columns go through addWhereClauseForDates, which takes only the XML attribute and
		// column names and no separate field name.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"MinShipByDate",element,andOr,"MIN_SHIP_BY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Key","EnterpriseKey",element,andOr,"ENTERPRISE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Node_Key","NodeKey",element,andOr,"NODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Quantity","Quantity",element,andOr,"QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment","Segment",element,andOr,"SEGMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment_Type","SegmentType",element,andOr,"SEGMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReqReservationDate",element,andOr,"REQ_RESERVATION_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Id","ItemID",element,andOr,"ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Product_Class","ProductClass",element,andOr,"PRODUCT_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Uom","UnitOfMeasure",element,andOr,"UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Key","OrderLineKey",element,andOr,"ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ProductAvailabilityDate",element,andOr,"PRODUCT_AVAILABILITY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Demand_Type","DemandType",element,andOr,"DEMAND_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Chained_From_Order_Line_Key","ChainedFromOrderLineKey",element,andOr,"CHAINED_FROM_ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReqShipDate",element,andOr,"REQ_SHIP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"HeaderReqShipDate",element,andOr,"HEADER_REQ_SHIP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"OrderDate",element,andOr,"ORDER_DATE",false,false,notFirst);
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
	   * Builds the query node for this table; useQryBldr picks a parameterised PLTQueryBuilder,
	   * otherwise the readable SQL text of getWhereClause.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		// Both branches use the same element; they differ only in whether the values stay as bind
		// parameters or are inlined into text.
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // Table name and table code are the same string here, so the node's table text is the
		 // name twice, separated by two spaces.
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
         * This table has no joined or extended tables, so the node is just the main-table node.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * Casts and delegates; an entity of another class fails here with ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_IBA_Resv_Demand_VwBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_IBA_Resv_Demand_VwBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Generates a key only when the key field is void; in that case createts and modifyts are also
	 * set to the database date, overwriting any values already present.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_IBA_Resv_Demand_VwBase aDBObject) {
		// A caller-supplied key is kept, and its timestamps are then left for setDefaults and
		// setDBDates to fill only if null.
		if (isVoid(aDBObject.getIBA_Resv_Demand_Vw_Key())) {
			aDBObject.setIBA_Resv_Demand_Vw_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null strings with a single space so the insert never binds SQL NULL for these
	 * columns; dates other than createts and modifyts stay null and toDBTimestamp turns them into
	 * the null-timestamp value.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_IBA_Resv_Demand_VwBase obj) {
		// Primitive fields such as quantity and lockid need no default because they can never be
		// null.
		if (obj.iBA_Resv_Demand_Vw_Key==null) obj.iBA_Resv_Demand_Vw_Key=" ";
		if (obj.tag_Number==null) obj.tag_Number=" ";
		if (obj.enterprise_Key==null) obj.enterprise_Key=" ";
		if (obj.seller_Organization_Code==null) obj.seller_Organization_Code=" ";
		if (obj.node_Key==null) obj.node_Key=" ";
		if (obj.segment==null) obj.segment=" ";
		if (obj.segment_Type==null) obj.segment_Type=" ";
		if (obj.item_Id==null) obj.item_Id=" ";
		if (obj.product_Class==null) obj.product_Class=" ";
		if (obj.uom==null) obj.uom=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.order_Line_Key==null) obj.order_Line_Key=" ";
		if (obj.demand_Type==null) obj.demand_Type=" ";
		if (obj.chained_From_Order_Line_Key==null) obj.chained_From_Order_Line_Key=" ";
		// Normally already filled by setDBDates during preInsert, so this applies only when
		// setDefaults is called on its own.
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
	 * Inserts an entity whose key is already set, in the order housekeeping and defaults,
	 * before-extension, prepared INSERT, flag reset, postInsert and after-extension.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_IBA_Resv_Demand_VwBase aDBObject) throws  YFCDBException {
		// Refuses the insert with YCP0440 when suppressHistory reports true for the "insert"
		// operation.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Runs before the before-insert extensions, so extensions see the filled user,
			// program, timestamp and lockid values.
			preInsert(ctx,aDBObject);
			// DISABLE_EXTENSIONS switches off the before and after extension calls together.
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_IBA_Resv_Demand_VwDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_IBA_Resv_Demand_VwDBHome.insert");
		// The log text is built before executing; if it comes back null it is rebuilt with true in
		// the error path so the exception still carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// A single-row INSERT must report one row; any other count raises YFC0011 carrying the
		// statement text.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are reset only after the row is written, so a failed insert leaves the change
		// flags as they were.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				// Falls back to a log built with true when the earlier call returned null.
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_IBA_Resv_Demand_VwDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when the insert finished without an exception.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_IBA_Resv_Demand_VwDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_IBA_Resv_Demand_VwBase aDBObject) {
		// Builds 29 values for columns at indices 0 to 28, the same count as the placeholders in
		// the INSERT string, and the two must stay in step.
		List values = new ArrayList();
		// Strings pass through fixDBStringForPS with false, the same call used by update.
		values.add(fixDBStringForPS(aDBObject.iBA_Resv_Demand_Vw_Key, false));
		values.add(fixDBStringForPS(aDBObject.tag_Number, false));
		// Dates go through toDBTimestamp, so a null date becomes the null-timestamp value instead
		// of SQL NULL.
		values.add(toDBTimestamp(aDBObject.min_Ship_By_Date));
		values.add(fixDBStringForPS(aDBObject.enterprise_Key, false));
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.node_Key, false));
		// Longs are boxed so setObjectsIntoPS binds them as numbers.
		values.add(Long.valueOf(aDBObject.quantity));
		values.add(fixDBStringForPS(aDBObject.segment, false));
		values.add(fixDBStringForPS(aDBObject.segment_Type, false));
		values.add(toDBTimestamp(aDBObject.req_Reservation_Date));
		values.add(fixDBStringForPS(aDBObject.item_Id, false));
		values.add(fixDBStringForPS(aDBObject.product_Class, false));
		values.add(fixDBStringForPS(aDBObject.uom, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Line_Key, false));
		values.add(toDBTimestamp(aDBObject.product_Availability_Date));
		values.add(fixDBStringForPS(aDBObject.demand_Type, false));
		values.add(fixDBStringForPS(aDBObject.chained_From_Order_Line_Key, false));
		values.add(toDBTimestamp(aDBObject.req_Ship_Date));
		values.add(toDBTimestamp(aDBObject.header_Req_Ship_Date));
		values.add(toDBTimestamp(aDBObject.order_Date));
		values.add(Long.valueOf(aDBObject.lockid));
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		return values;
	}

	/**
	 * Renders the INSERT with literal values for logging only; strings and dates are quoted and
	 * other values are written as String.valueOf gives them.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(IBA_RESV_DEMAND_VW_KEY,TAG_NUMBER,MIN_SHIP_BY_DATE,ENTERPRISE_KEY,SELLER_ORGANIZATION_CODE,NODE_KEY,QUANTITY,SEGMENT,SEGMENT_TYPE,REQ_RESERVATION_DATE,ITEM_ID,PRODUCT_CLASS,UOM,ORDER_HEADER_KEY,ORDER_LINE_KEY,PRODUCT_AVAILABILITY_DATE,DEMAND_TYPE,CHAINED_FROM_ORDER_LINE_KEY,REQ_SHIP_DATE,HEADER_REQ_SHIP_DATE,ORDER_DATE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,DOCUMENT_TYPE) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_IBA_Resv_Demand_VwBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// For example, key "K1" and quantity 5 appear as 'K1' and 5; a java.sql.Timestamp
			// counts as a java.util.Date, so it is quoted too.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The SQL comment from getSQLComment is placed between INSERT and INTO.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(IBA_RESV_DEMAND_VW_KEY,TAG_NUMBER,MIN_SHIP_BY_DATE,ENTERPRISE_KEY,SELLER_ORGANIZATION_CODE,NODE_KEY,QUANTITY,SEGMENT,SEGMENT_TYPE,REQ_RESERVATION_DATE,ITEM_ID,PRODUCT_CLASS,UOM,ORDER_HEADER_KEY,ORDER_LINE_KEY,PRODUCT_AVAILABILITY_DATE,DEMAND_TYPE,CHAINED_FROM_ORDER_LINE_KEY,REQ_SHIP_DATE,HEADER_REQ_SHIP_DATE,ORDER_DATE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,DOCUMENT_TYPE) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same INSERT string used by insertNoKeyGen, for callers that bind values
	 * themselves.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Sets createts and modifyts only if null, fills user and program ids from the context unless
     * the field was flagged as set with a non-void value, and always resets lockid to 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_IBA_Resv_Demand_VwBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flag 25 is modifyuserid, 24 createuserid, 27 modifyprogid and 26 createprogid,
               // matching the switch in getObjectFromRS.
               if(!aDBObject.flags.get(25) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(24) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(27) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(26) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every new row starts at lockid 0, whatever the entity held before.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before defaults, so context ids and database dates take priority over the
     * single-space and timestamp defaults.
     */
    private void preInsert(YFCDBContext ctx, YFS_IBA_Resv_Demand_VwBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch inserts get the same key generation and pre-insert steps as a single insert, but the
     * entity's context is not set here.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_IBA_Resv_Demand_VwBase aDBObject = (YFS_IBA_Resv_Demand_VwBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the values from getInsertValues in column order; the null first argument means no
         * context is passed for binding.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_IBA_Resv_Demand_VwBase) entity));
    }

       	/**
       	 * Only fills null timestamps, so a value already set by processKeyForInsert or by the
       	 * caller is kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_IBA_Resv_Demand_VwBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Chooses insert or update from isNewRecord; rows built by getObjectFromRS count as
         * existing.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_IBA_Resv_Demand_VwBase obj) throws  YFCDBException {
		// The updateInProgress flag stops re-entry for the same entity while its own insert or
		// update is running, and the finally block always clears it again.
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
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_IBA_Resv_Demand_VwBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_IBA_Resv_Demand_VwBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes changed columns with an optimistic LOCKID check; newLockid, when given, replaces
       * the value getNextLockId would compute.
       */
      final void update(YFCDBContext ctx,YFS_IBA_Resv_Demand_VwBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// An entity without changes produces no SQL, no housekeeping updates and no extension
		// calls.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // Modify program, user and timestamp are refreshed before the before-update extensions
	    // run, so extensions see the new values.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_IBA_Resv_Demand_VwDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the LOCKID condition in the WHERE clause.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// For example, with newLockid 7 and a stored lockid of 3, the statement sets LOCKID =
			// 7 where LOCKID = 3.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A column is written only when its change flag is set and its value is non-null, so a
			// flagged field set to null is left unchanged in the table.
			if(aDBObject.flags.get(1) && aDBObject.tag_Number!=null) {
				updclause.append(",TAG_NUMBER = ? "); values.add(fixDBStringForPS(aDBObject.tag_Number,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.min_Ship_By_Date!=null) {
				updclause.append(",MIN_SHIP_BY_DATE = ? "); values.add(toDBTimestamp(aDBObject.min_Ship_By_Date));
			}
			if(aDBObject.flags.get(3) && aDBObject.enterprise_Key!=null) {
				updclause.append(",ENTERPRISE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Key,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Code,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.node_Key!=null) {
				updclause.append(",NODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.node_Key,false));
			}
			// quantity is a primitive, so only its change flag is checked.
			if(aDBObject.flags.get(6)) {
				updclause.append(",QUANTITY = ? "); values.add(Long.valueOf(aDBObject.quantity));
			}
			if(aDBObject.flags.get(7) && aDBObject.segment!=null) {
				updclause.append(",SEGMENT = ? "); values.add(fixDBStringForPS(aDBObject.segment,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.segment_Type!=null) {
				updclause.append(",SEGMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.segment_Type,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.req_Reservation_Date!=null) {
				updclause.append(",REQ_RESERVATION_DATE = ? "); values.add(toDBTimestamp(aDBObject.req_Reservation_Date));
			}
			if(aDBObject.flags.get(10) && aDBObject.item_Id!=null) {
				updclause.append(",ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.item_Id,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.product_Class!=null) {
				updclause.append(",PRODUCT_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.product_Class,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.uom!=null) {
				updclause.append(",UOM = ? "); values.add(fixDBStringForPS(aDBObject.uom,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.order_Line_Key!=null) {
				updclause.append(",ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Line_Key,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.product_Availability_Date!=null) {
				updclause.append(",PRODUCT_AVAILABILITY_DATE = ? "); values.add(toDBTimestamp(aDBObject.product_Availability_Date));
			}
			if(aDBObject.flags.get(16) && aDBObject.demand_Type!=null) {
				updclause.append(",DEMAND_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.demand_Type,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.chained_From_Order_Line_Key!=null) {
				updclause.append(",CHAINED_FROM_ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.chained_From_Order_Line_Key,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.req_Ship_Date!=null) {
				updclause.append(",REQ_SHIP_DATE = ? "); values.add(toDBTimestamp(aDBObject.req_Ship_Date));
			}
			if(aDBObject.flags.get(19) && aDBObject.header_Req_Ship_Date!=null) {
				updclause.append(",HEADER_REQ_SHIP_DATE = ? "); values.add(toDBTimestamp(aDBObject.header_Req_Ship_Date));
			}
			if(aDBObject.flags.get(20) && aDBObject.order_Date!=null) {
				updclause.append(",ORDER_DATE = ? "); values.add(toDBTimestamp(aDBObject.order_Date));
			}
			// LOCKID is always written, which keeps the SET list non-empty even when no other
			// flagged column qualifies.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(23) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(25) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
		// Removes the leading comma of the first appended clause; the unconditional LOCKID entry
		// means there is always one to remove.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// Parameter order must match what is bound below: the SET values first, then the old
		// lockid when checked, then the key.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("IBA_RESV_DEMAND_VW_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_IBA_Resv_Demand_VwDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The next bind position follows the SET values; with three SET values the old lockid
			// binds at 4 and the key at 5.
			int paramIndex = values.size() + 1;
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 // The key is the last parameter in the WHERE clause, whether or not the LOCKID
			 // condition is present.
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.iBA_Resv_Demand_Vw_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key was not found or the stored LOCKID no longer matches the
			// entity's; either way YFC0009 is raised.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Change flags are cleared and the new lockid is stored only after a one-row update.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_IBA_Resv_Demand_VwDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_IBA_Resv_Demand_VwDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Casts and delegates, so entities of another class fail here with ClassCastException.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_IBA_Resv_Demand_VwBase) aDBObject);
	}

    /**
     * Runs the "beforeDelete" data-security extensions, unless extensions are disabled, and then
     * deletes with the flag set to true.
     */
    public void delete(YFCDBContext ctx,YFS_IBA_Resv_Demand_VwBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, adding a LOCKID match unless the entity's lockid is -1, between the
	 * before and after delete extensions.
	 */
	public void delete(YFCDBContext ctx,YFS_IBA_Resv_Demand_VwBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_IBA_Resv_Demand_VwDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same rule as update: -1 turns off the optimistic lockid condition.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("IBA_RESV_DEMAND_VW_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_IBA_Resv_Demand_VwDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			// Binding order follows the WHERE text: lockid at 1 when present, then the key.
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.iBA_Resv_Demand_Vw_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A lockid that no longer matches the stored row gives zero rows and so YFC0010.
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
			endTimer("YFS_IBA_Resv_Demand_VwDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_IBA_Resv_Demand_VwDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder's clause and returns the JDBC row count; a null or
	 * void builder gives a DELETE with no WHERE clause, which matches every row.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// The same void check guards the binding below, so clause text and parameters are added
		// together or not at all.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// Refuses with YCP0442 when suppressHistory reports true for "deleteWithWhere".
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_IBA_Resv_Demand_VwDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// Any row count is accepted here, including zero, unlike the single-row delete.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_IBA_Resv_Demand_VwDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes through the entity's own delete method after making sure it has a context.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_IBA_Resv_Demand_VwBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * This home keeps no cache, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Trims both ends of the string and keeps null as null, so an all-blank value such as the
	 * single-space default reads back as "".
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// For example, a null min_Ship_By_Date is bound as YTimestamp.getNullTimestamp() converted
		// to a java.sql.Timestamp.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
