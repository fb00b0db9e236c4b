/*
 * Maps one row of the YFS_ORGANIZATION table onto an object that tracks, for each column, whether
 * its value has been read from the database and whether it has been changed since. For an existing
 * row, column getters and setters first call loadField, which asks the home's loadRest to fill any
 * column not yet loaded; setters then record a change in a bit set and fire a property-change
 * event. Related rows (ship node, person info, price program, sourcing config, inbound compliance)
 * and three child lists are fetched on first access and cached behind a loaded flag. getXML and
 * writeXML turn the columns, and any relations a template asks for, into XML; setAttributes and
 * readXML take values back from XML. update, insert and delete pass the row to the DB home between
 * before and after extension-point calls, and newInstance marks new objects so that no database
 * read is attempted for them.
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
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_ORGANIZATION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_OrganizationBase extends YFCEntity implements Cloneable, com.pelmevel.shared.dbbean.IYFS_Organization
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string serves as the static table code and, through getTableName, as the table
		// name reported by every instance.
		return("YFS_ORGANIZATION");
	}

	/**
	 * Gives instance access to the static table code, so code that holds only an entity can ask it
	 * for its table.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORGANIZATION_XMLNAME = "Organization";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Organization.BEFORE_DELETE";
	/**
	 * Extension-point ids passed to YFCExtensionPointRegistry. update, insert, delete and the
	 * recursive variants invoke their pair unconditionally, while getXML and readXML first ask
	 * isImplemented and build a content object only when an extension is registered.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Organization.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Organization.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Organization.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Organization.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Organization.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Organization.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Organization.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Organization.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Organization.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Organization.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Organization.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Organization.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Organization.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORGANIZATION_KEY = "OrganizationKey";
	/**
	 * The setters pass these same strings as property names to fieldChanged, so listeners on
	 * propertySupport see events keyed by the XML attribute names.
	 */
	public static final String IS_ENTERPRISE = "IsEnterprise";
	public static final String PRIMARY_ENTERPRISE_KEY = "PrimaryEnterpriseKey";
	public static final String LOCALE_CODE = "LocaleCode";
	public static final String PRICING_ORGANIZATION_CODE = "PricingOrganizationCode";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String INVENTORY_ORGANIZATION_CODE = "InventoryOrganizationCode";
	public static final String PARENT_ORGANIZATION_CODE = "ParentOrganizationCode";
	public static final String INVENTORY_KEPT_EXTERNALLY = "InventoryKeptExternally";
	public static final String CATALOG_ORGANIZATION_CODE = "CatalogOrganizationCode";
	public static final String BILLING_ADDRESS_KEY = "BillingAddressKey";
	public static final String CUSTOMER_MASTER_ORG_CODE = "CustomerMasterOrganizationCode";
	public static final String DEFAULT_PRICE_PROGRAM_KEY = "DefaultPriceProgramKey";
	public static final String DEFAULT_DISTRIBUTION_RULE_ID = "DefaultDistributionRuleId";
	public static final String DEFAULT_PAYMENT_RULE_ID = "DefaultPaymentRuleId";
	public static final String TAX_EXEMPT_FLAG = "TaxExemptFlag";
	public static final String TAX_EXEMPTION_CERTIFICATE = "TaxExemptionCertificate";
	public static final String TAXPAYER_ID = "TaxpayerID";
	public static final String TAX_JURISDICTION = "TaxJurisdiction";
	public static final String BUSINESS_CALENDAR_KEY = "BusinessCalendarKey";
	public static final String CONTACT_ADDRESS_KEY = "ContactAddressKey";
	public static final String CORPORATE_ADDRESS_KEY = "CorporateAddressKey";
	public static final String DEFAULT_FULFILLMENT_TYPE = "DefaultFulfillmentType";
	public static final String IS_DEL_SOURCING_KEPT = "IsDelSourcingKept";
	public static final String IS_SRVC_SOURCING_KEPT = "IsSrvcSourcingKept";
	public static final String IS_SOURCING_KEPT = "IsSourcingKept";
	public static final String CAPACITY_ORGANIZATION_CODE = "CapacityOrganizationCode";
	public static final String CAPACITY_KEPT_EXTERNALLY = "CapacityKeptExternally";
	public static final String REQUIRES_CHAINED_ORDER = "RequiresChainedOrder";
	public static final String IS_LEGAL_ENTITY = "IsLegalEntity";
	public static final String INVENTORY_PUBLISHED = "InventoryPublished";
	/**
	 * The constant's name differs from its value; the setter for bit 31 fires its events under the
	 * value AssignedColonyId.
	 */
	public static final String COLONY_ID = "AssignedColonyId";
	public static final String ORG_SUFFIX = "OrgSuffix";
	public static final String IS_SELLER = "IsSeller";
	public static final String SYNC_TARGET_ID = "SyncTargetID";
	public static final String INHERIT_CONFIG_FROM_ENTERPRISE = "InheritConfigFromEnterprise";
	public static final String CREATOR_ORGANIZATION_KEY = "CreatorOrganizationKey";
	public static final String STORE_CONFIG_ORGANIZATION_CODE = "StoreConfigOrganizationCode";
	public static final String XREF_ORGANIZATION_CODE = "XrefOrganizationCode";
	public static final String PAYMENT_PROCESSING_REQD = "PaymentProcessingReqd";
	public static final String SUPPLY_KEPT_EXTERNALLY = "SupplyKeptExternally";
	public static final String IS_TEMPLATE = "IsTemplate";
	public static final String IS_BUYER = "IsBuyer";
	public static final String IS_CARRIER = "IsCarrier";
	public static final String CUSTOMER_MAINTAINED_EXTERNALLY = "CustomerMaintainedExternally";
	public static final String REQUIRES_VAS_COMPLIANCE = "RequiresVasCompliance";
	public static final String ORGANIZATION_NAME = "OrganizationName";
	public static final String IS_SUPPLY_DEMAND_KEPT_EXTERNALLY = "IsSupplyDemandKeptExternally";
	public static final String UCC_PREFIX = "UCCPrefix";
	public static final String IS_HUB_ORGANIZATION = "IsHubOrganization";
	public static final String SHIPNODE_KEY = "ShipnodeKey";
	public static final String BILLING_PERSON_INFO_KEY = "BillingPersonInfoKey";
	public static final String PRICE_PROGRAM_KEY = "PriceProgramKey";
	public static final String CORPORATE_PERSON_INFO_KEY = "CorporatePersonInfoKey";
	public static final String SOURCING_CONFIG_KEY = "SourcingConfigKey";
	public static final String INBOUND_COMPLIANCE_KEY = "InboundComplianceKey";
	public static final String CONTACT_PERSON_INFO_KEY = "ContactPersonInfoKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Names of the housekeeping columns, which occupy bits 58 to 64 of both flag sets.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Root element name that getXML, basicGetXML and basicDBGetXML use when no other name is
	 * given.
	 */
	public String getEntityMetaName()
	{
		return( ORGANIZATION_XMLNAME );
	}

	/**
	 * A fixed string rather than getClass, so subclasses report this name unless they override the
	 * method.
	 */
	public String getEntityClassName()
	{
		return( "YFS_Organization" );
	}

	/**
	 * Returns the shared home singleton. home() casts this result, so an override must return a
	 * YFS_OrganizationDBHome or home() fails with a ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_OrganizationDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_OrganizationDBHome home( )
	{
		// Every column load, attribute list, write and delete in this class goes through this
		// cast.
		return( (YFS_OrganizationDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 64 follow field order: 0 is OrganizationKey, 1 is IsEnterprise, 2 is PrimaryEnterpriseKey, 3 is LocaleCode, 4 is PricingOrganizationCode, 5 is OrganizationCode, 6 is InventoryOrganizationCode, 7 is ParentOrganizationCode, 8 is InventoryKeptExternally, 9 is CatalogOrganizationCode, 10 is BillingAddressKey, 11 is CustomerMasterOrganizationCode, 12 is DefaultPriceProgramKey, 13 is DefaultDistributionRuleId, 14 is DefaultPaymentRuleId, 15 is TaxExemptFlag, 16 is TaxExemptionCertificate, 17 is TaxpayerID, 18 is TaxJurisdiction, 19 is BusinessCalendarKey, 20 is ContactAddressKey, 21 is CorporateAddressKey, 22 is DefaultFulfillmentType, 23 is IsDelSourcingKept, 24 is IsSrvcSourcingKept, 25 is IsSourcingKept, 26 is CapacityOrganizationCode, 27 is CapacityKeptExternally, 28 is RequiresChainedOrder, 29 is IsLegalEntity, 30 is InventoryPublished, 31 is AssignedColonyId, 32 is OrgSuffix, 33 is IsSeller, 34 is SyncTargetID, 35 is InheritConfigFromEnterprise, 36 is CreatorOrganizationKey, 37 is unused, 38 is StoreConfigOrganizationCode, 39 is XrefOrganizationCode, 40 is PaymentProcessingReqd, 41 is SupplyKeptExternally, 42 is IsTemplate, 43 is IsBuyer, 44 is IsCarrier, 45 is CustomerMaintainedExternally, 46 is RequiresVasCompliance, 47 is OrganizationName, 48 is IsSupplyDemandKeptExternally, 49 is UCCPrefix, 50 is IsHubOrganization, 51 is ShipnodeKey, 52 is BillingPersonInfoKey, 53 is PriceProgramKey, 54 is CorporatePersonInfoKey, 55 is SourcingConfigKey, 56 is InboundComplianceKey, 57 is ContactPersonInfoKey, then 58 to 64 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(65);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it alters which fields
		// loadField treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(65);
	/**
	 * Sets or clears all 65 change bits at once, including bit 37, which has no field. Clearing
	 * them makes hasChanged false until a setter changes a value again; setting them makes every
	 * column count as changed.
	 */
	public void setFlags(boolean value) {
		// The bound 65 must stay equal to the BitSet sizes and to the highest bit index plus one;
		// bit 64 is Modifyprogid.
		for(int i=0;i<65;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 64 and returns at the first one that is set. For example, after
	 * setOrganization_Name alone changes a value, bit 47 is the one found and the result is true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<65;i++){
			if(flags.get(i)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the columns not loaded yet when an existing record asks for field i.
	 */
	private void loadField(int i){
		// New records skip the load because they have no stored row yet. For an existing row, any
		// unloaded bit triggers loadRest, which hands the whole entity to the home in one call.
		if(!isNewRecord() && !loadedFlags.get( i )){
			// After loadRest the loaded bit is not set here, so the bit for field i stays clear
			// unless the home's load sets it; a later access may call loadRest again.
			loadRest();
		}
	}

	/**
	 * Shared tail of every column setter. The bit is set in flags so the column counts as changed,
	 * and in loadedFlags so later getters and setters no longer call loadRest for it.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Bit i must match the field's position in the loadedFlags list; a wrong index would flag
		// or load the wrong column.
		flags.set( i );
		// Listeners registered on the inherited propertySupport receive the XML name and both
		// values; the event is raised only after the field already holds the new value.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Organization object
	 */
	public static YFS_Organization newInstance()
	{
		// No database context is attached here. The lazy loaders and persistence methods pass
		// getDBContext() on, so they receive null until setDBContext supplies a context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Organization object
	 */
	public static YFS_Organization newInstance(YFCDBContext ctx)
	{
		// The returned object is always the implementation class loaded by name below, never a
		// plain YFS_OrganizationBase.
		YFS_Organization retVal = null;
		try
		{
			// The concrete class is resolved by name at run time, so it must be on the class path
			// and have an accessible no-argument constructor. Any failure, including a failed cast
			// to YFS_Organization, is caught below.
			retVal = (YFS_Organization)
				Class.forName("com.pelmevel.ycp.customdb.YFS_OrganizationImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Checked reflection exceptions and the cast failure are all wrapped in the unchecked
			// YFCException, so callers need no throws clause.
			throw new YFCException( ex );
		}
		// Marking the object new makes loadField and the list loaders skip database reads, so
		// fields start null, lockid starts at 0 and lists start empty.
		retVal.setNewRecord( true );
		// The context is set after the new-record flag; each is a plain setter, so the order does
		// not matter for the loaders, which run later.
		retVal.setDBContext( ctx );
		return( retVal );
	}

    /**
     * Primary key column, bit 0. getPrimaryKey, equals and hashCode all depend on it, and the
     * organization theme and enterprise lists are queried by it.
     */
    protected String organization_Key = null;
	/**
	 * For an existing row with this bit clear, the call runs loadRest before returning, so even
	 * equals and hashCode can reach the database.
	 */
	public String getOrganization_Key(){
		loadField( 0 );
		return( organization_Key );
	}
	/**
	 * Unlike every other setter in this class, this one does not call loadField before comparing.
	 * On an unloaded existing row, the comparison and the old value reported to listeners use
	 * whatever is in memory.
	 */
	public void setOrganization_Key( String aValue){
		if( !equals( organization_Key , aValue ) ) {
			String oldValue = organization_Key;
			organization_Key = aValue;
			fieldChanged( 0, "OrganizationKey", oldValue, organization_Key );
		}
	}
	/**
	 * Returns the field directly, without loadField. For an existing row whose key has not been
	 * loaded this can return null, while getOrganization_Key would trigger a load.
	 */
	public String getPrimaryKey(){
		return( organization_Key );
	}
    protected String is_Enterprise = null;
	/**
	 * Like every column getter, this loads the rest of the row on the first access to an unloaded
	 * field of an existing record, then returns the field.
	 */
	public String getIs_Enterprise(){
		loadField( 1 );
		return( is_Enterprise );
	}
	public void setIs_Enterprise( String aValue){
		// Loading before the comparison means an existing row is compared with its stored value.
		// Setting a value equal to what the database holds leaves flags untouched, so no change is
		// recorded and no event fires.
		loadField( 1 );
		if( !equals( is_Enterprise , aValue ) ) {
			String oldValue = is_Enterprise;
			is_Enterprise = aValue;
			fieldChanged( 1, "IsEnterprise", oldValue, is_Enterprise );
		}
	}
    protected String primary_Enterprise_Key = null;
	public String getPrimary_Enterprise_Key(){
		loadField( 2 );
		return( primary_Enterprise_Key );
	}
	public void setPrimary_Enterprise_Key( String aValue){
		loadField( 2 );
		if( !equals( primary_Enterprise_Key , aValue ) ) {
			String oldValue = primary_Enterprise_Key;
			primary_Enterprise_Key = aValue;
			fieldChanged( 2, "PrimaryEnterpriseKey", oldValue, primary_Enterprise_Key );
		}
	}
    protected String locale_Code = null;
	public String getLocale_Code(){
		loadField( 3 );
		return( locale_Code );
	}
	public void setLocale_Code( String aValue){
		loadField( 3 );
		if( !equals( locale_Code , aValue ) ) {
			String oldValue = locale_Code;
			locale_Code = aValue;
			fieldChanged( 3, "LocaleCode", oldValue, locale_Code );
		}
	}
    protected String pricing_Organization_Code = null;
	public String getPricing_Organization_Code(){
		loadField( 4 );
		return( pricing_Organization_Code );
	}
	public void setPricing_Organization_Code( String aValue){
		loadField( 4 );
		if( !equals( pricing_Organization_Code , aValue ) ) {
			String oldValue = pricing_Organization_Code;
			pricing_Organization_Code = aValue;
			fieldChanged( 4, "PricingOrganizationCode", oldValue, pricing_Organization_Code );
		}
	}
    protected String organization_Code = null;
	/**
	 * OrganizationCode also keys the payment type list query and both conditions of the
	 * getChildren query.
	 */
	public String getOrganization_Code(){
		loadField( 5 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 5 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 5, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String inventory_Organization_Code = null;
	public String getInventory_Organization_Code(){
		loadField( 6 );
		return( inventory_Organization_Code );
	}
	public void setInventory_Organization_Code( String aValue){
		loadField( 6 );
		if( !equals( inventory_Organization_Code , aValue ) ) {
			String oldValue = inventory_Organization_Code;
			inventory_Organization_Code = aValue;
			fieldChanged( 6, "InventoryOrganizationCode", oldValue, inventory_Organization_Code );
		}
	}
    protected String parent_Organization_Code = null;
	public String getParent_Organization_Code(){
		loadField( 7 );
		return( parent_Organization_Code );
	}
	public void setParent_Organization_Code( String aValue){
		loadField( 7 );
		if( !equals( parent_Organization_Code , aValue ) ) {
			String oldValue = parent_Organization_Code;
			parent_Organization_Code = aValue;
			fieldChanged( 7, "ParentOrganizationCode", oldValue, parent_Organization_Code );
		}
	}
    protected String inventory_Kept_Externally = null;
	public String getInventory_Kept_Externally(){
		loadField( 8 );
		return( inventory_Kept_Externally );
	}
	public void setInventory_Kept_Externally( String aValue){
		loadField( 8 );
		if( !equals( inventory_Kept_Externally , aValue ) ) {
			String oldValue = inventory_Kept_Externally;
			inventory_Kept_Externally = aValue;
			fieldChanged( 8, "InventoryKeptExternally", oldValue, inventory_Kept_Externally );
		}
	}
    protected String catalog_Organization_Code = null;
	public String getCatalog_Organization_Code(){
		loadField( 9 );
		return( catalog_Organization_Code );
	}
	public void setCatalog_Organization_Code( String aValue){
		loadField( 9 );
		if( !equals( catalog_Organization_Code , aValue ) ) {
			String oldValue = catalog_Organization_Code;
			catalog_Organization_Code = aValue;
			fieldChanged( 9, "CatalogOrganizationCode", oldValue, catalog_Organization_Code );
		}
	}
    protected String billing_Address_Key = null;
	/**
	 * BillingAddressKey, not BillingPersonInfoKey, is the value loadbillingPersonInfo matches
	 * against PERSON_INFO_KEY.
	 */
	public String getBilling_Address_Key(){
		loadField( 10 );
		return( billing_Address_Key );
	}
	public void setBilling_Address_Key( String aValue){
		loadField( 10 );
		if( !equals( billing_Address_Key , aValue ) ) {
			String oldValue = billing_Address_Key;
			billing_Address_Key = aValue;
			fieldChanged( 10, "BillingAddressKey", oldValue, billing_Address_Key );
		}
	}
    protected String customer_Master_Org_Code = null;
	public String getCustomer_Master_Org_Code(){
		loadField( 11 );
		return( customer_Master_Org_Code );
	}
	public void setCustomer_Master_Org_Code( String aValue){
		loadField( 11 );
		if( !equals( customer_Master_Org_Code , aValue ) ) {
			String oldValue = customer_Master_Org_Code;
			customer_Master_Org_Code = aValue;
			fieldChanged( 11, "CustomerMasterOrganizationCode", oldValue, customer_Master_Org_Code );
		}
	}
    protected String default_Price_Program_Key = null;
	public String getDefault_Price_Program_Key(){
		loadField( 12 );
		return( default_Price_Program_Key );
	}
	public void setDefault_Price_Program_Key( String aValue){
		loadField( 12 );
		if( !equals( default_Price_Program_Key , aValue ) ) {
			String oldValue = default_Price_Program_Key;
			default_Price_Program_Key = aValue;
			fieldChanged( 12, "DefaultPriceProgramKey", oldValue, default_Price_Program_Key );
		}
	}
    protected String default_Distribution_Rule_Id = null;
	public String getDefault_Distribution_Rule_Id(){
		loadField( 13 );
		return( default_Distribution_Rule_Id );
	}
	public void setDefault_Distribution_Rule_Id( String aValue){
		loadField( 13 );
		if( !equals( default_Distribution_Rule_Id , aValue ) ) {
			String oldValue = default_Distribution_Rule_Id;
			default_Distribution_Rule_Id = aValue;
			fieldChanged( 13, "DefaultDistributionRuleId", oldValue, default_Distribution_Rule_Id );
		}
	}
    protected String default_Payment_Rule_Id = null;
	public String getDefault_Payment_Rule_Id(){
		loadField( 14 );
		return( default_Payment_Rule_Id );
	}
	public void setDefault_Payment_Rule_Id( String aValue){
		loadField( 14 );
		if( !equals( default_Payment_Rule_Id , aValue ) ) {
			String oldValue = default_Payment_Rule_Id;
			default_Payment_Rule_Id = aValue;
			fieldChanged( 14, "DefaultPaymentRuleId", oldValue, default_Payment_Rule_Id );
		}
	}
    protected String tax_Exempt_Flag = null;
	public String getTax_Exempt_Flag(){
		loadField( 15 );
		return( tax_Exempt_Flag );
	}
	public void setTax_Exempt_Flag( String aValue){
		loadField( 15 );
		if( !equals( tax_Exempt_Flag , aValue ) ) {
			String oldValue = tax_Exempt_Flag;
			tax_Exempt_Flag = aValue;
			fieldChanged( 15, "TaxExemptFlag", oldValue, tax_Exempt_Flag );
		}
	}
    protected String tax_Exemption_Certificate = null;
	public String getTax_Exemption_Certificate(){
		loadField( 16 );
		return( tax_Exemption_Certificate );
	}
	public void setTax_Exemption_Certificate( String aValue){
		loadField( 16 );
		if( !equals( tax_Exemption_Certificate , aValue ) ) {
			String oldValue = tax_Exemption_Certificate;
			tax_Exemption_Certificate = aValue;
			fieldChanged( 16, "TaxExemptionCertificate", oldValue, tax_Exemption_Certificate );
		}
	}
    protected String taxpayer_Id = null;
	public String getTaxpayer_Id(){
		loadField( 17 );
		return( taxpayer_Id );
	}
	public void setTaxpayer_Id( String aValue){
		loadField( 17 );
		if( !equals( taxpayer_Id , aValue ) ) {
			String oldValue = taxpayer_Id;
			taxpayer_Id = aValue;
			fieldChanged( 17, "TaxpayerID", oldValue, taxpayer_Id );
		}
	}
    protected String tax_Jurisdiction = null;
	public String getTax_Jurisdiction(){
		loadField( 18 );
		return( tax_Jurisdiction );
	}
	public void setTax_Jurisdiction( String aValue){
		loadField( 18 );
		if( !equals( tax_Jurisdiction , aValue ) ) {
			String oldValue = tax_Jurisdiction;
			tax_Jurisdiction = aValue;
			fieldChanged( 18, "TaxJurisdiction", oldValue, tax_Jurisdiction );
		}
	}
    protected String business_Calendar_Key = null;
	public String getBusiness_Calendar_Key(){
		loadField( 19 );
		return( business_Calendar_Key );
	}
	public void setBusiness_Calendar_Key( String aValue){
		loadField( 19 );
		if( !equals( business_Calendar_Key , aValue ) ) {
			String oldValue = business_Calendar_Key;
			business_Calendar_Key = aValue;
			fieldChanged( 19, "BusinessCalendarKey", oldValue, business_Calendar_Key );
		}
	}
    protected String contact_Address_Key = null;
	/**
	 * ContactAddressKey is the value loadcontactPersonInfo matches against PERSON_INFO_KEY.
	 */
	public String getContact_Address_Key(){
		loadField( 20 );
		return( contact_Address_Key );
	}
	public void setContact_Address_Key( String aValue){
		loadField( 20 );
		if( !equals( contact_Address_Key , aValue ) ) {
			String oldValue = contact_Address_Key;
			contact_Address_Key = aValue;
			fieldChanged( 20, "ContactAddressKey", oldValue, contact_Address_Key );
		}
	}
    protected String corporate_Address_Key = null;
	/**
	 * CorporateAddressKey is the value loadcorporatePersonInfo matches against PERSON_INFO_KEY.
	 */
	public String getCorporate_Address_Key(){
		loadField( 21 );
		return( corporate_Address_Key );
	}
	public void setCorporate_Address_Key( String aValue){
		loadField( 21 );
		if( !equals( corporate_Address_Key , aValue ) ) {
			String oldValue = corporate_Address_Key;
			corporate_Address_Key = aValue;
			fieldChanged( 21, "CorporateAddressKey", oldValue, corporate_Address_Key );
		}
	}
    protected String default_Fulfillment_Type = null;
	public String getDefault_Fulfillment_Type(){
		loadField( 22 );
		return( default_Fulfillment_Type );
	}
	public void setDefault_Fulfillment_Type( String aValue){
		loadField( 22 );
		if( !equals( default_Fulfillment_Type , aValue ) ) {
			String oldValue = default_Fulfillment_Type;
			default_Fulfillment_Type = aValue;
			fieldChanged( 22, "DefaultFulfillmentType", oldValue, default_Fulfillment_Type );
		}
	}
    protected String is_Del_Sourcing_Kept = null;
	public String getIs_Del_Sourcing_Kept(){
		loadField( 23 );
		return( is_Del_Sourcing_Kept );
	}
	public void setIs_Del_Sourcing_Kept( String aValue){
		loadField( 23 );
		if( !equals( is_Del_Sourcing_Kept , aValue ) ) {
			String oldValue = is_Del_Sourcing_Kept;
			is_Del_Sourcing_Kept = aValue;
			fieldChanged( 23, "IsDelSourcingKept", oldValue, is_Del_Sourcing_Kept );
		}
	}
    protected String is_Srvc_Sourcing_Kept = null;
	public String getIs_Srvc_Sourcing_Kept(){
		loadField( 24 );
		return( is_Srvc_Sourcing_Kept );
	}
	public void setIs_Srvc_Sourcing_Kept( String aValue){
		loadField( 24 );
		if( !equals( is_Srvc_Sourcing_Kept , aValue ) ) {
			String oldValue = is_Srvc_Sourcing_Kept;
			is_Srvc_Sourcing_Kept = aValue;
			fieldChanged( 24, "IsSrvcSourcingKept", oldValue, is_Srvc_Sourcing_Kept );
		}
	}
    protected String is_Sourcing_Kept = null;
	public String getIs_Sourcing_Kept(){
		loadField( 25 );
		return( is_Sourcing_Kept );
	}
	public void setIs_Sourcing_Kept( String aValue){
		loadField( 25 );
		if( !equals( is_Sourcing_Kept , aValue ) ) {
			String oldValue = is_Sourcing_Kept;
			is_Sourcing_Kept = aValue;
			fieldChanged( 25, "IsSourcingKept", oldValue, is_Sourcing_Kept );
		}
	}
    protected String capacity_Organization_Code = null;
	public String getCapacity_Organization_Code(){
		loadField( 26 );
		return( capacity_Organization_Code );
	}
	public void setCapacity_Organization_Code( String aValue){
		loadField( 26 );
		if( !equals( capacity_Organization_Code , aValue ) ) {
			String oldValue = capacity_Organization_Code;
			capacity_Organization_Code = aValue;
			fieldChanged( 26, "CapacityOrganizationCode", oldValue, capacity_Organization_Code );
		}
	}
    protected String capacity_Kept_Externally = null;
	public String getCapacity_Kept_Externally(){
		loadField( 27 );
		return( capacity_Kept_Externally );
	}
	public void setCapacity_Kept_Externally( String aValue){
		loadField( 27 );
		if( !equals( capacity_Kept_Externally , aValue ) ) {
			String oldValue = capacity_Kept_Externally;
			capacity_Kept_Externally = aValue;
			fieldChanged( 27, "CapacityKeptExternally", oldValue, capacity_Kept_Externally );
		}
	}
    protected String requires_Chained_Order = null;
	public String getRequires_Chained_Order(){
		loadField( 28 );
		return( requires_Chained_Order );
	}
	public void setRequires_Chained_Order( String aValue){
		loadField( 28 );
		if( !equals( requires_Chained_Order , aValue ) ) {
			String oldValue = requires_Chained_Order;
			requires_Chained_Order = aValue;
			fieldChanged( 28, "RequiresChainedOrder", oldValue, requires_Chained_Order );
		}
	}
    protected String is_Legal_Entity = null;
	public String getIs_Legal_Entity(){
		loadField( 29 );
		return( is_Legal_Entity );
	}
	public void setIs_Legal_Entity( String aValue){
		loadField( 29 );
		if( !equals( is_Legal_Entity , aValue ) ) {
			String oldValue = is_Legal_Entity;
			is_Legal_Entity = aValue;
			fieldChanged( 29, "IsLegalEntity", oldValue, is_Legal_Entity );
		}
	}
    protected String inventory_Published = null;
	public String getInventory_Published(){
		loadField( 30 );
		return( inventory_Published );
	}
	public void setInventory_Published( String aValue){
		loadField( 30 );
		if( !equals( inventory_Published , aValue ) ) {
			String oldValue = inventory_Published;
			inventory_Published = aValue;
			fieldChanged( 30, "InventoryPublished", oldValue, inventory_Published );
		}
	}
    protected String assigned_Colony_Id = null;
	public String getAssigned_Colony_Id(){
		loadField( 31 );
		return( assigned_Colony_Id );
	}
	public void setAssigned_Colony_Id( String aValue){
		loadField( 31 );
		if( !equals( assigned_Colony_Id , aValue ) ) {
			String oldValue = assigned_Colony_Id;
			assigned_Colony_Id = aValue;
			fieldChanged( 31, "AssignedColonyId", oldValue, assigned_Colony_Id );
		}
	}
    protected String org_Suffix = null;
	public String getOrg_Suffix(){
		loadField( 32 );
		return( org_Suffix );
	}
	public void setOrg_Suffix( String aValue){
		loadField( 32 );
		if( !equals( org_Suffix , aValue ) ) {
			String oldValue = org_Suffix;
			org_Suffix = aValue;
			fieldChanged( 32, "OrgSuffix", oldValue, org_Suffix );
		}
	}
    protected String is_Seller = null;
	public String getIs_Seller(){
		loadField( 33 );
		return( is_Seller );
	}
	public void setIs_Seller( String aValue){
		loadField( 33 );
		if( !equals( is_Seller , aValue ) ) {
			String oldValue = is_Seller;
			is_Seller = aValue;
			fieldChanged( 33, "IsSeller", oldValue, is_Seller );
		}
	}
    protected String sync_Target_ID = null;
	public String getSync_Target_ID(){
		loadField( 34 );
		return( sync_Target_ID );
	}
	public void setSync_Target_ID( String aValue){
		loadField( 34 );
		if( !equals( sync_Target_ID , aValue ) ) {
			String oldValue = sync_Target_ID;
			sync_Target_ID = aValue;
			fieldChanged( 34, "SyncTargetID", oldValue, sync_Target_ID );
		}
	}
    protected String inherit_Config_From_Enterprise = null;
	public String getInherit_Config_From_Enterprise(){
		loadField( 35 );
		return( inherit_Config_From_Enterprise );
	}
	public void setInherit_Config_From_Enterprise( String aValue){
		loadField( 35 );
		if( !equals( inherit_Config_From_Enterprise , aValue ) ) {
			String oldValue = inherit_Config_From_Enterprise;
			inherit_Config_From_Enterprise = aValue;
			fieldChanged( 35, "InheritConfigFromEnterprise", oldValue, inherit_Config_From_Enterprise );
		}
	}
    protected String creator_Organization_Key = null;
	public String getCreator_Organization_Key(){
		loadField( 36 );
		return( creator_Organization_Key );
	}
	public void setCreator_Organization_Key( String aValue){
		loadField( 36 );
		if( !equals( creator_Organization_Key , aValue ) ) {
			String oldValue = creator_Organization_Key;
			creator_Organization_Key = aValue;
			fieldChanged( 36, "CreatorOrganizationKey", oldValue, creator_Organization_Key );
		}
	}
    /**
     * No field uses bit 37; this one starts at 38. From here on, a field's bit index is one more
     * than its position among the fields.
     */
    protected String store_Config_Organization_Code = null;
	public String getStore_Config_Organization_Code(){
		loadField( 38 );
		return( store_Config_Organization_Code );
	}
	public void setStore_Config_Organization_Code( String aValue){
		loadField( 38 );
		if( !equals( store_Config_Organization_Code , aValue ) ) {
			String oldValue = store_Config_Organization_Code;
			store_Config_Organization_Code = aValue;
			fieldChanged( 38, "StoreConfigOrganizationCode", oldValue, store_Config_Organization_Code );
		}
	}
    protected String xref_Organization_Code = null;
	public String getXref_Organization_Code(){
		loadField( 39 );
		return( xref_Organization_Code );
	}
	public void setXref_Organization_Code( String aValue){
		loadField( 39 );
		if( !equals( xref_Organization_Code , aValue ) ) {
			String oldValue = xref_Organization_Code;
			xref_Organization_Code = aValue;
			fieldChanged( 39, "XrefOrganizationCode", oldValue, xref_Organization_Code );
		}
	}
    protected String payment_Processing_Reqd = null;
	public String getPayment_Processing_Reqd(){
		loadField( 40 );
		return( payment_Processing_Reqd );
	}
	public void setPayment_Processing_Reqd( String aValue){
		loadField( 40 );
		if( !equals( payment_Processing_Reqd , aValue ) ) {
			String oldValue = payment_Processing_Reqd;
			payment_Processing_Reqd = aValue;
			fieldChanged( 40, "PaymentProcessingReqd", oldValue, payment_Processing_Reqd );
		}
	}
    protected String supply_Kept_Externally = null;
	public String getSupply_Kept_Externally(){
		loadField( 41 );
		return( supply_Kept_Externally );
	}
	public void setSupply_Kept_Externally( String aValue){
		loadField( 41 );
		if( !equals( supply_Kept_Externally , aValue ) ) {
			String oldValue = supply_Kept_Externally;
			supply_Kept_Externally = aValue;
			fieldChanged( 41, "SupplyKeptExternally", oldValue, supply_Kept_Externally );
		}
	}
    protected String is_Template = null;
	public String getIs_Template(){
		loadField( 42 );
		return( is_Template );
	}
	public void setIs_Template( String aValue){
		loadField( 42 );
		if( !equals( is_Template , aValue ) ) {
			String oldValue = is_Template;
			is_Template = aValue;
			fieldChanged( 42, "IsTemplate", oldValue, is_Template );
		}
	}
    protected String is_Buyer = null;
	public String getIs_Buyer(){
		loadField( 43 );
		return( is_Buyer );
	}
	public void setIs_Buyer( String aValue){
		loadField( 43 );
		if( !equals( is_Buyer , aValue ) ) {
			String oldValue = is_Buyer;
			is_Buyer = aValue;
			fieldChanged( 43, "IsBuyer", oldValue, is_Buyer );
		}
	}
    protected String is_Carrier = null;
	public String getIs_Carrier(){
		loadField( 44 );
		return( is_Carrier );
	}
	public void setIs_Carrier( String aValue){
		loadField( 44 );
		if( !equals( is_Carrier , aValue ) ) {
			String oldValue = is_Carrier;
			is_Carrier = aValue;
			fieldChanged( 44, "IsCarrier", oldValue, is_Carrier );
		}
	}
    protected String customer_Maintained_Externally = null;
	public String getCustomer_Maintained_Externally(){
		loadField( 45 );
		return( customer_Maintained_Externally );
	}
	public void setCustomer_Maintained_Externally( String aValue){
		loadField( 45 );
		if( !equals( customer_Maintained_Externally , aValue ) ) {
			String oldValue = customer_Maintained_Externally;
			customer_Maintained_Externally = aValue;
			fieldChanged( 45, "CustomerMaintainedExternally", oldValue, customer_Maintained_Externally );
		}
	}
    protected String requires_Vas_Compliance = null;
	public String getRequires_Vas_Compliance(){
		loadField( 46 );
		return( requires_Vas_Compliance );
	}
	public void setRequires_Vas_Compliance( String aValue){
		loadField( 46 );
		if( !equals( requires_Vas_Compliance , aValue ) ) {
			String oldValue = requires_Vas_Compliance;
			requires_Vas_Compliance = aValue;
			fieldChanged( 46, "RequiresVasCompliance", oldValue, requires_Vas_Compliance );
		}
	}
    protected String organization_Name = null;
	public String getOrganization_Name(){
		loadField( 47 );
		return( organization_Name );
	}
	public void setOrganization_Name( String aValue){
		loadField( 47 );
		if( !equals( organization_Name , aValue ) ) {
			String oldValue = organization_Name;
			organization_Name = aValue;
			fieldChanged( 47, "OrganizationName", oldValue, organization_Name );
		}
	}
    protected String is_Supply_Demand_Kept_Externally = null;
	public String getIs_Supply_Demand_Kept_Externally(){
		loadField( 48 );
		return( is_Supply_Demand_Kept_Externally );
	}
	public void setIs_Supply_Demand_Kept_Externally( String aValue){
		loadField( 48 );
		if( !equals( is_Supply_Demand_Kept_Externally , aValue ) ) {
			String oldValue = is_Supply_Demand_Kept_Externally;
			is_Supply_Demand_Kept_Externally = aValue;
			fieldChanged( 48, "IsSupplyDemandKeptExternally", oldValue, is_Supply_Demand_Kept_Externally );
		}
	}
    protected String uCC_Prefix = null;
	public String getUCC_Prefix(){
		loadField( 49 );
		return( uCC_Prefix );
	}
	public void setUCC_Prefix( String aValue){
		loadField( 49 );
		if( !equals( uCC_Prefix , aValue ) ) {
			String oldValue = uCC_Prefix;
			uCC_Prefix = aValue;
			fieldChanged( 49, "UCCPrefix", oldValue, uCC_Prefix );
		}
	}
    protected String is_Hub_Organization = null;
	public String getIs_Hub_Organization(){
		loadField( 50 );
		return( is_Hub_Organization );
	}
	public void setIs_Hub_Organization( String aValue){
		loadField( 50 );
		if( !equals( is_Hub_Organization , aValue ) ) {
			String oldValue = is_Hub_Organization;
			is_Hub_Organization = aValue;
			fieldChanged( 50, "IsHubOrganization", oldValue, is_Hub_Organization );
		}
	}
    protected String shipnode_Key = null;
	/**
	 * Read by loadnode. For an existing row, the first lazy load of the ship node can therefore
	 * trigger loadRest through this getter.
	 */
	public String getShipnode_Key(){
		loadField( 51 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 51 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 51, "ShipnodeKey", oldValue, shipnode_Key );
		}
	}
    protected String billing_Person_Info_Key = null;
	/**
	 * Stored and flagged like any column, but getBillingPersonInfo does not use it; that relation
	 * reads BillingAddressKey.
	 */
	public String getBilling_Person_Info_Key(){
		loadField( 52 );
		return( billing_Person_Info_Key );
	}
	public void setBilling_Person_Info_Key( String aValue){
		loadField( 52 );
		if( !equals( billing_Person_Info_Key , aValue ) ) {
			String oldValue = billing_Person_Info_Key;
			billing_Person_Info_Key = aValue;
			fieldChanged( 52, "BillingPersonInfoKey", oldValue, billing_Person_Info_Key );
		}
	}
    protected String price_Program_Key = null;
	/**
	 * PriceProgramKey, bit 53, is the key loadpriceProgram uses; DefaultPriceProgramKey at bit 12
	 * is not read by any loader in this class.
	 */
	public String getPrice_Program_Key(){
		loadField( 53 );
		return( price_Program_Key );
	}
	public void setPrice_Program_Key( String aValue){
		loadField( 53 );
		if( !equals( price_Program_Key , aValue ) ) {
			String oldValue = price_Program_Key;
			price_Program_Key = aValue;
			fieldChanged( 53, "PriceProgramKey", oldValue, price_Program_Key );
		}
	}
    protected String corporate_Person_Info_Key = null;
	public String getCorporate_Person_Info_Key(){
		loadField( 54 );
		return( corporate_Person_Info_Key );
	}
	public void setCorporate_Person_Info_Key( String aValue){
		loadField( 54 );
		if( !equals( corporate_Person_Info_Key , aValue ) ) {
			String oldValue = corporate_Person_Info_Key;
			corporate_Person_Info_Key = aValue;
			fieldChanged( 54, "CorporatePersonInfoKey", oldValue, corporate_Person_Info_Key );
		}
	}
    protected String sourcing_Config_Key = null;
	/**
	 * Read by loadsourcing_Config; a void value makes getSourcing_Config return null without a
	 * query.
	 */
	public String getSourcing_Config_Key(){
		loadField( 55 );
		return( sourcing_Config_Key );
	}
	public void setSourcing_Config_Key( String aValue){
		loadField( 55 );
		if( !equals( sourcing_Config_Key , aValue ) ) {
			String oldValue = sourcing_Config_Key;
			sourcing_Config_Key = aValue;
			fieldChanged( 55, "SourcingConfigKey", oldValue, sourcing_Config_Key );
		}
	}
    protected String inbound_Compliance_Key = null;
	/**
	 * Read by loadinboundCompliance; a void value makes getInboundCompliance return null without a
	 * query.
	 */
	public String getInbound_Compliance_Key(){
		loadField( 56 );
		return( inbound_Compliance_Key );
	}
	public void setInbound_Compliance_Key( String aValue){
		loadField( 56 );
		if( !equals( inbound_Compliance_Key , aValue ) ) {
			String oldValue = inbound_Compliance_Key;
			inbound_Compliance_Key = aValue;
			fieldChanged( 56, "InboundComplianceKey", oldValue, inbound_Compliance_Key );
		}
	}
    protected String contact_Person_Info_Key = null;
	public String getContact_Person_Info_Key(){
		loadField( 57 );
		return( contact_Person_Info_Key );
	}
	public void setContact_Person_Info_Key( String aValue){
		loadField( 57 );
		if( !equals( contact_Person_Info_Key , aValue ) ) {
			String oldValue = contact_Person_Info_Key;
			contact_Person_Info_Key = aValue;
			fieldChanged( 57, "ContactPersonInfoKey", oldValue, contact_Person_Info_Key );
		}
	}
    /**
     * Held as a primitive, so it starts at 0 rather than null and the setter compares long values.
     * The long values are boxed when passed to fieldChanged.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 58 );
		return( lockid );
	}
	/**
	 * Goes through loadField and the change check like any column, so setting lockid to its stored
	 * value records no change.
	 */
	public void setLockid( long aValue){
		loadField( 58 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 58, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without storing newValue or touching
     * either flag set. Listeners therefore see a value the entity does not hold until setLockid or
     * a load assigns it.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Timestamps are mutable YTimestamp objects, which is why cloneFields copies this one and
     * modifyts instead of sharing them between clones.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 59 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 59 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 59, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 60 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 60 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 60, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 61 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 61 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 61, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 62 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 62 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 62, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 63 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 63 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 63, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 64 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 64 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 64, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Each related-row cache pairs a loaded flag with the value, so a null result is remembered
     * and does not cause a second query.
     */
    boolean nodeLoaded = false;
    protected YFS_Ship_Node node;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Ship_Node
     */
    public  YFS_Ship_Node getNode()
    {
        // The first call runs loadnode. After that the cached node is returned even if ShipnodeKey
        // has since changed, until setNode stores another value.
        if( !nodeLoaded) {
			loadnode();
		}
        return( node);
    }

    /**
     * Marks the relation loaded, so passing null suppresses the lazy query and getNode returns
     * null.
     */
    public void setNode( YFS_Ship_Node aValue)
    {
        node = aValue;
        nodeLoaded = true;
    }

    /**
     * Protected, so a subclass can change how the node is found; it must end by calling setNode,
     * or the loaded flag stays false and every getNode call queries again.
     */
    protected void loadnode()
    {
		// A null or empty key sends no query and caches null, by the rule YFCCommon.isVoid
		// applies.
		if( YFCCommon.isVoid( getShipnode_Key())) {
			setNode( null );
		}
        else {
			// The key is bound as a parameter after passing through fixDBStringForPS rather than
			// being concatenated into the SQL text.
			String whereClause = " WHERE (YFS_SHIP_NODE.SHIPNODE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipnodeKey", YFCEntityDBHome.fixDBStringForPS(getShipnode_Key()), "String" ) };
			// Whatever the select returns is stored through setNode, so the result is cached
			// either way and later calls do not query again.
			setNode((YFS_Ship_Node)YFS_Ship_NodeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean billingPersonInfoLoaded = false;
    protected YFS_Person_Info billingPersonInfo;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getBillingPersonInfo()
    {
        if( !billingPersonInfoLoaded) {
			loadbillingPersonInfo();
		}
        return( billingPersonInfo);
    }

    public void setBillingPersonInfo( YFS_Person_Info aValue)
    {
        billingPersonInfo = aValue;
        billingPersonInfoLoaded = true;
    }

    protected void loadbillingPersonInfo()
    {
		// Keyed on BillingAddressKey against PERSON_INFO_KEY. The same person-info table also
		// backs the corporate and contact relations, each through its own address key column.
		if( YFCCommon.isVoid( getBilling_Address_Key())) {
			setBillingPersonInfo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getBilling_Address_Key()), "String" ) };
			setBillingPersonInfo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean priceProgramLoaded = false;
    protected YFS_Price_Program priceProgram;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Price_Program
     */
    public  YFS_Price_Program getPriceProgram()
    {
        if( !priceProgramLoaded) {
			loadpriceProgram();
		}
        return( priceProgram);
    }

    public void setPriceProgram( YFS_Price_Program aValue)
    {
        priceProgram = aValue;
        priceProgramLoaded = true;
    }

    protected void loadpriceProgram()
    {
		// Uses PriceProgramKey; a void key caches null without a query, and otherwise the select
		// result is cached through setPriceProgram.
		if( YFCCommon.isVoid( getPrice_Program_Key())) {
			setPriceProgram( null );
		}
        else {
			String whereClause = " WHERE (YFS_PRICE_PROGRAM.PRICE_PROGRAM_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PriceProgramKey", YFCEntityDBHome.fixDBStringForPS(getPrice_Program_Key()), "String" ) };
			setPriceProgram((YFS_Price_Program)YFS_Price_ProgramDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean corporatePersonInfoLoaded = false;
    protected YFS_Person_Info corporatePersonInfo;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getCorporatePersonInfo()
    {
        if( !corporatePersonInfoLoaded) {
			loadcorporatePersonInfo();
		}
        return( corporatePersonInfo);
    }

    public void setCorporatePersonInfo( YFS_Person_Info aValue)
    {
        corporatePersonInfo = aValue;
        corporatePersonInfoLoaded = true;
    }

    protected void loadcorporatePersonInfo()
    {
		// Keyed on CorporateAddressKey; a void key caches null, otherwise the person-info row
		// found is cached through setCorporatePersonInfo.
		if( YFCCommon.isVoid( getCorporate_Address_Key())) {
			setCorporatePersonInfo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getCorporate_Address_Key()), "String" ) };
			setCorporatePersonInfo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean sourcing_ConfigLoaded = false;
    protected YFS_Sourcing_Config sourcing_Config;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Sourcing_Config
     */
    public  YFS_Sourcing_Config getSourcing_Config()
    {
        if( !sourcing_ConfigLoaded) {
			loadsourcing_Config();
		}
        return( sourcing_Config);
    }

    public void setSourcing_Config( YFS_Sourcing_Config aValue)
    {
        sourcing_Config = aValue;
        sourcing_ConfigLoaded = true;
    }

    protected void loadsourcing_Config()
    {
		// Keyed on SourcingConfigKey; as in the other single-row loaders, the setter call is what
		// marks the relation loaded.
		if( YFCCommon.isVoid( getSourcing_Config_Key())) {
			setSourcing_Config( null );
		}
        else {
			String whereClause = " WHERE (YFS_SOURCING_CONFIG.SOURCING_CONFIG_KEY = ? )";
			Object[] arr = { new YFCAttrType( "SourcingConfigKey", YFCEntityDBHome.fixDBStringForPS(getSourcing_Config_Key()), "String" ) };
			setSourcing_Config((YFS_Sourcing_Config)YFS_Sourcing_ConfigDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * The child list caches follow the same loaded-flag pattern. A list assigned through the
     * setter is returned as given, with no query and no back-reference setup.
     */
    protected boolean Payment_TypeListLoaded = false;
    protected List<YFS_Payment_Type> Payment_TypeList = null;
	public List<YFS_Payment_Type> getPayment_TypeList()
	{
		if(!Payment_TypeListLoaded) {
		    loadPayment_TypeList();
		}
		return( Payment_TypeList );
	}

	/**
	 * Takes a raw List, so the element type is not checked here; the caller's list object is
	 * stored and returned by later getPayment_TypeList calls.
	 */
	public void setPayment_TypeList(List aList)
	{
		Payment_TypeList = aList;
		Payment_TypeListLoaded = true;
	}
	/**
	 * For an existing row, fetches every payment type whose ORGANIZATION_CODE equals this
	 * organization's code, with no row limit, and links each one back to this object; a new record
	 * gets an empty list.
	 */
	protected void loadPayment_TypeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPayment_TypeListWhereClause();
			// Payment types are joined on the organization code, not the key, so changing
			// OrganizationCode after the list is loaded leaves the cached list for the old code.
			Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String" ) };
			Payment_TypeList = YFS_Payment_TypeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			// Each loaded child is handed this object through setOrganization; lists assigned
			// through setPayment_TypeList are not given this treatment.
			Iterator i = Payment_TypeList.iterator();
			while( i.hasNext())
			{
				YFS_Payment_Type o = (YFS_Payment_Type) i.next();
				o.setOrganization((YFS_Organization)this);
			}
		}
		// Reached with null for new records, where no query ran, so a completed load leaves a
		// non-null list.
		if( Payment_TypeList == null )
		{
			Payment_TypeList = new ArrayList();
		}
		Payment_TypeListLoaded = true;
	}

	/**
	 * Protected, so a subclass can change the filter. It must still hold exactly one placeholder,
	 * because loadPayment_TypeList binds a single OrganizationCode parameter.
	 */
	protected String getPayment_TypeListWhereClause()
	{
		return(" WHERE YFS_PAYMENT_TYPE.ORGANIZATION_CODE=  ? ");
	}

    /**
     * Same loader pattern as the payment types, but the filter is ORGANIZATION_KEY, so the list
     * follows the key rather than the code.
     */
    protected boolean OrgThemeListLoaded = false;
    protected List<YFS_Org_Theme> OrgThemeList = null;
	public List<YFS_Org_Theme> getOrgThemeList()
	{
		if(!OrgThemeListLoaded) {
		    loadOrgThemeList();
		}
		return( OrgThemeList );
	}

	public void setOrgThemeList(List aList)
	{
		OrgThemeList = aList;
		OrgThemeListLoaded = true;
	}
	protected void loadOrgThemeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrgThemeListWhereClause();
			// Bound with the organization key. For an existing row whose key is not loaded yet,
			// the getter loads it first.
			Object[] arr = { new YFCAttrType( "OrganizationKey", YFCEntityDBHome.fixDBStringForPS(getOrganization_Key()), "String" ) };
			OrgThemeList = YFS_Org_ThemeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrgThemeList.iterator();
			while( i.hasNext())
			{
				YFS_Org_Theme o = (YFS_Org_Theme) i.next();
				o.setOrganization((YFS_Organization)this);
			}
		}
		if( OrgThemeList == null )
		{
			OrgThemeList = new ArrayList();
		}
		OrgThemeListLoaded = true;
	}

	/**
	 * Protected like the payment type filter, and subject to the same rule: exactly one
	 * placeholder for the bound OrganizationKey.
	 */
	protected String getOrgThemeListWhereClause()
	{
		return(" WHERE YFS_ORG_THEME.ORGANIZATION_KEY=  ? ");
	}

    /**
     * Enterprise rows are loaded inline in the getter rather than through a protected load method,
     * and unlike the other two lists, their elements are not given a back-reference.
     */
    protected boolean EnterpriseOrgListLoaded = false;
    protected List<YFS_Org_Enterprise> EnterpriseOrgList = null;
	/** The enterprises the organization participates in (its YFS_ORG_ENTERPRISE rows). */
	public List<YFS_Org_Enterprise> getEnterpriseOrgList()
	{
		// After the first call, the flag short-circuits this block, so a later change to
		// OrganizationKey does not refresh the list.
		if(!EnterpriseOrgListLoaded) {
			// Starts from an empty list, so a new record gets an empty, non-null list and the
			// loaded flag is set without a query.
			EnterpriseOrgList = new ArrayList();
			if( !isNewRecord() )
			{
				Object[] arr = { new YFCAttrType( "OrganizationKey", YFCEntityDBHome.fixDBStringForPS(getOrganization_Key()), "String" ) };
				// The filter is a fixed string, so subclasses cannot change it the way they can
				// for the other two lists; the row count is unlimited.
				EnterpriseOrgList = YFS_Org_EnterpriseDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , " WHERE YFS_ORG_ENTERPRISE.ORGANIZATION_KEY=  ? " , Integer.MAX_VALUE , null, arr );
			}
			EnterpriseOrgListLoaded = true;
		}
		return( EnterpriseOrgList );
	}

	/**
	 * Raw List, stored as given; getXML iterates it with a typed loop, so every element must be a
	 * YFS_Org_Enterprise or serialization fails with a ClassCastException.
	 */
	public void setEnterpriseOrgList(List aList)
	{
		EnterpriseOrgList = aList;
		EnterpriseOrgListLoaded = true;
	}

    /**
     * Cache for the inbound compliance row, loaded from InboundComplianceKey on first access
     * through getInboundCompliance.
     */
    boolean inboundComplianceLoaded = false;
    protected YFS_Inbound_Compliance inboundCompliance;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Inbound_Compliance
     */
    public  YFS_Inbound_Compliance getInboundCompliance()
    {
        if( !inboundComplianceLoaded) {
			loadinboundCompliance();
		}
        return( inboundCompliance);
    }

    public void setInboundCompliance( YFS_Inbound_Compliance aValue)
    {
        inboundCompliance = aValue;
        inboundComplianceLoaded = true;
    }

    protected void loadinboundCompliance()
    {
		// A void key caches null without a query; otherwise the row whose INBOUND_COMPLIANCE_KEY
		// matches is cached through setInboundCompliance.
		if( YFCCommon.isVoid( getInbound_Compliance_Key())) {
			setInboundCompliance( null );
		}
        else {
			String whereClause = " WHERE (YFS_INBOUND_COMPLIANCE.INBOUND_COMPLIANCE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "InboundComplianceKey", YFCEntityDBHome.fixDBStringForPS(getInbound_Compliance_Key()), "String" ) };
			setInboundCompliance((YFS_Inbound_Compliance)YFS_Inbound_ComplianceDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Cache for the contact person-info row, loaded from ContactAddressKey, the same table the
     * billing and corporate relations use.
     */
    boolean contactPersonInfoLoaded = false;
    protected YFS_Person_Info contactPersonInfo;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getContactPersonInfo()
    {
        if( !contactPersonInfoLoaded) {
			loadcontactPersonInfo();
		}
        return( contactPersonInfo);
    }

    public void setContactPersonInfo( YFS_Person_Info aValue)
    {
        contactPersonInfo = aValue;
        contactPersonInfoLoaded = true;
    }

    protected void loadcontactPersonInfo()
    {
		// A void ContactAddressKey caches null without a query; otherwise the matching person-info
		// row is cached.
		if( YFCCommon.isVoid( getContact_Address_Key())) {
			setContactPersonInfo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getContact_Address_Key()), "String" ) };
			setContactPersonInfo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null for every relationship name, so no parent entity is offered for data-security
	 * checks.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The organization is its own locking entity; no parent row is returned in its place.
	 */
	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Iterates the home's attribute list, so only names the home declares are read; other
		// attributes on the element are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Attributes absent from the element leave their fields unchanged rather than clearing
			// them, and names isHouseKeepingField accepts are skipped even when present.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-like columns are parsed with YTimestamp.newTimestamp. Other types are
				// passed as text to setAttrForXMLName, with a null value for a String column
				// replaced by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two organizations are equal when both have non-null keys and the keys match; if either key
	 * is null, only the same instance is equal. Because the key getters may call loadRest on
	 * existing rows, equals can read from the database.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_OrganizationBase))
			{
				return(false);
			}
			YFS_OrganizationBase other = (YFS_OrganizationBase) o;
			// For example, two new objects with null keys compare by identity, while two
			// separately loaded objects that both hold key K1 compare equal.
			if(!(this.getOrganization_Key() != null && other.getOrganization_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrganization_Key(), other.getOrganization_Key() ) );
	}

	/**
	 * Consistent with equals: a non-null key hashes by its string hash, otherwise the
	 * identity-based hash from super is used, so an object's hash changes once its key is
	 * assigned.
	 */
	public int hashCode( )
	{
		// Calls the key getter twice, so for an unloaded existing row the first call may trigger
		// loadRest.
		if(this.getOrganization_Key() != null)
		{
		 return( this.getOrganization_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Uses the table's own root name; the three-argument form lets a parent element choose a
	 * different tag, as the relation branches below do.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORGANIZATION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is created only when some extension is registered, and it is reused
		// for the after-hook, so both hooks see the same instance.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Columns are written first, filtered by the template's attributes according to writeXML's
		// rule.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Without a template, the output holds all columns plus an EnterpriseOrgList child with
		// every enterprise row in full. No other relation is included, and the enterprise list is
		// loaded if needed.
		if(template == null){
			YFCElement listChild = retVal.createChild("EnterpriseOrgList");
			for (YFS_Org_Enterprise anObj : getEnterpriseOrgList()) {
				listChild.appendChild( anObj.getXML( doc, null));
			}
		}
		// With a template, each child element of the template selects a relation by tag name. Tags
		// that match none add nothing, and the order of the template's children sets the order of
		// the output's children.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The && short-circuits, so a relation is loaded only when the template asks for
				// it, and a relation that resolves to null adds no element.
				if ("Node".equals(tagName ) && getNode() != null) {
					retVal.appendChild( getNode().getXML( doc, tmpNode, tagName));
				}
				else if ("BillingPersonInfo".equals(tagName ) && getBillingPersonInfo() != null) {
					retVal.appendChild( getBillingPersonInfo().getXML( doc, tmpNode, tagName));
				}
				else if ("PriceProgram".equals(tagName ) && getPriceProgram() != null) {
					retVal.appendChild( getPriceProgram().getXML( doc, tmpNode, tagName));
				}
				else if ("CorporatePersonInfo".equals(tagName ) && getCorporatePersonInfo() != null) {
					retVal.appendChild( getCorporatePersonInfo().getXML( doc, tmpNode, tagName));
				}
				else if ("Sourcing_Config".equals(tagName ) && getSourcing_Config() != null) {
					retVal.appendChild( getSourcing_Config().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("PaymentTypeList", tagName)) {
					// List tags always produce a container element named as in the template, even
					// when the list is empty.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list tag serves as the template for every
					// item. When the list tag has no child, each item is written with a null
					// template.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPayment_TypeList().iterator();
					while( j.hasNext() )
					{
						YFS_Payment_Type anObj = (YFS_Payment_Type) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("EnterpriseOrgList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					for (YFS_Org_Enterprise anObj : getEnterpriseOrgList()) {
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrgThemeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrgThemeList().iterator();
					while( j.hasNext() )
					{
						YFS_Org_Theme anObj = (YFS_Org_Theme) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("InboundCompliance".equals(tagName ) && getInboundCompliance() != null) {
					retVal.appendChild( getInboundCompliance().getXML( doc, tmpNode, tagName));
				}
				else if ("ContactPersonInfo".equals(tagName ) && getContactPersonInfo() != null) {
					retVal.appendChild( getContactPersonInfo().getXML( doc, tmpNode, tagName));
				}
			}
		}
		// The after-hook can replace the whole element by assigning epdata.retVal, and the
		// replacement is what the caller receives.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Built here only when no before-hook ran; the content object is then created with the
			// original template.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes columns only, with no template filter, no relations and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORGANIZATION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final copy of basicGetXML, so a subclass that overrides basicGetXML cannot change this plain
     * column dump.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORGANIZATION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected hook: a subclass can override it to change how the columns are written, while
		// getXML keeps its relation and extension logic.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_OrganizationBase obj )
	{
		// A missing template, or one with no attributes, means every column is written. For
		// example, a template carrying only OrganizationCode and OrganizationName attributes
		// yields just those two.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// When a template limits the output, template is non-null here, because includeAll is
			// false only when amap came from a template.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are taken from obj rather than this; every call in this class passes this.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The type tests pick the matching setAttribute overload. Null values are skipped, so
			// an unset column produces no attribute rather than an empty one.
			if(value instanceof com.pelmevel.yfc.date.YTime)
				element.setAttribute( attr.getName(), (com.pelmevel.yfc.date.YTime) value );
			else if(value instanceof com.pelmevel.yfc.util.YFCDate)
				element.setAttribute( attr.getName(), (com.pelmevel.yfc.util.YFCDate) value );
			else if(value instanceof Double)
				element.setAttribute( attr.getName(), ((Double) value).doubleValue() );
			else if(value != null)
				element.setAttribute( attr.getName(), String.valueOf(value) );
		}
	}

	/**
	 * The clone is taken before any XML is applied, so the returned object holds the state from
	 * before the read, while this object receives the new values.
	 */
	public final YFS_OrganizationBase basicReadXML(YFCElement element)   {
		YFS_OrganizationBase retVal = (YFS_OrganizationBase)clone();
		// Attributes land on this object, not on retVal, following the setAttributes rules for
		// housekeeping names and null strings.
		setAttributes(element  );
		// Only these three person-info relations are named for reading from the element; the node,
		// price program, sourcing config and inbound compliance relations are not.
		readRelationshipsXML(element, "BillingPersonInfo", "CorporatePersonInfo", "ContactPersonInfo");
		// The pre-read clone is what the relationship lists are read against.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    /**
     * Wraps basicReadXML with the read extension points. The before-hook receives a null old
     * value, and the after-hook receives the pre-read copy that is also returned.
     */
    public YFS_Organization readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Organization oldVal = (YFS_Organization) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	/**
	 * Returns null if super.clone throws CloneNotSupportedException, so basicReadXML would then
	 * return null.
	 */
	public Object clone()
	{
		YFS_OrganizationBase obj = null;
		try
		{
			// cloneFields then gives the copy its own flag sets and timestamps, so later changes
			// to one object's flags or timestamps do not show in the other.
			obj = (YFS_OrganizationBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	/**
	 * Only the mutable BitSets and YTimestamps are copied. Strings are immutable, and related
	 * objects and child lists are left as super.clone set them.
	 */
	private final void cloneFields(YFS_OrganizationBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// A null timestamp stays null in the copy rather than being cloned.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The hooks run unconditionally around the home call; if home().update throws, the
        // after-hook does not run.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        home().update( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE, this);
    }

    /**
     *  updateRecursive : Each object in the object tree updates itself
     */
    public void updateRecursive()
    {
        // Same before, home, after order as update; the recursive walk over related objects is
        // left to the home.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE_RECURSIVE, this);
        home().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        // Same ordering as update. Any key generation happens in the home's insert, which is what
        // insertNoKeyGen is set against.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_INSERT, this);
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, no before or after extension point runs here; only the data-security
	      // hook named beforeInsert is invoked before the home writes the row.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        // Order matters: the before-hook runs first, then validateDelete can stop the delete by
        // throwing before the home removes anything.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
        // Empty in this class, so it passes unless a subclass overrides it and throws
        // YFCDBException.
        validateDelete( );
        home().deleteRecursive( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE_RECURSIVE, this);
    }

    /**
     *  delete : Delete the current record
     */
    public void delete()
    {
        // delete does not call validateDelete, so a subclass check placed there guards only
        // deleteRecursive.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE, this);
        home().delete( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE, this);
    }

    /**
     *  validateDelete : Validate if the delete operation can be performed on the current record
     */
    public void validateDelete()
        throws com.pelmevel.yfc.dblayer.YFCDBException
    {
    }

	/**
	 * Returns a new empty array on each call, so this entity reports no audit references.
	 */
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}

	/**
	 * Empty, so calling restore on an organization has no effect unless a subclass overrides it.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Returns false for every instance, matching home(), which returns the live table's home.
		return(  false);
	}

	/**
	 * Called by loadField; it passes this entity to the home, which loadField relies on to fill
	 * the unloaded columns.
	 */
	protected void loadRest( )
	{
		home( ).loadRest( this );
	}

    /**
     * The organizations whose parent organization this one is.
     */
    public List getChildren()
    {
        // Builds the filter with PLTQueryBuilder, so the code values are supplied through
        // appendString rather than a hand-written clause.
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("PARENT_ORGANIZATION_CODE", "=", getOrganization_Code());
        // Excludes the organization itself, which matters when an organization is its own parent:
        // with A whose parent is A and B whose parent is A, the result is B only.
        oPLT.appendAND().appendString("ORGANIZATION_CODE", "<>", getOrganization_Code());
        // Runs a fresh query on each call with no row limit, and the result is not cached.
        return( YFS_OrganizationDBHome.getInstance().listWithWhere( getDBContext(), oPLT, Integer.MAX_VALUE ) );
    }

}
