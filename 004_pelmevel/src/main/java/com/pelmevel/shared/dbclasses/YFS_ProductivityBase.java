/*
 * Holds one row of the YFS_PRODUCTIVITY table as a mutable entity with lazily loaded columns,
 * change tracking, XML conversion and database operations. A new record comes from newInstance. An
 * existing record fills its columns on demand: each getter and setter first calls loadField, which
 * asks the database home to load the row while that field's bit in loadedFlags is clear. A setter
 * that changes a value sets the field's bit in both flags and loadedFlags, then fires a property
 * change. XML is read through setAttributes and written by writeXML, both driven by the home's
 * attribute list, and the related productivity type is fetched by its key on first use. Inserts,
 * updates and deletes go through the home, wrapped in before and after extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_PRODUCTIVITY table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_ProductivityBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string serves as the table name through getTableName, so the static and
		// instance forms agree.
		return("YFS_PRODUCTIVITY");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRODUCTIVITY_XMLNAME = "Productivity";
	/**
	 * Group name for attributes listed apart from the main element; attributeGroupMap puts only
	 * ItemClassificationCode in this group.
	 */
	public static final String PRODUCTIVITY_REFERENCES_XMLGROUP = "ProductivityReferences";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Productivity.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Productivity.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Productivity.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Productivity.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Productivity.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Productivity.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Productivity.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Productivity.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Productivity.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Productivity.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Productivity.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Productivity.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Productivity.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Productivity.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRODUCTIVITY_KEY = "ProductivityKey";
	public static final String USER_ID = "UserID";
	public static final String PRODUCTIVITY_TYPE = "ProductivityType";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String CREDITED_MINS = "CreditedMins";
	public static final String NUM_OF_CASES = "NumOfCases";
	public static final String NUM_OF_ITEMS = "NumOfItems";
	public static final String NUM_OF_PALLETS = "NumOfPallets";
	public static final String NUM_SOURCE_AISLES_VISITED = "NumSourceAislesVisited";
	public static final String NUM_SOURCE_LOCATIONS_VISITED = "NumSourceLocationsVisited";
	public static final String NUM_TARGET_AISLES_VISITED = "NumTargetAislesVisited";
	public static final String NUM_TARGET_LOCATIONS_VISITED = "NumTargetLocationsVisited";
	public static final String NUM_OF_TASKS = "NumOfTasks";
	public static final String NUM_OF_UNITS = "NumOfUnits";
	public static final String NUM_SOURCE_LEVELS_VISITED = "NumSourceLevelsVisited";
	public static final String NUM_TARGET_LEVELS_VISITED = "NumTargetLevelsVisited";
	public static final String HORIZONTAL_DISTANCE = "HorizontalDistance";
	public static final String VERTICAL_DISTANCE = "VerticalDistance";
	public static final String TOTAL_WEIGHT = "TotalWeight";
	public static final String EARLIEST_TASK_START_TIME_STAMP = "EarliestTaskStartTimeStamp";
	public static final String LATEST_TASK_END_TIME_STAMP = "LatestTaskEndTimeStamp";
	public static final String PRODUCTIVITY_TYPE_KEY = "ProductivityTypeKey";
	public static final String ITEM_CLASSIFICATION_CODE = "ItemClassificationCode";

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
		// Element name used by getXML and by both basic output methods.
		return( PRODUCTIVITY_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Productivity" );
	}

	/**
	 * Returns the shared home instance; home() casts this result, so an override must still return
	 * a YFS_ProductivityDBHome or that cast fails.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_ProductivityDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_ProductivityDBHome home( )
	{
		return( (YFS_ProductivityDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 29 follow field order: 0 is ProductivityKey, 1 is UserID, 2 is ProductivityType, 3 is OrganizationCode, 4 is CreditedMins, 5 is NumOfCases, 6 is NumOfItems, 7 is NumOfPallets, 8 is NumSourceAislesVisited, 9 is NumSourceLocationsVisited, 10 is NumTargetAislesVisited, 11 is NumTargetLocationsVisited, 12 is NumOfTasks, 13 is NumOfUnits, 14 is NumSourceLevelsVisited, 15 is NumTargetLevelsVisited, 16 is HorizontalDistance, 17 is VerticalDistance, 18 is TotalWeight, 19 is EarliestTaskStartTimeStamp, 20 is LatestTaskEndTimeStamp, 21 is ProductivityTypeKey, then 22 to 28 for the housekeeping fields, 29 is ItemClassificationCode.
	 */
	BitSet loadedFlags = new BitSet(30);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that changes it changes which
		// fields loadField treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(30);
	/**
	 * setFlags(true) makes hasChanged return true and setFlags(false) makes it false; loadedFlags
	 * and listeners are left untouched.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<30;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any of bits 0 to 29 is set; a setter given a value equal to the current one
	 * sets no bit, so it leaves this false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<30;i++){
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
		// loadRest is called only for an existing record whose bit i is clear; once a setter has
		// set bit i, reads of that field no longer call it.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks field i both changed and loaded, so a later get of it does not call loadRest, then
	 * notifies listeners under the XML name with the old and new value.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Productivity object
	 */
	public static YFS_Productivity newInstance()
	{
		// Creates a new record with no database context; setDBContext can attach one later.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Productivity object
	 */
	public static YFS_Productivity newInstance(YFCDBContext ctx)
	{
		YFS_Productivity retVal = null;
		try
		{
			// The concrete class is loaded by name at run time and needs a public no-argument
			// constructor; any failure, including a ClassCastException when it is not a
			// YFS_Productivity, is wrapped in YFCException.
			retVal = (YFS_Productivity)
				Class.forName("com.pelmevel.ysc.customdb.YFS_ProductivityImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest, so getters return the field
		// defaults until set: null for strings and timestamps, 0 for numbers.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String productivity_Key = null;
	public String getProductivity_Key(){
		loadField( 0 );
		return( productivity_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so for an existing record
	 * the comparison uses the key already in memory.
	 */
	public void setProductivity_Key( String aValue){
		if( !equals( productivity_Key , aValue ) ) {
			String oldValue = productivity_Key;
			productivity_Key = aValue;
			fieldChanged( 0, "ProductivityKey", oldValue, productivity_Key );
		}
	}
	/**
	 * Returns the field directly and so never triggers loadRest; equals and hashCode use
	 * getProductivity_Key instead, which can.
	 */
	public String getPrimaryKey(){
		return( productivity_Key );
	}
    protected String user_Id = null;
	public String getUser_Id(){
		loadField( 1 );
		return( user_Id );
	}
	public void setUser_Id( String aValue){
		// Loading first means both the comparison and the old value passed to listeners come from
		// the stored row; an equal value changes nothing and fires no event.
		loadField( 1 );
		if( !equals( user_Id , aValue ) ) {
			String oldValue = user_Id;
			user_Id = aValue;
			fieldChanged( 1, "UserID", oldValue, user_Id );
		}
	}
    protected String productivity_Type = null;
	public String getProductivity_Type(){
		loadField( 2 );
		return( productivity_Type );
	}
	public void setProductivity_Type( String aValue){
		loadField( 2 );
		if( !equals( productivity_Type , aValue ) ) {
			String oldValue = productivity_Type;
			productivity_Type = aValue;
			fieldChanged( 2, "ProductivityType", oldValue, productivity_Type );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 3 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 3 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 3, "OrganizationCode", oldValue, organization_Code );
		}
	}
    /**
     * Numeric fields start at 0, while string and timestamp fields start at null.
     */
    protected double credited_Mins = 0;
	public double getCredited_Mins(){
		loadField( 4 );
		return( credited_Mins );
	}
	public void setCredited_Mins( double aValue){
		loadField( 4 );
		// Setting the same double again, for example 12.5 over 12.5, records no change and leaves
		// hasChanged false.
		if( !equals( credited_Mins , aValue ) ) {
			double oldValue = credited_Mins;
			credited_Mins = aValue;
			fieldChanged( 4, "CreditedMins", oldValue, credited_Mins );
		}
	}
    protected long num_Of_Cases = 0;
	public long getNum_Of_Cases(){
		loadField( 5 );
		return( num_Of_Cases );
	}
	public void setNum_Of_Cases( long aValue){
		loadField( 5 );
		if( !equals( num_Of_Cases , aValue ) ) {
			long oldValue = num_Of_Cases;
			num_Of_Cases = aValue;
			fieldChanged( 5, "NumOfCases", oldValue, num_Of_Cases );
		}
	}
    protected long num_Of_Items = 0;
	public long getNum_Of_Items(){
		loadField( 6 );
		return( num_Of_Items );
	}
	public void setNum_Of_Items( long aValue){
		loadField( 6 );
		if( !equals( num_Of_Items , aValue ) ) {
			long oldValue = num_Of_Items;
			num_Of_Items = aValue;
			fieldChanged( 6, "NumOfItems", oldValue, num_Of_Items );
		}
	}
    protected long num_Of_Pallets = 0;
	public long getNum_Of_Pallets(){
		loadField( 7 );
		return( num_Of_Pallets );
	}
	public void setNum_Of_Pallets( long aValue){
		loadField( 7 );
		if( !equals( num_Of_Pallets , aValue ) ) {
			long oldValue = num_Of_Pallets;
			num_Of_Pallets = aValue;
			fieldChanged( 7, "NumOfPallets", oldValue, num_Of_Pallets );
		}
	}
    protected long num_Source_Aisles_Visited = 0;
	public long getNum_Source_Aisles_Visited(){
		loadField( 8 );
		return( num_Source_Aisles_Visited );
	}
	public void setNum_Source_Aisles_Visited( long aValue){
		loadField( 8 );
		if( !equals( num_Source_Aisles_Visited , aValue ) ) {
			long oldValue = num_Source_Aisles_Visited;
			num_Source_Aisles_Visited = aValue;
			fieldChanged( 8, "NumSourceAislesVisited", oldValue, num_Source_Aisles_Visited );
		}
	}
    protected long num_Source_Locations_Visited = 0;
	public long getNum_Source_Locations_Visited(){
		loadField( 9 );
		return( num_Source_Locations_Visited );
	}
	public void setNum_Source_Locations_Visited( long aValue){
		loadField( 9 );
		if( !equals( num_Source_Locations_Visited , aValue ) ) {
			long oldValue = num_Source_Locations_Visited;
			num_Source_Locations_Visited = aValue;
			fieldChanged( 9, "NumSourceLocationsVisited", oldValue, num_Source_Locations_Visited );
		}
	}
    protected long num_Target_Aisles_Visited = 0;
	public long getNum_Target_Aisles_Visited(){
		loadField( 10 );
		return( num_Target_Aisles_Visited );
	}
	public void setNum_Target_Aisles_Visited( long aValue){
		loadField( 10 );
		if( !equals( num_Target_Aisles_Visited , aValue ) ) {
			long oldValue = num_Target_Aisles_Visited;
			num_Target_Aisles_Visited = aValue;
			fieldChanged( 10, "NumTargetAislesVisited", oldValue, num_Target_Aisles_Visited );
		}
	}
    protected long num_Target_Locations_Visited = 0;
	public long getNum_Target_Locations_Visited(){
		loadField( 11 );
		return( num_Target_Locations_Visited );
	}
	public void setNum_Target_Locations_Visited( long aValue){
		loadField( 11 );
		if( !equals( num_Target_Locations_Visited , aValue ) ) {
			long oldValue = num_Target_Locations_Visited;
			num_Target_Locations_Visited = aValue;
			fieldChanged( 11, "NumTargetLocationsVisited", oldValue, num_Target_Locations_Visited );
		}
	}
    protected long num_Of_Tasks = 0;
	public long getNum_Of_Tasks(){
		loadField( 12 );
		return( num_Of_Tasks );
	}
	public void setNum_Of_Tasks( long aValue){
		loadField( 12 );
		if( !equals( num_Of_Tasks , aValue ) ) {
			long oldValue = num_Of_Tasks;
			num_Of_Tasks = aValue;
			fieldChanged( 12, "NumOfTasks", oldValue, num_Of_Tasks );
		}
	}
    protected long num_Of_Units = 0;
	public long getNum_Of_Units(){
		loadField( 13 );
		return( num_Of_Units );
	}
	public void setNum_Of_Units( long aValue){
		loadField( 13 );
		if( !equals( num_Of_Units , aValue ) ) {
			long oldValue = num_Of_Units;
			num_Of_Units = aValue;
			fieldChanged( 13, "NumOfUnits", oldValue, num_Of_Units );
		}
	}
    protected long num_Source_Levels_Visited = 0;
	public long getNum_Source_Levels_Visited(){
		loadField( 14 );
		return( num_Source_Levels_Visited );
	}
	public void setNum_Source_Levels_Visited( long aValue){
		loadField( 14 );
		if( !equals( num_Source_Levels_Visited , aValue ) ) {
			long oldValue = num_Source_Levels_Visited;
			num_Source_Levels_Visited = aValue;
			fieldChanged( 14, "NumSourceLevelsVisited", oldValue, num_Source_Levels_Visited );
		}
	}
    protected long num_Target_Levels_Visited = 0;
	public long getNum_Target_Levels_Visited(){
		loadField( 15 );
		return( num_Target_Levels_Visited );
	}
	public void setNum_Target_Levels_Visited( long aValue){
		loadField( 15 );
		if( !equals( num_Target_Levels_Visited , aValue ) ) {
			long oldValue = num_Target_Levels_Visited;
			num_Target_Levels_Visited = aValue;
			fieldChanged( 15, "NumTargetLevelsVisited", oldValue, num_Target_Levels_Visited );
		}
	}
    protected long horizontal_Distance = 0;
	public long getHorizontal_Distance(){
		loadField( 16 );
		return( horizontal_Distance );
	}
	public void setHorizontal_Distance( long aValue){
		loadField( 16 );
		if( !equals( horizontal_Distance , aValue ) ) {
			long oldValue = horizontal_Distance;
			horizontal_Distance = aValue;
			fieldChanged( 16, "HorizontalDistance", oldValue, horizontal_Distance );
		}
	}
    protected long vertical_Distance = 0;
	public long getVertical_Distance(){
		loadField( 17 );
		return( vertical_Distance );
	}
	public void setVertical_Distance( long aValue){
		loadField( 17 );
		if( !equals( vertical_Distance , aValue ) ) {
			long oldValue = vertical_Distance;
			vertical_Distance = aValue;
			fieldChanged( 17, "VerticalDistance", oldValue, vertical_Distance );
		}
	}
    protected double total_Weight = 0;
	public double getTotal_Weight(){
		loadField( 18 );
		return( total_Weight );
	}
	public void setTotal_Weight( double aValue){
		loadField( 18 );
		if( !equals( total_Weight , aValue ) ) {
			double oldValue = total_Weight;
			total_Weight = aValue;
			fieldChanged( 18, "TotalWeight", oldValue, total_Weight );
		}
	}
    /**
     * cloneFields copies each of the four YTimestamp fields, so a clone and its source hold
     * separate timestamp objects.
     */
    protected YTimestamp earliest_Task_Start_Time_Stamp = null;
	public YTimestamp getEarliest_Task_Start_Time_Stamp(){
		loadField( 19 );
		return( earliest_Task_Start_Time_Stamp );
	}
	public void setEarliest_Task_Start_Time_Stamp( YTimestamp aValue){
		loadField( 19 );
		if( !equals( earliest_Task_Start_Time_Stamp , aValue ) ) {
			YTimestamp oldValue = earliest_Task_Start_Time_Stamp;
			earliest_Task_Start_Time_Stamp = aValue;
			fieldChanged( 19, "EarliestTaskStartTimeStamp", oldValue, earliest_Task_Start_Time_Stamp );
		}
	}
    protected YTimestamp latest_Task_End_Time_Stamp = null;
	public YTimestamp getLatest_Task_End_Time_Stamp(){
		loadField( 20 );
		return( latest_Task_End_Time_Stamp );
	}
	public void setLatest_Task_End_Time_Stamp( YTimestamp aValue){
		loadField( 20 );
		if( !equals( latest_Task_End_Time_Stamp , aValue ) ) {
			YTimestamp oldValue = latest_Task_End_Time_Stamp;
			latest_Task_End_Time_Stamp = aValue;
			fieldChanged( 20, "LatestTaskEndTimeStamp", oldValue, latest_Task_End_Time_Stamp );
		}
	}
    /**
     * Key of the related productivity type row, which loadproductivityType reads. Setting it does
     * not clear productivityTypeLoaded, so an object fetched earlier stays cached.
     */
    protected String productivity_Type_Key = null;
	public String getProductivity_Type_Key(){
		loadField( 21 );
		return( productivity_Type_Key );
	}
	public void setProductivity_Type_Key( String aValue){
		loadField( 21 );
		if( !equals( productivity_Type_Key , aValue ) ) {
			String oldValue = productivity_Type_Key;
			productivity_Type_Key = aValue;
			fieldChanged( 21, "ProductivityTypeKey", oldValue, productivity_Type_Key );
		}
	}
    /**
     * Uses bit 29, after the housekeeping bits 22 to 28, rather than bit 22 next to
     * ProductivityTypeKey.
     */
    protected String item_Classification_Code = null;
	public String getItem_Classification_Code(){
		loadField( 29 );
		return( item_Classification_Code );
	}
	public void setItem_Classification_Code( String aValue){
		loadField( 29 );
		if( !equals( item_Classification_Code , aValue ) ) {
			String oldValue = item_Classification_Code;
			item_Classification_Code = aValue;
			fieldChanged( 29, "ItemClassificationCode", oldValue, item_Classification_Code );
		}
	}
    /**
     * Uses bit 22 and changes through its setter like any other field.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 22 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 22 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 22, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current lockid to newValue without storing newValue or setting
     * any flag, so the field and both bit sets stay as they were.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 23 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 23 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 23, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 24 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 24 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 24, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 25 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 25 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 25, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 26 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 26 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 26, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 27 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 27 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 27, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 28 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 28 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 28, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	protected void readProductivityTypeXML(YFCElement element,YFS_ProductivityBase retVal)
	{
		// Reads the child with readXML on the related object, so its extension points run.
		readProductivityTypeXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readProductivityTypeXML(YFCElement element,YFS_ProductivityBase retVal,boolean recursiveBasic)
	{
		// Only a direct child named ProductivityType is used; without one the cached relation is
		// left unchanged.
		YFCElement child = element.getChildElement("ProductivityType");
		if(child == null)
			return;
		// getProductivityType may first query by ProductivityTypeKey, so incoming XML can update
		// the stored type in place. Otherwise a new object sharing this entity's context is
		// created and attached, which also marks the relation loaded.
		YFS_Productivity_Type obj = getProductivityType();
		if(obj == null)
		{
			obj = YFS_Productivity_Type.newInstance(getDBContext());
			setProductivityType(obj);
		}
		if(recursiveBasic)
			obj.basicReadXML(child);
		else
			obj.readXML(child);
	}

    /**
     * True once the relation has been fetched or set, even to null, so getProductivityType runs
     * the query at most once until setProductivityType is called again.
     */
    boolean productivityTypeLoaded = false;
    protected YFS_Productivity_Type productivityType;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Productivity_Type
     */
    public  YFS_Productivity_Type getProductivityType()
    {
        if( !productivityTypeLoaded) {
			loadproductivityType();
		}
        return( productivityType);
    }

    public void setProductivityType( YFS_Productivity_Type aValue)
    {
        productivityType = aValue;
        productivityTypeLoaded = true;
    }

    protected void loadproductivityType()
    {
		// A void key gives a null relation without any query, and that null is cached like a
		// fetched value.
		if( YFCCommon.isVoid( getProductivity_Type_Key())) {
			setProductivityType( null );
		}
        else {
			String whereClause = " WHERE (YFS_PRODUCTIVITY_TYPE.PRODUCTIVITY_TYPE_KEY = ? )";
			// The key goes in as a bound String parameter after fixDBStringForPS, matching the
			// single ? in the where clause instead of being concatenated into it.
			Object[] arr = { new YFCAttrType( "ProductivityTypeKey", YFCEntityDBHome.fixDBStringForPS(getProductivity_Type_Key()), "String" ) };
			setProductivityType((YFS_Productivity_Type)YFS_Productivity_TypeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name, so this entity names no parent for
		// data-security checks.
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
		// Only attributes present on the element are applied and missing ones keep their values.
		// For example, <Productivity UserID="u1" Createts="x"/> changes only the user id, since
		// Createts is housekeeping.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are both parsed with YTimestamp.newTimestamp.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Anything that is not a YFS_ProductivityBase, including null, is unequal.
			if(o == null || !(o instanceof YFS_ProductivityBase))
			{
				return(false);
			}
			YFS_ProductivityBase other = (YFS_ProductivityBase) o;
			// When either key is null, only the same object is equal. For example, two fresh
			// instances with null keys are unequal, while two objects whose key is K1 are equal.
			// For an existing record, getProductivity_Key may call loadRest.
			if(!(this.getProductivity_Key() != null && other.getProductivity_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getProductivity_Key(), other.getProductivity_Key() ) );
	}

	public int hashCode( )
	{
		// Keyed objects hash by key and others by super.hashCode, matching equals. The hash
		// changes when a key is first assigned, so an object put in a hash-based collection before
		// that is looked up under its old hash.
		if(this.getProductivity_Key() != null)
		{
		 return( this.getProductivity_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses Productivity as the element name.
		return(getXML( doc,template,PRODUCTIVITY_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is created only when an extension is implemented, and one instance is shared
		// between the before and after calls.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first and child elements after, so the after extension sees both.
		getMyXML( retVal, template);
		if(template != null){
			// Each template child is checked by tag; only ProductivityType produces output, and
			// only when the related object is not null. That child serves as the nested template
			// and its tag as the nested element name.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("ProductivityType".equals(tagName ) && getProductivityType() != null) {
					retVal.appendChild( getProductivityType().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The element built so far is handed to the after extensions through epdata.retVal.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after extension may replace the element; whatever it leaves in epdata.retVal is
			// returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template, no child elements and no extension points.
        YFCElement retVal =doc.createElement( PRODUCTIVITY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Gives the same output as basicGetXML, but being final it cannot be changed by
        // subclasses, while basicGetXML can be overridden.
        YFCElement retVal =doc.createElement( PRODUCTIVITY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Being protected and not final, this can be overridden to change the columns written;
		// getXML calls it before adding children.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_ProductivityBase obj )
	{
		// A null template, or one with no attributes, selects every column. For example, a
		// template <Productivity UserID="" NumOfCases=""/> writes only those two, while an empty
		// <Productivity/> writes all.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read by XML name, and a null value produces no attribute.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Times, dates and doubles go to the typed setAttribute overloads; any other non-null
			// value is written with String.valueOf.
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

	public final YFS_ProductivityBase basicReadXML(YFCElement element)   {
		// The clone is taken before any change, with copies of both bit sets. The attributes and
		// the ProductivityType child are then applied to this object, so the caller gets the
		// previous state and this entity holds the new one.
		YFS_ProductivityBase retVal = (YFS_ProductivityBase)clone();
		setAttributes(element  );
		readProductivityTypeXML(element,retVal );
		return(retVal);
	}

    public YFS_Productivity readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extensions receive the element and no previous value, since nothing has
            // been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The snapshot from basicReadXML is the state before reading; the after extensions receive
        // it with the element, and it is what this returns.
        YFS_Productivity oldVal = (YFS_Productivity) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the names of all 30 attributes in declaration order, as a view of the static map
        // rather than a copy.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group: all of them for the table's own element, else those mapped to
    * the group (the references a productivity type may group its tasks by are in
    * ProductivityReferences); null when the group has none.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group or the main element name yields every attribute, including
       // ItemClassificationCode even though it is mapped to the references group.
       if( xmlGroupName == null || PRODUCTIVITY_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       Set oSet = new LinkedHashSet();
       Iterator i = attributeGroupMap.keySet().iterator();
       while (i.hasNext()) {
           String key = (String) i.next();
           if (xmlGroupName.equals(attributeGroupMap.get(key)))
               oSet.add(key);
       }
       // An unknown group returns null rather than an empty set. For example,
       // ProductivityReferences gives {ItemClassificationCode} and any other name gives null.
       return( oSet.size() == 0 ? null : oSet );
   }

    /**
     * Maps each attribute name to its group. LinkedHashMap keeps the order of the static block,
     * which getXMLAttributeNames passes on.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( PRODUCTIVITY_KEY, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( USER_ID, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( PRODUCTIVITY_TYPE, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( ORGANIZATION_CODE, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( CREDITED_MINS, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( NUM_OF_CASES, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( NUM_OF_ITEMS, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( NUM_OF_PALLETS, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( NUM_SOURCE_AISLES_VISITED, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( NUM_SOURCE_LOCATIONS_VISITED, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( NUM_TARGET_AISLES_VISITED, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( NUM_TARGET_LOCATIONS_VISITED, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( NUM_OF_TASKS, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( NUM_OF_UNITS, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( NUM_SOURCE_LEVELS_VISITED, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( NUM_TARGET_LEVELS_VISITED, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( HORIZONTAL_DISTANCE, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( VERTICAL_DISTANCE, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( TOTAL_WEIGHT, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( EARLIEST_TASK_START_TIME_STAMP, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( LATEST_TASK_END_TIME_STAMP, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( PRODUCTIVITY_TYPE_KEY, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( ITEM_CLASSIFICATION_CODE, PRODUCTIVITY_REFERENCES_XMLGROUP );
        attributeGroupMap.put( LOCKID, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( CREATETS, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( MODIFYTS, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, PRODUCTIVITY_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, PRODUCTIVITY_XMLNAME );
    }

	public Object clone()
	{
		YFS_ProductivityBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so the related productivityType object is
			// shared between copy and source; cloneFields then separates the bit sets and
			// timestamps.
			obj = (YFS_ProductivityBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException; basicReadXML would then
		// return null.
		return( null );
	}

	private final void cloneFields(YFS_ProductivityBase obj)
	{
		// Separate bit sets keep changes recorded later on either object from showing in the
		// other. String fields are immutable and numbers are primitives, so neither needs copying.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.earliest_Task_Start_Time_Stamp = (earliest_Task_Start_Time_Stamp == null) ? null : (YTimestamp) earliest_Task_Start_Time_Stamp.clone();
		obj.latest_Task_End_Time_Stamp = (latest_Task_End_Time_Stamp == null) ? null : (YTimestamp) latest_Task_End_Time_Stamp.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Extensions run without the isImplemented check that getXML uses; if the home update
        // throws, the after extensions do not run.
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
        // The home updates the tree starting from this entity, between the recursive before and
        // after extensions.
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
        // If the home insert throws, the AFTER_INSERT extensions do not run.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data-security extensions for beforeInsert and then the home's insertNoKeyGen;
	      // neither BEFORE_INSERT nor AFTER_INSERT runs on this path.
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
        // validateDelete runs after the before extensions and before the home delete, so an
        // override that throws stops the delete but not those extensions.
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
        // This path does not call validateDelete, unlike deleteRecursive.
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
		// No audit references; a new empty array is returned on each call.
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
		// Returns false for every instance of this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the row's columns into this entity; loadField calls this when an existing
		// record uses a field whose loaded bit is clear.
		home( ).loadRest( this );
	}

}
