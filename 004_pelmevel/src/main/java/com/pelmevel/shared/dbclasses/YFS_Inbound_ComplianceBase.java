/*
 * Represents one row of the inbound compliance table as an entity that tracks which fields changed
 * and loads columns lazily. Each getter calls loadField, which on an existing record with the
 * field's bit clear asks the DB home to load the rest; each setter loads first, compares, and on a
 * real change sets the bit in both flags and loadedFlags and fires a property change. XML output
 * and input walk the home's attribute list through getAttrForXMLName and setAttrForXMLName, inside
 * before and after extension-point calls. Most persistence methods wrap one home call between a
 * BEFORE and an AFTER extension invocation, and newInstance builds the object reflectively and
 * marks it new so it never lazy-loads.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;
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
 * strategy is that YFS_INBOUND_COMPLIANCE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Inbound_ComplianceBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static so callers can get the table code without an instance; getTableName returns the
		// same string.
		return("YFS_INBOUND_COMPLIANCE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INBOUND_COMPLIANCE_XMLNAME = "InboundCompliance";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Inbound_Compliance.BEFORE_DELETE";
	/**
	 * Keys looked up in YFCExtensionPointRegistry; each XML and persistence method below invokes
	 * the BEFORE key before its work and the AFTER key after it, except insertNoKeyGen, which uses
	 * none of them.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Inbound_Compliance.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Inbound_Compliance.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Inbound_Compliance.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Inbound_Compliance.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Inbound_Compliance.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Inbound_Compliance.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Inbound_Compliance.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Inbound_Compliance.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Inbound_Compliance.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Inbound_Compliance.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Inbound_Compliance.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Inbound_Compliance.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Inbound_Compliance.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INBOUND_COMPLIANCE_KEY = "InboundComplianceKey";
	/**
	 * The setters pass these same literal strings to fieldChanged, so listeners see these names as
	 * property names.
	 */
	public static final String IS_APPOINTMENT_REQD = "IsAppointmentReqd";
	public static final String IS_ESP_MAINTAINED = "IsEspMaintained";
	public static final String IS_ROUTING_GUIDE_MAINTAINED = "IsRoutingGuideMaintained";
	public static final String CAPTURE_TAG_WHILE_SHIPPING = "CaptureTagWhileShipping";
	public static final String CAPTURE_SERIAL_WHILE_SHIPPING = "CaptureSerialWhileShipping";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any attribute for which isHouseKeepingField is true, so values like
	 * these are not taken from incoming XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( INBOUND_COMPLIANCE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Inbound_Compliance" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Inbound_ComplianceDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Inbound_ComplianceDBHome home( )
	{
		// The cast gives access to table-specific calls such as loadRest and insertNoKeyGen; if a
		// subclass overrides getDBHomeInstance with a different home type, this throws
		// ClassCastException.
		return( (YFS_Inbound_ComplianceDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is InboundComplianceKey, 1 is IsAppointmentReqd, 2 is IsEspMaintained, 3 is IsRoutingGuideMaintained, 4 is CaptureTagWhileShipping, 5 is CaptureSerialWhileShipping, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that sets or clears bits changes
		// which fields loadField treats as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * Sets or clears all 13 change bits at once; after setFlags(false), hasChanged returns false
	 * until a setter stores a different value.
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
		// Only bits 0 to 12 are checked, matching the 13 columns; any higher bit would be ignored.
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
		// New records never trigger a load, and an existing record loads only while the requested
		// field's bit is clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Marking the field loaded as well as changed stops a later getter on an existing record
		// from calling loadRest, which could otherwise overwrite the value just set.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Inbound_Compliance object
	 */
	public static YFS_Inbound_Compliance newInstance()
	{
		// Builds an entity with no DB context; one can be supplied later through setDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Inbound_Compliance object
	 */
	public static YFS_Inbound_Compliance newInstance(YFCDBContext ctx)
	{
		YFS_Inbound_Compliance retVal = null;
		try
		{
			// Any failure here is rethrown as YFCException: a missing implementation class, no
			// usable no-arg constructor, or a ClassCastException if the loaded class is not a
			// YFS_Inbound_Compliance.
			retVal = (YFS_Inbound_Compliance)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Inbound_ComplianceImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest, so the getters on a fresh object
		// return in-memory values without a database read.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String inbound_Compliance_Key = null;
	public String getInbound_Compliance_Key(){
		loadField( 0 );
		return( inbound_Compliance_Key );
	}
	public void setInbound_Compliance_Key( String aValue){
		// Unlike the other setters, the key setter does not call loadField first, so on an
		// existing record it compares against the in-memory key.
		if( !equals( inbound_Compliance_Key , aValue ) ) {
			String oldValue = inbound_Compliance_Key;
			inbound_Compliance_Key = aValue;
			fieldChanged( 0, "InboundComplianceKey", oldValue, inbound_Compliance_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so on an existing record whose key bit is
		// clear this can return null while getInbound_Compliance_Key would load it.
		return( inbound_Compliance_Key );
	}
    protected String is_Appointment_Reqd = null;
	public String getIs_Appointment_Reqd(){
		loadField( 1 );
		return( is_Appointment_Reqd );
	}
	public void setIs_Appointment_Reqd( String aValue){
		// Loading before the comparison makes it use the stored value: on an existing record whose
		// column holds Y but is not loaded yet, calling this with null would otherwise compare
		// null to null and record no change.
		loadField( 1 );
		if( !equals( is_Appointment_Reqd , aValue ) ) {
			String oldValue = is_Appointment_Reqd;
			is_Appointment_Reqd = aValue;
			fieldChanged( 1, "IsAppointmentReqd", oldValue, is_Appointment_Reqd );
		}
	}
    protected String is_Esp_Maintained = null;
	public String getIs_Esp_Maintained(){
		loadField( 2 );
		return( is_Esp_Maintained );
	}
	public void setIs_Esp_Maintained( String aValue){
		loadField( 2 );
		if( !equals( is_Esp_Maintained , aValue ) ) {
			String oldValue = is_Esp_Maintained;
			is_Esp_Maintained = aValue;
			fieldChanged( 2, "IsEspMaintained", oldValue, is_Esp_Maintained );
		}
	}
    protected String is_Routing_Guide_Maintained = null;
	public String getIs_Routing_Guide_Maintained(){
		loadField( 3 );
		return( is_Routing_Guide_Maintained );
	}
	public void setIs_Routing_Guide_Maintained( String aValue){
		loadField( 3 );
		if( !equals( is_Routing_Guide_Maintained , aValue ) ) {
			String oldValue = is_Routing_Guide_Maintained;
			is_Routing_Guide_Maintained = aValue;
			fieldChanged( 3, "IsRoutingGuideMaintained", oldValue, is_Routing_Guide_Maintained );
		}
	}
    protected String capture_Tag_While_Shipping = null;
	public String getCapture_Tag_While_Shipping(){
		loadField( 4 );
		return( capture_Tag_While_Shipping );
	}
	public void setCapture_Tag_While_Shipping( String aValue){
		loadField( 4 );
		if( !equals( capture_Tag_While_Shipping , aValue ) ) {
			String oldValue = capture_Tag_While_Shipping;
			capture_Tag_While_Shipping = aValue;
			fieldChanged( 4, "CaptureTagWhileShipping", oldValue, capture_Tag_While_Shipping );
		}
	}
    protected String capture_Serial_While_Shipping = null;
	public String getCapture_Serial_While_Shipping(){
		loadField( 5 );
		return( capture_Serial_While_Shipping );
	}
	public void setCapture_Serial_While_Shipping( String aValue){
		loadField( 5 );
		if( !equals( capture_Serial_While_Shipping , aValue ) ) {
			String oldValue = capture_Serial_While_Shipping;
			capture_Serial_While_Shipping = aValue;
			fieldChanged( 5, "CaptureSerialWhileShipping", oldValue, capture_Serial_While_Shipping );
		}
	}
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
    void fireLockIdChange(long newValue) {
        // Fires a Lockid change from the current value to newValue without storing newValue or
        // setting any change or loaded bit.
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
		// No parent entity is used for data security checks on this table.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own lock target.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes present on the element are applied; absent ones keep their current
		// values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; for a String
				// column a null value becomes a single space, so an attribute reported present but
				// null is stored as one space, while other types pass null through.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Checking instanceof against the base class means any subclass instance with the same
			// key is equal.
			if(o == null || !(o instanceof YFS_Inbound_ComplianceBase))
			{
				return(false);
			}
			YFS_Inbound_ComplianceBase other = (YFS_Inbound_ComplianceBase) o;
			// If either key is null, only the same instance is equal; two new records without keys
			// are therefore never equal to each other. The getter may call loadRest on an existing
			// record.
			if(!(this.getInbound_Compliance_Key() != null && other.getInbound_Compliance_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getInbound_Compliance_Key(), other.getInbound_Compliance_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: rows with a key hash by key, rows without one use identity hashing.
		if(this.getInbound_Compliance_Key() != null)
		{
		 return( this.getInbound_Compliance_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,INBOUND_COMPLIANCE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only when an extension is registered, and the same one is
		// reused for the AFTER call.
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
			// An AFTER extension can replace the element, and the replacement is what gets
			// returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column, since a null template includes all, and invokes no extension
        // points.
        YFCElement retVal =doc.createElement( INBOUND_COMPLIANCE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final so subclasses cannot change it.
        YFCElement retVal =doc.createElement( INBOUND_COMPLIANCE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Inbound_ComplianceBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every column is written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// With a non-empty template, a column is written only if the template has an attribute
			// of the same name.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Values are dispatched by type so times, dates and doubles use their typed
			// setAttribute overloads; null values leave the attribute unset.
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

	public final YFS_Inbound_ComplianceBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so retVal keeps the values from before the read
		// while this object receives the element's values.
		YFS_Inbound_ComplianceBase retVal = (YFS_Inbound_ComplianceBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Inbound_Compliance readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // Receives the pre-read copy from basicReadXML; the AFTER extensions get both the updated
        // entity and this copy, and the copy is returned.
        YFS_Inbound_Compliance oldVal = (YFS_Inbound_Compliance) basicReadXML( element );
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
		YFS_Inbound_ComplianceBase obj = null;
		try
		{
			// super.clone copies references only; cloneFields gives the copy its own BitSets and
			// timestamps so later changes to one object's flags or timestamps do not affect the
			// other. The string fields stay shared, as String is immutable.
			obj = (YFS_Inbound_ComplianceBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Inbound_ComplianceBase obj)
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
        // If the home call throws, the exception propagates and the AFTER extensions are not
        // invoked.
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
        // The home walks the object tree; this entity's extensions run only once, around the whole
        // call.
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
	      // Runs the data security extensions for beforeInsert instead of the EP_BEFORE_INSERT and
	      // EP_AFTER_INSERT extension points.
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
        // Runs after the BEFORE extensions and before the home delete; an override that throws
        // YFCDBException stops the delete before the home is called.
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
        // Unlike deleteRecursive, this does not call validateDelete first.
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
		// Returns a fresh empty array each call rather than null.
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
		// Always false for this class, since it reads the live table's home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Reached through loadField on the first access to a field that is not yet loaded; the
		// home does the database read for this entity.
		home( ).loadRest( this );
	}

}
