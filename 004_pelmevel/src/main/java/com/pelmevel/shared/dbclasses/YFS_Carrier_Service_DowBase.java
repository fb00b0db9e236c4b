/*
 * Holds one row of the YFS_CARRIER_SERVICE_DOW table in memory: its key, the carrier service it
 * belongs to, an effective date range, seven weekday deliver and transit values, and the
 * housekeeping columns. Two 25-bit sets drive persistence. loadedFlags records which columns came
 * from the database, so on an existing row the first getter for a missing column fetches the rest
 * through loadRest. flags records which columns a setter changed, so the DB home writes only those
 * columns in an update. XML comes in through setAttributes and goes out through writeXML. Each
 * write method wraps its call to YFS_Carrier_Service_DowDBHome in before and after extension
 * points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Carrier_Service_Dow;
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

import java.util.BitSet;
import java.util.Iterator;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_CARRIER_SERVICE_DOW table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Carrier_Service_DowBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so callers can name the table without an instance; getTableName returns the same
		// value.
		return("YFS_CARRIER_SERVICE_DOW");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * YFS_Carrier_Service_DowDBHome.updateRecursive sets this while it runs and clears it in its
     * finally block, so a nested updateRecursive on the same object in that time does nothing.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CARRIER_SERVICE_DOW_XMLNAME = "CarrierServiceDow";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Carrier_Service_Dow.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Carrier_Service_Dow.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Carrier_Service_Dow.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Carrier_Service_Dow.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Carrier_Service_Dow.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Carrier_Service_Dow.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Carrier_Service_Dow.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Carrier_Service_Dow.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Carrier_Service_Dow.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Carrier_Service_Dow.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Carrier_Service_Dow.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Carrier_Service_Dow.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Carrier_Service_Dow.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Carrier_Service_Dow.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CARRIER_SERVICE_DOW_KEY = "CarrierServiceDowKey";
	public static final String CARRIER_SERVICE_KEY = "CarrierServiceKey";
	public static final String EFFECTIVE_FROM_DATE = "EffectiveFromDate";
	public static final String EFFECTIVE_TO_DATE = "EffectiveToDate";
	public static final String SUNDAY_DELIVER = "SundayDeliver";
	public static final String MONDAY_DELIVER = "MondayDeliver";
	public static final String TUESDAY_DELIVER = "TuesdayDeliver";
	public static final String WEDNESDAY_DELIVER = "WednesdayDeliver";
	public static final String THURSDAY_DELIVER = "ThursdayDeliver";
	public static final String FRIDAY_DELIVER = "FridayDeliver";
	public static final String SATURDAY_DELIVER = "SaturdayDeliver";
	public static final String SUNDAY_TRANSIT = "SundayTransit";
	public static final String MONDAY_TRANSIT = "MondayTransit";
	public static final String TUESDAY_TRANSIT = "TuesdayTransit";
	public static final String WEDNESDAY_TRANSIT = "WednesdayTransit";
	public static final String THURSDAY_TRANSIT = "ThursdayTransit";
	public static final String FRIDAY_TRANSIT = "FridayTransit";
	public static final String SATURDAY_TRANSIT = "SaturdayTransit";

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
		return( CARRIER_SERVICE_DOW_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Carrier_Service_Dow" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns the home's shared instance, which YFS_Carrier_Service_DowDBHome.setInstance can
		// replace; home() casts this same value.
		return( YFS_Carrier_Service_DowDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Carrier_Service_DowDBHome home( )
	{
		// The cast expects getDBHomeInstance to return a YFS_Carrier_Service_DowDBHome; an
		// override that returns another home type throws ClassCastException here.
		return( (YFS_Carrier_Service_DowDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 24 follow field order: 0 is CarrierServiceDowKey, 1 is CarrierServiceKey, 2 is EffectiveFromDate, 3 is EffectiveToDate, 4 is SundayDeliver, 5 is MondayDeliver, 6 is TuesdayDeliver, 7 is WednesdayDeliver, 8 is ThursdayDeliver, 9 is FridayDeliver, 10 is SaturdayDeliver, 11 is SundayTransit, 12 is MondayTransit, 13 is TuesdayTransit, 14 is WednesdayTransit, 15 is ThursdayTransit, 16 is FridayTransit, 17 is SaturdayTransit, then 18 to 24 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(25);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it changes what loadField
		// decides.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(25);
	/**
	 * Sets or clears all 25 change flags at once. The DB home calls it with false after a
	 * successful insert or update, so the next update starts with no changed columns.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<25;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True when any of the 25 change flags is set. The DB home's update writes nothing and fires
	 * no extension when this is false, so a row with no real setter change is never written.
	 */
	public boolean hasChanged(){
		for(int i=0;i<25;i++){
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
		// New records never load, because their values exist only in memory. On an existing row,
		// one unloaded index triggers loadRest for the remaining columns. For example, a row read
		// with only the key and SundayDeliver columns calls loadRest on the first
		// getMonday_Deliver().
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Marking the field as loaded as well as changed means loadField will not fetch this
		// column afterwards. The change event then goes to listeners, such as the context auditor
		// that getObjectFromRS attaches.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Carrier_Service_Dow object
	 */
	public static YFS_Carrier_Service_Dow newInstance()
	{
		// Uses a null context, so the caller has to set one with setDBContext before a database
		// call, unless it uses a home method that sets the context when it is null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Carrier_Service_Dow object
	 */
	public static YFS_Carrier_Service_Dow newInstance(YFCDBContext ctx)
	{
		YFS_Carrier_Service_Dow retVal = null;
		try
		{
			// Loads the implementation class by name at run time, so objects made here are always
			// instances of that Impl class. A missing class or a failed construction is rethrown
			// wrapped in YFCException.
			retVal = (YFS_Carrier_Service_Dow)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Carrier_Service_DowImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object as new stops loadField from calling loadRest, since no row exists yet
		// to read.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String carrier_Service_Dow_Key = null;
	public String getCarrier_Service_Dow_Key(){
		loadField( 0 );
		return( carrier_Service_Dow_Key );
	}
	public void setCarrier_Service_Dow_Key( String aValue){
		// The two-argument equals inherited from YFCEntity decides whether the value really
		// differs. Only a differing value sets flag 0 and fires a change event.
		if( !equals( carrier_Service_Dow_Key , aValue ) ) {
			String oldValue = carrier_Service_Dow_Key;
			carrier_Service_Dow_Key = aValue;
			fieldChanged( 0, "CarrierServiceDowKey", oldValue, carrier_Service_Dow_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it returns whatever is held in memory.
		return( carrier_Service_Dow_Key );
	}
    protected String carrier_Service_Key = null;
	public String getCarrier_Service_Key(){
		loadField( 1 );
		return( carrier_Service_Key );
	}
	public void setCarrier_Service_Key( String aValue){
		// Loading first makes the comparison below run against the stored value. On an existing
		// row whose CarrierServiceKey was not yet read, setting the value already in the database
		// loads it, finds the two equal and leaves flag 1 clear, so the column is not written.
		loadField( 1 );
		if( !equals( carrier_Service_Key , aValue ) ) {
			String oldValue = carrier_Service_Key;
			carrier_Service_Key = aValue;
			fieldChanged( 1, "CarrierServiceKey", oldValue, carrier_Service_Key );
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
		// A YDate or null passes through unchanged; any other YFCDate becomes a YDate built from
		// its epoch milliseconds. The value then goes through the YDate setter, so loading and
		// change tracking still apply.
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
		// Same conversion as setEffective_From_Date(YFCDate), applied to the end of the effective
		// range.
		setEffective_To_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    /**
     * Indexes 4 to 10 hold the deliver values and 11 to 17 the transit values, Sunday first. Each
     * getter and setter pair passes its own index to loadField and fieldChanged.
     */
    protected String sunday_Deliver = null;
	public String getSunday_Deliver(){
		loadField( 4 );
		return( sunday_Deliver );
	}
	public void setSunday_Deliver( String aValue){
		loadField( 4 );
		if( !equals( sunday_Deliver , aValue ) ) {
			String oldValue = sunday_Deliver;
			sunday_Deliver = aValue;
			fieldChanged( 4, "SundayDeliver", oldValue, sunday_Deliver );
		}
	}
    protected String monday_Deliver = null;
	public String getMonday_Deliver(){
		loadField( 5 );
		return( monday_Deliver );
	}
	public void setMonday_Deliver( String aValue){
		loadField( 5 );
		if( !equals( monday_Deliver , aValue ) ) {
			String oldValue = monday_Deliver;
			monday_Deliver = aValue;
			fieldChanged( 5, "MondayDeliver", oldValue, monday_Deliver );
		}
	}
    protected String tuesday_Deliver = null;
	public String getTuesday_Deliver(){
		loadField( 6 );
		return( tuesday_Deliver );
	}
	public void setTuesday_Deliver( String aValue){
		loadField( 6 );
		if( !equals( tuesday_Deliver , aValue ) ) {
			String oldValue = tuesday_Deliver;
			tuesday_Deliver = aValue;
			fieldChanged( 6, "TuesdayDeliver", oldValue, tuesday_Deliver );
		}
	}
    protected String wednesday_Deliver = null;
	public String getWednesday_Deliver(){
		loadField( 7 );
		return( wednesday_Deliver );
	}
	public void setWednesday_Deliver( String aValue){
		loadField( 7 );
		if( !equals( wednesday_Deliver , aValue ) ) {
			String oldValue = wednesday_Deliver;
			wednesday_Deliver = aValue;
			fieldChanged( 7, "WednesdayDeliver", oldValue, wednesday_Deliver );
		}
	}
    protected String thursday_Deliver = null;
	public String getThursday_Deliver(){
		loadField( 8 );
		return( thursday_Deliver );
	}
	public void setThursday_Deliver( String aValue){
		loadField( 8 );
		if( !equals( thursday_Deliver , aValue ) ) {
			String oldValue = thursday_Deliver;
			thursday_Deliver = aValue;
			fieldChanged( 8, "ThursdayDeliver", oldValue, thursday_Deliver );
		}
	}
    protected String friday_Deliver = null;
	public String getFriday_Deliver(){
		loadField( 9 );
		return( friday_Deliver );
	}
	public void setFriday_Deliver( String aValue){
		loadField( 9 );
		if( !equals( friday_Deliver , aValue ) ) {
			String oldValue = friday_Deliver;
			friday_Deliver = aValue;
			fieldChanged( 9, "FridayDeliver", oldValue, friday_Deliver );
		}
	}
    protected String saturday_Deliver = null;
	public String getSaturday_Deliver(){
		loadField( 10 );
		return( saturday_Deliver );
	}
	public void setSaturday_Deliver( String aValue){
		loadField( 10 );
		if( !equals( saturday_Deliver , aValue ) ) {
			String oldValue = saturday_Deliver;
			saturday_Deliver = aValue;
			fieldChanged( 10, "SaturdayDeliver", oldValue, saturday_Deliver );
		}
	}
    protected String sunday_Transit = null;
	public String getSunday_Transit(){
		loadField( 11 );
		return( sunday_Transit );
	}
	public void setSunday_Transit( String aValue){
		loadField( 11 );
		if( !equals( sunday_Transit , aValue ) ) {
			String oldValue = sunday_Transit;
			sunday_Transit = aValue;
			fieldChanged( 11, "SundayTransit", oldValue, sunday_Transit );
		}
	}
    protected String monday_Transit = null;
	public String getMonday_Transit(){
		loadField( 12 );
		return( monday_Transit );
	}
	public void setMonday_Transit( String aValue){
		loadField( 12 );
		if( !equals( monday_Transit , aValue ) ) {
			String oldValue = monday_Transit;
			monday_Transit = aValue;
			fieldChanged( 12, "MondayTransit", oldValue, monday_Transit );
		}
	}
    protected String tuesday_Transit = null;
	public String getTuesday_Transit(){
		loadField( 13 );
		return( tuesday_Transit );
	}
	public void setTuesday_Transit( String aValue){
		loadField( 13 );
		if( !equals( tuesday_Transit , aValue ) ) {
			String oldValue = tuesday_Transit;
			tuesday_Transit = aValue;
			fieldChanged( 13, "TuesdayTransit", oldValue, tuesday_Transit );
		}
	}
    protected String wednesday_Transit = null;
	public String getWednesday_Transit(){
		loadField( 14 );
		return( wednesday_Transit );
	}
	public void setWednesday_Transit( String aValue){
		loadField( 14 );
		if( !equals( wednesday_Transit , aValue ) ) {
			String oldValue = wednesday_Transit;
			wednesday_Transit = aValue;
			fieldChanged( 14, "WednesdayTransit", oldValue, wednesday_Transit );
		}
	}
    protected String thursday_Transit = null;
	public String getThursday_Transit(){
		loadField( 15 );
		return( thursday_Transit );
	}
	public void setThursday_Transit( String aValue){
		loadField( 15 );
		if( !equals( thursday_Transit , aValue ) ) {
			String oldValue = thursday_Transit;
			thursday_Transit = aValue;
			fieldChanged( 15, "ThursdayTransit", oldValue, thursday_Transit );
		}
	}
    protected String friday_Transit = null;
	public String getFriday_Transit(){
		loadField( 16 );
		return( friday_Transit );
	}
	public void setFriday_Transit( String aValue){
		loadField( 16 );
		if( !equals( friday_Transit , aValue ) ) {
			String oldValue = friday_Transit;
			friday_Transit = aValue;
			fieldChanged( 16, "FridayTransit", oldValue, friday_Transit );
		}
	}
    protected String saturday_Transit = null;
	public String getSaturday_Transit(){
		loadField( 17 );
		return( saturday_Transit );
	}
	public void setSaturday_Transit( String aValue){
		loadField( 17 );
		if( !equals( saturday_Transit , aValue ) ) {
			String oldValue = saturday_Transit;
			saturday_Transit = aValue;
			fieldChanged( 17, "SaturdayTransit", oldValue, saturday_Transit );
		}
	}
    /**
     * Starts at 0 on a new object. The home sets it to 0 on insert and to the next lock id after
     * each successful update. A value of -1 makes update and delete leave out the LOCKID
     * condition.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 18 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 18 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 18, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current value to newValue without changing the field or any
     * flag. The home calls this before it runs an update and assigns lockid itself only after the
     * update succeeds.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 19 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 19 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 19, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 20 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 20 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 20, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 21 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 21 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 21, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 22 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 22 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 22, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 23 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 23 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 23, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 24 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 24 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 24, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Records that the related carrier service was looked up, so a null result is cached instead
     * of being queried again on every getCarrier_Service call.
     */
    boolean carrier_ServiceLoaded = false;
    protected YFS_Carrier_Service carrier_Service;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Carrier_Service
     */
    public  YFS_Carrier_Service getCarrier_Service()
    {
        if( !carrier_ServiceLoaded) {
			loadcarrier_Service();
		}
        return( carrier_Service);
    }

    public void setCarrier_Service( YFS_Carrier_Service aValue)
    {
        // Marks the relation as loaded without touching carrier_Service_Key; the home's
        // updateRecursive copies the key over from this object when it saves.
        carrier_Service = aValue;
        carrier_ServiceLoaded = true;
    }

    protected void loadcarrier_Service()
    {
		// A void key means there is no related row, and that is cached as null.
		if( YFCCommon.isVoid( getCarrier_Service_Key())) {
			setCarrier_Service( null );
		}
        else {
			String whereClause = " WHERE (YFS_CARRIER_SERVICE.CARRIER_SERVICE_KEY = ? )";
			// The key is bound as a statement parameter instead of being placed in the whereClause
			// text.
			Object[] arr = { new YFCAttrType( "CarrierServiceKey", YFCEntityDBHome.fixDBStringForPS(getCarrier_Service_Key()), "String" ) };
			// The lookup runs on this entity's own database context.
			setCarrier_Service((YFS_Carrier_Service)YFS_Carrier_ServiceDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks itself; no parent entity is locked in its place.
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
		// Only attributes in the home's attribute map are read, and any other XML attribute is
		// ignored. A String attribute whose value comes back null is stored as a single space, the
		// same blank that setDefaults uses on insert.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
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
			// Null and any object outside this class hierarchy are unequal.
			if(o == null || !(o instanceof YFS_Carrier_Service_DowBase))
			{
				return(false);
			}
			YFS_Carrier_Service_DowBase other = (YFS_Carrier_Service_DowBase) o;
			// When either key is null, only the same object counts as equal, so two new records
			// with no key yet stay distinct even if every column matches. On an existing row,
			// getCarrier_Service_Dow_Key may call loadRest.
			if(!(this.getCarrier_Service_Dow_Key() != null && other.getCarrier_Service_Dow_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCarrier_Service_Dow_Key(), other.getCarrier_Service_Dow_Key() ) );
	}

	public int hashCode( )
	{
		// Agrees with equals: rows with a key hash by that key, rows without one by identity. The
		// hash therefore changes once insert assigns a key, so the object should not sit in a hash
		// set across that step.
		if(this.getCarrier_Service_Dow_Key() != null)
		{
		 return( this.getCarrier_Service_Dow_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CARRIER_SERVICE_DOW_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The extension content object is created only when a before or after extension is
		// registered, and the after call reuses the same object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Only child elements of the template pull in related data. A child named Carrier_Service
		// adds the carrier service's XML, shaped by that child, under this element; other child
		// names are ignored here.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Carrier_Service".equals(tagName ) && getCarrier_Service() != null) {
					retVal.appendChild( getCarrier_Service().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// An after extension can replace the returned element by assigning epdata.retVal.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every mapped column, with no template and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CARRIER_SERVICE_DOW_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final copy of basicGetXML that subclasses cannot override.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CARRIER_SERVICE_DOW_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Carrier_Service_DowBase obj )
	{
		boolean includeAll = false;
		// No template, or a template without attributes, means every mapped attribute is written;
		// otherwise only the attributes the template names are written. For example, a
		// CarrierServiceDow template that carries only SundayDeliver gives an element with
		// SundayDeliver alone.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime and YFCDate values use their typed setAttribute overloads, Double uses the
			// numeric one, and anything else uses String.valueOf. A null value leaves the
			// attribute out.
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

	public final YFS_Carrier_Service_DowBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs. The returned object therefore holds the
		// state from before the XML was applied, while this object receives the new values.
		YFS_Carrier_Service_DowBase retVal = (YFS_Carrier_Service_DowBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Carrier_Service_Dow readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that snapshot from before the read; the after-read extension receives it
        // alongside this updated object.
        YFS_Carrier_Service_Dow oldVal = (YFS_Carrier_Service_Dow) basicReadXML( element );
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
		YFS_Carrier_Service_DowBase obj = null;
		try
		{
			obj = (YFS_Carrier_Service_DowBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	/**
	 * Copies the two flag sets and the four date and timestamp fields, so the clone's change
	 * tracking and dates can change without affecting this object; String fields are immutable and
	 * need no copy.
	 */
	private final void cloneFields(YFS_Carrier_Service_DowBase obj)
	{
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
        // EP_BEFORE_UPDATE sees the object before the home sets the modify fields and the lock id.
        // EP_AFTER_UPDATE runs only when the home returns without throwing.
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
        // The home skips a re-entrant call through updateInProgress and saves a set carrier
        // service before this row.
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
        // The home generates a key when none is set and then calls insertNoKeyGen on this object,
        // so the SQL runs between these two extension calls.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data-security check and then inserts with the key as it stands; unlike
	      // insert, it fires none of this class's extension points.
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
        // The hook runs after the before extension and before any SQL, so a subclass can stop the
        // delete by throwing YFCDBException.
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
		// Called by loadField whenever an existing row is asked for a field that is not loaded
		// yet.
		home( ).loadRest( this );
	}

}
