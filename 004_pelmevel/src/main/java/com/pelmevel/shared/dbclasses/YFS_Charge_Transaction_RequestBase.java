/*
 * Holds one row of YFS_CHARGE_TRANSACTION_REQUEST in memory. It keeps two bitsets: one marks which
 * columns have been read and one marks which have been changed. Getters call loadField, so the
 * first read of an unread column on an existing row pulls the remaining columns through the table
 * home. Setters record the change and fire a property-change event. The related mapping list and
 * order header are fetched lazily on first access. XML conversion walks the home's attribute list.
 * Insert, update and delete hand off to the home, with registered extension points invoked before
 * and after each step.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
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
 * strategy is that YFS_CHARGE_TRANSACTION_REQUEST table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Charge_Transaction_RequestBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CHARGE_TRANSACTION_REQUEST");
	}

	/**
	 * Returns the static table code, so subclasses that override getTableCode do not change this
	 * value.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set nowhere in the code shown here.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CHARGE_TRANSACTION_REQUEST_XMLNAME = "ChargeTransactionRequest";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Charge_Transaction_Request.BEFORE_DELETE";
	/**
	 * Each EP_ constant is a registry key. update, insert, delete and the XML methods pass these
	 * keys to YFCExtensionPointRegistry, which runs any extensions registered under them.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Charge_Transaction_Request.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Transaction_Request.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Transaction_Request.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Charge_Transaction_Request.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Charge_Transaction_Request.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Charge_Transaction_Request.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Charge_Transaction_Request.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Charge_Transaction_Request.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Charge_Transaction_Request.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Charge_Transaction_Request.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Charge_Transaction_Request.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Transaction_Request.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Transaction_Request.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CHARGE_TRANSACTION_REQUEST_KEY = "ChargeTransactionRequestKey";
	/**
	 * These names serve as both the XML attribute names and the property-change names that the
	 * setters fire.
	 */
	public static final String CHARGE_TRAN_REQUEST_KEY = "ChargeTranRequestKey";
	public static final String MAX_REQUEST_AMOUNT = "MaxRequestAmount";
	public static final String REQUEST_SEQUENCE = "RequestSequence";
	public static final String CHARGE_TRAN_REQUEST_ID = "ChargeTranRequestID";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping tags are skipped by setAttributes, because isHouseKeepingField filters
	 * them, so XML input cannot overwrite them.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";
	/**
	 * PaymentStatus uses bit 13, the last of the 14 bits that setFlags and hasChanged scan.
	 */
	public static final String PAYMENT_STATUS = "PaymentStatus";

	public String getEntityMetaName()
	{
		return( CHARGE_TRANSACTION_REQUEST_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Charge_Transaction_Request" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every persistence call goes through this home. A history subclass would override this
		// method to point at its own table.
		return( YFS_Charge_Transaction_RequestDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Charge_Transaction_RequestDBHome home( )
	{
		// The cast requires that any overriding getDBHomeInstance return a
		// YFS_Charge_Transaction_RequestDBHome or a subclass of it.
		return( (YFS_Charge_Transaction_RequestDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is ChargeTransactionRequestKey, 1 is ChargeTranRequestKey, 2 is MaxRequestAmount, 3 is RequestSequence, 4 is ChargeTranRequestID, 5 is OrderHeaderKey, then 6 to 12 for the housekeeping fields.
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
	 * Sets or clears all 14 change bits together. For example, setFlags(true) makes every column
	 * count as changed.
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

	public boolean hasChanged(){
		// Returns true as soon as any of bits 0 to 13 is set. It returns false only when no column
		// has been changed since the flags were last cleared.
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
		// A new record has no stored row, so it never loads. An existing row calls loadRest only
		// while field i is still unread. Once the load sets the bit, later calls do nothing.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field as loaded as well as changed stops a later loadRest from replacing the
		// value just set with the stored one.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Charge_Transaction_Request object
	 */
	public static YFS_Charge_Transaction_Request newInstance()
	{
		// Passing null creates the entity without a database context; one must be set before any
		// lazy load or persistence call.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Charge_Transaction_Request object
	 */
	public static YFS_Charge_Transaction_Request newInstance(YFCDBContext ctx)
	{
		YFS_Charge_Transaction_Request retVal = null;
		try
		{
			// Reflection creates the concrete implementation class, so callers get the subclass
			// rather than this base class.
			retVal = (YFS_Charge_Transaction_Request)
				Class.forName("com.pelmevel.omp.customdb.YFS_Charge_Transaction_RequestImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String charge_Transaction_Request_Key = null;
	public String getCharge_Transaction_Request_Key(){
		loadField( 0 );
		return( charge_Transaction_Request_Key );
	}
	public void setCharge_Transaction_Request_Key( String aValue){
		// Only an actual change sets the dirty bit and fires an event. Setting the same value
		// again leaves hasChanged unaffected.
		if( !equals( charge_Transaction_Request_Key , aValue ) ) {
			String oldValue = charge_Transaction_Request_Key;
			charge_Transaction_Request_Key = aValue;
			fieldChanged( 0, "ChargeTransactionRequestKey", oldValue, charge_Transaction_Request_Key );
		}
	}
	public String getPrimaryKey(){
		// Returns the field directly without loadField, so on an unloaded existing row it gives
		// whatever value the field currently holds.
		return( charge_Transaction_Request_Key );
	}
    protected String charge_Tran_Request_Key = null;
	public String getCharge_Tran_Request_Key(){
		loadField( 1 );
		return( charge_Tran_Request_Key );
	}
	public void setCharge_Tran_Request_Key( String aValue){
		loadField( 1 );
		if( !equals( charge_Tran_Request_Key , aValue ) ) {
			String oldValue = charge_Tran_Request_Key;
			charge_Tran_Request_Key = aValue;
			fieldChanged( 1, "ChargeTranRequestKey", oldValue, charge_Tran_Request_Key );
		}
	}
    protected double max_Request_Amount = 0;
	public double getMax_Request_Amount(){
		loadField( 2 );
		return( max_Request_Amount );
	}
	public void setMax_Request_Amount( double aValue){
		loadField( 2 );
		// Works like the other setters: it loads the stored value first, then compares it, so the
		// dirty bit is set only when the value differs from the stored one.
		if( !equals( max_Request_Amount , aValue ) ) {
			double oldValue = max_Request_Amount;
			max_Request_Amount = aValue;
			fieldChanged( 2, "MaxRequestAmount", oldValue, max_Request_Amount );
		}
	}
    protected Long request_Sequence = null;
	public Long getRequest_Sequence(){
		loadField( 3 );
		return( request_Sequence );
	}
	public void setRequest_Sequence( Long aValue){
		loadField( 3 );
		if( !equals( request_Sequence , aValue ) ) {
			Long oldValue = request_Sequence;
			request_Sequence = aValue;
			fieldChanged( 3, "RequestSequence", oldValue, request_Sequence );
		}
	}
	/**
	 * Boxes the primitive and delegates, so both overloads share the same change tracking.
	 */
	public void setRequest_Sequence( long aValue){
		setRequest_Sequence( Long.valueOf(aValue) );
	}
    protected String charge_Tran_Request_Id = null;
	public String getCharge_Tran_Request_Id(){
		loadField( 4 );
		return( charge_Tran_Request_Id );
	}
	public void setCharge_Tran_Request_Id( String aValue){
		loadField( 4 );
		if( !equals( charge_Tran_Request_Id , aValue ) ) {
			String oldValue = charge_Tran_Request_Id;
			charge_Tran_Request_Id = aValue;
			fieldChanged( 4, "ChargeTranRequestID", oldValue, charge_Tran_Request_Id );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 5 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 5 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 5, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 6 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 6 );
		// Writing a new lock id through this setter marks it changed like any other column.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 6, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid change event from the current lockid to newValue. It neither stores the
        // value nor sets a flag.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 7 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 7 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 7, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 8 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 8 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 8, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 9 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 9 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 9, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 10 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 10 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 10, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 11 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 11 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 11, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 12 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 12 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 12, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected String payment_Status = null;
	public String getPayment_Status(){
		loadField( 13 );
		return( payment_Status );
	}
	public void setPayment_Status( String aValue){
		loadField( 13 );
		if( !equals( payment_Status , aValue ) ) {
			String oldValue = payment_Status;
			payment_Status = aValue;
			fieldChanged( 13, "PaymentStatus", oldValue, payment_Status );
		}
	}
    protected boolean ChargeTransactionRequestMappingListLoaded = false;
    protected List<YFS_Charge_Transaction_Request_Map> ChargeTransactionRequestMappingList = null;
	public List<YFS_Charge_Transaction_Request_Map> getChargeTransactionRequestMappingList()
	{
		// The list is fetched once. Later calls return the same list object, including any entries
		// added through addChargeTransactionRequestMapping.
		if(!ChargeTransactionRequestMappingListLoaded) {
		    loadChargeTransactionRequestMappingList();
		}
		return( ChargeTransactionRequestMappingList );
	}

	public void addChargeTransactionRequestMapping(YFS_Charge_Transaction_Request_Map anObj)
	{
		// Adding goes through the getter, so the stored mappings are loaded before the new entry
		// is appended to the list.
		getChargeTransactionRequestMappingList().add(anObj);
	}

	public void setChargeTransactionRequestMappingList(List aList)
	{
		ChargeTransactionRequestMappingList = aList;
		// Marks the list as loaded, so the getter returns aList as it is and never queries the
		// database. Passing null makes the getter return null.
		ChargeTransactionRequestMappingListLoaded = true;
	}
	protected void loadChargeTransactionRequestMappingList()
	{
		// A new record has no stored children, so no query runs and an empty list is created
		// below.
		if( !isNewRecord() )
		{
			String whereClause = getChargeTransactionRequestMappingListWhereClause();
			// The key is bound as a prepared-statement parameter for the single placeholder in the
			// where clause, rather than being concatenated into the SQL.
			Object[] arr = { new YFCAttrType( "ChargeTransactionRequestKey", YFCEntityDBHome.fixDBStringForPS(getCharge_Transaction_Request_Key()), "String" ) };
			// Integer.MAX_VALUE is passed as the row limit, so the list is not capped below that.
			ChargeTransactionRequestMappingList = YFS_Charge_Transaction_Request_MapDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ChargeTransactionRequestMappingList.iterator();
			while( i.hasNext())
			{
				YFS_Charge_Transaction_Request_Map o = (YFS_Charge_Transaction_Request_Map) i.next();
				// Each child gets a back-reference to this object, so navigating from a mapping to
				// its request gives this instance without another query.
				o.setChargeTransactionRequest((YFS_Charge_Transaction_Request)this);
			}
		}
		// Guarantees a non-null list, so callers can iterate or add without a null check.
		if( ChargeTransactionRequestMappingList == null )
		{
			ChargeTransactionRequestMappingList = new ArrayList();
		}
		ChargeTransactionRequestMappingListLoaded = true;
	}

	protected String getChargeTransactionRequestMappingListWhereClause()
	{
		return(" WHERE YFS_CHARGE_TRANSACTION_REQUEST_MAP.CHARGE_TRANSACTION_REQUEST_KEY=  ? ");
	}

    boolean orderLoaded = false;
    protected YFS_Order_Header order;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder()
    {
        if( !orderLoaded) {
			// Loads only on first access. A null result also counts as loaded, because loadorder
			// ends in setOrder.
			loadorder();
		}
        return( order);
    }

    public void setOrder( YFS_Order_Header aValue)
    {
        order = aValue;
        orderLoaded = true;
    }

    protected void loadorder()
    {
		// A void order header key means no query is run and the order is recorded as null.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Selects the one order header row whose key matches. The result, or null if none
			// matches, is cached through setOrder.
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name, so no parent entity is named for data
		// security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Locking is done on this row itself, not on a parent.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Iterates the home's attribute list, not the element, so unknown XML attributes are
		// ignored. Columns the element lacks keep their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Both timestamp and date columns are parsed with YTimestamp.newTimestamp. Any
				// other type is passed on as a string for setAttrForXMLName to convert.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two instances compare by key only when both keys are non-null. Otherwise equality
			// falls back to identity. For example, two new unsaved rows with null keys are unequal
			// unless they are the same object.
			if(o == null || !(o instanceof YFS_Charge_Transaction_RequestBase))
			{
				return(false);
			}
			YFS_Charge_Transaction_RequestBase other = (YFS_Charge_Transaction_RequestBase) o;
			if(!(this.getCharge_Transaction_Request_Key() != null && other.getCharge_Transaction_Request_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCharge_Transaction_Request_Key(), other.getCharge_Transaction_Request_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes on the key when one exists, matching equals. Setting the key after placing the
		// object in a hash set changes its hash.
		if(this.getCharge_Transaction_Request_Key() != null)
		{
		 return( this.getCharge_Transaction_Request_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CHARGE_TRANSACTION_REQUEST_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-extension is invoked only if one is registered, so the content holder is
		// created only when needed.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Without a template, only the row's own attributes are written. Related lists and the
		// order are added only when the template names them.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// For a list tag, one child element is appended per mapping. The list element's
				// first child serves as the template for every entry, and if there is none, each
				// mapping's default XML is used.
				if (isListTag("ChargeTransactionRequestMappingList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChargeTransactionRequestMappingList().iterator();
					while( j.hasNext() )
					{
						YFS_Charge_Transaction_Request_Map anObj = (YFS_Charge_Transaction_Request_Map) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Order".equals(tagName ) && getOrder() != null) {
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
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
			// An after-extension may replace the element, so the possibly replaced value from
			// epdata is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template. Unlike getXML, it adds no related objects and
        // invokes no extensions.
        YFCElement retVal =doc.createElement( CHARGE_TRANSACTION_REQUEST_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Declared final so subclasses cannot change this plain column dump, even though basicGetXML
     * is overridable.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHARGE_TRANSACTION_REQUEST_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Charge_Transaction_RequestBase obj )
	{
		boolean includeAll = false;
		// A null template or one with no attributes selects all columns. For example, a template
		// <ChargeTransactionRequest MaxRequestAmount=""/> writes only MaxRequestAmount.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values use their typed setAttribute overloads, and Double uses the
			// numeric overload. Any other non-null value is written with String.valueOf, and null
			// values are left out.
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

	public final YFS_Charge_Transaction_RequestBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the return value is a snapshot of
		// the state before reading while this object receives the new values.
		YFS_Charge_Transaction_RequestBase retVal = (YFS_Charge_Transaction_RequestBase)clone();
		setAttributes(element  );
		// Relationship lists are read into the snapshot retVal, not into this object.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Charge_Transaction_Request readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the pre-read snapshot from basicReadXML. This object itself now
        // holds the values read from the element.
        YFS_Charge_Transaction_Request oldVal = (YFS_Charge_Transaction_Request) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // After-extensions receive both this updated object and the pre-read snapshot, so they
            // can compare old and new values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Charge_Transaction_RequestBase obj = null;
		try
		{
			// super.clone makes a shallow copy. cloneFields then gives the copy its own mutable
			// state. If cloning is not supported, the method returns null.
			obj = (YFS_Charge_Transaction_RequestBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Charge_Transaction_RequestBase obj)
	{
		// Separate bitsets mean that marking fields changed or loaded on the copy does not affect
		// the original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are copied because they are mutable objects. The remaining fields are strings
		// and numbers shared by the shallow copy, along with the cached related list and order.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Runs the before-update extensions, then the home's update, then the after-update
        // extensions, in that order. If any step throws, the steps after it do not run.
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
        // The home performs the recursive update over this object and its related objects, between
        // the before and after extension hooks.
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
        // The home's insert runs between the before-insert and after-insert extension hooks.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data-security check runs here; none of the EP_BEFORE_INSERT or
	      // EP_AFTER_INSERT extensions are invoked.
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
        // validateDelete runs after the before-delete-recursive extensions, so those extensions
        // can alter the state it checks. A subclass may throw here to stop the delete.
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
        // A plain delete does not call validateDelete; only deleteRecursive does.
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
		// Returns a new empty array, so callers always get a non-null array.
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
		// Rows of this table are never history. The history home reports history through its own
		// isHistory.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which reads the unloaded columns into this object. loadField
		// calls this on the first access to an unread field.
		home( ).loadRest( this );
	}

}
