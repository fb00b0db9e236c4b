/*
 * Represents one inventory supply row as an entity whose columns load lazily, track their own
 * changes and convert to and from XML. Every column getter and almost every setter calls loadField
 * first, so an existing row pulls unloaded columns through the home's loadRest on first access,
 * while a row made by newInstance is marked new and never loads. Setters mark the column changed
 * and loaded in two BitSets and fire a property change event; hasChanged and setFlags read and
 * reset the change set. The related tag and item rows are fetched on demand by their keys and can
 * be nested into getXML output. Persistence calls wrap the home's update, insert and delete,
 * mostly between before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.yfc.date.YDate;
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
 * strategy is that YFS_INVENTORY_SUPPLY table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Inventory_SupplyBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string is returned by getTableName, so static callers and instances name the
		// table alike.
		return("YFS_INVENTORY_SUPPLY");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INVENTORY_SUPPLY_XMLNAME = "InventorySupply";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Inventory_Supply.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Inventory_Supply.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Supply.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Supply.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Inventory_Supply.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Inventory_Supply.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Inventory_Supply.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Inventory_Supply.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Inventory_Supply.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Inventory_Supply.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Inventory_Supply.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Inventory_Supply.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Supply.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Supply.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INVENTORY_SUPPLY_KEY = "InventorySupplyKey";
	/**
	 * These names serve as XML attribute names and match the property names the setters pass to
	 * change events.
	 */
	public static final String SUPPLY_TYPE = "SupplyType";
	public static final String ETA = "Eta";
	public static final String SHIP_BY_DATE = "ShipByDate";
	public static final String SEGMENT = "Segment";
	public static final String SEGMENT_TYPE = "SegmentType";
	public static final String INVENTORY_TAG_KEY = "InventoryTagKey";
	public static final String TAG_NUMBER = "TagNumber";
	public static final String AVAILABILITY_TYPE = "AvailabilityType";
	public static final String SUPPLY_LINE_REFERENCE = "SupplyLineReference";
	public static final String SHIPNODE_KEY = "ShipnodeKey";
	public static final String OWNER_KEY = "OwnerKey";
	public static final String QUANTITY = "Quantity";
	public static final String INVENTORY_ITEM_KEY = "InventoryItemKey";
	public static final String SUPPLY_REFERENCE_TYPE = "SupplyReferenceType";
	public static final String SUPPLY_REFERENCE = "SupplyReference";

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
		// Also the default element name used by getXML, basicGetXML and basicDBGetXML.
		return( INVENTORY_SUPPLY_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Inventory_Supply" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Inventory_SupplyDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Inventory_SupplyDBHome home( )
	{
		// The cast means a subclass overriding getDBHomeInstance must still return a
		// YFS_Inventory_SupplyDBHome, or every call through home() throws ClassCastException.
		return( (YFS_Inventory_SupplyDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 22 follow field order: 0 is InventorySupplyKey, 1 is SupplyType, 2 is Eta, 3 is ShipByDate, 4 is Segment, 5 is SegmentType, 6 is InventoryTagKey, 7 is TagNumber, 8 is AvailabilityType, 9 is SupplyLineReference, 10 is ShipnodeKey, 11 is OwnerKey, 12 is Quantity, 13 is InventoryItemKey, 14 is SupplyReferenceType, 15 is SupplyReference, then 16 to 22 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(23);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it changes what
		// loadField treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(23);
	/**
	 * true marks all 23 columns changed and false clears every change mark; loadedFlags is left as
	 * it is.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<23;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true at the first set bit among 0 to 22; an object whose flags were cleared with
	 * setFlags(false) returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<23;i++){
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
		// A new record has nothing stored to read, so it never loads; for an existing row each
		// call whose bit is still clear calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit too keeps a later loadField for this column from calling
		// loadRest.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Inventory_Supply object
	 */
	public static YFS_Inventory_Supply newInstance()
	{
		// Passes a null context, so the object has no context until setDBContext is called, and
		// lazy loads that use getDBContext run with null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Inventory_Supply object
	 */
	public static YFS_Inventory_Supply newInstance(YFCDBContext ctx)
	{
		YFS_Inventory_Supply retVal = null;
		try
		{
			// The concrete class is found by name at run time; any failure, including the cast to
			// YFS_Inventory_Supply, is rethrown wrapped in YFCException.
			retVal = (YFS_Inventory_Supply)
				Class.forName("com.pelmevel.inv.customdb.YFS_Inventory_SupplyImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new stops loadField from ever calling loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String inventory_Supply_Key = null;
	public String getInventory_Supply_Key(){
		loadField( 0 );
		return( inventory_Supply_Key );
	}
	public void setInventory_Supply_Key( String aValue){
		// Unlike the other setters this one does not call loadField first, so on an existing row
		// with the key unloaded the comparison and old value use the in-memory field.
		if( !equals( inventory_Supply_Key , aValue ) ) {
			String oldValue = inventory_Supply_Key;
			inventory_Supply_Key = aValue;
			fieldChanged( 0, "InventorySupplyKey", oldValue, inventory_Supply_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers a load and returns whatever
	 * the field holds at that moment.
	 */
	public String getPrimaryKey(){
		return( inventory_Supply_Key );
	}
    protected String supply_Type = null;
	public String getSupply_Type(){
		loadField( 1 );
		return( supply_Type );
	}
	public void setSupply_Type( String aValue){
		// Loading first means the comparison and the old value in the change event are against the
		// stored value, not the initial null; setting the value already held marks nothing and
		// fires no event.
		loadField( 1 );
		if( !equals( supply_Type , aValue ) ) {
			String oldValue = supply_Type;
			supply_Type = aValue;
			fieldChanged( 1, "SupplyType", oldValue, supply_Type );
		}
	}
    protected YDate eta = null;
	public YDate getEta(){
		loadField( 2 );
		return( eta );
	}
	public void setEta( YDate aValue){
		loadField( 2 );
		if( !equals( eta , aValue ) ) {
			YDate oldValue = eta;
			eta = aValue;
			fieldChanged( 2, "Eta", oldValue, eta );
		}
	}
	public void setEta(com.pelmevel.yfc.util.YFCDate aValue){
		// null and values already YDate pass through unchanged; any other YFCDate is rebuilt from
		// its getTime milliseconds and then goes through the YDate setter's change check.
		setEta( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected YTimestamp ship_By_Date = null;
	public YTimestamp getShip_By_Date(){
		loadField( 3 );
		return( ship_By_Date );
	}
	public void setShip_By_Date( YTimestamp aValue){
		loadField( 3 );
		if( !equals( ship_By_Date , aValue ) ) {
			YTimestamp oldValue = ship_By_Date;
			ship_By_Date = aValue;
			fieldChanged( 3, "ShipByDate", oldValue, ship_By_Date );
		}
	}
	public void setShip_By_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Same conversion as setEta, producing a YTimestamp from the milliseconds of any other
		// YFCDate.
		setShip_By_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String segment = null;
	public String getSegment(){
		loadField( 4 );
		return( segment );
	}
	public void setSegment( String aValue){
		loadField( 4 );
		if( !equals( segment , aValue ) ) {
			String oldValue = segment;
			segment = aValue;
			fieldChanged( 4, "Segment", oldValue, segment );
		}
	}
    protected String segment_Type = null;
	public String getSegment_Type(){
		loadField( 5 );
		return( segment_Type );
	}
	public void setSegment_Type( String aValue){
		loadField( 5 );
		if( !equals( segment_Type , aValue ) ) {
			String oldValue = segment_Type;
			segment_Type = aValue;
			fieldChanged( 5, "SegmentType", oldValue, segment_Type );
		}
	}
    protected String inventory_Tag_Key = null;
	public String getInventory_Tag_Key(){
		loadField( 6 );
		return( inventory_Tag_Key );
	}
	public void setInventory_Tag_Key( String aValue){
		loadField( 6 );
		if( !equals( inventory_Tag_Key , aValue ) ) {
			String oldValue = inventory_Tag_Key;
			inventory_Tag_Key = aValue;
			fieldChanged( 6, "InventoryTagKey", oldValue, inventory_Tag_Key );
		}
	}
    protected String tag_Number = null;
	public String getTag_Number(){
		loadField( 7 );
		return( tag_Number );
	}
	public void setTag_Number( String aValue){
		loadField( 7 );
		if( !equals( tag_Number , aValue ) ) {
			String oldValue = tag_Number;
			tag_Number = aValue;
			fieldChanged( 7, "TagNumber", oldValue, tag_Number );
		}
	}
    protected String availability_Type = null;
	public String getAvailability_Type(){
		loadField( 8 );
		return( availability_Type );
	}
	public void setAvailability_Type( String aValue){
		loadField( 8 );
		if( !equals( availability_Type , aValue ) ) {
			String oldValue = availability_Type;
			availability_Type = aValue;
			fieldChanged( 8, "AvailabilityType", oldValue, availability_Type );
		}
	}
    protected String supply_Line_Reference = null;
	public String getSupply_Line_Reference(){
		loadField( 9 );
		return( supply_Line_Reference );
	}
	public void setSupply_Line_Reference( String aValue){
		loadField( 9 );
		if( !equals( supply_Line_Reference , aValue ) ) {
			String oldValue = supply_Line_Reference;
			supply_Line_Reference = aValue;
			fieldChanged( 9, "SupplyLineReference", oldValue, supply_Line_Reference );
		}
	}
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 10 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 10 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 10, "ShipnodeKey", oldValue, shipnode_Key );
		}
	}
    protected String owner_Key = null;
	public String getOwner_Key(){
		loadField( 11 );
		return( owner_Key );
	}
	public void setOwner_Key( String aValue){
		loadField( 11 );
		if( !equals( owner_Key , aValue ) ) {
			String oldValue = owner_Key;
			owner_Key = aValue;
			fieldChanged( 11, "OwnerKey", oldValue, owner_Key );
		}
	}
    /**
     * Primitive, so a quantity that was never loaded or set reads as 0 rather than null.
     */
    protected double quantity = 0;
	public double getQuantity(){
		loadField( 12 );
		return( quantity );
	}
	public void setQuantity( double aValue){
		loadField( 12 );
		if( !equals( quantity , aValue ) ) {
			double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 12, "Quantity", oldValue, quantity );
		}
	}
    protected String inventory_Item_Key = null;
	public String getInventory_Item_Key(){
		loadField( 13 );
		return( inventory_Item_Key );
	}
	public void setInventory_Item_Key( String aValue){
		loadField( 13 );
		if( !equals( inventory_Item_Key , aValue ) ) {
			String oldValue = inventory_Item_Key;
			inventory_Item_Key = aValue;
			fieldChanged( 13, "InventoryItemKey", oldValue, inventory_Item_Key );
		}
	}
    protected String supply_Reference_Type = null;
	public String getSupply_Reference_Type(){
		loadField( 14 );
		return( supply_Reference_Type );
	}
	public void setSupply_Reference_Type( String aValue){
		loadField( 14 );
		if( !equals( supply_Reference_Type , aValue ) ) {
			String oldValue = supply_Reference_Type;
			supply_Reference_Type = aValue;
			fieldChanged( 14, "SupplyReferenceType", oldValue, supply_Reference_Type );
		}
	}
    protected String supply_Reference = null;
	public String getSupply_Reference(){
		loadField( 15 );
		return( supply_Reference );
	}
	public void setSupply_Reference( String aValue){
		loadField( 15 );
		if( !equals( supply_Reference , aValue ) ) {
			String oldValue = supply_Reference;
			supply_Reference = aValue;
			fieldChanged( 15, "SupplyReference", oldValue, supply_Reference );
		}
	}
    /**
     * Primitive like quantity, so it reads 0 until loaded or set.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 16 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 16 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 16, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current value to newValue without storing newValue or
        // setting any flag, so getLockid still returns the old value afterwards.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 17 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 17 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 17, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 18 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 18 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 18, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 19 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 19 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 19, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 20 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 20 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 20, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 21 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 21 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 21, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 22 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 22 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 22, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Records whether tag has been resolved, apart from whether it is null, so a missing tag is
     * not queried again on every getTag.
     */
    boolean tagLoaded = false;
    protected YFS_Inventory_Tag tag;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Inventory_Tag
     */
    public  YFS_Inventory_Tag getTag()
    {
        if( !tagLoaded) {
			loadtag();
		}
        return( tag);
    }

    public void setTag( YFS_Inventory_Tag aValue)
    {
        // Marks the relation loaded even for null, so getTag will not query afterwards; the
        // InventoryTagKey column is not changed by this.
        tag = aValue;
        tagLoaded = true;
    }

    protected void loadtag()
    {
		// A void key means there is no related row, so no query runs and the tag is set to null.
		if( YFCCommon.isVoid( getInventory_Tag_Key())) {
			setTag( null );
		}
        else {
			String whereClause = " WHERE (YFS_INVENTORY_TAG.INVENTORY_TAG_KEY = ? )";
			// The key is bound as a typed parameter of the prepared where clause rather than
			// spliced into the SQL text.
			Object[] arr = { new YFCAttrType( "InventoryTagKey", YFCEntityDBHome.fixDBStringForPS(getInventory_Tag_Key()), "String" ) };
			setTag((YFS_Inventory_Tag)YFS_Inventory_TagDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean inventory_ItemLoaded = false;
    protected YFS_Inventory_Item inventory_Item;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Inventory_Item
     */
    public  YFS_Inventory_Item getInventory_Item()
    {
        // Loads at most once per object unless setInventory_Item resets the value; a null result
        // is cached too.
        if( !inventory_ItemLoaded) {
			loadinventory_Item();
		}
        return( inventory_Item);
    }

    public void setInventory_Item( YFS_Inventory_Item aValue)
    {
        inventory_Item = aValue;
        inventory_ItemLoaded = true;
    }

    protected void loadinventory_Item()
    {
		// Mirrors loadtag: a void item key gives null without a query, otherwise the item row is
		// selected by that key as a bound parameter.
		if( YFCCommon.isVoid( getInventory_Item_Key())) {
			setInventory_Item( null );
		}
        else {
			String whereClause = " WHERE (YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY = ? )";
			Object[] arr = { new YFCAttrType( "InventoryItemKey", YFCEntityDBHome.fixDBStringForPS(getInventory_Item_Key()), "String" ) };
			setInventory_Item((YFS_Inventory_Item)YFS_Inventory_ItemDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null for every relationship name, so this entity names no parent for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity.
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
		// Iterates the home's column list, not the element's attributes, so attributes the table
		// does not define are ignored. Example: an element with Quantity="5" and Createts leads to
		// one setAttrForXMLName call, for Quantity with the raw string "5"; Createts is skipped as
		// housekeeping.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Dates and timestamps are parsed here; other types are passed as strings, and a
				// null value for a String column becomes a single space.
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
			// Keys decide equality only when both are non-null; otherwise only the same instance
			// is equal. Example: two new objects with null keys are unequal, two rows both keyed K
			// are equal. The key getter calls loadField, so comparing can load an existing row.
			if(o == null || !(o instanceof YFS_Inventory_SupplyBase))
			{
				return(false);
			}
			YFS_Inventory_SupplyBase other = (YFS_Inventory_SupplyBase) o;
			if(!(this.getInventory_Supply_Key() != null && other.getInventory_Supply_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getInventory_Supply_Key(), other.getInventory_Supply_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: a key gives the key's hash, no key falls back to the superclass
		// hash; setting the key later changes the hash code.
		if(this.getInventory_Supply_Key() != null)
		{
		 return( this.getInventory_Supply_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,INVENTORY_SUPPLY_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is created only when a hook is registered, and the same object is reused for the
		// after hook so both see the same template and document.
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
		// Only children named Tag or Inventory_Item add nested XML, each using that child as the
		// related row's template; naming one loads the related row if needed, and a null row adds
		// nothing.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Tag".equals(tagName ) && getTag() != null) {
					retVal.appendChild( getTag().getXML( doc, tmpNode, tagName));
				}
				else if ("Inventory_Item".equals(tagName ) && getInventory_Item() != null) {
					retVal.appendChild( getInventory_Item().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook receives the built element and may replace it; whatever it leaves in
			// epdata.retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and fires no extension points, unlike getXML.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INVENTORY_SUPPLY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * final, so subclasses cannot change this raw column form, while basicGetXML stays
     * overridable.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INVENTORY_SUPPLY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to change the column output that getXML produces.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Inventory_SupplyBase obj )
	{
		// A null template or one with no attributes means all columns; otherwise only columns
		// named on the template are written. Example: a template carrying only Quantity yields an
		// element with only the Quantity attribute.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The value's type picks the setAttribute overload, and YTime is tested before YFCDate
			// so a YTime gets its own overload; null values write no attribute at all.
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

	public final YFS_Inventory_SupplyBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the
		// previous state while this object receives the new values.
		YFS_Inventory_SupplyBase retVal = (YFS_Inventory_SupplyBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Inventory_Supply readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read copy; the after hook gets this updated object, the element and
        // that copy, so it can compare old and new state.
        YFS_Inventory_Supply oldVal = (YFS_Inventory_Supply) basicReadXML( element );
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
		YFS_Inventory_SupplyBase obj = null;
		try
		{
			// If the superclass refuses to clone, the exception is dropped and null is returned.
			obj = (YFS_Inventory_SupplyBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Inventory_SupplyBase obj)
	{
		// The copy gets its own flags and loadedFlags, so change and load marks on one leave the
		// other alone; date and timestamp fields are cloned so the two do not share those date
		// objects.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.eta = (eta == null) ? null : (YDate) eta.clone();
		obj.ship_By_Date = (ship_By_Date == null) ? null : (YTimestamp) ship_By_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The before hook runs on this object before the home writes it, so changes the hook makes
        // go into the same update.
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
        // Same hook pattern as update, with the walk over the object tree left to the home.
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
	      // Unlike insert, no extension points fire here; only the beforeInsert data security
	      // extensions run before the home's insert.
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
        // validateDelete runs after the before hook and before any row is removed; it does nothing
        // here, so a subclass can override it and throw YFCDBException to stop the delete.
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
        // delete does not call validateDelete; only deleteRecursive does.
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
		// Returns a new empty array on every call.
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
		// loadField relies on this to read the columns of an existing row that are not loaded yet.
		home( ).loadRest( this );
	}

}
