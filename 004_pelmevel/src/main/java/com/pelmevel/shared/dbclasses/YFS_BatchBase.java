/*
 * Maps one row of the YFS_BATCH table to an entity that loads its columns lazily, tracks which
 * fields were changed, and turns itself into XML and back. Each getter calls loadField, which for
 * a stored record asks the home to read the rest of the row the first time an unloaded field is
 * touched. Each setter records the change in two 15-bit sets, one for changed fields and one for
 * loaded fields, and fires a property-change event. The task list and the task type are fetched on
 * first request and cached. Inserts, updates and deletes go to YFS_BatchDBHome, with the
 * registered before and after extension points run around each call.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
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

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_BATCH table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_BatchBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_BATCH");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String BATCH_XMLNAME = "Batch";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Batch.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Batch.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Batch.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Batch.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Batch.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Batch.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Batch.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Batch.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Batch.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Batch.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Batch.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Batch.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Batch.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Batch.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String BATCH_KEY = "BatchKey";
	public static final String STATUS = "Status";
	public static final String REQUESTED_BATCH_COMPLETION_XML = "RequestedBatchCompletionXML";
	public static final String TASK_TYPE = "TaskType";
	public static final String BATCH_NO = "BatchNo";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String TASK_TYPE_KEY = "TaskTypeKey";
	public static final String REMAINING_MINUTES = "RemainingMinutes";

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
		return( BATCH_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Batch" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_BatchDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_BatchDBHome home( )
	{
		return( (YFS_BatchDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is BatchKey, 1 is Status, 2 is RequestedBatchCompletionXML, 3 is TaskType, 4 is BatchNo, 5 is OrganizationCode, 6 is TaskTypeKey, 7 is RemainingMinutes, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that changes it changes which fields
		// this entity treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Loops over all 15 field bits, setting them when value is true or clearing them otherwise;
	 * loadedFlags is left alone.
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

	public boolean hasChanged(){
		// True as soon as any of the 15 change bits is set, for example after a single setStatus
		// that stored a different value.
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
		// New records are never read back, so their unset fields stay at their defaults. For a
		// stored record, the first access to any unloaded field loads the rest of the row through
		// the home; later calls skip it once the bit is set.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed keeps a later loadField from calling
		// loadRest and overwriting the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Batch object
	 */
	public static YFS_Batch newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Batch object
	 */
	public static YFS_Batch newInstance(YFCDBContext ctx)
	{
		// Builds the implementation class by name through reflection, so the returned object is
		// that subclass. Any failure to find or construct it is wrapped in a YFCException.
		YFS_Batch retVal = null;
		try
		{
			retVal = (YFS_Batch)
				Class.forName("com.pelmevel.ysc.customdb.YFS_BatchImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new keeps loadField from reading the database. The context may be
		// null when the no-argument factory is used.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String batch_Key = null;
	public String getBatch_Key(){
		// Reading the key of a stored record whose bit 0 is not yet loaded triggers loadRest, and
		// equals and hashCode both read the key this way.
		loadField( 0 );
		return( batch_Key );
	}
	public void setBatch_Key( String aValue){
		// Unlike the other setters, this one compares against the in-memory key without calling
		// loadField first.
		if( !equals( batch_Key , aValue ) ) {
			String oldValue = batch_Key;
			batch_Key = aValue;
			fieldChanged( 0, "BatchKey", oldValue, batch_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, with no loadField, so it returns whatever key is currently
		// held in memory.
		return( batch_Key );
	}
    protected String status = null;
	public String getStatus(){
		loadField( 1 );
		return( status );
	}
	public void setStatus( String aValue){
		// The value is loaded before the compare so it is checked against the stored value. For
		// example, when a stored row holds Status "Open", setStatus("Open") finds the values equal
		// and marks nothing changed; compared against the default null instead, it would mark a
		// change.
		loadField( 1 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 1, "Status", oldValue, status );
		}
	}
    protected String requested_Batch_Completion_XML = null;
	public String getRequested_Batch_Completion_XML(){
		loadField( 2 );
		return( requested_Batch_Completion_XML );
	}
	public void setRequested_Batch_Completion_XML( String aValue){
		loadField( 2 );
		if( !equals( requested_Batch_Completion_XML , aValue ) ) {
			String oldValue = requested_Batch_Completion_XML;
			requested_Batch_Completion_XML = aValue;
			fieldChanged( 2, "RequestedBatchCompletionXML", oldValue, requested_Batch_Completion_XML );
		}
	}
    protected String task_Type = null;
	public String getTask_Type(){
		loadField( 3 );
		return( task_Type );
	}
	public void setTask_Type( String aValue){
		loadField( 3 );
		if( !equals( task_Type , aValue ) ) {
			String oldValue = task_Type;
			task_Type = aValue;
			fieldChanged( 3, "TaskType", oldValue, task_Type );
		}
	}
    protected String batch_No = null;
	public String getBatch_No(){
		loadField( 4 );
		return( batch_No );
	}
	public void setBatch_No( String aValue){
		loadField( 4 );
		if( !equals( batch_No , aValue ) ) {
			String oldValue = batch_No;
			batch_No = aValue;
			fieldChanged( 4, "BatchNo", oldValue, batch_No );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 5 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 5 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 5, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String task_Type_Key = null;
	public String getTask_Type_Key(){
		loadField( 6 );
		return( task_Type_Key );
	}
	public void setTask_Type_Key( String aValue){
		loadField( 6 );
		if( !equals( task_Type_Key , aValue ) ) {
			String oldValue = task_Type_Key;
			task_Type_Key = aValue;
			fieldChanged( 6, "TaskTypeKey", oldValue, task_Type_Key );
		}
	}
    protected Long remaining_Minutes = null;
	public Long getRemaining_Minutes(){
		loadField( 7 );
		return( remaining_Minutes );
	}
	public void setRemaining_Minutes( Long aValue){
		loadField( 7 );
		if( !equals( remaining_Minutes , aValue ) ) {
			Long oldValue = remaining_Minutes;
			remaining_Minutes = aValue;
			fieldChanged( 7, "RemainingMinutes", oldValue, remaining_Minutes );
		}
	}
	public void setRemaining_Minutes( long aValue){
		// Boxes the primitive and goes through the Long setter, so the same load, compare and
		// change tracking applies.
		setRemaining_Minutes( Long.valueOf(aValue) );
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 8 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 8 );
		// When the lock id changes, the change and loaded bits are set and an event fires, like
		// for any other column.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 8, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid change event from the current lockid to newValue, without storing
        // newValue or touching either bit set.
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
    protected boolean TaskListLoaded = false;
    public boolean isTaskListLoaded()
    {
        return ( TaskListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setTaskListLoaded( boolean aBool )
    {
        // Setting this to true makes getTaskList return the in-memory list without querying the
        // database.
        TaskListLoaded = aBool;
    }
    protected List<YFS_Task> TaskList = null;
    public void addTask(YFS_Task anObj)
    {
       // Goes through getTaskList, so for a stored batch the tasks already in the database are
       // loaded before anObj is appended.
       getTaskList().add(anObj);
    }

	public List<YFS_Task> getTaskList()
	{
		// The query runs only once; after loadTaskList or setTaskList the cached list is returned
		// as it is.
		if(!TaskListLoaded) {
		    loadTaskList();
		}
		return( TaskList );
	}

	public void setTaskList(List aList)
	{
		// Takes the list as given, raw type included, and marks it loaded so it is never replaced
		// by a database read.
		TaskList = aList;
		TaskListLoaded = true;
	}
	protected void loadTaskList()
	{
		// New records have no rows to read; they skip the query and end up with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getTaskListWhereClause();
			// The current batch key fills the single placeholder in the where clause; reading it
			// may itself trigger loadRest.
			Object[] arr = { new YFCAttrType( "BatchKey", YFCEntityDBHome.fixDBStringForPS(getBatch_Key()), "String" ) };
			// Integer.MAX_VALUE as the record limit means every matching task row is returned.
			TaskList = YFS_TaskDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = TaskList.iterator();
			while( i.hasNext())
			{
				YFS_Task o = (YFS_Task) i.next();
				// Each loaded task gets this batch as its parent, so the task can reach its batch
				// without another query.
				o.setBatch((YFS_Batch)this);
			}
		}
		// Guarantees a non-null list both for new records and when the home returns no list.
		if( TaskList == null )
		{
			TaskList = new ArrayList();
		}
		// Set even when the list is empty, so an empty result is not queried again.
		TaskListLoaded = true;
	}

	protected String getTaskListWhereClause()
	{
		return(" WHERE YFS_TASK.BATCH_KEY=  ? ");
	}

    boolean taskTypeLoaded = false;
    protected YFS_Task_Type taskType;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Task_Type
     */
    public  YFS_Task_Type getTaskType()
    {
        // The lookup runs once; a null result is cached too, because setTaskType marks it loaded.
        if( !taskTypeLoaded) {
			loadtaskType();
		}
        return( taskType);
    }

    public void setTaskType( YFS_Task_Type aValue)
    {
        taskType = aValue;
        taskTypeLoaded = true;
    }

    protected void loadtaskType()
    {
		// When YFCCommon.isVoid reports the key void, no query runs and the cached task type is
		// null. Changing TaskTypeKey later does not clear taskTypeLoaded, so the cached value
		// stays until setTaskType is called.
		if( YFCCommon.isVoid( getTask_Type_Key())) {
			setTaskType( null );
		}
        else {
			String whereClause = " WHERE (YFS_TASK_TYPE.TASK_TYPE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "TaskTypeKey", YFCEntityDBHome.fixDBStringForPS(getTask_Type_Key()), "String" ) };
			// Selects the single YFS_TASK_TYPE row whose key matches TaskTypeKey and caches it
			// through setTaskType.
			setTaskType((YFS_Task_Type)YFS_Task_TypeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Returns this batch itself, not some other entity, as the row that is locked.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the columns the home defines, so only attributes that name a column are read, and
		// housekeeping columns are skipped even when present.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed through YTimestamp.newTimestamp. For any
				// other type, a null value on a String column is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public void copyFrom(YFS_BatchBase other)
	{
		// Copies the seven data columns through their setters, so change bits and events are
		// raised only where values differ; the key and the housekeeping fields are not copied.
		setStatus(other.getStatus());
		setRequested_Batch_Completion_XML(other.getRequested_Batch_Completion_XML());
		setTask_Type(other.getTask_Type());
		setBatch_No(other.getBatch_No());
		setOrganization_Code(other.getOrganization_Code());
		setTask_Type_Key(other.getTask_Type_Key());
		setRemaining_Minutes(other.getRemaining_Minutes());
	}

	public boolean equals( Object o )
	{
			// The null check is redundant because instanceof is already false for null; both give
			// false.
			if(o == null || !(o instanceof YFS_BatchBase))
			{
				return(false);
			}
			YFS_BatchBase other = (YFS_BatchBase) o;
			// When either key is null, only the same instance is equal. Two new batches without
			// keys are never equal to each other, even with the same data.
			if(!(this.getBatch_Key() != null && other.getBatch_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getBatch_Key(), other.getBatch_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes on the key when there is one, matching equals, which compares keys; otherwise it
		// uses the superclass hash.
		if(this.getBatch_Key() != null)
		{
		 return( this.getBatch_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,BATCH_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The extension data is built only if a before or after extension exists; the after step
		// reuses it when the before step created it.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Writes the columns first, filtered by the template's attributes, and only then appends
		// child elements.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Children of the template choose the relationships to add. A TaskList child
				// yields one element per task, shaped by that child's first child element when it
				// has one. A TaskType child is added only when a task type exists; other tags are
				// ignored.
				if (isListTag("TaskList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getTaskList().iterator();
					while( j.hasNext() )
					{
						YFS_Task anObj = (YFS_Task) j.next();
						// With no child template, each task uses its default getXML, and so its
						// default element name.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("TaskType".equals(tagName ) && getTaskType() != null) {
					retVal.appendChild( getTaskType().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension receives the built element and may replace it; whatever it
			// leaves in epdata.retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every non-null column with no template, relationships or extension points.
        YFCElement retVal =doc.createElement( BATCH_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( BATCH_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_BatchBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A missing template, or one with no attributes, means every column is written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// With a template, only columns it names are written; for example, a template with
			// BatchKey and Status writes just those two.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values that are null are skipped, so no empty attribute is written. YTime, YFCDate
			// and Double use their typed setAttribute overloads; everything else is written as a
			// string.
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

	public final YFS_BatchBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the
		// values as they were before this read.
		YFS_BatchBase retVal = (YFS_BatchBase)clone();
		// The element's attributes are applied to this object, not to the clone.
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Batch readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the pre-read snapshot, which the after extension receives as its
        // third argument.
        YFS_Batch oldVal = (YFS_Batch) basicReadXML( element );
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
		YFS_BatchBase obj = null;
		try
		{
			// super.clone copies field by field, so the bit sets and timestamps are copied below
			// to keep the copy's change tracking apart from this object's. Any other field keeps
			// whatever super.clone gave it.
			obj = (YFS_BatchBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, so the caller then gets
		// null.
		return( null );
	}

	private final void cloneFields(YFS_BatchBase obj)
	{
		// Without these copies, setting a field on the clone would also mark it changed or loaded
		// on the original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are cloned so the two objects do not hold the same instance; the String and
		// Long fields are immutable and can be shared.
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
        // If the home throws, the exception propagates and the after-update extensions never run.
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
        // Before-insert extensions run before the home inserts the row, so they can still change
        // fields that will be written.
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
	      // Unlike insert, no insert extension points run here; only the data security extensions
	      // for beforeInsert are called.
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
        // Runs after the before extensions but before the home deletes anything, so an override
        // that throws YFCDBException stops the whole delete. Here it accepts everything.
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
        // Deletes only this row; deleteRecursive is the variant that goes through the home's
        // recursive delete and validateDelete.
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
		// Returns a fresh empty array on every call.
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
		// Always false here, since this entity maps to the live YFS_BATCH table.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home fills the columns of this stored row that are not loaded yet; loadField relies
		// on it to set the loaded bits.
		home( ).loadRest( this );
	}

}
