/*
 * Maps one row of the YFS_ORDER_APPROVAL_DTL table onto an entity with typed fields and change
 * tracking. Two 14-bit sets record which fields are loaded and which are changed, and the
 * remaining columns of an existing row are read on the first access to an unloaded field. Related
 * approval, order header and order line entities are fetched by key the first time they are asked
 * for and then cached. XML reading and writing and the insert, update and delete calls go through
 * the DB home, and extension points registered under the EP_ names run before and after them.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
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

import java.util.BitSet;
import java.util.Iterator;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_ORDER_APPROVAL_DTL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Approval_DetailBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_APPROVAL_DTL");
	}

	/**
	 * Returns the same string as the static getTableCode, so static lookups and lookups on an
	 * instance name the same table.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_APPROVAL_DETAIL_XMLNAME = "OrderApprovalDetail";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Approval_Detail.BEFORE_DELETE";
	/**
	 * These names are keys into YFCExtensionPointRegistry. update, insert, delete and their
	 * recursive forms invoke each BEFORE_ and AFTER_ pair around the home call without checking
	 * first. The XML pairs are invoked only when isImplemented reports an extension for them.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Approval_Detail.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Approval_Detail.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Approval_Detail.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Approval_Detail.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Approval_Detail.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Approval_Detail.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Approval_Detail.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Approval_Detail.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Approval_Detail.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Approval_Detail.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Approval_Detail.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Approval_Detail.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Approval_Detail.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_APPROVAL_DETAIL_KEY = "OrderApprovalDetailKey";
	/**
	 * These are the same literals the setters pass to fieldChanged as property names, so listeners
	 * see these names.
	 */
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ORDER_APPROVAL_KEY = "OrderApprovalKey";
	public static final String APPROVAL_RULE_ID = "ApprovalRuleID";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String MESSAGE = "Message";
	public static final String MESSAGE_CODE = "MessageCode";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Bits 7 to 13 of both flag sets track these fields, in the order listed here.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Element name used by getXML when no name is given and by basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( ORDER_APPROVAL_DETAIL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Approval_Detail" );
	}

	/**
	 * The singleton home that home() casts and that every persistence and lazy-load call below
	 * goes through.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Approval_DetailDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Approval_DetailDBHome home( )
	{
		// The cast holds only while getDBHomeInstance returns a YFS_Order_Approval_DetailDBHome;
		// an override returning another home type would make this throw ClassCastException.
		return( (YFS_Order_Approval_DetailDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is OrderApprovalDetailKey, 1 is OrderLineKey, 2 is OrderApprovalKey, 3 is ApprovalRuleID, 4 is OrderHeaderKey, 5 is Message, 6 is MessageCode, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Hands out the live BitSet rather than a copy, so a caller that sets or clears bits
		// changes what loadField decides for this entity.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 change bits at once and leaves loadedFlags untouched.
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
	 * True once any setter has stored a different value since the last setFlags(false); for
	 * example, setMessage with a new text sets bit 5.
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
		// A new record never reads from the database. For an existing record, asking for a field
		// whose loaded bit is clear triggers loadRest on the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means a later get of this field does not call loadRest
		// for it. The property event then carries both the old and the new value.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Approval_Detail object
	 */
	public static YFS_Order_Approval_Detail newInstance()
	{
		// Passes a null context to the overload, so the entity has no DB context until
		// setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Approval_Detail object
	 */
	public static YFS_Order_Approval_Detail newInstance(YFCDBContext ctx)
	{
		YFS_Order_Approval_Detail retVal = null;
		try
		{
			// The implementation class is created reflectively by name. Any failure, including a
			// missing class, no accessible no-argument constructor or a failed cast, is rethrown
			// wrapped in YFCException.
			retVal = (YFS_Order_Approval_Detail)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Approval_DetailImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from ever calling loadRest on this instance.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Approval_Detail_Key = null;
	public String getOrder_Approval_Detail_Key(){
		loadField( 0 );
		return( order_Approval_Detail_Key );
	}
	public void setOrder_Approval_Detail_Key( String aValue){
		// Unlike the other setters, this one compares against the field as currently held, without
		// calling loadField first.
		if( !equals( order_Approval_Detail_Key , aValue ) ) {
			String oldValue = order_Approval_Detail_Key;
			order_Approval_Detail_Key = aValue;
			fieldChanged( 0, "OrderApprovalDetailKey", oldValue, order_Approval_Detail_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it returns whatever key is held right now,
	 * possibly null.
	 */
	public String getPrimaryKey(){
		return( order_Approval_Detail_Key );
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 1 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		// Loading first makes the comparison and oldValue reflect the stored column. Otherwise, if
		// the row holds "A" but the field was never loaded, setting "A" would look like a change
		// from null.
		loadField( 1 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 1, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String order_Approval_Key = null;
	public String getOrder_Approval_Key(){
		loadField( 2 );
		return( order_Approval_Key );
	}
	public void setOrder_Approval_Key( String aValue){
		loadField( 2 );
		if( !equals( order_Approval_Key , aValue ) ) {
			String oldValue = order_Approval_Key;
			order_Approval_Key = aValue;
			fieldChanged( 2, "OrderApprovalKey", oldValue, order_Approval_Key );
		}
	}
    protected String approval_Rule_ID = null;
	public String getApproval_Rule_ID(){
		loadField( 3 );
		return( approval_Rule_ID );
	}
	public void setApproval_Rule_ID( String aValue){
		loadField( 3 );
		if( !equals( approval_Rule_ID , aValue ) ) {
			String oldValue = approval_Rule_ID;
			approval_Rule_ID = aValue;
			fieldChanged( 3, "ApprovalRuleID", oldValue, approval_Rule_ID );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 4 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 4 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 4, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String message = null;
	public String getMessage(){
		loadField( 5 );
		return( message );
	}
	public void setMessage( String aValue){
		loadField( 5 );
		if( !equals( message , aValue ) ) {
			String oldValue = message;
			message = aValue;
			fieldChanged( 5, "Message", oldValue, message );
		}
	}
    protected String message_Code = null;
	public String getMessage_Code(){
		loadField( 6 );
		return( message_Code );
	}
	public void setMessage_Code( String aValue){
		loadField( 6 );
		if( !equals( message_Code , aValue ) ) {
			String oldValue = message_Code;
			message_Code = aValue;
			fieldChanged( 6, "MessageCode", oldValue, message_Code );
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
     * Fires a Lockid property event from the current value to newValue without changing lockid or
     * either flag set.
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
     * The loaded flag is kept apart from the reference, because null with the flag set means the
     * lookup was done and found nothing, or the key was void.
     */
    boolean order_ApprovalLoaded = false;
    protected YFS_Order_Approval order_Approval;

    public boolean isOrder_ApprovalLoaded()
    {
        return ( order_ApprovalLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Approval
     */
    public  YFS_Order_Approval getOrder_Approval()
    {
        // The query runs only on the first call; later calls return the cached entity even if the
        // approval key has changed since, until setOrder_Approval replaces it.
        if( !order_ApprovalLoaded) {
			loadorder_Approval();
		}
        return( order_Approval);
    }

    /**
     * Accepts null and marks the relation loaded, so a caller can preset or clear it without a
     * query.
     */
    public void setOrder_Approval( YFS_Order_Approval aValue)
    {
        order_Approval = aValue;
        order_ApprovalLoaded = true;
    }

    protected void loadorder_Approval()
    {
		// A void key stores null and skips the query.
		if( YFCCommon.isVoid( getOrder_Approval_Key())) {
			setOrder_Approval( null );
		}
        else {
			// The key is bound as a String parameter after fixDBStringForPS, rather than being
			// written into the SQL text.
			String whereClause = " WHERE (YFS_ORDER_APPROVAL.ORDER_APPROVAL_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderApprovalKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Approval_Key()), "String" ) };
			// The selected row is cast to YFS_Order_Approval and cached through the setter, which
			// also sets the loaded flag.
			setOrder_Approval((YFS_Order_Approval)YFS_Order_ApprovalDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderLoaded = false;
    protected YFS_Order_Header order;

    public boolean isOrderLoaded()
    {
        return ( orderLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder()
    {
        if( !orderLoaded) {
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
		// Same pattern as loadorder_Approval: a void header key caches null, and otherwise the
		// header is selected by ORDER_HEADER_KEY.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean order_LineLoaded = false;
    protected YFS_Order_Line order_Line;

    public boolean isOrder_LineLoaded()
    {
        return ( order_LineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getOrder_Line()
    {
        if( !order_LineLoaded) {
			loadorder_Line();
		}
        return( order_Line);
    }

    public void setOrder_Line( YFS_Order_Line aValue)
    {
        order_Line = aValue;
        order_LineLoaded = true;
    }

    protected void loadorder_Line()
    {
		// A void line key caches null, and otherwise the line is selected by ORDER_LINE_KEY
		// through the line home.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrder_Line( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrder_Line((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No parent entity is reported for data security on any relationship name.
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
		// Only attributes the element actually carries are applied, and housekeeping names are
		// skipped, so lock id, timestamps and user or program ids never come from XML.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. A null
				// String value is stored as a single space, and any other value is passed through
				// as read.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Entities compare by key only when both keys are non-null; otherwise only the same
			// object is equal. For example, two fresh instances with null keys are never equal.
			// The key getters may call loadRest on existing records.
			if(o == null || !(o instanceof YFS_Order_Approval_DetailBase))
			{
				return(false);
			}
			YFS_Order_Approval_DetailBase other = (YFS_Order_Approval_DetailBase) o;
			if(!(this.getOrder_Approval_Detail_Key() != null && other.getOrder_Approval_Detail_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Approval_Detail_Key(), other.getOrder_Approval_Detail_Key() ) );
	}

	/**
	 * Matches equals: the key's hash when a key is set, otherwise the identity hash. The hash
	 * therefore changes when a key is first assigned, so the entity should not sit in a hash-based
	 * set across that change.
	 */
	public int hashCode( )
	{
		if(this.getOrder_Approval_Detail_Key() != null)
		{
		 return( this.getOrder_Approval_Detail_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the default element name OrderApprovalDetail.
		return(getXML( doc,template,ORDER_APPROVAL_DETAIL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension payload is built only when a BEFORE extension is registered, and the same
		// object is reused for AFTER so both extensions see one instance.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// The columns are written first, as the template allows, and then any related entities are
		// appended as child elements.
		getMyXML( retVal, template);
		// Each template child named Order_Approval, Order or Order_Line pulls in that related
		// entity, possibly querying it now, and serialises it with the child as its template.
		// Other child tags, and relations that resolve to null, add nothing.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Order_Approval".equals(tagName ) && getOrder_Approval() != null) {
					retVal.appendChild( getOrder_Approval().getXML( doc, tmpNode, tagName));
				}
				else if ("Order".equals(tagName ) && getOrder() != null) {
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
				}
				else if ("Order_Line".equals(tagName ) && getOrder_Line() != null) {
					retVal.appendChild( getOrder_Line().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// An AFTER extension can replace the element returned to the caller by assigning
			// epdata.retVal.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and invokes no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_APPROVAL_DETAIL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_APPROVAL_DETAIL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Overridable hook that getXML uses to write this row's own attributes.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Approval_DetailBase obj )
	{
		// A null template or one with no attributes writes every column. Otherwise only columns
		// named on the template are written; for example, a template carrying only Message yields
		// just that attribute.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are omitted. Time, date and Double values use their typed setAttribute
			// overloads, and everything else is written as String.valueOf.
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

	public final YFS_Order_Approval_DetailBase basicReadXML(YFCElement element)   {
		// The copy is taken before the element is applied to this object, so the returned object
		// holds the state from before the read.
		YFS_Order_Approval_DetailBase retVal = (YFS_Order_Approval_DetailBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Order_Approval_Detail readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // This object now carries the XML values. The returned oldVal is the pre-read copy, which
        // the AFTER extension also receives.
        YFS_Order_Approval_Detail oldVal = (YFS_Order_Approval_Detail) basicReadXML( element );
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
	 * Returns null if super.clone throws CloneNotSupportedException.
	 */
	public Object clone()
	{
		YFS_Order_Approval_DetailBase obj = null;
		try
		{
			obj = (YFS_Order_Approval_DetailBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_Approval_DetailBase obj)
	{
		// Flag sets and timestamps are copied, so changes on the clone do not show in this object.
		// All other fields keep the references super.clone gave, including cached related
		// entities.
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
        // The extension invocations run unconditionally here; whether anything runs is left to the
        // registry.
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
        // The recursive update, including any children, is carried out by the home between the two
        // extension calls.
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
        // Key generation, if any, happens inside the home's insert; insertNoKeyGen is the path
        // that skips it.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // This path runs the data security "beforeInsert" extensions instead of the
	      // BEFORE_INSERT and AFTER_INSERT points.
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
        // validateDelete runs after the BEFORE extension and before the home deletes anything, so
        // a YFCDBException thrown there stops the delete. delete() does not call it.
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
        // Deletes only this row through the home, with no validateDelete call.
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
	 * Returns an empty array, never null.
	 */
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}

	/**
	 * Does nothing for this entity.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// This base class maps the live table, not a history table.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField to read the columns not yet loaded for this existing row through the
		// home.
		home( ).loadRest( this );
	}

}
