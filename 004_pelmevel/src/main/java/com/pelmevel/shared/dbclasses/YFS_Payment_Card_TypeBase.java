/*
 * Holds one row of the payment card type table as an entity that loads lazily and tracks changes.
 * Each column has a getter and setter tied to a bit index. On an existing record, a getter calls
 * loadRest through the table's home when its bit is missing from loadedFlags. A setter records the
 * change in flags, marks the field loaded and fires a property change event. XML output and input
 * both walk the home's attribute list and are wrapped by optional before and after extension
 * points; readXML returns a clone taken before the element's values are applied. Most persistence
 * calls run a before extension, delegate to the home with the current DB context, then run an
 * after extension; insertNoKeyGen instead runs only a data security hook.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Payment_Card_Type;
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
 * strategy is that YFS_PAYMENT_CARD_TYPE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Payment_Card_TypeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code also serves as the table name through getTableName.
		return("YFS_PAYMENT_CARD_TYPE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PAYMENT_CARD_TYPE_XMLNAME = "PaymentCardType";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Payment_Card_Type.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Payment_Card_Type.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Payment_Card_Type.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Payment_Card_Type.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Payment_Card_Type.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Payment_Card_Type.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Payment_Card_Type.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Payment_Card_Type.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Payment_Card_Type.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Payment_Card_Type.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Payment_Card_Type.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Payment_Card_Type.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Payment_Card_Type.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Payment_Card_Type.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PAYMENT_CARD_TYPE_KEY = "PaymentCardTypeKey";
	public static final String PAYMENT_CARD_TYPE = "PaymentCardType";
	public static final String PAYMENT_TYPE = "PaymentType";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String CASH_BACK_LIMIT = "CashBackLimit";
	public static final String LONG_DESCRIPTION = "LongDescription";
	public static final String SHORT_DESCRIPTION = "ShortDescription";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * This is the default element name that getXML(doc, template) and both basic XML methods
	 * create.
	 */
	public String getEntityMetaName()
	{
		return( PAYMENT_CARD_TYPE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Payment_Card_Type" );
	}

	/**
	 * Each call goes to the DBHome singleton; home() below only casts this result, so an override
	 * here changes which home every load, XML walk and persistence call uses.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Payment_Card_TypeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Payment_Card_TypeDBHome home( )
	{
		return( (YFS_Payment_Card_TypeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 25 follow field order: 0 is PaymentCardTypeKey, 1 is PaymentCardType, 2 is PaymentType, 3 is OrganizationCode, 4 is CashBackLimit, then 5 to 11 for the housekeeping fields, 24 is LongDescription, 25 is ShortDescription.
	 * Bits 12 to 23 are the payment configuration settings: AuthReversalStrategy, MinWaitTimeForConsol, ChargeConsolAllowed, UseSameAuthorizationMutlipleTimes, AllowAuthorizationsToExceedSettlementRequest, AuthorizationExpirationHours, AuthorizationReversalHours, ChargeUpToAvailable, PartialReversalSupported, NoProcessingRequired, ZeroAmountAuthorizationSupported, Voidable.
	 */
	BitSet loadedFlags = new BitSet(26);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live BitSet is returned, not a copy, so a caller that sets or clears bits changes
		// which getters will later trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(26);
	/**
	 * Sets or clears bits 0 to 25 of the changed-field flags in one pass; setFlags(true) marks
	 * every column as changed, and setFlags(false) leaves the object reporting no changes through
	 * hasChanged.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<26;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any of the 26 change bits is set, and false when none is.
	 */
	public boolean hasChanged(){
		for(int i=0;i<26;i++){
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
		// A new record has nothing stored to read, so it never loads. An existing record loads
		// only the first time any field whose bit is not yet loaded is read or set.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Shared by every setter once it has seen a real difference in the value.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Setting the loaded bit as well stops a later getter from calling loadRest for a value
		// that was just written locally.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Payment_Card_Type object
	 */
	public static YFS_Payment_Card_Type newInstance()
	{
		// Builds the instance with no DB context; setDBContext must be called before any
		// persistence call that needs one.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Payment_Card_Type object
	 */
	public static YFS_Payment_Card_Type newInstance(YFCDBContext ctx)
	{
		YFS_Payment_Card_Type retVal = null;
		try
		{
			// The concrete Impl class is found by name at runtime and needs an accessible
			// no-argument constructor. Any failure, such as a missing class or a failing
			// constructor, is rethrown wrapped in YFCException, so the factory never returns null.
			retVal = (YFS_Payment_Card_Type)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Payment_Card_TypeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance as new keeps loadField from ever calling loadRest for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String payment_Card_Type_Key = null;
	public String getPayment_Card_Type_Key(){
		loadField( 0 );
		return( payment_Card_Type_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so setting the key on an
	 * existing record never triggers loadRest.
	 */
	public void setPayment_Card_Type_Key( String aValue){
		if( !equals( payment_Card_Type_Key , aValue ) ) {
			String oldValue = payment_Card_Type_Key;
			payment_Card_Type_Key = aValue;
			fieldChanged( 0, "PaymentCardTypeKey", oldValue, payment_Card_Type_Key );
		}
	}
	/**
	 * Reads the key field directly, without loadField, so it returns whatever is in memory, which
	 * is null if the key was never set or loaded.
	 */
	public String getPrimaryKey(){
		return( payment_Card_Type_Key );
	}
    protected String payment_Card_Type = null;
	public String getPayment_Card_Type(){
		loadField( 1 );
		return( payment_Card_Type );
	}
	public void setPayment_Card_Type( String aValue){
		// Loading first means the comparison and the old value sent with the event use the stored
		// value rather than the initial null.
		loadField( 1 );
		// Only a real difference marks the field. Setting "A" when the field already holds "A"
		// leaves flags unchanged and fires no event.
		if( !equals( payment_Card_Type , aValue ) ) {
			String oldValue = payment_Card_Type;
			payment_Card_Type = aValue;
			fieldChanged( 1, "PaymentCardType", oldValue, payment_Card_Type );
		}
	}
    protected String payment_Type = null;
	public String getPayment_Type(){
		loadField( 2 );
		return( payment_Type );
	}
	public void setPayment_Type( String aValue){
		loadField( 2 );
		if( !equals( payment_Type , aValue ) ) {
			String oldValue = payment_Type;
			payment_Type = aValue;
			fieldChanged( 2, "PaymentType", oldValue, payment_Type );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 3 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 3 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 3, "OrganizationCode", oldValue, organization_Code );
		}
	}
    /**
     * Nullable, so a column with no value stays null rather than 0.0.
     */
    protected Double cash_Back_Limit = null;
	public Double getCash_Back_Limit(){
		loadField( 4 );
		return( cash_Back_Limit );
	}
	public void setCash_Back_Limit( Double aValue){
		loadField( 4 );
		if( !equals( cash_Back_Limit , aValue ) ) {
			Double oldValue = cash_Back_Limit;
			cash_Back_Limit = aValue;
			fieldChanged( 4, "CashBackLimit", oldValue, cash_Back_Limit );
		}
	}
	/**
	 * The primitive overload boxes and delegates. For example, 50.0 becomes Double 50.0 and takes
	 * the same compare, flag and event path as the object setter.
	 */
	public void setCash_Back_Limit( double aValue){
		setCash_Back_Limit( Double.valueOf(aValue) );
	}
    protected String long_Description = null;
	public String getLong_Description(){
		// Bit 24 follows the twelve settings bits 12 to 23, so this column's bit is not next to
		// the other descriptive fields.
		loadField( 24 );
		return( long_Description );
	}
	public void setLong_Description( String aValue){
		loadField( 24 );
		if( !equals( long_Description , aValue ) ) {
			String oldValue = long_Description;
			long_Description = aValue;
			fieldChanged( 24, "LongDescription", oldValue, long_Description );
		}
	}
    protected String short_Description = null;
	public String getShort_Description(){
		loadField( 25 );
		return( short_Description );
	}
	public void setShort_Description( String aValue){
		loadField( 25 );
		if( !equals( short_Description , aValue ) ) {
			String oldValue = short_Description;
			short_Description = aValue;
			fieldChanged( 25, "ShortDescription", oldValue, short_Description );
		}
	}
    /**
     * The lock id is a primitive starting at 0, not null, so a new record reports 0 until it is
     * set.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 5 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 5 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 5, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change event with the current value as old and newValue as new. The lockid
     * field and both flag sets are left untouched.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 6 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 6 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 6, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 7 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 7 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 7, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 8 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 8 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 8, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 9 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 9 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 9, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 10 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 10 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 10, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 11 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 11 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 11, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected String auth_Reversal_Strategy = null;
	public String getAuth_Reversal_Strategy(){
		loadField( 12 );
		return( auth_Reversal_Strategy );
	}
	public void setAuth_Reversal_Strategy( String aValue){
		loadField( 12 );
		if( !equals( auth_Reversal_Strategy , aValue ) ) {
			String oldValue = auth_Reversal_Strategy;
			auth_Reversal_Strategy = aValue;
			fieldChanged( 12, "AuthorizationReversalStrategy", oldValue, auth_Reversal_Strategy );
		}
	}
    protected Double min_Wait_Time_For_Consol = null;
	public Double getMin_Wait_Time_For_Consol(){
		loadField( 13 );
		return( min_Wait_Time_For_Consol );
	}
	public void setMin_Wait_Time_For_Consol( Double aValue){
		loadField( 13 );
		if( !equals( min_Wait_Time_For_Consol , aValue ) ) {
			Double oldValue = min_Wait_Time_For_Consol;
			min_Wait_Time_For_Consol = aValue;
			fieldChanged( 13, "MinWaitTimeForConsol", oldValue, min_Wait_Time_For_Consol );
		}
	}
	public void setMin_Wait_Time_For_Consol( double aValue){
		setMin_Wait_Time_For_Consol( Double.valueOf(aValue) );
	}
    protected String charge_Consol_Allowed = null;
	public String getCharge_Consol_Allowed(){
		loadField( 14 );
		return( charge_Consol_Allowed );
	}
	public void setCharge_Consol_Allowed( String aValue){
		loadField( 14 );
		if( !equals( charge_Consol_Allowed , aValue ) ) {
			String oldValue = charge_Consol_Allowed;
			charge_Consol_Allowed = aValue;
			fieldChanged( 14, "ChargeConsolAllowed", oldValue, charge_Consol_Allowed );
		}
	}
    protected String use_Same_Authorization_Mutliple_Times = null;
	public String getUse_Same_Authorization_Mutliple_Times(){
		loadField( 15 );
		return( use_Same_Authorization_Mutliple_Times );
	}
	public void setUse_Same_Authorization_Mutliple_Times( String aValue){
		loadField( 15 );
		if( !equals( use_Same_Authorization_Mutliple_Times , aValue ) ) {
			String oldValue = use_Same_Authorization_Mutliple_Times;
			use_Same_Authorization_Mutliple_Times = aValue;
			fieldChanged( 15, "UseSameAuthorizationMutlipleTimes", oldValue, use_Same_Authorization_Mutliple_Times );
		}
	}
    protected String allow_Authorizations_To_Exceed_Settlement_Request = null;
	public String getAllow_Authorizations_To_Exceed_Settlement_Request(){
		loadField( 16 );
		return( allow_Authorizations_To_Exceed_Settlement_Request );
	}
	public void setAllow_Authorizations_To_Exceed_Settlement_Request( String aValue){
		loadField( 16 );
		if( !equals( allow_Authorizations_To_Exceed_Settlement_Request , aValue ) ) {
			String oldValue = allow_Authorizations_To_Exceed_Settlement_Request;
			allow_Authorizations_To_Exceed_Settlement_Request = aValue;
			fieldChanged( 16, "AllowAuthorizationsToExceedSettlementRequest", oldValue, allow_Authorizations_To_Exceed_Settlement_Request );
		}
	}
    /**
     * The hour columns are nullable Longs; the primitive overloads further down box their argument
     * and delegate to these setters.
     */
    protected Long authorization_Expiration_Hours = null;
	public Long getAuthorization_Expiration_Hours(){
		loadField( 17 );
		return( authorization_Expiration_Hours );
	}
	public void setAuthorization_Expiration_Hours( Long aValue){
		loadField( 17 );
		if( !equals( authorization_Expiration_Hours , aValue ) ) {
			Long oldValue = authorization_Expiration_Hours;
			authorization_Expiration_Hours = aValue;
			fieldChanged( 17, "AuthorizationExpirationHours", oldValue, authorization_Expiration_Hours );
		}
	}
	public void setAuthorization_Expiration_Hours( long aValue){
		setAuthorization_Expiration_Hours( Long.valueOf(aValue) );
	}
    protected Long authorization_Reversal_Hours = null;
	public Long getAuthorization_Reversal_Hours(){
		loadField( 18 );
		return( authorization_Reversal_Hours );
	}
	public void setAuthorization_Reversal_Hours( Long aValue){
		loadField( 18 );
		if( !equals( authorization_Reversal_Hours , aValue ) ) {
			Long oldValue = authorization_Reversal_Hours;
			authorization_Reversal_Hours = aValue;
			fieldChanged( 18, "AuthorizationReversalHours", oldValue, authorization_Reversal_Hours );
		}
	}
	public void setAuthorization_Reversal_Hours( long aValue){
		setAuthorization_Reversal_Hours( Long.valueOf(aValue) );
	}
    protected String charge_Up_To_Available = null;
	public String getCharge_Up_To_Available(){
		loadField( 19 );
		return( charge_Up_To_Available );
	}
	public void setCharge_Up_To_Available( String aValue){
		loadField( 19 );
		if( !equals( charge_Up_To_Available , aValue ) ) {
			String oldValue = charge_Up_To_Available;
			charge_Up_To_Available = aValue;
			fieldChanged( 19, "ChargeUpToAvailable", oldValue, charge_Up_To_Available );
		}
	}
    protected String partial_Reversal_Supported = null;
	public String getPartial_Reversal_Supported(){
		loadField( 20 );
		return( partial_Reversal_Supported );
	}
	public void setPartial_Reversal_Supported( String aValue){
		loadField( 20 );
		if( !equals( partial_Reversal_Supported , aValue ) ) {
			String oldValue = partial_Reversal_Supported;
			partial_Reversal_Supported = aValue;
			fieldChanged( 20, "PartialReversalSupported", oldValue, partial_Reversal_Supported );
		}
	}
    protected String no_Processing_Required = null;
	public String getNo_Processing_Required(){
		loadField( 21 );
		return( no_Processing_Required );
	}
	public void setNo_Processing_Required( String aValue){
		loadField( 21 );
		if( !equals( no_Processing_Required , aValue ) ) {
			String oldValue = no_Processing_Required;
			no_Processing_Required = aValue;
			fieldChanged( 21, "NoProcessingRequired", oldValue, no_Processing_Required );
		}
	}
    protected String zero_Amount_Authorization_Supported = null;
	public String getZero_Amount_Authorization_Supported(){
		loadField( 22 );
		return( zero_Amount_Authorization_Supported );
	}
	public void setZero_Amount_Authorization_Supported( String aValue){
		loadField( 22 );
		if( !equals( zero_Amount_Authorization_Supported , aValue ) ) {
			String oldValue = zero_Amount_Authorization_Supported;
			zero_Amount_Authorization_Supported = aValue;
			fieldChanged( 22, "ZeroAmountAuthorizationSupported", oldValue, zero_Amount_Authorization_Supported );
		}
	}
    protected String voidable = null;
	public String getVoidable(){
		loadField( 23 );
		return( voidable );
	}
	public void setVoidable( String aValue){
		loadField( 23 );
		if( !equals( voidable , aValue ) ) {
			String oldValue = voidable;
			voidable = aValue;
			fieldChanged( 23, "Voidable", oldValue, voidable );
		}
	}
	/**
	 * No parent entity is named for data security, whatever relationship name is passed.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity.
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
		// Walks every column attribute the home defines, so the set of columns read is decided by
		// the home and not by this class.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Attributes absent from the element are skipped and keep their current values;
			// housekeeping attributes are skipped even when present.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed into a YTimestamp. Other columns pass the
				// raw string, except that a null String value is replaced by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Equality is by primary key when both sides have one and by identity otherwise. The key
	 * getter can trigger loadRest on an existing record.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Payment_Card_TypeBase))
			{
				return(false);
			}
			YFS_Payment_Card_TypeBase other = (YFS_Payment_Card_TypeBase) o;
			// If either key is null the objects are equal only when they are the same instance.
			// Two new records without keys are therefore never equal to each other.
			if(!(this.getPayment_Card_Type_Key() != null && other.getPayment_Card_Type_Key() != null))
			{
				return( this == o );
			}
			// Compares the two keys with the inherited two-argument equals helper.
			return( equals( this.getPayment_Card_Type_Key(), other.getPayment_Card_Type_Key() ) );
	}

	/**
	 * Matches equals: the key's hash when a key exists, the identity hash otherwise. Because the
	 * hash changes once a key is assigned, an entity should not sit in a hash set or map while its
	 * key goes from null to a value.
	 */
	public int hashCode( )
	{
		if(this.getPayment_Card_Type_Key() != null)
		{
		 return( this.getPayment_Card_Type_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's own element name for the element it builds.
		return(getXML( doc,template,PAYMENT_CARD_TYPE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before extension gets its content object only if some extension is registered, so
		// the common case builds no extra objects.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element is always created from the given name, and then only the columns chosen by
		// the template are written into it.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// When only the after extension is registered, the content object is first created
			// here.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after extension may replace the element entirely; whatever it leaves in retVal
			// is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and skips both extension points.
        YFCElement retVal =doc.createElement( PAYMENT_CARD_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PAYMENT_CARD_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to add to or change the element; getXML calls it between
		// the two extension points.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Payment_Card_TypeBase obj )
	{
		boolean includeAll = false;
		// The template's attribute map decides the selection. A null template, or one with no
		// attributes, means every column is written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// With a real template, only columns it names as attributes are written, whatever
			// values they hold in the template.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come through the generic accessor by XML name, so they go through the same
			// field mapping used when reading.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and Double values use their typed setAttribute overloads. Long and String
			// values go through String.valueOf, and a null value writes no attribute at all.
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

	public final YFS_Payment_Card_TypeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the previous values, flags
		// and loaded bits; the element's values then change this object, not the clone.
		YFS_Payment_Card_TypeBase retVal = (YFS_Payment_Card_TypeBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Payment_Card_Type readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the snapshot from before the read, not the updated entity.
        YFS_Payment_Card_Type oldVal = (YFS_Payment_Card_Type) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after extension receives both the updated entity and the snapshot taken before
            // the read.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Payment_Card_TypeBase obj = null;
		try
		{
			// super.clone copies every field shallowly. cloneFields then gives the copy its own
			// flag sets and timestamps, while the Strings, Doubles and Longs stay shared.
			obj = (YFS_Payment_Card_TypeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when CloneNotSupportedException is caught; callers such as basicReadXML
		// then get null.
		return( null );
	}

	private final void cloneFields(YFS_Payment_Card_TypeBase obj)
	{
		// Separate BitSets keep loads and changes on one copy from showing in the other's flags.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// The timestamps are copied because YTimestamp is cloneable; null stays null.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The extensions are invoked directly, without the isImplemented check used by the XML
        // methods. If the home call throws, the after extension does not run.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // The home does the actual write, using this entity's DB context.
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
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data security hook runs here; none of the insert extension points fire.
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
        // Validation runs after the before extension and before anything is deleted, so an
        // override that throws YFCDBException stops the delete and skips the after extension.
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
        // Unlike deleteRecursive, a plain delete does not call validateDelete.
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
		// Returns a new empty array on each call, so no audit references exist for this entity.
		return( new String[0]);
	}

	/**
	 * No action is taken; nothing is restored.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always false, so this entity is never treated as history.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which reads the remaining columns into this object; loadField
		// calls this for existing records with a field still unloaded.
		home( ).loadRest( this );
	}

}
