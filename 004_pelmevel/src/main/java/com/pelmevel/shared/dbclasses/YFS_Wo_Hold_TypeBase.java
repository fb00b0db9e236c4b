/*
 * Holds one YFS_WO_HOLD_TYPE row in memory and saves it through YFS_Wo_Hold_TypeDBHome. Two
 * BitSets indexed by field number drive it. loadedFlags says which columns hold database values,
 * and flags says which were changed. Getters on an existing record call loadRest the first time an
 * unloaded field is read. Setters mark the field as both changed and loaded. The log list and the
 * work order are fetched lazily by key, getXML and readXML map the row to and from XML, and every
 * write goes through the home between before and after extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type_Log;
import com.pelmevel.shared.dbi.YFS_Work_Order;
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
 * strategy is that YFS_WO_HOLD_TYPE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Wo_Hold_TypeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_WO_HOLD_TYPE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String WO_HOLD_TYPE_XMLNAME = "WoHoldType";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Wo_Hold_Type.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Wo_Hold_Type.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Wo_Hold_Type.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Wo_Hold_Type.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML points are invoked only when the registry reports an
	 * implementation, while the update, insert and delete points are passed to invokeExtensions on
	 * every call.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Wo_Hold_Type.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Wo_Hold_Type.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Wo_Hold_Type.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Wo_Hold_Type.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Wo_Hold_Type.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Wo_Hold_Type.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Wo_Hold_Type.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Wo_Hold_Type.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Wo_Hold_Type.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Wo_Hold_Type.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String WO_HOLD_TYPE_KEY = "WoHoldTypeKey";
	public static final String WORK_ORDER_KEY = "WorkOrderKey";
	public static final String STATUS = "Status";
	public static final String TRANSACTION_ID = "TransactionId";
	public static final String LAST_HOLD_TYPE_DATE = "LastHoldTypeDate";
	public static final String HOLD_TYPE = "HoldType";
	public static final String REASON_TEXT = "ReasonText";
	public static final String WORK_ORDER_STATUS_AUDIT_KEY = "WorkOrderStatusAuditKey";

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
		return( WO_HOLD_TYPE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Wo_Hold_Type" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Wo_Hold_TypeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Wo_Hold_TypeDBHome home( )
	{
		// Every persistence call and attribute walk goes through this cast, so any override of
		// getDBHomeInstance must return a YFS_Wo_Hold_TypeDBHome or those calls fail with a
		// ClassCastException.
		return( (YFS_Wo_Hold_TypeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is WoHoldTypeKey, 1 is WorkOrderKey, 2 is Status, 3 is TransactionId, 4 is LastHoldTypeDate, 5 is HoldType, 6 is ReasonText, 7 is WorkOrderStatusAuditKey, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that clears a bit makes the next
		// getter of that field reload through loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	public void setFlags(boolean value) {
		// Covers bits 0 to 14, matching the fifteen columns; true marks every field as changed and
		// false marks none.
		for(int i=0;i<15;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// True as soon as any of the fifteen changed bits is set; a fresh entity with no setter
		// calls returns false.
		for(int i=0;i<15;i++){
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
		// New records are never loaded from the database. For an existing row read with only its
		// key, getStatus finds bit 2 clear and calls loadRest once, which fills the rest of the
		// columns.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field as loaded keeps a later getter on an existing record from calling
		// loadRest for it. That reload could otherwise replace the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Wo_Hold_Type object
	 */
	public static YFS_Wo_Hold_Type newInstance()
	{
		// Passing a null context leaves the entity without one until setDBContext is called, so
		// lazy loads and saves need a context set first.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Wo_Hold_Type object
	 */
	public static YFS_Wo_Hold_Type newInstance(YFCDBContext ctx)
	{
		YFS_Wo_Hold_Type retVal = null;
		try
		{
			// The implementation class is chosen by name at run time, and the cast requires it to
			// implement YFS_Wo_Hold_Type.
			retVal = (YFS_Wo_Hold_Type)
				Class.forName("com.pelmevel.vas.customdb.YFS_Wo_Hold_TypeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// The new-record mark makes loadField skip database loads and makes the relationship
		// loaders return empty or key-based results.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String wo_Hold_Type_Key = null;
	public String getWo_Hold_Type_Key(){
		// Each getter calls loadField with its own bit before returning the field, so reading any
		// unloaded column of an existing row may hit the database.
		loadField( 0 );
		return( wo_Hold_Type_Key );
	}
	public void setWo_Hold_Type_Key( String aValue){
		if( !equals( wo_Hold_Type_Key , aValue ) ) {
			String oldValue = wo_Hold_Type_Key;
			wo_Hold_Type_Key = aValue;
			fieldChanged( 0, "WoHoldTypeKey", oldValue, wo_Hold_Type_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, without loadField, so it never triggers loadRest.
		return( wo_Hold_Type_Key );
	}
    protected String work_Order_Key = null;
	public String getWork_Order_Key(){
		loadField( 1 );
		return( work_Order_Key );
	}
	public void setWork_Order_Key( String aValue){
		// Loading before the comparison means the new value is checked against the stored column
		// rather than the null default. An unchanged value then fires no event and sets no flag.
		loadField( 1 );
		if( !equals( work_Order_Key , aValue ) ) {
			String oldValue = work_Order_Key;
			work_Order_Key = aValue;
			fieldChanged( 1, "WorkOrderKey", oldValue, work_Order_Key );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 2 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 2 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 2, "Status", oldValue, status );
		}
	}
    protected String transaction_Id = null;
	public String getTransaction_Id(){
		loadField( 3 );
		return( transaction_Id );
	}
	public void setTransaction_Id( String aValue){
		loadField( 3 );
		if( !equals( transaction_Id , aValue ) ) {
			String oldValue = transaction_Id;
			transaction_Id = aValue;
			fieldChanged( 3, "TransactionId", oldValue, transaction_Id );
		}
	}
    protected YTimestamp last_Hold_Type_Date = null;
	public YTimestamp getLast_Hold_Type_Date(){
		loadField( 4 );
		return( last_Hold_Type_Date );
	}
	public void setLast_Hold_Type_Date( YTimestamp aValue){
		loadField( 4 );
		if( !equals( last_Hold_Type_Date , aValue ) ) {
			YTimestamp oldValue = last_Hold_Type_Date;
			last_Hold_Type_Date = aValue;
			fieldChanged( 4, "LastHoldTypeDate", oldValue, last_Hold_Type_Date );
		}
	}
    protected String hold_Type = null;
	public String getHold_Type(){
		loadField( 5 );
		return( hold_Type );
	}
	public void setHold_Type( String aValue){
		loadField( 5 );
		if( !equals( hold_Type , aValue ) ) {
			String oldValue = hold_Type;
			hold_Type = aValue;
			fieldChanged( 5, "HoldType", oldValue, hold_Type );
		}
	}
    protected String reason_Text = null;
	public String getReason_Text(){
		loadField( 6 );
		return( reason_Text );
	}
	public void setReason_Text( String aValue){
		loadField( 6 );
		if( !equals( reason_Text , aValue ) ) {
			String oldValue = reason_Text;
			reason_Text = aValue;
			fieldChanged( 6, "ReasonText", oldValue, reason_Text );
		}
	}
    protected String work_Order_Status_Audit_Key = null;
	public String getWork_Order_Status_Audit_Key(){
		loadField( 7 );
		return( work_Order_Status_Audit_Key );
	}
	public void setWork_Order_Status_Audit_Key( String aValue){
		loadField( 7 );
		if( !equals( work_Order_Status_Audit_Key , aValue ) ) {
			String oldValue = work_Order_Status_Audit_Key;
			work_Order_Status_Audit_Key = aValue;
			fieldChanged( 7, "WorkOrderStatusAuditKey", oldValue, work_Order_Status_Audit_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 8 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 8 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 8, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change event to listeners without storing newValue or touching either flag
     * set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 9 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 9 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 9, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 10 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 10 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 10, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 11 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 11 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 11, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 12 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 12 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 12, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 13 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 13 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 13, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 14 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 14 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 14, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected boolean WorkOrderHoldTypeLogListLoaded = false;
    protected List<YFS_Wo_Hold_Type_Log> WorkOrderHoldTypeLogList = null;
    public void addWorkOrderHoldTypeLog(YFS_Wo_Hold_Type_Log anObj)
    {
       getWorkOrderHoldTypeLogList().add(anObj);
    }

	public List<YFS_Wo_Hold_Type_Log> getWorkOrderHoldTypeLogList()
	{
		// The list is fetched once; after that, the cached list is returned, including any objects
		// added to it.
		if(!WorkOrderHoldTypeLogListLoaded) {
		    loadWorkOrderHoldTypeLogList();
		}
		return( WorkOrderHoldTypeLogList );
	}

	public void setWorkOrderHoldTypeLogList(List aList)
	{
		// Marks the list as loaded, so a list supplied here replaces the database query entirely.
		WorkOrderHoldTypeLogList = aList;
		WorkOrderHoldTypeLogListLoaded = true;
	}
	protected void loadWorkOrderHoldTypeLogList()
	{
		// Only existing rows are queried, by their WoHoldTypeKey, with no row limit. A new record
		// skips the query and gets an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getWorkOrderHoldTypeLogListWhereClause();
			// The single bound parameter fills the one ? placeholder in
			// getWorkOrderHoldTypeLogListWhereClause, so an override of that clause must keep
			// exactly one placeholder for the key.
			Object[] arr = { new YFCAttrType( "WoHoldTypeKey", YFCEntityDBHome.fixDBStringForPS(getWo_Hold_Type_Key()), "String" ) };
			WorkOrderHoldTypeLogList = YFS_Wo_Hold_Type_LogDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = WorkOrderHoldTypeLogList.iterator();
			while( i.hasNext())
			{
				YFS_Wo_Hold_Type_Log o = (YFS_Wo_Hold_Type_Log) i.next();
				// Each log gets this entity as its parent, so navigating back from a log does not
				// query again.
				o.setWorkOrdeHoldType((YFS_Wo_Hold_Type)this);
			}
		}
		// Covers both the new-record path and a query that returned null, so callers always get a
		// list they can add to.
		if( WorkOrderHoldTypeLogList == null )
		{
			WorkOrderHoldTypeLogList = new ArrayList();
		}
		WorkOrderHoldTypeLogListLoaded = true;
	}

	protected String getWorkOrderHoldTypeLogListWhereClause()
	{
		return(" WHERE YFS_WO_HOLD_TYPE_LOG.WO_HOLD_TYPE_KEY=  ? ");
	}

    boolean workOrderLoaded = false;
    protected YFS_Work_Order workOrder;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Work_Order
     */
    public  YFS_Work_Order getWorkOrder()
    {
        // The loaded flag, not a null check, guards the query, so a work order that was not found
        // is cached as null and not looked up again.
        if( !workOrderLoaded) {
			loadworkOrder();
		}
        return( workOrder);
    }

    public void setWorkOrder( YFS_Work_Order aValue)
    {
        workOrder = aValue;
        workOrderLoaded = true;
    }

    protected void loadworkOrder()
    {
		// A void Work_Order_Key short-circuits to a cached null without touching the database.
		if( YFCCommon.isVoid( getWork_Order_Key())) {
			setWorkOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_WORK_ORDER.WORK_ORDER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			// Looks up the work order by its key through a prepared statement; the result,
			// including null when no row matches, is cached through setWorkOrder.
			setWorkOrder((YFS_Work_Order)YFS_Work_OrderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the column list of the home, so only names the home knows as attributes are read
		// from the element.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; every other
				// value is passed through as a string, and a null string column becomes a single
				// space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Wo_Hold_TypeBase))
			{
				return(false);
			}
			YFS_Wo_Hold_TypeBase other = (YFS_Wo_Hold_TypeBase) o;
			// Two entities that both have a key are equal when the keys are equal; if either key
			// is null, only the same object counts as equal. Reading the key can trigger loadRest
			// on an existing row.
			if(!(this.getWo_Hold_Type_Key() != null && other.getWo_Hold_Type_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getWo_Hold_Type_Key(), other.getWo_Hold_Type_Key() ) );
	}

	public int hashCode( )
	{
		// Follows equals: keyed entities hash by key, and keyless ones fall back to the inherited
		// hash.
		if(this.getWo_Hold_Type_Key() != null)
		{
		 return( this.getWo_Hold_Type_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,WO_HOLD_TYPE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-hook data is built only when an extension exists, and the same object is
		// reused for the after hook.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Without a template only the columns are written, and neither the log list nor the work
		// order is touched.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The list element's first child element serves as the template for every log
				// entry. Without one, each log is written with its own default getXML.
				if (isListTag("WorkOrderHoldTypeLogList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderHoldTypeLogList().iterator();
					while( j.hasNext() )
					{
						YFS_Wo_Hold_Type_Log anObj = (YFS_Wo_Hold_Type_Log) j.next();
						// Passing the template's tag name keeps each entry's element name as the
						// template spells it.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("WorkOrder".equals(tagName ) && getWorkOrder() != null) {
					// Emitted only when the template asks for WorkOrder and a work order exists;
					// asking loads it if needed.
					retVal.appendChild( getWorkOrder().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// An after-hook can replace the element, and the replacement is what the caller
			// receives.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template, no relationships and no extension hooks.
        YFCElement retVal =doc.createElement( WO_HOLD_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( WO_HOLD_TYPE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Wo_Hold_TypeBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one without attributes writes all columns. For example, a template
		// WoHoldType with only Status writes just the Status attribute.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read through getAttrForXMLName, and a null value leaves the attribute
			// out.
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

	public final YFS_Wo_Hold_TypeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it is a snapshot of the old state.
		// The element's values land on this entity, and the snapshot is returned.
		YFS_Wo_Hold_TypeBase retVal = (YFS_Wo_Hold_TypeBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Wo_Hold_Type readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The before hook sees the entity before any attribute is applied; the after hook gets
        // both the updated entity and the old snapshot.
        YFS_Wo_Hold_Type oldVal = (YFS_Wo_Hold_Type) basicReadXML( element );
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
		YFS_Wo_Hold_TypeBase obj = null;
		try
		{
			obj = (YFS_Wo_Hold_TypeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Wo_Hold_TypeBase obj)
	{
		// The copy gets its own flag sets and timestamp objects, so setting a field or changing a
		// timestamp on one does not alter the other's flags or timestamps.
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
        // If the home call throws, the AFTER_UPDATE extensions never run; the same holds for
        // insert and both delete methods.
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
	      // Runs the beforeInsert data-security extensions rather than the insert extension
	      // points, and fires nothing after the home call.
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
        // Runs after the before-delete hooks but before the home is called, so an override that
        // throws YFCDBException stops the recursive delete.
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
		// Entities of this class report the live table; YFS_Wo_Hold_TypeDBHome is the home used
		// for their reads and writes.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField for an existing record whose requested field is not yet loaded; the
		// work is done by the home.
		home( ).loadRest( this );
	}

}
