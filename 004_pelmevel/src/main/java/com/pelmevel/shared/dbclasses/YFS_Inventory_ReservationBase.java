/*
 * Holds one row of the YFS_INVENTORY_RESERVATION table as a mutable entity that tracks its state
 * in two 21-bit sets: one for fields already read and one for fields changed. For a record that is
 * not new, reading a field whose loaded bit is clear, or setting any field but the key, first
 * calls loadRest, which asks the table's DB home to fill in the columns. A setter that really
 * changes a value marks both bits and fires a property change under the field's XML name. XML
 * output and input walk the attribute list held by the DB home. Insert, update and delete hand the
 * entity to that home between extension point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.yfc.date.YDate;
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
 * strategy is that YFS_INVENTORY_RESERVATION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Inventory_ReservationBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_INVENTORY_RESERVATION");
	}

	/**
	 * The table name is the same string as the table code, so both methods give one value.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INVENTORY_RESERVATION_XMLNAME = "InventoryReservation";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Inventory_Reservation.BEFORE_DELETE";
	/**
	 * Together with EP_BEFORE_DELETE above, these names key the registry calls below. The GET_XML
	 * and READ_XML ones are invoked only when isImplemented reports an extension, while the
	 * update, insert and delete ones are passed to invokeExtensions on every call.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Inventory_Reservation.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Reservation.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Reservation.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Inventory_Reservation.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Inventory_Reservation.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Inventory_Reservation.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Inventory_Reservation.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Inventory_Reservation.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Inventory_Reservation.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Inventory_Reservation.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Inventory_Reservation.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Reservation.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Reservation.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INVENTORY_RESERVATION_KEY = "InventoryReservationKey";
	/**
	 * These attribute names are the same strings the setters pass to fieldChanged, so
	 * property-change listeners receive the names that appear in the XML.
	 */
	public static final String INVENTORY_ITEM_KEY = "InventoryItemKey";
	public static final String SHIPNODE_KEY = "ShipnodeKey";
	public static final String OWNER_KEY = "OwnerKey";
	public static final String SHIP_DATE = "ShipDate";
	public static final String QUANTITY = "Quantity";
	public static final String DEMAND_TYPE = "DemandType";
	public static final String INVENTORY_TAG_KEY = "InventoryTagKey";
	public static final String MIN_SHIP_BY_DATE = "MinShipByDate";
	public static final String PRODUCT_AVAILABILITY_DATE = "ProductAvailabilityDate";
	public static final String RESERVATION_ID = "ReservationID";
	public static final String SEGMENT = "Segment";
	public static final String EXPIRATION_DATE = "ExpirationDate";
	public static final String DELIVERY_METHOD = "DeliveryMethod";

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
		return( INVENTORY_RESERVATION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Inventory_Reservation" );
	}

	/**
	 * Every call returns YFS_Inventory_ReservationDBHome.getInstance(). home() below casts the
	 * result, so an override returning a home of another type would make each home() caller throw
	 * a ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Inventory_ReservationDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Inventory_ReservationDBHome home( )
	{
		return( (YFS_Inventory_ReservationDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 20 follow field order: 0 is InventoryReservationKey, 1 is InventoryItemKey, 2 is ShipnodeKey, 3 is OwnerKey, 4 is ShipDate, 5 is Quantity, 6 is DemandType, 7 is InventoryTagKey, 8 is MinShipByDate, 9 is ProductAvailabilityDate, 10 is ReservationID, 11 is Segment, 12 is ExpirationDate, 13 is DeliveryMethod, then 14 to 20 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(21);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live BitSet is returned, not a copy, so a caller that sets or clears bits changes
		// what loadField decides later.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(21);
	/**
	 * Sets or clears all 21 changed bits at once; for example, setFlags(false) makes hasChanged
	 * return false until the next real change.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<21;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any changed bit is found. After setQuantity(5.0) on a new record,
	 * bit 5 is set and the loop stops at i = 5.
	 */
	public boolean hasChanged(){
		for(int i=0;i<21;i++){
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
		// New records never load, because they have no stored row. For an existing record whose
		// loaded bit 7 is clear, getInventory_Tag_Key triggers loadRest before returning the
		// field.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit too means a later getter for this index does not call loadRest,
		// which keeps the value just assigned from being replaced by a load.
		flags.set( i );
		// Listeners are told only after both bits are set, and they receive the old and new values
		// under the XML name.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Inventory_Reservation object
	 */
	public static YFS_Inventory_Reservation newInstance()
	{
		// The new record has no database context until one is set on it.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Inventory_Reservation object
	 */
	public static YFS_Inventory_Reservation newInstance(YFCDBContext ctx)
	{
		YFS_Inventory_Reservation retVal = null;
		try
		{
			// The implementation class is loaded by name at run time. A missing class, or a
			// failure to construct it, is wrapped in a YFCException.
			retVal = (YFS_Inventory_Reservation)
				Class.forName("com.pelmevel.shared.dbi.YFS_Inventory_ReservationImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object as new stops loadField from calling loadRest while its fields are
		// still unset.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String inventory_Reservation_Key = null;
	public String getInventory_Reservation_Key(){
		// Index 0 is the key; on an existing record whose key bit is clear, this read loads the
		// row first.
		loadField( 0 );
		return( inventory_Reservation_Key );
	}
	/**
	 * This setter does not call loadField before comparing, so setting the key never loads the
	 * rest of the row.
	 */
	public void setInventory_Reservation_Key( String aValue){
		if( !equals( inventory_Reservation_Key , aValue ) ) {
			String oldValue = inventory_Reservation_Key;
			inventory_Reservation_Key = aValue;
			fieldChanged( 0, "InventoryReservationKey", oldValue, inventory_Reservation_Key );
		}
	}
	/**
	 * The field is read directly, without loadField, so asking for the primary key never triggers
	 * a load.
	 */
	public String getPrimaryKey(){
		return( inventory_Reservation_Key );
	}
    protected String inventory_Item_Key = null;
	public String getInventory_Item_Key(){
		loadField( 1 );
		return( inventory_Item_Key );
	}
	/**
	 * Loading before the comparison means an existing record compares against, and reports as the
	 * old value, the stored column rather than the field's null default. An equal value leaves
	 * both bit sets and listeners untouched.
	 */
	public void setInventory_Item_Key( String aValue){
		loadField( 1 );
		if( !equals( inventory_Item_Key , aValue ) ) {
			String oldValue = inventory_Item_Key;
			inventory_Item_Key = aValue;
			fieldChanged( 1, "InventoryItemKey", oldValue, inventory_Item_Key );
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
    protected String owner_Key = null;
	public String getOwner_Key(){
		loadField( 3 );
		return( owner_Key );
	}
	public void setOwner_Key( String aValue){
		loadField( 3 );
		if( !equals( owner_Key , aValue ) ) {
			String oldValue = owner_Key;
			owner_Key = aValue;
			fieldChanged( 3, "OwnerKey", oldValue, owner_Key );
		}
	}
    protected YDate ship_Date = null;
	public YDate getShip_Date(){
		loadField( 4 );
		return( ship_Date );
	}
	public void setShip_Date( YDate aValue){
		loadField( 4 );
		if( !equals( ship_Date , aValue ) ) {
			YDate oldValue = ship_Date;
			ship_Date = aValue;
			fieldChanged( 4, "ShipDate", oldValue, ship_Date );
		}
	}
	public void setShip_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// A null, or a value that is already a YDate, is passed through by cast. Any other YFCDate
		// is rebuilt as a YDate from its getTime() millisecond value, so the field always holds a
		// YDate or null.
		setShip_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    /**
     * A primitive double with default 0, so a new record reports a quantity of 0 rather than null.
     */
    protected double quantity = 0;
	public double getQuantity(){
		loadField( 5 );
		return( quantity );
	}
	public void setQuantity( double aValue){
		loadField( 5 );
		if( !equals( quantity , aValue ) ) {
			double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 5, "Quantity", oldValue, quantity );
		}
	}
    protected String demand_Type = null;
	public String getDemand_Type(){
		loadField( 6 );
		return( demand_Type );
	}
	public void setDemand_Type( String aValue){
		loadField( 6 );
		if( !equals( demand_Type , aValue ) ) {
			String oldValue = demand_Type;
			demand_Type = aValue;
			fieldChanged( 6, "DemandType", oldValue, demand_Type );
		}
	}
    protected String inventory_Tag_Key = null;
	public String getInventory_Tag_Key(){
		loadField( 7 );
		return( inventory_Tag_Key );
	}
	public void setInventory_Tag_Key( String aValue){
		loadField( 7 );
		if( !equals( inventory_Tag_Key , aValue ) ) {
			String oldValue = inventory_Tag_Key;
			inventory_Tag_Key = aValue;
			fieldChanged( 7, "InventoryTagKey", oldValue, inventory_Tag_Key );
		}
	}
    protected YDate min_Ship_By_Date = null;
	public YDate getMin_Ship_By_Date(){
		loadField( 8 );
		return( min_Ship_By_Date );
	}
	public void setMin_Ship_By_Date( YDate aValue){
		loadField( 8 );
		if( !equals( min_Ship_By_Date , aValue ) ) {
			YDate oldValue = min_Ship_By_Date;
			min_Ship_By_Date = aValue;
			fieldChanged( 8, "MinShipByDate", oldValue, min_Ship_By_Date );
		}
	}
	public void setMin_Ship_By_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setMin_Ship_By_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected YDate product_Availability_Date = null;
	public YDate getProduct_Availability_Date(){
		loadField( 9 );
		return( product_Availability_Date );
	}
	public void setProduct_Availability_Date( YDate aValue){
		loadField( 9 );
		if( !equals( product_Availability_Date , aValue ) ) {
			YDate oldValue = product_Availability_Date;
			product_Availability_Date = aValue;
			fieldChanged( 9, "ProductAvailabilityDate", oldValue, product_Availability_Date );
		}
	}
	public void setProduct_Availability_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setProduct_Availability_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected String reservation_Id = null;
	public String getReservation_Id(){
		loadField( 10 );
		return( reservation_Id );
	}
	public void setReservation_Id( String aValue){
		loadField( 10 );
		if( !equals( reservation_Id , aValue ) ) {
			String oldValue = reservation_Id;
			reservation_Id = aValue;
			fieldChanged( 10, "ReservationID", oldValue, reservation_Id );
		}
	}
    protected String segment = null;
	public String getSegment(){
		loadField( 11 );
		return( segment );
	}
	public void setSegment( String aValue){
		loadField( 11 );
		if( !equals( segment , aValue ) ) {
			String oldValue = segment;
			segment = aValue;
			fieldChanged( 11, "Segment", oldValue, segment );
		}
	}
    protected YTimestamp expiration_Date = null;
	public YTimestamp getExpiration_Date(){
		loadField( 12 );
		return( expiration_Date );
	}
	public void setExpiration_Date( YTimestamp aValue){
		loadField( 12 );
		if( !equals( expiration_Date , aValue ) ) {
			YTimestamp oldValue = expiration_Date;
			expiration_Date = aValue;
			fieldChanged( 12, "ExpirationDate", oldValue, expiration_Date );
		}
	}
    protected String delivery_Method = null;
	public String getDelivery_Method(){
		loadField( 13 );
		return( delivery_Method );
	}
	public void setDelivery_Method( String aValue){
		loadField( 13 );
		if( !equals( delivery_Method , aValue ) ) {
			String oldValue = delivery_Method;
			delivery_Method = aValue;
			fieldChanged( 13, "DeliveryMethod", oldValue, delivery_Method );
		}
	}
    /**
     * A primitive long that starts at 0 on a new record.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 14 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 14 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 14, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change with the current lockid as the old value, but assigns neither the
     * field nor any bit, so hasChanged is not affected.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 15 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 15 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 15, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 16 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 16 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 16, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 17 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 17 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 17, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 18 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 18 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 18, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 19 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 19 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 19, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 20 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 20 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 20, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * No parent entity is given for any relationship name.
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
		// Attributes are taken in the order the DB home lists them. Names the element lacks are
		// skipped, so setting the XML never clears a column it does not mention.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed from the attribute text before setting.
				// Any other type is passed on as the raw string, except that a null value for a
				// String column is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
				if("YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YDate.newDate(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object that is not this base type, or a subclass of it, is never equal, and
			// neither is null.
			if(o == null || !(o instanceof YFS_Inventory_ReservationBase))
			{
				return(false);
			}
			YFS_Inventory_ReservationBase other = (YFS_Inventory_ReservationBase) o;
			// If either side has no key, only the same instance counts as equal. Two unsaved
			// records with null keys are therefore different, even if their other fields match.
			if(!(this.getInventory_Reservation_Key() != null && other.getInventory_Reservation_Key() != null))
			{
				return( this == o );
			}
			// With both keys present, equality depends only on the keys. Reading a key through its
			// getter can load an existing row first.
			return( equals( this.getInventory_Reservation_Key(), other.getInventory_Reservation_Key() ) );
	}

	public int hashCode( )
	{
		// The hash follows equals: records that have a key hash by the key string. Records without
		// one fall back to the identity-based hash of the superclass.
		if(this.getInventory_Reservation_Key() != null)
		{
		 return( this.getInventory_Reservation_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,INVENTORY_RESERVATION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-extension only sees the entity, document and template, because the element
		// does not exist yet.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element name comes from the caller, so the same columns can be written under a name
		// other than InventoryReservation.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// When only the after-extension is registered, the content object is created here
			// instead of being reused from the before step.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after-extension may replace the element, and whatever it leaves in retVal is
			// what the caller gets.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column under the default element name, with no template and no extension
     * points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INVENTORY_RESERVATION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses can override the former without
     * changing this one.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INVENTORY_RESERVATION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Inventory_ReservationBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, selects every column; otherwise only the
		// columns the template names as attributes are written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read through getAttrForXMLName for each attribute name the DB home lists.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The instanceof chain picks the setAttribute overload that matches the value's type:
			// YTime and YFCDate values keep their own form, and a Double uses the numeric
			// overload. A null value writes no attribute at all.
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

	public final YFS_Inventory_ReservationBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied. It therefore keeps the state as it
		// was, while this object receives the new attribute values.
		YFS_Inventory_ReservationBase retVal = (YFS_Inventory_ReservationBase)clone();
		setAttributes(element  );
		// The caller gets the snapshot from before the read, not this updated object.
		return(retVal);
	}

    public YFS_Inventory_Reservation readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // No prior snapshot exists yet, so the before-extension receives null for it.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Inventory_Reservation oldVal = (YFS_Inventory_Reservation) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after-extension gets both the updated entity and the snapshot from before the
            // read, so it can compare them.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Inventory_ReservationBase obj = null;
		try
		{
			// super.clone copies every field shallowly. Strings and primitives can be shared or
			// copied as they are, but the mutable objects are replaced below.
			obj = (YFS_Inventory_ReservationBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Inventory_ReservationBase obj)
	{
		// The BitSets are copied so that changing or loading a field on the clone does not mark
		// bits on the original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// The date and timestamp fields are cloned one by one, with null kept as null, so changing
		// a date object on one copy leaves the other copy's date as it was.
		obj.ship_Date = (ship_Date == null) ? null : (YDate) ship_Date.clone();
		obj.min_Ship_By_Date = (min_Ship_By_Date == null) ? null : (YDate) min_Ship_By_Date.clone();
		obj.product_Availability_Date = (product_Availability_Date == null) ? null : (YDate) product_Availability_Date.clone();
		obj.expiration_Date = (expiration_Date == null) ? null : (YTimestamp) expiration_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The before-extension runs first, then the home writes the row, then the after-extension
        // runs. If the home throws, the after-extension is not reached.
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
        // The DB home carries out the recursive update, between its own pair of extension points.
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
        // The DB home does the insert, between the insert extension points.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data security hook runs here; the BEFORE_INSERT and AFTER_INSERT extension
	      // points are not invoked on this path.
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
        // validateDelete runs after the before-extension but before any rows are removed, so an
        // override that throws YFCDBException stops the delete.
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
        // Unlike deleteRecursive, this path does not call validateDelete before the home deletes
        // the row.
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
		// Returns a new empty array on each call, so this entity has no audit references.
		return( new String[0]);
	}

	/**
	 * The body is empty, so restoring has no effect on this entity.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Returns false, so this entity never reports itself as a history record.
		return(  false);
	}

	protected void loadRest( )
	{
		// The DB home fills in the unread columns of this entity. loadField calls this only for
		// records that are not new.
		home( ).loadRest( this );
	}

}
