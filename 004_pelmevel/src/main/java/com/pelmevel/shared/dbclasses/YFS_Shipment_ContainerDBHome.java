/*
 * Maps rows of the YFS_SHIPMENT_CONTAINER table to and from shipment-container entities through a
 * replaceable singleton that registers itself with the base home when the class is initialized.
 * Reads go through getColumns and the getObjectFromRS overloads, which dispatch each result column
 * on its attribute flag index. The same indexes decide which columns update writes, so the switch,
 * the flag checks and the column lists must stay aligned. Query criteria come from XML elements as
 * PLTQueryBuilder clauses, with an Intersect child OR-joined inside and AND-ed onto the main
 * criteria. Inserts generate keys and fill housekeeping fields and defaults before binding values
 * in a fixed column order, while updates and deletes match the lock id and require exactly one
 * affected row; updateRecursive and deleteRecursive wrap these single-row writes with the related
 * parent and child entities.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Cntr_Ret_Track;
import com.pelmevel.shared.dbi.YFS_Container_Activity;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Container_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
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
 * Data-access home for the YFS_SHIPMENT_CONTAINER table. It maps result-set rows onto YFS_Shipment_Container entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Shipment_ContainerDBHome extends YFCEntityDBHome<YFS_Shipment_Container, YFS_Shipment_ContainerBase>{

	  /**
	   * Shared instance returned by getInstance. It is assigned before the static block below
	   * runs, because static initializers execute in textual order, so that block registers this
	   * object rather than null.
	   */
	  protected static  YFS_Shipment_ContainerDBHome _instance = new YFS_Shipment_ContainerDBHome();
      /**
       * Replaces what getInstance returns. The static block already passed the object current at
       * class initialization to setBaseDBHomeInstance, and calling this later changes only the
       * getInstance result.
       */
      public  static void setInstance(YFS_Shipment_ContainerDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Shipment_ContainerDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once per class initialization, keyed by the table name, after _instance has been
		   // assigned.
		   setBaseDBHomeInstance("YFS_SHIPMENT_CONTAINER",getInstance());
       }

    /**
     * getSupportedTableTypes returns this same array object, so every caller sees one shared
     * instance.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    /**
     * Identifiers passed to YFCExtensionPointRegistry around each write. The BEFORE points run
     * before the statement executes; the AFTER points run only when the statement finished without
     * an exception.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Shipment_ContainerDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Shipment_ContainerDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Shipment_ContainerDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Shipment_ContainerDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Shipment_ContainerDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Shipment_ContainerDBHome.AFTER_DB_DELETE";
    /**
     * No default ordering is defined for this table.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Being protected, the constructor lets a subclass be created and installed through
	 * setInstance. The attribute map is loaded from a resource in this class's package;
	 * getResourceAsStream yields null when that resource cannot be found.
	 */
	protected YFS_Shipment_ContainerDBHome(){
		  loadAttributes(YFS_Shipment_ContainerDBHome.class.getResourceAsStream("YFS_Shipment_ContainerAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string, so the alias used in SQL equals the table name,
   * e.g. selectWithPK filters on YFS_SHIPMENT_CONTAINER.SHIPMENT_CONTAINER_KEY.
   */
  public String getTableCode() {
		return "YFS_SHIPMENT_CONTAINER";
   }

  public String getTableName() {
	  return "YFS_SHIPMENT_CONTAINER";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * A fresh one-element array is built on each call, so a caller that changes the result
      * affects no other caller. This single key is the one bound by selectWithPK, update and
      * delete.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="ShipmentContainerKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Shipment_Container";
		}

      /**
       * Both row mappers below call this to create the entity before copying its columns in.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Shipment_Container.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Container";
		 }

            public String getListXMLName( ) {
                return "ContainerList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

   /**
	 * Lists with the transaction isolation level temporarily set to read uncommitted
	 */
   public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows)  {
		// -1 marks that the current level was never read; if getTransactionIsolationLevel throws,
		// the finally block skips the reset.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			// Once the original level is known, the finally block restores it even when switching
			// the level or listing fails.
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
     * Appends up to aMaxRows entities from the cursor to objectlist, starting at the cursor's
     * current position.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              // rnum counts attempted rows and is compared before it is bumped. With aMaxRows = 2
              // the tests are 0<2, 1<2, then 2<2 fails before rs.next() is called a third time,
              // leaving the cursor on the second row. A zero or negative aMaxRows reads nothing.
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // keepGoing is tested after rs.next(), so when add returns false the cursor still
              // advances once more before the loop ends.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Metadata is read only on the first row and reused for all later rows, unlike the
			  // three-argument getObjectFromRS, which reads it on each call.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The return of List.add decides whether reading continues; a list that refuses an
		  // element ends the read.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument form whatever the value of forUpdate.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Shipment_Container)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // Marked as not new because it came from the database, so updateRecursive later takes
		  // the update branch rather than inserting.
		  YFS_Shipment_ContainerBase retVal = (YFS_Shipment_ContainerBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // The context's auditor, when present, is attached as a property-change listener before
          // any columns are copied in.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Shipment_Container)retVal;
    }

    /**
     * Same steps as the two-argument form, but uses the caller's column list, which saves a
     * metadata read per row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Shipment_ContainerBase retVal = (YFS_Shipment_ContainerBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Shipment_Container)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the metadata of this row set on every call.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Copies each mapped column into the entity's fields directly and records which attributes
     * were loaded.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Shipment_ContainerBase retVal=(YFS_Shipment_ContainerBase)o;
		// JDBC columns are 1-based while colNames is 0-based, hence get(i-1) paired with
		// rs.getXxx(i).
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// A column with no mapped attribute is skipped and leaves no loaded flag.
			if (attr == null) {
				continue;
			}
			// The flag index is the column's slot in the attribute map; update and
			// setDBHouseKeepingFieldsForInsert test the same numbers, e.g. 69 is MODIFYUSERID and
			// 67 is MODIFYTS.
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, removing leading and trailing whitespace such as
				// padding; a SQL NULL stays null through trim.
				case 0: retVal.shipment_Container_Key = trim(rs.getString(i)); break;
				case 1: retVal.has_Other_Containers = trim(rs.getString(i)); break;
				case 2: retVal.container_No = trim(rs.getString(i)); break;
				case 3: retVal.shipment_Key = trim(rs.getString(i)); break;
				case 4: retVal.parent_Container_No = trim(rs.getString(i)); break;
				case 5: retVal.container_Scm = trim(rs.getString(i)); break;
				case 6: retVal.container_Type = trim(rs.getString(i)); break;
				case 7: retVal.is_Received = trim(rs.getString(i)); break;
				case 8: retVal.load_Key = trim(rs.getString(i)); break;
				// getDouble returns 0 for SQL NULL and there is no wasNull check, so a NULL charge
				// is read as 0.0; the other double columns behave the same way.
				case 9: retVal.actual_Freight_Charge  = rs.getDouble(i); break;
				case 10: retVal.tracking_No = trim(rs.getString(i)); break;
				case 11: retVal.service_Item_ID = trim(rs.getString(i)); break;
				case 12: retVal.manifest_Key = trim(rs.getString(i)); break;
				case 13: retVal.manifest_No = trim(rs.getString(i)); break;
				case 14: retVal.is_Manifested = trim(rs.getString(i)); break;
				case 15: retVal.cOD_Return_Tracking_No = trim(rs.getString(i)); break;
				case 16: retVal.applied_Weight  = rs.getDouble(i); break;
				case 17: retVal.actual_Weight  = rs.getDouble(i); break;
				case 18: retVal.actual_Weight_UOM = trim(rs.getString(i)); break;
				case 19: retVal.applied_Weight_Uom = trim(rs.getString(i)); break;
				case 20: retVal.special_Services_Surcharge  = rs.getDouble(i); break;
				case 21: retVal.container_Group = trim(rs.getString(i)); break;
				case 22: retVal.parent_Container_Key = trim(rs.getString(i)); break;
				case 23: retVal.parent_Container_Group = trim(rs.getString(i)); break;
				case 24: retVal.is_Pack_Process_Complete = trim(rs.getString(i)); break;
				case 25: retVal.scac = trim(rs.getString(i)); break;
				// Both label counts check wasNull and store null, so a NULL column stays distinct
				// from 0, unlike the double columns.
				case 26: retVal.actual_No_Of_Return_Labels  = rs.getLong(i); if (rs.wasNull()) retVal.actual_No_Of_Return_Labels = null; break;
				case 27: retVal.required_No_Of_Return_Labels  = rs.getLong(i); if (rs.wasNull()) retVal.required_No_Of_Return_Labels = null; break;
				case 28: retVal.container_Net_Weight  = rs.getDouble(i); break;
				case 29: retVal.container_Net_Weight_Uom = trim(rs.getString(i)); break;
				case 30: retVal.routing_Code = trim(rs.getString(i)); break;
				case 31: retVal.delivery_Day = trim(rs.getString(i)); break;
				case 32: retVal.document_Type = trim(rs.getString(i)); break;
				case 33: retVal.pipeline_Key = trim(rs.getString(i)); break;
				case 34: retVal.status = trim(rs.getString(i)); break;
				// The JDBC Timestamp, which is null for SQL NULL, is handed to
				// YTimestamp.newTimestamp as it is.
				case 35: retVal.status_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 36: retVal.carrier_Service_Code = trim(rs.getString(i)); break;
				case 37: retVal.cOD_Amount  = rs.getDouble(i); break;
				case 38: retVal.declared_Value  = rs.getDouble(i); break;
				case 39: retVal.oversized_Flag = trim(rs.getString(i)); break;
				case 40: retVal.external_Reference_1 = trim(rs.getString(i)); break;
				case 41: retVal.export_License_No = trim(rs.getString(i)); break;
				case 42: retVal.export_License_Exp_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 43: retVal.container_Gross_Weight  = rs.getDouble(i); break;
				case 44: retVal.container_Gross_Weight_Uom = trim(rs.getString(i)); break;
				case 45: retVal.container_Length  = rs.getDouble(i); break;
				case 46: retVal.container_Length_Uom = trim(rs.getString(i)); break;
				case 47: retVal.container_Width  = rs.getDouble(i); break;
				case 48: retVal.container_Width_Uom = trim(rs.getString(i)); break;
				case 49: retVal.container_Height  = rs.getDouble(i); break;
				case 50: retVal.container_Height_Uom = trim(rs.getString(i)); break;
				case 51: retVal.custcarrier_Account_No = trim(rs.getString(i)); break;
				case 52: retVal.carrier_Payment_Type = trim(rs.getString(i)); break;
				case 53: retVal.carrier_Bill_Account = trim(rs.getString(i)); break;
				case 54: retVal.action = trim(rs.getString(i)); break;
				case 55: retVal.system_Suggested = trim(rs.getString(i)); break;
				case 56: retVal.is_Hazmat = trim(rs.getString(i)); break;
				case 57: retVal.ship_Mode = trim(rs.getString(i)); break;
				case 58: retVal.corrugation_Item_Key = trim(rs.getString(i)); break;
				case 59: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 60: retVal.order_Release_Key = trim(rs.getString(i)); break;
				case 61: retVal.freight_Terms = trim(rs.getString(i)); break;
				case 62: retVal.delivery_Code = trim(rs.getString(i)); break;
				case 63: retVal.ship_To_Key = trim(rs.getString(i)); break;
				case 64: retVal.contains_Std_Qty = trim(rs.getString(i)); break;
				// LOCKID is read with getLong and no wasNull check, so NULL becomes 0.
				case 65: retVal.lockid  = rs.getLong(i); break;
				case 66: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 67: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 68: retVal.createuserid = trim(rs.getString(i)); break;
				case 69: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 70: retVal.createprogid = trim(rs.getString(i)); break;
				case 71: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index outside 0..71 skips the loaded-flag update below.
				default: continue;
			}
			// Only columns present in this row set are marked loaded, so a select limited to some
			// columns leaves the other flags clear.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns one name per column in column order, upper-cased and interned, so that
 * getAttributeForColumnName sees a consistent case; a column reported as container_no becomes
 * CONTAINER_NO.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// A null name is kept as a null entry rather than dropped, so list positions still
			// line up with the 1-based column indexes.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Text form of getWhereClausePS, used by getWhereClauseNodeForMainTable when useQryBldr is
        * false.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Text form of the OR-joined clause built by getIntersectingClausePS.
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
	 * Like getExtendedWhereClause, this contributes no text for this table.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Combines three parts in order: the AND-joined attribute predicates, an optional Intersect
     * block, then any advanced criteria, and wraps the whole in one pair of parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		// notFirst reports whether any attribute predicate was written, so the Intersect part
		// knows whether it needs a leading AND.
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // An Intersect child carries a second set of attribute criteria, OR-joined among
             // themselves and parenthesized. With ContainerNo on the element and ShipmentKey plus
             // Status on the child, the shape is (ContainerNo-test AND (ShipmentKey-test OR
             // Status-test)).
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect element that yields no predicates adds nothing, so no dangling AND is
			// written.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Advanced criteria from the element are appended after the attribute and Intersect
		// predicates.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The result is wrapped in parentheses only when something was added; an element with no
		// usable criteria gives an empty builder rather than ().
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Builds the OR-joined form used for Intersect blocks, parenthesized only when non-empty.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// The boolean result is not kept because nothing else is appended after these predicates.
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	/**
	 * Appends one predicate for each column the element constrains. Each call receives and returns
	 * notFirst, so andOr is written only between predicates, and the method returns true once any
	 * predicate exists. The call order fixes the order of predicates in the SQL text.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// The key column is the only call in this list whose final argument is true.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Container_Key","ShipmentContainerKey",element,andOr,"SHIPMENT_CONTAINER_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Has_Other_Containers","HasOtherContainers",element,andOr,"HAS_OTHER_CONTAINERS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Container_No","ContainerNo",element,andOr,"CONTAINER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Key","ShipmentKey",element,andOr,"SHIPMENT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Parent_Container_No","ParentContainerNo",element,andOr,"PARENT_CONTAINER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Container_Scm","ContainerScm",element,andOr,"CONTAINER_SCM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Container_Type","ContainerType",element,andOr,"CONTAINER_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Received","IsReceived",element,andOr,"IS_RECEIVED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Load_Key","LoadKey",element,andOr,"LOAD_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Actual_Freight_Charge","ActualFreightCharge",element,andOr,"ACTUAL_FREIGHT_CHARGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tracking_No","TrackingNo",element,andOr,"TRACKING_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Item_ID","ServiceItemID",element,andOr,"SERVICE_ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manifest_Key","ManifestKey",element,andOr,"MANIFEST_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manifest_No","ManifestNo",element,andOr,"MANIFEST_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Manifested","IsManifested",element,andOr,"IS_MANIFESTED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"COD_Return_Tracking_No","CODReturnTrackingNo",element,andOr,"COD_RETURN_TRACKING_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Applied_Weight","AppliedWeight",element,andOr,"APPLIED_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Actual_Weight","ActualWeight",element,andOr,"ACTUAL_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Actual_Weight_UOM","ActualWeightUOM",element,andOr,"ACTUAL_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Applied_Weight_Uom","AppliedWeightUOM",element,andOr,"APPLIED_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Special_Services_Surcharge","SpecialServicesSurcharge",element,andOr,"SPECIAL_SERVICES_SURCHARGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Container_Group","ContainerGroup",element,andOr,"CONTAINER_GROUP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Parent_Container_Key","ParentContainerKey",element,andOr,"PARENT_CONTAINER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Parent_Container_Group","ParentContainerGroup",element,andOr,"PARENT_CONTAINER_GROUP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Pack_Process_Complete","IsPackProcessComplete",element,andOr,"IS_PACK_PROCESS_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac","SCAC",element,andOr,"SCAC",false,"null",false,notFirst,false,null,false,false);
		// The two label counts and LOCKID are typed long here, matching the getLong reads in
		// getObjectFromRS.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Actual_No_Of_Return_Labels","ActualNoOfReturnLabels",element,andOr,"ACTUAL_NO_OF_RETURN_LABELS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Required_No_Of_Return_Labels","RequiredNoOfReturnLabels",element,andOr,"REQUIRED_NO_OF_RETURN_LABELS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Container_Net_Weight","ContainerNetWeight",element,andOr,"CONTAINER_NET_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Container_Net_Weight_Uom","ContainerNetWeightUOM",element,andOr,"CONTAINER_NET_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Routing_Code","RoutingCode",element,andOr,"ROUTING_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delivery_Day","DeliveryDay",element,andOr,"DELIVERY_DAY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pipeline_Key","PipelineKey",element,andOr,"PIPELINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status","Status",element,andOr,"STATUS",false,"null",false,notFirst,false,null,false,false);
		// Date and timestamp columns use addWhereClauseForDates instead of the non-date helper:
		// STATUS_DATE here, then EXPORT_LICENSE_EXP_DATE, CREATETS and MODIFYTS.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"StatusDate",element,andOr,"STATUS_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Service_Code","CarrierServiceCode",element,andOr,"CARRIER_SERVICE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"COD_Amount","CODAmount",element,andOr,"COD_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Declared_Value","DeclaredValue",element,andOr,"DECLARED_VALUE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Oversized_Flag","OversizedFlag",element,andOr,"OVERSIZED_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"External_Reference_1","ExternalReference1",element,andOr,"EXTERNAL_REFERENCE_1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Export_License_No","ExportLicenseNo",element,andOr,"EXPORT_LICENSE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ExportLicenseExpDate",element,andOr,"EXPORT_LICENSE_EXP_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Container_Gross_Weight","ContainerGrossWeight",element,andOr,"CONTAINER_GROSS_WEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Container_Gross_Weight_Uom","ContainerGrossWeightUOM",element,andOr,"CONTAINER_GROSS_WEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Container_Length","ContainerLength",element,andOr,"CONTAINER_LENGTH",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Container_Length_Uom","ContainerLengthUOM",element,andOr,"CONTAINER_LENGTH_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Container_Width","ContainerWidth",element,andOr,"CONTAINER_WIDTH",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Container_Width_Uom","ContainerWidthUOM",element,andOr,"CONTAINER_WIDTH_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Container_Height","ContainerHeight",element,andOr,"CONTAINER_HEIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Container_Height_Uom","ContainerHeightUOM",element,andOr,"CONTAINER_HEIGHT_UOM",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Custcarrier_Account_No","CustCarrierAccountNo",element,andOr,"CUSTCARRIER_ACCOUNT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Payment_Type","CarrierPaymentType",element,andOr,"CARRIER_PAYMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Bill_Account","CarrierBillAccount",element,andOr,"CARRIER_BILL_ACCOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Action","Action",element,andOr,"ACTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"System_Suggested","SystemSuggested",element,andOr,"SYSTEM_SUGGESTED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Hazmat","IsHazmat",element,andOr,"IS_HAZMAT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_Mode","ShipMode",element,andOr,"SHIP_MODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Corrugation_Item_Key","CorrugationItemKey",element,andOr,"CORRUGATION_ITEM_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Release_Key","OrderReleaseKey",element,andOr,"ORDER_RELEASE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Freight_Terms","FreightTerms",element,andOr,"FREIGHT_TERMS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Delivery_Code","DeliveryCode",element,andOr,"DELIVERY_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Key","ShipToKey",element,andOr,"SHIP_TO_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Contains_Std_Qty","ContainsStdQty",element,andOr,"CONTAINS_STD_QTY",false,"null",false,notFirst,false,null,false,false);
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
	   * Builds the query node for this table with the alias text "YFS_SHIPMENT_CONTAINER
	   * YFS_SHIPMENT_CONTAINER", since code and name are equal.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		// With useQryBldr the criteria stay in a parameterized builder; otherwise they are
		// rendered to text by getWhereClause, and the node carries a plain string.
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     // The clause comes from the single-argument getWhereClausePS and is copied into a builder
	     // created without this home.
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // Context and table name are set on the node for both branches.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * Returns the main-table node unchanged; no further nodes are added for this table.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * Plain lookup without a row lock and with a null columns set.
	  */
	 public YFS_Shipment_Container selectWithPK(YFCDBContext ctx,String shipment_Container_Key) throws YFCDBException {
         return selectWithPK(ctx,shipment_Container_Key,false,false,(java.util.Set)null);
     }

	  /**
	   * Same lookup without a lock; the columns set is passed on to selectEntityWithWhereClausePS.
	   */
	  public YFS_Shipment_Container selectWithPK(YFCDBContext ctx,String shipment_Container_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,shipment_Container_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Shipment_Container selectWithPK(YFCDBContext ctx ,String shipment_Container_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_SHIPMENT_CONTAINER.SHIPMENT_CONTAINER_KEY = ?)" with one bind value,
		// so the key is passed as a parameter rather than placed in the SQL text.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".SHIPMENT_CONTAINER_KEY").append(" = ?");
		// The key is normalized by fixKeyAttribute and wrapped with its attribute name and String
		// type for binding.
		arr[0]=new YFCAttrType("ShipmentContainerKey",fixKeyAttribute(shipment_Container_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Shipment_Container)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Generic entry point; an entity that is not a YFS_Shipment_ContainerBase fails the cast with
	 * ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Shipment_ContainerBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Shipment_ContainerBase aDBObject) throws  YFCDBException {
		// Key generation runs first, so the entity carries its key before its context is set and
		// its insertNoKeyGen runs.
		processKeyForInsert(ctx, aDBObject);
		// An existing context on the entity is kept; ctx is used only when none is set.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Fills key and timestamps only for an entity without a key.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Shipment_ContainerBase aDBObject) {
		// Only a void key triggers generation. A caller-supplied key is kept, and its timestamps
		// are left for setDBDates to fill if still null; for a fresh entity both createts and
		// modifyts come from ctx.getDBDate().
		if (isVoid(aDBObject.getShipment_Container_Key())) {
			aDBObject.setShipment_Container_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null strings with a single space before insert, so every string column gets a
	 * non-null value. Numeric fields get no default here, and the two Long label counts and the
	 * status and export-license dates are left as they are; a void date is written as the null
	 * timestamp by toDBTimestamp.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Shipment_ContainerBase obj) {
		if (obj.shipment_Container_Key==null) obj.shipment_Container_Key=" ";
		if (obj.has_Other_Containers==null) obj.has_Other_Containers=" ";
		if (obj.container_No==null) obj.container_No=" ";
		if (obj.shipment_Key==null) obj.shipment_Key=" ";
		if (obj.parent_Container_No==null) obj.parent_Container_No=" ";
		if (obj.container_Scm==null) obj.container_Scm=" ";
		if (obj.container_Type==null) obj.container_Type=" ";
		if (obj.is_Received==null) obj.is_Received=" ";
		if (obj.load_Key==null) obj.load_Key=" ";
		if (obj.tracking_No==null) obj.tracking_No=" ";
		if (obj.service_Item_ID==null) obj.service_Item_ID=" ";
		if (obj.manifest_Key==null) obj.manifest_Key=" ";
		if (obj.manifest_No==null) obj.manifest_No=" ";
		if (obj.is_Manifested==null) obj.is_Manifested=" ";
		if (obj.cOD_Return_Tracking_No==null) obj.cOD_Return_Tracking_No=" ";
		if (obj.actual_Weight_UOM==null) obj.actual_Weight_UOM=" ";
		if (obj.applied_Weight_Uom==null) obj.applied_Weight_Uom=" ";
		if (obj.container_Group==null) obj.container_Group=" ";
		if (obj.parent_Container_Key==null) obj.parent_Container_Key=" ";
		if (obj.parent_Container_Group==null) obj.parent_Container_Group=" ";
		if (obj.is_Pack_Process_Complete==null) obj.is_Pack_Process_Complete=" ";
		if (obj.scac==null) obj.scac=" ";
		if (obj.container_Net_Weight_Uom==null) obj.container_Net_Weight_Uom=" ";
		if (obj.routing_Code==null) obj.routing_Code=" ";
		if (obj.delivery_Day==null) obj.delivery_Day=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.pipeline_Key==null) obj.pipeline_Key=" ";
		if (obj.status==null) obj.status=" ";
		if (obj.carrier_Service_Code==null) obj.carrier_Service_Code=" ";
		if (obj.oversized_Flag==null) obj.oversized_Flag=" ";
		if (obj.external_Reference_1==null) obj.external_Reference_1=" ";
		if (obj.export_License_No==null) obj.export_License_No=" ";
		if (obj.container_Gross_Weight_Uom==null) obj.container_Gross_Weight_Uom=" ";
		if (obj.container_Length_Uom==null) obj.container_Length_Uom=" ";
		if (obj.container_Width_Uom==null) obj.container_Width_Uom=" ";
		if (obj.container_Height_Uom==null) obj.container_Height_Uom=" ";
		if (obj.custcarrier_Account_No==null) obj.custcarrier_Account_No=" ";
		if (obj.carrier_Payment_Type==null) obj.carrier_Payment_Type=" ";
		if (obj.carrier_Bill_Account==null) obj.carrier_Bill_Account=" ";
		if (obj.action==null) obj.action=" ";
		if (obj.system_Suggested==null) obj.system_Suggested=" ";
		if (obj.is_Hazmat==null) obj.is_Hazmat=" ";
		if (obj.ship_Mode==null) obj.ship_Mode=" ";
		if (obj.corrugation_Item_Key==null) obj.corrugation_Item_Key=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.order_Release_Key==null) obj.order_Release_Key=" ";
		if (obj.freight_Terms==null) obj.freight_Terms=" ";
		if (obj.delivery_Code==null) obj.delivery_Code=" ";
		if (obj.ship_To_Key==null) obj.ship_To_Key=" ";
		if (obj.contains_Std_Qty==null) obj.contains_Std_Qty=" ";
		// Timestamps default to the database date rather than the JVM clock.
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
	 * Inserts a row whose key is already set, with before and after extension points around the
	 * statement.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Shipment_ContainerBase aDBObject) throws  YFCDBException {
		// When suppressHistory reports true for insert, YCP0440 is thrown before any field of the
		// entity is changed.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults are applied first, so before-insert extensions see the row
			// as it will be written, and any change they make is still picked up because values
			// are bound after them.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_ContainerDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Shipment_ContainerDBHome.insert");
		// The log text is built before the try and may be null; it is rebuilt with true only when
		// the insert fails.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// Exactly one row must be inserted; any other count raises YFC0011 carrying the statement
		// text.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are reset only on success; after a failure the entity keeps the flags it had.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // SQL failures become a YFCDBException carrying the table code and the logged
			        // statement.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer is always stopped and the statement closed, on success or failure.
			endTimer("YFS_Shipment_ContainerDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// This is outside the try, so after-insert extensions run only when the insert
			// finished without an exception.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_ContainerDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Shipment_ContainerBase aDBObject) {
		// Strings go through fixDBStringForPS, doubles through roundOff with 4, dates through
		// toDBTimestamp, and the two Long label counts are added as they are, possibly null; 72
		// values in all.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.shipment_Container_Key, false));
		values.add(fixDBStringForPS(aDBObject.has_Other_Containers, false));
		values.add(fixDBStringForPS(aDBObject.container_No, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Key, false));
		values.add(fixDBStringForPS(aDBObject.parent_Container_No, false));
		values.add(fixDBStringForPS(aDBObject.container_Scm, false));
		values.add(fixDBStringForPS(aDBObject.container_Type, false));
		values.add(fixDBStringForPS(aDBObject.is_Received, false));
		values.add(fixDBStringForPS(aDBObject.load_Key, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.actual_Freight_Charge,4)));
		values.add(fixDBStringForPS(aDBObject.tracking_No, false));
		values.add(fixDBStringForPS(aDBObject.service_Item_ID, false));
		values.add(fixDBStringForPS(aDBObject.manifest_Key, false));
		values.add(fixDBStringForPS(aDBObject.manifest_No, false));
		values.add(fixDBStringForPS(aDBObject.is_Manifested, false));
		values.add(fixDBStringForPS(aDBObject.cOD_Return_Tracking_No, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.applied_Weight,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.actual_Weight,4)));
		values.add(fixDBStringForPS(aDBObject.actual_Weight_UOM, false));
		values.add(fixDBStringForPS(aDBObject.applied_Weight_Uom, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.special_Services_Surcharge,4)));
		values.add(fixDBStringForPS(aDBObject.container_Group, false));
		values.add(fixDBStringForPS(aDBObject.parent_Container_Key, false));
		values.add(fixDBStringForPS(aDBObject.parent_Container_Group, false));
		values.add(fixDBStringForPS(aDBObject.is_Pack_Process_Complete, false));
		values.add(fixDBStringForPS(aDBObject.scac, false));
		// Added without conversion, so a null count reaches setObjectsIntoPS as null.
		values.add(aDBObject.actual_No_Of_Return_Labels);
		values.add(aDBObject.required_No_Of_Return_Labels);
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.container_Net_Weight,4)));
		values.add(fixDBStringForPS(aDBObject.container_Net_Weight_Uom, false));
		values.add(fixDBStringForPS(aDBObject.routing_Code, false));
		values.add(fixDBStringForPS(aDBObject.delivery_Day, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		values.add(fixDBStringForPS(aDBObject.pipeline_Key, false));
		values.add(fixDBStringForPS(aDBObject.status, false));
		values.add(toDBTimestamp(aDBObject.status_Date));
		values.add(fixDBStringForPS(aDBObject.carrier_Service_Code, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.cOD_Amount,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.declared_Value,4)));
		values.add(fixDBStringForPS(aDBObject.oversized_Flag, false));
		values.add(fixDBStringForPS(aDBObject.external_Reference_1, false));
		values.add(fixDBStringForPS(aDBObject.export_License_No, false));
		values.add(toDBTimestamp(aDBObject.export_License_Exp_Date));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.container_Gross_Weight,4)));
		values.add(fixDBStringForPS(aDBObject.container_Gross_Weight_Uom, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.container_Length,4)));
		values.add(fixDBStringForPS(aDBObject.container_Length_Uom, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.container_Width,4)));
		values.add(fixDBStringForPS(aDBObject.container_Width_Uom, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.container_Height,4)));
		values.add(fixDBStringForPS(aDBObject.container_Height_Uom, false));
		values.add(fixDBStringForPS(aDBObject.custcarrier_Account_No, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Payment_Type, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Bill_Account, false));
		values.add(fixDBStringForPS(aDBObject.action, false));
		values.add(fixDBStringForPS(aDBObject.system_Suggested, false));
		values.add(fixDBStringForPS(aDBObject.is_Hazmat, false));
		values.add(fixDBStringForPS(aDBObject.ship_Mode, false));
		values.add(fixDBStringForPS(aDBObject.corrugation_Item_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_Release_Key, false));
		values.add(fixDBStringForPS(aDBObject.freight_Terms, false));
		values.add(fixDBStringForPS(aDBObject.delivery_Code, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Key, false));
		values.add(fixDBStringForPS(aDBObject.contains_Std_Qty, false));
		// In the insert path setDBHouseKeepingFieldsForInsert has already set lockid to 0 before
		// this runs.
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
	 * Builds a readable insert for logs from the same value list. Strings and Dates, which include
	 * java.sql.Timestamp, are quoted and other values printed via String.valueOf, so ABC appears
	 * as 'ABC', a Double 2.5 as 2.5 and a null Long as null.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(SHIPMENT_CONTAINER_KEY,HAS_OTHER_CONTAINERS,CONTAINER_NO,SHIPMENT_KEY,PARENT_CONTAINER_NO,CONTAINER_SCM,CONTAINER_TYPE,IS_RECEIVED,LOAD_KEY,ACTUAL_FREIGHT_CHARGE,TRACKING_NO,SERVICE_ITEM_ID,MANIFEST_KEY,MANIFEST_NO,IS_MANIFESTED,COD_RETURN_TRACKING_NO,APPLIED_WEIGHT,ACTUAL_WEIGHT,ACTUAL_WEIGHT_UOM,APPLIED_WEIGHT_UOM,SPECIAL_SERVICES_SURCHARGE,CONTAINER_GROUP,PARENT_CONTAINER_KEY,PARENT_CONTAINER_GROUP,IS_PACK_PROCESS_COMPLETE,SCAC,ACTUAL_NO_OF_RETURN_LABELS,REQUIRED_NO_OF_RETURN_LABELS,CONTAINER_NET_WEIGHT,CONTAINER_NET_WEIGHT_UOM,ROUTING_CODE,DELIVERY_DAY,DOCUMENT_TYPE,PIPELINE_KEY,STATUS,STATUS_DATE,CARRIER_SERVICE_CODE,COD_AMOUNT,DECLARED_VALUE,OVERSIZED_FLAG,EXTERNAL_REFERENCE_1,EXPORT_LICENSE_NO,EXPORT_LICENSE_EXP_DATE,CONTAINER_GROSS_WEIGHT,CONTAINER_GROSS_WEIGHT_UOM,CONTAINER_LENGTH,CONTAINER_LENGTH_UOM,CONTAINER_WIDTH,CONTAINER_WIDTH_UOM,CONTAINER_HEIGHT,CONTAINER_HEIGHT_UOM,CUSTCARRIER_ACCOUNT_NO,CARRIER_PAYMENT_TYPE,CARRIER_BILL_ACCOUNT,ACTION,SYSTEM_SUGGESTED,IS_HAZMAT,SHIP_MODE,CORRUGATION_ITEM_KEY,ORDER_HEADER_KEY,ORDER_RELEASE_KEY,FREIGHT_TERMS,DELIVERY_CODE,SHIP_TO_KEY,CONTAINS_STD_QTY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Shipment_ContainerBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The column list must stay in the same order as getInsertValues, because parameters bind
		// by position; adding a column means changing both, and the column list in
		// getSQLLogForInsertNoKeyGen too.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(SHIPMENT_CONTAINER_KEY,HAS_OTHER_CONTAINERS,CONTAINER_NO,SHIPMENT_KEY,PARENT_CONTAINER_NO,CONTAINER_SCM,CONTAINER_TYPE,IS_RECEIVED,LOAD_KEY,ACTUAL_FREIGHT_CHARGE,TRACKING_NO,SERVICE_ITEM_ID,MANIFEST_KEY,MANIFEST_NO,IS_MANIFESTED,COD_RETURN_TRACKING_NO,APPLIED_WEIGHT,ACTUAL_WEIGHT,ACTUAL_WEIGHT_UOM,APPLIED_WEIGHT_UOM,SPECIAL_SERVICES_SURCHARGE,CONTAINER_GROUP,PARENT_CONTAINER_KEY,PARENT_CONTAINER_GROUP,IS_PACK_PROCESS_COMPLETE,SCAC,ACTUAL_NO_OF_RETURN_LABELS,REQUIRED_NO_OF_RETURN_LABELS,CONTAINER_NET_WEIGHT,CONTAINER_NET_WEIGHT_UOM,ROUTING_CODE,DELIVERY_DAY,DOCUMENT_TYPE,PIPELINE_KEY,STATUS,STATUS_DATE,CARRIER_SERVICE_CODE,COD_AMOUNT,DECLARED_VALUE,OVERSIZED_FLAG,EXTERNAL_REFERENCE_1,EXPORT_LICENSE_NO,EXPORT_LICENSE_EXP_DATE,CONTAINER_GROSS_WEIGHT,CONTAINER_GROSS_WEIGHT_UOM,CONTAINER_LENGTH,CONTAINER_LENGTH_UOM,CONTAINER_WIDTH,CONTAINER_WIDTH_UOM,CONTAINER_HEIGHT,CONTAINER_HEIGHT_UOM,CUSTCARRIER_ACCOUNT_NO,CARRIER_PAYMENT_TYPE,CARRIER_BILL_ACCOUNT,ACTION,SYSTEM_SUGGESTED,IS_HAZMAT,SHIP_MODE,CORRUGATION_ITEM_KEY,ORDER_HEADER_KEY,ORDER_RELEASE_KEY,FREIGHT_TERMS,DELIVERY_CODE,SHIP_TO_KEY,CONTAINS_STD_QTY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same statement text that insertNoKeyGen uses.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills the housekeeping fields of a new row: missing timestamps, user and program ids, and a
     * lock id of 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Shipment_ContainerBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // A caller-set id survives only if its flag is set and its value is non-void. For
               // example, a flagged createuserid of LOADER is kept, while an unflagged
               // modifyuserid is replaced by ctx.getUserID(); bits 68 to 71 are the same indexes
               // as in getObjectFromRS.
               if(!aDBObject.flags.get(69) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(68) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(71) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(70) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Each new row starts at lock id 0, which update then advances through getNextLockId.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults, so user and program ids are taken from the context
     * while still null, and setDefaults only fills what remains null.
     */
    private void preInsert(YFCDBContext ctx, YFS_Shipment_ContainerBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch counterpart of the insert preparation: generates a key when void and fills
     * housekeeping fields and defaults, without the suppressHistory check or the extension points
     * of insertNoKeyGen.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Shipment_ContainerBase aDBObject = (YFS_Shipment_ContainerBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds getInsertValues by position and passes null as the context.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Shipment_ContainerBase) entity));
    }

       	/**
       	 * Fills only timestamps that are still null, from the database date.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Shipment_ContainerBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves an entity graph: the referenced shipment, load and parent container first, then
         * this row, then its child lists. updateInProgress stops re-entry when the graph leads
         * back to this object, for example through a parent-container chain that reaches it again.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Shipment_ContainerBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// Related entities are saved before this row, so their keys, which their own insert
			// may have just created, are copied into the foreign-key fields that this row then
			// writes.
			if (obj.shipment != null) {
				obj.shipment.updateRecursive();
				obj.setShipment_Key(obj.shipment.getShipment_Key());
			}
			if (obj.load != null) {
				obj.load.updateRecursive();
				obj.setLoad_Key(obj.load.getLoad_Key());
			}
			if (obj.parentContainer != null) {
				obj.parentContainer.updateRecursive();
				obj.setParent_Container_Key(obj.parentContainer.getShipment_Container_Key());
			}
        		// A new record is given ctx as its context unconditionally, while an existing one
        		// keeps any context it already has.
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
			// Child lists are saved after this row, so each child receives this row's key, which
			// for a new record is set only during insert.
			if(obj.Additional_AttributeList != null)
			{
				Iterator i = obj.Additional_AttributeList.iterator();
				while(i.hasNext()) {
					YFS_Additional_Attribute cobj = (YFS_Additional_Attribute) i.next();
					cobj.setParent_Key(obj.getShipment_Container_Key());
					// Additional attributes refer to their owner by key plus table name, so both
					// are set.
					cobj.setParent_Table("YFS_SHIPMENT_CONTAINER");
					cobj.updateRecursive();
				}
			}
			if(obj.ContainerActivityList != null)
			{
				Iterator i = obj.ContainerActivityList.iterator();
				while(i.hasNext()) {
					YFS_Container_Activity cobj = (YFS_Container_Activity) i.next();
					cobj.setShipment_Container_Key(obj.getShipment_Container_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.Special_Service_RefList != null)
			{
				Iterator i = obj.Special_Service_RefList.iterator();
				while(i.hasNext()) {
					YFS_Special_Service_Ref cobj = (YFS_Special_Service_Ref) i.next();
					cobj.setShipment_Container_Key(obj.getShipment_Container_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.ContainerInnerPackList != null)
			{
				Iterator i = obj.ContainerInnerPackList.iterator();
				while(i.hasNext()) {
					YFS_Container_Inner_Pack cobj = (YFS_Container_Inner_Pack) i.next();
					cobj.setShipment_Container_Key(obj.getShipment_Container_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.ContainerStatusAuditList != null)
			{
				Iterator i = obj.ContainerStatusAuditList.iterator();
				while(i.hasNext()) {
					YFS_Container_Status_Audit cobj = (YFS_Container_Status_Audit) i.next();
					cobj.setShipment_Container_Key(obj.getShipment_Container_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Cleared in finally, so an exception during the save does not leave the entity marked
			// and cause later saves to return at once.
			obj.updateInProgress = false;
		}
	}

    /**
     * Generic entry point; the entity must be a YFS_Shipment_ContainerBase or the cast fails.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Shipment_ContainerBase) aDBObject);
      }

    /**
     * Sets ctx on the entity only if it has none, then updates with a lock id derived from the
     * current one.
     */
    public void update(YFCDBContext ctx,YFS_Shipment_ContainerBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only flagged columns and matches the lock id. Package-private and final; a non-null
       * newLockid is used as the next lock value, while null means getNextLockId of the current
       * one.
       */
      final void update(YFCDBContext ctx,YFS_Shipment_ContainerBase aDBObject,Long newLockid) throws  YFCDBException {
		// The suppressHistory check runs even when nothing has changed.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// A null or unchanged entity produces no SQL, no modify-field stamps and no extension
		// calls.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // Modify fields are stamped before the extensions run, so before-update extensions see
	    // them.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_ContainerDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 turns off the optimistic check; any other value must match in the
			// WHERE clause.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock value is computed here but stored on the entity only after the row is
			// updated.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A column is written only when its flag bit is set; string and timestamp columns also
			// need a non-null value, while double columns are written whenever flagged.
			if(aDBObject.flags.get(1) && aDBObject.has_Other_Containers!=null) {
				updclause.append(",HAS_OTHER_CONTAINERS = ? "); values.add(fixDBStringForPS(aDBObject.has_Other_Containers,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.container_No!=null) {
				updclause.append(",CONTAINER_NO = ? "); values.add(fixDBStringForPS(aDBObject.container_No,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.shipment_Key!=null) {
				updclause.append(",SHIPMENT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Key,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.parent_Container_No!=null) {
				updclause.append(",PARENT_CONTAINER_NO = ? "); values.add(fixDBStringForPS(aDBObject.parent_Container_No,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.container_Scm!=null) {
				updclause.append(",CONTAINER_SCM = ? "); values.add(fixDBStringForPS(aDBObject.container_Scm,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.container_Type!=null) {
				updclause.append(",CONTAINER_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.container_Type,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.is_Received!=null) {
				updclause.append(",IS_RECEIVED = ? "); values.add(fixDBStringForPS(aDBObject.is_Received,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.load_Key!=null) {
				updclause.append(",LOAD_KEY = ? "); values.add(fixDBStringForPS(aDBObject.load_Key,false));
			}
			if(aDBObject.flags.get(9)) {
				updclause.append(",ACTUAL_FREIGHT_CHARGE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.actual_Freight_Charge,4)));
			}
			if(aDBObject.flags.get(10) && aDBObject.tracking_No!=null) {
				updclause.append(",TRACKING_NO = ? "); values.add(fixDBStringForPS(aDBObject.tracking_No,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.service_Item_ID!=null) {
				updclause.append(",SERVICE_ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.service_Item_ID,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.manifest_Key!=null) {
				updclause.append(",MANIFEST_KEY = ? "); values.add(fixDBStringForPS(aDBObject.manifest_Key,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.manifest_No!=null) {
				updclause.append(",MANIFEST_NO = ? "); values.add(fixDBStringForPS(aDBObject.manifest_No,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.is_Manifested!=null) {
				updclause.append(",IS_MANIFESTED = ? "); values.add(fixDBStringForPS(aDBObject.is_Manifested,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.cOD_Return_Tracking_No!=null) {
				updclause.append(",COD_RETURN_TRACKING_NO = ? "); values.add(fixDBStringForPS(aDBObject.cOD_Return_Tracking_No,false));
			}
			if(aDBObject.flags.get(16)) {
				updclause.append(",APPLIED_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.applied_Weight,4)));
			}
			if(aDBObject.flags.get(17)) {
				updclause.append(",ACTUAL_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.actual_Weight,4)));
			}
			if(aDBObject.flags.get(18) && aDBObject.actual_Weight_UOM!=null) {
				updclause.append(",ACTUAL_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.actual_Weight_UOM,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.applied_Weight_Uom!=null) {
				updclause.append(",APPLIED_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.applied_Weight_Uom,false));
			}
			if(aDBObject.flags.get(20)) {
				updclause.append(",SPECIAL_SERVICES_SURCHARGE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.special_Services_Surcharge,4)));
			}
			if(aDBObject.flags.get(21) && aDBObject.container_Group!=null) {
				updclause.append(",CONTAINER_GROUP = ? "); values.add(fixDBStringForPS(aDBObject.container_Group,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.parent_Container_Key!=null) {
				updclause.append(",PARENT_CONTAINER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.parent_Container_Key,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.parent_Container_Group!=null) {
				updclause.append(",PARENT_CONTAINER_GROUP = ? "); values.add(fixDBStringForPS(aDBObject.parent_Container_Group,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.is_Pack_Process_Complete!=null) {
				updclause.append(",IS_PACK_PROCESS_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.is_Pack_Process_Complete,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.scac!=null) {
				updclause.append(",SCAC = ? "); values.add(fixDBStringForPS(aDBObject.scac,false));
			}
			// ACTUAL_NO_OF_RETURN_LABELS is written whenever flagged, even if null; the required
			// count below also needs a non-null value.
			if(aDBObject.flags.get(26)) {
				updclause.append(",ACTUAL_NO_OF_RETURN_LABELS = ? "); values.add(aDBObject.actual_No_Of_Return_Labels);
			}
			if(aDBObject.flags.get(27) && aDBObject.required_No_Of_Return_Labels!=null) {
				updclause.append(",REQUIRED_NO_OF_RETURN_LABELS = ? "); values.add(aDBObject.required_No_Of_Return_Labels);
			}
			if(aDBObject.flags.get(28)) {
				updclause.append(",CONTAINER_NET_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.container_Net_Weight,4)));
			}
			if(aDBObject.flags.get(29) && aDBObject.container_Net_Weight_Uom!=null) {
				updclause.append(",CONTAINER_NET_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.container_Net_Weight_Uom,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.routing_Code!=null) {
				updclause.append(",ROUTING_CODE = ? "); values.add(fixDBStringForPS(aDBObject.routing_Code,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.delivery_Day!=null) {
				updclause.append(",DELIVERY_DAY = ? "); values.add(fixDBStringForPS(aDBObject.delivery_Day,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.pipeline_Key!=null) {
				updclause.append(",PIPELINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.pipeline_Key,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.status!=null) {
				updclause.append(",STATUS = ? "); values.add(fixDBStringForPS(aDBObject.status,false));
			}
			if(aDBObject.flags.get(35) && aDBObject.status_Date!=null) {
				updclause.append(",STATUS_DATE = ? "); values.add(toDBTimestamp(aDBObject.status_Date));
			}
			if(aDBObject.flags.get(36) && aDBObject.carrier_Service_Code!=null) {
				updclause.append(",CARRIER_SERVICE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Service_Code,false));
			}
			if(aDBObject.flags.get(37)) {
				updclause.append(",COD_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.cOD_Amount,4)));
			}
			if(aDBObject.flags.get(38)) {
				updclause.append(",DECLARED_VALUE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.declared_Value,4)));
			}
			if(aDBObject.flags.get(39) && aDBObject.oversized_Flag!=null) {
				updclause.append(",OVERSIZED_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.oversized_Flag,false));
			}
			if(aDBObject.flags.get(40) && aDBObject.external_Reference_1!=null) {
				updclause.append(",EXTERNAL_REFERENCE_1 = ? "); values.add(fixDBStringForPS(aDBObject.external_Reference_1,false));
			}
			if(aDBObject.flags.get(41) && aDBObject.export_License_No!=null) {
				updclause.append(",EXPORT_LICENSE_NO = ? "); values.add(fixDBStringForPS(aDBObject.export_License_No,false));
			}
			if(aDBObject.flags.get(42) && aDBObject.export_License_Exp_Date!=null) {
				updclause.append(",EXPORT_LICENSE_EXP_DATE = ? "); values.add(toDBTimestamp(aDBObject.export_License_Exp_Date));
			}
			if(aDBObject.flags.get(43)) {
				updclause.append(",CONTAINER_GROSS_WEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.container_Gross_Weight,4)));
			}
			if(aDBObject.flags.get(44) && aDBObject.container_Gross_Weight_Uom!=null) {
				updclause.append(",CONTAINER_GROSS_WEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.container_Gross_Weight_Uom,false));
			}
			if(aDBObject.flags.get(45)) {
				updclause.append(",CONTAINER_LENGTH = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.container_Length,4)));
			}
			if(aDBObject.flags.get(46) && aDBObject.container_Length_Uom!=null) {
				updclause.append(",CONTAINER_LENGTH_UOM = ? "); values.add(fixDBStringForPS(aDBObject.container_Length_Uom,false));
			}
			if(aDBObject.flags.get(47)) {
				updclause.append(",CONTAINER_WIDTH = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.container_Width,4)));
			}
			if(aDBObject.flags.get(48) && aDBObject.container_Width_Uom!=null) {
				updclause.append(",CONTAINER_WIDTH_UOM = ? "); values.add(fixDBStringForPS(aDBObject.container_Width_Uom,false));
			}
			if(aDBObject.flags.get(49)) {
				updclause.append(",CONTAINER_HEIGHT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.container_Height,4)));
			}
			if(aDBObject.flags.get(50) && aDBObject.container_Height_Uom!=null) {
				updclause.append(",CONTAINER_HEIGHT_UOM = ? "); values.add(fixDBStringForPS(aDBObject.container_Height_Uom,false));
			}
			if(aDBObject.flags.get(51) && aDBObject.custcarrier_Account_No!=null) {
				updclause.append(",CUSTCARRIER_ACCOUNT_NO = ? "); values.add(fixDBStringForPS(aDBObject.custcarrier_Account_No,false));
			}
			if(aDBObject.flags.get(52) && aDBObject.carrier_Payment_Type!=null) {
				updclause.append(",CARRIER_PAYMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Payment_Type,false));
			}
			if(aDBObject.flags.get(53) && aDBObject.carrier_Bill_Account!=null) {
				updclause.append(",CARRIER_BILL_ACCOUNT = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Bill_Account,false));
			}
			if(aDBObject.flags.get(54) && aDBObject.action!=null) {
				updclause.append(",ACTION = ? "); values.add(fixDBStringForPS(aDBObject.action,false));
			}
			if(aDBObject.flags.get(55) && aDBObject.system_Suggested!=null) {
				updclause.append(",SYSTEM_SUGGESTED = ? "); values.add(fixDBStringForPS(aDBObject.system_Suggested,false));
			}
			if(aDBObject.flags.get(56) && aDBObject.is_Hazmat!=null) {
				updclause.append(",IS_HAZMAT = ? "); values.add(fixDBStringForPS(aDBObject.is_Hazmat,false));
			}
			if(aDBObject.flags.get(57) && aDBObject.ship_Mode!=null) {
				updclause.append(",SHIP_MODE = ? "); values.add(fixDBStringForPS(aDBObject.ship_Mode,false));
			}
			if(aDBObject.flags.get(58) && aDBObject.corrugation_Item_Key!=null) {
				updclause.append(",CORRUGATION_ITEM_KEY = ? "); values.add(fixDBStringForPS(aDBObject.corrugation_Item_Key,false));
			}
			if(aDBObject.flags.get(59) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(60) && aDBObject.order_Release_Key!=null) {
				updclause.append(",ORDER_RELEASE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Release_Key,false));
			}
			if(aDBObject.flags.get(61) && aDBObject.freight_Terms!=null) {
				updclause.append(",FREIGHT_TERMS = ? "); values.add(fixDBStringForPS(aDBObject.freight_Terms,false));
			}
			if(aDBObject.flags.get(62) && aDBObject.delivery_Code!=null) {
				updclause.append(",DELIVERY_CODE = ? "); values.add(fixDBStringForPS(aDBObject.delivery_Code,false));
			}
			if(aDBObject.flags.get(63) && aDBObject.ship_To_Key!=null) {
				updclause.append(",SHIP_TO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Key,false));
			}
			if(aDBObject.flags.get(64) && aDBObject.contains_Std_Qty!=null) {
				updclause.append(",CONTAINS_STD_QTY = ? "); values.add(fixDBStringForPS(aDBObject.contains_Std_Qty,false));
			}
			// LOCKID is appended unconditionally, so the clause is never empty and the leading
			// comma removed below always exists.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// The key and the create-side columns 66, 68 and 70 are never part of this SET list.
			if(aDBObject.flags.get(67) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(69) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(71) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// With only bits 2 and 34 set and 67, 69 and 71 clear, ",CONTAINER_NO = ? ,STATUS = ?
		// ,LOCKID = ? " loses its first comma, gets the update prefix, and ends with " WHERE
		// LOCKID = ?  AND SHIPMENT_CONTAINER_KEY= ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("SHIPMENT_CONTAINER_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Shipment_ContainerDBHome.update");
		// The logged text has placeholders only, no values.
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// SET values take positions 1..n; in the example above they fill 1 to 3, the old lock
			// id goes to 4 and the key to 5.
			int paramIndex = values.size() + 1;
			// Listeners hear of the new lock before the statement runs; the WHERE binding below
			// uses aDBObject.lockid, which this method replaces with lock only after success.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.shipment_Container_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means either the key is absent or the lock id no longer matches; in both
			// cases YFC0009 is raised, and the entity keeps its old lock id and flags.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// Stored only after a successful update, so after a failure the entity still carries
			// the lock id it was read with.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Shipment_ContainerDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Inside the hasChanged block but after the try, so after-update extensions run only
			// for a completed update.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_ContainerDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Shipment_ContainerBase) aDBObject);
	}

    /**
     * Runs the beforeDelete data-security check, unless extensions are disabled, then deletes this
     * single row through the three-argument form.
     */
    public void delete(YFCDBContext ctx,YFS_Shipment_ContainerBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Shipment_ContainerBase aDBObject,boolean bDeleteHangoff) {
		// The statement text is built before the suppressHistory check, but nothing is executed
		// until after it.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_ContainerDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same optimistic rule as update: -1 skips the lock match.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("SHIPMENT_CONTAINER_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Shipment_ContainerDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Binding follows placeholder order: the lock id first when checked, then the key.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.shipment_Container_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Anything other than one deleted row raises YFC0010, which deleteRecursive tolerates
			// for child rows.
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
			endTimer("YFS_Shipment_ContainerDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Shipment_ContainerDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes all rows matching the builder and returns the count, which may be 0; unlike delete,
	 * no lock id is matched and no row count is required. The builder is cloned first, so the
	 * data-security extension can amend it without changing the caller's instance.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With a null or void builder no WHERE text is added, so the statement has no filter and
		// applies to every row of the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The suppressHistory check runs after the text is built but before the statement is
		// prepared.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			// Shares the timer name used by the single-row delete.
			startTimer("YFS_Shipment_ContainerDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Bind values come from the same cloned builder whose clause text was used, so
				// text and parameters stay consistent.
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
			endTimer("YFS_Shipment_ContainerDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes the rows of each child list before this row, then the row itself, passing the
     * cascade-validation setting to every child.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Shipment_ContainerBase obj) throws  YFCDBException {
		Iterator iAdditional_Attribute = obj.getAdditional_AttributeList().iterator();
		while (iAdditional_Attribute.hasNext()) {
			YFS_Additional_Attribute cobj = (YFS_Additional_Attribute) iAdditional_Attribute.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iContainerActivity = obj.getContainerActivityList().iterator();
		while (iContainerActivity.hasNext()) {
			YFS_Container_Activity cobj = (YFS_Container_Activity) iContainerActivity.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iSpecial_Service_Ref = obj.getSpecial_Service_RefList().iterator();
		while (iSpecial_Service_Ref.hasNext()) {
			YFS_Special_Service_Ref cobj = (YFS_Special_Service_Ref) iSpecial_Service_Ref.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iContainerInnerPack = obj.getContainerInnerPackList().iterator();
		while (iContainerInnerPack.hasNext()) {
			YFS_Container_Inner_Pack cobj = (YFS_Container_Inner_Pack) iContainerInnerPack.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iContainerStatusAudit = obj.getContainerStatusAuditList().iterator();
		while (iContainerStatusAudit.hasNext()) {
			YFS_Container_Status_Audit cobj = (YFS_Container_Status_Audit) iContainerStatusAudit.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     // The row itself is deleted last, after all listed children, with ctx set only
			     // when it has no context.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * Empty: a call clears nothing for this table.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-tolerant trim used by every string column in getObjectFromRS.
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
	 * Draws a key from the same getKey generator that processKeyForInsert uses for new rows.
	 */
	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		return getKey(ctx, tableName);
	}

        /**
         * Defaults to the parameterized builder form.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element)  {
          return getWhereClauseNode(ctx,element,true);
        }
}
