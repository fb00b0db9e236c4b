/*
 * Holds one YFS_ALLOCATION_RULE row in memory with lazy loading and change tracking. For an
 * existing record, each getter and most setters call loadField, which fetches unloaded columns
 * through the table home. A setter that really changes a value sets that field's bit in both flags
 * and loadedFlags and fires a property change named by its XML attribute. XML output and input
 * walk the home's attribute list, and readXML returns a snapshot taken before the element is
 * applied. Insert, update and delete delegate to the home between before and after extension-point
 * calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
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
 * strategy is that YFS_ALLOCATION_RULE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Allocation_RuleBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so callers can get the code without an entity; getTableName returns the same
		// value for an instance.
		return("YFS_ALLOCATION_RULE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ALLOCATION_RULE_XMLNAME = "AllocationRule";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Allocation_Rule.BEFORE_DELETE";
	/**
	 * Each EP_ name is a key looked up in YFCExtensionPointRegistry; the BEFORE and AFTER pairs
	 * bracket the matching operation further down.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Allocation_Rule.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Allocation_Rule.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Allocation_Rule.AFTER_DELETE_RECURSIVE";
	/**
	 * getXML builds extension data for these two only when the registry reports them implemented.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Allocation_Rule.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Allocation_Rule.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Allocation_Rule.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Allocation_Rule.AFTER_INSERT";
	/**
	 * readXML gives the AFTER hook the snapshot of values held before the element was applied.
	 */
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Allocation_Rule.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Allocation_Rule.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Allocation_Rule.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Allocation_Rule.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Allocation_Rule.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Allocation_Rule.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ALLOCATION_RULE_KEY = "AllocationRuleKey";
	/**
	 * OrganizationCode is the one column missing from the bit list at loadedFlags; its getter and
	 * setter use bit 40.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String APPLY_ONHAND_SAFETY_FACTOR = "ApplyOnhandSafetyFactor";
	public static final String APPLY_FUTURE_SAFETY_FACTOR = "ApplyFutureSafetyFactor";
	public static final String ALLOCATION_RULE_ID = "AllocationRuleID";
	public static final String SHIP_COMPLETE_FLAG = "ShipCompleteFlag";
	public static final String LINE_SHIP_COMPLETE_FLAG = "LineShipCompleteFlag";
	public static final String SHIP_SINGLE_NODE_FLAG = "ShipSingleNodeFlag";
	public static final String LINE_SHIP_SINGLE_NODE_FLAG = "LineShipSingleNodeFlag";
	public static final String HOLD_ALLOCATION_FLAG = "HoldAllocationFlag";
	public static final String CANCEL_ORDER_ON_EXCP_FLAG = "CancelOrderOnExcpFlag";
	public static final String BACK_ORDER_WAIT_PERIOD = "BackOrderWaitPeriod";
	public static final String BACKORDERFROMNODE_WAIT_PERIOD = "BackorderfromnodeWaitPeriod";
	public static final String WEIGHT_BY_DISTRIBUTION = "WeightByDistribution";
	public static final String WEIGHT_BY_GEOGRAPHY = "WeightByGeography";
	public static final String USE_GEOGRAPHY = "UseGeography";
	public static final String ALLOWED_SHIPMENT_DELAY_DAYS = "AllowedShipmentDelayDays";
	public static final String ASSUME_INF_INV_AFTER_LEAD_TIME = "AssumeInfInvAfterLeadTime";
	public static final String RETRY_SCH_TIME_FOR_PROD = "RetrySchTimeForProd";
	public static final String RETRY_SCH_TIME_FOR_SRVC = "RetrySchTimeForSrvc";
	public static final String OPTIMIZATION_TYPE = "OptimizationType";
	public static final String CONS_UNPLAN_INV_MODE = "ConsUnplanInvMode";
	public static final String RSRV_IGNORE_FILL_QTY = "RsrvIgnoreFillQty";
	public static final String SCHEDULE_LEAD_TIME = "ScheduleLeadTime";
	public static final String USE_SHP_CONSOL_WINDOW = "UseShpConsolWindow";
	public static final String DELAY_CURRENT_SHIPMENT = "DelayCurrentShipment";
	public static final String DELAY_CURRENT_PROCUREMENTS = "DelayCurrentProcurements";
	public static final String SHP_CONSOL_WINDOW = "ShpConsolWindow";
	public static final String SERVICE_SEARCH_WINDOW = "ServiceSearchWindow";
	public static final String IGNORE_LANDED_COST = "IgnoreLandedCost";
	public static final String IGNORE_MERGING = "IgnoreMerging";
	public static final String IS_RES_ALLWD_DURING_SCH = "IsResAllwdDuringSch";
	public static final String RSRV_IGNORE_SEQ_CONSTR = "RsrvIgnoreSeqConstr";
	public static final String RSRV_KITS_OUT_OF_RATIO = "RsrvKitsOutOfRatio";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * copyFrom leaves these housekeeping values untouched and copies only the rule columns.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Element name used by getXML(doc, template) and by both basic XML writers.
	 */
	public String getEntityMetaName()
	{
		return( ALLOCATION_RULE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Allocation_Rule" );
	}

	/**
	 * Always the base YFS_Allocation_RuleDBHome singleton; home() casts this result, so an
	 * override must return that type or a subclass of it.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Allocation_RuleDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Allocation_RuleDBHome home( )
	{
		return( (YFS_Allocation_RuleDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 39 follow field order: 0 is AllocationRuleKey, 1 is ApplyOnhandSafetyFactor, 2 is ApplyFutureSafetyFactor, 3 is AllocationRuleID, 4 is ShipCompleteFlag, 5 is LineShipCompleteFlag, 6 is ShipSingleNodeFlag, 7 is LineShipSingleNodeFlag, 8 is HoldAllocationFlag, 9 is CancelOrderOnExcpFlag, 10 is BackOrderWaitPeriod, 11 is BackorderfromnodeWaitPeriod, 12 is WeightByDistribution, 13 is WeightByGeography, 14 is UseGeography, 15 is AllowedShipmentDelayDays, 16 is AssumeInfInvAfterLeadTime, 17 is RetrySchTimeForProd, 18 is RetrySchTimeForSrvc, 19 is OptimizationType, 20 is ConsUnplanInvMode, 21 is RsrvIgnoreFillQty, 22 is ScheduleLeadTime, 23 is UseShpConsolWindow, 24 is DelayCurrentShipment, 25 is DelayCurrentProcurements, 26 is ShpConsolWindow, 27 is ServiceSearchWindow, 28 is IgnoreLandedCost, 29 is IgnoreMerging, 30 is IsResAllwdDuringSch, 31 is RsrvIgnoreSeqConstr, 32 is RsrvKitsOutOfRatio, then 33 to 39 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(41);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller's changes directly affect when
		// loadField calls loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(41);
	/**
	 * Sets or clears all 41 change bits, 0 through 40 including OrganizationCode; after
	 * setFlags(false), hasChanged is false until the next real change.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<41;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any bit from 0 to 40 is set. For example, after setHold_Allocation_Flag
	 * changes the value, bit 8 is set and this returns true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<41;i++){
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
		// New records never load from the database, so their fields keep their defaults or
		// whatever was set on them.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit too means a later getter or setter for this field does not
		// trigger loadRest for it.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Allocation_Rule object
	 */
	public static YFS_Allocation_Rule newInstance()
	{
		// Passes a null context, so the entity has no DBContext until one is set.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Allocation_Rule object
	 */
	public static YFS_Allocation_Rule newInstance(YFCDBContext ctx)
	{
		YFS_Allocation_Rule retVal = null;
		try
		{
			// The Impl class is found by name at run time, and its instance must be a
			// YFS_Allocation_Rule for the cast to succeed.
			retVal = (YFS_Allocation_Rule)
				Class.forName("com.pelmevel.omp.customdb.YFS_Allocation_RuleImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new turns off lazy loading in loadField for this instance.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    /**
     * Bit 0; getPrimaryKey, equals and hashCode all read this field.
     */
    protected String allocation_Rule_Key = null;
	public String getAllocation_Rule_Key(){
		loadField( 0 );
		return( allocation_Rule_Key );
	}
	/**
	 * Unlike the other setters, this one compares and assigns without calling loadField first.
	 */
	public void setAllocation_Rule_Key( String aValue){
		if( !equals( allocation_Rule_Key , aValue ) ) {
			String oldValue = allocation_Rule_Key;
			allocation_Rule_Key = aValue;
			fieldChanged( 0, "AllocationRuleKey", oldValue, allocation_Rule_Key );
		}
	}
    /**
     * Uses bit 40, the last of the 41 bits in both BitSets.
     */
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 40 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 40 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 40, "OrganizationCode", oldValue, organization_Code );
		}
	}
	/**
	 * Reads the field directly, without loadField, so for an existing record it returns whatever
	 * key is in memory.
	 */
	public String getPrimaryKey(){
		return( allocation_Rule_Key );
	}
    protected String apply_Onhand_Safety_Factor = null;
	public String getApply_Onhand_Safety_Factor(){
		loadField( 1 );
		return( apply_Onhand_Safety_Factor );
	}
	/**
	 * Setters call loadField before comparing, so the old value handed to listeners is the stored
	 * one rather than the null default.
	 */
	public void setApply_Onhand_Safety_Factor( String aValue){
		loadField( 1 );
		if( !equals( apply_Onhand_Safety_Factor , aValue ) ) {
			String oldValue = apply_Onhand_Safety_Factor;
			apply_Onhand_Safety_Factor = aValue;
			fieldChanged( 1, "ApplyOnhandSafetyFactor", oldValue, apply_Onhand_Safety_Factor );
		}
	}
    protected String apply_Future_Safety_Factor = null;
	public String getApply_Future_Safety_Factor(){
		loadField( 2 );
		return( apply_Future_Safety_Factor );
	}
	public void setApply_Future_Safety_Factor( String aValue){
		loadField( 2 );
		if( !equals( apply_Future_Safety_Factor , aValue ) ) {
			String oldValue = apply_Future_Safety_Factor;
			apply_Future_Safety_Factor = aValue;
			fieldChanged( 2, "ApplyFutureSafetyFactor", oldValue, apply_Future_Safety_Factor );
		}
	}
    /**
     * Bit 3, separate from the key: copyFrom copies this ID but never the key.
     */
    protected String allocation_Rule_Id = null;
	public String getAllocation_Rule_Id(){
		loadField( 3 );
		return( allocation_Rule_Id );
	}
	public void setAllocation_Rule_Id( String aValue){
		loadField( 3 );
		if( !equals( allocation_Rule_Id , aValue ) ) {
			String oldValue = allocation_Rule_Id;
			allocation_Rule_Id = aValue;
			fieldChanged( 3, "AllocationRuleID", oldValue, allocation_Rule_Id );
		}
	}
    /**
     * Bit 4; the flag columns are plain Strings, and no check on their content is made here.
     */
    protected String ship_Complete_Flag = null;
	public String getShip_Complete_Flag(){
		loadField( 4 );
		return( ship_Complete_Flag );
	}
	public void setShip_Complete_Flag( String aValue){
		loadField( 4 );
		if( !equals( ship_Complete_Flag , aValue ) ) {
			String oldValue = ship_Complete_Flag;
			ship_Complete_Flag = aValue;
			fieldChanged( 4, "ShipCompleteFlag", oldValue, ship_Complete_Flag );
		}
	}
    protected String line_Ship_Complete_Flag = null;
	public String getLine_Ship_Complete_Flag(){
		loadField( 5 );
		return( line_Ship_Complete_Flag );
	}
	public void setLine_Ship_Complete_Flag( String aValue){
		loadField( 5 );
		if( !equals( line_Ship_Complete_Flag , aValue ) ) {
			String oldValue = line_Ship_Complete_Flag;
			line_Ship_Complete_Flag = aValue;
			fieldChanged( 5, "LineShipCompleteFlag", oldValue, line_Ship_Complete_Flag );
		}
	}
    protected String ship_Single_Node_Flag = null;
	public String getShip_Single_Node_Flag(){
		loadField( 6 );
		return( ship_Single_Node_Flag );
	}
	public void setShip_Single_Node_Flag( String aValue){
		loadField( 6 );
		if( !equals( ship_Single_Node_Flag , aValue ) ) {
			String oldValue = ship_Single_Node_Flag;
			ship_Single_Node_Flag = aValue;
			fieldChanged( 6, "ShipSingleNodeFlag", oldValue, ship_Single_Node_Flag );
		}
	}
    protected String line_Ship_Single_Node_Flag = null;
	public String getLine_Ship_Single_Node_Flag(){
		loadField( 7 );
		return( line_Ship_Single_Node_Flag );
	}
	public void setLine_Ship_Single_Node_Flag( String aValue){
		loadField( 7 );
		if( !equals( line_Ship_Single_Node_Flag , aValue ) ) {
			String oldValue = line_Ship_Single_Node_Flag;
			line_Ship_Single_Node_Flag = aValue;
			fieldChanged( 7, "LineShipSingleNodeFlag", oldValue, line_Ship_Single_Node_Flag );
		}
	}
    protected String hold_Allocation_Flag = null;
	public String getHold_Allocation_Flag(){
		loadField( 8 );
		return( hold_Allocation_Flag );
	}
	public void setHold_Allocation_Flag( String aValue){
		loadField( 8 );
		if( !equals( hold_Allocation_Flag , aValue ) ) {
			String oldValue = hold_Allocation_Flag;
			hold_Allocation_Flag = aValue;
			fieldChanged( 8, "HoldAllocationFlag", oldValue, hold_Allocation_Flag );
		}
	}
    protected String cancel_Order_On_Excp_Flag = null;
	public String getCancel_Order_On_Excp_Flag(){
		loadField( 9 );
		return( cancel_Order_On_Excp_Flag );
	}
	public void setCancel_Order_On_Excp_Flag( String aValue){
		loadField( 9 );
		if( !equals( cancel_Order_On_Excp_Flag , aValue ) ) {
			String oldValue = cancel_Order_On_Excp_Flag;
			cancel_Order_On_Excp_Flag = aValue;
			fieldChanged( 9, "CancelOrderOnExcpFlag", oldValue, cancel_Order_On_Excp_Flag );
		}
	}
    /**
     * Long columns start at 0, so a new record reports 0 rather than null until set; this one is
     * bit 10.
     */
    protected long back_Order_Wait_Period = 0;
	public long getBack_Order_Wait_Period(){
		loadField( 10 );
		return( back_Order_Wait_Period );
	}
	/**
	 * Example: with a stored value of 5, setBack_Order_Wait_Period(7) sets bit 10 in flags and
	 * loadedFlags and fires BackOrderWaitPeriod from 5 to 7. Calling it again with 7 does nothing.
	 */
	public void setBack_Order_Wait_Period( long aValue){
		loadField( 10 );
		if( !equals( back_Order_Wait_Period , aValue ) ) {
			long oldValue = back_Order_Wait_Period;
			back_Order_Wait_Period = aValue;
			fieldChanged( 10, "BackOrderWaitPeriod", oldValue, back_Order_Wait_Period );
		}
	}
    protected long backorderfromnode_Wait_Period = 0;
	public long getBackorderfromnode_Wait_Period(){
		loadField( 11 );
		return( backorderfromnode_Wait_Period );
	}
	public void setBackorderfromnode_Wait_Period( long aValue){
		loadField( 11 );
		if( !equals( backorderfromnode_Wait_Period , aValue ) ) {
			long oldValue = backorderfromnode_Wait_Period;
			backorderfromnode_Wait_Period = aValue;
			fieldChanged( 11, "BackorderfromnodeWaitPeriod", oldValue, backorderfromnode_Wait_Period );
		}
	}
    protected long weight_By_Distribution = 0;
	public long getWeight_By_Distribution(){
		loadField( 12 );
		return( weight_By_Distribution );
	}
	/**
	 * No range check is made, so any long, negative values included, is stored as given; bit 12.
	 */
	public void setWeight_By_Distribution( long aValue){
		loadField( 12 );
		if( !equals( weight_By_Distribution , aValue ) ) {
			long oldValue = weight_By_Distribution;
			weight_By_Distribution = aValue;
			fieldChanged( 12, "WeightByDistribution", oldValue, weight_By_Distribution );
		}
	}
    protected long weight_By_Geography = 0;
	public long getWeight_By_Geography(){
		loadField( 13 );
		return( weight_By_Geography );
	}
	public void setWeight_By_Geography( long aValue){
		loadField( 13 );
		if( !equals( weight_By_Geography , aValue ) ) {
			long oldValue = weight_By_Geography;
			weight_By_Geography = aValue;
			fieldChanged( 13, "WeightByGeography", oldValue, weight_By_Geography );
		}
	}
    protected String use_Geography = null;
	public String getUse_Geography(){
		loadField( 14 );
		return( use_Geography );
	}
	public void setUse_Geography( String aValue){
		loadField( 14 );
		if( !equals( use_Geography , aValue ) ) {
			String oldValue = use_Geography;
			use_Geography = aValue;
			fieldChanged( 14, "UseGeography", oldValue, use_Geography );
		}
	}
    /**
     * Bit 15; like the other long columns, its getter returns a primitive and so never returns
     * null.
     */
    protected long allowed_Shipment_Delay_Days = 0;
	public long getAllowed_Shipment_Delay_Days(){
		loadField( 15 );
		return( allowed_Shipment_Delay_Days );
	}
	public void setAllowed_Shipment_Delay_Days( long aValue){
		loadField( 15 );
		if( !equals( allowed_Shipment_Delay_Days , aValue ) ) {
			long oldValue = allowed_Shipment_Delay_Days;
			allowed_Shipment_Delay_Days = aValue;
			fieldChanged( 15, "AllowedShipmentDelayDays", oldValue, allowed_Shipment_Delay_Days );
		}
	}
    protected String assume_Inf_Inv_After_Lead_Time = null;
	public String getAssume_Inf_Inv_After_Lead_Time(){
		loadField( 16 );
		return( assume_Inf_Inv_After_Lead_Time );
	}
	public void setAssume_Inf_Inv_After_Lead_Time( String aValue){
		loadField( 16 );
		if( !equals( assume_Inf_Inv_After_Lead_Time , aValue ) ) {
			String oldValue = assume_Inf_Inv_After_Lead_Time;
			assume_Inf_Inv_After_Lead_Time = aValue;
			fieldChanged( 16, "AssumeInfInvAfterLeadTime", oldValue, assume_Inf_Inv_After_Lead_Time );
		}
	}
    protected long retry_Sch_Time_For_Prod = 0;
	public long getRetry_Sch_Time_For_Prod(){
		loadField( 17 );
		return( retry_Sch_Time_For_Prod );
	}
	public void setRetry_Sch_Time_For_Prod( long aValue){
		loadField( 17 );
		if( !equals( retry_Sch_Time_For_Prod , aValue ) ) {
			long oldValue = retry_Sch_Time_For_Prod;
			retry_Sch_Time_For_Prod = aValue;
			fieldChanged( 17, "RetrySchTimeForProd", oldValue, retry_Sch_Time_For_Prod );
		}
	}
    protected long retry_Sch_Time_For_Srvc = 0;
	public long getRetry_Sch_Time_For_Srvc(){
		loadField( 18 );
		return( retry_Sch_Time_For_Srvc );
	}
	public void setRetry_Sch_Time_For_Srvc( long aValue){
		loadField( 18 );
		if( !equals( retry_Sch_Time_For_Srvc , aValue ) ) {
			long oldValue = retry_Sch_Time_For_Srvc;
			retry_Sch_Time_For_Srvc = aValue;
			fieldChanged( 18, "RetrySchTimeForSrvc", oldValue, retry_Sch_Time_For_Srvc );
		}
	}
    protected String optimization_Type = null;
	public String getOptimization_Type(){
		loadField( 19 );
		return( optimization_Type );
	}
	public void setOptimization_Type( String aValue){
		loadField( 19 );
		if( !equals( optimization_Type , aValue ) ) {
			String oldValue = optimization_Type;
			optimization_Type = aValue;
			fieldChanged( 19, "OptimizationType", oldValue, optimization_Type );
		}
	}
    protected String cons_Unplan_Inv_Mode = null;
	public String getCons_Unplan_Inv_Mode(){
		loadField( 20 );
		return( cons_Unplan_Inv_Mode );
	}
	public void setCons_Unplan_Inv_Mode( String aValue){
		loadField( 20 );
		if( !equals( cons_Unplan_Inv_Mode , aValue ) ) {
			String oldValue = cons_Unplan_Inv_Mode;
			cons_Unplan_Inv_Mode = aValue;
			fieldChanged( 20, "ConsUnplanInvMode", oldValue, cons_Unplan_Inv_Mode );
		}
	}
    protected String rsrv_Ignore_Fill_Qty = null;
	public String getRsrv_Ignore_Fill_Qty(){
		loadField( 21 );
		return( rsrv_Ignore_Fill_Qty );
	}
	public void setRsrv_Ignore_Fill_Qty( String aValue){
		loadField( 21 );
		if( !equals( rsrv_Ignore_Fill_Qty , aValue ) ) {
			String oldValue = rsrv_Ignore_Fill_Qty;
			rsrv_Ignore_Fill_Qty = aValue;
			fieldChanged( 21, "RsrvIgnoreFillQty", oldValue, rsrv_Ignore_Fill_Qty );
		}
	}
    /**
     * Bit 22; copyFrom copies it between the two retry columns and UseShpConsolWindow.
     */
    protected long schedule_Lead_Time = 0;
	public long getSchedule_Lead_Time(){
		loadField( 22 );
		return( schedule_Lead_Time );
	}
	public void setSchedule_Lead_Time( long aValue){
		loadField( 22 );
		if( !equals( schedule_Lead_Time , aValue ) ) {
			long oldValue = schedule_Lead_Time;
			schedule_Lead_Time = aValue;
			fieldChanged( 22, "ScheduleLeadTime", oldValue, schedule_Lead_Time );
		}
	}
    protected String use_Shp_Consol_Window = null;
	public String getUse_Shp_Consol_Window(){
		loadField( 23 );
		return( use_Shp_Consol_Window );
	}
	public void setUse_Shp_Consol_Window( String aValue){
		loadField( 23 );
		if( !equals( use_Shp_Consol_Window , aValue ) ) {
			String oldValue = use_Shp_Consol_Window;
			use_Shp_Consol_Window = aValue;
			fieldChanged( 23, "UseShpConsolWindow", oldValue, use_Shp_Consol_Window );
		}
	}
    protected String delay_Current_Shipment = null;
	public String getDelay_Current_Shipment(){
		loadField( 24 );
		return( delay_Current_Shipment );
	}
	public void setDelay_Current_Shipment( String aValue){
		loadField( 24 );
		if( !equals( delay_Current_Shipment , aValue ) ) {
			String oldValue = delay_Current_Shipment;
			delay_Current_Shipment = aValue;
			fieldChanged( 24, "DelayCurrentShipment", oldValue, delay_Current_Shipment );
		}
	}
    protected String delay_Current_Procurements = null;
	public String getDelay_Current_Procurements(){
		loadField( 25 );
		return( delay_Current_Procurements );
	}
	public void setDelay_Current_Procurements( String aValue){
		loadField( 25 );
		if( !equals( delay_Current_Procurements , aValue ) ) {
			String oldValue = delay_Current_Procurements;
			delay_Current_Procurements = aValue;
			fieldChanged( 25, "DelayCurrentProcurements", oldValue, delay_Current_Procurements );
		}
	}
    /**
     * The only boxed column: it starts at 0L but can be set to null through the Long setter, so
     * callers that unbox the result must allow for null.
     */
    protected Long shp_Consol_Window = 0L;
	public Long getShp_Consol_Window(){
		loadField( 26 );
		return( shp_Consol_Window );
	}
	public void setShp_Consol_Window( Long aValue){
		loadField( 26 );
		if( !equals( shp_Consol_Window , aValue ) ) {
			Long oldValue = shp_Consol_Window;
			shp_Consol_Window = aValue;
			fieldChanged( 26, "ShpConsolWindow", oldValue, shp_Consol_Window );
		}
	}
	/**
	 * Boxes with Long.valueOf and delegates, so both overloads share the same change tracking on
	 * bit 26.
	 */
	public void setShp_Consol_Window( long aValue){
		setShp_Consol_Window( Long.valueOf(aValue) );
	}
    protected long service_Search_Window = 0;
	public long getService_Search_Window(){
		loadField( 27 );
		return( service_Search_Window );
	}
	public void setService_Search_Window( long aValue){
		loadField( 27 );
		if( !equals( service_Search_Window , aValue ) ) {
			long oldValue = service_Search_Window;
			service_Search_Window = aValue;
			fieldChanged( 27, "ServiceSearchWindow", oldValue, service_Search_Window );
		}
	}
    protected String ignore_Landed_Cost = null;
	public String getIgnore_Landed_Cost(){
		loadField( 28 );
		return( ignore_Landed_Cost );
	}
	public void setIgnore_Landed_Cost( String aValue){
		loadField( 28 );
		if( !equals( ignore_Landed_Cost , aValue ) ) {
			String oldValue = ignore_Landed_Cost;
			ignore_Landed_Cost = aValue;
			fieldChanged( 28, "IgnoreLandedCost", oldValue, ignore_Landed_Cost );
		}
	}
    protected String ignore_Merging = null;
	public String getIgnore_Merging(){
		loadField( 29 );
		return( ignore_Merging );
	}
	public void setIgnore_Merging( String aValue){
		loadField( 29 );
		if( !equals( ignore_Merging , aValue ) ) {
			String oldValue = ignore_Merging;
			ignore_Merging = aValue;
			fieldChanged( 29, "IgnoreMerging", oldValue, ignore_Merging );
		}
	}
    protected String is_Res_Allwd_During_Sch = null;
	public String getIs_Res_Allwd_During_Sch(){
		loadField( 30 );
		return( is_Res_Allwd_During_Sch );
	}
	public void setIs_Res_Allwd_During_Sch( String aValue){
		loadField( 30 );
		if( !equals( is_Res_Allwd_During_Sch , aValue ) ) {
			String oldValue = is_Res_Allwd_During_Sch;
			is_Res_Allwd_During_Sch = aValue;
			fieldChanged( 30, "IsResAllwdDuringSch", oldValue, is_Res_Allwd_During_Sch );
		}
	}
    protected String rsrv_Ignore_Seq_Constr = null;
	public String getRsrv_Ignore_Seq_Constr(){
		loadField( 31 );
		return( rsrv_Ignore_Seq_Constr );
	}
	public void setRsrv_Ignore_Seq_Constr( String aValue){
		loadField( 31 );
		if( !equals( rsrv_Ignore_Seq_Constr , aValue ) ) {
			String oldValue = rsrv_Ignore_Seq_Constr;
			rsrv_Ignore_Seq_Constr = aValue;
			fieldChanged( 31, "RsrvIgnoreSeqConstr", oldValue, rsrv_Ignore_Seq_Constr );
		}
	}
    protected String rsrv_Kits_Out_Of_Ratio = null;
	public String getRsrv_Kits_Out_Of_Ratio(){
		loadField( 32 );
		return( rsrv_Kits_Out_Of_Ratio );
	}
	public void setRsrv_Kits_Out_Of_Ratio( String aValue){
		loadField( 32 );
		if( !equals( rsrv_Kits_Out_Of_Ratio , aValue ) ) {
			String oldValue = rsrv_Kits_Out_Of_Ratio;
			rsrv_Kits_Out_Of_Ratio = aValue;
			fieldChanged( 32, "RsrvKitsOutOfRatio", oldValue, rsrv_Kits_Out_Of_Ratio );
		}
	}
    /**
     * Bit 33, the first of the seven housekeeping bits 33 to 39.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 33 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 33 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 33, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change event from the current lockid to newValue without storing newValue or
     * touching either BitSet.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Bits 34 and 35 hold the two timestamps, which clone copies as separate objects.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 34 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 34 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 34, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 35 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 35 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 35, "Modifyts", oldValue, modifyts );
		}
	}
    /**
     * Bits 36 to 39 hold the user and program IDs, in the order declared below.
     */
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 36 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 36 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 36, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 37 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 37 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 37, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 38 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 38 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 38, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 39 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 39 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 39, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * No parent entity is used for data security; the method returns null for any relationship
	 * name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row serves as its own locking entity.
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
		// Walks the home's attribute list, so only names the home knows are read; other attributes
		// on the element are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp. For the
				// rest, a null value on a String column is stored as a single space, and other
				// values pass through as read.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies every rule column from other but not the key, OrganizationCode or housekeeping
	 * fields. Each getter may load other's row, and each setter on this entity marks bits only
	 * where the value differs.
	 */
	public void copyFrom(YFS_Allocation_RuleBase other)
	{
		setApply_Onhand_Safety_Factor(other.getApply_Onhand_Safety_Factor());
		setApply_Future_Safety_Factor(other.getApply_Future_Safety_Factor());
		setAllocation_Rule_Id(other.getAllocation_Rule_Id());
		setShip_Complete_Flag(other.getShip_Complete_Flag());
		setLine_Ship_Complete_Flag(other.getLine_Ship_Complete_Flag());
		setShip_Single_Node_Flag(other.getShip_Single_Node_Flag());
		setLine_Ship_Single_Node_Flag(other.getLine_Ship_Single_Node_Flag());
		setHold_Allocation_Flag(other.getHold_Allocation_Flag());
		setCancel_Order_On_Excp_Flag(other.getCancel_Order_On_Excp_Flag());
		setBack_Order_Wait_Period(other.getBack_Order_Wait_Period());
		setBackorderfromnode_Wait_Period(other.getBackorderfromnode_Wait_Period());
		setWeight_By_Distribution(other.getWeight_By_Distribution());
		setWeight_By_Geography(other.getWeight_By_Geography());
		setUse_Geography(other.getUse_Geography());
		setAllowed_Shipment_Delay_Days(other.getAllowed_Shipment_Delay_Days());
		setAssume_Inf_Inv_After_Lead_Time(other.getAssume_Inf_Inv_After_Lead_Time());
		setRetry_Sch_Time_For_Prod(other.getRetry_Sch_Time_For_Prod());
		setRetry_Sch_Time_For_Srvc(other.getRetry_Sch_Time_For_Srvc());
		setOptimization_Type(other.getOptimization_Type());
		setCons_Unplan_Inv_Mode(other.getCons_Unplan_Inv_Mode());
		setRsrv_Ignore_Fill_Qty(other.getRsrv_Ignore_Fill_Qty());
		setSchedule_Lead_Time(other.getSchedule_Lead_Time());
		setUse_Shp_Consol_Window(other.getUse_Shp_Consol_Window());
		setDelay_Current_Shipment(other.getDelay_Current_Shipment());
		setDelay_Current_Procurements(other.getDelay_Current_Procurements());
		setShp_Consol_Window(other.getShp_Consol_Window());
		setService_Search_Window(other.getService_Search_Window());
		setIgnore_Landed_Cost(other.getIgnore_Landed_Cost());
		setIgnore_Merging(other.getIgnore_Merging());
		setIs_Res_Allwd_During_Sch(other.getIs_Res_Allwd_During_Sch());
		setRsrv_Ignore_Seq_Constr(other.getRsrv_Ignore_Seq_Constr());
		setRsrv_Kits_Out_Of_Ratio(other.getRsrv_Kits_Out_Of_Ratio());
	}

	public boolean equals( Object o )
	{
			// Objects of any other class, and null, are never equal.
			if(o == null || !(o instanceof YFS_Allocation_RuleBase))
			{
				return(false);
			}
			YFS_Allocation_RuleBase other = (YFS_Allocation_RuleBase) o;
			// If either key is null, as on a new record not yet keyed, equality falls back to
			// identity.
			if(!(this.getAllocation_Rule_Key() != null && other.getAllocation_Rule_Key() != null))
			{
				return( this == o );
			}
			// Two instances loaded separately with the same key compare equal even if their other
			// fields differ.
			return( equals( this.getAllocation_Rule_Key(), other.getAllocation_Rule_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed objects hash by key and unkeyed ones by identity. Setting the key
		// later changes the hash, so an entity should not sit in a hash set or map while its key
		// changes.
		if(this.getAllocation_Rule_Key() != null)
		{
		 return( this.getAllocation_Rule_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ALLOCATION_RULE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before hook's data object is created only when the hook is implemented.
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
			// Reuses the before hook's data object when one exists, so both hooks see the same
			// instance.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after hook may replace the element, and whatever it leaves here is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, skipping templates and the extension points that getXML invokes.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ALLOCATION_RULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final, so subclasses cannot change it; its output is the same as basicGetXML.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ALLOCATION_RULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this between its two extension points, always passing itself as the source.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Allocation_RuleBase obj )
	{
		boolean includeAll = false;
		// An absent template, or one with no attributes, means every column is written; otherwise
		// only the columns the template names. For example, a template carrying only
		// OptimizationType yields an element with that one attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so an unset String column produces no attribute at all.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime, YFCDate and Double use their typed setAttribute overloads. Everything else
			// goes through String.valueOf, so a long of 0 is written as 0.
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

	public final YFS_Allocation_RuleBase basicReadXML(YFCElement element)   {
		// Clones before applying the element, so the returned object holds the values this entity
		// had before the read while this entity receives the new ones.
		YFS_Allocation_RuleBase retVal = (YFS_Allocation_RuleBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Allocation_Rule readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // Built with a null old value because nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot from basicReadXML, not the updated entity, and it is
        // what readXML returns.
        YFS_Allocation_Rule oldVal = (YFS_Allocation_Rule) basicReadXML( element );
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
		YFS_Allocation_RuleBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own BitSets
			// and timestamps.
			obj = (YFS_Allocation_RuleBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Allocation_RuleBase obj)
	{
		// Separate BitSets keep the clone's change and load tracking independent of this entity.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are cloned so the two objects share no timestamp instance; String fields stay
		// shared.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The before and after hooks wrap the home call; if the home throws, the after hook does
        // not run.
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
        // Same bracketing as update, but with the recursive hooks and the home's recursive update.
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
        // Only this insert path runs the EP_ insert hooks; insertNoKeyGen below uses neither.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data-security beforeInsert step before the home inserts without
	      // generating a key.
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
        // validateDelete runs after the before hook but before the home. An override that throws
        // stops the delete and skips the after hook.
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
        // Plain delete does not call validateDelete.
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
		// Returns a new empty array on every call.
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
		// Always false for this class, whatever table its home maps.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField is the only caller shown, and it calls this just for existing records with an
		// unloaded field.
		home( ).loadRest( this );
	}

}
