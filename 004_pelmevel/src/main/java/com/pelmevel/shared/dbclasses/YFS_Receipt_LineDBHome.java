/*
 * Maps rows of the YFS_RECEIPT_LINE table to and from YFS_Receipt_Line entities, and builds and
 * runs the SQL that reads, filters, inserts, updates and deletes them. Reads go through
 * getObjectFromRS, which uses each column's attribute flag index to pick the entity field and
 * records that index in loadedFlags. The update path uses the same indices as dirty bits in the
 * entity's flags to decide which columns go into the SET clause. Filters are built from XML
 * element attributes into PLTQueryBuilder objects. Writes use a single shared home instance,
 * registered at class load, and guard concurrent changes with the LOCKID column unless the
 * entity's lockid is -1.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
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

/**
 * Data-access home for the YFS_RECEIPT_LINE table. It maps result-set rows onto YFS_Receipt_Line entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Receipt_LineDBHome extends YFCEntityDBHome<YFS_Receipt_Line, YFS_Receipt_LineBase>{

	  /**
	   * Process-wide home used by every static caller. It is protected so a subclass can supply
	   * its own instance through setInstance.
	   */
	  protected static  YFS_Receipt_LineDBHome _instance = new YFS_Receipt_LineDBHome();
      /**
       * Replaces the instance that getInstance returns from now on. The static registration has
       * already run by the time anyone can call this, so it is not repeated for the new instance.
       */
      public  static void setInstance(YFS_Receipt_LineDBHome val) {
           _instance=val;
   	    }
	  /**
	   * Returns whatever instance was stored last, either the one created at class load or one
	   * passed to setInstance.
	   */
	  public static YFS_Receipt_LineDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Static initializers run in source order, so this block sees _instance already built.
		   // If it were moved before the field's initializer, it would register null.
		   setBaseDBHomeInstance("YFS_RECEIPT_LINE",getInstance());
       }

    /**
     * The array itself is returned by getSupportedTableTypes, so a caller that writes into it
     * changes the value every later caller sees.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Registry keys for the extension hooks. Each write method invokes its BEFORE key before the
     * SQL and its AFTER key only once the statement has returned without throwing, and both are
     * skipped when DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Receipt_LineDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Receipt_LineDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Receipt_LineDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Receipt_LineDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Receipt_LineDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Receipt_LineDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Loads the serialized attribute map from a classpath resource resolved next to this class.
	 * The constructor is protected, so new homes come only from here or from subclasses.
	 */
	protected YFS_Receipt_LineDBHome(){
		  loadAttributes(YFS_Receipt_LineDBHome.class.getResourceAsStream("YFS_Receipt_LineAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string. getWhereClauseNodeForMainTable joins them as
   * the table expression "YFS_RECEIPT_LINE  YFS_RECEIPT_LINE", and the code is also passed when
   * SQL errors are converted.
   */
  public String getTableCode() {
		return "YFS_RECEIPT_LINE";
   }

  public String getTableName() {
	  return "YFS_RECEIPT_LINE";
  }

  /**
   * Reports that generated keys for this table are not randomized.
   */
  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * A fresh one-element array is built on every call, so callers may modify it without
      * affecting other callers.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="ReceiptLineKey";
		  return keyList;
     }

          /**
           * Reports that the entity is not set up for TS.
           */
          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Receipt_Line";
		}

      /**
       * Entities come from YFS_Receipt_Line.newInstance bound to the given context. The
       * getObjectFromRS overloads cast the result to YFS_Receipt_LineBase so they can write its
       * fields directly.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Receipt_Line.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "ReceiptLine";
		 }

            public String getListXMLName( ) {
                return "ReceiptLineList";
	        }

          /**
           * This home is for the live table, not a history table.
           */
          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows and reuses one column-name list for all of them. The row-limit
     * test comes first, so the cursor is not moved once the limit is reached: with aMaxRows 2,
     * rs.next() runs exactly twice. A value of zero or less reads nothing. keepGoing is tested
     * after rs.next(), so when objectlist.add returns false, one more row is consumed from the
     * cursor before the loop stops.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names come from the metadata of the first row that is read and are then
			  // shared by every later row of the same result set.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * forUpdate does not change the mapping. The row is read exactly as in the two-argument
     * overload.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Receipt_Line)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds an entity for the current row. The entity is marked as not new, so updateRecursive
     * will update it rather than insert it. The context's auditor, when there is one, is added as
     * a property-change listener before the fields are filled. Column names are read from the
     * metadata again on each call.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Receipt_LineBase retVal = (YFS_Receipt_LineBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Receipt_Line)retVal;
    }

    /**
     * Same as the two-argument overload, but takes a column list computed earlier. getListFromRS
     * uses it to avoid reading the metadata for every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Receipt_LineBase retVal = (YFS_Receipt_LineBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Receipt_Line)retVal;
    }

    /**
     * Fills an existing entity. The column list is recomputed from the result set's metadata on
     * every call.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies each known column into the field chosen by its attribute flag index. JDBC columns are
     * 1-based while colNames is 0-based, hence i-1. Columns with no attribute, or with an index
     * outside 0 to 49, are skipped without setting a loaded flag. For SQL NULL, getLong and
     * getDouble give 0 under JDBC, and string columns are trimmed, so a value of " " written by
     * setDefaults reads back as "".
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Receipt_LineBase retVal=(YFS_Receipt_LineBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The flag indices used here are the same bit positions that update tests in
			// aDBObject.flags. For example, 3 is QUANTITY and 47 is MODIFYUSERID, so the two
			// methods must be renumbered together.
			switch (attr.getFlagIndex()) {
				case 0: retVal.receipt_Line_Key = trim(rs.getString(i)); break;
				case 1: retVal.shipment_Line_Key = trim(rs.getString(i)); break;
				case 2: retVal.shipment_Sub_Line_No  = rs.getLong(i); break;
				case 3: retVal.quantity  = rs.getDouble(i); break;
				case 4: retVal.order_Line_Key = trim(rs.getString(i)); break;
				case 5: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 6: retVal.net_Weight  = rs.getDouble(i); break;
				case 7: retVal.net_Weight_Uom = trim(rs.getString(i)); break;
				case 8: retVal.receipt_Line_No  = rs.getLong(i); break;
				case 9: retVal.receipt_Header_Key = trim(rs.getString(i)); break;
				case 10: retVal.original_Quantity  = rs.getDouble(i); break;
				case 11: retVal.order_No = trim(rs.getString(i)); break;
				case 12: retVal.item_Id = trim(rs.getString(i)); break;
				case 13: retVal.enterprise_Key = trim(rs.getString(i)); break;
				case 14: retVal.uom = trim(rs.getString(i)); break;
				case 15: retVal.available_For_Tran_Quantity  = rs.getDouble(i); break;
				case 16: retVal.order_Release_Key = trim(rs.getString(i)); break;
				// Timestamp columns are wrapped with YTimestamp.newTimestamp rather than stored as
				// the raw java.sql.Timestamp.
				case 17: retVal.ship_By_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 18: retVal.tag_Number = trim(rs.getString(i)); break;
				case 19: retVal.disposition_Code = trim(rs.getString(i)); break;
				case 20: retVal.prime_Line_No  = rs.getLong(i); break;
				case 21: retVal.sub_Line_No  = rs.getLong(i); break;
				case 22: retVal.release_No  = rs.getLong(i); break;
				case 23: retVal.comments = trim(rs.getString(i)); break;
				case 24: retVal.location_Id = trim(rs.getString(i)); break;
				case 25: retVal.is_Inspection_Pending = trim(rs.getString(i)); break;
				case 26: retVal.inspected_By = trim(rs.getString(i)); break;
				case 27: retVal.orig_Receipt_Line_Key = trim(rs.getString(i)); break;
				case 28: retVal.inspection_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 29: retVal.lPN_No = trim(rs.getString(i)); break;
				case 30: retVal.lPN_Type = trim(rs.getString(i)); break;
				case 31: retVal.expected_Tag_Number = trim(rs.getString(i)); break;
				case 32: retVal.product_Class = trim(rs.getString(i)); break;
				case 33: retVal.country_Of_Origin = trim(rs.getString(i)); break;
				case 34: retVal.serial_No = trim(rs.getString(i)); break;
				case 35: retVal.fifo_No  = rs.getLong(i); break;
				case 36: retVal.tranid = trim(rs.getString(i)); break;
				case 37: retVal.transaction_Name = trim(rs.getString(i)); break;
				case 38: retVal.shipment_Container_Key = trim(rs.getString(i)); break;
				case 39: retVal.shipment_Line_No  = rs.getLong(i); break;
				case 40: retVal.lot_Number = trim(rs.getString(i)); break;
				case 41: retVal.batch_No = trim(rs.getString(i)); break;
				case 42: retVal.lot_Manufacture_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 43: retVal.lockid  = rs.getLong(i); break;
				case 44: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 45: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 46: retVal.createuserid = trim(rs.getString(i)); break;
				case 47: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 48: retVal.createprogid = trim(rs.getString(i)); break;
				case 49: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Sets the loaded bit only for attributes this row actually supplied, so a query that
			// selects a subset of columns leaves the other bits clear.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns one entry per result column, in column order. Names are upper-cased so they match the
 * column-name lookup regardless of the database's case. A null name is kept as null so positions
 * still line up with JDBC column indexes.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Interning makes every occurrence of a column name share one String instance.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Builds the same AND filter as getWhereClausePS and renders it as readable text instead of
        * bind parameters.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Text form of the OR-joined filter from getIntersectingClausePS.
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
	 * Like getExtendedWhereClause, this has no extended columns to add and returns "".
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Builds the main filter in three steps. First, one AND-joined condition for each supported
     * attribute present on the element. Then, if there is an Intersect child element, its
     * OR-joined group is added with AND, but only when an earlier condition exists. Finally, any
     * advanced clause is added. For an element with ReceiptHeaderKey and an Intersect holding
     * ItemID and UnitOfMeasure, the result is one parenthesized group: the header-key condition
     * AND the parenthesized OR group of the two intersect conditions.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect element that produces no conditions is ignored, so it cannot leave a
			// dangling AND.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The whole filter goes into a second builder inside parentheses, so callers can join it
		// with other conditions safely. If nothing was added, an empty builder is returned instead
		// of "()".
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Joins the element's attribute conditions with OR and wraps them in parentheses when there is
	 * at least one. Unlike getWhereClausePS, it does not look for a nested Intersect element and
	 * adds no advanced clause.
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
	 * Adds one condition per column, in a fixed order, which sets both the order of the SQL and
	 * the order of the bind values. Each call receives the running notFirst flag so that andOr is
	 * placed only between conditions. The method returns whether any condition was added. Only the
	 * ReceiptLineKey call passes true as the last argument.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receipt_Line_Key","ReceiptLineKey",element,andOr,"RECEIPT_LINE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Line_Key","ShipmentLineKey",element,andOr,"SHIPMENT_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Shipment_Sub_Line_No","ShipmentSubLineNo",element,andOr,"SHIPMENT_SUB_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Quantity","Quantity",element,andOr,"QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Key","OrderLineKey",element,andOr,"ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Net_Weight","NetWeight",element,andOr,"NET_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Net_Weight_Uom","NetWeightUom",element,andOr,"NET_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Receipt_Line_No","ReceiptLineNo",element,andOr,"RECEIPT_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Receipt_Header_Key","ReceiptHeaderKey",element,andOr,"RECEIPT_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Original_Quantity","OriginalQuantity",element,andOr,"ORIGINAL_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_No","OrderNo",element,andOr,"ORDER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Id","ItemID",element,andOr,"ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Key","EnterpriseKey",element,andOr,"ENTERPRISE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Uom","UnitOfMeasure",element,andOr,"UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Available_For_Tran_Quantity","AvailableForTranQuantity",element,andOr,"AVAILABLE_FOR_TRAN_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Release_Key","OrderReleaseKey",element,andOr,"ORDER_RELEASE_KEY",false,"null",false,notFirst,false,null,false,false);
		// Timestamp columns go through addWhereClauseForDates rather than
		// addWhereClauseForNonDateDT. The same applies to INSPECTION_DATE, LOT_MANUFACTURE_DATE,
		// CREATETS and MODIFYTS.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ShipByDate",element,andOr,"SHIP_BY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tag_Number","TagNumber",element,andOr,"TAG_NUMBER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Disposition_Code","DispositionCode",element,andOr,"DISPOSITION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Prime_Line_No","PrimeLineNo",element,andOr,"PRIME_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Sub_Line_No","SubLineNo",element,andOr,"SUB_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Release_No","ReleaseNo",element,andOr,"RELEASE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Comments","Comments",element,andOr,"COMMENTS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Location_Id","LocationId",element,andOr,"LOCATION_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Inspection_Pending","IsInspectionPending",element,andOr,"IS_INSPECTION_PENDING",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inspected_By","InspectedBy",element,andOr,"INSPECTED_BY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Orig_Receipt_Line_Key","OrigReceiptLineKey",element,andOr,"ORIG_RECEIPT_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"InspectionDate",element,andOr,"INSPECTION_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"LPN_No","LPNNo",element,andOr,"LPN_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"LPN_Type","LPNType",element,andOr,"LPN_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Expected_Tag_Number","ExpectedTagNumber",element,andOr,"EXPECTED_TAG_NUMBER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Product_Class","ProductClass",element,andOr,"PRODUCT_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Country_Of_Origin","CountryOfOrigin",element,andOr,"COUNTRY_OF_ORIGIN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Serial_No","SerialNo",element,andOr,"SERIAL_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Fifo_No","FifoNo",element,andOr,"FIFO_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tranid","Tranid",element,andOr,"TRANID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Transaction_Name","TransactionName",element,andOr,"TRANSACTION_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Container_Key","ShipmentContainerKey",element,andOr,"SHIPMENT_CONTAINER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Shipment_Line_No","ShipmentLineNo",element,andOr,"SHIPMENT_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Lot_Number","LotNumber",element,andOr,"LOT_NUMBER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Batch_No","BatchNo",element,andOr,"BATCH_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"LotManufactureDate",element,andOr,"LOT_MANUFACTURE_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		// Returned so getWhereClausePS knows whether the Intersect group needs a leading AND.
		return notFirst;
	}

	/**
	 * The table has no extended columns, so this returns an empty builder.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
		return new PLTQueryBuilder(this,false);
      }

	/**
	 * Like getExtendedWhereClausePS, this returns a new, empty builder.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Wraps the main-table filter in a query node. When useQryBldr is true, the filter is kept
	   * as a builder with bind values, using the inherited one-argument getWhereClausePS.
	   * Otherwise, the readable text from the inherited one-argument getWhereClause is embedded.
	   * Either way the node names the table followed by its alias and is bound to ctx.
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
         * Only the main table contributes to this node. No related table is joined.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	/**
	 * The generic entry point casts to YFS_Receipt_LineBase, so any other entity type causes a
	 * ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Receipt_LineBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Receipt_LineBase aDBObject) throws  YFCDBException {
		// A key the caller has already set is kept, and a context already on the entity is not
		// replaced.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only an entity with a void key gets a key from getKey for this table. In that case createts
	 * and modifyts are also stamped from the database date, not the JVM clock. If the caller
	 * supplies a key, both timestamps are left for setDBDates to fill, and only when they are
	 * null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Receipt_LineBase aDBObject) {
		if (isVoid(aDBObject.getReceipt_Line_Key())) {
			aDBObject.setReceipt_Line_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces each null String field with a single space, so the insert binds " " rather than
	 * NULL. The numeric fields are primitives and need no default. SHIP_BY_DATE, INSPECTION_DATE
	 * and LOT_MANUFACTURE_DATE stay null here, and toDBTimestamp turns them into the
	 * null-timestamp value when they are bound.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Receipt_LineBase obj) {
		if (obj.receipt_Line_Key==null) obj.receipt_Line_Key=" ";
		if (obj.shipment_Line_Key==null) obj.shipment_Line_Key=" ";
		if (obj.order_Line_Key==null) obj.order_Line_Key=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.net_Weight_Uom==null) obj.net_Weight_Uom=" ";
		if (obj.receipt_Header_Key==null) obj.receipt_Header_Key=" ";
		if (obj.order_No==null) obj.order_No=" ";
		if (obj.item_Id==null) obj.item_Id=" ";
		if (obj.enterprise_Key==null) obj.enterprise_Key=" ";
		if (obj.uom==null) obj.uom=" ";
		if (obj.order_Release_Key==null) obj.order_Release_Key=" ";
		if (obj.tag_Number==null) obj.tag_Number=" ";
		if (obj.disposition_Code==null) obj.disposition_Code=" ";
		if (obj.comments==null) obj.comments=" ";
		if (obj.location_Id==null) obj.location_Id=" ";
		if (obj.is_Inspection_Pending==null) obj.is_Inspection_Pending=" ";
		if (obj.inspected_By==null) obj.inspected_By=" ";
		if (obj.orig_Receipt_Line_Key==null) obj.orig_Receipt_Line_Key=" ";
		if (obj.lPN_No==null) obj.lPN_No=" ";
		if (obj.lPN_Type==null) obj.lPN_Type=" ";
		if (obj.expected_Tag_Number==null) obj.expected_Tag_Number=" ";
		if (obj.product_Class==null) obj.product_Class=" ";
		if (obj.country_Of_Origin==null) obj.country_Of_Origin=" ";
		if (obj.serial_No==null) obj.serial_No=" ";
		if (obj.tranid==null) obj.tranid=" ";
		if (obj.transaction_Name==null) obj.transaction_Name=" ";
		if (obj.shipment_Container_Key==null) obj.shipment_Container_Key=" ";
		if (obj.lot_Number==null) obj.lot_Number=" ";
		if (obj.batch_No==null) obj.batch_No=" ";
		// The creation and modification stamps use the database date from the context when they
		// are still null.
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
	 * Writes a prepared entity without generating a key. The steps run in a fixed order: the
	 * history-suppression guard throws YCP0440, preInsert fills housekeeping fields and defaults,
	 * the before-insert extensions see the filled object, then the statement runs. Any
	 * SQLException becomes a YFCDBException carrying the SQL text. The timer is stopped and the
	 * statement closed whether or not the insert succeeds.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Receipt_LineBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Receipt_LineDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Receipt_LineDBHome.insert");
		// The log text is built before execution. If it is null, the catch block builds it again
		// with true, so the exception still gets a statement text.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		// Values are bound in the order getInsertValues lists them, which must match the column
		// list of getInsertPreparedStatementString.
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any row count other than 1 is reported as YFC0011, with the statement text attached as
		// extra information.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flag resets and postInsert run only after the row count check. A failed insert therefore
		// leaves the entity's flags as they were.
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
			endTimer("YFS_Receipt_LineDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Because any exception leaves the method earlier, the after-insert extensions run
			// only for a successful insert.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Receipt_LineDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Receipt_LineBase aDBObject) {
		// Fifty values, one for each of the fifty columns named in the insert, built in the same
		// order. Doubles are rounded to four decimal places with YFCDoubleUtils.roundOff, longs
		// are boxed, strings pass through fixDBStringForPS, and dates go through toDBTimestamp.
		// Adding a column means changing this list, both insert strings and the read switch
		// together.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.receipt_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Line_Key, false));
		values.add(Long.valueOf(aDBObject.shipment_Sub_Line_No));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity,4)));
		values.add(fixDBStringForPS(aDBObject.order_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.net_Weight,4)));
		values.add(fixDBStringForPS(aDBObject.net_Weight_Uom, false));
		values.add(Long.valueOf(aDBObject.receipt_Line_No));
		values.add(fixDBStringForPS(aDBObject.receipt_Header_Key, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.original_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.order_No, false));
		values.add(fixDBStringForPS(aDBObject.item_Id, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Key, false));
		values.add(fixDBStringForPS(aDBObject.uom, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.available_For_Tran_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.order_Release_Key, false));
		values.add(toDBTimestamp(aDBObject.ship_By_Date));
		values.add(fixDBStringForPS(aDBObject.tag_Number, false));
		values.add(fixDBStringForPS(aDBObject.disposition_Code, false));
		values.add(Long.valueOf(aDBObject.prime_Line_No));
		values.add(Long.valueOf(aDBObject.sub_Line_No));
		values.add(Long.valueOf(aDBObject.release_No));
		values.add(fixDBStringForPS(aDBObject.comments, false));
		values.add(fixDBStringForPS(aDBObject.location_Id, false));
		values.add(fixDBStringForPS(aDBObject.is_Inspection_Pending, false));
		values.add(fixDBStringForPS(aDBObject.inspected_By, false));
		values.add(fixDBStringForPS(aDBObject.orig_Receipt_Line_Key, false));
		values.add(toDBTimestamp(aDBObject.inspection_Date));
		values.add(fixDBStringForPS(aDBObject.lPN_No, false));
		values.add(fixDBStringForPS(aDBObject.lPN_Type, false));
		values.add(fixDBStringForPS(aDBObject.expected_Tag_Number, false));
		values.add(fixDBStringForPS(aDBObject.product_Class, false));
		values.add(fixDBStringForPS(aDBObject.country_Of_Origin, false));
		values.add(fixDBStringForPS(aDBObject.serial_No, false));
		values.add(Long.valueOf(aDBObject.fifo_No));
		values.add(fixDBStringForPS(aDBObject.tranid, false));
		values.add(fixDBStringForPS(aDBObject.transaction_Name, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Container_Key, false));
		values.add(Long.valueOf(aDBObject.shipment_Line_No));
		values.add(fixDBStringForPS(aDBObject.lot_Number, false));
		values.add(fixDBStringForPS(aDBObject.batch_No, false));
		values.add(toDBTimestamp(aDBObject.lot_Manufacture_Date));
		// By the time preInsert has run, lockid has been set to 0 by
		// setDBHouseKeepingFieldsForInsert.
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
	 * Builds a readable insert with literal values, used for logging only. It reuses
	 * getInsertValues, so it lists the same values in the same order as the executed statement.
	 * Strings and dates are single-quoted; java.sql.Timestamp is a java.util.Date, so every
	 * timestamp value is quoted. Other values are written with String.valueOf.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(RECEIPT_LINE_KEY,SHIPMENT_LINE_KEY,SHIPMENT_SUB_LINE_NO,QUANTITY,ORDER_LINE_KEY,ORDER_HEADER_KEY,NET_WEIGHT,NET_WEIGHT_UOM,RECEIPT_LINE_NO,RECEIPT_HEADER_KEY,ORIGINAL_QUANTITY,ORDER_NO,ITEM_ID,ENTERPRISE_KEY,UOM,AVAILABLE_FOR_TRAN_QUANTITY,ORDER_RELEASE_KEY,SHIP_BY_DATE,TAG_NUMBER,DISPOSITION_CODE,PRIME_LINE_NO,SUB_LINE_NO,RELEASE_NO,COMMENTS,LOCATION_ID,IS_INSPECTION_PENDING,INSPECTED_BY,ORIG_RECEIPT_LINE_KEY,INSPECTION_DATE,LPN_NO,LPN_TYPE,EXPECTED_TAG_NUMBER,PRODUCT_CLASS,COUNTRY_OF_ORIGIN,SERIAL_NO,FIFO_NO,TRANID,TRANSACTION_NAME,SHIPMENT_CONTAINER_KEY,SHIPMENT_LINE_NO,LOT_NUMBER,BATCH_NO,LOT_MANUFACTURE_DATE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Receipt_LineBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			// A comma goes between values but not after the last one.
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * getSQLComment is placed between INSERT and INTO. The placeholder list must have one ? for
	 * each of the fifty listed columns.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(RECEIPT_LINE_KEY,SHIPMENT_LINE_KEY,SHIPMENT_SUB_LINE_NO,QUANTITY,ORDER_LINE_KEY,ORDER_HEADER_KEY,NET_WEIGHT,NET_WEIGHT_UOM,RECEIPT_LINE_NO,RECEIPT_HEADER_KEY,ORIGINAL_QUANTITY,ORDER_NO,ITEM_ID,ENTERPRISE_KEY,UOM,AVAILABLE_FOR_TRAN_QUANTITY,ORDER_RELEASE_KEY,SHIP_BY_DATE,TAG_NUMBER,DISPOSITION_CODE,PRIME_LINE_NO,SUB_LINE_NO,RELEASE_NO,COMMENTS,LOCATION_ID,IS_INSPECTION_PENDING,INSPECTED_BY,ORIG_RECEIPT_LINE_KEY,INSPECTION_DATE,LPN_NO,LPN_TYPE,EXPECTED_TAG_NUMBER,PRODUCT_CLASS,COUNTRY_OF_ORIGIN,SERIAL_NO,FIFO_NO,TRANID,TRANSACTION_NAME,SHIPMENT_CONTAINER_KEY,SHIPMENT_LINE_NO,LOT_NUMBER,BATCH_NO,LOT_MANUFACTURE_DATE,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same insert text used by insertNoKeyGen.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills the audit fields for an insert. Flag bits 46 to 49 are createuserid, modifyuserid,
     * createprogid and modifyprogid, as numbered in the read switch. A value is kept only if the
     * caller set that field explicitly and it is not void; otherwise it comes from the context.
     * For example, createuserid "ABC" with bit 46 set is kept, while the same value with bit 46
     * clear is replaced by ctx.getUserID(). Every insert starts with lockid 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Receipt_LineBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(47) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(46) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(49) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(48) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults, so the audit fields are filled from the context before
     * any remaining null strings become " ".
     */
    private void preInsert(YFCDBContext ctx, YFS_Receipt_LineBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * The batch path does key generation and preInsert. It does not run the history-suppression
     * check or the extension points that insertNoKeyGen runs.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Receipt_LineBase aDBObject = (YFS_Receipt_LineBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binding starts with a null context, using the same value list as the logged insert.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Receipt_LineBase) entity));
    }

       	/**
       	 * Fills only null timestamps, so stamps set earlier, for example by processKeyForInsert,
       	 * are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Receipt_LineBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves the related objects this line points to before the line itself: order line,
         * receipt, order header, order release, then shipment line. Each one's key, which may have
         * just been generated, is copied into the matching key field, so the foreign keys are
         * current when this row is written. updateInProgress stops the recursion if a related
         * object leads back to this line, and the finally block clears it even when a save throws.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Receipt_LineBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			if (obj.orderLine != null) {
				obj.orderLine.updateRecursive();
				obj.setOrder_Line_Key(obj.orderLine.getOrder_Line_Key());
			}
			if (obj.receipt != null) {
				obj.receipt.updateRecursive();
				obj.setReceipt_Header_Key(obj.receipt.getReceipt_Header_Key());
			}
			if (obj.orderHeader != null) {
				obj.orderHeader.updateRecursive();
				obj.setOrder_Header_Key(obj.orderHeader.getOrder_Header_Key());
			}
			if (obj.orderRelease != null) {
				obj.orderRelease.updateRecursive();
				obj.setOrder_Release_Key(obj.orderRelease.getOrder_Release_Key());
			}
			if (obj.shipmentLine != null) {
				obj.shipmentLine.updateRecursive();
				obj.setShipment_Line_Key(obj.shipmentLine.getShipment_Line_Key());
			}
        		// New entities are inserted, with ctx always set. Existing ones are updated, and
        		// ctx is set only if the entity has no context yet.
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
		 update(ctx,(YFS_Receipt_LineBase) aDBObject);
      }

    /**
     * Passing null as newLockid makes the three-argument update compute the next lock id from the
     * entity's current lockid.
     */
    public void update(YFCDBContext ctx,YFS_Receipt_LineBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Runs an update only when the entity reports a change. It stamps modifyprogid, modifyuserid
       * and modifyts from the context, runs the data-security and before-update extensions, then
       * builds a SET clause from the fields flagged as changed. Flagged string and date fields are
       * left out when null, while flagged numeric fields are always written. The key and the
       * create* columns never appear in the SET clause. The WHERE clause matches the key and,
       * unless lockid is -1, the old LOCKID, so a row changed by another writer matches nothing
       * and fails with YFC0009.
       */
      final void update(YFCDBContext ctx,YFS_Receipt_LineBase aDBObject,Long newLockid) throws  YFCDBException {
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
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Receipt_LineDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the LOCKID condition, so the update matches on the key
			// alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// If newLockid is given, for example 7, LOCKID becomes 7. Otherwise the value comes
			// from getNextLockId applied to the current lockid.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			if(aDBObject.flags.get(1) && aDBObject.shipment_Line_Key!=null) {
				updclause.append(",SHIPMENT_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Line_Key,false));
			}
			if(aDBObject.flags.get(2)) {
				updclause.append(",SHIPMENT_SUB_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.shipment_Sub_Line_No));
			}
			if(aDBObject.flags.get(3)) {
				updclause.append(",QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity,4)));
			}
			if(aDBObject.flags.get(4) && aDBObject.order_Line_Key!=null) {
				updclause.append(",ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Line_Key,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(6)) {
				updclause.append(",NET_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.net_Weight,4)));
			}
			if(aDBObject.flags.get(7) && aDBObject.net_Weight_Uom!=null) {
				updclause.append(",NET_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.net_Weight_Uom,false));
			}
			if(aDBObject.flags.get(8)) {
				updclause.append(",RECEIPT_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.receipt_Line_No));
			}
			if(aDBObject.flags.get(9) && aDBObject.receipt_Header_Key!=null) {
				updclause.append(",RECEIPT_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.receipt_Header_Key,false));
			}
			if(aDBObject.flags.get(10)) {
				updclause.append(",ORIGINAL_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.original_Quantity,4)));
			}
			if(aDBObject.flags.get(11) && aDBObject.order_No!=null) {
				updclause.append(",ORDER_NO = ? "); values.add(fixDBStringForPS(aDBObject.order_No,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.item_Id!=null) {
				updclause.append(",ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.item_Id,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.enterprise_Key!=null) {
				updclause.append(",ENTERPRISE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Key,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.uom!=null) {
				updclause.append(",UOM = ? "); values.add(fixDBStringForPS(aDBObject.uom,false));
			}
			if(aDBObject.flags.get(15)) {
				updclause.append(",AVAILABLE_FOR_TRAN_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.available_For_Tran_Quantity,4)));
			}
			if(aDBObject.flags.get(16) && aDBObject.order_Release_Key!=null) {
				updclause.append(",ORDER_RELEASE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Release_Key,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.ship_By_Date!=null) {
				updclause.append(",SHIP_BY_DATE = ? "); values.add(toDBTimestamp(aDBObject.ship_By_Date));
			}
			if(aDBObject.flags.get(18) && aDBObject.tag_Number!=null) {
				updclause.append(",TAG_NUMBER = ? "); values.add(fixDBStringForPS(aDBObject.tag_Number,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.disposition_Code!=null) {
				updclause.append(",DISPOSITION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.disposition_Code,false));
			}
			if(aDBObject.flags.get(20)) {
				updclause.append(",PRIME_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.prime_Line_No));
			}
			if(aDBObject.flags.get(21)) {
				updclause.append(",SUB_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.sub_Line_No));
			}
			if(aDBObject.flags.get(22)) {
				updclause.append(",RELEASE_NO = ? "); values.add(Long.valueOf(aDBObject.release_No));
			}
			if(aDBObject.flags.get(23) && aDBObject.comments!=null) {
				updclause.append(",COMMENTS = ? "); values.add(fixDBStringForPS(aDBObject.comments,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.location_Id!=null) {
				updclause.append(",LOCATION_ID = ? "); values.add(fixDBStringForPS(aDBObject.location_Id,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.is_Inspection_Pending!=null) {
				updclause.append(",IS_INSPECTION_PENDING = ? "); values.add(fixDBStringForPS(aDBObject.is_Inspection_Pending,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.inspected_By!=null) {
				updclause.append(",INSPECTED_BY = ? "); values.add(fixDBStringForPS(aDBObject.inspected_By,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.orig_Receipt_Line_Key!=null) {
				updclause.append(",ORIG_RECEIPT_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.orig_Receipt_Line_Key,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.inspection_Date!=null) {
				updclause.append(",INSPECTION_DATE = ? "); values.add(toDBTimestamp(aDBObject.inspection_Date));
			}
			if(aDBObject.flags.get(29) && aDBObject.lPN_No!=null) {
				updclause.append(",LPN_NO = ? "); values.add(fixDBStringForPS(aDBObject.lPN_No,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.lPN_Type!=null) {
				updclause.append(",LPN_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.lPN_Type,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.expected_Tag_Number!=null) {
				updclause.append(",EXPECTED_TAG_NUMBER = ? "); values.add(fixDBStringForPS(aDBObject.expected_Tag_Number,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.product_Class!=null) {
				updclause.append(",PRODUCT_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.product_Class,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.country_Of_Origin!=null) {
				updclause.append(",COUNTRY_OF_ORIGIN = ? "); values.add(fixDBStringForPS(aDBObject.country_Of_Origin,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.serial_No!=null) {
				updclause.append(",SERIAL_NO = ? "); values.add(fixDBStringForPS(aDBObject.serial_No,false));
			}
			if(aDBObject.flags.get(35)) {
				updclause.append(",FIFO_NO = ? "); values.add(Long.valueOf(aDBObject.fifo_No));
			}
			if(aDBObject.flags.get(36) && aDBObject.tranid!=null) {
				updclause.append(",TRANID = ? "); values.add(fixDBStringForPS(aDBObject.tranid,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.transaction_Name!=null) {
				updclause.append(",TRANSACTION_NAME = ? "); values.add(fixDBStringForPS(aDBObject.transaction_Name,false));
			}
			if(aDBObject.flags.get(38) && aDBObject.shipment_Container_Key!=null) {
				updclause.append(",SHIPMENT_CONTAINER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Container_Key,false));
			}
			if(aDBObject.flags.get(39)) {
				updclause.append(",SHIPMENT_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.shipment_Line_No));
			}
			if(aDBObject.flags.get(40) && aDBObject.lot_Number!=null) {
				updclause.append(",LOT_NUMBER = ? "); values.add(fixDBStringForPS(aDBObject.lot_Number,false));
			}
			if(aDBObject.flags.get(41) && aDBObject.batch_No!=null) {
				updclause.append(",BATCH_NO = ? "); values.add(fixDBStringForPS(aDBObject.batch_No,false));
			}
			if(aDBObject.flags.get(42) && aDBObject.lot_Manufacture_Date!=null) {
				updclause.append(",LOT_MANUFACTURE_DATE = ? "); values.add(toDBTimestamp(aDBObject.lot_Manufacture_Date));
			}
			// LOCKID is written on every update, whatever else changed.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(45) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(47) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(49) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Every fragment starts with a comma, so removing the first character gives valid SQL. For
		// example, ",QUANTITY = ? ,LOCKID = ? " becomes "QUANTITY = ? ,LOCKID = ? ". The clause is
		// never empty, because LOCKID is always added.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("RECEIPT_LINE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Receipt_LineDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// SET values take placeholders 1 to n, then the old lockid and the key follow. With
			// two SET values, the lockid is bound at 3 and the key at 4, or the key at 3 when the
			// lockid check is off.
			int paramIndex = values.size() + 1;
			// Lock-id listeners are told about the new value before the statement runs, so they
			// hear of it even if the update then fails.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// aDBObject.lockid still holds the old value here; it is advanced only after the
			 	// update succeeds.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.receipt_Line_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows usually means a stale lockid or a row that no longer exists. Either way,
			// the result is YFC0009 with the statement text attached.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags and lockid change only after exactly one row was updated, so the next update's
			// WHERE clause matches the LOCKID now stored.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Receipt_LineDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Receipt_LineDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * The generic entry point casts to YFS_Receipt_LineBase, like insert and update.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Receipt_LineBase) aDBObject);
	}

    /**
     * Sets a context if the entity has none, runs the data-security check unless extensions are
     * disabled, then deletes with bDeleteHangoff true.
     */
    public void delete(YFCDBContext ctx,YFS_Receipt_LineBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, with the LOCKID check unless lockid is -1. The statement text is
	 * started before the history-suppression guard, which throws YCP0442. The before-delete
	 * extensions run before the SQL, and the after-delete extensions run only if exactly one row
	 * was removed. Any other count raises YFC0010, and SQLExceptions become YFCDBExceptions
	 * carrying the statement text.
	 */
	public void delete(YFCDBContext ctx,YFS_Receipt_LineBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Receipt_LineDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("RECEIPT_LINE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Receipt_LineDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					// The old lockid is bound first and the key second, matching the order in
					// which the WHERE text was built.
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.receipt_Line_Key,false,true);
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
			endTimer("YFS_Receipt_LineDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Receipt_LineDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder and returns the number of rows removed. It does not
	 * check for exactly one row and does not invoke the delete extension points. The builder is
	 * cloned first, so changes made by the data-security extension never reach the caller's copy.
	 * A null or void builder adds no WHERE clause, so every row of the table is deleted.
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
		// Uses the same YCP0442 code as the single-row delete, but the check runs only after the
		// statement text is built.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Receipt_LineDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Binds the builder's column values in order, starting at the first placeholder of
				// the WHERE text.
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
			endTimer("YFS_Receipt_LineDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Sets a context if the entity has none and then calls the entity's own delete.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Receipt_LineBase obj) throws  YFCDBException {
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
	 * Null-safe String.trim, which removes leading and trailing characters up to and including a
	 * space. This is why a stored " " reads back as "".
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
	 * Uses the same key source as processKeyForInsert, so a key fetched here has the same form as
	 * one generated on insert.
	 */
	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		return getKey(ctx, tableName);
	}
}
