/*
 * Maps one row of the YFS_SHIPMENT table onto a Java object. Its 134 columns are held in protected
 * fields with lazy-loading getters and change-tracking setters, and related rows are reached
 * through cached list and single-row accessors. Two BitSets indexed by column order drive
 * persistence: loadedFlags marks columns that hold read values, so the first getter or setter on
 * an unloaded column of a stored record calls loadRest, and flags marks columns a setter changed.
 * getXML and readXML translate between the object and XML elements, while insert, update and
 * delete pass the object to its home between extension-point calls. Instances come from
 * newInstance, which loads a concrete class by name and marks it as a new record.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Carrier;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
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
 * strategy is that YFS_SHIPMENT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public abstract class YFS_ShipmentBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same text also appears as a literal in loadShipmentInstructionList, where it filters
		// instruction rows by TABLE_NAME, so the two must change together.
		return("YFS_SHIPMENT");
	}

	/**
	 * Delegates to the static getTableCode, so every instance reports the same table name as the
	 * class.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SHIPMENT_XMLNAME = "Shipment";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Shipment.BEFORE_DELETE";
	/**
	 * Keys passed to YFCExtensionPointRegistry. getXML and readXML invoke their BEFORE/AFTER pairs
	 * only when isImplemented reports an extension for that key, while update, updateRecursive,
	 * insert, delete and deleteRecursive call invokeExtensions unconditionally. insertNoKeyGen
	 * uses none of these keys.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Shipment.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Shipment.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Shipment.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Shipment.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Shipment.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Shipment.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Shipment.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Shipment.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Shipment.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Shipment.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Shipment.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Shipment.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Shipment.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SHIPMENT_KEY = "ShipmentKey";
	/**
	 * These names are the keys of attributeGroupMap and the property names that the setters pass
	 * to fieldChanged. Their order matches the bit numbers used by loadedFlags and flags.
	 */
	public static final String LINES_ENTERED = "LinesEntered";
	/**
	 * The attribute name ShipNode is also the child tag that getXML recognises for the related
	 * ship node. On a template, a ShipNode attribute selects the key column, while a ShipNode
	 * child element selects the related YFS_Ship_Node row.
	 */
	public static final String SHIPNODE_KEY = "ShipNode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String SHIPMENT_NO = "ShipmentNo";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String CURRENCY = "Currency";
	public static final String SHIP_DATE = "ShipDate";
	public static final String SCAC = "SCAC";
	public static final String MANIFEST_NO = "ManifestNo";
	public static final String RECEIVING_NODE = "ReceivingNode";
	public static final String ORDER_AVAILABLE_ON_SYSTEM = "OrderAvailableOnSystem";
	public static final String INVOICE_COMPLETE = "InvoiceComplete";
	public static final String ACTUAL_SHIPMENT_DATE = "ActualShipmentDate";
	public static final String PIPELINE_KEY = "PipelineKey";
	public static final String STATUS = "Status";
	public static final String IS_SINGLE_ORDER = "IsSingleOrder";
	public static final String ALLOW_NEW_ITEM_RECEIPT = "AllowNewItemReceipt";
	public static final String ORDER_NO = "OrderNo";
	public static final String MANUALLY_ENTERED = "ManuallyEntered";
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
	public static final String ALLOW_OVERAGE = "AllowOverage";
	public static final String BOL_NO = "BolNo";
	public static final String CARRIER_SERVICE_CODE = "CarrierServiceCode";
	public static final String PRO_NO = "ProNo";
	public static final String TO_ADDRESS_KEY = "ToAddressKey";
	public static final String PICKTICKET_NO = "PickticketNo";
	public static final String ACTUAL_FREIGHT_CHARGE = "ActualFreightCharge";
	public static final String BILL_TO_ADDRESS_KEY = "BillToAddressKey";
	public static final String FROM_ADDRESS_KEY = "FromAddressKey";
	public static final String SHIPMENT_CONFIRM_UPDATES_DONE = "ShipmentConfirmUpdatesDone";
	public static final String EXPECTED_DELIVERY_DATE = "ExpectedDeliveryDate";
	public static final String EXPECTED_SHIPMENT_DATE = "ExpectedShipmentDate";
	public static final String REQUESTED_SHIPMENT_DATE = "RequestedShipmentDate";
	public static final String RELEASE_NO = "ReleaseNo";
	public static final String TRAILER_NO = "TrailerNo";
	public static final String IS_PACK_PROCESS_COMPLETE = "IsPackProcessComplete";
	public static final String STATUS_DATE = "StatusDate";
	public static final String SHIP_MODE = "ShipMode";
	public static final String MANIFEST_KEY = "ManifestKey";
	public static final String SCAC_INTEGRATION_REQUIRED = "ScacIntegrationRequired";
	public static final String BREAK_BULK_NODE = "BreakBulkNode";
	public static final String PACK_AND_HOLD = "PackAndHold";
	public static final String AIRWAY_BILL_NO = "AirwayBillNo";
	public static final String FEDX_OPEN_SHIP_INDEX = "FedxOpenShipIndex";
	public static final String SHIPMENT_CLOSED_FLAG = "ShipmentClosedFlag";
	public static final String ACTUAL_DELIVERY_DATE = "ActualDeliveryDate";
	public static final String DELIVERY_TS = "DeliveryTS";
	public static final String SHIPMENT_DELIVER_UPDATES_DONE = "ShipmentDeliverUpdatesDone";
	public static final String CONTAINERIZED_QUANTITY = "ContainerizedQuantity";
	public static final String TOTAL_QUANTITY = "TotalQuantity";
	public static final String PICK_LIST_NO = "PickListNo";
	public static final String DELIVERY_CODE = "DeliveryCode";
	public static final String CUSTCARRIER_ACCOUNT_NO = "CustCarrierAccountNo";
	public static final String RETURN_CARRIER_SERVICE = "ReturnCarrierService";
	public static final String TOTAL_WEIGHT = "TotalWeight";
	public static final String TOTAL_VOLUME = "TotalVolume";
	public static final String TOTAL_WEIGHT_UOM = "TotalWeightUOM";
	public static final String TOTAL_VOLUME_UOM = "TotalVolumeUOM";
	public static final String NEXT_ALERT_TS = "NextAlertTs";
	public static final String REQUESTED_DELIVERY_DATE = "RequestedDeliveryDate";
	public static final String EXPECTED_PICK_DATE = "ExpectedPickDate";
	public static final String SHIPMENT_CONTAINERIZED_FLAG = "ShipmentContainerizedFlag";
	public static final String HOLD_FLAG = "HoldFlag";
	public static final String MUST_SHIP_BEFORE_DATE = "MustShipBeforeDate";
	public static final String LEVEL_OF_SERVICE = "LevelOfService";
	public static final String FREIGHT_TERMS = "FreightTerms";
	public static final String HAS_OTHER_SHIPMENTS = "HasOtherShipments";
	public static final String SHIPMENT_PLANNED_FLAG = "ShipmentPlannedFlag";
	public static final String ORIGINAL_SHIPMENT_KEY = "OriginalShipmentKey";
	public static final String PROFILE_ID = "ProfileID";
	public static final String PROFILE_ID_PROVIDED_BY_STERLING = "ProfileIDProvidedBySterling";
	public static final String HAZARDOUS_MATERIAL_FLAG = "HazardousMaterialFlag";
	public static final String ACTION = "Action";
	public static final String PLACED_QUANTITY = "PlacedQuantity";
	public static final String SEAL_NO = "SealNo";
	public static final String TRACKING_NO = "TrackingNo";
	public static final String APPOINTMENT_NO = "AppointmentNo";
	public static final String FROM_APPOINTMENT = "FromAppointment";
	public static final String TO_APPOINTMENT = "ToAppointment";
	public static final String DELIVERY_PLAN_KEY = "DeliveryPlanKey";
	public static final String CARRIERPICKUPTIME = "CarrierPickupTime";
	public static final String ITN_NO = "ITNNo";
	public static final String COD_PAY_METHOD = "CODPayMethod";
	public static final String RETURN_FREIGHT_TERMS = "ReturnFreightTerms";
	public static final String RETURN_BILLING_ACCOUNT = "ReturnBillingAccount";
	public static final String EMAIL_RETURN_LABEL = "EmailReturnLabel";
	public static final String CARRIER_TYPE = "CarrierType";
	public static final String IS_PRODUCT_PLACING_COMPLETE = "IsProductPlacingComplete";
	public static final String ESTIMATED_PRICE = "EstimatedPrice";
	public static final String REQUESTED_CARRIER_SERVICE_CODE = "RequestedCarrierServiceCode";
	public static final String ROUTING_SOURCE = "RoutingSource";
	public static final String ROUTING_ERROR_CODE = "RoutingErrorCode";
	public static final String PRIORITY_CODE = "PriorityCode";
	public static final String BBN_MIN_WEIGHT = "BBNMinWeight";
	public static final String BBN_MIN_VOLUME = "BBNMinVolume";
	public static final String MARK_FOR_KEY = "MarkForKey";
	public static final String ASSOCIATIONACTION = "AssociationAction";
	public static final String ROUTING_GUIDE_MAINTAINED = "RoutingGuideMaintained";
	public static final String PACKLIST_TYPE = "PacklistType";
	public static final String ITEM_CLASSIFICATION = "ItemClassification";
	public static final String DEPARTMENT_CODE = "DepartmentCode";
	public static final String NUM_OF_CARTONS = "NumOfCartons";
	public static final String NUM_OF_PALLETS = "NumOfPallets";
	public static final String BUYER_RECEIVING_NODE_ID = "BuyerReceivingNodeId";
	public static final String TOTAL_ACTUAL_CHARGE = "TotalActualCharge";
	public static final String TOTAL_ESTIMATED_CHARGE = "TotalEstimatedCharge";
	public static final String DELIVERY_METHOD = "DeliveryMethod";
	public static final String WORK_ORDER_KEY = "WorkOrderKey";
	public static final String WORK_ORDER_APPT_KEY = "WorkOrderApptKey";
	public static final String SELLER_ORGANIZATION = "SellerOrganization";
	public static final String MERGE_NODE = "MergeNode";
	public static final String ESP_CHECK_REQUIRED = "EspCheckRequired";
	public static final String SHIPMENT_TYPE = "ShipmentType";
	public static final String EXECUTION_STATUS = "ExecutionStatus";
	public static final String UNPLACED_QUANTITY = "UnplacedQuantity";
	public static final String DO_NOT_CONSOLIDATE = "DoNotConsolidate";
	public static final String IS_REVISED = "IsRevised";
	public static final String SHIPMENT_GROUP_ID = "ShipmentGroupId";
	public static final String ASSOCIATION_ACTION_KEY = "AssociationActionKey";
	public static final String CARRIER_KEY = "CarrierKey";
	public static final String PERSON_INFO_KEY = "PersonInfoKey";
	public static final String WHERE_CLAUSE_FOR_LOAD_SHIPMENT_KEY = "WhereClauseForLoadShipmentKey";
	public static final String PICK_LIST_KEY = "PickListKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any name that isHouseKeepingField accepts, so these columns are not
	 * taken from XML that way. copyFrom copies none of the seven.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The same value serves as the default element name in getXML, basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( SHIPMENT_XMLNAME );
	}

	public String getEntityClassName()
	{
		// Returns the name YFS_Shipment, not the name of the implementation class that newInstance
		// loads by reflection.
		return( "YFS_Shipment" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// This method is public and not final, so a subclass can point the entity at another home.
		// Every persistence call in this class reaches the home through home(), which calls this
		// method.
		return( YFS_ShipmentDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_ShipmentDBHome home( )
	{
		// The cast assumes any override still returns a YFS_ShipmentDBHome. Any other home type
		// would make every call through home() throw ClassCastException.
		return( (YFS_ShipmentDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 133 follow field order: 0 is ShipmentKey, 1 is LinesEntered, 2 is ShipNode, 3 is DocumentType, 4 is SellerOrganizationCode, 5 is BuyerOrganizationCode, 6 is EnterpriseCode, 7 is ShipmentNo, 8 is OrderHeaderKey, 9 is Currency, 10 is ShipDate, 11 is SCAC, 12 is ManifestNo, 13 is ReceivingNode, 14 is OrderAvailableOnSystem, 15 is InvoiceComplete, 16 is ActualShipmentDate, 17 is PipelineKey, 18 is Status, 19 is IsSingleOrder, 20 is AllowNewItemReceipt, 21 is OrderNo, 22 is ManuallyEntered, 23 is OrderReleaseKey, 24 is AllowOverage, 25 is BolNo, 26 is CarrierServiceCode, 27 is ProNo, 28 is ToAddressKey, 29 is PickticketNo, 30 is ActualFreightCharge, 31 is BillToAddressKey, 32 is FromAddressKey, 33 is ShipmentConfirmUpdatesDone, 34 is ExpectedDeliveryDate, 35 is ExpectedShipmentDate, 36 is RequestedShipmentDate, 37 is ReleaseNo, 38 is TrailerNo, 39 is IsPackProcessComplete, 40 is StatusDate, 41 is ShipMode, 42 is ManifestKey, 43 is ScacIntegrationRequired, 44 is BreakBulkNode, 45 is PackAndHold, 46 is AirwayBillNo, 47 is FedxOpenShipIndex, 48 is ShipmentClosedFlag, 49 is ActualDeliveryDate, 50 is DeliveryTS, 51 is ShipmentDeliverUpdatesDone, 52 is ContainerizedQuantity, 53 is TotalQuantity, 54 is PickListNo, 55 is DeliveryCode, 56 is CustCarrierAccountNo, 57 is ReturnCarrierService, 58 is TotalWeight, 59 is TotalVolume, 60 is TotalWeightUOM, 61 is TotalVolumeUOM, 62 is NextAlertTs, 63 is RequestedDeliveryDate, 64 is ExpectedPickDate, 65 is ShipmentContainerizedFlag, 66 is HoldFlag, 67 is MustShipBeforeDate, 68 is LevelOfService, 69 is FreightTerms, 70 is HasOtherShipments, 71 is ShipmentPlannedFlag, 72 is OriginalShipmentKey, 73 is ProfileID, 74 is ProfileIDProvidedBySterling, 75 is HazardousMaterialFlag, 76 is Action, 77 is PlacedQuantity, 78 is SealNo, 79 is TrackingNo, 80 is AppointmentNo, 81 is FromAppointment, 82 is ToAppointment, 83 is DeliveryPlanKey, 84 is CarrierPickupTime, 85 is ITNNo, 86 is CODPayMethod, 87 is ReturnFreightTerms, 88 is ReturnBillingAccount, 89 is EmailReturnLabel, 90 is CarrierType, 91 is IsProductPlacingComplete, 92 is EstimatedPrice, 93 is RequestedCarrierServiceCode, 94 is RoutingSource, 95 is RoutingErrorCode, 96 is PriorityCode, 97 is BBNMinWeight, 98 is BBNMinVolume, 99 is MarkForKey, 100 is AssociationAction, 101 is RoutingGuideMaintained, 102 is PacklistType, 103 is ItemClassification, 104 is DepartmentCode, 105 is NumOfCartons, 106 is NumOfPallets, 107 is BuyerReceivingNodeId, 108 is TotalActualCharge, 109 is TotalEstimatedCharge, 110 is DeliveryMethod, 111 is WorkOrderKey, 112 is WorkOrderApptKey, 113 is SellerOrganization, 114 is MergeNode, 115 is EspCheckRequired, 116 is ShipmentType, 117 is ExecutionStatus, 118 is UnplacedQuantity, 119 is DoNotConsolidate, 120 is IsRevised, 121 is ShipmentGroupId, 122 is AssociationActionKey, 123 is CarrierKey, 124 is PersonInfoKey, 125 is WhereClauseForLoadShipmentKey, 126 is PickListKey, then 127 to 133 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(134);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy. A caller that sets or clears bits changes whether
		// loadField will call loadRest for those columns.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(134);
	/**
	 * Sets or clears all 134 change bits in one pass and leaves loadedFlags untouched. For
	 * example, after setFlags(false), hasChanged() returns false until the next setter stores a
	 * differing value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<134;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Stops at the first set bit. For example, if only setStatus has changed a value, the loop
	 * returns true at i = 18 without checking the remaining bits.
	 */
	public boolean hasChanged(){
		for(int i=0;i<134;i++){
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
		// The test is per bit, but loadRest takes no index, so the first access to any unloaded
		// column triggers the same read whichever field asked. If loadRest leaves bit i clear,
		// every later access to that field calls it again. New records never call it.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit along with the change bit makes a value a caller set count as loaded,
	 * so loadField will not call loadRest for that column afterwards. The property event then
	 * reaches the listeners held by the inherited propertySupport, with the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Shipment object
	 */
	public static YFS_Shipment newInstance()
	{
		// Passes a null context, so the object has no DB context until setDBContext is called. The
		// list loaders skip their queries for new records, but getManifest, getShipNode,
		// getCarrier, getSeller_Organization and the address getters still query through
		// getDBContext() once their key is set.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Shipment object
	 */
	public static YFS_Shipment newInstance(YFCDBContext ctx)
	{
		YFS_Shipment retVal = null;
		try
		{
			// Loads the implementation class by name at run time. A missing class, a constructor
			// that cannot be called, or a class that is not a YFS_Shipment all raise exceptions
			// inside this try, and the catch rethrows them wrapped in YFCException.
			retVal = (YFS_Shipment)
				Class.forName("com.pelmevel.ydm.customdb.YFS_ShipmentImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField from ever calling loadRest. It also makes every
		// list loader end with an empty list without querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Shipment newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory the history home creates the instance, and neither setNewRecord nor
		// setDBContext is called here. The caller gets the object exactly as newEntityInstance set
		// it up.
		if( bHistory )
			return( (YFS_Shipment) YFS_Shipment_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    /**
     * Used by getPrimaryKey, equals and hashCode, and bound as the parameter of most child-list
     * queries.
     */
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 0 );
		return( shipment_Key );
	}
	/**
	 * Unlike every other setter, this one does not call loadField first. On a stored record whose
	 * key bit is still clear, the comparison and the old value in the change event therefore use
	 * whatever the field currently holds.
	 */
	public void setShipment_Key( String aValue){
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 0, "ShipmentKey", oldValue, shipment_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers loadRest. It returns null
	 * for a new record until a key is set.
	 */
	public String getPrimaryKey(){
		return( shipment_Key );
	}
    protected String lines_Entered = null;
	/**
	 * Each getter checks only its own bit. On a new record it returns the value last set, or the
	 * Java default (null for objects, 0 for numbers) if nothing was set.
	 */
	public String getLines_Entered(){
		loadField( 1 );
		return( lines_Entered );
	}
	/**
	 * Each setter after setShipment_Key follows this order: load, compare, store, record. Example:
	 * a stored record holds LinesEntered "A", but bit 1 is clear. setLines_Entered("B") calls
	 * loadField(1), which runs loadRest; the comparison finds a difference, the field becomes "B",
	 * and fieldChanged sets bit 1 in both BitSets and fires LinesEntered from "A" to "B". A second
	 * call with "B" stores nothing and fires no event.
	 */
	public void setLines_Entered( String aValue){
		loadField( 1 );
		if( !equals( lines_Entered , aValue ) ) {
			String oldValue = lines_Entered;
			lines_Entered = aValue;
			fieldChanged( 1, "LinesEntered", oldValue, lines_Entered );
		}
	}
    /**
     * getShipNode uses this key to look up YFS_SHIP_NODE.SHIPNODE_KEY.
     */
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 2 );
		return( shipnode_Key );
	}
	/**
	 * Changing the key does not reset shipNodeLoaded, so getShipNode keeps returning any node it
	 * has already read.
	 */
	public void setShipnode_Key( String aValue){
		loadField( 2 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 2, "ShipNode", oldValue, shipnode_Key );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 3 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 3 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 3, "DocumentType", oldValue, document_Type );
		}
	}
    /**
     * getSeller_Organization uses this code to look up YFS_ORGANIZATION.ORGANIZATION_CODE.
     */
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 4 );
		return( seller_Organization_Code );
	}
	/**
	 * Changing the code does not reset sellerOrganizationLoaded, so an organization already
	 * returned by getSeller_Organization stays cached.
	 */
	public void setSeller_Organization_Code( String aValue){
		loadField( 4 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 4, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String buyer_Organization_Code = null;
	public String getBuyer_Organization_Code(){
		loadField( 5 );
		return( buyer_Organization_Code );
	}
	public void setBuyer_Organization_Code( String aValue){
		loadField( 5 );
		if( !equals( buyer_Organization_Code , aValue ) ) {
			String oldValue = buyer_Organization_Code;
			buyer_Organization_Code = aValue;
			fieldChanged( 5, "BuyerOrganizationCode", oldValue, buyer_Organization_Code );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 6 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 6 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 6, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String shipment_No = null;
	public String getShipment_No(){
		loadField( 7 );
		return( shipment_No );
	}
	public void setShipment_No( String aValue){
		loadField( 7 );
		if( !equals( shipment_No , aValue ) ) {
			String oldValue = shipment_No;
			shipment_No = aValue;
			fieldChanged( 7, "ShipmentNo", oldValue, shipment_No );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 8 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 8 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 8, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String currency = null;
	public String getCurrency(){
		loadField( 9 );
		return( currency );
	}
	public void setCurrency( String aValue){
		loadField( 9 );
		if( !equals( currency , aValue ) ) {
			String oldValue = currency;
			currency = aValue;
			fieldChanged( 9, "Currency", oldValue, currency );
		}
	}
    /**
     * cloneFields gives a clone its own copy of this timestamp instead of sharing the object. The
     * same applies to every YTimestamp column.
     */
    protected YTimestamp ship_Date = null;
	public YTimestamp getShip_Date(){
		loadField( 10 );
		return( ship_Date );
	}
	public void setShip_Date( YTimestamp aValue){
		loadField( 10 );
		if( !equals( ship_Date , aValue ) ) {
			YTimestamp oldValue = ship_Date;
			ship_Date = aValue;
			fieldChanged( 10, "ShipDate", oldValue, ship_Date );
		}
	}
	/**
	 * Accepts any YFCDate. A null value or one that is already a YTimestamp is passed on by cast,
	 * and any other date is rebuilt with YTimestamp.newTimestamp from its getTime() value, so the
	 * instant is kept while the stored type is always YTimestamp. The call then goes through the
	 * YTimestamp setter, with its load, compare and change tracking.
	 */
	public void setShip_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setShip_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String scac = null;
	public String getScac(){
		loadField( 11 );
		return( scac );
	}
	public void setScac( String aValue){
		loadField( 11 );
		if( !equals( scac , aValue ) ) {
			String oldValue = scac;
			scac = aValue;
			fieldChanged( 11, "SCAC", oldValue, scac );
		}
	}
    protected String manifest_No = null;
	public String getManifest_No(){
		loadField( 12 );
		return( manifest_No );
	}
	public void setManifest_No( String aValue){
		loadField( 12 );
		if( !equals( manifest_No , aValue ) ) {
			String oldValue = manifest_No;
			manifest_No = aValue;
			fieldChanged( 12, "ManifestNo", oldValue, manifest_No );
		}
	}
    protected String receiving_Node = null;
	public String getReceiving_Node(){
		loadField( 13 );
		return( receiving_Node );
	}
	public void setReceiving_Node( String aValue){
		loadField( 13 );
		if( !equals( receiving_Node , aValue ) ) {
			String oldValue = receiving_Node;
			receiving_Node = aValue;
			fieldChanged( 13, "ReceivingNode", oldValue, receiving_Node );
		}
	}
    protected String order_Available_On_System = null;
	public String getOrder_Available_On_System(){
		loadField( 14 );
		return( order_Available_On_System );
	}
	public void setOrder_Available_On_System( String aValue){
		loadField( 14 );
		if( !equals( order_Available_On_System , aValue ) ) {
			String oldValue = order_Available_On_System;
			order_Available_On_System = aValue;
			fieldChanged( 14, "OrderAvailableOnSystem", oldValue, order_Available_On_System );
		}
	}
    protected String invoice_Complete = null;
	public String getInvoice_Complete(){
		loadField( 15 );
		return( invoice_Complete );
	}
	public void setInvoice_Complete( String aValue){
		loadField( 15 );
		if( !equals( invoice_Complete , aValue ) ) {
			String oldValue = invoice_Complete;
			invoice_Complete = aValue;
			fieldChanged( 15, "InvoiceComplete", oldValue, invoice_Complete );
		}
	}
    protected YTimestamp actual_Shipment_Date = null;
	public YTimestamp getActual_Shipment_Date(){
		loadField( 16 );
		return( actual_Shipment_Date );
	}
	public void setActual_Shipment_Date( YTimestamp aValue){
		loadField( 16 );
		if( !equals( actual_Shipment_Date , aValue ) ) {
			YTimestamp oldValue = actual_Shipment_Date;
			actual_Shipment_Date = aValue;
			fieldChanged( 16, "ActualShipmentDate", oldValue, actual_Shipment_Date );
		}
	}
	/**
	 * Same conversion as setShip_Date(YFCDate).
	 */
	public void setActual_Shipment_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setActual_Shipment_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String pipeline_Key = null;
	public String getPipeline_Key(){
		loadField( 17 );
		return( pipeline_Key );
	}
	public void setPipeline_Key( String aValue){
		loadField( 17 );
		if( !equals( pipeline_Key , aValue ) ) {
			String oldValue = pipeline_Key;
			pipeline_Key = aValue;
			fieldChanged( 17, "PipelineKey", oldValue, pipeline_Key );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 18 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 18 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 18, "Status", oldValue, status );
		}
	}
    protected String is_Single_Order = null;
	public String getIs_Single_Order(){
		loadField( 19 );
		return( is_Single_Order );
	}
	public void setIs_Single_Order( String aValue){
		loadField( 19 );
		if( !equals( is_Single_Order , aValue ) ) {
			String oldValue = is_Single_Order;
			is_Single_Order = aValue;
			fieldChanged( 19, "IsSingleOrder", oldValue, is_Single_Order );
		}
	}
    protected String allow_New_Item_Receipt = null;
	public String getAllow_New_Item_Receipt(){
		loadField( 20 );
		return( allow_New_Item_Receipt );
	}
	public void setAllow_New_Item_Receipt( String aValue){
		loadField( 20 );
		if( !equals( allow_New_Item_Receipt , aValue ) ) {
			String oldValue = allow_New_Item_Receipt;
			allow_New_Item_Receipt = aValue;
			fieldChanged( 20, "AllowNewItemReceipt", oldValue, allow_New_Item_Receipt );
		}
	}
    protected String order_No = null;
	public String getOrder_No(){
		loadField( 21 );
		return( order_No );
	}
	public void setOrder_No( String aValue){
		loadField( 21 );
		if( !equals( order_No , aValue ) ) {
			String oldValue = order_No;
			order_No = aValue;
			fieldChanged( 21, "OrderNo", oldValue, order_No );
		}
	}
    protected String manually_Entered = null;
	public String getManually_Entered(){
		loadField( 22 );
		return( manually_Entered );
	}
	public void setManually_Entered( String aValue){
		loadField( 22 );
		if( !equals( manually_Entered , aValue ) ) {
			String oldValue = manually_Entered;
			manually_Entered = aValue;
			fieldChanged( 22, "ManuallyEntered", oldValue, manually_Entered );
		}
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
    protected String allow_Overage = null;
	public String getAllow_Overage(){
		loadField( 24 );
		return( allow_Overage );
	}
	public void setAllow_Overage( String aValue){
		loadField( 24 );
		if( !equals( allow_Overage , aValue ) ) {
			String oldValue = allow_Overage;
			allow_Overage = aValue;
			fieldChanged( 24, "AllowOverage", oldValue, allow_Overage );
		}
	}
    protected String bol_No = null;
	public String getBol_No(){
		loadField( 25 );
		return( bol_No );
	}
	public void setBol_No( String aValue){
		loadField( 25 );
		if( !equals( bol_No , aValue ) ) {
			String oldValue = bol_No;
			bol_No = aValue;
			fieldChanged( 25, "BolNo", oldValue, bol_No );
		}
	}
    protected String carrier_Service_Code = null;
	public String getCarrier_Service_Code(){
		loadField( 26 );
		return( carrier_Service_Code );
	}
	public void setCarrier_Service_Code( String aValue){
		loadField( 26 );
		if( !equals( carrier_Service_Code , aValue ) ) {
			String oldValue = carrier_Service_Code;
			carrier_Service_Code = aValue;
			fieldChanged( 26, "CarrierServiceCode", oldValue, carrier_Service_Code );
		}
	}
    protected String pro_No = null;
	public String getPro_No(){
		loadField( 27 );
		return( pro_No );
	}
	public void setPro_No( String aValue){
		loadField( 27 );
		if( !equals( pro_No , aValue ) ) {
			String oldValue = pro_No;
			pro_No = aValue;
			fieldChanged( 27, "ProNo", oldValue, pro_No );
		}
	}
    /**
     * getToAddress uses this key to look up YFS_PERSON_INFO.PERSON_INFO_KEY.
     */
    protected String to_Address_Key = null;
	public String getTo_Address_Key(){
		loadField( 28 );
		return( to_Address_Key );
	}
	/**
	 * Changing the key does not reset toAddressLoaded, so an address already read by getToAddress
	 * stays cached.
	 */
	public void setTo_Address_Key( String aValue){
		loadField( 28 );
		if( !equals( to_Address_Key , aValue ) ) {
			String oldValue = to_Address_Key;
			to_Address_Key = aValue;
			fieldChanged( 28, "ToAddressKey", oldValue, to_Address_Key );
		}
	}
    protected String pickticket_No = null;
	public String getPickticket_No(){
		loadField( 29 );
		return( pickticket_No );
	}
	public void setPickticket_No( String aValue){
		loadField( 29 );
		if( !equals( pickticket_No , aValue ) ) {
			String oldValue = pickticket_No;
			pickticket_No = aValue;
			fieldChanged( 29, "PickticketNo", oldValue, pickticket_No );
		}
	}
    /**
     * A primitive double, so an unset value on a new record and a stored zero both read as 0. The
     * same holds for every double and long column.
     */
    protected double actual_Freight_Charge = 0;
	public double getActual_Freight_Charge(){
		loadField( 30 );
		return( actual_Freight_Charge );
	}
	/**
	 * Whether 0.0 and a value such as 0.0 from XML count as equal is decided by the inherited
	 * two-argument equals. When it reports them equal, bit 30 stays clear and no event fires.
	 */
	public void setActual_Freight_Charge( double aValue){
		loadField( 30 );
		if( !equals( actual_Freight_Charge , aValue ) ) {
			double oldValue = actual_Freight_Charge;
			actual_Freight_Charge = aValue;
			fieldChanged( 30, "ActualFreightCharge", oldValue, actual_Freight_Charge );
		}
	}
    /**
     * getBillToAddress uses this key to look up YFS_PERSON_INFO.PERSON_INFO_KEY.
     */
    protected String bill_To_Address_Key = null;
	public String getBill_To_Address_Key(){
		loadField( 31 );
		return( bill_To_Address_Key );
	}
	public void setBill_To_Address_Key( String aValue){
		loadField( 31 );
		if( !equals( bill_To_Address_Key , aValue ) ) {
			String oldValue = bill_To_Address_Key;
			bill_To_Address_Key = aValue;
			fieldChanged( 31, "BillToAddressKey", oldValue, bill_To_Address_Key );
		}
	}
    /**
     * getFromAddress uses this key to look up YFS_PERSON_INFO.PERSON_INFO_KEY.
     */
    protected String from_Address_Key = null;
	public String getFrom_Address_Key(){
		loadField( 32 );
		return( from_Address_Key );
	}
	public void setFrom_Address_Key( String aValue){
		loadField( 32 );
		if( !equals( from_Address_Key , aValue ) ) {
			String oldValue = from_Address_Key;
			from_Address_Key = aValue;
			fieldChanged( 32, "FromAddressKey", oldValue, from_Address_Key );
		}
	}
    protected String shipment_Confirm_Updates_Done = null;
	public String getShipment_Confirm_Updates_Done(){
		loadField( 33 );
		return( shipment_Confirm_Updates_Done );
	}
	public void setShipment_Confirm_Updates_Done( String aValue){
		loadField( 33 );
		if( !equals( shipment_Confirm_Updates_Done , aValue ) ) {
			String oldValue = shipment_Confirm_Updates_Done;
			shipment_Confirm_Updates_Done = aValue;
			fieldChanged( 33, "ShipmentConfirmUpdatesDone", oldValue, shipment_Confirm_Updates_Done );
		}
	}
    protected YTimestamp expected_Delivery_Date = null;
	public YTimestamp getExpected_Delivery_Date(){
		loadField( 34 );
		return( expected_Delivery_Date );
	}
	/**
	 * There is no YFCDate overload for this column, so callers must pass a YTimestamp. Columns
	 * such as ShipDate have an overload that converts for them.
	 */
	public void setExpected_Delivery_Date( YTimestamp aValue){
		loadField( 34 );
		if( !equals( expected_Delivery_Date , aValue ) ) {
			YTimestamp oldValue = expected_Delivery_Date;
			expected_Delivery_Date = aValue;
			fieldChanged( 34, "ExpectedDeliveryDate", oldValue, expected_Delivery_Date );
		}
	}
    protected YTimestamp expected_Shipment_Date = null;
	public YTimestamp getExpected_Shipment_Date(){
		loadField( 35 );
		return( expected_Shipment_Date );
	}
	public void setExpected_Shipment_Date( YTimestamp aValue){
		loadField( 35 );
		if( !equals( expected_Shipment_Date , aValue ) ) {
			YTimestamp oldValue = expected_Shipment_Date;
			expected_Shipment_Date = aValue;
			fieldChanged( 35, "ExpectedShipmentDate", oldValue, expected_Shipment_Date );
		}
	}
	public void setExpected_Shipment_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setExpected_Shipment_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp requested_Shipment_Date = null;
	public YTimestamp getRequested_Shipment_Date(){
		loadField( 36 );
		return( requested_Shipment_Date );
	}
	public void setRequested_Shipment_Date( YTimestamp aValue){
		loadField( 36 );
		if( !equals( requested_Shipment_Date , aValue ) ) {
			YTimestamp oldValue = requested_Shipment_Date;
			requested_Shipment_Date = aValue;
			fieldChanged( 36, "RequestedShipmentDate", oldValue, requested_Shipment_Date );
		}
	}
	public void setRequested_Shipment_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setRequested_Shipment_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * A long column. writeXML emits any non-date, non-Double value with String.valueOf, so a value
     * of 3 becomes the text "3" if getAttrForXMLName returns it boxed.
     */
    protected long release_No = 0;
	public long getRelease_No(){
		loadField( 37 );
		return( release_No );
	}
	public void setRelease_No( long aValue){
		loadField( 37 );
		if( !equals( release_No , aValue ) ) {
			long oldValue = release_No;
			release_No = aValue;
			fieldChanged( 37, "ReleaseNo", oldValue, release_No );
		}
	}
    protected String trailer_No = null;
	public String getTrailer_No(){
		loadField( 38 );
		return( trailer_No );
	}
	public void setTrailer_No( String aValue){
		loadField( 38 );
		if( !equals( trailer_No , aValue ) ) {
			String oldValue = trailer_No;
			trailer_No = aValue;
			fieldChanged( 38, "TrailerNo", oldValue, trailer_No );
		}
	}
    protected String is_Pack_Process_Complete = null;
	public String getIs_Pack_Process_Complete(){
		loadField( 39 );
		return( is_Pack_Process_Complete );
	}
	public void setIs_Pack_Process_Complete( String aValue){
		loadField( 39 );
		if( !equals( is_Pack_Process_Complete , aValue ) ) {
			String oldValue = is_Pack_Process_Complete;
			is_Pack_Process_Complete = aValue;
			fieldChanged( 39, "IsPackProcessComplete", oldValue, is_Pack_Process_Complete );
		}
	}
    protected YTimestamp status_Date = null;
	public YTimestamp getStatus_Date(){
		loadField( 40 );
		return( status_Date );
	}
	public void setStatus_Date( YTimestamp aValue){
		loadField( 40 );
		if( !equals( status_Date , aValue ) ) {
			YTimestamp oldValue = status_Date;
			status_Date = aValue;
			fieldChanged( 40, "StatusDate", oldValue, status_Date );
		}
	}
	public void setStatus_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setStatus_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String ship_Mode = null;
	public String getShip_Mode(){
		loadField( 41 );
		return( ship_Mode );
	}
	public void setShip_Mode( String aValue){
		loadField( 41 );
		if( !equals( ship_Mode , aValue ) ) {
			String oldValue = ship_Mode;
			ship_Mode = aValue;
			fieldChanged( 41, "ShipMode", oldValue, ship_Mode );
		}
	}
    /**
     * getManifest uses this key to look up YFS_MANIFEST.MANIFEST_KEY.
     */
    protected String manifest_Key = null;
	public String getManifest_Key(){
		loadField( 42 );
		return( manifest_Key );
	}
	/**
	 * Changing the key leaves manifestLoaded as it is, so getManifest keeps returning any manifest
	 * it has already read.
	 */
	public void setManifest_Key( String aValue){
		loadField( 42 );
		if( !equals( manifest_Key , aValue ) ) {
			String oldValue = manifest_Key;
			manifest_Key = aValue;
			fieldChanged( 42, "ManifestKey", oldValue, manifest_Key );
		}
	}
    protected String scac_Integration_Required = null;
	public String getScac_Integration_Required(){
		loadField( 43 );
		return( scac_Integration_Required );
	}
	public void setScac_Integration_Required( String aValue){
		loadField( 43 );
		if( !equals( scac_Integration_Required , aValue ) ) {
			String oldValue = scac_Integration_Required;
			scac_Integration_Required = aValue;
			fieldChanged( 43, "ScacIntegrationRequired", oldValue, scac_Integration_Required );
		}
	}
    protected String break_Bulk_Node = null;
	public String getBreak_Bulk_Node(){
		loadField( 44 );
		return( break_Bulk_Node );
	}
	public void setBreak_Bulk_Node( String aValue){
		loadField( 44 );
		if( !equals( break_Bulk_Node , aValue ) ) {
			String oldValue = break_Bulk_Node;
			break_Bulk_Node = aValue;
			fieldChanged( 44, "BreakBulkNode", oldValue, break_Bulk_Node );
		}
	}
    protected String pack_And_Hold = null;
	public String getPack_And_Hold(){
		loadField( 45 );
		return( pack_And_Hold );
	}
	public void setPack_And_Hold( String aValue){
		loadField( 45 );
		if( !equals( pack_And_Hold , aValue ) ) {
			String oldValue = pack_And_Hold;
			pack_And_Hold = aValue;
			fieldChanged( 45, "PackAndHold", oldValue, pack_And_Hold );
		}
	}
    protected String airway_Bill_No = null;
	public String getAirway_Bill_No(){
		loadField( 46 );
		return( airway_Bill_No );
	}
	public void setAirway_Bill_No( String aValue){
		loadField( 46 );
		if( !equals( airway_Bill_No , aValue ) ) {
			String oldValue = airway_Bill_No;
			airway_Bill_No = aValue;
			fieldChanged( 46, "AirwayBillNo", oldValue, airway_Bill_No );
		}
	}
    protected String fedx_Open_Ship_Index = null;
	public String getFedx_Open_Ship_Index(){
		loadField( 47 );
		return( fedx_Open_Ship_Index );
	}
	public void setFedx_Open_Ship_Index( String aValue){
		loadField( 47 );
		if( !equals( fedx_Open_Ship_Index , aValue ) ) {
			String oldValue = fedx_Open_Ship_Index;
			fedx_Open_Ship_Index = aValue;
			fieldChanged( 47, "FedxOpenShipIndex", oldValue, fedx_Open_Ship_Index );
		}
	}
    protected String shipment_Closed_Flag = null;
	public String getShipment_Closed_Flag(){
		loadField( 48 );
		return( shipment_Closed_Flag );
	}
	public void setShipment_Closed_Flag( String aValue){
		loadField( 48 );
		if( !equals( shipment_Closed_Flag , aValue ) ) {
			String oldValue = shipment_Closed_Flag;
			shipment_Closed_Flag = aValue;
			fieldChanged( 48, "ShipmentClosedFlag", oldValue, shipment_Closed_Flag );
		}
	}
    protected YTimestamp actual_Delivery_Date = null;
	public YTimestamp getActual_Delivery_Date(){
		loadField( 49 );
		return( actual_Delivery_Date );
	}
	public void setActual_Delivery_Date( YTimestamp aValue){
		loadField( 49 );
		if( !equals( actual_Delivery_Date , aValue ) ) {
			YTimestamp oldValue = actual_Delivery_Date;
			actual_Delivery_Date = aValue;
			fieldChanged( 49, "ActualDeliveryDate", oldValue, actual_Delivery_Date );
		}
	}
	public void setActual_Delivery_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setActual_Delivery_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp delivery_Ts = null;
	public YTimestamp getDelivery_Ts(){
		loadField( 50 );
		return( delivery_Ts );
	}
	public void setDelivery_Ts( YTimestamp aValue){
		loadField( 50 );
		if( !equals( delivery_Ts , aValue ) ) {
			YTimestamp oldValue = delivery_Ts;
			delivery_Ts = aValue;
			fieldChanged( 50, "DeliveryTS", oldValue, delivery_Ts );
		}
	}
	public void setDelivery_Ts(com.pelmevel.yfc.util.YFCDate aValue){
		setDelivery_Ts( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String shipment_Deliver_Updates_Done = null;
	public String getShipment_Deliver_Updates_Done(){
		loadField( 51 );
		return( shipment_Deliver_Updates_Done );
	}
	public void setShipment_Deliver_Updates_Done( String aValue){
		loadField( 51 );
		if( !equals( shipment_Deliver_Updates_Done , aValue ) ) {
			String oldValue = shipment_Deliver_Updates_Done;
			shipment_Deliver_Updates_Done = aValue;
			fieldChanged( 51, "ShipmentDeliverUpdatesDone", oldValue, shipment_Deliver_Updates_Done );
		}
	}
    /**
     * Like the other quantity columns, this is a double that starts at 0 on a new record. It is
     * written in copyFrom and XML reads like any other column.
     */
    protected double containerized_Quantity = 0;
	public double getContainerized_Quantity(){
		loadField( 52 );
		return( containerized_Quantity );
	}
	public void setContainerized_Quantity( double aValue){
		loadField( 52 );
		if( !equals( containerized_Quantity , aValue ) ) {
			double oldValue = containerized_Quantity;
			containerized_Quantity = aValue;
			fieldChanged( 52, "ContainerizedQuantity", oldValue, containerized_Quantity );
		}
	}
    protected double total_Quantity = 0;
	public double getTotal_Quantity(){
		loadField( 53 );
		return( total_Quantity );
	}
	public void setTotal_Quantity( double aValue){
		loadField( 53 );
		if( !equals( total_Quantity , aValue ) ) {
			double oldValue = total_Quantity;
			total_Quantity = aValue;
			fieldChanged( 53, "TotalQuantity", oldValue, total_Quantity );
		}
	}
    protected long pick_List_No = 0;
	public long getPick_List_No(){
		loadField( 54 );
		return( pick_List_No );
	}
	public void setPick_List_No( long aValue){
		loadField( 54 );
		if( !equals( pick_List_No , aValue ) ) {
			long oldValue = pick_List_No;
			pick_List_No = aValue;
			fieldChanged( 54, "PickListNo", oldValue, pick_List_No );
		}
	}
    protected String delivery_Code = null;
	public String getDelivery_Code(){
		loadField( 55 );
		return( delivery_Code );
	}
	public void setDelivery_Code( String aValue){
		loadField( 55 );
		if( !equals( delivery_Code , aValue ) ) {
			String oldValue = delivery_Code;
			delivery_Code = aValue;
			fieldChanged( 55, "DeliveryCode", oldValue, delivery_Code );
		}
	}
    protected String custcarrier_Account_No = null;
	public String getCustcarrier_Account_No(){
		loadField( 56 );
		return( custcarrier_Account_No );
	}
	public void setCustcarrier_Account_No( String aValue){
		loadField( 56 );
		if( !equals( custcarrier_Account_No , aValue ) ) {
			String oldValue = custcarrier_Account_No;
			custcarrier_Account_No = aValue;
			fieldChanged( 56, "CustCarrierAccountNo", oldValue, custcarrier_Account_No );
		}
	}
    protected String return_Carrier_Service = null;
	public String getReturn_Carrier_Service(){
		loadField( 57 );
		return( return_Carrier_Service );
	}
	public void setReturn_Carrier_Service( String aValue){
		loadField( 57 );
		if( !equals( return_Carrier_Service , aValue ) ) {
			String oldValue = return_Carrier_Service;
			return_Carrier_Service = aValue;
			fieldChanged( 57, "ReturnCarrierService", oldValue, return_Carrier_Service );
		}
	}
    protected double total_Weight = 0;
	public double getTotal_Weight(){
		loadField( 58 );
		return( total_Weight );
	}
	public void setTotal_Weight( double aValue){
		loadField( 58 );
		if( !equals( total_Weight , aValue ) ) {
			double oldValue = total_Weight;
			total_Weight = aValue;
			fieldChanged( 58, "TotalWeight", oldValue, total_Weight );
		}
	}
    protected double total_Volume = 0;
	public double getTotal_Volume(){
		loadField( 59 );
		return( total_Volume );
	}
	public void setTotal_Volume( double aValue){
		loadField( 59 );
		if( !equals( total_Volume , aValue ) ) {
			double oldValue = total_Volume;
			total_Volume = aValue;
			fieldChanged( 59, "TotalVolume", oldValue, total_Volume );
		}
	}
    protected String total_Weight_Uom = null;
	public String getTotal_Weight_Uom(){
		loadField( 60 );
		return( total_Weight_Uom );
	}
	public void setTotal_Weight_Uom( String aValue){
		loadField( 60 );
		if( !equals( total_Weight_Uom , aValue ) ) {
			String oldValue = total_Weight_Uom;
			total_Weight_Uom = aValue;
			fieldChanged( 60, "TotalWeightUOM", oldValue, total_Weight_Uom );
		}
	}
    protected String total_Volume_Uom = null;
	public String getTotal_Volume_Uom(){
		loadField( 61 );
		return( total_Volume_Uom );
	}
	public void setTotal_Volume_Uom( String aValue){
		loadField( 61 );
		if( !equals( total_Volume_Uom , aValue ) ) {
			String oldValue = total_Volume_Uom;
			total_Volume_Uom = aValue;
			fieldChanged( 61, "TotalVolumeUOM", oldValue, total_Volume_Uom );
		}
	}
    protected YTimestamp next_Alert_Ts = null;
	public YTimestamp getNext_Alert_Ts(){
		loadField( 62 );
		return( next_Alert_Ts );
	}
	public void setNext_Alert_Ts( YTimestamp aValue){
		loadField( 62 );
		if( !equals( next_Alert_Ts , aValue ) ) {
			YTimestamp oldValue = next_Alert_Ts;
			next_Alert_Ts = aValue;
			fieldChanged( 62, "NextAlertTs", oldValue, next_Alert_Ts );
		}
	}
	public void setNext_Alert_Ts(com.pelmevel.yfc.util.YFCDate aValue){
		setNext_Alert_Ts( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp requested_Delivery_Date = null;
	public YTimestamp getRequested_Delivery_Date(){
		loadField( 63 );
		return( requested_Delivery_Date );
	}
	public void setRequested_Delivery_Date( YTimestamp aValue){
		loadField( 63 );
		if( !equals( requested_Delivery_Date , aValue ) ) {
			YTimestamp oldValue = requested_Delivery_Date;
			requested_Delivery_Date = aValue;
			fieldChanged( 63, "RequestedDeliveryDate", oldValue, requested_Delivery_Date );
		}
	}
	public void setRequested_Delivery_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setRequested_Delivery_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp expected_Pick_Date = null;
	public YTimestamp getExpected_Pick_Date(){
		loadField( 64 );
		return( expected_Pick_Date );
	}
	public void setExpected_Pick_Date( YTimestamp aValue){
		loadField( 64 );
		if( !equals( expected_Pick_Date , aValue ) ) {
			YTimestamp oldValue = expected_Pick_Date;
			expected_Pick_Date = aValue;
			fieldChanged( 64, "ExpectedPickDate", oldValue, expected_Pick_Date );
		}
	}
	public void setExpected_Pick_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setExpected_Pick_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String shipment_Containerized_Flag = null;
	public String getShipment_Containerized_Flag(){
		loadField( 65 );
		return( shipment_Containerized_Flag );
	}
	public void setShipment_Containerized_Flag( String aValue){
		loadField( 65 );
		if( !equals( shipment_Containerized_Flag , aValue ) ) {
			String oldValue = shipment_Containerized_Flag;
			shipment_Containerized_Flag = aValue;
			fieldChanged( 65, "ShipmentContainerizedFlag", oldValue, shipment_Containerized_Flag );
		}
	}
    protected String hold_Flag = null;
	public String getHold_Flag(){
		loadField( 66 );
		return( hold_Flag );
	}
	public void setHold_Flag( String aValue){
		loadField( 66 );
		if( !equals( hold_Flag , aValue ) ) {
			String oldValue = hold_Flag;
			hold_Flag = aValue;
			fieldChanged( 66, "HoldFlag", oldValue, hold_Flag );
		}
	}
    protected YTimestamp must_Ship_Before_Date = null;
	public YTimestamp getMust_Ship_Before_Date(){
		loadField( 67 );
		return( must_Ship_Before_Date );
	}
	public void setMust_Ship_Before_Date( YTimestamp aValue){
		loadField( 67 );
		if( !equals( must_Ship_Before_Date , aValue ) ) {
			YTimestamp oldValue = must_Ship_Before_Date;
			must_Ship_Before_Date = aValue;
			fieldChanged( 67, "MustShipBeforeDate", oldValue, must_Ship_Before_Date );
		}
	}
	public void setMust_Ship_Before_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setMust_Ship_Before_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String level_Of_Service = null;
	public String getLevel_Of_Service(){
		loadField( 68 );
		return( level_Of_Service );
	}
	public void setLevel_Of_Service( String aValue){
		loadField( 68 );
		if( !equals( level_Of_Service , aValue ) ) {
			String oldValue = level_Of_Service;
			level_Of_Service = aValue;
			fieldChanged( 68, "LevelOfService", oldValue, level_Of_Service );
		}
	}
    protected String freight_Terms = null;
	public String getFreight_Terms(){
		loadField( 69 );
		return( freight_Terms );
	}
	public void setFreight_Terms( String aValue){
		loadField( 69 );
		if( !equals( freight_Terms , aValue ) ) {
			String oldValue = freight_Terms;
			freight_Terms = aValue;
			fieldChanged( 69, "FreightTerms", oldValue, freight_Terms );
		}
	}
    protected String has_Other_Shipments = null;
	public String getHas_Other_Shipments(){
		loadField( 70 );
		return( has_Other_Shipments );
	}
	public void setHas_Other_Shipments( String aValue){
		loadField( 70 );
		if( !equals( has_Other_Shipments , aValue ) ) {
			String oldValue = has_Other_Shipments;
			has_Other_Shipments = aValue;
			fieldChanged( 70, "HasOtherShipments", oldValue, has_Other_Shipments );
		}
	}
    protected String shipment_Planned_Flag = null;
	public String getShipment_Planned_Flag(){
		loadField( 71 );
		return( shipment_Planned_Flag );
	}
	public void setShipment_Planned_Flag( String aValue){
		loadField( 71 );
		if( !equals( shipment_Planned_Flag , aValue ) ) {
			String oldValue = shipment_Planned_Flag;
			shipment_Planned_Flag = aValue;
			fieldChanged( 71, "ShipmentPlannedFlag", oldValue, shipment_Planned_Flag );
		}
	}
    protected String original_Shipment_Key = null;
	public String getOriginal_Shipment_Key(){
		loadField( 72 );
		return( original_Shipment_Key );
	}
	public void setOriginal_Shipment_Key( String aValue){
		loadField( 72 );
		if( !equals( original_Shipment_Key , aValue ) ) {
			String oldValue = original_Shipment_Key;
			original_Shipment_Key = aValue;
			fieldChanged( 72, "OriginalShipmentKey", oldValue, original_Shipment_Key );
		}
	}
    protected String profile_Id = null;
	public String getProfile_Id(){
		loadField( 73 );
		return( profile_Id );
	}
	public void setProfile_Id( String aValue){
		loadField( 73 );
		if( !equals( profile_Id , aValue ) ) {
			String oldValue = profile_Id;
			profile_Id = aValue;
			fieldChanged( 73, "ProfileID", oldValue, profile_Id );
		}
	}
    protected String profile_ID_Provided_By_Sterling = null;
	public String getProfile_ID_Provided_By_Sterling(){
		loadField( 74 );
		return( profile_ID_Provided_By_Sterling );
	}
	public void setProfile_ID_Provided_By_Sterling( String aValue){
		loadField( 74 );
		if( !equals( profile_ID_Provided_By_Sterling , aValue ) ) {
			String oldValue = profile_ID_Provided_By_Sterling;
			profile_ID_Provided_By_Sterling = aValue;
			fieldChanged( 74, "ProfileIDProvidedBySterling", oldValue, profile_ID_Provided_By_Sterling );
		}
	}
    protected String hazardous_Material_Flag = null;
	public String getHazardous_Material_Flag(){
		loadField( 75 );
		return( hazardous_Material_Flag );
	}
	public void setHazardous_Material_Flag( String aValue){
		loadField( 75 );
		if( !equals( hazardous_Material_Flag , aValue ) ) {
			String oldValue = hazardous_Material_Flag;
			hazardous_Material_Flag = aValue;
			fieldChanged( 75, "HazardousMaterialFlag", oldValue, hazardous_Material_Flag );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 76 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 76 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 76, "Action", oldValue, action );
		}
	}
    protected double placed_Quantity = 0;
	public double getPlaced_Quantity(){
		loadField( 77 );
		return( placed_Quantity );
	}
	public void setPlaced_Quantity( double aValue){
		loadField( 77 );
		if( !equals( placed_Quantity , aValue ) ) {
			double oldValue = placed_Quantity;
			placed_Quantity = aValue;
			fieldChanged( 77, "PlacedQuantity", oldValue, placed_Quantity );
		}
	}
    protected String seal_No = null;
	public String getSeal_No(){
		loadField( 78 );
		return( seal_No );
	}
	public void setSeal_No( String aValue){
		loadField( 78 );
		if( !equals( seal_No , aValue ) ) {
			String oldValue = seal_No;
			seal_No = aValue;
			fieldChanged( 78, "SealNo", oldValue, seal_No );
		}
	}
    protected String tracking_No = null;
	public String getTracking_No(){
		loadField( 79 );
		return( tracking_No );
	}
	public void setTracking_No( String aValue){
		loadField( 79 );
		if( !equals( tracking_No , aValue ) ) {
			String oldValue = tracking_No;
			tracking_No = aValue;
			fieldChanged( 79, "TrackingNo", oldValue, tracking_No );
		}
	}
    protected String appointment_No = null;
	public String getAppointment_No(){
		loadField( 80 );
		return( appointment_No );
	}
	public void setAppointment_No( String aValue){
		loadField( 80 );
		if( !equals( appointment_No , aValue ) ) {
			String oldValue = appointment_No;
			appointment_No = aValue;
			fieldChanged( 80, "AppointmentNo", oldValue, appointment_No );
		}
	}
    protected String from_Appointment = null;
	public String getFrom_Appointment(){
		loadField( 81 );
		return( from_Appointment );
	}
	public void setFrom_Appointment( String aValue){
		loadField( 81 );
		if( !equals( from_Appointment , aValue ) ) {
			String oldValue = from_Appointment;
			from_Appointment = aValue;
			fieldChanged( 81, "FromAppointment", oldValue, from_Appointment );
		}
	}
    protected String to_Appointment = null;
	public String getTo_Appointment(){
		loadField( 82 );
		return( to_Appointment );
	}
	public void setTo_Appointment( String aValue){
		loadField( 82 );
		if( !equals( to_Appointment , aValue ) ) {
			String oldValue = to_Appointment;
			to_Appointment = aValue;
			fieldChanged( 82, "ToAppointment", oldValue, to_Appointment );
		}
	}
    protected String delivery_Plan_Key = null;
	public String getDelivery_Plan_Key(){
		loadField( 83 );
		return( delivery_Plan_Key );
	}
	public void setDelivery_Plan_Key( String aValue){
		loadField( 83 );
		if( !equals( delivery_Plan_Key , aValue ) ) {
			String oldValue = delivery_Plan_Key;
			delivery_Plan_Key = aValue;
			fieldChanged( 83, "DeliveryPlanKey", oldValue, delivery_Plan_Key );
		}
	}
    protected String carrierPickupTime = null;
	public String getCarrierPickupTime(){
		loadField( 84 );
		return( carrierPickupTime );
	}
	public void setCarrierPickupTime( String aValue){
		loadField( 84 );
		if( !equals( carrierPickupTime , aValue ) ) {
			String oldValue = carrierPickupTime;
			carrierPickupTime = aValue;
			fieldChanged( 84, "CarrierPickupTime", oldValue, carrierPickupTime );
		}
	}
    protected String iTN_No = null;
	public String getITN_No(){
		loadField( 85 );
		return( iTN_No );
	}
	public void setITN_No( String aValue){
		loadField( 85 );
		if( !equals( iTN_No , aValue ) ) {
			String oldValue = iTN_No;
			iTN_No = aValue;
			fieldChanged( 85, "ITNNo", oldValue, iTN_No );
		}
	}
    protected String cOD_Pay_Method = null;
	public String getCOD_Pay_Method(){
		loadField( 86 );
		return( cOD_Pay_Method );
	}
	public void setCOD_Pay_Method( String aValue){
		loadField( 86 );
		if( !equals( cOD_Pay_Method , aValue ) ) {
			String oldValue = cOD_Pay_Method;
			cOD_Pay_Method = aValue;
			fieldChanged( 86, "CODPayMethod", oldValue, cOD_Pay_Method );
		}
	}
    protected String return_Freight_Terms = null;
	public String getReturn_Freight_Terms(){
		loadField( 87 );
		return( return_Freight_Terms );
	}
	public void setReturn_Freight_Terms( String aValue){
		loadField( 87 );
		if( !equals( return_Freight_Terms , aValue ) ) {
			String oldValue = return_Freight_Terms;
			return_Freight_Terms = aValue;
			fieldChanged( 87, "ReturnFreightTerms", oldValue, return_Freight_Terms );
		}
	}
    protected String return_Billing_Account = null;
	public String getReturn_Billing_Account(){
		loadField( 88 );
		return( return_Billing_Account );
	}
	public void setReturn_Billing_Account( String aValue){
		loadField( 88 );
		if( !equals( return_Billing_Account , aValue ) ) {
			String oldValue = return_Billing_Account;
			return_Billing_Account = aValue;
			fieldChanged( 88, "ReturnBillingAccount", oldValue, return_Billing_Account );
		}
	}
    protected String email_Return_Label = null;
	public String getEmail_Return_Label(){
		loadField( 89 );
		return( email_Return_Label );
	}
	public void setEmail_Return_Label( String aValue){
		loadField( 89 );
		if( !equals( email_Return_Label , aValue ) ) {
			String oldValue = email_Return_Label;
			email_Return_Label = aValue;
			fieldChanged( 89, "EmailReturnLabel", oldValue, email_Return_Label );
		}
	}
    protected String carrier_Type = null;
	public String getCarrier_Type(){
		loadField( 90 );
		return( carrier_Type );
	}
	public void setCarrier_Type( String aValue){
		loadField( 90 );
		if( !equals( carrier_Type , aValue ) ) {
			String oldValue = carrier_Type;
			carrier_Type = aValue;
			fieldChanged( 90, "CarrierType", oldValue, carrier_Type );
		}
	}
    protected String is_Product_Placing_Complete = null;
	public String getIs_Product_Placing_Complete(){
		loadField( 91 );
		return( is_Product_Placing_Complete );
	}
	public void setIs_Product_Placing_Complete( String aValue){
		loadField( 91 );
		if( !equals( is_Product_Placing_Complete , aValue ) ) {
			String oldValue = is_Product_Placing_Complete;
			is_Product_Placing_Complete = aValue;
			fieldChanged( 91, "IsProductPlacingComplete", oldValue, is_Product_Placing_Complete );
		}
	}
    protected double estimated_Price = 0;
	public double getEstimated_Price(){
		loadField( 92 );
		return( estimated_Price );
	}
	public void setEstimated_Price( double aValue){
		loadField( 92 );
		if( !equals( estimated_Price , aValue ) ) {
			double oldValue = estimated_Price;
			estimated_Price = aValue;
			fieldChanged( 92, "EstimatedPrice", oldValue, estimated_Price );
		}
	}
    protected String requested_Carrier_Service_Code = null;
	public String getRequested_Carrier_Service_Code(){
		loadField( 93 );
		return( requested_Carrier_Service_Code );
	}
	public void setRequested_Carrier_Service_Code( String aValue){
		loadField( 93 );
		if( !equals( requested_Carrier_Service_Code , aValue ) ) {
			String oldValue = requested_Carrier_Service_Code;
			requested_Carrier_Service_Code = aValue;
			fieldChanged( 93, "RequestedCarrierServiceCode", oldValue, requested_Carrier_Service_Code );
		}
	}
    protected String routing_Source = null;
	public String getRouting_Source(){
		loadField( 94 );
		return( routing_Source );
	}
	public void setRouting_Source( String aValue){
		loadField( 94 );
		if( !equals( routing_Source , aValue ) ) {
			String oldValue = routing_Source;
			routing_Source = aValue;
			fieldChanged( 94, "RoutingSource", oldValue, routing_Source );
		}
	}
    protected String routing_Error_Code = null;
	public String getRouting_Error_Code(){
		loadField( 95 );
		return( routing_Error_Code );
	}
	public void setRouting_Error_Code( String aValue){
		loadField( 95 );
		if( !equals( routing_Error_Code , aValue ) ) {
			String oldValue = routing_Error_Code;
			routing_Error_Code = aValue;
			fieldChanged( 95, "RoutingErrorCode", oldValue, routing_Error_Code );
		}
	}
    protected String priority_Code = null;
	public String getPriority_Code(){
		loadField( 96 );
		return( priority_Code );
	}
	public void setPriority_Code( String aValue){
		loadField( 96 );
		if( !equals( priority_Code , aValue ) ) {
			String oldValue = priority_Code;
			priority_Code = aValue;
			fieldChanged( 96, "PriorityCode", oldValue, priority_Code );
		}
	}
    protected double bBN_Min_Weight = 0;
	public double getBBN_Min_Weight(){
		loadField( 97 );
		return( bBN_Min_Weight );
	}
	public void setBBN_Min_Weight( double aValue){
		loadField( 97 );
		if( !equals( bBN_Min_Weight , aValue ) ) {
			double oldValue = bBN_Min_Weight;
			bBN_Min_Weight = aValue;
			fieldChanged( 97, "BBNMinWeight", oldValue, bBN_Min_Weight );
		}
	}
    protected double bBN_Min_Volume = 0;
	public double getBBN_Min_Volume(){
		loadField( 98 );
		return( bBN_Min_Volume );
	}
	public void setBBN_Min_Volume( double aValue){
		loadField( 98 );
		if( !equals( bBN_Min_Volume , aValue ) ) {
			double oldValue = bBN_Min_Volume;
			bBN_Min_Volume = aValue;
			fieldChanged( 98, "BBNMinVolume", oldValue, bBN_Min_Volume );
		}
	}
    protected String mark_For_Key = null;
	public String getMark_For_Key(){
		loadField( 99 );
		return( mark_For_Key );
	}
	public void setMark_For_Key( String aValue){
		loadField( 99 );
		if( !equals( mark_For_Key , aValue ) ) {
			String oldValue = mark_For_Key;
			mark_For_Key = aValue;
			fieldChanged( 99, "MarkForKey", oldValue, mark_For_Key );
		}
	}
    protected String associationAction = null;
	public String getAssociationAction(){
		loadField( 100 );
		return( associationAction );
	}
	public void setAssociationAction( String aValue){
		loadField( 100 );
		if( !equals( associationAction , aValue ) ) {
			String oldValue = associationAction;
			associationAction = aValue;
			fieldChanged( 100, "AssociationAction", oldValue, associationAction );
		}
	}
    protected String routing_Guide_Maintained = null;
	public String getRouting_Guide_Maintained(){
		loadField( 101 );
		return( routing_Guide_Maintained );
	}
	public void setRouting_Guide_Maintained( String aValue){
		loadField( 101 );
		if( !equals( routing_Guide_Maintained , aValue ) ) {
			String oldValue = routing_Guide_Maintained;
			routing_Guide_Maintained = aValue;
			fieldChanged( 101, "RoutingGuideMaintained", oldValue, routing_Guide_Maintained );
		}
	}
    protected String packlist_Type = null;
	public String getPacklist_Type(){
		loadField( 102 );
		return( packlist_Type );
	}
	public void setPacklist_Type( String aValue){
		loadField( 102 );
		if( !equals( packlist_Type , aValue ) ) {
			String oldValue = packlist_Type;
			packlist_Type = aValue;
			fieldChanged( 102, "PacklistType", oldValue, packlist_Type );
		}
	}
    protected String item_Classification = null;
	public String getItem_Classification(){
		loadField( 103 );
		return( item_Classification );
	}
	public void setItem_Classification( String aValue){
		loadField( 103 );
		if( !equals( item_Classification , aValue ) ) {
			String oldValue = item_Classification;
			item_Classification = aValue;
			fieldChanged( 103, "ItemClassification", oldValue, item_Classification );
		}
	}
    protected String department_Code = null;
	public String getDepartment_Code(){
		loadField( 104 );
		return( department_Code );
	}
	public void setDepartment_Code( String aValue){
		loadField( 104 );
		if( !equals( department_Code , aValue ) ) {
			String oldValue = department_Code;
			department_Code = aValue;
			fieldChanged( 104, "DepartmentCode", oldValue, department_Code );
		}
	}
    protected long num_Of_Cartons = 0;
	public long getNum_Of_Cartons(){
		loadField( 105 );
		return( num_Of_Cartons );
	}
	public void setNum_Of_Cartons( long aValue){
		loadField( 105 );
		if( !equals( num_Of_Cartons , aValue ) ) {
			long oldValue = num_Of_Cartons;
			num_Of_Cartons = aValue;
			fieldChanged( 105, "NumOfCartons", oldValue, num_Of_Cartons );
		}
	}
    protected long num_Of_Pallets = 0;
	public long getNum_Of_Pallets(){
		loadField( 106 );
		return( num_Of_Pallets );
	}
	public void setNum_Of_Pallets( long aValue){
		loadField( 106 );
		if( !equals( num_Of_Pallets , aValue ) ) {
			long oldValue = num_Of_Pallets;
			num_Of_Pallets = aValue;
			fieldChanged( 106, "NumOfPallets", oldValue, num_Of_Pallets );
		}
	}
    protected String buyer_Receiving_Node_Id = null;
	public String getBuyer_Receiving_Node_Id(){
		loadField( 107 );
		return( buyer_Receiving_Node_Id );
	}
	public void setBuyer_Receiving_Node_Id( String aValue){
		loadField( 107 );
		if( !equals( buyer_Receiving_Node_Id , aValue ) ) {
			String oldValue = buyer_Receiving_Node_Id;
			buyer_Receiving_Node_Id = aValue;
			fieldChanged( 107, "BuyerReceivingNodeId", oldValue, buyer_Receiving_Node_Id );
		}
	}
    protected double total_Actual_Charge = 0;
	public double getTotal_Actual_Charge(){
		loadField( 108 );
		return( total_Actual_Charge );
	}
	public void setTotal_Actual_Charge( double aValue){
		loadField( 108 );
		if( !equals( total_Actual_Charge , aValue ) ) {
			double oldValue = total_Actual_Charge;
			total_Actual_Charge = aValue;
			fieldChanged( 108, "TotalActualCharge", oldValue, total_Actual_Charge );
		}
	}
    protected double total_Estimated_Charge = 0;
	public double getTotal_Estimated_Charge(){
		loadField( 109 );
		return( total_Estimated_Charge );
	}
	public void setTotal_Estimated_Charge( double aValue){
		loadField( 109 );
		if( !equals( total_Estimated_Charge , aValue ) ) {
			double oldValue = total_Estimated_Charge;
			total_Estimated_Charge = aValue;
			fieldChanged( 109, "TotalEstimatedCharge", oldValue, total_Estimated_Charge );
		}
	}
    protected String delivery_Method = null;
	public String getDelivery_Method(){
		loadField( 110 );
		return( delivery_Method );
	}
	public void setDelivery_Method( String aValue){
		loadField( 110 );
		if( !equals( delivery_Method , aValue ) ) {
			String oldValue = delivery_Method;
			delivery_Method = aValue;
			fieldChanged( 110, "DeliveryMethod", oldValue, delivery_Method );
		}
	}
    protected String work_Order_Key = null;
	public String getWork_Order_Key(){
		loadField( 111 );
		return( work_Order_Key );
	}
	public void setWork_Order_Key( String aValue){
		loadField( 111 );
		if( !equals( work_Order_Key , aValue ) ) {
			String oldValue = work_Order_Key;
			work_Order_Key = aValue;
			fieldChanged( 111, "WorkOrderKey", oldValue, work_Order_Key );
		}
	}
    protected String work_Order_Appt_Key = null;
	public String getWork_Order_Appt_Key(){
		loadField( 112 );
		return( work_Order_Appt_Key );
	}
	public void setWork_Order_Appt_Key( String aValue){
		loadField( 112 );
		if( !equals( work_Order_Appt_Key , aValue ) ) {
			String oldValue = work_Order_Appt_Key;
			work_Order_Appt_Key = aValue;
			fieldChanged( 112, "WorkOrderApptKey", oldValue, work_Order_Appt_Key );
		}
	}
    protected String seller_Organization = null;
    /**
     * Set after the first lookup even when nothing was found, so an empty or unknown code is not
     * queried again. No setter in this class clears it.
     */
    boolean sellerOrganizationLoaded = false;
    protected com.pelmevel.shared.dbi.YFS_Organization sellerOrganization;

    /**
     * The seller organization, read by the seller organization code.
     *
     * @return YFS_Organization
     */
	public com.pelmevel.shared.dbi.YFS_Organization getSeller_Organization(){
		// getSeller_Organization_Code goes through loadField, so on a stored record this check may
		// first run loadRest.
		if( !sellerOrganizationLoaded ) {
			// When YFCCommon.isVoid judges the code empty, the query is skipped and null is
			// cached.
			if( YFCCommon.isVoid( getSeller_Organization_Code() ) ) {
				sellerOrganization = null;
			}
			else {
				String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )";
				// The code is bound as the single parameter for the ? in the where clause rather
				// than placed in the SQL text.
				Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getSeller_Organization_Code()), "String" ) };
				// The home's result, which may be null, is cast to YFS_Organization and cached in
				// sellerOrganization.
				sellerOrganization = (com.pelmevel.shared.dbi.YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr );
			}
			sellerOrganizationLoaded = true;
		}
		return( sellerOrganization );
	}
    protected String merge_Node = null;
	public String getMerge_Node(){
		loadField( 114 );
		return( merge_Node );
	}
	public void setMerge_Node( String aValue){
		loadField( 114 );
		if( !equals( merge_Node , aValue ) ) {
			String oldValue = merge_Node;
			merge_Node = aValue;
			fieldChanged( 114, "MergeNode", oldValue, merge_Node );
		}
	}
    protected String esp_Check_Required = null;
	public String getEsp_Check_Required(){
		loadField( 115 );
		return( esp_Check_Required );
	}
	public void setEsp_Check_Required( String aValue){
		loadField( 115 );
		if( !equals( esp_Check_Required , aValue ) ) {
			String oldValue = esp_Check_Required;
			esp_Check_Required = aValue;
			fieldChanged( 115, "EspCheckRequired", oldValue, esp_Check_Required );
		}
	}
    protected String shipment_Type = null;
	public String getShipment_Type(){
		loadField( 116 );
		return( shipment_Type );
	}
	public void setShipment_Type( String aValue){
		loadField( 116 );
		if( !equals( shipment_Type , aValue ) ) {
			String oldValue = shipment_Type;
			shipment_Type = aValue;
			fieldChanged( 116, "ShipmentType", oldValue, shipment_Type );
		}
	}
    protected String execution_Status = null;
	public String getExecution_Status(){
		loadField( 117 );
		return( execution_Status );
	}
	public void setExecution_Status( String aValue){
		loadField( 117 );
		if( !equals( execution_Status , aValue ) ) {
			String oldValue = execution_Status;
			execution_Status = aValue;
			fieldChanged( 117, "ExecutionStatus", oldValue, execution_Status );
		}
	}
    protected double unplaced_Quantity = 0;
	public double getUnplaced_Quantity(){
		loadField( 118 );
		return( unplaced_Quantity );
	}
	public void setUnplaced_Quantity( double aValue){
		loadField( 118 );
		if( !equals( unplaced_Quantity , aValue ) ) {
			double oldValue = unplaced_Quantity;
			unplaced_Quantity = aValue;
			fieldChanged( 118, "UnplacedQuantity", oldValue, unplaced_Quantity );
		}
	}
    protected String do_Not_Consolidate = null;
	public String getDo_Not_Consolidate(){
		loadField( 119 );
		return( do_Not_Consolidate );
	}
	public void setDo_Not_Consolidate( String aValue){
		loadField( 119 );
		if( !equals( do_Not_Consolidate , aValue ) ) {
			String oldValue = do_Not_Consolidate;
			do_Not_Consolidate = aValue;
			fieldChanged( 119, "DoNotConsolidate", oldValue, do_Not_Consolidate );
		}
	}
    protected String is_Revised = null;
	public String getIs_Revised(){
		loadField( 120 );
		return( is_Revised );
	}
	public void setIs_Revised( String aValue){
		loadField( 120 );
		if( !equals( is_Revised , aValue ) ) {
			String oldValue = is_Revised;
			is_Revised = aValue;
			fieldChanged( 120, "IsRevised", oldValue, is_Revised );
		}
	}
    protected String shipment_Group_Id = null;
	public String getShipment_Group_Id(){
		loadField( 121 );
		return( shipment_Group_Id );
	}
	public void setShipment_Group_Id( String aValue){
		loadField( 121 );
		if( !equals( shipment_Group_Id , aValue ) ) {
			String oldValue = shipment_Group_Id;
			shipment_Group_Id = aValue;
			fieldChanged( 121, "ShipmentGroupId", oldValue, shipment_Group_Id );
		}
	}
    protected String association_Action_Key = null;
	public String getAssociation_Action_Key(){
		loadField( 122 );
		return( association_Action_Key );
	}
	public void setAssociation_Action_Key( String aValue){
		loadField( 122 );
		if( !equals( association_Action_Key , aValue ) ) {
			String oldValue = association_Action_Key;
			association_Action_Key = aValue;
			fieldChanged( 122, "AssociationActionKey", oldValue, association_Action_Key );
		}
	}
    /**
     * getCarrier uses this key to look up YFS_CARRIER.CARRIER_KEY.
     */
    protected String carrier_Key = null;
	public String getCarrier_Key(){
		loadField( 123 );
		return( carrier_Key );
	}
	public void setCarrier_Key( String aValue){
		loadField( 123 );
		if( !equals( carrier_Key , aValue ) ) {
			String oldValue = carrier_Key;
			carrier_Key = aValue;
			fieldChanged( 123, "CarrierKey", oldValue, carrier_Key );
		}
	}
    /**
     * getShip_To_Address uses this key, not ToAddressKey, to look up YFS_PERSON_INFO.
     */
    protected String person_Info_Key = null;
	public String getPerson_Info_Key(){
		loadField( 124 );
		return( person_Info_Key );
	}
	public void setPerson_Info_Key( String aValue){
		loadField( 124 );
		if( !equals( person_Info_Key , aValue ) ) {
			String oldValue = person_Info_Key;
			person_Info_Key = aValue;
			fieldChanged( 124, "PersonInfoKey", oldValue, person_Info_Key );
		}
	}
    protected String where_Clause_For_Load_Shipment_Key = null;
	public String getWhere_Clause_For_Load_Shipment_Key(){
		loadField( 125 );
		return( where_Clause_For_Load_Shipment_Key );
	}
	public void setWhere_Clause_For_Load_Shipment_Key( String aValue){
		loadField( 125 );
		if( !equals( where_Clause_For_Load_Shipment_Key , aValue ) ) {
			String oldValue = where_Clause_For_Load_Shipment_Key;
			where_Clause_For_Load_Shipment_Key = aValue;
			fieldChanged( 125, "WhereClauseForLoadShipmentKey", oldValue, where_Clause_For_Load_Shipment_Key );
		}
	}
    protected String pick_List_Key = null;
	public String getPick_List_Key(){
		loadField( 126 );
		return( pick_List_Key );
	}
	public void setPick_List_Key( String aValue){
		loadField( 126 );
		if( !equals( pick_List_Key , aValue ) ) {
			String oldValue = pick_List_Key;
			pick_List_Key = aValue;
			fieldChanged( 126, "PickListKey", oldValue, pick_List_Key );
		}
	}
    /**
     * Bit 127, the first of the housekeeping columns. copyFrom does not copy it, and setAttributes
     * skips it whenever isHouseKeepingField accepts the name.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 127 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 127 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 127, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current lockid to newValue without storing newValue or setting
     * any bit. Updating the field and the flags is left to the caller.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 128 );
		return( createts );
	}
	/**
	 * There is no YFCDate overload for Createts or Modifyts, unlike most of the other date
	 * columns.
	 */
	public void setCreatets( YTimestamp aValue){
		loadField( 128 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 128, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 129 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 129 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 129, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 130 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 130 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 130, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 131 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 131 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 131, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 132 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 132 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 132, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 133 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 133 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 133, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * False until loadShipmentLineList or setShipmentLineList runs. While it is false, the next
     * getShipmentLineList queries the database and replaces the list.
     */
    protected boolean ShipmentLineListLoaded = false;
    public boolean isShipmentLineListLoaded()
    {
        return ( ShipmentLineListLoaded);
    }

    protected List<YFS_Shipment_Line> ShipmentLineList = null;
    /**
     * Goes through the getter, so on a stored record the existing lines are read first and the new
     * line is appended after them. The line is not saved here, and setShipment is not called on
     * it.
     */
    public void addShipmentLine(YFS_Shipment_Line anObj)
    {
       getShipmentLineList().add(anObj);
    }

	public List<YFS_Shipment_Line> getShipmentLineList()
	{
		if(!ShipmentLineListLoaded) {
		    loadShipmentLineList();
		}
		return( ShipmentLineList );
	}

	/**
	 * Replaces the list and marks it loaded, so no later query overwrites it. A null argument is
	 * stored as given, and getShipmentLineList then returns null, because only the loader turns
	 * null into an empty list.
	 */
	public void setShipmentLineList(List aList)
	{
		ShipmentLineList = aList;
		ShipmentLineListLoaded = true;
	}
	/**
	 * For a stored shipment with key K, binds K to the ? in the where clause and reads every
	 * matching YFS_SHIPMENT_LINE row, with Integer.MAX_VALUE as the row limit. It then points each
	 * line back at this shipment. A new record skips the query and ends with an empty ArrayList.
	 */
	protected void loadShipmentLineList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getShipmentLineListWhereClause();
			// getShipment_Key may itself run loadRest before the value is bound.
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			ShipmentLineList = YFS_Shipment_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ShipmentLineList.iterator();
			while( i.hasNext())
			{
				YFS_Shipment_Line o = (YFS_Shipment_Line) i.next();
				// The cast to YFS_Shipment holds for objects made by newInstance, which performs
				// the same cast when creating them.
				o.setShipment((YFS_Shipment)this);
			}
		}
		// Covers both a null result from the home and the skipped query for new records, so after
		// loading the getter never returns null.
		if( ShipmentLineList == null )
		{
			ShipmentLineList = new ArrayList();
		}
		ShipmentLineListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter. The replacement must keep exactly one ?,
	 * because the loader binds one parameter, the shipment key.
	 */
	protected String getShipmentLineListWhereClause()
	{
		return(" WHERE YFS_SHIPMENT_LINE.SHIPMENT_KEY=  ? ");
	}

    protected boolean OrderInvoiceListLoaded = false;
    public boolean isOrderInvoiceListLoaded()
    {
        return ( OrderInvoiceListLoaded);
    }

    protected List<YFS_Order_Invoice> OrderInvoiceList = null;
	/**
	 * There is no add method for invoices. Callers either change the list this returns or replace
	 * it through setOrderInvoiceList.
	 */
	public List<YFS_Order_Invoice> getOrderInvoiceList()
	{
		if(!OrderInvoiceListLoaded) {
		    loadOrderInvoiceList();
		}
		return( OrderInvoiceList );
	}

	public void setOrderInvoiceList(List aList)
	{
		OrderInvoiceList = aList;
		OrderInvoiceListLoaded = true;
	}
	/**
	 * Same steps as loadShipmentLineList, reading YFS_ORDER_INVOICE rows by shipment key and
	 * back-linking each invoice to this shipment.
	 */
	protected void loadOrderInvoiceList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderInvoiceListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			OrderInvoiceList = YFS_Order_InvoiceDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderInvoiceList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Invoice o = (YFS_Order_Invoice) i.next();
				o.setShipment((YFS_Shipment)this);
			}
		}
		if( OrderInvoiceList == null )
		{
			OrderInvoiceList = new ArrayList();
		}
		OrderInvoiceListLoaded = true;
	}

	protected String getOrderInvoiceListWhereClause()
	{
		return(" WHERE YFS_ORDER_INVOICE.SHIPMENT_KEY=  ? ");
	}

    protected boolean ContainerListLoaded = false;
    public boolean isContainerListLoaded()
    {
        return ( ContainerListLoaded);
    }

    protected List<YFS_Shipment_Container> ContainerList = null;
    public void addContainer(YFS_Shipment_Container anObj)
    {
       getContainerList().add(anObj);
    }

	public List<YFS_Shipment_Container> getContainerList()
	{
		if(!ContainerListLoaded) {
		    loadContainerList();
		}
		return( ContainerList );
	}

	public void setContainerList(List aList)
	{
		ContainerList = aList;
		ContainerListLoaded = true;
	}
	/**
	 * Same steps as loadShipmentLineList, for YFS_SHIPMENT_CONTAINER rows. addContainer relies on
	 * it, as addShipmentLine does.
	 */
	protected void loadContainerList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getContainerListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			ContainerList = YFS_Shipment_ContainerDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ContainerList.iterator();
			while( i.hasNext())
			{
				YFS_Shipment_Container o = (YFS_Shipment_Container) i.next();
				o.setShipment((YFS_Shipment)this);
			}
		}
		if( ContainerList == null )
		{
			ContainerList = new ArrayList();
		}
		ContainerListLoaded = true;
	}

	protected String getContainerListWhereClause()
	{
		return(" WHERE YFS_SHIPMENT_CONTAINER.SHIPMENT_KEY=  ? ");
	}

    protected boolean ContainerDetailListLoaded = false;
    public boolean isContainerDetailListLoaded()
    {
        return ( ContainerDetailListLoaded);
    }

    protected List<YFS_Container_Details> ContainerDetailList = null;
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
	/**
	 * Same steps as loadShipmentLineList, for YFS_CONTAINER_DETAILS rows matched by shipment key.
	 */
	protected void loadContainerDetailList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getContainerDetailListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			ContainerDetailList = YFS_Container_DetailsDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ContainerDetailList.iterator();
			while( i.hasNext())
			{
				YFS_Container_Details o = (YFS_Container_Details) i.next();
				o.setShipment((YFS_Shipment)this);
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
		return(" WHERE YFS_CONTAINER_DETAILS.SHIPMENT_KEY=  ? ");
	}

    protected boolean LoadShipmentListLoaded = false;
    public boolean isLoadShipmentListLoaded()
    {
        return ( LoadShipmentListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setLoadShipmentListLoaded( boolean aBool )
    {
        LoadShipmentListLoaded = aBool;
    }
    protected List<YFS_Load_Shipment> LoadShipmentList = null;
	public List<YFS_Load_Shipment> getLoadShipmentList()
	{
		if(!LoadShipmentListLoaded) {
		    loadLoadShipmentList();
		}
		return( LoadShipmentList );
	}

	public void setLoadShipmentList(List aList)
	{
		LoadShipmentList = aList;
		LoadShipmentListLoaded = true;
	}
	/**
	 * Same steps as loadShipmentLineList, for YFS_LOAD_SHIPMENT rows. This is the only list whose
	 * loaded flag can also be reset through a public setter.
	 */
	protected void loadLoadShipmentList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getLoadShipmentListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			LoadShipmentList = YFS_Load_ShipmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = LoadShipmentList.iterator();
			while( i.hasNext())
			{
				YFS_Load_Shipment o = (YFS_Load_Shipment) i.next();
				o.setShipment((YFS_Shipment)this);
			}
		}
		if( LoadShipmentList == null )
		{
			LoadShipmentList = new ArrayList();
		}
		LoadShipmentListLoaded = true;
	}

	protected String getLoadShipmentListWhereClause()
	{
		return(" WHERE YFS_LOAD_SHIPMENT.SHIPMENT_KEY=  ? ");
	}

    boolean manifestLoaded = false;
    protected YFS_Manifest manifest;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Manifest
     */
    public  YFS_Manifest getManifest()
    {
        // The first call runs loadmanifest; later calls return the cached result, including a
        // cached null.
        if( !manifestLoaded) {
			loadmanifest();
		}
        return( manifest);
    }

    public void setManifest( YFS_Manifest aValue)
    {
        manifest = aValue;
        manifestLoaded = true;
    }

    /**
     * A void key stores null through setManifest, which also marks the manifest loaded, so the
     * empty case is cached just as a found row is. Unlike the list loaders, this method does not
     * check isNewRecord, so a new record with a ManifestKey set still queries YFS_MANIFEST.
     */
    protected void loadmanifest()
    {
		// getManifest_Key goes through loadField, so on a stored record this check may run
		// loadRest first.
		if( YFCCommon.isVoid( getManifest_Key())) {
			setManifest( null );
		}
        else {
			String whereClause = " WHERE (YFS_MANIFEST.MANIFEST_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ManifestKey", YFCEntityDBHome.fixDBStringForPS(getManifest_Key()), "String" ) };
			setManifest((YFS_Manifest)YFS_ManifestDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean shipNodeLoaded = false;
    protected YFS_Ship_Node shipNode;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Ship_Node
     */
    public  YFS_Ship_Node getShipNode()
    {
        if( !shipNodeLoaded) {
			loadshipNode();
		}
        return( shipNode);
    }

    public void setShipNode( YFS_Ship_Node aValue)
    {
        shipNode = aValue;
        shipNodeLoaded = true;
    }

    /**
     * Same shape as loadmanifest. The bound parameter is named ShipnodeKey, and its value comes
     * from getShipnode_Key.
     */
    protected void loadshipNode()
    {
		if( YFCCommon.isVoid( getShipnode_Key())) {
			setShipNode( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIP_NODE.SHIPNODE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipnodeKey", YFCEntityDBHome.fixDBStringForPS(getShipnode_Key()), "String" ) };
			setShipNode((YFS_Ship_Node)YFS_Ship_NodeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean ShipmentHoldTypeListLoaded = false;
    public boolean isShipmentHoldTypeListLoaded()
    {
        return ( ShipmentHoldTypeListLoaded);
    }

    protected List<YFS_Shipment_Hold_Type> ShipmentHoldTypeList = null;
	public List<YFS_Shipment_Hold_Type> getShipmentHoldTypeList()
	{
		if(!ShipmentHoldTypeListLoaded) {
		    loadShipmentHoldTypeList();
		}
		return( ShipmentHoldTypeList );
	}

	public void setShipmentHoldTypeList(List aList)
	{
		ShipmentHoldTypeList = aList;
		ShipmentHoldTypeListLoaded = true;
	}
	/**
	 * Same steps as loadShipmentLineList, for YFS_SHIPMENT_HOLD_TYPE rows. There is no add method
	 * for this list.
	 */
	protected void loadShipmentHoldTypeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getShipmentHoldTypeListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			ShipmentHoldTypeList = YFS_Shipment_Hold_TypeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ShipmentHoldTypeList.iterator();
			while( i.hasNext())
			{
				YFS_Shipment_Hold_Type o = (YFS_Shipment_Hold_Type) i.next();
				o.setShipment((YFS_Shipment)this);
			}
		}
		if( ShipmentHoldTypeList == null )
		{
			ShipmentHoldTypeList = new ArrayList();
		}
		ShipmentHoldTypeListLoaded = true;
	}

	protected String getShipmentHoldTypeListWhereClause()
	{
		return(" WHERE YFS_SHIPMENT_HOLD_TYPE.SHIPMENT_KEY=  ? ");
	}

    protected boolean AdditionalDateListLoaded = false;
    public boolean isAdditionalDateListLoaded()
    {
        return ( AdditionalDateListLoaded);
    }

    protected List<YFS_Additional_Date> AdditionalDateList = null;
    /**
     * Like addShipmentLine, this reads the stored rows first and does not back-link or save the
     * new entry.
     */
    public void addAdditionalDate(YFS_Additional_Date anObj)
    {
       getAdditionalDateList().add(anObj);
    }

	public List<YFS_Additional_Date> getAdditionalDateList()
	{
		if(!AdditionalDateListLoaded) {
		    loadAdditionalDateList();
		}
		return( AdditionalDateList );
	}

	public void setAdditionalDateList(List aList)
	{
		AdditionalDateList = aList;
		AdditionalDateListLoaded = true;
	}
	/**
	 * Same steps as loadShipmentLineList, for YFS_ADDITIONAL_DATE rows matched by shipment key.
	 */
	protected void loadAdditionalDateList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAdditionalDateListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			AdditionalDateList = YFS_Additional_DateDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AdditionalDateList.iterator();
			while( i.hasNext())
			{
				YFS_Additional_Date o = (YFS_Additional_Date) i.next();
				o.setShipment((YFS_Shipment)this);
			}
		}
		if( AdditionalDateList == null )
		{
			AdditionalDateList = new ArrayList();
		}
		AdditionalDateListLoaded = true;
	}

	protected String getAdditionalDateListWhereClause()
	{
		return(" WHERE YFS_ADDITIONAL_DATE.SHIPMENT_KEY=  ? ");
	}

    boolean toAddressLoaded = false;
    protected YFS_Person_Info toAddress;

    public boolean isToAddressLoaded()
    {
        return ( toAddressLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getToAddress()
    {
        if( !toAddressLoaded) {
			loadtoAddress();
		}
        return( toAddress);
    }

    public void setToAddress( YFS_Person_Info aValue)
    {
        toAddress = aValue;
        toAddressLoaded = true;
    }

    /**
     * Like loadmanifest, this does not check isNewRecord, and it caches a null result.
     * getFromAddress, getBillToAddress and getShip_To_Address run the same YFS_PERSON_INFO query,
     * keyed by FromAddressKey, BillToAddressKey and PersonInfoKey.
     */
    protected void loadtoAddress()
    {
		if( YFCCommon.isVoid( getTo_Address_Key())) {
			setToAddress( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getTo_Address_Key()), "String" ) };
			setToAddress((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean fromAddressLoaded = false;
    protected YFS_Person_Info fromAddress;

    public boolean isFromAddressLoaded()
    {
        return ( fromAddressLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getFromAddress()
    {
        if( !fromAddressLoaded) {
			loadfromAddress();
		}
        return( fromAddress);
    }

    public void setFromAddress( YFS_Person_Info aValue)
    {
        fromAddress = aValue;
        fromAddressLoaded = true;
    }

    protected void loadfromAddress()
    {
		if( YFCCommon.isVoid( getFrom_Address_Key())) {
			setFromAddress( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getFrom_Address_Key()), "String" ) };
			setFromAddress((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean ShipmentInstructionListLoaded = false;
    public boolean isShipmentInstructionListLoaded()
    {
        return ( ShipmentInstructionListLoaded);
    }

    protected List<YFS_Instruction_Detail> ShipmentInstructionList = null;
    public void addShipmentInstruction(YFS_Instruction_Detail anObj)
    {
       getShipmentInstructionList().add(anObj);
    }

	public List<YFS_Instruction_Detail> getShipmentInstructionList()
	{
		if(!ShipmentInstructionListLoaded) {
		    loadShipmentInstructionList();
		}
		return( ShipmentInstructionList );
	}

	public void setShipmentInstructionList(List aList)
	{
		ShipmentInstructionList = aList;
		ShipmentInstructionListLoaded = true;
	}
	/**
	 * Instruction rows are matched by two parameters bound in the order of the two ? marks: the
	 * shipment key for REFERENCE_KEY, then the literal table name for TABLE_NAME. Unlike the other
	 * list loaders, it does not call setShipment on the rows it reads.
	 */
	protected void loadShipmentInstructionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getShipmentInstructionListWhereClause();
			Object[] arr = { new YFCAttrType( "ReferenceKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ), new YFCAttrType( "TableName", "YFS_SHIPMENT", "String" ) };
			ShipmentInstructionList = YFS_Instruction_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ShipmentInstructionList == null )
		{
			ShipmentInstructionList = new ArrayList();
		}
		ShipmentInstructionListLoaded = true;
	}

	/**
	 * An override must keep both ? marks in this order, because the loader binds two values in
	 * this order.
	 */
	protected String getShipmentInstructionListWhereClause()
	{
		return(" WHERE YFS_INSTRUCTION_DETAIL.REFERENCE_KEY=  ? AND YFS_INSTRUCTION_DETAIL.TABLE_NAME=  ? ");
	}

    protected boolean ShipmentStatusAuditListLoaded = false;
    protected List<YFS_Shipment_Status_Audit> ShipmentStatusAuditList = null;
	public List<YFS_Shipment_Status_Audit> getShipmentStatusAuditList()
	{
		if(!ShipmentStatusAuditListLoaded) {
		    loadShipmentStatusAuditList();
		}
		return( ShipmentStatusAuditList );
	}

	public void setShipmentStatusAuditList(List aList)
	{
		ShipmentStatusAuditList = aList;
		ShipmentStatusAuditListLoaded = true;
	}
	/**
	 * Same steps as loadShipmentLineList, for YFS_SHIPMENT_STATUS_AUDIT rows. No public method
	 * reports whether this list is loaded.
	 */
	protected void loadShipmentStatusAuditList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getShipmentStatusAuditListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			ShipmentStatusAuditList = YFS_Shipment_Status_AuditDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ShipmentStatusAuditList.iterator();
			while( i.hasNext())
			{
				YFS_Shipment_Status_Audit o = (YFS_Shipment_Status_Audit) i.next();
				o.setShipment((YFS_Shipment)this);
			}
		}
		if( ShipmentStatusAuditList == null )
		{
			ShipmentStatusAuditList = new ArrayList();
		}
		ShipmentStatusAuditListLoaded = true;
	}

	protected String getShipmentStatusAuditListWhereClause()
	{
		return(" WHERE YFS_SHIPMENT_STATUS_AUDIT.SHIPMENT_KEY=  ? ");
	}

    protected boolean Special_Service_RefListLoaded = false;
    public boolean isSpecial_Service_RefListLoaded()
    {
        return ( Special_Service_RefListLoaded);
    }

    protected List<YFS_Special_Service_Ref> Special_Service_RefList = null;
    public void addSpecial_Service_Ref(YFS_Special_Service_Ref anObj)
    {
       getSpecial_Service_RefList().add(anObj);
    }

	public List<YFS_Special_Service_Ref> getSpecial_Service_RefList()
	{
		if(!Special_Service_RefListLoaded) {
		    loadSpecial_Service_RefList();
		}
		return( Special_Service_RefList );
	}

	public void setSpecial_Service_RefList(List aList)
	{
		Special_Service_RefList = aList;
		Special_Service_RefListLoaded = true;
	}
	/**
	 * Same steps as loadShipmentLineList, for YFS_SPECIAL_SERVICE_REF rows. In getXML the list
	 * appears under the tag SpecialServiceRefList.
	 */
	protected void loadSpecial_Service_RefList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getSpecial_Service_RefListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			Special_Service_RefList = YFS_Special_Service_RefDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Special_Service_RefList.iterator();
			while( i.hasNext())
			{
				YFS_Special_Service_Ref o = (YFS_Special_Service_Ref) i.next();
				o.setShipment((YFS_Shipment)this);
			}
		}
		if( Special_Service_RefList == null )
		{
			Special_Service_RefList = new ArrayList();
		}
		Special_Service_RefListLoaded = true;
	}

	protected String getSpecial_Service_RefListWhereClause()
	{
		return(" WHERE YFS_SPECIAL_SERVICE_REF.SHIPMENT_KEY=  ? ");
	}

    boolean carrierLoaded = false;
    protected YFS_Carrier carrier;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Carrier
     */
    public  YFS_Carrier getCarrier()
    {
        if( !carrierLoaded) {
			loadcarrier();
		}
        return( carrier);
    }

    public void setCarrier( YFS_Carrier aValue)
    {
        carrier = aValue;
        carrierLoaded = true;
    }

    /**
     * Same shape as loadmanifest, keyed by CarrierKey against YFS_CARRIER.CARRIER_KEY.
     */
    protected void loadcarrier()
    {
		if( YFCCommon.isVoid( getCarrier_Key())) {
			setCarrier( null );
		}
        else {
			String whereClause = " WHERE (YFS_CARRIER.CARRIER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CarrierKey", YFCEntityDBHome.fixDBStringForPS(getCarrier_Key()), "String" ) };
			setCarrier((YFS_Carrier)YFS_CarrierDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean Shipment_ChargeListLoaded = false;
    public boolean isShipment_ChargeListLoaded()
    {
        return ( Shipment_ChargeListLoaded);
    }

    protected List<YFS_Load_Shipment_Charge> Shipment_ChargeList = null;
    public void addShipment_Charge(YFS_Load_Shipment_Charge anObj)
    {
       getShipment_ChargeList().add(anObj);
    }

	public List<YFS_Load_Shipment_Charge> getShipment_ChargeList()
	{
		if(!Shipment_ChargeListLoaded) {
		    loadShipment_ChargeList();
		}
		return( Shipment_ChargeList );
	}

	public void setShipment_ChargeList(List aList)
	{
		Shipment_ChargeList = aList;
		Shipment_ChargeListLoaded = true;
	}
	/**
	 * Holds YFS_Load_Shipment_Charge rows read from YFS_LOAD_SHIPMENT_CHARGE by shipment key. In
	 * getXML the list appears under the tag ShipmentChargeList.
	 */
	protected void loadShipment_ChargeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getShipment_ChargeListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			Shipment_ChargeList = YFS_Load_Shipment_ChargeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Shipment_ChargeList.iterator();
			while( i.hasNext())
			{
				YFS_Load_Shipment_Charge o = (YFS_Load_Shipment_Charge) i.next();
				o.setShipment((YFS_Shipment)this);
			}
		}
		if( Shipment_ChargeList == null )
		{
			Shipment_ChargeList = new ArrayList();
		}
		Shipment_ChargeListLoaded = true;
	}

	protected String getShipment_ChargeListWhereClause()
	{
		return(" WHERE YFS_LOAD_SHIPMENT_CHARGE.SHIPMENT_KEY=  ? ");
	}

    boolean billToAddressLoaded = false;
    protected YFS_Person_Info billToAddress;

    public boolean isBillToAddressLoaded()
    {
        return ( billToAddressLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getBillToAddress()
    {
        if( !billToAddressLoaded) {
			loadbillToAddress();
		}
        return( billToAddress);
    }

    public void setBillToAddress( YFS_Person_Info aValue)
    {
        billToAddress = aValue;
        billToAddressLoaded = true;
    }

    /**
     * Same query as loadtoAddress, keyed by BillToAddressKey.
     */
    protected void loadbillToAddress()
    {
		if( YFCCommon.isVoid( getBill_To_Address_Key())) {
			setBillToAddress( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getBill_To_Address_Key()), "String" ) };
			setBillToAddress((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean ship_To_AddressLoaded = false;
    protected YFS_Person_Info ship_To_Address;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getShip_To_Address()
    {
        if( !ship_To_AddressLoaded) {
			loadship_To_Address();
		}
        return( ship_To_Address);
    }

    public void setShip_To_Address( YFS_Person_Info aValue)
    {
        ship_To_Address = aValue;
        ship_To_AddressLoaded = true;
    }

    /**
     * Keyed by PersonInfoKey rather than ToAddressKey, so this address and getToAddress can be
     * different rows. In getXML it appears under the tag Ship_To_Address.
     */
    protected void loadship_To_Address()
    {
		if( YFCCommon.isVoid( getPerson_Info_Key())) {
			setShip_To_Address( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getPerson_Info_Key()), "String" ) };
			setShip_To_Address((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null for every relationship name, so this entity reports no parent to data-security
	 * checks.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * A shipment is its own locking entity, so no other row is locked on its behalf.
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
		// Walks the home's attribute list rather than the element, so attributes the home does not
		// list are ignored. Each value found is passed to setAttrForXMLName, which is not defined
		// in this class and decides how the value becomes the field type.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Only attributes the home types as YTimestamp or YDate are parsed here, using
				// YTimestamp.newTimestamp. All others reach setAttrForXMLName as text, and a null
				// value for a String attribute is passed as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies every column except ShipmentKey, SellerOrganization and the housekeeping fields,
	 * through the public setters. Each differing value therefore sets its change bit and fires an
	 * event on this object. Reading through the other object's getters may run loadRest on it
	 * first. Related rows and child lists are not copied.
	 */
	public void copyFrom(YFS_ShipmentBase other)
	{
		setLines_Entered(other.getLines_Entered());
		setShipnode_Key(other.getShipnode_Key());
		setDocument_Type(other.getDocument_Type());
		setSeller_Organization_Code(other.getSeller_Organization_Code());
		setBuyer_Organization_Code(other.getBuyer_Organization_Code());
		setEnterprise_Code(other.getEnterprise_Code());
		setShipment_No(other.getShipment_No());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setCurrency(other.getCurrency());
		setShip_Date(other.getShip_Date());
		setScac(other.getScac());
		setManifest_No(other.getManifest_No());
		setReceiving_Node(other.getReceiving_Node());
		setOrder_Available_On_System(other.getOrder_Available_On_System());
		setInvoice_Complete(other.getInvoice_Complete());
		setActual_Shipment_Date(other.getActual_Shipment_Date());
		setPipeline_Key(other.getPipeline_Key());
		setStatus(other.getStatus());
		setIs_Single_Order(other.getIs_Single_Order());
		setAllow_New_Item_Receipt(other.getAllow_New_Item_Receipt());
		setOrder_No(other.getOrder_No());
		setManually_Entered(other.getManually_Entered());
		setOrder_Release_Key(other.getOrder_Release_Key());
		setAllow_Overage(other.getAllow_Overage());
		setBol_No(other.getBol_No());
		setCarrier_Service_Code(other.getCarrier_Service_Code());
		setPro_No(other.getPro_No());
		setTo_Address_Key(other.getTo_Address_Key());
		setPickticket_No(other.getPickticket_No());
		setActual_Freight_Charge(other.getActual_Freight_Charge());
		setBill_To_Address_Key(other.getBill_To_Address_Key());
		setFrom_Address_Key(other.getFrom_Address_Key());
		setShipment_Confirm_Updates_Done(other.getShipment_Confirm_Updates_Done());
		setExpected_Delivery_Date(other.getExpected_Delivery_Date());
		setExpected_Shipment_Date(other.getExpected_Shipment_Date());
		setRequested_Shipment_Date(other.getRequested_Shipment_Date());
		setRelease_No(other.getRelease_No());
		setTrailer_No(other.getTrailer_No());
		setIs_Pack_Process_Complete(other.getIs_Pack_Process_Complete());
		setStatus_Date(other.getStatus_Date());
		setShip_Mode(other.getShip_Mode());
		setManifest_Key(other.getManifest_Key());
		setScac_Integration_Required(other.getScac_Integration_Required());
		setBreak_Bulk_Node(other.getBreak_Bulk_Node());
		setPack_And_Hold(other.getPack_And_Hold());
		setAirway_Bill_No(other.getAirway_Bill_No());
		setFedx_Open_Ship_Index(other.getFedx_Open_Ship_Index());
		setShipment_Closed_Flag(other.getShipment_Closed_Flag());
		setActual_Delivery_Date(other.getActual_Delivery_Date());
		setDelivery_Ts(other.getDelivery_Ts());
		setShipment_Deliver_Updates_Done(other.getShipment_Deliver_Updates_Done());
		setContainerized_Quantity(other.getContainerized_Quantity());
		setTotal_Quantity(other.getTotal_Quantity());
		setPick_List_No(other.getPick_List_No());
		setDelivery_Code(other.getDelivery_Code());
		setCustcarrier_Account_No(other.getCustcarrier_Account_No());
		setReturn_Carrier_Service(other.getReturn_Carrier_Service());
		setTotal_Weight(other.getTotal_Weight());
		setTotal_Volume(other.getTotal_Volume());
		setTotal_Weight_Uom(other.getTotal_Weight_Uom());
		setTotal_Volume_Uom(other.getTotal_Volume_Uom());
		setNext_Alert_Ts(other.getNext_Alert_Ts());
		setRequested_Delivery_Date(other.getRequested_Delivery_Date());
		setExpected_Pick_Date(other.getExpected_Pick_Date());
		setShipment_Containerized_Flag(other.getShipment_Containerized_Flag());
		setHold_Flag(other.getHold_Flag());
		setMust_Ship_Before_Date(other.getMust_Ship_Before_Date());
		setLevel_Of_Service(other.getLevel_Of_Service());
		setFreight_Terms(other.getFreight_Terms());
		setHas_Other_Shipments(other.getHas_Other_Shipments());
		setShipment_Planned_Flag(other.getShipment_Planned_Flag());
		setOriginal_Shipment_Key(other.getOriginal_Shipment_Key());
		setProfile_Id(other.getProfile_Id());
		setProfile_ID_Provided_By_Sterling(other.getProfile_ID_Provided_By_Sterling());
		setHazardous_Material_Flag(other.getHazardous_Material_Flag());
		setAction(other.getAction());
		setPlaced_Quantity(other.getPlaced_Quantity());
		setSeal_No(other.getSeal_No());
		setTracking_No(other.getTracking_No());
		setAppointment_No(other.getAppointment_No());
		setFrom_Appointment(other.getFrom_Appointment());
		setTo_Appointment(other.getTo_Appointment());
		setDelivery_Plan_Key(other.getDelivery_Plan_Key());
		setCarrierPickupTime(other.getCarrierPickupTime());
		setITN_No(other.getITN_No());
		setCOD_Pay_Method(other.getCOD_Pay_Method());
		setReturn_Freight_Terms(other.getReturn_Freight_Terms());
		setReturn_Billing_Account(other.getReturn_Billing_Account());
		setEmail_Return_Label(other.getEmail_Return_Label());
		setCarrier_Type(other.getCarrier_Type());
		setIs_Product_Placing_Complete(other.getIs_Product_Placing_Complete());
		setEstimated_Price(other.getEstimated_Price());
		setRequested_Carrier_Service_Code(other.getRequested_Carrier_Service_Code());
		setRouting_Source(other.getRouting_Source());
		setRouting_Error_Code(other.getRouting_Error_Code());
		setPriority_Code(other.getPriority_Code());
		setBBN_Min_Weight(other.getBBN_Min_Weight());
		setBBN_Min_Volume(other.getBBN_Min_Volume());
		setMark_For_Key(other.getMark_For_Key());
		setAssociationAction(other.getAssociationAction());
		setRouting_Guide_Maintained(other.getRouting_Guide_Maintained());
		setPacklist_Type(other.getPacklist_Type());
		setItem_Classification(other.getItem_Classification());
		setDepartment_Code(other.getDepartment_Code());
		setNum_Of_Cartons(other.getNum_Of_Cartons());
		setNum_Of_Pallets(other.getNum_Of_Pallets());
		setBuyer_Receiving_Node_Id(other.getBuyer_Receiving_Node_Id());
		setTotal_Actual_Charge(other.getTotal_Actual_Charge());
		setTotal_Estimated_Charge(other.getTotal_Estimated_Charge());
		setDelivery_Method(other.getDelivery_Method());
		setWork_Order_Key(other.getWork_Order_Key());
		setWork_Order_Appt_Key(other.getWork_Order_Appt_Key());
		setMerge_Node(other.getMerge_Node());
		setEsp_Check_Required(other.getEsp_Check_Required());
		setShipment_Type(other.getShipment_Type());
		setExecution_Status(other.getExecution_Status());
		setUnplaced_Quantity(other.getUnplaced_Quantity());
		setDo_Not_Consolidate(other.getDo_Not_Consolidate());
		setIs_Revised(other.getIs_Revised());
		setShipment_Group_Id(other.getShipment_Group_Id());
		setAssociation_Action_Key(other.getAssociation_Action_Key());
		setCarrier_Key(other.getCarrier_Key());
		setPerson_Info_Key(other.getPerson_Info_Key());
		setWhere_Clause_For_Load_Shipment_Key(other.getWhere_Clause_For_Load_Shipment_Key());
		setPick_List_Key(other.getPick_List_Key());
	}

	public boolean equals( Object o )
	{
			// Any object that is not a YFS_ShipmentBase, including null, is unequal.
			if(o == null || !(o instanceof YFS_ShipmentBase))
			{
				return(false);
			}
			YFS_ShipmentBase other = (YFS_ShipmentBase) o;
			// Two objects are equal only when both keys are non-null and equal; if either key is
			// null, only the same instance matches. Example: two new records without keys are
			// unequal even with identical columns, and both become equal once each is given key K.
			if(!(this.getShipment_Key() != null && other.getShipment_Key() != null))
			{
				return( this == o );
			}
			// Uses the inherited two-argument equals, the same comparison the setters use.
			return( equals( this.getShipment_Key(), other.getShipment_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed objects hash by their key and unkeyed ones by identity. Setting a
		// key on an object held in a hash-based collection leaves it filed under its old hash.
		if(this.getShipment_Key() != null)
		{
		 return( this.getShipment_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's own element name, Shipment.
		return(getXML( doc,template,SHIPMENT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// One content object is shared by the before and after extensions when both are
		// implemented, so the after extension sees anything the before extension stored in it.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Writes the column attributes first. Relations are then appended only for child elements
		// of the template.
		getMyXML( retVal, template);
		// With a null template only attributes are written, and no list or related row is read.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Each list tag is appended even when its list is empty, so an empty tag in the
				// output means no child rows rather than a skipped relation.
				if (isListTag("ShipmentLineList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list tag serves as the template for every
					// row. Without one, each row is written by its own getXML(doc, null), and that
					// row's tag name comes from that row's class.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getShipmentLineList().iterator();
					while( j.hasNext() )
					{
						YFS_Shipment_Line anObj = (YFS_Shipment_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("OrderInvoiceList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderInvoiceList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Invoice anObj = (YFS_Order_Invoice) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ContainerList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getContainerList().iterator();
					while( j.hasNext() )
					{
						YFS_Shipment_Container anObj = (YFS_Shipment_Container) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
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
				else if (isListTag("LoadShipmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getLoadShipmentList().iterator();
					while( j.hasNext() )
					{
						YFS_Load_Shipment anObj = (YFS_Load_Shipment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Manifest".equals(tagName ) && getManifest() != null) {
					retVal.appendChild( getManifest().getXML( doc, tmpNode, tagName));
				}
				else if ("ShipNode".equals(tagName ) && getShipNode() != null) {
					retVal.appendChild( getShipNode().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ShipmentHoldTypeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getShipmentHoldTypeList().iterator();
					while( j.hasNext() )
					{
						YFS_Shipment_Hold_Type anObj = (YFS_Shipment_Hold_Type) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("AdditionalDateList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getAdditionalDateList().iterator();
					while( j.hasNext() )
					{
						YFS_Additional_Date anObj = (YFS_Additional_Date) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("ToAddress".equals(tagName ) && getToAddress() != null) {
					retVal.appendChild( getToAddress().getXML( doc, tmpNode, tagName));
				}
				else if ("FromAddress".equals(tagName ) && getFromAddress() != null) {
					retVal.appendChild( getFromAddress().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ShipmentInstructionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getShipmentInstructionList().iterator();
					while( j.hasNext() )
					{
						YFS_Instruction_Detail anObj = (YFS_Instruction_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ShipmentStatusAuditList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getShipmentStatusAuditList().iterator();
					while( j.hasNext() )
					{
						YFS_Shipment_Status_Audit anObj = (YFS_Shipment_Status_Audit) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("SpecialServiceRefList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getSpecial_Service_RefList().iterator();
					while( j.hasNext() )
					{
						YFS_Special_Service_Ref anObj = (YFS_Special_Service_Ref) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Carrier".equals(tagName ) && getCarrier() != null) {
					retVal.appendChild( getCarrier().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ShipmentChargeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getShipment_ChargeList().iterator();
					while( j.hasNext() )
					{
						YFS_Load_Shipment_Charge anObj = (YFS_Load_Shipment_Charge) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("BillToAddress".equals(tagName ) && getBillToAddress() != null) {
					retVal.appendChild( getBillToAddress().getXML( doc, tmpNode, tagName));
				}
				else if ("Ship_To_Address".equals(tagName ) && getShip_To_Address() != null) {
					retVal.appendChild( getShip_To_Address().getXML( doc, tmpNode, tagName));
				}
			}
		}
		// An after extension can replace the result through epdata.retVal, and whatever it leaves
		// there is returned. If only the after point is implemented, epdata is created here.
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
     * Writes every attribute with no template, relations or extension points. basicDBGetXML below
     * does the same but is final, so subclasses can change only this one.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPMENT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPMENT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected so a subclass can add or change attributes. getXML calls it before it appends
		// relations.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_ShipmentBase obj )
	{
		// A null template, or one with no attributes, selects every attribute the home lists;
		// otherwise only names present on the template are written. Example: a template with only
		// Status and ShipDate writes at most those two.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are written by the first matching type in the order YTime, YFCDate, Double,
			// then String.valueOf for anything else. A null value writes nothing, so unset strings
			// and dates are left out.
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

	public final YFS_ShipmentBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so the returned object holds the values this
		// object had before the element was applied, while this object receives the new values.
		// readXML therefore calls the result oldVal.
		YFS_ShipmentBase retVal = (YFS_ShipmentBase)clone();
		setAttributes(element  );
		// The clone is passed to readRelationshipListsXML. Only the three named address relations
		// are passed to readRelationshipsXML.
		readRelationshipListsXML(element, retVal);
		readRelationshipsXML(element, "ToAddress", "FromAddress", "BillToAddress");
		return(retVal);
	}

    public YFS_Shipment readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extension sees this object and the element before any value changes.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Shipment oldVal = (YFS_Shipment) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after extension receives the element and the pre-change clone, so it can compare
            // old values with the new ones now held by this object.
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
        // LinkedHashMap keeps insertion order, so the set lists all 134 names in column order with
        // the housekeeping names last. It is the map's own key view, so removing from it removes
        // from the map.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Any group other than null or Shipment gets null rather than an empty set.
       if( xmlGroupName == null || SHIPMENT_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    public static Set getXMLExtendedAttributeNames()
    {
        // Returns null, not an empty set.
        return(null );
    }

    /**
     * Every value is SHIPMENT_XMLNAME, so the map records one group and keeps the column names in
     * order.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        // Entries are added in column order, which getXMLAttributeNames preserves.
        attributeGroupMap.put( SHIPMENT_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( LINES_ENTERED, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SHIPNODE_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( DOCUMENT_TYPE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SELLER_ORGANIZATION_CODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( BUYER_ORGANIZATION_CODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_CODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SHIPMENT_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( CURRENCY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SHIP_DATE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SCAC, SHIPMENT_XMLNAME );
        attributeGroupMap.put( MANIFEST_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( RECEIVING_NODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ORDER_AVAILABLE_ON_SYSTEM, SHIPMENT_XMLNAME );
        attributeGroupMap.put( INVOICE_COMPLETE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ACTUAL_SHIPMENT_DATE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( PIPELINE_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( STATUS, SHIPMENT_XMLNAME );
        attributeGroupMap.put( IS_SINGLE_ORDER, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ALLOW_NEW_ITEM_RECEIPT, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ORDER_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( MANUALLY_ENTERED, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ORDER_RELEASE_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ALLOW_OVERAGE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( BOL_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( CARRIER_SERVICE_CODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( PRO_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( TO_ADDRESS_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( PICKTICKET_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ACTUAL_FREIGHT_CHARGE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( BILL_TO_ADDRESS_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( FROM_ADDRESS_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SHIPMENT_CONFIRM_UPDATES_DONE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( EXPECTED_DELIVERY_DATE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( EXPECTED_SHIPMENT_DATE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( REQUESTED_SHIPMENT_DATE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( RELEASE_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( TRAILER_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( IS_PACK_PROCESS_COMPLETE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( STATUS_DATE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SHIP_MODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( MANIFEST_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SCAC_INTEGRATION_REQUIRED, SHIPMENT_XMLNAME );
        attributeGroupMap.put( BREAK_BULK_NODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( PACK_AND_HOLD, SHIPMENT_XMLNAME );
        attributeGroupMap.put( AIRWAY_BILL_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( FEDX_OPEN_SHIP_INDEX, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SHIPMENT_CLOSED_FLAG, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ACTUAL_DELIVERY_DATE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( DELIVERY_TS, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SHIPMENT_DELIVER_UPDATES_DONE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( CONTAINERIZED_QUANTITY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( TOTAL_QUANTITY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( PICK_LIST_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( DELIVERY_CODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( CUSTCARRIER_ACCOUNT_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( RETURN_CARRIER_SERVICE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( TOTAL_WEIGHT, SHIPMENT_XMLNAME );
        attributeGroupMap.put( TOTAL_VOLUME, SHIPMENT_XMLNAME );
        attributeGroupMap.put( TOTAL_WEIGHT_UOM, SHIPMENT_XMLNAME );
        attributeGroupMap.put( TOTAL_VOLUME_UOM, SHIPMENT_XMLNAME );
        attributeGroupMap.put( NEXT_ALERT_TS, SHIPMENT_XMLNAME );
        attributeGroupMap.put( REQUESTED_DELIVERY_DATE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( EXPECTED_PICK_DATE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SHIPMENT_CONTAINERIZED_FLAG, SHIPMENT_XMLNAME );
        attributeGroupMap.put( HOLD_FLAG, SHIPMENT_XMLNAME );
        attributeGroupMap.put( MUST_SHIP_BEFORE_DATE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( LEVEL_OF_SERVICE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( FREIGHT_TERMS, SHIPMENT_XMLNAME );
        attributeGroupMap.put( HAS_OTHER_SHIPMENTS, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SHIPMENT_PLANNED_FLAG, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ORIGINAL_SHIPMENT_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( PROFILE_ID, SHIPMENT_XMLNAME );
        attributeGroupMap.put( PROFILE_ID_PROVIDED_BY_STERLING, SHIPMENT_XMLNAME );
        attributeGroupMap.put( HAZARDOUS_MATERIAL_FLAG, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ACTION, SHIPMENT_XMLNAME );
        attributeGroupMap.put( PLACED_QUANTITY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SEAL_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( TRACKING_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( APPOINTMENT_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( FROM_APPOINTMENT, SHIPMENT_XMLNAME );
        attributeGroupMap.put( TO_APPOINTMENT, SHIPMENT_XMLNAME );
        attributeGroupMap.put( DELIVERY_PLAN_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( CARRIERPICKUPTIME, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ITN_NO, SHIPMENT_XMLNAME );
        attributeGroupMap.put( COD_PAY_METHOD, SHIPMENT_XMLNAME );
        attributeGroupMap.put( RETURN_FREIGHT_TERMS, SHIPMENT_XMLNAME );
        attributeGroupMap.put( RETURN_BILLING_ACCOUNT, SHIPMENT_XMLNAME );
        attributeGroupMap.put( EMAIL_RETURN_LABEL, SHIPMENT_XMLNAME );
        attributeGroupMap.put( CARRIER_TYPE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( IS_PRODUCT_PLACING_COMPLETE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ESTIMATED_PRICE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( REQUESTED_CARRIER_SERVICE_CODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ROUTING_SOURCE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ROUTING_ERROR_CODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( PRIORITY_CODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( BBN_MIN_WEIGHT, SHIPMENT_XMLNAME );
        attributeGroupMap.put( BBN_MIN_VOLUME, SHIPMENT_XMLNAME );
        attributeGroupMap.put( MARK_FOR_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ASSOCIATIONACTION, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ROUTING_GUIDE_MAINTAINED, SHIPMENT_XMLNAME );
        attributeGroupMap.put( PACKLIST_TYPE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ITEM_CLASSIFICATION, SHIPMENT_XMLNAME );
        attributeGroupMap.put( DEPARTMENT_CODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( NUM_OF_CARTONS, SHIPMENT_XMLNAME );
        attributeGroupMap.put( NUM_OF_PALLETS, SHIPMENT_XMLNAME );
        attributeGroupMap.put( BUYER_RECEIVING_NODE_ID, SHIPMENT_XMLNAME );
        attributeGroupMap.put( TOTAL_ACTUAL_CHARGE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( TOTAL_ESTIMATED_CHARGE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( DELIVERY_METHOD, SHIPMENT_XMLNAME );
        attributeGroupMap.put( WORK_ORDER_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( WORK_ORDER_APPT_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SELLER_ORGANIZATION, SHIPMENT_XMLNAME );
        attributeGroupMap.put( MERGE_NODE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ESP_CHECK_REQUIRED, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SHIPMENT_TYPE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( EXECUTION_STATUS, SHIPMENT_XMLNAME );
        attributeGroupMap.put( UNPLACED_QUANTITY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( DO_NOT_CONSOLIDATE, SHIPMENT_XMLNAME );
        attributeGroupMap.put( IS_REVISED, SHIPMENT_XMLNAME );
        attributeGroupMap.put( SHIPMENT_GROUP_ID, SHIPMENT_XMLNAME );
        attributeGroupMap.put( ASSOCIATION_ACTION_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( CARRIER_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( PERSON_INFO_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( WHERE_CLAUSE_FOR_LOAD_SHIPMENT_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( PICK_LIST_KEY, SHIPMENT_XMLNAME );
        attributeGroupMap.put( LOCKID, SHIPMENT_XMLNAME );
        attributeGroupMap.put( CREATETS, SHIPMENT_XMLNAME );
        attributeGroupMap.put( MODIFYTS, SHIPMENT_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, SHIPMENT_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, SHIPMENT_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, SHIPMENT_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, SHIPMENT_XMLNAME );
    }

	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		// Passes the checkpoint id straight to the inherited getChangedAttributes.
		return getChangedAttributes(sCheckPointId);
	}

	public Object clone()
	{
		YFS_ShipmentBase obj = null;
		try
		{
			// If super.clone throws CloneNotSupportedException, the catch swallows it and the
			// method returns null, so basicReadXML would then return null.
			obj = (YFS_ShipmentBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_ShipmentBase obj)
	{
		// Fresh BitSets keep setters on the clone from marking columns changed or loaded on this
		// object.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Strings and primitives need no copy. Each timestamp is copied one by one, and a null
		// stays null. Child lists, related entities and their loaded flags are not replaced here.
		obj.ship_Date = (ship_Date == null) ? null : (YTimestamp) ship_Date.clone();
		obj.actual_Shipment_Date = (actual_Shipment_Date == null) ? null : (YTimestamp) actual_Shipment_Date.clone();
		obj.expected_Delivery_Date = (expected_Delivery_Date == null) ? null : (YTimestamp) expected_Delivery_Date.clone();
		obj.expected_Shipment_Date = (expected_Shipment_Date == null) ? null : (YTimestamp) expected_Shipment_Date.clone();
		obj.requested_Shipment_Date = (requested_Shipment_Date == null) ? null : (YTimestamp) requested_Shipment_Date.clone();
		obj.status_Date = (status_Date == null) ? null : (YTimestamp) status_Date.clone();
		obj.actual_Delivery_Date = (actual_Delivery_Date == null) ? null : (YTimestamp) actual_Delivery_Date.clone();
		obj.delivery_Ts = (delivery_Ts == null) ? null : (YTimestamp) delivery_Ts.clone();
		obj.next_Alert_Ts = (next_Alert_Ts == null) ? null : (YTimestamp) next_Alert_Ts.clone();
		obj.requested_Delivery_Date = (requested_Delivery_Date == null) ? null : (YTimestamp) requested_Delivery_Date.clone();
		obj.expected_Pick_Date = (expected_Pick_Date == null) ? null : (YTimestamp) expected_Pick_Date.clone();
		obj.must_Ship_Before_Date = (must_Ship_Before_Date == null) ? null : (YTimestamp) must_Ship_Before_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Runs in this order: before extension, home update, after extension. If the home throws,
        // the after extension does not run.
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
        // The home handles the object tree. The extensions wrap the whole recursive update rather
        // than each row.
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
        // The home inserts the row between the before and after extensions. An exception from the
        // home skips the after extension.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data-security extension for beforeInsert. Listeners on EP_BEFORE_INSERT
	      // and EP_AFTER_INSERT do not see rows inserted this way.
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
        // Runs after the before extension and before any row is removed. An override that throws
        // stops both the delete and the after extension.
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
        // Unlike deleteRecursive, this does not call validateDelete before removing the row.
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

	/**
	 * Does nothing in this class.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Fixed at false in this class. A subclass may override it.
		return(  false);
	}

	protected void loadRest( )
	{
		// Passes the whole object to the home. loadField is the only caller in this class, and it
		// never calls this for new records.
		home( ).loadRest( this );
	}

	// **************** Members the callers use that the implementation class provides *****************
	public abstract boolean isSerialRequested();
	/**
	 * Together with isSerialRequested above, these abstract members must be supplied by the class
	 * that newInstance loads. Nothing in this class calls them.
	 */
	public abstract boolean isShipmentPicked();
	public abstract boolean isTagSerialRequested();
	public abstract void logAudit(com.pelmevel.shared.ycp.YFSContext ctx, java.lang.String reasonText, java.lang.String auditKey);
	public abstract void readReceivingNode(com.pelmevel.shared.ycp.YFSContext oEnv, boolean bRefresh);

}
