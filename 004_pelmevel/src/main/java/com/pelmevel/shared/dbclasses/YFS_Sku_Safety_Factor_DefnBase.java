/*
 * Maps one row of YFS_SKU_SAFETY_FACTOR_DEFN to an entity with sixteen columns, and tracks each
 * column in two 16-bit BitSets indexed in field order: one records whether the column is loaded
 * and the other whether it has changed. On a record that already exists, getters and most setters
 * first call loadField, which asks the DB home to load the remaining columns while that column's
 * loaded bit is clear. A setter that really changes a value sets both bits and fires a property
 * change event. XML output and input walk the home's attribute list, and the persistence methods
 * run the home's insert, update or delete between a before and an after extension point.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Sku_Safety_Factor_Defn;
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
 * strategy is that YFS_SKU_SAFETY_FACTOR_DEFN table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Sku_Safety_Factor_DefnBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string is returned by getTableName, so code holding only an instance and code
		// holding only the class see one table code.
		return("YFS_SKU_SAFETY_FACTOR_DEFN");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SKU_SAFETY_FACTOR_DEFN_XMLNAME = "SafetyFactorDefinition";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Sku_Safety_Factor_Defn.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Sku_Safety_Factor_Defn.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Sku_Safety_Factor_Defn.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Sku_Safety_Factor_Defn.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Sku_Safety_Factor_Defn.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Sku_Safety_Factor_Defn.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Sku_Safety_Factor_Defn.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Sku_Safety_Factor_Defn.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Sku_Safety_Factor_Defn.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Sku_Safety_Factor_Defn.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Sku_Safety_Factor_Defn.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Sku_Safety_Factor_Defn.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Sku_Safety_Factor_Defn.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Sku_Safety_Factor_Defn.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SKU_SAFETY_FACTOR_DEFN_KEY = "SKUSafetyFactorDefnKey";
	public static final String ONHAND_SAFETY_FACTOR_QTY = "OnhandSafetyFactorQuantity";
	public static final String ONHAND_SAFETY_FACTOR_PCT = "OnhandSafetyFactorPercentage";
	public static final String FUTURE_SAFETY_FACTOR_PCT = "FutureSafetyFactorPercentage";
	public static final String ATTRIBUTE_NAME = "AttributeName";
	public static final String ATTRIBUTE_VALUE = "AttributeValue";
	public static final String PARENT_KEY = "ParentKey";
	public static final String ITEM_KEY = "ItemKey";
	public static final String CLASS_ITEM_ATTR_KEY = "ClassItemAttrKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * This name is the default element name used by getXML, basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( SKU_SAFETY_FACTOR_DEFN_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Sku_Safety_Factor_Defn" );
	}

	/**
	 * Every home() call goes through this method, so the attribute list, loading and all database
	 * writes come from the instance returned here.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Sku_Safety_Factor_DefnDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Sku_Safety_Factor_DefnDBHome home( )
	{
		// The cast holds because getDBHomeInstance returns
		// YFS_Sku_Safety_Factor_DefnDBHome.getInstance().
		return( (YFS_Sku_Safety_Factor_DefnDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is SKUSafetyFactorDefnKey, 1 is OnhandSafetyFactorQty, 2 is OnhandSafetyFactorPct, 3 is FutureSafetyFactorPct, 4 is AttributeName, 5 is AttributeValue, 6 is ParentKey, 7 is ItemKey, 8 is ClassItemAttrKey, then 9 to 15 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the field itself rather than a copy, so a caller that changes the returned
		// BitSet changes which columns this entity treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Sets or clears all sixteen changed bits at once; true marks every column as changed, and
	 * false makes hasChanged return false until a setter changes a value.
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
	 * Returns true as soon as any of the sixteen changed bits is set; a fresh entity, or one after
	 * setFlags(false), returns false.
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
		// A new record never loads, because it has no stored row; on an existing record, each
		// access to a column whose loaded bit is clear calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well as the changed bit means a later getter on an existing
		// record will not call loadRest for this column because of this bit, so the value just set
		// is what the getter returns.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Sku_Safety_Factor_Defn object
	 */
	public static YFS_Sku_Safety_Factor_Defn newInstance()
	{
		// Passes a null context; a caller can attach a context to the new record with setDBContext
		// before it is inserted.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Sku_Safety_Factor_Defn object
	 */
	public static YFS_Sku_Safety_Factor_Defn newInstance(YFCDBContext ctx)
	{
		YFS_Sku_Safety_Factor_Defn retVal = null;
		try
		{
			// The concrete class is found by name at run time; any failure, such as a missing
			// class or a failed cast, is rethrown wrapped in a YFCException.
			retVal = (YFS_Sku_Safety_Factor_Defn)
				Class.forName("com.pelmevel.ycm.customdb.YFS_Sku_Safety_Factor_DefnImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record as new makes loadField skip all loading, so every getter returns the
		// in-memory value, which is null or 0 until it is set.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String sku_Safety_Factor_Defn_Key = null;
	public String getSku_Safety_Factor_Defn_Key(){
		loadField( 0 );
		return( sku_Safety_Factor_Defn_Key );
	}
	public void setSku_Safety_Factor_Defn_Key( String aValue){
		// When the inherited two-argument equals reports the values as equal, nothing is marked
		// and no event fires, so setting a column to its current value leaves hasChanged
		// unaffected.
		if( !equals( sku_Safety_Factor_Defn_Key , aValue ) ) {
			String oldValue = sku_Safety_Factor_Defn_Key;
			sku_Safety_Factor_Defn_Key = aValue;
			fieldChanged( 0, "SKUSafetyFactorDefnKey", oldValue, sku_Safety_Factor_Defn_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so unlike getSku_Safety_Factor_Defn_Key it never
	 * causes a load.
	 */
	public String getPrimaryKey(){
		return( sku_Safety_Factor_Defn_Key );
	}
    protected Double onhand_Safety_Factor_Qty = null;
	public Double getOnhand_Safety_Factor_Qty(){
		loadField( 1 );
		return( onhand_Safety_Factor_Qty );
	}
	public void setOnhand_Safety_Factor_Qty( Double aValue){
		// The load comes before the comparison so that, on an existing record, the new value is
		// compared with the stored value, and oldValue in the event is that value rather than an
		// unloaded null.
		loadField( 1 );
		if( !equals( onhand_Safety_Factor_Qty , aValue ) ) {
			Double oldValue = onhand_Safety_Factor_Qty;
			onhand_Safety_Factor_Qty = aValue;
			fieldChanged( 1, "OnhandSafetyFactorQuantity", oldValue, onhand_Safety_Factor_Qty );
		}
	}
	public void setOnhand_Safety_Factor_Qty( double aValue){
		// Boxes the primitive, for example 25.0 becomes Double 25.0, and delegates, so both
		// overloads share the same compare, flag and event logic.
		setOnhand_Safety_Factor_Qty( Double.valueOf(aValue) );
	}
    protected Double onhand_Safety_Factor_Pct = null;
	public Double getOnhand_Safety_Factor_Pct(){
		loadField( 2 );
		return( onhand_Safety_Factor_Pct );
	}
	public void setOnhand_Safety_Factor_Pct( Double aValue){
		loadField( 2 );
		if( !equals( onhand_Safety_Factor_Pct , aValue ) ) {
			Double oldValue = onhand_Safety_Factor_Pct;
			onhand_Safety_Factor_Pct = aValue;
			fieldChanged( 2, "OnhandSafetyFactorPercentage", oldValue, onhand_Safety_Factor_Pct );
		}
	}
	public void setOnhand_Safety_Factor_Pct( double aValue){
		setOnhand_Safety_Factor_Pct( Double.valueOf(aValue) );
	}
    protected Double future_Safety_Factor_Pct = null;
	public Double getFuture_Safety_Factor_Pct(){
		loadField( 3 );
		return( future_Safety_Factor_Pct );
	}
	public void setFuture_Safety_Factor_Pct( Double aValue){
		loadField( 3 );
		if( !equals( future_Safety_Factor_Pct , aValue ) ) {
			Double oldValue = future_Safety_Factor_Pct;
			future_Safety_Factor_Pct = aValue;
			fieldChanged( 3, "FutureSafetyFactorPercentage", oldValue, future_Safety_Factor_Pct );
		}
	}
	public void setFuture_Safety_Factor_Pct( double aValue){
		setFuture_Safety_Factor_Pct( Double.valueOf(aValue) );
	}
    protected String attribute_Name = null;
	public String getAttribute_Name(){
		loadField( 4 );
		return( attribute_Name );
	}
	public void setAttribute_Name( String aValue){
		loadField( 4 );
		if( !equals( attribute_Name , aValue ) ) {
			String oldValue = attribute_Name;
			attribute_Name = aValue;
			fieldChanged( 4, "AttributeName", oldValue, attribute_Name );
		}
	}
    protected String attribute_Value = null;
	public String getAttribute_Value(){
		loadField( 5 );
		return( attribute_Value );
	}
	public void setAttribute_Value( String aValue){
		loadField( 5 );
		if( !equals( attribute_Value , aValue ) ) {
			String oldValue = attribute_Value;
			attribute_Value = aValue;
			fieldChanged( 5, "AttributeValue", oldValue, attribute_Value );
		}
	}
    protected String parent_Key = null;
	public String getParent_Key(){
		loadField( 6 );
		return( parent_Key );
	}
	public void setParent_Key( String aValue){
		loadField( 6 );
		if( !equals( parent_Key , aValue ) ) {
			String oldValue = parent_Key;
			parent_Key = aValue;
			fieldChanged( 6, "ParentKey", oldValue, parent_Key );
		}
	}
    protected String item_Key = null;
	public String getItem_Key(){
		loadField( 7 );
		return( item_Key );
	}
	public void setItem_Key( String aValue){
		loadField( 7 );
		if( !equals( item_Key , aValue ) ) {
			String oldValue = item_Key;
			item_Key = aValue;
			fieldChanged( 7, "ItemKey", oldValue, item_Key );
		}
	}
    protected String class_Item_Attr_Key = null;
	public String getClass_Item_Attr_Key(){
		loadField( 8 );
		return( class_Item_Attr_Key );
	}
	public void setClass_Item_Attr_Key( String aValue){
		loadField( 8 );
		if( !equals( class_Item_Attr_Key , aValue ) ) {
			String oldValue = class_Item_Attr_Key;
			class_Item_Attr_Key = aValue;
			fieldChanged( 8, "ClassItemAttrKey", oldValue, class_Item_Attr_Key );
		}
	}
    /**
     * Unlike the other columns this is a primitive, so before it is set or loaded it reads as 0
     * rather than null.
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
    /**
     * Fires a Lockid event from the current lockid to newValue without assigning lockid or
     * touching either BitSet.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * YTimestamp values are mutable objects, which is why cloneFields copies this field and
     * modifyts instead of sharing them.
     */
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
	 * Returns null for every relationship name, so this entity names no parent entity for data
	 * security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The entity is its own locking entity.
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
		// Attributes that the element does not carry are skipped, so only the columns present in
		// the XML are set; a column left out of the XML keeps its current value.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Columns typed YTimestamp or YDate are parsed into a YTimestamp first; for a
				// String column, a null value becomes a single space, and any other value is
				// passed on as text.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// The check is against the base class, so any subclass instance can compare equal to
			// another by key.
			if(o == null || !(o instanceof YFS_Sku_Safety_Factor_DefnBase))
			{
				return(false);
			}
			YFS_Sku_Safety_Factor_DefnBase other = (YFS_Sku_Safety_Factor_DefnBase) o;
			// When either side has a null key, equality falls back to identity; for example, two
			// new records with no key set are equal only if they are the same object.
			if(!(this.getSku_Safety_Factor_Defn_Key() != null && other.getSku_Safety_Factor_Defn_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getSku_Safety_Factor_Defn_Key(), other.getSku_Safety_Factor_Defn_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed entities hash by key, and unkeyed ones use the inherited hash.
		// Calling the getter may load the row on an existing record whose key bit is clear.
		if(this.getSku_Safety_Factor_Defn_Key() != null)
		{
		 return( this.getSku_Safety_Factor_Defn_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SKU_SAFETY_FACTOR_DEFN_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-extension runs only if one is registered, and receives the entity, the
		// document and the template before the element exists.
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
			// The content object is reused when the before-extension already built it, so both
			// extensions see the same object.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after-extension may replace the element, and the caller gets whatever element it
			// leaves in retVal.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // A null template writes every non-null column, and no extension point is invoked.
        YFCElement retVal =doc.createElement( SKU_SAFETY_FACTOR_DEFN_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SKU_SAFETY_FACTOR_DEFN_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Sku_Safety_Factor_DefnBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every column is written; otherwise
		// only the columns the template names are written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Reads through getAttrForXMLName, so on an existing record a column that is not yet
			// loaded may be loaded while the XML is written.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The value's type chooses the setAttribute overload; Double keeps its numeric form,
			// other non-null values are written as String.valueOf text, and null columns are left
			// out of the element.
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

	public final YFS_Sku_Safety_Factor_DefnBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so the returned object holds the state from
		// before the read while this object receives the new values.
		YFS_Sku_Safety_Factor_DefnBase retVal = (YFS_Sku_Safety_Factor_DefnBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Sku_Safety_Factor_Defn readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from before the read; the after-extension gets both this updated
        // entity and that snapshot, and the caller gets the snapshot.
        YFS_Sku_Safety_Factor_Defn oldVal = (YFS_Sku_Safety_Factor_Defn) basicReadXML( element );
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
		YFS_Sku_Safety_Factor_DefnBase obj = null;
		try
		{
			// super.clone copies field references; String and Double values are immutable and can
			// be shared, and cloneFields copies the mutable ones. On CloneNotSupportedException
			// this method returns null.
			obj = (YFS_Sku_Safety_Factor_DefnBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Sku_Safety_Factor_DefnBase obj)
	{
		// Copying both BitSets means later loads or sets on one copy do not change the loaded or
		// changed bits of the other.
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
        // The extensions run without an isImplemented check. If home().update throws, the
        // exception propagates and the after-extension is not run; the same holds for the other
        // persistence methods below.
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
        // The same before, home call, after order as update, applied to the object tree through
        // home().updateRecursive.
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
        // The before-extension runs before the home inserts the row, so it can still set columns
        // on this object.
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
	      // This path calls invokeDataSecurityExtensions with "beforeInsert" instead of the insert
	      // extension points, so BEFORE_INSERT and AFTER_INSERT are not invoked here.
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
        // validateDelete runs after the before-extension and before any row is removed, so an
        // exception from it stops the recursive delete; plain delete does not call it.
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
        // The row is removed through the home, with the extension points run on either side.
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
	 * The array is empty, so this entity has no audit references.
	 */
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}

	/**
	 * Does nothing for this entity.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always false; this class describes the live table, and a history table has its own home.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home performs the load for this entity; loadField is the only caller shown and calls
		// it only for existing records.
		home( ).loadRest( this );
	}

}
