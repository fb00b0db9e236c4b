/*
 * Holds one YFS_RECEIVING_PREFERENCE row as an entity whose fields are read lazily and whose
 * changes are tracked. Most accessors pass their field's bit to loadField, which on an existing
 * record asks the home's loadRest for columns not yet read. Setters then mark the bit in flags and
 * loadedFlags and fire a property change event. XML output and input walk the attribute list of
 * the table's home, while insert, update and delete hand the entity to that home between before
 * and after extension point calls. Equality and hashing follow the primary key when one is
 * present.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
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
 * strategy is that YFS_RECEIVING_PREFERENCE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Receiving_PreferenceBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The method is static, so getTableName always binds to this version even if a subclass
		// declares its own static getTableCode; a subclass must override getTableName to change
		// the name.
		return("YFS_RECEIVING_PREFERENCE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String RECEIVING_PREFERENCE_XMLNAME = "ReceivingPreference";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Receiving_Preference.BEFORE_DELETE";
	/**
	 * Each constant is a key checked against YFCExtensionPointRegistry. The before and after pairs
	 * bracket the matching home call in update, insert, delete and their recursive forms, and the
	 * XML pairs bracket getXML and readXML.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Receiving_Preference.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Receiving_Preference.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Receiving_Preference.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Receiving_Preference.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Receiving_Preference.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Receiving_Preference.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Receiving_Preference.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Receiving_Preference.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Receiving_Preference.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Receiving_Preference.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Receiving_Preference.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Receiving_Preference.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Receiving_Preference.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String RECEIVING_PREFERENCE_KEY = "ReceivingPreferenceKey";
	/**
	 * The setters pass these same names to fieldChanged as separate literals, so a renamed
	 * constant must also be changed in its setter, or listeners will see the old name.
	 */
	public static final String OVER_RECEIPT_PERCENTAGE = "OverReceiptPercentage";
	public static final String QC_REQUIRED = "QCRequired";
	public static final String CASE_CONTENT_ENTRY_REQUIRED = "CaseContentEntryRequired";
	public static final String ENTERPRISE_ORG_CODE = "EnterpriseOrgCode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String LINE_TYPE = "LineType";
	public static final String VENDOR_CLASSIFICATION = "VendorClassification";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
	public static final String CUSTOMER_CLASSIFICATION = "CustomerClassification";
	public static final String ITEM_ID = "ItemID";
	public static final String ITEM_CLASSIFICATION = "ItemClassification";
	public static final String QC_PERCENTAGE = "QCPercentage";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any attribute that isHouseKeepingField reports, so these tags appear in
	 * getXML output but are not taken from input elements.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( RECEIVING_PREFERENCE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Receiving_Preference" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Receiving_PreferenceDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Receiving_PreferenceDBHome home( )
	{
		// A subclass that overrides getDBHomeInstance must still return a
		// YFS_Receiving_PreferenceDBHome, or this cast fails on every XML, persistence and
		// loadRest call.
		return( (YFS_Receiving_PreferenceDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 20 follow field order: 0 is ReceivingPreferenceKey, 1 is OverReceiptPercentage, 2 is QCRequired, 3 is CaseContentEntryRequired, 4 is EnterpriseOrgCode, 5 is DocumentType, 6 is LineType, 7 is VendorClassification, 8 is SellerOrganizationCode, 9 is BuyerOrganizationCode, 10 is CustomerClassification, 11 is ItemID, 12 is ItemClassification, then 13 to 19 for the housekeeping fields, 20 is QCPercentage.
	 */
	BitSet loadedFlags = new BitSet(21);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned rather than a copy, so a caller that sets or clears bits
		// changes which fields loadField will treat as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(21);
	/**
	 * Only the change flags are touched, and loadedFlags stays as it is. setFlags(false) makes
	 * hasChanged return false without undoing any field values.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<21;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Scans all 21 bits and stops at the first one set. For example, after setItem_Id with a
		// new value, bit 11 is set and the result is true.
		for(int i=0;i<21;i++){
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
		// A new record never triggers a load, since it has no row to read. An existing record
		// triggers loadRest for the first field whose bit is clear, for example bit 11 when
		// getItem_Id runs before ItemID has been read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field as loaded as well as changed means a later get of this field does not
		// call loadRest on its behalf. The event is fired only after both bits are set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Receiving_Preference object
	 */
	public static YFS_Receiving_Preference newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Receiving_Preference object
	 */
	public static YFS_Receiving_Preference newInstance(YFCDBContext ctx)
	{
		// With the no-argument overload, ctx is null and is passed to setDBContext as is.
		// Reflection failures are wrapped in YFCException, as in the homes.
		YFS_Receiving_Preference retVal = null;
		try
		{
			retVal = (YFS_Receiving_Preference)
				Class.forName("com.pelmevel.omp.customdb.YFS_Receiving_PreferenceImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String receiving_Preference_Key = null;
	public String getReceiving_Preference_Key(){
		loadField( 0 );
		return( receiving_Preference_Key );
	}
	public void setReceiving_Preference_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so the old value in
		// the event is whatever is in memory. An unchanged value leaves the flag clear and fires
		// nothing.
		if( !equals( receiving_Preference_Key , aValue ) ) {
			String oldValue = receiving_Preference_Key;
			receiving_Preference_Key = aValue;
			fieldChanged( 0, "ReceivingPreferenceKey", oldValue, receiving_Preference_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on an existing record it returns only the key
	 * already held in memory.
	 */
	public String getPrimaryKey(){
		return( receiving_Preference_Key );
	}
    protected double over_Receipt_Percentage = 0;
	public double getOver_Receipt_Percentage(){
		loadField( 1 );
		return( over_Receipt_Percentage );
	}
	public void setOver_Receipt_Percentage( double aValue){
		// Loading first matters on an existing record: otherwise the comparison and the reported
		// old value would use the default 0 instead of the stored percentage.
		loadField( 1 );
		if( !equals( over_Receipt_Percentage , aValue ) ) {
			double oldValue = over_Receipt_Percentage;
			over_Receipt_Percentage = aValue;
			fieldChanged( 1, "OverReceiptPercentage", oldValue, over_Receipt_Percentage );
		}
	}
    protected String qC_Required = null;
	public String getQC_Required(){
		loadField( 2 );
		return( qC_Required );
	}
	public void setQC_Required( String aValue){
		loadField( 2 );
		if( !equals( qC_Required , aValue ) ) {
			String oldValue = qC_Required;
			qC_Required = aValue;
			fieldChanged( 2, "QCRequired", oldValue, qC_Required );
		}
	}
    protected String case_Content_Entry_Required = null;
	public String getCase_Content_Entry_Required(){
		loadField( 3 );
		return( case_Content_Entry_Required );
	}
	public void setCase_Content_Entry_Required( String aValue){
		loadField( 3 );
		if( !equals( case_Content_Entry_Required , aValue ) ) {
			String oldValue = case_Content_Entry_Required;
			case_Content_Entry_Required = aValue;
			fieldChanged( 3, "CaseContentEntryRequired", oldValue, case_Content_Entry_Required );
		}
	}
    protected String enterprise_Org_Code = null;
	public String getEnterprise_Org_Code(){
		loadField( 4 );
		return( enterprise_Org_Code );
	}
	public void setEnterprise_Org_Code( String aValue){
		loadField( 4 );
		if( !equals( enterprise_Org_Code , aValue ) ) {
			String oldValue = enterprise_Org_Code;
			enterprise_Org_Code = aValue;
			fieldChanged( 4, "EnterpriseOrgCode", oldValue, enterprise_Org_Code );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 5 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 5 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 5, "DocumentType", oldValue, document_Type );
		}
	}
    protected String line_Type = null;
	public String getLine_Type(){
		loadField( 6 );
		return( line_Type );
	}
	public void setLine_Type( String aValue){
		loadField( 6 );
		if( !equals( line_Type , aValue ) ) {
			String oldValue = line_Type;
			line_Type = aValue;
			fieldChanged( 6, "LineType", oldValue, line_Type );
		}
	}
    protected String vendor_Classification = null;
	public String getVendor_Classification(){
		loadField( 7 );
		return( vendor_Classification );
	}
	public void setVendor_Classification( String aValue){
		loadField( 7 );
		if( !equals( vendor_Classification , aValue ) ) {
			String oldValue = vendor_Classification;
			vendor_Classification = aValue;
			fieldChanged( 7, "VendorClassification", oldValue, vendor_Classification );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 8 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 8 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 8, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String buyer_Organization_Code = null;
	public String getBuyer_Organization_Code(){
		loadField( 9 );
		return( buyer_Organization_Code );
	}
	public void setBuyer_Organization_Code( String aValue){
		loadField( 9 );
		if( !equals( buyer_Organization_Code , aValue ) ) {
			String oldValue = buyer_Organization_Code;
			buyer_Organization_Code = aValue;
			fieldChanged( 9, "BuyerOrganizationCode", oldValue, buyer_Organization_Code );
		}
	}
    protected String customer_Classification = null;
	public String getCustomer_Classification(){
		loadField( 10 );
		return( customer_Classification );
	}
	public void setCustomer_Classification( String aValue){
		loadField( 10 );
		if( !equals( customer_Classification , aValue ) ) {
			String oldValue = customer_Classification;
			customer_Classification = aValue;
			fieldChanged( 10, "CustomerClassification", oldValue, customer_Classification );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 11 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 11 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 11, "ItemID", oldValue, item_Id );
		}
	}
    protected String item_Classification = null;
	public String getItem_Classification(){
		loadField( 12 );
		return( item_Classification );
	}
	public void setItem_Classification( String aValue){
		loadField( 12 );
		if( !equals( item_Classification , aValue ) ) {
			String oldValue = item_Classification;
			item_Classification = aValue;
			fieldChanged( 12, "ItemClassification", oldValue, item_Classification );
		}
	}
    protected double qC_Percentage = 0;
	public double getQC_Percentage(){
		// QCPercentage uses bit 20 rather than 13, because bits 13 to 19 are taken by the
		// housekeeping fields that come before it in the bit order.
		loadField( 20 );
		return( qC_Percentage );
	}
	public void setQC_Percentage( double aValue){
		loadField( 20 );
		if( !equals( qC_Percentage , aValue ) ) {
			double oldValue = qC_Percentage;
			qC_Percentage = aValue;
			fieldChanged( 20, "QCPercentage", oldValue, qC_Percentage );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 13 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 13 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 13, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without assigning lockid or touching
     * either bit set, so hasChanged is not affected.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 14 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 14 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 14, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 15 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 15 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 15, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 16 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 16 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 16, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 17 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 17 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 17, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 18 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 18 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 18, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 19 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 19 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 19, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns no parent for any relationship name, and getLockingEntity names this row as its
		// own lock holder.
		return null;
	}

	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// The loop is driven by the home's attribute list, so names in the element that the home
		// does not list are ignored. Date and timestamp columns are parsed with
		// YTimestamp.newTimestamp. For other columns, a null String value is stored as a single
		// space, and any other value is passed on as the raw string.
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

	public boolean equals( Object o )
	{
			// Any object that is not a YFS_Receiving_PreferenceBase is unequal, including null.
			if(o == null || !(o instanceof YFS_Receiving_PreferenceBase))
			{
				return(false);
			}
			YFS_Receiving_PreferenceBase other = (YFS_Receiving_PreferenceBase) o;
			// Identity is used unless both keys are non-null. Two instances with key "K1" are
			// equal, but an instance with a null key equals only itself. Both getters go through
			// loadField, so a comparison may load an existing row.
			if(!(this.getReceiving_Preference_Key() != null && other.getReceiving_Preference_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getReceiving_Preference_Key(), other.getReceiving_Preference_Key() ) );
	}

	public int hashCode( )
	{
		// This matches equals: the key's hash when a key exists, otherwise the identity hash.
		// Setting a key on an object already held in a hash-based collection therefore changes its
		// bucket.
		if(this.getReceiving_Preference_Key() != null)
		{
		 return( this.getReceiving_Preference_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,RECEIVING_PREFERENCE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is created only if an extension is registered, and the same object is
		// reused for the after call. The after extension may replace retVal, and its choice is
		// what is returned.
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
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Skips both GET_XML extension points and has no template, so every column with a non-null
        // value is written.
        YFCElement retVal =doc.createElement( RECEIVING_PREFERENCE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RECEIVING_PREFERENCE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Receiving_PreferenceBase obj )
	{
		boolean includeAll = false;
		// A null template, or a template with no attributes, means every column is written;
		// otherwise only the columns the template names are written. For example, a template with
		// just ItemID yields an element with only ItemID. Null values are never written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Values are formatted by type: time and date values go through their typed setters, a
			// Double goes through the numeric setter, and anything else goes through
			// String.valueOf.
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

	public final YFS_Receiving_PreferenceBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object is a snapshot
		// of the state before the change. The element's values land on this object, not on the
		// clone.
		YFS_Receiving_PreferenceBase retVal = (YFS_Receiving_PreferenceBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Receiving_Preference readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot from basicReadXML. It is handed to the after extension
        // alongside this entity, which now holds the new values.
        YFS_Receiving_Preference oldVal = (YFS_Receiving_Preference) basicReadXML( element );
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
		YFS_Receiving_PreferenceBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own bit
			// sets and timestamps, so later setters on either object do not change the other's
			// tracking or timestamps. If CloneNotSupportedException is thrown, the method returns
			// null.
			obj = (YFS_Receiving_PreferenceBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Receiving_PreferenceBase obj)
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
        // If home().update throws, the after extension is never invoked. The same ordering holds
        // for updateRecursive, insert and delete.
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
	      // Unlike insert, this path fires no registry extension points and runs only the data
	      // security extensions under "beforeInsert" before calling the home.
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
        // Validation runs after the before extension and before any rows are removed. The base
        // version does nothing, so a subclass that overrides it to throw stops the recursive
        // delete. delete does not call it.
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
		// A new empty array is returned on each call, so this entity reports no audit references.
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
		// The entity reports itself as not history; history variants are expected to override
		// this.
		return(  false);
	}

	protected void loadRest( )
	{
		// Fills unread columns through the table's home. loadField calls this only for existing
		// records.
		home( ).loadRest( this );
	}

}
