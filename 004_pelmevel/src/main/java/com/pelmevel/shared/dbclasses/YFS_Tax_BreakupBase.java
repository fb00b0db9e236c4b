/*
 * Maps one row of the YFS_TAX_BREAKUP table to a Java object whose columns load lazily, track
 * their own changes and round-trip through XML. Each getter and setter first calls loadField,
 * which asks the DB home to loadRest an existing record when that column's bit in loadedFlags is
 * clear. Each real change sets the column's bit in flags and loadedFlags and fires a property
 * change event. The related order header, invoice and line are fetched once on demand by their key
 * columns and then cached. getXML writes the columns a template asks for plus any related records
 * it names, setAttributes reads them back, and insert, update and delete hand the row to the DB
 * home between before and after extension point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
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
 * strategy is that YFS_TAX_BREAKUP table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Tax_BreakupBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_TAX_BREAKUP");
	}

	/**
	 * Gives the same value as getTableCode, but through an instance.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String TAX_BREAKUP_XMLNAME = "TaxBreakup";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Tax_Breakup.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Tax_Breakup.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Tax_Breakup.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Tax_Breakup.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Tax_Breakup.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Tax_Breakup.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Tax_Breakup.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Tax_Breakup.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Tax_Breakup.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Tax_Breakup.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Tax_Breakup.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Tax_Breakup.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Tax_Breakup.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Tax_Breakup.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String TAX_BREAKUP_KEY = "TaxBreakupKey";
	public static final String CHARGE_CATEGORY = "ChargeCategory";
	public static final String TAX = "Tax";
	public static final String INVOICED_TAX = "InvoicedTax";
	public static final String CHARGE_NAME = "ChargeName";
	public static final String TAX_NAME = "TaxName";
	public static final String TAX_PERCENTAGE = "TaxPercentage";
	public static final String TAXABLE_FLAG = "TaxableFlag";
	public static final String REFERENCE1 = "Reference1";
	public static final String REFERENCE2 = "Reference2";
	public static final String REFERENCE3 = "Reference3";
	public static final String HEADER_KEY = "HeaderKey";
	public static final String LINE_KEY = "LineKey";
	public static final String RECORD_TYPE = "RecordType";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_INVOICE_KEY = "OrderInvoiceKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Also the element name that getXML, basicGetXML and basicDBGetXML create.
	 */
	public String getEntityMetaName()
	{
		return( TAX_BREAKUP_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Tax_Breakup" );
	}

	/**
	 * home() reaches the DB home through this method, so every column list, insert, update, delete
	 * and loadRest call in this class goes to whatever this returns.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Tax_BreakupDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Tax_BreakupDBHome home( )
	{
		// The cast needs getDBHomeInstance to return a YFS_Tax_BreakupDBHome or a subclass of it;
		// any other home fails here with ClassCastException.
		return( (YFS_Tax_BreakupDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 23 follow field order: 0 is TaxBreakupKey, 1 is ChargeCategory, 2 is Tax, 3 is InvoicedTax, 4 is ChargeName, 5 is TaxName, 6 is TaxPercentage, 7 is TaxableFlag, 8 is Reference1, 9 is Reference2, 10 is Reference3, 11 is HeaderKey, 12 is LineKey, 13 is RecordType, 14 is OrderLineKey, 15 is OrderHeaderKey, 16 is OrderInvoiceKey, then 17 to 23 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(24);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that sets or clears bits changes which
		// columns loadField treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(24);
	/**
	 * Sets or clears all 24 change bits at once; with true every column counts as changed, with
	 * false none does, and hasChanged then reports accordingly.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<24;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 23 and returns true at the first set bit, so one changed column is enough; a
	 * clone starts with the same answer because cloneFields copies flags.
	 */
	public boolean hasChanged(){
		for(int i=0;i<24;i++){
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
		// isNewRecord is checked first, so a record made by newInstance never goes to the database
		// here; for an existing record a clear bit i sends the call to loadRest, and a set bit
		// skips it.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the bit in loadedFlags as well as flags means a later get of this column no
		// longer calls loadRest, so the getter returns the value just set; the event uses the XML
		// name, for example "Tax", as its property name.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Tax_Breakup object
	 */
	public static YFS_Tax_Breakup newInstance()
	{
		// Creates a record with no DB context; setDBContext is still called, with null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Tax_Breakup object
	 */
	public static YFS_Tax_Breakup newInstance(YFCDBContext ctx)
	{
		// The concrete class is looked up by name at run time and built through its no-argument
		// constructor; any failure, including a failed cast to YFS_Tax_Breakup, is rethrown
		// wrapped in YFCException.
		YFS_Tax_Breakup retVal = null;
		try
		{
			retVal = (YFS_Tax_Breakup)
				Class.forName("com.pelmevel.omp.customdb.YFS_Tax_BreakupImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest, so getters return the in-memory
		// defaults, null or 0, until a setter runs.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Tax_Breakup newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory the history home's newEntityInstance builds the object, so the
		// setNewRecord and setDBContext steps of the other factory do not run in this branch.
		if( bHistory )
			return( (YFS_Tax_Breakup) YFS_Tax_Breakup_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String tax_Breakup_Key = null;
	public String getTax_Breakup_Key(){
		loadField( 0 );
		return( tax_Breakup_Key );
	}
	/**
	 * Unlike the other setters this one does not call loadField first, so on an existing record
	 * the old value in the event is whatever is in memory.
	 */
	public void setTax_Breakup_Key( String aValue){
		if( !equals( tax_Breakup_Key , aValue ) ) {
			String oldValue = tax_Breakup_Key;
			tax_Breakup_Key = aValue;
			fieldChanged( 0, "TaxBreakupKey", oldValue, tax_Breakup_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers loadRest and returns null
	 * while the field is still unset.
	 */
	public String getPrimaryKey(){
		return( tax_Breakup_Key );
	}
    protected String charge_Category = null;
	public String getCharge_Category(){
		loadField( 1 );
		return( charge_Category );
	}
	public void setCharge_Category( String aValue){
		// Each setter calls loadField before comparing, so on an existing record both the
		// comparison and the old value in the event use the stored column rather than the default;
		// setting the same value again changes no bit and fires no event.
		loadField( 1 );
		if( !equals( charge_Category , aValue ) ) {
			String oldValue = charge_Category;
			charge_Category = aValue;
			fieldChanged( 1, "ChargeCategory", oldValue, charge_Category );
		}
	}
    /**
     * Numeric columns start at 0, so on a new record an unset amount reads as 0 and cannot be told
     * apart from a real zero.
     */
    protected double tax = 0;
	public double getTax(){
		loadField( 2 );
		return( tax );
	}
	public void setTax( double aValue){
		loadField( 2 );
		if( !equals( tax , aValue ) ) {
			double oldValue = tax;
			tax = aValue;
			fieldChanged( 2, "Tax", oldValue, tax );
		}
	}
    protected double invoiced_Tax = 0;
	public double getInvoiced_Tax(){
		loadField( 3 );
		return( invoiced_Tax );
	}
	public void setInvoiced_Tax( double aValue){
		loadField( 3 );
		if( !equals( invoiced_Tax , aValue ) ) {
			double oldValue = invoiced_Tax;
			invoiced_Tax = aValue;
			fieldChanged( 3, "InvoicedTax", oldValue, invoiced_Tax );
		}
	}
    protected String charge_Name = null;
	public String getCharge_Name(){
		loadField( 4 );
		return( charge_Name );
	}
	public void setCharge_Name( String aValue){
		loadField( 4 );
		if( !equals( charge_Name , aValue ) ) {
			String oldValue = charge_Name;
			charge_Name = aValue;
			fieldChanged( 4, "ChargeName", oldValue, charge_Name );
		}
	}
    protected String tax_Name = null;
	public String getTax_Name(){
		loadField( 5 );
		return( tax_Name );
	}
	public void setTax_Name( String aValue){
		loadField( 5 );
		if( !equals( tax_Name , aValue ) ) {
			String oldValue = tax_Name;
			tax_Name = aValue;
			fieldChanged( 5, "TaxName", oldValue, tax_Name );
		}
	}
    protected double tax_Percentage = 0;
	public double getTax_Percentage(){
		loadField( 6 );
		return( tax_Percentage );
	}
	public void setTax_Percentage( double aValue){
		loadField( 6 );
		if( !equals( tax_Percentage , aValue ) ) {
			double oldValue = tax_Percentage;
			tax_Percentage = aValue;
			fieldChanged( 6, "TaxPercentage", oldValue, tax_Percentage );
		}
	}
    protected String taxable_Flag = null;
	public String getTaxable_Flag(){
		loadField( 7 );
		return( taxable_Flag );
	}
	public void setTaxable_Flag( String aValue){
		loadField( 7 );
		if( !equals( taxable_Flag , aValue ) ) {
			String oldValue = taxable_Flag;
			taxable_Flag = aValue;
			fieldChanged( 7, "TaxableFlag", oldValue, taxable_Flag );
		}
	}
    protected String reference1 = null;
	public String getReference1(){
		loadField( 8 );
		return( reference1 );
	}
	public void setReference1( String aValue){
		loadField( 8 );
		if( !equals( reference1 , aValue ) ) {
			String oldValue = reference1;
			reference1 = aValue;
			fieldChanged( 8, "Reference1", oldValue, reference1 );
		}
	}
    protected String reference2 = null;
	public String getReference2(){
		loadField( 9 );
		return( reference2 );
	}
	public void setReference2( String aValue){
		loadField( 9 );
		if( !equals( reference2 , aValue ) ) {
			String oldValue = reference2;
			reference2 = aValue;
			fieldChanged( 9, "Reference2", oldValue, reference2 );
		}
	}
    protected String reference3 = null;
	public String getReference3(){
		loadField( 10 );
		return( reference3 );
	}
	public void setReference3( String aValue){
		loadField( 10 );
		if( !equals( reference3 , aValue ) ) {
			String oldValue = reference3;
			reference3 = aValue;
			fieldChanged( 10, "Reference3", oldValue, reference3 );
		}
	}
    protected String header_Key = null;
	public String getHeader_Key(){
		loadField( 11 );
		return( header_Key );
	}
	public void setHeader_Key( String aValue){
		loadField( 11 );
		if( !equals( header_Key , aValue ) ) {
			String oldValue = header_Key;
			header_Key = aValue;
			fieldChanged( 11, "HeaderKey", oldValue, header_Key );
		}
	}
    protected String line_Key = null;
	public String getLine_Key(){
		loadField( 12 );
		return( line_Key );
	}
	public void setLine_Key( String aValue){
		loadField( 12 );
		if( !equals( line_Key , aValue ) ) {
			String oldValue = line_Key;
			line_Key = aValue;
			fieldChanged( 12, "LineKey", oldValue, line_Key );
		}
	}
    protected String record_Type = null;
	public String getRecord_Type(){
		loadField( 13 );
		return( record_Type );
	}
	public void setRecord_Type( String aValue){
		loadField( 13 );
		if( !equals( record_Type , aValue ) ) {
			String oldValue = record_Type;
			record_Type = aValue;
			fieldChanged( 13, "RecordType", oldValue, record_Type );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 14 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 14 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 14, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 15 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 15 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 15, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Invoice_Key = null;
	public String getOrder_Invoice_Key(){
		loadField( 16 );
		return( order_Invoice_Key );
	}
	public void setOrder_Invoice_Key( String aValue){
		loadField( 16 );
		if( !equals( order_Invoice_Key , aValue ) ) {
			String oldValue = order_Invoice_Key;
			order_Invoice_Key = aValue;
			fieldChanged( 16, "OrderInvoiceKey", oldValue, order_Invoice_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 17 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 17 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 17, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current lockid to newValue without storing newValue or setting
     * any bit, so getLockid still returns the old value and hasChanged is unaffected.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 18 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 18 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 18, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 19 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 19 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 19, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 20 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 20 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 20, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 21 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 21 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 21, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 22 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 22 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 22, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 23 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 23 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 23, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Set by setOrderHeader even when the value is null, so a missing header is looked up only
     * once; it is not cleared when order_Header_Key changes, so a cached header stays after the
     * key is set to another value.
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
        // The first call runs loadorderHeader, which ends in setOrderHeader and sets the flag, so
        // later calls return the cached object or null without another query.
        if( !orderHeaderLoaded) {
			loadorderHeader();
		}
        return( orderHeader);
    }

    public void setOrderHeader( YFS_Order_Header aValue)
    {
        // Can be called directly to supply the header without any query; it marks the relation
        // loaded either way.
        orderHeader = aValue;
        orderHeaderLoaded = true;
    }

    protected void loadorderHeader()
    {
		// getOrder_Header_Key goes through loadField, so on an existing record this may call
		// loadRest before the key is tested; a void key caches null and runs no query.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			// The key is bound as a String parameter for the single ? placeholder instead of being
			// written into the SQL text.
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderInvoiceLoaded = false;
    protected YFS_Order_Invoice orderInvoice;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Invoice
     */
    public  YFS_Order_Invoice getOrderInvoice()
    {
        // Same one-time lazy load as getOrderHeader, keyed by order_Invoice_Key.
        if( !orderInvoiceLoaded) {
			loadorderInvoice();
		}
        return( orderInvoice);
    }

    public void setOrderInvoice( YFS_Order_Invoice aValue)
    {
        orderInvoice = aValue;
        orderInvoiceLoaded = true;
    }

    protected void loadorderInvoice()
    {
		// A void invoice key caches null without a query, and that null is returned until
		// setOrderInvoice is called again.
		if( YFCCommon.isVoid( getOrder_Invoice_Key())) {
			setOrderInvoice( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_INVOICE.ORDER_INVOICE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderInvoiceKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Invoice_Key()), "String" ) };
			setOrderInvoice((YFS_Order_Invoice)YFS_Order_InvoiceDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
        // Same one-time lazy load as getOrderHeader, keyed by order_Line_Key.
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
		// A void line key caches null without a query.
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
	 * Returns null for every relationship name, so no parent entity is offered for data-security
	 * checks.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locks fall on this record itself rather than on a related record such as the order header.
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
		// The loop is driven by the home's column list, so element attributes that are not columns
		// are ignored, and a column the element lacks keeps its current value.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed columns are parsed with YTimestamp.newTimestamp; a null value for a
				// String column becomes a single space, and every other value is passed on as the
				// raw string, for example TaxPercentage="7.5" as "7.5".
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies columns 1 to 16 through the setters and leaves the key and the seven housekeeping
	 * fields untouched, so the target keeps its own identity; only columns whose value differs set
	 * a change bit and fire an event, and reading other's getters may make other load its
	 * remaining columns.
	 */
	public void copyFrom(YFS_Tax_BreakupBase other)
	{
		setCharge_Category(other.getCharge_Category());
		setTax(other.getTax());
		setInvoiced_Tax(other.getInvoiced_Tax());
		setCharge_Name(other.getCharge_Name());
		setTax_Name(other.getTax_Name());
		setTax_Percentage(other.getTax_Percentage());
		setTaxable_Flag(other.getTaxable_Flag());
		setReference1(other.getReference1());
		setReference2(other.getReference2());
		setReference3(other.getReference3());
		setHeader_Key(other.getHeader_Key());
		setLine_Key(other.getLine_Key());
		setRecord_Type(other.getRecord_Type());
		setOrder_Line_Key(other.getOrder_Line_Key());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setOrder_Invoice_Key(other.getOrder_Invoice_Key());
	}

	public boolean equals( Object o )
	{
			// Records compare by key only when both keys are non-null; otherwise only the same
			// object is equal, so two new records with null keys never equal each other, and
			// because getTax_Breakup_Key goes through loadField, comparing may load columns of an
			// existing record.
			if(o == null || !(o instanceof YFS_Tax_BreakupBase))
			{
				return(false);
			}
			YFS_Tax_BreakupBase other = (YFS_Tax_BreakupBase) o;
			if(!(this.getTax_Breakup_Key() != null && other.getTax_Breakup_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getTax_Breakup_Key(), other.getTax_Breakup_Key() ) );
	}

	public int hashCode( )
	{
		// Mirrors equals: the key's hash when the key is set, otherwise the inherited hash, so a
		// record put in a hash set before its key is assigned may not be found there afterwards.
		if(this.getTax_Breakup_Key() != null)
		{
		 return( this.getTax_Breakup_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses TaxBreakup as the element name.
		return(getXML( doc,template,TAX_BREAKUP_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is created only when an extension is registered, and the after-call reuses the
		// same object, so both calls see one instance.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then related records as child elements in the order the
		// template lists them.
		getMyXML( retVal, template);
		if(template != null){
			// Each template child tagged OrderHeader, OrderInvoice or OrderLine fetches that
			// relation, loading it lazily, and renders it with the child as its template; other
			// tags and null relations add nothing, so a template with one OrderLine child and no
			// attributes writes every column plus one OrderLine element.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderInvoice".equals(tagName ) && getOrderInvoice() != null) {
					retVal.appendChild( getOrderInvoice().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// The after-extensions may replace the element, because whatever they leave in
			// epdata.retVal is what gets returned.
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
     * Writes every column, with no template, no related records and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TAX_BREAKUP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TAX_BREAKUP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected so a subclass can change the attributes written while getXML still handles
		// relations and extension points.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Tax_BreakupBase obj )
	{
		// A null template, or one with no attributes, selects every column; otherwise only columns
		// named as attributes of the template are written, so a template TaxBreakup with
		// attributes Tax and TaxName writes just those two.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come from obj through getAttrForXMLName; null values are skipped, YTime,
			// YFCDate and Double values use the typed setAttribute overloads, and anything else,
			// such as the Long lockid, is written with String.valueOf.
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

	public final YFS_Tax_BreakupBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so the returned object holds the values as they
		// were while this object takes the element's values; readXML returns that snapshot as
		// oldVal.
		YFS_Tax_BreakupBase retVal = (YFS_Tax_BreakupBase)clone();
		setAttributes(element  );
		return(retVal);
	}

	/**
	 * With recursiveBasic the records of the relationships are read with basicReadXML too.
	 */
	public final YFS_Tax_BreakupBase basicReadXML(YFCElement element, boolean recursiveBasic)   {
		// Runs the same clone then setAttributes steps as the one-argument form.
		YFS_Tax_BreakupBase retVal = (YFS_Tax_BreakupBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Tax_Breakup readXML(YFCElement element)
    {
		// The before-extensions see the element before any field changes; the after-extensions
		// receive the pre-read snapshot along with this object, which by then holds the element's
		// values.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Tax_Breakup oldVal = (YFS_Tax_Breakup) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Class getAttributeType( String attrName )
    {
        // Maps an XML attribute name to its Java type by exact, case-sensitive match: Tax,
        // InvoicedTax and TaxPercentage are Double, Lockid is Long, the two timestamps are
        // YTimestamp, the rest String, and an unknown or null name gives null.
        if ( TAX_BREAKUP_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( CHARGE_CATEGORY.equals( attrName) ){
			return( String.class );
		}
        if ( TAX.equals( attrName) ){
			return( Double.class );
		}
        if ( INVOICED_TAX.equals( attrName) ){
			return( Double.class );
		}
        if ( CHARGE_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( TAX_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( TAX_PERCENTAGE.equals( attrName) ){
			return( Double.class );
		}
        if ( TAXABLE_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( REFERENCE1.equals( attrName) ){
			return( String.class );
		}
        if ( REFERENCE2.equals( attrName) ){
			return( String.class );
		}
        if ( REFERENCE3.equals( attrName) ){
			return( String.class );
		}
        if ( HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( RECORD_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_INVOICE_KEY.equals( attrName) ){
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

    public static Set getXMLExtendedAttributeNames()
    {
        // Returns null rather than an empty set, so callers need a null check.
        return(null );
    }

    /**
     * The table has no hang-off tables, so there is nothing to audit for them.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        return(false);
    }

	/**
	 * super.clone makes the copy and cloneFields then gives it its own flag sets and timestamps;
	 * if cloning is refused, the method returns null.
	 */
	public Object clone()
	{
		YFS_Tax_BreakupBase obj = null;
		try
		{
			obj = (YFS_Tax_BreakupBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Tax_BreakupBase obj)
	{
		// Fresh copies of the two BitSets and the mutable timestamps keep the clone's change
		// tracking apart from this object's; string and number fields need no copy because they
		// are immutable or primitive.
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
        // Extension points run around the home call; if the home throws, the after-extensions are
        // skipped, and the same holds for the other write methods below.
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
	      // Unlike insert, this runs only the data-security beforeInsert extensions and none of
	      // the BEFORE_INSERT or AFTER_INSERT extension points.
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
        // validateDelete runs after the before-extensions and before anything is deleted, so an
        // override that throws YFCDBException stops the delete; the plain delete method does not
        // call it.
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
		// No audit references for this table; the result is an empty array, never null.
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
		// Reports false for every instance of this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField reaches the database through here; the home's loadRest does the reading for
		// this record.
		home( ).loadRest( this );
	}

}
