/*
 * Holds one YFS_CONTAINER_DETAILS row as a change-tracking entity with 22 column fields, each with
 * a bit in loadedFlags and a bit in flags. On a stored record, getters and most setters first call
 * loadRest when the column is not loaded yet. A setter that changes a value marks both bits and
 * fires a property change. The related shipment line, shipment, container and order header, line
 * and release are fetched once by their key columns, and the tag-serial children are listed by
 * this row's key. XML comes in through readXML and basicReadXML, which snapshot the prior state by
 * cloning, and goes out through a template-driven getXML. Every persistence call goes through the
 * DB home returned by home(), and most are bracketed by extension-point hooks.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_CONTAINER_DETAILS table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Container_DetailsBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so callers can get the code without an instance; getTableName returns the same
		// value.
		return("YFS_CONTAINER_DETAILS");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CONTAINER_DETAILS_XMLNAME = "ContainerDetails";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Container_Details.BEFORE_DELETE";
	/**
	 * These are the keys under which handlers are looked up in YFCExtensionPointRegistry. Update,
	 * insert and delete invoke a BEFORE and AFTER pair around the home call. The GET_XML and
	 * READ_XML payloads are built only when isImplemented reports a handler.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Container_Details.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Container_Details.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Container_Details.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Container_Details.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Container_Details.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Container_Details.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Container_Details.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Container_Details.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Container_Details.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Container_Details.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Container_Details.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Container_Details.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Container_Details.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CONTAINER_DETAILS_KEY = "ContainerDetailsKey";
	/**
	 * The same names key attributeGroupMap and are passed to setAttrForXMLName and
	 * getAttrForXMLName when reading and writing XML.
	 */
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String QUANTITY = "Quantity";
	public static final String ITEM_ID = "ItemID";
	public static final String SHIPMENT_LINE_KEY = "ShipmentLineKey";
	public static final String SHIPMENT_CONTAINER_KEY = "ShipmentContainerKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
	public static final String UOM = "UnitOfMeasure";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String QUANTITY_PLACED = "QuantityPlaced";
	public static final String COUNTRY_OF_ORIGIN = "CountryOfOrigin";
	public static final String FIFO_NO = "FifoNo";
	public static final String ACTION = "Action";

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
		return( CONTAINER_DETAILS_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Container_Details" );
	}

	/**
	 * Every persistence call and the attribute list used for XML come from this home, through
	 * home().
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Container_DetailsDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Container_DetailsDBHome home( )
	{
		// A subclass overriding getDBHomeInstance must return a YFS_Container_DetailsDBHome, or
		// this cast fails at run time.
		return( (YFS_Container_DetailsDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 21 follow field order: 0 is ContainerDetailsKey, 1 is ShipmentKey, 2 is Quantity, 3 is ItemID, 4 is ShipmentLineKey, 5 is ShipmentContainerKey, 6 is OrderHeaderKey, 7 is OrderLineKey, 8 is OrderReleaseKey, 9 is UnitOfMeasure, 10 is ProductClass, 11 is QuantityPlaced, 12 is CountryOfOrigin, 13 is FifoNo, 14 is Action, then 15 to 21 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(22);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, not a copy, so a caller that changes it changes what loadField
		// decides.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(22);
	public void setFlags(boolean value) {
		// When value is true, all 22 columns are marked changed; when false, the entity counts as
		// unchanged, although the fields keep their values.
		for(int i=0;i<22;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Returns true at the first set bit, so it is true as soon as any one setter has changed a
		// value.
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
		// A new record never loads, so its fields keep their defaults (null, 0) until set. A
		// stored record loads only while the column's bit is clear; once loadRest sets the bits,
		// later reads of any loaded column go straight to the field.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means a later getter or setter for this column will not
		// call loadRest and replace the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Container_Details object
	 */
	public static YFS_Container_Details newInstance()
	{
		// A null context is passed along as it is; setDBContext may be called later before any
		// database access.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Container_Details object
	 */
	public static YFS_Container_Details newInstance(YFCDBContext ctx)
	{
		YFS_Container_Details retVal = null;
		try
		{
			// The concrete class is created by name through reflection. Any failure, such as the
			// class missing or having no usable no-argument constructor, surfaces as a
			// YFCException.
			retVal = (YFS_Container_Details)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Container_DetailsImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Container_Details newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// True gives a new entity from the history table's home, cast to YFS_Container_Details.
		// False gives the same result as newInstance(ctx).
		if( bHistory )
			return( (YFS_Container_Details) YFS_Container_Details_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String container_Details_Key = null;
	public String getContainer_Details_Key(){
		// Getters call loadField first, so reading any column of a stored record may run a
		// database read.
		loadField( 0 );
		return( container_Details_Key );
	}
	public void setContainer_Details_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so it compares against
		// the in-memory key even on a stored record whose key is not loaded.
		if( !equals( container_Details_Key , aValue ) ) {
			String oldValue = container_Details_Key;
			container_Details_Key = aValue;
			fieldChanged( 0, "ContainerDetailsKey", oldValue, container_Details_Key );
		}
	}
	public String getPrimaryKey(){
		// Returns the field directly, without loadField, so it never triggers a load and reflects
		// only what is in memory.
		return( container_Details_Key );
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 1 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		// Loading first makes the comparison, and the old value sent with the property change, use
		// the stored value rather than the default null or 0. Without this step, setting a value
		// that equals the stored one would still be flagged as a change.
		loadField( 1 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 1, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected double quantity = 0;
	public double getQuantity(){
		loadField( 2 );
		return( quantity );
	}
	public void setQuantity( double aValue){
		loadField( 2 );
		// Doubles are compared through the inherited equals helper; a setter that finds the values
		// equal leaves the flags and listeners untouched.
		if( !equals( quantity , aValue ) ) {
			double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 2, "Quantity", oldValue, quantity );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 3 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 3 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 3, "ItemID", oldValue, item_Id );
		}
	}
    protected String shipment_Line_Key = null;
	public String getShipment_Line_Key(){
		loadField( 4 );
		return( shipment_Line_Key );
	}
	public void setShipment_Line_Key( String aValue){
		loadField( 4 );
		if( !equals( shipment_Line_Key , aValue ) ) {
			String oldValue = shipment_Line_Key;
			shipment_Line_Key = aValue;
			fieldChanged( 4, "ShipmentLineKey", oldValue, shipment_Line_Key );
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
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 6 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 6 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 6, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 7 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 7 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 7, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String order_Release_Key = null;
	public String getOrder_Release_Key(){
		loadField( 8 );
		return( order_Release_Key );
	}
	public void setOrder_Release_Key( String aValue){
		loadField( 8 );
		if( !equals( order_Release_Key , aValue ) ) {
			String oldValue = order_Release_Key;
			order_Release_Key = aValue;
			fieldChanged( 8, "OrderReleaseKey", oldValue, order_Release_Key );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 9 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 9 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 9, "UnitOfMeasure", oldValue, uom );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 10 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 10 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 10, "ProductClass", oldValue, product_Class );
		}
	}
    protected double quantity_Placed = 0;
	public double getQuantity_Placed(){
		loadField( 11 );
		return( quantity_Placed );
	}
	public void setQuantity_Placed( double aValue){
		loadField( 11 );
		if( !equals( quantity_Placed , aValue ) ) {
			double oldValue = quantity_Placed;
			quantity_Placed = aValue;
			fieldChanged( 11, "QuantityPlaced", oldValue, quantity_Placed );
		}
	}
    protected String country_Of_Origin = null;
	public String getCountry_Of_Origin(){
		loadField( 12 );
		return( country_Of_Origin );
	}
	public void setCountry_Of_Origin( String aValue){
		loadField( 12 );
		if( !equals( country_Of_Origin , aValue ) ) {
			String oldValue = country_Of_Origin;
			country_Of_Origin = aValue;
			fieldChanged( 12, "CountryOfOrigin", oldValue, country_Of_Origin );
		}
	}
    /**
     * Stored as a long; when written out by writeXML it becomes its decimal string, for example 7
     * becomes "7".
     */
    protected long fifo_No = 0;
	public long getFifo_No(){
		loadField( 13 );
		return( fifo_No );
	}
	public void setFifo_No( long aValue){
		loadField( 13 );
		if( !equals( fifo_No , aValue ) ) {
			long oldValue = fifo_No;
			fifo_No = aValue;
			fieldChanged( 13, "FifoNo", oldValue, fifo_No );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 14 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 14 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 14, "Action", oldValue, action );
		}
	}
    /**
     * Lockid takes bit 15, the first of the housekeeping bits 15 to 21.
     */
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
    void fireLockIdChange(long newValue) {
        // Tells listeners the lock id is about to become newValue, but changes neither the field
        // nor its flags.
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
	protected void readShipmentLineXML(YFCElement element,YFS_Container_DetailsBase retVal)
	{
		// The two-argument form passes recursiveBasic false, so the child is read with readXML and
		// its extension points run.
		readShipmentLineXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readShipmentLineXML(YFCElement element,YFS_Container_DetailsBase retVal,boolean recursiveBasic)
	{
		// When the element has no ShipmentLine child, the current shipment line is left untouched.
		YFCElement child = element.getChildElement("ShipmentLine");
		if(child == null)
			return;
		// getShipmentLine may query the database by this row's ShipmentLineKey. If nothing is
		// found, a new line in this entity's context is attached, and the child element's
		// attributes are read into it.
		YFS_Shipment_Line obj = getShipmentLine();
		if(obj == null)
		{
			obj = YFS_Shipment_Line.newInstance(getDBContext());
			setShipmentLine(obj);
		}
		if(recursiveBasic)
			obj.basicReadXML(child);
		else
			obj.readXML(child);
	}

	protected void readShipmentTagSerialsXML(YFCElement element,YFS_Container_DetailsBase retVal)
	{
		readShipmentTagSerialsXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readShipmentTagSerialsXML(YFCElement element,YFS_Container_DetailsBase retVal,boolean recursiveBasic)
	{
		YFCElement child = element.getChildElement("ShipmentTagSerials");
		if(child == null)
			return;
		// Reset="true" turns this into a full replacement: stored children that the element does
		// not list are removed from the list and recorded as deleted.
		boolean resetFlag = child.getBooleanAttribute("Reset");
		// deletedItems stays null when there is no Reset, until a child marked for delete is met.
		List deletedItems = resetFlag ? new ArrayList() : null;
		// This is the entity's own list, so it is loaded here if needed and changed in place.
		List newList = getShipmentTagSerialList();
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			// Children with any other tag name are skipped.
			if(!"ShipmentTagSerial".equals(itemElement.getTagName()))
				continue;
			// Each child element gets this row's key written into it before it is read, which ties
			// new and existing children to this container detail.
			itemElement.setAttribute("ContainerDetailsKey", getContainer_Details_Key());
			YFS_Shipment_Tag_Serial item = null;
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Shipment_Tag_Serial temp = (YFS_Shipment_Tag_Serial) j.next();
				// Only stored children can match, by ShipmentTagSerialKey against their primary
				// key; children not yet saved never match and are always treated as new.
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("ShipmentTagSerialKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				// For a match, whatever its readXML or basicReadXML returns is collected in
				// oldList, and its key is remembered as listed in the XML.
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				// An unmatched element becomes a new child, read from the element and appended to
				// the live list.
				item = YFS_Shipment_Tag_Serial.newInstance(getDBContext());
				if(recursiveBasic)
					item.basicReadXML( itemElement);
				else
					item.readXML( itemElement);
				newList.add(item);
			}
		}
		// Example: the list holds stored A and B, and the XML lists A and a new C. Without Reset,
		// A is re-read, C is appended, and B stays in the list and is also added to oldList. With
		// Reset, B is removed from the list and goes into the deleted list.
		for(Iterator i = newList.iterator(); i.hasNext(); )
		{
			YFS_Shipment_Tag_Serial temp = (YFS_Shipment_Tag_Serial) i.next();
			// Every child still in the list is validated, the new ones included.
			temp.validateYFCEntity("ShipmentTagSerial");
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			// Without Reset, a child whose DB action is "Delete" is taken out of the live list and
			// moved to the deleted list. With Reset this check is skipped, and the "Delete" action
			// is not acted on here.
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// This replaces any earlier deleted list, so it may become null;
		// getDeletedShipmentTagSerialList turns null into an empty list.
		deletedShipmentTagSerialList = deletedItems;
		// The snapshot holds the prior entries, while this entity keeps the updated list. Both
		// calls mark the lists as loaded, so neither is re-queried.
		retVal.setShipmentTagSerialList( oldList);
		setShipmentTagSerialList( newList);
	}

    /**
     * Set to true by loading or by setShipmentTagSerialList; it is never cleared in this class.
     */
    protected boolean ShipmentTagSerialListLoaded = false;
    public boolean isShipmentTagSerialListLoaded()
    {
        return ( ShipmentTagSerialListLoaded);
    }

    protected List<YFS_Shipment_Tag_Serial> ShipmentTagSerialList = null;
    // To keep track of the objects that were deleted
	protected List deletedShipmentTagSerialList = null;

	public void setDeletedShipmentTagSerialList( List aList ) {
		deletedShipmentTagSerialList = aList;
	}

    public List getDeletedShipmentTagSerialList()
    {
		if(deletedShipmentTagSerialList == null) {
		    deletedShipmentTagSerialList = new ArrayList();
		}
		return(deletedShipmentTagSerialList);
    }

    public void addShipmentTagSerial(YFS_Shipment_Tag_Serial anObj)
    {
       // Goes through the getter, so the stored children are loaded before the new one is
       // appended.
       getShipmentTagSerialList().add(anObj);
    }

	public List<YFS_Shipment_Tag_Serial> getShipmentTagSerialList()
	{
		// Queries only on the first call; later calls return the cached list, even if the database
		// changed since.
		if(!ShipmentTagSerialListLoaded) {
		    loadShipmentTagSerialList();
		}
		return( ShipmentTagSerialList );
	}

	public void setShipmentTagSerialList(List aList)
	{
		// Marks the list as loaded, so the given list is never replaced by a query; a null list is
		// returned as null by the getter.
		ShipmentTagSerialList = aList;
		ShipmentTagSerialListLoaded = true;
	}
	protected void loadShipmentTagSerialList()
	{
		// A new record has no children in the database, so no query runs and the list becomes
		// empty.
		if( !isNewRecord() )
		{
			String whereClause = getShipmentTagSerialListWhereClause();
			Object[] arr = { new YFCAttrType( "ContainerDetailsKey", YFCEntityDBHome.fixDBStringForPS(getContainer_Details_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit means every child row matching this row's key is
			// returned.
			ShipmentTagSerialList = YFS_Shipment_Tag_SerialDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// An empty list replaces null, so callers of getShipmentTagSerialList get a list after any
		// load.
		if( ShipmentTagSerialList == null )
		{
			ShipmentTagSerialList = new ArrayList();
		}
		ShipmentTagSerialListLoaded = true;
	}

	/**
	 * Protected, so a subclass can change the filter; the single ? is bound to ContainerDetailsKey
	 * in loadShipmentTagSerialList.
	 */
	protected String getShipmentTagSerialListWhereClause()
	{
		return(" WHERE YFS_SHIPMENT_TAG_SERIAL.CONTAINER_DETAILS_KEY=  ? ");
	}

    boolean shipmentLineLoaded = false;
    protected YFS_Shipment_Line shipmentLine;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment_Line
     */
    public  YFS_Shipment_Line getShipmentLine()
    {
        // The first call resolves the related row; afterwards the cached object, or null, is
        // returned without a query.
        if( !shipmentLineLoaded) {
			loadshipmentLine();
		}
        return( shipmentLine);
    }

    public void setShipmentLine( YFS_Shipment_Line aValue)
    {
        // Also marks the relation as loaded, so a null passed here stops any later lookup.
        shipmentLine = aValue;
        shipmentLineLoaded = true;
    }

    protected void loadshipmentLine()
    {
		// When the key is empty, null is cached, so an unset key never causes a query. Reading the
		// key may itself call loadRest on a stored record.
		if( YFCCommon.isVoid( getShipment_Line_Key())) {
			setShipmentLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentLineKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Line_Key()), "String" ) };
			// Once cached, the related row is not re-read if ShipmentLineKey is changed later;
			// only setShipmentLine replaces it. The other related rows below follow the same
			// pattern with their own keys.
			setShipmentLine((YFS_Shipment_Line)YFS_Shipment_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderHeaderLoaded = false;
    protected YFS_Order_Header orderHeader;

    public boolean isOrderHeaderLoaded()
    {
        return ( orderHeaderLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrderHeader()
    {
        if( !orderHeaderLoaded) {
			loadorderHeader();
		}
        return( orderHeader);
    }

    public void setOrderHeader( YFS_Order_Header aValue)
    {
        orderHeader = aValue;
        orderHeaderLoaded = true;
    }

    protected void loadorderHeader()
    {
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean shipmentLoaded = false;
    protected YFS_Shipment shipment;

    public boolean isShipmentLoaded()
    {
        return ( shipmentLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment
     */
    public  YFS_Shipment getShipment()
    {
        if( !shipmentLoaded) {
			loadshipment();
		}
        return( shipment);
    }

    public void setShipment( YFS_Shipment aValue)
    {
        shipment = aValue;
        shipmentLoaded = true;
    }

    protected void loadshipment()
    {
		if( YFCCommon.isVoid( getShipment_Key())) {
			setShipment( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			setShipment((YFS_Shipment)YFS_ShipmentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean shipmentContainerLoaded = false;
    protected YFS_Shipment_Container shipmentContainer;

    public boolean isShipmentContainerLoaded()
    {
        return ( shipmentContainerLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment_Container
     */
    public  YFS_Shipment_Container getShipmentContainer()
    {
        if( !shipmentContainerLoaded) {
			loadshipmentContainer();
		}
        return( shipmentContainer);
    }

    public void setShipmentContainer( YFS_Shipment_Container aValue)
    {
        shipmentContainer = aValue;
        shipmentContainerLoaded = true;
    }

    protected void loadshipmentContainer()
    {
		if( YFCCommon.isVoid( getShipment_Container_Key())) {
			setShipmentContainer( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT_CONTAINER.SHIPMENT_CONTAINER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentContainerKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ) };
			setShipmentContainer((YFS_Shipment_Container)YFS_Shipment_ContainerDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderLineLoaded = false;
    protected YFS_Order_Line orderLine;

    public boolean isOrderLineLoaded()
    {
        return ( orderLineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getOrderLine()
    {
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderReleaseLoaded = false;
    protected YFS_Order_Release orderRelease;

    public boolean isOrderReleaseLoaded()
    {
        return ( orderReleaseLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Release
     */
    public  YFS_Order_Release getOrderRelease()
    {
        if( !orderReleaseLoaded) {
			loadorderRelease();
		}
        return( orderRelease);
    }

    public void setOrderRelease( YFS_Order_Release aValue)
    {
        orderRelease = aValue;
        orderReleaseLoaded = true;
    }

    protected void loadorderRelease()
    {
		if( YFCCommon.isVoid( getOrder_Release_Key())) {
			setOrderRelease( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_RELEASE.ORDER_RELEASE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderReleaseKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Release_Key()), "String" ) };
			setOrderRelease((YFS_Order_Release)YFS_Order_ReleaseDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null whatever the relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity, not its parent shipment or order.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Example: an element with Quantity="5" and no ItemID sets only Quantity, and ItemID keeps
		// its current value. Columns the element does not carry are never cleared.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// The housekeeping check keeps the lock id and the create and modify stamps out of XML
			// input.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. For other
				// columns, a null value on a String column is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public void copyFrom(YFS_Container_DetailsBase other)
	{
		setShipment_Key(other.getShipment_Key());
		setQuantity(other.getQuantity());
		setItem_Id(other.getItem_Id());
		setShipment_Line_Key(other.getShipment_Line_Key());
		setShipment_Container_Key(other.getShipment_Container_Key());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setOrder_Line_Key(other.getOrder_Line_Key());
		setOrder_Release_Key(other.getOrder_Release_Key());
		setUom(other.getUom());
		setProduct_Class(other.getProduct_Class());
		setQuantity_Placed(other.getQuantity_Placed());
		setCountry_Of_Origin(other.getCountry_Of_Origin());
		setFifo_No(other.getFifo_No());
		setAction(other.getAction());
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Container_DetailsBase))
			{
				return(false);
			}
			YFS_Container_DetailsBase other = (YFS_Container_DetailsBase) o;
			// When either key is null, only the same object is equal. Example: two fresh entities
			// with null keys are unequal, while two stored entities with key "K1" are equal even
			// as separate objects.
			if(!(this.getContainer_Details_Key() != null && other.getContainer_Details_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getContainer_Details_Key(), other.getContainer_Details_Key() ) );
	}

	public int hashCode( )
	{
		// Agrees with equals: the key's hash when a key exists, the identity hash otherwise.
		// Because of this, the hash changes when a null key is later set.
		if(this.getContainer_Details_Key() != null)
		{
		 return( this.getContainer_Details_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// The element is named ContainerDetails; the three-argument form allows another name, as
		// used for nested children.
		return(getXML( doc,template,CONTAINER_DETAILS_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The payload is created only when a before-handler is registered, and is reused for the
		// after-handler.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then related rows and lists, each only when the template asks
		// for it by a child element.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The list element is always added when the template asks for it, even when empty.
				// Each tag serial follows the template's first child element, or its own default
				// form when there is none.
				if (isListTag("ShipmentTagSerialList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getShipmentTagSerialList().iterator();
					while( j.hasNext() )
					{
						YFS_Shipment_Tag_Serial anObj = (YFS_Shipment_Tag_Serial) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("ShipmentLine".equals(tagName ) && getShipmentLine() != null) {
					retVal.appendChild( getShipmentLine().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if ("Shipment".equals(tagName ) && getShipment() != null) {
					retVal.appendChild( getShipment().getXML( doc, tmpNode, tagName));
				}
				else if ("ShipmentContainer".equals(tagName ) && getShipmentContainer() != null) {
					retVal.appendChild( getShipmentContainer().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderRelease".equals(tagName ) && getOrderRelease() != null) {
					retVal.appendChild( getOrderRelease().getXML( doc, tmpNode, tagName));
				}
			}
		}
		// An after-handler may replace the element through epdata.retVal, and the replacement is
		// what is returned.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template, no related rows and no extension points.
        YFCElement retVal =doc.createElement( CONTAINER_DETAILS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Final, so no subclass can change it; it writes the same output as basicGetXML.
        YFCElement retVal =doc.createElement( CONTAINER_DETAILS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected, so a subclass can add attributes; getXML calls it before handling the
		// template's children.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Container_DetailsBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A missing template, or one without attributes, writes every column. Example: a template
		// whose only attributes are Quantity and ItemID writes just those two.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// getAttrForXMLName, through the getters, may call loadRest on a stored record.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Dates and times, and doubles, use their typed setAttribute overloads. Any other
			// value is written as its string form, and a null value leaves the attribute out.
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

	public final YFS_Container_DetailsBase basicReadXML(YFCElement element)   {
		// The clone is taken before any change, so it is a snapshot of the prior state, while this
		// entity is the one updated.
		YFS_Container_DetailsBase retVal = (YFS_Container_DetailsBase)clone();
		setAttributes(element  );
		readShipmentLineXML(element,retVal );
		// Children are read with readXML, so their extension points run even on this basic path.
		readShipmentTagSerialsXML(element,retVal );
		return(retVal);
	}

    /**
     * The before-handler gets no old value, and the after-handler gets the snapshot from before
     * the element was applied.
     */
    public YFS_Container_Details readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Container_Details oldVal = (YFS_Container_Details) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // The key view of a LinkedHashMap, so names come in field order. It is the map's own view,
        // not a copy.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Every column belongs to the one group, ContainerDetails. Null also means that group, and
       // any other name gives null.
       if( xmlGroupName == null || CONTAINER_DETAILS_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    public static Set getXMLExtendedAttributeNames()
    {
        return(null );
    }

    /**
     * Maps each of the 22 XML names to its group. It is filled once, in the static block below.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( CONTAINER_DETAILS_KEY, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( SHIPMENT_KEY, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( QUANTITY, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( ITEM_ID, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( SHIPMENT_LINE_KEY, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( SHIPMENT_CONTAINER_KEY, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_KEY, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( ORDER_RELEASE_KEY, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( UOM, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( PRODUCT_CLASS, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( QUANTITY_PLACED, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( COUNTRY_OF_ORIGIN, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( FIFO_NO, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( ACTION, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( LOCKID, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( CREATETS, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( MODIFYTS, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, CONTAINER_DETAILS_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, CONTAINER_DETAILS_XMLNAME );
    }

	/**
	 * Sets the key attributes the element carries.
	 */
	public void setUniqueAttributes(YFCElement element)
	{
		// Only ContainerDetailsKey is read; an element without it leaves the key unchanged.
		if(element.hasAttribute(CONTAINER_DETAILS_KEY)){
			setAttrForXMLName(CONTAINER_DETAILS_KEY, element.getAttribute(CONTAINER_DETAILS_KEY));
		}
	}

	public Object clone()
	{
		YFS_Container_DetailsBase obj = null;
		try
		{
			// super.clone copies fields by reference, so the lists, related entities and listeners
			// are shared with the copy.
			obj = (YFS_Container_DetailsBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws; the class implements Cloneable, so callers expect a
		// non-null copy.
		return( null );
	}

	private final void cloneFields(YFS_Container_DetailsBase obj)
	{
		// The copy gets its own flag sets, so later changes to this entity's flags do not alter
		// the snapshot's. The two timestamps are copied for the same reason.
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
        // If the home call throws, the after-handler does not run. The other persistence calls
        // below behave the same way.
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
	      // This insert runs the data-security extensions rather than the BEFORE_INSERT and
	      // AFTER_INSERT points.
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
        // Runs after the before-handler and before the home call. It is empty here, and an
        // override that throws stops the delete before any row is removed.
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
		// Returns an empty array, so this row adds no audit references.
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
		// The home reads the remaining columns into this entity; loadField calls this on first
		// access to an unloaded column.
		home( ).loadRest( this );
	}

}
