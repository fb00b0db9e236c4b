/*
 * Holds one row of the YFS_ENTITY_CUSTOM_ATTRIBUTE table as an entity whose columns are read from
 * the database only when first needed. Each of the 18 columns has a bit index that is used in two
 * BitSets: loadedFlags records which columns are in memory, and flags records which ones a setter
 * actually changed. On a record that is not new, the first getter or setter that touches an
 * unloaded column calls loadRest, which passes the whole entity to the shared DB home. XML reading
 * and writing walk the home's attribute list by XML name. Insert, update and delete calls are
 * wrapped in before and after extension point invocations keyed by the EP_ constants.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Entity_Custom_Attribute;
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
 * strategy is that YFS_ENTITY_CUSTOM_ATTRIBUTE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Entity_Custom_AttributeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ENTITY_CUSTOM_ATTRIBUTE");
	}

	/**
	 * Every instance reports the static table code, so the name does not depend on the instance's
	 * state.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ENTITY_CUSTOM_ATTRIBUTE_XMLNAME = "EntityCustomAttribute";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Entity_Custom_Attribute.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Entity_Custom_Attribute.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Entity_Custom_Attribute.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Entity_Custom_Attribute.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Entity_Custom_Attribute.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Entity_Custom_Attribute.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Entity_Custom_Attribute.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Entity_Custom_Attribute.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Entity_Custom_Attribute.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Entity_Custom_Attribute.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Entity_Custom_Attribute.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Entity_Custom_Attribute.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Entity_Custom_Attribute.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Entity_Custom_Attribute.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ENTITY_CUSTOM_ATTRIBUTE_KEY = "EntityCustomAttributeKey";
	public static final String ENTITY_ATTRIBUTE_DOMAIN_KEY = "EntityAttributeDomainKey";
	public static final String STATUS = "Status";
	public static final String ATTRIBUTE_ID = "AttributeID";
	public static final String COLUMN_NAME = "ColumnName";
	public static final String ATTRIBUTE_DOMAIN_ID = "AttributeDomainID";
	public static final String ATTRIBUTE_GROUP_ID = "AttributeGroupID";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String ENTITY_ATTRIBUTE_DOMAIN = "EntityAttributeDomain";
	public static final String SEARCHABLE = "Searchable";
	public static final String ATTRIBUTE_KEY = "AttributeKey";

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
		return( ENTITY_CUSTOM_ATTRIBUTE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Entity_Custom_Attribute" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns the home singleton; home() below casts this result to the concrete home type, so
		// an override must return that type or the cast throws.
		return( YFS_Entity_Custom_AttributeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Entity_Custom_AttributeDBHome home( )
	{
		return( (YFS_Entity_Custom_AttributeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is EntityCustomAttributeKey, 1 is EntityAttributeDomainKey, 2 is Status, 3 is AttributeID, 4 is ColumnName, 5 is AttributeDomainID, 6 is AttributeGroupID, 7 is OrganizationCode, 8 is EntityAttributeDomain, 9 is Searchable, 10 is AttributeKey, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that changes it also changes whether
		// loadField will call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * Sets or clears all 18 change bits in one call; clearing them makes hasChanged return false.
	 * loadedFlags is left as it is.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<18;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Stops at the first set bit. A setter called with a value equal to the current one never sets
	 * its bit, so such calls leave the record unchanged.
	 */
	public boolean hasChanged(){
		for(int i=0;i<18;i++){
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
		// New records never read the database here, because newInstance marks them new. On an
		// existing record, a single unset loaded bit is enough to call loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks column i as both changed and loaded, so later getters on that column skip loadRest. It
	 * then notifies the listeners on propertySupport under the column's XML name.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Entity_Custom_Attribute object
	 */
	public static YFS_Entity_Custom_Attribute newInstance()
	{
		// Creates a new record with no DB context; setDBContext receives null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Entity_Custom_Attribute object
	 */
	public static YFS_Entity_Custom_Attribute newInstance(YFCDBContext ctx)
	{
		// The concrete class is loaded by name through reflection. Any failure, including a class
		// that is not a YFS_Entity_Custom_Attribute (the cast sits inside the try), is rethrown
		// wrapped in a YFCException.
		YFS_Entity_Custom_Attribute retVal = null;
		try
		{
			retVal = (YFS_Entity_Custom_Attribute)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Entity_Custom_AttributeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from calling loadRest for its unset columns.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String entity_Custom_Attribute_Key = null;
	public String getEntity_Custom_Attribute_Key(){
		loadField( 0 );
		return( entity_Custom_Attribute_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so on an existing record
	 * it compares against the key as currently held in memory.
	 */
	public void setEntity_Custom_Attribute_Key( String aValue){
		if( !equals( entity_Custom_Attribute_Key , aValue ) ) {
			String oldValue = entity_Custom_Attribute_Key;
			entity_Custom_Attribute_Key = aValue;
			fieldChanged( 0, "EntityCustomAttributeKey", oldValue, entity_Custom_Attribute_Key );
		}
	}
	/**
	 * Reads the key field directly, without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( entity_Custom_Attribute_Key );
	}
    protected String entity_Attribute_Domain_Key = null;
	public String getEntity_Attribute_Domain_Key(){
		loadField( 1 );
		return( entity_Attribute_Domain_Key );
	}
	/**
	 * Loading first makes the comparison and the old value passed to listeners come from the
	 * stored column rather than the null default. An equal value leaves flags and listeners
	 * untouched. The setters below follow the same pattern.
	 */
	public void setEntity_Attribute_Domain_Key( String aValue){
		loadField( 1 );
		if( !equals( entity_Attribute_Domain_Key , aValue ) ) {
			String oldValue = entity_Attribute_Domain_Key;
			entity_Attribute_Domain_Key = aValue;
			fieldChanged( 1, "EntityAttributeDomainKey", oldValue, entity_Attribute_Domain_Key );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 2 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 2 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 2, "Status", oldValue, status );
		}
	}
    protected String attribute_ID = null;
	public String getAttribute_ID(){
		loadField( 3 );
		return( attribute_ID );
	}
	public void setAttribute_ID( String aValue){
		loadField( 3 );
		if( !equals( attribute_ID , aValue ) ) {
			String oldValue = attribute_ID;
			attribute_ID = aValue;
			fieldChanged( 3, "AttributeID", oldValue, attribute_ID );
		}
	}
    protected String column_Name = null;
	public String getColumn_Name(){
		loadField( 4 );
		return( column_Name );
	}
	public void setColumn_Name( String aValue){
		loadField( 4 );
		if( !equals( column_Name , aValue ) ) {
			String oldValue = column_Name;
			column_Name = aValue;
			fieldChanged( 4, "ColumnName", oldValue, column_Name );
		}
	}
    protected String attribute_Domain_ID = null;
	public String getAttribute_Domain_ID(){
		loadField( 5 );
		return( attribute_Domain_ID );
	}
	public void setAttribute_Domain_ID( String aValue){
		loadField( 5 );
		if( !equals( attribute_Domain_ID , aValue ) ) {
			String oldValue = attribute_Domain_ID;
			attribute_Domain_ID = aValue;
			fieldChanged( 5, "AttributeDomainID", oldValue, attribute_Domain_ID );
		}
	}
    protected String attribute_Group_ID = null;
	public String getAttribute_Group_ID(){
		loadField( 6 );
		return( attribute_Group_ID );
	}
	public void setAttribute_Group_ID( String aValue){
		loadField( 6 );
		if( !equals( attribute_Group_ID , aValue ) ) {
			String oldValue = attribute_Group_ID;
			attribute_Group_ID = aValue;
			fieldChanged( 6, "AttributeGroupID", oldValue, attribute_Group_ID );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 7 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 7 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 7, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String entity_Attribute_Domain = null;
	public String getEntity_Attribute_Domain(){
		loadField( 8 );
		return( entity_Attribute_Domain );
	}
	public void setEntity_Attribute_Domain( String aValue){
		loadField( 8 );
		if( !equals( entity_Attribute_Domain , aValue ) ) {
			String oldValue = entity_Attribute_Domain;
			entity_Attribute_Domain = aValue;
			fieldChanged( 8, "EntityAttributeDomain", oldValue, entity_Attribute_Domain );
		}
	}
    protected String searchable = null;
	public String getSearchable(){
		loadField( 9 );
		return( searchable );
	}
	public void setSearchable( String aValue){
		loadField( 9 );
		if( !equals( searchable , aValue ) ) {
			String oldValue = searchable;
			searchable = aValue;
			fieldChanged( 9, "Searchable", oldValue, searchable );
		}
	}
    protected String attribute_Key = null;
	public String getAttribute_Key(){
		loadField( 10 );
		return( attribute_Key );
	}
	public void setAttribute_Key( String aValue){
		loadField( 10 );
		if( !equals( attribute_Key , aValue ) ) {
			String oldValue = attribute_Key;
			attribute_Key = aValue;
			fieldChanged( 10, "AttributeKey", oldValue, attribute_Key );
		}
	}
    /**
     * The primitive defaults to 0 rather than null; on an existing record the getter still loads
     * the stored value before returning it.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 11 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current value to newValue without storing newValue and
     * without touching flags or loadedFlags. Nothing in this class calls it.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 12 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 12 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 12, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 13 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 13 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 13, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 14 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 14 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 14, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 15 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 15 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 15, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 16 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 16 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 16, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 17 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 17 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 17, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Lets the code tell "not looked up yet" apart from "looked up and found none", because
     * attribute itself may legitimately be null.
     */
    boolean attributeLoaded = false;
    protected YFS_Attribute attribute;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Attribute
     */
    public  YFS_Attribute getAttribute()
    {
        // The lookup runs once. Later calls return the cached value even if setAttribute_Key
        // changes the key afterwards, until setAttribute is called again.
        if( !attributeLoaded) {
			loadattribute();
		}
        return( attribute);
    }

    /**
     * Marks the relation as loaded even when aValue is null, so passing null stops getAttribute
     * from querying.
     */
    public void setAttribute( YFS_Attribute aValue)
    {
        attribute = aValue;
        attributeLoaded = true;
    }

    protected void loadattribute()
    {
		// A key that YFCCommon.isVoid rejects caches null without running a query. Otherwise the
		// key is bound as a parameter to a WHERE clause on YFS_ATTRIBUTE.ATTRIBUTE_KEY. Calling
		// getAttribute_Key can itself trigger loadRest on an existing record.
		if( YFCCommon.isVoid( getAttribute_Key())) {
			setAttribute( null );
		}
        else {
			String whereClause = " WHERE (YFS_ATTRIBUTE.ATTRIBUTE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "AttributeKey", YFCEntityDBHome.fixDBStringForPS(getAttribute_Key()), "String" ) };
			setAttribute((YFS_Attribute)YFS_AttributeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is used for data security on this table, whatever relationship name is
		// passed.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The entity acts as its own locking entity; no parent row is involved.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Columns missing from the element keep their current values. Housekeeping columns
			// such as Lockid and Createts are skipped even when the element carries them.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp. A null
				// value for a String column is stored as a single space; any other type receives
				// the raw string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two entities are equal by key only when both keys are non-null; if either key is
			// null, only the same instance counts as equal. The key getters can call loadRest, so
			// a comparison may read the database.
			if(o == null || !(o instanceof YFS_Entity_Custom_AttributeBase))
			{
				return(false);
			}
			YFS_Entity_Custom_AttributeBase other = (YFS_Entity_Custom_AttributeBase) o;
			if(!(this.getEntity_Custom_Attribute_Key() != null && other.getEntity_Custom_Attribute_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getEntity_Custom_Attribute_Key(), other.getEntity_Custom_Attribute_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when a key exists and the identity hash otherwise, which matches
		// equals: entities with equal keys give equal hashes. Setting the key after the entity is
		// stored in a hash-based collection changes its hash.
		if(this.getEntity_Custom_Attribute_Key() != null)
		{
		 return( this.getEntity_Custom_Attribute_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ENTITY_CUSTOM_ATTRIBUTE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is created only if one of the two extension points is implemented. The after hook
		// reuses the object built for the before hook.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Columns are written first, then related elements. Each template child tagged Attribute
		// appends the related YFS_Attribute's XML, using that child as its template, but only when
		// the relation resolves to non-null. Other child tags are ignored here.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// getAttribute() performs the lazy lookup on first use; the second call in this
				// condition returns the cached value.
				if ("Attribute".equals(tagName ) && getAttribute() != null) {
					retVal.appendChild( getAttribute().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook can replace the element: whatever it leaves in epdata.retVal is what
			// gets returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and without invoking the get-XML extension points,
        // unlike getXML.
        YFCElement retVal =doc.createElement( ENTITY_CUSTOM_ATTRIBUTE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Produces the same output as basicGetXML, but is final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ENTITY_CUSTOM_ATTRIBUTE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Entity_Custom_AttributeBase obj )
	{
		boolean includeAll = false;
		// With no template, or a template without attributes, every column is written. Otherwise
		// only columns named as template attributes are written; a template carrying Status and
		// ColumnName, for example, yields an element with just those two attributes.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so unset columns never appear as attributes. YTime, YFCDate
			// and Double values use the typed setAttribute overloads; anything else is written in
			// its String.valueOf form.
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

	public final YFS_Entity_Custom_AttributeBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs, so it holds the state from before the read
		// and is returned as the old value, while this instance receives the element's values.
		YFS_Entity_Custom_AttributeBase retVal = (YFS_Entity_Custom_AttributeBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Entity_Custom_Attribute readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The after hook receives both this updated entity and the snapshot taken before the read.
        // The caller receives the snapshot, not the updated entity.
        YFS_Entity_Custom_Attribute oldVal = (YFS_Entity_Custom_Attribute) basicReadXML( element );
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
		YFS_Entity_Custom_AttributeBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own BitSets
			// and timestamps, so setters on one instance do not alter the other's flags or dates.
			// The cached attribute reference stays shared.
			obj = (YFS_Entity_Custom_AttributeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// If the superclass refuses cloning, null is returned instead of an exception, and
		// basicReadXML then returns null as well.
		return( null );
	}

	private final void cloneFields(YFS_Entity_Custom_AttributeBase obj)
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
        // Extensions run around the home call; if the home throws, the exception propagates and
        // the after hook does not run. The recursive update, insert and delete methods below
        // follow the same order.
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
	      // Unlike insert, this path runs only the data security extensions named beforeInsert and
	      // neither EP_BEFORE_INSERT nor EP_AFTER_INSERT.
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
        // validateDelete runs after the before hook and before the home removes anything; plain
        // delete does not call it.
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
		// Reports no audit references, as an empty array rather than null.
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
		// Passes the whole entity to the home. loadField relies on this call to supply the columns
		// whose loaded bit is unset.
		home( ).loadRest( this );
	}

}
