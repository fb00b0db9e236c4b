/*
 * Holds one row of the YFS_SHIPMENT_CONTAINER table as a Java object: 72 column fields, one bitset
 * marking which columns were changed and another marking which were loaded, plus lazily queried
 * related records such as the shipment, the load, the parent container and several child lists.
 * Getters on an existing record call the home's loadRest the first time they touch an unloaded
 * column; setters record a change only when the value really differs and fire a property change
 * event. getXML and readXML move the columns (and, when a template asks, the related records) to
 * and from XML, with extension points invoked before and after. update, insert and delete hand
 * this object to the table's home and wrap that call with further extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Cntr_Ret_Track;
import com.pelmevel.shared.dbi.YFS_Container_Activity;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Container_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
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
 * strategy is that YFS_SHIPMENT_CONTAINER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Shipment_ContainerBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code doubles as the table name and as the TableName/ParentTable filter value
		// used when looking up notes, instructions and additional attributes.
		return("YFS_SHIPMENT_CONTAINER");
	}

	/**
	 * Delegates to the static table code so instance and static callers see the same string.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Package-private flag that starts false; no code in this class reads or writes it after its
     * initialiser.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SHIPMENT_CONTAINER_XMLNAME = "Container";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Shipment_Container.BEFORE_DELETE";
	/**
	 * Each constant is the key the extension point registry is asked about; update, insert and the
	 * delete methods invoke their pair unconditionally, while the XML methods first check
	 * isImplemented.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Shipment_Container.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Shipment_Container.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Shipment_Container.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Shipment_Container.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Shipment_Container.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Shipment_Container.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Shipment_Container.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Shipment_Container.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Shipment_Container.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Shipment_Container.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Shipment_Container.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Shipment_Container.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Shipment_Container.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SHIPMENT_CONTAINER_KEY = "ShipmentContainerKey";
	/**
	 * These names are the XML attribute names, the keys of attributeGroupMap, and the xmlName
	 * passed to fieldChanged, so renaming one changes the XML contract and the property change
	 * event name together.
	 */
	public static final String HAS_OTHER_CONTAINERS = "HasOtherContainers";
	public static final String CONTAINER_NO = "ContainerNo";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String PARENT_CONTAINER_NO = "ParentContainerNo";
	public static final String CONTAINER_SCM = "ContainerScm";
	public static final String CONTAINER_TYPE = "ContainerType";
	public static final String IS_RECEIVED = "IsReceived";
	public static final String LOAD_KEY = "LoadKey";
	public static final String ACTUAL_FREIGHT_CHARGE = "ActualFreightCharge";
	public static final String TRACKING_NO = "TrackingNo";
	public static final String SERVICE_ITEM_ID = "ServiceItemID";
	public static final String MANIFEST_KEY = "ManifestKey";
	public static final String MANIFEST_NO = "ManifestNo";
	public static final String IS_MANIFESTED = "IsManifested";
	public static final String COD_RETURN_TRACKING_NO = "CODReturnTrackingNo";
	public static final String APPLIED_WEIGHT = "AppliedWeight";
	public static final String ACTUAL_WEIGHT = "ActualWeight";
	public static final String ACTUAL_WEIGHT_UOM = "ActualWeightUOM";
	public static final String APPLIED_WEIGHT_UOM = "AppliedWeightUOM";
	public static final String SPECIAL_SERVICES_SURCHARGE = "SpecialServicesSurcharge";
	public static final String CONTAINER_GROUP = "ContainerGroup";
	public static final String PARENT_CONTAINER_KEY = "ParentContainerKey";
	public static final String PARENT_CONTAINER_GROUP = "ParentContainerGroup";
	public static final String IS_PACK_PROCESS_COMPLETE = "IsPackProcessComplete";
	public static final String SCAC = "SCAC";
	public static final String ACTUAL_NO_OF_RETURN_LABELS = "ActualNoOfReturnLabels";
	public static final String REQUIRED_NO_OF_RETURN_LABELS = "RequiredNoOfReturnLabels";
	public static final String CONTAINER_NET_WEIGHT = "ContainerNetWeight";
	public static final String CONTAINER_NET_WEIGHT_UOM = "ContainerNetWeightUOM";
	public static final String ROUTING_CODE = "RoutingCode";
	public static final String DELIVERY_DAY = "DeliveryDay";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String PIPELINE_KEY = "PipelineKey";
	public static final String STATUS = "Status";
	public static final String STATUS_DATE = "StatusDate";
	public static final String CARRIER_SERVICE_CODE = "CarrierServiceCode";
	public static final String COD_AMOUNT = "CODAmount";
	public static final String DECLARED_VALUE = "DeclaredValue";
	public static final String OVERSIZED_FLAG = "OversizedFlag";
	public static final String EXTERNAL_REFERENCE_1 = "ExternalReference1";
	public static final String EXPORT_LICENSE_NO = "ExportLicenseNo";
	public static final String EXPORT_LICENSE_EXP_DATE = "ExportLicenseExpDate";
	public static final String CONTAINER_GROSS_WEIGHT = "ContainerGrossWeight";
	public static final String CONTAINER_GROSS_WEIGHT_UOM = "ContainerGrossWeightUOM";
	public static final String CONTAINER_LENGTH = "ContainerLength";
	public static final String CONTAINER_LENGTH_UOM = "ContainerLengthUOM";
	public static final String CONTAINER_WIDTH = "ContainerWidth";
	public static final String CONTAINER_WIDTH_UOM = "ContainerWidthUOM";
	public static final String CONTAINER_HEIGHT = "ContainerHeight";
	public static final String CONTAINER_HEIGHT_UOM = "ContainerHeightUOM";
	public static final String CUSTCARRIER_ACCOUNT_NO = "CustCarrierAccountNo";
	public static final String CARRIER_PAYMENT_TYPE = "CarrierPaymentType";
	public static final String CARRIER_BILL_ACCOUNT = "CarrierBillAccount";
	public static final String ACTION = "Action";
	public static final String SYSTEM_SUGGESTED = "SystemSuggested";
	public static final String IS_HAZMAT = "IsHazmat";
	public static final String SHIP_MODE = "ShipMode";
	public static final String CORRUGATION_ITEM_KEY = "CorrugationItemKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
	public static final String FREIGHT_TERMS = "FreightTerms";
	public static final String DELIVERY_CODE = "DeliveryCode";
	public static final String SHIP_TO_KEY = "ShipToKey";
	public static final String CONTAINS_STD_QTY = "ContainsStdQty";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping tags occupy bits 65 to 71; setAttributes skips them when reading XML, but
	 * writeXML still writes them out.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Name of the root element that getXML(doc, template), basicGetXML and basicDBGetXML create,
	 * and the only group name getXMLAttributeNames(String) accepts.
	 */
	public String getEntityMetaName()
	{
		return( SHIPMENT_CONTAINER_XMLNAME );
	}

	/**
	 * Returned as plain text, so it names the concrete subclass that newInstance loads by
	 * reflection rather than this base class.
	 */
	public String getEntityClassName()
	{
		return( "YFS_Shipment_Container" );
	}

	/**
	 * Returns the shared singleton of the main table's home; the private home() helper goes
	 * through this method, so a subclass overriding it redirects every home() call made by this
	 * class.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Shipment_ContainerDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Shipment_ContainerDBHome home( )
	{
		// The cast assumes getDBHomeInstance returns a YFS_Shipment_ContainerDBHome or a subclass
		// of it; any other home type makes every update, insert, delete, XML and loadRest call
		// fail here.
		return( (YFS_Shipment_ContainerDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 71 follow field order: 0 is ShipmentContainerKey, 1 is HasOtherContainers, 2 is ContainerNo, 3 is ShipmentKey, 4 is ParentContainerNo, 5 is ContainerScm, 6 is ContainerType, 7 is IsReceived, 8 is LoadKey, 9 is ActualFreightCharge, 10 is TrackingNo, 11 is ServiceItemID, 12 is ManifestKey, 13 is ManifestNo, 14 is IsManifested, 15 is CODReturnTrackingNo, 16 is AppliedWeight, 17 is ActualWeight, 18 is ActualWeightUOM, 19 is AppliedWeightUOM, 20 is SpecialServicesSurcharge, 21 is ContainerGroup, 22 is ParentContainerKey, 23 is ParentContainerGroup, 24 is IsPackProcessComplete, 25 is SCAC, 26 is ActualNoOfReturnLabels, 27 is RequiredNoOfReturnLabels, 28 is ContainerNetWeight, 29 is ContainerNetWeightUOM, 30 is RoutingCode, 31 is DeliveryDay, 32 is DocumentType, 33 is PipelineKey, 34 is Status, 35 is StatusDate, 36 is CarrierServiceCode, 37 is CODAmount, 38 is DeclaredValue, 39 is OversizedFlag, 40 is ExternalReference1, 41 is ExportLicenseNo, 42 is ExportLicenseExpDate, 43 is ContainerGrossWeight, 44 is ContainerGrossWeightUOM, 45 is ContainerLength, 46 is ContainerLengthUOM, 47 is ContainerWidth, 48 is ContainerWidthUOM, 49 is ContainerHeight, 50 is ContainerHeightUOM, 51 is CustCarrierAccountNo, 52 is CarrierPaymentType, 53 is CarrierBillAccount, 54 is Action, 55 is SystemSuggested, 56 is IsHazmat, 57 is ShipMode, 58 is CorrugationItemKey, 59 is OrderHeaderKey, 60 is OrderReleaseKey, 61 is FreightTerms, 62 is DeliveryCode, 63 is ShipToKey, 64 is ContainsStdQty, then 65 to 71 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(72);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live bitset, not a copy, so a caller that clears bits causes the next getter
		// for those fields to trigger loadRest again on an existing record.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(72);
	/**
	 * Sets or clears all 72 change bits at once, e.g. setFlags(true) before an update writes every
	 * column, and setFlags(false) marks the in-memory values as matching the stored row.
	 */
	public void setFlags(boolean value) {
		// The bound 72 must follow the column count; adding a column without raising it here, in
		// hasChanged and in both BitSet sizes leaves the new bit unhandled.
		for(int i=0;i<72;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans the 72 change bits and stops at the first set one; a fresh object whose setters were
	 * never called, or were called only with equal values, reports false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<72;i++){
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
		// New records never load, because they have no stored row; for an existing record a single
		// unloaded bit is enough to call loadRest, which works on the whole record rather than
		// only column i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Common tail of each setter once the value is known to differ: it keeps the change bit, the
	 * loaded bit and listeners in step.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The change bit is what hasChanged reports.
		flags.set( i );
		// The loaded bit stops a later getter on an existing record from calling loadRest for this
		// column; the event carries the XML attribute name, so listeners must match on names such
		// as ContainerNo.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Shipment_Container object
	 */
	public static YFS_Shipment_Container newInstance()
	{
		// Same as newInstance(null): the record has no database context until setDBContext is
		// called on it.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Shipment_Container object
	 */
	public static YFS_Shipment_Container newInstance(YFCDBContext ctx)
	{
		// Starts as null, but it is either assigned a new object or the method throws, so callers
		// never receive null from this factory.
		YFS_Shipment_Container retVal = null;
		// The concrete class is located by its full name at run time, so this package does not
		// depend on it at compile time.
		try
		{
			// Class.newInstance needs a public no-argument constructor; a missing class, a failing
			// constructor or a failed cast all end up in the catch below.
			retVal = (YFS_Shipment_Container)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Shipment_ContainerImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Any reflection failure is rethrown wrapped in YFCException, so callers see a single
			// exception type.
			throw new YFCException( ex );
		}
		// Marking the object new makes loadField skip loadRest and makes each relationship list
		// start out empty instead of being queried.
		retVal.setNewRecord( true );
		// The context is kept even when null; the relationship loaders and extension point calls
		// later pass it on as it is.
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Shipment_Container newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory the history home builds the instance, so the object comes from that home
		// rather than from the reflective factory below.
		if( bHistory )
			return( (YFS_Shipment_Container) YFS_Shipment_Container_HDBHome.getInstance().newEntityInstance( ctx ) );
		// Falls back to the reflective factory with the given context.
		return( newInstance( ctx ) );
	}

    /**
     * Field for bit 0; getPrimaryKey reads it directly.
     */
    protected String shipment_Container_Key = null;
	public String getShipment_Container_Key(){
		loadField( 0 );
		return( shipment_Container_Key );
	}
	/**
	 * Unlike the other setters this one does not call loadField first, so assigning a key to an
	 * existing record never triggers loadRest; the comparison is made against whatever the field
	 * holds at that moment.
	 */
	public void setShipment_Container_Key( String aValue){
		// The inherited two-argument equals handles nulls, so setting null over null is not a
		// change and fires no event.
		if( !equals( shipment_Container_Key , aValue ) ) {
			String oldValue = shipment_Container_Key;
			shipment_Container_Key = aValue;
			fieldChanged( 0, "ShipmentContainerKey", oldValue, shipment_Container_Key );
		}
	}
	/**
	 * Reads the field without loadField, so it can return null on an existing record whose key has
	 * not been loaded, whereas getShipment_Container_Key would call loadRest first.
	 */
	public String getPrimaryKey(){
		// equals and hashCode call the getter instead, so they may call loadRest while this method
		// never does.
		return( shipment_Container_Key );
	}
    protected String has_Other_Containers = null;
	public String getHas_Other_Containers(){
		loadField( 1 );
		return( has_Other_Containers );
	}
	/**
	 * Pattern shared by the column setters below: load if needed, compare with the stored value,
	 * then assign and report through fieldChanged.
	 */
	public void setHas_Other_Containers( String aValue){
		// Loading before the comparison matters: on an existing record whose column is still
		// unloaded the field holds its default null, so setting null would otherwise look like no
		// change and the real stored value would never be overwritten.
		loadField( 1 );
		if( !equals( has_Other_Containers , aValue ) ) {
			String oldValue = has_Other_Containers;
			has_Other_Containers = aValue;
			fieldChanged( 1, "HasOtherContainers", oldValue, has_Other_Containers );
		}
	}
    protected String container_No = null;
	public String getContainer_No(){
		loadField( 2 );
		return( container_No );
	}
	public void setContainer_No( String aValue){
		loadField( 2 );
		if( !equals( container_No , aValue ) ) {
			String oldValue = container_No;
			container_No = aValue;
			fieldChanged( 2, "ContainerNo", oldValue, container_No );
		}
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 3 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 3 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 3, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String parent_Container_No = null;
	public String getParent_Container_No(){
		loadField( 4 );
		return( parent_Container_No );
	}
	public void setParent_Container_No( String aValue){
		loadField( 4 );
		if( !equals( parent_Container_No , aValue ) ) {
			String oldValue = parent_Container_No;
			parent_Container_No = aValue;
			fieldChanged( 4, "ParentContainerNo", oldValue, parent_Container_No );
		}
	}
    protected String container_Scm = null;
	public String getContainer_Scm(){
		loadField( 5 );
		return( container_Scm );
	}
	public void setContainer_Scm( String aValue){
		loadField( 5 );
		if( !equals( container_Scm , aValue ) ) {
			String oldValue = container_Scm;
			container_Scm = aValue;
			fieldChanged( 5, "ContainerScm", oldValue, container_Scm );
		}
	}
    protected String container_Type = null;
	public String getContainer_Type(){
		loadField( 6 );
		return( container_Type );
	}
	public void setContainer_Type( String aValue){
		loadField( 6 );
		if( !equals( container_Type , aValue ) ) {
			String oldValue = container_Type;
			container_Type = aValue;
			fieldChanged( 6, "ContainerType", oldValue, container_Type );
		}
	}
    protected String is_Received = null;
	public String getIs_Received(){
		loadField( 7 );
		return( is_Received );
	}
	public void setIs_Received( String aValue){
		loadField( 7 );
		if( !equals( is_Received , aValue ) ) {
			String oldValue = is_Received;
			is_Received = aValue;
			fieldChanged( 7, "IsReceived", oldValue, is_Received );
		}
	}
    protected String load_Key = null;
	public String getLoad_Key(){
		loadField( 8 );
		return( load_Key );
	}
	public void setLoad_Key( String aValue){
		loadField( 8 );
		if( !equals( load_Key , aValue ) ) {
			String oldValue = load_Key;
			load_Key = aValue;
			fieldChanged( 8, "LoadKey", oldValue, load_Key );
		}
	}
    /**
     * Numeric columns default to 0 rather than null, so a new record cannot tell an unset amount
     * from a real 0.
     */
    protected double actual_Freight_Charge = 0;
	public double getActual_Freight_Charge(){
		loadField( 9 );
		return( actual_Freight_Charge );
	}
	/**
	 * Example: on a new record setActual_Freight_Charge(0) compares 0 with 0, finds no change, and
	 * leaves bit 9 clear, so hasChanged stays false.
	 */
	public void setActual_Freight_Charge( double aValue){
		loadField( 9 );
		// Double values are compared through the inherited two-argument equals, so only a value
		// that equals check treats as different marks bit 9.
		if( !equals( actual_Freight_Charge , aValue ) ) {
			double oldValue = actual_Freight_Charge;
			actual_Freight_Charge = aValue;
			fieldChanged( 9, "ActualFreightCharge", oldValue, actual_Freight_Charge );
		}
	}
    protected String tracking_No = null;
	public String getTracking_No(){
		loadField( 10 );
		return( tracking_No );
	}
	public void setTracking_No( String aValue){
		loadField( 10 );
		if( !equals( tracking_No , aValue ) ) {
			String oldValue = tracking_No;
			tracking_No = aValue;
			fieldChanged( 10, "TrackingNo", oldValue, tracking_No );
		}
	}
    protected String service_Item_ID = null;
	public String getService_Item_ID(){
		loadField( 11 );
		return( service_Item_ID );
	}
	public void setService_Item_ID( String aValue){
		loadField( 11 );
		if( !equals( service_Item_ID , aValue ) ) {
			String oldValue = service_Item_ID;
			service_Item_ID = aValue;
			fieldChanged( 11, "ServiceItemID", oldValue, service_Item_ID );
		}
	}
    protected String manifest_Key = null;
	public String getManifest_Key(){
		loadField( 12 );
		return( manifest_Key );
	}
	public void setManifest_Key( String aValue){
		loadField( 12 );
		if( !equals( manifest_Key , aValue ) ) {
			String oldValue = manifest_Key;
			manifest_Key = aValue;
			fieldChanged( 12, "ManifestKey", oldValue, manifest_Key );
		}
	}
    protected String manifest_No = null;
	public String getManifest_No(){
		loadField( 13 );
		return( manifest_No );
	}
	public void setManifest_No( String aValue){
		loadField( 13 );
		if( !equals( manifest_No , aValue ) ) {
			String oldValue = manifest_No;
			manifest_No = aValue;
			fieldChanged( 13, "ManifestNo", oldValue, manifest_No );
		}
	}
    protected String is_Manifested = null;
	public String getIs_Manifested(){
		loadField( 14 );
		return( is_Manifested );
	}
	public void setIs_Manifested( String aValue){
		loadField( 14 );
		if( !equals( is_Manifested , aValue ) ) {
			String oldValue = is_Manifested;
			is_Manifested = aValue;
			fieldChanged( 14, "IsManifested", oldValue, is_Manifested );
		}
	}
    protected String cOD_Return_Tracking_No = null;
	public String getCOD_Return_Tracking_No(){
		loadField( 15 );
		return( cOD_Return_Tracking_No );
	}
	public void setCOD_Return_Tracking_No( String aValue){
		loadField( 15 );
		if( !equals( cOD_Return_Tracking_No , aValue ) ) {
			String oldValue = cOD_Return_Tracking_No;
			cOD_Return_Tracking_No = aValue;
			fieldChanged( 15, "CODReturnTrackingNo", oldValue, cOD_Return_Tracking_No );
		}
	}
    protected double applied_Weight = 0;
	public double getApplied_Weight(){
		loadField( 16 );
		return( applied_Weight );
	}
	public void setApplied_Weight( double aValue){
		loadField( 16 );
		if( !equals( applied_Weight , aValue ) ) {
			double oldValue = applied_Weight;
			applied_Weight = aValue;
			fieldChanged( 16, "AppliedWeight", oldValue, applied_Weight );
		}
	}
    protected double actual_Weight = 0;
	public double getActual_Weight(){
		loadField( 17 );
		return( actual_Weight );
	}
	public void setActual_Weight( double aValue){
		loadField( 17 );
		if( !equals( actual_Weight , aValue ) ) {
			double oldValue = actual_Weight;
			actual_Weight = aValue;
			fieldChanged( 17, "ActualWeight", oldValue, actual_Weight );
		}
	}
    protected String actual_Weight_UOM = null;
	public String getActual_Weight_UOM(){
		loadField( 18 );
		return( actual_Weight_UOM );
	}
	public void setActual_Weight_UOM( String aValue){
		loadField( 18 );
		if( !equals( actual_Weight_UOM , aValue ) ) {
			String oldValue = actual_Weight_UOM;
			actual_Weight_UOM = aValue;
			fieldChanged( 18, "ActualWeightUOM", oldValue, actual_Weight_UOM );
		}
	}
    protected String applied_Weight_Uom = null;
	public String getApplied_Weight_Uom(){
		loadField( 19 );
		return( applied_Weight_Uom );
	}
	public void setApplied_Weight_Uom( String aValue){
		loadField( 19 );
		if( !equals( applied_Weight_Uom , aValue ) ) {
			String oldValue = applied_Weight_Uom;
			applied_Weight_Uom = aValue;
			fieldChanged( 19, "AppliedWeightUOM", oldValue, applied_Weight_Uom );
		}
	}
    protected double special_Services_Surcharge = 0;
	public double getSpecial_Services_Surcharge(){
		loadField( 20 );
		return( special_Services_Surcharge );
	}
	public void setSpecial_Services_Surcharge( double aValue){
		loadField( 20 );
		if( !equals( special_Services_Surcharge , aValue ) ) {
			double oldValue = special_Services_Surcharge;
			special_Services_Surcharge = aValue;
			fieldChanged( 20, "SpecialServicesSurcharge", oldValue, special_Services_Surcharge );
		}
	}
    protected String container_Group = null;
	public String getContainer_Group(){
		loadField( 21 );
		return( container_Group );
	}
	public void setContainer_Group( String aValue){
		loadField( 21 );
		if( !equals( container_Group , aValue ) ) {
			String oldValue = container_Group;
			container_Group = aValue;
			fieldChanged( 21, "ContainerGroup", oldValue, container_Group );
		}
	}
    protected String parent_Container_Key = null;
	public String getParent_Container_Key(){
		loadField( 22 );
		return( parent_Container_Key );
	}
	public void setParent_Container_Key( String aValue){
		loadField( 22 );
		if( !equals( parent_Container_Key , aValue ) ) {
			String oldValue = parent_Container_Key;
			parent_Container_Key = aValue;
			fieldChanged( 22, "ParentContainerKey", oldValue, parent_Container_Key );
		}
	}
    protected String parent_Container_Group = null;
	public String getParent_Container_Group(){
		loadField( 23 );
		return( parent_Container_Group );
	}
	public void setParent_Container_Group( String aValue){
		loadField( 23 );
		if( !equals( parent_Container_Group , aValue ) ) {
			String oldValue = parent_Container_Group;
			parent_Container_Group = aValue;
			fieldChanged( 23, "ParentContainerGroup", oldValue, parent_Container_Group );
		}
	}
    protected String is_Pack_Process_Complete = null;
	public String getIs_Pack_Process_Complete(){
		loadField( 24 );
		return( is_Pack_Process_Complete );
	}
	public void setIs_Pack_Process_Complete( String aValue){
		loadField( 24 );
		if( !equals( is_Pack_Process_Complete , aValue ) ) {
			String oldValue = is_Pack_Process_Complete;
			is_Pack_Process_Complete = aValue;
			fieldChanged( 24, "IsPackProcessComplete", oldValue, is_Pack_Process_Complete );
		}
	}
    protected String scac = null;
	public String getScac(){
		loadField( 25 );
		return( scac );
	}
	public void setScac( String aValue){
		loadField( 25 );
		if( !equals( scac , aValue ) ) {
			String oldValue = scac;
			scac = aValue;
			fieldChanged( 25, "SCAC", oldValue, scac );
		}
	}
    /**
     * Boxed Long, so null stays distinct from 0 for this count, unlike the double columns.
     */
    protected Long actual_No_Of_Return_Labels = null;
	public Long getActual_No_Of_Return_Labels(){
		loadField( 26 );
		return( actual_No_Of_Return_Labels );
	}
	/**
	 * Null is accepted and is compared with null as equal, so clearing an already null count marks
	 * nothing.
	 */
	public void setActual_No_Of_Return_Labels( Long aValue){
		loadField( 26 );
		if( !equals( actual_No_Of_Return_Labels , aValue ) ) {
			Long oldValue = actual_No_Of_Return_Labels;
			actual_No_Of_Return_Labels = aValue;
			fieldChanged( 26, "ActualNoOfReturnLabels", oldValue, actual_No_Of_Return_Labels );
		}
	}
	/**
	 * Primitive convenience overload; boxing through Long.valueOf routes the value through the
	 * same loadField, comparison and change bit 26 as the Long setter.
	 */
	public void setActual_No_Of_Return_Labels( long aValue){
		// Example: setActual_No_Of_Return_Labels(2) on a field holding Long 2 compares equal, so
		// no event fires.
		setActual_No_Of_Return_Labels( Long.valueOf(aValue) );
	}
    protected Long required_No_Of_Return_Labels = null;
	public Long getRequired_No_Of_Return_Labels(){
		loadField( 27 );
		return( required_No_Of_Return_Labels );
	}
	public void setRequired_No_Of_Return_Labels( Long aValue){
		loadField( 27 );
		if( !equals( required_No_Of_Return_Labels , aValue ) ) {
			Long oldValue = required_No_Of_Return_Labels;
			required_No_Of_Return_Labels = aValue;
			fieldChanged( 27, "RequiredNoOfReturnLabels", oldValue, required_No_Of_Return_Labels );
		}
	}
	/**
	 * Same boxing bridge as for the actual count, updating bit 27.
	 */
	public void setRequired_No_Of_Return_Labels( long aValue){
		setRequired_No_Of_Return_Labels( Long.valueOf(aValue) );
	}
    protected double container_Net_Weight = 0;
	public double getContainer_Net_Weight(){
		loadField( 28 );
		return( container_Net_Weight );
	}
	public void setContainer_Net_Weight( double aValue){
		loadField( 28 );
		if( !equals( container_Net_Weight , aValue ) ) {
			double oldValue = container_Net_Weight;
			container_Net_Weight = aValue;
			fieldChanged( 28, "ContainerNetWeight", oldValue, container_Net_Weight );
		}
	}
    protected String container_Net_Weight_Uom = null;
	public String getContainer_Net_Weight_Uom(){
		loadField( 29 );
		return( container_Net_Weight_Uom );
	}
	public void setContainer_Net_Weight_Uom( String aValue){
		loadField( 29 );
		if( !equals( container_Net_Weight_Uom , aValue ) ) {
			String oldValue = container_Net_Weight_Uom;
			container_Net_Weight_Uom = aValue;
			fieldChanged( 29, "ContainerNetWeightUOM", oldValue, container_Net_Weight_Uom );
		}
	}
    protected String routing_Code = null;
	public String getRouting_Code(){
		loadField( 30 );
		return( routing_Code );
	}
	public void setRouting_Code( String aValue){
		loadField( 30 );
		if( !equals( routing_Code , aValue ) ) {
			String oldValue = routing_Code;
			routing_Code = aValue;
			fieldChanged( 30, "RoutingCode", oldValue, routing_Code );
		}
	}
    protected String delivery_Day = null;
	public String getDelivery_Day(){
		loadField( 31 );
		return( delivery_Day );
	}
	public void setDelivery_Day( String aValue){
		loadField( 31 );
		if( !equals( delivery_Day , aValue ) ) {
			String oldValue = delivery_Day;
			delivery_Day = aValue;
			fieldChanged( 31, "DeliveryDay", oldValue, delivery_Day );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 32 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 32 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 32, "DocumentType", oldValue, document_Type );
		}
	}
    protected String pipeline_Key = null;
	public String getPipeline_Key(){
		loadField( 33 );
		return( pipeline_Key );
	}
	public void setPipeline_Key( String aValue){
		loadField( 33 );
		if( !equals( pipeline_Key , aValue ) ) {
			String oldValue = pipeline_Key;
			pipeline_Key = aValue;
			fieldChanged( 33, "PipelineKey", oldValue, pipeline_Key );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 34 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 34 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 34, "Status", oldValue, status );
		}
	}
    protected YTimestamp status_Date = null;
	public YTimestamp getStatus_Date(){
		loadField( 35 );
		return( status_Date );
	}
	public void setStatus_Date( YTimestamp aValue){
		loadField( 35 );
		if( !equals( status_Date , aValue ) ) {
			YTimestamp oldValue = status_Date;
			status_Date = aValue;
			fieldChanged( 35, "StatusDate", oldValue, status_Date );
		}
	}
	/**
	 * Accepts the wider date type and converts it so the field always holds a YTimestamp or null.
	 */
	public void setStatus_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Null or an object that already is a YTimestamp is cast and passed on; any other date is
		// rebuilt from its getTime millisecond value, so only the instant is carried over to the
		// new timestamp.
		setStatus_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String carrier_Service_Code = null;
	public String getCarrier_Service_Code(){
		loadField( 36 );
		return( carrier_Service_Code );
	}
	public void setCarrier_Service_Code( String aValue){
		loadField( 36 );
		if( !equals( carrier_Service_Code , aValue ) ) {
			String oldValue = carrier_Service_Code;
			carrier_Service_Code = aValue;
			fieldChanged( 36, "CarrierServiceCode", oldValue, carrier_Service_Code );
		}
	}
    protected double cOD_Amount = 0;
	public double getCOD_Amount(){
		loadField( 37 );
		return( cOD_Amount );
	}
	public void setCOD_Amount( double aValue){
		loadField( 37 );
		if( !equals( cOD_Amount , aValue ) ) {
			double oldValue = cOD_Amount;
			cOD_Amount = aValue;
			fieldChanged( 37, "CODAmount", oldValue, cOD_Amount );
		}
	}
    protected double declared_Value = 0;
	public double getDeclared_Value(){
		loadField( 38 );
		return( declared_Value );
	}
	public void setDeclared_Value( double aValue){
		loadField( 38 );
		if( !equals( declared_Value , aValue ) ) {
			double oldValue = declared_Value;
			declared_Value = aValue;
			fieldChanged( 38, "DeclaredValue", oldValue, declared_Value );
		}
	}
    protected String oversized_Flag = null;
	public String getOversized_Flag(){
		loadField( 39 );
		return( oversized_Flag );
	}
	public void setOversized_Flag( String aValue){
		loadField( 39 );
		if( !equals( oversized_Flag , aValue ) ) {
			String oldValue = oversized_Flag;
			oversized_Flag = aValue;
			fieldChanged( 39, "OversizedFlag", oldValue, oversized_Flag );
		}
	}
    protected String external_Reference_1 = null;
	public String getExternal_Reference_1(){
		loadField( 40 );
		return( external_Reference_1 );
	}
	public void setExternal_Reference_1( String aValue){
		loadField( 40 );
		if( !equals( external_Reference_1 , aValue ) ) {
			String oldValue = external_Reference_1;
			external_Reference_1 = aValue;
			fieldChanged( 40, "ExternalReference1", oldValue, external_Reference_1 );
		}
	}
    protected String export_License_No = null;
	public String getExport_License_No(){
		loadField( 41 );
		return( export_License_No );
	}
	public void setExport_License_No( String aValue){
		loadField( 41 );
		if( !equals( export_License_No , aValue ) ) {
			String oldValue = export_License_No;
			export_License_No = aValue;
			fieldChanged( 41, "ExportLicenseNo", oldValue, export_License_No );
		}
	}
    protected YTimestamp export_License_Exp_Date = null;
	public YTimestamp getExport_License_Exp_Date(){
		loadField( 42 );
		return( export_License_Exp_Date );
	}
	public void setExport_License_Exp_Date( YTimestamp aValue){
		loadField( 42 );
		if( !equals( export_License_Exp_Date , aValue ) ) {
			YTimestamp oldValue = export_License_Exp_Date;
			export_License_Exp_Date = aValue;
			fieldChanged( 42, "ExportLicenseExpDate", oldValue, export_License_Exp_Date );
		}
	}
    protected double container_Gross_Weight = 0;
	public double getContainer_Gross_Weight(){
		loadField( 43 );
		return( container_Gross_Weight );
	}
	public void setContainer_Gross_Weight( double aValue){
		loadField( 43 );
		if( !equals( container_Gross_Weight , aValue ) ) {
			double oldValue = container_Gross_Weight;
			container_Gross_Weight = aValue;
			fieldChanged( 43, "ContainerGrossWeight", oldValue, container_Gross_Weight );
		}
	}
    protected String container_Gross_Weight_Uom = null;
	public String getContainer_Gross_Weight_Uom(){
		loadField( 44 );
		return( container_Gross_Weight_Uom );
	}
	public void setContainer_Gross_Weight_Uom( String aValue){
		loadField( 44 );
		if( !equals( container_Gross_Weight_Uom , aValue ) ) {
			String oldValue = container_Gross_Weight_Uom;
			container_Gross_Weight_Uom = aValue;
			fieldChanged( 44, "ContainerGrossWeightUOM", oldValue, container_Gross_Weight_Uom );
		}
	}
    protected double container_Length = 0;
	public double getContainer_Length(){
		loadField( 45 );
		return( container_Length );
	}
	public void setContainer_Length( double aValue){
		loadField( 45 );
		if( !equals( container_Length , aValue ) ) {
			double oldValue = container_Length;
			container_Length = aValue;
			fieldChanged( 45, "ContainerLength", oldValue, container_Length );
		}
	}
    protected String container_Length_Uom = null;
	public String getContainer_Length_Uom(){
		loadField( 46 );
		return( container_Length_Uom );
	}
	public void setContainer_Length_Uom( String aValue){
		loadField( 46 );
		if( !equals( container_Length_Uom , aValue ) ) {
			String oldValue = container_Length_Uom;
			container_Length_Uom = aValue;
			fieldChanged( 46, "ContainerLengthUOM", oldValue, container_Length_Uom );
		}
	}
    protected double container_Width = 0;
	public double getContainer_Width(){
		loadField( 47 );
		return( container_Width );
	}
	public void setContainer_Width( double aValue){
		loadField( 47 );
		if( !equals( container_Width , aValue ) ) {
			double oldValue = container_Width;
			container_Width = aValue;
			fieldChanged( 47, "ContainerWidth", oldValue, container_Width );
		}
	}
    protected String container_Width_Uom = null;
	public String getContainer_Width_Uom(){
		loadField( 48 );
		return( container_Width_Uom );
	}
	public void setContainer_Width_Uom( String aValue){
		loadField( 48 );
		if( !equals( container_Width_Uom , aValue ) ) {
			String oldValue = container_Width_Uom;
			container_Width_Uom = aValue;
			fieldChanged( 48, "ContainerWidthUOM", oldValue, container_Width_Uom );
		}
	}
    protected double container_Height = 0;
	public double getContainer_Height(){
		loadField( 49 );
		return( container_Height );
	}
	public void setContainer_Height( double aValue){
		loadField( 49 );
		if( !equals( container_Height , aValue ) ) {
			double oldValue = container_Height;
			container_Height = aValue;
			fieldChanged( 49, "ContainerHeight", oldValue, container_Height );
		}
	}
    protected String container_Height_Uom = null;
	public String getContainer_Height_Uom(){
		loadField( 50 );
		return( container_Height_Uom );
	}
	public void setContainer_Height_Uom( String aValue){
		loadField( 50 );
		if( !equals( container_Height_Uom , aValue ) ) {
			String oldValue = container_Height_Uom;
			container_Height_Uom = aValue;
			fieldChanged( 50, "ContainerHeightUOM", oldValue, container_Height_Uom );
		}
	}
    protected String custcarrier_Account_No = null;
	public String getCustcarrier_Account_No(){
		loadField( 51 );
		return( custcarrier_Account_No );
	}
	public void setCustcarrier_Account_No( String aValue){
		loadField( 51 );
		if( !equals( custcarrier_Account_No , aValue ) ) {
			String oldValue = custcarrier_Account_No;
			custcarrier_Account_No = aValue;
			fieldChanged( 51, "CustCarrierAccountNo", oldValue, custcarrier_Account_No );
		}
	}
    protected String carrier_Payment_Type = null;
	public String getCarrier_Payment_Type(){
		loadField( 52 );
		return( carrier_Payment_Type );
	}
	public void setCarrier_Payment_Type( String aValue){
		loadField( 52 );
		if( !equals( carrier_Payment_Type , aValue ) ) {
			String oldValue = carrier_Payment_Type;
			carrier_Payment_Type = aValue;
			fieldChanged( 52, "CarrierPaymentType", oldValue, carrier_Payment_Type );
		}
	}
    protected String carrier_Bill_Account = null;
	public String getCarrier_Bill_Account(){
		loadField( 53 );
		return( carrier_Bill_Account );
	}
	public void setCarrier_Bill_Account( String aValue){
		loadField( 53 );
		if( !equals( carrier_Bill_Account , aValue ) ) {
			String oldValue = carrier_Bill_Account;
			carrier_Bill_Account = aValue;
			fieldChanged( 53, "CarrierBillAccount", oldValue, carrier_Bill_Account );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 54 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 54 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 54, "Action", oldValue, action );
		}
	}
    protected String system_Suggested = null;
	public String getSystem_Suggested(){
		loadField( 55 );
		return( system_Suggested );
	}
	public void setSystem_Suggested( String aValue){
		loadField( 55 );
		if( !equals( system_Suggested , aValue ) ) {
			String oldValue = system_Suggested;
			system_Suggested = aValue;
			fieldChanged( 55, "SystemSuggested", oldValue, system_Suggested );
		}
	}
    protected String is_Hazmat = null;
	public String getIs_Hazmat(){
		loadField( 56 );
		return( is_Hazmat );
	}
	public void setIs_Hazmat( String aValue){
		loadField( 56 );
		if( !equals( is_Hazmat , aValue ) ) {
			String oldValue = is_Hazmat;
			is_Hazmat = aValue;
			fieldChanged( 56, "IsHazmat", oldValue, is_Hazmat );
		}
	}
    protected String ship_Mode = null;
	public String getShip_Mode(){
		loadField( 57 );
		return( ship_Mode );
	}
	public void setShip_Mode( String aValue){
		loadField( 57 );
		if( !equals( ship_Mode , aValue ) ) {
			String oldValue = ship_Mode;
			ship_Mode = aValue;
			fieldChanged( 57, "ShipMode", oldValue, ship_Mode );
		}
	}
    protected String corrugation_Item_Key = null;
	public String getCorrugation_Item_Key(){
		loadField( 58 );
		return( corrugation_Item_Key );
	}
	public void setCorrugation_Item_Key( String aValue){
		loadField( 58 );
		if( !equals( corrugation_Item_Key , aValue ) ) {
			String oldValue = corrugation_Item_Key;
			corrugation_Item_Key = aValue;
			fieldChanged( 58, "CorrugationItemKey", oldValue, corrugation_Item_Key );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 59 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 59 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 59, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Release_Key = null;
	public String getOrder_Release_Key(){
		loadField( 60 );
		return( order_Release_Key );
	}
	public void setOrder_Release_Key( String aValue){
		loadField( 60 );
		if( !equals( order_Release_Key , aValue ) ) {
			String oldValue = order_Release_Key;
			order_Release_Key = aValue;
			fieldChanged( 60, "OrderReleaseKey", oldValue, order_Release_Key );
		}
	}
    protected String freight_Terms = null;
	public String getFreight_Terms(){
		loadField( 61 );
		return( freight_Terms );
	}
	public void setFreight_Terms( String aValue){
		loadField( 61 );
		if( !equals( freight_Terms , aValue ) ) {
			String oldValue = freight_Terms;
			freight_Terms = aValue;
			fieldChanged( 61, "FreightTerms", oldValue, freight_Terms );
		}
	}
    protected String delivery_Code = null;
	public String getDelivery_Code(){
		loadField( 62 );
		return( delivery_Code );
	}
	public void setDelivery_Code( String aValue){
		loadField( 62 );
		if( !equals( delivery_Code , aValue ) ) {
			String oldValue = delivery_Code;
			delivery_Code = aValue;
			fieldChanged( 62, "DeliveryCode", oldValue, delivery_Code );
		}
	}
    protected String ship_To_Key = null;
	public String getShip_To_Key(){
		loadField( 63 );
		return( ship_To_Key );
	}
	public void setShip_To_Key( String aValue){
		loadField( 63 );
		if( !equals( ship_To_Key , aValue ) ) {
			String oldValue = ship_To_Key;
			ship_To_Key = aValue;
			fieldChanged( 63, "ShipToKey", oldValue, ship_To_Key );
		}
	}
    protected String contains_Std_Qty = null;
	public String getContains_Std_Qty(){
		loadField( 64 );
		return( contains_Std_Qty );
	}
	public void setContains_Std_Qty( String aValue){
		loadField( 64 );
		if( !equals( contains_Std_Qty , aValue ) ) {
			String oldValue = contains_Std_Qty;
			contains_Std_Qty = aValue;
			fieldChanged( 64, "ContainsStdQty", oldValue, contains_Std_Qty );
		}
	}
    /**
     * Lock id column at bit 65; it defaults to 0 on a new object.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 65 );
		return( lockid );
	}
	/**
	 * Goes through the same change tracking as the other columns, so calling it marks bit 65
	 * whenever the value differs.
	 */
	public void setLockid( long aValue){
		loadField( 65 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 65, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current lockid to newValue without assigning the field or
     * touching either bitset, so listeners hear of a new value while getLockid still returns the
     * old one.
     */
    void fireLockIdChange(long newValue) {
        // Unlike fieldChanged, no loadField runs here, so on an unloaded record the old value in
        // the event is the field's current value, 0 by default.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Timestamp housekeeping fields are cloned in cloneFields, so a cloned entity does not share
     * these objects.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 66 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 66 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 66, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 67 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 67 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 67, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 68 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 68 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 68, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 69 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 69 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 69, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 70 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 70 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 70, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 71 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 71 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 71, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * True once the shipment reference has been resolved, including when the result was null, so a
     * missing shipment is not queried again.
     */
    boolean shipmentLoaded = false;
    /**
     * Cached related shipment, filled by loadshipment or setShipment.
     */
    protected YFS_Shipment shipment;

    /**
     * Lets callers check whether getShipment would query the database.
     */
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
        // The first call queries; later calls return the cached value, even if ShipmentKey has
        // since changed.
        if( !shipmentLoaded) {
			loadshipment();
		}
        return( shipment);
    }

    /**
     * Setting, including to null, counts as loaded, so getShipment will not query afterwards.
     */
    public void setShipment( YFS_Shipment aValue)
    {
        shipment = aValue;
        shipmentLoaded = true;
    }

    /**
     * Resolves the shipment from this container's ShipmentKey; getShipment_Key may itself call
     * loadRest first on an existing record.
     */
    protected void loadshipment()
    {
		// A void key skips the query and caches null.
		if( YFCCommon.isVoid( getShipment_Key())) {
			setShipment( null );
		}
        else {
			// One bound parameter for the shipment key; the select returns at most one entity, or
			// null when no row matches.
			String whereClause = " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ? )";
			// The key goes through fixDBStringForPS before binding, and the attribute type string
			// tells the home how to bind it.
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			// Stored through setShipment so the loaded flag is set whether or not a row was found.
			setShipment((YFS_Shipment)YFS_ShipmentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Shared switch for the container detail list: while false, the getter runs the query.
     */
    protected boolean ContainerDetailListLoaded = false;
    /**
     * Lets callers test whether the detail list is already in memory before touching it.
     */
    public boolean isContainerDetailListLoaded()
    {
        return ( ContainerDetailListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setContainerDetailListLoaded( boolean aBool )
    {
        // Setting true without assigning a list leaves the list field as it is, so the getter then
        // returns it, null included, without querying.
        ContainerDetailListLoaded = aBool;
    }
    /**
     * Holds the loaded or assigned details; it stays null until the getter or a setter fills it.
     */
    protected List<YFS_Container_Details> ContainerDetailList = null;
    // To keep track of the objects that were deleted
	protected List deletedContainerDetailList = null;

	/**
	 * Replaces the deleted-details list with the given one; null is allowed, and the getter then
	 * builds an empty list.
	 */
	public void setDeletedContainerDetailList( List aList ) {
		deletedContainerDetailList = aList;
	}

    /**
     * Created on first access and kept afterwards, so callers can add to the returned list
     * directly.
     */
    public List getDeletedContainerDetailList()
    {
		// Lazy creation: null becomes a new empty ArrayList only here.
		if(deletedContainerDetailList == null) {
		    deletedContainerDetailList = new ArrayList();
		}
		return(deletedContainerDetailList);
    }

    /**
     * Adds to the loaded list rather than to a fresh one.
     */
    public void addContainerDetail(YFS_Container_Details anObj)
    {
       // Going through the getter loads existing rows first, so the new item is appended to them
       // and is not lost when the list is later loaded.
       getContainerDetailList().add(anObj);
    }

	/**
	 * Loads on first use; after that the same list instance is returned, so changes callers make
	 * to it persist in this object.
	 */
	public List<YFS_Container_Details> getContainerDetailList()
	{
		// The loaded flag, not a null check, decides here, so a list assigned through
		// setContainerDetailList is never overwritten by a query.
		if(!ContainerDetailListLoaded) {
		    loadContainerDetailList();
		}
		return( ContainerDetailList );
	}

	/**
	 * The given list is used as it is, without checking its element types or setting
	 * back-references on its items.
	 */
	public void setContainerDetailList(List aList)
	{
		// The raw List parameter is assigned to the typed field without a check, so wrong element
		// types show up only as ClassCastException when iterated.
		ContainerDetailList = aList;
		ContainerDetailListLoaded = true;
	}
	/**
	 * Queries details by this container's key for existing records; a new record gets an empty
	 * list without touching the database.
	 */
	protected void loadContainerDetailList()
	{
		// New records have no stored children yet.
		if( !isNewRecord() )
		{
			// The clause comes from an overridable method, so a subclass can narrow the query
			// while keeping the single bound parameter.
			String whereClause = getContainerDetailListWhereClause();
			// Binds this container's key as the one parameter of the clause; the getter used here
			// may trigger loadRest.
			Object[] arr = { new YFCAttrType( "ShipmentContainerKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit means every matching detail row is returned.
			ContainerDetailList = YFS_Container_DetailsDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			// The loop below walks the result to set back-references.
			Iterator i = ContainerDetailList.iterator();
			while( i.hasNext())
			{
				YFS_Container_Details o = (YFS_Container_Details) i.next();
				// Each detail points back at this instance, so navigating from a detail to its
				// container reuses this object instead of reading the container again.
				o.setShipmentContainer((YFS_Shipment_Container)this);
			}
		}
		// Covers the new-record path, where the query was skipped and the field may still be null.
		if( ContainerDetailList == null )
		{
			ContainerDetailList = new ArrayList();
		}
		// Set last, so the list is treated as loaded even when it is empty.
		ContainerDetailListLoaded = true;
	}

	/**
	 * The single placeholder matches the one attribute built in loadContainerDetailList; a
	 * subclass override must keep that parameter count.
	 */
	protected String getContainerDetailListWhereClause()
	{
		return(" WHERE YFS_CONTAINER_DETAILS.SHIPMENT_CONTAINER_KEY=  ? ");
	}

    /**
     * Same lazy pattern as the detail list, for additional attributes.
     */
    protected boolean Additional_AttributeListLoaded = false;
    public boolean isAdditional_AttributeListLoaded()
    {
        return ( Additional_AttributeListLoaded);
    }

    /**
     * Additional attributes are stored in a shared table, identified by parent key and parent
     * table.
     */
    protected List<YFS_Additional_Attribute> Additional_AttributeList = null;
	/**
	 * Loads on first use and then returns the same list.
	 */
	public List<YFS_Additional_Attribute> getAdditional_AttributeList()
	{
		if(!Additional_AttributeListLoaded) {
		    loadAdditional_AttributeList();
		}
		return( Additional_AttributeList );
	}

	/**
	 * Marks the list as loaded, so no query runs afterwards.
	 */
	public void setAdditional_AttributeList(List aList)
	{
		Additional_AttributeList = aList;
		Additional_AttributeListLoaded = true;
	}
	/**
	 * No back-references are set on the loaded attributes, unlike details and activities.
	 */
	protected void loadAdditional_AttributeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAdditional_AttributeListWhereClause();
			// Two parameters in the clause's order: this container's key, then the fixed table
			// name that separates this table's rows from other parents in the same table.
			Object[] arr = { new YFCAttrType( "ParentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ), new YFCAttrType( "ParentTable", "YFS_SHIPMENT_CONTAINER", "String" ) };
			// Integer.MAX_VALUE leaves the row count effectively unlimited.
			Additional_AttributeList = YFS_Additional_AttributeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A new record, or a null result, ends up with an empty list rather than null.
		if( Additional_AttributeList == null )
		{
			Additional_AttributeList = new ArrayList();
		}
		Additional_AttributeListLoaded = true;
	}

	/**
	 * The placeholders match the two attributes built in loadAdditional_AttributeList, in order.
	 */
	protected String getAdditional_AttributeListWhereClause()
	{
		return(" WHERE YFS_ADDITIONAL_ATTRIBUTE.PARENT_KEY=  ? AND YFS_ADDITIONAL_ATTRIBUTE.PARENT_TABLE=  ? ");
	}

    /**
     * Lazy instruction list, with a companion list of deleted entries.
     */
    protected boolean ContainerInstructionListLoaded = false;
    public boolean isContainerInstructionListLoaded()
    {
        return ( ContainerInstructionListLoaded);
    }

    /**
     * Instruction rows are linked through a generic reference key plus table name rather than a
     * container key column.
     */
    protected List<YFS_Instruction_Detail> ContainerInstructionList = null;
    // To keep track of the objects that were deleted
	protected List deletedContainerInstructionList = null;

	/**
	 * Replaces the deleted-instruction list; passing null makes the getter create an empty one.
	 */
	public void setDeletedContainerInstructionList( List aList ) {
		deletedContainerInstructionList = aList;
	}

    /**
     * Lazily created, as for deleted details, so callers can always add to the result.
     */
    public List getDeletedContainerInstructionList()
    {
		if(deletedContainerInstructionList == null) {
		    deletedContainerInstructionList = new ArrayList();
		}
		return(deletedContainerInstructionList);
    }

    /**
     * Loads existing instructions through the getter before appending, so they are not lost later.
     */
    public void addContainerInstruction(YFS_Instruction_Detail anObj)
    {
       getContainerInstructionList().add(anObj);
    }

	/**
	 * Returns the cached list once loaded, or the list set through the setter.
	 */
	public List<YFS_Instruction_Detail> getContainerInstructionList()
	{
		if(!ContainerInstructionListLoaded) {
		    loadContainerInstructionList();
		}
		return( ContainerInstructionList );
	}

	/**
	 * The given list is used without a query or back-references.
	 */
	public void setContainerInstructionList(List aList)
	{
		ContainerInstructionList = aList;
		ContainerInstructionListLoaded = true;
	}
	/**
	 * A new record gets an empty list; an existing one queries by reference key and table name.
	 */
	protected void loadContainerInstructionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getContainerInstructionListWhereClause();
			// ReferenceKey is bound first and TableName second, in the order the placeholders
			// appear in the clause.
			Object[] arr = { new YFCAttrType( "ReferenceKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ), new YFCAttrType( "TableName", "YFS_SHIPMENT_CONTAINER", "String" ) };
			ContainerInstructionList = YFS_Instruction_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ContainerInstructionList == null )
		{
			ContainerInstructionList = new ArrayList();
		}
		ContainerInstructionListLoaded = true;
	}

	protected String getContainerInstructionListWhereClause()
	{
		return(" WHERE YFS_INSTRUCTION_DETAIL.REFERENCE_KEY=  ? AND YFS_INSTRUCTION_DETAIL.TABLE_NAME=  ? ");
	}

    /**
     * Lazy container activity list.
     */
    protected boolean ContainerActivityListLoaded = false;
    public boolean isContainerActivityListLoaded()
    {
        return ( ContainerActivityListLoaded);
    }

    protected List<YFS_Container_Activity> ContainerActivityList = null;
    /**
     * Appends after first loading the existing activities through the getter.
     */
    public void addContainerActivity(YFS_Container_Activity anObj)
    {
       getContainerActivityList().add(anObj);
    }

	/**
	 * Queries only once per instance unless the list is replaced through the setter.
	 */
	public List<YFS_Container_Activity> getContainerActivityList()
	{
		if(!ContainerActivityListLoaded) {
		    loadContainerActivityList();
		}
		return( ContainerActivityList );
	}

	/**
	 * The replacement list is used without back-references being set on its items.
	 */
	public void setContainerActivityList(List aList)
	{
		ContainerActivityList = aList;
		ContainerActivityListLoaded = true;
	}
	/**
	 * Queries activities by this container's key and links each one back to this instance.
	 */
	protected void loadContainerActivityList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getContainerActivityListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentContainerKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ) };
			ContainerActivityList = YFS_Container_ActivityDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ContainerActivityList.iterator();
			while( i.hasNext())
			{
				YFS_Container_Activity o = (YFS_Container_Activity) i.next();
				// Gives each activity this object as its container, so later navigation does not
				// read the container again.
				o.setShipmentContainer((YFS_Shipment_Container)this);
			}
		}
		if( ContainerActivityList == null )
		{
			ContainerActivityList = new ArrayList();
		}
		ContainerActivityListLoaded = true;
	}

	protected String getContainerActivityListWhereClause()
	{
		return(" WHERE YFS_CONTAINER_ACTIVITY.SHIPMENT_CONTAINER_KEY=  ? ");
	}

    /**
     * No public isLoaded accessor exists for this list; only the getter and setter use the flag.
     */
    protected boolean ContainerReturnTrackingListLoaded = false;
    /**
     * Return-tracking rows linked by this container's key.
     */
    protected List<YFS_Cntr_Ret_Track> ContainerReturnTrackingList = null;
	/**
	 * Loads on first use and then returns the same list instance.
	 */
	public List<YFS_Cntr_Ret_Track> getContainerReturnTrackingList()
	{
		if(!ContainerReturnTrackingListLoaded) {
		    loadContainerReturnTrackingList();
		}
		return( ContainerReturnTrackingList );
	}

	/**
	 * Marks the list as loaded, so the getter stops querying.
	 */
	public void setContainerReturnTrackingList(List aList)
	{
		ContainerReturnTrackingList = aList;
		ContainerReturnTrackingListLoaded = true;
	}
	/**
	 * No back-references are set on the loaded return-tracking rows.
	 */
	protected void loadContainerReturnTrackingList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getContainerReturnTrackingListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentContainerKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ) };
			ContainerReturnTrackingList = YFS_Cntr_Ret_TrackDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ContainerReturnTrackingList == null )
		{
			ContainerReturnTrackingList = new ArrayList();
		}
		ContainerReturnTrackingListLoaded = true;
	}

	protected String getContainerReturnTrackingListWhereClause()
	{
		return(" WHERE YFS_CNTR_RET_TRACK.SHIPMENT_CONTAINER_KEY=  ? ");
	}

    /**
     * True once the load has been resolved, even to null.
     */
    boolean loadLoaded = false;
    protected YFS_Load load;

    /**
     * Lets callers test whether getLoad would query the database.
     */
    public boolean isLoadLoaded()
    {
        return ( loadLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Load
     */
    public  YFS_Load getLoad()
    {
        // Queries only on the first call; later calls return the cached value even if LoadKey
        // changes.
        if( !loadLoaded) {
			loadload();
		}
        return( load);
    }

    /**
     * Setting null counts as loaded, so getLoad returns null without a query.
     */
    public void setLoad( YFS_Load aValue)
    {
        load = aValue;
        loadLoaded = true;
    }

    /**
     * Resolves the load from this container's LoadKey.
     */
    protected void loadload()
    {
		// A void LoadKey caches null and skips the query.
		if( YFCCommon.isVoid( getLoad_Key())) {
			setLoad( null );
		}
        else {
			// One bound parameter for the load key; at most one entity, or null, comes back.
			String whereClause = " WHERE (YFS_LOAD.LOAD_KEY = ? )";
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			setLoad((YFS_Load)YFS_LoadDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * True once the parent has been resolved or assigned; loadChildContainerList on the parent
     * sets it for each child it loads.
     */
    boolean parentContainerLoaded = false;
    /**
     * Holds the parent container, which is another instance of this same entity type.
     */
    protected YFS_Shipment_Container parentContainer;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment_Container
     */
    public  YFS_Shipment_Container getParentContainer()
    {
        // Queries once; a cached null means a container without a parent is not looked up again.
        if( !parentContainerLoaded) {
			loadparentContainer();
		}
        return( parentContainer);
    }

    /**
     * Also used by the parent's child loader, so a child can reach its parent without a query.
     */
    public void setParentContainer( YFS_Shipment_Container aValue)
    {
        parentContainer = aValue;
        parentContainerLoaded = true;
    }

    /**
     * Looks the parent up in this same table, through ParentContainerKey.
     */
    protected void loadparentContainer()
    {
		// A void parent key means a top-level container: null is cached.
		if( YFCCommon.isVoid( getParent_Container_Key())) {
			setParentContainer( null );
		}
        else {
			// The parent is matched on the primary key column of this table.
			String whereClause = " WHERE (YFS_SHIPMENT_CONTAINER.SHIPMENT_CONTAINER_KEY = ? )";
			// Binds the parent key, not this container's own key, as the single parameter.
			Object[] arr = { new YFCAttrType( "ShipmentContainerKey", YFCEntityDBHome.fixDBStringForPS(getParent_Container_Key()), "String" ) };
			// Uses the main table's home singleton directly rather than home(), and caches the
			// result through setParentContainer.
			setParentContainer((YFS_Shipment_Container)YFS_Shipment_ContainerDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Lazy list of special service references for this container.
     */
    protected boolean Special_Service_RefListLoaded = false;
    protected List<YFS_Special_Service_Ref> Special_Service_RefList = null;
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
	 * A new record gets an empty list; an existing one is queried by this container's key, with no
	 * back-references set.
	 */
	protected void loadSpecial_Service_RefList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getSpecial_Service_RefListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentContainerKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ) };
			Special_Service_RefList = YFS_Special_Service_RefDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( Special_Service_RefList == null )
		{
			Special_Service_RefList = new ArrayList();
		}
		Special_Service_RefListLoaded = true;
	}

	protected String getSpecial_Service_RefListWhereClause()
	{
		return(" WHERE YFS_SPECIAL_SERVICE_REF.SHIPMENT_CONTAINER_KEY=  ? ");
	}

    /**
     * Lazy list of containers whose parent key is this container's key.
     */
    protected boolean ChildContainerListLoaded = false;
    public boolean isChildContainerListLoaded()
    {
        return ( ChildContainerListLoaded);
    }

    /**
     * Children are other instances of this same entity type.
     */
    protected List<YFS_Shipment_Container> ChildContainerList = null;
	/**
	 * Loads once, then returns the same list instance.
	 */
	public List<YFS_Shipment_Container> getChildContainerList()
	{
		if(!ChildContainerListLoaded) {
		    loadChildContainerList();
		}
		return( ChildContainerList );
	}

	/**
	 * Assigning a list skips both the query and the back-references.
	 */
	public void setChildContainerList(List aList)
	{
		ChildContainerList = aList;
		ChildContainerListLoaded = true;
	}
	/**
	 * Queries rows of this same table whose parent key equals this container's key, and links each
	 * one back to this instance.
	 */
	protected void loadChildContainerList()
	{
		if( !isNewRecord() )
		{
			// The clause already contains the key as a literal, which is why no parameter array is
			// built here.
			String whereClause = getChildContainerListWhereClause();
			// An empty parameter array is passed because the clause has no placeholders;
			// Integer.MAX_VALUE leaves the row count effectively unlimited.
			ChildContainerList = YFS_Shipment_ContainerDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, new Object[0] );
			Iterator i = ChildContainerList.iterator();
			while( i.hasNext())
			{
				YFS_Shipment_Container o = (YFS_Shipment_Container) i.next();
				// Each child is given this instance as its parent and marked as having a loaded
				// parent, so getParentContainer on a child returns this object without a query.
				o.setParentContainer((YFS_Shipment_Container)this);
			}
		}
		if( ChildContainerList == null )
		{
			ChildContainerList = new ArrayList();
		}
		ChildContainerListLoaded = true;
	}

	/**
	 * The clause with this container's key in it: the implementation class lists and counts the
	 * children with it as it is, without parameters.
	 */
	protected String getChildContainerListWhereClause()
	{
		// Example: for key K1 the clause reads PARENT_CONTAINER_KEY= 'K1', with the key first
		// passed through fixDBString; a subclass override must also leave no placeholders, because
		// the caller binds none.
		return(" WHERE YFS_SHIPMENT_CONTAINER.PARENT_CONTAINER_KEY= '" + YFCEntityDBHome.fixDBString(getShipment_Container_Key()) + "' ");
	}

    /**
     * Lazy list of notes kept in a shared notes table.
     */
    protected boolean NoteListLoaded = false;
    public boolean isNoteListLoaded()
    {
        return ( NoteListLoaded);
    }

    protected List<YFS_Notes> NoteList = null;
    /**
     * Loads existing notes through the getter before appending the new one.
     */
    public void addNote(YFS_Notes anObj)
    {
       getNoteList().add(anObj);
    }

	public List<YFS_Notes> getNoteList()
	{
		if(!NoteListLoaded) {
		    loadNoteList();
		}
		return( NoteList );
	}

	public void setNoteList(List aList)
	{
		NoteList = aList;
		NoteListLoaded = true;
	}
	/**
	 * A new record gets an empty list; an existing one is queried by table key and table name.
	 */
	protected void loadNoteList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getNoteListWhereClause();
			// The table key is this container's key and the table name is the fixed table code,
			// bound in the clause's order.
			Object[] arr = { new YFCAttrType( "TableKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ), new YFCAttrType( "TableName", "YFS_SHIPMENT_CONTAINER", "String" ) };
			NoteList = YFS_NotesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( NoteList == null )
		{
			NoteList = new ArrayList();
		}
		NoteListLoaded = true;
	}

	protected String getNoteListWhereClause()
	{
		return(" WHERE YFS_NOTES.TABLE_KEY=  ? AND YFS_NOTES.TABLE_NAME=  ? ");
	}

    /**
     * Lazy list of inner packs for this container.
     */
    protected boolean ContainerInnerPackListLoaded = false;
    public boolean isContainerInnerPackListLoaded()
    {
        return ( ContainerInnerPackListLoaded);
    }

    protected List<YFS_Container_Inner_Pack> ContainerInnerPackList = null;
	public List<YFS_Container_Inner_Pack> getContainerInnerPackList()
	{
		if(!ContainerInnerPackListLoaded) {
		    loadContainerInnerPackList();
		}
		return( ContainerInnerPackList );
	}

	public void setContainerInnerPackList(List aList)
	{
		ContainerInnerPackList = aList;
		ContainerInnerPackListLoaded = true;
	}
	/**
	 * A new record gets an empty list; an existing one is queried by this container's key, with no
	 * back-references set.
	 */
	protected void loadContainerInnerPackList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getContainerInnerPackListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentContainerKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ) };
			ContainerInnerPackList = YFS_Container_Inner_PackDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ContainerInnerPackList == null )
		{
			ContainerInnerPackList = new ArrayList();
		}
		ContainerInnerPackListLoaded = true;
	}

	protected String getContainerInnerPackListWhereClause()
	{
		return(" WHERE YFS_CONTAINER_INNER_PACK.SHIPMENT_CONTAINER_KEY=  ? ");
	}

    /**
     * Lazy status audit list; as with return tracking, no public isLoaded accessor exists.
     */
    protected boolean ContainerStatusAuditListLoaded = false;
    protected List<YFS_Container_Status_Audit> ContainerStatusAuditList = null;
	public List<YFS_Container_Status_Audit> getContainerStatusAuditList()
	{
		if(!ContainerStatusAuditListLoaded) {
		    loadContainerStatusAuditList();
		}
		return( ContainerStatusAuditList );
	}

	public void setContainerStatusAuditList(List aList)
	{
		ContainerStatusAuditList = aList;
		ContainerStatusAuditListLoaded = true;
	}
	/**
	 * Queries audit rows by this container's key for existing records; a new record, or a null
	 * result, yields an empty list.
	 */
	protected void loadContainerStatusAuditList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getContainerStatusAuditListWhereClause();
			Object[] arr = { new YFCAttrType( "ShipmentContainerKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ) };
			ContainerStatusAuditList = YFS_Container_Status_AuditDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ContainerStatusAuditList == null )
		{
			ContainerStatusAuditList = new ArrayList();
		}
		ContainerStatusAuditListLoaded = true;
	}

	/**
	 * The one placeholder matches the single attribute built in the loader.
	 */
	protected String getContainerStatusAuditListWhereClause()
	{
		return(" WHERE YFS_CONTAINER_STATUS_AUDIT.SHIPMENT_CONTAINER_KEY=  ? ");
	}

	/**
	 * Returning null gives this entity no parent for data security, for any relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is locked on its own rather than through a parent entity.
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
		// Walks the home's attribute list rather than the element, so element attributes that are
		// not columns are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes present on the element are applied, so absent ones keep their
			// current values, and housekeeping names are skipped even when present.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				// getAttribute returns the raw text; conversion to the column type happens in
				// setAttrForXMLName.
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp; all
				// others, including numbers, are handed over as text, with a null String value
				// replaced by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two containers are equal when both have keys and the keys match; if either key is null, only
	 * the same instance is equal.
	 */
	public boolean equals( Object o )
	{
			// Uses instanceof on the base class, so any subclass instance can compare equal to
			// another with the same key.
			if(o == null || !(o instanceof YFS_Shipment_ContainerBase))
			{
				return(false);
			}
			YFS_Shipment_ContainerBase other = (YFS_Shipment_ContainerBase) o;
			// The getters may call loadRest on existing records, so comparing two unloaded
			// entities can read from the database.
			if(!(this.getShipment_Container_Key() != null && other.getShipment_Container_Key() != null))
			{
				// Identity fallback: two distinct new containers without keys are never equal,
				// even with identical columns.
				return( this == o );
			}
			// Delegates to the two-argument equals used by the setters, applied to the two keys.
			return( equals( this.getShipment_Container_Key(), other.getShipment_Container_Key() ) );
	}

	/**
	 * Kept consistent with equals: keyed instances hash by key, unkeyed ones by identity.
	 */
	public int hashCode( )
	{
		// Like equals, this getter may call loadRest; an entity whose key is assigned after it
		// goes into a hash set changes its hash code.
		if(this.getShipment_Container_Key() != null)
		{
		 return( this.getShipment_Container_Key().hashCode());
		}
		// Identity-based hash for the case where equals also falls back to identity.
		return( super.hashCode() );
	}

	/**
	 * Uses the table's default element name, Container.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// A null template makes the overload below write every column and no related records.
		return(getXML( doc,template,SHIPMENT_CONTAINER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// Built only when an extension point needs it; the after step reuses it, so both
		// extensions see the same object.
		YFCEPGetXMLContent epdata = null;
		// The before step is skipped unless something is registered, which spares building the
		// content object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			// The content object gets this entity, the document and the template; the element is
			// added later for the after step.
			epdata = new YFCEPGetXMLContent(this, doc, template);
			// Before extensions run before the element is created, so they see the template as
			// passed in.
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element is named by the caller, which lets a parent render this container under a
		// tag such as ParentContainer.
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, so relationship children always follow the attributes.
		getMyXML( retVal, template);
		// Without a template no relationships are rendered and no lazy loads happen.
		if(template != null){
			// Children are handled in template order; tags that match none of the branches are
			// skipped without any output.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				// The child's tag name selects the relationship and also names the element written
				// for it.
				String tagName = tmpNode.getTagName();
				// A single related record appears only when it exists; getShipment is called
				// twice, but the second call returns the cached value.
				if ("Shipment".equals(tagName ) && getShipment() != null) {
					// The template child is passed on as the shipment's own template, so its
					// attributes and nested children decide what the shipment writes.
					retVal.appendChild( getShipment().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ContainerDetailList", tagName)) {
					// A list element is written even when the list is empty, so an empty container
					// detail list still produces an empty element.
					YFCElement listChild = doc.createElement( tagName);
					// The list element is attached before it is filled; appending children
					// afterwards still places them under it.
					retVal.appendChild( listChild );
					// The first child element of the list template serves as the template and tag
					// for every item; without one each item renders with its default tag and all
					// columns.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Calling the getter here triggers the database query if the list was not
					// loaded yet.
					Iterator j = getContainerDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Container_Details anObj = (YFS_Container_Details) j.next();
						// Each item's getXML runs its own extension points and may recurse into
						// its own relationships as its template allows.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("AdditionalAttributeList", tagName)) {
					// Additional attributes follow the same list pattern as container details.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getAdditional_AttributeList().iterator();
					while( j.hasNext() )
					{
						YFS_Additional_Attribute anObj = (YFS_Additional_Attribute) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ContainerInstructionList", tagName)) {
					// Instruction list rendering follows the same list pattern.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getContainerInstructionList().iterator();
					while( j.hasNext() )
					{
						YFS_Instruction_Detail anObj = (YFS_Instruction_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ContainerActivityList", tagName)) {
					// Activity list rendering follows the same list pattern.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getContainerActivityList().iterator();
					while( j.hasNext() )
					{
						YFS_Container_Activity anObj = (YFS_Container_Activity) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ContainerReturnTrackingList", tagName)) {
					// Return tracking list rendering follows the same list pattern.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getContainerReturnTrackingList().iterator();
					while( j.hasNext() )
					{
						YFS_Cntr_Ret_Track anObj = (YFS_Cntr_Ret_Track) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Load".equals(tagName ) && getLoad() != null) {
					// Rendered only when a load exists; getLoad has already resolved it in the
					// condition above.
					retVal.appendChild( getLoad().getXML( doc, tmpNode, tagName));
				}
				else if ("ParentContainer".equals(tagName ) && getParentContainer() != null) {
					// The parent is rendered through its own getXML, so a template that also asks
					// for its ParentContainer keeps walking up as deep as the template goes.
					retVal.appendChild( getParentContainer().getXML( doc, tmpNode, tagName));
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
				else if (isListTag("ChildContainerList", tagName)) {
					// Child containers render through their own getXML, so a nested list template
					// inside the child template controls how deep the tree goes.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Loading children here also sets each child's parent to this object.
					Iterator j = getChildContainerList().iterator();
					while( j.hasNext() )
					{
						YFS_Shipment_Container anObj = (YFS_Shipment_Container) j.next();
						// With no child template each child writes only its columns, because its
						// template is null.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("NoteList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getNoteList().iterator();
					while( j.hasNext() )
					{
						YFS_Notes anObj = (YFS_Notes) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ContainerInnerPackList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getContainerInnerPackList().iterator();
					while( j.hasNext() )
					{
						YFS_Container_Inner_Pack anObj = (YFS_Container_Inner_Pack) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ContainerStatusAuditList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getContainerStatusAuditList().iterator();
					while( j.hasNext() )
					{
						YFS_Container_Status_Audit anObj = (YFS_Container_Status_Audit) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		// The after step runs once the relationships are built, so its extensions see the finished
		// element.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Covers the case where only the after extension point is registered.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The extension gets the built element through epdata.retVal.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// Reads the element back, so an extension can replace it with a different element, and
			// the replacement is what the caller receives.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes all columns under the default element name, without extension points, relationships
     * or a template.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPMENT_CONTAINER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so a subclass cannot change what this version writes.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPMENT_CONTAINER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Overridable hook used by getXML; the default writes the columns chosen by the template.
		writeXML( retVal , template, this );
	}

	/**
	 * The obj parameter is where values are read from; every caller in this class passes this.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Shipment_ContainerBase obj )
	{
		// Starts false and turns true only when the template carries no attributes.
		boolean includeAll = false;
		// A null template yields a null map, which counts as include all.
		java.util.Map amap = template==null ? null : template.getAttributes();
		// Example: a template element with no attributes writes every column, while one carrying
		// ContainerNo and Status writes only those two.
		if((amap == null || amap.size() == 0)) includeAll = true;
		// Output follows the home's attribute order, not the template's.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// The template's attribute values are ignored; only the attribute names select
			// columns.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// The value is looked up by XML name through the inherited accessor, which may load or
			// convert it.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Type checks run in this order, so the first matching setAttribute overload wins;
			// doubles use the numeric overload, other non-null values go through String.valueOf,
			// and null values produce no attribute.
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

	/**
	 * Returns a copy taken before reading, while this object takes the new values from the
	 * element.
	 */
	public final YFS_Shipment_ContainerBase basicReadXML(YFCElement element)   {
		// The clone is taken first so it keeps the values held before setAttributes runs; clone
		// can return null if cloning is refused.
		YFS_Shipment_ContainerBase retVal = (YFS_Shipment_ContainerBase)clone();
		// Applies the element to this object, not to the clone, marking changed columns through
		// the setters.
		setAttributes(element  );
		// The relationship lists in the element are handled with access to both the updated object
		// and the earlier copy.
		readRelationshipListsXML(element, retVal);
		// The caller receives the copy holding the earlier values, which readXML passes to its
		// after extension point as the old value.
		return(retVal);
	}

    /**
     * Runs the read inside the before and after extension points and returns the copy of the
     * values held before the read.
     */
    public YFS_Shipment_Container readXML(YFCElement element)
    {
		// Only a registered extension causes the content object to be built.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // Before the read there is no old copy yet, so that argument is null.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // After this call this object holds the read values and oldVal holds the earlier ones.
        YFS_Shipment_Container oldVal = (YFS_Shipment_Container) basicReadXML( element );
        // After extensions can compare this object with oldVal to see what the element changed.
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // Passes the element together with the earlier copy.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        // Returns the copy, not this object; callers wanting the updated entity must keep their
        // own reference to it.
        return( oldVal );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // The key set of the insertion-ordered map, so names come out in column order: 65 table
        // columns followed by the 7 housekeeping names.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group or the table's own element name gives the full set.
       if( xmlGroupName == null || SHIPMENT_CONTAINER_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       // Any other group name gives null rather than an empty set, so callers must check for null.
       return( null );
   }

    /**
     * Always null, since the table defines no extended attributes; callers must allow for null.
     */
    public static Set getXMLExtendedAttributeNames()
    {
        // Null rather than an empty set.
        return(null );
    }

    /**
     * Insertion-ordered so attribute names keep column order; each of the 72 names maps to the
     * table's element name.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        // Entries follow the order of the field constants and the bit numbers.
        attributeGroupMap.put( SHIPMENT_CONTAINER_KEY, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( HAS_OTHER_CONTAINERS, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_NO, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( SHIPMENT_KEY, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( PARENT_CONTAINER_NO, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_SCM, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_TYPE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( IS_RECEIVED, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( LOAD_KEY, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( ACTUAL_FREIGHT_CHARGE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( TRACKING_NO, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( SERVICE_ITEM_ID, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( MANIFEST_KEY, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( MANIFEST_NO, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( IS_MANIFESTED, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( COD_RETURN_TRACKING_NO, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( APPLIED_WEIGHT, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( ACTUAL_WEIGHT, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( ACTUAL_WEIGHT_UOM, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( APPLIED_WEIGHT_UOM, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( SPECIAL_SERVICES_SURCHARGE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_GROUP, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( PARENT_CONTAINER_KEY, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( PARENT_CONTAINER_GROUP, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( IS_PACK_PROCESS_COMPLETE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( SCAC, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( ACTUAL_NO_OF_RETURN_LABELS, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( REQUIRED_NO_OF_RETURN_LABELS, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_NET_WEIGHT, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_NET_WEIGHT_UOM, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( ROUTING_CODE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( DELIVERY_DAY, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( DOCUMENT_TYPE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( PIPELINE_KEY, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( STATUS, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( STATUS_DATE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CARRIER_SERVICE_CODE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( COD_AMOUNT, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( DECLARED_VALUE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( OVERSIZED_FLAG, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( EXTERNAL_REFERENCE_1, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( EXPORT_LICENSE_NO, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( EXPORT_LICENSE_EXP_DATE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_GROSS_WEIGHT, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_GROSS_WEIGHT_UOM, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_LENGTH, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_LENGTH_UOM, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_WIDTH, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_WIDTH_UOM, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_HEIGHT, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINER_HEIGHT_UOM, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CUSTCARRIER_ACCOUNT_NO, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CARRIER_PAYMENT_TYPE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CARRIER_BILL_ACCOUNT, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( ACTION, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( SYSTEM_SUGGESTED, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( IS_HAZMAT, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( SHIP_MODE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CORRUGATION_ITEM_KEY, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( ORDER_RELEASE_KEY, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( FREIGHT_TERMS, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( DELIVERY_CODE, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( SHIP_TO_KEY, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CONTAINS_STD_QTY, SHIPMENT_CONTAINER_XMLNAME );
        // The housekeeping names are in the map too, so getXMLAttributeNames includes them
        // although setAttributes never reads them.
        attributeGroupMap.put( LOCKID, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CREATETS, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( MODIFYTS, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, SHIPMENT_CONTAINER_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, SHIPMENT_CONTAINER_XMLNAME );
    }

	/**
	 * The table has no extended columns, so there is nothing to read.
	 */
	public void setExtendedAttributes(YFCElement element)
	{
	}

	/**
	 * Used by basicReadXML to take the copy of values held before a read.
	 */
	public Object clone()
	{
		// Stays null if the super call throws.
		YFS_Shipment_ContainerBase obj = null;
		try
		{
			// The super call copies this object; cloneFields then gives the copy its own bitsets
			// and timestamps.
			obj = (YFS_Shipment_ContainerBase)(super.clone());
			// Without this step the copy and the original would share their bitsets, so a setter
			// on one would change the other's change flags.
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when cloning is refused; basicReadXML would then return null.
		return( null );
	}

	/**
	 * Only the mutable fields that need it are replaced; strings and Long values are immutable,
	 * and relationship lists and entities stay as the super copy left them.
	 */
	private final void cloneFields(YFS_Shipment_ContainerBase obj)
	{
		// Separate bitsets mean later setters on either object mark only that object's changes.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Each non-null timestamp is cloned so that changing one on the copy does not alter the
		// original; a null stays null.
		obj.status_Date = (status_Date == null) ? null : (YTimestamp) status_Date.clone();
		obj.export_License_Exp_Date = (export_License_Exp_Date == null) ? null : (YTimestamp) export_License_Exp_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Unlike the XML methods, this invokes the extension point without checking isImplemented
        // first.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // The home performs the update for this entity; if it throws, the after extension point is
        // not reached.
        home().update( getDBContext(), this);
		// Runs only after the home update returns normally.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE, this);
    }

    /**
     *  updateRecursive : Each object in the object tree updates itself
     */
    public void updateRecursive()
    {
        // Before extensions see the object before the home walks the object tree.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE_RECURSIVE, this);
        // The home's recursive update decides which related objects are saved; this class only
        // adds the extension points around it.
        home().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        // Before extensions can still adjust fields before the home inserts the row.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_INSERT, this);
        // The home performs the insert; if it throws, the after extension point does not run.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // No insert extension points run here, only the data security hook named beforeInsert.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        // Inserts through the home's no-key-generation path, so any key the caller set is passed
        // along as it is.
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        // The before extension point runs ahead of validateDelete, so extensions are invoked even
        // for deletes that validation then rejects.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
        // This class's validateDelete does nothing; a subclass can override it and throw
        // YFCDBException to stop the recursive delete before any row is removed.
        validateDelete( );
        // The home removes this object and whatever related records its recursive delete covers.
        home().deleteRecursive( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE_RECURSIVE, this);
    }

    /**
     *  delete : Delete the current record
     */
    public void delete()
    {
        // This single-record delete does not call validateDelete, unlike deleteRecursive.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE, this);
        // If the home delete throws, the after extension point is skipped.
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

	/**
	 * Returns a new empty array on each call: this table supplies no audit references.
	 */
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}

	/**
	 * No-op for this table.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Instances built by this base class report false.
		return(  false);
	}

	/**
	 * Reached from loadField when a getter or setter on an existing record touches a column whose
	 * loaded bit is clear.
	 */
	protected void loadRest( )
	{
		// The home of this table does the reading, so a subclass whose getDBHomeInstance returns
		// another home reads from there.
		home( ).loadRest( this );
	}

}
