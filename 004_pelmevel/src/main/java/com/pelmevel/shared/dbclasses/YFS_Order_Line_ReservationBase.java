/*
 * Holds one row of the order line reservation table as an entity with 23 column fields. Each
 * getter loads the unread columns of an existing row on demand, and each setter records a change
 * in a bit set and fires a property change event. Reads and writes go through the table's DB home,
 * and insert, update and delete are each wrapped by before and after extension points. XML output
 * and input follow the home's attribute list. The related order line and order header are fetched
 * on first request and then cached.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_ORDER_LINE_RESERVATION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public abstract class YFS_Order_Line_ReservationBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_LINE_RESERVATION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_LINE_RESERVATION_XMLNAME = "OrderLineReservation";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Line_Reservation.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Line_Reservation.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Line_Reservation.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Line_Reservation.AFTER_DELETE_RECURSIVE";
	/**
	 * The get XML and read XML points are invoked only when the registry reports them implemented,
	 * while the insert, update and delete points are always passed to invokeExtensions.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Line_Reservation.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Line_Reservation.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Line_Reservation.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Line_Reservation.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Line_Reservation.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Line_Reservation.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Line_Reservation.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Line_Reservation.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Line_Reservation.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Line_Reservation.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_LINE_RESERVATION_KEY = "OrderLineReservationKey";
	/**
	 * These names are the XML attribute names and the keys used with getAttrForXMLName and
	 * setAttrForXMLName; the setters below fire property changes under the same strings.
	 */
	public static final String DEMAND_TYPE = "DemandType";
	public static final String QUANTITY = "Quantity";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String REQ_RESERVATION_DATE = "ReqReservationDate";
	public static final String PRODUCT_AVAILABILITY_DATE = "ProductAvailabilityDate";
	public static final String ITEM_ID = "ItemID";
	public static final String UOM = "UnitOfMeasure";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String NODE_KEY = "NodeKey";
	public static final String TAG_NUMBER = "TagNumber";
	public static final String IBA_APPROVED = "IBAApproved";
	public static final String REVISION_NO = "RevisionNo";
	public static final String BATCH_NO = "BatchNo";
	public static final String LOT_NUMBER = "LotNumber";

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
		return( ORDER_LINE_RESERVATION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Line_Reservation" );
	}

	/**
	 * Overriding this method changes the home that home() returns, and with it the table used by
	 * every read, write and lazy load below.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Line_ReservationDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Line_ReservationDBHome home( )
	{
		return( (YFS_Order_Line_ReservationDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 22 follow field order: 0 is OrderLineReservationKey, 1 is DemandType, 2 is Quantity, 3 is OrderHeaderKey, 4 is OrderLineKey, 5 is ReqReservationDate, 6 is ProductAvailabilityDate, 7 is ItemID, 8 is UnitOfMeasure, 9 is ProductClass, 10 is NodeKey, 11 is TagNumber, 12 is IBAApproved, 13 is RevisionNo, 14 is BatchNo, 15 is LotNumber, then 16 to 22 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(23);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live bit set, not a copy, so a caller that changes it changes which fields
		// count as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(23);
	/**
	 * Sets or clears all 23 change flags at once; loadedFlags is left as it is.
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
	 * True when at least one of the 23 change flags is set, either by a setter that saw a
	 * different value or by setFlags(true).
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
		// New records have nothing stored to read, so they never load; for an existing record, a
		// field whose loaded bit is clear triggers loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks field i as both changed and loaded, so a later get of it does not trigger loadRest,
	 * then notifies listeners with the old and new values under the XML name.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Line_Reservation object
	 */
	public static YFS_Order_Line_Reservation newInstance()
	{
		// Creates the entity with a null database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Line_Reservation object
	 */
	public static YFS_Order_Line_Reservation newInstance(YFCDBContext ctx)
	{
		YFS_Order_Line_Reservation retVal = null;
		try
		{
			// The implementation class is loaded by name at run time; any reflection failure, such
			// as a missing class or no public no-argument constructor, is rethrown wrapped in a
			// YFCException.
			retVal = (YFS_Order_Line_Reservation)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Line_ReservationImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops the getters from lazily loading columns that were never
		// stored.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Line_Reservation_Key = null;
	public String getOrder_Line_Reservation_Key(){
		loadField( 0 );
		return( order_Line_Reservation_Key );
	}
	/**
	 * This setter does not call loadField before comparing, unlike the other setters, so the
	 * comparison runs against the field as it currently stands.
	 */
	public void setOrder_Line_Reservation_Key( String aValue){
		if( !equals( order_Line_Reservation_Key , aValue ) ) {
			String oldValue = order_Line_Reservation_Key;
			order_Line_Reservation_Key = aValue;
			fieldChanged( 0, "OrderLineReservationKey", oldValue, order_Line_Reservation_Key );
		}
	}
	/**
	 * Reads the key field directly, without loadField, so it returns whatever the key field holds
	 * at the moment.
	 */
	public String getPrimaryKey(){
		return( order_Line_Reservation_Key );
	}
    protected String demand_Type = null;
	public String getDemand_Type(){
		loadField( 1 );
		return( demand_Type );
	}
	public void setDemand_Type( String aValue){
		// Loading before comparing makes the equality check and the old value in the event reflect
		// the stored column; without it, setting a value equal to the stored one would be seen as
		// a change from null. Each setter below follows this pattern with its own bit.
		loadField( 1 );
		if( !equals( demand_Type , aValue ) ) {
			String oldValue = demand_Type;
			demand_Type = aValue;
			fieldChanged( 1, "DemandType", oldValue, demand_Type );
		}
	}
    protected double quantity = 0;
	public double getQuantity(){
		loadField( 2 );
		return( quantity );
	}
	public void setQuantity( double aValue){
		loadField( 2 );
		if( !equals( quantity , aValue ) ) {
			double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 2, "Quantity", oldValue, quantity );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 3 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 3 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 3, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 4 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 4 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 4, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected YTimestamp req_Reservation_Date = null;
	public YTimestamp getReq_Reservation_Date(){
		loadField( 5 );
		return( req_Reservation_Date );
	}
	public void setReq_Reservation_Date( YTimestamp aValue){
		loadField( 5 );
		if( !equals( req_Reservation_Date , aValue ) ) {
			YTimestamp oldValue = req_Reservation_Date;
			req_Reservation_Date = aValue;
			fieldChanged( 5, "ReqReservationDate", oldValue, req_Reservation_Date );
		}
	}
	/**
	 * Accepts any YFCDate: null and values already of type YTimestamp pass through unchanged, and
	 * others are rebuilt from their getTime value; the call then goes through the YTimestamp
	 * setter's load, compare and flag steps.
	 */
	public void setReq_Reservation_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setReq_Reservation_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp product_Availability_Date = null;
	public YTimestamp getProduct_Availability_Date(){
		loadField( 6 );
		return( product_Availability_Date );
	}
	public void setProduct_Availability_Date( YTimestamp aValue){
		loadField( 6 );
		if( !equals( product_Availability_Date , aValue ) ) {
			YTimestamp oldValue = product_Availability_Date;
			product_Availability_Date = aValue;
			fieldChanged( 6, "ProductAvailabilityDate", oldValue, product_Availability_Date );
		}
	}
	/**
	 * Applies the same conversion as the request date overload, here for the availability date.
	 */
	public void setProduct_Availability_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setProduct_Availability_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 7 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 7 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 7, "ItemID", oldValue, item_Id );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 8 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 8 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 8, "UnitOfMeasure", oldValue, uom );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 9 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 9 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 9, "ProductClass", oldValue, product_Class );
		}
	}
    protected String node_Key = null;
	public String getNode_Key(){
		loadField( 10 );
		return( node_Key );
	}
	public void setNode_Key( String aValue){
		loadField( 10 );
		if( !equals( node_Key , aValue ) ) {
			String oldValue = node_Key;
			node_Key = aValue;
			fieldChanged( 10, "NodeKey", oldValue, node_Key );
		}
	}
    protected String tag_Number = null;
	public String getTag_Number(){
		loadField( 11 );
		return( tag_Number );
	}
	public void setTag_Number( String aValue){
		loadField( 11 );
		if( !equals( tag_Number , aValue ) ) {
			String oldValue = tag_Number;
			tag_Number = aValue;
			fieldChanged( 11, "TagNumber", oldValue, tag_Number );
		}
	}
    protected String iBA_Approved = null;
	public String getIBA_Approved(){
		loadField( 12 );
		return( iBA_Approved );
	}
	public void setIBA_Approved( String aValue){
		loadField( 12 );
		if( !equals( iBA_Approved , aValue ) ) {
			String oldValue = iBA_Approved;
			iBA_Approved = aValue;
			fieldChanged( 12, "IBAApproved", oldValue, iBA_Approved );
		}
	}
    protected String revision_No = null;
	public String getRevision_No(){
		loadField( 13 );
		return( revision_No );
	}
	public void setRevision_No( String aValue){
		loadField( 13 );
		if( !equals( revision_No , aValue ) ) {
			String oldValue = revision_No;
			revision_No = aValue;
			fieldChanged( 13, "RevisionNo", oldValue, revision_No );
		}
	}
    protected String batch_No = null;
	public String getBatch_No(){
		loadField( 14 );
		return( batch_No );
	}
	public void setBatch_No( String aValue){
		loadField( 14 );
		if( !equals( batch_No , aValue ) ) {
			String oldValue = batch_No;
			batch_No = aValue;
			fieldChanged( 14, "BatchNo", oldValue, batch_No );
		}
	}
    protected String lot_Number = null;
	public String getLot_Number(){
		loadField( 15 );
		return( lot_Number );
	}
	public void setLot_Number( String aValue){
		loadField( 15 );
		if( !equals( lot_Number , aValue ) ) {
			String oldValue = lot_Number;
			lot_Number = aValue;
			fieldChanged( 15, "LotNumber", oldValue, lot_Number );
		}
	}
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
    /**
     * Fires a Lockid change from the current value to newValue without storing it or setting
     * either flag, so getLockid and hasChanged are unaffected.
     */
    void fireLockIdChange(long newValue) {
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
     * Cache state for the related order line; the flag stays set after a lookup that found
     * nothing, so a missing line is not queried again.
     */
    boolean orderLineLoaded = false;
    protected YFS_Order_Line orderLine;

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

    /**
     * Setting the relation, even to null, marks it loaded, so getOrderLine returns this value
     * without querying.
     */
    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// No order line key means no query and a cached null; the key is read through its getter,
		// so an existing row may load its columns first.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			// The key is bound to the placeholder after passing through fixDBStringForPS rather
			// than being written into the SQL text; the selected entity is cast and cached.
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Uses the same caching as the order line, keyed by the order header key.
     */
    boolean orderLoaded = false;
    protected YFS_Order_Header order;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder()
    {
        if( !orderLoaded) {
			loadorder();
		}
        return( order);
    }

    public void setOrder( YFS_Order_Header aValue)
    {
        order = aValue;
        orderLoaded = true;
    }

    protected void loadorder()
    {
		// An empty order header key caches a null order without querying.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No parent entity is given for data security, whatever the relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row serves as its own locking entity.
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
		// Walks every column the home lists; an element attribute whose name is not a column is
		// ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp; other values
				// go to setAttrForXMLName as strings, and a null for a String column is stored as
				// a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any instance of a subclass may compare equal here, matched by key alone.
			if(o == null || !(o instanceof YFS_Order_Line_ReservationBase))
			{
				return(false);
			}
			YFS_Order_Line_ReservationBase other = (YFS_Order_Line_ReservationBase) o;
			// If either key is null, the objects are equal only when they are the same instance;
			// for example, two new rows without keys are never equal to each other. The keys are
			// read through the getter, which may load columns.
			if(!(this.getOrder_Line_Reservation_Key() != null && other.getOrder_Line_Reservation_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Line_Reservation_Key(), other.getOrder_Line_Reservation_Key() ) );
	}

	public int hashCode( )
	{
		// Keeps hashCode consistent with equals: rows with a key hash by the key, and others fall
		// back to the superclass hash, so setting the key later changes the hash.
		if(this.getOrder_Line_Reservation_Key() != null)
		{
		 return( this.getOrder_Line_Reservation_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_LINE_RESERVATION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before hook gets a content object holding this entity, the document and the
		// template; the object is created only if a hook is registered.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then one child element for each matching template child.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only template children named OrderLine or Order produce output, each serialized
				// with that child as its template; other names are skipped, as is a relation that
				// resolves to null. Both relations are fetched on first use and cached.
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("Order".equals(tagName ) && getOrder() != null) {
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// The after hook reuses the before hook's content object when there is one and
			// receives the built element; whatever it leaves in retVal is what gets returned.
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

    /**
     * Writes every column with no template, no related elements and no extension hooks.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_LINE_RESERVATION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Produces the same output as basicGetXML, but is final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_LINE_RESERVATION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Line_ReservationBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, selects every column; otherwise only columns
		// named as template attributes are written, in the home's attribute order.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Value types are checked in order: YTime, then YFCDate, then Double, then anything
			// else in its string form; null values write no attribute.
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

	public final YFS_Order_Line_ReservationBase basicReadXML(YFCElement element)   {
		// The clone taken before reading is returned as a snapshot of the old state, while the
		// element's attributes are applied to this entity itself.
		YFS_Order_Line_ReservationBase retVal = (YFS_Order_Line_ReservationBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Order_Line_Reservation readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read snapshot; the after hook receives it alongside this updated
        // entity, and it is also what the caller gets back.
        YFS_Order_Line_Reservation oldVal = (YFS_Order_Line_Reservation) basicReadXML( element );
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
        // The keys come from a LinkedHashMap, so the 23 names keep the order in which they were
        // put in.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group name is treated like the table's own element name; any other name gives
       // null.
       if( xmlGroupName == null || ORDER_LINE_RESERVATION_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    public static Set getXMLExtendedAttributeNames()
    {
        // Returns null rather than an empty set.
        return(null );
    }

    /**
     * Maps each attribute name to its group, which for every entry is the table's element name.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( ORDER_LINE_RESERVATION_KEY, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( DEMAND_TYPE, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( QUANTITY, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_KEY, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( REQ_RESERVATION_DATE, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( PRODUCT_AVAILABILITY_DATE, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( ITEM_ID, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( UOM, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( PRODUCT_CLASS, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( NODE_KEY, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( TAG_NUMBER, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( IBA_APPROVED, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( REVISION_NO, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( BATCH_NO, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( LOT_NUMBER, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( LOCKID, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( CREATETS, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( MODIFYTS, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, ORDER_LINE_RESERVATION_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, ORDER_LINE_RESERVATION_XMLNAME );
    }

	public Object clone()
	{
		YFS_Order_Line_ReservationBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so cloneFields gives the copy its own flag sets
			// and timestamp objects; without it, changes made in place to those objects on one
			// entity would show on the other. Strings and primitives need no copy.
			obj = (YFS_Order_Line_ReservationBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_Line_ReservationBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.req_Reservation_Date = (req_Reservation_Date == null) ? null : (YTimestamp) req_Reservation_Date.clone();
		obj.product_Availability_Date = (product_Availability_Date == null) ? null : (YTimestamp) product_Availability_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Runs the before hook, then the database update through the home, then the after hook; if
        // the home throws, the after hook does not run.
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
        // Uses the same before and after wrapping, around the recursive update the home performs.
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
        // Uses the same before and after wrapping, around the insert.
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
	      // No registry hooks run here; only the data security extensions for beforeInsert are
	      // invoked before the home inserts.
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
        // Runs after the before hook and before anything is deleted, so an override that throws
        // stops the delete and skips the after hook.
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
		// Returns a new empty array on each call, so there are no audit references.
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
		// The table entity itself is not history.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home returned by getDBHomeInstance, so an override of that method
		// changes which table the remaining columns are read from.
		home( ).loadRest( this );
	}

	// **************** Members the callers use that the implementation class provides *****************
	public abstract int compareTo(java.lang.String lineSchTagNo, java.lang.String lineSchProcureFromNode, java.lang.String lineSchShipNode, com.pelmevel.yfc.date.YTimestamp lineSchExpectedShipmentDate, com.pelmevel.shared.dbi.YFS_Order_Line line, boolean bForProcurement, boolean bIgnoreTimes);

}
