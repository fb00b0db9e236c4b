/*
 * Reads and writes invoice rows of the YFS_ORDER_INVOICE table for the entity layer. Rows come in
 * through the getObjectFromRS overloads, which copy each known column into the entity and mark it
 * loaded. Queries are built from an XML element, with one condition per attribute, and single rows
 * are fetched by key or by invoice number. Writes run housekeeping, defaults, the before
 * extension, the SQL with a row-count check, then the after extension. update and delete compare
 * LOCKID unless the entity's lockid is -1, and the recursive methods save or remove the order
 * header, the shipment and the invoice collections in a fixed order around this row.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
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
 * Data-access home for the YFS_ORDER_INVOICE table. It maps result-set rows onto YFS_Order_Invoice entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Order_InvoiceDBHome extends YFCEntityDBHome<YFS_Order_Invoice, YFS_Order_InvoiceBase>{

	  /**
	   * One shared home is used by all static callers; getInstance returns whatever this field
	   * holds at the time of the call.
	   */
	  protected static  YFS_Order_InvoiceDBHome _instance = new YFS_Order_InvoiceDBHome();
      /**
       * Replaces the shared home, for example with a subclass. The static registration below has
       * already run with the instance that existed at class initialization, so it is not redone.
       */
      public  static void setInstance(YFS_Order_InvoiceDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Order_InvoiceDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class load and registers the home under the table name, so lookups by
		   // table name reach this class.
		   setBaseDBHomeInstance("YFS_ORDER_INVOICE",getInstance());
       }

    /**
     * The only table type this home declares, returned as is by getSupportedTableTypes.
     */
    private final static String[] supportedTableTypes= {
    "TRANSACTION"};

    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Order_InvoiceDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Order_InvoiceDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Order_InvoiceDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Order_InvoiceDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Order_InvoiceDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Order_InvoiceDBHome.AFTER_DB_DELETE";
    /**
     * Null means no ORDER BY is added by default.
     */
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Order_InvoiceDBHome(){
		  // The column-to-attribute map, with each attribute's flag index, comes from a serialized
		  // resource next to this class. The switch in getObjectFromRS and the flag checks in
		  // update depend on those indexes.
		  loadAttributes(YFS_Order_InvoiceDBHome.class.getResourceAsStream("YFS_Order_InvoiceAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_ORDER_INVOICE";
   }

  public String getTableName() {
	  return "YFS_ORDER_INVOICE";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * The key has one column, so selectWithPK, update and delete all filter on ORDER_INVOICE_KEY
      * alone.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="OrderInvoiceKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Order_Invoice";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Order_Invoice.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "OrderInvoice";
		 }

            public String getListXMLName( ) {
                return "OrderInvoiceList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows. The counter is tested before rs.next(), so the cursor never
     * moves past the limit. With aMaxRows of 2 the loop stops on its third pass without fetching,
     * and with 0 or less nothing is read. Column names are fetched once, from the first row, and
     * reused for every later row. When add returns false, keepGoing ends the loop on the next
     * pass, after one more rs.next() call.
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
     * The forUpdate flag is not used here; the row is built exactly as in the two-argument
     * overload.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Order_Invoice)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // Entities built from a row are marked as existing records, so a later updateRecursive
		  // calls update and not insert.
		  YFS_Order_InvoiceBase retVal = (YFS_Order_InvoiceBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // When the context has an auditor, it is attached as a property-change listener before
          // any field is filled. Field loading writes directly to fields and does not go through
          // setters.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Order_Invoice)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Order_InvoiceBase retVal = (YFS_Order_InvoiceBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Order_Invoice)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the column list from the metadata on every call. Batch callers should use the
		   // overload that takes a list, as getListFromRS does.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Order_InvoiceBase retVal=(YFS_Order_InvoiceBase)o;
		// Column positions are 1-based for the ResultSet and 0-based for the name list, hence i
		// and i-1.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// Columns with no mapped attribute, such as computed or joined columns, are skipped
			// and leave no loaded flag.
			if (attr == null) {
				continue;
			}
			// The flag index decides the field. Strings are trimmed to drop padding from
			// fixed-width columns, and null stays null. Doubles and longs read as 0 when the
			// column is SQL NULL. Timestamps go through YTimestamp.newTimestamp.
			switch (attr.getFlagIndex()) {
				case 0: retVal.order_Invoice_Key = trim(rs.getString(i)); break;
				case 1: retVal.status = trim(rs.getString(i)); break;
				case 2: retVal.invoice_Type = trim(rs.getString(i)); break;
				case 3: retVal.order_Header_Key = trim(rs.getString(i)); break;
				case 4: retVal.total_Amount  = rs.getDouble(i); break;
				case 5: retVal.amount_Collected  = rs.getDouble(i); break;
				case 6: retVal.enterprise_Code = trim(rs.getString(i)); break;
				case 7: retVal.document_Type = trim(rs.getString(i)); break;
				case 8: retVal.other_Charges  = rs.getDouble(i); break;
				case 9: retVal.tax  = rs.getDouble(i); break;
				case 10: retVal.line_Subtotal  = rs.getDouble(i); break;
				case 11: retVal.total_Tax  = rs.getDouble(i); break;
				case 12: retVal.derived_From_Order_Header_Key = trim(rs.getString(i)); break;
				case 13: retVal.order_No = trim(rs.getString(i)); break;
				case 14: retVal.currency = trim(rs.getString(i)); break;
				case 15: retVal.invoice_Creation_Reason = trim(rs.getString(i)); break;
				case 16: retVal.shipment_Key = trim(rs.getString(i)); break;
				case 17: retVal.charged_Actual_Freight = trim(rs.getString(i)); break;
				case 18: retVal.actual_Freight_Charge  = rs.getDouble(i); break;
				case 19: retVal.collected_Externally = trim(rs.getString(i)); break;
				case 20: retVal.amount_Passed_To_Ar  = rs.getDouble(i); break;
				case 21: retVal.invoice_No = trim(rs.getString(i)); break;
				case 22: retVal.master_Invoice_No = trim(rs.getString(i)); break;
				case 23: retVal.shipnode_Key = trim(rs.getString(i)); break;
				case 24: retVal.shipment_No = trim(rs.getString(i)); break;
				case 25: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				case 26: retVal.action = trim(rs.getString(i)); break;
				case 27: retVal.reference_1 = trim(rs.getString(i)); break;
				case 28: retVal.charge_Transaction_Key = trim(rs.getString(i)); break;
				case 29: retVal.return_Release_Key = trim(rs.getString(i)); break;
				case 30: retVal.rollout_Version  = rs.getLong(i); break;
				case 31: retVal.lockid  = rs.getLong(i); break;
				case 32: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 33: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 34: retVal.createuserid = trim(rs.getString(i)); break;
				case 35: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 36: retVal.createprogid = trim(rs.getString(i)); break;
				case 37: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index outside 0 to 37 is skipped without setting a loaded flag.
				default: continue;
			}
			// Marks the attribute as loaded, so the entity can tell which fields came from the
			// database when only some columns were selected.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns the upper-cased, interned name of every column in result order. A null name is kept as a
 * null entry so that positions stay in line with the column indexes.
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

       public String getWhereClause(YFCElement element,String tableCode) {
		// Renders the prepared-statement form with its values written inline, for callers that
		// need plain SQL text.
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
		// Builds a query from the element in three steps. Attribute conditions are joined with
		// AND. An Intersect child element adds its own OR-joined group, and it gets a leading AND
		// only when an attribute condition came first. The advanced clause is added last. The
		// result is wrapped in parentheses only when something was added, otherwise an empty
		// builder is returned. For example, Status and InvoiceType on the element give ( STATUS
		// cond AND INVOICE_TYPE cond ).
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child that produces no condition adds nothing, so no dangling AND is
			// left behind.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		// Builds the same per-attribute conditions but joins them with OR. getWhereClausePS uses
		// it for the Intersect group.
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		// notFirst is passed through every call and returned updated, so the connector goes only
		// between conditions and never before the first. The caller uses the final value to decide
		// on a joining AND.
		boolean notFirst = false;
		// The key attribute is the only call whose last argument is true; the other attributes
		// pass false.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Invoice_Key","OrderInvoiceKey",element,andOr,"ORDER_INVOICE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status","Status",element,andOr,"STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Invoice_Type","InvoiceType",element,andOr,"INVOICE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Header_Key","OrderHeaderKey",element,andOr,"ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Amount","TotalAmount",element,andOr,"TOTAL_AMOUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Amount_Collected","AmountCollected",element,andOr,"AMOUNT_COLLECTED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Code","EnterpriseCode",element,andOr,"ENTERPRISE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Other_Charges","OtherCharges",element,andOr,"OTHER_CHARGES",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Tax","Tax",element,andOr,"TAX",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Line_Subtotal","LineSubTotal",element,andOr,"LINE_SUBTOTAL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Total_Tax","TotalTax",element,andOr,"TOTAL_TAX",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Derived_From_Order_Header_Key","DerivedFromOrderHeaderKey",element,andOr,"DERIVED_FROM_ORDER_HEADER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_No","OrderNo",element,andOr,"ORDER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Currency","Currency",element,andOr,"CURRENCY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Invoice_Creation_Reason","InvoiceCreationReason",element,andOr,"INVOICE_CREATION_REASON",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_Key","ShipmentKey",element,andOr,"SHIPMENT_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Charged_Actual_Freight","ChargedActualFreight",element,andOr,"CHARGED_ACTUAL_FREIGHT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Actual_Freight_Charge","ActualFreightCharge",element,andOr,"ACTUAL_FREIGHT_CHARGE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Collected_Externally","CollectedExternally",element,andOr,"COLLECTED_EXTERNALLY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Amount_Passed_To_Ar","AmountPassedToAr",element,andOr,"AMOUNT_PASSED_TO_AR",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Invoice_No","InvoiceNo",element,andOr,"INVOICE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Master_Invoice_No","MasterInvoiceNo",element,andOr,"MASTER_INVOICE_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipnode_Key","ShipnodeKey",element,andOr,"SHIPNODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipment_No","ShipmentNo",element,andOr,"SHIPMENT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Action","Action",element,andOr,"ACTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Reference_1","Reference1",element,andOr,"REFERENCE_1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Charge_Transaction_Key","ChargeTransactionKey",element,andOr,"CHARGE_TRANSACTION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Return_Release_Key","ReturnReleaseKey",element,andOr,"RETURN_RELEASE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Rollout_Version","RolloutVersion",element,andOr,"ROLLOUT_VERSION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// The two timestamp columns go through the date-specific builder in place of the non-date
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

	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		if(useQryBldr) {
             // Both branches label the node with table name, two spaces, then table code. Both are
             // YFS_ORDER_INVOICE here, so the alias matches the table name.
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               // Without the query builder, the where clause is carried as readable text with its
               // values inline and no bind parameters.
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // The context and plain table name are set on the node in both branches.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	// Only the main table contributes; no related-table nodes are added.
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 public YFS_Order_Invoice selectWithPK(YFCDBContext ctx,String order_Invoice_Key) throws YFCDBException {
         // The public overloads differ only in the forUpd and wait flags they pass and in the
         // column set. This one is a plain read with no lock and all columns requested through a
         // null set.
         return selectWithPK(ctx,order_Invoice_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Order_Invoice selectWithPK(YFCDBContext ctx,String order_Invoice_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,order_Invoice_Key,false,false,columns);
     }

	 public YFS_Order_Invoice selectWithPKForUpd(YFCDBContext ctx,String order_Invoice_Key) throws YFCDBException {
         // ForUpd requests a row lock and does not wait. ForUpdWait, below, sets both flags.
         return selectWithPK(ctx,order_Invoice_Key,true,false,(java.util.Set)null);
     }

	  public YFS_Order_Invoice selectWithPKForUpd(YFCDBContext ctx,String order_Invoice_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,order_Invoice_Key,true,false,columns);
     }

	 public YFS_Order_Invoice selectWithPKForUpdWait(YFCDBContext ctx,String order_Invoice_Key) throws YFCDBException {
         return selectWithPK(ctx,order_Invoice_Key,true,true,(java.util.Set)null);
     }

	  public YFS_Order_Invoice selectWithPKForUpdWait(YFCDBContext ctx,String order_Invoice_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,order_Invoice_Key,true,true,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Order_Invoice selectWithPK(YFCDBContext ctx ,String order_Invoice_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Produces " WHERE (YFS_ORDER_INVOICE.ORDER_INVOICE_KEY = ?)" with one bind value. The key
		// passes through fixKeyAttribute and is typed as String.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".ORDER_INVOICE_KEY").append(" = ?");
		arr[0]=new YFCAttrType("OrderInvoiceKey",fixKeyAttribute(order_Invoice_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               // The column set, lock flag and wait flag are passed on unchanged to the generic
               // select, whose result is cast to the entity type.
               return (YFS_Order_Invoice)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Order_InvoiceBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Order_InvoiceBase aDBObject) throws  YFCDBException {
		// Fills in a key only when the entity has none. A caller-supplied key is kept, and its
		// timestamps are filled later by setDBDates if null.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// Hands off to the entity, which is expected to reach insertNoKeyGen in this home with the
		// context set above.
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,YFS_Order_InvoiceBase aDBObject) {
		// A void key gets a new one from getKey for this table, and both timestamps are set to the
		// database date from the context. When the key is already present, the timestamps are left
		// unchanged.
		if (isVoid(aDBObject.getOrder_Invoice_Key())) {
			aDBObject.setOrder_Invoice_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Called after housekeeping in preInsert. Any string field still null becomes a single space,
	 * so the insert binds " " in place of NULL. Numeric fields are primitives and need no default.
	 * Timestamps fall back to the context's database date.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Order_InvoiceBase obj) {
		if (obj.order_Invoice_Key==null) obj.order_Invoice_Key=" ";
		if (obj.status==null) obj.status=" ";
		if (obj.invoice_Type==null) obj.invoice_Type=" ";
		if (obj.order_Header_Key==null) obj.order_Header_Key=" ";
		if (obj.enterprise_Code==null) obj.enterprise_Code=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.derived_From_Order_Header_Key==null) obj.derived_From_Order_Header_Key=" ";
		if (obj.order_No==null) obj.order_No=" ";
		if (obj.currency==null) obj.currency=" ";
		if (obj.invoice_Creation_Reason==null) obj.invoice_Creation_Reason=" ";
		if (obj.shipment_Key==null) obj.shipment_Key=" ";
		if (obj.charged_Actual_Freight==null) obj.charged_Actual_Freight=" ";
		if (obj.collected_Externally==null) obj.collected_Externally=" ";
		if (obj.invoice_No==null) obj.invoice_No=" ";
		if (obj.master_Invoice_No==null) obj.master_Invoice_No=" ";
		if (obj.shipnode_Key==null) obj.shipnode_Key=" ";
		if (obj.shipment_No==null) obj.shipment_No=" ";
		if (obj.seller_Organization_Code==null) obj.seller_Organization_Code=" ";
		if (obj.action==null) obj.action=" ";
		if (obj.reference_1==null) obj.reference_1=" ";
		if (obj.charge_Transaction_Key==null) obj.charge_Transaction_Key=" ";
		if (obj.return_Release_Key==null) obj.return_Release_Key=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YFS_Order_InvoiceBase aDBObject) throws  YFCDBException {
		// Inserts are refused with YCP0440 when suppressHistory reports true, before any field is
		// touched.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults run before the before-insert extension, so extensions see
			// the final user ids, lockid 0 and defaulted strings.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_InvoiceDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Order_InvoiceDBHome.insert");
		// The log text is built before execution. If it is still null when an SQLException occurs,
		// it is built again with the second argument true so the error carries the statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Anything other than exactly one inserted row is raised as YFC0011 with the statement
		// text attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are cleared only after a successful insert, so an entity whose insert failed keeps
		// its change flags.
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
			// Runs whether the insert succeeds or fails, so the timer is closed and the statement
			// released on every path.
			endTimer("YFS_Order_InvoiceDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// The after-insert extension runs only when the insert completed without an exception.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_InvoiceDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Order_InvoiceBase aDBObject) {
		// Builds exactly 38 values, one per column in the INSERT list and in the same order.
		// Strings pass through fixDBStringForPS. Doubles are rounded to four decimals, so
		// 12.345678 is stored as 12.3457. Longs are boxed, and timestamps use toDBTimestamp.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.order_Invoice_Key, false));
		values.add(fixDBStringForPS(aDBObject.status, false));
		values.add(fixDBStringForPS(aDBObject.invoice_Type, false));
		values.add(fixDBStringForPS(aDBObject.order_Header_Key, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Amount,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.amount_Collected,4)));
		values.add(fixDBStringForPS(aDBObject.enterprise_Code, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.other_Charges,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tax,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.line_Subtotal,4)));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Tax,4)));
		values.add(fixDBStringForPS(aDBObject.derived_From_Order_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.order_No, false));
		values.add(fixDBStringForPS(aDBObject.currency, false));
		values.add(fixDBStringForPS(aDBObject.invoice_Creation_Reason, false));
		values.add(fixDBStringForPS(aDBObject.shipment_Key, false));
		values.add(fixDBStringForPS(aDBObject.charged_Actual_Freight, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.actual_Freight_Charge,4)));
		values.add(fixDBStringForPS(aDBObject.collected_Externally, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.amount_Passed_To_Ar,4)));
		values.add(fixDBStringForPS(aDBObject.invoice_No, false));
		values.add(fixDBStringForPS(aDBObject.master_Invoice_No, false));
		values.add(fixDBStringForPS(aDBObject.shipnode_Key, false));
		values.add(fixDBStringForPS(aDBObject.shipment_No, false));
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.action, false));
		values.add(fixDBStringForPS(aDBObject.reference_1, false));
		values.add(fixDBStringForPS(aDBObject.charge_Transaction_Key, false));
		values.add(fixDBStringForPS(aDBObject.return_Release_Key, false));
		values.add(Long.valueOf(aDBObject.rollout_Version));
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
		// Renders the insert as literal SQL for logging. Strings and dates, including
		// java.sql.Timestamp as a Date subclass, are wrapped in single quotes, and other values
		// use String.valueOf. A key "K1" with status " " therefore shows as ('K1',' ',...).
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ORDER_INVOICE_KEY,STATUS,INVOICE_TYPE,ORDER_HEADER_KEY,TOTAL_AMOUNT,AMOUNT_COLLECTED,ENTERPRISE_CODE,DOCUMENT_TYPE,OTHER_CHARGES,TAX,LINE_SUBTOTAL,TOTAL_TAX,DERIVED_FROM_ORDER_HEADER_KEY,ORDER_NO,CURRENCY,INVOICE_CREATION_REASON,SHIPMENT_KEY,CHARGED_ACTUAL_FREIGHT,ACTUAL_FREIGHT_CHARGE,COLLECTED_EXTERNALLY,AMOUNT_PASSED_TO_AR,INVOICE_NO,MASTER_INVOICE_NO,SHIPNODE_KEY,SHIPMENT_NO,SELLER_ORGANIZATION_CODE,ACTION,REFERENCE_1,CHARGE_TRANSACTION_KEY,RETURN_RELEASE_KEY,ROLLOUT_VERSION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Order_InvoiceBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The column order here must match getInsertValues and the switch in getObjectFromRS; a
		// column added in one place must be added in all three.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ORDER_INVOICE_KEY,STATUS,INVOICE_TYPE,ORDER_HEADER_KEY,TOTAL_AMOUNT,AMOUNT_COLLECTED,ENTERPRISE_CODE,DOCUMENT_TYPE,OTHER_CHARGES,TAX,LINE_SUBTOTAL,TOTAL_TAX,DERIVED_FROM_ORDER_HEADER_KEY,ORDER_NO,CURRENCY,INVOICE_CREATION_REASON,SHIPMENT_KEY,CHARGED_ACTUAL_FREIGHT,ACTUAL_FREIGHT_CHARGE,COLLECTED_EXTERNALLY,AMOUNT_PASSED_TO_AR,INVOICE_NO,MASTER_INVOICE_NO,SHIPNODE_KEY,SHIPMENT_NO,SELLER_ORGANIZATION_CODE,ACTION,REFERENCE_1,CHARGE_TRANSACTION_KEY,RETURN_RELEASE_KEY,ROLLOUT_VERSION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Order_InvoiceBase aDBObject) {
		   // Timestamps are filled only where null, so a caller-set create time is kept on insert.
		   setDBDates(ctx, aDBObject);
               // Flag indexes 34 to 37 are createuserid, modifyuserid, createprogid and
               // modifyprogid. A field is kept only when the caller set it and it is non-void;
               // otherwise the context's user id or program id is used.
               if(!aDBObject.flags.get(35) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(34) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(37) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(36) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // New rows always start with lockid 0, whatever the caller set, so the first update
		   // compares against 0.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping must run before setDefaults. Otherwise a null user id would be turned into " "
     * first, and the isVoid check would then decide whether the context value replaces it.
     */
    private void preInsert(YFCDBContext ctx, YFS_Order_InvoiceBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * The batch path does the same key generation and field preparation as a single insert, but no
     * extension points are called here.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Order_InvoiceBase aDBObject = (YFS_Order_InvoiceBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// Binds the values from getInsertValues in order; a null context is passed to
		// setObjectsIntoPS.
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Order_InvoiceBase) entity));
    }

       	protected void setDBDates(YFCDBContext ctx, YFS_Order_InvoiceBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        public void updateRecursive(YFCDBContext ctx, YFS_Order_InvoiceBase obj) throws  YFCDBException {
		// updateInProgress stops re-entry. If a related object leads back to this invoice during
		// the same save, the inner call returns at once and the object is not saved twice.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// The order header and shipment are saved first, and their keys are copied in, so this
			// row is written with current foreign keys.
			if (obj.orderHeader != null) {
				obj.orderHeader.updateRecursive();
				obj.setOrder_Header_Key(obj.orderHeader.getOrder_Header_Key());
			}
			if (obj.shipment != null) {
				obj.shipment.updateRecursive();
				obj.setShipment_Key(obj.shipment.getShipment_Key());
			}
        		// A new record is inserted with this context, replacing any context it had. An
        		// existing record keeps its own context unless it has none.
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
			// Children are saved after this row, each stamped with this invoice's key, which may
			// have been generated by the insert just above.
			if(obj.InvoiceCollectionList != null)
			{
				Iterator i = obj.InvoiceCollectionList.iterator();
				while(i.hasNext()) {
					YFS_Invoice_Collection cobj = (YFS_Invoice_Collection) i.next();
					cobj.setOrder_Invoice_Key(obj.getOrder_Invoice_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// The guard is cleared even when a save throws, so the object can be saved again
			// later.
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Order_InvoiceBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Order_InvoiceBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// A null new lockid makes the update derive the next lockid from the current one.
		update(ctx,aDBObject,null);
    }

      final void update(YFCDBContext ctx,YFS_Order_InvoiceBase aDBObject,Long newLockid) throws  YFCDBException {
		// Updates are refused with YCP0441 when suppressHistory reports true.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// An unchanged entity issues no SQL and fires no extension points.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // Modify program, user and time are set through setters before the SET clause is built, so
	    // their flags are on and they are written.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_InvoiceDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic check, and the row is matched by key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lockid is computed before the SQL runs but stored on the entity only after
			// success. The entity's lockid still holds the old value when it is bound into the
			// WHERE clause.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Only changed fields are written. Flagged string fields that are null are skipped,
			// while flagged doubles and longs are always written. Each SET item starts with a
			// comma that is trimmed below.
			if(aDBObject.flags.get(1) && aDBObject.status!=null) {
				updclause.append(",STATUS = ? "); values.add(fixDBStringForPS(aDBObject.status,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.invoice_Type!=null) {
				updclause.append(",INVOICE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.invoice_Type,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.order_Header_Key!=null) {
				updclause.append(",ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.order_Header_Key,false));
			}
			if(aDBObject.flags.get(4)) {
				updclause.append(",TOTAL_AMOUNT = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Amount,4)));
			}
			if(aDBObject.flags.get(5)) {
				updclause.append(",AMOUNT_COLLECTED = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.amount_Collected,4)));
			}
			if(aDBObject.flags.get(6) && aDBObject.enterprise_Code!=null) {
				updclause.append(",ENTERPRISE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Code,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(8)) {
				updclause.append(",OTHER_CHARGES = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.other_Charges,4)));
			}
			if(aDBObject.flags.get(9)) {
				updclause.append(",TAX = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.tax,4)));
			}
			if(aDBObject.flags.get(10)) {
				updclause.append(",LINE_SUBTOTAL = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.line_Subtotal,4)));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",TOTAL_TAX = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.total_Tax,4)));
			}
			if(aDBObject.flags.get(12) && aDBObject.derived_From_Order_Header_Key!=null) {
				updclause.append(",DERIVED_FROM_ORDER_HEADER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.derived_From_Order_Header_Key,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.order_No!=null) {
				updclause.append(",ORDER_NO = ? "); values.add(fixDBStringForPS(aDBObject.order_No,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.currency!=null) {
				updclause.append(",CURRENCY = ? "); values.add(fixDBStringForPS(aDBObject.currency,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.invoice_Creation_Reason!=null) {
				updclause.append(",INVOICE_CREATION_REASON = ? "); values.add(fixDBStringForPS(aDBObject.invoice_Creation_Reason,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.shipment_Key!=null) {
				updclause.append(",SHIPMENT_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipment_Key,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.charged_Actual_Freight!=null) {
				updclause.append(",CHARGED_ACTUAL_FREIGHT = ? "); values.add(fixDBStringForPS(aDBObject.charged_Actual_Freight,false));
			}
			if(aDBObject.flags.get(18)) {
				updclause.append(",ACTUAL_FREIGHT_CHARGE = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.actual_Freight_Charge,4)));
			}
			if(aDBObject.flags.get(19) && aDBObject.collected_Externally!=null) {
				updclause.append(",COLLECTED_EXTERNALLY = ? "); values.add(fixDBStringForPS(aDBObject.collected_Externally,false));
			}
			if(aDBObject.flags.get(20)) {
				updclause.append(",AMOUNT_PASSED_TO_AR = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.amount_Passed_To_Ar,4)));
			}
			if(aDBObject.flags.get(21) && aDBObject.invoice_No!=null) {
				updclause.append(",INVOICE_NO = ? "); values.add(fixDBStringForPS(aDBObject.invoice_No,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.master_Invoice_No!=null) {
				updclause.append(",MASTER_INVOICE_NO = ? "); values.add(fixDBStringForPS(aDBObject.master_Invoice_No,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.shipnode_Key!=null) {
				updclause.append(",SHIPNODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipnode_Key,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.shipment_No!=null) {
				updclause.append(",SHIPMENT_NO = ? "); values.add(fixDBStringForPS(aDBObject.shipment_No,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Code,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.action!=null) {
				updclause.append(",ACTION = ? "); values.add(fixDBStringForPS(aDBObject.action,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.reference_1!=null) {
				updclause.append(",REFERENCE_1 = ? "); values.add(fixDBStringForPS(aDBObject.reference_1,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.charge_Transaction_Key!=null) {
				updclause.append(",CHARGE_TRANSACTION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.charge_Transaction_Key,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.return_Release_Key!=null) {
				updclause.append(",RETURN_RELEASE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.return_Release_Key,false));
			}
			if(aDBObject.flags.get(30)) {
				updclause.append(",ROLLOUT_VERSION = ? "); values.add(Long.valueOf(aDBObject.rollout_Version));
			}
			// LOCKID is always set, so the SET clause is never empty even when no other field
			// qualifies.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// Create timestamp, user and program are never part of an update; only the modify
			// columns at flag indexes 33, 35 and 37 are.
			if(aDBObject.flags.get(33) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(35) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Removes the leading comma from the first SET item, so ",STATUS = ? ,LOCKID = ? " becomes
		// "STATUS = ? ,LOCKID = ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("ORDER_INVOICE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Order_InvoiceDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Bind order follows the SQL: the SET values first, then the old lockid when checked,
			// then the key. With three SET values, the lockid is parameter 4 and the key parameter
			// 5.
			int paramIndex = values.size() + 1;
			// Listeners are told of the new lockid before the statement executes.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.order_Invoice_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key is gone or the row's LOCKID changed since it was read.
			// Either way it is raised as YFC0009 with the statement text.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Change flags are cleared and the new lockid is stored only after exactly one row was
			// updated.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Order_InvoiceDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// The after-update extension runs only after a successful update and sits inside the
			// hasChanged block.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_InvoiceDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Order_InvoiceBase) aDBObject);
	}

    public void delete(YFCDBContext ctx,YFS_Order_InvoiceBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            // The data-security extension for deletes runs here, before the three-argument delete.
            // Calling that overload directly skips this step.
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Order_InvoiceBase aDBObject,boolean bDeleteHangoff) {
		// The statement text is built before the suppressHistory check, which refuses deletes with
		// YCP0442.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_InvoiceDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// As in update, a lockid of -1 drops the LOCKID condition, and the row is matched by key
		// alone.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("ORDER_INVOICE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Order_InvoiceDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Parameters follow the SQL order: the lockid first when checked, then the key.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.order_Invoice_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Anything other than one deleted row is raised as YFC0010. deleteRecursive relies on
			// this code to tell a missing child row from other failures.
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
			endTimer("YFS_Order_InvoiceDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// The after-delete extension runs only when the delete completed without an exception.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Order_InvoiceDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// The builder is cloned so that changes made by the data-security extension do not reach
		// the caller's builder.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With a null or void builder, no WHERE is appended and the statement applies to every row
		// in the table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// The statement is built before the suppressHistory check, which uses the same YCP0442
		// code as a single delete.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Order_InvoiceDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// Returns the number of deleted rows. Unlike delete, there is no count check and no
			// before or after extension point here.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_Order_InvoiceDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    public void deleteRecursive(YFCDBContext ctx,YFS_Order_InvoiceBase obj) throws  YFCDBException {
		// Children go first, each inheriting the parent's cascade-validation setting, and the
		// invoice row itself is deleted last.
		Iterator iInvoiceCollection = obj.getInvoiceCollectionList().iterator();
		while (iInvoiceCollection.hasNext()) {
			YFS_Invoice_Collection cobj = (YFS_Invoice_Collection) iInvoiceCollection.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				// A child failing with YFC0010 is ignored and the loop moves on; any other error
				// code is rethrown and stops the delete before the parent row is touched.
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // Goes through the entity's delete, which in turn calls back into this home.
        		 obj.delete();
        }

	/**
	 * There is nothing to clear, since this home keeps no cache.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	private static String trim(String s) {
		// Null stays null and other values lose leading and trailing whitespace, including the
		// single-space default from setDefaults, which reads back as "".
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	public String getUniqueKey(YFCDBContext ctx) {
		return getKey(ctx, getTableName());
	}

	/**
	 * The caller chooses which table's key sequence to draw from, instead of always this table.
	 */
	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		return getKey(ctx, tableName);
	}

	public List<YFS_Order_Invoice> listWithInvoiceno(YFCDBContext ctx,String invoice_No,int aMaxRows) throws YFCDBException {
		// Filters on the table-qualified INVOICE_NO with the value passed through fixKeyAttribute,
		// and returns at most aMaxRows entities.
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(this, true);
		pltQryBuilder.appendString(getTableName() + ".INVOICE_NO", "=", fixKeyAttribute(invoice_No));
		return listWithWhere(ctx, pltQryBuilder, aMaxRows);
	}

	public YFS_Order_Invoice selectWithInvoice_No(YFCDBContext ctx,String invoice_No) throws YFCDBException {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(this, true);
		// Uses the same INVOICE_NO condition as listWithInvoiceno, but returns the single entity
		// that selectWithWhere yields.
		pltQryBuilder.appendString(getTableName() + ".INVOICE_NO", "=", fixKeyAttribute(invoice_No));
		return selectWithWhere(ctx, pltQryBuilder);
	}
}
