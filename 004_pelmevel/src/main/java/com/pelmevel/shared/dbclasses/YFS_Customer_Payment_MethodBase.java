/*
 * Holds one row of the customer payment method table as an entity whose 23 columns and 7
 * housekeeping columns live in fields, each tracked by a bit in two 30-bit sets: one marks columns
 * read from the database and one marks columns changed. Most column getters and setters on an
 * existing record call loadRest through the table home before they touch a column that is not yet
 * loaded. Setters then mark the column changed and fire a property change event. Related customer,
 * contact and bill-to person rows are read lazily by key through their own homes and cached. XML
 * conversion is driven by the home's attribute list, and update, insert and delete go through the
 * home with named extension points invoked before and after.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
import com.pelmevel.shared.dbi.YFS_Person_Info;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_CUSTOMER_PAYMENT_METHOD table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Customer_Payment_MethodBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CUSTOMER_PAYMENT_METHOD");
	}

	/**
	 * Returns the same string as the static table code, so the two name forms cannot differ.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CUSTOMER_PAYMENT_METHOD_XMLNAME = "CustomerPaymentMethod";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Customer_Payment_Method.BEFORE_DELETE";
	/**
	 * Together with EP_BEFORE_DELETE above, these names are the keys that the lifecycle and XML
	 * methods pass to the extension registry, as a before and after pair around their work.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Customer_Payment_Method.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Customer_Payment_Method.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Customer_Payment_Method.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Customer_Payment_Method.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Customer_Payment_Method.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Customer_Payment_Method.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Customer_Payment_Method.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Customer_Payment_Method.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Customer_Payment_Method.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Customer_Payment_Method.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Customer_Payment_Method.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Customer_Payment_Method.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Customer_Payment_Method.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CUSTOMER_PAYMENT_METHOD_KEY = "CustomerPaymentMethodKey";
	/**
	 * XML attribute names of the columns; they are the keys of attributeGroupMap, in the same
	 * order as the bits of loadedFlags and flags.
	 */
	public static final String ACCOUNT_LIMIT = "AccountLimit";
	public static final String ACCOUNT_LIMIT_CURRENCY = "AccountLimitCurrency";
	public static final String CUSTOMER_KEY = "CustomerKey";
	public static final String CUSTOMER_ACCOUNT_NO = "CustomerAccountNo";
	public static final String PAYMENT_TYPE = "PaymentType";
	public static final String IS_DEFAULT_PAYMENT = "IsDefaultPayment";
	public static final String CREDIT_CARD_NO = "CreditCardNo";
	public static final String PAYMENT_REFERENCE_1 = "PaymentReference1";
	public static final String CREDIT_CARD_NAME = "CreditCardName";
	public static final String FIRST_NAME = "FirstName";
	public static final String MIDDLE_NAME = "MiddleName";
	public static final String LAST_NAME = "LastName";
	public static final String CREDIT_CARD_EXP_DATE = "CreditCardExpDate";
	public static final String CUSTOMER_CONTACT_KEY = "CustomerContactKey";
	public static final String CUSTOMER_CONTACT = "CustomerContact";
	public static final String DISPLAY_CREDIT_CARD_NO = "DisplayCreditCardNo";
	public static final String DISPLAY_CUSTOMER_ACCOUNT_NO = "DisplayCustomerAccountNo";
	public static final String DISPLAY_PAYMENT_REF_1 = "DisplayPaymentRef1";
	public static final String CREDIT_CARD_TYPE = "CreditCardType";
	public static final String PAYMENT_REFERENCE_2 = "PaymentReference2";
	public static final String PAYMENT_REFERENCE_3 = "PaymentReference3";
	public static final String BILL_TO_PERSON_INFO_KEY = "BillToPersonInfoKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * These names are also entries in attributeGroupMap, so getXMLAttributeNames reports them
	 * along with the table columns.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Element name used by the two-argument getXML, basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( CUSTOMER_PAYMENT_METHOD_XMLNAME );
	}

	/**
	 * newInstance casts the object it builds by reflection to the type with this name.
	 */
	public String getEntityClassName()
	{
		return( "YFS_Customer_Payment_Method" );
	}

	/**
	 * Returns the instance from YFS_Customer_Payment_MethodDBHome.getInstance; every database call
	 * in this class reaches it through home().
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Customer_Payment_MethodDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Customer_Payment_MethodDBHome home( )
	{
		return( (YFS_Customer_Payment_MethodDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 29 follow field order: 0 is CustomerPaymentMethodKey, 1 is AccountLimit, 2 is AccountLimitCurrency, 3 is CustomerKey, 4 is CustomerAccountNo, 5 is PaymentType, 6 is IsDefaultPayment, 7 is CreditCardNo, 8 is PaymentReference1, 9 is CreditCardName, 10 is FirstName, 11 is MiddleName, 12 is LastName, 13 is CreditCardExpDate, 14 is CustomerContactKey, 15 is CustomerContact, 16 is DisplayCreditCardNo, 17 is DisplayCustomerAccountNo, 18 is DisplayPaymentRef1, 19 is CreditCardType, 20 is PaymentReference2, 21 is PaymentReference3, 22 is BillToPersonInfoKey, then 23 to 29 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(30);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so callers that set or clear bits change what
		// loadField treats as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(30);
	/**
	 * Sets or clears all 30 changed bits at once. The count 30 is also the size of both BitSets
	 * and the loop bound in hasChanged, so a new column means raising it in every one of those
	 * places.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<30;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any changed bit is set; for example, after only setAccount_Limit has
	 * changed a value, bit 1 alone is set and the loop returns at i = 1.
	 */
	public boolean hasChanged(){
		for(int i=0;i<30;i++){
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
		// New records skip this because there is no stored row to read. For an existing record, a
		// clear bit i triggers loadRest, and a set bit returns the field as held.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The bit is marked loaded as well as changed, so a later loadField(i) on this column does
		// not call loadRest.
		flags.set( i );
		// The event is fired after the setter has stored the value and both bits are set, and it
		// carries the XML name with the old and new values.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Customer_Payment_Method object
	 */
	public static YFS_Customer_Payment_Method newInstance()
	{
		// The context stays null unless setDBContext is called before any lookup or lifecycle call
		// that uses getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Customer_Payment_Method object
	 */
	public static YFS_Customer_Payment_Method newInstance(YFCDBContext ctx)
	{
		YFS_Customer_Payment_Method retVal = null;
		try
		{
			// The implementation class is found by name at run time, so it must be on the
			// classpath and instantiable with no arguments; any failure, a failed cast included,
			// is rethrown wrapped in YFCException.
			retVal = (YFS_Customer_Payment_Method)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Customer_Payment_MethodImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest, so getters on it return only what
		// has been set.
		retVal.setNewRecord( true );
		// The context is stored before return so that related-row lookups and extension calls can
		// use it.
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String customer_Payment_Method_Key = null;
	public String getCustomer_Payment_Method_Key(){
		loadField( 0 );
		return( customer_Payment_Method_Key );
	}
	/**
	 * Unlike the other column setters, this one compares with the field as held, without calling
	 * loadField first.
	 */
	public void setCustomer_Payment_Method_Key( String aValue){
		if( !equals( customer_Payment_Method_Key , aValue ) ) {
			String oldValue = customer_Payment_Method_Key;
			customer_Payment_Method_Key = aValue;
			fieldChanged( 0, "CustomerPaymentMethodKey", oldValue, customer_Payment_Method_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it returns null for an existing record whose
	 * key has not been loaded yet.
	 */
	public String getPrimaryKey(){
		return( customer_Payment_Method_Key );
	}
    /**
     * Bit 1; null means no limit value is held, which is distinct from 0.0.
     */
    protected Double account_Limit = null;
	public Double getAccount_Limit(){
		loadField( 1 );
		return( account_Limit );
	}
	public void setAccount_Limit( Double aValue){
		// Loading first makes both the comparison and the old value in the event use the stored
		// value; without it, an existing record would compare against the null default and flag a
		// value equal to the stored one as changed.
		loadField( 1 );
		if( !equals( account_Limit , aValue ) ) {
			Double oldValue = account_Limit;
			account_Limit = aValue;
			fieldChanged( 1, "AccountLimit", oldValue, account_Limit );
		}
	}
	/**
	 * Boxes the primitive, so setAccount_Limit(5.0) goes through the same comparison and change
	 * tracking as setAccount_Limit(Double.valueOf(5.0)).
	 */
	public void setAccount_Limit( double aValue){
		setAccount_Limit( Double.valueOf(aValue) );
	}
    protected String account_Limit_Currency = null;
	public String getAccount_Limit_Currency(){
		loadField( 2 );
		return( account_Limit_Currency );
	}
	public void setAccount_Limit_Currency( String aValue){
		// Follows the same load, compare, store and notify sequence as setAccount_Limit, on bit 2.
		loadField( 2 );
		if( !equals( account_Limit_Currency , aValue ) ) {
			String oldValue = account_Limit_Currency;
			account_Limit_Currency = aValue;
			fieldChanged( 2, "AccountLimitCurrency", oldValue, account_Limit_Currency );
		}
	}
    protected String customer_Key = null;
	public String getCustomer_Key(){
		loadField( 3 );
		return( customer_Key );
	}
	public void setCustomer_Key( String aValue){
		// Changing CustomerKey does not clear a customer already cached by getCustomer; that cache
		// holds until setCustomer replaces it.
		loadField( 3 );
		if( !equals( customer_Key , aValue ) ) {
			String oldValue = customer_Key;
			customer_Key = aValue;
			fieldChanged( 3, "CustomerKey", oldValue, customer_Key );
		}
	}
    protected String customer_Account_No = null;
	public String getCustomer_Account_No(){
		loadField( 4 );
		return( customer_Account_No );
	}
	public void setCustomer_Account_No( String aValue){
		loadField( 4 );
		if( !equals( customer_Account_No , aValue ) ) {
			String oldValue = customer_Account_No;
			customer_Account_No = aValue;
			fieldChanged( 4, "CustomerAccountNo", oldValue, customer_Account_No );
		}
	}
    protected String payment_Type = null;
	public String getPayment_Type(){
		loadField( 5 );
		return( payment_Type );
	}
	public void setPayment_Type( String aValue){
		loadField( 5 );
		if( !equals( payment_Type , aValue ) ) {
			String oldValue = payment_Type;
			payment_Type = aValue;
			fieldChanged( 5, "PaymentType", oldValue, payment_Type );
		}
	}
    /**
     * Bit 6; the default-payment flag is held as text, and this class attaches no meaning to its
     * value.
     */
    protected String is_Default_Payment = null;
	public String getIs_Default_Payment(){
		loadField( 6 );
		return( is_Default_Payment );
	}
	public void setIs_Default_Payment( String aValue){
		loadField( 6 );
		if( !equals( is_Default_Payment , aValue ) ) {
			String oldValue = is_Default_Payment;
			is_Default_Payment = aValue;
			fieldChanged( 6, "IsDefaultPayment", oldValue, is_Default_Payment );
		}
	}
    protected String credit_Card_No = null;
	public String getCredit_Card_No(){
		loadField( 7 );
		return( credit_Card_No );
	}
	public void setCredit_Card_No( String aValue){
		loadField( 7 );
		if( !equals( credit_Card_No , aValue ) ) {
			String oldValue = credit_Card_No;
			credit_Card_No = aValue;
			fieldChanged( 7, "CreditCardNo", oldValue, credit_Card_No );
		}
	}
    protected String payment_Reference_1 = null;
	public String getPayment_Reference_1(){
		loadField( 8 );
		return( payment_Reference_1 );
	}
	public void setPayment_Reference_1( String aValue){
		loadField( 8 );
		if( !equals( payment_Reference_1 , aValue ) ) {
			String oldValue = payment_Reference_1;
			payment_Reference_1 = aValue;
			fieldChanged( 8, "PaymentReference1", oldValue, payment_Reference_1 );
		}
	}
    protected String credit_Card_Name = null;
	public String getCredit_Card_Name(){
		loadField( 9 );
		return( credit_Card_Name );
	}
	public void setCredit_Card_Name( String aValue){
		loadField( 9 );
		if( !equals( credit_Card_Name , aValue ) ) {
			String oldValue = credit_Card_Name;
			credit_Card_Name = aValue;
			fieldChanged( 9, "CreditCardName", oldValue, credit_Card_Name );
		}
	}
    protected String first_Name = null;
	public String getFirst_Name(){
		loadField( 10 );
		return( first_Name );
	}
	public void setFirst_Name( String aValue){
		loadField( 10 );
		if( !equals( first_Name , aValue ) ) {
			String oldValue = first_Name;
			first_Name = aValue;
			fieldChanged( 10, "FirstName", oldValue, first_Name );
		}
	}
    protected String middle_Name = null;
	public String getMiddle_Name(){
		loadField( 11 );
		return( middle_Name );
	}
	public void setMiddle_Name( String aValue){
		loadField( 11 );
		if( !equals( middle_Name , aValue ) ) {
			String oldValue = middle_Name;
			middle_Name = aValue;
			fieldChanged( 11, "MiddleName", oldValue, middle_Name );
		}
	}
    protected String last_Name = null;
	public String getLast_Name(){
		loadField( 12 );
		return( last_Name );
	}
	public void setLast_Name( String aValue){
		loadField( 12 );
		if( !equals( last_Name , aValue ) ) {
			String oldValue = last_Name;
			last_Name = aValue;
			fieldChanged( 12, "LastName", oldValue, last_Name );
		}
	}
    protected String credit_Card_Exp_Date = null;
	public String getCredit_Card_Exp_Date(){
		loadField( 13 );
		return( credit_Card_Exp_Date );
	}
	public void setCredit_Card_Exp_Date( String aValue){
		loadField( 13 );
		if( !equals( credit_Card_Exp_Date , aValue ) ) {
			String oldValue = credit_Card_Exp_Date;
			credit_Card_Exp_Date = aValue;
			fieldChanged( 13, "CreditCardExpDate", oldValue, credit_Card_Exp_Date );
		}
	}
    protected String customer_Contact_Key = null;
	public String getCustomer_Contact_Key(){
		loadField( 14 );
		return( customer_Contact_Key );
	}
	public void setCustomer_Contact_Key( String aValue){
		// Changing this key does not reset a contact already cached by getCustomer_Contact.
		loadField( 14 );
		if( !equals( customer_Contact_Key , aValue ) ) {
			String oldValue = customer_Contact_Key;
			customer_Contact_Key = aValue;
			fieldChanged( 14, "CustomerContactKey", oldValue, customer_Contact_Key );
		}
	}
    /**
     * Bit 15 in both sets; getCustomer_Contact below returns the related entity, not this String.
     */
    protected String customer_Contact = null;
    /**
     * Set by setCustomer_Contact even when it stores null, so a missing key leads to at most one
     * lookup.
     */
    boolean customerContactLoaded = false;
    protected YFS_Customer_Contact customerContact;

    /**
     * The contact this payment method belongs to, read by CustomerContactKey.
     */
    public  YFS_Customer_Contact getCustomer_Contact()
    {
        // Once this flag is set, the cached entity is returned even if the contact key changes
        // later, because nothing here sets customerContactLoaded back to false.
        if( !customerContactLoaded) {
			loadcustomerContact();
		}
        return( customerContact);
    }

    public void setCustomer_Contact( YFS_Customer_Contact aValue)
    {
        customerContact = aValue;
        customerContactLoaded = true;
    }

    protected void loadcustomerContact()
    {
		// A key that YFCCommon.isVoid rejects stores null without a query; reading the key may
		// itself call loadRest on an existing record.
		if( YFCCommon.isVoid( getCustomer_Contact_Key())) {
			setCustomer_Contact( null );
		}
        else {
			// The key travels as a bound parameter of the prepared statement after
			// fixDBStringForPS adjusts it, rather than being written into the where clause text.
			String whereClause = " WHERE (YFS_CUSTOMER_CONTACT.CUSTOMER_CONTACT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CustomerContactKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Contact_Key()), "String" ) };
			// Whatever the contact home returns for the clause is cached through
			// setCustomer_Contact, which also marks the contact loaded.
			setCustomer_Contact((YFS_Customer_Contact)YFS_Customer_ContactDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }
    protected String display_Credit_Card_No = null;
	public String getDisplay_Credit_Card_No(){
		loadField( 16 );
		return( display_Credit_Card_No );
	}
	public void setDisplay_Credit_Card_No( String aValue){
		loadField( 16 );
		if( !equals( display_Credit_Card_No , aValue ) ) {
			String oldValue = display_Credit_Card_No;
			display_Credit_Card_No = aValue;
			fieldChanged( 16, "DisplayCreditCardNo", oldValue, display_Credit_Card_No );
		}
	}
    protected String display_Customer_Account_No = null;
	public String getDisplay_Customer_Account_No(){
		loadField( 17 );
		return( display_Customer_Account_No );
	}
	public void setDisplay_Customer_Account_No( String aValue){
		loadField( 17 );
		if( !equals( display_Customer_Account_No , aValue ) ) {
			String oldValue = display_Customer_Account_No;
			display_Customer_Account_No = aValue;
			fieldChanged( 17, "DisplayCustomerAccountNo", oldValue, display_Customer_Account_No );
		}
	}
    protected String display_Payment_Ref_1 = null;
	public String getDisplay_Payment_Ref_1(){
		loadField( 18 );
		return( display_Payment_Ref_1 );
	}
	public void setDisplay_Payment_Ref_1( String aValue){
		loadField( 18 );
		if( !equals( display_Payment_Ref_1 , aValue ) ) {
			String oldValue = display_Payment_Ref_1;
			display_Payment_Ref_1 = aValue;
			fieldChanged( 18, "DisplayPaymentRef1", oldValue, display_Payment_Ref_1 );
		}
	}
    protected String credit_Card_Type = null;
	public String getCredit_Card_Type(){
		loadField( 19 );
		return( credit_Card_Type );
	}
	public void setCredit_Card_Type( String aValue){
		loadField( 19 );
		if( !equals( credit_Card_Type , aValue ) ) {
			String oldValue = credit_Card_Type;
			credit_Card_Type = aValue;
			fieldChanged( 19, "CreditCardType", oldValue, credit_Card_Type );
		}
	}
    protected String payment_Reference_2 = null;
	public String getPayment_Reference_2(){
		loadField( 20 );
		return( payment_Reference_2 );
	}
	public void setPayment_Reference_2( String aValue){
		loadField( 20 );
		if( !equals( payment_Reference_2 , aValue ) ) {
			String oldValue = payment_Reference_2;
			payment_Reference_2 = aValue;
			fieldChanged( 20, "PaymentReference2", oldValue, payment_Reference_2 );
		}
	}
    protected String payment_Reference_3 = null;
	public String getPayment_Reference_3(){
		loadField( 21 );
		return( payment_Reference_3 );
	}
	public void setPayment_Reference_3( String aValue){
		loadField( 21 );
		if( !equals( payment_Reference_3 , aValue ) ) {
			String oldValue = payment_Reference_3;
			payment_Reference_3 = aValue;
			fieldChanged( 21, "PaymentReference3", oldValue, payment_Reference_3 );
		}
	}
    protected String bill_To_Person_Info_Key = null;
	public String getBill_To_Person_Info_Key(){
		loadField( 22 );
		return( bill_To_Person_Info_Key );
	}
	public void setBill_To_Person_Info_Key( String aValue){
		// Changing the bill-to key does not clear a person already cached by getPersonInfoBillTo.
		loadField( 22 );
		if( !equals( bill_To_Person_Info_Key , aValue ) ) {
			String oldValue = bill_To_Person_Info_Key;
			bill_To_Person_Info_Key = aValue;
			fieldChanged( 22, "BillToPersonInfoKey", oldValue, bill_To_Person_Info_Key );
		}
	}
    /**
     * Bit 23; a plain long that starts at 0 on a new record, not null as the object-typed fields
     * do.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 23 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 23 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 23, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without storing it or setting either
     * bit, so hasChanged and the field stay as they were.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Bits 24 and 25 hold the timestamps; clone copies both, so a fresh copy does not share
     * timestamp objects with its original.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 24 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 24 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 24, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 25 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 25 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 25, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 26 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 26 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 26, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 27 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 27 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 27, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 28 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 28 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 28, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 29 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 29 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 29, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Uses the same cache scheme as the contact: the setter marks it loaded, and the lookup
     * matches BillToPersonInfoKey against PERSON_INFO_KEY.
     */
    boolean personInfoBillToLoaded = false;
    protected YFS_Person_Info personInfoBillTo;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfoBillTo()
    {
        if( !personInfoBillToLoaded) {
			loadpersonInfoBillTo();
		}
        return( personInfoBillTo);
    }

    public void setPersonInfoBillTo( YFS_Person_Info aValue)
    {
        personInfoBillTo = aValue;
        personInfoBillToLoaded = true;
    }

    protected void loadpersonInfoBillTo()
    {
		// A void bill-to key stores null and marks the person loaded without querying.
		if( YFCCommon.isVoid( getBill_To_Person_Info_Key())) {
			setPersonInfoBillTo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getBill_To_Person_Info_Key()), "String" ) };
			// The result from the person home is cached as-is, so later calls skip the query.
			setPersonInfoBillTo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same cache scheme again, matching CustomerKey against the customer table's key.
     */
    boolean customerLoaded = false;
    protected YFS_Customer customer;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Customer
     */
    public  YFS_Customer getCustomer()
    {
        if( !customerLoaded) {
			loadcustomer();
		}
        return( customer);
    }

    public void setCustomer( YFS_Customer aValue)
    {
        customer = aValue;
        customerLoaded = true;
    }

    protected void loadcustomer()
    {
		// Reading the key may call loadRest first; a void key stores null without a query.
		if( YFCCommon.isVoid( getCustomer_Key())) {
			setCustomer( null );
		}
        else {
			String whereClause = " WHERE (YFS_CUSTOMER.CUSTOMER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CustomerKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Key()), "String" ) };
			// The customer home's result is cached through setCustomer, whatever it returns.
			setCustomer((YFS_Customer)YFS_CustomerDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No parent entity is named for data security under any relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Returns itself, so no other row stands in for this one when locking.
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
		// PaymentType first: the account and card number setters look up its payment type group
		if(element.hasAttribute(PAYMENT_TYPE))
			setAttrForXMLName(PAYMENT_TYPE, element.getAttribute(PAYMENT_TYPE));
		// Each home attribute that the element carries and that is not housekeeping is set by XML
		// name; timestamp and date attributes are first parsed with YTimestamp.newTimestamp.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Example: a String attribute whose value comes back null is stored as a single
				// space, while a null of any other non-date type is passed on as null.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any subclass instance is compared by key; null or any other type is unequal.
			if(o == null || !(o instanceof YFS_Customer_Payment_MethodBase))
			{
				return(false);
			}
			YFS_Customer_Payment_MethodBase other = (YFS_Customer_Payment_MethodBase) o;
			// If either key is null, only the same object is equal; for example, two new records
			// that both lack a key are different even when every other column matches.
			if(!(this.getCustomer_Payment_Method_Key() != null && other.getCustomer_Payment_Method_Key() != null))
			{
				return( this == o );
			}
			// With both keys set, the inherited two-argument equals on the keys alone decides,
			// whatever the other columns hold.
			return( equals( this.getCustomer_Payment_Method_Key(), other.getCustomer_Payment_Method_Key() ) );
	}

	public int hashCode( )
	{
		// Keyed rows hash by key, matching equals, and keyless rows fall back to the superclass
		// hash. Giving a row its key after it is placed in a hash set changes its hash there.
		if(this.getCustomer_Payment_Method_Key() != null)
		{
		 return( this.getCustomer_Payment_Method_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CUSTOMER_PAYMENT_METHOD_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The event data is built only when a before extension is registered, and it is reused for
		// the after call so both calls see the same object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then the related rows that the template's child elements ask
		// for.
		getMyXML( retVal, template);
		if(template != null){
			// Only the child tags PersonInfoBillTo and Customer are recognised. Each one is passed
			// on as the template for the related entity's own getXML, so the nesting follows the
			// template. Other tags are ignored, and a related row that is null adds nothing.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Calling getPersonInfoBillTo here can trigger its lazy lookup, so a template that
				// asks for the relation costs a query on first use.
				if ("PersonInfoBillTo".equals(tagName ) && getPersonInfoBillTo() != null) {
					retVal.appendChild( getPersonInfoBillTo().getXML( doc, tmpNode, tagName));
				}
				else if ("Customer".equals(tagName ) && getCustomer() != null) {
					retVal.appendChild( getCustomer().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension sees the built element and may replace it; the element it leaves
			// is the one returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every home attribute with a non-null value, without a template or extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CUSTOMER_PAYMENT_METHOD_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Gives the same output as basicGetXML but is final, so a subclass that overrides basicGetXML
     * cannot change this one.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CUSTOMER_PAYMENT_METHOD_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Customer_Payment_MethodBase obj )
	{
		// With no template, or with a template carrying no attributes, every attribute is written;
		// otherwise only the attributes the template names are written. Example: a template with
		// just CustomerKey and PaymentType yields an element with only those two, and only if
		// their values are non-null.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are fetched by XML name through getAttrForXMLName; null values are left off
			// rather than written as empty text.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and Double values use typed setAttribute overloads, and anything else is
			// written as its String.valueOf text.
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

	public final YFS_Customer_Payment_MethodBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so retVal is a snapshot of the old
		// state while this instance receives the new values.
		YFS_Customer_Payment_MethodBase retVal = (YFS_Customer_Payment_MethodBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Customer_Payment_Method readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extension gets no old value because no snapshot exists yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Customer_Payment_Method oldVal = (YFS_Customer_Payment_Method) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // After the read, the extension gets both this updated instance and the snapshot, so
            // it can compare old and new values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        // Callers receive the pre-read snapshot, not the updated object.
        return( oldVal );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the key set of the static map, which is a view backed by that map, listing all
        // 30 names in insertion order.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group or this table's element name yields all the names; any other name yields
       // null rather than an empty set.
       if( xmlGroupName == null || CUSTOMER_PAYMENT_METHOD_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * LinkedHashMap keeps insertion order, so the names come back in column order with the
     * housekeeping fields last; every entry maps to the one group CustomerPaymentMethod.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( CUSTOMER_PAYMENT_METHOD_KEY, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( ACCOUNT_LIMIT, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( ACCOUNT_LIMIT_CURRENCY, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( CUSTOMER_KEY, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( CUSTOMER_ACCOUNT_NO, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( PAYMENT_TYPE, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( IS_DEFAULT_PAYMENT, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( CREDIT_CARD_NO, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( PAYMENT_REFERENCE_1, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( CREDIT_CARD_NAME, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( FIRST_NAME, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( MIDDLE_NAME, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( LAST_NAME, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( CREDIT_CARD_EXP_DATE, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( CUSTOMER_CONTACT_KEY, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( CUSTOMER_CONTACT, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( DISPLAY_CREDIT_CARD_NO, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( DISPLAY_CUSTOMER_ACCOUNT_NO, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( DISPLAY_PAYMENT_REF_1, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( CREDIT_CARD_TYPE, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( PAYMENT_REFERENCE_2, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( PAYMENT_REFERENCE_3, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( BILL_TO_PERSON_INFO_KEY, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( LOCKID, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( CREATETS, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( MODIFYTS, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, CUSTOMER_PAYMENT_METHOD_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, CUSTOMER_PAYMENT_METHOD_XMLNAME );
    }

	/**
	 * Sets the key attributes the element carries.
	 */
	public void setUniqueAttributes(YFCElement element)
	{
		// The key is the only unique attribute here; an element without it sets nothing.
		if(element.hasAttribute(CUSTOMER_PAYMENT_METHOD_KEY)){
			setAttrForXMLName(CUSTOMER_PAYMENT_METHOD_KEY, element.getAttribute(CUSTOMER_PAYMENT_METHOD_KEY));
		}
	}

	/**
	 * By the key the element gives, else builds a fresh instance from the element's unique
	 * attributes and compares with it.
	 */
	public boolean equals(YFCElement element)
	{
		// When the element carries a non-void key, the superclass comparison decides.
		if(!isVoid(element.getAttribute(CUSTOMER_PAYMENT_METHOD_KEY)))
			return super.equals(element);
		// Otherwise a fresh new record with this instance's context takes the element's unique
		// attributes, and the result follows equals(Object): key comparison when both keys are
		// non-null, identity otherwise.
		YFS_Customer_Payment_Method other = YFS_Customer_Payment_Method.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}

	public Object clone()
	{
		YFS_Customer_Payment_MethodBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so related entities and strings stay shared.
			// cloneFields then gives the copy its own bit sets and timestamps, so marking a column
			// changed on one does not show on the other.
			obj = (YFS_Customer_Payment_MethodBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case callers
		// get null.
		return( null );
	}

	private final void cloneFields(YFS_Customer_Payment_MethodBase obj)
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
        // The before and after extensions are invoked without the isImplemented check that getXML
        // makes; if the home throws, the after extension does not run.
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
        // Same order as update, but the home's updateRecursive is called, with its own pair of
        // extension points.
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
        // Same before, home, after order as update, using the insert extension points.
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
	      // No insert extension points fire here; only the data security extensions for
	      // beforeInsert run before the home writes the row.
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
        // validateDelete runs after the before extension and before the home, so an override that
        // throws YFCDBException stops the call before home().deleteRecursive and before the after
        // extension.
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
        // Unlike deleteRecursive, no validateDelete call comes before the home delete.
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
	 * Returns a new empty array on each call, so this table gives no audit references.
	 */
	public String[] getAuditReferences()
	{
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
		// Returns false for every instance of this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// Hands this entity to the home's loadRest; in this class, loadField is the caller.
		home( ).loadRest( this );
	}

}
