/*
 * Holds one row of the YFS_INBOUND_VAS_COMPLIANCE table in memory and tracks, for each column,
 * whether it was loaded from the database and whether it has changed since. Getters and setters on
 * an existing record first pull in unloaded columns through the DB home's loadRest. Each setter
 * that stores a different value sets a change bit and fires a property change event. Insert,
 * update, delete and their recursive forms wrap the matching YFS_Inbound_Vas_ComplianceDBHome call
 * in before/after extension points; an insert runs entity.insert, home.insert (key and
 * timestamps), entity.insertNoKeyGen, then home.insertNoKeyGen. XML is written and read column by
 * column, using the attribute list the home supplies.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance;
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
 * strategy is that YFS_INBOUND_VAS_COMPLIANCE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Inbound_Vas_ComplianceBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_INBOUND_VAS_COMPLIANCE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set and cleared only by the DB home's updateRecursive, which returns at once while this is
     * true, so a nested updateRecursive on the same object does nothing.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INBOUND_VAS_COMPLIANCE_XMLNAME = "InboundVasCompliance";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Inbound_Vas_Compliance.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Inbound_Vas_Compliance.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Inbound_Vas_Compliance.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Inbound_Vas_Compliance.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Inbound_Vas_Compliance.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Inbound_Vas_Compliance.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Inbound_Vas_Compliance.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Inbound_Vas_Compliance.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Inbound_Vas_Compliance.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Inbound_Vas_Compliance.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Inbound_Vas_Compliance.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Inbound_Vas_Compliance.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Inbound_Vas_Compliance.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Inbound_Vas_Compliance.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INBOUND_VAS_COMPLIANCE_KEY = "InboundVasComplianceKey";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
	public static final String ITEM_CLASSIFICATION = "ItemClassification";
	public static final String RUN_QUANTITY = "RunQuantity";
	public static final String SERVICE_ITEM_ID = "ServiceItemID";
	public static final String SERVICE_UOM = "ServiceUOM";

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
		return( INBOUND_VAS_COMPLIANCE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Inbound_Vas_Compliance" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Inbound_Vas_ComplianceDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Inbound_Vas_ComplianceDBHome home( )
	{
		return( (YFS_Inbound_Vas_ComplianceDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 11 follow field order: 0 is InboundVasComplianceKey, 1 is ItemClassification, 2 is RunQuantity, 3 is ServiceItemID, 4 is ServiceUOM, then 5 to 11 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet itself, so a caller that changes it changes which columns count
		// as loaded for this object.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 change bits at once; the DB home clears them after a successful insert
	 * or update so that the next update writes only later changes.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<14;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True when any of the 14 change bits is set; the DB home's update skips its statement and
	 * extensions entirely when this is false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<14;i++){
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
		// New records have nothing stored to read, and a column already loaded or already set
		// locally is skipped; otherwise the home's loadRest is called for this record.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the bit as loaded as well as changed stops a later loadField for this column
		// from calling loadRest. The event reaches listeners such as the context's auditor, which
		// the DB home attaches in getObjectFromRS.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Inbound_Vas_Compliance object
	 */
	public static YFS_Inbound_Vas_Compliance newInstance()
	{
		// Creates a new record with no DB context; the home's insert and update set the context
		// when it is still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Inbound_Vas_Compliance object
	 */
	public static YFS_Inbound_Vas_Compliance newInstance(YFCDBContext ctx)
	{
		YFS_Inbound_Vas_Compliance retVal = null;
		try
		{
			// The concrete class is loaded by name at run time, so it must be on the classpath and
			// have an accessible no-argument constructor; any failure, including a failed cast, is
			// rethrown as YFCException.
			retVal = (YFS_Inbound_Vas_Compliance)
				Class.forName("com.pelmevel.vas.customdb.YFS_Inbound_Vas_ComplianceImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new keeps loadField from reading the database for columns this object was
		// never given.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String inbound_Vas_Compliance_Key = null;
	public String getInbound_Vas_Compliance_Key(){
		loadField( 0 );
		return( inbound_Vas_Compliance_Key );
	}
	public void setInbound_Vas_Compliance_Key( String aValue){
		if( !equals( inbound_Vas_Compliance_Key , aValue ) ) {
			String oldValue = inbound_Vas_Compliance_Key;
			inbound_Vas_Compliance_Key = aValue;
			fieldChanged( 0, "InboundVasComplianceKey", oldValue, inbound_Vas_Compliance_Key );
		}
	}
    /**
     * EnterpriseCode and BuyerOrganizationCode use bits 12 and 13, after the housekeeping bits 5
     * to 11.
     */
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 12 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		// Loading first means the comparison is made against the stored value, and the load
		// happens before the new value is stored.
		loadField( 12 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 12, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String buyer_Organization_Code = null;
	public String getBuyer_Organization_Code(){
		loadField( 13 );
		return( buyer_Organization_Code );
	}
	public void setBuyer_Organization_Code( String aValue){
		loadField( 13 );
		if( !equals( buyer_Organization_Code , aValue ) ) {
			String oldValue = buyer_Organization_Code;
			buyer_Organization_Code = aValue;
			fieldChanged( 13, "BuyerOrganizationCode", oldValue, buyer_Organization_Code );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, without loadField, so it returns null on an existing record
		// whose key column was not selected.
		return( inbound_Vas_Compliance_Key );
	}
    protected String item_Classification = null;
	public String getItem_Classification(){
		loadField( 1 );
		return( item_Classification );
	}
	public void setItem_Classification( String aValue){
		loadField( 1 );
		if( !equals( item_Classification , aValue ) ) {
			String oldValue = item_Classification;
			item_Classification = aValue;
			fieldChanged( 1, "ItemClassification", oldValue, item_Classification );
		}
	}
    /**
     * Starts at 0; the home passes it through YFCDoubleUtils.roundOff with precision 4 when
     * writing it.
     */
    protected double run_Quantity = 0;
	public double getRun_Quantity(){
		loadField( 2 );
		return( run_Quantity );
	}
	public void setRun_Quantity( double aValue){
		loadField( 2 );
		if( !equals( run_Quantity , aValue ) ) {
			double oldValue = run_Quantity;
			run_Quantity = aValue;
			fieldChanged( 2, "RunQuantity", oldValue, run_Quantity );
		}
	}
    protected String service_Item_ID = null;
	public String getService_Item_ID(){
		loadField( 3 );
		return( service_Item_ID );
	}
	public void setService_Item_ID( String aValue){
		loadField( 3 );
		if( !equals( service_Item_ID , aValue ) ) {
			String oldValue = service_Item_ID;
			service_Item_ID = aValue;
			fieldChanged( 3, "ServiceItemID", oldValue, service_Item_ID );
		}
	}
    protected String service_Uom = null;
	public String getService_Uom(){
		loadField( 4 );
		return( service_Uom );
	}
	public void setService_Uom( String aValue){
		loadField( 4 );
		if( !equals( service_Uom , aValue ) ) {
			String oldValue = service_Uom;
			service_Uom = aValue;
			fieldChanged( 4, "ServiceUOM", oldValue, service_Uom );
		}
	}
    /**
     * Version number for optimistic locking: the home's update and delete add LOCKID = ? to their
     * WHERE clause unless it is -1, and an insert resets it to 0.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 5 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 5 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 5, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event without storing the value or setting a change bit; the home calls it
     * before its update runs and assigns lockid itself only after exactly one row was updated.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 6 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 6 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 6, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 7 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 7 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 7, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 8 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 8 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 8, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 9 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 9 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 9, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 10 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 10 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 10, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 11 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 11 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 11, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * No parent entity is consulted for data security on this row.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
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
		// Only attributes present on the element are applied, so absent ones keep their current
		// values; housekeeping attributes are skipped even when present.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp. A String
				// column whose attribute value comes back null is set to a single space, the same
				// default the home's setDefaults uses.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two rows are equal when both have a non-null key and the keys match; if either key
			// is null, only the same instance is equal. Reading the key goes through loadField, so
			// this can read from the database.
			if(o == null || !(o instanceof YFS_Inbound_Vas_ComplianceBase))
			{
				return(false);
			}
			YFS_Inbound_Vas_ComplianceBase other = (YFS_Inbound_Vas_ComplianceBase) o;
			if(!(this.getInbound_Vas_Compliance_Key() != null && other.getInbound_Vas_Compliance_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getInbound_Vas_Compliance_Key(), other.getInbound_Vas_Compliance_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when a key exists, the identity hash otherwise, so the
		// hash of a new record changes once a key is assigned, for example by the home's
		// processKeyForInsert.
		if(this.getInbound_Vas_Compliance_Key() != null)
		{
		 return( this.getInbound_Vas_Compliance_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,INBOUND_VAS_COMPLIANCE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// One content object is shared between the before and after extensions when both exist,
		// and the after extension can replace the returned element through epdata.retVal.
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
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, with no template and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INBOUND_VAS_COMPLIANCE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INBOUND_VAS_COMPLIANCE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Inbound_Vas_ComplianceBase obj )
	{
		// A null template, or one with no attributes, means every column is written; otherwise
		// only the columns named on the template are written. For example, a template carrying
		// only RunQuantity yields an element with just that attribute.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Times, dates and doubles use the typed setAttribute overloads; null values are left
			// off the element entirely.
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

	public final YFS_Inbound_Vas_ComplianceBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the state from before the
		// read while this object receives the new values; readXML hands that earlier state back to
		// its caller.
		YFS_Inbound_Vas_ComplianceBase retVal = (YFS_Inbound_Vas_ComplianceBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Inbound_Vas_Compliance readXML(YFCElement element)
    {
		// Before extensions see only this object and the element; after extensions also get the
		// snapshot taken before the read.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Inbound_Vas_Compliance oldVal = (YFS_Inbound_Vas_Compliance) basicReadXML( element );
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
		YFS_Inbound_Vas_ComplianceBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own BitSet
			// copies and cloned timestamps, so change and load tracking on one object does not
			// move the other.
			obj = (YFS_Inbound_Vas_ComplianceBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case null is
		// returned.
		return( null );
	}

	private final void cloneFields(YFS_Inbound_Vas_ComplianceBase obj)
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
        // Extension points bracket the home's update; if the home throws, the after-update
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
        // The home inserts a new record or updates an existing one, so this serves both cases.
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
	      // Runs the beforeInsert data security extensions, then inserts with whatever key is set;
	      // home.insert reaches this after filling in a missing key.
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
        // Runs after the before-recursive extensions and before any SQL. It does nothing here, so
        // an override can throw YFCDBException to stop the delete. The home's deleteRecursive
        // calls delete, so the plain delete extension points fire inside the recursive ones.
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
        // The home matches on lockid and key, and throws unless exactly one row was deleted.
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
		// No audit references are reported for this table.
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
		// Delegates to the home; loadField calls this for existing records whose requested column
		// is not loaded yet.
		home( ).loadRest( this );
	}

}
