/*
 * Represents one row of the item unit-of-measure master table as an in-memory entity that loads
 * its columns lazily, tracks which of them changed, and converts to and from XML elements. Each
 * column has a field, a getter and a setter that share one bit index in two BitSets: loadedFlags
 * marks a column as held in memory and flags marks it as changed. On a stored row, getters and
 * setters call loadRest through the table's home when their bit is not yet loaded, while rows made
 * by newInstance are new and never load. Insert, update and delete calls, and their recursive
 * forms, wrap the home's database work in before and after extension points keyed by the EP_
 * constants, and getXML and readXML do the same around XML conversion.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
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
 * strategy is that YFS_ITEM_UOM_MASTER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Item_UOM_MasterBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ITEM_UOM_MASTER");
	}

	/**
	 * Delegates to the static getTableCode, so the instance and static forms return the same
	 * string.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ITEM_UOM_MASTER_XMLNAME = "ItemUOMMaster";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_UOM_Master.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_UOM_Master.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_UOM_Master.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_UOM_Master.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_UOM_Master.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_UOM_Master.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_UOM_Master.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_UOM_Master.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_UOM_Master.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_UOM_Master.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_UOM_Master.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_UOM_Master.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_UOM_Master.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_UOM_Master.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ITEM_UOM_MASTER_KEY = "ItemUOMMasterKey";
	/**
	 * Each name serves as the XML attribute name and as the property name in the change events the
	 * matching setter fires.
	 */
	public static final String ALLOW_FRACTIONS_IN_CONVERSION = "AllowFractionsInConversion";
	public static final String QTY_UOM_ROUNDING_PRECISION = "QtyUOMRoundingPrecision";
	public static final String UOM = "UnitOfMeasure";
	public static final String DESCRIPTION = "Description";
	public static final String UOM_TYPE = "UOMType";
	public static final String ITEM_GROUP_CODE = "ItemGroupCode";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String PACKAGING_INDICATOR = "PackagingIndicator";
	public static final String LPN_TYPE = "LpnType";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Lock id, timestamp, user and program columns kept alongside the business columns; their
	 * getters and setters use bits 7 to 13.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( ITEM_UOM_MASTER_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Item_UOM_Master" );
	}

	/**
	 * Returns the shared home from YFS_Item_UOM_MasterDBHome.getInstance; the private home() below
	 * casts it to reach the typed operations.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Item_UOM_MasterDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Item_UOM_MasterDBHome home( )
	{
		return( (YFS_Item_UOM_MasterDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 16 follow field order: 0 is ItemUOMMasterKey, 1 is AllowFractionsInConversion, 2 is QtyUOMRoundingPrecision, 3 is UnitOfMeasure, 4 is Description, 5 is UOMType, 6 is OrganizationCode, then 7 to 13 for the housekeeping fields, 15 is PackagingIndicator, 16 is LpnType.
	 */
	BitSet loadedFlags = new BitSet(17);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the object's own BitSet rather than a copy, so a caller that changes it changes
		// what loadField sees.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(17);
	/**
	 * Sets or clears all 17 change bits at once, for example true to treat every column as
	 * changed, or false to treat the current values as unchanged; loadedFlags is left as it is.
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
	 * True as soon as any of bits 0 to 16 is set; an object on which no setter has changed a value
	 * returns false.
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
		// A new record has nothing stored to read, and a set loaded bit means the field already
		// holds a stored or assigned value; otherwise one loadRest call asks the home to fill in
		// this row's columns.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well as the changed bit keeps a later loadField on this index
		// from calling loadRest for it, so reading back a value just set on a stored row does not
		// trigger a database read on its account.
		flags.set( i );
		// Listeners are notified only after the field already holds the new value, and they
		// receive both the old and new values.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Item_UOM_Master object
	 */
	public static YFS_Item_UOM_Master newInstance()
	{
		// Delegates with a null context, so the instance starts with no database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Item_UOM_Master object
	 */
	public static YFS_Item_UOM_Master newInstance(YFCDBContext ctx)
	{
		YFS_Item_UOM_Master retVal = null;
		try
		{
			// The concrete class is looked up by name at run time; any failure, whether the class
			// is absent, cannot be built or does not cast, is rethrown wrapped in YFCException.
			retVal = (YFS_Item_UOM_Master)
				Class.forName("com.pelmevel.ycm.customdb.YFS_Item_UOM_MasterImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest, so getters on a fresh instance
		// return the field defaults of null or 0 and never query the database.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String item_UOM_Master_Key = null;
	public String getItem_UOM_Master_Key(){
		loadField( 0 );
		return( item_UOM_Master_Key );
	}
	/**
	 * Unlike the other setters, this one compares against the in-memory key without calling
	 * loadField first.
	 */
	public void setItem_UOM_Master_Key( String aValue){
		if( !equals( item_UOM_Master_Key , aValue ) ) {
			String oldValue = item_UOM_Master_Key;
			item_UOM_Master_Key = aValue;
			fieldChanged( 0, "ItemUOMMasterKey", oldValue, item_UOM_Master_Key );
		}
	}
	/**
	 * Reads the key field directly and so never triggers loadRest; equals and hashCode go through
	 * getItem_UOM_Master_Key, which can.
	 */
	public String getPrimaryKey(){
		return( item_UOM_Master_Key );
	}
    protected String allow_Fractions_In_Conversion = null;
	public String getAllow_Fractions_In_Conversion(){
		loadField( 1 );
		return( allow_Fractions_In_Conversion );
	}
	public void setAllow_Fractions_In_Conversion( String aValue){
		// Loading before the comparison makes both the change check and the old value in the event
		// reflect the stored column rather than the unloaded default; the other setters below
		// follow the same order.
		loadField( 1 );
		if( !equals( allow_Fractions_In_Conversion , aValue ) ) {
			String oldValue = allow_Fractions_In_Conversion;
			allow_Fractions_In_Conversion = aValue;
			fieldChanged( 1, "AllowFractionsInConversion", oldValue, allow_Fractions_In_Conversion );
		}
	}
    protected long qty_Uom_Rounding_Precision = 0;
	public long getQty_Uom_Rounding_Precision(){
		loadField( 2 );
		return( qty_Uom_Rounding_Precision );
	}
	public void setQty_Uom_Rounding_Precision( long aValue){
		loadField( 2 );
		if( !equals( qty_Uom_Rounding_Precision , aValue ) ) {
			long oldValue = qty_Uom_Rounding_Precision;
			qty_Uom_Rounding_Precision = aValue;
			fieldChanged( 2, "QtyUOMRoundingPrecision", oldValue, qty_Uom_Rounding_Precision );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 3 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 3 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 3, "UnitOfMeasure", oldValue, uom );
		}
	}
    protected String description = null;
	public String getDescription(){
		loadField( 4 );
		return( description );
	}
	public void setDescription( String aValue){
		loadField( 4 );
		if( !equals( description , aValue ) ) {
			String oldValue = description;
			description = aValue;
			fieldChanged( 4, "Description", oldValue, description );
		}
	}
    protected String uom_Type = null;
	public String getUom_Type(){
		loadField( 5 );
		return( uom_Type );
	}
	public void setUom_Type( String aValue){
		loadField( 5 );
		if( !equals( uom_Type , aValue ) ) {
			String oldValue = uom_Type;
			uom_Type = aValue;
			fieldChanged( 5, "UOMType", oldValue, uom_Type );
		}
	}
    protected String item_Group_Code = null;
	public String getItem_Group_Code(){
		// ItemGroupCode uses bit 14, after the housekeeping bits 7 to 13, even though its field is
		// declared among the business columns.
		loadField( 14 );
		return( item_Group_Code );
	}
	public void setItem_Group_Code( String aValue){
		loadField( 14 );
		if( !equals( item_Group_Code , aValue ) ) {
			String oldValue = item_Group_Code;
			item_Group_Code = aValue;
			fieldChanged( 14, "ItemGroupCode", oldValue, item_Group_Code );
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
    protected String packaging_Indicator = null;
	public String getPackaging_Indicator(){
		// PackagingIndicator and LpnType take the last two bits, 15 and 16, which is why both
		// BitSets and the loops in setFlags and hasChanged span 17 bits.
		loadField( 15 );
		return( packaging_Indicator );
	}
	public void setPackaging_Indicator( String aValue){
		loadField( 15 );
		if( !equals( packaging_Indicator , aValue ) ) {
			String oldValue = packaging_Indicator;
			packaging_Indicator = aValue;
			fieldChanged( 15, "PackagingIndicator", oldValue, packaging_Indicator );
		}
	}
    protected String lpn_Type = null;
	public String getLpn_Type(){
		loadField( 16 );
		return( lpn_Type );
	}
	public void setLpn_Type( String aValue){
		loadField( 16 );
		if( !equals( lpn_Type , aValue ) ) {
			String oldValue = lpn_Type;
			lpn_Type = aValue;
			fieldChanged( 16, "LpnType", oldValue, lpn_Type );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 7 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 7 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 7, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Notifies listeners of a new lock id while leaving the lockid field and both BitSets
     * unchanged; the event's old value is the current field.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 8 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 8 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 8, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 9 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 9 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 9, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 10 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 10 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 10, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 11 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 11 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 11, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 12 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 12 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 12, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 13 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 13 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 13, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * No parent entity is returned for any relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row serves as its own locking entity rather than deferring to a parent.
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
		// Walks the home's attribute list, so only names the home defines are read, and any
		// attribute the element lacks leaves its field untouched.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp; all other
				// values go to setAttrForXMLName as the string read, except that a null for a
				// String column is passed as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// A null or an object outside this class hierarchy is never equal; subclasses of this
			// base compare by key.
			if(o == null || !(o instanceof YFS_Item_UOM_MasterBase))
			{
				return(false);
			}
			YFS_Item_UOM_MasterBase other = (YFS_Item_UOM_MasterBase) o;
			// If either key is null, the objects are equal only when they are the same instance,
			// so two unsaved rows without keys differ even when every other field matches; reading
			// the keys through the getter can call loadRest on a stored row.
			if(!(this.getItem_UOM_Master_Key() != null && other.getItem_UOM_Master_Key() != null))
			{
				return( this == o );
			}
			// Two rows with key "K1" are equal whatever their other columns or change bits hold.
			return( equals( this.getItem_UOM_Master_Key(), other.getItem_UOM_Master_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a row with a key hashes by the key string, so rows that are equal hash
		// alike, and a row without a key uses the superclass hash.
		if(this.getItem_UOM_Master_Key() != null)
		{
		 return( this.getItem_UOM_Master_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ITEM_UOM_MASTER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only when an extension is registered, and the after point
		// reuses it, so extensions at both points see the same object.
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
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extensions may replace epdata.retVal, and whatever it holds afterward is
			// returned, so a caller can receive an element other than the one built above.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and runs no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ITEM_UOM_MASTER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ITEM_UOM_MASTER_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Item_UOM_MasterBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, means every column is written; otherwise
		// only the columns the template names, so a template carrying only UnitOfMeasure yields an
		// element with that one attribute.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The value's runtime type picks the setAttribute overload, null values are left out,
			// and anything else, such as a long lock id of 3, is written as the string "3".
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

	public final YFS_Item_UOM_MasterBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object keeps this
		// row's previous values while this object receives the new ones through setAttributes.
		YFS_Item_UOM_MasterBase retVal = (YFS_Item_UOM_MasterBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Item_UOM_Master readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that copy of the state before the element was applied; the after extension
        // gets both it and the updated object.
        YFS_Item_UOM_Master oldVal = (YFS_Item_UOM_Master) basicReadXML( element );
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
		YFS_Item_UOM_MasterBase obj = null;
		try
		{
			// super.clone copies fields by reference, so cloneFields gives the copy its own
			// BitSets and timestamps.
			obj = (YFS_Item_UOM_MasterBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when the superclass clone throws CloneNotSupportedException, in which case
		// the caller gets null.
		return( null );
	}

	private final void cloneFields(YFS_Item_UOM_MasterBase obj)
	{
		// Without separate BitSets, a setter called on the clone would also mark the original's
		// fields as changed or loaded.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// The String and long fields are left shared, because strings cannot be altered and longs
		// are copied as values.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // If the before extension or the home call throws, the after extension does not run and
        // the exception reaches the caller; the insert and delete methods below behave the same
        // way.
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
        // Same before and after bracket as update, placed around the home's updateRecursive for
        // this row.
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
        // Same before and after bracket as update, placed around the home's insert.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data security extensions for beforeInsert in place of the BEFORE_INSERT and
	      // AFTER_INSERT points, so extensions registered on those keys do not run on this path.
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
        // Validation runs after the before extension but ahead of any database work, so an
        // overriding validateDelete that throws stops the delete; the version in this class
        // accepts every row.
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
        // Unlike deleteRecursive, no validateDelete call comes before the home's delete.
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
		// A new empty array on each call, so this entity reports no audit references.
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
		return(  false);
	}

	protected void loadRest( )
	{
		// Hands this row to the home to read its columns; loadField calls this whenever an
		// unloaded field of a stored record is accessed.
		home( ).loadRest( this );
	}

}
