/*
 * Holds one row of YFS_INVENTORY_MONITOR_RULES and hands persistence to
 * YFS_Inventory_Monitor_RulesDBHome. Two 27-bit sets share one index scheme: loadedFlags drives
 * lazy loading, where a getter on an existing record calls loadRest when its bit is clear, and
 * flags marks fields changed by setters, which is what hasChanged reports. Setters compare before
 * assigning, so only real changes set bits and fire property events. XML output and input walk the
 * home's attribute list with extension points around them. Insert, update and delete wrap the
 * home's methods with before and after extension points, and concrete instances come from the Impl
 * class that newInstance loads.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.INV_Monitor_Rule_Delivery_Method;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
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
 * strategy is that YFS_INVENTORY_MONITOR_RULES table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public abstract class YFS_Inventory_Monitor_RulesBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_INVENTORY_MONITOR_RULES");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INVENTORY_MONITOR_RULES_XMLNAME = "InventoryMonitorRules";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Inventory_Monitor_Rules.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Inventory_Monitor_Rules.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Monitor_Rules.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Monitor_Rules.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Inventory_Monitor_Rules.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Inventory_Monitor_Rules.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Inventory_Monitor_Rules.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Inventory_Monitor_Rules.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Inventory_Monitor_Rules.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Inventory_Monitor_Rules.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Inventory_Monitor_Rules.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Inventory_Monitor_Rules.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Monitor_Rules.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Monitor_Rules.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INVENTORY_MONITOR_RULES_KEY = "InventoryMonitorRulesKey";
	public static final String LEAD_TIME_LEVEL3_QTY = "LeadTimeLevel3Qty";
	public static final String LEAD_TIME_LEVEL2_QTY = "LeadTimeLevel2Qty";
	public static final String LEAD_TIME_LEVEL1_QTY = "LeadTimeLevel1Qty";
	public static final String DISABLE_FLAG = "DisableFlag";
	public static final String INVENTORY_MONITOR_RULE_TYPE = "InventoryMonitorRuleType";
	public static final String CONSIDER_PROCUREMENT_AT_LEVEL = "ConsiderProcurementAtLevel";
	public static final String INVENTORY_MONITOR_RULE = "InventoryMonitorRule";
	public static final String INVENTORY_MONITOR_RULE_NAME = "InventoryMonitorRuleName";
	public static final String MAX_MONITOR_DAYS = "MaxMonitorDays";
	public static final String ALWAYS_RAISE_BEYOND_LEVEL = "AlwaysRaiseBeyondLevel";
	public static final String LEAD_TIME_LEVEL1_ACTION = "LeadTimeLevel1Action";
	public static final String LEAD_TIME_LEVEL2_ACTION = "LeadTimeLevel2Action";
	public static final String LEAD_TIME_LEVEL3_ACTION = "LeadTimeLevel3Action";
	public static final String BEYOND_LEAD_TIME_LEVEL1_QTY = "BeyondLeadTimeLevel1Qty";
	public static final String BEYOND_LEAD_TIME_LEVEL1_ACTION = "BeyondLeadTimeLevel1Action";
	public static final String BEYOND_LEAD_TIME_LEVEL2_QTY = "BeyondLeadTimeLevel2Qty";
	public static final String BEYOND_LEAD_TIME_LEVEL2_ACTION = "BeyondLeadTimeLevel2Action";
	public static final String BEYOND_LEAD_TIME_LEVEL3_QTY = "BeyondLeadTimeLevel3Qty";
	public static final String BEYOND_LEAD_TIME_LEVEL3_ACTION = "BeyondLeadTimeLevel3Action";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( INVENTORY_MONITOR_RULES_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Inventory_Monitor_Rules" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Inventory_Monitor_RulesDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Inventory_Monitor_RulesDBHome home( )
	{
		return( (YFS_Inventory_Monitor_RulesDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 26 follow field order: 0 is InventoryMonitorRulesKey, 1 is LeadTimeLevel3Qty, 2 is LeadTimeLevel2Qty, 3 is LeadTimeLevel1Qty, 4 is DisableFlag, 5 is InventoryMonitorRuleType, 6 is ConsiderProcurementAtLevel, 7 is InventoryMonitorRule, 8 is InventoryMonitorRuleName, 9 is MaxMonitorDays, 10 is AlwaysRaiseBeyondLevel, then 11 to 17 for the housekeeping fields, 18 is LeadTimeLevel1Action, 19 is LeadTimeLevel2Action, 20 is LeadTimeLevel3Action, 21 is BeyondLeadTimeLevel1Qty, 22 is BeyondLeadTimeLevel1Action, 23 is BeyondLeadTimeLevel2Qty, 24 is BeyondLeadTimeLevel2Action, 25 is BeyondLeadTimeLevel3Qty, 26 is BeyondLeadTimeLevel3Action.
	 */
	BitSet loadedFlags = new BitSet(27);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(27);
	/**
	 * Sets or clears all 27 change bits at once; clearing them marks every field as unchanged, so
	 * hasChanged returns false until the next real change.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<27;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any of the 27 bits is set; a fresh instance on which no setter has been
	 * called reports false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<27;i++){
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
		// A new record never triggers a load, so its getters return the field defaults, 0 or null,
		// until a value is set.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Sets the loaded bit as well as the changed bit, so a later getter does not call loadRest and
	 * overwrite the value just set. Listeners receive the XML name with the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Inventory_Monitor_Rules object
	 */
	public static YFS_Inventory_Monitor_Rules newInstance()
	{
		// Creates an instance with no database context attached.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Inventory_Monitor_Rules object
	 */
	public static YFS_Inventory_Monitor_Rules newInstance(YFCDBContext ctx)
	{
		// Loads the implementation class by name at run time, so this base class has no
		// compile-time reference to it, and any reflection failure is rethrown wrapped in
		// YFCException. The result is marked new, so its getters never lazy-load, and it receives
		// ctx even when ctx is null.
		YFS_Inventory_Monitor_Rules retVal = null;
		try
		{
			retVal = (YFS_Inventory_Monitor_Rules)
				Class.forName("com.pelmevel.shared.dbi.YFS_Inventory_Monitor_RulesImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String inventory_Monitor_Rules_Key = null;
	public String getInventory_Monitor_Rules_Key(){
		loadField( 0 );
		return( inventory_Monitor_Rules_Key );
	}
	/**
	 * Unlike the other setters, it does not call loadField first, so on an existing record the
	 * comparison is made against whatever key is currently held in memory.
	 */
	public void setInventory_Monitor_Rules_Key( String aValue){
		if( !equals( inventory_Monitor_Rules_Key , aValue ) ) {
			String oldValue = inventory_Monitor_Rules_Key;
			inventory_Monitor_Rules_Key = aValue;
			fieldChanged( 0, "InventoryMonitorRulesKey", oldValue, inventory_Monitor_Rules_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on an existing record whose key was never
	 * loaded it returns null rather than triggering loadRest.
	 */
	public String getPrimaryKey(){
		return( inventory_Monitor_Rules_Key );
	}
    protected double lead_Time_Level3_Qty = 0;
	public double getLead_Time_Level3_Qty(){
		loadField( 1 );
		return( lead_Time_Level3_Qty );
	}
	/**
	 * Like every non-key setter, it calls loadField before comparing, so on an existing record the
	 * new value is compared with the stored value, not the default 0. Setting a value equal to the
	 * stored one changes no flag and fires no event.
	 */
	public void setLead_Time_Level3_Qty( double aValue){
		loadField( 1 );
		if( !equals( lead_Time_Level3_Qty , aValue ) ) {
			double oldValue = lead_Time_Level3_Qty;
			lead_Time_Level3_Qty = aValue;
			fieldChanged( 1, "LeadTimeLevel3Qty", oldValue, lead_Time_Level3_Qty );
		}
	}
    protected double lead_Time_Level2_Qty = 0;
	public double getLead_Time_Level2_Qty(){
		loadField( 2 );
		return( lead_Time_Level2_Qty );
	}
	public void setLead_Time_Level2_Qty( double aValue){
		loadField( 2 );
		if( !equals( lead_Time_Level2_Qty , aValue ) ) {
			double oldValue = lead_Time_Level2_Qty;
			lead_Time_Level2_Qty = aValue;
			fieldChanged( 2, "LeadTimeLevel2Qty", oldValue, lead_Time_Level2_Qty );
		}
	}
    protected double lead_Time_Level1_Qty = 0;
	public double getLead_Time_Level1_Qty(){
		loadField( 3 );
		return( lead_Time_Level1_Qty );
	}
	public void setLead_Time_Level1_Qty( double aValue){
		loadField( 3 );
		if( !equals( lead_Time_Level1_Qty , aValue ) ) {
			double oldValue = lead_Time_Level1_Qty;
			lead_Time_Level1_Qty = aValue;
			fieldChanged( 3, "LeadTimeLevel1Qty", oldValue, lead_Time_Level1_Qty );
		}
	}
    protected String disable_Flag = null;
	public String getDisable_Flag(){
		loadField( 4 );
		return( disable_Flag );
	}
	public void setDisable_Flag( String aValue){
		loadField( 4 );
		if( !equals( disable_Flag , aValue ) ) {
			String oldValue = disable_Flag;
			disable_Flag = aValue;
			fieldChanged( 4, "DisableFlag", oldValue, disable_Flag );
		}
	}
    protected String inventory_Monitor_Rule_Type = null;
	public String getInventory_Monitor_Rule_Type(){
		loadField( 5 );
		return( inventory_Monitor_Rule_Type );
	}
	public void setInventory_Monitor_Rule_Type( String aValue){
		loadField( 5 );
		if( !equals( inventory_Monitor_Rule_Type , aValue ) ) {
			String oldValue = inventory_Monitor_Rule_Type;
			inventory_Monitor_Rule_Type = aValue;
			fieldChanged( 5, "InventoryMonitorRuleType", oldValue, inventory_Monitor_Rule_Type );
		}
	}
    protected String consider_Procurement_At_Level = null;
	public String getConsider_Procurement_At_Level(){
		loadField( 6 );
		return( consider_Procurement_At_Level );
	}
	public void setConsider_Procurement_At_Level( String aValue){
		loadField( 6 );
		if( !equals( consider_Procurement_At_Level , aValue ) ) {
			String oldValue = consider_Procurement_At_Level;
			consider_Procurement_At_Level = aValue;
			fieldChanged( 6, "ConsiderProcurementAtLevel", oldValue, consider_Procurement_At_Level );
		}
	}
    protected String inventory_Monitor_Rule = null;
	public String getInventory_Monitor_Rule(){
		loadField( 7 );
		return( inventory_Monitor_Rule );
	}
	public void setInventory_Monitor_Rule( String aValue){
		loadField( 7 );
		if( !equals( inventory_Monitor_Rule , aValue ) ) {
			String oldValue = inventory_Monitor_Rule;
			inventory_Monitor_Rule = aValue;
			fieldChanged( 7, "InventoryMonitorRule", oldValue, inventory_Monitor_Rule );
		}
	}
    protected String inventory_Monitor_Rule_Name = null;
	public String getInventory_Monitor_Rule_Name(){
		loadField( 8 );
		return( inventory_Monitor_Rule_Name );
	}
	public void setInventory_Monitor_Rule_Name( String aValue){
		loadField( 8 );
		if( !equals( inventory_Monitor_Rule_Name , aValue ) ) {
			String oldValue = inventory_Monitor_Rule_Name;
			inventory_Monitor_Rule_Name = aValue;
			fieldChanged( 8, "InventoryMonitorRuleName", oldValue, inventory_Monitor_Rule_Name );
		}
	}
    protected long max_Monitor_Days = 0;
	public long getMax_Monitor_Days(){
		loadField( 9 );
		return( max_Monitor_Days );
	}
	public void setMax_Monitor_Days( long aValue){
		loadField( 9 );
		if( !equals( max_Monitor_Days , aValue ) ) {
			long oldValue = max_Monitor_Days;
			max_Monitor_Days = aValue;
			fieldChanged( 9, "MaxMonitorDays", oldValue, max_Monitor_Days );
		}
	}
    protected String always_Raise_Beyond_Level = null;
	public String getAlways_Raise_Beyond_Level(){
		loadField( 10 );
		return( always_Raise_Beyond_Level );
	}
	public void setAlways_Raise_Beyond_Level( String aValue){
		loadField( 10 );
		if( !equals( always_Raise_Beyond_Level , aValue ) ) {
			String oldValue = always_Raise_Beyond_Level;
			always_Raise_Beyond_Level = aValue;
			fieldChanged( 10, "AlwaysRaiseBeyondLevel", oldValue, always_Raise_Beyond_Level );
		}
	}
    protected String lead_Time_Level1_Action = null;
	public String getLead_Time_Level1_Action(){
		loadField( 18 );
		return( lead_Time_Level1_Action );
	}
	public void setLead_Time_Level1_Action( String aValue){
		loadField( 18 );
		if( !equals( lead_Time_Level1_Action , aValue ) ) {
			String oldValue = lead_Time_Level1_Action;
			lead_Time_Level1_Action = aValue;
			fieldChanged( 18, "LeadTimeLevel1Action", oldValue, lead_Time_Level1_Action );
		}
	}
    protected String lead_Time_Level2_Action = null;
	public String getLead_Time_Level2_Action(){
		loadField( 19 );
		return( lead_Time_Level2_Action );
	}
	public void setLead_Time_Level2_Action( String aValue){
		loadField( 19 );
		if( !equals( lead_Time_Level2_Action , aValue ) ) {
			String oldValue = lead_Time_Level2_Action;
			lead_Time_Level2_Action = aValue;
			fieldChanged( 19, "LeadTimeLevel2Action", oldValue, lead_Time_Level2_Action );
		}
	}
    protected String lead_Time_Level3_Action = null;
	public String getLead_Time_Level3_Action(){
		loadField( 20 );
		return( lead_Time_Level3_Action );
	}
	public void setLead_Time_Level3_Action( String aValue){
		loadField( 20 );
		if( !equals( lead_Time_Level3_Action , aValue ) ) {
			String oldValue = lead_Time_Level3_Action;
			lead_Time_Level3_Action = aValue;
			fieldChanged( 20, "LeadTimeLevel3Action", oldValue, lead_Time_Level3_Action );
		}
	}
    protected double beyond_Lead_Time_Level1_Qty = 0;
	public double getBeyond_Lead_Time_Level1_Qty(){
		loadField( 21 );
		return( beyond_Lead_Time_Level1_Qty );
	}
	public void setBeyond_Lead_Time_Level1_Qty( double aValue){
		loadField( 21 );
		if( !equals( beyond_Lead_Time_Level1_Qty , aValue ) ) {
			double oldValue = beyond_Lead_Time_Level1_Qty;
			beyond_Lead_Time_Level1_Qty = aValue;
			fieldChanged( 21, "BeyondLeadTimeLevel1Qty", oldValue, beyond_Lead_Time_Level1_Qty );
		}
	}
    protected String beyond_Lead_Time_Level1_Action = null;
	public String getBeyond_Lead_Time_Level1_Action(){
		loadField( 22 );
		return( beyond_Lead_Time_Level1_Action );
	}
	public void setBeyond_Lead_Time_Level1_Action( String aValue){
		loadField( 22 );
		if( !equals( beyond_Lead_Time_Level1_Action , aValue ) ) {
			String oldValue = beyond_Lead_Time_Level1_Action;
			beyond_Lead_Time_Level1_Action = aValue;
			fieldChanged( 22, "BeyondLeadTimeLevel1Action", oldValue, beyond_Lead_Time_Level1_Action );
		}
	}
    protected double beyond_Lead_Time_Level2_Qty = 0;
	public double getBeyond_Lead_Time_Level2_Qty(){
		loadField( 23 );
		return( beyond_Lead_Time_Level2_Qty );
	}
	public void setBeyond_Lead_Time_Level2_Qty( double aValue){
		loadField( 23 );
		if( !equals( beyond_Lead_Time_Level2_Qty , aValue ) ) {
			double oldValue = beyond_Lead_Time_Level2_Qty;
			beyond_Lead_Time_Level2_Qty = aValue;
			fieldChanged( 23, "BeyondLeadTimeLevel2Qty", oldValue, beyond_Lead_Time_Level2_Qty );
		}
	}
    protected String beyond_Lead_Time_Level2_Action = null;
	public String getBeyond_Lead_Time_Level2_Action(){
		loadField( 24 );
		return( beyond_Lead_Time_Level2_Action );
	}
	public void setBeyond_Lead_Time_Level2_Action( String aValue){
		loadField( 24 );
		if( !equals( beyond_Lead_Time_Level2_Action , aValue ) ) {
			String oldValue = beyond_Lead_Time_Level2_Action;
			beyond_Lead_Time_Level2_Action = aValue;
			fieldChanged( 24, "BeyondLeadTimeLevel2Action", oldValue, beyond_Lead_Time_Level2_Action );
		}
	}
    protected double beyond_Lead_Time_Level3_Qty = 0;
	public double getBeyond_Lead_Time_Level3_Qty(){
		loadField( 25 );
		return( beyond_Lead_Time_Level3_Qty );
	}
	public void setBeyond_Lead_Time_Level3_Qty( double aValue){
		loadField( 25 );
		if( !equals( beyond_Lead_Time_Level3_Qty , aValue ) ) {
			double oldValue = beyond_Lead_Time_Level3_Qty;
			beyond_Lead_Time_Level3_Qty = aValue;
			fieldChanged( 25, "BeyondLeadTimeLevel3Qty", oldValue, beyond_Lead_Time_Level3_Qty );
		}
	}
    protected String beyond_Lead_Time_Level3_Action = null;
	public String getBeyond_Lead_Time_Level3_Action(){
		loadField( 26 );
		return( beyond_Lead_Time_Level3_Action );
	}
	public void setBeyond_Lead_Time_Level3_Action( String aValue){
		loadField( 26 );
		if( !equals( beyond_Lead_Time_Level3_Action , aValue ) ) {
			String oldValue = beyond_Lead_Time_Level3_Action;
			beyond_Lead_Time_Level3_Action = aValue;
			fieldChanged( 26, "BeyondLeadTimeLevel3Action", oldValue, beyond_Lead_Time_Level3_Action );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	/**
	 * Goes through the normal change tracking, so assigning a different lockid sets bit 11 and
	 * counts for hasChanged.
	 */
	public void setLockid( long aValue){
		loadField( 11 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Notifies listeners of a new lock id without changing lockid or any bit, so the change is
     * neither stored nor seen by hasChanged.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 12 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 12 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 12, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 13 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 13 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 13, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 14 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 14 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 14, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 15 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 15 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 15, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 16 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 16 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 16, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 17 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 17 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 17, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Stays false until the first getDeliveryMethodToMonitorList call; after that the cached list
     * is returned without another query.
     */
    protected boolean DeliveryMethodToMonitorListLoaded = false;
    protected List<INV_Monitor_Rule_Delivery_Method> DeliveryMethodToMonitorList = null;
	public List<INV_Monitor_Rule_Delivery_Method> getDeliveryMethodToMonitorList()
	{
		if(!DeliveryMethodToMonitorListLoaded) {
		    loadDeliveryMethodToMonitorList();
		}
		return( DeliveryMethodToMonitorList );
	}

	/**
	 * For an existing record, fetches every INV_Monitor_Rule_Delivery_Method row whose
	 * INVENTORY_MONITOR_RULES_KEY equals this row's key, bound as a parameter, with no row limit.
	 * A new record or a null result gets an empty list, so callers never receive null. The loaded
	 * flag is set in both cases.
	 */
	protected void loadDeliveryMethodToMonitorList()
	{
		if( !isNewRecord() )
		{
			String whereClause = " WHERE INV_MONITOR_RULE_DELIVERY_METHOD.INVENTORY_MONITOR_RULES_KEY=  ? ";
			Object[] arr = { new YFCAttrType( "InventoryMonitorRulesKey", YFCEntityDBHome.fixDBStringForPS(getInventory_Monitor_Rules_Key()), "String" ) };
			DeliveryMethodToMonitorList = INV_Monitor_Rule_Delivery_MethodDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( DeliveryMethodToMonitorList == null )
		{
			DeliveryMethodToMonitorList = new ArrayList();
		}
		DeliveryMethodToMonitorListLoaded = true;
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locking is done on this row itself rather than on a parent entity.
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
		// Timestamp and date attributes are parsed with YTimestamp.newTimestamp, and a present
		// String attribute whose value comes back null is stored as a single space. Attributes
		// missing from the element leave their fields untouched, so a partial element changes only
		// the fields it names.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies the 19 non-key, non-housekeeping fields through the setters, so only values that
	 * differ become dirty. The key, lockid, timestamps and user and program IDs stay as they were,
	 * and reading from other may lazy-load other's row.
	 */
	public void copyFrom(YFS_Inventory_Monitor_RulesBase other)
	{
		setLead_Time_Level3_Qty(other.getLead_Time_Level3_Qty());
		setLead_Time_Level2_Qty(other.getLead_Time_Level2_Qty());
		setLead_Time_Level1_Qty(other.getLead_Time_Level1_Qty());
		setDisable_Flag(other.getDisable_Flag());
		setInventory_Monitor_Rule_Type(other.getInventory_Monitor_Rule_Type());
		setConsider_Procurement_At_Level(other.getConsider_Procurement_At_Level());
		setInventory_Monitor_Rule(other.getInventory_Monitor_Rule());
		setInventory_Monitor_Rule_Name(other.getInventory_Monitor_Rule_Name());
		setMax_Monitor_Days(other.getMax_Monitor_Days());
		setAlways_Raise_Beyond_Level(other.getAlways_Raise_Beyond_Level());
		setLead_Time_Level1_Action(other.getLead_Time_Level1_Action());
		setLead_Time_Level2_Action(other.getLead_Time_Level2_Action());
		setLead_Time_Level3_Action(other.getLead_Time_Level3_Action());
		setBeyond_Lead_Time_Level1_Qty(other.getBeyond_Lead_Time_Level1_Qty());
		setBeyond_Lead_Time_Level1_Action(other.getBeyond_Lead_Time_Level1_Action());
		setBeyond_Lead_Time_Level2_Qty(other.getBeyond_Lead_Time_Level2_Qty());
		setBeyond_Lead_Time_Level2_Action(other.getBeyond_Lead_Time_Level2_Action());
		setBeyond_Lead_Time_Level3_Qty(other.getBeyond_Lead_Time_Level3_Qty());
		setBeyond_Lead_Time_Level3_Action(other.getBeyond_Lead_Time_Level3_Action());
	}

	/**
	 * Two instances that both have keys compare by key; if either key is null, only the same
	 * object is equal. The key getter calls loadField, so comparing an existing record whose key
	 * is not loaded triggers loadRest.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Inventory_Monitor_RulesBase))
			{
				return(false);
			}
			YFS_Inventory_Monitor_RulesBase other = (YFS_Inventory_Monitor_RulesBase) o;
			if(!(this.getInventory_Monitor_Rules_Key() != null && other.getInventory_Monitor_Rules_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getInventory_Monitor_Rules_Key(), other.getInventory_Monitor_Rules_Key() ) );
	}

	/**
	 * Matches equals, using the key's hash when a key exists and the inherited hash otherwise, so
	 * an entity's hash changes once its key is first assigned.
	 */
	public int hashCode( )
	{
		if(this.getInventory_Monitor_Rules_Key() != null)
		{
		 return( this.getInventory_Monitor_Rules_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,INVENTORY_MONITOR_RULES_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// Each extension point runs only when it is implemented. The before hook gets a
		// YFCEPGetXMLContent holding this entity, the document and the template. The after hook
		// reuses that object, or builds one, with retVal set, and the retVal it leaves is the one
		// returned, so an extension can replace the element.
		YFCEPGetXMLContent epdata = null;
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
     * A null template means every attribute is written.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INVENTORY_MONITOR_RULES_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INVENTORY_MONITOR_RULES_XMLNAME);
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

	/**
	 * A null template, or one with no attributes, writes every column; otherwise only the columns
	 * named in the template are written. Timestamps and dates keep their types and Double uses the
	 * numeric setter. Other non-null values are written as text, and null values are omitted.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Inventory_Monitor_RulesBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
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

	/**
	 * Clones first and then applies the element to this object, so the returned clone holds the
	 * values from before the read while this object holds the new ones.
	 */
	public final YFS_Inventory_Monitor_RulesBase basicReadXML(YFCElement element)   {
		YFS_Inventory_Monitor_RulesBase retVal = (YFS_Inventory_Monitor_RulesBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    /**
     * The before hook receives no old value; the after hook receives the pre-read copy from
     * basicReadXML, which is also what this method returns.
     */
    public YFS_Inventory_Monitor_Rules readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Inventory_Monitor_Rules oldVal = (YFS_Inventory_Monitor_Rules) basicReadXML( element );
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
	 * Returns null if super.clone throws CloneNotSupportedException.
	 */
	public Object clone()
	{
		YFS_Inventory_Monitor_RulesBase obj = null;
		try
		{
			obj = (YFS_Inventory_Monitor_RulesBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	/**
	 * Gives the copy its own BitSets and timestamp objects, so neither copy sees the other's flag
	 * changes or edits to its timestamps. DeliveryMethodToMonitorList is not copied here.
	 */
	private final void cloneFields(YFS_Inventory_Monitor_RulesBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The entity-level hooks wrap the home's update, which runs with this entity's own
        // context; if the home throws, the after hook does not run.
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
        // Same hook pattern around the home's updateRecursive.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE_RECURSIVE, this);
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
	      // Unlike the other write methods, it runs the data-security beforeInsert check instead
	      // of entity extension points, then writes without generating a key.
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
        // Runs after the before hook and before the home deletes anything. It is empty here, so an
        // override that throws YFCDBException stops the delete.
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
		// Returns a new empty array on each call.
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
		return(  false);
	}

	/**
	 * loadField calls this on an existing record when a requested field is not loaded yet; it
	 * delegates to the home with this entity.
	 */
	protected void loadRest( )
	{
		home( ).loadRest( this );
	}

	// **************** Members the callers use that the implementation class provides *****************
	public abstract java.util.Set getFulfillmentTypes();

}
