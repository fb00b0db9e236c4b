/*
 * Holds one YFS_CONTAINER_INNER_PACK row in memory and tracks, for each of its 18 fields, whether
 * the value was read from the database and whether it was changed, using two bit sets indexed by
 * field position. On an existing record, getters and setters first call loadField, which asks the
 * table's home to read the remaining columns. Setters record changes through fieldChanged, which
 * also fires property-change events. The related shipment and tag-serial rows are fetched on first
 * access and cached behind loaded flags. XML conversion walks the home's attribute list in both
 * directions, and each write operation wraps the home's database call in before and after
 * extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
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
 * strategy is that YFS_CONTAINER_INNER_PACK table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Container_Inner_PackBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CONTAINER_INNER_PACK");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CONTAINER_INNER_PACK_XMLNAME = "ContainerInnerPack";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Container_Inner_Pack.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Container_Inner_Pack.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Container_Inner_Pack.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Container_Inner_Pack.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Container_Inner_Pack.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Container_Inner_Pack.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Container_Inner_Pack.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Container_Inner_Pack.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Container_Inner_Pack.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Container_Inner_Pack.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Container_Inner_Pack.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Container_Inner_Pack.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Container_Inner_Pack.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Container_Inner_Pack.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CONTAINER_INNER_PACK_KEY = "ContainerInnerPackKey";
	public static final String ITEM_ID = "ItemID";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String UOM = "UnitOfMeasure";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String SHIPMENT_CONTAINER_KEY = "ShipmentContainerKey";
	public static final String NO_OF_INNER_PACKS = "NoOfInnerPacks";
	public static final String REQUESTED_TAG_NO = "RequestedTagNo";
	public static final String INNER_PACK_QUANTITY = "InnerPackQuantity";
	public static final String COUNTRY_OF_ORIGIN = "CountryOfOrigin";
	public static final String FIFO_NO = "FifoNo";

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
		return( CONTAINER_INNER_PACK_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Container_Inner_Pack" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Container_Inner_PackDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Container_Inner_PackDBHome home( )
	{
		return( (YFS_Container_Inner_PackDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is ContainerInnerPackKey, 1 is ItemID, 2 is ProductClass, 3 is UnitOfMeasure, 4 is ShipmentKey, 5 is ShipmentContainerKey, 6 is NoOfInnerPacks, 7 is RequestedTagNo, 8 is InnerPackQuantity, 9 is CountryOfOrigin, 10 is FifoNo, then 11 to 17 for the housekeeping fields.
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
	 * Sets or clears all 18 change bits at once and leaves loadedFlags untouched, so clearing them
	 * marks the row unchanged without forcing any reload.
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
	 * Returns true as soon as any one of the 18 change bits is set, for example after a single
	 * setter stored a different value.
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
		// New records skip this step, so their getters return the Java defaults (null or 0) until
		// a value is set. The check is made per field: if bit 1 is already set, getItem_Id never
		// calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the change bit stops a later loadField from calling
	 * loadRest for this field, so getters return the value just set. Listeners then receive the
	 * old and new values under the XML attribute name.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Container_Inner_Pack object
	 */
	public static YFS_Container_Inner_Pack newInstance()
	{
		// The entity created this way has a null database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Container_Inner_Pack object
	 */
	public static YFS_Container_Inner_Pack newInstance(YFCDBContext ctx)
	{
		YFS_Container_Inner_Pack retVal = null;
		try
		{
			// The cast requires the named implementation class to implement
			// YFS_Container_Inner_Pack. A class that is missing or cannot be instantiated only
			// fails at run time, and the failure is wrapped in YFCException.
			retVal = (YFS_Container_Inner_Pack)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Container_Inner_PackImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Because the entity is marked new, loadField never reads columns for it, and
		// loadShipmentTagSerialList ends with an empty list without running a query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String container_Inner_Pack_Key = null;
	public String getContainer_Inner_Pack_Key(){
		loadField( 0 );
		return( container_Inner_Pack_Key );
	}
	public void setContainer_Inner_Pack_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so on an existing
		// record the comparison uses whatever key is currently held.
		if( !equals( container_Inner_Pack_Key , aValue ) ) {
			String oldValue = container_Inner_Pack_Key;
			container_Inner_Pack_Key = aValue;
			fieldChanged( 0, "ContainerInnerPackKey", oldValue, container_Inner_Pack_Key );
		}
	}
	/**
	 * Returns the field directly without calling loadField, whereas equals and hashCode read the
	 * key through the getter.
	 */
	public String getPrimaryKey(){
		return( container_Inner_Pack_Key );
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 1 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		// Loading first makes the comparison run against the stored value rather than the null
		// default. For example, setting ItemID to the value already in the row sets no bit and
		// fires no event.
		loadField( 1 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 1, "ItemID", oldValue, item_Id );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 2 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 2 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 2, "ProductClass", oldValue, product_Class );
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
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 4 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 4 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 4, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String shipment_Container_Key = null;
	public String getShipment_Container_Key(){
		loadField( 5 );
		return( shipment_Container_Key );
	}
	public void setShipment_Container_Key( String aValue){
		loadField( 5 );
		if( !equals( shipment_Container_Key , aValue ) ) {
			String oldValue = shipment_Container_Key;
			shipment_Container_Key = aValue;
			fieldChanged( 5, "ShipmentContainerKey", oldValue, shipment_Container_Key );
		}
	}
    /**
     * Numeric fields start at 0 instead of null, so before a load or a set, a 0 cannot be told
     * apart from a stored zero.
     */
    protected double no_Of_Inner_Packs = 0;
	public double getNo_Of_Inner_Packs(){
		loadField( 6 );
		return( no_Of_Inner_Packs );
	}
	public void setNo_Of_Inner_Packs( double aValue){
		loadField( 6 );
		if( !equals( no_Of_Inner_Packs , aValue ) ) {
			double oldValue = no_Of_Inner_Packs;
			no_Of_Inner_Packs = aValue;
			fieldChanged( 6, "NoOfInnerPacks", oldValue, no_Of_Inner_Packs );
		}
	}
    protected String requested_Tag_No = null;
	public String getRequested_Tag_No(){
		loadField( 7 );
		return( requested_Tag_No );
	}
	public void setRequested_Tag_No( String aValue){
		loadField( 7 );
		if( !equals( requested_Tag_No , aValue ) ) {
			String oldValue = requested_Tag_No;
			requested_Tag_No = aValue;
			fieldChanged( 7, "RequestedTagNo", oldValue, requested_Tag_No );
		}
	}
    protected double inner_Pack_Quantity = 0;
	public double getInner_Pack_Quantity(){
		loadField( 8 );
		return( inner_Pack_Quantity );
	}
	public void setInner_Pack_Quantity( double aValue){
		loadField( 8 );
		if( !equals( inner_Pack_Quantity , aValue ) ) {
			double oldValue = inner_Pack_Quantity;
			inner_Pack_Quantity = aValue;
			fieldChanged( 8, "InnerPackQuantity", oldValue, inner_Pack_Quantity );
		}
	}
    protected String country_Of_Origin = null;
	public String getCountry_Of_Origin(){
		loadField( 9 );
		return( country_Of_Origin );
	}
	public void setCountry_Of_Origin( String aValue){
		loadField( 9 );
		if( !equals( country_Of_Origin , aValue ) ) {
			String oldValue = country_Of_Origin;
			country_Of_Origin = aValue;
			fieldChanged( 9, "CountryOfOrigin", oldValue, country_Of_Origin );
		}
	}
    protected long fifo_No = 0;
	public long getFifo_No(){
		loadField( 10 );
		return( fifo_No );
	}
	public void setFifo_No( long aValue){
		loadField( 10 );
		if( !equals( fifo_No , aValue ) ) {
			long oldValue = fifo_No;
			fifo_No = aValue;
			fieldChanged( 10, "FifoNo", oldValue, fifo_No );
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
     * Fires a Lockid change from the current value to newValue without storing it or setting
     * either bit, so the field and both flag sets stay as they were.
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
    boolean shipmentLoaded = false;
    protected YFS_Shipment shipment;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment
     */
    public  YFS_Shipment getShipment()
    {
        // Loads at most once per entity: after loadshipment runs, shipmentLoaded is true even when
        // the result is null, so a missing shipment is not queried again.
        if( !shipmentLoaded) {
			loadshipment();
		}
        return( shipment);
    }

    /**
     * Setting a value by hand, including null, also marks it loaded, so getShipment returns it
     * without a query.
     */
    public void setShipment( YFS_Shipment aValue)
    {
        shipment = aValue;
        shipmentLoaded = true;
    }

    protected void loadshipment()
    {
		// A void shipment key yields a null shipment and no query. Otherwise the key is passed
		// through fixDBStringForPS and bound to the single placeholder in the where clause.
		// Reading the key can itself trigger loadRest on an existing record.
		if( YFCCommon.isVoid( getShipment_Key())) {
			setShipment( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			setShipment((YFS_Shipment)YFS_ShipmentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean ShipmentTagSerialListLoaded = false;
    public boolean isShipmentTagSerialListLoaded()
    {
        return ( ShipmentTagSerialListLoaded);
    }

    /**
     * Stays null until first accessed; getShipmentTagSerialList fills it, and addShipmentTagSerial
     * goes through that getter.
     */
    protected List<YFS_Shipment_Tag_Serial> ShipmentTagSerialList = null;
    public void addShipmentTagSerial(YFS_Shipment_Tag_Serial anObj)
    {
       // Going through the getter loads the stored rows first, so the added object joins them
       // instead of starting a new list.
       getShipmentTagSerialList().add(anObj);
    }

	public List<YFS_Shipment_Tag_Serial> getShipmentTagSerialList()
	{
		if(!ShipmentTagSerialListLoaded) {
		    loadShipmentTagSerialList();
		}
		return( ShipmentTagSerialList );
	}

	/**
	 * Replaces the list and marks it loaded; unlike loadShipmentTagSerialList, it does not hand
	 * this entity to the elements.
	 */
	public void setShipmentTagSerialList(List aList)
	{
		ShipmentTagSerialList = aList;
		ShipmentTagSerialListLoaded = true;
	}
	protected void loadShipmentTagSerialList()
	{
		// A new record has no stored rows, so the query is skipped and the method ends with an
		// empty list.
		if( !isNewRecord() )
		{
			String whereClause = getShipmentTagSerialListWhereClause();
			Object[] arr = { new YFCAttrType( "ContainerInnerPackKey", YFCEntityDBHome.fixDBStringForPS(getContainer_Inner_Pack_Key()), "String" ) };
			// Passing Integer.MAX_VALUE as the limit returns every row matching this pack's key,
			// which is bound to the single placeholder of getShipmentTagSerialListWhereClause.
			ShipmentTagSerialList = YFS_Shipment_Tag_SerialDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ShipmentTagSerialList.iterator();
			while( i.hasNext())
			{
				YFS_Shipment_Tag_Serial o = (YFS_Shipment_Tag_Serial) i.next();
				// Each loaded row is given this entity as its container inner pack.
				o.setContainerInnerPack((YFS_Container_Inner_Pack)this);
			}
		}
		// Ensures the list is never null, even when the query returns null; setting the loaded
		// flag afterwards prevents any repeat query.
		if( ShipmentTagSerialList == null )
		{
			ShipmentTagSerialList = new ArrayList();
		}
		ShipmentTagSerialListLoaded = true;
	}

	protected String getShipmentTagSerialListWhereClause()
	{
		return(" WHERE YFS_SHIPMENT_TAG_SERIAL.CONTAINER_INNER_PACK_KEY=  ? ");
	}

	/**
	 * Returns null for every relationship name.
	 */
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes present on the element are applied, so absent ones keep their
			// current values; housekeeping names are skipped even when present.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. A null value
				// for a String column is stored as a single space, and all other values are passed
				// as text for setAttrForXMLName to handle.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Container_Inner_PackBase))
			{
				return(false);
			}
			YFS_Container_Inner_PackBase other = (YFS_Container_Inner_PackBase) o;
			// If either key is null, equality falls back to identity, so an unkeyed entity is
			// equal only to itself. When both keys are set, entities of any subclass match on the
			// key alone.
			if(!(this.getContainer_Inner_Pack_Key() != null && other.getContainer_Inner_Pack_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getContainer_Inner_Pack_Key(), other.getContainer_Inner_Pack_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed entities hash by their key, and unkeyed ones fall back to
		// super.hashCode.
		if(this.getContainer_Inner_Pack_Key() != null)
		{
		 return( this.getContainer_Inner_Pack_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CONTAINER_INNER_PACK_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before extension runs only if one is registered; the content object it receives is
		// then reused by the after extension.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Without a template, only the row's own columns are written; the shipment and tag serials
		// appear only when the template names them as child elements.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A Shipment child is added only when a shipment exists, and getShipment may run a
				// query at this point.
				if ("Shipment".equals(tagName ) && getShipment() != null) {
					retVal.appendChild( getShipment().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ShipmentTagSerialList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list element's first child, if there is one, serves as the template for
					// every entry; when there is none, each entry writes its default XML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getShipmentTagSerialList().iterator();
					while( j.hasNext() )
					{
						YFS_Shipment_Tag_Serial anObj = (YFS_Shipment_Tag_Serial) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after extension may replace the element, and whatever it leaves in epdata is
			// what gets returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CONTAINER_INNER_PACK_XMLNAME);
        // A null template makes writeXML include every column.
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CONTAINER_INNER_PACK_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Container_Inner_PackBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A template with no attributes counts the same as no template, so every column is
		// written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come from getAttrForXMLName. The type checks pick the matching setAttribute
			// overload, and null values are left out, so an unset String column produces no
			// attribute.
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

	public final YFS_Container_Inner_PackBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the previous field values
		// while this entity receives the new ones; the caller gets back the clone.
		YFS_Container_Inner_PackBase retVal = (YFS_Container_Inner_PackBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Container_Inner_Pack readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The after extension receives this updated entity together with the copy taken before the
        // read.
        YFS_Container_Inner_Pack oldVal = (YFS_Container_Inner_Pack) basicReadXML( element );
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
		YFS_Container_Inner_PackBase obj = null;
		try
		{
			// The two bit sets and both timestamps get their own copies, so changes made to them
			// through one entity do not show up in the other.
			obj = (YFS_Container_Inner_PackBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Container_Inner_PackBase obj)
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
        // Extensions run on every call, with the entity itself as their data, both before and
        // after the home writes the row.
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
	      // This path runs the data security hook instead of the insert extension points.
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
        // validateDelete does nothing here, so a subclass can override it to stop the delete by
        // throwing YFCDBException. Only deleteRecursive calls it, after the before extension has
        // run.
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
		// Returns an empty array rather than null.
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
		// This entity always answers false, whereas the history home in this package answers true
		// for its own table.
		return(  false);
	}

	protected void loadRest( )
	{
		// Hands the whole entity to the home; loadField calls this method the first time an
		// existing record needs an unloaded field.
		home( ).loadRest( this );
	}

}
