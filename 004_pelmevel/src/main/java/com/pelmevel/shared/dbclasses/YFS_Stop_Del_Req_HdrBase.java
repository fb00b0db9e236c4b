/*
 * Holds one YFS_STOP_DEL_REQ_HDR row in memory: three columns plus seven housekeeping fields, each
 * indexed by a bit in two BitSets that record which fields are loaded and which are changed. On an
 * existing record, getters call loadRest through the home when a field's loaded bit is clear, and
 * setters mark both bits and fire a property change. The detail list and the order header load
 * lazily on first access, through queries on their homes keyed by this row. XML writing and
 * reading walk the home's attribute list, and insert, update and delete pass to the home between
 * extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Dtl;
import com.pelmevel.shared.dbi.YFS_Stop_Del_Req_Hdr;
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
 * strategy is that YFS_STOP_DEL_REQ_HDR table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Stop_Del_Req_HdrBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_STOP_DEL_REQ_HDR");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String STOP_DEL_REQ_HDR_XMLNAME = "StopDeliveryRequest";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Stop_Del_Req_Hdr.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Stop_Del_Req_Hdr.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Stop_Del_Req_Hdr.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Stop_Del_Req_Hdr.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Stop_Del_Req_Hdr.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Stop_Del_Req_Hdr.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Stop_Del_Req_Hdr.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Stop_Del_Req_Hdr.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Stop_Del_Req_Hdr.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Stop_Del_Req_Hdr.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Stop_Del_Req_Hdr.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Stop_Del_Req_Hdr.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Stop_Del_Req_Hdr.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Stop_Del_Req_Hdr.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String STOP_DEL_REQ_HDR_KEY = "StopDelReqHdrKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String STOP_DEL_REQ_ID = "StopDelReqID";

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
		return( STOP_DEL_REQ_HDR_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Stop_Del_Req_Hdr" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Stop_Del_Req_HdrDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Stop_Del_Req_HdrDBHome home( )
	{
		// The cast means any override of getDBHomeInstance must return a
		// YFS_Stop_Del_Req_HdrDBHome or a subclass of it, or every call that goes through home()
		// throws ClassCastException.
		return( (YFS_Stop_Del_Req_HdrDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 9 follow field order: 0 is StopDelReqHdrKey, 1 is OrderHeaderKey, 2 is StopDelReqID, then 3 to 9 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(10);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that clears a bit makes the next
		// get of that field call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(10);
	/**
	 * Sets or clears all ten changed bits together and leaves loadedFlags untouched, so clearing
	 * them does not make any field reload.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<10;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any of bits 0 to 9 is set; an entity whose setters were never
	 * called, or were only called with unchanged values, returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<10;i++){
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
		// A new record has no stored row, so it is never loaded; for an existing record, a single
		// clear bit loads the rest of the row, and if loadRest leaves bit i clear, every later
		// access to that field calls it again.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the bit as loaded as well means that a value set by hand is not overwritten
		// later, because the field no longer triggers loadRest.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Stop_Del_Req_Hdr object
	 */
	public static YFS_Stop_Del_Req_Hdr newInstance()
	{
		// With a null context, the lazy detail and order queries receive a null context until
		// setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Stop_Del_Req_Hdr object
	 */
	public static YFS_Stop_Del_Req_Hdr newInstance(YFCDBContext ctx)
	{
		YFS_Stop_Del_Req_Hdr retVal = null;
		try
		{
			// The implementation class is loaded by name, and the cast to YFS_Stop_Del_Req_Hdr is
			// inside the try, so a wrong class type is also wrapped in YFCException.
			retVal = (YFS_Stop_Del_Req_Hdr)
				Class.forName("com.pelmevel.omp.customdb.YFS_Stop_Del_Req_HdrImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the entity as new stops loadField from querying and makes
		// loadStopDeliveryRequestDetailList return an empty list instead of running a select.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String stop_Del_Req_Hdr_Key = null;
	public String getStop_Del_Req_Hdr_Key(){
		loadField( 0 );
		return( stop_Del_Req_Hdr_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so assigning the key never
	 * triggers a load of the row.
	 */
	public void setStop_Del_Req_Hdr_Key( String aValue){
		if( !equals( stop_Del_Req_Hdr_Key , aValue ) ) {
			String oldValue = stop_Del_Req_Hdr_Key;
			stop_Del_Req_Hdr_Key = aValue;
			fieldChanged( 0, "StopDelReqHdrKey", oldValue, stop_Del_Req_Hdr_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it returns the key as held now, null on an
	 * unloaded row that was never given one.
	 */
	public String getPrimaryKey(){
		return( stop_Del_Req_Hdr_Key );
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 1 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		// Loading first makes the comparison and the old value passed to listeners use the stored
		// value; otherwise a partly loaded row would compare against the default and then mark the
		// field as loaded without reading it.
		loadField( 1 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 1, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String stop_Del_Req_Id = null;
	public String getStop_Del_Req_Id(){
		loadField( 2 );
		return( stop_Del_Req_Id );
	}
	public void setStop_Del_Req_Id( String aValue){
		loadField( 2 );
		if( !equals( stop_Del_Req_Id , aValue ) ) {
			String oldValue = stop_Del_Req_Id;
			stop_Del_Req_Id = aValue;
			fieldChanged( 2, "StopDelReqID", oldValue, stop_Del_Req_Id );
		}
	}
    /**
     * Defaults to 0 until it is loaded or set; its bit is 3.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 3 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 3 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 3, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event with the current value as the old value, but it neither assigns lockid
     * nor touches either BitSet, so the entity still holds the old lock id afterwards.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The two timestamp fields are the only values that cloneFields deep-copies, so a clone gets
     * its own YTimestamp objects.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 4 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 4 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 4, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 5 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 5 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 5, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 6 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 6 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 6, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 7 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 7 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 7, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 8 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 8 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 8, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 9 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 9 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 9, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * The separate loaded flag lets a null or empty list count as loaded, so the detail query runs
     * at most once unless this flag is reset.
     */
    protected boolean StopDeliveryRequestDetailListLoaded = false;
    protected List<YFS_Stop_Del_Req_Dtl> StopDeliveryRequestDetailList = null;
    // To keep track of the objects that were deleted
	protected List deletedStopDeliveryRequestDetailList = null;

	/**
	 * Stores the list as given; a null argument is replaced with a fresh empty list at the next
	 * get.
	 */
	public void setDeletedStopDeliveryRequestDetailList( List aList ) {
		deletedStopDeliveryRequestDetailList = aList;
	}

    public List getDeletedStopDeliveryRequestDetailList()
    {
		// Created lazily, so the getter never returns null and callers can add removed details to
		// it directly.
		if(deletedStopDeliveryRequestDetailList == null) {
		    deletedStopDeliveryRequestDetailList = new ArrayList();
		}
		return(deletedStopDeliveryRequestDetailList);
    }

	public List<YFS_Stop_Del_Req_Dtl> getStopDeliveryRequestDetailList()
	{
		// After the first load, the same list object is returned on every call; rows changed in
		// the database later are not seen.
		if(!StopDeliveryRequestDetailListLoaded) {
		    loadStopDeliveryRequestDetailList();
		}
		return( StopDeliveryRequestDetailList );
	}

	public void setStopDeliveryRequestDetailList(List aList)
	{
		// This marks the list as loaded even when aList is null, in which case the getter returns
		// null and never queries.
		StopDeliveryRequestDetailList = aList;
		StopDeliveryRequestDetailListLoaded = true;
	}
	protected void loadStopDeliveryRequestDetailList()
	{
		// A new record has no stored details, so it skips the query and ends up with an empty
		// list.
		if( !isNewRecord() )
		{
			String whereClause = getStopDeliveryRequestDetailListWhereClause();
			// The single bind value fills the one placeholder in the where clause, and the key is
			// read through its getter, so an existing row loads its key first if needed.
			Object[] arr = { new YFCAttrType( "StopDelReqHdrKey", YFCEntityDBHome.fixDBStringForPS(getStop_Del_Req_Hdr_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit means every detail row matching the key is
			// returned.
			StopDeliveryRequestDetailList = YFS_Stop_Del_Req_DtlDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// Whatever the query returns, a null result becomes an empty list so that callers such as
		// getXML can iterate without a null check.
		if( StopDeliveryRequestDetailList == null )
		{
			StopDeliveryRequestDetailList = new ArrayList();
		}
		StopDeliveryRequestDetailListLoaded = true;
	}

	protected String getStopDeliveryRequestDetailListWhereClause()
	{
		// Overriding this changes the filter used by loadStopDeliveryRequestDetailList; the clause
		// must keep exactly one placeholder for the header key.
		return(" WHERE YFS_STOP_DEL_REQ_DTL.STOP_DEL_REQ_HDR_KEY=  ? ");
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
        // orderLoaded is set by setOrder even for a null order, so a header with no order is
        // looked up only once.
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
		// A void order header key gives a null order without running any query.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// The result goes through setOrder, so it is cached and marked as loaded whether or
			// not a row was found.
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The header locks itself, so locking is not delegated to a parent row.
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
			// Only attributes that the element actually carries are applied, so missing attributes
			// leave the current values in place.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; for other
				// types the raw text is passed on, and a null value on a String column becomes a
				// single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Stop_Del_Req_HdrBase))
			{
				return(false);
			}
			YFS_Stop_Del_Req_HdrBase other = (YFS_Stop_Del_Req_HdrBase) o;
			// If either key is null, equality falls back to identity, so two unsaved headers are
			// equal only when they are the same object; reading the keys through their getters may
			// load an existing row.
			if(!(this.getStop_Del_Req_Hdr_Key() != null && other.getStop_Del_Req_Hdr_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getStop_Del_Req_Hdr_Key(), other.getStop_Del_Req_Hdr_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals by hashing the key when there is one; a header whose key is set after it
		// is placed in a hash-based collection changes its hash and may no longer be found there.
		if(this.getStop_Del_Req_Hdr_Key() != null)
		{
		 return( this.getStop_Del_Req_Hdr_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,STOP_DEL_REQ_HDR_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only if some extension is registered, and it is reused by
		// the after hook.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// With no template, only the row's own columns are written, without the detail list or the
		// order.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// For the detail list, the template's first child element, if any, shapes each
				// detail and sets its tag name; otherwise each detail uses its default XML.
				if (isListTag("StopDeliveryRequestDetailList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Asking for the list here can trigger the lazy detail query.
					Iterator j = getStopDeliveryRequestDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Stop_Del_Req_Dtl anObj = (YFS_Stop_Del_Req_Dtl) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Order".equals(tagName ) && getOrder() != null) {
					// The order is appended only if getOrder, which may run its lazy query,
					// returns a non-null header; the template node is passed on to shape it.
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
			// An after-hook extension can replace the element returned to the caller.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Passing a null template writes every column, and calling writeXML directly skips any
     * override of getMyXML.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( STOP_DEL_REQ_HDR_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Being final, this always writes every column with no subclass override involved.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( STOP_DEL_REQ_HDR_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Stop_Del_Req_HdrBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one with no attributes writes every column; otherwise only the
		// columns named on the template are written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are left out of the element; doubles, times and dates use their typed
			// setAttribute overloads, and other values use String.valueOf.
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

	public final YFS_Stop_Del_Req_HdrBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so the copy returned holds the
		// state before reading, while this entity receives the new values.
		YFS_Stop_Del_Req_HdrBase retVal = (YFS_Stop_Del_Req_HdrBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Stop_Del_Req_Hdr readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before hook receives null as the old value, because no copy exists yet at this
            // point.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the copy taken before reading, and the after hook receives it alongside the
        // updated entity.
        YFS_Stop_Del_Req_Hdr oldVal = (YFS_Stop_Del_Req_Hdr) basicReadXML( element );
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
		YFS_Stop_Del_Req_HdrBase obj = null;
		try
		{
			// super.clone makes a shallow copy, and cloneFields then gives the copy its own flag
			// sets and timestamps; the detail list and the order stay shared with the original.
			obj = (YFS_Stop_Del_Req_HdrBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Null is returned only when the superclass clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Stop_Del_Req_HdrBase obj)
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
        // Extensions are invoked without an isImplemented check; if the home update throws, the
        // after hook does not run.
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
	      // This path invokes only the data-security beforeInsert hook, not the insert extension
	      // points that insert uses.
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
        // Validation runs after the before hook and before the home deletes anything; it is empty
        // here, so a subclass can throw YFCDBException to stop the deletion.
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
		// An empty array means no audit references are reported for this table.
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
		// Always false here; the entity class decides this, separately from the home's own
		// isHistory.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home decides which columns are read and which loaded bits are set for this entity.
		home( ).loadRest( this );
	}

}
