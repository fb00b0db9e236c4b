/*
 * Reads and writes rows of YFS_SCAC_EX through JDBC for YFS_SCAC_ExBase entities, using one shared
 * instance that a static block registers under the table code when the class loads. Reads pass
 * through getColumns, which normalizes column names, and then the four-argument getObjectFromRS,
 * which copies each recognized column into its field by flag index and marks that field loaded.
 * Single-entity inserts run in a fixed order: key generation, housekeeping fields and blank
 * defaults, the before hook, one prepared statement that must affect exactly one row, then the
 * after hook. Update and delete add an optimistic LOCKID condition unless the entity's lockid is
 * -1, and update writes only columns whose change flags are set. Where-clauses are built from an
 * XML element, with its attributes joined by AND and an optional Intersect child joined by OR.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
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
 * Data-access home for the YFS_SCAC_EX table. It maps result-set rows onto YFS_SCAC_Ex entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_SCAC_ExDBHome extends YFCEntityDBHome<YFS_SCAC_Ex, YFS_SCAC_ExBase>{

	  /**
	   * The one shared home. The static block below reads it through getInstance, so this field
	   * must stay declared above that block to be non-null when registration runs.
	   */
	  protected static  YFS_SCAC_ExDBHome _instance = new YFS_SCAC_ExDBHome();
      /**
       * Replaces the instance that getInstance returns. The registration made by the static block
       * at class load still holds the earlier instance.
       */
      public  static void setInstance(YFS_SCAC_ExDBHome val) {
           _instance=val;
   	    }
	  public static YFS_SCAC_ExDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class load, after _instance is set, because static initializers run in
		   // textual order.
		   setBaseDBHomeInstance("YFS_SCAC_EX",getInstance());
       }

    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Keys passed to YFCExtensionPointRegistry around each write. BEFORE hooks run before the
     * statement is prepared. AFTER hooks run only once the statement has succeeded and been
     * closed, and never when an exception is thrown.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_SCAC_ExDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_SCAC_ExDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_SCAC_ExDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_SCAC_ExDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_SCAC_ExDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_SCAC_ExDBHome.AFTER_DB_DELETE";
    /**
     * No default ordering is declared for this table.
     */
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_SCAC_ExDBHome(){
		  // Loads the serialized attribute map, stored as a classpath resource next to this class,
		  // at construction, so each instance has it before any row is read.
		  loadAttributes(YFS_SCAC_ExDBHome.class.getResourceAsStream("YFS_SCAC_ExAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_SCAC_EX";
   }

  public String getTableName() {
	  return "YFS_SCAC_EX";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     public String[] getPrimaryKeyAttrNames() {
          // Builds a new one-element array on each call, holding the XML-side key name. Its column
          // is SCAC_EX_KEY, as used in the update and delete WHERE clauses.
          String [] keyList=new String[1];
		  keyList[0]="ScacExKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "SCAC_Ex";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_SCAC_Ex.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "SCACEx";
		 }

            public String getListXMLName( ) {
                return "SCACExList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The row counter is tested before rs.next(), so once aMaxRows rows have been read
              // the cursor is not moved again. With aMaxRows 2 and five rows, the third test fails
              // and rows three to five stay unread. A false from objectlist.add stops the loop at
              // its next test.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                // Column names are taken once, from the first row's metadata, and reused for every
                // later row of the same result set.
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument overload, which builds the entity and reads the column list
     * from this row's metadata.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_SCAC_Ex)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // setNewRecord(false) marks the entity as loaded from the database, so updateRecursive
		  // later sends it to update rather than insert.
		  YFS_SCAC_ExBase retVal = (YFS_SCAC_ExBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          // When the context carries an auditor, it is registered as a property-change listener
          // before any field is filled.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_SCAC_Ex)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  // Same as the two-argument form but takes a precomputed column list. getListFromRS uses
		  // this path, so metadata is read only once per result set.
		  YFS_SCAC_ExBase retVal = (YFS_SCAC_ExBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_SCAC_Ex)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the result set's metadata on every call; the list-based overload avoids this
		   // for multi-row reads.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		// Copies each column into its field by the attribute's flag index. The same indices are
		// used by the change flags in update and by the housekeeping checks on insert.
		YFS_SCAC_ExBase retVal=(YFS_SCAC_ExBase)o;
		// JDBC columns are 1-based while colNames is 0-based, so column i is named by
		// colNames.get(i-1).
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// Columns that map to no attribute are skipped and leave no loaded flag set.
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// String columns are trimmed, so a CHAR value "ABC   " becomes "ABC", and the
				// single-space default from setDefaults reads back as an empty string. SQL NULL
				// stays null.
				case 0: retVal.sCAC_Ex_Key = trim(rs.getString(i)); break;
				case 1: retVal.carrier_Adapter_Impl_Key = trim(rs.getString(i)); break;
				case 2: retVal.account2 = trim(rs.getString(i)); break;
				case 3: retVal.auto_Open_Manifest = trim(rs.getString(i)); break;
				case 4: retVal.scac_Key = trim(rs.getString(i)); break;
				case 5: retVal.record_Key = trim(rs.getString(i)); break;
				case 6: retVal.enterprise_Key = trim(rs.getString(i)); break;
				case 7: retVal.third_Party_Organization_Key = trim(rs.getString(i)); break;
				case 8: retVal.account1 = trim(rs.getString(i)); break;
				case 9: retVal.system_Intg_For_Domestic_Reqd = trim(rs.getString(i)); break;
				case 10: retVal.system_Intg_For_Intl_Reqd = trim(rs.getString(i)); break;
				case 11: retVal.record_Type = trim(rs.getString(i)); break;
				case 12: retVal.portal_Account2 = trim(rs.getString(i)); break;
				case 13: retVal.print_Or_Save_Label = trim(rs.getString(i)); break;
				case 14: retVal.ship_To_Hold = trim(rs.getString(i)); break;
				case 15: retVal.is_TPB_Req_Out_Ship = trim(rs.getString(i)); break;
				case 16: retVal.carrier_To_Customer_Ref = trim(rs.getString(i)); break;
				case 17: retVal.is_TPB_Req_Ret_Ship = trim(rs.getString(i)); break;
				case 18: retVal.email_Return_Label = trim(rs.getString(i)); break;
				// Under JDBC, getLong returns 0 for SQL NULL, so a null LOCKID reads as 0.
				case 19: retVal.lockid  = rs.getLong(i); break;
				case 20: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 21: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 22: retVal.createuserid = trim(rs.getString(i)); break;
				case 23: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 24: retVal.createprogid = trim(rs.getString(i)); break;
				case 25: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index with no case here skips the loaded-flag step below.
				default: continue;
			}
			// Marks as loaded only the fields actually filled from this row.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		// Builds a 0-based list of the result set's column names, one entry per 1-based column.
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Upper-casing makes lookups independent of how the driver cases names, so
			// "scac_ex_key" becomes "SCAC_EX_KEY". intern gives one shared String per name. Null
			// names stay null so list positions still match column numbers.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       public String getWhereClause(YFCElement element,String tableCode) {
		// Returns the readable text of the parameterized clause, produced by
		// getReadableWhereClause(true).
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
     * Attribute conditions are joined by AND. notFirst records whether any condition was added, so
     * an AND goes before the Intersect group only when something precedes it.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // The Intersect child's attributes form one OR-joined, parenthesized group. For
             // example, ScacKey on the element plus RecordKey and RecordType on Intersect gives
             // the shape (ScacKey condition AND (RecordKey condition OR RecordType condition)).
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
		// Advanced conditions are added after the attribute and Intersect parts, into the same
		// builder.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // The result is wrapped in parentheses only if something was added. An element with no
		  // usable attributes yields an empty builder, not "()".
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// Runs the same attribute scan as getWhereClausePS but joins the conditions with OR, and
		// adds no Intersect or advanced part.
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		// notFirst is passed through each call in turn, so every helper knows whether a joiner
		// must come before its condition. The returned value is true once any condition has been
		// added.
		boolean notFirst = false;
		// Only the key column passes true as the final argument; every other column passes false.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"SCAC_Ex_Key","ScacExKey",element,andOr,"SCAC_EX_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_Adapter_Impl_Key","CarrierAdapterImplKey",element,andOr,"CARRIER_ADAPTER_IMPL_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Account2","Account2",element,andOr,"ACCOUNT2",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Auto_Open_Manifest","AutoOpenManifest",element,andOr,"AUTO_OPEN_MANIFEST",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac_Key","ScacKey",element,andOr,"SCAC_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Record_Key","RecordKey",element,andOr,"RECORD_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Key","EnterpriseKey",element,andOr,"ENTERPRISE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Third_Party_Organization_Key","ThirdPartyOrganizationKey",element,andOr,"THIRD_PARTY_ORGANIZATION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Account1","Account1",element,andOr,"ACCOUNT1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"System_Intg_For_Domestic_Reqd","SystemIntgForDomesticReqd",element,andOr,"SYSTEM_INTG_FOR_DOMESTIC_REQD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"System_Intg_For_Intl_Reqd","SystemIntgForIntlReqd",element,andOr,"SYSTEM_INTG_FOR_INTL_REQD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Record_Type","RecordType",element,andOr,"RECORD_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Portal_Account2","PortalAccount2",element,andOr,"PORTAL_ACCOUNT2",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Print_Or_Save_Label","PrintOrSaveLabel",element,andOr,"PRINT_OR_SAVE_LABEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Ship_To_Hold","ShipToHold",element,andOr,"SHIP_TO_HOLD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_TPB_Req_Out_Ship","IsTPBReqOutShip",element,andOr,"IS_TPB_REQ_OUT_SHIP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Carrier_To_Customer_Ref","CarrierToCustomerRef",element,andOr,"CARRIER_TO_CUSTOMER_REF",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_TPB_Req_Ret_Ship","IsTPBReqRetShip",element,andOr,"IS_TPB_REQ_RET_SHIP",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Email_Return_Label","EmailReturnLabel",element,andOr,"EMAIL_RETURN_LABEL",false,"null",false,notFirst,false,null,false,false);
		// Lockid is filtered as a long, not as a string.
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// Createts and Modifyts use the date variant instead of the non-date one.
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
		// When useQryBldr is true, the node holds a parameterized builder; otherwise it holds the
		// readable where text.
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // The node name is the table name followed by the table code, both YFS_SCAC_EX here.
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 // Context and table name are set on the node in both branches.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_SCAC_ExBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_SCAC_ExBase aDBObject) throws  YFCDBException {
		// Key generation runs before the context check; insertNoKeyGen on the entity then performs
		// the write.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,YFS_SCAC_ExBase aDBObject) {
		// A key and both timestamps are set only when the key is void. With a caller-supplied key,
		// the timestamps are filled later by setDBDates or setDefaults during preInsert.
		if (isVoid(aDBObject.getSCAC_Ex_Key())) {
			aDBObject.setSCAC_Ex_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	protected void setDefaults(YFCDBContext ctx, YFS_SCAC_ExBase obj) {
		// Replaces each null string with a single space, so a missing value is never inserted as
		// null. Timestamps fall back to the database date. lockid is a primitive and needs no
		// default.
		if (obj.sCAC_Ex_Key==null) obj.sCAC_Ex_Key=" ";
		if (obj.carrier_Adapter_Impl_Key==null) obj.carrier_Adapter_Impl_Key=" ";
		if (obj.account2==null) obj.account2=" ";
		if (obj.auto_Open_Manifest==null) obj.auto_Open_Manifest=" ";
		if (obj.scac_Key==null) obj.scac_Key=" ";
		if (obj.record_Key==null) obj.record_Key=" ";
		if (obj.enterprise_Key==null) obj.enterprise_Key=" ";
		if (obj.third_Party_Organization_Key==null) obj.third_Party_Organization_Key=" ";
		if (obj.account1==null) obj.account1=" ";
		if (obj.system_Intg_For_Domestic_Reqd==null) obj.system_Intg_For_Domestic_Reqd=" ";
		if (obj.system_Intg_For_Intl_Reqd==null) obj.system_Intg_For_Intl_Reqd=" ";
		if (obj.record_Type==null) obj.record_Type=" ";
		if (obj.portal_Account2==null) obj.portal_Account2=" ";
		if (obj.print_Or_Save_Label==null) obj.print_Or_Save_Label=" ";
		if (obj.ship_To_Hold==null) obj.ship_To_Hold=" ";
		if (obj.is_TPB_Req_Out_Ship==null) obj.is_TPB_Req_Out_Ship=" ";
		if (obj.carrier_To_Customer_Ref==null) obj.carrier_To_Customer_Ref=" ";
		if (obj.is_TPB_Req_Ret_Ship==null) obj.is_TPB_Req_Ret_Ship=" ";
		if (obj.email_Return_Label==null) obj.email_Return_Label=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YFS_SCAC_ExBase aDBObject) throws  YFCDBException {
		// suppressHistory is checked first. When it returns true, the insert stops with YCP0440
		// before any field is touched.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults run before the BEFORE_DB_INSERT hook, so extensions see
			// filled audit fields and blanks rather than nulls.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_SCAC_ExDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_SCAC_ExDBHome.insert");
		// The log text is built before execution. If that yields null, the catch block builds it
		// again with the true flag, so the thrown exception still carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any result other than exactly one affected row is raised as YFC0011, with the statement
		// text attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Change flags are cleared only after a successful execute, so a failed insert keeps them.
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
			// The timer is ended and the statement closed on success and failure alike.
			endTimer("YFS_SCAC_ExDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_SCAC_ExDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_SCAC_ExBase aDBObject) {
		// Returns 26 values: 19 strings, lockid, two timestamps and four audit strings. These
		// match the 26 placeholders of the insert statement one for one.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.sCAC_Ex_Key, false));
		values.add(fixDBStringForPS(aDBObject.carrier_Adapter_Impl_Key, false));
		values.add(fixDBStringForPS(aDBObject.account2, false));
		values.add(fixDBStringForPS(aDBObject.auto_Open_Manifest, false));
		values.add(fixDBStringForPS(aDBObject.scac_Key, false));
		values.add(fixDBStringForPS(aDBObject.record_Key, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Key, false));
		values.add(fixDBStringForPS(aDBObject.third_Party_Organization_Key, false));
		values.add(fixDBStringForPS(aDBObject.account1, false));
		values.add(fixDBStringForPS(aDBObject.system_Intg_For_Domestic_Reqd, false));
		values.add(fixDBStringForPS(aDBObject.system_Intg_For_Intl_Reqd, false));
		values.add(fixDBStringForPS(aDBObject.record_Type, false));
		values.add(fixDBStringForPS(aDBObject.portal_Account2, false));
		values.add(fixDBStringForPS(aDBObject.print_Or_Save_Label, false));
		values.add(fixDBStringForPS(aDBObject.ship_To_Hold, false));
		values.add(fixDBStringForPS(aDBObject.is_TPB_Req_Out_Ship, false));
		values.add(fixDBStringForPS(aDBObject.carrier_To_Customer_Ref, false));
		values.add(fixDBStringForPS(aDBObject.is_TPB_Req_Ret_Ship, false));
		values.add(fixDBStringForPS(aDBObject.email_Return_Label, false));
		// lockid is boxed so setObjectsIntoPS can bind it as an object.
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
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(SCAC_EX_KEY,CARRIER_ADAPTER_IMPL_KEY,ACCOUNT2,AUTO_OPEN_MANIFEST,SCAC_KEY,RECORD_KEY,ENTERPRISE_KEY,THIRD_PARTY_ORGANIZATION_KEY,ACCOUNT1,SYSTEM_INTG_FOR_DOMESTIC_REQD,SYSTEM_INTG_FOR_INTL_REQD,RECORD_TYPE,PORTAL_ACCOUNT2,PRINT_OR_SAVE_LABEL,SHIP_TO_HOLD,IS_TPB_REQ_OUT_SHIP,CARRIER_TO_CUSTOMER_REF,IS_TPB_REQ_RET_SHIP,EMAIL_RETURN_LABEL,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_SCAC_ExBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates, which include timestamps, are wrapped in single quotes; other
			// values are written bare. For example, key "K1" appears as 'K1' and lockid 0 as 0.
			// This text is for logging only; the real insert binds its values.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The column order here must match getInsertValues, which binds values by position.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(SCAC_EX_KEY,CARRIER_ADAPTER_IMPL_KEY,ACCOUNT2,AUTO_OPEN_MANIFEST,SCAC_KEY,RECORD_KEY,ENTERPRISE_KEY,THIRD_PARTY_ORGANIZATION_KEY,ACCOUNT1,SYSTEM_INTG_FOR_DOMESTIC_REQD,SYSTEM_INTG_FOR_INTL_REQD,RECORD_TYPE,PORTAL_ACCOUNT2,PRINT_OR_SAVE_LABEL,SHIP_TO_HOLD,IS_TPB_REQ_OUT_SHIP,CARRIER_TO_CUSTOMER_REF,IS_TPB_REQ_RET_SHIP,EMAIL_RETURN_LABEL,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_SCAC_ExBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flag indices 22 to 25 are createuserid, modifyuserid, createprogid and
               // modifyprogid, as numbered in getObjectFromRS. A caller's value is kept only when
               // its flag is set and it is not void; otherwise the context's user or program ID is
               // used.
               if(!aDBObject.flags.get(23) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(22) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(25) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(24) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // New rows always start at lockid 0, whatever the caller set.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_SCAC_ExBase aDBObject) {
		// Order matters: context IDs are set before setDefaults, so the single-space fallback
		// applies only when the context supplies null.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_SCAC_ExBase aDBObject = (YFS_SCAC_ExBase) entity;
		// The batch path gets the same key generation and pre-insert steps as a single insert, but
		// sets no context and invokes no extension point here.
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// No context is passed when binding insert values.
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_SCAC_ExBase) entity));
    }

       	protected void setDBDates(YFCDBContext ctx, YFS_SCAC_ExBase obj) {
		// Only null timestamps are filled; a createts or modifyts set by the caller is kept.
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        public void updateRecursive(YFCDBContext ctx, YFS_SCAC_ExBase obj) throws  YFCDBException {
		// Guards against re-entry for the same object, for example if insert or update leads back
		// here. The flag is cleared in finally, even when the write throws.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
        		// New records are inserted with this context always set. Existing records are
        		// updated and keep any context they already have.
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
		 update(ctx,(YFS_SCAC_ExBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_SCAC_ExBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// Passing a null lockid makes the final overload take the next value from getNextLockId.
		update(ctx,aDBObject,null);
    }

      final void update(YFCDBContext ctx,YFS_SCAC_ExBase aDBObject,Long newLockid) throws  YFCDBException {
		// When suppressHistory returns true, YCP0441 is thrown before any change check.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// A null entity, or one with no changes, skips the SQL and both update extension points
		// entirely.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify audit fields are overwritten from the context on each real update, before the
	    // BEFORE hooks run.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_SCAC_ExDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic LOCKID condition in the WHERE clause.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// When newLockid is given, it replaces the computed next lock ID.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A column is written only if its change flag is set and its value is not null.
			// SCAC_EX_KEY and the create fields are never part of the SET list.
			if(aDBObject.flags.get(1) && aDBObject.carrier_Adapter_Impl_Key!=null) {
				updclause.append(",CARRIER_ADAPTER_IMPL_KEY = ? "); values.add(fixDBStringForPS(aDBObject.carrier_Adapter_Impl_Key,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.account2!=null) {
				updclause.append(",ACCOUNT2 = ? "); values.add(fixDBStringForPS(aDBObject.account2,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.auto_Open_Manifest!=null) {
				updclause.append(",AUTO_OPEN_MANIFEST = ? "); values.add(fixDBStringForPS(aDBObject.auto_Open_Manifest,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.scac_Key!=null) {
				updclause.append(",SCAC_KEY = ? "); values.add(fixDBStringForPS(aDBObject.scac_Key,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.record_Key!=null) {
				updclause.append(",RECORD_KEY = ? "); values.add(fixDBStringForPS(aDBObject.record_Key,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.enterprise_Key!=null) {
				updclause.append(",ENTERPRISE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Key,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.third_Party_Organization_Key!=null) {
				updclause.append(",THIRD_PARTY_ORGANIZATION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.third_Party_Organization_Key,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.account1!=null) {
				updclause.append(",ACCOUNT1 = ? "); values.add(fixDBStringForPS(aDBObject.account1,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.system_Intg_For_Domestic_Reqd!=null) {
				updclause.append(",SYSTEM_INTG_FOR_DOMESTIC_REQD = ? "); values.add(fixDBStringForPS(aDBObject.system_Intg_For_Domestic_Reqd,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.system_Intg_For_Intl_Reqd!=null) {
				updclause.append(",SYSTEM_INTG_FOR_INTL_REQD = ? "); values.add(fixDBStringForPS(aDBObject.system_Intg_For_Intl_Reqd,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.record_Type!=null) {
				updclause.append(",RECORD_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.record_Type,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.portal_Account2!=null) {
				updclause.append(",PORTAL_ACCOUNT2 = ? "); values.add(fixDBStringForPS(aDBObject.portal_Account2,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.print_Or_Save_Label!=null) {
				updclause.append(",PRINT_OR_SAVE_LABEL = ? "); values.add(fixDBStringForPS(aDBObject.print_Or_Save_Label,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.ship_To_Hold!=null) {
				updclause.append(",SHIP_TO_HOLD = ? "); values.add(fixDBStringForPS(aDBObject.ship_To_Hold,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.is_TPB_Req_Out_Ship!=null) {
				updclause.append(",IS_TPB_REQ_OUT_SHIP = ? "); values.add(fixDBStringForPS(aDBObject.is_TPB_Req_Out_Ship,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.carrier_To_Customer_Ref!=null) {
				updclause.append(",CARRIER_TO_CUSTOMER_REF = ? "); values.add(fixDBStringForPS(aDBObject.carrier_To_Customer_Ref,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.is_TPB_Req_Ret_Ship!=null) {
				updclause.append(",IS_TPB_REQ_RET_SHIP = ? "); values.add(fixDBStringForPS(aDBObject.is_TPB_Req_Ret_Ship,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.email_Return_Label!=null) {
				updclause.append(",EMAIL_RETURN_LABEL = ? "); values.add(fixDBStringForPS(aDBObject.email_Return_Label,false));
			}
			// LOCKID is always in the SET list, so the clause is never empty and always starts
			// with a comma for deleteCharAt(0) to drop.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(21) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(23) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Take lockid 3 with only account1 and the three modify fields flagged. The result is
		// "update ... YFS_SCAC_EX  set ACCOUNT1 = ? ,LOCKID = ? ,MODIFYTS = ? ,MODIFYUSERID = ?
		// ,MODIFYPROGID = ?  WHERE  LOCKID = ?  AND SCAC_EX_KEY= ?". It binds the new lock in SET
		// and 3 in WHERE.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("SCAC_EX_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_SCAC_ExDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// WHERE parameters follow the SET values: first the old lockid, then the key.
			int paramIndex = values.size() + 1;
			// fireLockIdChange receives the new lock before execution. The lockid field keeps the
			// old value until success, so the WHERE matches the stored row.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.sCAC_Ex_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows, as when the stored LOCKID no longer matches, or more than one row, raise
			// YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// The new lock ID is stored only after success, so a retry after a failure still
			// carries the old one.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_SCAC_ExDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Runs only after a successful update that threw no exception.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_SCAC_ExDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_SCAC_ExBase) aDBObject);
	}

    public void delete(YFCDBContext ctx,YFS_SCAC_ExBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				// Data security runs here, before the hooks in the three-argument delete.
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_SCAC_ExBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// Checked before any extension runs; YCP0442 is thrown with no statement prepared.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_SCAC_ExDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Follows the same lock rule as update: -1 drops the LOCKID condition, and any other value
		// matches the row on both lockid and key.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("SCAC_EX_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_SCAC_ExDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Parameters are bound in clause order: lockid first when checked, then the key.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.sCAC_Ex_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Any result other than exactly one deleted row raises YFC0010.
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
			endTimer("YFS_SCAC_ExDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_SCAC_ExDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// Later steps use the builder returned by clone(); a null builder stays null.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With a void builder no WHERE text is appended, so the statement covers every row of the
		// table.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// Here the statement text is built before the suppressHistory check, which throws the same
		// YCP0442 as delete.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_SCAC_ExDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// Returns the affected row count as it is, with no one-row check; no DB extension
			// point is invoked on this path.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_SCAC_ExDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    public void deleteRecursive(YFCDBContext ctx,YFS_SCAC_ExBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 // Sets the context only if it is missing, then defers to the entity's own delete.
        		 obj.delete();
        }

	/**
	 * This home holds no cache, so there is nothing to clear.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	private static String trim(String s) {
		// Null-tolerant trim, applied to every string column read from a row.
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
