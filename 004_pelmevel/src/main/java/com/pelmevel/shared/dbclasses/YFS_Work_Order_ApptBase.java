/*
 * Represents one appointment row as an in-memory entity that tracks each of its 26 columns with
 * two bit sets: one for columns already read from the database and one for columns changed by a
 * setter. Getters and setters call loadField first, so an existing row reads its unloaded columns
 * through the home's loadRest on first touch, while new rows from newInstance never do. The child
 * appointment users and the parent work order are loaded lazily on first access and cached behind
 * their own loaded flags. readXML and basicReadXML apply an XML element to this object and its
 * child list and return a clone holding the prior state; getXML writes columns and
 * template-selected children. Insert, update and delete go through the singleton home, each
 * wrapped by before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Wo_Appt_User;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_WORK_ORDER_APPT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Work_Order_ApptBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_WORK_ORDER_APPT");
	}

	/**
	 * Instance form of the static code, so code holding only an entity gets the same string that
	 * getTableCode returns.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String WORK_ORDER_APPT_XMLNAME = "WorkOrderAppointment";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Work_Order_Appt.BEFORE_DELETE";
	/**
	 * Registry keys for the before and after hooks. update, updateRecursive, insert, delete and
	 * deleteRecursive invoke their pair unconditionally around the home call, while getXML and
	 * readXML build their payload only when the registry reports an implementation.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Work_Order_Appt.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order_Appt.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order_Appt.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Work_Order_Appt.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Work_Order_Appt.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Work_Order_Appt.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Work_Order_Appt.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Work_Order_Appt.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Work_Order_Appt.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Work_Order_Appt.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Work_Order_Appt.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order_Appt.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order_Appt.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String WORK_ORDER_APPT_KEY = "WorkOrderApptKey";
	/**
	 * Each literal matches the property name that the matching setter passes to fieldChanged, so
	 * listeners receive events under these names.
	 */
	public static final String APPT_STATUS = "ApptStatus";
	public static final String PROMISED_APPT_START_DATE = "PromisedApptStartDate";
	public static final String ATTENTION_REQUIRED = "AttentionRequired";
	public static final String REQUESTED_QUANTITY = "RequestedQuantity";
	public static final String ALLOCATED_QUANTITY = "AllocatedQuantity";
	public static final String IS_SLOT_BASED = "IsSlotBased";
	public static final String APPT_SEQ = "ApptSeq";
	public static final String IS_ROUTE_PLANNING_COMPLETE = "IsRoutePlanningComplete";
	public static final String RESOURCE_POOL_ID = "ResourcePoolId";
	public static final String SERVICE_RESOURCE_ID = "ServiceResourceId";
	public static final String PROMISED_APPT_END_DATE = "PromisedApptEndDate";
	public static final String ISAPPOINTMENTOVERRIDDEN = "IsAppointmentOverridden";
	public static final String IGNOREMINNOTIFICATIONTIME = "IgnoreMinNotificationTime";
	public static final String IS_FIRM_PREDEF_SRV_RES = "IsFirmPredefSrvRes";
	public static final String IS_FIRM_PREDEF_RES_POOL = "IsFirmPredefResPool";
	public static final String ACTION = "Action";
	public static final String WORK_ORDER_KEY = "WorkOrderKey";
	public static final String CONSIDERCURRENTSLOT = "ConsiderCurrentSlot";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Bits 19 to 25 in both flag sets; setAttributes skips any attribute that isHouseKeepingField
	 * reports, so these are never taken from incoming XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( WORK_ORDER_APPT_XMLNAME );
	}

	/**
	 * Returns the interface class name, while newInstance actually creates the customdb Impl
	 * class.
	 */
	public String getEntityClassName()
	{
		return( "YFS_Work_Order_Appt" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Singleton home shared by all instances; home() casts this result for every database call
		// made here.
		return( YFS_Work_Order_ApptDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Work_Order_ApptDBHome home( )
	{
		// Throws ClassCastException if an override of getDBHomeInstance returns a home of another
		// class. setAttributes, writeXML, loadRest and every insert, update and delete method
		// depend on this cast.
		return( (YFS_Work_Order_ApptDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 25 follow field order: 0 is WorkOrderApptKey, 1 is ApptStatus, 2 is PromisedApptStartDate, 3 is AttentionRequired, 4 is RequestedQuantity, 5 is AllocatedQuantity, 6 is IsSlotBased, 7 is ApptSeq, 8 is IsRoutePlanningComplete, 9 is ResourcePoolId, 10 is ServiceResourceId, 11 is PromisedApptEndDate, 12 is IsAppointmentOverridden, 13 is IgnoreMinNotificationTime, 14 is IsFirmPredefSrvRes, 15 is IsFirmPredefResPool, 16 is Action, 17 is WorkOrderKey, 18 is ConsiderCurrentSlot, then 19 to 25 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(26);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Hands out the field itself, not a copy, so a caller that sets bits on it marks those
		// columns as loaded and stops loadField from calling loadRest for them.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(26);
	/**
	 * Sets or clears every changed bit, 0 through 25; for example, setFlags(false) makes
	 * hasChanged return false until a setter next stores a different value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<26;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True when any changed bit is set. A setter only sets its bit when the new value differs, so
	 * assigning the current value again leaves this false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<26;i++){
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
		// New records never load. For an existing record, the first access to an unloaded field
		// calls loadRest; the condition is checked on every call, so if loadRest leaves bit i
		// clear, later accesses call it again.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * The field is marked both changed and loaded, so later gets and sets on it no longer go
	 * through loadRest. The event is fired after the field is assigned, with the old and new
	 * values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Work_Order_Appt object
	 */
	public static YFS_Work_Order_Appt newInstance()
	{
		// Creates an instance with no database context; one must be set before any load or save.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Work_Order_Appt object
	 */
	public static YFS_Work_Order_Appt newInstance(YFCDBContext ctx)
	{
		// Loads the Impl class by name and creates it with its no-argument constructor. Any
		// failure, including a failed cast, is wrapped in YFCException.
		YFS_Work_Order_Appt retVal = null;
		try
		{
			retVal = (YFS_Work_Order_Appt)
				Class.forName("com.pelmevel.vas.customdb.YFS_Work_Order_ApptImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record as new keeps loadField from calling loadRest and keeps
		// loadWorkOrderAppointmentUserList from querying for children.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String work_Order_Appt_Key = null;
	public String getWork_Order_Appt_Key(){
		loadField( 0 );
		return( work_Order_Appt_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so changing the key on an
	 * existing record does not read its other columns.
	 */
	public void setWork_Order_Appt_Key( String aValue){
		if( !equals( work_Order_Appt_Key , aValue ) ) {
			String oldValue = work_Order_Appt_Key;
			work_Order_Appt_Key = aValue;
			fieldChanged( 0, "WorkOrderApptKey", oldValue, work_Order_Appt_Key );
		}
	}
	/**
	 * Returns the field directly, without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( work_Order_Appt_Key );
	}
    protected String appt_Status = null;
	public String getAppt_Status(){
		loadField( 1 );
		return( appt_Status );
	}
	/**
	 * loadField runs before the comparison so that, on an existing record, both the equality check
	 * and the old value in the event use the stored value rather than the null default. Every
	 * setter below follows this pattern.
	 */
	public void setAppt_Status( String aValue){
		loadField( 1 );
		if( !equals( appt_Status , aValue ) ) {
			String oldValue = appt_Status;
			appt_Status = aValue;
			fieldChanged( 1, "ApptStatus", oldValue, appt_Status );
		}
	}
    protected YTimestamp promised_Appt_Start_Date = null;
	public YTimestamp getPromised_Appt_Start_Date(){
		loadField( 2 );
		return( promised_Appt_Start_Date );
	}
	public void setPromised_Appt_Start_Date( YTimestamp aValue){
		loadField( 2 );
		if( !equals( promised_Appt_Start_Date , aValue ) ) {
			YTimestamp oldValue = promised_Appt_Start_Date;
			promised_Appt_Start_Date = aValue;
			fieldChanged( 2, "PromisedApptStartDate", oldValue, promised_Appt_Start_Date );
		}
	}
    protected String attention_Required = null;
	public String getAttention_Required(){
		loadField( 3 );
		return( attention_Required );
	}
	public void setAttention_Required( String aValue){
		loadField( 3 );
		if( !equals( attention_Required , aValue ) ) {
			String oldValue = attention_Required;
			attention_Required = aValue;
			fieldChanged( 3, "AttentionRequired", oldValue, attention_Required );
		}
	}
    /**
     * Primitive field, so an unloaded or unset quantity reads as 0 rather than null.
     */
    protected double requested_Quantity = 0;
	public double getRequested_Quantity(){
		loadField( 4 );
		return( requested_Quantity );
	}
	public void setRequested_Quantity( double aValue){
		loadField( 4 );
		if( !equals( requested_Quantity , aValue ) ) {
			double oldValue = requested_Quantity;
			requested_Quantity = aValue;
			fieldChanged( 4, "RequestedQuantity", oldValue, requested_Quantity );
		}
	}
    protected double allocated_Quantity = 0;
	public double getAllocated_Quantity(){
		loadField( 5 );
		return( allocated_Quantity );
	}
	public void setAllocated_Quantity( double aValue){
		loadField( 5 );
		if( !equals( allocated_Quantity , aValue ) ) {
			double oldValue = allocated_Quantity;
			allocated_Quantity = aValue;
			fieldChanged( 5, "AllocatedQuantity", oldValue, allocated_Quantity );
		}
	}
    protected String is_Slot_Based = null;
	public String getIs_Slot_Based(){
		loadField( 6 );
		return( is_Slot_Based );
	}
	public void setIs_Slot_Based( String aValue){
		loadField( 6 );
		if( !equals( is_Slot_Based , aValue ) ) {
			String oldValue = is_Slot_Based;
			is_Slot_Based = aValue;
			fieldChanged( 6, "IsSlotBased", oldValue, is_Slot_Based );
		}
	}
    /**
     * Primitive field, so an unset sequence reads as 0.
     */
    protected long appt_Seq = 0;
	public long getAppt_Seq(){
		loadField( 7 );
		return( appt_Seq );
	}
	public void setAppt_Seq( long aValue){
		loadField( 7 );
		if( !equals( appt_Seq , aValue ) ) {
			long oldValue = appt_Seq;
			appt_Seq = aValue;
			fieldChanged( 7, "ApptSeq", oldValue, appt_Seq );
		}
	}
    protected String is_Route_Planning_Complete = null;
	public String getIs_Route_Planning_Complete(){
		loadField( 8 );
		return( is_Route_Planning_Complete );
	}
	public void setIs_Route_Planning_Complete( String aValue){
		loadField( 8 );
		if( !equals( is_Route_Planning_Complete , aValue ) ) {
			String oldValue = is_Route_Planning_Complete;
			is_Route_Planning_Complete = aValue;
			fieldChanged( 8, "IsRoutePlanningComplete", oldValue, is_Route_Planning_Complete );
		}
	}
    protected String resource_Pool_Id = null;
	public String getResource_Pool_Id(){
		loadField( 9 );
		return( resource_Pool_Id );
	}
	public void setResource_Pool_Id( String aValue){
		loadField( 9 );
		if( !equals( resource_Pool_Id , aValue ) ) {
			String oldValue = resource_Pool_Id;
			resource_Pool_Id = aValue;
			fieldChanged( 9, "ResourcePoolId", oldValue, resource_Pool_Id );
		}
	}
    protected String service_Resource_Id = null;
	public String getService_Resource_Id(){
		loadField( 10 );
		return( service_Resource_Id );
	}
	public void setService_Resource_Id( String aValue){
		loadField( 10 );
		if( !equals( service_Resource_Id , aValue ) ) {
			String oldValue = service_Resource_Id;
			service_Resource_Id = aValue;
			fieldChanged( 10, "ServiceResourceId", oldValue, service_Resource_Id );
		}
	}
    protected YTimestamp promised_Appt_End_Date = null;
	public YTimestamp getPromised_Appt_End_Date(){
		loadField( 11 );
		return( promised_Appt_End_Date );
	}
	public void setPromised_Appt_End_Date( YTimestamp aValue){
		loadField( 11 );
		if( !equals( promised_Appt_End_Date , aValue ) ) {
			YTimestamp oldValue = promised_Appt_End_Date;
			promised_Appt_End_Date = aValue;
			fieldChanged( 11, "PromisedApptEndDate", oldValue, promised_Appt_End_Date );
		}
	}
    protected String isAppointmentOverridden = null;
	public String getIsAppointmentOverridden(){
		loadField( 12 );
		return( isAppointmentOverridden );
	}
	public void setIsAppointmentOverridden( String aValue){
		loadField( 12 );
		if( !equals( isAppointmentOverridden , aValue ) ) {
			String oldValue = isAppointmentOverridden;
			isAppointmentOverridden = aValue;
			fieldChanged( 12, "IsAppointmentOverridden", oldValue, isAppointmentOverridden );
		}
	}
    protected String ignoreMinNotificationTime = null;
	public String getIgnoreMinNotificationTime(){
		loadField( 13 );
		return( ignoreMinNotificationTime );
	}
	public void setIgnoreMinNotificationTime( String aValue){
		loadField( 13 );
		if( !equals( ignoreMinNotificationTime , aValue ) ) {
			String oldValue = ignoreMinNotificationTime;
			ignoreMinNotificationTime = aValue;
			fieldChanged( 13, "IgnoreMinNotificationTime", oldValue, ignoreMinNotificationTime );
		}
	}
    protected String is_Firm_Predef_Srv_Res = null;
	public String getIs_Firm_Predef_Srv_Res(){
		loadField( 14 );
		return( is_Firm_Predef_Srv_Res );
	}
	public void setIs_Firm_Predef_Srv_Res( String aValue){
		loadField( 14 );
		if( !equals( is_Firm_Predef_Srv_Res , aValue ) ) {
			String oldValue = is_Firm_Predef_Srv_Res;
			is_Firm_Predef_Srv_Res = aValue;
			fieldChanged( 14, "IsFirmPredefSrvRes", oldValue, is_Firm_Predef_Srv_Res );
		}
	}
    protected String is_Firm_Predef_Res_Pool = null;
	public String getIs_Firm_Predef_Res_Pool(){
		loadField( 15 );
		return( is_Firm_Predef_Res_Pool );
	}
	public void setIs_Firm_Predef_Res_Pool( String aValue){
		loadField( 15 );
		if( !equals( is_Firm_Predef_Res_Pool , aValue ) ) {
			String oldValue = is_Firm_Predef_Res_Pool;
			is_Firm_Predef_Res_Pool = aValue;
			fieldChanged( 15, "IsFirmPredefResPool", oldValue, is_Firm_Predef_Res_Pool );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 16 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 16 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 16, "Action", oldValue, action );
		}
	}
    protected String work_Order_Key = null;
	public String getWork_Order_Key(){
		loadField( 17 );
		return( work_Order_Key );
	}
	public void setWork_Order_Key( String aValue){
		loadField( 17 );
		if( !equals( work_Order_Key , aValue ) ) {
			String oldValue = work_Order_Key;
			work_Order_Key = aValue;
			fieldChanged( 17, "WorkOrderKey", oldValue, work_Order_Key );
		}
	}
    protected String considerCurrentSlot = null;
	public String getConsiderCurrentSlot(){
		loadField( 18 );
		return( considerCurrentSlot );
	}
	public void setConsiderCurrentSlot( String aValue){
		loadField( 18 );
		if( !equals( considerCurrentSlot , aValue ) ) {
			String oldValue = considerCurrentSlot;
			considerCurrentSlot = aValue;
			fieldChanged( 18, "ConsiderCurrentSlot", oldValue, considerCurrentSlot );
		}
	}
    /**
     * Lock id column, bit 19; like the other housekeeping fields it can be set in code but not
     * through setAttributes.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 19 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 19 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 19, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current value to newValue without assigning the field or
     * setting any flag.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 20 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 20 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 20, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 21 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 21 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 21, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 22 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 22 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 22, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 23 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 23 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 23, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 24 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 24 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 24, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 25 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 25 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 25, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	protected void readWorkOrderAppointmentUsersXML(YFCElement element,YFS_Work_Order_ApptBase retVal)
	{
		// Defaults to reading each child through its readXML, which runs the child's extension
		// points.
		readWorkOrderAppointmentUsersXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readWorkOrderAppointmentUsersXML(YFCElement element,YFS_Work_Order_ApptBase retVal,boolean recursiveBasic)
	{
		// Does nothing when the container element is absent. With Reset true, existing users not
		// named in the XML are removed from the live list and recorded as deleted.
		YFCElement child = element.getChildElement("WorkOrderAppointmentUsers");
		if(child == null)
			return;
		boolean resetFlag = child.getBooleanAttribute("Reset");
		List deletedItems = resetFlag ? new ArrayList() : null;
		// The live list; getting it for an existing record loads the stored users from the
		// database on first use.
		List newList = getWorkOrderAppointmentUserList();
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			// Only WoApptUser children are read, and each gets this appointment's key stamped on
			// it before it is matched or read.
			if(!"WoApptUser".equals(itemElement.getTagName()))
				continue;
			itemElement.setAttribute("WorkOrderApptKey", getWork_Order_Appt_Key());
			YFS_Wo_Appt_User item = null;
			// Matches by WoApptUserKey against records that are not new. Users created earlier in
			// this loop are new, so two keyless elements produce two new users.
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Wo_Appt_User temp = (YFS_Wo_Appt_User) j.next();
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("WoApptUserKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				// oldList receives what the matched child's read returns, and its key is recorded
				// so the second loop does not add that user to oldList again.
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				item = YFS_Wo_Appt_User.newInstance(getDBContext());
				item.setWork_Order_Appt((YFS_Work_Order_Appt)this);
				if(recursiveBasic)
					item.basicReadXML( itemElement);
				else
					item.readXML( itemElement);
				newList.add(item);
			}
		}
		// Example: stored users A and B, XML with A by key plus one keyless user, Reset true. A is
		// updated, C is created, B is removed and recorded as deleted, and the live list ends up
		// as A and C. Without Reset, B stays in the list.
		for(Iterator i = newList.iterator(); i.hasNext(); )
		{
			YFS_Wo_Appt_User temp = (YFS_Wo_Appt_User) i.next();
			temp.validateYFCEntity("WorkOrderAppointmentUser");
			// An existing user not named in the XML goes to oldList as is, and is removed from the
			// live list only under Reset.
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			// Without Reset, any user whose DB action is "Delete" is removed from the live list
			// and collected here instead.
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// Replaces the previous deleted list; this can be null when nothing was removed, which
		// getDeletedWorkOrderAppointmentUserList turns into an empty list.
		deletedWorkOrderAppointmentUserList = deletedItems;
		// The clone returned by basicReadXML gets the users as they were read, and this object
		// keeps the updated live list.
		retVal.setWorkOrderAppointmentUserList( oldList);
		setWorkOrderAppointmentUserList( newList);
	}

    /**
     * This separate flag tells "not yet queried" apart from an empty list, so an existing record
     * with no users is queried only once.
     */
    protected boolean WorkOrderAppointmentUserListLoaded = false;
    protected List<YFS_Wo_Appt_User> WorkOrderAppointmentUserList = null;
    // To keep track of the objects that were deleted
	protected List deletedWorkOrderAppointmentUserList = null;

	public void setDeletedWorkOrderAppointmentUserList( List aList ) {
		deletedWorkOrderAppointmentUserList = aList;
	}

    public List getDeletedWorkOrderAppointmentUserList()
    {
		// Creates and stores an empty list on first call, so callers never get null here.
		if(deletedWorkOrderAppointmentUserList == null) {
		    deletedWorkOrderAppointmentUserList = new ArrayList();
		}
		return(deletedWorkOrderAppointmentUserList);
    }

    public void addWorkOrderAppointmentUser(YFS_Wo_Appt_User anObj)
    {
       // Goes through the getter so that, for an existing record, the stored users are loaded
       // before the new one is appended.
       getWorkOrderAppointmentUserList().add(anObj);
    }

	public List<YFS_Wo_Appt_User> getWorkOrderAppointmentUserList()
	{
		if(!WorkOrderAppointmentUserListLoaded) {
		    loadWorkOrderAppointmentUserList();
		}
		return( WorkOrderAppointmentUserList );
	}

	public void setWorkOrderAppointmentUserList(List aList)
	{
		// Marks the list as loaded, so no query follows. Passing null leaves the getter returning
		// null.
		WorkOrderAppointmentUserList = aList;
		WorkOrderAppointmentUserListLoaded = true;
	}
	protected void loadWorkOrderAppointmentUserList()
	{
		// Fetches every user row whose appointment key matches this one, with Integer.MAX_VALUE as
		// the row limit, and links each row back to this object.
		if( !isNewRecord() )
		{
			String whereClause = getWorkOrderAppointmentUserListWhereClause();
			Object[] arr = { new YFCAttrType( "WorkOrderApptKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Appt_Key()), "String" ) };
			WorkOrderAppointmentUserList = YFS_Wo_Appt_UserDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = WorkOrderAppointmentUserList.iterator();
			while( i.hasNext())
			{
				YFS_Wo_Appt_User o = (YFS_Wo_Appt_User) i.next();
				o.setWork_Order_Appt((YFS_Work_Order_Appt)this);
			}
		}
		// Covers new records, which skip the query, and a null query result.
		if( WorkOrderAppointmentUserList == null )
		{
			WorkOrderAppointmentUserList = new ArrayList();
		}
		WorkOrderAppointmentUserListLoaded = true;
	}

	protected String getWorkOrderAppointmentUserListWhereClause()
	{
		// Has exactly one placeholder, bound in loadWorkOrderAppointmentUserList to this
		// appointment's key; an override must keep that single parameter.
		return(" WHERE YFS_WO_APPT_USER.WORK_ORDER_APPT_KEY=  ? ");
	}

    boolean work_OrderLoaded = false;
    protected YFS_Work_Order work_Order;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Work_Order
     */
    public  YFS_Work_Order getWork_Order()
    {
        // Loads once. A null result, from an empty key or no matching row, is cached like any
        // other value.
        if( !work_OrderLoaded) {
			loadwork_Order();
		}
        return( work_Order);
    }

    public void setWork_Order( YFS_Work_Order aValue)
    {
        // Does not touch work_Order_Key, and setting the key later does not clear the cached work
        // order.
        work_Order = aValue;
        work_OrderLoaded = true;
    }

    protected void loadwork_Order()
    {
		// When YFCCommon.isVoid reports the key empty, no query runs and null is cached. Otherwise
		// one row is selected by WORK_ORDER_KEY.
		if( YFCCommon.isVoid( getWork_Order_Key())) {
			setWork_Order( null );
		}
        else {
			String whereClause = " WHERE (YFS_WORK_ORDER.WORK_ORDER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			setWork_Order((YFS_Work_Order)YFS_Work_OrderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity takes part in data security for any relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row itself is the unit that is locked.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only columns present on the element are changed, so partial XML updates just those
		// fields. Timestamp and date columns go through YTimestamp.newTimestamp. A String column
		// whose attribute reads as null is set to a single space, and other types get the raw
		// string.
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
	 * Two objects that both have keys are equal when the keys match; otherwise only the same
	 * instance is equal. Reading the key calls loadField, which can run loadRest on an existing
	 * record.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Work_Order_ApptBase))
			{
				return(false);
			}
			YFS_Work_Order_ApptBase other = (YFS_Work_Order_ApptBase) o;
			if(!(this.getWork_Order_Appt_Key() != null && other.getWork_Order_Appt_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getWork_Order_Appt_Key(), other.getWork_Order_Appt_Key() ) );
	}

	/**
	 * Matches equals: the key's hash when a key exists, the identity hash otherwise. Setting the
	 * key after the object is placed in a hash-based collection changes its hash, so the
	 * collection can no longer find it.
	 */
	public int hashCode( )
	{
		if(this.getWork_Order_Appt_Key() != null)
		{
		 return( this.getWork_Order_Appt_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the entity's own root tag name.
		return(getXML( doc,template,WORK_ORDER_APPT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before hook and the after hook share one payload when both are implemented; the
		// after hook can replace the returned element through epdata.retVal.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// The template's attributes choose which columns are written; its child elements choose
		// which related data is added.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Writes one container, then each user under it, shaped by the container's first
				// child element or with all columns when it has none. Iterating the list can
				// trigger its database load.
				if (isListTag("WorkOrderAppointmentUserList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderAppointmentUserList().iterator();
					while( j.hasNext() )
					{
						YFS_Wo_Appt_User anObj = (YFS_Wo_Appt_User) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Work_Order".equals(tagName ) && getWork_Order() != null) {
					retVal.appendChild( getWork_Order().getXML( doc, tmpNode, tagName));
				}
			}
		}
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
     * No template means every non-null column is written, with no extension points and no
     * children.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( WORK_ORDER_APPT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( WORK_ORDER_APPT_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Work_Order_ApptBase obj )
	{
		// A null template, or one with no attributes, means every column is written; otherwise
		// only the columns the template names. Null values are skipped either way.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Times and dates use their typed setAttribute overloads, a Double keeps its numeric
			// form, and any other non-null value is written as its String.valueOf text.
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

	public final YFS_Work_Order_ApptBase basicReadXML(YFCElement element)   {
		// Cloning before the changes are applied gives the caller a copy with the previous values
		// and flags. The children are read with recursiveBasic false, so each user still goes
		// through its readXML.
		YFS_Work_Order_ApptBase retVal = (YFS_Work_Order_ApptBase)clone();
		setAttributes(element  );
		readWorkOrderAppointmentUsersXML(element,retVal );
		return(retVal);
	}

    public YFS_Work_Order_Appt readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before hook gets no old value, since nothing has been applied yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Work_Order_Appt oldVal = (YFS_Work_Order_Appt) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after hook receives the pre-read copy that basicReadXML returned, so it can
            // compare old and new values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		// Returns null if super.clone throws CloneNotSupportedException.
		YFS_Work_Order_ApptBase obj = null;
		try
		{
			obj = (YFS_Work_Order_ApptBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Work_Order_ApptBase obj)
	{
		// The flag sets and the four timestamps are cloned, so changing flags or mutating a
		// timestamp on the copy does not change the original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.promised_Appt_Start_Date = (promised_Appt_Start_Date == null) ? null : (YTimestamp) promised_Appt_Start_Date.clone();
		obj.promised_Appt_End_Date = (promised_Appt_End_Date == null) ? null : (YTimestamp) promised_Appt_End_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // If the home call throws, the exception propagates and the after hook does not run.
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
        // The home updates the object tree, with the hooks wrapped around it in the same way as
        // update.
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
        // Fires the insert hooks around the home's insert.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data security "beforeInsert" extensions; none of the insert extension
	      // points fire here.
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
        // Runs after the before hook and ahead of the home call, so an exception from an override
        // stops the delete. The body here is empty.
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
        // Unlike deleteRecursive, this does not call validateDelete.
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
		// No audit references, returned as an empty array.
		return( new String[0]);
	}

	/**
	 * Does nothing for this entity.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always false for this entity.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the remaining columns into this object; loadField calls this for existing
		// records when an unloaded field is touched.
		home( ).loadRest( this );
	}

}
