/*
 * Holds one row of the YFS_INVENTORY_DEMAND table in memory and tracks, for each field, whether it
 * was read from the database and whether it changed since the last write. Getters on a stored row
 * call loadField, which reads the other columns through the home's loadRest the first time an
 * unread field is asked for. Setters fire a property change and set both bits only when the value
 * really differs. Writes go through YFS_Inventory_DemandDBHome, which builds its UPDATE from the
 * change bits and then clears them; registry extension points run before and after each write and
 * each XML conversion. XML output follows the home's attribute list, filtered by an optional
 * template, and can nest the related inventory tag, which is fetched by its key on first use.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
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
 * strategy is that YFS_INVENTORY_DEMAND table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Inventory_DemandBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_INVENTORY_DEMAND");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive while this entity is being saved, so that a second call
     * reached through the related tag returns at once instead of saving the row twice.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INVENTORY_DEMAND_XMLNAME = "InventoryDemand";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Inventory_Demand.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Inventory_Demand.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Demand.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Demand.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Inventory_Demand.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Inventory_Demand.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Inventory_Demand.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Inventory_Demand.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Inventory_Demand.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Inventory_Demand.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Inventory_Demand.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Inventory_Demand.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Demand.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Demand.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INVENTORY_DEMAND_KEY = "InventoryDemandKey";
	public static final String INVENTORY_ITEM_KEY = "InventoryItemKey";
	public static final String MIN_SHIP_BY_DATE = "MinShipByDate";
	public static final String SHIPNODE_KEY = "ShipnodeKey";
	public static final String DEMAND_TYPE = "DemandType";
	public static final String INVENTORY_TAG_KEY = "InventoryTagKey";
	public static final String DEMAND_SHIP_DATE = "DemandShipDate";
	public static final String QUANTITY = "Quantity";
	public static final String OWNER_KEY = "OwnerKey";
	public static final String SEGMENT_TYPE = "SegmentType";
	public static final String SEGMENT = "Segment";
	public static final String DEMAND_CANCEL_DATE = "DemandCancelDate";
	public static final String DEMAND_REFERENCE_TYPE = "DemandReferenceType";
	public static final String DEMAND_REFERENCE = "DemandReference";
	public static final String INVENTORY_ITEM = "InventoryItem";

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
		return( INVENTORY_DEMAND_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Inventory_Demand" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Inventory_DemandDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Inventory_DemandDBHome home( )
	{
		return( (YFS_Inventory_DemandDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 21 follow field order: 0 is InventoryDemandKey, 1 is InventoryItemKey, 2 is MinShipByDate, 3 is ShipnodeKey, 4 is DemandType, 5 is InventoryTagKey, 6 is DemandShipDate, 7 is Quantity, 8 is OwnerKey, 9 is SegmentType, 10 is Segment, 11 is DemandCancelDate, 12 is DemandReferenceType, 13 is DemandReference, 14 is InventoryItem, then 15 to 21 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(22);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that changes it also changes which
		// fields the getters treat as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(22);
	/**
	 * Passing false is how the home marks the entity clean after a successful insert or update.
	 * Passing true marks all 22 fields as changed, so the next update writes every non-null column
	 * it knows about.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<22;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * The home's update does nothing when this returns false, so an entity whose setters were only
	 * given the values it already held is never written.
	 */
	public boolean hasChanged(){
		for(int i=0;i<22;i++){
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
		// A new record has nothing stored to read, so its unset fields simply stay at their
		// defaults. For a stored row, asking for any unread field loads the rest in one call.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The loaded bit is set together with the changed bit so that a later getter does not call
		// loadRest and overwrite the value just assigned with the stored one.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Inventory_Demand object
	 */
	public static YFS_Inventory_Demand newInstance()
	{
		// Creates an entity with no database context; insert and update in the home attach the
		// context they are given when the entity has none.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Inventory_Demand object
	 */
	public static YFS_Inventory_Demand newInstance(YFCDBContext ctx)
	{
		YFS_Inventory_Demand retVal = null;
		try
		{
			// The implementation class is loaded by name at run time, and any failure to load or
			// create it is rethrown as an unchecked YFCException.
			retVal = (YFS_Inventory_Demand)
				Class.forName("com.pelmevel.shared.dbi.YFS_Inventory_DemandImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance as new keeps its getters from querying the database and makes
		// updateRecursive insert it rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String inventory_Demand_Key = null;
	public String getInventory_Demand_Key(){
		loadField( 0 );
		return( inventory_Demand_Key );
	}
	public void setInventory_Demand_Key( String aValue){
		if( !equals( inventory_Demand_Key , aValue ) ) {
			String oldValue = inventory_Demand_Key;
			inventory_Demand_Key = aValue;
			fieldChanged( 0, "InventoryDemandKey", oldValue, inventory_Demand_Key );
		}
	}
	/**
	 * Returns the field directly without loadField; getObjectFromRS sets the key whenever its
	 * column is in the result set.
	 */
	public String getPrimaryKey(){
		return( inventory_Demand_Key );
	}
    protected String inventory_Item_Key = null;
	public String getInventory_Item_Key(){
		loadField( 1 );
		return( inventory_Item_Key );
	}
	public void setInventory_Item_Key( String aValue){
		// The stored value is loaded before the comparison. Otherwise, on a partly read row,
		// setting the stored value would be compared with the null default and counted as a
		// change.
		loadField( 1 );
		if( !equals( inventory_Item_Key , aValue ) ) {
			String oldValue = inventory_Item_Key;
			inventory_Item_Key = aValue;
			fieldChanged( 1, "InventoryItemKey", oldValue, inventory_Item_Key );
		}
	}
    protected YTimestamp min_Ship_By_Date = null;
	public YTimestamp getMin_Ship_By_Date(){
		loadField( 2 );
		return( min_Ship_By_Date );
	}
	public void setMin_Ship_By_Date( YTimestamp aValue){
		loadField( 2 );
		if( !equals( min_Ship_By_Date , aValue ) ) {
			YTimestamp oldValue = min_Ship_By_Date;
			min_Ship_By_Date = aValue;
			fieldChanged( 2, "MinShipByDate", oldValue, min_Ship_By_Date );
		}
	}
	public void setMin_Ship_By_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// A plain YFCDate is rebuilt as a YTimestamp from its millisecond time; null and values
		// that already are YTimestamp are passed through unchanged.
		setMin_Ship_By_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 3 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 3 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 3, "ShipnodeKey", oldValue, shipnode_Key );
		}
	}
    protected String demand_Type = null;
	public String getDemand_Type(){
		loadField( 4 );
		return( demand_Type );
	}
	public void setDemand_Type( String aValue){
		loadField( 4 );
		if( !equals( demand_Type , aValue ) ) {
			String oldValue = demand_Type;
			demand_Type = aValue;
			fieldChanged( 4, "DemandType", oldValue, demand_Type );
		}
	}
    protected String inventory_Tag_Key = null;
	public String getInventory_Tag_Key(){
		loadField( 5 );
		return( inventory_Tag_Key );
	}
	public void setInventory_Tag_Key( String aValue){
		loadField( 5 );
		if( !equals( inventory_Tag_Key , aValue ) ) {
			String oldValue = inventory_Tag_Key;
			inventory_Tag_Key = aValue;
			fieldChanged( 5, "InventoryTagKey", oldValue, inventory_Tag_Key );
		}
	}
    protected YTimestamp demand_Ship_Date = null;
	public YTimestamp getDemand_Ship_Date(){
		loadField( 6 );
		return( demand_Ship_Date );
	}
	public void setDemand_Ship_Date( YTimestamp aValue){
		loadField( 6 );
		if( !equals( demand_Ship_Date , aValue ) ) {
			YTimestamp oldValue = demand_Ship_Date;
			demand_Ship_Date = aValue;
			fieldChanged( 6, "DemandShipDate", oldValue, demand_Ship_Date );
		}
	}
	public void setDemand_Ship_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setDemand_Ship_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * A primitive with a default of 0, so it is never null; the home's update writes it whenever
     * its change bit is set, with no null check.
     */
    protected double quantity = 0;
	public double getQuantity(){
		loadField( 7 );
		return( quantity );
	}
	public void setQuantity( double aValue){
		loadField( 7 );
		if( !equals( quantity , aValue ) ) {
			double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 7, "Quantity", oldValue, quantity );
		}
	}
    protected String owner_Key = null;
	public String getOwner_Key(){
		loadField( 8 );
		return( owner_Key );
	}
	public void setOwner_Key( String aValue){
		loadField( 8 );
		if( !equals( owner_Key , aValue ) ) {
			String oldValue = owner_Key;
			owner_Key = aValue;
			fieldChanged( 8, "OwnerKey", oldValue, owner_Key );
		}
	}
    protected String segment_Type = null;
	public String getSegment_Type(){
		loadField( 9 );
		return( segment_Type );
	}
	public void setSegment_Type( String aValue){
		loadField( 9 );
		if( !equals( segment_Type , aValue ) ) {
			String oldValue = segment_Type;
			segment_Type = aValue;
			fieldChanged( 9, "SegmentType", oldValue, segment_Type );
		}
	}
    protected String segment = null;
	public String getSegment(){
		loadField( 10 );
		return( segment );
	}
	public void setSegment( String aValue){
		loadField( 10 );
		if( !equals( segment , aValue ) ) {
			String oldValue = segment;
			segment = aValue;
			fieldChanged( 10, "Segment", oldValue, segment );
		}
	}
    protected YDate demand_Cancel_Date = null;
	public YDate getDemand_Cancel_Date(){
		loadField( 11 );
		return( demand_Cancel_Date );
	}
	public void setDemand_Cancel_Date( YDate aValue){
		loadField( 11 );
		if( !equals( demand_Cancel_Date , aValue ) ) {
			YDate oldValue = demand_Cancel_Date;
			demand_Cancel_Date = aValue;
			fieldChanged( 11, "DemandCancelDate", oldValue, demand_Cancel_Date );
		}
	}
	public void setDemand_Cancel_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Other YFCDate values are narrowed to a YDate built from their millisecond time, matching
		// the YDate that getObjectFromRS produces for this column.
		setDemand_Cancel_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected String demand_Reference_Type = null;
	public String getDemand_Reference_Type(){
		loadField( 12 );
		return( demand_Reference_Type );
	}
	public void setDemand_Reference_Type( String aValue){
		loadField( 12 );
		if( !equals( demand_Reference_Type , aValue ) ) {
			String oldValue = demand_Reference_Type;
			demand_Reference_Type = aValue;
			fieldChanged( 12, "DemandReferenceType", oldValue, demand_Reference_Type );
		}
	}
    protected String demand_Reference = null;
	public String getDemand_Reference(){
		loadField( 13 );
		return( demand_Reference );
	}
	public void setDemand_Reference( String aValue){
		loadField( 13 );
		if( !equals( demand_Reference , aValue ) ) {
			String oldValue = demand_Reference;
			demand_Reference = aValue;
			fieldChanged( 13, "DemandReference", oldValue, demand_Reference );
		}
	}
    protected String inventory_Item = null;
	public String getInventory_Item(){
		loadField( 14 );
		return( inventory_Item );
	}
	public void setInventory_Item( String aValue){
		loadField( 14 );
		if( !equals( inventory_Item , aValue ) ) {
			String oldValue = inventory_Item;
			inventory_Item = aValue;
			fieldChanged( 14, "InventoryItem", oldValue, inventory_Item );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 15 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 15 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 15, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Tells listeners about the coming lock id before the UPDATE runs, without touching the field
     * or the change bits. The home assigns the new lockid itself only after exactly one row was
     * updated.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 16 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 16 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 16, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 17 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 17 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 17, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 18 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 18 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 18, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 19 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 19 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 19, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 20 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 20 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 20, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 21 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 21 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 21, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Separate from the tag field so that a row with no tag is not queried again: setTag(null)
     * still marks the tag as loaded.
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
        // The first call may run a SELECT on the tag table through the entity's context. Later
        // calls return the cached tag, even if the tag key has changed since.
        if( !tagLoaded) {
			loadtag();
		}
        return( tag);
    }

    public void setTag( YFS_Inventory_Tag aValue)
    {
        // Does not change inventory_Tag_Key; the home's updateRecursive copies the tag's key into
        // this row when it saves the tag.
        tag = aValue;
        tagLoaded = true;
    }

    protected void loadtag()
    {
		// A void key means there is no tag to look up. Both branches go through setTag, so the
		// lookup happens at most once until setTag is called again.
		if( YFCCommon.isVoid( getInventory_Tag_Key())) {
			setTag( null );
		}
        else {
			String whereClause = " WHERE (YFS_INVENTORY_TAG.INVENTORY_TAG_KEY = ? )";
			// The key is bound as a prepared-statement parameter rather than placed into the SQL
			// text.
			Object[] arr = { new YFCAttrType( "InventoryTagKey", YFCEntityDBHome.fixDBStringForPS(getInventory_Tag_Key()), "String" ) };
			setTag((YFS_Inventory_Tag)YFS_Inventory_TagDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks every attribute the home knows. Only those present on the element are set, and the
		// housekeeping fields are skipped because the home fills them from the context on write.
		// For example, MinShipByDate="..." is parsed with YTimestamp.newTimestamp before being
		// stored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else if("YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YDate.newDate(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two entities that both have a key are equal when the keys match. If either key is
			// null, only the same instance is equal. Reading the key may load the rest of the row.
			if(o == null || !(o instanceof YFS_Inventory_DemandBase))
			{
				return(false);
			}
			YFS_Inventory_DemandBase other = (YFS_Inventory_DemandBase) o;
			if(!(this.getInventory_Demand_Key() != null && other.getInventory_Demand_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getInventory_Demand_Key(), other.getInventory_Demand_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed entities hash by key, and unkeyed ones fall back to the inherited
		// hash.
		if(this.getInventory_Demand_Key() != null)
		{
		 return( this.getInventory_Demand_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,INVENTORY_DEMAND_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// One YFCEPGetXMLContent carries data from the before-extension to the after-extension,
		// and it is created late if only the after point is implemented.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Of the template's children, only an element named Tag adds output. It is filled
				// only when a tag exists, and that child element is used as the tag's own
				// template.
				if ("Tag".equals(tagName ) && getTag() != null) {
					retVal.appendChild( getTag().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-extension receives the built element and may replace it; whatever it
			// leaves in retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every attribute with no template and runs no extension points; basicDBGetXML
        // below does the same but cannot be overridden.
        YFCElement retVal =doc.createElement( INVENTORY_DEMAND_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INVENTORY_DEMAND_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Inventory_DemandBase obj )
	{
		boolean includeAll = false;
		// With no template, or a template without attributes, every column is written. Otherwise
		// only the columns named on the template are written; for example, <InventoryDemand
		// Quantity=""/> gives just Quantity.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read by XML name through getAttrForXMLName, and null values are left out
			// of the element.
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

	public final YFS_Inventory_DemandBase basicReadXML(YFCElement element)   {
		// The copy is taken before the element's values are applied, so the caller gets the old
		// state, while this entity holds the new values.
		YFS_Inventory_DemandBase retVal = (YFS_Inventory_DemandBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Inventory_Demand readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Inventory_Demand oldVal = (YFS_Inventory_Demand) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after-extension sees this entity with the new values and oldVal with the values
            // it held before.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Inventory_DemandBase obj = null;
		try
		{
			// super.clone copies references only; cloneFields then gives the copy its own bit sets
			// and date objects. Strings and primitives need no copy.
			obj = (YFS_Inventory_DemandBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Inventory_DemandBase obj)
	{
		// Without this the copy would share change and load bits with the original, so a write on
		// one would mark the other clean.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.min_Ship_By_Date = (min_Ship_By_Date == null) ? null : (YTimestamp) min_Ship_By_Date.clone();
		obj.demand_Ship_Date = (demand_Ship_Date == null) ? null : (YTimestamp) demand_Ship_Date.clone();
		obj.demand_Cancel_Date = (demand_Cancel_Date == null) ? null : (YDate) demand_Cancel_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // An exception from the home call stops the method before the after-extension runs.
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
        // Runs the recursive save in the home: the related tag is saved first, then this row is
        // inserted or updated through insert or update, which invoke their own extension points as
        // well.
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
        // The home generates the key and timestamps when needed and then calls insertNoKeyGen on
        // this entity, so the data security hook below also runs on this path.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Called directly, this fires only the data security hook, not the insert extension
	      // points. It passes the entity's own context, which the home's insert sets beforehand
	      // when it is missing.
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
        // Runs after the before-extension and before any SQL; an exception from an override blocks
        // the delete. The empty base allows every delete.
        validateDelete( );
        // The home's deleteRecursive calls delete on this entity, so the plain delete extension
        // points fire inside the recursive ones.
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

}
