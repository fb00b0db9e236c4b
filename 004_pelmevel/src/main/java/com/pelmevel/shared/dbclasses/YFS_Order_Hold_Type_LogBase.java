/*
 * Holds one row of YFS_ORDER_HOLD_TYPE_LOG in memory, with a field per column and two 15-bit sets
 * tracking which columns were changed and which were loaded. For an existing row, getters lazily
 * call the home's loadRest the first time an unloaded column is asked for. Setters record the
 * change and fire a property change event, which reaches the context auditor when the home
 * attaches it. Insert, update and delete wrap the matching YFS_Order_Hold_Type_LogDBHome call in
 * before/after extension points. XML reading and writing walk the home's attribute list, and the
 * related hold type row is fetched on demand by its key.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type_Log;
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
 * strategy is that YFS_ORDER_HOLD_TYPE_LOG table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Hold_Type_LogBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_HOLD_TYPE_LOG");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive while this row is being saved, so a nested call on the
     * same object returns at once instead of recursing.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_HOLD_TYPE_LOG_XMLNAME = "OrderHoldTypeLog";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Hold_Type_Log.BEFORE_DELETE";
	/**
	 * Only delete, getXML, readXML, update, insert and their recursive forms fire the extension
	 * points named below; insertNoKeyGen calls only the data-security hook.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Hold_Type_Log.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Hold_Type_Log.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Hold_Type_Log.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Hold_Type_Log.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Hold_Type_Log.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Hold_Type_Log.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Hold_Type_Log.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Hold_Type_Log.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Hold_Type_Log.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Hold_Type_Log.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Hold_Type_Log.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Hold_Type_Log.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Hold_Type_Log.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_HOLD_TYPE_LOG_KEY = "OrderHoldTypeLogKey";
	public static final String ORDER_HOLD_TYPE_KEY = "OrderHoldTypeKey";
	public static final String ORDER_AUDIT_KEY = "OrderAuditKey";
	public static final String RESOLVER_USER_ID = "ResolverUserId";
	public static final String STATUS = "Status";
	public static final String REASON_TEXT = "ReasonText";
	public static final String TRANSACTION_ID = "TransactionID";
	public static final String USER_ID = "UserID";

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
		// Also the default element name that getXML(doc, template) and basicGetXML give to the
		// element they create.
		return( ORDER_HOLD_TYPE_LOG_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Hold_Type_Log" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Hold_Type_LogDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Hold_Type_LogDBHome home( )
	{
		// The cast throws ClassCastException if a subclass makes getDBHomeInstance return a home
		// that is not a YFS_Order_Hold_Type_LogDBHome.
		return( (YFS_Order_Hold_Type_LogDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is OrderHoldTypeLogKey, 1 is OrderHoldTypeKey, 2 is OrderAuditKey, 3 is ResolverUserId, 4 is Status, 5 is ReasonText, 6 is TransactionID, 7 is UserID, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it also changes when
		// loadField triggers a load.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * The home clears all 15 flags after a successful insert or update, so hasChanged is false
	 * until the next setter changes a value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<15;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * When this is false the home's update returns without running SQL, without touching the
	 * housekeeping fields and without firing extensions.
	 */
	public boolean hasChanged(){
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
		// A new record never reads from the database; an existing one calls loadRest only while
		// bit i is still clear in loadedFlags.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Marking the field loaded stops a later getter from calling loadRest and overwriting the
		// value the caller just set.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Hold_Type_Log object
	 */
	public static YFS_Order_Hold_Type_Log newInstance()
	{
		// The entity gets a null context; the home's insert and update give it one when it is
		// saved.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Hold_Type_Log object
	 */
	public static YFS_Order_Hold_Type_Log newInstance(YFCDBContext ctx)
	{
		YFS_Order_Hold_Type_Log retVal = null;
		try
		{
			// The concrete class is looked up by name at run time; a failure to load or
			// instantiate it is rethrown wrapped in YFCException.
			retVal = (YFS_Order_Hold_Type_Log)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Hold_Type_LogImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marked new so getters never lazy-load and updateRecursive inserts the row instead of
		// updating it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Hold_Type_Log_Key = null;
	public String getOrder_Hold_Type_Log_Key(){
		loadField( 0 );
		return( order_Hold_Type_Log_Key );
	}
	public void setOrder_Hold_Type_Log_Key( String aValue){
		// Unlike the other setters this one skips loadField, so it compares against the in-memory
		// key even on an unloaded existing row; an equal value fires no event and sets no flag.
		if( !equals( order_Hold_Type_Log_Key , aValue ) ) {
			String oldValue = order_Hold_Type_Log_Key;
			order_Hold_Type_Log_Key = aValue;
			fieldChanged( 0, "OrderHoldTypeLogKey", oldValue, order_Hold_Type_Log_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, so unlike the getter it never triggers loadRest.
		return( order_Hold_Type_Log_Key );
	}
    protected String order_Hold_Type_Key = null;
	public String getOrder_Hold_Type_Key(){
		loadField( 1 );
		return( order_Hold_Type_Key );
	}
	public void setOrder_Hold_Type_Key( String aValue){
		// Loading first makes the comparison and the old value in the change event use the stored
		// column value instead of an unloaded null.
		loadField( 1 );
		if( !equals( order_Hold_Type_Key , aValue ) ) {
			String oldValue = order_Hold_Type_Key;
			order_Hold_Type_Key = aValue;
			fieldChanged( 1, "OrderHoldTypeKey", oldValue, order_Hold_Type_Key );
		}
	}
    protected String order_Audit_Key = null;
	public String getOrder_Audit_Key(){
		loadField( 2 );
		return( order_Audit_Key );
	}
	public void setOrder_Audit_Key( String aValue){
		loadField( 2 );
		if( !equals( order_Audit_Key , aValue ) ) {
			String oldValue = order_Audit_Key;
			order_Audit_Key = aValue;
			fieldChanged( 2, "OrderAuditKey", oldValue, order_Audit_Key );
		}
	}
    protected String resolver_User_Id = null;
	public String getResolver_User_Id(){
		loadField( 3 );
		return( resolver_User_Id );
	}
	public void setResolver_User_Id( String aValue){
		loadField( 3 );
		if( !equals( resolver_User_Id , aValue ) ) {
			String oldValue = resolver_User_Id;
			resolver_User_Id = aValue;
			fieldChanged( 3, "ResolverUserId", oldValue, resolver_User_Id );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 4 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 4 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 4, "Status", oldValue, status );
		}
	}
    protected String reason_Text = null;
	public String getReason_Text(){
		loadField( 5 );
		return( reason_Text );
	}
	public void setReason_Text( String aValue){
		loadField( 5 );
		if( !equals( reason_Text , aValue ) ) {
			String oldValue = reason_Text;
			reason_Text = aValue;
			fieldChanged( 5, "ReasonText", oldValue, reason_Text );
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
    protected String user_Id = null;
	public String getUser_Id(){
		loadField( 7 );
		return( user_Id );
	}
	public void setUser_Id( String aValue){
		loadField( 7 );
		if( !equals( user_Id , aValue ) ) {
			String oldValue = user_Id;
			user_Id = aValue;
			fieldChanged( 7, "UserID", oldValue, user_Id );
		}
	}
    /**
     * Optimistic-lock counter; the home puts it in the WHERE clause of update and delete, except
     * that -1 turns that check off.
     */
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
    void fireLockIdChange(long newValue) {
        // Fires only the event; the field itself is set by the home after the update statement
        // succeeds, so flag 8 is not set by this path.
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
    /**
     * Separates "not fetched yet" from "fetched and null", so a row with no hold type does not
     * query again on every call.
     */
    boolean ordeHoldTypeLoaded = false;
    protected YFS_Order_Hold_Type ordeHoldType;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Hold_Type
     */
    public  YFS_Order_Hold_Type getOrdeHoldType()
    {
        // The first call queries by Order_Hold_Type_Key; later calls return the cached object,
        // even if the key was changed in between.
        if( !ordeHoldTypeLoaded) {
			loadordeHoldType();
		}
        return( ordeHoldType);
    }

    public void setOrdeHoldType( YFS_Order_Hold_Type aValue)
    {
        // Does not copy the related row's key into Order_Hold_Type_Key; the home's updateRecursive
        // does that when saving.
        ordeHoldType = aValue;
        ordeHoldTypeLoaded = true;
    }

    protected void loadordeHoldType()
    {
		// A void key gives a null relation without a query, and that null is cached like a fetched
		// value.
		if( YFCCommon.isVoid( getOrder_Hold_Type_Key())) {
			setOrdeHoldType( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HOLD_TYPE.ORDER_HOLD_TYPE_KEY = ? )";
			// The key goes in as a bound parameter for the single placeholder in the WHERE text.
			Object[] arr = { new YFCAttrType( "OrderHoldTypeKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Hold_Type_Key()), "String" ) };
			setOrdeHoldType((YFS_Order_Hold_Type)YFS_Order_Hold_TypeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
		// Only attributes present on the element are set; for example an element carrying
		// Status="H" and Createts changes only status, because housekeeping names are skipped.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are converted with YTimestamp.newTimestamp; a null
				// value on a String column is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two rows are equal when both have non-null log keys and the keys match; if either
			// key is null only the same object is equal. Reading the key may trigger loadRest on
			// an existing row.
			if(o == null || !(o instanceof YFS_Order_Hold_Type_LogBase))
			{
				return(false);
			}
			YFS_Order_Hold_Type_LogBase other = (YFS_Order_Hold_Type_LogBase) o;
			if(!(this.getOrder_Hold_Type_Log_Key() != null && other.getOrder_Hold_Type_Log_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Hold_Type_Log_Key(), other.getOrder_Hold_Type_Log_Key() ) );
	}

	public int hashCode( )
	{
		// The hash follows the key when one exists, so it changes once a void key is filled in, as
		// the home's insert does.
		if(this.getOrder_Hold_Type_Log_Key() != null)
		{
		 return( this.getOrder_Hold_Type_Log_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_HOLD_TYPE_LOG_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only if a before extension exists, then reused by the after
		// extension.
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
		// Of the template's children only one tagged OrdeHoldType is honoured; it triggers the
		// lazy fetch of the hold type and nests its XML under the same tag.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("OrdeHoldType".equals(tagName ) && getOrdeHoldType() != null) {
					retVal.appendChild( getOrdeHoldType().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension receives the built element and may replace the one returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // No template means every column with a non-null value is written, and no extension point
        // or child element is involved.
        YFCElement retVal =doc.createElement( ORDER_HOLD_TYPE_LOG_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_HOLD_TYPE_LOG_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Template handling and column conversion happen in writeXML; subclasses can override this
		// to add attributes.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Hold_Type_LogBase obj )
	{
		boolean includeAll = false;
		// A null template or one with no attributes writes every column; otherwise only columns
		// named on the template, e.g. a template with just Status="" yields only Status.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Values are written by type, and a null value writes no attribute at all.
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

	public final YFS_Order_Hold_Type_LogBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the return value keeps the previous
		// state while this object receives the new values.
		YFS_Order_Hold_Type_LogBase retVal = (YFS_Order_Hold_Type_LogBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Order_Hold_Type_Log readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The pre-change copy is handed to the after extension and returned to the caller.
        YFS_Order_Hold_Type_Log oldVal = (YFS_Order_Hold_Type_Log) basicReadXML( element );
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
		YFS_Order_Hold_Type_LogBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own flag
			// sets and timestamps so changes to one object do not show in the other.
			obj = (YFS_Order_Hold_Type_LogBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case callers
		// get null.
		return( null );
	}

	private final void cloneFields(YFS_Order_Hold_Type_LogBase obj)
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
        // If the home throws, the after-update extension is not fired.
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
	      // Reached from the home's insert after the key is generated; it fires only the
	      // data-security hook, while the before/after insert points belong to insert.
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
        // Runs after the before extension and before the delete; it is empty here, so a subclass
        // vetoes a delete by throwing from it.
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
		// The live log table; the history home returns true instead.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home fills the remaining columns and their loaded flags.
		home( ).loadRest( this );
	}

}
