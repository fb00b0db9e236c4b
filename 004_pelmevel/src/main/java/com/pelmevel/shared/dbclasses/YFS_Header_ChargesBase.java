/*
 * Holds one row of the YFS_HEADER_CHARGES table as an entity with lazy column loading, change
 * tracking and XML conversion. Each column has a field, a getter that first calls loadField so an
 * existing row pulls its unloaded columns through the table home, and a setter that records a
 * difference in two bit sets indexed 0 to 19 and fires a property change. The related order
 * header, order invoice and charge breakup rows are fetched on first access and cached behind
 * loaded flags. getXML and readXML turn the row into and from XML elements. The insert, update and
 * delete methods hand the row to the table home, and all of them except insertNoKeyGen invoke
 * registered extension points before and after that call.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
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
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_HEADER_CHARGES table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Header_ChargesBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same constant on every instance, so both methods name the
		// table the same way.
		return("YFS_HEADER_CHARGES");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String HEADER_CHARGES_XMLNAME = "HeaderCharges";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Header_Charges.BEFORE_DELETE";
	/**
	 * Each constant names an extension point in YFCExtensionPointRegistry. The write methods below
	 * invoke the matching BEFORE and AFTER pair around their table home call, while getXML and
	 * readXML invoke theirs only when isImplemented reports an extension for that name.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Header_Charges.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Header_Charges.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Header_Charges.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Header_Charges.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Header_Charges.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Header_Charges.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Header_Charges.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Header_Charges.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Header_Charges.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Header_Charges.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Header_Charges.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Header_Charges.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Header_Charges.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String HEADER_CHARGES_KEY = "HeaderChargesKey";
	/**
	 * These are the names the setters pass to firePropertyChange and that getAttributeType matches
	 * on. The bit index of each column follows this order, as listed on loadedFlags.
	 */
	public static final String CHARGE_CATEGORY = "ChargeCategory";
	public static final String CHARGE_NAME = "ChargeName";
	public static final String INVOICED_CHARGE = "InvoicedChargeAmount";
	public static final String CHARGE = "ChargeAmount";
	public static final String IS_MANUAL = "IsManual";
	public static final String REFERENCE = "Reference";
	public static final String HEADER_KEY = "HeaderKey";
	public static final String RECORD_TYPE = "RecordType";
	public static final String ORIGINAL_CHARGE = "OriginalCharge";
	public static final String RESOLVEDPOOL = "ResolvedPool";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_INVOICE_KEY = "OrderInvoiceKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips housekeeping names when reading XML, and copyFrom does not copy these
	 * fields. They take bits 13 to 19 in both bit sets.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( HEADER_CHARGES_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Header_Charges" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every home() call, and with it every insert, update, delete and loadRest, goes through
		// the home returned here.
		return( YFS_Header_ChargesDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Header_ChargesDBHome home( )
	{
		// The cast holds only while getDBHomeInstance returns a YFS_Header_ChargesDBHome. An
		// override that returns another home type would make every home() call throw
		// ClassCastException.
		return( (YFS_Header_ChargesDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is HeaderChargesKey, 1 is ChargeCategory, 2 is ChargeName, 3 is InvoicedChargeAmount, 4 is ChargeAmount, 5 is IsManual, 6 is Reference, 7 is HeaderKey, 8 is RecordType, 9 is OriginalCharge, 10 is ResolvedPool, 11 is OrderHeaderKey, 12 is OrderInvoiceKey, then 13 to 19 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live BitSet is returned, not a copy. A caller that sets or clears bits in it changes
		// whether loadField will call loadRest for those fields.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	/**
	 * Sets or clears all 20 change bits at once. After setFlags(false), hasChanged returns false
	 * until a setter next records a difference. loadedFlags is not touched.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<20;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Scans the 20 change bits and stops at the first one that is set. A row whose setters
		// were only ever called with equal values reports false, because a setter sets its bit
		// only when the value differs.
		for(int i=0;i<20;i++){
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
		// A new record never loads, so its getters return the field defaults (null or 0) until
		// they are set. For an existing record, any unloaded index leads to the same loadRest
		// call, which takes no column index.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed means a later get or set of the same field
		// does not call loadRest.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Header_Charges object
	 */
	public static YFS_Header_Charges newInstance()
	{
		// Same as newInstance(null): the entity is created with no DB context attached.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Header_Charges object
	 */
	public static YFS_Header_Charges newInstance(YFCDBContext ctx)
	{
		YFS_Header_Charges retVal = null;
		try
		{
			// The concrete class is loaded by name at run time. It must be on the class path, have
			// an accessible no-argument constructor and be a YFS_Header_Charges. Any failure,
			// including a failed cast, is rethrown as a YFCException wrapping the cause.
			retVal = (YFS_Header_Charges)
				Class.forName("com.pelmevel.omp.customdb.YFS_Header_ChargesImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new makes loadField and loadChargeBreakupList skip every database
		// read for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Header_Charges newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// The history branch skips the reflective creation below and returns whatever the history
		// home's newEntityInstance builds for ctx.
		if( bHistory )
			return( (YFS_Header_Charges) YFS_Header_Charges_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String header_Charges_Key = null;
	public String getHeader_Charges_Key(){
		loadField( 0 );
		return( header_Charges_Key );
	}
	public void setHeader_Charges_Key( String aValue){
		// This setter compares without calling loadField first. On an existing row whose key is
		// not loaded, both the comparison and the old value in the change event therefore use the
		// in-memory field.
		if( !equals( header_Charges_Key , aValue ) ) {
			String oldValue = header_Charges_Key;
			header_Charges_Key = aValue;
			fieldChanged( 0, "HeaderChargesKey", oldValue, header_Charges_Key );
		}
	}
	/**
	 * Returns the field as it stands, with no load. equals and hashCode use the loading getter
	 * instead.
	 */
	public String getPrimaryKey(){
		return( header_Charges_Key );
	}
    protected String charge_Category = null;
	public String getCharge_Category(){
		loadField( 1 );
		return( charge_Category );
	}
	public void setCharge_Category( String aValue){
		// Loading before the comparison makes the old value the stored one. For an existing row
		// whose stored category is not loaded yet, the field still holds null, so setting it to
		// null would otherwise be taken as no change and never flagged.
		loadField( 1 );
		if( !equals( charge_Category , aValue ) ) {
			String oldValue = charge_Category;
			charge_Category = aValue;
			fieldChanged( 1, "ChargeCategory", oldValue, charge_Category );
		}
	}
    protected String charge_Name = null;
	public String getCharge_Name(){
		loadField( 2 );
		return( charge_Name );
	}
	public void setCharge_Name( String aValue){
		loadField( 2 );
		if( !equals( charge_Name , aValue ) ) {
			String oldValue = charge_Name;
			charge_Name = aValue;
			fieldChanged( 2, "ChargeName", oldValue, charge_Name );
		}
	}
    protected double invoiced_Charge = 0;
	public double getInvoiced_Charge(){
		loadField( 3 );
		return( invoiced_Charge );
	}
	public void setInvoiced_Charge( double aValue){
		loadField( 3 );
		if( !equals( invoiced_Charge , aValue ) ) {
			double oldValue = invoiced_Charge;
			invoiced_Charge = aValue;
			fieldChanged( 3, "InvoicedChargeAmount", oldValue, invoiced_Charge );
		}
	}
    protected double charge = 0;
	public double getCharge(){
		loadField( 4 );
		return( charge );
	}
	public void setCharge( double aValue){
		// Example: the stored charge is 5.0 but is not loaded, so the field still holds 0. Without
		// the load, setCharge(0) would compare 0 with 0 and record nothing. With the load, it
		// compares 5.0 with 0, sets bit 4 and fires ChargeAmount from 5.0 to 0.
		loadField( 4 );
		if( !equals( charge , aValue ) ) {
			double oldValue = charge;
			charge = aValue;
			fieldChanged( 4, "ChargeAmount", oldValue, charge );
		}
	}
    protected String is_Manual = null;
	public String getIs_Manual(){
		loadField( 5 );
		return( is_Manual );
	}
	public void setIs_Manual( String aValue){
		loadField( 5 );
		if( !equals( is_Manual , aValue ) ) {
			String oldValue = is_Manual;
			is_Manual = aValue;
			fieldChanged( 5, "IsManual", oldValue, is_Manual );
		}
	}
    protected String reference = null;
	public String getReference(){
		loadField( 6 );
		return( reference );
	}
	public void setReference( String aValue){
		loadField( 6 );
		if( !equals( reference , aValue ) ) {
			String oldValue = reference;
			reference = aValue;
			fieldChanged( 6, "Reference", oldValue, reference );
		}
	}
    protected String header_Key = null;
	public String getHeader_Key(){
		loadField( 7 );
		return( header_Key );
	}
	public void setHeader_Key( String aValue){
		loadField( 7 );
		if( !equals( header_Key , aValue ) ) {
			String oldValue = header_Key;
			header_Key = aValue;
			fieldChanged( 7, "HeaderKey", oldValue, header_Key );
		}
	}
    protected String record_Type = null;
	public String getRecord_Type(){
		loadField( 8 );
		return( record_Type );
	}
	public void setRecord_Type( String aValue){
		loadField( 8 );
		if( !equals( record_Type , aValue ) ) {
			String oldValue = record_Type;
			record_Type = aValue;
			fieldChanged( 8, "RecordType", oldValue, record_Type );
		}
	}
    protected double original_Charge = 0;
	public double getOriginal_Charge(){
		loadField( 9 );
		return( original_Charge );
	}
	public void setOriginal_Charge( double aValue){
		loadField( 9 );
		if( !equals( original_Charge , aValue ) ) {
			double oldValue = original_Charge;
			original_Charge = aValue;
			fieldChanged( 9, "OriginalCharge", oldValue, original_Charge );
		}
	}
    protected String resolvedPool = null;
	public String getResolvedPool(){
		loadField( 10 );
		return( resolvedPool );
	}
	public void setResolvedPool( String aValue){
		loadField( 10 );
		if( !equals( resolvedPool , aValue ) ) {
			String oldValue = resolvedPool;
			resolvedPool = aValue;
			fieldChanged( 10, "ResolvedPool", oldValue, resolvedPool );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 11 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 11 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 11, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Invoice_Key = null;
	public String getOrder_Invoice_Key(){
		loadField( 12 );
		return( order_Invoice_Key );
	}
	public void setOrder_Invoice_Key( String aValue){
		loadField( 12 );
		if( !equals( order_Invoice_Key , aValue ) ) {
			String oldValue = order_Invoice_Key;
			order_Invoice_Key = aValue;
			fieldChanged( 12, "OrderInvoiceKey", oldValue, order_Invoice_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 13 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 13 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 13, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current field value to newValue. It leaves lockid, flags and
     * loadedFlags as they are, so hasChanged does not see this change.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 14 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 14 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 14, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 15 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 15 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 15, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 16 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 16 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 16, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 17 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 17 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 17, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 18 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 18 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 18, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 19 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 19 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 19, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * orderHeaderLoaded marks the cached relationship as valid even when it holds null. A void key
     * or a row that is not found is therefore looked up only once.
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
        if( !orderHeaderLoaded) {
			loadorderHeader();
		}
        return( orderHeader);
    }

    public void setOrderHeader( YFS_Order_Header aValue)
    {
        // Storing a value marks it loaded, so it takes the place of the lazy lookup. It does not
        // change order_Header_Key or set any change bit.
        orderHeader = aValue;
        orderHeaderLoaded = true;
    }

    protected void loadorderHeader()
    {
		// The key decides the path: a void key means no query and a cached null. Calling
		// getOrder_Header_Key may itself trigger loadRest on an existing record.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			// The key is passed through fixDBStringForPS and bound to the single ? placeholder
			// rather than written into the SQL text.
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
		// Follows the same pattern as loadorderHeader, keyed on OrderInvoiceKey against
		// YFS_ORDER_INVOICE, with a cached null when the key is void.
		if( YFCCommon.isVoid( getOrder_Invoice_Key())) {
			setOrderInvoice( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_INVOICE.ORDER_INVOICE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderInvoiceKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Invoice_Key()), "String" ) };
			setOrderInvoice((YFS_Order_Invoice)YFS_Order_InvoiceDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Set by loadChargeBreakupList or setChargeBreakupList. While it is false, the next
     * getChargeBreakupList call runs the load.
     */
    protected boolean ChargeBreakupListLoaded = false;
    public boolean isChargeBreakupListLoaded()
    {
        return ( ChargeBreakupListLoaded);
    }

    protected List<YFS_Charge_Breakup> ChargeBreakupList = null;
    // To keep track of the objects that were deleted
	protected List deletedChargeBreakupList = null;

    public List getDeletedChargeBreakupList()
    {
		// The list is created empty on first request, so callers can add to it without a null
		// check.
		if(deletedChargeBreakupList == null) {
		    deletedChargeBreakupList = new ArrayList();
		}
		return(deletedChargeBreakupList);
    }

	public List<YFS_Charge_Breakup> getChargeBreakupList()
	{
		if(!ChargeBreakupListLoaded) {
		    loadChargeBreakupList();
		}
		return( ChargeBreakupList );
	}

	public void setChargeBreakupList(List aList)
	{
		// The list is kept as given, null included. A null set here is returned by
		// getChargeBreakupList unchanged, because the loaded flag stops the load that would
		// replace it.
		ChargeBreakupList = aList;
		ChargeBreakupListLoaded = true;
	}
	protected void loadChargeBreakupList()
	{
		// A new record has no stored children, so it skips the query and ends up with an empty
		// list.
		if( !isNewRecord() )
		{
			String whereClause = getChargeBreakupListWhereClause();
			Object[] arr = { new YFCAttrType( "HeaderChargesKey", YFCEntityDBHome.fixDBStringForPS(getHeader_Charges_Key()), "String" ) };
			// Integer.MAX_VALUE as the count puts no practical limit on the rows returned. The
			// only bound value is this row's HeaderChargesKey.
			ChargeBreakupList = YFS_Charge_BreakupDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null from the home is replaced by an empty list, so after this load
		// getChargeBreakupList does not return null.
		if( ChargeBreakupList == null )
		{
			ChargeBreakupList = new ArrayList();
		}
		ChargeBreakupListLoaded = true;
	}

	protected String getChargeBreakupListWhereClause()
	{
		// A subclass may override this clause, but it must keep exactly one ? because
		// loadChargeBreakupList binds only the HeaderChargesKey.
		return(" WHERE YFS_CHARGE_BREAKUP.HEADER_CHARGES_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity rather than pointing at a parent row.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes the home declares for this table are read. Element attributes that match
		// no column are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed from the string with
				// YTimestamp.newTimestamp. Every other type is passed to setAttrForXMLName as the
				// raw string, and a null value for a String column is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public void copyFrom(YFS_Header_ChargesBase other)
	{
		// Copies the twelve business columns through their setters, so each differing value fires
		// a change event and sets its change bit. The primary key, the seven housekeeping fields
		// and the relationship caches are left as they are.
		setCharge_Category(other.getCharge_Category());
		setCharge_Name(other.getCharge_Name());
		setInvoiced_Charge(other.getInvoiced_Charge());
		setCharge(other.getCharge());
		setIs_Manual(other.getIs_Manual());
		setReference(other.getReference());
		setHeader_Key(other.getHeader_Key());
		setRecord_Type(other.getRecord_Type());
		setOriginal_Charge(other.getOriginal_Charge());
		setResolvedPool(other.getResolvedPool());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setOrder_Invoice_Key(other.getOrder_Invoice_Key());
	}

	public boolean equals( Object o )
	{
			// Rows that both have a key are equal when the keys match, whatever their other fields
			// hold. If either side has no key yet, only the same object is equal, so two unsaved
			// rows never compare equal.
			if(o == null || !(o instanceof YFS_Header_ChargesBase))
			{
				return(false);
			}
			YFS_Header_ChargesBase other = (YFS_Header_ChargesBase) o;
			if(!(this.getHeader_Charges_Key() != null && other.getHeader_Charges_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getHeader_Charges_Key(), other.getHeader_Charges_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a keyed row hashes by its key and a keyless row falls back to the
		// inherited hash.
		if(this.getHeader_Charges_Key() != null)
		{
		 return( this.getHeader_Charges_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,HEADER_CHARGES_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is created only if the before extension runs. It is then reused for the after
		// extension, so both see the same content object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then one child element for each recognised template child.
		// Template children with other tag names add nothing.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A null relationship adds no child element. An OrderHeader template child on a
				// row with a void OrderHeaderKey therefore produces nothing.
				if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderInvoice".equals(tagName ) && getOrderInvoice() != null) {
					retVal.appendChild( getOrderInvoice().getXML( doc, tmpNode, tagName));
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
			// The after extension receives the built element and may swap in another, which is
			// what the caller then gets.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes the columns with no template, no relationships and no extension points.
        YFCElement retVal =doc.createElement( HEADER_CHARGES_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Gives the same output as basicGetXML, but it is final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( HEADER_CHARGES_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Header_ChargesBase obj )
	{
		// With no template, or a template with no attributes, every column is written; otherwise
		// only the columns named as template attributes. For example, a template carrying only
		// ChargeName and ChargeAmount yields an element with just those two attributes, and only
		// those that are non-null.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Dates and times use their typed setAttribute overloads, and Double uses the double
			// overload. A null value adds no attribute at all.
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

	public final YFS_Header_ChargesBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so the returned copy holds
		// the field values and flags from before the read. readXML passes it to the after
		// extension as the old value.
		YFS_Header_ChargesBase retVal = (YFS_Header_ChargesBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Header_Charges readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Header_Charges oldVal = (YFS_Header_Charges) basicReadXML( element );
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
        // Maps each XML name to the boxed Java type of its field, so the double columns report
        // Double and Lockid reports Long. Any name not listed, including null, returns null.
        if ( HEADER_CHARGES_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( CHARGE_CATEGORY.equals( attrName) ){
			return( String.class );
		}
        if ( CHARGE_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( INVOICED_CHARGE.equals( attrName) ){
			return( Double.class );
		}
        if ( CHARGE.equals( attrName) ){
			return( Double.class );
		}
        if ( IS_MANUAL.equals( attrName) ){
			return( String.class );
		}
        if ( REFERENCE.equals( attrName) ){
			return( String.class );
		}
        if ( HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( RECORD_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( ORIGINAL_CHARGE.equals( attrName) ){
			return( Double.class );
		}
        if ( RESOLVEDPOOL.equals( attrName) ){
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
        // Reports no extended attributes; callers get null rather than an empty set.
        return(null );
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
		YFS_Header_ChargesBase obj = null;
		try
		{
			obj = (YFS_Header_ChargesBase)(super.clone());
			// cloneFields replaces the two bit sets and the two timestamps with copies, so later
			// sets on either object leave the other's change tracking untouched. Every other field
			// keeps what super.clone gave it.
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case clone
		// returns null.
		return( null );
	}

	private final void cloneFields(YFS_Header_ChargesBase obj)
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
        // The order is before extension, home write, then after extension. If the home call
        // throws, the after extension is not invoked.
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
        // Uses the same ordering as update, around home().updateRecursive.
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
	      // Unlike insert, this path runs the beforeInsert data security extensions and none of
	      // the registry extension points before handing the row to the home.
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
        // validateDelete runs after the before extension and before the home removes anything, so
        // a subclass that throws YFCDBException there stops the delete. Plain delete does not call
        // it.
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
		// Returns an empty array, never null.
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
		// loadField calls this for any unloaded field of an existing row. The work is delegated to
		// the table home, which receives this object.
		home( ).loadRest( this );
	}

}
