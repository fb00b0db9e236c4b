/*
 * Represents one YFS_RES_POOL_REGION row as an entity, with one field per column and two 19-bit
 * sets: loadedFlags marks columns already read from the database, and flags marks columns changed
 * since the last write. On an existing record, getters and setters call loadField, which asks the
 * table's DB home to read the columns that are still unread. Setters fire property-change events
 * only when the value really differs. Most persistence methods pass the work to the DB home and
 * run before and after extension points around it. XML output and input both walk the home's
 * attribute list, so the columns known to that list are the ones written and read.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Res_Pool_Region;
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
 * strategy is that YFS_RES_POOL_REGION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Res_Pool_RegionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string is the key under which YFS_Res_Pool_RegionDBHome registers itself in its
		// static block.
		return("YFS_RES_POOL_REGION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * YFS_Res_Pool_RegionDBHome.updateRecursive sets this while the insert or update runs and
     * clears it in a finally block, so a nested updateRecursive on the same object returns at
     * once.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String RES_POOL_REGION_XMLNAME = "ResPoolRegion";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Res_Pool_Region.BEFORE_DELETE";
	/**
	 * Each BEFORE/AFTER pair is the registry key that one persistence or XML method of this class
	 * invokes around its work; a handler registered under any other string is not reached from
	 * here.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Res_Pool_Region.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Res_Pool_Region.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Res_Pool_Region.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Res_Pool_Region.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Res_Pool_Region.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Res_Pool_Region.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Res_Pool_Region.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Res_Pool_Region.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Res_Pool_Region.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Res_Pool_Region.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Res_Pool_Region.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Res_Pool_Region.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Res_Pool_Region.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String RES_POOL_REGION_KEY = "ResPoolRegionKey";
	/**
	 * The setters pass these same names as literals to firePropertyChange, so listeners and XML
	 * see one naming.
	 */
	public static final String MONDAY_VALID = "MondayValid";
	public static final String TUESDAY_VALID = "TuesdayValid";
	public static final String WEDNESDAY_VALID = "WednesdayValid";
	public static final String THURSDAY_VALID = "ThursdayValid";
	public static final String FRIDAY_VALID = "FridayValid";
	public static final String SATURDAY_VALID = "SaturdayValid";
	public static final String SUNDAY_VALID = "SundayValid";
	public static final String START_TIME = "StartTime";
	public static final String END_TIME = "EndTime";
	public static final String REGION_KEY = "RegionKey";
	public static final String PRIORITY = "Priority";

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
		return( RES_POOL_REGION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Res_Pool_Region" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns whatever setInstance last stored, not necessarily the instance created at class
		// load.
		return( YFS_Res_Pool_RegionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Res_Pool_RegionDBHome home( )
	{
		return( (YFS_Res_Pool_RegionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 18 follow field order: 0 is ResPoolRegionKey, 1 is MondayValid, 2 is TuesdayValid, 3 is WednesdayValid, 4 is ThursdayValid, 5 is FridayValid, 6 is SaturdayValid, 7 is SundayValid, 8 is StartTime, 9 is EndTime, 10 is RegionKey, 11 is Priority, then 12 to 18 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(19);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy; clearing a bit makes loadField read the columns again
		// on the next access.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(19);
	/**
	 * The DB home calls this with false after a successful insert or update, so the next update
	 * writes only columns changed afterwards.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<19;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * The DB home's update skips the SQL and its extension points entirely when this returns
	 * false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<19;i++){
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
		// A new record has no row to read, so it never loads. An existing record calls loadRest
		// each time bit i is still clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the changed bit stops a later getter from calling loadRest
	 * and overwriting the value just assigned.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Res_Pool_Region object
	 */
	public static YFS_Res_Pool_Region newInstance()
	{
		// A null context is allowed; the DB home's insert and update fill it in when the entity
		// has none.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Res_Pool_Region object
	 */
	public static YFS_Res_Pool_Region newInstance(YFCDBContext ctx)
	{
		YFS_Res_Pool_Region retVal = null;
		try
		{
			// The concrete class is created by reflection from its name. A missing class, a
			// missing no-arg constructor or a failed cast is rethrown wrapped in a YFCException.
			retVal = (YFS_Res_Pool_Region)
				Class.forName("com.pelmevel.inv.customdb.YFS_Res_Pool_RegionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from trying to read a row that does not exist
		// yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String res_Pool_Region_Key = null;
	public String getRes_Pool_Region_Key(){
		loadField( 0 );
		return( res_Pool_Region_Key );
	}
	public void setRes_Pool_Region_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first.
		if( !equals( res_Pool_Region_Key , aValue ) ) {
			String oldValue = res_Pool_Region_Key;
			res_Pool_Region_Key = aValue;
			fieldChanged( 0, "ResPoolRegionKey", oldValue, res_Pool_Region_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, without loadField; equals and hashCode use the getter instead.
		return( res_Pool_Region_Key );
	}
    protected String monday_Valid = null;
	public String getMonday_Valid(){
		loadField( 1 );
		return( monday_Valid );
	}
	public void setMonday_Valid( String aValue){
		// Loading first makes sure the old value given to listeners is the stored value, not the
		// null default. An equal value leaves the flags untouched, so update writes no SQL for it.
		loadField( 1 );
		if( !equals( monday_Valid , aValue ) ) {
			String oldValue = monday_Valid;
			monday_Valid = aValue;
			fieldChanged( 1, "MondayValid", oldValue, monday_Valid );
		}
	}
    protected String tuesday_Valid = null;
	public String getTuesday_Valid(){
		loadField( 2 );
		return( tuesday_Valid );
	}
	public void setTuesday_Valid( String aValue){
		loadField( 2 );
		if( !equals( tuesday_Valid , aValue ) ) {
			String oldValue = tuesday_Valid;
			tuesday_Valid = aValue;
			fieldChanged( 2, "TuesdayValid", oldValue, tuesday_Valid );
		}
	}
    protected String wednesday_Valid = null;
	public String getWednesday_Valid(){
		loadField( 3 );
		return( wednesday_Valid );
	}
	public void setWednesday_Valid( String aValue){
		loadField( 3 );
		if( !equals( wednesday_Valid , aValue ) ) {
			String oldValue = wednesday_Valid;
			wednesday_Valid = aValue;
			fieldChanged( 3, "WednesdayValid", oldValue, wednesday_Valid );
		}
	}
    protected String thursday_Valid = null;
	public String getThursday_Valid(){
		loadField( 4 );
		return( thursday_Valid );
	}
	public void setThursday_Valid( String aValue){
		loadField( 4 );
		if( !equals( thursday_Valid , aValue ) ) {
			String oldValue = thursday_Valid;
			thursday_Valid = aValue;
			fieldChanged( 4, "ThursdayValid", oldValue, thursday_Valid );
		}
	}
    protected String friday_Valid = null;
	public String getFriday_Valid(){
		loadField( 5 );
		return( friday_Valid );
	}
	public void setFriday_Valid( String aValue){
		loadField( 5 );
		if( !equals( friday_Valid , aValue ) ) {
			String oldValue = friday_Valid;
			friday_Valid = aValue;
			fieldChanged( 5, "FridayValid", oldValue, friday_Valid );
		}
	}
    protected String saturday_Valid = null;
	public String getSaturday_Valid(){
		loadField( 6 );
		return( saturday_Valid );
	}
	public void setSaturday_Valid( String aValue){
		loadField( 6 );
		if( !equals( saturday_Valid , aValue ) ) {
			String oldValue = saturday_Valid;
			saturday_Valid = aValue;
			fieldChanged( 6, "SaturdayValid", oldValue, saturday_Valid );
		}
	}
    protected String sunday_Valid = null;
	public String getSunday_Valid(){
		loadField( 7 );
		return( sunday_Valid );
	}
	public void setSunday_Valid( String aValue){
		loadField( 7 );
		if( !equals( sunday_Valid , aValue ) ) {
			String oldValue = sunday_Valid;
			sunday_Valid = aValue;
			fieldChanged( 7, "SundayValid", oldValue, sunday_Valid );
		}
	}
    protected String start_Time = null;
	public String getStart_Time(){
		loadField( 8 );
		return( start_Time );
	}
	public void setStart_Time( String aValue){
		loadField( 8 );
		if( !equals( start_Time , aValue ) ) {
			String oldValue = start_Time;
			start_Time = aValue;
			fieldChanged( 8, "StartTime", oldValue, start_Time );
		}
	}
    protected String end_Time = null;
	public String getEnd_Time(){
		loadField( 9 );
		return( end_Time );
	}
	public void setEnd_Time( String aValue){
		loadField( 9 );
		if( !equals( end_Time , aValue ) ) {
			String oldValue = end_Time;
			end_Time = aValue;
			fieldChanged( 9, "EndTime", oldValue, end_Time );
		}
	}
    protected String region_Key = null;
	public String getRegion_Key(){
		loadField( 10 );
		return( region_Key );
	}
	public void setRegion_Key( String aValue){
		loadField( 10 );
		if( !equals( region_Key , aValue ) ) {
			String oldValue = region_Key;
			region_Key = aValue;
			fieldChanged( 10, "RegionKey", oldValue, region_Key );
		}
	}
    /**
     * Because this is a primitive, the DB home's update writes PRIORITY whenever bit 11 is set,
     * with no null check.
     */
    protected long priority = 0;
	public long getPriority(){
		loadField( 11 );
		return( priority );
	}
	public void setPriority( long aValue){
		loadField( 11 );
		if( !equals( priority , aValue ) ) {
			long oldValue = priority;
			priority = aValue;
			fieldChanged( 11, "Priority", oldValue, priority );
		}
	}
    /**
     * Optimistic lock counter. Insert writes 0. Update and delete compare it in their WHERE clause
     * unless it is -1.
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
    void fireLockIdChange(long newValue) {
        // Fires the event without touching lockid or the flags. The DB home calls this before
        // running the update and assigns the field directly afterwards, so bit 12 is not set by
        // the bump.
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
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns no parent entity for data-security checks.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The entity is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes present on the element are applied. YTimestamp and YDate columns go
		// through YTimestamp.newTimestamp. A null value for a String column becomes a single
		// space. For example, MondayValid="Y" ends up as setAttrForXMLName("MondayValid", "Y").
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
			// Two entities whose keys are both non-null compare by key. If either key is null,
			// only the same instance is equal. For example, an unsaved entity with no key never
			// equals a loaded row. The getter calls may trigger loadRest.
			if(o == null || !(o instanceof YFS_Res_Pool_RegionBase))
			{
				return(false);
			}
			YFS_Res_Pool_RegionBase other = (YFS_Res_Pool_RegionBase) o;
			if(!(this.getRes_Pool_Region_Key() != null && other.getRes_Pool_Region_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getRes_Pool_Region_Key(), other.getRes_Pool_Region_Key() ) );
	}

	public int hashCode( )
	{
		// Keeps to the equals rule: a keyed entity hashes by its key, and one without a key uses
		// identity. The value therefore changes when a key is first assigned.
		if(this.getRes_Pool_Region_Key() != null)
		{
		 return( this.getRes_Pool_Region_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,RES_POOL_REGION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// epdata is built only when a handler exists and is shared with the AFTER call, so both
		// phases see the same object.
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
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An AFTER_GET_XML handler may replace the element; whatever it leaves in
			// epdata.retVal is what the caller gets.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every attribute, with no template and no extension points.
        YFCElement retVal =doc.createElement( RES_POOL_REGION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( RES_POOL_REGION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Res_Pool_RegionBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one with no attributes means every column is written. Otherwise only
		// the columns named on the template are written; a template with just MondayValid=""
		// yields only MondayValid.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Null values are left out, Double values are written as numbers, and everything else
			// falls back to String.valueOf.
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

	public final YFS_Res_Pool_RegionBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied. The returned object therefore
		// holds the state before the read, while this object receives the new values.
		YFS_Res_Pool_RegionBase retVal = (YFS_Res_Pool_RegionBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Res_Pool_Region readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from before the read; the AFTER handler receives both this
        // updated entity and that snapshot.
        YFS_Res_Pool_Region oldVal = (YFS_Res_Pool_Region) basicReadXML( element );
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
		YFS_Res_Pool_RegionBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// sets and timestamps, so change tracking on the clone does not affect this object.
			obj = (YFS_Res_Pool_RegionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Res_Pool_RegionBase obj)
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
        // These handlers run even when home().update finds no changed column and writes nothing.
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
        // The home chooses insert or update from isNewRecord, and through this object's own insert
        // or update, so those extension points fire as well.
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
        // The home generates a key only if none is set, then calls back into insertNoKeyGen on
        // this object.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data-security check, not EP_BEFORE_INSERT; the DB-level extension points
	      // run inside the home's insertNoKeyGen.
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
        // Runs after the BEFORE_DELETE_RECURSIVE handlers and before any SQL. An override that
        // throws stops the delete.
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
		// Returns an empty array, never null.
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
		// The home reads the remaining columns into this entity; loadField decides when that
		// happens.
		home( ).loadRest( this );
	}

}
