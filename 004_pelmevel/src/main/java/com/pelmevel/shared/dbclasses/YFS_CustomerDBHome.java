/*
 * Reads YFS_CUSTOMER rows into Customer entities, turns Customer XML elements into filter SQL, and
 * writes single rows with bind parameters. Reads go from result-set metadata to a column list,
 * which the flag-index switch uses to fill entity fields and record what was loaded. Filters chain
 * every attribute condition through a shared notFirst flag, then add an OR-joined Intersect group
 * and an EXISTS test on contacts. Inserts generate the key, fill housekeeping fields and defaults,
 * then require exactly one affected row. Updates write only flagged columns and guard with the
 * lock id. The recursive save and delete order parent rows, this row and child rows so that each
 * foreign key is set before it is written.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Answer_Set_Master;
import com.pelmevel.shared.dbi.YFS_Consumer;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Additional_Address;
import com.pelmevel.shared.dbi.YFS_Customer_Analytics;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Customer_Currency;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
import com.pelmevel.shared.dbi.YFS_Customer_Slot_Preference;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Organization;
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
 * Data-access home for the YFS_CUSTOMER table. It maps result-set rows onto YFS_Customer entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_CustomerDBHome extends YFCEntityDBHome<YFS_Customer, YFS_CustomerBase>{

	  /**
	   * Process-wide home used by getInstance; setInstance can swap in a subclass, but the static
	   * block below has already registered the object that was current when the class loaded.
	   */
	  protected static  YFS_CustomerDBHome _instance = new YFS_CustomerDBHome();
      /**
       * Replaces only the object that getInstance returns; the base-home registration made at
       * class initialisation keeps the old object.
       */
      public  static void setInstance(YFS_CustomerDBHome val) {
           _instance=val;
   	    }
	  public static YFS_CustomerDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class initialisation, after _instance has been assigned above, so the
		   // registry gets the constructed home under the table code key.
		   setBaseDBHomeInstance("YFS_CUSTOMER",getInstance());
       }

    /**
     * The only table type this home reports; getSupportedTableTypes hands out this same array.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Extension-point names under which listeners run around each write; insertNoKeyGen, update
     * and delete look these names up in YFCExtensionPointRegistry.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_CustomerDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_CustomerDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_CustomerDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_CustomerDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_CustomerDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_CustomerDBHome.AFTER_DB_DELETE";
    /**
     * Null means no default ORDER BY is applied to customer lists.
     */
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Loads the serialized attribute map from the class's own package; getAttributeForColumnName
	 * relies on it when result-set columns are mapped onto fields.
	 */
	protected YFS_CustomerDBHome(){
		  loadAttributes(YFS_CustomerDBHome.class.getResourceAsStream("YFS_CustomerAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string, so the code also serves as the column qualifier
   * in selectWithPK and as the correlation name in the contact EXISTS clause.
   */
  public String getTableCode() {
		return "YFS_CUSTOMER";
   }

  public String getTableName() {
	  return "YFS_CUSTOMER";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on every call, so callers cannot change the key list the
      * next caller sees.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="CustomerKey";
		  return keyList;
     }

	/**
	 * A customer row is also identified by organization code plus customer ID, in that column
	 * order.
	 */
	protected String[][] getAlternateKeyColumns() {
		return new String[][] { { "ORGANIZATION_CODE", "CUSTOMER_ID" } };
	}

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Customer";
		}

      /**
       * The readers below cast this result to YFS_CustomerBase and return it as YFS_Customer, so
       * the instance must be both.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Customer.newInstance(ctx);
      }

         /**
          * Element names used for a single customer and for a list of customers in XML documents.
          */
         public String getXMLName( ) {
             return "Customer";
		 }

            public String getListXMLName( ) {
                return "CustomerList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * The row limit is tested before rs.next(), so with aMaxRows 2 the cursor moves twice and the
     * third test (2 < 2) stops the loop without a third fetch; aMaxRows of 0 or less reads
     * nothing. Column names are read once, from the first row's metadata, so an empty result set
     * never queries the metadata. keepGoing is tested after rs.next(), so a false return from add
     * ends the loop only after one more row has been fetched.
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
     * Builds the entity exactly as the two-argument reader does.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Customer)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Marks the entity as loaded rather than new; updateRecursive uses that mark to choose update
     * over insert. Because field values are then assigned directly, the auditor attached here sees
     * no property change while the row is being read.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_CustomerBase retVal = (YFS_CustomerBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Customer)retVal;
    }

    /**
     * Same as the two-argument reader, but reuses a column list built once per result set, as
     * getListFromRS passes it, instead of reading the metadata again for each row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_CustomerBase retVal = (YFS_CustomerBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Customer)retVal;
    }

    /**
     * Re-reads the metadata for this one row; listing callers should pass the cached column list
     * to the four-argument form instead.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * JDBC columns are 1-based and the name list is 0-based, hence get(i-1). Columns with no
     * mapped attribute, or a flag index outside 0..37, are skipped and leave loadedFlags unset, so
     * a partial select marks only the attributes it read. Strings are trimmed: a " " written by
     * setDefaults comes back as "". For SQL NULL, getLong and getDouble return 0 as JDBC defines.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_CustomerBase retVal=(YFS_CustomerBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				case 0: retVal.customer_Key = trim(rs.getString(i)); break;
				case 1: retVal.customer_ID = trim(rs.getString(i)); break;
				case 2: retVal.buyer_Organization_Code = trim(rs.getString(i)); break;
				case 3: retVal.customer_Classification_Code = trim(rs.getString(i)); break;
				case 4: retVal.cancel_Order_On_Excp_Flag = trim(rs.getString(i)); break;
				case 5: retVal.optimization_Type = trim(rs.getString(i)); break;
				case 6: retVal.customer_Type = trim(rs.getString(i)); break;
				case 7: retVal.vertical = trim(rs.getString(i)); break;
				case 8: retVal.relationship_Type = trim(rs.getString(i)); break;
				case 9: retVal.customer_Level  = rs.getLong(i); break;
				case 10: retVal.is_Ship_Complete = trim(rs.getString(i)); break;
				case 11: retVal.is_Ship_Single_Node = trim(rs.getString(i)); break;
				case 12: retVal.is_Line_Ship_Single_Node = trim(rs.getString(i)); break;
				case 13: retVal.is_Line_Ship_Complete = trim(rs.getString(i)); break;
				case 14: retVal.is_Substitution_Allowed = trim(rs.getString(i)); break;
				case 15: retVal.is_Drop_Ship_Allowed = trim(rs.getString(i)); break;
				case 16: retVal.slot_Preference_Type = trim(rs.getString(i)); break;
				case 17: retVal.organization_Code = trim(rs.getString(i)); break;
				case 18: retVal.parent_Customer_Key = trim(rs.getString(i)); break;
				case 19: retVal.assigned_Reps  = rs.getLong(i); break;
				case 20: retVal.max_Assign_Reps_Or_Teams  = rs.getLong(i); break;
				case 21: retVal.syncts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 22: retVal.max_Modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 23: retVal.remote_Modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 24: retVal.root_Customer_Key = trim(rs.getString(i)); break;
				case 25: retVal.customer_Rewards_No = trim(rs.getString(i)); break;
				case 26: retVal.can_Consume_Suppl_Capacity  = rs.getDouble(i); break;
				case 27: retVal.status = trim(rs.getString(i)); break;
				case 28: retVal.consumer_Key = trim(rs.getString(i)); break;
				case 29: retVal.customer_Scheduling_Preferences_Key = trim(rs.getString(i)); break;
				case 30: retVal.customer_Analytics_Key = trim(rs.getString(i)); break;
				case 31: retVal.lockid  = rs.getLong(i); break;
				case 32: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 33: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 34: retVal.createuserid = trim(rs.getString(i)); break;
				case 35: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 36: retVal.createprogid = trim(rs.getString(i)); break;
				case 37: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Records that this attribute came from the database, using the same index that
			// selected the field in the switch.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Upper-cases and interns each name so that lookups by column name match regardless of the case
 * the driver reports; a null name is kept in its position so that index i still lines up with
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

       /**
        * Same conditions as getWhereClausePS, rendered through the builder's readable form instead
        * of as bind parameters.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * The OR-joined variant of the text clause, built from getIntersectingClausePS.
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
	 * No extended columns exist, so there is never an extended intersecting condition to add.
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Builds the clause in this order: the element's own attributes joined by AND, then an
     * Intersect child's attributes joined by OR inside parentheses, then the advanced clause, then
     * the contact EXISTS. For CustomerID plus an Intersect holding Status and CustomerType, this
     * gives the CustomerID condition AND (Status condition OR CustomerType condition), all in one
     * outer pair of parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child with no usable attributes adds nothing, which also avoids a
			// dangling AND.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// notFirst reports whether any attribute condition was emitted, so AND is written
				// only when something precedes the group.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// a CustomerContactList/CustomerContact filter (the customer search screen's) keeps the customers with such a contact
		YFCElement contacts = element.getChildElement("CustomerContactList");
		YFCElement contact = contacts == null ? null : contacts.getChildElement("CustomerContact");
		// Only the CustomerContact child that getChildElement returns is turned into a filter,
		// using the contact home's own attribute rules.
		PLTQueryBuilder qryContact = contact == null ? null : YFS_Customer_ContactDBHome.getInstance().getWhereClausePS(contact);
		if (qryContact != null && qryContact.hasQueryAdded()) {
			// Uses hasQueryAdded rather than notFirst here, because the advanced clause may have
			// added text after the attribute conditions.
			if (pltQueryBuilder.hasQueryAdded()) {
				pltQueryBuilder.appendAND();
			}
			// The subquery ties each contact row to the outer customer through the given table
			// code, so the filter works under whatever alias the caller uses.
			pltQueryBuilder.append(" EXISTS (SELECT 1 FROM YFS_CUSTOMER_CONTACT WHERE YFS_CUSTOMER_CONTACT.CUSTOMER_KEY = " + tableCode
					+ ".CUSTOMER_KEY AND ").appendQueryBuilder(qryContact).append(")");
		}
		// The result is wrapped in one pair of parentheses so it can be combined safely with other
		// clauses; when nothing matched, an empty builder comes back instead of "()".
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same attribute walk as getWhereClausePS but joined with OR, with no nested Intersect,
	 * advanced clause or contact filter; a non-empty result is wrapped in parentheses.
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
	 * Each call receives the current notFirst and returns the updated flag, so the call order here
	 * fixes the order of conditions and of their bind values in the generated SQL. Date columns go
	 * through addWhereClauseForDates; the rest are typed as String, long or double. The returned
	 * flag tells the caller whether any condition precedes what it appends next.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Key","CustomerKey",element,andOr,"CUSTOMER_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_ID","CustomerID",element,andOr,"CUSTOMER_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Buyer_Organization_Code","BuyerOrganizationCode",element,andOr,"BUYER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Classification_Code","CustomerClassificationCode",element,andOr,"CUSTOMER_CLASSIFICATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Cancel_Order_On_Excp_Flag","CancelOrderOnExcpFlag",element,andOr,"CANCEL_ORDER_ON_EXCP_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Optimization_Type","OptimizationType",element,andOr,"OPTIMIZATION_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Type","CustomerType",element,andOr,"CUSTOMER_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Vertical","Vertical",element,andOr,"VERTICAL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Relationship_Type","RelationshipType",element,andOr,"RELATIONSHIP_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Customer_Level","CustomerLevel",element,andOr,"CUSTOMER_LEVEL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Ship_Complete","IsShipComplete",element,andOr,"IS_SHIP_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Ship_Single_Node","IsShipSingleNode",element,andOr,"IS_SHIP_SINGLE_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Line_Ship_Single_Node","IsLineShipSingleNode",element,andOr,"IS_LINE_SHIP_SINGLE_NODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Line_Ship_Complete","IsLineShipComplete",element,andOr,"IS_LINE_SHIP_COMPLETE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Substitution_Allowed","IsSubstitutionAllowed",element,andOr,"IS_SUBSTITUTION_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Drop_Ship_Allowed","IsDropShipAllowed",element,andOr,"IS_DROP_SHIP_ALLOWED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Slot_Preference_Type","SlotPreferenceType",element,andOr,"SLOT_PREFERENCE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Parent_Customer_Key","ParentCustomerKey",element,andOr,"PARENT_CUSTOMER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Assigned_Reps","AssignedReps",element,andOr,"ASSIGNED_REPS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Max_Assign_Reps_Or_Teams","MaxAssignRepsOrTeams",element,andOr,"MAX_ASSIGN_REPS_OR_TEAMS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"SyncTS",element,andOr,"SYNCTS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"MaxModifyTS",element,andOr,"MAX_MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"RemoteModifyTS",element,andOr,"REMOTE_MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Root_Customer_Key","RootCustomerKey",element,andOr,"ROOT_CUSTOMER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Rewards_No","CustomerRewardsNo",element,andOr,"CUSTOMER_REWARDS_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Can_Consume_Suppl_Capacity","CanConsumeSupplCapacity",element,andOr,"CAN_CONSUME_SUPPL_CAPACITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Status","Status",element,andOr,"STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Consumer_Key","ConsumerKey",element,andOr,"CONSUMER_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Scheduling_Preferences_Key","CustomerSchedulingPreferencesKey",element,andOr,"CUSTOMER_SCHEDULING_PREFERENCES_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Analytics_Key","CustomerAnalyticsKey",element,andOr,"CUSTOMER_ANALYTICS_KEY",false,"null",false,notFirst,false,null,false,false);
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

	/**
	 * No extended columns exist, so the intersecting extension builder is always empty.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * With useQryBldr the node carries the bind-parameter builder; otherwise it carries the
	   * where clause as plain text. Either way the FROM entry is the table name followed by its
	   * code as alias, here the same word twice.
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
		 // Context and table name are set on the node in both branches.
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * The customer query node is the main-table node alone, with nothing added.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * A plain read: no row lock and no column restriction.
	  */
	 public YFS_Customer selectWithPK(YFCDBContext ctx,String customer_Key) throws YFCDBException {
         return selectWithPK(ctx,customer_Key,false,false,(java.util.Set)null);
     }

	  /**
	   * Reads only the given columns without a lock; getObjectFromRS then flags only the
	   * attributes present in the result set.
	   */
	  public YFS_Customer selectWithPK(YFCDBContext ctx,String customer_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,customer_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Customer selectWithPK(YFCDBContext ctx ,String customer_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Produces " WHERE (YFS_CUSTOMER.CUSTOMER_KEY = ?)" with a single bind value for the key.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".CUSTOMER_KEY").append(" = ?");
		arr[0]=new YFCAttrType("CustomerKey",fixKeyAttribute(customer_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Customer)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Generic entry point; the cast assumes the entity came from this home.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_CustomerBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_CustomerBase aDBObject) throws  YFCDBException {
		// Key generation has to come before insertNoKeyGen, because the row cannot be written
		// without its key.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Acts only when the key is void: a new key comes from getKey for this table, and both
	 * timestamps take the database date. A caller-supplied key leaves the timestamps alone here;
	 * setDBDates fills them later if they are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_CustomerBase aDBObject) {
		if (isVoid(aDBObject.getCustomer_Key())) {
			aDBObject.setCustomer_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Every String column that is still null becomes a single space, and null create/modify
	 * timestamps take the database date. Numeric fields are primitives and need no default;
	 * syncts, max_Modifyts and remote_Modifyts are left null, and toDBTimestamp converts them when
	 * the values are bound.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_CustomerBase obj) {
		if (obj.customer_Key==null) obj.customer_Key=" ";
		if (obj.customer_ID==null) obj.customer_ID=" ";
		if (obj.buyer_Organization_Code==null) obj.buyer_Organization_Code=" ";
		if (obj.customer_Classification_Code==null) obj.customer_Classification_Code=" ";
		if (obj.cancel_Order_On_Excp_Flag==null) obj.cancel_Order_On_Excp_Flag=" ";
		if (obj.optimization_Type==null) obj.optimization_Type=" ";
		if (obj.customer_Type==null) obj.customer_Type=" ";
		if (obj.vertical==null) obj.vertical=" ";
		if (obj.relationship_Type==null) obj.relationship_Type=" ";
		if (obj.is_Ship_Complete==null) obj.is_Ship_Complete=" ";
		if (obj.is_Ship_Single_Node==null) obj.is_Ship_Single_Node=" ";
		if (obj.is_Line_Ship_Single_Node==null) obj.is_Line_Ship_Single_Node=" ";
		if (obj.is_Line_Ship_Complete==null) obj.is_Line_Ship_Complete=" ";
		if (obj.is_Substitution_Allowed==null) obj.is_Substitution_Allowed=" ";
		if (obj.is_Drop_Ship_Allowed==null) obj.is_Drop_Ship_Allowed=" ";
		if (obj.slot_Preference_Type==null) obj.slot_Preference_Type=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.parent_Customer_Key==null) obj.parent_Customer_Key=" ";
		if (obj.root_Customer_Key==null) obj.root_Customer_Key=" ";
		if (obj.customer_Rewards_No==null) obj.customer_Rewards_No=" ";
		if (obj.status==null) obj.status=" ";
		if (obj.consumer_Key==null) obj.consumer_Key=" ";
		if (obj.customer_Scheduling_Preferences_Key==null) obj.customer_Scheduling_Preferences_Key=" ";
		if (obj.customer_Analytics_Key==null) obj.customer_Analytics_Key=" ";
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
	 * The suppressHistory check runs before any field changes. preInsert runs before the
	 * before-insert extensions, so they see the housekeeping and default values. Exactly one
	 * inserted row counts as success; any other count raises YFC0011. A YFCException thrown inside
	 * the try is not a SQLException, so it skips the catch but still reaches the finally that
	 * closes the statement. After-insert extensions run only when no exception escaped.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_CustomerBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_CustomerDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_CustomerDBHome.insert");
		// The log text is built before execution; if that yields null, the catch builds it again
		// with the second argument set to true so the raised exception still carries a statement.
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
		// Change flags are cleared only after the row is confirmed written, so a failed insert
		// leaves the entity's dirty state intact.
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
			endTimer("YFS_CustomerDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_CustomerDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_CustomerBase aDBObject) {
		// The list holds 38 values, one for each column and placeholder in
		// getInsertPreparedStatementString, in the same order; moving or adding a column means
		// changing both places. CAN_CONSUME_SUPPL_CAPACITY goes through YFCDoubleUtils.roundOff
		// with 4 as its precision argument, the same as in update.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.customer_Key, false));
		values.add(fixDBStringForPS(aDBObject.customer_ID, false));
		values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.customer_Classification_Code, false));
		values.add(fixDBStringForPS(aDBObject.cancel_Order_On_Excp_Flag, false));
		values.add(fixDBStringForPS(aDBObject.optimization_Type, false));
		values.add(fixDBStringForPS(aDBObject.customer_Type, false));
		values.add(fixDBStringForPS(aDBObject.vertical, false));
		values.add(fixDBStringForPS(aDBObject.relationship_Type, false));
		values.add(Long.valueOf(aDBObject.customer_Level));
		values.add(fixDBStringForPS(aDBObject.is_Ship_Complete, false));
		values.add(fixDBStringForPS(aDBObject.is_Ship_Single_Node, false));
		values.add(fixDBStringForPS(aDBObject.is_Line_Ship_Single_Node, false));
		values.add(fixDBStringForPS(aDBObject.is_Line_Ship_Complete, false));
		values.add(fixDBStringForPS(aDBObject.is_Substitution_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.is_Drop_Ship_Allowed, false));
		values.add(fixDBStringForPS(aDBObject.slot_Preference_Type, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.parent_Customer_Key, false));
		values.add(Long.valueOf(aDBObject.assigned_Reps));
		values.add(Long.valueOf(aDBObject.max_Assign_Reps_Or_Teams));
		values.add(toDBTimestamp(aDBObject.syncts));
		values.add(toDBTimestamp(aDBObject.max_Modifyts));
		values.add(toDBTimestamp(aDBObject.remote_Modifyts));
		values.add(fixDBStringForPS(aDBObject.root_Customer_Key, false));
		values.add(fixDBStringForPS(aDBObject.customer_Rewards_No, false));
		values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.can_Consume_Suppl_Capacity,4)));
		values.add(fixDBStringForPS(aDBObject.status, false));
		values.add(fixDBStringForPS(aDBObject.consumer_Key, false));
		values.add(fixDBStringForPS(aDBObject.customer_Scheduling_Preferences_Key, false));
		values.add(fixDBStringForPS(aDBObject.customer_Analytics_Key, false));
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
	 * For logging only: values are inlined in place of placeholders. Strings and dates
	 * (java.sql.Timestamp is a Date) are wrapped in single quotes and numbers are not, so a key K1
	 * and level 3 show as 'K1',...,3.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(CUSTOMER_KEY,CUSTOMER_ID,BUYER_ORGANIZATION_CODE,CUSTOMER_CLASSIFICATION_CODE,CANCEL_ORDER_ON_EXCP_FLAG,OPTIMIZATION_TYPE,CUSTOMER_TYPE,VERTICAL,RELATIONSHIP_TYPE,CUSTOMER_LEVEL,IS_SHIP_COMPLETE,IS_SHIP_SINGLE_NODE,IS_LINE_SHIP_SINGLE_NODE,IS_LINE_SHIP_COMPLETE,IS_SUBSTITUTION_ALLOWED,IS_DROP_SHIP_ALLOWED,SLOT_PREFERENCE_TYPE,ORGANIZATION_CODE,PARENT_CUSTOMER_KEY,ASSIGNED_REPS,MAX_ASSIGN_REPS_OR_TEAMS,SYNCTS,MAX_MODIFYTS,REMOTE_MODIFYTS,ROOT_CUSTOMER_KEY,CUSTOMER_REWARDS_NO,CAN_CONSUME_SUPPL_CAPACITY,STATUS,CONSUMER_KEY,CUSTOMER_SCHEDULING_PREFERENCES_KEY,CUSTOMER_ANALYTICS_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_CustomerBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * Column list and placeholder count must match getInsertValues one for one.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(CUSTOMER_KEY,CUSTOMER_ID,BUYER_ORGANIZATION_CODE,CUSTOMER_CLASSIFICATION_CODE,CANCEL_ORDER_ON_EXCP_FLAG,OPTIMIZATION_TYPE,CUSTOMER_TYPE,VERTICAL,RELATIONSHIP_TYPE,CUSTOMER_LEVEL,IS_SHIP_COMPLETE,IS_SHIP_SINGLE_NODE,IS_LINE_SHIP_SINGLE_NODE,IS_LINE_SHIP_COMPLETE,IS_SUBSTITUTION_ALLOWED,IS_DROP_SHIP_ALLOWED,SLOT_PREFERENCE_TYPE,ORGANIZATION_CODE,PARENT_CUSTOMER_KEY,ASSIGNED_REPS,MAX_ASSIGN_REPS_OR_TEAMS,SYNCTS,MAX_MODIFYTS,REMOTE_MODIFYTS,ROOT_CUSTOMER_KEY,CUSTOMER_REWARDS_NO,CAN_CONSUME_SUPPL_CAPACITY,STATUS,CONSUMER_KEY,CUSTOMER_SCHEDULING_PREFERENCES_KEY,CUSTOMER_ANALYTICS_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Each user or program ID is taken from the context unless the caller set it through the
     * matching flag (34 to 37, the same indexes used for these fields in the row reader) and gave
     * it a non-void value. For example, a createuserid explicitly set to a batch name is kept,
     * while an untouched one becomes ctx.getUserID(). The lock id always starts at 0 for a new
     * row.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_CustomerBase aDBObject) {
		   setDBDates(ctx, aDBObject);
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
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs first, so setDefaults fills only the fields still null afterwards and
     * cannot put a single space where a context ID belongs.
     */
    private void preInsert(YFCDBContext ctx, YFS_CustomerBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch inserts go through the same key generation and field preparation as single inserts;
     * the history check and extension hooks of insertNoKeyGen are not called here.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_CustomerBase aDBObject = (YFS_CustomerBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the same ordered value list that getInsertValues builds; no context is passed to
         * setObjectsIntoPS on this path.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_CustomerBase) entity));
    }

       	/**
       	 * Covers rows inserted with a caller-supplied key, for which processKeyForInsert stamped
       	 * no dates; timestamps that are already set are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_CustomerBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * The updateInProgress guard returns at once if this object is reached again during its
         * own save, so a cycle through related customers cannot recurse forever. Referenced
         * objects are saved first and their keys copied into this row's key columns, so a freshly
         * generated parent key is present before this row is written. Child rows are saved
         * afterwards, once this customer's key is known. The finally clears the guard even when a
         * save fails.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_CustomerBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			if (obj.consumer != null) {
				obj.consumer.updateRecursive();
				obj.setConsumer_Key(obj.consumer.getConsumer_Key());
			}
			if (obj.buyerOrganization != null) {
				obj.buyerOrganization.updateRecursive();
				obj.setBuyer_Organization_Code(obj.buyerOrganization.getOrganization_Code());
			}
			if (obj.customerSchedulingPreferences != null) {
				obj.customerSchedulingPreferences.updateRecursive();
				obj.setCustomer_Scheduling_Preferences_Key(obj.customerSchedulingPreferences.getCustomer_Key());
			}
			if (obj.parentCustomer != null) {
				obj.parentCustomer.updateRecursive();
				obj.setParent_Customer_Key(obj.parentCustomer.getCustomer_Key());
			}
			if (obj.customer_Analytics != null) {
				obj.customer_Analytics.updateRecursive();
				obj.setCustomer_Analytics_Key(obj.customer_Analytics.getCustomer_Analytics_Key());
			}
        		// New records are inserted with the given context; loaded records keep any context
        		// they already have and only get this one when none is set.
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
			// Each payment method, slot preference, address, currency and contact child receives
			// this customer's key before it is saved.
			if(obj.CustomerPaymentMethodList != null)
			{
				Iterator i = obj.CustomerPaymentMethodList.iterator();
				while(i.hasNext()) {
					YFS_Customer_Payment_Method cobj = (YFS_Customer_Payment_Method) i.next();
					cobj.setCustomer_Key(obj.getCustomer_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.CustomerSlotPreferenceList != null)
			{
				Iterator i = obj.CustomerSlotPreferenceList.iterator();
				while(i.hasNext()) {
					YFS_Customer_Slot_Preference cobj = (YFS_Customer_Slot_Preference) i.next();
					cobj.setCustomer_Key(obj.getCustomer_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.CustomerAdditionalAddressList != null)
			{
				Iterator i = obj.CustomerAdditionalAddressList.iterator();
				while(i.hasNext()) {
					YFS_Customer_Additional_Address cobj = (YFS_Customer_Additional_Address) i.next();
					cobj.setCustomer_Key(obj.getCustomer_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.CustomerCurrencyList != null)
			{
				Iterator i = obj.CustomerCurrencyList.iterator();
				while(i.hasNext()) {
					YFS_Customer_Currency cobj = (YFS_Customer_Currency) i.next();
					cobj.setCustomer_Key(obj.getCustomer_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.CustomerContactList != null)
			{
				Iterator i = obj.CustomerContactList.iterator();
				while(i.hasNext()) {
					YFS_Customer_Contact cobj = (YFS_Customer_Contact) i.next();
					cobj.setCustomer_Key(obj.getCustomer_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.NoteList != null)
			{
				Iterator i = obj.NoteList.iterator();
				while(i.hasNext()) {
					YFS_Notes cobj = (YFS_Notes) i.next();
					// Notes point back through a table key plus table name pair, not a customer
					// key column.
					cobj.setTable_Key(obj.getCustomer_Key());
					cobj.setTable_Name("YFS_CUSTOMER");
					cobj.updateRecursive();
				}
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    /**
     * Generic entry point; the cast assumes a customer entity.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_CustomerBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_CustomerBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * When hasChanged is false nothing runs, neither SQL nor extensions. The modify fields are
       * set before the before-update extensions, so those extensions see them. A lock id of -1
       * turns off the optimistic check. The new lock comes from newLockid, or from getNextLockId
       * applied to the current lock id when newLockid is null.
       */
      final void update(YFCDBContext ctx,YFS_CustomerBase aDBObject,Long newLockid) throws  YFCDBException {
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
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_CustomerDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Only flagged attributes are written, and String or timestamp values must also be
			// non-null; long and double fields are primitives, so the flag alone decides.
			// CUSTOMER_KEY and the create columns never appear in the SET list.
			if(aDBObject.flags.get(1) && aDBObject.customer_ID!=null) {
				updclause.append(",CUSTOMER_ID = ? "); values.add(fixDBStringForPS(aDBObject.customer_ID,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.buyer_Organization_Code!=null) {
				updclause.append(",BUYER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.buyer_Organization_Code,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.customer_Classification_Code!=null) {
				updclause.append(",CUSTOMER_CLASSIFICATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.customer_Classification_Code,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.cancel_Order_On_Excp_Flag!=null) {
				updclause.append(",CANCEL_ORDER_ON_EXCP_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.cancel_Order_On_Excp_Flag,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.optimization_Type!=null) {
				updclause.append(",OPTIMIZATION_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.optimization_Type,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.customer_Type!=null) {
				updclause.append(",CUSTOMER_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.customer_Type,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.vertical!=null) {
				updclause.append(",VERTICAL = ? "); values.add(fixDBStringForPS(aDBObject.vertical,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.relationship_Type!=null) {
				updclause.append(",RELATIONSHIP_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.relationship_Type,false));
			}
			if(aDBObject.flags.get(9)) {
				updclause.append(",CUSTOMER_LEVEL = ? "); values.add(Long.valueOf(aDBObject.customer_Level));
			}
			if(aDBObject.flags.get(10) && aDBObject.is_Ship_Complete!=null) {
				updclause.append(",IS_SHIP_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.is_Ship_Complete,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.is_Ship_Single_Node!=null) {
				updclause.append(",IS_SHIP_SINGLE_NODE = ? "); values.add(fixDBStringForPS(aDBObject.is_Ship_Single_Node,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.is_Line_Ship_Single_Node!=null) {
				updclause.append(",IS_LINE_SHIP_SINGLE_NODE = ? "); values.add(fixDBStringForPS(aDBObject.is_Line_Ship_Single_Node,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.is_Line_Ship_Complete!=null) {
				updclause.append(",IS_LINE_SHIP_COMPLETE = ? "); values.add(fixDBStringForPS(aDBObject.is_Line_Ship_Complete,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.is_Substitution_Allowed!=null) {
				updclause.append(",IS_SUBSTITUTION_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Substitution_Allowed,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.is_Drop_Ship_Allowed!=null) {
				updclause.append(",IS_DROP_SHIP_ALLOWED = ? "); values.add(fixDBStringForPS(aDBObject.is_Drop_Ship_Allowed,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.slot_Preference_Type!=null) {
				updclause.append(",SLOT_PREFERENCE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.slot_Preference_Type,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.parent_Customer_Key!=null) {
				updclause.append(",PARENT_CUSTOMER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.parent_Customer_Key,false));
			}
			if(aDBObject.flags.get(19)) {
				updclause.append(",ASSIGNED_REPS = ? "); values.add(Long.valueOf(aDBObject.assigned_Reps));
			}
			if(aDBObject.flags.get(20)) {
				updclause.append(",MAX_ASSIGN_REPS_OR_TEAMS = ? "); values.add(Long.valueOf(aDBObject.max_Assign_Reps_Or_Teams));
			}
			if(aDBObject.flags.get(21) && aDBObject.syncts!=null) {
				updclause.append(",SYNCTS = ? "); values.add(toDBTimestamp(aDBObject.syncts));
			}
			if(aDBObject.flags.get(22) && aDBObject.max_Modifyts!=null) {
				updclause.append(",MAX_MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.max_Modifyts));
			}
			if(aDBObject.flags.get(23) && aDBObject.remote_Modifyts!=null) {
				updclause.append(",REMOTE_MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.remote_Modifyts));
			}
			if(aDBObject.flags.get(24) && aDBObject.root_Customer_Key!=null) {
				updclause.append(",ROOT_CUSTOMER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.root_Customer_Key,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.customer_Rewards_No!=null) {
				updclause.append(",CUSTOMER_REWARDS_NO = ? "); values.add(fixDBStringForPS(aDBObject.customer_Rewards_No,false));
			}
			if(aDBObject.flags.get(26)) {
				updclause.append(",CAN_CONSUME_SUPPL_CAPACITY = ? "); values.add(Double.valueOf(YFCDoubleUtils.roundOff(aDBObject.can_Consume_Suppl_Capacity,4)));
			}
			if(aDBObject.flags.get(27) && aDBObject.status!=null) {
				updclause.append(",STATUS = ? "); values.add(fixDBStringForPS(aDBObject.status,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.consumer_Key!=null) {
				updclause.append(",CONSUMER_KEY = ? "); values.add(fixDBStringForPS(aDBObject.consumer_Key,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.customer_Scheduling_Preferences_Key!=null) {
				updclause.append(",CUSTOMER_SCHEDULING_PREFERENCES_KEY = ? "); values.add(fixDBStringForPS(aDBObject.customer_Scheduling_Preferences_Key,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.customer_Analytics_Key!=null) {
				updclause.append(",CUSTOMER_ANALYTICS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.customer_Analytics_Key,false));
			}
			// LOCKID is always written, so updclause is never empty and deleteCharAt(0) always
			// removes a leading comma rather than part of a column name.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(33) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(35) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		updclause.deleteCharAt(0);
		// With, for example, only CUSTOMER_ID and MODIFYTS flagged, this yields "update ...
		// YFS_CUSTOMER  set CUSTOMER_ID = ? ,LOCKID = ? ,MODIFYTS = ?  WHERE  LOCKID = ?  AND
		// CUSTOMER_KEY= ? ".
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("CUSTOMER_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_CustomerDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The SET values take positions 1 to n; the old lock id then goes at n+1 and the key
			// after it. With three SET values, the lock id is parameter 4 and the key parameter 5,
			// or parameter 4 when the lock check is off.
			int paramIndex = values.size() + 1;
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// Binds the lock id read from the database, not the new one; if another writer has
			 	// changed the row, no row matches and YFC0009 is raised.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.customer_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new lock id stored only after exactly one row was updated,
			// so a failed update can be retried with the old lock id.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_CustomerDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_CustomerDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Generic entry point; the cast assumes a customer entity.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_CustomerBase) aDBObject);
	}

    /**
     * Runs the data-security check before the single-row delete, which then runs the before-delete
     * extension and the SQL.
     */
    public void delete(YFCDBContext ctx,YFS_CustomerBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * The history check happens before the before-delete extension, so a suppressed delete calls
	 * no extension. Like update, it matches on the lock id unless that is -1. Exactly one deleted
	 * row counts as success; a lock mismatch or a row that is already gone gives zero and raises
	 * YFC0010.
	 */
	public void delete(YFCDBContext ctx,YFS_CustomerBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_CustomerDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("CUSTOMER_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_CustomerDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.customer_Key,false,true);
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
			endTimer("YFS_CustomerDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_CustomerDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Works on the builder's clone, so the data-security extension acts on the clone and not on
	 * the caller's object. A null or void builder leaves out the WHERE and so deletes every row of
	 * the table. Unlike delete, the affected-row count is returned instead of checked, so zero
	 * rows is not an error.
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
			startTimer("YFS_CustomerDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Binds the clone's column values in order, matching the placeholders of its where
				// clause.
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
			endTimer("YFS_CustomerDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Children go first: payment methods, slot preferences, addresses, currencies, contacts, then
     * notes. Each child inherits the parent's cascade-validation setting, and a YFC0010 from a
     * child, meaning no row was deleted, is ignored so the cascade continues; any other error
     * stops it. The customer row is deleted next, and the consumer it points to through
     * CONSUMER_KEY last.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_CustomerBase obj) throws  YFCDBException {
		Iterator iCustomerPaymentMethod = obj.getCustomerPaymentMethodList().iterator();
		while (iCustomerPaymentMethod.hasNext()) {
			YFS_Customer_Payment_Method cobj = (YFS_Customer_Payment_Method) iCustomerPaymentMethod.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iCustomerSlotPreference = obj.getCustomerSlotPreferenceList().iterator();
		while (iCustomerSlotPreference.hasNext()) {
			YFS_Customer_Slot_Preference cobj = (YFS_Customer_Slot_Preference) iCustomerSlotPreference.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iCustomerAdditionalAddress = obj.getCustomerAdditionalAddressList().iterator();
		while (iCustomerAdditionalAddress.hasNext()) {
			YFS_Customer_Additional_Address cobj = (YFS_Customer_Additional_Address) iCustomerAdditionalAddress.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iCustomerCurrency = obj.getCustomerCurrencyList().iterator();
		while (iCustomerCurrency.hasNext()) {
			YFS_Customer_Currency cobj = (YFS_Customer_Currency) iCustomerCurrency.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iCustomerContact = obj.getCustomerContactList().iterator();
		while (iCustomerContact.hasNext()) {
			YFS_Customer_Contact cobj = (YFS_Customer_Contact) iCustomerContact.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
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
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
			if (obj.getConsumer() != null) {
				obj.getConsumer().deleteRecursive();
			}
        }

	/**
	 * Nothing is held in this home, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Trims leading and trailing whitespace and passes null through.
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
	 * Uses the same key generator as processKeyForInsert, so callers can take a customer key
	 * before building the entity.
	 */
	public String getUniqueKey(YFCDBContext ctx, String tableName) {
		return getKey(ctx, tableName);
	}
}
