/*
 * Holds one YFS_ORDER_INVOICE row as an entity with one typed field per column, 38 in all. Two
 * BitSets track, per field, whether it was changed and whether it was read. On an existing record,
 * a getter or setter whose bit is not yet loaded first asks the home to load the rest of the row.
 * The related order header and shipment, and the five child lists, are fetched lazily by key
 * queries through other tables' homes and cached behind "loaded" flags. XML output and input go
 * through the home's attribute list. insert, update and delete delegate to the home, wrapped in
 * extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Shipment;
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

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_ORDER_INVOICE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_InvoiceBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_INVOICE");
	}

	/**
	 * Resolves to the static getTableCode, so this instance method always returns
	 * YFS_ORDER_INVOICE unless a subclass overrides it.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_INVOICE_XMLNAME = "OrderInvoice";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Invoice.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Invoice.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Invoice.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Invoice.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML points are invoked only when the registry reports an
	 * implementation. The update, insert and delete points are passed to invokeExtensions on every
	 * call.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Invoice.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Invoice.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Invoice.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Invoice.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Invoice.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Invoice.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Invoice.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Invoice.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Invoice.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Invoice.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_INVOICE_KEY = "OrderInvoiceKey";
	/**
	 * XML attribute names of the columns. The setters pass their own literal strings to
	 * firePropertyChange, so changing a constant here does not change the event names.
	 */
	public static final String STATUS = "Status";
	public static final String INVOICE_TYPE = "InvoiceType";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String TOTAL_AMOUNT = "TotalAmount";
	public static final String AMOUNT_COLLECTED = "AmountCollected";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String OTHER_CHARGES = "OtherCharges";
	public static final String TAX = "Tax";
	public static final String LINE_SUBTOTAL = "LineSubTotal";
	public static final String TOTAL_TAX = "TotalTax";
	public static final String DERIVED_FROM_ORDER_HEADER_KEY = "DerivedFromOrderHeaderKey";
	public static final String ORDER_NO = "OrderNo";
	public static final String CURRENCY = "Currency";
	public static final String INVOICE_CREATION_REASON = "InvoiceCreationReason";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String CHARGED_ACTUAL_FREIGHT = "ChargedActualFreight";
	public static final String ACTUAL_FREIGHT_CHARGE = "ActualFreightCharge";
	public static final String COLLECTED_EXTERNALLY = "CollectedExternally";
	public static final String AMOUNT_PASSED_TO_AR = "AmountPassedToAr";
	public static final String INVOICE_NO = "InvoiceNo";
	public static final String MASTER_INVOICE_NO = "MasterInvoiceNo";
	public static final String SHIPNODE_KEY = "ShipnodeKey";
	public static final String SHIPMENT_NO = "ShipmentNo";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String ACTION = "Action";
	public static final String REFERENCE_1 = "Reference1";
	public static final String CHARGE_TRANSACTION_KEY = "ChargeTransactionKey";
	public static final String RETURN_RELEASE_KEY = "ReturnReleaseKey";
	public static final String ROLLOUT_VERSION = "RolloutVersion";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any name that isHouseKeepingField accepts, and copyFrom copies none of
	 * these seven fields.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( ORDER_INVOICE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Invoice" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() and every persistence, loading and XML method reach the table through this, so a
		// subclass that overrides it redirects all of them at once.
		return( YFS_Order_InvoiceDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_InvoiceDBHome home( )
	{
		// The cast means any overriding home must still be a YFS_Order_InvoiceDBHome, or every
		// caller of home() fails with ClassCastException.
		return( (YFS_Order_InvoiceDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 37 follow field order: 0 is OrderInvoiceKey, 1 is Status, 2 is InvoiceType, 3 is OrderHeaderKey, 4 is TotalAmount, 5 is AmountCollected, 6 is EnterpriseCode, 7 is DocumentType, 8 is OtherCharges, 9 is Tax, 10 is LineSubTotal, 11 is TotalTax, 12 is DerivedFromOrderHeaderKey, 13 is OrderNo, 14 is Currency, 15 is InvoiceCreationReason, 16 is ShipmentKey, 17 is ChargedActualFreight, 18 is ActualFreightCharge, 19 is CollectedExternally, 20 is AmountPassedToAr, 21 is InvoiceNo, 22 is MasterInvoiceNo, 23 is ShipnodeKey, 24 is ShipmentNo, 25 is SellerOrganizationCode, 26 is Action, 27 is Reference1, 28 is ChargeTransactionKey, 29 is ReturnReleaseKey, 30 is RolloutVersion, then 31 to 37 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(38);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy. A caller that sets or clears bits in it changes
		// which fields loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(38);
	/**
	 * For example, setFlags(false) makes hasChanged() return false until the next setter stores a
	 * different value, and setFlags(true) marks every field, housekeeping ones included, as
	 * changed.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<38;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Checks only bits 0 to 37 and returns on the first set bit, so the cost depends on how early
	 * the first changed field sits.
	 */
	public boolean hasChanged(){
		for(int i=0;i<38;i++){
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
		// Nothing is read for a new record, because it has no stored row, and nothing once bit i
		// is set. Otherwise the home's loadRest runs, and unless it sets bit i, every later access
		// to that field reads again.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the changed bit stops loadField from calling loadRest for
	 * this field afterwards, so the getter returns the value just set. The event carries the old
	 * and new values under the XML name.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Invoice object
	 */
	public static YFS_Order_Invoice newInstance()
	{
		// Same as newInstance(ctx) with a null context; the entity has no context until
		// setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Invoice object
	 */
	public static YFS_Order_Invoice newInstance(YFCDBContext ctx)
	{
		YFS_Order_Invoice retVal = null;
		try
		{
			// The implementation class is found by name at run time and must be castable to
			// YFS_Order_Invoice. A missing class, a constructor failure or a bad cast all end up
			// wrapped in YFCException.
			retVal = (YFS_Order_Invoice)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_InvoiceImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marked new, so loadField never calls loadRest and the child-list loaders run no query
		// until the flag changes.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Invoice_Key = null;
	public String getOrder_Invoice_Key(){
		loadField( 0 );
		return( order_Invoice_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so it compares against the
	 * in-memory key without any database read.
	 */
	public void setOrder_Invoice_Key( String aValue){
		if( !equals( order_Invoice_Key , aValue ) ) {
			String oldValue = order_Invoice_Key;
			order_Invoice_Key = aValue;
			fieldChanged( 0, "OrderInvoiceKey", oldValue, order_Invoice_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers loadRest; on an existing
	 * record whose key bit is unloaded it returns whatever is in memory.
	 */
	public String getPrimaryKey(){
		return( order_Invoice_Key );
	}
    protected String status = null;
	/**
	 * Each getter calls loadField with its field's bit before returning. Reading an unloaded
	 * column of an existing record therefore goes to the database through loadRest, while a new
	 * record just returns the default.
	 */
	public String getStatus(){
		loadField( 1 );
		return( status );
	}
	public void setStatus( String aValue){
		// Each setter except the key's loads the column first, so the comparison and the old value
		// in the event reflect the stored value. When the two-argument equals reports no
		// difference, no bit is flagged and no event fires.
		loadField( 1 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 1, "Status", oldValue, status );
		}
	}
    protected String invoice_Type = null;
	public String getInvoice_Type(){
		loadField( 2 );
		return( invoice_Type );
	}
	public void setInvoice_Type( String aValue){
		loadField( 2 );
		if( !equals( invoice_Type , aValue ) ) {
			String oldValue = invoice_Type;
			invoice_Type = aValue;
			fieldChanged( 2, "InvoiceType", oldValue, invoice_Type );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 3 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 3 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 3, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    /**
     * Numeric columns start at 0, so on a new record the getter cannot tell an unset amount from a
     * zero one.
     */
    protected double total_Amount = 0;
	public double getTotal_Amount(){
		loadField( 4 );
		return( total_Amount );
	}
	public void setTotal_Amount( double aValue){
		loadField( 4 );
		if( !equals( total_Amount , aValue ) ) {
			double oldValue = total_Amount;
			total_Amount = aValue;
			fieldChanged( 4, "TotalAmount", oldValue, total_Amount );
		}
	}
    protected double amount_Collected = 0;
	public double getAmount_Collected(){
		loadField( 5 );
		return( amount_Collected );
	}
	public void setAmount_Collected( double aValue){
		loadField( 5 );
		if( !equals( amount_Collected , aValue ) ) {
			double oldValue = amount_Collected;
			amount_Collected = aValue;
			fieldChanged( 5, "AmountCollected", oldValue, amount_Collected );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 6 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 6 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 6, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 7 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 7 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 7, "DocumentType", oldValue, document_Type );
		}
	}
    protected double other_Charges = 0;
	public double getOther_Charges(){
		loadField( 8 );
		return( other_Charges );
	}
	public void setOther_Charges( double aValue){
		loadField( 8 );
		if( !equals( other_Charges , aValue ) ) {
			double oldValue = other_Charges;
			other_Charges = aValue;
			fieldChanged( 8, "OtherCharges", oldValue, other_Charges );
		}
	}
    protected double tax = 0;
	public double getTax(){
		loadField( 9 );
		return( tax );
	}
	public void setTax( double aValue){
		loadField( 9 );
		if( !equals( tax , aValue ) ) {
			double oldValue = tax;
			tax = aValue;
			fieldChanged( 9, "Tax", oldValue, tax );
		}
	}
    protected double line_Subtotal = 0;
	public double getLine_Subtotal(){
		loadField( 10 );
		return( line_Subtotal );
	}
	public void setLine_Subtotal( double aValue){
		loadField( 10 );
		if( !equals( line_Subtotal , aValue ) ) {
			double oldValue = line_Subtotal;
			line_Subtotal = aValue;
			fieldChanged( 10, "LineSubTotal", oldValue, line_Subtotal );
		}
	}
    protected double total_Tax = 0;
	public double getTotal_Tax(){
		loadField( 11 );
		return( total_Tax );
	}
	public void setTotal_Tax( double aValue){
		loadField( 11 );
		if( !equals( total_Tax , aValue ) ) {
			double oldValue = total_Tax;
			total_Tax = aValue;
			fieldChanged( 11, "TotalTax", oldValue, total_Tax );
		}
	}
    protected String derived_From_Order_Header_Key = null;
	public String getDerived_From_Order_Header_Key(){
		loadField( 12 );
		return( derived_From_Order_Header_Key );
	}
	public void setDerived_From_Order_Header_Key( String aValue){
		loadField( 12 );
		if( !equals( derived_From_Order_Header_Key , aValue ) ) {
			String oldValue = derived_From_Order_Header_Key;
			derived_From_Order_Header_Key = aValue;
			fieldChanged( 12, "DerivedFromOrderHeaderKey", oldValue, derived_From_Order_Header_Key );
		}
	}
    protected String order_No = null;
	public String getOrder_No(){
		loadField( 13 );
		return( order_No );
	}
	public void setOrder_No( String aValue){
		loadField( 13 );
		if( !equals( order_No , aValue ) ) {
			String oldValue = order_No;
			order_No = aValue;
			fieldChanged( 13, "OrderNo", oldValue, order_No );
		}
	}
    protected String currency = null;
	public String getCurrency(){
		loadField( 14 );
		return( currency );
	}
	public void setCurrency( String aValue){
		loadField( 14 );
		if( !equals( currency , aValue ) ) {
			String oldValue = currency;
			currency = aValue;
			fieldChanged( 14, "Currency", oldValue, currency );
		}
	}
    protected String invoice_Creation_Reason = null;
	public String getInvoice_Creation_Reason(){
		loadField( 15 );
		return( invoice_Creation_Reason );
	}
	public void setInvoice_Creation_Reason( String aValue){
		loadField( 15 );
		if( !equals( invoice_Creation_Reason , aValue ) ) {
			String oldValue = invoice_Creation_Reason;
			invoice_Creation_Reason = aValue;
			fieldChanged( 15, "InvoiceCreationReason", oldValue, invoice_Creation_Reason );
		}
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 16 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 16 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 16, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String charged_Actual_Freight = null;
	public String getCharged_Actual_Freight(){
		loadField( 17 );
		return( charged_Actual_Freight );
	}
	public void setCharged_Actual_Freight( String aValue){
		loadField( 17 );
		if( !equals( charged_Actual_Freight , aValue ) ) {
			String oldValue = charged_Actual_Freight;
			charged_Actual_Freight = aValue;
			fieldChanged( 17, "ChargedActualFreight", oldValue, charged_Actual_Freight );
		}
	}
    protected double actual_Freight_Charge = 0;
	public double getActual_Freight_Charge(){
		loadField( 18 );
		return( actual_Freight_Charge );
	}
	public void setActual_Freight_Charge( double aValue){
		loadField( 18 );
		if( !equals( actual_Freight_Charge , aValue ) ) {
			double oldValue = actual_Freight_Charge;
			actual_Freight_Charge = aValue;
			fieldChanged( 18, "ActualFreightCharge", oldValue, actual_Freight_Charge );
		}
	}
    protected String collected_Externally = null;
	public String getCollected_Externally(){
		loadField( 19 );
		return( collected_Externally );
	}
	public void setCollected_Externally( String aValue){
		loadField( 19 );
		if( !equals( collected_Externally , aValue ) ) {
			String oldValue = collected_Externally;
			collected_Externally = aValue;
			fieldChanged( 19, "CollectedExternally", oldValue, collected_Externally );
		}
	}
    protected double amount_Passed_To_Ar = 0;
	public double getAmount_Passed_To_Ar(){
		loadField( 20 );
		return( amount_Passed_To_Ar );
	}
	public void setAmount_Passed_To_Ar( double aValue){
		loadField( 20 );
		if( !equals( amount_Passed_To_Ar , aValue ) ) {
			double oldValue = amount_Passed_To_Ar;
			amount_Passed_To_Ar = aValue;
			fieldChanged( 20, "AmountPassedToAr", oldValue, amount_Passed_To_Ar );
		}
	}
    protected String invoice_No = null;
	public String getInvoice_No(){
		loadField( 21 );
		return( invoice_No );
	}
	public void setInvoice_No( String aValue){
		loadField( 21 );
		if( !equals( invoice_No , aValue ) ) {
			String oldValue = invoice_No;
			invoice_No = aValue;
			fieldChanged( 21, "InvoiceNo", oldValue, invoice_No );
		}
	}
    protected String master_Invoice_No = null;
	public String getMaster_Invoice_No(){
		loadField( 22 );
		return( master_Invoice_No );
	}
	public void setMaster_Invoice_No( String aValue){
		loadField( 22 );
		if( !equals( master_Invoice_No , aValue ) ) {
			String oldValue = master_Invoice_No;
			master_Invoice_No = aValue;
			fieldChanged( 22, "MasterInvoiceNo", oldValue, master_Invoice_No );
		}
	}
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 23 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 23 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 23, "ShipnodeKey", oldValue, shipnode_Key );
		}
	}
    protected String shipment_No = null;
	public String getShipment_No(){
		loadField( 24 );
		return( shipment_No );
	}
	public void setShipment_No( String aValue){
		loadField( 24 );
		if( !equals( shipment_No , aValue ) ) {
			String oldValue = shipment_No;
			shipment_No = aValue;
			fieldChanged( 24, "ShipmentNo", oldValue, shipment_No );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 25 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 25 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 25, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 26 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 26 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 26, "Action", oldValue, action );
		}
	}
    protected String reference_1 = null;
	public String getReference_1(){
		loadField( 27 );
		return( reference_1 );
	}
	public void setReference_1( String aValue){
		loadField( 27 );
		if( !equals( reference_1 , aValue ) ) {
			String oldValue = reference_1;
			reference_1 = aValue;
			fieldChanged( 27, "Reference1", oldValue, reference_1 );
		}
	}
    protected String charge_Transaction_Key = null;
	public String getCharge_Transaction_Key(){
		loadField( 28 );
		return( charge_Transaction_Key );
	}
	public void setCharge_Transaction_Key( String aValue){
		loadField( 28 );
		if( !equals( charge_Transaction_Key , aValue ) ) {
			String oldValue = charge_Transaction_Key;
			charge_Transaction_Key = aValue;
			fieldChanged( 28, "ChargeTransactionKey", oldValue, charge_Transaction_Key );
		}
	}
    protected String return_Release_Key = null;
	public String getReturn_Release_Key(){
		loadField( 29 );
		return( return_Release_Key );
	}
	public void setReturn_Release_Key( String aValue){
		loadField( 29 );
		if( !equals( return_Release_Key , aValue ) ) {
			String oldValue = return_Release_Key;
			return_Release_Key = aValue;
			fieldChanged( 29, "ReturnReleaseKey", oldValue, return_Release_Key );
		}
	}
    /**
     * Bit 30 is the last business column; copyFrom copies it, but not the housekeeping fields
     * after it.
     */
    protected long rollout_Version = 0;
	public long getRollout_Version(){
		loadField( 30 );
		return( rollout_Version );
	}
	public void setRollout_Version( long aValue){
		loadField( 30 );
		if( !equals( rollout_Version , aValue ) ) {
			long oldValue = rollout_Version;
			rollout_Version = aValue;
			fieldChanged( 30, "RolloutVersion", oldValue, rollout_Version );
		}
	}
    /**
     * Bit 31 is the first housekeeping field. Like the others from here to bit 37, it is skipped
     * by setAttributes and copyFrom.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 31 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 31 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 31, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current lockid to newValue without storing newValue or
        // touching either BitSet, so getLockid still returns the old value afterwards.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * cloneFields gives a clone its own copies of createts and modifyts; every other reference
     * field is shared between the clone and the original.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 32 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 32 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 32, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 33 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 33 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 33, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 34 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 34 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 34, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 35 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 35 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 35, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 36 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 36 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 36, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 37 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 37 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 37, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * setOrderHeader sets this flag, so a null result from the lookup is cached as well and
     * getOrderHeader does not query again until setOrderHeader is called.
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
		// A key that YFCCommon.isVoid rejects stores null without querying. getOrder_Header_Key
		// may itself call loadRest first on an existing record.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Selects one YFS_ORDER_HEADER row by key through a bound parameter, using this
			// entity's DB context. Whatever the home returns, null included, is cached through
			// setOrderHeader.
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Cached the same way as the order header: setShipment sets the flag, so a missing shipment is
     * looked up only once.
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
		// No query runs when the shipment key is void. Otherwise one YFS_SHIPMENT row is selected
		// by ShipmentKey and cached, even when it is null.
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
     * setLineDetailListLoaded(true) while the list is still null makes getLineDetailList return
     * null instead of loading. Passing false makes the next get reload the list, replacing any
     * items added in memory.
     */
    protected boolean LineDetailListLoaded = false;
    /**
     * This method is used when new items are inserted to this collection
     */
    public void setLineDetailListLoaded( boolean aBool )
    {
        LineDetailListLoaded = aBool;
    }
    protected List<YFS_Order_Invoice_Detail> LineDetailList = null;
    public void addLineDetail(YFS_Order_Invoice_Detail anObj)
    {
       // Goes through getLineDetailList, so on an existing record the stored details are loaded
       // first and the new one is appended to that list.
       getLineDetailList().add(anObj);
    }

	public List<YFS_Order_Invoice_Detail> getLineDetailList()
	{
		if(!LineDetailListLoaded) {
		    loadLineDetailList();
		}
		return( LineDetailList );
	}

	/**
	 * The list is stored as given and marked loaded. A null argument makes the getter return null,
	 * and elements of another type fail only when they are read as details.
	 */
	public void setLineDetailList(List aList)
	{
		LineDetailList = aList;
		LineDetailListLoaded = true;
	}
	protected void loadLineDetailList()
	{
		// A new record runs no query and starts with an empty list. Otherwise every
		// YFS_ORDER_INVOICE_DETAIL row with this invoice's key is listed, with the limit set to
		// Integer.MAX_VALUE. Unlike the other four child lists, details are not given a
		// back-reference to this invoice.
		if( !isNewRecord() )
		{
			String whereClause = getLineDetailListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderInvoiceKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Invoice_Key()), "String" ) };
			LineDetailList = YFS_Order_Invoice_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null result from the home becomes an empty list, so getLineDetailList returns non-null
		// after a load.
		if( LineDetailList == null )
		{
			LineDetailList = new ArrayList();
		}
		LineDetailListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter. The clause must keep exactly one placeholder,
	 * because loadLineDetailList binds only the OrderInvoiceKey parameter.
	 */
	protected String getLineDetailListWhereClause()
	{
		return(" WHERE YFS_ORDER_INVOICE_DETAIL.ORDER_INVOICE_KEY=  ? ");
	}

    protected boolean InvoiceChargeListLoaded = false;
    protected List<YFS_Header_Charges> InvoiceChargeList = null;
    public void addInvoiceCharge(YFS_Header_Charges anObj)
    {
       getInvoiceChargeList().add(anObj);
    }

	public List<YFS_Header_Charges> getInvoiceChargeList()
	{
		if(!InvoiceChargeListLoaded) {
		    loadInvoiceChargeList();
		}
		return( InvoiceChargeList );
	}

	public void setInvoiceChargeList(List aList)
	{
		InvoiceChargeList = aList;
		InvoiceChargeListLoaded = true;
	}
	protected void loadInvoiceChargeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getInvoiceChargeListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderInvoiceKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Invoice_Key()), "String" ) };
			InvoiceChargeList = YFS_Header_ChargesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			// Each loaded charge gets this invoice as its parent through setOrderInvoice. The cast
			// requires this object to be a YFS_Order_Invoice, which newInstance guarantees.
			Iterator i = InvoiceChargeList.iterator();
			while( i.hasNext())
			{
				YFS_Header_Charges o = (YFS_Header_Charges) i.next();
				o.setOrderInvoice((YFS_Order_Invoice)this);
			}
		}
		if( InvoiceChargeList == null )
		{
			InvoiceChargeList = new ArrayList();
		}
		InvoiceChargeListLoaded = true;
	}

	protected String getInvoiceChargeListWhereClause()
	{
		return(" WHERE YFS_HEADER_CHARGES.ORDER_INVOICE_KEY=  ? ");
	}

    protected boolean InvoiceCollectionListLoaded = false;
    /**
     * Lets a caller test whether the collections are already in memory without triggering the
     * query that getInvoiceCollectionList would run.
     */
    public boolean isInvoiceCollectionListLoaded()
    {
        return ( InvoiceCollectionListLoaded);
    }

    protected List<YFS_Invoice_Collection> InvoiceCollectionList = null;
    public void addInvoiceCollection(YFS_Invoice_Collection anObj)
    {
       getInvoiceCollectionList().add(anObj);
    }

	public List<YFS_Invoice_Collection> getInvoiceCollectionList()
	{
		if(!InvoiceCollectionListLoaded) {
		    loadInvoiceCollectionList();
		}
		return( InvoiceCollectionList );
	}

	public void setInvoiceCollectionList(List aList)
	{
		InvoiceCollectionList = aList;
		InvoiceCollectionListLoaded = true;
	}
	protected void loadInvoiceCollectionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getInvoiceCollectionListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderInvoiceKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Invoice_Key()), "String" ) };
			InvoiceCollectionList = YFS_Invoice_CollectionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			// As with the header charges, each collection row is linked back to this invoice
			// before the list is cached.
			Iterator i = InvoiceCollectionList.iterator();
			while( i.hasNext())
			{
				YFS_Invoice_Collection o = (YFS_Invoice_Collection) i.next();
				o.setOrderInvoice((YFS_Order_Invoice)this);
			}
		}
		if( InvoiceCollectionList == null )
		{
			InvoiceCollectionList = new ArrayList();
		}
		InvoiceCollectionListLoaded = true;
	}

	protected String getInvoiceCollectionListWhereClause()
	{
		return(" WHERE YFS_INVOICE_COLLECTION.ORDER_INVOICE_KEY=  ? ");
	}

    protected boolean InvoiceLinesChargeListLoaded = false;
    protected List<YFS_Line_Charges> InvoiceLinesChargeList = null;
	/**
	 * Has no add method, unlike the header charges and collections; callers change it through
	 * setInvoiceLinesChargeList or the returned list.
	 */
	public List<YFS_Line_Charges> getInvoiceLinesChargeList()
	{
		if(!InvoiceLinesChargeListLoaded) {
		    loadInvoiceLinesChargeList();
		}
		return( InvoiceLinesChargeList );
	}

	public void setInvoiceLinesChargeList(List aList)
	{
		InvoiceLinesChargeList = aList;
		InvoiceLinesChargeListLoaded = true;
	}
	protected void loadInvoiceLinesChargeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getInvoiceLinesChargeListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderInvoiceKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Invoice_Key()), "String" ) };
			InvoiceLinesChargeList = YFS_Line_ChargesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			// Line charges are filtered by the invoice key, not by any line key, and each is
			// pointed back at this invoice.
			Iterator i = InvoiceLinesChargeList.iterator();
			while( i.hasNext())
			{
				YFS_Line_Charges o = (YFS_Line_Charges) i.next();
				o.setOrderInvoice((YFS_Order_Invoice)this);
			}
		}
		if( InvoiceLinesChargeList == null )
		{
			InvoiceLinesChargeList = new ArrayList();
		}
		InvoiceLinesChargeListLoaded = true;
	}

	protected String getInvoiceLinesChargeListWhereClause()
	{
		return(" WHERE YFS_LINE_CHARGES.ORDER_INVOICE_KEY=  ? ");
	}

    protected boolean InvoiceTaxBreakupListLoaded = false;
    protected List<YFS_Tax_Breakup> InvoiceTaxBreakupList = null;
	public List<YFS_Tax_Breakup> getInvoiceTaxBreakupList()
	{
		if(!InvoiceTaxBreakupListLoaded) {
		    loadInvoiceTaxBreakupList();
		}
		return( InvoiceTaxBreakupList );
	}

	public void setInvoiceTaxBreakupList(List aList)
	{
		InvoiceTaxBreakupList = aList;
		InvoiceTaxBreakupListLoaded = true;
	}
	protected void loadInvoiceTaxBreakupList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getInvoiceTaxBreakupListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderInvoiceKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Invoice_Key()), "String" ) };
			InvoiceTaxBreakupList = YFS_Tax_BreakupDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			// Tax breakup rows are loaded and back-linked the same way; the where clause can be
			// changed through getInvoiceTaxBreakupListWhereClause.
			Iterator i = InvoiceTaxBreakupList.iterator();
			while( i.hasNext())
			{
				YFS_Tax_Breakup o = (YFS_Tax_Breakup) i.next();
				o.setOrderInvoice((YFS_Order_Invoice)this);
			}
		}
		if( InvoiceTaxBreakupList == null )
		{
			InvoiceTaxBreakupList = new ArrayList();
		}
		InvoiceTaxBreakupListLoaded = true;
	}

	protected String getInvoiceTaxBreakupListWhereClause()
	{
		return(" WHERE YFS_TAX_BREAKUP.ORDER_INVOICE_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for any relationship name, so this entity has no parent entity for data
		// security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The invoice itself is the entity to lock, not its order header.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Iterates over the home's attribute list, so an element attribute that the home does not
		// list is ignored. An attribute missing from the element leaves that field unchanged.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. A null value
				// for a String column becomes a single space, and any other value goes as text to
				// setAttrForXMLName, which does the conversion.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies every column except OrderInvoiceKey and the seven housekeeping fields, through the
	 * setters. Only values that differ are flagged and fire events. Reading from an existing other
	 * entity can trigger its loadRest.
	 */
	public void copyFrom(YFS_Order_InvoiceBase other)
	{
		setStatus(other.getStatus());
		setInvoice_Type(other.getInvoice_Type());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setTotal_Amount(other.getTotal_Amount());
		setAmount_Collected(other.getAmount_Collected());
		setEnterprise_Code(other.getEnterprise_Code());
		setDocument_Type(other.getDocument_Type());
		setOther_Charges(other.getOther_Charges());
		setTax(other.getTax());
		setLine_Subtotal(other.getLine_Subtotal());
		setTotal_Tax(other.getTotal_Tax());
		setDerived_From_Order_Header_Key(other.getDerived_From_Order_Header_Key());
		setOrder_No(other.getOrder_No());
		setCurrency(other.getCurrency());
		setInvoice_Creation_Reason(other.getInvoice_Creation_Reason());
		setShipment_Key(other.getShipment_Key());
		setCharged_Actual_Freight(other.getCharged_Actual_Freight());
		setActual_Freight_Charge(other.getActual_Freight_Charge());
		setCollected_Externally(other.getCollected_Externally());
		setAmount_Passed_To_Ar(other.getAmount_Passed_To_Ar());
		setInvoice_No(other.getInvoice_No());
		setMaster_Invoice_No(other.getMaster_Invoice_No());
		setShipnode_Key(other.getShipnode_Key());
		setShipment_No(other.getShipment_No());
		setSeller_Organization_Code(other.getSeller_Organization_Code());
		setAction(other.getAction());
		setReference_1(other.getReference_1());
		setCharge_Transaction_Key(other.getCharge_Transaction_Key());
		setReturn_Release_Key(other.getReturn_Release_Key());
		setRollout_Version(other.getRollout_Version());
	}

	public boolean equals( Object o )
	{
			// Any non-YFS_Order_InvoiceBase, or null, is unequal. Subclasses such as a history
			// entity can compare equal to a live one with the same key.
			if(o == null || !(o instanceof YFS_Order_InvoiceBase))
			{
				return(false);
			}
			YFS_Order_InvoiceBase other = (YFS_Order_InvoiceBase) o;
			// When either key is null, only the same instance is equal. For example, two new
			// invoices with no key are unequal even if every field matches, while two entities
			// both keyed "A" are equal.
			if(!(this.getOrder_Invoice_Key() != null && other.getOrder_Invoice_Key() != null))
			{
				return( this == o );
			}
			// Calls the inherited two-argument equals used by the setters, not this one-argument
			// override.
			return( equals( this.getOrder_Invoice_Key(), other.getOrder_Invoice_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed entities hash by key, unkeyed ones fall back to super.hashCode().
		// Setting the key later changes the hash, so an entity added to a hash set before its key
		// is set cannot be found there afterwards.
		if(this.getOrder_Invoice_Key() != null)
		{
		 return( this.getOrder_Invoice_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_INVOICE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The BEFORE extension receives an epdata built here. The AFTER extension reuses it, or
		// builds one if none exists, and can replace the returned element by changing
		// epdata.retVal.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, filtered by the template's attributes, and related elements
		// are appended after them.
		getMyXML( retVal, template);
		// Without a template, only the columns are written. With one, each child element is
		// matched by tag name, and tags that match nothing are ignored.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The related entity is appended only when it exists; the second getOrderHeader
				// call hits the cache, so the header is queried at most once.
				if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if ("Shipment".equals(tagName ) && getShipment() != null) {
					retVal.appendChild( getShipment().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("LineDetailList", tagName)) {
					// Each list tag that isListTag matches produces a wrapper element, even when
					// the list is empty. The wrapper's first child element serves as the template
					// for every entity in the list.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getLineDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Invoice_Detail anObj = (YFS_Order_Invoice_Detail) j.next();
						// With no child template, each entity uses its own default element name
						// and full XML. Otherwise the child template's tag names the element and
						// its attributes pick the columns.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("InvoiceChargeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getInvoiceChargeList().iterator();
					while( j.hasNext() )
					{
						YFS_Header_Charges anObj = (YFS_Header_Charges) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("InvoiceCollectionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getInvoiceCollectionList().iterator();
					while( j.hasNext() )
					{
						YFS_Invoice_Collection anObj = (YFS_Invoice_Collection) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("InvoiceLinesChargeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getInvoiceLinesChargeList().iterator();
					while( j.hasNext() )
					{
						YFS_Line_Charges anObj = (YFS_Line_Charges) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("InvoiceTaxBreakupList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getInvoiceTaxBreakupList().iterator();
					while( j.hasNext() )
					{
						YFS_Tax_Breakup anObj = (YFS_Tax_Breakup) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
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
			// The AFTER extension's epdata.retVal is what the caller receives, so an extension can
			// substitute a completely different element.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template: no related elements, no lists and no extension
        // points.
        YFCElement retVal =doc.createElement( ORDER_INVOICE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final, so unlike basicGetXML a subclass cannot change its output.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_INVOICE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_InvoiceBase obj )
	{
		// A null template, or one with no attributes, means all columns. Otherwise only the named
		// columns are written; for example, a template with just Status and TotalAmount attributes
		// writes those two.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime and YFCDate values use their typed overloads and Double its numeric one. Any
			// other non-null value goes through String.valueOf, and null columns are left out
			// entirely rather than written empty.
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

	public final YFS_Order_InvoiceBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object keeps the
		// earlier values while this entity receives the new ones. If clone returns null, retVal is
		// null.
		YFS_Order_InvoiceBase retVal = (YFS_Order_InvoiceBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Order_Invoice readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read snapshot; the AFTER extension receives both the element and the
        // snapshot.
        YFS_Order_Invoice oldVal = (YFS_Order_Invoice) basicReadXML( element );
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
		YFS_Order_InvoiceBase obj = null;
		try
		{
			// super.clone is shallow, so cloneFields gives the copy its own BitSets; without them
			// a setter on either object would flag the field on both. Related entities and child
			// lists stay shared.
			obj = (YFS_Order_InvoiceBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException; callers then get null.
		return( null );
	}

	private final void cloneFields(YFS_Order_InvoiceBase obj)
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
        // Both extension points run on every call. If the home's update throws, the AFTER
        // extension is skipped.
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
        // The home walks the object tree; the recursive extension points wrap the whole walk, not
        // each child.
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
	      // Runs the data-security "beforeInsert" hook instead of EP_BEFORE_INSERT and
	      // EP_AFTER_INSERT, neither of which fires here.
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
        // validateDelete runs after the BEFORE extension but before anything is removed. It is
        // empty here, so a subclass can throw YFCDBException from it to stop the delete.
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
        // Unlike deleteRecursive, this does not call validateDelete.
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
		// Entities of the live table report false; history entities are expected to override this.
		return(  false);
	}

	protected void loadRest( )
	{
		// In this class only loadField calls this. The home decides which columns to read and
		// which loaded bits to set.
		home( ).loadRest( this );
	}

}
