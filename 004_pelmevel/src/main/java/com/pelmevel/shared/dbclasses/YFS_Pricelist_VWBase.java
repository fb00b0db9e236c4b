/*
 * Holds one row of the YFS_PRICELIST_VW view as an entity with twelve fields: a key, item, unit of
 * measure, organization, a maximum modify timestamp and seven housekeeping columns. Fields of an
 * existing record are loaded lazily: each getter and most setters first ask loadField, which calls
 * the table home's loadRest once a field not yet read is needed. Each change sets a bit in flags
 * and in loadedFlags and fires a property change event, so hasChanged and the home can tell what
 * was modified. XML output and input go through the home's attribute list, and every write or
 * delete goes to the home with extension points invoked before and after.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pricelist_VW;
import com.pelmevel.yfc.date.YTimestamp;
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
 * strategy is that YFS_PRICELIST_VW table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Pricelist_VWBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_PRICELIST_VW");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICELIST_VW_XMLNAME = "PricelistVW";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Pricelist_VW.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Pricelist_VW.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Pricelist_VW.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Pricelist_VW.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Pricelist_VW.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Pricelist_VW.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Pricelist_VW.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Pricelist_VW.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Pricelist_VW.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Pricelist_VW.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Pricelist_VW.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Pricelist_VW.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Pricelist_VW.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Pricelist_VW.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICELIST_VW_KEY = "PricelistVWKey";
	/**
	 * These strings are the attribute names used in XML; the setters pass the same literals as
	 * property names to fieldChanged, so a listener sees "ItemID" for the item field.
	 */
	public static final String ITEM_ID = "ItemID";
	public static final String UOM = "UnitOfMeasure";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String MAX_MODIFYTS = "MaxModifyTS";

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
		return( PRICELIST_VW_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Pricelist_VW" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Pricelist_VWDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Pricelist_VWDBHome home( )
	{
		// The cast holds because getDBHomeInstance returns the YFS_Pricelist_VWDBHome singleton; a
		// subclass that overrides getDBHomeInstance must return a home of that type or every CRUD
		// and XML call fails here.
		return( (YFS_Pricelist_VWDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 11 follow field order: 0 is PricelistVWKey, 1 is ItemID, 2 is UnitOfMeasure, 3 is OrganizationCode, 4 is MaxModifyTS, then 5 to 11 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(12);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the entity's own BitSet, not a copy, so a caller that sets or clears bits
		// changes which fields loadField will still fetch from the database.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(12);
	/**
	 * Sets or clears all twelve change bits at once; clearing them makes hasChanged report false
	 * until the next setter changes a value.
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
	 * Reports true as soon as any one of the twelve change bits is set, checking them in field
	 * order.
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
		// A new record has nothing stored to read, so it never loads; for an existing record with
		// only bit 0 loaded, a call for field 1 finds bit 1 clear and triggers loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed means a later getter on an existing record
		// no longer treats it as unread, and listeners are told of both the old and the new value.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Pricelist_VW object
	 */
	public static YFS_Pricelist_VW newInstance()
	{
		// A null context is passed on, so the entity is created without a DB context until
		// setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Pricelist_VW object
	 */
	public static YFS_Pricelist_VW newInstance(YFCDBContext ctx)
	{
		YFS_Pricelist_VW retVal = null;
		try
		{
			// The concrete YFS_Pricelist_VWImpl is looked up by name at run time; any failure to
			// find or instantiate it is wrapped in a YFCException.
			retVal = (YFS_Pricelist_VW)
				Class.forName("com.pelmevel.shared.dbi.YFS_Pricelist_VWImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new keeps loadField from ever calling loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String pricelist_VW_Key = null;
	public String getPricelist_VW_Key(){
		// Unlike the other setters, the key setter below does not call loadField before comparing,
		// so it compares against whatever is currently held in memory.
		loadField( 0 );
		return( pricelist_VW_Key );
	}
	public void setPricelist_VW_Key( String aValue){
		// No event fires and no flag is set when the new key equals the old one, including when
		// both are null.
		if( !equals( pricelist_VW_Key , aValue ) ) {
			String oldValue = pricelist_VW_Key;
			pricelist_VW_Key = aValue;
			fieldChanged( 0, "PricelistVWKey", oldValue, pricelist_VW_Key );
		}
	}
	/**
	 * Reads the field directly, without the lazy load that getPricelist_VW_Key performs.
	 */
	public String getPrimaryKey(){
		return( pricelist_VW_Key );
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 1 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		// Loading before the comparison makes oldValue and the equality check see the stored value
		// rather than the null default of a field not yet read.
		loadField( 1 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 1, "ItemID", oldValue, item_Id );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 2 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 2 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 2, "UnitOfMeasure", oldValue, uom );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 3 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 3 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 3, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected YTimestamp max_Modifyts = null;
	public YTimestamp getMax_Modifyts(){
		loadField( 4 );
		return( max_Modifyts );
	}
	public void setMax_Modifyts( YTimestamp aValue){
		loadField( 4 );
		if( !equals( max_Modifyts , aValue ) ) {
			YTimestamp oldValue = max_Modifyts;
			max_Modifyts = aValue;
			fieldChanged( 4, "MaxModifyTS", oldValue, max_Modifyts );
		}
	}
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
     * Fires a Lockid event from the current value to newValue without changing lockid or setting
     * any flag.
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
	 * No parent entity is used for data security on this table, whatever relationship name is
	 * given.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The entity locks itself rather than a parent row.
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
		// Only attributes the home knows and the element carries are applied, so an element with
		// just ItemID changes only the item field.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are built with YTimestamp.newTimestamp from the text;
				// other types go in as given, and a null value for a String column is stored as a
				// single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Objects of other types, or null, are never equal to this entity.
			if(o == null || !(o instanceof YFS_Pricelist_VWBase))
			{
				return(false);
			}
			YFS_Pricelist_VWBase other = (YFS_Pricelist_VWBase) o;
			// If either side has no key, only the same instance counts as equal; two unsaved
			// entities with equal field values are still different.
			if(!(this.getPricelist_VW_Key() != null && other.getPricelist_VW_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPricelist_VW_Key(), other.getPricelist_VW_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: entities with a key hash by the key, others by identity.
		if(this.getPricelist_VW_Key() != null)
		{
		 return( this.getPricelist_VW_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PRICELIST_VW_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The same content object is shared by the before and after extensions, so a before
		// extension's state is visible to the after one.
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
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Created here only when no before extension ran.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An after extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * With a null template writeXML writes every attribute of the home that has a non-null value.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICELIST_VW_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICELIST_VW_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Pricelist_VWBase obj )
	{
		boolean includeAll = false;
		// A template with no attributes counts the same as no template: all columns are written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// With a template listing only ItemID, every other column is skipped.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are fetched by XML name, and the first matching type decides how each is
			// written; null values produce no attribute at all.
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

	public final YFS_Pricelist_VWBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the caller gets a snapshot of the
		// state before reading while this object itself receives the new values.
		YFS_Pricelist_VWBase retVal = (YFS_Pricelist_VWBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Pricelist_VW readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // Returned as oldVal and handed to the after-read extensions, so they can compare the
        // state before the element was applied with this object after it.
        YFS_Pricelist_VW oldVal = (YFS_Pricelist_VW) basicReadXML( element );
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
		YFS_Pricelist_VWBase obj = null;
		try
		{
			// The copy starts as a shallow field copy; cloneFields then gives it its own BitSets
			// and timestamps so that setting flags or changing a timestamp on one object does not
			// alter the other, while Strings are immutable and can be shared.
			obj = (YFS_Pricelist_VWBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Pricelist_VWBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.max_Modifyts = (max_Modifyts == null) ? null : (YTimestamp) max_Modifyts.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The extensions get this entity and the DB context, so a before extension can still
        // change fields before the home writes them.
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
	      // Runs only the data security check named beforeInsert and no insert extension points,
	      // then inserts through the home's insertNoKeyGen.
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
        // The delete check runs after the before extensions, so they may prepare the entity, but
        // before the home deletes anything; an exception from it stops the delete and the after
        // extensions.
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
		// No audit references are reported for this table.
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
		// Entities of this class always describe the live row, never a history row.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home fills in the fields that have not been read yet; it is reached only through
		// loadField, for records that are not new.
		home( ).loadRest( this );
	}

}
