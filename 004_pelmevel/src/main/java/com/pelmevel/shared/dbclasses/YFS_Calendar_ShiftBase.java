/*
 * Represents one row of the YFS_CALENDAR_SHIFT table as an entity that tracks both loading and
 * changes per field. Getters call loadField, which for an existing record asks the DB home to load
 * the remaining columns whenever the requested field's bit is clear. Setters record the change in
 * flags and loadedFlags and fire a property change. The related effective-period row is queried by
 * its key on first request and then cached. XML goes in and out through the home's attribute list,
 * and persistence calls go to the home singleton with the entity's DB context, with registered
 * extension points invoked around them.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.yfc.date.YTime;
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
 * strategy is that YFS_CALENDAR_SHIFT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Calendar_ShiftBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so callers can get the table code without an instance; getTableName returns the
		// same value.
		return("YFS_CALENDAR_SHIFT");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CALENDAR_SHIFT_XMLNAME = "CalendarShift";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Calendar_Shift.BEFORE_DELETE";
	/**
	 * Each EP_ constant is the key passed to the extension registry; the BEFORE/AFTER pairs wrap
	 * the matching persistence or XML method further down.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Calendar_Shift.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Calendar_Shift.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Calendar_Shift.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Calendar_Shift.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Calendar_Shift.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Calendar_Shift.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Calendar_Shift.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Calendar_Shift.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Calendar_Shift.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Calendar_Shift.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Calendar_Shift.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Calendar_Shift.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Calendar_Shift.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CALENDAR_SHIFT_KEY = "CalendarShiftKey";
	/**
	 * These attribute names are also the property names passed to fieldChanged, so listeners see
	 * the XML name of the field that changed.
	 */
	public static final String SHIFT_END_TIME = "ShiftEndTime";
	public static final String SHIFT_START_TIME = "ShiftStartTime";
	public static final String MONDAY_VALID = "MondayValid";
	public static final String TUESDAY_VALID = "TuesdayValid";
	public static final String WEDNESDAY_VALID = "WednesdayValid";
	public static final String THURSDAY_VALID = "ThursdayValid";
	public static final String FRIDAY_VALID = "FridayValid";
	public static final String SATURDAY_VALID = "SaturdayValid";
	public static final String SUNDAY_VALID = "SundayValid";
	public static final String SHIFT_KEY = "ShiftKey";
	public static final String CALENDAR_SHIFT_EFF_PERD_KEY = "CalendarShiftEffPerdKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping tags map to bits 12 to 18 of flags and loadedFlags; setAttributes skips
	 * them when reading XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( CALENDAR_SHIFT_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Calendar_Shift" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The home singleton supplies the attribute list, loadRest and every insert, update and
		// delete used below.
		return( YFS_Calendar_ShiftDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Calendar_ShiftDBHome home( )
	{
		return( (YFS_Calendar_ShiftDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 18 follow field order: 0 is CalendarShiftKey, 1 is ShiftEndTime, 2 is ShiftStartTime, 3 is MondayValid, 4 is TuesdayValid, 5 is WednesdayValid, 6 is ThursdayValid, 7 is FridayValid, 8 is SaturdayValid, 9 is SundayValid, 10 is ShiftKey, 11 is CalendarShiftEffPerdKey, then 12 to 18 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(19);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the entity's own BitSet, not a copy, so changes made by the caller change the
		// entity's load state.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(19);
	/**
	 * Sets or clears all 19 change bits at once; setFlags(false) makes hasChanged return false
	 * without touching loadedFlags.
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
	 * True as soon as any one of bits 0 to 18 is set.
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
		// New records never load from the database; for an existing record, any clear bit triggers
		// one loadRest call for all remaining columns.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means a later get of this field on an existing record
		// does not call loadRest for it.
		flags.set( i );
		// Setters only reach this point when old and new values differ, so an event always carries
		// a real change.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Calendar_Shift object
	 */
	public static YFS_Calendar_Shift newInstance()
	{
		// The result has no DB context; it must be given one before calls that use getDBContext,
		// such as insert or the related-row lookup.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Calendar_Shift object
	 */
	public static YFS_Calendar_Shift newInstance(YFCDBContext ctx)
	{
		YFS_Calendar_Shift retVal = null;
		try
		{
			// The concrete class is created by reflection, so it must be on the classpath with a
			// public no-argument constructor and must implement YFS_Calendar_Shift; a missing
			// class, a constructor failure or a failed cast is rethrown as YFCException.
			retVal = (YFS_Calendar_Shift)
				Class.forName("com.pelmevel.ycp.customdb.YFS_Calendar_ShiftImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object as new stops loadField from ever calling loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String calendar_Shift_Key = null;
	public String getCalendar_Shift_Key(){
		loadField( 0 );
		return( calendar_Shift_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so the key can be set on
	 * an existing record without loading the other columns.
	 */
	public void setCalendar_Shift_Key( String aValue){
		if( !equals( calendar_Shift_Key , aValue ) ) {
			String oldValue = calendar_Shift_Key;
			calendar_Shift_Key = aValue;
			fieldChanged( 0, "CalendarShiftKey", oldValue, calendar_Shift_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers a database load.
	 */
	public String getPrimaryKey(){
		return( calendar_Shift_Key );
	}
    protected YTime shift_End_Time = null;
	/**
	 * For an existing record with bit 1 clear, this load runs before the value is returned, so the
	 * first read may query the database.
	 */
	public YTime getShift_End_Time(){
		loadField( 1 );
		return( shift_End_Time );
	}
	public void setShift_End_Time( YTime aValue){
		// Loading before the comparison makes the equality check and the old value sent to
		// listeners use the stored value, not the initial null.
		loadField( 1 );
		// When the values are equal nothing happens: no flag is set and no event is fired.
		if( !equals( shift_End_Time , aValue ) ) {
			YTime oldValue = shift_End_Time;
			shift_End_Time = aValue;
			fieldChanged( 1, "ShiftEndTime", oldValue, shift_End_Time );
		}
	}
	public void setShift_End_Time( String aValue){
		// The text is parsed by YTime.getYTime, then passes through the YTime setter with the same
		// load and change logic.
		setShift_End_Time( com.pelmevel.yfc.date.YTime.getYTime(aValue) );
	}
    protected YTime shift_Start_Time = null;
	public YTime getShift_Start_Time(){
		loadField( 2 );
		return( shift_Start_Time );
	}
	public void setShift_Start_Time( YTime aValue){
		loadField( 2 );
		if( !equals( shift_Start_Time , aValue ) ) {
			YTime oldValue = shift_Start_Time;
			shift_Start_Time = aValue;
			fieldChanged( 2, "ShiftStartTime", oldValue, shift_Start_Time );
		}
	}
	public void setShift_Start_Time( String aValue){
		setShift_Start_Time( com.pelmevel.yfc.date.YTime.getYTime(aValue) );
	}
    /**
     * The seven day fields, bits 3 to 9, follow the same get and set pattern with String values.
     */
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
    protected String sunday_Valid = null;
	public String getSunday_Valid(){
		loadField( 9 );
		return( sunday_Valid );
	}
	public void setSunday_Valid( String aValue){
		loadField( 9 );
		if( !equals( sunday_Valid , aValue ) ) {
			String oldValue = sunday_Valid;
			sunday_Valid = aValue;
			fieldChanged( 9, "SundayValid", oldValue, sunday_Valid );
		}
	}
    /**
     * Bit 10; same pattern as the day fields.
     */
    protected String shift_Key = null;
	public String getShift_Key(){
		loadField( 10 );
		return( shift_Key );
	}
	public void setShift_Key( String aValue){
		loadField( 10 );
		if( !equals( shift_Key , aValue ) ) {
			String oldValue = shift_Key;
			shift_Key = aValue;
			fieldChanged( 10, "ShiftKey", oldValue, shift_Key );
		}
	}
    /**
     * Bit 11; this key is also what loadcalendar_Shift_Eff_Perd uses to find the related row.
     */
    protected String calendar_Shift_Eff_Perd_Key = null;
	public String getCalendar_Shift_Eff_Perd_Key(){
		loadField( 11 );
		return( calendar_Shift_Eff_Perd_Key );
	}
	public void setCalendar_Shift_Eff_Perd_Key( String aValue){
		loadField( 11 );
		if( !equals( calendar_Shift_Eff_Perd_Key , aValue ) ) {
			String oldValue = calendar_Shift_Eff_Perd_Key;
			calendar_Shift_Eff_Perd_Key = aValue;
			fieldChanged( 11, "CalendarShiftEffPerdKey", oldValue, calendar_Shift_Eff_Perd_Key );
		}
	}
    /**
     * A primitive, so the default is 0 and not null; the long overload of equals compares it.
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
    /**
     * Fires a Lockid event from the current value to newValue without changing lockid or setting
     * any flag.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The timestamp and user and program fields, bits 13 to 18, follow the same pattern as the
     * fields above.
     */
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
    /**
     * The separate loaded flag lets a null result, from a blank key or no matching row, be cached
     * so the query is not repeated.
     */
    boolean calendar_Shift_Eff_PerdLoaded = false;
    protected YFS_Calendar_Shift_Eff_Perd calendar_Shift_Eff_Perd;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Calendar_Shift_Eff_Perd
     */
    public  YFS_Calendar_Shift_Eff_Perd getCalendar_Shift_Eff_Perd()
    {
        // Only the first call queries; later calls return the cached reference, even if the key
        // has changed in the meantime.
        if( !calendar_Shift_Eff_PerdLoaded) {
			loadcalendar_Shift_Eff_Perd();
		}
        return( calendar_Shift_Eff_Perd);
    }

    public void setCalendar_Shift_Eff_Perd( YFS_Calendar_Shift_Eff_Perd aValue)
    {
        // Marks the relation as loaded even for null, and does not change
        // calendar_Shift_Eff_Perd_Key.
        calendar_Shift_Eff_Perd = aValue;
        calendar_Shift_Eff_PerdLoaded = true;
    }

    protected void loadcalendar_Shift_Eff_Perd()
    {
		// Reading the key can itself trigger loadRest on an existing record; a blank key sets the
		// relation to null without a query.
		if( YFCCommon.isVoid( getCalendar_Shift_Eff_Perd_Key())) {
			setCalendar_Shift_Eff_Perd( null );
		}
        else {
			// The key is bound to the single placeholder through the YFCAttrType array instead of
			// being joined into the SQL text.
			String whereClause = " WHERE (YFS_CALENDAR_SHIFT_EFF_PERD.CALENDAR_SHIFT_EFF_PERD_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CalendarShiftEffPerdKey", YFCEntityDBHome.fixDBStringForPS(getCalendar_Shift_Eff_Perd_Key()), "String" ) };
			// The query runs in this entity's DB context, so a null context reaches the
			// effective-period home as is.
			setCalendar_Shift_Eff_Perd((YFS_Calendar_Shift_Eff_Perd)YFS_Calendar_Shift_Eff_PerdDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is given for data-security checks on this table.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The entity is its own locking entity, which ties locking to its own lockid.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Attributes absent from the element leave the field unchanged; the loop order is the
		// order of the home's attribute list.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// The column type picks the conversion: YTime uses getYTime, YTimestamp and YDate
				// use newTimestamp, and the rest pass the raw string, with a null for a String
				// column replaced by a single space.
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
			// Uses instanceof, so any subclass instance can be equal; null is never equal.
			if(o == null || !(o instanceof YFS_Calendar_ShiftBase))
			{
				return(false);
			}
			YFS_Calendar_ShiftBase other = (YFS_Calendar_ShiftBase) o;
			// If either key is null, equality falls back to identity, so two unsaved objects
			// without keys are only equal to themselves.
			if(!(this.getCalendar_Shift_Key() != null && other.getCalendar_Shift_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCalendar_Shift_Key(), other.getCalendar_Shift_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when a key exists, otherwise the identity hash. Both
		// methods read the key through its getter, which can trigger loadRest on an existing
		// record.
		if(this.getCalendar_Shift_Key() != null)
		{
		 return( this.getCalendar_Shift_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses CalendarShift as the element name.
		return(getXML( doc,template,CALENDAR_SHIFT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only if a BEFORE extension is registered, and is reused for
		// AFTER.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Template children named Calendar_Shift_Eff_Perd embed the related row using that child
		// as its template; other child names are ignored, and this check can cause the one-time
		// related-row query.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Calendar_Shift_Eff_Perd".equals(tagName ) && getCalendar_Shift_Eff_Perd() != null) {
					retVal.appendChild( getCalendar_Shift_Eff_Perd().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Created here if no BEFORE extension made it earlier.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An AFTER extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column, with no template, no related row and no extension points.
        YFCElement retVal =doc.createElement( CALENDAR_SHIFT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final so subclasses cannot change it.
        YFCElement retVal =doc.createElement( CALENDAR_SHIFT_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Calendar_ShiftBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, writes every column; for example, a template
		// CalendarShift with only ShiftKey writes just ShiftKey.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime is tested before YFCDate, and null values are left out; other types go through
			// String.valueOf, so a lockid of 3 becomes "3".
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

	public final YFS_Calendar_ShiftBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so the returned value is a
		// snapshot of the state before reading.
		YFS_Calendar_ShiftBase retVal = (YFS_Calendar_ShiftBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Calendar_Shift readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The BEFORE extension gets null as the old value since nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot, while this object now holds the XML values; the AFTER
        // extension gets both.
        YFS_Calendar_Shift oldVal = (YFS_Calendar_Shift) basicReadXML( element );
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
		YFS_Calendar_ShiftBase obj = null;
		try
		{
			// super.clone is shallow; cloneFields then gives the copy its own BitSets and time
			// objects. Strings are immutable, and the related-row reference stays shared.
			obj = (YFS_Calendar_ShiftBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, which is swallowed
		// here.
		return( null );
	}

	private final void cloneFields(YFS_Calendar_ShiftBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.shift_End_Time = (shift_End_Time == null) ? null : (YTime) shift_End_Time.clone();
		obj.shift_Start_Time = (shift_Start_Time == null) ? null : (YTime) shift_Start_Time.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // If the home update throws, the exception propagates and the AFTER_UPDATE extensions are
        // not run.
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
        // Same BEFORE and AFTER bracketing as update, around the home's recursive update.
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
        // If the home insert throws, AFTER_INSERT does not run.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the beforeInsert data-security hook; the BEFORE_INSERT and AFTER_INSERT
	      // extension points are not invoked here.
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
        // validateDelete runs after the BEFORE extensions and before any row is deleted; a
        // subclass can throw YFCDBException there to stop the recursive delete.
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
        // Plain delete does not call validateDelete.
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
		// Always returns an empty array, so there are no audit references.
		return( new String[0]);
	}

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always false, since this entity reads and writes the main table.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home fills the columns not yet loaded; loadField calls this on first access to an
		// unloaded field of an existing record.
		home( ).loadRest( this );
	}

}
