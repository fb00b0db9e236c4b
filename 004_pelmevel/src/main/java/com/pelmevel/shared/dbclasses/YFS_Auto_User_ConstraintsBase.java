/*
 * Represents one row of the table as an entity whose fields load lazily and whose changes are
 * tracked for partial updates. Each getter first calls loadField, which asks the home to read the
 * remaining columns when the row came from the database and that field's bit in loadedFlags is
 * clear. Each setter except the key setter does the same, then on a real change sets the field's
 * bit in both flags and loadedFlags and fires a property change. The home reads flags to build its
 * UPDATE and clears them after an insert or update. XML output and input go through the home's
 * attribute list, and update, insert and the delete calls wrap the home operation with this
 * class's extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Auto_User_Constraints;
import com.pelmevel.shared.dbi.YFS_User;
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
 * strategy is that YFS_AUTO_USER_CONSTRAINTS table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Auto_User_ConstraintsBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_AUTO_USER_CONSTRAINTS");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set and cleared by the home's updateRecursive; while it is true, a second updateRecursive on
     * this object returns at once instead of saving it again.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String AUTO_USER_CONSTRAINTS_XMLNAME = "AutoUserConstraints";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Auto_User_Constraints.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Auto_User_Constraints.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Auto_User_Constraints.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Auto_User_Constraints.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Auto_User_Constraints.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Auto_User_Constraints.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Auto_User_Constraints.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Auto_User_Constraints.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Auto_User_Constraints.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Auto_User_Constraints.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Auto_User_Constraints.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Auto_User_Constraints.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Auto_User_Constraints.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Auto_User_Constraints.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String AUTO_USER_CONSTRAINTS_KEY = "AutoUserConstraintsKey";
	public static final String ASSIGNED_TO_USER_ID = "AssignedToUserId";
	public static final String TASK_TYPE = "TaskType";
	public static final String ACTIVE_FLAG = "ActiveFlag";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String USER_KEY = "UserKey";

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
		return( AUTO_USER_CONSTRAINTS_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Auto_User_Constraints" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The home is a replaceable singleton (see setInstance on the home), so this returns
		// whichever instance is current.
		return( YFS_Auto_User_ConstraintsDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Auto_User_ConstraintsDBHome home( )
	{
		return( (YFS_Auto_User_ConstraintsDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is AutoUserConstraintsKey, 1 is AssignedToUserId, 2 is TaskType, 3 is ActiveFlag, 4 is OrganizationCode, 5 is UserKey, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, so a caller that changes it changes which fields will be
		// lazy-loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * Loops over all 13 bits; true makes the next update write every updatable non-null column,
	 * and false is what the home calls after a successful insert or update.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<13;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * When this is false the home's update does nothing, not even its DB extension points, so
	 * updating an unchanged entity issues no SQL.
	 */
	public boolean hasChanged(){
		for(int i=0;i<13;i++){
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
		// New records never trigger a read, and once a field's bit is set later access skips the
		// read; the home's getObjectFromRS sets the bit for every column it fills.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well keeps a later getter or setter of this field from calling
	 * loadRest for it. The event goes to registered listeners, such as the context's auditor that
	 * the home attaches to rows it reads.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Auto_User_Constraints object
	 */
	public static YFS_Auto_User_Constraints newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Auto_User_Constraints object
	 */
	public static YFS_Auto_User_Constraints newInstance(YFCDBContext ctx)
	{
		// The concrete class is loaded by name, so a missing class, a failing constructor or an
		// instance that is not a YFS_Auto_User_Constraints all surface as a YFCException wrapping
		// the cause.
		YFS_Auto_User_Constraints retVal = null;
		try
		{
			retVal = (YFS_Auto_User_Constraints)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Auto_User_ConstraintsImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new stops getters from lazy-loading and makes the home's updateRecursive
		// insert it rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String auto_User_Constraints_Key = null;
	public String getAuto_User_Constraints_Key(){
		loadField( 0 );
		return( auto_User_Constraints_Key );
	}
	/**
	 * Unlike the other setters this does not call loadField, so assigning a key never triggers a
	 * read of the row.
	 */
	public void setAuto_User_Constraints_Key( String aValue){
		if( !equals( auto_User_Constraints_Key , aValue ) ) {
			String oldValue = auto_User_Constraints_Key;
			auto_User_Constraints_Key = aValue;
			fieldChanged( 0, "AutoUserConstraintsKey", oldValue, auto_User_Constraints_Key );
		}
	}
	/**
	 * Reads the field without loadField, so it never causes a database read.
	 */
	public String getPrimaryKey(){
		return( auto_User_Constraints_Key );
	}
    protected String assigned_To_User_Id = null;
	public String getAssigned_To_User_Id(){
		loadField( 1 );
		return( assigned_To_User_Id );
	}
	public void setAssigned_To_User_Id( String aValue){
		loadField( 1 );
		if( !equals( assigned_To_User_Id , aValue ) ) {
			String oldValue = assigned_To_User_Id;
			assigned_To_User_Id = aValue;
			fieldChanged( 1, "AssignedToUserId", oldValue, assigned_To_User_Id );
		}
	}
    protected String task_Type = null;
	public String getTask_Type(){
		loadField( 2 );
		return( task_Type );
	}
	public void setTask_Type( String aValue){
		loadField( 2 );
		if( !equals( task_Type , aValue ) ) {
			String oldValue = task_Type;
			task_Type = aValue;
			fieldChanged( 2, "TaskType", oldValue, task_Type );
		}
	}
    protected String active_Flag = null;
	public String getActive_Flag(){
		loadField( 3 );
		return( active_Flag );
	}
	public void setActive_Flag( String aValue){
		loadField( 3 );
		if( !equals( active_Flag , aValue ) ) {
			String oldValue = active_Flag;
			active_Flag = aValue;
			fieldChanged( 3, "ActiveFlag", oldValue, active_Flag );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 4 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 4 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 4, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String user_Key = null;
	public String getUser_Key(){
		loadField( 5 );
		return( user_Key );
	}
	public void setUser_Key( String aValue){
		loadField( 5 );
		if( !equals( user_Key , aValue ) ) {
			String oldValue = user_Key;
			user_Key = aValue;
			fieldChanged( 5, "UserKey", oldValue, user_Key );
		}
	}
    /**
     * Optimistic-lock counter: the home adds LOCKID = ? to UPDATE and DELETE unless this is -1,
     * stores the next value after a successful update, and resets it to 0 on insert.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 6 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 6 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 6, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Only notifies listeners; the field and its dirty bit stay unchanged. The home calls this
     * with the new value before running the UPDATE, and assigns lockid itself only once exactly
     * one row was updated.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 7 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 7 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 7, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 8 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 8 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 8, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 9 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 9 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 9, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 10 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 10 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 10, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 11 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 11 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 11, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 12 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 12 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 12, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * True once user has been fetched or set, even to null, so getUser queries at most once.
     */
    boolean userLoaded = false;
    protected YFS_User user;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_User
     */
    public  YFS_User getUser()
    {
        if( !userLoaded) {
			loaduser();
		}
        return( user);
    }

    /**
     * Does not change UserKey; the home's updateRecursive copies the user's key into UserKey after
     * saving the user.
     */
    public void setUser( YFS_User aValue)
    {
        user = aValue;
        userLoaded = true;
    }

    protected void loaduser()
    {
		// An empty or void UserKey means no user and no query. Otherwise the row is selected by
		// USER_KEY as a bound parameter with forUpd and wait false, as in the home's selectWithPK,
		// and the result is cached through setUser; that result is null when no row matches.
		if( YFCCommon.isVoid( getUser_Key())) {
			setUser( null );
		}
        else {
			String whereClause = " WHERE (YFS_USER.USER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "UserKey", YFCEntityDBHome.fixDBStringForPS(getUser_Key()), "String" ) };
			setUser((YFS_User)YFS_UserDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
		// Attributes absent from the element are left alone. YTimestamp and YDate columns are
		// parsed with YTimestamp.newTimestamp. A String column whose value comes back null is
		// stored as a single space, the same placeholder the home's setDefaults uses.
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

	/**
	 * Two entities are equal by key only when both keys are non-null; if either key is null, only
	 * the same instance counts as equal. Reading the keys can trigger loadRest on rows that are
	 * not fully loaded.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Auto_User_ConstraintsBase))
			{
				return(false);
			}
			YFS_Auto_User_ConstraintsBase other = (YFS_Auto_User_ConstraintsBase) o;
			if(!(this.getAuto_User_Constraints_Key() != null && other.getAuto_User_Constraints_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getAuto_User_Constraints_Key(), other.getAuto_User_Constraints_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when there is a key, else the superclass hash. The value
		// therefore changes when a key is assigned, for example by processKeyForInsert in the
		// home, so an entity must not sit in a hash-based collection across its insert.
		if(this.getAuto_User_Constraints_Key() != null)
		{
		 return( this.getAuto_User_Constraints_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,AUTO_USER_CONSTRAINTS_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// BEFORE_GET_XML sees the document and template first. getMyXML then writes the columns,
		// and each template child named User adds the related user's XML, loading it on demand.
		// AFTER_GET_XML may replace the element that is returned. When both extension points are
		// implemented, one content object is shared between them; with a null template only
		// columns are written.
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
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("User".equals(tagName ) && getUser() != null) {
					retVal.appendChild( getUser().getXML( doc, tmpNode, tagName));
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

    /**
     * Writes all columns with no template, no extension points and no child elements.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( AUTO_USER_CONSTRAINTS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( AUTO_USER_CONSTRAINTS_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Auto_User_ConstraintsBase obj )
	{
		boolean includeAll = false;
		// A null template, or one without attributes, selects every column; otherwise only columns
		// named on the template are written. Example: a template carrying only TaskType yields an
		// element with just that attribute. Null values are omitted, and times, dates and doubles
		// use their typed setAttribute overloads.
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

	public final YFS_Auto_User_ConstraintsBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so retVal keeps the previous state
		// while this object receives the new attributes. Example: with TaskType "A" and an element
		// TaskType="B", this object ends with "B" and the returned clone still has "A".
		YFS_Auto_User_ConstraintsBase retVal = (YFS_Auto_User_ConstraintsBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Auto_User_Constraints readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned value is the pre-read snapshot from basicReadXML; AFTER_READ_XML receives
        // it alongside this updated object.
        YFS_Auto_User_Constraints oldVal = (YFS_Auto_User_Constraints) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Class getAttributeType( String attrName )
    {
        if ( AUTO_USER_CONSTRAINTS_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ASSIGNED_TO_USER_ID.equals( attrName) ){
			return( String.class );
		}
        if ( TASK_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( ACTIVE_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( ORGANIZATION_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( USER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LOCKID.equals( attrName) ){
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        return( null );
    }

	public Object clone()
	{
		YFS_Auto_User_ConstraintsBase obj = null;
		try
		{
			// The superclass copy comes first. cloneFields then gives the copy its own flag sets
			// and timestamps, so marking or loading fields on one instance does not affect the
			// other. Strings are immutable and the cached user is shared. Null is returned if the
			// superclass throws CloneNotSupportedException.
			obj = (YFS_Auto_User_ConstraintsBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Auto_User_ConstraintsBase obj)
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
        // If the home update throws, AFTER_UPDATE is not invoked.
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
	      // The home's insert also reaches this method, after key generation. Called directly, no
	      // key is generated, and a null key is turned into a single space by the home's
	      // setDefaults.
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
        // validateDelete runs after BEFORE_DELETE_RECURSIVE and before any SQL, so an override
        // that throws stops the delete. The home's deleteRecursive then calls delete, so
        // BEFORE_DELETE and AFTER_DELETE fire inside the recursive pair.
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
		home( ).loadRest( this );
	}

}
