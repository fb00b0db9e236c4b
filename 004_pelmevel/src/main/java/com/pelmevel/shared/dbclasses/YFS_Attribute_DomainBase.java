/*
 * Holds one row of the YFS_ATTRIBUTE_DOMAIN table as an entity whose getters and setters keep two
 * 13-bit sets: one for columns loaded from the database and one for columns changed since the last
 * write. On an existing record, a getter or setter that finds its column unloaded first asks the
 * table's home to load the rest. A setter that sees a different value records the change and fires
 * a property-change event. XML output walks the home's attribute list, optionally filtered by a
 * template. Each write method (insert, update, delete and their recursive forms) calls the home's
 * SQL method between a before and an after extension point. Instances come from newInstance, which
 * builds the implementation class by reflection and marks it as a new record.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Attribute_Domain;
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
 * strategy is that YFS_ATTRIBUTE_DOMAIN table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Attribute_DomainBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ATTRIBUTE_DOMAIN");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Re-entry guard for the home's updateRecursive. It is set while that method is inside insert
     * or update for this object and cleared in its finally block, so a nested call on the same
     * object returns at once.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ATTRIBUTE_DOMAIN_XMLNAME = "AttributeDomain";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Attribute_Domain.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Attribute_Domain.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Attribute_Domain.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Attribute_Domain.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Attribute_Domain.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Attribute_Domain.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Attribute_Domain.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Attribute_Domain.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Attribute_Domain.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Attribute_Domain.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Attribute_Domain.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Attribute_Domain.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Attribute_Domain.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Attribute_Domain.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ATTRIBUTE_DOMAIN_KEY = "AttributeDomainKey";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String ATTRIBUTE_DOMAIN_ID = "AttributeDomainID";
	public static final String SHORT_DESCRIPTION = "ShortDescription";
	public static final String LONG_DESCRIPTION = "LongDescription";
	public static final String PURPOSE = "Purpose";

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
		return( ATTRIBUTE_DOMAIN_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Attribute_Domain" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Attribute_DomainDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Attribute_DomainDBHome home( )
	{
		return( (YFS_Attribute_DomainDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is AttributeDomainKey, 1 is OrganizationCode, 2 is AttributeDomainID, 3 is ShortDescription, 4 is LongDescription, 5 is Purpose, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * Sets or clears all 13 change bits together. The home calls it with false after a successful
	 * insert or update, so the next update writes only changes made after that.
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

	/**
	 * True if any change bit is set. When this is false, the home's update runs no SQL and fires
	 * no DB extension points.
	 */
	public boolean hasChanged(){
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
		// New records never load, because their fields exist only in memory. For an existing row,
		// any column whose loaded bit is clear triggers loadRest through the home. Columns filled
		// by the home's getObjectFromRS already have their bit set and skip this.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marks the column as loaded as well as changed, so a later get on an existing record does
		// not call loadRest for it. The event reaches listeners such as the auditor that the home
		// attaches when it reads a row.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Attribute_Domain object
	 */
	public static YFS_Attribute_Domain newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Attribute_Domain object
	 */
	public static YFS_Attribute_Domain newInstance(YFCDBContext ctx)
	{
		// The implementation class is created by name, so it must be on the classpath with a
		// public no-argument constructor. Any failure, including a missing class or a failed cast,
		// is rethrown wrapped in YFCException. The context may be null, as the no-argument
		// overload passes.
		YFS_Attribute_Domain retVal = null;
		try
		{
			retVal = (YFS_Attribute_Domain)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Attribute_DomainImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String attribute_Domain_Key = null;
	public String getAttribute_Domain_Key(){
		loadField( 0 );
		return( attribute_Domain_Key );
	}
	public void setAttribute_Domain_Key( String aValue){
		if( !equals( attribute_Domain_Key , aValue ) ) {
			String oldValue = attribute_Domain_Key;
			attribute_Domain_Key = aValue;
			fieldChanged( 0, "AttributeDomainKey", oldValue, attribute_Domain_Key );
		}
	}
	/**
	 * Reads the field directly, so on an existing record whose key column was not loaded this
	 * returns null rather than calling loadRest. equals and hashCode use the getter instead.
	 */
	public String getPrimaryKey(){
		return( attribute_Domain_Key );
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 1 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		// Loading before comparing matters on an existing record: otherwise the comparison, and
		// the old value in the event, would use the unloaded null instead of the stored column
		// value.
		loadField( 1 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 1, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String attribute_Domain_ID = null;
	public String getAttribute_Domain_ID(){
		loadField( 2 );
		return( attribute_Domain_ID );
	}
	public void setAttribute_Domain_ID( String aValue){
		loadField( 2 );
		if( !equals( attribute_Domain_ID , aValue ) ) {
			String oldValue = attribute_Domain_ID;
			attribute_Domain_ID = aValue;
			fieldChanged( 2, "AttributeDomainID", oldValue, attribute_Domain_ID );
		}
	}
    protected String short_Description = null;
	public String getShort_Description(){
		loadField( 3 );
		return( short_Description );
	}
	public void setShort_Description( String aValue){
		loadField( 3 );
		if( !equals( short_Description , aValue ) ) {
			String oldValue = short_Description;
			short_Description = aValue;
			fieldChanged( 3, "ShortDescription", oldValue, short_Description );
		}
	}
    protected String long_Description = null;
	public String getLong_Description(){
		loadField( 4 );
		return( long_Description );
	}
	public void setLong_Description( String aValue){
		loadField( 4 );
		if( !equals( long_Description , aValue ) ) {
			String oldValue = long_Description;
			long_Description = aValue;
			fieldChanged( 4, "LongDescription", oldValue, long_Description );
		}
	}
    protected String purpose = null;
	public String getPurpose(){
		loadField( 5 );
		return( purpose );
	}
	public void setPurpose( String aValue){
		loadField( 5 );
		if( !equals( purpose , aValue ) ) {
			String oldValue = purpose;
			purpose = aValue;
			fieldChanged( 5, "Purpose", oldValue, purpose );
		}
	}
    /**
     * Optimistic-lock counter. The home's update and delete add a LOCKID condition to their WHERE
     * clause unless this is -1, and the home resets it to 0 for every insert.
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
     * Fires the Lockid change without touching the field or its change bit. The home's update
     * calls it with the next value before executing, and assigns lockid directly only once exactly
     * one row was updated.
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Attributes absent from the element leave their fields unchanged. A null String value
			// becomes a single space, the same placeholder the home's setDefaults writes into null
			// string columns before an insert.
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
			if(o == null || !(o instanceof YFS_Attribute_DomainBase))
			{
				return(false);
			}
			YFS_Attribute_DomainBase other = (YFS_Attribute_DomainBase) o;
			// Rows are equal when both keys are non-null and equal. If either key is null, only
			// the same instance is equal, so two unsaved entities without keys never match. Going
			// through the getter means an existing record may call loadRest here.
			if(!(this.getAttribute_Domain_Key() != null && other.getAttribute_Domain_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getAttribute_Domain_Key(), other.getAttribute_Domain_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed entities hash by key and unkeyed ones by identity. The hash
		// therefore changes when a key is assigned, for example by the home's insert.
		if(this.getAttribute_Domain_Key() != null)
		{
		 return( this.getAttribute_Domain_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ATTRIBUTE_DOMAIN_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is created only when an extension is registered, and the same object
		// is shared by the before and after calls. An after extension may replace the element
		// through epdata.retVal, and that replacement is what the caller receives.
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
        // Skips extension points and template filtering, so every non-null column is written.
        YFCElement retVal =doc.createElement( ATTRIBUTE_DOMAIN_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final so subclasses cannot change it.
        YFCElement retVal =doc.createElement( ATTRIBUTE_DOMAIN_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// A subclass that overrides this changes what getXML writes between its two extension
		// points.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Attribute_DomainBase obj )
	{
		// A null template, or one with no attributes, means all columns. Otherwise only columns
		// named as template attributes are written; for example, a template with only a Purpose
		// attribute yields just Purpose. Null values are left out rather than written as empty.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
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

	public final YFS_Attribute_DomainBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it is a snapshot of the old values
		// while this object receives the new ones. readXML hands that snapshot to the after
		// extensions as oldVal.
		YFS_Attribute_DomainBase retVal = (YFS_Attribute_DomainBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Attribute_Domain readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Attribute_Domain oldVal = (YFS_Attribute_Domain) basicReadXML( element );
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
		YFS_Attribute_DomainBase obj = null;
		try
		{
			obj = (YFS_Attribute_DomainBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Attribute_DomainBase obj)
	{
		// The bit sets and timestamps are copied so the clone's change tracking and dates stay
		// independent of this object. Strings are immutable and lockid is a primitive, so sharing
		// them through the field copy does not link the two objects.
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
        // The before extension sees the entity before the home stamps the modify fields and
        // writes. The after extension runs only if the home returns without throwing.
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
        // The home generates a key when the key is void, then calls back into insertNoKeyGen
        // below. As a result, the data-security check and the home's DB extension points all run
        // inside this before/after pair.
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
	      // Used directly when the caller has already set the key. Unlike insert, it fires no
	      // entity-level extension points, only the data-security check. The DB context must
	      // already be set, since the home receives getDBContext().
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
        // validateDelete runs after the before extension and can stop the delete by throwing. The
        // home's deleteRecursive calls delete on this object, so BEFORE_DELETE and AFTER_DELETE
        // also fire inside the recursive pair.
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
		// Reached from loadField for existing records only.
		home( ).loadRest( this );
	}

}
