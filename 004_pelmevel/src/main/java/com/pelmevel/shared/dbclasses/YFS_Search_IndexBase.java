/*
 * Holds one row of the YFS_SEARCH_INDEX table in memory, with a protected field per column, and
 * tracks per column whether it was changed (flags) and whether it was loaded (loadedFlags) in two
 * 16-bit sets. For an existing record, getters and setters first call loadField, which pulls the
 * remaining columns through the home's loadRest; each setter then records the change and fires a
 * property change. XML is written from and read into the row using the home's attribute list, with
 * extension points invoked around the operation. Insert, update and delete are delegated to the
 * home between before and after extension hooks, and the related trigger row is looked up once by
 * its ID and cached.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Search_Index;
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

import java.util.BitSet;
import java.util.Iterator;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_SEARCH_INDEX table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Search_IndexBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Also returned by getTableName, so both names of the table are the same string.
		return("YFS_SEARCH_INDEX");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SEARCH_INDEX_XMLNAME = "SearchIndex";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Search_Index.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Search_Index.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Search_Index.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Search_Index.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Search_Index.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Search_Index.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Search_Index.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Search_Index.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Search_Index.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Search_Index.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Search_Index.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Search_Index.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Search_Index.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Search_Index.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SEARCH_INDEX_KEY = "SearchIndexKey";
	public static final String ACTIVE_FLAG = "ActiveFlag";
	public static final String SEARCH_INDEX_TRIGGER_ID = "SearchIndexTriggerID";
	public static final String INDEX_PATH = "IndexPath";
	public static final String START_TIMESTAMP = "StartTimestamp";
	public static final String END_TIMESTAMP = "EndTimeStamp";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String CATEGORY_DOMAIN = "CategoryDomain";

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
		return( SEARCH_INDEX_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Search_Index" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns the shared home singleton, not a new object; home() casts this result, so an
		// override must still return a YFS_Search_IndexDBHome.
		return( YFS_Search_IndexDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Search_IndexDBHome home( )
	{
		return( (YFS_Search_IndexDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is SearchIndexKey, 1 is ActiveFlag, 2 is SearchIndexTriggerID, 3 is IndexPath, 4 is StartTimestamp, 5 is EndTimeStamp, 6 is OrganizationCode, 7 is CategoryDomain, 8 is SearchIndexTrigger, then 9 to 15 for the housekeeping fields.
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
	 * Sets or clears all 16 change bits at once, including the unused trigger bit 8; loadedFlags
	 * is left as it is.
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
	 * True as soon as any of the 16 change bits is set, for example after a single setter changed
	 * one column.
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
		// New records never load: their fields start as the in-memory defaults. An existing record
		// calls loadRest whenever bit i is still clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the bit as loaded as well means a later getter on an existing record will not
		// call loadRest for this field.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Search_Index object
	 */
	public static YFS_Search_Index newInstance()
	{
		// Same as newInstance(ctx) with a null context, which the caller can set later with
		// setDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Search_Index object
	 */
	public static YFS_Search_Index newInstance(YFCDBContext ctx)
	{
		YFS_Search_Index retVal = null;
		try
		{
			// The concrete class is looked up by name at run time; any failure to find or
			// instantiate it, or a cast failure, is rethrown wrapped in a YFCException.
			retVal = (YFS_Search_Index)
				Class.forName("com.pelmevel.ycm.customdb.YFS_Search_IndexImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new makes loadField skip loadRest, so a fresh instance never reads
		// from the database.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String search_Index_Key = null;
	public String getSearch_Index_Key(){
		loadField( 0 );
		return( search_Index_Key );
	}
	/**
	 * Unlike the other setters this one does not call loadField first, so it compares against the
	 * value already in memory.
	 */
	public void setSearch_Index_Key( String aValue){
		if( !equals( search_Index_Key , aValue ) ) {
			String oldValue = search_Index_Key;
			search_Index_Key = aValue;
			fieldChanged( 0, "SearchIndexKey", oldValue, search_Index_Key );
		}
	}
	public String getPrimaryKey(){
		// Returns the field directly without loadField, so it never triggers loadRest.
		return( search_Index_Key );
	}
    protected String active_Flag = null;
	public String getActive_Flag(){
		loadField( 1 );
		return( active_Flag );
	}
	public void setActive_Flag( String aValue){
		// Loading first makes the comparison, and the old value passed to the listeners, reflect
		// the stored value rather than the null default.
		loadField( 1 );
		if( !equals( active_Flag , aValue ) ) {
			String oldValue = active_Flag;
			active_Flag = aValue;
			fieldChanged( 1, "ActiveFlag", oldValue, active_Flag );
		}
	}
    protected String search_Index_Trigger_ID = null;
	public String getSearch_Index_Trigger_ID(){
		loadField( 2 );
		return( search_Index_Trigger_ID );
	}
	public void setSearch_Index_Trigger_ID( String aValue){
		loadField( 2 );
		if( !equals( search_Index_Trigger_ID , aValue ) ) {
			String oldValue = search_Index_Trigger_ID;
			search_Index_Trigger_ID = aValue;
			fieldChanged( 2, "SearchIndexTriggerID", oldValue, search_Index_Trigger_ID );
		}
	}
    protected String index_Path = null;
	public String getIndex_Path(){
		loadField( 3 );
		return( index_Path );
	}
	public void setIndex_Path( String aValue){
		loadField( 3 );
		if( !equals( index_Path , aValue ) ) {
			String oldValue = index_Path;
			index_Path = aValue;
			fieldChanged( 3, "IndexPath", oldValue, index_Path );
		}
	}
    protected YTimestamp start_Timestamp = null;
	public YTimestamp getStart_Timestamp(){
		loadField( 4 );
		return( start_Timestamp );
	}
	public void setStart_Timestamp( YTimestamp aValue){
		loadField( 4 );
		if( !equals( start_Timestamp , aValue ) ) {
			YTimestamp oldValue = start_Timestamp;
			start_Timestamp = aValue;
			fieldChanged( 4, "StartTimestamp", oldValue, start_Timestamp );
		}
	}
    protected YTimestamp end_Timestamp = null;
	public YTimestamp getEnd_Timestamp(){
		loadField( 5 );
		return( end_Timestamp );
	}
	public void setEnd_Timestamp( YTimestamp aValue){
		loadField( 5 );
		if( !equals( end_Timestamp , aValue ) ) {
			YTimestamp oldValue = end_Timestamp;
			end_Timestamp = aValue;
			fieldChanged( 5, "EndTimeStamp", oldValue, end_Timestamp );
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
    protected String category_Domain = null;
	public String getCategory_Domain(){
		loadField( 7 );
		return( category_Domain );
	}
	public void setCategory_Domain( String aValue){
		loadField( 7 );
		if( !equals( category_Domain , aValue ) ) {
			String oldValue = category_Domain;
			category_Domain = aValue;
			fieldChanged( 7, "CategoryDomain", oldValue, category_Domain );
		}
	}
	boolean search_Index_TriggerLoaded = false;
	protected YFS_Search_Index_Trigger search_Index_Trigger;

	/**
	 * The trigger the index was built for: the one with the index's SearchIndexTriggerID.
	 */
	public YFS_Search_Index_Trigger getSearch_Index_Trigger() {
		// The result is cached once, including a null result; setSearch_Index_Trigger_ID does not
		// clear search_Index_TriggerLoaded, so the cached trigger stays after the ID changes.
		if(!search_Index_TriggerLoaded) {
			// An ID that isVoid yields null without a query.
			if(YFCCommon.isVoid(getSearch_Index_Trigger_ID())) {
				search_Index_Trigger = null;
			} else {
				Object[] arr = new Object[1];
				// The ID is bound as a String parameter of the prepared statement in the WHERE
				// clause.
				arr[0] = new YFCAttrType("SearchIndexTriggerID", YFCEntityDBHome.fixDBStringForPS(getSearch_Index_Trigger_ID()), "String");
				search_Index_Trigger = (YFS_Search_Index_Trigger) YFS_Search_Index_TriggerDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), " WHERE (YFS_SEARCH_INDEX_TRIGGER.SEARCH_INDEX_TRIGGER_ID = ? )", false, false, null, arr);
			}
			search_Index_TriggerLoaded = true;
		}
		return search_Index_Trigger;
	}
    /**
     * A primitive with default 0, not null like the other fields, so a new record starts with
     * lockid 0.
     */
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
    void fireLockIdChange(long newValue) {
        // Notifies listeners of a new lock id without storing it and without touching either flag
        // set; the old value reported is the current lockid.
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
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No relationship name has a parent for data security here: null for every argument.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row itself is the entity that gets locked.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// For each attribute the element carries that is not a housekeeping field, the value goes
		// through setAttrForXMLName, so each setter's change tracking applies.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp. Other
				// columns pass the raw string on, except that a null value for a String column
				// becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Search_IndexBase))
			{
				return(false);
			}
			YFS_Search_IndexBase other = (YFS_Search_IndexBase) o;
			// If either key is null the comparison falls back to identity, so two unsaved
			// instances without keys are equal only when they are the same object.
			if(!(this.getSearch_Index_Key() != null && other.getSearch_Index_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getSearch_Index_Key(), other.getSearch_Index_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: key hash when a key exists, identity hash otherwise, so the hash of an
		// instance changes once a key is assigned.
		if(this.getSearch_Index_Key() != null)
		{
		 return( this.getSearch_Index_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SEARCH_INDEX_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before hook runs only when an extension is registered, and it gets a content object
		// with this row, the document and the template.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// The same content object is reused when both hooks are registered, so the after hook
			// sees whatever the before hook left in it.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An after extension can replace the element by assigning epdata.retVal; that
			// replacement is what the caller gets back.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column (null template) and runs no extension points.
        YFCElement retVal =doc.createElement( SEARCH_INDEX_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML but final, so a subclass cannot change it.
        YFCElement retVal =doc.createElement( SEARCH_INDEX_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Override point for getXML; the default writes the columns the template asks for.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Search_IndexBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one without attributes means every column is written; otherwise only
		// the columns named in the template are written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Reading through getAttrForXMLName can cause loadRest on an existing record.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime, YFCDate and Double use their typed setAttribute overloads, other values are
			// written with String.valueOf, and null values are left out.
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

	public final YFS_Search_IndexBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so it holds the state before the
		// read while this object gets the new values.
		YFS_Search_IndexBase retVal = (YFS_Search_IndexBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Search_Index readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The clone with the previous values is passed to the after hook and is what readXML
        // returns; this object carries the values read from XML.
        YFS_Search_Index oldVal = (YFS_Search_Index) basicReadXML( element );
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
		YFS_Search_IndexBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own flag
			// sets and timestamps so changes to one object do not affect the other. Strings are
			// immutable and may be shared.
			obj = (YFS_Search_IndexBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException, which is caught and
		// ignored.
		return( null );
	}

	private final void cloneFields(YFS_Search_IndexBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.start_Timestamp = (start_Timestamp == null) ? null : (YTimestamp) start_Timestamp.clone();
		obj.end_Timestamp = (end_Timestamp == null) ? null : (YTimestamp) end_Timestamp.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Before hooks are invoked on every call, without an isImplemented check. If the home
        // throws, the exception escapes and the after hook does not run.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // The home does the write for this context.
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
        // The whole tree update is done by the home.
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
        // The home does the insert.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // This variant runs the data security check "beforeInsert" instead of the BEFORE_INSERT
	      // and AFTER_INSERT extension points.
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
        // Runs after the before hook and before any row is removed; an override can throw
        // YFCDBException to stop the delete. The plain delete does not call it.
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
        // The home removes the row.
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
		// A new empty array on each call: no audit references for this table.
		return( new String[0]);
	}

	/**
	 * No-op here.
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
		// The home fills the columns of an existing record that are not loaded yet; loadField
		// calls this.
		home( ).loadRest( this );
	}

}
