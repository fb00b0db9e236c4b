/*
 * Maps one row of the YFS_CALENDAR_SHIFT_EFF_PERD table: five column fields plus seven
 * housekeeping fields, with two 12-bit sets recording which fields are loaded and which have
 * changed. For an existing record, getters and setters call loadField, which asks the DB home to
 * fill any column not yet loaded. Related data is fetched lazily and then cached: the
 * YFS_Calendar_Shift rows that carry this row's key, and the YFS_Calendar named by CalendarKey.
 * XML output runs getXML → writeXML over the home's attribute list, and template children pull in
 * the related data. XML input runs readXML → basicReadXML → setAttributes. Each insert, update and
 * delete wraps a call to the home between before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.yfc.date.YDate;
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
 * strategy is that YFS_CALENDAR_SHIFT_EFF_PERD table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Calendar_Shift_Eff_PerdBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same string, so table code and table name are identical for
		// this entity.
		return("YFS_CALENDAR_SHIFT_EFF_PERD");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CALENDAR_SHIFT_EFF_PERD_XMLNAME = "CalendarShiftEffPerd";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Calendar_Shift_Eff_Perd.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Calendar_Shift_Eff_Perd.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Calendar_Shift_Eff_Perd.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Calendar_Shift_Eff_Perd.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Calendar_Shift_Eff_Perd.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Calendar_Shift_Eff_Perd.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Calendar_Shift_Eff_Perd.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Calendar_Shift_Eff_Perd.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Calendar_Shift_Eff_Perd.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Calendar_Shift_Eff_Perd.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Calendar_Shift_Eff_Perd.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Calendar_Shift_Eff_Perd.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Calendar_Shift_Eff_Perd.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Calendar_Shift_Eff_Perd.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CALENDAR_SHIFT_EFF_PERD_KEY = "CalendarShiftEffPerdKey";
	/**
	 * Each of these names is also the property name passed to fieldChanged, so property-change
	 * listeners see exactly these strings.
	 */
	public static final String SHIFT_EFFECTIVE_PERIOD_KEY = "ShiftEffectivePeriodKey";
	public static final String EFFECTIVE_FROM_DATE = "EffectiveFromDate";
	public static final String EFFECTIVE_TO_DATE = "EffectiveToDate";
	public static final String CALENDAR_KEY = "CalendarKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Together with Lockid, these tags match bits 5 to 11 in the order declared: Lockid 5,
	 * Createts 6, Modifyts 7, Createuserid 8, Modifyuserid 9, Createprogid 10, Modifyprogid 11.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( CALENDAR_SHIFT_EFF_PERD_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Calendar_Shift_Eff_Perd" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The home is a shared instance obtained from getInstance; home() casts this result, so
		// every persistence and attribute call below goes through it.
		return( YFS_Calendar_Shift_Eff_PerdDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Calendar_Shift_Eff_PerdDBHome home( )
	{
		// A subclass that overrides getDBHomeInstance must still return a
		// YFS_Calendar_Shift_Eff_PerdDBHome, or this cast throws ClassCastException on every
		// persistence, XML or lazy-load call.
		return( (YFS_Calendar_Shift_Eff_PerdDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 11 follow field order: 0 is CalendarShiftEffPerdKey, 1 is ShiftEffectivePeriodKey, 2 is EffectiveFromDate, 3 is EffectiveToDate, 4 is CalendarKey, then 5 to 11 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(12);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that sets or clears bits changes
		// what loadField decides.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(12);
	/**
	 * Sets or clears all twelve changed bits in one pass; loadedFlags is not touched.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<12;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Stops at the first set bit; false only when none of bits 0 to 11 is set.
		for(int i=0;i<12;i++){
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
		// New records have nothing in the database yet, so their fields are returned as they
		// stand. For an existing record, asking for any unloaded field makes one loadRest call,
		// and the home decides what that call fills.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the field both changed and loaded, so a later loadField for the same index does not
	 * call loadRest over the value just set.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Calendar_Shift_Eff_Perd object
	 */
	public static YFS_Calendar_Shift_Eff_Perd newInstance()
	{
		// Produces a record with no DB context; the caller must set one before any database call.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Calendar_Shift_Eff_Perd object
	 */
	public static YFS_Calendar_Shift_Eff_Perd newInstance(YFCDBContext ctx)
	{
		YFS_Calendar_Shift_Eff_Perd retVal = null;
		try
		{
			// Creates the Impl class by reflection. Any failure, including a missing class or a
			// failed cast, is rethrown wrapped in YFCException.
			retVal = (YFS_Calendar_Shift_Eff_Perd)
				Class.forName("com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_PerdImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField and loadShiftList skip database reads.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String calendar_Shift_Eff_Perd_Key = null;
	public String getCalendar_Shift_Eff_Perd_Key(){
		loadField( 0 );
		return( calendar_Shift_Eff_Perd_Key );
	}
	public void setCalendar_Shift_Eff_Perd_Key( String aValue){
		// Unlike the other setters, no loadField call comes first, so the comparison uses the key
		// field as it currently stands.
		if( !equals( calendar_Shift_Eff_Perd_Key , aValue ) ) {
			String oldValue = calendar_Shift_Eff_Perd_Key;
			calendar_Shift_Eff_Perd_Key = aValue;
			fieldChanged( 0, "CalendarShiftEffPerdKey", oldValue, calendar_Shift_Eff_Perd_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, whereas equals and hashCode use the getter.
	 */
	public String getPrimaryKey(){
		return( calendar_Shift_Eff_Perd_Key );
	}
    protected String shift_Effective_Period_Key = null;
	public String getShift_Effective_Period_Key(){
		loadField( 1 );
		return( shift_Effective_Period_Key );
	}
	public void setShift_Effective_Period_Key( String aValue){
		// Loading first means an existing record compares against its stored value. Without it,
		// the compare would run against null and listeners would receive the wrong old value.
		loadField( 1 );
		if( !equals( shift_Effective_Period_Key , aValue ) ) {
			String oldValue = shift_Effective_Period_Key;
			shift_Effective_Period_Key = aValue;
			fieldChanged( 1, "ShiftEffectivePeriodKey", oldValue, shift_Effective_Period_Key );
		}
	}
    protected YDate effective_From_Date = null;
	public YDate getEffective_From_Date(){
		loadField( 2 );
		return( effective_From_Date );
	}
	public void setEffective_From_Date( YDate aValue){
		loadField( 2 );
		if( !equals( effective_From_Date , aValue ) ) {
			YDate oldValue = effective_From_Date;
			effective_From_Date = aValue;
			fieldChanged( 2, "EffectiveFromDate", oldValue, effective_From_Date );
		}
	}
	public void setEffective_From_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// A null or an object that is already a YDate passes straight through; any other YFCDate
		// becomes a new YDate built from its getTime milliseconds.
		setEffective_From_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected YDate effective_To_Date = null;
	public YDate getEffective_To_Date(){
		loadField( 3 );
		return( effective_To_Date );
	}
	public void setEffective_To_Date( YDate aValue){
		loadField( 3 );
		if( !equals( effective_To_Date , aValue ) ) {
			YDate oldValue = effective_To_Date;
			effective_To_Date = aValue;
			fieldChanged( 3, "EffectiveToDate", oldValue, effective_To_Date );
		}
	}
	public void setEffective_To_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Same conversion as for the from-date: null and YDate pass through, anything else is
		// rebuilt from getTime.
		setEffective_To_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected String calendar_Key = null;
	public String getCalendar_Key(){
		loadField( 4 );
		return( calendar_Key );
	}
	public void setCalendar_Key( String aValue){
		loadField( 4 );
		if( !equals( calendar_Key , aValue ) ) {
			String oldValue = calendar_Key;
			calendar_Key = aValue;
			fieldChanged( 4, "CalendarKey", oldValue, calendar_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 5 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 5 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 5, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current lockid to newValue but stores nothing and sets no
     * flag bit.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 6 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 6 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 6, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 7 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 7 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 7, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 8 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 8 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 8, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 9 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 9 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 9, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 10 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 10 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 10, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 11 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 11 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 11, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * A separate loaded flag lets an empty list count as loaded, so no second query is made.
     */
    protected boolean ShiftListLoaded = false;
    protected List<YFS_Calendar_Shift> ShiftList = null;
    public void addShift(YFS_Calendar_Shift anObj)
    {
       // Goes through getShiftList, so the stored children are loaded before the new one is
       // appended. Only the in-memory list changes here.
       getShiftList().add(anObj);
    }

	public List<YFS_Calendar_Shift> getShiftList()
	{
		if(!ShiftListLoaded) {
		    loadShiftList();
		}
		return( ShiftList );
	}

	public void setShiftList(List aList)
	{
		// The list is taken as given and marked loaded; a null passed here is returned as null by
		// getShiftList and is not reloaded.
		ShiftList = aList;
		ShiftListLoaded = true;
	}
	protected void loadShiftList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getShiftListWhereClause();
			// The single placeholder in the where clause is bound to this row's key, read through
			// its getter.
			Object[] arr = { new YFCAttrType( "CalendarShiftEffPerdKey", YFCEntityDBHome.fixDBStringForPS(getCalendar_Shift_Eff_Perd_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit means every matching shift row is returned.
			ShiftList = YFS_Calendar_ShiftDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ShiftList.iterator();
			while( i.hasNext())
			{
				YFS_Calendar_Shift o = (YFS_Calendar_Shift) i.next();
				// Each loaded child gets this object as its effective-period parent.
				o.setCalendar_Shift_Eff_Perd((YFS_Calendar_Shift_Eff_Perd)this);
			}
		}
		// New records, and queries that return null, get an empty ArrayList, so callers can always
		// iterate the result.
		if( ShiftList == null )
		{
			ShiftList = new ArrayList();
		}
		ShiftListLoaded = true;
	}

	protected String getShiftListWhereClause()
	{
		// Selects shift rows by their CALENDAR_SHIFT_EFF_PERD_KEY column; the one placeholder is
		// filled by loadShiftList.
		return(" WHERE YFS_CALENDAR_SHIFT.CALENDAR_SHIFT_EFF_PERD_KEY=  ? ");
	}

    boolean calendarLoaded = false;
    protected YFS_Calendar calendar;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Calendar
     */
    public  YFS_Calendar getCalendar()
    {
        // The first call queries the calendar, and later calls return the cached value even when
        // it is null.
        if( !calendarLoaded) {
			loadcalendar();
		}
        return( calendar);
    }

    public void setCalendar( YFS_Calendar aValue)
    {
        calendar = aValue;
        calendarLoaded = true;
    }

    protected void loadcalendar()
    {
		// When isVoid reports the key void, no query runs and null is cached through setCalendar,
		// so getCalendar does not retry.
		if( YFCCommon.isVoid( getCalendar_Key())) {
			setCalendar( null );
		}
        else {
			String whereClause = " WHERE (YFS_CALENDAR.CALENDAR_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CalendarKey", YFCEntityDBHome.fixDBStringForPS(getCalendar_Key()), "String" ) };
			// Whatever the select returns, possibly null, is cached through setCalendar.
			setCalendar((YFS_Calendar)YFS_CalendarDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No relationship supplies a parent for data security; null is returned for any name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Locks are taken on this row itself.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed from the attribute text; any other column
				// receives the raw string, except that a null value for a String column becomes a
				// single space.
				if("YTimestamp".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
				if("YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YDate.newDate(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Calendar_Shift_Eff_PerdBase))
			{
				return(false);
			}
			YFS_Calendar_Shift_Eff_PerdBase other = (YFS_Calendar_Shift_Eff_PerdBase) o;
			// When either key is null, only identity counts: two unsaved rows with null keys are
			// equal only if they are the same object. The getter may call loadRest on an existing
			// record.
			if(!(this.getCalendar_Shift_Eff_Perd_Key() != null && other.getCalendar_Shift_Eff_Perd_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCalendar_Shift_Eff_Perd_Key(), other.getCalendar_Shift_Eff_Perd_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: rows with a key hash by that key, and keyless rows fall back to
		// identity hashing.
		if(this.getCalendar_Shift_Eff_Perd_Key() != null)
		{
		 return( this.getCalendar_Shift_Eff_Perd_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CALENDAR_SHIFT_EFF_PERD_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The extension payload is built only when a before-extension exists; the after-extension
		// reuses it or builds its own.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// With no template, only the columns are written and no related data is included.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("ShiftList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first element inside the list tag serves as the template for each child;
					// when there is none, each child is written with a null template.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getShiftList().iterator();
					while( j.hasNext() )
					{
						YFS_Calendar_Shift anObj = (YFS_Calendar_Shift) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Calendar".equals(tagName ) && getCalendar() != null) {
					retVal.appendChild( getCalendar().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// An after-extension may replace retVal, and the replacement is what gets returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CALENDAR_SHIFT_EFF_PERD_XMLNAME);
        // Writes all columns with no template, no related data and no extension points.
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CALENDAR_SHIFT_EFF_PERD_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Calendar_Shift_Eff_PerdBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// An attribute-less template means every column; otherwise only the attributes it names.
		// For example, a template with just CalendarKey="" writes only CalendarKey.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so absent columns produce no attribute at all.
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

	public final YFS_Calendar_Shift_Eff_PerdBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so the returned value holds
		// the state before the read.
		YFS_Calendar_Shift_Eff_PerdBase retVal = (YFS_Calendar_Shift_Eff_PerdBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Calendar_Shift_Eff_Perd readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read clone; this object now holds the values read from XML.
        YFS_Calendar_Shift_Eff_Perd oldVal = (YFS_Calendar_Shift_Eff_Perd) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after-extension receives both this updated object and the pre-read clone.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Calendar_Shift_Eff_PerdBase obj = null;
		try
		{
			// cloneFields gives the copy its own bit sets and date and timestamp objects; every
			// other field keeps what super.clone produced.
			obj = (YFS_Calendar_Shift_Eff_PerdBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Calendar_Shift_Eff_PerdBase obj)
	{
		// Separate bit sets keep flag changes on the copy from affecting the original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.effective_From_Date = (effective_From_Date == null) ? null : (YDate) effective_From_Date.clone();
		obj.effective_To_Date = (effective_To_Date == null) ? null : (YDate) effective_To_Date.clone();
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
        // If the home throws here, the after-update extensions never run.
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
	      // Runs data-security extensions instead of the insert extension points, and no
	      // after-hook follows.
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
        // Runs after the before-extensions and before the home delete; a subclass that throws here
        // stops the delete.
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
        // Plain delete does not call validateDelete; only deleteRecursive does.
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
		// Always false here; the comment on home() notes that a history table has its own home.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home fills the unloaded columns of this object; loadField decides when this runs.
		home( ).loadRest( this );
	}

}
