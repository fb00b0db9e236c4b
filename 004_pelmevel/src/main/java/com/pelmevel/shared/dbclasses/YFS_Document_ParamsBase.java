/*
 * Represents one row of the YFS_DOCUMENT_PARAMS table as a mutable entity. Getters fill unloaded
 * columns lazily through loadRest. Setters record each change in a bit of flags and fire a
 * property-change event, and persistence calls are handed to the table's DB home. The related
 * template rows are fetched once, on demand, by a parameterized query on the row's key, and then
 * cached. getXML and readXML, and update, insert and delete, wrap the basic work in before and
 * after extension points. The column indices 0 to 11 are shared by flags, loadedFlags and the
 * field accessors, so they must stay in step.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Document_Template;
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
 * strategy is that YFS_DOCUMENT_PARAMS table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Document_ParamsBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_DOCUMENT_PARAMS");
	}

	/**
	 * Returns the same string as the static getTableCode, so instance and static lookups agree.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String DOCUMENT_PARAMS_XMLNAME = "DocumentParams";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Document_Params.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Document_Params.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Document_Params.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Document_Params.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Document_Params.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Document_Params.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Document_Params.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Document_Params.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Document_Params.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Document_Params.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Document_Params.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Document_Params.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Document_Params.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Document_Params.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String DOCUMENT_PARAMS_KEY = "DocumentParamsKey";
	public static final String BASE_DOCUMENT_TYPE = "BaseDocumentType";
	public static final String DOCUMENT_TYPE = "DocumentType";
	/**
	 * Same string as DOCUMENT_PARAMS_XMLNAME, so "DocumentParams" names both the element for a row
	 * and the attribute holding this column.
	 */
	public static final String DOCUMENT_PARAMS = "DocumentParams";
	public static final String DESCRIPTION = "Description";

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
		return( DOCUMENT_PARAMS_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Document_Params" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Document_ParamsDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Document_ParamsDBHome home( )
	{
		// A subclass overriding getDBHomeInstance must still return a YFS_Document_ParamsDBHome,
		// or this cast throws ClassCastException.
		return( (YFS_Document_ParamsDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 11 follow field order: 0 is DocumentParamsKey, 1 is BaseDocumentType, 2 is DocumentType, 3 is DocumentParams, then 4 to 10 for the housekeeping fields, 11 is Description.
	 */
	BitSet loadedFlags = new BitSet(12);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the entity's own BitSet rather than a copy, so a caller that sets or clears bits
		// changes which getters later call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(12);
	/**
	 * Sets or clears all twelve change bits at once; loadedFlags is left untouched.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<12;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True if any of the twelve change bits is set; a fresh instance with no setter calls returns
	 * false.
	 */
	public boolean hasChanged(){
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
		// New records skip this check, so their getters just return the in-memory value (null or 0
		// until set). For an existing record, asking for one unloaded field calls loadRest rather
		// than a per-field read; what that reads is decided by the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks field i both changed and loaded, so a later getter for it does not call loadRest and
	 * returns the value just set. Listeners then receive the XML name with the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Document_Params object
	 */
	public static YFS_Document_Params newInstance()
	{
		// Same as newInstance(ctx) with a null context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Document_Params object
	 */
	public static YFS_Document_Params newInstance(YFCDBContext ctx)
	{
		YFS_Document_Params retVal = null;
		try
		{
			// The concrete class is loaded by name at run time, so it must be on the class path
			// with an accessible no-argument constructor. Any failure here, including a
			// ClassCastException, is wrapped in YFCException.
			retVal = (YFS_Document_Params)
				Class.forName("com.pelmevel.shared.dbi.YFS_Document_ParamsImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance new makes loadField skip loadRest and makes
		// loadDocumentTemplateList produce an empty list without querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String document_Params_Key = null;
	public String getDocument_Params_Key(){
		loadField( 0 );
		return( document_Params_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first. On an existing record
	 * whose key is not yet loaded, the comparison and the event's old value therefore use the
	 * in-memory field.
	 */
	public void setDocument_Params_Key( String aValue){
		if( !equals( document_Params_Key , aValue ) ) {
			String oldValue = document_Params_Key;
			document_Params_Key = aValue;
			fieldChanged( 0, "DocumentParamsKey", oldValue, document_Params_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never calls loadRest and can return null
	 * for an existing record whose key is not yet loaded.
	 */
	public String getPrimaryKey(){
		return( document_Params_Key );
	}
    protected String base_Document_Type = null;
	public String getBase_Document_Type(){
		loadField( 1 );
		return( base_Document_Type );
	}
	/**
	 * Loading before comparing makes the equality check and the event's old value reflect the
	 * stored column rather than the null default. For example, setting an existing row's
	 * BaseDocumentType to its stored value marks nothing changed.
	 */
	public void setBase_Document_Type( String aValue){
		loadField( 1 );
		if( !equals( base_Document_Type , aValue ) ) {
			String oldValue = base_Document_Type;
			base_Document_Type = aValue;
			fieldChanged( 1, "BaseDocumentType", oldValue, base_Document_Type );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 2 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 2 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 2, "DocumentType", oldValue, document_Type );
		}
	}
    protected String document_Params = null;
	public String getDocument_Params(){
		loadField( 3 );
		return( document_Params );
	}
	public void setDocument_Params( String aValue){
		loadField( 3 );
		if( !equals( document_Params , aValue ) ) {
			String oldValue = document_Params;
			document_Params = aValue;
			fieldChanged( 3, "DocumentParams", oldValue, document_Params );
		}
	}
    protected String description = null;
	public String getDescription(){
		loadField( 11 );
		return( description );
	}
	public void setDescription( String aValue){
		loadField( 11 );
		if( !equals( description , aValue ) ) {
			String oldValue = description;
			description = aValue;
			fieldChanged( 11, "Description", oldValue, description );
		}
	}
    /**
     * A new record starts at 0 until set.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 4 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 4 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 4, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without assigning lockid or touching
     * flags, so the field still holds the old number afterwards.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 5 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 5 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 5, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 6 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 6 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 6, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 7 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 7 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 7, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 8 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 8 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 8, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 9 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 9 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 9, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 10 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 10 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 10, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Cache state for the related template rows. Once the loaded flag is true, the list is
     * returned as is, even if it was filled while the record was still new.
     */
    protected boolean DocumentTemplateListLoaded = false;
    protected List<YFS_Document_Template> DocumentTemplateList = null;
	public List<YFS_Document_Template> getDocumentTemplateList()
	{
		if(!DocumentTemplateListLoaded) {
		    loadDocumentTemplateList();
		}
		return( DocumentTemplateList );
	}

	/**
	 * Replaces the cached list and marks it loaded, so no query runs afterwards. The raw List is
	 * stored without checking its element type, and a null list is kept as null.
	 */
	public void setDocumentTemplateList(List aList)
	{
		DocumentTemplateList = aList;
		DocumentTemplateListLoaded = true;
	}
	protected void loadDocumentTemplateList()
	{
		// A new record has no stored children, so the query is skipped and the list ends up empty.
		if( !isNewRecord() )
		{
			String whereClause = getDocumentTemplateListWhereClause();
			// The key is bound as a prepared-statement parameter rather than spliced into the
			// where clause. Reading it through the getter may itself call loadRest.
			Object[] arr = { new YFCAttrType( "DocumentParamsKey", YFCEntityDBHome.fixDBStringForPS(getDocument_Params_Key()), "String" ) };
			DocumentTemplateList = YFS_Document_TemplateDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// Covers both the new-record case and a null result from the home, so this load path
		// always leaves a non-null list.
		if( DocumentTemplateList == null )
		{
			DocumentTemplateList = new ArrayList();
		}
		DocumentTemplateListLoaded = true;
	}

	protected String getDocumentTemplateListWhereClause()
	{
		// A subclass may change the filter, but it must keep exactly one ? placeholder, because
		// loadDocumentTemplateList binds exactly one parameter.
		return(" WHERE YFS_DOCUMENT_TEMPLATE.DOCUMENT_PARAMS_KEY=  ? ");
	}

	/**
	 * Returns null for every relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row names itself as its locking entity.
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
		// Only attributes the element actually carries are applied; columns absent from the
		// element keep their current values and flags.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp; other
				// columns get the raw string. A null for a String column is stored as a single
				// space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Rows whose keys are both non-null are equal when their keys are. If either key is null, only
	 * the same object is equal, so two distinct unsaved rows without keys never compare equal.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Document_ParamsBase))
			{
				return(false);
			}
			YFS_Document_ParamsBase other = (YFS_Document_ParamsBase) o;
			// Both keys come through the getter, so comparing existing rows can call loadRest on
			// either one.
			if(!(this.getDocument_Params_Key() != null && other.getDocument_Params_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getDocument_Params_Key(), other.getDocument_Params_Key() ) );
	}

	/**
	 * Consistent with equals: a row with a key hashes by it, and others fall back to
	 * super.hashCode. The hash therefore changes when the key is first set.
	 */
	public int hashCode( )
	{
		if(this.getDocument_Params_Key() != null)
		{
		 return( this.getDocument_Params_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,DOCUMENT_PARAMS_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only if a before extension is registered, and it is reused for the after
		// hook so both hooks see the same object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first. Then, for each template child whose tag isListTag
		// accepts for DocumentTemplateList, one list element is added holding the related rows.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("DocumentTemplateList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first element under the list tag is the template for each child row. If
					// there is none, each row is written by getXML(doc, null).
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Reading the list here runs the lazy query on first use.
					Iterator j = getDocumentTemplateList().iterator();
					while( j.hasNext() )
					{
						YFS_Document_Template anObj = (YFS_Document_Template) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook may replace the element, so whatever epdata.retVal holds afterwards
			// is what the caller gets.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every non-null column under the default element name, with no template and no
        // extension points.
        YFCElement retVal =doc.createElement( DOCUMENT_PARAMS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change this form.
        YFCElement retVal =doc.createElement( DOCUMENT_PARAMS_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Document_ParamsBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every column is written. Otherwise
		// only columns named as template attributes are written, whatever values the template
		// gives them. For example, a template carrying only Description and DocumentType writes
		// just those two, and skips either one that is null.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are fetched by XML name. Times, dates and doubles go to the typed
			// setAttribute overloads, any other non-null value is written with String.valueOf, and
			// nulls are left out.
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

	public final YFS_Document_ParamsBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so it keeps the pre-read state
		// while this object receives the new values. readRelationshipListsXML is given the clone.
		YFS_Document_ParamsBase retVal = (YFS_Document_ParamsBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Document_Params readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot; it is handed to the after hook and returned, while this
        // instance now carries the element's values.
        YFS_Document_Params oldVal = (YFS_Document_Params) basicReadXML( element );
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
		YFS_Document_ParamsBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// sets and timestamps, so bit or timestamp changes on one object do not reach the
			// other. The cached template list stays shared.
			obj = (YFS_Document_ParamsBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException; callers then get null.
		return( null );
	}

	private final void cloneFields(YFS_Document_ParamsBase obj)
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
        // Extensions run before and after the home writes the row, so a before extension sees the
        // entity as the caller left it.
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
	      // Unlike insert, no before or after extension points fire here. Only the data-security
	      // check named beforeInsert runs, before the home's insertNoKeyGen.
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
        // Runs after the before extensions and before the home deletes anything, so a subclass
        // that throws YFCDBException from validateDelete stops both the delete and the after
        // extensions. Plain delete does not call it.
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

	/**
	 * Returns an empty array: this table lists no audit references.
	 */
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
		// Returns false for every instance of this base class.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home; loadField calls this only for existing records with an unloaded
		// field.
		home( ).loadRest( this );
	}

}
