/*
 * Represents one row of the YFS_RECEIPT_LINE table as a mutable entity with typed fields, getters
 * and setters, two 50-bit sets recording which columns were loaded and which were changed, lazy
 * links to related order, receipt and shipment rows, XML conversion, and insert, update and delete
 * calls. On an existing row, reads go through loadField, which asks the table home's loadRest to
 * fill columns not yet read. Setters record each real change in the change flags and fire a
 * property change event. The persistence methods hand the entity to YFS_Receipt_LineDBHome,
 * bracketed by registered extension points. XML output follows a template element whose child tags
 * pull in the related rows.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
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
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_RECEIPT_LINE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Receipt_LineBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same literal is returned by getTableName on instances, so the static and instance
		// lookups of the table always agree.
		return("YFS_RECEIPT_LINE");
	}

	/**
	 * Delegates to the static getTableCode so there is one source for the table name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String RECEIPT_LINE_XMLNAME = "ReceiptLine";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Receipt_Line.BEFORE_DELETE";
	/**
	 * These keys, with EP_BEFORE_DELETE above, name the hooks that the XML and persistence methods
	 * below pass to YFCExtensionPointRegistry; each BEFORE/AFTER pair brackets one operation.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Receipt_Line.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Receipt_Line.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Receipt_Line.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Receipt_Line.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Receipt_Line.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Receipt_Line.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Receipt_Line.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Receipt_Line.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Receipt_Line.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Receipt_Line.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Receipt_Line.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Receipt_Line.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Receipt_Line.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String RECEIPT_LINE_KEY = "ReceiptLineKey";
	/**
	 * These are the XML attribute names; each setter passes the same literal to fieldChanged as
	 * its property name, so renaming one means changing both places.
	 */
	public static final String SHIPMENT_LINE_KEY = "ShipmentLineKey";
	public static final String SHIPMENT_SUB_LINE_NO = "ShipmentSubLineNo";
	public static final String QUANTITY = "Quantity";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String NET_WEIGHT = "NetWeight";
	public static final String NET_WEIGHT_UOM = "NetWeightUom";
	public static final String RECEIPT_LINE_NO = "ReceiptLineNo";
	public static final String RECEIPT_HEADER_KEY = "ReceiptHeaderKey";
	public static final String ORIGINAL_QUANTITY = "OriginalQuantity";
	public static final String ORDER_NO = "OrderNo";
	public static final String ITEM_ID = "ItemID";
	public static final String ENTERPRISE_KEY = "EnterpriseKey";
	public static final String UOM = "UnitOfMeasure";
	public static final String AVAILABLE_FOR_TRAN_QUANTITY = "AvailableForTranQuantity";
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
	public static final String SHIP_BY_DATE = "ShipByDate";
	public static final String TAG_NUMBER = "TagNumber";
	public static final String DISPOSITION_CODE = "DispositionCode";
	public static final String PRIME_LINE_NO = "PrimeLineNo";
	public static final String SUB_LINE_NO = "SubLineNo";
	public static final String RELEASE_NO = "ReleaseNo";
	public static final String COMMENTS = "Comments";
	public static final String LOCATION_ID = "LocationId";
	public static final String IS_INSPECTION_PENDING = "IsInspectionPending";
	public static final String INSPECTED_BY = "InspectedBy";
	public static final String ORIG_RECEIPT_LINE_KEY = "OrigReceiptLineKey";
	public static final String INSPECTION_DATE = "InspectionDate";
	public static final String LPN_NO = "LPNNo";
	public static final String LPN_TYPE = "LPNType";
	public static final String EXPECTED_TAG_NUMBER = "ExpectedTagNumber";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String COUNTRY_OF_ORIGIN = "CountryOfOrigin";
	public static final String SERIAL_NO = "SerialNo";
	public static final String FIFO_NO = "FifoNo";
	public static final String TRANID = "Tranid";
	public static final String TRANSACTION_NAME = "TransactionName";
	public static final String SHIPMENT_CONTAINER_KEY = "ShipmentContainerKey";
	public static final String SHIPMENT_LINE_NO = "ShipmentLineNo";
	public static final String LOT_NUMBER = "LotNumber";
	public static final String BATCH_NO = "BatchNo";
	public static final String LOT_MANUFACTURE_DATE = "LotManufactureDate";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * copyFrom does not copy these fields, and the Lockid setter and fireLockIdChange are the only
	 * code here that touches the lock counter.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The element name used by getXML and basicGetXML when no other name is given.
	 */
	public String getEntityMetaName()
	{
		return( RECEIPT_LINE_XMLNAME );
	}

	public String getEntityClassName()
	{
		// Returned as a plain literal; the concrete class created by newInstance lives in another
		// package under a different name.
		return( "YFS_Receipt_Line" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Subclasses may override this to point at another home; home() below casts whatever it
		// returns.
		return( YFS_Receipt_LineDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Receipt_LineDBHome home( )
	{
		// The cast only holds while getDBHomeInstance returns a YFS_Receipt_LineDBHome, so an
		// override must return that type or a subclass of it.
		return( (YFS_Receipt_LineDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 49 follow field order: 0 is ReceiptLineKey, 1 is ShipmentLineKey, 2 is ShipmentSubLineNo, 3 is Quantity, 4 is OrderLineKey, 5 is OrderHeaderKey, 6 is NetWeight, 7 is NetWeightUom, 8 is ReceiptLineNo, 9 is ReceiptHeaderKey, 10 is OriginalQuantity, 11 is OrderNo, 12 is ItemID, 13 is EnterpriseKey, 14 is UnitOfMeasure, 15 is AvailableForTranQuantity, 16 is OrderReleaseKey, 17 is ShipByDate, 18 is TagNumber, 19 is DispositionCode, 20 is PrimeLineNo, 21 is SubLineNo, 22 is ReleaseNo, 23 is Comments, 24 is LocationId, 25 is IsInspectionPending, 26 is InspectedBy, 27 is OrigReceiptLineKey, 28 is InspectionDate, 29 is LPNNo, 30 is LPNType, 31 is ExpectedTagNumber, 32 is ProductClass, 33 is CountryOfOrigin, 34 is SerialNo, 35 is FifoNo, 36 is Tranid, 37 is TransactionName, 38 is ShipmentContainerKey, 39 is ShipmentLineNo, 40 is LotNumber, 41 is BatchNo, 42 is LotManufactureDate, then 43 to 49 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(50);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that changes it also changes what
		// loadField decides to load.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(50);
	/**
	 * Sets or clears all 50 change bits at once; for example, setFlags(false) after a save makes
	 * hasChanged return false until a setter records a new difference.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<50;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any of the 50 change bits is set; a freshly created instance with no
	 * setter calls returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<50;i++){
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
		// New records never trigger a load, because their values exist only in memory. An existing
		// record loads only when bit i is still clear, and loadRest fetches all unloaded columns
		// at once rather than just column i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Called only after the field already holds its new value, so listeners that read the entity
	 * see the updated state.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marks column i as changed for the home's update or insert.
		flags.set( i );
		// Also marks the column as loaded, so a later loadField on it will not call loadRest for
		// it. The event carries the XML attribute name, not the Java field name.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Receipt_Line object
	 */
	public static YFS_Receipt_Line newInstance()
	{
		// Creates an entity with no database context; one must be set before any lazy load or
		// persistence call that needs getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Receipt_Line object
	 */
	public static YFS_Receipt_Line newInstance(YFCDBContext ctx)
	{
		YFS_Receipt_Line retVal = null;
		try
		{
			// The concrete type is loaded by name through reflection, so this class does not refer
			// to the implementation at compile time.
			retVal = (YFS_Receipt_Line)
				Class.forName("com.pelmevel.omp.customdb.YFS_Receipt_LineImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Any reflection failure, such as a missing class, no accessible constructor or a
			// wrong type at the cast, is rethrown unchecked as YFCException.
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField from ever calling loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    /**
     * Bit 0 in both flag sets; the value returned by getPrimaryKey and used by equals and
     * hashCode.
     */
    protected String receipt_Line_Key = null;
	public String getReceipt_Line_Key(){
		// On an existing record whose key was not loaded, this triggers loadRest before returning.
		loadField( 0 );
		return( receipt_Line_Key );
	}
	public void setReceipt_Line_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so on an unloaded
		// existing record the comparison is made against the in-memory value.
		if( !equals( receipt_Line_Key , aValue ) ) {
			String oldValue = receipt_Line_Key;
			receipt_Line_Key = aValue;
			fieldChanged( 0, "ReceiptLineKey", oldValue, receipt_Line_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it returns whatever key is in memory,
		// null on a new record until one is set.
		return( receipt_Line_Key );
	}
    protected String shipment_Line_Key = null;
	public String getShipment_Line_Key(){
		loadField( 1 );
		return( shipment_Line_Key );
	}
	public void setShipment_Line_Key( String aValue){
		// Loads the stored value first on an existing record, so the comparison below is against
		// the database value rather than the null default; an equal value then leaves the change
		// flag untouched.
		loadField( 1 );
		if( !equals( shipment_Line_Key , aValue ) ) {
			String oldValue = shipment_Line_Key;
			shipment_Line_Key = aValue;
			fieldChanged( 1, "ShipmentLineKey", oldValue, shipment_Line_Key );
		}
	}
    /**
     * Numeric columns default to 0 rather than null, so on a new record a column that was never
     * set reads as 0.
     */
    protected long shipment_Sub_Line_No = 0;
	public long getShipment_Sub_Line_No(){
		loadField( 2 );
		return( shipment_Sub_Line_No );
	}
	public void setShipment_Sub_Line_No( long aValue){
		loadField( 2 );
		// The comparison uses the two-argument equals inherited from YFCEntity. Setting the same
		// value again, for example 3 on a field already holding 3, fires no event and sets no
		// flag.
		if( !equals( shipment_Sub_Line_No , aValue ) ) {
			long oldValue = shipment_Sub_Line_No;
			shipment_Sub_Line_No = aValue;
			fieldChanged( 2, "ShipmentSubLineNo", oldValue, shipment_Sub_Line_No );
		}
	}
    protected double quantity = 0;
	public double getQuantity(){
		loadField( 3 );
		return( quantity );
	}
	/**
	 * For example, on a loaded row with quantity 5.0, setQuantity(5.0) changes nothing, while
	 * setQuantity(4.0) stores 4.0, sets bit 3 in flags and loadedFlags, and fires a Quantity event
	 * with old value 5.0 and new value 4.0.
	 */
	public void setQuantity( double aValue){
		loadField( 3 );
		if( !equals( quantity , aValue ) ) {
			double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 3, "Quantity", oldValue, quantity );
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
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 5 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 5 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 5, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected double net_Weight = 0;
	public double getNet_Weight(){
		loadField( 6 );
		return( net_Weight );
	}
	public void setNet_Weight( double aValue){
		loadField( 6 );
		if( !equals( net_Weight , aValue ) ) {
			double oldValue = net_Weight;
			net_Weight = aValue;
			fieldChanged( 6, "NetWeight", oldValue, net_Weight );
		}
	}
    protected String net_Weight_Uom = null;
	public String getNet_Weight_Uom(){
		loadField( 7 );
		return( net_Weight_Uom );
	}
	public void setNet_Weight_Uom( String aValue){
		loadField( 7 );
		if( !equals( net_Weight_Uom , aValue ) ) {
			String oldValue = net_Weight_Uom;
			net_Weight_Uom = aValue;
			fieldChanged( 7, "NetWeightUom", oldValue, net_Weight_Uom );
		}
	}
    protected long receipt_Line_No = 0;
	public long getReceipt_Line_No(){
		loadField( 8 );
		return( receipt_Line_No );
	}
	public void setReceipt_Line_No( long aValue){
		loadField( 8 );
		if( !equals( receipt_Line_No , aValue ) ) {
			long oldValue = receipt_Line_No;
			receipt_Line_No = aValue;
			fieldChanged( 8, "ReceiptLineNo", oldValue, receipt_Line_No );
		}
	}
    protected String receipt_Header_Key = null;
	public String getReceipt_Header_Key(){
		loadField( 9 );
		return( receipt_Header_Key );
	}
	public void setReceipt_Header_Key( String aValue){
		loadField( 9 );
		if( !equals( receipt_Header_Key , aValue ) ) {
			String oldValue = receipt_Header_Key;
			receipt_Header_Key = aValue;
			fieldChanged( 9, "ReceiptHeaderKey", oldValue, receipt_Header_Key );
		}
	}
    protected double original_Quantity = 0;
	public double getOriginal_Quantity(){
		loadField( 10 );
		return( original_Quantity );
	}
	public void setOriginal_Quantity( double aValue){
		loadField( 10 );
		if( !equals( original_Quantity , aValue ) ) {
			double oldValue = original_Quantity;
			original_Quantity = aValue;
			fieldChanged( 10, "OriginalQuantity", oldValue, original_Quantity );
		}
	}
    protected String order_No = null;
	public String getOrder_No(){
		loadField( 11 );
		return( order_No );
	}
	public void setOrder_No( String aValue){
		loadField( 11 );
		if( !equals( order_No , aValue ) ) {
			String oldValue = order_No;
			order_No = aValue;
			fieldChanged( 11, "OrderNo", oldValue, order_No );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 12 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 12 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 12, "ItemID", oldValue, item_Id );
		}
	}
    protected String enterprise_Key = null;
	public String getEnterprise_Key(){
		loadField( 13 );
		return( enterprise_Key );
	}
	public void setEnterprise_Key( String aValue){
		loadField( 13 );
		if( !equals( enterprise_Key , aValue ) ) {
			String oldValue = enterprise_Key;
			enterprise_Key = aValue;
			fieldChanged( 13, "EnterpriseKey", oldValue, enterprise_Key );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 14 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 14 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 14, "UnitOfMeasure", oldValue, uom );
		}
	}
    /**
     * Bit 15; kept apart from quantity and original_Quantity, each with its own change flag.
     */
    protected double available_For_Tran_Quantity = 0;
	public double getAvailable_For_Tran_Quantity(){
		loadField( 15 );
		return( available_For_Tran_Quantity );
	}
	public void setAvailable_For_Tran_Quantity( double aValue){
		loadField( 15 );
		if( !equals( available_For_Tran_Quantity , aValue ) ) {
			double oldValue = available_For_Tran_Quantity;
			available_For_Tran_Quantity = aValue;
			fieldChanged( 15, "AvailableForTranQuantity", oldValue, available_For_Tran_Quantity );
		}
	}
    protected String order_Release_Key = null;
	public String getOrder_Release_Key(){
		loadField( 16 );
		return( order_Release_Key );
	}
	public void setOrder_Release_Key( String aValue){
		loadField( 16 );
		if( !equals( order_Release_Key , aValue ) ) {
			String oldValue = order_Release_Key;
			order_Release_Key = aValue;
			fieldChanged( 16, "OrderReleaseKey", oldValue, order_Release_Key );
		}
	}
    /**
     * Timestamp fields hold the reference they are given; clone gives each copy its own timestamp
     * object so the copies do not share them.
     */
    protected YTimestamp ship_By_Date = null;
	public YTimestamp getShip_By_Date(){
		loadField( 17 );
		return( ship_By_Date );
	}
	/**
	 * The assignment stores the caller's timestamp object itself, so the caller changing it
	 * afterwards would change this field without setting bit 17.
	 */
	public void setShip_By_Date( YTimestamp aValue){
		loadField( 17 );
		if( !equals( ship_By_Date , aValue ) ) {
			YTimestamp oldValue = ship_By_Date;
			ship_By_Date = aValue;
			fieldChanged( 17, "ShipByDate", oldValue, ship_By_Date );
		}
	}
    protected String tag_Number = null;
	public String getTag_Number(){
		loadField( 18 );
		return( tag_Number );
	}
	public void setTag_Number( String aValue){
		loadField( 18 );
		if( !equals( tag_Number , aValue ) ) {
			String oldValue = tag_Number;
			tag_Number = aValue;
			fieldChanged( 18, "TagNumber", oldValue, tag_Number );
		}
	}
    protected String disposition_Code = null;
	public String getDisposition_Code(){
		loadField( 19 );
		return( disposition_Code );
	}
	public void setDisposition_Code( String aValue){
		loadField( 19 );
		if( !equals( disposition_Code , aValue ) ) {
			String oldValue = disposition_Code;
			disposition_Code = aValue;
			fieldChanged( 19, "DispositionCode", oldValue, disposition_Code );
		}
	}
    protected long prime_Line_No = 0;
	public long getPrime_Line_No(){
		loadField( 20 );
		return( prime_Line_No );
	}
	public void setPrime_Line_No( long aValue){
		loadField( 20 );
		if( !equals( prime_Line_No , aValue ) ) {
			long oldValue = prime_Line_No;
			prime_Line_No = aValue;
			fieldChanged( 20, "PrimeLineNo", oldValue, prime_Line_No );
		}
	}
    protected long sub_Line_No = 0;
	public long getSub_Line_No(){
		loadField( 21 );
		return( sub_Line_No );
	}
	public void setSub_Line_No( long aValue){
		loadField( 21 );
		if( !equals( sub_Line_No , aValue ) ) {
			long oldValue = sub_Line_No;
			sub_Line_No = aValue;
			fieldChanged( 21, "SubLineNo", oldValue, sub_Line_No );
		}
	}
    protected long release_No = 0;
	public long getRelease_No(){
		loadField( 22 );
		return( release_No );
	}
	public void setRelease_No( long aValue){
		loadField( 22 );
		if( !equals( release_No , aValue ) ) {
			long oldValue = release_No;
			release_No = aValue;
			fieldChanged( 22, "ReleaseNo", oldValue, release_No );
		}
	}
    protected String comments = null;
	public String getComments(){
		loadField( 23 );
		return( comments );
	}
	public void setComments( String aValue){
		loadField( 23 );
		if( !equals( comments , aValue ) ) {
			String oldValue = comments;
			comments = aValue;
			fieldChanged( 23, "Comments", oldValue, comments );
		}
	}
    protected String location_Id = null;
	public String getLocation_Id(){
		loadField( 24 );
		return( location_Id );
	}
	public void setLocation_Id( String aValue){
		loadField( 24 );
		if( !equals( location_Id , aValue ) ) {
			String oldValue = location_Id;
			location_Id = aValue;
			fieldChanged( 24, "LocationId", oldValue, location_Id );
		}
	}
    /**
     * A String column, not a boolean; the value is stored and compared exactly as given.
     */
    protected String is_Inspection_Pending = null;
	public String getIs_Inspection_Pending(){
		loadField( 25 );
		return( is_Inspection_Pending );
	}
	public void setIs_Inspection_Pending( String aValue){
		loadField( 25 );
		if( !equals( is_Inspection_Pending , aValue ) ) {
			String oldValue = is_Inspection_Pending;
			is_Inspection_Pending = aValue;
			fieldChanged( 25, "IsInspectionPending", oldValue, is_Inspection_Pending );
		}
	}
    protected String inspected_By = null;
	public String getInspected_By(){
		loadField( 26 );
		return( inspected_By );
	}
	public void setInspected_By( String aValue){
		loadField( 26 );
		if( !equals( inspected_By , aValue ) ) {
			String oldValue = inspected_By;
			inspected_By = aValue;
			fieldChanged( 26, "InspectedBy", oldValue, inspected_By );
		}
	}
    protected String orig_Receipt_Line_Key = null;
	public String getOrig_Receipt_Line_Key(){
		loadField( 27 );
		return( orig_Receipt_Line_Key );
	}
	public void setOrig_Receipt_Line_Key( String aValue){
		loadField( 27 );
		if( !equals( orig_Receipt_Line_Key , aValue ) ) {
			String oldValue = orig_Receipt_Line_Key;
			orig_Receipt_Line_Key = aValue;
			fieldChanged( 27, "OrigReceiptLineKey", oldValue, orig_Receipt_Line_Key );
		}
	}
    protected YTimestamp inspection_Date = null;
	public YTimestamp getInspection_Date(){
		loadField( 28 );
		return( inspection_Date );
	}
	public void setInspection_Date( YTimestamp aValue){
		loadField( 28 );
		if( !equals( inspection_Date , aValue ) ) {
			YTimestamp oldValue = inspection_Date;
			inspection_Date = aValue;
			fieldChanged( 28, "InspectionDate", oldValue, inspection_Date );
		}
	}
    protected String lPN_No = null;
	public String getLPN_No(){
		loadField( 29 );
		return( lPN_No );
	}
	public void setLPN_No( String aValue){
		loadField( 29 );
		if( !equals( lPN_No , aValue ) ) {
			String oldValue = lPN_No;
			lPN_No = aValue;
			fieldChanged( 29, "LPNNo", oldValue, lPN_No );
		}
	}
    protected String lPN_Type = null;
	public String getLPN_Type(){
		loadField( 30 );
		return( lPN_Type );
	}
	public void setLPN_Type( String aValue){
		loadField( 30 );
		if( !equals( lPN_Type , aValue ) ) {
			String oldValue = lPN_Type;
			lPN_Type = aValue;
			fieldChanged( 30, "LPNType", oldValue, lPN_Type );
		}
	}
    protected String expected_Tag_Number = null;
	public String getExpected_Tag_Number(){
		loadField( 31 );
		return( expected_Tag_Number );
	}
	public void setExpected_Tag_Number( String aValue){
		loadField( 31 );
		if( !equals( expected_Tag_Number , aValue ) ) {
			String oldValue = expected_Tag_Number;
			expected_Tag_Number = aValue;
			fieldChanged( 31, "ExpectedTagNumber", oldValue, expected_Tag_Number );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 32 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 32 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 32, "ProductClass", oldValue, product_Class );
		}
	}
    protected String country_Of_Origin = null;
	public String getCountry_Of_Origin(){
		loadField( 33 );
		return( country_Of_Origin );
	}
	public void setCountry_Of_Origin( String aValue){
		loadField( 33 );
		if( !equals( country_Of_Origin , aValue ) ) {
			String oldValue = country_Of_Origin;
			country_Of_Origin = aValue;
			fieldChanged( 33, "CountryOfOrigin", oldValue, country_Of_Origin );
		}
	}
    protected String serial_No = null;
	public String getSerial_No(){
		loadField( 34 );
		return( serial_No );
	}
	public void setSerial_No( String aValue){
		loadField( 34 );
		if( !equals( serial_No , aValue ) ) {
			String oldValue = serial_No;
			serial_No = aValue;
			fieldChanged( 34, "SerialNo", oldValue, serial_No );
		}
	}
    protected long fifo_No = 0;
	public long getFifo_No(){
		loadField( 35 );
		return( fifo_No );
	}
	public void setFifo_No( long aValue){
		loadField( 35 );
		if( !equals( fifo_No , aValue ) ) {
			long oldValue = fifo_No;
			fifo_No = aValue;
			fieldChanged( 35, "FifoNo", oldValue, fifo_No );
		}
	}
    protected String tranid = null;
	public String getTranid(){
		loadField( 36 );
		return( tranid );
	}
	public void setTranid( String aValue){
		loadField( 36 );
		if( !equals( tranid , aValue ) ) {
			String oldValue = tranid;
			tranid = aValue;
			fieldChanged( 36, "Tranid", oldValue, tranid );
		}
	}
    protected String transaction_Name = null;
	public String getTransaction_Name(){
		loadField( 37 );
		return( transaction_Name );
	}
	public void setTransaction_Name( String aValue){
		loadField( 37 );
		if( !equals( transaction_Name , aValue ) ) {
			String oldValue = transaction_Name;
			transaction_Name = aValue;
			fieldChanged( 37, "TransactionName", oldValue, transaction_Name );
		}
	}
	/**
	 * Overload that stores the number's decimal text, so 42 becomes "42" and goes through the
	 * String setter's comparison and change tracking.
	 */
	public void setTransaction_Name( long aValue){
		setTransaction_Name( String.valueOf(aValue) );
	}
    protected String shipment_Container_Key = null;
	public String getShipment_Container_Key(){
		loadField( 38 );
		return( shipment_Container_Key );
	}
	public void setShipment_Container_Key( String aValue){
		loadField( 38 );
		if( !equals( shipment_Container_Key , aValue ) ) {
			String oldValue = shipment_Container_Key;
			shipment_Container_Key = aValue;
			fieldChanged( 38, "ShipmentContainerKey", oldValue, shipment_Container_Key );
		}
	}
    protected long shipment_Line_No = 0;
	public long getShipment_Line_No(){
		loadField( 39 );
		return( shipment_Line_No );
	}
	public void setShipment_Line_No( long aValue){
		loadField( 39 );
		if( !equals( shipment_Line_No , aValue ) ) {
			long oldValue = shipment_Line_No;
			shipment_Line_No = aValue;
			fieldChanged( 39, "ShipmentLineNo", oldValue, shipment_Line_No );
		}
	}
    protected String lot_Number = null;
	public String getLot_Number(){
		loadField( 40 );
		return( lot_Number );
	}
	public void setLot_Number( String aValue){
		loadField( 40 );
		if( !equals( lot_Number , aValue ) ) {
			String oldValue = lot_Number;
			lot_Number = aValue;
			fieldChanged( 40, "LotNumber", oldValue, lot_Number );
		}
	}
    protected String batch_No = null;
	public String getBatch_No(){
		loadField( 41 );
		return( batch_No );
	}
	public void setBatch_No( String aValue){
		loadField( 41 );
		if( !equals( batch_No , aValue ) ) {
			String oldValue = batch_No;
			batch_No = aValue;
			fieldChanged( 41, "BatchNo", oldValue, batch_No );
		}
	}
    protected YTimestamp lot_Manufacture_Date = null;
	public YTimestamp getLot_Manufacture_Date(){
		loadField( 42 );
		return( lot_Manufacture_Date );
	}
	public void setLot_Manufacture_Date( YTimestamp aValue){
		loadField( 42 );
		if( !equals( lot_Manufacture_Date , aValue ) ) {
			YTimestamp oldValue = lot_Manufacture_Date;
			lot_Manufacture_Date = aValue;
			fieldChanged( 42, "LotManufactureDate", oldValue, lot_Manufacture_Date );
		}
	}
    /**
     * Bit 43, the first of the housekeeping bits.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 43 );
		return( lockid );
	}
	/**
	 * Goes through the same change tracking as the data columns, so setting a different lock id
	 * marks bit 43 as changed.
	 */
	public void setLockid( long aValue){
		loadField( 43 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 43, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current lockid to newValue without storing newValue or
        // touching either flag set; it only notifies listeners.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 44 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 44 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 44, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 45 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 45 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 45, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 46 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 46 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 46, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 47 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 47 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 47, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 48 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 48 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 48, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 49 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 49 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 49, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Each related row below uses the same pattern: a loaded flag, a cached reference, a getter
     * that loads on first use, a setter that fills the cache, and a loader that queries by key.
     */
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
        // The flag, not a null check, decides whether to query, so a cached null result is
        // returned without another lookup.
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        // Any value, including null, is accepted and marks the link as loaded, so a caller can
        // inject a row and prevent the query.
        orderLine = aValue;
        orderLineLoaded = true;
    }

    /**
     * Runs on the first call to getOrderLine, and again only after the cache has been replaced
     * through setOrderLine.
     */
    protected void loadorderLine()
    {
		// With a void key no query is run; null is cached and the loaded flag is still set, so
		// later calls return null immediately.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			// The key is bound as a prepared-statement parameter rather than joined into the SQL
			// text.
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			// The key passes through fixDBStringForPS before binding and is typed as a String
			// column for the statement.
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			// Uses this entity's database context; whatever the select returns, null included,
			// goes through setOrderLine and is cached.
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean receiptLoaded = false;
    protected YFS_Receipt_Header receipt;

    public boolean isReceiptLoaded()
    {
        return ( receiptLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Receipt_Header
     */
    public  YFS_Receipt_Header getReceipt()
    {
        // Same lazy pattern as getOrderLine, keyed by ReceiptHeaderKey; the related row is a
        // receipt header even though the accessor is named getReceipt.
        if( !receiptLoaded) {
			loadreceipt();
		}
        return( receipt);
    }

    public void setReceipt( YFS_Receipt_Header aValue)
    {
        receipt = aValue;
        receiptLoaded = true;
    }

    protected void loadreceipt()
    {
		// A void ReceiptHeaderKey caches null without querying.
		if( YFCCommon.isVoid( getReceipt_Header_Key())) {
			setReceipt( null );
		}
        else {
			String whereClause = " WHERE (YFS_RECEIPT_HEADER.RECEIPT_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ReceiptHeaderKey", YFCEntityDBHome.fixDBStringForPS(getReceipt_Header_Key()), "String" ) };
			// Queries YFS_RECEIPT_HEADER by its key and caches the result, null included.
			setReceipt((YFS_Receipt_Header)YFS_Receipt_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
        // Lazy load keyed by OrderHeaderKey; the result is cached on first use.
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
		// A void OrderHeaderKey caches null without querying.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Queries YFS_ORDER_HEADER by its key and caches the result, null included.
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
        // Lazy load keyed by OrderReleaseKey; the result is cached on first use.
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
		// A void OrderReleaseKey caches null without querying.
		if( YFCCommon.isVoid( getOrder_Release_Key())) {
			setOrderRelease( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_RELEASE.ORDER_RELEASE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderReleaseKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Release_Key()), "String" ) };
			// Queries YFS_ORDER_RELEASE by its key and caches the result, null included.
			setOrderRelease((YFS_Order_Release)YFS_Order_ReleaseDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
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
        // Lazy load keyed by ShipmentLineKey; unlike the other links, this one has no public
        // isLoaded accessor.
        if( !shipmentLineLoaded) {
			loadshipmentLine();
		}
        return( shipmentLine);
    }

    public void setShipmentLine( YFS_Shipment_Line aValue)
    {
        shipmentLine = aValue;
        shipmentLineLoaded = true;
    }

    protected void loadshipmentLine()
    {
		// A void ShipmentLineKey caches null without querying.
		if( YFCCommon.isVoid( getShipment_Line_Key())) {
			setShipmentLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentLineKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Line_Key()), "String" ) };
			// Queries YFS_SHIPMENT_LINE by its key and caches the result, null included.
			setShipmentLine((YFS_Shipment_Line)YFS_Shipment_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name, so no parent entity is offered for data
		// security checks.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity; no parent row is locked in its place.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Iterates the home's attribute list, so only attributes that the home knows are read;
		// other attributes on the element are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Attributes absent from the element leave the field as it is, so a partial element
			// updates only what it carries.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Other values
				// are handed to setAttrForXMLName as strings, except that a null value for a
				// String column is replaced by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies the columns of bits 1 to 42 from other through the normal setters, so only values
	 * that differ set change flags and fire events. The key and the housekeeping fields are not
	 * copied. Reading other's getters may trigger loadRest on other, and each setter may trigger
	 * loadRest on this entity.
	 */
	public void copyFrom(YFS_Receipt_LineBase other)
	{
		setShipment_Line_Key(other.getShipment_Line_Key());
		setShipment_Sub_Line_No(other.getShipment_Sub_Line_No());
		setQuantity(other.getQuantity());
		setOrder_Line_Key(other.getOrder_Line_Key());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setNet_Weight(other.getNet_Weight());
		setNet_Weight_Uom(other.getNet_Weight_Uom());
		setReceipt_Line_No(other.getReceipt_Line_No());
		setReceipt_Header_Key(other.getReceipt_Header_Key());
		setOriginal_Quantity(other.getOriginal_Quantity());
		setOrder_No(other.getOrder_No());
		setItem_Id(other.getItem_Id());
		setEnterprise_Key(other.getEnterprise_Key());
		setUom(other.getUom());
		setAvailable_For_Tran_Quantity(other.getAvailable_For_Tran_Quantity());
		setOrder_Release_Key(other.getOrder_Release_Key());
		setShip_By_Date(other.getShip_By_Date());
		setTag_Number(other.getTag_Number());
		setDisposition_Code(other.getDisposition_Code());
		setPrime_Line_No(other.getPrime_Line_No());
		setSub_Line_No(other.getSub_Line_No());
		setRelease_No(other.getRelease_No());
		setComments(other.getComments());
		setLocation_Id(other.getLocation_Id());
		setIs_Inspection_Pending(other.getIs_Inspection_Pending());
		setInspected_By(other.getInspected_By());
		setOrig_Receipt_Line_Key(other.getOrig_Receipt_Line_Key());
		setInspection_Date(other.getInspection_Date());
		setLPN_No(other.getLPN_No());
		setLPN_Type(other.getLPN_Type());
		setExpected_Tag_Number(other.getExpected_Tag_Number());
		setProduct_Class(other.getProduct_Class());
		setCountry_Of_Origin(other.getCountry_Of_Origin());
		setSerial_No(other.getSerial_No());
		setFifo_No(other.getFifo_No());
		setTranid(other.getTranid());
		setTransaction_Name(other.getTransaction_Name());
		setShipment_Container_Key(other.getShipment_Container_Key());
		setShipment_Line_No(other.getShipment_Line_No());
		setLot_Number(other.getLot_Number());
		setBatch_No(other.getBatch_No());
		setLot_Manufacture_Date(other.getLot_Manufacture_Date());
	}

	public boolean equals( Object o )
	{
			// The instanceof test already rejects null, so a null argument returns false either
			// way.
			if(o == null || !(o instanceof YFS_Receipt_LineBase))
			{
				return(false);
			}
			YFS_Receipt_LineBase other = (YFS_Receipt_LineBase) o;
			// If either key is null, for example on two new unsaved rows, equality falls back to
			// identity.
			if(!(this.getReceipt_Line_Key() != null && other.getReceipt_Line_Key() != null))
			{
				return( this == o );
			}
			// Two instances with equal non-null keys are equal even if their other fields differ.
			return( equals( this.getReceipt_Line_Key(), other.getReceipt_Line_Key() ) );
	}

	public int hashCode( )
	{
		// Keyed rows hash by their key, which matches equals. A keyless row uses the identity
		// hash, so its hash changes once a key is set, and it should not be held in a hash
		// collection across that change.
		if(this.getReceipt_Line_Key() != null)
		{
		 return( this.getReceipt_Line_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the default ReceiptLine element name.
		return(getXML( doc,template,RECEIPT_LINE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before hook runs only when some extension is registered for it, so the context
		// object is built only then.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Writes this row's own column attributes before any child elements.
		getMyXML( retVal, template);
		// Without a template, no related rows are written, only the columns.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				// Each child element of the template is matched by tag name, and its element
				// becomes the template for that related row, so nesting can go several levels
				// deep. Tags with no match are ignored.
				String tagName = tmpNode.getTagName();
				// Checking the getter loads the related row on first use; when there is no related
				// row, no child element is added.
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("Receipt".equals(tagName ) && getReceipt() != null) {
					retVal.appendChild( getReceipt().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderRelease".equals(tagName ) && getOrderRelease() != null) {
					retVal.appendChild( getOrderRelease().getXML( doc, tmpNode, tagName));
				}
				else if ("ShipmentLine".equals(tagName ) && getShipmentLine() != null) {
					retVal.appendChild( getShipmentLine().getXML( doc, tmpNode, tagName));
				}
			}
		}
		// The after hook receives the built element in epdata.retVal and may replace it; whatever
		// it leaves there is what this method returns.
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
        // Writes every column with no template, no related rows and no extension hooks.
        YFCElement retVal =doc.createElement( RECEIPT_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Does the same as basicGetXML, but is final, so subclasses cannot override it.
        YFCElement retVal =doc.createElement( RECEIPT_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// The override point for subclasses that need to change how the row's own attributes are
		// written; getXML calls it before adding related rows.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Receipt_LineBase obj )
	{
		// A null template or a template with no attributes writes every column. Otherwise only the
		// attributes named on the template are written, so a template carrying just Quantity
		// yields an element with only that attribute.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read through getAttrForXMLName rather than from the fields directly, so
			// columns on an unloaded existing row go through that call.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The checks run in this order and the first match wins. Doubles use the numeric
			// setAttribute, and other non-null values are written with String.valueOf, so a long 3
			// becomes "3". Null values leave the attribute out.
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

	public final YFS_Receipt_LineBase basicReadXML(YFCElement element)   {
		// Takes a snapshot of the current state before the element is applied.
		YFS_Receipt_LineBase retVal = (YFS_Receipt_LineBase)clone();
		// The element is applied to this instance, not to the snapshot; the snapshot returned
		// holds the values from before the read.
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Receipt_Line readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before hook is given no old value, because nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from before the attributes were applied; this instance now holds
        // the new values.
        YFS_Receipt_Line oldVal = (YFS_Receipt_Line) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after hook receives both the updated entity and the prior snapshot, so it can
            // compare old and new values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Set getXMLExtendedAttributeNames()
    {
        // Returns null rather than an empty set, so callers must check for null.
        return(null );
    }

	public Object clone()
	{
		YFS_Receipt_LineBase obj = null;
		try
		{
			// Object.clone copies field by field, so Strings, numbers and the related-row
			// references are shared between the original and the copy.
			obj = (YFS_Receipt_LineBase)(super.clone());
			// Replaces the mutable members that must not be shared between the two.
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if the superclass refuses to clone; the caller then gets null.
		return( null );
	}

	private final void cloneFields(YFS_Receipt_LineBase obj)
	{
		// Separate flag sets let the copy's loaded and changed state diverge from the original's.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Each timestamp is cloned when present, so changing a date on one copy does not change
		// the other.
		obj.ship_By_Date = (ship_By_Date == null) ? null : (YTimestamp) ship_By_Date.clone();
		obj.inspection_Date = (inspection_Date == null) ? null : (YTimestamp) inspection_Date.clone();
		obj.lot_Manufacture_Date = (lot_Manufacture_Date == null) ? null : (YTimestamp) lot_Manufacture_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The before hook runs first, and if the home's update throws, the after hook never runs.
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
        // Same bracketing as update, around the home's recursive update.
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
        // The before hook runs before the home inserts the row, so extensions registered on it can
        // still set fields that the insert will write.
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
	      // Runs only the data-security "beforeInsert" extensions; none of the insert extension
	      // points fire on this path.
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
        // Runs after the before hook and before anything is deleted, so an exception from
        // validateDelete stops the deletion and skips the after hook.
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
        // Unlike deleteRecursive, this path does not call validateDelete.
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
		// A new empty array on every call; this row names no audit references.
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
		// A base entity always reports itself as a live row here, never a history row.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which fills the columns not yet read; loadField is the only
		// caller shown.
		home( ).loadRest( this );
	}

}
