/*
 * Holds one row of the YFS_NODE_SERVICE_PICKUP_OVERRIDE table as a mutable entity whose getters,
 * setters, XML conversion and persistence calls all go through the table's DB home. Two 13-bit
 * sets carry the shared state: loadedFlags marks which columns hold database values, and flags
 * marks which columns were changed. On an existing record, a getter or setter whose column is not
 * yet loaded first calls loadRest, so the home fills columns before the field is read or compared.
 * Each persistence method runs the home call between a before and an after extension point keyed
 * by the EP_ constants, and XML reading and writing call their own pair of points around the
 * attribute copy.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Override;
import com.pelmevel.yfc.date.YTime;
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
 * strategy is that YFS_NODE_SERVICE_PICKUP_OVERRIDE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Node_Service_Pickup_OverrideBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string is returned per instance by getTableName, so callers can name the table
		// with or without an object.
		return("YFS_NODE_SERVICE_PICKUP_OVERRIDE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String NODE_SERVICE_PICKUP_OVERRIDE_XMLNAME = "NodeCarrierServicePickupOverride";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Node_Service_Pickup_Override.BEFORE_DELETE";
	/**
	 * Each key is passed to YFCExtensionPointRegistry by the matching method below; the recursive
	 * pair wraps updateRecursive and deleteRecursive, the plain pair wraps update and delete.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Node_Service_Pickup_Override.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Node_Service_Pickup_Override.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Node_Service_Pickup_Override.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Node_Service_Pickup_Override.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Node_Service_Pickup_Override.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Node_Service_Pickup_Override.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Node_Service_Pickup_Override.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Node_Service_Pickup_Override.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Node_Service_Pickup_Override.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Node_Service_Pickup_Override.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Node_Service_Pickup_Override.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Service_Pickup_Override.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Service_Pickup_Override.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String NODE_SERVICE_PICKUP_OVERRIDE_KEY = "NodeServicePickupOverrideKey";
	/**
	 * These strings are the XML attribute names given to setAttrForXMLName and getAttrForXMLName,
	 * and the setters use the same names for their property-change events.
	 */
	public static final String PICKUP_TIME = "PickupTime";
	public static final String OVERRIDE_DATE = "OverrideDate";
	public static final String CAN_PICKUP = "CanPickup";
	public static final String SHIPNODE_KEY = "ShipnodeKey";
	public static final String CARRIER_SERVICE_CODE = "CarrierServiceCode";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips these names through isHouseKeepingField, so an input element cannot set
	 * them.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// Used as the default element name by getXML and by both basic XML writers.
		return( NODE_SERVICE_PICKUP_OVERRIDE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Node_Service_Pickup_Override" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns the shared home instance; home() casts it so the table-specific home methods can
		// be called.
		return( YFS_Node_Service_Pickup_OverrideDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Node_Service_Pickup_OverrideDBHome home( )
	{
		return( (YFS_Node_Service_Pickup_OverrideDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is NodeServicePickupOverrideKey, 1 is PickupTime, 2 is OverrideDate, 3 is CanPickup, then 4 to 10 for the housekeeping fields, 11 is ShipnodeKey, 12 is CarrierServiceCode.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, not a copy, so a caller that changes it changes what loadField
		// sees.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * With true every column counts as changed and hasChanged returns true; with false hasChanged
	 * returns false until a setter next changes a value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<13;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Stops at the first set bit; a record from newInstance reports false until a setter
		// actually changes a value.
		for(int i=0;i<13;i++){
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
		// New records skip loading since they have no row to read; for an existing record a clear
		// bit for column i hands the whole entity to the home's loadRest rather than reading one
		// column.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit too means a later getter for this column no longer calls
		// loadRest; listeners get the XML attribute name, such as PickupTime, as the property
		// name.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Node_Service_Pickup_Override object
	 */
	public static YFS_Node_Service_Pickup_Override newInstance()
	{
		// Same as newInstance(null), so no DB context is attached to the new object.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Node_Service_Pickup_Override object
	 */
	public static YFS_Node_Service_Pickup_Override newInstance(YFCDBContext ctx)
	{
		// The concrete class is loaded by name at run time, so the object returned is that
		// subclass, not this base; any reflection failure, such as a missing class or no public
		// no-argument constructor, is rethrown as an unchecked YFCException.
		YFS_Node_Service_Pickup_Override retVal = null;
		try
		{
			retVal = (YFS_Node_Service_Pickup_Override)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Node_Service_Pickup_OverrideImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new makes every getter and setter skip loadRest while the flag stays set.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String node_Service_Pickup_Override_Key = null;
	public String getNode_Service_Pickup_Override_Key(){
		loadField( 0 );
		return( node_Service_Pickup_Override_Key );
	}
	public void setNode_Service_Pickup_Override_Key( String aValue){
		// Unlike the other setters this one does not call loadField first, so assigning the key on
		// an existing record never triggers a load.
		if( !equals( node_Service_Pickup_Override_Key , aValue ) ) {
			String oldValue = node_Service_Pickup_Override_Key;
			node_Service_Pickup_Override_Key = aValue;
			fieldChanged( 0, "NodeServicePickupOverrideKey", oldValue, node_Service_Pickup_Override_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so on an existing record whose key column is
		// not loaded yet it returns the unloaded value, while getNode_Service_Pickup_Override_Key
		// would load first.
		return( node_Service_Pickup_Override_Key );
	}
    protected YTime pickup_Time = null;
	public YTime getPickup_Time(){
		loadField( 1 );
		return( pickup_Time );
	}
	public void setPickup_Time( YTime aValue){
		// Loading before the comparison makes the change test and the event's old value reflect
		// the stored row; for example, setting CanPickup to the value already stored sets no flag
		// and fires no event.
		loadField( 1 );
		if( !equals( pickup_Time , aValue ) ) {
			YTime oldValue = pickup_Time;
			pickup_Time = aValue;
			fieldChanged( 1, "PickupTime", oldValue, pickup_Time );
		}
	}
    protected YTimestamp override_Date = null;
	public YTimestamp getOverride_Date(){
		loadField( 2 );
		return( override_Date );
	}
	public void setOverride_Date( YTimestamp aValue){
		loadField( 2 );
		if( !equals( override_Date , aValue ) ) {
			YTimestamp oldValue = override_Date;
			override_Date = aValue;
			fieldChanged( 2, "OverrideDate", oldValue, override_Date );
		}
	}
    protected String can_Pickup = null;
	public String getCan_Pickup(){
		loadField( 3 );
		return( can_Pickup );
	}
	public void setCan_Pickup( String aValue){
		loadField( 3 );
		if( !equals( can_Pickup , aValue ) ) {
			String oldValue = can_Pickup;
			can_Pickup = aValue;
			fieldChanged( 3, "CanPickup", oldValue, can_Pickup );
		}
	}
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		// Bits 11 and 12 follow the housekeeping bits 4 to 10, matching the order in the
		// loadedFlags comment.
		loadField( 11 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 11 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 11, "ShipnodeKey", oldValue, shipnode_Key );
		}
	}
    protected String carrier_Service_Code = null;
	public String getCarrier_Service_Code(){
		loadField( 12 );
		return( carrier_Service_Code );
	}
	public void setCarrier_Service_Code( String aValue){
		loadField( 12 );
		if( !equals( carrier_Service_Code , aValue ) ) {
			String oldValue = carrier_Service_Code;
			carrier_Service_Code = aValue;
			fieldChanged( 12, "CarrierServiceCode", oldValue, carrier_Service_Code );
		}
	}
    /**
     * Bit 4; unlike the object fields it starts at 0, and the long is boxed when handed to
     * fieldChanged.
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
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current value to newValue without assigning the field or
        // touching either flag set, so listeners hear of a lock id this object does not yet hold.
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
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returning null gives this entity no parent for data security, whatever relationship name
		// is asked for.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity; no other row is locked in its place.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes present on the element are set, so one absent from the XML leaves its
		// column unchanged. YTimestamp and YDate columns go through YTimestamp.newTimestamp, a
		// null String value becomes a single space, and any other value is passed on as the raw
		// string.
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
			// instanceof accepts any subclass, so two instances of the concrete subclass compare
			// by key.
			if(o == null || !(o instanceof YFS_Node_Service_Pickup_OverrideBase))
			{
				return(false);
			}
			YFS_Node_Service_Pickup_OverrideBase other = (YFS_Node_Service_Pickup_OverrideBase) o;
			// If either key is null, only the same object is equal; keys K1 and K1 compare equal,
			// K1 and null do not, whatever the other columns hold. The getters used here may call
			// loadRest on an existing record.
			if(!(this.getNode_Service_Pickup_Override_Key() != null && other.getNode_Service_Pickup_Override_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getNode_Service_Pickup_Override_Key(), other.getNode_Service_Pickup_Override_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a present key gives the key's hash, otherwise the identity hash is used.
		if(this.getNode_Service_Pickup_Override_Key() != null)
		{
		 return( this.getNode_Service_Pickup_Override_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,NODE_SERVICE_PICKUP_OVERRIDE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is created only when needed and then reused, so extensions on the before and
		// after points share one content object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element name comes from the argument; the template only filters attributes.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after extension may replace the element, and whatever it leaves in epdata.retVal
			// is what the caller gets.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column, since a null template means no filtering, and calls no extension
        // points, unlike getXML.
        YFCElement retVal =doc.createElement( NODE_SERVICE_PICKUP_OVERRIDE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( NODE_SERVICE_PICKUP_OVERRIDE_XMLNAME);
        // Same output as basicGetXML, but final so a subclass cannot change it.
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected and non-final, so a subclass can override it; this version writes only this
		// row's columns, filtered by template.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Node_Service_Pickup_OverrideBase obj )
	{
		boolean includeAll = false;
		// A null template or one without attributes means every column is written; otherwise only
		// names on the template are, so a template with PickupTime and CanPickup yields just those
		// two attributes.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so unset columns produce no attribute. YTime and YFCDate
			// use their typed setAttribute overloads, Double its numeric one, and anything else
			// String.valueOf, so a lockid of 3 becomes "3".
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

	public final YFS_Node_Service_Pickup_OverrideBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the earlier values; this
		// object is then changed in place and the snapshot is returned.
		YFS_Node_Service_Pickup_OverrideBase retVal = (YFS_Node_Service_Pickup_OverrideBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Node_Service_Pickup_Override readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extension gets no old value because the snapshot does not exist yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from before the change, not the updated entity; the after
        // extension gets both this and the snapshot, and the caller gets the snapshot.
        YFS_Node_Service_Pickup_Override oldVal = (YFS_Node_Service_Pickup_Override) basicReadXML( element );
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
		YFS_Node_Service_Pickup_OverrideBase obj = null;
		try
		{
			// super.clone copies field references; cloneFields then gives the copy its own flag
			// sets and timestamps, so changing those on one object leaves the other unchanged.
			obj = (YFS_Node_Service_Pickup_OverrideBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when the superclass refuses to clone, in which case callers such as
		// basicReadXML get null.
		return( null );
	}

	private final void cloneFields(YFS_Node_Service_Pickup_OverrideBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Only the three YTimestamp fields are deep-copied; pickup_Time and the String fields stay
		// shared references.
		obj.override_Date = (override_Date == null) ? null : (YTimestamp) override_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Both points are invoked without the isImplemented check the XML methods use; if the home
        // call throws, the after point is not reached.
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
        // Same order as update, with the recursive point names and the home's updateRecursive.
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
        // Same before, home call, after order as update, with this entity as the extension
        // payload.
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
	      // Runs the data security beforeInsert hook instead of BEFORE_INSERT and AFTER_INSERT, so
	      // extensions registered on those points do not run for this path.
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
        // Validation runs after the before extension and before the home deletes anything; a
        // YFCDBException from it aborts the delete and skips the after point.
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
        // Unlike deleteRecursive, no validateDelete call comes before the home delete.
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
		// A new empty array on each call: this table lists no audit references.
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
		// Constant false, so this entity never reports itself as a history row.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField calls this when an existing record's column bit is clear; the home receives
		// the whole entity.
		home( ).loadRest( this );
	}

}
