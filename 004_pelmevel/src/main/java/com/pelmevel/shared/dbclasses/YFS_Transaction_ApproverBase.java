/*
 * Represents one YFS_TRANSACTION_APPROVER row as an entity. Its sixteen column fields are read
 * lazily and tracked in two bit sets indexed by field order: loadedFlags for what has been read or
 * set, and flags for what has changed. Getters call loadField, which asks the home to read the
 * remaining columns of a stored row. Setters record the change and fire a property event. The
 * approval-status child list and the transaction-info parent are fetched once, on first access.
 * Writes and deletes wrap the home's SQL in extension-point hooks, and getXML and readXML move the
 * row to and from XML.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Transaction_Approval_Status;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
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
 * strategy is that YFS_TRANSACTION_APPROVER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Transaction_ApproverBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_TRANSACTION_APPROVER");
	}

	/**
	 * Table name and table code are the same string for this entity.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive while a save is running; if saving the parent or a child
     * leads back to this object, the nested call returns at once instead of looping.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String TRANSACTION_APPROVER_XMLNAME = "TransactionApprover";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Transaction_Approver.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Transaction_Approver.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Transaction_Approver.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Transaction_Approver.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Transaction_Approver.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Transaction_Approver.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Transaction_Approver.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Transaction_Approver.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Transaction_Approver.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Transaction_Approver.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Transaction_Approver.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Transaction_Approver.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction_Approver.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction_Approver.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String TRANSACTION_APPROVER_KEY = "TransactionApproverKey";
	public static final String USER_ID = "UserID";
	public static final String TRANSACTION_INFO_ID = "TransactionInfoID";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String APPROVER_GROUP_KEY = "ApproverGroupKey";
	public static final String APPROVER_USER_TEAM = "ApproverUserTeam";
	public static final String APPROVER_USER_GROUP_ID = "ApproverUserGroupID";
	public static final String DELEGATE_USER_ID = "DelegateUserID";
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
		return( TRANSACTION_APPROVER_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Transaction_Approver" );
	}

	/**
	 * Returns whatever instance YFS_Transaction_ApproverDBHome.setInstance last installed, so a
	 * replacement home serves every write and lazy read made through this entity.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Transaction_ApproverDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Transaction_ApproverDBHome home( )
	{
		return( (YFS_Transaction_ApproverDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is TransactionApproverKey, 1 is UserID, 2 is TransactionInfoID, 3 is OrganizationCode, 4 is ApproverGroupKey, 5 is ApproverUserTeam, 6 is ApproverUserGroupID, 7 is DelegateUserID, 8 is TransactionInfoKey, then 9 to 15 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Sets or clears all sixteen change bits together; the home clears them after a successful
	 * insert or update, so the next update writes only the fields changed since then.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<16;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * When this is false, the home's update skips the SQL, the housekeeping refresh and its hooks,
	 * so setting fields to values equal to the current ones never causes a write.
	 */
	public boolean hasChanged(){
		for(int i=0;i<16;i++){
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
		// The check is per field: once a setter has marked field i loaded, its getter no longer
		// reads the database, while getters of other unloaded fields still call loadRest. A new
		// record never reads, since no row exists yet.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the change bit keeps loadField from calling loadRest for a
	 * field the caller has already given a value. Listeners include the context auditor, which the
	 * home attaches to rows it reads.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Transaction_Approver object
	 */
	public static YFS_Transaction_Approver newInstance()
	{
		// Leaves the context null; the home's insert, update and delete give the entity the
		// context they were called with when it has none.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Transaction_Approver object
	 */
	public static YFS_Transaction_Approver newInstance(YFCDBContext ctx)
	{
		YFS_Transaction_Approver retVal = null;
		try
		{
			// The implementation class is looked up by name through reflection, so it must be on
			// the classpath and castable to YFS_Transaction_Approver; any failure, the cast
			// included, is rethrown as an unchecked YFCException.
			retVal = (YFS_Transaction_Approver)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Transaction_ApproverImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A new record never triggers loadRest or the child-list query, so all its fields keep
		// their Java defaults until set.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String transaction_Approver_Key = null;
	public String getTransaction_Approver_Key(){
		loadField( 0 );
		return( transaction_Approver_Key );
	}
	/**
	 * Unlike the other setters, this one compares with the in-memory value without calling
	 * loadField first; equals here is the two-argument overload, not equals(Object).
	 */
	public void setTransaction_Approver_Key( String aValue){
		if( !equals( transaction_Approver_Key , aValue ) ) {
			String oldValue = transaction_Approver_Key;
			transaction_Approver_Key = aValue;
			fieldChanged( 0, "TransactionApproverKey", oldValue, transaction_Approver_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so for a row read without the key column it can
	 * return null where getTransaction_Approver_Key would load the value.
	 */
	public String getPrimaryKey(){
		return( transaction_Approver_Key );
	}
    protected String user_ID = null;
	public String getUser_ID(){
		loadField( 1 );
		return( user_ID );
	}
	public void setUser_ID( String aValue){
		// Loading before the comparison makes both the equality test and the old value sent in the
		// change event reflect the stored value rather than an unloaded null; the setters of
		// fields 2 to 15 follow the same pattern.
		loadField( 1 );
		if( !equals( user_ID , aValue ) ) {
			String oldValue = user_ID;
			user_ID = aValue;
			fieldChanged( 1, "UserID", oldValue, user_ID );
		}
	}
    protected String transaction_Info_ID = null;
	public String getTransaction_Info_ID(){
		loadField( 2 );
		return( transaction_Info_ID );
	}
	public void setTransaction_Info_ID( String aValue){
		loadField( 2 );
		if( !equals( transaction_Info_ID , aValue ) ) {
			String oldValue = transaction_Info_ID;
			transaction_Info_ID = aValue;
			fieldChanged( 2, "TransactionInfoID", oldValue, transaction_Info_ID );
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
    protected String approver_Group_Key = null;
	public String getApprover_Group_Key(){
		loadField( 4 );
		return( approver_Group_Key );
	}
	public void setApprover_Group_Key( String aValue){
		loadField( 4 );
		if( !equals( approver_Group_Key , aValue ) ) {
			String oldValue = approver_Group_Key;
			approver_Group_Key = aValue;
			fieldChanged( 4, "ApproverGroupKey", oldValue, approver_Group_Key );
		}
	}
    protected String approver_User_Team = null;
	public String getApprover_User_Team(){
		loadField( 5 );
		return( approver_User_Team );
	}
	public void setApprover_User_Team( String aValue){
		loadField( 5 );
		if( !equals( approver_User_Team , aValue ) ) {
			String oldValue = approver_User_Team;
			approver_User_Team = aValue;
			fieldChanged( 5, "ApproverUserTeam", oldValue, approver_User_Team );
		}
	}
    protected String approver_User_Group_ID = null;
	public String getApprover_User_Group_ID(){
		loadField( 6 );
		return( approver_User_Group_ID );
	}
	public void setApprover_User_Group_ID( String aValue){
		loadField( 6 );
		if( !equals( approver_User_Group_ID , aValue ) ) {
			String oldValue = approver_User_Group_ID;
			approver_User_Group_ID = aValue;
			fieldChanged( 6, "ApproverUserGroupID", oldValue, approver_User_Group_ID );
		}
	}
    protected String delegate_User_ID = null;
	public String getDelegate_User_ID(){
		loadField( 7 );
		return( delegate_User_ID );
	}
	public void setDelegate_User_ID( String aValue){
		loadField( 7 );
		if( !equals( delegate_User_ID , aValue ) ) {
			String oldValue = delegate_User_ID;
			delegate_User_ID = aValue;
			fieldChanged( 7, "DelegateUserID", oldValue, delegate_User_ID );
		}
	}
    protected String transaction_Info_Key = null;
	public String getTransaction_Info_Key(){
		loadField( 8 );
		return( transaction_Info_Key );
	}
	public void setTransaction_Info_Key( String aValue){
		loadField( 8 );
		if( !equals( transaction_Info_Key , aValue ) ) {
			String oldValue = transaction_Info_Key;
			transaction_Info_Key = aValue;
			fieldChanged( 8, "TransactionInfoKey", oldValue, transaction_Info_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 9 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 9 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 9, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Only announces the coming lock id to listeners; lockid itself is assigned by the home after
     * the update has affected exactly one row.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 10 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 10 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 10, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 11 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 11 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 11, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 12 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 12 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 12, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 13 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 13 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 13, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 14 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 14 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 14, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 15 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 15 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 15, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Once true, getTransaction_Approval_StatusList returns the cached list without querying,
     * whether the list was loaded or supplied through setTransaction_Approval_StatusList.
     */
    protected boolean Transaction_Approval_StatusListLoaded = false;
    public boolean isTransaction_Approval_StatusListLoaded()
    {
        return ( Transaction_Approval_StatusListLoaded);
    }

    protected List<YFS_Transaction_Approval_Status> Transaction_Approval_StatusList = null;
    /**
     * Goes through the getter, so for a stored row the existing children are read first and the
     * new one is appended to them; the child's reference back to this approver is not set here.
     */
    public void addTransaction_Approval_Status(YFS_Transaction_Approval_Status anObj)
    {
       getTransaction_Approval_StatusList().add(anObj);
    }

	public List<YFS_Transaction_Approval_Status> getTransaction_Approval_StatusList()
	{
		if(!Transaction_Approval_StatusListLoaded) {
		    loadTransaction_Approval_StatusList();
		}
		return( Transaction_Approval_StatusList );
	}

	/**
	 * Takes the list as given and marks it loaded, so a null argument makes the getter return null
	 * rather than triggering a query.
	 */
	public void setTransaction_Approval_StatusList(List aList)
	{
		Transaction_Approval_StatusList = aList;
		Transaction_Approval_StatusListLoaded = true;
	}
	protected void loadTransaction_Approval_StatusList()
	{
		// Only a stored row is queried, for children whose TRANSACTION_APPROVER_KEY matches this
		// row's key and with no row limit; a new record goes straight to an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getTransaction_Approval_StatusListWhereClause();
			// Reading the key through its getter may call loadRest first if the key column was not
			// loaded.
			Object[] arr = { new YFCAttrType( "TransactionApproverKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Approver_Key()), "String" ) };
			Transaction_Approval_StatusList = YFS_Transaction_Approval_StatusDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Transaction_Approval_StatusList.iterator();
			while( i.hasNext())
			{
				YFS_Transaction_Approval_Status o = (YFS_Transaction_Approval_Status) i.next();
				o.setTransaction_Approver((YFS_Transaction_Approver)this);
			}
		}
		// Also covers a list call that returns null, so after a load the field is never null.
		if( Transaction_Approval_StatusList == null )
		{
			Transaction_Approval_StatusList = new ArrayList();
		}
		Transaction_Approval_StatusListLoaded = true;
	}

	protected String getTransaction_Approval_StatusListWhereClause()
	{
		return(" WHERE YFS_TRANSACTION_APPROVAL_STATUS.TRANSACTION_APPROVER_KEY=  ? ");
	}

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
        // The cached value, null included, is returned on later calls; only setTransaction_Info
        // changes it afterwards.
        if( !transaction_InfoLoaded) {
			loadtransaction_Info();
		}
        return( transaction_Info);
    }

    public void setTransaction_Info( YFS_Transaction_Info aValue)
    {
        transaction_Info = aValue;
        transaction_InfoLoaded = true;
    }

    protected void loadtransaction_Info()
    {
		// A void TransactionInfoKey caches null without a query; otherwise one row is selected by
		// that key and the result is cached, whatever it is.
		if( YFCCommon.isVoid( getTransaction_Info_Key())) {
			setTransaction_Info( null );
		}
        else {
			String whereClause = " WHERE (YFS_TRANSACTION_INFO.TRANSACTION_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "TransactionInfoKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Info_Key()), "String" ) };
			setTransaction_Info((YFS_Transaction_Info)YFS_Transaction_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Housekeeping names are skipped, so XML cannot supply the lock id, timestamps or
			// audit ids; attributes the element lacks leave their fields unchanged.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed columns are parsed with YTimestamp.newTimestamp; a String column with
				// a null value is set to a single space, the same placeholder the home's
				// setDefaults writes for null strings.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Transaction_ApproverBase))
			{
				return(false);
			}
			YFS_Transaction_ApproverBase other = (YFS_Transaction_ApproverBase) o;
			// If either side has no key, only the same instance is equal, so two unsaved records
			// never compare equal; the key getters may read the database first.
			if(!(this.getTransaction_Approver_Key() != null && other.getTransaction_Approver_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getTransaction_Approver_Key(), other.getTransaction_Approver_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed rows hash by their key and unkeyed ones by identity, so the hash
		// changes once a key is assigned.
		if(this.getTransaction_Approver_Key() != null)
		{
		 return( this.getTransaction_Approver_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,TRANSACTION_APPROVER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The hook content is created only when a before extension is registered and is reused for
		// the after hook, so both see the same object.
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
			// Template children select related data. A tag that isListTag accepts for
			// TransactionApprovalStatusList adds a list element with one element per approval
			// status, using the tag's first child element as their template when it has one. A
			// Transaction_Info tag appends the parent when it exists. Both trigger the lazy loads,
			// so a template can cause database reads.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("TransactionApprovalStatusList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getTransaction_Approval_StatusList().iterator();
					while( j.hasNext() )
					{
						YFS_Transaction_Approval_Status anObj = (YFS_Transaction_Approval_Status) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Transaction_Info".equals(tagName ) && getTransaction_Info() != null) {
					retVal.appendChild( getTransaction_Info().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// An after extension may replace the element: it receives retVal, and whatever it
			// leaves there is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no related objects and no extension hooks;
     * basicDBGetXML does the same and cannot be overridden.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TRANSACTION_APPROVER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TRANSACTION_APPROVER_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Transaction_ApproverBase obj )
	{
		// A missing template, or one with no attributes, writes every column; otherwise only
		// columns named as template attributes are written.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values produce no attribute. Date and time values keep their typed setAttribute
			// overloads, doubles use the double overload, and anything else is written as
			// String.valueOf text.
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

	public final YFS_Transaction_ApproverBase basicReadXML(YFCElement element)   {
		// The copy is taken before the XML is applied, so the returned object keeps the previous
		// values while this entity receives the new attributes; the same copy is passed to
		// readRelationshipListsXML.
		YFS_Transaction_ApproverBase retVal = (YFS_Transaction_ApproverBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Transaction_Approver readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The before hook sees the entity unchanged; the after hook sees it updated, with the
        // pre-read copy as its third argument.
        YFS_Transaction_Approver oldVal = (YFS_Transaction_Approver) basicReadXML( element );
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
	 * Sets the key attributes the element carries.
	 */
	public void setUniqueAttributes(YFCElement element)
	{
		if(element.hasAttribute(TRANSACTION_APPROVER_KEY)){
			setAttrForXMLName(TRANSACTION_APPROVER_KEY, element.getAttribute(TRANSACTION_APPROVER_KEY));
		}
	}

	public Object clone()
	{
		YFS_Transaction_ApproverBase obj = null;
		try
		{
			// Object.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// sets and timestamps, so changes on one do not flip bits or alter dates on the other,
			// while the cached child list and parent stay shared.
			obj = (YFS_Transaction_ApproverBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Transaction_ApproverBase obj)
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
        // These entity-level hooks are invoked without the isImplemented check that getXML uses
        // and without the home's DISABLE_EXTENSIONS switch.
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
        // The home assigns a key when one is missing and then calls back into insertNoKeyGen on
        // this entity.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Skips key generation and the EP_BEFORE_INSERT and EP_AFTER_INSERT hooks; only the data
	      // security extensions run before the home writes the row.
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
        // Runs after the before hook and before any child is deleted, so an override that throws
        // stops the whole tree delete with nothing removed.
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
        // Removes only this row; approval-status children stay in place unless deleteRecursive is
        // used.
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
		// Passes this entity to the home's loadRest; loadField calls it when a field of a stored
		// row has not been loaded.
		home( ).loadRest( this );
	}

}
