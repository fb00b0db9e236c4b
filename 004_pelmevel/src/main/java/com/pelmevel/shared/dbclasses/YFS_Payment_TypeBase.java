/*
 * Represents one row of the payment type table as an entity that reads its columns lazily and
 * records each edit. Getters call loadField, which asks the DB home for the rest of the row once
 * for an existing record whose bit in loadedFlags is clear. Setters compare the new value with the
 * old one, store it, set the matching bits in flags and loadedFlags, and fire a property change
 * through fieldChanged. Two referenced payment types and the organization are queried on first
 * access and cached behind their own loaded booleans. XML writing and reading walk the home's
 * attribute list, and getXML, readXML and most insert, update and delete methods wrap their work
 * in extension point calls before handing persistence to the DB home. newInstance builds the
 * concrete implementation by reflection and marks it as a new record, so loadField skips database
 * reads while it stays new.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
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
 * strategy is that YFS_PAYMENT_TYPE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Payment_TypeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so the code can be read without an instance; getTableName forwards to it.
		return("YFS_PAYMENT_TYPE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PAYMENT_TYPE_XMLNAME = "PaymentType";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Payment_Type.BEFORE_DELETE";
	/**
	 * Each key names a slot in the extension point registry. The GET_XML and READ_XML keys are
	 * invoked only after isImplemented confirms an extension. Update, updateRecursive, insert,
	 * deleteRecursive and delete invoke their keys without that check and pass the entity itself
	 * as the data.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Payment_Type.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Payment_Type.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Payment_Type.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Payment_Type.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Payment_Type.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Payment_Type.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Payment_Type.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Payment_Type.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Payment_Type.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Payment_Type.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Payment_Type.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Payment_Type.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Payment_Type.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PAYMENT_TYPE_KEY = "PaymentTypeKey";
	/**
	 * The setters pass these same texts as literals to fieldChanged, so property change listeners
	 * see these names. PAYMENT_TYPE has the same text as PAYMENT_TYPE_XMLNAME, so an element named
	 * PaymentType can also carry a PaymentType attribute.
	 */
	public static final String CHARGE_SEQUENCE = "ChargeSequence";
	public static final String PAYMENT_TYPE_GROUP = "PaymentTypeGroup";
	public static final String VALID_FOR_RETURN = "ValidForReturn";
	public static final String PAYMENT_TYPE = "PaymentType";
	public static final String REFUND_REQUIRES_FULFILLMENT = "RefundRequiresFulfillment";
	public static final String REFUND_ITEM_ID = "RefundItemID";
	public static final String REFUND_ITEM_UOM = "RefundItemUom";
	public static final String REFUND_CONSTRAINT_OPERATOR = "RefundConstraintOperator";
	public static final String REFUND_CONSTRAINT_VALUE = "RefundConstraintValue";
	public static final String AUTH_REVERSAL_STRATEGY = "AuthorizationReversalStrategy";
	public static final String DEFAULT_FOR_RETURN = "DefaultForReturn";
	public static final String NEW_REFUND_PAYMENT_TYPE = "NewRefundPaymentType";
	public static final String REFUND_CONSTRAINT_PAYMENT_TYPE = "RefundConstraintPaymentType";
	public static final String REFUND_SAME_ACCOUNT = "RefundSameAccount";
	public static final String HAS_ALT_REFUND_CONSTRAINT = "HasAltRefundConstraint";
	public static final String CHARGE_INSTEAD_OF_AUTH = "ChargeInsteadOfAuth";
	public static final String REFUND_SEQUENCE = "RefundSequence";
	public static final String COLLECT_EXTERNAL_THROUGH_AR = "CollectExternalThroughAr";
	public static final String AWAIT_INFO_ON_NEW_REFUND = "AwaitInfoOnNewRefund";
	public static final String MIN_WAIT_TIME_FOR_CONSOL = "MinWaitTimeForConsol";
	public static final String CASH_BACK_LIMIT = "CashBackLimit";
	public static final String PAYMENT_TEMPLATE_TYPE = "PaymentTemplateType";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String ORGANIZATION_KEY = "OrganizationKey";
	public static final String NEW_REFUND_PAYMENT_TYPE_KEY = "NewRefundPaymentTypeKey";
	public static final String REFUND_CONSTRAINT_PAYMENT_TYPE_KEY = "RefundConstraintPaymentTypeKey";
	public static final String PAYMENT_TYPE_DESCRIPTION = "PaymentTypeDescription";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any name that isHouseKeepingField accepts when reading an element, but
	 * writeXML still writes these columns whenever the home lists them and a value is present.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( PAYMENT_TYPE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Payment_Type" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every instance returns the same home obtained from getInstance, and home() then casts it
		// back to the concrete home type.
		return( YFS_Payment_TypeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Payment_TypeDBHome home( )
	{
		// The cast succeeds only while getDBHomeInstance returns a YFS_Payment_TypeDBHome. An
		// override that returns any other home type makes every persistence, XML and loadRest call
		// here fail with ClassCastException.
		return( (YFS_Payment_TypeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 44 follow field order: 0 is PaymentTypeKey, 1 is ChargeSequence, 2 is PaymentTypeGroup, 3 is ValidForReturn, 4 is PaymentType, 5 is RefundRequiresFulfillment, 6 is RefundItemID, 7 is RefundItemUom, 8 is RefundConstraintOperator, 9 is RefundConstraintValue, 10 is AuthorizationReversalStrategy, 11 is DefaultForReturn, 12 is NewRefundPaymentType, 13 is RefundConstraintPaymentType, 14 is RefundSameAccount, 15 is HasAltRefundConstraint, 16 is ChargeInsteadOfAuth, 17 is RefundSequence, 18 is CollectExternalThroughAr, 19 is AwaitInfoOnNewRefund, 20 is MinWaitTimeForConsol, 21 is CashBackLimit, 22 is PaymentTemplateType, 23 is OrganizationCode, 24 is OrganizationKey, 25 is NewRefundPaymentTypeKey, 26 is RefundConstraintPaymentTypeKey, then 27 to 33 for the housekeeping fields, 44 is PaymentTypeDescription.
	 * Bits 34 to 43 are the payment configuration settings: ChargeConsolAllowed, UseSameAuthorizationMutlipleTimes, AllowAuthorizationsToExceedSettlementRequest, AuthorizationExpirationHours, AuthorizationReversalHours, ChargeUpToAvailable, PartialReversalSupported, NoProcessingRequired, ZeroAmountAuthorizationSupported, Voidable.
	 */
	BitSet loadedFlags = new BitSet(45);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that sets or clears bits changes whether
		// the getters trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(45);
	/**
	 * Sets or clears all 45 change bits at once and leaves loadedFlags alone, so setFlags(false)
	 * makes hasChanged return false until a setter next stores a different value.
	 */
	public void setFlags(boolean value) {
		// The bound 45 covers bits 0 to 44, matching the BitSet size and the highest index, which
		// PaymentTypeDescription uses.
		for(int i=0;i<45;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns at the first set change bit. A fresh instance, or one after setFlags(false), scans
	 * all 45 bits and returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<45;i++){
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
		// A new record has nothing in the database to read, so it never loads. For an existing
		// record, one unloaded bit causes a single loadRest call on the home rather than a read of
		// that column alone.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well makes a value assigned by a setter count as present, so
		// later getters of that field stop calling loadRest for it. The event fires after the
		// field already holds the new value.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Payment_Type object
	 */
	public static YFS_Payment_Type newInstance()
	{
		// Creates the entity with no database context; setDBContext can supply one before the
		// related-row loaders or persistence methods call getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Payment_Type object
	 */
	public static YFS_Payment_Type newInstance(YFCDBContext ctx)
	{
		YFS_Payment_Type retVal = null;
		try
		{
			// The concrete class is found by name at run time. A missing class, a failed
			// constructor, or a class that is not a YFS_Payment_Type all surface as a YFCException
			// that wraps the cause.
			retVal = (YFS_Payment_Type)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Payment_TypeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record as new before returning makes loadField skip database loading for
		// every getter and setter on this object.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String payment_Type_Key = null;
	public String getPayment_Type_Key(){
		loadField( 0 );
		return( payment_Type_Key );
	}
	public void setPayment_Type_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so the comparison runs
		// against the key already in memory. When the values compare equal nothing happens: no bit
		// is set and no event fires.
		if( !equals( payment_Type_Key , aValue ) ) {
			String oldValue = payment_Type_Key;
			payment_Type_Key = aValue;
			fieldChanged( 0, "PaymentTypeKey", oldValue, payment_Type_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so for an existing record whose key bit is
		// clear it returns the in-memory value, while getPayment_Type_Key would load first.
		return( payment_Type_Key );
	}
    protected long charge_Sequence = 0;
	public long getCharge_Sequence(){
		loadField( 1 );
		return( charge_Sequence );
	}
	public void setCharge_Sequence( long aValue){
		// Loading first means the comparison and the old value sent with the event reflect the
		// stored column. For example, on an existing row with ChargeSequence 5 not yet read,
		// setting 0 without loading would compare against the default 0 and be dropped as
		// unchanged.
		loadField( 1 );
		if( !equals( charge_Sequence , aValue ) ) {
			long oldValue = charge_Sequence;
			charge_Sequence = aValue;
			fieldChanged( 1, "ChargeSequence", oldValue, charge_Sequence );
		}
	}
    protected String payment_Type_Group = null;
	public String getPayment_Type_Group(){
		loadField( 2 );
		return( payment_Type_Group );
	}
	public void setPayment_Type_Group( String aValue){
		loadField( 2 );
		if( !equals( payment_Type_Group , aValue ) ) {
			String oldValue = payment_Type_Group;
			payment_Type_Group = aValue;
			fieldChanged( 2, "PaymentTypeGroup", oldValue, payment_Type_Group );
		}
	}
    protected String valid_For_Return = null;
	public String getValid_For_Return(){
		loadField( 3 );
		return( valid_For_Return );
	}
	public void setValid_For_Return( String aValue){
		loadField( 3 );
		if( !equals( valid_For_Return , aValue ) ) {
			String oldValue = valid_For_Return;
			valid_For_Return = aValue;
			fieldChanged( 3, "ValidForReturn", oldValue, valid_For_Return );
		}
	}
    protected String payment_Type = null;
	public String getPayment_Type(){
		loadField( 4 );
		return( payment_Type );
	}
	public void setPayment_Type( String aValue){
		loadField( 4 );
		if( !equals( payment_Type , aValue ) ) {
			String oldValue = payment_Type;
			payment_Type = aValue;
			fieldChanged( 4, "PaymentType", oldValue, payment_Type );
		}
	}
    protected String refund_Requires_Fulfillment = null;
	public String getRefund_Requires_Fulfillment(){
		loadField( 5 );
		return( refund_Requires_Fulfillment );
	}
	public void setRefund_Requires_Fulfillment( String aValue){
		loadField( 5 );
		if( !equals( refund_Requires_Fulfillment , aValue ) ) {
			String oldValue = refund_Requires_Fulfillment;
			refund_Requires_Fulfillment = aValue;
			fieldChanged( 5, "RefundRequiresFulfillment", oldValue, refund_Requires_Fulfillment );
		}
	}
    protected String refund_Item_Id = null;
	public String getRefund_Item_Id(){
		loadField( 6 );
		return( refund_Item_Id );
	}
	public void setRefund_Item_Id( String aValue){
		loadField( 6 );
		if( !equals( refund_Item_Id , aValue ) ) {
			String oldValue = refund_Item_Id;
			refund_Item_Id = aValue;
			fieldChanged( 6, "RefundItemID", oldValue, refund_Item_Id );
		}
	}
    protected String refund_Item_Uom = null;
	public String getRefund_Item_Uom(){
		loadField( 7 );
		return( refund_Item_Uom );
	}
	public void setRefund_Item_Uom( String aValue){
		loadField( 7 );
		if( !equals( refund_Item_Uom , aValue ) ) {
			String oldValue = refund_Item_Uom;
			refund_Item_Uom = aValue;
			fieldChanged( 7, "RefundItemUom", oldValue, refund_Item_Uom );
		}
	}
    protected String refund_Constraint_Operator = null;
	public String getRefund_Constraint_Operator(){
		loadField( 8 );
		return( refund_Constraint_Operator );
	}
	public void setRefund_Constraint_Operator( String aValue){
		loadField( 8 );
		if( !equals( refund_Constraint_Operator , aValue ) ) {
			String oldValue = refund_Constraint_Operator;
			refund_Constraint_Operator = aValue;
			fieldChanged( 8, "RefundConstraintOperator", oldValue, refund_Constraint_Operator );
		}
	}
    /**
     * A primitive double, so a new record starts at 0 and the field cannot hold null, unlike the
     * Double fields further down.
     */
    protected double refund_Constraint_Value = 0;
	public double getRefund_Constraint_Value(){
		loadField( 9 );
		return( refund_Constraint_Value );
	}
	public void setRefund_Constraint_Value( double aValue){
		loadField( 9 );
		if( !equals( refund_Constraint_Value , aValue ) ) {
			double oldValue = refund_Constraint_Value;
			refund_Constraint_Value = aValue;
			fieldChanged( 9, "RefundConstraintValue", oldValue, refund_Constraint_Value );
		}
	}
    protected String auth_Reversal_Strategy = null;
	public String getAuth_Reversal_Strategy(){
		loadField( 10 );
		return( auth_Reversal_Strategy );
	}
	public void setAuth_Reversal_Strategy( String aValue){
		loadField( 10 );
		if( !equals( auth_Reversal_Strategy , aValue ) ) {
			String oldValue = auth_Reversal_Strategy;
			auth_Reversal_Strategy = aValue;
			fieldChanged( 10, "AuthorizationReversalStrategy", oldValue, auth_Reversal_Strategy );
		}
	}
    protected String default_For_Return = null;
	public String getDefault_For_Return(){
		loadField( 11 );
		return( default_For_Return );
	}
	public void setDefault_For_Return( String aValue){
		loadField( 11 );
		if( !equals( default_For_Return , aValue ) ) {
			String oldValue = default_For_Return;
			default_For_Return = aValue;
			fieldChanged( 11, "DefaultForReturn", oldValue, default_For_Return );
		}
	}
    protected String new_Refund_Payment_Type = null;
	public String getNew_Refund_Payment_Type(){
		loadField( 12 );
		return( new_Refund_Payment_Type );
	}
	public void setNew_Refund_Payment_Type( String aValue){
		loadField( 12 );
		if( !equals( new_Refund_Payment_Type , aValue ) ) {
			String oldValue = new_Refund_Payment_Type;
			new_Refund_Payment_Type = aValue;
			fieldChanged( 12, "NewRefundPaymentType", oldValue, new_Refund_Payment_Type );
		}
	}
    protected String refund_Constraint_Payment_Type = null;
	public String getRefund_Constraint_Payment_Type(){
		loadField( 13 );
		return( refund_Constraint_Payment_Type );
	}
	public void setRefund_Constraint_Payment_Type( String aValue){
		loadField( 13 );
		if( !equals( refund_Constraint_Payment_Type , aValue ) ) {
			String oldValue = refund_Constraint_Payment_Type;
			refund_Constraint_Payment_Type = aValue;
			fieldChanged( 13, "RefundConstraintPaymentType", oldValue, refund_Constraint_Payment_Type );
		}
	}
    protected String refund_Same_Account = null;
	public String getRefund_Same_Account(){
		loadField( 14 );
		return( refund_Same_Account );
	}
	public void setRefund_Same_Account( String aValue){
		loadField( 14 );
		if( !equals( refund_Same_Account , aValue ) ) {
			String oldValue = refund_Same_Account;
			refund_Same_Account = aValue;
			fieldChanged( 14, "RefundSameAccount", oldValue, refund_Same_Account );
		}
	}
    protected String has_Alt_Refund_Constraint = null;
	public String getHas_Alt_Refund_Constraint(){
		loadField( 15 );
		return( has_Alt_Refund_Constraint );
	}
	public void setHas_Alt_Refund_Constraint( String aValue){
		loadField( 15 );
		if( !equals( has_Alt_Refund_Constraint , aValue ) ) {
			String oldValue = has_Alt_Refund_Constraint;
			has_Alt_Refund_Constraint = aValue;
			fieldChanged( 15, "HasAltRefundConstraint", oldValue, has_Alt_Refund_Constraint );
		}
	}
    protected String charge_Instead_Of_Auth = null;
	public String getCharge_Instead_Of_Auth(){
		loadField( 16 );
		return( charge_Instead_Of_Auth );
	}
	public void setCharge_Instead_Of_Auth( String aValue){
		loadField( 16 );
		if( !equals( charge_Instead_Of_Auth , aValue ) ) {
			String oldValue = charge_Instead_Of_Auth;
			charge_Instead_Of_Auth = aValue;
			fieldChanged( 16, "ChargeInsteadOfAuth", oldValue, charge_Instead_Of_Auth );
		}
	}
    protected long refund_Sequence = 0;
	public long getRefund_Sequence(){
		loadField( 17 );
		return( refund_Sequence );
	}
	public void setRefund_Sequence( long aValue){
		loadField( 17 );
		if( !equals( refund_Sequence , aValue ) ) {
			long oldValue = refund_Sequence;
			refund_Sequence = aValue;
			fieldChanged( 17, "RefundSequence", oldValue, refund_Sequence );
		}
	}
    protected String collect_External_Through_Ar = null;
	public String getCollect_External_Through_Ar(){
		loadField( 18 );
		return( collect_External_Through_Ar );
	}
	public void setCollect_External_Through_Ar( String aValue){
		loadField( 18 );
		if( !equals( collect_External_Through_Ar , aValue ) ) {
			String oldValue = collect_External_Through_Ar;
			collect_External_Through_Ar = aValue;
			fieldChanged( 18, "CollectExternalThroughAr", oldValue, collect_External_Through_Ar );
		}
	}
    protected String await_Info_On_New_Refund = null;
	public String getAwait_Info_On_New_Refund(){
		loadField( 19 );
		return( await_Info_On_New_Refund );
	}
	public void setAwait_Info_On_New_Refund( String aValue){
		loadField( 19 );
		if( !equals( await_Info_On_New_Refund , aValue ) ) {
			String oldValue = await_Info_On_New_Refund;
			await_Info_On_New_Refund = aValue;
			fieldChanged( 19, "AwaitInfoOnNewRefund", oldValue, await_Info_On_New_Refund );
		}
	}
    /**
     * Boxed, so the field can be null and a new record starts with null rather than 0.
     */
    protected Double min_Wait_Time_For_Consol = null;
	public Double getMin_Wait_Time_For_Consol(){
		loadField( 20 );
		return( min_Wait_Time_For_Consol );
	}
	public void setMin_Wait_Time_For_Consol( Double aValue){
		loadField( 20 );
		if( !equals( min_Wait_Time_For_Consol , aValue ) ) {
			Double oldValue = min_Wait_Time_For_Consol;
			min_Wait_Time_For_Consol = aValue;
			fieldChanged( 20, "MinWaitTimeForConsol", oldValue, min_Wait_Time_For_Consol );
		}
	}
	/**
	 * The primitive overload boxes its value and delegates, so both overloads share the same
	 * loading, comparison and change tracking.
	 */
	public void setMin_Wait_Time_For_Consol( double aValue){
		setMin_Wait_Time_For_Consol( Double.valueOf(aValue) );
	}
    protected Double cash_Back_Limit = null;
	public Double getCash_Back_Limit(){
		loadField( 21 );
		return( cash_Back_Limit );
	}
	public void setCash_Back_Limit( Double aValue){
		loadField( 21 );
		if( !equals( cash_Back_Limit , aValue ) ) {
			Double oldValue = cash_Back_Limit;
			cash_Back_Limit = aValue;
			fieldChanged( 21, "CashBackLimit", oldValue, cash_Back_Limit );
		}
	}
	public void setCash_Back_Limit( double aValue){
		// Same boxing delegation as the wait time overload, so a primitive 0.0 becomes a non-null
		// Double and differs from an unset limit.
		setCash_Back_Limit( Double.valueOf(aValue) );
	}
    protected String payment_Template_Type = null;
	public String getPayment_Template_Type(){
		loadField( 22 );
		return( payment_Template_Type );
	}
	public void setPayment_Template_Type( String aValue){
		loadField( 22 );
		if( !equals( payment_Template_Type , aValue ) ) {
			String oldValue = payment_Template_Type;
			payment_Template_Type = aValue;
			fieldChanged( 22, "PaymentTemplateType", oldValue, payment_Template_Type );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 23 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 23 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 23, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String organization_Key = null;
	public String getOrganization_Key(){
		loadField( 24 );
		return( organization_Key );
	}
	public void setOrganization_Key( String aValue){
		loadField( 24 );
		if( !equals( organization_Key , aValue ) ) {
			String oldValue = organization_Key;
			organization_Key = aValue;
			fieldChanged( 24, "OrganizationKey", oldValue, organization_Key );
		}
	}
    protected String new_Refund_Payment_Type_Key = null;
	public String getNew_Refund_Payment_Type_Key(){
		loadField( 25 );
		return( new_Refund_Payment_Type_Key );
	}
	public void setNew_Refund_Payment_Type_Key( String aValue){
		loadField( 25 );
		if( !equals( new_Refund_Payment_Type_Key , aValue ) ) {
			String oldValue = new_Refund_Payment_Type_Key;
			new_Refund_Payment_Type_Key = aValue;
			fieldChanged( 25, "NewRefundPaymentTypeKey", oldValue, new_Refund_Payment_Type_Key );
		}
	}
    protected String refund_Constraint_Payment_Type_Key = null;
	public String getRefund_Constraint_Payment_Type_Key(){
		loadField( 26 );
		return( refund_Constraint_Payment_Type_Key );
	}
	public void setRefund_Constraint_Payment_Type_Key( String aValue){
		loadField( 26 );
		if( !equals( refund_Constraint_Payment_Type_Key , aValue ) ) {
			String oldValue = refund_Constraint_Payment_Type_Key;
			refund_Constraint_Payment_Type_Key = aValue;
			fieldChanged( 26, "RefundConstraintPaymentTypeKey", oldValue, refund_Constraint_Payment_Type_Key );
		}
	}
    protected String payment_Type_Description = null;
	/**
	 * Uses bit 44, the last one, so it falls inside the 45 bits that setFlags and hasChanged scan.
	 * Adding another column would mean raising both BitSet sizes and those loop bounds together.
	 */
	public String getPayment_Type_Description(){
		loadField( 44 );
		return( payment_Type_Description );
	}
	public void setPayment_Type_Description( String aValue){
		loadField( 44 );
		if( !equals( payment_Type_Description , aValue ) ) {
			String oldValue = payment_Type_Description;
			payment_Type_Description = aValue;
			fieldChanged( 44, "PaymentTypeDescription", oldValue, payment_Type_Description );
		}
	}
    /**
     * Housekeeping bits 27 to 33 begin here with the lock id and run in the same order as their
     * tag constants, ending with modifyprogid at 33.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 27 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 27 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 27, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Only notifies listeners, passing the current lockid as the old value. The field and both
        // bit sets are left untouched, so hasChanged is not affected.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * clone copies this timestamp and modifyts rather than sharing them, unlike the String fields.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 28 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 28 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 28, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 29 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 29 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 29, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 30 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 30 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 30, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 31 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 31 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 31, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 32 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 32 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 32, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 33 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 33 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 33, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * The boolean records whether a lookup has run, separately from the cached object, so a null
     * result is cached too and not queried again.
     */
    boolean newRefundPaymentTypeLoaded = false;
    protected YFS_Payment_Type newRefundPaymentType;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Payment_Type
     */
    public  YFS_Payment_Type getNewRefundPaymentType()
    {
        // The first call runs the query; later calls return the cached object, even when it is
        // null. setNew_Refund_Payment_Type does not clear this flag, so the cache keeps the
        // earlier lookup after the code column changes.
        if( !newRefundPaymentTypeLoaded) {
			loadnewRefundPaymentType();
		}
        return( newRefundPaymentType);
    }

    public void setNewRefundPaymentType( YFS_Payment_Type aValue)
    {
        // Assigning the object directly counts as loaded, so no query runs afterwards even when
        // aValue is null.
        newRefundPaymentType = aValue;
        newRefundPaymentTypeLoaded = true;
    }

    protected void loadnewRefundPaymentType()
    {
		// When YFCCommon.isVoid reports the code as void, null is cached without a query. The code
		// getter called here may itself trigger loadRest on an existing record.
		if( YFCCommon.isVoid( getNew_Refund_Payment_Type())) {
			setNewRefundPaymentType( null );
		}
        else {
			// The referenced row is matched by payment type code within this row's organization
			// code. Both values come from this entity and are bound to the two placeholders in the
			// order they appear in arr.
			String whereClause = " WHERE (YFS_PAYMENT_TYPE.PAYMENT_TYPE = ? AND YFS_PAYMENT_TYPE.ORGANIZATION_CODE = ? )";
			Object[] arr = { new YFCAttrType( "PaymentType", YFCEntityDBHome.fixDBStringForPS(getNew_Refund_Payment_Type()), "String" ),
					new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String" ) };
			// The result passes through the setter, so the loaded flag is set whatever the query
			// returns; the query runs in this entity's database context.
			setNewRefundPaymentType((YFS_Payment_Type)YFS_Payment_TypeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same caching scheme as the new refund type, driven by the RefundConstraintPaymentType column
     * instead.
     */
    boolean refundConstraintPaymentTypeLoaded = false;
    protected YFS_Payment_Type refundConstraintPaymentType;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Payment_Type
     */
    public  YFS_Payment_Type getRefundConstraintPaymentType()
    {
        // Queries once, then serves the cache. setRefund_Constraint_Payment_Type does not reset
        // refundConstraintPaymentTypeLoaded.
        if( !refundConstraintPaymentTypeLoaded) {
			loadrefundConstraintPaymentType();
		}
        return( refundConstraintPaymentType);
    }

    public void setRefundConstraintPaymentType( YFS_Payment_Type aValue)
    {
        refundConstraintPaymentType = aValue;
        refundConstraintPaymentTypeLoaded = true;
    }

    protected void loadrefundConstraintPaymentType()
    {
		if( YFCCommon.isVoid( getRefund_Constraint_Payment_Type())) {
			setRefundConstraintPaymentType( null );
		}
        else {
			// Matches the constraint's payment type code within this row's organization code, with
			// the same clause layout and binding order as the new refund lookup.
			String whereClause = " WHERE (YFS_PAYMENT_TYPE.PAYMENT_TYPE = ? AND YFS_PAYMENT_TYPE.ORGANIZATION_CODE = ? )";
			Object[] arr = { new YFCAttrType( "PaymentType", YFCEntityDBHome.fixDBStringForPS(getRefund_Constraint_Payment_Type()), "String" ),
					new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String" ) };
			setRefundConstraintPaymentType((YFS_Payment_Type)YFS_Payment_TypeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean organizationLoaded = false;
    protected YFS_Organization organization;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getOrganization()
    {
        // The organization is cached once loaded, and setOrganization_Code does not clear
        // organizationLoaded.
        if( !organizationLoaded) {
			loadorganization();
		}
        return( organization);
    }

    public void setOrganization( YFS_Organization aValue)
    {
        organization = aValue;
        organizationLoaded = true;
    }

    protected void loadorganization()
    {
		if( YFCCommon.isVoid( getOrganization_Code())) {
			setOrganization( null );
		}
        else {
			// Unlike the two payment type lookups, this one filters by organization code alone and
			// queries the organization table.
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )";
			Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String" ) };
			setOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Bits 34 to 43 belong to these configuration columns. Their getters and setters follow the
     * same load, compare and track pattern as the main columns.
     */
    protected String charge_Consol_Allowed = null;
	public String getCharge_Consol_Allowed(){
		loadField( 34 );
		return( charge_Consol_Allowed );
	}
	public void setCharge_Consol_Allowed( String aValue){
		loadField( 34 );
		if( !equals( charge_Consol_Allowed , aValue ) ) {
			String oldValue = charge_Consol_Allowed;
			charge_Consol_Allowed = aValue;
			fieldChanged( 34, "ChargeConsolAllowed", oldValue, charge_Consol_Allowed );
		}
	}
    protected String use_Same_Authorization_Mutliple_Times = null;
	public String getUse_Same_Authorization_Mutliple_Times(){
		loadField( 35 );
		return( use_Same_Authorization_Mutliple_Times );
	}
	public void setUse_Same_Authorization_Mutliple_Times( String aValue){
		loadField( 35 );
		if( !equals( use_Same_Authorization_Mutliple_Times , aValue ) ) {
			String oldValue = use_Same_Authorization_Mutliple_Times;
			use_Same_Authorization_Mutliple_Times = aValue;
			fieldChanged( 35, "UseSameAuthorizationMutlipleTimes", oldValue, use_Same_Authorization_Mutliple_Times );
		}
	}
    protected String allow_Authorizations_To_Exceed_Settlement_Request = null;
	public String getAllow_Authorizations_To_Exceed_Settlement_Request(){
		loadField( 36 );
		return( allow_Authorizations_To_Exceed_Settlement_Request );
	}
	public void setAllow_Authorizations_To_Exceed_Settlement_Request( String aValue){
		loadField( 36 );
		if( !equals( allow_Authorizations_To_Exceed_Settlement_Request , aValue ) ) {
			String oldValue = allow_Authorizations_To_Exceed_Settlement_Request;
			allow_Authorizations_To_Exceed_Settlement_Request = aValue;
			fieldChanged( 36, "AllowAuthorizationsToExceedSettlementRequest", oldValue, allow_Authorizations_To_Exceed_Settlement_Request );
		}
	}
    /**
     * Boxed like the Double fields, so null stays distinct from zero hours. The primitive overload
     * below boxes its value and delegates.
     */
    protected Long authorization_Expiration_Hours = null;
	public Long getAuthorization_Expiration_Hours(){
		loadField( 37 );
		return( authorization_Expiration_Hours );
	}
	public void setAuthorization_Expiration_Hours( Long aValue){
		loadField( 37 );
		if( !equals( authorization_Expiration_Hours , aValue ) ) {
			Long oldValue = authorization_Expiration_Hours;
			authorization_Expiration_Hours = aValue;
			fieldChanged( 37, "AuthorizationExpirationHours", oldValue, authorization_Expiration_Hours );
		}
	}
	public void setAuthorization_Expiration_Hours( long aValue){
		setAuthorization_Expiration_Hours( Long.valueOf(aValue) );
	}
    protected Long authorization_Reversal_Hours = null;
	public Long getAuthorization_Reversal_Hours(){
		loadField( 38 );
		return( authorization_Reversal_Hours );
	}
	public void setAuthorization_Reversal_Hours( Long aValue){
		loadField( 38 );
		if( !equals( authorization_Reversal_Hours , aValue ) ) {
			Long oldValue = authorization_Reversal_Hours;
			authorization_Reversal_Hours = aValue;
			fieldChanged( 38, "AuthorizationReversalHours", oldValue, authorization_Reversal_Hours );
		}
	}
	public void setAuthorization_Reversal_Hours( long aValue){
		setAuthorization_Reversal_Hours( Long.valueOf(aValue) );
	}
    protected String charge_Up_To_Available = null;
	public String getCharge_Up_To_Available(){
		loadField( 39 );
		return( charge_Up_To_Available );
	}
	public void setCharge_Up_To_Available( String aValue){
		loadField( 39 );
		if( !equals( charge_Up_To_Available , aValue ) ) {
			String oldValue = charge_Up_To_Available;
			charge_Up_To_Available = aValue;
			fieldChanged( 39, "ChargeUpToAvailable", oldValue, charge_Up_To_Available );
		}
	}
    protected String partial_Reversal_Supported = null;
	public String getPartial_Reversal_Supported(){
		loadField( 40 );
		return( partial_Reversal_Supported );
	}
	public void setPartial_Reversal_Supported( String aValue){
		loadField( 40 );
		if( !equals( partial_Reversal_Supported , aValue ) ) {
			String oldValue = partial_Reversal_Supported;
			partial_Reversal_Supported = aValue;
			fieldChanged( 40, "PartialReversalSupported", oldValue, partial_Reversal_Supported );
		}
	}
    protected String no_Processing_Required = null;
	public String getNo_Processing_Required(){
		loadField( 41 );
		return( no_Processing_Required );
	}
	public void setNo_Processing_Required( String aValue){
		loadField( 41 );
		if( !equals( no_Processing_Required , aValue ) ) {
			String oldValue = no_Processing_Required;
			no_Processing_Required = aValue;
			fieldChanged( 41, "NoProcessingRequired", oldValue, no_Processing_Required );
		}
	}
    protected String zero_Amount_Authorization_Supported = null;
	public String getZero_Amount_Authorization_Supported(){
		loadField( 42 );
		return( zero_Amount_Authorization_Supported );
	}
	public void setZero_Amount_Authorization_Supported( String aValue){
		loadField( 42 );
		if( !equals( zero_Amount_Authorization_Supported , aValue ) ) {
			String oldValue = zero_Amount_Authorization_Supported;
			zero_Amount_Authorization_Supported = aValue;
			fieldChanged( 42, "ZeroAmountAuthorizationSupported", oldValue, zero_Amount_Authorization_Supported );
		}
	}
    protected String voidable = null;
	public String getVoidable(){
		loadField( 43 );
		return( voidable );
	}
	public void setVoidable( String aValue){
		loadField( 43 );
		if( !equals( voidable , aValue ) ) {
			String oldValue = voidable;
			voidable = aValue;
			fieldChanged( 43, "Voidable", oldValue, voidable );
		}
	}
	/**
	 * No relationship name yields a parent entity here; every name returns null.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks on itself rather than on any parent entity.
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
		// Each attribute the home lists is checked against the element, so attributes the home
		// does not list are ignored and columns the element omits keep their current values.
		// Timestamp and date columns are parsed with YTimestamp.newTimestamp. A null value for a
		// String column is replaced by a single space, and other types pass the string through as
		// it is.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two entities that both have keys compare by key, which the getters may first load from the
	 * database; if either key is null the result is identity. For example, two unsaved instances
	 * with null keys are equal only when they are the same object.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Payment_TypeBase))
			{
				return(false);
			}
			YFS_Payment_TypeBase other = (YFS_Payment_TypeBase) o;
			if(!(this.getPayment_Type_Key() != null && other.getPayment_Type_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPayment_Type_Key(), other.getPayment_Type_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: the key's hash when a key exists, otherwise the inherited hash.
		// Setting the key later changes the hash, so an entity placed in a hash-based collection
		// before its key was set will no longer be found there.
		if(this.getPayment_Type_Key() != null)
		{
		 return( this.getPayment_Type_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PAYMENT_TYPE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data object is built only when a before extension is registered, then
		// reused for the after extension so both work on the same object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Taking the element name as a parameter lets a related row be written under its
		// relationship tag, such as NewRefundPaymentType, instead of PaymentType.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if(template != null){
			// Only three child tag names in the template are recognised, and any other child is
			// ignored. A relationship whose lookup returns null adds no child. Each recognised
			// child is rendered recursively with that template node, so nesting depth follows the
			// template.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Calling the relationship getter here runs its query on first use, so a template
				// that names the child costs one database lookup per entity.
				if ("NewRefundPaymentType".equals(tagName ) && getNewRefundPaymentType() != null) {
					retVal.appendChild( getNewRefundPaymentType().getXML( doc, tmpNode, tagName));
				}
				else if ("RefundConstraintPaymentType".equals(tagName ) && getRefundConstraintPaymentType() != null) {
					retVal.appendChild( getRefundConstraintPaymentType().getXML( doc, tmpNode, tagName));
				}
				else if ("Organization".equals(tagName ) && getOrganization() != null) {
					retVal.appendChild( getOrganization().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension receives the built element and may replace it; whatever it
			// leaves in epdata.retVal is what gets returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column the home lists, with no template filter, no related children and no
     * extension calls.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PAYMENT_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Produces the same output as basicGetXML but is final, so subclasses cannot change this plain
     * column dump.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PAYMENT_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this before adding related children, so an override here changes the row's
		// own attributes without affecting the nested relationship elements.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Payment_TypeBase obj )
	{
		// With no template, or a template with no attributes, every column is written; otherwise
		// only columns named on the template are. For example, a template carrying just
		// PaymentType and OrganizationCode attributes writes those two and nothing else.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// includeAll is false only when amap is non-null and non-empty, so template cannot be
			// null at this point.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Values are dispatched by runtime type: time and date values use their own
			// setAttribute overloads, Double uses the numeric overload, and anything else goes
			// through String.valueOf, so a lockid of 3 becomes "3". Null values are skipped,
			// leaving the attribute out.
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

	public final YFS_Payment_TypeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so the returned object keeps the
		// pre-read values while this entity receives the new ones. For example, reading
		// ChargeSequence="7" into a row holding 2 leaves the returned copy at 2 and this entity at
		// 7.
		YFS_Payment_TypeBase retVal = (YFS_Payment_TypeBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Payment_Type readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read copy; the after extension receives it alongside the element, and
        // readXML returns the same copy.
        YFS_Payment_Type oldVal = (YFS_Payment_Type) basicReadXML( element );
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
		YFS_Payment_TypeBase obj = null;
		try
		{
			// super.clone makes a field-by-field copy, and cloneFields then replaces the parts
			// that would otherwise be shared.
			obj = (YFS_Payment_TypeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case callers
		// such as basicReadXML get null.
		return( null );
	}

	private final void cloneFields(YFS_Payment_TypeBase obj)
	{
		// Without fresh bit sets, a setter called on the copy would also mark fields as changed
		// and loaded on the original. Strings and cached related entities stay shared between the
		// two objects.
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
        // Extensions run before and after the home's update; if the home throws, the after
        // extensions do not run.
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
        // The recursive variant hands the object tree to the home under its own pair of extension
        // keys, so extensions registered only for plain update are not invoked here.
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
        // The before extensions see the entity before the home inserts it; the after extensions
        // run only if the insert returns normally.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, this path invokes no registry extensions; only the beforeInsert data
	      // security check runs before the home's insertNoKeyGen.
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
        // The before extensions run ahead of validateDelete, so they are invoked even when
        // validation throws and nothing is deleted.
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
        // delete does not call validateDelete; only deleteRecursive does.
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

	public String[] getAuditReferences()
	{
		// No audit references are reported, and each call returns a fresh empty array.
		return( new String[0]);
	}

	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		return(  false);
	}

	/**
	 * Delegates to the home; loadField calls this for an existing record whenever it asks for a
	 * field whose loaded bit is clear.
	 */
	protected void loadRest( )
	{
		home( ).loadRest( this );
	}

}
