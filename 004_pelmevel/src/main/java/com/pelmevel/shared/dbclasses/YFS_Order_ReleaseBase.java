/*
 * Holds one YFS_ORDER_RELEASE row as an entity, with one field per column and two 69-bit sets: one
 * marks which columns are loaded, the other which have changed. Field getters, and every setter
 * except the key's, first call loadRest through the home when the record is existing and the
 * column's loaded bit is clear. A setter that really changes a value sets both bits and fires a
 * property change. Related rows and lists are loaded lazily and cached behind their own loaded
 * flags. getXML writes the columns the template asks for and then its relations, and readXML
 * clones a snapshot before applying an element's attributes. Inserts, updates and deletes go to
 * the table's home, wrapped in before and after extension point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Work_Order;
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
 * strategy is that YFS_ORDER_RELEASE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_ReleaseBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// This string is the same as the literal TABLE_NAME bound in loadNoteList and
		// loadOrderReleaseReferenceList. Those queries use the literal, so changing this return
		// alone does not change them.
		return("YFS_ORDER_RELEASE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_RELEASE_XMLNAME = "OrderRelease";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Release.BEFORE_DELETE";
	/**
	 * The GET_XML and READ_XML keys are first checked with isImplemented, so their payload objects
	 * are built only when an extension exists. The UPDATE, INSERT and DELETE keys are passed
	 * straight to invokeExtensions with the entity itself as payload.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Release.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Release.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Release.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Release.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Release.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Release.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Release.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Release.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Release.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Release.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Release.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Release.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Release.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
	/**
	 * These XML names key getAttributeType and attributeGroupMap. The setters pass the same
	 * strings as literals to fieldChanged, so a renamed constant must be renamed there too.
	 */
	public static final String RELEASE_NO = "ReleaseNo";
	public static final String SHIP_TO_KEY = "ShipToKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ENTERPRISE_KEY = "EnterpriseKey";
	/**
	 * The XML name is ShipNode, not ShipnodeKey. setShipnode_Key fires its change under ShipNode,
	 * while loadshipnode binds its query parameter under the name ShipnodeKey.
	 */
	public static final String SHIPNODE_KEY = "ShipNode";
	public static final String RECEIVING_NODE = "ReceivingNode";
	public static final String REQ_SHIP_DATE = "ReqShipDate";
	public static final String REQ_DELIVERY_DATE = "ReqDeliveryDate";
	public static final String MARK_FOR_KEY = "MarkForKey";
	public static final String SCAC = "SCAC";
	public static final String MERGE_NODE = "MergeNode";
	public static final String CARRIER_SERVICE_CODE = "CarrierServiceCode";
	public static final String CUSTCARRIER_ACCOUNT_NO = "CustCarrierAccountNo";
	public static final String DELIVERY_CODE = "DeliveryCode";
	public static final String FOB = "FOB";
	public static final String PACKLIST_TYPE = "PacklistType";
	public static final String SHIP_TO_ID = "ShipToID";
	public static final String GIFT_FLAG = "GiftFlag";
	public static final String LEVEL_OF_SERVICE = "LevelOfService";
	public static final String CURRENCY = "Currency";
	public static final String REQ_CANCEL_DATE = "ReqCancelDate";
	public static final String SALES_ORDER_NO = "SalesOrderNo";
	public static final String ORDER_TYPE = "OrderType";
	public static final String PRIORITY_CODE = "PriorityCode";
	public static final String CUSTOMER_PO_NO = "CustomerPoNo";
	public static final String PERSONALIZE_CODE = "PersonalizeCode";
	public static final String NOTIFY_AFTER_SHIPMENT_FLAG = "NotifyAfterShipmentFlag";
	public static final String SHIP_COMPLETE_FLAG = "ShipCompleteFlag";
	public static final String ORDER_DATE = "OrderDate";
	public static final String BILL_TO_ID = "BillToID";
	public static final String DIVISION = "Division";
	public static final String SHIP_ADVICE_NO = "ShipAdviceNo";
	public static final String ORDER_NAME = "OrderName";
	public static final String NOTIFICATION_TYPE = "NotificationType";
	public static final String NOTIFICATION_REFERENCE = "NotificationReference";
	public static final String SHIP_NODE_CLASS = "ShipNodeClass";
	public static final String RELEASE_SEQ_NO = "ReleaseSeqNo";
	public static final String SHIP_ORDER_COMPLETE = "ShipOrderComplete";
	public static final String SHIP_LINE_COMPLETE = "ShipLineComplete";
	public static final String TAXPAYER_ID = "TaxpayerID";
	public static final String PURPOSE = "Purpose";
	public static final String DELIVERY_METHOD = "DeliveryMethod";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String OVERRIDE = "Override";
	public static final String SUPPLIER_CODE = "SupplierCode";
	public static final String WORK_ORDER_KEY = "WorkOrderKey";
	public static final String WORK_ORDER_APPT_KEY = "WorkOrderApptKey";
	public static final String BUYER_MARK_FOR_NODE_ID = "BuyerMarkForNodeId";
	public static final String SHIPMENT_CONSOLIDATION_GROUP_ID = "ShipmentConsolidationGroupId";
	public static final String DEPARTMENT_CODE = "DepartmentCode";
	public static final String CUST_REQ_SHIP_DATE = "CustReqShipDate";
	public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String ITEM_CLASSIFICATION = "ItemClassification";
	public static final String PACK_AND_HOLD = "PackAndHold";
	public static final String HOLD_FLAG = "HoldFlag";
	public static final String BUYER_RECEIVING_NODE_ID = "BuyerReceivingNodeId";
	public static final String CUST_REQ_DELIVERY_DATE = "CustReqDeliveryDate";
	public static final String SUPPLIER_NAME = "SupplierName";
	public static final String HOLD_REASON_CODE = "HoldReasonCode";
	public static final String ORDER_NO = "OrderNo";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * getAttributeType types Lockid as Long and Createts and Modifyts as YTimestamp; the four user
	 * and program id fields are strings.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( ORDER_RELEASE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Release" );
	}

	/**
	 * The home returned here is the one home() casts to YFS_Order_ReleaseDBHome. An override must
	 * therefore return a home of that type, or every insert, update, delete, loadRest and
	 * attribute walk fails with ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_ReleaseDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_ReleaseDBHome home( )
	{
		return( (YFS_Order_ReleaseDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 68 follow field order: 0 is OrderReleaseKey, 1 is ReleaseNo, 2 is ShipToKey, 3 is OrderHeaderKey, 4 is EnterpriseKey, 5 is ShipnodeKey, 6 is ReceivingNode, 7 is ReqShipDate, 8 is ReqDeliveryDate, 9 is MarkForKey, 10 is SCAC, 11 is MergeNode, 12 is CarrierServiceCode, 13 is CustCarrierAccountNo, 14 is DeliveryCode, 15 is FOB, 16 is PacklistType, 17 is ShipToID, 18 is GiftFlag, 19 is LevelOfService, 20 is Currency, 21 is ReqCancelDate, 22 is SalesOrderNo, 23 is OrderType, 24 is PriorityCode, 25 is CustomerPoNo, 26 is PersonalizeCode, 27 is NotifyAfterShipmentFlag, 28 is ShipCompleteFlag, 29 is OrderDate, 30 is BillToID, 31 is Division, 32 is ShipAdviceNo, 33 is OrderName, 34 is NotificationType, 35 is NotificationReference, 36 is ShipNodeClass, 37 is ReleaseSeqNo, 38 is ShipOrderComplete, 39 is ShipLineComplete, 40 is TaxpayerID, 41 is Purpose, 42 is DeliveryMethod, 43 is DocumentType, 44 is Override, 45 is SupplierCode, 46 is WorkOrderKey, 47 is WorkOrderApptKey, 48 is BuyerMarkForNodeId, 49 is ShipmentConsolidationGroupId, 50 is DepartmentCode, 51 is CustReqShipDate, 52 is BuyerOrganizationCode, 53 is SellerOrganizationCode, 54 is ItemClassification, 55 is PackAndHold, 56 is HoldFlag, 57 is BuyerReceivingNodeId, 58 is CustReqDeliveryDate, 59 is SupplierName, 60 is HoldReasonCode, then 61 to 67 for the housekeeping fields, 68 is OrderNo.
	 */
	BitSet loadedFlags = new BitSet(69);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy. Clearing a bit through it makes the next getter of
		// that field on an existing record call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(69);
	/**
	 * Sets or clears all 69 bits at once. setFlags(true) marks every column changed, including the
	 * key and the housekeeping fields, even where no setter ran.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<69;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Scans bits 0 to 68 and stops at the first set one. For example, after setScac("ABC") on
		// an unchanged entity, bit 10 is found and the method returns true.
		for(int i=0;i<69;i++){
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
		// New records never load, since nothing is stored for them yet. For an existing record
		// read with only some columns, asking for SCAC (bit 10) while that bit is clear calls
		// loadRest once, and whatever loadRest loads is then taken as read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the changed bit means a later getter on this field of an
	 * existing record no longer calls loadRest for it. The listeners get the XML name with the old
	 * and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Release object
	 */
	public static YFS_Order_Release newInstance()
	{
		// Builds the entity with a null context, so getDBContext() stays null until setDBContext
		// is called. Lazy loads and writes need a context set first.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Release object
	 */
	public static YFS_Order_Release newInstance(YFCDBContext ctx)
	{
		YFS_Order_Release retVal = null;
		try
		{
			// The implementation class is loaded by name at run time. Any failure to load it,
			// build it or cast it to YFS_Order_Release is rethrown as YFCException, so callers
			// never receive null.
			retVal = (YFS_Order_Release)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_ReleaseImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the entity new makes loadField skip loadRest and the list loaders skip their
		// queries until the record is stored.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Order_Release newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// The history entity comes from the history home's own factory instead of the
		// implementation class named above, and is cast to the same interface.
		if( bHistory )
			return( (YFS_Order_Release) YFS_Order_Release_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    /**
     * Bit 0. This value also decides equals and hashCode and is the TABLE_KEY or ORDER_RELEASE_KEY
     * bound in the three list queries.
     */
    protected String order_Release_Key = null;
	public String getOrder_Release_Key(){
		loadField( 0 );
		return( order_Release_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first. On an existing record it
	 * compares against the field as it stands, without triggering loadRest.
	 */
	public void setOrder_Release_Key( String aValue){
		if( !equals( order_Release_Key , aValue ) ) {
			String oldValue = order_Release_Key;
			order_Release_Key = aValue;
			fieldChanged( 0, "OrderReleaseKey", oldValue, order_Release_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so unlike getOrder_Release_Key it never triggers
	 * loadRest.
	 */
	public String getPrimaryKey(){
		return( order_Release_Key );
	}
    /**
     * Primitive column that starts at 0, so an unset release number cannot be told apart from 0 by
     * value. equals(YFCElement) compares against this number.
     */
    protected long release_No = 0;
	public long getRelease_No(){
		loadField( 1 );
		return( release_No );
	}
	public void setRelease_No( long aValue){
		// Loading first makes the comparison run after loadRest instead of against the initial 0.
		// For example, if the row holds 3 and setRelease_No(2) is called, bit 1 is set and the
		// change fires with 3 and 2; a call with 3 changes nothing.
		loadField( 1 );
		if( !equals( release_No , aValue ) ) {
			long oldValue = release_No;
			release_No = aValue;
			fieldChanged( 1, "ReleaseNo", oldValue, release_No );
		}
	}
    /**
     * Key that loadpersonInfoShipTo looks up as PERSON_INFO_KEY. Changing it does not clear
     * personInfoShipToLoaded, so an already cached ship-to person stays until setPersonInfoShipTo
     * is called.
     */
    protected String ship_To_Key = null;
	public String getShip_To_Key(){
		loadField( 2 );
		return( ship_To_Key );
	}
	public void setShip_To_Key( String aValue){
		loadField( 2 );
		if( !equals( ship_To_Key , aValue ) ) {
			String oldValue = ship_To_Key;
			ship_To_Key = aValue;
			fieldChanged( 2, "ShipToKey", oldValue, ship_To_Key );
		}
	}
    /**
     * loadorderHeader looks up this value as ORDER_HEADER_KEY, and equals(YFCElement) matches it
     * together with the release number. Setting it does not reset the cached order header.
     */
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
    protected String enterprise_Key = null;
	public String getEnterprise_Key(){
		loadField( 4 );
		return( enterprise_Key );
	}
	public void setEnterprise_Key( String aValue){
		loadField( 4 );
		if( !equals( enterprise_Key , aValue ) ) {
			String oldValue = enterprise_Key;
			enterprise_Key = aValue;
			fieldChanged( 4, "EnterpriseKey", oldValue, enterprise_Key );
		}
	}
    /**
     * Key read by loadshipnode as SHIPNODE_KEY. Its change event is named ShipNode, after the XML
     * constant.
     */
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 5 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 5 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 5, "ShipNode", oldValue, shipnode_Key );
		}
	}
    protected String receiving_Node = null;
	public String getReceiving_Node(){
		loadField( 6 );
		return( receiving_Node );
	}
	public void setReceiving_Node( String aValue){
		loadField( 6 );
		if( !equals( receiving_Node , aValue ) ) {
			String oldValue = receiving_Node;
			receiving_Node = aValue;
			fieldChanged( 6, "ReceivingNode", oldValue, receiving_Node );
		}
	}
    protected YTimestamp req_Ship_Date = null;
	public YTimestamp getReq_Ship_Date(){
		loadField( 7 );
		return( req_Ship_Date );
	}
	/**
	 * All timestamp setters compare with the inherited equals before storing. Assigning an equal
	 * timestamp leaves bit 7 clear and fires nothing.
	 */
	public void setReq_Ship_Date( YTimestamp aValue){
		loadField( 7 );
		if( !equals( req_Ship_Date , aValue ) ) {
			YTimestamp oldValue = req_Ship_Date;
			req_Ship_Date = aValue;
			fieldChanged( 7, "ReqShipDate", oldValue, req_Ship_Date );
		}
	}
	/**
	 * Accepts the broader date type. Null or a value that is already a YTimestamp is passed on by
	 * cast; any other YFCDate is rebuilt from its getTime() milliseconds, so the stored object is
	 * a new YTimestamp and not the caller's instance.
	 */
	public void setReq_Ship_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setReq_Ship_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp req_Delivery_Date = null;
	public YTimestamp getReq_Delivery_Date(){
		loadField( 8 );
		return( req_Delivery_Date );
	}
	public void setReq_Delivery_Date( YTimestamp aValue){
		loadField( 8 );
		if( !equals( req_Delivery_Date , aValue ) ) {
			YTimestamp oldValue = req_Delivery_Date;
			req_Delivery_Date = aValue;
			fieldChanged( 8, "ReqDeliveryDate", oldValue, req_Delivery_Date );
		}
	}
	/**
	 * Same conversion as the ReqShipDate overload. Only these two date columns offer a YFCDate
	 * overload in this class.
	 */
	public void setReq_Delivery_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setReq_Delivery_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * Key read by loadpersonInfoMarkFor. Like the ship-to key, changing it leaves an already
     * loaded mark-for person cached.
     */
    protected String mark_For_Key = null;
	public String getMark_For_Key(){
		loadField( 9 );
		return( mark_For_Key );
	}
	public void setMark_For_Key( String aValue){
		loadField( 9 );
		if( !equals( mark_For_Key , aValue ) ) {
			String oldValue = mark_For_Key;
			mark_For_Key = aValue;
			fieldChanged( 9, "MarkForKey", oldValue, mark_For_Key );
		}
	}
    protected String scac = null;
	public String getScac(){
		loadField( 10 );
		return( scac );
	}
	public void setScac( String aValue){
		loadField( 10 );
		if( !equals( scac , aValue ) ) {
			String oldValue = scac;
			scac = aValue;
			fieldChanged( 10, "SCAC", oldValue, scac );
		}
	}
    protected String merge_Node = null;
	public String getMerge_Node(){
		loadField( 11 );
		return( merge_Node );
	}
	public void setMerge_Node( String aValue){
		loadField( 11 );
		if( !equals( merge_Node , aValue ) ) {
			String oldValue = merge_Node;
			merge_Node = aValue;
			fieldChanged( 11, "MergeNode", oldValue, merge_Node );
		}
	}
    protected String carrier_Service_Code = null;
	public String getCarrier_Service_Code(){
		loadField( 12 );
		return( carrier_Service_Code );
	}
	public void setCarrier_Service_Code( String aValue){
		loadField( 12 );
		if( !equals( carrier_Service_Code , aValue ) ) {
			String oldValue = carrier_Service_Code;
			carrier_Service_Code = aValue;
			fieldChanged( 12, "CarrierServiceCode", oldValue, carrier_Service_Code );
		}
	}
    protected String custcarrier_Account_No = null;
	public String getCustcarrier_Account_No(){
		loadField( 13 );
		return( custcarrier_Account_No );
	}
	public void setCustcarrier_Account_No( String aValue){
		loadField( 13 );
		if( !equals( custcarrier_Account_No , aValue ) ) {
			String oldValue = custcarrier_Account_No;
			custcarrier_Account_No = aValue;
			fieldChanged( 13, "CustCarrierAccountNo", oldValue, custcarrier_Account_No );
		}
	}
    protected String delivery_Code = null;
	public String getDelivery_Code(){
		loadField( 14 );
		return( delivery_Code );
	}
	public void setDelivery_Code( String aValue){
		loadField( 14 );
		if( !equals( delivery_Code , aValue ) ) {
			String oldValue = delivery_Code;
			delivery_Code = aValue;
			fieldChanged( 14, "DeliveryCode", oldValue, delivery_Code );
		}
	}
    protected String fob = null;
	public String getFob(){
		loadField( 15 );
		return( fob );
	}
	public void setFob( String aValue){
		loadField( 15 );
		if( !equals( fob , aValue ) ) {
			String oldValue = fob;
			fob = aValue;
			fieldChanged( 15, "FOB", oldValue, fob );
		}
	}
    protected String packlist_Type = null;
	public String getPacklist_Type(){
		loadField( 16 );
		return( packlist_Type );
	}
	public void setPacklist_Type( String aValue){
		loadField( 16 );
		if( !equals( packlist_Type , aValue ) ) {
			String oldValue = packlist_Type;
			packlist_Type = aValue;
			fieldChanged( 16, "PacklistType", oldValue, packlist_Type );
		}
	}
    protected String ship_To_Id = null;
	public String getShip_To_Id(){
		loadField( 17 );
		return( ship_To_Id );
	}
	public void setShip_To_Id( String aValue){
		loadField( 17 );
		if( !equals( ship_To_Id , aValue ) ) {
			String oldValue = ship_To_Id;
			ship_To_Id = aValue;
			fieldChanged( 17, "ShipToID", oldValue, ship_To_Id );
		}
	}
    protected String gift_Flag = null;
	public String getGift_Flag(){
		loadField( 18 );
		return( gift_Flag );
	}
	public void setGift_Flag( String aValue){
		loadField( 18 );
		if( !equals( gift_Flag , aValue ) ) {
			String oldValue = gift_Flag;
			gift_Flag = aValue;
			fieldChanged( 18, "GiftFlag", oldValue, gift_Flag );
		}
	}
    protected String level_Of_Service = null;
	public String getLevel_Of_Service(){
		loadField( 19 );
		return( level_Of_Service );
	}
	public void setLevel_Of_Service( String aValue){
		loadField( 19 );
		if( !equals( level_Of_Service , aValue ) ) {
			String oldValue = level_Of_Service;
			level_Of_Service = aValue;
			fieldChanged( 19, "LevelOfService", oldValue, level_Of_Service );
		}
	}
    protected String currency = null;
	public String getCurrency(){
		loadField( 20 );
		return( currency );
	}
	public void setCurrency( String aValue){
		loadField( 20 );
		if( !equals( currency , aValue ) ) {
			String oldValue = currency;
			currency = aValue;
			fieldChanged( 20, "Currency", oldValue, currency );
		}
	}
    /**
     * Bit 21. This timestamp is deep-copied by cloneFields along with the other seven timestamp
     * fields.
     */
    protected YTimestamp req_Cancel_Date = null;
	public YTimestamp getReq_Cancel_Date(){
		loadField( 21 );
		return( req_Cancel_Date );
	}
	public void setReq_Cancel_Date( YTimestamp aValue){
		loadField( 21 );
		if( !equals( req_Cancel_Date , aValue ) ) {
			YTimestamp oldValue = req_Cancel_Date;
			req_Cancel_Date = aValue;
			fieldChanged( 21, "ReqCancelDate", oldValue, req_Cancel_Date );
		}
	}
    protected String sales_Order_No = null;
	public String getSales_Order_No(){
		loadField( 22 );
		return( sales_Order_No );
	}
	public void setSales_Order_No( String aValue){
		loadField( 22 );
		if( !equals( sales_Order_No , aValue ) ) {
			String oldValue = sales_Order_No;
			sales_Order_No = aValue;
			fieldChanged( 22, "SalesOrderNo", oldValue, sales_Order_No );
		}
	}
    protected String order_Type = null;
	public String getOrder_Type(){
		loadField( 23 );
		return( order_Type );
	}
	public void setOrder_Type( String aValue){
		loadField( 23 );
		if( !equals( order_Type , aValue ) ) {
			String oldValue = order_Type;
			order_Type = aValue;
			fieldChanged( 23, "OrderType", oldValue, order_Type );
		}
	}
    protected String priority_Code = null;
	public String getPriority_Code(){
		loadField( 24 );
		return( priority_Code );
	}
	public void setPriority_Code( String aValue){
		loadField( 24 );
		if( !equals( priority_Code , aValue ) ) {
			String oldValue = priority_Code;
			priority_Code = aValue;
			fieldChanged( 24, "PriorityCode", oldValue, priority_Code );
		}
	}
    protected String customer_Po_No = null;
	public String getCustomer_Po_No(){
		loadField( 25 );
		return( customer_Po_No );
	}
	public void setCustomer_Po_No( String aValue){
		loadField( 25 );
		if( !equals( customer_Po_No , aValue ) ) {
			String oldValue = customer_Po_No;
			customer_Po_No = aValue;
			fieldChanged( 25, "CustomerPoNo", oldValue, customer_Po_No );
		}
	}
    protected String personalize_Code = null;
	public String getPersonalize_Code(){
		loadField( 26 );
		return( personalize_Code );
	}
	public void setPersonalize_Code( String aValue){
		loadField( 26 );
		if( !equals( personalize_Code , aValue ) ) {
			String oldValue = personalize_Code;
			personalize_Code = aValue;
			fieldChanged( 26, "PersonalizeCode", oldValue, personalize_Code );
		}
	}
    protected String notify_After_Shipment_Flag = null;
	public String getNotify_After_Shipment_Flag(){
		loadField( 27 );
		return( notify_After_Shipment_Flag );
	}
	public void setNotify_After_Shipment_Flag( String aValue){
		loadField( 27 );
		if( !equals( notify_After_Shipment_Flag , aValue ) ) {
			String oldValue = notify_After_Shipment_Flag;
			notify_After_Shipment_Flag = aValue;
			fieldChanged( 27, "NotifyAfterShipmentFlag", oldValue, notify_After_Shipment_Flag );
		}
	}
    protected String ship_Complete_Flag = null;
	public String getShip_Complete_Flag(){
		loadField( 28 );
		return( ship_Complete_Flag );
	}
	public void setShip_Complete_Flag( String aValue){
		loadField( 28 );
		if( !equals( ship_Complete_Flag , aValue ) ) {
			String oldValue = ship_Complete_Flag;
			ship_Complete_Flag = aValue;
			fieldChanged( 28, "ShipCompleteFlag", oldValue, ship_Complete_Flag );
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
    protected String bill_To_Id = null;
	public String getBill_To_Id(){
		loadField( 30 );
		return( bill_To_Id );
	}
	public void setBill_To_Id( String aValue){
		loadField( 30 );
		if( !equals( bill_To_Id , aValue ) ) {
			String oldValue = bill_To_Id;
			bill_To_Id = aValue;
			fieldChanged( 30, "BillToID", oldValue, bill_To_Id );
		}
	}
    protected String division = null;
	public String getDivision(){
		loadField( 31 );
		return( division );
	}
	public void setDivision( String aValue){
		loadField( 31 );
		if( !equals( division , aValue ) ) {
			String oldValue = division;
			division = aValue;
			fieldChanged( 31, "Division", oldValue, division );
		}
	}
    protected String ship_Advice_No = null;
	public String getShip_Advice_No(){
		loadField( 32 );
		return( ship_Advice_No );
	}
	public void setShip_Advice_No( String aValue){
		loadField( 32 );
		if( !equals( ship_Advice_No , aValue ) ) {
			String oldValue = ship_Advice_No;
			ship_Advice_No = aValue;
			fieldChanged( 32, "ShipAdviceNo", oldValue, ship_Advice_No );
		}
	}
    protected String order_Name = null;
	public String getOrder_Name(){
		loadField( 33 );
		return( order_Name );
	}
	public void setOrder_Name( String aValue){
		loadField( 33 );
		if( !equals( order_Name , aValue ) ) {
			String oldValue = order_Name;
			order_Name = aValue;
			fieldChanged( 33, "OrderName", oldValue, order_Name );
		}
	}
    protected String notification_Type = null;
	public String getNotification_Type(){
		loadField( 34 );
		return( notification_Type );
	}
	public void setNotification_Type( String aValue){
		loadField( 34 );
		if( !equals( notification_Type , aValue ) ) {
			String oldValue = notification_Type;
			notification_Type = aValue;
			fieldChanged( 34, "NotificationType", oldValue, notification_Type );
		}
	}
    protected String notification_Reference = null;
	public String getNotification_Reference(){
		loadField( 35 );
		return( notification_Reference );
	}
	public void setNotification_Reference( String aValue){
		loadField( 35 );
		if( !equals( notification_Reference , aValue ) ) {
			String oldValue = notification_Reference;
			notification_Reference = aValue;
			fieldChanged( 35, "NotificationReference", oldValue, notification_Reference );
		}
	}
    protected String ship_Node_Class = null;
	public String getShip_Node_Class(){
		loadField( 36 );
		return( ship_Node_Class );
	}
	public void setShip_Node_Class( String aValue){
		loadField( 36 );
		if( !equals( ship_Node_Class , aValue ) ) {
			String oldValue = ship_Node_Class;
			ship_Node_Class = aValue;
			fieldChanged( 36, "ShipNodeClass", oldValue, ship_Node_Class );
		}
	}
    /**
     * Second primitive long column after release_No. It starts at 0 and, like it, is typed Long by
     * getAttributeType.
     */
    protected long release_Seq_No = 0;
	public long getRelease_Seq_No(){
		loadField( 37 );
		return( release_Seq_No );
	}
	public void setRelease_Seq_No( long aValue){
		loadField( 37 );
		if( !equals( release_Seq_No , aValue ) ) {
			long oldValue = release_Seq_No;
			release_Seq_No = aValue;
			fieldChanged( 37, "ReleaseSeqNo", oldValue, release_Seq_No );
		}
	}
    protected String ship_Order_Complete = null;
	public String getShip_Order_Complete(){
		loadField( 38 );
		return( ship_Order_Complete );
	}
	public void setShip_Order_Complete( String aValue){
		loadField( 38 );
		if( !equals( ship_Order_Complete , aValue ) ) {
			String oldValue = ship_Order_Complete;
			ship_Order_Complete = aValue;
			fieldChanged( 38, "ShipOrderComplete", oldValue, ship_Order_Complete );
		}
	}
    protected String ship_Line_Complete = null;
	public String getShip_Line_Complete(){
		loadField( 39 );
		return( ship_Line_Complete );
	}
	public void setShip_Line_Complete( String aValue){
		loadField( 39 );
		if( !equals( ship_Line_Complete , aValue ) ) {
			String oldValue = ship_Line_Complete;
			ship_Line_Complete = aValue;
			fieldChanged( 39, "ShipLineComplete", oldValue, ship_Line_Complete );
		}
	}
    protected String taxpayer_Id = null;
	public String getTaxpayer_Id(){
		loadField( 40 );
		return( taxpayer_Id );
	}
	public void setTaxpayer_Id( String aValue){
		loadField( 40 );
		if( !equals( taxpayer_Id , aValue ) ) {
			String oldValue = taxpayer_Id;
			taxpayer_Id = aValue;
			fieldChanged( 40, "TaxpayerID", oldValue, taxpayer_Id );
		}
	}
    protected String purpose = null;
	public String getPurpose(){
		loadField( 41 );
		return( purpose );
	}
	public void setPurpose( String aValue){
		loadField( 41 );
		if( !equals( purpose , aValue ) ) {
			String oldValue = purpose;
			purpose = aValue;
			fieldChanged( 41, "Purpose", oldValue, purpose );
		}
	}
    protected String delivery_Method = null;
	public String getDelivery_Method(){
		loadField( 42 );
		return( delivery_Method );
	}
	public void setDelivery_Method( String aValue){
		loadField( 42 );
		if( !equals( delivery_Method , aValue ) ) {
			String oldValue = delivery_Method;
			delivery_Method = aValue;
			fieldChanged( 42, "DeliveryMethod", oldValue, delivery_Method );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 43 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 43 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 43, "DocumentType", oldValue, document_Type );
		}
	}
    protected String override = null;
	public String getOverride(){
		loadField( 44 );
		return( override );
	}
	public void setOverride( String aValue){
		loadField( 44 );
		if( !equals( override , aValue ) ) {
			String oldValue = override;
			override = aValue;
			fieldChanged( 44, "Override", oldValue, override );
		}
	}
    protected String supplier_Code = null;
	public String getSupplier_Code(){
		loadField( 45 );
		return( supplier_Code );
	}
	public void setSupplier_Code( String aValue){
		loadField( 45 );
		if( !equals( supplier_Code , aValue ) ) {
			String oldValue = supplier_Code;
			supplier_Code = aValue;
			fieldChanged( 45, "SupplierCode", oldValue, supplier_Code );
		}
	}
    /**
     * loadworkOrderAppointment looks up WORK_ORDER_KEY with this value, so the
     * WorkOrderAppointment relation follows this field and not work_Order_Appt_Key.
     */
    protected String work_Order_Key = null;
	public String getWork_Order_Key(){
		loadField( 46 );
		return( work_Order_Key );
	}
	public void setWork_Order_Key( String aValue){
		loadField( 46 );
		if( !equals( work_Order_Key , aValue ) ) {
			String oldValue = work_Order_Key;
			work_Order_Key = aValue;
			fieldChanged( 46, "WorkOrderKey", oldValue, work_Order_Key );
		}
	}
    /**
     * Plain column here; no relation in this class reads it.
     */
    protected String work_Order_Appt_Key = null;
	public String getWork_Order_Appt_Key(){
		loadField( 47 );
		return( work_Order_Appt_Key );
	}
	public void setWork_Order_Appt_Key( String aValue){
		loadField( 47 );
		if( !equals( work_Order_Appt_Key , aValue ) ) {
			String oldValue = work_Order_Appt_Key;
			work_Order_Appt_Key = aValue;
			fieldChanged( 47, "WorkOrderApptKey", oldValue, work_Order_Appt_Key );
		}
	}
    protected String buyer_Mark_For_Node_Id = null;
	public String getBuyer_Mark_For_Node_Id(){
		loadField( 48 );
		return( buyer_Mark_For_Node_Id );
	}
	public void setBuyer_Mark_For_Node_Id( String aValue){
		loadField( 48 );
		if( !equals( buyer_Mark_For_Node_Id , aValue ) ) {
			String oldValue = buyer_Mark_For_Node_Id;
			buyer_Mark_For_Node_Id = aValue;
			fieldChanged( 48, "BuyerMarkForNodeId", oldValue, buyer_Mark_For_Node_Id );
		}
	}
    protected String shipment_Consolidation_Group_Id = null;
	public String getShipment_Consolidation_Group_Id(){
		loadField( 49 );
		return( shipment_Consolidation_Group_Id );
	}
	public void setShipment_Consolidation_Group_Id( String aValue){
		loadField( 49 );
		if( !equals( shipment_Consolidation_Group_Id , aValue ) ) {
			String oldValue = shipment_Consolidation_Group_Id;
			shipment_Consolidation_Group_Id = aValue;
			fieldChanged( 49, "ShipmentConsolidationGroupId", oldValue, shipment_Consolidation_Group_Id );
		}
	}
    protected String department_Code = null;
	public String getDepartment_Code(){
		loadField( 50 );
		return( department_Code );
	}
	public void setDepartment_Code( String aValue){
		loadField( 50 );
		if( !equals( department_Code , aValue ) ) {
			String oldValue = department_Code;
			department_Code = aValue;
			fieldChanged( 50, "DepartmentCode", oldValue, department_Code );
		}
	}
    protected YTimestamp cust_Req_Ship_Date = null;
	public YTimestamp getCust_Req_Ship_Date(){
		loadField( 51 );
		return( cust_Req_Ship_Date );
	}
	public void setCust_Req_Ship_Date( YTimestamp aValue){
		loadField( 51 );
		if( !equals( cust_Req_Ship_Date , aValue ) ) {
			YTimestamp oldValue = cust_Req_Ship_Date;
			cust_Req_Ship_Date = aValue;
			fieldChanged( 51, "CustReqShipDate", oldValue, cust_Req_Ship_Date );
		}
	}
    protected String buyer_Organization_Code = null;
	public String getBuyer_Organization_Code(){
		loadField( 52 );
		return( buyer_Organization_Code );
	}
	public void setBuyer_Organization_Code( String aValue){
		loadField( 52 );
		if( !equals( buyer_Organization_Code , aValue ) ) {
			String oldValue = buyer_Organization_Code;
			buyer_Organization_Code = aValue;
			fieldChanged( 52, "BuyerOrganizationCode", oldValue, buyer_Organization_Code );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 53 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 53 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 53, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String item_Classification = null;
	public String getItem_Classification(){
		loadField( 54 );
		return( item_Classification );
	}
	public void setItem_Classification( String aValue){
		loadField( 54 );
		if( !equals( item_Classification , aValue ) ) {
			String oldValue = item_Classification;
			item_Classification = aValue;
			fieldChanged( 54, "ItemClassification", oldValue, item_Classification );
		}
	}
    protected String pack_And_Hold = null;
	public String getPack_And_Hold(){
		loadField( 55 );
		return( pack_And_Hold );
	}
	public void setPack_And_Hold( String aValue){
		loadField( 55 );
		if( !equals( pack_And_Hold , aValue ) ) {
			String oldValue = pack_And_Hold;
			pack_And_Hold = aValue;
			fieldChanged( 55, "PackAndHold", oldValue, pack_And_Hold );
		}
	}
    protected String hold_Flag = null;
	public String getHold_Flag(){
		loadField( 56 );
		return( hold_Flag );
	}
	public void setHold_Flag( String aValue){
		loadField( 56 );
		if( !equals( hold_Flag , aValue ) ) {
			String oldValue = hold_Flag;
			hold_Flag = aValue;
			fieldChanged( 56, "HoldFlag", oldValue, hold_Flag );
		}
	}
    protected String buyer_Receiving_Node_Id = null;
	public String getBuyer_Receiving_Node_Id(){
		loadField( 57 );
		return( buyer_Receiving_Node_Id );
	}
	public void setBuyer_Receiving_Node_Id( String aValue){
		loadField( 57 );
		if( !equals( buyer_Receiving_Node_Id , aValue ) ) {
			String oldValue = buyer_Receiving_Node_Id;
			buyer_Receiving_Node_Id = aValue;
			fieldChanged( 57, "BuyerReceivingNodeId", oldValue, buyer_Receiving_Node_Id );
		}
	}
    protected YTimestamp cust_Req_Delivery_Date = null;
	public YTimestamp getCust_Req_Delivery_Date(){
		loadField( 58 );
		return( cust_Req_Delivery_Date );
	}
	public void setCust_Req_Delivery_Date( YTimestamp aValue){
		loadField( 58 );
		if( !equals( cust_Req_Delivery_Date , aValue ) ) {
			YTimestamp oldValue = cust_Req_Delivery_Date;
			cust_Req_Delivery_Date = aValue;
			fieldChanged( 58, "CustReqDeliveryDate", oldValue, cust_Req_Delivery_Date );
		}
	}
    protected String supplier_Name = null;
	public String getSupplier_Name(){
		loadField( 59 );
		return( supplier_Name );
	}
	public void setSupplier_Name( String aValue){
		loadField( 59 );
		if( !equals( supplier_Name , aValue ) ) {
			String oldValue = supplier_Name;
			supplier_Name = aValue;
			fieldChanged( 59, "SupplierName", oldValue, supplier_Name );
		}
	}
    protected String hold_Reason_Code = null;
	public String getHold_Reason_Code(){
		loadField( 60 );
		return( hold_Reason_Code );
	}
	public void setHold_Reason_Code( String aValue){
		loadField( 60 );
		if( !equals( hold_Reason_Code , aValue ) ) {
			String oldValue = hold_Reason_Code;
			hold_Reason_Code = aValue;
			fieldChanged( 60, "HoldReasonCode", oldValue, hold_Reason_Code );
		}
	}
    /**
     * OrderNo has bit 68, after the housekeeping bits 61 to 67, so its bit does not follow
     * HoldReasonCode (60). It is written by getXML and typed by getAttributeType, but copyFrom
     * does not copy it.
     */
    protected String order_No = null;
	public String getOrder_No(){
		loadField( 68 );
		return( order_No );
	}
	public void setOrder_No( String aValue){
		loadField( 68 );
		if( !equals( order_No , aValue ) ) {
			String oldValue = order_No;
			order_No = aValue;
			fieldChanged( 68, "OrderNo", oldValue, order_No );
		}
	}
    /**
     * Bit 61. It is a housekeeping field, so setAttributes never sets it from XML; only the setter
     * or code outside this class changes it.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 61 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 61 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 61, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid property change with the current field as old value and the argument as new.
     * It leaves the field, flags and loadedFlags untouched.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Creation timestamp, bit 62. cloneFields gives each clone its own copy.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 62 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 62 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 62, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 63 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 63 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 63, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 64 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 64 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 64, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 65 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 65 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 65, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 66 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 66 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 66, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 67 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 67 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 67, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Set by setOrderHeader whether the result is a row or null, so a missing header is looked up
     * only once per entity until reset by another set call.
     */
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
        // The first call runs loadorderHeader, which needs a DB context when the key is present.
        // Later calls return the cached object without a query.
        if( !orderHeaderLoaded) {
			loadorderHeader();
		}
        return( orderHeader);
    }

    /**
     * Injecting a header here suppresses the lazy query, even if the passed object does not belong
     * to this release's order header key.
     */
    public void setOrderHeader( YFS_Order_Header aValue)
    {
        orderHeader = aValue;
        orderHeaderLoaded = true;
    }

    protected void loadorderHeader()
    {
		// A void key yields null without touching the database and still marks the relation
		// loaded.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			// The key is bound as a prepared statement parameter instead of being pasted into the
			// where clause.
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean NoteListLoaded = false;
    public boolean isNoteListLoaded()
    {
        return ( NoteListLoaded);
    }

    /**
     * Null until loaded. After loadNoteList it is never null: an existing record gets the query
     * result or an empty list, and a new record gets an empty list.
     */
    protected List<YFS_Notes> NoteList = null;
	public List<YFS_Notes> getNoteList()
	{
		if(!NoteListLoaded) {
		    loadNoteList();
		}
		return( NoteList );
	}

	/**
	 * Stores the given list as is and marks it loaded. A null passed here is returned by
	 * getNoteList, because only loadNoteList replaces null with an empty list.
	 */
	public void setNoteList(List aList)
	{
		NoteList = aList;
		NoteListLoaded = true;
	}
	protected void loadNoteList()
	{
		// A new record has no stored key, so no query runs and the list becomes empty. This also
		// means notes added before insert are not fetched on first access.
		if( !isNewRecord() )
		{
			String whereClause = getNoteListWhereClause();
			// Notes are shared across tables, so rows are matched on both the release key and the
			// table name YFS_ORDER_RELEASE. Integer.MAX_VALUE is passed as the row limit.
			Object[] arr = { new YFCAttrType( "TableKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Release_Key()), "String" ), new YFCAttrType( "TableName", "YFS_ORDER_RELEASE", "String" ) };
			NoteList = YFS_NotesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( NoteList == null )
		{
			NoteList = new ArrayList();
		}
		NoteListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter. The placeholders must stay in the order
	 * TABLE_KEY then TABLE_NAME to match the array built in loadNoteList.
	 */
	protected String getNoteListWhereClause()
	{
		return(" WHERE YFS_NOTES.TABLE_KEY=  ? AND YFS_NOTES.TABLE_NAME=  ? ");
	}

    protected boolean OrderDateListLoaded = false;
    public boolean isOrderDateListLoaded()
    {
        return ( OrderDateListLoaded);
    }

    /**
     * Order dates are matched on ORDER_RELEASE_KEY alone, with no table name parameter, unlike
     * notes and references.
     */
    protected List<YFS_Order_Date> OrderDateList = null;
	public List<YFS_Order_Date> getOrderDateList()
	{
		if(!OrderDateListLoaded) {
		    loadOrderDateList();
		}
		return( OrderDateList );
	}

	public void setOrderDateList(List aList)
	{
		OrderDateList = aList;
		OrderDateListLoaded = true;
	}
	/**
	 * Same pattern as loadNoteList. New records skip the query, a null result becomes an empty
	 * list, and the loaded flag is set in both cases.
	 */
	protected void loadOrderDateList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getOrderDateListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderReleaseKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Release_Key()), "String" ) };
			OrderDateList = YFS_Order_DateDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderDateList == null )
		{
			OrderDateList = new ArrayList();
		}
		OrderDateListLoaded = true;
	}

	protected String getOrderDateListWhereClause()
	{
		return(" WHERE YFS_ORDER_DATE.ORDER_RELEASE_KEY=  ? ");
	}

    /**
     * Cached ship-to address row, loaded from YFS_PERSON_INFO through ship_To_Key. It shares the
     * person info home with the mark-for relation but is cached separately.
     */
    boolean personInfoShipToLoaded = false;
    protected YFS_Person_Info personInfoShipTo;

    public boolean isPersonInfoShipToLoaded()
    {
        return ( personInfoShipToLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfoShipTo()
    {
        if( !personInfoShipToLoaded) {
			loadpersonInfoShipTo();
		}
        return( personInfoShipTo);
    }

    public void setPersonInfoShipTo( YFS_Person_Info aValue)
    {
        personInfoShipTo = aValue;
        personInfoShipToLoaded = true;
    }

    /**
     * A void ship-to key gives null without a query. Otherwise one row is selected by
     * PERSON_INFO_KEY and stored with its loaded flag.
     */
    protected void loadpersonInfoShipTo()
    {
		if( YFCCommon.isVoid( getShip_To_Key())) {
			setPersonInfoShipTo( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getShip_To_Key()), "String" ) };
			setPersonInfoShipTo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean personInfoMarkForLoaded = false;
    protected YFS_Person_Info personInfoMarkFor;

    public boolean isPersonInfoMarkForLoaded()
    {
        return ( personInfoMarkForLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfoMarkFor()
    {
        if( !personInfoMarkForLoaded) {
			loadpersonInfoMarkFor();
		}
        return( personInfoMarkFor);
    }

    public void setPersonInfoMarkFor( YFS_Person_Info aValue)
    {
        personInfoMarkFor = aValue;
        personInfoMarkForLoaded = true;
    }

    /**
     * Same lookup as loadpersonInfoShipTo but driven by mark_For_Key. Both relations can name the
     * same person row and still hold two separate objects.
     */
    protected void loadpersonInfoMarkFor()
    {
		if( YFCCommon.isVoid( getMark_For_Key())) {
			setPersonInfoMarkFor( null );
		}
        else {
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getMark_For_Key()), "String" ) };
			setPersonInfoMarkFor((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Unlike the other single relations, this one has no isShipnodeLoaded accessor. Its loaded
     * state is visible only through this package-private field.
     */
    boolean shipnodeLoaded = false;
    protected YFS_Ship_Node shipnode;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Ship_Node
     */
    public  YFS_Ship_Node getShipnode()
    {
        if( !shipnodeLoaded) {
			loadshipnode();
		}
        return( shipnode);
    }

    public void setShipnode( YFS_Ship_Node aValue)
    {
        shipnode = aValue;
        shipnodeLoaded = true;
    }

    /**
     * getShipnode_Key may call loadRest first on an existing record, so resolving this relation
     * can read the remaining columns as well as the ship node row.
     */
    protected void loadshipnode()
    {
		if( YFCCommon.isVoid( getShipnode_Key())) {
			setShipnode( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIP_NODE.SHIPNODE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipnodeKey", YFCEntityDBHome.fixDBStringForPS(getShipnode_Key()), "String" ) };
			setShipnode((YFS_Ship_Node)YFS_Ship_NodeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean workOrderAppointmentLoaded = false;
    protected YFS_Work_Order workOrderAppointment;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Work_Order
     */
    public  YFS_Work_Order getWorkOrderAppointment()
    {
        if( !workOrderAppointmentLoaded) {
			loadworkOrderAppointment();
		}
        return( workOrderAppointment);
    }

    public void setWorkOrderAppointment( YFS_Work_Order aValue)
    {
        workOrderAppointment = aValue;
        workOrderAppointmentLoaded = true;
    }

    /**
     * Resolves through WORK_ORDER_KEY. A void key returns null and marks the relation loaded.
     */
    protected void loadworkOrderAppointment()
    {
		if( YFCCommon.isVoid( getWork_Order_Key())) {
			setWorkOrderAppointment( null );
		}
        else {
			String whereClause = " WHERE (YFS_WORK_ORDER.WORK_ORDER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			setWorkOrderAppointment((YFS_Work_Order)YFS_Work_OrderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * No isOrderReleaseReferenceListLoaded accessor exists, so only subclasses and the package see
     * whether this list has been fetched.
     */
    protected boolean OrderReleaseReferenceListLoaded = false;
    protected List<YFS_Reference_Table> OrderReleaseReferenceList = null;
	public List<YFS_Reference_Table> getOrderReleaseReferenceList()
	{
		if(!OrderReleaseReferenceListLoaded) {
		    loadOrderReleaseReferenceList();
		}
		return( OrderReleaseReferenceList );
	}

	public void setOrderReleaseReferenceList(List aList)
	{
		OrderReleaseReferenceList = aList;
		OrderReleaseReferenceListLoaded = true;
	}
	protected void loadOrderReleaseReferenceList()
	{
		if( !isNewRecord() )
		{
			// Like notes, references are matched on both the release key and the literal table
			// name, using a where clause a subclass may override.
			String whereClause = getOrderReleaseReferenceListWhereClause();
			Object[] arr = { new YFCAttrType( "TableKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Release_Key()), "String" ), new YFCAttrType( "TableName", "YFS_ORDER_RELEASE", "String" ) };
			OrderReleaseReferenceList = YFS_Reference_TableDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( OrderReleaseReferenceList == null )
		{
			OrderReleaseReferenceList = new ArrayList();
		}
		OrderReleaseReferenceListLoaded = true;
	}

	protected String getOrderReleaseReferenceListWhereClause()
	{
		return(" WHERE YFS_REFERENCE_TABLE.TABLE_KEY=  ? AND YFS_REFERENCE_TABLE.TABLE_NAME=  ? ");
	}

	/**
	 * Returning null means no parent entity is offered for data security checks under any
	 * relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The release locks on itself rather than on a parent such as its order header.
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
		// Walks the home's attribute list, not the constants in this class, so only columns the
		// home declares can be set from XML. Attributes missing from the element leave their
		// fields and changed bits as they were.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed columns are parsed through YTimestamp.newTimestamp, including YDate
				// ones, so every date field ends up holding a YTimestamp. A null value for a
				// String column is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies columns 1 to 60 through the setters, so a bit is marked changed only where the value
	 * differs. The key, OrderNo, the housekeeping fields and the cached relations are not copied.
	 * Reading from other may run other's loadRest. For example, copying into a fresh entity sets a
	 * bit for each copied column that is not null or, for the two longs, not 0.
	 */
	public void copyFrom(YFS_Order_ReleaseBase other)
	{
		setRelease_No(other.getRelease_No());
		setShip_To_Key(other.getShip_To_Key());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setEnterprise_Key(other.getEnterprise_Key());
		setShipnode_Key(other.getShipnode_Key());
		setReceiving_Node(other.getReceiving_Node());
		setReq_Ship_Date(other.getReq_Ship_Date());
		setReq_Delivery_Date(other.getReq_Delivery_Date());
		setMark_For_Key(other.getMark_For_Key());
		setScac(other.getScac());
		setMerge_Node(other.getMerge_Node());
		setCarrier_Service_Code(other.getCarrier_Service_Code());
		setCustcarrier_Account_No(other.getCustcarrier_Account_No());
		setDelivery_Code(other.getDelivery_Code());
		setFob(other.getFob());
		setPacklist_Type(other.getPacklist_Type());
		setShip_To_Id(other.getShip_To_Id());
		setGift_Flag(other.getGift_Flag());
		setLevel_Of_Service(other.getLevel_Of_Service());
		setCurrency(other.getCurrency());
		setReq_Cancel_Date(other.getReq_Cancel_Date());
		setSales_Order_No(other.getSales_Order_No());
		setOrder_Type(other.getOrder_Type());
		setPriority_Code(other.getPriority_Code());
		setCustomer_Po_No(other.getCustomer_Po_No());
		setPersonalize_Code(other.getPersonalize_Code());
		setNotify_After_Shipment_Flag(other.getNotify_After_Shipment_Flag());
		setShip_Complete_Flag(other.getShip_Complete_Flag());
		setOrder_Date(other.getOrder_Date());
		setBill_To_Id(other.getBill_To_Id());
		setDivision(other.getDivision());
		setShip_Advice_No(other.getShip_Advice_No());
		setOrder_Name(other.getOrder_Name());
		setNotification_Type(other.getNotification_Type());
		setNotification_Reference(other.getNotification_Reference());
		setShip_Node_Class(other.getShip_Node_Class());
		setRelease_Seq_No(other.getRelease_Seq_No());
		setShip_Order_Complete(other.getShip_Order_Complete());
		setShip_Line_Complete(other.getShip_Line_Complete());
		setTaxpayer_Id(other.getTaxpayer_Id());
		setPurpose(other.getPurpose());
		setDelivery_Method(other.getDelivery_Method());
		setDocument_Type(other.getDocument_Type());
		setOverride(other.getOverride());
		setSupplier_Code(other.getSupplier_Code());
		setWork_Order_Key(other.getWork_Order_Key());
		setWork_Order_Appt_Key(other.getWork_Order_Appt_Key());
		setBuyer_Mark_For_Node_Id(other.getBuyer_Mark_For_Node_Id());
		setShipment_Consolidation_Group_Id(other.getShipment_Consolidation_Group_Id());
		setDepartment_Code(other.getDepartment_Code());
		setCust_Req_Ship_Date(other.getCust_Req_Ship_Date());
		setBuyer_Organization_Code(other.getBuyer_Organization_Code());
		setSeller_Organization_Code(other.getSeller_Organization_Code());
		setItem_Classification(other.getItem_Classification());
		setPack_And_Hold(other.getPack_And_Hold());
		setHold_Flag(other.getHold_Flag());
		setBuyer_Receiving_Node_Id(other.getBuyer_Receiving_Node_Id());
		setCust_Req_Delivery_Date(other.getCust_Req_Delivery_Date());
		setSupplier_Name(other.getSupplier_Name());
		setHold_Reason_Code(other.getHold_Reason_Code());
	}

	public boolean equals( Object o )
	{
			// instanceof already rejects null, so the explicit null test changes nothing; any
			// other type gives false.
			if(o == null || !(o instanceof YFS_Order_ReleaseBase))
			{
				return(false);
			}
			YFS_Order_ReleaseBase other = (YFS_Order_ReleaseBase) o;
			// When either key is null, equality falls back to identity. Two unsaved releases with
			// equal columns are therefore different, and an entity always equals itself.
			if(!(this.getOrder_Release_Key() != null && other.getOrder_Release_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Release_Key(), other.getOrder_Release_Key() ) );
	}

	/**
	 * Whether the element (an input naming a release) names this release: by its OrderReleaseKey,
	 * else by OrderHeaderKey and ReleaseNo.
	 */
	public boolean equals( YFCElement element )
	{
		// The element's key wins when it is not void. Without it, a match needs a ReleaseNo
		// attribute plus equal header key and release number. For example, OrderHeaderKey="H1"
		// with ReleaseNo="2" matches a release of header H1 with release_No 2, while an element
		// without ReleaseNo never matches by this route.
		if( !isVoid( element.getAttribute( "OrderReleaseKey" ) ) )
			return( equals( getOrder_Release_Key(), element.getAttribute( "OrderReleaseKey" ) ) );
		return( element.hasAttribute( "ReleaseNo" ) && equals( getOrder_Header_Key(), element.getAttribute( "OrderHeaderKey" ) )
				&& getRelease_No() == element.getLongAttribute( "ReleaseNo" ) );
	}

	public int hashCode( )
	{
		// Kept in step with equals: key-based hashes for entities with a key and the inherited
		// hash otherwise. Setting the key later changes the hash, so an entity placed in a hash
		// set before its key is set may not be found afterwards.
		if(this.getOrder_Release_Key() != null)
		{
		 return( this.getOrder_Release_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_RELEASE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The payload is built only when some extension point needs it, and one object is reused
		// so that the after-extension sees the same data as the before-extension.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first; the template's child elements then decide which relations are
		// appended, in the template's order.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Single relations are appended only when they resolve to an object. Asking for
				// one loads it, so a template naming OrderHeader may run a query even if the
				// header is missing.
				if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("NoteList", tagName)) {
					// List relations always get their wrapper element, even when the list is
					// empty. The first child element of the template entry serves as template for
					// each item, and with no such child each item is written with a null template.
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
				else if (isListTag("OrderDateList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderDateList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Date anObj = (YFS_Order_Date) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("PersonInfoShipTo".equals(tagName ) && getPersonInfoShipTo() != null) {
					retVal.appendChild( getPersonInfoShipTo().getXML( doc, tmpNode, tagName));
				}
				else if ("PersonInfoMarkFor".equals(tagName ) && getPersonInfoMarkFor() != null) {
					retVal.appendChild( getPersonInfoMarkFor().getXML( doc, tmpNode, tagName));
				}
				else if ("Shipnode".equals(tagName ) && getShipnode() != null) {
					retVal.appendChild( getShipnode().getXML( doc, tmpNode, tagName));
				}
				else if ("WorkOrderAppointment".equals(tagName ) && getWorkOrderAppointment() != null) {
					retVal.appendChild( getWorkOrderAppointment().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("OrderReleaseReferenceList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderReleaseReferenceList().iterator();
					while( j.hasNext() )
					{
						YFS_Reference_Table anObj = (YFS_Reference_Table) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-extension receives the built element and may replace it; whatever it
			// leaves in retVal is what the caller gets.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no relations and no extension points, under the
     * default element name.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_RELEASE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final so a subclass cannot change the raw column dump.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_RELEASE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected hook between element creation and relation handling in getXML; an override
		// changes which columns appear.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_ReleaseBase obj )
	{
		// A null template or one with no attributes selects every column. Otherwise only
		// attributes named on the template are written. For example, a template with just
		// ReleaseNo yields one attribute.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read back by XML name through the inherited accessor, so this walk
			// follows the home's attribute list and not this class's fields.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime is tested before YFCDate, Double gets its numeric setter, and a null value is
			// skipped, so the attribute is absent instead of empty. Other values, such as the long
			// columns, go through String.valueOf.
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

	public final YFS_Order_ReleaseBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs on this entity, so the returned object
		// holds the values as they were before the element was applied, while this entity takes
		// the new values.
		YFS_Order_ReleaseBase retVal = (YFS_Order_ReleaseBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Order_Release readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before-extension sees the element but has no old value yet, hence the null third
            // argument.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned old value is the pre-read snapshot, which the after-extension receives so
        // it can compare old and new states.
        YFS_Order_Release oldVal = (YFS_Order_Release) basicReadXML( element );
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
        // Linear chain of string comparisons against the XML names. The two numeric columns and
        // Lockid give Long, the date columns give YTimestamp, and all other known names give
        // String.
        if ( ORDER_RELEASE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( RELEASE_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( SHIP_TO_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ENTERPRISE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SHIPNODE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( RECEIVING_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( REQ_SHIP_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( REQ_DELIVERY_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MARK_FOR_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SCAC.equals( attrName) ){
			return( String.class );
		}
        if ( MERGE_NODE.equals( attrName) ){
			return( String.class );
		}
        if ( CARRIER_SERVICE_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTCARRIER_ACCOUNT_NO.equals( attrName) ){
			return( String.class );
		}
        if ( DELIVERY_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( FOB.equals( attrName) ){
			return( String.class );
		}
        if ( PACKLIST_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( SHIP_TO_ID.equals( attrName) ){
			return( String.class );
		}
        if ( GIFT_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( LEVEL_OF_SERVICE.equals( attrName) ){
			return( String.class );
		}
        if ( CURRENCY.equals( attrName) ){
			return( String.class );
		}
        if ( REQ_CANCEL_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( SALES_ORDER_NO.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( PRIORITY_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_PO_NO.equals( attrName) ){
			return( String.class );
		}
        if ( PERSONALIZE_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( NOTIFY_AFTER_SHIPMENT_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( SHIP_COMPLETE_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( BILL_TO_ID.equals( attrName) ){
			return( String.class );
		}
        if ( DIVISION.equals( attrName) ){
			return( String.class );
		}
        if ( SHIP_ADVICE_NO.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( NOTIFICATION_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( NOTIFICATION_REFERENCE.equals( attrName) ){
			return( String.class );
		}
        if ( SHIP_NODE_CLASS.equals( attrName) ){
			return( String.class );
		}
        if ( RELEASE_SEQ_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( SHIP_ORDER_COMPLETE.equals( attrName) ){
			return( String.class );
		}
        if ( SHIP_LINE_COMPLETE.equals( attrName) ){
			return( String.class );
		}
        if ( TAXPAYER_ID.equals( attrName) ){
			return( String.class );
		}
        if ( PURPOSE.equals( attrName) ){
			return( String.class );
		}
        if ( DELIVERY_METHOD.equals( attrName) ){
			return( String.class );
		}
        if ( DOCUMENT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( OVERRIDE.equals( attrName) ){
			return( String.class );
		}
        if ( SUPPLIER_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( WORK_ORDER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( WORK_ORDER_APPT_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( BUYER_MARK_FOR_NODE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( SHIPMENT_CONSOLIDATION_GROUP_ID.equals( attrName) ){
			return( String.class );
		}
        if ( DEPARTMENT_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( CUST_REQ_SHIP_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( BUYER_ORGANIZATION_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( SELLER_ORGANIZATION_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_CLASSIFICATION.equals( attrName) ){
			return( String.class );
		}
        if ( PACK_AND_HOLD.equals( attrName) ){
			return( String.class );
		}
        if ( HOLD_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( BUYER_RECEIVING_NODE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( CUST_REQ_DELIVERY_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( SUPPLIER_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( HOLD_REASON_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_NO.equals( attrName) ){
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
        // Any name not listed, including relation tags such as OrderHeader, gives null.
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the map's live key view in insertion order, starting with OrderReleaseKey, with
        // OrderNo ahead of the seven housekeeping names.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // The table has one group, so null or OrderRelease returns the whole attribute set and any
       // other group returns null instead of an empty set.
       if( xmlGroupName == null || ORDER_RELEASE_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    public static Set getXMLExtendedAttributeNames()
    {
        // Null means this table declares no extended attributes.
        return(null );
    }

    /**
     * A LinkedHashMap keeps its keys in the order they are put below, which fixes the order
     * getXMLAttributeNames returns. Every value is the same group name.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( ORDER_RELEASE_KEY, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( RELEASE_NO, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SHIP_TO_KEY, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_KEY, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SHIPNODE_KEY, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( RECEIVING_NODE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( REQ_SHIP_DATE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( REQ_DELIVERY_DATE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( MARK_FOR_KEY, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SCAC, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( MERGE_NODE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( CARRIER_SERVICE_CODE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( CUSTCARRIER_ACCOUNT_NO, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( DELIVERY_CODE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( FOB, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( PACKLIST_TYPE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SHIP_TO_ID, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( GIFT_FLAG, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( LEVEL_OF_SERVICE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( CURRENCY, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( REQ_CANCEL_DATE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SALES_ORDER_NO, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( ORDER_TYPE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( PRIORITY_CODE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( CUSTOMER_PO_NO, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( PERSONALIZE_CODE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( NOTIFY_AFTER_SHIPMENT_FLAG, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SHIP_COMPLETE_FLAG, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( ORDER_DATE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( BILL_TO_ID, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( DIVISION, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SHIP_ADVICE_NO, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( ORDER_NAME, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( NOTIFICATION_TYPE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( NOTIFICATION_REFERENCE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SHIP_NODE_CLASS, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( RELEASE_SEQ_NO, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SHIP_ORDER_COMPLETE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SHIP_LINE_COMPLETE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( TAXPAYER_ID, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( PURPOSE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( DELIVERY_METHOD, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( DOCUMENT_TYPE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( OVERRIDE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SUPPLIER_CODE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( WORK_ORDER_KEY, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( WORK_ORDER_APPT_KEY, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( BUYER_MARK_FOR_NODE_ID, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SHIPMENT_CONSOLIDATION_GROUP_ID, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( DEPARTMENT_CODE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( CUST_REQ_SHIP_DATE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( BUYER_ORGANIZATION_CODE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SELLER_ORGANIZATION_CODE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( ITEM_CLASSIFICATION, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( PACK_AND_HOLD, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( HOLD_FLAG, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( BUYER_RECEIVING_NODE_ID, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( CUST_REQ_DELIVERY_DATE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( SUPPLIER_NAME, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( HOLD_REASON_CODE, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( ORDER_NO, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( LOCKID, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( CREATETS, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( MODIFYTS, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, ORDER_RELEASE_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, ORDER_RELEASE_XMLNAME );
    }

  /**
   * Declared final and empty, so subclasses cannot hook custom reading in here.
   */
  public final void customReadXML( YFCElement element)
  {
  }

    /**
     * The table has no hang-off tables, so there is nothing to audit for them.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        return(false);
    }

	public Object clone()
	{
		YFS_Order_ReleaseBase obj = null;
		try
		{
			// Any relation objects are not touched by cloneFields below, so the clone keeps
			// whatever references the inherited clone gives it.
			obj = (YFS_Order_ReleaseBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_ReleaseBase obj)
	{
		// Fresh bit sets and timestamp copies let a snapshot keep its own flags and dates after
		// this entity changes. Strings and longs need no copy because they cannot be changed in
		// place.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.req_Ship_Date = (req_Ship_Date == null) ? null : (YTimestamp) req_Ship_Date.clone();
		obj.req_Delivery_Date = (req_Delivery_Date == null) ? null : (YTimestamp) req_Delivery_Date.clone();
		obj.req_Cancel_Date = (req_Cancel_Date == null) ? null : (YTimestamp) req_Cancel_Date.clone();
		obj.order_Date = (order_Date == null) ? null : (YTimestamp) order_Date.clone();
		obj.cust_Req_Ship_Date = (cust_Req_Ship_Date == null) ? null : (YTimestamp) cust_Req_Ship_Date.clone();
		obj.cust_Req_Delivery_Date = (cust_Req_Delivery_Date == null) ? null : (YTimestamp) cust_Req_Delivery_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The before-extension runs even when nothing has changed. If the home throws, the
        // after-extension is not reached.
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
        // The home does the recursive work. The extension points fire only once, for this root
        // entity, around it.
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
        // The key is expected to be generated by the home's insert, as opposed to insertNoKeyGen.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, this path runs the beforeInsert data security extensions and none of
	      // the insert extension points.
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
        // Validation comes after the before-extension and before the home delete, so an exception
        // from validateDelete stops the delete and skips the after-extension.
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
        // Deletes only this record; deleteRecursive is the variant that runs validateDelete.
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
		// An empty array means this table names no audit references.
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
		// Base release entities are never history; a history home builds its entities from another
		// class.
		return(  false);
	}

	protected void loadRest( )
	{
		// Every lazy column load in loadField ends here, and the home decides which columns are
		// read and how they land in this entity's fields and loadedFlags.
		home( ).loadRest( this );
	}

}
