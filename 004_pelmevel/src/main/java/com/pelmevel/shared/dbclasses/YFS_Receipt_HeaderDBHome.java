/*
 * Maps rows of the YFS_RECEIPT_HEADER table onto YFS_Receipt_Header entities and writes changed
 * entities back with prepared statements. Reads go through the getObjectFromRS overloads, which
 * match each result column by its upper-cased name to an attribute flag index and copy the value
 * into the matching entity field. Queries are built from an XML element: each attribute becomes
 * one condition in a PLTQueryBuilder, and an Intersect child element adds a group of OR-ed
 * conditions. Inserts fill the key, the housekeeping columns and the defaults before binding all
 * columns. Updates and deletes match on LOCKID as well as the key, so a row changed elsewhere in
 * the meantime makes the statement hit zero rows and raise an error.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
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
 * Data-access home for the YFS_RECEIPT_HEADER table. It maps result-set rows onto YFS_Receipt_Header entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Receipt_HeaderDBHome extends YFCEntityDBHome<YFS_Receipt_Header, YFS_Receipt_HeaderBase>{

	  /**
	   * Shared singleton used by the static registration below and by callers of getInstance;
	   * setInstance lets a subclass instance replace it.
	   */
	  protected static  YFS_Receipt_HeaderDBHome _instance = new YFS_Receipt_HeaderDBHome();
      public  static void setInstance(YFS_Receipt_HeaderDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Receipt_HeaderDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class load and registers whatever _instance holds at that moment under
		   // the table name; a later setInstance call does not redo this registration.
		   setBaseDBHomeInstance("YFS_RECEIPT_HEADER",getInstance());
       }

    /**
     * The only table type this home reports; returned as the same array on every call.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Extension point keys. insertNoKeyGen, update and delete invoke them before and after their
     * SQL, except when DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Receipt_HeaderDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Receipt_HeaderDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Receipt_HeaderDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Receipt_HeaderDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Receipt_HeaderDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Receipt_HeaderDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Loads the attribute definitions from the serialized resource
	 * YFS_Receipt_HeaderAttributeMap.ser, which sits beside this class. It is protected so a
	 * subclass can be built and installed through setInstance.
	 */
	protected YFS_Receipt_HeaderDBHome(){
		  loadAttributes(YFS_Receipt_HeaderDBHome.class.getResourceAsStream("YFS_Receipt_HeaderAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_RECEIPT_HEADER";
   }

  public String getTableName() {
	  return "YFS_RECEIPT_HEADER";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * The table has a single-column primary key, and each call returns a fresh array holding it.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="ReceiptHeaderKey";
		  return keyList;
     }

	/**
	 * A single alternate key made of three columns together: receipt number, shipment key and
	 * receiving node key.
	 */
	protected String[][] getAlternateKeyColumns() {
		return new String[][] { { "RECEIPT_NO", "SHIPMENT_KEY", "RECEIVINGNODE_KEY" } };
	}

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Receipt_Header";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Receipt_Header.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Receipt";
		 }

            public String getListXMLName( ) {
                return "ReceiptList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows. The row limit is tested before rs.next(), so with aMaxRows = 2
     * the loop reads two rows and stops without moving the cursor a third time. With a limit of
     * zero or below, or an empty result set, the list is left as it was. keepGoing is tested after
     * rs.next(), so when add returns false the cursor still moves one more row before the loop
     * ends. Column names are read from the metadata only once, on the first row.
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
     * The forUpdate argument plays no part here; rows read for update are mapped the same way as
     * any other rows.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Receipt_Header)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * The entity is marked as not new, so updateRecursive later sends it to update rather than
     * insert. The context's auditor is attached before the fields are filled. The mapping sets the
     * fields directly rather than through setters.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Receipt_HeaderBase retVal = (YFS_Receipt_HeaderBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Receipt_Header)retVal;
    }

    /**
     * Same as the previous overload, but it takes a column list read earlier, so getListFromRS
     * does not have to read the metadata again for every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Receipt_HeaderBase retVal = (YFS_Receipt_HeaderBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Receipt_Header)retVal;
    }

    /**
     * Reads the column names from the metadata on each call; for many rows, the overload that
     * takes a list avoids this.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * JDBC columns start at 1 while the list starts at 0, hence colNames.get(i-1). A column with
     * no attribute, or one whose flag index is outside 0 to 22, is skipped and its loaded flag
     * stays clear. Strings are trimmed, so the single-space default written by setDefaults reads
     * back as "". getLong returns 0 for a SQL NULL LOCKID.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Receipt_HeaderBase retVal=(YFS_Receipt_HeaderBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				case 0: retVal.receipt_Header_Key = trim(rs.getString(i)); break;
				case 1: retVal.document_Type = trim(rs.getString(i)); break;
				case 2: retVal.pipeline_Key = trim(rs.getString(i)); break;
				case 3: retVal.status = trim(rs.getString(i)); break;
				case 4: retVal.shipment_Key = trim(rs.getString(i)); break;
				case 5: retVal.enterprise_Code = trim(rs.getString(i)); break;
				case 6: retVal.receipt_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 7: retVal.open_Receipt_Flag = trim(rs.getString(i)); break;
				case 8: retVal.receipt_No = trim(rs.getString(i)); break;
				case 9: retVal.receivingNode_Key = trim(rs.getString(i)); break;
				case 10: retVal.inspection_Pending_Flag = trim(rs.getString(i)); break;
				case 11: retVal.receiving_Dock = trim(rs.getString(i)); break;
				case 12: retVal.arrival_Date_Time = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 13: retVal.status_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 14: retVal.next_Alert_Ts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 15: retVal.shipnode_Key = trim(rs.getString(i)); break;
				case 16: retVal.lockid  = rs.getLong(i); break;
				case 17: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 18: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 19: retVal.createuserid = trim(rs.getString(i)); break;
				case 20: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 21: retVal.createprogid = trim(rs.getString(i)); break;
				case 22: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Reached only for mapped columns. It records which attributes this row actually
			// supplied, which matters when a select returns only some of the columns.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Upper-casing and interning the names lets getAttributeForColumnName match them whatever case the
 * driver reports. A null name stays in the list as null, so later names keep their positions.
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
        * Renders the parameterized clause from getWhereClausePS as readable SQL text.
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
     * The element's own attributes are joined with AND, and the Intersect child's attributes are
     * joined with OR and added as one group. AND is put in front of that group only if at least
     * one plain condition came first. For example, DocumentType and Status with an Intersect
     * holding ReceiptNo and ShipmentKey give (DOCUMENT_TYPE AND STATUS AND (RECEIPT_NO OR
     * SHIPMENT_KEY)). Parentheses are added only when something was appended, so an element with
     * no matching attributes yields an empty builder.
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
		// The advanced conditions go into the inner builder, so they also end up inside the outer
		// parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same attribute walk as getWhereClausePS, but with OR between the conditions. An Intersect
	 * nested inside this element is not looked at here.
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
	 * Each call receives the running notFirst and returns it updated, so andOr is placed only
	 * between conditions that were actually added. The final value tells the caller whether
	 * anything was added at all. The XML names can differ from the column names: ReceivingNode
	 * filters RECEIVINGNODE_KEY. Timestamp columns go through addWhereClauseForDates instead. Only
	 * the key column passes true as the last argument.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receipt_Header_Key","ReceiptHeaderKey",element,andOr,"RECEIPT_HEADER_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pipeline_Key","PipelineKey",element,andOr,"PIPELINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status","Status",element,andOr,"STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Key","ShipmentKey",element,andOr,"SHIPMENT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Code","EnterpriseCode",element,andOr,"ENTERPRISE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ReceiptDate",element,andOr,"RECEIPT_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Open_Receipt_Flag","OpenReceiptFlag",element,andOr,"OPEN_RECEIPT_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receipt_No","ReceiptNo",element,andOr,"RECEIPT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"ReceivingNode_Key","ReceivingNode",element,andOr,"RECEIVINGNODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inspection_Pending_Flag","InspectionPendingFlag",element,andOr,"INSPECTION_PENDING_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receiving_Dock","ReceivingDock",element,andOr,"RECEIVING_DOCK",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ArrivalDateTime",element,andOr,"ARRIVAL_DATE_TIME",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"StatusDate",element,andOr,"STATUS_DATE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"NextAlertTs",element,andOr,"NEXT_ALERT_TS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipnode_Key","ShipnodeKey",element,andOr,"SHIPNODE_KEY",false,"null",false,notFirst,false,null,false,false);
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
	   * With useQryBldr true, the node carries the parameterized builder; otherwise it carries the
	   * rendered text. The node name is the table name, two spaces, then the table code, which
	   * here is the same string, for example "YFS_RECEIPT_HEADER  YFS_RECEIPT_HEADER".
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

        /**
         * Receipt headers add no joined tables, so the node for the main table is the whole
         * result.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * The six public overloads map onto (forUpd, wait) as follows: plain reads use (false,
	  * false), ForUpd uses (true, false), and ForUpdWait uses (true, true). The column set, or
	  * null, is passed through unchanged.
	  */
	 public YFS_Receipt_Header selectWithPK(YFCDBContext ctx,String receipt_Header_Key) throws YFCDBException {
         return selectWithPK(ctx,receipt_Header_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Receipt_Header selectWithPK(YFCDBContext ctx,String receipt_Header_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,receipt_Header_Key,false,false,columns);
     }

	 public YFS_Receipt_Header selectWithPKForUpd(YFCDBContext ctx,String receipt_Header_Key) throws YFCDBException {
         return selectWithPK(ctx,receipt_Header_Key,true,false,(java.util.Set)null);
     }

	  public YFS_Receipt_Header selectWithPKForUpd(YFCDBContext ctx,String receipt_Header_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,receipt_Header_Key,true,false,columns);
     }

	 public YFS_Receipt_Header selectWithPKForUpdWait(YFCDBContext ctx,String receipt_Header_Key) throws YFCDBException {
         return selectWithPK(ctx,receipt_Header_Key,true,true,(java.util.Set)null);
     }

	  public YFS_Receipt_Header selectWithPKForUpdWait(YFCDBContext ctx,String receipt_Header_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,receipt_Header_Key,true,true,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Receipt_Header selectWithPK(YFCDBContext ctx ,String receipt_Header_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_RECEIPT_HEADER.RECEIPT_HEADER_KEY = ?)" with a single bind value;
		// the key is passed through fixKeyAttribute before binding.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".RECEIPT_HEADER_KEY").append(" = ?");
		arr[0]=new YFCAttrType("ReceiptHeaderKey",fixKeyAttribute(receipt_Header_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Receipt_Header)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Casts to the base type, so any other kind of entity fails with ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Receipt_HeaderBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Receipt_HeaderBase aDBObject) throws  YFCDBException {
		// A key the caller set already is kept; in that case the timestamps are filled later by
		// setDBDates during preInsert.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only a void key leads to a new key from getKey, and only then are createts and modifyts
	 * taken from the database date. Each timestamp comes from its own getDBDate call.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Receipt_HeaderBase aDBObject) {
		if (isVoid(aDBObject.getReceipt_Header_Key())) {
			aDBObject.setReceipt_Header_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Fills every string column still null with a single space, and the create and modify
	 * timestamps with the database date. The other date columns are not touched here;
	 * toDBTimestamp writes them as the null timestamp. lockid is a primitive and needs no default.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Receipt_HeaderBase obj) {
		if (obj.receipt_Header_Key==null) obj.receipt_Header_Key=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.pipeline_Key==null) obj.pipeline_Key=" ";
		if (obj.status==null) obj.status=" ";
		if (obj.shipment_Key==null) obj.shipment_Key=" ";
		if (obj.enterprise_Code==null) obj.enterprise_Code=" ";
		if (obj.open_Receipt_Flag==null) obj.open_Receipt_Flag=" ";
		if (obj.receipt_No==null) obj.receipt_No=" ";
		if (obj.receivingNode_Key==null) obj.receivingNode_Key=" ";
		if (obj.inspection_Pending_Flag==null) obj.inspection_Pending_Flag=" ";
		if (obj.receiving_Dock==null) obj.receiving_Dock=" ";
		if (obj.shipnode_Key==null) obj.shipnode_Key=" ";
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
	 * suppressHistory is checked before anything is changed, and a true result raises YCP0440.
	 * preInsert runs before the before-insert extension, so the extension sees the housekeeping
	 * fields and defaults already filled.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Receipt_HeaderBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Receipt_HeaderDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Receipt_HeaderDBHome.insert");
		// The log string is built before execution. If the first call returns null, the catch
		// block builds it again with true, so the exception always carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Exactly one row must be inserted; any other count raises YFC0011 with the statement
		// attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Clearing the change flags after a successful insert means a following update writes only
		// changes made after this point.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // Every SQLException is turned into a YFCDBException that carries the logged
			        // SQL. The finally block still stops the timer and closes the statement.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_Receipt_HeaderDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only when the insert succeeded, because all failures above are thrown.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Receipt_HeaderDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Receipt_HeaderBase aDBObject) {
		// Returns 23 values, in the same order as the column lists in getSQLLogForInsertNoKeyGen
		// and getInsertPreparedStatementString, which is also the order of flag indices 0 to 22.
		// Adding a column means changing all three together.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.receipt_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		values.add(fixDBStringForPS(aDBObject.pipeline_Key, false));
		values.add(fixDBStringForPS(aDBObject.status, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Key, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Code, false));
		values.add(toDBTimestamp(aDBObject.receipt_Date));
		values.add(fixDBStringForPS(aDBObject.open_Receipt_Flag, false));
		values.add(fixDBStringForPS(aDBObject.receipt_No, false));
		values.add(fixDBStringForPS(aDBObject.receivingNode_Key, false));
		values.add(fixDBStringForPS(aDBObject.inspection_Pending_Flag, false));
		values.add(fixDBStringForPS(aDBObject.receiving_Dock, false));
		values.add(toDBTimestamp(aDBObject.arrival_Date_Time));
		values.add(toDBTimestamp(aDBObject.status_Date));
		values.add(toDBTimestamp(aDBObject.next_Alert_Ts));
		values.add(fixDBStringForPS(aDBObject.shipnode_Key, false));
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
	 * Builds a readable copy of the insert for logging only; it is never executed. Strings and
	 * dates are quoted and other values are printed bare. java.sql.Timestamp is a java.util.Date,
	 * so timestamps are quoted, and lockid 0 prints as 0.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(RECEIPT_HEADER_KEY,DOCUMENT_TYPE,PIPELINE_KEY,STATUS,SHIPMENT_KEY,ENTERPRISE_CODE,RECEIPT_DATE,OPEN_RECEIPT_FLAG,RECEIPT_NO,RECEIVINGNODE_KEY,INSPECTION_PENDING_FLAG,RECEIVING_DOCK,ARRIVAL_DATE_TIME,STATUS_DATE,NEXT_ALERT_TS,SHIPNODE_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Receipt_HeaderBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// One placeholder per listed column, bound in order by setValuesOnInsertPreparedStatement
		// from getInsertValues.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(RECEIPT_HEADER_KEY,DOCUMENT_TYPE,PIPELINE_KEY,STATUS,SHIPMENT_KEY,ENTERPRISE_CODE,RECEIPT_DATE,OPEN_RECEIPT_FLAG,RECEIPT_NO,RECEIVINGNODE_KEY,INSPECTION_PENDING_FLAG,RECEIVING_DOCK,ARRIVAL_DATE_TIME,STATUS_DATE,NEXT_ALERT_TS,SHIPNODE_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Flags 19 to 22 belong to createuserid, modifyuserid, createprogid and modifyprogid. A value
     * the caller set and that is not void is kept; otherwise the context's user id or program id
     * is written. lockid always starts at 0 for a new row.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Receipt_HeaderBase aDBObject) {
		   setDBDates(ctx, aDBObject);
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
		   aDBObject.setLockid(0);
	}
    /**
     * The housekeeping step must run before setDefaults. Otherwise the user and program id columns
     * would already hold the single-space default and the context values would not be used in
     * their place.
     */
    private void preInsert(YFCDBContext ctx, YFS_Receipt_HeaderBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch inserts do not pass through insert(ctx, obj), so the key step runs here before the
     * same preInsert.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Receipt_HeaderBase aDBObject = (YFS_Receipt_HeaderBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Receipt_HeaderBase) entity));
    }

       	/**
       	 * Only null timestamps are replaced, so values the caller set are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Receipt_HeaderBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress makes a repeated call on the same object return at once, which stops
         * loops between linked entities; finally clears the guard even when a save fails. The
         * shipment and receiving node are saved first so their keys can be copied into this row
         * before it is written. The receiving node's key comes from its getShipnode_Key. The
         * receipt lines are saved last, after they receive this header's key.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Receipt_HeaderBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			if (obj.shipment != null) {
				obj.shipment.updateRecursive();
				obj.setShipment_Key(obj.shipment.getShipment_Key());
			}
			if (obj.receivingNode != null) {
				obj.receivingNode.updateRecursive();
				obj.setReceivingNode_Key(obj.receivingNode.getShipnode_Key());
			}
        		// A new record always gets the given context; an existing one gets it only when it
        		// has none.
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
			if(obj.ReceiptLineList != null)
			{
				Iterator i = obj.ReceiptLineList.iterator();
				while(i.hasNext()) {
					YFS_Receipt_Line cobj = (YFS_Receipt_Line) i.next();
					cobj.setReceipt_Header_Key(obj.getReceipt_Header_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Receipt_HeaderBase) aDBObject);
      }

    /**
     * Passing null as newLockid makes update take the next value from getNextLockId.
     */
    public void update(YFCDBContext ctx,YFS_Receipt_HeaderBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * suppressHistory raises YCP0441. When the object has no changes, no SQL runs and no
       * extension is called. The modify fields are set before the before-update extensions, so
       * those extensions see them. A lockid of -1 turns off the LOCKID match in the WHERE clause.
       */
      final void update(YFCDBContext ctx,YFS_Receipt_HeaderBase aDBObject,Long newLockid) throws  YFCDBException {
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
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Receipt_HeaderDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Only attributes that are flagged as changed and are non-null go into SET. The key
			// (flag 0) and the create columns (flags 17, 19 and 21) are never updated.
			if(aDBObject.flags.get(1) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.pipeline_Key!=null) {
				updclause.append(",PIPELINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.pipeline_Key,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.status!=null) {
				updclause.append(",STATUS = ? "); values.add(fixDBStringForPS(aDBObject.status,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.shipment_Key!=null) {
				updclause.append(",SHIPMENT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Key,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.enterprise_Code!=null) {
				updclause.append(",ENTERPRISE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Code,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.receipt_Date!=null) {
				updclause.append(",RECEIPT_DATE = ? "); values.add(toDBTimestamp(aDBObject.receipt_Date));
			}
			if(aDBObject.flags.get(7) && aDBObject.open_Receipt_Flag!=null) {
				updclause.append(",OPEN_RECEIPT_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.open_Receipt_Flag,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.receipt_No!=null) {
				updclause.append(",RECEIPT_NO = ? "); values.add(fixDBStringForPS(aDBObject.receipt_No,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.receivingNode_Key!=null) {
				updclause.append(",RECEIVINGNODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.receivingNode_Key,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.inspection_Pending_Flag!=null) {
				updclause.append(",INSPECTION_PENDING_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.inspection_Pending_Flag,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.receiving_Dock!=null) {
				updclause.append(",RECEIVING_DOCK = ? "); values.add(fixDBStringForPS(aDBObject.receiving_Dock,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.arrival_Date_Time!=null) {
				updclause.append(",ARRIVAL_DATE_TIME = ? "); values.add(toDBTimestamp(aDBObject.arrival_Date_Time));
			}
			if(aDBObject.flags.get(13) && aDBObject.status_Date!=null) {
				updclause.append(",STATUS_DATE = ? "); values.add(toDBTimestamp(aDBObject.status_Date));
			}
			if(aDBObject.flags.get(14) && aDBObject.next_Alert_Ts!=null) {
				updclause.append(",NEXT_ALERT_TS = ? "); values.add(toDBTimestamp(aDBObject.next_Alert_Ts));
			}
			if(aDBObject.flags.get(15) && aDBObject.shipnode_Key!=null) {
				updclause.append(",SHIPNODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipnode_Key,false));
			}
			// LOCKID is always set, so the clause is never empty and deleteCharAt below always
			// removes a leading comma.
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
		// Removes the comma in front of the first assignment. For example, ",STATUS = ? ,LOCKID =
		// ? " becomes "STATUS = ? ,LOCKID = ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("RECEIPT_HEADER_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Receipt_HeaderDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Parameters are bound in this order: the SET values as 1 to n, then the old LOCKID as
			// n+1 if it is checked, then the key. With STATUS and LOCKID in SET, the old lockid
			// binds at 3 and the key at 4.
			int paramIndex = values.size() + 1;
			// Listeners learn of the new lock value before the statement runs, while
			// aDBObject.lockid still holds the old value bound below.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.receipt_Header_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is gone or another writer changed LOCKID since this object
			// was read; either case raises YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// The new lock value is stored only after the row was updated, so a failed update
			// leaves the object's old lockid in place.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Receipt_HeaderDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Receipt_HeaderDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Receipt_HeaderBase) aDBObject);
	}

    /**
     * Runs the beforeDelete data-security extension, then passes true as bDeleteHangoff.
     */
    public void delete(YFCDBContext ctx,YFS_Receipt_HeaderBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * suppressHistory raises YCP0442 before any SQL runs. The LOCKID match works as in update, so
	 * a row changed elsewhere, or one already deleted, gives a count other than 1 and raises
	 * YFC0010.
	 */
	public void delete(YFCDBContext ctx,YFS_Receipt_HeaderBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Receipt_HeaderDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("RECEIPT_HEADER_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Receipt_HeaderDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					// The lock value is bound first because it comes first in the WHERE text.
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.receipt_Header_Key,false,true);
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
			endTimer("YFS_Receipt_HeaderDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Receipt_HeaderDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * The builder is cloned, so changes the data-security extensions make do not reach the
	 * caller's copy. When the builder is void, the statement has no WHERE clause and deletes every
	 * row of the table. The row count is returned without any check, and no before or after delete
	 * extension points are invoked.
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
			startTimer("YFS_Receipt_HeaderDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			// Bind values are taken from the same builder whose WHERE text was appended, so the
			// placeholders and values stay in step.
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
			endTimer("YFS_Receipt_HeaderDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Receipt lines are deleted before the header. Each line takes the header's
     * validateDeleteCascade setting. A YFC0010 from a line, meaning its delete did not match
     * exactly one row, is ignored; any other error stops the delete.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Receipt_HeaderBase obj) throws  YFCDBException {
		Iterator iReceiptLine = obj.getReceiptLineList().iterator();
		while (iReceiptLine.hasNext()) {
			YFS_Receipt_Line cobj = (YFS_Receipt_Line) iReceiptLine.next();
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
        		 // The header's own delete runs only after all its lines went through without an
        		 // error that was thrown on.
        		 obj.delete();
        }

	/**
	 * This home keeps no cache, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null stays null; other values lose their surrounding whitespace, so " " becomes "".
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Both insert and update use this conversion, so a void date never reaches the statement
		// as a Java null.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
