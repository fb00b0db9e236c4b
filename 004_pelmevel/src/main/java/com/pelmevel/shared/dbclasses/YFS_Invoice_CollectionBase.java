/*
 * Represents one row of YFS_INVOICE_COLLECTION, an amount collected that links a charge
 * transaction to an order invoice. Each of the eleven columns owns a bit in loadedFlags and one in
 * flags. On an existing record, getters and setters call loadRest until that column is loaded, and
 * setters set both bits and fire a property change. The linked charge transaction and order
 * invoice are queried lazily by key and cached. getXML and readXML convert to and from XML, and
 * the data methods pass the row to its DB home between before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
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

import java.util.BitSet;
import java.util.Iterator;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_INVOICE_COLLECTION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Invoice_CollectionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_INVOICE_COLLECTION");
	}

	/**
	 * The call binds statically to this class's getTableCode, so a subclass that declares its own
	 * static getTableCode does not change what instances return here.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INVOICE_COLLECTION_XMLNAME = "InvoiceCollection";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Invoice_Collection.BEFORE_DELETE";
	/**
	 * Each constant names an extension point that the methods below pass to
	 * YFCExtensionPointRegistry; the AFTER points fire only once the home call before them has
	 * returned.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Invoice_Collection.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Invoice_Collection.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Invoice_Collection.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Invoice_Collection.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Invoice_Collection.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Invoice_Collection.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Invoice_Collection.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Invoice_Collection.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Invoice_Collection.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Invoice_Collection.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Invoice_Collection.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Invoice_Collection.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Invoice_Collection.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INVOICE_COLLECTION_KEY = "InvoiceCollectionKey";
	/**
	 * The setters pass these same names as string literals to fieldChanged, so renaming an
	 * attribute means changing both places.
	 */
	public static final String AMOUNT_COLLECTED = "AmountCollected";
	public static final String CHARGE_TRANSACTION_KEY = "ChargeTransactionKey";
	public static final String ORDER_INVOICE_KEY = "OrderInvoiceKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Bits 4 to 10 track these fields, and setAttributes skips whatever isHouseKeepingField
	 * reports, so XML input does not set them.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( INVOICE_COLLECTION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Invoice_Collection" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this instance back to the table-specific home type.
		return( YFS_Invoice_CollectionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Invoice_CollectionDBHome home( )
	{
		// The cast requires getDBHomeInstance to return a YFS_Invoice_CollectionDBHome; if an
		// override returns another home type, every data method and XML conversion here fails with
		// ClassCastException.
		return( (YFS_Invoice_CollectionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 10 follow field order: 0 is InvoiceCollectionKey, 1 is AmountCollected, 2 is ChargeTransactionKey, 3 is OrderInvoiceKey, then 4 to 10 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(11);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, so a caller that changes it also changes what loadField
		// decides.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(11);
	/**
	 * Sets or clears all eleven change bits at once; loadedFlags is untouched, so clearing never
	 * causes columns to be reread.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<11;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any one of the eleven change bits is set; a fresh object on which no setter
	 * has changed a value reports false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<11;i++){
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
		// New records skip the load because they have no stored row. For an existing record,
		// touching any unloaded column triggers loadRest, and later accesses skip it only once
		// that column's bit is set.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the column loaded as well as changed keeps a later getter for it from triggering
	 * loadRest; listeners then receive the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Invoice_Collection object
	 */
	public static YFS_Invoice_Collection newInstance()
	{
		// Passes a null context, which setDBContext stores as is.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Invoice_Collection object
	 */
	public static YFS_Invoice_Collection newInstance(YFCDBContext ctx)
	{
		YFS_Invoice_Collection retVal = null;
		try
		{
			// The concrete class is loaded by name at run time, so it must be on the classpath
			// with a public no-argument constructor; a missing class, a failing constructor or a
			// wrong type all surface wrapped in YFCException.
			retVal = (YFS_Invoice_Collection)
				Class.forName("com.pelmevel.omp.customdb.YFS_Invoice_CollectionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new stops loadField from calling loadRest, since there is no stored
		// row yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String invoice_Collection_Key = null;
	public String getInvoice_Collection_Key(){
		loadField( 0 );
		return( invoice_Collection_Key );
	}
	/**
	 * Unlike the other setters this one does not call loadField first, so the comparison and the
	 * event's old value use whatever is in memory.
	 */
	public void setInvoice_Collection_Key( String aValue){
		if( !equals( invoice_Collection_Key , aValue ) ) {
			String oldValue = invoice_Collection_Key;
			invoice_Collection_Key = aValue;
			fieldChanged( 0, "InvoiceCollectionKey", oldValue, invoice_Collection_Key );
		}
	}
	/**
	 * Reads the field directly and never triggers a load, whereas equals and hashCode go through
	 * the getter.
	 */
	public String getPrimaryKey(){
		return( invoice_Collection_Key );
	}
    protected double amount_Collected = 0;
	public double getAmount_Collected(){
		loadField( 1 );
		return( amount_Collected );
	}
	/**
	 * Loading first makes the comparison and the event's old value use the stored amount. If the
	 * row holds 3.0 and the column is not loaded, setting 5.0 first reads 3.0, then fires a change
	 * from 3.0 to 5.0.
	 */
	public void setAmount_Collected( double aValue){
		loadField( 1 );
		if( !equals( amount_Collected , aValue ) ) {
			double oldValue = amount_Collected;
			amount_Collected = aValue;
			fieldChanged( 1, "AmountCollected", oldValue, amount_Collected );
		}
	}
    protected String charge_Transaction_Key = null;
	public String getCharge_Transaction_Key(){
		loadField( 2 );
		return( charge_Transaction_Key );
	}
	public void setCharge_Transaction_Key( String aValue){
		loadField( 2 );
		if( !equals( charge_Transaction_Key , aValue ) ) {
			String oldValue = charge_Transaction_Key;
			charge_Transaction_Key = aValue;
			fieldChanged( 2, "ChargeTransactionKey", oldValue, charge_Transaction_Key );
		}
	}
    protected String order_Invoice_Key = null;
	public String getOrder_Invoice_Key(){
		loadField( 3 );
		return( order_Invoice_Key );
	}
	public void setOrder_Invoice_Key( String aValue){
		loadField( 3 );
		if( !equals( order_Invoice_Key , aValue ) ) {
			String oldValue = order_Invoice_Key;
			order_Invoice_Key = aValue;
			fieldChanged( 3, "OrderInvoiceKey", oldValue, order_Invoice_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 4 );
		return( lockid );
	}
	/**
	 * The lock id is tracked like any other column here, with bit 4 in both sets.
	 */
	public void setLockid( long aValue){
		loadField( 4 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 4, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Announces a Lockid change from the current value to newValue but changes neither lockid nor
     * any flag, so getLockid still returns the old number afterwards.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Timestamps are mutable objects, which is why cloneFields gives a clone its own copies of
     * createts and modifyts.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 5 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 5 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 5, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 6 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 6 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 6, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 7 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 7 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 7, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 8 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 8 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 8, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 9 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 9 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 9, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 10 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 10 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 10, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * The order of the collection's invoice, as the Order element.
	 */
	protected void getOrderXML(YFCElement retVal,YFCElement template)
	{
		if(getOrderInvoice() == null || getOrderInvoice().getOrderHeader() == null)
			return;
		// Nothing is appended unless both the invoice and its order header exist. The repeated
		// getOrderInvoice calls query the database at most once, because its result is cached.
		retVal.appendChild( getOrderInvoice().getOrderHeader().getXML( retVal.getOwnerDocument(), template, "Order"));
	}

	protected void getChargeTransactionXML(YFCElement retVal,YFCElement template)
	{
		if(getChargeTransaction() == null)
			return;
		// Appends the transaction under the tag ChargeTransaction only when one was found for the
		// key.
		retVal.appendChild( getChargeTransaction().getXML( retVal.getOwnerDocument(), template, "ChargeTransaction"));
	}

    /**
     * Set once the relation has been resolved, even to null, so a missing charge transaction is
     * not queried again.
     */
    boolean chargeTransactionLoaded = false;
    protected YFS_Charge_Transaction chargeTransaction;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Charge_Transaction
     */
    public  YFS_Charge_Transaction getChargeTransaction()
    {
        // Only the first call resolves the key. Later calls return the cached entity even if
        // Charge_Transaction_Key has changed since, until setChargeTransaction replaces it.
        if( !chargeTransactionLoaded) {
			loadchargeTransaction();
		}
        return( chargeTransaction);
    }

    public void setChargeTransaction( YFS_Charge_Transaction aValue)
    {
        // Passing null also marks the relation resolved, so a getter call afterwards returns null
        // without a query.
        chargeTransaction = aValue;
        chargeTransactionLoaded = true;
    }

    protected void loadchargeTransaction()
    {
		// A key that isVoid rejects means there is no link, so the relation is cached as null and
		// no query runs.
		if( YFCCommon.isVoid( getCharge_Transaction_Key())) {
			setChargeTransaction( null );
		}
        else {
			String whereClause = " WHERE (YFS_CHARGE_TRANSACTION.CHARGE_TRANSACTION_KEY = ? )";
			// The key is bound as a statement parameter rather than placed in the SQL text, after
			// fixDBStringForPS adjusts it.
			Object[] arr = { new YFCAttrType( "ChargeTransactionKey", YFCEntityDBHome.fixDBStringForPS(getCharge_Transaction_Key()), "String" ) };
			// The home's result is cast and cached through setChargeTransaction, so this query
			// runs at most once until the cache is replaced.
			setChargeTransaction((YFS_Charge_Transaction)YFS_Charge_TransactionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Plays the same role for the order invoice as chargeTransactionLoaded does for the charge
     * transaction.
     */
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
		// As with the charge transaction, a void key caches null and skips the query.
		if( YFCCommon.isVoid( getOrder_Invoice_Key())) {
			setOrderInvoice( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_INVOICE.ORDER_INVOICE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderInvoiceKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Invoice_Key()), "String" ) };
			setOrderInvoice((YFS_Order_Invoice)YFS_Order_InvoiceDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null whatever relationship name is passed.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row locks on itself rather than on a parent record.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only columns in the home's attribute list that also appear on the element are applied.
		// For example, <InvoiceCollection AmountCollected="5" Lockid="2"/> sets the amount, but
		// Lockid is a housekeeping field and is ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Any other
				// type passes its text unchanged, except that a null value for a String column
				// becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any subclass of this base can compare equal; null or an unrelated type is never
			// equal.
			if(o == null || !(o instanceof YFS_Invoice_CollectionBase))
			{
				return(false);
			}
			YFS_Invoice_CollectionBase other = (YFS_Invoice_CollectionBase) o;
			// When either key is null, the objects are equal only if they are the same instance,
			// so two unsaved rows never match each other. These getter calls may load the key of
			// an existing row.
			if(!(this.getInvoice_Collection_Key() != null && other.getInvoice_Collection_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getInvoice_Collection_Key(), other.getInvoice_Collection_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when the key is set and the identity hash otherwise, matching
		// equals; a row that gets its key after entering a hash set therefore changes its hash
		// there.
		if(this.getInvoice_Collection_Key() != null)
		{
		 return( this.getInvoice_Collection_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,INVOICE_COLLECTION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before extension sees the object, document and template before any element exists.
		// When both extensions are implemented, the same epdata is reused for the after extension.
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
		// An Order child in the template adds the linked invoice's order header, using that child
		// as its template.
		if(template != null && template.getChildElement("Order") != null)
			getOrderXML( retVal, template.getChildElement("Order"));
		if(template != null){
			// Child template tags other than ChargeTransaction and OrderInvoice are skipped here,
			// Order having been handled above; each matched child is passed on as the template for
			// the related entity.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("ChargeTransaction".equals(tagName ) && getChargeTransaction() != null) {
					retVal.appendChild( getChargeTransaction().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderInvoice".equals(tagName ) && getOrderInvoice() != null) {
					retVal.appendChild( getOrderInvoice().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension receives the built element and may replace it; whatever it
			// leaves in retVal is what the caller gets.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, with no template, no related entities and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INVOICE_COLLECTION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Identical to basicGetXML but final, so subclasses cannot change this raw form.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INVOICE_COLLECTION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Invoice_CollectionBase obj )
	{
		// A null template, or one with no attributes, means every column is written. Otherwise
		// only the columns the template names are written: a template carrying just
		// AmountCollected yields an element with only that attribute.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so no empty attribute appears. Doubles go through the
			// numeric setter, and anything else not matched as a time or date is written with
			// String.valueOf.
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

	public final YFS_Invoice_CollectionBase basicReadXML(YFCElement element)   {
		// The clone captures the state before the read and is what gets returned, while the
		// element's values are applied to this object itself.
		YFS_Invoice_CollectionBase retVal = (YFS_Invoice_CollectionBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Invoice_Collection readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read snapshot; the after extension receives it alongside the now
        // updated object.
        YFS_Invoice_Collection oldVal = (YFS_Invoice_Collection) basicReadXML( element );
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
		YFS_Invoice_CollectionBase obj = null;
		try
		{
			// cloneFields then gives the copy its own bit sets and timestamps, so a later set on
			// either object does not mark the other.
			obj = (YFS_Invoice_CollectionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Invoice_CollectionBase obj)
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
        // The after extension runs only if home().update returns normally; if it throws, the after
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
	      // Unlike insert, only the data security beforeInsert check runs here, and no insert
	      // extension point fires.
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
        // validateDelete runs after the before extension and before any row is removed. It does
        // nothing here, so an override that throws is what stops the delete.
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
		// This table reports no audit references.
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
		// Always false here, since this class is the live table's entity rather than a history
		// row.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the stored row for this entity; loadField relies on this call to fill
		// columns that are not yet loaded.
		home( ).loadRest( this );
	}

}
