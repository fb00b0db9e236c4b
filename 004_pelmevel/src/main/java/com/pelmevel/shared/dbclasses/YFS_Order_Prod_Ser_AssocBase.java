/*
 * Holds one row of YFS_ORDER_PROD_SER_ASSOC as 18 fields, tracked by two 18-bit sets. loadedFlags
 * records which fields hold database values, and flags records which fields a setter has changed.
 * For an existing record, a getter or setter calls loadRest through the DB home when its field's
 * loaded bit is clear. Each setter that changes a value sets both bits and fires a property-change
 * event. The product line, service line and order header are fetched lazily by key and cached. XML
 * reading and writing walk the home's attribute list, and insert, update and delete hand the row
 * to the home between before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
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
 * strategy is that YFS_ORDER_PROD_SER_ASSOC table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Prod_Ser_AssocBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string serves as both table code and table name, and the home registers itself
		// under it.
		return("YFS_ORDER_PROD_SER_ASSOC");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive for the length of one save, so that a cycle of related
     * entities that leads back to this row returns at once instead of saving it again.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_PROD_SER_ASSOC_XMLNAME = "OrderProdSerAssoc";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Prod_Ser_Assoc.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Prod_Ser_Assoc.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Prod_Ser_Assoc.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Prod_Ser_Assoc.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Prod_Ser_Assoc.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Prod_Ser_Assoc.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Prod_Ser_Assoc.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Prod_Ser_Assoc.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Prod_Ser_Assoc.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Prod_Ser_Assoc.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Prod_Ser_Assoc.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Prod_Ser_Assoc.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Prod_Ser_Assoc.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Prod_Ser_Assoc.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_PROD_SER_ASSOC_KEY = "OrderProdSerAssocKey";
	public static final String PRODUCT_LINE_KEY = "ProductLineKey";
	public static final String ACTION = "Action";
	public static final String SERVICE_LINE_KEY = "ServiceLineKey";
	public static final String HOLD_SCHED_TILL_COMPLETION = "HoldSchedTillCompletion";
	public static final String SERVICE_TIME_OFFSET = "ServiceTimeOffset";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String SERVICE_QUANTITY = "ServiceQuantity";
	public static final String PRODUCT_QUANTITY = "ProductQuantity";
	public static final String PRICING_SERVICE_QUANTITY = "PricingServiceQuantity";
	public static final String PRICING_PRODUCT_QUANTITY = "PricingProductQuantity";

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
		return( ORDER_PROD_SER_ASSOC_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Prod_Ser_Assoc" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// One shared home instance serves every entity of this table; home() casts it so the
		// table-specific insert, update and delete overloads can be called.
		return( YFS_Order_Prod_Ser_AssocDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Prod_Ser_AssocDBHome home( )
	{
		return( (YFS_Order_Prod_Ser_AssocDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is OrderProdSerAssocKey, 1 is ProductLineKey, 2 is Action, 3 is ServiceLineKey, 4 is HoldSchedTillCompletion, 5 is ServiceTimeOffset, 6 is OrderHeaderKey, 7 is ServiceQuantity, 8 is ProductQuantity, 9 is PricingServiceQuantity, 10 is PricingProductQuantity, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that clears a bit makes the next access of
		// that field call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * setFlags(true) marks all 18 fields as changed, so the home's update writes every flagged
	 * column. The home calls setFlags(false) after a successful insert or update, so only later
	 * edits count as changes.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<18;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any of bits 0 to 17 is set. The home's update does nothing at all, not even
	 * the extension points, when this is false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<18;i++){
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
		// A new record never reads from the database, and a field already loaded or already set by
		// a setter does not trigger a reload.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * The loaded bit is set together with the changed bit, so later getters of this field no
	 * longer call loadRest. Listeners, such as the auditor the home attaches to rows it reads,
	 * receive the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Prod_Ser_Assoc object
	 */
	public static YFS_Order_Prod_Ser_Assoc newInstance()
	{
		// The context stays null until set. The home's insert, update and delete fill it in when
		// it is still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Prod_Ser_Assoc object
	 */
	public static YFS_Order_Prod_Ser_Assoc newInstance(YFCDBContext ctx)
	{
		YFS_Order_Prod_Ser_Assoc retVal = null;
		try
		{
			// The implementation class is loaded by name and created reflectively. Any failure,
			// including a missing class, a class that cannot be instantiated, or a failed cast, is
			// rethrown wrapped in a YFCException.
			retVal = (YFS_Order_Prod_Ser_Assoc)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Prod_Ser_AssocImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record as new stops getters from calling loadRest and makes the home's
		// updateRecursive insert it rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Order_Prod_Ser_Assoc newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// The history variant is built by the history table's home, not by this class's reflective
		// factory.
		if( bHistory )
			return( (YFS_Order_Prod_Ser_Assoc) YFS_Order_Prod_Ser_Assoc_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String order_Prod_Ser_Assoc_Key = null;
	public String getOrder_Prod_Ser_Assoc_Key(){
		loadField( 0 );
		return( order_Prod_Ser_Assoc_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField before comparing, so on an
	 * unloaded existing record it compares against whatever is in memory.
	 */
	public void setOrder_Prod_Ser_Assoc_Key( String aValue){
		if( !equals( order_Prod_Ser_Assoc_Key , aValue ) ) {
			String oldValue = order_Prod_Ser_Assoc_Key;
			order_Prod_Ser_Assoc_Key = aValue;
			fieldChanged( 0, "OrderProdSerAssocKey", oldValue, order_Prod_Ser_Assoc_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so no database read happens here.
	 */
	public String getPrimaryKey(){
		return( order_Prod_Ser_Assoc_Key );
	}
    protected String product_Line_Key = null;
	public String getProduct_Line_Key(){
		loadField( 1 );
		return( product_Line_Key );
	}
	public void setProduct_Line_Key( String aValue){
		// Loading first means the comparison and the old value sent to listeners use the stored
		// value. For example, if the stored value is "L1" and the new value is "L1", no bit is set
		// and hasChanged stays false.
		loadField( 1 );
		if( !equals( product_Line_Key , aValue ) ) {
			String oldValue = product_Line_Key;
			product_Line_Key = aValue;
			fieldChanged( 1, "ProductLineKey", oldValue, product_Line_Key );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 2 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 2 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 2, "Action", oldValue, action );
		}
	}
    protected String service_Line_Key = null;
	public String getService_Line_Key(){
		loadField( 3 );
		return( service_Line_Key );
	}
	public void setService_Line_Key( String aValue){
		loadField( 3 );
		if( !equals( service_Line_Key , aValue ) ) {
			String oldValue = service_Line_Key;
			service_Line_Key = aValue;
			fieldChanged( 3, "ServiceLineKey", oldValue, service_Line_Key );
		}
	}
    protected String hold_Sched_Till_Completion = null;
	public String getHold_Sched_Till_Completion(){
		loadField( 4 );
		return( hold_Sched_Till_Completion );
	}
	public void setHold_Sched_Till_Completion( String aValue){
		loadField( 4 );
		if( !equals( hold_Sched_Till_Completion , aValue ) ) {
			String oldValue = hold_Sched_Till_Completion;
			hold_Sched_Till_Completion = aValue;
			fieldChanged( 4, "HoldSchedTillCompletion", oldValue, hold_Sched_Till_Completion );
		}
	}
    protected double service_Time_Offset = 0;
	public double getService_Time_Offset(){
		loadField( 5 );
		return( service_Time_Offset );
	}
	public void setService_Time_Offset( double aValue){
		loadField( 5 );
		if( !equals( service_Time_Offset , aValue ) ) {
			double oldValue = service_Time_Offset;
			service_Time_Offset = aValue;
			fieldChanged( 5, "ServiceTimeOffset", oldValue, service_Time_Offset );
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
    protected double service_Quantity = 0;
	public double getService_Quantity(){
		loadField( 7 );
		return( service_Quantity );
	}
	public void setService_Quantity( double aValue){
		loadField( 7 );
		if( !equals( service_Quantity , aValue ) ) {
			double oldValue = service_Quantity;
			service_Quantity = aValue;
			fieldChanged( 7, "ServiceQuantity", oldValue, service_Quantity );
		}
	}
    protected double product_Quantity = 0;
	public double getProduct_Quantity(){
		loadField( 8 );
		return( product_Quantity );
	}
	public void setProduct_Quantity( double aValue){
		loadField( 8 );
		if( !equals( product_Quantity , aValue ) ) {
			double oldValue = product_Quantity;
			product_Quantity = aValue;
			fieldChanged( 8, "ProductQuantity", oldValue, product_Quantity );
		}
	}
    protected double pricing_Service_Quantity = 0;
	public double getPricing_Service_Quantity(){
		loadField( 9 );
		return( pricing_Service_Quantity );
	}
	public void setPricing_Service_Quantity( double aValue){
		loadField( 9 );
		if( !equals( pricing_Service_Quantity , aValue ) ) {
			double oldValue = pricing_Service_Quantity;
			pricing_Service_Quantity = aValue;
			fieldChanged( 9, "PricingServiceQuantity", oldValue, pricing_Service_Quantity );
		}
	}
    protected double pricing_Product_Quantity = 0;
	public double getPricing_Product_Quantity(){
		loadField( 10 );
		return( pricing_Product_Quantity );
	}
	public void setPricing_Product_Quantity( double aValue){
		loadField( 10 );
		if( !equals( pricing_Product_Quantity , aValue ) ) {
			double oldValue = pricing_Product_Quantity;
			pricing_Product_Quantity = aValue;
			fieldChanged( 10, "PricingProductQuantity", oldValue, pricing_Product_Quantity );
		}
	}
    /**
     * A lockid of -1 makes the home's update and delete leave LOCKID out of the WHERE clause. Any
     * other value must match the stored LOCKID, or the statement touches no row and fails.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 11 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event without changing the field or bit 11. The home calls this before
     * running its update and afterwards assigns the new lock id to the field directly.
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
     * A separate loaded flag is needed because null is a valid cached result, meaning no key or no
     * matching row.
     */
    boolean productLineLoaded = false;
    protected YFS_Order_Line productLine;

    public boolean isProductLineLoaded()
    {
        return ( productLineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getProductLine()
    {
        // Once loaded, the line stays cached. Changing ProductLineKey afterwards does not clear
        // this cache.
        if( !productLineLoaded) {
			loadproductLine();
		}
        return( productLine);
    }

    public void setProductLine( YFS_Order_Line aValue)
    {
        // Marks the relation as loaded, so passing null caches "no line" and stops further
        // lookups. The home's updateRecursive saves a non-null line and copies its key back.
        productLine = aValue;
        productLineLoaded = true;
    }

    protected void loadproductLine()
    {
		// A void key returns null without querying.
		if( YFCCommon.isVoid( getProduct_Line_Key())) {
			setProductLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			// The key is bound as a prepared-statement parameter rather than placed into the SQL
			// text.
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getProduct_Line_Key()), "String" ) };
			// The single entity selected through the order-line home on this row's context is cast
			// and cached through setProductLine.
			setProductLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean serviceLineLoaded = false;
    protected YFS_Order_Line serviceLine;

    public boolean isServiceLineLoaded()
    {
        return ( serviceLineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getServiceLine()
    {
        if( !serviceLineLoaded) {
			loadserviceLine();
		}
        return( serviceLine);
    }

    public void setServiceLine( YFS_Order_Line aValue)
    {
        serviceLine = aValue;
        serviceLineLoaded = true;
    }

    protected void loadserviceLine()
    {
		// Works like loadproductLine but uses ServiceLineKey, and caches the result through
		// setServiceLine.
		if( YFCCommon.isVoid( getService_Line_Key())) {
			setServiceLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getService_Line_Key()), "String" ) };
			setServiceLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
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

    public void setOrder( YFS_Order_Header aValue)
    {
        order = aValue;
        orderLoaded = true;
    }

    protected void loadorder()
    {
		// Looks up the order header by OrderHeaderKey, using the order-header home. A void key
		// caches null.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * There is no parent entity for data-security checks on this table.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locks are taken on this row itself.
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
		// Only attributes that the home lists and the element carries are set, through
		// setAttrForXMLName. For example, an element with ProductLineKey="L1" and Createts set
		// changes only ProductLineKey, because Createts is a housekeeping field.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. A String
				// column whose value is null is set to a single space, the same blank that the
				// home's setDefaults uses.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies only the ten data fields, through the setters, so each differing field is flagged as
	 * changed. The key and housekeeping fields are not copied, so an inserted copy receives its
	 * own key.
	 */
	public void copyFrom(YFS_Order_Prod_Ser_AssocBase other)
	{
		setProduct_Line_Key(other.getProduct_Line_Key());
		setAction(other.getAction());
		setService_Line_Key(other.getService_Line_Key());
		setHold_Sched_Till_Completion(other.getHold_Sched_Till_Completion());
		setService_Time_Offset(other.getService_Time_Offset());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setService_Quantity(other.getService_Quantity());
		setProduct_Quantity(other.getProduct_Quantity());
		setPricing_Service_Quantity(other.getPricing_Service_Quantity());
		setPricing_Product_Quantity(other.getPricing_Product_Quantity());
	}

	/**
	 * Two entities are equal only when both keys are non-null and equal. If either key is null,
	 * only the same instance is equal. The key getters may call loadRest on an unloaded existing
	 * record.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Order_Prod_Ser_AssocBase))
			{
				return(false);
			}
			YFS_Order_Prod_Ser_AssocBase other = (YFS_Order_Prod_Ser_AssocBase) o;
			if(!(this.getOrder_Prod_Ser_Assoc_Key() != null && other.getOrder_Prod_Ser_Assoc_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Prod_Ser_Assoc_Key(), other.getOrder_Prod_Ser_Assoc_Key() ) );
	}

	/**
	 * Matches equals: the key's hash when a key is set, identity otherwise. The hash therefore
	 * changes when a key is first assigned.
	 */
	public int hashCode( )
	{
		if(this.getOrder_Prod_Ser_Assoc_Key() != null)
		{
		 return( this.getOrder_Prod_Ser_Assoc_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_PROD_SER_ASSOC_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data is built only if a before-extension exists; the after step reuses it
		// or builds it then.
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
		if(template != null){
			// Child elements of the template named ProductLine, ServiceLine or Order pull in the
			// related entity, each rendered with that child as its own template. Any other tag is
			// ignored. A relation that resolves to null is omitted, and each check may run a lazy
			// database query.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("ProductLine".equals(tagName ) && getProductLine() != null) {
					retVal.appendChild( getProductLine().getXML( doc, tmpNode, tagName));
				}
				else if ("ServiceLine".equals(tagName ) && getServiceLine() != null) {
					retVal.appendChild( getServiceLine().getXML( doc, tmpNode, tagName));
				}
				else if ("Order".equals(tagName ) && getOrder() != null) {
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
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
     * Writes every column with no template, no related entities and no extension points. The final
     * variant below cannot be overridden by a subclass.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_PROD_SER_ASSOC_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_PROD_SER_ASSOC_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// A protected hook, so a subclass can change how the columns are written while getXML
		// keeps its structure.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Prod_Ser_AssocBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// With no template, or a template without attributes, every column is written. With a
		// template carrying Action and ProductQuantity, only those two are written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// YTime, YFCDate and Double values use the typed setAttribute overloads, other
			// non-null values use their string form, and null values produce no attribute.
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

	public final YFS_Order_Prod_Ser_AssocBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object keeps the
		// values from before the read while this object gets the new ones.
		YFS_Order_Prod_Ser_AssocBase retVal = (YFS_Order_Prod_Ser_AssocBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Order_Prod_Ser_Assoc readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The after-extension receives both this updated object and oldVal, the state from before
        // the read.
        YFS_Order_Prod_Ser_Assoc oldVal = (YFS_Order_Prod_Ser_Assoc) basicReadXML( element );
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
		YFS_Order_Prod_Ser_AssocBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the clone its own bit
			// sets and timestamps, so changing flags on one object does not affect the other.
			// Strings and related entities stay shared.
			obj = (YFS_Order_Prod_Ser_AssocBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_Prod_Ser_AssocBase obj)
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
        // If the home throws, the after-extension is not invoked.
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
	      // This is the end of the insert chain: insert, then the home's insert, which generates
	      // the key, then this method. Only the data-security hook runs here, and the home's
	      // insertNoKeyGen fires the DB-level extension points.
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
        // Runs after the before-extension and before any SQL, so an exception here stops the
        // delete. The home's deleteRecursive calls delete, so the delete extension points fire
        // inside this pair as well.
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
		// No audit references are reported for this table.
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
		// The home decides which columns to read; fields filled from the result set get their
		// loaded bits set.
		home( ).loadRest( this );
	}

}
