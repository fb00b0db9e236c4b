/*
 * Holds one row of the YFS_NODE_NOTIFICATION_PERIOD table in memory with change tracking, lazy
 * loading and XML conversion, and hands persistence to its DB home. Two 13-bit sets share the
 * field indexes 0 to 12: loadedFlags says which columns hold database values, and flags says which
 * were changed through setters. On an existing record, getters and setters call loadRest through
 * the home before touching an unloaded column, and each real change sets both bits and fires a
 * property event. The notification child list and the ship node are fetched on first access and
 * cached. Most writes wrap the home's call in before and after extension points, and the home's
 * update sends only flagged columns.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Node_Notification;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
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
 * strategy is that YFS_NODE_NOTIFICATION_PERIOD table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Node_Notification_PeriodBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_NODE_NOTIFICATION_PERIOD");
	}

	/**
	 * The table name equals the table code here, so both resolve to the same string.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive while this row and its related objects are being saved, so
     * a cycle that leads back to this object returns at once instead of recursing; it is cleared
     * in a finally block.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String NODE_NOTIFICATION_PERIOD_XMLNAME = "NodeNotificationPeriod";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Node_Notification_Period.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Node_Notification_Period.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Node_Notification_Period.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Node_Notification_Period.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Node_Notification_Period.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Node_Notification_Period.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Node_Notification_Period.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Node_Notification_Period.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Node_Notification_Period.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Node_Notification_Period.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Node_Notification_Period.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Node_Notification_Period.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Notification_Period.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Notification_Period.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String NODE_NOTIFICATION_PERIOD_KEY = "NodeNotificationPeriodKey";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String EFFECTIVE_FROM_DATE = "EffectiveFromDate";
	public static final String EFFECTIVE_TO_DATE = "EffectiveToDate";
	/**
	 * NodeNotificationPerdKey is a column of its own (bit 4), separate from
	 * NodeNotificationPeriodKey (bit 0); only the latter is the primary key.
	 */
	public static final String NODE_NOTIFICATION_PERD_KEY = "NodeNotificationPerdKey";
	public static final String SHIPNODE_KEY = "ShipnodeKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The home fills the user, program and timestamp fields from the context on insert, and stamps
	 * the modify ones again on each update.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( NODE_NOTIFICATION_PERIOD_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Node_Notification_Period" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Always the current singleton, so a home swapped in through setInstance is used by every
		// call that goes through home().
		return( YFS_Node_Notification_PeriodDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Node_Notification_PeriodDBHome home( )
	{
		return( (YFS_Node_Notification_PeriodDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is NodeNotificationPeriodKey, 1 is OrganizationCode, 2 is EffectiveFromDate, 3 is EffectiveToDate, 4 is NodeNotificationPerdKey, 5 is ShipnodeKey, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, so a caller that changes it changes what loadField sees.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * Sets or clears all 13 change bits; the home calls it with false after a successful insert or
	 * update, so the next update starts with no dirty columns.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<13;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True when any of bits 0 to 12 is set; the home's update writes nothing unless this holds.
	 */
	public boolean hasChanged(){
		for(int i=0;i<13;i++){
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
		// New records have no row to read, so their fields stay as set; for an existing row, the
		// first access to an unloaded field reads the remaining columns at once.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the bit as loaded keeps a later getter from reloading and overwriting the new
		// value; the event reaches listeners such as the auditor the home attaches.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Node_Notification_Period object
	 */
	public static YFS_Node_Notification_Period newInstance()
	{
		// The context stays null until it is set, either here or by the home's insert, update or
		// delete.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Node_Notification_Period object
	 */
	public static YFS_Node_Notification_Period newInstance(YFCDBContext ctx)
	{
		YFS_Node_Notification_Period retVal = null;
		try
		{
			// The concrete class is found by name at run time; any failure to load or construct it
			// is rethrown wrapped in a YFCException.
			retVal = (YFS_Node_Notification_Period)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Node_Notification_PeriodImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marked new so getters never call loadRest and updateRecursive inserts rather than
		// updates.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String node_Notification_Period_Key = null;
	public String getNode_Notification_Period_Key(){
		loadField( 0 );
		return( node_Notification_Period_Key );
	}
	/**
	 * Changing the key sets bit 0, but the home's update never writes the key column; the key is
	 * used only in the WHERE clause.
	 */
	public void setNode_Notification_Period_Key( String aValue){
		if( !equals( node_Notification_Period_Key , aValue ) ) {
			String oldValue = node_Notification_Period_Key;
			node_Notification_Period_Key = aValue;
			fieldChanged( 0, "NodeNotificationPeriodKey", oldValue, node_Notification_Period_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so no database read is triggered.
	 */
	public String getPrimaryKey(){
		return( node_Notification_Period_Key );
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 1 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		// Loading first means the comparison and the old value in the event use the stored column
		// value rather than an unloaded null.
		loadField( 1 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 1, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected YTimestamp effective_From_Date = null;
	public YTimestamp getEffective_From_Date(){
		loadField( 2 );
		return( effective_From_Date );
	}
	public void setEffective_From_Date( YTimestamp aValue){
		loadField( 2 );
		if( !equals( effective_From_Date , aValue ) ) {
			YTimestamp oldValue = effective_From_Date;
			effective_From_Date = aValue;
			fieldChanged( 2, "EffectiveFromDate", oldValue, effective_From_Date );
		}
	}
    protected YTimestamp effective_To_Date = null;
	public YTimestamp getEffective_To_Date(){
		loadField( 3 );
		return( effective_To_Date );
	}
	public void setEffective_To_Date( YTimestamp aValue){
		loadField( 3 );
		if( !equals( effective_To_Date , aValue ) ) {
			YTimestamp oldValue = effective_To_Date;
			effective_To_Date = aValue;
			fieldChanged( 3, "EffectiveToDate", oldValue, effective_To_Date );
		}
	}
    protected String node_Notification_Perd_Key = null;
	public String getNode_Notification_Perd_Key(){
		loadField( 4 );
		return( node_Notification_Perd_Key );
	}
	public void setNode_Notification_Perd_Key( String aValue){
		loadField( 4 );
		if( !equals( node_Notification_Perd_Key , aValue ) ) {
			String oldValue = node_Notification_Perd_Key;
			node_Notification_Perd_Key = aValue;
			fieldChanged( 4, "NodeNotificationPerdKey", oldValue, node_Notification_Perd_Key );
		}
	}
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 5 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 5 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 5, "ShipnodeKey", oldValue, shipnode_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 6 );
		return( lockid );
	}
	/**
	 * The home's update and delete bind this as the expected lock value; a value of -1 turns that
	 * check off.
	 */
	public void setLockid( long aValue){
		loadField( 6 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 6, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires the event with the stored lockid as old value, without touching the field or the
     * flags; the home calls it just before it runs an update.
     */
    void fireLockIdChange(long newValue) {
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
    protected boolean Node_NotificationListLoaded = false;
    /**
     * Null until loaded; the loader puts an empty list in place of a null result.
     */
    protected List<YFS_Node_Notification> Node_NotificationList = null;
    public void addNode_Notification(YFS_Node_Notification anObj)
    {
       // Goes through the getter, so an existing row's stored children are read before the new one
       // is appended; the home's updateRecursive later saves the appended child.
       getNode_NotificationList().add(anObj);
    }

	public List<YFS_Node_Notification> getNode_NotificationList()
	{
		if(!Node_NotificationListLoaded) {
		    loadNode_NotificationList();
		}
		return( Node_NotificationList );
	}

	/**
	 * Marks the list as loaded, so the given list stands in for the stored children and no query
	 * runs.
	 */
	public void setNode_NotificationList(List aList)
	{
		Node_NotificationList = aList;
		Node_NotificationListLoaded = true;
	}
	protected void loadNode_NotificationList()
	{
		// A new record has no stored children, so no query runs and the list starts empty.
		if( !isNewRecord() )
		{
			String whereClause = getNode_NotificationListWhereClause();
			Object[] arr = { new YFCAttrType( "NodeNotificationPeriodKey", YFCEntityDBHome.fixDBStringForPS(getNode_Notification_Period_Key()), "String" ) };
			// Integer.MAX_VALUE means no row limit; this row's key is bound as the single
			// parameter of the where clause.
			Node_NotificationList = YFS_Node_NotificationDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Node_NotificationList.iterator();
			while( i.hasNext())
			{
				YFS_Node_Notification o = (YFS_Node_Notification) i.next();
				// Each child gets a reference back to this parent, so it can reach the parent
				// without another query.
				o.setNode_Notification_Period((YFS_Node_Notification_Period)this);
			}
		}
		if( Node_NotificationList == null )
		{
			Node_NotificationList = new ArrayList();
		}
		Node_NotificationListLoaded = true;
	}

	protected String getNode_NotificationListWhereClause()
	{
		// The clause must keep exactly one placeholder, because loadNode_NotificationList binds
		// one value.
		return(" WHERE YFS_NODE_NOTIFICATION.NODE_NOTIFICATION_PERIOD_KEY=  ? ");
	}

    boolean ship_NodeLoaded = false;
    protected YFS_Ship_Node ship_Node;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Ship_Node
     */
    public  YFS_Ship_Node getShip_Node()
    {
        // The result is cached after the first call even when it is null, so a missing ship node
        // is not queried again.
        if( !ship_NodeLoaded) {
			loadship_Node();
		}
        return( ship_Node);
    }

    public void setShip_Node( YFS_Ship_Node aValue)
    {
        ship_Node = aValue;
        ship_NodeLoaded = true;
    }

    protected void loadship_Node()
    {
		// A void key gives null without a query.
		if( YFCCommon.isVoid( getShipnode_Key())) {
			setShip_Node( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIP_NODE.SHIPNODE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipnodeKey", YFCEntityDBHome.fixDBStringForPS(getShipnode_Key()), "String" ) };
			// Selected by the ship node's primary key and cached through setShip_Node, which marks
			// it loaded.
			setShip_Node((YFS_Ship_Node)YFS_Ship_NodeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is used for data security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row itself is its locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes present on the element are applied, so absent ones keep their
			// current values.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed values are parsed into YTimestamp; a null String value becomes a
				// single space, the same default the home writes for empty string columns.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Rows compare by primary key when both keys are set; otherwise only the same instance
			// is equal, so a new row with a null key equals only itself. The getters may trigger
			// loadRest on an existing record.
			if(o == null || !(o instanceof YFS_Node_Notification_PeriodBase))
			{
				return(false);
			}
			YFS_Node_Notification_PeriodBase other = (YFS_Node_Notification_PeriodBase) o;
			if(!(this.getNode_Notification_Period_Key() != null && other.getNode_Notification_Period_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getNode_Notification_Period_Key(), other.getNode_Notification_Period_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: rows with the same non-null key hash alike, while a row with a null key
		// uses the identity hash, so its hash changes once the key is set.
		if(this.getNode_Notification_Period_Key() != null)
		{
		 return( this.getNode_Notification_Period_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,NODE_NOTIFICATION_PERIOD_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only when an extension is registered, and it is reused for
		// the after hook.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first, then related objects in the order the template
		// lists them.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// For the list tag, each child notification is written under a wrapper element,
				// using the wrapper's first child as the child's template and tag name; with no
				// such child, the child's default XML is used.
				if (isListTag("NodeNotificationList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getNode_NotificationList().iterator();
					while( j.hasNext() )
					{
						YFS_Node_Notification anObj = (YFS_Node_Notification) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Ship_Node".equals(tagName ) && getShip_Node() != null) {
					// A Ship_Node child in the template emits the related ship node, loading it
					// first if needed; nothing is written when no ship node exists.
					retVal.appendChild( getShip_Node().getXML( doc, tmpNode, tagName));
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
			// An after extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( NODE_NOTIFICATION_PERIOD_XMLNAME);
        // A null template writes every column.
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( NODE_NOTIFICATION_PERIOD_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Node_Notification_PeriodBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, writes every column; otherwise only the
		// columns the template names are written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are looked up by XML name, and nulls are left out, so unset columns produce
			// no attribute.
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

	public final YFS_Node_Notification_PeriodBase basicReadXML(YFCElement element)   {
		// The clone keeps the state from before reading; this object then takes the element's
		// values, and the clone is returned, which is why readXML calls it oldVal.
		YFS_Node_Notification_PeriodBase retVal = (YFS_Node_Notification_PeriodBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Node_Notification_Period readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The after hook receives both the element and the snapshot from before the read.
        YFS_Node_Notification_Period oldVal = (YFS_Node_Notification_Period) basicReadXML( element );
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
		YFS_Node_Notification_PeriodBase obj = null;
		try
		{
			// The BitSets and the mutable timestamps are copied, so changes to either object's
			// flags or dates don't show in the other.
			obj = (YFS_Node_Notification_PeriodBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if cloning is refused; the caller then gets null.
		return( null );
	}

	private final void cloneFields(YFS_Node_Notification_PeriodBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.effective_From_Date = (effective_From_Date == null) ? null : (YTimestamp) effective_From_Date.clone();
		obj.effective_To_Date = (effective_To_Date == null) ? null : (YTimestamp) effective_To_Date.clone();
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
        // The home writes nothing when no field has changed, but both extension points still fire.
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
        // The home saves the ship node, this row and the loaded child notifications, each through
        // its own insert or update.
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
        // The home generates a key when none is set, then comes back through insertNoKeyGen.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data-security hook and then the SQL insert with the key as it stands; no
	      // entity-level extension points fire here, only the home's DB-level ones.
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
        // Runs after the before hook and before any child is deleted, so an exception from it
        // stops the whole cascade.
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
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField to fill the fields whose loaded bits are clear.
		home( ).loadRest( this );
	}

}
