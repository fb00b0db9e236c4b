/*
 * Holds one YFS_WORK_ORDER_SERVICE_LINE row in memory as nineteen fields with two 19-bit sets:
 * loadedFlags marks columns already read and flags marks columns changed since the last write. On
 * an existing record, getters and setters first call loadRest through the table home when their
 * column has not been read. Setters record a change and fire a property-change event only when the
 * value differs. The order line and work order are fetched lazily by their keys and then cached.
 * Writes, deletes and XML reads and writes are wrapped in before and after extension-point calls,
 * and the SQL itself is left to the home returned by getDBHomeInstance.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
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

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_WORK_ORDER_SERVICE_LINE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Work_Order_Service_LineBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_WORK_ORDER_SERVICE_LINE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Re-entry guard for the home's updateRecursive: it is set while this entity is being saved
     * and reset in a finally block, so a cycle through the related entities returns early instead
     * of recursing forever.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String WORK_ORDER_SERVICE_LINE_XMLNAME = "WorkOrderServiceLine";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Work_Order_Service_Line.BEFORE_DELETE";
	/**
	 * Each EP_ string is a key looked up in YFCExtensionPointRegistry; BEFORE and AFTER pairs
	 * bracket delete, deleteRecursive, getXML, insert, readXML, update and updateRecursive below.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Work_Order_Service_Line.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order_Service_Line.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order_Service_Line.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Work_Order_Service_Line.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Work_Order_Service_Line.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Work_Order_Service_Line.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Work_Order_Service_Line.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Work_Order_Service_Line.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Work_Order_Service_Line.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Work_Order_Service_Line.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Work_Order_Service_Line.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order_Service_Line.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order_Service_Line.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String WORK_ORDER_SERVICE_LINE_KEY = "WorkOrderServiceLineKey";
	/**
	 * These are the XML attribute names; the same strings are passed as literals to fieldChanged,
	 * so they are also the property names listeners receive.
	 */
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ITEM_GROUP_CODE = "ItemGroupCode";
	public static final String IS_COMPLETE = "IsComplete";
	public static final String QUANTITY_REQUIRED = "QuantityRequired";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ITEM_ID = "ItemID";
	public static final String UOM = "Uom";
	public static final String CAUSE_APPT_CHANGE = "CauseApptChange";
	public static final String ACTION = "Action";
	public static final String LINE_NO = "LineNo";
	public static final String WORK_ORDER_KEY = "WorkOrderKey";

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
		return( WORK_ORDER_SERVICE_LINE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Work_Order_Service_Line" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Work_Order_Service_LineDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Work_Order_Service_LineDBHome home( )
	{
		// The cast succeeds only when the registered home is this home class or a subclass of it.
		return( (YFS_Work_Order_Service_LineDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 18 follow field order: 0 is WorkOrderServiceLineKey, 1 is OrderHeaderKey, 2 is ItemGroupCode, 3 is IsComplete, 4 is QuantityRequired, 5 is OrderLineKey, 6 is ItemID, 7 is Uom, 8 is CauseApptChange, 9 is Action, 10 is LineNo, 11 is WorkOrderKey, then 12 to 18 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(19);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the entity's own BitSet rather than a copy, so a caller that changes it changes
		// which columns count as read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(19);
	/**
	 * Sets or clears all 19 change bits at once; the home calls it with false after a successful
	 * insert or update, so the next update writes only later changes.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<19;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * The home's update does nothing at all, not even the housekeeping stamps or extensions, when
	 * this returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<19;i++){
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
		// A new record has nothing in the database to read, so only existing records call
		// loadRest, and only while bit i is clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Called by every setter after the field is assigned, so listeners such as the context auditor
	 * receive the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Marking the bit as loaded too stops a later getter on this field from calling loadRest.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Work_Order_Service_Line object
	 */
	public static YFS_Work_Order_Service_Line newInstance()
	{
		// The entity has no context until setDBContext is called; the home's insert, update and
		// delete set one when it is still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Work_Order_Service_Line object
	 */
	public static YFS_Work_Order_Service_Line newInstance(YFCDBContext ctx)
	{
		YFS_Work_Order_Service_Line retVal = null;
		try
		{
			// The concrete class is loaded by name; a missing class, a failed constructor or a
			// failed cast is rethrown as YFCException.
			retVal = (YFS_Work_Order_Service_Line)
				Class.forName("com.pelmevel.vas.customdb.YFS_Work_Order_Service_LineImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the entity as new stops getters from loading anything and makes the home's
		// updateRecursive insert it rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String work_Order_Service_Line_Key = null;
	public String getWork_Order_Service_Line_Key(){
		loadField( 0 );
		return( work_Order_Service_Line_Key );
	}
	/**
	 * Unlike the other setters this one does not load the record first, so the comparison uses
	 * whatever key is in memory.
	 */
	public void setWork_Order_Service_Line_Key( String aValue){
		if( !equals( work_Order_Service_Line_Key , aValue ) ) {
			String oldValue = work_Order_Service_Line_Key;
			work_Order_Service_Line_Key = aValue;
			fieldChanged( 0, "WorkOrderServiceLineKey", oldValue, work_Order_Service_Line_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it can return null on an existing record
	 * whose key column was not selected.
	 */
	public String getPrimaryKey(){
		return( work_Order_Service_Line_Key );
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 1 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		// Loading before comparing makes the comparison and the reported old value use the stored
		// column; otherwise, on a partly read record, setting the value already stored would
		// compare against null and count as a change.
		loadField( 1 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 1, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String item_Group_Code = null;
	public String getItem_Group_Code(){
		loadField( 2 );
		return( item_Group_Code );
	}
	public void setItem_Group_Code( String aValue){
		loadField( 2 );
		if( !equals( item_Group_Code , aValue ) ) {
			String oldValue = item_Group_Code;
			item_Group_Code = aValue;
			fieldChanged( 2, "ItemGroupCode", oldValue, item_Group_Code );
		}
	}
    protected String is_Complete = null;
	public String getIs_Complete(){
		loadField( 3 );
		return( is_Complete );
	}
	public void setIs_Complete( String aValue){
		loadField( 3 );
		if( !equals( is_Complete , aValue ) ) {
			String oldValue = is_Complete;
			is_Complete = aValue;
			fieldChanged( 3, "IsComplete", oldValue, is_Complete );
		}
	}
    protected double quantity_Required = 0;
	public double getQuantity_Required(){
		loadField( 4 );
		return( quantity_Required );
	}
	/**
	 * The home rounds this value to 4 decimal places when it writes it.
	 */
	public void setQuantity_Required( double aValue){
		loadField( 4 );
		if( !equals( quantity_Required , aValue ) ) {
			double oldValue = quantity_Required;
			quantity_Required = aValue;
			fieldChanged( 4, "QuantityRequired", oldValue, quantity_Required );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 5 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 5 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 5, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String item_ID = null;
	public String getItem_ID(){
		loadField( 6 );
		return( item_ID );
	}
	public void setItem_ID( String aValue){
		loadField( 6 );
		if( !equals( item_ID , aValue ) ) {
			String oldValue = item_ID;
			item_ID = aValue;
			fieldChanged( 6, "ItemID", oldValue, item_ID );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 7 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 7 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 7, "Uom", oldValue, uom );
		}
	}
    protected String cause_Appt_Change = null;
	public String getCause_Appt_Change(){
		loadField( 8 );
		return( cause_Appt_Change );
	}
	public void setCause_Appt_Change( String aValue){
		loadField( 8 );
		if( !equals( cause_Appt_Change , aValue ) ) {
			String oldValue = cause_Appt_Change;
			cause_Appt_Change = aValue;
			fieldChanged( 8, "CauseApptChange", oldValue, cause_Appt_Change );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 9 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 9 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 9, "Action", oldValue, action );
		}
	}
    /**
     * With WorkOrderKey this forms the table's alternate key in the home.
     */
    protected long line_No = 0;
	public long getLine_No(){
		loadField( 10 );
		return( line_No );
	}
	public void setLine_No( long aValue){
		loadField( 10 );
		if( !equals( line_No , aValue ) ) {
			long oldValue = line_No;
			line_No = aValue;
			fieldChanged( 10, "LineNo", oldValue, line_No );
		}
	}
    protected String work_Order_Key = null;
	public String getWork_Order_Key(){
		loadField( 11 );
		return( work_Order_Key );
	}
	public void setWork_Order_Key( String aValue){
		loadField( 11 );
		if( !equals( work_Order_Key , aValue ) ) {
			String oldValue = work_Order_Key;
			work_Order_Key = aValue;
			fieldChanged( 11, "WorkOrderKey", oldValue, work_Order_Key );
		}
	}
    /**
     * Optimistic-lock counter: the home's update and delete match LOCKID in their WHERE clause
     * unless it is -1.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 12 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 12 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 12, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires the Lockid event with the current value as old and newValue as new, without assigning
     * the field or touching the change bits; the home assigns lockid directly after a successful
     * update.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The clone copies each timestamp rather than sharing it.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 13 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 13 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 13, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 14 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 14 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 14, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 15 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 15 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 15, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 16 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 16 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 16, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 17 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 17 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 17, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 18 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 18 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 18, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Becomes true after the first lookup or an explicit set, even when the result is null, so a
     * line that does not exist is not queried again.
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

    /**
     * Does not change order_Line_Key; the home's updateRecursive copies the key from the related
     * line before saving.
     */
    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// A void key caches null without running a query.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			// The key is bound as a prepared-statement parameter, not pasted into the SQL text.
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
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
        if( !work_OrderLoaded) {
			loadwork_Order();
		}
        return( work_Order);
    }

    public void setWork_Order( YFS_Work_Order aValue)
    {
        work_Order = aValue;
        work_OrderLoaded = true;
    }

    protected void loadwork_Order()
    {
		// A void work order key caches null without querying; otherwise one row is selected by
		// WORK_ORDER_KEY and cached, like the order line above.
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
		return null;
	}

	/**
	 * This row is its own locking entity.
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Attributes missing from the element leave their fields unchanged, and housekeeping
			// attributes are skipped even when present.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed columns are parsed into YTimestamp; a null value on a String column
				// is stored as a single space, and any other value is passed on as the raw string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two entities are equal when both have non-null keys that match; if either key is null, only
	 * the same object is equal. For example, two unsaved lines with null keys are never equal to
	 * each other. The getters here may call loadRest.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Work_Order_Service_LineBase))
			{
				return(false);
			}
			YFS_Work_Order_Service_LineBase other = (YFS_Work_Order_Service_LineBase) o;
			if(!(this.getWork_Order_Service_Line_Key() != null && other.getWork_Order_Service_Line_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getWork_Order_Service_Line_Key(), other.getWork_Order_Service_Line_Key() ) );
	}

	/**
	 * Follows the same rule as equals: the key's hash when a key exists, the identity hash
	 * otherwise, so the hash changes once a key is first assigned.
	 */
	public int hashCode( )
	{
		if(this.getWork_Order_Service_Line_Key() != null)
		{
		 return( this.getWork_Order_Service_Line_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,WORK_ORDER_SERVICE_LINE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension payload is built only when an extension is registered, and the same object
		// is reused for the after call.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Writes this row's own attributes first, then appends child elements requested by the
		// template.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only template children tagged OrderLine or Work_Order are honoured; each one
				// loads its relation lazily, passes its own subtemplate on, and is skipped when
				// the relation is null.
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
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
			// An after-extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * A null template means every column is written.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( WORK_ORDER_SERVICE_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( WORK_ORDER_SERVICE_LINE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Work_Order_Service_LineBase obj )
	{
		// With no template, or a template with no attributes, every column is written; otherwise
		// only the attributes the template names. For example, a template carrying only ItemID
		// writes just ItemID.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values produce no attribute; dates and times keep their own setAttribute
			// overloads and doubles are passed as numbers, while everything else is written with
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

	public final YFS_Work_Order_Service_LineBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so it holds the state before
		// reading while this entity receives the XML values.
		YFS_Work_Order_Service_LineBase retVal = (YFS_Work_Order_Service_LineBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Work_Order_Service_Line readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read copy from basicReadXML, and the after-extension receives it
        // alongside the element.
        YFS_Work_Order_Service_Line oldVal = (YFS_Work_Order_Service_Line) basicReadXML( element );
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
	 * Object.clone gives a field-by-field copy, and cloneFields then gives the copy its own flag
	 * sets and timestamps; strings and related entities stay shared. Returns null if super.clone
	 * throws.
	 */
	public Object clone()
	{
		YFS_Work_Order_Service_LineBase obj = null;
		try
		{
			obj = (YFS_Work_Order_Service_LineBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Work_Order_Service_LineBase obj)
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
        // Entity-level extensions run around the home call, which also runs its own DB-level
        // extensions; if the home throws, the after-extension does not run.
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
        home().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        // The home generates the key when it is void and then calls back into insertNoKeyGen on
        // this entity, so the data-security check runs inside these extension calls.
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
	      // Runs only the data-security extension, not the entity-level insert extensions, before
	      // the home writes the row with the key the entity already holds.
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
        // Runs after the before-extension and before any SQL; it is empty here, so an override
        // that throws YFCDBException stops the delete.
        validateDelete( );
        // The home's deleteRecursive just calls delete on this entity, so the delete extension
        // points fire inside the recursive ones.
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
		// Returns an empty array, so no audit references are reported.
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
		// The home reads the columns not yet loaded into this entity.
		home( ).loadRest( this );
	}

}
