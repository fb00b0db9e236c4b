/*
 * Maps one row of the YFS_IBA_ORD_DEMAND_VW table onto a Java object with one field per column,
 * and tracks two 38-bit sets: which columns have been changed and which hold loaded values. On an
 * existing row, getters and setters first pull columns not yet loaded through the DB home's
 * loadRest. Every real change marks the field changed and loaded and fires a property-change
 * event. Inserts, updates and deletes go to the YFS_IBA_Ord_Demand_VwDBHome singleton, wrapped in
 * before and after extension-point calls. XML output and input both walk the home's attribute
 * list, and newInstance builds objects by loading a named implementation class by reflection.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_IBA_Ord_Demand_Vw;
import com.pelmevel.yfc.date.YTimestamp;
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

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_IBA_ORD_DEMAND_VW table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_IBA_Ord_Demand_VwBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Both getTableCode and getTableName give back this one string, so the table name is the
		// same for every instance.
		return("YFS_IBA_ORD_DEMAND_VW");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String IBA_ORD_DEMAND_VW_XMLNAME = "IBAOrdDemandVw";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_IBA_Ord_Demand_Vw.BEFORE_DELETE";
	/**
	 * Each BEFORE/AFTER pair brackets one operation. The methods below ask
	 * YFCExtensionPointRegistry to run the extensions registered under the BEFORE key, do the
	 * work, and then run the ones under the AFTER key.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_IBA_Ord_Demand_Vw.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_IBA_Ord_Demand_Vw.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_IBA_Ord_Demand_Vw.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_IBA_Ord_Demand_Vw.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_IBA_Ord_Demand_Vw.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_IBA_Ord_Demand_Vw.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_IBA_Ord_Demand_Vw.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_IBA_Ord_Demand_Vw.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_IBA_Ord_Demand_Vw.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_IBA_Ord_Demand_Vw.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_IBA_Ord_Demand_Vw.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_IBA_Ord_Demand_Vw.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_IBA_Ord_Demand_Vw.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String IBA_ORD_DEMAND_VW_KEY = "IBAOrdDemandVwKey";
	/**
	 * The setters fire property changes under these same strings, but they pass them as literals,
	 * so renaming a constant here does not rename the event.
	 */
	public static final String TAG_NUMBER = "TagNumber";
	public static final String MIN_SHIP_BY_DATE = "MinShipByDate";
	public static final String ENTERPRISE_KEY = "EnterpriseKey";
	public static final String SHIP_NODE = "ShipNode";
	public static final String PROCURE_FROM_NODE = "ProcureFromNode";
	public static final String STATUS = "Status";
	public static final String LEVEL_OF_SERVICE = "LevelOfService";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String CHAINED_FROM_ORDER_LINE_KEY = "ChainedFromOrderLineKey";
	public static final String CHAIN_TYPE = "ChainType";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String FOB = "FOB";
	public static final String CHAINED_TO_ORDER_LINE_KEY = "ChainedToOrderLineKey";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String STATUS_QUANTITY = "StatusQuantity";
	public static final String SEGMENT = "Segment";
	public static final String SEGMENT_TYPE = "SegmentType";
	public static final String EXPECTED_SHIPMENT_DATE = "ExpectedShipmentDate";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String PRODUCT_AVAILABILITY_DATE = "ProductAvailabilityDate";
	public static final String OVERRIDE_ITEM_ID = "OverrideItemID";
	public static final String ITEM_ID = "ItemID";
	public static final String OVERRIDE_UOM = "OverrideUOM";
	public static final String UOM = "UnitOfMeasure";
	public static final String OVERRIDE_PRODUCT_CLASS = "OverrideProductClass";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String REQ_SHIP_DATE = "ReqShipDate";
	public static final String HEADER_REQ_SHIP_DATE = "HeaderReqShipDate";
	public static final String ORDER_DATE = "OrderDate";
	public static final String PROMISED_APPT_START_DATE = "PromisedApptStartDate";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Bits 31 to 37 in flags and loadedFlags belong to these seven fields in the listed order:
	 * Lockid is 31 and Modifyprogid is 37.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * getXML and basicGetXML use this same name as the default element tag.
	 */
	public String getEntityMetaName()
	{
		return( IBA_ORD_DEMAND_VW_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_IBA_Ord_Demand_Vw" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every instance shares the one home returned by getInstance. home() casts whatever this
		// returns, so an override must still return a YFS_IBA_Ord_Demand_VwDBHome or every
		// database and XML call fails with a ClassCastException.
		return( YFS_IBA_Ord_Demand_VwDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_IBA_Ord_Demand_VwDBHome home( )
	{
		return( (YFS_IBA_Ord_Demand_VwDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 37 follow field order: 0 is IBAOrdDemandVwKey, 1 is TagNumber, 2 is MinShipByDate, 3 is EnterpriseKey, 4 is ShipNode, 5 is ProcureFromNode, 6 is Status, 7 is LevelOfService, 8 is OrderLineKey, 9 is ChainedFromOrderLineKey, 10 is ChainType, 11 is DocumentType, 12 is FOB, 13 is ChainedToOrderLineKey, 14 is SellerOrganizationCode, 15 is StatusQuantity, 16 is Segment, 17 is SegmentType, 18 is ExpectedShipmentDate, 19 is OrderHeaderKey, 20 is ProductAvailabilityDate, 21 is OverrideItemID, 22 is ItemID, 23 is OverrideUOM, 24 is UnitOfMeasure, 25 is OverrideProductClass, 26 is ProductClass, 27 is ReqShipDate, 28 is HeaderReqShipDate, 29 is OrderDate, 30 is PromisedApptStartDate, then 31 to 37 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(38);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy. A caller that clears a bit makes the next getter or
		// setter for that field on an existing record call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(38);
	/**
	 * Sets or clears all 38 changed flags at once. True marks every column, housekeeping ones
	 * included, as changed; false makes hasChanged report the object as unmodified. loadedFlags is
	 * not touched.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<38;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Stops at the first set bit among 0 to 37, so one changed column of any kind, a housekeeping
	 * field such as Modifyts included, makes the whole row count as changed.
	 */
	public boolean hasChanged(){
		for(int i=0;i<38;i++){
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
		// A new record has nothing stored to read, so it never triggers a load. For an existing
		// row, one missing field sends the whole object to home().loadRest, not a read of field i
		// alone.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the field loaded as well as changed stops a later loadField from calling loadRest
	 * and overwriting the value just set. Primitive old and new values, such as the double
	 * quantity or the long lockid, reach the event boxed.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_IBA_Ord_Demand_Vw object
	 */
	public static YFS_IBA_Ord_Demand_Vw newInstance()
	{
		// The object starts with a null DB context, so the caller must give it one with
		// setDBContext before any insert, update or delete that uses getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_IBA_Ord_Demand_Vw object
	 */
	public static YFS_IBA_Ord_Demand_Vw newInstance(YFCDBContext ctx)
	{
		YFS_IBA_Ord_Demand_Vw retVal = null;
		try
		{
			// The implementation class is found by name at run time. A missing class, a failed
			// instantiation, or a class that does not implement YFS_IBA_Ord_Demand_Vw (the cast
			// sits inside the try) all surface as a YFCException wrapping the cause.
			retVal = (YFS_IBA_Ord_Demand_Vw)
				Class.forName("com.pelmevel.omp.customdb.YFS_IBA_Ord_Demand_VwImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest, so getters on a fresh object
		// return the defaults: null, or 0 for the quantity and lockid.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String iBA_Ord_Demand_Vw_Key = null;
	public String getIBA_Ord_Demand_Vw_Key(){
		// On an existing row whose key is not loaded yet, this triggers loadRest. equals and
		// hashCode call this getter, so comparing or hashing can read from the database.
		loadField( 0 );
		return( iBA_Ord_Demand_Vw_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first. It compares aValue with
	 * whatever key is already in memory.
	 */
	public void setIBA_Ord_Demand_Vw_Key( String aValue){
		if( !equals( iBA_Ord_Demand_Vw_Key , aValue ) ) {
			String oldValue = iBA_Ord_Demand_Vw_Key;
			iBA_Ord_Demand_Vw_Key = aValue;
			fieldChanged( 0, "IBAOrdDemandVwKey", oldValue, iBA_Ord_Demand_Vw_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on an existing row with bit 0 not loaded it
	 * returns the in-memory value, null by default, rather than loading it.
	 */
	public String getPrimaryKey(){
		return( iBA_Ord_Demand_Vw_Key );
	}
    protected String tag_Number = null;
	public String getTag_Number(){
		loadField( 1 );
		return( tag_Number );
	}
	public void setTag_Number( String aValue){
		// Loading first gives an existing row its stored value before the comparison. Without it,
		// an unloaded field would be compared, and reported as the old value, as its default null.
		loadField( 1 );
		// When the inherited two-argument equals reports the values the same, nothing happens: no
		// flag is set and no event fires. Setting a field to its current value therefore leaves
		// hasChanged as it was.
		if( !equals( tag_Number , aValue ) ) {
			String oldValue = tag_Number;
			tag_Number = aValue;
			fieldChanged( 1, "TagNumber", oldValue, tag_Number );
		}
	}
    /**
     * The YTimestamp fields are mutable objects. cloneFields copies each one, so a clone and its
     * original never share a timestamp instance.
     */
    protected YTimestamp min_Ship_By_Date = null;
	public YTimestamp getMin_Ship_By_Date(){
		loadField( 2 );
		return( min_Ship_By_Date );
	}
	public void setMin_Ship_By_Date( YTimestamp aValue){
		loadField( 2 );
		if( !equals( min_Ship_By_Date , aValue ) ) {
			YTimestamp oldValue = min_Ship_By_Date;
			min_Ship_By_Date = aValue;
			fieldChanged( 2, "MinShipByDate", oldValue, min_Ship_By_Date );
		}
	}
    protected String enterprise_Key = null;
	public String getEnterprise_Key(){
		loadField( 3 );
		return( enterprise_Key );
	}
	public void setEnterprise_Key( String aValue){
		loadField( 3 );
		if( !equals( enterprise_Key , aValue ) ) {
			String oldValue = enterprise_Key;
			enterprise_Key = aValue;
			fieldChanged( 3, "EnterpriseKey", oldValue, enterprise_Key );
		}
	}
    protected String ship_Node = null;
	public String getShip_Node(){
		loadField( 4 );
		return( ship_Node );
	}
	public void setShip_Node( String aValue){
		loadField( 4 );
		if( !equals( ship_Node , aValue ) ) {
			String oldValue = ship_Node;
			ship_Node = aValue;
			fieldChanged( 4, "ShipNode", oldValue, ship_Node );
		}
	}
    protected String procure_From_Node = null;
	public String getProcure_From_Node(){
		loadField( 5 );
		return( procure_From_Node );
	}
	public void setProcure_From_Node( String aValue){
		loadField( 5 );
		if( !equals( procure_From_Node , aValue ) ) {
			String oldValue = procure_From_Node;
			procure_From_Node = aValue;
			fieldChanged( 5, "ProcureFromNode", oldValue, procure_From_Node );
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
    protected String level_Of_Service = null;
	public String getLevel_Of_Service(){
		loadField( 7 );
		return( level_Of_Service );
	}
	public void setLevel_Of_Service( String aValue){
		loadField( 7 );
		if( !equals( level_Of_Service , aValue ) ) {
			String oldValue = level_Of_Service;
			level_Of_Service = aValue;
			fieldChanged( 7, "LevelOfService", oldValue, level_Of_Service );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 8 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 8 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 8, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String chained_From_Order_Line_Key = null;
	public String getChained_From_Order_Line_Key(){
		loadField( 9 );
		return( chained_From_Order_Line_Key );
	}
	public void setChained_From_Order_Line_Key( String aValue){
		loadField( 9 );
		if( !equals( chained_From_Order_Line_Key , aValue ) ) {
			String oldValue = chained_From_Order_Line_Key;
			chained_From_Order_Line_Key = aValue;
			fieldChanged( 9, "ChainedFromOrderLineKey", oldValue, chained_From_Order_Line_Key );
		}
	}
    protected String chain_Type = null;
	public String getChain_Type(){
		loadField( 10 );
		return( chain_Type );
	}
	public void setChain_Type( String aValue){
		loadField( 10 );
		if( !equals( chain_Type , aValue ) ) {
			String oldValue = chain_Type;
			chain_Type = aValue;
			fieldChanged( 10, "ChainType", oldValue, chain_Type );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 11 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 11 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 11, "DocumentType", oldValue, document_Type );
		}
	}
    protected String fob = null;
	public String getFob(){
		loadField( 12 );
		return( fob );
	}
	public void setFob( String aValue){
		loadField( 12 );
		if( !equals( fob , aValue ) ) {
			String oldValue = fob;
			fob = aValue;
			fieldChanged( 12, "FOB", oldValue, fob );
		}
	}
    protected String chained_To_Order_Line_Key = null;
	public String getChained_To_Order_Line_Key(){
		loadField( 13 );
		return( chained_To_Order_Line_Key );
	}
	public void setChained_To_Order_Line_Key( String aValue){
		loadField( 13 );
		if( !equals( chained_To_Order_Line_Key , aValue ) ) {
			String oldValue = chained_To_Order_Line_Key;
			chained_To_Order_Line_Key = aValue;
			fieldChanged( 13, "ChainedToOrderLineKey", oldValue, chained_To_Order_Line_Key );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 14 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 14 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 14, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    /**
     * A double defaulting to 0 means an unset quantity and a stored zero look alike. Bit 15 of
     * loadedFlags tells whether the value was loaded or set.
     */
    protected double status_Quantity = 0;
	public double getStatus_Quantity(){
		loadField( 15 );
		return( status_Quantity );
	}
	public void setStatus_Quantity( double aValue){
		loadField( 15 );
		if( !equals( status_Quantity , aValue ) ) {
			double oldValue = status_Quantity;
			status_Quantity = aValue;
			fieldChanged( 15, "StatusQuantity", oldValue, status_Quantity );
		}
	}
    protected String segment = null;
	public String getSegment(){
		loadField( 16 );
		return( segment );
	}
	public void setSegment( String aValue){
		loadField( 16 );
		if( !equals( segment , aValue ) ) {
			String oldValue = segment;
			segment = aValue;
			fieldChanged( 16, "Segment", oldValue, segment );
		}
	}
    protected String segment_Type = null;
	public String getSegment_Type(){
		loadField( 17 );
		return( segment_Type );
	}
	public void setSegment_Type( String aValue){
		loadField( 17 );
		if( !equals( segment_Type , aValue ) ) {
			String oldValue = segment_Type;
			segment_Type = aValue;
			fieldChanged( 17, "SegmentType", oldValue, segment_Type );
		}
	}
    protected YTimestamp expected_Shipment_Date = null;
	public YTimestamp getExpected_Shipment_Date(){
		loadField( 18 );
		return( expected_Shipment_Date );
	}
	public void setExpected_Shipment_Date( YTimestamp aValue){
		loadField( 18 );
		if( !equals( expected_Shipment_Date , aValue ) ) {
			YTimestamp oldValue = expected_Shipment_Date;
			expected_Shipment_Date = aValue;
			fieldChanged( 18, "ExpectedShipmentDate", oldValue, expected_Shipment_Date );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 19 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 19 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 19, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected YTimestamp product_Availability_Date = null;
	public YTimestamp getProduct_Availability_Date(){
		loadField( 20 );
		return( product_Availability_Date );
	}
	public void setProduct_Availability_Date( YTimestamp aValue){
		loadField( 20 );
		if( !equals( product_Availability_Date , aValue ) ) {
			YTimestamp oldValue = product_Availability_Date;
			product_Availability_Date = aValue;
			fieldChanged( 20, "ProductAvailabilityDate", oldValue, product_Availability_Date );
		}
	}
    protected String override_Item_Id = null;
	public String getOverride_Item_Id(){
		loadField( 21 );
		return( override_Item_Id );
	}
	public void setOverride_Item_Id( String aValue){
		loadField( 21 );
		if( !equals( override_Item_Id , aValue ) ) {
			String oldValue = override_Item_Id;
			override_Item_Id = aValue;
			fieldChanged( 21, "OverrideItemID", oldValue, override_Item_Id );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 22 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 22 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 22, "ItemID", oldValue, item_Id );
		}
	}
    protected String override_UOM = null;
	public String getOverride_UOM(){
		loadField( 23 );
		return( override_UOM );
	}
	public void setOverride_UOM( String aValue){
		loadField( 23 );
		if( !equals( override_UOM , aValue ) ) {
			String oldValue = override_UOM;
			override_UOM = aValue;
			fieldChanged( 23, "OverrideUOM", oldValue, override_UOM );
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
			fieldChanged( 24, "UnitOfMeasure", oldValue, uom );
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
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 26 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 26 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 26, "ProductClass", oldValue, product_Class );
		}
	}
    protected YTimestamp req_Ship_Date = null;
	public YTimestamp getReq_Ship_Date(){
		loadField( 27 );
		return( req_Ship_Date );
	}
	public void setReq_Ship_Date( YTimestamp aValue){
		loadField( 27 );
		if( !equals( req_Ship_Date , aValue ) ) {
			YTimestamp oldValue = req_Ship_Date;
			req_Ship_Date = aValue;
			fieldChanged( 27, "ReqShipDate", oldValue, req_Ship_Date );
		}
	}
    protected YTimestamp header_Req_Ship_Date = null;
	public YTimestamp getHeader_Req_Ship_Date(){
		loadField( 28 );
		return( header_Req_Ship_Date );
	}
	public void setHeader_Req_Ship_Date( YTimestamp aValue){
		loadField( 28 );
		if( !equals( header_Req_Ship_Date , aValue ) ) {
			YTimestamp oldValue = header_Req_Ship_Date;
			header_Req_Ship_Date = aValue;
			fieldChanged( 28, "HeaderReqShipDate", oldValue, header_Req_Ship_Date );
		}
	}
    protected YTimestamp order_Date = null;
	public YTimestamp getOrder_Date(){
		loadField( 29 );
		return( order_Date );
	}
	public void setOrder_Date( YTimestamp aValue){
		loadField( 29 );
		if( !equals( order_Date , aValue ) ) {
			YTimestamp oldValue = order_Date;
			order_Date = aValue;
			fieldChanged( 29, "OrderDate", oldValue, order_Date );
		}
	}
    protected YTimestamp promised_Appt_Start_Date = null;
	public YTimestamp getPromised_Appt_Start_Date(){
		loadField( 30 );
		return( promised_Appt_Start_Date );
	}
	public void setPromised_Appt_Start_Date( YTimestamp aValue){
		loadField( 30 );
		if( !equals( promised_Appt_Start_Date , aValue ) ) {
			YTimestamp oldValue = promised_Appt_Start_Date;
			promised_Appt_Start_Date = aValue;
			fieldChanged( 30, "PromisedApptStartDate", oldValue, promised_Appt_Start_Date );
		}
	}
    /**
     * Like the quantity, this primitive starts at 0, not null. Bit 31 records whether a real value
     * has been loaded or set.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 31 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 31 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 31, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Announces a Lockid change from the current lockid to newValue but stores nothing and sets no
     * flag. Listeners hear of newValue while getLockid keeps returning the old value until
     * setLockid is called.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 32 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 32 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 32, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 33 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 33 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 33, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 34 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 34 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 34, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 35 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 35 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 35, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 36 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 36 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 36, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 37 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 37 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 37, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * Returns null for every relationship name, so this entity names no parent for data-security
	 * checks.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity; no other object is locked on its behalf.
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// A column absent from the element leaves its field untouched, so a partial element
			// changes only the columns it names. Housekeeping names are skipped even when present,
			// so XML input cannot set them.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Columns typed YTimestamp or YDate are parsed with YTimestamp.newTimestamp; every
				// other type is passed on as the attribute string. A null value for a String
				// column becomes a single space, so such a column is never set to null here.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_IBA_Ord_Demand_VwBase))
			{
				return(false);
			}
			YFS_IBA_Ord_Demand_VwBase other = (YFS_IBA_Ord_Demand_VwBase) o;
			// Whenever either key is null, equality falls back to identity, so an unsaved object
			// without a key equals only itself. When both keys are set, only the keys are
			// compared: two objects with key K1 are equal even if every other column differs.
			if(!(this.getIBA_Ord_Demand_Vw_Key() != null && other.getIBA_Ord_Demand_Vw_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getIBA_Ord_Demand_Vw_Key(), other.getIBA_Ord_Demand_Vw_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: objects with equal keys hash alike, for example both to "K1".hashCode().
		// An object whose key is set after it was put in a hash-based collection changes its hash,
		// so the collection no longer finds it.
		if(this.getIBA_Ord_Demand_Vw_Key() != null)
		{
		 return( this.getIBA_Ord_Demand_Vw_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,IBA_ORD_DEMAND_VW_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data is built only when a BEFORE extension exists. The AFTER step reuses
		// it, so both stages see the same object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The caller chooses the tag; the two-argument overload passes IBAOrdDemandVw.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An AFTER extension can replace the element by assigning epdata.retVal, and the
			// caller then gets the replacement.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Skips both GET_XML extension points and passes a null template, so every column with a
        // non-null value is written.
        YFCElement retVal =doc.createElement( IBA_ORD_DEMAND_VW_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same body as basicGetXML, but final, so a subclass cannot change this raw output.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( IBA_ORD_DEMAND_VW_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_IBA_Ord_Demand_VwBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every column is written. Otherwise
		// only columns named as template attributes are written, whatever values they hold there.
		// For example, a template with ItemID and Status attributes yields an element with at most
		// those two.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read through getAttrForXMLName rather than the fields, and null values
			// are skipped. A column with no value therefore produces no attribute at all, not an
			// empty one.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime and YFCDate values use the typed setAttribute overloads, and Double uses the
			// double overload. Strings, longs and any other value go through String.valueOf.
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

	public final YFS_IBA_Ord_Demand_VwBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object. The returned value is a
		// snapshot of the state before the read, while this object holds the merged result.
		YFS_IBA_Ord_Demand_VwBase retVal = (YFS_IBA_Ord_Demand_VwBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_IBA_Ord_Demand_Vw readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read snapshot. The AFTER extension receives both this updated object
        // and oldVal, and the snapshot is also what the caller gets back.
        YFS_IBA_Ord_Demand_Vw oldVal = (YFS_IBA_Ord_Demand_Vw) basicReadXML( element );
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
		YFS_IBA_Ord_Demand_VwBase obj = null;
		try
		{
			// super.clone copies field values one by one. Strings and primitives need nothing
			// more; cloneFields replaces the mutable ones.
			obj = (YFS_IBA_Ord_Demand_VwBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException. Callers such as
		// basicReadXML then get null.
		return( null );
	}

	private final void cloneFields(YFS_IBA_Ord_Demand_VwBase obj)
	{
		// Copying both flag sets keeps the clone's change and load state separate. Without the
		// copies, setting a field on one object would mark it changed and loaded on the other as
		// well.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.min_Ship_By_Date = (min_Ship_By_Date == null) ? null : (YTimestamp) min_Ship_By_Date.clone();
		obj.expected_Shipment_Date = (expected_Shipment_Date == null) ? null : (YTimestamp) expected_Shipment_Date.clone();
		obj.product_Availability_Date = (product_Availability_Date == null) ? null : (YTimestamp) product_Availability_Date.clone();
		obj.req_Ship_Date = (req_Ship_Date == null) ? null : (YTimestamp) req_Ship_Date.clone();
		obj.header_Req_Ship_Date = (header_Req_Ship_Date == null) ? null : (YTimestamp) header_Req_Ship_Date.clone();
		obj.order_Date = (order_Date == null) ? null : (YTimestamp) order_Date.clone();
		obj.promised_Appt_Start_Date = (promised_Appt_Start_Date == null) ? null : (YTimestamp) promised_Appt_Start_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Unlike getXML, this calls the registry without first checking isImplemented and passes
        // this object itself. If home().update throws, the exception propagates and the AFTER
        // extensions do not run.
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
        // The home decides how the object tree is walked. This method only brackets that walk with
        // the recursive extension points.
        home().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        // Follows the same order as update: BEFORE extensions, then the home's insert, then AFTER
        // extensions only if the insert returned normally.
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
	      // Only the data-security check under beforeInsert runs here. The BEFORE_INSERT and
	      // AFTER_INSERT extension points are not invoked on this path.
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
        // Validation runs after the BEFORE extensions, so they run even when the delete is then
        // refused. A validateDelete override that throws YFCDBException stops the work before
        // home().deleteRecursive. In this class the method does nothing.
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
        // Unlike deleteRecursive, this path does not call validateDelete, so an override of it
        // does not guard a single-record delete.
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
		// A fresh empty array on each call; this entity lists no audit references.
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
		// Returns false on every call, so this class never presents itself as a history entity.
		return(  false);
	}

	protected void loadRest( )
	{
		// This is the only place the lazy load reaches the database. loadField calls it, and the
		// home receives the whole object to fill in.
		home( ).loadRest( this );
	}

}
