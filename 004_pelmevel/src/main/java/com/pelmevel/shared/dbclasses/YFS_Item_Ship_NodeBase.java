/*
 * Holds one row of the YFS_ITEM_SHIP_NODE table as an entity whose columns load lazily, track
 * their own changes and convert to and from XML. Each getter and setter first calls loadField,
 * which asks the home to load the rest of the row when an existing record touches a column not yet
 * read. Setters record the change in the flags bitset and fire a property change event. getXML and
 * readXML, and the insert, update and delete methods, wrap the work in before and after extension
 * points registered under the EP_ constants, while the home instance does the database work and
 * supplies the column list.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Ship_Node;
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
 * strategy is that YFS_ITEM_SHIP_NODE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Item_Ship_NodeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ITEM_SHIP_NODE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ITEM_SHIP_NODE_XMLNAME = "ItemShipNode";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Ship_Node.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_Ship_Node.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Ship_Node.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Ship_Node.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Ship_Node.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Ship_Node.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Ship_Node.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_Ship_Node.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Ship_Node.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Ship_Node.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Ship_Node.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Ship_Node.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Ship_Node.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Ship_Node.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ITEM_SHIP_NODE_KEY = "ItemShipNodeKey";
	public static final String SHIP_NODE_ITEM = "ShipNodeItem";
	public static final String SHIPNODE_KEY = "ShipnodeKey";
	public static final String ITEM_ID = "ItemID";
	public static final String SOURCE_FROM_ORGANIZATION = "SourceFromOrganization";
	public static final String PRIORITY = "Priority";
	public static final String DISTRIBUTION_RULE_ID = "DistributionRuleId";
	public static final String OWNER_KEY = "OwnerKey";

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
		return( ITEM_SHIP_NODE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Item_Ship_Node" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Item_Ship_NodeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Item_Ship_NodeDBHome home( )
	{
		// The cast is sound only while getDBHomeInstance returns a YFS_Item_Ship_NodeDBHome; an
		// override returning another home type would make every persistence and XML method throw
		// ClassCastException.
		return( (YFS_Item_Ship_NodeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is ItemShipNodeKey, 1 is ShipNodeItem, 2 is ShipnodeKey, 3 is SourceFromOrganization, 4 is Priority, 5 is DistributionRuleId, then 6 to 12 for the housekeeping fields, 14 is OwnerKey.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Sets or clears all 15 changed flags at once, bits 0 to 14, matching the 15 tracked columns
	 * including ItemID at 13 and OwnerKey at 14.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<15;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Reports true as soon as any of the 15 changed bits is set, so one modified column is enough
	 * to mark the row as dirty.
	 */
	public boolean hasChanged(){
		for(int i=0;i<15;i++){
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
		// New records never reach the database here. For an existing row, the first access to a
		// column whose loaded bit is clear calls loadRest. Later accesses skip the call once the
		// home has set the bits.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the changed bit means a later getter on this column does
	 * not call loadRest.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Item_Ship_Node object
	 */
	public static YFS_Item_Ship_Node newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Item_Ship_Node object
	 */
	public static YFS_Item_Ship_Node newInstance(YFCDBContext ctx)
	{
		YFS_Item_Ship_Node retVal = null;
		try
		{
			// The concrete class is found by name at run time. Any failure to find or build it,
			// such as a missing class or a class without a public no-argument constructor,
			// surfaces as a YFCException wrapping the cause.
			retVal = (YFS_Item_Ship_Node)
				Class.forName("com.pelmevel.inv.customdb.YFS_Item_Ship_NodeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new makes loadField skip loadRest, so a fresh instance never tries to
		// read a row that does not exist yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String item_Ship_Node_Key = null;
	public String getItem_Ship_Node_Key(){
		// Bit 0 is ItemShipNodeKey. For an existing row, reading it may trigger loadRest before
		// the value returns.
		loadField( 0 );
		return( item_Ship_Node_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField before comparing, so it compares
	 * against whatever value is in memory.
	 */
	public void setItem_Ship_Node_Key( String aValue){
		if( !equals( item_Ship_Node_Key , aValue ) ) {
			String oldValue = item_Ship_Node_Key;
			item_Ship_Node_Key = aValue;
			fieldChanged( 0, "ItemShipNodeKey", oldValue, item_Ship_Node_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so unlike getItem_Ship_Node_Key it never
	 * triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( item_Ship_Node_Key );
	}
    protected long ship_Node_Item = 0;
	public long getShip_Node_Item(){
		loadField( 1 );
		return( ship_Node_Item );
	}
	public void setShip_Node_Item( long aValue){
		// Loading before the comparison means the new value is compared with the stored column and
		// not the default 0. For example, if an unloaded row holds 5 and setShip_Node_Item(0) is
		// called, the call loads 5, sees a difference and marks bit 1.
		loadField( 1 );
		if( !equals( ship_Node_Item , aValue ) ) {
			long oldValue = ship_Node_Item;
			ship_Node_Item = aValue;
			fieldChanged( 1, "ShipNodeItem", oldValue, ship_Node_Item );
		}
	}
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 2 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 2 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 2, "ShipnodeKey", oldValue, shipnode_Key );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		// ItemID uses bit 13, not the next number after ShipnodeKey, so bit positions do not
		// follow the order of fields in this class.
		loadField( 13 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 13 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 13, "ItemID", oldValue, item_Id );
		}
	}
    protected String source_From_Organization = null;
	public String getSource_From_Organization(){
		loadField( 3 );
		return( source_From_Organization );
	}
	public void setSource_From_Organization( String aValue){
		loadField( 3 );
		if( !equals( source_From_Organization , aValue ) ) {
			String oldValue = source_From_Organization;
			source_From_Organization = aValue;
			fieldChanged( 3, "SourceFromOrganization", oldValue, source_From_Organization );
		}
	}
    protected long priority = 0;
	public long getPriority(){
		loadField( 4 );
		return( priority );
	}
	public void setPriority( long aValue){
		loadField( 4 );
		if( !equals( priority , aValue ) ) {
			long oldValue = priority;
			priority = aValue;
			fieldChanged( 4, "Priority", oldValue, priority );
		}
	}
    protected String distribution_Rule_Id = null;
	public String getDistribution_Rule_Id(){
		loadField( 5 );
		return( distribution_Rule_Id );
	}
	public void setDistribution_Rule_Id( String aValue){
		loadField( 5 );
		if( !equals( distribution_Rule_Id , aValue ) ) {
			String oldValue = distribution_Rule_Id;
			distribution_Rule_Id = aValue;
			fieldChanged( 5, "DistributionRuleId", oldValue, distribution_Rule_Id );
		}
	}
    protected String owner_Key = null;
	public String getOwner_Key(){
		// OwnerKey uses bit 14, the last of the 15 bits that setFlags and hasChanged loop over.
		loadField( 14 );
		return( owner_Key );
	}
	public void setOwner_Key( String aValue){
		loadField( 14 );
		if( !equals( owner_Key , aValue ) ) {
			String oldValue = owner_Key;
			owner_Key = aValue;
			fieldChanged( 14, "OwnerKey", oldValue, owner_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 6 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 6 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 6, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change event from the current lockid to newValue without assigning the field
     * or touching the flags; the caller remains responsible for storing the value.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 7 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 7 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 7, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 8 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 8 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 8, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 9 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 9 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 9, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 10 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 10 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 10, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 11 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 11 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 11, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 12 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 12 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 12, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity, so lock checks apply to this object and not to a parent.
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
			// Only attributes present on the element are applied. Housekeeping columns are
			// skipped, so XML cannot overwrite lock and audit fields.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. For any
				// other column, a null value on a String column is stored as a single space, and
				// other values are passed on as the raw string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Equality uses the primary key when both objects have one. If either key is null,
			// only the same instance counts as equal, so two unsaved rows are never equal to each
			// other.
			if(o == null || !(o instanceof YFS_Item_Ship_NodeBase))
			{
				return(false);
			}
			YFS_Item_Ship_NodeBase other = (YFS_Item_Ship_NodeBase) o;
			// These getter calls can run loadRest on existing rows whose key bit is not yet
			// loaded, so comparing objects may read from the database.
			if(!(this.getItem_Ship_Node_Key() != null && other.getItem_Ship_Node_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getItem_Ship_Node_Key(), other.getItem_Ship_Node_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: rows with a key hash by that key, and rows without a key fall back to
		// identity hashing. If the key is assigned after the object is put in a hash set, the
		// object may not be found again.
		if(this.getItem_Ship_Node_Key() != null)
		{
		 return( this.getItem_Ship_Node_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ITEM_SHIP_NODE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// Builds the event data only when an extension is registered, and reuses it for the after
		// call. An after extension can swap the returned element by assigning epdata.retVal.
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
			// The after extension sees the element built by getMyXML. Whatever it leaves in retVal
			// becomes the result.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ITEM_SHIP_NODE_XMLNAME);
        // Writes every column with no template and no extension points, so the output holds all
        // non-null columns.
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ITEM_SHIP_NODE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Item_Ship_NodeBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every column is written. Otherwise
		// only columns the template names are written. For example, a template carrying only
		// ItemID and Priority produces an element with just those two attributes.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Columns are visited in the order the home lists them, and this check filters them
			// against the template.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Dates, times and doubles use typed setAttribute overloads. Any other non-null value
			// is written as String.valueOf, and null values leave the attribute off.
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

	public final YFS_Item_Ship_NodeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the earlier state. The new
		// values land on this object, and the returned object is the snapshot from before the
		// read.
		YFS_Item_Ship_NodeBase retVal = (YFS_Item_Ship_NodeBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Item_Ship_Node readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The before extension runs ahead of any change. The after extension receives both this
        // updated object and the pre-read snapshot.
        YFS_Item_Ship_Node oldVal = (YFS_Item_Ship_Node) basicReadXML( element );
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
		YFS_Item_Ship_NodeBase obj = null;
		try
		{
			// super.clone copies the fields shallowly, and cloneFields then gives the copy its own
			// mutable parts. If CloneNotSupportedException is thrown, the method returns null.
			obj = (YFS_Item_Ship_NodeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Item_Ship_NodeBase obj)
	{
		// Separate bitsets keep later changes or loads on either object from altering the other's
		// flags.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// The timestamps are copied so the two objects do not share one YTimestamp. String and
		// long fields need no copy.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Before extensions run ahead of the home write, and after extensions run only if
        // home().update returns without throwing.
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
        // The home runs the recursive update, and the same before and after ordering applies.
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
        // The home performs the insert between the before and after insert extensions.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data security extension for beforeInsert runs. The EP_BEFORE_INSERT and
	      // EP_AFTER_INSERT points are not invoked on this path.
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
        // validateDelete runs after the before extensions and ahead of the home delete. An
        // override that throws YFCDBException stops the delete before the home runs. In this class
        // it does nothing.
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
        // Plain delete does not call validateDelete; only deleteRecursive does.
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
		// Returns an empty array, so this entity reports no audit references.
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
		// This entity always reports itself as a live row, not a history row.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home fills in the columns not yet read. loadField relies on the loaded bits being
		// set afterwards, or every access would call this again.
		home( ).loadRest( this );
	}

}
