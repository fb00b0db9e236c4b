/*
 * Represents one row of the YFS_PAYMENT table as an entity. It reads unloaded columns lazily,
 * tracks which fields changed, loads related records on demand and converts the row to and from
 * XML. Each getter calls loadField, and for an existing record that asks the home to read every
 * column not yet loaded. Each setter compares the new value with the old one and, when they
 * differ, calls fieldChanged, which sets the field's bit in both flags and loadedFlags and fires a
 * property change. The bill-to person, the order, the restricting payment and the charge
 * transaction list are each held with a loaded flag and filled by a keyed query the first time
 * they are read. Persistence calls run registered extension points around the matching
 * YFS_PaymentDBHome operation, and XML is written by walking the home's attribute list against an
 * optional template.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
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

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_PAYMENT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public abstract class YFS_PaymentBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code doubles as the table name, so static callers and getTableName on an
		// instance always get the same string.
		return("YFS_PAYMENT");
	}

	public String getTableName(){
        // Overrides the entity method by returning the static code, so every instance of every
        // subclass reports the same table.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PAYMENT_XMLNAME = "Payment";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Payment.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Payment.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Payment.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Payment.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Payment.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Payment.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Payment.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Payment.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Payment.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Payment.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Payment.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Payment.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Payment.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Payment.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PAYMENT_KEY = "PaymentKey";
	public static final String CREDIT_CARD_EXP_DATE = "CreditCardExpDate";
	public static final String CREDIT_CARD_NAME = "CreditCardName";
	public static final String CREDIT_CARD_NO = "CreditCardNo";
	public static final String CREDIT_CARD_TYPE = "CreditCardType";
	public static final String CUSTOMER_ACCOUNT_NO = "CustomerAccountNo";
	public static final String CUSTOMER_PO_NO = "CustomerPONo";
	public static final String PAYMENT_REFERENCE1 = "PaymentReference1";
	public static final String PAYMENT_REFERENCE2 = "PaymentReference2";
	public static final String PAYMENT_REFERENCE3 = "PaymentReference3";
	public static final String REQUESTED_AUTH_AMOUNT = "RequestedAuthAmount";
	public static final String REQUESTED_CHARGE_AMOUNT = "RequestedChargeAmount";
	public static final String CHARGE_SEQUENCE = "ChargeSequence";
	public static final String PAYMENT_TYPE = "PaymentType";
	public static final String UNLIMITED_CHARGES = "UnlimitedCharges";
	public static final String CHEQUE_NO = "ChequeNo";
	public static final String CHEQUE_REFERENCE = "ChequeReference";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ACTION = "Action";
	public static final String BILL_TO_KEY = "BillToKey";
	public static final String TOTAL_AUTHORIZED = "TotalAuthorized";
	public static final String TOTAL_CHARGED = "TotalCharged";
	public static final String TOTAL_REFUNDED_AMOUNT = "TotalRefundedAmount";
	public static final String SUSPEND_ANY_MORE_CHARGES = "SuspendAnyMoreCharges";
	public static final String DISPLAY_CREDIT_CARD_NO = "DisplayCreditCardNo";
	public static final String DISPLAY_CUSTOMER_ACCOUNT_NO = "DisplayCustomerAccountNo";
	public static final String DISPLAY_PAYMENT_REFERENCE1 = "DisplayPaymentReference1";
	public static final String SVC_NO = "SvcNo";
	public static final String DISPLAY_SVC_NO = "DisplaySvcNo";
	public static final String FIRST_NAME = "FirstName";
	public static final String MIDDLE_NAME = "MiddleName";
	public static final String LAST_NAME = "LastName";
	public static final String INCOMPLETE_PAYMENT_TYPE = "IncompletePaymentType";
	public static final String MAX_CHARGE_LIMIT = "MaxChargeLimit";
	public static final String TOTAL_ALT_REFUNDED_AMOUNT = "TotalAltRefundedAmount";
	public static final String EXTENDED_FLAG = "ExtendedFlag";
	public static final String PAY_METHOD_OVERRIDE = "PayMethodOverride";
	public static final String CASH_BACK_AMOUNT = "CashBackAmount";
	public static final String PLANNED_REFUND_AMOUNT = "PlannedRefundAmount";
	public static final String SECONDARY_AMOUNT = "SecondaryAmount";
	public static final String REQUESTED_REFUND_AMOUNT = "RequestedRefundAmount";
	public static final String DEBIT_CARD_NO = "DebitCardNo";
	public static final String PAYMENT_REFERENCE4 = "PaymentReference4";
	public static final String PAYMENT_REFERENCE5 = "PaymentReference5";
	public static final String PAYMENT_REFERENCE6 = "PaymentReference6";
	public static final String PAYMENT_REFERENCE7 = "PaymentReference7";
	public static final String PAYMENT_REFERENCE8 = "PaymentReference8";
	public static final String PAYMENT_REFERENCE9 = "PaymentReference9";
	public static final String DISPLAY_DEBIT_CARD_NO = "DisplayDebitCardNo";
	public static final String RESTRICTED_ATTRIBUTES = "RestrictedAttributes";
	public static final String PAYMENT_RESTRICTION_KEY = "PaymentRestrictionKey";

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
		// This element name is used by the two-argument getXML, basicGetXML and basicDBGetXML, and
		// it is the only group name getXMLAttributeNames(String) accepts.
		return( PAYMENT_XMLNAME );
	}

	public String getEntityClassName()
	{
		// A fixed class name string, independent of the implementation class that newInstance
		// creates by reflection.
		return( "YFS_Payment" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns the singleton home of the live table; home() casts this result, so any override
		// must return a YFS_PaymentDBHome or that cast throws ClassCastException.
		return( YFS_PaymentDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_PaymentDBHome home( )
	{
		// Persistence calls, loadRest, setAttributes and writeXML all reach the home through here,
		// so they all follow getDBHomeInstance, including any override.
		return( (YFS_PaymentDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 57 follow field order: 0 is PaymentKey, 1 is CreditCardExpDate, 2 is CreditCardName, 3 is CreditCardNo, 4 is CreditCardType, 5 is CustomerAccountNo, 6 is CustomerPONo, 7 is PaymentReference1, 8 is PaymentReference2, 9 is PaymentReference3, 10 is RequestedAuthAmount, 11 is RequestedChargeAmount, 12 is ChargeSequence, 13 is PaymentType, 14 is UnlimitedCharges, 15 is ChequeNo, 16 is ChequeReference, 17 is OrderHeaderKey, 18 is Action, 19 is BillToKey, 20 is TotalAuthorized, 21 is TotalCharged, 22 is TotalRefundedAmount, 23 is SuspendAnyMoreCharges, 24 is DisplayCreditCardNo, 25 is DisplayCustomerAccountNo, 26 is DisplayPaymentReference1, 27 is SvcNo, 28 is DisplaySvcNo, 29 is FirstName, 30 is MiddleName, 31 is LastName, 32 is IncompletePaymentType, 33 is MaxChargeLimit, 34 is TotalAltRefundedAmount, 35 is ExtendedFlag, 36 is PayMethodOverride, 37 is CashBackAmount, 38 is PlannedRefundAmount, 39 is SecondaryAmount, 40 is RequestedRefundAmount, 41 is DebitCardNo, 42 is PaymentReference4, 43 is PaymentReference5, 44 is PaymentReference6, 45 is PaymentReference7, 46 is PaymentReference8, 47 is PaymentReference9, 48 is DisplayDebitCardNo, 49 is RestrictedAttributes, 50 is PaymentRestrictionKey, then 51 to 57 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(58);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so setting a bit in it marks that field as
		// loaded and stops loadField from reading that column again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(58);
	/**
	 * Sets or clears all 58 change bits together, without touching loadedFlags or firing events;
	 * for example, setFlags(false) makes hasChanged return false until the next setter changes a
	 * value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<58;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 57 and returns on the first set one; the housekeeping bits 51 to 57 count
	 * too, so a setLockid with a new value alone makes the record report a change.
	 */
	public boolean hasChanged(){
		for(int i=0;i<58;i++){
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
		// A new record has no row to read, so its getters return the in-memory values. For an
		// existing record a single missing bit triggers loadRest, which reads every column not yet
		// loaded, not only field i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The change bit is set first and the loaded bit second, so a later loadField cannot
		// reread the column over the new value. The property event fires last, named by the XML
		// attribute name.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Payment object
	 */
	public static YFS_Payment newInstance()
	{
		// Passes a null context, so the record has no database context until setDBContext is
		// called on it.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Payment object
	 */
	public static YFS_Payment newInstance(YFCDBContext ctx)
	{
		YFS_Payment retVal = null;
		try
		{
			// The implementation class is created by name, so only the class name string ties this
			// base class to it. Any failure, such as a missing class or no accessible no-argument
			// constructor, is rethrown wrapped in a YFCException.
			retVal = (YFS_Payment)
				Class.forName("com.pelmevel.omp.customdb.YFS_PaymentImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// The record is marked new before it is returned, so none of its getters calls loadRest
		// and loadChargeTransactionDetailList skips its query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Payment newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// The history path returns whatever the history home's newEntityInstance builds, so it
		// skips the setNewRecord and setDBContext steps of the overload below.
		if( bHistory )
			return( (YFS_Payment) YFS_Payment_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String payment_Key = null;
	public String getPayment_Key(){
		loadField( 0 );
		return( payment_Key );
	}
	/**
	 * Compares with the in-memory key directly, without a loadField call, and on a change
	 * fieldChanged marks bit 0 as both changed and loaded.
	 */
	public void setPayment_Key( String aValue){
		if( !equals( payment_Key , aValue ) ) {
			String oldValue = payment_Key;
			payment_Key = aValue;
			fieldChanged( 0, "PaymentKey", oldValue, payment_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field without loadField, so it never starts a database read; equals and
		// hashCode use getPayment_Key instead.
		return( payment_Key );
	}
    protected String credit_Card_Exp_Date = null;
	public String getCredit_Card_Exp_Date(){
		loadField( 1 );
		return( credit_Card_Exp_Date );
	}
	public void setCredit_Card_Exp_Date( String aValue){
		// Loading before the comparison means the equality check and the old value in the event
		// use the stored column, not the null default. When the value is unchanged, no bit is set
		// and no event fires.
		loadField( 1 );
		if( !equals( credit_Card_Exp_Date , aValue ) ) {
			String oldValue = credit_Card_Exp_Date;
			credit_Card_Exp_Date = aValue;
			fieldChanged( 1, "CreditCardExpDate", oldValue, credit_Card_Exp_Date );
		}
	}
    protected String credit_Card_Name = null;
	public String getCredit_Card_Name(){
		loadField( 2 );
		return( credit_Card_Name );
	}
	public void setCredit_Card_Name( String aValue){
		loadField( 2 );
		if( !equals( credit_Card_Name , aValue ) ) {
			String oldValue = credit_Card_Name;
			credit_Card_Name = aValue;
			fieldChanged( 2, "CreditCardName", oldValue, credit_Card_Name );
		}
	}
    protected String credit_Card_No = null;
	public String getCredit_Card_No(){
		loadField( 3 );
		return( credit_Card_No );
	}
	public void setCredit_Card_No( String aValue){
		loadField( 3 );
		if( !equals( credit_Card_No , aValue ) ) {
			String oldValue = credit_Card_No;
			credit_Card_No = aValue;
			fieldChanged( 3, "CreditCardNo", oldValue, credit_Card_No );
		}
	}
    protected String credit_Card_Type = null;
	public String getCredit_Card_Type(){
		loadField( 4 );
		return( credit_Card_Type );
	}
	public void setCredit_Card_Type( String aValue){
		loadField( 4 );
		if( !equals( credit_Card_Type , aValue ) ) {
			String oldValue = credit_Card_Type;
			credit_Card_Type = aValue;
			fieldChanged( 4, "CreditCardType", oldValue, credit_Card_Type );
		}
	}
    protected String customer_Account_No = null;
	public String getCustomer_Account_No(){
		loadField( 5 );
		return( customer_Account_No );
	}
	public void setCustomer_Account_No( String aValue){
		loadField( 5 );
		if( !equals( customer_Account_No , aValue ) ) {
			String oldValue = customer_Account_No;
			customer_Account_No = aValue;
			fieldChanged( 5, "CustomerAccountNo", oldValue, customer_Account_No );
		}
	}
    protected String customer_Po_No = null;
	public String getCustomer_Po_No(){
		loadField( 6 );
		return( customer_Po_No );
	}
	public void setCustomer_Po_No( String aValue){
		loadField( 6 );
		if( !equals( customer_Po_No , aValue ) ) {
			String oldValue = customer_Po_No;
			customer_Po_No = aValue;
			fieldChanged( 6, "CustomerPONo", oldValue, customer_Po_No );
		}
	}
    protected String payment_Reference1 = null;
	public String getPayment_Reference1(){
		loadField( 7 );
		return( payment_Reference1 );
	}
	public void setPayment_Reference1( String aValue){
		loadField( 7 );
		if( !equals( payment_Reference1 , aValue ) ) {
			String oldValue = payment_Reference1;
			payment_Reference1 = aValue;
			fieldChanged( 7, "PaymentReference1", oldValue, payment_Reference1 );
		}
	}
    protected String payment_Reference2 = null;
	public String getPayment_Reference2(){
		loadField( 8 );
		return( payment_Reference2 );
	}
	public void setPayment_Reference2( String aValue){
		loadField( 8 );
		if( !equals( payment_Reference2 , aValue ) ) {
			String oldValue = payment_Reference2;
			payment_Reference2 = aValue;
			fieldChanged( 8, "PaymentReference2", oldValue, payment_Reference2 );
		}
	}
    protected String payment_Reference3 = null;
	public String getPayment_Reference3(){
		loadField( 9 );
		return( payment_Reference3 );
	}
	public void setPayment_Reference3( String aValue){
		loadField( 9 );
		if( !equals( payment_Reference3 , aValue ) ) {
			String oldValue = payment_Reference3;
			payment_Reference3 = aValue;
			fieldChanged( 9, "PaymentReference3", oldValue, payment_Reference3 );
		}
	}
    /**
     * A primitive with default 0, so on a new record the getter returns 0.0 and a zero amount
     * cannot be told apart from one never set.
     */
    protected double requested_Auth_Amount = 0;
	public double getRequested_Auth_Amount(){
		loadField( 10 );
		return( requested_Auth_Amount );
	}
	public void setRequested_Auth_Amount( double aValue){
		loadField( 10 );
		if( !equals( requested_Auth_Amount , aValue ) ) {
			double oldValue = requested_Auth_Amount;
			requested_Auth_Amount = aValue;
			fieldChanged( 10, "RequestedAuthAmount", oldValue, requested_Auth_Amount );
		}
	}
    protected double requested_Charge_Amount = 0;
	public double getRequested_Charge_Amount(){
		loadField( 11 );
		return( requested_Charge_Amount );
	}
	public void setRequested_Charge_Amount( double aValue){
		loadField( 11 );
		if( !equals( requested_Charge_Amount , aValue ) ) {
			double oldValue = requested_Charge_Amount;
			requested_Charge_Amount = aValue;
			fieldChanged( 11, "RequestedChargeAmount", oldValue, requested_Charge_Amount );
		}
	}
    /**
     * Boxed with default 0L, so unlike the primitive amount fields it can be set to null through
     * the Long overload.
     */
    protected Long charge_Sequence = 0L;
	public Long getCharge_Sequence(){
		loadField( 12 );
		return( charge_Sequence );
	}
	public void setCharge_Sequence( Long aValue){
		loadField( 12 );
		if( !equals( charge_Sequence , aValue ) ) {
			Long oldValue = charge_Sequence;
			charge_Sequence = aValue;
			fieldChanged( 12, "ChargeSequence", oldValue, charge_Sequence );
		}
	}
	/**
	 * The primitive overload boxes the value and delegates, so both overloads share one
	 * comparison, one set of flag updates and one event.
	 */
	public void setCharge_Sequence( long aValue){
		setCharge_Sequence( Long.valueOf(aValue) );
	}
    protected String payment_Type = null;
	public String getPayment_Type(){
		loadField( 13 );
		return( payment_Type );
	}
	public void setPayment_Type( String aValue){
		loadField( 13 );
		if( !equals( payment_Type , aValue ) ) {
			String oldValue = payment_Type;
			payment_Type = aValue;
			fieldChanged( 13, "PaymentType", oldValue, payment_Type );
		}
	}
    protected String unlimited_Charges = null;
	public String getUnlimited_Charges(){
		loadField( 14 );
		return( unlimited_Charges );
	}
	public void setUnlimited_Charges( String aValue){
		loadField( 14 );
		if( !equals( unlimited_Charges , aValue ) ) {
			String oldValue = unlimited_Charges;
			unlimited_Charges = aValue;
			fieldChanged( 14, "UnlimitedCharges", oldValue, unlimited_Charges );
		}
	}
    protected String cheque_No = null;
	public String getCheque_No(){
		loadField( 15 );
		return( cheque_No );
	}
	public void setCheque_No( String aValue){
		loadField( 15 );
		if( !equals( cheque_No , aValue ) ) {
			String oldValue = cheque_No;
			cheque_No = aValue;
			fieldChanged( 15, "ChequeNo", oldValue, cheque_No );
		}
	}
    protected String cheque_Reference = null;
	public String getCheque_Reference(){
		loadField( 16 );
		return( cheque_Reference );
	}
	public void setCheque_Reference( String aValue){
		loadField( 16 );
		if( !equals( cheque_Reference , aValue ) ) {
			String oldValue = cheque_Reference;
			cheque_Reference = aValue;
			fieldChanged( 16, "ChequeReference", oldValue, cheque_Reference );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 17 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 17 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 17, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 18 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 18 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 18, "Action", oldValue, action );
		}
	}
    protected String bill_To_Key = null;
	public String getBill_To_Key(){
		loadField( 19 );
		return( bill_To_Key );
	}
	public void setBill_To_Key( String aValue){
		loadField( 19 );
		if( !equals( bill_To_Key , aValue ) ) {
			String oldValue = bill_To_Key;
			bill_To_Key = aValue;
			fieldChanged( 19, "BillToKey", oldValue, bill_To_Key );
		}
	}
    protected double total_Authorized = 0;
	public double getTotal_Authorized(){
		loadField( 20 );
		return( total_Authorized );
	}
	public void setTotal_Authorized( double aValue){
		loadField( 20 );
		if( !equals( total_Authorized , aValue ) ) {
			double oldValue = total_Authorized;
			total_Authorized = aValue;
			fieldChanged( 20, "TotalAuthorized", oldValue, total_Authorized );
		}
	}
    protected double total_Charged = 0;
	public double getTotal_Charged(){
		loadField( 21 );
		return( total_Charged );
	}
	public void setTotal_Charged( double aValue){
		loadField( 21 );
		if( !equals( total_Charged , aValue ) ) {
			double oldValue = total_Charged;
			total_Charged = aValue;
			fieldChanged( 21, "TotalCharged", oldValue, total_Charged );
		}
	}
    protected double total_Refunded_Amount = 0;
	public double getTotal_Refunded_Amount(){
		loadField( 22 );
		return( total_Refunded_Amount );
	}
	public void setTotal_Refunded_Amount( double aValue){
		loadField( 22 );
		if( !equals( total_Refunded_Amount , aValue ) ) {
			double oldValue = total_Refunded_Amount;
			total_Refunded_Amount = aValue;
			fieldChanged( 22, "TotalRefundedAmount", oldValue, total_Refunded_Amount );
		}
	}
    protected String suspend_Any_More_Charges = null;
	public String getSuspend_Any_More_Charges(){
		loadField( 23 );
		return( suspend_Any_More_Charges );
	}
	public void setSuspend_Any_More_Charges( String aValue){
		loadField( 23 );
		if( !equals( suspend_Any_More_Charges , aValue ) ) {
			String oldValue = suspend_Any_More_Charges;
			suspend_Any_More_Charges = aValue;
			fieldChanged( 23, "SuspendAnyMoreCharges", oldValue, suspend_Any_More_Charges );
		}
	}
    protected String display_Credit_Card_No = null;
	public String getDisplay_Credit_Card_No(){
		loadField( 24 );
		return( display_Credit_Card_No );
	}
	public void setDisplay_Credit_Card_No( String aValue){
		loadField( 24 );
		if( !equals( display_Credit_Card_No , aValue ) ) {
			String oldValue = display_Credit_Card_No;
			display_Credit_Card_No = aValue;
			fieldChanged( 24, "DisplayCreditCardNo", oldValue, display_Credit_Card_No );
		}
	}
    protected String display_Customer_Account_No = null;
	public String getDisplay_Customer_Account_No(){
		loadField( 25 );
		return( display_Customer_Account_No );
	}
	public void setDisplay_Customer_Account_No( String aValue){
		loadField( 25 );
		if( !equals( display_Customer_Account_No , aValue ) ) {
			String oldValue = display_Customer_Account_No;
			display_Customer_Account_No = aValue;
			fieldChanged( 25, "DisplayCustomerAccountNo", oldValue, display_Customer_Account_No );
		}
	}
    protected String display_Payment_Reference1 = null;
	public String getDisplay_Payment_Reference1(){
		loadField( 26 );
		return( display_Payment_Reference1 );
	}
	public void setDisplay_Payment_Reference1( String aValue){
		loadField( 26 );
		if( !equals( display_Payment_Reference1 , aValue ) ) {
			String oldValue = display_Payment_Reference1;
			display_Payment_Reference1 = aValue;
			fieldChanged( 26, "DisplayPaymentReference1", oldValue, display_Payment_Reference1 );
		}
	}
    protected String svc_No = null;
	public String getSvc_No(){
		loadField( 27 );
		return( svc_No );
	}
	public void setSvc_No( String aValue){
		loadField( 27 );
		if( !equals( svc_No , aValue ) ) {
			String oldValue = svc_No;
			svc_No = aValue;
			fieldChanged( 27, "SvcNo", oldValue, svc_No );
		}
	}
    protected String display_Svc_No = null;
	public String getDisplay_Svc_No(){
		loadField( 28 );
		return( display_Svc_No );
	}
	public void setDisplay_Svc_No( String aValue){
		loadField( 28 );
		if( !equals( display_Svc_No , aValue ) ) {
			String oldValue = display_Svc_No;
			display_Svc_No = aValue;
			fieldChanged( 28, "DisplaySvcNo", oldValue, display_Svc_No );
		}
	}
    protected String first_Name = null;
	public String getFirst_Name(){
		loadField( 29 );
		return( first_Name );
	}
	public void setFirst_Name( String aValue){
		loadField( 29 );
		if( !equals( first_Name , aValue ) ) {
			String oldValue = first_Name;
			first_Name = aValue;
			fieldChanged( 29, "FirstName", oldValue, first_Name );
		}
	}
    protected String middle_Name = null;
	public String getMiddle_Name(){
		loadField( 30 );
		return( middle_Name );
	}
	public void setMiddle_Name( String aValue){
		loadField( 30 );
		if( !equals( middle_Name , aValue ) ) {
			String oldValue = middle_Name;
			middle_Name = aValue;
			fieldChanged( 30, "MiddleName", oldValue, middle_Name );
		}
	}
    protected String last_Name = null;
	public String getLast_Name(){
		loadField( 31 );
		return( last_Name );
	}
	public void setLast_Name( String aValue){
		loadField( 31 );
		if( !equals( last_Name , aValue ) ) {
			String oldValue = last_Name;
			last_Name = aValue;
			fieldChanged( 31, "LastName", oldValue, last_Name );
		}
	}
    protected String incomplete_Payment_Type = null;
	public String getIncomplete_Payment_Type(){
		loadField( 32 );
		return( incomplete_Payment_Type );
	}
	public void setIncomplete_Payment_Type( String aValue){
		loadField( 32 );
		if( !equals( incomplete_Payment_Type , aValue ) ) {
			String oldValue = incomplete_Payment_Type;
			incomplete_Payment_Type = aValue;
			fieldChanged( 32, "IncompletePaymentType", oldValue, incomplete_Payment_Type );
		}
	}
    /**
     * Boxed Double with default 0d, like the cash-back amount, so a new record reports zero here
     * while the refund Doubles below start as null.
     */
    protected Double max_Charge_Limit = 0d;
	public Double getMax_Charge_Limit(){
		loadField( 33 );
		return( max_Charge_Limit );
	}
	public void setMax_Charge_Limit( Double aValue){
		loadField( 33 );
		if( !equals( max_Charge_Limit , aValue ) ) {
			Double oldValue = max_Charge_Limit;
			max_Charge_Limit = aValue;
			fieldChanged( 33, "MaxChargeLimit", oldValue, max_Charge_Limit );
		}
	}
	public void setMax_Charge_Limit( double aValue){
		// Boxes and delegates to the Double setter, so a primitive call still goes through
		// loadField and the change check.
		setMax_Charge_Limit( Double.valueOf(aValue) );
	}
    protected double total_Alt_Refunded_Amount = 0;
	public double getTotal_Alt_Refunded_Amount(){
		loadField( 34 );
		return( total_Alt_Refunded_Amount );
	}
	public void setTotal_Alt_Refunded_Amount( double aValue){
		loadField( 34 );
		if( !equals( total_Alt_Refunded_Amount , aValue ) ) {
			double oldValue = total_Alt_Refunded_Amount;
			total_Alt_Refunded_Amount = aValue;
			fieldChanged( 34, "TotalAltRefundedAmount", oldValue, total_Alt_Refunded_Amount );
		}
	}
    protected String extended_Flag = null;
	public String getExtended_Flag(){
		loadField( 35 );
		return( extended_Flag );
	}
	public void setExtended_Flag( String aValue){
		loadField( 35 );
		if( !equals( extended_Flag , aValue ) ) {
			String oldValue = extended_Flag;
			extended_Flag = aValue;
			fieldChanged( 35, "ExtendedFlag", oldValue, extended_Flag );
		}
	}
    protected String pay_Method_Override = null;
	public String getPay_Method_Override(){
		loadField( 36 );
		return( pay_Method_Override );
	}
	public void setPay_Method_Override( String aValue){
		loadField( 36 );
		if( !equals( pay_Method_Override , aValue ) ) {
			String oldValue = pay_Method_Override;
			pay_Method_Override = aValue;
			fieldChanged( 36, "PayMethodOverride", oldValue, pay_Method_Override );
		}
	}
    protected Double cash_Back_Amount = 0d;
	public Double getCash_Back_Amount(){
		loadField( 37 );
		return( cash_Back_Amount );
	}
	public void setCash_Back_Amount( Double aValue){
		loadField( 37 );
		if( !equals( cash_Back_Amount , aValue ) ) {
			Double oldValue = cash_Back_Amount;
			cash_Back_Amount = aValue;
			fieldChanged( 37, "CashBackAmount", oldValue, cash_Back_Amount );
		}
	}
	public void setCash_Back_Amount( double aValue){
		setCash_Back_Amount( Double.valueOf(aValue) );
	}
    /**
     * Starts as null rather than 0d, so a new record with no planned refund returns null from the
     * getter and writeXML leaves the attribute out.
     */
    protected Double planned_Refund_Amount = null;
	public Double getPlanned_Refund_Amount(){
		loadField( 38 );
		return( planned_Refund_Amount );
	}
	public void setPlanned_Refund_Amount( Double aValue){
		loadField( 38 );
		if( !equals( planned_Refund_Amount , aValue ) ) {
			Double oldValue = planned_Refund_Amount;
			planned_Refund_Amount = aValue;
			fieldChanged( 38, "PlannedRefundAmount", oldValue, planned_Refund_Amount );
		}
	}
	public void setPlanned_Refund_Amount( double aValue){
		// The primitive overload always stores a non-null Double; the only way back to null is the
		// Double overload with null.
		setPlanned_Refund_Amount( Double.valueOf(aValue) );
	}
    protected double secondary_Amount = 0;
	public double getSecondary_Amount(){
		loadField( 39 );
		return( secondary_Amount );
	}
	public void setSecondary_Amount( double aValue){
		loadField( 39 );
		if( !equals( secondary_Amount , aValue ) ) {
			double oldValue = secondary_Amount;
			secondary_Amount = aValue;
			fieldChanged( 39, "SecondaryAmount", oldValue, secondary_Amount );
		}
	}
    /**
     * Like the planned refund, this Double defaults to null, so writeXML omits it until a value is
     * set.
     */
    protected Double requested_Refund_Amount = null;
	public Double getRequested_Refund_Amount(){
		loadField( 40 );
		return( requested_Refund_Amount );
	}
	public void setRequested_Refund_Amount( Double aValue){
		loadField( 40 );
		if( !equals( requested_Refund_Amount , aValue ) ) {
			Double oldValue = requested_Refund_Amount;
			requested_Refund_Amount = aValue;
			fieldChanged( 40, "RequestedRefundAmount", oldValue, requested_Refund_Amount );
		}
	}
	public void setRequested_Refund_Amount( double aValue){
		setRequested_Refund_Amount( Double.valueOf(aValue) );
	}
    protected String debit_Card_No = null;
	public String getDebit_Card_No(){
		loadField( 41 );
		return( debit_Card_No );
	}
	public void setDebit_Card_No( String aValue){
		loadField( 41 );
		if( !equals( debit_Card_No , aValue ) ) {
			String oldValue = debit_Card_No;
			debit_Card_No = aValue;
			fieldChanged( 41, "DebitCardNo", oldValue, debit_Card_No );
		}
	}
    protected String payment_Reference4 = null;
	public String getPayment_Reference4(){
		loadField( 42 );
		return( payment_Reference4 );
	}
	public void setPayment_Reference4( String aValue){
		loadField( 42 );
		if( !equals( payment_Reference4 , aValue ) ) {
			String oldValue = payment_Reference4;
			payment_Reference4 = aValue;
			fieldChanged( 42, "PaymentReference4", oldValue, payment_Reference4 );
		}
	}
    protected String payment_Reference5 = null;
	public String getPayment_Reference5(){
		loadField( 43 );
		return( payment_Reference5 );
	}
	public void setPayment_Reference5( String aValue){
		loadField( 43 );
		if( !equals( payment_Reference5 , aValue ) ) {
			String oldValue = payment_Reference5;
			payment_Reference5 = aValue;
			fieldChanged( 43, "PaymentReference5", oldValue, payment_Reference5 );
		}
	}
    protected String payment_Reference6 = null;
	public String getPayment_Reference6(){
		loadField( 44 );
		return( payment_Reference6 );
	}
	public void setPayment_Reference6( String aValue){
		loadField( 44 );
		if( !equals( payment_Reference6 , aValue ) ) {
			String oldValue = payment_Reference6;
			payment_Reference6 = aValue;
			fieldChanged( 44, "PaymentReference6", oldValue, payment_Reference6 );
		}
	}
    protected String payment_Reference7 = null;
	public String getPayment_Reference7(){
		loadField( 45 );
		return( payment_Reference7 );
	}
	public void setPayment_Reference7( String aValue){
		loadField( 45 );
		if( !equals( payment_Reference7 , aValue ) ) {
			String oldValue = payment_Reference7;
			payment_Reference7 = aValue;
			fieldChanged( 45, "PaymentReference7", oldValue, payment_Reference7 );
		}
	}
    protected String payment_Reference8 = null;
	public String getPayment_Reference8(){
		loadField( 46 );
		return( payment_Reference8 );
	}
	public void setPayment_Reference8( String aValue){
		loadField( 46 );
		if( !equals( payment_Reference8 , aValue ) ) {
			String oldValue = payment_Reference8;
			payment_Reference8 = aValue;
			fieldChanged( 46, "PaymentReference8", oldValue, payment_Reference8 );
		}
	}
    protected String payment_Reference9 = null;
	public String getPayment_Reference9(){
		loadField( 47 );
		return( payment_Reference9 );
	}
	public void setPayment_Reference9( String aValue){
		loadField( 47 );
		if( !equals( payment_Reference9 , aValue ) ) {
			String oldValue = payment_Reference9;
			payment_Reference9 = aValue;
			fieldChanged( 47, "PaymentReference9", oldValue, payment_Reference9 );
		}
	}
    protected String display_Debit_Card_No = null;
	public String getDisplay_Debit_Card_No(){
		loadField( 48 );
		return( display_Debit_Card_No );
	}
	public void setDisplay_Debit_Card_No( String aValue){
		loadField( 48 );
		if( !equals( display_Debit_Card_No , aValue ) ) {
			String oldValue = display_Debit_Card_No;
			display_Debit_Card_No = aValue;
			fieldChanged( 48, "DisplayDebitCardNo", oldValue, display_Debit_Card_No );
		}
	}
    protected String restricted_Attributes = null;
	public String getRestricted_Attributes(){
		loadField( 49 );
		return( restricted_Attributes );
	}
	public void setRestricted_Attributes( String aValue){
		loadField( 49 );
		if( !equals( restricted_Attributes , aValue ) ) {
			String oldValue = restricted_Attributes;
			restricted_Attributes = aValue;
			fieldChanged( 49, "RestrictedAttributes", oldValue, restricted_Attributes );
		}
	}
    protected String payment_Restriction_Key = null;
	public String getPayment_Restriction_Key(){
		loadField( 50 );
		return( payment_Restriction_Key );
	}
	public void setPayment_Restriction_Key( String aValue){
		loadField( 50 );
		if( !equals( payment_Restriction_Key , aValue ) ) {
			String oldValue = payment_Restriction_Key;
			payment_Restriction_Key = aValue;
			fieldChanged( 50, "PaymentRestrictionKey", oldValue, payment_Restriction_Key );
		}
	}
    /**
     * A primitive long, and getAttributeType reports it as Long.class like the other numeric
     * columns.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 51 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 51 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 51, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires an event from the current lockid to newValue but neither stores newValue nor sets
        // any bit, so the field and hasChanged stay as they were until setLockid is called.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The two timestamps are the only value fields cloneFields copies deeply; strings and boxed
     * numbers are shared between an entity and its clone.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 52 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 52 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 52, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 53 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 53 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 53, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 54 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 54 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 54, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 55 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 55 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 55, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 56 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 56 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 56, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 57 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 57 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 57, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	protected void readPersonInfoBillToXML(YFCElement element,YFS_PaymentBase retVal)
	{
		// Delegates with recursiveBasic false, so the child element goes through the person
		// record's readXML and its extension points.
		readPersonInfoBillToXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readPersonInfoBillToXML(YFCElement element,YFS_PaymentBase retVal,boolean recursiveBasic)
	{
		// When the element has no PersonInfoBillTo child, the relationship is left untouched and
		// no lazy load is triggered.
		YFCElement child = element.getChildElement("PersonInfoBillTo");
		if(child == null)
			return;
		// The getter can run a query by BillToKey. Since basicReadXML calls setAttributes first, a
		// BillToKey on the same element already decides which person record is loaded and then
		// updated. Only when none is found is a new one made with this record's context and
		// attached.
		YFS_Person_Info obj = getPersonInfoBillTo();
		if(obj == null)
		{
			obj = YFS_Person_Info.newInstance(getDBContext());
			setPersonInfoBillTo(obj);
		}
		if(recursiveBasic)
			obj.basicReadXML(child);
		else
			obj.readXML(child);
	}

    /**
     * Kept apart from the object so a lookup that finds nothing, or a void BillToKey, is
     * remembered as loaded and not queried again.
     */
    boolean personInfoBillToLoaded = false;
    protected YFS_Person_Info personInfoBillTo;

    public boolean isPersonInfoBillToLoaded()
    {
        // Reports whether the relationship was resolved, without starting a load.
        return ( personInfoBillToLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfoBillTo()
    {
        // The first call loads; after that, the cached object is returned, even if BillToKey has
        // changed since.
        if( !personInfoBillToLoaded) {
			loadpersonInfoBillTo();
		}
        return( personInfoBillTo);
    }

    public void setPersonInfoBillTo( YFS_Person_Info aValue)
    {
        // Stores only the object and marks it loaded; BillToKey is not changed, so the key and the
        // object can differ until one is brought in line with the other.
        personInfoBillTo = aValue;
        personInfoBillToLoaded = true;
    }

    protected void loadpersonInfoBillTo()
    {
		// A void BillToKey resolves to null without any query and still marks the relationship
		// loaded, so later calls return null straight away.
		if( YFCCommon.isVoid( getBill_To_Key())) {
			setPersonInfoBillTo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			// The key is bound as the single parameter of the prepared where clause, after
			// fixDBStringForPS, instead of being joined into the SQL text.
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getBill_To_Key()), "String" ) };
			// The selected entity is cast to YFS_Person_Info and stored through the setter, which
			// marks the relationship loaded whatever the result.
			setPersonInfoBillTo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Protected so subclasses can test or reset it; getChargeTransactionDetailList reloads
     * whenever it is false.
     */
    protected boolean ChargeTransactionDetailListLoaded = false;
    public boolean isChargeTransactionDetailListLoaded()
    {
        return ( ChargeTransactionDetailListLoaded);
    }

    /**
     * Null until the first load or a setter call; after a load it is never null, because the load
     * puts in an empty list.
     */
    protected List<YFS_Charge_Transaction> ChargeTransactionDetailList = null;
    // To keep track of the objects that were deleted
	protected List deletedChargeTransactionDetailList = null;

	public void setDeletedChargeTransactionDetailList( List aList ) {
		// Any list, null included, can be stored here; a null is later replaced by a new empty
		// list on the next get.
		deletedChargeTransactionDetailList = aList;
	}

    public List getDeletedChargeTransactionDetailList()
    {
		// Created on first access so callers can add to it without a null check.
		if(deletedChargeTransactionDetailList == null) {
		    deletedChargeTransactionDetailList = new ArrayList();
		}
		return(deletedChargeTransactionDetailList);
    }

    public void addChargeTransactionDetail(YFS_Charge_Transaction anObj)
    {
       // Goes through the getter so the stored children are loaded before the new one is appended;
       // the added object gets no back-reference to this payment.
       getChargeTransactionDetailList().add(anObj);
    }

	public List<YFS_Charge_Transaction> getChargeTransactionDetailList()
	{
		// Loads once per loaded flag; after a setter call the given list is returned as it is,
		// with no query.
		if(!ChargeTransactionDetailListLoaded) {
		    loadChargeTransactionDetailList();
		}
		return( ChargeTransactionDetailList );
	}

	public void setChargeTransactionDetailList(List aList)
	{
		// Marks the list loaded without setting each child's payment back-reference, unlike a load
		// from the database.
		ChargeTransactionDetailList = aList;
		ChargeTransactionDetailListLoaded = true;
	}
	protected void loadChargeTransactionDetailList()
	{
		// A new record has no stored children, so the query is skipped and only the empty list
		// below is set.
		if( !isNewRecord() )
		{
			String whereClause = getChargeTransactionDetailListWhereClause();
			// Binds this payment's key to the one placeholder of the where clause; getPayment_Key
			// can itself trigger loadRest on an existing record.
			Object[] arr = { new YFCAttrType( "PaymentKey", YFCEntityDBHome.fixDBStringForPS(getPayment_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit means every matching charge transaction is
			// returned.
			ChargeTransactionDetailList = YFS_Charge_TransactionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ChargeTransactionDetailList.iterator();
			while( i.hasNext())
			{
				YFS_Charge_Transaction o = (YFS_Charge_Transaction) i.next();
				// Each child is pointed at this instance, so navigating from a child back to its
				// payment does not load a separate copy.
				o.setPayment((YFS_Payment)this);
			}
		}
		// Covers both a new record and a null result from the query, so a loaded list is never
		// null; only setChargeTransactionDetailList can leave it null.
		if( ChargeTransactionDetailList == null )
		{
			ChargeTransactionDetailList = new ArrayList();
		}
		ChargeTransactionDetailListLoaded = true;
	}

	protected String getChargeTransactionDetailListWhereClause()
	{
		// Protected so a subclass can narrow the query, but the load binds exactly one value, so
		// an override must keep a single placeholder.
		return(" WHERE YFS_CHARGE_TRANSACTION.PAYMENT_KEY=  ? ");
	}

    boolean orderLoaded = false;
    /**
     * Resolved lazily from OrderHeaderKey in the same way as the bill-to person, with orderLoaded
     * remembering a null result.
     */
    protected YFS_Order_Header order;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder()
    {
        // Loads once; a later change to OrderHeaderKey does not refresh the cached order.
        if( !orderLoaded) {
			loadorder();
		}
        return( order);
    }

    public void setOrder( YFS_Order_Header aValue)
    {
        order = aValue;
        orderLoaded = true;
    }

    protected void loadorder()
    {
		// A void order header key gives a null order with no query, and the relationship still
		// counts as loaded.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Looks up the order header by key through its home singleton and stores it through
			// setOrder, which marks it loaded.
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean paymentRestrictionLoaded = false;
    /**
     * Another row of this same table, found through PaymentRestrictionKey.
     */
    protected YFS_Payment paymentRestriction;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Payment
     */
    public  YFS_Payment getPaymentRestriction()
    {
        // Loads once and caches the result, including null.
        if( !paymentRestrictionLoaded) {
			loadpaymentRestriction();
		}
        return( paymentRestriction);
    }

    public void setPaymentRestriction( YFS_Payment aValue)
    {
        paymentRestriction = aValue;
        paymentRestrictionLoaded = true;
    }

    protected void loadpaymentRestriction()
    {
		// With no restriction key, the relationship is null and no query runs.
		if( YFCCommon.isVoid( getPayment_Restriction_Key())) {
			setPaymentRestriction( null );
		}
        else {
			// Matches the other payment's PaymentKey column against this row's
			// PaymentRestrictionKey through the same home, so the result is a YFS_Payment like
			// this one.
			String whereClause = " WHERE (YFS_PAYMENT.PAYMENT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PaymentKey", YFCEntityDBHome.fixDBStringForPS(getPayment_Restriction_Key()), "String" ) };
			setPaymentRestriction((YFS_Payment)YFS_PaymentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returning null means this record names no parent entity for data security checks.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity, so locking works on this record alone.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// The payment type first: the setters of the card numbers and references encrypt them by
		// its group.
		if(element.hasAttribute("PaymentType"))
			setAttrForXMLName("PaymentType", element.getAttribute("PaymentType"));
		// Attributes are walked in the home's order and only those present on the element are set;
		// attributes the element lacks keep their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Housekeeping names are skipped even when present, so XML input cannot set Lockid,
			// the timestamps or the user and program ids through this method.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Columns typed YTimestamp or YDate are parsed with YTimestamp.newTimestamp; every
				// other value goes as a string to setAttrForXMLName, and a null for a String
				// column is passed as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// The check is against the base class, so instances of any subclass can compare equal
			// to each other.
			if(o == null || !(o instanceof YFS_PaymentBase))
			{
				return(false);
			}
			YFS_PaymentBase other = (YFS_PaymentBase) o;
			// If either key is null, only identity counts; for example, two new records with null
			// keys and identical fields are not equal.
			if(!(this.getPayment_Key() != null && other.getPayment_Key() != null))
			{
				return( this == o );
			}
			// Both keys present: the records are equal exactly when the keys match. Each
			// getPayment_Key call can run loadRest on an existing record whose key bit is unset.
			return( equals( this.getPayment_Key(), other.getPayment_Key() ) );
	}

	public int hashCode( )
	{
		// Follows equals, using the key's hash when there is a key and identity otherwise. The
		// hash changes when the key goes from null to a value, so set the key before storing the
		// record in a hashed collection.
		if(this.getPayment_Key() != null)
		{
		 return( this.getPayment_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's own element name, "Payment".
		return(getXML( doc,template,PAYMENT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-extension content object is built only when an extension is registered, so
		// without extensions no extra object is created.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element takes the name the caller passes, which lets a parent write this record
		// under its own template tag, such as PaymentRestriction.
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first, filtered by the template's attributes;
		// relationships follow only for template children.
		getMyXML( retVal, template);
		if(template != null){
			// The template's children alone decide which relationships are written, and only those
			// tags start lazy loads; a tag not handled below is ignored, and a null template
			// writes no children at all.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A null bill-to person writes nothing; the getter is called twice, but the loaded
				// flag limits the query to once.
				if ("PersonInfoBillTo".equals(tagName ) && getPersonInfoBillTo() != null) {
					retVal.appendChild( getPersonInfoBillTo().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ChargeTransactionDetailList", tagName)) {
					// The list element takes the template's tag name. Each charge transaction is
					// written with the list template's first child element, or, when there is
					// none, with no template and its own default name.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChargeTransactionDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Charge_Transaction anObj = (YFS_Charge_Transaction) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Order".equals(tagName ) && getOrder() != null) {
					// The order is written under the template's tag name with that tag's own
					// template, so nesting continues down the order's children.
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
				}
				else if ("PaymentRestriction".equals(tagName ) && getPaymentRestriction() != null) {
					// The restricting payment is written through this same method on the other
					// record, so its own template children are handled the same way.
					retVal.appendChild( getPaymentRestriction().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Reuses the before-extension content object when there was one, so both extension
			// points see the same object.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The extension can replace the element, and whatever it leaves in retVal is what the
			// caller gets.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // No template means every attribute with a non-null value is written, with no children and
        // no extension points.
        YFCElement retVal =doc.createElement( PAYMENT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Final, so subclasses that override basicGetXML still have this form, which writes every
        // column as stored.
        YFCElement retVal =doc.createElement( PAYMENT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected hook called by getXML before it adds children; a subclass can change how
		// columns are written for templated output.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_PaymentBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// Without a template, or with one that has no attributes, every column is written; for
		// example, a template with only PaymentKey and TotalCharged attributes writes just those
		// two.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// A column missing from a non-empty template is skipped without calling its getter, so
			// no lazy load runs for it.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come from getAttrForXMLName on obj, and a null skips the attribute entirely
			// instead of writing an empty one.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The checks go from the date and time types to Double and then to String.valueOf, so
			// each value uses the setAttribute overload of its most specific type.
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

	public final YFS_PaymentBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so the returned object keeps the previous
		// values while this object takes the new ones. For example, with TotalCharged 10 and an
		// element carrying TotalCharged="25", this record ends at 25 and the returned clone still
		// holds 10.
		YFS_PaymentBase retVal = (YFS_PaymentBase)clone();
		setAttributes(element  );
		// The child is read into this record's bill-to object; if that object was already loaded,
		// the shallow clone refers to the same instance and sees the change as well.
		readPersonInfoBillToXML(element,retVal );
		return(retVal);
	}

	/**
	 * With recursiveBasic the records of the relationships are read with basicReadXML too.
	 */
	public final YFS_PaymentBase basicReadXML(YFCElement element, boolean recursiveBasic)   {
		// Same snapshot order as the one-argument form; recursiveBasic only decides whether the
		// bill-to child runs its own extension points.
		YFS_PaymentBase retVal = (YFS_PaymentBase)clone();
		setAttributes(element  );
		readPersonInfoBillToXML(element,retVal,recursiveBasic );
		return(retVal);
	}

    public YFS_Payment readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before-extension gets the element and a null old value, because the snapshot
            // does not exist yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // This object takes the element's values, and oldVal is the clone holding the state from
        // before the read.
        YFS_Payment oldVal = (YFS_Payment) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after-extension gets the snapshot as the old value and this object as the
            // updated one, so it can compare the two.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Class getAttributeType( String attrName )
    {
        // Matches names case-sensitively in field order; a null or unknown name falls through
        // every check and returns null.
        if ( PAYMENT_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( CREDIT_CARD_EXP_DATE.equals( attrName) ){
			return( String.class );
		}
        if ( CREDIT_CARD_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( CREDIT_CARD_NO.equals( attrName) ){
			return( String.class );
		}
        if ( CREDIT_CARD_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_ACCOUNT_NO.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_PO_NO.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_REFERENCE1.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_REFERENCE2.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_REFERENCE3.equals( attrName) ){
			return( String.class );
		}
        if ( REQUESTED_AUTH_AMOUNT.equals( attrName) ){
			// The amount columns report Double.class whether the field is a primitive double or a
			// boxed Double.
			return( Double.class );
		}
        if ( REQUESTED_CHARGE_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( CHARGE_SEQUENCE.equals( attrName) ){
			// Reported as Long, matching the boxed field and the Long overload of its setter.
			return( Long.class );
		}
        if ( PAYMENT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( UNLIMITED_CHARGES.equals( attrName) ){
			return( String.class );
		}
        if ( CHEQUE_NO.equals( attrName) ){
			return( String.class );
		}
        if ( CHEQUE_REFERENCE.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ACTION.equals( attrName) ){
			return( String.class );
		}
        if ( BILL_TO_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( TOTAL_AUTHORIZED.equals( attrName) ){
			return( Double.class );
		}
        if ( TOTAL_CHARGED.equals( attrName) ){
			return( Double.class );
		}
        if ( TOTAL_REFUNDED_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( SUSPEND_ANY_MORE_CHARGES.equals( attrName) ){
			return( String.class );
		}
        if ( DISPLAY_CREDIT_CARD_NO.equals( attrName) ){
			return( String.class );
		}
        if ( DISPLAY_CUSTOMER_ACCOUNT_NO.equals( attrName) ){
			return( String.class );
		}
        if ( DISPLAY_PAYMENT_REFERENCE1.equals( attrName) ){
			return( String.class );
		}
        if ( SVC_NO.equals( attrName) ){
			return( String.class );
		}
        if ( DISPLAY_SVC_NO.equals( attrName) ){
			return( String.class );
		}
        if ( FIRST_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( MIDDLE_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( LAST_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( INCOMPLETE_PAYMENT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( MAX_CHARGE_LIMIT.equals( attrName) ){
			return( Double.class );
		}
        if ( TOTAL_ALT_REFUNDED_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( EXTENDED_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( PAY_METHOD_OVERRIDE.equals( attrName) ){
			return( String.class );
		}
        if ( CASH_BACK_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( PLANNED_REFUND_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( SECONDARY_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( REQUESTED_REFUND_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( DEBIT_CARD_NO.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_REFERENCE4.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_REFERENCE5.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_REFERENCE6.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_REFERENCE7.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_REFERENCE8.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_REFERENCE9.equals( attrName) ){
			return( String.class );
		}
        if ( DISPLAY_DEBIT_CARD_NO.equals( attrName) ){
			return( String.class );
		}
        if ( RESTRICTED_ATTRIBUTES.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_RESTRICTION_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LOCKID.equals( attrName) ){
			// Lockid is held as a primitive long but is reported as Long.class, in line with the
			// other numeric columns.
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			// Both timestamps report YTimestamp.class, the type setAttributes builds for timestamp
			// and date columns.
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        // Null tells the caller the name is not a column of this table.
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the map's key set view, not a copy, in insertion order, so the 58 names come out
        // in field order.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // For example, "Payment" or null gives all 58 names, and "Order" gives null.
       if( xmlGroupName == null || PAYMENT_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    public static Set getXMLExtendedAttributeNames()
    {
        // Null rather than an empty set signals that the table has no extended attributes.
        return(null );
    }

    /**
     * Filled once in the static block below when the class is initialised; every key maps to
     * PAYMENT_XMLNAME, since the table has one element group.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        // Insertion order here sets the order of getXMLAttributeNames.
        attributeGroupMap.put( PAYMENT_KEY, PAYMENT_XMLNAME );
        attributeGroupMap.put( CREDIT_CARD_EXP_DATE, PAYMENT_XMLNAME );
        attributeGroupMap.put( CREDIT_CARD_NAME, PAYMENT_XMLNAME );
        attributeGroupMap.put( CREDIT_CARD_NO, PAYMENT_XMLNAME );
        attributeGroupMap.put( CREDIT_CARD_TYPE, PAYMENT_XMLNAME );
        attributeGroupMap.put( CUSTOMER_ACCOUNT_NO, PAYMENT_XMLNAME );
        attributeGroupMap.put( CUSTOMER_PO_NO, PAYMENT_XMLNAME );
        attributeGroupMap.put( PAYMENT_REFERENCE1, PAYMENT_XMLNAME );
        attributeGroupMap.put( PAYMENT_REFERENCE2, PAYMENT_XMLNAME );
        attributeGroupMap.put( PAYMENT_REFERENCE3, PAYMENT_XMLNAME );
        attributeGroupMap.put( REQUESTED_AUTH_AMOUNT, PAYMENT_XMLNAME );
        attributeGroupMap.put( REQUESTED_CHARGE_AMOUNT, PAYMENT_XMLNAME );
        attributeGroupMap.put( CHARGE_SEQUENCE, PAYMENT_XMLNAME );
        attributeGroupMap.put( PAYMENT_TYPE, PAYMENT_XMLNAME );
        attributeGroupMap.put( UNLIMITED_CHARGES, PAYMENT_XMLNAME );
        attributeGroupMap.put( CHEQUE_NO, PAYMENT_XMLNAME );
        attributeGroupMap.put( CHEQUE_REFERENCE, PAYMENT_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, PAYMENT_XMLNAME );
        attributeGroupMap.put( ACTION, PAYMENT_XMLNAME );
        attributeGroupMap.put( BILL_TO_KEY, PAYMENT_XMLNAME );
        attributeGroupMap.put( TOTAL_AUTHORIZED, PAYMENT_XMLNAME );
        attributeGroupMap.put( TOTAL_CHARGED, PAYMENT_XMLNAME );
        attributeGroupMap.put( TOTAL_REFUNDED_AMOUNT, PAYMENT_XMLNAME );
        attributeGroupMap.put( SUSPEND_ANY_MORE_CHARGES, PAYMENT_XMLNAME );
        attributeGroupMap.put( DISPLAY_CREDIT_CARD_NO, PAYMENT_XMLNAME );
        attributeGroupMap.put( DISPLAY_CUSTOMER_ACCOUNT_NO, PAYMENT_XMLNAME );
        attributeGroupMap.put( DISPLAY_PAYMENT_REFERENCE1, PAYMENT_XMLNAME );
        attributeGroupMap.put( SVC_NO, PAYMENT_XMLNAME );
        attributeGroupMap.put( DISPLAY_SVC_NO, PAYMENT_XMLNAME );
        attributeGroupMap.put( FIRST_NAME, PAYMENT_XMLNAME );
        attributeGroupMap.put( MIDDLE_NAME, PAYMENT_XMLNAME );
        attributeGroupMap.put( LAST_NAME, PAYMENT_XMLNAME );
        attributeGroupMap.put( INCOMPLETE_PAYMENT_TYPE, PAYMENT_XMLNAME );
        attributeGroupMap.put( MAX_CHARGE_LIMIT, PAYMENT_XMLNAME );
        attributeGroupMap.put( TOTAL_ALT_REFUNDED_AMOUNT, PAYMENT_XMLNAME );
        attributeGroupMap.put( EXTENDED_FLAG, PAYMENT_XMLNAME );
        attributeGroupMap.put( PAY_METHOD_OVERRIDE, PAYMENT_XMLNAME );
        attributeGroupMap.put( CASH_BACK_AMOUNT, PAYMENT_XMLNAME );
        attributeGroupMap.put( PLANNED_REFUND_AMOUNT, PAYMENT_XMLNAME );
        attributeGroupMap.put( SECONDARY_AMOUNT, PAYMENT_XMLNAME );
        attributeGroupMap.put( REQUESTED_REFUND_AMOUNT, PAYMENT_XMLNAME );
        attributeGroupMap.put( DEBIT_CARD_NO, PAYMENT_XMLNAME );
        attributeGroupMap.put( PAYMENT_REFERENCE4, PAYMENT_XMLNAME );
        attributeGroupMap.put( PAYMENT_REFERENCE5, PAYMENT_XMLNAME );
        attributeGroupMap.put( PAYMENT_REFERENCE6, PAYMENT_XMLNAME );
        attributeGroupMap.put( PAYMENT_REFERENCE7, PAYMENT_XMLNAME );
        attributeGroupMap.put( PAYMENT_REFERENCE8, PAYMENT_XMLNAME );
        attributeGroupMap.put( PAYMENT_REFERENCE9, PAYMENT_XMLNAME );
        attributeGroupMap.put( DISPLAY_DEBIT_CARD_NO, PAYMENT_XMLNAME );
        attributeGroupMap.put( RESTRICTED_ATTRIBUTES, PAYMENT_XMLNAME );
        attributeGroupMap.put( PAYMENT_RESTRICTION_KEY, PAYMENT_XMLNAME );
        // The housekeeping names are listed too, so getXMLAttributeNames includes them even though
        // setAttributes never reads them from XML.
        attributeGroupMap.put( LOCKID, PAYMENT_XMLNAME );
        attributeGroupMap.put( CREATETS, PAYMENT_XMLNAME );
        attributeGroupMap.put( MODIFYTS, PAYMENT_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, PAYMENT_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, PAYMENT_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, PAYMENT_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, PAYMENT_XMLNAME );
    }

    public static Map getExtendAttributeGroupMap()
    {
        // Null signals that there are no extended attribute groups.
        return(null);
    }

    /**
     * The table has no hang-off tables, so there is nothing to audit for them.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        // False tells the caller that nothing was added to retVal for hang-off tables.
        return(false);
    }

	public Object clone()
	{
		YFS_PaymentBase obj = null;
		try
		{
			// The superclass clone is shallow, so relationship objects, the charge transaction
			// lists and the string fields are shared with the copy.
			obj = (YFS_PaymentBase)(super.clone());
			// Gives the copy its own state where sharing would leak changes between the two
			// objects.
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if the superclass clone throws CloneNotSupportedException, which is caught;
		// the class declares Cloneable.
		return( null );
	}

	private final void cloneFields(YFS_PaymentBase obj)
	{
		// Separate bitsets mean marking a field changed or loaded on one copy does not mark it on
		// the other.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are copied, so changing one copy's timestamp object leaves the other copy's
		// value as it was.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Extensions are invoked here without an isImplemented check, unlike getXML and readXML,
        // and they receive the entity itself as their data.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // The home performs the write; if it throws, the after-update extensions do not run.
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
        // The home updates this record and its object tree; the recursive extension points bracket
        // the whole tree, not each record.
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
        // Insert goes through the home and is bracketed by the insert extension points;
        // insertNoKeyGen below is the form without them.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // No extension points run here; only the data security extensions are invoked, with
	      // "beforeInsert", before the home inserts the record.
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
        // Validation runs after the before-extensions but before the home deletes, so an exception
        // from an override stops the delete and the after-extensions.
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
        // Unlike deleteRecursive, this single-record delete calls no validateDelete.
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
		// An empty array means this record lists no audit references.
		return( new String[0]);
	}

	/**
	 * No-op here, so calling restore on this class leaves the record as it is.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always false for this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the columns whose loaded bits are unset; loadField is the only caller in
		// this class.
		home( ).loadRest( this );
	}

	// **************** Members the callers use that the implementation class provides *****************
	public abstract com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache getFundsAvailableCache();

}
