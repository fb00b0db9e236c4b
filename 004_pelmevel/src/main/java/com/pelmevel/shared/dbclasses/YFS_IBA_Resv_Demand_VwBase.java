/*
 * Holds one row of the YFS_IBA_RESV_DEMAND_VW table as an entity with 29 columns, each with a
 * field, a getter and a change-tracking setter. Two 29-bit sets share one index per column.
 * loadedFlags records which columns hold a read or assigned value, and flags records which columns
 * were changed. For an existing row, getters and setters call loadRest on the home to fill columns
 * not yet loaded. Update, insert and the delete calls go to YFS_IBA_Resv_Demand_VwDBHome between
 * before and after extension points, and XML reading and writing walk the home's attribute list.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_IBA_Resv_Demand_Vw;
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
 * strategy is that YFS_IBA_RESV_DEMAND_VW table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_IBA_Resv_Demand_VwBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same string, so the table code and the table name of this
		// entity cannot differ.
		return("YFS_IBA_RESV_DEMAND_VW");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String IBA_RESV_DEMAND_VW_XMLNAME = "IBAResvDemandVw";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_IBA_Resv_Demand_Vw.BEFORE_DELETE";
	/**
	 * The operation methods below look up each of these constants in YFCExtensionPointRegistry by
	 * its exact string, so a renamed constant no longer matches extensions registered under the
	 * old string.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_IBA_Resv_Demand_Vw.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_IBA_Resv_Demand_Vw.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_IBA_Resv_Demand_Vw.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_IBA_Resv_Demand_Vw.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_IBA_Resv_Demand_Vw.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_IBA_Resv_Demand_Vw.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_IBA_Resv_Demand_Vw.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_IBA_Resv_Demand_Vw.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_IBA_Resv_Demand_Vw.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_IBA_Resv_Demand_Vw.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_IBA_Resv_Demand_Vw.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_IBA_Resv_Demand_Vw.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_IBA_Resv_Demand_Vw.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String IBA_RESV_DEMAND_VW_KEY = "IBAResvDemandVwKey";
	/**
	 * These are the same strings the setters pass to fieldChanged as property names, so a property
	 * change listener sees the XML attribute name of the column.
	 */
	public static final String TAG_NUMBER = "TagNumber";
	public static final String MIN_SHIP_BY_DATE = "MinShipByDate";
	public static final String ENTERPRISE_KEY = "EnterpriseKey";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String NODE_KEY = "NodeKey";
	public static final String QUANTITY = "Quantity";
	public static final String SEGMENT = "Segment";
	public static final String SEGMENT_TYPE = "SegmentType";
	public static final String REQ_RESERVATION_DATE = "ReqReservationDate";
	public static final String ITEM_ID = "ItemID";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String UOM = "UnitOfMeasure";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String PRODUCT_AVAILABILITY_DATE = "ProductAvailabilityDate";
	public static final String DEMAND_TYPE = "DemandType";
	public static final String CHAINED_FROM_ORDER_LINE_KEY = "ChainedFromOrderLineKey";
	public static final String REQ_SHIP_DATE = "ReqShipDate";
	public static final String HEADER_REQ_SHIP_DATE = "HeaderReqShipDate";
	public static final String ORDER_DATE = "OrderDate";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";
	public static final String DOCUMENT_TYPE = "DocumentType";

	public String getEntityMetaName()
	{
		// This is the element name that getXML(doc, template), basicGetXML and basicDBGetXML
		// create.
		return( IBA_RESV_DEMAND_VW_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_IBA_Resv_Demand_Vw" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts whatever this returns, so an override must still return a
		// YFS_IBA_Resv_Demand_VwDBHome.
		return( YFS_IBA_Resv_Demand_VwDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_IBA_Resv_Demand_VwDBHome home( )
	{
		// If getDBHomeInstance is overridden to return a home of another type, this cast throws
		// ClassCastException.
		return( (YFS_IBA_Resv_Demand_VwDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 28 follow field order: 0 is IBAResvDemandVwKey, 1 is TagNumber, 2 is MinShipByDate, 3 is EnterpriseKey, 4 is SellerOrganizationCode, 5 is NodeKey, 6 is Quantity, 7 is Segment, 8 is SegmentType, 9 is ReqReservationDate, 10 is ItemID, 11 is ProductClass, 12 is UnitOfMeasure, 13 is OrderHeaderKey, 14 is OrderLineKey, 15 is ProductAvailabilityDate, 16 is DemandType, 17 is ChainedFromOrderLineKey, 18 is ReqShipDate, 19 is HeaderReqShipDate, 20 is OrderDate, then 21 to 27 for the housekeeping fields, 28 is DocumentType.
	 */
	BitSet loadedFlags = new BitSet(29);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live bitset rather than a copy, so a caller that sets or clears bits changes
		// which columns this entity treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(29);
	public void setFlags(boolean value) {
		// Sets or clears all 29 bits at once. After setFlags(false), hasChanged returns false
		// until a setter changes a value again.
		for(int i=0;i<29;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Scans bits 0 to 28 and stops at the first set bit. With no change recorded, it returns
		// false.
		for(int i=0;i<29;i++){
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
		// A new record never calls loadRest, so its getters return whatever was assigned or the
		// initial null or 0. For an existing row, asking for any column whose bit is clear
		// triggers the load, even when other columns are already loaded.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loadedFlags bit as well means a later get of this column does not call
		// loadRest. The event fires only after both bits are set, so listeners see the entity
		// already marked changed.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_IBA_Resv_Demand_Vw object
	 */
	public static YFS_IBA_Resv_Demand_Vw newInstance()
	{
		// Creates the entity with no database context attached.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_IBA_Resv_Demand_Vw object
	 */
	public static YFS_IBA_Resv_Demand_Vw newInstance(YFCDBContext ctx)
	{
		YFS_IBA_Resv_Demand_Vw retVal = null;
		try
		{
			// The concrete class is loaded by name at run time. A missing class or a failed
			// constructor surfaces as a YFCException wrapping the cause.
			retVal = (YFS_IBA_Resv_Demand_Vw)
				Class.forName("com.pelmevel.omp.customdb.YFS_IBA_Resv_Demand_VwImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from ever calling loadRest, since there is no
		// stored row to read yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String iBA_Resv_Demand_Vw_Key = null;
	public String getIBA_Resv_Demand_Vw_Key(){
		// Reading the key goes through loadField like any other column, so on an existing row with
		// bit 0 clear it triggers loadRest.
		loadField( 0 );
		return( iBA_Resv_Demand_Vw_Key );
	}
	public void setIBA_Resv_Demand_Vw_Key( String aValue){
		// Unlike the other setters, this one compares without calling loadField first, so setting
		// the key of an existing row does not read the other columns.
		if( !equals( iBA_Resv_Demand_Vw_Key , aValue ) ) {
			String oldValue = iBA_Resv_Demand_Vw_Key;
			iBA_Resv_Demand_Vw_Key = aValue;
			fieldChanged( 0, "IBAResvDemandVwKey", oldValue, iBA_Resv_Demand_Vw_Key );
		}
	}
	public String getPrimaryKey(){
		// Returns the key field as held, without loadField. For an existing row whose key was
		// neither loaded nor assigned, it returns null where getIBA_Resv_Demand_Vw_Key would load
		// first.
		return( iBA_Resv_Demand_Vw_Key );
	}
    protected String tag_Number = null;
	public String getTag_Number(){
		loadField( 1 );
		return( tag_Number );
	}
	public void setTag_Number( String aValue){
		// Each setter loads first so that the equality check and the old value passed to
		// fieldChanged use the stored value instead of the field's initial null. If the new value
		// equals the current one, neither bit is set and no event fires.
		loadField( 1 );
		if( !equals( tag_Number , aValue ) ) {
			String oldValue = tag_Number;
			tag_Number = aValue;
			fieldChanged( 1, "TagNumber", oldValue, tag_Number );
		}
	}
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
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 4 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 4 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 4, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String node_Key = null;
	public String getNode_Key(){
		loadField( 5 );
		return( node_Key );
	}
	public void setNode_Key( String aValue){
		loadField( 5 );
		if( !equals( node_Key , aValue ) ) {
			String oldValue = node_Key;
			node_Key = aValue;
			fieldChanged( 5, "NodeKey", oldValue, node_Key );
		}
	}
    /**
     * A new record starts at 0 here until a value is set.
     */
    protected long quantity = 0;
	public long getQuantity(){
		loadField( 6 );
		return( quantity );
	}
	public void setQuantity( long aValue){
		loadField( 6 );
		// Example: with quantity 5 loaded, setQuantity(5) leaves bit 6 clear and fires nothing,
		// while setQuantity(7) sets bit 6 in both bitsets and fires a Quantity change from 5 to 7.
		if( !equals( quantity , aValue ) ) {
			long oldValue = quantity;
			quantity = aValue;
			fieldChanged( 6, "Quantity", oldValue, quantity );
		}
	}
    protected String segment = null;
	public String getSegment(){
		loadField( 7 );
		return( segment );
	}
	public void setSegment( String aValue){
		loadField( 7 );
		if( !equals( segment , aValue ) ) {
			String oldValue = segment;
			segment = aValue;
			fieldChanged( 7, "Segment", oldValue, segment );
		}
	}
    protected String segment_Type = null;
	public String getSegment_Type(){
		loadField( 8 );
		return( segment_Type );
	}
	public void setSegment_Type( String aValue){
		loadField( 8 );
		if( !equals( segment_Type , aValue ) ) {
			String oldValue = segment_Type;
			segment_Type = aValue;
			fieldChanged( 8, "SegmentType", oldValue, segment_Type );
		}
	}
    protected YTimestamp req_Reservation_Date = null;
	public YTimestamp getReq_Reservation_Date(){
		loadField( 9 );
		return( req_Reservation_Date );
	}
	public void setReq_Reservation_Date( YTimestamp aValue){
		loadField( 9 );
		if( !equals( req_Reservation_Date , aValue ) ) {
			YTimestamp oldValue = req_Reservation_Date;
			req_Reservation_Date = aValue;
			fieldChanged( 9, "ReqReservationDate", oldValue, req_Reservation_Date );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 10 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 10 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 10, "ItemID", oldValue, item_Id );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 11 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 11 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 11, "ProductClass", oldValue, product_Class );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 12 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 12 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 12, "UnitOfMeasure", oldValue, uom );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 13 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 13 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 13, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 14 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 14 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 14, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected YTimestamp product_Availability_Date = null;
	public YTimestamp getProduct_Availability_Date(){
		loadField( 15 );
		return( product_Availability_Date );
	}
	public void setProduct_Availability_Date( YTimestamp aValue){
		loadField( 15 );
		if( !equals( product_Availability_Date , aValue ) ) {
			YTimestamp oldValue = product_Availability_Date;
			product_Availability_Date = aValue;
			fieldChanged( 15, "ProductAvailabilityDate", oldValue, product_Availability_Date );
		}
	}
    protected String demand_Type = null;
	public String getDemand_Type(){
		loadField( 16 );
		return( demand_Type );
	}
	public void setDemand_Type( String aValue){
		loadField( 16 );
		if( !equals( demand_Type , aValue ) ) {
			String oldValue = demand_Type;
			demand_Type = aValue;
			fieldChanged( 16, "DemandType", oldValue, demand_Type );
		}
	}
    protected String chained_From_Order_Line_Key = null;
	public String getChained_From_Order_Line_Key(){
		loadField( 17 );
		return( chained_From_Order_Line_Key );
	}
	public void setChained_From_Order_Line_Key( String aValue){
		loadField( 17 );
		if( !equals( chained_From_Order_Line_Key , aValue ) ) {
			String oldValue = chained_From_Order_Line_Key;
			chained_From_Order_Line_Key = aValue;
			fieldChanged( 17, "ChainedFromOrderLineKey", oldValue, chained_From_Order_Line_Key );
		}
	}
    protected YTimestamp req_Ship_Date = null;
	public YTimestamp getReq_Ship_Date(){
		loadField( 18 );
		return( req_Ship_Date );
	}
	public void setReq_Ship_Date( YTimestamp aValue){
		loadField( 18 );
		if( !equals( req_Ship_Date , aValue ) ) {
			YTimestamp oldValue = req_Ship_Date;
			req_Ship_Date = aValue;
			fieldChanged( 18, "ReqShipDate", oldValue, req_Ship_Date );
		}
	}
    protected YTimestamp header_Req_Ship_Date = null;
	public YTimestamp getHeader_Req_Ship_Date(){
		loadField( 19 );
		return( header_Req_Ship_Date );
	}
	public void setHeader_Req_Ship_Date( YTimestamp aValue){
		loadField( 19 );
		if( !equals( header_Req_Ship_Date , aValue ) ) {
			YTimestamp oldValue = header_Req_Ship_Date;
			header_Req_Ship_Date = aValue;
			fieldChanged( 19, "HeaderReqShipDate", oldValue, header_Req_Ship_Date );
		}
	}
    protected YTimestamp order_Date = null;
	public YTimestamp getOrder_Date(){
		loadField( 20 );
		return( order_Date );
	}
	public void setOrder_Date( YTimestamp aValue){
		loadField( 20 );
		if( !equals( order_Date , aValue ) ) {
			YTimestamp oldValue = order_Date;
			order_Date = aValue;
			fieldChanged( 20, "OrderDate", oldValue, order_Date );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 21 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 21 );
		// Changing the lock id through this setter marks bit 21 changed, like any other column.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 21, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid change from the current lockid to newValue without storing newValue or
        // touching either bitset, so getLockid still returns the old value afterwards.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 22 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 22 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 22, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 23 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 23 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 23, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 24 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 24 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 24, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 25 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 25 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 25, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 26 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 26 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 26, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 27 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 27 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 27, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 28 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 28 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 28, "DocumentType", oldValue, document_Type );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Returns this row itself as the entity to lock.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only names in the home's attribute list are looked up, so an attribute on the element
		// that the home does not list is ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Other values
				// go to setAttrForXMLName as strings, and a null value for a String column is
				// stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Null and any object outside this class hierarchy are unequal to this row.
			if(o == null || !(o instanceof YFS_IBA_Resv_Demand_VwBase))
			{
				return(false);
			}
			YFS_IBA_Resv_Demand_VwBase other = (YFS_IBA_Resv_Demand_VwBase) o;
			// The getters here go through loadField, so comparing existing rows can trigger
			// loadRest. When either key is null, the rows are equal only if they are the same
			// object. Example: keys "A" and "A" compare equal, while keys "A" and null are equal
			// only if o is this.
			if(!(this.getIBA_Resv_Demand_Vw_Key() != null && other.getIBA_Resv_Demand_Vw_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getIBA_Resv_Demand_Vw_Key(), other.getIBA_Resv_Demand_Vw_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a row with a key hashes by the key, and a row without one hashes by
		// identity, so the hash changes when a key is first assigned.
		if(this.getIBA_Resv_Demand_Vw_Key() != null)
		{
		 return( this.getIBA_Resv_Demand_Vw_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,IBA_RESV_DEMAND_VW_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before extension sees the entity, document and template but no result yet. epdata is
		// built only when an extension is registered.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// If only the after extension is registered, epdata is created here. The extension may
			// replace epdata.retVal, and that replacement is what the method returns.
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
        // Writes every column with no template and no extension points. basicDBGetXML does the
        // same but is final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( IBA_RESV_DEMAND_VW_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( IBA_RESV_DEMAND_VW_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Overriding this changes what getXML writes, while getXML still runs the extension points
		// around it.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_IBA_Resv_Demand_VwBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every column is written; otherwise
		// only the columns the template names as attributes are written. Example: a template
		// carrying only ItemID yields an element with at most an ItemID attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values use the typed setAttribute overloads, and Double uses the
			// numeric one. Any other non-null value is written through String.valueOf, and a null
			// value leaves the attribute out.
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

	public final YFS_IBA_Resv_Demand_VwBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes and keeps the values this entity held before
		// reading. setAttributes then writes the element into this entity, not into the clone, so
		// the returned object is the prior state.
		YFS_IBA_Resv_Demand_VwBase retVal = (YFS_IBA_Resv_Demand_VwBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_IBA_Resv_Demand_Vw readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extension receives no prior state. The after extension receives the clone
            // holding the values from before the read.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_IBA_Resv_Demand_Vw oldVal = (YFS_IBA_Resv_Demand_Vw) basicReadXML( element );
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
		YFS_IBA_Resv_Demand_VwBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own bitsets
			// and timestamp objects, so setting a flag or changing a timestamp on one object does
			// not change the other. If super.clone throws CloneNotSupportedException, null is
			// returned.
			obj = (YFS_IBA_Resv_Demand_VwBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_IBA_Resv_Demand_VwBase obj)
	{
		// String fields are immutable and the long fields are primitives, so only the bitsets and
		// the YTimestamp fields get separate copies here.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.min_Ship_By_Date = (min_Ship_By_Date == null) ? null : (YTimestamp) min_Ship_By_Date.clone();
		obj.req_Reservation_Date = (req_Reservation_Date == null) ? null : (YTimestamp) req_Reservation_Date.clone();
		obj.product_Availability_Date = (product_Availability_Date == null) ? null : (YTimestamp) product_Availability_Date.clone();
		obj.req_Ship_Date = (req_Ship_Date == null) ? null : (YTimestamp) req_Ship_Date.clone();
		obj.header_Req_Ship_Date = (header_Req_Ship_Date == null) ? null : (YTimestamp) header_Req_Ship_Date.clone();
		obj.order_Date = (order_Date == null) ? null : (YTimestamp) order_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Extensions run before and after the home write. If the home throws, the exception
        // propagates and the after extensions do not run.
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
        // Follows the same before-and-after pattern, with the home's updateRecursive doing the
        // write.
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
	      // Unlike insert, no BEFORE_INSERT or AFTER_INSERT extensions run here. Only the data
	      // security extensions for beforeInsert are invoked, before the home write.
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
        // validateDelete runs after the before extensions and before the home delete. An override
        // that throws YFCDBException stops the delete after those extensions have already run.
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
        // delete does not call validateDelete; among the shown methods, only deleteRecursive does.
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
		// Callers get an empty array rather than null.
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
		// Returns false for every instance of this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField is the only caller of this method in the code here, and it calls it only for
		// existing rows with a missing column bit.
		home( ).loadRest( this );
	}

}
