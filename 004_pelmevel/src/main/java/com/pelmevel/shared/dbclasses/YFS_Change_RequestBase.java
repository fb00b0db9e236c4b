/*
 * Maps one row of the YFS_CHANGE_REQUEST table to an object whose five columns and seven
 * housekeeping columns are loaded lazily, tracked for changes, and converted to and from XML.
 * Field getters and setters call loadField first, so an existing record fetches its unloaded
 * columns through the table home before a value is read or compared. A setter that receives a new
 * value marks that field both changed and loaded, then fires a property change. The related change
 * project and assignment list are fetched by key on first access and cached until replaced.
 * getXML, readXML and the insert, update and delete methods wrap the home's work in registry
 * extension points, in the order before point, home call, after point.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Change_Request;
import com.pelmevel.shared.dbi.YFS_Change_Request_Assignment;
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
 * strategy is that YFS_CHANGE_REQUEST table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Change_RequestBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same code, so static callers and instance callers get one
		// value.
		return("YFS_CHANGE_REQUEST");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CHANGE_REQUEST_XMLNAME = "ChangeRequest";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Change_Request.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Change_Request.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Change_Request.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Change_Request.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Change_Request.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Change_Request.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Change_Request.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Change_Request.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Change_Request.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Change_Request.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Change_Request.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Change_Request.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Change_Request.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Change_Request.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CHANGE_REQUEST_KEY = "ChangeRequestKey";
	public static final String CHANGE_PROJECT_KEY = "ChangeProjectKey";
	public static final String MANAGE_USER_ID = "ManageUserID";
	public static final String STATUS = "Status";
	public static final String CHANGE_REQUEST_ID = "ChangeRequestID";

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
		return( CHANGE_REQUEST_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Change_Request" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns the shared home for this table; home() casts this result, so any override must
		// return a YFS_Change_RequestDBHome.
		return( YFS_Change_RequestDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Change_RequestDBHome home( )
	{
		// Attribute iteration, loadRest, insert, update and delete all go through this cast home.
		return( (YFS_Change_RequestDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 11 follow field order: 0 is ChangeRequestKey, 1 is ChangeProjectKey, 2 is ManageUserID, 3 is Status, 4 is ChangeRequestID, then 5 to 11 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(12);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that sets or clears a bit changes whether
		// loadField fetches that column.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(12);
	public void setFlags(boolean value) {
		// Only bits 0 to 11 are touched, one per column; after setFlags(false), hasChanged reports
		// false.
		for(int i=0;i<12;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Returns true at the first set bit; after setStatus stores a new value, bit 3 is set and
		// the loop stops at i = 3.
		for(int i=0;i<12;i++){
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
		// A new record has nothing stored to read, and a set loaded bit means the value is already
		// present or was assigned locally; either case skips the call to the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means loadField for this index no longer asks the home to
		// load; listeners receive the XML name with the old and new values.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Change_Request object
	 */
	public static YFS_Change_Request newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Change_Request object
	 */
	public static YFS_Change_Request newInstance(YFCDBContext ctx)
	{
		YFS_Change_Request retVal = null;
		try
		{
			// Builds the named Impl class by reflection through its no-argument constructor; any
			// failure, including a missing class, a failed constructor or a failed cast, is
			// wrapped in a YFCException.
			retVal = (YFS_Change_Request)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Change_RequestImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new makes loadField and loadChange_Request_AssignmentList skip
		// database reads; with the no-argument overload the context stays null.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String change_Request_Key = null;
	public String getChange_Request_Key(){
		loadField( 0 );
		return( change_Request_Key );
	}
	public void setChange_Request_Key( String aValue){
		// Unlike the other setters, this one does not call loadField before comparing, so the
		// comparison uses whatever the field holds at that moment.
		if( !equals( change_Request_Key , aValue ) ) {
			String oldValue = change_Request_Key;
			change_Request_Key = aValue;
			fieldChanged( 0, "ChangeRequestKey", oldValue, change_Request_Key );
		}
	}
	/**
	 * Reads the field directly, with no loadField, so it never triggers a load.
	 */
	public String getPrimaryKey(){
		return( change_Request_Key );
	}
    protected String change_Project_Key = null;
	public String getChange_Project_Key(){
		loadField( 1 );
		return( change_Project_Key );
	}
	public void setChange_Project_Key( String aValue){
		// Loading before the comparison checks the new value against the stored one: if an
		// existing record's unloaded project key is stored as K, setting K flags nothing.
		loadField( 1 );
		if( !equals( change_Project_Key , aValue ) ) {
			String oldValue = change_Project_Key;
			change_Project_Key = aValue;
			fieldChanged( 1, "ChangeProjectKey", oldValue, change_Project_Key );
		}
	}
    protected String manage_User_ID = null;
	public String getManage_User_ID(){
		loadField( 2 );
		return( manage_User_ID );
	}
	public void setManage_User_ID( String aValue){
		loadField( 2 );
		if( !equals( manage_User_ID , aValue ) ) {
			String oldValue = manage_User_ID;
			manage_User_ID = aValue;
			fieldChanged( 2, "ManageUserID", oldValue, manage_User_ID );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 3 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 3 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 3, "Status", oldValue, status );
		}
	}
    protected String change_Request_ID = null;
	public String getChange_Request_ID(){
		loadField( 4 );
		return( change_Request_ID );
	}
	public void setChange_Request_ID( String aValue){
		loadField( 4 );
		if( !equals( change_Request_ID , aValue ) ) {
			String oldValue = change_Request_ID;
			change_Request_ID = aValue;
			fieldChanged( 4, "ChangeRequestID", oldValue, change_Request_ID );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 5 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 5 );
		// The two-argument equals used here is inherited and also serves the primitive long; the
		// change event carries the old and new values boxed.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 5, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Announces a new lock id to listeners while leaving lockid and both flag sets unchanged,
        // so this call does not mark the row as changed.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 6 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 6 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 6, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 7 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 7 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 7, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 8 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 8 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 8, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 9 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 9 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 9, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 10 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 10 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 10, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 11 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 11 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 11, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    boolean changeProjectLoaded = false;
    protected YFS_Change_Project changeProject;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Change_Project
     */
    public  YFS_Change_Project getChangeProject()
    {
        // The loaded flag, not a null check, guards the fetch, so a lookup that produced null is
        // cached and not repeated.
        if( !changeProjectLoaded) {
			loadchangeProject();
		}
        return( changeProject);
    }

    public void setChangeProject( YFS_Change_Project aValue)
    {
        // Only fills the cache; change_Project_Key and the change flags stay as they were.
        changeProject = aValue;
        changeProjectLoaded = true;
    }

    protected void loadchangeProject()
    {
		// A void key stores null without a query; otherwise a parameterized select on
		// CHANGE_PROJECT_KEY, bound to this row's project key, fills the cache.
		if( YFCCommon.isVoid( getChange_Project_Key())) {
			setChangeProject( null );
		}
        else {
			String whereClause = " WHERE (YFS_CHANGE_PROJECT.CHANGE_PROJECT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ChangeProjectKey", YFCEntityDBHome.fixDBStringForPS(getChange_Project_Key()), "String" ) };
			setChangeProject((YFS_Change_Project)YFS_Change_ProjectDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean Change_Request_AssignmentListLoaded = false;
    protected List<YFS_Change_Request_Assignment> Change_Request_AssignmentList = null;
	public List<YFS_Change_Request_Assignment> getChange_Request_AssignmentList()
	{
		// Loads once per object; after setChange_Request_AssignmentList(null), this returns null
		// because the flag is already true.
		if(!Change_Request_AssignmentListLoaded) {
		    loadChange_Request_AssignmentList();
		}
		return( Change_Request_AssignmentList );
	}

	public void setChange_Request_AssignmentList(List aList)
	{
		Change_Request_AssignmentList = aList;
		Change_Request_AssignmentListLoaded = true;
	}
	protected void loadChange_Request_AssignmentList()
	{
		// A new record has no stored assignments, so it skips the query and ends up with an empty
		// list.
		if( !isNewRecord() )
		{
			String whereClause = getChange_Request_AssignmentListWhereClause();
			Object[] arr = { new YFCAttrType( "ChangeRequestKey", YFCEntityDBHome.fixDBStringForPS(getChange_Request_Key()), "String" ) };
			Change_Request_AssignmentList = YFS_Change_Request_AssignmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null result becomes an empty ArrayList, so a list loaded here is never null.
		if( Change_Request_AssignmentList == null )
		{
			Change_Request_AssignmentList = new ArrayList();
		}
		Change_Request_AssignmentListLoaded = true;
	}

	protected String getChange_Request_AssignmentListWhereClause()
	{
		// Because this method is protected, a subclass may override it; any replacement must still
		// contain exactly one ?, since a single key value is bound in
		// loadChange_Request_AssignmentList.
		return(" WHERE YFS_CHANGE_REQUEST_ASSIGNMENT.CHANGE_REQUEST_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null whatever relationship name is passed.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row acts as its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Columns are visited in the home's attribute order; a column the element does not carry
		// leaves its field untouched.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp; a null value
				// for a String column is stored as a single space, and other types pass the raw
				// string to setAttrForXMLName.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two rows are equal when both have keys and the keys match; if either key is null,
			// only the same instance is equal. Reading keys through the getter can load an
			// existing record's columns.
			if(o == null || !(o instanceof YFS_Change_RequestBase))
			{
				return(false);
			}
			YFS_Change_RequestBase other = (YFS_Change_RequestBase) o;
			if(!(this.getChange_Request_Key() != null && other.getChange_Request_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getChange_Request_Key(), other.getChange_Request_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: a keyed row hashes by its key and an unkeyed one by the
		// inherited hash, so setting the key changes the hash of a row already held in a
		// hash-based collection.
		if(this.getChange_Request_Key() != null)
		{
		 return( this.getChange_Request_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CHANGE_REQUEST_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before point runs only when an extension is registered; the content object built for
		// it is reused by the after point.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first; related elements follow in the order of the template's
		// children, and any other child tag is ignored.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A ChangeProject element is written only when the project lookup returns one, and
				// that template child becomes the project's own template.
				if ("ChangeProject".equals(tagName ) && getChangeProject() != null) {
					retVal.appendChild( getChangeProject().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ChangeRequestAssignmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first element under the list tag serves as the template for every
					// assignment; when there is none, each assignment is written with getXML(doc,
					// null).
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChange_Request_AssignmentList().iterator();
					while( j.hasNext() )
					{
						YFS_Change_Request_Assignment anObj = (YFS_Change_Request_Assignment) j.next();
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
			// An after extension may replace the element, so the result is read back from the
			// content object.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column, with no template, related entities or extension points;
        // basicDBGetXML does the same and, being final, cannot be overridden.
        YFCElement retVal =doc.createElement( CHANGE_REQUEST_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHANGE_REQUEST_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Change_RequestBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, means every column is written; otherwise
		// only columns named as template attributes are, so a template carrying only Status yields
		// one attribute.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Null values are skipped, so the attribute is absent rather than empty; time and date
			// values use their typed setters, doubles the numeric one, and everything else
			// String.valueOf.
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

	public final YFS_Change_RequestBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the previous values while
		// this object receives the new ones; the copy is passed to readRelationshipListsXML and
		// returned.
		YFS_Change_RequestBase retVal = (YFS_Change_RequestBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Change_Request readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before content carries no prior value; the after content receives the copy
            // holding the values from before the read.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Change_Request oldVal = (YFS_Change_Request) basicReadXML( element );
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
		YFS_Change_RequestBase obj = null;
		try
		{
			// The class implements Cloneable, so the catch covers the inherited clone's declared
			// exception; if that exception is thrown, null is returned.
			obj = (YFS_Change_RequestBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Change_RequestBase obj)
	{
		// Both flag sets and the two timestamps are copied, so later changes to one object's flags
		// or timestamps do not appear in the other; String fields are immutable and can be shared.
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
        // If the home throws, the after point does not run; unlike getXML, these calls are made
        // without an isImplemented check.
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
        // The home performs the recursive update; only this object's recursive extension points
        // are invoked here.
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
        // Follows the same before, home, after order as update.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data security "beforeInsert" hook instead of the registry's insert points,
	      // and no after hook follows.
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
        // Validation runs after the before point and before anything is deleted, so an override
        // that throws stops the delete and skips the after point.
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
		// Returns a fresh empty array on each call.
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
		// This base reports false on every call.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField is its only caller in this class; the home does the reading.
		home( ).loadRest( this );
	}

}
