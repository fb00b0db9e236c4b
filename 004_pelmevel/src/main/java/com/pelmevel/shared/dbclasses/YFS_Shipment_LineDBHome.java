/*
 * Persists shipment-line rows and rebuilds entities from query results, sitting between
 * YFS_Shipment_LineBase objects and JDBC. Reads go through getObjectFromRS, which routes each
 * result column by its attribute flag index into a field and marks that index in loadedFlags.
 * Writes go through insertNoKeyGen, update and delete, which bind values into prepared statements
 * in a fixed column order. The same flag indices tie the reader, the per-field change flags tested
 * by update and the housekeeping logic together, so they must stay aligned: 0 is the key and 52 is
 * modifyprogid. updateRecursive saves related objects held on the entity before this line and
 * child lists after it, while deleteRecursive removes children before the line itself.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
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
 * Data-access home for the YFS_SHIPMENT_LINE table. It maps result-set rows onto YFS_Shipment_Line entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Shipment_LineDBHome extends YFCEntityDBHome<YFS_Shipment_Line, YFS_Shipment_LineBase>{

	  /**
	   * Shared home returned by getInstance. setInstance swaps it for later getInstance callers
	   * only.
	   */
	  protected static  YFS_Shipment_LineDBHome _instance = new YFS_Shipment_LineDBHome();
      public  static void setInstance(YFS_Shipment_LineDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Shipment_LineDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once, when the class is initialized, and registers the instance current at that
		   // moment under the table code. A later setInstance call does not repeat this
		   // registration.
		   setBaseDBHomeInstance("YFS_SHIPMENT_LINE",getInstance());
       }

    /**
     * Only table type this home reports. getSupportedTableTypes returns this array itself rather
     * than a copy.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Registry keys passed to YFCExtensionPointRegistry.invokeExtensions. The before-keys run
     * before the SQL is prepared. The after-keys run only once the statement has succeeded,
     * because any failure throws out of the method first.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Shipment_LineDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Shipment_LineDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Shipment_LineDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Shipment_LineDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Shipment_LineDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Shipment_LineDBHome.AFTER_DB_DELETE";
    /**
     * Null, so listWithWhere with a void order-by appends no ORDER BY, and the database picks the
     * row order.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Protected, so instances come only from subclasses or from this class's static field.
	 * Attribute metadata is loaded from a serialized resource that sits beside this class on the
	 * classpath.
	 */
	protected YFS_Shipment_LineDBHome(){
		  loadAttributes(YFS_Shipment_LineDBHome.class.getResourceAsStream("YFS_Shipment_LineAttributeMap.ser"));
	}

  /**
   * The table code doubles as the SQL qualifier. selectWithPK qualifies the key column as
   * YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY, and getWhereClauseNodeForMainTable names its node from
   * the table name plus this code.
   */
  public String getTableCode() {
		return "YFS_SHIPMENT_LINE";
   }

  public String getTableName() {
	  return "YFS_SHIPMENT_LINE";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on every call. ShipmentLineKey is the only key attribute,
      * matching the single SHIPMENT_LINE_KEY predicate that selectWithPK, update and delete bind.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="ShipmentLineKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Shipment_Line";
		}

      /**
       * Supplies the blank entity that the getObjectFromRS overloads fill. Those overloads cast it
       * to YFS_Shipment_LineBase, so the instance returned here has to be of that type, or the
       * cast throws ClassCastException.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Shipment_Line.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "ShipmentLine";
		 }

            public String getListXMLName( ) {
                return "ShipmentLineList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

   /**
	 * Lists with the transaction isolation level temporarily set to read uncommitted
	 */
   public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows)  {
		// -1 means the level has not been read yet. If getTransactionIsolationLevel throws, the
		// finally block skips the reset. Once the level has been read, it is restored even when
		// setIsolationLevelUncommited or the list call fails.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx,pltBuilder,aMaxRows);
		}
		finally {
			if (level != -1) {
				resetIsolationLevel(ctx,level);
			}
		}
	}

    /**
     * Fills objectlist with at most aMaxRows entities, starting at the current cursor position of
     * rs. Example: with aMaxRows 2 and five rows, rnum 0 and 1 pass the bound and read rows one
     * and two. At rnum 2 the bound fails, so two entities are added. With aMaxRows 0 no row is
     * read at all.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The row-count bound is checked before rs.next(). When the limit is what stops the
              // loop, the cursor is not advanced past the last row kept.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names are read from the metadata once, on the first row, and reused for
			  // every later row of the same result set.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // keepGoing takes the result of List.add. A list that refuses an element (returns false)
		  // ends the loop at the next condition check.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Shipment_Line)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Marks the entity as not new, so a later updateRecursive takes the update branch instead of
     * inserting it again. When the context has an auditor, it is registered as a property-change
     * listener before the fields are filled.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Shipment_LineBase retVal = (YFS_Shipment_LineBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Shipment_Line)retVal;
    }

    /**
     * Same as the two-argument form, but reuses column names already gathered by getColumns.
     * getListFromRS passes such a list for every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Shipment_LineBase retVal = (YFS_Shipment_LineBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Shipment_Line)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the column names from the metadata for this single row. The list path avoids
		   // repeating this per row by passing the names in.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Walks the columns by JDBC index, maps each name to an attribute and stores the value in the
     * field chosen by the attribute's flag index. Columns are skipped, and leave no loaded flag,
     * when they have no attribute or when their flag index is outside 0 to 52.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Shipment_LineBase retVal=(YFS_Shipment_LineBase)o;
		// i starts at 1 because JDBC column indexes are 1-based while colNames is 0-based, hence
		// colNames.get(i-1).
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// Example: a QUANTITY column whose attribute has flag index 13 is read with getDouble
			// into quantity, and bit 13 of loadedFlags is set. String columns are trimmed, so a
			// padded "ABC   " is stored as "ABC", and a SQL NULL string stays null.
			switch (attr.getFlagIndex()) {
				case 0: retVal.shipment_Line_Key = trim(rs.getString(i)); break;
				case 1: retVal.is_Hazmat = trim(rs.getString(i)); break;
				// JDBC getLong and getDouble return 0 for SQL NULL, so these numeric fields cannot
				// distinguish a null column from zero.
				case 2: retVal.shipment_Sub_Line_No  = rs.getLong(i); break;
				case 3: retVal.kit_Qty  = rs.getDouble(i); break;
				case 4: retVal.net_Weight  = rs.getDouble(i); break;
				case 5: retVal.net_Weight_Uom = trim(rs.getString(i)); break;
				case 6: retVal.item_Id = trim(rs.getString(i)); break;
				case 7: retVal.product_Class = trim(rs.getString(i)); break;
				case 8: retVal.uom = trim(rs.getString(i)); break;
				case 9: retVal.shipment_Key = trim(rs.getString(i)); break;
				case 10: retVal.order_No = trim(rs.getString(i)); break;
				case 11: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 12: retVal.order_Line_Key = trim(rs.getString(i)); break;
				case 13: retVal.quantity  = rs.getDouble(i); break;
				case 14: retVal.shipment_Line_No  = rs.getLong(i); break;
				case 15: retVal.release_No  = rs.getLong(i); break;
				case 16: retVal.prime_Line_No  = rs.getLong(i); break;
				case 17: retVal.sub_Line_No  = rs.getLong(i); break;
				case 18: retVal.requested_Tag_No = trim(rs.getString(i)); break;
				case 19: retVal.kit_Code = trim(rs.getString(i)); break;
				case 20: retVal.order_Release_Key = trim(rs.getString(i)); break;
				case 21: retVal.requested_Serial_No = trim(rs.getString(i)); break;
				case 22: retVal.segment = trim(rs.getString(i)); break;
				case 23: retVal.segment_Type = trim(rs.getString(i)); break;
				case 24: retVal.fifo_No  = rs.getLong(i); break;
				case 25: retVal.country_Of_Origin = trim(rs.getString(i)); break;
				case 26: retVal.mark_For_Key = trim(rs.getString(i)); break;
				case 27: retVal.is_Pickable = trim(rs.getString(i)); break;
				case 28: retVal.item_Description = trim(rs.getString(i)); break;
				case 29: retVal.over_Ship_Quantity  = rs.getDouble(i); break;
				case 30: retVal.original_Quantity  = rs.getDouble(i); break;
				case 31: retVal.parent_Shipment_Line_Key = trim(rs.getString(i)); break;
				case 32: retVal.shortage_Qty  = rs.getDouble(i); break;
				case 33: retVal.action = trim(rs.getString(i)); break;
				case 34: retVal.customer_Po_No = trim(rs.getString(i)); break;
				case 35: retVal.department_Code = trim(rs.getString(i)); break;
				case 36: retVal.buyer_Mark_For_Node_Id = trim(rs.getString(i)); break;
				case 37: retVal.return_Shipping_Label_Level = trim(rs.getString(i)); break;
				case 38: retVal.external_Release_Identifier = trim(rs.getString(i)); break;
				case 39: retVal.shipment_Consolidation_Group_Id = trim(rs.getString(i)); break;
				case 40: retVal.ship_To_Customer_Id = trim(rs.getString(i)); break;
				case 41: retVal.customer_Po_Line_No = trim(rs.getString(i)); break;
				case 42: retVal.level_Of_Service = trim(rs.getString(i)); break;
				case 43: retVal.requested_Tag_Number = trim(rs.getString(i)); break;
				case 44: retVal.shipment_Line_Req_Tag_Key = trim(rs.getString(i)); break;
				case 45: retVal.bundle_Parent_Shipment_Line_Key = trim(rs.getString(i)); break;
				case 46: retVal.lockid  = rs.getLong(i); break;
				// Both timestamps are wrapped in YTimestamp from the JDBC timestamp of the row.
				case 47: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 48: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 49: retVal.createuserid = trim(rs.getString(i)); break;
				case 50: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 51: retVal.createprogid = trim(rs.getString(i)); break;
				case 52: retVal.modifyprogid = trim(rs.getString(i)); break;
				// continue skips the loadedFlags update below, so an unknown index never marks a
				// field as loaded.
				default: continue;
			}
			// loadedFlags records which attributes this row actually supplied, so a row read with
			// fewer columns leaves the bits of the missing ones clear.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Column names are upper-cased and interned, so the lookup in getObjectFromRS does not depend on
 * the case the driver reports. For example, "shipment_line_key" becomes "SHIPMENT_LINE_KEY". A
 * null name is kept as null so that list positions stay aligned with column indexes.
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
        * Readable text form of the parameterized filter. getWhereClauseNodeForMainTable uses it
        * when no query builder is wanted.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Text form of the OR-joined filter built by getIntersectingClausePS.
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
     * Builds the full filter for an element in three steps. First come the element's own
     * attributes joined with AND, then an optional Intersect child whose attributes are joined
     * with OR, then whatever addAdvancedWhereClause adds. The whole result is wrapped in one pair
     * of parentheses, or left empty if nothing was added. Example: ShipmentKey on the element plus
     * two attributes on Intersect gives the shape "(cond AND (condA OR condB))".
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst is true once at least one condition was appended. It decides whether an AND is
		// needed before the Intersect part.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// Intersect contributes only when its builder is non-void and actually holds a
			// condition. An Intersect element with no matching attributes leaves the query
			// unchanged.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// A second builder is used so that the parentheses enclose everything, including the
		// advanced clause. An empty filter then comes back as an empty builder rather than "()".
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Only the element's own attributes are used here, joined with OR. Nested Intersect children
	 * are not followed.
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
	 * Makes one helper call per shipment-line attribute, in a fixed column order, and the helpers
	 * decide from the element whether to append a condition. notFirst is threaded through every
	 * call so the andOr connector is placed only between conditions, and its final value says
	 * whether anything was appended. The two timestamps go through addWhereClauseForDates; every
	 * other column goes through addWhereClauseForNonDateDT with its Java type name.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// The key column is the only call here whose last argument is true.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Line_Key","ShipmentLineKey",element,andOr,"SHIPMENT_LINE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Hazmat","IsHazmat",element,andOr,"IS_HAZMAT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Shipment_Sub_Line_No","ShipmentSubLineNo",element,andOr,"SHIPMENT_SUB_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Kit_Qty","KitQty",element,andOr,"KIT_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Net_Weight","NetWeight",element,andOr,"NET_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Net_Weight_Uom","NetWeightUom",element,andOr,"NET_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		// Element attribute names do not always mirror the column names: Item_Id is read from
		// ItemID, and Uom below from UnitOfMeasure.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Id","ItemID",element,andOr,"ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Product_Class","ProductClass",element,andOr,"PRODUCT_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Uom","UnitOfMeasure",element,andOr,"UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Key","ShipmentKey",element,andOr,"SHIPMENT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_No","OrderNo",element,andOr,"ORDER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Line_Key","OrderLineKey",element,andOr,"ORDER_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Quantity","Quantity",element,andOr,"QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Shipment_Line_No","ShipmentLineNo",element,andOr,"SHIPMENT_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Release_No","ReleaseNo",element,andOr,"RELEASE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Prime_Line_No","PrimeLineNo",element,andOr,"PRIME_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Sub_Line_No","SubLineNo",element,andOr,"SUB_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Requested_Tag_No","RequestedTagNo",element,andOr,"REQUESTED_TAG_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Kit_Code","KitCode",element,andOr,"KIT_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Release_Key","OrderReleaseKey",element,andOr,"ORDER_RELEASE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Requested_Serial_No","RequestedSerialNo",element,andOr,"REQUESTED_SERIAL_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment","Segment",element,andOr,"SEGMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Segment_Type","SegmentType",element,andOr,"SEGMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Fifo_No","FifoNo",element,andOr,"FIFO_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Country_Of_Origin","CountryOfOrigin",element,andOr,"COUNTRY_OF_ORIGIN",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Mark_For_Key","MarkForKey",element,andOr,"MARK_FOR_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Pickable","IsPickable",element,andOr,"IS_PICKABLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Description","ItemDescription",element,andOr,"ITEM_DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Over_Ship_Quantity","OverShipQuantity",element,andOr,"OVER_SHIP_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Original_Quantity","OriginalQuantity",element,andOr,"ORIGINAL_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Parent_Shipment_Line_Key","ParentShipmentLineKey",element,andOr,"PARENT_SHIPMENT_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Shortage_Qty","ShortageQty",element,andOr,"SHORTAGE_QTY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Action","Action",element,andOr,"ACTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Po_No","CustomerPoNo",element,andOr,"CUSTOMER_PO_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Department_Code","DepartmentCode",element,andOr,"DEPARTMENT_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Mark_For_Node_Id","BuyerMarkForNodeId",element,andOr,"BUYER_MARK_FOR_NODE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Return_Shipping_Label_Level","ReturnShippingLabelLevel",element,andOr,"RETURN_SHIPPING_LABEL_LEVEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"External_Release_Identifier","ExternalReleaseIdentifier",element,andOr,"EXTERNAL_RELEASE_IDENTIFIER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Consolidation_Group_Id","ShipmentConsolidationGroupId",element,andOr,"SHIPMENT_CONSOLIDATION_GROUP_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Customer_Id","ShipToCustomerId",element,andOr,"SHIP_TO_CUSTOMER_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Po_Line_No","CustomerPoLineNo",element,andOr,"CUSTOMER_PO_LINE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Level_Of_Service","LevelOfService",element,andOr,"LEVEL_OF_SERVICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Requested_Tag_Number","RequestedTagNumber",element,andOr,"REQUESTED_TAG_NUMBER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Line_Req_Tag_Key","ShipmentLineReqTagKey",element,andOr,"SHIPMENT_LINE_REQ_TAG_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bundle_Parent_Shipment_Line_Key","BundleParentShipmentLineKey",element,andOr,"BUNDLE_PARENT_SHIPMENT_LINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// CREATETS and MODIFYTS use the date helper with YTimestamp as the type, not the non-date
		// helper used for every other column.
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
	   * useQryBldr chooses the node's content. When true, the node carries a parameterized
	   * PLTQueryBuilder; when false, it carries the readable WHERE text. Either way the node is
	   * named from table name and table code separated by two spaces, and gets the context and
	   * table name set.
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
         * Returns only the main-table node. No joined nodes are added for this table.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * Plain lookup without a row lock and with a null column set.
	  */
	 public YFS_Shipment_Line selectWithPK(YFCDBContext ctx,String shipment_Line_Key) throws YFCDBException {
         return selectWithPK(ctx,shipment_Line_Key,false,false,(java.util.Set)null);
     }

	  /**
	   * Same lookup, fetching only the given columns.
	   */
	  public YFS_Shipment_Line selectWithPK(YFCDBContext ctx,String shipment_Line_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,shipment_Line_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Shipment_Line selectWithPK(YFCDBContext ctx ,String shipment_Line_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY = ?)" with one bound parameter, so
		// the key value is never spliced into the SQL text. The key passes through fixKeyAttribute
		// before it is bound.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".SHIPMENT_LINE_KEY").append(" = ?");
		arr[0]=new YFCAttrType("ShipmentLineKey",fixKeyAttribute(shipment_Line_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               // forUpd, wait, the column set and the single bound parameter go to
               // selectEntityWithWhereClausePS, and the result is cast to YFS_Shipment_Line.
               return (YFS_Shipment_Line)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Generic entry point. It casts to YFS_Shipment_LineBase, so any other entity type fails with
	 * ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Shipment_LineBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Shipment_LineBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// The write itself is handed to the entity's insertNoKeyGen. An entity that arrives with a
		// key already set skips key generation, and any null timestamps are filled later by
		// setDBDates.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Acts only when the key is void. It then takes a new key from getKey for this table and
	 * stamps createts and modifyts with the database date. A caller-supplied key leaves the
	 * timestamps untouched.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Shipment_LineBase aDBObject) {
		if (isVoid(aDBObject.getShipment_Line_Key())) {
			aDBObject.setShipment_Line_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces each null string field with a single space, so the insert writes " " instead of SQL
	 * NULL; for example, a null item_Id is stored as " ". A null createts or modifyts gets the
	 * database date. Numeric fields are not touched here. preInsert calls this after the
	 * housekeeping fields are set.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Shipment_LineBase obj) {
		if (obj.shipment_Line_Key==null) obj.shipment_Line_Key=" ";
		if (obj.is_Hazmat==null) obj.is_Hazmat=" ";
		if (obj.net_Weight_Uom==null) obj.net_Weight_Uom=" ";
		if (obj.item_Id==null) obj.item_Id=" ";
		if (obj.product_Class==null) obj.product_Class=" ";
		if (obj.uom==null) obj.uom=" ";
		if (obj.shipment_Key==null) obj.shipment_Key=" ";
		if (obj.order_No==null) obj.order_No=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.order_Line_Key==null) obj.order_Line_Key=" ";
		if (obj.requested_Tag_No==null) obj.requested_Tag_No=" ";
		if (obj.kit_Code==null) obj.kit_Code=" ";
		if (obj.order_Release_Key==null) obj.order_Release_Key=" ";
		if (obj.requested_Serial_No==null) obj.requested_Serial_No=" ";
		if (obj.segment==null) obj.segment=" ";
		if (obj.segment_Type==null) obj.segment_Type=" ";
		if (obj.country_Of_Origin==null) obj.country_Of_Origin=" ";
		if (obj.mark_For_Key==null) obj.mark_For_Key=" ";
		if (obj.is_Pickable==null) obj.is_Pickable=" ";
		if (obj.item_Description==null) obj.item_Description=" ";
		if (obj.parent_Shipment_Line_Key==null) obj.parent_Shipment_Line_Key=" ";
		if (obj.action==null) obj.action=" ";
		if (obj.customer_Po_No==null) obj.customer_Po_No=" ";
		if (obj.department_Code==null) obj.department_Code=" ";
		if (obj.buyer_Mark_For_Node_Id==null) obj.buyer_Mark_For_Node_Id=" ";
		if (obj.return_Shipping_Label_Level==null) obj.return_Shipping_Label_Level=" ";
		if (obj.external_Release_Identifier==null) obj.external_Release_Identifier=" ";
		if (obj.shipment_Consolidation_Group_Id==null) obj.shipment_Consolidation_Group_Id=" ";
		if (obj.ship_To_Customer_Id==null) obj.ship_To_Customer_Id=" ";
		if (obj.customer_Po_Line_No==null) obj.customer_Po_Line_No=" ";
		if (obj.level_Of_Service==null) obj.level_Of_Service=" ";
		if (obj.requested_Tag_Number==null) obj.requested_Tag_Number=" ";
		if (obj.shipment_Line_Req_Tag_Key==null) obj.shipment_Line_Req_Tag_Key=" ";
		if (obj.bundle_Parent_Shipment_Line_Key==null) obj.bundle_Parent_Shipment_Line_Key=" ";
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
	 * Refuses with YCP0440 when suppressHistory reports that inserts are suppressed. Otherwise it
	 * fills housekeeping and default fields, runs the before-insert extensions, binds the 53
	 * values from getInsertValues and executes. Any affected-row count other than exactly one
	 * becomes YFCException YFC0011. On success the change flags are cleared and postInsert runs.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Shipment_LineBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			// Before-insert extensions see the entity after housekeeping and defaults were
			// applied, so they receive the values about to be written.
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_LineDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Shipment_LineDBHome.insert");
		// The log text is built before execution. If it comes back null, it is rebuilt with true,
		// but only when a SQL error has to be reported.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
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
			endTimer("YFS_Shipment_LineDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_LineDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Shipment_LineBase aDBObject) {
		// Strings go through fixDBStringForPS, longs are boxed and dates become java.sql.Timestamp
		// through toDBTimestamp. The other doubles pass through YFCDoubleUtils.roundOff with 4,
		// while kit_Qty is added as the object held on the entity. Any change to this list must be
		// matched in both column lists and in the placeholder count of the insert string.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.shipment_Line_Key, false));
		values.add(fixDBStringForPS(aDBObject.is_Hazmat, false));
		values.add(Long.valueOf(aDBObject.shipment_Sub_Line_No));
		values.add(aDBObject.kit_Qty);
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.net_Weight,4)));
		values.add(fixDBStringForPS(aDBObject.net_Weight_Uom, false));
		values.add(fixDBStringForPS(aDBObject.item_Id, false));
		values.add(fixDBStringForPS(aDBObject.product_Class, false));
		values.add(fixDBStringForPS(aDBObject.uom, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_No, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Line_Key, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity,4)));
		values.add(Long.valueOf(aDBObject.shipment_Line_No));
		values.add(Long.valueOf(aDBObject.release_No));
		values.add(Long.valueOf(aDBObject.prime_Line_No));
		values.add(Long.valueOf(aDBObject.sub_Line_No));
		values.add(fixDBStringForPS(aDBObject.requested_Tag_No, false));
		values.add(fixDBStringForPS(aDBObject.kit_Code, false));
		values.add(fixDBStringForPS(aDBObject.order_Release_Key, false));
		values.add(fixDBStringForPS(aDBObject.requested_Serial_No, false));
		values.add(fixDBStringForPS(aDBObject.segment, false));
		values.add(fixDBStringForPS(aDBObject.segment_Type, false));
		values.add(Long.valueOf(aDBObject.fifo_No));
		values.add(fixDBStringForPS(aDBObject.country_Of_Origin, false));
		values.add(fixDBStringForPS(aDBObject.mark_For_Key, false));
		values.add(fixDBStringForPS(aDBObject.is_Pickable, false));
		values.add(fixDBStringForPS(aDBObject.item_Description, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.over_Ship_Quantity,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.original_Quantity,4)));
		values.add(fixDBStringForPS(aDBObject.parent_Shipment_Line_Key, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.shortage_Qty,4)));
		values.add(fixDBStringForPS(aDBObject.action, false));
		values.add(fixDBStringForPS(aDBObject.customer_Po_No, false));
		values.add(fixDBStringForPS(aDBObject.department_Code, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Mark_For_Node_Id, false));
		values.add(fixDBStringForPS(aDBObject.return_Shipping_Label_Level, false));
		values.add(fixDBStringForPS(aDBObject.external_Release_Identifier, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Consolidation_Group_Id, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Customer_Id, false));
		values.add(fixDBStringForPS(aDBObject.customer_Po_Line_No, false));
		values.add(fixDBStringForPS(aDBObject.level_Of_Service, false));
		values.add(fixDBStringForPS(aDBObject.requested_Tag_Number, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Line_Req_Tag_Key, false));
		values.add(fixDBStringForPS(aDBObject.bundle_Parent_Shipment_Line_Key, false));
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
	 * Builds a readable insert for logging from the same getInsertValues list. Strings and dates,
	 * including java.sql.Timestamp, which extends java.util.Date, are wrapped in single quotes;
	 * everything else goes through String.valueOf. So the values "K1", 3 and 0.5 print as
	 * 'K1',3,0.5.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(SHIPMENT_LINE_KEY,IS_HAZMAT,SHIPMENT_SUB_LINE_NO,KIT_QTY,NET_WEIGHT,NET_WEIGHT_UOM,ITEM_ID,PRODUCT_CLASS,UOM,SHIPMENT_KEY,ORDER_NO,ORDER_HEADER_KEY,ORDER_LINE_KEY,QUANTITY,SHIPMENT_LINE_NO,RELEASE_NO,PRIME_LINE_NO,SUB_LINE_NO,REQUESTED_TAG_NO,KIT_CODE,ORDER_RELEASE_KEY,REQUESTED_SERIAL_NO,SEGMENT,SEGMENT_TYPE,FIFO_NO,COUNTRY_OF_ORIGIN,MARK_FOR_KEY,IS_PICKABLE,ITEM_DESCRIPTION,OVER_SHIP_QUANTITY,ORIGINAL_QUANTITY,PARENT_SHIPMENT_LINE_KEY,SHORTAGE_QTY,ACTION,CUSTOMER_PO_NO,DEPARTMENT_CODE,BUYER_MARK_FOR_NODE_ID,RETURN_SHIPPING_LABEL_LEVEL,EXTERNAL_RELEASE_IDENTIFIER,SHIPMENT_CONSOLIDATION_GROUP_ID,SHIP_TO_CUSTOMER_ID,CUSTOMER_PO_LINE_NO,LEVEL_OF_SERVICE,REQUESTED_TAG_NUMBER,SHIPMENT_LINE_REQ_TAG_KEY,BUNDLE_PARENT_SHIPMENT_LINE_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Shipment_LineBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// A value that is neither String nor Date, including null, is printed unquoted, and
			// String.valueOf on a null Object gives "null".
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The column order here fixes parameter positions 1 to 53, which
	 * setValuesOnInsertPreparedStatement fills from getInsertValues in list order.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(SHIPMENT_LINE_KEY,IS_HAZMAT,SHIPMENT_SUB_LINE_NO,KIT_QTY,NET_WEIGHT,NET_WEIGHT_UOM,ITEM_ID,PRODUCT_CLASS,UOM,SHIPMENT_KEY,ORDER_NO,ORDER_HEADER_KEY,ORDER_LINE_KEY,QUANTITY,SHIPMENT_LINE_NO,RELEASE_NO,PRIME_LINE_NO,SUB_LINE_NO,REQUESTED_TAG_NO,KIT_CODE,ORDER_RELEASE_KEY,REQUESTED_SERIAL_NO,SEGMENT,SEGMENT_TYPE,FIFO_NO,COUNTRY_OF_ORIGIN,MARK_FOR_KEY,IS_PICKABLE,ITEM_DESCRIPTION,OVER_SHIP_QUANTITY,ORIGINAL_QUANTITY,PARENT_SHIPMENT_LINE_KEY,SHORTAGE_QTY,ACTION,CUSTOMER_PO_NO,DEPARTMENT_CODE,BUYER_MARK_FOR_NODE_ID,RETURN_SHIPPING_LABEL_LEVEL,EXTERNAL_RELEASE_IDENTIFIER,SHIPMENT_CONSOLIDATION_GROUP_ID,SHIP_TO_CUSTOMER_ID,CUSTOMER_PO_LINE_NO,LEVEL_OF_SERVICE,REQUESTED_TAG_NUMBER,SHIPMENT_LINE_REQ_TAG_KEY,BUNDLE_PARENT_SHIPMENT_LINE_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the insert text through prepareCall on ctx without binding any value.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills audit columns before an insert. Dates come first, via setDBDates. Each user and
     * program id is then taken from ctx unless its change flag is set and its value is non-void.
     * Example: a createuserid explicitly set to a non-void value (flag 49) is kept, while an unset
     * one takes ctx.getUserID(). Flags 49 to 52 match the reader's indexes for createuserid,
     * modifyuserid, createprogid and modifyprogid.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Shipment_LineBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(50) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(49) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(52) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(51) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every inserted row starts with lockid 0, whatever the entity held before.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs first, then defaults. Both single inserts and preBatchInsert use this same
     * sequence.
     */
    private void preInsert(YFCDBContext ctx, YFS_Shipment_LineBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch counterpart of insert: key generation plus the same pre-insert filling. It has none of
     * the context handling, extension points or execution done in insertNoKeyGen.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Shipment_LineBase aDBObject = (YFS_Shipment_LineBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Passes null as the context to setObjectsIntoPS, while update passes ctx.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Shipment_LineBase) entity));
    }

       	/**
       	 * Only fills missing timestamps, so a createts set earlier by processKeyForInsert or by
       	 * the caller is kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Shipment_LineBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves a shipment line together with its related objects. Each related parent object that
         * is present is saved first, and its key is copied onto this line, so the line's own
         * insert or update writes current foreign keys. Then tag-serial and receipt-line children
         * receive this line's key and are saved, and tag serials listed as deleted are removed
         * recursively.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Shipment_LineBase obj) throws  YFCDBException {
		// updateInProgress breaks cycles: when a related object calls back into this line during
		// its own updateRecursive, the nested call returns at once. The finally block resets the
		// flag even when a save throws.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// Example: when shipment is set, its updateRecursive runs and its Shipment_Key
			// replaces whatever key was set directly on this line.
			if (obj.shipment != null) {
				obj.shipment.updateRecursive();
				obj.setShipment_Key(obj.shipment.getShipment_Key());
			}
			if (obj.orderLine != null) {
				obj.orderLine.updateRecursive();
				obj.setOrder_Line_Key(obj.orderLine.getOrder_Line_Key());
			}
			if (obj.orderHeader != null) {
				obj.orderHeader.updateRecursive();
				obj.setOrder_Header_Key(obj.orderHeader.getOrder_Header_Key());
			}
			if (obj.shipmentLineInvAttRequest != null) {
				obj.shipmentLineInvAttRequest.updateRecursive();
				obj.setShipment_Line_Req_Tag_Key(obj.shipmentLineInvAttRequest.getShipment_Line_Req_Tag_Key());
			}
			if (obj.orderRelease != null) {
				obj.orderRelease.updateRecursive();
				obj.setOrder_Release_Key(obj.orderRelease.getOrder_Release_Key());
			}
			if (obj.bundleParentLine != null) {
				obj.bundleParentLine.updateRecursive();
				obj.setBundle_Parent_Shipment_Line_Key(obj.bundleParentLine.getShipment_Line_Key());
			}
        		// A new record is given ctx unconditionally before its insert. An existing record
        		// keeps any context it already carries.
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
			// Children are handled after this line's own save, so they copy the key as it stands
			// once that save is done.
			if(obj.ShipmentTagSerialList != null)
			{
				Iterator i = obj.ShipmentTagSerialList.iterator();
				while(i.hasNext()) {
					YFS_Shipment_Tag_Serial cobj = (YFS_Shipment_Tag_Serial) i.next();
					cobj.setShipment_Line_Key(obj.getShipment_Line_Key());
					cobj.updateRecursive();
				}
			}
			// Deleted tag serials inherit this line's validate-delete-cascade setting before being
			// removed.
			if(obj.deletedShipmentTagSerialList != null) {
				Iterator i = obj.deletedShipmentTagSerialList.iterator();
				while (i.hasNext()) {
					YFS_Shipment_Tag_Serial cobj = (YFS_Shipment_Tag_Serial) i.next();
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
			if(obj.ReceiptLineList != null)
			{
				Iterator i = obj.ReceiptLineList.iterator();
				while(i.hasNext()) {
					YFS_Receipt_Line cobj = (YFS_Receipt_Line) i.next();
					cobj.setShipment_Line_Key(obj.getShipment_Line_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Shipment_LineBase) aDBObject);
      }

    /**
     * Fills a missing context, then updates with no preset lock id, so the next one comes from
     * getNextLockId.
     */
    public void update(YFCDBContext ctx,YFS_Shipment_LineBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Refuses with YCP0441 when updates are suppressed. It writes only fields whose change flag
       * is set, and only when hasChanged is true; otherwise nothing happens, not even the
       * extension points. The modify user, program and timestamp are refreshed from ctx first. The
       * row is matched by key and, unless lockid is -1, by the lock id read earlier. A row changed
       * by another writer in between therefore matches zero rows and raises YFCException YFC0009.
       */
      final void update(YFCDBContext ctx,YFS_Shipment_LineBase aDBObject,Long newLockid) throws  YFCDBException {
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
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_LineDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// -1 switches the optimistic lock check off. Any other value must equal the stored
			// LOCKID for the update to reach the row.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock id is chosen before the SQL is built: newLockid when given, otherwise
			// getNextLockId of the current value.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// String and Double fields need both their change flag and a non-null value; primitive
			// fields need only the flag. No index here covers the key (0), createts (47),
			// createuserid (49) or createprogid (51), so an update never rewrites them.
			if(aDBObject.flags.get(1) && aDBObject.is_Hazmat!=null) {
				updclause.append(",IS_HAZMAT = ? "); values.add(fixDBStringForPS(aDBObject.is_Hazmat,false));
			}
			if(aDBObject.flags.get(2)) {
				updclause.append(",SHIPMENT_SUB_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.shipment_Sub_Line_No));
			}
			if(aDBObject.flags.get(3) && aDBObject.kit_Qty!=null) {
				updclause.append(",KIT_QTY = ? "); values.add(aDBObject.kit_Qty);
			}
			if(aDBObject.flags.get(4)) {
				updclause.append(",NET_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.net_Weight,4)));
			}
			if(aDBObject.flags.get(5) && aDBObject.net_Weight_Uom!=null) {
				updclause.append(",NET_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.net_Weight_Uom,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.item_Id!=null) {
				updclause.append(",ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.item_Id,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.product_Class!=null) {
				updclause.append(",PRODUCT_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.product_Class,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.uom!=null) {
				updclause.append(",UOM = ? "); values.add(fixDBStringForPS(aDBObject.uom,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.shipment_Key!=null) {
				updclause.append(",SHIPMENT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Key,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.order_No!=null) {
				updclause.append(",ORDER_NO = ? "); values.add(fixDBStringForPS(aDBObject.order_No,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.order_Line_Key!=null) {
				updclause.append(",ORDER_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Line_Key,false));
			}
			if(aDBObject.flags.get(13)) {
				updclause.append(",QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.quantity,4)));
			}
			if(aDBObject.flags.get(14)) {
				updclause.append(",SHIPMENT_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.shipment_Line_No));
			}
			if(aDBObject.flags.get(15)) {
				updclause.append(",RELEASE_NO = ? "); values.add(Long.valueOf(aDBObject.release_No));
			}
			if(aDBObject.flags.get(16)) {
				updclause.append(",PRIME_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.prime_Line_No));
			}
			if(aDBObject.flags.get(17)) {
				updclause.append(",SUB_LINE_NO = ? "); values.add(Long.valueOf(aDBObject.sub_Line_No));
			}
			if(aDBObject.flags.get(18) && aDBObject.requested_Tag_No!=null) {
				updclause.append(",REQUESTED_TAG_NO = ? "); values.add(fixDBStringForPS(aDBObject.requested_Tag_No,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.kit_Code!=null) {
				updclause.append(",KIT_CODE = ? "); values.add(fixDBStringForPS(aDBObject.kit_Code,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.order_Release_Key!=null) {
				updclause.append(",ORDER_RELEASE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Release_Key,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.requested_Serial_No!=null) {
				updclause.append(",REQUESTED_SERIAL_NO = ? "); values.add(fixDBStringForPS(aDBObject.requested_Serial_No,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.segment!=null) {
				updclause.append(",SEGMENT = ? "); values.add(fixDBStringForPS(aDBObject.segment,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.segment_Type!=null) {
				updclause.append(",SEGMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.segment_Type,false));
			}
			if(aDBObject.flags.get(24)) {
				updclause.append(",FIFO_NO = ? "); values.add(Long.valueOf(aDBObject.fifo_No));
			}
			if(aDBObject.flags.get(25) && aDBObject.country_Of_Origin!=null) {
				updclause.append(",COUNTRY_OF_ORIGIN = ? "); values.add(fixDBStringForPS(aDBObject.country_Of_Origin,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.mark_For_Key!=null) {
				updclause.append(",MARK_FOR_KEY = ? "); values.add(fixDBStringForPS(aDBObject.mark_For_Key,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.is_Pickable!=null) {
				updclause.append(",IS_PICKABLE = ? "); values.add(fixDBStringForPS(aDBObject.is_Pickable,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.item_Description!=null) {
				updclause.append(",ITEM_DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.item_Description,false));
			}
			if(aDBObject.flags.get(29)) {
				updclause.append(",OVER_SHIP_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.over_Ship_Quantity,4)));
			}
			if(aDBObject.flags.get(30)) {
				updclause.append(",ORIGINAL_QUANTITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.original_Quantity,4)));
			}
			if(aDBObject.flags.get(31) && aDBObject.parent_Shipment_Line_Key!=null) {
				updclause.append(",PARENT_SHIPMENT_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.parent_Shipment_Line_Key,false));
			}
			if(aDBObject.flags.get(32)) {
				updclause.append(",SHORTAGE_QTY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.shortage_Qty,4)));
			}
			if(aDBObject.flags.get(33) && aDBObject.action!=null) {
				updclause.append(",ACTION = ? "); values.add(fixDBStringForPS(aDBObject.action,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.customer_Po_No!=null) {
				updclause.append(",CUSTOMER_PO_NO = ? "); values.add(fixDBStringForPS(aDBObject.customer_Po_No,false));
			}
			if(aDBObject.flags.get(35) && aDBObject.department_Code!=null) {
				updclause.append(",DEPARTMENT_CODE = ? "); values.add(fixDBStringForPS(aDBObject.department_Code,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.buyer_Mark_For_Node_Id!=null) {
				updclause.append(",BUYER_MARK_FOR_NODE_ID = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Mark_For_Node_Id,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.return_Shipping_Label_Level!=null) {
				updclause.append(",RETURN_SHIPPING_LABEL_LEVEL = ? "); values.add(fixDBStringForPS(aDBObject.return_Shipping_Label_Level,false));
			}
			if(aDBObject.flags.get(38) && aDBObject.external_Release_Identifier!=null) {
				updclause.append(",EXTERNAL_RELEASE_IDENTIFIER = ? "); values.add(fixDBStringForPS(aDBObject.external_Release_Identifier,false));
			}
			if(aDBObject.flags.get(39) && aDBObject.shipment_Consolidation_Group_Id!=null) {
				updclause.append(",SHIPMENT_CONSOLIDATION_GROUP_ID = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Consolidation_Group_Id,false));
			}
			if(aDBObject.flags.get(40) && aDBObject.ship_To_Customer_Id!=null) {
				updclause.append(",SHIP_TO_CUSTOMER_ID = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Customer_Id,false));
			}
			if(aDBObject.flags.get(41) && aDBObject.customer_Po_Line_No!=null) {
				updclause.append(",CUSTOMER_PO_LINE_NO = ? "); values.add(fixDBStringForPS(aDBObject.customer_Po_Line_No,false));
			}
			if(aDBObject.flags.get(42) && aDBObject.level_Of_Service!=null) {
				updclause.append(",LEVEL_OF_SERVICE = ? "); values.add(fixDBStringForPS(aDBObject.level_Of_Service,false));
			}
			if(aDBObject.flags.get(43) && aDBObject.requested_Tag_Number!=null) {
				updclause.append(",REQUESTED_TAG_NUMBER = ? "); values.add(fixDBStringForPS(aDBObject.requested_Tag_Number,false));
			}
			if(aDBObject.flags.get(44) && aDBObject.shipment_Line_Req_Tag_Key!=null) {
				updclause.append(",SHIPMENT_LINE_REQ_TAG_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Line_Req_Tag_Key,false));
			}
			if(aDBObject.flags.get(45) && aDBObject.bundle_Parent_Shipment_Line_Key!=null) {
				updclause.append(",BUNDLE_PARENT_SHIPMENT_LINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.bundle_Parent_Shipment_Line_Key,false));
			}
			// LOCKID is always written. This also guarantees the clause is non-empty before its
			// leading comma is removed.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(48) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(50) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(52) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Every fragment begins with a comma, so dropping the first character yields text such as
		// "QUANTITY = ? ,LOCKID = ? " when only the quantity changed.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("SHIPMENT_LINE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Shipment_LineDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			// Parameters follow the SET values. With two values bound, the old lock id goes to
			// position 3 and the key to position 4. Without the lock check, the key takes position
			// 3.
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			int paramIndex = values.size() + 1;
			// fireLockIdChange is signalled before execution. At that point aDBObject.lockid still
			// holds the old value that the WHERE binds next; the field is replaced only after
			// exactly one row was updated.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.shipment_Line_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Change flags are cleared only on success, so after a failure the same fields remain
			// marked for another attempt.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Shipment_LineDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_LineDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Shipment_LineBase) aDBObject);
	}

    /**
     * Runs the beforeDelete data-security hook, then deletes only this row, passing true for
     * bDeleteHangoff.
     */
    public void delete(YFCDBContext ctx,YFS_Shipment_LineBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Refuses with YCP0442 when deletes are suppressed. It deletes one row by key, also matching
	 * LOCKID unless that is -1. Any affected-row count other than one throws YFCException YFC0010,
	 * for instance when the row is already gone or its lock id has changed.
	 */
	public void delete(YFCDBContext ctx,YFS_Shipment_LineBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_LineDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same -1 convention as update: the bound lock id comes from getLockid() and must match
		// the stored value.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("SHIPMENT_LINE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Shipment_LineDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			// The key takes the next position after the optional lock id: position 2 with the lock
			// check, position 1 without it.
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.shipment_Line_Key,false,true);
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
			endTimer("YFS_Shipment_LineDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// After-delete extensions run only when the delete affected exactly one row.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_LineDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder's condition and returns the affected row count, which
	 * may be zero. Unlike delete, it does not check the count and runs no before or after
	 * extension points, only the data-security hook.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// The builder is cloned first, so changes made by the beforeDeleteWithWhere hook stay out
		// of the caller's builder.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// When the builder is void, no WHERE text is appended, and the DELETE applies to the whole
		// table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The suppression check comes after the statement text is built but before anything is
		// prepared, so a refused call runs no SQL.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Shipment_LineDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			// The builder's column values are bound into the placeholders of its WHERE text. With
			// no builder there is nothing to bind.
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
			endTimer("YFS_Shipment_LineDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes children first, then this line. For each tag serial and receipt line, the
     * cascade-validation setting is copied down and the child is removed recursively. A
     * YFCException whose last error code is YFC0010, the code delete here raises when not exactly
     * one row was removed, is ignored, so an already-removed child does not stop the cascade. Any
     * other error propagates and leaves this line in place.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Shipment_LineBase obj) throws  YFCDBException {
		Iterator iShipmentTagSerial = obj.getShipmentTagSerialList().iterator();
		while (iShipmentTagSerial.hasNext()) {
			YFS_Shipment_Tag_Serial cobj = (YFS_Shipment_Tag_Serial) iShipmentTagSerial.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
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
        		 // This line's own delete runs last, once every child has been handled, so no
        		 // listed child row still carries its key when it is removed.
        		 obj.delete();
        }

	/**
	 * Empty, so resetting has no effect for this table.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-preserving trim, applied to every string column read from a row.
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
	 * Delegates to getKey, the same generator processKeyForInsert uses for new shipment-line keys.
	 */
	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		return getKey(ctx, tableName);
	}

   /**
    * An ORDER BY is added, on a new builder made from the caller's, only when an order is given.
    * Because DEFAULT_ORDER_BY is null, a void sOrderBy lists without ordering. Example: sOrderBy
    * "SHIPMENT_LINE_NO" yields the caller's condition followed by a space and an ORDER BY on that
    * text.
    */
   public void listWithWhere(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder,String sOrderBy,List aList,int aMaxRows,java.util.Set columns)  throws  YFCDBException
   {
      PLTQueryBuilder qb=pltQryBuilder;
      String orderBy=isVoid(sOrderBy) ? DEFAULT_ORDER_BY : sOrderBy;
      if (!YFCCommon.isVoid(orderBy)) {
         qb=new PLTQueryBuilder(pltQryBuilder);
		 qb.appendSpace().appendOrderBy(orderBy);
	  }
      listWithWhere(ctx,qb,aList,aMaxRows,columns);
   }
}
