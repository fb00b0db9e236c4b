/*
 * Maps one row of the YFS_ORDER_INVOICE_DETAIL table onto typed fields, loading and saving it
 * through YFS_Order_Invoice_DetailDBHome. Two 26-bit sets track which columns have been read and
 * which have been changed. A getter or setter on an existing record calls loadRest first if its
 * column has not been read yet. The related order line, line charges list and additional line
 * price are fetched lazily, by parameterised queries, on first access. getXML and readXML convert
 * the row to and from XML, and insert, update and delete hand the row to the home, with
 * extension-point hooks invoked around each step.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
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

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_ORDER_INVOICE_DETAIL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Invoice_DetailBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_INVOICE_DETAIL");
	}

	/**
	 * Delegates to getTableCode, so the instance and static forms always report the same table.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_INVOICE_DETAIL_XMLNAME = "OrderInvoiceDetail";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Invoice_Detail.BEFORE_DELETE";
	/**
	 * Extension point names, in BEFORE_ and AFTER_ pairs. Each XML, insert, update and delete
	 * method below invokes its pair around its own work; insertNoKeyGen uses none of them.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Invoice_Detail.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Invoice_Detail.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Invoice_Detail.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Invoice_Detail.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Invoice_Detail.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Invoice_Detail.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Invoice_Detail.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Invoice_Detail.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Invoice_Detail.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Invoice_Detail.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Invoice_Detail.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Invoice_Detail.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Invoice_Detail.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_INVOICE_DETAIL_KEY = "OrderInvoiceDetailKey";
	/**
	 * These names match the literals the setters pass to fieldChanged, so property listeners
	 * receive the same keys that appear as XML attributes.
	 */
	public static final String PRICING_QUANTITY = "PricingQuantity";
	public static final String UNIT_PRICE = "UnitPrice";
	public static final String FINAL_LINE_CHARGES = "FinalLineCharges";
	public static final String TAX = "Tax";
	public static final String OTHER_CHARGES = "OtherCharges";
	public static final String QUANTITY_SHIPPED = "QuantityShipped";
	public static final String QUANTITY = "Quantity";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ORIGINAL_UNIT_PRICE = "OriginalUnitPrice";
	public static final String EXTENDED_PRICE = "ExtendedPrice";
	public static final String OPTION_PRICE = "OptionPrice";
	public static final String PRIME_LINE_NO = "PrimeLineNo";
	public static final String SUB_LINE_NO = "SubLineNo";
	public static final String ORDER_INVOICE_KEY = "OrderInvoiceKey";
	public static final String ITEM_ID = "ItemID";
	public static final String UOM = "UnitOfMeasure";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String ADDITIONAL_LINE_PRICE_KEY = "AdditionalLinePriceKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips every attribute for which isHouseKeepingField is true, and copyFrom
	 * copies none of these seven tags or OrderInvoiceDetailKey.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The element name getXML uses when no other name is given, and the name basicGetXML always
	 * uses.
	 */
	public String getEntityMetaName()
	{
		return( ORDER_INVOICE_DETAIL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Invoice_Detail" );
	}

	/**
	 * Every persistence call and every attribute loop in this class reaches the table through this
	 * home.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Invoice_DetailDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Invoice_DetailDBHome home( )
	{
		// The cast means that a subclass overriding getDBHomeInstance must still return a
		// YFS_Order_Invoice_DetailDBHome, or every call through home() throws ClassCastException.
		return( (YFS_Order_Invoice_DetailDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 25 follow field order: 0 is OrderInvoiceDetailKey, 1 is PricingQuantity, 2 is UnitPrice, 3 is FinalLineCharges, 4 is Tax, 5 is OtherCharges, 6 is QuantityShipped, 7 is Quantity, 8 is OrderLineKey, 9 is OriginalUnitPrice, 10 is ExtendedPrice, 11 is OptionPrice, 12 is PrimeLineNo, 13 is SubLineNo, 14 is OrderInvoiceKey, 15 is ItemID, 16 is UnitOfMeasure, 17 is ProductClass, 18 is AdditionalLinePriceKey, then 19 to 25 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(26);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that sets or clears bits changes
		// what loadField decides.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(26);
	/**
	 * Sets or clears all 26 change bits at once; setFlags(false) makes hasChanged return false and
	 * leaves loadedFlags as it was.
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
	 * True as soon as any of bits 0 to 25 is set; for example, after setTax with a new value bit 4
	 * is set and this returns true.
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
		// New records never read from the database. For an existing record with only the key
		// loaded, getTax finds bit 4 clear and calls loadRest once; whether later gets skip the
		// read depends on the bits loadRest sets.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the column as both changed and loaded, so a later loadField for the same index skips
	 * loadRest. Listeners then receive the old and the new value under the column's XML name.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Invoice_Detail object
	 */
	public static YFS_Order_Invoice_Detail newInstance()
	{
		// Creates the object with a null DB context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Invoice_Detail object
	 */
	public static YFS_Order_Invoice_Detail newInstance(YFCDBContext ctx)
	{
		// The concrete class is loaded by name. Any failure, whether the class is missing, cannot
		// be instantiated or does not cast to YFS_Order_Invoice_Detail, is rethrown wrapped in a
		// YFCException.
		YFS_Order_Invoice_Detail retVal = null;
		try
		{
			retVal = (YFS_Order_Invoice_Detail)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Invoice_DetailImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField from calling loadRest and stops
		// loadInvoiceDetailChargesList from querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Invoice_Detail_Key = null;
	public String getOrder_Invoice_Detail_Key(){
		loadField( 0 );
		return( order_Invoice_Detail_Key );
	}
	/**
	 * Unlike the other setters this one skips loadField, so assigning the key on an existing
	 * record does not read the remaining columns.
	 */
	public void setOrder_Invoice_Detail_Key( String aValue){
		if( !equals( order_Invoice_Detail_Key , aValue ) ) {
			String oldValue = order_Invoice_Detail_Key;
			order_Invoice_Detail_Key = aValue;
			fieldChanged( 0, "OrderInvoiceDetailKey", oldValue, order_Invoice_Detail_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( order_Invoice_Detail_Key );
	}
    /**
     * Boxed Double that starts at 0; getters return it as it is, and setting it to null is
     * allowed.
     */
    protected Double pricing_Quantity = 0d;
	public Double getPricing_Quantity(){
		loadField( 1 );
		return( pricing_Quantity );
	}
	public void setPricing_Quantity( Double aValue){
		// Reading the stored columns first makes oldValue the stored value; for example, setting
		// 5.0 when 5.0 is stored leaves bit 1 clear and fires no event.
		loadField( 1 );
		if( !equals( pricing_Quantity , aValue ) ) {
			Double oldValue = pricing_Quantity;
			pricing_Quantity = aValue;
			fieldChanged( 1, "PricingQuantity", oldValue, pricing_Quantity );
		}
	}
	public void setPricing_Quantity( double aValue){
		// The primitive overload boxes the value and shares the change detection of the Double
		// setter.
		setPricing_Quantity( Double.valueOf(aValue) );
	}
    protected Double unit_Price = 0d;
	public Double getUnit_Price(){
		loadField( 2 );
		return( unit_Price );
	}
	public void setUnit_Price( Double aValue){
		loadField( 2 );
		if( !equals( unit_Price , aValue ) ) {
			Double oldValue = unit_Price;
			unit_Price = aValue;
			fieldChanged( 2, "UnitPrice", oldValue, unit_Price );
		}
	}
	public void setUnit_Price( double aValue){
		setUnit_Price( Double.valueOf(aValue) );
	}
    /**
     * A primitive double, so unlike unit_Price it can never be null and reads as 0 until set or
     * loaded.
     */
    protected double final_Line_Charges = 0;
	public double getFinal_Line_Charges(){
		loadField( 3 );
		return( final_Line_Charges );
	}
	public void setFinal_Line_Charges( double aValue){
		loadField( 3 );
		if( !equals( final_Line_Charges , aValue ) ) {
			double oldValue = final_Line_Charges;
			final_Line_Charges = aValue;
			fieldChanged( 3, "FinalLineCharges", oldValue, final_Line_Charges );
		}
	}
    protected double tax = 0;
	public double getTax(){
		loadField( 4 );
		return( tax );
	}
	public void setTax( double aValue){
		loadField( 4 );
		if( !equals( tax , aValue ) ) {
			double oldValue = tax;
			tax = aValue;
			fieldChanged( 4, "Tax", oldValue, tax );
		}
	}
    protected double other_Charges = 0;
	public double getOther_Charges(){
		loadField( 5 );
		return( other_Charges );
	}
	public void setOther_Charges( double aValue){
		loadField( 5 );
		if( !equals( other_Charges , aValue ) ) {
			double oldValue = other_Charges;
			other_Charges = aValue;
			fieldChanged( 5, "OtherCharges", oldValue, other_Charges );
		}
	}
    protected Double quantity_Shipped = 0d;
	public Double getQuantity_Shipped(){
		loadField( 6 );
		return( quantity_Shipped );
	}
	public void setQuantity_Shipped( Double aValue){
		loadField( 6 );
		if( !equals( quantity_Shipped , aValue ) ) {
			Double oldValue = quantity_Shipped;
			quantity_Shipped = aValue;
			fieldChanged( 6, "QuantityShipped", oldValue, quantity_Shipped );
		}
	}
	public void setQuantity_Shipped( double aValue){
		setQuantity_Shipped( Double.valueOf(aValue) );
	}
    protected Double quantity = 0d;
	public Double getQuantity(){
		loadField( 7 );
		return( quantity );
	}
	public void setQuantity( Double aValue){
		loadField( 7 );
		if( !equals( quantity , aValue ) ) {
			Double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 7, "Quantity", oldValue, quantity );
		}
	}
	public void setQuantity( double aValue){
		setQuantity( Double.valueOf(aValue) );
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
    /**
     * The only Double column that starts as null rather than 0.
     */
    protected Double original_Unit_Price = null;
	public Double getOriginal_Unit_Price(){
		loadField( 9 );
		return( original_Unit_Price );
	}
	public void setOriginal_Unit_Price( Double aValue){
		loadField( 9 );
		if( !equals( original_Unit_Price , aValue ) ) {
			Double oldValue = original_Unit_Price;
			original_Unit_Price = aValue;
			fieldChanged( 9, "OriginalUnitPrice", oldValue, original_Unit_Price );
		}
	}
	public void setOriginal_Unit_Price( double aValue){
		setOriginal_Unit_Price( Double.valueOf(aValue) );
	}
    protected double extended_Price = 0;
	public double getExtended_Price(){
		loadField( 10 );
		return( extended_Price );
	}
	public void setExtended_Price( double aValue){
		loadField( 10 );
		if( !equals( extended_Price , aValue ) ) {
			double oldValue = extended_Price;
			extended_Price = aValue;
			fieldChanged( 10, "ExtendedPrice", oldValue, extended_Price );
		}
	}
    protected double option_Price = 0;
	public double getOption_Price(){
		loadField( 11 );
		return( option_Price );
	}
	public void setOption_Price( double aValue){
		loadField( 11 );
		if( !equals( option_Price , aValue ) ) {
			double oldValue = option_Price;
			option_Price = aValue;
			fieldChanged( 11, "OptionPrice", oldValue, option_Price );
		}
	}
    /**
     * Starts as null; the long overload boxes its argument through Long.valueOf.
     */
    protected Long prime_Line_No = null;
	public Long getPrime_Line_No(){
		loadField( 12 );
		return( prime_Line_No );
	}
	public void setPrime_Line_No( Long aValue){
		loadField( 12 );
		if( !equals( prime_Line_No , aValue ) ) {
			Long oldValue = prime_Line_No;
			prime_Line_No = aValue;
			fieldChanged( 12, "PrimeLineNo", oldValue, prime_Line_No );
		}
	}
	public void setPrime_Line_No( long aValue){
		setPrime_Line_No( Long.valueOf(aValue) );
	}
    protected Long sub_Line_No = null;
	public Long getSub_Line_No(){
		loadField( 13 );
		return( sub_Line_No );
	}
	public void setSub_Line_No( Long aValue){
		loadField( 13 );
		if( !equals( sub_Line_No , aValue ) ) {
			Long oldValue = sub_Line_No;
			sub_Line_No = aValue;
			fieldChanged( 13, "SubLineNo", oldValue, sub_Line_No );
		}
	}
	public void setSub_Line_No( long aValue){
		setSub_Line_No( Long.valueOf(aValue) );
	}
    protected String order_Invoice_Key = null;
	public String getOrder_Invoice_Key(){
		loadField( 14 );
		return( order_Invoice_Key );
	}
	public void setOrder_Invoice_Key( String aValue){
		loadField( 14 );
		if( !equals( order_Invoice_Key , aValue ) ) {
			String oldValue = order_Invoice_Key;
			order_Invoice_Key = aValue;
			fieldChanged( 14, "OrderInvoiceKey", oldValue, order_Invoice_Key );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 15 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 15 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 15, "ItemID", oldValue, item_Id );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 16 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 16 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 16, "UnitOfMeasure", oldValue, uom );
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
    protected String additional_Line_Price_Key = null;
	public String getAdditional_Line_Price_Key(){
		loadField( 18 );
		return( additional_Line_Price_Key );
	}
	public void setAdditional_Line_Price_Key( String aValue){
		loadField( 18 );
		if( !equals( additional_Line_Price_Key , aValue ) ) {
			String oldValue = additional_Line_Price_Key;
			additional_Line_Price_Key = aValue;
			fieldChanged( 18, "AdditionalLinePriceKey", oldValue, additional_Line_Price_Key );
		}
	}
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
     * Only notifies listeners, with the current lockid as the old value. lockid, flags and
     * loadedFlags stay as they are until setLockid is called.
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
    /**
     * Set by setOrderLine, including when it is given null, so an absent order line is looked up
     * only once.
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
        // Runs the query only on the first call; later calls return the cached object, which may
        // be null.
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        // Marking the relation loaded here lets a caller supply the order line and so avoid the
        // query.
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// An empty order line key yields null without any query.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			// The key goes through fixDBStringForPS and is bound to the single placeholder in the
			// where clause.
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Flags and cache for the line charges that belong to this detail row; set together by
     * setInvoiceDetailChargesList or loadInvoiceDetailChargesList.
     */
    protected boolean InvoiceDetailChargesListLoaded = false;
    protected List<YFS_Line_Charges> InvoiceDetailChargesList = null;
	public List<YFS_Line_Charges> getInvoiceDetailChargesList()
	{
		if(!InvoiceDetailChargesListLoaded) {
		    loadInvoiceDetailChargesList();
		}
		return( InvoiceDetailChargesList );
	}

	/**
	 * Takes the list as given: no back-references are set on its items, and later
	 * getInvoiceDetailChargesList calls skip the query.
	 */
	public void setInvoiceDetailChargesList(List aList)
	{
		InvoiceDetailChargesList = aList;
		InvoiceDetailChargesListLoaded = true;
	}
	protected void loadInvoiceDetailChargesList()
	{
		// A new record has no stored charges, so it ends up with an empty list and no query is
		// run.
		if( !isNewRecord() )
		{
			String whereClause = getInvoiceDetailChargesListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderInvoiceDetailKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Invoice_Detail_Key()), "String" ) };
			// Fetches every matching charge, with Integer.MAX_VALUE as the row limit, by binding
			// this row's key to the placeholder in getInvoiceDetailChargesListWhereClause.
			InvoiceDetailChargesList = YFS_Line_ChargesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = InvoiceDetailChargesList.iterator();
			while( i.hasNext())
			{
				YFS_Line_Charges o = (YFS_Line_Charges) i.next();
				// Points each charge back at this detail row.
				o.setOrderInvoiceDetail((YFS_Order_Invoice_Detail)this);
			}
		}
		if( InvoiceDetailChargesList == null )
		{
			// Guarantees that callers get a list rather than null, for example for a new record.
			InvoiceDetailChargesList = new ArrayList();
		}
		InvoiceDetailChargesListLoaded = true;
	}

	/**
	 * Protected, so a subclass can change the filter; it must keep exactly one placeholder for the
	 * key bound at 623.
	 */
	protected String getInvoiceDetailChargesListWhereClause()
	{
		return(" WHERE YFS_LINE_CHARGES.ORDER_INVOICE_DETAIL_KEY=  ? ");
	}

    boolean additional_Line_PriceLoaded = false;
    protected YFS_Additional_Line_Price additional_Line_Price;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Additional_Line_Price
     */
    public  YFS_Additional_Line_Price getAdditional_Line_Price()
    {
        // Queries only once; after that the cached value, including null, is returned.
        if( !additional_Line_PriceLoaded) {
			loadadditional_Line_Price();
		}
        return( additional_Line_Price);
    }

    public void setAdditional_Line_Price( YFS_Additional_Line_Price aValue)
    {
        additional_Line_Price = aValue;
        additional_Line_PriceLoaded = true;
    }

    protected void loadadditional_Line_Price()
    {
		// An empty additional line price key yields null without any query.
		if( YFCCommon.isVoid( getAdditional_Line_Price_Key())) {
			setAdditional_Line_Price( null );
		}
        else {
			String whereClause = " WHERE (YFS_ADDITIONAL_LINE_PRICE.ADDITIONAL_LINE_PRICE_KEY = ? )";
			// Same parameterised lookup as loadorderLine, keyed on AdditionalLinePriceKey.
			Object[] arr = { new YFCAttrType( "AdditionalLinePriceKey", YFCEntityDBHome.fixDBStringForPS(getAdditional_Line_Price_Key()), "String" ) };
			setAdditional_Line_Price((YFS_Additional_Line_Price)YFS_Additional_Line_PriceDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null whatever the relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// This row is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes that the home lists and that the element carries are touched. Date and
		// timestamp types go through YTimestamp.newTimestamp and other types are passed on as
		// strings; a null String value becomes a single space, so a String attribute whose value
		// is null is stored as " ".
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
	 * Copies the 18 data columns through getters and setters, so the other row's unread columns
	 * are loaded first. Change flags are set only where the values differ, and the key and
	 * housekeeping fields are left as they are.
	 */
	public void copyFrom(YFS_Order_Invoice_DetailBase other)
	{
		setPricing_Quantity(other.getPricing_Quantity());
		setUnit_Price(other.getUnit_Price());
		setFinal_Line_Charges(other.getFinal_Line_Charges());
		setTax(other.getTax());
		setOther_Charges(other.getOther_Charges());
		setQuantity_Shipped(other.getQuantity_Shipped());
		setQuantity(other.getQuantity());
		setOrder_Line_Key(other.getOrder_Line_Key());
		setOriginal_Unit_Price(other.getOriginal_Unit_Price());
		setExtended_Price(other.getExtended_Price());
		setOption_Price(other.getOption_Price());
		setPrime_Line_No(other.getPrime_Line_No());
		setSub_Line_No(other.getSub_Line_No());
		setOrder_Invoice_Key(other.getOrder_Invoice_Key());
		setItem_Id(other.getItem_Id());
		setUom(other.getUom());
		setProduct_Class(other.getProduct_Class());
		setAdditional_Line_Price_Key(other.getAdditional_Line_Price_Key());
	}

	public boolean equals( Object o )
	{
			// The instanceof test also accepts subclasses.
			if(o == null || !(o instanceof YFS_Order_Invoice_DetailBase))
			{
				return(false);
			}
			YFS_Order_Invoice_DetailBase other = (YFS_Order_Invoice_DetailBase) o;
			// If either object has no key, only the same instance counts as equal. For example,
			// two new rows with null keys and identical columns are not equal.
			if(!(this.getOrder_Invoice_Detail_Key() != null && other.getOrder_Invoice_Detail_Key() != null))
			{
				return( this == o );
			}
			// With both keys present, equality depends on the key alone and ignores all other
			// columns.
			return( equals( this.getOrder_Invoice_Detail_Key(), other.getOrder_Invoice_Detail_Key() ) );
	}

	public int hashCode( )
	{
		// Follows equals: keyed rows hash by their key and rows without a key use the inherited
		// hash.
		if(this.getOrder_Invoice_Detail_Key() != null)
		{
		 return( this.getOrder_Invoice_Detail_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's element name, OrderInvoiceDetail.
		return(getXML( doc,template,ORDER_INVOICE_DETAIL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before hook and its content object are created only if an extension is registered;
		// the same object is reused for the after hook.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Writes the columns first; related objects are then added only where the template has a
		// child element naming them.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A relation is loaded only when the template asks for it, and a null order line
				// adds no child element.
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("InvoiceDetailChargesList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child of the list template shapes every charge. Without one, each
					// charge is written with its own default element and all of its columns.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getInvoiceDetailChargesList().iterator();
					while( j.hasNext() )
					{
						YFS_Line_Charges anObj = (YFS_Line_Charges) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Additional_Line_Price".equals(tagName ) && getAdditional_Line_Price() != null) {
					retVal.appendChild( getAdditional_Line_Price().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook sees the built element and can replace it; whatever epdata.retVal
			// then holds is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no related objects and no extension hooks.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_INVOICE_DETAIL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_INVOICE_DETAIL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected hook through which getXML writes the columns, so a subclass can change how
		// they are written.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Invoice_DetailBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one with no attributes writes every column. For example, a template
		// OrderInvoiceDetail element with only a Tax attribute writes only Tax.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Dates, times and Doubles use the typed setAttribute overloads; other values are
			// written as strings, and null values are left out.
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

	public final YFS_Order_Invoice_DetailBase basicReadXML(YFCElement element)   {
		// The clone is taken before reading, so the returned object holds the values from before
		// the element was applied, while this object receives the new ones.
		YFS_Order_Invoice_DetailBase retVal = (YFS_Order_Invoice_DetailBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    /**
     * Returns the snapshot from before the read; the after hook receives both this updated object
     * and that snapshot.
     */
    public YFS_Order_Invoice_Detail readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Order_Invoice_Detail oldVal = (YFS_Order_Invoice_Detail) basicReadXML( element );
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
		YFS_Order_Invoice_DetailBase obj = null;
		try
		{
			// Copies every field shallowly, then gives the copy its own flag sets and timestamps.
			// Related objects and lists stay shared between the two.
			obj = (YFS_Order_Invoice_DetailBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when CloneNotSupportedException is thrown, in which case null is returned.
		return( null );
	}

	private final void cloneFields(YFS_Order_Invoice_DetailBase obj)
	{
		// Without these copies, a change flag set on the clone would also show up on the original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are cloned while Strings and boxed numbers are shared, since those two are
		// immutable.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Unlike getXML, this invokes the hooks without checking isImplemented; if the home
        // throws, the after hook does not run.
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
        // The home walks the object tree, with one pair of hooks around the whole walk.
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
        // Both hooks run around the home's insert, and an exception from the insert skips the
        // after hook.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the beforeInsert data-security extensions and none of the insert extension
	      // points.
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
        // Validation runs after the before hook and before anything is deleted; plain delete does
        // not call it.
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
        // Deletes this row without calling validateDelete.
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
		// Returns a fresh empty array, so there are no audit references.
		return( new String[0]);
	}

	/**
	 * Does nothing.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always false; per the comment on home(), a history table has its own home.
		return(  false);
	}

	protected void loadRest( )
	{
		// The only place loadField's lazy read reaches the database; how the row is found and
		// which bits are set is up to the home.
		home( ).loadRest( this );
	}

}
