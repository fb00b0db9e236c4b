/*
 * Holds one row of YFS_WORK_ORDER_STATUS_AUDIT as 18 typed fields, with two BitSets: one tracks
 * which fields were changed and the other tracks which were loaded. For an existing row, the first
 * read of an unloaded field calls the home's loadRest, while new records never load anything. The
 * audit detail list and the parent work order are fetched lazily on first access and cached behind
 * their own loaded flags. XML output and input walk the home's attribute list by XML name. Insert,
 * update and delete delegate to the home between before and after extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Audit_Detail;
import com.pelmevel.shared.dbi.YFS_Work_Order_Status_Audit;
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
 * strategy is that YFS_WORK_ORDER_STATUS_AUDIT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Work_Order_Status_AuditBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_WORK_ORDER_STATUS_AUDIT");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String WORK_ORDER_STATUS_AUDIT_XMLNAME = "WorkOrderStatusAudit";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Work_Order_Status_Audit.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Work_Order_Status_Audit.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order_Status_Audit.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order_Status_Audit.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Work_Order_Status_Audit.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Work_Order_Status_Audit.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Work_Order_Status_Audit.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Work_Order_Status_Audit.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Work_Order_Status_Audit.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Work_Order_Status_Audit.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Work_Order_Status_Audit.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Work_Order_Status_Audit.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order_Status_Audit.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order_Status_Audit.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String WORK_ORDER_STATUS_AUDIT_KEY = "WorkOrderStatusAuditKey";
	public static final String WORK_ORDER_KEY = "WorkOrderKey";
	public static final String OLD_STATUS = "OldStatus";
	public static final String NEW_STATUS = "NewStatus";
	public static final String OLD_STATUS_DATE = "OldStatusDate";
	public static final String NEW_STATUS_DATE = "NewStatusDate";
	public static final String TRANSACTION_ID = "TransactionID";
	public static final String AUDIT_CONTEXT_ID = "AuditContextId";
	public static final String AUDIT_TRAN_KEY = "AuditTranKey";
	public static final String REASON_CODE = "ReasonCode";
	public static final String AUDIT_USER_ID = "AuditUserID";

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
		return( WORK_ORDER_STATUS_AUDIT_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Work_Order_Status_Audit" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Work_Order_Status_AuditDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Work_Order_Status_AuditDBHome home( )
	{
		return( (YFS_Work_Order_Status_AuditDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is WorkOrderStatusAuditKey, 1 is WorkOrderKey, 2 is OldStatus, 3 is NewStatus, 4 is OldStatusDate, 5 is NewStatusDate, 6 is TransactionID, 7 is AuditContextId, 8 is AuditTranKey, 9 is ReasonCode, 10 is AuditUserID, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * Sets or clears every change bit (0 to 17) at once. The loaded bits are left as they are.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<18;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any of the 18 change bits is set, and false only when all are clear.
	 */
	public boolean hasChanged(){
		for(int i=0;i<18;i++){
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
		// A new record has nothing in the database to load. For an existing row, each access to a
		// field whose loaded bit is still clear calls loadRest. For example, reading OldStatus on
		// a row fetched with only its key checks bit 2, finds it clear and loads the rest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the change bit means a later get of this field no longer
	 * calls loadRest. The event is fired after the field holds the new value.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Work_Order_Status_Audit object
	 */
	public static YFS_Work_Order_Status_Audit newInstance()
	{
		// Creates the entity with no database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Work_Order_Status_Audit object
	 */
	public static YFS_Work_Order_Status_Audit newInstance(YFCDBContext ctx)
	{
		YFS_Work_Order_Status_Audit retVal = null;
		try
		{
			// The implementation class is loaded by name. Any failure, including a class that is
			// not a YFS_Work_Order_Status_Audit, is wrapped in YFCException.
			retVal = (YFS_Work_Order_Status_Audit)
				Class.forName("com.pelmevel.vas.customdb.YFS_Work_Order_Status_AuditImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField from calling loadRest and makes
		// loadWorkOrderAuditDetailList skip its query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String work_Order_Status_Audit_Key = null;
	public String getWork_Order_Status_Audit_Key(){
		loadField( 0 );
		return( work_Order_Status_Audit_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so it compares against
	 * whatever key is in memory.
	 */
	public void setWork_Order_Status_Audit_Key( String aValue){
		if( !equals( work_Order_Status_Audit_Key , aValue ) ) {
			String oldValue = work_Order_Status_Audit_Key;
			work_Order_Status_Audit_Key = aValue;
			fieldChanged( 0, "WorkOrderStatusAuditKey", oldValue, work_Order_Status_Audit_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it returns the in-memory key, which is null
	 * if none was set or loaded.
	 */
	public String getPrimaryKey(){
		return( work_Order_Status_Audit_Key );
	}
    protected String work_Order_Key = null;
	public String getWork_Order_Key(){
		loadField( 1 );
		return( work_Order_Key );
	}
	public void setWork_Order_Key( String aValue){
		// Loading first makes both the comparison and the old value in the change event reflect
		// the stored column instead of the null default.
		loadField( 1 );
		if( !equals( work_Order_Key , aValue ) ) {
			String oldValue = work_Order_Key;
			work_Order_Key = aValue;
			fieldChanged( 1, "WorkOrderKey", oldValue, work_Order_Key );
		}
	}
    protected String old_Status = null;
	public String getOld_Status(){
		loadField( 2 );
		return( old_Status );
	}
	public void setOld_Status( String aValue){
		loadField( 2 );
		if( !equals( old_Status , aValue ) ) {
			String oldValue = old_Status;
			old_Status = aValue;
			fieldChanged( 2, "OldStatus", oldValue, old_Status );
		}
	}
    protected String new_Status = null;
	public String getNew_Status(){
		loadField( 3 );
		return( new_Status );
	}
	public void setNew_Status( String aValue){
		loadField( 3 );
		if( !equals( new_Status , aValue ) ) {
			String oldValue = new_Status;
			new_Status = aValue;
			fieldChanged( 3, "NewStatus", oldValue, new_Status );
		}
	}
    protected YTimestamp old_Status_Date = null;
	public YTimestamp getOld_Status_Date(){
		loadField( 4 );
		return( old_Status_Date );
	}
	public void setOld_Status_Date( YTimestamp aValue){
		loadField( 4 );
		if( !equals( old_Status_Date , aValue ) ) {
			YTimestamp oldValue = old_Status_Date;
			old_Status_Date = aValue;
			fieldChanged( 4, "OldStatusDate", oldValue, old_Status_Date );
		}
	}
	public void setOld_Status_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// A null or an existing YTimestamp is passed through unchanged. Any other YFCDate is
		// turned into a new YTimestamp from its getTime() value before reaching the typed setter.
		setOld_Status_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp new_Status_Date = null;
	public YTimestamp getNew_Status_Date(){
		loadField( 5 );
		return( new_Status_Date );
	}
	public void setNew_Status_Date( YTimestamp aValue){
		loadField( 5 );
		if( !equals( new_Status_Date , aValue ) ) {
			YTimestamp oldValue = new_Status_Date;
			new_Status_Date = aValue;
			fieldChanged( 5, "NewStatusDate", oldValue, new_Status_Date );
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
			fieldChanged( 6, "TransactionID", oldValue, transaction_Id );
		}
	}
    protected String audit_Context_Id = null;
	public String getAudit_Context_Id(){
		loadField( 7 );
		return( audit_Context_Id );
	}
	public void setAudit_Context_Id( String aValue){
		loadField( 7 );
		if( !equals( audit_Context_Id , aValue ) ) {
			String oldValue = audit_Context_Id;
			audit_Context_Id = aValue;
			fieldChanged( 7, "AuditContextId", oldValue, audit_Context_Id );
		}
	}
    protected String audit_Tran_Key = null;
	public String getAudit_Tran_Key(){
		loadField( 8 );
		return( audit_Tran_Key );
	}
	public void setAudit_Tran_Key( String aValue){
		loadField( 8 );
		if( !equals( audit_Tran_Key , aValue ) ) {
			String oldValue = audit_Tran_Key;
			audit_Tran_Key = aValue;
			fieldChanged( 8, "AuditTranKey", oldValue, audit_Tran_Key );
		}
	}
    protected String reason_Code = null;
	public String getReason_Code(){
		loadField( 9 );
		return( reason_Code );
	}
	public void setReason_Code( String aValue){
		loadField( 9 );
		if( !equals( reason_Code , aValue ) ) {
			String oldValue = reason_Code;
			reason_Code = aValue;
			fieldChanged( 9, "ReasonCode", oldValue, reason_Code );
		}
	}
    protected String audit_User_Id = null;
	public String getAudit_User_Id(){
		loadField( 10 );
		return( audit_User_Id );
	}
	public void setAudit_User_Id( String aValue){
		loadField( 10 );
		if( !equals( audit_User_Id , aValue ) ) {
			String oldValue = audit_User_Id;
			audit_User_Id = aValue;
			fieldChanged( 10, "AuditUserID", oldValue, audit_User_Id );
		}
	}
    /**
     * Starts at 0 rather than null because it is a primitive long.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 11 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid change event from the current value to newValue, but stores nothing and
        // sets no change or loaded bit.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 12 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 12 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 12, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 13 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 13 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 13, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 14 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 14 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 14, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 15 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 15 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 15, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 16 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 16 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 16, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 17 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 17 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 17, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Guards the lazy load, so the detail query runs at most once unless a setter replaces the
     * list.
     */
    protected boolean WorkOrderAuditDetailListLoaded = false;
    protected List<YFS_Work_Order_Audit_Detail> WorkOrderAuditDetailList = null;
	public List<YFS_Work_Order_Audit_Detail> getWorkOrderAuditDetailList()
	{
		if(!WorkOrderAuditDetailListLoaded) {
		    loadWorkOrderAuditDetailList();
		}
		return( WorkOrderAuditDetailList );
	}

	/**
	 * Stores the list as given, including null, and marks it loaded so the getter will not query.
	 * Only the loader turns a null result into an empty list.
	 */
	public void setWorkOrderAuditDetailList(List aList)
	{
		WorkOrderAuditDetailList = aList;
		WorkOrderAuditDetailListLoaded = true;
	}
	protected void loadWorkOrderAuditDetailList()
	{
		// A new record gets an empty list without a query. An existing row is queried by its own
		// audit key with no row limit (Integer.MAX_VALUE), and a null result also becomes an empty
		// list.
		if( !isNewRecord() )
		{
			String whereClause = getWorkOrderAuditDetailListWhereClause();
			// The key is bound as a prepared-statement parameter after passing through
			// fixDBStringForPS, matching the single ? in the where clause.
			Object[] arr = { new YFCAttrType( "WorkOrderStatusAuditKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Status_Audit_Key()), "String" ) };
			WorkOrderAuditDetailList = YFS_Work_Order_Audit_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( WorkOrderAuditDetailList == null )
		{
			WorkOrderAuditDetailList = new ArrayList();
		}
		WorkOrderAuditDetailListLoaded = true;
	}

	protected String getWorkOrderAuditDetailListWhereClause()
	{
		// The single ? placeholder must line up with the one-element parameter array built in
		// loadWorkOrderAuditDetailList.
		return(" WHERE YFS_WORK_ORDER_AUDIT_DETAIL.WORK_ORDER_STATUS_AUDIT_KEY=  ? ");
	}

    /**
     * Records whether work_Order has been looked up, so a null result is cached instead of queried
     * again.
     */
    boolean work_OrderLoaded = false;
    protected YFS_Work_Order work_Order;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Work_Order
     */
    public  YFS_Work_Order getWork_Order()
    {
        if( !work_OrderLoaded) {
			loadwork_Order();
		}
        return( work_Order);
    }

    public void setWork_Order( YFS_Work_Order aValue)
    {
        work_Order = aValue;
        work_OrderLoaded = true;
    }

    protected void loadwork_Order()
    {
		// When YFCCommon.isVoid reports the work order key as void, no query runs and the cached
		// work order is null. Both branches go through setWork_Order, so the loaded flag is set
		// either way.
		if( YFCCommon.isVoid( getWork_Order_Key())) {
			setWork_Order( null );
		}
        else {
			String whereClause = " WHERE (YFS_WORK_ORDER.WORK_ORDER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			// Looks up the work order whose key matches this row's WorkOrderKey and caches the
			// result through setWork_Order, even when the lookup returns null.
			setWork_Order((YFS_Work_Order)YFS_Work_OrderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null, so no parent entity is offered for data security.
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
		// Only attributes that are both present on the element and not housekeeping fields are
		// applied. YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp, and a
		// null value for a String column is stored as a single space.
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
			// Two audits are equal by key only when both keys are non-null; otherwise equality
			// falls back to identity. For example, two unsaved entities with null keys are never
			// equal to each other. Calling the getters can trigger loadRest on an existing row.
			if(o == null || !(o instanceof YFS_Work_Order_Status_AuditBase))
			{
				return(false);
			}
			YFS_Work_Order_Status_AuditBase other = (YFS_Work_Order_Status_AuditBase) o;
			if(!(this.getWork_Order_Status_Audit_Key() != null && other.getWork_Order_Status_Audit_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getWork_Order_Status_Audit_Key(), other.getWork_Order_Status_Audit_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a non-null key hashes by its value, and otherwise the entity falls back
		// to super.hashCode().
		if(this.getWork_Order_Status_Audit_Key() != null)
		{
		 return( this.getWork_Order_Status_Audit_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,WORK_ORDER_STATUS_AUDIT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before extension and its content object are built only when an extension is
		// registered for that point.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// The template's own attributes choose the columns, and its child elements choose which
		// relationships are added below.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A list child matching the detail list tag becomes a wrapper element. Each detail
				// inside it is rendered with the wrapper's first child element as template, or
				// with a null template when that child is missing. Reaching this point loads the
				// detail list if it is not loaded yet.
				if (isListTag("WorkOrderAuditDetailList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderAuditDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Work_Order_Audit_Detail anObj = (YFS_Work_Order_Audit_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Work_Order".equals(tagName ) && getWork_Order() != null) {
					retVal.appendChild( getWork_Order().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Reuses the content object from the before stage when there was one. The after
			// extension may replace the element through epdata.retVal, and that replacement is
			// what the method returns.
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

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and calls no extension point.
        YFCElement retVal =doc.createElement( WORK_ORDER_STATUS_AUDIT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but declared final so subclasses cannot change the raw
        // database view.
        YFCElement retVal =doc.createElement( WORK_ORDER_STATUS_AUDIT_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Work_Order_Status_AuditBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A missing template or one with no attributes includes every column. For example, a
		// template carrying only OldStatus and NewStatus writes just those two.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read by XML name through getAttrForXMLName.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The instanceof chain picks the matching setAttribute overload. Null values are
			// skipped, and anything else is written with String.valueOf, so a lockid of 3 becomes
			// "3".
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

	public final YFS_Work_Order_Status_AuditBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this entity. The returned object is
		// therefore a snapshot of the state before the read, while this entity now holds the
		// values from the XML.
		YFS_Work_Order_Status_AuditBase retVal = (YFS_Work_Order_Status_AuditBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Work_Order_Status_Audit readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read snapshot, and the after extension receives it as the previous
        // value.
        YFS_Work_Order_Status_Audit oldVal = (YFS_Work_Order_Status_Audit) basicReadXML( element );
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
		YFS_Work_Order_Status_AuditBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own BitSets
			// and timestamps. Strings are immutable, while the detail list and the work order stay
			// shared.
			obj = (YFS_Work_Order_Status_AuditBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Work_Order_Status_AuditBase obj)
	{
		// Separate BitSets keep change and load tracking independent between the original and the
		// copy.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.old_Status_Date = (old_Status_Date == null) ? null : (YTimestamp) old_Status_Date.clone();
		obj.new_Status_Date = (new_Status_Date == null) ? null : (YTimestamp) new_Status_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Unlike getXML, no isImplemented check is made here and the entity itself is passed as
        // data. If the home update throws, the after extensions do not run.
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
        // The recursive update is delegated entirely to the home. Which related objects it touches
        // is decided there.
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
	      // Runs the data security hook "beforeInsert" instead of the insert extension points used
	      // by insert.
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
        // Runs after the before extensions but before the home is called, so an override that
        // throws stops the delete. Here the method does nothing.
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
        // No validateDelete call is made here, unlike deleteRecursive.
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
		// Returns an empty array.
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
		// The base entity reports that it is not a history record.
		return(  false);
	}

	protected void loadRest( )
	{
		// Uses home(), so a subclass that overrides getDBHomeInstance loads its remaining columns
		// from that home's table.
		home( ).loadRest( this );
	}

}
