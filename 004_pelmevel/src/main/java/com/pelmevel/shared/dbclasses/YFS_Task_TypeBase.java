/*
 * Represents one YFS_TASK_TYPE row as an entity with 45 columns, each read and written through a
 * getter and setter. For a row already in the database, these first have the table home load the
 * columns not yet read, and each real change is recorded in a changed-flags bitset while a
 * property-change event fires. Related batch rule, productivity type and resource pool rows are
 * fetched once, on first request, through their own homes. XML output and input walk the table
 * home's attribute list, and getXML can nest the related rows. Insert, update and delete hand the
 * row to the table home between before and after extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Task_Type_Res_Pool;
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
 * strategy is that YFS_TASK_TYPE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Task_TypeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_TASK_TYPE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String TASK_TYPE_XMLNAME = "TaskType";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Task_Type.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Task_Type.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Task_Type.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Task_Type.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Task_Type.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Task_Type.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Task_Type.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Task_Type.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Task_Type.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Task_Type.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Task_Type.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Task_Type.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Task_Type.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Task_Type.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String TASK_TYPE_KEY = "TaskTypeKey";
	public static final String MAX_USERS_ALLOWED = "MaxUsersAllowed";
	public static final String PRIMARY_TASK_REFERENCE = "PrimaryTaskReference";
	public static final String ACTIVITY_GROUP_ID = "ActivityGroupId";
	public static final String ACTIVITY_CODE = "ActivityCode";
	public static final String BATCH_RULE_KEY = "BatchRuleKey";
	public static final String EXECUTION_DEVICE = "ExecutionDevice";
	public static final String PRODUCTIVITY_TYPE = "ProductivityType";
	public static final String TASK_TYPE = "TaskType";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String VOICE_WORK_FLOW_ID = "VoiceWorkFlowId";
	public static final String TASK_TYPE_PRIORITY = "TaskTypePriority";
	public static final String SOURCE_TASK_SUGGESTION = "SourceTaskSuggestion";
	public static final String TASK_TYPE_NAME = "TaskTypeName";
	public static final String STANDARD_RATE = "StandardRate";
	public static final String STANDARD_RATE_UOM = "StandardRateUom";
	public static final String PRIMARY_EQUIPMENT_TYPE = "PrimaryEquipmentType";
	public static final String DISPLAY_EACH_SKU = "DisplayEachSKU";
	public static final String EXEC_TASKS_THRU_DROPOFF = "ExecTasksThruDropoff";
	public static final String ALLOW_MULTIPLE_USERS = "AllowMultipleUsers";
	public static final String IS_AD_HOC_MOVE = "IsAdHocMove";
	public static final String HOLD_TASK_ON_CREATION = "HoldTaskOnCreation";
	public static final String PACK_WHILE_PICK = "PackWhilePick";
	public static final String PICK_INTO_OUTBOUND_CONTAINER = "PickIntoOutboundContainer";
	public static final String PICK_STRATEGY = "PickStrategy";
	public static final String CONTAINERIZATION_SCHEME = "ContainerizationScheme";
	public static final String BATCH_REQUIRED = "BatchRequired";
	public static final String ALLOW_OVER_PICKING = "AllowOverPicking";
	public static final String APPLY_IDENTIFICATION_LABEL = "ApplyIdentificationLabel";
	public static final String IN_STAGING_TASK_TYPE = "InStagingTaskType";
	public static final String IS_GRANULARITY_VARIANCE = "IsGranularityVariance";
	public static final String OUT_STAGING_TASK_TYPE = "OutStagingTaskType";
	public static final String PICK_INTO_CONTAINER = "PickIntoContainer";
	public static final String PICK_INTO_INVENTORY_CONTAINER = "PickIntoInventoryContainer";
	public static final String PICK_TO_TARGET_ZONE = "PickToTargetZone";
	public static final String SOURCE_TASK_ORDER_BY = "SourceTaskOrderBy";
	public static final String TARGET_TASK_ORDER_BY = "TargetTaskOrderBy";
	public static final String PRODUCTIVITY_TYPE_KEY = "ProductivityTypeKey";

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
		return( TASK_TYPE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Task_Type" );
	}

	/**
	 * home() casts whatever this returns, so an override must still return a YFS_Task_TypeDBHome
	 * or a subclass of it. Otherwise every lazy load, XML pass, insert, update and delete fails
	 * with ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Task_TypeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Task_TypeDBHome home( )
	{
		return( (YFS_Task_TypeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 44 follow field order: 0 is TaskTypeKey, 1 is MaxUsersAllowed, 2 is PrimaryTaskReference, 3 is ActivityGroupId, 4 is ActivityCode, 5 is BatchRuleKey, 6 is ExecutionDevice, 7 is ProductivityType, 8 is TaskType, 9 is OrganizationCode, 10 is VoiceWorkFlowId, 11 is TaskTypePriority, 12 is SourceTaskSuggestion, 13 is TaskTypeName, 14 is StandardRate, 15 is StandardRateUom, 16 is PrimaryEquipmentType, 17 is DisplayEachSKU, 18 is ExecTasksThruDropoff, 19 is AllowMultipleUsers, 20 is IsAdHocMove, 21 is HoldTaskOnCreation, 22 is PackWhilePick, 23 is PickIntoOutboundContainer, 24 is PickStrategy, 25 is ContainerizationScheme, 26 is BatchRequired, 27 is AllowOverPicking, 28 is ApplyIdentificationLabel, 29 is InStagingTaskType, 30 is IsGranularityVariance, 31 is OutStagingTaskType, 32 is PickIntoContainer, 33 is PickIntoInventoryContainer, 34 is PickToTargetZone, 35 is SourceTaskOrderBy, 36 is TargetTaskOrderBy, 37 is ProductivityTypeKey, then 38 to 44 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(45);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it changes what loadField
		// treats as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(45);
	/**
	 * Touches only the changed bits, not loadedFlags. The loop bound 45 matches both BitSet sizes
	 * and the highest index, 44, used by modifyprogid, so a new column needs this loop, hasChanged
	 * and both sizes widened together.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<45;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any bit is set. For example, after setStandard_Rate(5) on a row holding 0,
	 * bit 14 is set and this returns true; calling setStandard_Rate(0) on that row instead changes
	 * nothing and leaves the result false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<45;i++){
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
		// New records never query the database, so their unset fields keep their Java defaults.
		// For an existing record, the first access to any unloaded field triggers a loadRest call,
		// which reads the missing columns through the table home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed keeps a later get of the same field from
		// reloading it and overwriting the new value. The event carries the XML attribute name,
		// not the Java field name.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Task_Type object
	 */
	public static YFS_Task_Type newInstance()
	{
		// The entity starts with a null database context, which stays null until one is set before
		// any lazy load or database call that reads getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Task_Type object
	 */
	public static YFS_Task_Type newInstance(YFCDBContext ctx)
	{
		YFS_Task_Type retVal = null;
		try
		{
			// The implementation class is loaded by name at run time, so it must be on the
			// classpath and be a YFS_Task_Type. Any failure, including a wrong cast, is rethrown
			// wrapped in YFCException.
			retVal = (YFS_Task_Type)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Task_TypeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField from ever calling loadRest, and makes the
		// resource pool list start empty instead of querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String task_Type_Key = null;
	public String getTask_Type_Key(){
		loadField( 0 );
		return( task_Type_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first. On an existing record it
	 * compares against the key held in memory without reading the rest of the row.
	 */
	public void setTask_Type_Key( String aValue){
		if( !equals( task_Type_Key , aValue ) ) {
			String oldValue = task_Type_Key;
			task_Type_Key = aValue;
			fieldChanged( 0, "TaskTypeKey", oldValue, task_Type_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it returns whatever key is in memory: null
	 * on a fresh entity until setTask_Type_Key runs.
	 */
	public String getPrimaryKey(){
		return( task_Type_Key );
	}
    protected long max_Users_Allowed = 0;
	public long getMax_Users_Allowed(){
		loadField( 1 );
		return( max_Users_Allowed );
	}
	/**
	 * Loading first makes both the comparison and the old value in the event reflect the stored
	 * column rather than the zero default. On an existing row whose stored value is 3 but not yet
	 * loaded, setMax_Users_Allowed(3) loads 3 and records no change, while setMax_Users_Allowed(4)
	 * fires an event from 3 to 4 and sets bit 1.
	 */
	public void setMax_Users_Allowed( long aValue){
		loadField( 1 );
		if( !equals( max_Users_Allowed , aValue ) ) {
			long oldValue = max_Users_Allowed;
			max_Users_Allowed = aValue;
			fieldChanged( 1, "MaxUsersAllowed", oldValue, max_Users_Allowed );
		}
	}
    protected String primary_Task_Reference = null;
	public String getPrimary_Task_Reference(){
		loadField( 2 );
		return( primary_Task_Reference );
	}
	public void setPrimary_Task_Reference( String aValue){
		loadField( 2 );
		if( !equals( primary_Task_Reference , aValue ) ) {
			String oldValue = primary_Task_Reference;
			primary_Task_Reference = aValue;
			fieldChanged( 2, "PrimaryTaskReference", oldValue, primary_Task_Reference );
		}
	}
    protected String activity_Group_Id = null;
	public String getActivity_Group_Id(){
		loadField( 3 );
		return( activity_Group_Id );
	}
	public void setActivity_Group_Id( String aValue){
		loadField( 3 );
		if( !equals( activity_Group_Id , aValue ) ) {
			String oldValue = activity_Group_Id;
			activity_Group_Id = aValue;
			fieldChanged( 3, "ActivityGroupId", oldValue, activity_Group_Id );
		}
	}
    protected String activity_Code = null;
	public String getActivity_Code(){
		loadField( 4 );
		return( activity_Code );
	}
	public void setActivity_Code( String aValue){
		loadField( 4 );
		if( !equals( activity_Code , aValue ) ) {
			String oldValue = activity_Code;
			activity_Code = aValue;
			fieldChanged( 4, "ActivityCode", oldValue, activity_Code );
		}
	}
    protected String batch_Rule_Key = null;
	public String getBatch_Rule_Key(){
		loadField( 5 );
		return( batch_Rule_Key );
	}
	public void setBatch_Rule_Key( String aValue){
		loadField( 5 );
		if( !equals( batch_Rule_Key , aValue ) ) {
			String oldValue = batch_Rule_Key;
			batch_Rule_Key = aValue;
			fieldChanged( 5, "BatchRuleKey", oldValue, batch_Rule_Key );
		}
	}
    protected String execution_Device = null;
	public String getExecution_Device(){
		loadField( 6 );
		return( execution_Device );
	}
	public void setExecution_Device( String aValue){
		loadField( 6 );
		if( !equals( execution_Device , aValue ) ) {
			String oldValue = execution_Device;
			execution_Device = aValue;
			fieldChanged( 6, "ExecutionDevice", oldValue, execution_Device );
		}
	}
    protected String productivity_Type = null;
	public String getProductivity_Type(){
		loadField( 7 );
		return( productivity_Type );
	}
	public void setProductivity_Type( String aValue){
		loadField( 7 );
		if( !equals( productivity_Type , aValue ) ) {
			String oldValue = productivity_Type;
			productivity_Type = aValue;
			fieldChanged( 7, "ProductivityType", oldValue, productivity_Type );
		}
	}
    protected String task_Type = null;
	public String getTask_Type(){
		loadField( 8 );
		return( task_Type );
	}
	public void setTask_Type( String aValue){
		loadField( 8 );
		if( !equals( task_Type , aValue ) ) {
			String oldValue = task_Type;
			task_Type = aValue;
			fieldChanged( 8, "TaskType", oldValue, task_Type );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 9 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 9 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 9, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String voice_Work_Flow_Id = null;
	public String getVoice_Work_Flow_Id(){
		loadField( 10 );
		return( voice_Work_Flow_Id );
	}
	public void setVoice_Work_Flow_Id( String aValue){
		loadField( 10 );
		if( !equals( voice_Work_Flow_Id , aValue ) ) {
			String oldValue = voice_Work_Flow_Id;
			voice_Work_Flow_Id = aValue;
			fieldChanged( 10, "VoiceWorkFlowId", oldValue, voice_Work_Flow_Id );
		}
	}
    /**
     * Same long-column pattern as MaxUsersAllowed at bit 11; a new instance reports 0 here, not
     * null, so an unset priority cannot be told apart from 0.
     */
    protected long task_Type_Priority = 0;
	public long getTask_Type_Priority(){
		loadField( 11 );
		return( task_Type_Priority );
	}
	public void setTask_Type_Priority( long aValue){
		loadField( 11 );
		if( !equals( task_Type_Priority , aValue ) ) {
			long oldValue = task_Type_Priority;
			task_Type_Priority = aValue;
			fieldChanged( 11, "TaskTypePriority", oldValue, task_Type_Priority );
		}
	}
    protected String source_Task_Suggestion = null;
	public String getSource_Task_Suggestion(){
		loadField( 12 );
		return( source_Task_Suggestion );
	}
	public void setSource_Task_Suggestion( String aValue){
		loadField( 12 );
		if( !equals( source_Task_Suggestion , aValue ) ) {
			String oldValue = source_Task_Suggestion;
			source_Task_Suggestion = aValue;
			fieldChanged( 12, "SourceTaskSuggestion", oldValue, source_Task_Suggestion );
		}
	}
    protected String task_Type_Name = null;
	public String getTask_Type_Name(){
		loadField( 13 );
		return( task_Type_Name );
	}
	public void setTask_Type_Name( String aValue){
		loadField( 13 );
		if( !equals( task_Type_Name , aValue ) ) {
			String oldValue = task_Type_Name;
			task_Type_Name = aValue;
			fieldChanged( 13, "TaskTypeName", oldValue, task_Type_Name );
		}
	}
    /**
     * Held as a long, so a fractional rate cannot be kept in this field. setAttributes hands the
     * XML text to setAttrForXMLName rather than converting it here.
     */
    protected long standard_Rate = 0;
	public long getStandard_Rate(){
		loadField( 14 );
		return( standard_Rate );
	}
	public void setStandard_Rate( long aValue){
		loadField( 14 );
		if( !equals( standard_Rate , aValue ) ) {
			long oldValue = standard_Rate;
			standard_Rate = aValue;
			fieldChanged( 14, "StandardRate", oldValue, standard_Rate );
		}
	}
    protected String standard_Rate_Uom = null;
	public String getStandard_Rate_Uom(){
		loadField( 15 );
		return( standard_Rate_Uom );
	}
	public void setStandard_Rate_Uom( String aValue){
		loadField( 15 );
		if( !equals( standard_Rate_Uom , aValue ) ) {
			String oldValue = standard_Rate_Uom;
			standard_Rate_Uom = aValue;
			fieldChanged( 15, "StandardRateUom", oldValue, standard_Rate_Uom );
		}
	}
    protected String primary_Equipment_Type = null;
	public String getPrimary_Equipment_Type(){
		loadField( 16 );
		return( primary_Equipment_Type );
	}
	public void setPrimary_Equipment_Type( String aValue){
		loadField( 16 );
		if( !equals( primary_Equipment_Type , aValue ) ) {
			String oldValue = primary_Equipment_Type;
			primary_Equipment_Type = aValue;
			fieldChanged( 16, "PrimaryEquipmentType", oldValue, primary_Equipment_Type );
		}
	}
    /**
     * The XML attribute and event name is DisplayEachSKU, matching the constant, while the Java
     * field and accessors spell it Sku.
     */
    protected String display_Each_Sku = null;
	public String getDisplay_Each_Sku(){
		loadField( 17 );
		return( display_Each_Sku );
	}
	public void setDisplay_Each_Sku( String aValue){
		loadField( 17 );
		if( !equals( display_Each_Sku , aValue ) ) {
			String oldValue = display_Each_Sku;
			display_Each_Sku = aValue;
			fieldChanged( 17, "DisplayEachSKU", oldValue, display_Each_Sku );
		}
	}
    protected String exec_Tasks_Thru_Dropoff = null;
	public String getExec_Tasks_Thru_Dropoff(){
		loadField( 18 );
		return( exec_Tasks_Thru_Dropoff );
	}
	public void setExec_Tasks_Thru_Dropoff( String aValue){
		loadField( 18 );
		if( !equals( exec_Tasks_Thru_Dropoff , aValue ) ) {
			String oldValue = exec_Tasks_Thru_Dropoff;
			exec_Tasks_Thru_Dropoff = aValue;
			fieldChanged( 18, "ExecTasksThruDropoff", oldValue, exec_Tasks_Thru_Dropoff );
		}
	}
    protected String allow_Multiple_Users = null;
	public String getAllow_Multiple_Users(){
		loadField( 19 );
		return( allow_Multiple_Users );
	}
	public void setAllow_Multiple_Users( String aValue){
		loadField( 19 );
		if( !equals( allow_Multiple_Users , aValue ) ) {
			String oldValue = allow_Multiple_Users;
			allow_Multiple_Users = aValue;
			fieldChanged( 19, "AllowMultipleUsers", oldValue, allow_Multiple_Users );
		}
	}
    protected String is_Ad_Hoc_Move = null;
	public String getIs_Ad_Hoc_Move(){
		loadField( 20 );
		return( is_Ad_Hoc_Move );
	}
	public void setIs_Ad_Hoc_Move( String aValue){
		loadField( 20 );
		if( !equals( is_Ad_Hoc_Move , aValue ) ) {
			String oldValue = is_Ad_Hoc_Move;
			is_Ad_Hoc_Move = aValue;
			fieldChanged( 20, "IsAdHocMove", oldValue, is_Ad_Hoc_Move );
		}
	}
    protected String hold_Task_On_Creation = null;
	public String getHold_Task_On_Creation(){
		loadField( 21 );
		return( hold_Task_On_Creation );
	}
	public void setHold_Task_On_Creation( String aValue){
		loadField( 21 );
		if( !equals( hold_Task_On_Creation , aValue ) ) {
			String oldValue = hold_Task_On_Creation;
			hold_Task_On_Creation = aValue;
			fieldChanged( 21, "HoldTaskOnCreation", oldValue, hold_Task_On_Creation );
		}
	}
    protected String pack_While_Pick = null;
	public String getPack_While_Pick(){
		loadField( 22 );
		return( pack_While_Pick );
	}
	public void setPack_While_Pick( String aValue){
		loadField( 22 );
		if( !equals( pack_While_Pick , aValue ) ) {
			String oldValue = pack_While_Pick;
			pack_While_Pick = aValue;
			fieldChanged( 22, "PackWhilePick", oldValue, pack_While_Pick );
		}
	}
    protected String pick_Into_Outbound_Container = null;
	public String getPick_Into_Outbound_Container(){
		loadField( 23 );
		return( pick_Into_Outbound_Container );
	}
	public void setPick_Into_Outbound_Container( String aValue){
		loadField( 23 );
		if( !equals( pick_Into_Outbound_Container , aValue ) ) {
			String oldValue = pick_Into_Outbound_Container;
			pick_Into_Outbound_Container = aValue;
			fieldChanged( 23, "PickIntoOutboundContainer", oldValue, pick_Into_Outbound_Container );
		}
	}
    protected String pick_Strategy = null;
	public String getPick_Strategy(){
		loadField( 24 );
		return( pick_Strategy );
	}
	public void setPick_Strategy( String aValue){
		loadField( 24 );
		if( !equals( pick_Strategy , aValue ) ) {
			String oldValue = pick_Strategy;
			pick_Strategy = aValue;
			fieldChanged( 24, "PickStrategy", oldValue, pick_Strategy );
		}
	}
    protected String containerization_Scheme = null;
	public String getContainerization_Scheme(){
		loadField( 25 );
		return( containerization_Scheme );
	}
	public void setContainerization_Scheme( String aValue){
		loadField( 25 );
		if( !equals( containerization_Scheme , aValue ) ) {
			String oldValue = containerization_Scheme;
			containerization_Scheme = aValue;
			fieldChanged( 25, "ContainerizationScheme", oldValue, containerization_Scheme );
		}
	}
    protected String batch_Required = null;
	public String getBatch_Required(){
		loadField( 26 );
		return( batch_Required );
	}
	public void setBatch_Required( String aValue){
		loadField( 26 );
		if( !equals( batch_Required , aValue ) ) {
			String oldValue = batch_Required;
			batch_Required = aValue;
			fieldChanged( 26, "BatchRequired", oldValue, batch_Required );
		}
	}
    protected String allow_Over_Picking = null;
	public String getAllow_Over_Picking(){
		loadField( 27 );
		return( allow_Over_Picking );
	}
	public void setAllow_Over_Picking( String aValue){
		loadField( 27 );
		if( !equals( allow_Over_Picking , aValue ) ) {
			String oldValue = allow_Over_Picking;
			allow_Over_Picking = aValue;
			fieldChanged( 27, "AllowOverPicking", oldValue, allow_Over_Picking );
		}
	}
    protected String apply_Identification_Label = null;
	public String getApply_Identification_Label(){
		loadField( 28 );
		return( apply_Identification_Label );
	}
	public void setApply_Identification_Label( String aValue){
		loadField( 28 );
		if( !equals( apply_Identification_Label , aValue ) ) {
			String oldValue = apply_Identification_Label;
			apply_Identification_Label = aValue;
			fieldChanged( 28, "ApplyIdentificationLabel", oldValue, apply_Identification_Label );
		}
	}
    protected String in_Staging_Task_Type = null;
	public String getIn_Staging_Task_Type(){
		loadField( 29 );
		return( in_Staging_Task_Type );
	}
	public void setIn_Staging_Task_Type( String aValue){
		loadField( 29 );
		if( !equals( in_Staging_Task_Type , aValue ) ) {
			String oldValue = in_Staging_Task_Type;
			in_Staging_Task_Type = aValue;
			fieldChanged( 29, "InStagingTaskType", oldValue, in_Staging_Task_Type );
		}
	}
    protected String is_Granularity_Variance = null;
	public String getIs_Granularity_Variance(){
		loadField( 30 );
		return( is_Granularity_Variance );
	}
	public void setIs_Granularity_Variance( String aValue){
		loadField( 30 );
		if( !equals( is_Granularity_Variance , aValue ) ) {
			String oldValue = is_Granularity_Variance;
			is_Granularity_Variance = aValue;
			fieldChanged( 30, "IsGranularityVariance", oldValue, is_Granularity_Variance );
		}
	}
    protected String out_Staging_Task_Type = null;
	public String getOut_Staging_Task_Type(){
		loadField( 31 );
		return( out_Staging_Task_Type );
	}
	public void setOut_Staging_Task_Type( String aValue){
		loadField( 31 );
		if( !equals( out_Staging_Task_Type , aValue ) ) {
			String oldValue = out_Staging_Task_Type;
			out_Staging_Task_Type = aValue;
			fieldChanged( 31, "OutStagingTaskType", oldValue, out_Staging_Task_Type );
		}
	}
    protected String pick_Into_Container = null;
	public String getPick_Into_Container(){
		loadField( 32 );
		return( pick_Into_Container );
	}
	public void setPick_Into_Container( String aValue){
		loadField( 32 );
		if( !equals( pick_Into_Container , aValue ) ) {
			String oldValue = pick_Into_Container;
			pick_Into_Container = aValue;
			fieldChanged( 32, "PickIntoContainer", oldValue, pick_Into_Container );
		}
	}
    protected String pick_Into_Inventory_Container = null;
	public String getPick_Into_Inventory_Container(){
		loadField( 33 );
		return( pick_Into_Inventory_Container );
	}
	public void setPick_Into_Inventory_Container( String aValue){
		loadField( 33 );
		if( !equals( pick_Into_Inventory_Container , aValue ) ) {
			String oldValue = pick_Into_Inventory_Container;
			pick_Into_Inventory_Container = aValue;
			fieldChanged( 33, "PickIntoInventoryContainer", oldValue, pick_Into_Inventory_Container );
		}
	}
    protected String pick_To_Target_Zone = null;
	public String getPick_To_Target_Zone(){
		loadField( 34 );
		return( pick_To_Target_Zone );
	}
	public void setPick_To_Target_Zone( String aValue){
		loadField( 34 );
		if( !equals( pick_To_Target_Zone , aValue ) ) {
			String oldValue = pick_To_Target_Zone;
			pick_To_Target_Zone = aValue;
			fieldChanged( 34, "PickToTargetZone", oldValue, pick_To_Target_Zone );
		}
	}
    protected String source_Task_Order_By = null;
	public String getSource_Task_Order_By(){
		loadField( 35 );
		return( source_Task_Order_By );
	}
	public void setSource_Task_Order_By( String aValue){
		loadField( 35 );
		if( !equals( source_Task_Order_By , aValue ) ) {
			String oldValue = source_Task_Order_By;
			source_Task_Order_By = aValue;
			fieldChanged( 35, "SourceTaskOrderBy", oldValue, source_Task_Order_By );
		}
	}
    protected String target_Task_Order_By = null;
	public String getTarget_Task_Order_By(){
		loadField( 36 );
		return( target_Task_Order_By );
	}
	public void setTarget_Task_Order_By( String aValue){
		loadField( 36 );
		if( !equals( target_Task_Order_By , aValue ) ) {
			String oldValue = target_Task_Order_By;
			target_Task_Order_By = aValue;
			fieldChanged( 36, "TargetTaskOrderBy", oldValue, target_Task_Order_By );
		}
	}
    protected String productivity_Type_Key = null;
	public String getProductivity_Type_Key(){
		loadField( 37 );
		return( productivity_Type_Key );
	}
	public void setProductivity_Type_Key( String aValue){
		loadField( 37 );
		if( !equals( productivity_Type_Key , aValue ) ) {
			String oldValue = productivity_Type_Key;
			productivity_Type_Key = aValue;
			fieldChanged( 37, "ProductivityTypeKey", oldValue, productivity_Type_Key );
		}
	}
    /**
     * Bit 38 begins the housekeeping fields. setAttributes skips these when reading XML, so they
     * change through these setters or the table home rather than from input XML.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 38 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 38 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 38, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without storing newValue or setting
     * any flag. Listeners see the change, while getLockid keeps returning the old value until
     * setLockid or a reload updates it.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Timestamps are mutable objects, which is why clone copies createts and modifyts instead of
     * sharing them between the entity and its snapshot.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 39 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 39 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 39, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 40 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 40 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 40, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 41 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 41 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 41, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 42 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 42 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 42, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 43 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 43 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 43, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 44 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 44 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 44, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Caches the related batch rule. Once it is loaded, changing Batch_Rule_Key does not clear
     * this flag, so getBatchRule keeps returning the earlier row until setBatchRule is called.
     */
    boolean batchRuleLoaded = false;
    protected YFS_Batch_Rule batchRule;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Batch_Rule
     */
    public  YFS_Batch_Rule getBatchRule()
    {
        if( !batchRuleLoaded) {
			loadbatchRule();
		}
        return( batchRule);
    }

    /**
     * Setting null still counts as loaded, so a later getBatchRule returns null without querying.
     */
    public void setBatchRule( YFS_Batch_Rule aValue)
    {
        batchRule = aValue;
        batchRuleLoaded = true;
    }

    protected void loadbatchRule()
    {
		// A key that YFCCommon.isVoid rejects means no related row, and null is cached. Otherwise
		// the key, passed through fixDBStringForPS, is bound as a prepared-statement parameter in
		// this entity's own database context, and the select result is cached through
		// setBatchRule. Reading the key may itself trigger loadRest on an existing row.
		if( YFCCommon.isVoid( getBatch_Rule_Key())) {
			setBatchRule( null );
		}
        else {
			String whereClause = " WHERE (YFS_BATCH_RULE.BATCH_RULE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "BatchRuleKey", YFCEntityDBHome.fixDBStringForPS(getBatch_Rule_Key()), "String" ) };
			setBatchRule((YFS_Batch_Rule)YFS_Batch_RuleDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same lazy, cached lookup as the batch rule, but keyed on ProductivityTypeKey (bit 37) rather
     * than the ProductivityType code column (bit 7).
     */
    boolean productivityTypeLoaded = false;
    protected YFS_Productivity_Type productivityType;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Productivity_Type
     */
    public  YFS_Productivity_Type getProductivityType()
    {
        if( !productivityTypeLoaded) {
			loadproductivityType();
		}
        return( productivityType);
    }

    public void setProductivityType( YFS_Productivity_Type aValue)
    {
        productivityType = aValue;
        productivityTypeLoaded = true;
    }

    protected void loadproductivityType()
    {
		if( YFCCommon.isVoid( getProductivity_Type_Key())) {
			setProductivityType( null );
		}
        else {
			String whereClause = " WHERE (YFS_PRODUCTIVITY_TYPE.PRODUCTIVITY_TYPE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ProductivityTypeKey", YFCEntityDBHome.fixDBStringForPS(getProductivity_Type_Key()), "String" ) };
			setProductivityType((YFS_Productivity_Type)YFS_Productivity_TypeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Names no parent entity for any relationship name, and getLockingEntity returns this entity
	 * itself.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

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
			// An attribute the element lacks leaves its field as it was, so a partial element
			// updates only the named columns. Housekeeping columns are skipped even when present.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. For String
				// columns a null value is replaced by a single space, and all other values are
				// passed as text to setAttrForXMLName.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any YFS_Task_TypeBase instance can match. With both keys set, equal keys mean equal
			// entities even if other columns differ; if either key is null, only the same object
			// is equal. Calling getTask_Type_Key may load the rest of either existing row.
			if(o == null || !(o instanceof YFS_Task_TypeBase))
			{
				return(false);
			}
			YFS_Task_TypeBase other = (YFS_Task_TypeBase) o;
			if(!(this.getTask_Type_Key() != null && other.getTask_Type_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getTask_Type_Key(), other.getTask_Type_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: the key's hash when a key is set, the identity hash otherwise.
		// The key therefore must not change while the entity sits in a hash-based collection.
		if(this.getTask_Type_Key() != null)
		{
		 return( this.getTask_Type_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,TASK_TYPE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before extension gets a content object holding this entity, doc and template. The
		// same object is reused for the after extension, and is created there only if no before
		// extension ran.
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
		// Related rows are nested only when the template has a BatchRule or ProductivityType
		// child. Each child element serves as the template for its nested row, a missing related
		// row adds nothing, and other child tags are ignored here.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The first getBatchRule call may query; the second call in this line returns the
				// cached row.
				if ("BatchRule".equals(tagName ) && getBatchRule() != null) {
					retVal.appendChild( getBatchRule().getXML( doc, tmpNode, tagName));
				}
				else if ("ProductivityType".equals(tagName ) && getProductivityType() != null) {
					retVal.appendChild( getProductivityType().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension sees the built element in epdata.retVal and may replace it;
			// whatever it leaves there is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every attribute regardless of template, and skips extensions and related rows.
     * basicDBGetXML does the same but is final, so subclasses cannot change it.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TASK_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TASK_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Overridable hook used by getXML. basicGetXML and basicDBGetXML call writeXML directly
		// and so bypass any override.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Task_TypeBase obj )
	{
		// A null template, or one with no attributes, means all columns; otherwise only the names
		// the template carries are written. For example, a template with TaskTypeKey and
		// TaskTypeName attributes, whatever their values, yields just those two, each only if its
		// value is not null.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime, YFCDate and Double values use the element's typed setters. Any other non-null
			// value goes through String.valueOf, so a priority of 5 becomes "5", and null values
			// leave the attribute out.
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

	public final YFS_Task_TypeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the old values and flags
		// while this entity receives the new ones; the clone is what is returned.
		YFS_Task_TypeBase retVal = (YFS_Task_TypeBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Task_Type readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from before the read, not this entity, which holds the updated
        // values. The after extension receives both.
        YFS_Task_Type oldVal = (YFS_Task_Type) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    protected boolean Task_Type_Resource_PoolListLoaded = false;
    protected List<YFS_Task_Type_Res_Pool> Task_Type_Resource_PoolList = null;
	/**
	 * The resource pools of the task type.
	 */
	public List<YFS_Task_Type_Res_Pool> getTask_Type_Resource_PoolList()
	{
		// Loaded once per entity. A new record gets an empty list without querying; an existing
		// one queries by TaskTypeKey with a limit of Integer.MAX_VALUE, and a null result becomes
		// an empty list. A list fetched while the record was new is not reread after insert.
		if(!Task_Type_Resource_PoolListLoaded) {
			if( !isNewRecord() )
			{
				Object[] arr = { new YFCAttrType( "TaskTypeKey", YFCEntityDBHome.fixDBStringForPS(getTask_Type_Key()), "String" ) };
				Task_Type_Resource_PoolList = YFS_Task_Type_Res_PoolDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , " WHERE YFS_TASK_TYPE_RES_POOL.TASK_TYPE_KEY=  ? " , Integer.MAX_VALUE , null, arr );
			}
			if( Task_Type_Resource_PoolList == null )
			{
				Task_Type_Resource_PoolList = new ArrayList();
			}
			Task_Type_Resource_PoolListLoaded = true;
		}
		return( Task_Type_Resource_PoolList );
	}

	public Object clone()
	{
		YFS_Task_TypeBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// bitsets and timestamps, so setting a value on one does not mark the other. Related
			// rows and the resource pool list stay shared.
			obj = (YFS_Task_TypeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException. The exception is dropped,
		// so callers such as basicReadXML get null.
		return( null );
	}

	private final void cloneFields(YFS_Task_TypeBase obj)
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
        // Runs the before extension, the home update, then the after extension; an exception from
        // the home skips the after call. Unlike readXML and getXML, these calls do not check
        // isImplemented first.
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
        // The home's updateRecursive receives the whole entity; this method only brackets that
        // call with the recursive extension points.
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
	      // Runs only the data-security beforeInsert check, not the insert extension points,
	      // before handing the row to the home's insertNoKeyGen.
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
        // validateDelete runs after the before-recursive extension and before any row is removed,
        // so an override can stop the delete by throwing. delete() does not call it.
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
		// Returns a fresh empty array on each call, so callers may keep or change it without
		// affecting this entity.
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
		// Fixed at false for this current-table entity; the history home in this package reports
		// true through its own isHistory.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called from loadField on the first read of an unloaded field of an existing record; the
		// home fills in the columns this entity has not yet read.
		home( ).loadRest( this );
	}

}
