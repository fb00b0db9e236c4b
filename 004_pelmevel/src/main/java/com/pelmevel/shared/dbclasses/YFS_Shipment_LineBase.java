/*
 * Holds one YFS_SHIPMENT_LINE row as a mutable entity with lazy loading and change tracking. Each
 * of the 53 columns has a field, a getter that lets an existing row pull its unloaded columns
 * through the home's loadRest, and a setter that acts only when the value differs, marking the
 * column changed and firing a property change event. Related rows and child lists are read on
 * first access and cached behind loaded flags. XML flows both ways: readXML clones the entity as a
 * before-image, then applies the element's attributes and its ShipmentTagSerials children, while
 * getXML writes the columns plus the relations a template asks for; both run extension points
 * around the work. Update, insert and the deletes invoke before and after extension points around
 * the matching home operation, while insertNoKeyGen runs data-security extensions instead.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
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
 * strategy is that YFS_SHIPMENT_LINE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Shipment_LineBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so getTableName returns this same code; the instruction-list query binds its own
		// literal table name and does not read it from here.
		return("YFS_SHIPMENT_LINE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SHIPMENT_LINE_XMLNAME = "ShipmentLine";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Shipment_Line.BEFORE_DELETE";
	/**
	 * Each before/after pair names the extension points fired around one operation in this class;
	 * getXML and readXML first ask whether one is implemented, while the persistence methods
	 * invoke theirs unconditionally.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Shipment_Line.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Shipment_Line.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Shipment_Line.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Shipment_Line.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Shipment_Line.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Shipment_Line.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Shipment_Line.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Shipment_Line.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Shipment_Line.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Shipment_Line.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Shipment_Line.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Shipment_Line.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Shipment_Line.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SHIPMENT_LINE_KEY = "ShipmentLineKey";
	/**
	 * XML attribute names, one per column, declared in the same order as the bit indexes used by
	 * flags and loadedFlags.
	 */
	public static final String IS_HAZMAT = "IsHazmat";
	public static final String SHIPMENT_SUB_LINE_NO = "ShipmentSubLineNo";
	public static final String KIT_QTY = "KitQty";
	public static final String NET_WEIGHT = "NetWeight";
	public static final String NET_WEIGHT_UOM = "NetWeightUom";
	public static final String ITEM_ID = "ItemID";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String UOM = "UnitOfMeasure";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String ORDER_NO = "OrderNo";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String QUANTITY = "Quantity";
	public static final String SHIPMENT_LINE_NO = "ShipmentLineNo";
	public static final String RELEASE_NO = "ReleaseNo";
	public static final String PRIME_LINE_NO = "PrimeLineNo";
	public static final String SUB_LINE_NO = "SubLineNo";
	public static final String REQUESTED_TAG_NO = "RequestedTagNo";
	public static final String KIT_CODE = "KitCode";
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
	public static final String REQUESTED_SERIAL_NO = "RequestedSerialNo";
	public static final String SEGMENT = "Segment";
	public static final String SEGMENT_TYPE = "SegmentType";
	public static final String FIFO_NO = "FifoNo";
	public static final String COUNTRY_OF_ORIGIN = "CountryOfOrigin";
	public static final String MARK_FOR_KEY = "MarkForKey";
	public static final String IS_PICKABLE = "IsPickable";
	public static final String ITEM_DESCRIPTION = "ItemDescription";
	public static final String OVER_SHIP_QUANTITY = "OverShipQuantity";
	public static final String ORIGINAL_QUANTITY = "OriginalQuantity";
	public static final String PARENT_SHIPMENT_LINE_KEY = "ParentShipmentLineKey";
	public static final String SHORTAGE_QTY = "ShortageQty";
	public static final String ACTION = "Action";
	public static final String CUSTOMER_PO_NO = "CustomerPoNo";
	public static final String DEPARTMENT_CODE = "DepartmentCode";
	public static final String BUYER_MARK_FOR_NODE_ID = "BuyerMarkForNodeId";
	public static final String RETURN_SHIPPING_LABEL_LEVEL = "ReturnShippingLabelLevel";
	public static final String EXTERNAL_RELEASE_IDENTIFIER = "ExternalReleaseIdentifier";
	public static final String SHIPMENT_CONSOLIDATION_GROUP_ID = "ShipmentConsolidationGroupId";
	public static final String SHIP_TO_CUSTOMER_ID = "ShipToCustomerId";
	public static final String CUSTOMER_PO_LINE_NO = "CustomerPoLineNo";
	public static final String LEVEL_OF_SERVICE = "LevelOfService";
	public static final String REQUESTED_TAG_NUMBER = "RequestedTagNumber";
	public static final String SHIPMENT_LINE_REQ_TAG_KEY = "ShipmentLineReqTagKey";
	public static final String BUNDLE_PARENT_SHIPMENT_LINE_KEY = "BundleParentShipmentLineKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Housekeeping attribute names, fields 46 to 52 in bit order; copyFrom does not copy them, and
	 * attributeGroupMap lists them after the business columns.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// Also the default element name for getXML and basicGetXML, and the only group name in
		// attributeGroupMap.
		return( SHIPMENT_LINE_XMLNAME );
	}

	public String getEntityClassName()
	{
		// Entity class name, distinct from the XML element name ShipmentLine returned by
		// getEntityMetaName.
		return( "YFS_Shipment_Line" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Shipment_LineDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Shipment_LineDBHome home( )
	{
		// Because of this cast, any override of getDBHomeInstance must return a
		// YFS_Shipment_LineDBHome or a subclass of it; attribute lists, loading and every
		// persistence call go through here.
		return( (YFS_Shipment_LineDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 52 follow field order: 0 is ShipmentLineKey, 1 is IsHazmat, 2 is ShipmentSubLineNo, 3 is KitQty, 4 is NetWeight, 5 is NetWeightUom, 6 is ItemID, 7 is ProductClass, 8 is UnitOfMeasure, 9 is ShipmentKey, 10 is OrderNo, 11 is OrderHeaderKey, 12 is OrderLineKey, 13 is Quantity, 14 is ShipmentLineNo, 15 is ReleaseNo, 16 is PrimeLineNo, 17 is SubLineNo, 18 is RequestedTagNo, 19 is KitCode, 20 is OrderReleaseKey, 21 is RequestedSerialNo, 22 is Segment, 23 is SegmentType, 24 is FifoNo, 25 is CountryOfOrigin, 26 is MarkForKey, 27 is IsPickable, 28 is ItemDescription, 29 is OverShipQuantity, 30 is OriginalQuantity, 31 is ParentShipmentLineKey, 32 is ShortageQty, 33 is Action, 34 is CustomerPoNo, 35 is DepartmentCode, 36 is BuyerMarkForNodeId, 37 is ReturnShippingLabelLevel, 38 is ExternalReleaseIdentifier, 39 is ShipmentConsolidationGroupId, 40 is ShipToCustomerId, 41 is CustomerPoLineNo, 42 is LevelOfService, 43 is RequestedTagNumber, 44 is ShipmentLineReqTagKey, 45 is BundleParentShipmentLineKey, then 46 to 52 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(53);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that changes it changes what
		// loadField decides to load.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(53);
	/**
	 * True marks all 53 columns changed and false clears every change mark; loadedFlags is left as
	 * it is.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<53;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any one of the 53 bits is set; a new object with no setter calls, or only
	 * setters given the current value, answers false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<53;i++){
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
		// New records have no stored row, so their getters return whatever was set or the field
		// default and never load anything.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the column loaded as well as changed stops loadField from asking for it again;
	 * listeners receive the XML name with the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Shipment_Line object
	 */
	public static YFS_Shipment_Line newInstance()
	{
		// Creates the entity with a null DB context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Shipment_Line object
	 */
	public static YFS_Shipment_Line newInstance(YFCDBContext ctx)
	{
		YFS_Shipment_Line retVal = null;
		try
		{
			// The implementation class is found by name at run time; a missing class or a failing
			// constructor reaches the caller as a YFCException wrapping the cause.
			retVal = (YFS_Shipment_Line)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Shipment_LineImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// The new-record mark makes loadField skip loading and makes the child-list loaders hand
		// out empty lists without a query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Shipment_Line newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// The history case delegates to YFS_Shipment_Line_HDBHome's newEntityInstance and casts
		// the result; otherwise it is the same as newInstance(ctx).
		if( bHistory )
			return( (YFS_Shipment_Line) YFS_Shipment_Line_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String shipment_Line_Key = null;
	public String getShipment_Line_Key(){
		// Goes through loadField like every getter, so reading the key of a partly loaded existing
		// row can trigger loadRest.
		loadField( 0 );
		return( shipment_Line_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so setting the key never
	 * triggers loadRest; it still marks bit 0 changed and loaded and fires the event.
	 */
	public void setShipment_Line_Key( String aValue){
		if( !equals( shipment_Line_Key , aValue ) ) {
			String oldValue = shipment_Line_Key;
			shipment_Line_Key = aValue;
			fieldChanged( 0, "ShipmentLineKey", oldValue, shipment_Line_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never loads; equals and hashCode use
	 * getShipment_Line_Key instead, which may.
	 */
	public String getPrimaryKey(){
		return( shipment_Line_Key );
	}
    protected String is_Hazmat = null;
	public String getIs_Hazmat(){
		loadField( 1 );
		return( is_Hazmat );
	}
	public void setIs_Hazmat( String aValue){
		// Loading before the comparison makes the equality test, and the old value sent to
		// listeners, reflect the stored row rather than the unloaded default (null here).
		loadField( 1 );
		if( !equals( is_Hazmat , aValue ) ) {
			String oldValue = is_Hazmat;
			is_Hazmat = aValue;
			fieldChanged( 1, "IsHazmat", oldValue, is_Hazmat );
		}
	}
    /**
     * Numeric columns start at 0 rather than null, so a new row that never sets them carries 0.
     */
    protected long shipment_Sub_Line_No = 0;
	public long getShipment_Sub_Line_No(){
		loadField( 2 );
		return( shipment_Sub_Line_No );
	}
	public void setShipment_Sub_Line_No( long aValue){
		loadField( 2 );
		if( !equals( shipment_Sub_Line_No , aValue ) ) {
			long oldValue = shipment_Sub_Line_No;
			shipment_Sub_Line_No = aValue;
			fieldChanged( 2, "ShipmentSubLineNo", oldValue, shipment_Sub_Line_No );
		}
	}
    /**
     * Boxed, unlike the other numeric columns, so it can hold null; a new row starts at 0.0.
     */
    protected Double kit_Qty = 0d;
	public Double getKit_Qty(){
		loadField( 3 );
		return( kit_Qty );
	}
	/**
	 * This overload accepts null; the primitive overload below funnels into it.
	 */
	public void setKit_Qty( Double aValue){
		loadField( 3 );
		if( !equals( kit_Qty , aValue ) ) {
			Double oldValue = kit_Qty;
			kit_Qty = aValue;
			fieldChanged( 3, "KitQty", oldValue, kit_Qty );
		}
	}
	public void setKit_Qty( double aValue){
		// Boxes the primitive and reuses the Double setter, so both overloads share one change
		// check, one flag and one event.
		setKit_Qty( Double.valueOf(aValue) );
	}
    protected double net_Weight = 0;
	public double getNet_Weight(){
		loadField( 4 );
		return( net_Weight );
	}
	public void setNet_Weight( double aValue){
		loadField( 4 );
		if( !equals( net_Weight , aValue ) ) {
			double oldValue = net_Weight;
			net_Weight = aValue;
			fieldChanged( 4, "NetWeight", oldValue, net_Weight );
		}
	}
    protected String net_Weight_Uom = null;
	public String getNet_Weight_Uom(){
		loadField( 5 );
		return( net_Weight_Uom );
	}
	public void setNet_Weight_Uom( String aValue){
		loadField( 5 );
		if( !equals( net_Weight_Uom , aValue ) ) {
			String oldValue = net_Weight_Uom;
			net_Weight_Uom = aValue;
			fieldChanged( 5, "NetWeightUom", oldValue, net_Weight_Uom );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 6 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 6 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 6, "ItemID", oldValue, item_Id );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 7 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 7 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 7, "ProductClass", oldValue, product_Class );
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
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 9 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 9 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 9, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String order_No = null;
	public String getOrder_No(){
		loadField( 10 );
		return( order_No );
	}
	public void setOrder_No( String aValue){
		loadField( 10 );
		if( !equals( order_No , aValue ) ) {
			String oldValue = order_No;
			order_No = aValue;
			fieldChanged( 10, "OrderNo", oldValue, order_No );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 11 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 11 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 11, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 12 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 12 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 12, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    /**
     * Primitive double: it cannot be null, and a new row reports 0.
     */
    protected double quantity = 0;
	public double getQuantity(){
		loadField( 13 );
		return( quantity );
	}
	public void setQuantity( double aValue){
		loadField( 13 );
		if( !equals( quantity , aValue ) ) {
			double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 13, "Quantity", oldValue, quantity );
		}
	}
    protected long shipment_Line_No = 0;
	public long getShipment_Line_No(){
		loadField( 14 );
		return( shipment_Line_No );
	}
	public void setShipment_Line_No( long aValue){
		loadField( 14 );
		if( !equals( shipment_Line_No , aValue ) ) {
			long oldValue = shipment_Line_No;
			shipment_Line_No = aValue;
			fieldChanged( 14, "ShipmentLineNo", oldValue, shipment_Line_No );
		}
	}
    protected long release_No = 0;
	public long getRelease_No(){
		loadField( 15 );
		return( release_No );
	}
	public void setRelease_No( long aValue){
		loadField( 15 );
		if( !equals( release_No , aValue ) ) {
			long oldValue = release_No;
			release_No = aValue;
			fieldChanged( 15, "ReleaseNo", oldValue, release_No );
		}
	}
    protected long prime_Line_No = 0;
	public long getPrime_Line_No(){
		loadField( 16 );
		return( prime_Line_No );
	}
	public void setPrime_Line_No( long aValue){
		loadField( 16 );
		if( !equals( prime_Line_No , aValue ) ) {
			long oldValue = prime_Line_No;
			prime_Line_No = aValue;
			fieldChanged( 16, "PrimeLineNo", oldValue, prime_Line_No );
		}
	}
    protected long sub_Line_No = 0;
	public long getSub_Line_No(){
		loadField( 17 );
		return( sub_Line_No );
	}
	public void setSub_Line_No( long aValue){
		loadField( 17 );
		if( !equals( sub_Line_No , aValue ) ) {
			long oldValue = sub_Line_No;
			sub_Line_No = aValue;
			fieldChanged( 17, "SubLineNo", oldValue, sub_Line_No );
		}
	}
    protected String requested_Tag_No = null;
	public String getRequested_Tag_No(){
		loadField( 18 );
		return( requested_Tag_No );
	}
	public void setRequested_Tag_No( String aValue){
		loadField( 18 );
		if( !equals( requested_Tag_No , aValue ) ) {
			String oldValue = requested_Tag_No;
			requested_Tag_No = aValue;
			fieldChanged( 18, "RequestedTagNo", oldValue, requested_Tag_No );
		}
	}
    protected String kit_Code = null;
	public String getKit_Code(){
		loadField( 19 );
		return( kit_Code );
	}
	public void setKit_Code( String aValue){
		loadField( 19 );
		if( !equals( kit_Code , aValue ) ) {
			String oldValue = kit_Code;
			kit_Code = aValue;
			fieldChanged( 19, "KitCode", oldValue, kit_Code );
		}
	}
    protected String order_Release_Key = null;
	public String getOrder_Release_Key(){
		loadField( 20 );
		return( order_Release_Key );
	}
	public void setOrder_Release_Key( String aValue){
		loadField( 20 );
		if( !equals( order_Release_Key , aValue ) ) {
			String oldValue = order_Release_Key;
			order_Release_Key = aValue;
			fieldChanged( 20, "OrderReleaseKey", oldValue, order_Release_Key );
		}
	}
    protected String requested_Serial_No = null;
	public String getRequested_Serial_No(){
		loadField( 21 );
		return( requested_Serial_No );
	}
	public void setRequested_Serial_No( String aValue){
		loadField( 21 );
		if( !equals( requested_Serial_No , aValue ) ) {
			String oldValue = requested_Serial_No;
			requested_Serial_No = aValue;
			fieldChanged( 21, "RequestedSerialNo", oldValue, requested_Serial_No );
		}
	}
    protected String segment = null;
	public String getSegment(){
		loadField( 22 );
		return( segment );
	}
	public void setSegment( String aValue){
		loadField( 22 );
		if( !equals( segment , aValue ) ) {
			String oldValue = segment;
			segment = aValue;
			fieldChanged( 22, "Segment", oldValue, segment );
		}
	}
    protected String segment_Type = null;
	public String getSegment_Type(){
		loadField( 23 );
		return( segment_Type );
	}
	public void setSegment_Type( String aValue){
		loadField( 23 );
		if( !equals( segment_Type , aValue ) ) {
			String oldValue = segment_Type;
			segment_Type = aValue;
			fieldChanged( 23, "SegmentType", oldValue, segment_Type );
		}
	}
    protected long fifo_No = 0;
	public long getFifo_No(){
		loadField( 24 );
		return( fifo_No );
	}
	public void setFifo_No( long aValue){
		loadField( 24 );
		if( !equals( fifo_No , aValue ) ) {
			long oldValue = fifo_No;
			fifo_No = aValue;
			fieldChanged( 24, "FifoNo", oldValue, fifo_No );
		}
	}
    protected String country_Of_Origin = null;
	public String getCountry_Of_Origin(){
		loadField( 25 );
		return( country_Of_Origin );
	}
	public void setCountry_Of_Origin( String aValue){
		loadField( 25 );
		if( !equals( country_Of_Origin , aValue ) ) {
			String oldValue = country_Of_Origin;
			country_Of_Origin = aValue;
			fieldChanged( 25, "CountryOfOrigin", oldValue, country_Of_Origin );
		}
	}
    protected String mark_For_Key = null;
	public String getMark_For_Key(){
		loadField( 26 );
		return( mark_For_Key );
	}
	public void setMark_For_Key( String aValue){
		loadField( 26 );
		if( !equals( mark_For_Key , aValue ) ) {
			String oldValue = mark_For_Key;
			mark_For_Key = aValue;
			fieldChanged( 26, "MarkForKey", oldValue, mark_For_Key );
		}
	}
    protected String is_Pickable = null;
	public String getIs_Pickable(){
		loadField( 27 );
		return( is_Pickable );
	}
	public void setIs_Pickable( String aValue){
		loadField( 27 );
		if( !equals( is_Pickable , aValue ) ) {
			String oldValue = is_Pickable;
			is_Pickable = aValue;
			fieldChanged( 27, "IsPickable", oldValue, is_Pickable );
		}
	}
    protected String item_Description = null;
	public String getItem_Description(){
		loadField( 28 );
		return( item_Description );
	}
	public void setItem_Description( String aValue){
		loadField( 28 );
		if( !equals( item_Description , aValue ) ) {
			String oldValue = item_Description;
			item_Description = aValue;
			fieldChanged( 28, "ItemDescription", oldValue, item_Description );
		}
	}
    protected double over_Ship_Quantity = 0;
	public double getOver_Ship_Quantity(){
		loadField( 29 );
		return( over_Ship_Quantity );
	}
	public void setOver_Ship_Quantity( double aValue){
		loadField( 29 );
		if( !equals( over_Ship_Quantity , aValue ) ) {
			double oldValue = over_Ship_Quantity;
			over_Ship_Quantity = aValue;
			fieldChanged( 29, "OverShipQuantity", oldValue, over_Ship_Quantity );
		}
	}
    protected double original_Quantity = 0;
	public double getOriginal_Quantity(){
		loadField( 30 );
		return( original_Quantity );
	}
	public void setOriginal_Quantity( double aValue){
		loadField( 30 );
		if( !equals( original_Quantity , aValue ) ) {
			double oldValue = original_Quantity;
			original_Quantity = aValue;
			fieldChanged( 30, "OriginalQuantity", oldValue, original_Quantity );
		}
	}
    protected String parent_Shipment_Line_Key = null;
	public String getParent_Shipment_Line_Key(){
		loadField( 31 );
		return( parent_Shipment_Line_Key );
	}
	public void setParent_Shipment_Line_Key( String aValue){
		loadField( 31 );
		if( !equals( parent_Shipment_Line_Key , aValue ) ) {
			String oldValue = parent_Shipment_Line_Key;
			parent_Shipment_Line_Key = aValue;
			fieldChanged( 31, "ParentShipmentLineKey", oldValue, parent_Shipment_Line_Key );
		}
	}
    protected double shortage_Qty = 0;
	public double getShortage_Qty(){
		loadField( 32 );
		return( shortage_Qty );
	}
	public void setShortage_Qty( double aValue){
		loadField( 32 );
		if( !equals( shortage_Qty , aValue ) ) {
			double oldValue = shortage_Qty;
			shortage_Qty = aValue;
			fieldChanged( 32, "ShortageQty", oldValue, shortage_Qty );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 33 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 33 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 33, "Action", oldValue, action );
		}
	}
    protected String customer_Po_No = null;
	public String getCustomer_Po_No(){
		loadField( 34 );
		return( customer_Po_No );
	}
	public void setCustomer_Po_No( String aValue){
		loadField( 34 );
		if( !equals( customer_Po_No , aValue ) ) {
			String oldValue = customer_Po_No;
			customer_Po_No = aValue;
			fieldChanged( 34, "CustomerPoNo", oldValue, customer_Po_No );
		}
	}
    protected String department_Code = null;
	public String getDepartment_Code(){
		loadField( 35 );
		return( department_Code );
	}
	public void setDepartment_Code( String aValue){
		loadField( 35 );
		if( !equals( department_Code , aValue ) ) {
			String oldValue = department_Code;
			department_Code = aValue;
			fieldChanged( 35, "DepartmentCode", oldValue, department_Code );
		}
	}
    protected String buyer_Mark_For_Node_Id = null;
	public String getBuyer_Mark_For_Node_Id(){
		loadField( 36 );
		return( buyer_Mark_For_Node_Id );
	}
	public void setBuyer_Mark_For_Node_Id( String aValue){
		loadField( 36 );
		if( !equals( buyer_Mark_For_Node_Id , aValue ) ) {
			String oldValue = buyer_Mark_For_Node_Id;
			buyer_Mark_For_Node_Id = aValue;
			fieldChanged( 36, "BuyerMarkForNodeId", oldValue, buyer_Mark_For_Node_Id );
		}
	}
    protected String return_Shipping_Label_Level = null;
	public String getReturn_Shipping_Label_Level(){
		loadField( 37 );
		return( return_Shipping_Label_Level );
	}
	public void setReturn_Shipping_Label_Level( String aValue){
		loadField( 37 );
		if( !equals( return_Shipping_Label_Level , aValue ) ) {
			String oldValue = return_Shipping_Label_Level;
			return_Shipping_Label_Level = aValue;
			fieldChanged( 37, "ReturnShippingLabelLevel", oldValue, return_Shipping_Label_Level );
		}
	}
    protected String external_Release_Identifier = null;
	public String getExternal_Release_Identifier(){
		loadField( 38 );
		return( external_Release_Identifier );
	}
	public void setExternal_Release_Identifier( String aValue){
		loadField( 38 );
		if( !equals( external_Release_Identifier , aValue ) ) {
			String oldValue = external_Release_Identifier;
			external_Release_Identifier = aValue;
			fieldChanged( 38, "ExternalReleaseIdentifier", oldValue, external_Release_Identifier );
		}
	}
    protected String shipment_Consolidation_Group_Id = null;
	public String getShipment_Consolidation_Group_Id(){
		loadField( 39 );
		return( shipment_Consolidation_Group_Id );
	}
	public void setShipment_Consolidation_Group_Id( String aValue){
		loadField( 39 );
		if( !equals( shipment_Consolidation_Group_Id , aValue ) ) {
			String oldValue = shipment_Consolidation_Group_Id;
			shipment_Consolidation_Group_Id = aValue;
			fieldChanged( 39, "ShipmentConsolidationGroupId", oldValue, shipment_Consolidation_Group_Id );
		}
	}
    protected String ship_To_Customer_Id = null;
	public String getShip_To_Customer_Id(){
		loadField( 40 );
		return( ship_To_Customer_Id );
	}
	public void setShip_To_Customer_Id( String aValue){
		loadField( 40 );
		if( !equals( ship_To_Customer_Id , aValue ) ) {
			String oldValue = ship_To_Customer_Id;
			ship_To_Customer_Id = aValue;
			fieldChanged( 40, "ShipToCustomerId", oldValue, ship_To_Customer_Id );
		}
	}
    protected String customer_Po_Line_No = null;
	public String getCustomer_Po_Line_No(){
		loadField( 41 );
		return( customer_Po_Line_No );
	}
	public void setCustomer_Po_Line_No( String aValue){
		loadField( 41 );
		if( !equals( customer_Po_Line_No , aValue ) ) {
			String oldValue = customer_Po_Line_No;
			customer_Po_Line_No = aValue;
			fieldChanged( 41, "CustomerPoLineNo", oldValue, customer_Po_Line_No );
		}
	}
    protected String level_Of_Service = null;
	public String getLevel_Of_Service(){
		loadField( 42 );
		return( level_Of_Service );
	}
	public void setLevel_Of_Service( String aValue){
		loadField( 42 );
		if( !equals( level_Of_Service , aValue ) ) {
			String oldValue = level_Of_Service;
			level_Of_Service = aValue;
			fieldChanged( 42, "LevelOfService", oldValue, level_Of_Service );
		}
	}
    protected String requested_Tag_Number = null;
	public String getRequested_Tag_Number(){
		loadField( 43 );
		return( requested_Tag_Number );
	}
	public void setRequested_Tag_Number( String aValue){
		loadField( 43 );
		if( !equals( requested_Tag_Number , aValue ) ) {
			String oldValue = requested_Tag_Number;
			requested_Tag_Number = aValue;
			fieldChanged( 43, "RequestedTagNumber", oldValue, requested_Tag_Number );
		}
	}
    protected String shipment_Line_Req_Tag_Key = null;
	public String getShipment_Line_Req_Tag_Key(){
		loadField( 44 );
		return( shipment_Line_Req_Tag_Key );
	}
	public void setShipment_Line_Req_Tag_Key( String aValue){
		loadField( 44 );
		if( !equals( shipment_Line_Req_Tag_Key , aValue ) ) {
			String oldValue = shipment_Line_Req_Tag_Key;
			shipment_Line_Req_Tag_Key = aValue;
			fieldChanged( 44, "ShipmentLineReqTagKey", oldValue, shipment_Line_Req_Tag_Key );
		}
	}
    protected String bundle_Parent_Shipment_Line_Key = null;
	public String getBundle_Parent_Shipment_Line_Key(){
		loadField( 45 );
		return( bundle_Parent_Shipment_Line_Key );
	}
	public void setBundle_Parent_Shipment_Line_Key( String aValue){
		loadField( 45 );
		if( !equals( bundle_Parent_Shipment_Line_Key , aValue ) ) {
			String oldValue = bundle_Parent_Shipment_Line_Key;
			bundle_Parent_Shipment_Line_Key = aValue;
			fieldChanged( 45, "BundleParentShipmentLineKey", oldValue, bundle_Parent_Shipment_Line_Key );
		}
	}
    /**
     * First of the seven housekeeping fields, bit 46; copyFrom leaves it alone.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 46 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 46 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 46, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Notifies listeners of a Lockid change from the current value to newValue without storing
     * newValue or touching any flag; only setLockid changes the field.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The two timestamps are the only column values cloneFields copies into new objects, so a
     * clone's timestamps can change without touching the original's.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 47 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 47 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 47, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 48 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 48 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 48, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 49 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 49 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 49, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 50 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 50 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 50, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 51 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 51 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 51, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 52 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 52 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 52, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	protected void readShipmentTagSerialsXML(YFCElement element,YFS_Shipment_LineBase retVal)
	{
		// Children are read with readXML, so their own extension points run.
		readShipmentTagSerialsXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readShipmentTagSerialsXML(YFCElement element,YFS_Shipment_LineBase retVal,boolean recursiveBasic)
	{
		// With no ShipmentTagSerials element, nothing happens: the child list is not loaded,
		// replaced or trimmed, and the deleted list keeps its value.
		YFCElement child = element.getChildElement("ShipmentTagSerials");
		if(child == null)
			return;
		// With Reset, existing children absent from the XML are deleted; without it, only children
		// whose getDBAction() returns Delete are.
		boolean resetFlag = child.getBooleanAttribute("Reset");
		List deletedItems = resetFlag ? new ArrayList() : null;
		// The live child list, loaded from the database on first use; it is changed in place and
		// is what this line holds afterwards.
		List newList = getShipmentTagSerialList();
		// oldList collects the old-side entries for the clone retVal; oldKeySet holds the keys of
		// existing children that the XML mentions.
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			// Child elements with any other tag are skipped.
			if(!"ShipmentTagSerial".equals(itemElement.getTagName()))
				continue;
			// Stamps this line's key on each child element before it is read, so new children get
			// their parent key from the XML; this changes the caller's element as well.
			itemElement.setAttribute("ShipmentLineKey", getShipment_Line_Key());
			YFS_Shipment_Tag_Serial item = null;
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Shipment_Tag_Serial temp = (YFS_Shipment_Tag_Serial) j.next();
				// Only existing children can match, by ShipmentTagSerialKey; a child created
				// earlier in this loop is new and never matches, so two keyless elements give two
				// new children.
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("ShipmentTagSerialKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				// For a match, the value its read returns goes into oldList and its key into
				// oldKeySet.
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				// No match: a new child bound to this line's context and linked back to it, then
				// appended to the live list.
				item = YFS_Shipment_Tag_Serial.newInstance(getDBContext());
				item.setShipmentLine((YFS_Shipment_Line)this);
				if(recursiveBasic)
					item.basicReadXML( itemElement);
				else
					item.readXML( itemElement);
				newList.add(item);
			}
		}
		// Second pass over every child, old and new, including those just added; each is validated
		// as ShipmentTagSerial before the delete rules apply.
		for(Iterator i = newList.iterator(); i.hasNext(); )
		{
			YFS_Shipment_Tag_Serial temp = (YFS_Shipment_Tag_Serial) i.next();
			temp.validateYFCEntity("ShipmentTagSerial");
			// An existing child the XML did not mention goes into oldList as it is; under Reset it
			// also leaves the live list for the deleted list. Example: rows K1 and K2 stored, XML
			// carries K1 and one keyless child with Reset=Y; the live list becomes K1 plus the new
			// child, the deleted list holds K2, and oldList holds K1's returned value and K2.
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			// Without Reset, any child, new or existing, whose DB action is Delete moves from the
			// live list to the deleted list; under Reset this check is skipped.
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// Replaces any earlier deleted list rather than adding to it; it is null when there was
		// neither Reset nor a Delete action, in which case getDeletedShipmentTagSerialList later
		// hands out a fresh empty list.
		deletedShipmentTagSerialList = deletedItems;
		// The clone receives the old-side list and this object the new one, so the caller holds
		// both sides.
		retVal.setShipmentTagSerialList( oldList);
		setShipmentTagSerialList( newList);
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
        // Loads at most once: setShipment marks the relation loaded even for null, so a void key
        // is not looked up again. Changing Shipment_Key later does not clear the flag, and the
        // cached object stays until setShipment is called.
        if( !shipmentLoaded) {
			loadshipment();
		}
        return( shipment);
    }

    /**
     * Callers can hand in a shipment they already hold, which skips the query; passing null caches
     * the absence of one.
     */
    public void setShipment( YFS_Shipment aValue)
    {
        shipment = aValue;
        shipmentLoaded = true;
    }

    protected void loadshipment()
    {
		// When YFCCommon.isVoid reports the key void, no query runs and null is cached.
		if( YFCCommon.isVoid( getShipment_Key())) {
			setShipment( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ? )";
			// The key is bound as a prepared-statement parameter after fixDBStringForPS rather
			// than written into the SQL text.
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			setShipment((YFS_Shipment)YFS_ShipmentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
        // Same once-only load as getShipment, keyed by Order_Line_Key; a later key change does not
        // refresh it.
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
		// A void order line key caches null without a query.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
        // Same once-only load, keyed by Order_Header_Key.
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

    protected boolean ShipmentTagSerialListLoaded = false;
    public boolean isShipmentTagSerialListLoaded()
    {
        return ( ShipmentTagSerialListLoaded);
    }

    protected List<YFS_Shipment_Tag_Serial> ShipmentTagSerialList = null;
    // To keep track of the objects that were deleted
	protected List deletedShipmentTagSerialList = null;

	/**
	 * Overwrites the current deleted list; readShipmentTagSerialsXML also assigns the field
	 * directly.
	 */
	public void setDeletedShipmentTagSerialList( List aList ) {
		deletedShipmentTagSerialList = aList;
	}

    public List getDeletedShipmentTagSerialList()
    {
		// Never returns null: a missing list is replaced by a new empty one that is kept, so items
		// added to it are retained.
		if(deletedShipmentTagSerialList == null) {
		    deletedShipmentTagSerialList = new ArrayList();
		}
		return(deletedShipmentTagSerialList);
    }

    public void addShipmentTagSerial(YFS_Shipment_Tag_Serial anObj)
    {
       // Goes through the getter, so adding to an existing row first loads its stored children;
       // nothing is written to the database here.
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
	 * Marks the list loaded even when aList is null, in which case the getter returns null and
	 * does not query again.
	 */
	public void setShipmentTagSerialList(List aList)
	{
		ShipmentTagSerialList = aList;
		ShipmentTagSerialListLoaded = true;
	}
	protected void loadShipmentTagSerialList()
	{
		// New records query nothing and end with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getShipmentTagSerialListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentLineKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Line_Key()), "String" ) };
			ShipmentTagSerialList = YFS_Shipment_Tag_SerialDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ShipmentTagSerialList.iterator();
			while( i.hasNext())
			{
				YFS_Shipment_Tag_Serial o = (YFS_Shipment_Tag_Serial) i.next();
				// Links each loaded child back to this object as its shipment line.
				o.setShipmentLine((YFS_Shipment_Line)this);
			}
		}
		// Covers both the new-record case and a null result from the query.
		if( ShipmentTagSerialList == null )
		{
			ShipmentTagSerialList = new ArrayList();
		}
		ShipmentTagSerialListLoaded = true;
	}

	protected String getShipmentTagSerialListWhereClause()
	{
		// Its single placeholder is bound to this line's key by loadShipmentTagSerialList, so an
		// override must keep exactly one.
		return(" WHERE YFS_SHIPMENT_TAG_SERIAL.SHIPMENT_LINE_KEY=  ? ");
	}

    boolean shipmentLineInvAttRequestLoaded = false;
    protected YFS_Shipment_Line_Req_Tag shipmentLineInvAttRequest;

    public boolean isShipmentLineInvAttRequestLoaded()
    {
        return ( shipmentLineInvAttRequestLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment_Line_Req_Tag
     */
    public  YFS_Shipment_Line_Req_Tag getShipmentLineInvAttRequest()
    {
        // Same once-only load, keyed by Shipment_Line_Req_Tag_Key.
        if( !shipmentLineInvAttRequestLoaded) {
			loadshipmentLineInvAttRequest();
		}
        return( shipmentLineInvAttRequest);
    }

    public void setShipmentLineInvAttRequest( YFS_Shipment_Line_Req_Tag aValue)
    {
        shipmentLineInvAttRequest = aValue;
        shipmentLineInvAttRequestLoaded = true;
    }

    protected void loadshipmentLineInvAttRequest()
    {
		// A void request-tag key caches null without a query.
		if( YFCCommon.isVoid( getShipment_Line_Req_Tag_Key())) {
			setShipmentLineInvAttRequest( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT_LINE_REQ_TAG.SHIPMENT_LINE_REQ_TAG_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentLineReqTagKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Line_Req_Tag_Key()), "String" ) };
			setShipmentLineInvAttRequest((YFS_Shipment_Line_Req_Tag)YFS_Shipment_Line_Req_TagDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean ContainerDetailListLoaded = false;
    public boolean isContainerDetailListLoaded()
    {
        return ( ContainerDetailListLoaded);
    }

    protected List<YFS_Container_Details> ContainerDetailList = null;
    public void addContainerDetail(YFS_Container_Details anObj)
    {
       // Loads the stored container details first for an existing row, then appends in memory
       // only.
       getContainerDetailList().add(anObj);
    }

	public List<YFS_Container_Details> getContainerDetailList()
	{
		if(!ContainerDetailListLoaded) {
		    loadContainerDetailList();
		}
		return( ContainerDetailList );
	}

	public void setContainerDetailList(List aList)
	{
		ContainerDetailList = aList;
		ContainerDetailListLoaded = true;
	}
	protected void loadContainerDetailList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getContainerDetailListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentLineKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Line_Key()), "String" ) };
			// Selects the container details whose SHIPMENT_LINE_KEY is this line's key; each gets
			// this object back as its shipment line.
			ContainerDetailList = YFS_Container_DetailsDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ContainerDetailList.iterator();
			while( i.hasNext())
			{
				YFS_Container_Details o = (YFS_Container_Details) i.next();
				o.setShipmentLine((YFS_Shipment_Line)this);
			}
		}
		if( ContainerDetailList == null )
		{
			ContainerDetailList = new ArrayList();
		}
		ContainerDetailListLoaded = true;
	}

	protected String getContainerDetailListWhereClause()
	{
		// One placeholder, matching the single value bound in loadContainerDetailList.
		return(" WHERE YFS_CONTAINER_DETAILS.SHIPMENT_LINE_KEY=  ? ");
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
        // Same once-only load, keyed by Order_Release_Key.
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

    protected boolean ShipmentLineInstructionListLoaded = false;
    public boolean isShipmentLineInstructionListLoaded()
    {
        return ( ShipmentLineInstructionListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setShipmentLineInstructionListLoaded( boolean aBool )
    {
        // Passing false makes the next getShipmentLineInstructionList query again and replace the
        // cached list.
        ShipmentLineInstructionListLoaded = aBool;
    }
    protected List<YFS_Instruction_Detail> ShipmentLineInstructionList = null;
	public List<YFS_Instruction_Detail> getShipmentLineInstructionList()
	{
		if(!ShipmentLineInstructionListLoaded) {
		    loadShipmentLineInstructionList();
		}
		return( ShipmentLineInstructionList );
	}

	public void setShipmentLineInstructionList(List aList)
	{
		ShipmentLineInstructionList = aList;
		ShipmentLineInstructionListLoaded = true;
	}
	protected void loadShipmentLineInstructionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getShipmentLineInstructionListWhereClause();
			// Rows are chosen by ReferenceKey equal to this line's key and TableName equal to
			// YFS_SHIPMENT_LINE, bound in that order to the two placeholders; unlike the other
			// lists, no back-link is set on the loaded instructions.
			Object[] arr = { new YFCAttrType( "ReferenceKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Line_Key()), "String" ), new YFCAttrType( "TableName", "YFS_SHIPMENT_LINE", "String" ) };
			ShipmentLineInstructionList = YFS_Instruction_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ShipmentLineInstructionList == null )
		{
			ShipmentLineInstructionList = new ArrayList();
		}
		ShipmentLineInstructionListLoaded = true;
	}

	protected String getShipmentLineInstructionListWhereClause()
	{
		// Placeholder order must match the array built in loadShipmentLineInstructionList:
		// reference key first, table name second.
		return(" WHERE YFS_INSTRUCTION_DETAIL.REFERENCE_KEY=  ? AND YFS_INSTRUCTION_DETAIL.TABLE_NAME=  ? ");
	}

    boolean bundleParentLineLoaded = false;
    protected YFS_Shipment_Line bundleParentLine;

    public boolean isBundleParentLineLoaded()
    {
        return ( bundleParentLineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment_Line
     */
    public  YFS_Shipment_Line getBundleParentLine()
    {
        // Same once-only load; the parent lives in this same table.
        if( !bundleParentLineLoaded) {
			loadbundleParentLine();
		}
        return( bundleParentLine);
    }

    public void setBundleParentLine( YFS_Shipment_Line aValue)
    {
        bundleParentLine = aValue;
        bundleParentLineLoaded = true;
    }

    protected void loadbundleParentLine()
    {
		// A void Bundle_Parent_Shipment_Line_Key means this line has no bundle parent, and null is
		// cached.
		if( YFCCommon.isVoid( getBundle_Parent_Shipment_Line_Key())) {
			setBundleParentLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentLineKey", YFCEntityDBHome.fixDBStringForPS(getBundle_Parent_Shipment_Line_Key()), "String" ) };
			// Looks up the parent by its SHIPMENT_LINE_KEY through this table's own home.
			setBundleParentLine((YFS_Shipment_Line)YFS_Shipment_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean BundleComponentLineListLoaded = false;
    public boolean isBundleComponentLineListLoaded()
    {
        return ( BundleComponentLineListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setBundleComponentLineListLoaded( boolean aBool )
    {
        // Passing false forces the next getBundleComponentLineList to query again.
        BundleComponentLineListLoaded = aBool;
    }
    protected List<YFS_Shipment_Line> BundleComponentLineList = null;
	public List<YFS_Shipment_Line> getBundleComponentLineList()
	{
		if(!BundleComponentLineListLoaded) {
		    loadBundleComponentLineList();
		}
		return( BundleComponentLineList );
	}

	public void setBundleComponentLineList(List aList)
	{
		BundleComponentLineList = aList;
		BundleComponentLineListLoaded = true;
	}
	protected void loadBundleComponentLineList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getBundleComponentLineListWhereClause();
			// Components are the lines whose BUNDLE_PARENT_SHIPMENT_LINE_KEY equals this line's
			// key.
			Object[] arr = { new YFCAttrType( "BundleParentShipmentLineKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Line_Key()), "String" ) };
			BundleComponentLineList = YFS_Shipment_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = BundleComponentLineList.iterator();
			while( i.hasNext())
			{
				YFS_Shipment_Line o = (YFS_Shipment_Line) i.next();
				// Sets this object as each component's bundle parent, which also marks that
				// relation loaded on the component.
				o.setBundleParentLine((YFS_Shipment_Line)this);
			}
		}
		if( BundleComponentLineList == null )
		{
			BundleComponentLineList = new ArrayList();
		}
		BundleComponentLineListLoaded = true;
	}

	protected String getBundleComponentLineListWhereClause()
	{
		return(" WHERE YFS_SHIPMENT_LINE.BUNDLE_PARENT_SHIPMENT_LINE_KEY=  ? ");
	}

    /**
     * Receipt lines have no isLoaded or add method; the getter and setter are the only ways to use
     * this flag.
     */
    protected boolean ReceiptLineListLoaded = false;
    protected List<YFS_Receipt_Line> ReceiptLineList = null;
	public List<YFS_Receipt_Line> getReceiptLineList()
	{
		if(!ReceiptLineListLoaded) {
		    loadReceiptLineList();
		}
		return( ReceiptLineList );
	}

	public void setReceiptLineList(List aList)
	{
		ReceiptLineList = aList;
		ReceiptLineListLoaded = true;
	}
	protected void loadReceiptLineList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getReceiptLineListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentLineKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Line_Key()), "String" ) };
			// Selects receipt lines whose SHIPMENT_LINE_KEY is this line's key, then links each
			// back to this object.
			ReceiptLineList = YFS_Receipt_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ReceiptLineList.iterator();
			while( i.hasNext())
			{
				YFS_Receipt_Line o = (YFS_Receipt_Line) i.next();
				o.setShipmentLine((YFS_Shipment_Line)this);
			}
		}
		if( ReceiptLineList == null )
		{
			ReceiptLineList = new ArrayList();
		}
		ReceiptLineListLoaded = true;
	}

	protected String getReceiptLineListWhereClause()
	{
		return(" WHERE YFS_RECEIPT_LINE.SHIPMENT_LINE_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is offered for data-security checks.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The line is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Iterates the columns the home declares, so an override of getDBHomeInstance decides
		// which attributes are read.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// An attribute missing from the element leaves its field untouched, so a partial
			// element changes only the columns it names.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are both parsed with YTimestamp.newTimestamp; any
				// other type goes to setAttrForXMLName as the raw string, and a null value for a
				// String column becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public void copyFrom(YFS_Shipment_LineBase other)
	{
		// Copies the 45 business columns, bits 1 to 45, but not the key or the housekeeping
		// fields. Because it goes through the setters, only differing columns are flagged and
		// announced, and reading from other may make other load its unloaded columns.
		setIs_Hazmat(other.getIs_Hazmat());
		setShipment_Sub_Line_No(other.getShipment_Sub_Line_No());
		setKit_Qty(other.getKit_Qty());
		setNet_Weight(other.getNet_Weight());
		setNet_Weight_Uom(other.getNet_Weight_Uom());
		setItem_Id(other.getItem_Id());
		setProduct_Class(other.getProduct_Class());
		setUom(other.getUom());
		setShipment_Key(other.getShipment_Key());
		setOrder_No(other.getOrder_No());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setOrder_Line_Key(other.getOrder_Line_Key());
		setQuantity(other.getQuantity());
		setShipment_Line_No(other.getShipment_Line_No());
		setRelease_No(other.getRelease_No());
		setPrime_Line_No(other.getPrime_Line_No());
		setSub_Line_No(other.getSub_Line_No());
		setRequested_Tag_No(other.getRequested_Tag_No());
		setKit_Code(other.getKit_Code());
		setOrder_Release_Key(other.getOrder_Release_Key());
		setRequested_Serial_No(other.getRequested_Serial_No());
		setSegment(other.getSegment());
		setSegment_Type(other.getSegment_Type());
		setFifo_No(other.getFifo_No());
		setCountry_Of_Origin(other.getCountry_Of_Origin());
		setMark_For_Key(other.getMark_For_Key());
		setIs_Pickable(other.getIs_Pickable());
		setItem_Description(other.getItem_Description());
		setOver_Ship_Quantity(other.getOver_Ship_Quantity());
		setOriginal_Quantity(other.getOriginal_Quantity());
		setParent_Shipment_Line_Key(other.getParent_Shipment_Line_Key());
		setShortage_Qty(other.getShortage_Qty());
		setAction(other.getAction());
		setCustomer_Po_No(other.getCustomer_Po_No());
		setDepartment_Code(other.getDepartment_Code());
		setBuyer_Mark_For_Node_Id(other.getBuyer_Mark_For_Node_Id());
		setReturn_Shipping_Label_Level(other.getReturn_Shipping_Label_Level());
		setExternal_Release_Identifier(other.getExternal_Release_Identifier());
		setShipment_Consolidation_Group_Id(other.getShipment_Consolidation_Group_Id());
		setShip_To_Customer_Id(other.getShip_To_Customer_Id());
		setCustomer_Po_Line_No(other.getCustomer_Po_Line_No());
		setLevel_Of_Service(other.getLevel_Of_Service());
		setRequested_Tag_Number(other.getRequested_Tag_Number());
		setShipment_Line_Req_Tag_Key(other.getShipment_Line_Req_Tag_Key());
		setBundle_Parent_Shipment_Line_Key(other.getBundle_Parent_Shipment_Line_Key());
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Shipment_LineBase))
			{
				return(false);
			}
			YFS_Shipment_LineBase other = (YFS_Shipment_LineBase) o;
			// Keys decide equality only when both are non-null; otherwise two objects are equal
			// only if they are the same instance. Example: two new lines with no key are unequal,
			// while two separately loaded objects with key K are equal.
			if(!(this.getShipment_Line_Key() != null && other.getShipment_Line_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getShipment_Line_Key(), other.getShipment_Line_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when there is a key, otherwise the inherited hashCode.
		// Assigning a key later changes the hash, so a hash collection already holding the object
		// would no longer find it.
		if(this.getShipment_Line_Key() != null)
		{
		 return( this.getShipment_Line_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SHIPMENT_LINE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-extension gets the entity, document and template before anything is built;
		// its data object is reused for the after-extension.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Columns are written first, then one child per template child, in template order.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// A null template yields only the columns; relations and lists are fetched and written
		// only when the template names them, so their lazy loads run only then.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A single-row relation is written only if the related row exists; a missing one
				// adds nothing, not even an empty element.
				if ("Shipment".equals(tagName ) && getShipment() != null) {
					retVal.appendChild( getShipment().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ShipmentTagSerialList", tagName)) {
					// A list tag always produces its element, even when the list is empty; the
					// template's first child element, if any, shapes each item, otherwise items
					// use their default getXML.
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
				else if ("ShipmentLineInvAttRequest".equals(tagName ) && getShipmentLineInvAttRequest() != null) {
					retVal.appendChild( getShipmentLineInvAttRequest().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ContainerDetailList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getContainerDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Container_Details anObj = (YFS_Container_Details) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("OrderRelease".equals(tagName ) && getOrderRelease() != null) {
					retVal.appendChild( getOrderRelease().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ShipmentLineInstructionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getShipmentLineInstructionList().iterator();
					while( j.hasNext() )
					{
						YFS_Instruction_Detail anObj = (YFS_Instruction_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("BundleParentLine".equals(tagName ) && getBundleParentLine() != null) {
					retVal.appendChild( getBundleParentLine().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("BundleComponentLineList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getBundleComponentLineList().iterator();
					while( j.hasNext() )
					{
						YFS_Shipment_Line anObj = (YFS_Shipment_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ReceiptLineList", tagName)) {
					// The receipt list is written through an overridable method rather than
					// inline.
					getReceiptLinesXML( retVal, tmpNode);
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-extension sees the built element and may replace it; whatever it leaves in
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
	 * Writes the list the template child asks for; the implementation class writes it its own
	 * way.
	 */
	protected void getReceiptLinesXML(YFCElement retVal,YFCElement tmpNode)
	{
		// Builds the list in the same document as the line element.
		YFCDocument doc = retVal.getOwnerDocument();
		String tagName = tmpNode.getTagName();
		YFCElement listChild = doc.createElement( tagName);
		retVal.appendChild( listChild );
		YFCElement childTemplate = tmpNode.getFirstChildElement();
		Iterator j = getReceiptLineList().iterator();
		while( j.hasNext() )
		{
			YFS_Receipt_Line anObj = (YFS_Receipt_Line) j.next();
			listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
		}
	}

    /**
     * Columns only: no template filtering, no relations and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPMENT_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPMENT_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this before adding relations, so a subclass can change how columns are
		// written without touching the relation logic.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Shipment_LineBase obj )
	{
		// A missing template, or one with no attributes, means every column; otherwise only the
		// named ones. Example: a template carrying ItemID and Quantity produces just those two
		// attributes.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Each value is read by XML name and written according to its runtime type; a null
			// value writes no attribute, so an unset String column is left out.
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

	public final YFS_Shipment_LineBase basicReadXML(YFCElement element)   {
		// The clone is taken before any attribute is applied, so it is the before-image returned
		// to the caller while this object takes the new values.
		YFS_Shipment_LineBase retVal = (YFS_Shipment_LineBase)clone();
		setAttributes(element  );
		// Children are read after the columns, so the key stamped on them comes from this element
		// whenever it carried ShipmentLineKey.
		readShipmentTagSerialsXML(element,retVal );
		return(retVal);
	}

    public YFS_Shipment_Line readXML(YFCElement element)
    {
		// The before-extension runs before any change and gets no old value; the after-extension
		// gets the before-image returned by basicReadXML.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Shipment_Line oldVal = (YFS_Shipment_Line) basicReadXML( element );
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
        // Key set of a LinkedHashMap, so names come in insertion order: the 46 columns in field
        // order, then the seven housekeeping names, 53 in all.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Null or ShipmentLine returns every name; any other group name returns null, not an empty
       // set.
       if( xmlGroupName == null || SHIPMENT_LINE_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Maps each XML attribute name to its group, which is ShipmentLine for every entry.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( SHIPMENT_LINE_KEY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( IS_HAZMAT, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( SHIPMENT_SUB_LINE_NO, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( KIT_QTY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( NET_WEIGHT, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( NET_WEIGHT_UOM, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( ITEM_ID, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( PRODUCT_CLASS, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( UOM, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( SHIPMENT_KEY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( ORDER_NO, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_KEY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( QUANTITY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( SHIPMENT_LINE_NO, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( RELEASE_NO, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( PRIME_LINE_NO, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( SUB_LINE_NO, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( REQUESTED_TAG_NO, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( KIT_CODE, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( ORDER_RELEASE_KEY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( REQUESTED_SERIAL_NO, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( SEGMENT, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( SEGMENT_TYPE, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( FIFO_NO, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( COUNTRY_OF_ORIGIN, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( MARK_FOR_KEY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( IS_PICKABLE, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( ITEM_DESCRIPTION, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( OVER_SHIP_QUANTITY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( ORIGINAL_QUANTITY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( PARENT_SHIPMENT_LINE_KEY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( SHORTAGE_QTY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( ACTION, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( CUSTOMER_PO_NO, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( DEPARTMENT_CODE, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( BUYER_MARK_FOR_NODE_ID, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( RETURN_SHIPPING_LABEL_LEVEL, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( EXTERNAL_RELEASE_IDENTIFIER, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( SHIPMENT_CONSOLIDATION_GROUP_ID, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( SHIP_TO_CUSTOMER_ID, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( CUSTOMER_PO_LINE_NO, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( LEVEL_OF_SERVICE, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( REQUESTED_TAG_NUMBER, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( SHIPMENT_LINE_REQ_TAG_KEY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( BUNDLE_PARENT_SHIPMENT_LINE_KEY, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( LOCKID, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( CREATETS, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( MODIFYTS, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, SHIPMENT_LINE_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, SHIPMENT_LINE_XMLNAME );
    }

	/**
	 * Sets the key attributes the element carries.
	 */
	public void setUniqueAttributes(YFCElement element)
	{
		// ShipmentLineKey is the only unique attribute; without it, nothing is set.
		if(element.hasAttribute(SHIPMENT_LINE_KEY)){
			setAttrForXMLName(SHIPMENT_LINE_KEY, element.getAttribute(SHIPMENT_LINE_KEY));
		}
	}

	public Object clone()
	{
		YFS_Shipment_LineBase obj = null;
		try
		{
			// After super.clone, the two bit sets and the two timestamps get their own copies, so
			// flag or timestamp changes on the clone do not reach the original; every other field
			// stays as super.clone left it.
			obj = (YFS_Shipment_LineBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException; basicReadXML would then
		// return null.
		return( null );
	}

	private final void cloneFields(YFS_Shipment_LineBase obj)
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
        // Order: before-extension, then the database update through the home, then the
        // after-extension; an exception from the home skips the after-extension.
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
        // Same order as update, with the home updating the whole object tree.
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
	      // Runs no insert extension points, only the data-security extensions for beforeInsert,
	      // then the home's insert without key generation.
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
        // Runs after the before-extension and before anything is deleted; it does nothing here, so
        // an override that throws YFCDBException stops the delete.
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
        // Unlike deleteRecursive, the plain delete does not call validateDelete.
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
		// No audit references; a new empty array on each call.
		return( new String[0]);
	}

	/**
	 * Does nothing for this table.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// False for this live table.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField is the only caller in this class; the home reads the columns into this object.
		home( ).loadRest( this );
	}

}
