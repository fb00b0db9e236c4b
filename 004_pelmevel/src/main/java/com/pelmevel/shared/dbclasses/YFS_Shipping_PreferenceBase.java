/*
 * Holds one YFS_SHIPPING_PREFERENCE row in memory as fields, plus two 18-bit sets: loadedFlags
 * records which columns have been read, and flags records which have been changed since the last
 * write. On a stored row, getters and setters first call loadField, which asks the home to read
 * the missing columns; each real change then sets both bits and fires a property-change event. XML
 * in and out walks the attribute map of the home. insert, update and delete wrap the SQL of the
 * home in entity-level extension points, and the home clears the change flags after a successful
 * insert or update.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipping_Preference;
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
 * strategy is that YFS_SHIPPING_PREFERENCE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Shipping_PreferenceBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_SHIPPING_PREFERENCE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set and cleared by the home's updateRecursive so that a nested call for the same object
     * returns at once instead of writing the row twice.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SHIPPING_PREFERENCE_XMLNAME = "ShippingPreference";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Shipping_Preference.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Shipping_Preference.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Shipping_Preference.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Shipping_Preference.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Shipping_Preference.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Shipping_Preference.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Shipping_Preference.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Shipping_Preference.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Shipping_Preference.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Shipping_Preference.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Shipping_Preference.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Shipping_Preference.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Shipping_Preference.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Shipping_Preference.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SHIPPING_PREFERENCE_KEY = "ShippingPreferenceKey";
	public static final String ENTERPRISE_ORG_CODE = "EnterpriseOrgCode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String LINE_TYPE = "LineType";
	public static final String VENDOR_CLASSIFICATION = "VendorClassification";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String CUSTOMER_CLASSIFICATION = "CustomerClassification";
	public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
	public static final String ITEM_ID = "ItemID";
	public static final String ITEM_CLASSIFICATION = "ItemClassification";
	public static final String OVER_SHIP_PERCENTAGE = "OverShipPercentage";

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
		return( SHIPPING_PREFERENCE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Shipping_Preference" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Shipping_PreferenceDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Shipping_PreferenceDBHome home( )
	{
		// The cast requires getDBHomeInstance, and any override of it, to return a
		// YFS_Shipping_PreferenceDBHome or a subclass; otherwise every persistence call fails with
		// a ClassCastException.
		return( (YFS_Shipping_PreferenceDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 8 follow field order: 0 is ShippingPreferenceKey, 1 is OverShipPercentage, then 2 to 8 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, not a copy, so a caller that changes it changes what loadField
		// treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * Uses the same bit numbers as loadedFlags: 0 key, 1 OverShipPercentage, 2 to 8 housekeeping,
	 * 9 to 17 the string columns. The home reads these bits to choose the columns of an UPDATE.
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
	 * True as soon as any of the 18 bits is set. The home's update skips all work, including
	 * extension points, when this is false.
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
		// A new record is never loaded. For a stored row, the first access to a column absent from
		// the last query reads the rest of the row through the home. After that the bit is set, so
		// no further reads happen.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well matters: without it, a later getter on a stored row would
		// call loadRest and could overwrite the value just set with the database value.
		flags.set( i );
		// Listeners receive the XML name with the old and new values. The home attaches the
		// context's auditor as a listener when it builds a row from a result set.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Shipping_Preference object
	 */
	public static YFS_Shipping_Preference newInstance()
	{
		// Passes a null context; the caller must set one before any database call on the entity.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Shipping_Preference object
	 */
	public static YFS_Shipping_Preference newInstance(YFCDBContext ctx)
	{
		// The concrete class is created by reflection, so it must have a public no-argument
		// constructor. Any failure, such as a missing class or a wrong type, becomes a
		// YFCException. The new-record mark stops getters from loading.
		YFS_Shipping_Preference retVal = null;
		try
		{
			retVal = (YFS_Shipping_Preference)
				Class.forName("com.pelmevel.omp.customdb.YFS_Shipping_PreferenceImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String shipping_Preference_Key = null;
	public String getShipping_Preference_Key(){
		// The key is only read here when bit 0 is not loaded yet. Because equals and hashCode call
		// this getter, they can trigger a database read on a partly loaded row.
		loadField( 0 );
		return( shipping_Preference_Key );
	}
	public void setShipping_Preference_Key( String aValue){
		// Unlike the other setters, this one compares against the in-memory key without calling
		// loadField first.
		if( !equals( shipping_Preference_Key , aValue ) ) {
			String oldValue = shipping_Preference_Key;
			shipping_Preference_Key = aValue;
			fieldChanged( 0, "ShippingPreferenceKey", oldValue, shipping_Preference_Key );
		}
	}
    protected String enterprise_Org_Code = null;
	public String getEnterprise_Org_Code(){
		loadField( 9 );
		return( enterprise_Org_Code );
	}
	public void setEnterprise_Org_Code( String aValue){
		// Loading before the comparison ensures the old value passed to listeners is the stored
		// one, not the null default of an unread field.
		loadField( 9 );
		if( !equals( enterprise_Org_Code , aValue ) ) {
			String oldValue = enterprise_Org_Code;
			enterprise_Org_Code = aValue;
			fieldChanged( 9, "EnterpriseOrgCode", oldValue, enterprise_Org_Code );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 10 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 10 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 10, "DocumentType", oldValue, document_Type );
		}
	}
    protected String line_Type = null;
	public String getLine_Type(){
		loadField( 11 );
		return( line_Type );
	}
	public void setLine_Type( String aValue){
		loadField( 11 );
		if( !equals( line_Type , aValue ) ) {
			String oldValue = line_Type;
			line_Type = aValue;
			fieldChanged( 11, "LineType", oldValue, line_Type );
		}
	}
    protected String vendor_Classification = null;
	public String getVendor_Classification(){
		loadField( 12 );
		return( vendor_Classification );
	}
	public void setVendor_Classification( String aValue){
		loadField( 12 );
		if( !equals( vendor_Classification , aValue ) ) {
			String oldValue = vendor_Classification;
			vendor_Classification = aValue;
			fieldChanged( 12, "VendorClassification", oldValue, vendor_Classification );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 13 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 13 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 13, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String customer_Classification = null;
	public String getCustomer_Classification(){
		loadField( 14 );
		return( customer_Classification );
	}
	public void setCustomer_Classification( String aValue){
		loadField( 14 );
		if( !equals( customer_Classification , aValue ) ) {
			String oldValue = customer_Classification;
			customer_Classification = aValue;
			fieldChanged( 14, "CustomerClassification", oldValue, customer_Classification );
		}
	}
    protected String buyer_Organization_Code = null;
	public String getBuyer_Organization_Code(){
		loadField( 15 );
		return( buyer_Organization_Code );
	}
	public void setBuyer_Organization_Code( String aValue){
		loadField( 15 );
		if( !equals( buyer_Organization_Code , aValue ) ) {
			String oldValue = buyer_Organization_Code;
			buyer_Organization_Code = aValue;
			fieldChanged( 15, "BuyerOrganizationCode", oldValue, buyer_Organization_Code );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 16 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 16 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 16, "ItemID", oldValue, item_Id );
		}
	}
    protected String item_Classification = null;
	public String getItem_Classification(){
		loadField( 17 );
		return( item_Classification );
	}
	public void setItem_Classification( String aValue){
		loadField( 17 );
		if( !equals( item_Classification , aValue ) ) {
			String oldValue = item_Classification;
			item_Classification = aValue;
			fieldChanged( 17, "ItemClassification", oldValue, item_Classification );
		}
	}
	/**
	 * Reads the field directly without loadField, so on a stored row whose key column was not
	 * selected this returns null.
	 */
	public String getPrimaryKey(){
		return( shipping_Preference_Key );
	}
    /**
     * A primitive defaults to 0, so a new row inserted without a value writes 0; equality is
     * checked through the inherited double overload of equals.
     */
    protected double over_Ship_Percentage = 0;
	public double getOver_Ship_Percentage(){
		loadField( 1 );
		return( over_Ship_Percentage );
	}
	public void setOver_Ship_Percentage( double aValue){
		loadField( 1 );
		if( !equals( over_Ship_Percentage , aValue ) ) {
			double oldValue = over_Ship_Percentage;
			over_Ship_Percentage = aValue;
			fieldChanged( 1, "OverShipPercentage", oldValue, over_Ship_Percentage );
		}
	}
    /**
     * The home sets this to 0 on insert and to the next lock id after each update. A value of -1
     * makes update and delete skip the LOCKID condition in their WHERE clause.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 2 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 2 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 2, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Announces a lock id change to listeners without changing the field or any flag. The home
        // calls this just before executing an UPDATE, while the field still holds the old id that
        // is bound in the WHERE clause.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 3 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 3 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 3, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 4 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 4 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 4, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 5 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 5 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 5, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 6 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 6 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 6, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 7 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 7 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 7, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 8 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 8 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 8, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null because the row has no parent entity for data-security checks.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Returns this because the row carries its own LOCKID, which makes it its own unit of
		// optimistic locking.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes present on the element are applied, so an absent attribute leaves the
		// field unchanged. Lockid, Createts and the other housekeeping names are skipped even if
		// present. For example, an element with ItemID="I1" and Lockid="5" changes only the item
		// id.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed attributes are parsed with YTimestamp.newTimestamp. Other values pass
				// through as strings for setAttrForXMLName to convert, and a null for a String
				// column becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// The instanceof test also accepts subclasses, so a history row and a main-table row
			// with the same key compare equal.
			if(o == null || !(o instanceof YFS_Shipping_PreferenceBase))
			{
				return(false);
			}
			YFS_Shipping_PreferenceBase other = (YFS_Shipping_PreferenceBase) o;
			// If either key is null, only the identical instance is equal. Two unsaved rows with
			// no key are therefore distinct, while two instances both holding key "K1" are equal.
			if(!(this.getShipping_Preference_Key() != null && other.getShipping_Preference_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getShipping_Preference_Key(), other.getShipping_Preference_Key() ) );
	}

	public int hashCode( )
	{
		// This matches equals: a keyed row hashes by its key string, and an unkeyed row falls back
		// to identity. Because a key assigned later changes the hash, an unkeyed row stored in a
		// hash set before insert cannot be found there afterwards.
		if(this.getShipping_Preference_Key() != null)
		{
		 return( this.getShipping_Preference_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SHIPPING_PREFERENCE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before hook receives the document and template but no element yet. The content
		// object is created only when a hook is registered, and it is reused for the after hook.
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
			// The after hook sees the built element in epdata.retVal and may replace it; whatever
			// it leaves there is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // No template and no extension points, so every non-null column is written.
        YFCElement retVal =doc.createElement( SHIPPING_PREFERENCE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPPING_PREFERENCE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to add elements or attributes; getXML calls it between the
		// two extension hooks.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Shipping_PreferenceBase obj )
	{
		boolean includeAll = false;
		// A null template or a template with no attributes means all columns. Otherwise only the
		// columns named as template attributes are written; for example, a template of ItemID=""
		// yields just ItemID.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// The value is read by XML name, so the lookup goes through the entity's own
			// accessors.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The first matching type wins. Doubles use the numeric setter, and anything else
			// non-null is written with String.valueOf, so a lockid of 3 becomes "3". Null values
			// write no attribute, which means an unset string column is absent from the output.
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

	public final YFS_Shipping_PreferenceBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object. The returned copy therefore
		// holds the field values and flags from before the element was applied, and readXML passes
		// it on as oldVal.
		YFS_Shipping_PreferenceBase retVal = (YFS_Shipping_PreferenceBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Shipping_Preference readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before hook gets a null old value, since nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Shipping_Preference oldVal = (YFS_Shipping_Preference) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after hook receives both this object, now updated from the element, and the
            // pre-read copy.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Shipping_PreferenceBase obj = null;
		try
		{
			// Object.clone copies every field by reference. Strings are immutable, but the BitSets
			// and timestamps are mutable, so cloneFields replaces them with copies.
			obj = (YFS_Shipping_PreferenceBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if CloneNotSupportedException is thrown; callers such as basicReadXML then
		// receive null.
		return( null );
	}

	private final void cloneFields(YFS_Shipping_PreferenceBase obj)
	{
		// Without separate copies, clearing flags after an update of one copy would also clear
		// them on the other.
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
        // Runs as BEFORE_UPDATE, then the home's update (with its own DB-level hooks and SQL),
        // then AFTER_UPDATE. If the home throws, the after hook does not run.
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
        // The home guards this with updateInProgress and picks insert or update depending on
        // isNewRecord.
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
        // The home's insert generates a key when none is set and then calls insertNoKeyGen on this
        // entity. The entity-level hooks run only on this path, not on a direct insertNoKeyGen.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // The data-security hook runs first; the home then fills housekeeping fields and
	      // defaults before building the INSERT.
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
        // An exception from validateDelete stops the delete, after BEFORE_DELETE_RECURSIVE has run
        // and before any SQL.
        validateDelete( );
        // The home's deleteRecursive calls delete on this entity, so BEFORE_DELETE and
        // AFTER_DELETE also fire, nested inside the recursive hooks.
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
		// A new empty array is returned on each call, so the row declares no audit references.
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
		// The history home's isHistory returns true; this entity's own answer stays false.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home fills in the columns not yet read and sets their loaded bits.
		home( ).loadRest( this );
	}

}
