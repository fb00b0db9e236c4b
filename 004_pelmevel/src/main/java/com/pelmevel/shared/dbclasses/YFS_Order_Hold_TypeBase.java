/*
 * Holds one row of order hold types: its columns, its link to an order line and an order header,
 * and its list of hold type logs. For an existing row, each getter first calls loadField, which
 * asks the table's home for the remaining columns when that field's bit is missing from
 * loadedFlags. Setters work the same way before comparing, then mark the field both changed and
 * loaded and fire a property change. XML output and input walk the attribute list of the home, and
 * each persistence call passes to the home between the BEFORE_ and AFTER_ extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type_Log;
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
 * strategy is that YFS_ORDER_HOLD_TYPE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Hold_TypeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_HOLD_TYPE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_HOLD_TYPE_XMLNAME = "OrderHoldType";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Hold_Type.BEFORE_DELETE";
	/**
	 * These are keys in YFCExtensionPointRegistry. update, updateRecursive, insert, delete,
	 * deleteRecursive, getXML and readXML fire the BEFORE_ key before their work and the AFTER_
	 * key after it.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Hold_Type.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Hold_Type.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Hold_Type.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Hold_Type.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Hold_Type.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Hold_Type.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Hold_Type.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Hold_Type.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Hold_Type.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Hold_Type.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Hold_Type.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Hold_Type.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Hold_Type.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_HOLD_TYPE_KEY = "OrderHoldTypeKey";
	/**
	 * These attribute names are the ones getAttributeType matches. The setters pass the same
	 * strings as property names to the change listeners.
	 */
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String HOLD_TYPE = "HoldType";
	public static final String STATUS = "Status";
	public static final String RESOLVER_USER_ID = "ResolverUserId";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String TRANSACTION_ID = "TransactionId";
	public static final String LAST_HOLD_TYPE_DATE = "LastHoldTypeDate";
	public static final String ORDER_AUDIT_KEY = "OrderAuditKey";
	public static final String REASON_TEXT = "ReasonText";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Tags for the housekeeping columns, which use bits 10 to 16 of both flag sets. setAttributes
	 * does not read these tags from incoming XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( ORDER_HOLD_TYPE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Hold_Type" );
	}

	/**
	 * home() casts this result, so an override must return a YFS_Order_Hold_TypeDBHome or a
	 * subclass of it; anything else gives a ClassCastException on the first home() call.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Hold_TypeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Hold_TypeDBHome home( )
	{
		return( (YFS_Order_Hold_TypeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 16 follow field order: 0 is OrderHoldTypeKey, 1 is OrderHeaderKey, 2 is HoldType, 3 is Status, 4 is ResolverUserId, 5 is OrderLineKey, 6 is TransactionId, 7 is LastHoldTypeDate, 8 is OrderAuditKey, 9 is ReasonText, then 10 to 16 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(17);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(17);
	/**
	 * Sets or clears all 17 change bits at once. After setFlags(false), hasChanged returns false
	 * until some setter stores a different value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<17;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as it finds any of bits 0 to 16 set.
	 */
	public boolean hasChanged(){
		for(int i=0;i<17;i++){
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
		// A new record has nothing stored to read, so its fields are returned exactly as set. For
		// an existing row, asking for a field whose loaded bit is clear triggers loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The bit is also marked loaded, so loadField will not call loadRest again for a field the
		// caller has set. The event carries the old and new values to listeners on
		// propertySupport.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Hold_Type object
	 */
	public static YFS_Order_Hold_Type newInstance()
	{
		// The entity starts with a null context; callers that need database access must bind one.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Hold_Type object
	 */
	public static YFS_Order_Hold_Type newInstance(YFCDBContext ctx)
	{
		YFS_Order_Hold_Type retVal = null;
		try
		{
			// The Impl class is loaded by name, and any failure is wrapped in YFCException. The
			// result is always marked as a new record.
			retVal = (YFS_Order_Hold_Type)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Hold_TypeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Order_Hold_Type newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With true, creation goes to the history home's factory. With false, it builds a main
		// table entity through newInstance(ctx).
		if( bHistory )
			return( (YFS_Order_Hold_Type) YFS_Order_Hold_Type_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String order_Hold_Type_Key = null;
	public String getOrder_Hold_Type_Key(){
		loadField( 0 );
		return( order_Hold_Type_Key );
	}
	public void setOrder_Hold_Type_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first. The comparison uses
		// whatever key is in memory.
		if( !equals( order_Hold_Type_Key , aValue ) ) {
			String oldValue = order_Hold_Type_Key;
			order_Hold_Type_Key = aValue;
			fieldChanged( 0, "OrderHoldTypeKey", oldValue, order_Hold_Type_Key );
		}
	}
	/**
	 * Reads the field directly, with no loadField call.
	 */
	public String getPrimaryKey(){
		return( order_Hold_Type_Key );
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 1 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		// Loading before comparing means the old value is the stored one. For example, setting
		// Status to the value already in the database leaves bit 3 clear and fires no event.
		loadField( 1 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 1, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String hold_Type = null;
	public String getHold_Type(){
		loadField( 2 );
		return( hold_Type );
	}
	public void setHold_Type( String aValue){
		loadField( 2 );
		if( !equals( hold_Type , aValue ) ) {
			String oldValue = hold_Type;
			hold_Type = aValue;
			fieldChanged( 2, "HoldType", oldValue, hold_Type );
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
    protected String resolver_User_Id = null;
	public String getResolver_User_Id(){
		loadField( 4 );
		return( resolver_User_Id );
	}
	public void setResolver_User_Id( String aValue){
		loadField( 4 );
		if( !equals( resolver_User_Id , aValue ) ) {
			String oldValue = resolver_User_Id;
			resolver_User_Id = aValue;
			fieldChanged( 4, "ResolverUserId", oldValue, resolver_User_Id );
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
    protected String transaction_Id = null;
	public String getTransaction_Id(){
		loadField( 6 );
		return( transaction_Id );
	}
	public void setTransaction_Id( String aValue){
		loadField( 6 );
		if( !equals( transaction_Id , aValue ) ) {
			String oldValue = transaction_Id;
			transaction_Id = aValue;
			fieldChanged( 6, "TransactionId", oldValue, transaction_Id );
		}
	}
    protected YTimestamp last_Hold_Type_Date = null;
	public YTimestamp getLast_Hold_Type_Date(){
		loadField( 7 );
		return( last_Hold_Type_Date );
	}
	public void setLast_Hold_Type_Date( YTimestamp aValue){
		loadField( 7 );
		if( !equals( last_Hold_Type_Date , aValue ) ) {
			YTimestamp oldValue = last_Hold_Type_Date;
			last_Hold_Type_Date = aValue;
			fieldChanged( 7, "LastHoldTypeDate", oldValue, last_Hold_Type_Date );
		}
	}
    protected String order_Audit_Key = null;
	public String getOrder_Audit_Key(){
		loadField( 8 );
		return( order_Audit_Key );
	}
	public void setOrder_Audit_Key( String aValue){
		loadField( 8 );
		if( !equals( order_Audit_Key , aValue ) ) {
			String oldValue = order_Audit_Key;
			order_Audit_Key = aValue;
			fieldChanged( 8, "OrderAuditKey", oldValue, order_Audit_Key );
		}
	}
    protected String reason_Text = null;
	public String getReason_Text(){
		loadField( 9 );
		return( reason_Text );
	}
	public void setReason_Text( String aValue){
		loadField( 9 );
		if( !equals( reason_Text , aValue ) ) {
			String oldValue = reason_Text;
			reason_Text = aValue;
			fieldChanged( 9, "ReasonText", oldValue, reason_Text );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 10 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 10 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 10, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current lockid to newValue. It changes neither the field nor
     * any flag bit.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 11 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 11 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 11, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 12 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 12 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 12, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 13 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 13 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 13, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 14 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 14 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 14, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 15 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 15 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 15, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 16 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 16 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 16, "Modifyprogid", oldValue, modifyprogid );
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
        // The loaded flag is also set by setOrderLine(null), so a missing line is remembered and
        // not queried again.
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
		// A void key gives null with no query. Otherwise one YFS_ORDER_LINE row is selected, with
		// the key bound as a prepared statement parameter. getOrder_Line_Key itself may first
		// trigger loadRest.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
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
        // As with the order line, a null header is cached once loaded and is not fetched again.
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
		// A void header key means no query. Otherwise the header is selected by ORDER_HEADER_KEY,
		// with the key as the single bound parameter.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean OrderHoldTypeLogListLoaded = false;
    protected List<YFS_Order_Hold_Type_Log> OrderHoldTypeLogList = null;
    public void addOrderHoldTypeLog(YFS_Order_Hold_Type_Log anObj)
    {
       // Goes through the getter, so on an existing row the stored logs are fetched before anObj
       // is appended.
       getOrderHoldTypeLogList().add(anObj);
    }

	public List<YFS_Order_Hold_Type_Log> getOrderHoldTypeLogList()
	{
		if(!OrderHoldTypeLogListLoaded) {
		    loadOrderHoldTypeLogList();
		}
		return( OrderHoldTypeLogList );
	}

	public void setOrderHoldTypeLogList(List aList)
	{
		OrderHoldTypeLogList = aList;
		OrderHoldTypeLogListLoaded = true;
	}
	protected void loadOrderHoldTypeLogList()
	{
		// A new record has no stored logs, so the query is skipped. On an existing row, each
		// fetched log is pointed back at this entity.
		if( !isNewRecord() )
		{
			String whereClause = getOrderHoldTypeLogListWhereClause();
			// Fills the single ? in getOrderHoldTypeLogListWhereClause with this row's key, so an
			// override of that clause must keep exactly one placeholder.
			Object[] arr = { new YFCAttrType( "OrderHoldTypeKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Hold_Type_Key()), "String" ) };
			OrderHoldTypeLogList = YFS_Order_Hold_Type_LogDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderHoldTypeLogList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Hold_Type_Log o = (YFS_Order_Hold_Type_Log) i.next();
				o.setOrdeHoldType((YFS_Order_Hold_Type)this);
			}
		}
		// Whether the query returns null or is skipped, callers get an empty list.
		// getOrderHoldTypeLogList returns null only after setOrderHoldTypeLogList(null).
		if( OrderHoldTypeLogList == null )
		{
			OrderHoldTypeLogList = new ArrayList();
		}
		OrderHoldTypeLogListLoaded = true;
	}

	protected String getOrderHoldTypeLogListWhereClause()
	{
		return(" WHERE YFS_ORDER_HOLD_TYPE_LOG.ORDER_HOLD_TYPE_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locks are taken on this row itself, not on a parent.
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
		// Only attributes that the element carries and that are not housekeeping fields are set.
		// Timestamp and date columns go through YTimestamp.newTimestamp. A String column whose
		// value comes back null is stored as a single space.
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

	public boolean equals( Object o )
	{
			// When either key is null, equality falls back to identity; two new entities with null
			// keys are equal only if they are the same object. The key getters may call loadRest
			// on existing rows.
			if(o == null || !(o instanceof YFS_Order_Hold_TypeBase))
			{
				return(false);
			}
			YFS_Order_Hold_TypeBase other = (YFS_Order_Hold_TypeBase) o;
			if(!(this.getOrder_Hold_Type_Key() != null && other.getOrder_Hold_Type_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Hold_Type_Key(), other.getOrder_Hold_Type_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when a key exists, otherwise the superclass hash, matching the
		// identity case in equals.
		if(this.getOrder_Hold_Type_Key() != null)
		{
		 return( this.getOrder_Hold_Type_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_HOLD_TYPE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when some extension is registered. It is shared between the BEFORE
		// and AFTER calls.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Writes the columns first, then each child of the template picks a relationship to
		// expand.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The getters here may query the database. A relationship that resolves to null is
				// simply left out.
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("OrderHoldTypeLogList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderHoldTypeLogList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Hold_Type_Log anObj = (YFS_Order_Hold_Type_Log) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The AFTER extension receives the built element and may replace it with another one,
			// which is then returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes all columns under the default element name, with no extension points and no
     * relationship children.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_HOLD_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_HOLD_TYPE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Hold_TypeBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, writes every column. Otherwise only the
		// columns the template names are written; a template of HoldType and Status gives an
		// element with just those two attributes. Null values are always skipped.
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
	 * The clone is taken before the XML is applied. This entity receives the new values, and the
	 * returned object keeps the state it had before.
	 */
	public final YFS_Order_Hold_TypeBase basicReadXML(YFCElement element)   {
		YFS_Order_Hold_TypeBase retVal = (YFS_Order_Hold_TypeBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Order_Hold_Type readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot taken before reading, which is also what the AFTER extension
        // receives as the old value.
        YFS_Order_Hold_Type oldVal = (YFS_Order_Hold_Type) basicReadXML( element );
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
     * Returns null for any name not listed. Lockid maps to Long and the three timestamp columns to
     * YTimestamp; all others map to String.
     */
    public static Class getAttributeType( String attrName )
    {
        if ( ORDER_HOLD_TYPE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( HOLD_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( STATUS.equals( attrName) ){
			return( String.class );
		}
        if ( RESOLVER_USER_ID.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( TRANSACTION_ID.equals( attrName) ){
			return( String.class );
		}
        if ( LAST_HOLD_TYPE_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( ORDER_AUDIT_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( REASON_TEXT.equals( attrName) ){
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

	public Object clone()
	{
		YFS_Order_Hold_TypeBase obj = null;
		try
		{
			// cloneFields gives the copy its own BitSets and timestamp objects, so changing flags
			// or timestamps on one does not affect the other. If the superclass refuses to clone,
			// the method returns null.
			obj = (YFS_Order_Hold_TypeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_Hold_TypeBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.last_Hold_Type_Date = (last_Hold_Type_Date == null) ? null : (YTimestamp) last_Hold_Type_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // If the home throws, the exception propagates and the AFTER_UPDATE extensions do not run.
        // The same holds for the other persistence methods below.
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
	      // Runs the data security hook beforeInsert instead of the registry's BEFORE_INSERT and
	      // AFTER_INSERT extensions.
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
        // validateDelete runs after the BEFORE extension and before the home deletes anything.
        // Here it is empty, but an override can throw YFCDBException to stop the delete. delete()
        // does not call it.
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
		// The empty array means this row lists no audit references.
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
		// Main table rows answer false; the history home answers true.
		return(  false);
	}

	protected void loadRest( )
	{
		// Every lazy field load in loadField ends here, in the home's loadRest for this entity.
		home( ).loadRest( this );
	}

}
