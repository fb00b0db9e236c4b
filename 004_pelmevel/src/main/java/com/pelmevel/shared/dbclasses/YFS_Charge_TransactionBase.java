/*
 * Holds one YFS_CHARGE_TRANSACTION row in memory with lazy loading and change tracking. Getters
 * call loadField, which for an existing record pulls the unread columns through the table's home
 * before returning. Setters load the same way, compare, then record the change in flags and
 * loadedFlags and fire a property event. The payment, the order and four child lists are fetched
 * on first access and cached behind loaded booleans. XML conversion, cloning and the insert,
 * update and delete calls all go through the home, wrapped in extension-point hooks.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_PMNT_Trans_Error;
import com.pelmevel.shared.dbi.YFS_Payment;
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
import java.util.List;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_CHARGE_TRANSACTION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Charge_TransactionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CHARGE_TRANSACTION");
	}

	/**
	 * Delegates to the static table code, so the instance and static forms return the same name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CHARGE_TRANSACTION_XMLNAME = "ChargeTransaction";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Charge_Transaction.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Charge_Transaction.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Transaction.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Transaction.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Charge_Transaction.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Charge_Transaction.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Charge_Transaction.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Charge_Transaction.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Charge_Transaction.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Charge_Transaction.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Charge_Transaction.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Charge_Transaction.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Transaction.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Transaction.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CHARGE_TRANSACTION_KEY = "ChargeTransactionKey";
	/**
	 * Each setter passes the same literal as the property name of its change event, so listeners
	 * can match events against these constants.
	 */
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String AUTHORIZATION_ID = "AuthorizationID";
	public static final String AUTHORIZATION_EXPIRATION_DATE = "AuthorizationExpirationDate";
	public static final String DEBIT_AMOUNT = "DebitAmount";
	public static final String DISTRIBUTED_AMOUNT = "DistributedAmount";
	public static final String CREDIT_AMOUNT = "CreditAmount";
	public static final String ORDER_INVOICE_KEY = "OrderInvoiceKey";
	public static final String STATUS = "Status";
	public static final String CHARGE_TYPE = "ChargeType";
	public static final String OPEN_AUTHORIZED_AMOUNT = "OpenAuthorizedAmount";
	public static final String REQUEST_AMOUNT = "RequestAmount";
	public static final String BOOK_AMOUNT = "BookAmount";
	public static final String SETTLED_AMOUNT = "SettledAmount";
	public static final String PAYMENT_KEY = "PaymentKey";
	public static final String COLLECTION_DATE = "CollectionDate";
	public static final String USER_EXIT_STATUS = "UserExitStatus";
	public static final String EXECUTION_DATE = "ExecutionDate";
	public static final String IS_COLLECTION_DATE_FIRM = "IsCollectionDateFirm";
	public static final String AUDIT_TRANSACTION_ID = "AuditTransactionId";
	public static final String HOLD_AGAINST_BOOK = "HoldAgainstBook";
	public static final String TRANSFER_TO_OH_KEY = "TransferToOhKey";
	public static final String TRANSFER_FROM_OH_KEY = "TransferFromOhKey";
	public static final String CALL_FOR_AUTH = "CallForAuth";
	public static final String OFFLINE_STATUS = "OfflineStatus";
	public static final String CASH_BACK_AMOUNT = "CashBackAmount";
	public static final String IN_PERSON = "InPerson";
	public static final String UNUSABLE_AMOUNT = "UnusableAmount";
	public static final String VOID_TRANSACTION = "VoidTransaction";
	public static final String POSTPONED_AMOUNT = "PostponedAmount";
	public static final String PAYMENT_ENTRY_TYPE = "PaymentEntryType";
	public static final String ASYNC_REQUEST_IDENTIFIER = "AsyncRequestIdentifier";
	public static final String FOR_ASYNC_REQUEST_IDENTIFIER = "ForAsyncRequestIdentifier";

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
		return( CHARGE_TRANSACTION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Charge_Transaction" );
	}

	/**
	 * Always the live-table home. home() casts this result, so an override must return a
	 * YFS_Charge_TransactionDBHome.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Charge_TransactionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Charge_TransactionDBHome home( )
	{
		return( (YFS_Charge_TransactionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 39 follow field order: 0 is ChargeTransactionKey, 1 is OrderHeaderKey, 2 is AuthorizationID, 3 is AuthorizationExpirationDate, 4 is DebitAmount, 5 is DistributedAmount, 6 is CreditAmount, 7 is OrderInvoiceKey, 8 is Status, 9 is ChargeType, 10 is OpenAuthorizedAmount, 11 is RequestAmount, 12 is BookAmount, 13 is SettledAmount, 14 is PaymentKey, 15 is CollectionDate, 16 is UserExitStatus, 17 is ExecutionDate, 18 is IsCollectionDateFirm, 19 is AuditTransactionId, 20 is HoldAgainstBook, 21 is TransferToOhKey, 22 is TransferFromOhKey, 23 is CallForAuth, 24 is OfflineStatus, 25 is CashBackAmount, 26 is InPerson, 27 is UnusableAmount, 28 is VoidTransaction, 29 is PostponedAmount, 30 is PaymentEntryType, 31 is AsyncRequestIdentifier, 32 is ForAsyncRequestIdentifier, then 33 to 39 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(40);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so callers can read or change which fields count as
		// loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(40);
	/**
	 * Marks every one of the 40 fields as changed (true) or none (false), leaving loadedFlags
	 * alone. After setFlags(false), hasChanged stays false until a setter stores a differing
	 * value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<40;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 39 and returns on the first set one, so a single changed field is enough. A
	 * new entity with no setter calls reports false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<40;i++){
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
		// New records skip this entirely. For an existing record, every access to field i while
		// its loaded bit is clear calls loadRest. fieldChanged sets the bit, so a field that has
		// been written no longer triggers a load.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Sets both bits so the written value counts as changed and as loaded, then notifies listeners
	 * with the old and new values; primitive values are boxed for the event.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Charge_Transaction object
	 */
	public static YFS_Charge_Transaction newInstance()
	{
		// The database context stays null until it is set with setDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Charge_Transaction object
	 */
	public static YFS_Charge_Transaction newInstance(YFCDBContext ctx)
	{
		YFS_Charge_Transaction retVal = null;
		try
		{
			// The concrete class is looked up by name at run time. Any failure, such as a missing
			// class or a failed cast, is caught and rethrown as a YFCException wrapping the cause.
			retVal = (YFS_Charge_Transaction)
				Class.forName("com.pelmevel.omp.customdb.YFS_Charge_TransactionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new keeps loadField from calling loadRest and makes every
		// relationship list start empty instead of querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Charge_Transaction newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// The history entity comes from the history home's own factory; without bHistory this is
		// the same as newInstance(ctx).
		if( bHistory )
			return( (YFS_Charge_Transaction) YFS_Charge_Transaction_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String charge_Transaction_Key = null;
	public String getCharge_Transaction_Key(){
		loadField( 0 );
		return( charge_Transaction_Key );
	}
	public void setCharge_Transaction_Key( String aValue){
		// This setter does not call loadField first, so setting the key on an existing record
		// never triggers a load; the comparison is against what is in memory.
		if( !equals( charge_Transaction_Key , aValue ) ) {
			String oldValue = charge_Transaction_Key;
			charge_Transaction_Key = aValue;
			fieldChanged( 0, "ChargeTransactionKey", oldValue, charge_Transaction_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never causes a database read and returns
	 * null for a new record until the key is set. equals and hashCode use the getter instead.
	 */
	public String getPrimaryKey(){
		return( charge_Transaction_Key );
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 1 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		// Loading before the comparison matters: on an unread existing row the field still holds
		// its default, so comparing against it could miss a change or report one that is not
		// there. The setters below follow the same pattern.
		loadField( 1 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 1, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String authorization_Id = null;
	public String getAuthorization_Id(){
		loadField( 2 );
		return( authorization_Id );
	}
	public void setAuthorization_Id( String aValue){
		loadField( 2 );
		if( !equals( authorization_Id , aValue ) ) {
			String oldValue = authorization_Id;
			authorization_Id = aValue;
			fieldChanged( 2, "AuthorizationID", oldValue, authorization_Id );
		}
	}
    protected YTimestamp authorization_Expiration_Date = null;
	public YTimestamp getAuthorization_Expiration_Date(){
		loadField( 3 );
		return( authorization_Expiration_Date );
	}
	public void setAuthorization_Expiration_Date( YTimestamp aValue){
		loadField( 3 );
		if( !equals( authorization_Expiration_Date , aValue ) ) {
			YTimestamp oldValue = authorization_Expiration_Date;
			authorization_Expiration_Date = aValue;
			fieldChanged( 3, "AuthorizationExpirationDate", oldValue, authorization_Expiration_Date );
		}
	}
	public void setAuthorization_Expiration_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// A null, or an argument that already is a YTimestamp, is passed on unchanged. Any other
		// YFCDate is rebuilt as a YTimestamp from its time value, so the field holds only a
		// YTimestamp or null.
		setAuthorization_Expiration_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected double debit_Amount = 0;
	public double getDebit_Amount(){
		loadField( 4 );
		return( debit_Amount );
	}
	public void setDebit_Amount( double aValue){
		// Example: an existing row stores 5.0, but the field has not been read, so debit_Amount is
		// still 0. Without this load, setDebit_Amount(0) would compare 0 with 0, see no change and
		// flag nothing.
		loadField( 4 );
		if( !equals( debit_Amount , aValue ) ) {
			double oldValue = debit_Amount;
			debit_Amount = aValue;
			fieldChanged( 4, "DebitAmount", oldValue, debit_Amount );
		}
	}
    protected double distributed_Amount = 0;
	public double getDistributed_Amount(){
		loadField( 5 );
		return( distributed_Amount );
	}
	public void setDistributed_Amount( double aValue){
		loadField( 5 );
		if( !equals( distributed_Amount , aValue ) ) {
			double oldValue = distributed_Amount;
			distributed_Amount = aValue;
			fieldChanged( 5, "DistributedAmount", oldValue, distributed_Amount );
		}
	}
    protected double credit_Amount = 0;
	public double getCredit_Amount(){
		loadField( 6 );
		return( credit_Amount );
	}
	public void setCredit_Amount( double aValue){
		loadField( 6 );
		if( !equals( credit_Amount , aValue ) ) {
			double oldValue = credit_Amount;
			credit_Amount = aValue;
			fieldChanged( 6, "CreditAmount", oldValue, credit_Amount );
		}
	}
    protected String order_Invoice_Key = null;
	public String getOrder_Invoice_Key(){
		loadField( 7 );
		return( order_Invoice_Key );
	}
	public void setOrder_Invoice_Key( String aValue){
		loadField( 7 );
		if( !equals( order_Invoice_Key , aValue ) ) {
			String oldValue = order_Invoice_Key;
			order_Invoice_Key = aValue;
			fieldChanged( 7, "OrderInvoiceKey", oldValue, order_Invoice_Key );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 8 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 8 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 8, "Status", oldValue, status );
		}
	}
    protected String charge_Type = null;
	public String getCharge_Type(){
		loadField( 9 );
		return( charge_Type );
	}
	public void setCharge_Type( String aValue){
		loadField( 9 );
		if( !equals( charge_Type , aValue ) ) {
			String oldValue = charge_Type;
			charge_Type = aValue;
			fieldChanged( 9, "ChargeType", oldValue, charge_Type );
		}
	}
    protected double open_Authorized_Amount = 0;
	public double getOpen_Authorized_Amount(){
		loadField( 10 );
		return( open_Authorized_Amount );
	}
	public void setOpen_Authorized_Amount( double aValue){
		loadField( 10 );
		if( !equals( open_Authorized_Amount , aValue ) ) {
			double oldValue = open_Authorized_Amount;
			open_Authorized_Amount = aValue;
			fieldChanged( 10, "OpenAuthorizedAmount", oldValue, open_Authorized_Amount );
		}
	}
    /**
     * Starts at 0 rather than null, unlike the other Double fields, so a new record reports a
     * request amount of 0 until one is set.
     */
    protected Double request_Amount = 0d;
	public Double getRequest_Amount(){
		loadField( 11 );
		return( request_Amount );
	}
	public void setRequest_Amount( Double aValue){
		loadField( 11 );
		if( !equals( request_Amount , aValue ) ) {
			Double oldValue = request_Amount;
			request_Amount = aValue;
			fieldChanged( 11, "RequestAmount", oldValue, request_Amount );
		}
	}
	/**
	 * The primitive overload boxes the value and goes through the Double setter, so it gets the
	 * same load, comparison and change event.
	 */
	public void setRequest_Amount( double aValue){
		setRequest_Amount( Double.valueOf(aValue) );
	}
    protected double book_Amount = 0;
	public double getBook_Amount(){
		loadField( 12 );
		return( book_Amount );
	}
	public void setBook_Amount( double aValue){
		loadField( 12 );
		if( !equals( book_Amount , aValue ) ) {
			double oldValue = book_Amount;
			book_Amount = aValue;
			fieldChanged( 12, "BookAmount", oldValue, book_Amount );
		}
	}
    protected double settled_Amount = 0;
	public double getSettled_Amount(){
		loadField( 13 );
		return( settled_Amount );
	}
	public void setSettled_Amount( double aValue){
		loadField( 13 );
		if( !equals( settled_Amount , aValue ) ) {
			double oldValue = settled_Amount;
			settled_Amount = aValue;
			fieldChanged( 13, "SettledAmount", oldValue, settled_Amount );
		}
	}
    protected String payment_Key = null;
	public String getPayment_Key(){
		loadField( 14 );
		return( payment_Key );
	}
	public void setPayment_Key( String aValue){
		loadField( 14 );
		if( !equals( payment_Key , aValue ) ) {
			String oldValue = payment_Key;
			payment_Key = aValue;
			fieldChanged( 14, "PaymentKey", oldValue, payment_Key );
		}
	}
    protected YTimestamp collection_Date = null;
	public YTimestamp getCollection_Date(){
		loadField( 15 );
		return( collection_Date );
	}
	public void setCollection_Date( YTimestamp aValue){
		loadField( 15 );
		if( !equals( collection_Date , aValue ) ) {
			YTimestamp oldValue = collection_Date;
			collection_Date = aValue;
			fieldChanged( 15, "CollectionDate", oldValue, collection_Date );
		}
	}
	public void setCollection_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Same conversion as the YFCDate overload of setAuthorization_Expiration_Date: null or a
		// YTimestamp passes through, and other dates are rebuilt from their time.
		setCollection_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String user_Exit_Status = null;
	public String getUser_Exit_Status(){
		loadField( 16 );
		return( user_Exit_Status );
	}
	public void setUser_Exit_Status( String aValue){
		loadField( 16 );
		if( !equals( user_Exit_Status , aValue ) ) {
			String oldValue = user_Exit_Status;
			user_Exit_Status = aValue;
			fieldChanged( 16, "UserExitStatus", oldValue, user_Exit_Status );
		}
	}
    protected YTimestamp execution_Date = null;
	public YTimestamp getExecution_Date(){
		loadField( 17 );
		return( execution_Date );
	}
	public void setExecution_Date( YTimestamp aValue){
		loadField( 17 );
		if( !equals( execution_Date , aValue ) ) {
			YTimestamp oldValue = execution_Date;
			execution_Date = aValue;
			fieldChanged( 17, "ExecutionDate", oldValue, execution_Date );
		}
	}
	public void setExecution_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Same YFCDate-to-YTimestamp conversion as for the collection date.
		setExecution_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String is_Collection_Date_Firm = null;
	public String getIs_Collection_Date_Firm(){
		loadField( 18 );
		return( is_Collection_Date_Firm );
	}
	public void setIs_Collection_Date_Firm( String aValue){
		loadField( 18 );
		if( !equals( is_Collection_Date_Firm , aValue ) ) {
			String oldValue = is_Collection_Date_Firm;
			is_Collection_Date_Firm = aValue;
			fieldChanged( 18, "IsCollectionDateFirm", oldValue, is_Collection_Date_Firm );
		}
	}
    protected String audit_Transaction_Id = null;
	public String getAudit_Transaction_Id(){
		loadField( 19 );
		return( audit_Transaction_Id );
	}
	public void setAudit_Transaction_Id( String aValue){
		loadField( 19 );
		if( !equals( audit_Transaction_Id , aValue ) ) {
			String oldValue = audit_Transaction_Id;
			audit_Transaction_Id = aValue;
			fieldChanged( 19, "AuditTransactionId", oldValue, audit_Transaction_Id );
		}
	}
    protected String hold_Against_Book = null;
	public String getHold_Against_Book(){
		loadField( 20 );
		return( hold_Against_Book );
	}
	public void setHold_Against_Book( String aValue){
		loadField( 20 );
		if( !equals( hold_Against_Book , aValue ) ) {
			String oldValue = hold_Against_Book;
			hold_Against_Book = aValue;
			fieldChanged( 20, "HoldAgainstBook", oldValue, hold_Against_Book );
		}
	}
    protected String transfer_To_Oh_Key = null;
	public String getTransfer_To_Oh_Key(){
		loadField( 21 );
		return( transfer_To_Oh_Key );
	}
	public void setTransfer_To_Oh_Key( String aValue){
		loadField( 21 );
		if( !equals( transfer_To_Oh_Key , aValue ) ) {
			String oldValue = transfer_To_Oh_Key;
			transfer_To_Oh_Key = aValue;
			fieldChanged( 21, "TransferToOhKey", oldValue, transfer_To_Oh_Key );
		}
	}
    protected String transfer_From_Oh_Key = null;
	public String getTransfer_From_Oh_Key(){
		loadField( 22 );
		return( transfer_From_Oh_Key );
	}
	public void setTransfer_From_Oh_Key( String aValue){
		loadField( 22 );
		if( !equals( transfer_From_Oh_Key , aValue ) ) {
			String oldValue = transfer_From_Oh_Key;
			transfer_From_Oh_Key = aValue;
			fieldChanged( 22, "TransferFromOhKey", oldValue, transfer_From_Oh_Key );
		}
	}
    protected String call_For_Auth = null;
	public String getCall_For_Auth(){
		loadField( 23 );
		return( call_For_Auth );
	}
	public void setCall_For_Auth( String aValue){
		loadField( 23 );
		if( !equals( call_For_Auth , aValue ) ) {
			String oldValue = call_For_Auth;
			call_For_Auth = aValue;
			fieldChanged( 23, "CallForAuth", oldValue, call_For_Auth );
		}
	}
    protected String offline_Status = null;
	public String getOffline_Status(){
		loadField( 24 );
		return( offline_Status );
	}
	public void setOffline_Status( String aValue){
		loadField( 24 );
		if( !equals( offline_Status , aValue ) ) {
			String oldValue = offline_Status;
			offline_Status = aValue;
			fieldChanged( 24, "OfflineStatus", oldValue, offline_Status );
		}
	}
    /**
     * Null until set, so a new record reports no cash-back amount rather than 0; postponed_Amount
     * below behaves the same way.
     */
    protected Double cash_Back_Amount = null;
	public Double getCash_Back_Amount(){
		loadField( 25 );
		return( cash_Back_Amount );
	}
	public void setCash_Back_Amount( Double aValue){
		loadField( 25 );
		if( !equals( cash_Back_Amount , aValue ) ) {
			Double oldValue = cash_Back_Amount;
			cash_Back_Amount = aValue;
			fieldChanged( 25, "CashBackAmount", oldValue, cash_Back_Amount );
		}
	}
	public void setCash_Back_Amount( double aValue){
		setCash_Back_Amount( Double.valueOf(aValue) );
	}
    protected String in_Person = null;
	public String getIn_Person(){
		loadField( 26 );
		return( in_Person );
	}
	public void setIn_Person( String aValue){
		loadField( 26 );
		if( !equals( in_Person , aValue ) ) {
			String oldValue = in_Person;
			in_Person = aValue;
			fieldChanged( 26, "InPerson", oldValue, in_Person );
		}
	}
    protected double unusable_Amount = 0;
	public double getUnusable_Amount(){
		loadField( 27 );
		return( unusable_Amount );
	}
	public void setUnusable_Amount( double aValue){
		loadField( 27 );
		if( !equals( unusable_Amount , aValue ) ) {
			double oldValue = unusable_Amount;
			unusable_Amount = aValue;
			fieldChanged( 27, "UnusableAmount", oldValue, unusable_Amount );
		}
	}
    protected String void_Transaction = null;
	public String getVoid_Transaction(){
		loadField( 28 );
		return( void_Transaction );
	}
	public void setVoid_Transaction( String aValue){
		loadField( 28 );
		if( !equals( void_Transaction , aValue ) ) {
			String oldValue = void_Transaction;
			void_Transaction = aValue;
			fieldChanged( 28, "VoidTransaction", oldValue, void_Transaction );
		}
	}
    protected Double postponed_Amount = null;
	public Double getPostponed_Amount(){
		loadField( 29 );
		return( postponed_Amount );
	}
	public void setPostponed_Amount( Double aValue){
		loadField( 29 );
		if( !equals( postponed_Amount , aValue ) ) {
			Double oldValue = postponed_Amount;
			postponed_Amount = aValue;
			fieldChanged( 29, "PostponedAmount", oldValue, postponed_Amount );
		}
	}
	public void setPostponed_Amount( double aValue){
		setPostponed_Amount( Double.valueOf(aValue) );
	}
    protected String payment_Entry_Type = null;
	public String getPayment_Entry_Type(){
		loadField( 30 );
		return( payment_Entry_Type );
	}
	public void setPayment_Entry_Type( String aValue){
		loadField( 30 );
		if( !equals( payment_Entry_Type , aValue ) ) {
			String oldValue = payment_Entry_Type;
			payment_Entry_Type = aValue;
			fieldChanged( 30, "PaymentEntryType", oldValue, payment_Entry_Type );
		}
	}
    protected String async_Request_Identifier = null;
	public String getAsync_Request_Identifier(){
		loadField( 31 );
		return( async_Request_Identifier );
	}
	public void setAsync_Request_Identifier( String aValue){
		loadField( 31 );
		if( !equals( async_Request_Identifier , aValue ) ) {
			String oldValue = async_Request_Identifier;
			async_Request_Identifier = aValue;
			fieldChanged( 31, "AsyncRequestIdentifier", oldValue, async_Request_Identifier );
		}
	}
    protected String for_Async_Request_Identifier = null;
	public String getFor_Async_Request_Identifier(){
		loadField( 32 );
		return( for_Async_Request_Identifier );
	}
	public void setFor_Async_Request_Identifier( String aValue){
		loadField( 32 );
		if( !equals( for_Async_Request_Identifier , aValue ) ) {
			String oldValue = for_Async_Request_Identifier;
			for_Async_Request_Identifier = aValue;
			fieldChanged( 32, "ForAsyncRequestIdentifier", oldValue, for_Async_Request_Identifier );
		}
	}
    /**
     * Field 33 is the first housekeeping field. setAttributes never reads these fields from XML,
     * and copyFrom does not copy them.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 33 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 33 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 33, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Notifies listeners of a new lock id without storing it or touching either flag set; the
     * event's old value is the current lockid. Being package-private, it can be called only from
     * this package.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 34 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 34 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 34, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 35 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 35 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 35, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 36 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 36 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 36, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 37 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 37 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 37, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 38 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 38 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 38, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 39 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 39 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 39, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * setPayment sets this to true even for a null value, so a row without a payment is looked up
     * at most once.
     */
    boolean paymentLoaded = false;
    protected YFS_Payment payment;

    public boolean isPaymentLoaded()
    {
        return ( paymentLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Payment
     */
    public  YFS_Payment getPayment()
    {
        // The first call loads through loadpayment. Later calls return the cached object, even if
        // the payment key has changed since then.
        if( !paymentLoaded) {
			loadpayment();
		}
        return( payment);
    }

    public void setPayment( YFS_Payment aValue)
    {
        // Installs the value as the cached relation and stops any later lookup; payment_Key is not
        // changed here, so the two can disagree.
        payment = aValue;
        paymentLoaded = true;
    }

    protected void loadpayment()
    {
		// A void key means no payment, so null is cached without a query. Otherwise the row with
		// that key is selected, with the key passed through fixDBStringForPS and bound as a
		// prepared-statement parameter.
		if( YFCCommon.isVoid( getPayment_Key())) {
			setPayment( null );
		}
        else {
			String whereClause = " WHERE (YFS_PAYMENT.PAYMENT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PaymentKey", YFCEntityDBHome.fixDBStringForPS(getPayment_Key()), "String" ) };
			setPayment((YFS_Payment)YFS_PaymentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean ChargeTransactionRequestMappingListLoaded = false;
    public boolean isChargeTransactionRequestMappingListLoaded()
    {
        return ( ChargeTransactionRequestMappingListLoaded);
    }

    protected List<YFS_Charge_Transaction_Request_Map> ChargeTransactionRequestMappingList = null;
    public void addChargeTransactionRequestMapping(YFS_Charge_Transaction_Request_Map anObj)
    {
       // Goes through the getter, so on an unread existing record the stored rows are loaded first
       // and the new mapping is appended to them.
       getChargeTransactionRequestMappingList().add(anObj);
    }

	public List<YFS_Charge_Transaction_Request_Map> getChargeTransactionRequestMappingList()
	{
		if(!ChargeTransactionRequestMappingListLoaded) {
		    loadChargeTransactionRequestMappingList();
		}
		return( ChargeTransactionRequestMappingList );
	}

	/**
	 * Replaces the cached list and marks it loaded, so no query runs afterwards. The raw List
	 * parameter accepts any element type.
	 */
	public void setChargeTransactionRequestMappingList(List aList)
	{
		ChargeTransactionRequestMappingList = aList;
		ChargeTransactionRequestMappingListLoaded = true;
	}
	protected void loadChargeTransactionRequestMappingList()
	{
		// A new record has no stored children, so the query is skipped and the list starts empty
		// below.
		if( !isNewRecord() )
		{
			String whereClause = getChargeTransactionRequestMappingListWhereClause();
			Object[] arr = { new YFCAttrType( "ChargeTransactionKey", YFCEntityDBHome.fixDBStringForPS(getCharge_Transaction_Key()), "String" ) };
			// Fetches every mapping row with this charge transaction key, using Integer.MAX_VALUE
			// as the row limit, then points each row back to this entity.
			ChargeTransactionRequestMappingList = YFS_Charge_Transaction_Request_MapDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ChargeTransactionRequestMappingList.iterator();
			while( i.hasNext())
			{
				YFS_Charge_Transaction_Request_Map o = (YFS_Charge_Transaction_Request_Map) i.next();
				o.setChargeTransactionDetail((YFS_Charge_Transaction)this);
			}
		}
		// Guarantees a non-null list for callers, whether the record was new or the query returned
		// null.
		if( ChargeTransactionRequestMappingList == null )
		{
			ChargeTransactionRequestMappingList = new ArrayList();
		}
		ChargeTransactionRequestMappingListLoaded = true;
	}

	protected String getChargeTransactionRequestMappingListWhereClause()
	{
		// The loader reads the clause through this method, so an override changes the query. Its
		// single ? is bound to the charge transaction key.
		return(" WHERE YFS_CHARGE_TRANSACTION_REQUEST_MAP.CHARGE_TRANSACTION_KEY=  ? ");
	}

    boolean orderLoaded = false;
    protected YFS_Order_Header order;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder()
    {
        // Same lazy pattern as getPayment, keyed by the order header key; a later key change does
        // not refresh the cached order.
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
		// A void order header key caches null without a query. Otherwise the order header row with
		// that key is selected.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean Credit_Card_TransactionListLoaded = false;
    public boolean isCredit_Card_TransactionListLoaded()
    {
        return ( Credit_Card_TransactionListLoaded);
    }

    protected List<YFS_Credit_Card_Transaction> Credit_Card_TransactionList = null;
    public void addCredit_Card_Transaction(YFS_Credit_Card_Transaction anObj)
    {
       // Adding to an unread list first loads the stored credit card transactions for an existing
       // record.
       getCredit_Card_TransactionList().add(anObj);
    }

	public List<YFS_Credit_Card_Transaction> getCredit_Card_TransactionList()
	{
		if(!Credit_Card_TransactionListLoaded) {
		    loadCredit_Card_TransactionList();
		}
		return( Credit_Card_TransactionList );
	}

	public void setCredit_Card_TransactionList(List aList)
	{
		Credit_Card_TransactionList = aList;
		Credit_Card_TransactionListLoaded = true;
	}
	protected void loadCredit_Card_TransactionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCredit_Card_TransactionListWhereClause();
			Object[] arr = { new YFCAttrType( "ChargeTransactionKey", YFCEntityDBHome.fixDBStringForPS(getCharge_Transaction_Key()), "String" ) };
			// Fetches all credit card transactions with this charge transaction key. The rows are
			// kept as fetched, and no back-reference is set on them here.
			Credit_Card_TransactionList = YFS_Credit_Card_TransactionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( Credit_Card_TransactionList == null )
		{
			Credit_Card_TransactionList = new ArrayList();
		}
		Credit_Card_TransactionListLoaded = true;
	}

	protected String getCredit_Card_TransactionListWhereClause()
	{
		return(" WHERE YFS_CREDIT_CARD_TRANSACTION.CHARGE_TRANSACTION_KEY=  ? ");
	}

    protected boolean PMNTTransErrorListLoaded = false;
    protected List<YFS_PMNT_Trans_Error> PMNTTransErrorList = null;
	public List<YFS_PMNT_Trans_Error> getPMNTTransErrorList()
	{
		if(!PMNTTransErrorListLoaded) {
		    loadPMNTTransErrorList();
		}
		return( PMNTTransErrorList );
	}

	public void setPMNTTransErrorList(List aList)
	{
		PMNTTransErrorList = aList;
		PMNTTransErrorListLoaded = true;
	}
	protected void loadPMNTTransErrorList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPMNTTransErrorListWhereClause();
			Object[] arr = { new YFCAttrType( "ChargeTransactionKey", YFCEntityDBHome.fixDBStringForPS(getCharge_Transaction_Key()), "String" ) };
			// Fetches all error rows for this charge transaction key, then sets this entity as
			// each row's charge transaction.
			PMNTTransErrorList = YFS_PMNT_Trans_ErrorDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PMNTTransErrorList.iterator();
			while( i.hasNext())
			{
				YFS_PMNT_Trans_Error o = (YFS_PMNT_Trans_Error) i.next();
				o.setCharge_Transaction((YFS_Charge_Transaction)this);
			}
		}
		if( PMNTTransErrorList == null )
		{
			PMNTTransErrorList = new ArrayList();
		}
		PMNTTransErrorListLoaded = true;
	}

	protected String getPMNTTransErrorListWhereClause()
	{
		return(" WHERE YFS_PMNT_TRANS_ERROR.CHARGE_TRANSACTION_KEY=  ? ");
	}

    protected boolean InvoiceCollectionListLoaded = false;
    public boolean isInvoiceCollectionListLoaded()
    {
        return ( InvoiceCollectionListLoaded);
    }

    protected List<YFS_Invoice_Collection> InvoiceCollectionList = null;
    public void addInvoiceCollection(YFS_Invoice_Collection anObj)
    {
       getInvoiceCollectionList().add(anObj);
    }

	public List<YFS_Invoice_Collection> getInvoiceCollectionList()
	{
		if(!InvoiceCollectionListLoaded) {
		    loadInvoiceCollectionList();
		}
		return( InvoiceCollectionList );
	}

	public void setInvoiceCollectionList(List aList)
	{
		InvoiceCollectionList = aList;
		InvoiceCollectionListLoaded = true;
	}
	protected void loadInvoiceCollectionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getInvoiceCollectionListWhereClause();
			Object[] arr = { new YFCAttrType( "ChargeTransactionKey", YFCEntityDBHome.fixDBStringForPS(getCharge_Transaction_Key()), "String" ) };
			// Each fetched invoice collection is pointed back to this entity, as with the request
			// mappings.
			InvoiceCollectionList = YFS_Invoice_CollectionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = InvoiceCollectionList.iterator();
			while( i.hasNext())
			{
				YFS_Invoice_Collection o = (YFS_Invoice_Collection) i.next();
				o.setChargeTransaction((YFS_Charge_Transaction)this);
			}
		}
		if( InvoiceCollectionList == null )
		{
			InvoiceCollectionList = new ArrayList();
		}
		InvoiceCollectionListLoaded = true;
	}

	protected String getInvoiceCollectionListWhereClause()
	{
		return(" WHERE YFS_INVOICE_COLLECTION.CHARGE_TRANSACTION_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name, so this entity names no parent for data
		// security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes present on the element are applied, so absent ones keep their
			// current values. A String column whose value comes back null is stored as a single
			// space.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed through YTimestamp.newTimestamp; every
				// other type goes as the raw string to setAttrForXMLName for conversion.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies fields 1 to 32 through the setters, so only differing values are flagged and
	 * announced; the key and the seven housekeeping fields stay as they are. Reading other through
	 * its getters can load the rest of other's row.
	 */
	public void copyFrom(YFS_Charge_TransactionBase other)
	{
		setOrder_Header_Key(other.getOrder_Header_Key());
		setAuthorization_Id(other.getAuthorization_Id());
		setAuthorization_Expiration_Date(other.getAuthorization_Expiration_Date());
		setDebit_Amount(other.getDebit_Amount());
		setDistributed_Amount(other.getDistributed_Amount());
		setCredit_Amount(other.getCredit_Amount());
		setOrder_Invoice_Key(other.getOrder_Invoice_Key());
		setStatus(other.getStatus());
		setCharge_Type(other.getCharge_Type());
		setOpen_Authorized_Amount(other.getOpen_Authorized_Amount());
		setRequest_Amount(other.getRequest_Amount());
		setBook_Amount(other.getBook_Amount());
		setSettled_Amount(other.getSettled_Amount());
		setPayment_Key(other.getPayment_Key());
		setCollection_Date(other.getCollection_Date());
		setUser_Exit_Status(other.getUser_Exit_Status());
		setExecution_Date(other.getExecution_Date());
		setIs_Collection_Date_Firm(other.getIs_Collection_Date_Firm());
		setAudit_Transaction_Id(other.getAudit_Transaction_Id());
		setHold_Against_Book(other.getHold_Against_Book());
		setTransfer_To_Oh_Key(other.getTransfer_To_Oh_Key());
		setTransfer_From_Oh_Key(other.getTransfer_From_Oh_Key());
		setCall_For_Auth(other.getCall_For_Auth());
		setOffline_Status(other.getOffline_Status());
		setCash_Back_Amount(other.getCash_Back_Amount());
		setIn_Person(other.getIn_Person());
		setUnusable_Amount(other.getUnusable_Amount());
		setVoid_Transaction(other.getVoid_Transaction());
		setPostponed_Amount(other.getPostponed_Amount());
		setPayment_Entry_Type(other.getPayment_Entry_Type());
		setAsync_Request_Identifier(other.getAsync_Request_Identifier());
		setFor_Async_Request_Identifier(other.getFor_Async_Request_Identifier());
	}

	public boolean equals( Object o )
	{
			// Null, or any object outside this class hierarchy, is unequal.
			if(o == null || !(o instanceof YFS_Charge_TransactionBase))
			{
				return(false);
			}
			YFS_Charge_TransactionBase other = (YFS_Charge_TransactionBase) o;
			// When either key is null, only the same object is equal, so two new unsaved entities
			// are never equal. With both keys set, equality is by key alone: two instances loaded
			// for the same key compare equal.
			if(!(this.getCharge_Transaction_Key() != null && other.getCharge_Transaction_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCharge_Transaction_Key(), other.getCharge_Transaction_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed entities hash by their key and keyless ones by identity. An entity
		// put in a hash set before its key is assigned stays stored under its identity hash after
		// the key is set.
		if(this.getCharge_Transaction_Key() != null)
		{
		 return( this.getCharge_Transaction_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses ChargeTransaction as the element name.
		return(getXML( doc,template,CHARGE_TRANSACTION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The hook data object is built only when an extension is registered for the before-hook.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, filtered by the template's attributes. Related objects are
		// appended after them, in the order the template lists its children.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The relation is loaded on first use. A missing payment or order adds no element,
				// while a listed relationship always adds its wrapper element, which is empty when
				// there are no rows.
				if ("Payment".equals(tagName ) && getPayment() != null) {
					retVal.appendChild( getPayment().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ChargeTransactionRequestMappingList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list tag serves as the template for every
					// item and supplies the item element's name; without one, each item uses its
					// own default getXML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChargeTransactionRequestMappingList().iterator();
					while( j.hasNext() )
					{
						YFS_Charge_Transaction_Request_Map anObj = (YFS_Charge_Transaction_Request_Map) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Order".equals(tagName ) && getOrder() != null) {
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("CreditCardTransactionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getCredit_Card_TransactionList().iterator();
					while( j.hasNext() )
					{
						YFS_Credit_Card_Transaction anObj = (YFS_Credit_Card_Transaction) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("PMNTTransErrorList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPMNTTransErrorList().iterator();
					while( j.hasNext() )
					{
						YFS_PMNT_Trans_Error anObj = (YFS_PMNT_Trans_Error) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("InvoiceCollectionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getInvoiceCollectionList().iterator();
					while( j.hasNext() )
					{
						YFS_Invoice_Collection anObj = (YFS_Invoice_Collection) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		// The after-hook gets the built element in epdata.retVal and may replace it, and whatever
		// it leaves there is returned. epdata is reused from the before-hook or created here.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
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
     * Writes all columns, with no template, no related objects and no extension hooks.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHARGE_TRANSACTION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHARGE_TRANSACTION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Passing this as the source means an override of getAttrForXMLName changes what is
		// written.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Charge_TransactionBase obj )
	{
		// A missing template, or one with no attributes, means every column. Otherwise only the
		// columns the template names as attributes are written; for example, a template with just
		// Status and DebitAmount yields those two.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are written by type: times and dates through their typed setters, Double as a
			// number, anything else as its string. A null value writes no attribute.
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

	public final YFS_Charge_TransactionBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so retVal keeps the state before
		// reading while this object receives the new values; readXML hands that snapshot to its
		// caller.
		YFS_Charge_TransactionBase retVal = (YFS_Charge_TransactionBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Charge_Transaction readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // Before reading there is no old value yet, so the hook gets null in that slot.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Charge_Transaction oldVal = (YFS_Charge_Transaction) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after-hook sees the pre-read snapshot returned by basicReadXML alongside this
            // updated object.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Charge_TransactionBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so cached related objects and lists are shared
			// with the copy; cloneFields then gives the copy its own flag sets and timestamps.
			obj = (YFS_Charge_TransactionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Charge_TransactionBase obj)
	{
		// New BitSets keep flag changes on the copy from affecting this object, and the reverse.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Each timestamp is copied so the two objects hold separate instances; null stays null.
		obj.authorization_Expiration_Date = (authorization_Expiration_Date == null) ? null : (YTimestamp) authorization_Expiration_Date.clone();
		obj.collection_Date = (collection_Date == null) ? null : (YTimestamp) collection_Date.clone();
		obj.execution_Date = (execution_Date == null) ? null : (YTimestamp) execution_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Both hooks are invoked without an isImplemented check, unlike in getXML, and the home
        // writes the row between them.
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
        // The home carries out the recursive update between the two recursive hooks.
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
        // The home writes the new row between the insert hooks; insertNoKeyGen below runs without
        // them.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data-security extensions for beforeInsert; the BEFORE_INSERT and
	      // AFTER_INSERT hooks are not invoked on this path.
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
        // Runs after the before-hook and before any row is deleted, so an exception thrown by an
        // override stops the deletion. delete() does not call it.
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
		// Returns no audit references, as a new empty array on each call.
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
		// Live-table rows report false.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home fills the fields of this entity; loadField calls this for existing records
		// whose requested field is not loaded yet.
		home( ).loadRest( this );
	}

}
