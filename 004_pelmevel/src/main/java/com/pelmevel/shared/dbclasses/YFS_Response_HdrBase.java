/*
 * Holds one YFS_RESPONSE_HDR row as twelve column fields and keeps two 12-bit sets for them: one
 * for the columns loaded from the database and one for the columns changed since the last write.
 * For an existing row, getters and setters first call loadField, which asks the home to read the
 * remaining columns when the requested one is not loaded yet. Setters flag the change and fire a
 * property-change event. The related YFS_Response row is looked up lazily by ResponseKey and
 * cached. XML reading and writing walks the home's attribute list. insert, update and the delete
 * methods wrap the matching YFS_Response_HdrDBHome call in entity-level extension points, and the
 * home clears the change flags after each successful write.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Response;
import com.pelmevel.shared.dbi.YFS_Response_Hdr;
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
 * strategy is that YFS_RESPONSE_HDR table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Response_HdrBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_RESPONSE_HDR");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * The home's updateRecursive sets this for the length of a recursive save and clears it
     * afterwards; while it is true, a second updateRecursive on the same entity returns at once,
     * so a cycle through related entities does not save it twice.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String RESPONSE_HDR_XMLNAME = "HeaderResponse";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Response_Hdr.BEFORE_DELETE";
	/**
	 * These are the keys that extensions are looked up by in YFCExtensionPointRegistry. insert,
	 * update and the delete methods invoke their pair unconditionally; getXML and readXML build
	 * their payload only when isImplemented reports an extension.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Response_Hdr.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Response_Hdr.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Response_Hdr.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Response_Hdr.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Response_Hdr.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Response_Hdr.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Response_Hdr.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Response_Hdr.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Response_Hdr.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Response_Hdr.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Response_Hdr.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Response_Hdr.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Response_Hdr.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String RESPONSE_HDR_KEY = "ResponseHdrKey";
	public static final String RESPONSE_ACTION = "ResponseAction";
	public static final String FOR_RESPONSE_NO = "ForResponseNo";
	public static final String RESPONSE_KEY = "ResponseKey";
	public static final String NEGOTIATION_HDR_KEY = "NegotiationHdrKey";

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
		return( RESPONSE_HDR_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Response_Hdr" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Response_HdrDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Response_HdrDBHome home( )
	{
		// The cast assumes that getDBHomeInstance returns a YFS_Response_HdrDBHome or a subclass
		// of it; an override that returns another home type fails here with ClassCastException.
		return( (YFS_Response_HdrDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 11 follow field order: 0 is ResponseHdrKey, 1 is ResponseAction, 2 is ForResponseNo, 3 is ResponseKey, 4 is NegotiationHdrKey, then 5 to 11 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(12);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that changes it also changes what
		// loadField sees.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(12);
	/**
	 * The home calls this with false after each successful insert or update, so the next update
	 * writes only the columns changed after that point.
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
	 * The home's update returns without any SQL or extension call when this is false.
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
		// A new record never loads, so its getters return only what was set, or else null or 0.
		// For an existing row, asking for any one missing column triggers a single loadRest for
		// the row; a column a setter has touched is already marked loaded through fieldChanged.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the column loaded as well as changed stops a later loadField on it from calling
		// loadRest. The event reaches any listener, such as the auditor that the home attaches to
		// rows it reads from the database.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Response_Hdr object
	 */
	public static YFS_Response_Hdr newInstance()
	{
		// The entity starts without a database context; the home's insert sets one when
		// getDBContext() is still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Response_Hdr object
	 */
	public static YFS_Response_Hdr newInstance(YFCDBContext ctx)
	{
		YFS_Response_Hdr retVal = null;
		try
		{
			// The concrete class is loaded by name. A missing class, a class that cannot be
			// instantiated and a failed cast are all caught together and rethrown as YFCException.
			retVal = (YFS_Response_Hdr)
				Class.forName("com.pelmevel.omp.customdb.YFS_Response_HdrImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A new record skips lazy loading in loadField, and the home's updateRecursive inserts it
		// instead of updating it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String response_Hdr_Key = null;
	public String getResponse_Hdr_Key(){
		loadField( 0 );
		return( response_Hdr_Key );
	}
	public void setResponse_Hdr_Key( String aValue){
		if( !equals( response_Hdr_Key , aValue ) ) {
			String oldValue = response_Hdr_Key;
			response_Hdr_Key = aValue;
			fieldChanged( 0, "ResponseHdrKey", oldValue, response_Hdr_Key );
		}
	}
	/**
	 * Reads the field as it stands, without calling loadField.
	 */
	public String getPrimaryKey(){
		return( response_Hdr_Key );
	}
    protected String response_Action = null;
	public String getResponse_Action(){
		loadField( 1 );
		return( response_Action );
	}
	public void setResponse_Action( String aValue){
		// Loading before the comparison makes it compare against the stored value rather than an
		// unloaded null, so setting the stored value again flags nothing; the setters below follow
		// the same pattern.
		loadField( 1 );
		if( !equals( response_Action , aValue ) ) {
			String oldValue = response_Action;
			response_Action = aValue;
			fieldChanged( 1, "ResponseAction", oldValue, response_Action );
		}
	}
    protected String for_Response_No = null;
	public String getFor_Response_No(){
		loadField( 2 );
		return( for_Response_No );
	}
	public void setFor_Response_No( String aValue){
		loadField( 2 );
		if( !equals( for_Response_No , aValue ) ) {
			String oldValue = for_Response_No;
			for_Response_No = aValue;
			fieldChanged( 2, "ForResponseNo", oldValue, for_Response_No );
		}
	}
    protected String response_Key = null;
	public String getResponse_Key(){
		loadField( 3 );
		return( response_Key );
	}
	public void setResponse_Key( String aValue){
		loadField( 3 );
		if( !equals( response_Key , aValue ) ) {
			String oldValue = response_Key;
			response_Key = aValue;
			fieldChanged( 3, "ResponseKey", oldValue, response_Key );
		}
	}
    protected String negotiation_Hdr_Key = null;
	public String getNegotiation_Hdr_Key(){
		loadField( 4 );
		return( negotiation_Hdr_Key );
	}
	public void setNegotiation_Hdr_Key( String aValue){
		loadField( 4 );
		if( !equals( negotiation_Hdr_Key , aValue ) ) {
			String oldValue = negotiation_Hdr_Key;
			negotiation_Hdr_Key = aValue;
			fieldChanged( 4, "NegotiationHdrKey", oldValue, negotiation_Hdr_Key );
		}
	}
    /**
     * Version used for optimistic locking: update and delete add LOCKID = ? to their WHERE clause
     * unless the value is -1, and a successful update replaces it with the next lock id.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 5 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 5 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 5, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Tells listeners about a new lock id without changing the field or the change flags; the home
     * calls this just before it executes an update and assigns lockid itself only after the row is
     * written.
     */
    void fireLockIdChange(long newValue) {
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
    /**
     * Once this is true, getResponse returns the cached response as it stands, even when it is
     * null, and does not query again.
     */
    boolean responseLoaded = false;
    protected YFS_Response response;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Response
     */
    public  YFS_Response getResponse()
    {
        if( !responseLoaded) {
			loadresponse();
		}
        return( response);
    }

    /**
     * Setting a response by hand also suppresses the lookup. The home's updateRecursive saves this
     * response first and then copies its ResponseKey into this row.
     */
    public void setResponse( YFS_Response aValue)
    {
        response = aValue;
        responseLoaded = true;
    }

    protected void loadresponse()
    {
		// A void ResponseKey caches null without querying; otherwise one YFS_RESPONSE row is
		// selected by RESPONSE_KEY, with the key bound as a prepared-statement parameter.
		if( YFCCommon.isVoid( getResponse_Key())) {
			setResponse( null );
		}
        else {
			String whereClause = " WHERE (YFS_RESPONSE.RESPONSE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ResponseKey", YFCEntityDBHome.fixDBStringForPS(getResponse_Key()), "String" ) };
			setResponse((YFS_Response)YFS_ResponseDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No parent entity takes part in data security, whatever the relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity, so its own LOCKID is the version that gets checked.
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed attributes are parsed by YTimestamp.newTimestamp. For a String
				// attribute a null value becomes a single space, the same placeholder that the
				// home's setDefaults uses for null columns.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies only the four business columns, through their setters so that they are flagged as
	 * changed; the key and housekeeping fields of this entity are left as they are.
	 */
	public void copyFrom(YFS_Response_HdrBase other)
	{
		setResponse_Action(other.getResponse_Action());
		setFor_Response_No(other.getFor_Response_No());
		setResponse_Key(other.getResponse_Key());
		setNegotiation_Hdr_Key(other.getNegotiation_Hdr_Key());
	}

	/**
	 * Two entities are equal when both have a non-null ResponseHdrKey and the keys match; if
	 * either key is null, only the same object counts as equal. For example, two unsaved entities
	 * with null keys differ even when all their columns are the same.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Response_HdrBase))
			{
				return(false);
			}
			YFS_Response_HdrBase other = (YFS_Response_HdrBase) o;
			if(!(this.getResponse_Hdr_Key() != null && other.getResponse_Hdr_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getResponse_Hdr_Key(), other.getResponse_Hdr_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when a key is set, otherwise the identity hash. The hash
		// of a new entity therefore changes when insert assigns it a key.
		if(this.getResponse_Hdr_Key() != null)
		{
		 return( this.getResponse_Hdr_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,RESPONSE_HDR_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before and after extensions share one YFCEPGetXMLContent, created by whichever of
		// them runs first. The after extension can replace the returned element through
		// epdata.retVal.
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
			// Only a template child named Response adds nested content, and only when the related
			// row exists; that child is passed as the related row's own template.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Response".equals(tagName ) && getResponse() != null) {
					retVal.appendChild( getResponse().getXML( doc, tmpNode, tagName));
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
        // With no template, writeXML writes every attribute whose value is not null; no extension
        // points or nested elements are involved.
        YFCElement retVal =doc.createElement( RESPONSE_HDR_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RESPONSE_HDR_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Response_HdrBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, selects all attributes; otherwise only the
		// attributes the template names are written. For example, a template carrying only
		// ResponseKey yields just that attribute.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are dispatched by their runtime type; a null value writes no attribute at
			// all, and lockid is written as its decimal string.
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

	public final YFS_Response_HdrBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the
		// previous state while this entity holds the new one; readXML passes that copy to the
		// after extension as the old value.
		YFS_Response_HdrBase retVal = (YFS_Response_HdrBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Response_Hdr readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Response_Hdr oldVal = (YFS_Response_Hdr) basicReadXML( element );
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
		YFS_Response_HdrBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// sets and timestamps, so changing one side does not affect the other; the Strings and
			// the response reference stay shared.
			obj = (YFS_Response_HdrBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException, in which case
		// basicReadXML returns null.
		return( null );
	}

	private final void cloneFields(YFS_Response_HdrBase obj)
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
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // The home's update does nothing when no change flag is set; otherwise it brackets the SQL
        // with the DB-level extension points.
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
        // The home's insert assigns a key and timestamps when the key is void and then calls back
        // into insertNoKeyGen, so the data-security extension runs between these two entity
        // extension points.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        // No key is generated on this path and no entity extension points run. The home fills the
        // housekeeping fields and defaults and then writes the row.
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
        // Runs after the before extension and before any SQL. Its body is empty here, so a
        // subclass can throw YFCDBException from it to stop the delete.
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
		// The history entity's home reports true.
		return(  false);
	}

	protected void loadRest( )
	{
		// Hands the lazy read for this row to the home.
		home( ).loadRest( this );
	}

}
