/*
 * Maps one row of the YFS_REGION_LEVEL table onto an entity object with lazy column loading,
 * change tracking and XML conversion. Two BitSets indexed 0 to 10 drive the field accessors: a
 * getter or setter on an existing record calls loadRest when its bit in loadedFlags is clear, and
 * every real change sets the bit in both flags and loadedFlags and fires a property-change event.
 * The two association lists are queried on first access and cached behind a loaded flag. getXML
 * and readXML convert between the entity and YFCElement trees. The insert, update and delete
 * methods call registered extensions before and after delegating the database work to the table's
 * DBHome singleton.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Region_Level;
import com.pelmevel.shared.dbi.YFS_Region_Level_Assoc;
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
 * strategy is that YFS_REGION_LEVEL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Region_LevelBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_REGION_LEVEL");
	}

	/**
	 * Instance form of the static table code, so code holding only an entity reference gets the
	 * same table name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String REGION_LEVEL_XMLNAME = "RegionLevel";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Region_Level.BEFORE_DELETE";
	/**
	 * These names are the keys looked up in YFCExtensionPointRegistry; each BEFORE and AFTER pair
	 * brackets the method of the same name further down, for example delete or getXML.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Region_Level.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Region_Level.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Region_Level.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Region_Level.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Region_Level.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Region_Level.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Region_Level.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Region_Level.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Region_Level.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Region_Level.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Region_Level.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Region_Level.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Region_Level.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String REGION_LEVEL_KEY = "RegionLevelKey";
	/**
	 * These field names serve three roles: XML attribute names in writeXML and setAttributes, keys
	 * for getAttrForXMLName and setAttrForXMLName, and the property names passed to
	 * firePropertyChange.
	 */
	public static final String CAN_AGGREGATE = "CanAggregate";
	public static final String ADDRESS_FIELD_ALIAS = "AddressFieldAlias";
	public static final String REGION_LEVEL_NAME = "RegionLevelName";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Also the default element name for getXML, basicGetXML and basicDBGetXML, so all three
	 * produce a RegionLevel element unless the caller names another.
	 */
	public String getEntityMetaName()
	{
		return( REGION_LEVEL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Region_Level" );
	}

	/**
	 * Returns the shared DBHome singleton; home() below casts it so the typed insert, update,
	 * delete and loadRest calls can be made.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Region_LevelDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Region_LevelDBHome home( )
	{
		return( (YFS_Region_LevelDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 10 follow field order: 0 is RegionLevelKey, 1 is CanAggregate, 2 is AddressFieldAlias, 3 is RegionLevelName, then 4 to 10 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(11);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the entity's own BitSet rather than a copy, so a caller that sets or clears bits
		// changes whether loadField will trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(11);
	/**
	 * Marks all eleven fields changed (true) or unchanged (false) in one pass; loadedFlags is left
	 * untouched, so clearing here does not force a reload.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<11;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any of the eleven change bits is set; for example, after only
	 * setRegion_Level_Name the loop stops at bit 3.
	 */
	public boolean hasChanged(){
		for(int i=0;i<11;i++){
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
		// New records are never reloaded, since there is no row to read yet. For an existing
		// record with only bit 0 loaded, asking for field 1 finds its bit clear and calls
		// loadRest, which reads the remaining columns in a single call.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well as the change bit means a later getter will not call
		// loadRest because of this field, so the assigned value is kept.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Region_Level object
	 */
	public static YFS_Region_Level newInstance()
	{
		// Passes a null context, so the caller must call setDBContext before any lazy load or
		// database operation.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Region_Level object
	 */
	public static YFS_Region_Level newInstance(YFCDBContext ctx)
	{
		YFS_Region_Level retVal = null;
		try
		{
			// The concrete class is chosen by name at run time, and any failure while loading or
			// instantiating it is rethrown wrapped in a YFCException.
			retVal = (YFS_Region_Level)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Region_LevelImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance new stops loadField and the association loaders from reading the
		// database for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String region_Level_Key = null;
	public String getRegion_Level_Key(){
		loadField( 0 );
		return( region_Level_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so the comparison uses
	 * whatever key is already held.
	 */
	public void setRegion_Level_Key( String aValue){
		if( !equals( region_Level_Key , aValue ) ) {
			String oldValue = region_Level_Key;
			region_Level_Key = aValue;
			fieldChanged( 0, "RegionLevelKey", oldValue, region_Level_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( region_Level_Key );
	}
    protected String can_Aggregate = null;
	public String getCan_Aggregate(){
		loadField( 1 );
		return( can_Aggregate );
	}
	public void setCan_Aggregate( String aValue){
		// Loading first means the comparison below is made against the stored column value rather
		// than the initial null, so writing back the same value does not mark the field changed.
		loadField( 1 );
		if( !equals( can_Aggregate , aValue ) ) {
			String oldValue = can_Aggregate;
			can_Aggregate = aValue;
			fieldChanged( 1, "CanAggregate", oldValue, can_Aggregate );
		}
	}
    protected String address_Field_Alias = null;
	public String getAddress_Field_Alias(){
		loadField( 2 );
		return( address_Field_Alias );
	}
	public void setAddress_Field_Alias( String aValue){
		loadField( 2 );
		if( !equals( address_Field_Alias , aValue ) ) {
			String oldValue = address_Field_Alias;
			address_Field_Alias = aValue;
			fieldChanged( 2, "AddressFieldAlias", oldValue, address_Field_Alias );
		}
	}
    protected String region_Level_Name = null;
	public String getRegion_Level_Name(){
		loadField( 3 );
		return( region_Level_Name );
	}
	public void setRegion_Level_Name( String aValue){
		loadField( 3 );
		if( !equals( region_Level_Name , aValue ) ) {
			String oldValue = region_Level_Name;
			region_Level_Name = aValue;
			fieldChanged( 3, "RegionLevelName", oldValue, region_Level_Name );
		}
	}
    protected long lockid = 0;
	/**
	 * Defaults to 0 until loaded or set; the setter uses the long overload of the equality helper.
	 */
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
     * Fires a Lockid change event from the current value to newValue without storing it or setting
     * any flag bit, so getLockid still returns the old value afterwards.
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
     * Kept separate from the list so that an empty list that has already been loaded or set is not
     * queried again.
     */
    protected boolean ParentRegionLevelAssocListLoaded = false;
    protected List<YFS_Region_Level_Assoc> ParentRegionLevelAssocList = null;
	public List<YFS_Region_Level_Assoc> getParentRegionLevelAssocList()
	{
		// The first call runs the query and later calls return the cached list, so rows inserted
		// in the meantime will not appear until the list is replaced through the setter.
		if(!ParentRegionLevelAssocListLoaded) {
		    loadParentRegionLevelAssocList();
		}
		return( ParentRegionLevelAssocList );
	}

	/**
	 * Installs the given list and marks it loaded, so the database query is skipped for this
	 * entity from then on.
	 */
	public void setParentRegionLevelAssocList(List aList)
	{
		ParentRegionLevelAssocList = aList;
		ParentRegionLevelAssocListLoaded = true;
	}
	protected void loadParentRegionLevelAssocList()
	{
		// A new record has no stored rows, so no query is run and the list ends up empty.
		if( !isNewRecord() )
		{
			String whereClause = getParentRegionLevelAssocListWhereClause();
			// The key is bound as a String parameter to the single placeholder in the where
			// clause, and Integer.MAX_VALUE is passed as the row limit.
			Object[] arr = { new YFCAttrType( "RegionLevelKey", YFCEntityDBHome.fixDBStringForPS(getRegion_Level_Key()), "String" ) };
			ParentRegionLevelAssocList = YFS_Region_Level_AssocDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// Guarantees callers a non-null list whether the record is new or the query returned null.
		if( ParentRegionLevelAssocList == null )
		{
			ParentRegionLevelAssocList = new ArrayList();
		}
		ParentRegionLevelAssocListLoaded = true;
	}

	protected String getParentRegionLevelAssocListWhereClause()
	{
		// Association rows whose REGION_LEVEL_KEY equals this level's key; subclasses can override
		// this to change the filter.
		return(" WHERE YFS_REGION_LEVEL_ASSOC.REGION_LEVEL_KEY=  ? ");
	}

    protected boolean ChildRegionLevelAssocListLoaded = false;
    protected List<YFS_Region_Level_Assoc> ChildRegionLevelAssocList = null;
	public List<YFS_Region_Level_Assoc> getChildRegionLevelAssocList()
	{
		if(!ChildRegionLevelAssocListLoaded) {
		    loadChildRegionLevelAssocList();
		}
		return( ChildRegionLevelAssocList );
	}

	public void setChildRegionLevelAssocList(List aList)
	{
		ChildRegionLevelAssocList = aList;
		ChildRegionLevelAssocListLoaded = true;
	}
	protected void loadChildRegionLevelAssocList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getChildRegionLevelAssocListWhereClause();
			// The mirror of the parent list: it selects association rows whose
			// PARENT_REGION_LEVEL_KEY equals this level's key.
			Object[] arr = { new YFCAttrType( "ParentRegionLevelKey", YFCEntityDBHome.fixDBStringForPS(getRegion_Level_Key()), "String" ) };
			ChildRegionLevelAssocList = YFS_Region_Level_AssocDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ChildRegionLevelAssocList == null )
		{
			ChildRegionLevelAssocList = new ArrayList();
		}
		ChildRegionLevelAssocListLoaded = true;
	}

	protected String getChildRegionLevelAssocListWhereClause()
	{
		return(" WHERE YFS_REGION_LEVEL_ASSOC.PARENT_REGION_LEVEL_KEY=  ? ");
	}

	/**
	 * A null here means no other entity is named as the data-security parent for any relationship.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks itself rather than delegating locking to another entity.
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
		// Iterates the columns the home declares; attributes absent from the element and
		// housekeeping fields are left unchanged.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed through YTimestamp.newTimestamp. For other
				// types the text passes through unchanged, except that a null value for a String
				// column is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Anything that is not a region level, including null, is unequal.
			if(o == null || !(o instanceof YFS_Region_LevelBase))
			{
				return(false);
			}
			YFS_Region_LevelBase other = (YFS_Region_LevelBase) o;
			// When either key is null, equality falls back to identity, so two unsaved entities
			// without keys are equal only to themselves.
			if(!(this.getRegion_Level_Key() != null && other.getRegion_Level_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getRegion_Level_Key(), other.getRegion_Level_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes the key when there is one, which keeps it consistent with equals; keyless
		// entities use the identity-based hash from the superclass.
		if(this.getRegion_Level_Key() != null)
		{
		 return( this.getRegion_Level_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,REGION_LEVEL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-extension data object is created only if a before-extension is registered;
		// otherwise it is created just before the after-extensions run.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first, filtered by the template's attributes, and list
		// elements are appended only for matching template children.
		getMyXML( retVal, template);
		if(template != null){
			// Only the template's child tags that match one of the two list names produce output;
			// any other child tag is ignored.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("ParentRegionLevelAssocList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list tag serves as the template for each
					// association, and its tag name becomes each row's element name; with no
					// child, each row is written in full under its default name.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getParentRegionLevelAssocList().iterator();
					while( j.hasNext() )
					{
						YFS_Region_Level_Assoc anObj = (YFS_Region_Level_Assoc) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ChildRegionLevelAssocList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChildRegionLevelAssocList().iterator();
					while( j.hasNext() )
					{
						YFS_Region_Level_Assoc anObj = (YFS_Region_Level_Assoc) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// After-extensions receive the built element and may replace it, and whatever they
			// leave in retVal is what the method returns.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no association lists and no extension calls.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( REGION_LEVEL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Identical output to basicGetXML, but final, so subclasses can override basicGetXML while
     * this one keeps the plain column dump.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( REGION_LEVEL_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Region_LevelBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, means every column is written. For example,
		// a template carrying only RegionLevelName yields just that attribute, plus any list
		// children.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Reads through getAttrForXMLName, so the value written comes from that accessor.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and Double values use the typed setAttribute overloads, any other
			// non-null value is written as a string, and null values are left out of the element.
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

	public final YFS_Region_LevelBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied: setAttributes then changes this
		// entity, and the returned copy keeps the prior column values, with the relationship lists
		// read from the element into it.
		YFS_Region_LevelBase retVal = (YFS_Region_LevelBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Region_Level readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before-extension receives no old value, because nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Region_Level oldVal = (YFS_Region_Level) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after-extension gets the copy returned by basicReadXML as its old value, and
            // that same copy is what the method returns.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Region_LevelBase obj = null;
		try
		{
			// If the superclass refuses to clone, the exception is swallowed and null is returned,
			// so callers such as basicReadXML must be prepared for a null result.
			obj = (YFS_Region_LevelBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Region_LevelBase obj)
	{
		// The BitSets and timestamps are cloned one by one so that flag changes or timestamp
		// changes on the copy do not affect the original; String fields are immutable and need no
		// copy.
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
        // Extensions run before and after the home's update, and an exception from either side
        // stops the sequence that follows.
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
        // Same bracketing as update, but the home's recursive update receives the entity and
        // handles any related objects.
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
        // The home performs the insert; only the before and after insert extensions are called
        // around it.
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
	      // Unlike insert, this path runs only the data-security beforeInsert hook and calls no
	      // extension points from the registry.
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
        // Validation runs after the before-extensions and before any rows are touched, so a
        // subclass override that throws YFCDBException cancels the recursive delete.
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
        // A plain delete does not call validateDelete; only deleteRecursive does.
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
	 * No audit references are recorded for this table, so an empty array is returned instead of
	 * null.
	 */
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}

	/**
	 * No-op here; subclasses may supply behavior.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Instances of this class are live rows, never history; a history subclass with its own
		// home would override this.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField when a requested column has not been read yet; the home fills in the
		// remaining columns of this entity.
		home( ).loadRest( this );
	}

}
