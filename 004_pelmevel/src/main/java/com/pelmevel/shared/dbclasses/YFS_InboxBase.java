/*
 * Represents one row of the YFS_INBOX table as an entity whose columns load lazily, whose edits
 * are tracked per field, and which converts to and from XML. Each getter calls loadField, and on a
 * stored record with that field's bit clear, loadField reads the row through the table's DB home.
 * Each setter sets the field's bit in both flags and loadedFlags and fires a property change. The
 * audit and reference lists and the order header are fetched on first access and then cached
 * behind a loaded flag. insert, update and delete pass the entity to the DB home, with registered
 * extension hooks around the call.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.dbi.YFS_Inbox_Audit;
import com.pelmevel.shared.dbi.YFS_Inbox_References;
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
 * strategy is that YFS_INBOX table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_InboxBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Table code returned by getTableName; the value is the same for every instance.
		return("YFS_INBOX");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INBOX_XMLNAME = "Inbox";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Inbox.BEFORE_DELETE";
	/**
	 * These names are keys into YFCExtensionPointRegistry. getXML and readXML call isImplemented
	 * before building hook data. insert, update, updateRecursive, delete and deleteRecursive call
	 * invokeExtensions without that check.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Inbox.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Inbox.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Inbox.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Inbox.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Inbox.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Inbox.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Inbox.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Inbox.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Inbox.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Inbox.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Inbox.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Inbox.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Inbox.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INBOX_KEY = "InboxKey";
	/**
	 * The setters pass these same strings as property names to fieldChanged, so a listener on
	 * order number changes receives the name OrderNo.
	 */
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_NO = "OrderNo";
	public static final String STATUS = "Status";
	public static final String ACTIVE_FLAG = "ActiveFlag";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String CLOSED_ON = "ClosedOn";
	public static final String ENTERPRISE_KEY = "EnterpriseKey";
	public static final String SUPPLIER_KEY = "SupplierKey";
	public static final String ITEM_ID = "ItemID";
	public static final String BILL_TO_ID = "BillToID";
	public static final String TEAM_CODE = "TeamCode";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String EXCEPTION_TYPE = "ExceptionType";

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
		return( INBOX_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Inbox" );
	}

	/**
	 * home() casts this result to YFS_InboxDBHome, so a subclass that overrides this method must
	 * still return that type, or every home() call throws ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_InboxDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_InboxDBHome home( )
	{
		return( (YFS_InboxDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 18 follow field order: 0 is InboxKey, 1 is OrderHeaderKey, 2 is OrderNo, 3 is Status, 4 is ActiveFlag, 5 is OrderLineKey, 6 is ClosedOn, 7 is EnterpriseKey, 8 is SupplierKey, 9 is ItemID, 10 is BillToID, 11 is TeamCode, then 12 to 18 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(21);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that clears a bit makes the next
		// getter for that field call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(21);
	/**
	 * Sets or clears each of the 21 change bits, 0 through 20, which covers the shipment and
	 * exception bits 19 and 20. After setFlags(false), hasChanged returns false until a setter
	 * stores a different value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<21;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns on the first set bit. For example, if only setStatus changed a value, bit 3 is set
	 * and the scan returns true at i = 3.
	 */
	public boolean hasChanged(){
		for(int i=0;i<21;i++){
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
		// A new record has no row to read, so it never calls loadRest. Once a field's bit is set
		// in loadedFlags, later calls for that field make no database read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loadedFlags bit as well as the change bit stops a later loadField for this
		// field from calling loadRest. The property change fires only after both bits are set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Inbox object
	 */
	public static YFS_Inbox newInstance()
	{
		// The entity returned here has a null DB context until setDBContext is called, and the
		// related list loaders and loadRest use that context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Inbox object
	 */
	public static YFS_Inbox newInstance(YFCDBContext ctx)
	{
		YFS_Inbox retVal = null;
		try
		{
			// The concrete class is loaded by name at run time. It must be on the classpath, be
			// instantiable with no arguments, and implement YFS_Inbox. Any failure, including a
			// failed cast, is wrapped in a YFCException.
			retVal = (YFS_Inbox)
				Class.forName("com.pelmevel.ycp.customdb.YFS_InboxImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the entity new makes loadField skip loadRest and makes the list loaders return
		// empty lists without querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String inbox_Key = null;
	public String getInbox_Key(){
		loadField( 0 );
		return( inbox_Key );
	}
	public void setInbox_Key( String aValue){
		if( !equals( inbox_Key , aValue ) ) {
			String oldValue = inbox_Key;
			inbox_Key = aValue;
			fieldChanged( 0, "InboxKey", oldValue, inbox_Key );
		}
	}
	/**
	 * Returns the field as held, without calling loadField, unlike getInbox_Key.
	 */
	public String getPrimaryKey(){
		return( inbox_Key );
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 1 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		// Loading before the comparison makes the stored value, not the initial null, both the
		// value aValue is compared against and the oldValue passed to the property change.
		loadField( 1 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 1, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_No = null;
	public String getOrder_No(){
		loadField( 2 );
		return( order_No );
	}
	public void setOrder_No( String aValue){
		loadField( 2 );
		if( !equals( order_No , aValue ) ) {
			String oldValue = order_No;
			order_No = aValue;
			fieldChanged( 2, "OrderNo", oldValue, order_No );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 3 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 3 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 3, "Status", oldValue, status );
		}
	}
    protected String active_Flag = null;
	public String getActive_Flag(){
		loadField( 4 );
		return( active_Flag );
	}
	public void setActive_Flag( String aValue){
		loadField( 4 );
		if( !equals( active_Flag , aValue ) ) {
			String oldValue = active_Flag;
			active_Flag = aValue;
			fieldChanged( 4, "ActiveFlag", oldValue, active_Flag );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 5 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 5 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 5, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected YTimestamp closed_On = null;
	public YTimestamp getClosed_On(){
		loadField( 6 );
		return( closed_On );
	}
	public void setClosed_On( YTimestamp aValue){
		loadField( 6 );
		if( !equals( closed_On , aValue ) ) {
			YTimestamp oldValue = closed_On;
			closed_On = aValue;
			fieldChanged( 6, "ClosedOn", oldValue, closed_On );
		}
	}
    protected String enterprise_Key = null;
	public String getEnterprise_Key(){
		loadField( 7 );
		return( enterprise_Key );
	}
	public void setEnterprise_Key( String aValue){
		loadField( 7 );
		if( !equals( enterprise_Key , aValue ) ) {
			String oldValue = enterprise_Key;
			enterprise_Key = aValue;
			fieldChanged( 7, "EnterpriseKey", oldValue, enterprise_Key );
		}
	}
    protected String supplier_Key = null;
	public String getSupplier_Key(){
		loadField( 8 );
		return( supplier_Key );
	}
	public void setSupplier_Key( String aValue){
		loadField( 8 );
		if( !equals( supplier_Key , aValue ) ) {
			String oldValue = supplier_Key;
			supplier_Key = aValue;
			fieldChanged( 8, "SupplierKey", oldValue, supplier_Key );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 9 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 9 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 9, "ItemID", oldValue, item_Id );
		}
	}
    protected String bill_To_Id = null;
	public String getBill_To_Id(){
		loadField( 10 );
		return( bill_To_Id );
	}
	public void setBill_To_Id( String aValue){
		loadField( 10 );
		if( !equals( bill_To_Id , aValue ) ) {
			String oldValue = bill_To_Id;
			bill_To_Id = aValue;
			fieldChanged( 10, "BillToID", oldValue, bill_To_Id );
		}
	}
    protected String team_Code = null;
	public String getTeam_Code(){
		loadField( 11 );
		return( team_Code );
	}
	public void setTeam_Code( String aValue){
		loadField( 11 );
		if( !equals( team_Code , aValue ) ) {
			String oldValue = team_Code;
			team_Code = aValue;
			fieldChanged( 11, "TeamCode", oldValue, team_Code );
		}
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		// This field uses bit 19, placed after the housekeeping bits 12 to 18.
		loadField( 19 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 19 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 19, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String exception_Type = null;
	public String getException_Type(){
		// This field uses bit 20, the last of the 21 bits that setFlags and hasChanged scan.
		loadField( 20 );
		return( exception_Type );
	}
	public void setException_Type( String aValue){
		loadField( 20 );
		if( !equals( exception_Type , aValue ) ) {
			String oldValue = exception_Type;
			exception_Type = aValue;
			fieldChanged( 20, "ExceptionType", oldValue, exception_Type );
		}
	}
    /**
     * lockid is a primitive, so before it is set or loaded it reads as 0, not null.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 12 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 12 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 12, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current value to newValue without storing newValue and
     * without setting any change bit.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 13 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 13 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 13, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 14 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 14 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 14, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 15 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 15 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 15, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 16 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 16 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 16, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 17 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 17 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 17, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 18 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 18 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 18, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected boolean Inbox_AuditListLoaded = false;
    protected List<YFS_Inbox_Audit> Inbox_AuditList = null;
	public List<YFS_Inbox_Audit> getInbox_AuditList()
	{
		// The list is queried at most once. Later calls return the cached list even if the audit
		// rows change in the database, until setInbox_AuditList replaces it.
		if(!Inbox_AuditListLoaded) {
		    loadInbox_AuditList();
		}
		return( Inbox_AuditList );
	}

	/**
	 * Marks the list as loaded, so after a null argument the getter returns null instead of
	 * querying.
	 */
	public void setInbox_AuditList(List aList)
	{
		Inbox_AuditList = aList;
		Inbox_AuditListLoaded = true;
	}
	protected void loadInbox_AuditList()
	{
		// A new record skips the query. A query result of null is also replaced by an empty list,
		// so after a load the getter never returns null.
		if( !isNewRecord() )
		{
			String whereClause = getInbox_AuditListWhereClause();
			// The inbox key is bound to the single ? in the where clause. getInbox_Key may itself
			// call loadRest if the key bit is clear.
			Object[] arr = { new YFCAttrType( "InboxKey", YFCEntityDBHome.fixDBStringForPS(getInbox_Key()), "String" ) };
			Inbox_AuditList = YFS_Inbox_AuditDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( Inbox_AuditList == null )
		{
			Inbox_AuditList = new ArrayList();
		}
		Inbox_AuditListLoaded = true;
	}

	/**
	 * A subclass may override this filter, but it must keep exactly one ? placeholder, because the
	 * loader binds exactly one parameter.
	 */
	protected String getInbox_AuditListWhereClause()
	{
		return(" WHERE YFS_INBOX_AUDIT.INBOX_KEY=  ? ");
	}

    protected boolean Inbox_ReferencesListLoaded = false;
    protected List<YFS_Inbox_References> Inbox_ReferencesList = null;
	public List<YFS_Inbox_References> getInbox_ReferencesList()
	{
		// Same caching rule as the audit list: the list is loaded once, and a later change only
		// takes effect through the setter.
		if(!Inbox_ReferencesListLoaded) {
		    loadInbox_ReferencesList();
		}
		return( Inbox_ReferencesList );
	}

	public void setInbox_ReferencesList(List aList)
	{
		Inbox_ReferencesList = aList;
		Inbox_ReferencesListLoaded = true;
	}
	protected void loadInbox_ReferencesList()
	{
		// Same rules as loadInbox_AuditList: a new record or a null result gives an empty list,
		// and the loaded flag is set in both cases.
		if( !isNewRecord() )
		{
			String whereClause = getInbox_ReferencesListWhereClause();
			Object[] arr = { new YFCAttrType( "InboxKey", YFCEntityDBHome.fixDBStringForPS(getInbox_Key()), "String" ) };
			Inbox_ReferencesList = YFS_Inbox_ReferencesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( Inbox_ReferencesList == null )
		{
			Inbox_ReferencesList = new ArrayList();
		}
		Inbox_ReferencesListLoaded = true;
	}

	/**
	 * Must keep exactly one ? placeholder, because loadInbox_ReferencesList binds one InboxKey
	 * value.
	 */
	protected String getInbox_ReferencesListWhereClause()
	{
		return(" WHERE YFS_INBOX_REFERENCES.INBOX_KEY=  ? ");
	}

    boolean orderHeaderLoaded = false;
    protected YFS_Order_Header orderHeader;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrderHeader()
    {
        // setOrderHeader sets orderHeaderLoaded, so the lookup runs once and its result, including
        // null, is reused.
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
		// When YFCCommon.isVoid reports the header key as void, null is cached as the header and
		// no query runs.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// The header is looked up by its key through the order header DB home, and whatever it
			// returns is cached through setOrderHeader.
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null for any relationship name, so this entity names no parent for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The entity is its own locking entity.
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
		// Only attributes the element actually carries are applied, so a partial element updates
		// just those fields. Both YTimestamp and YDate columns are parsed with
		// YTimestamp.newTimestamp. In the other branch, a null value for a String column becomes a
		// single space.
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
	 * Two entities that both have inbox keys are equal when the keys match. If either key is null,
	 * only the same instance counts as equal. Calling getInbox_Key here can make a stored entity
	 * load its columns.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_InboxBase))
			{
				return(false);
			}
			YFS_InboxBase other = (YFS_InboxBase) o;
			if(!(this.getInbox_Key() != null && other.getInbox_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getInbox_Key(), other.getInbox_Key() ) );
	}

	/**
	 * Matches equals: an entity with a key hashes by that key, and one without falls back to
	 * super.hashCode(). Setting the key later changes the hash, so an entity added to a hash set
	 * before it has a key may not be found afterwards.
	 */
	public int hashCode( )
	{
		if(this.getInbox_Key() != null)
		{
		 return( this.getInbox_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Uses Inbox, the table's XML name, as the element name.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,INBOX_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The same epdata object is reused by the after hook when it exists, so the after hook
		// sees what the before hook saw.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then child elements in the order of the template's children.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// For an audit list tag, a list element with the template's tag name is added.
				// Each audit row is written inside it, using the template child's first element as
				// both template and tag name, or the default getXML when there is none.
				if (isListTag("InboxAuditList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getInbox_AuditList().iterator();
					while( j.hasNext() )
					{
						YFS_Inbox_Audit anObj = (YFS_Inbox_Audit) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("InboxReferencesList", tagName)) {
					// Same pattern for reference rows: the first child element of the template
					// element, when present, shapes each row.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getInbox_ReferencesList().iterator();
					while( j.hasNext() )
					{
						YFS_Inbox_References anObj = (YFS_Inbox_References) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					// The header element takes the template child's tag name and attributes. It is
					// added only when getOrderHeader returns non-null, so a void header key adds
					// nothing.
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook receives the built element in epdata.retVal and may replace it, and
			// the possibly replaced element is what gets returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, with no template, no extension hooks and no related lists or header.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INBOX_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses always get the plain column dump.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INBOX_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses that override getMyXML change only the column part of getXML; the
		// child-element handling stays in getXML.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_InboxBase obj )
	{
		// A null template, or a template with no attributes, writes every column. Otherwise only
		// the columns the template names are written.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime, YFCDate and Double values use typed setAttribute overloads, and other values
			// go through String.valueOf, so a lockid of 5 is written as "5". A null value writes
			// no attribute at all.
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

	public final YFS_InboxBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this entity, so the returned object
		// holds the field values from before the element was applied. That is why readXML names it
		// oldVal.
		YFS_InboxBase retVal = (YFS_InboxBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Inbox readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before hook is given a null old value, because nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Inbox oldVal = (YFS_Inbox) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after hook is given both this updated entity and the clone holding its earlier
            // values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_InboxBase obj = null;
		try
		{
			// super.clone copies the fields shallowly. cloneFields then gives the copy its own
			// BitSets and timestamp objects, so a later setter on either object does not change
			// the other's flags. The cached lists and the order header are not copied, so both
			// objects share them.
			obj = (YFS_InboxBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if CloneNotSupportedException is thrown, in which case clone returns null.
		return( null );
	}

	private final void cloneFields(YFS_InboxBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.closed_On = (closed_On == null) ? null : (YTimestamp) closed_On.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The hooks receive this entity itself. If home().update throws, the after hook does not
        // run.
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
        // Same pattern as update; the DB home walks the object tree.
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
        // If the DB home insert throws, EP_AFTER_INSERT is not invoked.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data-security beforeInsert check, not the EP_BEFORE_INSERT or
	      // EP_AFTER_INSERT hooks.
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
        // validateDelete runs after the before hook and before the DB home delete, so an exception
        // it throws stops the delete. delete() does not call it.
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
        // Deletes only this row. Unlike deleteRecursive, it makes no validateDelete call.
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

	/**
	 * Returns an empty array, so this table lists no audit references.
	 */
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
		// Always false for this table.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called from loadField when a stored record's field bit is clear. It hands this entity to
		// the DB home to fill in.
		home( ).loadRest( this );
	}

}
