/*
 * Holds one YFS_USER row as a change-tracked entity whose SQL runs through YFS_UserDBHome. Two
 * 20-bit sets share the bookkeeping. loadedFlags records which columns hold database values, and
 * flags records which columns were changed through setters. Setters also fire property events to
 * any listener, such as the auditor the home attaches. On an existing row, a getter whose column
 * is not loaded calls loadRest, and the related organization, contact person, groups, delegates
 * and sub-users are fetched on first use and then cached. getXML and readXML convert to and from
 * XML, and each write method wraps the home's SQL in this entity's extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Delegate;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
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
 * strategy is that YFS_USER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_UserBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_USER");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * YFS_UserDBHome.updateRecursive sets this while it saves this user and clears it in a finally
     * block. If the cascade reaches this object again, it returns at once instead of recursing.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String USER_XMLNAME = "User";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_User.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_User.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_User.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_User.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_User.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_User.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_User.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_User.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_User.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_User.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_User.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_User.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_User.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_User.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String USER_KEY = "UserKey";
	public static final String ORGANIZATION_KEY = "OrganizationKey";
	public static final String DATA_SECURITY_GROUP_ID = "DataSecurityGroupId";
	public static final String PARENT_USER_KEY = "ParentUserKey";
	public static final String LOGINID = "Loginid";
	public static final String USERNAME = "Username";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String MAX_CUST_ASSIGN = "MaxCustAssign";
	public static final String CREATOR_ORGANIZATION_KEY = "CreatorOrganizationKey";
	public static final String IS_SUPERVISOR = "IsSupervisor";
	public static final String IS_CUSTOMER = "IsCustomer";
	public static final String DISPLAY_USER_ID = "DisplayUserID";
	public static final String CONTACT_PERSON_INFO_KEY = "ContactPersonInfoKey";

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
		return( USER_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_User" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_UserDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_UserDBHome home( )
	{
		return( (YFS_UserDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is UserKey, 1 is OrganizationKey, 2 is DataSecurityGroupId, 3 is ParentUserKey, 4 is Loginid, 5 is Username, 6 is EnterpriseCode, 7 is MaxCustAssign, 8 is CreatorOrganizationKey, 9 is IsSupervisor, 10 is IsCustomer, 11 is DisplayUserID, 12 is ContactPersonInfoKey, then 13 to 19 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it changes this entity's load
		// state.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	/**
	 * Sets or clears all 20 bits at once. The home calls it with false after a row is written, so
	 * the next update starts with no pending columns.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<20;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True when any of the 20 column bits is set. The home's update does nothing when this is
	 * false, so an unchanged entity runs no SQL and gets no new lock id.
	 */
	public boolean hasChanged(){
		for(int i=0;i<20;i++){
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
		// New records have nothing stored to read, so they never load. On an existing row, one
		// missing bit is enough to call loadRest: for example, reading Username (bit 5) on a row
		// fetched with only its key.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Runs only when the value really differs. Marking the bit as loaded too stops later getters
	 * and setters from calling loadRest for this column.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_User object
	 */
	public static YFS_User newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_User object
	 */
	public static YFS_User newInstance(YFCDBContext ctx)
	{
		YFS_User retVal = null;
		try
		{
			// The concrete class is loaded by name at run time. A class that cannot be found or
			// built, or that is not a YFS_User, surfaces as a YFCException wrapping the cause.
			retVal = (YFS_User)
				Class.forName("com.pelmevel.ycp.customdb.YFS_UserImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object as new keeps getters from calling loadRest, and makes the list
		// loaders return empty lists instead of querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String user_Key = null;
	public String getUser_Key(){
		loadField( 0 );
		return( user_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so on an existing row it
	 * compares against whatever key is already in memory.
	 */
	public void setUser_Key( String aValue){
		if( !equals( user_Key , aValue ) ) {
			String oldValue = user_Key;
			user_Key = aValue;
			fieldChanged( 0, "UserKey", oldValue, user_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never starts a database read.
	 */
	public String getPrimaryKey(){
		return( user_Key );
	}
    protected String organization_Key = null;
	public String getOrganization_Key(){
		loadField( 1 );
		return( organization_Key );
	}
	public void setOrganization_Key( String aValue){
		loadField( 1 );
		if( !equals( organization_Key , aValue ) ) {
			String oldValue = organization_Key;
			organization_Key = aValue;
			fieldChanged( 1, "OrganizationKey", oldValue, organization_Key );
		}
	}
    protected String data_Security_Group_Id = null;
	public String getData_Security_Group_Id(){
		loadField( 2 );
		return( data_Security_Group_Id );
	}
	public void setData_Security_Group_Id( String aValue){
		loadField( 2 );
		if( !equals( data_Security_Group_Id , aValue ) ) {
			String oldValue = data_Security_Group_Id;
			data_Security_Group_Id = aValue;
			fieldChanged( 2, "DataSecurityGroupId", oldValue, data_Security_Group_Id );
		}
	}
    protected String parent_User_Key = null;
	public String getParent_User_Key(){
		loadField( 3 );
		return( parent_User_Key );
	}
	public void setParent_User_Key( String aValue){
		loadField( 3 );
		if( !equals( parent_User_Key , aValue ) ) {
			String oldValue = parent_User_Key;
			parent_User_Key = aValue;
			fieldChanged( 3, "ParentUserKey", oldValue, parent_User_Key );
		}
	}
    protected String loginid = null;
	public String getLoginid(){
		loadField( 4 );
		return( loginid );
	}
	public void setLoginid( String aValue){
		loadField( 4 );
		if( !equals( loginid , aValue ) ) {
			String oldValue = loginid;
			loginid = aValue;
			fieldChanged( 4, "Loginid", oldValue, loginid );
		}
	}
    protected String username = null;
	public String getUsername(){
		loadField( 5 );
		return( username );
	}
	public void setUsername( String aValue){
		loadField( 5 );
		if( !equals( username , aValue ) ) {
			String oldValue = username;
			username = aValue;
			fieldChanged( 5, "Username", oldValue, username );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 6 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 6 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 6, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    /**
     * A long that defaults to 0, so unlike the String columns it has no null state. The home's
     * update writes it whenever bit 7 is set.
     */
    protected long max_Cust_Assign = 0;
	public long getMax_Cust_Assign(){
		loadField( 7 );
		return( max_Cust_Assign );
	}
	public void setMax_Cust_Assign( long aValue){
		loadField( 7 );
		if( !equals( max_Cust_Assign , aValue ) ) {
			long oldValue = max_Cust_Assign;
			max_Cust_Assign = aValue;
			fieldChanged( 7, "MaxCustAssign", oldValue, max_Cust_Assign );
		}
	}
    protected String creator_Organization_Key = null;
	public String getCreator_Organization_Key(){
		loadField( 8 );
		return( creator_Organization_Key );
	}
	public void setCreator_Organization_Key( String aValue){
		loadField( 8 );
		if( !equals( creator_Organization_Key , aValue ) ) {
			String oldValue = creator_Organization_Key;
			creator_Organization_Key = aValue;
			fieldChanged( 8, "CreatorOrganizationKey", oldValue, creator_Organization_Key );
		}
	}
    protected String is_Supervisor = null;
	public String getIs_Supervisor(){
		loadField( 9 );
		return( is_Supervisor );
	}
	public void setIs_Supervisor( String aValue){
		loadField( 9 );
		if( !equals( is_Supervisor , aValue ) ) {
			String oldValue = is_Supervisor;
			is_Supervisor = aValue;
			fieldChanged( 9, "IsSupervisor", oldValue, is_Supervisor );
		}
	}
    protected String is_Customer = null;
	public String getIs_Customer(){
		loadField( 10 );
		return( is_Customer );
	}
	public void setIs_Customer( String aValue){
		loadField( 10 );
		if( !equals( is_Customer , aValue ) ) {
			String oldValue = is_Customer;
			is_Customer = aValue;
			fieldChanged( 10, "IsCustomer", oldValue, is_Customer );
		}
	}
    protected String display_User_ID = null;
	public String getDisplay_User_ID(){
		loadField( 11 );
		return( display_User_ID );
	}
	public void setDisplay_User_ID( String aValue){
		loadField( 11 );
		if( !equals( display_User_ID , aValue ) ) {
			String oldValue = display_User_ID;
			display_User_ID = aValue;
			fieldChanged( 11, "DisplayUserID", oldValue, display_User_ID );
		}
	}
    protected String contact_Person_Info_Key = null;
	public String getContact_Person_Info_Key(){
		loadField( 12 );
		return( contact_Person_Info_Key );
	}
	public void setContact_Person_Info_Key( String aValue){
		loadField( 12 );
		if( !equals( contact_Person_Info_Key , aValue ) ) {
			String oldValue = contact_Person_Info_Key;
			contact_Person_Info_Key = aValue;
			fieldChanged( 12, "ContactPersonInfoKey", oldValue, contact_Person_Info_Key );
		}
	}
    /**
     * Version number for optimistic locking. The home's update and delete add LOCKID = ? to their
     * WHERE clause unless this is -1, and a successful update stores the next value here.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 13 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 13 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 13, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires the Lockid event without changing the field or the change bits. The home calls it with
     * the new version just before running the UPDATE, and assigns lockid itself only after exactly
     * one row is updated.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 14 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 14 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 14, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 15 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 15 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 15, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 16 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 16 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 16, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 17 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 17 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 17, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 18 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 18 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 18, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 19 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 19 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 19, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected boolean User_Group_ListListLoaded = false;
    protected List<YFS_User_Group_List> User_Group_ListList = null;
	/**
	 * Loads on the first call only. A list given to setUser_Group_ListList, even a null one, is
	 * returned as it is with no query.
	 */
	public List<YFS_User_Group_List> getUser_Group_ListList()
	{
		if(!User_Group_ListListLoaded) {
		    loadUser_Group_ListList();
		}
		return( User_Group_ListList );
	}

	public void setUser_Group_ListList(List aList)
	{
		User_Group_ListList = aList;
		User_Group_ListListLoaded = true;
	}
	/**
	 * For a saved user, fetches every YFS_USER_GROUP_LIST row whose USER_KEY equals this user's
	 * key, with no row limit, and points each one back at this user. A new user, or a null result,
	 * gets an empty ArrayList.
	 */
	protected void loadUser_Group_ListList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getUser_Group_ListListWhereClause();
			Object[] arr = { new YFCAttrType( "UserKey", YFCEntityDBHome.fixDBStringForPS(getUser_Key()), "String" ) };
			User_Group_ListList = YFS_User_Group_ListDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = User_Group_ListList.iterator();
			while( i.hasNext())
			{
				YFS_User_Group_List o = (YFS_User_Group_List) i.next();
				o.setUser((YFS_User)this);
			}
		}
		if( User_Group_ListList == null )
		{
			User_Group_ListList = new ArrayList();
		}
		User_Group_ListListLoaded = true;
	}

	protected String getUser_Group_ListListWhereClause()
	{
		return(" WHERE YFS_USER_GROUP_LIST.USER_KEY=  ? ");
	}

    boolean organizationLoaded = false;
    protected YFS_Organization organization;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getOrganization()
    {
        if( !organizationLoaded) {
			loadorganization();
		}
        return( organization);
    }

    public void setOrganization( YFS_Organization aValue)
    {
        organization = aValue;
        organizationLoaded = true;
    }

    /**
     * A void OrganizationKey sets the relation to null through setOrganization, which also marks
     * it loaded, so the check is not repeated. Otherwise it selects the single YFS_ORGANIZATION
     * row with that key. getOrganization_Key may itself call loadRest first.
     */
    protected void loadorganization()
    {
		if( YFCCommon.isVoid( getOrganization_Key())) {
			setOrganization( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrganizationKey", YFCEntityDBHome.fixDBStringForPS(getOrganization_Key()), "String" ) };
			setOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean UserDelegateListLoaded = false;
    protected List<YFS_User_Delegate> UserDelegateList = null;
	public List<YFS_User_Delegate> getUserDelegateList()
	{
		if(!UserDelegateListLoaded) {
		    loadUserDelegateList();
		}
		return( UserDelegateList );
	}

	public void setUserDelegateList(List aList)
	{
		UserDelegateList = aList;
		UserDelegateListLoaded = true;
	}
	/**
	 * Same pattern as the group list: empty for a new user, otherwise every delegate with this
	 * USER_KEY. No back-reference is set on the delegates.
	 */
	protected void loadUserDelegateList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getUserDelegateListWhereClause();
			Object[] arr = { new YFCAttrType( "UserKey", YFCEntityDBHome.fixDBStringForPS(getUser_Key()), "String" ) };
			UserDelegateList = YFS_User_DelegateDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( UserDelegateList == null )
		{
			UserDelegateList = new ArrayList();
		}
		UserDelegateListLoaded = true;
	}

	protected String getUserDelegateListWhereClause()
	{
		return(" WHERE YFS_USER_DELEGATE.USER_KEY=  ? ");
	}

    protected boolean SubUserListLoaded = false;
    protected List<YFS_User> SubUserList = null;
	public List<YFS_User> getSubUserList()
	{
		if(!SubUserListLoaded) {
		    loadSubUserList();
		}
		return( SubUserList );
	}

	public void setSubUserList(List aList)
	{
		SubUserList = aList;
		SubUserListLoaded = true;
	}
	/**
	 * Finds the users whose PARENT_USER_KEY equals this user's key and caches them, unlike
	 * getChildren, which queries on each call.
	 */
	protected void loadSubUserList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getSubUserListWhereClause();
			Object[] arr = { new YFCAttrType( "ParentUserKey", YFCEntityDBHome.fixDBStringForPS(getUser_Key()), "String" ) };
			SubUserList = YFS_UserDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( SubUserList == null )
		{
			SubUserList = new ArrayList();
		}
		SubUserListLoaded = true;
	}

	protected String getSubUserListWhereClause()
	{
		return(" WHERE YFS_USER.PARENT_USER_KEY=  ? ");
	}

    boolean contactPersonInfoLoaded = false;
    protected YFS_Person_Info contactPersonInfo;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getContactPersonInfo()
    {
        if( !contactPersonInfoLoaded) {
			loadcontactPersonInfo();
		}
        return( contactPersonInfo);
    }

    public void setContactPersonInfo( YFS_Person_Info aValue)
    {
        contactPersonInfo = aValue;
        contactPersonInfoLoaded = true;
    }

    /**
     * Matches PERSON_INFO_KEY against this user's ContactPersonInfoKey. A void key gives null, and
     * the result is cached the same way as the organization.
     */
    protected void loadcontactPersonInfo()
    {
		if( YFCCommon.isVoid( getContact_Person_Info_Key())) {
			setContactPersonInfo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getContact_Person_Info_Key()), "String" ) };
			setContactPersonInfo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
			// Housekeeping columns are skipped, so XML input cannot set the lock id, the
			// timestamps, or the creator and modifier ids. The home fills these when it writes.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed into timestamps. A String column whose
				// value comes back null is stored as a single space, the same blank the home's
				// setDefaults writes for missing strings.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two users that both have keys are equal when the keys match. If either key is null, only the
	 * same instance counts as equal. getUser_Key may call loadRest on either object.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_UserBase))
			{
				return(false);
			}
			YFS_UserBase other = (YFS_UserBase) o;
			if(!(this.getUser_Key() != null && other.getUser_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getUser_Key(), other.getUser_Key() ) );
	}

	/**
	 * Stays in step with equals: the key's hash when a key exists, otherwise the superclass hash.
	 * The hash therefore changes when an insert assigns a key.
	 */
	public int hashCode( )
	{
		if(this.getUser_Key() != null)
		{
		 return( this.getUser_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,USER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before extensions run only if one is registered. The same content object is then
		// reused for the after extensions, which may replace retVal.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element takes the name given in elementName, so a nested call can use the template's
		// own tag instead of User.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Each child of the template asks for one relation. Tags that isListTag matches get a
		// wrapper element filled from the lazily loaded list. Each item uses the wrapper's first
		// child as its template, or its default XML when there is none. Organization and
		// ContactPersonInfo appear only when the related row exists, and other tags add nothing.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("UserGroupListList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getUser_Group_ListList().iterator();
					while( j.hasNext() )
					{
						YFS_User_Group_List anObj = (YFS_User_Group_List) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Organization".equals(tagName ) && getOrganization() != null) {
					retVal.appendChild( getOrganization().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("UserDelegateList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getUserDelegateList().iterator();
					while( j.hasNext() )
					{
						YFS_User_Delegate anObj = (YFS_User_Delegate) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("SubUserList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getSubUserList().iterator();
					while( j.hasNext() )
					{
						YFS_User anObj = (YFS_User) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("ContactPersonInfo".equals(tagName ) && getContactPersonInfo() != null) {
					retVal.appendChild( getContactPersonInfo().getXML( doc, tmpNode, tagName));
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
        // Writes every column, with no template and no extension points.
        YFCElement retVal =doc.createElement( USER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( USER_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_UserBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every column is written; otherwise
		// only the columns the template names. Null values are left out, time and date values use
		// their typed setters, and any other value becomes String.valueOf text.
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

	public final YFS_UserBase basicReadXML(YFCElement element)   {
		// Takes a snapshot before reading. This entity receives the element's columns, while the
		// returned copy keeps the earlier values. The copy is the one handed to
		// readRelationshipListsXML along with the element.
		YFS_UserBase retVal = (YFS_UserBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_User readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_User oldVal = (YFS_User) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after extensions see both this entity, now holding the element's values, and the
            // copy taken before the read.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_UserBase obj = null;
		try
		{
			obj = (YFS_UserBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_UserBase obj)
	{
		// Copies the two BitSets and both timestamps so that the clone tracks loads, changes and
		// dates apart from this object.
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
        // Entity-level extension points wrap the home's update. That update adds its own
        // database-level extensions and does nothing when no column has changed.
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
        // The home saves related parents first, then this row, then the child lists that have been
        // loaded.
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
        // The home generates a key if needed and then calls back into insertNoKeyGen. The
        // data-security step therefore runs between these two extension points on every insert.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // When called directly, this inserts with whatever key the entity already holds and
	      // skips the BEFORE_INSERT and AFTER_INSERT extension points.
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
        // Runs after the before extensions and before any child or row is deleted. It is empty
        // here, so a subclass can override it to refuse the delete by throwing YFCDBException.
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
        // Deletes only this row; related groups and delegates are removed only by deleteRecursive.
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

    /**
     * The users whose parent user this one is.
     */
    public List getChildren()
    {
        // Runs the PARENT_USER_KEY query on each call with no row limit, and caches nothing,
        // unlike getSubUserList.
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("PARENT_USER_KEY", "=", getUser_Key());
        return( YFS_UserDBHome.getInstance().listWithWhere( getDBContext(), oPLT, Integer.MAX_VALUE ) );
    }

}
