/*
 * Holds one row of the YFS_INVENTORY_ALERTS table in memory, with one field per column, lazy
 * loading of unread columns, per-column change tracking, XML conversion and database writes handed
 * to YFS_Inventory_AlertsDBHome. Getters and most setters first call loadField, which for an
 * existing record triggers loadRest when that column's bit in loadedFlags is clear. A real change
 * sets the column's bit in both flags and loadedFlags and fires a property change event under the
 * column's XML name. The child detail rows are queried only on first request and then cached.
 * Update, insert and both deletes are wrapped by before and after extension points, while
 * insertNoKeyGen only runs the data security hook.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Alert_Detail;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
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
 * strategy is that YFS_INVENTORY_ALERTS table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public abstract class YFS_Inventory_AlertsBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_INVENTORY_ALERTS");
	}

	/**
	 * Instance form of getTableCode, so code holding an entity gets the table code without naming
	 * the class.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INVENTORY_ALERTS_XMLNAME = "InventoryAlerts";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Inventory_Alerts.BEFORE_DELETE";
	/**
	 * Keys looked up in YFCExtensionPointRegistry; getXML and readXML check isImplemented before
	 * building a payload, while update, insert and the deletes invoke their keys without that
	 * check.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Inventory_Alerts.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Alerts.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Alerts.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Inventory_Alerts.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Inventory_Alerts.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Inventory_Alerts.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Inventory_Alerts.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Inventory_Alerts.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Inventory_Alerts.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Inventory_Alerts.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Inventory_Alerts.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Alerts.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Alerts.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INVENTORY_ALERTS_KEY = "InventoryAlertsKey";
	/**
	 * These names serve as XML attribute names and as property change event names; SHIP_NODE is
	 * "Node", not a name derived from the field, so look columns up by constant.
	 */
	public static final String INVENTORY_ITEM_KEY = "InventoryItemKey";
	public static final String ONHAND_AVAILABLE_QUANTITY = "OnhandAvailableQuantity";
	public static final String ALERT_LEVEL = "AlertLevel";
	public static final String ALERT_TYPE = "AlertType";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String DISTRIBUTION_RULE_ID = "DistributionRuleId";
	public static final String IS_DEFAULT_DISTRIBUTION_GROUP = "IsDefaultDistributionGroup";
	public static final String SHIP_NODE = "Node";
	public static final String ALERT_QUANTITY = "AlertQuantity";
	public static final String ALERT_RAISED_ON = "AlertRaisedOn";
	public static final String ONHAND_AVAILABLE_DATE = "OnhandAvailableDate";
	public static final String FIRST_FUTURE_AVAILABLE_DATE = "FirstFutureAvailableDate";
	public static final String FUTURE_AVAILABLE_DATE = "FutureAvailableDate";
	public static final String FUTURE_AVAILABLE_QUANTITY = "FutureAvailableQuantity";
	public static final String AVAILABILITY_INFO = "AvailabilityInfo";
	public static final String INVENTORY_ALERT_KEY = "InventoryAlertKey";
	public static final String ALERT_ACTION = "AlertAction";
	public static final String LATITUDE = "Latitude";
	public static final String LONGITUDE = "Longitude";
	public static final String DELIVERY_METHOD = "DeliveryMethod";
	public static final String ESTIMATED_COST = "EstimatedCost";
	public static final String ITEM_IDENTIFIER = "ItemIdentifier";
	public static final String PROCURED_QTY = "ProcuredQty";
	public static final String PROCUREMENT_LEAD_TIME = "ProcurementLeadTime";
	public static final String UNASSIGNED_ONHAND_QUANTITY = "UnassignedOnhandQuantity";
	public static final String UNASSIGNED_FUTURE_QUANTITY = "UnassignedFutureQuantity";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Lockid takes bit 27 and the timestamps, user ids and program ids follow in this order up to
	 * bit 33, matching the loadField indexes used in their getters.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( INVENTORY_ALERTS_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Inventory_Alerts" );
	}

	/**
	 * Every home() call goes through this method, so a subclass that overrides it redirects
	 * update, insert, delete, loadRest and the attribute list used for XML.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Inventory_AlertsDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Inventory_AlertsDBHome home( )
	{
		// An override of getDBHomeInstance must return a YFS_Inventory_AlertsDBHome or a subclass
		// of it, or this cast throws ClassCastException.
		return( (YFS_Inventory_AlertsDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 33 follow field order: 0 is InventoryAlertsKey, 1 is InventoryItemKey, 2 is OnhandAvailableQuantity, 3 is AlertLevel, 4 is AlertType, 5 is OrganizationCode, 6 is DistributionRuleId, 7 is IsDefaultDistributionGroup, 8 is Node, 9 is AlertQuantity, 10 is AlertRaisedOn, 11 is OnhandAvailableDate, 12 is FirstFutureAvailableDate, 13 is FutureAvailableDate, 14 is FutureAvailableQuantity, 15 is AvailabilityInfo, 16 is InventoryAlertKey, 17 is AlertAction, 18 is Latitude, 19 is Longitude, 20 is DeliveryMethod, 21 is EstimatedCost, 22 is ItemIdentifier, 23 is ProcuredQty, 24 is ProcurementLeadTime, 25 is UnassignedOnhandQuantity, 26 is UnassignedFutureQuantity, then 27 to 33 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(34);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that clears a bit makes the next getter or
		// setter for that column call loadRest again on an existing record.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(34);
	/**
	 * setFlags(true) marks all 34 columns as changed and setFlags(false) clears them all;
	 * loadedFlags is not touched, so clearing change bits never causes a reload.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<34;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true at the first set change bit; a setter given a value equal to the current one
	 * leaves the bits alone, so that call alone keeps this false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<34;i++){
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
		// Nothing is read for a new record, since newInstance marks it new and no stored row
		// exists yet; for an existing record a set bit for i skips the call entirely.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit with the change bit stops a later loadField on this column from
		// calling loadRest; the setters assign the field before calling here, so listeners already
		// see newValue in the field.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Inventory_Alerts object
	 */
	public static YFS_Inventory_Alerts newInstance()
	{
		// The record returned has a null DB context until setDBContext is called, so every call
		// that passes getDBContext() receives null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Inventory_Alerts object
	 */
	public static YFS_Inventory_Alerts newInstance(YFCDBContext ctx)
	{
		YFS_Inventory_Alerts retVal = null;
		try
		{
			// The implementation class is loaded by name at run time, so it must be on the
			// classpath with a public no-argument constructor; any failure, including a class that
			// is not a YFS_Inventory_Alerts, is rethrown wrapped in YFCException.
			retVal = (YFS_Inventory_Alerts)
				Class.forName("com.pelmevel.shared.dbi.YFS_Inventory_AlertsImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField and loadInventory_Alert_DetailList from querying
		// the database for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String inventory_Alerts_Key = null;
	public String getInventory_Alerts_Key(){
		loadField( 0 );
		return( inventory_Alerts_Key );
	}
	/**
	 * This setter compares against the in-memory key without calling loadField first; changing the
	 * key also changes equals and hashCode, so a record must not be re-keyed while it sits in a
	 * hash-based collection.
	 */
	public void setInventory_Alerts_Key( String aValue){
		if( !equals( inventory_Alerts_Key , aValue ) ) {
			String oldValue = inventory_Alerts_Key;
			inventory_Alerts_Key = aValue;
			fieldChanged( 0, "InventoryAlertsKey", oldValue, inventory_Alerts_Key );
		}
	}
	/**
	 * Reads the field directly, skipping loadField, so on an existing record whose key bit is
	 * clear it returns the field as it stands without a database read.
	 */
	public String getPrimaryKey(){
		return( inventory_Alerts_Key );
	}
    protected String inventory_Item_Key = null;
	public String getInventory_Item_Key(){
		loadField( 1 );
		return( inventory_Item_Key );
	}
	public void setInventory_Item_Key( String aValue){
		// Loading before comparing makes the equality test and the old value in the event reflect
		// the stored column rather than the field's default.
		loadField( 1 );
		if( !equals( inventory_Item_Key , aValue ) ) {
			String oldValue = inventory_Item_Key;
			inventory_Item_Key = aValue;
			fieldChanged( 1, "InventoryItemKey", oldValue, inventory_Item_Key );
		}
	}
    /**
     * Primitive columns start at 0, so a new record reports 0 rather than no value for an unset
     * quantity.
     */
    protected double onhand_Available_Quantity = 0;
	public double getOnhand_Available_Quantity(){
		loadField( 2 );
		return( onhand_Available_Quantity );
	}
	public void setOnhand_Available_Quantity( double aValue){
		loadField( 2 );
		if( !equals( onhand_Available_Quantity , aValue ) ) {
			double oldValue = onhand_Available_Quantity;
			onhand_Available_Quantity = aValue;
			fieldChanged( 2, "OnhandAvailableQuantity", oldValue, onhand_Available_Quantity );
		}
	}
    protected String alert_Level = null;
	public String getAlert_Level(){
		loadField( 3 );
		return( alert_Level );
	}
	public void setAlert_Level( String aValue){
		loadField( 3 );
		if( !equals( alert_Level , aValue ) ) {
			String oldValue = alert_Level;
			alert_Level = aValue;
			fieldChanged( 3, "AlertLevel", oldValue, alert_Level );
		}
	}
    protected String alert_Type = null;
	public String getAlert_Type(){
		loadField( 4 );
		return( alert_Type );
	}
	public void setAlert_Type( String aValue){
		loadField( 4 );
		if( !equals( alert_Type , aValue ) ) {
			String oldValue = alert_Type;
			alert_Type = aValue;
			fieldChanged( 4, "AlertType", oldValue, alert_Type );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 5 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 5 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 5, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String distribution_Rule_Id = null;
	public String getDistribution_Rule_Id(){
		loadField( 6 );
		return( distribution_Rule_Id );
	}
	public void setDistribution_Rule_Id( String aValue){
		loadField( 6 );
		if( !equals( distribution_Rule_Id , aValue ) ) {
			String oldValue = distribution_Rule_Id;
			distribution_Rule_Id = aValue;
			fieldChanged( 6, "DistributionRuleId", oldValue, distribution_Rule_Id );
		}
	}
    protected String is_Default_Distribution_Group = null;
	public String getIs_Default_Distribution_Group(){
		loadField( 7 );
		return( is_Default_Distribution_Group );
	}
	public void setIs_Default_Distribution_Group( String aValue){
		loadField( 7 );
		if( !equals( is_Default_Distribution_Group , aValue ) ) {
			String oldValue = is_Default_Distribution_Group;
			is_Default_Distribution_Group = aValue;
			fieldChanged( 7, "IsDefaultDistributionGroup", oldValue, is_Default_Distribution_Group );
		}
	}
    protected String ship_Node = null;
	public String getShip_Node(){
		loadField( 8 );
		return( ship_Node );
	}
	public void setShip_Node( String aValue){
		loadField( 8 );
		if( !equals( ship_Node , aValue ) ) {
			String oldValue = ship_Node;
			ship_Node = aValue;
			fieldChanged( 8, "Node", oldValue, ship_Node );
		}
	}
    protected double alert_Quantity = 0;
	public double getAlert_Quantity(){
		loadField( 9 );
		return( alert_Quantity );
	}
	public void setAlert_Quantity( double aValue){
		loadField( 9 );
		if( !equals( alert_Quantity , aValue ) ) {
			double oldValue = alert_Quantity;
			alert_Quantity = aValue;
			fieldChanged( 9, "AlertQuantity", oldValue, alert_Quantity );
		}
	}
    /**
     * Date and timestamp fields are mutable objects, which is why cloneFields copies each of them
     * instead of sharing the reference.
     */
    protected YTimestamp alert_Raised_On = null;
	public YTimestamp getAlert_Raised_On(){
		loadField( 10 );
		return( alert_Raised_On );
	}
	public void setAlert_Raised_On( YTimestamp aValue){
		loadField( 10 );
		if( !equals( alert_Raised_On , aValue ) ) {
			YTimestamp oldValue = alert_Raised_On;
			alert_Raised_On = aValue;
			fieldChanged( 10, "AlertRaisedOn", oldValue, alert_Raised_On );
		}
	}
    protected YTimestamp onhand_Available_Date = null;
	public YTimestamp getOnhand_Available_Date(){
		loadField( 11 );
		return( onhand_Available_Date );
	}
	public void setOnhand_Available_Date( YTimestamp aValue){
		loadField( 11 );
		if( !equals( onhand_Available_Date , aValue ) ) {
			YTimestamp oldValue = onhand_Available_Date;
			onhand_Available_Date = aValue;
			fieldChanged( 11, "OnhandAvailableDate", oldValue, onhand_Available_Date );
		}
	}
	public void setOnhand_Available_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// A null argument or a value already of type YTimestamp is passed through as is; any other
		// YFCDate is rebuilt from its getTime() value, so the stored object is then a new
		// YTimestamp, not the caller's.
		setOnhand_Available_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YDate first_Future_Available_Date = null;
	public YDate getFirst_Future_Available_Date(){
		loadField( 12 );
		return( first_Future_Available_Date );
	}
	public void setFirst_Future_Available_Date( YDate aValue){
		loadField( 12 );
		if( !equals( first_Future_Available_Date , aValue ) ) {
			YDate oldValue = first_Future_Available_Date;
			first_Future_Available_Date = aValue;
			fieldChanged( 12, "FirstFutureAvailableDate", oldValue, first_Future_Available_Date );
		}
	}
	public void setFirst_Future_Available_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Same dispatch as the timestamp overload but converting through YDate.newDate, so any
		// YFCDate that is not a YDate becomes a new YDate built from getTime().
		setFirst_Future_Available_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected YDate future_Available_Date = null;
	public YDate getFuture_Available_Date(){
		loadField( 13 );
		return( future_Available_Date );
	}
	public void setFuture_Available_Date( YDate aValue){
		loadField( 13 );
		if( !equals( future_Available_Date , aValue ) ) {
			YDate oldValue = future_Available_Date;
			future_Available_Date = aValue;
			fieldChanged( 13, "FutureAvailableDate", oldValue, future_Available_Date );
		}
	}
	public void setFuture_Available_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setFuture_Available_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected double future_Available_Quantity = 0;
	public double getFuture_Available_Quantity(){
		loadField( 14 );
		return( future_Available_Quantity );
	}
	public void setFuture_Available_Quantity( double aValue){
		loadField( 14 );
		if( !equals( future_Available_Quantity , aValue ) ) {
			double oldValue = future_Available_Quantity;
			future_Available_Quantity = aValue;
			fieldChanged( 14, "FutureAvailableQuantity", oldValue, future_Available_Quantity );
		}
	}
    protected String availability_Info = null;
	public String getAvailability_Info(){
		loadField( 15 );
		return( availability_Info );
	}
	public void setAvailability_Info( String aValue){
		loadField( 15 );
		if( !equals( availability_Info , aValue ) ) {
			String oldValue = availability_Info;
			availability_Info = aValue;
			fieldChanged( 15, "AvailabilityInfo", oldValue, availability_Info );
		}
	}
    protected String inventory_Alert_Key = null;
	public String getInventory_Alert_Key(){
		loadField( 16 );
		return( inventory_Alert_Key );
	}
	public void setInventory_Alert_Key( String aValue){
		loadField( 16 );
		if( !equals( inventory_Alert_Key , aValue ) ) {
			String oldValue = inventory_Alert_Key;
			inventory_Alert_Key = aValue;
			fieldChanged( 16, "InventoryAlertKey", oldValue, inventory_Alert_Key );
		}
	}
    protected String alert_Action = null;
	public String getAlert_Action(){
		loadField( 17 );
		return( alert_Action );
	}
	public void setAlert_Action( String aValue){
		loadField( 17 );
		if( !equals( alert_Action , aValue ) ) {
			String oldValue = alert_Action;
			alert_Action = aValue;
			fieldChanged( 17, "AlertAction", oldValue, alert_Action );
		}
	}
    /**
     * Boxed Double columns start as null, so unlike the primitive quantities they can report
     * having no value.
     */
    protected Double latitude = null;
	public Double getLatitude(){
		loadField( 18 );
		return( latitude );
	}
	public void setLatitude( Double aValue){
		loadField( 18 );
		if( !equals( latitude , aValue ) ) {
			Double oldValue = latitude;
			latitude = aValue;
			fieldChanged( 18, "Latitude", oldValue, latitude );
		}
	}
	public void setLatitude( double aValue){
		// The primitive overload boxes and delegates, so both forms share the load, compare and
		// event steps.
		setLatitude( Double.valueOf(aValue) );
	}
    protected Double longitude = null;
	public Double getLongitude(){
		loadField( 19 );
		return( longitude );
	}
	public void setLongitude( Double aValue){
		loadField( 19 );
		if( !equals( longitude , aValue ) ) {
			Double oldValue = longitude;
			longitude = aValue;
			fieldChanged( 19, "Longitude", oldValue, longitude );
		}
	}
	public void setLongitude( double aValue){
		setLongitude( Double.valueOf(aValue) );
	}
    protected String delivery_Method = null;
	public String getDelivery_Method(){
		loadField( 20 );
		return( delivery_Method );
	}
	public void setDelivery_Method( String aValue){
		loadField( 20 );
		if( !equals( delivery_Method , aValue ) ) {
			String oldValue = delivery_Method;
			delivery_Method = aValue;
			fieldChanged( 20, "DeliveryMethod", oldValue, delivery_Method );
		}
	}
    /**
     * Unlike the other boxed columns this one starts at 0d, not null, so getEstimated_Cost on a
     * new record returns 0.0.
     */
    protected Double estimated_Cost = 0d;
	public Double getEstimated_Cost(){
		loadField( 21 );
		return( estimated_Cost );
	}
	public void setEstimated_Cost( Double aValue){
		loadField( 21 );
		if( !equals( estimated_Cost , aValue ) ) {
			Double oldValue = estimated_Cost;
			estimated_Cost = aValue;
			fieldChanged( 21, "EstimatedCost", oldValue, estimated_Cost );
		}
	}
	public void setEstimated_Cost( double aValue){
		setEstimated_Cost( Double.valueOf(aValue) );
	}
    protected String item_Identifier = null;
	public String getItem_Identifier(){
		loadField( 22 );
		return( item_Identifier );
	}
	public void setItem_Identifier( String aValue){
		loadField( 22 );
		if( !equals( item_Identifier , aValue ) ) {
			String oldValue = item_Identifier;
			item_Identifier = aValue;
			fieldChanged( 22, "ItemIdentifier", oldValue, item_Identifier );
		}
	}
    protected Double procured_Qty = null;
	public Double getProcured_Qty(){
		loadField( 23 );
		return( procured_Qty );
	}
	public void setProcured_Qty( Double aValue){
		loadField( 23 );
		if( !equals( procured_Qty , aValue ) ) {
			Double oldValue = procured_Qty;
			procured_Qty = aValue;
			fieldChanged( 23, "ProcuredQty", oldValue, procured_Qty );
		}
	}
	public void setProcured_Qty( double aValue){
		setProcured_Qty( Double.valueOf(aValue) );
	}
    protected Double procurement_Lead_Time = null;
	public Double getProcurement_Lead_Time(){
		loadField( 24 );
		return( procurement_Lead_Time );
	}
	public void setProcurement_Lead_Time( Double aValue){
		loadField( 24 );
		if( !equals( procurement_Lead_Time , aValue ) ) {
			Double oldValue = procurement_Lead_Time;
			procurement_Lead_Time = aValue;
			fieldChanged( 24, "ProcurementLeadTime", oldValue, procurement_Lead_Time );
		}
	}
	public void setProcurement_Lead_Time( double aValue){
		setProcurement_Lead_Time( Double.valueOf(aValue) );
	}
    protected double unassigned_Onhand_Quantity = 0;
	public double getUnassigned_Onhand_Quantity(){
		loadField( 25 );
		return( unassigned_Onhand_Quantity );
	}
	public void setUnassigned_Onhand_Quantity( double aValue){
		loadField( 25 );
		if( !equals( unassigned_Onhand_Quantity , aValue ) ) {
			double oldValue = unassigned_Onhand_Quantity;
			unassigned_Onhand_Quantity = aValue;
			fieldChanged( 25, "UnassignedOnhandQuantity", oldValue, unassigned_Onhand_Quantity );
		}
	}
    protected double unassigned_Future_Quantity = 0;
	public double getUnassigned_Future_Quantity(){
		loadField( 26 );
		return( unassigned_Future_Quantity );
	}
	public void setUnassigned_Future_Quantity( double aValue){
		loadField( 26 );
		if( !equals( unassigned_Future_Quantity , aValue ) ) {
			double oldValue = unassigned_Future_Quantity;
			unassigned_Future_Quantity = aValue;
			fieldChanged( 26, "UnassignedFutureQuantity", oldValue, unassigned_Future_Quantity );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 27 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 27 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 27, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current field value to newValue without assigning the field or
     * touching either bit set, so listeners see the new id while getLockid still returns the old
     * one until setLockid is called.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 28 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 28 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 28, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 29 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 29 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 29, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 30 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 30 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 30, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 31 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 31 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 31, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 32 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 32 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 32, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 33 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 33 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 33, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * The loaded flag is kept apart from the list itself because a null list after
     * setInventory_Alert_DetailList(null) still counts as loaded.
     */
    protected boolean Inventory_Alert_DetailListLoaded = false;
    protected List<YFS_Inventory_Alert_Detail> Inventory_Alert_DetailList = null;
	public List<YFS_Inventory_Alert_Detail> getInventory_Alert_DetailList()
	{
		// The first call on an existing record runs one query; later calls return the same cached
		// list object, including any changes a caller made to it.
		if(!Inventory_Alert_DetailListLoaded) {
		    loadInventory_Alert_DetailList();
		}
		return( Inventory_Alert_DetailList );
	}

	public void setInventory_Alert_DetailList(List aList)
	{
		// The list is stored as given, with no copy and as a raw List, and marked loaded, so no
		// query follows; passing null makes the getter return null.
		Inventory_Alert_DetailList = aList;
		Inventory_Alert_DetailListLoaded = true;
	}
	protected void loadInventory_Alert_DetailList()
	{
		// A new record has no stored key to match detail rows against, so it skips the query and
		// ends with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getInventory_Alert_DetailListWhereClause();
			// The key is bound as a String for the single placeholder in the where clause; it is
			// read through the getter, which can itself trigger loadRest.
			Object[] arr = { new YFCAttrType( "InventoryAlertsKey", YFCEntityDBHome.fixDBStringForPS(getInventory_Alerts_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit fetches every matching detail row in one call.
			Inventory_Alert_DetailList = YFS_Inventory_Alert_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// Guarantees a non-null list after a load, whether the record is new or the query returned
		// null.
		if( Inventory_Alert_DetailList == null )
		{
			Inventory_Alert_DetailList = new ArrayList();
		}
		Inventory_Alert_DetailListLoaded = true;
	}

	protected String getInventory_Alert_DetailListWhereClause()
	{
		// The single ? matches the one value bound in loadInventory_Alert_DetailList; adding a
		// condition here means adding an entry to that array in the same order.
		return(" WHERE YFS_INVENTORY_ALERT_DETAIL.INVENTORY_ALERTS_KEY=  ? ");
	}

	/**
	 * No parent entity is supplied for data security checks, whatever relationship name is given.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row serves as its own locking entity; no parent record is used.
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
		// Iterates the home's column list, not the element's attributes, so attributes on the
		// element that name no column are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date types are parsed from the attribute string; for a String column a null
				// value becomes a single space, while other types receive the raw string and are
				// converted by setAttrForXMLName, e.g. AlertQuantity="12" arrives there as the
				// string "12".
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
			if(o == null || !(o instanceof YFS_Inventory_AlertsBase))
			{
				return(false);
			}
			YFS_Inventory_AlertsBase other = (YFS_Inventory_AlertsBase) o;
			// When either key is null only the same instance counts as equal, so two keyless
			// records differ even if every column matches; each key getter call here can trigger
			// loadRest on an existing record.
			if(!(this.getInventory_Alerts_Key() != null && other.getInventory_Alerts_Key() != null))
			{
				return( this == o );
			}
			// With both keys present the rows are equal by key alone, e.g. two instances read
			// separately for the same key compare equal even if one has unsaved changes.
			return( equals( this.getInventory_Alerts_Key(), other.getInventory_Alerts_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed records hash by key and keyless ones by identity, so a record that
		// gains a key after being hashed moves to a different bucket.
		if(this.getInventory_Alerts_Key() != null)
		{
		 return( this.getInventory_Alerts_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's default element name, InventoryAlerts.
		return(getXML( doc,template,INVENTORY_ALERTS_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The payload is built only when a before extension exists, and reused for the after
		// extension so both hooks share one object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Without a template no detail list is emitted, only the columns written by getMyXML.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only a template child that isListTag matches to InventoryAlertDetailList causes
				// the details to be loaded and written; other template children are skipped here.
				if (isListTag("InventoryAlertDetailList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list element's first child is the template for each detail; when there
					// is none, each detail writes with its own default element name and no
					// template.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getInventory_Alert_DetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Inventory_Alert_Detail anObj = (YFS_Inventory_Alert_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension may replace the element through epdata.retVal, and the
			// replacement is what this method returns.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template, no extension points and no child lists.
        YFCElement retVal =doc.createElement( INVENTORY_ALERTS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot override it while
        // basicGetXML stays overridable.
        YFCElement retVal =doc.createElement( INVENTORY_ALERTS_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Inventory_AlertsBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// includeAll holds when there is no template or it has no attributes; otherwise only
		// columns named as template attributes are written, e.g. a template carrying only
		// AlertLevel yields an element with AlertLevel alone.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read by XML name through getAttrForXMLName; a null value writes no
			// attribute, so absent and null look the same in the output.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Type checks run in order and the first match wins: YTime, then YFCDate, then Double
			// through its numeric overload, then String.valueOf for anything else.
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

	public final YFS_Inventory_AlertsBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, and setAttributes then changes this
		// instance, not the clone, so the returned object keeps the values from before the read
		// while this one holds the new ones.
		YFS_Inventory_AlertsBase retVal = (YFS_Inventory_AlertsBase)clone();
		setAttributes(element  );
		// Relationship lists from the element are read with the clone passed as the target.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Inventory_Alerts readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before hook gets this entity and the element with a null old value, as nothing
            // has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from basicReadXML, so the after hook receives both the updated
        // entity and its prior state.
        YFS_Inventory_Alerts oldVal = (YFS_Inventory_Alerts) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        // Returns the snapshot from before the read, not the updated entity.
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Inventory_AlertsBase obj = null;
		try
		{
			// super.clone copies field references, so the detail list object is shared with the
			// copy; cloneFields then replaces the bit sets and date fields.
			obj = (YFS_Inventory_AlertsBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException; basicReadXML would then
		// return null.
		return( null );
	}

	private final void cloneFields(YFS_Inventory_AlertsBase obj)
	{
		// Fresh bit sets keep change and loaded tracking independent between original and copy;
		// strings and Doubles are immutable and left shared.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.alert_Raised_On = (alert_Raised_On == null) ? null : (YTimestamp) alert_Raised_On.clone();
		obj.onhand_Available_Date = (onhand_Available_Date == null) ? null : (YTimestamp) onhand_Available_Date.clone();
		obj.first_Future_Available_Date = (first_Future_Available_Date == null) ? null : (YDate) first_Future_Available_Date.clone();
		obj.future_Available_Date = (future_Available_Date == null) ? null : (YDate) future_Available_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Extensions run without an isImplemented check; if the home update throws, the after
        // extension is not invoked, and the same holds for insert and both deletes.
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
        // The recursive form hands this object to the home's updateRecursive instead of update.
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
	      // Only the data security hook named beforeInsert runs here; the BEFORE_INSERT and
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
        // validateDelete runs after the before hook and before the home deletes anything, so an
        // override that throws stops the delete; the plain delete below does not call it.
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
		// A new empty array on each call: this table supplies no audit references.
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
		// Returns false, marking this as the live table rather than a history table.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to home(), so the table read follows any override of getDBHomeInstance; called
		// through loadField by the getters and by every setter except setInventory_Alerts_Key.
		home( ).loadRest( this );
	}

}
