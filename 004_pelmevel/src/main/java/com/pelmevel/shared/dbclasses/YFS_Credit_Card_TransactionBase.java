/*
 * Holds one row of the YFS_CREDIT_CARD_TRANSACTION table as an entity with typed fields for each
 * column, including the housekeeping columns. Two 29-bit sets track the columns: one records which
 * columns have been read or set, and the other records which have changed since the flags were
 * last reset. For an existing record, reading or setting a column that is not loaded yet calls
 * loadRest first. Each setter that changes a value marks its bit and fires a property-change
 * event. Conversion to and from XML and every database operation go through the DB home returned
 * by home(), and each operation is wrapped in before and after extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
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
 * strategy is that YFS_CREDIT_CARD_TRANSACTION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Credit_Card_TransactionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code also serves as the table name, since getTableName returns it unchanged.
		return("YFS_CREDIT_CARD_TRANSACTION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CREDIT_CARD_TRANSACTION_XMLNAME = "CreditCardTransaction";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Credit_Card_Transaction.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Credit_Card_Transaction.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Credit_Card_Transaction.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Credit_Card_Transaction.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML points run only when the registry reports an implementation. The
	 * update, insert and delete points are passed to invokeExtensions on every call.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Credit_Card_Transaction.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Credit_Card_Transaction.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Credit_Card_Transaction.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Credit_Card_Transaction.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Credit_Card_Transaction.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Credit_Card_Transaction.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Credit_Card_Transaction.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Credit_Card_Transaction.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Credit_Card_Transaction.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Credit_Card_Transaction.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CREDIT_CARD_TRANSACTION_KEY = "CreditCardTransactionKey";
	/**
	 * These names are the XML attribute names, and the setters pass the same strings as the
	 * property names in change events.
	 */
	public static final String TRAN_TYPE = "TranType";
	public static final String TRAN_AMOUNT = "TranAmount";
	public static final String TRAN_REQUEST_TIME = "TranRequestTime";
	public static final String TRAN_RETURN_CODE = "TranReturnCode";
	public static final String TRAN_RETURN_MESSAGE = "TranReturnMessage";
	public static final String TRAN_RETURN_FLAG = "TranReturnFlag";
	public static final String REQUEST_ID = "RequestId";
	public static final String INTERNAL_RETURN_CODE = "InternalReturnCode";
	public static final String INTERNAL_RETURN_FLAG = "InternalReturnFlag";
	public static final String INTERNAL_RETURN_MESSAGE = "InternalReturnMessage";
	public static final String AUTH_AMOUNT = "AuthAmount";
	public static final String AUTH_CODE = "AuthCode";
	public static final String AUTH_AVS = "AuthAvs";
	public static final String AUTH_RETURN_CODE = "AuthReturnCode";
	public static final String AUTH_RETURN_FLAG = "AuthReturnFlag";
	public static final String AUTH_RETURN_MESSAGE = "AuthReturnMessage";
	public static final String AUTH_TIME = "AuthTime";
	public static final String CHARGE_TRANSACTION_KEY = "ChargeTransactionKey";
	public static final String CVV_AUTH_CODE = "CVVAuthCode";
	public static final String REFERENCE1 = "Reference1";
	public static final String REFERENCE2 = "Reference2";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping columns use bits 22 to 28 of both flag sets, and setAttributes never reads
	 * them from XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// The element name used by getXML(doc, template), basicGetXML and basicDBGetXML.
		return( CREDIT_CARD_TRANSACTION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Credit_Card_Transaction" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every persistence call and the attribute list used for XML come from this shared home
		// instance.
		return( YFS_Credit_Card_TransactionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Credit_Card_TransactionDBHome home( )
	{
		// The cast requires getDBHomeInstance to return a YFS_Credit_Card_TransactionDBHome,
		// including in any override.
		return( (YFS_Credit_Card_TransactionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 28 follow field order: 0 is CreditCardTransactionKey, 1 is TranType, 2 is TranAmount, 3 is TranRequestTime, 4 is TranReturnCode, 5 is TranReturnMessage, 6 is TranReturnFlag, 7 is RequestId, 8 is InternalReturnCode, 9 is InternalReturnFlag, 10 is InternalReturnMessage, 11 is AuthAmount, 12 is AuthCode, 13 is AuthAvs, 14 is AuthReturnCode, 15 is AuthReturnFlag, 16 is AuthReturnMessage, 17 is AuthTime, 18 is ChargeTransactionKey, 19 is CVVAuthCode, 20 is Reference1, 21 is Reference2, then 22 to 28 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(29);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it changes what
		// loadField sees.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(29);
	/**
	 * Sets or clears all 29 change bits at once. For example, setFlags(false) makes hasChanged
	 * return false until a setter changes a value again.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<29;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as it finds any change bit from 0 to 28. If no setter has changed a
	 * value since the last setFlags(false), it returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<29;i++){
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
		// A new record never triggers loadRest, so its getters return the field defaults (null or
		// 0) until they are set. For an existing row, the first access to any unloaded column
		// fetches the missing columns through loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marks the column both as changed and as loaded before telling listeners. Setting the
		// loaded bit stops a later get from reloading the column and replacing the value that was
		// just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Credit_Card_Transaction object
	 */
	public static YFS_Credit_Card_Transaction newInstance()
	{
		// Creates the entity with no DB context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Credit_Card_Transaction object
	 */
	public static YFS_Credit_Card_Transaction newInstance(YFCDBContext ctx)
	{
		YFS_Credit_Card_Transaction retVal = null;
		try
		{
			// The concrete class is created by reflection from its fully qualified name. Any
			// failure, such as a missing class or a missing no-argument constructor, is rethrown
			// wrapped in a YFCException.
			retVal = (YFS_Credit_Card_Transaction)
				Class.forName("com.pelmevel.omp.customdb.YFS_Credit_Card_TransactionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the entity as new stops loadField from calling loadRest for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Credit_Card_Transaction newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory, the history home creates the entity. This path skips the setNewRecord
		// call that the other overload makes.
		if( bHistory )
			return( (YFS_Credit_Card_Transaction) YFS_Credit_Card_Transaction_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String credit_Card_Transaction_Key = null;
	public String getCredit_Card_Transaction_Key(){
		loadField( 0 );
		return( credit_Card_Transaction_Key );
	}
	public void setCredit_Card_Transaction_Key( String aValue){
		// Unlike the other setters, this one compares against the field without calling loadField
		// first.
		if( !equals( credit_Card_Transaction_Key , aValue ) ) {
			String oldValue = credit_Card_Transaction_Key;
			credit_Card_Transaction_Key = aValue;
			fieldChanged( 0, "CreditCardTransactionKey", oldValue, credit_Card_Transaction_Key );
		}
	}
	/**
	 * Reads the key field directly, without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( credit_Card_Transaction_Key );
	}
    protected String tran_Type = null;
	public String getTran_Type(){
		loadField( 1 );
		return( tran_Type );
	}
	public void setTran_Type( String aValue){
		// Loading first makes the equality test and the old value sent to listeners reflect the
		// stored column, not the unloaded default. If aValue equals the current value, nothing is
		// flagged and no event fires.
		loadField( 1 );
		if( !equals( tran_Type , aValue ) ) {
			String oldValue = tran_Type;
			tran_Type = aValue;
			fieldChanged( 1, "TranType", oldValue, tran_Type );
		}
	}
    protected double tran_Amount = 0;
	public double getTran_Amount(){
		loadField( 2 );
		return( tran_Amount );
	}
	public void setTran_Amount( double aValue){
		loadField( 2 );
		// Example: if the amount is 12.5 and aValue is 20.0, bit 2 is set and a TranAmount event
		// goes from 12.5 to 20.0. Setting 12.5 again does nothing.
		if( !equals( tran_Amount , aValue ) ) {
			double oldValue = tran_Amount;
			tran_Amount = aValue;
			fieldChanged( 2, "TranAmount", oldValue, tran_Amount );
		}
	}
    protected String tran_Request_Time = null;
	public String getTran_Request_Time(){
		loadField( 3 );
		return( tran_Request_Time );
	}
	public void setTran_Request_Time( String aValue){
		loadField( 3 );
		if( !equals( tran_Request_Time , aValue ) ) {
			String oldValue = tran_Request_Time;
			tran_Request_Time = aValue;
			fieldChanged( 3, "TranRequestTime", oldValue, tran_Request_Time );
		}
	}
	public void setTran_Request_Time( com.pelmevel.yfc.util.YFCDate aValue){
		// The date is stored as its string form, and a null date clears the column to null.
		setTran_Request_Time( aValue == null ? null : aValue.getString() );
	}
    protected String tran_Return_Code = null;
	public String getTran_Return_Code(){
		loadField( 4 );
		return( tran_Return_Code );
	}
	public void setTran_Return_Code( String aValue){
		loadField( 4 );
		if( !equals( tran_Return_Code , aValue ) ) {
			String oldValue = tran_Return_Code;
			tran_Return_Code = aValue;
			fieldChanged( 4, "TranReturnCode", oldValue, tran_Return_Code );
		}
	}
    protected String tran_Return_Message = null;
	public String getTran_Return_Message(){
		loadField( 5 );
		return( tran_Return_Message );
	}
	public void setTran_Return_Message( String aValue){
		loadField( 5 );
		if( !equals( tran_Return_Message , aValue ) ) {
			String oldValue = tran_Return_Message;
			tran_Return_Message = aValue;
			fieldChanged( 5, "TranReturnMessage", oldValue, tran_Return_Message );
		}
	}
    protected String tran_Return_Flag = null;
	public String getTran_Return_Flag(){
		loadField( 6 );
		return( tran_Return_Flag );
	}
	public void setTran_Return_Flag( String aValue){
		loadField( 6 );
		if( !equals( tran_Return_Flag , aValue ) ) {
			String oldValue = tran_Return_Flag;
			tran_Return_Flag = aValue;
			fieldChanged( 6, "TranReturnFlag", oldValue, tran_Return_Flag );
		}
	}
    protected String request_Id = null;
	public String getRequest_Id(){
		loadField( 7 );
		return( request_Id );
	}
	public void setRequest_Id( String aValue){
		loadField( 7 );
		if( !equals( request_Id , aValue ) ) {
			String oldValue = request_Id;
			request_Id = aValue;
			fieldChanged( 7, "RequestId", oldValue, request_Id );
		}
	}
    protected String internal_Return_Code = null;
	public String getInternal_Return_Code(){
		loadField( 8 );
		return( internal_Return_Code );
	}
	public void setInternal_Return_Code( String aValue){
		loadField( 8 );
		if( !equals( internal_Return_Code , aValue ) ) {
			String oldValue = internal_Return_Code;
			internal_Return_Code = aValue;
			fieldChanged( 8, "InternalReturnCode", oldValue, internal_Return_Code );
		}
	}
    protected String internal_Return_Flag = null;
	public String getInternal_Return_Flag(){
		loadField( 9 );
		return( internal_Return_Flag );
	}
	public void setInternal_Return_Flag( String aValue){
		loadField( 9 );
		if( !equals( internal_Return_Flag , aValue ) ) {
			String oldValue = internal_Return_Flag;
			internal_Return_Flag = aValue;
			fieldChanged( 9, "InternalReturnFlag", oldValue, internal_Return_Flag );
		}
	}
    protected String internal_Return_Message = null;
	public String getInternal_Return_Message(){
		loadField( 10 );
		return( internal_Return_Message );
	}
	public void setInternal_Return_Message( String aValue){
		loadField( 10 );
		if( !equals( internal_Return_Message , aValue ) ) {
			String oldValue = internal_Return_Message;
			internal_Return_Message = aValue;
			fieldChanged( 10, "InternalReturnMessage", oldValue, internal_Return_Message );
		}
	}
    protected double auth_Amount = 0;
	public double getAuth_Amount(){
		loadField( 11 );
		return( auth_Amount );
	}
	public void setAuth_Amount( double aValue){
		loadField( 11 );
		if( !equals( auth_Amount , aValue ) ) {
			double oldValue = auth_Amount;
			auth_Amount = aValue;
			fieldChanged( 11, "AuthAmount", oldValue, auth_Amount );
		}
	}
    protected String auth_Code = null;
	public String getAuth_Code(){
		loadField( 12 );
		return( auth_Code );
	}
	public void setAuth_Code( String aValue){
		loadField( 12 );
		if( !equals( auth_Code , aValue ) ) {
			String oldValue = auth_Code;
			auth_Code = aValue;
			fieldChanged( 12, "AuthCode", oldValue, auth_Code );
		}
	}
    protected String auth_Avs = null;
	public String getAuth_Avs(){
		loadField( 13 );
		return( auth_Avs );
	}
	public void setAuth_Avs( String aValue){
		loadField( 13 );
		if( !equals( auth_Avs , aValue ) ) {
			String oldValue = auth_Avs;
			auth_Avs = aValue;
			fieldChanged( 13, "AuthAvs", oldValue, auth_Avs );
		}
	}
    protected String auth_Return_Code = null;
	public String getAuth_Return_Code(){
		loadField( 14 );
		return( auth_Return_Code );
	}
	public void setAuth_Return_Code( String aValue){
		loadField( 14 );
		if( !equals( auth_Return_Code , aValue ) ) {
			String oldValue = auth_Return_Code;
			auth_Return_Code = aValue;
			fieldChanged( 14, "AuthReturnCode", oldValue, auth_Return_Code );
		}
	}
    protected String auth_Return_Flag = null;
	public String getAuth_Return_Flag(){
		loadField( 15 );
		return( auth_Return_Flag );
	}
	public void setAuth_Return_Flag( String aValue){
		loadField( 15 );
		if( !equals( auth_Return_Flag , aValue ) ) {
			String oldValue = auth_Return_Flag;
			auth_Return_Flag = aValue;
			fieldChanged( 15, "AuthReturnFlag", oldValue, auth_Return_Flag );
		}
	}
    protected String auth_Return_Message = null;
	public String getAuth_Return_Message(){
		loadField( 16 );
		return( auth_Return_Message );
	}
	public void setAuth_Return_Message( String aValue){
		loadField( 16 );
		if( !equals( auth_Return_Message , aValue ) ) {
			String oldValue = auth_Return_Message;
			auth_Return_Message = aValue;
			fieldChanged( 16, "AuthReturnMessage", oldValue, auth_Return_Message );
		}
	}
    protected String auth_Time = null;
	public String getAuth_Time(){
		loadField( 17 );
		return( auth_Time );
	}
	public void setAuth_Time( String aValue){
		loadField( 17 );
		if( !equals( auth_Time , aValue ) ) {
			String oldValue = auth_Time;
			auth_Time = aValue;
			fieldChanged( 17, "AuthTime", oldValue, auth_Time );
		}
	}
	public void setAuth_Time( com.pelmevel.yfc.util.YFCDate aValue){
		setAuth_Time( aValue == null ? null : aValue.getString() );
	}
    protected String charge_Transaction_Key = null;
	public String getCharge_Transaction_Key(){
		loadField( 18 );
		return( charge_Transaction_Key );
	}
	public void setCharge_Transaction_Key( String aValue){
		loadField( 18 );
		if( !equals( charge_Transaction_Key , aValue ) ) {
			String oldValue = charge_Transaction_Key;
			charge_Transaction_Key = aValue;
			fieldChanged( 18, "ChargeTransactionKey", oldValue, charge_Transaction_Key );
		}
	}
    protected String cVV_Auth_Code = null;
	public String getCVV_Auth_Code(){
		loadField( 19 );
		return( cVV_Auth_Code );
	}
	public void setCVV_Auth_Code( String aValue){
		loadField( 19 );
		if( !equals( cVV_Auth_Code , aValue ) ) {
			String oldValue = cVV_Auth_Code;
			cVV_Auth_Code = aValue;
			fieldChanged( 19, "CVVAuthCode", oldValue, cVV_Auth_Code );
		}
	}
    protected String reference1 = null;
	public String getReference1(){
		loadField( 20 );
		return( reference1 );
	}
	public void setReference1( String aValue){
		loadField( 20 );
		if( !equals( reference1 , aValue ) ) {
			String oldValue = reference1;
			reference1 = aValue;
			fieldChanged( 20, "Reference1", oldValue, reference1 );
		}
	}
    protected String reference2 = null;
	public String getReference2(){
		loadField( 21 );
		return( reference2 );
	}
	public void setReference2( String aValue){
		loadField( 21 );
		if( !equals( reference2 , aValue ) ) {
			String oldValue = reference2;
			reference2 = aValue;
			fieldChanged( 21, "Reference2", oldValue, reference2 );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 22 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 22 );
		// Through this setter, lockid is flagged and fires an event the same way as any other
		// column.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 22, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event with the current value as the old one. It does not change the field
        // or either flag set.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 23 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 23 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 23, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 24 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 24 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 24, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 25 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 25 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 25, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 26 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 26 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 26, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 27 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 27 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 27, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 28 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 28 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 28, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// For every relationship name this entity reports no parent for data security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row acts as its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only columns present as attributes on the element are set, so absent attributes leave
		// their fields untouched. All values go through setAttrForXMLName.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Columns typed YTimestamp or YDate are parsed into a YTimestamp. For a String
				// column, a null value is stored as a single space, and any other value is passed
				// on as the raw string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object that is not a YFS_Credit_Card_TransactionBase, including null, is
			// unequal.
			if(o == null || !(o instanceof YFS_Credit_Card_TransactionBase))
			{
				return(false);
			}
			YFS_Credit_Card_TransactionBase other = (YFS_Credit_Card_TransactionBase) o;
			// Each key lookup goes through loadField(0), so comparing an existing row whose key
			// bit is not loaded can run loadRest.
			if(!(this.getCredit_Card_Transaction_Key() != null && other.getCredit_Card_Transaction_Key() != null))
			{
				// If either key is null, two entities are equal only when they are the same
				// object.
				return( this == o );
			}
			// When both keys are present, equality depends on the key alone, so two instances of
			// the same row compare equal even if other columns differ.
			return( equals( this.getCredit_Card_Transaction_Key(), other.getCredit_Card_Transaction_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: entities with a key hash by that key, so equal keys give equal hashes.
		if(this.getCredit_Card_Transaction_Key() != null)
		{
		 return( this.getCredit_Card_Transaction_Key().hashCode());
		}
		// Entities without a key use the inherited hash, which pairs with the identity comparison
		// in equals.
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CREDIT_CARD_TRANSACTION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// Extension data is created only when an implementation exists, to avoid the allocation
		// otherwise.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element is named by elementName, so callers can give this row a name other than
		// CreditCardTransaction.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// If a before-extension ran, the same content object is reused, so both extensions see
			// one shared object.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An after-extension can replace the returned element by assigning epdata.retVal.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with a value, with no template and no extension points.
        YFCElement retVal =doc.createElement( CREDIT_CARD_TRANSACTION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Produces the same output as basicGetXML, but it is final so subclasses cannot override
        // it.
        YFCElement retVal =doc.createElement( CREDIT_CARD_TRANSACTION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Credit_Card_TransactionBase obj )
	{
		// An absent template, or one with no attributes, means all columns are written. Otherwise
		// only the columns named as template attributes are written. Example: a template with
		// TranType and AuthCode yields at most those two attributes.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so unset columns do not appear. The first instanceof test
			// that matches picks the setAttribute overload, and any other value is written as
			// String.valueOf.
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

	public final YFS_Credit_Card_TransactionBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs, so it keeps the values as they were. This
		// object receives the element's values, and the caller gets the earlier state back.
		YFS_Credit_Card_TransactionBase retVal = (YFS_Credit_Card_TransactionBase)clone();
		// The new values go onto this object, not onto retVal.
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Credit_Card_Transaction readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot made before the element's values were applied to this object.
        YFS_Credit_Card_Transaction oldVal = (YFS_Credit_Card_Transaction) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // After-extensions receive both this updated object and the earlier snapshot.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Credit_Card_TransactionBase obj = null;
		try
		{
			// The inherited clone copies the references, so cloneFields must give the copy its own
			// mutable parts.
			obj = (YFS_Credit_Card_TransactionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Returns null only when the inherited clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Credit_Card_TransactionBase obj)
	{
		// Separate BitSets keep a later setter on either object from changing the other's flags.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are copied because they are objects the two entities would otherwise share.
		// Strings and primitives need no copy.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // If the home update throws, the exception propagates and the after-extensions are not
        // invoked. The same holds for the other operations below.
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
        // The home decides which related objects are updated along with this one.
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
        // Key generation for a new row, if any, happens inside the home insert rather than here.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // This path runs only the data-security hook named beforeInsert, not the registry
	      // BEFORE_INSERT and AFTER_INSERT points.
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
        // The check runs after the before-extensions but before any row is removed. It is empty
        // here, so a subclass that overrides it can throw YFCDBException to stop the delete.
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
        // Deletes only this row, with no validateDelete call, unlike deleteRecursive.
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
		// Returns a new empty array on each call.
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
		// This base entity always reports itself as a live record, not history.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField to fill the unloaded columns of this existing row from the database
		// through the home.
		home( ).loadRest( this );
	}

}
