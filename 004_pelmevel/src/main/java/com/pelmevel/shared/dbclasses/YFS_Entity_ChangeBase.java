/*
 * Holds one YFS_ENTITY_CHANGE row as twenty fields, each with a bit in two 20-bit sets. flags
 * records which fields were changed and drives which columns the home writes on update.
 * loadedFlags records which fields hold database values; on an existing record, the first read or
 * write of an unloaded field calls loadRest. The related change project is looked up lazily by
 * ChangeProjectKey and cached. Public insert, update and delete calls fire this class's extension
 * points around the matching YFS_Entity_ChangeDBHome methods, which fill and clear the
 * package-private fields and flags directly. getXML and readXML move column values to and from
 * XML.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Entity_Change;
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
 * strategy is that YFS_ENTITY_CHANGE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Entity_ChangeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ENTITY_CHANGE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Re-entry guard owned by YFS_Entity_ChangeDBHome.updateRecursive. It is set on entry and
     * cleared in a finally block, so a cascade that reaches the same object again returns at once
     * instead of saving it twice.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ENTITY_CHANGE_XMLNAME = "EntityChange";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Entity_Change.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Entity_Change.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Entity_Change.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Entity_Change.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Entity_Change.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Entity_Change.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Entity_Change.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Entity_Change.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Entity_Change.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Entity_Change.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Entity_Change.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Entity_Change.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Entity_Change.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Entity_Change.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ENTITY_CHANGE_KEY = "EntityChangeKey";
	public static final String ENTITY = "Entity";
	public static final String ENTITY_KEY = "EntityKey";
	public static final String DB_OPERATION = "DBOperation";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String CHANGE_REQUEST_KEY = "ChangeRequestKey";
	public static final String COLONY_ID = "ColonyId";
	public static final String TABLE_TYPE = "TableType";
	public static final String CHANGE_PROJECT_KEY = "ChangeProjectKey";
	public static final String LOCKING_ENTITY = "LockingEntity";
	public static final String LOCKING_ENTITY_KEY = "LockingEntityKey";
	public static final String EXPORTED = "Exported";
	public static final String SYNC_EXPORTED = "SyncExported";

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
		return( ENTITY_CHANGE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Entity_Change" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Entity_ChangeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Entity_ChangeDBHome home( )
	{
		return( (YFS_Entity_ChangeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is EntityChangeKey, 1 is Entity, 2 is EntityKey, 3 is DBOperation, 4 is OrganizationCode, 5 is ChangeRequestKey, 6 is ColonyId, 7 is TableType, 8 is ChangeProjectKey, 9 is LockingEntity, 10 is LockingEntityKey, 11 is Exported, 12 is SyncExported, then 13 to 19 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so callers that change it change what loadField sees.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	/**
	 * The home calls this with false after each successful insert or update. The next update then
	 * writes only columns changed after that point.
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
	 * When this is false, the home's update sends no SQL and fires none of its hooks.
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
		// New records never read from the database, so their getters return whatever was set or
		// the field default.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * The field is also marked loaded so a later getter does not call loadRest and overwrite the
	 * value just set. The property event reaches listeners such as the context auditor that the
	 * home attaches to rows it reads.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Entity_Change object
	 */
	public static YFS_Entity_Change newInstance()
	{
		// The entity has no DB context until one is set; the home's insert and update set it when
		// it is missing.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Entity_Change object
	 */
	public static YFS_Entity_Change newInstance(YFCDBContext ctx)
	{
		YFS_Entity_Change retVal = null;
		try
		{
			// Created reflectively from the implementation class name. Any failure, including the
			// cast, is wrapped in YFCException.
			retVal = (YFS_Entity_Change)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Entity_ChangeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops lazy loading and makes the home's updateRecursive insert
		// rather than update.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String entity_Change_Key = null;
	public String getEntity_Change_Key(){
		loadField( 0 );
		return( entity_Change_Key );
	}
	public void setEntity_Change_Key( String aValue){
		// A set to an equal value leaves the flags alone, so no column is written for it.
		if( !equals( entity_Change_Key , aValue ) ) {
			String oldValue = entity_Change_Key;
			entity_Change_Key = aValue;
			fieldChanged( 0, "EntityChangeKey", oldValue, entity_Change_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( entity_Change_Key );
	}
    protected String entity = null;
	public String getEntity(){
		loadField( 1 );
		return( entity );
	}
	public void setEntity( String aValue){
		// Loading first means the comparison and the property event use the stored value rather
		// than the initial null.
		loadField( 1 );
		if( !equals( entity , aValue ) ) {
			String oldValue = entity;
			entity = aValue;
			fieldChanged( 1, "Entity", oldValue, entity );
		}
	}
    protected String entity_Key = null;
	public String getEntity_Key(){
		loadField( 2 );
		return( entity_Key );
	}
	public void setEntity_Key( String aValue){
		loadField( 2 );
		if( !equals( entity_Key , aValue ) ) {
			String oldValue = entity_Key;
			entity_Key = aValue;
			fieldChanged( 2, "EntityKey", oldValue, entity_Key );
		}
	}
    protected String dB_Operation = null;
	public String getDB_Operation(){
		loadField( 3 );
		return( dB_Operation );
	}
	public void setDB_Operation( String aValue){
		loadField( 3 );
		if( !equals( dB_Operation , aValue ) ) {
			String oldValue = dB_Operation;
			dB_Operation = aValue;
			fieldChanged( 3, "DBOperation", oldValue, dB_Operation );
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
    protected String change_Request_Key = null;
	public String getChange_Request_Key(){
		loadField( 5 );
		return( change_Request_Key );
	}
	public void setChange_Request_Key( String aValue){
		loadField( 5 );
		if( !equals( change_Request_Key , aValue ) ) {
			String oldValue = change_Request_Key;
			change_Request_Key = aValue;
			fieldChanged( 5, "ChangeRequestKey", oldValue, change_Request_Key );
		}
	}
    protected String colony_Id = null;
	public String getColony_Id(){
		loadField( 6 );
		return( colony_Id );
	}
	public void setColony_Id( String aValue){
		loadField( 6 );
		if( !equals( colony_Id , aValue ) ) {
			String oldValue = colony_Id;
			colony_Id = aValue;
			fieldChanged( 6, "ColonyId", oldValue, colony_Id );
		}
	}
    protected String table_Type = null;
	public String getTable_Type(){
		loadField( 7 );
		return( table_Type );
	}
	public void setTable_Type( String aValue){
		loadField( 7 );
		if( !equals( table_Type , aValue ) ) {
			String oldValue = table_Type;
			table_Type = aValue;
			fieldChanged( 7, "TableType", oldValue, table_Type );
		}
	}
    protected String change_Project_Key = null;
	public String getChange_Project_Key(){
		loadField( 8 );
		return( change_Project_Key );
	}
	public void setChange_Project_Key( String aValue){
		loadField( 8 );
		if( !equals( change_Project_Key , aValue ) ) {
			String oldValue = change_Project_Key;
			change_Project_Key = aValue;
			fieldChanged( 8, "ChangeProjectKey", oldValue, change_Project_Key );
		}
	}
    protected String locking_Entity = null;
	public String getLocking_Entity(){
		loadField( 9 );
		return( locking_Entity );
	}
	public void setLocking_Entity( String aValue){
		loadField( 9 );
		if( !equals( locking_Entity , aValue ) ) {
			String oldValue = locking_Entity;
			locking_Entity = aValue;
			fieldChanged( 9, "LockingEntity", oldValue, locking_Entity );
		}
	}
    protected String locking_Entity_Key = null;
	public String getLocking_Entity_Key(){
		loadField( 10 );
		return( locking_Entity_Key );
	}
	public void setLocking_Entity_Key( String aValue){
		loadField( 10 );
		if( !equals( locking_Entity_Key , aValue ) ) {
			String oldValue = locking_Entity_Key;
			locking_Entity_Key = aValue;
			fieldChanged( 10, "LockingEntityKey", oldValue, locking_Entity_Key );
		}
	}
    protected String exported = null;
	public String getExported(){
		loadField( 11 );
		return( exported );
	}
	public void setExported( String aValue){
		loadField( 11 );
		if( !equals( exported , aValue ) ) {
			String oldValue = exported;
			exported = aValue;
			fieldChanged( 11, "Exported", oldValue, exported );
		}
	}
    protected String sync_Exported = null;
	public String getSync_Exported(){
		loadField( 12 );
		return( sync_Exported );
	}
	public void setSync_Exported( String aValue){
		loadField( 12 );
		if( !equals( sync_Exported , aValue ) ) {
			String oldValue = sync_Exported;
			sync_Exported = aValue;
			fieldChanged( 12, "SyncExported", oldValue, sync_Exported );
		}
	}
    /**
     * The home treats -1 as "no optimistic check" and skips LOCKID in the WHERE clause of update
     * and delete.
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
     * Fires the Lockid event without touching the field or the flags. The home calls this just
     * before executing an update and assigns lockid directly only after the update succeeds, so
     * LOCKID is never marked as a changed column.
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
    /**
     * Separates "not looked up yet" from "looked up and found nothing", so a missing project is
     * not queried again.
     */
    boolean changeProjectLoaded = false;
    protected YFS_Change_Project changeProject;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Change_Project
     */
    public  YFS_Change_Project getChangeProject()
    {
        // The first call may run a query; later calls return the cached value, even if it is null,
        // until setChangeProject replaces it.
        if( !changeProjectLoaded) {
			loadchangeProject();
		}
        return( changeProject);
    }

    /**
     * When a project is set, the home's updateRecursive saves it first and copies its key into
     * ChangeProjectKey.
     */
    public void setChangeProject( YFS_Change_Project aValue)
    {
        changeProject = aValue;
        changeProjectLoaded = true;
    }

    protected void loadchangeProject()
    {
		// A blank or null key caches null without querying.
		if( YFCCommon.isVoid( getChange_Project_Key())) {
			setChangeProject( null );
		}
        else {
			String whereClause = " WHERE (YFS_CHANGE_PROJECT.CHANGE_PROJECT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ChangeProjectKey", YFCEntityDBHome.fixDBStringForPS(getChange_Project_Key()), "String" ) };
			// Selects the YFS_CHANGE_PROJECT row whose key equals this row's ChangeProjectKey,
			// bound as a prepared-statement parameter, using this entity's DB context.
			setChangeProject((YFS_Change_Project)YFS_Change_ProjectDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity.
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
		// Example: an element with Entity="Order" and Createts="..." sets only Entity, because
		// Createts is a housekeeping field. YTimestamp and YDate columns are parsed with
		// YTimestamp.newTimestamp. A null value for a String column becomes a single space, the
		// same blank that setDefaults uses.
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
			if(o == null || !(o instanceof YFS_Entity_ChangeBase))
			{
				return(false);
			}
			YFS_Entity_ChangeBase other = (YFS_Entity_ChangeBase) o;
			// Equality goes by EntityChangeKey only when both keys are non-null; otherwise only
			// the same instance is equal. Two unsaved instances with null keys are therefore
			// different, and hashCode follows the same split. The getters may call loadRest on
			// existing records.
			if(!(this.getEntity_Change_Key() != null && other.getEntity_Change_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getEntity_Change_Key(), other.getEntity_Change_Key() ) );
	}

	public int hashCode( )
	{
		if(this.getEntity_Change_Key() != null)
		{
		 return( this.getEntity_Change_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Uses EntityChange as the element name.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ENTITY_CHANGE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only if a hook is registered. The after hook reuses it and
		// may replace the returned element through epdata.retVal.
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
		// Only template children tagged ChangeProject add content. Each one appends the change
		// project rendered with that child as its template, and getChangeProject may query for it.
		// Other children are ignored.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("ChangeProject".equals(tagName ) && getChangeProject() != null) {
					retVal.appendChild( getChangeProject().getXML( doc, tmpNode, tagName));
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
     * Writes every column with no template, no extension points and no child elements.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ENTITY_CHANGE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ENTITY_CHANGE_XMLNAME);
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

	/**
	 * A null template, or one with no attributes, writes every column; otherwise only columns
	 * named on the template are written. Example: a template with only Entity and DBOperation
	 * yields at most those two attributes. Null values are left out, and the value's runtime type
	 * chooses the setAttribute overload.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Entity_ChangeBase obj )
	{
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

	/**
	 * Clones this before applying the element. The returned copy keeps the prior state, while this
	 * object receives the new values.
	 */
	public final YFS_Entity_ChangeBase basicReadXML(YFCElement element)   {
		YFS_Entity_ChangeBase retVal = (YFS_Entity_ChangeBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Entity_Change readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before hook gets null as the old value because the snapshot does not exist yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // Returns the pre-read snapshot, not this object.
        YFS_Entity_Change oldVal = (YFS_Entity_Change) basicReadXML( element );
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
		YFS_Entity_ChangeBase obj = null;
		try
		{
			// super.clone is shallow, so cloneFields gives the copy its own flag sets and
			// timestamps; the string fields are shared.
			obj = (YFS_Entity_ChangeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Entity_ChangeBase obj)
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
        // Unlike getXML, these hooks are invoked without an isImplemented check. The home adds its
        // own DB-level hooks inside update.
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
        // home().insert generates a missing key and timestamps, then calls back into
        // insertNoKeyGen on this object, so both sets of hooks wrap a single SQL insert.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Fires only the data-security hook, not EP_BEFORE_INSERT or EP_AFTER_INSERT; those fire
	      // only when the call comes through insert().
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
        // Runs after the before hook and before any SQL; an override that throws stops the delete.
        // It does nothing here.
        validateDelete( );
        // The home's deleteRecursive calls delete() on this object, so EP_BEFORE_DELETE and
        // EP_AFTER_DELETE also fire, nested inside the recursive hooks.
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
		// Delegates to the home's inherited loadRest, which fills the columns loadField found
		// unloaded.
		home( ).loadRest( this );
	}

}
