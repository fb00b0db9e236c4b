/*
 * Maps one row of the YFS_UPLOAD_JOB table onto an object with seventeen column fields. For an
 * existing row, each getter first reads any columns not yet loaded, and each setter records a real
 * change in a bit set and fires a property change event. The child upload job records and the file
 * attachment are fetched on first access through their own DB homes and cached behind loaded
 * flags. The XML methods and the persistence methods delegate to the table's DB home, and each is
 * wrapped in before and after extension point calls. Instances come from newInstance, which
 * creates the implementation class by reflection, marks it as a new record and binds a DB context.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.PLT_File_Attachment;
import com.pelmevel.shared.dbi.YFS_Upload_Job;
import com.pelmevel.shared.dbi.YFS_Upload_Job_Record;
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
 * strategy is that YFS_UPLOAD_JOB table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Upload_JobBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName delegates here, so both report the same code unless a subclass overrides
		// one of them.
		return("YFS_UPLOAD_JOB");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String UPLOAD_JOB_XMLNAME = "UploadJob";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Upload_Job.BEFORE_DELETE";
	/**
	 * Each name is passed to YFCExtensionPointRegistry by the methods below. The delete, insert
	 * and update pairs and their recursive variants are invoked unconditionally. The XML pairs run
	 * only when isImplemented reports an extension.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Upload_Job.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Upload_Job.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Upload_Job.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Upload_Job.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Upload_Job.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Upload_Job.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Upload_Job.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Upload_Job.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Upload_Job.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Upload_Job.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Upload_Job.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Upload_Job.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Upload_Job.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String UPLOAD_JOB_KEY = "UploadJobKey";
	/**
	 * fieldChanged is called with these same strings written as literals in the setters, so
	 * renaming a constant here does not rename the fired property.
	 */
	public static final String JOB_KEY = "JobKey";
	public static final String JOB_TYPE = "JobType";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String TOTAL_COUNT = "TotalCount";
	public static final String JOB_STATUS = "JobStatus";
	public static final String ERROR_REASON = "ErrorReason";
	public static final String SUCCESS_COUNT = "SuccessCount";
	public static final String ERROR_COUNT = "ErrorCount";
	public static final String FILE_ATTACHMENT_KEY = "FileAttachmentKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * These housekeeping fields use bits 10 to 16 of flags and loadedFlags, after the ten table
	 * columns.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( UPLOAD_JOB_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Upload_Job" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// getDBHomeInstance returns the shared home singleton, and home() below casts it for the
		// table-specific calls.
		return( YFS_Upload_JobDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Upload_JobDBHome home( )
	{
		// The cast works only while getDBHomeInstance returns a YFS_Upload_JobDBHome. If an
		// override returned another home type, every persistence and XML call here would throw
		// ClassCastException.
		return( (YFS_Upload_JobDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 16 follow field order: 0 is UploadJobKey, 1 is JobKey, 2 is JobType, 3 is OrganizationCode, 4 is TotalCount, 5 is JobStatus, 6 is ErrorReason, 7 is SuccessCount, 8 is ErrorCount, 9 is FileAttachmentKey, then 10 to 16 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(17);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that changes it also changes which
		// getters trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(17);
	/**
	 * Sets or clears all seventeen change bits at once. After setFlags(false), hasChanged returns
	 * false until a setter stores a different value.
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
	 * Scans bits 0 to 16 and returns true at the first one that a setter or setFlags(true) has
	 * set.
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
		// A new record never reads from the database. An existing record reads the rest only when
		// bit i is clear. For example, a row fetched with just its two keys loaded will call
		// loadRest on its first getJob_Type, because bit 2 is clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well as the change bit means a later loadField for this index
		// no longer calls loadRest on this field's account.
		flags.set( i );
		// The event fires after the field already holds the new value, so a listener that reads
		// the getter sees the new value.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Upload_Job object
	 */
	public static YFS_Upload_Job newInstance()
	{
		// Leaves the DB context null. The lazy loaders and persistence methods pass getDBContext()
		// on, so a context has to be set before they run.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Upload_Job object
	 */
	public static YFS_Upload_Job newInstance(YFCDBContext ctx)
	{
		YFS_Upload_Job retVal = null;
		try
		{
			// The cast sits inside the try, so a missing class, a failed constructor or a wrong
			// type all surface as an unchecked YFCException.
			retVal = (YFS_Upload_Job)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Upload_JobImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new makes loadField and loadUpload_Job_RecordList skip their database
		// reads.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String upload_Job_Key = null;
	public String getUpload_Job_Key(){
		loadField( 0 );
		return( upload_Job_Key );
	}
	public void setUpload_Job_Key( String aValue){
		// Only a real change sets bit 0 and fires an event; setting the same key again does
		// nothing. Unlike the other setters, this one does not call loadField first.
		if( !equals( upload_Job_Key , aValue ) ) {
			String oldValue = upload_Job_Key;
			upload_Job_Key = aValue;
			fieldChanged( 0, "UploadJobKey", oldValue, upload_Job_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, so unlike getUpload_Job_Key it never triggers loadRest.
		return( upload_Job_Key );
	}
    protected String job_Key = null;
	public String getJob_Key(){
		loadField( 1 );
		return( job_Key );
	}
	public void setJob_Key( String aValue){
		// Loading before the comparison makes an existing row compare against its stored value,
		// not against the field's initial null.
		loadField( 1 );
		if( !equals( job_Key , aValue ) ) {
			String oldValue = job_Key;
			job_Key = aValue;
			fieldChanged( 1, "JobKey", oldValue, job_Key );
		}
	}
    protected String job_Type = null;
	public String getJob_Type(){
		loadField( 2 );
		return( job_Type );
	}
	public void setJob_Type( String aValue){
		loadField( 2 );
		if( !equals( job_Type , aValue ) ) {
			String oldValue = job_Type;
			job_Type = aValue;
			fieldChanged( 2, "JobType", oldValue, job_Type );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 3 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 3 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 3, "OrganizationCode", oldValue, organization_Code );
		}
	}
    /**
     * Numeric fields start at 0, so a new record whose count was never set reports 0 rather than
     * null.
     */
    protected long total_Count = 0;
	public long getTotal_Count(){
		loadField( 4 );
		return( total_Count );
	}
	public void setTotal_Count( long aValue){
		// For example, if a stored TotalCount of 5 were not yet loaded, the field would still hold
		// 0. Calling setTotal_Count(0) would then compare 0 with 0 and record no change, which is
		// why the load comes first.
		loadField( 4 );
		if( !equals( total_Count , aValue ) ) {
			long oldValue = total_Count;
			total_Count = aValue;
			fieldChanged( 4, "TotalCount", oldValue, total_Count );
		}
	}
    protected long job_Status = 0;
	public long getJob_Status(){
		loadField( 5 );
		return( job_Status );
	}
	public void setJob_Status( long aValue){
		loadField( 5 );
		if( !equals( job_Status , aValue ) ) {
			long oldValue = job_Status;
			job_Status = aValue;
			fieldChanged( 5, "JobStatus", oldValue, job_Status );
		}
	}
    protected String error_reason = null;
	public String getError_reason(){
		loadField( 6 );
		return( error_reason );
	}
	public void setError_reason( String aValue){
		loadField( 6 );
		if( !equals( error_reason , aValue ) ) {
			String oldValue = error_reason;
			error_reason = aValue;
			fieldChanged( 6, "ErrorReason", oldValue, error_reason );
		}
	}
    protected long success_Count = 0;
	public long getSuccess_Count(){
		loadField( 7 );
		return( success_Count );
	}
	public void setSuccess_Count( long aValue){
		loadField( 7 );
		if( !equals( success_Count , aValue ) ) {
			long oldValue = success_Count;
			success_Count = aValue;
			fieldChanged( 7, "SuccessCount", oldValue, success_Count );
		}
	}
    protected long error_Count = 0;
	public long getError_Count(){
		loadField( 8 );
		return( error_Count );
	}
	public void setError_Count( long aValue){
		loadField( 8 );
		if( !equals( error_Count , aValue ) ) {
			long oldValue = error_Count;
			error_Count = aValue;
			fieldChanged( 8, "ErrorCount", oldValue, error_Count );
		}
	}
    protected String file_Attachment_Key = null;
	public String getFile_Attachment_Key(){
		loadField( 9 );
		return( file_Attachment_Key );
	}
	public void setFile_Attachment_Key( String aValue){
		loadField( 9 );
		if( !equals( file_Attachment_Key , aValue ) ) {
			String oldValue = file_Attachment_Key;
			file_Attachment_Key = aValue;
			fieldChanged( 9, "FileAttachmentKey", oldValue, file_Attachment_Key );
		}
	}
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
     * Fires a Lockid event with the current lockid as the old value. It neither stores newValue
     * nor sets bit 10.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * createts and modifyts are the only field objects that clone() copies; all other fields are
     * strings or longs.
     */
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
     * The flag separates a list that was never fetched from one that was fetched and came back
     * empty.
     */
    protected boolean Upload_Job_RecordListLoaded = false;
    protected List<YFS_Upload_Job_Record> Upload_Job_RecordList = null;
	public List<YFS_Upload_Job_Record> getUpload_Job_RecordList()
	{
		if(!Upload_Job_RecordListLoaded) {
		    loadUpload_Job_RecordList();
		}
		return( Upload_Job_RecordList );
	}

	/**
	 * Marks the list as loaded, so the getter returns aList as given, even if it is null, and runs
	 * no query.
	 */
	public void setUpload_Job_RecordList(List aList)
	{
		Upload_Job_RecordList = aList;
		Upload_Job_RecordListLoaded = true;
	}
	protected void loadUpload_Job_RecordList()
	{
		// A new record has no stored child rows, so it skips the query and falls through to an
		// empty list.
		if( !isNewRecord() )
		{
			String whereClause = getUpload_Job_RecordListWhereClause();
			// The key is the only bind value and fills the single ? in the where clause.
			// getUpload_Job_Key may itself call loadRest first.
			Object[] arr = { new YFCAttrType( "UploadJobKey", YFCEntityDBHome.fixDBStringForPS(getUpload_Job_Key()), "String" ) };
			Upload_Job_RecordList = YFS_Upload_Job_RecordDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null result is replaced by an empty list, so getXML and other callers can iterate
		// without a null check.
		if( Upload_Job_RecordList == null )
		{
			Upload_Job_RecordList = new ArrayList();
		}
		// The flag is set for new records too, so their empty list is cached and the load is not
		// repeated.
		Upload_Job_RecordListLoaded = true;
	}

	protected String getUpload_Job_RecordListWhereClause()
	{
		// The one placeholder must stay matched to the one-element bind array built in
		// loadUpload_Job_RecordList if a subclass overrides this clause.
		return(" WHERE YFS_UPLOAD_JOB_RECORD.UPLOAD_JOB_KEY=  ? ");
	}

    boolean fileAttachmentLoaded = false;
    protected PLT_File_Attachment fileAttachment;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return PLT_File_Attachment
     */
    public  PLT_File_Attachment getFileAttachment()
    {
        if( !fileAttachmentLoaded) {
			loadfileAttachment();
		}
        return( fileAttachment);
    }

    public void setFileAttachment( PLT_File_Attachment aValue)
    {
        fileAttachment = aValue;
        fileAttachmentLoaded = true;
    }

    protected void loadfileAttachment()
    {
		// When isVoid reports an empty key, no query runs. setFileAttachment then caches null as
		// the loaded result.
		if( YFCCommon.isVoid( getFile_Attachment_Key())) {
			setFileAttachment( null );
		}
        else {
			String whereClause = " WHERE (PLT_FILE_ATTACHMENT.FILE_ATTACHMENT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "FileAttachmentKey", YFCEntityDBHome.fixDBStringForPS(getFile_Attachment_Key()), "String" ) };
			// The selected attachment, or whatever the select returns, goes through
			// setFileAttachment, so the next getFileAttachment call does not query again.
			setFileAttachment((PLT_File_Attachment)PLT_File_AttachmentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// This entity names no parent for data security checks, whatever relationship is asked
		// for.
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
		// Walks the home's column list, so only attributes that the element carries and that match
		// a column name are applied. Other attributes on the element are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Any other
				// column receives the raw string, except that a null value for a String column
				// becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object that is not a YFS_Upload_JobBase, including null, is never equal.
			if(o == null || !(o instanceof YFS_Upload_JobBase))
			{
				return(false);
			}
			YFS_Upload_JobBase other = (YFS_Upload_JobBase) o;
			// If either key is null, only the same instance counts as equal. Two unsaved records
			// with null keys are therefore equal only to themselves, while two objects both keyed
			// "K1" are equal.
			if(!(this.getUpload_Job_Key() != null && other.getUpload_Job_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getUpload_Job_Key(), other.getUpload_Job_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when a key exists, otherwise super.hashCode(). An entity
		// stored in a hash set before its key is set will hash differently once the key is
		// assigned.
		if(this.getUpload_Job_Key() != null)
		{
		 return( this.getUpload_Job_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,UPLOAD_JOB_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when a hook exists, and the same object is reused for the after
		// hook, so both hooks share one instance.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first and then filtered by the template. A null template
		// writes every non-null column and no child elements.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A template child that isListTag matches against UploadJobRecordList becomes a
				// list element, filled with one element per child record.
				if (isListTag("UploadJobRecordList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list tag's first child element is the template for each record. Without
					// one, each record writes its default XML with no template.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getUpload_Job_RecordList().iterator();
					while( j.hasNext() )
					{
						YFS_Upload_Job_Record anObj = (YFS_Upload_Job_Record) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("FileAttachment".equals(tagName ) && getFileAttachment() != null) {
					// The attachment element is added only when the template asks for it and the
					// lazy load finds an attachment.
					retVal.appendChild( getFileAttachment().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook receives the built element and may replace it, since retVal is read
			// back from epdata.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every non-null column with no template, no child elements and no extension
        // points.
        YFCElement retVal =doc.createElement( UPLOAD_JOB_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change this form.
        YFCElement retVal =doc.createElement( UPLOAD_JOB_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Upload_JobBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one with no attributes means every column is written. For example, a
		// template of UploadJob with only JobKey="" writes just JobKey.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are fetched by XML name and passed to the matching setAttribute overload. A
			// Double goes as a double, any other non-null value through String.valueOf, and a null
			// value leaves the attribute off.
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

	public final YFS_Upload_JobBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so the returned copy keeps
		// the earlier values and flags.
		YFS_Upload_JobBase retVal = (YFS_Upload_JobBase)clone();
		setAttributes(element  );
		// Relationship lists in the element are read against the pre-read copy.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Upload_Job readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before hook gets no previous state because nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The copy returned by basicReadXML holds the state before the read, and the after hook
        // receives it as that earlier state.
        YFS_Upload_Job oldVal = (YFS_Upload_Job) basicReadXML( element );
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
		YFS_Upload_JobBase obj = null;
		try
		{
			// super.clone() gives a copy that shares references, and cloneFields then gives the
			// copy its own bit sets and timestamps. The record list and attachment stay shared
			// between the two objects.
			obj = (YFS_Upload_JobBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone() throws CloneNotSupportedException, in which case the
		// caller gets null.
		return( null );
	}

	private final void cloneFields(YFS_Upload_JobBase obj)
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
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // If the home's update throws, the after hook is skipped, because nothing catches the
        // exception here.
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
        // Same hook order as update, around the home's recursive update of this object tree.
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
        // Same hook order as update; an exception from the home insert skips the after hook.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data security hook named beforeInsert instead of the insert extension points.
	      // No after hook follows.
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
        // validateDelete runs after the before hook and before any row is removed, so an exception
        // from it stops the delete and skips the after hook.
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
        // Unlike deleteRecursive, no validateDelete call precedes this single-row delete.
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
		// A fresh empty array is returned on each call.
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
		// Rows of this class always report that they are not history.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField calls this for existing rows, and the home fills in the columns not yet read.
		home( ).loadRest( this );
	}

}
