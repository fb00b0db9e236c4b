/*
 * Represents one row of the charge-transaction-distribution table as an in-memory entity: seven
 * business columns and seven housekeeping columns, with two 14-bit BitSets recording which columns
 * were changed and which hold values. For an existing row, a getter or setter of a column not yet
 * loaded first calls loadRest, which fills the row through the table's DB home. Setters mark the
 * column changed and loaded, then fire a property change. Two related charge transactions are
 * fetched by key through the charge-transaction home on first access and then cached. XML export
 * and import run over the home's attribute list, and the insert, update and delete methods call
 * the home's matching method between optional extension hooks.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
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
 * strategy is that YFS_CHARGE_TRAN_DIST table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Charge_Tran_DistBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code doubles as the table name, because getTableName returns this same value.
		return("YFS_CHARGE_TRAN_DIST");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CHARGE_TRAN_DIST_XMLNAME = "ChargeTranDist";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Charge_Tran_Dist.BEFORE_DELETE";
	/**
	 * Each BEFORE/AFTER pair is invoked around the matching method below: the update, insert and
	 * delete pairs get this entity as payload, and the XML pairs get a content object.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Charge_Tran_Dist.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Tran_Dist.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Tran_Dist.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Charge_Tran_Dist.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Charge_Tran_Dist.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Charge_Tran_Dist.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Charge_Tran_Dist.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Charge_Tran_Dist.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Charge_Tran_Dist.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Charge_Tran_Dist.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Charge_Tran_Dist.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Tran_Dist.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Tran_Dist.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CHARGE_TRAN_DIST_KEY = "ChargeTranDistKey";
	/**
	 * Every tag from CHARGE_TRAN_DIST_KEY through DISTRIBUTED_TO_CT_KEY is also the property name
	 * its setter fires through fieldChanged.
	 */
	public static final String DISTRIBUTED_AMOUNT = "DistributedAmount";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String DISTRIBUTED_FROM_CT_KEY = "DistributedFromCtKey";
	public static final String DISTRIBUTED_TO_CT_KEY = "DistributedToCtKey";
	public static final String DISTRIBUTED_FROM_CHARGE_TRANSACTION_KEY = "DistributedFromChargeTransactionKey";
	public static final String DISTRIBUTED_TO_CHARGE_TRANSACTION_KEY = "DistributedToChargeTransactionKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Default element name for getXML, basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( CHARGE_TRAN_DIST_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Charge_Tran_Dist" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Charge_Tran_DistDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Charge_Tran_DistDBHome home( )
	{
		// The cast requires getDBHomeInstance to return a YFS_Charge_Tran_DistDBHome. A subclass
		// returning any other home makes every home() call throw ClassCastException.
		return( (YFS_Charge_Tran_DistDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is ChargeTranDistKey, 1 is DistributedAmount, 2 is OrderHeaderKey, 3 is DistributedFromCtKey, 4 is DistributedToCtKey, 5 is DistributedFromChargeTransactionKey, 6 is DistributedToChargeTransactionKey, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it alters whether
		// later getters call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 change bits at once. True marks every column dirty and false marks the
	 * entity unchanged. loadedFlags is left as it is.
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

	/**
	 * True when any of bits 0 to 13 is set. After setFlags(false) this returns false until a
	 * setter stores a different value.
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
		// A new record has no stored row, so nothing is read and fields keep their Java defaults
		// (null or 0). An existing record loads every missing column the first time any unloaded
		// field is touched.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the bit loaded as well as changed stops a later getter from calling loadRest and
		// overwriting a value that was set by hand.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Charge_Tran_Dist object
	 */
	public static YFS_Charge_Tran_Dist newInstance()
	{
		// Same as newInstance(ctx) with no DB context attached.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Charge_Tran_Dist object
	 */
	public static YFS_Charge_Tran_Dist newInstance(YFCDBContext ctx)
	{
		YFS_Charge_Tran_Dist retVal = null;
		try
		{
			// Creates the instance reflectively from the Impl class name. A missing class, a
			// failed constructor or a failed cast is caught as Exception and rethrown wrapped in
			// YFCException.
			retVal = (YFS_Charge_Tran_Dist)
				Class.forName("com.pelmevel.omp.customdb.YFS_Charge_Tran_DistImpl").newInstance();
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

    protected String charge_Tran_Dist_Key = null;
	public String getCharge_Tran_Dist_Key(){
		loadField( 0 );
		return( charge_Tran_Dist_Key );
	}
	public void setCharge_Tran_Dist_Key( String aValue){
		// Unlike the other setters, this one skips loadField, so it compares against whatever key
		// is in memory, even if column 0 was never loaded.
		if( !equals( charge_Tran_Dist_Key , aValue ) ) {
			String oldValue = charge_Tran_Dist_Key;
			charge_Tran_Dist_Key = aValue;
			fieldChanged( 0, "ChargeTranDistKey", oldValue, charge_Tran_Dist_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so for an existing record it returns only what
	 * is already in memory.
	 */
	public String getPrimaryKey(){
		return( charge_Tran_Dist_Key );
	}
    protected double distributed_Amount = 0;
	public double getDistributed_Amount(){
		loadField( 1 );
		return( distributed_Amount );
	}
	public void setDistributed_Amount( double aValue){
		// Loading first makes the comparison use the stored value. Example: the stored amount is
		// 25.0 but not yet loaded. setDistributed_Amount(0) loads 25.0, sees that 0 differs, and
		// sets bit 1. Without the load, 0 would match the default 0 and the change would go
		// unrecorded.
		loadField( 1 );
		if( !equals( distributed_Amount , aValue ) ) {
			double oldValue = distributed_Amount;
			distributed_Amount = aValue;
			fieldChanged( 1, "DistributedAmount", oldValue, distributed_Amount );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 2 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 2 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 2, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String distributed_From_Ct_Key = null;
	public String getDistributed_From_Ct_Key(){
		loadField( 3 );
		return( distributed_From_Ct_Key );
	}
	public void setDistributed_From_Ct_Key( String aValue){
		loadField( 3 );
		if( !equals( distributed_From_Ct_Key , aValue ) ) {
			String oldValue = distributed_From_Ct_Key;
			distributed_From_Ct_Key = aValue;
			fieldChanged( 3, "DistributedFromCtKey", oldValue, distributed_From_Ct_Key );
		}
	}
    protected String distributed_To_Ct_Key = null;
	public String getDistributed_To_Ct_Key(){
		loadField( 4 );
		return( distributed_To_Ct_Key );
	}
	public void setDistributed_To_Ct_Key( String aValue){
		loadField( 4 );
		if( !equals( distributed_To_Ct_Key , aValue ) ) {
			String oldValue = distributed_To_Ct_Key;
			distributed_To_Ct_Key = aValue;
			fieldChanged( 4, "DistributedToCtKey", oldValue, distributed_To_Ct_Key );
		}
	}
    protected String distributed_From_Charge_Transaction_Key = null;
	public String getDistributed_From_Charge_Transaction_Key(){
		loadField( 5 );
		return( distributed_From_Charge_Transaction_Key );
	}
	public void setDistributed_From_Charge_Transaction_Key( String aValue){
		loadField( 5 );
		if( !equals( distributed_From_Charge_Transaction_Key , aValue ) ) {
			String oldValue = distributed_From_Charge_Transaction_Key;
			distributed_From_Charge_Transaction_Key = aValue;
			fieldChanged( 5, "DistributedFromChargeTransactionKey", oldValue, distributed_From_Charge_Transaction_Key );
		}
	}
    protected String distributed_To_Charge_Transaction_Key = null;
	public String getDistributed_To_Charge_Transaction_Key(){
		loadField( 6 );
		return( distributed_To_Charge_Transaction_Key );
	}
	public void setDistributed_To_Charge_Transaction_Key( String aValue){
		loadField( 6 );
		if( !equals( distributed_To_Charge_Transaction_Key , aValue ) ) {
			String oldValue = distributed_To_Charge_Transaction_Key;
			distributed_To_Charge_Transaction_Key = aValue;
			fieldChanged( 6, "DistributedToChargeTransactionKey", oldValue, distributed_To_Charge_Transaction_Key );
		}
	}
    /**
     * Held in bit 7; fireLockIdChange below also fires events for this property.
     */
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
     * Fires a Lockid change from the current lockid to newValue. It neither stores newValue nor
     * sets a flag, so the caller assigns lockid separately.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Createts and modifyts are mutable objects, so cloneFields gives each copy its own instance.
     */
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
     * A separate loaded flag is needed because null is a valid cached result (void key or nothing
     * found) and must not trigger another query.
     */
    boolean distributedFromChargeTransactionLoaded = false;
    protected YFS_Charge_Transaction distributedFromChargeTransaction;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Charge_Transaction
     */
    public  YFS_Charge_Transaction getDistributedFromChargeTransaction()
    {
        // Only the first call queries. Later calls return the cached object even if the From Ct
        // key has changed since, until setDistributedFromChargeTransaction stores a new one.
        if( !distributedFromChargeTransactionLoaded) {
			loaddistributedFromChargeTransaction();
		}
        return( distributedFromChargeTransaction);
    }

    public void setDistributedFromChargeTransaction( YFS_Charge_Transaction aValue)
    {
        // Setting the loaded flag here means that even a null argument is cached as the answer.
        distributedFromChargeTransaction = aValue;
        distributedFromChargeTransactionLoaded = true;
    }

    protected void loaddistributedFromChargeTransaction()
    {
		// The lookup uses DistributedFromCtKey, not DistributedFromChargeTransactionKey. When
		// YFCCommon.isVoid reports that key void, no query runs.
		if( YFCCommon.isVoid( getDistributed_From_Ct_Key())) {
			setDistributedFromChargeTransaction( null );
		}
        else {
			String whereClause = " WHERE (YFS_CHARGE_TRANSACTION.CHARGE_TRANSACTION_KEY = ? )";
			// The key is bound to the ? placeholder as a typed parameter after passing through
			// fixDBStringForPS, not concatenated into the SQL.
			Object[] arr = { new YFCAttrType( "ChargeTransactionKey", YFCEntityDBHome.fixDBStringForPS(getDistributed_From_Ct_Key()), "String" ) };
			setDistributedFromChargeTransaction((YFS_Charge_Transaction)YFS_Charge_TransactionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean distributedToChargeTransactionLoaded = false;
    protected YFS_Charge_Transaction distributedToChargeTransaction;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Charge_Transaction
     */
    public  YFS_Charge_Transaction getDistributedToChargeTransaction()
    {
        // Same caching rule as the From side: only the first call queries, keyed on
        // DistributedToCtKey.
        if( !distributedToChargeTransactionLoaded) {
			loaddistributedToChargeTransaction();
		}
        return( distributedToChargeTransaction);
    }

    public void setDistributedToChargeTransaction( YFS_Charge_Transaction aValue)
    {
        distributedToChargeTransaction = aValue;
        distributedToChargeTransactionLoaded = true;
    }

    protected void loaddistributedToChargeTransaction()
    {
		// When YFCCommon.isVoid reports the To Ct key void, null is cached without a query.
		if( YFCCommon.isVoid( getDistributed_To_Ct_Key())) {
			setDistributedToChargeTransaction( null );
		}
        else {
			String whereClause = " WHERE (YFS_CHARGE_TRANSACTION.CHARGE_TRANSACTION_KEY = ? )";
			// Bound as a prepared-statement parameter against CHARGE_TRANSACTION_KEY, like the
			// From side.
			Object[] arr = { new YFCAttrType( "ChargeTransactionKey", YFCEntityDBHome.fixDBStringForPS(getDistributed_To_Ct_Key()), "String" ) };
			setDistributedToChargeTransaction((YFS_Charge_Transaction)YFS_Charge_TransactionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is named for data security, whatever relationship name is passed.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row locks itself rather than delegating the lock to a parent entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Attributes missing from the element are skipped, so their fields keep their current
		// values instead of being cleared.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed through YTimestamp.newTimestamp. Other
				// types are passed on as strings, and a null String value becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Anything that is not a YFS_Charge_Tran_DistBase, including null, is unequal.
			if(o == null || !(o instanceof YFS_Charge_Tran_DistBase))
			{
				return(false);
			}
			YFS_Charge_Tran_DistBase other = (YFS_Charge_Tran_DistBase) o;
			// If either key is null, only the same object is equal. Two unsaved instances with
			// null keys are therefore unequal. The key getters can call loadRest on both entities.
			if(!(this.getCharge_Tran_Dist_Key() != null && other.getCharge_Tran_Dist_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCharge_Tran_Dist_Key(), other.getCharge_Tran_Dist_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when the key is set, so entities equal by key hash the same;
		// otherwise falls back to the superclass hash.
		if(this.getCharge_Tran_Dist_Key() != null)
		{
		 return( this.getCharge_Tran_Dist_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the default ChargeTranDist element name.
		return(getXML( doc,template,CHARGE_TRAN_DIST_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only when a BEFORE or AFTER extension is registered, and is
		// shared by both hooks.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first; related transactions are added as child elements
		// below.
		getMyXML( retVal, template);
		if(template != null){
			// Only template children named DistributedFromChargeTransaction or
			// DistributedToChargeTransaction produce output, each using its child template. Any
			// other tag is ignored. Each getter may run its one-time query, and a null transaction
			// adds no element.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("DistributedFromChargeTransaction".equals(tagName ) && getDistributedFromChargeTransaction() != null) {
					retVal.appendChild( getDistributedFromChargeTransaction().getXML( doc, tmpNode, tagName));
				}
				else if ("DistributedToChargeTransaction".equals(tagName ) && getDistributedToChargeTransaction() != null) {
					retVal.appendChild( getDistributedToChargeTransaction().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// AFTER extensions receive the built element and may replace it; whatever they leave
			// in epdata.retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with a null template, runs no extensions and adds no related
        // elements.
        YFCElement retVal =doc.createElement( CHARGE_TRAN_DIST_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHARGE_TRAN_DIST_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Charge_Tran_DistBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, means every column is written. Otherwise
		// only the columns the template names are written. For example, <ChargeTranDist
		// DistributedAmount=""/> writes just DistributedAmount.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Dates and times keep their typed setAttribute overloads and Double uses the double
			// overload. Any other non-null value is written as its string form, and null values
			// are left out.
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

	public final YFS_Charge_Tran_DistBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object is a snapshot
		// of the values before reading, while this entity receives the new ones.
		YFS_Charge_Tran_DistBase retVal = (YFS_Charge_Tran_DistBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Charge_Tran_Dist readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The BEFORE hook gets null as the old value because no snapshot exists yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // readXML returns this pre-read snapshot, not the updated entity; the AFTER hook receives
        // the same snapshot.
        YFS_Charge_Tran_Dist oldVal = (YFS_Charge_Tran_Dist) basicReadXML( element );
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
		YFS_Charge_Tran_DistBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so cloneFields then gives the copy its own flag
			// sets and timestamps; the cached related transactions stay shared between both
			// objects.
			obj = (YFS_Charge_Tran_DistBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Returned only when CloneNotSupportedException is caught.
		return( null );
	}

	private final void cloneFields(YFS_Charge_Tran_DistBase obj)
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
        // If the home update throws, the AFTER_UPDATE extensions are not invoked.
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
        // Delegates to the home's recursive update, with its own pair of extension hooks.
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
        // The insert hooks run around the home insert the same way update's do.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data-security beforeInsert hook instead of the insert extension points, so
	      // BEFORE_INSERT and AFTER_INSERT do not fire on this path.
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
        // Runs after the BEFORE hook and before the home delete, so a YFCDBException thrown by an
        // override stops the recursive delete. delete() does not call it.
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
		// An empty array rather than null, so callers can iterate without a null check.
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
		// Always false for this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// Column loading is delegated to the home, which receives the whole entity.
		home( ).loadRest( this );
	}

}
