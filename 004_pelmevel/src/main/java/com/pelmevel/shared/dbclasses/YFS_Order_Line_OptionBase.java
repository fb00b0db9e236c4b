/*
 * Holds one YFS_ORDER_LINE_OPTION row in memory and moves it between the database, XML and audit
 * records. Each column is a field with a getter and a setter, indexed 0 to 25. On an existing
 * record, a getter calls loadRest through the home when its column is not loaded yet; a setter
 * that changes a value sets the column's changed and loaded bits and fires a property change. The
 * order line and the custom-attribute extension row are fetched lazily by key and then cached. XML
 * reading and writing walk the home's attribute list, and each persistence method wraps its home
 * call in before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option_Extension;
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
 * strategy is that YFS_ORDER_LINE_OPTION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Line_OptionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_LINE_OPTION");
	}

	/**
	 * Calls the static getTableCode, so every subclass reports YFS_ORDER_LINE_OPTION here unless
	 * it overrides getTableName itself.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_LINE_OPTION_XMLNAME = "OrderLineOption";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Line_Option.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Line_Option.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Line_Option.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Line_Option.AFTER_DELETE_RECURSIVE";
	/**
	 * The four XML keys are invoked only when the registry reports them implemented. The insert,
	 * update and delete keys are passed to invokeExtensions on every call.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Line_Option.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Line_Option.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Line_Option.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Line_Option.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Line_Option.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Line_Option.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Line_Option.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Line_Option.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Line_Option.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Line_Option.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_LINE_OPTION_KEY = "OrderLineOptionKey";
	/**
	 * These names serve both as XML attribute names and as keys of attributeGroupMap, which
	 * decides what the audit may report.
	 */
	public static final String OPTION_ITEM_ID = "OptionItemID";
	public static final String OPTION_UOM = "OptionUOM";
	public static final String QUANTITY = "Quantity";
	public static final String OPTION_PRICE = "OptionPrice";
	public static final String INVOICED_OPTION_PRICE = "InvoicedOptionPrice";
	public static final String INVOICED_PRICING_QUANTITY = "InvoicedPricingQuantity";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ACTION = "Action";
	public static final String UNIT_PRICE = "UnitPrice";
	public static final String PRICING_QUANTITY = "PricingQuantity";
	public static final String IS_PRICE_LOCKED = "IsPriceLocked";
	public static final String PRICING_INPUT_MAX_MODIFY_TS = "PricingInputMaxModifyTS";
	public static final String OPTION_DESCRIPTION = "OptionDescription";
	public static final String PRICING_UOM = "PricingUOM";
	public static final String ITEM_ID = "ItemID";
	public static final String UOM = "UnitOfMeasure";
	public static final String ORDER_LINE_OPTION_EXTENSION_KEY = "OrderLineOptionExtensionKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping fields use bits 19 to 25 and are keys in attributeGroupMap, so an
	 * all-attribute audit lists them too.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( ORDER_LINE_OPTION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Line_Option" );
	}

	/**
	 * home() and therefore every load, write and persistence call goes through this home. An
	 * entity that lives in another table reaches it only by overriding this method.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Line_OptionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Line_OptionDBHome home( )
	{
		return( (YFS_Order_Line_OptionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 25 follow field order: 0 is OrderLineOptionKey, 1 is OptionItemID, 2 is OptionUOM, 3 is Quantity, 4 is OptionPrice, 5 is InvoicedOptionPrice, 6 is InvoicedPricingQuantity, 7 is OrderHeaderKey, 8 is OrderLineKey, 9 is Action, 10 is UnitPrice, 11 is PricingQuantity, 12 is IsPriceLocked, 13 is PricingInputMaxModifyTS, 14 is OptionDescription, 15 is PricingUOM, 16 is ItemID, 17 is UnitOfMeasure, 18 is OrderLineOptionExtensionKey, then 19 to 25 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(26);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it changes what
		// loadField decides.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(26);
	/**
	 * Sets or clears all 26 changed bits at once. loadedFlags is left untouched.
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
	 * True once any of the 26 changed bits is set. A setter given the value already held sets no
	 * bit, so it does not count.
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
		// New records skip loading, so their getters return the field defaults. For an existing
		// record whose bit for i is still clear, loadRest asks the home to read the remaining
		// columns.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The loaded bit is set as well, so a later get of this column on an existing record does
		// not call loadRest for it.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Line_Option object
	 */
	public static YFS_Order_Line_Option newInstance()
	{
		// Creates an entity that has no database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Line_Option object
	 */
	public static YFS_Order_Line_Option newInstance(YFCDBContext ctx)
	{
		YFS_Order_Line_Option retVal = null;
		try
		{
			// The concrete class is resolved by name at run time. Any failure, such as the class
			// missing or having no usable no-argument constructor, is rethrown wrapped in a
			// YFCException.
			retVal = (YFS_Order_Line_Option)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Line_OptionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the entity new makes loadField skip loadRest, so its getters never go to the
		// database.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Order_Line_Option newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory the entity comes from YFS_Order_Line_Option_HDBHome's newEntityInstance
		// instead of the reflective factory above. The cast requires that entity to be a
		// YFS_Order_Line_Option.
		if( bHistory )
			return( (YFS_Order_Line_Option) YFS_Order_Line_Option_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String order_Line_Option_Key = null;
	public String getOrder_Line_Option_Key(){
		loadField( 0 );
		return( order_Line_Option_Key );
	}
	/**
	 * Unlike the other setters, this one calls no loadField first. It compares against and
	 * replaces whatever key is in memory without reading the row.
	 */
	public void setOrder_Line_Option_Key( String aValue){
		if( !equals( order_Line_Option_Key , aValue ) ) {
			String oldValue = order_Line_Option_Key;
			order_Line_Option_Key = aValue;
			fieldChanged( 0, "OrderLineOptionKey", oldValue, order_Line_Option_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, unlike getOrder_Line_Option_Key, so it never
	 * triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( order_Line_Option_Key );
	}
    protected String option_Item_Id = null;
	public String getOption_Item_Id(){
		loadField( 1 );
		return( option_Item_Id );
	}
	public void setOption_Item_Id( String aValue){
		loadField( 1 );
		// Each setter loads its column first, so on an existing record the comparison is against
		// the stored value. An equal value sets no bit and fires no event.
		if( !equals( option_Item_Id , aValue ) ) {
			String oldValue = option_Item_Id;
			option_Item_Id = aValue;
			fieldChanged( 1, "OptionItemID", oldValue, option_Item_Id );
		}
	}
    protected String option_UOM = null;
	public String getOption_UOM(){
		loadField( 2 );
		return( option_UOM );
	}
	public void setOption_UOM( String aValue){
		loadField( 2 );
		if( !equals( option_UOM , aValue ) ) {
			String oldValue = option_UOM;
			option_UOM = aValue;
			fieldChanged( 2, "OptionUOM", oldValue, option_UOM );
		}
	}
    /**
     * Quantity, option price, invoiced option price, unit price and pricing quantity all start at
     * 0, so a new record holds 0 for them until set.
     */
    protected Double quantity = 0d;
	public Double getQuantity(){
		loadField( 3 );
		return( quantity );
	}
	public void setQuantity( Double aValue){
		loadField( 3 );
		if( !equals( quantity , aValue ) ) {
			Double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 3, "Quantity", oldValue, quantity );
		}
	}
	/**
	 * Boxes the primitive and goes through the Double setter, so the change check and event are
	 * identical. For example, setQuantity(2.5) on a field already holding 2.5 does nothing.
	 */
	public void setQuantity( double aValue){
		setQuantity( Double.valueOf(aValue) );
	}
    protected Double option_Price = 0d;
	public Double getOption_Price(){
		loadField( 4 );
		return( option_Price );
	}
	public void setOption_Price( Double aValue){
		loadField( 4 );
		if( !equals( option_Price , aValue ) ) {
			Double oldValue = option_Price;
			option_Price = aValue;
			fieldChanged( 4, "OptionPrice", oldValue, option_Price );
		}
	}
	public void setOption_Price( double aValue){
		setOption_Price( Double.valueOf(aValue) );
	}
    protected Double invoiced_Option_Price = 0d;
	public Double getInvoiced_Option_Price(){
		loadField( 5 );
		return( invoiced_Option_Price );
	}
	public void setInvoiced_Option_Price( Double aValue){
		loadField( 5 );
		if( !equals( invoiced_Option_Price , aValue ) ) {
			Double oldValue = invoiced_Option_Price;
			invoiced_Option_Price = aValue;
			fieldChanged( 5, "InvoicedOptionPrice", oldValue, invoiced_Option_Price );
		}
	}
	public void setInvoiced_Option_Price( double aValue){
		setInvoiced_Option_Price( Double.valueOf(aValue) );
	}
    /**
     * Starts at null rather than 0, unlike the other Double columns, so writeXML leaves this
     * attribute out until a value is set.
     */
    protected Double invoiced_Pricing_Quantity = null;
	public Double getInvoiced_Pricing_Quantity(){
		loadField( 6 );
		return( invoiced_Pricing_Quantity );
	}
	public void setInvoiced_Pricing_Quantity( Double aValue){
		loadField( 6 );
		if( !equals( invoiced_Pricing_Quantity , aValue ) ) {
			Double oldValue = invoiced_Pricing_Quantity;
			invoiced_Pricing_Quantity = aValue;
			fieldChanged( 6, "InvoicedPricingQuantity", oldValue, invoiced_Pricing_Quantity );
		}
	}
	public void setInvoiced_Pricing_Quantity( double aValue){
		setInvoiced_Pricing_Quantity( Double.valueOf(aValue) );
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 7 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 7 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 7, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 8 );
		return( order_Line_Key );
	}
	/**
	 * loadorderLine looks the order line up by this key. Changing the key does not clear
	 * orderLineLoaded, so a cached order line stays until setOrderLine is called.
	 */
	public void setOrder_Line_Key( String aValue){
		loadField( 8 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 8, "OrderLineKey", oldValue, order_Line_Key );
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
    protected Double unit_Price = 0d;
	public Double getUnit_Price(){
		loadField( 10 );
		return( unit_Price );
	}
	public void setUnit_Price( Double aValue){
		loadField( 10 );
		if( !equals( unit_Price , aValue ) ) {
			Double oldValue = unit_Price;
			unit_Price = aValue;
			fieldChanged( 10, "UnitPrice", oldValue, unit_Price );
		}
	}
	public void setUnit_Price( double aValue){
		setUnit_Price( Double.valueOf(aValue) );
	}
    protected Double pricing_Quantity = 0d;
	public Double getPricing_Quantity(){
		loadField( 11 );
		return( pricing_Quantity );
	}
	public void setPricing_Quantity( Double aValue){
		loadField( 11 );
		if( !equals( pricing_Quantity , aValue ) ) {
			Double oldValue = pricing_Quantity;
			pricing_Quantity = aValue;
			fieldChanged( 11, "PricingQuantity", oldValue, pricing_Quantity );
		}
	}
	public void setPricing_Quantity( double aValue){
		setPricing_Quantity( Double.valueOf(aValue) );
	}
    protected String is_Price_Locked = null;
	public String getIs_Price_Locked(){
		loadField( 12 );
		return( is_Price_Locked );
	}
	public void setIs_Price_Locked( String aValue){
		loadField( 12 );
		if( !equals( is_Price_Locked , aValue ) ) {
			String oldValue = is_Price_Locked;
			is_Price_Locked = aValue;
			fieldChanged( 12, "IsPriceLocked", oldValue, is_Price_Locked );
		}
	}
    protected YTimestamp pricing_Input_Max_Modify_TS = null;
	public YTimestamp getPricing_Input_Max_Modify_TS(){
		loadField( 13 );
		return( pricing_Input_Max_Modify_TS );
	}
	public void setPricing_Input_Max_Modify_TS( YTimestamp aValue){
		loadField( 13 );
		if( !equals( pricing_Input_Max_Modify_TS , aValue ) ) {
			YTimestamp oldValue = pricing_Input_Max_Modify_TS;
			pricing_Input_Max_Modify_TS = aValue;
			fieldChanged( 13, "PricingInputMaxModifyTS", oldValue, pricing_Input_Max_Modify_TS );
		}
	}
    protected String option_Description = null;
	public String getOption_Description(){
		loadField( 14 );
		return( option_Description );
	}
	public void setOption_Description( String aValue){
		loadField( 14 );
		if( !equals( option_Description , aValue ) ) {
			String oldValue = option_Description;
			option_Description = aValue;
			fieldChanged( 14, "OptionDescription", oldValue, option_Description );
		}
	}
    protected String pricing_UOM = null;
	public String getPricing_UOM(){
		loadField( 15 );
		return( pricing_UOM );
	}
	public void setPricing_UOM( String aValue){
		loadField( 15 );
		if( !equals( pricing_UOM , aValue ) ) {
			String oldValue = pricing_UOM;
			pricing_UOM = aValue;
			fieldChanged( 15, "PricingUOM", oldValue, pricing_UOM );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 16 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 16 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 16, "ItemID", oldValue, item_Id );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 17 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 17 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 17, "UnitOfMeasure", oldValue, uom );
		}
	}
    protected String order_Line_Option_Extension_Key = null;
	public String getOrder_Line_Option_Extension_Key(){
		loadField( 18 );
		return( order_Line_Option_Extension_Key );
	}
	/**
	 * loadcustomAttributes looks the extension up by this key. Setting it does not clear
	 * customAttributesLoaded, so an already cached extension is kept.
	 */
	public void setOrder_Line_Option_Extension_Key( String aValue){
		loadField( 18 );
		if( !equals( order_Line_Option_Extension_Key , aValue ) ) {
			String oldValue = order_Line_Option_Extension_Key;
			order_Line_Option_Extension_Key = aValue;
			fieldChanged( 18, "OrderLineOptionExtensionKey", oldValue, order_Line_Option_Extension_Key );
		}
	}
    /**
     * A primitive long, so it can never be null and starts at 0.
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
     * Fires a Lockid event from the current lockid to newValue without changing the field or
     * setting bit 19. The entity keeps its old lockid until setLockid is called.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The three YTimestamp fields are the only values cloneFields copies rather than shares.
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
	protected void readCustomAttributesXML(YFCElement element,YFS_Order_Line_OptionBase retVal)
	{
		// Passes false, so the CustomAttributes child is read through the extension's readXML.
		readCustomAttributesXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readCustomAttributesXML(YFCElement element,YFS_Order_Line_OptionBase retVal,boolean recursiveBasic)
	{
		// Without a CustomAttributes child, the extension is neither read nor created.
		YFCElement child = element.getChildElement("CustomAttributes");
		if(child == null)
			return;
		// getCustomAttributes may query the extension table by key. When no extension results, a
		// new one is made with this entity's context and attached before the child is read into
		// it.
		YFS_Order_Line_Option_Extension obj = getCustomAttributes();
		if(obj == null)
		{
			obj = YFS_Order_Line_Option_Extension.newInstance(getDBContext());
			setCustomAttributes(obj);
		}
		if(recursiveBasic)
			obj.basicReadXML(child);
		else
			obj.readXML(child);
	}

    /**
     * The flag separates not fetched yet from fetched with a null result, since orderLine may be
     * null after a lookup.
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
     * Marks the relation loaded even for null, so getOrderLine will not replace a value set here
     * with a query.
     */
    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// A void key leaves nothing to look up, so the relation is cached as null without a query.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			// The key is bound as a prepared-statement parameter rather than written into the SQL
			// text. Whatever selectEntityWithWhereClausePS returns is cached through setOrderLine,
			// so later calls reuse it.
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean customAttributesLoaded = false;
    protected YFS_Order_Line_Option_Extension customAttributes;

    /**
     * Lets callers check for a cached extension without triggering the query in
     * getCustomAttributes.
     */
    public boolean isCustomAttributesLoaded()
    {
        return ( customAttributesLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line_Option_Extension
     */
    public  YFS_Order_Line_Option_Extension getCustomAttributes()
    {
        if( !customAttributesLoaded) {
			loadcustomAttributes();
		}
        return( customAttributes);
    }

    public void setCustomAttributes( YFS_Order_Line_Option_Extension aValue)
    {
        customAttributes = aValue;
        customAttributesLoaded = true;
    }

    protected void loadcustomAttributes()
    {
		if( YFCCommon.isVoid( getOrder_Line_Option_Extension_Key())) {
			setCustomAttributes( null );
		}
        else {
			// Same pattern as loadorderLine, against the extension table and keyed by
			// OrderLineOptionExtensionKey.
			String whereClause = " WHERE (YFS_ORDER_LINE_OPTION_EXTENSION.ORDER_LINE_OPTION_EXTENSION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineOptionExtensionKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Option_Extension_Key()), "String" ) };
			setCustomAttributes((YFS_Order_Line_Option_Extension)YFS_Order_Line_Option_ExtensionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null for every relationship name, so no parent entity is offered for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The entity is its own locking entity, not its order line.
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
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp. Other
				// columns get the raw string, and a null String value is replaced by a single
				// space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two entities compare by key only when both keys are set. If either is null the test
			// falls back to identity, so two unsaved entities with null keys are equal only when
			// they are the same object. The key getter can call loadRest on existing records.
			if(o == null || !(o instanceof YFS_Order_Line_OptionBase))
			{
				return(false);
			}
			YFS_Order_Line_OptionBase other = (YFS_Order_Line_OptionBase) o;
			if(!(this.getOrder_Line_Option_Key() != null && other.getOrder_Line_Option_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Line_Option_Key(), other.getOrder_Line_Option_Key() ) );
	}

	/**
	 * Matches equals: the key's hash when a key is set, the identity hash otherwise. The hash
	 * therefore changes when a key is first assigned.
	 */
	public int hashCode( )
	{
		if(this.getOrder_Line_Option_Key() != null)
		{
		 return( this.getOrder_Line_Option_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_LINE_OPTION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// When both hooks are implemented, one epdata is built and shared between them. The after
		// extensions can replace the element that is returned.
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
			// Only OrderLine and CustomAttributes template children are expanded, each using its
			// own child template. Asking for one triggers its lazy fetch, and a relation that
			// resolves to null adds no child; any other tag is ignored.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("CustomAttributes".equals(tagName ) && getCustomAttributes() != null) {
					retVal.appendChild( getCustomAttributes().getXML( doc, tmpNode, tagName));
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
     * Writes every column with no template, no extension points and no related rows.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_LINE_OPTION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Produces the same output as basicGetXML, but being final it cannot be overridden.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_LINE_OPTION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Line_OptionBase obj )
	{
		// A missing template, or one with no attributes, means every column is written; otherwise
		// only the columns named on the template are. For example, a template with Quantity and
		// OptionPrice yields an element carrying just those two.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Values are written by type: YTime and YFCDate use their own setAttribute overloads
			// and Double is written as a number. A null value is skipped, so its attribute is
			// absent.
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

	public final YFS_Order_Line_OptionBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the previous state while
		// this object receives the new values. The caller gets the pre-read copy back.
		YFS_Order_Line_OptionBase retVal = (YFS_Order_Line_OptionBase)clone();
		setAttributes(element  );
		readCustomAttributesXML(element,retVal );
		return(retVal);
	}

    /**
     * Before extensions see the element with no old value. After extensions also get the pre-read
     * clone, so they can compare it with this object's new state.
     */
    public YFS_Order_Line_Option readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Order_Line_Option oldVal = (YFS_Order_Line_Option) basicReadXML( element );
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
     * Maps every column's XML name to the element name in field order. getMyAudit uses the keys as
     * the full attribute list and as a filter on changed names.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( ORDER_LINE_OPTION_KEY, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( OPTION_ITEM_ID, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( OPTION_UOM, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( QUANTITY, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( OPTION_PRICE, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( INVOICED_OPTION_PRICE, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( INVOICED_PRICING_QUANTITY, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_KEY, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( ACTION, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( UNIT_PRICE, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( PRICING_QUANTITY, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( IS_PRICE_LOCKED, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( PRICING_INPUT_MAX_MODIFY_TS, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( OPTION_DESCRIPTION, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( PRICING_UOM, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( ITEM_ID, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( UOM, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_OPTION_EXTENSION_KEY, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( LOCKID, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( CREATETS, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( MODIFYTS, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, ORDER_LINE_OPTION_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, ORDER_LINE_OPTION_XMLNAME );
    }

	/**
	 * The table has no extended columns, so there is nothing to read.
	 */
	public void setExtendedAttributes(YFCElement element)
	{
	}

  public final void customReadXML( YFCElement element)
  {
  }

	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		return getChangedAttributes(sCheckPointId);
	}

	public YFCElement getMyAudit( YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
	{
		// A void element name falls back to AuditDetail.
		YFCElement eAuditDetail = doc.createElement( YFCCommon.isVoid(sElementName) ? "AuditDetail" : sElementName);
		eAuditDetail.setAttribute( "AuditType", ORDER_LINE_OPTION_XMLNAME);
		// With bAuditAllAttr every mapped attribute is reported; otherwise only those changed
		// since the AuditCheckpoint checkpoint. An empty set returns the element with only
		// AuditType, with no IDs or Attributes.
		Set cAuditedAttr = bAuditAllAttr ? attributeGroupMap.keySet() : getChangedAttributesForAudit("AuditCheckpoint");
		if( cAuditedAttr.isEmpty())
			return( eAuditDetail);
		YFCElement id = eAuditDetail.createChild( "IDs").createChild( "ID");
		id.setAttribute( "Name", ORDER_LINE_OPTION_KEY);
		// The ID is always the row key, and String.valueOf turns a null key into the text null.
		id.setAttribute( "Value", String.valueOf(getValue(ORDER_LINE_OPTION_KEY)));
		YFCElement attributes = eAuditDetail.createChild( "Attributes");
		for( Iterator i = cAuditedAttr.iterator(); i.hasNext(); )
		{
			String sAttr = (String) i.next();
			// Names missing from attributeGroupMap are skipped, so only table columns are
			// reported.
			if( !attributeGroupMap.containsKey( sAttr))
				continue;
			YFCElement attribute = attributes.createChild( "Attribute");
			Object sOldVal = getOldValue("AuditCheckpoint",sAttr);
			// OldValue is left out when no old value exists, while NewValue is always written, as
			// the text null when the value is null.
			if(sOldVal != null) {
				attribute.setAttribute( "OldValue", String.valueOf(sOldVal));
			}
			attribute.setAttribute( "NewValue", String.valueOf(getValue(sAttr)));
			if( !YFCCommon.isVoid(sModificationType))
				attribute.setAttribute( "ModificationType", sModificationType);
			attribute.setAttribute( "Name", sAttr);
		}
		return( eAuditDetail);
	}

    /**
     * The table has no hang-off tables, so there is nothing to audit for them.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        return(false);
    }

	public boolean hasAnyHangoffChanged()
	{
		// Always false, because the table has no hang-off tables.
		return( false);
	}

	public Object clone()
	{
		YFS_Order_Line_OptionBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own BitSets
			// and timestamps, so setting a field on one does not mark it changed on the other.
			// Strings, Doubles and the cached related objects stay shared.
			obj = (YFS_Order_Line_OptionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Order_Line_OptionBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.pricing_Input_Max_Modify_TS = (pricing_Input_Max_Modify_TS == null) ? null : (YTimestamp) pricing_Input_Max_Modify_TS.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The after extensions run only if the home update returns normally; an exception from the
        // home skips them.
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
        // Same bracket as update, but the home call covers the object tree.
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
	      // Unlike insert, no insert extension points run here. Only the data security hook
	      // beforeInsert is invoked before the home inserts.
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
        // Runs after the before extensions and before the home deletes anything. It does nothing
        // here; a YFCDBException from an overriding version stops the delete before the home is
        // called.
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
        // Removes only this record and does not call validateDelete.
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
		// Returns a new empty array on each call, so there are no audit references.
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
		// Returns false, while the history homes answer true from their own isHistory.
		return(  false);
	}

	protected void loadRest( )
	{
		// Fills in the columns not loaded yet through the home. loadField calls this whenever an
		// existing record is asked for an unloaded column.
		home( ).loadRest( this );
	}

}
