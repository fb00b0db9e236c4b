/*
 * Holds one row of the YFS_UPLOAD_JOB_RECORD table as an entity with fourteen columns, and tracks
 * which columns were loaded and which were changed in two 14-bit sets. On a record that is not
 * new, each getter and most setters first call loadField, which asks the table's home to load the
 * rest of the row when that column's loaded bit is clear. Each setter that changes a value sets
 * both bits and fires a property change. Rows go out as XML through getXML and writeXML, filtered
 * by a template, and come in through readXML and setAttributes. The insert, update and delete
 * calls wrap the home's operation between before and after extension points taken from the
 * registry.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Upload_Job_Record;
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
 * strategy is that YFS_UPLOAD_JOB_RECORD table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Upload_Job_RecordBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_UPLOAD_JOB_RECORD");
	}

	/**
	 * The table name and the table code are the same string.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String UPLOAD_JOB_RECORD_XMLNAME = "UploadJobRecord";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Upload_Job_Record.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Upload_Job_Record.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Upload_Job_Record.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Upload_Job_Record.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Upload_Job_Record.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Upload_Job_Record.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Upload_Job_Record.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Upload_Job_Record.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Upload_Job_Record.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Upload_Job_Record.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Upload_Job_Record.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Upload_Job_Record.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Upload_Job_Record.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Upload_Job_Record.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String UPLOAD_JOB_RECORD_KEY = "UploadJobRecordKey";
	/**
	 * Each setter fires its property change under the same string as its constant here, so
	 * listeners see these XML names.
	 */
	public static final String JOB_KEY = "JobKey";
	public static final String JOB_RECORD_KEY = "JobRecordKey";
	public static final String RECORD_STATUS = "RecordStatus";
	public static final String ERROR = "Error";
	public static final String UNPARSED_RECORD = "UnparsedRecord";
	public static final String UPLOAD_JOB_KEY = "UploadJobKey";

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
		return( UPLOAD_JOB_RECORD_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Upload_Job_Record" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Upload_Job_RecordDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Upload_Job_RecordDBHome home( )
	{
		// Every persistence, load and attribute-list call in this class goes through this cast
		// home.
		return( (YFS_Upload_Job_RecordDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is UploadJobRecordKey, 1 is JobKey, 2 is JobRecordKey, 3 is RecordStatus, 4 is Error, 5 is UnparsedRecord, 6 is UploadJobKey, then 7 to 13 for the housekeeping fields.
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
	 * True marks all fourteen columns as changed and false marks none, so the loop bound must
	 * match the BitSet size and the column count.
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
		// Returns at the first set bit, so a record with only Modifyprogid (bit 13) changed still
		// needs the whole scan to answer.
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
		// A new record is never loaded, so its unset fields keep their defaults. An existing
		// record loads the rest of the row only once per missing column, because a load is
		// expected to set the loaded bits.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means a later getter on an existing record will not call
		// loadRest for this column.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Upload_Job_Record object
	 */
	public static YFS_Upload_Job_Record newInstance()
	{
		// This overload passes a null context, so setDBContext must be called before any
		// persistence call that needs one.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Upload_Job_Record object
	 */
	public static YFS_Upload_Job_Record newInstance(YFCDBContext ctx)
	{
		YFS_Upload_Job_Record retVal = null;
		try
		{
			// The concrete class is looked up by name at run time. Any failure, such as a missing
			// class or no public no-argument constructor, is rethrown wrapped in a YFCException.
			retVal = (YFS_Upload_Job_Record)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Upload_Job_RecordImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new means loadField never calls loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String upload_Job_Record_Key = null;
	public String getUpload_Job_Record_Key(){
		loadField( 0 );
		return( upload_Job_Record_Key );
	}
	public void setUpload_Job_Record_Key( String aValue){
		// Unlike the other setters, this one compares against the field as it stands without
		// calling loadField first.
		if( !equals( upload_Job_Record_Key , aValue ) ) {
			String oldValue = upload_Job_Record_Key;
			upload_Job_Record_Key = aValue;
			fieldChanged( 0, "UploadJobRecordKey", oldValue, upload_Job_Record_Key );
		}
	}
	/**
	 * Reads the field directly, so unlike the getter it never triggers a load.
	 */
	public String getPrimaryKey(){
		return( upload_Job_Record_Key );
	}
    protected String job_Key = null;
	public String getJob_Key(){
		loadField( 1 );
		return( job_Key );
	}
	public void setJob_Key( String aValue){
		// The load comes before the comparison, so an existing record compares the new value with
		// the stored one and not with the null default.
		loadField( 1 );
		if( !equals( job_Key , aValue ) ) {
			String oldValue = job_Key;
			job_Key = aValue;
			fieldChanged( 1, "JobKey", oldValue, job_Key );
		}
	}
    protected String job_Record_Key = null;
	public String getJob_Record_Key(){
		loadField( 2 );
		return( job_Record_Key );
	}
	public void setJob_Record_Key( String aValue){
		loadField( 2 );
		if( !equals( job_Record_Key , aValue ) ) {
			String oldValue = job_Record_Key;
			job_Record_Key = aValue;
			fieldChanged( 2, "JobRecordKey", oldValue, job_Record_Key );
		}
	}
    /**
     * The primitive default is 0, and for a new record that value stays until a setter runs.
     */
    protected long record_Status = 0;
	public long getRecord_Status(){
		loadField( 3 );
		return( record_Status );
	}
	public void setRecord_Status( long aValue){
		loadField( 3 );
		// For longs this calls the two-argument equals overload inherited from YFCEntity and not
		// the one-argument equals below.
		if( !equals( record_Status , aValue ) ) {
			long oldValue = record_Status;
			record_Status = aValue;
			fieldChanged( 3, "RecordStatus", oldValue, record_Status );
		}
	}
    protected String error = null;
	public String getError(){
		loadField( 4 );
		return( error );
	}
	public void setError( String aValue){
		loadField( 4 );
		if( !equals( error , aValue ) ) {
			String oldValue = error;
			error = aValue;
			fieldChanged( 4, "Error", oldValue, error );
		}
	}
    /**
     * The getter returns the array reference held here, so changes made to its contents bypass the
     * changed flags.
     */
    protected byte[] unparsed_Record = null;
	public byte[] getUnparsed_Record(){
		loadField( 5 );
		return( unparsed_Record );
	}
	public void setUnparsed_Record( byte[] aValue){
		loadField( 5 );
		if( !equals( unparsed_Record , aValue ) ) {
			byte[] oldValue = unparsed_Record;
			unparsed_Record = aValue;
			fieldChanged( 5, "UnparsedRecord", oldValue, unparsed_Record );
		}
	}
    protected String upload_Job_Key = null;
	public String getUpload_Job_Key(){
		loadField( 6 );
		return( upload_Job_Key );
	}
	public void setUpload_Job_Key( String aValue){
		loadField( 6 );
		if( !equals( upload_Job_Key , aValue ) ) {
			String oldValue = upload_Job_Key;
			upload_Job_Key = aValue;
			fieldChanged( 6, "UploadJobKey", oldValue, upload_Job_Key );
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
    void fireLockIdChange(long newValue) {
        // Fires a change from the current lockid to newValue, but neither assigns the field nor
        // sets any flag.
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
		// Goes over the home's column list and not over the element's attributes, so attributes
		// the element has that are not columns are ignored. The Createts to Modifyprogid columns
		// are skipped even when they are present. Timestamp and date columns are parsed with
		// YTimestamp.newTimestamp. For a String column a null value becomes a single space, and
		// every other value is passed on as a string for setAttrForXMLName to convert. For
		// example, JobKey="J1" with Createts set changes only JobKey.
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

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Upload_Job_RecordBase))
			{
				return(false);
			}
			YFS_Upload_Job_RecordBase other = (YFS_Upload_Job_RecordBase) o;
			// When either key is null, only the same object is equal. Two unsaved records with no
			// key never match, even with identical fields.
			if(!(this.getUpload_Job_Record_Key() != null && other.getUpload_Job_Record_Key() != null))
			{
				return( this == o );
			}
			// Both getters call loadField, so comparing existing records can trigger a load for
			// the key column.
			return( equals( this.getUpload_Job_Record_Key(), other.getUpload_Job_Record_Key() ) );
	}

	public int hashCode( )
	{
		// This follows equals: a keyed record hashes by its key, and an unkeyed one uses the
		// identity hash. Setting the key later changes the hash of a record already held in a
		// hash-based collection.
		if(this.getUpload_Job_Record_Key() != null)
		{
		 return( this.getUpload_Job_Record_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,UPLOAD_JOB_RECORD_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The BEFORE and AFTER contexts are only built when an extension is registered for that
		// point.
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
			// One context object is shared between both points when both are implemented, so the
			// AFTER extensions see whatever the BEFORE extensions left in it.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An AFTER extension may swap in a different element, and that element is the one
			// returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every non-null column with no template and no extension points.
        YFCElement retVal =doc.createElement( UPLOAD_JOB_RECORD_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Identical to basicGetXML but final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( UPLOAD_JOB_RECORD_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Upload_Job_RecordBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or a template with no attributes selects all columns. Otherwise only the
		// columns named on the template are written, whatever values the template gives them.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read through getAttrForXMLName, and columns whose value is null are left
			// off the element instead of being written empty.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime is checked before YFCDate so that a time value keeps its own setAttribute
			// overload. Byte arrays become a String using the platform default charset.
			if(value instanceof com.pelmevel.yfc.date.YTime)
				element.setAttribute( attr.getName(), (com.pelmevel.yfc.date.YTime) value );
			else if(value instanceof com.pelmevel.yfc.util.YFCDate)
				element.setAttribute( attr.getName(), (com.pelmevel.yfc.util.YFCDate) value );
			else if(value instanceof Double)
				element.setAttribute( attr.getName(), ((Double) value).doubleValue() );
			else if(value instanceof byte[])
				element.setAttribute( attr.getName(), new String((byte[]) value) );
			else if(value != null)
				element.setAttribute( attr.getName(), String.valueOf(value) );
		}
	}

	public final YFS_Upload_Job_RecordBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied. The returned object keeps the old
		// state while this object receives the new values.
		YFS_Upload_Job_RecordBase retVal = (YFS_Upload_Job_RecordBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Upload_Job_Record readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The pre-read snapshot is given to the AFTER_READ_XML extensions as the old value and is
        // also returned to the caller.
        YFS_Upload_Job_Record oldVal = (YFS_Upload_Job_Record) basicReadXML( element );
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
		YFS_Upload_Job_RecordBase obj = null;
		try
		{
			// super.clone copies every field by reference, and cloneFields then gives the copy its
			// own flag sets and timestamps.
			obj = (YFS_Upload_Job_RecordBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case the
		// caller receives null.
		return( null );
	}

	private final void cloneFields(YFS_Upload_Job_RecordBase obj)
	{
		// Separate BitSets keep change and load tracking on the clone independent of this object.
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
        // If the home update throws, the AFTER_UPDATE extensions are not invoked. Insert and
        // delete behave the same way.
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
        // Whatever the object tree is, walking it is done by the home's updateRecursive.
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
	      // This path runs the data-security hook named beforeInsert instead of the BEFORE_INSERT
	      // and AFTER_INSERT registry extensions.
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
        // Validation runs after the BEFORE_DELETE_RECURSIVE extensions and before the home deletes
        // anything. A subclass that throws here stops the delete. Plain delete does not call it.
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
        // The home performs the delete using this object and its context.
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
		// Reports no audit references. A new empty array is built on each call.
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
		// Always false for this class, so it never presents itself as history.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home does the work; loadField expects this call to mark the columns it fills as
		// loaded.
		home( ).loadRest( this );
	}

}
