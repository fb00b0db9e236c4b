/*
 * Holds one row of the YFS_NODE_NOTIFICATION_DOW table: a notification time, seven per-day
 * validity values and a parent key, plus seven housekeeping columns. Getters on an existing row
 * ask the DB home to load the remaining columns the first time an unloaded field is read, and
 * setters record a change bit and fire a property change. XML is written and read by walking the
 * home's attribute list, and extension points run before and after getXML, readXML and most
 * persistence calls. Persistence work is handed to the home. Instances come from newInstance,
 * which builds the implementation class by reflection and marks the object as a new record.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Node_Notification_Dow;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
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
 * strategy is that YFS_NODE_NOTIFICATION_DOW table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Node_Notification_DowBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_NODE_NOTIFICATION_DOW");
	}

	public String getTableName(){
        // Delegates to the static table code, so both names stay the same.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String NODE_NOTIFICATION_DOW_XMLNAME = "NodeNotificationSchedule";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Node_Notification_Dow.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Node_Notification_Dow.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Node_Notification_Dow.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Node_Notification_Dow.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Node_Notification_Dow.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Node_Notification_Dow.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Node_Notification_Dow.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Node_Notification_Dow.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Node_Notification_Dow.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Node_Notification_Dow.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Node_Notification_Dow.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Node_Notification_Dow.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Notification_Dow.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Notification_Dow.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String NODE_NOTIFICATION_DOW_KEY = "NodeNotificationDowKey";
	public static final String NOTIFICATION_TIME = "NotificationTime";
	public static final String SUNDAY_VALID = "SundayValid";
	public static final String MONDAY_VALID = "MondayValid";
	public static final String TUESDAY_VALID = "TuesdayValid";
	public static final String WEDNESDAY_VALID = "WednesdayValid";
	public static final String THURSDAY_VALID = "ThursdayValid";
	public static final String FRIDAY_VALID = "FridayValid";
	public static final String SATURDAY_VALID = "SaturdayValid";
	public static final String NODE_NOTIFICATION_KEY = "NodeNotificationKey";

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
		return( NODE_NOTIFICATION_DOW_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Node_Notification_Dow" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Node_Notification_DowDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Node_Notification_DowDBHome home( )
	{
		// Any override of getDBHomeInstance must return this home type, or every call through this
		// helper fails with a ClassCastException.
		return( (YFS_Node_Notification_DowDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 16 follow field order: 0 is NodeNotificationDowKey, 1 is NotificationTime, 2 is SundayValid, 3 is MondayValid, 4 is TuesdayValid, 5 is WednesdayValid, 6 is ThursdayValid, 7 is FridayValid, 8 is SaturdayValid, 9 is NodeNotificationKey, then 10 to 16 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(17);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so changes made by a caller affect the lazy-load
		// checks in loadField.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(17);
	/**
	 * Touches only the change bits (0 to 16). The loaded bits are left as they are, so clearing
	 * changes does not cause another load.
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

	public boolean hasChanged(){
		// Checks only the change bits. For example, a freshly loaded row with no setter called
		// returns false, and after setFriday_Valid with a new value bit 7 is set and it returns
		// true.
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
		// New records have nothing to read from the database, so only an existing row whose bit i
		// is still clear triggers loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means a later getter will not call loadRest and will not
		// replace the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Node_Notification_Dow object
	 */
	public static YFS_Node_Notification_Dow newInstance()
	{
		// Passes a null context; a caller can attach one later with setDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Node_Notification_Dow object
	 */
	public static YFS_Node_Notification_Dow newInstance(YFCDBContext ctx)
	{
		YFS_Node_Notification_Dow retVal = null;
		try
		{
			// The concrete class is found by name at run time. If it cannot be loaded or
			// instantiated, the error is wrapped in a YFCException.
			retVal = (YFS_Node_Notification_Dow)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Node_Notification_DowImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record as new stops loadField from ever calling loadRest for this object.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String node_Notification_Dow_Key = null;
	public String getNode_Notification_Dow_Key(){
		loadField( 0 );
		return( node_Notification_Dow_Key );
	}
	public void setNode_Notification_Dow_Key( String aValue){
		// Unlike the other setters, this one does not call loadField before comparing, so it
		// compares against whatever value is already in memory.
		if( !equals( node_Notification_Dow_Key , aValue ) ) {
			String oldValue = node_Notification_Dow_Key;
			node_Notification_Dow_Key = aValue;
			fieldChanged( 0, "NodeNotificationDowKey", oldValue, node_Notification_Dow_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so no lazy load is triggered here.
		return( node_Notification_Dow_Key );
	}
    protected YTime notification_Time = null;
	public YTime getNotification_Time(){
		loadField( 1 );
		return( notification_Time );
	}
	public void setNotification_Time( YTime aValue){
		// Every setter loads first so the comparison is against the stored value. For example, on
		// an existing row whose time is not loaded yet, the field is still null; without the load,
		// setting null would look unchanged and would not be flagged.
		loadField( 1 );
		if( !equals( notification_Time , aValue ) ) {
			YTime oldValue = notification_Time;
			notification_Time = aValue;
			fieldChanged( 1, "NotificationTime", oldValue, notification_Time );
		}
	}
    protected String sunday_Valid = null;
	public String getSunday_Valid(){
		loadField( 2 );
		return( sunday_Valid );
	}
	public void setSunday_Valid( String aValue){
		loadField( 2 );
		if( !equals( sunday_Valid , aValue ) ) {
			String oldValue = sunday_Valid;
			sunday_Valid = aValue;
			fieldChanged( 2, "SundayValid", oldValue, sunday_Valid );
		}
	}
    protected String monday_Valid = null;
	public String getMonday_Valid(){
		loadField( 3 );
		return( monday_Valid );
	}
	public void setMonday_Valid( String aValue){
		loadField( 3 );
		if( !equals( monday_Valid , aValue ) ) {
			String oldValue = monday_Valid;
			monday_Valid = aValue;
			fieldChanged( 3, "MondayValid", oldValue, monday_Valid );
		}
	}
    protected String tuesday_Valid = null;
	public String getTuesday_Valid(){
		loadField( 4 );
		return( tuesday_Valid );
	}
	public void setTuesday_Valid( String aValue){
		loadField( 4 );
		if( !equals( tuesday_Valid , aValue ) ) {
			String oldValue = tuesday_Valid;
			tuesday_Valid = aValue;
			fieldChanged( 4, "TuesdayValid", oldValue, tuesday_Valid );
		}
	}
    protected String wednesday_Valid = null;
	public String getWednesday_Valid(){
		loadField( 5 );
		return( wednesday_Valid );
	}
	public void setWednesday_Valid( String aValue){
		loadField( 5 );
		if( !equals( wednesday_Valid , aValue ) ) {
			String oldValue = wednesday_Valid;
			wednesday_Valid = aValue;
			fieldChanged( 5, "WednesdayValid", oldValue, wednesday_Valid );
		}
	}
    protected String thursday_Valid = null;
	public String getThursday_Valid(){
		loadField( 6 );
		return( thursday_Valid );
	}
	public void setThursday_Valid( String aValue){
		loadField( 6 );
		if( !equals( thursday_Valid , aValue ) ) {
			String oldValue = thursday_Valid;
			thursday_Valid = aValue;
			fieldChanged( 6, "ThursdayValid", oldValue, thursday_Valid );
		}
	}
    protected String friday_Valid = null;
	public String getFriday_Valid(){
		loadField( 7 );
		return( friday_Valid );
	}
	public void setFriday_Valid( String aValue){
		loadField( 7 );
		if( !equals( friday_Valid , aValue ) ) {
			String oldValue = friday_Valid;
			friday_Valid = aValue;
			fieldChanged( 7, "FridayValid", oldValue, friday_Valid );
		}
	}
    protected String saturday_Valid = null;
	public String getSaturday_Valid(){
		loadField( 8 );
		return( saturday_Valid );
	}
	public void setSaturday_Valid( String aValue){
		loadField( 8 );
		if( !equals( saturday_Valid , aValue ) ) {
			String oldValue = saturday_Valid;
			saturday_Valid = aValue;
			fieldChanged( 8, "SaturdayValid", oldValue, saturday_Valid );
		}
	}
    protected String node_Notification_Key = null;
	public String getNode_Notification_Key(){
		loadField( 9 );
		return( node_Notification_Key );
	}
	public void setNode_Notification_Key( String aValue){
		loadField( 9 );
		if( !equals( node_Notification_Key , aValue ) ) {
			String oldValue = node_Notification_Key;
			node_Notification_Key = aValue;
			fieldChanged( 9, "NodeNotificationKey", oldValue, node_Notification_Key );
		}
	}
    /**
     * Defaults to 0 until it is set or loaded from the row.
     */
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
     * Fires a Lockid property change from the current value to newValue. It does not change the
     * field, the change bits or the loaded bits.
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
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for any relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list, so only column names known to the home are taken from
		// the element. Any other attributes are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Attributes for which isHouseKeepingField is true are skipped, even when the element
			// carries them.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// The home's data type decides the conversion. For example, a column typed "YTime"
				// gets YTime.getYTime(value), while "YTimestamp" and "YDate" columns both become a
				// YTimestamp.
				if("YTime".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTime.getYTime(value));
				else
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object outside this class hierarchy, including null, is never equal.
			if(o == null || !(o instanceof YFS_Node_Notification_DowBase))
			{
				return(false);
			}
			YFS_Node_Notification_DowBase other = (YFS_Node_Notification_DowBase) o;
			// If either side has no key, only the same instance counts as equal. Each getter call
			// here can trigger loadRest on an existing row.
			if(!(this.getNode_Notification_Dow_Key() != null && other.getNode_Notification_Dow_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getNode_Notification_Dow_Key(), other.getNode_Notification_Dow_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes the key when there is one, which matches equals for keyed rows. Unkeyed rows fall
		// back to the identity-based hash.
		if(this.getNode_Notification_Dow_Key() != null)
		{
		 return( this.getNode_Notification_Dow_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,NODE_NOTIFICATION_DOW_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before extension gets a content object holding this entity, the document and the
		// template. That same object is passed on to the after extension when both are
		// implemented.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension sees the built element and may replace it; whatever it leaves in
			// epdata.retVal is what gets returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes all columns with no template and no extension points. It gives the same result as
        // basicDBGetXML, which is final and so cannot be overridden.
        YFCElement retVal =doc.createElement( NODE_NOTIFICATION_DOW_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( NODE_NOTIFICATION_DOW_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to change what goes into the element, while the extension
		// handling stays in getXML.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Node_Notification_DowBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every column is written. Otherwise a
		// column is written only if the template has an attribute with its name.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come from getAttrForXMLName, so reading an unloaded column of an existing row
			// can trigger loadRest.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The checks run in order: YTime, then YFCDate, then Double, then any other non-null
			// value as a String. Null values are left out of the element entirely.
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

	public final YFS_Node_Notification_DowBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element's values are applied, so the returned object keeps
		// the previous values and this instance gets the new ones.
		YFS_Node_Notification_DowBase retVal = (YFS_Node_Notification_DowBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Node_Notification_Dow readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from basicReadXML, so the after extension receives both this
        // updated entity and its prior state.
        YFS_Node_Notification_Dow oldVal = (YFS_Node_Notification_Dow) basicReadXML( element );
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
		YFS_Node_Notification_DowBase obj = null;
		try
		{
			// super.clone copies the fields shallowly, and cloneFields then replaces the shared
			// parts. If cloning is not supported, the exception is swallowed and null is returned.
			obj = (YFS_Node_Notification_DowBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Node_Notification_DowBase obj)
	{
		// Without their own BitSets, marking a field changed or loaded on the copy would also mark
		// it on the original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Only the YTime and YTimestamp fields are cloned. The String fields are shared, which is
		// harmless because strings are immutable, and lockid is a primitive copied by value.
		obj.notification_Time = (notification_Time == null) ? null : (YTime) notification_Time.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Before and after extensions wrap the home call. If the home throws, the after extension
        // does not run.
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
        // Same pattern as update, but the home updates the whole object tree rooted at this row.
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
        // Key generation, if any, is left to the home's insert. Compare insertNoKeyGen, which
        // calls a different home method.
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
	      // Runs the data-security "beforeInsert" extensions instead of the insert extension
	      // points. No after extension runs.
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
        // Runs after the before extension but before the home call, so an override that throws
        // YFCDBException stops the delete. Plain delete does not call it.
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
        // Deletes only this record through the home, with no validateDelete step.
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
		// A new empty array is returned on each call.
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
		// The home fills in the columns not read yet; loadField calls this the first time an
		// unloaded field is read.
		home( ).loadRest( this );
	}

}
