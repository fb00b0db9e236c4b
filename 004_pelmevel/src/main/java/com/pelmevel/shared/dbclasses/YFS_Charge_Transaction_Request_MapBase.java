/*
 * Holds one row of YFS_CHARGE_TRANSACTION_REQUEST_MAP, which links a charge transaction request
 * and a charge transaction with request and processed amounts and an invoice key. Two bit sets
 * track the 14 fields: loadedFlags records which fields hold values, and flags records which ones
 * changed. On an existing record, a getter or setter for an unloaded field pulls the remaining
 * columns through the table's DB home. Setters mark both bits and fire a property change event.
 * XML output, XML input and all persistence calls go through the DB home, and most are wrapped in
 * before and after extension-point hooks.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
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
 * strategy is that YFS_CHARGE_TRANSACTION_REQUEST_MAP table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Charge_Transaction_Request_MapBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CHARGE_TRANSACTION_REQUEST_MAP");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CHARGE_TRANSACTION_REQUEST_MAP_XMLNAME = "ChargeTransactionRequestMap";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Charge_Transaction_Request_Map.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Charge_Transaction_Request_Map.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Transaction_Request_Map.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Transaction_Request_Map.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Charge_Transaction_Request_Map.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Charge_Transaction_Request_Map.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Charge_Transaction_Request_Map.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Charge_Transaction_Request_Map.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Charge_Transaction_Request_Map.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Charge_Transaction_Request_Map.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Charge_Transaction_Request_Map.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Charge_Transaction_Request_Map.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Transaction_Request_Map.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Transaction_Request_Map.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CHARGE_TRANSACTION_REQUEST_MAP_KEY = "ChargeTransactionRequestMapKey";
	public static final String CHARGE_TRAN_REQUEST_KEY = "ChargeTranRequestKey";
	public static final String CHARGE_TRANSACTION_KEY = "ChargeTransactionKey";
	public static final String REQUEST_AMOUNT = "RequestAmount";
	public static final String PROCESSED_AMOUNT = "ProcessedAmount";
	public static final String ORDER_INVOICE_KEY = "OrderInvoiceKey";
	public static final String CHARGE_TRANSACTION_REQUEST_KEY = "ChargeTransactionRequestKey";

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
		return( CHARGE_TRANSACTION_REQUEST_MAP_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Charge_Transaction_Request_Map" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Charge_Transaction_Request_MapDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Charge_Transaction_Request_MapDBHome home( )
	{
		return( (YFS_Charge_Transaction_Request_MapDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is ChargeTransactionRequestMapKey, 1 is ChargeTranRequestKey, 2 is ChargeTransactionKey, 3 is RequestAmount, 4 is ProcessedAmount, 5 is OrderInvoiceKey, 6 is ChargeTransactionRequestKey, then 7 to 13 for the housekeeping fields.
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
	 * With true, every field counts as changed, so hasChanged returns true. With false, no field
	 * does, so hasChanged returns false. loadedFlags is left alone.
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

	public void setLoadedFlags(boolean value) {
		for(int i=0;i<14;i++){
			if(value){
				loadedFlags.set(i);
			}else{
				loadedFlags.clear(i);
			}
		}
	}

	/**
	 * Looks only at the change bits. A field that was loaded but never set does not count.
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
		// A new record never queries the database. Its getters therefore return the initial
		// values, for example 0.0 for RequestAmount and null for ProcessedAmount, until a setter
		// runs.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Also sets the loaded bit, so later gets and sets of this field skip loadRest. The event
	 * carries the old and new values after the field has been assigned.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Charge_Transaction_Request_Map object
	 */
	public static YFS_Charge_Transaction_Request_Map newInstance()
	{
		// The entity gets a null DB context until one is set.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Charge_Transaction_Request_Map object
	 */
	public static YFS_Charge_Transaction_Request_Map newInstance(YFCDBContext ctx)
	{
		YFS_Charge_Transaction_Request_Map retVal = null;
		try
		{
			// Loaded by class name. Any failure is rethrown as the unchecked YFCException.
			// setNewRecord(true) keeps loadField from ever calling loadRest on the result.
			retVal = (YFS_Charge_Transaction_Request_Map)
				Class.forName("com.pelmevel.omp.customdb.YFS_Charge_Transaction_Request_MapImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String charge_Transaction_Request_Map_Key = null;
	public String getCharge_Transaction_Request_Map_Key(){
		loadField( 0 );
		return( charge_Transaction_Request_Map_Key );
	}
	/**
	 * This is the one setter that does not call loadField first, so it compares against the
	 * in-memory key only.
	 */
	public void setCharge_Transaction_Request_Map_Key( String aValue){
		if( !equals( charge_Transaction_Request_Map_Key , aValue ) ) {
			String oldValue = charge_Transaction_Request_Map_Key;
			charge_Transaction_Request_Map_Key = aValue;
			fieldChanged( 0, "ChargeTransactionRequestMapKey", oldValue, charge_Transaction_Request_Map_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( charge_Transaction_Request_Map_Key );
	}
    protected String charge_Tran_Request_Key = null;
	public String getCharge_Tran_Request_Key(){
		loadField( 1 );
		return( charge_Tran_Request_Key );
	}
	public void setCharge_Tran_Request_Key( String aValue){
		// Loading first makes the comparison and the reported old value use the stored value
		// rather than the initial null. For example, setting "A" on an unloaded field whose stored
		// value is "A" then counts as no change.
		loadField( 1 );
		if( !equals( charge_Tran_Request_Key , aValue ) ) {
			String oldValue = charge_Tran_Request_Key;
			charge_Tran_Request_Key = aValue;
			fieldChanged( 1, "ChargeTranRequestKey", oldValue, charge_Tran_Request_Key );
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
    /**
     * This is the only field whose initial value is 0 rather than null.
     */
    protected Double request_Amount = 0d;
	public Double getRequest_Amount(){
		loadField( 3 );
		return( request_Amount );
	}
	public void setRequest_Amount( Double aValue){
		loadField( 3 );
		if( !equals( request_Amount , aValue ) ) {
			Double oldValue = request_Amount;
			request_Amount = aValue;
			fieldChanged( 3, "RequestAmount", oldValue, request_Amount );
		}
	}
	/**
	 * Boxes the value and delegates, so change detection and events match the object overload.
	 */
	public void setRequest_Amount( double aValue){
		setRequest_Amount( Double.valueOf(aValue) );
	}
    protected Double processed_Amount = null;
	public Double getProcessed_Amount(){
		loadField( 4 );
		return( processed_Amount );
	}
	public void setProcessed_Amount( Double aValue){
		loadField( 4 );
		if( !equals( processed_Amount , aValue ) ) {
			Double oldValue = processed_Amount;
			processed_Amount = aValue;
			fieldChanged( 4, "ProcessedAmount", oldValue, processed_Amount );
		}
	}
	public void setProcessed_Amount( double aValue){
		setProcessed_Amount( Double.valueOf(aValue) );
	}
    protected String order_Invoice_Key = null;
	public String getOrder_Invoice_Key(){
		loadField( 5 );
		return( order_Invoice_Key );
	}
	public void setOrder_Invoice_Key( String aValue){
		loadField( 5 );
		if( !equals( order_Invoice_Key , aValue ) ) {
			String oldValue = order_Invoice_Key;
			order_Invoice_Key = aValue;
			fieldChanged( 5, "OrderInvoiceKey", oldValue, order_Invoice_Key );
		}
	}
    protected String charge_Transaction_Request_Key = null;
	public String getCharge_Transaction_Request_Key(){
		loadField( 6 );
		return( charge_Transaction_Request_Key );
	}
	public void setCharge_Transaction_Request_Key( String aValue){
		loadField( 6 );
		if( !equals( charge_Transaction_Request_Key , aValue ) ) {
			String oldValue = charge_Transaction_Request_Key;
			charge_Transaction_Request_Key = aValue;
			fieldChanged( 6, "ChargeTransactionRequestKey", oldValue, charge_Transaction_Request_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 7 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 7 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 7, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires an event from the current lockid to newValue without assigning lockid or touching
     * either bit set.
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
    /**
     * Becomes true after any set, including a set to null, so a relation that resolves to nothing
     * is not queried again.
     */
    boolean chargeTransactionRequestLoaded = false;
    protected YFS_Charge_Transaction_Request chargeTransactionRequest;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Charge_Transaction_Request
     */
    public  YFS_Charge_Transaction_Request getChargeTransactionRequest()
    {
        if( !chargeTransactionRequestLoaded) {
			loadchargeTransactionRequest();
		}
        return( chargeTransactionRequest);
    }

    public void setChargeTransactionRequest( YFS_Charge_Transaction_Request aValue)
    {
        chargeTransactionRequest = aValue;
        chargeTransactionRequestLoaded = true;
    }

    protected void loadchargeTransactionRequest()
    {
		// A void key caches null without a query. Otherwise one request row is selected by key,
		// with the key bound as a prepared-statement parameter. Reading the key may itself trigger
		// loadRest.
		if( YFCCommon.isVoid( getCharge_Transaction_Request_Key())) {
			setChargeTransactionRequest( null );
		}
        else {
			String whereClause = " WHERE (YFS_CHARGE_TRANSACTION_REQUEST.CHARGE_TRANSACTION_REQUEST_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ChargeTransactionRequestKey", YFCEntityDBHome.fixDBStringForPS(getCharge_Transaction_Request_Key()), "String" ) };
			setChargeTransactionRequest((YFS_Charge_Transaction_Request)YFS_Charge_Transaction_RequestDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean chargeTransactionDetailLoaded = false;
    protected YFS_Charge_Transaction chargeTransactionDetail;

    /**
     * Returns true once the detail has been loaded or set, even when its value is null.
     */
    public boolean isChargeTransactionDetailLoaded()
    {
        return ( chargeTransactionDetailLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Charge_Transaction
     */
    public  YFS_Charge_Transaction getChargeTransactionDetail()
    {
        if( !chargeTransactionDetailLoaded) {
			loadchargeTransactionDetail();
		}
        return( chargeTransactionDetail);
    }

    public void setChargeTransactionDetail( YFS_Charge_Transaction aValue)
    {
        chargeTransactionDetail = aValue;
        chargeTransactionDetailLoaded = true;
    }

    protected void loadchargeTransactionDetail()
    {
		// Same pattern as the request relation: a void key caches null, and otherwise one charge
		// transaction row is selected by key.
		if( YFCCommon.isVoid( getCharge_Transaction_Key())) {
			setChargeTransactionDetail( null );
		}
        else {
			String whereClause = " WHERE (YFS_CHARGE_TRANSACTION.CHARGE_TRANSACTION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ChargeTransactionKey", YFCEntityDBHome.fixDBStringForPS(getCharge_Transaction_Key()), "String" ) };
			setChargeTransactionDetail((YFS_Charge_Transaction)YFS_Charge_TransactionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Gives no parent entity for any relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * This row acts as its own locking entity.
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
			// Attributes missing from the element leave their fields unchanged. Timestamp and date
			// columns are parsed with YTimestamp.newTimestamp. A null value for a String column is
			// stored as a single space.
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
	 * Two entities are equal by primary key only when both keys are non-null. Otherwise only the
	 * same object is equal, so two unsaved entities with null keys differ. Reading the keys can
	 * call loadRest on either object.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Charge_Transaction_Request_MapBase))
			{
				return(false);
			}
			YFS_Charge_Transaction_Request_MapBase other = (YFS_Charge_Transaction_Request_MapBase) o;
			if(!(this.getCharge_Transaction_Request_Map_Key() != null && other.getCharge_Transaction_Request_Map_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCharge_Transaction_Request_Map_Key(), other.getCharge_Transaction_Request_Map_Key() ) );
	}

	/**
	 * Matches equals: the key's hash when a key is present, otherwise the identity-based hash.
	 */
	public int hashCode( )
	{
		if(this.getCharge_Transaction_Request_Map_Key() != null)
		{
		 return( this.getCharge_Transaction_Request_Map_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CHARGE_TRANSACTION_REQUEST_MAP_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before hook's content object is built only when that hook is implemented. The after
		// hook reuses it or creates it, and may replace the returned element.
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
		// With no template, only the row's own attributes are written. Child elements named
		// ChargeTransactionRequest or ChargeTransactionDetail lazy-load that relation and nest its
		// XML, using the child as its template. Other child tags are ignored, and so is a relation
		// that resolves to null.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("ChargeTransactionRequest".equals(tagName ) && getChargeTransactionRequest() != null) {
					retVal.appendChild( getChargeTransactionRequest().getXML( doc, tmpNode, tagName));
				}
				else if ("ChargeTransactionDetail".equals(tagName ) && getChargeTransactionDetail() != null) {
					retVal.appendChild( getChargeTransactionDetail().getXML( doc, tmpNode, tagName));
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
     * Writes every attribute with no template, no hooks and no related rows.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHARGE_TRANSACTION_REQUEST_MAP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Gives the same output as basicGetXML, but subclasses cannot override it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHARGE_TRANSACTION_REQUEST_MAP_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Charge_Transaction_Request_MapBase obj )
	{
		// A null template, or one with no attributes, writes every column. Otherwise only columns
		// named on the template are written. Null values are omitted, Doubles are written as
		// numbers, and other non-date values are written as strings.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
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

	/**
	 * The clone is taken before the attributes are applied to this object. The returned value is
	 * therefore a snapshot of the state before the read, and this object holds the new values.
	 */
	public final YFS_Charge_Transaction_Request_MapBase basicReadXML(YFCElement element)   {
		YFS_Charge_Transaction_Request_MapBase retVal = (YFS_Charge_Transaction_Request_MapBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Charge_Transaction_Request_Map readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The snapshot from basicReadXML is passed to the after hook as the old value and is also
        // what the caller gets back.
        YFS_Charge_Transaction_Request_Map oldVal = (YFS_Charge_Transaction_Request_Map) basicReadXML( element );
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
	 * Deletes the record and appends what it held, as a Purge element, to retVal.
	 */
	public void purge(YFCDocument doc, YFCElement retVal)
	{
		// The XML is built before the row is purged, so it records the values the row held. The
		// element is appended only after home().purge returns, so nothing is appended when the
		// purge throws.
		YFCElement ePurge = getXML( doc, null, "Purge");
		ePurge.setAttribute( "TableName", getTableCode());
		home( ).purge( getDBContext(), this);
		retVal.appendChild( ePurge);
	}

	public Object clone()
	{
		YFS_Charge_Transaction_Request_MapBase obj = null;
		try
		{
			// super.clone is shallow. cloneFields then gives the copy its own bit sets and
			// timestamps, so flag or timestamp changes on one object do not affect the other.
			obj = (YFS_Charge_Transaction_Request_MapBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Charge_Transaction_Request_MapBase obj)
	{
		// String and Double fields are immutable and are shared as-is. The cached related entities
		// are shared references between the two objects.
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
        // The before hook runs before the home update. If the update throws, the after hook is
        // skipped.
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
     *  updateNoCheck : Update the object without checking if another user has touched the data
     */
	public void updateNoCheck( )
    {
        // Runs with no extension hooks, unlike update.
        home().updateNoCheck( getDBContext(), this);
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
	      // Runs the beforeInsert data-security extensions instead of the insert extension points,
	      // then inserts through the home's insertNoKeyGen.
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
        // Runs after the before hook and before the delete. It is empty here, but an override that
        // throws YFCDBException stops the delete and skips the after hook.
        validateDelete( );
        home().deleteRecursive( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE_RECURSIVE, this);
    }

    /**
     *  deleteNoCheck : Delete record without checking child records
     */
    public void deleteNoCheck()
    {
         // Runs with no hooks and no validateDelete call.
         home().deleteNoCheck(getDBContext(), this);
    }

    /**
     *  delete : Delete the current record
     */
    public void delete()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE, this);
        // The same before, home, after order as update, for a single record.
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
		// Returns a new empty array on each call.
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
		// Loads the remaining columns through the home. loadField calls it on the first access to
		// any unloaded field of an existing record.
		home( ).loadRest( this );
	}

	public void executeBatch(YFCDBContext ctx) throws YFCDBException
	{
		// Uses the ctx argument rather than the entity's own DB context.
		home( ).executeBatch(ctx, this);
	}

}
