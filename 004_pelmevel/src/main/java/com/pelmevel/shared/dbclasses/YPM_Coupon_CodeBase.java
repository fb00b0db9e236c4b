/*
 * Represents one row of the YPM_COUPON_CODE table as an entity that holds its columns in fields
 * and tracks two 13-bit sets: which columns were changed and which were loaded. When an existing
 * record reads or writes a column whose loaded bit is clear, the rest of the row is fetched
 * through the table's DB home. XML output and input walk the home's attribute list, with optional
 * extension points around them. Update, insert and delete delegate to the home between before and
 * after extension calls. Instances come from newInstance, which builds the implementation class by
 * reflection and marks it as a new record.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Coupon_Code;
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
 * strategy is that YPM_COUPON_CODE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Coupon_CodeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Also used as the result of getTableName, so the table code and the table name are the
		// same string.
		return("YPM_COUPON_CODE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String COUPON_CODE_XMLNAME = "CouponCode";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Coupon_Code.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Coupon_Code.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Coupon_Code.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Coupon_Code.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML pairs run only when the registry reports them implemented, while
	 * update, insert and delete invoke their pairs on every call.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Coupon_Code.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Coupon_Code.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Coupon_Code.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Coupon_Code.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Coupon_Code.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Coupon_Code.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Coupon_Code.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Coupon_Code.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Coupon_Code.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Coupon_Code.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String COUPON_CODE_KEY = "CouponCodeKey";
	/**
	 * These names are the XML attribute names, and the setters pass the same literals as property
	 * names in change events.
	 */
	public static final String CUSTOMERID = "CustomerID";
	public static final String CUSTOMER_CONTACT_ID = "CustomerContactID";
	public static final String COUPON_ID = "CouponID";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String COUPON_CODE = "CouponCode";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes ignores any attribute that isHouseKeepingField reports, so XML input cannot
	 * set these.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( COUPON_CODE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Coupon_Code" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result, so an override must still return a YPM_Coupon_CodeDBHome.
		return( YPM_Coupon_CodeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Coupon_CodeDBHome home( )
	{
		// A getDBHomeInstance override returning a different home type would throw
		// ClassCastException here.
		return( (YPM_Coupon_CodeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is CouponCodeKey, 1 is CustomerID, 2 is CustomerContactID, 3 is CouponID, 4 is OrganizationCode, 5 is CouponCode, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that changes it alters what loadField
		// decides.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * setFlags(true) marks all 13 columns changed, and setFlags(false) makes hasChanged return
	 * false until a setter runs again.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<13;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// The bound 13 matches both BitSet sizes and the bit numbering; adding a column means
		// raising every 13 together.
		for(int i=0;i<13;i++){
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
		// A new record has nothing stored to read, so it never loads; for an existing record, the
		// first access to a column whose loaded bit is clear calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit along with the changed bit stops a later loadField from reading
		// the row over the value just set; the change event fires afterwards with the old and new
		// values.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Coupon_Code object
	 */
	public static YPM_Coupon_Code newInstance()
	{
		// Delegates with a null context; one can be given later through setDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Coupon_Code object
	 */
	public static YPM_Coupon_Code newInstance(YFCDBContext ctx)
	{
		YPM_Coupon_Code retVal = null;
		try
		{
			// The implementation class is loaded by name, and any failure, including a failed
			// cast, is wrapped in a YFCException.
			retVal = (YPM_Coupon_Code)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Coupon_CodeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loading for every field.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String coupon_Code_Key = null;
	public String getCoupon_Code_Key(){
		loadField( 0 );
		return( coupon_Code_Key );
	}
	public void setCoupon_Code_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so on an existing
		// record it compares against the key already in memory.
		if( !equals( coupon_Code_Key , aValue ) ) {
			String oldValue = coupon_Code_Key;
			coupon_Code_Key = aValue;
			fieldChanged( 0, "CouponCodeKey", oldValue, coupon_Code_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it returns whatever key is held now.
	 */
	public String getPrimaryKey(){
		return( coupon_Code_Key );
	}
    protected String customerID = null;
	public String getCustomerID(){
		loadField( 1 );
		return( customerID );
	}
	public void setCustomerID( String aValue){
		loadField( 1 );
		if( !equals( customerID , aValue ) ) {
			String oldValue = customerID;
			customerID = aValue;
			fieldChanged( 1, "CustomerID", oldValue, customerID );
		}
	}
    protected String customer_Contact_Id = null;
	public String getCustomer_Contact_Id(){
		loadField( 2 );
		return( customer_Contact_Id );
	}
	public void setCustomer_Contact_Id( String aValue){
		loadField( 2 );
		if( !equals( customer_Contact_Id , aValue ) ) {
			String oldValue = customer_Contact_Id;
			customer_Contact_Id = aValue;
			fieldChanged( 2, "CustomerContactID", oldValue, customer_Contact_Id );
		}
	}
    protected String coupon_ID = null;
	public String getCoupon_ID(){
		loadField( 3 );
		return( coupon_ID );
	}
	public void setCoupon_ID( String aValue){
		loadField( 3 );
		if( !equals( coupon_ID , aValue ) ) {
			String oldValue = coupon_ID;
			coupon_ID = aValue;
			fieldChanged( 3, "CouponID", oldValue, coupon_ID );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 4 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 4 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 4, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String coupon_Code = null;
	public String getCoupon_Code(){
		loadField( 5 );
		return( coupon_Code );
	}
	public void setCoupon_Code( String aValue){
		loadField( 5 );
		if( !equals( coupon_Code , aValue ) ) {
			String oldValue = coupon_Code;
			coupon_Code = aValue;
			fieldChanged( 5, "CouponCode", oldValue, coupon_Code );
		}
	}
    /**
     * A primitive, so an unset lock id reads as 0 rather than null.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 6 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 6 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 6, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change event from the current value to newValue without storing newValue or
     * touching either flag set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 7 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 7 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 7, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 8 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 8 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 8, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 9 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 9 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 9, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 10 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 10 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 10, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 11 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 11 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 11, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 12 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 12 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 12, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * Returns no parent entity for data security.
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
		// Only attributes present on the element are applied; absent ones leave the current field
		// values untouched.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp, and other
				// columns are passed on as strings, except that a null value for a String column
				// is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// The instanceof test already rejects null, so the null check only short-circuits.
			if(o == null || !(o instanceof YPM_Coupon_CodeBase))
			{
				return(false);
			}
			YPM_Coupon_CodeBase other = (YPM_Coupon_CodeBase) o;
			// If either key is null, equality falls back to identity; for example, two unsaved
			// instances without keys are equal only if they are the same object. The getters may
			// trigger loadRest on existing records.
			if(!(this.getCoupon_Code_Key() != null && other.getCoupon_Code_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCoupon_Code_Key(), other.getCoupon_Code_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed rows hash by key, keyless rows by identity. Setting the key after
		// the object is placed in a hash collection changes its hash.
		if(this.getCoupon_Code_Key() != null)
		{
		 return( this.getCoupon_Code_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,COUPON_CODE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only if the before point is implemented, and the after point
		// reuses it.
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
			// Created here only when the before point did not run.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( COUPON_CODE_XMLNAME);
        // Skips the extension points and passes no template, so every non-null column is written.
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( COUPON_CODE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// The extension-aware getXML goes through this method, so a subclass can override it to
		// change the XML content.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YPM_Coupon_CodeBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one with no attributes writes all columns; for example, a template
		// with only CouponID="" writes just CouponID.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values produce no attribute at all, so unset columns are missing from the
			// output.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values use the typed setAttribute overloads, Double uses the numeric
			// one, and anything else goes through String.valueOf, so a lockid of 3 becomes "3".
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

	public final YPM_Coupon_CodeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied to this object, so the return value
		// holds the prior state. For example, with CouponID "A" and element CouponID "B", the
		// clone keeps "A" while this object gets "B".
		YPM_Coupon_CodeBase retVal = (YPM_Coupon_CodeBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YPM_Coupon_Code readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The value returned and handed to the after extension is the pre-read copy; the new
        // values live on this object.
        YPM_Coupon_Code oldVal = (YPM_Coupon_Code) basicReadXML( element );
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
		YPM_Coupon_CodeBase obj = null;
		try
		{
			// super.clone gives a shallow copy; cloneFields gives the copy its own BitSets and
			// timestamps, so a setter on one object does not change the other's flags. The
			// remaining fields are Strings and a long and are shared as they are.
			obj = (YPM_Coupon_CodeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YPM_Coupon_CodeBase obj)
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
        // The before extension runs on every call, before the home writes the row, followed by the
        // after extension.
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
        // Recursion over related objects is left to the home.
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
	      // This path fires neither EP_BEFORE_INSERT nor EP_AFTER_INSERT; only the data security
	      // extensions run, under "beforeInsert".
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
        // Only deleteRecursive calls validateDelete, after the before extension and before the
        // home deletes; delete does not call it.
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
		// This table contributes no audit references.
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
		// This class represents the live table, not a history table.
		return(  false);
	}

	protected void loadRest( )
	{
		// Loads the columns not yet loaded for this record through the table's home.
		home( ).loadRest( this );
	}

}
