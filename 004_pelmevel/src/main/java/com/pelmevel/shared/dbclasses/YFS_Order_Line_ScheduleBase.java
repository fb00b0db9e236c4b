/*
 * Represents one row of the YFS_ORDER_LINE_SCHEDULE table as an entity with typed fields, lazy
 * loading, change tracking, XML conversion and persistence calls. Each getter calls loadField,
 * which fetches the unread columns of an existing row through the home's loadRest. Each setter
 * records the change in the flags BitSet and fires a property change event, but only when the
 * value differs. XML output and input walk the home's attribute list, and the parent order line
 * and the kit detail list are each queried once and then cached. The insert, update and delete
 * methods hand the row to the DB home, between named extension point invocations.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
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
 * strategy is that YFS_ORDER_LINE_SCHEDULE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Line_ScheduleBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code is returned by getTableName, so the table code and the table name never
		// differ here.
		return("YFS_ORDER_LINE_SCHEDULE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_LINE_SCHEDULE_XMLNAME = "OrderLineSchedule";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Line_Schedule.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Line_Schedule.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Line_Schedule.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Line_Schedule.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML points are invoked only after the registry reports them
	 * implemented. The update, insert and delete points are passed to invokeExtensions
	 * unconditionally.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Line_Schedule.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Line_Schedule.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Line_Schedule.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Line_Schedule.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Line_Schedule.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Line_Schedule.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Line_Schedule.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Line_Schedule.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Line_Schedule.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Line_Schedule.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_LINE_SCHEDULE_KEY = "OrderLineScheduleKey";
	/**
	 * These XML names are the keys of attributeGroupMap and the names accepted by
	 * getAttributeType, and most are also passed to fieldChanged as property names. Java field
	 * names and XML names are not derived from each other; for example, override_Item_Id is
	 * published as "OverrideItemID".
	 */
	public static final String TAG_NUMBER = "TagNumber";
	public static final String SHIP_BY_DATE = "ShipByDate";
	public static final String LOT_NUMBER = "LotNumber";
	public static final String REVISION_NO = "RevisionNo";
	public static final String BATCH_NO = "BatchNo";
	public static final String STATUS = "Status";
	public static final String CHANGE_IN_QUANTITY = "ChangeInQuantity";
	public static final String EXPECTED_SHIPMENT_DATE = "ExpectedShipmentDate";
	public static final String EXPECTED_DELIVERY_DATE = "ExpectedDeliveryDate";
	public static final String SHIP_NODE = "ShipNode";
	public static final String RECEIVING_NODE = "ReceivingNode";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String SCHEDULE_NO = "ScheduleNo";
	public static final String MERGE_NODE = "MergeNode";
	public static final String OVERRIDE_ITEM_ID = "OverrideItemID";
	public static final String OVERRIDE_UOM = "OverrideUOM";
	public static final String DISPOSITION_CODE = "DispositionCode";
	public static final String PROMISED_APPT_START_DATE = "PromisedApptStartDate";
	public static final String PROMISED_APPT_END_DATE = "PromisedApptEndDate";
	public static final String PROCURE_FROM_NODE = "ProcureFromNode";
	public static final String PRODUCT_AVAILABILITY_DATE = "ProductAvailabilityDate";
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
	public static final String CHAINED_TO_ORDER_LINE_KEY = "ChainedToOrderLineKey";
	public static final String OVERRIDE_PRODUCT_CLASS = "OverrideProductClass";
	public static final String SOURCE_FROM_ORGANIZATION = "SourceFromOrganization";
	public static final String QUANTITY = "Quantity";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips every attribute whose name isHouseKeepingField accepts. The housekeeping
	 * tags are still written by writeXML and listed by getXMLAttributeNames.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * This element name is the default used by getXML(doc, template) and the fixed name used by
	 * basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( ORDER_LINE_SCHEDULE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Line_Schedule" );
	}

	/**
	 * home() casts this result. An override must therefore return a YFS_Order_Line_ScheduleDBHome
	 * or a subclass of it, or every persistence and XML call fails with a ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Line_ScheduleDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Line_ScheduleDBHome home( )
	{
		return( (YFS_Order_Line_ScheduleDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 34 follow field order: 0 is OrderLineScheduleKey, 1 is TagNumber, 2 is ShipByDate, 3 is LotNumber, 4 is RevisionNo, 5 is BatchNo, 6 is Status, 7 is ChangeInQuantity, 8 is ExpectedShipmentDate, 9 is ExpectedDeliveryDate, 10 is ShipNode, 11 is ReceivingNode, 12 is OrderHeaderKey, 13 is OrderLineKey, 14 is ScheduleNo, 15 is MergeNode, 16 is OverrideItemID, 17 is OverrideUOM, 18 is DispositionCode, 19 is PromisedApptStartDate, 20 is PromisedApptEndDate, 21 is ProcureFromNode, 22 is ProductAvailabilityDate, 23 is OrderReleaseKey, 24 is ChainedToOrderLineKey, 25 is OverrideProductClass, 26 is SourceFromOrganization, 27 is Quantity, then 28 to 34 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(35);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that sets or clears bits changes
		// which fields loadField will treat as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(35);
	/**
	 * Marks all 35 fields as changed (true) or as unchanged (false). loadedFlags is not touched.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<35;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any of bits 0 to 34 is set, which means at least one setter stored a
	 * differing value or setFlags(true) was called.
	 */
	public boolean hasChanged(){
		for(int i=0;i<35;i++){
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
		// A new record never goes to the database. For an existing row, the first request for an
		// unread field triggers loadRest, and a field whose bit is already loaded is served from
		// memory.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The bit is marked both changed and loaded, so a later getter for this field skips
		// loadRest. The event fires after the field is assigned and carries the old and new
		// values.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Line_Schedule object
	 */
	public static YFS_Order_Line_Schedule newInstance()
	{
		// Creates the instance with no DB context; setDBContext can supply one later.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Line_Schedule object
	 */
	public static YFS_Order_Line_Schedule newInstance(YFCDBContext ctx)
	{
		YFS_Order_Line_Schedule retVal = null;
		try
		{
			// The implementation class is created by reflection and needs a public no-argument
			// constructor. A missing class, a failed constructor or a class that does not
			// implement YFS_Order_Line_Schedule is caught here and rethrown as a YFCException.
			retVal = (YFS_Order_Line_Schedule)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Line_ScheduleImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField and loadKitDetailList from querying the database
		// for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Order_Line_Schedule newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory the entity comes from the history home's newEntityInstance. This path does
		// not call setNewRecord or setDBContext.
		if( bHistory )
			return( (YFS_Order_Line_Schedule) YFS_Order_Line_Schedule_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String order_Line_Schedule_Key = null;
	public String getOrder_Line_Schedule_Key(){
		loadField( 0 );
		return( order_Line_Schedule_Key );
	}
	public void setOrder_Line_Schedule_Key( String aValue){
		// Unlike the other setters, this one compares against the in-memory key without calling
		// loadField first.
		if( !equals( order_Line_Schedule_Key , aValue ) ) {
			String oldValue = order_Line_Schedule_Key;
			order_Line_Schedule_Key = aValue;
			fieldChanged( 0, "OrderLineScheduleKey", oldValue, order_Line_Schedule_Key );
		}
	}
	/**
	 * Reads the key field directly, skipping loadField, so an unread key on an existing row is
	 * returned as null.
	 */
	public String getPrimaryKey(){
		return( order_Line_Schedule_Key );
	}
    protected String tag_Number = null;
	public String getTag_Number(){
		loadField( 1 );
		return( tag_Number );
	}
	public void setTag_Number( String aValue){
		// Each setter loads the row first, so the comparison and the event's old value use the
		// stored value and not the field default. Setting an equal value leaves the flags
		// unchanged and fires no event.
		loadField( 1 );
		if( !equals( tag_Number , aValue ) ) {
			String oldValue = tag_Number;
			tag_Number = aValue;
			fieldChanged( 1, "TagNumber", oldValue, tag_Number );
		}
	}
    protected YTimestamp ship_By_Date = null;
	public YTimestamp getShip_By_Date(){
		loadField( 2 );
		return( ship_By_Date );
	}
	public void setShip_By_Date( YTimestamp aValue){
		loadField( 2 );
		if( !equals( ship_By_Date , aValue ) ) {
			YTimestamp oldValue = ship_By_Date;
			ship_By_Date = aValue;
			fieldChanged( 2, "ShipByDate", oldValue, ship_By_Date );
		}
	}
	public void setShip_By_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Null and existing YTimestamp values are passed through unchanged. Any other YFCDate is
		// converted to a new timestamp built from its getTime() milliseconds.
		setShip_By_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String lot_Number = null;
	public String getLot_Number(){
		loadField( 3 );
		return( lot_Number );
	}
	public void setLot_Number( String aValue){
		loadField( 3 );
		if( !equals( lot_Number , aValue ) ) {
			String oldValue = lot_Number;
			lot_Number = aValue;
			fieldChanged( 3, "LotNumber", oldValue, lot_Number );
		}
	}
    protected String revision_No = null;
	public String getRevision_No(){
		loadField( 4 );
		return( revision_No );
	}
	public void setRevision_No( String aValue){
		loadField( 4 );
		if( !equals( revision_No , aValue ) ) {
			String oldValue = revision_No;
			revision_No = aValue;
			fieldChanged( 4, "RevisionNo", oldValue, revision_No );
		}
	}
    protected String batch_No = null;
	public String getBatch_No(){
		loadField( 5 );
		return( batch_No );
	}
	public void setBatch_No( String aValue){
		loadField( 5 );
		if( !equals( batch_No , aValue ) ) {
			String oldValue = batch_No;
			batch_No = aValue;
			fieldChanged( 5, "BatchNo", oldValue, batch_No );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 6 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 6 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 6, "Status", oldValue, status );
		}
	}
    /**
     * Defaults to 0.0 rather than null on a new record. The boxed setter still accepts null.
     */
    protected Double change_In_Quantity = 0d;
	public Double getChange_In_Quantity(){
		loadField( 7 );
		return( change_In_Quantity );
	}
	public void setChange_In_Quantity( Double aValue){
		loadField( 7 );
		if( !equals( change_In_Quantity , aValue ) ) {
			Double oldValue = change_In_Quantity;
			change_In_Quantity = aValue;
			fieldChanged( 7, "ChangeInQuantity", oldValue, change_In_Quantity );
		}
	}
	public void setChange_In_Quantity( double aValue){
		// Boxes the primitive value and delegates, so the same comparison and change tracking
		// apply.
		setChange_In_Quantity( Double.valueOf(aValue) );
	}
    protected YTimestamp expected_Shipment_Date = null;
	public YTimestamp getExpected_Shipment_Date(){
		loadField( 8 );
		return( expected_Shipment_Date );
	}
	public void setExpected_Shipment_Date( YTimestamp aValue){
		loadField( 8 );
		if( !equals( expected_Shipment_Date , aValue ) ) {
			YTimestamp oldValue = expected_Shipment_Date;
			expected_Shipment_Date = aValue;
			fieldChanged( 8, "ExpectedShipmentDate", oldValue, expected_Shipment_Date );
		}
	}
	public void setExpected_Shipment_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setExpected_Shipment_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp expected_Delivery_Date = null;
	public YTimestamp getExpected_Delivery_Date(){
		loadField( 9 );
		return( expected_Delivery_Date );
	}
	public void setExpected_Delivery_Date( YTimestamp aValue){
		loadField( 9 );
		if( !equals( expected_Delivery_Date , aValue ) ) {
			YTimestamp oldValue = expected_Delivery_Date;
			expected_Delivery_Date = aValue;
			fieldChanged( 9, "ExpectedDeliveryDate", oldValue, expected_Delivery_Date );
		}
	}
	public void setExpected_Delivery_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setExpected_Delivery_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String ship_Node = null;
	public String getShip_Node(){
		loadField( 10 );
		return( ship_Node );
	}
	public void setShip_Node( String aValue){
		loadField( 10 );
		if( !equals( ship_Node , aValue ) ) {
			String oldValue = ship_Node;
			ship_Node = aValue;
			fieldChanged( 10, "ShipNode", oldValue, ship_Node );
		}
	}
    protected String receiving_Node = null;
	public String getReceiving_Node(){
		loadField( 11 );
		return( receiving_Node );
	}
	public void setReceiving_Node( String aValue){
		loadField( 11 );
		if( !equals( receiving_Node , aValue ) ) {
			String oldValue = receiving_Node;
			receiving_Node = aValue;
			fieldChanged( 11, "ReceivingNode", oldValue, receiving_Node );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 12 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 12 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 12, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 13 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 13 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 13, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    /**
     * A primitive long, so a new record reads 0 rather than null. Quantity and Lockid behave the
     * same way.
     */
    protected long schedule_No = 0;
	public long getSchedule_No(){
		loadField( 14 );
		return( schedule_No );
	}
	public void setSchedule_No( long aValue){
		loadField( 14 );
		if( !equals( schedule_No , aValue ) ) {
			long oldValue = schedule_No;
			schedule_No = aValue;
			fieldChanged( 14, "ScheduleNo", oldValue, schedule_No );
		}
	}
    protected String merge_Node = null;
	public String getMerge_Node(){
		loadField( 15 );
		return( merge_Node );
	}
	public void setMerge_Node( String aValue){
		loadField( 15 );
		if( !equals( merge_Node , aValue ) ) {
			String oldValue = merge_Node;
			merge_Node = aValue;
			fieldChanged( 15, "MergeNode", oldValue, merge_Node );
		}
	}
    protected String override_Item_Id = null;
	public String getOverride_Item_Id(){
		loadField( 16 );
		return( override_Item_Id );
	}
	public void setOverride_Item_Id( String aValue){
		loadField( 16 );
		if( !equals( override_Item_Id , aValue ) ) {
			String oldValue = override_Item_Id;
			override_Item_Id = aValue;
			fieldChanged( 16, "OverrideItemID", oldValue, override_Item_Id );
		}
	}
    protected String override_UOM = null;
	public String getOverride_UOM(){
		loadField( 17 );
		return( override_UOM );
	}
	public void setOverride_UOM( String aValue){
		loadField( 17 );
		if( !equals( override_UOM , aValue ) ) {
			String oldValue = override_UOM;
			override_UOM = aValue;
			fieldChanged( 17, "OverrideUOM", oldValue, override_UOM );
		}
	}
    protected String disposition_Code = null;
	public String getDisposition_Code(){
		loadField( 18 );
		return( disposition_Code );
	}
	public void setDisposition_Code( String aValue){
		loadField( 18 );
		if( !equals( disposition_Code , aValue ) ) {
			String oldValue = disposition_Code;
			disposition_Code = aValue;
			fieldChanged( 18, "DispositionCode", oldValue, disposition_Code );
		}
	}
    protected YTimestamp promised_Appt_Start_Date = null;
	public YTimestamp getPromised_Appt_Start_Date(){
		loadField( 19 );
		return( promised_Appt_Start_Date );
	}
	public void setPromised_Appt_Start_Date( YTimestamp aValue){
		loadField( 19 );
		if( !equals( promised_Appt_Start_Date , aValue ) ) {
			YTimestamp oldValue = promised_Appt_Start_Date;
			promised_Appt_Start_Date = aValue;
			fieldChanged( 19, "PromisedApptStartDate", oldValue, promised_Appt_Start_Date );
		}
	}
    protected YTimestamp promised_Appt_End_Date = null;
	public YTimestamp getPromised_Appt_End_Date(){
		loadField( 20 );
		return( promised_Appt_End_Date );
	}
	public void setPromised_Appt_End_Date( YTimestamp aValue){
		loadField( 20 );
		if( !equals( promised_Appt_End_Date , aValue ) ) {
			YTimestamp oldValue = promised_Appt_End_Date;
			promised_Appt_End_Date = aValue;
			fieldChanged( 20, "PromisedApptEndDate", oldValue, promised_Appt_End_Date );
		}
	}
    protected String procure_From_Node = null;
	public String getProcure_From_Node(){
		loadField( 21 );
		return( procure_From_Node );
	}
	public void setProcure_From_Node( String aValue){
		loadField( 21 );
		if( !equals( procure_From_Node , aValue ) ) {
			String oldValue = procure_From_Node;
			procure_From_Node = aValue;
			fieldChanged( 21, "ProcureFromNode", oldValue, procure_From_Node );
		}
	}
    protected YTimestamp product_Availability_Date = null;
	public YTimestamp getProduct_Availability_Date(){
		loadField( 22 );
		return( product_Availability_Date );
	}
	public void setProduct_Availability_Date( YTimestamp aValue){
		loadField( 22 );
		if( !equals( product_Availability_Date , aValue ) ) {
			YTimestamp oldValue = product_Availability_Date;
			product_Availability_Date = aValue;
			fieldChanged( 22, "ProductAvailabilityDate", oldValue, product_Availability_Date );
		}
	}
	public void setProduct_Availability_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setProduct_Availability_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String order_Release_Key = null;
	public String getOrder_Release_Key(){
		loadField( 23 );
		return( order_Release_Key );
	}
	public void setOrder_Release_Key( String aValue){
		loadField( 23 );
		if( !equals( order_Release_Key , aValue ) ) {
			String oldValue = order_Release_Key;
			order_Release_Key = aValue;
			fieldChanged( 23, "OrderReleaseKey", oldValue, order_Release_Key );
		}
	}
    protected String chained_To_Order_Line_Key = null;
	public String getChained_To_Order_Line_Key(){
		loadField( 24 );
		return( chained_To_Order_Line_Key );
	}
	public void setChained_To_Order_Line_Key( String aValue){
		loadField( 24 );
		if( !equals( chained_To_Order_Line_Key , aValue ) ) {
			String oldValue = chained_To_Order_Line_Key;
			chained_To_Order_Line_Key = aValue;
			fieldChanged( 24, "ChainedToOrderLineKey", oldValue, chained_To_Order_Line_Key );
		}
	}
    protected String override_Product_Class = null;
	public String getOverride_Product_Class(){
		loadField( 25 );
		return( override_Product_Class );
	}
	public void setOverride_Product_Class( String aValue){
		loadField( 25 );
		if( !equals( override_Product_Class , aValue ) ) {
			String oldValue = override_Product_Class;
			override_Product_Class = aValue;
			fieldChanged( 25, "OverrideProductClass", oldValue, override_Product_Class );
		}
	}
    protected String source_From_Organization = null;
	public String getSource_From_Organization(){
		loadField( 26 );
		return( source_From_Organization );
	}
	public void setSource_From_Organization( String aValue){
		loadField( 26 );
		if( !equals( source_From_Organization , aValue ) ) {
			String oldValue = source_From_Organization;
			source_From_Organization = aValue;
			fieldChanged( 26, "SourceFromOrganization", oldValue, source_From_Organization );
		}
	}
    protected long quantity = 0;
	public long getQuantity(){
		loadField( 27 );
		return( quantity );
	}
	public void setQuantity( long aValue){
		loadField( 27 );
		if( !equals( quantity , aValue ) ) {
			long oldValue = quantity;
			quantity = aValue;
			fieldChanged( 27, "Quantity", oldValue, quantity );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 28 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 28 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 28, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires only the Lockid event, using the current lockid as the old value. The field, flags and
     * loadedFlags are left as they are.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 29 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 29 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 29, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 30 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 30 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 30, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 31 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 31 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 31, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 32 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 32 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 32, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 33 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 33 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 33, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 34 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 34 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 34, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Records whether orderLine has been resolved, so a null parent is cached and not queried
     * again.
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
        // The first call resolves the parent through loadorderLine, and every later call returns
        // the cached value, even if OrderLineKey has changed since.
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        // Replaces the cached parent without changing order_Line_Key or any change flag, so the
        // key and the cached object can disagree.
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// When the key is void according to YFCCommon.isVoid, the parent is cached as null without
		// running a query.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			// The key is bound as a prepared-statement parameter after passing through
			// fixDBStringForPS. It is not concatenated into the where clause.
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No relationship name leads to a parent entity for data security checks.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locks are taken on this row itself and not on a parent entity.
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
		// Walks the home's attributes in the home's order and applies only those the element
		// actually carries.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				// YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp(String). A
				// null value for a String column is stored as a single space, so an attribute that
				// is present but null becomes " " rather than null.
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies the 27 business fields (bits 1 to 27) through the setters. The key and the
	 * housekeeping fields are not copied. Only values that differ are flagged and fire events, and
	 * reading from other may trigger its own loadRest.
	 */
	public void copyFrom(YFS_Order_Line_ScheduleBase other)
	{
		setTag_Number(other.getTag_Number());
		setShip_By_Date(other.getShip_By_Date());
		setLot_Number(other.getLot_Number());
		setRevision_No(other.getRevision_No());
		setBatch_No(other.getBatch_No());
		setStatus(other.getStatus());
		setChange_In_Quantity(other.getChange_In_Quantity());
		setExpected_Shipment_Date(other.getExpected_Shipment_Date());
		setExpected_Delivery_Date(other.getExpected_Delivery_Date());
		setShip_Node(other.getShip_Node());
		setReceiving_Node(other.getReceiving_Node());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setOrder_Line_Key(other.getOrder_Line_Key());
		setSchedule_No(other.getSchedule_No());
		setMerge_Node(other.getMerge_Node());
		setOverride_Item_Id(other.getOverride_Item_Id());
		setOverride_UOM(other.getOverride_UOM());
		setDisposition_Code(other.getDisposition_Code());
		setPromised_Appt_Start_Date(other.getPromised_Appt_Start_Date());
		setPromised_Appt_End_Date(other.getPromised_Appt_End_Date());
		setProcure_From_Node(other.getProcure_From_Node());
		setProduct_Availability_Date(other.getProduct_Availability_Date());
		setOrder_Release_Key(other.getOrder_Release_Key());
		setChained_To_Order_Line_Key(other.getChained_To_Order_Line_Key());
		setOverride_Product_Class(other.getOverride_Product_Class());
		setSource_From_Organization(other.getSource_From_Organization());
		setQuantity(other.getQuantity());
	}

	public boolean equals( Object o )
	{
			// When both keys are non-null, equality is key equality. Otherwise it is identity. For
			// example, two new instances with null keys are equal only if they are the same
			// object. The getters may load an existing row.
			if(o == null || !(o instanceof YFS_Order_Line_ScheduleBase))
			{
				return(false);
			}
			YFS_Order_Line_ScheduleBase other = (YFS_Order_Line_ScheduleBase) o;
			if(!(this.getOrder_Line_Schedule_Key() != null && other.getOrder_Line_Schedule_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Line_Schedule_Key(), other.getOrder_Line_Schedule_Key() ) );
	}

	public int hashCode( )
	{
		// The key's hash is used when a key exists; otherwise super.hashCode() is used. The hash
		// can change when a key is assigned, which matters for instances stored in hash-based
		// collections before that point.
		if(this.getOrder_Line_Schedule_Key() != null)
		{
		 return( this.getOrder_Line_Schedule_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's own element name.
		return(getXML( doc,template,ORDER_LINE_SCHEDULE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data is created only when a hook exists, and the same object is reused for
		// the after hook. The after hook may replace the element through epdata.retVal, and the
		// replacement is what gets returned.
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
		// Only template children tagged "OrderLine" are handled, and each renders the parent order
		// line with that child as its template. Other tags are ignored, and a null parent adds
		// nothing. getOrderLine may query the database.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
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
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, because the template is null. No extension points run and no child
     * elements are added.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_LINE_SCHEDULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * A final variant of basicGetXML with the same output, which subclasses cannot override.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_LINE_SCHEDULE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Line_ScheduleBase obj )
	{
		// A null template, or one without attributes, means every column is written. Otherwise
		// only the columns named on the template are written. For example, a template with Status
		// and Quantity attributes yields just those two, and Quantity is always present because it
		// is a long.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The order of the checks decides which setAttribute overload is used. Double goes
			// through the numeric overload, and any other non-null value goes through
			// String.valueOf. Null values produce no attribute.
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

	public final YFS_Order_Line_ScheduleBase basicReadXML(YFCElement element)   {
		// The clone captures the state before reading, and then this object receives the element's
		// attributes. For example, if Status is "A" and the element carries Status="B", this ends
		// up with "B" and the returned clone still holds "A".
		YFS_Order_Line_ScheduleBase retVal = (YFS_Order_Line_ScheduleBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Order_Line_Schedule readXML(YFCElement element)
    {
		// The before hook gets the element with no prior value. The after hook gets the pre-read
		// clone as its old value.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Order_Line_Schedule oldVal = (YFS_Order_Line_Schedule) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Class getAttributeType( String attrName )
    {
        // Matching is exact and case-sensitive. Long columns map to Long.class, ChangeInQuantity
        // maps to Double.class, and unknown names return null.
        if ( ORDER_LINE_SCHEDULE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( TAG_NUMBER.equals( attrName) ){
			return( String.class );
		}
        if ( SHIP_BY_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( LOT_NUMBER.equals( attrName) ){
			return( String.class );
		}
        if ( REVISION_NO.equals( attrName) ){
			return( String.class );
		}
        if ( BATCH_NO.equals( attrName) ){
			return( String.class );
		}
        if ( STATUS.equals( attrName) ){
			return( String.class );
		}
        if ( CHANGE_IN_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( EXPECTED_SHIPMENT_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( EXPECTED_DELIVERY_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( SHIP_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( RECEIVING_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SCHEDULE_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( MERGE_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( OVERRIDE_ITEM_ID.equals( attrName) ){
			return( String.class );
		}
        if ( OVERRIDE_UOM.equals( attrName) ){
			return( String.class );
		}
        if ( DISPOSITION_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( PROMISED_APPT_START_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( PROMISED_APPT_END_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( PROCURE_FROM_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( PRODUCT_AVAILABILITY_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( ORDER_RELEASE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( CHAINED_TO_ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( OVERRIDE_PRODUCT_CLASS.equals( attrName) ){
			return( String.class );
		}
        if ( SOURCE_FROM_ORGANIZATION.equals( attrName) ){
			return( String.class );
		}
        if ( QUANTITY.equals( attrName) ){
			return( Long.class );
		}
        if ( LOCKID.equals( attrName) ){
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the key set of the shared static map: all 35 names in declaration order. It is a
        // live view backed by the map, not a copy.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null name or the table's element name selects every attribute. Any other group name
       // returns null rather than an empty set.
       if( xmlGroupName == null || ORDER_LINE_SCHEDULE_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Returns null, not an empty set, so callers need a null check.
     */
    public static Set getXMLExtendedAttributeNames()
    {
        return(null );
    }

    /**
     * Maps each XML attribute name to its group, which is always the table's element name.
     * LinkedHashMap keeps the insertion order used by getXMLAttributeNames.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( ORDER_LINE_SCHEDULE_KEY, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( TAG_NUMBER, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( SHIP_BY_DATE, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( LOT_NUMBER, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( REVISION_NO, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( BATCH_NO, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( STATUS, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( CHANGE_IN_QUANTITY, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( EXPECTED_SHIPMENT_DATE, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( EXPECTED_DELIVERY_DATE, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( SHIP_NODE, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( RECEIVING_NODE, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_KEY, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( SCHEDULE_NO, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( MERGE_NODE, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( OVERRIDE_ITEM_ID, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( OVERRIDE_UOM, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( DISPOSITION_CODE, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( PROMISED_APPT_START_DATE, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( PROMISED_APPT_END_DATE, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( PROCURE_FROM_NODE, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( PRODUCT_AVAILABILITY_DATE, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( ORDER_RELEASE_KEY, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( CHAINED_TO_ORDER_LINE_KEY, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( OVERRIDE_PRODUCT_CLASS, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( SOURCE_FROM_ORGANIZATION, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( QUANTITY, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( LOCKID, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( CREATETS, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( MODIFYTS, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, ORDER_LINE_SCHEDULE_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, ORDER_LINE_SCHEDULE_XMLNAME );
    }

	/**
	 * The table has no extended columns, so there is nothing to read.
	 */
	public void setExtendedAttributes(YFCElement element)
	{
	}

	public Object clone()
	{
		YFS_Order_Line_ScheduleBase obj = null;
		try
		{
			obj = (YFS_Order_Line_ScheduleBase)(super.clone());
			// cloneFields gives the copy its own bitsets and timestamp objects. Changing the flags
			// or a timestamp on one instance then does not affect the other.
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException. basicReadXML would then
		// return null.
		return( null );
	}

	private final void cloneFields(YFS_Order_Line_ScheduleBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.ship_By_Date = (ship_By_Date == null) ? null : (YTimestamp) ship_By_Date.clone();
		obj.expected_Shipment_Date = (expected_Shipment_Date == null) ? null : (YTimestamp) expected_Shipment_Date.clone();
		obj.expected_Delivery_Date = (expected_Delivery_Date == null) ? null : (YTimestamp) expected_Delivery_Date.clone();
		obj.promised_Appt_Start_Date = (promised_Appt_Start_Date == null) ? null : (YTimestamp) promised_Appt_Start_Date.clone();
		obj.promised_Appt_End_Date = (promised_Appt_End_Date == null) ? null : (YTimestamp) promised_Appt_End_Date.clone();
		obj.product_Availability_Date = (product_Availability_Date == null) ? null : (YTimestamp) product_Availability_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Runs the before hook, the home update and the after hook, in that order. If the home
        // call throws, the after hook does not run.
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
        // Follows the same before, home call, after sequence, but through the home's recursive
        // update.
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
        // Follows the same sequence with the home's insert. The insert extension points run only
        // on this path.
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
	      // Runs no insert extension points. Only the data security extensions are invoked, with
	      // "beforeInsert", before the home inserts the row.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        // validateDelete runs after the before hook and before any rows are removed, so a
        // YFCDBException thrown there stops the delete. The plain delete() does not call
        // validateDelete.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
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
        // The delete is bracketed only by the extension points; no validation step runs.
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
		// Returns a new empty array, never null.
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

    protected boolean KitDetailListLoaded = false;
    public boolean isKitDetailListLoaded()
    {
        // Reports whether the kit detail list has been loaded or set, without triggering a query.
        return ( KitDetailListLoaded);
    }

    protected java.util.List<com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule> KitDetailList = null;

	public java.util.List<com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule> getKitDetailList()
	{
		// The first call loads the list, and later calls return the cached list.
		if(!KitDetailListLoaded) {
		    loadKitDetailList();
		}
		return( KitDetailList );
	}

	public void setKitDetailList(java.util.List aList)
	{
		// Accepts a raw List, so element types are not checked. The list is marked loaded even
		// when it is null.
		KitDetailList = aList;
		KitDetailListLoaded = true;
	}
	protected void loadKitDetailList()
	{
		// A new record gets no query and ends up with an empty list. An existing row is queried by
		// its key with Integer.MAX_VALUE as the row limit.
		if( !isNewRecord() )
		{
			String whereClause = " WHERE YFS_ORDER_KIT_LINE_SCHEDULE.ORDER_LINE_SCHEDULE_KEY=  ? ";
			Object[] arr = { new YFCAttrType( "OrderLineScheduleKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Schedule_Key()), "String" ) };
			KitDetailList = YFS_Order_Kit_Line_ScheduleDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null query result is replaced by an empty ArrayList, so the loaded list is never null
		// unless setKitDetailList stores null.
		if( KitDetailList == null )
		{
			KitDetailList = new java.util.ArrayList();
		}
		KitDetailListLoaded = true;
	}

	protected void loadRest( )
	{
		// Delegates to the home, which reads the remaining columns of this row. loadField calls it
		// whenever an unread field is requested on an existing row.
		home( ).loadRest( this );
	}

}
