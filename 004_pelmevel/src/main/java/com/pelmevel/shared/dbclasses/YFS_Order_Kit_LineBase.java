/*
 * Holds one row of YFS_ORDER_KIT_LINE as 26 column fields, each with a getter and setter that, for
 * a record already in the database, first pulls the unloaded columns through the home, then
 * records changes in a bitset and fires property-change events. The linked order line and order
 * header are fetched once, on first access, by their key columns through their own homes. XML
 * output and input walk the home's attribute list, filtered by an optional template, with
 * extension points before and after. Insert, update and delete delegate to the home, mostly
 * wrapped in before and after extension points. Passing true to newInstance(ctx, bHistory) yields
 * a history-table row instead.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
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
 * strategy is that YFS_ORDER_KIT_LINE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Kit_LineBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableCode is static, so getTableName below always yields this class's code, even when
		// called on a subclass.
		return("YFS_ORDER_KIT_LINE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_KIT_LINE_XMLNAME = "OrderKitLine";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Kit_Line.BEFORE_DELETE";
	/**
	 * Keys passed to YFCExtensionPointRegistry: the XML hooks are invoked only after isImplemented
	 * confirms them, while the update, insert and delete hooks are invoked unconditionally.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Kit_Line.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Kit_Line.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Kit_Line.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Kit_Line.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Kit_Line.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Kit_Line.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Kit_Line.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Kit_Line.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Kit_Line.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Kit_Line.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Kit_Line.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Kit_Line.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Kit_Line.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_KIT_LINE_KEY = "OrderKitLineKey";
	/**
	 * These names are the property names passed to fieldChanged, the keys getAttributeType matches
	 * exactly (case-sensitive), and the attribute names used in XML.
	 */
	public static final String KIT_QTY = "KitQty";
	public static final String ITEM_ID = "ItemID";
	public static final String UOM = "UnitOfMeasure";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ITEM_SHORT_DESCRIPTION = "ItemShortDescription";
	public static final String ITEM_DESCRIPTION = "ItemDescription";
	public static final String CUSTOMER_ITEM = "CustomerItem";
	public static final String CUSTOMER_ITEM_DESCRIPTION = "CustomerItemDescription";
	public static final String SUPPLIER_ITEM = "SupplierItem";
	public static final String SUPPLIER_ITEM_DESCRIPTION = "SupplierItemDescription";
	public static final String DEPARTMENT_CODE = "DepartmentCode";
	public static final String ITEM_WEIGHT = "ItemWeight";
	public static final String ITEM_WEIGHT_UOM = "ItemWeightUOM";
	public static final String UPC_CODE = "UPCCode";
	public static final String UNIT_PRICE = "UnitPrice";
	public static final String UNIT_COST = "UnitCost";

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
		return( ORDER_KIT_LINE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Kit_Line" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result, so an override must return a YFS_Order_Kit_LineDBHome or every
		// persistence and XML call fails with ClassCastException.
		return( YFS_Order_Kit_LineDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Kit_LineDBHome home( )
	{
		return( (YFS_Order_Kit_LineDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 25 follow field order: 0 is OrderKitLineKey, 1 is KitQty, 2 is ItemID, 3 is UnitOfMeasure, 4 is ProductClass, 5 is OrderLineKey, 6 is OrderHeaderKey, 7 is ItemShortDescription, 8 is ItemDescription, 9 is CustomerItem, 10 is CustomerItemDescription, 11 is SupplierItem, 12 is SupplierItemDescription, 13 is DepartmentCode, 14 is ItemWeight, 15 is ItemWeightUOM, 16 is UPCCode, 17 is UnitPrice, 18 is UnitCost, then 19 to 25 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(26);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live bitset is returned, not a copy, so a caller that sets or clears bits changes
		// which getters trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(26);
	/**
	 * true marks all 26 columns as changed and false marks none; loadedFlags is untouched and no
	 * property events fire.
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
	 * Only bits 0 to 25 are examined; the loop returns at the first set bit.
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
		// New records never load; for an existing record, if loadRest does not set bit i, every
		// later access to that field calls loadRest again.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed makes later getters skip loadRest for it, so
		// the value just set is what they return.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Kit_Line object
	 */
	public static YFS_Order_Kit_Line newInstance()
	{
		// The entity gets a null context; callers that persist it need to set one first.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Kit_Line object
	 */
	public static YFS_Order_Kit_Line newInstance(YFCDBContext ctx)
	{
		YFS_Order_Kit_Line retVal = null;
		try
		{
			// The concrete class is chosen by name at run time; it must implement
			// YFS_Order_Kit_Line, otherwise the cast throws and the exception is rewrapped below.
			retVal = (YFS_Order_Kit_Line)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Kit_LineImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new means loadField never calls loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Order_Kit_Line newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory the history home builds the entity; otherwise the standard implementation
		// class is used.
		if( bHistory )
			return( (YFS_Order_Kit_Line) YFS_Order_Kit_Line_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String order_Kit_Line_Key = null;
	public String getOrder_Kit_Line_Key(){
		loadField( 0 );
		return( order_Kit_Line_Key );
	}
	public void setOrder_Kit_Line_Key( String aValue){
		// Unlike the other setters this one does not call loadField first, so the comparison uses
		// whatever the key field holds.
		if( !equals( order_Kit_Line_Key , aValue ) ) {
			String oldValue = order_Kit_Line_Key;
			order_Kit_Line_Key = aValue;
			fieldChanged( 0, "OrderKitLineKey", oldValue, order_Kit_Line_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField.
	 */
	public String getPrimaryKey(){
		return( order_Kit_Line_Key );
	}
    protected double kit_Qty = 0;
	public double getKit_Qty(){
		loadField( 1 );
		return( kit_Qty );
	}
	public void setKit_Qty( double aValue){
		// Loading first makes the equality check and the old value in the event reflect the stored
		// column rather than the default 0.
		loadField( 1 );
		// An unchanged value sets no flag and fires no event; for example, setting KitQty to 2
		// when it is already 2 leaves hasChanged as it was.
		if( !equals( kit_Qty , aValue ) ) {
			double oldValue = kit_Qty;
			kit_Qty = aValue;
			// The event's property name matches KIT_QTY, the same name used in XML.
			fieldChanged( 1, "KitQty", oldValue, kit_Qty );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 2 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 2 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 2, "ItemID", oldValue, item_Id );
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
			fieldChanged( 3, "UnitOfMeasure", oldValue, uom );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 4 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 4 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 4, "ProductClass", oldValue, product_Class );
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
    protected String item_Short_Description = null;
	public String getItem_Short_Description(){
		loadField( 7 );
		return( item_Short_Description );
	}
	public void setItem_Short_Description( String aValue){
		loadField( 7 );
		if( !equals( item_Short_Description , aValue ) ) {
			String oldValue = item_Short_Description;
			item_Short_Description = aValue;
			fieldChanged( 7, "ItemShortDescription", oldValue, item_Short_Description );
		}
	}
    protected String item_Description = null;
	public String getItem_Description(){
		loadField( 8 );
		return( item_Description );
	}
	public void setItem_Description( String aValue){
		loadField( 8 );
		if( !equals( item_Description , aValue ) ) {
			String oldValue = item_Description;
			item_Description = aValue;
			fieldChanged( 8, "ItemDescription", oldValue, item_Description );
		}
	}
    protected String customer_Item = null;
	public String getCustomer_Item(){
		loadField( 9 );
		return( customer_Item );
	}
	public void setCustomer_Item( String aValue){
		loadField( 9 );
		if( !equals( customer_Item , aValue ) ) {
			String oldValue = customer_Item;
			customer_Item = aValue;
			fieldChanged( 9, "CustomerItem", oldValue, customer_Item );
		}
	}
    protected String customer_Item_Description = null;
	public String getCustomer_Item_Description(){
		loadField( 10 );
		return( customer_Item_Description );
	}
	public void setCustomer_Item_Description( String aValue){
		loadField( 10 );
		if( !equals( customer_Item_Description , aValue ) ) {
			String oldValue = customer_Item_Description;
			customer_Item_Description = aValue;
			fieldChanged( 10, "CustomerItemDescription", oldValue, customer_Item_Description );
		}
	}
    protected String supplier_Item = null;
	public String getSupplier_Item(){
		loadField( 11 );
		return( supplier_Item );
	}
	public void setSupplier_Item( String aValue){
		loadField( 11 );
		if( !equals( supplier_Item , aValue ) ) {
			String oldValue = supplier_Item;
			supplier_Item = aValue;
			fieldChanged( 11, "SupplierItem", oldValue, supplier_Item );
		}
	}
    protected String supplier_Item_Description = null;
	public String getSupplier_Item_Description(){
		loadField( 12 );
		return( supplier_Item_Description );
	}
	public void setSupplier_Item_Description( String aValue){
		loadField( 12 );
		if( !equals( supplier_Item_Description , aValue ) ) {
			String oldValue = supplier_Item_Description;
			supplier_Item_Description = aValue;
			fieldChanged( 12, "SupplierItemDescription", oldValue, supplier_Item_Description );
		}
	}
    protected String department_Code = null;
	public String getDepartment_Code(){
		loadField( 13 );
		return( department_Code );
	}
	public void setDepartment_Code( String aValue){
		loadField( 13 );
		if( !equals( department_Code , aValue ) ) {
			String oldValue = department_Code;
			department_Code = aValue;
			fieldChanged( 13, "DepartmentCode", oldValue, department_Code );
		}
	}
    /**
     * Numeric columns start at 0 rather than null, so a new record reports a weight of 0 until one
     * is set.
     */
    protected double item_Weight = 0;
	public double getItem_Weight(){
		loadField( 14 );
		return( item_Weight );
	}
	public void setItem_Weight( double aValue){
		loadField( 14 );
		if( !equals( item_Weight , aValue ) ) {
			double oldValue = item_Weight;
			item_Weight = aValue;
			fieldChanged( 14, "ItemWeight", oldValue, item_Weight );
		}
	}
    protected String item_Weight_Uom = null;
	public String getItem_Weight_Uom(){
		loadField( 15 );
		return( item_Weight_Uom );
	}
	public void setItem_Weight_Uom( String aValue){
		loadField( 15 );
		if( !equals( item_Weight_Uom , aValue ) ) {
			String oldValue = item_Weight_Uom;
			item_Weight_Uom = aValue;
			fieldChanged( 15, "ItemWeightUOM", oldValue, item_Weight_Uom );
		}
	}
    protected String upc_Code = null;
	public String getUpc_Code(){
		loadField( 16 );
		return( upc_Code );
	}
	public void setUpc_Code( String aValue){
		loadField( 16 );
		if( !equals( upc_Code , aValue ) ) {
			String oldValue = upc_Code;
			upc_Code = aValue;
			fieldChanged( 16, "UPCCode", oldValue, upc_Code );
		}
	}
    protected double unit_Price = 0;
	public double getUnit_Price(){
		loadField( 17 );
		return( unit_Price );
	}
	public void setUnit_Price( double aValue){
		loadField( 17 );
		if( !equals( unit_Price , aValue ) ) {
			double oldValue = unit_Price;
			unit_Price = aValue;
			fieldChanged( 17, "UnitPrice", oldValue, unit_Price );
		}
	}
    protected double unit_Cost = 0;
	public double getUnit_Cost(){
		loadField( 18 );
		return( unit_Cost );
	}
	public void setUnit_Cost( double aValue){
		loadField( 18 );
		if( !equals( unit_Cost , aValue ) ) {
			double oldValue = unit_Cost;
			unit_Cost = aValue;
			fieldChanged( 18, "UnitCost", oldValue, unit_Cost );
		}
	}
    /**
     * For a new record lockid stays 0 until set.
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
     * Package-private; it fires a Lockid event from the current field value to newValue without
     * changing the field or any flag.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The timestamp fields are the only column objects that cloneFields copies deeply.
     */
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
    /**
     * The flag caches the lookup, a null result included, so a missing order line is queried only
     * once; changing Order_Line_Key later does not clear the cache.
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

    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// A void key yields null without running a query, and the flag is still set.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			// The key goes through fixDBStringForPS and is bound as a parameter, not concatenated
			// into the SQL.
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same caching as the order line: set by the first lookup or by setOrderHeader, and not reset
     * when Order_Header_Key changes.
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
		// A void header key short-circuits to null without a query.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is supplied for data-security checks.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes present on the element are touched; absent ones keep their current
		// value, and each value goes through setAttrForXMLName.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; every other
				// type is passed as the raw string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies the 18 data columns but not the key or housekeeping fields; each goes through its
	 * setter, so only differing values set change flags and fire events.
	 */
	public void copyFrom(YFS_Order_Kit_LineBase other)
	{
		setKit_Qty(other.getKit_Qty());
		setItem_Id(other.getItem_Id());
		setUom(other.getUom());
		setProduct_Class(other.getProduct_Class());
		setOrder_Line_Key(other.getOrder_Line_Key());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setItem_Short_Description(other.getItem_Short_Description());
		setItem_Description(other.getItem_Description());
		setCustomer_Item(other.getCustomer_Item());
		setCustomer_Item_Description(other.getCustomer_Item_Description());
		setSupplier_Item(other.getSupplier_Item());
		setSupplier_Item_Description(other.getSupplier_Item_Description());
		setDepartment_Code(other.getDepartment_Code());
		setItem_Weight(other.getItem_Weight());
		setItem_Weight_Uom(other.getItem_Weight_Uom());
		setUpc_Code(other.getUpc_Code());
		setUnit_Price(other.getUnit_Price());
		setUnit_Cost(other.getUnit_Cost());
	}

	public boolean equals( Object o )
	{
			// Two rows with non-null keys are equal when the keys are equal; if either key is
			// null, only the same object is equal, so two new unkeyed rows never match.
			if(o == null || !(o instanceof YFS_Order_Kit_LineBase))
			{
				return(false);
			}
			YFS_Order_Kit_LineBase other = (YFS_Order_Kit_LineBase) o;
			// The getters may call loadRest on an existing record.
			if(!(this.getOrder_Kit_Line_Key() != null && other.getOrder_Kit_Line_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Kit_Line_Key(), other.getOrder_Kit_Line_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: keyed rows hash by key, unkeyed rows use super.hashCode().
		if(this.getOrder_Kit_Line_Key() != null)
		{
		 return( this.getOrder_Kit_Line_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_KIT_LINE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is created only if a hook is implemented, and the after hook reuses
		// the one the before hook saw.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then any related elements the template asks for.
		getMyXML( retVal, template);
		if(template != null){
			// Only template children named OrderLine or OrderHeader produce nested elements, each
			// built with that child as its template; other names are ignored, and a null related
			// entity adds nothing.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// getOrderLine here may run the lazy query.
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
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
			// The after hook receives the built element and may replace it; its replacement is
			// what this method returns.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // A null template writes every column; basicDBGetXML below does the same but is final.
        YFCElement retVal =doc.createElement( ORDER_KIT_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_KIT_LINE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Kit_LineBase obj )
	{
		// All columns are written when there is no template or it has no attributes; for example,
		// a template carrying only ItemID writes just ItemID.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are written by type: time, date, Double, or else String.valueOf; a null value
			// writes no attribute at all.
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

	public final YFS_Order_Kit_LineBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it holds the old state while this
		// object receives the new values.
		YFS_Order_Kit_LineBase retVal = (YFS_Order_Kit_LineBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Order_Kit_Line readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the pre-read copy; the after hook gets it alongside the element.
        YFS_Order_Kit_Line oldVal = (YFS_Order_Kit_Line) basicReadXML( element );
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
     * Maps an attribute name to its Java type: Double for the numeric columns, Long for Lockid,
     * YTimestamp for the two timestamps, String for the rest; unknown names give null.
     */
    public static Class getAttributeType( String attrName )
    {
        if ( ORDER_KIT_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( KIT_QTY.equals( attrName) ){
			return( Double.class );
		}
        if ( ITEM_ID.equals( attrName) ){
			return( String.class );
		}
        if ( UOM.equals( attrName) ){
			return( String.class );
		}
        if ( PRODUCT_CLASS.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_SHORT_DESCRIPTION.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_DESCRIPTION.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_ITEM.equals( attrName) ){
			return( String.class );
		}
        if ( CUSTOMER_ITEM_DESCRIPTION.equals( attrName) ){
			return( String.class );
		}
        if ( SUPPLIER_ITEM.equals( attrName) ){
			return( String.class );
		}
        if ( SUPPLIER_ITEM_DESCRIPTION.equals( attrName) ){
			return( String.class );
		}
        if ( DEPARTMENT_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_WEIGHT.equals( attrName) ){
			return( Double.class );
		}
        if ( ITEM_WEIGHT_UOM.equals( attrName) ){
			return( String.class );
		}
        if ( UPC_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( UNIT_PRICE.equals( attrName) ){
			return( Double.class );
		}
        if ( UNIT_COST.equals( attrName) ){
			return( Double.class );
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

    public static Set getXMLExtendedAttributeNames()
    {
        // No extended attributes are defined.
        return(null );
    }

    /**
     * The table has no hang-off tables, so there is nothing to audit for them.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        // Always false.
        return(false);
    }

	public Object clone()
	{
		YFS_Order_Kit_LineBase obj = null;
		try
		{
			// super.clone is shallow, so cloneFields below gives the copy its own bitsets and
			// timestamps; strings and the cached order line and header remain shared.
			obj = (YFS_Order_Kit_LineBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if CloneNotSupportedException was thrown, in which case the caller gets
		// null.
		return( null );
	}

	private final void cloneFields(YFS_Order_Kit_LineBase obj)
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
        // If home().update throws, the after hook does not run.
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
        // The before and after hooks run around the home's recursive update; a failure in it skips
        // the after hook.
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
        // The before hook runs ahead of the home's insert, which happens before the after hook.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // No extension points run here, only the data-security hook named beforeInsert.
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
        // Validation runs after the before hook and before the home deletes anything; a
        // YFCDBException from it stops the delete and the after hook.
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
		// No audit references.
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
		// Rows built from this class answer false.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the remaining columns into this entity; loadField calls this only for
		// existing records.
		home( ).loadRest( this );
	}

}
