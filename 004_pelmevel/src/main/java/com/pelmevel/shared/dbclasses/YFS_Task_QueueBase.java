/*
 * Holds one row of the YFS_TASK_Q table as a YFS_Task_Queue entity, keeping column values in
 * fields with two 15-bit BitSets: loadedFlags marks which columns hold values read or set, flags
 * marks which have changed. For a record that is not new, reading or setting an unloaded column
 * first calls loadRest on the home, which fetches the remaining columns. Setters record changes
 * and fire property change events. XML conversion walks the home's attribute list in both
 * directions. Insert, update and delete calls go to the home, wrapped in before and after
 * extension point invocations. The linked data object is resolved lazily from DataType and
 * DataKey.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Task_Queue;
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
 * strategy is that YFS_TASK_Q table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Task_QueueBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_TASK_Q");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String TASK_QUEUE_XMLNAME = "TaskQueue";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Task_Queue.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Task_Queue.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Task_Queue.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Task_Queue.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Task_Queue.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Task_Queue.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Task_Queue.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Task_Queue.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Task_Queue.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Task_Queue.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Task_Queue.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Task_Queue.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Task_Queue.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Task_Queue.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String TASK_Q_KEY = "TaskQKey";
	/**
	 * Each setter passes the same string literal as its property name to firePropertyChange.
	 */
	public static final String DATA_KEY = "DataKey";
	public static final String TRANSACTION_KEY = "TransactionKey";
	public static final String DATA_TYPE = "DataType";
	public static final String HOLD_FLAG = "HoldFlag";
	public static final String AVAILABLE_DATE = "AvailableDate";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Default element name used by getXML(doc, template), basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( TASK_QUEUE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Task_Queue" );
	}

	/**
	 * home() casts this result, so a subclass that overrides it must still return a
	 * YFS_Task_QueueDBHome or every persistence and XML method fails with a ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Task_QueueDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Task_QueueDBHome home( )
	{
		return( (YFS_Task_QueueDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is TaskQKey, 1 is DataKey, 2 is TransactionKey, 3 is unused, 4 is DataType, 5 is HoldFlag, 6 is AvailableDate, 7 is OrderHeaderKey, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that clears a bit makes the next getter
		// or setter for that field call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Sets or clears all 15 change bits at once; setFlags(false) makes hasChanged return false
	 * until a setter records a new change.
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
	 * True if any change bit from 0 to 14 is set; bit 3 is never set by the setters here.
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
		// A new record never loads from the database; for an existing record only the first access
		// to an unloaded field triggers loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the field loaded as well as changed makes later loadField calls for this index skip
	 * loadRest. The event is fired after the field already holds the new value.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Task_Queue object
	 */
	public static YFS_Task_Queue newInstance()
	{
		// Creates the entity with no database context; one must be set before any call that passes
		// getDBContext on.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Task_Queue object
	 */
	public static YFS_Task_Queue newInstance(YFCDBContext ctx)
	{
		YFS_Task_Queue retVal = null;
		try
		{
			// Reflection failures, including a class that is missing, cannot be instantiated or
			// does not implement YFS_Task_Queue, all reach the catch and are rethrown as
			// YFCException.
			retVal = (YFS_Task_Queue)
				Class.forName("com.pelmevel.ycp.customdb.YFS_Task_QueueImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from ever calling loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String task_Q_Key = null;
	public String getTask_Q_Key(){
		loadField( 0 );
		return( task_Q_Key );
	}
	/**
	 * Unlike the other setters, this one compares against the field without calling loadField
	 * first.
	 */
	public void setTask_Q_Key( String aValue){
		if( !equals( task_Q_Key , aValue ) ) {
			String oldValue = task_Q_Key;
			task_Q_Key = aValue;
			fieldChanged( 0, "TaskQKey", oldValue, task_Q_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so no database load is triggered.
	 */
	public String getPrimaryKey(){
		return( task_Q_Key );
	}
    protected String data_Key = null;
	public String getData_Key(){
		loadField( 1 );
		return( data_Key );
	}
	public void setData_Key( String aValue){
		// Loading before the comparison makes the equality test use the stored value of an
		// existing row rather than the default null of an unread field.
		loadField( 1 );
		if( !equals( data_Key , aValue ) ) {
			String oldValue = data_Key;
			data_Key = aValue;
			fieldChanged( 1, "DataKey", oldValue, data_Key );
		}
	}
    protected String transaction_Key = null;
	public String getTransaction_Key(){
		loadField( 2 );
		return( transaction_Key );
	}
	public void setTransaction_Key( String aValue){
		loadField( 2 );
		if( !equals( transaction_Key , aValue ) ) {
			String oldValue = transaction_Key;
			transaction_Key = aValue;
			fieldChanged( 2, "TransactionKey", oldValue, transaction_Key );
		}
	}
    protected String data_Type = null;
	public String getData_Type(){
		loadField( 4 );
		return( data_Type );
	}
	public void setData_Type( String aValue){
		loadField( 4 );
		if( !equals( data_Type , aValue ) ) {
			String oldValue = data_Type;
			data_Type = aValue;
			fieldChanged( 4, "DataType", oldValue, data_Type );
		}
	}
    protected String hold_Flag = null;
	public String getHold_Flag(){
		loadField( 5 );
		return( hold_Flag );
	}
	public void setHold_Flag( String aValue){
		// Example: an existing row stores HoldFlag "Y" but column 5 is unread; without this load,
		// setHold_Flag(null) would compare null with null and record no change.
		loadField( 5 );
		if( !equals( hold_Flag , aValue ) ) {
			String oldValue = hold_Flag;
			hold_Flag = aValue;
			fieldChanged( 5, "HoldFlag", oldValue, hold_Flag );
		}
	}
    protected YTimestamp available_Date = null;
	public YTimestamp getAvailable_Date(){
		loadField( 6 );
		return( available_Date );
	}
	public void setAvailable_Date( YTimestamp aValue){
		loadField( 6 );
		if( !equals( available_Date , aValue ) ) {
			YTimestamp oldValue = available_Date;
			available_Date = aValue;
			fieldChanged( 6, "AvailableDate", oldValue, available_Date );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 7 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 7 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 7, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 8 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 8 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 8, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue but changes neither the field nor
     * any flag bit.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 9 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 9 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 9, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 10 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 10 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 10, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 11 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 11 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 11, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 12 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 12 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 12, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 13 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 13 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 13, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 14 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 14 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 14, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Once true, getDataObject returns the cached value, even when that value is null, and does
     * not resolve it again.
     */
    boolean dataObjectLoaded = false;
    protected YFCEntity dataObject;

    /**
     * The record the task works on: the row keyed DataKey in the table that DataType names by its
     * key attribute (ShipmentKey names YFS_SHIPMENT, OrderReleaseKey YFS_ORDER_RELEASE).
     *
     * @return YFCEntity
     */
    public  YFCEntity getDataObject()
    {
        if( !dataObjectLoaded) {
			loaddataObject();
		}
        return( dataObject);
    }

    /**
     * Any value, null included, marks the object as resolved.
     */
    public void setDataObject( YFCEntity aValue)
    {
        dataObject = aValue;
        dataObjectLoaded = true;
    }

    protected void loaddataObject()
    {
		// Without both a key and a type there is nothing to look up, so the object is cached as
		// null.
		if( YFCCommon.isVoid( getData_Key()) || YFCCommon.isVoid( getData_Type())) {
			setDataObject( null );
		}
        else {
			// Drops a trailing "Key" and puts an underscore before each capital that follows a
			// lowercase letter or digit; for example "OrderReleaseKey" becomes "OrderRelease",
			// then "Order_Release", giving "YFS_Order_Release".
			String sEntity = "YFS_" + getData_Type().trim().replaceAll("Key$", "").replaceAll("([a-z0-9])([A-Z])", "$1_$2");
			// If no home is registered under the derived name, the matching DBHome class is loaded
			// so its static initializer can run; homes such as YFS_Task_HDBHome register their
			// instance there. A missing class is rethrown as YFCException.
			YFCEntityDBHome oHome = YFCEntityDBHome.lookupDBHome(sEntity);
			if( oHome == null ) {
				try {
					Class.forName("com.pelmevel.shared.dbclasses." + sEntity + "DBHome");
				} catch( ClassNotFoundException ex ) {
					throw new YFCException( ex );
				}
				// Lookup is retried after the class load; if it still finds nothing, the data
				// object is cached as null.
				oHome = YFCEntityDBHome.lookupDBHome(sEntity);
			}
			// Fetches the row whose primary key is DataKey through the context of this entity.
			setDataObject( oHome == null ? null : (YFCEntity) oHome.selectEntityWithPK( getDBContext(), getData_Key()));
		}
    }

	/**
	 * Returns no parent for data security, whatever the relationship name.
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
			// Columns absent from the element keep their current values, and housekeeping columns
			// are skipped even when present.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. For a String
				// column a null value is stored as a single space; other types are passed through
				// as the raw attribute string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two entities are equal by TaskQKey only when both keys are non-null; otherwise only the same
	 * instance is equal. Calling the getters can trigger loadRest on either entity.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Task_QueueBase))
			{
				return(false);
			}
			YFS_Task_QueueBase other = (YFS_Task_QueueBase) o;
			if(!(this.getTask_Q_Key() != null && other.getTask_Q_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getTask_Q_Key(), other.getTask_Q_Key() ) );
	}

	/**
	 * Uses the key hash when a key is present and falls back to the identity-based hash otherwise,
	 * matching equals.
	 */
	public int hashCode( )
	{
		if(this.getTask_Q_Key() != null)
		{
		 return( this.getTask_Q_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,TASK_QUEUE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only when an extension is registered, and the before-hook
		// object is reused for the after hook.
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
		if(template != null){
			// Only template children named DataObject are expanded, each rendered by the linked
			// entity under the same tag; this can load the data object.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("DataObject".equals(tagName ) && getDataObject() != null) {
					retVal.appendChild( getDataObject().getXML( doc, tmpNode, tagName));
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
			// An after-extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and no extension point calls.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TASK_QUEUE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TASK_QUEUE_XMLNAME);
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
	 * A null template or one with no attributes writes every column; otherwise only the columns
	 * the template names as attributes are written. Time, date and Double values keep their typed
	 * setAttribute overloads, and everything else is written as its string value.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Task_QueueBase obj )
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
			// A blank column is left out: a task's job message names only the keys the task holds.
			else if(!YFCCommon.isVoid(value))
				element.setAttribute( attr.getName(), String.valueOf(value) );
		}
	}

	/**
	 * The clone is taken before the element is applied, so the returned object holds the old
	 * values while this object holds the new ones.
	 */
	public final YFS_Task_QueueBase basicReadXML(YFCElement element)   {
		YFS_Task_QueueBase retVal = (YFS_Task_QueueBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    /**
     * Returns the pre-read snapshot, and the after-read extensions receive it alongside the
     * updated entity.
     */
    public YFS_Task_Queue readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Task_Queue oldVal = (YFS_Task_Queue) basicReadXML( element );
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
	 * The BitSets and timestamps are copied so changes to the clone do not reach the original;
	 * strings and the cached data object are shared. Returns null if cloning is refused.
	 */
	public Object clone()
	{
		YFS_Task_QueueBase obj = null;
		try
		{
			obj = (YFS_Task_QueueBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Task_QueueBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.available_Date = (available_Date == null) ? null : (YTimestamp) available_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // If the home call throws, the after-update extensions do not run; the same order holds
        // for the insert and delete methods below.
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
	      // Runs the data security extensions for beforeInsert instead of the BEFORE_INSERT and
	      // AFTER_INSERT registry extension points.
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
        // Validation runs after the before extensions and before any row is deleted; delete() does
        // not call it.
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
	 * Returns an empty array rather than null.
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
		// Entities of the live queue table report false.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the columns not yet loaded into this entity; loadField calls this for
		// existing records.
		home( ).loadRest( this );
	}

}
