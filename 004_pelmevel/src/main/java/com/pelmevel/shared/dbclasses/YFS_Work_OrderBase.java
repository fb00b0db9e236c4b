/*
 * Holds one row of the YFS_WORK_ORDER table as a mutable entity whose column fields are read on
 * demand, tracked for change and written back through YFS_Work_OrderDBHome. Each setter calls
 * loadField, compares old and new values with the inherited equals helper, and on a difference
 * sets the field's bit in both flags and loadedFlags and fires a property change event. Child
 * collections and the related tag, order header, order line and person info rows are fetched on
 * first access and cached behind a Loaded flag. getXML and writeXML render fields and requested
 * relations into a YFCElement shaped by an optional template, readXML snapshots the entity with
 * clone before applying incoming attributes, and the persistence methods wrap the home's update,
 * insert and delete calls with extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Notes;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Tool;
import com.pelmevel.shared.dbi.YFS_Work_Order_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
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

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_WORK_ORDER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Work_OrderBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same text is bound as the TableName literal when loadInstructionList queries
		// instruction rows, so both lookups name one table.
		return("YFS_WORK_ORDER");
	}

	/**
	 * Gives the static table code through an instance, so code holding only a YFCEntity reference
	 * can learn the table name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String WORK_ORDER_XMLNAME = "WorkOrder";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Work_Order.BEFORE_DELETE";
	/**
	 * delete() wraps only the home delete with this pair. The recursive pair in deleteRecursive
	 * also brackets validateDelete, which runs after the before-hook, so it can reject a delete
	 * that an extension has already seen.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Work_Order.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML points are the only ones checked with isImplemented, so their
	 * payload objects are built only when some extension is registered. The after-hook of getXML
	 * may replace the element that is returned.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Work_Order.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Work_Order.AFTER_GET_XML";
	/**
	 * Only insert() fires this pair. insertNoKeyGen skips both hooks and runs the data security
	 * extensions instead.
	 */
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Work_Order.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Work_Order.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Work_Order.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Work_Order.AFTER_READ_XML";
	/**
	 * update and updateRecursive fire separate pairs, so an extension registered only on the plain
	 * update points does not see recursive updates.
	 */
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Work_Order.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Work_Order.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String WORK_ORDER_KEY = "WorkOrderKey";
	/**
	 * Each name is both the XML attribute and the key used by getAttributeType and
	 * attributeGroupMap. The setters pass literal strings with the same text to fieldChanged
	 * rather than these constants, so a rename here must be repeated in the matching setter or
	 * events and XML will use different names.
	 */
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	/**
	 * OrderReleaseKey is listed here and in getAttributeType but not in attributeGroupMap, so
	 * getXMLAttributeNames does not return it. Its load and change bit is 76, after the
	 * housekeeping bits.
	 */
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
	public static final String IS_PLANNING_COMPLETE = "IsPlanningComplete";
	public static final String PROMISED_APPT_START_DATE = "PromisedApptStartDate";
	public static final String PROMISED_APPT_END_DATE = "PromisedApptEndDate";
	/**
	 * The attribute text uses a capital Z while the Java field is timezone, so XML lookups and
	 * property listeners must use this exact spelling.
	 */
	public static final String TIMEZONE = "TimeZone";
	public static final String NODE_KEY = "NodeKey";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String SERVICE_LOCATION_ADDRESS_KEY = "ServiceLocationAddressKey";
	public static final String STATUS = "Status";
	public static final String PIPELINE_KEY = "PipelineKey";
	public static final String WORK_ORDER_NO = "WorkOrderNo";
	public static final String ORDER_NO = "OrderNo";
	public static final String SERVICE_ITEM_GROUP_CODE = "ServiceItemGroupCode";
	public static final String PURPOSE = "Purpose";
	public static final String QUANTITY_REQUESTED = "QuantityRequested";
	public static final String QUANTITY_REMOVED = "QuantityRemoved";
	public static final String SHIP_BY_DATE = "ShipByDate";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String IS_MULTI_APPT_REQUIRED = "IsMultiApptRequired";
	public static final String ITEM_ID = "ItemID";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String UOM = "Uom";
	public static final String SERVICE_ITEM_ID = "ServiceItemID";
	/**
	 * The XML spelling ServiceUOM differs in case from the getter getService_Uom. Events and XML
	 * attributes use this spelling.
	 */
	public static final String SERVICE_UOM = "ServiceUOM";
	public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String QUANTITY_COMPLETED = "QuantityCompleted";
	public static final String LPN_NO = "LPNNo";
	public static final String SERIAL_NO = "SerialNo";
	public static final String LPN_TYPE = "LPNType";
	public static final String HOLD_FLAG = "HoldFlag";
	public static final String QUANTITY_ALLOCATED = "QuantityAllocated";
	public static final String REASON_CODE = "ReasonCode";
	public static final String REASON_TEXT = "ReasonText";
	public static final String ORIGINAL_QUANTITY_REQUESTED = "OriginalQuantityRequested";
	public static final String SEGMENT = "Segment";
	public static final String SEGMENT_TYPE = "SegmentType";
	public static final String START_NO_EARLIER_THAN = "StartNoEarlierThan";
	public static final String SERVICE_SUPERVISOR_ID = "ServiceSupervisorId";
	public static final String ALLOCATED_VOLUME = "AllocatedVolume";
	public static final String ALLOCATED_WEIGHT = "AllocatedWeight";
	public static final String WEIGHT_UOM = "WeightUOM";
	public static final String VOLUME_UOM = "VolumeUOM";
	public static final String PROVIDER_ORGANIZATION_CODE = "ProviderOrganizationCode";
	public static final String TOTAL_VOLUME = "TotalVolume";
	public static final String TOTAL_WEIGHT = "TotalWeight";
	public static final String OPEN_WORK_ORDER_FLAG = "OpenWorkOrderFlag";
	public static final String TAG_NUMBER = "TagNumber";
	public static final String INV_UPD_ACTIVITY_CODE = "InvUpdActivityCode";
	public static final String QUANTITY_RELEASED = "QuantityReleased";
	public static final String KIT_CODE = "KitCode";
	public static final String PRE_CALL_STATUS = "PreCallStatus";
	public static final String FINISH_NO_LATER_THAN = "FinishNoLaterThan";
	public static final String NEXT_ALERT_TS = "NextAlertTs";
	public static final String IS_QUANTITY_REQUESTED_OVERRIDDEN = "IsQuantityRequestedOverridden";
	public static final String OVERRIDEPRODUCTSTOBEDELIVERED = "OverrideProductsToBeDelivered";
	public static final String SERVICE_COMPLEXITY_LEVEL = "ServiceComplexityLevel";
	public static final String SERVICE_AMOUNT = "ServiceAmount";
	public static final String PRODUCT_AMOUNT = "ProductAmount";
	public static final String LEVEL_OF_SERVICE = "LevelOfService";
	public static final String STATUS_DATE = "StatusDate";
	public static final String PRIORITY = "Priority";
	public static final String COMPUTED_REQUESTED_QUANTITY = "ComputedRequestedQuantity";
	public static final String ADDITIONAL_REQUESTED_QUANTITY = "AdditionalRequestedQuantity";
	public static final String WORK_ORDER_TAG_KEY = "WorkOrderTagKey";
	public static final String PERSON_INFO_KEY = "PersonInfoKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The seven housekeeping names are typed in getAttributeType as Long, YTimestamp or String
	 * like ordinary columns, and they appear in attributeGroupMap, so getXMLAttributeNames
	 * includes them.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// This is the element name used by the two-argument getXML, by basicGetXML and by the
		// group lookup in getXMLAttributeNames.
		return( WORK_ORDER_XMLNAME );
	}

	public String getEntityClassName()
	{
		// The short name matches the YFS_Work_Order type imported from the dbi package, not the
		// implementation class that newInstance loads by reflection.
		return( "YFS_Work_Order" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns the shared home. home() casts this result, so an override must still return a
		// YFS_Work_OrderDBHome, or every persistence, attribute and lazy-load call fails with a
		// ClassCastException.
		return( YFS_Work_OrderDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Work_OrderDBHome home( )
	{
		return( (YFS_Work_OrderDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 75 follow field order: 0 is WorkOrderKey, 1 is OrderLineKey, 2 is IsPlanningComplete, 3 is PromisedApptStartDate, 4 is PromisedApptEndDate, 5 is TimeZone, 6 is NodeKey, 7 is EnterpriseCode, 8 is DocumentType, 9 is OrderHeaderKey, 10 is ServiceLocationAddressKey, 11 is Status, 12 is PipelineKey, 13 is WorkOrderNo, 14 is OrderNo, 15 is ServiceItemGroupCode, 16 is Purpose, 17 is QuantityRequested, 18 is QuantityRemoved, 19 is ShipByDate, 20 is SellerOrganizationCode, 21 is IsMultiApptRequired, 22 is ItemID, 23 is ProductClass, 24 is Uom, 25 is ServiceItemID, 26 is ServiceUOM, 27 is BuyerOrganizationCode, 28 is ShipmentKey, 29 is QuantityCompleted, 30 is LPNNo, 31 is SerialNo, 32 is LPNType, 33 is HoldFlag, 34 is QuantityAllocated, 35 is ReasonCode, 36 is ReasonText, 37 is OriginalQuantityRequested, 38 is Segment, 39 is SegmentType, 40 is StartNoEarlierThan, 41 is ServiceSupervisorId, 42 is AllocatedVolume, 43 is AllocatedWeight, 44 is WeightUOM, 45 is VolumeUOM, 46 is ProviderOrganizationCode, 47 is TotalVolume, 48 is TotalWeight, 49 is OpenWorkOrderFlag, 50 is TagNumber, 51 is InvUpdActivityCode, 52 is QuantityReleased, 53 is KitCode, 54 is PreCallStatus, 55 is FinishNoLaterThan, 56 is NextAlertTs, 57 is IsQuantityRequestedOverridden, 58 is OverrideProductsToBeDelivered, 59 is ServiceComplexityLevel, 60 is ServiceAmount, 61 is ProductAmount, 62 is LevelOfService, 63 is StatusDate, 64 is Priority, 65 is ComputedRequestedQuantity, 66 is AdditionalRequestedQuantity, 67 is WorkOrderTagKey, 68 is PersonInfoKey, then 69 to 75 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(77);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live BitSet is returned, not a copy. A caller that sets or clears bits changes which
		// fields loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(77);
	/**
	 * Sets or clears all 77 bits at once, including bit 76 for OrderReleaseKey. loadedFlags is
	 * left alone, so clearing here after a save keeps the lazy-load state. Example: after
	 * setFlags(false), hasChanged() returns false until a setter stores a differing value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<77;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 76 and stops at the first set bit. Bits are set only by fieldChanged,
	 * setFlags(true) or a caller holding the BitSet, so storing a value equal to the current one
	 * never makes this return true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<77;i++){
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
		// New records skip loading entirely, so an entity from newInstance returns the field
		// defaults until a setter runs. For a stored row, the first access to any unloaded bit
		// calls loadRest, which hands the whole entity to the home rather than reading a single
		// column.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loadedFlags bit as well as the change bit stops this field's own getter and
		// setter from triggering loadRest afterwards.
		flags.set( i );
		// The event fires after the field and both bits hold the new state, so a listener that
		// reads the entity back already sees the change.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Work_Order object
	 */
	public static YFS_Work_Order newInstance()
	{
		// Delegates with a null context, so the entity has no DB context until setDBContext is
		// called. The list loaders still skip their queries because the record is marked new.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Work_Order object
	 */
	public static YFS_Work_Order newInstance(YFCDBContext ctx)
	{
		YFS_Work_Order retVal = null;
		try
		{
			// The concrete class is loaded by name through reflection, so the type actually built
			// lives in another package. Any failure is caught and rethrown as YFCException: a
			// class that cannot be found, a failed constructor, or a cast to YFS_Work_Order that
			// does not hold.
			retVal = (YFS_Work_Order)
				Class.forName("com.pelmevel.vas.customdb.YFS_Work_OrderImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new must come before any get or set. loadField and every list loader
		// test isNewRecord and skip database reads for new records.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    /**
     * This is the primary key. equals and hashCode use it whenever it is non-null on both sides.
     */
    protected String work_Order_Key = null;
	public String getWork_Order_Key(){
		loadField( 0 );
		return( work_Order_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first. Assigning the key on a
	 * stored row therefore never triggers loadRest, and the comparison uses whatever value is in
	 * memory.
	 */
	public void setWork_Order_Key( String aValue){
		if( !equals( work_Order_Key , aValue ) ) {
			String oldValue = work_Order_Key;
			work_Order_Key = aValue;
			fieldChanged( 0, "WorkOrderKey", oldValue, work_Order_Key );
		}
	}
	/**
	 * Reads the field directly without loadField. On a stored row whose bit 0 is not yet set, it
	 * returns the in-memory value, while getWork_Order_Key would first call loadRest.
	 */
	public String getPrimaryKey(){
		return( work_Order_Key );
	}
    protected String order_Line_Key = null;
	/**
	 * Each column getter has this shape: call loadField with the column's bit, then return the
	 * field. On a stored row with bit 1 clear, this call first runs loadRest; on a new record, or
	 * once the bit is set, it returns the field at once.
	 */
	public String getOrder_Line_Key(){
		loadField( 1 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		// Each setter follows this sequence. loadField comes first so that the comparison, and the
		// old value passed to listeners, use what loadRest read rather than the initial null or 0.
		// If the inherited equals finds no difference, nothing happens: no bit is set and no event
		// fires. Example: setting OrderLineKey to its current value leaves hasChanged() false.
		loadField( 1 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 1, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String order_Release_Key = null;
	public String getOrder_Release_Key(){
		// The bit here is 76, the last of the 77, not 2; bit 2 belongs to IsPlanningComplete.
		loadField( 76 );
		return( order_Release_Key );
	}
	public void setOrder_Release_Key( String aValue){
		loadField( 76 );
		if( !equals( order_Release_Key , aValue ) ) {
			String oldValue = order_Release_Key;
			order_Release_Key = aValue;
			fieldChanged( 76, "OrderReleaseKey", oldValue, order_Release_Key );
		}
	}
    protected String is_Planning_Complete = null;
	public String getIs_Planning_Complete(){
		loadField( 2 );
		return( is_Planning_Complete );
	}
	public void setIs_Planning_Complete( String aValue){
		loadField( 2 );
		if( !equals( is_Planning_Complete , aValue ) ) {
			String oldValue = is_Planning_Complete;
			is_Planning_Complete = aValue;
			fieldChanged( 2, "IsPlanningComplete", oldValue, is_Planning_Complete );
		}
	}
    protected YTimestamp promised_Appt_Start_Date = null;
	public YTimestamp getPromised_Appt_Start_Date(){
		loadField( 3 );
		return( promised_Appt_Start_Date );
	}
	public void setPromised_Appt_Start_Date( YTimestamp aValue){
		loadField( 3 );
		if( !equals( promised_Appt_Start_Date , aValue ) ) {
			YTimestamp oldValue = promised_Appt_Start_Date;
			promised_Appt_Start_Date = aValue;
			fieldChanged( 3, "PromisedApptStartDate", oldValue, promised_Appt_Start_Date );
		}
	}
	public void setPromised_Appt_Start_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// A plain YFCDate is converted into a YTimestamp through its getTime value; null or an
		// existing YTimestamp is cast and passed through. The typed setter then runs, so change
		// tracking and events are the same as for a direct YTimestamp. Example: a YFCDate d that
		// is not a YTimestamp becomes YTimestamp.newTimestamp(d.getTime()).
		setPromised_Appt_Start_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp promised_Appt_End_Date = null;
	public YTimestamp getPromised_Appt_End_Date(){
		loadField( 4 );
		return( promised_Appt_End_Date );
	}
	public void setPromised_Appt_End_Date( YTimestamp aValue){
		loadField( 4 );
		if( !equals( promised_Appt_End_Date , aValue ) ) {
			YTimestamp oldValue = promised_Appt_End_Date;
			promised_Appt_End_Date = aValue;
			fieldChanged( 4, "PromisedApptEndDate", oldValue, promised_Appt_End_Date );
		}
	}
	public void setPromised_Appt_End_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Uses the same conversion as the start date overload, so both appointment bounds are
		// stored as YTimestamp.
		setPromised_Appt_End_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String timezone = null;
	public String getTimezone(){
		loadField( 5 );
		return( timezone );
	}
	public void setTimezone( String aValue){
		loadField( 5 );
		if( !equals( timezone , aValue ) ) {
			String oldValue = timezone;
			timezone = aValue;
			fieldChanged( 5, "TimeZone", oldValue, timezone );
		}
	}
    protected String node_Key = null;
	public String getNode_Key(){
		loadField( 6 );
		return( node_Key );
	}
	public void setNode_Key( String aValue){
		loadField( 6 );
		if( !equals( node_Key , aValue ) ) {
			String oldValue = node_Key;
			node_Key = aValue;
			fieldChanged( 6, "NodeKey", oldValue, node_Key );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 7 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 7 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 7, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 8 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 8 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 8, "DocumentType", oldValue, document_Type );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 9 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 9 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 9, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String service_Location_Address_Key = null;
	public String getService_Location_Address_Key(){
		loadField( 10 );
		return( service_Location_Address_Key );
	}
	public void setService_Location_Address_Key( String aValue){
		loadField( 10 );
		if( !equals( service_Location_Address_Key , aValue ) ) {
			String oldValue = service_Location_Address_Key;
			service_Location_Address_Key = aValue;
			fieldChanged( 10, "ServiceLocationAddressKey", oldValue, service_Location_Address_Key );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 11 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 11 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 11, "Status", oldValue, status );
		}
	}
    protected String pipeline_Key = null;
	public String getPipeline_Key(){
		loadField( 12 );
		return( pipeline_Key );
	}
	public void setPipeline_Key( String aValue){
		loadField( 12 );
		if( !equals( pipeline_Key , aValue ) ) {
			String oldValue = pipeline_Key;
			pipeline_Key = aValue;
			fieldChanged( 12, "PipelineKey", oldValue, pipeline_Key );
		}
	}
    protected String work_Order_No = null;
	public String getWork_Order_No(){
		loadField( 13 );
		return( work_Order_No );
	}
	public void setWork_Order_No( String aValue){
		loadField( 13 );
		if( !equals( work_Order_No , aValue ) ) {
			String oldValue = work_Order_No;
			work_Order_No = aValue;
			fieldChanged( 13, "WorkOrderNo", oldValue, work_Order_No );
		}
	}
    protected String order_No = null;
	public String getOrder_No(){
		loadField( 14 );
		return( order_No );
	}
	public void setOrder_No( String aValue){
		loadField( 14 );
		if( !equals( order_No , aValue ) ) {
			String oldValue = order_No;
			order_No = aValue;
			fieldChanged( 14, "OrderNo", oldValue, order_No );
		}
	}
    protected String service_Item_Group_Code = null;
	public String getService_Item_Group_Code(){
		loadField( 15 );
		return( service_Item_Group_Code );
	}
	public void setService_Item_Group_Code( String aValue){
		loadField( 15 );
		if( !equals( service_Item_Group_Code , aValue ) ) {
			String oldValue = service_Item_Group_Code;
			service_Item_Group_Code = aValue;
			fieldChanged( 15, "ServiceItemGroupCode", oldValue, service_Item_Group_Code );
		}
	}
    protected String purpose = null;
	public String getPurpose(){
		loadField( 16 );
		return( purpose );
	}
	public void setPurpose( String aValue){
		loadField( 16 );
		if( !equals( purpose , aValue ) ) {
			String oldValue = purpose;
			purpose = aValue;
			fieldChanged( 16, "Purpose", oldValue, purpose );
		}
	}
    /**
     * Primitive quantity fields start at 0 and cannot hold null, so the getter returns the same
     * value for an unset quantity and a stored zero. Only the bits in flags and loadedFlags tell
     * the two apart.
     */
    protected double quantity_Requested = 0;
	public double getQuantity_Requested(){
		loadField( 17 );
		return( quantity_Requested );
	}
	public void setQuantity_Requested( double aValue){
		loadField( 17 );
		// The inherited equals overload for doubles decides the no-op case. Setting 0 on a new
		// record whose field is still 0 fires nothing and sets no bit, so that zero is not counted
		// as a change.
		if( !equals( quantity_Requested , aValue ) ) {
			double oldValue = quantity_Requested;
			quantity_Requested = aValue;
			fieldChanged( 17, "QuantityRequested", oldValue, quantity_Requested );
		}
	}
    protected double quantity_Removed = 0;
	public double getQuantity_Removed(){
		loadField( 18 );
		return( quantity_Removed );
	}
	public void setQuantity_Removed( double aValue){
		loadField( 18 );
		if( !equals( quantity_Removed , aValue ) ) {
			double oldValue = quantity_Removed;
			quantity_Removed = aValue;
			fieldChanged( 18, "QuantityRemoved", oldValue, quantity_Removed );
		}
	}
    protected YDate ship_By_Date = null;
	public YDate getShip_By_Date(){
		loadField( 19 );
		return( ship_By_Date );
	}
	public void setShip_By_Date( YDate aValue){
		loadField( 19 );
		if( !equals( ship_By_Date , aValue ) ) {
			YDate oldValue = ship_By_Date;
			ship_By_Date = aValue;
			fieldChanged( 19, "ShipByDate", oldValue, ship_By_Date );
		}
	}
	public void setShip_By_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Converts a plain YFCDate with YDate.newDate(getTime()); null or an existing YDate is
		// cast and passed through unchanged.
		setShip_By_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 20 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 20 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 20, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String is_Multi_Appt_Required = null;
	public String getIs_Multi_Appt_Required(){
		loadField( 21 );
		return( is_Multi_Appt_Required );
	}
	public void setIs_Multi_Appt_Required( String aValue){
		loadField( 21 );
		if( !equals( is_Multi_Appt_Required , aValue ) ) {
			String oldValue = is_Multi_Appt_Required;
			is_Multi_Appt_Required = aValue;
			fieldChanged( 21, "IsMultiApptRequired", oldValue, is_Multi_Appt_Required );
		}
	}
    protected String item_ID = null;
	public String getItem_ID(){
		loadField( 22 );
		return( item_ID );
	}
	public void setItem_ID( String aValue){
		loadField( 22 );
		if( !equals( item_ID , aValue ) ) {
			String oldValue = item_ID;
			item_ID = aValue;
			fieldChanged( 22, "ItemID", oldValue, item_ID );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 23 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 23 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 23, "ProductClass", oldValue, product_Class );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 24 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 24 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 24, "Uom", oldValue, uom );
		}
	}
    protected String service_Item_ID = null;
	public String getService_Item_ID(){
		loadField( 25 );
		return( service_Item_ID );
	}
	public void setService_Item_ID( String aValue){
		loadField( 25 );
		if( !equals( service_Item_ID , aValue ) ) {
			String oldValue = service_Item_ID;
			service_Item_ID = aValue;
			fieldChanged( 25, "ServiceItemID", oldValue, service_Item_ID );
		}
	}
    protected String service_Uom = null;
	public String getService_Uom(){
		loadField( 26 );
		return( service_Uom );
	}
	public void setService_Uom( String aValue){
		loadField( 26 );
		if( !equals( service_Uom , aValue ) ) {
			String oldValue = service_Uom;
			service_Uom = aValue;
			fieldChanged( 26, "ServiceUOM", oldValue, service_Uom );
		}
	}
    protected String buyer_Organization_Code = null;
	public String getBuyer_Organization_Code(){
		loadField( 27 );
		return( buyer_Organization_Code );
	}
	public void setBuyer_Organization_Code( String aValue){
		loadField( 27 );
		if( !equals( buyer_Organization_Code , aValue ) ) {
			String oldValue = buyer_Organization_Code;
			buyer_Organization_Code = aValue;
			fieldChanged( 27, "BuyerOrganizationCode", oldValue, buyer_Organization_Code );
		}
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 28 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 28 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 28, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected double quantity_Completed = 0;
	public double getQuantity_Completed(){
		loadField( 29 );
		return( quantity_Completed );
	}
	public void setQuantity_Completed( double aValue){
		loadField( 29 );
		if( !equals( quantity_Completed , aValue ) ) {
			double oldValue = quantity_Completed;
			quantity_Completed = aValue;
			fieldChanged( 29, "QuantityCompleted", oldValue, quantity_Completed );
		}
	}
    protected String lPN_No = null;
	public String getLPN_No(){
		loadField( 30 );
		return( lPN_No );
	}
	public void setLPN_No( String aValue){
		loadField( 30 );
		if( !equals( lPN_No , aValue ) ) {
			String oldValue = lPN_No;
			lPN_No = aValue;
			fieldChanged( 30, "LPNNo", oldValue, lPN_No );
		}
	}
    protected String serial_No = null;
	public String getSerial_No(){
		loadField( 31 );
		return( serial_No );
	}
	public void setSerial_No( String aValue){
		loadField( 31 );
		if( !equals( serial_No , aValue ) ) {
			String oldValue = serial_No;
			serial_No = aValue;
			fieldChanged( 31, "SerialNo", oldValue, serial_No );
		}
	}
    protected String lPN_Type = null;
	public String getLPN_Type(){
		loadField( 32 );
		return( lPN_Type );
	}
	public void setLPN_Type( String aValue){
		loadField( 32 );
		if( !equals( lPN_Type , aValue ) ) {
			String oldValue = lPN_Type;
			lPN_Type = aValue;
			fieldChanged( 32, "LPNType", oldValue, lPN_Type );
		}
	}
    protected String hold_Flag = null;
	public String getHold_Flag(){
		loadField( 33 );
		return( hold_Flag );
	}
	public void setHold_Flag( String aValue){
		loadField( 33 );
		if( !equals( hold_Flag , aValue ) ) {
			String oldValue = hold_Flag;
			hold_Flag = aValue;
			fieldChanged( 33, "HoldFlag", oldValue, hold_Flag );
		}
	}
    protected double quantity_Allocated = 0;
	public double getQuantity_Allocated(){
		loadField( 34 );
		return( quantity_Allocated );
	}
	public void setQuantity_Allocated( double aValue){
		loadField( 34 );
		if( !equals( quantity_Allocated , aValue ) ) {
			double oldValue = quantity_Allocated;
			quantity_Allocated = aValue;
			fieldChanged( 34, "QuantityAllocated", oldValue, quantity_Allocated );
		}
	}
    protected String reason_Code = null;
	public String getReason_Code(){
		loadField( 35 );
		return( reason_Code );
	}
	public void setReason_Code( String aValue){
		loadField( 35 );
		if( !equals( reason_Code , aValue ) ) {
			String oldValue = reason_Code;
			reason_Code = aValue;
			fieldChanged( 35, "ReasonCode", oldValue, reason_Code );
		}
	}
    protected String reason_Text = null;
	public String getReason_Text(){
		loadField( 36 );
		return( reason_Text );
	}
	public void setReason_Text( String aValue){
		loadField( 36 );
		if( !equals( reason_Text , aValue ) ) {
			String oldValue = reason_Text;
			reason_Text = aValue;
			fieldChanged( 36, "ReasonText", oldValue, reason_Text );
		}
	}
    protected double original_Quantity_Requested = 0;
	public double getOriginal_Quantity_Requested(){
		loadField( 37 );
		return( original_Quantity_Requested );
	}
	public void setOriginal_Quantity_Requested( double aValue){
		loadField( 37 );
		if( !equals( original_Quantity_Requested , aValue ) ) {
			double oldValue = original_Quantity_Requested;
			original_Quantity_Requested = aValue;
			fieldChanged( 37, "OriginalQuantityRequested", oldValue, original_Quantity_Requested );
		}
	}
    protected String segment = null;
	public String getSegment(){
		loadField( 38 );
		return( segment );
	}
	public void setSegment( String aValue){
		loadField( 38 );
		if( !equals( segment , aValue ) ) {
			String oldValue = segment;
			segment = aValue;
			fieldChanged( 38, "Segment", oldValue, segment );
		}
	}
    protected String segment_Type = null;
	public String getSegment_Type(){
		loadField( 39 );
		return( segment_Type );
	}
	public void setSegment_Type( String aValue){
		loadField( 39 );
		if( !equals( segment_Type , aValue ) ) {
			String oldValue = segment_Type;
			segment_Type = aValue;
			fieldChanged( 39, "SegmentType", oldValue, segment_Type );
		}
	}
    protected YTimestamp start_No_Earlier_Than = null;
	public YTimestamp getStart_No_Earlier_Than(){
		loadField( 40 );
		return( start_No_Earlier_Than );
	}
	public void setStart_No_Earlier_Than( YTimestamp aValue){
		loadField( 40 );
		if( !equals( start_No_Earlier_Than , aValue ) ) {
			YTimestamp oldValue = start_No_Earlier_Than;
			start_No_Earlier_Than = aValue;
			fieldChanged( 40, "StartNoEarlierThan", oldValue, start_No_Earlier_Than );
		}
	}
	public void setStart_No_Earlier_Than(com.pelmevel.yfc.util.YFCDate aValue){
		// Converts a plain YFCDate to a YTimestamp the same way as the appointment date overloads,
		// so the stored type matches the YTimestamp reported by getAttributeType.
		setStart_No_Earlier_Than( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String service_Supervisor_Id = null;
	public String getService_Supervisor_Id(){
		loadField( 41 );
		return( service_Supervisor_Id );
	}
	public void setService_Supervisor_Id( String aValue){
		loadField( 41 );
		if( !equals( service_Supervisor_Id , aValue ) ) {
			String oldValue = service_Supervisor_Id;
			service_Supervisor_Id = aValue;
			fieldChanged( 41, "ServiceSupervisorId", oldValue, service_Supervisor_Id );
		}
	}
    /**
     * A boxed Double, unlike the quantity fields, so it can hold null; getAttributeType reports
     * Double for both kinds of field.
     */
    protected Double allocated_Volume = null;
	public Double getAllocated_Volume(){
		loadField( 42 );
		return( allocated_Volume );
	}
	public void setAllocated_Volume( Double aValue){
		loadField( 42 );
		if( !equals( allocated_Volume , aValue ) ) {
			Double oldValue = allocated_Volume;
			allocated_Volume = aValue;
			fieldChanged( 42, "AllocatedVolume", oldValue, allocated_Volume );
		}
	}
	public void setAllocated_Volume( double aValue){
		// The primitive overload boxes with Double.valueOf and calls the Double setter. Example:
		// 2.5 becomes Double 2.5, which the inherited equals compares with the stored box; an
		// equal value changes nothing.
		setAllocated_Volume( Double.valueOf(aValue) );
	}
    protected Double allocated_Weight = null;
	public Double getAllocated_Weight(){
		loadField( 43 );
		return( allocated_Weight );
	}
	public void setAllocated_Weight( Double aValue){
		loadField( 43 );
		if( !equals( allocated_Weight , aValue ) ) {
			Double oldValue = allocated_Weight;
			allocated_Weight = aValue;
			fieldChanged( 43, "AllocatedWeight", oldValue, allocated_Weight );
		}
	}
	public void setAllocated_Weight( double aValue){
		setAllocated_Weight( Double.valueOf(aValue) );
	}
    protected String weight_Uom = null;
	public String getWeight_Uom(){
		loadField( 44 );
		return( weight_Uom );
	}
	public void setWeight_Uom( String aValue){
		loadField( 44 );
		if( !equals( weight_Uom , aValue ) ) {
			String oldValue = weight_Uom;
			weight_Uom = aValue;
			fieldChanged( 44, "WeightUOM", oldValue, weight_Uom );
		}
	}
    protected String volume_Uom = null;
	public String getVolume_Uom(){
		loadField( 45 );
		return( volume_Uom );
	}
	public void setVolume_Uom( String aValue){
		loadField( 45 );
		if( !equals( volume_Uom , aValue ) ) {
			String oldValue = volume_Uom;
			volume_Uom = aValue;
			fieldChanged( 45, "VolumeUOM", oldValue, volume_Uom );
		}
	}
    protected String provider_Organization_Code = null;
	public String getProvider_Organization_Code(){
		loadField( 46 );
		return( provider_Organization_Code );
	}
	public void setProvider_Organization_Code( String aValue){
		loadField( 46 );
		if( !equals( provider_Organization_Code , aValue ) ) {
			String oldValue = provider_Organization_Code;
			provider_Organization_Code = aValue;
			fieldChanged( 46, "ProviderOrganizationCode", oldValue, provider_Organization_Code );
		}
	}
    protected Double total_Volume = null;
	public Double getTotal_Volume(){
		loadField( 47 );
		return( total_Volume );
	}
	public void setTotal_Volume( Double aValue){
		loadField( 47 );
		if( !equals( total_Volume , aValue ) ) {
			Double oldValue = total_Volume;
			total_Volume = aValue;
			fieldChanged( 47, "TotalVolume", oldValue, total_Volume );
		}
	}
	public void setTotal_Volume( double aValue){
		setTotal_Volume( Double.valueOf(aValue) );
	}
    protected Double total_Weight = null;
	public Double getTotal_Weight(){
		loadField( 48 );
		return( total_Weight );
	}
	public void setTotal_Weight( Double aValue){
		loadField( 48 );
		if( !equals( total_Weight , aValue ) ) {
			Double oldValue = total_Weight;
			total_Weight = aValue;
			fieldChanged( 48, "TotalWeight", oldValue, total_Weight );
		}
	}
	public void setTotal_Weight( double aValue){
		setTotal_Weight( Double.valueOf(aValue) );
	}
    protected String open_Work_Order_Flag = null;
	public String getOpen_Work_Order_Flag(){
		loadField( 49 );
		return( open_Work_Order_Flag );
	}
	public void setOpen_Work_Order_Flag( String aValue){
		loadField( 49 );
		if( !equals( open_Work_Order_Flag , aValue ) ) {
			String oldValue = open_Work_Order_Flag;
			open_Work_Order_Flag = aValue;
			fieldChanged( 49, "OpenWorkOrderFlag", oldValue, open_Work_Order_Flag );
		}
	}
    protected String tag_Number = null;
	public String getTag_Number(){
		loadField( 50 );
		return( tag_Number );
	}
	public void setTag_Number( String aValue){
		loadField( 50 );
		if( !equals( tag_Number , aValue ) ) {
			String oldValue = tag_Number;
			tag_Number = aValue;
			fieldChanged( 50, "TagNumber", oldValue, tag_Number );
		}
	}
    protected String inv_Upd_Activity_Code = null;
	public String getInv_Upd_Activity_Code(){
		loadField( 51 );
		return( inv_Upd_Activity_Code );
	}
	public void setInv_Upd_Activity_Code( String aValue){
		loadField( 51 );
		if( !equals( inv_Upd_Activity_Code , aValue ) ) {
			String oldValue = inv_Upd_Activity_Code;
			inv_Upd_Activity_Code = aValue;
			fieldChanged( 51, "InvUpdActivityCode", oldValue, inv_Upd_Activity_Code );
		}
	}
    protected double quantity_Released = 0;
	public double getQuantity_Released(){
		loadField( 52 );
		return( quantity_Released );
	}
	public void setQuantity_Released( double aValue){
		loadField( 52 );
		if( !equals( quantity_Released , aValue ) ) {
			double oldValue = quantity_Released;
			quantity_Released = aValue;
			fieldChanged( 52, "QuantityReleased", oldValue, quantity_Released );
		}
	}
    protected String kit_Code = null;
	public String getKit_Code(){
		loadField( 53 );
		return( kit_Code );
	}
	public void setKit_Code( String aValue){
		loadField( 53 );
		if( !equals( kit_Code , aValue ) ) {
			String oldValue = kit_Code;
			kit_Code = aValue;
			fieldChanged( 53, "KitCode", oldValue, kit_Code );
		}
	}
    protected String pre_Call_Status = null;
	public String getPre_Call_Status(){
		loadField( 54 );
		return( pre_Call_Status );
	}
	public void setPre_Call_Status( String aValue){
		loadField( 54 );
		if( !equals( pre_Call_Status , aValue ) ) {
			String oldValue = pre_Call_Status;
			pre_Call_Status = aValue;
			fieldChanged( 54, "PreCallStatus", oldValue, pre_Call_Status );
		}
	}
    protected YTimestamp finish_No_Later_Than = null;
	public YTimestamp getFinish_No_Later_Than(){
		loadField( 55 );
		return( finish_No_Later_Than );
	}
	public void setFinish_No_Later_Than( YTimestamp aValue){
		loadField( 55 );
		if( !equals( finish_No_Later_Than , aValue ) ) {
			YTimestamp oldValue = finish_No_Later_Than;
			finish_No_Later_Than = aValue;
			fieldChanged( 55, "FinishNoLaterThan", oldValue, finish_No_Later_Than );
		}
	}
	public void setFinish_No_Later_Than(com.pelmevel.yfc.util.YFCDate aValue){
		setFinish_No_Later_Than( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YDate next_Alert_Ts = null;
	public YDate getNext_Alert_Ts(){
		loadField( 56 );
		return( next_Alert_Ts );
	}
	public void setNext_Alert_Ts( YDate aValue){
		loadField( 56 );
		if( !equals( next_Alert_Ts , aValue ) ) {
			YDate oldValue = next_Alert_Ts;
			next_Alert_Ts = aValue;
			fieldChanged( 56, "NextAlertTs", oldValue, next_Alert_Ts );
		}
	}
	public void setNext_Alert_Ts(com.pelmevel.yfc.util.YFCDate aValue){
		// Same YDate conversion as setShip_By_Date, so NextAlertTs is stored as a YDate even
		// though its name suggests a timestamp.
		setNext_Alert_Ts( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected String is_Quantity_Requested_Overridden = null;
	public String getIs_Quantity_Requested_Overridden(){
		loadField( 57 );
		return( is_Quantity_Requested_Overridden );
	}
	public void setIs_Quantity_Requested_Overridden( String aValue){
		loadField( 57 );
		if( !equals( is_Quantity_Requested_Overridden , aValue ) ) {
			String oldValue = is_Quantity_Requested_Overridden;
			is_Quantity_Requested_Overridden = aValue;
			fieldChanged( 57, "IsQuantityRequestedOverridden", oldValue, is_Quantity_Requested_Overridden );
		}
	}
    protected String overrideProductsToBeDelivered = null;
	public String getOverrideProductsToBeDelivered(){
		loadField( 58 );
		return( overrideProductsToBeDelivered );
	}
	public void setOverrideProductsToBeDelivered( String aValue){
		loadField( 58 );
		if( !equals( overrideProductsToBeDelivered , aValue ) ) {
			String oldValue = overrideProductsToBeDelivered;
			overrideProductsToBeDelivered = aValue;
			fieldChanged( 58, "OverrideProductsToBeDelivered", oldValue, overrideProductsToBeDelivered );
		}
	}
    /**
     * getAttributeType reports Long.class for this primitive long field, as it does for Priority
     * and Lockid.
     */
    protected long service_Complexity_Level = 0;
	public long getService_Complexity_Level(){
		loadField( 59 );
		return( service_Complexity_Level );
	}
	public void setService_Complexity_Level( long aValue){
		loadField( 59 );
		if( !equals( service_Complexity_Level , aValue ) ) {
			long oldValue = service_Complexity_Level;
			service_Complexity_Level = aValue;
			fieldChanged( 59, "ServiceComplexityLevel", oldValue, service_Complexity_Level );
		}
	}
    protected double service_Amount = 0;
	public double getService_Amount(){
		loadField( 60 );
		return( service_Amount );
	}
	public void setService_Amount( double aValue){
		loadField( 60 );
		if( !equals( service_Amount , aValue ) ) {
			double oldValue = service_Amount;
			service_Amount = aValue;
			fieldChanged( 60, "ServiceAmount", oldValue, service_Amount );
		}
	}
    protected double product_Amount = 0;
	public double getProduct_Amount(){
		loadField( 61 );
		return( product_Amount );
	}
	public void setProduct_Amount( double aValue){
		loadField( 61 );
		if( !equals( product_Amount , aValue ) ) {
			double oldValue = product_Amount;
			product_Amount = aValue;
			fieldChanged( 61, "ProductAmount", oldValue, product_Amount );
		}
	}
    protected String level_Of_Service = null;
	public String getLevel_Of_Service(){
		loadField( 62 );
		return( level_Of_Service );
	}
	public void setLevel_Of_Service( String aValue){
		loadField( 62 );
		if( !equals( level_Of_Service , aValue ) ) {
			String oldValue = level_Of_Service;
			level_Of_Service = aValue;
			fieldChanged( 62, "LevelOfService", oldValue, level_Of_Service );
		}
	}
    protected YTimestamp status_Date = null;
	public YTimestamp getStatus_Date(){
		loadField( 63 );
		return( status_Date );
	}
	public void setStatus_Date( YTimestamp aValue){
		loadField( 63 );
		if( !equals( status_Date , aValue ) ) {
			YTimestamp oldValue = status_Date;
			status_Date = aValue;
			fieldChanged( 63, "StatusDate", oldValue, status_Date );
		}
	}
	public void setStatus_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setStatus_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected long priority = 0;
	public long getPriority(){
		loadField( 64 );
		return( priority );
	}
	public void setPriority( long aValue){
		loadField( 64 );
		if( !equals( priority , aValue ) ) {
			long oldValue = priority;
			priority = aValue;
			fieldChanged( 64, "Priority", oldValue, priority );
		}
	}
    protected double computed_Requested_Quantity = 0;
	public double getComputed_Requested_Quantity(){
		loadField( 65 );
		return( computed_Requested_Quantity );
	}
	public void setComputed_Requested_Quantity( double aValue){
		loadField( 65 );
		if( !equals( computed_Requested_Quantity , aValue ) ) {
			double oldValue = computed_Requested_Quantity;
			computed_Requested_Quantity = aValue;
			fieldChanged( 65, "ComputedRequestedQuantity", oldValue, computed_Requested_Quantity );
		}
	}
    protected double additional_Requested_Quantity = 0;
	public double getAdditional_Requested_Quantity(){
		loadField( 66 );
		return( additional_Requested_Quantity );
	}
	public void setAdditional_Requested_Quantity( double aValue){
		loadField( 66 );
		if( !equals( additional_Requested_Quantity , aValue ) ) {
			double oldValue = additional_Requested_Quantity;
			additional_Requested_Quantity = aValue;
			fieldChanged( 66, "AdditionalRequestedQuantity", oldValue, additional_Requested_Quantity );
		}
	}
    protected String work_Order_Tag_Key = null;
	public String getWork_Order_Tag_Key(){
		loadField( 67 );
		return( work_Order_Tag_Key );
	}
	public void setWork_Order_Tag_Key( String aValue){
		loadField( 67 );
		if( !equals( work_Order_Tag_Key , aValue ) ) {
			String oldValue = work_Order_Tag_Key;
			work_Order_Tag_Key = aValue;
			fieldChanged( 67, "WorkOrderTagKey", oldValue, work_Order_Tag_Key );
		}
	}
    protected String person_Info_Key = null;
	public String getPerson_Info_Key(){
		loadField( 68 );
		return( person_Info_Key );
	}
	public void setPerson_Info_Key( String aValue){
		loadField( 68 );
		if( !equals( person_Info_Key , aValue ) ) {
			String oldValue = person_Info_Key;
			person_Info_Key = aValue;
			fieldChanged( 68, "PersonInfoKey", oldValue, person_Info_Key );
		}
	}
    /**
     * Lockid takes bit 69, the first of the seven housekeeping bits that end at 75.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 69 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 69 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 69, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event with the current field as the old value and the argument as the new
     * one. It neither assigns lockid nor sets a bit, so listeners hear of the new value while
     * getLockid and hasChanged still report the old state.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 70 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 70 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 70, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 71 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 71 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 71, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 72 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 72 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 72, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 73 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 73 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 73, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 74 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 74 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 74, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 75 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 75 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 75, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Stays false until the getter loads the list or a setter supplies one. Once true, the list is
     * not queried again for this entity unless a caller resets it.
     */
    protected boolean WorkOrderProdDelListLoaded = false;
    public boolean isWorkOrderProdDelListLoaded()
    {
        return ( WorkOrderProdDelListLoaded);
    }

    protected List<YFS_Work_Order_Prod_Del> WorkOrderProdDelList = null;
    // To keep track of the objects that were deleted
	protected List deletedWorkOrderProdDelList = null;

	/**
	 * Replaces the tracking list outright. A null here becomes a fresh empty list on the next
	 * getDeletedWorkOrderProdDelList call.
	 */
	public void setDeletedWorkOrderProdDelList( List aList ) {
		deletedWorkOrderProdDelList = aList;
	}

    public List getDeletedWorkOrderProdDelList()
    {
		// Created on first request, so callers can add to the result without a null check. This
		// list is separate from WorkOrderProdDelList, and adding an object here does not remove it
		// from that list.
		if(deletedWorkOrderProdDelList == null) {
		    deletedWorkOrderProdDelList = new ArrayList();
		}
		return(deletedWorkOrderProdDelList);
    }

    public void addWorkOrderProdDel(YFS_Work_Order_Prod_Del anObj)
    {
       // Goes through the getter, so on a stored row the first add loads the existing rows before
       // appending, and the new object ends up after them. The added object does not get the
       // back-reference that the loader sets.
       getWorkOrderProdDelList().add(anObj);
    }

	public List<YFS_Work_Order_Prod_Del> getWorkOrderProdDelList()
	{
		if(!WorkOrderProdDelListLoaded) {
		    loadWorkOrderProdDelList();
		}
		return( WorkOrderProdDelList );
	}

	public void setWorkOrderProdDelList(List aList)
	{
		// Marks the list loaded whatever is passed. With null the flag is still set, so the getter
		// returns null instead of querying, and the add method then has no list to add to.
		WorkOrderProdDelList = aList;
		WorkOrderProdDelListLoaded = true;
	}
	protected void loadWorkOrderProdDelList()
	{
		// A new record has no rows to fetch, so the query is skipped and the null check below
		// supplies an empty list.
		if( !isNewRecord() )
		{
			// The clause comes from an overridable method and has one placeholder, filled by the
			// single WorkOrderKey parameter in arr. Reading the key through getWork_Order_Key may
			// itself run loadRest first on a stored row.
			String whereClause = getWorkOrderProdDelListWhereClause();
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit means every matching row is read into memory.
			WorkOrderProdDelList = YFS_Work_Order_Prod_DelDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = WorkOrderProdDelList.iterator();
			while( i.hasNext())
			{
				YFS_Work_Order_Prod_Del o = (YFS_Work_Order_Prod_Del) i.next();
				// Each child is given this entity as its work order, so the children point back to
				// this same instance.
				o.setWork_Order((YFS_Work_Order)this);
			}
		}
		// Falls back to an empty list, so after a load the getter and the add method get a list
		// rather than null.
		if( WorkOrderProdDelList == null )
		{
			WorkOrderProdDelList = new ArrayList();
		}
		// The flag is set last, so a query that throws leaves it false and the next getter call
		// tries again.
		WorkOrderProdDelListLoaded = true;
	}

	protected String getWorkOrderProdDelListWhereClause()
	{
		// Protected so a subclass can change the filter. A replacement must still contain exactly
		// one placeholder, because the loader binds only WorkOrderKey.
		return(" WHERE YFS_WORK_ORDER_PROD_DEL.WORK_ORDER_KEY=  ? ");
	}

    /**
     * Order lines have no deleted-list tracking and no isLoaded accessor, and their loader does
     * not set a back-reference on the lines.
     */
    protected boolean OrderLineListLoaded = false;
    protected List<YFS_Order_Line> OrderLineList = null;
	public List<YFS_Order_Line> getOrderLineList()
	{
		if(!OrderLineListLoaded) {
		    loadOrderLineList();
		}
		return( OrderLineList );
	}

	public void setOrderLineList(List aList)
	{
		OrderLineList = aList;
		OrderLineListLoaded = true;
	}
	protected void loadOrderLineList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderLineListWhereClause();
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			OrderLineList = YFS_Order_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderLineList == null )
		{
			OrderLineList = new ArrayList();
		}
		OrderLineListLoaded = true;
	}

	protected String getOrderLineListWhereClause()
	{
		// Filters order lines by their own WORK_ORDER_KEY column. This is the reverse direction of
		// getOrderLine, which looks up one line by this row's OrderLineKey.
		return(" WHERE YFS_ORDER_LINE.WORK_ORDER_KEY=  ? ");
	}

    protected boolean WorkOrderServiceLineListLoaded = false;
    public boolean isWorkOrderServiceLineListLoaded()
    {
        return ( WorkOrderServiceLineListLoaded);
    }

    protected List<YFS_Work_Order_Service_Line> WorkOrderServiceLineList = null;
    // To keep track of the objects that were deleted
	protected List deletedWorkOrderServiceLineList = null;

	public void setDeletedWorkOrderServiceLineList( List aList ) {
		deletedWorkOrderServiceLineList = aList;
	}

    public List getDeletedWorkOrderServiceLineList()
    {
		if(deletedWorkOrderServiceLineList == null) {
		    deletedWorkOrderServiceLineList = new ArrayList();
		}
		return(deletedWorkOrderServiceLineList);
    }

    public void addWorkOrderServiceLine(YFS_Work_Order_Service_Line anObj)
    {
       // Like addWorkOrderProdDel, this loads the stored lines first. It does not set the
       // back-reference on the added object; only the loader does.
       getWorkOrderServiceLineList().add(anObj);
    }

	public List<YFS_Work_Order_Service_Line> getWorkOrderServiceLineList()
	{
		if(!WorkOrderServiceLineListLoaded) {
		    loadWorkOrderServiceLineList();
		}
		return( WorkOrderServiceLineList );
	}

	public void setWorkOrderServiceLineList(List aList)
	{
		WorkOrderServiceLineList = aList;
		WorkOrderServiceLineListLoaded = true;
	}
	protected void loadWorkOrderServiceLineList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getWorkOrderServiceLineListWhereClause();
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			WorkOrderServiceLineList = YFS_Work_Order_Service_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = WorkOrderServiceLineList.iterator();
			while( i.hasNext())
			{
				YFS_Work_Order_Service_Line o = (YFS_Work_Order_Service_Line) i.next();
				o.setWork_Order((YFS_Work_Order)this);
			}
		}
		if( WorkOrderServiceLineList == null )
		{
			WorkOrderServiceLineList = new ArrayList();
		}
		WorkOrderServiceLineListLoaded = true;
	}

	protected String getWorkOrderServiceLineListWhereClause()
	{
		return(" WHERE YFS_WORK_ORDER_SERVICE_LINE.WORK_ORDER_KEY=  ? ");
	}

    /**
     * Status audit rows have load, set and add in this class but no deleted list.
     */
    protected boolean WorkOrderStatusAuditListLoaded = false;
    public boolean isWorkOrderStatusAuditListLoaded()
    {
        return ( WorkOrderStatusAuditListLoaded);
    }

    protected List<YFS_Work_Order_Status_Audit> WorkOrderStatusAuditList = null;
    public void addWorkOrderStatusAudit(YFS_Work_Order_Status_Audit anObj)
    {
       getWorkOrderStatusAuditList().add(anObj);
    }

	public List<YFS_Work_Order_Status_Audit> getWorkOrderStatusAuditList()
	{
		if(!WorkOrderStatusAuditListLoaded) {
		    loadWorkOrderStatusAuditList();
		}
		return( WorkOrderStatusAuditList );
	}

	public void setWorkOrderStatusAuditList(List aList)
	{
		WorkOrderStatusAuditList = aList;
		WorkOrderStatusAuditListLoaded = true;
	}
	protected void loadWorkOrderStatusAuditList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getWorkOrderStatusAuditListWhereClause();
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			WorkOrderStatusAuditList = YFS_Work_Order_Status_AuditDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = WorkOrderStatusAuditList.iterator();
			while( i.hasNext())
			{
				YFS_Work_Order_Status_Audit o = (YFS_Work_Order_Status_Audit) i.next();
				o.setWork_Order((YFS_Work_Order)this);
			}
		}
		if( WorkOrderStatusAuditList == null )
		{
			WorkOrderStatusAuditList = new ArrayList();
		}
		WorkOrderStatusAuditListLoaded = true;
	}

	protected String getWorkOrderStatusAuditListWhereClause()
	{
		return(" WHERE YFS_WORK_ORDER_STATUS_AUDIT.WORK_ORDER_KEY=  ? ");
	}

    protected boolean WorkOrderActivityListLoaded = false;
    public boolean isWorkOrderActivityListLoaded()
    {
        return ( WorkOrderActivityListLoaded);
    }

    protected List<YFS_Work_Order_Activity> WorkOrderActivityList = null;
    // To keep track of the objects that were deleted (modifyWorkOrder moves each activity of Action
    // Delete here once validated; no setter, so readXML leaves them in the list for that validation)
	protected List deletedWorkOrderActivityList = null;

    public List getDeletedWorkOrderActivityList()
    {
		if(deletedWorkOrderActivityList == null) {
		    deletedWorkOrderActivityList = new ArrayList();
		}
		return(deletedWorkOrderActivityList);
    }

    public void addWorkOrderActivity(YFS_Work_Order_Activity anObj)
    {
       // Loads stored activities before appending. Removing an activity from the returned list
       // does not record it in the deleted list; a caller must add it there as well.
       getWorkOrderActivityList().add(anObj);
    }

	public List<YFS_Work_Order_Activity> getWorkOrderActivityList()
	{
		if(!WorkOrderActivityListLoaded) {
		    loadWorkOrderActivityList();
		}
		return( WorkOrderActivityList );
	}

	public void setWorkOrderActivityList(List aList)
	{
		WorkOrderActivityList = aList;
		WorkOrderActivityListLoaded = true;
	}
	protected void loadWorkOrderActivityList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getWorkOrderActivityListWhereClause();
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			WorkOrderActivityList = YFS_Work_Order_ActivityDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = WorkOrderActivityList.iterator();
			while( i.hasNext())
			{
				YFS_Work_Order_Activity o = (YFS_Work_Order_Activity) i.next();
				o.setWork_Order((YFS_Work_Order)this);
			}
		}
		if( WorkOrderActivityList == null )
		{
			WorkOrderActivityList = new ArrayList();
		}
		WorkOrderActivityListLoaded = true;
	}

	protected String getWorkOrderActivityListWhereClause()
	{
		return(" WHERE YFS_WORK_ORDER_ACTIVITY.WORK_ORDER_KEY=  ? ");
	}

    /**
     * getXML matches this list under the tag WorkOrderActivityDtlList, which differs from the
     * field and getter names. Like OrderLineList, its loader sets no back-reference.
     */
    protected boolean Work_Order_Activity_DtlListLoaded = false;
    protected List<YFS_Work_Order_Activity_Dtl> Work_Order_Activity_DtlList = null;
	public List<YFS_Work_Order_Activity_Dtl> getWork_Order_Activity_DtlList()
	{
		if(!Work_Order_Activity_DtlListLoaded) {
		    loadWork_Order_Activity_DtlList();
		}
		return( Work_Order_Activity_DtlList );
	}

	public void setWork_Order_Activity_DtlList(List aList)
	{
		Work_Order_Activity_DtlList = aList;
		Work_Order_Activity_DtlListLoaded = true;
	}
	protected void loadWork_Order_Activity_DtlList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getWork_Order_Activity_DtlListWhereClause();
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			Work_Order_Activity_DtlList = YFS_Work_Order_Activity_DtlDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( Work_Order_Activity_DtlList == null )
		{
			Work_Order_Activity_DtlList = new ArrayList();
		}
		Work_Order_Activity_DtlListLoaded = true;
	}

	protected String getWork_Order_Activity_DtlListWhereClause()
	{
		return(" WHERE YFS_WORK_ORDER_ACTIVITY_DTL.WORK_ORDER_KEY=  ? ");
	}

    protected boolean WorkOrderComponentListLoaded = false;
    public boolean isWorkOrderComponentListLoaded()
    {
        return ( WorkOrderComponentListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setWorkOrderComponentListLoaded( boolean aBool )
    {
        // Passing false makes the next getWorkOrderComponentList call query again and replace the
        // in-memory list, dropping any components added but not saved. Passing true makes the
        // getter return the current field as it is, including null.
        WorkOrderComponentListLoaded = aBool;
    }
    protected List<YFS_Work_Order_Component> WorkOrderComponentList = null;
    public void addWorkOrderComponent(YFS_Work_Order_Component anObj)
    {
       getWorkOrderComponentList().add(anObj);
    }

	public List<YFS_Work_Order_Component> getWorkOrderComponentList()
	{
		if(!WorkOrderComponentListLoaded) {
		    loadWorkOrderComponentList();
		}
		return( WorkOrderComponentList );
	}

	public void setWorkOrderComponentList(List aList)
	{
		WorkOrderComponentList = aList;
		WorkOrderComponentListLoaded = true;
	}
	protected void loadWorkOrderComponentList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getWorkOrderComponentListWhereClause();
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			WorkOrderComponentList = YFS_Work_Order_ComponentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = WorkOrderComponentList.iterator();
			while( i.hasNext())
			{
				YFS_Work_Order_Component o = (YFS_Work_Order_Component) i.next();
				o.setWork_Order((YFS_Work_Order)this);
			}
		}
		if( WorkOrderComponentList == null )
		{
			WorkOrderComponentList = new ArrayList();
		}
		WorkOrderComponentListLoaded = true;
	}

	protected String getWorkOrderComponentListWhereClause()
	{
		return(" WHERE YFS_WORK_ORDER_COMPONENT.WORK_ORDER_KEY=  ? ");
	}

    protected boolean WorkOrderAppointmentListLoaded = false;
    public boolean isWorkOrderAppointmentListLoaded()
    {
        return ( WorkOrderAppointmentListLoaded);
    }

    /**
     * Appointments have a deleted list but no add method here; callers append through
     * getWorkOrderAppointmentList().
     */
    protected List<YFS_Work_Order_Appt> WorkOrderAppointmentList = null;
    // To keep track of the objects that were deleted
	protected List deletedWorkOrderAppointmentList = null;

	public void setDeletedWorkOrderAppointmentList( List aList ) {
		deletedWorkOrderAppointmentList = aList;
	}

    public List getDeletedWorkOrderAppointmentList()
    {
		if(deletedWorkOrderAppointmentList == null) {
		    deletedWorkOrderAppointmentList = new ArrayList();
		}
		return(deletedWorkOrderAppointmentList);
    }

	public List<YFS_Work_Order_Appt> getWorkOrderAppointmentList()
	{
		if(!WorkOrderAppointmentListLoaded) {
		    loadWorkOrderAppointmentList();
		}
		return( WorkOrderAppointmentList );
	}

	public void setWorkOrderAppointmentList(List aList)
	{
		WorkOrderAppointmentList = aList;
		WorkOrderAppointmentListLoaded = true;
	}
	protected void loadWorkOrderAppointmentList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getWorkOrderAppointmentListWhereClause();
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			WorkOrderAppointmentList = YFS_Work_Order_ApptDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = WorkOrderAppointmentList.iterator();
			while( i.hasNext())
			{
				YFS_Work_Order_Appt o = (YFS_Work_Order_Appt) i.next();
				o.setWork_Order((YFS_Work_Order)this);
			}
		}
		if( WorkOrderAppointmentList == null )
		{
			WorkOrderAppointmentList = new ArrayList();
		}
		WorkOrderAppointmentListLoaded = true;
	}

	protected String getWorkOrderAppointmentListWhereClause()
	{
		return(" WHERE YFS_WORK_ORDER_APPT.WORK_ORDER_KEY=  ? ");
	}

    /**
     * Service tools have no isLoaded accessor, and their loader sets no back-reference.
     */
    protected boolean WorkOrderServiceToolListLoaded = false;
    protected List<YFS_Work_Order_Service_Tool> WorkOrderServiceToolList = null;
	public List<YFS_Work_Order_Service_Tool> getWorkOrderServiceToolList()
	{
		if(!WorkOrderServiceToolListLoaded) {
		    loadWorkOrderServiceToolList();
		}
		return( WorkOrderServiceToolList );
	}

	public void setWorkOrderServiceToolList(List aList)
	{
		WorkOrderServiceToolList = aList;
		WorkOrderServiceToolListLoaded = true;
	}
	protected void loadWorkOrderServiceToolList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getWorkOrderServiceToolListWhereClause();
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			WorkOrderServiceToolList = YFS_Work_Order_Service_ToolDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( WorkOrderServiceToolList == null )
		{
			WorkOrderServiceToolList = new ArrayList();
		}
		WorkOrderServiceToolListLoaded = true;
	}

	protected String getWorkOrderServiceToolListWhereClause()
	{
		return(" WHERE YFS_WORK_ORDER_SERVICE_TOOL.WORK_ORDER_KEY=  ? ");
	}

    protected boolean WorkOrderNotesListLoaded = false;
    public boolean isWorkOrderNotesListLoaded()
    {
        return ( WorkOrderNotesListLoaded);
    }

    protected List<YFS_Work_Order_Notes> WorkOrderNotesList = null;
	public List<YFS_Work_Order_Notes> getWorkOrderNotesList()
	{
		if(!WorkOrderNotesListLoaded) {
		    loadWorkOrderNotesList();
		}
		return( WorkOrderNotesList );
	}

	public void setWorkOrderNotesList(List aList)
	{
		WorkOrderNotesList = aList;
		WorkOrderNotesListLoaded = true;
	}
	protected void loadWorkOrderNotesList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getWorkOrderNotesListWhereClause();
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			WorkOrderNotesList = YFS_Work_Order_NotesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			// Notes get the same back-reference as the other child types loaded through
			// setWork_Order, so navigating from a note returns this instance.
			Iterator i = WorkOrderNotesList.iterator();
			while( i.hasNext())
			{
				YFS_Work_Order_Notes o = (YFS_Work_Order_Notes) i.next();
				o.setWork_Order((YFS_Work_Order)this);
			}
		}
		if( WorkOrderNotesList == null )
		{
			WorkOrderNotesList = new ArrayList();
		}
		WorkOrderNotesListLoaded = true;
	}

	protected String getWorkOrderNotesListWhereClause()
	{
		return(" WHERE YFS_WORK_ORDER_NOTES.WORK_ORDER_KEY=  ? ");
	}

    boolean workOrderTagLoaded = false;
    protected YFS_Work_Order_Tag workOrderTag;

    public boolean isWorkOrderTagLoaded()
    {
        return ( workOrderTagLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Work_Order_Tag
     */
    public  YFS_Work_Order_Tag getWorkOrderTag()
    {
        if( !workOrderTagLoaded) {
			// Loaded once. A null result is cached too, because both branches of loadworkOrderTag
			// end in setWorkOrderTag, which sets the flag.
			loadworkOrderTag();
		}
        return( workOrderTag);
    }

    public void setWorkOrderTag( YFS_Work_Order_Tag aValue)
    {
        workOrderTag = aValue;
        // Changing WorkOrderTagKey later does not clear this flag, so the cached tag stays until
        // setWorkOrderTag is called again.
        workOrderTagLoaded = true;
    }

    protected void loadworkOrderTag()
    {
		// When YFCCommon.isVoid is true for the tag key, no query runs and the relation is
		// recorded as loaded and null.
		if( YFCCommon.isVoid( getWork_Order_Tag_Key())) {
			setWorkOrderTag( null );
		}
        else {
			String whereClause = " WHERE (YFS_WORK_ORDER_TAG.WORK_ORDER_TAG_KEY = ? )";
			Object[] arr = { new YFCAttrType( "WorkOrderTagKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Tag_Key()), "String" ) };
			// Looks up the tag row by the key held on this row, the opposite direction to the
			// child lists. Unlike those loaders it does not test isNewRecord, so a new entity with
			// a tag key set will query through its context.
			setWorkOrderTag((YFS_Work_Order_Tag)YFS_Work_Order_TagDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean WorkOrderHoldTypeListLoaded = false;
    public boolean isWorkOrderHoldTypeListLoaded()
    {
        return ( WorkOrderHoldTypeListLoaded);
    }

    protected List<YFS_Wo_Hold_Type> WorkOrderHoldTypeList = null;
	public List<YFS_Wo_Hold_Type> getWorkOrderHoldTypeList()
	{
		if(!WorkOrderHoldTypeListLoaded) {
		    loadWorkOrderHoldTypeList();
		}
		return( WorkOrderHoldTypeList );
	}

	public void setWorkOrderHoldTypeList(List aList)
	{
		WorkOrderHoldTypeList = aList;
		WorkOrderHoldTypeListLoaded = true;
	}
	protected void loadWorkOrderHoldTypeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getWorkOrderHoldTypeListWhereClause();
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			WorkOrderHoldTypeList = YFS_Wo_Hold_TypeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = WorkOrderHoldTypeList.iterator();
			while( i.hasNext())
			{
				YFS_Wo_Hold_Type o = (YFS_Wo_Hold_Type) i.next();
				o.setWorkOrder((YFS_Work_Order)this);
			}
		}
		if( WorkOrderHoldTypeList == null )
		{
			WorkOrderHoldTypeList = new ArrayList();
		}
		WorkOrderHoldTypeListLoaded = true;
	}

	protected String getWorkOrderHoldTypeListWhereClause()
	{
		return(" WHERE YFS_WO_HOLD_TYPE.WORK_ORDER_KEY=  ? ");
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
			// The header is read once and cached, including a null result; a later change to
			// OrderHeaderKey does not refresh it.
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
		// A void OrderHeaderKey records a null header without querying. Otherwise a single header
		// is selected by its primary key, bound as the only placeholder.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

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
			// Reads the single order line named by this row's OrderLineKey, unlike
			// getOrderLineList, which lists lines that point at this work order.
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
		// A void OrderLineKey caches null without a query; otherwise one order line row is
		// selected by its key.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean personInfoLoaded = false;
    protected YFS_Person_Info personInfo;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfo()
    {
        if( !personInfoLoaded) {
			// The person info row is cached after the first call, whether found or null.
			loadpersonInfo();
		}
        return( personInfo);
    }

    public void setPersonInfo( YFS_Person_Info aValue)
    {
        personInfo = aValue;
        personInfoLoaded = true;
    }

    protected void loadpersonInfo()
    {
		// A void PersonInfoKey yields a cached null. Otherwise the row is selected by
		// PERSON_INFO_KEY from the value on this work order.
		if( YFCCommon.isVoid( getPerson_Info_Key())) {
			setPersonInfo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getPerson_Info_Key()), "String" ) };
			setPersonInfo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean InstructionListLoaded = false;
    public boolean isInstructionListLoaded()
    {
        return ( InstructionListLoaded);
    }

    protected List<YFS_Instruction_Detail> InstructionList = null;
    // To keep track of the objects that were deleted
	protected List deletedInstructionList = null;

	public void setDeletedInstructionList( List aList ) {
		deletedInstructionList = aList;
	}

    public List getDeletedInstructionList()
    {
		if(deletedInstructionList == null) {
		    deletedInstructionList = new ArrayList();
		}
		return(deletedInstructionList);
    }

	public List<YFS_Instruction_Detail> getInstructionList()
	{
		if(!InstructionListLoaded) {
		    loadInstructionList();
		}
		return( InstructionList );
	}

	public void setInstructionList(List aList)
	{
		InstructionList = aList;
		InstructionListLoaded = true;
	}
	protected void loadInstructionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getInstructionListWhereClause();
			// Instruction rows are filtered by reference key and table name, so two parameters are
			// bound in the order of the two placeholders: ReferenceKey gets this WorkOrderKey and
			// TableName gets the literal YFS_WORK_ORDER.
			Object[] arr = { new YFCAttrType( "ReferenceKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ), new YFCAttrType( "TableName", "YFS_WORK_ORDER", "String" ) };
			InstructionList = YFS_Instruction_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( InstructionList == null )
		{
			InstructionList = new ArrayList();
		}
		InstructionListLoaded = true;
	}

	protected String getInstructionListWhereClause()
	{
		// An override must keep the two placeholders in this order, since the loader binds
		// ReferenceKey first and TableName second.
		return(" WHERE YFS_INSTRUCTION_DETAIL.REFERENCE_KEY=  ? AND YFS_INSTRUCTION_DETAIL.TABLE_NAME=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name, so no parent entity is offered for data
		// security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The entity names itself as the locking entity; no related row is used instead.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list rather than the element's attributes. Unknown attributes
		// on the element are ignored, and an attribute absent from the element leaves its field
		// unchanged.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Dates and timestamps are parsed from text here; any other type is passed as the
				// string for setAttrForXMLName to convert. A null value for a String column is
				// stored as a single space.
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
			// Keys are compared only when both sides have one; if either key is null the result is
			// identity. Example: two entities with key A are equal, while an entity with key A and
			// one with a null key are equal only if they are the same object. Reading the keys may
			// run loadRest on stored rows.
			if(o == null || !(o instanceof YFS_Work_OrderBase))
			{
				return(false);
			}
			YFS_Work_OrderBase other = (YFS_Work_OrderBase) o;
			if(!(this.getWork_Order_Key() != null && other.getWork_Order_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getWork_Order_Key(), other.getWork_Order_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a keyed entity hashes by its key, and an unkeyed one falls back to
		// super.hashCode(). Assigning a key after the entity is placed in a hash-based collection
		// changes its hash, so the collection can no longer find it.
		if(this.getWork_Order_Key() != null)
		{
		 return( this.getWork_Order_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses WorkOrder as the element name.
		return(getXML( doc,template,WORK_ORDER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-hook payload is built only when an extension is registered. The same object
		// is reused by the after-hook, so both hooks see one instance.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, so the element's attributes are in place before any child
		// elements are appended.
		getMyXML( retVal, template);
		// With no template, no relations are emitted. With one, each template child is handled in
		// template order and yields at most one child element, and tags that match no relation are
		// skipped.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("WorkOrderProdDelList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The wrapper keeps the template tag, and its first child element, if any, is
					// the template for every item; without one, each item is written by its own
					// two-argument getXML. Reading the list through its getter loads it from the
					// database if needed.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderProdDelList().iterator();
					while( j.hasNext() )
					{
						YFS_Work_Order_Prod_Del anObj = (YFS_Work_Order_Prod_Del) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderLineList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderLineList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Line anObj = (YFS_Order_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("WorkOrderServiceLineList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderServiceLineList().iterator();
					while( j.hasNext() )
					{
						YFS_Work_Order_Service_Line anObj = (YFS_Work_Order_Service_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("WorkOrderStatusAuditList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderStatusAuditList().iterator();
					while( j.hasNext() )
					{
						YFS_Work_Order_Status_Audit anObj = (YFS_Work_Order_Status_Audit) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("WorkOrderActivityList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderActivityList().iterator();
					while( j.hasNext() )
					{
						YFS_Work_Order_Activity anObj = (YFS_Work_Order_Activity) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("WorkOrderActivityDtlList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWork_Order_Activity_DtlList().iterator();
					while( j.hasNext() )
					{
						YFS_Work_Order_Activity_Dtl anObj = (YFS_Work_Order_Activity_Dtl) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("WorkOrderComponentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderComponentList().iterator();
					while( j.hasNext() )
					{
						YFS_Work_Order_Component anObj = (YFS_Work_Order_Component) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("WorkOrderAppointmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderAppointmentList().iterator();
					while( j.hasNext() )
					{
						YFS_Work_Order_Appt anObj = (YFS_Work_Order_Appt) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("WorkOrderServiceToolList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderServiceToolList().iterator();
					while( j.hasNext() )
					{
						YFS_Work_Order_Service_Tool anObj = (YFS_Work_Order_Service_Tool) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("WorkOrderNotesList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderNotesList().iterator();
					while( j.hasNext() )
					{
						YFS_Work_Order_Notes anObj = (YFS_Work_Order_Notes) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("WorkOrderTag".equals(tagName ) && getWorkOrderTag() != null) {
					// Single relations match by exact tag name, receive the template node itself,
					// and are appended only when the related row exists. A missing tag row
					// produces no element, whereas an empty list still produces an empty wrapper.
					retVal.appendChild( getWorkOrderTag().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("WorkOrderHoldTypeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderHoldTypeList().iterator();
					while( j.hasNext() )
					{
						YFS_Wo_Hold_Type anObj = (YFS_Wo_Hold_Type) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("PersonInfo".equals(tagName ) && getPersonInfo() != null) {
					retVal.appendChild( getPersonInfo().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("InstructionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getInstructionList().iterator();
					while( j.hasNext() )
					{
						YFS_Instruction_Detail anObj = (YFS_Instruction_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// If only the after-hook is registered, the payload is created here. The extension
			// receives the built element in retVal, and whatever it leaves there is returned, so
			// it may replace the element entirely.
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
        // Writes every column, with no template, no relations and no extension points.
        // basicDBGetXML does the same but is final, so a subclass can override this method but not
        // that one.
        YFCElement retVal =doc.createElement( WORK_ORDER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same body as basicGetXML; because it is final, it always gives the plain column dump.
        YFCElement retVal =doc.createElement( WORK_ORDER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// An overridable hook between element creation and child output in getXML. The basic forms
		// call writeXML directly and so bypass any override.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Work_OrderBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// includeAll is chosen when the template is absent or has no attributes. Example: a
		// template element carrying only a Status attribute writes only Status, while a template
		// with no attributes writes every attribute the home lists.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Each value comes from getAttrForXMLName and is written by type: YTime, then YFCDate,
			// then Double through the numeric overload, then anything else through String.valueOf.
			// Null values are skipped, so an unset String column produces no attribute at all.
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

	public final YFS_Work_OrderBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this entity, so the returned object
		// holds the values as they were before the read. The caller's entity is the one updated,
		// and readRelationshipListsXML is handed the clone.
		YFS_Work_OrderBase retVal = (YFS_Work_OrderBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Work_Order readXML(YFCElement element)
    {
		// The READ_XML hooks bracket basicReadXML. The before-hook gets no old value, the
		// after-hook gets the snapshot, and that snapshot is what the caller receives.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Work_Order oldVal = (YFS_Work_Order) basicReadXML( element );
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
        // Maps an XML name to the Java class of its value: String, YTimestamp or YDate, Double for
        // both double and Double fields, and Long for long fields. Names are compared with equals
        // on the constant, so a null name passes every check safely to the final return.
        if ( WORK_ORDER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_RELEASE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( IS_PLANNING_COMPLETE.equals( attrName) ){
			return( String.class );
		}
        if ( PROMISED_APPT_START_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( PROMISED_APPT_END_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( TIMEZONE.equals( attrName) ){
			return( String.class );
		}
        if ( NODE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ENTERPRISE_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( DOCUMENT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SERVICE_LOCATION_ADDRESS_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( STATUS.equals( attrName) ){
			return( String.class );
		}
        if ( PIPELINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( WORK_ORDER_NO.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_NO.equals( attrName) ){
			return( String.class );
		}
        if ( SERVICE_ITEM_GROUP_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( PURPOSE.equals( attrName) ){
			return( String.class );
		}
        if ( QUANTITY_REQUESTED.equals( attrName) ){
			return( Double.class );
		}
        if ( QUANTITY_REMOVED.equals( attrName) ){
			return( Double.class );
		}
        if ( SHIP_BY_DATE.equals( attrName) ){
			return( YDate.class );
		}
        if ( SELLER_ORGANIZATION_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( IS_MULTI_APPT_REQUIRED.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_ID.equals( attrName) ){
			return( String.class );
		}
        if ( PRODUCT_CLASS.equals( attrName) ){
			return( String.class );
		}
        if ( UOM.equals( attrName) ){
			return( String.class );
		}
        if ( SERVICE_ITEM_ID.equals( attrName) ){
			return( String.class );
		}
        if ( SERVICE_UOM.equals( attrName) ){
			return( String.class );
		}
        if ( BUYER_ORGANIZATION_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( SHIPMENT_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( QUANTITY_COMPLETED.equals( attrName) ){
			return( Double.class );
		}
        if ( LPN_NO.equals( attrName) ){
			return( String.class );
		}
        if ( SERIAL_NO.equals( attrName) ){
			return( String.class );
		}
        if ( LPN_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( HOLD_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( QUANTITY_ALLOCATED.equals( attrName) ){
			return( Double.class );
		}
        if ( REASON_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( REASON_TEXT.equals( attrName) ){
			return( String.class );
		}
        if ( ORIGINAL_QUANTITY_REQUESTED.equals( attrName) ){
			return( Double.class );
		}
        if ( SEGMENT.equals( attrName) ){
			return( String.class );
		}
        if ( SEGMENT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( START_NO_EARLIER_THAN.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( SERVICE_SUPERVISOR_ID.equals( attrName) ){
			return( String.class );
		}
        if ( ALLOCATED_VOLUME.equals( attrName) ){
			return( Double.class );
		}
        if ( ALLOCATED_WEIGHT.equals( attrName) ){
			return( Double.class );
		}
        if ( WEIGHT_UOM.equals( attrName) ){
			return( String.class );
		}
        if ( VOLUME_UOM.equals( attrName) ){
			return( String.class );
		}
        if ( PROVIDER_ORGANIZATION_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( TOTAL_VOLUME.equals( attrName) ){
			return( Double.class );
		}
        if ( TOTAL_WEIGHT.equals( attrName) ){
			return( Double.class );
		}
        if ( OPEN_WORK_ORDER_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( TAG_NUMBER.equals( attrName) ){
			return( String.class );
		}
        if ( INV_UPD_ACTIVITY_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( QUANTITY_RELEASED.equals( attrName) ){
			return( Double.class );
		}
        if ( KIT_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( PRE_CALL_STATUS.equals( attrName) ){
			return( String.class );
		}
        if ( FINISH_NO_LATER_THAN.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( NEXT_ALERT_TS.equals( attrName) ){
			return( YDate.class );
		}
        if ( IS_QUANTITY_REQUESTED_OVERRIDDEN.equals( attrName) ){
			return( String.class );
		}
        if ( OVERRIDEPRODUCTSTOBEDELIVERED.equals( attrName) ){
			return( String.class );
		}
        if ( SERVICE_COMPLEXITY_LEVEL.equals( attrName) ){
			return( Long.class );
		}
        if ( SERVICE_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( PRODUCT_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( LEVEL_OF_SERVICE.equals( attrName) ){
			return( String.class );
		}
        if ( STATUS_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( PRIORITY.equals( attrName) ){
			return( Long.class );
		}
        if ( COMPUTED_REQUESTED_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( ADDITIONAL_REQUESTED_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( WORK_ORDER_TAG_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( PERSON_INFO_KEY.equals( attrName) ){
			return( String.class );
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
        // Reached for any name not listed above, so callers must handle a null class.
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the key view of the shared static map in insertion order. It is not a copy, so
        // removing from it removes the entry from attributeGroupMap for every caller.
        // OrderReleaseKey is not in it.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Null or WorkOrder selects the full set; any other group name yields null rather than an
       // empty set.
       if( xmlGroupName == null || WORK_ORDER_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * LinkedHashMap keeps the put order below, which is the order getXMLAttributeNames reports.
     * Every value is the single group WorkOrder.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        // Filled once at class initialisation with 76 names: the 69 column names plus the 7
        // housekeeping names, with OrderReleaseKey left out.
        attributeGroupMap.put( WORK_ORDER_KEY, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_KEY, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( IS_PLANNING_COMPLETE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( PROMISED_APPT_START_DATE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( PROMISED_APPT_END_DATE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( TIMEZONE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( NODE_KEY, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_CODE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( DOCUMENT_TYPE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SERVICE_LOCATION_ADDRESS_KEY, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( STATUS, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( PIPELINE_KEY, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( WORK_ORDER_NO, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( ORDER_NO, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SERVICE_ITEM_GROUP_CODE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( PURPOSE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( QUANTITY_REQUESTED, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( QUANTITY_REMOVED, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SHIP_BY_DATE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SELLER_ORGANIZATION_CODE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( IS_MULTI_APPT_REQUIRED, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( ITEM_ID, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( PRODUCT_CLASS, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( UOM, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SERVICE_ITEM_ID, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SERVICE_UOM, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( BUYER_ORGANIZATION_CODE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SHIPMENT_KEY, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( QUANTITY_COMPLETED, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( LPN_NO, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SERIAL_NO, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( LPN_TYPE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( HOLD_FLAG, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( QUANTITY_ALLOCATED, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( REASON_CODE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( REASON_TEXT, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( ORIGINAL_QUANTITY_REQUESTED, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SEGMENT, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SEGMENT_TYPE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( START_NO_EARLIER_THAN, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SERVICE_SUPERVISOR_ID, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( ALLOCATED_VOLUME, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( ALLOCATED_WEIGHT, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( WEIGHT_UOM, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( VOLUME_UOM, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( PROVIDER_ORGANIZATION_CODE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( TOTAL_VOLUME, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( TOTAL_WEIGHT, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( OPEN_WORK_ORDER_FLAG, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( TAG_NUMBER, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( INV_UPD_ACTIVITY_CODE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( QUANTITY_RELEASED, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( KIT_CODE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( PRE_CALL_STATUS, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( FINISH_NO_LATER_THAN, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( NEXT_ALERT_TS, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( IS_QUANTITY_REQUESTED_OVERRIDDEN, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( OVERRIDEPRODUCTSTOBEDELIVERED, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SERVICE_COMPLEXITY_LEVEL, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( SERVICE_AMOUNT, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( PRODUCT_AMOUNT, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( LEVEL_OF_SERVICE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( STATUS_DATE, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( PRIORITY, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( COMPUTED_REQUESTED_QUANTITY, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( ADDITIONAL_REQUESTED_QUANTITY, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( WORK_ORDER_TAG_KEY, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( PERSON_INFO_KEY, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( LOCKID, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( CREATETS, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( MODIFYTS, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, WORK_ORDER_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, WORK_ORDER_XMLNAME );
    }

	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		// Audit uses the inherited change set for the checkpoint as it is; no column is filtered
		// out here.
		return getChangedAttributes(sCheckPointId);
	}

	public Object clone()
	{
		YFS_Work_OrderBase obj = null;
		try
		{
			// super.clone() makes the copy, and cloneFields then replaces references that must not
			// be shared. If CloneNotSupportedException is thrown, the method returns null instead
			// of propagating it.
			obj = (YFS_Work_OrderBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Work_OrderBase obj)
	{
		// Without these copies, the snapshot returned by basicReadXML would share its change and
		// load bits with the live entity, so later setters would alter both.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Date fields get their own copies, so mutating a date object on one entity does not show
		// on the other. Strings and Doubles are immutable in Java, and primitives are copied by
		// value.
		obj.promised_Appt_Start_Date = (promised_Appt_Start_Date == null) ? null : (YTimestamp) promised_Appt_Start_Date.clone();
		obj.promised_Appt_End_Date = (promised_Appt_End_Date == null) ? null : (YTimestamp) promised_Appt_End_Date.clone();
		obj.ship_By_Date = (ship_By_Date == null) ? null : (YDate) ship_By_Date.clone();
		obj.start_No_Earlier_Than = (start_No_Earlier_Than == null) ? null : (YTimestamp) start_No_Earlier_Than.clone();
		obj.finish_No_Later_Than = (finish_No_Later_Than == null) ? null : (YTimestamp) finish_No_Later_Than.clone();
		obj.next_Alert_Ts = (next_Alert_Ts == null) ? null : (YDate) next_Alert_Ts.clone();
		obj.status_Date = (status_Date == null) ? null : (YTimestamp) status_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Both hooks run through invokeExtensions without an isImplemented check, with this entity
        // as the payload. If the home update throws, the after-hook does not run.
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
        // The walk over related objects is left to the home; this class does not iterate its child
        // lists itself.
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
        // The home performs the insert between the two hooks; an exception from it skips
        // EP_AFTER_INSERT.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data security extensions with beforeInsert instead of the BEFORE_INSERT
	      // point, and fires no after-hook.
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
        // Runs after the before-hook and before the home deletes anything, so an override that
        // throws YFCDBException stops the delete before this call touches any row.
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
        // Unlike deleteRecursive, plain delete does not call validateDelete.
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
		// Returns a new empty array on each call, so no other rows are named as audit references.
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
		// Returns false here, so code checking isHistory treats this entity as a live row.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField on the first read of an unloaded column on a stored row; the home
		// does the reading for the whole entity.
		home( ).loadRest( this );
	}

}
