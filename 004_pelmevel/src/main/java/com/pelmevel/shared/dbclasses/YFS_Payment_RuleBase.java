/*
 * Represents one YFS_PAYMENT_RULE row as an entity whose column values live in protected fields
 * that YFS_Payment_RuleDBHome fills straight from a result set. Two 23-bit sets track state:
 * loadedFlags marks columns already read, so a getter on an existing row lazily calls loadRest,
 * and flags marks columns changed through setters, which the home's update turns into SET clauses.
 * Setters fire property-change events, which reach the context's auditor when the home attached it
 * at read time. XML output and input walk the home's attribute list. insert, update and delete
 * fire entity-level extension points around the matching home call.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.yfc.date.YTimestamp;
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

import java.util.BitSet;
import java.util.Iterator;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_PAYMENT_RULE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Payment_RuleBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so it can be read without an instance; getTableName returns the same code.
		return("YFS_PAYMENT_RULE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set and cleared only by YFS_Payment_RuleDBHome.updateRecursive, which uses it to ignore a
     * nested updateRecursive on the same object.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PAYMENT_RULE_XMLNAME = "PaymentRule";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Payment_Rule.BEFORE_DELETE";
	/**
	 * Each BEFORE/AFTER pair below is invoked by the matching entity method around its home call;
	 * the DB-level points that fire inside the home's SQL methods are separate constants on the
	 * home.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Payment_Rule.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Payment_Rule.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Payment_Rule.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Payment_Rule.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Payment_Rule.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Payment_Rule.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Payment_Rule.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Payment_Rule.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Payment_Rule.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Payment_Rule.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Payment_Rule.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Payment_Rule.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Payment_Rule.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PAYMENT_RULE_KEY = "PaymentRuleKey";
	/**
	 * OrganizationCode and PaymentRuleId use dirty and loaded bits 21 and 22, after the
	 * housekeeping bits, which is why both BitSets hold 23 bits.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String PAYMENT_RULE_ID = "PaymentRuleId";
	public static final String INTERFACE_TIME = "InterfaceTime";
	public static final String COLLECT_EXTERNAL_THROUGH_AR = "CollectExternalThroughAr";
	public static final String AUTH_REQUIRED_BEFORE_SCHEDULE = "AuthRequiredBeforeSchedule";
	public static final String POSTPONE_REAUTHORIZATION = "PostponeReauthorization";
	public static final String CUSTOMER_ACCOUNT_MAINTAINED_INTERNALLY = "CustomerAccountMaintainedInternally";
	public static final String MERCHANT_ID = "MerchantId";
	public static final String FINANCIAL_HANDLING_REQUIRED = "FinancialHandlingRequired";
	public static final String REAUTH_HOURS_BEFORE_APPT = "ReauthHoursBeforeAppt";
	public static final String REAUTH_HOURS_BEFORE_RELEASE = "ReauthHoursBeforeRelease";
	public static final String IGNORE_PAYMENT_STATUS_FOR_PURGE = "IgnorePaymentStatusForPurge";
	public static final String EXTERNALLY_REQUESTED_AUTH = "ExternallyRequestedAuth";
	public static final String DEFERRED_CREDIT_ON_RETURN_REQUIRED = "DeferredCreditOnReturnRequired";
	public static final String ALLOW_REFUND_FROM_HOLD_AMOUNT = "AllowRefundFromHoldAmount";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// The element name used by getXML and basicGetXML when the caller gives no other name.
		return( PAYMENT_RULE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Payment_Rule" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Always the rule table's singleton; private home() casts whatever this returns, so an
		// override must return a YFS_Payment_RuleDBHome.
		return( YFS_Payment_RuleDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Payment_RuleDBHome home( )
	{
		return( (YFS_Payment_RuleDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 20 follow field order: 0 is PaymentRuleKey, 1 is InterfaceTime, 2 is CollectExternalThroughAr, 3 is AuthRequiredBeforeSchedule, 4 is PostponeReauthorization, 5 is CustomerAccountMaintainedInternally, 6 is MerchantId, 7 is FinancialHandlingRequired, 8 is ReauthHoursBeforeAppt, 9 is ReauthHoursBeforeRelease, 10 is IgnorePaymentStatusForPurge, 11 is ExternallyRequestedAuth, 12 is DeferredCreditOnReturnRequired, 13 is AllowRefundFromHoldAmount, then 14 to 20 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(23);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that sets or clears bits changes
		// which columns this entity treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(23);
	/**
	 * Sets or clears all 23 dirty bits at once. The home calls setFlags(false) after a successful
	 * insert or update, so the next update sends only changes made afterwards.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<23;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Update relies on this: when it is false, the home issues no SQL and fires no DB extension
	 * points.
	 */
	public boolean hasChanged(){
		for(int i=0;i<23;i++){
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
		// New records never load, so their unset fields stay at their Java defaults. For an
		// existing row, loadRest runs whenever the requested bit is still clear. After a load, the
		// bits of the columns that were read are set, so later getters skip it.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit together with the dirty bit keeps a later lazy load from being
	 * triggered for a value the caller has already supplied. The event carries the XML name, old
	 * value and new value.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Payment_Rule object
	 */
	public static YFS_Payment_Rule newInstance()
	{
		// Same as newInstance(ctx) with no context; one must be set before any database call that
		// reads it from the entity.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Payment_Rule object
	 */
	public static YFS_Payment_Rule newInstance(YFCDBContext ctx)
	{
		YFS_Payment_Rule retVal = null;
		try
		{
			// The implementation class is loaded by name, and any failure, including a failed
			// cast, is rethrown as YFCException. The result is always a new record with the given
			// context.
			retVal = (YFS_Payment_Rule)
				Class.forName("com.pelmevel.omp.customdb.YFS_Payment_RuleImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String payment_Rule_Key = null;
	public String getPayment_Rule_Key(){
		loadField( 0 );
		return( payment_Rule_Key );
	}
	public void setPayment_Rule_Key( String aValue){
		// Unlike the other setters, this one calls no loadField first, so the comparison is
		// against whatever key is in memory. An unchanged value fires no event and sets no bit.
		if( !equals( payment_Rule_Key , aValue ) ) {
			String oldValue = payment_Rule_Key;
			payment_Rule_Key = aValue;
			fieldChanged( 0, "PaymentRuleKey", oldValue, payment_Rule_Key );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		// Bit 21 is not in the bit list above the loadedFlags declaration; OrganizationCode uses
		// it for both loading and dirty tracking.
		loadField( 21 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		// Loading before the compare makes old and new values in the change event reflect the
		// stored value rather than an unloaded null.
		loadField( 21 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 21, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String payment_Rule_Id = null;
	public String getPayment_Rule_Id(){
		loadField( 22 );
		return( payment_Rule_Id );
	}
	public void setPayment_Rule_Id( String aValue){
		loadField( 22 );
		if( !equals( payment_Rule_Id , aValue ) ) {
			String oldValue = payment_Rule_Id;
			payment_Rule_Id = aValue;
			fieldChanged( 22, "PaymentRuleId", oldValue, payment_Rule_Id );
		}
	}
	/**
	 * Reads the field directly, with no lazy load, so equals, hashCode and the home's key binding
	 * see only the in-memory key.
	 */
	public String getPrimaryKey(){
		return( payment_Rule_Key );
	}
    protected String interface_Time = null;
	public String getInterface_Time(){
		loadField( 1 );
		return( interface_Time );
	}
	public void setInterface_Time( String aValue){
		loadField( 1 );
		if( !equals( interface_Time , aValue ) ) {
			String oldValue = interface_Time;
			interface_Time = aValue;
			fieldChanged( 1, "InterfaceTime", oldValue, interface_Time );
		}
	}
    protected String collect_External_Through_Ar = null;
	public String getCollect_External_Through_Ar(){
		loadField( 2 );
		return( collect_External_Through_Ar );
	}
	public void setCollect_External_Through_Ar( String aValue){
		loadField( 2 );
		if( !equals( collect_External_Through_Ar , aValue ) ) {
			String oldValue = collect_External_Through_Ar;
			collect_External_Through_Ar = aValue;
			fieldChanged( 2, "CollectExternalThroughAr", oldValue, collect_External_Through_Ar );
		}
	}
    protected String auth_Required_Before_Schedule = null;
	public String getAuth_Required_Before_Schedule(){
		loadField( 3 );
		return( auth_Required_Before_Schedule );
	}
	public void setAuth_Required_Before_Schedule( String aValue){
		loadField( 3 );
		if( !equals( auth_Required_Before_Schedule , aValue ) ) {
			String oldValue = auth_Required_Before_Schedule;
			auth_Required_Before_Schedule = aValue;
			fieldChanged( 3, "AuthRequiredBeforeSchedule", oldValue, auth_Required_Before_Schedule );
		}
	}
    protected String postpone_Reauthorization = null;
	public String getPostpone_Reauthorization(){
		loadField( 4 );
		return( postpone_Reauthorization );
	}
	public void setPostpone_Reauthorization( String aValue){
		loadField( 4 );
		if( !equals( postpone_Reauthorization , aValue ) ) {
			String oldValue = postpone_Reauthorization;
			postpone_Reauthorization = aValue;
			fieldChanged( 4, "PostponeReauthorization", oldValue, postpone_Reauthorization );
		}
	}
    protected String customer_Account_Maintained_Internally = null;
	public String getCustomer_Account_Maintained_Internally(){
		loadField( 5 );
		return( customer_Account_Maintained_Internally );
	}
	public void setCustomer_Account_Maintained_Internally( String aValue){
		loadField( 5 );
		if( !equals( customer_Account_Maintained_Internally , aValue ) ) {
			String oldValue = customer_Account_Maintained_Internally;
			customer_Account_Maintained_Internally = aValue;
			fieldChanged( 5, "CustomerAccountMaintainedInternally", oldValue, customer_Account_Maintained_Internally );
		}
	}
    protected String merchant_Id = null;
	public String getMerchant_Id(){
		loadField( 6 );
		return( merchant_Id );
	}
	public void setMerchant_Id( String aValue){
		loadField( 6 );
		if( !equals( merchant_Id , aValue ) ) {
			String oldValue = merchant_Id;
			merchant_Id = aValue;
			fieldChanged( 6, "MerchantId", oldValue, merchant_Id );
		}
	}
    protected String financial_Handling_Required = null;
	public String getFinancial_Handling_Required(){
		loadField( 7 );
		return( financial_Handling_Required );
	}
	public void setFinancial_Handling_Required( String aValue){
		loadField( 7 );
		if( !equals( financial_Handling_Required , aValue ) ) {
			String oldValue = financial_Handling_Required;
			financial_Handling_Required = aValue;
			fieldChanged( 7, "FinancialHandlingRequired", oldValue, financial_Handling_Required );
		}
	}
    /**
     * Primitive with default 0, so an unloaded or never-set value cannot be told apart from a real
     * 0, and the home never skips it for being null.
     */
    protected long reauth_Hours_Before_Appt = 0;
	public long getReauth_Hours_Before_Appt(){
		loadField( 8 );
		return( reauth_Hours_Before_Appt );
	}
	public void setReauth_Hours_Before_Appt( long aValue){
		loadField( 8 );
		if( !equals( reauth_Hours_Before_Appt , aValue ) ) {
			long oldValue = reauth_Hours_Before_Appt;
			reauth_Hours_Before_Appt = aValue;
			fieldChanged( 8, "ReauthHoursBeforeAppt", oldValue, reauth_Hours_Before_Appt );
		}
	}
    protected long reauth_Hours_Before_Release = 0;
	public long getReauth_Hours_Before_Release(){
		loadField( 9 );
		return( reauth_Hours_Before_Release );
	}
	public void setReauth_Hours_Before_Release( long aValue){
		loadField( 9 );
		if( !equals( reauth_Hours_Before_Release , aValue ) ) {
			long oldValue = reauth_Hours_Before_Release;
			reauth_Hours_Before_Release = aValue;
			fieldChanged( 9, "ReauthHoursBeforeRelease", oldValue, reauth_Hours_Before_Release );
		}
	}
    protected String ignore_Payment_Status_For_Purge = null;
	public String getIgnore_Payment_Status_For_Purge(){
		loadField( 10 );
		return( ignore_Payment_Status_For_Purge );
	}
	public void setIgnore_Payment_Status_For_Purge( String aValue){
		loadField( 10 );
		if( !equals( ignore_Payment_Status_For_Purge , aValue ) ) {
			String oldValue = ignore_Payment_Status_For_Purge;
			ignore_Payment_Status_For_Purge = aValue;
			fieldChanged( 10, "IgnorePaymentStatusForPurge", oldValue, ignore_Payment_Status_For_Purge );
		}
	}
    protected String externally_Requested_Auth = null;
	public String getExternally_Requested_Auth(){
		loadField( 11 );
		return( externally_Requested_Auth );
	}
	public void setExternally_Requested_Auth( String aValue){
		loadField( 11 );
		if( !equals( externally_Requested_Auth , aValue ) ) {
			String oldValue = externally_Requested_Auth;
			externally_Requested_Auth = aValue;
			fieldChanged( 11, "ExternallyRequestedAuth", oldValue, externally_Requested_Auth );
		}
	}
    protected String deferred_Credit_On_Return_Required = null;
	public String getDeferred_Credit_On_Return_Required(){
		loadField( 12 );
		return( deferred_Credit_On_Return_Required );
	}
	public void setDeferred_Credit_On_Return_Required( String aValue){
		loadField( 12 );
		if( !equals( deferred_Credit_On_Return_Required , aValue ) ) {
			String oldValue = deferred_Credit_On_Return_Required;
			deferred_Credit_On_Return_Required = aValue;
			fieldChanged( 12, "DeferredCreditOnReturnRequired", oldValue, deferred_Credit_On_Return_Required );
		}
	}
    protected String allow_Refund_From_Hold_Amount = null;
	public String getAllow_Refund_From_Hold_Amount(){
		loadField( 13 );
		return( allow_Refund_From_Hold_Amount );
	}
	public void setAllow_Refund_From_Hold_Amount( String aValue){
		loadField( 13 );
		if( !equals( allow_Refund_From_Hold_Amount , aValue ) ) {
			String oldValue = allow_Refund_From_Hold_Amount;
			allow_Refund_From_Hold_Amount = aValue;
			fieldChanged( 13, "AllowRefundFromHoldAmount", oldValue, allow_Refund_From_Hold_Amount );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 14 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 14 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 14, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event without changing lockid or any bit. The home's update calls it before
     * executing, while lockid still holds the value bound in the WHERE clause, and then assigns
     * the new value directly.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 15 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 15 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 15, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 16 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 16 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 16, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 17 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 17 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 17, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 18 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 18 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 18, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 19 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 19 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 19, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 20 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 20 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 20, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is offered for data-security checks, whatever relationship name is
		// passed.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row locks itself; its lockid drives the optimistic check in the home's update and
		// delete.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes present on the element are applied, so omitted columns keep their
			// values. Housekeeping names are skipped, leaving user, program, timestamp and lock
			// values to the home.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed columns go through YTimestamp.newTimestamp. For a String column a
				// null value becomes a single space, the same placeholder setDefaults uses, while
				// other types pass the raw string to setAttrForXMLName.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two rows are equal when both have non-null keys that match; if either key is null,
			// only the same object is equal. Reading the key through its getter can start a lazy
			// load on an existing row.
			if(o == null || !(o instanceof YFS_Payment_RuleBase))
			{
				return(false);
			}
			YFS_Payment_RuleBase other = (YFS_Payment_RuleBase) o;
			if(!(this.getPayment_Rule_Key() != null && other.getPayment_Rule_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPayment_Rule_Key(), other.getPayment_Rule_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: the key's hash when a key exists, otherwise the identity hash.
		// Setting or changing the key alters the hash, so an entity stored in a hash collection
		// before it received a key is then in the wrong bucket.
		if(this.getPayment_Rule_Key() != null)
		{
		 return( this.getPayment_Rule_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PAYMENT_RULE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The data object is built only when an extension is registered. When only an AFTER
		// extension exists, it is created after the element is filled.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// An AFTER extension receives the filled element and may replace it; whatever it
			// leaves in retVal is what the caller gets.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // No template and no extension points, so every non-null attribute the home defines is
        // written.
        YFCElement retVal =doc.createElement( PAYMENT_RULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Final copy of basicGetXML, so subclasses cannot change the raw column output.
        YFCElement retVal =doc.createElement( PAYMENT_RULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected hook so subclasses can add children or attributes. Both getXML overloads reach
		// it, but basicGetXML does not.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Payment_RuleBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means all columns; otherwise only the names
		// the template carries. For example, a template with just PaymentRuleKey produces an
		// element with that single attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are left off the element. Primitive long columns box to non-null, so
			// they always appear, as "0" when unset.
			Object value = obj.getAttrForXMLName( attr.getName() );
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

	public final YFS_Payment_RuleBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object keeps the
		// pre-read values while this entity receives the new ones.
		YFS_Payment_RuleBase retVal = (YFS_Payment_RuleBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Payment_Rule readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read clone from basicReadXML. The AFTER extension sees it next to the
        // updated entity, and it is also what the caller gets back.
        YFS_Payment_Rule oldVal = (YFS_Payment_Rule) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Payment_RuleBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own BitSets
			// and timestamps, so changing the flags or dates of one object does not change the
			// other; Strings and longs need no copy.
			obj = (YFS_Payment_RuleBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException; callers such as
		// basicReadXML then get null.
		return( null );
	}

	private final void cloneFields(YFS_Payment_RuleBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The BEFORE extension fires before the home has stamped the modify fields, and the AFTER
        // extension runs only if the home call returns without throwing.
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
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE_RECURSIVE, this);
        // The home either inserts or updates depending on isNewRecord, and both paths call back
        // into this entity's insert or update, which fire their own extension points too.
        home().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_INSERT, this);
        // The home's insert generates a key when needed and then calls insertNoKeyGen on this
        // entity, so the full path runs EP_BEFORE_INSERT, key generation, the data-security check,
        // the SQL and then EP_AFTER_INSERT.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Called directly, this skips key generation and the entity-level insert extension
	      // points; only the data-security hook and the home's DB-level points run.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
        // Runs after the BEFORE extension but before any SQL, so an override that throws here
        // stops the delete with nothing removed.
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
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE, this);
        // The home adds the data-security check and the optimistic lock condition, and throws
        // unless exactly one row was deleted.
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

	public String[] getAuditReferences()
	{
		// A new empty array on each call; the table reports no audit references.
		return( new String[0]);
	}

	/**
	 * Nothing to restore for this table; the method exists so callers can invoke it on any entity.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// The history home returns true from its own isHistory, so history rows are identified by
		// their home rather than by this method.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home. The home's row mapping sets the loaded bit of every column it
		// reads, which is what stops loadField from calling this again.
		home( ).loadRest( this );
	}

}
