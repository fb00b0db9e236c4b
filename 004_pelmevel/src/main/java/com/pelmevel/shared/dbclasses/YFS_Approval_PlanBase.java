/*
 * Holds one row of the YFS_APPROVAL_PLAN table as an entity. Getters on a row read from the
 * database fetch the remaining columns on first use, and setters record which fields changed and
 * fire property-change events. Four related entities (organization, data security group, user
 * group, approval group) are fetched by key on first access and cached. XML reading and writing,
 * and insert, update and delete, go through the table's DB home. Registered extension points run
 * before and after each operation.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Approval_Group;
import com.pelmevel.shared.dbi.YFS_Approval_Plan;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User_Group;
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
 * strategy is that YFS_APPROVAL_PLAN table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Approval_PlanBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same string, so the table code and the table name are one
		// value.
		return("YFS_APPROVAL_PLAN");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String APPROVAL_PLAN_XMLNAME = "ApprovalPlan";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Approval_Plan.BEFORE_DELETE";
	/**
	 * These keys are looked up in YFCExtensionPointRegistry. The persistence methods invoke a
	 * BEFORE key, then the home call, then the AFTER key. getXML and readXML first check
	 * isImplemented, so they build their payloads only when an extension is registered.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Approval_Plan.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Approval_Plan.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Approval_Plan.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Approval_Plan.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Approval_Plan.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Approval_Plan.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Approval_Plan.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Approval_Plan.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Approval_Plan.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Approval_Plan.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Approval_Plan.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Approval_Plan.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Approval_Plan.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String APPROVAL_PLAN_KEY = "ApprovalPlanKey";
	/**
	 * The setters below pass the same names as literals to fieldChanged, and setAttributes and
	 * writeXML match them against XML attribute names, so a rename has to change both places.
	 */
	public static final String USER_GROUP_ID = "UserGroupID";
	public static final String TEAM_CODE = "TeamCode";
	public static final String IS_MANDATORY = "IsMandatory";
	public static final String APPROVAL_NAME = "ApprovalName";
	public static final String PREDECESSOR_SEQ = "PredecessorSeq";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String SEQUENCE = "Sequence";
	public static final String APPROVAL_GROUP_KEY = "ApprovalGroupKey";
	public static final String DATA_SECURITY_GROUP_KEY = "DataSecurityGroupKey";
	public static final String USERGROUP_KEY = "UsergroupKey";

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
		// Used as the element name by the two-argument getXML and by both basicGetXML variants.
		return( APPROVAL_PLAN_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Approval_Plan" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result, so an override that returns a different home type makes every
		// persistence and XML call throw ClassCastException.
		return( YFS_Approval_PlanDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Approval_PlanDBHome home( )
	{
		return( (YFS_Approval_PlanDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is ApprovalPlanKey, 1 is UserGroupID, 2 is TeamCode, 3 is IsMandatory, 4 is ApprovalName, 5 is PredecessorSeq, 6 is OrganizationCode, 7 is Sequence, 9 is ApprovalGroupKey, 11 is DataSecurityGroupKey, 12 is UsergroupKey, then 13 to 19 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy. Setting or clearing bits through it changes which
		// getters call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	/**
	 * Touches all 20 bits at once. With true, hasChanged reports a change even if no setter ran.
	 * With false, the record of setter changes is discarded.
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
	 * Stops at the first set bit. For example, a single call to setTeam_Code sets bit 2 and this
	 * returns true.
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
		// A new record has no row to read. An existing record triggers loadRest when this one
		// field's bit is missing, even if most columns are already loaded.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field as loaded too means a later getter for this field does not call
		// loadRest. The event fires after the field holds its new value.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Approval_Plan object
	 */
	public static YFS_Approval_Plan newInstance()
	{
		// Leaves the DB context null. The caller must set one before any lazy load or persistence
		// call that uses getDBContext().
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Approval_Plan object
	 */
	public static YFS_Approval_Plan newInstance(YFCDBContext ctx)
	{
		YFS_Approval_Plan retVal = null;
		try
		{
			// The class is loaded by name at run time. A failure to find or instantiate it, or a
			// ClassCastException if it is not a YFS_Approval_Plan, is caught here and rethrown as
			// YFCException.
			retVal = (YFS_Approval_Plan)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Approval_PlanImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance as new makes loadField skip loadRest for every field until the flag
		// changes.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String approval_Plan_Key = null;
	public String getApproval_Plan_Key(){
		loadField( 0 );
		return( approval_Plan_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so setting the key never
	 * reads the rest of the row.
	 */
	public void setApproval_Plan_Key( String aValue){
		if( !equals( approval_Plan_Key , aValue ) ) {
			String oldValue = approval_Plan_Key;
			approval_Plan_Key = aValue;
			fieldChanged( 0, "ApprovalPlanKey", oldValue, approval_Plan_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on an existing record whose key bit is not
	 * set it returns whatever the field holds at that moment.
	 */
	public String getPrimaryKey(){
		return( approval_Plan_Key );
	}
    protected String user_Group_ID = null;
	public String getUser_Group_ID(){
		loadField( 1 );
		return( user_Group_ID );
	}
	public void setUser_Group_ID( String aValue){
		// Loading first makes the comparison use the stored value. Otherwise an unloaded field
		// would read as null, and setting it to null would be taken as no change and not flagged.
		loadField( 1 );
		if( !equals( user_Group_ID , aValue ) ) {
			String oldValue = user_Group_ID;
			user_Group_ID = aValue;
			fieldChanged( 1, "UserGroupID", oldValue, user_Group_ID );
		}
	}
    protected String team_Code = null;
	public String getTeam_Code(){
		loadField( 2 );
		return( team_Code );
	}
	public void setTeam_Code( String aValue){
		loadField( 2 );
		if( !equals( team_Code , aValue ) ) {
			String oldValue = team_Code;
			team_Code = aValue;
			fieldChanged( 2, "TeamCode", oldValue, team_Code );
		}
	}
    protected String is_Mandatory = null;
	public String getIs_Mandatory(){
		loadField( 3 );
		return( is_Mandatory );
	}
	public void setIs_Mandatory( String aValue){
		loadField( 3 );
		if( !equals( is_Mandatory , aValue ) ) {
			String oldValue = is_Mandatory;
			is_Mandatory = aValue;
			fieldChanged( 3, "IsMandatory", oldValue, is_Mandatory );
		}
	}
    protected String approval_Name = null;
	public String getApproval_Name(){
		loadField( 4 );
		return( approval_Name );
	}
	public void setApproval_Name( String aValue){
		loadField( 4 );
		if( !equals( approval_Name , aValue ) ) {
			String oldValue = approval_Name;
			approval_Name = aValue;
			fieldChanged( 4, "ApprovalName", oldValue, approval_Name );
		}
	}
    protected String predecessor_Seq = null;
	public String getPredecessor_Seq(){
		loadField( 5 );
		return( predecessor_Seq );
	}
	public void setPredecessor_Seq( String aValue){
		loadField( 5 );
		if( !equals( predecessor_Seq , aValue ) ) {
			String oldValue = predecessor_Seq;
			predecessor_Seq = aValue;
			fieldChanged( 5, "PredecessorSeq", oldValue, predecessor_Seq );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 6 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 6 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 6, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected Long sequence = null;
	public Long getSequence(){
		loadField( 7 );
		return( sequence );
	}
	public void setSequence( Long aValue){
		loadField( 7 );
		if( !equals( sequence , aValue ) ) {
			Long oldValue = sequence;
			sequence = aValue;
			fieldChanged( 7, "Sequence", oldValue, sequence );
		}
	}
	/**
	 * Boxes the value and delegates, so the primitive overload uses the same change tracking and
	 * event as the Long version.
	 */
	public void setSequence( long aValue){
		setSequence( Long.valueOf(aValue) );
	}
    boolean organizationLoaded = false;
    protected YFS_Organization organization;

    /**
     * The organization of the OrganizationCode.
     */
    public  YFS_Organization getOrganization()
    {
        // The cache is keyed on the flag, not on the code. Changing Organization_Code afterwards
        // does not refetch, and setOrganization must be used to replace or reset it.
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

    protected void loadorganization()
    {
		// A void code caches null and sets the loaded flag, so the lookup is not repeated on later
		// calls.
		if( YFCCommon.isVoid( getOrganization_Code())) {
			setOrganization( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )";
			// The code is bound as a prepared-statement parameter after fixDBStringForPS, not
			// concatenated into the clause. A query that finds nothing is cached the same way as a
			// hit.
			Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String" ) };
			setOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }
    protected String approval_Group_Key = null;
	public String getApproval_Group_Key(){
		loadField( 9 );
		return( approval_Group_Key );
	}
	public void setApproval_Group_Key( String aValue){
		loadField( 9 );
		if( !equals( approval_Group_Key , aValue ) ) {
			String oldValue = approval_Group_Key;
			approval_Group_Key = aValue;
			fieldChanged( 9, "ApprovalGroupKey", oldValue, approval_Group_Key );
		}
	}
	/**
	 * The two placeholders must be bound in order: first the group ID, then the organization code.
	 */
	protected String getData_Security_GroupWhereClausePS() {
		return " WHERE (YFS_DATA_SECURITY_GROUP.DATA_SECURITY_GROUP_ID = ? AND YFS_DATA_SECURITY_GROUP.ORGANIZATION_CODE = ? )";
	}
    protected String data_Security_Group_Key = null;
	public String getData_Security_Group_Key(){
		loadField( 11 );
		return( data_Security_Group_Key );
	}
	public void setData_Security_Group_Key( String aValue){
		loadField( 11 );
		if( !equals( data_Security_Group_Key , aValue ) ) {
			String oldValue = data_Security_Group_Key;
			data_Security_Group_Key = aValue;
			fieldChanged( 11, "DataSecurityGroupKey", oldValue, data_Security_Group_Key );
		}
	}
    protected String usergroup_Key = null;
	public String getUsergroup_Key(){
		loadField( 12 );
		return( usergroup_Key );
	}
	public void setUsergroup_Key( String aValue){
		loadField( 12 );
		if( !equals( usergroup_Key , aValue ) ) {
			String oldValue = usergroup_Key;
			usergroup_Key = aValue;
			fieldChanged( 12, "UsergroupKey", oldValue, usergroup_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 13 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 13 );
		// lockid is a primitive, so 0 is both its default and a value that can be set. Setting 0
		// on a fresh record counts as no change.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 13, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Reports a lock id change to listeners, using the current lockid as the old value. It
        // does not store newValue, set a flag or touch loadedFlags.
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
    boolean data_Security_GroupLoaded = false;
    protected YFS_Data_Security_Group data_Security_Group;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Data_Security_Group
     */
    public  YFS_Data_Security_Group getData_Security_Group()
    {
        // Same caching rule as getOrganization: once loaded, a change to DataSecurityGroupKey does
        // not refetch.
        if( !data_Security_GroupLoaded) {
			loaddata_Security_Group();
		}
        return( data_Security_Group);
    }

    public void setData_Security_Group( YFS_Data_Security_Group aValue)
    {
        data_Security_Group = aValue;
        data_Security_GroupLoaded = true;
    }

    protected void loaddata_Security_Group()
    {
		if( YFCCommon.isVoid( getData_Security_Group_Key())) {
			setData_Security_Group( null );
		}
        else {
			String whereClause = " WHERE (YFS_DATA_SECURITY_GROUP.DATA_SECURITY_GROUP_KEY = ? )";
			Object[] arr = { new YFCAttrType( "DataSecurityGroupKey", YFCEntityDBHome.fixDBStringForPS(getData_Security_Group_Key()), "String" ) };
			setData_Security_Group((YFS_Data_Security_Group)YFS_Data_Security_GroupDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean user_GroupLoaded = false;
    protected YFS_User_Group user_Group;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_User_Group
     */
    public  YFS_User_Group getUser_Group()
    {
        if( !user_GroupLoaded) {
			loaduser_Group();
		}
        return( user_Group);
    }

    public void setUser_Group( YFS_User_Group aValue)
    {
        user_Group = aValue;
        user_GroupLoaded = true;
    }

    protected void loaduser_Group()
    {
		// The lookup is driven by User_Group_ID matched against USERGROUP_ID, not by the
		// Usergroup_Key field.
		if( YFCCommon.isVoid( getUser_Group_ID())) {
			setUser_Group( null );
		}
        else {
			String whereClause = " WHERE (YFS_USER_GROUP.USERGROUP_ID = ? )";
			Object[] arr = { new YFCAttrType( "UsergroupID", YFCEntityDBHome.fixDBStringForPS(getUser_Group_ID()), "String" ) };
			setUser_Group((YFS_User_Group)YFS_User_GroupDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean approvalGroupLoaded = false;
    protected YFS_Approval_Group approvalGroup;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Approval_Group
     */
    public  YFS_Approval_Group getApprovalGroup()
    {
        // Cached after the first lookup, including a null result. setApprovalGroup replaces the
        // cache.
        if( !approvalGroupLoaded) {
			loadapprovalGroup();
		}
        return( approvalGroup);
    }

    public void setApprovalGroup( YFS_Approval_Group aValue)
    {
        approvalGroup = aValue;
        approvalGroupLoaded = true;
    }

    protected void loadapprovalGroup()
    {
		if( YFCCommon.isVoid( getApproval_Group_Key())) {
			setApprovalGroup( null );
		}
        else {
			String whereClause = " WHERE (YFS_APPROVAL_GROUP.APPROVAL_GROUP_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ApprovalGroupKey", YFCEntityDBHome.fixDBStringForPS(getApproval_Group_Key()), "String" ) };
			setApprovalGroup((YFS_Approval_Group)YFS_Approval_GroupDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null whatever relationship name is passed.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row locks itself; no parent entity is used for locking.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes the element actually carries are applied; absent ones leave the fields
		// unchanged. Values pass through setAttrForXMLName, so they are type-converted and
		// change-tracked according to the home's attribute list.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. A String
				// column whose value comes back null is stored as a single space instead of null.
				// Other types are passed through as text.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any subclass instance can compare equal, since the check is instanceof rather than
			// the exact class.
			if(o == null || !(o instanceof YFS_Approval_PlanBase))
			{
				return(false);
			}
			YFS_Approval_PlanBase other = (YFS_Approval_PlanBase) o;
			// If either side has no key, only the same instance is equal. Reading the key through
			// the getter may call loadRest on an existing record.
			if(!(this.getApproval_Plan_Key() != null && other.getApproval_Plan_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getApproval_Plan_Key(), other.getApproval_Plan_Key() ) );
	}

	public int hashCode( )
	{
		// The hash changes once a key is assigned, so an instance put in a hash-based collection
		// before it gets a key cannot be found there afterwards.
		if(this.getApproval_Plan_Key() != null)
		{
		 return( this.getApproval_Plan_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,APPROVAL_PLAN_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// epdata is created only if a BEFORE extension exists. Otherwise it is created later for
		// the AFTER extension.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written before the related-entity children, so children are
		// appended after the attributes are set.
		getMyXML( retVal, template);
		if(template != null){
			// Each template child chooses a related entity by its tag name, and that child serves
			// as the template for the nested XML. Unknown tags are ignored. Calling a getter here
			// can issue the lazy query for that entity.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Data_Security_Group".equals(tagName ) && getData_Security_Group() != null) {
					retVal.appendChild( getData_Security_Group().getXML( doc, tmpNode, tagName));
				}
				else if ("User_Group".equals(tagName ) && getUser_Group() != null) {
					retVal.appendChild( getUser_Group().getXML( doc, tmpNode, tagName));
				}
				else if ("ApprovalGroup".equals(tagName ) && getApprovalGroup() != null) {
					retVal.appendChild( getApprovalGroup().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// The AFTER payload reuses the BEFORE payload when one exists, so both extensions see
			// the same object.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The AFTER extension may replace the element, and its replacement is what the caller
			// receives.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( APPROVAL_PLAN_XMLNAME);
        // A null template writes every attribute in the home's list that has a non-null value.
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( APPROVAL_PLAN_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Approval_PlanBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A template with no attributes counts the same as no template. For example, an empty
		// ApprovalPlan element in the template outputs all columns.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// With a non-empty template, only columns named as attributes on it are written.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime, YFCDate and Double values use their typed setAttribute overloads. Any other
			// non-null value is written with String.valueOf, and a null value leaves the attribute
			// out.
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

	public final YFS_Approval_PlanBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so it is a snapshot of the
		// values before the read. The snapshot, not the updated object, is returned.
		YFS_Approval_PlanBase retVal = (YFS_Approval_PlanBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Approval_Plan readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot from basicReadXML, while this object now holds the
        // values from the XML. The AFTER extension receives both.
        YFS_Approval_Plan oldVal = (YFS_Approval_Plan) basicReadXML( element );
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
		YFS_Approval_PlanBase obj = null;
		try
		{
			// cloneFields then gives the copy its own flag BitSets and timestamps, so changing
			// those on the copy does not affect this object.
			obj = (YFS_Approval_PlanBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException. basicReadXML then
		// returns null.
		return( null );
	}

	private final void cloneFields(YFS_Approval_PlanBase obj)
	{
		// Without separate BitSets, a setter on the clone would mark fields as changed or loaded
		// on the original too.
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
        // If the home call throws, the AFTER extension is not invoked.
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
	      // Unlike insert, this runs the data security extensions with beforeInsert and none of
	      // the registry BEFORE_INSERT or AFTER_INSERT points.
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
        // Runs after the BEFORE extension and before any row is removed. An override that throws
        // YFCDBException stops the deletion. delete() does not call it.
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
        // Deletes only this row through the home; validateDelete is not called here.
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
		// A new empty array on each call; this table supplies no audit references.
		return( new String[0]);
	}

	/**
	 * Does nothing for this table.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always false here. The history table has its own home, as noted on home().
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField when an existing record needs a field whose loaded bit is not set.
		// The home fills in the remaining columns.
		home( ).loadRest( this );
	}

}
