/*
 * Base entity for a YFS_STATUS_INVENTORY_TYPES row. It holds the row's eighteen columns together
 * with two bit sets: one records which fields came from the database and the other which fields
 * were changed. On an existing record, a getter pulls unloaded columns through the home's loadRest
 * the first time it is used. A setter records a change and fires a property-change event only when
 * the value really differs. insert, update and delete wrap the matching
 * YFS_Status_Inventory_TypesDBHome call in before and after extension points, while getXML and
 * readXML convert to and from XML using the home's attribute list.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Status_Inventory_Types;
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
 * strategy is that YFS_STATUS_INVENTORY_TYPES table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public abstract class YFS_Status_Inventory_TypesBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code and the table name are the same string.
		return("YFS_STATUS_INVENTORY_TYPES");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Package-private re-entry flag; nothing in this class reads or sets it.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String STATUS_INVENTORY_TYPES_XMLNAME = "StatusInventoryTypes";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Status_Inventory_Types.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Status_Inventory_Types.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Status_Inventory_Types.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Status_Inventory_Types.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Status_Inventory_Types.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Status_Inventory_Types.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Status_Inventory_Types.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Status_Inventory_Types.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Status_Inventory_Types.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Status_Inventory_Types.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Status_Inventory_Types.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Status_Inventory_Types.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Status_Inventory_Types.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Status_Inventory_Types.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String STATUS_INVENTORY_TYPES_KEY = "StatusInventoryTypesKey";
	public static final String BUYER_SUPPLY_TYPE = "BuyerSupplyType";
	public static final String SELLER_DEMAND_TYPE = "SellerDemandType";
	public static final String INCREMENT_SELLER_SUPPLY = "IncrementSellerSupply";
	public static final String SELLER_SUPPLY_TYPE = "SellerSupplyType";
	public static final String STATUS = "Status";
	public static final String FOB = "FOB";
	public static final String HAS_CHAINED_CHILD = "HasChainedChild";
	public static final String HAS_CHAINED_PARENT = "HasChainedParent";
	public static final String STATUS_INVENTORY_ID = "StatusInventoryID";
	public static final String DOCUMENT_TYPE = "DocumentType";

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
		return( STATUS_INVENTORY_TYPES_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Status_Inventory_Types" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Status_Inventory_TypesDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Status_Inventory_TypesDBHome home( )
	{
		return( (YFS_Status_Inventory_TypesDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is StatusInventoryTypesKey, 1 is BuyerSupplyType, 2 is SellerDemandType, 3 is IncrementSellerSupply, 4 is SellerSupplyType, 5 is Status, 6 is FOB, 7 is HasChainedChild, 8 is HasChainedParent, 9 is StatusInventoryID, 10 is DocumentType, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * Sets or clears all 18 change bits together.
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
	 * Returns true as soon as any one of the 18 change bits is set.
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
		// New records skip this, so their unset fields stay null instead of triggering a database
		// read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means loadField no longer calls loadRest for this field,
		// so a value just set is not read again.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Status_Inventory_Types object
	 */
	public static YFS_Status_Inventory_Types newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Status_Inventory_Types object
	 */
	public static YFS_Status_Inventory_Types newInstance(YFCDBContext ctx)
	{
		YFS_Status_Inventory_Types retVal = null;
		try
		{
			// The implementation class is loaded by name at run time; any failure, such as a
			// missing class, is wrapped in YFCException.
			retVal = (YFS_Status_Inventory_Types)
				Class.forName("com.pelmevel.shared.dbi.YFS_Status_Inventory_TypesImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Every instance starts as a new record. The context is null when the no-argument factory
		// is used.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String status_Inventory_Types_Key = null;
	public String getStatus_Inventory_Types_Key(){
		loadField( 0 );
		return( status_Inventory_Types_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so setting the key never
	 * triggers a lazy load.
	 */
	public void setStatus_Inventory_Types_Key( String aValue){
		if( !equals( status_Inventory_Types_Key , aValue ) ) {
			String oldValue = status_Inventory_Types_Key;
			status_Inventory_Types_Key = aValue;
			fieldChanged( 0, "StatusInventoryTypesKey", oldValue, status_Inventory_Types_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers a database read.
	 */
	public String getPrimaryKey(){
		return( status_Inventory_Types_Key );
	}
    protected String buyer_Supply_Type = null;
	public String getBuyer_Supply_Type(){
		loadField( 1 );
		return( buyer_Supply_Type );
	}
	/**
	 * loadField runs before the comparison, so the new value is compared with the stored value
	 * rather than an unloaded null. An equal value changes nothing and fires no event.
	 */
	public void setBuyer_Supply_Type( String aValue){
		loadField( 1 );
		if( !equals( buyer_Supply_Type , aValue ) ) {
			String oldValue = buyer_Supply_Type;
			buyer_Supply_Type = aValue;
			fieldChanged( 1, "BuyerSupplyType", oldValue, buyer_Supply_Type );
		}
	}
    protected String seller_Demand_Type = null;
	public String getSeller_Demand_Type(){
		loadField( 2 );
		return( seller_Demand_Type );
	}
	public void setSeller_Demand_Type( String aValue){
		loadField( 2 );
		if( !equals( seller_Demand_Type , aValue ) ) {
			String oldValue = seller_Demand_Type;
			seller_Demand_Type = aValue;
			fieldChanged( 2, "SellerDemandType", oldValue, seller_Demand_Type );
		}
	}
    protected String increment_Seller_Supply = null;
	public String getIncrement_Seller_Supply(){
		loadField( 3 );
		return( increment_Seller_Supply );
	}
	public void setIncrement_Seller_Supply( String aValue){
		loadField( 3 );
		if( !equals( increment_Seller_Supply , aValue ) ) {
			String oldValue = increment_Seller_Supply;
			increment_Seller_Supply = aValue;
			fieldChanged( 3, "IncrementSellerSupply", oldValue, increment_Seller_Supply );
		}
	}
    protected String seller_Supply_Type = null;
	public String getSeller_Supply_Type(){
		loadField( 4 );
		return( seller_Supply_Type );
	}
	public void setSeller_Supply_Type( String aValue){
		loadField( 4 );
		if( !equals( seller_Supply_Type , aValue ) ) {
			String oldValue = seller_Supply_Type;
			seller_Supply_Type = aValue;
			fieldChanged( 4, "SellerSupplyType", oldValue, seller_Supply_Type );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 5 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 5 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 5, "Status", oldValue, status );
		}
	}
    protected String fob = null;
	public String getFob(){
		loadField( 6 );
		return( fob );
	}
	public void setFob( String aValue){
		loadField( 6 );
		if( !equals( fob , aValue ) ) {
			String oldValue = fob;
			fob = aValue;
			fieldChanged( 6, "FOB", oldValue, fob );
		}
	}
    protected String has_Chained_Child = null;
	public String getHas_Chained_Child(){
		loadField( 7 );
		return( has_Chained_Child );
	}
	public void setHas_Chained_Child( String aValue){
		loadField( 7 );
		if( !equals( has_Chained_Child , aValue ) ) {
			String oldValue = has_Chained_Child;
			has_Chained_Child = aValue;
			fieldChanged( 7, "HasChainedChild", oldValue, has_Chained_Child );
		}
	}
    protected String has_Chained_Parent = null;
	public String getHas_Chained_Parent(){
		loadField( 8 );
		return( has_Chained_Parent );
	}
	public void setHas_Chained_Parent( String aValue){
		loadField( 8 );
		if( !equals( has_Chained_Parent , aValue ) ) {
			String oldValue = has_Chained_Parent;
			has_Chained_Parent = aValue;
			fieldChanged( 8, "HasChainedParent", oldValue, has_Chained_Parent );
		}
	}
    protected String status_Inventory_ID = null;
	public String getStatus_Inventory_ID(){
		loadField( 9 );
		return( status_Inventory_ID );
	}
	public void setStatus_Inventory_ID( String aValue){
		loadField( 9 );
		if( !equals( status_Inventory_ID , aValue ) ) {
			String oldValue = status_Inventory_ID;
			status_Inventory_ID = aValue;
			fieldChanged( 9, "StatusInventoryID", oldValue, status_Inventory_ID );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 10 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 10 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 10, "DocumentType", oldValue, document_Type );
		}
	}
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
     * Fires a Lockid change event from the current value to newValue, without changing the field
     * or any flag.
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
	 * No parent entity is used for data security on this table.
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
		// Timestamp and date types are parsed with YTimestamp.newTimestamp. A null String value
		// becomes a single space. Each value is applied through setAttrForXMLName, so it goes
		// through the normal change tracking.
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
			// Two entities with non-null keys are equal when their keys match; if either key is
			// null, only the same object counts as equal. The key getters may trigger a lazy load.
			if(o == null || !(o instanceof YFS_Status_Inventory_TypesBase))
			{
				return(false);
			}
			YFS_Status_Inventory_TypesBase other = (YFS_Status_Inventory_TypesBase) o;
			if(!(this.getStatus_Inventory_Types_Key() != null && other.getStatus_Inventory_Types_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getStatus_Inventory_Types_Key(), other.getStatus_Inventory_Types_Key() ) );
	}

	public int hashCode( )
	{
		// Agrees with equals: the key's hash when there is a key, the identity hash otherwise. The
		// value changes when the key is first set.
		if(this.getStatus_Inventory_Types_Key() != null)
		{
		 return( this.getStatus_Inventory_Types_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,STATUS_INVENTORY_TYPES_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The event data object is built only when an extension is registered; the after-extension
		// reuses it or builds it at that point.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// The template is passed on to getMyXML, so an override of getMyXML changes the element's
		// content.
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-extension can replace the element: whatever it leaves in epdata.retVal is
			// what gets returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, with no template and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( STATUS_INVENTORY_TYPES_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( STATUS_INVENTORY_TYPES_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Status_Inventory_TypesBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A missing template, or one with no attributes, includes every column; otherwise only the
		// columns named in the template are written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read by XML name and handled according to their runtime type. Null values
			// are left out, so unset fields produce no attribute.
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

	public final YFS_Status_Inventory_TypesBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned copy holds the
		// previous state while this object receives the new values.
		YFS_Status_Inventory_TypesBase retVal = (YFS_Status_Inventory_TypesBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Status_Inventory_Types readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that copy taken before the read. The after-extension gets it together with
        // this updated object, and it is what the caller receives.
        YFS_Status_Inventory_Types oldVal = (YFS_Status_Inventory_Types) basicReadXML( element );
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
		YFS_Status_Inventory_TypesBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// sets and timestamps, so a change to one object does not show in the other. A
			// CloneNotSupportedException yields null.
			obj = (YFS_Status_Inventory_TypesBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Status_Inventory_TypesBase obj)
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
        // Before and after extensions run around the home call; if the home throws, the after
        // extension is skipped.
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
	      // Only data-security extensions run here; the insert extension points are fired by
	      // insert and not by this method.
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
        // Runs after the before-recursive extension and before the home call. It is an empty hook
        // here, and an override can stop the delete by throwing.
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
		// A new empty array on each call; no audit references are returned.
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
		home( ).loadRest( this );
	}

	// **************** Members the callers use that the implementation class provides *****************
	public abstract com.pelmevel.shared.dbi.YFS_Inventory_Supply_Type getBuyerSupplyTypeOfInventory();
	public abstract com.pelmevel.shared.dbi.YFS_Inventory_Supply_Type getSellerSupplyTypeOfInventory();

}
