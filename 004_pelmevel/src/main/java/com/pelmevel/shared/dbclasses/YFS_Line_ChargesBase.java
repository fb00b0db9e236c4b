/*
 * Represents one row of the YFS_LINE_CHARGES table as an entity. Each column has a typed field, a
 * getter and a setter, and two 27-bit sets track which columns are loaded and which have changed.
 * Getters on an existing row call loadRest the first time an unloaded column is read; setters load
 * first, then flag the column and fire a property change. The order header, invoice, order line,
 * invoice detail and charge breakup list are each queried once, on first access, and cached.
 * getXML and readXML convert the row to and from XML using the home's attribute list, and update,
 * insert and delete go through the DB home, most of them wrapped in extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_LINE_CHARGES table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Line_ChargesBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string also serves as the table name through getTableName.
		return("YFS_LINE_CHARGES");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String LINE_CHARGES_XMLNAME = "LineCharges";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Line_Charges.BEFORE_DELETE";
	/**
	 * Each BEFORE and AFTER pair names an extension point that a method below calls around its
	 * work. The persistence methods invoke theirs unconditionally, while the GET_XML and READ_XML
	 * points are invoked only when the registry reports an implementation.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Line_Charges.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Line_Charges.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Line_Charges.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Line_Charges.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Line_Charges.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Line_Charges.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Line_Charges.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Line_Charges.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Line_Charges.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Line_Charges.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Line_Charges.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Line_Charges.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Line_Charges.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String LINE_CHARGES_KEY = "LineChargesKey";
	/**
	 * These XML names are the keys used by getAttributeType and attributeGroupMap, and the setters
	 * pass the same literals as property names when they fire change events.
	 */
	public static final String CHARGEPERLINE = "ChargePerLine";
	public static final String CHARGE_CATEGORY = "ChargeCategory";
	public static final String CHARGE_NAME = "ChargeName";
	public static final String CHARGEAMOUNT = "ChargeAmount";
	public static final String INVOICED_CHARGE_PER_LINE = "InvoicedChargePerLine";
	public static final String INVOICED_EXTENDED_CHARGE = "InvoicedExtendedCharge";
	public static final String IS_MANUAL = "IsManual";
	public static final String CHARGEPERUNIT = "ChargePerUnit";
	public static final String REFERENCE = "Reference";
	public static final String HEADER_KEY = "HeaderKey";
	public static final String LINE_KEY = "LineKey";
	public static final String RECORD_TYPE = "RecordType";
	public static final String ORIGINAL_CHARGEPERLINE = "OriginalChargePerLine";
	public static final String ORIGINAL_CHARGEPERUNIT = "OriginalChargePerUnit";
	public static final String RESOLVEDPOOL = "ResolvedPool";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ORDER_INVOICE_KEY = "OrderInvoiceKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_INVOICE_DETAIL_KEY = "OrderInvoiceDetailKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping columns take bits 20 to 26 in both bitsets, and copyFrom never copies them.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * This element name is the default for getXML, and basicGetXML and basicDBGetXML also use it.
	 */
	public String getEntityMetaName()
	{
		return( LINE_CHARGES_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Line_Charges" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this instance to reach the table-specific operations, so every persistence
		// call, loadRest and the attribute list used for XML all go through it.
		return( YFS_Line_ChargesDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Line_ChargesDBHome home( )
	{
		return( (YFS_Line_ChargesDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 26 follow field order: 0 is LineChargesKey, 1 is ChargePerLine, 2 is ChargeCategory, 3 is ChargeName, 4 is ChargeAmount, 5 is InvoicedChargePerLine, 6 is InvoicedExtendedCharge, 7 is IsManual, 8 is ChargePerUnit, 9 is Reference, 10 is HeaderKey, 11 is LineKey, 12 is RecordType, 13 is OriginalChargePerLine, 14 is OriginalChargePerUnit, 15 is ResolvedPool, 16 is OrderLineKey, 17 is OrderInvoiceKey, 18 is OrderHeaderKey, 19 is OrderInvoiceDetailKey, then 20 to 26 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(27);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live bitset, not a copy, so a caller that sets or clears bits here changes
		// which columns this entity treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(27);
	/**
	 * Sets or clears all 27 change bits in one call. For example, setFlags(false) after a save
	 * makes hasChanged return false, while loadedFlags keeps its bits.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<27;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 26 and stops at the first set one. If only setReference changed a value, bit
	 * 9 is set and the result is true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<27;i++){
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
		// A new record never loads, because it has no stored row yet. For an existing record, any
		// column whose loaded bit is clear triggers loadRest through the home, which is why
		// setters call this before comparing: the old value they compare and report is then the
		// stored one, not the Java default.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Sets the loaded bit along with the change bit, so a later get on this column no longer calls
	 * loadRest for it; listeners then receive the XML name with the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Line_Charges object
	 */
	public static YFS_Line_Charges newInstance()
	{
		// The instance has a null DB context until setDBContext is called on it.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Line_Charges object
	 */
	public static YFS_Line_Charges newInstance(YFCDBContext ctx)
	{
		YFS_Line_Charges retVal = null;
		try
		{
			// The concrete class is found by name at run time. A missing class, a failure to
			// instantiate it, or a failed cast to YFS_Line_Charges all land in the catch and are
			// rethrown wrapped in YFCException.
			retVal = (YFS_Line_Charges)
				Class.forName("com.pelmevel.omp.customdb.YFS_Line_ChargesImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops getters from calling loadRest, and makes
		// loadChargeBreakupList return an empty list without querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Line_Charges newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// The history instance comes from the history home's own factory, so this method does not
		// itself mark it new or set its context.
		if( bHistory )
			return( (YFS_Line_Charges) YFS_Line_Charges_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String line_Charges_Key = null;
	public String getLine_Charges_Key(){
		loadField( 0 );
		return( line_Charges_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so on an existing record
	 * whose key is not yet loaded the old value it reports is whatever the field holds, null by
	 * default.
	 */
	public void setLine_Charges_Key( String aValue){
		if( !equals( line_Charges_Key , aValue ) ) {
			String oldValue = line_Charges_Key;
			line_Charges_Key = aValue;
			fieldChanged( 0, "LineChargesKey", oldValue, line_Charges_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it can return null on an existing record
	 * whose key has not been loaded, where getLine_Charges_Key would load it.
	 */
	public String getPrimaryKey(){
		return( line_Charges_Key );
	}
    protected double chargeperline = 0;
	public double getChargeperline(){
		loadField( 1 );
		return( chargeperline );
	}
	/**
	 * Every setter follows this pattern: load, compare, and assign only when the value differs.
	 * With a stored ChargePerLine of 5.0, setting 5.0 leaves bit 1 clear and fires nothing, while
	 * setting 7.5 sets bit 1 and fires ChargePerLine with 5.0 and 7.5.
	 */
	public void setChargeperline( double aValue){
		loadField( 1 );
		if( !equals( chargeperline , aValue ) ) {
			double oldValue = chargeperline;
			chargeperline = aValue;
			fieldChanged( 1, "ChargePerLine", oldValue, chargeperline );
		}
	}
    protected String charge_Category = null;
	public String getCharge_Category(){
		loadField( 2 );
		return( charge_Category );
	}
	public void setCharge_Category( String aValue){
		loadField( 2 );
		if( !equals( charge_Category , aValue ) ) {
			String oldValue = charge_Category;
			charge_Category = aValue;
			fieldChanged( 2, "ChargeCategory", oldValue, charge_Category );
		}
	}
    protected String charge_Name = null;
	public String getCharge_Name(){
		loadField( 3 );
		return( charge_Name );
	}
	public void setCharge_Name( String aValue){
		loadField( 3 );
		if( !equals( charge_Name , aValue ) ) {
			String oldValue = charge_Name;
			charge_Name = aValue;
			fieldChanged( 3, "ChargeName", oldValue, charge_Name );
		}
	}
    protected double chargeamount = 0;
	public double getChargeamount(){
		loadField( 4 );
		return( chargeamount );
	}
	public void setChargeamount( double aValue){
		loadField( 4 );
		if( !equals( chargeamount , aValue ) ) {
			double oldValue = chargeamount;
			chargeamount = aValue;
			fieldChanged( 4, "ChargeAmount", oldValue, chargeamount );
		}
	}
    protected double invoiced_Charge_Per_Line = 0;
	public double getInvoiced_Charge_Per_Line(){
		loadField( 5 );
		return( invoiced_Charge_Per_Line );
	}
	public void setInvoiced_Charge_Per_Line( double aValue){
		loadField( 5 );
		if( !equals( invoiced_Charge_Per_Line , aValue ) ) {
			double oldValue = invoiced_Charge_Per_Line;
			invoiced_Charge_Per_Line = aValue;
			fieldChanged( 5, "InvoicedChargePerLine", oldValue, invoiced_Charge_Per_Line );
		}
	}
    protected double invoiced_Extended_Charge = 0;
	public double getInvoiced_Extended_Charge(){
		loadField( 6 );
		return( invoiced_Extended_Charge );
	}
	public void setInvoiced_Extended_Charge( double aValue){
		loadField( 6 );
		if( !equals( invoiced_Extended_Charge , aValue ) ) {
			double oldValue = invoiced_Extended_Charge;
			invoiced_Extended_Charge = aValue;
			fieldChanged( 6, "InvoicedExtendedCharge", oldValue, invoiced_Extended_Charge );
		}
	}
    protected String is_Manual = null;
	public String getIs_Manual(){
		loadField( 7 );
		return( is_Manual );
	}
	public void setIs_Manual( String aValue){
		loadField( 7 );
		if( !equals( is_Manual , aValue ) ) {
			String oldValue = is_Manual;
			is_Manual = aValue;
			fieldChanged( 7, "IsManual", oldValue, is_Manual );
		}
	}
    protected double chargeperunit = 0;
	public double getChargeperunit(){
		loadField( 8 );
		return( chargeperunit );
	}
	public void setChargeperunit( double aValue){
		loadField( 8 );
		if( !equals( chargeperunit , aValue ) ) {
			double oldValue = chargeperunit;
			chargeperunit = aValue;
			fieldChanged( 8, "ChargePerUnit", oldValue, chargeperunit );
		}
	}
    protected String reference = null;
	public String getReference(){
		loadField( 9 );
		return( reference );
	}
	public void setReference( String aValue){
		loadField( 9 );
		if( !equals( reference , aValue ) ) {
			String oldValue = reference;
			reference = aValue;
			fieldChanged( 9, "Reference", oldValue, reference );
		}
	}
    protected String header_Key = null;
	public String getHeader_Key(){
		loadField( 10 );
		return( header_Key );
	}
	public void setHeader_Key( String aValue){
		loadField( 10 );
		if( !equals( header_Key , aValue ) ) {
			String oldValue = header_Key;
			header_Key = aValue;
			fieldChanged( 10, "HeaderKey", oldValue, header_Key );
		}
	}
    protected String line_Key = null;
	public String getLine_Key(){
		loadField( 11 );
		return( line_Key );
	}
	public void setLine_Key( String aValue){
		loadField( 11 );
		if( !equals( line_Key , aValue ) ) {
			String oldValue = line_Key;
			line_Key = aValue;
			fieldChanged( 11, "LineKey", oldValue, line_Key );
		}
	}
    protected String record_Type = null;
	public String getRecord_Type(){
		loadField( 12 );
		return( record_Type );
	}
	public void setRecord_Type( String aValue){
		loadField( 12 );
		if( !equals( record_Type , aValue ) ) {
			String oldValue = record_Type;
			record_Type = aValue;
			fieldChanged( 12, "RecordType", oldValue, record_Type );
		}
	}
    protected double original_Chargeperline = 0;
	public double getOriginal_Chargeperline(){
		loadField( 13 );
		return( original_Chargeperline );
	}
	public void setOriginal_Chargeperline( double aValue){
		loadField( 13 );
		if( !equals( original_Chargeperline , aValue ) ) {
			double oldValue = original_Chargeperline;
			original_Chargeperline = aValue;
			fieldChanged( 13, "OriginalChargePerLine", oldValue, original_Chargeperline );
		}
	}
    protected double original_Chargeperunit = 0;
	public double getOriginal_Chargeperunit(){
		loadField( 14 );
		return( original_Chargeperunit );
	}
	public void setOriginal_Chargeperunit( double aValue){
		loadField( 14 );
		if( !equals( original_Chargeperunit , aValue ) ) {
			double oldValue = original_Chargeperunit;
			original_Chargeperunit = aValue;
			fieldChanged( 14, "OriginalChargePerUnit", oldValue, original_Chargeperunit );
		}
	}
    protected String resolvedPool = null;
	public String getResolvedPool(){
		loadField( 15 );
		return( resolvedPool );
	}
	public void setResolvedPool( String aValue){
		loadField( 15 );
		if( !equals( resolvedPool , aValue ) ) {
			String oldValue = resolvedPool;
			resolvedPool = aValue;
			fieldChanged( 15, "ResolvedPool", oldValue, resolvedPool );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 16 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 16 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 16, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String order_Invoice_Key = null;
	public String getOrder_Invoice_Key(){
		loadField( 17 );
		return( order_Invoice_Key );
	}
	public void setOrder_Invoice_Key( String aValue){
		loadField( 17 );
		if( !equals( order_Invoice_Key , aValue ) ) {
			String oldValue = order_Invoice_Key;
			order_Invoice_Key = aValue;
			fieldChanged( 17, "OrderInvoiceKey", oldValue, order_Invoice_Key );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 18 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 18 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 18, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Invoice_Detail_Key = null;
	public String getOrder_Invoice_Detail_Key(){
		loadField( 19 );
		return( order_Invoice_Detail_Key );
	}
	public void setOrder_Invoice_Detail_Key( String aValue){
		loadField( 19 );
		if( !equals( order_Invoice_Detail_Key , aValue ) ) {
			String oldValue = order_Invoice_Detail_Key;
			order_Invoice_Detail_Key = aValue;
			fieldChanged( 19, "OrderInvoiceDetailKey", oldValue, order_Invoice_Detail_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 20 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 20 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 20, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Only notifies listeners, using the current lockid as the old value; the lockid field and
     * both bitsets stay as they are.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * This timestamp and modifyts are the only column values that cloneFields copies deeply.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 21 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 21 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 21, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 22 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 22 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 22, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 23 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 23 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 23, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 24 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 24 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 24, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 25 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 25 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 25, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 26 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 26 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 26, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * The loaded flag, not a null check, controls caching. setOrderHeader sets it even for null,
     * so an empty key or a lookup that yields null is not queried again.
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
        // Only the first call queries. Changing Order_Header_Key afterwards does not clear
        // orderHeaderLoaded, so this keeps returning the record cached earlier.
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
		// When the key is blank according to YFCCommon.isVoid, the relation is cached as null
		// without a query; otherwise one parameterized select on the header table's key runs, and
		// its result is cached through setOrderHeader.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			// The key is passed through fixDBStringForPS and bound as a String parameter to the
			// single placeholder in whereClause.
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
		// Same pattern as loadorderHeader, keyed by Order_Invoice_Key against YFS_ORDER_INVOICE.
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
		// Same pattern as loadorderHeader, keyed by Order_Line_Key against YFS_ORDER_LINE.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderInvoiceDetailLoaded = false;
    protected YFS_Order_Invoice_Detail orderInvoiceDetail;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Invoice_Detail
     */
    public  YFS_Order_Invoice_Detail getOrderInvoiceDetail()
    {
        if( !orderInvoiceDetailLoaded) {
			loadorderInvoiceDetail();
		}
        return( orderInvoiceDetail);
    }

    public void setOrderInvoiceDetail( YFS_Order_Invoice_Detail aValue)
    {
        orderInvoiceDetail = aValue;
        orderInvoiceDetailLoaded = true;
    }

    protected void loadorderInvoiceDetail()
    {
		// Same pattern as loadorderHeader, keyed by Order_Invoice_Detail_Key against
		// YFS_ORDER_INVOICE_DETAIL.
		if( YFCCommon.isVoid( getOrder_Invoice_Detail_Key())) {
			setOrderInvoiceDetail( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_INVOICE_DETAIL.ORDER_INVOICE_DETAIL_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderInvoiceDetailKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Invoice_Detail_Key()), "String" ) };
			setOrderInvoiceDetail((YFS_Order_Invoice_Detail)YFS_Order_Invoice_DetailDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean ChargeBreakupListLoaded = false;
    public boolean isChargeBreakupListLoaded()
    {
        return ( ChargeBreakupListLoaded);
    }

    protected List<YFS_Charge_Breakup> ChargeBreakupList = null;
    // To keep track of the objects that were deleted
	protected List deletedChargeBreakupList = null;

    /**
     * Creates the list on first call and returns the same instance after that, so callers always
     * get a non-null list they can add deleted breakups to; nothing in this class adds to it.
     */
    public List getDeletedChargeBreakupList()
    {
		if(deletedChargeBreakupList == null) {
		    deletedChargeBreakupList = new ArrayList();
		}
		return(deletedChargeBreakupList);
    }

	/**
	 * Loads at most once. If setChargeBreakupList(null) was called, this returns null, because the
	 * loaded flag is already true and the null guard in loadChargeBreakupList never runs.
	 */
	public List<YFS_Charge_Breakup> getChargeBreakupList()
	{
		if(!ChargeBreakupListLoaded) {
		    loadChargeBreakupList();
		}
		return( ChargeBreakupList );
	}

	public void setChargeBreakupList(List aList)
	{
		ChargeBreakupList = aList;
		ChargeBreakupListLoaded = true;
	}
	protected void loadChargeBreakupList()
	{
		// A new record skips the query, since no breakup rows can reference it yet. An existing
		// record fetches every row whose LINE_CHARGES_KEY matches, with Integer.MAX_VALUE as the
		// row limit.
		if( !isNewRecord() )
		{
			String whereClause = getChargeBreakupListWhereClause();
			Object[] arr = { new YFCAttrType( "LineChargesKey", YFCEntityDBHome.fixDBStringForPS(getLine_Charges_Key()), "String" ) };
			ChargeBreakupList = YFS_Charge_BreakupDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// Replaces a null result with an empty list, so a load through this method never leaves
		// the getter returning null.
		if( ChargeBreakupList == null )
		{
			ChargeBreakupList = new ArrayList();
		}
		ChargeBreakupListLoaded = true;
	}

	/**
	 * Protected, so a subclass can narrow the filter, but any override must keep exactly one
	 * placeholder, because loadChargeBreakupList always binds one LineChargesKey parameter.
	 */
	protected String getChargeBreakupListWhereClause()
	{
		return(" WHERE YFS_CHARGE_BREAKUP.LINE_CHARGES_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name, so no related record is offered as a
		// data-security parent.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity, so any lock applies to this record alone.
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
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp. Every other
				// value goes to setAttrForXMLName as a string, except that a null value for a
				// String column is replaced with a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies the 19 data columns through getters and setters. Unloaded columns on other are loaded
	 * first, and this record flags only the columns whose values differ. LineChargesKey and the
	 * housekeeping columns, bits 0 and 20 to 26, are not copied.
	 */
	public void copyFrom(YFS_Line_ChargesBase other)
	{
		setChargeperline(other.getChargeperline());
		setCharge_Category(other.getCharge_Category());
		setCharge_Name(other.getCharge_Name());
		setChargeamount(other.getChargeamount());
		setInvoiced_Charge_Per_Line(other.getInvoiced_Charge_Per_Line());
		setInvoiced_Extended_Charge(other.getInvoiced_Extended_Charge());
		setIs_Manual(other.getIs_Manual());
		setChargeperunit(other.getChargeperunit());
		setReference(other.getReference());
		setHeader_Key(other.getHeader_Key());
		setLine_Key(other.getLine_Key());
		setRecord_Type(other.getRecord_Type());
		setOriginal_Chargeperline(other.getOriginal_Chargeperline());
		setOriginal_Chargeperunit(other.getOriginal_Chargeperunit());
		setResolvedPool(other.getResolvedPool());
		setOrder_Line_Key(other.getOrder_Line_Key());
		setOrder_Invoice_Key(other.getOrder_Invoice_Key());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setOrder_Invoice_Detail_Key(other.getOrder_Invoice_Detail_Key());
	}

	/**
	 * Two records with non-null keys are equal when the keys match. If either key is null, only
	 * the same object is equal. The key getter may call loadRest on an existing record.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Line_ChargesBase))
			{
				return(false);
			}
			YFS_Line_ChargesBase other = (YFS_Line_ChargesBase) o;
			if(!(this.getLine_Charges_Key() != null && other.getLine_Charges_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getLine_Charges_Key(), other.getLine_Charges_Key() ) );
	}

	public int hashCode( )
	{
		// The hash follows the key when there is one and falls back to the superclass hash
		// otherwise, so the hash changes once a key is assigned. A record stored in a hash-based
		// collection before then will not be found under its new hash.
		if(this.getLine_Charges_Key() != null)
		{
		 return( this.getLine_Charges_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,LINE_CHARGES_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The extension data is created only if the before point is implemented. The after point
		// reuses it or creates it, so both points see the same object when both are implemented.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Without a template, only the columns are written and no related record or list is loaded
		// or added.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Each getter here may run its lazy query at this point. The second call returns
				// the cached record, so there is only one query per relation.
				if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderInvoice".equals(tagName ) && getOrderInvoice() != null) {
					retVal.appendChild( getOrderInvoice().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderInvoiceDetail".equals(tagName ) && getOrderInvoiceDetail() != null) {
					retVal.appendChild( getOrderInvoiceDetail().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ChargeBreakupList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChargeBreakupList().iterator();
					while( j.hasNext() )
					{
						YFS_Charge_Breakup anObj = (YFS_Charge_Breakup) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension receives the built element and may replace it, so the caller
			// gets whatever epdata.retVal holds afterwards.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes all columns with no template, no relationships and no extension points; basicDBGetXML
     * produces the same output but cannot be overridden.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( LINE_CHARGES_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( LINE_CHARGES_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Line_ChargesBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// An absent template, or one with no attributes, means every column is written. Otherwise
		// only the attributes the template names are written: a template such as LineCharges with
		// ChargeName and ChargeAmount yields just those two.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values use their typed setAttribute overloads, and doubles use the
			// double overload. Any other non-null value is written as its String.valueOf text, and
			// null values are left out of the element.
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

	public final YFS_Line_ChargesBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the
		// earlier state, this object receives the new attributes, and the clone is the target
		// passed to readRelationshipListsXML.
		YFS_Line_ChargesBase retVal = (YFS_Line_ChargesBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

	/**
	 * With recursiveBasic the records of the relationships are read with basicReadXML too.
	 */
	public final YFS_Line_ChargesBase basicReadXML(YFCElement element, boolean recursiveBasic)   {
		// Its body is the same as the one-argument form above.
		YFS_Line_ChargesBase retVal = (YFS_Line_ChargesBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Line_Charges readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extension gets no previous value; the after extension receives the
            // pre-read snapshot that basicReadXML returned.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Line_Charges oldVal = (YFS_Line_Charges) basicReadXML( element );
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
        // Maps an XML name to the Java wrapper type of its column: Double for amounts, Long for
        // Lockid, YTimestamp for the two timestamps and String for the rest. An unknown or null
        // name falls through to null.
        if ( LINE_CHARGES_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( CHARGEPERLINE.equals( attrName) ){
			return( Double.class );
		}
        if ( CHARGE_CATEGORY.equals( attrName) ){
			return( String.class );
		}
        if ( CHARGE_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( CHARGEAMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( INVOICED_CHARGE_PER_LINE.equals( attrName) ){
			return( Double.class );
		}
        if ( INVOICED_EXTENDED_CHARGE.equals( attrName) ){
			return( Double.class );
		}
        if ( IS_MANUAL.equals( attrName) ){
			return( String.class );
		}
        if ( CHARGEPERUNIT.equals( attrName) ){
			return( Double.class );
		}
        if ( REFERENCE.equals( attrName) ){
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
        if ( ORIGINAL_CHARGEPERLINE.equals( attrName) ){
			return( Double.class );
		}
        if ( ORIGINAL_CHARGEPERUNIT.equals( attrName) ){
			return( Double.class );
		}
        if ( RESOLVEDPOOL.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_INVOICE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_INVOICE_DETAIL_KEY.equals( attrName) ){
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

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the key set view of the static map, in insertion order, which follows the bit
        // order 0 to 26. Removing from it removes from the map.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group, or the table's own element name, returns every attribute; any other group
       // returns null.
       if( xmlGroupName == null || LINE_CHARGES_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    public static Set getXMLExtendedAttributeNames()
    {
        // The table defines no extended attributes, so this is null rather than an empty set.
        return(null );
    }

    /**
     * Every column maps to the same group, the table's element name, and LinkedHashMap keeps the
     * order of the puts below.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( LINE_CHARGES_KEY, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( CHARGEPERLINE, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( CHARGE_CATEGORY, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( CHARGE_NAME, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( CHARGEAMOUNT, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( INVOICED_CHARGE_PER_LINE, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( INVOICED_EXTENDED_CHARGE, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( IS_MANUAL, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( CHARGEPERUNIT, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( REFERENCE, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( HEADER_KEY, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( LINE_KEY, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( RECORD_TYPE, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( ORIGINAL_CHARGEPERLINE, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( ORIGINAL_CHARGEPERUNIT, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( RESOLVEDPOOL, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_KEY, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( ORDER_INVOICE_KEY, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( ORDER_INVOICE_DETAIL_KEY, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( LOCKID, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( CREATETS, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( MODIFYTS, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, LINE_CHARGES_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, LINE_CHARGES_XMLNAME );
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
		YFS_Line_ChargesBase obj = null;
		try
		{
			// After super.clone, fresh bitsets and timestamp copies are assigned, so changing
			// flags or timestamps on the copy leaves this record untouched.
			obj = (YFS_Line_ChargesBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case
		// basicReadXML would get null back.
		return( null );
	}

	private final void cloneFields(YFS_Line_ChargesBase obj)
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
        // The extension points bracket the home call. If the home update throws, the after point
        // is not invoked.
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
	      // Runs the data-security check named beforeInsert and then the home insert, with none of
	      // the BEFORE_INSERT or AFTER_INSERT extension points that insert uses.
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
        // Runs after the before extension and before the home delete, so an exception from
        // validateDelete stops the delete. Plain delete does not call it.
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
		// An empty array, never null, so callers can iterate it without a check.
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
		// Always false here; history instances come from the history home instead.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField; the home fills in the columns of this record that are not loaded
		// yet.
		home( ).loadRest( this );
	}

}
