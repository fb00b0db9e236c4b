/*
 * Represents one row of the change project table as a Java object. Each column lives in a
 * protected field, and two 17-bit sets track which columns were changed and which were loaded. On
 * an existing record, getters and setters first read any columns not loaded yet through the DB
 * home. The organization and the change request and approver child lists are fetched from their
 * own homes on first access and cached behind a loaded flag. getXML turns the row and its related
 * rows into XML under a template, readXML and setAttributes read XML back in, and the insert,
 * update and delete methods wrap a home call between before and after extension hooks.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Change_Project_Approver;
import com.pelmevel.shared.dbi.YFS_Change_Request;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User_Group;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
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
 * strategy is that YFS_CHANGE_PROJECT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Change_ProjectBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code is returned by getTableName, so both name the table the same way.
		return("YFS_CHANGE_PROJECT");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CHANGE_PROJECT_XMLNAME = "ChangeProject";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Change_Project.BEFORE_DELETE";
	/**
	 * Each EP_ name is a key in the extension registry; the before and after pairs run around the
	 * matching home call or XML step in delete, deleteRecursive, getXML, insert, readXML, update
	 * and updateRecursive.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Change_Project.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Change_Project.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Change_Project.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Change_Project.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Change_Project.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Change_Project.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Change_Project.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Change_Project.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Change_Project.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Change_Project.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Change_Project.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Change_Project.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Change_Project.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CHANGE_PROJECT_KEY = "ChangeProjectKey";
	/**
	 * These are the XML attribute names; the setters fire property changes with the same literal
	 * strings, so a renamed constant must be matched in its setter.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String CHANGE_PROJECT_ID = "ChangeProjectID";
	public static final String TEAM_CODE = "TeamCode";
	public static final String STATUS = "Status";
	public static final String MANAGE_USER_ID = "ManageUserID";
	public static final String USE_ENTERPRISE_SYNC_TIME = "UseEnterpriseSyncTime";
	public static final String USER_GROUP_ID = "UserGroupID";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any attribute that isHouseKeepingField reports as housekeeping, so XML
	 * input alone does not set these.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The root element name used by getXML and basicGetXML.
	 */
	public String getEntityMetaName()
	{
		return( CHANGE_PROJECT_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Change_Project" );
	}

	/**
	 * getDBHomeInstance supplies the home for every query, load and write made by this class.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Change_ProjectDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Change_ProjectDBHome home( )
	{
		// Casting here lets callers use home methods specific to this table, such as loadRest and
		// getAttributes.
		return( (YFS_Change_ProjectDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 16 follow field order: 0 is ChangeProjectKey, 1 is OrganizationCode, 2 is ChangeProjectID, 3 is TeamCode, 4 is Status, 5 is ManageUserID, 6 and 7 are unused, 8 is UseEnterpriseSyncTime, 9 is UserGroupID, then 10 to 16 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(17);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, not a copy, so a caller who clears a bit makes the next getter
		// for that field call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(17);
	/**
	 * All 17 bits are touched, including the unused bits 6 and 7, so setFlags(true) makes
	 * hasChanged true even though no field uses those bits.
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

	public boolean hasChanged(){
		// Returns true as soon as any of the 17 change bits is set; after setFlags(false) it stays
		// false until a setter actually changes a value.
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
		// A new record never loads from the database. On an existing record the first access to a
		// field not yet marked loaded makes one loadRest call, which asks the home to read the
		// rest of the row.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The field is marked loaded as well as changed, so a later getter does not call loadRest
		// and overwrite the value just set.
		flags.set( i );
		// propertySupport comes from YFCEntity; listeners get the XML name with the old and new
		// values.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Change_Project object
	 */
	public static YFS_Change_Project newInstance()
	{
		// The instance has no DB context, so a context must be set before any lazy load or write
		// that uses getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Change_Project object
	 */
	public static YFS_Change_Project newInstance(YFCDBContext ctx)
	{
		YFS_Change_Project retVal = null;
		try
		{
			// The concrete class is created by reflection, and any failure there, such as a
			// missing class, is rethrown wrapped in a YFCException.
			retVal = (YFS_Change_Project)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Change_ProjectImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new keeps loadField and the child list loaders from querying the
		// database.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String change_Project_Key = null;
	public String getChange_Project_Key(){
		loadField( 0 );
		return( change_Project_Key );
	}
	public void setChange_Project_Key( String aValue){
		// The setter fires only when the two-argument equals says the value differs, so setting
		// the same key twice fires a single change.
		if( !equals( change_Project_Key , aValue ) ) {
			String oldValue = change_Project_Key;
			change_Project_Key = aValue;
			fieldChanged( 0, "ChangeProjectKey", oldValue, change_Project_Key );
		}
	}
	/**
	 * The field is read directly, without the loadField step that getChange_Project_Key takes.
	 */
	public String getPrimaryKey(){
		return( change_Project_Key );
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 1 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		// Loading first makes the comparison and the old value in the change event use the stored
		// column rather than the initial null.
		loadField( 1 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 1, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String change_Project_ID = null;
	public String getChange_Project_ID(){
		loadField( 2 );
		return( change_Project_ID );
	}
	public void setChange_Project_ID( String aValue){
		loadField( 2 );
		if( !equals( change_Project_ID , aValue ) ) {
			String oldValue = change_Project_ID;
			change_Project_ID = aValue;
			fieldChanged( 2, "ChangeProjectID", oldValue, change_Project_ID );
		}
	}
    protected String team_Code = null;
	public String getTeam_Code(){
		loadField( 3 );
		return( team_Code );
	}
	public void setTeam_Code( String aValue){
		loadField( 3 );
		if( !equals( team_Code , aValue ) ) {
			String oldValue = team_Code;
			team_Code = aValue;
			fieldChanged( 3, "TeamCode", oldValue, team_Code );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 4 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 4 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 4, "Status", oldValue, status );
		}
	}
    protected String manage_User_ID = null;
	public String getManage_User_ID(){
		loadField( 5 );
		return( manage_User_ID );
	}
	public void setManage_User_ID( String aValue){
		loadField( 5 );
		if( !equals( manage_User_ID , aValue ) ) {
			String oldValue = manage_User_ID;
			manage_User_ID = aValue;
			fieldChanged( 5, "ManageUserID", oldValue, manage_User_ID );
		}
	}
    protected String use_Enterprise_Sync_Time = null;
	public String getUse_Enterprise_Sync_Time(){
		// UseEnterpriseSyncTime uses bit 8; bits 6 and 7 are left unused.
		loadField( 8 );
		return( use_Enterprise_Sync_Time );
	}
	public void setUse_Enterprise_Sync_Time( String aValue){
		loadField( 8 );
		if( !equals( use_Enterprise_Sync_Time , aValue ) ) {
			String oldValue = use_Enterprise_Sync_Time;
			use_Enterprise_Sync_Time = aValue;
			fieldChanged( 8, "UseEnterpriseSyncTime", oldValue, use_Enterprise_Sync_Time );
		}
	}
    protected String user_Group_ID = null;
	public String getUser_Group_ID(){
		loadField( 9 );
		return( user_Group_ID );
	}
	public void setUser_Group_ID( String aValue){
		loadField( 9 );
		if( !equals( user_Group_ID , aValue ) ) {
			String oldValue = user_Group_ID;
			user_Group_ID = aValue;
			fieldChanged( 9, "UserGroupID", oldValue, user_Group_ID );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 10 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 10 );
		// The long overload of equals compares the two values, so the event fires only on a real
		// change.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 10, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event against the current lockid without storing the new value or setting any
     * bit.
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
    boolean organizationLoaded = false;
    protected YFS_Organization organization;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getOrganization()
    {
        // After the first call the cached value is returned as is, null included, until
        // setOrganization replaces it.
        if( !organizationLoaded) {
			loadorganization();
		}
        return( organization);
    }

    public void setOrganization( YFS_Organization aValue)
    {
        organization = aValue;
        // The loaded flag is set even for null, so a void organization code does not lead to
        // another query on the next call.
        organizationLoaded = true;
    }

    protected void loadorganization()
    {
		// With no organization code there is nothing to match, so the reference is set to null
		// with no query.
		if( YFCCommon.isVoid( getOrganization_Code())) {
			setOrganization( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )";
			// The single bound value fills the one ? in the where clause and is typed as String.
			Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String" ) };
			setOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean Change_RequestListLoaded = false;
    protected List<YFS_Change_Request> Change_RequestList = null;
	public List<YFS_Change_Request> getChange_RequestList()
	{
		// The list is loaded once, and later calls return the same list object.
		if(!Change_RequestListLoaded) {
		    loadChange_RequestList();
		}
		return( Change_RequestList );
	}

	/**
	 * Passing a list here marks it loaded, so no database query replaces it later.
	 */
	public void setChange_RequestList(List aList)
	{
		Change_RequestList = aList;
		Change_RequestListLoaded = true;
	}
	protected void loadChange_RequestList()
	{
		// A new record skips the query and ends up with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getChange_RequestListWhereClause();
			Object[] arr = { new YFCAttrType( "ChangeProjectKey", YFCEntityDBHome.fixDBStringForPS(getChange_Project_Key()), "String" ) };
			Change_RequestList = YFS_Change_RequestDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Change_RequestList.iterator();
			while( i.hasNext())
			{
				YFS_Change_Request o = (YFS_Change_Request) i.next();
				// Each child gets this entity as its change project, so the child holds a
				// reference back to the object that loaded it.
				o.setChangeProject((YFS_Change_Project)this);
			}
		}
		// A null result becomes an empty list, so getChange_RequestList never returns null after a
		// load.
		if( Change_RequestList == null )
		{
			Change_RequestList = new ArrayList();
		}
		Change_RequestListLoaded = true;
	}

	/**
	 * Protected so that a subclass can change the filter; the one ? is bound to ChangeProjectKey.
	 */
	protected String getChange_RequestListWhereClause()
	{
		return(" WHERE YFS_CHANGE_REQUEST.CHANGE_PROJECT_KEY=  ? ");
	}

    protected boolean Change_Project_ApproverListLoaded = false;
    protected List<YFS_Change_Project_Approver> Change_Project_ApproverList = null;
	public List<YFS_Change_Project_Approver> getChange_Project_ApproverList()
	{
		if(!Change_Project_ApproverListLoaded) {
		    loadChange_Project_ApproverList();
		}
		return( Change_Project_ApproverList );
	}

	public void setChange_Project_ApproverList(List aList)
	{
		Change_Project_ApproverList = aList;
		Change_Project_ApproverListLoaded = true;
	}
	/**
	 * Works like loadChange_RequestList, except that the approvers get no reference back to this
	 * entity.
	 */
	protected void loadChange_Project_ApproverList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getChange_Project_ApproverListWhereClause();
			Object[] arr = { new YFCAttrType( "ChangeProjectKey", YFCEntityDBHome.fixDBStringForPS(getChange_Project_Key()), "String" ) };
			Change_Project_ApproverList = YFS_Change_Project_ApproverDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( Change_Project_ApproverList == null )
		{
			Change_Project_ApproverList = new ArrayList();
		}
		Change_Project_ApproverListLoaded = true;
	}

	protected String getChange_Project_ApproverListWhereClause()
	{
		return(" WHERE YFS_CHANGE_PROJECT_APPROVER.CHANGE_PROJECT_KEY=  ? ");
	}

	/**
	 * There is no parent for data security on this entity, whatever the relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locking is done on this row itself.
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
		// Each attribute named by the home is checked in turn. For example, OrganizationCode="A"
		// is set as a string, a timestamp or date column is parsed with YTimestamp.newTimestamp,
		// and a String column whose value comes back null is set to a single space.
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
			// When both keys are non-null they decide equality. Otherwise only the same object is
			// equal, so two new entities without keys are never equal to each other.
			if(o == null || !(o instanceof YFS_Change_ProjectBase))
			{
				return(false);
			}
			YFS_Change_ProjectBase other = (YFS_Change_ProjectBase) o;
			if(!(this.getChange_Project_Key() != null && other.getChange_Project_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getChange_Project_Key(), other.getChange_Project_Key() ) );
	}

	/**
	 * This matches equals: the key's hash when a key is set, otherwise the identity-based hash of
	 * the superclass. Setting the key after the object is put in a hash set changes its hash.
	 */
	public int hashCode( )
	{
		if(this.getChange_Project_Key() != null)
		{
		 return( this.getChange_Project_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CHANGE_PROJECT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before hook gets its own content object, and the after hook reuses it or creates one
		// if the before hook was not run.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// The columns are written first, and related elements are then appended in the order of
		// the template's children.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Calling getOrganization may query the database; the element is left out when no
				// organization is found.
				if ("Organization".equals(tagName ) && getOrganization() != null) {
					retVal.appendChild( getOrganization().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ChangeRequestList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChange_RequestList().iterator();
					while( j.hasNext() )
					{
						YFS_Change_Request anObj = (YFS_Change_Request) j.next();
						// Without an item template each child writes itself under its own default
						// element name.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ChangeProjectApproverList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChange_Project_ApproverList().iterator();
					while( j.hasNext() )
					{
						YFS_Change_Project_Approver anObj = (YFS_Change_Project_Approver) j.next();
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
			// The after hook may replace the element, so its result is returned instead of the
			// local one.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, runs no extension hooks and adds no related elements.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHANGE_PROJECT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHANGE_PROJECT_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Change_ProjectBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, writes every column. For example, a template
		// carrying only ChangeProjectID="" writes just that one attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come through getAttrForXMLName, which may load the row, and a null value is
			// left out instead of being written as an empty attribute.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Dates go through the typed setAttribute overloads, a Double as a double, and
			// anything else as text, so a lockid of 3 is written as "3".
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

	public final YFS_Change_ProjectBase basicReadXML(YFCElement element)   {
		// The clone is taken before the XML is applied, so the returned object holds the previous
		// values while this object holds the new ones.
		YFS_Change_ProjectBase retVal = (YFS_Change_ProjectBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Change_Project readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from before the read and is passed to the after hook as the prior
        // state.
        YFS_Change_Project oldVal = (YFS_Change_Project) basicReadXML( element );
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
	 * super.clone makes a shallow copy and cloneFields copies the bit sets and timestamps;
	 * strings, cached lists and the organization stay shared with the original.
	 */
	public Object clone()
	{
		YFS_Change_ProjectBase obj = null;
		try
		{
			obj = (YFS_Change_ProjectBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Change_ProjectBase obj)
	{
		// Separate bit sets keep change and load tracking on the copy independent of the original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// The timestamps are cloned so that the copy does not share those objects with the
		// original.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Unlike getXML and readXML, the hooks here run without a prior isImplemented check, and
        // the before hook gets this object directly.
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
	      // This path runs the beforeInsert data security extensions instead of the EP_ insert
	      // hooks, and nothing runs after the insert.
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
        // Validation runs after the before hook and before the home deletes anything; it is empty
        // here, and delete does not call it.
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
		// No audit references are given for this table.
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
		// This entity is always the live row, never history.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the row's remaining columns into this object; loadField calls this on
		// demand.
		home( ).loadRest( this );
	}

    /**
     * The user group of the project's UserGroupID.
     */
    public YFS_User_Group getUser_Group()
    {
        // Unlike the organization, the user group is not cached, so each call with a non-void ID
        // runs a new query.
        if( YFCCommon.isVoid( getUser_Group_ID())) {
            return( null );
        }
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("USERGROUP_ID", "=", getUser_Group_ID());
        return( YFS_User_GroupDBHome.getInstance().selectWithWhere( getDBContext(), oPLT ) );
    }

    /**
     * The team (data security group) of the project's TeamCode in its organization.
     */
    public YFS_Data_Security_Group getData_Security_Group()
    {
        if( YFCCommon.isVoid( getTeam_Code())) {
            return( null );
        }
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        // The team code is matched against DATA_SECURITY_GROUP_ID within the project's
        // organization, and the organization condition is added even when its code is void.
        oPLT.appendWHERE().appendString("DATA_SECURITY_GROUP_ID", "=", getTeam_Code());
        oPLT.appendAND().appendString("ORGANIZATION_CODE", "=", getOrganization_Code());
        return( YFS_Data_Security_GroupDBHome.getInstance().selectWithWhere( getDBContext(), oPLT ) );
    }

}
