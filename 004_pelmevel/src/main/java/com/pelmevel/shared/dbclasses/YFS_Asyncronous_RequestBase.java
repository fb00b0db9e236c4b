/*
 * Represents one row of the YFS_ASYNCRONOUS_REQUEST table as an entity whose column values live in
 * protected fields. The DB home in this package reads and writes those fields directly. On a
 * record read from the database, a getter calls loadRest through the home the first time it needs
 * a column whose bit in loadedFlags is clear. Setters record each real change in flags and fire a
 * property-change event. The home uses flags to choose which columns an update writes and clears
 * them after a successful insert or update, while XML conversion and each write operation are
 * bracketed by registry extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Asyncronous_Request;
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
 * strategy is that YFS_ASYNCRONOUS_REQUEST table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Asyncronous_RequestBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ASYNCRONOUS_REQUEST");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Guard owned by the home's updateRecursive. It is true only while that call is inserting or
     * updating this object, so a nested updateRecursive on the same object returns at once instead
     * of writing twice.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ASYNCRONOUS_REQUEST_XMLNAME = "AsyncronousRequest";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Asyncronous_Request.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Asyncronous_Request.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Asyncronous_Request.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Asyncronous_Request.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Asyncronous_Request.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Asyncronous_Request.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Asyncronous_Request.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Asyncronous_Request.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Asyncronous_Request.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Asyncronous_Request.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Asyncronous_Request.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Asyncronous_Request.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Asyncronous_Request.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Asyncronous_Request.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ASYNCRONOUS_REQUEST_KEY = "AsyncronousRequestKey";
	public static final String MESSAGE = "Message";
	public static final String SERVICE_NAME = "ServiceName";
	public static final String IS_FLOW = "IsFlow";
	public static final String ERROR_COUNT = "ErrorCount";
	public static final String PREDESSOR_SERVICE_NAME = "PredessorServiceName";
	public static final String TRANSACTION_REQUEST_NO = "TransactionRequestNo";
	public static final String PRIORITY = "Priority";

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
		return( ASYNCRONOUS_REQUEST_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Asyncronous_Request" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Asyncronous_RequestDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Asyncronous_RequestDBHome home( )
	{
		return( (YFS_Asyncronous_RequestDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is AsyncronousRequestKey, 1 is Message, 2 is ServiceName, 3 is IsFlow, 4 is ErrorCount, 5 is PredessorServiceName, 6 is TransactionRequestNo, then 7 to 13 for the housekeeping fields, 14 is Priority.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Sets or clears all 15 change bits at once. The home calls it with false once a row has been
	 * written, so the next update starts with nothing pending.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<15;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * When this returns false, the home's update skips the whole statement, including its DB-level
	 * extension points.
	 */
	public boolean hasChanged(){
		for(int i=0;i<15;i++){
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
		// New records never read from the database, so their getters return whatever was set or
		// the field default. For a stored row, a single missing bit triggers loadRest, so a row
		// selected with only some columns is completed on first access to any other column.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The loaded bit is set together with the changed bit, so a later getter or setter on this
		// field does not call loadRest for it again.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Asyncronous_Request object
	 */
	public static YFS_Asyncronous_Request newInstance()
	{
		// Creates an entity with no database context. The home's insert and update set the context
		// when it is still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Asyncronous_Request object
	 */
	public static YFS_Asyncronous_Request newInstance(YFCDBContext ctx)
	{
		YFS_Asyncronous_Request retVal = null;
		try
		{
			// The concrete class is looked up by name at run time. Any failure to load or
			// instantiate it surfaces as a YFCException wrapping the cause.
			retVal = (YFS_Asyncronous_Request)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Asyncronous_RequestImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marked new so its getters never call loadRest and the home's updateRecursive inserts it
		// rather than updating it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String asyncronous_Request_Key = null;
	public String getAsyncronous_Request_Key(){
		loadField( 0 );
		return( asyncronous_Request_Key );
	}
	/**
	 * Unlike the other setters, this compares against the key field as it stands, without calling
	 * loadField first.
	 */
	public void setAsyncronous_Request_Key( String aValue){
		if( !equals( asyncronous_Request_Key , aValue ) ) {
			String oldValue = asyncronous_Request_Key;
			asyncronous_Request_Key = aValue;
			fieldChanged( 0, "AsyncronousRequestKey", oldValue, asyncronous_Request_Key );
		}
	}
	/**
	 * Reads the key field directly, so for a stored row it returns null if the key column was not
	 * among those loaded.
	 */
	public String getPrimaryKey(){
		return( asyncronous_Request_Key );
	}
    protected String message = null;
	public String getMessage(){
		loadField( 1 );
		return( message );
	}
	/**
	 * Each setter from here on loads the stored row first, so the comparison and the old value
	 * given to listeners reflect the database. For example, setting Message to the value it
	 * already holds fires no event and leaves bit 1 clear, so the home's update does not write it.
	 */
	public void setMessage( String aValue){
		loadField( 1 );
		if( !equals( message , aValue ) ) {
			String oldValue = message;
			message = aValue;
			fieldChanged( 1, "Message", oldValue, message );
		}
	}
    protected String service_Name = null;
	public String getService_Name(){
		loadField( 2 );
		return( service_Name );
	}
	public void setService_Name( String aValue){
		loadField( 2 );
		if( !equals( service_Name , aValue ) ) {
			String oldValue = service_Name;
			service_Name = aValue;
			fieldChanged( 2, "ServiceName", oldValue, service_Name );
		}
	}
    protected String is_Flow = null;
	public String getIs_Flow(){
		loadField( 3 );
		return( is_Flow );
	}
	public void setIs_Flow( String aValue){
		loadField( 3 );
		if( !equals( is_Flow , aValue ) ) {
			String oldValue = is_Flow;
			is_Flow = aValue;
			fieldChanged( 3, "IsFlow", oldValue, is_Flow );
		}
	}
    /**
     * Numeric columns default to 0 rather than null. The home writes them without a null check and
     * fills them with getLong, which yields 0 for SQL NULL.
     */
    protected long error_Count = 0;
	public long getError_Count(){
		loadField( 4 );
		return( error_Count );
	}
	public void setError_Count( long aValue){
		loadField( 4 );
		if( !equals( error_Count , aValue ) ) {
			long oldValue = error_Count;
			error_Count = aValue;
			fieldChanged( 4, "ErrorCount", oldValue, error_Count );
		}
	}
    protected String predessor_Service_Name = null;
	public String getPredessor_Service_Name(){
		loadField( 5 );
		return( predessor_Service_Name );
	}
	public void setPredessor_Service_Name( String aValue){
		loadField( 5 );
		if( !equals( predessor_Service_Name , aValue ) ) {
			String oldValue = predessor_Service_Name;
			predessor_Service_Name = aValue;
			fieldChanged( 5, "PredessorServiceName", oldValue, predessor_Service_Name );
		}
	}
    protected String transaction_Request_No = null;
	public String getTransaction_Request_No(){
		loadField( 6 );
		return( transaction_Request_No );
	}
	public void setTransaction_Request_No( String aValue){
		loadField( 6 );
		if( !equals( transaction_Request_No , aValue ) ) {
			String oldValue = transaction_Request_No;
			transaction_Request_No = aValue;
			fieldChanged( 6, "TransactionRequestNo", oldValue, transaction_Request_No );
		}
	}
    /**
     * Priority uses bit 14, after the housekeeping bits 7 to 13, so bit numbers do not follow the
     * order of the fields in this class.
     */
    protected long priority = 0;
	public long getPriority(){
		loadField( 14 );
		return( priority );
	}
	public void setPriority( long aValue){
		loadField( 14 );
		if( !equals( priority , aValue ) ) {
			long oldValue = priority;
			priority = aValue;
			fieldChanged( 14, "Priority", oldValue, priority );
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
     * Announces a new lock id to listeners without changing lockid or any flag. The home fires it
     * before running the update and assigns lockid itself only after exactly one row was updated,
     * so a lock change never counts as a pending column change.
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
	 * No parent entity takes part in data security for any relationship name.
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
			// Attributes absent from the element are left untouched, so a partial element changes
			// only the columns it names. Housekeeping columns are skipped even when present; for
			// example, an element carrying ServiceName and Createts changes only ServiceName.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Both timestamp and date columns are parsed with YTimestamp.newTimestamp. For
				// string columns a null value is replaced by a single space, the same blank the
				// home's setDefaults uses for null strings.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two entities are equal only when both carry a non-null key and the keys are equal; if either
	 * key is null, only the same instance is equal. Reading the key through its getter can trigger
	 * loadRest on a stored row.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Asyncronous_RequestBase))
			{
				return(false);
			}
			YFS_Asyncronous_RequestBase other = (YFS_Asyncronous_RequestBase) o;
			if(!(this.getAsyncronous_Request_Key() != null && other.getAsyncronous_Request_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getAsyncronous_Request_Key(), other.getAsyncronous_Request_Key() ) );
	}

	public int hashCode( )
	{
		// Keyed entities hash by key, matching equals, and keyless ones fall back to the inherited
		// hash. An entity placed in a hash-based collection before its key is set is therefore
		// filed under a different hash than it has afterwards.
		if(this.getAsyncronous_Request_Key() != null)
		{
		 return( this.getAsyncronous_Request_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ASYNCRONOUS_REQUEST_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// One content object is shared by both extension points, so anything a before-extension
		// stores in it is visible to the after-extension. It is built only when an extension is
		// registered for one of the points.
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
			// An after-extension may swap in a different element by assigning epdata.retVal, and
			// that element is what the caller receives.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, ignores any template and invokes no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ASYNCRONOUS_REQUEST_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ASYNCRONOUS_REQUEST_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to add content; by default it writes the columns selected
		// by the template.
		writeXML( retVal , template, this );
	}

	/**
	 * With no template, or a template without attributes, every attribute in the home's list is
	 * written; otherwise only the attributes named on the template are written. For example, a
	 * template carrying only ServiceName yields an element with just that attribute. Null values
	 * are left out rather than written as empty attributes.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Asyncronous_RequestBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values use the element's typed setters and Double uses its numeric
			// setter. Anything else that is non-null, such as the long columns and strings, is
			// written through String.valueOf.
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
	 * Returns a clone taken before the element is applied, so the caller gets the previous state
	 * while this object receives the new values.
	 */
	public final YFS_Asyncronous_RequestBase basicReadXML(YFCElement element)   {
		YFS_Asyncronous_RequestBase retVal = (YFS_Asyncronous_RequestBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Asyncronous_Request readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot taken before the read, which the after-extension receives
        // alongside this updated object.
        YFS_Asyncronous_Request oldVal = (YFS_Asyncronous_Request) basicReadXML( element );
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
	 * super.clone copies references, so cloneFields gives the copy its own flag sets and
	 * timestamps. If CloneNotSupportedException is thrown, the method returns null.
	 */
	public Object clone()
	{
		YFS_Asyncronous_RequestBase obj = null;
		try
		{
			obj = (YFS_Asyncronous_RequestBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Asyncronous_RequestBase obj)
	{
		// Without separate BitSets, marking a field changed or loaded on one copy would also mark
		// it on the other.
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
        // The after-extension runs only if the home's update returns normally; an exception from
        // the home skips it.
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
        // The home's insert assigns a key if needed and then calls insertNoKeyGen on this entity,
        // so the data security step there runs inside this call.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Skips this entity's registry extension points and goes straight to the data security
	      // hook and the home's insert, which still invokes the home's own DB-level extension
	      // points.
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
        // Runs after the before-extension and before any SQL. Here it does nothing, but an
        // override that throws stops the delete.
        validateDelete( );
        // The home's deleteRecursive calls delete on this entity, so EP_BEFORE_DELETE and
        // EP_AFTER_DELETE fire nested inside the recursive pair.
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
	 * No audit references are recorded for this table.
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
		// Delegates column loading to the home, passing this entity; loadField calls this when a
		// stored row lacks a requested column.
		home( ).loadRest( this );
	}

}
