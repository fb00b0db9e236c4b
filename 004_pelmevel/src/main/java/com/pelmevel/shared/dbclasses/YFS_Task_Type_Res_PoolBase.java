/*
 * Holds one YFS_TASK_TYPE_RES_POOL row in memory as ten typed fields. Two bit sets track, for each
 * field, whether it was read from the database and whether it was changed. On a persisted row,
 * getters pull in unread columns through the table's home before returning. Setters record a
 * change only when the value differs, marking the field changed and loaded and firing a
 * property-change event. The XML methods and the persistence calls (insert, update, delete and
 * their recursive forms) wrap the home's work in before and after extension points, and the home
 * clears the change bits after a successful write.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Task_Type_Res_Pool;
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
 * strategy is that YFS_TASK_TYPE_RES_POOL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Task_Type_Res_PoolBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_TASK_TYPE_RES_POOL");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Re-entry guard that the home's updateRecursive sets and clears. While it is true, a nested
     * updateRecursive on the same object returns at once instead of inserting or updating the row
     * a second time.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String TASK_TYPE_RES_POOL_XMLNAME = "TaskTypeResourcePool";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Task_Type_Res_Pool.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Task_Type_Res_Pool.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Task_Type_Res_Pool.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Task_Type_Res_Pool.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Task_Type_Res_Pool.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Task_Type_Res_Pool.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Task_Type_Res_Pool.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Task_Type_Res_Pool.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Task_Type_Res_Pool.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Task_Type_Res_Pool.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Task_Type_Res_Pool.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Task_Type_Res_Pool.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Task_Type_Res_Pool.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Task_Type_Res_Pool.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String TASK_TYPE_RES_POOL_KEY = "TaskTypeResPoolKey";
	public static final String RESOURCE_POOL_KEY = "ResourcePoolKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";
	/**
	 * TaskTypeKey sits after the housekeeping tags but is an ordinary data column with flag index
	 * 9. The home writes it on insert and, when changed, on update.
	 */
	public static final String TASK_TYPE_KEY = "TaskTypeKey";

	public String getEntityMetaName()
	{
		return( TASK_TYPE_RES_POOL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Task_Type_Res_Pool" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The home is a replaceable singleton, so home() follows whatever instance setInstance
		// last stored.
		return( YFS_Task_Type_Res_PoolDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Task_Type_Res_PoolDBHome home( )
	{
		// The cast assumes getDBHomeInstance returns this table's home. A subclass that overrides
		// it with another home type fails here with a ClassCastException.
		return( (YFS_Task_Type_Res_PoolDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 8 follow field order: 0 is TaskTypeResPoolKey, 1 is ResourcePoolKey, then 2 to 8 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(10);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy. The home sets bits in it while reading result
		// sets, so changing it changes which columns loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(10);
	/**
	 * Covers indices 0 to 9, one for each of the ten fields. setFlags(true) makes the next update
	 * write every updatable non-null column.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<10;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * The home's update does nothing at all when this is false: no SQL, no extension points and no
	 * lock id change.
	 */
	public boolean hasChanged(){
		for(int i=0;i<10;i++){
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
		// New records never load, because their fields hold only what setters put there. For
		// example, a row read with only RESOURCE_POOL_KEY selected has bit 1 set; getModifyts()
		// finds bit 4 clear and calls loadRest before returning.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well stops a later getter from calling loadRest and
		// overwriting the value just set.
		flags.set( i );
		// When the home builds the entity from a result set, the listeners include the context's
		// auditor, so every real change reaches it.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Task_Type_Res_Pool object
	 */
	public static YFS_Task_Type_Res_Pool newInstance()
	{
		// Uses a null context. The caller must set one before calling methods that use
		// getDBContext, or rely on the home's insert and update, which fill it in when it is
		// missing.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Task_Type_Res_Pool object
	 */
	public static YFS_Task_Type_Res_Pool newInstance(YFCDBContext ctx)
	{
		YFS_Task_Type_Res_Pool retVal = null;
		try
		{
			// The implementation class is loaded by name and needs a public no-argument
			// constructor. Any reflection or cast failure is rethrown wrapped in YFCException, so
			// callers never receive null.
			retVal = (YFS_Task_Type_Res_Pool)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Task_Type_Res_PoolImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// New-record status makes getters skip lazy loading and makes updateRecursive insert
		// rather than update.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String task_Type_Res_Pool_Key = null;
	public String getTask_Type_Res_Pool_Key(){
		loadField( 0 );
		return( task_Type_Res_Pool_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so it compares only
	 * against the key already in memory.
	 */
	public void setTask_Type_Res_Pool_Key( String aValue){
		if( !equals( task_Type_Res_Pool_Key , aValue ) ) {
			String oldValue = task_Type_Res_Pool_Key;
			task_Type_Res_Pool_Key = aValue;
			fieldChanged( 0, "TaskTypeResPoolKey", oldValue, task_Type_Res_Pool_Key );
		}
	}
	/**
	 * Returns the raw field without loadField, so on a partly read row it can be null where
	 * getTask_Type_Res_Pool_Key would first load the row.
	 */
	public String getPrimaryKey(){
		return( task_Type_Res_Pool_Key );
	}
    protected String resource_Pool_Key = null;
	public String getResource_Pool_Key(){
		loadField( 1 );
		return( resource_Pool_Key );
	}
	public void setResource_Pool_Key( String aValue){
		// Loading first ensures that the equality test and the old value reported to listeners use
		// the stored column rather than the initial null.
		loadField( 1 );
		if( !equals( resource_Pool_Key , aValue ) ) {
			String oldValue = resource_Pool_Key;
			resource_Pool_Key = aValue;
			fieldChanged( 1, "ResourcePoolKey", oldValue, resource_Pool_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 2 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 2 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 2, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event with the current lockid as the old value and leaves the field and the
     * change bits untouched. The home calls this just before running an update, and it assigns the
     * new lockid itself only after the update succeeds.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 3 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 3 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 3, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 4 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 4 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 4, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 5 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 5 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 5, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 6 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 6 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 6, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 7 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 7 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 7, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 8 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 8 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 8, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected String task_Type_Key = null;
	public String getTask_Type_Key(){
		loadField( 9 );
		return( task_Type_Key );
	}
	public void setTask_Type_Key( String aValue){
		loadField( 9 );
		if( !equals( task_Type_Key , aValue ) ) {
			String oldValue = task_Type_Key;
			task_Type_Key = aValue;
			fieldChanged( 9, "TaskTypeKey", oldValue, task_Type_Key );
		}
	}
	/**
	 * This table has no parent entity for data security, whatever the relationship name.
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
			// Attributes the element lacks leave their fields unchanged. Housekeeping names are
			// skipped, so XML input cannot set the lock id, the timestamps or the user and program
			// ids.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed attributes are parsed into YTimestamp; every other value is passed on
				// as the string. A null value for a String column becomes a single space, the same
				// blank that the home's setDefaults writes.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Task_Type_Res_PoolBase))
			{
				return(false);
			}
			YFS_Task_Type_Res_PoolBase other = (YFS_Task_Type_Res_PoolBase) o;
			// When either key is null, for example two unsaved new records, only the same instance
			// counts as equal, so two keyless objects with identical data stay distinct.
			if(!(this.getTask_Type_Res_Pool_Key() != null && other.getTask_Type_Res_Pool_Key() != null))
			{
				return( this == o );
			}
			// These getters may call loadRest on a persisted row that has not read its key yet.
			return( equals( this.getTask_Type_Res_Pool_Key(), other.getTask_Type_Res_Pool_Key() ) );
	}

	public int hashCode( )
	{
		// This matches equals, because equal keys give equal hashes. The hash changes when a key
		// is first assigned, for example by the home before an insert, so an object put into a
		// hash set while keyless is not found there afterwards.
		if(this.getTask_Type_Res_Pool_Key() != null)
		{
		 return( this.getTask_Type_Res_Pool_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,TASK_TYPE_RES_POOL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The extension payload is built only when an extension is registered, so nothing is
		// allocated otherwise.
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
			// Reuses the payload from the before hook when there was one, so both hooks see the
			// same object.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after hook may replace the element, and whatever it leaves in retVal is
			// returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Skips the template and both extension points and always writes every non-null attribute.
        YFCElement retVal =doc.createElement( TASK_TYPE_RES_POOL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Does the same as basicGetXML, but subclasses cannot override it because it is final.
        YFCElement retVal =doc.createElement( TASK_TYPE_RES_POOL_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Task_Type_Res_PoolBase obj )
	{
		boolean includeAll = false;
		// Template attributes act as a filter. A null template or one with no attributes writes
		// every column; for example, a template carrying only ResourcePoolKey writes just that
		// attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are left out entirely rather than written as empty attributes.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and Double values use YFCElement's typed setAttribute overloads; anything
			// else is written through String.valueOf.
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

	public final YFS_Task_Type_Res_PoolBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so the returned object holds the
		// state before the read, while this object is the one that changes.
		YFS_Task_Type_Res_PoolBase retVal = (YFS_Task_Type_Res_PoolBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Task_Type_Res_Pool readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read snapshot. The after hook receives it together with this object,
        // which now holds the XML values.
        YFS_Task_Type_Res_Pool oldVal = (YFS_Task_Type_Res_Pool) basicReadXML( element );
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
		YFS_Task_Type_Res_PoolBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own bit
			// sets and timestamps.
			obj = (YFS_Task_Type_Res_PoolBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only after a CloneNotSupportedException, in which case callers such as
		// basicReadXML get null.
		return( null );
	}

	private final void cloneFields(YFS_Task_Type_Res_PoolBase obj)
	{
		// With separate bit sets, marking a field changed or loaded on the copy does not mark it
		// on the original, and the reverse holds too.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// The timestamps are cloned so the copy gets its own objects; the String fields are shared
		// because strings are immutable.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Unlike getXML, these hooks are invoked without an isImplemented check. The home's update
        // adds its own database-level extension points inside.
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
        // The home generates a key and timestamps when the key is void, then calls back into
        // insertNoKeyGen. BEFORE_INSERT can therefore see a row without a key.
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
	      // No BEFORE or AFTER_INSERT points run here; only the "beforeInsert" data security check
	      // does. The home then writes the row without generating a key, so a missing key is
	      // stored as the single-space default.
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
        // Validation runs after the before hook. An exception from it stops both the delete and
        // the after hook.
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
        // The home's delete adds the data security check and the database-level delete extension
        // points.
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
		// Always an empty array; no audit references are reported for this table.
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
		// This is the lazy-loading entry point that loadField uses. The home reads the columns not
		// yet loaded into this object.
		home( ).loadRest( this );
	}

}
