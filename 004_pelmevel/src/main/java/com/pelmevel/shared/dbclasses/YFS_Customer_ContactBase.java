/*
 * Models one row of the customer contact table as an entity whose getters load unread columns on
 * demand and whose setters record which columns changed. Each column has a bit in two sets, one
 * for columns already loaded and one for columns changed, and both are indexed by the same field
 * numbers. The related customer, user, additional addresses, payment methods and notes are each
 * read by a parameterized query on first access and then cached behind a loaded flag. getXML
 * writes the columns and the related objects that a template names, and readXML copies attributes
 * back in. Persistence calls run registered extension points around the home object's operation.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Additional_Address;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_User;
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
 * strategy is that YFS_CUSTOMER_CONTACT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Customer_ContactBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same literal serves as the table code and, through getTableName, the table name;
		// loadNoteList also passes it to select notes that belong to this table.
		return("YFS_CUSTOMER_CONTACT");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CUSTOMER_CONTACT_XMLNAME = "CustomerContact";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Customer_Contact.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Customer_Contact.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Customer_Contact.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Customer_Contact.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Customer_Contact.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Customer_Contact.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Customer_Contact.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Customer_Contact.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Customer_Contact.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Customer_Contact.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Customer_Contact.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Customer_Contact.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Customer_Contact.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Customer_Contact.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CUSTOMER_CONTACT_KEY = "CustomerContactKey";
	public static final String APPROVER_USER_ID = "ApproverUserID";
	public static final String SPENDING_LIMIT = "SpendingLimit";
	public static final String SPENDING_LIMIT_CURRENCY = "SpendingLimitCurrency";
	public static final String CUSTOMER_CONTACT_ID = "CustomerContactID";
	public static final String USER_ID = "UserID";
	public static final String CUSTOMER_KEY = "CustomerKey";
	public static final String STATUS = "Status";
	public static final String USER_KEY = "UserKey";
	public static final String APPROVER_PROXY_USER_ID = "ApproverProxyUserID";
	public static final String FIRST_NAME = "FirstName";
	public static final String LAST_NAME = "LastName";
	public static final String EMAILID = "EmailID";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Gives the element name that getXML uses when the caller does not supply one.
	 */
	public String getEntityMetaName()
	{
		return( CUSTOMER_CONTACT_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Customer_Contact" );
	}

	/**
	 * Every call returns the shared home singleton, and the private home() helper casts it so the
	 * typed home operations can be called.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Customer_ContactDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Customer_ContactDBHome home( )
	{
		return( (YFS_Customer_ContactDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is CustomerContactKey, 1 is ApproverUserID, 2 is SpendingLimit, 3 is SpendingLimitCurrency, 4 is CustomerContactID, 5 is UserID, 6 is CustomerKey, 7 is Status, 8 is UserKey, then 9 to 15 for the housekeeping fields, 16 is ApproverProxyUserID, 17 is FirstName, 18 is LastName, 19 is EmailID.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it also changes
		// which fields later trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	/**
	 * Sets or clears all 20 change bits at once; passing false makes hasChanged report false until
	 * a setter changes a value again.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<20;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any of the 20 change bits is set, and false when none is set.
	 */
	public boolean hasChanged(){
		for(int i=0;i<20;i++){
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
		// A new record never queries, because it has no stored row yet. An existing record calls
		// loadRest only when bit i is not yet loaded.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Sets the loaded bit along with the change bit, so a later getter for the same field does not
	 * call loadRest for it. Listeners are then given the column's XML name with the old and new
	 * values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Customer_Contact object
	 */
	public static YFS_Customer_Contact newInstance()
	{
		// With no context, the entity cannot reach the database until setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Customer_Contact object
	 */
	public static YFS_Customer_Contact newInstance(YFCDBContext ctx)
	{
		YFS_Customer_Contact retVal = null;
		try
		{
			// Loads the implementation class by name through reflection. A missing class or a
			// failed constructor surfaces as a YFCException wrapping the cause.
			retVal = (YFS_Customer_Contact)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Customer_ContactImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance as new makes loadField skip every lazy load and makes the
		// relationship list loaders return empty lists without querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String customer_Contact_Key = null;
	public String getCustomer_Contact_Key(){
		loadField( 0 );
		return( customer_Contact_Key );
	}
	public void setCustomer_Contact_Key( String aValue){
		// This setter, unlike the other column setters, compares against the field as it stands
		// and does not call loadField before the comparison.
		if( !equals( customer_Contact_Key , aValue ) ) {
			String oldValue = customer_Contact_Key;
			customer_Contact_Key = aValue;
			fieldChanged( 0, "CustomerContactKey", oldValue, customer_Contact_Key );
		}
	}
	/**
	 * Reads the key field directly without calling loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( customer_Contact_Key );
	}
    protected String approver_User_Id = null;
	public String getApprover_User_Id(){
		loadField( 1 );
		return( approver_User_Id );
	}
	public void setApprover_User_Id( String aValue){
		// Loading first makes the comparison and the old value use the stored column. For example,
		// if the stored value is "A" but not yet read, setting "A" finds the two equal and marks
		// nothing changed. Without the load, null would differ from "A" and the column would be
		// marked changed.
		loadField( 1 );
		if( !equals( approver_User_Id , aValue ) ) {
			String oldValue = approver_User_Id;
			approver_User_Id = aValue;
			fieldChanged( 1, "ApproverUserID", oldValue, approver_User_Id );
		}
	}
    protected Double spending_Limit = null;
	public Double getSpending_Limit(){
		loadField( 2 );
		return( spending_Limit );
	}
	public void setSpending_Limit( Double aValue){
		loadField( 2 );
		if( !equals( spending_Limit , aValue ) ) {
			Double oldValue = spending_Limit;
			spending_Limit = aValue;
			fieldChanged( 2, "SpendingLimit", oldValue, spending_Limit );
		}
	}
	/**
	 * Boxes the primitive and delegates, so both overloads share the same comparison and change
	 * tracking.
	 */
	public void setSpending_Limit( double aValue){
		setSpending_Limit( Double.valueOf(aValue) );
	}
    protected String spending_Limit_Currency = null;
	public String getSpending_Limit_Currency(){
		loadField( 3 );
		return( spending_Limit_Currency );
	}
	public void setSpending_Limit_Currency( String aValue){
		loadField( 3 );
		if( !equals( spending_Limit_Currency , aValue ) ) {
			String oldValue = spending_Limit_Currency;
			spending_Limit_Currency = aValue;
			fieldChanged( 3, "SpendingLimitCurrency", oldValue, spending_Limit_Currency );
		}
	}
    protected String customer_Contact_ID = null;
	public String getCustomer_Contact_ID(){
		loadField( 4 );
		return( customer_Contact_ID );
	}
	public void setCustomer_Contact_ID( String aValue){
		loadField( 4 );
		if( !equals( customer_Contact_ID , aValue ) ) {
			String oldValue = customer_Contact_ID;
			customer_Contact_ID = aValue;
			fieldChanged( 4, "CustomerContactID", oldValue, customer_Contact_ID );
		}
	}
    protected String user_Id = null;
	public String getUser_Id(){
		loadField( 5 );
		return( user_Id );
	}
	public void setUser_Id( String aValue){
		loadField( 5 );
		if( !equals( user_Id , aValue ) ) {
			String oldValue = user_Id;
			user_Id = aValue;
			fieldChanged( 5, "UserID", oldValue, user_Id );
		}
	}
    protected String customer_Key = null;
	public String getCustomer_Key(){
		loadField( 6 );
		return( customer_Key );
	}
	public void setCustomer_Key( String aValue){
		loadField( 6 );
		if( !equals( customer_Key , aValue ) ) {
			String oldValue = customer_Key;
			customer_Key = aValue;
			fieldChanged( 6, "CustomerKey", oldValue, customer_Key );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 7 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 7 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 7, "Status", oldValue, status );
		}
	}
    protected String user_Key = null;
	public String getUser_Key(){
		loadField( 8 );
		return( user_Key );
	}
	public void setUser_Key( String aValue){
		loadField( 8 );
		if( !equals( user_Key , aValue ) ) {
			String oldValue = user_Key;
			user_Key = aValue;
			fieldChanged( 8, "UserKey", oldValue, user_Key );
		}
	}
    protected String approver_Proxy_User_Id = null;
	public String getApprover_Proxy_User_Id(){
		loadField( 16 );
		return( approver_Proxy_User_Id );
	}
	public void setApprover_Proxy_User_Id( String aValue){
		loadField( 16 );
		if( !equals( approver_Proxy_User_Id , aValue ) ) {
			String oldValue = approver_Proxy_User_Id;
			approver_Proxy_User_Id = aValue;
			fieldChanged( 16, "ApproverProxyUserID", oldValue, approver_Proxy_User_Id );
		}
	}
    protected String first_Name = null;
	public String getFirst_Name(){
		loadField( 17 );
		return( first_Name );
	}
	public void setFirst_Name( String aValue){
		loadField( 17 );
		if( !equals( first_Name , aValue ) ) {
			String oldValue = first_Name;
			first_Name = aValue;
			fieldChanged( 17, "FirstName", oldValue, first_Name );
		}
	}
    protected String last_Name = null;
	public String getLast_Name(){
		loadField( 18 );
		return( last_Name );
	}
	public void setLast_Name( String aValue){
		loadField( 18 );
		if( !equals( last_Name , aValue ) ) {
			String oldValue = last_Name;
			last_Name = aValue;
			fieldChanged( 18, "LastName", oldValue, last_Name );
		}
	}
    protected String emailid = null;
	public String getEmailid(){
		loadField( 19 );
		return( emailid );
	}
	public void setEmailid( String aValue){
		loadField( 19 );
		if( !equals( emailid , aValue ) ) {
			String oldValue = emailid;
			emailid = aValue;
			fieldChanged( 19, "EmailID", oldValue, emailid );
		}
	}
    /**
     * A new record starts with lock id 0 until a value is set or loaded.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 9 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 9 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 9, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Notifies listeners of a new lock id, passing the current value as the old one. It does not
     * assign the field or touch the loaded or change bits.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 10 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 10 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 10, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 11 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 11 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 11, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 12 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 12 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 12, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 13 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 13 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 13, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 14 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 14 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 14, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 15 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 15 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 15, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    boolean customerLoaded = false;
    protected YFS_Customer customer;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Customer
     */
    public  YFS_Customer getCustomer()
    {
        // The loaded flag, not a null check, guards the query. A customer found missing is cached
        // as null and is not looked up again.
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
		// A void customer key means there is nothing to look up, so null is cached without a
		// query.
		if( YFCCommon.isVoid( getCustomer_Key())) {
			setCustomer( null );
		}
        else {
			String whereClause = " WHERE (YFS_CUSTOMER.CUSTOMER_KEY = ? )";
			// This single bound value fills the one placeholder in the where clause above.
			Object[] arr = { new YFCAttrType( "CustomerKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Key()), "String" ) };
			setCustomer((YFS_Customer)YFS_CustomerDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean CustomerAdditionalAddressListLoaded = false;
    protected List<YFS_Customer_Additional_Address> CustomerAdditionalAddressList = null;
	public List<YFS_Customer_Additional_Address> getCustomerAdditionalAddressList()
	{
		// The list is read once per instance. Calling setCustomerAdditionalAddressList also marks
		// it loaded, so the supplied list is returned from then on, with no query.
		if(!CustomerAdditionalAddressListLoaded) {
		    loadCustomerAdditionalAddressList();
		}
		return( CustomerAdditionalAddressList );
	}

	public void setCustomerAdditionalAddressList(List aList)
	{
		CustomerAdditionalAddressList = aList;
		CustomerAdditionalAddressListLoaded = true;
	}
	protected void loadCustomerAdditionalAddressList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCustomerAdditionalAddressListWhereClause();
			// Binds this contact's key to the single placeholder returned by
			// getCustomerAdditionalAddressListWhereClause.
			Object[] arr = { new YFCAttrType( "CustomerContactKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Contact_Key()), "String" ) };
			CustomerAdditionalAddressList = YFS_Customer_Additional_AddressDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			// Gives each loaded address a reference back to this contact, so the address can reach
			// its contact without another query.
			Iterator i = CustomerAdditionalAddressList.iterator();
			while( i.hasNext())
			{
				YFS_Customer_Additional_Address o = (YFS_Customer_Additional_Address) i.next();
				o.setCustomerContact((YFS_Customer_Contact)this);
			}
		}
		// After loading, a new record or a null query result both become an empty list, so the
		// getter returns null only if a caller passed null to the setter.
		if( CustomerAdditionalAddressList == null )
		{
			CustomerAdditionalAddressList = new ArrayList();
		}
		CustomerAdditionalAddressListLoaded = true;
	}

	/**
	 * Subclasses may override this clause, but it must keep exactly one placeholder, because the
	 * loader binds only the contact key.
	 */
	protected String getCustomerAdditionalAddressListWhereClause()
	{
		return(" WHERE YFS_CUSTOMER_ADDITIONAL_ADDRESS.CUSTOMER_CONTACT_KEY=  ? ");
	}

    protected boolean Customer_Payment_MethodListLoaded = false;
    protected List<YFS_Customer_Payment_Method> Customer_Payment_MethodList = null;
	public List<YFS_Customer_Payment_Method> getCustomer_Payment_MethodList()
	{
		if(!Customer_Payment_MethodListLoaded) {
		    loadCustomer_Payment_MethodList();
		}
		return( Customer_Payment_MethodList );
	}

	public void setCustomer_Payment_MethodList(List aList)
	{
		Customer_Payment_MethodList = aList;
		Customer_Payment_MethodListLoaded = true;
	}
	/**
	 * Follows the same pattern as the address list, filtering payment methods by this contact's
	 * key. The loaded rows do not receive a back reference.
	 */
	protected void loadCustomer_Payment_MethodList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCustomer_Payment_MethodListWhereClause();
			Object[] arr = { new YFCAttrType( "CustomerContactKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Contact_Key()), "String" ) };
			Customer_Payment_MethodList = YFS_Customer_Payment_MethodDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( Customer_Payment_MethodList == null )
		{
			Customer_Payment_MethodList = new ArrayList();
		}
		Customer_Payment_MethodListLoaded = true;
	}

	protected String getCustomer_Payment_MethodListWhereClause()
	{
		return(" WHERE YFS_CUSTOMER_PAYMENT_METHOD.CUSTOMER_CONTACT_KEY=  ? ");
	}

    boolean userLoaded = false;
    protected YFS_User user;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_User
     */
    public  YFS_User getUser()
    {
        if( !userLoaded) {
			loaduser();
		}
        return( user);
    }

    public void setUser( YFS_User aValue)
    {
        user = aValue;
        userLoaded = true;
    }

    protected void loaduser()
    {
		// Behaves like loadcustomer: a void user key caches null, and otherwise one user is
		// selected by key.
		if( YFCCommon.isVoid( getUser_Key())) {
			setUser( null );
		}
        else {
			String whereClause = " WHERE (YFS_USER.USER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "UserKey", YFCEntityDBHome.fixDBStringForPS(getUser_Key()), "String" ) };
			setUser((YFS_User)YFS_UserDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean NoteListLoaded = false;
    /**
     * Lets callers check whether the notes are already cached, without calling getNoteList and so
     * triggering a query.
     */
    public boolean isNoteListLoaded()
    {
        return ( NoteListLoaded);
    }

    protected List<YFS_Notes> NoteList = null;
	public List<YFS_Notes> getNoteList()
	{
		if(!NoteListLoaded) {
		    loadNoteList();
		}
		return( NoteList );
	}

	public void setNoteList(List aList)
	{
		NoteList = aList;
		NoteListLoaded = true;
	}
	protected void loadNoteList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getNoteListWhereClause();
			// Binds two values in the order of the where clause: first this contact's key as the
			// table key, then the table name. The table name is what keeps notes from other tables
			// out of the result.
			Object[] arr = { new YFCAttrType( "TableKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Contact_Key()), "String" ), new YFCAttrType( "TableName", "YFS_CUSTOMER_CONTACT", "String" ) };
			NoteList = YFS_NotesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( NoteList == null )
		{
			NoteList = new ArrayList();
		}
		NoteListLoaded = true;
	}

	protected String getNoteListWhereClause()
	{
		return(" WHERE YFS_NOTES.TABLE_KEY=  ? AND YFS_NOTES.TABLE_NAME=  ? ");
	}

	/**
	 * Returns null for every relationship name.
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp. Every other
				// column is passed on as its string, with a null string replaced by a single
				// space. Columns the element does not carry keep their current values.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two rows are equal when both have a non-null key and the keys match. If either key is null,
	 * only the same instance is equal. Reading the key through the getter can trigger loadRest.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Customer_ContactBase))
			{
				return(false);
			}
			YFS_Customer_ContactBase other = (YFS_Customer_ContactBase) o;
			if(!(this.getCustomer_Contact_Key() != null && other.getCustomer_Contact_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCustomer_Contact_Key(), other.getCustomer_Contact_Key() ) );
	}

	/**
	 * Kept consistent with equals by hashing the key when there is one. A null key falls back to
	 * the inherited hash code.
	 */
	public int hashCode( )
	{
		if(this.getCustomer_Contact_Key() != null)
		{
		 return( this.getCustomer_Contact_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Uses the element name "CustomerContact".
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CUSTOMER_CONTACT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before extension receives a content object holding this entity, the document and the
		// template. That object is reused for the after extension when it exists.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Without a template, only the columns are written, and all of them, because writeXML
		// treats a null template as selecting every attribute.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Related data is fetched only for child tags the template names, and each fetch goes
		// through the lazy getter, so one getXML call can issue several queries.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A "Customer" or "User" tag adds a child element only when the related row
				// exists. A missing row leaves the tag out.
				if ("Customer".equals(tagName ) && getCustomer() != null) {
					retVal.appendChild( getCustomer().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("CustomerAdditionalAddressList", tagName)) {
					// A list tag always produces its wrapper element, even when the list is empty.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list tag is the template for every item, and
					// that child's tag name becomes the item element name. With no child, each
					// item falls back to its default getXML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getCustomerAdditionalAddressList().iterator();
					while( j.hasNext() )
					{
						YFS_Customer_Additional_Address anObj = (YFS_Customer_Additional_Address) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("CustomerPaymentMethodList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getCustomer_Payment_MethodList().iterator();
					while( j.hasNext() )
					{
						YFS_Customer_Payment_Method anObj = (YFS_Customer_Payment_Method) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("User".equals(tagName ) && getUser() != null) {
					retVal.appendChild( getUser().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("NoteList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getNoteList().iterator();
					while( j.hasNext() )
					{
						YFS_Notes anObj = (YFS_Notes) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		// The after extension may replace the built element, and the method returns whatever
		// element epdata holds afterwards.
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
     * Writes every column under the default name with no template, no relationships and no
     * extension points. basicDBGetXML below does the same but cannot be overridden.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CUSTOMER_CONTACT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CUSTOMER_CONTACT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to change how the columns are written while getXML keeps
		// its handling of relationships and extensions.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Customer_ContactBase obj )
	{
		boolean includeAll = false;
		// A null template or a template with no attributes selects every column. Otherwise only
		// the columns whose names appear as template attributes are written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Reading goes through the XML-name accessor, so unloaded columns of an existing row
			// may be loaded here.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values and Doubles use their typed attribute setters, any other
			// non-null value is written as its string, and null values write no attribute at all.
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

	public final YFS_Customer_ContactBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object keeps the
		// previous values while this instance receives the new ones.
		YFS_Customer_ContactBase retVal = (YFS_Customer_ContactBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Customer_Contact readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the pre-read copy made by basicReadXML, which is why it is named
        // oldVal. The after extension receives both this updated instance and that copy.
        YFS_Customer_Contact oldVal = (YFS_Customer_Contact) basicReadXML( element );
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
		YFS_Customer_ContactBase obj = null;
		try
		{
			// The shallow copy shares all immutable values, such as strings, Doubles and the lock
			// id. cloneFields then gives the copy its own copies of the mutable state.
			obj = (YFS_Customer_ContactBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when the inherited clone throws CloneNotSupportedException, which is caught
		// without rethrowing.
		return( null );
	}

	private final void cloneFields(YFS_Customer_ContactBase obj)
	{
		// Copying both bit sets lets the clone and the original track loads and changes
		// independently.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are copied so that changing one object's timestamp does not change the
		// other's.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Runs the before-update extensions, then the home update, then the after-update
        // extensions. An exception thrown at any step stops the steps that follow.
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
	      // Unlike insert, this runs the data security extensions with "beforeInsert" and does not
	      // run the insert extension points.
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
        // Runs after the before-delete-recursive extensions and before any row is deleted. An
        // override that throws YFCDBException stops the delete. The plain delete below does not
        // call it.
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
        // Runs the delete extensions around the home delete of this single row.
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
	 * Returns an empty array.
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
		// Always returns false for this entity.
		return(  false);
	}

	protected void loadRest( )
	{
		// Hands the column read to the home object, which is the path loadField takes for existing
		// rows.
		home( ).loadRest( this );
	}

}
