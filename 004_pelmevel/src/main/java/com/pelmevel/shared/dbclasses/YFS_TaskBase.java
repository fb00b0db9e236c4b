/*
 * Maps one row of the YFS_TASK table to an entity whose 93 columns live in protected fields,
 * tracked by two 93-bit sets: loadedFlags for columns already read and flags for columns changed
 * since. Getters call loadField, which on an existing record reads the unread columns through the
 * home object. Setters record a change and fire a property event only when the value differs.
 * Related rows and child lists load lazily on first get and are cached behind Loaded flags. XML
 * methods copy columns to and from elements, and update, insert and delete pass the row to the
 * home between extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Task_Type;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_TASK table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_TaskBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName delegates here, so one string serves as both the static table code and the
		// instance's table name.
		return("YFS_TASK");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String TASK_XMLNAME = "Task";
	/**
	 * attributeGroupMap gives this group name to the order, shipment, receipt, work order, load
	 * and wave reference columns; getXMLAttributeNames(String) selects columns by it.
	 */
	public static final String TASK_REFERENCES_XMLGROUP = "TaskReferences";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Task.BEFORE_DELETE";
	/**
	 * The keys come in BEFORE and AFTER pairs. The persistence methods below invoke them around
	 * the matching home call, and getXML and readXML invoke them around the XML work only when the
	 * registry reports them as implemented.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Task.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Task.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Task.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Task.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Task.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Task.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Task.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Task.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Task.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Task.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Task.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Task.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Task.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String TASK_KEY = "TaskKey";
	/**
	 * These names serve as XML attribute names, as keys of attributeGroupMap and, as literals with
	 * the same text, as the property names each setter passes to fieldChanged.
	 */
	public static final String TASK_ID = "TaskId";
	public static final String TASK_STATUS = "TaskStatus";
	public static final String ASSIGNED_TO_USER_ID = "AssignedToUserId";
	public static final String INTERNAL_APP = "InternalApp";
	public static final String TASK_TYPE = "TaskType";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String IS_SUMMARY_TASK = "IsSummaryTask";
	public static final String START_TIME_STAMP = "StartTimeStamp";
	public static final String END_TIME_STAMP = "EndTimeStamp";
	public static final String NODE_KEY = "NodeKey";
	public static final String ENTERPRISE_KEY = "EnterpriseKey";
	public static final String BATCH_NO = "BatchNo";
	public static final String EXCEPTION_HOLD = "ExceptionHold";
	public static final String BATCH_HOLD = "BatchHold";
	public static final String EQUIPMENT_ID = "EquipmentId";
	public static final String BATCH_KEY = "BatchKey";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String ITEM_ID = "ItemId";
	public static final String TARGET_LOCATION_ID = "TargetLocationId";
	public static final String PARENT_TASK_ID = "ParentTaskId";
	public static final String TASK_PRIORITY = "TaskPriority";
	public static final String CONTAINER_NO = "ContainerNo";
	public static final String SHIPMENT_CONTAINER_KEY = "ShipmentContainerKey";
	public static final String RELEASE_NO = "ReleaseNo";
	public static final String ORDER_NO = "OrderNo";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
	public static final String SHIPMENT_NO = "ShipmentNo";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String SCAC = "SCAC";
	public static final String BOL_NO = "BolNo";
	public static final String TRAILER_NO = "TrailerNo";
	public static final String MANIFEST_NO = "ManifestNo";
	public static final String SOURCE_LOCATION_ID = "SourceLocationId";
	public static final String RECEIPT_HEADER_KEY = "ReceiptHeaderKey";
	public static final String RECEIPT_NO = "ReceiptNo";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String PRIME_LINE_NO = "PrimeLineNo";
	public static final String SUB_LINE_NO = "SubLineNo";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String SHIPMENT_LINE_KEY = "ShipmentLineKey";
	public static final String UNIT_OF_MEASURE = "UnitOfMeasure";
	public static final String SHIP_BY_DATE = "ShipByDate";
	public static final String QUANTITY = "Quantity";
	public static final String TAG_NUMBER = "TagNumber";
	public static final String SERIAL_NO = "SerialNo";
	public static final String FIFO_NO = "FifoNo";
	public static final String COUNTRY_OF_ORIGIN = "CountryOfOrigin";
	public static final String WORK_ORDER_KEY = "WorkOrderKey";
	public static final String WORK_ORDER_NO = "WorkOrderNo";
	public static final String LOAD_NO = "LoadNo";
	public static final String PRODUCTIVITY_KEY = "ProductivityKey";
	public static final String IS_CONSOLIDATED_TASK = "IsConsolidatedTask";
	public static final String CONSOLIDATED_TASK_ID = "ConsolidatedTaskId";
	public static final String ASSIGNMENT_NO = "AssignmentNo";
	/**
	 * The constant is named ASSIGN_STATUS, but the XML and property name it carries is
	 * AssignmentStatus, which is also what setAssign_Status fires.
	 */
	public static final String ASSIGN_STATUS = "AssignmentStatus";
	public static final String IS_PARENT = "IsParent";
	public static final String MANUALLY_ASSIGNED_USER_ID = "ManuallyAssignedUserID";
	public static final String PREDECESSOR_TASK_ID = "PredecessorTaskId";
	public static final String SOURCE_LPN_NO = "SourceLPNNo";
	public static final String FINISH_NO_LATER_THAN = "FinishNoLaterThan";
	public static final String SEGMENT_TYPE = "SegmentType";
	public static final String SEGMENT = "Segment";
	public static final String SOURCE_LPN_TYPE = "SourceLPNType";
	public static final String DEPENDENCY_HOLD = "DependencyHold";
	public static final String INVENTORY_STATUS = "InventoryStatus";
	public static final String ITEM_CLASSIFICATION1 = "ItemClassification1";
	public static final String ITEM_CLASSIFICATION2 = "ItemClassification2";
	public static final String ITEM_CLASSIFICATION3 = "ItemClassification3";
	/**
	 * The name ends in a capital ID (RootTaskID), unlike TaskId and ParentTaskId, so lookups by
	 * XML name must use this exact spelling.
	 */
	public static final String ROOT_TASK_ID = "RootTaskID";
	public static final String HELD_FOR_CAPACITY_CONSTRAINTS = "HeldForCapacityConstraints";
	public static final String HOLD_REASON_CODE = "HoldReasonCode";
	public static final String HOLD_REASON_TEXT = "HoldReasonText";
	public static final String HELD_FOR_INVENTORY_SHORTAGE = "HeldForInventoryShortage";
	public static final String START_NO_EARLIER_THAN = "StartNoEarlierThan";
	public static final String TARGET_AISLE = "TargetAisle";
	public static final String SOURCE_SORT_SEQUENCE = "SourceSortSequence";
	public static final String TARGET_SORT_SEQUENCE = "TargetSortSequence";
	public static final String OVER_PICKED_QUANTITY = "OverPickedQuantity";
	public static final String REASON_CODE = "ReasonCode";
	public static final String REASON_TEXT = "ReasonText";
	public static final String TASK_TYPE_KEY = "TaskTypeKey";
	public static final String PREDECESSOR_TASK_KEY = "PredecessorTaskKey";
	public static final String TARGET_LPN_NO = "TargetLPNNo";
	public static final String WAVE_NO = "WaveNo";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes checks isHouseKeepingField before copying any attribute, so these columns are
	 * not filled from XML input; writeXML still writes them out.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// This element name is used by getXML when no other name is given, and by basicGetXML and
		// basicDBGetXML.
		return( TASK_XMLNAME );
	}

	public String getEntityClassName()
	{
		// The name matches the YFS_Task type that newInstance and the relationship loaders cast
		// to.
		return( "YFS_Task" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The home is a shared singleton; home() below casts it to reach the table-specific
		// operations used for update, insert, delete, loadRest and attribute metadata.
		return( YFS_TaskDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_TaskDBHome home( )
	{
		return( (YFS_TaskDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 92 follow field order: 0 is TaskKey, 1 is TaskId, 2 is TaskStatus, 3 is AssignedToUserId, 4 is InternalApp, 5 is TaskType, 6 is OrganizationCode, 7 is IsSummaryTask, 8 is StartTimeStamp, 9 is EndTimeStamp, 10 is NodeKey, 11 is EnterpriseKey, 12 is BatchNo, 13 is ExceptionHold, 14 is BatchHold, 15 is EquipmentId, 16 is BatchKey, 17 is ProductClass, 18 is ItemId, 19 is TargetLocationId, 20 is ParentTaskId, 21 is TaskPriority, 22 is ContainerNo, 23 is ShipmentContainerKey, 24 is ReleaseNo, 25 is OrderNo, 26 is OrderHeaderKey, 27 is OrderReleaseKey, 28 is ShipmentNo, 29 is ShipmentKey, 30 is SCAC, 31 is BolNo, 32 is TrailerNo, 33 is ManifestNo, 34 is SourceLocationId, 35 is ReceiptHeaderKey, 36 is ReceiptNo, 37 is DocumentType, 38 is PrimeLineNo, 39 is SubLineNo, 40 is OrderLineKey, 41 is ShipmentLineKey, 42 is UnitOfMeasure, 43 is ShipByDate, 44 is Quantity, 45 is TagNumber, 46 is SerialNo, 47 is FifoNo, 48 is CountryOfOrigin, 49 is WorkOrderKey, 50 is WorkOrderNo, 51 is LoadNo, 52 is ProductivityKey, 53 is IsConsolidatedTask, 54 is ConsolidatedTaskId, 55 is AssignmentNo, 56 is AssignmentStatus, 57 is IsParent, 58 is ManuallyAssignedUserID, 59 is PredecessorTaskId, 60 is SourceLPNNo, 61 is FinishNoLaterThan, 62 is SegmentType, 63 is Segment, 64 is SourceLPNType, 65 is DependencyHold, 66 is InventoryStatus, 67 is ItemClassification1, 68 is ItemClassification2, 69 is ItemClassification3, 70 is RootTaskID, 71 is HeldForCapacityConstraints, 72 is HoldReasonCode, 73 is HoldReasonText, 74 is HeldForInventoryShortage, 75 is StartNoEarlierThan, 76 is TargetAisle, 77 is SourceSortSequence, 78 is TargetSortSequence, 79 is OverPickedQuantity, 80 is ReasonCode, 81 is ReasonText, 82 is TaskTypeKey, 83 is PredecessorTaskKey, then 84 to 90 for the housekeeping fields, 91 is TargetLPNNo, 92 is WaveNo.
	 */
	BitSet loadedFlags = new BitSet(93);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The field itself is returned, so a caller that sets or clears bits in it changes which
		// columns the getters treat as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(93);
	/**
	 * Sets or clears all 93 change bits in one pass. With true, hasChanged returns true and every
	 * column counts as changed. With false, the object looks unchanged even after setters have
	 * run.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<93;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Works like setFlags but on loadedFlags. True stops every getter from calling loadRest. False
	 * makes the next getter on an existing record call loadRest again.
	 */
	public void setLoadedFlags(boolean value) {
		for(int i=0;i<93;i++){
			if(value){
				loadedFlags.set(i);
			}else{
				loadedFlags.clear(i);
			}
		}
	}

	/**
	 * Checks bits 0 to 92 in order and returns at the first set bit. For example, after only
	 * setWave_No changes a value, the loop finds bit 92 on its last step and returns true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<93;i++){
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
		// New records are never loaded, because their row is not yet in the database. For an
		// existing record, one missing bit calls loadRest, which works through the home on the
		// whole entity, not on column i alone.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * The loaded bit is set along with the change bit, so a later get of this column does not call
	 * loadRest. Primitive old and new values are boxed for firePropertyChange.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Task object
	 */
	public static YFS_Task newInstance()
	{
		// The context stays null until setDBContext is called. The relationship loaders and
		// persistence methods all pass getDBContext() on to the home.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Task object
	 */
	public static YFS_Task newInstance(YFCDBContext ctx)
	{
		YFS_Task retVal = null;
		try
		{
			// The concrete class is loaded by name at run time, so YFS_TaskImpl must be on the
			// class path with a public no-argument constructor. Any failure, including a failed
			// cast to YFS_Task, is rethrown wrapped in a YFCException.
			retVal = (YFS_Task)
				Class.forName("com.pelmevel.ysc.customdb.YFS_TaskImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new before returning it means loadField never calls loadRest, and the
		// child-list loaders return empty lists without querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    /**
     * Primary key column, bit 0; equals, hashCode and the child-list queries all use it.
     */
    protected String task_Key = null;
	public String getTask_Key(){
		loadField( 0 );
		return( task_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first. Setting the key on an
	 * existing record compares against the field as it stands, without reading the rest of the
	 * row.
	 */
	public void setTask_Key( String aValue){
		// The two-argument equals from the base class decides whether anything changed. When it
		// reports the values equal, no bit is set and no event fires.
		if( !equals( task_Key , aValue ) ) {
			String oldValue = task_Key;
			task_Key = aValue;
			fieldChanged( 0, "TaskKey", oldValue, task_Key );
		}
	}
	/**
	 * Reads the field directly, with no loadField call, so it returns whatever key the object
	 * holds even when no columns have been loaded.
	 */
	public String getPrimaryKey(){
		return( task_Key );
	}
    protected String task_Id = null;
	public String getTask_Id(){
		loadField( 1 );
		return( task_Id );
	}
	/**
	 * The pattern repeated by the setters below: loadField runs first so that the comparison and
	 * the old value sent to listeners use the stored column, not the default null. Only a real
	 * change sets bit 1 and fires TaskId.
	 */
	public void setTask_Id( String aValue){
		loadField( 1 );
		if( !equals( task_Id , aValue ) ) {
			String oldValue = task_Id;
			task_Id = aValue;
			fieldChanged( 1, "TaskId", oldValue, task_Id );
		}
	}
    protected String task_Status = null;
	public String getTask_Status(){
		loadField( 2 );
		return( task_Status );
	}
	public void setTask_Status( String aValue){
		loadField( 2 );
		if( !equals( task_Status , aValue ) ) {
			String oldValue = task_Status;
			task_Status = aValue;
			fieldChanged( 2, "TaskStatus", oldValue, task_Status );
		}
	}
    protected String assigned_To_User_Id = null;
	public String getAssigned_To_User_Id(){
		loadField( 3 );
		return( assigned_To_User_Id );
	}
	public void setAssigned_To_User_Id( String aValue){
		loadField( 3 );
		if( !equals( assigned_To_User_Id , aValue ) ) {
			String oldValue = assigned_To_User_Id;
			assigned_To_User_Id = aValue;
			fieldChanged( 3, "AssignedToUserId", oldValue, assigned_To_User_Id );
		}
	}
    protected String internal_App = null;
	public String getInternal_App(){
		loadField( 4 );
		return( internal_App );
	}
	public void setInternal_App( String aValue){
		loadField( 4 );
		if( !equals( internal_App , aValue ) ) {
			String oldValue = internal_App;
			internal_App = aValue;
			fieldChanged( 4, "InternalApp", oldValue, internal_App );
		}
	}
    protected String task_Type = null;
	public String getTask_Type(){
		loadField( 5 );
		return( task_Type );
	}
	public void setTask_Type( String aValue){
		loadField( 5 );
		if( !equals( task_Type , aValue ) ) {
			String oldValue = task_Type;
			task_Type = aValue;
			fieldChanged( 5, "TaskType", oldValue, task_Type );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 6 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 6 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 6, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String is_Summary_Task = null;
	public String getIs_Summary_Task(){
		loadField( 7 );
		return( is_Summary_Task );
	}
	public void setIs_Summary_Task( String aValue){
		loadField( 7 );
		if( !equals( is_Summary_Task , aValue ) ) {
			String oldValue = is_Summary_Task;
			is_Summary_Task = aValue;
			fieldChanged( 7, "IsSummaryTask", oldValue, is_Summary_Task );
		}
	}
    /**
     * Start time is bit 8. The YFCDate overload below funnels into this setter, so change tracking
     * happens in one place.
     */
    protected YTimestamp start_Time_Stamp = null;
	public YTimestamp getStart_Time_Stamp(){
		loadField( 8 );
		return( start_Time_Stamp );
	}
	public void setStart_Time_Stamp( YTimestamp aValue){
		loadField( 8 );
		if( !equals( start_Time_Stamp , aValue ) ) {
			YTimestamp oldValue = start_Time_Stamp;
			start_Time_Stamp = aValue;
			fieldChanged( 8, "StartTimeStamp", oldValue, start_Time_Stamp );
		}
	}
	/**
	 * Null and YTimestamp values are passed through by a cast. Any other YFCDate is rebuilt as a
	 * YTimestamp from its millisecond getTime value, then the YTimestamp setter does the
	 * comparison and tracking.
	 */
	public void setStart_Time_Stamp(com.pelmevel.yfc.util.YFCDate aValue){
		setStart_Time_Stamp( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp end_Time_Stamp = null;
	public YTimestamp getEnd_Time_Stamp(){
		loadField( 9 );
		return( end_Time_Stamp );
	}
	public void setEnd_Time_Stamp( YTimestamp aValue){
		loadField( 9 );
		if( !equals( end_Time_Stamp , aValue ) ) {
			YTimestamp oldValue = end_Time_Stamp;
			end_Time_Stamp = aValue;
			fieldChanged( 9, "EndTimeStamp", oldValue, end_Time_Stamp );
		}
	}
	/**
	 * Same conversion as the start-time overload, applied to bit 9.
	 */
	public void setEnd_Time_Stamp(com.pelmevel.yfc.util.YFCDate aValue){
		setEnd_Time_Stamp( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String node_Key = null;
	public String getNode_Key(){
		loadField( 10 );
		return( node_Key );
	}
	public void setNode_Key( String aValue){
		loadField( 10 );
		if( !equals( node_Key , aValue ) ) {
			String oldValue = node_Key;
			node_Key = aValue;
			fieldChanged( 10, "NodeKey", oldValue, node_Key );
		}
	}
    protected String enterprise_Key = null;
	public String getEnterprise_Key(){
		loadField( 11 );
		return( enterprise_Key );
	}
	public void setEnterprise_Key( String aValue){
		loadField( 11 );
		if( !equals( enterprise_Key , aValue ) ) {
			String oldValue = enterprise_Key;
			enterprise_Key = aValue;
			fieldChanged( 11, "EnterpriseKey", oldValue, enterprise_Key );
		}
	}
    protected String batch_No = null;
	public String getBatch_No(){
		loadField( 12 );
		return( batch_No );
	}
	public void setBatch_No( String aValue){
		loadField( 12 );
		if( !equals( batch_No , aValue ) ) {
			String oldValue = batch_No;
			batch_No = aValue;
			fieldChanged( 12, "BatchNo", oldValue, batch_No );
		}
	}
    protected String exception_Hold = null;
	public String getException_Hold(){
		loadField( 13 );
		return( exception_Hold );
	}
	public void setException_Hold( String aValue){
		loadField( 13 );
		if( !equals( exception_Hold , aValue ) ) {
			String oldValue = exception_Hold;
			exception_Hold = aValue;
			fieldChanged( 13, "ExceptionHold", oldValue, exception_Hold );
		}
	}
    protected String batch_Hold = null;
	public String getBatch_Hold(){
		loadField( 14 );
		return( batch_Hold );
	}
	public void setBatch_Hold( String aValue){
		loadField( 14 );
		if( !equals( batch_Hold , aValue ) ) {
			String oldValue = batch_Hold;
			batch_Hold = aValue;
			fieldChanged( 14, "BatchHold", oldValue, batch_Hold );
		}
	}
    protected String equipment_Id = null;
	public String getEquipment_Id(){
		loadField( 15 );
		return( equipment_Id );
	}
	public void setEquipment_Id( String aValue){
		loadField( 15 );
		if( !equals( equipment_Id , aValue ) ) {
			String oldValue = equipment_Id;
			equipment_Id = aValue;
			fieldChanged( 15, "EquipmentId", oldValue, equipment_Id );
		}
	}
    protected String batch_Key = null;
	public String getBatch_Key(){
		loadField( 16 );
		return( batch_Key );
	}
	public void setBatch_Key( String aValue){
		loadField( 16 );
		if( !equals( batch_Key , aValue ) ) {
			String oldValue = batch_Key;
			batch_Key = aValue;
			fieldChanged( 16, "BatchKey", oldValue, batch_Key );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 17 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 17 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 17, "ProductClass", oldValue, product_Class );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 18 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 18 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 18, "ItemId", oldValue, item_Id );
		}
	}
    protected String target_Location_Id = null;
	public String getTarget_Location_Id(){
		loadField( 19 );
		return( target_Location_Id );
	}
	public void setTarget_Location_Id( String aValue){
		loadField( 19 );
		if( !equals( target_Location_Id , aValue ) ) {
			String oldValue = target_Location_Id;
			target_Location_Id = aValue;
			fieldChanged( 19, "TargetLocationId", oldValue, target_Location_Id );
		}
	}
    protected String parent_Task_Id = null;
	public String getParent_Task_Id(){
		loadField( 20 );
		return( parent_Task_Id );
	}
	public void setParent_Task_Id( String aValue){
		loadField( 20 );
		if( !equals( parent_Task_Id , aValue ) ) {
			String oldValue = parent_Task_Id;
			parent_Task_Id = aValue;
			fieldChanged( 20, "ParentTaskId", oldValue, parent_Task_Id );
		}
	}
    /**
     * Long columns default to 0 instead of null, so a new record's priority reads 0 until it is
     * set. Setting it to 0 on a new record fires nothing, because equals finds no change.
     */
    protected long task_Priority = 0;
	public long getTask_Priority(){
		loadField( 21 );
		return( task_Priority );
	}
	public void setTask_Priority( long aValue){
		loadField( 21 );
		if( !equals( task_Priority , aValue ) ) {
			long oldValue = task_Priority;
			task_Priority = aValue;
			fieldChanged( 21, "TaskPriority", oldValue, task_Priority );
		}
	}
    protected String container_No = null;
	public String getContainer_No(){
		loadField( 22 );
		return( container_No );
	}
	public void setContainer_No( String aValue){
		loadField( 22 );
		if( !equals( container_No , aValue ) ) {
			String oldValue = container_No;
			container_No = aValue;
			fieldChanged( 22, "ContainerNo", oldValue, container_No );
		}
	}
    protected String shipment_Container_Key = null;
	public String getShipment_Container_Key(){
		loadField( 23 );
		return( shipment_Container_Key );
	}
	public void setShipment_Container_Key( String aValue){
		loadField( 23 );
		if( !equals( shipment_Container_Key , aValue ) ) {
			String oldValue = shipment_Container_Key;
			shipment_Container_Key = aValue;
			fieldChanged( 23, "ShipmentContainerKey", oldValue, shipment_Container_Key );
		}
	}
    /**
     * Release number is stored as a long. Like the other long columns, it cannot hold a null value
     * in this object.
     */
    protected long release_No = 0;
	public long getRelease_No(){
		loadField( 24 );
		return( release_No );
	}
	public void setRelease_No( long aValue){
		loadField( 24 );
		if( !equals( release_No , aValue ) ) {
			long oldValue = release_No;
			release_No = aValue;
			fieldChanged( 24, "ReleaseNo", oldValue, release_No );
		}
	}
    protected String order_No = null;
	public String getOrder_No(){
		loadField( 25 );
		return( order_No );
	}
	public void setOrder_No( String aValue){
		loadField( 25 );
		if( !equals( order_No , aValue ) ) {
			String oldValue = order_No;
			order_No = aValue;
			fieldChanged( 25, "OrderNo", oldValue, order_No );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 26 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 26 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 26, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Release_Key = null;
	public String getOrder_Release_Key(){
		loadField( 27 );
		return( order_Release_Key );
	}
	public void setOrder_Release_Key( String aValue){
		loadField( 27 );
		if( !equals( order_Release_Key , aValue ) ) {
			String oldValue = order_Release_Key;
			order_Release_Key = aValue;
			fieldChanged( 27, "OrderReleaseKey", oldValue, order_Release_Key );
		}
	}
    protected String shipment_No = null;
	public String getShipment_No(){
		loadField( 28 );
		return( shipment_No );
	}
	public void setShipment_No( String aValue){
		loadField( 28 );
		if( !equals( shipment_No , aValue ) ) {
			String oldValue = shipment_No;
			shipment_No = aValue;
			fieldChanged( 28, "ShipmentNo", oldValue, shipment_No );
		}
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 29 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 29 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 29, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String scac = null;
	public String getScac(){
		loadField( 30 );
		return( scac );
	}
	public void setScac( String aValue){
		loadField( 30 );
		if( !equals( scac , aValue ) ) {
			String oldValue = scac;
			scac = aValue;
			fieldChanged( 30, "SCAC", oldValue, scac );
		}
	}
    protected String bol_No = null;
	public String getBol_No(){
		loadField( 31 );
		return( bol_No );
	}
	public void setBol_No( String aValue){
		loadField( 31 );
		if( !equals( bol_No , aValue ) ) {
			String oldValue = bol_No;
			bol_No = aValue;
			fieldChanged( 31, "BolNo", oldValue, bol_No );
		}
	}
    protected String trailer_No = null;
	public String getTrailer_No(){
		loadField( 32 );
		return( trailer_No );
	}
	public void setTrailer_No( String aValue){
		loadField( 32 );
		if( !equals( trailer_No , aValue ) ) {
			String oldValue = trailer_No;
			trailer_No = aValue;
			fieldChanged( 32, "TrailerNo", oldValue, trailer_No );
		}
	}
    protected String manifest_No = null;
	public String getManifest_No(){
		loadField( 33 );
		return( manifest_No );
	}
	public void setManifest_No( String aValue){
		loadField( 33 );
		if( !equals( manifest_No , aValue ) ) {
			String oldValue = manifest_No;
			manifest_No = aValue;
			fieldChanged( 33, "ManifestNo", oldValue, manifest_No );
		}
	}
    protected String source_Location_Id = null;
	public String getSource_Location_Id(){
		loadField( 34 );
		return( source_Location_Id );
	}
	public void setSource_Location_Id( String aValue){
		loadField( 34 );
		if( !equals( source_Location_Id , aValue ) ) {
			String oldValue = source_Location_Id;
			source_Location_Id = aValue;
			fieldChanged( 34, "SourceLocationId", oldValue, source_Location_Id );
		}
	}
    protected String receipt_Header_Key = null;
	public String getReceipt_Header_Key(){
		loadField( 35 );
		return( receipt_Header_Key );
	}
	public void setReceipt_Header_Key( String aValue){
		loadField( 35 );
		if( !equals( receipt_Header_Key , aValue ) ) {
			String oldValue = receipt_Header_Key;
			receipt_Header_Key = aValue;
			fieldChanged( 35, "ReceiptHeaderKey", oldValue, receipt_Header_Key );
		}
	}
    protected String receipt_No = null;
	public String getReceipt_No(){
		loadField( 36 );
		return( receipt_No );
	}
	public void setReceipt_No( String aValue){
		loadField( 36 );
		if( !equals( receipt_No , aValue ) ) {
			String oldValue = receipt_No;
			receipt_No = aValue;
			fieldChanged( 36, "ReceiptNo", oldValue, receipt_No );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 37 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 37 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 37, "DocumentType", oldValue, document_Type );
		}
	}
    protected long prime_Line_No = 0;
	public long getPrime_Line_No(){
		loadField( 38 );
		return( prime_Line_No );
	}
	public void setPrime_Line_No( long aValue){
		loadField( 38 );
		if( !equals( prime_Line_No , aValue ) ) {
			long oldValue = prime_Line_No;
			prime_Line_No = aValue;
			fieldChanged( 38, "PrimeLineNo", oldValue, prime_Line_No );
		}
	}
    protected long sub_Line_No = 0;
	public long getSub_Line_No(){
		loadField( 39 );
		return( sub_Line_No );
	}
	public void setSub_Line_No( long aValue){
		loadField( 39 );
		if( !equals( sub_Line_No , aValue ) ) {
			long oldValue = sub_Line_No;
			sub_Line_No = aValue;
			fieldChanged( 39, "SubLineNo", oldValue, sub_Line_No );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 40 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 40 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 40, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String shipment_Line_Key = null;
	public String getShipment_Line_Key(){
		loadField( 41 );
		return( shipment_Line_Key );
	}
	public void setShipment_Line_Key( String aValue){
		loadField( 41 );
		if( !equals( shipment_Line_Key , aValue ) ) {
			String oldValue = shipment_Line_Key;
			shipment_Line_Key = aValue;
			fieldChanged( 41, "ShipmentLineKey", oldValue, shipment_Line_Key );
		}
	}
    protected String unit_Of_Measure = null;
	public String getUnit_Of_Measure(){
		loadField( 42 );
		return( unit_Of_Measure );
	}
	public void setUnit_Of_Measure( String aValue){
		loadField( 42 );
		if( !equals( unit_Of_Measure , aValue ) ) {
			String oldValue = unit_Of_Measure;
			unit_Of_Measure = aValue;
			fieldChanged( 42, "UnitOfMeasure", oldValue, unit_Of_Measure );
		}
	}
    /**
     * Unlike the start, end and finish-no-later-than timestamps, this column has no YFCDate
     * overload, so callers must pass a YTimestamp.
     */
    protected YTimestamp ship_By_Date = null;
	public YTimestamp getShip_By_Date(){
		loadField( 43 );
		return( ship_By_Date );
	}
	public void setShip_By_Date( YTimestamp aValue){
		loadField( 43 );
		if( !equals( ship_By_Date , aValue ) ) {
			YTimestamp oldValue = ship_By_Date;
			ship_By_Date = aValue;
			fieldChanged( 43, "ShipByDate", oldValue, ship_By_Date );
		}
	}
    /**
     * Quantity is a double with default 0. The setter compares with the double overload of equals,
     * so setting 5.0 over a stored 5.0 leaves bit 44 clear and fires no event.
     */
    protected double quantity = 0;
	public double getQuantity(){
		loadField( 44 );
		return( quantity );
	}
	public void setQuantity( double aValue){
		loadField( 44 );
		if( !equals( quantity , aValue ) ) {
			double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 44, "Quantity", oldValue, quantity );
		}
	}
    protected String tag_Number = null;
	public String getTag_Number(){
		loadField( 45 );
		return( tag_Number );
	}
	public void setTag_Number( String aValue){
		loadField( 45 );
		if( !equals( tag_Number , aValue ) ) {
			String oldValue = tag_Number;
			tag_Number = aValue;
			fieldChanged( 45, "TagNumber", oldValue, tag_Number );
		}
	}
    protected String serial_No = null;
	public String getSerial_No(){
		loadField( 46 );
		return( serial_No );
	}
	public void setSerial_No( String aValue){
		loadField( 46 );
		if( !equals( serial_No , aValue ) ) {
			String oldValue = serial_No;
			serial_No = aValue;
			fieldChanged( 46, "SerialNo", oldValue, serial_No );
		}
	}
    protected long fifo_No = 0;
	public long getFifo_No(){
		loadField( 47 );
		return( fifo_No );
	}
	public void setFifo_No( long aValue){
		loadField( 47 );
		if( !equals( fifo_No , aValue ) ) {
			long oldValue = fifo_No;
			fifo_No = aValue;
			fieldChanged( 47, "FifoNo", oldValue, fifo_No );
		}
	}
    protected String country_Of_Origin = null;
	public String getCountry_Of_Origin(){
		loadField( 48 );
		return( country_Of_Origin );
	}
	public void setCountry_Of_Origin( String aValue){
		loadField( 48 );
		if( !equals( country_Of_Origin , aValue ) ) {
			String oldValue = country_Of_Origin;
			country_Of_Origin = aValue;
			fieldChanged( 48, "CountryOfOrigin", oldValue, country_Of_Origin );
		}
	}
    protected String work_Order_Key = null;
	public String getWork_Order_Key(){
		loadField( 49 );
		return( work_Order_Key );
	}
	public void setWork_Order_Key( String aValue){
		loadField( 49 );
		if( !equals( work_Order_Key , aValue ) ) {
			String oldValue = work_Order_Key;
			work_Order_Key = aValue;
			fieldChanged( 49, "WorkOrderKey", oldValue, work_Order_Key );
		}
	}
    protected String work_Order_No = null;
	public String getWork_Order_No(){
		loadField( 50 );
		return( work_Order_No );
	}
	public void setWork_Order_No( String aValue){
		loadField( 50 );
		if( !equals( work_Order_No , aValue ) ) {
			String oldValue = work_Order_No;
			work_Order_No = aValue;
			fieldChanged( 50, "WorkOrderNo", oldValue, work_Order_No );
		}
	}
    protected String load_No = null;
	public String getLoad_No(){
		loadField( 51 );
		return( load_No );
	}
	public void setLoad_No( String aValue){
		loadField( 51 );
		if( !equals( load_No , aValue ) ) {
			String oldValue = load_No;
			load_No = aValue;
			fieldChanged( 51, "LoadNo", oldValue, load_No );
		}
	}
    protected String productivity_Key = null;
	public String getProductivity_Key(){
		loadField( 52 );
		return( productivity_Key );
	}
	public void setProductivity_Key( String aValue){
		loadField( 52 );
		if( !equals( productivity_Key , aValue ) ) {
			String oldValue = productivity_Key;
			productivity_Key = aValue;
			fieldChanged( 52, "ProductivityKey", oldValue, productivity_Key );
		}
	}
    protected String is_Consolidated_Task = null;
	public String getIs_Consolidated_Task(){
		loadField( 53 );
		return( is_Consolidated_Task );
	}
	public void setIs_Consolidated_Task( String aValue){
		loadField( 53 );
		if( !equals( is_Consolidated_Task , aValue ) ) {
			String oldValue = is_Consolidated_Task;
			is_Consolidated_Task = aValue;
			fieldChanged( 53, "IsConsolidatedTask", oldValue, is_Consolidated_Task );
		}
	}
    protected String consolidated_Task_Id = null;
	public String getConsolidated_Task_Id(){
		loadField( 54 );
		return( consolidated_Task_Id );
	}
	public void setConsolidated_Task_Id( String aValue){
		loadField( 54 );
		if( !equals( consolidated_Task_Id , aValue ) ) {
			String oldValue = consolidated_Task_Id;
			consolidated_Task_Id = aValue;
			fieldChanged( 54, "ConsolidatedTaskId", oldValue, consolidated_Task_Id );
		}
	}
    protected String assignment_No = null;
	public String getAssignment_No(){
		loadField( 55 );
		return( assignment_No );
	}
	public void setAssignment_No( String aValue){
		loadField( 55 );
		if( !equals( assignment_No , aValue ) ) {
			String oldValue = assignment_No;
			assignment_No = aValue;
			fieldChanged( 55, "AssignmentNo", oldValue, assignment_No );
		}
	}
    protected String assign_Status = null;
	public String getAssign_Status(){
		loadField( 56 );
		return( assign_Status );
	}
	public void setAssign_Status( String aValue){
		loadField( 56 );
		if( !equals( assign_Status , aValue ) ) {
			String oldValue = assign_Status;
			assign_Status = aValue;
			fieldChanged( 56, "AssignmentStatus", oldValue, assign_Status );
		}
	}
    protected String is_Parent = null;
	public String getIs_Parent(){
		loadField( 57 );
		return( is_Parent );
	}
	public void setIs_Parent( String aValue){
		loadField( 57 );
		if( !equals( is_Parent , aValue ) ) {
			String oldValue = is_Parent;
			is_Parent = aValue;
			fieldChanged( 57, "IsParent", oldValue, is_Parent );
		}
	}
    protected String manually_Assigned_User_Id = null;
	public String getManually_Assigned_User_Id(){
		loadField( 58 );
		return( manually_Assigned_User_Id );
	}
	public void setManually_Assigned_User_Id( String aValue){
		loadField( 58 );
		if( !equals( manually_Assigned_User_Id , aValue ) ) {
			String oldValue = manually_Assigned_User_Id;
			manually_Assigned_User_Id = aValue;
			fieldChanged( 58, "ManuallyAssignedUserID", oldValue, manually_Assigned_User_Id );
		}
	}
    protected String predecessor_Task_Id = null;
	public String getPredecessor_Task_Id(){
		loadField( 59 );
		return( predecessor_Task_Id );
	}
	public void setPredecessor_Task_Id( String aValue){
		loadField( 59 );
		if( !equals( predecessor_Task_Id , aValue ) ) {
			String oldValue = predecessor_Task_Id;
			predecessor_Task_Id = aValue;
			fieldChanged( 59, "PredecessorTaskId", oldValue, predecessor_Task_Id );
		}
	}
    protected String source_LPN_No = null;
	public String getSource_LPN_No(){
		loadField( 60 );
		return( source_LPN_No );
	}
	public void setSource_LPN_No( String aValue){
		loadField( 60 );
		if( !equals( source_LPN_No , aValue ) ) {
			String oldValue = source_LPN_No;
			source_LPN_No = aValue;
			fieldChanged( 60, "SourceLPNNo", oldValue, source_LPN_No );
		}
	}
    protected YTimestamp finish_No_Later_Than = null;
	public YTimestamp getFinish_No_Later_Than(){
		loadField( 61 );
		return( finish_No_Later_Than );
	}
	public void setFinish_No_Later_Than( YTimestamp aValue){
		loadField( 61 );
		if( !equals( finish_No_Later_Than , aValue ) ) {
			YTimestamp oldValue = finish_No_Later_Than;
			finish_No_Later_Than = aValue;
			fieldChanged( 61, "FinishNoLaterThan", oldValue, finish_No_Later_Than );
		}
	}
	/**
	 * Same YFCDate-to-YTimestamp conversion as for the start and end timestamps, applied to bit
	 * 61.
	 */
	public void setFinish_No_Later_Than(com.pelmevel.yfc.util.YFCDate aValue){
		setFinish_No_Later_Than( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String segment_Type = null;
	public String getSegment_Type(){
		loadField( 62 );
		return( segment_Type );
	}
	public void setSegment_Type( String aValue){
		loadField( 62 );
		if( !equals( segment_Type , aValue ) ) {
			String oldValue = segment_Type;
			segment_Type = aValue;
			fieldChanged( 62, "SegmentType", oldValue, segment_Type );
		}
	}
    protected String segment = null;
	public String getSegment(){
		loadField( 63 );
		return( segment );
	}
	public void setSegment( String aValue){
		loadField( 63 );
		if( !equals( segment , aValue ) ) {
			String oldValue = segment;
			segment = aValue;
			fieldChanged( 63, "Segment", oldValue, segment );
		}
	}
    protected String source_LPN_Type = null;
	public String getSource_LPN_Type(){
		loadField( 64 );
		return( source_LPN_Type );
	}
	public void setSource_LPN_Type( String aValue){
		loadField( 64 );
		if( !equals( source_LPN_Type , aValue ) ) {
			String oldValue = source_LPN_Type;
			source_LPN_Type = aValue;
			fieldChanged( 64, "SourceLPNType", oldValue, source_LPN_Type );
		}
	}
    protected String dependency_Hold = null;
	public String getDependency_Hold(){
		loadField( 65 );
		return( dependency_Hold );
	}
	public void setDependency_Hold( String aValue){
		loadField( 65 );
		if( !equals( dependency_Hold , aValue ) ) {
			String oldValue = dependency_Hold;
			dependency_Hold = aValue;
			fieldChanged( 65, "DependencyHold", oldValue, dependency_Hold );
		}
	}
    protected String inventory_Status = null;
	public String getInventory_Status(){
		loadField( 66 );
		return( inventory_Status );
	}
	public void setInventory_Status( String aValue){
		loadField( 66 );
		if( !equals( inventory_Status , aValue ) ) {
			String oldValue = inventory_Status;
			inventory_Status = aValue;
			fieldChanged( 66, "InventoryStatus", oldValue, inventory_Status );
		}
	}
    protected String item_Classification1 = null;
	public String getItem_Classification1(){
		loadField( 67 );
		return( item_Classification1 );
	}
	public void setItem_Classification1( String aValue){
		loadField( 67 );
		if( !equals( item_Classification1 , aValue ) ) {
			String oldValue = item_Classification1;
			item_Classification1 = aValue;
			fieldChanged( 67, "ItemClassification1", oldValue, item_Classification1 );
		}
	}
    protected String item_Classification2 = null;
	public String getItem_Classification2(){
		loadField( 68 );
		return( item_Classification2 );
	}
	public void setItem_Classification2( String aValue){
		loadField( 68 );
		if( !equals( item_Classification2 , aValue ) ) {
			String oldValue = item_Classification2;
			item_Classification2 = aValue;
			fieldChanged( 68, "ItemClassification2", oldValue, item_Classification2 );
		}
	}
    protected String item_Classification3 = null;
	public String getItem_Classification3(){
		loadField( 69 );
		return( item_Classification3 );
	}
	public void setItem_Classification3( String aValue){
		loadField( 69 );
		if( !equals( item_Classification3 , aValue ) ) {
			String oldValue = item_Classification3;
			item_Classification3 = aValue;
			fieldChanged( 69, "ItemClassification3", oldValue, item_Classification3 );
		}
	}
    protected String root_Task_Id = null;
	public String getRoot_Task_Id(){
		loadField( 70 );
		return( root_Task_Id );
	}
	public void setRoot_Task_Id( String aValue){
		loadField( 70 );
		if( !equals( root_Task_Id , aValue ) ) {
			String oldValue = root_Task_Id;
			root_Task_Id = aValue;
			fieldChanged( 70, "RootTaskID", oldValue, root_Task_Id );
		}
	}
    protected String held_For_Capacity_Constraints = null;
	public String getHeld_For_Capacity_Constraints(){
		loadField( 71 );
		return( held_For_Capacity_Constraints );
	}
	public void setHeld_For_Capacity_Constraints( String aValue){
		loadField( 71 );
		if( !equals( held_For_Capacity_Constraints , aValue ) ) {
			String oldValue = held_For_Capacity_Constraints;
			held_For_Capacity_Constraints = aValue;
			fieldChanged( 71, "HeldForCapacityConstraints", oldValue, held_For_Capacity_Constraints );
		}
	}
    protected String hold_Reason_Code = null;
	public String getHold_Reason_Code(){
		loadField( 72 );
		return( hold_Reason_Code );
	}
	public void setHold_Reason_Code( String aValue){
		loadField( 72 );
		if( !equals( hold_Reason_Code , aValue ) ) {
			String oldValue = hold_Reason_Code;
			hold_Reason_Code = aValue;
			fieldChanged( 72, "HoldReasonCode", oldValue, hold_Reason_Code );
		}
	}
    protected String hold_Reason_Text = null;
	public String getHold_Reason_Text(){
		loadField( 73 );
		return( hold_Reason_Text );
	}
	public void setHold_Reason_Text( String aValue){
		loadField( 73 );
		if( !equals( hold_Reason_Text , aValue ) ) {
			String oldValue = hold_Reason_Text;
			hold_Reason_Text = aValue;
			fieldChanged( 73, "HoldReasonText", oldValue, hold_Reason_Text );
		}
	}
    protected String held_For_Inventory_Shortage = null;
	public String getHeld_For_Inventory_Shortage(){
		loadField( 74 );
		return( held_For_Inventory_Shortage );
	}
	public void setHeld_For_Inventory_Shortage( String aValue){
		loadField( 74 );
		if( !equals( held_For_Inventory_Shortage , aValue ) ) {
			String oldValue = held_For_Inventory_Shortage;
			held_For_Inventory_Shortage = aValue;
			fieldChanged( 74, "HeldForInventoryShortage", oldValue, held_For_Inventory_Shortage );
		}
	}
    /**
     * Bit 75. Like ship_By_Date, this timestamp has no YFCDate overload.
     */
    protected YTimestamp start_No_Earlier_Than = null;
	public YTimestamp getStart_No_Earlier_Than(){
		loadField( 75 );
		return( start_No_Earlier_Than );
	}
	public void setStart_No_Earlier_Than( YTimestamp aValue){
		loadField( 75 );
		if( !equals( start_No_Earlier_Than , aValue ) ) {
			YTimestamp oldValue = start_No_Earlier_Than;
			start_No_Earlier_Than = aValue;
			fieldChanged( 75, "StartNoEarlierThan", oldValue, start_No_Earlier_Than );
		}
	}
    protected String target_Aisle = null;
	public String getTarget_Aisle(){
		loadField( 76 );
		return( target_Aisle );
	}
	public void setTarget_Aisle( String aValue){
		loadField( 76 );
		if( !equals( target_Aisle , aValue ) ) {
			String oldValue = target_Aisle;
			target_Aisle = aValue;
			fieldChanged( 76, "TargetAisle", oldValue, target_Aisle );
		}
	}
    protected long source_Sort_Sequence = 0;
	public long getSource_Sort_Sequence(){
		loadField( 77 );
		return( source_Sort_Sequence );
	}
	public void setSource_Sort_Sequence( long aValue){
		loadField( 77 );
		if( !equals( source_Sort_Sequence , aValue ) ) {
			long oldValue = source_Sort_Sequence;
			source_Sort_Sequence = aValue;
			fieldChanged( 77, "SourceSortSequence", oldValue, source_Sort_Sequence );
		}
	}
    protected long target_Sort_Sequence = 0;
	public long getTarget_Sort_Sequence(){
		loadField( 78 );
		return( target_Sort_Sequence );
	}
	public void setTarget_Sort_Sequence( long aValue){
		loadField( 78 );
		if( !equals( target_Sort_Sequence , aValue ) ) {
			long oldValue = target_Sort_Sequence;
			target_Sort_Sequence = aValue;
			fieldChanged( 78, "TargetSortSequence", oldValue, target_Sort_Sequence );
		}
	}
    /**
     * Over-picked quantity is the second double column. It defaults to 0 and is compared
     * numerically like quantity.
     */
    protected double over_Picked_Quantity = 0;
	public double getOver_Picked_Quantity(){
		loadField( 79 );
		return( over_Picked_Quantity );
	}
	public void setOver_Picked_Quantity( double aValue){
		loadField( 79 );
		if( !equals( over_Picked_Quantity , aValue ) ) {
			double oldValue = over_Picked_Quantity;
			over_Picked_Quantity = aValue;
			fieldChanged( 79, "OverPickedQuantity", oldValue, over_Picked_Quantity );
		}
	}
    protected String reason_Code = null;
	public String getReason_Code(){
		loadField( 80 );
		return( reason_Code );
	}
	public void setReason_Code( String aValue){
		loadField( 80 );
		if( !equals( reason_Code , aValue ) ) {
			String oldValue = reason_Code;
			reason_Code = aValue;
			fieldChanged( 80, "ReasonCode", oldValue, reason_Code );
		}
	}
    protected String reason_Text = null;
	public String getReason_Text(){
		loadField( 81 );
		return( reason_Text );
	}
	public void setReason_Text( String aValue){
		loadField( 81 );
		if( !equals( reason_Text , aValue ) ) {
			String oldValue = reason_Text;
			reason_Text = aValue;
			fieldChanged( 81, "ReasonText", oldValue, reason_Text );
		}
	}
    protected String task_Type_Key = null;
	public String getTask_Type_Key(){
		loadField( 82 );
		return( task_Type_Key );
	}
	public void setTask_Type_Key( String aValue){
		loadField( 82 );
		if( !equals( task_Type_Key , aValue ) ) {
			String oldValue = task_Type_Key;
			task_Type_Key = aValue;
			fieldChanged( 82, "TaskTypeKey", oldValue, task_Type_Key );
		}
	}
    protected String predecessor_Task_Key = null;
	public String getPredecessor_Task_Key(){
		loadField( 83 );
		return( predecessor_Task_Key );
	}
	public void setPredecessor_Task_Key( String aValue){
		loadField( 83 );
		if( !equals( predecessor_Task_Key , aValue ) ) {
			String oldValue = predecessor_Task_Key;
			predecessor_Task_Key = aValue;
			fieldChanged( 83, "PredecessorTaskKey", oldValue, predecessor_Task_Key );
		}
	}
    /**
     * Uses bit 91, not 84, because bits 84 to 90 belong to the housekeeping fields. Changing this
     * index would collide with lockid and the other audit columns.
     */
    protected String target_LPN_No = null;
	public String getTarget_LPN_No(){
		loadField( 91 );
		return( target_LPN_No );
	}
	public void setTarget_LPN_No( String aValue){
		loadField( 91 );
		if( !equals( target_LPN_No , aValue ) ) {
			String oldValue = target_LPN_No;
			target_LPN_No = aValue;
			fieldChanged( 91, "TargetLPNNo", oldValue, target_LPN_No );
		}
	}
    /**
     * Wave number takes bit 92, the last of the 93 bits that the loops in setFlags, setLoadedFlags
     * and hasChanged cover.
     */
    protected String wave_No = null;
	public String getWave_No(){
		loadField( 92 );
		return( wave_No );
	}
	public void setWave_No( String aValue){
		loadField( 92 );
		if( !equals( wave_No , aValue ) ) {
			String oldValue = wave_No;
			wave_No = aValue;
			fieldChanged( 92, "WaveNo", oldValue, wave_No );
		}
	}
    /**
     * Lock id is bit 84, the first of the housekeeping bits that run from 84 to 90.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 84 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 84 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 84, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current lockid to newValue, but does not assign the field or
     * touch either bit set. Listeners are told of the new value while getLockid keeps returning
     * the old one.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Creation and modification timestamps take bits 85 and 86. clone copies them deeply, like the
     * other timestamps.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 85 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 85 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 85, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 86 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 86 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 86, "Modifyts", oldValue, modifyts );
		}
	}
    /**
     * User and program id housekeeping columns take bits 87 to 90, in the order createuserid,
     * modifyuserid, createprogid, modifyprogid.
     */
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 87 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 87 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 87, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 88 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 88 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 88, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 89 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 89 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 89, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 90 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 90 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 90, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * The flag is separate from the reference because a null taskType can mean either not yet
     * loaded or loaded with no match. The flag tells the two apart, so a missing row is not
     * queried on every get.
     */
    boolean taskTypeLoaded = false;
    protected YFS_Task_Type taskType;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Task_Type
     */
    public  YFS_Task_Type getTaskType()
    {
        if( !taskTypeLoaded) {
			loadtaskType();
		}
        return( taskType);
    }

    /**
     * Marks the relation loaded even for null, so a caller can preset it or stop the lookup.
     * task_Type_Key is left unchanged.
     */
    public void setTaskType( YFS_Task_Type aValue)
    {
        taskType = aValue;
        taskTypeLoaded = true;
    }

    protected void loadtaskType()
    {
		// An absent or empty key, as judged by YFCCommon.isVoid, caches null without a query.
		// Reading the key through its getter may itself call loadRest on an existing record.
		if( YFCCommon.isVoid( getTask_Type_Key())) {
			setTaskType( null );
		}
        else {
			String whereClause = " WHERE (YFS_TASK_TYPE.TASK_TYPE_KEY = ? )";
			// The key is bound as the single prepared-statement parameter after fixDBStringForPS.
			// Whatever the select returns, including null, is cached through setTaskType, so later
			// gets do not query again.
			Object[] arr = { new YFCAttrType( "TaskTypeKey", YFCEntityDBHome.fixDBStringForPS(getTask_Type_Key()), "String" ) };
			setTaskType((YFS_Task_Type)YFS_Task_TypeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean batchLoaded = false;
    protected YFS_Batch batch;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Batch
     */
    public  YFS_Batch getBatch()
    {
        if( !batchLoaded) {
			loadbatch();
		}
        return( batch);
    }

    public void setBatch( YFS_Batch aValue)
    {
        batch = aValue;
        batchLoaded = true;
    }

    protected void loadbatch()
    {
		// Same lazy pattern as the task type, keyed by BatchKey. An empty key caches null and
		// skips the query.
		if( YFCCommon.isVoid( getBatch_Key())) {
			setBatch( null );
		}
        else {
			String whereClause = " WHERE (YFS_BATCH.BATCH_KEY = ? )";
			Object[] arr = { new YFCAttrType( "BatchKey", YFCEntityDBHome.fixDBStringForPS(getBatch_Key()), "String" ) };
			// The result is cast to YFS_Batch and cached through setBatch, which marks the
			// relation loaded even when no row matched.
			setBatch((YFS_Batch)YFS_BatchDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean shipmentLoaded = false;
    protected YFS_Shipment shipment;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment
     */
    public  YFS_Shipment getShipment()
    {
        if( !shipmentLoaded) {
			loadshipment();
		}
        return( shipment);
    }

    public void setShipment( YFS_Shipment aValue)
    {
        shipment = aValue;
        shipmentLoaded = true;
    }

    protected void loadshipment()
    {
		// Shipment lookup keyed by ShipmentKey. An empty key caches null, otherwise YFS_SHIPMENT
		// is queried once and the result kept.
		if( YFCCommon.isVoid( getShipment_Key())) {
			setShipment( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			setShipment((YFS_Shipment)YFS_ShipmentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean shipment_LineLoaded = false;
    protected YFS_Shipment_Line shipment_Line;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment_Line
     */
    public  YFS_Shipment_Line getShipment_Line()
    {
        if( !shipment_LineLoaded) {
			loadshipment_Line();
		}
        return( shipment_Line);
    }

    public void setShipment_Line( YFS_Shipment_Line aValue)
    {
        shipment_Line = aValue;
        shipment_LineLoaded = true;
    }

    protected void loadshipment_Line()
    {
		// Shipment line lookup keyed by ShipmentLineKey, following the same empty-key and caching
		// rules as the other single-row relations.
		if( YFCCommon.isVoid( getShipment_Line_Key())) {
			setShipment_Line( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentLineKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Line_Key()), "String" ) };
			setShipment_Line((YFS_Shipment_Line)YFS_Shipment_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * The list and its flag are protected so subclasses can preset or reload the audits. The flag,
     * not a null check, decides whether to query.
     */
    protected boolean TaskStatusAuditListLoaded = false;
    protected List<YFS_Task_Status_Audit> TaskStatusAuditList = null;
	public List<YFS_Task_Status_Audit> getTaskStatusAuditList()
	{
		if(!TaskStatusAuditListLoaded) {
		    loadTaskStatusAuditList();
		}
		return( TaskStatusAuditList );
	}

	/**
	 * Accepts a raw List and marks it loaded. If null is passed, getTaskStatusAuditList returns
	 * null, because only the flag is checked.
	 */
	public void setTaskStatusAuditList(List aList)
	{
		TaskStatusAuditList = aList;
		TaskStatusAuditListLoaded = true;
	}
	protected void loadTaskStatusAuditList()
	{
		// For a new record, no query runs and the list falls through to the empty-list step below.
		if( !isNewRecord() )
		{
			String whereClause = getTaskStatusAuditListWhereClause();
			// The task's own key fills the single placeholder. getTaskStatusAuditListWhereClause
			// is overridable, so any replacement clause must keep exactly one parameter.
			Object[] arr = { new YFCAttrType( "TaskKey", YFCEntityDBHome.fixDBStringForPS(getTask_Key()), "String" ) };
			// Integer.MAX_VALUE is passed as the row limit, so every audit row for the task is
			// read.
			TaskStatusAuditList = YFS_Task_Status_AuditDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = TaskStatusAuditList.iterator();
			while( i.hasNext())
			{
				YFS_Task_Status_Audit o = (YFS_Task_Status_Audit) i.next();
				// Each audit is pointed back at this same object, so walking from an audit to its
				// task reaches this instance.
				o.setTask((YFS_Task)this);
			}
		}
		// Both a null result from the home and the new-record path end up as an empty list, so
		// callers can iterate without a null check.
		if( TaskStatusAuditList == null )
		{
			TaskStatusAuditList = new ArrayList();
		}
		TaskStatusAuditListLoaded = true;
	}

	protected String getTaskStatusAuditListWhereClause()
	{
		return(" WHERE YFS_TASK_STATUS_AUDIT.TASK_KEY=  ? ");
	}

    /**
     * The predecessor is found by TASK_ID using PredecessorTaskId, while the successor list below
     * matches PREDECESSOR_TASK_KEY against this task's key.
     */
    boolean predecessor_TaskLoaded = false;
    protected YFS_Task predecessor_Task;

    /**
     * Lets a caller check whether the predecessor has been fetched without triggering the query
     * that getPredecessor_Task would run.
     */
    public boolean isPredecessor_TaskLoaded()
    {
        return ( predecessor_TaskLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Task
     */
    public  YFS_Task getPredecessor_Task()
    {
        if( !predecessor_TaskLoaded) {
			loadpredecessor_Task();
		}
        return( predecessor_Task);
    }

    public void setPredecessor_Task( YFS_Task aValue)
    {
        predecessor_Task = aValue;
        predecessor_TaskLoaded = true;
    }

    protected void loadpredecessor_Task()
    {
		// An empty predecessor id caches null. Otherwise one YFS_TASK row is selected where
		// TASK_ID equals that id.
		if( YFCCommon.isVoid( getPredecessor_Task_Id())) {
			setPredecessor_Task( null );
		}
        else {
			String whereClause = " WHERE (YFS_TASK.TASK_ID = ? )";
			Object[] arr = { new YFCAttrType( "TaskId", YFCEntityDBHome.fixDBStringForPS(getPredecessor_Task_Id()), "String" ) };
			setPredecessor_Task((YFS_Task)YFS_TaskDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean SuccessorTaskListLoaded = false;
    protected List<YFS_Task> SuccessorTaskList = null;
	public List<YFS_Task> getSuccessorTaskList()
	{
		if(!SuccessorTaskListLoaded) {
		    loadSuccessorTaskList();
		}
		return( SuccessorTaskList );
	}

	public void setSuccessorTaskList(List aList)
	{
		SuccessorTaskList = aList;
		SuccessorTaskListLoaded = true;
	}
	protected void loadSuccessorTaskList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getSuccessorTaskListWhereClause();
			// The YFCAttrType is named PredecessorTaskKey for the column it matches, but its value
			// is this task's TaskKey, so the query finds tasks that name this one as their
			// predecessor.
			Object[] arr = { new YFCAttrType( "PredecessorTaskKey", YFCEntityDBHome.fixDBStringForPS(getTask_Key()), "String" ) };
			SuccessorTaskList = YFS_TaskDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = SuccessorTaskList.iterator();
			while( i.hasNext())
			{
				YFS_Task o = (YFS_Task) i.next();
				// setPredecessor_Task also marks each successor's predecessor as loaded, so
				// getPredecessor_Task on a successor returns this instance without a TASK_ID
				// query.
				o.setPredecessor_Task((YFS_Task)this);
			}
		}
		// As with the audits, a new record or a null result gives an empty list, and the flag is
		// set either way.
		if( SuccessorTaskList == null )
		{
			SuccessorTaskList = new ArrayList();
		}
		SuccessorTaskListLoaded = true;
	}

	protected String getSuccessorTaskListWhereClause()
	{
		return(" WHERE YFS_TASK.PREDECESSOR_TASK_KEY=  ? ");
	}

	/**
	 * No relationship name leads to a parent entity for data security; null is returned for every
	 * name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * A task row is its own locking entity, so locking goes through this object.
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
		// The loop runs over the home's column list, not the element's attributes, so names in the
		// element that are not columns are ignored, and columns absent from the element keep their
		// values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Every other
				// type is passed to setAttrForXMLName as a string, with a null String value
				// replaced by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Null and objects that are not YFS_TaskBase are never equal to a task.
			if(o == null || !(o instanceof YFS_TaskBase))
			{
				return(false);
			}
			YFS_TaskBase other = (YFS_TaskBase) o;
			// If either key is null, equality falls back to identity, so two unsaved tasks without
			// keys are equal only when they are the same object. With both keys set, only the keys
			// are compared and all other columns are ignored.
			if(!(this.getTask_Key() != null && other.getTask_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getTask_Key(), other.getTask_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when there is a key, else the identity hash. Setting the
		// key after the object is in a hash set changes its hash.
		if(this.getTask_Key() != null)
		{
		 return( this.getTask_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses "Task" as the element name; the three-argument form lets a relation render a task
		// under another tag, such as Predecessor_Task.
		return(getXML( doc,template,TASK_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The registry is asked first, so the content object is built and the BEFORE extensions
		// run only when one is implemented.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then one child per matching template child. Unknown tag names
		// are skipped. A single-row relation is appended only when its getter returns non-null,
		// and that check is what triggers the lazy load.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("TaskType".equals(tagName ) && getTaskType() != null) {
					retVal.appendChild( getTaskType().getXML( doc, tmpNode, tagName));
				}
				else if ("Batch".equals(tagName ) && getBatch() != null) {
					retVal.appendChild( getBatch().getXML( doc, tmpNode, tagName));
				}
				else if ("Shipment".equals(tagName ) && getShipment() != null) {
					retVal.appendChild( getShipment().getXML( doc, tmpNode, tagName));
				}
				else if ("Shipment_Line".equals(tagName ) && getShipment_Line() != null) {
					retVal.appendChild( getShipment_Line().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("TaskStatusAuditList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getTaskStatusAuditList().iterator();
					while( j.hasNext() )
					{
						YFS_Task_Status_Audit anObj = (YFS_Task_Status_Audit) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Predecessor_Task".equals(tagName ) && getPredecessor_Task() != null) {
					retVal.appendChild( getPredecessor_Task().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("SuccessorTaskList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getSuccessorTaskList().iterator();
					while( j.hasNext() )
					{
						YFS_Task anObj = (YFS_Task) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		// The AFTER hook reuses the BEFORE content object or builds one, hands it the built
		// element, and returns whatever element the extension leaves in retVal, which may be a
		// replacement.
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
     * Writes every column under a Task element with no template, no relation children and no
     * extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TASK_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it even when they
     * override basicGetXML.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TASK_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected hook that getXML calls for the column attributes; a subclass may override it
		// to add or change attributes before the children are appended.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_TaskBase obj )
	{
		// A null template, or one with no attributes, selects all columns. For example, a template
		// Task element with only TaskId and TaskStatus writes just those two, while an empty Task
		// element writes every column.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come from getAttrForXMLName. Time and date values use typed setters, Double
			// uses the double setter, and anything else non-null is written as a string. A null
			// value writes no attribute at all.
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

	public final YFS_TaskBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so retVal holds the state
		// before the element was applied; it is what readRelationshipListsXML receives and what is
		// returned.
		YFS_TaskBase retVal = (YFS_TaskBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Task readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The BEFORE extensions get the element with no prior state, since nothing has been
            // read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from basicReadXML; this object itself now carries the element's
        // values.
        YFS_Task oldVal = (YFS_Task) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The AFTER extensions receive both the element and the pre-read snapshot, so they can
            // compare old and new values.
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
        // Returns the key set of the static map, in put order, housekeeping names included. It is
        // a view of the map, not a copy.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group: all of them for the table's own element, else those mapped to
    * the group (the documents and containers a task is for are in TaskReferences); null when the
    * group has none.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Null or "Task" returns every column, including those mapped to TaskReferences. For
       // example, "TaskReferences" returns ContainerNo through ShipmentLineKey, WorkOrderKey,
       // WorkOrderNo, LoadNo and WaveNo, but not SourceLocationId.
       if( xmlGroupName == null || TASK_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       Set oSet = new LinkedHashSet();
       Iterator i = attributeGroupMap.keySet().iterator();
       while (i.hasNext()) {
           String key = (String) i.next();
           if (xmlGroupName.equals(attributeGroupMap.get(key)))
               oSet.add(key);
       }
       // An unknown group gives null rather than an empty set, so callers must check for null.
       return( oSet.size() == 0 ? null : oSet );
   }

    /**
     * A LinkedHashMap keeps put order, so the sets returned above list columns in the order of the
     * static block. Each column is mapped to either Task or TaskReferences.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( TASK_KEY, TASK_XMLNAME );
        attributeGroupMap.put( TASK_ID, TASK_XMLNAME );
        attributeGroupMap.put( TASK_STATUS, TASK_XMLNAME );
        attributeGroupMap.put( ASSIGNED_TO_USER_ID, TASK_XMLNAME );
        attributeGroupMap.put( INTERNAL_APP, TASK_XMLNAME );
        attributeGroupMap.put( TASK_TYPE, TASK_XMLNAME );
        attributeGroupMap.put( ORGANIZATION_CODE, TASK_XMLNAME );
        attributeGroupMap.put( IS_SUMMARY_TASK, TASK_XMLNAME );
        attributeGroupMap.put( START_TIME_STAMP, TASK_XMLNAME );
        attributeGroupMap.put( END_TIME_STAMP, TASK_XMLNAME );
        attributeGroupMap.put( NODE_KEY, TASK_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_KEY, TASK_XMLNAME );
        attributeGroupMap.put( BATCH_NO, TASK_XMLNAME );
        attributeGroupMap.put( EXCEPTION_HOLD, TASK_XMLNAME );
        attributeGroupMap.put( BATCH_HOLD, TASK_XMLNAME );
        attributeGroupMap.put( EQUIPMENT_ID, TASK_XMLNAME );
        attributeGroupMap.put( BATCH_KEY, TASK_XMLNAME );
        attributeGroupMap.put( PRODUCT_CLASS, TASK_XMLNAME );
        attributeGroupMap.put( ITEM_ID, TASK_XMLNAME );
        attributeGroupMap.put( TARGET_LOCATION_ID, TASK_XMLNAME );
        attributeGroupMap.put( PARENT_TASK_ID, TASK_XMLNAME );
        attributeGroupMap.put( TASK_PRIORITY, TASK_XMLNAME );
        // The reference group starts here. SourceLocationId and UnitOfMeasure, placed among these
        // lines, are still mapped to Task.
        attributeGroupMap.put( CONTAINER_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( SHIPMENT_CONTAINER_KEY, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( RELEASE_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( ORDER_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( ORDER_HEADER_KEY, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( ORDER_RELEASE_KEY, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( SHIPMENT_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( SHIPMENT_KEY, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( SCAC, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( BOL_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( TRAILER_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( MANIFEST_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( SOURCE_LOCATION_ID, TASK_XMLNAME );
        attributeGroupMap.put( RECEIPT_HEADER_KEY, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( RECEIPT_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( DOCUMENT_TYPE, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( PRIME_LINE_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( SUB_LINE_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( ORDER_LINE_KEY, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( SHIPMENT_LINE_KEY, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( UNIT_OF_MEASURE, TASK_XMLNAME );
        attributeGroupMap.put( SHIP_BY_DATE, TASK_XMLNAME );
        attributeGroupMap.put( QUANTITY, TASK_XMLNAME );
        attributeGroupMap.put( TAG_NUMBER, TASK_XMLNAME );
        attributeGroupMap.put( SERIAL_NO, TASK_XMLNAME );
        attributeGroupMap.put( FIFO_NO, TASK_XMLNAME );
        attributeGroupMap.put( COUNTRY_OF_ORIGIN, TASK_XMLNAME );
        attributeGroupMap.put( WORK_ORDER_KEY, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( WORK_ORDER_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( LOAD_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( PRODUCTIVITY_KEY, TASK_XMLNAME );
        attributeGroupMap.put( IS_CONSOLIDATED_TASK, TASK_XMLNAME );
        attributeGroupMap.put( CONSOLIDATED_TASK_ID, TASK_XMLNAME );
        attributeGroupMap.put( ASSIGNMENT_NO, TASK_XMLNAME );
        attributeGroupMap.put( ASSIGN_STATUS, TASK_XMLNAME );
        attributeGroupMap.put( IS_PARENT, TASK_XMLNAME );
        attributeGroupMap.put( MANUALLY_ASSIGNED_USER_ID, TASK_XMLNAME );
        attributeGroupMap.put( PREDECESSOR_TASK_ID, TASK_XMLNAME );
        attributeGroupMap.put( SOURCE_LPN_NO, TASK_XMLNAME );
        attributeGroupMap.put( FINISH_NO_LATER_THAN, TASK_XMLNAME );
        attributeGroupMap.put( SEGMENT_TYPE, TASK_XMLNAME );
        attributeGroupMap.put( SEGMENT, TASK_XMLNAME );
        attributeGroupMap.put( SOURCE_LPN_TYPE, TASK_XMLNAME );
        attributeGroupMap.put( DEPENDENCY_HOLD, TASK_XMLNAME );
        attributeGroupMap.put( INVENTORY_STATUS, TASK_XMLNAME );
        attributeGroupMap.put( ITEM_CLASSIFICATION1, TASK_XMLNAME );
        attributeGroupMap.put( ITEM_CLASSIFICATION2, TASK_XMLNAME );
        attributeGroupMap.put( ITEM_CLASSIFICATION3, TASK_XMLNAME );
        attributeGroupMap.put( ROOT_TASK_ID, TASK_XMLNAME );
        attributeGroupMap.put( HELD_FOR_CAPACITY_CONSTRAINTS, TASK_XMLNAME );
        attributeGroupMap.put( HOLD_REASON_CODE, TASK_XMLNAME );
        attributeGroupMap.put( HOLD_REASON_TEXT, TASK_XMLNAME );
        attributeGroupMap.put( HELD_FOR_INVENTORY_SHORTAGE, TASK_XMLNAME );
        attributeGroupMap.put( START_NO_EARLIER_THAN, TASK_XMLNAME );
        attributeGroupMap.put( TARGET_AISLE, TASK_XMLNAME );
        attributeGroupMap.put( SOURCE_SORT_SEQUENCE, TASK_XMLNAME );
        attributeGroupMap.put( TARGET_SORT_SEQUENCE, TASK_XMLNAME );
        attributeGroupMap.put( OVER_PICKED_QUANTITY, TASK_XMLNAME );
        attributeGroupMap.put( REASON_CODE, TASK_XMLNAME );
        attributeGroupMap.put( REASON_TEXT, TASK_XMLNAME );
        attributeGroupMap.put( TASK_TYPE_KEY, TASK_XMLNAME );
        attributeGroupMap.put( PREDECESSOR_TASK_KEY, TASK_XMLNAME );
        attributeGroupMap.put( TARGET_LPN_NO, TASK_XMLNAME );
        // WaveNo goes to the reference group, although TargetLPNNo just before it stays in Task.
        attributeGroupMap.put( WAVE_NO, TASK_REFERENCES_XMLGROUP );
        attributeGroupMap.put( LOCKID, TASK_XMLNAME );
        attributeGroupMap.put( CREATETS, TASK_XMLNAME );
        attributeGroupMap.put( MODIFYTS, TASK_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, TASK_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, TASK_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, TASK_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, TASK_XMLNAME );
    }

	public Object clone()
	{
		YFS_TaskBase obj = null;
		try
		{
			// cloneFields then gives the copy its own bit sets and timestamp objects, so marking a
			// field changed or mutating a timestamp on one object does not show on the other.
			obj = (YFS_TaskBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Returns null only when the superclass clone throws CloneNotSupportedException;
		// basicReadXML would then pass null on as its result.
		return( null );
	}

	private final void cloneFields(YFS_TaskBase obj)
	{
		// Copying both bit sets preserves which columns the clone treats as loaded and changed, so
		// its getters behave like the original's at the moment of cloning.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.start_Time_Stamp = (start_Time_Stamp == null) ? null : (YTimestamp) start_Time_Stamp.clone();
		obj.end_Time_Stamp = (end_Time_Stamp == null) ? null : (YTimestamp) end_Time_Stamp.clone();
		obj.ship_By_Date = (ship_By_Date == null) ? null : (YTimestamp) ship_By_Date.clone();
		obj.finish_No_Later_Than = (finish_No_Later_Than == null) ? null : (YTimestamp) finish_No_Later_Than.clone();
		obj.start_No_Earlier_Than = (start_No_Earlier_Than == null) ? null : (YTimestamp) start_No_Earlier_Than.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The registry is called whether or not any extension is implemented. If the home update
        // throws, the AFTER_UPDATE extensions do not run.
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
        // Same before, home call and after order, using the recursive home operation for the task
        // and its object tree.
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
        // Extensions wrap the home insert. An exception from the home skips AFTER_INSERT.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, no BEFORE_INSERT or AFTER_INSERT extension points run; only the
	      // data-security extensions registered under beforeInsert run before the home call.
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
        // validateDelete runs after the BEFORE_DELETE_RECURSIVE extensions and before the home
        // deletes anything. A YFCDBException it throws stops the deletion and the AFTER
        // extensions. The default body does nothing, and plain delete does not call it.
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
        // Deletes only this row through the home, with no validateDelete call, wrapped in the
        // BEFORE_DELETE and AFTER_DELETE extension points.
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
		// A task reports no audit references; the array is empty, not null.
		return( new String[0]);
	}

	/**
	 * Restoring has no effect for this table; the body is empty.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// This entity is the live table, not history, so home() returns the YFS_TASK home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField when an existing record lacks a column; the home reads the columns
		// not yet loaded into this object.
		home( ).loadRest( this );
	}

	public void addToBatch(YFCDBContext ctx) throws YFCDBException
	{
		// Uses the context passed in rather than getDBContext(), so the row joins that context's
		// batch.
		home( ).addToBatch(ctx, this);
	}

}
