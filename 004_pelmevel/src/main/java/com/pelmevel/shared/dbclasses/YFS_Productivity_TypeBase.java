/*
 * Holds one row of the YFS_PRODUCTIVITY_TYPE table as an entity with one field per column, and
 * tracks each column in two 58-bit sets: one for columns read from the database and one for
 * columns changed in memory. Getters and setters on an existing record first pull in unloaded
 * columns through the home's loadRest. A setter that changes a value marks both bits and fires a
 * property change. Child YFS_Productivity rows are fetched lazily by this row's key. XML is
 * written and read through the home's attribute list, with optional extension hooks around both
 * directions, while insert, update and delete wrap the home's database calls between before and
 * after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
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
 * strategy is that YFS_PRODUCTIVITY_TYPE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Productivity_TypeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName delegates here, so the static and the instance form always return the same
		// table code.
		return("YFS_PRODUCTIVITY_TYPE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRODUCTIVITY_TYPE_XMLNAME = "ProductivityType";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Productivity_Type.BEFORE_DELETE";
	/**
	 * Each of these keys is passed to YFCExtensionPointRegistry by the method of the matching
	 * name. The get-XML and read-XML pairs run only when the registry reports an implementation;
	 * the insert, update and delete pairs are invoked unconditionally.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Productivity_Type.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Productivity_Type.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Productivity_Type.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Productivity_Type.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Productivity_Type.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Productivity_Type.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Productivity_Type.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Productivity_Type.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Productivity_Type.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Productivity_Type.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Productivity_Type.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Productivity_Type.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Productivity_Type.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRODUCTIVITY_TYPE_KEY = "ProductivityTypeKey";
	/**
	 * The setters pass these same literal names as property-change names, so a listener keyed on a
	 * constant receives the setter's events. PRODUCTIVITY_TYPE has the same text as
	 * PRODUCTIVITY_TYPE_XMLNAME, but it names the column, not the element.
	 */
	public static final String PRODUCTIVITY_TYPE = "ProductivityType";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String MAX_IDLE_TIME_BETWEEN_TASKS = "MaxIdleTimeBetweenTasks";
	public static final String IS_ALLOWED_MINS_PER_CASE_APPL = "IsAllowedMinsPerCaseAppl";
	public static final String ALLOWED_MINS_PER_CASE = "AllowedMinsPerCase";
	public static final String IS_ALLOWED_MINS_PER_ITEM_APPL = "IsAllowedMinsPerItemAppl";
	public static final String ALLOWED_MINS_PER_ITEM = "AllowedMinsPerItem";
	public static final String IS_ALLOWED_MINS_PER_PALLET_APPL = "IsAllowedMinsPerPalletAppl";
	public static final String ALLOWED_MINS_PER_PALLET = "AllowedMinsPerPallet";
	public static final String IS_ALLOWED_MINS_PER_TASK_APPL = "IsAllowedMinsPerTaskAppl";
	public static final String ALLOWED_MINS_PER_TASK = "AllowedMinsPerTask";
	public static final String IS_ALLOWED_MINS_PER_UNIT_APPL = "IsAllowedMinsPerUnitAppl";
	public static final String ALLOWED_MINS_PER_UNIT = "AllowedMinsPerUnit";
	public static final String IS_ALLOWED_MINS_PER_SOURCE_AISLE_APPL = "IsAllowedMinsPerSourceAisleAppl";
	public static final String ALLOWED_MINS_PER_SOURCE_AISLE = "AllowedMinsPerSourceAisle";
	public static final String IS_ALLOWED_MINS_PER_SOURCE_LEVEL_APPL = "IsAllowedMinsPerSourceLevelAppl";
	public static final String ALLOWED_MINS_PER_SOURCE_LEVEL = "AllowedMinsPerSourceLevel";
	public static final String IS_ALLOWED_MINS_PER_SOURCE_LOCN_APPL = "IsAllowedMinsPerSourceLocnAppl";
	public static final String ALLOWED_MINS_PER_SOURCE_LOCN = "AllowedMinsPerSourceLocn";
	public static final String IS_ALLOWED_MINS_PER_TARGET_AISLE_APPL = "IsAllowedMinsPerTargetAisleAppl";
	public static final String ALLOWED_MINS_PER_TARGET_AISLE = "AllowedMinsPerTargetAisle";
	public static final String IS_ALLOWED_MINS_PER_TARGET_LEVEL_APPL = "IsAllowedMinsPerTargetLevelAppl";
	public static final String ALLOWED_MINS_PER_TARGET_LEVEL = "AllowedMinsPerTargetLevel";
	public static final String IS_ALLOWED_MINS_PER_TARGET_LOCN_APPL = "IsAllowedMinsPerTargetLocnAppl";
	public static final String ALLOWED_MINS_PER_TARGET_LOCN = "AllowedMinsPerTargetLocn";
	public static final String IS_ALLOWED_MINS_PER_UNIT_WEIGHT_APPL = "IsAllowedMinsPerUnitWeightAppl";
	public static final String ALLOWED_MINS_PER_UNIT_WEIGHT = "AllowedMinsPerUnitWeight";
	public static final String IS_ALLOWED_MINS_PER_UNIT_VERTICAL_DISTANCE_APPL = "IsAllowedMinsPerUnitVerticalDistanceAppl";
	public static final String ALLOWED_MINS_PER_UNIT_VERTICAL_DISTANCE = "AllowedMinsPerUnitVerticalDistance";
	public static final String IS_ALLOWED_MINS_CONSTANT_APPL = "IsAllowedMinsConstantAppl";
	public static final String ALLOWED_MINS_CONSTANT = "AllowedMinsConstant";
	public static final String CAPTURE_TRIP_LEVEL_METRICS = "CaptureTripLevelMetrics";
	public static final String IS_PLANNED_PER_BATCH_APPL = "IsPlannedPerBatchAppl";
	public static final String PLANNED_MINS_PER_BATCH = "PlannedMinsPerBatch";
	public static final String IS_PLANNED_PER_PALLET_APPL = "IsPlannedPerPalletAppl";
	public static final String PLANNED_MINS_PER_PALLET = "PlannedMinsPerPallet";
	public static final String IS_PLANNED_PER_CASE_APPL = "IsPlannedPerCaseAppl";
	public static final String PLANNED_MINS_PER_CASE = "PlannedMinsPerCase";
	public static final String IS_PLANNED_PER_ITEM_APPL = "IsPlannedPerItemAppl";
	public static final String PLANNED_MINS_PER_ITEM = "PlannedMinsPerItem";
	public static final String IS_PLANNED_PER_UNIT_APPL = "IsPlannedPerUnitAppl";
	public static final String PLANNED_MINS_PER_UNIT = "PlannedMinsPerUnit";
	public static final String IS_PLANNED_PER_UNIT_WT_APPL = "IsPlannedPerUnitWtAppl";
	public static final String PLANNED_MINS_PER_UNIT_WT = "PlannedMinsPerUnitWt";
	public static final String IS_PLANNED_PER_TASK_APPL = "IsPlannedPerTaskAppl";
	public static final String PLANNED_MINS_PER_TASK = "PlannedMinsPerTask";
	public static final String ALLOWED_MINS_PER_UNIT_HORIZONTAL_DISTANCE = "AllowedMinsPerUnitHorizontalDistance";
	public static final String IS_ALLOWED_MINS_PER_UNIT_HORIZONTAL_DISTANCE_APPL = "IsAllowedMinsPerUnitHorizontalDistanceAppl";
	public static final String DESCRIPTION = "Description";
	public static final String EQUIPMENT_TYPE = "EquipmentType";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * These tags belong to bits 51 to 57 of the flag sets. setAttributes skips any attribute the
	 * entity reports as a housekeeping field, so XML input cannot set them through that path.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// Returns the same constant that getXML and basicGetXML use as the default element name.
		return( PRODUCTIVITY_TYPE_XMLNAME );
	}

	public String getEntityClassName()
	{
		// Returns the interface name, not the name of the implementation class that newInstance
		// loads.
		return( "YFS_Productivity_Type" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Each call returns whatever YFS_Productivity_TypeDBHome.getInstance gives. home() casts
		// this result, so the two must stay compatible.
		return( YFS_Productivity_TypeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Productivity_TypeDBHome home( )
	{
		// If a subclass overrides getDBHomeInstance to return a home of another type, this cast
		// throws ClassCastException on the first database or XML call.
		return( (YFS_Productivity_TypeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 57 follow field order: 0 is ProductivityTypeKey, 1 is ProductivityType, 2 is OrganizationCode, 3 is MaxIdleTimeBetweenTasks, 4 is IsAllowedMinsPerCaseAppl, 5 is AllowedMinsPerCase, 6 is IsAllowedMinsPerItemAppl, 7 is AllowedMinsPerItem, 8 is IsAllowedMinsPerPalletAppl, 9 is AllowedMinsPerPallet, 10 is IsAllowedMinsPerTaskAppl, 11 is AllowedMinsPerTask, 12 is IsAllowedMinsPerUnitAppl, 13 is AllowedMinsPerUnit, 14 is IsAllowedMinsPerSourceAisleAppl, 15 is AllowedMinsPerSourceAisle, 16 is IsAllowedMinsPerSourceLevelAppl, 17 is AllowedMinsPerSourceLevel, 18 is IsAllowedMinsPerSourceLocnAppl, 19 is AllowedMinsPerSourceLocn, 20 is IsAllowedMinsPerTargetAisleAppl, 21 is AllowedMinsPerTargetAisle, 22 is IsAllowedMinsPerTargetLevelAppl, 23 is AllowedMinsPerTargetLevel, 24 is IsAllowedMinsPerTargetLocnAppl, 25 is AllowedMinsPerTargetLocn, 26 is IsAllowedMinsPerUnitWeightAppl, 27 is AllowedMinsPerUnitWeight, 28 is IsAllowedMinsPerUnitVerticalDistanceAppl, 29 is AllowedMinsPerUnitVerticalDistance, 30 is IsAllowedMinsConstantAppl, 31 is AllowedMinsConstant, 32 is CaptureTripLevelMetrics, 33 is IsPlannedPerBatchAppl, 34 is PlannedMinsPerBatch, 35 is IsPlannedPerPalletAppl, 36 is PlannedMinsPerPallet, 37 is IsPlannedPerCaseAppl, 38 is PlannedMinsPerCase, 39 is IsPlannedPerItemAppl, 40 is PlannedMinsPerItem, 41 is IsPlannedPerUnitAppl, 42 is PlannedMinsPerUnit, 43 is IsPlannedPerUnitWtAppl, 44 is PlannedMinsPerUnitWt, 45 is IsPlannedPerTaskAppl, 46 is PlannedMinsPerTask, 47 is AllowedMinsPerUnitHorizontalDistance, 48 is IsAllowedMinsPerUnitHorizontalDistanceAppl, 49 is Description, 50 is EquipmentType, then 51 to 57 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(58);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy. A caller that sets or clears bits changes which
		// columns loadField will later fetch.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(58);
	/**
	 * Sets or clears all 58 change bits at once and leaves loadedFlags alone. For example,
	 * setFlags(false) after a save makes hasChanged false without touching any field value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<58;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 57 and stops at the first set bit. If only lockid was changed (bit 51), the
	 * loop runs 52 times and returns true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<58;i++){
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
		// New records never load anything. On an existing record, any getter or setter whose bit
		// is still clear triggers loadRest. Whether loadRest then sets bits in loadedFlags is up
		// to the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The changed bit is what hasChanged reports. The loaded bit is set as well, so a later
		// loadField for the same index skips loadRest.
		flags.set( i );
		// The event fires after the caller has already assigned the field, so a listener that
		// reads the getter sees the new value.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Productivity_Type object
	 */
	public static YFS_Productivity_Type newInstance()
	{
		// Passes a null context. The caller must attach one through setDBContext before any
		// database call that uses getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Productivity_Type object
	 */
	public static YFS_Productivity_Type newInstance(YFCDBContext ctx)
	{
		YFS_Productivity_Type retVal = null;
		try
		{
			// The class is loaded by a fixed name through reflection. It must be on the classpath,
			// have a public no-argument constructor and implement YFS_Productivity_Type, or the
			// call fails.
			retVal = (YFS_Productivity_Type)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Productivity_TypeImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Any failure, including a missing class or a failed cast, is rethrown as an unchecked
			// YFCException, so callers see no checked exception.
			throw new YFCException( ex );
		}
		// Marking the object as new keeps loadField from calling loadRest, and keeps
		// loadProductivityList from querying for children of a row that is not stored yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String productivity_Type_Key = null;
	public String getProductivity_Type_Key(){
		// Reading the key of an existing record can trigger loadRest if bit 0 has not been loaded.
		loadField( 0 );
		return( productivity_Type_Key );
	}
	public void setProductivity_Type_Key( String aValue){
		// Unlike the other setters, this one makes no loadField call before the comparison, so it
		// compares against whatever key is currently in memory.
		if( !equals( productivity_Type_Key , aValue ) ) {
			String oldValue = productivity_Type_Key;
			productivity_Type_Key = aValue;
			fieldChanged( 0, "ProductivityTypeKey", oldValue, productivity_Type_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it returns the in-memory key and never
		// triggers a load.
		return( productivity_Type_Key );
	}
    protected String productivity_Type = null;
	public String getProductivity_Type(){
		loadField( 1 );
		return( productivity_Type );
	}
	public void setProductivity_Type( String aValue){
		// Loading first makes oldValue the stored value, so assigning the value already in the
		// database is seen as no change and leaves the bit clear.
		loadField( 1 );
		// Uses the inherited two-argument equals. When the values match, the setter returns with
		// no flag set and no event fired.
		if( !equals( productivity_Type , aValue ) ) {
			String oldValue = productivity_Type;
			productivity_Type = aValue;
			fieldChanged( 1, "ProductivityType", oldValue, productivity_Type );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 2 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 2 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 2, "OrganizationCode", oldValue, organization_Code );
		}
	}
    /**
     * Defaults to 0 on a new record, so a getter returns 0, not a missing value, until the field
     * is set or loaded.
     */
    protected long max_Idle_Time_Between_Tasks = 0;
	public long getMax_Idle_Time_Between_Tasks(){
		loadField( 3 );
		return( max_Idle_Time_Between_Tasks );
	}
	public void setMax_Idle_Time_Between_Tasks( long aValue){
		loadField( 3 );
		// For example, if the stored value is 30, setting 30 does nothing, while setting 45 sets
		// bit 3 and fires an event with old value 30 and new value 45, both boxed as Long.
		if( !equals( max_Idle_Time_Between_Tasks , aValue ) ) {
			long oldValue = max_Idle_Time_Between_Tasks;
			max_Idle_Time_Between_Tasks = aValue;
			fieldChanged( 3, "MaxIdleTimeBetweenTasks", oldValue, max_Idle_Time_Between_Tasks );
		}
	}
    protected String is_Allowed_Mins_Per_Case_Appl = null;
	public String getIs_Allowed_Mins_Per_Case_Appl(){
		loadField( 4 );
		return( is_Allowed_Mins_Per_Case_Appl );
	}
	public void setIs_Allowed_Mins_Per_Case_Appl( String aValue){
		loadField( 4 );
		if( !equals( is_Allowed_Mins_Per_Case_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Case_Appl;
			is_Allowed_Mins_Per_Case_Appl = aValue;
			fieldChanged( 4, "IsAllowedMinsPerCaseAppl", oldValue, is_Allowed_Mins_Per_Case_Appl );
		}
	}
    /**
     * Bits 4 to 31 alternate: each even bit is a string applicability column and the odd bit after
     * it is its double value. This column is bit 5, paired with bit 4.
     */
    protected double allowed_Mins_Per_Case = 0;
	public double getAllowed_Mins_Per_Case(){
		loadField( 5 );
		return( allowed_Mins_Per_Case );
	}
	public void setAllowed_Mins_Per_Case( double aValue){
		loadField( 5 );
		// For example, if the stored value is 2.5, setting 2.5 is ignored, while setting 3.0 sets
		// bit 5 and fires an event with 2.5 and 3.0.
		if( !equals( allowed_Mins_Per_Case , aValue ) ) {
			double oldValue = allowed_Mins_Per_Case;
			allowed_Mins_Per_Case = aValue;
			fieldChanged( 5, "AllowedMinsPerCase", oldValue, allowed_Mins_Per_Case );
		}
	}
    protected String is_Allowed_Mins_Per_Item_Appl = null;
	public String getIs_Allowed_Mins_Per_Item_Appl(){
		loadField( 6 );
		return( is_Allowed_Mins_Per_Item_Appl );
	}
	public void setIs_Allowed_Mins_Per_Item_Appl( String aValue){
		loadField( 6 );
		if( !equals( is_Allowed_Mins_Per_Item_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Item_Appl;
			is_Allowed_Mins_Per_Item_Appl = aValue;
			fieldChanged( 6, "IsAllowedMinsPerItemAppl", oldValue, is_Allowed_Mins_Per_Item_Appl );
		}
	}
    protected double allowed_Mins_Per_Item = 0;
	public double getAllowed_Mins_Per_Item(){
		loadField( 7 );
		return( allowed_Mins_Per_Item );
	}
	public void setAllowed_Mins_Per_Item( double aValue){
		loadField( 7 );
		if( !equals( allowed_Mins_Per_Item , aValue ) ) {
			double oldValue = allowed_Mins_Per_Item;
			allowed_Mins_Per_Item = aValue;
			fieldChanged( 7, "AllowedMinsPerItem", oldValue, allowed_Mins_Per_Item );
		}
	}
    protected String is_Allowed_Mins_Per_Pallet_Appl = null;
	public String getIs_Allowed_Mins_Per_Pallet_Appl(){
		loadField( 8 );
		return( is_Allowed_Mins_Per_Pallet_Appl );
	}
	public void setIs_Allowed_Mins_Per_Pallet_Appl( String aValue){
		loadField( 8 );
		if( !equals( is_Allowed_Mins_Per_Pallet_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Pallet_Appl;
			is_Allowed_Mins_Per_Pallet_Appl = aValue;
			fieldChanged( 8, "IsAllowedMinsPerPalletAppl", oldValue, is_Allowed_Mins_Per_Pallet_Appl );
		}
	}
    protected double allowed_Mins_Per_Pallet = 0;
	public double getAllowed_Mins_Per_Pallet(){
		loadField( 9 );
		return( allowed_Mins_Per_Pallet );
	}
	public void setAllowed_Mins_Per_Pallet( double aValue){
		loadField( 9 );
		if( !equals( allowed_Mins_Per_Pallet , aValue ) ) {
			double oldValue = allowed_Mins_Per_Pallet;
			allowed_Mins_Per_Pallet = aValue;
			fieldChanged( 9, "AllowedMinsPerPallet", oldValue, allowed_Mins_Per_Pallet );
		}
	}
    protected String is_Allowed_Mins_Per_Task_Appl = null;
	public String getIs_Allowed_Mins_Per_Task_Appl(){
		loadField( 10 );
		return( is_Allowed_Mins_Per_Task_Appl );
	}
	public void setIs_Allowed_Mins_Per_Task_Appl( String aValue){
		loadField( 10 );
		if( !equals( is_Allowed_Mins_Per_Task_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Task_Appl;
			is_Allowed_Mins_Per_Task_Appl = aValue;
			fieldChanged( 10, "IsAllowedMinsPerTaskAppl", oldValue, is_Allowed_Mins_Per_Task_Appl );
		}
	}
    protected double allowed_Mins_Per_Task = 0;
	public double getAllowed_Mins_Per_Task(){
		loadField( 11 );
		return( allowed_Mins_Per_Task );
	}
	public void setAllowed_Mins_Per_Task( double aValue){
		loadField( 11 );
		if( !equals( allowed_Mins_Per_Task , aValue ) ) {
			double oldValue = allowed_Mins_Per_Task;
			allowed_Mins_Per_Task = aValue;
			fieldChanged( 11, "AllowedMinsPerTask", oldValue, allowed_Mins_Per_Task );
		}
	}
    protected String is_Allowed_Mins_Per_Unit_Appl = null;
	public String getIs_Allowed_Mins_Per_Unit_Appl(){
		loadField( 12 );
		return( is_Allowed_Mins_Per_Unit_Appl );
	}
	public void setIs_Allowed_Mins_Per_Unit_Appl( String aValue){
		loadField( 12 );
		if( !equals( is_Allowed_Mins_Per_Unit_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Unit_Appl;
			is_Allowed_Mins_Per_Unit_Appl = aValue;
			fieldChanged( 12, "IsAllowedMinsPerUnitAppl", oldValue, is_Allowed_Mins_Per_Unit_Appl );
		}
	}
    protected double allowed_Mins_Per_Unit = 0;
	public double getAllowed_Mins_Per_Unit(){
		loadField( 13 );
		return( allowed_Mins_Per_Unit );
	}
	public void setAllowed_Mins_Per_Unit( double aValue){
		loadField( 13 );
		if( !equals( allowed_Mins_Per_Unit , aValue ) ) {
			double oldValue = allowed_Mins_Per_Unit;
			allowed_Mins_Per_Unit = aValue;
			fieldChanged( 13, "AllowedMinsPerUnit", oldValue, allowed_Mins_Per_Unit );
		}
	}
    protected String is_Allowed_Mins_Per_Source_Aisle_Appl = null;
	public String getIs_Allowed_Mins_Per_Source_Aisle_Appl(){
		loadField( 14 );
		return( is_Allowed_Mins_Per_Source_Aisle_Appl );
	}
	public void setIs_Allowed_Mins_Per_Source_Aisle_Appl( String aValue){
		loadField( 14 );
		if( !equals( is_Allowed_Mins_Per_Source_Aisle_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Source_Aisle_Appl;
			is_Allowed_Mins_Per_Source_Aisle_Appl = aValue;
			fieldChanged( 14, "IsAllowedMinsPerSourceAisleAppl", oldValue, is_Allowed_Mins_Per_Source_Aisle_Appl );
		}
	}
    protected double allowed_Mins_Per_Source_Aisle = 0;
	public double getAllowed_Mins_Per_Source_Aisle(){
		loadField( 15 );
		return( allowed_Mins_Per_Source_Aisle );
	}
	public void setAllowed_Mins_Per_Source_Aisle( double aValue){
		loadField( 15 );
		if( !equals( allowed_Mins_Per_Source_Aisle , aValue ) ) {
			double oldValue = allowed_Mins_Per_Source_Aisle;
			allowed_Mins_Per_Source_Aisle = aValue;
			fieldChanged( 15, "AllowedMinsPerSourceAisle", oldValue, allowed_Mins_Per_Source_Aisle );
		}
	}
    protected String is_Allowed_Mins_Per_Source_Level_Appl = null;
	public String getIs_Allowed_Mins_Per_Source_Level_Appl(){
		loadField( 16 );
		return( is_Allowed_Mins_Per_Source_Level_Appl );
	}
	public void setIs_Allowed_Mins_Per_Source_Level_Appl( String aValue){
		loadField( 16 );
		if( !equals( is_Allowed_Mins_Per_Source_Level_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Source_Level_Appl;
			is_Allowed_Mins_Per_Source_Level_Appl = aValue;
			fieldChanged( 16, "IsAllowedMinsPerSourceLevelAppl", oldValue, is_Allowed_Mins_Per_Source_Level_Appl );
		}
	}
    protected double allowed_Mins_Per_Source_Level = 0;
	public double getAllowed_Mins_Per_Source_Level(){
		loadField( 17 );
		return( allowed_Mins_Per_Source_Level );
	}
	public void setAllowed_Mins_Per_Source_Level( double aValue){
		loadField( 17 );
		if( !equals( allowed_Mins_Per_Source_Level , aValue ) ) {
			double oldValue = allowed_Mins_Per_Source_Level;
			allowed_Mins_Per_Source_Level = aValue;
			fieldChanged( 17, "AllowedMinsPerSourceLevel", oldValue, allowed_Mins_Per_Source_Level );
		}
	}
    protected String is_Allowed_Mins_Per_Source_Locn_Appl = null;
	public String getIs_Allowed_Mins_Per_Source_Locn_Appl(){
		loadField( 18 );
		return( is_Allowed_Mins_Per_Source_Locn_Appl );
	}
	public void setIs_Allowed_Mins_Per_Source_Locn_Appl( String aValue){
		loadField( 18 );
		if( !equals( is_Allowed_Mins_Per_Source_Locn_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Source_Locn_Appl;
			is_Allowed_Mins_Per_Source_Locn_Appl = aValue;
			fieldChanged( 18, "IsAllowedMinsPerSourceLocnAppl", oldValue, is_Allowed_Mins_Per_Source_Locn_Appl );
		}
	}
    protected double allowed_Mins_Per_Source_Locn = 0;
	public double getAllowed_Mins_Per_Source_Locn(){
		loadField( 19 );
		return( allowed_Mins_Per_Source_Locn );
	}
	public void setAllowed_Mins_Per_Source_Locn( double aValue){
		loadField( 19 );
		if( !equals( allowed_Mins_Per_Source_Locn , aValue ) ) {
			double oldValue = allowed_Mins_Per_Source_Locn;
			allowed_Mins_Per_Source_Locn = aValue;
			fieldChanged( 19, "AllowedMinsPerSourceLocn", oldValue, allowed_Mins_Per_Source_Locn );
		}
	}
    protected String is_Allowed_Mins_Per_Target_Aisle_Appl = null;
	public String getIs_Allowed_Mins_Per_Target_Aisle_Appl(){
		loadField( 20 );
		return( is_Allowed_Mins_Per_Target_Aisle_Appl );
	}
	public void setIs_Allowed_Mins_Per_Target_Aisle_Appl( String aValue){
		loadField( 20 );
		if( !equals( is_Allowed_Mins_Per_Target_Aisle_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Target_Aisle_Appl;
			is_Allowed_Mins_Per_Target_Aisle_Appl = aValue;
			fieldChanged( 20, "IsAllowedMinsPerTargetAisleAppl", oldValue, is_Allowed_Mins_Per_Target_Aisle_Appl );
		}
	}
    protected double allowed_Mins_Per_Target_Aisle = 0;
	public double getAllowed_Mins_Per_Target_Aisle(){
		loadField( 21 );
		return( allowed_Mins_Per_Target_Aisle );
	}
	public void setAllowed_Mins_Per_Target_Aisle( double aValue){
		loadField( 21 );
		if( !equals( allowed_Mins_Per_Target_Aisle , aValue ) ) {
			double oldValue = allowed_Mins_Per_Target_Aisle;
			allowed_Mins_Per_Target_Aisle = aValue;
			fieldChanged( 21, "AllowedMinsPerTargetAisle", oldValue, allowed_Mins_Per_Target_Aisle );
		}
	}
    protected String is_Allowed_Mins_Per_Target_Level_Appl = null;
	public String getIs_Allowed_Mins_Per_Target_Level_Appl(){
		loadField( 22 );
		return( is_Allowed_Mins_Per_Target_Level_Appl );
	}
	public void setIs_Allowed_Mins_Per_Target_Level_Appl( String aValue){
		loadField( 22 );
		if( !equals( is_Allowed_Mins_Per_Target_Level_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Target_Level_Appl;
			is_Allowed_Mins_Per_Target_Level_Appl = aValue;
			fieldChanged( 22, "IsAllowedMinsPerTargetLevelAppl", oldValue, is_Allowed_Mins_Per_Target_Level_Appl );
		}
	}
    protected double allowed_Mins_Per_Target_Level = 0;
	public double getAllowed_Mins_Per_Target_Level(){
		loadField( 23 );
		return( allowed_Mins_Per_Target_Level );
	}
	public void setAllowed_Mins_Per_Target_Level( double aValue){
		loadField( 23 );
		if( !equals( allowed_Mins_Per_Target_Level , aValue ) ) {
			double oldValue = allowed_Mins_Per_Target_Level;
			allowed_Mins_Per_Target_Level = aValue;
			fieldChanged( 23, "AllowedMinsPerTargetLevel", oldValue, allowed_Mins_Per_Target_Level );
		}
	}
    protected String is_Allowed_Mins_Per_Target_Locn_Appl = null;
	public String getIs_Allowed_Mins_Per_Target_Locn_Appl(){
		loadField( 24 );
		return( is_Allowed_Mins_Per_Target_Locn_Appl );
	}
	public void setIs_Allowed_Mins_Per_Target_Locn_Appl( String aValue){
		loadField( 24 );
		if( !equals( is_Allowed_Mins_Per_Target_Locn_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Target_Locn_Appl;
			is_Allowed_Mins_Per_Target_Locn_Appl = aValue;
			fieldChanged( 24, "IsAllowedMinsPerTargetLocnAppl", oldValue, is_Allowed_Mins_Per_Target_Locn_Appl );
		}
	}
    protected double allowed_Mins_Per_Target_Locn = 0;
	public double getAllowed_Mins_Per_Target_Locn(){
		loadField( 25 );
		return( allowed_Mins_Per_Target_Locn );
	}
	public void setAllowed_Mins_Per_Target_Locn( double aValue){
		loadField( 25 );
		if( !equals( allowed_Mins_Per_Target_Locn , aValue ) ) {
			double oldValue = allowed_Mins_Per_Target_Locn;
			allowed_Mins_Per_Target_Locn = aValue;
			fieldChanged( 25, "AllowedMinsPerTargetLocn", oldValue, allowed_Mins_Per_Target_Locn );
		}
	}
    protected String is_Allowed_Mins_Per_Unit_Weight_Appl = null;
	public String getIs_Allowed_Mins_Per_Unit_Weight_Appl(){
		loadField( 26 );
		return( is_Allowed_Mins_Per_Unit_Weight_Appl );
	}
	public void setIs_Allowed_Mins_Per_Unit_Weight_Appl( String aValue){
		loadField( 26 );
		if( !equals( is_Allowed_Mins_Per_Unit_Weight_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Unit_Weight_Appl;
			is_Allowed_Mins_Per_Unit_Weight_Appl = aValue;
			fieldChanged( 26, "IsAllowedMinsPerUnitWeightAppl", oldValue, is_Allowed_Mins_Per_Unit_Weight_Appl );
		}
	}
    protected double allowed_Mins_Per_Unit_Weight = 0;
	public double getAllowed_Mins_Per_Unit_Weight(){
		loadField( 27 );
		return( allowed_Mins_Per_Unit_Weight );
	}
	public void setAllowed_Mins_Per_Unit_Weight( double aValue){
		loadField( 27 );
		if( !equals( allowed_Mins_Per_Unit_Weight , aValue ) ) {
			double oldValue = allowed_Mins_Per_Unit_Weight;
			allowed_Mins_Per_Unit_Weight = aValue;
			fieldChanged( 27, "AllowedMinsPerUnitWeight", oldValue, allowed_Mins_Per_Unit_Weight );
		}
	}
    protected String is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl = null;
	public String getIs_Allowed_Mins_Per_Unit_Vertical_Distance_Appl(){
		loadField( 28 );
		return( is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl );
	}
	public void setIs_Allowed_Mins_Per_Unit_Vertical_Distance_Appl( String aValue){
		loadField( 28 );
		if( !equals( is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl;
			is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl = aValue;
			fieldChanged( 28, "IsAllowedMinsPerUnitVerticalDistanceAppl", oldValue, is_Allowed_Mins_Per_Unit_Vertical_Distance_Appl );
		}
	}
    protected double allowed_Mins_Per_Unit_Vertical_Distance = 0;
	public double getAllowed_Mins_Per_Unit_Vertical_Distance(){
		loadField( 29 );
		return( allowed_Mins_Per_Unit_Vertical_Distance );
	}
	public void setAllowed_Mins_Per_Unit_Vertical_Distance( double aValue){
		loadField( 29 );
		if( !equals( allowed_Mins_Per_Unit_Vertical_Distance , aValue ) ) {
			double oldValue = allowed_Mins_Per_Unit_Vertical_Distance;
			allowed_Mins_Per_Unit_Vertical_Distance = aValue;
			fieldChanged( 29, "AllowedMinsPerUnitVerticalDistance", oldValue, allowed_Mins_Per_Unit_Vertical_Distance );
		}
	}
    protected String is_Allowed_Mins_Constant_Appl = null;
	public String getIs_Allowed_Mins_Constant_Appl(){
		loadField( 30 );
		return( is_Allowed_Mins_Constant_Appl );
	}
	public void setIs_Allowed_Mins_Constant_Appl( String aValue){
		loadField( 30 );
		if( !equals( is_Allowed_Mins_Constant_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Constant_Appl;
			is_Allowed_Mins_Constant_Appl = aValue;
			fieldChanged( 30, "IsAllowedMinsConstantAppl", oldValue, is_Allowed_Mins_Constant_Appl );
		}
	}
    protected double allowed_Mins_Constant = 0;
	public double getAllowed_Mins_Constant(){
		loadField( 31 );
		return( allowed_Mins_Constant );
	}
	public void setAllowed_Mins_Constant( double aValue){
		loadField( 31 );
		if( !equals( allowed_Mins_Constant , aValue ) ) {
			double oldValue = allowed_Mins_Constant;
			allowed_Mins_Constant = aValue;
			fieldChanged( 31, "AllowedMinsConstant", oldValue, allowed_Mins_Constant );
		}
	}
    /**
     * Bit 32 is a single string column with no paired value, so the planned-minutes pairs that
     * follow start at odd bits: flag 33 and value 34, and so on up to 45 and 46.
     */
    protected String capture_Trip_Level_Metrics = null;
	public String getCapture_Trip_Level_Metrics(){
		loadField( 32 );
		return( capture_Trip_Level_Metrics );
	}
	public void setCapture_Trip_Level_Metrics( String aValue){
		loadField( 32 );
		if( !equals( capture_Trip_Level_Metrics , aValue ) ) {
			String oldValue = capture_Trip_Level_Metrics;
			capture_Trip_Level_Metrics = aValue;
			fieldChanged( 32, "CaptureTripLevelMetrics", oldValue, capture_Trip_Level_Metrics );
		}
	}
    /**
     * Applicability flag for the batch value in bit 34. The two columns are tracked separately, so
     * setting one leaves the other's bits alone.
     */
    protected String is_Planned_Per_Batch_Appl = null;
	public String getIs_Planned_Per_Batch_Appl(){
		loadField( 33 );
		return( is_Planned_Per_Batch_Appl );
	}
	public void setIs_Planned_Per_Batch_Appl( String aValue){
		loadField( 33 );
		if( !equals( is_Planned_Per_Batch_Appl , aValue ) ) {
			String oldValue = is_Planned_Per_Batch_Appl;
			is_Planned_Per_Batch_Appl = aValue;
			fieldChanged( 33, "IsPlannedPerBatchAppl", oldValue, is_Planned_Per_Batch_Appl );
		}
	}
    protected double planned_Mins_Per_Batch = 0;
	public double getPlanned_Mins_Per_Batch(){
		loadField( 34 );
		return( planned_Mins_Per_Batch );
	}
	public void setPlanned_Mins_Per_Batch( double aValue){
		loadField( 34 );
		if( !equals( planned_Mins_Per_Batch , aValue ) ) {
			double oldValue = planned_Mins_Per_Batch;
			planned_Mins_Per_Batch = aValue;
			fieldChanged( 34, "PlannedMinsPerBatch", oldValue, planned_Mins_Per_Batch );
		}
	}
    protected String is_Planned_Per_Pallet_Appl = null;
	public String getIs_Planned_Per_Pallet_Appl(){
		loadField( 35 );
		return( is_Planned_Per_Pallet_Appl );
	}
	public void setIs_Planned_Per_Pallet_Appl( String aValue){
		loadField( 35 );
		if( !equals( is_Planned_Per_Pallet_Appl , aValue ) ) {
			String oldValue = is_Planned_Per_Pallet_Appl;
			is_Planned_Per_Pallet_Appl = aValue;
			fieldChanged( 35, "IsPlannedPerPalletAppl", oldValue, is_Planned_Per_Pallet_Appl );
		}
	}
    protected double planned_Mins_Per_Pallet = 0;
	public double getPlanned_Mins_Per_Pallet(){
		loadField( 36 );
		return( planned_Mins_Per_Pallet );
	}
	public void setPlanned_Mins_Per_Pallet( double aValue){
		loadField( 36 );
		if( !equals( planned_Mins_Per_Pallet , aValue ) ) {
			double oldValue = planned_Mins_Per_Pallet;
			planned_Mins_Per_Pallet = aValue;
			fieldChanged( 36, "PlannedMinsPerPallet", oldValue, planned_Mins_Per_Pallet );
		}
	}
    protected String is_Planned_Per_Case_Appl = null;
	public String getIs_Planned_Per_Case_Appl(){
		loadField( 37 );
		return( is_Planned_Per_Case_Appl );
	}
	public void setIs_Planned_Per_Case_Appl( String aValue){
		loadField( 37 );
		if( !equals( is_Planned_Per_Case_Appl , aValue ) ) {
			String oldValue = is_Planned_Per_Case_Appl;
			is_Planned_Per_Case_Appl = aValue;
			fieldChanged( 37, "IsPlannedPerCaseAppl", oldValue, is_Planned_Per_Case_Appl );
		}
	}
    protected double planned_Mins_Per_Case = 0;
	public double getPlanned_Mins_Per_Case(){
		loadField( 38 );
		return( planned_Mins_Per_Case );
	}
	public void setPlanned_Mins_Per_Case( double aValue){
		loadField( 38 );
		if( !equals( planned_Mins_Per_Case , aValue ) ) {
			double oldValue = planned_Mins_Per_Case;
			planned_Mins_Per_Case = aValue;
			fieldChanged( 38, "PlannedMinsPerCase", oldValue, planned_Mins_Per_Case );
		}
	}
    protected String is_Planned_Per_Item_Appl = null;
	public String getIs_Planned_Per_Item_Appl(){
		loadField( 39 );
		return( is_Planned_Per_Item_Appl );
	}
	public void setIs_Planned_Per_Item_Appl( String aValue){
		loadField( 39 );
		if( !equals( is_Planned_Per_Item_Appl , aValue ) ) {
			String oldValue = is_Planned_Per_Item_Appl;
			is_Planned_Per_Item_Appl = aValue;
			fieldChanged( 39, "IsPlannedPerItemAppl", oldValue, is_Planned_Per_Item_Appl );
		}
	}
    protected double planned_Mins_Per_Item = 0;
	public double getPlanned_Mins_Per_Item(){
		loadField( 40 );
		return( planned_Mins_Per_Item );
	}
	public void setPlanned_Mins_Per_Item( double aValue){
		loadField( 40 );
		if( !equals( planned_Mins_Per_Item , aValue ) ) {
			double oldValue = planned_Mins_Per_Item;
			planned_Mins_Per_Item = aValue;
			fieldChanged( 40, "PlannedMinsPerItem", oldValue, planned_Mins_Per_Item );
		}
	}
    protected String is_Planned_Per_Unit_Appl = null;
	public String getIs_Planned_Per_Unit_Appl(){
		loadField( 41 );
		return( is_Planned_Per_Unit_Appl );
	}
	public void setIs_Planned_Per_Unit_Appl( String aValue){
		loadField( 41 );
		if( !equals( is_Planned_Per_Unit_Appl , aValue ) ) {
			String oldValue = is_Planned_Per_Unit_Appl;
			is_Planned_Per_Unit_Appl = aValue;
			fieldChanged( 41, "IsPlannedPerUnitAppl", oldValue, is_Planned_Per_Unit_Appl );
		}
	}
    protected double planned_Mins_Per_Unit = 0;
	public double getPlanned_Mins_Per_Unit(){
		loadField( 42 );
		return( planned_Mins_Per_Unit );
	}
	public void setPlanned_Mins_Per_Unit( double aValue){
		loadField( 42 );
		if( !equals( planned_Mins_Per_Unit , aValue ) ) {
			double oldValue = planned_Mins_Per_Unit;
			planned_Mins_Per_Unit = aValue;
			fieldChanged( 42, "PlannedMinsPerUnit", oldValue, planned_Mins_Per_Unit );
		}
	}
    protected String is_Planned_Per_Unit_Wt_Appl = null;
	public String getIs_Planned_Per_Unit_Wt_Appl(){
		loadField( 43 );
		return( is_Planned_Per_Unit_Wt_Appl );
	}
	public void setIs_Planned_Per_Unit_Wt_Appl( String aValue){
		loadField( 43 );
		if( !equals( is_Planned_Per_Unit_Wt_Appl , aValue ) ) {
			String oldValue = is_Planned_Per_Unit_Wt_Appl;
			is_Planned_Per_Unit_Wt_Appl = aValue;
			fieldChanged( 43, "IsPlannedPerUnitWtAppl", oldValue, is_Planned_Per_Unit_Wt_Appl );
		}
	}
    protected double planned_Mins_Per_Unit_Wt = 0;
	public double getPlanned_Mins_Per_Unit_Wt(){
		loadField( 44 );
		return( planned_Mins_Per_Unit_Wt );
	}
	public void setPlanned_Mins_Per_Unit_Wt( double aValue){
		loadField( 44 );
		if( !equals( planned_Mins_Per_Unit_Wt , aValue ) ) {
			double oldValue = planned_Mins_Per_Unit_Wt;
			planned_Mins_Per_Unit_Wt = aValue;
			fieldChanged( 44, "PlannedMinsPerUnitWt", oldValue, planned_Mins_Per_Unit_Wt );
		}
	}
    protected String is_Planned_Per_Task_Appl = null;
	public String getIs_Planned_Per_Task_Appl(){
		loadField( 45 );
		return( is_Planned_Per_Task_Appl );
	}
	public void setIs_Planned_Per_Task_Appl( String aValue){
		loadField( 45 );
		if( !equals( is_Planned_Per_Task_Appl , aValue ) ) {
			String oldValue = is_Planned_Per_Task_Appl;
			is_Planned_Per_Task_Appl = aValue;
			fieldChanged( 45, "IsPlannedPerTaskAppl", oldValue, is_Planned_Per_Task_Appl );
		}
	}
    protected double planned_Mins_Per_Task = 0;
	public double getPlanned_Mins_Per_Task(){
		loadField( 46 );
		return( planned_Mins_Per_Task );
	}
	public void setPlanned_Mins_Per_Task( double aValue){
		loadField( 46 );
		if( !equals( planned_Mins_Per_Task , aValue ) ) {
			double oldValue = planned_Mins_Per_Task;
			planned_Mins_Per_Task = aValue;
			fieldChanged( 46, "PlannedMinsPerTask", oldValue, planned_Mins_Per_Task );
		}
	}
    /**
     * Here the value (bit 47) comes before its applicability flag (bit 48), the reverse of the
     * earlier pairs. Any code that maps indices to columns must follow this order.
     */
    protected double allowed_Mins_Per_Unit_Horizontal_Distance = 0;
	public double getAllowed_Mins_Per_Unit_Horizontal_Distance(){
		loadField( 47 );
		return( allowed_Mins_Per_Unit_Horizontal_Distance );
	}
	public void setAllowed_Mins_Per_Unit_Horizontal_Distance( double aValue){
		loadField( 47 );
		if( !equals( allowed_Mins_Per_Unit_Horizontal_Distance , aValue ) ) {
			double oldValue = allowed_Mins_Per_Unit_Horizontal_Distance;
			allowed_Mins_Per_Unit_Horizontal_Distance = aValue;
			fieldChanged( 47, "AllowedMinsPerUnitHorizontalDistance", oldValue, allowed_Mins_Per_Unit_Horizontal_Distance );
		}
	}
    /**
     * Bit 48 is the string flag for the horizontal-distance value in bit 47.
     */
    protected String is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl = null;
	public String getIs_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl(){
		loadField( 48 );
		return( is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl );
	}
	public void setIs_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl( String aValue){
		loadField( 48 );
		if( !equals( is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl , aValue ) ) {
			String oldValue = is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl;
			is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl = aValue;
			fieldChanged( 48, "IsAllowedMinsPerUnitHorizontalDistanceAppl", oldValue, is_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl );
		}
	}
    /**
     * Bits 49 and 50 are plain string columns with no applicability partner.
     */
    protected String description = null;
	public String getDescription(){
		loadField( 49 );
		return( description );
	}
	public void setDescription( String aValue){
		loadField( 49 );
		if( !equals( description , aValue ) ) {
			String oldValue = description;
			description = aValue;
			fieldChanged( 49, "Description", oldValue, description );
		}
	}
    protected String equipment_Type = null;
	public String getEquipment_Type(){
		loadField( 50 );
		return( equipment_Type );
	}
	public void setEquipment_Type( String aValue){
		loadField( 50 );
		if( !equals( equipment_Type , aValue ) ) {
			String oldValue = equipment_Type;
			equipment_Type = aValue;
			fieldChanged( 50, "EquipmentType", oldValue, equipment_Type );
		}
	}
    /**
     * lockid is bit 51. setLockid marks it as changed just like any data column, so a lock change
     * alone makes hasChanged true.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 51 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 51 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 51, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without storing newValue or setting
     * any bit. For example, with lockid 4, fireLockIdChange(5) reports 4 to 5 while getLockid
     * still returns 4.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Timestamps are mutable objects, so cloneFields copies createts and modifyts instead of
     * sharing them with the clone.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 52 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 52 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 52, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 53 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 53 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 53, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 54 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 54 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 54, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 55 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 55 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 55, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 56 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 56 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 56, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 57 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 57 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 57, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * This flag is separate from the two BitSets. It alone decides whether getProductivityList
     * queries, and clearing the BitSets does not reset it.
     */
    protected boolean ProductivityListLoaded = false;
    protected List<YFS_Productivity> ProductivityList = null;
	public List<YFS_Productivity> getProductivityList()
	{
		// Only the first call queries. Later calls return the cached list even if child rows have
		// since changed in the database.
		if(!ProductivityListLoaded) {
		    loadProductivityList();
		}
		return( ProductivityList );
	}

	/**
	 * Stores the given reference as is and marks the list loaded, so no query follows. Passing
	 * null makes getProductivityList return null, because the flag is already true.
	 */
	public void setProductivityList(List aList)
	{
		ProductivityList = aList;
		ProductivityListLoaded = true;
	}
	protected void loadProductivityList()
	{
		// A new record has no stored children, so the query is skipped and the list becomes empty
		// below.
		if( !isNewRecord() )
		{
			String whereClause = getProductivityListWhereClause();
			// Binds the key as a String parameter to the single placeholder of the where clause.
			// Reading the key may itself trigger loadRest on an existing record.
			Object[] arr = { new YFCAttrType( "ProductivityTypeKey", YFCEntityDBHome.fixDBStringForPS(getProductivity_Type_Key()), "String" ) };
			// Integer.MAX_VALUE is passed as the row limit, so every matching child row is
			// returned.
			ProductivityList = YFS_ProductivityDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ProductivityList.iterator();
			while( i.hasNext())
			{
				YFS_Productivity o = (YFS_Productivity) i.next();
				// Gives each child a reference to this instance as its productivity type.
				o.setProductivityType((YFS_Productivity_Type)this);
			}
		}
		// Covers the new-record path and a null result from the home, so after a load completes
		// getProductivityList returns a list, never null.
		if( ProductivityList == null )
		{
			ProductivityList = new ArrayList();
		}
		// Set only after the list is assigned. If the query throws, the flag stays false and the
		// next getProductivityList tries again.
		ProductivityListLoaded = true;
	}

	protected String getProductivityListWhereClause()
	{
		// The placeholder is filled with this row's key in loadProductivityList, so children are
		// matched on PRODUCTIVITY_TYPE_KEY.
		return(" WHERE YFS_PRODUCTIVITY.PRODUCTIVITY_TYPE_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Locking targets this row itself, not a parent entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// An attribute missing from the element leaves its field untouched, so a partial
			// element updates only the columns it names.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Other values
				// go to setAttrForXMLName as strings, except that a null value for a String column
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
			// Any object that is not a YFS_Productivity_TypeBase, including null, is unequal.
			if(o == null || !(o instanceof YFS_Productivity_TypeBase))
			{
				return(false);
			}
			YFS_Productivity_TypeBase other = (YFS_Productivity_TypeBase) o;
			// If either key is null, as for two unsaved objects, equality falls back to identity,
			// so two distinct new instances are never equal.
			if(!(this.getProductivity_Type_Key() != null && other.getProductivity_Type_Key() != null))
			{
				return( this == o );
			}
			// With both keys present, only the keys count: two objects with key "K1" are equal
			// even if every other column differs.
			return( equals( this.getProductivity_Type_Key(), other.getProductivity_Type_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when a key exists, otherwise the identity-based hash.
		// Assigning a key after the object is in a hash-based collection changes its hash, so the
		// object can no longer be found there.
		if(this.getProductivity_Type_Key() != null)
		{
		 return( this.getProductivity_Type_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses "ProductivityType" as the element name.
		return(getXML( doc,template,PRODUCTIVITY_TYPE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before hook runs only when registered. Its epdata is kept so that the after hook
		// receives the same object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Column attributes are written first, filtered by the template's attributes in writeXML.
		// Child lists are appended after them.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// With no template, no child lists are written, even if the list is already loaded.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A template child recognized as the ProductivityList tag produces a list element
				// with the same tag name, holding one element per child row.
				if (isListTag("ProductivityList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first element inside the list template shapes each child. If there is
					// none, each child is rendered by its own default getXML with a null template.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Reading the list here can run the lazy database query on an existing record.
					Iterator j = getProductivityList().iterator();
					while( j.hasNext() )
					{
						YFS_Productivity anObj = (YFS_Productivity) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// The shared epdata is created here only if the before hook did not run.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after hook may replace the element, so the returned element can differ from the
			// one built above.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes all columns with no template, no extension hooks and no child lists.
        YFCElement retVal =doc.createElement( PRODUCTIVITY_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( PRODUCTIVITY_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this overridable method, so a subclass can add to or change what is written
		// for the row's own columns.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Productivity_TypeBase obj )
	{
		// No template, or a template with no attributes, writes every column. For example, a
		// template with only a Description attribute writes just Description.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// The value comes boxed from getAttrForXMLName. Null values are skipped below, so
			// unset string columns produce no attribute.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Dispatch is by runtime type: YTime first, then YFCDate, then Double. Everything else
			// goes through String.valueOf, so a lockid of 3 is written as "3".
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

	public final YFS_Productivity_TypeBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so the returned object
		// holds the state from before the read while this object receives the new values.
		YFS_Productivity_TypeBase retVal = (YFS_Productivity_TypeBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Productivity_Type readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from basicReadXML. The values from the element are now on this
        // object.
        YFS_Productivity_Type oldVal = (YFS_Productivity_Type) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after hook receives this updated object together with the snapshot, so it can
            // compare the state before and after the read.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Productivity_TypeBase obj = null;
		try
		{
			// super.clone copies the fields. cloneFields then replaces the mutable flag sets and
			// timestamps, so dirty and loaded tracking on the clone stays independent of this
			// object.
			obj = (YFS_Productivity_TypeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException, which is silently turned
		// into a null result.
		return( null );
	}

	private final void cloneFields(YFS_Productivity_TypeBase obj)
	{
		// Without these copies, a setter on the clone would set bits in the original's BitSets as
		// well.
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
        // Runs the before hook, then the home's update, then the after hook, with no isImplemented
        // check. If the home throws, the after hook is not invoked.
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
        // Same pattern as update, but the home's updateRecursive receives the whole object.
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
        // The home's insert runs between the two insert hooks. An exception from it skips
        // EP_AFTER_INSERT.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs no insert extension points. Only the data-security extensions for "beforeInsert"
	      // are invoked before the home's insertNoKeyGen.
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
        // Runs after the before hook but before any row is removed. If it throws, the recursive
        // delete and the after hook do not run.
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
        // Plain delete does not call validateDelete, so only deleteRecursive applies that check.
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
		// This base entity reports itself as not history.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField calls this whenever an existing record needs a column whose loaded bit is
		// clear. The home does the actual read into this object.
		home( ).loadRest( this );
	}

}
