/*
 * Represents one YFS_SHIP_NODE row as an in-memory entity whose column fields are read lazily,
 * tracked for changes and announced through property-change events. On a record that is not new, a
 * getter or setter whose loaded bit is clear first calls loadRest, which passes the entity to the
 * table's DB home to fill in the outstanding columns. Setters then set both the changed and loaded
 * bits and fire a property change. Related organizations, calendars, the address and three child
 * lists are fetched on first access through other DB homes and cached behind their own loaded
 * flags. XML output and input walk the DB home's attribute list, and insert, update and delete go
 * to the same home, bracketed by before and after extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Node_Type;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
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
import java.util.List;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_SHIP_NODE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Ship_NodeBase extends YFCEntity implements Cloneable, com.pelmevel.shared.dbbean.IYFS_Ship_Node
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_SHIP_NODE");
	}

	/**
	 * Gives the same string as the static getTableCode; code that reads either one depends on them
	 * agreeing unless this method is overridden.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SHIP_NODE_XMLNAME = "ShipNode";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Ship_Node.BEFORE_DELETE";
	/**
	 * Keys checked in YFCExtensionPointRegistry. Each before/after pair brackets one method below:
	 * delete, deleteRecursive, getXML, insert, readXML, update or updateRecursive.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Ship_Node.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Ship_Node.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Ship_Node.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Ship_Node.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Ship_Node.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Ship_Node.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Ship_Node.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Ship_Node.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Ship_Node.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Ship_Node.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Ship_Node.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Ship_Node.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Ship_Node.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SHIPNODE_KEY = "ShipnodeKey";
	/**
	 * Attribute names used both as XML attribute names and, as literal strings in the setters, as
	 * property names in change events. Renaming a constant here alone does not change the event
	 * name a setter fires.
	 */
	public static final String OWNER_KEY = "OwnerKey";
	public static final String SHIPNODE_TYPE = "ShipnodeType";
	public static final String INTERFACE_TYPE = "InterfaceType";
	public static final String USE_END_OF_SHIFT_TIME = "UseEndOfShiftTime";
	public static final String IS_IBA_ALLOWED = "IsIBAAllowed";
	public static final String DCM_INTEGRATION_REAL_TIME = "DcmIntegrationRealTime";
	public static final String RECEIPT_PROCESSING_TIME = "ReceiptProcessingTime";
	public static final String PROCURE_TO_SHIP_ALLOWED = "ProcureToShipAllowed";
	public static final String SHIPPING_CALENDAR_KEY = "ShippingCalendarKey";
	public static final String RECEIVING_CALENDAR_KEY = "ReceivingCalendarKey";
	public static final String MAX_DAYS_TO_SCH_BEFORE = "MaxDaysToSchBefore";
	public static final String SHIP_NODE_ADDRESS_KEY = "ShipNodeAddressKey";
	public static final String SHIP_NODE = "ShipNode";
	public static final String EXPORT_TAXPAYER_ID = "ExportTaxpayerId";
	public static final String EXPORT_LICENSE_NO = "ExportLicenseNo";
	public static final String EXPORT_LICENSE_EXP_DATE = "ExportLicenseExpDate";
	public static final String INTERFACE_SUB_TYPE = "InterfaceSubType";
	public static final String LATITUDE = "Latitude";
	public static final String LONGITUDE = "Longitude";
	public static final String SUBSTITUTION_ALLOWED = "SubstitutionAllowed";
	public static final String NODE_TYPE = "NodeType";
	public static final String WORK_ORDER_CREATION_ALLOWED = "WorkOrderCreationAllowed";
	public static final String CAN_SHIP_TO_ALL_NODES = "CanShipToAllNodes";
	public static final String ALLOW_GIFT_WRAP = "AllowGiftWrap";
	public static final String REQUIRE_TRANSFER_ACCEPTANCE = "RequireTransferAcceptance";
	public static final String THREE_PL_NODE = "ThreePlNode";
	public static final String CAN_SHIP_TO_OTHER_ADDRESSES = "CanShipToOtherAddresses";
	public static final String LOCALECODE = "Localecode";
	public static final String INVENTORYTYPE = "Inventorytype";
	public static final String SUPPLIER_KEY = "SupplierKey";
	public static final String DEFAULT_PERSON_DAY_HOURS = "DefaultPersonDayHours";
	public static final String SERIAL_TRACKING = "SerialTracking";
	public static final String SERIAL_TRACKED_ON_TRANSFER = "SerialTrackedOnTransfer";
	public static final String NODE_ORG_CODE = "NodeOrgCode";
	public static final String INVENTORY_TRACKED = "InventoryTracked";
	public static final String TAG_TRACKED_IN_INVENTORY = "TagTrackedInInventory";
	public static final String TAG_TRACKED_AT_RECEIPT = "TagTrackedAtReceipt";
	public static final String MAINTAIN_INVENTORY_COST = "MaintainInventoryCost";
	public static final String RETURN_CENTER_FLAG = "ReturnCenterFlag";
	public static final String ACCEPTANCE_REQUIRED = "AcceptanceRequired";
	public static final String GENERATE_BOL_NUMBER = "GenerateBolNumber";
	public static final String SHIPPING_NODE = "ShippingNode";
	public static final String RECEIVING_NODE = "ReceivingNode";
	public static final String RETURNS_NODE = "ReturnsNode";
	public static final String RESOURCE_PLANNING_ENABLED = "ResourcePlanningEnabled";
	public static final String DELAYED_INVENTORY_ALLOCATION_SUPPORT = "DelayedInventoryAllocationSupport";
	public static final String IGNORE_PENDING_ALLOCATION = "IgnorePendingAllocation";
	public static final String SERIAL_TRACKED_IN_SHIPPING = "SerialTrackedInShipping";
	public static final String SERIAL_TRACKED_RECEIVING = "SerialTrackedReceiving";
	public static final String SHIP_NODE_CLASS = "ShipNodeClass";
	public static final String ORGANIZATION_KEY = "OrganizationKey";

	/**
	 * These three columns take bits 59 to 61, after the housekeeping fields, not next to the other
	 * business columns at 0 to 51.
	 */
	public static final String AGENT_CRITERIA_GROUP = "AgentCriteriaGroup";
	public static final String CURRENT_BOL_NUMBER = "CurrentBolNumber";
	public static final String DEFAULT_DECLARED_VALUE = "DefaultDeclaredValue";
	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Housekeeping columns take bits 52 to 58. The existing setAttributes comment says they are
	 * not read from XML, and cloneFields gives a copy its own Createts and Modifyts.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Returns the same name that getXML, basicGetXML and basicDBGetXML give the element they
	 * create.
	 */
	public String getEntityMetaName()
	{
		return( SHIP_NODE_XMLNAME );
	}

	public String getEntityClassName()
	{
		// Short name of the entity interface that newInstance casts to, not the Impl class that
		// newInstance loads by reflection.
		return( "YFS_Ship_Node" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result to YFS_Ship_NodeDBHome, so an override must still return that
		// type or every persistence, XML and loadRest call fails with a ClassCastException.
		return( YFS_Ship_NodeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Ship_NodeDBHome home( )
	{
		return( (YFS_Ship_NodeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 58 follow field order: 0 is ShipnodeKey, 1 is OwnerKey, 2 is ShipnodeType, 3 is InterfaceType, 4 is UseEndOfShiftTime, 5 is IsIBAAllowed, 6 is DcmIntegrationRealTime, 7 is ReceiptProcessingTime, 8 is ProcureToShipAllowed, 9 is ShippingCalendarKey, 10 is ReceivingCalendarKey, 11 is MaxDaysToSchBefore, 12 is ShipNodeAddressKey, 13 is ShipNode, 14 is ExportTaxpayerId, 15 is ExportLicenseNo, 16 is ExportLicenseExpDate, 17 is InterfaceSubType, 18 is Latitude, 19 is Longitude, 20 is SubstitutionAllowed, 21 is NodeType, 22 is WorkOrderCreationAllowed, 23 is CanShipToAllNodes, 24 is AllowGiftWrap, 25 is RequireTransferAcceptance, 26 is ThreePlNode, 27 is CanShipToOtherAddresses, 28 is Localecode, 29 is Inventorytype, 30 is SupplierKey, 31 is DefaultPersonDayHours, 32 is SerialTracking, 33 is SerialTrackedOnTransfer, 34 is NodeOrgCode, 35 is InventoryTracked, 36 is TagTrackedInInventory, 37 is TagTrackedAtReceipt, 38 is MaintainInventoryCost, 39 is ReturnCenterFlag, 40 is AcceptanceRequired, 41 is GenerateBolNumber, 42 is ShippingNode, 43 is ReceivingNode, 44 is ReturnsNode, 45 is ResourcePlanningEnabled, 46 is DelayedInventoryAllocationSupport, 47 is IgnorePendingAllocation, 48 is SerialTrackedInShipping, 49 is SerialTrackedReceiving, 50 is ShipNodeClass, 51 is OrganizationKey, then 52 to 58 for the housekeeping fields.
	 * Bit 59 is AgentCriteriaGroup, 60 CurrentBolNumber, 61 DefaultDeclaredValue.
	 */
	BitSet loadedFlags = new BitSet(62);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that sets or clears bits changes
		// which fields loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(62);
	/**
	 * Marks all 62 fields changed (true) or unchanged (false) in one pass. loadedFlags is left
	 * alone, so clearing the changed bits does not make any field reload on its next access.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<62;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 61 and stops at the first one set. It returns false on a fresh entity until
	 * a setter records a change or setFlags(true) is called.
	 */
	public boolean hasChanged(){
		for(int i=0;i<62;i++){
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
		// A new record never reaches the database here. For an existing row, one clear bit is
		// enough to call loadRest. Example: on a row whose only loaded column is ShipnodeKey,
		// getOwner_Key finds bit 1 clear and calls loadRest before returning owner_Key.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit with the changed bit means loadField no longer calls loadRest on
		// account of this field.
		flags.set( i );
		// The setters assign the field before calling here, and the loaded bit is already set, so
		// a listener that calls the getter gets the new value without triggering a load.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Ship_Node object
	 */
	public static YFS_Ship_Node newInstance()
	{
		// Passes a null context. The lazy loaders and the persistence methods all pass
		// getDBContext on, so they receive null until setDBContext supplies a context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Ship_Node object
	 */
	public static YFS_Ship_Node newInstance(YFCDBContext ctx)
	{
		YFS_Ship_Node retVal = null;
		try
		{
			// Creates the concrete Impl class by name through reflection. Any failure, including a
			// missing class, a failed instantiation or a failed cast, is rethrown wrapped in
			// YFCException.
			retVal = (YFS_Ship_Node)
				Class.forName("com.pelmevel.ycp.customdb.YFS_Ship_NodeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest and makes the three child-list
		// loaders produce empty lists without querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String shipnode_Key = null;
	/**
	 * Bit 0. The key also decides equals and hashCode, and it is the single parameter bound by the
	 * three child-list queries.
	 */
	public String getShipnode_Key(){
		loadField( 0 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		// Unlike the other setters, this one compares with the in-memory key without calling
		// loadField first.
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 0, "ShipnodeKey", oldValue, shipnode_Key );
		}
	}
	/**
	 * Returns the field directly, skipping loadField. On an existing row whose bit 0 is clear, it
	 * gives whatever the field holds at that moment.
	 */
	public String getPrimaryKey(){
		return( shipnode_Key );
	}
    protected String owner_Key = null;
	/**
	 * Read by loadownerOrganization to find the owner organization row.
	 */
	public String getOwner_Key(){
		loadField( 1 );
		return( owner_Key );
	}
	public void setOwner_Key( String aValue){
		// Loading before comparing makes the check use the stored value. If the row holds OWN1 but
		// the column was not loaded yet, setting OWN1 finds the values equal and flags nothing. A
		// comparison against the null default would have flagged a change and fired an event.
		loadField( 1 );
		if( !equals( owner_Key , aValue ) ) {
			String oldValue = owner_Key;
			owner_Key = aValue;
			fieldChanged( 1, "OwnerKey", oldValue, owner_Key );
		}
	}
    protected String shipnode_Type = null;
	public String getShipnode_Type(){
		loadField( 2 );
		return( shipnode_Type );
	}
	public void setShipnode_Type( String aValue){
		loadField( 2 );
		if( !equals( shipnode_Type , aValue ) ) {
			String oldValue = shipnode_Type;
			shipnode_Type = aValue;
			fieldChanged( 2, "ShipnodeType", oldValue, shipnode_Type );
		}
	}
    protected String interface_Type = null;
	public String getInterface_Type(){
		loadField( 3 );
		return( interface_Type );
	}
	public void setInterface_Type( String aValue){
		loadField( 3 );
		if( !equals( interface_Type , aValue ) ) {
			String oldValue = interface_Type;
			interface_Type = aValue;
			fieldChanged( 3, "InterfaceType", oldValue, interface_Type );
		}
	}
    protected String use_End_Of_Shift_Time = null;
	public String getUse_End_Of_Shift_Time(){
		loadField( 4 );
		return( use_End_Of_Shift_Time );
	}
	public void setUse_End_Of_Shift_Time( String aValue){
		loadField( 4 );
		if( !equals( use_End_Of_Shift_Time , aValue ) ) {
			String oldValue = use_End_Of_Shift_Time;
			use_End_Of_Shift_Time = aValue;
			fieldChanged( 4, "UseEndOfShiftTime", oldValue, use_End_Of_Shift_Time );
		}
	}
    protected String is_IBA_Allowed = null;
	public String getIs_IBA_Allowed(){
		loadField( 5 );
		return( is_IBA_Allowed );
	}
	public void setIs_IBA_Allowed( String aValue){
		loadField( 5 );
		if( !equals( is_IBA_Allowed , aValue ) ) {
			String oldValue = is_IBA_Allowed;
			is_IBA_Allowed = aValue;
			fieldChanged( 5, "IsIBAAllowed", oldValue, is_IBA_Allowed );
		}
	}
    protected String dcm_Integration_Real_Time = null;
	public String getDcm_Integration_Real_Time(){
		loadField( 6 );
		return( dcm_Integration_Real_Time );
	}
	public void setDcm_Integration_Real_Time( String aValue){
		loadField( 6 );
		if( !equals( dcm_Integration_Real_Time , aValue ) ) {
			String oldValue = dcm_Integration_Real_Time;
			dcm_Integration_Real_Time = aValue;
			fieldChanged( 6, "DcmIntegrationRealTime", oldValue, dcm_Integration_Real_Time );
		}
	}
    /**
     * Primitive column defaulting to 0, so a new record reports 0 until it is set. fieldChanged
     * receives the old and new values boxed as Long.
     */
    protected long receipt_Processing_Time = 0;
	public long getReceipt_Processing_Time(){
		loadField( 7 );
		return( receipt_Processing_Time );
	}
	public void setReceipt_Processing_Time( long aValue){
		loadField( 7 );
		if( !equals( receipt_Processing_Time , aValue ) ) {
			long oldValue = receipt_Processing_Time;
			receipt_Processing_Time = aValue;
			fieldChanged( 7, "ReceiptProcessingTime", oldValue, receipt_Processing_Time );
		}
	}
    protected String procure_To_Ship_Allowed = null;
	public String getProcure_To_Ship_Allowed(){
		loadField( 8 );
		return( procure_To_Ship_Allowed );
	}
	public void setProcure_To_Ship_Allowed( String aValue){
		loadField( 8 );
		if( !equals( procure_To_Ship_Allowed , aValue ) ) {
			String oldValue = procure_To_Ship_Allowed;
			procure_To_Ship_Allowed = aValue;
			fieldChanged( 8, "ProcureToShipAllowed", oldValue, procure_To_Ship_Allowed );
		}
	}
    protected String shipping_Calendar_Key = null;
	/**
	 * Read by loadshippingCalendar. Changing this key does not reset a calendar that is already
	 * cached.
	 */
	public String getShipping_Calendar_Key(){
		loadField( 9 );
		return( shipping_Calendar_Key );
	}
	public void setShipping_Calendar_Key( String aValue){
		loadField( 9 );
		if( !equals( shipping_Calendar_Key , aValue ) ) {
			String oldValue = shipping_Calendar_Key;
			shipping_Calendar_Key = aValue;
			fieldChanged( 9, "ShippingCalendarKey", oldValue, shipping_Calendar_Key );
		}
	}
    protected String receiving_Calendar_Key = null;
	/**
	 * Read by loadreceivingCalendar to select the receiving calendar by CALENDAR_KEY.
	 */
	public String getReceiving_Calendar_Key(){
		loadField( 10 );
		return( receiving_Calendar_Key );
	}
	public void setReceiving_Calendar_Key( String aValue){
		loadField( 10 );
		if( !equals( receiving_Calendar_Key , aValue ) ) {
			String oldValue = receiving_Calendar_Key;
			receiving_Calendar_Key = aValue;
			fieldChanged( 10, "ReceivingCalendarKey", oldValue, receiving_Calendar_Key );
		}
	}
    protected long max_Days_To_Sch_Before = 0;
	/**
	 * Like the other long columns, an unloaded existing row gets its value from loadRest. A new
	 * record returns the default 0.
	 */
	public long getMax_Days_To_Sch_Before(){
		loadField( 11 );
		return( max_Days_To_Sch_Before );
	}
	public void setMax_Days_To_Sch_Before( long aValue){
		loadField( 11 );
		if( !equals( max_Days_To_Sch_Before , aValue ) ) {
			long oldValue = max_Days_To_Sch_Before;
			max_Days_To_Sch_Before = aValue;
			fieldChanged( 11, "MaxDaysToSchBefore", oldValue, max_Days_To_Sch_Before );
		}
	}
    protected String ship_Node_Address_Key = null;
	/**
	 * Read by loadshipNodePersonInfo, which binds it to PERSON_INFO_KEY to fetch the node's
	 * address row.
	 */
	public String getShip_Node_Address_Key(){
		loadField( 12 );
		return( ship_Node_Address_Key );
	}
	public void setShip_Node_Address_Key( String aValue){
		loadField( 12 );
		if( !equals( ship_Node_Address_Key , aValue ) ) {
			String oldValue = ship_Node_Address_Key;
			ship_Node_Address_Key = aValue;
			fieldChanged( 12, "ShipNodeAddressKey", oldValue, ship_Node_Address_Key );
		}
	}
    protected String ship_Node = null;
	public String getShip_Node(){
		loadField( 13 );
		return( ship_Node );
	}
	public void setShip_Node( String aValue){
		loadField( 13 );
		if( !equals( ship_Node , aValue ) ) {
			String oldValue = ship_Node;
			ship_Node = aValue;
			fieldChanged( 13, "ShipNode", oldValue, ship_Node );
		}
	}
    protected String export_Taxpayer_Id = null;
	public String getExport_Taxpayer_Id(){
		loadField( 14 );
		return( export_Taxpayer_Id );
	}
	public void setExport_Taxpayer_Id( String aValue){
		loadField( 14 );
		if( !equals( export_Taxpayer_Id , aValue ) ) {
			String oldValue = export_Taxpayer_Id;
			export_Taxpayer_Id = aValue;
			fieldChanged( 14, "ExportTaxpayerId", oldValue, export_Taxpayer_Id );
		}
	}
    protected String export_License_No = null;
	public String getExport_License_No(){
		loadField( 15 );
		return( export_License_No );
	}
	public void setExport_License_No( String aValue){
		loadField( 15 );
		if( !equals( export_License_No , aValue ) ) {
			String oldValue = export_License_No;
			export_License_No = aValue;
			fieldChanged( 15, "ExportLicenseNo", oldValue, export_License_No );
		}
	}
    /**
     * cloneFields stores YDate.clone of this value in a copy, so a copy does not hold the same
     * YDate reference.
     */
    protected YDate export_License_Exp_Date = null;
	public YDate getExport_License_Exp_Date(){
		loadField( 16 );
		return( export_License_Exp_Date );
	}
	public void setExport_License_Exp_Date( YDate aValue){
		loadField( 16 );
		if( !equals( export_License_Exp_Date , aValue ) ) {
			YDate oldValue = export_License_Exp_Date;
			export_License_Exp_Date = aValue;
			fieldChanged( 16, "ExportLicenseExpDate", oldValue, export_License_Exp_Date );
		}
	}
	public void setExport_License_Exp_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Accepts any YFCDate. A null or a YDate passes through unchanged, and any other subtype
		// is rebuilt with YDate.newDate from its getTime value. The YDate setter then does the
		// loading, comparing and flagging.
		setExport_License_Exp_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected String interface_Sub_Type = null;
	public String getInterface_Sub_Type(){
		loadField( 17 );
		return( interface_Sub_Type );
	}
	public void setInterface_Sub_Type( String aValue){
		loadField( 17 );
		if( !equals( interface_Sub_Type , aValue ) ) {
			String oldValue = interface_Sub_Type;
			interface_Sub_Type = aValue;
			fieldChanged( 17, "InterfaceSubType", oldValue, interface_Sub_Type );
		}
	}
    protected String latitude = null;
	public String getLatitude(){
		loadField( 18 );
		return( latitude );
	}
	public void setLatitude( String aValue){
		loadField( 18 );
		if( !equals( latitude , aValue ) ) {
			String oldValue = latitude;
			latitude = aValue;
			fieldChanged( 18, "Latitude", oldValue, latitude );
		}
	}
    protected String longitude = null;
	public String getLongitude(){
		loadField( 19 );
		return( longitude );
	}
	public void setLongitude( String aValue){
		loadField( 19 );
		if( !equals( longitude , aValue ) ) {
			String oldValue = longitude;
			longitude = aValue;
			fieldChanged( 19, "Longitude", oldValue, longitude );
		}
	}
    protected String substitution_Allowed = null;
	public String getSubstitution_Allowed(){
		loadField( 20 );
		return( substitution_Allowed );
	}
	public void setSubstitution_Allowed( String aValue){
		loadField( 20 );
		if( !equals( substitution_Allowed , aValue ) ) {
			String oldValue = substitution_Allowed;
			substitution_Allowed = aValue;
			fieldChanged( 20, "SubstitutionAllowed", oldValue, substitution_Allowed );
		}
	}
    protected String node_Type = null;
	public String getNode_Type(){
		loadField( 21 );
		return( node_Type );
	}
	public void setNode_Type( String aValue){
		loadField( 21 );
		if( !equals( node_Type , aValue ) ) {
			String oldValue = node_Type;
			node_Type = aValue;
			fieldChanged( 21, "NodeType", oldValue, node_Type );
		}
	}
    protected String work_Order_Creation_Allowed = null;
	public String getWork_Order_Creation_Allowed(){
		loadField( 22 );
		return( work_Order_Creation_Allowed );
	}
	public void setWork_Order_Creation_Allowed( String aValue){
		loadField( 22 );
		if( !equals( work_Order_Creation_Allowed , aValue ) ) {
			String oldValue = work_Order_Creation_Allowed;
			work_Order_Creation_Allowed = aValue;
			fieldChanged( 22, "WorkOrderCreationAllowed", oldValue, work_Order_Creation_Allowed );
		}
	}
    protected String can_Ship_To_All_Nodes = null;
	public String getCan_Ship_To_All_Nodes(){
		loadField( 23 );
		return( can_Ship_To_All_Nodes );
	}
	public void setCan_Ship_To_All_Nodes( String aValue){
		loadField( 23 );
		if( !equals( can_Ship_To_All_Nodes , aValue ) ) {
			String oldValue = can_Ship_To_All_Nodes;
			can_Ship_To_All_Nodes = aValue;
			fieldChanged( 23, "CanShipToAllNodes", oldValue, can_Ship_To_All_Nodes );
		}
	}
    protected String allow_Gift_Wrap = null;
	public String getAllow_Gift_Wrap(){
		loadField( 24 );
		return( allow_Gift_Wrap );
	}
	public void setAllow_Gift_Wrap( String aValue){
		loadField( 24 );
		if( !equals( allow_Gift_Wrap , aValue ) ) {
			String oldValue = allow_Gift_Wrap;
			allow_Gift_Wrap = aValue;
			fieldChanged( 24, "AllowGiftWrap", oldValue, allow_Gift_Wrap );
		}
	}
    protected String require_Transfer_Acceptance = null;
	public String getRequire_Transfer_Acceptance(){
		loadField( 25 );
		return( require_Transfer_Acceptance );
	}
	public void setRequire_Transfer_Acceptance( String aValue){
		loadField( 25 );
		if( !equals( require_Transfer_Acceptance , aValue ) ) {
			String oldValue = require_Transfer_Acceptance;
			require_Transfer_Acceptance = aValue;
			fieldChanged( 25, "RequireTransferAcceptance", oldValue, require_Transfer_Acceptance );
		}
	}
    protected String three_Pl_Node = null;
	public String getThree_Pl_Node(){
		loadField( 26 );
		return( three_Pl_Node );
	}
	public void setThree_Pl_Node( String aValue){
		loadField( 26 );
		if( !equals( three_Pl_Node , aValue ) ) {
			String oldValue = three_Pl_Node;
			three_Pl_Node = aValue;
			fieldChanged( 26, "ThreePlNode", oldValue, three_Pl_Node );
		}
	}
    protected String can_Ship_To_Other_Addresses = null;
	public String getCan_Ship_To_Other_Addresses(){
		loadField( 27 );
		return( can_Ship_To_Other_Addresses );
	}
	public void setCan_Ship_To_Other_Addresses( String aValue){
		loadField( 27 );
		if( !equals( can_Ship_To_Other_Addresses , aValue ) ) {
			String oldValue = can_Ship_To_Other_Addresses;
			can_Ship_To_Other_Addresses = aValue;
			fieldChanged( 27, "CanShipToOtherAddresses", oldValue, can_Ship_To_Other_Addresses );
		}
	}
    protected String localecode = null;
	public String getLocalecode(){
		loadField( 28 );
		return( localecode );
	}
	public void setLocalecode( String aValue){
		loadField( 28 );
		if( !equals( localecode , aValue ) ) {
			String oldValue = localecode;
			localecode = aValue;
			fieldChanged( 28, "Localecode", oldValue, localecode );
		}
	}
    protected String inventorytype = null;
	public String getInventorytype(){
		loadField( 29 );
		return( inventorytype );
	}
	public void setInventorytype( String aValue){
		loadField( 29 );
		if( !equals( inventorytype , aValue ) ) {
			String oldValue = inventorytype;
			inventorytype = aValue;
			fieldChanged( 29, "Inventorytype", oldValue, inventorytype );
		}
	}
    protected String supplier_Key = null;
	public String getSupplier_Key(){
		loadField( 30 );
		return( supplier_Key );
	}
	public void setSupplier_Key( String aValue){
		loadField( 30 );
		if( !equals( supplier_Key , aValue ) ) {
			String oldValue = supplier_Key;
			supplier_Key = aValue;
			fieldChanged( 30, "SupplierKey", oldValue, supplier_Key );
		}
	}
    /**
     * Boxed Long, so this column can hold null, unlike the primitive long columns that default to
     * 0.
     */
    protected Long default_Person_Day_Hours = null;
	public Long getDefault_Person_Day_Hours(){
		loadField( 31 );
		return( default_Person_Day_Hours );
	}
	public void setDefault_Person_Day_Hours( Long aValue){
		loadField( 31 );
		if( !equals( default_Person_Day_Hours , aValue ) ) {
			Long oldValue = default_Person_Day_Hours;
			default_Person_Day_Hours = aValue;
			fieldChanged( 31, "DefaultPersonDayHours", oldValue, default_Person_Day_Hours );
		}
	}
	public void setDefault_Person_Day_Hours( long aValue){
		// Boxes with Long.valueOf and forwards, so loading, comparing and flagging happen only in
		// the Long setter.
		setDefault_Person_Day_Hours( Long.valueOf(aValue) );
	}
    protected String serial_Tracking = null;
	public String getSerial_Tracking(){
		loadField( 32 );
		return( serial_Tracking );
	}
	public void setSerial_Tracking( String aValue){
		loadField( 32 );
		if( !equals( serial_Tracking , aValue ) ) {
			String oldValue = serial_Tracking;
			serial_Tracking = aValue;
			fieldChanged( 32, "SerialTracking", oldValue, serial_Tracking );
		}
	}
    protected String serial_Tracked_On_Transfer = null;
	public String getSerial_Tracked_On_Transfer(){
		loadField( 33 );
		return( serial_Tracked_On_Transfer );
	}
	public void setSerial_Tracked_On_Transfer( String aValue){
		loadField( 33 );
		if( !equals( serial_Tracked_On_Transfer , aValue ) ) {
			String oldValue = serial_Tracked_On_Transfer;
			serial_Tracked_On_Transfer = aValue;
			fieldChanged( 33, "SerialTrackedOnTransfer", oldValue, serial_Tracked_On_Transfer );
		}
	}
    protected String node_Org_Code = null;
	public String getNode_Org_Code(){
		loadField( 34 );
		return( node_Org_Code );
	}
	public void setNode_Org_Code( String aValue){
		loadField( 34 );
		if( !equals( node_Org_Code , aValue ) ) {
			String oldValue = node_Org_Code;
			node_Org_Code = aValue;
			fieldChanged( 34, "NodeOrgCode", oldValue, node_Org_Code );
		}
	}
    protected String inventory_Tracked = null;
	public String getInventory_Tracked(){
		loadField( 35 );
		return( inventory_Tracked );
	}
	public void setInventory_Tracked( String aValue){
		loadField( 35 );
		if( !equals( inventory_Tracked , aValue ) ) {
			String oldValue = inventory_Tracked;
			inventory_Tracked = aValue;
			fieldChanged( 35, "InventoryTracked", oldValue, inventory_Tracked );
		}
	}
    protected String tag_Tracked_In_Inventory = null;
	public String getTag_Tracked_In_Inventory(){
		loadField( 36 );
		return( tag_Tracked_In_Inventory );
	}
	public void setTag_Tracked_In_Inventory( String aValue){
		loadField( 36 );
		if( !equals( tag_Tracked_In_Inventory , aValue ) ) {
			String oldValue = tag_Tracked_In_Inventory;
			tag_Tracked_In_Inventory = aValue;
			fieldChanged( 36, "TagTrackedInInventory", oldValue, tag_Tracked_In_Inventory );
		}
	}
    protected String tag_Tracked_At_Receipt = null;
	public String getTag_Tracked_At_Receipt(){
		loadField( 37 );
		return( tag_Tracked_At_Receipt );
	}
	public void setTag_Tracked_At_Receipt( String aValue){
		loadField( 37 );
		if( !equals( tag_Tracked_At_Receipt , aValue ) ) {
			String oldValue = tag_Tracked_At_Receipt;
			tag_Tracked_At_Receipt = aValue;
			fieldChanged( 37, "TagTrackedAtReceipt", oldValue, tag_Tracked_At_Receipt );
		}
	}
    protected String maintain_Inventory_Cost = null;
	public String getMaintain_Inventory_Cost(){
		loadField( 38 );
		return( maintain_Inventory_Cost );
	}
	public void setMaintain_Inventory_Cost( String aValue){
		loadField( 38 );
		if( !equals( maintain_Inventory_Cost , aValue ) ) {
			String oldValue = maintain_Inventory_Cost;
			maintain_Inventory_Cost = aValue;
			fieldChanged( 38, "MaintainInventoryCost", oldValue, maintain_Inventory_Cost );
		}
	}
    protected String return_Center_Flag = null;
	public String getReturn_Center_Flag(){
		loadField( 39 );
		return( return_Center_Flag );
	}
	public void setReturn_Center_Flag( String aValue){
		loadField( 39 );
		if( !equals( return_Center_Flag , aValue ) ) {
			String oldValue = return_Center_Flag;
			return_Center_Flag = aValue;
			fieldChanged( 39, "ReturnCenterFlag", oldValue, return_Center_Flag );
		}
	}
    protected String acceptance_Required = null;
	public String getAcceptance_Required(){
		loadField( 40 );
		return( acceptance_Required );
	}
	public void setAcceptance_Required( String aValue){
		loadField( 40 );
		if( !equals( acceptance_Required , aValue ) ) {
			String oldValue = acceptance_Required;
			acceptance_Required = aValue;
			fieldChanged( 40, "AcceptanceRequired", oldValue, acceptance_Required );
		}
	}
    protected String generate_Bol_Number = null;
	public String getGenerate_Bol_Number(){
		loadField( 41 );
		return( generate_Bol_Number );
	}
	public void setGenerate_Bol_Number( String aValue){
		loadField( 41 );
		if( !equals( generate_Bol_Number , aValue ) ) {
			String oldValue = generate_Bol_Number;
			generate_Bol_Number = aValue;
			fieldChanged( 41, "GenerateBolNumber", oldValue, generate_Bol_Number );
		}
	}
    protected String shipping_Node = null;
	public String getShipping_Node(){
		loadField( 42 );
		return( shipping_Node );
	}
	public void setShipping_Node( String aValue){
		loadField( 42 );
		if( !equals( shipping_Node , aValue ) ) {
			String oldValue = shipping_Node;
			shipping_Node = aValue;
			fieldChanged( 42, "ShippingNode", oldValue, shipping_Node );
		}
	}
    protected String receiving_Node = null;
	public String getReceiving_Node(){
		loadField( 43 );
		return( receiving_Node );
	}
	public void setReceiving_Node( String aValue){
		loadField( 43 );
		if( !equals( receiving_Node , aValue ) ) {
			String oldValue = receiving_Node;
			receiving_Node = aValue;
			fieldChanged( 43, "ReceivingNode", oldValue, receiving_Node );
		}
	}
    protected String returns_Node = null;
	public String getReturns_Node(){
		loadField( 44 );
		return( returns_Node );
	}
	public void setReturns_Node( String aValue){
		loadField( 44 );
		if( !equals( returns_Node , aValue ) ) {
			String oldValue = returns_Node;
			returns_Node = aValue;
			fieldChanged( 44, "ReturnsNode", oldValue, returns_Node );
		}
	}
    protected String resource_Planning_Enabled = null;
	public String getResource_Planning_Enabled(){
		loadField( 45 );
		return( resource_Planning_Enabled );
	}
	public void setResource_Planning_Enabled( String aValue){
		loadField( 45 );
		if( !equals( resource_Planning_Enabled , aValue ) ) {
			String oldValue = resource_Planning_Enabled;
			resource_Planning_Enabled = aValue;
			fieldChanged( 45, "ResourcePlanningEnabled", oldValue, resource_Planning_Enabled );
		}
	}
    protected String delayed_Inventory_Allocation_Support = null;
	public String getDelayed_Inventory_Allocation_Support(){
		loadField( 46 );
		return( delayed_Inventory_Allocation_Support );
	}
	public void setDelayed_Inventory_Allocation_Support( String aValue){
		loadField( 46 );
		if( !equals( delayed_Inventory_Allocation_Support , aValue ) ) {
			String oldValue = delayed_Inventory_Allocation_Support;
			delayed_Inventory_Allocation_Support = aValue;
			fieldChanged( 46, "DelayedInventoryAllocationSupport", oldValue, delayed_Inventory_Allocation_Support );
		}
	}
    protected String ignore_Pending_Allocation = null;
	public String getIgnore_Pending_Allocation(){
		loadField( 47 );
		return( ignore_Pending_Allocation );
	}
	public void setIgnore_Pending_Allocation( String aValue){
		loadField( 47 );
		if( !equals( ignore_Pending_Allocation , aValue ) ) {
			String oldValue = ignore_Pending_Allocation;
			ignore_Pending_Allocation = aValue;
			fieldChanged( 47, "IgnorePendingAllocation", oldValue, ignore_Pending_Allocation );
		}
	}
    protected String serial_Tracked_In_Shipping = null;
	public String getSerial_Tracked_In_Shipping(){
		loadField( 48 );
		return( serial_Tracked_In_Shipping );
	}
	public void setSerial_Tracked_In_Shipping( String aValue){
		loadField( 48 );
		if( !equals( serial_Tracked_In_Shipping , aValue ) ) {
			String oldValue = serial_Tracked_In_Shipping;
			serial_Tracked_In_Shipping = aValue;
			fieldChanged( 48, "SerialTrackedInShipping", oldValue, serial_Tracked_In_Shipping );
		}
	}
    protected String serial_Tracked_Receiving = null;
	public String getSerial_Tracked_Receiving(){
		loadField( 49 );
		return( serial_Tracked_Receiving );
	}
	public void setSerial_Tracked_Receiving( String aValue){
		loadField( 49 );
		if( !equals( serial_Tracked_Receiving , aValue ) ) {
			String oldValue = serial_Tracked_Receiving;
			serial_Tracked_Receiving = aValue;
			fieldChanged( 49, "SerialTrackedReceiving", oldValue, serial_Tracked_Receiving );
		}
	}
    protected String ship_Node_Class = null;
	public String getShip_Node_Class(){
		loadField( 50 );
		return( ship_Node_Class );
	}
	public void setShip_Node_Class( String aValue){
		loadField( 50 );
		if( !equals( ship_Node_Class , aValue ) ) {
			String oldValue = ship_Node_Class;
			ship_Node_Class = aValue;
			fieldChanged( 50, "ShipNodeClass", oldValue, ship_Node_Class );
		}
	}
    protected String organization_Key = null;
	/**
	 * Read by loadorganization to select the organization row for this node.
	 */
	public String getOrganization_Key(){
		loadField( 51 );
		return( organization_Key );
	}
	public void setOrganization_Key( String aValue){
		loadField( 51 );
		if( !equals( organization_Key , aValue ) ) {
			String oldValue = organization_Key;
			organization_Key = aValue;
			fieldChanged( 51, "OrganizationKey", oldValue, organization_Key );
		}
	}
    protected long lockid = 0;
	/**
	 * Bit 52, the first housekeeping field.
	 */
	public long getLockid(){
		loadField( 52 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 52 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 52, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current lockid to newValue. It does not assign lockid or set
     * any bit, so hasChanged and the loaded state are unaffected.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	/**
	 * One of the two timestamps that cloneFields copies with YTimestamp.clone.
	 */
	public YTimestamp getCreatets(){
		loadField( 53 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 53 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 53, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 54 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 54 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 54, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 55 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 55 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 55, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 56 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 56 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 56, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 57 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 57 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 57, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 58 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 58 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 58, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected String agent_Criteria_Group = null;
	/**
	 * Bit 59. It sits after the housekeeping fields, although it is a business column.
	 */
	public String getAgent_Criteria_Group(){
		loadField( 59 );
		return( agent_Criteria_Group );
	}
	public void setAgent_Criteria_Group( String aValue){
		loadField( 59 );
		if( !equals( agent_Criteria_Group , aValue ) ) {
			String oldValue = agent_Criteria_Group;
			agent_Criteria_Group = aValue;
			fieldChanged( 59, "AgentCriteriaGroup", oldValue, agent_Criteria_Group );
		}
	}
    protected String current_Bol_Number = null;
	public String getCurrent_Bol_Number(){
		loadField( 60 );
		return( current_Bol_Number );
	}
	public void setCurrent_Bol_Number( String aValue){
		loadField( 60 );
		if( !equals( current_Bol_Number , aValue ) ) {
			String oldValue = current_Bol_Number;
			current_Bol_Number = aValue;
			fieldChanged( 60, "CurrentBolNumber", oldValue, current_Bol_Number );
		}
	}
    protected String default_Declared_Value = null;
	public String getDefault_Declared_Value(){
		loadField( 61 );
		return( default_Declared_Value );
	}
	public void setDefault_Declared_Value( String aValue){
		loadField( 61 );
		if( !equals( default_Declared_Value , aValue ) ) {
			String oldValue = default_Declared_Value;
			default_Declared_Value = aValue;
			fieldChanged( 61, "DefaultDeclaredValue", oldValue, default_Declared_Value );
		}
	}
    /**
     * organizationLoaded stays false until a load or a set. The first getOrganization call may
     * query, and later calls return the cached object even if OrganizationKey changes afterwards.
     */
    boolean organizationLoaded = false;
    protected YFS_Organization organization;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getOrganization()
    {
        // The first call runs loadorganization, which caches through setOrganization. After that,
        // the cached value, possibly null, is returned without another query.
        if( !organizationLoaded) {
			loadorganization();
		}
        return( organization);
    }

    public void setOrganization( YFS_Organization aValue)
    {
        // Setting marks the relationship loaded, so passing null caches null and stops any later
        // query from getOrganization.
        organization = aValue;
        organizationLoaded = true;
    }

    protected void loadorganization()
    {
		// A void OrganizationKey caches null without a query. Otherwise, one row is selected with
		// a parameterised where clause on ORGANIZATION_KEY.
		if( YFCCommon.isVoid( getOrganization_Key())) {
			setOrganization( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_KEY = ? )";
			// The key is passed through fixDBStringForPS and bound as a String parameter, not
			// concatenated into the SQL text.
			Object[] arr = { new YFCAttrType( "OrganizationKey", YFCEntityDBHome.fixDBStringForPS(getOrganization_Key()), "String" ) };
			// Whatever the select returns, including null, is stored through setOrganization, so
			// the relationship counts as loaded after one attempt.
			setOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean shippingCalendarLoaded = false;
    protected YFS_Calendar shippingCalendar;

    /**
     * Lets a caller tell an uncached calendar from a cached null without running the query that
     * getShippingCalendar would trigger.
     */
    public boolean isShippingCalendarLoaded()
    {
        return ( shippingCalendarLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Calendar
     */
    public  YFS_Calendar getShippingCalendar()
    {
        // Queries at most once until the loaded flag is cleared. A cached null is returned as it
        // is.
        if( !shippingCalendarLoaded) {
			loadshippingCalendar();
		}
        return( shippingCalendar);
    }

    public void setShippingCalendar( YFS_Calendar aValue)
    {
        shippingCalendar = aValue;
        shippingCalendarLoaded = true;
    }

    protected void loadshippingCalendar()
    {
		// A void shipping calendar key caches null without a query. Otherwise, one YFS_CALENDAR
		// row is selected by CALENDAR_KEY.
		if( YFCCommon.isVoid( getShipping_Calendar_Key())) {
			setShippingCalendar( null );
		}
        else {
			String whereClause = " WHERE (YFS_CALENDAR.CALENDAR_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CalendarKey", YFCEntityDBHome.fixDBStringForPS(getShipping_Calendar_Key()), "String" ) };
			// The shipping and receiving loaders use the same where clause and the same calendar
			// home. They differ only in which key they bind and which field caches the result.
			setShippingCalendar((YFS_Calendar)YFS_CalendarDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean receivingCalendarLoaded = false;
    protected YFS_Calendar receivingCalendar;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Calendar
     */
    public  YFS_Calendar getReceivingCalendar()
    {
        // Uses its own loaded flag, so loading the shipping calendar does not load or affect this
        // one.
        if( !receivingCalendarLoaded) {
			loadreceivingCalendar();
		}
        return( receivingCalendar);
    }

    public void setReceivingCalendar( YFS_Calendar aValue)
    {
        receivingCalendar = aValue;
        receivingCalendarLoaded = true;
    }

    protected void loadreceivingCalendar()
    {
		// A void receiving calendar key caches null, so no query runs for a node without one.
		if( YFCCommon.isVoid( getReceiving_Calendar_Key())) {
			setReceivingCalendar( null );
		}
        else {
			String whereClause = " WHERE (YFS_CALENDAR.CALENDAR_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CalendarKey", YFCEntityDBHome.fixDBStringForPS(getReceiving_Calendar_Key()), "String" ) };
			setReceivingCalendar((YFS_Calendar)YFS_CalendarDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean shipNodePersonInfoLoaded = false;
    protected YFS_Person_Info shipNodePersonInfo;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getShipNodePersonInfo()
    {
        // The first access loads the address through ShipNodeAddressKey. Later calls return the
        // cached YFS_Person_Info, or null, without a query.
        if( !shipNodePersonInfoLoaded) {
			loadshipNodePersonInfo();
		}
        return( shipNodePersonInfo);
    }

    public void setShipNodePersonInfo( YFS_Person_Info aValue)
    {
        shipNodePersonInfo = aValue;
        shipNodePersonInfoLoaded = true;
    }

    protected void loadshipNodePersonInfo()
    {
		// A void ShipNodeAddressKey caches null. Otherwise, the key is bound to PERSON_INFO_KEY
		// and one YFS_PERSON_INFO row is selected.
		if( YFCCommon.isVoid( getShip_Node_Address_Key())) {
			setShipNodePersonInfo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getShip_Node_Address_Key()), "String" ) };
			setShipNodePersonInfo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * A false flag with a null list means the child rows have not been fetched yet.
     */
    protected boolean CanShipToNodeTypeListLoaded = false;
    protected List<YFS_Node_Type> CanShipToNodeTypeList = null;
	public List<YFS_Node_Type> getCanShipToNodeTypeList()
	{
		// The list is fetched once. After a load, or after setCanShipToNodeTypeList, the stored
		// list is returned even if it was set to null.
		if(!CanShipToNodeTypeListLoaded) {
		    loadCanShipToNodeTypeList();
		}
		return( CanShipToNodeTypeList );
	}

	/**
	 * Stores the given list reference and marks it loaded, so later changes made through the
	 * caller's reference show here too.
	 */
	public void setCanShipToNodeTypeList(List aList)
	{
		CanShipToNodeTypeList = aList;
		CanShipToNodeTypeListLoaded = true;
	}
	protected void loadCanShipToNodeTypeList()
	{
		// A new record cannot have stored child rows, so no query runs and the list becomes a
		// fresh empty ArrayList.
		if( !isNewRecord() )
		{
			String whereClause = getCanShipToNodeTypeListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipnodeKey", YFCEntityDBHome.fixDBStringForPS(getShipnode_Key()), "String" ) };
			// Integer.MAX_VALUE is passed as the row limit, and the single bound parameter is this
			// node's ShipnodeKey.
			CanShipToNodeTypeList = YFS_Node_TypeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// Replaces a null result with an empty list, so after a load here the getter never returns
		// null.
		if( CanShipToNodeTypeList == null )
		{
			CanShipToNodeTypeList = new ArrayList();
		}
		CanShipToNodeTypeListLoaded = true;
	}

	/**
	 * Overridable where clause. The loader binds exactly one parameter, ShipnodeKey, so an
	 * override must keep a single ? for that key.
	 */
	protected String getCanShipToNodeTypeListWhereClause()
	{
		return(" WHERE YFS_NODE_TYPE.SHIPNODE_KEY=  ? ");
	}

    protected boolean Node_Notification_PeriodListLoaded = false;
    protected List<YFS_Node_Notification_Period> Node_Notification_PeriodList = null;
    public void addNode_Notification_Period(YFS_Node_Notification_Period anObj)
    {
       // Goes through the getter so that any stored rows are loaded before the new item is
       // appended. Otherwise, a later load would replace the list that holds it.
       getNode_Notification_PeriodList().add(anObj);
    }

	public List getNode_Notification_PeriodList()
	{
		// Same lazy pattern as the node type list. The loader also points every fetched period
		// back at this node.
		if(!Node_Notification_PeriodListLoaded) {
		    loadNode_Notification_PeriodList();
		}
		return( Node_Notification_PeriodList );
	}

	public void setNode_Notification_PeriodList(List aList)
	{
		Node_Notification_PeriodList = aList;
		Node_Notification_PeriodListLoaded = true;
	}
	protected void loadNode_Notification_PeriodList()
	{
		// For a new record, the list becomes empty without a query, as in the other child-list
		// loaders.
		if( !isNewRecord() )
		{
			String whereClause = getNode_Notification_PeriodListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipnodeKey", YFCEntityDBHome.fixDBStringForPS(getShipnode_Key()), "String" ) };
			Node_Notification_PeriodList = YFS_Node_Notification_PeriodDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			// Each fetched period is given this instance as its ship node, so the children refer
			// to this entity object.
			Iterator i = Node_Notification_PeriodList.iterator();
			while( i.hasNext())
			{
				YFS_Node_Notification_Period o = (YFS_Node_Notification_Period) i.next();
				o.setShip_Node((YFS_Ship_Node)this);
			}
		}
		if( Node_Notification_PeriodList == null )
		{
			Node_Notification_PeriodList = new ArrayList();
		}
		Node_Notification_PeriodListLoaded = true;
	}

	/**
	 * Overridable where clause with one ? bound to ShipnodeKey by
	 * loadNode_Notification_PeriodList.
	 */
	protected String getNode_Notification_PeriodListWhereClause()
	{
		return(" WHERE YFS_NODE_NOTIFICATION_PERIOD.SHIPNODE_KEY=  ? ");
	}

    boolean ownerOrganizationLoaded = false;
    protected YFS_Organization ownerOrganization;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getOwnerOrganization()
    {
        // The first access runs loadownerOrganization. After that, the cached organization or null
        // is returned.
        if( !ownerOrganizationLoaded) {
			loadownerOrganization();
		}
        return( ownerOrganization);
    }

    public void setOwnerOrganization( YFS_Organization aValue)
    {
        ownerOrganization = aValue;
        ownerOrganizationLoaded = true;
    }

    protected void loadownerOrganization()
    {
		// Same table and where clause as loadorganization, but it binds OwnerKey and caches in
		// ownerOrganization. The two organization relationships are therefore loaded and cached
		// independently.
		if( YFCCommon.isVoid( getOwner_Key())) {
			setOwnerOrganization( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrganizationKey", YFCEntityDBHome.fixDBStringForPS(getOwner_Key()), "String" ) };
			setOwnerOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean Node_Service_Pickup_DowListLoaded = false;
    protected List<YFS_Node_Service_Pickup_Dow> Node_Service_Pickup_DowList = null;
	public List<YFS_Node_Service_Pickup_Dow> getNode_Service_Pickup_DowList()
	{
		// Fetched once, from YFS_NODE_SERVICE_PICKUP_DOW rows keyed by this node's ShipnodeKey.
		if(!Node_Service_Pickup_DowListLoaded) {
		    loadNode_Service_Pickup_DowList();
		}
		return( Node_Service_Pickup_DowList );
	}

	public void setNode_Service_Pickup_DowList(List aList)
	{
		Node_Service_Pickup_DowList = aList;
		Node_Service_Pickup_DowListLoaded = true;
	}
	protected void loadNode_Service_Pickup_DowList()
	{
		// New records skip the query, and a null result becomes an empty list below.
		if( !isNewRecord() )
		{
			String whereClause = getNode_Service_Pickup_DowListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipnodeKey", YFCEntityDBHome.fixDBStringForPS(getShipnode_Key()), "String" ) };
			Node_Service_Pickup_DowList = YFS_Node_Service_Pickup_DowDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( Node_Service_Pickup_DowList == null )
		{
			Node_Service_Pickup_DowList = new ArrayList();
		}
		Node_Service_Pickup_DowListLoaded = true;
	}

	/**
	 * Overridable where clause with one ? bound to ShipnodeKey by loadNode_Service_Pickup_DowList.
	 */
	protected String getNode_Service_Pickup_DowListWhereClause()
	{
		return(" WHERE YFS_NODE_SERVICE_PICKUP_DOW.SHIPNODE_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name, so no parent entity is offered for data
		// security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row serves as its own locking entity rather than deferring to a parent.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Attributes the element does not carry leave their fields untouched, so a partial element
		// changes only the columns it names.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed from the string with newTimestamp and
				// newDate. Any other type is passed on as the raw string, with a null String value
				// replaced by a single space.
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
			// Any YFS_Ship_NodeBase instance, including other subclasses, can compare equal.
			// Reading the keys through getShipnode_Key can trigger loadRest on an existing row.
			if(o == null || !(o instanceof YFS_Ship_NodeBase))
			{
				return(false);
			}
			YFS_Ship_NodeBase other = (YFS_Ship_NodeBase) o;
			// If either key is null, only the same instance counts. Example: two new entities with
			// null keys are unequal unless they are one object, while two separately loaded
			// objects with key K1 are equal.
			if(!(this.getShipnode_Key() != null && other.getShipnode_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getShipnode_Key(), other.getShipnode_Key() ) );
	}

	public int hashCode( )
	{
		// Keyed rows hash by key, so equal keyed rows hash alike. Without a key, the inherited
		// hashCode is used. Assigning a key later changes the hash of an entity already stored in
		// a hash-based collection.
		if(this.getShipnode_Key() != null)
		{
		 return( this.getShipnode_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses ShipNode as the element name. The three-argument form lets a parent pass a tag from
		// its own template, as the list branches below do.
		return(getXML( doc,template,SHIP_NODE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-extension runs only when it is registered. Its content object is kept so the
		// after-extension reuses the same instance.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first from the template's attributes. Then the template's child
		// elements decide which relationships are appended.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Each single-entity branch calls its getter, which may query on first use, and a
				// null result leaves that child out. Template children whose tag matches no branch
				// are ignored.
				if ("Organization".equals(tagName ) && getOrganization() != null) {
					retVal.appendChild( getOrganization().getXML( doc, tmpNode, tagName));
				}
				else if ("ShippingCalendar".equals(tagName ) && getShippingCalendar() != null) {
					retVal.appendChild( getShippingCalendar().getXML( doc, tmpNode, tagName));
				}
				else if ("ReceivingCalendar".equals(tagName ) && getReceivingCalendar() != null) {
					retVal.appendChild( getReceivingCalendar().getXML( doc, tmpNode, tagName));
				}
				else if ("ShipNodePersonInfo".equals(tagName ) && getShipNodePersonInfo() != null) {
					retVal.appendChild( getShipNodePersonInfo().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("CanShipToNodeTypeList", tagName)) {
					// A wrapper element is appended even when the list is empty. Each row uses the
					// wrapper template's first child element as its template or, when there is
					// none, getXML with a null template.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Iterating through the getter loads the child list on first use, so rendering
					// this tag can run a query.
					Iterator j = getCanShipToNodeTypeList().iterator();
					while( j.hasNext() )
					{
						YFS_Node_Type anObj = (YFS_Node_Type) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("NodeNotificationPeriodList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The periods rendered here already point back at this node, set by
					// loadNode_Notification_PeriodList.
					Iterator j = getNode_Notification_PeriodList().iterator();
					while( j.hasNext() )
					{
						YFS_Node_Notification_Period anObj = (YFS_Node_Notification_Period) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("OwnerOrganization".equals(tagName ) && getOwnerOrganization() != null) {
					retVal.appendChild( getOwnerOrganization().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("NodeServicePickupDowList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Same rendering as the other list tags, applied to the pickup day rows.
					Iterator j = getNode_Service_Pickup_DowList().iterator();
					while( j.hasNext() )
					{
						YFS_Node_Service_Pickup_Dow anObj = (YFS_Node_Service_Pickup_Dow) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-extension sees the element built so far, and retVal is read back
			// afterward, so an extension can replace the element the caller receives.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template. It adds no related entities and calls no extension
        // points.
        YFCElement retVal =doc.createElement( SHIP_NODE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final counterpart of basicGetXML, so a subclass that overrides basicGetXML does not change
     * this output.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIP_NODE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Overridable hook called by getXML, whereas basicGetXML and basicDBGetXML call writeXML
		// directly.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Ship_NodeBase obj )
	{
		// A null template, or one with no attributes, selects every column. Otherwise, only
		// columns named as template attributes are written. Example: a template carrying ShipNode
		// and NodeType attributes yields an element with at most those two attributes.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// A null value writes no attribute at all rather than an empty one.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime and YFCDate values use their typed setAttribute overloads, and Double uses the
			// numeric one. Anything else goes through String.valueOf, so a Long 3 is written as
			// "3".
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

	public final YFS_Ship_NodeBase basicReadXML(YFCElement element)   {
		// The copy is taken before the element is applied, so this entity receives the XML values
		// while the returned copy keeps the earlier state. The relationship lists from the element
		// are read with that copy as the target.
		YFS_Ship_NodeBase retVal = (YFS_Ship_NodeBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Ship_Node readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before-read extension receives no earlier copy because none exists yet. The
            // after-read extension receives the copy as its third argument.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // Returns the pre-read copy from basicReadXML, not this entity, which now holds the
        // element's values.
        YFS_Ship_Node oldVal = (YFS_Ship_Node) basicReadXML( element );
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
		YFS_Ship_NodeBase obj = null;
		try
		{
			// If super.clone throws CloneNotSupportedException, it is caught and null is returned,
			// so basicReadXML and readXML would pass that null on.
			obj = (YFS_Ship_NodeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Ship_NodeBase obj)
	{
		// The bit sets are copied so that setting or clearing bits on a copy does not touch the
		// original. The three date-valued fields get their own clones, and every other field is
		// left as super.clone set it.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.export_License_Exp_Date = (export_License_Exp_Date == null) ? null : (YDate) export_License_Exp_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // After-extensions run only if home().update returns normally. An exception from the write
        // propagates and skips them.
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
        // The home walks the object tree. The recursive extension points run once here, around the
        // whole call, not per child.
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
        // Before-insert extensions run first, so they can still change fields that the home then
        // writes.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, this runs no registry extension points. It calls only the data-security
	      // beforeInsert hook before home().insertNoKeyGen.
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
        // validateDelete runs after the before-extensions and can stop the delete by throwing
        // YFCDBException. delete below does not call it.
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
        // Deletes this record through the home without calling validateDelete, bracketed by the
        // non-recursive delete extension points.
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
		// Returns an empty array rather than null, so callers can iterate it without a null check.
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
		// This entity maps the live table, so the check returns false.
		return(  false);
	}

	protected void loadRest( )
	{
		// Hands this entity to the home, which fills in the columns not yet read. loadField calls
		// this on the first access to an unloaded field of an existing row.
		home( ).loadRest( this );
	}

}
