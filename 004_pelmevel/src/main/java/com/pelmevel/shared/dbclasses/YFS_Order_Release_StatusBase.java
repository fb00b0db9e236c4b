/*
 * Holds one row of the YFS_ORDER_RELEASE_STATUS table as a lazily loaded entity with change
 * tracking. Each of the twenty columns has an index into two bit sets: loadedFlags marks columns
 * already read and flags marks columns changed. Most getters and setters of an existing record
 * call loadRest through the table home when their column is unread. Related schedule, release,
 * line and header records are fetched by their key columns on first access and then cached. XML
 * conversion is driven by the home's attribute list, and most persistence calls delegate to the
 * home between before and after extension-point hooks.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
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

import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_ORDER_RELEASE_STATUS table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Release_StatusBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_RELEASE_STATUS");
	}

	public String getTableName(){
        // Instance view of the static table code, since a static method is not chosen by the
        // runtime type of the object it is reached through.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_RELEASE_STATUS_XMLNAME = "OrderStatus";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Release_Status.BEFORE_DELETE";
	/**
	 * This and every other before/after pair here is a key passed to YFCExtensionPointRegistry
	 * around the matching persistence or XML call further down.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Release_Status.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Release_Status.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Release_Status.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Release_Status.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Release_Status.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Release_Status.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Release_Status.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Release_Status.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Release_Status.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Release_Status.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Release_Status.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Release_Status.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Release_Status.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_RELEASE_STATUS_KEY = "OrderReleaseStatusKey";
	/**
	 * The setters fire property changes under these same names as string literals, and
	 * getAttributeType and attributeGroupMap use the constants, so renaming one means changing
	 * both places.
	 */
	public static final String CHAINED_TO_ORDER_HEADER_KEY = "ChainedToOrderHeaderKey";
	public static final String CHAINED_TO_ORDER_LINE_KEY = "ChainedToOrderLineKey";
	public static final String STATUS = "Status";
	public static final String TOTAL_QUANTITY = "TotalQuantity";
	public static final String STATUS_QUANTITY = "StatusQty";
	public static final String PIPELINE_KEY = "PipelineKey";
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_LINE_SCHEDULE_KEY = "OrderLineScheduleKey";
	public static final String STATUS_DATE = "StatusDate";
	public static final String EXPECTED_SHIPMENT_DATE = "ExpectedShipmentDate";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The entity's name in the entity repository; its records are written as OrderStatus.
	 */
	public String getEntityMetaName()
	{
		return( "OrderReleaseStatus" );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Release_Status" );
	}

	/**
	 * Every persistence and attribute call in this class goes through this via home(), so an
	 * override must return a YFS_Order_Release_StatusDBHome or a subclass of it, or home() throws
	 * ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Release_StatusDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Release_StatusDBHome home( )
	{
		return( (YFS_Order_Release_StatusDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is OrderReleaseStatusKey, 1 is ChainedToOrderHeaderKey, 2 is ChainedToOrderLineKey, 3 is Status, 4 is TotalQuantity, 5 is StatusQty, 6 is PipelineKey, 7 is OrderReleaseKey, 8 is OrderLineKey, 9 is OrderHeaderKey, 10 is OrderLineScheduleKey, 11 is StatusDate, 12 is ExpectedShipmentDate, then 13 to 19 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it changes what loadField
		// sees.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	/**
	 * Sets or clears all twenty change bits at once; loadedFlags is left untouched, so marking
	 * everything changed does not mark anything loaded.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<20;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans indices 0 to 19, so any set bit makes the record count as changed, including a
	 * housekeeping one such as Lockid at 13.
	 */
	public boolean hasChanged(){
		for(int i=0;i<20;i++){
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
		// New records skip this, so their unset fields keep their defaults (null or 0), and a
		// field already loaded or already set never reaches the database again.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the field both changed and loaded, so a later get or set of it on an existing record
	 * does not call loadRest. The event fires after the field already holds the new value.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Release_Status object
	 */
	public static YFS_Order_Release_Status newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Release_Status object
	 */
	public static YFS_Order_Release_Status newInstance(YFCDBContext ctx)
	{
		YFS_Order_Release_Status retVal = null;
		try
		{
			// The implementation class is looked up by name at run time, so this class has no
			// compile-time reference to it.
			retVal = (YFS_Order_Release_Status)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Release_StatusImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip lazy loading for this instance.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Order_Release_Status newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// The history home builds the instance, so its class is whatever that home creates, and
		// the cast fails if that class is not a YFS_Order_Release_Status.
		if( bHistory )
			return( (YFS_Order_Release_Status) YFS_Order_Release_Status_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String order_Release_Status_Key = null;
	public String getOrder_Release_Status_Key(){
		loadField( 0 );
		return( order_Release_Status_Key );
	}
	public void setOrder_Release_Status_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so setting the key on
		// an existing record never triggers loadRest.
		if( !equals( order_Release_Status_Key , aValue ) ) {
			String oldValue = order_Release_Status_Key;
			order_Release_Status_Key = aValue;
			fieldChanged( 0, "OrderReleaseStatusKey", oldValue, order_Release_Status_Key );
		}
	}
	/**
	 * Reads the field without loadField, so it never triggers loadRest, whereas equals and
	 * hashCode go through the getter.
	 */
	public String getPrimaryKey(){
		return( order_Release_Status_Key );
	}
    protected String chained_To_Order_Header_Key = null;
	public String getChained_To_Order_Header_Key(){
		loadField( 1 );
		return( chained_To_Order_Header_Key );
	}
	public void setChained_To_Order_Header_Key( String aValue){
		// Loading before comparing makes the old value the stored one, so setting an unread field
		// to the value already stored records no change and fires no event.
		loadField( 1 );
		if( !equals( chained_To_Order_Header_Key , aValue ) ) {
			String oldValue = chained_To_Order_Header_Key;
			chained_To_Order_Header_Key = aValue;
			fieldChanged( 1, "ChainedToOrderHeaderKey", oldValue, chained_To_Order_Header_Key );
		}
	}
    protected String chained_To_Order_Line_Key = null;
	public String getChained_To_Order_Line_Key(){
		loadField( 2 );
		return( chained_To_Order_Line_Key );
	}
	public void setChained_To_Order_Line_Key( String aValue){
		loadField( 2 );
		if( !equals( chained_To_Order_Line_Key , aValue ) ) {
			String oldValue = chained_To_Order_Line_Key;
			chained_To_Order_Line_Key = aValue;
			fieldChanged( 2, "ChainedToOrderLineKey", oldValue, chained_To_Order_Line_Key );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 3 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 3 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 3, "Status", oldValue, status );
		}
	}
    /**
     * Numeric columns default to 0 rather than null, so on a new record an unset quantity cannot
     * be told apart from zero.
     */
    protected double total_Quantity = 0;
	public double getTotal_Quantity(){
		loadField( 4 );
		return( total_Quantity );
	}
	public void setTotal_Quantity( double aValue){
		loadField( 4 );
		if( !equals( total_Quantity , aValue ) ) {
			double oldValue = total_Quantity;
			total_Quantity = aValue;
			fieldChanged( 4, "TotalQuantity", oldValue, total_Quantity );
		}
	}
    /**
     * The XML name of this field is StatusQty, not StatusQuantity, and getAttributeType and
     * attributeGroupMap use the same name.
     */
    protected double status_Quantity = 0;
	public double getStatus_Quantity(){
		loadField( 5 );
		return( status_Quantity );
	}
	public void setStatus_Quantity( double aValue){
		loadField( 5 );
		if( !equals( status_Quantity , aValue ) ) {
			double oldValue = status_Quantity;
			status_Quantity = aValue;
			fieldChanged( 5, "StatusQty", oldValue, status_Quantity );
		}
	}
    protected String pipeline_Key = null;
	public String getPipeline_Key(){
		loadField( 6 );
		return( pipeline_Key );
	}
	public void setPipeline_Key( String aValue){
		loadField( 6 );
		if( !equals( pipeline_Key , aValue ) ) {
			String oldValue = pipeline_Key;
			pipeline_Key = aValue;
			fieldChanged( 6, "PipelineKey", oldValue, pipeline_Key );
		}
	}
    protected String order_Release_Key = null;
	public String getOrder_Release_Key(){
		loadField( 7 );
		return( order_Release_Key );
	}
	public void setOrder_Release_Key( String aValue){
		loadField( 7 );
		if( !equals( order_Release_Key , aValue ) ) {
			String oldValue = order_Release_Key;
			order_Release_Key = aValue;
			fieldChanged( 7, "OrderReleaseKey", oldValue, order_Release_Key );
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
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 9 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 9 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 9, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Line_Schedule_Key = null;
	public String getOrder_Line_Schedule_Key(){
		loadField( 10 );
		return( order_Line_Schedule_Key );
	}
	public void setOrder_Line_Schedule_Key( String aValue){
		loadField( 10 );
		if( !equals( order_Line_Schedule_Key , aValue ) ) {
			String oldValue = order_Line_Schedule_Key;
			order_Line_Schedule_Key = aValue;
			fieldChanged( 10, "OrderLineScheduleKey", oldValue, order_Line_Schedule_Key );
		}
	}
    /**
     * The four timestamp fields are the only value fields cloneFields copies separately, since
     * Strings and primitives need no copy.
     */
    protected YTimestamp status_Date = null;
	public YTimestamp getStatus_Date(){
		loadField( 11 );
		return( status_Date );
	}
	public void setStatus_Date( YTimestamp aValue){
		loadField( 11 );
		if( !equals( status_Date , aValue ) ) {
			YTimestamp oldValue = status_Date;
			status_Date = aValue;
			fieldChanged( 11, "StatusDate", oldValue, status_Date );
		}
	}
    protected YTimestamp expected_Shipment_Date = null;
	public YTimestamp getExpected_Shipment_Date(){
		loadField( 12 );
		return( expected_Shipment_Date );
	}
	public void setExpected_Shipment_Date( YTimestamp aValue){
		loadField( 12 );
		if( !equals( expected_Shipment_Date , aValue ) ) {
			YTimestamp oldValue = expected_Shipment_Date;
			expected_Shipment_Date = aValue;
			fieldChanged( 12, "ExpectedShipmentDate", oldValue, expected_Shipment_Date );
		}
	}
    /**
     * Lockid has index 13 and, unlike the data columns, is not copied by copyFrom.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 13 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 13 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 13, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change without touching the field or any bit, so the record is not marked
     * changed, and the event's old value is the current lockid.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 14 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 14 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 14, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 15 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 15 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 15, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 16 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 16 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 16, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 17 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 17 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 17, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 18 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 18 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 18, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 19 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 19 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 19, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * scheduleLoaded caches the lookup, including a null result, so a missing schedule is queried
     * only once. setSchedule replaces the cache and marks it loaded.
     */
    boolean scheduleLoaded = false;
    protected YFS_Order_Line_Schedule schedule;

    public boolean isScheduleLoaded()
    {
        return ( scheduleLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line_Schedule
     */
    public  YFS_Order_Line_Schedule getSchedule()
    {
        if( !scheduleLoaded) {
			loadschedule();
		}
        return( schedule);
    }

    public void setSchedule( YFS_Order_Line_Schedule aValue)
    {
        schedule = aValue;
        // Passing null still counts as loaded, so getSchedule then returns null without a query.
        scheduleLoaded = true;
    }

    protected void loadschedule()
    {
		// A key that YFCCommon.isVoid rejects caches null without any query. Reading the key may
		// itself call loadRest.
		if( YFCCommon.isVoid( getOrder_Line_Schedule_Key())) {
			setSchedule( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE_SCHEDULE.ORDER_LINE_SCHEDULE_KEY = ? )";
			// The key goes through fixDBStringForPS and is bound as a prepared-statement parameter
			// instead of being placed in the WHERE text.
			Object[] arr = { new YFCAttrType( "OrderLineScheduleKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Schedule_Key()), "String" ) };
			// Selects the schedule by its key within this record's context, and the cast assumes
			// the schedule home returns a YFS_Order_Line_Schedule.
			setSchedule((YFS_Order_Line_Schedule)YFS_Order_Line_ScheduleDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Cached like the schedule, keyed by OrderReleaseKey. setOrder_Release_Key does not clear
     * orderReleaseLoaded, so a cached release stays until setOrderRelease is called.
     */
    boolean orderReleaseLoaded = false;
    protected YFS_Order_Release orderRelease;

    public boolean isOrderReleaseLoaded()
    {
        return ( orderReleaseLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Release
     */
    public  YFS_Order_Release getOrderRelease()
    {
        if( !orderReleaseLoaded) {
			loadorderRelease();
		}
        return( orderRelease);
    }

    public void setOrderRelease( YFS_Order_Release aValue)
    {
        orderRelease = aValue;
        orderReleaseLoaded = true;
    }

    protected void loadorderRelease()
    {
		if( YFCCommon.isVoid( getOrder_Release_Key())) {
			setOrderRelease( null );
		}
        else {
			// Same keyed prepared-statement lookup as the schedule, against the order release
			// home.
			String whereClause = " WHERE (YFS_ORDER_RELEASE.ORDER_RELEASE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderReleaseKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Release_Key()), "String" ) };
			setOrderRelease((YFS_Order_Release)YFS_Order_ReleaseDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Cached like the schedule, keyed by OrderLineKey. Changing that key does not reset
     * orderLineLoaded.
     */
    boolean orderLineLoaded = false;
    protected YFS_Order_Line orderLine;

    public boolean isOrderLineLoaded()
    {
        return ( orderLineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getOrderLine()
    {
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			// Looks up the order line by its key through a bound parameter, within this record's
			// context.
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Cached like the schedule, keyed by OrderHeaderKey. Changing that key does not reset
     * orderHeaderLoaded.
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
        if( !orderHeaderLoaded) {
			loadorderHeader();
		}
        return( orderHeader);
    }

    public void setOrderHeader( YFS_Order_Header aValue)
    {
        orderHeader = aValue;
        orderHeaderLoaded = true;
    }

    protected void loadorderHeader()
    {
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			// Looks up the order header by its key through a bound parameter, within this record's
			// context.
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null, so no parent entity is offered for data-security checks under any relationship
	 * name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The record itself is the row to lock, not a parent record.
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
		// Iterates the home's attribute list, so only columns the home defines are read, and any
		// other attribute on the element is ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Other values
				// are passed on as strings, and a null for a String column becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies the twelve data columns through their setters, so each difference sets its change bit
	 * and fires an event. The key and the housekeeping columns are not copied, and reading other
	 * may trigger its own loadRest.
	 */
	public void copyFrom(YFS_Order_Release_StatusBase other)
	{
		setChained_To_Order_Header_Key(other.getChained_To_Order_Header_Key());
		setChained_To_Order_Line_Key(other.getChained_To_Order_Line_Key());
		setStatus(other.getStatus());
		setTotal_Quantity(other.getTotal_Quantity());
		setStatus_Quantity(other.getStatus_Quantity());
		setPipeline_Key(other.getPipeline_Key());
		setOrder_Release_Key(other.getOrder_Release_Key());
		setOrder_Line_Key(other.getOrder_Line_Key());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setOrder_Line_Schedule_Key(other.getOrder_Line_Schedule_Key());
		setStatus_Date(other.getStatus_Date());
		setExpected_Shipment_Date(other.getExpected_Shipment_Date());
	}

	/**
	 * Two records are equal when both keys are non-null and match. If either key is null, only the
	 * same instance is equal: a new record without a key equals only itself, even against another
	 * keyless record with the same values. Reading the keys can call loadRest on either record.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Order_Release_StatusBase))
			{
				return(false);
			}
			YFS_Order_Release_StatusBase other = (YFS_Order_Release_StatusBase) o;
			if(!(this.getOrder_Release_Status_Key() != null && other.getOrder_Release_Status_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Release_Status_Key(), other.getOrder_Release_Status_Key() ) );
	}

	/**
	 * Keyed records hash by key, matching equals; others fall back to the superclass hash.
	 * Assigning a key can change the hash, which matters for a record already held in a hash set.
	 */
	public int hashCode( )
	{
		if(this.getOrder_Release_Status_Key() != null)
		{
		 return( this.getOrder_Release_Status_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_RELEASE_STATUS_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when a hook is registered, and the after-hook reuses the
		// before-hook's object when there was one.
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
		// With a null template only the attributes are written, with no related records.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only template children named Schedule, OrderRelease, OrderLine or OrderHeader
				// produce nested elements, each rendered with that child as its template. A
				// relation with no record is skipped, and checking it loads and caches it.
				if ("Schedule".equals(tagName ) && getSchedule() != null) {
					retVal.appendChild( getSchedule().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderRelease".equals(tagName ) && getOrderRelease() != null) {
					retVal.appendChild( getOrderRelease().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-hook sees the built element and may replace it, since retVal is read back
			// from epdata.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every attribute the home lists, because the template is null, with no related records
     * and no extension hooks.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_RELEASE_STATUS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML but final, so a subclass cannot change what it writes, while
     * basicGetXML can be overridden.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_RELEASE_STATUS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this for the attributes, so an override changes them there but not in
		// basicGetXML or basicDBGetXML, which call writeXML directly.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Release_StatusBase obj )
	{
		// A null template, or one with no attributes, means writing every column. Otherwise only
		// the columns the template names are written: a template with just Status and StatusQty
		// gives an element with those two attributes.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are left out, so an unset String column gives no attribute at all.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values use the element's typed setters, Doubles its numeric setter,
			// and anything else its string form, so a Long lockid of 5 is written as "5".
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

	public final YFS_Order_Release_StatusBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this record, so the returned object
		// holds the previous values and this instance holds the new ones.
		YFS_Order_Release_StatusBase retVal = (YFS_Order_Release_StatusBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Order_Release_Status readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The before-hook gets no old value, while the after-hook gets the pre-read clone. That
        // clone is what the caller receives, while this instance carries the values just read.
        YFS_Order_Release_Status oldVal = (YFS_Order_Release_Status) basicReadXML( element );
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
     * Maps each XML name to the Java type of its column: quantities give Double and lockid gives
     * Long, though the fields are primitives. An unknown name gives null.
     */
    public static Class getAttributeType( String attrName )
    {
        if ( ORDER_RELEASE_STATUS_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( CHAINED_TO_ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( CHAINED_TO_ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( STATUS.equals( attrName) ){
			return( String.class );
		}
        if ( TOTAL_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( STATUS_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( PIPELINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_RELEASE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_SCHEDULE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( STATUS_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( EXPECTED_SHIPMENT_DATE.equals( attrName) ){
			return( YTimestamp.class );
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
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the live key set of the static map in insertion order, so removing from it
        // alters the map for every caller.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group or OrderStatus gives all twenty names; any other group name gives null, not
       // an empty set.
       if( xmlGroupName == null || ORDER_RELEASE_STATUS_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Every one of the twenty attribute names maps to the single OrderStatus group, and the
     * LinkedHashMap keeps them in field order.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( ORDER_RELEASE_STATUS_KEY, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( CHAINED_TO_ORDER_HEADER_KEY, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( CHAINED_TO_ORDER_LINE_KEY, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( STATUS, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( TOTAL_QUANTITY, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( STATUS_QUANTITY, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( PIPELINE_KEY, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( ORDER_RELEASE_KEY, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_KEY, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_SCHEDULE_KEY, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( STATUS_DATE, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( EXPECTED_SHIPMENT_DATE, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( LOCKID, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( CREATETS, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( MODIFYTS, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, ORDER_RELEASE_STATUS_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, ORDER_RELEASE_STATUS_XMLNAME );
    }

	public Object clone()
	{
		YFS_Order_Release_StatusBase obj = null;
		try
		{
			// cloneFields gives the copy its own flag sets and timestamp objects, so changing one
			// object's flags or timestamps does not reach the other through them.
			obj = (YFS_Order_Release_StatusBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_Release_StatusBase obj)
	{
		// Copying the bit sets means clearing change flags on the clone leaves the original's
		// flags as they were.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.status_Date = (status_Date == null) ? null : (YTimestamp) status_Date.clone();
		obj.expected_Shipment_Date = (expected_Shipment_Date == null) ? null : (YTimestamp) expected_Shipment_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Before-hooks run before the home writes the row, and after-hooks run only if the write
        // returns normally; an exception from the home skips them.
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
        // Same bracket of before and after hooks as update, around the home's recursive update.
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
        // Same bracket as update, around the home's insert.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, no extension-point hooks run here; only the data-security extensions
	      // for "beforeInsert" are invoked before the home inserts.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        // The before-hook runs ahead of validateDelete, so a hook sees the delete even when
        // validation then throws and nothing is deleted.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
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
        // Plain delete does not call validateDelete; only deleteRecursive does.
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
		// Returns an empty array, not null, so callers can iterate over it without a check.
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

	protected void loadRest( )
	{
		// Goes through home(), so a subclass that overrides getDBHomeInstance loads from its own
		// home.
		home( ).loadRest( this );
	}

}
