/*
 * Holds one row of the YFS_USER_GROUP table as an entity with nine scalar columns and a child list
 * of YFS_User_Group_List rows that is loaded on first use. Each getter calls loadField, which
 * fetches the rest of an existing row through the DB home the first time a field's bit in
 * loadedFlags is clear. Each setter compares old and new values; on a change it marks the field
 * dirty and loaded and fires a property change. getXML and readXML turn the row into XML and back,
 * driven by the home's attribute list. Each persistence method wraps its DB home call between
 * extension-point hooks named by the EP_ constants.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_User_Group;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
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
 * strategy is that YFS_USER_GROUP table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_User_GroupBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Returned by getTableName as well, so the table code and the table name are the same
		// string for this entity.
		return("YFS_USER_GROUP");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String USER_GROUP_XMLNAME = "UserGroup";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_User_Group.BEFORE_DELETE";
	/**
	 * These names are the keys passed to YFCExtensionPointRegistry; each BEFORE/AFTER pair
	 * brackets the one method below that performs that operation.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_User_Group.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_User_Group.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_User_Group.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_User_Group.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_User_Group.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_User_Group.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_User_Group.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_User_Group.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_User_Group.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_User_Group.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_User_Group.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_User_Group.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_User_Group.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String USERGROUP_KEY = "UsergroupKey";
	/**
	 * Must match the literal the setter passes to fieldChanged, because listeners receive that
	 * string as the property name.
	 */
	public static final String USERGROUP_ID = "UsergroupID";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any attribute for which isHouseKeepingField returns true, so readXML
	 * does not set these.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( USER_GROUP_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_User_Group" );
	}

	/**
	 * home() casts this instance, so every insert, update, delete and loadRest call goes through
	 * this one home.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_User_GroupDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_User_GroupDBHome home( )
	{
		// A subclass that overrides getDBHomeInstance must still return a YFS_User_GroupDBHome, or
		// this cast throws ClassCastException.
		return( (YFS_User_GroupDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 8 follow field order: 0 is UsergroupKey, 1 is UsergroupID, then 2 to 8 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(9);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it changes which
		// fields later getters treat as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(9);
	/**
	 * Sets or clears all nine dirty bits together; for example, setFlags(false) makes hasChanged
	 * return false until the next setter changes a value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<9;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any of bits 0 to 8 is dirty; a record with no setter calls reports false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<9;i++){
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
		// New records never read from the database. Otherwise the first access to an unloaded
		// field calls loadRest, which reads the row through the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the field as loaded as well as dirty stops a later getter from calling loadRest for
	 * that field and replacing the value just set.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_User_Group object
	 */
	public static YFS_User_Group newInstance()
	{
		// Creates an instance with no DB context; setDBContext must be given one before any
		// operation that uses getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_User_Group object
	 */
	public static YFS_User_Group newInstance(YFCDBContext ctx)
	{
		YFS_User_Group retVal = null;
		try
		{
			// Any failure to load, create or cast the implementation class is rethrown as an
			// unchecked YFCException.
			retVal = (YFS_User_Group)
				Class.forName("com.pelmevel.shared.dbi.YFS_User_GroupImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marks the instance as new, so loadField never triggers a read and
		// loadUser_Group_ListList returns an empty list.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String usergroup_Key = null;
	public String getUsergroup_Key(){
		// The key setter compares against the in-memory value without calling loadField first,
		// unlike the other setters.
		loadField( 0 );
		return( usergroup_Key );
	}
	public void setUsergroup_Key( String aValue){
		if( !equals( usergroup_Key , aValue ) ) {
			String oldValue = usergroup_Key;
			usergroup_Key = aValue;
			fieldChanged( 0, "UsergroupKey", oldValue, usergroup_Key );
		}
	}
	/**
	 * Reads the field directly, so unlike getUsergroup_Key it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( usergroup_Key );
	}
    protected String usergroup_Id = null;
	public String getUsergroup_Id(){
		loadField( 1 );
		return( usergroup_Id );
	}
	public void setUsergroup_Id( String aValue){
		loadField( 1 );
		if( !equals( usergroup_Id , aValue ) ) {
			String oldValue = usergroup_Id;
			usergroup_Id = aValue;
			fieldChanged( 1, "UsergroupID", oldValue, usergroup_Id );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 2 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 2 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 2, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Sends a Lockid change event from the current value to newValue without changing lockid or
     * the dirty bits.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 3 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 3 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 3, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 4 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 4 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 4, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 5 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 5 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 5, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 6 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 6 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 6, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 7 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 7 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 7, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 8 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 8 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 8, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Separate from the list itself, so a list that was fetched or assigned is not queried again.
     */
    protected boolean User_Group_ListListLoaded = false;
    protected List<YFS_User_Group_List> User_Group_ListList = null;
	public List<YFS_User_Group_List> getUser_Group_ListList()
	{
		// The query runs once; after that the cached list is returned even if its contents have
		// since changed in the database.
		if(!User_Group_ListListLoaded) {
		    loadUser_Group_ListList();
		}
		return( User_Group_ListList );
	}

	/**
	 * Marks the list as loaded without querying, so a null passed here makes the getter return
	 * null.
	 */
	public void setUser_Group_ListList(List aList)
	{
		User_Group_ListList = aList;
		User_Group_ListListLoaded = true;
	}
	protected void loadUser_Group_ListList()
	{
		// A new record has no stored children, so the list becomes empty without a query.
		if( !isNewRecord() )
		{
			String whereClause = getUser_Group_ListListWhereClause();
			// The key is bound as a parameter to the single placeholder in the where clause;
			// getUsergroup_Key may first load the row.
			Object[] arr = { new YFCAttrType( "UsergroupKey", YFCEntityDBHome.fixDBStringForPS(getUsergroup_Key()), "String" ) };
			// A limit of Integer.MAX_VALUE places no cap on the number of child rows returned.
			User_Group_ListList = YFS_User_Group_ListDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = User_Group_ListList.iterator();
			while( i.hasNext())
			{
				YFS_User_Group_List o = (YFS_User_Group_List) i.next();
				// Sets each child's parent to this object.
				o.setUserGroup((YFS_User_Group)this);
			}
		}
		// Guarantees that the getter returns a non-null list whenever the list was loaded by this
		// method.
		if( User_Group_ListList == null )
		{
			User_Group_ListList = new ArrayList();
		}
		User_Group_ListListLoaded = true;
	}

	protected String getUser_Group_ListListWhereClause()
	{
		// The placeholder is filled with this row's UsergroupKey by loadUser_Group_ListList.
		return(" WHERE YFS_USER_GROUP_LIST.USERGROUP_KEY=  ? ");
	}

	/**
	 * Returns null, so no parent entity is given for data security under any relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks itself rather than a parent entity.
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
		// Only attributes that the home lists and the element carries are set; columns the element
		// lacks keep their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; a null value
				// for a String column is stored as a single space, and other types receive the raw
				// string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object that is not a YFS_User_GroupBase, including null, is unequal.
			if(o == null || !(o instanceof YFS_User_GroupBase))
			{
				return(false);
			}
			YFS_User_GroupBase other = (YFS_User_GroupBase) o;
			// If either key is null, identity decides; two new instances without keys are equal
			// only when they are the same object. Reading the keys can trigger loadRest.
			if(!(this.getUsergroup_Key() != null && other.getUsergroup_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getUsergroup_Key(), other.getUsergroup_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when the key is set and the identity hash otherwise, matching the
		// two cases in equals.
		if(this.getUsergroup_Key() != null)
		{
		 return( this.getUsergroup_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses UserGroup as the root element name.
		return(getXML( doc,template,USER_GROUP_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The BEFORE hook receives the entity, document and template before any element is built.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Columns are written first; child lists named in the template are appended after them.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A template child that matches the list tag produces one wrapper element holding
				// one element per child row. Its first child element is the child template; if it
				// has none, each child uses its default getXML.
				if (isListTag("UserGroupListList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Loads the child list if it is not loaded yet.
					Iterator j = getUser_Group_ListList().iterator();
					while( j.hasNext() )
					{
						YFS_User_Group_List anObj = (YFS_User_Group_List) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Reuses the BEFORE payload when one exists; the AFTER hook can replace the returned
			// element through epdata.retVal.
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
     * Writes every column with no template and no extension hooks or child lists.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( USER_GROUP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( USER_GROUP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to change how columns are written; getXML calls it for the
		// root element.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_User_GroupBase obj )
	{
		// A null template or one with no attributes writes every column; for example, a template
		// <UserGroup UsergroupKey=""/> writes only UsergroupKey.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so unset columns produce no attribute. YTime is tested
			// before YFCDate, Double is written as a double, and anything else as String.valueOf.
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

	public final YFS_User_GroupBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so retVal holds the values
		// as they were before the read.
		YFS_User_GroupBase retVal = (YFS_User_GroupBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_User_Group readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The value returned is the pre-read snapshot; this object holds the new values, and the
        // AFTER hook receives both.
        YFS_User_Group oldVal = (YFS_User_Group) basicReadXML( element );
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
		YFS_User_GroupBase obj = null;
		try
		{
			// After the superclass copy, cloneFields gives the clone its own dirty and loaded bit
			// sets and its own timestamp objects, so changes to the original do not alter them.
			obj = (YFS_User_GroupBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if the superclass throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_User_GroupBase obj)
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
        // The BEFORE hook runs before the home writes the row and the AFTER hook only after the
        // write returns; an exception from the write skips the AFTER hook.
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
        // The home receives the whole object so it can update the rows related to it along with
        // this one.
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
        // Same hook order as update; the home's insert is the step that can generate a key.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data security extensions under "beforeInsert"; the EP_BEFORE_INSERT and
	      // EP_AFTER_INSERT hooks are not invoked here.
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
        // Runs after the BEFORE hook and before the database delete; an exception thrown here
        // stops the deletion. delete() does not call it.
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
        // Deletes only this row through the home, with no validateDelete call.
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
		// This entity has no audit references.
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
		// Rows of this class are never history rows.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField when an existing record asks for a field that is not loaded yet.
		home( ).loadRest( this );
	}

}
