/*
 * Holds one YFS_DEVICE row as an entity, with a field per column, a BitSet of columns changed
 * since the last write and a BitSet of columns present in memory. For an existing record, a getter
 * whose column was not loaded calls loadRest through the home. Most setters do the same before
 * recording a change, and they fire a property change event only when the value differs.
 * Persistence, XML output and XML input each delegate to YFS_DeviceDBHome or the attribute list it
 * holds, surrounded by the entity-level extension points. The related device sub type is fetched
 * on first request and cached.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Device;
import com.pelmevel.shared.dbi.YFS_Device_Sub_Type;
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
 * strategy is that YFS_DEVICE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_DeviceBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_DEVICE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Package-visible so code in the same package, such as the DB home, can mark an update in
     * progress.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String DEVICE_XMLNAME = "Device";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Device.BEFORE_DELETE";
	/**
	 * Entity-level extension keys. update, updateRecursive, insert, delete and deleteRecursive
	 * invoke their BEFORE key before calling the home and their AFTER key after it returns. getXML
	 * and readXML invoke theirs only when the registry reports them implemented.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Device.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Device.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Device.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Device.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Device.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Device.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Device.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Device.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Device.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Device.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Device.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Device.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Device.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String DEVICE_KEY = "DeviceKey";
	/**
	 * Attribute names used in XML; the setters pass the same literal names as property names in
	 * their change events.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String DEVICE_TYPE = "DeviceType";
	public static final String DEVICE_SUB_TYPE = "DeviceSubType";
	public static final String DEVICE_ID = "DeviceId";
	public static final String DEVICE_PARAMS_XML = "DeviceParamsXML";
	public static final String DEVICE_SUB_TYPE_KEY = "DeviceSubTypeKey";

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
		return( DEVICE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Device" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_DeviceDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_DeviceDBHome home( )
	{
		return( (YFS_DeviceDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is DeviceKey, 1 is OrganizationCode, 2 is DeviceType, 3 is DeviceSubType, 4 is DeviceId, 5 is DeviceParamsXML, 6 is DeviceSubTypeKey, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all fourteen change flags; setFlags(false) makes hasChanged return false.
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
	 * True when at least one of the fourteen columns has its change flag set.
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
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the column as both changed and loaded, so a later getter does not reload it from the
	 * database over the new value. It then notifies listeners under the XML name.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Device object
	 */
	public static YFS_Device newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Device object
	 */
	public static YFS_Device newInstance(YFCDBContext ctx)
	{
		// Instantiates the implementation class by name through reflection; any failure, such as
		// the class being absent, is rethrown wrapped in a YFCException.
		YFS_Device retVal = null;
		try
		{
			retVal = (YFS_Device)
				Class.forName("com.pelmevel.ysc.customdb.YFS_DeviceImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A new record never triggers loadRest, since loadField only loads for existing records.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String device_Key = null;
	/**
	 * This getter may trigger loadRest, whereas getPrimaryKey returns the field as it stands.
	 */
	public String getDevice_Key(){
		loadField( 0 );
		return( device_Key );
	}
	/**
	 * Unlike the other setters, this one does not load the row first.
	 */
	public void setDevice_Key( String aValue){
		// Nothing changes and no event fires when the new value equals the current one.
		if( !equals( device_Key , aValue ) ) {
			String oldValue = device_Key;
			device_Key = aValue;
			fieldChanged( 0, "DeviceKey", oldValue, device_Key );
		}
	}
	public String getPrimaryKey(){
		return( device_Key );
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 1 );
		return( organization_Code );
	}
	/**
	 * Loading first makes oldValue in the change event the stored value rather than a null that
	 * was simply never read.
	 */
	public void setOrganization_Code( String aValue){
		loadField( 1 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 1, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String device_Type = null;
	public String getDevice_Type(){
		loadField( 2 );
		return( device_Type );
	}
	public void setDevice_Type( String aValue){
		loadField( 2 );
		if( !equals( device_Type , aValue ) ) {
			String oldValue = device_Type;
			device_Type = aValue;
			fieldChanged( 2, "DeviceType", oldValue, device_Type );
		}
	}
    protected String device_Sub_Type = null;
	public String getDevice_Sub_Type(){
		loadField( 3 );
		return( device_Sub_Type );
	}
	public void setDevice_Sub_Type( String aValue){
		loadField( 3 );
		if( !equals( device_Sub_Type , aValue ) ) {
			String oldValue = device_Sub_Type;
			device_Sub_Type = aValue;
			fieldChanged( 3, "DeviceSubType", oldValue, device_Sub_Type );
		}
	}
    protected String device_Id = null;
	public String getDevice_Id(){
		loadField( 4 );
		return( device_Id );
	}
	public void setDevice_Id( String aValue){
		loadField( 4 );
		if( !equals( device_Id , aValue ) ) {
			String oldValue = device_Id;
			device_Id = aValue;
			fieldChanged( 4, "DeviceId", oldValue, device_Id );
		}
	}
    protected String device_Params_Xml = null;
	public String getDevice_Params_Xml(){
		loadField( 5 );
		return( device_Params_Xml );
	}
	public void setDevice_Params_Xml( String aValue){
		loadField( 5 );
		if( !equals( device_Params_Xml , aValue ) ) {
			String oldValue = device_Params_Xml;
			device_Params_Xml = aValue;
			fieldChanged( 5, "DeviceParamsXML", oldValue, device_Params_Xml );
		}
	}
    protected String device_Sub_Type_Key = null;
	public String getDevice_Sub_Type_Key(){
		loadField( 6 );
		return( device_Sub_Type_Key );
	}
	public void setDevice_Sub_Type_Key( String aValue){
		loadField( 6 );
		if( !equals( device_Sub_Type_Key , aValue ) ) {
			String oldValue = device_Sub_Type_Key;
			device_Sub_Type_Key = aValue;
			fieldChanged( 6, "DeviceSubTypeKey", oldValue, device_Sub_Type_Key );
		}
	}
    /**
     * Starts at 0 for a new entity.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 7 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 7 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 7, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Announces a new lockid to listeners without changing the field or any flag.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 8 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 8 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 8, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 9 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 9 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 9, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 10 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 10 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 10, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 11 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 11 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 11, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 12 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 12 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 12, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 13 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 13 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 13, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * The device has no parent entity for data security.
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
		// Example: an element carrying only DeviceId and DeviceType changes those two fields and
		// leaves every other field as it was. Timestamp and date attributes are parsed with
		// YTimestamp.newTimestamp, and a null String value becomes a single space.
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

	/**
	 * Two devices are equal when both keys are non-null and equal; if either key is null, only the
	 * same object is equal. The getters may load the rest of an existing row.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_DeviceBase))
			{
				return(false);
			}
			YFS_DeviceBase other = (YFS_DeviceBase) o;
			if(!(this.getDevice_Key() != null && other.getDevice_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getDevice_Key(), other.getDevice_Key() ) );
	}

	/**
	 * Agrees with equals: it uses the key's hash when a key is set and the identity hash
	 * otherwise.
	 */
	public int hashCode( )
	{
		if(this.getDevice_Key() != null)
		{
		 return( this.getDevice_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,DEVICE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension context is created only when an extension is registered and is shared by
		// the BEFORE and AFTER calls. The AFTER extension may replace the returned element through
		// epdata.retVal.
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
     * Writes every attribute with no template and no extension points; basicDBGetXML below does
     * the same and cannot be overridden.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( DEVICE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( DEVICE_XMLNAME);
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

	/**
	 * With a null template, or one without attributes, every column is written; otherwise only the
	 * columns named in the template are written. Values are set by type, and null values are left
	 * out.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_DeviceBase obj )
	{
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

	/**
	 * Returns a copy taken before the element is applied, so the result holds the previous state
	 * while this object receives the new values.
	 */
	public final YFS_DeviceBase basicReadXML(YFCElement element)   {
		YFS_DeviceBase retVal = (YFS_DeviceBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    /**
     * The AFTER extension gets the prior-state copy alongside the element.
     */
    public YFS_Device readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Device oldVal = (YFS_Device) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	/**
	 * Copies the object, then gives the copy its own flag sets and timestamps, so changing those
	 * on either object leaves the other alone. Null is returned if cloning is refused.
	 */
	public Object clone()
	{
		YFS_DeviceBase obj = null;
		try
		{
			obj = (YFS_DeviceBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_DeviceBase obj)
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
        // The home's update does the SQL, and these entity extensions bracket it.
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
	      // Runs only the data-security check, not the entity insert extension points.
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
        // validateDelete runs after the BEFORE extension and before the home delete. It does
        // nothing here, so a subclass can override it and throw to stop the delete.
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
	 * No audit references; a fresh empty array is returned on each call.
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
		home( ).loadRest( this );
	}

    /**
     * Set once the sub type lookup has run, even when it found nothing. Nothing in this class
     * clears it, so later changes to the organization, type or sub type are not reflected.
     */
    boolean sub_Type_Of_DeviceLoaded = false;
    protected YFS_Device_Sub_Type sub_Type_Of_Device;

    /**
     * The device sub type of the device's organization, device type and sub type.
     *
     * @return YFS_Device_Sub_Type
     */
    public  YFS_Device_Sub_Type getSub_Type_Of_Device()
    {
        // A void sub type yields null without a query. Otherwise the sub type row is looked up by
        // this device's organization code, device type and sub type, each passed as a bound string
        // value.
        if( !sub_Type_Of_DeviceLoaded) {
			if( YFCCommon.isVoid( getDevice_Sub_Type())) {
				sub_Type_Of_Device = null;
			}
			else {
				String whereClause = " WHERE (YFS_DEVICE_SUB_TYPE.ORGANIZATION_CODE = ? AND YFS_DEVICE_SUB_TYPE.DEVICE_TYPE = ? AND YFS_DEVICE_SUB_TYPE.DEVICE_SUB_TYPE = ? )";
				Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String" ),
						new YFCAttrType( "DeviceType", YFCEntityDBHome.fixDBStringForPS(getDevice_Type()), "String" ),
						new YFCAttrType( "DeviceSubType", YFCEntityDBHome.fixDBStringForPS(getDevice_Sub_Type()), "String" ) };
				sub_Type_Of_Device = (YFS_Device_Sub_Type)YFS_Device_Sub_TypeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr );
			}
			sub_Type_Of_DeviceLoaded = true;
		}
        return( sub_Type_Of_Device);
    }

}
