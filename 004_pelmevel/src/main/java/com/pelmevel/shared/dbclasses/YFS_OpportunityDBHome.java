/*
 * Maps YFS_OPPORTUNITY rows onto opportunity entities and writes those entities back with
 * hand-built SQL. Reads go through getColumns and getObjectFromRS: column names are matched to
 * attributes, and each attribute's flag index picks the field to fill and the loaded flag to set.
 * The same indices 0 to 27 drive the change flags that update checks, so the per-column order must
 * match across reading, insert values and the SET clause. Writes follow a fixed order:
 * history-suppression check, housekeeping fields, before-extension, one prepared statement
 * expected to touch exactly one row, then after-extension. updateRecursive and deleteRecursive
 * also walk the linked parent entities and the note lists.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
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
 * Data-access home for the YFS_OPPORTUNITY table. It maps result-set rows onto YFS_Opportunity entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_OpportunityDBHome extends YFCEntityDBHome<YFS_Opportunity, YFS_OpportunityBase>{

	  /**
	   * Shared home returned by getInstance; setInstance can replace it, and that changes what
	   * later getInstance calls return.
	   */
	  protected static  YFS_OpportunityDBHome _instance = new YFS_OpportunityDBHome();
      public  static void setInstance(YFS_OpportunityDBHome val) {
           _instance=val;
   	    }
	  public static YFS_OpportunityDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Field initializers run before this static block in textual order, so getInstance() is
		   // already non-null here. A later setInstance does not repeat this registration.
		   setBaseDBHomeInstance("YFS_OPPORTUNITY",getInstance());
       }

    private final static String[] supportedTableTypes= {
    "MASTER"};

    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_OpportunityDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_OpportunityDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_OpportunityDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_OpportunityDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_OpportunityDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_OpportunityDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_OpportunityDBHome(){
		  // Reads attribute metadata from a resource stored beside this class. Because this runs
		  // in the constructor, it happens once for each home instance, including the one created
		  // for _instance.
		  loadAttributes(YFS_OpportunityDBHome.class.getResourceAsStream("YFS_OpportunityAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_OPPORTUNITY";
   }

  public String getTableName() {
	  return "YFS_OPPORTUNITY";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * A new array is built on every call, so a caller may change it without affecting later
      * calls.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="OpportunityKey";
		  return keyList;
     }

	protected String[][] getAlternateKeyColumns() {
		// One alternate key made of two columns: enterprise code together with opportunity ID.
		return new String[][] { { "ENTERPRISE_CODE", "OPPORTUNITY_ID" } };
	}

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Opportunity";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Opportunity.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Opportunity";
		 }

            public String getListXMLName( ) {
                return "OpportunityList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows. Because of short-circuit order, the row count is tested before
     * rs.next() is called. With aMaxRows=2 the tests are 0<2, 1<2, then 2<2 fails, so a third row
     * is never fetched.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names are taken from the metadata once, on the first row, and reused for
			  // the remaining rows. An empty result set never reads the metadata.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // keepGoing is the result of List.add, so a list that refuses an element ends the loop
		  // after the current row.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * The forUpdate argument is not used. This delegates to the two-argument overload and so reads
     * the metadata for this row.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Opportunity)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  // The entity is marked as not new so that a later save through updateRecursive goes to
		  // update rather than insert. The auditor, if there is one, is attached before the fields
		  // are filled in.
		  YFS_OpportunityBase retVal = (YFS_OpportunityBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Opportunity)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  // Same as the overload above, but uses the caller's column list so the metadata is not
		  // read again for each row in a list.
		  YFS_OpportunityBase retVal = (YFS_OpportunityBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Opportunity)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the metadata on every call. List reads use the overload that takes column names
		   // instead.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_OpportunityBase retVal=(YFS_OpportunityBase)o;
		// JDBC columns are numbered from 1 and the name list from 0, hence i-1. A column with no
		// matching attribute is skipped and sets no flag.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// The attribute's flag index chooses the field. An index outside 0 to 27 reaches the
			// default branch, which skips the loadedFlags update.
			switch (attr.getFlagIndex()) {
				// String columns are trimmed to drop padding, and SQL NULL stays null. For example
				// "ABC  " becomes "ABC", and the single space written by setDefaults reads back as
				// "".
				case 0: retVal.opportunity_Key = trim(rs.getString(i)); break;
				case 1: retVal.enterprise_Code = trim(rs.getString(i)); break;
				case 2: retVal.pipeline_Key = trim(rs.getString(i)); break;
				case 3: retVal.status = trim(rs.getString(i)); break;
				case 4: retVal.document_Type = trim(rs.getString(i)); break;
				case 5: retVal.opportunity_ID = trim(rs.getString(i)); break;
				case 6: retVal.customer_Contact_ID = trim(rs.getString(i)); break;
				case 7: retVal.buyer_Organization_Code = trim(rs.getString(i)); break;
				case 8: retVal.bill_To_ID = trim(rs.getString(i)); break;
				case 9: retVal.owner_User_ID = trim(rs.getString(i)); break;
				case 10: retVal.co_Owner_User_ID = trim(rs.getString(i)); break;
				case 11: retVal.primary_Quote_Key = trim(rs.getString(i)); break;
				case 12: retVal.team_Code = trim(rs.getString(i)); break;
				case 13: retVal.buyer_Contact_Address_Key = trim(rs.getString(i)); break;
				case 14: retVal.opportunity_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 15: retVal.buyer_Organization_Key = trim(rs.getString(i)); break;
				case 16: retVal.document_Params_Key = trim(rs.getString(i)); break;
				case 17: retVal.owner_User_Key = trim(rs.getString(i)); break;
				case 18: retVal.co_Owner_User_Key = trim(rs.getString(i)); break;
				case 19: retVal.opportunity_Restriction_Key = trim(rs.getString(i)); break;
				case 20: retVal.customAttributes = trim(rs.getString(i)); break;
				// Under JDBC, getLong returns 0 for SQL NULL.
				case 21: retVal.lockid  = rs.getLong(i); break;
				case 22: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 23: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 24: retVal.createuserid = trim(rs.getString(i)); break;
				case 25: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 26: retVal.createprogid = trim(rs.getString(i)); break;
				case 27: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Only columns present in the result set are marked loaded. A select limited to
			// certain columns leaves the other flags clear.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Column names are upper-cased and interned so they can be looked up in a uniform case. A null
 * name is stored as null rather than dropped, which keeps list position i-1 aligned with JDBC
 * column i.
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
		// Renders the prepared-statement form of the where clause as text.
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
     * Builds the where clause from the element's attributes. First the column conditions, joined
     * by AND. Then, if there is an Intersect child, its OR-joined group. Then any advanced clause.
     * The whole clause is wrapped in parentheses only if something was added, otherwise an empty
     * builder is returned. For example, EnterpriseCode and Status plus an Intersect holding two
     * Status values gives a clause shaped like (ENTERPRISE AND STATUS AND (STATUS OR STATUS)).
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// The intersect group is appended only when it produced at least one condition, so an
			// empty Intersect element adds nothing.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// notFirst tells whether a condition already precedes this one. Without the check
				// the clause could begin with a bare AND.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// A second builder carries the parentheses, so that the OR-joined intersect and the
		// advanced clause stay grouped as one unit when callers combine this clause with others.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Joins every matching column condition with OR. Unlike getWhereClausePS, it ignores Intersect
	 * children and advanced clauses.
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
	 * One call per column, in the same order as the flag indices 0 to 27. The notFirst result of
	 * each call is passed to the next, so only the first condition added goes without the andOr
	 * joiner. Returns whether any condition was added.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Only the primary-key column passes true as the last argument.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Opportunity_Key","OpportunityKey",element,andOr,"OPPORTUNITY_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Enterprise_Code","EnterpriseCode",element,andOr,"ENTERPRISE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pipeline_Key","PipelineKey",element,andOr,"PIPELINE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status","Status",element,andOr,"STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Opportunity_ID","OpportunityID",element,andOr,"OPPORTUNITY_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Contact_ID","CustomerContactID",element,andOr,"CUSTOMER_CONTACT_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Organization_Code","BuyerOrganizationCode",element,andOr,"BUYER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Bill_To_ID","BillToID",element,andOr,"BILL_TO_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Owner_User_ID","OwnerUserID",element,andOr,"OWNER_USER_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Co_Owner_User_ID","CoOwnerUserID",element,andOr,"CO_OWNER_USER_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Primary_Quote_Key","PrimaryQuoteKey",element,andOr,"PRIMARY_QUOTE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Team_Code","TeamCode",element,andOr,"TEAM_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Contact_Address_Key","BuyerContactAddressKey",element,andOr,"BUYER_CONTACT_ADDRESS_KEY",false,"null",false,notFirst,false,null,false,false);
		// Timestamp columns go through the date helper instead of the non-date one.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"OpportunityDate",element,andOr,"OPPORTUNITY_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Organization_Key","BuyerOrganizationKey",element,andOr,"BUYER_ORGANIZATION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Params_Key","DocumentParamsKey",element,andOr,"DOCUMENT_PARAMS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Owner_User_Key","OwnerUserKey",element,andOr,"OWNER_USER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Co_Owner_User_Key","CoOwnerUserKey",element,andOr,"CO_OWNER_USER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Opportunity_Restriction_Key","OpportunityRestrictionKey",element,andOr,"OPPORTUNITY_RESTRICTION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"CustomAttributes","CustomAttributes",element,andOr,"CUSTOMATTRIBUTES",false,"null",false,notFirst,false,null,false,false);
		// LOCKID is the one column filtered with type "long".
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
	   * Builds the query node for this table. useQryBldr chooses a builder with bound parameters
	   * or a plain text where clause. The node label is the table name, two spaces, then the table
	   * code, which for this table is "YFS_OPPORTUNITY  YFS_OPPORTUNITY".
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
        	// The table has no joined tables, so the node for the main table is the whole result.
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 public YFS_Opportunity selectWithPK(YFCDBContext ctx,String opportunity_Key) throws YFCDBException {
         // In the public overloads, wait is always false. forUpd is false for selectWithPK and
         // true for selectWithPKForUpd, and columns is null unless the caller passes a set.
         return selectWithPK(ctx,opportunity_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Opportunity selectWithPK(YFCDBContext ctx,String opportunity_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,opportunity_Key,false,false,columns);
     }

	 public YFS_Opportunity selectWithPKForUpd(YFCDBContext ctx,String opportunity_Key) throws YFCDBException {
         return selectWithPK(ctx,opportunity_Key,true,false,(java.util.Set)null);
     }

	  public YFS_Opportunity selectWithPKForUpd(YFCDBContext ctx,String opportunity_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,opportunity_Key,true,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Opportunity selectWithPK(YFCDBContext ctx ,String opportunity_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		// Produces " WHERE (YFS_OPPORTUNITY.OPPORTUNITY_KEY = ?)" with the key bound as the single
		// String parameter in arr[0].
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".OPPORTUNITY_KEY").append(" = ?");
		arr[0]=new YFCAttrType("OpportunityKey",fixKeyAttribute(opportunity_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Opportunity)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 // The cast throws ClassCastException if given any other entity type.
		 insert(ctx,(YFS_OpportunityBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_OpportunityBase aDBObject) throws  YFCDBException {
		// A key is generated here only when none is set; the entity's own insertNoKeyGen then
		// performs the write.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only a record with a void key gets a generated key and both timestamps from the database
	 * date. If the caller supplied a key, its timestamps are kept, and any that are null are
	 * filled later by setDBDates.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_OpportunityBase aDBObject) {
		if (isVoid(aDBObject.getOpportunity_Key())) {
			aDBObject.setOpportunity_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Any string column still null becomes a single space before insert. opportunity_Date and
	 * lockid are not touched here. The two timestamps default to the database date.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_OpportunityBase obj) {
		if (obj.opportunity_Key==null) obj.opportunity_Key=" ";
		if (obj.enterprise_Code==null) obj.enterprise_Code=" ";
		if (obj.pipeline_Key==null) obj.pipeline_Key=" ";
		if (obj.status==null) obj.status=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.opportunity_ID==null) obj.opportunity_ID=" ";
		if (obj.customer_Contact_ID==null) obj.customer_Contact_ID=" ";
		if (obj.buyer_Organization_Code==null) obj.buyer_Organization_Code=" ";
		if (obj.bill_To_ID==null) obj.bill_To_ID=" ";
		if (obj.owner_User_ID==null) obj.owner_User_ID=" ";
		if (obj.co_Owner_User_ID==null) obj.co_Owner_User_ID=" ";
		if (obj.primary_Quote_Key==null) obj.primary_Quote_Key=" ";
		if (obj.team_Code==null) obj.team_Code=" ";
		if (obj.buyer_Contact_Address_Key==null) obj.buyer_Contact_Address_Key=" ";
		if (obj.buyer_Organization_Key==null) obj.buyer_Organization_Key=" ";
		if (obj.document_Params_Key==null) obj.document_Params_Key=" ";
		if (obj.owner_User_Key==null) obj.owner_User_Key=" ";
		if (obj.co_Owner_User_Key==null) obj.co_Owner_User_Key=" ";
		if (obj.opportunity_Restriction_Key==null) obj.opportunity_Restriction_Key=" ";
		if (obj.customAttributes==null) obj.customAttributes=" ";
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
	 * Write order: reject if history is suppressed, fill housekeeping fields and defaults, run the
	 * before-insert extensions, then execute. Because the after-insert extensions run outside the
	 * try block, they run only when the insert succeeds.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_OpportunityBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_OpportunityDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_OpportunityDBHome.insert");
		// The log text is built before execution. If it is null when a failure occurs, it is built
		// again with true, so the exception always carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Exactly one row must be inserted, otherwise YFC0011 is thrown with the statement text
		// attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Clearing the change flags after the insert means a later update on the same object
		// writes nothing until a field changes again.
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
			endTimer("YFS_OpportunityDBHome.insert",insertStmt);
			// The statement is closed and the timer stopped on both success and failure.
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_OpportunityDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_OpportunityBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.opportunity_Key, false));
		values.add(fixDBStringForPS(aDBObject.enterprise_Code, false));
		values.add(fixDBStringForPS(aDBObject.pipeline_Key, false));
		values.add(fixDBStringForPS(aDBObject.status, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		values.add(fixDBStringForPS(aDBObject.opportunity_ID, false));
		values.add(fixDBStringForPS(aDBObject.customer_Contact_ID, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.bill_To_ID, false));
		values.add(fixDBStringForPS(aDBObject.owner_User_ID, false));
		values.add(fixDBStringForPS(aDBObject.co_Owner_User_ID, false));
		values.add(fixDBStringForPS(aDBObject.primary_Quote_Key, false));
		values.add(fixDBStringForPS(aDBObject.team_Code, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Contact_Address_Key, false));
		values.add(toDBTimestamp(aDBObject.opportunity_Date));
		values.add(fixDBStringForPS(aDBObject.buyer_Organization_Key, false));
		values.add(fixDBStringForPS(aDBObject.document_Params_Key, false));
		values.add(fixDBStringForPS(aDBObject.owner_User_Key, false));
		values.add(fixDBStringForPS(aDBObject.co_Owner_User_Key, false));
		values.add(fixDBStringForPS(aDBObject.opportunity_Restriction_Key, false));
		values.add(fixDBStringForPS(aDBObject.customAttributes, false));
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
		// The readable log form puts the values inline. String and java.util.Date values,
		// including java.sql.Timestamp, are quoted; the Long lockid is not. For example (
		// 'K1','ENT',...,0,'...' ).
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(OPPORTUNITY_KEY,ENTERPRISE_CODE,PIPELINE_KEY,STATUS,DOCUMENT_TYPE,OPPORTUNITY_ID,CUSTOMER_CONTACT_ID,BUYER_ORGANIZATION_CODE,BILL_TO_ID,OWNER_USER_ID,CO_OWNER_USER_ID,PRIMARY_QUOTE_KEY,TEAM_CODE,BUYER_CONTACT_ADDRESS_KEY,OPPORTUNITY_DATE,BUYER_ORGANIZATION_KEY,DOCUMENT_PARAMS_KEY,OWNER_USER_KEY,CO_OWNER_USER_KEY,OPPORTUNITY_RESTRICTION_KEY,CUSTOMATTRIBUTES,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_OpportunityBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// A comma follows every value except the last.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// 28 columns, 28 placeholders and the 28 values from getInsertValues must stay in the same
		// order. Adding a column means changing this string, the log string and getInsertValues
		// together.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(OPPORTUNITY_KEY,ENTERPRISE_CODE,PIPELINE_KEY,STATUS,DOCUMENT_TYPE,OPPORTUNITY_ID,CUSTOMER_CONTACT_ID,BUYER_ORGANIZATION_CODE,BILL_TO_ID,OWNER_USER_ID,CO_OWNER_USER_ID,PRIMARY_QUOTE_KEY,TEAM_CODE,BUYER_CONTACT_ADDRESS_KEY,OPPORTUNITY_DATE,BUYER_ORGANIZATION_KEY,DOCUMENT_PARAMS_KEY,OWNER_USER_KEY,CO_OWNER_USER_KEY,OPPORTUNITY_RESTRICTION_KEY,CUSTOMATTRIBUTES,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Fills null timestamps, then sets each user and program ID from the context unless the caller
     * both flagged it (flags 24 to 27) and gave a non-void value.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_OpportunityBase aDBObject) {
		   setDBDates(ctx, aDBObject);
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
		   // Every inserted row starts with lock ID 0, whatever the caller set.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_OpportunityBase aDBObject) {
		// Housekeeping runs before setDefaults, so context user and program IDs are applied before
		// any remaining nulls are turned into single spaces.
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		// Prepares an entity for batch insert: the same key generation and pre-insert filling as a
		// single insert. The shown method invokes no extension points and makes no history check.
		YFS_OpportunityBase aDBObject = (YFS_OpportunityBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// Binds the values in getInsertValues order, which matches the placeholders of
		// getInsertPreparedStatementString.
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_OpportunityBase) entity));
    }

       	protected void setDBDates(YFCDBContext ctx, YFS_OpportunityBase obj) {
		// Only null timestamps are replaced, so values already set, such as those from
		// processKeyForInsert, are kept.
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        public void updateRecursive(YFCDBContext ctx, YFS_OpportunityBase obj) throws  YFCDBException {
		// updateInProgress stops re-entry. If a linked entity leads back to this object, the
		// second visit returns at once instead of looping. The finally block clears the flag even
		// when a save throws.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			// Each linked parent is saved first so that its key exists and can be copied into this
			// record's foreign-key field before this row is written.
			if (obj.buyerOrganization != null) {
				obj.buyerOrganization.updateRecursive();
				obj.setBuyer_Organization_Key(obj.buyerOrganization.getOrganization_Key());
			}
			if (obj.document != null) {
				obj.document.updateRecursive();
				obj.setDocument_Params_Key(obj.document.getDocument_Params_Key());
			}
			if (obj.ownerUser != null) {
				obj.ownerUser.updateRecursive();
				obj.setOwner_User_Key(obj.ownerUser.getUser_Key());
			}
			if (obj.coOwnerUser != null) {
				obj.coOwnerUser.updateRecursive();
				obj.setCo_Owner_User_Key(obj.coOwnerUser.getUser_Key());
			}
			if (obj.primaryQuote != null) {
				obj.primaryQuote.updateRecursive();
				obj.setPrimary_Quote_Key(obj.primaryQuote.getOrder_Header_Key());
			}
			if (obj.opportunityRestriction != null) {
				obj.opportunityRestriction.updateRecursive();
				obj.setOpportunity_Restriction_Key(obj.opportunityRestriction.getOpportunity_Key());
			}
        		// New records are inserted with ctx always assigned. Existing records keep any
        		// context they already have and get ctx only if none is set.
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
			// Notes are saved after this record, because on insert the opportunity key may be
			// generated only now. Each note is pointed at this row by key and table name.
			if(obj.NoteList != null)
			{
				Iterator i = obj.NoteList.iterator();
				while(i.hasNext()) {
					YFS_Notes cobj = (YFS_Notes) i.next();
					cobj.setTable_Key(obj.getOpportunity_Key());
					cobj.setTable_Name("YFS_OPPORTUNITY");
					cobj.updateRecursive();
				}
			}
			if(obj.deletedNoteList != null) {
				Iterator i = obj.deletedNoteList.iterator();
				while (i.hasNext()) {
					YFS_Notes cobj = (YFS_Notes) i.next();
					// Deleted notes inherit this record's delete-cascade validation setting before
					// they are removed.
					cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
					cobj.deleteRecursive();
				}
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 // Casts and delegates. Any other entity type throws ClassCastException.
		 update(ctx,(YFS_OpportunityBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_OpportunityBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		// A null newLockid makes the three-argument update compute the next lock ID from the
		// current one.
		update(ctx,aDBObject,null);
    }

      /**
       * Does nothing at all, extensions included, unless the entity has changed. Otherwise it
       * stamps the modify fields, runs the before-update hooks, and builds a SET clause from the
       * flagged, non-null columns. Example: with only status flagged (plus any flagged modify
       * columns) it yields "update ... YFS_OPPORTUNITY  set STATUS = ? ,LOCKID = ? ... WHERE
       * LOCKID = ?  AND OPPORTUNITY_KEY= ? ".
       */
      final void update(YFCDBContext ctx,YFS_OpportunityBase aDBObject,Long newLockid) throws  YFCDBException {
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
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_OpportunityDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock ID of -1 turns off the optimistic check, so the WHERE clause then matches on
			// the key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock value is computed now, but it is stored on the entity only after a
			// successful update.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Flag i matches field i as in getObjectFromRS. A flagged column whose value is null
			// is left out, so this path cannot set a column to NULL. The key and the create
			// columns are never part of the SET clause.
			if(aDBObject.flags.get(1) && aDBObject.enterprise_Code!=null) {
				updclause.append(",ENTERPRISE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.enterprise_Code,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.pipeline_Key!=null) {
				updclause.append(",PIPELINE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.pipeline_Key,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.status!=null) {
				updclause.append(",STATUS = ? "); values.add(fixDBStringForPS(aDBObject.status,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.opportunity_ID!=null) {
				updclause.append(",OPPORTUNITY_ID = ? "); values.add(fixDBStringForPS(aDBObject.opportunity_ID,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.customer_Contact_ID!=null) {
				updclause.append(",CUSTOMER_CONTACT_ID = ? "); values.add(fixDBStringForPS(aDBObject.customer_Contact_ID,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.buyer_Organization_Code!=null) {
				updclause.append(",BUYER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.bill_To_ID!=null) {
				updclause.append(",BILL_TO_ID = ? "); values.add(fixDBStringForPS(aDBObject.bill_To_ID,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.owner_User_ID!=null) {
				updclause.append(",OWNER_USER_ID = ? "); values.add(fixDBStringForPS(aDBObject.owner_User_ID,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.co_Owner_User_ID!=null) {
				updclause.append(",CO_OWNER_USER_ID = ? "); values.add(fixDBStringForPS(aDBObject.co_Owner_User_ID,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.primary_Quote_Key!=null) {
				updclause.append(",PRIMARY_QUOTE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.primary_Quote_Key,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.team_Code!=null) {
				updclause.append(",TEAM_CODE = ? "); values.add(fixDBStringForPS(aDBObject.team_Code,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.buyer_Contact_Address_Key!=null) {
				updclause.append(",BUYER_CONTACT_ADDRESS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Contact_Address_Key,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.opportunity_Date!=null) {
				updclause.append(",OPPORTUNITY_DATE = ? "); values.add(toDBTimestamp(aDBObject.opportunity_Date));
			}
			if(aDBObject.flags.get(15) && aDBObject.buyer_Organization_Key!=null) {
				updclause.append(",BUYER_ORGANIZATION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Organization_Key,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.document_Params_Key!=null) {
				updclause.append(",DOCUMENT_PARAMS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.document_Params_Key,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.owner_User_Key!=null) {
				updclause.append(",OWNER_USER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.owner_User_Key,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.co_Owner_User_Key!=null) {
				updclause.append(",CO_OWNER_USER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.co_Owner_User_Key,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.opportunity_Restriction_Key!=null) {
				updclause.append(",OPPORTUNITY_RESTRICTION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.opportunity_Restriction_Key,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.customAttributes!=null) {
				updclause.append(",CUSTOMATTRIBUTES = ? "); values.add(fixDBStringForPS(aDBObject.customAttributes,false));
			}
			// LOCKID is always set, so the clause always has at least one item and removing the
			// leading comma is always valid.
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
		// Removes the leading comma that each appended item carries.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("OPPORTUNITY_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_OpportunityDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Parameter order: SET values first, then the old lock ID if checked, then the key.
			// paramIndex starts right after the SET values.
			int paramIndex = values.size() + 1;
			// The listener learns of the new lock before execution. aDBObject.lockid still holds
			// the old value, and that old value is what the WHERE clause binds.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.opportunity_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means the key was not found, or another writer changed the lock ID first.
			// Either way YFC0009 is thrown and the entity's lockid and flags stay unchanged.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Change flags are cleared and the new lock is recorded only after exactly one row was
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
			endTimer("YFS_OpportunityDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// After-update extensions run only for a changed entity whose update succeeded.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_OpportunityDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_OpportunityBase) aDBObject);
	}

    public void delete(YFCDBContext ctx,YFS_OpportunityBase aDBObject) {
         // Sets a context if needed and runs the data-security before-delete hook, then performs
         // the row delete.
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_OpportunityBase aDBObject,boolean bDeleteHangoff) {
		// The statement text is started before the history-suppression check. That check can still
		// throw before anything is executed.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_OpportunityDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// Same optimistic rule as update. Unless the lock ID is -1, the row is deleted only if its
		// LOCKID still equals the entity's.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("OPPORTUNITY_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_OpportunityDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.opportunity_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A delete that matches no row throws YFC0010. deleteRecursive treats that code as a
			// note that is already gone.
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
			endTimer("YFS_OpportunityDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_OpportunityDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Deletes every row matching the builder and returns the JDBC update count. Unlike delete, it
	 * has no exactly-one check and no before or after delete extension points.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With a void builder no WHERE text is appended, so the statement is "DELETE ... FROM
		// YFS_OPPORTUNITY " and matches every row.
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
			startTimer("YFS_OpportunityDBHome.delete");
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
			endTimer("YFS_OpportunityDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    public void deleteRecursive(YFCDBContext ctx,YFS_OpportunityBase obj) throws  YFCDBException {
		// Notes are deleted before the opportunity row. A note that fails with YFC0010, meaning no
		// row was deleted, is skipped. Any other error stops the delete before the opportunity is
		// removed.
		Iterator iNote = obj.getNoteList().iterator();
		while (iNote.hasNext()) {
			YFS_Notes cobj = (YFS_Notes) iNote.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     // Sets a context only if none is present, then deletes the opportunity row
			     // itself.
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

	private static String trim(String s) {
		// Trims surrounding whitespace and passes null through unchanged.
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// java.util.Date values, YTimestamp included, are converted through getTime into the
		// java.sql.Timestamp that JDBC binds.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	/**
	 * Runs the statements this table has queued on the context.
	 */
	public void executeBatch(YFCDBContext ctx) {
		// Passing null as the second argument selects the default batch behavior of the inherited
		// overload.
		executeBatch(ctx, null);
	}

	public String getUniqueKey(YFCDBContext ctx) {
		// Uses the same key generator and table name that processKeyForInsert uses for new rows.
		return getKey(ctx, getTableName());
	}
}
