/*
 * Maps one row of the YFS_RECEIVING_DISCREPANCY table to a Java entity. Each column has a lazily
 * loaded getter and a change-tracking setter, and two 14-bit sets record which columns are loaded
 * and which have changed. The related detail list, order header, shipment and order line are
 * fetched on first access and then cached. getXML and readXML convert between the entity and XML,
 * guided by an optional template. The persistence methods pass the work to the table's DB home
 * singleton, wrapped in extension-point hooks fired before and after it.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy_Dtl;
import com.pelmevel.shared.dbi.YFS_Shipment;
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
 * strategy is that YFS_RECEIVING_DISCREPANCY table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Receiving_DiscrepancyBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code serves as the table name through getTableName, so both always agree.
		return("YFS_RECEIVING_DISCREPANCY");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String RECEIVING_DISCREPANCY_XMLNAME = "ReceivingDiscrepancy";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Receiving_Discrepancy.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Receiving_Discrepancy.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Receiving_Discrepancy.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Receiving_Discrepancy.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Receiving_Discrepancy.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Receiving_Discrepancy.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Receiving_Discrepancy.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Receiving_Discrepancy.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Receiving_Discrepancy.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Receiving_Discrepancy.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Receiving_Discrepancy.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Receiving_Discrepancy.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Receiving_Discrepancy.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Receiving_Discrepancy.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String RECEIVING_DISCREPANCY_KEY = "ReceivingDiscrepancyKey";
	public static final String REASON_ENTRY_COMPLETE = "ReasonEntryComplete";
	public static final String DISCR_TYPE = "DiscrType";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String DISCR_QUANTITY = "DiscrQuantity";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Used as the default element name by getXML, basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( RECEIVING_DISCREPANCY_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Receiving_Discrepancy" );
	}

	/**
	 * home() casts this instance, so an override here must still return a
	 * YFS_Receiving_DiscrepancyDBHome or every persistence and XML call fails with a
	 * ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Receiving_DiscrepancyDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Receiving_DiscrepancyDBHome home( )
	{
		return( (YFS_Receiving_DiscrepancyDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is ReceivingDiscrepancyKey, 1 is ReasonEntryComplete, 2 is DiscrType, 3 is OrderLineKey, 4 is DiscrQuantity, 5 is ShipmentKey, 6 is OrderHeaderKey, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 change bits at once. Clearing them makes hasChanged return false, even
	 * when the field values differ from the stored row.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<14;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any change bit is set. For example, after setDiscr_Type("X") on a
	 * row whose type was "Y", bit 2 is set and the result is true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<14;i++){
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
		// New records are never read from the database, so their fields keep whatever was set or
		// their defaults. For an existing row, a single unloaded bit makes loadRest fetch the
		// remaining columns.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the field as both changed and loaded, so a later loadField call for it will not reread
	 * the column and overwrite the new value. The event is then fired under the XML attribute
	 * name.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Receiving_Discrepancy object
	 */
	public static YFS_Receiving_Discrepancy newInstance()
	{
		// Passes a null context, so setDBContext must be called before any lazy load or
		// persistence call needs one.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Receiving_Discrepancy object
	 */
	public static YFS_Receiving_Discrepancy newInstance(YFCDBContext ctx)
	{
		YFS_Receiving_Discrepancy retVal = null;
		try
		{
			// The concrete class is found by name at run time. A missing class, a failed
			// constructor or a failed cast is wrapped in a YFCException.
			retVal = (YFS_Receiving_Discrepancy)
				Class.forName("com.pelmevel.omp.customdb.YFS_Receiving_DiscrepancyImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField, and the relationship loaders, from querying the
		// database for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String receiving_Discrepancy_Key = null;
	public String getReceiving_Discrepancy_Key(){
		loadField( 0 );
		return( receiving_Discrepancy_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so the comparison uses the
	 * key already held in memory.
	 */
	public void setReceiving_Discrepancy_Key( String aValue){
		if( !equals( receiving_Discrepancy_Key , aValue ) ) {
			String oldValue = receiving_Discrepancy_Key;
			receiving_Discrepancy_Key = aValue;
			fieldChanged( 0, "ReceivingDiscrepancyKey", oldValue, receiving_Discrepancy_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers a database read.
	 */
	public String getPrimaryKey(){
		return( receiving_Discrepancy_Key );
	}
    protected String reason_Entry_Complete = null;
	public String getReason_Entry_Complete(){
		loadField( 1 );
		return( reason_Entry_Complete );
	}
	public void setReason_Entry_Complete( String aValue){
		// Loading first makes the comparison use the stored value rather than the initial null. If
		// the stored value is "A" and "A" is set again, no bit is set and no event is fired.
		loadField( 1 );
		if( !equals( reason_Entry_Complete , aValue ) ) {
			String oldValue = reason_Entry_Complete;
			reason_Entry_Complete = aValue;
			fieldChanged( 1, "ReasonEntryComplete", oldValue, reason_Entry_Complete );
		}
	}
    protected String discr_Type = null;
	public String getDiscr_Type(){
		loadField( 2 );
		return( discr_Type );
	}
	public void setDiscr_Type( String aValue){
		loadField( 2 );
		if( !equals( discr_Type , aValue ) ) {
			String oldValue = discr_Type;
			discr_Type = aValue;
			fieldChanged( 2, "DiscrType", oldValue, discr_Type );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 3 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 3 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 3, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected double discr_Quantity = 0;
	public double getDiscr_Quantity(){
		loadField( 4 );
		return( discr_Quantity );
	}
	/**
	 * The comparison uses the two-argument equals overload for double. An equal value leaves bit 4
	 * unset and fires no event.
	 */
	public void setDiscr_Quantity( double aValue){
		loadField( 4 );
		if( !equals( discr_Quantity , aValue ) ) {
			double oldValue = discr_Quantity;
			discr_Quantity = aValue;
			fieldChanged( 4, "DiscrQuantity", oldValue, discr_Quantity );
		}
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 5 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 5 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 5, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 6 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 6 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 6, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 7 );
		return( lockid );
	}
	/**
	 * Lockid is a housekeeping field (bit 7). setAttributes never reads it from XML, so it changes
	 * only through this setter or the home.
	 */
	public void setLockid( long aValue){
		loadField( 7 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 7, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change event without changing lockid or setting any flag. Listeners see the
     * old and new values, but the field itself keeps its current value.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 8 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 8 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 8, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 9 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 9 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 9, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 10 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 10 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 10, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 11 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 11 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 11, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 12 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 12 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 12, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 13 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 13 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 13, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected boolean ReceivingDiscrepancyDtlListLoaded = false;
    protected List<YFS_Receiving_Discrepancy_Dtl> ReceivingDiscrepancyDtlList = null;
	/**
	 * Queries the database only on the first call. Later calls return the same list object, even
	 * if detail rows were added in the database since then.
	 */
	public List<YFS_Receiving_Discrepancy_Dtl> getReceivingDiscrepancyDtlList()
	{
		if(!ReceivingDiscrepancyDtlListLoaded) {
		    loadReceivingDiscrepancyDtlList();
		}
		return( ReceivingDiscrepancyDtlList );
	}

	/**
	 * Marks the list as loaded, so the given list replaces any query, including a null list, which
	 * is then returned as is.
	 */
	public void setReceivingDiscrepancyDtlList(List aList)
	{
		ReceivingDiscrepancyDtlList = aList;
		ReceivingDiscrepancyDtlListLoaded = true;
	}
	protected void loadReceivingDiscrepancyDtlList()
	{
		// A new record has no stored details, so no query is run and the list becomes empty below.
		if( !isNewRecord() )
		{
			String whereClause = getReceivingDiscrepancyDtlListWhereClause();
			// The key is read through its getter, so for an existing row an unloaded key is
			// fetched before the detail query runs.
			Object[] arr = { new YFCAttrType( "ReceivingDiscrepancyKey", YFCEntityDBHome.fixDBStringForPS(getReceiving_Discrepancy_Key()), "String" ) };
			ReceivingDiscrepancyDtlList = YFS_Receiving_Discrepancy_DtlDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// Replaces a null result with an empty list, so callers can iterate over it without a null
		// check.
		if( ReceivingDiscrepancyDtlList == null )
		{
			ReceivingDiscrepancyDtlList = new ArrayList();
		}
		ReceivingDiscrepancyDtlListLoaded = true;
	}

	/**
	 * Protected, so a subclass can narrow the detail query. It must keep exactly one bind
	 * placeholder, because the loader always passes one key parameter.
	 */
	protected String getReceivingDiscrepancyDtlListWhereClause()
	{
		return(" WHERE YFS_RECEIVING_DISCREPANCY_DTL.RECEIVING_DISCREPANCY_KEY=  ? ");
	}

    boolean orderLoaded = false;
    protected YFS_Order_Header order;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder()
    {
        if( !orderLoaded) {
			loadorder();
		}
        return( order);
    }

    /**
     * Also marks the order as loaded. setOrder_Header_Key does not reset orderLoaded, so a cached
     * order stays after the key changes.
     */
    public void setOrder( YFS_Order_Header aValue)
    {
        order = aValue;
        orderLoaded = true;
    }

    protected void loadorder()
    {
		// A void key stores null and still counts as loaded, so getOrder does not look it up
		// again.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// A lookup that finds no row also caches its result, so later getOrder calls return it
			// without querying again.
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
		// Same as loadorder: a void shipment key caches null, and any result of the lookup is
		// cached through setShipment.
		if( YFCCommon.isVoid( getShipment_Key())) {
			setShipment( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			setShipment((YFS_Shipment)YFS_ShipmentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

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

    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// Same as loadorder: a void order line key caches null, and any result of the lookup is
		// cached through setOrderLine.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null for every relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks itself rather than a parent entity.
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
		// Iterates over the home's column list. XML attributes that are not columns are ignored,
		// and absent attributes leave their fields unchanged.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed into a YTimestamp. A String column whose
				// value is null is stored as a single space instead.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any instance of this base class or a subclass can be equal, so this test does not
			// compare exact classes.
			if(o == null || !(o instanceof YFS_Receiving_DiscrepancyBase))
			{
				return(false);
			}
			YFS_Receiving_DiscrepancyBase other = (YFS_Receiving_DiscrepancyBase) o;
			// If either key is null, only the same object counts as equal. Two rows with key "K1"
			// are equal, but a row with a null key equals only itself. The key getter may trigger
			// a database load.
			if(!(this.getReceiving_Discrepancy_Key() != null && other.getReceiving_Discrepancy_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getReceiving_Discrepancy_Key(), other.getReceiving_Discrepancy_Key() ) );
	}

	/**
	 * Matches equals: a non-null key gives the key's hash, otherwise the identity hash. A row's
	 * hash changes once its key is set, so it should not be stored in a hash set before that.
	 */
	public int hashCode( )
	{
		if(this.getReceiving_Discrepancy_Key() != null)
		{
		 return( this.getReceiving_Discrepancy_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,RECEIVING_DISCREPANCY_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data is created only when a hook is registered, so it is skipped when
		// there are no hooks.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Writes the column attributes first. Related elements are added only for matching
		// template children, so a null template gives a flat element.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Each template child selects one relationship. A child that matches none, or an
				// Order, Shipment or OrderLine that resolves to null, adds nothing to the output.
				if (isListTag("ReceivingDiscrepancyDtlList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list tag is the template for each detail.
					// Without one, each detail is written with its default name and all its
					// attributes.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getReceivingDiscrepancyDtlList().iterator();
					while( j.hasNext() )
					{
						YFS_Receiving_Discrepancy_Dtl anObj = (YFS_Receiving_Discrepancy_Dtl) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Order".equals(tagName ) && getOrder() != null) {
					// The template child is passed on, so its attributes and children control what
					// the related order header writes.
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
				}
				else if ("Shipment".equals(tagName ) && getShipment() != null) {
					retVal.appendChild( getShipment().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
			}
		}
		// The after-hook can replace retVal, and its replacement is what is returned.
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
     * Writes every column with no template, no related elements and no extension hooks.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RECEIVING_DISCREPANCY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final, so subclasses always get a plain dump of every column.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RECEIVING_DISCREPANCY_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Receiving_DiscrepancyBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one without attributes, writes every column. Otherwise only the
		// named columns are written: a template with DiscrType and DiscrQuantity writes just those
		// two.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read by XML name through the entity, so a subclass that overrides
			// getAttrForXMLName changes what is written.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values use their own setAttribute overloads, Double uses the numeric
			// overload, any other value is written as text, and null values are left out.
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

	public final YFS_Receiving_DiscrepancyBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the pre-read state, while
		// this object receives the new values.
		YFS_Receiving_DiscrepancyBase retVal = (YFS_Receiving_DiscrepancyBase)clone();
		setAttributes(element  );
		// Relationship lists from the element go to the clone, not to this object.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Receiving_Discrepancy readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // Named oldVal because basicReadXML returns the clone made before the update. The
        // after-hook gets both the updated entity and this earlier copy.
        YFS_Receiving_Discrepancy oldVal = (YFS_Receiving_Discrepancy) basicReadXML( element );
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
		YFS_Receiving_DiscrepancyBase obj = null;
		try
		{
			// Object.clone copies fields shallowly, so related lists and entities stay shared with
			// the original. A CloneNotSupportedException makes this method return null.
			obj = (YFS_Receiving_DiscrepancyBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Receiving_DiscrepancyBase obj)
	{
		// The flag sets and timestamps are copied, so changing the clone's flags or timestamps
		// does not affect the original.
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
        // The after-hook runs only if the home update returns normally. An exception from the home
        // skips it.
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
	      // Uses a data-security extension in place of the BEFORE_INSERT and AFTER_INSERT hooks,
	      // so insert listeners are not called for this path.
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
        // Runs after the before-hook and before any row is removed, so an override can stop the
        // delete by throwing. delete does not call it.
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

	/**
	 * Returns an empty array, so this row provides no audit references.
	 */
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}

	/**
	 * Does nothing here.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always false: this class never represents the history table.
		return(  false);
	}

	protected void loadRest( )
	{
		// Fills the unloaded columns of this existing row through the home. loadField is the
		// caller.
		home( ).loadRest( this );
	}

}
