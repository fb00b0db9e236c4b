/*
 * Represents one row of YFS_NODE_NOTIFICATION, keeping each column in a field alongside two 14-bit
 * sets: one records which columns were loaded and the other which were changed. For an existing
 * record, reading or setting an unloaded column first pulls the remaining columns through the
 * table's DB home. For a new record from newInstance, nothing is loaded from the database. The
 * related day-of-week schedule list and the period entity are queried lazily on first access and
 * cached. XML output and input are driven by the home's attribute list. Insert, update and delete
 * delegate to the home, wrapped in BEFORE and AFTER extension-point calls from
 * YFCExtensionPointRegistry.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Node_Notification;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Dow;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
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
 * strategy is that YFS_NODE_NOTIFICATION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Node_NotificationBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same code, so the table code and the table name are always
		// equal here.
		return("YFS_NODE_NOTIFICATION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String NODE_NOTIFICATION_XMLNAME = "NodeNotification";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Node_Notification.BEFORE_DELETE";
	/**
	 * Each of these names is a key into YFCExtensionPointRegistry; the persistence and XML methods
	 * below invoke the matching BEFORE and AFTER pair around their core step.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Node_Notification.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Node_Notification.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Node_Notification.AFTER_DELETE_RECURSIVE";
	/**
	 * Only the GET_XML and READ_XML pairs are checked with isImplemented before a payload object
	 * is built; the update, insert and delete pairs are invoked unconditionally with the entity
	 * itself as payload.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Node_Notification.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Node_Notification.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Node_Notification.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Node_Notification.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Node_Notification.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Node_Notification.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Node_Notification.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Node_Notification.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Notification.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Notification.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String NODE_NOTIFICATION_KEY = "NodeNotificationKey";
	/**
	 * The setters pass their own string literals to firePropertyChange rather than these
	 * constants, so renaming a constant does not change the property name that listeners receive.
	 */
	public static final String LEVEL_OF_SERVICE = "LevelOfService";
	public static final String NODE_NOTIFICATION_PERD_KEY = "NodeNotificationPerdKey";
	public static final String MIN_NOTIFICATION_TIME = "MinNotificationTime";
	public static final String ADVANCE_NOTIFICATION_TIME = "AdvanceNotificationTime";
	public static final String MAX_NOTIFICATION_TIME = "MaxNotificationTime";
	public static final String NODE_NOTIFICATION_PERIOD_KEY = "NodeNotificationPeriodKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any attribute that isHouseKeepingField reports, so these columns are
	 * written to XML but not read back from it.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The same element name serves as the default tag for getXML(doc, template) and for both basic
	 * XML writers.
	 */
	public String getEntityMetaName()
	{
		return( NODE_NOTIFICATION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Node_Notification" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() below casts this result, so an override must still return a
		// YFS_Node_NotificationDBHome.
		return( YFS_Node_NotificationDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Node_NotificationDBHome home( )
	{
		// If an override of getDBHomeInstance returned another home type, this cast would throw
		// ClassCastException in every method that uses home().
		return( (YFS_Node_NotificationDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is NodeNotificationKey, 1 is LevelOfService, 2 is NodeNotificationPerdKey, 3 is MinNotificationTime, 4 is AdvanceNotificationTime, 5 is MaxNotificationTime, 6 is NodeNotificationPeriodKey, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy; clearing a bit here makes loadField call loadRest
		// again for that field.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 changed bits at once; for example, setFlags(false) makes hasChanged
	 * return false until a setter changes a value again.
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
	 * Scans bits 0 to 13 and stops at the first set bit, so any single changed column, the key
	 * included, makes the whole row count as changed.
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
		// New records never load; an existing record calls loadRest whenever bit i is still clear.
		// The bit is checked on every access, so only the loaded bit stops repeated calls.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed means later gets of this field do not
		// trigger loadRest; listeners then receive the XML name with the old and new values.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Node_Notification object
	 */
	public static YFS_Node_Notification newInstance()
	{
		// A null context leaves the instance without a DB context until setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Node_Notification object
	 */
	public static YFS_Node_Notification newInstance(YFCDBContext ctx)
	{
		YFS_Node_Notification retVal = null;
		try
		{
			// The concrete class is loaded reflectively; a missing class, a failed instantiation
			// or a failed cast is caught and rethrown as YFCException.
			retVal = (YFS_Node_Notification)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Node_NotificationImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest and makes the schedule list start
		// empty instead of being queried.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String node_Notification_Key = null;
	public String getNode_Notification_Key(){
		loadField( 0 );
		return( node_Notification_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so setting the key on an
	 * existing record never triggers loadRest.
	 */
	public void setNode_Notification_Key( String aValue){
		if( !equals( node_Notification_Key , aValue ) ) {
			String oldValue = node_Notification_Key;
			node_Notification_Key = aValue;
			fieldChanged( 0, "NodeNotificationKey", oldValue, node_Notification_Key );
		}
	}
	/**
	 * Reads the field directly, skipping loadField, so it returns whatever is in memory without
	 * loading anything.
	 */
	public String getPrimaryKey(){
		return( node_Notification_Key );
	}
    protected String level_Of_Service = null;
	public String getLevel_Of_Service(){
		loadField( 1 );
		return( level_Of_Service );
	}
	public void setLevel_Of_Service( String aValue){
		// Loading before comparing ensures the comparison uses the stored value; otherwise, with
		// "A" in the database and the field still null, setting null would look unchanged and
		// would not be flagged.
		loadField( 1 );
		if( !equals( level_Of_Service , aValue ) ) {
			String oldValue = level_Of_Service;
			level_Of_Service = aValue;
			fieldChanged( 1, "LevelOfService", oldValue, level_Of_Service );
		}
	}
    protected String node_Notification_Perd_Key = null;
	public String getNode_Notification_Perd_Key(){
		loadField( 2 );
		return( node_Notification_Perd_Key );
	}
	public void setNode_Notification_Perd_Key( String aValue){
		loadField( 2 );
		if( !equals( node_Notification_Perd_Key , aValue ) ) {
			String oldValue = node_Notification_Perd_Key;
			node_Notification_Perd_Key = aValue;
			fieldChanged( 2, "NodeNotificationPerdKey", oldValue, node_Notification_Perd_Key );
		}
	}
    protected long min_Notification_Time = 0;
	public long getMin_Notification_Time(){
		loadField( 3 );
		return( min_Notification_Time );
	}
	public void setMin_Notification_Time( long aValue){
		loadField( 3 );
		if( !equals( min_Notification_Time , aValue ) ) {
			long oldValue = min_Notification_Time;
			min_Notification_Time = aValue;
			fieldChanged( 3, "MinNotificationTime", oldValue, min_Notification_Time );
		}
	}
    protected double advance_Notification_Time = 0;
	public double getAdvance_Notification_Time(){
		loadField( 4 );
		return( advance_Notification_Time );
	}
	public void setAdvance_Notification_Time( double aValue){
		loadField( 4 );
		if( !equals( advance_Notification_Time , aValue ) ) {
			double oldValue = advance_Notification_Time;
			advance_Notification_Time = aValue;
			fieldChanged( 4, "AdvanceNotificationTime", oldValue, advance_Notification_Time );
		}
	}
    protected long max_Notification_Time = 0;
	public long getMax_Notification_Time(){
		loadField( 5 );
		return( max_Notification_Time );
	}
	public void setMax_Notification_Time( long aValue){
		loadField( 5 );
		if( !equals( max_Notification_Time , aValue ) ) {
			long oldValue = max_Notification_Time;
			max_Notification_Time = aValue;
			fieldChanged( 5, "MaxNotificationTime", oldValue, max_Notification_Time );
		}
	}
    protected String node_Notification_Period_Key = null;
	public String getNode_Notification_Period_Key(){
		loadField( 6 );
		return( node_Notification_Period_Key );
	}
	public void setNode_Notification_Period_Key( String aValue){
		loadField( 6 );
		if( !equals( node_Notification_Period_Key , aValue ) ) {
			String oldValue = node_Notification_Period_Key;
			node_Notification_Period_Key = aValue;
			fieldChanged( 6, "NodeNotificationPeriodKey", oldValue, node_Notification_Period_Key );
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
     * Fires a Lockid change from the current lockid to newValue without assigning the field or
     * touching either flag set.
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
     * The loaded flag, not the list being null, decides whether a query is needed.
     */
    protected boolean Node_Notification_ScheduleListLoaded = false;
    protected List<YFS_Node_Notification_Dow> Node_Notification_ScheduleList = null;
	public List<YFS_Node_Notification_Dow> getNode_Notification_ScheduleList()
	{
		if(!Node_Notification_ScheduleListLoaded) {
		    loadNode_Notification_ScheduleList();
		}
		return( Node_Notification_ScheduleList );
	}

	/**
	 * Replaces the list and marks it loaded, so no query follows; setting null makes the getter
	 * return null rather than an empty list.
	 */
	public void setNode_Notification_ScheduleList(List aList)
	{
		Node_Notification_ScheduleList = aList;
		Node_Notification_ScheduleListLoaded = true;
	}
	protected void loadNode_Notification_ScheduleList()
	{
		if( !isNewRecord() )
		{
			// The row key is bound to the single placeholder of the where clause after passing
			// through fixDBStringForPS, and Integer.MAX_VALUE is passed as the row cap.
			String whereClause = getNode_Notification_ScheduleListWhereClause();
			Object[] arr = { new YFCAttrType( "NodeNotificationKey", YFCEntityDBHome.fixDBStringForPS(getNode_Notification_Key()), "String" ) };
			Node_Notification_ScheduleList = YFS_Node_Notification_DowDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// Both a new record and a null query result end with an empty ArrayList, so callers such
		// as getXML can iterate without a null check.
		if( Node_Notification_ScheduleList == null )
		{
			Node_Notification_ScheduleList = new ArrayList();
		}
		Node_Notification_ScheduleListLoaded = true;
	}

	protected String getNode_Notification_ScheduleListWhereClause()
	{
		// The one placeholder here must line up with the single-element parameter array built in
		// loadNode_Notification_ScheduleList.
		return(" WHERE YFS_NODE_NOTIFICATION_DOW.NODE_NOTIFICATION_KEY=  ? ");
	}

    boolean node_Notification_PeriodLoaded = false;
    protected YFS_Node_Notification_Period node_Notification_Period;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Node_Notification_Period
     */
    public  YFS_Node_Notification_Period getNode_Notification_Period()
    {
        // As with the schedule list, the loaded flag stops repeated queries even when the cached
        // period is null.
        if( !node_Notification_PeriodLoaded) {
			loadnode_Notification_Period();
		}
        return( node_Notification_Period);
    }

    public void setNode_Notification_Period( YFS_Node_Notification_Period aValue)
    {
        node_Notification_Period = aValue;
        node_Notification_PeriodLoaded = true;
    }

    protected void loadnode_Notification_Period()
    {
		// Reading the key through its getter may trigger loadRest on an existing record. A void
		// key stores null through the setter, which also marks the period loaded, so no query is
		// repeated.
		if( YFCCommon.isVoid( getNode_Notification_Period_Key())) {
			setNode_Notification_Period( null );
		}
        else {
			// The period is selected by its own key, which is bound as the placeholder parameter,
			// and the result is cast to YFS_Node_Notification_Period and cached through the
			// setter.
			String whereClause = " WHERE (YFS_NODE_NOTIFICATION_PERIOD.NODE_NOTIFICATION_PERIOD_KEY = ? )";
			Object[] arr = { new YFCAttrType( "NodeNotificationPeriodKey", YFCEntityDBHome.fixDBStringForPS(getNode_Notification_Period_Key()), "String" ) };
			setNode_Notification_Period((YFS_Node_Notification_Period)YFS_Node_Notification_PeriodDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No relationship name yields a parent entity for data security; the result is null for every
	 * argument.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks on itself rather than on a parent entity.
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
		// Only attributes that are both present on the element and outside the housekeeping set
		// are applied, so columns missing from the XML keep their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; any other
				// column receives the raw string, and a null value for a String column becomes a
				// single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two instances are compared by key only when both keys are non-null; otherwise, for example
	 * two new instances with null keys, they are equal only if they are the same object. The
	 * getters may trigger loadRest.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Node_NotificationBase))
			{
				return(false);
			}
			YFS_Node_NotificationBase other = (YFS_Node_NotificationBase) o;
			if(!(this.getNode_Notification_Key() != null && other.getNode_Notification_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getNode_Notification_Key(), other.getNode_Notification_Key() ) );
	}

	public int hashCode( )
	{
		// Mirrors equals: the key's hash when a key exists, otherwise the inherited hash. The
		// value therefore changes once a key is assigned, which matters for instances already
		// placed in hash-based collections.
		if(this.getNode_Notification_Key() != null)
		{
		 return( this.getNode_Notification_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's XML name as the element tag.
		return(getXML( doc,template,NODE_NOTIFICATION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The payload is built only when a BEFORE extension exists and is then reused for the
		// AFTER call, which creates it only if it is still null.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, filtered by the template's attributes; child elements of the
		// template then select which related data to add.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("NodeNotificationScheduleList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list template's first child element shapes every schedule entry; without
					// one, each entry uses its own default getXML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getNode_Notification_ScheduleList().iterator();
					while( j.hasNext() )
					{
						YFS_Node_Notification_Dow anObj = (YFS_Node_Notification_Dow) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Node_Notification_Period".equals(tagName ) && getNode_Notification_Period() != null) {
					retVal.appendChild( getNode_Notification_Period().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The AFTER extension receives the built element and may replace it, since the
			// returned value is read back from the payload.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // A null template writes every column, with no relationships and no extension points.
        YFCElement retVal =doc.createElement( NODE_NOTIFICATION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Produces the same output as basicGetXML but is final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( NODE_NOTIFICATION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Overridable hook called by getXML before any related elements are added.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Node_NotificationBase obj )
	{
		// All columns are written when the template is null or has no attributes; for example, a
		// template with only LevelOfService="" writes just LevelOfService.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime, YFCDate and Double values use typed setAttribute overloads, other non-null
			// values use String.valueOf, and null values produce no attribute.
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

	public final YFS_Node_NotificationBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so retVal is a snapshot of the prior
		// state while this instance receives the new attributes; relationship lists are then read
		// against that snapshot.
		YFS_Node_NotificationBase retVal = (YFS_Node_NotificationBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Node_Notification readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the pre-read snapshot, which is also passed to the AFTER
        // extension as its third argument; the updated values live in this instance.
        YFS_Node_Notification oldVal = (YFS_Node_Notification) basicReadXML( element );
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
		YFS_Node_NotificationBase obj = null;
		try
		{
			// If the superclass clone throws CloneNotSupportedException, the exception is
			// swallowed and null is returned.
			obj = (YFS_Node_NotificationBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Node_NotificationBase obj)
	{
		// Both flag sets and the two timestamps are replaced with copies, so later changes to them
		// on the clone or the original stay separate; the strings are immutable.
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
        // The AFTER extension runs only if home().update returns normally, because an exception
        // thrown there skips it.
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
        // Delegates the whole tree walk to the home and follows the same BEFORE and AFTER pattern
        // as update.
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
        // Same pattern as update, with the insert itself left to the home.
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
	      // Unlike insert, no registry extension points run here; only the data-security hook
	      // named "beforeInsert" is invoked before the home inserts the row.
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
        // Validation runs after the BEFORE extension, so that extension sees the delete even when
        // validateDelete then throws and nothing is deleted.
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
        // Unlike deleteRecursive, this method does not call validateDelete.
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
		// A fresh empty array is returned on every call, so this row has no audit references.
		return( new String[0]);
	}

	/**
	 * Does nothing for this table.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always false here, so home() always refers to the main table's home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField; the home reads the columns not yet present into this instance.
		home( ).loadRest( this );
	}

}
