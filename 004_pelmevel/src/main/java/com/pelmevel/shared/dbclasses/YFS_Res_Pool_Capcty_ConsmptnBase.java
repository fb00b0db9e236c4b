/*
 * Holds one row of the YFS_RES_POOL_CAPCTY_CONSMPTN table in memory, with typed fields for seven
 * data columns and seven housekeeping columns, and moves it between the database and XML. Getters
 * on an existing row call loadField, which asks the home to load the remaining columns when that
 * field's bit in loadedFlags is clear. Setters record each change in flags and fire a property
 * change. The linked service resource and resource pool rows are fetched by key on first use and
 * then cached. getXML and readXML wrap the XML conversion in optional extension points, and
 * update, insert and delete run the home's database call between before and after extension
 * points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Capcty_Consmptn;
import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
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
 * strategy is that YFS_RES_POOL_CAPCTY_CONSMPTN table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Res_Pool_Capcty_ConsmptnBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code also serves as the table name, because getTableName returns this same
		// value.
		return("YFS_RES_POOL_CAPCTY_CONSMPTN");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String RES_POOL_CAPCTY_CONSMPTN_XMLNAME = "ResPoolCapctyConsmptn";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.BEFORE_DELETE";
	/**
	 * Each key is looked up in YFCExtensionPointRegistry. getXML and readXML check isImplemented
	 * before building their payload, while the update, insert and delete methods invoke their keys
	 * directly with this entity as the payload.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Res_Pool_Capcty_Consmptn.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String RES_POOL_CAPCTY_CONSMPTN_KEY = "ResPoolCapctyConsmptnKey";
	/**
	 * These attribute names are used by setAttributes, writeXML and getXML, and the setters pass
	 * the same names as property names in their change events.
	 */
	public static final String RESOURCE_POOL_KEY = "ResourcePoolKey";
	public static final String SERVICE_RESOURCE_KEY = "ServiceResourceKey";
	public static final String SERVICE_RESOURCE_ID = "ServiceResourceId";
	public static final String CONSUMPTION_DATE = "ConsumptionDate";
	public static final String START_TIME = "StartTime";
	public static final String END_TIME = "EndTime";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips these housekeeping names when reading XML, so XML input can never set
	 * them; writeXML still writes them out.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// basicGetXML and basicDBGetXML use this name as the root element name, and getXML uses it
		// when no element name is given.
		return( RES_POOL_CAPCTY_CONSMPTN_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Res_Pool_Capcty_Consmptn" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home casts this singleton to the table's own home type, and every database call in the
		// class goes through it.
		return( YFS_Res_Pool_Capcty_ConsmptnDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Res_Pool_Capcty_ConsmptnDBHome home( )
	{
		return( (YFS_Res_Pool_Capcty_ConsmptnDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is ResPoolCapctyConsmptnKey, 1 is ResourcePoolKey, 2 is ServiceResourceKey, 3 is ServiceResourceId, 4 is ConsumptionDate, 5 is StartTime, 6 is EndTime, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live BitSet is returned rather than a copy, so a caller that sets or clears bits
		// changes which getters will trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 change bits at once, for example to mark a row as fully dirty or as
	 * clean after a save; it leaves loadedFlags untouched.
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

	public boolean hasChanged(){
		// Returns true as soon as any change bit is set. With flags {4}, after a
		// setConsumption_Date call, the loop returns true at i = 4.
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
		// New records never load anything, so their getters return whatever has been set, or the
		// field defaults. For an existing row, a single clear bit makes loadRest fetch the
		// remaining columns through the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The loaded bit is set as well, so a later getter on an existing row does not call
		// loadRest, which could replace the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Res_Pool_Capcty_Consmptn object
	 */
	public static YFS_Res_Pool_Capcty_Consmptn newInstance()
	{
		// The row gets no database context; one has to be supplied through setDBContext before any
		// home call that uses getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Res_Pool_Capcty_Consmptn object
	 */
	public static YFS_Res_Pool_Capcty_Consmptn newInstance(YFCDBContext ctx)
	{
		YFS_Res_Pool_Capcty_Consmptn retVal = null;
		try
		{
			// The implementation class is found by name at run time. Any failure, such as a
			// missing class or no public no-argument constructor, is rethrown wrapped in
			// YFCException.
			retVal = (YFS_Res_Pool_Capcty_Consmptn)
				Class.forName("com.pelmevel.shared.dbi.YFS_Res_Pool_Capcty_ConsmptnImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the row new stops loadField from going to the database for fields that were
		// never set.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String res_Pool_Capcty_Consmptn_Key = null;
	public String getRes_Pool_Capcty_Consmptn_Key(){
		loadField( 0 );
		return( res_Pool_Capcty_Consmptn_Key );
	}
	public void setRes_Pool_Capcty_Consmptn_Key( String aValue){
		if( !equals( res_Pool_Capcty_Consmptn_Key , aValue ) ) {
			String oldValue = res_Pool_Capcty_Consmptn_Key;
			res_Pool_Capcty_Consmptn_Key = aValue;
			fieldChanged( 0, "ResPoolCapctyConsmptnKey", oldValue, res_Pool_Capcty_Consmptn_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never causes a database load.
	 */
	public String getPrimaryKey(){
		return( res_Pool_Capcty_Consmptn_Key );
	}
    protected String resource_Pool_Key = null;
	public String getResource_Pool_Key(){
		loadField( 1 );
		return( resource_Pool_Key );
	}
	public void setResource_Pool_Key( String aValue){
		loadField( 1 );
		if( !equals( resource_Pool_Key , aValue ) ) {
			String oldValue = resource_Pool_Key;
			resource_Pool_Key = aValue;
			fieldChanged( 1, "ResourcePoolKey", oldValue, resource_Pool_Key );
		}
	}
    protected String service_Resource_Key = null;
	public String getService_Resource_Key(){
		loadField( 2 );
		return( service_Resource_Key );
	}
	public void setService_Resource_Key( String aValue){
		loadField( 2 );
		if( !equals( service_Resource_Key , aValue ) ) {
			String oldValue = service_Resource_Key;
			service_Resource_Key = aValue;
			fieldChanged( 2, "ServiceResourceKey", oldValue, service_Resource_Key );
		}
	}
    protected String service_Resource_ID = null;
	public String getService_Resource_ID(){
		loadField( 3 );
		return( service_Resource_ID );
	}
	public void setService_Resource_ID( String aValue){
		loadField( 3 );
		if( !equals( service_Resource_ID , aValue ) ) {
			String oldValue = service_Resource_ID;
			service_Resource_ID = aValue;
			fieldChanged( 3, "ServiceResourceId", oldValue, service_Resource_ID );
		}
	}
    protected YDate consumption_Date = null;
	public YDate getConsumption_Date(){
		loadField( 4 );
		return( consumption_Date );
	}
	public void setConsumption_Date( YDate aValue){
		loadField( 4 );
		if( !equals( consumption_Date , aValue ) ) {
			YDate oldValue = consumption_Date;
			consumption_Date = aValue;
			fieldChanged( 4, "ConsumptionDate", oldValue, consumption_Date );
		}
	}
    protected YTime start_Time = null;
	public YTime getStart_Time(){
		loadField( 5 );
		return( start_Time );
	}
	public void setStart_Time( YTime aValue){
		loadField( 5 );
		if( !equals( start_Time , aValue ) ) {
			YTime oldValue = start_Time;
			start_Time = aValue;
			fieldChanged( 5, "StartTime", oldValue, start_Time );
		}
	}
    protected YTime end_Time = null;
	public YTime getEnd_Time(){
		loadField( 6 );
		return( end_Time );
	}
	public void setEnd_Time( YTime aValue){
		loadField( 6 );
		if( !equals( end_Time , aValue ) ) {
			YTime oldValue = end_Time;
			end_Time = aValue;
			fieldChanged( 6, "EndTime", oldValue, end_Time );
		}
	}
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
     * Fires a Lockid event with the current lockid as the old value, but leaves the field and both
     * flag sets unchanged.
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
     * serviceResourceLoaded is true even when the lookup found nothing, so a missing row is
     * queried only once. The cached object stays until setServiceResource is called again.
     */
    boolean serviceResourceLoaded = false;
    protected YFS_Service_Resource serviceResource;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Service_Resource
     */
    public  YFS_Service_Resource getServiceResource()
    {
        if( !serviceResourceLoaded) {
			loadserviceResource();
		}
        return( serviceResource);
    }

    /**
     * Also used to inject a related object without a query, because it marks the relation as
     * loaded.
     */
    public void setServiceResource( YFS_Service_Resource aValue)
    {
        serviceResource = aValue;
        serviceResourceLoaded = true;
    }

    protected void loadserviceResource()
    {
		// If the key is void, the relation is cached as null without querying. Otherwise the row
		// is selected with a parameterized query on SERVICE_RESOURCE_KEY in the row's own database
		// context.
		if( YFCCommon.isVoid( getService_Resource_Key())) {
			setServiceResource( null );
		}
        else {
			String whereClause = " WHERE (YFS_SERVICE_RESOURCE.SERVICE_RESOURCE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ServiceResourceKey", YFCEntityDBHome.fixDBStringForPS(getService_Resource_Key()), "String" ) };
			setServiceResource((YFS_Service_Resource)YFS_Service_ResourceDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Works the same way as the service resource cache: the flag is set once a lookup or a
     * setResourcePool call has stored a value, including null.
     */
    boolean resourcePoolLoaded = false;
    protected YFS_Res_Pool resourcePool;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Res_Pool
     */
    public  YFS_Res_Pool getResourcePool()
    {
        if( !resourcePoolLoaded) {
			loadresourcePool();
		}
        return( resourcePool);
    }

    public void setResourcePool( YFS_Res_Pool aValue)
    {
        resourcePool = aValue;
        resourcePoolLoaded = true;
    }

    protected void loadresourcePool()
    {
		// If the key is void, the pool is cached as null. Otherwise YFS_RES_POOL is queried by
		// RES_POOL_KEY, with this row's Resource_Pool_Key bound as the single parameter.
		if( YFCCommon.isVoid( getResource_Pool_Key())) {
			setResourcePool( null );
		}
        else {
			String whereClause = " WHERE (YFS_RES_POOL.RES_POOL_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ResPoolKey", YFCEntityDBHome.fixDBStringForPS(getResource_Pool_Key()), "String" ) };
			setResourcePool((YFS_Res_Pool)YFS_Res_PoolDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for any relationship name, so this entity names no parent for data
		// security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes the element actually carries are applied, so absent attributes keep
			// their current values and are not marked as changed.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// The attribute's declared data type picks the parser: YTime, YTimestamp and YDate
				// strings are converted, and other types are passed on as the raw string.
				if("YTime".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTime.getYTime(value));
				else
				if("YTimestamp".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
				if("YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YDate.newDate(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Rows are compared by primary key, read through the getter. Two rows with key "K1"
			// are equal; if either key is null, only the same instance is equal.
			if(o == null || !(o instanceof YFS_Res_Pool_Capcty_ConsmptnBase))
			{
				return(false);
			}
			YFS_Res_Pool_Capcty_ConsmptnBase other = (YFS_Res_Pool_Capcty_ConsmptnBase) o;
			if(!(this.getRes_Pool_Capcty_Consmptn_Key() != null && other.getRes_Pool_Capcty_Consmptn_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getRes_Pool_Capcty_Consmptn_Key(), other.getRes_Pool_Capcty_Consmptn_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: rows with the same non-null key share a hash, and a row without a key
		// falls back to the identity-based superclass hash.
		if(this.getRes_Pool_Capcty_Consmptn_Key() != null)
		{
		 return( this.getRes_Pool_Capcty_Consmptn_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,RES_POOL_CAPCTY_CONSMPTN_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-extension payload is created only when an extension is registered, and the
		// after step reuses it if it already exists.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// The template's attributes select which columns are written. Each child element of the
		// template whose tag is ServiceResource or ResourcePool adds that related row, loaded on
		// demand, as a nested element built from that child.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A related row that is null, such as one with a void key, is left out silently.
				if ("ServiceResource".equals(tagName ) && getServiceResource() != null) {
					retVal.appendChild( getServiceResource().getXML( doc, tmpNode, tagName));
				}
				else if ("ResourcePool".equals(tagName ) && getResourcePool() != null) {
					retVal.appendChild( getResourcePool().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An after-extension may replace the element, and the caller receives whatever the
			// extension left in retVal.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and no extension points. Unlike basicDBGetXML, this
        // method is not final, so subclasses can override it.
        YFCElement retVal =doc.createElement( RES_POOL_CAPCTY_CONSMPTN_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RES_POOL_CAPCTY_CONSMPTN_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Res_Pool_Capcty_ConsmptnBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, means every column is written. For a
		// template such as <ResPoolCapctyConsmptn StartTime=""/>, only StartTime is written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read through getAttrForXMLName, and null values are skipped, so an unset
			// column does not appear as an attribute at all.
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

	public final YFS_Res_Pool_Capcty_ConsmptnBase basicReadXML(YFCElement element)   {
		// The clone is a snapshot taken before the element is applied to this object; the returned
		// value is that pre-change copy.
		YFS_Res_Pool_Capcty_ConsmptnBase retVal = (YFS_Res_Pool_Capcty_ConsmptnBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Res_Pool_Capcty_Consmptn readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // After this call, this object holds the new attribute values, and oldVal holds the state
        // from before them. Both are passed to the after-read extensions.
        YFS_Res_Pool_Capcty_Consmptn oldVal = (YFS_Res_Pool_Capcty_Consmptn) basicReadXML( element );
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
		YFS_Res_Pool_Capcty_ConsmptnBase obj = null;
		try
		{
			// super.clone copies fields shallowly. Strings and the cached related objects stay
			// shared between the two copies.
			obj = (YFS_Res_Pool_Capcty_ConsmptnBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException; callers such as
		// basicReadXML then get null.
		return( null );
	}

	private final void cloneFields(YFS_Res_Pool_Capcty_ConsmptnBase obj)
	{
		// The flag sets and the mutable date and time values are copied, so changes made to the
		// clone's tracking or dates do not reach the original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.consumption_Date = (consumption_Date == null) ? null : (YDate) consumption_Date.clone();
		obj.start_Time = (start_Time == null) ? null : (YTime) start_Time.clone();
		obj.end_Time = (end_Time == null) ? null : (YTime) end_Time.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // If the home update throws, the after-update extensions are not invoked, because the
        // exception leaves the method first.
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
        // The home carries out the tree update, and the recursive extension keys are invoked
        // around it rather than the plain update ones.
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
        // The insert goes through the home, which supplies the key generation that insertNoKeyGen
        // leaves out.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data security check runs here; no insert extension points are invoked, and
	      // the row is inserted with the key it already holds.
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
        // The check runs after the before-delete extensions, so an override that throws
        // YFCDBException stops the delete after those extensions have already run.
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
        // Only this row is deleted, through the home; deleteRecursive is the variant that also
        // passes through validateDelete.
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
		// Always an empty array, so this table lists no audit references.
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
		// Rows of this class always report themselves as current, never as history rows.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField when an existing row's getter or setter needs a column not yet read;
		// the home fills in the remaining fields of this object.
		home( ).loadRest( this );
	}

}
