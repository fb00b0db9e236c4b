/*
 * Holds one row of the YFS_PLANNED_TASK table as a mutable entity, with a field per column plus a
 * changed-flag bitset and a loaded-flag bitset that share one bit index per column (0 to 16).
 * Getters call loadField, which for an existing record asks the home to read the rest of the row
 * when that column's bit is not loaded yet. Setters compare against the loaded value, then mark
 * the column changed and loaded and fire a property change. Insert, update and delete here invoke
 * before and after extension points and hand the row to YFS_Planned_TaskDBHome, whose SQL reads
 * the changed flags and clears them on success. XML conversion walks the home's attribute list in
 * both directions, with extension points around reading and writing.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.yfc.date.YDate;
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
 * strategy is that YFS_PLANNED_TASK table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Planned_TaskBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_PLANNED_TASK");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Re-entry guard owned by YFS_Planned_TaskDBHome.updateRecursive, which sets it while
     * inserting or updating this row and resets it in a finally block, so a nested updateRecursive
     * call on the same object returns at once.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PLANNED_TASK_XMLNAME = "PlannedTask";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Planned_Task.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Planned_Task.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Planned_Task.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Planned_Task.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Planned_Task.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Planned_Task.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Planned_Task.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Planned_Task.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Planned_Task.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Planned_Task.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Planned_Task.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Planned_Task.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Planned_Task.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Planned_Task.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PLANNED_TASK_KEY = "PlannedTaskKey";
	public static final String REQUIRED_CAPACITY = "RequiredCapacity";
	public static final String RESOURCE_POOL_KEY = "ResourcePoolKey";
	public static final String PLANNED_DATE_TYPE = "PlannedDateType";
	public static final String PLANNED_DATE = "PlannedDate";
	public static final String NODE_KEY = "Node";
	public static final String ENTITY_NAME = "EntityName";
	public static final String ENTITY_KEY = "EntityKey";
	public static final String TASK_TYPE = "TaskType";
	public static final String COMPLETED = "Completed";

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
		return( PLANNED_TASK_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Planned_Task" );
	}

	/**
	 * Always returns the current value of YFS_Planned_TaskDBHome.getInstance, so a home installed
	 * with setInstance is picked up by every later call made here.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Planned_TaskDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Planned_TaskDBHome home( )
	{
		return( (YFS_Planned_TaskDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 16 follow field order: 0 is PlannedTaskKey, 1 is RequiredCapacity, 2 is ResourcePoolKey, 3 is PlannedDateType, 4 is PlannedDate, 5 is Node, 6 is EntityName, 7 is EntityKey, 8 is TaskType, 9 is Completed, then 10 to 16 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(17);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(17);
	/**
	 * Sets or clears all 17 changed bits at once; the home calls it with false after a successful
	 * write, so the next update sends only later changes.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<17;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True when at least one of the 17 changed bits is on; the home's update skips the whole
	 * statement, extension calls included, when this is false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<17;i++){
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
		// A new record has nothing in the database to load, so its getters return the in-memory
		// value even when the loaded bit is clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the column loaded as well as changed stops a later getter from reloading it and
		// overwriting the value just set. Listeners, such as the context's auditor that the home
		// attaches to rows it reads, receive the old and new values.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Planned_Task object
	 */
	public static YFS_Planned_Task newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Planned_Task object
	 */
	public static YFS_Planned_Task newInstance(YFCDBContext ctx)
	{
		YFS_Planned_Task retVal = null;
		try
		{
			// The concrete class is found by name at run time; any failure to load or instantiate
			// it is rethrown wrapped in YFCException.
			retVal = (YFS_Planned_Task)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Planned_TaskImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marked new, so getters never try to load from the database and updateRecursive inserts
		// rather than updates it; the context may be null, and the home's insert and update fill
		// it in.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String planned_Task_Key = null;
	public String getPlanned_Task_Key(){
		loadField( 0 );
		return( planned_Task_Key );
	}
	/**
	 * Unlike the other setters this one does not call loadField first; the comparison is made
	 * against whatever key is held in memory.
	 */
	public void setPlanned_Task_Key( String aValue){
		if( !equals( planned_Task_Key , aValue ) ) {
			String oldValue = planned_Task_Key;
			planned_Task_Key = aValue;
			fieldChanged( 0, "PlannedTaskKey", oldValue, planned_Task_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers a load.
	 */
	public String getPrimaryKey(){
		return( planned_Task_Key );
	}
    /**
     * A primitive, so it reads as 0 before loading and cannot tell an unset capacity from zero;
     * the home's update sends it whenever its changed bit is set, with no null check.
     */
    protected double required_Capacity = 0;
	public double getRequired_Capacity(){
		loadField( 1 );
		return( required_Capacity );
	}
	public void setRequired_Capacity( double aValue){
		// Loading before comparing matters: on an existing row whose RequiredCapacity was not read
		// the field still holds 0, so setRequired_Capacity(0) would otherwise see no change even
		// if the database holds 5, and listeners would get the wrong old value.
		loadField( 1 );
		if( !equals( required_Capacity , aValue ) ) {
			double oldValue = required_Capacity;
			required_Capacity = aValue;
			fieldChanged( 1, "RequiredCapacity", oldValue, required_Capacity );
		}
	}
    protected String resource_Pool_Key = null;
	public String getResource_Pool_Key(){
		loadField( 2 );
		return( resource_Pool_Key );
	}
	public void setResource_Pool_Key( String aValue){
		loadField( 2 );
		if( !equals( resource_Pool_Key , aValue ) ) {
			String oldValue = resource_Pool_Key;
			resource_Pool_Key = aValue;
			fieldChanged( 2, "ResourcePoolKey", oldValue, resource_Pool_Key );
		}
	}
    protected String planned_Date_Type = null;
	public String getPlanned_Date_Type(){
		loadField( 3 );
		return( planned_Date_Type );
	}
	public void setPlanned_Date_Type( String aValue){
		loadField( 3 );
		if( !equals( planned_Date_Type , aValue ) ) {
			String oldValue = planned_Date_Type;
			planned_Date_Type = aValue;
			fieldChanged( 3, "PlannedDateType", oldValue, planned_Date_Type );
		}
	}
    protected YDate planned_Date = null;
	public YDate getPlanned_Date(){
		loadField( 4 );
		return( planned_Date );
	}
	public void setPlanned_Date( YDate aValue){
		loadField( 4 );
		if( !equals( planned_Date , aValue ) ) {
			YDate oldValue = planned_Date;
			planned_Date = aValue;
			fieldChanged( 4, "PlannedDate", oldValue, planned_Date );
		}
	}
	/**
	 * Accepts any YFCDate: null and YDate pass through as they are, other instances are rebuilt as
	 * a YDate from their millisecond time, then stored through the YDate setter.
	 */
	public void setPlanned_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setPlanned_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected String node_Key = null;
	public String getNode_Key(){
		loadField( 5 );
		return( node_Key );
	}
	public void setNode_Key( String aValue){
		loadField( 5 );
		if( !equals( node_Key , aValue ) ) {
			String oldValue = node_Key;
			node_Key = aValue;
			fieldChanged( 5, "Node", oldValue, node_Key );
		}
	}
    protected String entity_Name = null;
	public String getEntity_Name(){
		loadField( 6 );
		return( entity_Name );
	}
	public void setEntity_Name( String aValue){
		loadField( 6 );
		if( !equals( entity_Name , aValue ) ) {
			String oldValue = entity_Name;
			entity_Name = aValue;
			fieldChanged( 6, "EntityName", oldValue, entity_Name );
		}
	}
    protected String entity_Key = null;
	public String getEntity_Key(){
		loadField( 7 );
		return( entity_Key );
	}
	public void setEntity_Key( String aValue){
		loadField( 7 );
		if( !equals( entity_Key , aValue ) ) {
			String oldValue = entity_Key;
			entity_Key = aValue;
			fieldChanged( 7, "EntityKey", oldValue, entity_Key );
		}
	}
    protected String task_Type = null;
	public String getTask_Type(){
		loadField( 8 );
		return( task_Type );
	}
	public void setTask_Type( String aValue){
		loadField( 8 );
		if( !equals( task_Type , aValue ) ) {
			String oldValue = task_Type;
			task_Type = aValue;
			fieldChanged( 8, "TaskType", oldValue, task_Type );
		}
	}
    protected String completed = null;
	public String getCompleted(){
		loadField( 9 );
		return( completed );
	}
	public void setCompleted( String aValue){
		loadField( 9 );
		if( !equals( completed , aValue ) ) {
			String oldValue = completed;
			completed = aValue;
			fieldChanged( 9, "Completed", oldValue, completed );
		}
	}
    /**
     * A lockid of -1 makes the home's update and delete leave out the LOCKID condition; the home's
     * insert sets every new row to 0.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 10 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 10 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 10, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Tells listeners the lock id is moving from its current value to newValue without touching
     * the field or the flags; the home calls this during update and assigns the field itself only
     * after the row count is confirmed.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 11 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 11 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 11, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 12 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 12 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 12, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 13 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 13 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 13, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 14 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 14 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 14, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 15 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 15 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 15, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 16 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 16 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 16, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * No parent entity is used for data security on this table, whatever the relationship name.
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Attributes absent from the element leave their columns untouched, so a partial
			// element changes only the columns it names.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed from the attribute text. Any other type is
				// passed as text, except that a null value for a String column becomes a single
				// space, the same blank the home's setDefaults uses.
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
			if(o == null || !(o instanceof YFS_Planned_TaskBase))
			{
				return(false);
			}
			YFS_Planned_TaskBase other = (YFS_Planned_TaskBase) o;
			// When either row has no key, the two are equal only if they are the same object; with
			// both keys present they are equal when the keys match, so two separately read rows
			// with key A are equal. getPlanned_Task_Key can trigger a load on an existing row
			// whose key column was not read.
			if(!(this.getPlanned_Task_Key() != null && other.getPlanned_Task_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPlanned_Task_Key(), other.getPlanned_Task_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed rows hash by key and keyless rows by the inherited hashCode, so
		// the hash changes once a key is assigned, for example by the home's insert.
		if(this.getPlanned_Task_Key() != null)
		{
		 return( this.getPlanned_Task_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PLANNED_TASK_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before-extension gets a content object carrying the entity, document and template.
		// The same object is reused for the after-extension, which receives the built element in
		// retVal and may replace it; the replacement is what gets returned.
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
     * Writes every column with no template and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PLANNED_TASK_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PLANNED_TASK_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Planned_TaskBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, means every column is written; otherwise
		// only the columns the template names appear.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Values go through typed setAttribute overloads for times, dates and doubles and are
			// written as text otherwise; a null value produces no attribute at all.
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

	public final YFS_Planned_TaskBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so the returned copy holds
		// the state from before the element was read while this entity holds the updated state.
		YFS_Planned_TaskBase retVal = (YFS_Planned_TaskBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Planned_Task readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before-extension gets no old value because nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot; the after-extension receives it alongside the element,
        // and it is what readXML returns.
        YFS_Planned_Task oldVal = (YFS_Planned_Task) basicReadXML( element );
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
		YFS_Planned_TaskBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so cloneFields gives the copy its own flag
			// bitsets and date objects; without it, changing flags on the copy would change this
			// row's flags too. String fields are immutable and can stay shared.
			obj = (YFS_Planned_TaskBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException; callers then receive
		// null.
		return( null );
	}

	private final void cloneFields(YFS_Planned_TaskBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.planned_Date = (planned_Date == null) ? null : (YDate) planned_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The entity-level extension points wrap the home call. When the row has changed and DB
        // extensions are enabled, the home adds its own points around the SQL, giving
        // BEFORE_UPDATE, BEFORE_DB_UPDATE, AFTER_DB_UPDATE, AFTER_UPDATE in that order.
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
        // The home's insert generates a missing key, then calls insertNoKeyGen on this entity. The
        // order is BEFORE_INSERT, the data-security check, BEFORE_DB_INSERT, the SQL,
        // AFTER_DB_INSERT, then AFTER_INSERT.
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
	      // Skips key generation and the entity-level insert extension points; only the
	      // data-security check runs before the home writes the row as it stands.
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
        // Runs after the before-recursive extension and before any SQL, so an override that throws
        // stops the delete. The home's deleteRecursive then calls delete on this entity, so
        // BEFORE_DELETE and AFTER_DELETE fire nested inside the recursive pair.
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
		home( ).loadRest( this );
	}

}
