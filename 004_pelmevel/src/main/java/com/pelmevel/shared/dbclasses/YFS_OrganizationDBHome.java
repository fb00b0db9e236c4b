/*
 * Maps rows of the YFS_ORGANIZATION table onto organization entities, turns the attributes of an
 * XML element into prepared WHERE clauses, and runs single-row insert, update and delete
 * statements as well as a bulk delete by condition. Reads go from the ResultSet's column names,
 * through the serialized attribute map loaded in the constructor, to a flag index that picks the
 * entity field to fill. Inserts run in this order: processKeyForInsert, then preInsert
 * (housekeeping fields and blank defaults), then the before extension point, then the SQL. Updates
 * and deletes guard the row with LOCKID unless the entity's lockid is -1. One shared instance is
 * kept in a static field and is registered under the table code when the class loads.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Org_Theme;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Sourcing_Config;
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
 * Data-access home for the YFS_ORGANIZATION table. It maps result-set rows onto YFS_Organization entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_OrganizationDBHome extends YFCEntityDBHome<YFS_Organization, YFS_OrganizationBase>{

	  /**
	   * The single shared home that getInstance returns and that every static lookup in this class
	   * goes through. Because this initializer appears above the static block, it has already run
	   * by the time that block calls getInstance, so the value registered there is never null.
	   */
	  protected static  YFS_OrganizationDBHome _instance = new YFS_OrganizationDBHome();
      /**
       * Replaces the instance that getInstance returns from then on. The static block registered
       * whatever object existed when the class was initialized, so this call does not change that
       * earlier registration.
       */
      public  static void setInstance(YFS_OrganizationDBHome val) {
           _instance=val;
   	    }
	  public static YFS_OrganizationDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers the instance under the table code at class-initialization time, so the
		   // lookup works without anyone calling getInstance first.
		   setBaseDBHomeInstance("YFS_ORGANIZATION",getInstance());
       }

    /**
     * The only table type this home reports is "MASTER".
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Extension-point names. insertNoKeyGen, update and the three-argument delete invoke these
     * before and after their SQL unless DISABLE_EXTENSIONS is set. deleteWithWhere invokes none of
     * them.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_OrganizationDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_OrganizationDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_OrganizationDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_OrganizationDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_OrganizationDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_OrganizationDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Loads the attribute map from a serialized resource that sits next to this class.
	 * getObjectFromRS resolves column names to flag indexes through that map. If the resource is
	 * missing, getResourceAsStream returns null, and that null is passed on to loadAttributes.
	 */
	protected YFS_OrganizationDBHome(){
		  loadAttributes(YFS_OrganizationDBHome.class.getResourceAsStream("YFS_OrganizationAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_ORGANIZATION";
   }

  public String getTableName() {
	  return "YFS_ORGANIZATION";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * The primary key is the single attribute OrganizationKey. A fresh array is built on every
      * call, so a caller that changes it affects no other caller.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="OrganizationKey";
		  return keyList;
     }

	/**
	 * One alternate key made of the single column ORGANIZATION_CODE. processKeyForInsert also
	 * copies this code into the primary key when no key is given.
	 */
	protected String[][] getAlternateKeyColumns() {
		return new String[][] { { "ORGANIZATION_CODE" } };
	}

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Organization";
		}

      /**
       * getObjectFromRS casts the result to both YFS_OrganizationBase and YFS_Organization, so the
       * factory must return an object that is both, or a ClassCastException follows.
       */
      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Organization.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Organization";
		 }

            public String getListXMLName( ) {
                return "OrganizationList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows into objectlist. The counter test comes first in the condition,
     * so once the cap is reached rs.next() is not called again. For example, with aMaxRows 2 the
     * third test fails before the cursor moves, and with aMaxRows 0 no row is read. Column names
     * come from the metadata once, at the first row, and are reused for every later row. keepGoing
     * is tested after rs.next(), so when add returns false the cursor still advances one row
     * before the loop stops.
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
     * The forUpdate argument does not change anything here. The call goes to the two-argument
     * form.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Organization)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds an entity from the current row and marks it as not new, so that a later
     * updateRecursive on it runs update and not insert. When the context has an auditor, it is
     * attached as a listener before any column value is copied in. The metadata is read again on
     * each call.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_OrganizationBase retVal = (YFS_OrganizationBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Organization)retVal;
    }

    /**
     * Same as the two-argument form, but it takes column names that were read earlier. This lets
     * getListFromRS avoid reading the metadata again for every row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_OrganizationBase retVal = (YFS_OrganizationBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Organization)retVal;
    }

    /**
     * Reads the column names from this result set's metadata and fills the given entity, which
     * must be a YFS_OrganizationBase.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * ResultSet columns are 1-based while colNames is 0-based, so column i takes its name from
     * index i-1. Columns with no mapped attribute are skipped. String values are trimmed, so a
     * padded "ACME  " becomes "ACME", and a SQL NULL stays null. LOCKID comes from getLong, which
     * gives 0 for NULL. A flag index with no case below, such as 37, reaches default, which skips
     * the value and also skips setting loadedFlags.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_OrganizationBase retVal=(YFS_OrganizationBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				case 0: retVal.organization_Key = trim(rs.getString(i)); break;
				case 1: retVal.is_Enterprise = trim(rs.getString(i)); break;
				case 2: retVal.primary_Enterprise_Key = trim(rs.getString(i)); break;
				case 3: retVal.locale_Code = trim(rs.getString(i)); break;
				case 4: retVal.pricing_Organization_Code = trim(rs.getString(i)); break;
				case 5: retVal.organization_Code = trim(rs.getString(i)); break;
				case 6: retVal.inventory_Organization_Code = trim(rs.getString(i)); break;
				case 7: retVal.parent_Organization_Code = trim(rs.getString(i)); break;
				case 8: retVal.inventory_Kept_Externally = trim(rs.getString(i)); break;
				case 9: retVal.catalog_Organization_Code = trim(rs.getString(i)); break;
				case 10: retVal.billing_Address_Key = trim(rs.getString(i)); break;
				case 11: retVal.customer_Master_Org_Code = trim(rs.getString(i)); break;
				case 12: retVal.default_Price_Program_Key = trim(rs.getString(i)); break;
				case 13: retVal.default_Distribution_Rule_Id = trim(rs.getString(i)); break;
				case 14: retVal.default_Payment_Rule_Id = trim(rs.getString(i)); break;
				case 15: retVal.tax_Exempt_Flag = trim(rs.getString(i)); break;
				case 16: retVal.tax_Exemption_Certificate = trim(rs.getString(i)); break;
				case 17: retVal.taxpayer_Id = trim(rs.getString(i)); break;
				case 18: retVal.tax_Jurisdiction = trim(rs.getString(i)); break;
				case 19: retVal.business_Calendar_Key = trim(rs.getString(i)); break;
				case 20: retVal.contact_Address_Key = trim(rs.getString(i)); break;
				case 21: retVal.corporate_Address_Key = trim(rs.getString(i)); break;
				case 22: retVal.default_Fulfillment_Type = trim(rs.getString(i)); break;
				case 23: retVal.is_Del_Sourcing_Kept = trim(rs.getString(i)); break;
				case 24: retVal.is_Srvc_Sourcing_Kept = trim(rs.getString(i)); break;
				case 25: retVal.is_Sourcing_Kept = trim(rs.getString(i)); break;
				case 26: retVal.capacity_Organization_Code = trim(rs.getString(i)); break;
				case 27: retVal.capacity_Kept_Externally = trim(rs.getString(i)); break;
				case 28: retVal.requires_Chained_Order = trim(rs.getString(i)); break;
				case 29: retVal.is_Legal_Entity = trim(rs.getString(i)); break;
				case 30: retVal.inventory_Published = trim(rs.getString(i)); break;
				case 31: retVal.assigned_Colony_Id = trim(rs.getString(i)); break;
				case 32: retVal.org_Suffix = trim(rs.getString(i)); break;
				case 33: retVal.is_Seller = trim(rs.getString(i)); break;
				case 34: retVal.sync_Target_ID = trim(rs.getString(i)); break;
				case 35: retVal.inherit_Config_From_Enterprise = trim(rs.getString(i)); break;
				case 36: retVal.creator_Organization_Key = trim(rs.getString(i)); break;
				case 38: retVal.store_Config_Organization_Code = trim(rs.getString(i)); break;
				case 39: retVal.xref_Organization_Code = trim(rs.getString(i)); break;
				case 40: retVal.payment_Processing_Reqd = trim(rs.getString(i)); break;
				case 41: retVal.supply_Kept_Externally = trim(rs.getString(i)); break;
				case 42: retVal.is_Template = trim(rs.getString(i)); break;
				case 43: retVal.is_Buyer = trim(rs.getString(i)); break;
				case 44: retVal.is_Carrier = trim(rs.getString(i)); break;
				case 45: retVal.customer_Maintained_Externally = trim(rs.getString(i)); break;
				case 46: retVal.requires_Vas_Compliance = trim(rs.getString(i)); break;
				case 47: retVal.organization_Name = trim(rs.getString(i)); break;
				case 48: retVal.is_Supply_Demand_Kept_Externally = trim(rs.getString(i)); break;
				case 49: retVal.uCC_Prefix = trim(rs.getString(i)); break;
				case 50: retVal.is_Hub_Organization = trim(rs.getString(i)); break;
				case 51: retVal.shipnode_Key = trim(rs.getString(i)); break;
				case 52: retVal.billing_Person_Info_Key = trim(rs.getString(i)); break;
				case 53: retVal.price_Program_Key = trim(rs.getString(i)); break;
				case 54: retVal.corporate_Person_Info_Key = trim(rs.getString(i)); break;
				case 55: retVal.sourcing_Config_Key = trim(rs.getString(i)); break;
				case 56: retVal.inbound_Compliance_Key = trim(rs.getString(i)); break;
				case 57: retVal.contact_Person_Info_Key = trim(rs.getString(i)); break;
				// lockid is the long the update and delete statements compare against LOCKID in
				// their WHERE clauses.
				case 58: retVal.lockid  = rs.getLong(i); break;
				case 59: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 60: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 61: retVal.createuserid = trim(rs.getString(i)); break;
				case 62: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 63: retVal.createprogid = trim(rs.getString(i)); break;
				case 64: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Records which attributes were actually filled from this row, so a select that
			// fetched only some columns leaves the other flags clear.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Column names are upper-cased so that a driver which returns "organization_key" still matches the
 * map key "ORGANIZATION_KEY". A null name is kept as null, not dropped, so list position i-1 still
 * lines up with result-set column i.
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
        * Renders the prepared clause from getWhereClausePS as readable text, passing true to
        * getReadableWhereClause.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	/**
	 * Readable form of the OR-joined clause from getIntersectingClausePS.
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
	 * The table has no extended columns, so the extended intersecting clause is also always "".
	 */
	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Joins with AND the conditions from the element's own attributes. If there is an Intersect
     * child, its OR-joined group is appended, and the advanced clause comes last. For example,
     * OrganizationCode and IsSeller on the element, with IsBuyer and IsCarrier on Intersect, give
     * a clause shaped like (code AND seller AND (buyer OR carrier)). If nothing was added, an
     * empty builder is returned with no parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// notFirst is true only when an earlier condition exists, so AND is placed only
				// between two conditions, never in front of the first one.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The outer parentheses keep the inner AND/OR structure together when a caller joins this
		// clause with other conditions.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same attribute scan as getWhereClausePS, but the connector is OR and no Intersect child or
	 * advanced clause is read. The group is parenthesized only if at least one condition was
	 * added.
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
	 * Makes one call per column, in table order, and passes notFirst along so that andOr is
	 * written only after the first condition that was actually added. Each call returns the
	 * updated flag. The return value tells the caller whether anything was added. The last
	 * argument is true only for Organization_Key, and the attribute-to-column pairs must match the
	 * ones used by insert and update.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Key","OrganizationKey",element,andOr,"ORGANIZATION_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Enterprise","IsEnterprise",element,andOr,"IS_ENTERPRISE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Primary_Enterprise_Key","PrimaryEnterpriseKey",element,andOr,"PRIMARY_ENTERPRISE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Locale_Code","LocaleCode",element,andOr,"LOCALE_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricing_Organization_Code","PricingOrganizationCode",element,andOr,"PRICING_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Organization_Code","InventoryOrganizationCode",element,andOr,"INVENTORY_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Parent_Organization_Code","ParentOrganizationCode",element,andOr,"PARENT_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Kept_Externally","InventoryKeptExternally",element,andOr,"INVENTORY_KEPT_EXTERNALLY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Catalog_Organization_Code","CatalogOrganizationCode",element,andOr,"CATALOG_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Billing_Address_Key","BillingAddressKey",element,andOr,"BILLING_ADDRESS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Master_Org_Code","CustomerMasterOrganizationCode",element,andOr,"CUSTOMER_MASTER_ORG_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Default_Price_Program_Key","DefaultPriceProgramKey",element,andOr,"DEFAULT_PRICE_PROGRAM_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Default_Distribution_Rule_Id","DefaultDistributionRuleId",element,andOr,"DEFAULT_DISTRIBUTION_RULE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Default_Payment_Rule_Id","DefaultPaymentRuleId",element,andOr,"DEFAULT_PAYMENT_RULE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tax_Exempt_Flag","TaxExemptFlag",element,andOr,"TAX_EXEMPT_FLAG",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tax_Exemption_Certificate","TaxExemptionCertificate",element,andOr,"TAX_EXEMPTION_CERTIFICATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Taxpayer_Id","TaxpayerID",element,andOr,"TAXPAYER_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tax_Jurisdiction","TaxJurisdiction",element,andOr,"TAX_JURISDICTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Business_Calendar_Key","BusinessCalendarKey",element,andOr,"BUSINESS_CALENDAR_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Contact_Address_Key","ContactAddressKey",element,andOr,"CONTACT_ADDRESS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Corporate_Address_Key","CorporateAddressKey",element,andOr,"CORPORATE_ADDRESS_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Default_Fulfillment_Type","DefaultFulfillmentType",element,andOr,"DEFAULT_FULFILLMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Del_Sourcing_Kept","IsDelSourcingKept",element,andOr,"IS_DEL_SOURCING_KEPT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Srvc_Sourcing_Kept","IsSrvcSourcingKept",element,andOr,"IS_SRVC_SOURCING_KEPT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Sourcing_Kept","IsSourcingKept",element,andOr,"IS_SOURCING_KEPT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Capacity_Organization_Code","CapacityOrganizationCode",element,andOr,"CAPACITY_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Capacity_Kept_Externally","CapacityKeptExternally",element,andOr,"CAPACITY_KEPT_EXTERNALLY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Requires_Chained_Order","RequiresChainedOrder",element,andOr,"REQUIRES_CHAINED_ORDER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Legal_Entity","IsLegalEntity",element,andOr,"IS_LEGAL_ENTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inventory_Published","InventoryPublished",element,andOr,"INVENTORY_PUBLISHED",false,"null",false,notFirst,false,null,false,false);
		// The attribute AssignedColonyId maps to the column COLONY_ID, not ASSIGNED_COLONY_ID.
		// Insert, update and the row mapper all use that same column name.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Assigned_Colony_Id","AssignedColonyId",element,andOr,"COLONY_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Org_Suffix","OrgSuffix",element,andOr,"ORG_SUFFIX",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Seller","IsSeller",element,andOr,"IS_SELLER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sync_Target_ID","SyncTargetID",element,andOr,"SYNC_TARGET_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inherit_Config_From_Enterprise","InheritConfigFromEnterprise",element,andOr,"INHERIT_CONFIG_FROM_ENTERPRISE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Creator_Organization_Key","CreatorOrganizationKey",element,andOr,"CREATOR_ORGANIZATION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Store_Config_Organization_Code","StoreConfigOrganizationCode",element,andOr,"STORE_CONFIG_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Xref_Organization_Code","XrefOrganizationCode",element,andOr,"XREF_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Payment_Processing_Reqd","PaymentProcessingReqd",element,andOr,"PAYMENT_PROCESSING_REQD",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Supply_Kept_Externally","SupplyKeptExternally",element,andOr,"SUPPLY_KEPT_EXTERNALLY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Template","IsTemplate",element,andOr,"IS_TEMPLATE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Buyer","IsBuyer",element,andOr,"IS_BUYER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Carrier","IsCarrier",element,andOr,"IS_CARRIER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Customer_Maintained_Externally","CustomerMaintainedExternally",element,andOr,"CUSTOMER_MAINTAINED_EXTERNALLY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Requires_Vas_Compliance","RequiresVasCompliance",element,andOr,"REQUIRES_VAS_COMPLIANCE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Name","OrganizationName",element,andOr,"ORGANIZATION_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Supply_Demand_Kept_Externally","IsSupplyDemandKeptExternally",element,andOr,"IS_SUPPLY_DEMAND_KEPT_EXTERNALLY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"UCC_Prefix","UCCPrefix",element,andOr,"UCC_PREFIX",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Hub_Organization","IsHubOrganization",element,andOr,"IS_HUB_ORGANIZATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipnode_Key","ShipnodeKey",element,andOr,"SHIPNODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Billing_Person_Info_Key","BillingPersonInfoKey",element,andOr,"BILLING_PERSON_INFO_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Price_Program_Key","PriceProgramKey",element,andOr,"PRICE_PROGRAM_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Corporate_Person_Info_Key","CorporatePersonInfoKey",element,andOr,"CORPORATE_PERSON_INFO_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sourcing_Config_Key","SourcingConfigKey",element,andOr,"SOURCING_CONFIG_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Inbound_Compliance_Key","InboundComplianceKey",element,andOr,"INBOUND_COMPLIANCE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Contact_Person_Info_Key","ContactPersonInfoKey",element,andOr,"CONTACT_PERSON_INFO_KEY",false,"null",false,notFirst,false,null,false,false);
		// Lockid goes through the same helper as the strings, but with the type "long".
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// The two timestamp columns go through the date helper instead of the non-date one.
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
	 * No extended columns, so this is an empty builder, as with getExtendedWhereClausePS.
	 */
	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * Builds the query node for this table. With useQryBldr, the node holds a prepared builder
	   * from the one-argument getWhereClausePS. Otherwise it holds the readable text from
	   * getWhereClause. The first argument is the table name, two spaces and the table code; both
	   * are "YFS_ORGANIZATION" here, giving "YFS_ORGANIZATION  YFS_ORGANIZATION".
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
         * Only the main-table node is returned; no joined tables are added here.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * Primary-key select with no lock, no waiting and a null column set.
	  */
	 public YFS_Organization selectWithPK(YFCDBContext ctx,String organization_Key) throws YFCDBException {
         return selectWithPK(ctx,organization_Key,false,false,(java.util.Set)null);
     }

	  /**
	   * Primary-key select limited to the given column set, with no lock and no waiting.
	   */
	  public YFS_Organization selectWithPK(YFCDBContext ctx,String organization_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,organization_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Organization selectWithPK(YFCDBContext ctx ,String organization_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_ORGANIZATION.ORGANIZATION_KEY = ?)" with one bound value. The key
		// goes through fixKeyAttribute and is wrapped in a YFCAttrType named OrganizationKey with
		// type "String". For example, the key "ORG1" becomes the single element of arr.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".ORGANIZATION_KEY").append(" = ?");
		arr[0]=new YFCAttrType("OrganizationKey",fixKeyAttribute(organization_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Organization)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Accepts any YFCEntity, but the cast makes a non-organization entity fail with a
	 * ClassCastException before anything is written.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_OrganizationBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_OrganizationBase aDBObject) throws  YFCDBException {
		// The key is filled only when it is empty, and the context only when it is missing. The
		// write itself happens in the entity's own insertNoKeyGen.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Fills the primary key only when it is void. The code is used when one is present, otherwise
	 * a generated key. For example, an empty key with code "ACME" becomes "ACME", and an empty key
	 * with an empty code gets getKey(ctx, "YFS_ORGANIZATION"). Two inserts with the same code and
	 * no key therefore get the same key.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_OrganizationBase aDBObject) {
		if (isVoid(aDBObject.getOrganization_Key())) {
			// An organization is keyed by its code (a user's Organization_Key is its organization's code).
			aDBObject.setOrganization_Key(isVoid(aDBObject.getOrganization_Code()) ? getKey(ctx, getTableName()) : aDBObject.getOrganization_Code());
			// Both timestamps are set only on this branch. When the caller supplied a key, they
			// are left alone here, and setDBDates fills them later if they are null.
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces every null string column with a single space, so no string is bound as null on
	 * insert. Because reads trim values, a stored " " comes back as "". lockid is a primitive and
	 * needs no default. preInsert calls this after the housekeeping step, so only fields that are
	 * still null are touched.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_OrganizationBase obj) {
		if (obj.organization_Key==null) obj.organization_Key=" ";
		if (obj.is_Enterprise==null) obj.is_Enterprise=" ";
		if (obj.primary_Enterprise_Key==null) obj.primary_Enterprise_Key=" ";
		if (obj.locale_Code==null) obj.locale_Code=" ";
		if (obj.pricing_Organization_Code==null) obj.pricing_Organization_Code=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.inventory_Organization_Code==null) obj.inventory_Organization_Code=" ";
		if (obj.parent_Organization_Code==null) obj.parent_Organization_Code=" ";
		if (obj.inventory_Kept_Externally==null) obj.inventory_Kept_Externally=" ";
		if (obj.catalog_Organization_Code==null) obj.catalog_Organization_Code=" ";
		if (obj.billing_Address_Key==null) obj.billing_Address_Key=" ";
		if (obj.customer_Master_Org_Code==null) obj.customer_Master_Org_Code=" ";
		if (obj.default_Price_Program_Key==null) obj.default_Price_Program_Key=" ";
		if (obj.default_Distribution_Rule_Id==null) obj.default_Distribution_Rule_Id=" ";
		if (obj.default_Payment_Rule_Id==null) obj.default_Payment_Rule_Id=" ";
		if (obj.tax_Exempt_Flag==null) obj.tax_Exempt_Flag=" ";
		if (obj.tax_Exemption_Certificate==null) obj.tax_Exemption_Certificate=" ";
		if (obj.taxpayer_Id==null) obj.taxpayer_Id=" ";
		if (obj.tax_Jurisdiction==null) obj.tax_Jurisdiction=" ";
		if (obj.business_Calendar_Key==null) obj.business_Calendar_Key=" ";
		if (obj.contact_Address_Key==null) obj.contact_Address_Key=" ";
		if (obj.corporate_Address_Key==null) obj.corporate_Address_Key=" ";
		if (obj.default_Fulfillment_Type==null) obj.default_Fulfillment_Type=" ";
		if (obj.is_Del_Sourcing_Kept==null) obj.is_Del_Sourcing_Kept=" ";
		if (obj.is_Srvc_Sourcing_Kept==null) obj.is_Srvc_Sourcing_Kept=" ";
		if (obj.is_Sourcing_Kept==null) obj.is_Sourcing_Kept=" ";
		if (obj.capacity_Organization_Code==null) obj.capacity_Organization_Code=" ";
		if (obj.capacity_Kept_Externally==null) obj.capacity_Kept_Externally=" ";
		if (obj.requires_Chained_Order==null) obj.requires_Chained_Order=" ";
		if (obj.is_Legal_Entity==null) obj.is_Legal_Entity=" ";
		if (obj.inventory_Published==null) obj.inventory_Published=" ";
		if (obj.assigned_Colony_Id==null) obj.assigned_Colony_Id=" ";
		if (obj.org_Suffix==null) obj.org_Suffix=" ";
		if (obj.is_Seller==null) obj.is_Seller=" ";
		if (obj.sync_Target_ID==null) obj.sync_Target_ID=" ";
		if (obj.inherit_Config_From_Enterprise==null) obj.inherit_Config_From_Enterprise=" ";
		if (obj.creator_Organization_Key==null) obj.creator_Organization_Key=" ";
		if (obj.store_Config_Organization_Code==null) obj.store_Config_Organization_Code=" ";
		if (obj.xref_Organization_Code==null) obj.xref_Organization_Code=" ";
		if (obj.payment_Processing_Reqd==null) obj.payment_Processing_Reqd=" ";
		if (obj.supply_Kept_Externally==null) obj.supply_Kept_Externally=" ";
		if (obj.is_Template==null) obj.is_Template=" ";
		if (obj.is_Buyer==null) obj.is_Buyer=" ";
		if (obj.is_Carrier==null) obj.is_Carrier=" ";
		if (obj.customer_Maintained_Externally==null) obj.customer_Maintained_Externally=" ";
		if (obj.requires_Vas_Compliance==null) obj.requires_Vas_Compliance=" ";
		if (obj.organization_Name==null) obj.organization_Name=" ";
		if (obj.is_Supply_Demand_Kept_Externally==null) obj.is_Supply_Demand_Kept_Externally=" ";
		if (obj.uCC_Prefix==null) obj.uCC_Prefix=" ";
		if (obj.is_Hub_Organization==null) obj.is_Hub_Organization=" ";
		if (obj.shipnode_Key==null) obj.shipnode_Key=" ";
		if (obj.billing_Person_Info_Key==null) obj.billing_Person_Info_Key=" ";
		if (obj.price_Program_Key==null) obj.price_Program_Key=" ";
		if (obj.corporate_Person_Info_Key==null) obj.corporate_Person_Info_Key=" ";
		if (obj.sourcing_Config_Key==null) obj.sourcing_Config_Key=" ";
		if (obj.inbound_Compliance_Key==null) obj.inbound_Compliance_Key=" ";
		if (obj.contact_Person_Info_Key==null) obj.contact_Person_Info_Key=" ";
		// preInsert has already called setDBDates, which fills these two fields through setters.
		// These lines cover direct calls where the fields are still null.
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
	 * Runs in this order: the suppressHistory guard, which throws YCP0440 before anything changes;
	 * preInsert; the before extension point; then binding and executing. The extension runs before
	 * getInsertValues reads the fields, so changes it makes to the entity are written. The after
	 * extension point follows the finally block, so it runs only when the insert succeeded.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_OrganizationBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_OrganizationDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_OrganizationDBHome.insert");
		// The log text is built before execution. If that gives null, the catch builds it again
		// with true, so the thrown exception still carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// A single-row insert must report exactly one row. Any other count becomes a YFC0011 error
		// that carries the statement text.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// After a successful insert, setFlags(false) is called, as update does after its own
		// write. update picks its SET columns from these flags, so they must not still show the
		// inserted values.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // An SQLException is turned into a YFCDBException tagged with the database
			        // type and table code, and the logged SQL is attached to it.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			endTimer("YFS_OrganizationDBHome.insert",insertStmt);
			// The statement is closed in finally, so it is released on success, on a row-count
			// error and on an SQLException alike.
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_OrganizationDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_OrganizationBase aDBObject) {
		// Holds 64 values whose order must match the 64 columns named in
		// getInsertPreparedStatementString. Adding or moving a column in one place without the
		// other binds values to the wrong columns. Strings go through fixDBStringForPS with false,
		// as in update.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.organization_Key, false));
		values.add(fixDBStringForPS(aDBObject.is_Enterprise, false));
		values.add(fixDBStringForPS(aDBObject.primary_Enterprise_Key, false));
		values.add(fixDBStringForPS(aDBObject.locale_Code, false));
		values.add(fixDBStringForPS(aDBObject.pricing_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.inventory_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.parent_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.inventory_Kept_Externally, false));
		values.add(fixDBStringForPS(aDBObject.catalog_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.billing_Address_Key, false));
		values.add(fixDBStringForPS(aDBObject.customer_Master_Org_Code, false));
		values.add(fixDBStringForPS(aDBObject.default_Price_Program_Key, false));
		values.add(fixDBStringForPS(aDBObject.default_Distribution_Rule_Id, false));
		values.add(fixDBStringForPS(aDBObject.default_Payment_Rule_Id, false));
		values.add(fixDBStringForPS(aDBObject.tax_Exempt_Flag, false));
		values.add(fixDBStringForPS(aDBObject.tax_Exemption_Certificate, false));
		values.add(fixDBStringForPS(aDBObject.taxpayer_Id, false));
		values.add(fixDBStringForPS(aDBObject.tax_Jurisdiction, false));
		values.add(fixDBStringForPS(aDBObject.business_Calendar_Key, false));
		values.add(fixDBStringForPS(aDBObject.contact_Address_Key, false));
		values.add(fixDBStringForPS(aDBObject.corporate_Address_Key, false));
		values.add(fixDBStringForPS(aDBObject.default_Fulfillment_Type, false));
		values.add(fixDBStringForPS(aDBObject.is_Del_Sourcing_Kept, false));
		values.add(fixDBStringForPS(aDBObject.is_Srvc_Sourcing_Kept, false));
		values.add(fixDBStringForPS(aDBObject.is_Sourcing_Kept, false));
		values.add(fixDBStringForPS(aDBObject.capacity_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.capacity_Kept_Externally, false));
		values.add(fixDBStringForPS(aDBObject.requires_Chained_Order, false));
		values.add(fixDBStringForPS(aDBObject.is_Legal_Entity, false));
		values.add(fixDBStringForPS(aDBObject.inventory_Published, false));
		values.add(fixDBStringForPS(aDBObject.assigned_Colony_Id, false));
		values.add(fixDBStringForPS(aDBObject.org_Suffix, false));
		values.add(fixDBStringForPS(aDBObject.is_Seller, false));
		values.add(fixDBStringForPS(aDBObject.sync_Target_ID, false));
		values.add(fixDBStringForPS(aDBObject.inherit_Config_From_Enterprise, false));
		values.add(fixDBStringForPS(aDBObject.creator_Organization_Key, false));
		values.add(fixDBStringForPS(aDBObject.store_Config_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.xref_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.payment_Processing_Reqd, false));
		values.add(fixDBStringForPS(aDBObject.supply_Kept_Externally, false));
		values.add(fixDBStringForPS(aDBObject.is_Template, false));
		values.add(fixDBStringForPS(aDBObject.is_Buyer, false));
		values.add(fixDBStringForPS(aDBObject.is_Carrier, false));
		values.add(fixDBStringForPS(aDBObject.customer_Maintained_Externally, false));
		values.add(fixDBStringForPS(aDBObject.requires_Vas_Compliance, false));
		values.add(fixDBStringForPS(aDBObject.organization_Name, false));
		values.add(fixDBStringForPS(aDBObject.is_Supply_Demand_Kept_Externally, false));
		values.add(fixDBStringForPS(aDBObject.uCC_Prefix, false));
		values.add(fixDBStringForPS(aDBObject.is_Hub_Organization, false));
		values.add(fixDBStringForPS(aDBObject.shipnode_Key, false));
		values.add(fixDBStringForPS(aDBObject.billing_Person_Info_Key, false));
		values.add(fixDBStringForPS(aDBObject.price_Program_Key, false));
		values.add(fixDBStringForPS(aDBObject.corporate_Person_Info_Key, false));
		values.add(fixDBStringForPS(aDBObject.sourcing_Config_Key, false));
		values.add(fixDBStringForPS(aDBObject.inbound_Compliance_Key, false));
		values.add(fixDBStringForPS(aDBObject.contact_Person_Info_Key, false));
		// lockid is the 58th value. It is always 0 for a new row, because
		// setDBHouseKeepingFieldsForInsert sets it.
		values.add(Long.valueOf(aDBObject.lockid));
		// Timestamps pass through toDBTimestamp, so a void date is written as the null-timestamp
		// value rather than SQL NULL.
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		return values;
	}

	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		// A log-only rendering of the insert with the values inlined, not the statement that gets
		// executed.
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ORGANIZATION_KEY,IS_ENTERPRISE,PRIMARY_ENTERPRISE_KEY,LOCALE_CODE,PRICING_ORGANIZATION_CODE,ORGANIZATION_CODE,INVENTORY_ORGANIZATION_CODE,PARENT_ORGANIZATION_CODE,INVENTORY_KEPT_EXTERNALLY,CATALOG_ORGANIZATION_CODE,BILLING_ADDRESS_KEY,CUSTOMER_MASTER_ORG_CODE,DEFAULT_PRICE_PROGRAM_KEY,DEFAULT_DISTRIBUTION_RULE_ID,DEFAULT_PAYMENT_RULE_ID,TAX_EXEMPT_FLAG,TAX_EXEMPTION_CERTIFICATE,TAXPAYER_ID,TAX_JURISDICTION,BUSINESS_CALENDAR_KEY,CONTACT_ADDRESS_KEY,CORPORATE_ADDRESS_KEY,DEFAULT_FULFILLMENT_TYPE,IS_DEL_SOURCING_KEPT,IS_SRVC_SOURCING_KEPT,IS_SOURCING_KEPT,CAPACITY_ORGANIZATION_CODE,CAPACITY_KEPT_EXTERNALLY,REQUIRES_CHAINED_ORDER,IS_LEGAL_ENTITY,INVENTORY_PUBLISHED,COLONY_ID,ORG_SUFFIX,IS_SELLER,SYNC_TARGET_ID,INHERIT_CONFIG_FROM_ENTERPRISE,CREATOR_ORGANIZATION_KEY,STORE_CONFIG_ORGANIZATION_CODE,XREF_ORGANIZATION_CODE,PAYMENT_PROCESSING_REQD,SUPPLY_KEPT_EXTERNALLY,IS_TEMPLATE,IS_BUYER,IS_CARRIER,CUSTOMER_MAINTAINED_EXTERNALLY,REQUIRES_VAS_COMPLIANCE,ORGANIZATION_NAME,IS_SUPPLY_DEMAND_KEPT_EXTERNALLY,UCC_PREFIX,IS_HUB_ORGANIZATION,SHIPNODE_KEY,BILLING_PERSON_INFO_KEY,PRICE_PROGRAM_KEY,CORPORATE_PERSON_INFO_KEY,SOURCING_CONFIG_KEY,INBOUND_COMPLIANCE_KEY,CONTACT_PERSON_INFO_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_OrganizationBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates, including java.sql.Timestamp, are quoted, and everything else
			// goes through String.valueOf. For example, code "ACME" shows as 'ACME' and lockid 0
			// shows as 0. A comma follows every value except the last.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The statement text is rebuilt on every call, with getSQLComment placed after INSERT.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ORGANIZATION_KEY,IS_ENTERPRISE,PRIMARY_ENTERPRISE_KEY,LOCALE_CODE,PRICING_ORGANIZATION_CODE,ORGANIZATION_CODE,INVENTORY_ORGANIZATION_CODE,PARENT_ORGANIZATION_CODE,INVENTORY_KEPT_EXTERNALLY,CATALOG_ORGANIZATION_CODE,BILLING_ADDRESS_KEY,CUSTOMER_MASTER_ORG_CODE,DEFAULT_PRICE_PROGRAM_KEY,DEFAULT_DISTRIBUTION_RULE_ID,DEFAULT_PAYMENT_RULE_ID,TAX_EXEMPT_FLAG,TAX_EXEMPTION_CERTIFICATE,TAXPAYER_ID,TAX_JURISDICTION,BUSINESS_CALENDAR_KEY,CONTACT_ADDRESS_KEY,CORPORATE_ADDRESS_KEY,DEFAULT_FULFILLMENT_TYPE,IS_DEL_SOURCING_KEPT,IS_SRVC_SOURCING_KEPT,IS_SOURCING_KEPT,CAPACITY_ORGANIZATION_CODE,CAPACITY_KEPT_EXTERNALLY,REQUIRES_CHAINED_ORDER,IS_LEGAL_ENTITY,INVENTORY_PUBLISHED,COLONY_ID,ORG_SUFFIX,IS_SELLER,SYNC_TARGET_ID,INHERIT_CONFIG_FROM_ENTERPRISE,CREATOR_ORGANIZATION_KEY,STORE_CONFIG_ORGANIZATION_CODE,XREF_ORGANIZATION_CODE,PAYMENT_PROCESSING_REQD,SUPPLY_KEPT_EXTERNALLY,IS_TEMPLATE,IS_BUYER,IS_CARRIER,CUSTOMER_MAINTAINED_EXTERNALLY,REQUIRES_VAS_COMPLIANCE,ORGANIZATION_NAME,IS_SUPPLY_DEMAND_KEPT_EXTERNALLY,UCC_PREFIX,IS_HUB_ORGANIZATION,SHIPNODE_KEY,BILLING_PERSON_INFO_KEY,PRICE_PROGRAM_KEY,CORPORATE_PERSON_INFO_KEY,SOURCING_CONFIG_KEY,INBOUND_COMPLIANCE_KEY,CONTACT_PERSON_INFO_KEY,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same insert text that insertNoKeyGen executes.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Each of the four id fields is taken from the context unless its flag shows the caller set it
     * and the value is not void. Flags 61 to 64 are createuserid, modifyuserid, createprogid and
     * modifyprogid. For example, a createuserid the caller set to "batch" is kept, while one set
     * to "" is replaced by ctx.getUserID().
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_OrganizationBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(62) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(61) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(64) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(63) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every new row starts at lockid 0, so the first update of that row matches on LOCKID =
		   // 0.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults, so the context's ids and dates are filled first. The
     * blank-space defaults then apply only to fields that are still null.
     */
    private void preInsert(YFCDBContext ctx, YFS_OrganizationBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Prepares an entity for a batch insert with the same key handling and preInsert as a single
     * insert. Unlike insertNoKeyGen, this method makes no suppressHistory check and invokes no
     * extension point.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_OrganizationBase aDBObject = (YFS_OrganizationBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the 64 insert values in order, passing a null context to setObjectsIntoPS.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_OrganizationBase) entity));
    }

       	/**
       	 * Fills each timestamp only when it is null, using the database date from the context.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_OrganizationBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * Saves this organization together with its related objects. updateInProgress makes a
         * nested call on the same object return at once, and it is cleared in finally so that a
         * failure does not block later calls. Referenced objects are saved first so their keys can
         * be copied into this row. The row itself is saved next, and child lists last, so each
         * child gets this organization's key, including one just generated by insert.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_OrganizationBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			if (obj.node != null) {
				obj.node.updateRecursive();
				obj.setShipnode_Key(obj.node.getShipnode_Key());
			}
			if (obj.billingPersonInfo != null) {
				obj.billingPersonInfo.updateRecursive();
				// The billing person-info key is copied into Billing_Address_Key, not into
				// Billing_Person_Info_Key. The corporate and contact objects below follow the same
				// pattern with their address-key fields.
				obj.setBilling_Address_Key(obj.billingPersonInfo.getPerson_Info_Key());
			}
			if (obj.priceProgram != null) {
				obj.priceProgram.updateRecursive();
				obj.setPrice_Program_Key(obj.priceProgram.getPrice_Program_Key());
			}
			if (obj.corporatePersonInfo != null) {
				obj.corporatePersonInfo.updateRecursive();
				obj.setCorporate_Address_Key(obj.corporatePersonInfo.getPerson_Info_Key());
			}
			if (obj.sourcing_Config != null) {
				obj.sourcing_Config.updateRecursive();
				obj.setSourcing_Config_Key(obj.sourcing_Config.getSourcing_Config_Key());
			}
			if (obj.inboundCompliance != null) {
				obj.inboundCompliance.updateRecursive();
				obj.setInbound_Compliance_Key(obj.inboundCompliance.getInbound_Compliance_Key());
			}
			if (obj.contactPersonInfo != null) {
				obj.contactPersonInfo.updateRecursive();
				obj.setContact_Address_Key(obj.contactPersonInfo.getPerson_Info_Key());
			}
        		// A new record always takes the given context and is inserted. An existing record
        		// takes the context only when it has none, and is updated.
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
			// Each child list is handled only when it is not null. Every child is given this
			// organization's key before its own updateRecursive runs.
			if(obj.Payment_TypeList != null)
			{
				Iterator i = obj.Payment_TypeList.iterator();
				while(i.hasNext()) {
					YFS_Payment_Type cobj = (YFS_Payment_Type) i.next();
					cobj.setOrganization_Key(obj.getOrganization_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.OrgThemeList != null)
			{
				Iterator i = obj.OrgThemeList.iterator();
				while(i.hasNext()) {
					YFS_Org_Theme cobj = (YFS_Org_Theme) i.next();
					cobj.setOrganization_Key(obj.getOrganization_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.EnterpriseOrgList != null)
			{
				for (YFS_Org_Enterprise cobj : obj.EnterpriseOrgList) {
					cobj.setOrganization_Key(obj.getOrganization_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    /**
     * Casts and delegates. A non-organization entity fails with a ClassCastException.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_OrganizationBase) aDBObject);
      }

    /**
     * Passes a null newLockid, so the next lock id is derived from the entity's current lockid.
     */
    public void update(YFCDBContext ctx,YFS_OrganizationBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Writes only when hasChanged is true. Otherwise there is no SQL, no extension call and no
       * change to the modify fields. The suppressHistory guard runs first and throws YCP0441. The
       * modify program, user and timestamp are set before the extensions run, so the extensions
       * see the values that will be written.
       */
      final void update(YFCDBContext ctx,YFS_OrganizationBase aDBObject,Long newLockid) throws  YFCDBException {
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
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_OrganizationDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic check, so the WHERE clause matches by key
			// alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// The new lock value is either the one passed in or getNextLockId of the current
			// lockid. It is computed before the SET clause so it can be bound there.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A column goes into SET only when its flag is set and its value is not null.
			// ORGANIZATION_KEY and the create columns never appear in SET, so an update cannot
			// change them. For example, if only flag 47 is set besides the housekeeping flags, the
			// SET covers ORGANIZATION_NAME, LOCKID and whichever of MODIFYTS, MODIFYUSERID and
			// MODIFYPROGID have flags 60, 62 and 64 set.
			if(aDBObject.flags.get(1) && aDBObject.is_Enterprise!=null) {
				updclause.append(",IS_ENTERPRISE = ? "); values.add(fixDBStringForPS(aDBObject.is_Enterprise,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.primary_Enterprise_Key!=null) {
				updclause.append(",PRIMARY_ENTERPRISE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.primary_Enterprise_Key,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.locale_Code!=null) {
				updclause.append(",LOCALE_CODE = ? "); values.add(fixDBStringForPS(aDBObject.locale_Code,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.pricing_Organization_Code!=null) {
				updclause.append(",PRICING_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.pricing_Organization_Code,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.inventory_Organization_Code!=null) {
				updclause.append(",INVENTORY_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.inventory_Organization_Code,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.parent_Organization_Code!=null) {
				updclause.append(",PARENT_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.parent_Organization_Code,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.inventory_Kept_Externally!=null) {
				updclause.append(",INVENTORY_KEPT_EXTERNALLY = ? "); values.add(fixDBStringForPS(aDBObject.inventory_Kept_Externally,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.catalog_Organization_Code!=null) {
				updclause.append(",CATALOG_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.catalog_Organization_Code,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.billing_Address_Key!=null) {
				updclause.append(",BILLING_ADDRESS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.billing_Address_Key,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.customer_Master_Org_Code!=null) {
				updclause.append(",CUSTOMER_MASTER_ORG_CODE = ? "); values.add(fixDBStringForPS(aDBObject.customer_Master_Org_Code,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.default_Price_Program_Key!=null) {
				updclause.append(",DEFAULT_PRICE_PROGRAM_KEY = ? "); values.add(fixDBStringForPS(aDBObject.default_Price_Program_Key,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.default_Distribution_Rule_Id!=null) {
				updclause.append(",DEFAULT_DISTRIBUTION_RULE_ID = ? "); values.add(fixDBStringForPS(aDBObject.default_Distribution_Rule_Id,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.default_Payment_Rule_Id!=null) {
				updclause.append(",DEFAULT_PAYMENT_RULE_ID = ? "); values.add(fixDBStringForPS(aDBObject.default_Payment_Rule_Id,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.tax_Exempt_Flag!=null) {
				updclause.append(",TAX_EXEMPT_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.tax_Exempt_Flag,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.tax_Exemption_Certificate!=null) {
				updclause.append(",TAX_EXEMPTION_CERTIFICATE = ? "); values.add(fixDBStringForPS(aDBObject.tax_Exemption_Certificate,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.taxpayer_Id!=null) {
				updclause.append(",TAXPAYER_ID = ? "); values.add(fixDBStringForPS(aDBObject.taxpayer_Id,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.tax_Jurisdiction!=null) {
				updclause.append(",TAX_JURISDICTION = ? "); values.add(fixDBStringForPS(aDBObject.tax_Jurisdiction,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.business_Calendar_Key!=null) {
				updclause.append(",BUSINESS_CALENDAR_KEY = ? "); values.add(fixDBStringForPS(aDBObject.business_Calendar_Key,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.contact_Address_Key!=null) {
				updclause.append(",CONTACT_ADDRESS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.contact_Address_Key,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.corporate_Address_Key!=null) {
				updclause.append(",CORPORATE_ADDRESS_KEY = ? "); values.add(fixDBStringForPS(aDBObject.corporate_Address_Key,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.default_Fulfillment_Type!=null) {
				updclause.append(",DEFAULT_FULFILLMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.default_Fulfillment_Type,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.is_Del_Sourcing_Kept!=null) {
				updclause.append(",IS_DEL_SOURCING_KEPT = ? "); values.add(fixDBStringForPS(aDBObject.is_Del_Sourcing_Kept,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.is_Srvc_Sourcing_Kept!=null) {
				updclause.append(",IS_SRVC_SOURCING_KEPT = ? "); values.add(fixDBStringForPS(aDBObject.is_Srvc_Sourcing_Kept,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.is_Sourcing_Kept!=null) {
				updclause.append(",IS_SOURCING_KEPT = ? "); values.add(fixDBStringForPS(aDBObject.is_Sourcing_Kept,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.capacity_Organization_Code!=null) {
				updclause.append(",CAPACITY_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.capacity_Organization_Code,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.capacity_Kept_Externally!=null) {
				updclause.append(",CAPACITY_KEPT_EXTERNALLY = ? "); values.add(fixDBStringForPS(aDBObject.capacity_Kept_Externally,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.requires_Chained_Order!=null) {
				updclause.append(",REQUIRES_CHAINED_ORDER = ? "); values.add(fixDBStringForPS(aDBObject.requires_Chained_Order,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.is_Legal_Entity!=null) {
				updclause.append(",IS_LEGAL_ENTITY = ? "); values.add(fixDBStringForPS(aDBObject.is_Legal_Entity,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.inventory_Published!=null) {
				updclause.append(",INVENTORY_PUBLISHED = ? "); values.add(fixDBStringForPS(aDBObject.inventory_Published,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.assigned_Colony_Id!=null) {
				updclause.append(",COLONY_ID = ? "); values.add(fixDBStringForPS(aDBObject.assigned_Colony_Id,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.org_Suffix!=null) {
				updclause.append(",ORG_SUFFIX = ? "); values.add(fixDBStringForPS(aDBObject.org_Suffix,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.is_Seller!=null) {
				updclause.append(",IS_SELLER = ? "); values.add(fixDBStringForPS(aDBObject.is_Seller,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.sync_Target_ID!=null) {
				updclause.append(",SYNC_TARGET_ID = ? "); values.add(fixDBStringForPS(aDBObject.sync_Target_ID,false));
			}
			if(aDBObject.flags.get(35) && aDBObject.inherit_Config_From_Enterprise!=null) {
				updclause.append(",INHERIT_CONFIG_FROM_ENTERPRISE = ? "); values.add(fixDBStringForPS(aDBObject.inherit_Config_From_Enterprise,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.creator_Organization_Key!=null) {
				updclause.append(",CREATOR_ORGANIZATION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.creator_Organization_Key,false));
			}
			if(aDBObject.flags.get(38) && aDBObject.store_Config_Organization_Code!=null) {
				updclause.append(",STORE_CONFIG_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.store_Config_Organization_Code,false));
			}
			if(aDBObject.flags.get(39) && aDBObject.xref_Organization_Code!=null) {
				updclause.append(",XREF_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.xref_Organization_Code,false));
			}
			if(aDBObject.flags.get(40) && aDBObject.payment_Processing_Reqd!=null) {
				updclause.append(",PAYMENT_PROCESSING_REQD = ? "); values.add(fixDBStringForPS(aDBObject.payment_Processing_Reqd,false));
			}
			if(aDBObject.flags.get(41) && aDBObject.supply_Kept_Externally!=null) {
				updclause.append(",SUPPLY_KEPT_EXTERNALLY = ? "); values.add(fixDBStringForPS(aDBObject.supply_Kept_Externally,false));
			}
			if(aDBObject.flags.get(42) && aDBObject.is_Template!=null) {
				updclause.append(",IS_TEMPLATE = ? "); values.add(fixDBStringForPS(aDBObject.is_Template,false));
			}
			if(aDBObject.flags.get(43) && aDBObject.is_Buyer!=null) {
				updclause.append(",IS_BUYER = ? "); values.add(fixDBStringForPS(aDBObject.is_Buyer,false));
			}
			if(aDBObject.flags.get(44) && aDBObject.is_Carrier!=null) {
				updclause.append(",IS_CARRIER = ? "); values.add(fixDBStringForPS(aDBObject.is_Carrier,false));
			}
			if(aDBObject.flags.get(45) && aDBObject.customer_Maintained_Externally!=null) {
				updclause.append(",CUSTOMER_MAINTAINED_EXTERNALLY = ? "); values.add(fixDBStringForPS(aDBObject.customer_Maintained_Externally,false));
			}
			if(aDBObject.flags.get(46) && aDBObject.requires_Vas_Compliance!=null) {
				updclause.append(",REQUIRES_VAS_COMPLIANCE = ? "); values.add(fixDBStringForPS(aDBObject.requires_Vas_Compliance,false));
			}
			if(aDBObject.flags.get(47) && aDBObject.organization_Name!=null) {
				updclause.append(",ORGANIZATION_NAME = ? "); values.add(fixDBStringForPS(aDBObject.organization_Name,false));
			}
			if(aDBObject.flags.get(48) && aDBObject.is_Supply_Demand_Kept_Externally!=null) {
				updclause.append(",IS_SUPPLY_DEMAND_KEPT_EXTERNALLY = ? "); values.add(fixDBStringForPS(aDBObject.is_Supply_Demand_Kept_Externally,false));
			}
			if(aDBObject.flags.get(49) && aDBObject.uCC_Prefix!=null) {
				updclause.append(",UCC_PREFIX = ? "); values.add(fixDBStringForPS(aDBObject.uCC_Prefix,false));
			}
			if(aDBObject.flags.get(50) && aDBObject.is_Hub_Organization!=null) {
				updclause.append(",IS_HUB_ORGANIZATION = ? "); values.add(fixDBStringForPS(aDBObject.is_Hub_Organization,false));
			}
			if(aDBObject.flags.get(51) && aDBObject.shipnode_Key!=null) {
				updclause.append(",SHIPNODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipnode_Key,false));
			}
			if(aDBObject.flags.get(52) && aDBObject.billing_Person_Info_Key!=null) {
				updclause.append(",BILLING_PERSON_INFO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.billing_Person_Info_Key,false));
			}
			if(aDBObject.flags.get(53) && aDBObject.price_Program_Key!=null) {
				updclause.append(",PRICE_PROGRAM_KEY = ? "); values.add(fixDBStringForPS(aDBObject.price_Program_Key,false));
			}
			if(aDBObject.flags.get(54) && aDBObject.corporate_Person_Info_Key!=null) {
				updclause.append(",CORPORATE_PERSON_INFO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.corporate_Person_Info_Key,false));
			}
			if(aDBObject.flags.get(55) && aDBObject.sourcing_Config_Key!=null) {
				updclause.append(",SOURCING_CONFIG_KEY = ? "); values.add(fixDBStringForPS(aDBObject.sourcing_Config_Key,false));
			}
			if(aDBObject.flags.get(56) && aDBObject.inbound_Compliance_Key!=null) {
				updclause.append(",INBOUND_COMPLIANCE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.inbound_Compliance_Key,false));
			}
			if(aDBObject.flags.get(57) && aDBObject.contact_Person_Info_Key!=null) {
				updclause.append(",CONTACT_PERSON_INFO_KEY = ? "); values.add(fixDBStringForPS(aDBObject.contact_Person_Info_Key,false));
			}
			// LOCKID is always in SET, so updclause is never empty, and deleteCharAt(0) always
			// removes a leading comma.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(60) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(62) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(64) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Removes the comma in front of the first SET fragment before the "update ... set" prefix
		// is inserted.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// With the check on, the row must still carry the lockid this entity read. A concurrent
		// writer that has already moved LOCKID on makes this statement match zero rows.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("ORGANIZATION_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_OrganizationDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE values follow the SET values. For example, with three SET values the old
			// lockid is parameter 4 and the key is parameter 5. Without the lock check, the key is
			// parameter 4.
			int paramIndex = values.size() + 1;
			// Listeners hear the new lock value before the statement runs. The entity's own lockid
			// field changes only after success.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.organization_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means no row had both this key and this LOCKID, and the result is error
			// YFC0009 with the statement attached.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// On success the change flags are cleared and the in-memory lockid moves to the
			// written value, so the next update checks against it.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_OrganizationDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// The after extension point sits inside the hasChanged branch and after finally, so it
			// runs only when an update was actually written.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_OrganizationDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Casts and delegates. A non-organization entity fails with a ClassCastException.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_OrganizationBase) aDBObject);
	}

    /**
     * Makes sure a context is set, runs the beforeDelete data-security extensions unless
     * extensions are disabled, then calls the three-argument delete with true.
     */
    public void delete(YFCDBContext ctx,YFS_OrganizationBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, also requiring LOCKID unless the entity's lockid is -1. The
	 * suppressHistory guard throws YCP0442 before the before extension point and before any SQL.
	 * Any row count other than 1 becomes YFC0010. deleteRecursive ignores exactly that code when
	 * it deletes child rows.
	 */
	public void delete(YFCDBContext ctx,YFS_OrganizationBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_OrganizationDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("ORGANIZATION_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_OrganizationDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			// Parameter order follows the text: the lockid first when checked, then the key. For
			// example, with the check the key is parameter 2, and without it the key is parameter
			// 1.
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.organization_Key,false,true);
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
			endTimer("YFS_OrganizationDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		// Reached only after a delete that touched one row, because every failure path throws
		// before this point.
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_OrganizationDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * The builder is cloned before the data-security extensions get it, so their changes do not
	 * reach the caller's builder. When the builder is null or void, the statement has no WHERE and
	 * applies to every row of the table. Unlike delete, a count of zero is returned rather than
	 * raised, and no before or after extension point is invoked.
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
		// This guard runs after the statement text is built but before anything is prepared or
		// executed.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			// This uses the same timer label as single-row delete, so both kinds of delete are
			// timed under one name.
			startTimer("YFS_OrganizationDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// The builder's column values are bound in the order its WHERE text names them.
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
			endTimer("YFS_OrganizationDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes the payment types and the org themes before the organization itself. Each child is
     * given the parent's validateDeleteCascade setting. A child that fails with YFC0010, meaning
     * its delete matched no row, is skipped. Any other error is rethrown, and children already
     * deleted stay deleted as far as this method goes.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_OrganizationBase obj) throws  YFCDBException {
		Iterator iPayment_Type = obj.getPayment_TypeList().iterator();
		while (iPayment_Type.hasNext()) {
			YFS_Payment_Type cobj = (YFS_Payment_Type) iPayment_Type.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iOrgTheme = obj.getOrgThemeList().iterator();
		while (iOrgTheme.hasNext()) {
			YFS_Org_Theme cobj = (YFS_Org_Theme) iOrgTheme.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     // The organization's own row goes last, through the entity's delete, after its
			     // context is set if it was missing.
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * Empty body: this home keeps no cache field, so there is nothing to clear.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Null-safe trim used by the row mapper. For example, "ACME  " becomes "ACME", " " becomes "",
	 * and null stays null.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// isVoid picks YTimestamp.getNullTimestamp() for a void date, and its getTime() becomes
		// the written value. Any other date keeps its own milliseconds.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
