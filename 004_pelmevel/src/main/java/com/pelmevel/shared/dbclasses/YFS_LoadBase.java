/*
 * Maps one row of the YFS_LOAD table onto a Java entity with lazily read columns, lazily queried
 * child lists and single related rows, plus conversion to and from XML. Each column has a field, a
 * getter that first asks loadField to pull unread columns for an existing record, and a setter
 * that records the change in the flags bit set and fires a property change. Relationship getters
 * query their table by this load's key on first use and cache the result behind a loaded flag.
 * getXML and readXML wrap the column and relationship conversion in optional extension-point
 * calls, and update, insert and delete hand the entity to the table's home between before and
 * after extensions. newInstance builds the implementation class by name and marks it new, so
 * column reads and child-list loads skip the database.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Delivery_Plan;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Loaded_Container;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Person_Info;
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
 * strategy is that YFS_LOAD table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_LoadBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string is returned by getTableName and matches the literal bound as TableName
		// when instruction rows are queried for this load.
		return("YFS_LOAD");
	}

	public String getTableName(){
        // Instance access to the static table code, for callers that hold the entity only as a
        // YFCEntity.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String LOAD_XMLNAME = "Load";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Load.BEFORE_DELETE";
	/**
	 * Each key names one extension point; the before and after pairs bracket the matching home
	 * call or XML step in the methods further down.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Load.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Load.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Load.AFTER_DELETE_RECURSIVE";
	/**
	 * The get-XML and read-XML keys are checked with isImplemented before their content objects
	 * are built, while the insert, update and delete keys are invoked unconditionally with the
	 * entity itself as the data.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Load.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Load.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Load.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Load.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Load.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Load.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Load.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Load.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Load.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Load.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String LOAD_KEY = "LoadKey";
	/**
	 * Each constant is the XML attribute name of one column and a key of attributeGroupMap; the
	 * setters pass the same names as string literals to fieldChanged, so renaming an attribute
	 * means changing both places.
	 */
	public static final String LOAD_NO = "LoadNo";
	public static final String TRAILER_NO = "TrailerNo";
	public static final String PIPELINE_KEY = "PipelineKey";
	public static final String STATUS = "Status";
	public static final String SCAC = "Scac";
	public static final String CARRIER_SERVICE_CODE = "CarrierServiceCode";
	public static final String MANIFEST_KEY = "ManifestKey";
	public static final String ORIGIN_NODE = "OriginNode";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String IS_EXP_INCL_IN_MANIFEST = "IsExpInclInManifest";
	public static final String ACTUAL_FREIGHT_CHARGE = "ActualFreightCharge";
	public static final String AIRWAY_BILL_NO = "AirwayBillNo";
	public static final String FEDX_OPEN_SHIP_INDEX = "FedxOpenShipIndex";
	public static final String IS_BREAK_BULK_LOAD = "IsBreakBulkLoad";
	public static final String LOAD_CLOSED_FLAG = "LoadClosedFlag";
	public static final String SHIP_MODE = "ShipMode";
	public static final String TOTAL_VOLUME = "TotalVolume";
	public static final String TOTAL_WEIGHT = "TotalWeight";
	public static final String STATUS_DATE = "StatusDate";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String TOTAL_WEIGHT_UOM = "TotalWeightUOM";
	public static final String TOTAL_VOLUME_UOM = "TotalVolumeUOM";
	public static final String HOLD_FLAG = "HoldFlag";
	public static final String HAZARDOUS_MATERIAL = "HazardousMaterial";
	public static final String CURRENCY = "Currency";
	public static final String CUSTCARRIER_ACCOUNT_NO = "CustCarrierAccountNo";
	public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
	public static final String ITN_NO = "ITNNo";
	public static final String DESTINATION_ADDRESS_KEY = "DestinationAddressKey";
	public static final String ROUTING_ERROR_CODE = "RoutingErrorCode";
	public static final String ROUTING_SOURCE = "RoutingSource";
	public static final String DELIVERY_PLAN_KEY = "DeliveryPlanKey";
	public static final String ACTION = "Action";
	public static final String ACTUAL_DEPARTURE_DATE = "ActualDepartureDate";
	public static final String ACTUAL_ARRIVAL_DATE = "ActualArrivalDate";
	public static final String ORIGIN_ADDRESS_KEY = "OriginAddressKey";
	public static final String DESTINATION_NODE = "DestinationNode";
	public static final String EXPECTED_DEPARTURE_DATE = "ExpectedDepartureDate";
	public static final String LOAD_TYPE = "LoadType";
	public static final String OWNER_ORGANIZATION_CODE = "OwnerOrganizationCode";
	public static final String MARK_FOR_KEY = "MarkForKey";
	public static final String PICKUP_FROM_SHIPMENT_ORIGIN = "PickupFromShipmentOrigin";
	public static final String DROP_AT_SHIPMENT_DESTINATION = "DropAtShipmentDestination";
	public static final String EXPECTED_ARRIVAL_DATE = "ExpectedArrivalDate";
	public static final String BOL_NO = "BolNo";
	public static final String PRO_NO = "ProNo";
	public static final String TOTAL_ACTUAL_CHARGE = "TotalActualCharge";
	public static final String TOTAL_ESTIMATED_CHARGE = "TotalEstimatedCharge";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping names take bits 50 to 56 of the flag sets; setAttributes skips them when
	 * reading XML, but writeXML still writes them whenever the home's attribute list includes
	 * them.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// Element name used by getXML, basicGetXML and basicDBGetXML, and the one group name that
		// every attribute maps to.
		return( LOAD_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Load" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every instance works through the single home returned by the singleton accessor.
		return( YFS_LoadDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_LoadDBHome home( )
	{
		// The cast holds only while getDBHomeInstance returns a YFS_LoadDBHome; a subclass that
		// overrides it with another home type makes every call through here fail with
		// ClassCastException.
		return( (YFS_LoadDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 56 follow field order: 0 is LoadKey, 1 is LoadNo, 2 is TrailerNo, 3 is PipelineKey, 4 is Status, 5 is Scac, 6 is CarrierServiceCode, 7 is ManifestKey, 8 is OriginNode, 9 is EnterpriseCode, 10 is IsExpInclInManifest, 11 is ActualFreightCharge, 12 is AirwayBillNo, 13 is FedxOpenShipIndex, 14 is IsBreakBulkLoad, 15 is LoadClosedFlag, 16 is ShipMode, 17 is TotalVolume, 18 is TotalWeight, 19 is StatusDate, 20 is DocumentType, 21 is TotalWeightUOM, 22 is TotalVolumeUOM, 23 is HoldFlag, 24 is HazardousMaterial, 25 is Currency, 26 is CustCarrierAccountNo, 27 is BuyerOrganizationCode, 28 is ITNNo, 29 is DestinationAddressKey, 30 is RoutingErrorCode, 31 is RoutingSource, 32 is DeliveryPlanKey, 33 is Action, 34 is ActualDepartureDate, 35 is ActualArrivalDate, 36 is OriginAddressKey, 37 is DestinationNode, 38 is ExpectedDepartureDate, 39 is LoadType, 40 is OwnerOrganizationCode, 41 is MarkForKey, 42 is PickupFromShipmentOrigin, 43 is DropAtShipmentDestination, 44 is ExpectedArrivalDate, 45 is BolNo, 46 is ProNo, 47 is TotalActualCharge, 48 is TotalEstimatedCharge, 49 is SellerOrganizationCode, then 50 to 56 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(57);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the field itself, not a copy, so a caller that sets or clears bits changes which
		// columns loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(57);
	/**
	 * Marks all 57 columns as changed or unchanged at once; after setFlags(false), hasChanged
	 * returns false until the next setter records a change. loadedFlags is left as it was.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<57;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 56 and stops at the first set one; for example, once setStatus stores a
	 * different value, bit 4 is set and this returns true. Relationship lists and related rows set
	 * through their own setters never touch these bits.
	 */
	public boolean hasChanged(){
		for(int i=0;i<57;i++){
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
		// Both conditions are needed: a new record has nothing stored to read, and a column
		// already read or already set in memory is not read again. For example, an existing load
		// read with only bits 0 and 4 set calls loadRest on getScac, since bit 5 is clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit together with the changed bit keeps later getters and setters of
		// this column from calling loadRest for it, so they see the value just set.
		flags.set( i );
		// The event carries the XML attribute name, not the Java field name, so listeners must key
		// on names such as LoadNo.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Load object
	 */
	public static YFS_Load newInstance()
	{
		// Without a context the entity can still hold values, but any lazy query later passes the
		// null context on to the home it calls.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Load object
	 */
	public static YFS_Load newInstance(YFCDBContext ctx)
	{
		YFS_Load retVal = null;
		try
		{
			// The concrete class is found by name at run time; any reflection failure, such as the
			// class being absent from the class path, lacking an accessible no-argument
			// constructor, or not being a YFS_Load, is caught and rethrown as an unchecked
			// YFCException.
			retVal = (YFS_Load)
				Class.forName("com.pelmevel.ydm.customdb.YFS_LoadImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField and the child-list loaders skip the database for
		// as long as the flag stays set.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String load_Key = null;
	public String getLoad_Key(){
		// The key getter is also used by equals, hashCode and every child-list query, so on an
		// existing record whose bit 0 is clear those calls can trigger loadRest.
		loadField( 0 );
		return( load_Key );
	}
	/**
	 * Unlike the other setters this one does not call loadField first, so it compares against the
	 * key currently in memory; changing the key does not reset any loaded relationship list, which
	 * keeps the rows queried under the earlier key.
	 */
	public void setLoad_Key( String aValue){
		if( !equals( load_Key , aValue ) ) {
			String oldValue = load_Key;
			load_Key = aValue;
			fieldChanged( 0, "LoadKey", oldValue, load_Key );
		}
	}
	/**
	 * Reads the field directly, so it never triggers loadRest and returns null on a record whose
	 * key has been neither read nor set.
	 */
	public String getPrimaryKey(){
		return( load_Key );
	}
    protected String load_No = null;
	public String getLoad_No(){
		loadField( 1 );
		return( load_No );
	}
	public void setLoad_No( String aValue){
		// Reading the stored value first means both the comparison and the old value in the event
		// reflect the database rather than the null default; setting LoadNo to its current stored
		// value then records no change and fires nothing.
		loadField( 1 );
		if( !equals( load_No , aValue ) ) {
			String oldValue = load_No;
			load_No = aValue;
			fieldChanged( 1, "LoadNo", oldValue, load_No );
		}
	}
    protected String trailer_No = null;
	public String getTrailer_No(){
		loadField( 2 );
		return( trailer_No );
	}
	public void setTrailer_No( String aValue){
		loadField( 2 );
		if( !equals( trailer_No , aValue ) ) {
			String oldValue = trailer_No;
			trailer_No = aValue;
			fieldChanged( 2, "TrailerNo", oldValue, trailer_No );
		}
	}
    protected String pipeline_Key = null;
	public String getPipeline_Key(){
		loadField( 3 );
		return( pipeline_Key );
	}
	public void setPipeline_Key( String aValue){
		loadField( 3 );
		if( !equals( pipeline_Key , aValue ) ) {
			String oldValue = pipeline_Key;
			pipeline_Key = aValue;
			fieldChanged( 3, "PipelineKey", oldValue, pipeline_Key );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 4 );
		return( status );
	}
	public void setStatus( String aValue){
		// When the inherited two-argument equals reports the values equal, no bit is set and no
		// event fires, so hasChanged keeps its previous answer.
		loadField( 4 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 4, "Status", oldValue, status );
		}
	}
    protected String scac = null;
	public String getScac(){
		loadField( 5 );
		return( scac );
	}
	public void setScac( String aValue){
		loadField( 5 );
		if( !equals( scac , aValue ) ) {
			String oldValue = scac;
			scac = aValue;
			fieldChanged( 5, "Scac", oldValue, scac );
		}
	}
    protected String carrier_Service_Code = null;
	public String getCarrier_Service_Code(){
		loadField( 6 );
		return( carrier_Service_Code );
	}
	public void setCarrier_Service_Code( String aValue){
		loadField( 6 );
		if( !equals( carrier_Service_Code , aValue ) ) {
			String oldValue = carrier_Service_Code;
			carrier_Service_Code = aValue;
			fieldChanged( 6, "CarrierServiceCode", oldValue, carrier_Service_Code );
		}
	}
    protected String manifest_Key = null;
	public String getManifest_Key(){
		loadField( 7 );
		return( manifest_Key );
	}
	public void setManifest_Key( String aValue){
		// Changing this key does not clear manifestLoaded, so a manifest already fetched by
		// getManifest stays cached under the earlier key until setManifest is called.
		loadField( 7 );
		if( !equals( manifest_Key , aValue ) ) {
			String oldValue = manifest_Key;
			manifest_Key = aValue;
			fieldChanged( 7, "ManifestKey", oldValue, manifest_Key );
		}
	}
    protected String origin_Node = null;
	public String getOrigin_Node(){
		loadField( 8 );
		return( origin_Node );
	}
	public void setOrigin_Node( String aValue){
		loadField( 8 );
		if( !equals( origin_Node , aValue ) ) {
			String oldValue = origin_Node;
			origin_Node = aValue;
			fieldChanged( 8, "OriginNode", oldValue, origin_Node );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 9 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 9 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 9, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String is_Exp_Incl_In_Manifest = null;
	public String getIs_Exp_Incl_In_Manifest(){
		loadField( 10 );
		return( is_Exp_Incl_In_Manifest );
	}
	public void setIs_Exp_Incl_In_Manifest( String aValue){
		loadField( 10 );
		if( !equals( is_Exp_Incl_In_Manifest , aValue ) ) {
			String oldValue = is_Exp_Incl_In_Manifest;
			is_Exp_Incl_In_Manifest = aValue;
			fieldChanged( 10, "IsExpInclInManifest", oldValue, is_Exp_Incl_In_Manifest );
		}
	}
    /**
     * Numeric columns default to 0 rather than null, so a new record reports 0 until a value is
     * set.
     */
    protected double actual_Freight_Charge = 0;
	public double getActual_Freight_Charge(){
		loadField( 11 );
		return( actual_Freight_Charge );
	}
	public void setActual_Freight_Charge( double aValue){
		loadField( 11 );
		// The double overload of the inherited equals decides whether the value changed; the old
		// and new values are boxed to Double when passed to fieldChanged.
		if( !equals( actual_Freight_Charge , aValue ) ) {
			double oldValue = actual_Freight_Charge;
			actual_Freight_Charge = aValue;
			fieldChanged( 11, "ActualFreightCharge", oldValue, actual_Freight_Charge );
		}
	}
    protected String airway_Bill_No = null;
	public String getAirway_Bill_No(){
		loadField( 12 );
		return( airway_Bill_No );
	}
	public void setAirway_Bill_No( String aValue){
		loadField( 12 );
		if( !equals( airway_Bill_No , aValue ) ) {
			String oldValue = airway_Bill_No;
			airway_Bill_No = aValue;
			fieldChanged( 12, "AirwayBillNo", oldValue, airway_Bill_No );
		}
	}
    protected String fedx_Open_Ship_Index = null;
	public String getFedx_Open_Ship_Index(){
		loadField( 13 );
		return( fedx_Open_Ship_Index );
	}
	public void setFedx_Open_Ship_Index( String aValue){
		loadField( 13 );
		if( !equals( fedx_Open_Ship_Index , aValue ) ) {
			String oldValue = fedx_Open_Ship_Index;
			fedx_Open_Ship_Index = aValue;
			fieldChanged( 13, "FedxOpenShipIndex", oldValue, fedx_Open_Ship_Index );
		}
	}
    protected String is_Break_Bulk_Load = null;
	public String getIs_Break_Bulk_Load(){
		loadField( 14 );
		return( is_Break_Bulk_Load );
	}
	public void setIs_Break_Bulk_Load( String aValue){
		loadField( 14 );
		if( !equals( is_Break_Bulk_Load , aValue ) ) {
			String oldValue = is_Break_Bulk_Load;
			is_Break_Bulk_Load = aValue;
			fieldChanged( 14, "IsBreakBulkLoad", oldValue, is_Break_Bulk_Load );
		}
	}
    protected String load_Closed_Flag = null;
	public String getLoad_Closed_Flag(){
		loadField( 15 );
		return( load_Closed_Flag );
	}
	public void setLoad_Closed_Flag( String aValue){
		loadField( 15 );
		if( !equals( load_Closed_Flag , aValue ) ) {
			String oldValue = load_Closed_Flag;
			load_Closed_Flag = aValue;
			fieldChanged( 15, "LoadClosedFlag", oldValue, load_Closed_Flag );
		}
	}
    protected String ship_Mode = null;
	public String getShip_Mode(){
		loadField( 16 );
		return( ship_Mode );
	}
	public void setShip_Mode( String aValue){
		loadField( 16 );
		if( !equals( ship_Mode , aValue ) ) {
			String oldValue = ship_Mode;
			ship_Mode = aValue;
			fieldChanged( 16, "ShipMode", oldValue, ship_Mode );
		}
	}
    protected double total_Volume = 0;
	public double getTotal_Volume(){
		loadField( 17 );
		return( total_Volume );
	}
	public void setTotal_Volume( double aValue){
		loadField( 17 );
		if( !equals( total_Volume , aValue ) ) {
			double oldValue = total_Volume;
			total_Volume = aValue;
			fieldChanged( 17, "TotalVolume", oldValue, total_Volume );
		}
	}
    protected double total_Weight = 0;
	public double getTotal_Weight(){
		loadField( 18 );
		return( total_Weight );
	}
	public void setTotal_Weight( double aValue){
		loadField( 18 );
		if( !equals( total_Weight , aValue ) ) {
			double oldValue = total_Weight;
			total_Weight = aValue;
			fieldChanged( 18, "TotalWeight", oldValue, total_Weight );
		}
	}
    /**
     * Timestamp fields hold mutable objects, which is why cloneFields copies each of them instead
     * of sharing them with the clone.
     */
    protected YTimestamp status_Date = null;
	public YTimestamp getStatus_Date(){
		loadField( 19 );
		return( status_Date );
	}
	public void setStatus_Date( YTimestamp aValue){
		loadField( 19 );
		if( !equals( status_Date , aValue ) ) {
			YTimestamp oldValue = status_Date;
			status_Date = aValue;
			fieldChanged( 19, "StatusDate", oldValue, status_Date );
		}
	}
	/**
	 * A null, or a value that already is a YTimestamp, passes through unchanged; any other YFCDate
	 * becomes a new YTimestamp built from its getTime value, so the field only ever holds a
	 * YTimestamp or null.
	 */
	public void setStatus_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setStatus_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 20 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 20 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 20, "DocumentType", oldValue, document_Type );
		}
	}
    protected String total_Weight_UOM = null;
	public String getTotal_Weight_UOM(){
		loadField( 21 );
		return( total_Weight_UOM );
	}
	public void setTotal_Weight_UOM( String aValue){
		loadField( 21 );
		if( !equals( total_Weight_UOM , aValue ) ) {
			String oldValue = total_Weight_UOM;
			total_Weight_UOM = aValue;
			fieldChanged( 21, "TotalWeightUOM", oldValue, total_Weight_UOM );
		}
	}
    protected String total_Volume_UOM = null;
	public String getTotal_Volume_UOM(){
		loadField( 22 );
		return( total_Volume_UOM );
	}
	public void setTotal_Volume_UOM( String aValue){
		loadField( 22 );
		if( !equals( total_Volume_UOM , aValue ) ) {
			String oldValue = total_Volume_UOM;
			total_Volume_UOM = aValue;
			fieldChanged( 22, "TotalVolumeUOM", oldValue, total_Volume_UOM );
		}
	}
    protected String hold_Flag = null;
	public String getHold_Flag(){
		loadField( 23 );
		return( hold_Flag );
	}
	public void setHold_Flag( String aValue){
		loadField( 23 );
		if( !equals( hold_Flag , aValue ) ) {
			String oldValue = hold_Flag;
			hold_Flag = aValue;
			fieldChanged( 23, "HoldFlag", oldValue, hold_Flag );
		}
	}
    protected String hazardous_Material = null;
	public String getHazardous_Material(){
		loadField( 24 );
		return( hazardous_Material );
	}
	public void setHazardous_Material( String aValue){
		loadField( 24 );
		if( !equals( hazardous_Material , aValue ) ) {
			String oldValue = hazardous_Material;
			hazardous_Material = aValue;
			fieldChanged( 24, "HazardousMaterial", oldValue, hazardous_Material );
		}
	}
    protected String currency = null;
	public String getCurrency(){
		loadField( 25 );
		return( currency );
	}
	public void setCurrency( String aValue){
		loadField( 25 );
		if( !equals( currency , aValue ) ) {
			String oldValue = currency;
			currency = aValue;
			fieldChanged( 25, "Currency", oldValue, currency );
		}
	}
    protected String custcarrier_Account_No = null;
	public String getCustcarrier_Account_No(){
		loadField( 26 );
		return( custcarrier_Account_No );
	}
	public void setCustcarrier_Account_No( String aValue){
		loadField( 26 );
		if( !equals( custcarrier_Account_No , aValue ) ) {
			String oldValue = custcarrier_Account_No;
			custcarrier_Account_No = aValue;
			fieldChanged( 26, "CustCarrierAccountNo", oldValue, custcarrier_Account_No );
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
    protected String iTN_No = null;
	public String getITN_No(){
		loadField( 28 );
		return( iTN_No );
	}
	public void setITN_No( String aValue){
		loadField( 28 );
		if( !equals( iTN_No , aValue ) ) {
			String oldValue = iTN_No;
			iTN_No = aValue;
			fieldChanged( 28, "ITNNo", oldValue, iTN_No );
		}
	}
    protected String destination_Address_Key = null;
	public String getDestination_Address_Key(){
		loadField( 29 );
		return( destination_Address_Key );
	}
	public void setDestination_Address_Key( String aValue){
		// As with the manifest key, changing this key leaves an already cached destination address
		// in place until setDestination_Address is called.
		loadField( 29 );
		if( !equals( destination_Address_Key , aValue ) ) {
			String oldValue = destination_Address_Key;
			destination_Address_Key = aValue;
			fieldChanged( 29, "DestinationAddressKey", oldValue, destination_Address_Key );
		}
	}
    protected String routing_Error_Code = null;
	public String getRouting_Error_Code(){
		loadField( 30 );
		return( routing_Error_Code );
	}
	public void setRouting_Error_Code( String aValue){
		loadField( 30 );
		if( !equals( routing_Error_Code , aValue ) ) {
			String oldValue = routing_Error_Code;
			routing_Error_Code = aValue;
			fieldChanged( 30, "RoutingErrorCode", oldValue, routing_Error_Code );
		}
	}
    protected String routing_Source = null;
	public String getRouting_Source(){
		loadField( 31 );
		return( routing_Source );
	}
	public void setRouting_Source( String aValue){
		loadField( 31 );
		if( !equals( routing_Source , aValue ) ) {
			String oldValue = routing_Source;
			routing_Source = aValue;
			fieldChanged( 31, "RoutingSource", oldValue, routing_Source );
		}
	}
    protected String delivery_Plan_Key = null;
	public String getDelivery_Plan_Key(){
		loadField( 32 );
		return( delivery_Plan_Key );
	}
	public void setDelivery_Plan_Key( String aValue){
		// Changing the delivery plan key does not reset delivery_PlanLoaded, so a plan fetched
		// earlier remains cached until setDelivery_Plan replaces it.
		loadField( 32 );
		if( !equals( delivery_Plan_Key , aValue ) ) {
			String oldValue = delivery_Plan_Key;
			delivery_Plan_Key = aValue;
			fieldChanged( 32, "DeliveryPlanKey", oldValue, delivery_Plan_Key );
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
    protected YTimestamp actual_Departure_Date = null;
	public YTimestamp getActual_Departure_Date(){
		loadField( 34 );
		return( actual_Departure_Date );
	}
	public void setActual_Departure_Date( YTimestamp aValue){
		loadField( 34 );
		if( !equals( actual_Departure_Date , aValue ) ) {
			YTimestamp oldValue = actual_Departure_Date;
			actual_Departure_Date = aValue;
			fieldChanged( 34, "ActualDepartureDate", oldValue, actual_Departure_Date );
		}
	}
	public void setActual_Departure_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Same conversion as the YFCDate overload of setStatus_Date, applied before the YTimestamp
		// setter runs its change check.
		setActual_Departure_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp actual_Arrival_Date = null;
	public YTimestamp getActual_Arrival_Date(){
		loadField( 35 );
		return( actual_Arrival_Date );
	}
	public void setActual_Arrival_Date( YTimestamp aValue){
		loadField( 35 );
		if( !equals( actual_Arrival_Date , aValue ) ) {
			YTimestamp oldValue = actual_Arrival_Date;
			actual_Arrival_Date = aValue;
			fieldChanged( 35, "ActualArrivalDate", oldValue, actual_Arrival_Date );
		}
	}
	public void setActual_Arrival_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setActual_Arrival_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String origin_Address_Key = null;
	public String getOrigin_Address_Key(){
		loadField( 36 );
		return( origin_Address_Key );
	}
	public void setOrigin_Address_Key( String aValue){
		loadField( 36 );
		if( !equals( origin_Address_Key , aValue ) ) {
			String oldValue = origin_Address_Key;
			origin_Address_Key = aValue;
			fieldChanged( 36, "OriginAddressKey", oldValue, origin_Address_Key );
		}
	}
    protected String destination_Node = null;
	public String getDestination_Node(){
		loadField( 37 );
		return( destination_Node );
	}
	public void setDestination_Node( String aValue){
		loadField( 37 );
		if( !equals( destination_Node , aValue ) ) {
			String oldValue = destination_Node;
			destination_Node = aValue;
			fieldChanged( 37, "DestinationNode", oldValue, destination_Node );
		}
	}
    protected YTimestamp expected_Departure_Date = null;
	public YTimestamp getExpected_Departure_Date(){
		loadField( 38 );
		return( expected_Departure_Date );
	}
	public void setExpected_Departure_Date( YTimestamp aValue){
		loadField( 38 );
		if( !equals( expected_Departure_Date , aValue ) ) {
			YTimestamp oldValue = expected_Departure_Date;
			expected_Departure_Date = aValue;
			fieldChanged( 38, "ExpectedDepartureDate", oldValue, expected_Departure_Date );
		}
	}
	public void setExpected_Departure_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setExpected_Departure_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String load_Type = null;
	public String getLoad_Type(){
		loadField( 39 );
		return( load_Type );
	}
	public void setLoad_Type( String aValue){
		loadField( 39 );
		if( !equals( load_Type , aValue ) ) {
			String oldValue = load_Type;
			load_Type = aValue;
			fieldChanged( 39, "LoadType", oldValue, load_Type );
		}
	}
    protected String owner_Organization_Code = null;
	public String getOwner_Organization_Code(){
		loadField( 40 );
		return( owner_Organization_Code );
	}
	public void setOwner_Organization_Code( String aValue){
		loadField( 40 );
		if( !equals( owner_Organization_Code , aValue ) ) {
			String oldValue = owner_Organization_Code;
			owner_Organization_Code = aValue;
			fieldChanged( 40, "OwnerOrganizationCode", oldValue, owner_Organization_Code );
		}
	}
    protected String mark_For_Key = null;
	public String getMark_For_Key(){
		loadField( 41 );
		return( mark_For_Key );
	}
	public void setMark_For_Key( String aValue){
		loadField( 41 );
		if( !equals( mark_For_Key , aValue ) ) {
			String oldValue = mark_For_Key;
			mark_For_Key = aValue;
			fieldChanged( 41, "MarkForKey", oldValue, mark_For_Key );
		}
	}
    protected String pickup_From_Shipment_Origin = null;
	public String getPickup_From_Shipment_Origin(){
		loadField( 42 );
		return( pickup_From_Shipment_Origin );
	}
	public void setPickup_From_Shipment_Origin( String aValue){
		loadField( 42 );
		if( !equals( pickup_From_Shipment_Origin , aValue ) ) {
			String oldValue = pickup_From_Shipment_Origin;
			pickup_From_Shipment_Origin = aValue;
			fieldChanged( 42, "PickupFromShipmentOrigin", oldValue, pickup_From_Shipment_Origin );
		}
	}
    protected String drop_At_Shipment_Destination = null;
	public String getDrop_At_Shipment_Destination(){
		loadField( 43 );
		return( drop_At_Shipment_Destination );
	}
	public void setDrop_At_Shipment_Destination( String aValue){
		loadField( 43 );
		if( !equals( drop_At_Shipment_Destination , aValue ) ) {
			String oldValue = drop_At_Shipment_Destination;
			drop_At_Shipment_Destination = aValue;
			fieldChanged( 43, "DropAtShipmentDestination", oldValue, drop_At_Shipment_Destination );
		}
	}
    protected YTimestamp expected_Arrival_Date = null;
	public YTimestamp getExpected_Arrival_Date(){
		loadField( 44 );
		return( expected_Arrival_Date );
	}
	public void setExpected_Arrival_Date( YTimestamp aValue){
		loadField( 44 );
		if( !equals( expected_Arrival_Date , aValue ) ) {
			YTimestamp oldValue = expected_Arrival_Date;
			expected_Arrival_Date = aValue;
			fieldChanged( 44, "ExpectedArrivalDate", oldValue, expected_Arrival_Date );
		}
	}
	public void setExpected_Arrival_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setExpected_Arrival_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String bol_No = null;
	public String getBol_No(){
		loadField( 45 );
		return( bol_No );
	}
	public void setBol_No( String aValue){
		loadField( 45 );
		if( !equals( bol_No , aValue ) ) {
			String oldValue = bol_No;
			bol_No = aValue;
			fieldChanged( 45, "BolNo", oldValue, bol_No );
		}
	}
    protected String pro_No = null;
	public String getPro_No(){
		loadField( 46 );
		return( pro_No );
	}
	public void setPro_No( String aValue){
		loadField( 46 );
		if( !equals( pro_No , aValue ) ) {
			String oldValue = pro_No;
			pro_No = aValue;
			fieldChanged( 46, "ProNo", oldValue, pro_No );
		}
	}
    protected double total_Actual_Charge = 0;
	public double getTotal_Actual_Charge(){
		loadField( 47 );
		return( total_Actual_Charge );
	}
	public void setTotal_Actual_Charge( double aValue){
		loadField( 47 );
		if( !equals( total_Actual_Charge , aValue ) ) {
			double oldValue = total_Actual_Charge;
			total_Actual_Charge = aValue;
			fieldChanged( 47, "TotalActualCharge", oldValue, total_Actual_Charge );
		}
	}
    protected double total_Estimated_Charge = 0;
	public double getTotal_Estimated_Charge(){
		loadField( 48 );
		return( total_Estimated_Charge );
	}
	public void setTotal_Estimated_Charge( double aValue){
		loadField( 48 );
		if( !equals( total_Estimated_Charge , aValue ) ) {
			double oldValue = total_Estimated_Charge;
			total_Estimated_Charge = aValue;
			fieldChanged( 48, "TotalEstimatedCharge", oldValue, total_Estimated_Charge );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 49 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 49 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 49, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    /**
     * The one housekeeping field held as a primitive long, so it defaults to 0 rather than null.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 50 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 50 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 50, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without storing newValue or touching
     * either flag bit, so the field and hasChanged stay as they were.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 51 );
		return( createts );
	}
	/**
	 * Housekeeping setters track changes exactly like column setters, so setting one of them alone
	 * is enough to make hasChanged return true.
	 */
	public void setCreatets( YTimestamp aValue){
		loadField( 51 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 51, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 52 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 52 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 52, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 53 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 53 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 53, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 54 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 54 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 54, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 55 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 55 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 55, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 56 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 56 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 56, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Guards the lazy query; once true, getLoadShipmentList returns the cached list as it stands,
     * even when that is null.
     */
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
        // Setting false makes the next getLoadShipmentList query again and replace the cached
        // list; setting true without storing a list leaves the getter returning whatever is
        // cached, possibly null.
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

	/**
	 * Marks the list loaded without checking it, so passing null makes the getter return null
	 * instead of querying, and the raw List parameter is stored without any element-type check.
	 */
	public void setLoadShipmentList(List aList)
	{
		LoadShipmentList = aList;
		LoadShipmentListLoaded = true;
	}
	protected void loadLoadShipmentList()
	{
		// A new record has no stored children, so it skips the query and ends with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getLoadShipmentListWhereClause();
			// The single parameter binds to the one placeholder of the where clause; calling
			// getLoad_Key here may itself call loadRest first on an existing record.
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			// Integer.MAX_VALUE as the limit fetches every matching row.
			LoadShipmentList = YFS_Load_ShipmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = LoadShipmentList.iterator();
			while( i.hasNext())
			{
				YFS_Load_Shipment o = (YFS_Load_Shipment) i.next();
				// Each child gets this load set as its parent object before any caller sees the
				// list.
				o.setLoad((YFS_Load)this);
			}
		}
		// Covers both the new-record path and a home that returns null, so after this method the
		// list is never null; only setLoadShipmentList can store a null.
		if( LoadShipmentList == null )
		{
			LoadShipmentList = new ArrayList();
		}
		LoadShipmentListLoaded = true;
	}

	/**
	 * Overridable; a replacement must keep exactly one placeholder, because loadLoadShipmentList
	 * always binds exactly one parameter.
	 */
	protected String getLoadShipmentListWhereClause()
	{
		return(" WHERE YFS_LOAD_SHIPMENT.LOAD_KEY=  ? ");
	}

    protected boolean LoadContainerListLoaded = false;
    public boolean isLoadContainerListLoaded()
    {
        return ( LoadContainerListLoaded);
    }

    /**
     * Queries the same table with the same where clause as getLoaded_ContainerList, yet the two
     * lists are cached separately, so an item added to one is not seen in the other.
     */
    protected List<YFS_Loaded_Container> LoadContainerList = null;
	public List<YFS_Loaded_Container> getLoadContainerList()
	{
		if(!LoadContainerListLoaded) {
		    loadLoadContainerList();
		}
		return( LoadContainerList );
	}

	public void setLoadContainerList(List aList)
	{
		LoadContainerList = aList;
		LoadContainerListLoaded = true;
	}
	protected void loadLoadContainerList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getLoadContainerListWhereClause();
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			// Unlike the shipment, stop, hold type and additional date lists, these container rows
			// are not given this load as their parent here.
			LoadContainerList = YFS_Loaded_ContainerDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( LoadContainerList == null )
		{
			LoadContainerList = new ArrayList();
		}
		LoadContainerListLoaded = true;
	}

	protected String getLoadContainerListWhereClause()
	{
		return(" WHERE YFS_LOADED_CONTAINER.LOAD_KEY=  ? ");
	}

    /**
     * Once true, getManifest returns the cached value, including a cached null, without querying
     * again.
     */
    boolean manifestLoaded = false;
    protected YFS_Manifest manifest;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Manifest
     */
    public  YFS_Manifest getManifest()
    {
        if( !manifestLoaded) {
			loadmanifest();
		}
        return( manifest);
    }

    public void setManifest( YFS_Manifest aValue)
    {
        // Does not touch ManifestKey, so the stored key and the cached manifest can differ until
        // the key is set to match.
        manifest = aValue;
        manifestLoaded = true;
    }

    protected void loadmanifest()
    {
		// When isVoid reports the key as void, null is cached through setManifest and no query
		// runs; getManifest_Key here may call loadRest first.
		if( YFCCommon.isVoid( getManifest_Key())) {
			setManifest( null );
		}
        else {
			String whereClause = " WHERE (YFS_MANIFEST.MANIFEST_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ManifestKey", YFCEntityDBHome.fixDBStringForPS(getManifest_Key()), "String" ) };
			// The result, whatever it is, goes through setManifest, so the lookup runs only once
			// for this entity.
			setManifest((YFS_Manifest)YFS_ManifestDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean Load_StopListLoaded = false;
    public boolean isLoad_StopListLoaded()
    {
        return ( Load_StopListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setLoad_StopListLoaded( boolean aBool )
    {
        // Same contract as setLoadShipmentListLoaded: false forces a fresh query on the next
        // getLoad_StopList.
        Load_StopListLoaded = aBool;
    }
    protected List<YFS_Load_Stop> Load_StopList = null;
	public List<YFS_Load_Stop> getLoad_StopList()
	{
		if(!Load_StopListLoaded) {
		    loadLoad_StopList();
		}
		return( Load_StopList );
	}

	public void setLoad_StopList(List aList)
	{
		Load_StopList = aList;
		Load_StopListLoaded = true;
	}
	protected void loadLoad_StopList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getLoad_StopListWhereClause();
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			// Stops are queried by this load's key and, like shipments, each is given this load as
			// its parent in the loop below.
			Load_StopList = YFS_Load_StopDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Load_StopList.iterator();
			while( i.hasNext())
			{
				YFS_Load_Stop o = (YFS_Load_Stop) i.next();
				o.setLoad((YFS_Load)this);
			}
		}
		if( Load_StopList == null )
		{
			Load_StopList = new ArrayList();
		}
		Load_StopListLoaded = true;
	}

	protected String getLoad_StopListWhereClause()
	{
		return(" WHERE YFS_LOAD_STOP.LOAD_KEY=  ? ");
	}

    boolean destination_AddressLoaded = false;
    protected YFS_Person_Info destination_Address;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getDestination_Address()
    {
        if( !destination_AddressLoaded) {
			loaddestination_Address();
		}
        return( destination_Address);
    }

    public void setDestination_Address( YFS_Person_Info aValue)
    {
        destination_Address = aValue;
        destination_AddressLoaded = true;
    }

    protected void loaddestination_Address()
    {
		if( YFCCommon.isVoid( getDestination_Address_Key())) {
			setDestination_Address( null );
		}
        else {
			// The address is a row of the person-info table, so the load's DestinationAddressKey
			// is bound under the name PersonInfoKey.
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getDestination_Address_Key()), "String" ) };
			setDestination_Address((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean Loaded_ContainerListLoaded = false;
    protected List<YFS_Loaded_Container> Loaded_ContainerList = null;
	public List<YFS_Loaded_Container> getLoaded_ContainerList()
	{
		if(!Loaded_ContainerListLoaded) {
		    loadLoaded_ContainerList();
		}
		return( Loaded_ContainerList );
	}

	public void setLoaded_ContainerList(List aList)
	{
		Loaded_ContainerList = aList;
		Loaded_ContainerListLoaded = true;
	}
	protected void loadLoaded_ContainerList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getLoaded_ContainerListWhereClause();
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			// Same query as loadLoadContainerList, stored in its own field and guarded by its own
			// loaded flag.
			Loaded_ContainerList = YFS_Loaded_ContainerDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( Loaded_ContainerList == null )
		{
			Loaded_ContainerList = new ArrayList();
		}
		Loaded_ContainerListLoaded = true;
	}

	protected String getLoaded_ContainerListWhereClause()
	{
		return(" WHERE YFS_LOADED_CONTAINER.LOAD_KEY=  ? ");
	}

    protected boolean LoadHoldTypeListLoaded = false;
    public boolean isLoadHoldTypeListLoaded()
    {
        return ( LoadHoldTypeListLoaded);
    }

    protected List<YFS_Load_Hold_Type> LoadHoldTypeList = null;
	public List<YFS_Load_Hold_Type> getLoadHoldTypeList()
	{
		if(!LoadHoldTypeListLoaded) {
		    loadLoadHoldTypeList();
		}
		return( LoadHoldTypeList );
	}

	public void setLoadHoldTypeList(List aList)
	{
		LoadHoldTypeList = aList;
		LoadHoldTypeListLoaded = true;
	}
	protected void loadLoadHoldTypeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getLoadHoldTypeListWhereClause();
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			// Hold type rows are queried by this load's key and each is given this load as its
			// parent before the list is cached.
			LoadHoldTypeList = YFS_Load_Hold_TypeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = LoadHoldTypeList.iterator();
			while( i.hasNext())
			{
				YFS_Load_Hold_Type o = (YFS_Load_Hold_Type) i.next();
				o.setLoad((YFS_Load)this);
			}
		}
		if( LoadHoldTypeList == null )
		{
			LoadHoldTypeList = new ArrayList();
		}
		LoadHoldTypeListLoaded = true;
	}

	protected String getLoadHoldTypeListWhereClause()
	{
		return(" WHERE YFS_LOAD_HOLD_TYPE.LOAD_KEY=  ? ");
	}

    protected boolean LoadInstructionListLoaded = false;
    public boolean isLoadInstructionListLoaded()
    {
        return ( LoadInstructionListLoaded);
    }

    protected List<YFS_Instruction_Detail> LoadInstructionList = null;
	public List<YFS_Instruction_Detail> getLoadInstructionList()
	{
		if(!LoadInstructionListLoaded) {
		    loadLoadInstructionList();
		}
		return( LoadInstructionList );
	}

	public void setLoadInstructionList(List aList)
	{
		LoadInstructionList = aList;
		LoadInstructionListLoaded = true;
	}
	protected void loadLoadInstructionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getLoadInstructionListWhereClause();
			// Instruction rows can belong to several tables, so two parameters are bound in
			// placeholder order: this load's key as ReferenceKey, then the literal table name.
			Object[] arr = { new YFCAttrType( "ReferenceKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ), new YFCAttrType( "TableName", "YFS_LOAD", "String" ) };
			LoadInstructionList = YFS_Instruction_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( LoadInstructionList == null )
		{
			LoadInstructionList = new ArrayList();
		}
		LoadInstructionListLoaded = true;
	}

	protected String getLoadInstructionListWhereClause()
	{
		// A replacement must keep both placeholders in this order to match the array built in
		// loadLoadInstructionList.
		return(" WHERE YFS_INSTRUCTION_DETAIL.REFERENCE_KEY=  ? AND YFS_INSTRUCTION_DETAIL.TABLE_NAME=  ? ");
	}

    protected boolean Load_ChargeListLoaded = false;
    public boolean isLoad_ChargeListLoaded()
    {
        return ( Load_ChargeListLoaded);
    }

    protected List<com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge> Load_ChargeList = null;
	/**
	 * The charges recorded against the load.
	 */
	public List<com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge> getLoad_ChargeList()
	{
		if(!Load_ChargeListLoaded) {
		    loadLoad_ChargeList();
		}
		return( Load_ChargeList );
	}

	public void setLoad_ChargeList(List aList)
	{
		Load_ChargeList = aList;
		Load_ChargeListLoaded = true;
	}
	protected void loadLoad_ChargeList()
	{
		if( !isNewRecord() )
		{
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			// The where clause is written inline, with no overridable getter as the other lists
			// have, so changing the filter means changing this method itself.
			Load_ChargeList = YFS_Load_Shipment_ChargeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , " WHERE YFS_LOAD_SHIPMENT_CHARGE.LOAD_KEY=  ? " , Integer.MAX_VALUE , null, arr );
		}
		if( Load_ChargeList == null )
		{
			Load_ChargeList = new ArrayList();
		}
		Load_ChargeListLoaded = true;
	}

    protected boolean AdditionalDateListLoaded = false;
    public boolean isAdditionalDateListLoaded()
    {
        return ( AdditionalDateListLoaded);
    }

    protected List<YFS_Additional_Date> AdditionalDateList = null;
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
	protected void loadAdditionalDateList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAdditionalDateListWhereClause();
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			// Additional dates are queried by this load's key and each is given this load as its
			// parent in the loop below.
			AdditionalDateList = YFS_Additional_DateDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AdditionalDateList.iterator();
			while( i.hasNext())
			{
				YFS_Additional_Date o = (YFS_Additional_Date) i.next();
				o.setLoad((YFS_Load)this);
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
		return(" WHERE YFS_ADDITIONAL_DATE.LOAD_KEY=  ? ");
	}

    boolean delivery_PlanLoaded = false;
    protected YFS_Delivery_Plan delivery_Plan;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Delivery_Plan
     */
    public  YFS_Delivery_Plan getDelivery_Plan()
    {
        if( !delivery_PlanLoaded) {
			loaddelivery_Plan();
		}
        return( delivery_Plan);
    }

    public void setDelivery_Plan( YFS_Delivery_Plan aValue)
    {
        delivery_Plan = aValue;
        delivery_PlanLoaded = true;
    }

    protected void loaddelivery_Plan()
    {
		// Same pattern as loadmanifest: a void key caches null without a query, and any result is
		// cached through setDelivery_Plan.
		if( YFCCommon.isVoid( getDelivery_Plan_Key())) {
			setDelivery_Plan( null );
		}
        else {
			String whereClause = " WHERE (YFS_DELIVERY_PLAN.DELIVERY_PLAN_KEY = ? )";
			Object[] arr = { new YFCAttrType( "DeliveryPlanKey", YFCEntityDBHome.fixDBStringForPS(getDelivery_Plan_Key()), "String" ) };
			setDelivery_Plan((YFS_Delivery_Plan)YFS_Delivery_PlanDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity supplies data security for a load, whatever relationship name is asked
		// for.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The load row is its own locking target, so locking never climbs to another entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list rather than the element's attributes, so XML attributes
		// with no matching column are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp; other types
				// go to setAttrForXMLName as the raw string, and a null value for a String column
				// is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// The instanceof check lets any YFS_LoadBase subclass match, not only the exact same
			// class.
			if(o == null || !(o instanceof YFS_LoadBase))
			{
				return(false);
			}
			YFS_LoadBase other = (YFS_LoadBase) o;
			// Records compare by LoadKey only when both keys are non-null; if either is null the
			// test falls back to identity, so two unsaved loads are equal only to themselves. Both
			// getLoad_Key calls may trigger loadRest.
			if(!(this.getLoad_Key() != null && other.getLoad_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getLoad_Key(), other.getLoad_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed records hash by key and keyless ones by identity, so the hash
		// changes when the key is first set; keep the key fixed while the entity sits in a
		// hash-based collection.
		if(this.getLoad_Key() != null)
		{
		 return( this.getLoad_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,LOAD_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when a before or after extension exists, and the object built for
		// the before call is reused for the after call.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written before any child element is added.
		getMyXML( retVal, template);
		// With no template only the columns are written; children appear only for tags the
		// template names, in the template's order.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Each list tag becomes a wrapper element; the wrapper's first child element in
				// the template, if any, is the template for every item and names its element,
				// otherwise each item uses its default getXML with no template.
				if (isListTag("LoadShipmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Asking for the list here is what triggers its lazy query, so a template
					// naming no lists causes no child queries.
					Iterator j = getLoadShipmentList().iterator();
					while( j.hasNext() )
					{
						YFS_Load_Shipment anObj = (YFS_Load_Shipment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("LoadContainerList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getLoadContainerList().iterator();
					while( j.hasNext() )
					{
						YFS_Loaded_Container anObj = (YFS_Loaded_Container) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Manifest".equals(tagName ) && getManifest() != null) {
					retVal.appendChild( getManifest().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("LoadStopList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getLoad_StopList().iterator();
					while( j.hasNext() )
					{
						YFS_Load_Stop anObj = (YFS_Load_Stop) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Destination_Address".equals(tagName ) && getDestination_Address() != null) {
					retVal.appendChild( getDestination_Address().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("LoadedContainerList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getLoaded_ContainerList().iterator();
					while( j.hasNext() )
					{
						YFS_Loaded_Container anObj = (YFS_Loaded_Container) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("LoadHoldTypeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getLoadHoldTypeList().iterator();
					while( j.hasNext() )
					{
						YFS_Load_Hold_Type anObj = (YFS_Load_Hold_Type) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("LoadInstructionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getLoadInstructionList().iterator();
					while( j.hasNext() )
					{
						YFS_Instruction_Detail anObj = (YFS_Instruction_Detail) j.next();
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
				else if ("Delivery_Plan".equals(tagName ) && getDelivery_Plan() != null) {
					retVal.appendChild( getDelivery_Plan().getXML( doc, tmpNode, tagName));
				}
			}
		}
		// The after-extension may replace the element; whatever it leaves in epdata.retVal is what
		// the caller receives.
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
        // Writes every column with no template, and with no extensions and no relationships.
        YFCElement retVal =doc.createElement( LOAD_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final twin of basicGetXML, so its output stays the same even where a subclass overrides
     * basicGetXML.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( LOAD_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Overridable hook used by getXML; writeXML itself is private and cannot be overridden.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_LoadBase obj )
	{
		// A missing template, or one with no attributes, means every column is written; for
		// example a template carrying only LoadNo and Status writes just those two.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come from getAttrForXMLName on obj rather than from the fields directly.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The instanceof checks run in this order and pick the setAttribute overload; a null
			// value writes nothing, so unset strings and timestamps are left out of the element.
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

	public final YFS_LoadBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the values this entity
		// held beforehand, while this entity receives the new ones through setAttributes.
		YFS_LoadBase retVal = (YFS_LoadBase)clone();
		setAttributes(element  );
		// Relationship lists carried by the element are read with the pre-read copy as the second
		// argument.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Load readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is that pre-read copy, not this entity; the after-extension receives
        // this entity, the element and the copy.
        YFS_Load oldVal = (YFS_Load) basicReadXML( element );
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
        // Returns the key view of the static map in insertion order; changes made through this
        // view reach the shared map.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Only null and Load resolve; any other group name returns null rather than an empty set.
       if( xmlGroupName == null || LOAD_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Filled once at class load with 57 entries in the same order as the flag bits, each mapped to
     * Load.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( LOAD_KEY, LOAD_XMLNAME );
        attributeGroupMap.put( LOAD_NO, LOAD_XMLNAME );
        attributeGroupMap.put( TRAILER_NO, LOAD_XMLNAME );
        attributeGroupMap.put( PIPELINE_KEY, LOAD_XMLNAME );
        attributeGroupMap.put( STATUS, LOAD_XMLNAME );
        attributeGroupMap.put( SCAC, LOAD_XMLNAME );
        attributeGroupMap.put( CARRIER_SERVICE_CODE, LOAD_XMLNAME );
        attributeGroupMap.put( MANIFEST_KEY, LOAD_XMLNAME );
        attributeGroupMap.put( ORIGIN_NODE, LOAD_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_CODE, LOAD_XMLNAME );
        attributeGroupMap.put( IS_EXP_INCL_IN_MANIFEST, LOAD_XMLNAME );
        attributeGroupMap.put( ACTUAL_FREIGHT_CHARGE, LOAD_XMLNAME );
        attributeGroupMap.put( AIRWAY_BILL_NO, LOAD_XMLNAME );
        attributeGroupMap.put( FEDX_OPEN_SHIP_INDEX, LOAD_XMLNAME );
        attributeGroupMap.put( IS_BREAK_BULK_LOAD, LOAD_XMLNAME );
        attributeGroupMap.put( LOAD_CLOSED_FLAG, LOAD_XMLNAME );
        attributeGroupMap.put( SHIP_MODE, LOAD_XMLNAME );
        attributeGroupMap.put( TOTAL_VOLUME, LOAD_XMLNAME );
        attributeGroupMap.put( TOTAL_WEIGHT, LOAD_XMLNAME );
        attributeGroupMap.put( STATUS_DATE, LOAD_XMLNAME );
        attributeGroupMap.put( DOCUMENT_TYPE, LOAD_XMLNAME );
        attributeGroupMap.put( TOTAL_WEIGHT_UOM, LOAD_XMLNAME );
        attributeGroupMap.put( TOTAL_VOLUME_UOM, LOAD_XMLNAME );
        attributeGroupMap.put( HOLD_FLAG, LOAD_XMLNAME );
        attributeGroupMap.put( HAZARDOUS_MATERIAL, LOAD_XMLNAME );
        attributeGroupMap.put( CURRENCY, LOAD_XMLNAME );
        attributeGroupMap.put( CUSTCARRIER_ACCOUNT_NO, LOAD_XMLNAME );
        attributeGroupMap.put( BUYER_ORGANIZATION_CODE, LOAD_XMLNAME );
        attributeGroupMap.put( ITN_NO, LOAD_XMLNAME );
        attributeGroupMap.put( DESTINATION_ADDRESS_KEY, LOAD_XMLNAME );
        attributeGroupMap.put( ROUTING_ERROR_CODE, LOAD_XMLNAME );
        attributeGroupMap.put( ROUTING_SOURCE, LOAD_XMLNAME );
        attributeGroupMap.put( DELIVERY_PLAN_KEY, LOAD_XMLNAME );
        attributeGroupMap.put( ACTION, LOAD_XMLNAME );
        attributeGroupMap.put( ACTUAL_DEPARTURE_DATE, LOAD_XMLNAME );
        attributeGroupMap.put( ACTUAL_ARRIVAL_DATE, LOAD_XMLNAME );
        attributeGroupMap.put( ORIGIN_ADDRESS_KEY, LOAD_XMLNAME );
        attributeGroupMap.put( DESTINATION_NODE, LOAD_XMLNAME );
        attributeGroupMap.put( EXPECTED_DEPARTURE_DATE, LOAD_XMLNAME );
        attributeGroupMap.put( LOAD_TYPE, LOAD_XMLNAME );
        attributeGroupMap.put( OWNER_ORGANIZATION_CODE, LOAD_XMLNAME );
        attributeGroupMap.put( MARK_FOR_KEY, LOAD_XMLNAME );
        attributeGroupMap.put( PICKUP_FROM_SHIPMENT_ORIGIN, LOAD_XMLNAME );
        attributeGroupMap.put( DROP_AT_SHIPMENT_DESTINATION, LOAD_XMLNAME );
        attributeGroupMap.put( EXPECTED_ARRIVAL_DATE, LOAD_XMLNAME );
        attributeGroupMap.put( BOL_NO, LOAD_XMLNAME );
        attributeGroupMap.put( PRO_NO, LOAD_XMLNAME );
        attributeGroupMap.put( TOTAL_ACTUAL_CHARGE, LOAD_XMLNAME );
        attributeGroupMap.put( TOTAL_ESTIMATED_CHARGE, LOAD_XMLNAME );
        attributeGroupMap.put( SELLER_ORGANIZATION_CODE, LOAD_XMLNAME );
        attributeGroupMap.put( LOCKID, LOAD_XMLNAME );
        attributeGroupMap.put( CREATETS, LOAD_XMLNAME );
        attributeGroupMap.put( MODIFYTS, LOAD_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, LOAD_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, LOAD_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, LOAD_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, LOAD_XMLNAME );
    }

	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		// Passes the checkpoint id straight through, so the audit set is exactly the
		// changed-attribute set.
		return getChangedAttributes(sCheckPointId);
	}

	public Object clone()
	{
		YFS_LoadBase obj = null;
		try
		{
			// After super.clone, cloneFields gives the copy its own flag sets and timestamps, so
			// changing a field or flag on one object does not show in the other.
			obj = (YFS_LoadBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, which is caught above.
		return( null );
	}

	private final void cloneFields(YFS_LoadBase obj)
	{
		// Strings and numeric fields need no copy; relationship lists and cached related entities
		// are not reassigned here and keep whatever super.clone gave them.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.status_Date = (status_Date == null) ? null : (YTimestamp) status_Date.clone();
		obj.actual_Departure_Date = (actual_Departure_Date == null) ? null : (YTimestamp) actual_Departure_Date.clone();
		obj.actual_Arrival_Date = (actual_Arrival_Date == null) ? null : (YTimestamp) actual_Arrival_Date.clone();
		obj.expected_Departure_Date = (expected_Departure_Date == null) ? null : (YTimestamp) expected_Departure_Date.clone();
		obj.expected_Arrival_Date = (expected_Arrival_Date == null) ? null : (YTimestamp) expected_Arrival_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Before and after extensions run unconditionally with this entity as the data; if the
        // home throws, the after-extension is skipped.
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
        // Same bracketing as update, with the recursive extension keys and the home's recursive
        // update.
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
        // If the home's insert throws, the after-insert extension does not run.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data security check named beforeInsert, with none of the insert
	      // extension points.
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
        // validateDelete runs after the before-extension but before anything is deleted, so an
        // override that throws stops the delete; the plain delete method never calls it.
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
        // Deletes only this row through the home, with no validateDelete call in between the
        // extensions.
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
		// Builds a new empty array on each call, so callers may keep or change it freely.
		return( new String[0]);
	}

	/**
	 * Nothing is restored for this table.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Rows of this class are never history rows.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField when an existing record needs a column not read yet; the home
		// decides which columns it reads.
		home( ).loadRest( this );
	}

}
