/*
 * Holds one row of the YFS_TRANSACTION_APPROVAL_STATUS table in memory and tracks which of its 17
 * columns were loaded and which were changed, using two bit sets indexed in field order. For an
 * existing row, a getter whose column has not been read asks the home to loadRest. Each setter
 * records the change, marks both bit sets and fires a property-change event, which the context's
 * auditor receives when the home attached one. Insert, update, delete and their recursive forms
 * fire before/after extension points around the matching YFS_Transaction_Approval_StatusDBHome
 * method, which reads the change flags to decide what SQL to write. XML conversion writes the
 * columns a template selects, nests the lazily looked-up violation and approver rows, and reads
 * attributes back through the setters.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Transaction_Approval_Status;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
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
 * strategy is that YFS_TRANSACTION_APPROVAL_STATUS table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Transaction_Approval_StatusBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_TRANSACTION_APPROVAL_STATUS");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive for the length of one call, so a nested updateRecursive on
     * this same object returns at once instead of recursing.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String TRANSACTION_APPROVAL_STATUS_XMLNAME = "TransactionApprovalStatus";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Transaction_Approval_Status.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Transaction_Approval_Status.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Transaction_Approval_Status.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Transaction_Approval_Status.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Transaction_Approval_Status.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Transaction_Approval_Status.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Transaction_Approval_Status.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Transaction_Approval_Status.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Transaction_Approval_Status.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Transaction_Approval_Status.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Transaction_Approval_Status.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Transaction_Approval_Status.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction_Approval_Status.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction_Approval_Status.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String TRANSACTION_APPROVAL_STATUS_KEY = "TransactionApprovalStatusKey";
	public static final String APPROVAL_STATUS_KEY = "ApprovalStatusKey";
	public static final String IS_MANDATORY = "IsMandatory";
	public static final String STATUS = "Status";
	public static final String APPROVER_SEQUENCE = "ApproverSequence";
	public static final String PREVIOUS_APPROVER_SEQUENCE = "PreviousApproverSequence";
	public static final String TRANSACTION_APPROVER_KEY = "TransactionApproverKey";
	public static final String APPROVER_USER_ID = "ApproverUserID";
	public static final String TRANSACTION_VIOLATION_KEY = "TransactionViolationKey";
	public static final String APPROVER_COMMENTS = "ApproverComments";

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
		return( TRANSACTION_APPROVAL_STATUS_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Transaction_Approval_Status" );
	}

	/**
	 * Returns whatever instance YFS_Transaction_Approval_StatusDBHome.getInstance holds at the
	 * moment, so a home installed through setInstance is used from then on.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Transaction_Approval_StatusDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Transaction_Approval_StatusDBHome home( )
	{
		return( (YFS_Transaction_Approval_StatusDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 16 follow field order: 0 is TransactionApprovalStatusKey, 1 is ApprovalStatusKey, 2 is IsMandatory, 3 is Status, 4 is ApproverSequence, 5 is PreviousApproverSequence, 6 is TransactionApproverKey, 7 is ApproverUserID, 8 is TransactionViolationKey, 9 is ApproverComments, then 10 to 16 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(17);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy; the home sets bits here as it maps result-set columns,
		// and loadField reads them.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(17);
	/**
	 * Sets or clears all 17 change flags; the home clears them after a successful insert or
	 * update, so the next update writes only later changes.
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
	 * True as soon as any of the 17 change flags is set; when this is false, the home's update
	 * runs no SQL and fires no extension points.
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
		// A new record is never read from the database, so its unset fields stay at their
		// defaults. An existing record with bit i clear reads its remaining columns in one
		// loadRest call.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marks field i as changed, so update includes the column, and as loaded, so loadField no
		// longer calls loadRest for it; then it notifies listeners such as the auditor the home
		// attaches.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Transaction_Approval_Status object
	 */
	public static YFS_Transaction_Approval_Status newInstance()
	{
		// Creates a record with no database context; the home's insert or update sets the context
		// later if it is still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Transaction_Approval_Status object
	 */
	public static YFS_Transaction_Approval_Status newInstance(YFCDBContext ctx)
	{
		YFS_Transaction_Approval_Status retVal = null;
		try
		{
			// The concrete class is loaded by name at run time; any failure, including a failed
			// cast, is rethrown wrapped in a YFCException.
			retVal = (YFS_Transaction_Approval_Status)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Transaction_Approval_StatusImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest and makes the home's
		// updateRecursive insert rather than update.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String transaction_Approval_Status_Key = null;
	public String getTransaction_Approval_Status_Key(){
		loadField( 0 );
		return( transaction_Approval_Status_Key );
	}
	public void setTransaction_Approval_Status_Key( String aValue){
		if( !equals( transaction_Approval_Status_Key , aValue ) ) {
			String oldValue = transaction_Approval_Status_Key;
			transaction_Approval_Status_Key = aValue;
			fieldChanged( 0, "TransactionApprovalStatusKey", oldValue, transaction_Approval_Status_Key );
		}
	}
	public String getPrimaryKey(){
		// Returns the field as it stands, without loadField, so for an existing row it is null if
		// the key column was not among the columns read.
		return( transaction_Approval_Status_Key );
	}
    protected String approval_Status_Key = null;
	public String getApproval_Status_Key(){
		loadField( 1 );
		return( approval_Status_Key );
	}
	public void setApproval_Status_Key( String aValue){
		// Loading first makes the comparison, and the old value in the change event, use the
		// stored column rather than the null of a field not yet read; every setter below follows
		// the same pattern.
		loadField( 1 );
		if( !equals( approval_Status_Key , aValue ) ) {
			String oldValue = approval_Status_Key;
			approval_Status_Key = aValue;
			fieldChanged( 1, "ApprovalStatusKey", oldValue, approval_Status_Key );
		}
	}
    protected String is_Mandatory = null;
	public String getIs_Mandatory(){
		loadField( 2 );
		return( is_Mandatory );
	}
	public void setIs_Mandatory( String aValue){
		loadField( 2 );
		if( !equals( is_Mandatory , aValue ) ) {
			String oldValue = is_Mandatory;
			is_Mandatory = aValue;
			fieldChanged( 2, "IsMandatory", oldValue, is_Mandatory );
		}
	}
    protected Long status = null;
	public Long getStatus(){
		loadField( 3 );
		return( status );
	}
	public void setStatus( Long aValue){
		loadField( 3 );
		if( !equals( status , aValue ) ) {
			Long oldValue = status;
			status = aValue;
			fieldChanged( 3, "Status", oldValue, status );
		}
	}
	public void setStatus( long aValue){
		// Boxes the primitive and delegates, so the same change check applies: setStatus(1100) on
		// a row that already holds 1100 changes nothing.
		setStatus( Long.valueOf(aValue) );
	}
    /**
     * Starts at 0 rather than null, and the home also turns a SQL NULL in this column into 0, so
     * this getter returns null only after a caller sets null.
     */
    protected Long approver_Sequence = 0L;
	public Long getApprover_Sequence(){
		loadField( 4 );
		return( approver_Sequence );
	}
	public void setApprover_Sequence( Long aValue){
		loadField( 4 );
		if( !equals( approver_Sequence , aValue ) ) {
			Long oldValue = approver_Sequence;
			approver_Sequence = aValue;
			fieldChanged( 4, "ApproverSequence", oldValue, approver_Sequence );
		}
	}
	public void setApprover_Sequence( long aValue){
		setApprover_Sequence( Long.valueOf(aValue) );
	}
    protected String previous_Approver_Sequence = null;
	public String getPrevious_Approver_Sequence(){
		loadField( 5 );
		return( previous_Approver_Sequence );
	}
	public void setPrevious_Approver_Sequence( String aValue){
		loadField( 5 );
		if( !equals( previous_Approver_Sequence , aValue ) ) {
			String oldValue = previous_Approver_Sequence;
			previous_Approver_Sequence = aValue;
			fieldChanged( 5, "PreviousApproverSequence", oldValue, previous_Approver_Sequence );
		}
	}
    protected String transaction_Approver_Key = null;
	public String getTransaction_Approver_Key(){
		loadField( 6 );
		return( transaction_Approver_Key );
	}
	public void setTransaction_Approver_Key( String aValue){
		loadField( 6 );
		if( !equals( transaction_Approver_Key , aValue ) ) {
			String oldValue = transaction_Approver_Key;
			transaction_Approver_Key = aValue;
			fieldChanged( 6, "TransactionApproverKey", oldValue, transaction_Approver_Key );
		}
	}
    protected String approver_User_ID = null;
	public String getApprover_User_ID(){
		loadField( 7 );
		return( approver_User_ID );
	}
	public void setApprover_User_ID( String aValue){
		loadField( 7 );
		if( !equals( approver_User_ID , aValue ) ) {
			String oldValue = approver_User_ID;
			approver_User_ID = aValue;
			fieldChanged( 7, "ApproverUserID", oldValue, approver_User_ID );
		}
	}
    protected String transaction_Violation_Key = null;
	public String getTransaction_Violation_Key(){
		loadField( 8 );
		return( transaction_Violation_Key );
	}
	public void setTransaction_Violation_Key( String aValue){
		loadField( 8 );
		if( !equals( transaction_Violation_Key , aValue ) ) {
			String oldValue = transaction_Violation_Key;
			transaction_Violation_Key = aValue;
			fieldChanged( 8, "TransactionViolationKey", oldValue, transaction_Violation_Key );
		}
	}
    protected String approver_Comments = null;
	public String getApprover_Comments(){
		loadField( 9 );
		return( approver_Comments );
	}
	public void setApprover_Comments( String aValue){
		loadField( 9 );
		if( !equals( approver_Comments , aValue ) ) {
			String oldValue = approver_Comments;
			approver_Comments = aValue;
			fieldChanged( 9, "ApproverComments", oldValue, approver_Comments );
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
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current value to newValue without changing the field or
        // the flags; the home's update calls this just before running its statement and assigns
        // the new lockid only after success.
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
     * True once transaction_Violation holds a resolved value, null included, so a void key is
     * looked up at most once; a later change to the key does not clear this flag, and the cached
     * object stays until the setter is called again.
     */
    boolean transaction_ViolationLoaded = false;
    protected YFS_Transaction_Violation transaction_Violation;

    public boolean isTransaction_ViolationLoaded()
    {
        return ( transaction_ViolationLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Transaction_Violation
     */
    public  YFS_Transaction_Violation getTransaction_Violation()
    {
        // Queries only on first access; later calls return the cached object or null.
        if( !transaction_ViolationLoaded) {
			loadtransaction_Violation();
		}
        return( transaction_Violation);
    }

    public void setTransaction_Violation( YFS_Transaction_Violation aValue)
    {
        transaction_Violation = aValue;
        transaction_ViolationLoaded = true;
    }

    protected void loadtransaction_Violation()
    {
		// A void key means there is no related row, so null is cached without a query; otherwise
		// one row is selected by key, with the key passed as a prepared-statement parameter.
		if( YFCCommon.isVoid( getTransaction_Violation_Key())) {
			setTransaction_Violation( null );
		}
        else {
			String whereClause = " WHERE (YFS_TRANSACTION_VIOLATION.TRANSACTION_VIOLATION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "TransactionViolationKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Violation_Key()), "String" ) };
			setTransaction_Violation((YFS_Transaction_Violation)YFS_Transaction_ViolationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean transaction_ApproverLoaded = false;
    protected YFS_Transaction_Approver transaction_Approver;

    public boolean isTransaction_ApproverLoaded()
    {
        return ( transaction_ApproverLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Transaction_Approver
     */
    public  YFS_Transaction_Approver getTransaction_Approver()
    {
        // Same lazy, cached lookup as the violation, keyed by the approver key.
        if( !transaction_ApproverLoaded) {
			loadtransaction_Approver();
		}
        return( transaction_Approver);
    }

    public void setTransaction_Approver( YFS_Transaction_Approver aValue)
    {
        transaction_Approver = aValue;
        transaction_ApproverLoaded = true;
    }

    protected void loadtransaction_Approver()
    {
		if( YFCCommon.isVoid( getTransaction_Approver_Key())) {
			setTransaction_Approver( null );
		}
        else {
			String whereClause = " WHERE (YFS_TRANSACTION_APPROVER.TRANSACTION_APPROVER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "TransactionApproverKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Approver_Key()), "String" ) };
			setTransaction_Approver((YFS_Transaction_Approver)YFS_Transaction_ApproverDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No parent entity is used for data security on this table, whatever the relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locking is done on this row itself, through its own Lockid.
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
		// Walks the attribute list the home loaded from its serialized map; an attribute the
		// element does not carry leaves its field untouched.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed attributes are parsed into YTimestamp first. Other values go through
				// unchanged, so Status="1100" reaches setAttrForXMLName as "1100". A null value
				// for a String column becomes a single space, the same blank the home's
				// setDefaults writes.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two rows are equal when both have a non-null key and the keys match; if either key
			// is null, only the same instance counts as equal.
			if(o == null || !(o instanceof YFS_Transaction_Approval_StatusBase))
			{
				return(false);
			}
			YFS_Transaction_Approval_StatusBase other = (YFS_Transaction_Approval_StatusBase) o;
			if(!(this.getTransaction_Approval_Status_Key() != null && other.getTransaction_Approval_Status_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getTransaction_Approval_Status_Key(), other.getTransaction_Approval_Status_Key() ) );
	}

	public int hashCode( )
	{
		// Agrees with equals: a row with a key hashes by its key, and a keyless row uses the
		// inherited hash.
		if(this.getTransaction_Approval_Status_Key() != null)
		{
		 return( this.getTransaction_Approval_Status_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,TRANSACTION_APPROVAL_STATUS_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before extension runs only when one is registered, and its content object is created
		// only then; the after block reuses that object or creates one.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Columns are written first and related rows after them; the template decides both.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only template children named Transaction_Violation or Transaction_Approver
				// produce nested elements, and asking for one triggers its lazy lookup; a missing
				// related row adds nothing, and any other child name is ignored.
				if ("Transaction_Violation".equals(tagName ) && getTransaction_Violation() != null) {
					retVal.appendChild( getTransaction_Violation().getXML( doc, tmpNode, tagName));
				}
				else if ("Transaction_Approver".equals(tagName ) && getTransaction_Approver() != null) {
					retVal.appendChild( getTransaction_Approver().getXML( doc, tmpNode, tagName));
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
			// An after extension may replace the element, so the value it leaves in epdata is what
			// is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TRANSACTION_APPROVAL_STATUS_XMLNAME);
        // Writes every column, with no template, and fires no extension points, unlike getXML.
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TRANSACTION_APPROVAL_STATUS_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Transaction_Approval_StatusBase obj )
	{
		// A null template, or one with no attributes, means every column is written; otherwise
		// only the columns named as template attributes are written, so a template whose only
		// attribute is Status produces an element with just Status.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Null values are left out; the rest are written by type, so a Long status of 1100
			// becomes "1100".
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

	public final YFS_Transaction_Approval_StatusBase basicReadXML(YFCElement element)   {
		// The clone is a snapshot taken before the element is applied: the attributes are set on
		// this object, and the unchanged snapshot is returned.
		YFS_Transaction_Approval_StatusBase retVal = (YFS_Transaction_Approval_StatusBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Transaction_Approval_Status readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from before the read; it is handed to the after extension and
        // returned, while this object now carries the new values.
        YFS_Transaction_Approval_Status oldVal = (YFS_Transaction_Approval_Status) basicReadXML( element );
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
		YFS_Transaction_Approval_StatusBase obj = null;
		try
		{
			// cloneFields gives the clone its own bit sets and timestamps, so changing the clone's
			// flags or timestamps does not alter the original; the related violation and approver
			// objects are not copied there.
			obj = (YFS_Transaction_Approval_StatusBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Transaction_Approval_StatusBase obj)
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
        // The before extension sees the row before the home sets the modify fields; if the home's
        // update throws, the after extension does not run.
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
        // The home saves any related rows held in memory first, then inserts or updates this row;
        // these extension points wrap that whole sequence.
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
        // The home generates the key and timestamps when the key is void, then comes back through
        // insertNoKeyGen; no lockid check applies to inserts.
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
	      // Runs only the data-security hook and the home's insert, so the entity-level insert
	      // extension points fire only from insert(); the home receives getDBContext() from here,
	      // which is why the home's insert sets the context first.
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
        // Validation runs after the before extension and can stop the delete by throwing; the
        // home's deleteRecursive then calls delete(), so the plain delete extension points fire
        // inside the recursive ones.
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
		// Reads the columns not yet loaded through the home; loadField calls this for existing
		// rows only.
		home( ).loadRest( this );
	}

}
