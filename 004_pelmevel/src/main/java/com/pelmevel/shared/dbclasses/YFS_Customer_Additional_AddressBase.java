/*
 * Holds one row of the customer additional address table in memory and tracks which of its 18
 * columns were loaded from the database and which were changed, in two bitsets indexed by field.
 * On a stored row, a getter asks the home's loadRest for the remaining columns when its loaded bit
 * is clear; a setter sets both bits and fires a property change to any listener. The related
 * person info, customer contact and customer rows are read lazily by their key columns and cached.
 * XML output and input walk the home's attribute list. Each save or delete is bracketed by
 * entity-level extension points before delegating to the home singleton.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Additional_Address;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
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

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_CUSTOMER_ADDITIONAL_ADDRESS table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Customer_Additional_AddressBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CUSTOMER_ADDITIONAL_ADDRESS");
	}

	/**
	 * The table code doubles as the table name for this entity.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive while this row is being saved, so a cycle through related
     * rows that reaches it again returns at once; it is reset in a finally block.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CUSTOMER_ADDITIONAL_ADDRESS_XMLNAME = "CustomerAdditionalAddress";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Customer_Additional_Address.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Customer_Additional_Address.AFTER_DELETE";
	/**
	 * Registry keys passed to YFCExtensionPointRegistry; the recursive pair brackets
	 * deleteRecursive, and because the home deletes through delete(), the plain delete pair fires
	 * inside it.
	 */
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Customer_Additional_Address.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Customer_Additional_Address.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Customer_Additional_Address.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Customer_Additional_Address.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Customer_Additional_Address.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Customer_Additional_Address.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Customer_Additional_Address.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Customer_Additional_Address.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Customer_Additional_Address.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Customer_Additional_Address.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Customer_Additional_Address.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Customer_Additional_Address.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CUSTOMER_ADDITIONAL_ADDRESS_KEY = "CustomerAdditionalAddressKey";
	/**
	 * XML attribute names; each matches the literal name the matching setter passes to
	 * fieldChanged, so property events and XML use the same names.
	 */
	public static final String IS_BILL_TO = "IsBillTo";
	public static final String IS_SHIP_TO = "IsShipTo";
	public static final String IS_SOLD_TO = "IsSoldTo";
	public static final String CUSTOMER_KEY = "CustomerKey";
	public static final String IS_DEFAULT_BILL_TO = "IsDefaultBillTo";
	public static final String IS_DEFAULT_SHIP_TO = "IsDefaultShipTo";
	public static final String IS_DEFAULT_SOLD_TO = "IsDefaultSoldTo";
	public static final String CUSTOMER_ADDITIONAL_ADDRESS_ID = "CustomerAdditionalAddressID";
	public static final String CUSTOMER_CONTACT_KEY = "CustomerContactKey";
	public static final String PERSON_INFO_KEY = "PersonInfoKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Housekeeping attributes are skipped by setAttributes; the home fills them on insert and
	 * rewrites the modify ones on update.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( CUSTOMER_ADDITIONAL_ADDRESS_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Customer_Additional_Address" );
	}

	/**
	 * Returns the shared home singleton; home() casts it to reach the table-specific insert,
	 * update and loadRest.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Customer_Additional_AddressDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Customer_Additional_AddressDBHome home( )
	{
		return( (YFS_Customer_Additional_AddressDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is CustomerAdditionalAddressKey, 1 is IsBillTo, 2 is IsShipTo, 3 is IsSoldTo, 4 is CustomerKey, 5 is IsDefaultBillTo, 6 is IsDefaultShipTo, 7 is IsDefaultSoldTo, 8 is CustomerAdditionalAddressID, 9 is CustomerContactKey, 10 is PersonInfoKey, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live bitset is returned, not a copy, so a caller that changes it changes what
		// loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * The home clears every bit after a successful insert or update, so a following update with no
	 * setter calls issues no SQL.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<18;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * When this is false the home's update runs no statement and skips both DB update extension
	 * points.
	 */
	public boolean hasChanged(){
		for(int i=0;i<18;i++){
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
		// New records are never read back. For a stored row, e.g. one selected with only the key
		// column, bit 1 is clear, so getIs_Bill_To calls loadRest before returning.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit too keeps a later getter from calling loadRest and overwriting
		// the value just set; the event reaches listeners such as the auditor the home attaches to
		// rows it reads.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Customer_Additional_Address object
	 */
	public static YFS_Customer_Additional_Address newInstance()
	{
		// The context may stay null here; the home's insert, update and delete set it when it is
		// missing.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Customer_Additional_Address object
	 */
	public static YFS_Customer_Additional_Address newInstance(YFCDBContext ctx)
	{
		YFS_Customer_Additional_Address retVal = null;
		try
		{
			// The concrete class is found by name at run time; any failure, such as the class
			// being absent, is rethrown unchecked as YFCException.
			retVal = (YFS_Customer_Additional_Address)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Customer_Additional_AddressImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new keeps loadField from querying and makes the home's updateRecursive insert
		// rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String customer_Additional_Address_Key = null;
	public String getCustomer_Additional_Address_Key(){
		loadField( 0 );
		return( customer_Additional_Address_Key );
	}
	public void setCustomer_Additional_Address_Key( String aValue){
		// Unlike the other setters, this one compares against the field without loading the rest
		// of the row first.
		if( !equals( customer_Additional_Address_Key , aValue ) ) {
			String oldValue = customer_Additional_Address_Key;
			customer_Additional_Address_Key = aValue;
			fieldChanged( 0, "CustomerAdditionalAddressKey", oldValue, customer_Additional_Address_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( customer_Additional_Address_Key );
	}
    protected String is_Bill_To = null;
	public String getIs_Bill_To(){
		loadField( 1 );
		return( is_Bill_To );
	}
	public void setIs_Bill_To( String aValue){
		// Loading first makes the comparison and the old value in the change event reflect the
		// stored column rather than an unread null.
		loadField( 1 );
		if( !equals( is_Bill_To , aValue ) ) {
			String oldValue = is_Bill_To;
			is_Bill_To = aValue;
			fieldChanged( 1, "IsBillTo", oldValue, is_Bill_To );
		}
	}
    protected String is_Ship_To = null;
	public String getIs_Ship_To(){
		loadField( 2 );
		return( is_Ship_To );
	}
	public void setIs_Ship_To( String aValue){
		loadField( 2 );
		if( !equals( is_Ship_To , aValue ) ) {
			String oldValue = is_Ship_To;
			is_Ship_To = aValue;
			fieldChanged( 2, "IsShipTo", oldValue, is_Ship_To );
		}
	}
    protected String is_Sold_To = null;
	public String getIs_Sold_To(){
		loadField( 3 );
		return( is_Sold_To );
	}
	public void setIs_Sold_To( String aValue){
		loadField( 3 );
		if( !equals( is_Sold_To , aValue ) ) {
			String oldValue = is_Sold_To;
			is_Sold_To = aValue;
			fieldChanged( 3, "IsSoldTo", oldValue, is_Sold_To );
		}
	}
    protected String customer_Key = null;
	public String getCustomer_Key(){
		loadField( 4 );
		return( customer_Key );
	}
	public void setCustomer_Key( String aValue){
		loadField( 4 );
		if( !equals( customer_Key , aValue ) ) {
			String oldValue = customer_Key;
			customer_Key = aValue;
			fieldChanged( 4, "CustomerKey", oldValue, customer_Key );
		}
	}
    protected String is_Default_Bill_To = null;
	public String getIs_Default_Bill_To(){
		loadField( 5 );
		return( is_Default_Bill_To );
	}
	public void setIs_Default_Bill_To( String aValue){
		loadField( 5 );
		if( !equals( is_Default_Bill_To , aValue ) ) {
			String oldValue = is_Default_Bill_To;
			is_Default_Bill_To = aValue;
			fieldChanged( 5, "IsDefaultBillTo", oldValue, is_Default_Bill_To );
		}
	}
    protected String is_Default_Ship_To = null;
	public String getIs_Default_Ship_To(){
		loadField( 6 );
		return( is_Default_Ship_To );
	}
	public void setIs_Default_Ship_To( String aValue){
		loadField( 6 );
		if( !equals( is_Default_Ship_To , aValue ) ) {
			String oldValue = is_Default_Ship_To;
			is_Default_Ship_To = aValue;
			fieldChanged( 6, "IsDefaultShipTo", oldValue, is_Default_Ship_To );
		}
	}
    protected String is_Default_Sold_To = null;
	public String getIs_Default_Sold_To(){
		loadField( 7 );
		return( is_Default_Sold_To );
	}
	public void setIs_Default_Sold_To( String aValue){
		loadField( 7 );
		if( !equals( is_Default_Sold_To , aValue ) ) {
			String oldValue = is_Default_Sold_To;
			is_Default_Sold_To = aValue;
			fieldChanged( 7, "IsDefaultSoldTo", oldValue, is_Default_Sold_To );
		}
	}
    protected String customer_Additional_Address_ID = null;
	public String getCustomer_Additional_Address_ID(){
		loadField( 8 );
		return( customer_Additional_Address_ID );
	}
	public void setCustomer_Additional_Address_ID( String aValue){
		loadField( 8 );
		if( !equals( customer_Additional_Address_ID , aValue ) ) {
			String oldValue = customer_Additional_Address_ID;
			customer_Additional_Address_ID = aValue;
			fieldChanged( 8, "CustomerAdditionalAddressID", oldValue, customer_Additional_Address_ID );
		}
	}
    protected String customer_Contact_Key = null;
	public String getCustomer_Contact_Key(){
		loadField( 9 );
		return( customer_Contact_Key );
	}
	public void setCustomer_Contact_Key( String aValue){
		loadField( 9 );
		if( !equals( customer_Contact_Key , aValue ) ) {
			String oldValue = customer_Contact_Key;
			customer_Contact_Key = aValue;
			fieldChanged( 9, "CustomerContactKey", oldValue, customer_Contact_Key );
		}
	}
    protected String person_Info_Key = null;
	public String getPerson_Info_Key(){
		loadField( 10 );
		return( person_Info_Key );
	}
	public void setPerson_Info_Key( String aValue){
		loadField( 10 );
		if( !equals( person_Info_Key , aValue ) ) {
			String oldValue = person_Info_Key;
			person_Info_Key = aValue;
			fieldChanged( 10, "PersonInfoKey", oldValue, person_Info_Key );
		}
	}
    /**
     * Optimistic lock counter; a value of -1 drops the LOCKID condition from the home's update and
     * delete.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 11 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Tells listeners the new lock value while the field still holds the old one; no changed bit
     * is set, and the home assigns the field only after the update succeeds.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 12 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 12 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 12, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 13 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 13 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 13, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 14 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 14 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 14, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 15 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 15 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 15, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 16 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 16 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 16, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 17 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 17 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 17, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Becomes true once the relation is read or set, including to null, so a void key is not
     * looked up again and later calls return the cached object.
     */
    boolean personInfoLoaded = false;
    protected YFS_Person_Info personInfo;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfo()
    {
        if( !personInfoLoaded) {
			loadpersonInfo();
		}
        return( personInfo);
    }

    public void setPersonInfo( YFS_Person_Info aValue)
    {
        // Only the object is stored; the home's updateRecursive later copies its PersonInfoKey
        // into this row.
        personInfo = aValue;
        personInfoLoaded = true;
    }

    protected void loadpersonInfo()
    {
		// A void key gives no related row and no query; otherwise the key is bound as the single
		// prepared-statement parameter of a select by that key.
		if( YFCCommon.isVoid( getPerson_Info_Key())) {
			setPersonInfo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getPerson_Info_Key()), "String" ) };
			setPersonInfo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean customerContactLoaded = false;
    protected YFS_Customer_Contact customerContact;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Customer_Contact
     */
    public  YFS_Customer_Contact getCustomerContact()
    {
        if( !customerContactLoaded) {
			loadcustomerContact();
		}
        return( customerContact);
    }

    public void setCustomerContact( YFS_Customer_Contact aValue)
    {
        // As with person info, the CustomerContactKey column is copied from this object only
        // during the home's updateRecursive.
        customerContact = aValue;
        customerContactLoaded = true;
    }

    protected void loadcustomerContact()
    {
		// Same lazy pattern: a void CustomerContactKey yields null without a query.
		if( YFCCommon.isVoid( getCustomer_Contact_Key())) {
			setCustomerContact( null );
		}
        else {
			String whereClause = " WHERE (YFS_CUSTOMER_CONTACT.CUSTOMER_CONTACT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CustomerContactKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Contact_Key()), "String" ) };
			setCustomerContact((YFS_Customer_Contact)YFS_Customer_ContactDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
        if( !customerLoaded) {
			loadcustomer();
		}
        return( customer);
    }

    public void setCustomer( YFS_Customer aValue)
    {
        // The CustomerKey column follows this object only when the home's updateRecursive runs.
        customer = aValue;
        customerLoaded = true;
    }

    protected void loadcustomer()
    {
		// A void CustomerKey yields null without a query; otherwise the customer is selected by
		// that key.
		if( YFCCommon.isVoid( getCustomer_Key())) {
			setCustomer( null );
		}
        else {
			String whereClause = " WHERE (YFS_CUSTOMER.CUSTOMER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CustomerKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Key()), "String" ) };
			setCustomer((YFS_Customer)YFS_CustomerDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No parent entity governs data security for this row.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity, so its LOCKID alone guards concurrent changes.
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
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; other values
				// go in as text, and a null String becomes one space, the same filler the home's
				// setDefaults uses.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two rows are equal only when both keys are non-null and equal; a row without a key equals
	 * only itself. Reading the key goes through loadField, which may load the rest of a stored
	 * row.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Customer_Additional_AddressBase))
			{
				return(false);
			}
			YFS_Customer_Additional_AddressBase other = (YFS_Customer_Additional_AddressBase) o;
			if(!(this.getCustomer_Additional_Address_Key() != null && other.getCustomer_Additional_Address_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCustomer_Additional_Address_Key(), other.getCustomer_Additional_Address_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: the key's hash when there is a key, the identity hash otherwise,
		// so the hash changes when a key is first assigned.
		if(this.getCustomer_Additional_Address_Key() != null)
		{
		 return( this.getCustomer_Additional_Address_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CUSTOMER_ADDITIONAL_ADDRESS_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before hook runs only when registered; its content object is reused for the after
		// hook, so both see the same document and template.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if(template != null){
			// Only child elements named PersonInfo, CustomerContact or Customer add nested XML,
			// each rendered with that child as its template; testing them triggers the lazy load,
			// and a missing relation adds nothing.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("PersonInfo".equals(tagName ) && getPersonInfo() != null) {
					retVal.appendChild( getPersonInfo().getXML( doc, tmpNode, tagName));
				}
				else if ("CustomerContact".equals(tagName ) && getCustomerContact() != null) {
					retVal.appendChild( getCustomerContact().getXML( doc, tmpNode, tagName));
				}
				else if ("Customer".equals(tagName ) && getCustomer() != null) {
					retVal.appendChild( getCustomer().getXML( doc, tmpNode, tagName));
				}
			}
		}
		// The after hook may replace the returned element by assigning epdata.retVal.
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
     * Writes every column with no template, without extension points or related rows.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CUSTOMER_ADDITIONAL_ADDRESS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CUSTOMER_ADDITIONAL_ADDRESS_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Customer_Additional_AddressBase obj )
	{
		boolean includeAll = false;
		// A null template or one with no attributes writes every column; otherwise only the named
		// ones, e.g. a template carrying just IsBillTo yields an element with only IsBillTo.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come through getAttrForXMLName; times, dates and doubles use their typed
			// setAttribute overloads, and null values are left out.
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

	public final YFS_Customer_Additional_AddressBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the prior values and flags
		// while this object receives the new attributes.
		YFS_Customer_Additional_AddressBase retVal = (YFS_Customer_Additional_AddressBase)clone();
		setAttributes(element  );
		// Of the three relations, only PersonInfo is read from nested XML.
		readRelationshipsXML(element, "PersonInfo");
		return(retVal);
	}

    public YFS_Customer_Additional_Address readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the pre-read snapshot from basicReadXML; the after hook gets it
        // beside this updated object.
        YFS_Customer_Additional_Address oldVal = (YFS_Customer_Additional_Address) basicReadXML( element );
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
		YFS_Customer_Additional_AddressBase obj = null;
		try
		{
			// super.clone copies fields shallowly; the bitsets and timestamps are then copied so
			// the clone tracks changes on its own, while strings and related objects stay shared.
			obj = (YFS_Customer_Additional_AddressBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Customer_Additional_AddressBase obj)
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
        // These entity-level hooks run even when the home skips the SQL because hasChanged is
        // false.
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
        // The home saves related rows first, then calls insert or update on this row, so those
        // plain hooks also fire inside this pair.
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
        // The home generates a missing key and then calls back into insertNoKeyGen, so the
        // data-security hook runs between these two points.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Used when the key is already set; it fires the data-security hook but neither
	      // EP_BEFORE_INSERT nor EP_AFTER_INSERT.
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
        // Runs after the before hook, so an override that throws here stops the delete before any
        // SQL.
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

	/**
	 * No audit references are reported for this table.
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
		return(  false);
	}

	protected void loadRest( )
	{
		// Reached from loadField when a stored row lacks a column; the home fills the unread
		// columns.
		home( ).loadRest( this );
	}

}
