/*
 * Maps one row of the YFS_INSTRUCTION_DETAIL table to an entity with lazily read columns, change
 * tracking, XML conversion and persistence calls that run through a singleton DB home. Each column
 * has a field, a bit index shared by two BitSets, a getter that can trigger loadRest on an
 * existing row, and a setter that records a change and fires a property event only when the value
 * differs. Seven key columns also lead to related entities that are fetched on first use and that
 * getXML nests under the row element when the template asks for them. Persistence and XML methods
 * wrap their work in before and after extension point calls registered under the EP_ names.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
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
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_INSTRUCTION_DETAIL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Instruction_DetailBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string serves as the table code and, through getTableName, as the table name.
		return("YFS_INSTRUCTION_DETAIL");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INSTRUCTION_DETAIL_XMLNAME = "InstructionDetail";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Instruction_Detail.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Instruction_Detail.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Instruction_Detail.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Instruction_Detail.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Instruction_Detail.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Instruction_Detail.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Instruction_Detail.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Instruction_Detail.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Instruction_Detail.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Instruction_Detail.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Instruction_Detail.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Instruction_Detail.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Instruction_Detail.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Instruction_Detail.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INSTRUCTION_DETAIL_KEY = "InstructionDetailKey";
	public static final String INSTRUCTION_TEXT = "InstructionText";
	public static final String INSTRUCTION_TYPE = "InstructionType";
	public static final String INSTRUCTION_URL = "InstructionURL";
	public static final String SEQUENCE_NO = "SequenceNo";
	public static final String REFERENCE_KEY = "ReferenceKey";
	public static final String TABLE_NAME = "TableName";
	public static final String ACTION = "Action";
	public static final String INSTRUCTION_USAGE = "InstructionUsage";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String WORK_ORDER_ACTIVITY_KEY = "WorkOrderActivityKey";
	public static final String SHIPMENT_LINE_KEY = "ShipmentLineKey";
	public static final String SHIPMENT_CONTAINER_KEY = "ShipmentContainerKey";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String LOAD_KEY = "LoadKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes checks each attribute with isHouseKeepingField before reading it from an
	 * element.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( INSTRUCTION_DETAIL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Instruction_Detail" );
	}

	/**
	 * Every call returns the singleton home of this table; update, insert, delete, loadRest and
	 * both attribute loops reach the database or column list through it.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Instruction_DetailDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Instruction_DetailDBHome home( )
	{
		// The cast holds only while getDBHomeInstance returns a YFS_Instruction_DetailDBHome or a
		// subclass of it.
		return( (YFS_Instruction_DetailDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 22 follow field order: 0 is InstructionDetailKey, 1 is InstructionText, 2 is InstructionType, 3 is InstructionURL, 4 is SequenceNo, 5 is ReferenceKey, 6 is TableName, 7 is Action, 8 is InstructionUsage, 9 is OrderLineKey, 10 is WorkOrderActivityKey, 11 is ShipmentLineKey, 12 is ShipmentContainerKey, 13 is ShipmentKey, 14 is OrderHeaderKey, 15 is LoadKey, then 16 to 22 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(23);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it changes what loadField and
		// fieldChanged work with.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(23);
	/**
	 * Sets or clears all 23 change bits at once and leaves the loaded bits alone, so clearing does
	 * not force a reload. Example: after three setter calls, setFlags(false) makes hasChanged
	 * return false.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<23;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any of bits 0 to 22 is set; a fresh object with no setter calls
	 * reports false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<23;i++){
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
		// A new record never loads anything. For an existing row, loadRest goes through the home;
		// if that does not set bit i, the next access to the same field calls loadRest again.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well as the changed bit keeps a later getter or setter of this
		// field from calling loadRest.
		flags.set( i );
		// Listeners get the XML name with the old and new value; long fields arrive boxed.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Instruction_Detail object
	 */
	public static YFS_Instruction_Detail newInstance()
	{
		// No context is given, so setDBContext receives null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Instruction_Detail object
	 */
	public static YFS_Instruction_Detail newInstance(YFCDBContext ctx)
	{
		YFS_Instruction_Detail retVal = null;
		try
		{
			// The Impl class is created by name through reflection, so it needs a public
			// no-argument constructor; any failure, a missing class or a failed cast included, is
			// wrapped in YFCException.
			retVal = (YFS_Instruction_Detail)
				Class.forName("com.pelmevel.shared.dbi.YFS_Instruction_DetailImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new keeps every getter and setter from calling loadRest.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Instruction_Detail newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// This branch takes the instance from the history home's newEntityInstance and does not
		// call setNewRecord or setDBContext itself.
		if( bHistory )
			return( (YFS_Instruction_Detail) YFS_Instruction_Detail_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String instruction_Detail_Key = null;
	/**
	 * Every column getter has this form: loadField first, then the field, so on a partly read
	 * existing row the first access to an unloaded column calls loadRest.
	 */
	public String getInstruction_Detail_Key(){
		loadField( 0 );
		return( instruction_Detail_Key );
	}
	/**
	 * Unlike the other setters this one calls no loadField first, so setting the key on a partly
	 * read row does not read the other columns.
	 */
	public void setInstruction_Detail_Key( String aValue){
		// Uses the inherited two-argument equals; when the values match, no bit is set and no
		// event fires.
		if( !equals( instruction_Detail_Key , aValue ) ) {
			String oldValue = instruction_Detail_Key;
			instruction_Detail_Key = aValue;
			fieldChanged( 0, "InstructionDetailKey", oldValue, instruction_Detail_Key );
		}
	}
	/**
	 * Reads the field directly and skips loadField, so it never calls loadRest and returns null
	 * until the key is set or loaded.
	 */
	public String getPrimaryKey(){
		return( instruction_Detail_Key );
	}
    protected String instruction_Text = null;
	public String getInstruction_Text(){
		loadField( 1 );
		return( instruction_Text );
	}
	public void setInstruction_Text( String aValue){
		// Loading first makes the comparison and oldValue see the stored value rather than the
		// default null, so the change event reports the real prior value.
		loadField( 1 );
		if( !equals( instruction_Text , aValue ) ) {
			String oldValue = instruction_Text;
			instruction_Text = aValue;
			fieldChanged( 1, "InstructionText", oldValue, instruction_Text );
		}
	}
    protected String instruction_Type = null;
	public String getInstruction_Type(){
		loadField( 2 );
		return( instruction_Type );
	}
	public void setInstruction_Type( String aValue){
		loadField( 2 );
		if( !equals( instruction_Type , aValue ) ) {
			String oldValue = instruction_Type;
			instruction_Type = aValue;
			fieldChanged( 2, "InstructionType", oldValue, instruction_Type );
		}
	}
    protected String instruction_Url = null;
	public String getInstruction_Url(){
		loadField( 3 );
		return( instruction_Url );
	}
	public void setInstruction_Url( String aValue){
		loadField( 3 );
		if( !equals( instruction_Url , aValue ) ) {
			String oldValue = instruction_Url;
			instruction_Url = aValue;
			fieldChanged( 3, "InstructionURL", oldValue, instruction_Url );
		}
	}
    /**
     * Defaults to 0 on a new record; getAttributeType reports this column as Long.
     */
    protected long sequence_No = 0;
	public long getSequence_No(){
		loadField( 4 );
		return( sequence_No );
	}
	public void setSequence_No( long aValue){
		loadField( 4 );
		if( !equals( sequence_No , aValue ) ) {
			long oldValue = sequence_No;
			sequence_No = aValue;
			fieldChanged( 4, "SequenceNo", oldValue, sequence_No );
		}
	}
    protected String reference_Key = null;
	public String getReference_Key(){
		loadField( 5 );
		return( reference_Key );
	}
	public void setReference_Key( String aValue){
		loadField( 5 );
		if( !equals( reference_Key , aValue ) ) {
			String oldValue = reference_Key;
			reference_Key = aValue;
			fieldChanged( 5, "ReferenceKey", oldValue, reference_Key );
		}
	}
    protected String table_Name = null;
	public String getTable_Name(){
		loadField( 6 );
		return( table_Name );
	}
	public void setTable_Name( String aValue){
		loadField( 6 );
		if( !equals( table_Name , aValue ) ) {
			String oldValue = table_Name;
			table_Name = aValue;
			fieldChanged( 6, "TableName", oldValue, table_Name );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 7 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 7 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 7, "Action", oldValue, action );
		}
	}
    protected String instruction_Usage = null;
	public String getInstruction_Usage(){
		loadField( 8 );
		return( instruction_Usage );
	}
	public void setInstruction_Usage( String aValue){
		loadField( 8 );
		if( !equals( instruction_Usage , aValue ) ) {
			String oldValue = instruction_Usage;
			instruction_Usage = aValue;
			fieldChanged( 8, "InstructionUsage", oldValue, instruction_Usage );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 9 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 9 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 9, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String work_Order_Activity_Key = null;
	public String getWork_Order_Activity_Key(){
		loadField( 10 );
		return( work_Order_Activity_Key );
	}
	public void setWork_Order_Activity_Key( String aValue){
		loadField( 10 );
		if( !equals( work_Order_Activity_Key , aValue ) ) {
			String oldValue = work_Order_Activity_Key;
			work_Order_Activity_Key = aValue;
			fieldChanged( 10, "WorkOrderActivityKey", oldValue, work_Order_Activity_Key );
		}
	}
    protected String shipment_Line_Key = null;
	public String getShipment_Line_Key(){
		loadField( 11 );
		return( shipment_Line_Key );
	}
	public void setShipment_Line_Key( String aValue){
		loadField( 11 );
		if( !equals( shipment_Line_Key , aValue ) ) {
			String oldValue = shipment_Line_Key;
			shipment_Line_Key = aValue;
			fieldChanged( 11, "ShipmentLineKey", oldValue, shipment_Line_Key );
		}
	}
    protected String shipment_Container_Key = null;
	public String getShipment_Container_Key(){
		loadField( 12 );
		return( shipment_Container_Key );
	}
	public void setShipment_Container_Key( String aValue){
		loadField( 12 );
		if( !equals( shipment_Container_Key , aValue ) ) {
			String oldValue = shipment_Container_Key;
			shipment_Container_Key = aValue;
			fieldChanged( 12, "ShipmentContainerKey", oldValue, shipment_Container_Key );
		}
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 13 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 13 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 13, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 14 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 14 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 14, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String load_Key = null;
	public String getLoad_Key(){
		loadField( 15 );
		return( load_Key );
	}
	public void setLoad_Key( String aValue){
		loadField( 15 );
		if( !equals( load_Key , aValue ) ) {
			String oldValue = load_Key;
			load_Key = aValue;
			fieldChanged( 15, "LoadKey", oldValue, load_Key );
		}
	}
    /**
     * Bit 16, the first of the housekeeping bits; defaults to 0 on a new record.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 16 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 16 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 16, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current field value to newValue without storing newValue or
     * setting any bit.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * clone gives the copy its own instance of this timestamp and of modifyts.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 17 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 17 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 17, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 18 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 18 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 18, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 19 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 19 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 19, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 20 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 20 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 20, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 21 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 21 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 21, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 22 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 22 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 22, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * The flag, not a null check, guards the fetch: a lookup that returned null is kept and not
     * repeated, and changing order_Line_Key through its setter leaves the earlier result in place
     * until setOrderLine is called.
     */
    boolean orderLineLoaded = false;
    protected YFS_Order_Line orderLine;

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

    /**
     * Stores the given entity, null included, and marks it loaded, so getOrderLine returns it
     * without a query.
     */
    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// A void key gives null without a query; reading the key may itself call loadRest first.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			// The key is bound as a prepared-statement parameter after fixDBStringForPS rather
			// than being placed in the where clause text.
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			// The result goes through setOrderLine, so the loaded flag is set whatever the query
			// returns.
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same caching rule as orderLine, keyed on work_Order_Activity_Key.
     */
    boolean workOrderActivityLoaded = false;
    protected YFS_Work_Order_Activity workOrderActivity;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Work_Order_Activity
     */
    public  YFS_Work_Order_Activity getWorkOrderActivity()
    {
        if( !workOrderActivityLoaded) {
			loadworkOrderActivity();
		}
        return( workOrderActivity);
    }

    public void setWorkOrderActivity( YFS_Work_Order_Activity aValue)
    {
        workOrderActivity = aValue;
        workOrderActivityLoaded = true;
    }

    protected void loadworkOrderActivity()
    {
		// A void key gives null without a query; otherwise one parameterized select by
		// WORK_ORDER_ACTIVITY_KEY.
		if( YFCCommon.isVoid( getWork_Order_Activity_Key())) {
			setWorkOrderActivity( null );
		}
        else {
			String whereClause = " WHERE (YFS_WORK_ORDER_ACTIVITY.WORK_ORDER_ACTIVITY_KEY = ? )";
			Object[] arr = { new YFCAttrType( "WorkOrderActivityKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Activity_Key()), "String" ) };
			setWorkOrderActivity((YFS_Work_Order_Activity)YFS_Work_Order_ActivityDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same caching rule as orderLine, keyed on shipment_Line_Key.
     */
    boolean shipmentLineLoaded = false;
    protected YFS_Shipment_Line shipmentLine;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment_Line
     */
    public  YFS_Shipment_Line getShipmentLine()
    {
        if( !shipmentLineLoaded) {
			loadshipmentLine();
		}
        return( shipmentLine);
    }

    public void setShipmentLine( YFS_Shipment_Line aValue)
    {
        shipmentLine = aValue;
        shipmentLineLoaded = true;
    }

    protected void loadshipmentLine()
    {
		// A void key gives null without a query; otherwise one parameterized select by
		// SHIPMENT_LINE_KEY.
		if( YFCCommon.isVoid( getShipment_Line_Key())) {
			setShipmentLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentLineKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Line_Key()), "String" ) };
			setShipmentLine((YFS_Shipment_Line)YFS_Shipment_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same caching rule as orderLine, keyed on shipment_Container_Key.
     */
    boolean shipmentContainerLoaded = false;
    protected YFS_Shipment_Container shipmentContainer;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment_Container
     */
    public  YFS_Shipment_Container getShipmentContainer()
    {
        if( !shipmentContainerLoaded) {
			loadshipmentContainer();
		}
        return( shipmentContainer);
    }

    public void setShipmentContainer( YFS_Shipment_Container aValue)
    {
        shipmentContainer = aValue;
        shipmentContainerLoaded = true;
    }

    protected void loadshipmentContainer()
    {
		// A void key gives null without a query; otherwise one parameterized select by
		// SHIPMENT_CONTAINER_KEY.
		if( YFCCommon.isVoid( getShipment_Container_Key())) {
			setShipmentContainer( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT_CONTAINER.SHIPMENT_CONTAINER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentContainerKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ) };
			setShipmentContainer((YFS_Shipment_Container)YFS_Shipment_ContainerDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same caching rule as orderLine, keyed on shipment_Key.
     */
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
		// A void key gives null without a query; otherwise one parameterized select by
		// SHIPMENT_KEY.
		if( YFCCommon.isVoid( getShipment_Key())) {
			setShipment( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			setShipment((YFS_Shipment)YFS_ShipmentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same caching rule as orderLine, keyed on order_Header_Key.
     */
    boolean orderHeaderLoaded = false;
    protected YFS_Order_Header orderHeader;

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
		// A void key gives null without a query; otherwise one parameterized select by
		// ORDER_HEADER_KEY.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same caching rule as orderLine, keyed on load_Key.
     */
    boolean loadLoaded = false;
    protected YFS_Load load;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Load
     */
    public  YFS_Load getLoad()
    {
        if( !loadLoaded) {
			loadload();
		}
        return( load);
    }

    public void setLoad( YFS_Load aValue)
    {
        load = aValue;
        loadLoaded = true;
    }

    protected void loadload()
    {
		// A void key gives null without a query; otherwise one parameterized select by LOAD_KEY.
		if( YFCCommon.isVoid( getLoad_Key())) {
			setLoad( null );
		}
        else {
			String whereClause = " WHERE (YFS_LOAD.LOAD_KEY = ? )";
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			setLoad((YFS_Load)YFS_LoadDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Names no parent entity for data security, whatever relationship name is passed.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity rather than deferring to a parent.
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
		// Walks the columns the home lists; a column the element lacks leaves its field unchanged.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; others pass
				// their string to setAttrForXMLName, and a null String value is stored as a single
				// space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies the fifteen business columns through the setters, leaving the key and the
	 * housekeeping fields; values already equal fire nothing. Getters on other may make it call
	 * loadRest, and setters here may make this object call loadRest.
	 */
	public void copyFrom(YFS_Instruction_DetailBase other)
	{
		setInstruction_Text(other.getInstruction_Text());
		setInstruction_Type(other.getInstruction_Type());
		setInstruction_Url(other.getInstruction_Url());
		setSequence_No(other.getSequence_No());
		setReference_Key(other.getReference_Key());
		setTable_Name(other.getTable_Name());
		setAction(other.getAction());
		setInstruction_Usage(other.getInstruction_Usage());
		setOrder_Line_Key(other.getOrder_Line_Key());
		setWork_Order_Activity_Key(other.getWork_Order_Activity_Key());
		setShipment_Line_Key(other.getShipment_Line_Key());
		setShipment_Container_Key(other.getShipment_Container_Key());
		setShipment_Key(other.getShipment_Key());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setLoad_Key(other.getLoad_Key());
	}

	/**
	 * Two objects with keys compare by key; if either key is null, only the same object matches.
	 * Example: two unsaved objects with null keys and identical columns are unequal. Reading the
	 * keys goes through loadField, so an existing partly read row may call loadRest.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Instruction_DetailBase))
			{
				return(false);
			}
			YFS_Instruction_DetailBase other = (YFS_Instruction_DetailBase) o;
			if(!(this.getInstruction_Detail_Key() != null && other.getInstruction_Detail_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getInstruction_Detail_Key(), other.getInstruction_Detail_Key() ) );
	}

	/**
	 * Matches equals: a keyed row hashes by its key string, a keyless one by super.hashCode, so
	 * assigning the key after the object is placed in a hash set changes its hash.
	 */
	public int hashCode( )
	{
		if(this.getInstruction_Detail_Key() != null)
		{
		 return( this.getInstruction_Detail_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,INSTRUCTION_DETAIL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when a before extension is registered; the after step reuses it or
		// builds its own.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then related entities are appended as child elements.
		getMyXML( retVal, template);
		if(template != null){
			// Each template child whose tag names a relationship, and whose related entity exists,
			// becomes a nested element built with that child as its own template; other tags are
			// ignored. Example: a template holding an empty Shipment child adds a Shipment element
			// only when shipment_Key leads to a row. The first getter call per relationship may
			// run a query.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("WorkOrderActivity".equals(tagName ) && getWorkOrderActivity() != null) {
					retVal.appendChild( getWorkOrderActivity().getXML( doc, tmpNode, tagName));
				}
				else if ("ShipmentLine".equals(tagName ) && getShipmentLine() != null) {
					retVal.appendChild( getShipmentLine().getXML( doc, tmpNode, tagName));
				}
				else if ("ShipmentContainer".equals(tagName ) && getShipmentContainer() != null) {
					retVal.appendChild( getShipmentContainer().getXML( doc, tmpNode, tagName));
				}
				else if ("Shipment".equals(tagName ) && getShipment() != null) {
					retVal.appendChild( getShipment().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if ("Load".equals(tagName ) && getLoad() != null) {
					retVal.appendChild( getLoad().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension sees the built element and may swap it; whatever it leaves in
			// epdata.retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no extension points and no related entities.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INSTRUCTION_DETAIL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Produces the same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INSTRUCTION_DETAIL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this hook; here it writes the columns the template allows.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Instruction_DetailBase obj )
	{
		boolean includeAll = false;
		// A null template or one with no attributes writes every column; otherwise only columns
		// the template names. Example: a template carrying only InstructionText writes just that
		// attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read through getAttrForXMLName; null values are skipped, so unset columns
			// produce no attribute, and a long such as sequence 5 is written as "5" through
			// String.valueOf.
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

	public final YFS_Instruction_DetailBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the prior
		// values while this object receives the new ones; clone returns null if cloning fails.
		YFS_Instruction_DetailBase retVal = (YFS_Instruction_DetailBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Instruction_Detail readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extension gets this object and the element, with no old value yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The snapshot from basicReadXML is passed to the after extension as the old value and
        // returned to the caller.
        YFS_Instruction_Detail oldVal = (YFS_Instruction_Detail) basicReadXML( element );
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
     * Maps an XML attribute name to its Java type: SequenceNo and Lockid give Long, Createts and
     * Modifyts give YTimestamp, the other 19 names give String, and unknown names or null give
     * null. Matching is case sensitive.
     */
    public static Class getAttributeType( String attrName )
    {
        if ( INSTRUCTION_DETAIL_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( INSTRUCTION_TEXT.equals( attrName) ){
			return( String.class );
		}
        if ( INSTRUCTION_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( INSTRUCTION_URL.equals( attrName) ){
			return( String.class );
		}
        if ( SEQUENCE_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( REFERENCE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( TABLE_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( ACTION.equals( attrName) ){
			return( String.class );
		}
        if ( INSTRUCTION_USAGE.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( WORK_ORDER_ACTIVITY_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SHIPMENT_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SHIPMENT_CONTAINER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SHIPMENT_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LOAD_KEY.equals( attrName) ){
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
        return( null );
    }

	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		// Audit uses the inherited changed-attribute set for the given checkpoint id unchanged.
		return getChangedAttributes(sCheckPointId);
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
		YFS_Instruction_DetailBase obj = null;
		try
		{
			// super.clone copies the fields; cloneFields then gives the copy its own BitSets and
			// timestamps, so later setters on either object do not touch the other's change or
			// loaded bits.
			obj = (YFS_Instruction_DetailBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Instruction_DetailBase obj)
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
        // The after extension runs only if home().update returns normally; an exception from the
        // home skips it.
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
        // The home walks the object tree; the extensions wrap the whole walk, not each object in
        // it.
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
        // As with update, the after extension runs only if the home's insert returns normally.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, no EP_ extension points run here; only the data security extensions for
	      // "beforeInsert".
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
        // validateDelete runs after the before extension and ahead of the home delete, so an
        // override that throws stops the delete.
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
        // Unlike deleteRecursive, this path does not call validateDelete.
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
		// Always false for this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField calls this to have the home read the remaining columns of the row into this
		// object.
		home( ).loadRest( this );
	}

}
