/*
 * Holds one row of the YFS_WORK_ORDER_COMPONENT table as an entity whose fields are read lazily,
 * tracked for changes and turned into XML and back. Each getter and setter checks its bit in
 * loadedFlags through loadField and, for a stored row whose column was not yet read, pulls the
 * missing columns through the table home. Setters record their bit in flags so the home's update
 * writes only changed columns, and they fire property-change events for listeners. Related work
 * order and tag rows are fetched on first access by their foreign keys. Persistence calls (insert,
 * update, delete and their recursive forms) wrap the home's SQL with before/after extension
 * points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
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

import java.util.BitSet;
import java.util.Iterator;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_WORK_ORDER_COMPONENT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Work_Order_ComponentBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_WORK_ORDER_COMPONENT");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive while this entity is being saved and cleared in its
     * finally block, so a cycle of related entities that reaches this one again returns at once
     * instead of saving it twice.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String WORK_ORDER_COMPONENT_XMLNAME = "WorkOrderComponent";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Work_Order_Component.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Work_Order_Component.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order_Component.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order_Component.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Work_Order_Component.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Work_Order_Component.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Work_Order_Component.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Work_Order_Component.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Work_Order_Component.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Work_Order_Component.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Work_Order_Component.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Work_Order_Component.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order_Component.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order_Component.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String WORK_ORDER_COMPONENT_KEY = "WorkOrderComponentKey";
	public static final String ITEM_ID = "ItemID";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String UOM = "Uom";
	public static final String SEGMENT = "Segment";
	public static final String SEGMENT_TYPE = "SegmentType";
	public static final String COMPONENT_QUANTITY = "ComponentQuantity";
	public static final String SHIP_BY_DATE = "ShipByDate";
	public static final String TAG_NUMBER = "TagNumber";
	public static final String SERIAL_NO = "SerialNo";
	public static final String WORK_ORDER_KEY = "WorkOrderKey";
	public static final String WORK_ORDER_COMPONENT_TAG_KEY = "WorkOrderComponentTagKey";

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
		return( WORK_ORDER_COMPONENT_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Work_Order_Component" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Work_Order_ComponentDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Work_Order_ComponentDBHome home( )
	{
		return( (YFS_Work_Order_ComponentDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 18 follow field order: 0 is WorkOrderComponentKey, 1 is ItemID, 2 is ProductClass, 3 is Uom, 4 is Segment, 5 is SegmentType, 6 is ComponentQuantity, 7 is ShipByDate, 8 is TagNumber, 9 is SerialNo, 10 is WorkOrderKey, 11 is WorkOrderComponentTagKey, then 12 to 18 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(19);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(19);
	/**
	 * Sets or clears all 19 bits at once; the home calls setFlags(false) after each successful
	 * write so the next update starts from no changes.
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
	 * The home's update does nothing when this returns false, so an entity with no setter calls
	 * that changed a value causes no SQL and no LOCKID bump.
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
		// A new record has no stored row, so its unloaded fields stay at their defaults; for a
		// stored row the first access to any unloaded column reads the rest of the row in one go.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the field loaded as well as changed keeps a later loadField from treating it as
	 * missing; the event reaches any listener, such as the auditor the home attaches when it
	 * builds an entity from a result set.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Work_Order_Component object
	 */
	public static YFS_Work_Order_Component newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Work_Order_Component object
	 */
	public static YFS_Work_Order_Component newInstance(YFCDBContext ctx)
	{
		// The concrete class is loaded by name at run time; any failure to find or construct it is
		// wrapped in a YFCException, so callers never get null back.
		YFS_Work_Order_Component retVal = null;
		try
		{
			retVal = (YFS_Work_Order_Component)
				Class.forName("com.pelmevel.vas.customdb.YFS_Work_Order_ComponentImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loading, and makes updateRecursive insert
		// rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String work_Order_Component_Key = null;
	public String getWork_Order_Component_Key(){
		loadField( 0 );
		return( work_Order_Component_Key );
	}
	/**
	 * Unlike the other setters this one does not call loadField first, so it compares against
	 * whatever value the entity holds in memory.
	 */
	public void setWork_Order_Component_Key( String aValue){
		if( !equals( work_Order_Component_Key , aValue ) ) {
			String oldValue = work_Order_Component_Key;
			work_Order_Component_Key = aValue;
			fieldChanged( 0, "WorkOrderComponentKey", oldValue, work_Order_Component_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers a load of the row.
	 */
	public String getPrimaryKey(){
		return( work_Order_Component_Key );
	}
    protected String item_ID = null;
	public String getItem_ID(){
		loadField( 1 );
		return( item_ID );
	}
	public void setItem_ID( String aValue){
		// Loading before the comparison makes both the equality test and the old value in the
		// change event use the stored column rather than the unloaded null default.
		loadField( 1 );
		if( !equals( item_ID , aValue ) ) {
			String oldValue = item_ID;
			item_ID = aValue;
			fieldChanged( 1, "ItemID", oldValue, item_ID );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 2 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 2 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 2, "ProductClass", oldValue, product_Class );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 3 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 3 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 3, "Uom", oldValue, uom );
		}
	}
    protected String segment = null;
	public String getSegment(){
		loadField( 4 );
		return( segment );
	}
	public void setSegment( String aValue){
		loadField( 4 );
		if( !equals( segment , aValue ) ) {
			String oldValue = segment;
			segment = aValue;
			fieldChanged( 4, "Segment", oldValue, segment );
		}
	}
    protected String segment_Type = null;
	public String getSegment_Type(){
		loadField( 5 );
		return( segment_Type );
	}
	public void setSegment_Type( String aValue){
		loadField( 5 );
		if( !equals( segment_Type , aValue ) ) {
			String oldValue = segment_Type;
			segment_Type = aValue;
			fieldChanged( 5, "SegmentType", oldValue, segment_Type );
		}
	}
    /**
     * A primitive, so an unloaded or never-set quantity reads as 0 rather than null.
     */
    protected double component_Quantity = 0;
	public double getComponent_Quantity(){
		loadField( 6 );
		return( component_Quantity );
	}
	public void setComponent_Quantity( double aValue){
		loadField( 6 );
		if( !equals( component_Quantity , aValue ) ) {
			double oldValue = component_Quantity;
			component_Quantity = aValue;
			fieldChanged( 6, "ComponentQuantity", oldValue, component_Quantity );
		}
	}
    protected YDate ship_By_Date = null;
	public YDate getShip_By_Date(){
		loadField( 7 );
		return( ship_By_Date );
	}
	public void setShip_By_Date( YDate aValue){
		loadField( 7 );
		if( !equals( ship_By_Date , aValue ) ) {
			YDate oldValue = ship_By_Date;
			ship_By_Date = aValue;
			fieldChanged( 7, "ShipByDate", oldValue, ship_By_Date );
		}
	}
	public void setShip_By_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Accepts any YFCDate: null and YDate values pass through as they are, other dates are
		// rebuilt as a YDate from their millisecond time.
		setShip_By_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected String tag_Number = null;
	public String getTag_Number(){
		loadField( 8 );
		return( tag_Number );
	}
	public void setTag_Number( String aValue){
		loadField( 8 );
		if( !equals( tag_Number , aValue ) ) {
			String oldValue = tag_Number;
			tag_Number = aValue;
			fieldChanged( 8, "TagNumber", oldValue, tag_Number );
		}
	}
    protected String serial_No = null;
	public String getSerial_No(){
		loadField( 9 );
		return( serial_No );
	}
	public void setSerial_No( String aValue){
		loadField( 9 );
		if( !equals( serial_No , aValue ) ) {
			String oldValue = serial_No;
			serial_No = aValue;
			fieldChanged( 9, "SerialNo", oldValue, serial_No );
		}
	}
    protected String work_Order_Key = null;
	public String getWork_Order_Key(){
		loadField( 10 );
		return( work_Order_Key );
	}
	public void setWork_Order_Key( String aValue){
		loadField( 10 );
		if( !equals( work_Order_Key , aValue ) ) {
			String oldValue = work_Order_Key;
			work_Order_Key = aValue;
			fieldChanged( 10, "WorkOrderKey", oldValue, work_Order_Key );
		}
	}
    protected String work_Order_Component_Tag_Key = null;
	public String getWork_Order_Component_Tag_Key(){
		loadField( 11 );
		return( work_Order_Component_Tag_Key );
	}
	public void setWork_Order_Component_Tag_Key( String aValue){
		loadField( 11 );
		if( !equals( work_Order_Component_Tag_Key , aValue ) ) {
			String oldValue = work_Order_Component_Tag_Key;
			work_Order_Component_Tag_Key = aValue;
			fieldChanged( 11, "WorkOrderComponentTagKey", oldValue, work_Order_Component_Tag_Key );
		}
	}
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
     * Fires only the event; it does not change lockid or any flag. The home calls it with the new
     * lock value before running the UPDATE and assigns lockid itself once the row count is
     * confirmed.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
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
     * Set once the related tag has been looked up or assigned, even when the result is null, so a
     * missing tag row is not queried again.
     */
    boolean workOrderComponentTagLoaded = false;
    protected YFS_Work_Order_Component_Tag workOrderComponentTag;

    public boolean isWorkOrderComponentTagLoaded()
    {
        return ( workOrderComponentTagLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Work_Order_Component_Tag
     */
    public  YFS_Work_Order_Component_Tag getWorkOrderComponentTag()
    {
        if( !workOrderComponentTagLoaded) {
			loadworkOrderComponentTag();
		}
        return( workOrderComponentTag);
    }

    /**
     * Marks the relation as loaded but does not copy the tag's key into
     * work_Order_Component_Tag_Key; the home's updateRecursive does that copy when it saves.
     */
    public void setWorkOrderComponentTag( YFS_Work_Order_Component_Tag aValue)
    {
        workOrderComponentTag = aValue;
        workOrderComponentTagLoaded = true;
    }

    protected void loadworkOrderComponentTag()
    {
		// A void foreign key means no related row, so no query is run; otherwise the tag is
		// selected by its key with a bound parameter, and a null result is cached like a found
		// row.
		if( YFCCommon.isVoid( getWork_Order_Component_Tag_Key())) {
			setWorkOrderComponentTag( null );
		}
        else {
			String whereClause = " WHERE (YFS_WORK_ORDER_COMPONENT_TAG.WORK_ORDER_COMPONENT_TAG_KEY = ? )";
			Object[] arr = { new YFCAttrType( "WorkOrderComponentTagKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Component_Tag_Key()), "String" ) };
			setWorkOrderComponentTag((YFS_Work_Order_Component_Tag)YFS_Work_Order_Component_TagDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
		// Same lookup as the tag relation, keyed on WorkOrderKey against YFS_WORK_ORDER.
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

	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the attribute list the home loaded for this table; for example an attribute
		// ShipByDate on the element is parsed with YDate.newDate, and a String column whose value
		// comes back null is stored as a single space.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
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
			// Two entities with keys are equal when their keys match; if either key is null only
			// the same instance is equal. The key getters go through loadField, so comparing
			// stored rows can trigger a load.
			if(o == null || !(o instanceof YFS_Work_Order_ComponentBase))
			{
				return(false);
			}
			YFS_Work_Order_ComponentBase other = (YFS_Work_Order_ComponentBase) o;
			if(!(this.getWork_Order_Component_Key() != null && other.getWork_Order_Component_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getWork_Order_Component_Key(), other.getWork_Order_Component_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when a key exists, the identity hash otherwise.
		if(this.getWork_Order_Component_Key() != null)
		{
		 return( this.getWork_Order_Component_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,WORK_ORDER_COMPONENT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before-extension gets an epdata holding this entity, the document and the template;
		// the after-extension reuses it or creates one, receives the built element in retVal and
		// may replace it.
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
		// Only child template elements named WorkOrderComponentTag or Work_Order are expanded,
		// each by lazily loading the related row and rendering it with that child as its template;
		// other child names are ignored and a missing related row adds nothing.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("WorkOrderComponentTag".equals(tagName ) && getWorkOrderComponentTag() != null) {
					retVal.appendChild( getWorkOrderComponentTag().getXML( doc, tmpNode, tagName));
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
     * With a null template writeXML includes every column, so this renders the full row without
     * extension points or related rows.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( WORK_ORDER_COMPONENT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( WORK_ORDER_COMPONENT_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Work_Order_ComponentBase obj )
	{
		// An absent template or one with no attributes means all columns; otherwise only the
		// columns named as template attributes are written. Null values are left out of the
		// element rather than written as empty attributes.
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
	 * The clone taken first keeps the state before the read; the element's attributes are then
	 * applied to this entity, and the clone is returned as the old value.
	 */
	public final YFS_Work_Order_ComponentBase basicReadXML(YFCElement element)   {
		YFS_Work_Order_ComponentBase retVal = (YFS_Work_Order_ComponentBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Work_Order_Component readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The after-extension receives both this updated entity and the pre-read copy, so it can
        // compare old and new values.
        YFS_Work_Order_Component oldVal = (YFS_Work_Order_Component) basicReadXML( element );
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
     * Maps an XML attribute name to the Java type of its column; names not in the table, including
     * the relation names, give null.
     */
    public static Class getAttributeType( String attrName )
    {
        if ( WORK_ORDER_COMPONENT_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_ID.equals( attrName) ){
			return( String.class );
		}
        if ( PRODUCT_CLASS.equals( attrName) ){
			return( String.class );
		}
        if ( UOM.equals( attrName) ){
			return( String.class );
		}
        if ( SEGMENT.equals( attrName) ){
			return( String.class );
		}
        if ( SEGMENT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( COMPONENT_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( SHIP_BY_DATE.equals( attrName) ){
			return( YDate.class );
		}
        if ( TAG_NUMBER.equals( attrName) ){
			return( String.class );
		}
        if ( SERIAL_NO.equals( attrName) ){
			return( String.class );
		}
        if ( WORK_ORDER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( WORK_ORDER_COMPONENT_TAG_KEY.equals( attrName) ){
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

	public Object clone()
	{
		YFS_Work_Order_ComponentBase obj = null;
		try
		{
			// The shallow copy would share the BitSets and mutable date objects, so cloneFields
			// gives the copy its own; strings are immutable, and related entity references stay
			// shared.
			obj = (YFS_Work_Order_ComponentBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Work_Order_ComponentBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.ship_By_Date = (ship_By_Date == null) ? null : (YDate) ship_By_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // These wrappers always invoke the entity-level extension points; the home adds its own
        // DB-level points, which DISABLE_EXTENSIONS can turn off.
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
	      // Runs the data-security check and then inserts with whatever key is set; the home's
	      // insert reaches this after generating a key when none was given.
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
        // Runs after the before-extension, so an extension can change the entity before
        // validation; an exception from validateDelete stops the delete before any SQL.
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
		// Filling the remaining columns is left to the home, which owns the column mapping.
		home( ).loadRest( this );
	}

}
