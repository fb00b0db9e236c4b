/*
 * Maps one row of the search index trigger table onto a Java entity whose columns and relations
 * load lazily. Each column has a field and a getter that calls loadField first, so an existing row
 * reads its unloaded columns through the table's home. Each setter records the change in the flags
 * bitset and fires a property change. The process list and the linked search index are each
 * fetched once, on first access, with prepared where clauses. getXML, writeXML and setAttributes
 * move column values to and from XML by walking the home's attribute list. Insert, update and
 * delete go through the home, surrounded by before and after extension hooks.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Search_Index;
import com.pelmevel.shared.dbi.YFS_Search_Index_Process;
import com.pelmevel.shared.dbi.YFS_Search_Index_Trigger;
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
 * strategy is that YFS_SEARCH_INDEX_TRIGGER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Search_Index_TriggerBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code also serves as the table name through getTableName.
		return("YFS_SEARCH_INDEX_TRIGGER");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SEARCH_INDEX_TRIGGER_XMLNAME = "SearchIndexTrigger";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Search_Index_Trigger.BEFORE_DELETE";
	/**
	 * These are the keys under which extensions are looked up in the registry. getXML and readXML
	 * build their hook data and invoke only when isImplemented reports the key. update, insert and
	 * the delete methods invoke their hooks without that check.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Search_Index_Trigger.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Search_Index_Trigger.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Search_Index_Trigger.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Search_Index_Trigger.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Search_Index_Trigger.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Search_Index_Trigger.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Search_Index_Trigger.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Search_Index_Trigger.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Search_Index_Trigger.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Search_Index_Trigger.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Search_Index_Trigger.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Search_Index_Trigger.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Search_Index_Trigger.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SEARCH_INDEX_TRIGGER_KEY = "SearchIndexTriggerKey";
	/**
	 * These are the XML attribute names. The setters pass the same literals to fieldChanged, so
	 * property change events carry these names.
	 */
	public static final String STATUS = "Status";
	public static final String CATEGORY_DOMAIN = "CategoryDomain";
	public static final String SEARCH_INDEX_TRIGGER_ID = "SearchIndexTriggerID";
	public static final String INC_BUILD_FROM_TRIGGER_ID = "IncBuildFromTriggerID";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String NUMBER_OF_ERRORS = "NumberOfErrors";
	public static final String INDEX_PATH = "IndexPath";
	public static final String SEARCH_INDEX_KEY = "SearchIndexKey";
	public static final String TRIGGER_TIMESTAMP = "TriggerTimestamp";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any name that isHouseKeepingField reports, so values for these tags in
	 * incoming XML are not applied.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Also the default element name that getXML(doc, template) and basicGetXML use.
	 */
	public String getEntityMetaName()
	{
		return( SEARCH_INDEX_TRIGGER_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Search_Index_Trigger" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every call hands back the trigger home's shared instance, and home() casts it to the
		// concrete type.
		return( YFS_Search_Index_TriggerDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Search_Index_TriggerDBHome home( )
	{
		// The cast holds as long as getDBHomeInstance returns the trigger home. A subclass that
		// overrides it to return another home type would make every home() call throw
		// ClassCastException.
		return( (YFS_Search_Index_TriggerDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 16 follow field order: 0 is SearchIndexTriggerKey, 1 is Status, 2 is CategoryDomain, 3 is SearchIndexTriggerID, 4 is IncBuildFromTriggerID, 5 is OrganizationCode, 6 is NumberOfErrors, 7 is IndexPath, 8 is SearchIndexKey, then 9 to 15 for the housekeeping fields, 16 is TriggerTimestamp.
	 */
	BitSet loadedFlags = new BitSet(17);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the bitset itself rather than a copy, so a caller that sets or clears bits
		// changes what loadField decides.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(17);
	/**
	 * Sets or clears all 17 change bits together. After setFlags(false), hasChanged returns false
	 * until a setter next changes a value. The loaded flags are not touched.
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
	 * Scans bits 0 to 16 and returns true at the first set bit. Only fieldChanged or
	 * setFlags(true) sets them.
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
		// Does nothing for a new record or for a field already marked loaded. Otherwise it calls
		// loadRest, which asks the home to read the row's remaining columns.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field as loaded as well as changed stops a later getter from calling
		// loadRest and overwriting the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Search_Index_Trigger object
	 */
	public static YFS_Search_Index_Trigger newInstance()
	{
		// Gives a record with no database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Search_Index_Trigger object
	 */
	public static YFS_Search_Index_Trigger newInstance(YFCDBContext ctx)
	{
		YFS_Search_Index_Trigger retVal = null;
		try
		{
			// The implementation class is loaded reflectively by name. Any failure inside the try,
			// including a failed cast, is rethrown wrapped in YFCException.
			retVal = (YFS_Search_Index_Trigger)
				Class.forName("com.pelmevel.ycm.customdb.YFS_Search_Index_TriggerImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField and loadSearch_Index_ProcessList skip database
		// reads.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String search_Index_Trigger_Key = null;
	public String getSearch_Index_Trigger_Key(){
		loadField( 0 );
		return( search_Index_Trigger_Key );
	}
	public void setSearch_Index_Trigger_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so setting the key
		// never triggers a read of the row.
		if( !equals( search_Index_Trigger_Key , aValue ) ) {
			String oldValue = search_Index_Trigger_Key;
			search_Index_Trigger_Key = aValue;
			fieldChanged( 0, "SearchIndexTriggerKey", oldValue, search_Index_Trigger_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, without loadField, so no row load is triggered here.
		return( search_Index_Trigger_Key );
	}
    protected String status = null;
	public String getStatus(){
		loadField( 1 );
		return( status );
	}
	public void setStatus( String aValue){
		// Loading before comparing makes the comparison run against the stored value. Setting a
		// field to its stored value then records no change. Without the load, an unloaded field
		// would compare against null and every set would look like a change.
		loadField( 1 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 1, "Status", oldValue, status );
		}
	}
    protected String category_Domain = null;
	public String getCategory_Domain(){
		loadField( 2 );
		return( category_Domain );
	}
	public void setCategory_Domain( String aValue){
		loadField( 2 );
		if( !equals( category_Domain , aValue ) ) {
			String oldValue = category_Domain;
			category_Domain = aValue;
			fieldChanged( 2, "CategoryDomain", oldValue, category_Domain );
		}
	}
    protected String search_Index_Trigger_ID = null;
	public String getSearch_Index_Trigger_ID(){
		loadField( 3 );
		return( search_Index_Trigger_ID );
	}
	public void setSearch_Index_Trigger_ID( String aValue){
		loadField( 3 );
		if( !equals( search_Index_Trigger_ID , aValue ) ) {
			String oldValue = search_Index_Trigger_ID;
			search_Index_Trigger_ID = aValue;
			fieldChanged( 3, "SearchIndexTriggerID", oldValue, search_Index_Trigger_ID );
		}
	}
    protected String inc_Build_From_Trigger_ID = null;
	public String getInc_Build_From_Trigger_ID(){
		loadField( 4 );
		return( inc_Build_From_Trigger_ID );
	}
	public void setInc_Build_From_Trigger_ID( String aValue){
		loadField( 4 );
		if( !equals( inc_Build_From_Trigger_ID , aValue ) ) {
			String oldValue = inc_Build_From_Trigger_ID;
			inc_Build_From_Trigger_ID = aValue;
			fieldChanged( 4, "IncBuildFromTriggerID", oldValue, inc_Build_From_Trigger_ID );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 5 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 5 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 5, "OrganizationCode", oldValue, organization_Code );
		}
	}
    /**
     * A primitive with default 0, so an unloaded or unset value cannot be told apart from zero by
     * its value alone.
     */
    protected long number_Of_Errors = 0;
	public long getNumber_Of_Errors(){
		loadField( 6 );
		return( number_Of_Errors );
	}
	public void setNumber_Of_Errors( long aValue){
		loadField( 6 );
		if( !equals( number_Of_Errors , aValue ) ) {
			long oldValue = number_Of_Errors;
			number_Of_Errors = aValue;
			fieldChanged( 6, "NumberOfErrors", oldValue, number_Of_Errors );
		}
	}
    protected String index_Path = null;
	public String getIndex_Path(){
		loadField( 7 );
		return( index_Path );
	}
	public void setIndex_Path( String aValue){
		loadField( 7 );
		if( !equals( index_Path , aValue ) ) {
			String oldValue = index_Path;
			index_Path = aValue;
			fieldChanged( 7, "IndexPath", oldValue, index_Path );
		}
	}
    protected String search_Index_Key = null;
	public String getSearch_Index_Key(){
		loadField( 8 );
		return( search_Index_Key );
	}
	public void setSearch_Index_Key( String aValue){
		loadField( 8 );
		if( !equals( search_Index_Key , aValue ) ) {
			String oldValue = search_Index_Key;
			search_Index_Key = aValue;
			fieldChanged( 8, "SearchIndexKey", oldValue, search_Index_Key );
		}
	}
    protected YTimestamp trigger_Timestamp = null;
	public YTimestamp getTrigger_Timestamp(){
		// The trigger timestamp uses bit 16, after the housekeeping bits 9 to 15, not the next bit
		// after SearchIndexKey.
		loadField( 16 );
		return( trigger_Timestamp );
	}
	public void setTrigger_Timestamp( YTimestamp aValue){
		loadField( 16 );
		if( !equals( trigger_Timestamp , aValue ) ) {
			YTimestamp oldValue = trigger_Timestamp;
			trigger_Timestamp = aValue;
			fieldChanged( 16, "TriggerTimestamp", oldValue, trigger_Timestamp );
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
     * Fires a Lockid event from the current lockid to newValue without storing newValue or
     * touching either flag set.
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
     * The loaded flag, not the list being null, decides whether the getter queries.
     */
    protected boolean Search_Index_ProcessListLoaded = false;
    protected List<YFS_Search_Index_Process> Search_Index_ProcessList = null;
	public List<YFS_Search_Index_Process> getSearch_Index_ProcessList()
	{
		if(!Search_Index_ProcessListLoaded) {
		    loadSearch_Index_ProcessList();
		}
		return( Search_Index_ProcessList );
	}

	/**
	 * Replacing the list also marks it loaded. A later getter returns exactly what was passed,
	 * even null, and no query runs.
	 */
	public void setSearch_Index_ProcessList(List aList)
	{
		Search_Index_ProcessList = aList;
		Search_Index_ProcessListLoaded = true;
	}
	protected void loadSearch_Index_ProcessList()
	{
		// A new record has no stored processes, so it skips the query and ends with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getSearch_Index_ProcessListWhereClause();
			// The record's key goes through fixDBStringForPS and is bound to the single
			// placeholder of the where clause.
			Object[] arr = { new YFCAttrType( "SearchIndexTriggerKey", YFCEntityDBHome.fixDBStringForPS(getSearch_Index_Trigger_Key()), "String" ) };
			// Integer.MAX_VALUE as the limit means every matching process row is returned.
			Search_Index_ProcessList = YFS_Search_Index_ProcessDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null result becomes an empty list, so callers such as getXML can iterate without a
		// null check.
		if( Search_Index_ProcessList == null )
		{
			Search_Index_ProcessList = new ArrayList();
		}
		Search_Index_ProcessListLoaded = true;
	}

	protected String getSearch_Index_ProcessListWhereClause()
	{
		// An override must keep exactly one placeholder, because loadSearch_Index_ProcessList
		// always binds one value.
		return(" WHERE YFS_SEARCH_INDEX_PROCESS.SEARCH_INDEX_TRIGGER_KEY=  ? ");
	}

    /**
     * Set by setSearch_Index, which loadsearch_Index also calls, so the query runs at most once
     * unless the flag is reset.
     */
    boolean search_IndexLoaded = false;
    protected YFS_Search_Index search_Index;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Search_Index
     */
    public  YFS_Search_Index getSearch_Index()
    {
        if( !search_IndexLoaded) {
			loadsearch_Index();
		}
        return( search_Index);
    }

    public void setSearch_Index( YFS_Search_Index aValue)
    {
        search_Index = aValue;
        search_IndexLoaded = true;
    }

    protected void loadsearch_Index()
    {
		// the index a build of this trigger made records the trigger's ID (the trigger's own
		// SEARCH_INDEX_KEY is never set)
		if( YFCCommon.isVoid( getSearch_Index_Trigger_ID())) {
			// An empty trigger ID gives no index. setSearch_Index still marks it loaded, so the
			// check is not repeated.
			setSearch_Index( null );
		}
        else {
			// The two placeholders are bound in array order: trigger ID first, then organization
			// code.
			String whereClause = " WHERE (YFS_SEARCH_INDEX.SEARCH_INDEX_TRIGGER_ID = ? AND YFS_SEARCH_INDEX.ORGANIZATION_CODE = ? )";
			Object[] arr = { new YFCAttrType( "SearchIndexTriggerID", YFCEntityDBHome.fixDBStringForPS(getSearch_Index_Trigger_ID()), "String" ),
					new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String" ) };
			setSearch_Index((YFS_Search_Index)YFS_Search_IndexDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * The row has no parent entity for data security, whatever the relationship name.
	 */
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
		// The home's attribute names are the XML names, so they match element attributes directly.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp. Any other
				// value is passed on as its string, except that a null value for a String column
				// is replaced by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Equality rests on the primary key alone.
			if(o == null || !(o instanceof YFS_Search_Index_TriggerBase))
			{
				return(false);
			}
			YFS_Search_Index_TriggerBase other = (YFS_Search_Index_TriggerBase) o;
			// If either key is null, only the same object is equal. Two new records with null keys
			// differ, while two loaded records with key "A" are equal.
			if(!(this.getSearch_Index_Trigger_Key() != null && other.getSearch_Index_Trigger_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getSearch_Index_Trigger_Key(), other.getSearch_Index_Trigger_Key() ) );
	}

	public int hashCode( )
	{
		// Kept consistent with equals: the key's hash when the key is set, otherwise the
		// superclass hash. On an existing row, the key getter can trigger loadRest.
		if(this.getSearch_Index_Trigger_Key() != null)
		{
		 return( this.getSearch_Index_Trigger_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's default element name.
		return(getXML( doc,template,SEARCH_INDEX_TRIGGER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The hook data is created only when a before hook exists, and it is reused for the after
		// hook, so both see the same object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then the child elements the template asks for.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// For a template child matching the process list tag, appends a list element with
				// one element per process. The first child element of the template node serves as
				// each process's template.
				if (isListTag("SearchIndexProcessList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getSearch_Index_ProcessList().iterator();
					while( j.hasNext() )
					{
						YFS_Search_Index_Process anObj = (YFS_Search_Index_Process) j.next();
						// With no child template, each process writes itself under its own default
						// element name with all columns.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Search_Index".equals(tagName ) && getSearch_Index() != null) {
					// Appended only when an index is found. The template node is passed as both
					// template and source of the element name.
					retVal.appendChild( getSearch_Index().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook receives the built element and may replace it. Whatever it leaves in
			// retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and no child elements, and skips extension hooks.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SEARCH_INDEX_TRIGGER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SEARCH_INDEX_TRIGGER_XMLNAME);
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
	 * Selects columns by the template's attributes and writes each non-null value with the setter
	 * overload that fits its type.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Search_Index_TriggerBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one without attributes writes every column. A template such as
		// <SearchIndexTrigger Status=""/> writes only Status.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime and YFCDate values use their own overloads, and Double is written as a double.
			// Anything else, such as the long error count 3, is written as String.valueOf, giving
			// "3". Null values are left out.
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
	 * The clone is taken before setAttributes applies the element to this object.
	 * readRelationshipListsXML then receives the element and that clone, and the clone is
	 * returned.
	 */
	public final YFS_Search_Index_TriggerBase basicReadXML(YFCElement element)   {
		YFS_Search_Index_TriggerBase retVal = (YFS_Search_Index_TriggerBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Search_Index_Trigger readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot, so the after hook gets both the element and the earlier
        // state, while the before hook gets null.
        YFS_Search_Index_Trigger oldVal = (YFS_Search_Index_Trigger) basicReadXML( element );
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
	 * If super.clone throws CloneNotSupportedException, null is returned instead of an exception.
	 */
	public Object clone()
	{
		YFS_Search_Index_TriggerBase obj = null;
		try
		{
			obj = (YFS_Search_Index_TriggerBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Search_Index_TriggerBase obj)
	{
		// The copy gets its own flag bitsets and timestamp objects, so changing flags or
		// timestamps on one copy does not reach the other.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.trigger_Timestamp = (trigger_Timestamp == null) ? null : (YTimestamp) trigger_Timestamp.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Both hooks run on every update. An exception from the before hook or from the home stops
        // the steps after it.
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
        // The home walks the object tree. The hooks fire once here, around the whole walk.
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
	      // Only the data security check with "beforeInsert" runs. No registry hooks fire, and the
	      // home inserts without generating a key.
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
        // Runs after the before hook and before the home deletes. delete() does not call it.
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
		// No audit references: always an empty array.
		return( new String[0]);
	}

	/**
	 * Restoring does nothing here.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Rows of this class are never history.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the columns this row has not loaded yet. loadField calls this when a
		// getter or setter needs an unloaded field.
		home( ).loadRest( this );
	}

}
