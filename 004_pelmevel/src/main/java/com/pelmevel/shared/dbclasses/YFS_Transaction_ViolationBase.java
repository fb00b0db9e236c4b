/*
 * Holds one violation row as fields and tracks its state with two 19-bit sets. flags marks fields
 * changed since the last save, and loadedFlags marks fields whose values are present. On an
 * existing record, the getters and most setters call loadRest through the home when their field is
 * not loaded, and setters raise a property change only when the value differs. The transaction
 * info and the two child lists are fetched on first access and then cached behind a loaded flag.
 * XML reading and writing walk the home's attribute list, and the save and delete methods wrap the
 * matching home call between before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Transaction_Approval_Status;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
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
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_TRANSACTION_VIOLATION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Transaction_ViolationBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so callers can get the table code without an instance. getTableName returns the
		// same value.
		return("YFS_TRANSACTION_VIOLATION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Package-private, so a home in this package can mark a save in progress. The lock home above
     * uses a flag with the same name on its own entity to stop re-entry in updateRecursive.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String TRANSACTION_VIOLATION_XMLNAME = "TransactionViolation";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Transaction_Violation.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Transaction_Violation.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Transaction_Violation.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Transaction_Violation.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Transaction_Violation.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Transaction_Violation.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Transaction_Violation.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Transaction_Violation.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Transaction_Violation.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Transaction_Violation.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Transaction_Violation.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Transaction_Violation.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction_Violation.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction_Violation.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String TRANSACTION_VIOLATION_KEY = "TransactionViolationKey";
	public static final String STATUS = "Status";
	public static final String APPROVAL_RULE_ID = "ApprovalRuleID";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String VALIDATION_ID = "ValidationID";
	public static final String TRANSACTION_INFO_ID = "TransactionInfoID";
	public static final String SEQUENCE_NUMBER = "SequenceNumber";
	public static final String REFRESH_REFERENCES = "RefreshReferences";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String DOMAIN = "Domain";
	public static final String MESSAGE_CODE = "MessageCode";
	public static final String TRANSACTION_INFO_KEY = "TransactionInfoKey";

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
		return( TRANSACTION_VIOLATION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Transaction_Violation" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every instance is backed by the same shared home, and home() casts it to the violation
		// home type.
		return( YFS_Transaction_ViolationDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Transaction_ViolationDBHome home( )
	{
		return( (YFS_Transaction_ViolationDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 18 follow field order: 0 is TransactionViolationKey, 1 is Status, 2 is ApprovalRuleID, 3 is OrganizationCode, 4 is ValidationID, 5 is TransactionInfoID, 6 is SequenceNumber, 7 is RefreshReferences, 8 is DocumentType, 9 is Domain, 10 is MessageCode, 11 is TransactionInfoKey, then 12 to 18 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(19);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that changes it also changes which
		// fields lazy loading treats as present.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(19);
	public void setFlags(boolean value) {
		// The loop covers all 19 field bits, one per field.
		for(int i=0;i<19;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Returns true as soon as any of the 19 bits is set. An entity with no bit set counts as
		// unchanged, which the lock home uses to skip an update entirely.
		for(int i=0;i<19;i++){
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
		// A new record has nothing stored in the database, so it never loads lazily. An existing
		// record with field i not loaded triggers one loadRest call on the home for the whole
		// entity.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The changed field is also marked loaded, so a later getter does not call loadRest for
		// it. The event carries the XML name and the old and new values to the listeners
		// registered on propertySupport.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Transaction_Violation object
	 */
	public static YFS_Transaction_Violation newInstance()
	{
		// Creates the instance without a context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Transaction_Violation object
	 */
	public static YFS_Transaction_Violation newInstance(YFCDBContext ctx)
	{
		// The concrete class is loaded by name at run time, so the object returned is of that
		// implementation class. A failure to load or instantiate it, or a class that is not a
		// YFS_Transaction_Violation, is rethrown as YFCException. The instance is marked new, so
		// loadField never queries the database for it.
		YFS_Transaction_Violation retVal = null;
		try
		{
			retVal = (YFS_Transaction_Violation)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Transaction_ViolationImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String transaction_Violation_Key = null;
	public String getTransaction_Violation_Key(){
		loadField( 0 );
		return( transaction_Violation_Key );
	}
	public void setTransaction_Violation_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so setting the key
		// never triggers a database read.
		if( !equals( transaction_Violation_Key , aValue ) ) {
			String oldValue = transaction_Violation_Key;
			transaction_Violation_Key = aValue;
			fieldChanged( 0, "TransactionViolationKey", oldValue, transaction_Violation_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, without loadField, so this getter never triggers a load.
		return( transaction_Violation_Key );
	}
    protected Long status = null;
	public Long getStatus(){
		loadField( 1 );
		return( status );
	}
	public void setStatus( Long aValue){
		// loadField runs before the comparison, so on an existing record the old value in the
		// event is the stored value rather than an unloaded null. When equals reports the old and
		// new values as the same, no flag is set and no event fires, so hasChanged stays false.
		loadField( 1 );
		if( !equals( status , aValue ) ) {
			Long oldValue = status;
			status = aValue;
			fieldChanged( 1, "Status", oldValue, status );
		}
	}
	public void setStatus( long aValue){
		// Boxes the primitive and defers to the Long setter, so both overloads share the same
		// change tracking.
		setStatus( Long.valueOf(aValue) );
	}
    protected String approval_Rule_ID = null;
	public String getApproval_Rule_ID(){
		loadField( 2 );
		return( approval_Rule_ID );
	}
	public void setApproval_Rule_ID( String aValue){
		loadField( 2 );
		if( !equals( approval_Rule_ID , aValue ) ) {
			String oldValue = approval_Rule_ID;
			approval_Rule_ID = aValue;
			fieldChanged( 2, "ApprovalRuleID", oldValue, approval_Rule_ID );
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
    protected String validation_ID = null;
	public String getValidation_ID(){
		loadField( 4 );
		return( validation_ID );
	}
	public void setValidation_ID( String aValue){
		loadField( 4 );
		if( !equals( validation_ID , aValue ) ) {
			String oldValue = validation_ID;
			validation_ID = aValue;
			fieldChanged( 4, "ValidationID", oldValue, validation_ID );
		}
	}
    protected String transaction_Info_ID = null;
	public String getTransaction_Info_ID(){
		loadField( 5 );
		return( transaction_Info_ID );
	}
	public void setTransaction_Info_ID( String aValue){
		loadField( 5 );
		if( !equals( transaction_Info_ID , aValue ) ) {
			String oldValue = transaction_Info_ID;
			transaction_Info_ID = aValue;
			fieldChanged( 5, "TransactionInfoID", oldValue, transaction_Info_ID );
		}
	}
    /**
     * Starts at 0 rather than null, so a new record carries a sequence number of 0 until one is
     * set.
     */
    protected Long sequence_Number = 0L;
	public Long getSequence_Number(){
		loadField( 6 );
		return( sequence_Number );
	}
	public void setSequence_Number( Long aValue){
		loadField( 6 );
		if( !equals( sequence_Number , aValue ) ) {
			Long oldValue = sequence_Number;
			sequence_Number = aValue;
			fieldChanged( 6, "SequenceNumber", oldValue, sequence_Number );
		}
	}
	public void setSequence_Number( long aValue){
		setSequence_Number( Long.valueOf(aValue) );
	}
    protected String refresh_References = null;
	public String getRefresh_References(){
		loadField( 7 );
		return( refresh_References );
	}
	public void setRefresh_References( String aValue){
		loadField( 7 );
		if( !equals( refresh_References , aValue ) ) {
			String oldValue = refresh_References;
			refresh_References = aValue;
			fieldChanged( 7, "RefreshReferences", oldValue, refresh_References );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 8 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 8 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 8, "DocumentType", oldValue, document_Type );
		}
	}
    protected String domain = null;
	public String getDomain(){
		loadField( 9 );
		return( domain );
	}
	public void setDomain( String aValue){
		loadField( 9 );
		if( !equals( domain , aValue ) ) {
			String oldValue = domain;
			domain = aValue;
			fieldChanged( 9, "Domain", oldValue, domain );
		}
	}
    protected String message_Code = null;
	public String getMessage_Code(){
		loadField( 10 );
		return( message_Code );
	}
	public void setMessage_Code( String aValue){
		loadField( 10 );
		if( !equals( message_Code , aValue ) ) {
			String oldValue = message_Code;
			message_Code = aValue;
			fieldChanged( 10, "MessageCode", oldValue, message_Code );
		}
	}
    protected String transaction_Info_Key = null;
	public String getTransaction_Info_Key(){
		loadField( 11 );
		return( transaction_Info_Key );
	}
	public void setTransaction_Info_Key( String aValue){
		loadField( 11 );
		if( !equals( transaction_Info_Key , aValue ) ) {
			String oldValue = transaction_Info_Key;
			transaction_Info_Key = aValue;
			fieldChanged( 11, "TransactionInfoKey", oldValue, transaction_Info_Key );
		}
	}
    /**
     * A primitive, so a new record's lockid is 0 and never null.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 12 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 12 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 12, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Announces a lockid change with the current field value as the old value, but changes
        // neither the field nor any flag bit. The lock home calls its own entity's equivalent just
        // before executing an update, and assigns the field only after success.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 13 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 13 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 13, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 14 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 14 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 14, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 15 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 15 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 15, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 16 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 16 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 16, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 17 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 17 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 17, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 18 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 18 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 18, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Set once the info has been looked up or assigned, even to null, so a missing row is not
     * queried again.
     */
    boolean transaction_InfoLoaded = false;
    protected YFS_Transaction_Info transaction_Info;

    public boolean isTransaction_InfoLoaded()
    {
        return ( transaction_InfoLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Transaction_Info
     */
    public  YFS_Transaction_Info getTransaction_Info()
    {
        // The first access triggers the lookup; later calls return the cached object.
        if( !transaction_InfoLoaded) {
			loadtransaction_Info();
		}
        return( transaction_Info);
    }

    public void setTransaction_Info( YFS_Transaction_Info aValue)
    {
        // Assigning the info marks it loaded, so assigning null stops any later lookup. The key
        // field is not changed to match.
        transaction_Info = aValue;
        transaction_InfoLoaded = true;
    }

    protected void loadtransaction_Info()
    {
		// A void key means there is no related row, so no query runs.
		if( YFCCommon.isVoid( getTransaction_Info_Key())) {
			setTransaction_Info( null );
		}
        else {
			String whereClause = " WHERE (YFS_TRANSACTION_INFO.TRANSACTION_INFO_KEY = ? )";
			// The single bound value, the key passed through fixDBStringForPS, fills the one
			// placeholder in whereClause.
			Object[] arr = { new YFCAttrType( "TransactionInfoKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Info_Key()), "String" ) };
			setTransaction_Info((YFS_Transaction_Info)YFS_Transaction_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Marks the approval status list as fetched or assigned; from then on the list is reused, not
     * read again.
     */
    protected boolean Transaction_Approval_StatusListLoaded = false;
    public boolean isTransaction_Approval_StatusListLoaded()
    {
        return ( Transaction_Approval_StatusListLoaded);
    }

    protected List<YFS_Transaction_Approval_Status> Transaction_Approval_StatusList = null;
    public void addTransaction_Approval_Status(YFS_Transaction_Approval_Status anObj)
    {
       // Goes through the getter, so the existing children are loaded first and the new child
       // joins that list rather than a list a later load would replace.
       getTransaction_Approval_StatusList().add(anObj);
    }

	public List<YFS_Transaction_Approval_Status> getTransaction_Approval_StatusList()
	{
		if(!Transaction_Approval_StatusListLoaded) {
		    loadTransaction_Approval_StatusList();
		}
		return( Transaction_Approval_StatusList );
	}

	public void setTransaction_Approval_StatusList(List aList)
	{
		// Marks the list loaded, so a list assigned here is never replaced by a query.
		Transaction_Approval_StatusList = aList;
		Transaction_Approval_StatusListLoaded = true;
	}
	protected void loadTransaction_Approval_StatusList()
	{
		// A new record has no stored children, so no query runs and the list starts empty. For an
		// existing record, every child is fetched by the violation key, with Integer.MAX_VALUE as
		// the row limit. Each child is then given this violation through setTransaction_Violation.
		if( !isNewRecord() )
		{
			String whereClause = getTransaction_Approval_StatusListWhereClause();
			Object[] arr = { new YFCAttrType( "TransactionViolationKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Violation_Key()), "String" ) };
			Transaction_Approval_StatusList = YFS_Transaction_Approval_StatusDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Transaction_Approval_StatusList.iterator();
			while( i.hasNext())
			{
				YFS_Transaction_Approval_Status o = (YFS_Transaction_Approval_Status) i.next();
				o.setTransaction_Violation((YFS_Transaction_Violation)this);
			}
		}
		// Loaded is set even when the query returned null; the null is replaced by an empty list,
		// so callers never iterate over null.
		if( Transaction_Approval_StatusList == null )
		{
			Transaction_Approval_StatusList = new ArrayList();
		}
		Transaction_Approval_StatusListLoaded = true;
	}

	protected String getTransaction_Approval_StatusListWhereClause()
	{
		// The single placeholder is bound to this violation's key in
		// loadTransaction_Approval_StatusList.
		return(" WHERE YFS_TRANSACTION_APPROVAL_STATUS.TRANSACTION_VIOLATION_KEY=  ? ");
	}

    protected boolean Transaction_Violation_ReferenceListLoaded = false;
    public boolean isTransaction_Violation_ReferenceListLoaded()
    {
        return ( Transaction_Violation_ReferenceListLoaded);
    }

    protected List<YFS_Transaction_Violation_Reference> Transaction_Violation_ReferenceList = null;
    public void addTransaction_Violation_Reference(YFS_Transaction_Violation_Reference anObj)
    {
       // As with the approval statuses, adding a reference loads the existing references first.
       getTransaction_Violation_ReferenceList().add(anObj);
    }

	public List<YFS_Transaction_Violation_Reference> getTransaction_Violation_ReferenceList()
	{
		if(!Transaction_Violation_ReferenceListLoaded) {
		    loadTransaction_Violation_ReferenceList();
		}
		return( Transaction_Violation_ReferenceList );
	}

	public void setTransaction_Violation_ReferenceList(List aList)
	{
		Transaction_Violation_ReferenceList = aList;
		Transaction_Violation_ReferenceListLoaded = true;
	}
	protected void loadTransaction_Violation_ReferenceList()
	{
		// Follows the same rules as the approval status list. New records skip the query and get
		// an empty list; existing records fetch by violation key and link each reference back to
		// this violation.
		if( !isNewRecord() )
		{
			String whereClause = getTransaction_Violation_ReferenceListWhereClause();
			Object[] arr = { new YFCAttrType( "TransactionViolationKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Violation_Key()), "String" ) };
			Transaction_Violation_ReferenceList = YFS_Transaction_Violation_ReferenceDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Transaction_Violation_ReferenceList.iterator();
			while( i.hasNext())
			{
				YFS_Transaction_Violation_Reference o = (YFS_Transaction_Violation_Reference) i.next();
				o.setTransaction_Violation((YFS_Transaction_Violation)this);
			}
		}
		if( Transaction_Violation_ReferenceList == null )
		{
			Transaction_Violation_ReferenceList = new ArrayList();
		}
		Transaction_Violation_ReferenceListLoaded = true;
	}

	protected String getTransaction_Violation_ReferenceListWhereClause()
	{
		// The single placeholder is bound to this violation's key in
		// loadTransaction_Violation_ReferenceList.
		return(" WHERE YFS_TRANSACTION_VIOLATION_REFERENCE.TRANSACTION_VIOLATION_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null: no parent relationship supplies data security for this entity.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The violation row is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Timestamp and date columns are parsed from the attribute text. A String column whose
		// value is null is set to a single space.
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
			// Two violations are equal by key when both keys are non-null. If either key is null,
			// only the same object is equal, so two new records without keys are never equal. The
			// key getters can load the rest of an existing record.
			if(o == null || !(o instanceof YFS_Transaction_ViolationBase))
			{
				return(false);
			}
			YFS_Transaction_ViolationBase other = (YFS_Transaction_ViolationBase) o;
			if(!(this.getTransaction_Violation_Key() != null && other.getTransaction_Violation_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getTransaction_Violation_Key(), other.getTransaction_Violation_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: it uses the key's hash when there is a key and the identity hash
		// otherwise. A record's hash therefore changes when its key is first set.
		if(this.getTransaction_Violation_Key() != null)
		{
		 return( this.getTransaction_Violation_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,TRANSACTION_VIOLATION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data object is built only if an extension is registered. The after
		// extension reuses it and can replace the returned element through epdata.retVal.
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
		// Without a template, only the row's own columns are written. With a template, each child
		// tag decides whether the transaction info or one of the two child lists is appended. A
		// list tag loads its list if it is not loaded yet.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Transaction_Info".equals(tagName ) && getTransaction_Info() != null) {
					retVal.appendChild( getTransaction_Info().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("TransactionApprovalStatusList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child of a list tag supplies the template and tag name for every
					// item. Without it, each item falls back to getXML(doc, null).
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getTransaction_Approval_StatusList().iterator();
					while( j.hasNext() )
					{
						YFS_Transaction_Approval_Status anObj = (YFS_Transaction_Approval_Status) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("TransactionViolationReferenceList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getTransaction_Violation_ReferenceList().iterator();
					while( j.hasNext() )
					{
						YFS_Transaction_Violation_Reference anObj = (YFS_Transaction_Violation_Reference) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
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
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column, because writeXML with no template includes them all. No extension
        // points run and no related records are written. basicDBGetXML below does the same and is
        // final.
        YFCElement retVal =doc.createElement( TRANSACTION_VIOLATION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TRANSACTION_VIOLATION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Transaction_ViolationBase obj )
	{
		// A template with no attributes counts the same as no template: every column is written.
		// Otherwise only the columns named as template attributes are written, so a template
		// carrying just Status writes only Status. Null values are left out, and YTime, YFCDate
		// and Double values use their typed setAttribute overloads.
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

	public final YFS_Transaction_ViolationBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so retVal is a snapshot of the state before the
		// XML is applied, while the XML changes this object. readXML returns that snapshot and
		// passes it to its after extension. Relationship lists go to readRelationshipListsXML with
		// the snapshot, while the transaction info is read through this object's
		// getTransaction_Info.
		YFS_Transaction_ViolationBase retVal = (YFS_Transaction_ViolationBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		readTransactionInfoXML(element, retVal, true);
		return(retVal);
	}

	/**
	 * Reads the TransactionInfo element into the transaction info of the violation.
	 */
	protected void readTransactionInfoXML(YFCElement element, YFS_Transaction_ViolationBase retVal, boolean recursiveBasic)
	{
		// Nothing happens when the element has no TransactionInfo child. Otherwise the current
		// info is used, which may first query for it; if there is none, a new one is created and
		// attached. recursiveBasic chooses basicReadXML over readXML.
		YFCElement eTransactionInfo = element.getChildElement("TransactionInfo");
		if (eTransactionInfo == null)
			return;
		YFS_Transaction_Info oInfo = getTransaction_Info();
		if (oInfo == null) {
			oInfo = YFS_Transaction_Info.newInstance(getDBContext());
			setTransaction_Info(oInfo);
		}
		if (recursiveBasic)
			oInfo.basicReadXML(eTransactionInfo);
		else
			oInfo.readXML(eTransactionInfo);
	}

    public YFS_Transaction_Violation readXML(YFCElement element)
    {
		// Extension data is created only when an extension is registered. The after extension
		// receives both this object, now updated, and the snapshot taken before reading, which is
		// also the method's return value.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Transaction_Violation oldVal = (YFS_Transaction_Violation) basicReadXML( element );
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
	 * Sets the context on this record and on the loaded records of its relationships.
	 */
	public void setDBContextRecursive(YFCDBContext ctx)
	{
		// Only lists that are already loaded are updated. Null lists stay null and are not
		// fetched, and the transaction info is left as it is.
		setDBContext(ctx);
		if(Transaction_Approval_StatusList != null)
			for(Iterator i = Transaction_Approval_StatusList.iterator(); i.hasNext(); )
				((YFS_Transaction_Approval_Status) i.next()).setDBContext(ctx);
		if(Transaction_Violation_ReferenceList != null)
			for(Iterator i = Transaction_Violation_ReferenceList.iterator(); i.hasNext(); )
				((YFS_Transaction_Violation_Reference) i.next()).setDBContext(ctx);
	}

	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		return getChangedAttributes(sCheckPointId);
	}

	public Object clone()
	{
		YFS_Transaction_ViolationBase obj = null;
		try
		{
			// Object.clone copies every field reference. The change and load bit sets and the two
			// timestamps are then replaced by their clones, so tracking edits on the copy do not
			// reach the original. The related info and the lists stay shared between the two
			// objects. null is returned only if cloning is refused.
			obj = (YFS_Transaction_ViolationBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Transaction_ViolationBase obj)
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
        // The extensions fire around the home update whatever the change flags say. If the home
        // throws, the after extension is skipped, and the same holds for the save and delete
        // methods below.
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
        // The extension points bracket the home's updateRecursive call for this record.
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
        // The home generates the key; the entity's own insertNoKeyGen is the variant without key
        // generation.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the beforeInsert data security check, then the home write, with none of the
	      // extension points that insert fires.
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
        // validateDelete runs after the before extension and before any row is removed, so a
        // subclass can stop the delete by throwing YFCDBException.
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
		// Returns a new empty array on each call, meaning there are no audit references.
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
		// The home receives this entity so that it can fill the fields not loaded yet.
		home( ).loadRest( this );
	}

}
