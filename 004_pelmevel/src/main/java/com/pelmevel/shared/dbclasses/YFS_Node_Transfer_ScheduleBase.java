/*
 * Abstract entity base for one row of the node transfer schedule table. Each column is held in a
 * protected field. Two 37-bit sets record which columns were changed and which are present in
 * memory, and every real change fires a property change event. For an existing record, getters and
 * most setters first call loadRest through the DB home when their column is not loaded yet.
 * newInstance builds the implementation class by reflection and marks it new; callers then set
 * fields and call insert, or change a loaded row and call update, and each persistence call is
 * wrapped in before and after extension points. XML goes both ways through the home's attribute
 * list: getXML writes the columns, filtered by an optional template, and nests the FromNode ship
 * node, while readXML and setAttributes read the columns back.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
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
 * strategy is that YFS_NODE_TRANSFER_SCHEDULE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public abstract class YFS_Node_Transfer_ScheduleBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string is also returned by getTableName, so both name the one table.
		return("YFS_NODE_TRANSFER_SCHEDULE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String NODE_TRANSFER_SCHEDULE_XMLNAME = "NodeTransferSchedule";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Node_Transfer_Schedule.BEFORE_DELETE";
	/**
	 * Each name is the key that the before and after hooks in delete, getXML, insert, readXML,
	 * update and the recursive forms look up in YFCExtensionPointRegistry.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Node_Transfer_Schedule.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Node_Transfer_Schedule.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Node_Transfer_Schedule.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Node_Transfer_Schedule.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Node_Transfer_Schedule.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Node_Transfer_Schedule.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Node_Transfer_Schedule.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Node_Transfer_Schedule.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Node_Transfer_Schedule.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Node_Transfer_Schedule.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Node_Transfer_Schedule.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Transfer_Schedule.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Transfer_Schedule.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String NODE_TRANSFER_SCHEDULE_KEY = "NodeTransferScheduleKey";
	/**
	 * Each setter passes its own string literal to fieldChanged as the property name rather than
	 * the matching constant here, so changing a constant does not change the event name.
	 */
	public static final String TRANSIT_DAYS = "TransitDays";
	public static final String TRAN_SCH_COST_PER_UNIT = "TranSchCostPerUnit";
	public static final String COST_FACTOR_CURRENCY = "CostFactorCurrency";
	public static final String EFFECTIVE_FROM_DATE = "EffectiveFromDate";
	public static final String EFFECTIVE_TO_DATE = "EffectiveToDate";
	public static final String TRANSIT_UOM = "TransitUOM";
	public static final String SUNDAY_TRANSIT_DAYS = "SundayTransitDays";
	public static final String MONDAY_TRANSIT_DAYS = "MondayTransitDays";
	public static final String TUESDAY_TRANSIT_DAYS = "TuesdayTransitDays";
	public static final String WEDNESDAY_TRANSIT_DAYS = "WednesdayTransitDays";
	public static final String THURSDAY_TRANSIT_DAYS = "ThursdayTransitDays";
	public static final String FRIDAY_TRANSIT_DAYS = "FridayTransitDays";
	public static final String SATURDAY_TRANSIT_DAYS = "SaturdayTransitDays";
	public static final String FROM_NODE = "FromNode";
	public static final String TO_NODE = "ToNode";
	public static final String SUNDAY_SHIP = "SundayShip";
	public static final String MONDAY_SHIP = "MondayShip";
	public static final String TUESDAY_SHIP = "TuesdayShip";
	public static final String WEDNESDAY_SHIP = "WednesdayShip";
	public static final String THURSDAY_SHIP = "ThursdayShip";
	public static final String FRIDAY_SHIP = "FridayShip";
	public static final String SATURDAY_SHIP = "SaturdayShip";
	public static final String SUNDAY_CUT_OFF_TIME = "SundayCutOffTime";
	public static final String MONDAY_CUT_OFF_TIME = "MondayCutOffTime";
	public static final String TUESDAY_CUT_OFF_TIME = "TuesdayCutOffTime";
	public static final String WEDNESDAY_CUT_OFF_TIME = "WednesdayCutOffTime";
	public static final String THURSDAY_CUT_OFF_TIME = "ThursdayCutOffTime";
	public static final String FRIDAY_CUT_OFF_TIME = "FridayCutOffTime";
	public static final String SATURDAY_CUT_OFF_TIME = "SaturdayCutOffTime";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * These seven tags are bits 30 to 36; setAttributes skips any attribute whose name
	 * isHouseKeepingField accepts.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The same name is the default element name in getXML, basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( NODE_TRANSFER_SCHEDULE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Node_Transfer_Schedule" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result, so any override must return a YFS_Node_Transfer_ScheduleDBHome
		// or a subclass of it.
		return( YFS_Node_Transfer_ScheduleDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Node_Transfer_ScheduleDBHome home( )
	{
		// A home of another type fails here with ClassCastException on every persistence, XML and
		// loadRest call.
		return( (YFS_Node_Transfer_ScheduleDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 36 follow field order: 0 is NodeTransferScheduleKey, 1 is TransitDays, 2 is TranSchCostPerUnit, 3 is CostFactorCurrency, 4 is EffectiveFromDate, 5 is EffectiveToDate, 6 is TransitUOM, 7 is SundayTransitDays, 8 is MondayTransitDays, 9 is TuesdayTransitDays, 10 is WednesdayTransitDays, 11 is ThursdayTransitDays, 12 is FridayTransitDays, 13 is SaturdayTransitDays, 14 is FromNode, 15 is ToNode, 16 is SundayShip, 17 is MondayShip, 18 is TuesdayShip, 19 is WednesdayShip, 20 is ThursdayShip, 21 is FridayShip, 22 is SaturdayShip, 23 is SundayCutOffTime, 24 is MondayCutOffTime, 25 is TuesdayCutOffTime, 26 is WednesdayCutOffTime, 27 is ThursdayCutOffTime, 28 is FridayCutOffTime, 29 is SaturdayCutOffTime, then 30 to 36 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(37);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// This returns the live BitSet, not a copy; setting or clearing bits in it changes whether
		// loadField reads the row on the next get.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(37);
	/**
	 * Only the change flags are touched, not loadedFlags. For example, setFlags(false) makes
	 * hasChanged return false until the next setter call that really changes a value.
	 */
	public void setFlags(boolean value) {
		// The bound 37 must match the number of bits used by the accessors; a new column needs a
		// new bit here and in hasChanged.
		for(int i=0;i<37;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any bit from 0 to 36 is set; if none is set, the loop ends and
	 * returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<37;i++){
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
		// New records never read from the database, because their values exist only in memory. For
		// an existing row, one missing column triggers a single loadRest for the columns not yet
		// loaded, not a read of that column alone.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the bit changed is what lets hasChanged report this column.
		flags.set( i );
		// The bit is also marked loaded, so a later getter on an existing row does not call
		// loadRest and overwrite the value just set. The event carries the old and new value after
		// the field has already been assigned.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Node_Transfer_Schedule object
	 */
	public static YFS_Node_Transfer_Schedule newInstance()
	{
		// The context is null here, so setDBContext must be called before insert, update or
		// getFromNode, which all pass getDBContext on.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Node_Transfer_Schedule object
	 */
	public static YFS_Node_Transfer_Schedule newInstance(YFCDBContext ctx)
	{
		YFS_Node_Transfer_Schedule retVal = null;
		try
		{
			// The implementation class must be on the classpath, must have an accessible
			// no-argument constructor and must implement YFS_Node_Transfer_Schedule. Any failure,
			// including a failed cast, is wrapped in YFCException.
			retVal = (YFS_Node_Transfer_Schedule)
				Class.forName("com.pelmevel.omp.customdb.YFS_Node_Transfer_ScheduleImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance new keeps loadField from ever calling loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    /**
     * Bit 0; getPrimaryKey, equals and hashCode all depend on this key.
     */
    protected String node_Transfer_Schedule_Key = null;
	public String getNode_Transfer_Schedule_Key(){
		loadField( 0 );
		return( node_Transfer_Schedule_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so it compares against the
	 * key in memory without reading the row.
	 */
	public void setNode_Transfer_Schedule_Key( String aValue){
		// The two-argument equals from YFCEntity decides whether the value differs. When it
		// reports equal, no flag is set and no event fires, so setting the same value twice leaves
		// hasChanged unchanged.
		if( !equals( node_Transfer_Schedule_Key , aValue ) ) {
			String oldValue = node_Transfer_Schedule_Key;
			node_Transfer_Schedule_Key = aValue;
			fieldChanged( 0, "NodeTransferScheduleKey", oldValue, node_Transfer_Schedule_Key );
		}
	}
	public String getPrimaryKey(){
		// The field is read directly without loadField, so an unloaded key is returned as it is in
		// memory.
		return( node_Transfer_Schedule_Key );
	}
    /**
     * As a primitive this reads 0 when never set or loaded, so an absent value cannot be told from
     * zero. The same holds for the weekday transit days and lockid.
     */
    protected double transit_Days = 0;
	public double getTransit_Days(){
		loadField( 1 );
		return( transit_Days );
	}
	public void setTransit_Days( double aValue){
		// Loading before the comparison makes the event's old value the stored one and not the
		// default 0.
		loadField( 1 );
		if( !equals( transit_Days , aValue ) ) {
			double oldValue = transit_Days;
			transit_Days = aValue;
			fieldChanged( 1, "TransitDays", oldValue, transit_Days );
		}
	}
    /**
     * Nullable, unlike transit_Days, so an absent cost stays null.
     */
    protected Double tran_Sch_Cost_Per_Unit = null;
	public Double getTran_Sch_Cost_Per_Unit(){
		loadField( 2 );
		return( tran_Sch_Cost_Per_Unit );
	}
	public void setTran_Sch_Cost_Per_Unit( Double aValue){
		loadField( 2 );
		if( !equals( tran_Sch_Cost_Per_Unit , aValue ) ) {
			Double oldValue = tran_Sch_Cost_Per_Unit;
			tran_Sch_Cost_Per_Unit = aValue;
			fieldChanged( 2, "TranSchCostPerUnit", oldValue, tran_Sch_Cost_Per_Unit );
		}
	}
	public void setTran_Sch_Cost_Per_Unit( double aValue){
		// Boxes the value and delegates, so primitive callers get the same change tracking and
		// event.
		setTran_Sch_Cost_Per_Unit( Double.valueOf(aValue) );
	}
    protected String cost_Factor_Currency = null;
	public String getCost_Factor_Currency(){
		loadField( 3 );
		return( cost_Factor_Currency );
	}
	public void setCost_Factor_Currency( String aValue){
		loadField( 3 );
		if( !equals( cost_Factor_Currency , aValue ) ) {
			String oldValue = cost_Factor_Currency;
			cost_Factor_Currency = aValue;
			fieldChanged( 3, "CostFactorCurrency", oldValue, cost_Factor_Currency );
		}
	}
    /**
     * cloneFields deep-copies both YDate fields, so a clone's dates can change without affecting
     * this row.
     */
    protected YDate effective_From_Date = null;
	public YDate getEffective_From_Date(){
		loadField( 4 );
		return( effective_From_Date );
	}
	public void setEffective_From_Date( YDate aValue){
		loadField( 4 );
		if( !equals( effective_From_Date , aValue ) ) {
			YDate oldValue = effective_From_Date;
			effective_From_Date = aValue;
			fieldChanged( 4, "EffectiveFromDate", oldValue, effective_From_Date );
		}
	}
    protected YDate effective_To_Date = null;
	public YDate getEffective_To_Date(){
		loadField( 5 );
		return( effective_To_Date );
	}
	public void setEffective_To_Date( YDate aValue){
		loadField( 5 );
		if( !equals( effective_To_Date , aValue ) ) {
			YDate oldValue = effective_To_Date;
			effective_To_Date = aValue;
			fieldChanged( 5, "EffectiveToDate", oldValue, effective_To_Date );
		}
	}
    protected String transit_UOM = null;
	public String getTransit_UOM(){
		loadField( 6 );
		return( transit_UOM );
	}
	public void setTransit_UOM( String aValue){
		loadField( 6 );
		if( !equals( transit_UOM , aValue ) ) {
			String oldValue = transit_UOM;
			transit_UOM = aValue;
			fieldChanged( 6, "TransitUOM", oldValue, transit_UOM );
		}
	}
    /**
     * Bits 7 to 13 hold per-weekday transit days in the order Sunday to Saturday; the other
     * weekday groups below follow the same order.
     */
    protected double sunday_Transit_Days = 0;
	public double getSunday_Transit_Days(){
		loadField( 7 );
		return( sunday_Transit_Days );
	}
	public void setSunday_Transit_Days( double aValue){
		loadField( 7 );
		if( !equals( sunday_Transit_Days , aValue ) ) {
			double oldValue = sunday_Transit_Days;
			sunday_Transit_Days = aValue;
			fieldChanged( 7, "SundayTransitDays", oldValue, sunday_Transit_Days );
		}
	}
    protected double monday_Transit_Days = 0;
	public double getMonday_Transit_Days(){
		loadField( 8 );
		return( monday_Transit_Days );
	}
	public void setMonday_Transit_Days( double aValue){
		loadField( 8 );
		if( !equals( monday_Transit_Days , aValue ) ) {
			double oldValue = monday_Transit_Days;
			monday_Transit_Days = aValue;
			fieldChanged( 8, "MondayTransitDays", oldValue, monday_Transit_Days );
		}
	}
    protected double tuesday_Transit_Days = 0;
	public double getTuesday_Transit_Days(){
		loadField( 9 );
		return( tuesday_Transit_Days );
	}
	public void setTuesday_Transit_Days( double aValue){
		loadField( 9 );
		if( !equals( tuesday_Transit_Days , aValue ) ) {
			double oldValue = tuesday_Transit_Days;
			tuesday_Transit_Days = aValue;
			fieldChanged( 9, "TuesdayTransitDays", oldValue, tuesday_Transit_Days );
		}
	}
    protected double wednesday_Transit_Days = 0;
	public double getWednesday_Transit_Days(){
		loadField( 10 );
		return( wednesday_Transit_Days );
	}
	public void setWednesday_Transit_Days( double aValue){
		loadField( 10 );
		if( !equals( wednesday_Transit_Days , aValue ) ) {
			double oldValue = wednesday_Transit_Days;
			wednesday_Transit_Days = aValue;
			fieldChanged( 10, "WednesdayTransitDays", oldValue, wednesday_Transit_Days );
		}
	}
    protected double thursday_Transit_Days = 0;
	public double getThursday_Transit_Days(){
		loadField( 11 );
		return( thursday_Transit_Days );
	}
	public void setThursday_Transit_Days( double aValue){
		loadField( 11 );
		if( !equals( thursday_Transit_Days , aValue ) ) {
			double oldValue = thursday_Transit_Days;
			thursday_Transit_Days = aValue;
			fieldChanged( 11, "ThursdayTransitDays", oldValue, thursday_Transit_Days );
		}
	}
    protected double friday_Transit_Days = 0;
	public double getFriday_Transit_Days(){
		loadField( 12 );
		return( friday_Transit_Days );
	}
	public void setFriday_Transit_Days( double aValue){
		loadField( 12 );
		if( !equals( friday_Transit_Days , aValue ) ) {
			double oldValue = friday_Transit_Days;
			friday_Transit_Days = aValue;
			fieldChanged( 12, "FridayTransitDays", oldValue, friday_Transit_Days );
		}
	}
    protected double saturday_Transit_Days = 0;
	public double getSaturday_Transit_Days(){
		loadField( 13 );
		return( saturday_Transit_Days );
	}
	public void setSaturday_Transit_Days( double aValue){
		loadField( 13 );
		if( !equals( saturday_Transit_Days , aValue ) ) {
			double oldValue = saturday_Transit_Days;
			saturday_Transit_Days = aValue;
			fieldChanged( 13, "SaturdayTransitDays", oldValue, saturday_Transit_Days );
		}
	}
    /**
     * This holds only the key string; getFromNode resolves it to a YFS_Ship_Node entity.
     */
    protected String from_Node = null;
	public String getFrom_Node(){
		loadField( 14 );
		return( from_Node );
	}
	public void setFrom_Node( String aValue){
		loadField( 14 );
		if( !equals( from_Node , aValue ) ) {
			String oldValue = from_Node;
			from_Node = aValue;
			fieldChanged( 14, "FromNode", oldValue, from_Node );
		}
	}
    protected String to_Node = null;
	public String getTo_Node(){
		loadField( 15 );
		return( to_Node );
	}
	public void setTo_Node( String aValue){
		loadField( 15 );
		if( !equals( to_Node , aValue ) ) {
			String oldValue = to_Node;
			to_Node = aValue;
			fieldChanged( 15, "ToNode", oldValue, to_Node );
		}
	}
    /**
     * Bits 16 to 22, one String ship value per weekday.
     */
    protected String sunday_Ship = null;
	public String getSunday_Ship(){
		loadField( 16 );
		return( sunday_Ship );
	}
	public void setSunday_Ship( String aValue){
		loadField( 16 );
		if( !equals( sunday_Ship , aValue ) ) {
			String oldValue = sunday_Ship;
			sunday_Ship = aValue;
			fieldChanged( 16, "SundayShip", oldValue, sunday_Ship );
		}
	}
    protected String monday_Ship = null;
	public String getMonday_Ship(){
		loadField( 17 );
		return( monday_Ship );
	}
	public void setMonday_Ship( String aValue){
		loadField( 17 );
		if( !equals( monday_Ship , aValue ) ) {
			String oldValue = monday_Ship;
			monday_Ship = aValue;
			fieldChanged( 17, "MondayShip", oldValue, monday_Ship );
		}
	}
    protected String tuesday_Ship = null;
	public String getTuesday_Ship(){
		loadField( 18 );
		return( tuesday_Ship );
	}
	public void setTuesday_Ship( String aValue){
		loadField( 18 );
		if( !equals( tuesday_Ship , aValue ) ) {
			String oldValue = tuesday_Ship;
			tuesday_Ship = aValue;
			fieldChanged( 18, "TuesdayShip", oldValue, tuesday_Ship );
		}
	}
    protected String wednesday_Ship = null;
	public String getWednesday_Ship(){
		loadField( 19 );
		return( wednesday_Ship );
	}
	public void setWednesday_Ship( String aValue){
		loadField( 19 );
		if( !equals( wednesday_Ship , aValue ) ) {
			String oldValue = wednesday_Ship;
			wednesday_Ship = aValue;
			fieldChanged( 19, "WednesdayShip", oldValue, wednesday_Ship );
		}
	}
    protected String thursday_Ship = null;
	public String getThursday_Ship(){
		loadField( 20 );
		return( thursday_Ship );
	}
	public void setThursday_Ship( String aValue){
		loadField( 20 );
		if( !equals( thursday_Ship , aValue ) ) {
			String oldValue = thursday_Ship;
			thursday_Ship = aValue;
			fieldChanged( 20, "ThursdayShip", oldValue, thursday_Ship );
		}
	}
    protected String friday_Ship = null;
	public String getFriday_Ship(){
		loadField( 21 );
		return( friday_Ship );
	}
	public void setFriday_Ship( String aValue){
		loadField( 21 );
		if( !equals( friday_Ship , aValue ) ) {
			String oldValue = friday_Ship;
			friday_Ship = aValue;
			fieldChanged( 21, "FridayShip", oldValue, friday_Ship );
		}
	}
    protected String saturday_Ship = null;
	public String getSaturday_Ship(){
		loadField( 22 );
		return( saturday_Ship );
	}
	public void setSaturday_Ship( String aValue){
		loadField( 22 );
		if( !equals( saturday_Ship , aValue ) ) {
			String oldValue = saturday_Ship;
			saturday_Ship = aValue;
			fieldChanged( 22, "SaturdayShip", oldValue, saturday_Ship );
		}
	}
    /**
     * Bits 23 to 29; each cut-off is a nullable Long with a primitive overload that boxes and
     * delegates.
     */
    protected Long sundayCutOffTime = null;
	public Long getSundayCutOffTime(){
		loadField( 23 );
		return( sundayCutOffTime );
	}
	public void setSundayCutOffTime( Long aValue){
		loadField( 23 );
		if( !equals( sundayCutOffTime , aValue ) ) {
			Long oldValue = sundayCutOffTime;
			sundayCutOffTime = aValue;
			fieldChanged( 23, "SundayCutOffTime", oldValue, sundayCutOffTime );
		}
	}
	public void setSundayCutOffTime( long aValue){
		setSundayCutOffTime( Long.valueOf(aValue) );
	}
    protected Long mondayCutOffTime = null;
	public Long getMondayCutOffTime(){
		loadField( 24 );
		return( mondayCutOffTime );
	}
	public void setMondayCutOffTime( Long aValue){
		loadField( 24 );
		if( !equals( mondayCutOffTime , aValue ) ) {
			Long oldValue = mondayCutOffTime;
			mondayCutOffTime = aValue;
			fieldChanged( 24, "MondayCutOffTime", oldValue, mondayCutOffTime );
		}
	}
	public void setMondayCutOffTime( long aValue){
		setMondayCutOffTime( Long.valueOf(aValue) );
	}
    protected Long tuesdayCutOffTime = null;
	public Long getTuesdayCutOffTime(){
		loadField( 25 );
		return( tuesdayCutOffTime );
	}
	public void setTuesdayCutOffTime( Long aValue){
		loadField( 25 );
		if( !equals( tuesdayCutOffTime , aValue ) ) {
			Long oldValue = tuesdayCutOffTime;
			tuesdayCutOffTime = aValue;
			fieldChanged( 25, "TuesdayCutOffTime", oldValue, tuesdayCutOffTime );
		}
	}
	public void setTuesdayCutOffTime( long aValue){
		setTuesdayCutOffTime( Long.valueOf(aValue) );
	}
    protected Long wednesdayCutOffTime = null;
	public Long getWednesdayCutOffTime(){
		loadField( 26 );
		return( wednesdayCutOffTime );
	}
	public void setWednesdayCutOffTime( Long aValue){
		loadField( 26 );
		if( !equals( wednesdayCutOffTime , aValue ) ) {
			Long oldValue = wednesdayCutOffTime;
			wednesdayCutOffTime = aValue;
			fieldChanged( 26, "WednesdayCutOffTime", oldValue, wednesdayCutOffTime );
		}
	}
	public void setWednesdayCutOffTime( long aValue){
		setWednesdayCutOffTime( Long.valueOf(aValue) );
	}
    protected Long thursdayCutOffTime = null;
	public Long getThursdayCutOffTime(){
		loadField( 27 );
		return( thursdayCutOffTime );
	}
	public void setThursdayCutOffTime( Long aValue){
		loadField( 27 );
		if( !equals( thursdayCutOffTime , aValue ) ) {
			Long oldValue = thursdayCutOffTime;
			thursdayCutOffTime = aValue;
			fieldChanged( 27, "ThursdayCutOffTime", oldValue, thursdayCutOffTime );
		}
	}
	public void setThursdayCutOffTime( long aValue){
		setThursdayCutOffTime( Long.valueOf(aValue) );
	}
    protected Long fridayCutOffTime = null;
	public Long getFridayCutOffTime(){
		loadField( 28 );
		return( fridayCutOffTime );
	}
	public void setFridayCutOffTime( Long aValue){
		loadField( 28 );
		if( !equals( fridayCutOffTime , aValue ) ) {
			Long oldValue = fridayCutOffTime;
			fridayCutOffTime = aValue;
			fieldChanged( 28, "FridayCutOffTime", oldValue, fridayCutOffTime );
		}
	}
	public void setFridayCutOffTime( long aValue){
		setFridayCutOffTime( Long.valueOf(aValue) );
	}
    protected Long saturdayCutOffTime = null;
	public Long getSaturdayCutOffTime(){
		loadField( 29 );
		return( saturdayCutOffTime );
	}
	public void setSaturdayCutOffTime( Long aValue){
		loadField( 29 );
		if( !equals( saturdayCutOffTime , aValue ) ) {
			Long oldValue = saturdayCutOffTime;
			saturdayCutOffTime = aValue;
			fieldChanged( 29, "SaturdayCutOffTime", oldValue, saturdayCutOffTime );
		}
	}
	public void setSaturdayCutOffTime( long aValue){
		setSaturdayCutOffTime( Long.valueOf(aValue) );
	}
    /**
     * Bit 30, the first housekeeping field.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 30 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 30 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 30, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current lockid to newValue without assigning the field or
        // setting any flag, so hasChanged is unaffected.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Bits 31 and 32 are YTimestamp values that cloneFields deep-copies.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 31 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 31 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 31, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 32 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 32 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 32, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 33 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 33 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 33, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 34 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 34 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 34, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 35 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 35 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 35, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 36 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 36 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 36, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Caches the ship node lookup. Once true, getFromNode returns the stored entity even if
     * from_Node has changed since, because nothing here clears the flag.
     */
    boolean fromNodeLoaded = false;
    protected YFS_Ship_Node fromNode;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Ship_Node
     */
    public  YFS_Ship_Node getFromNode()
    {
        // Only the first call queries; later calls return the cached value, including a cached
        // null.
        if( !fromNodeLoaded) {
			loadfromNode();
		}
        return( fromNode);
    }

    public void setFromNode( YFS_Ship_Node aValue)
    {
        // The loaded flag is set for null as well, so a void key does not repeat the lookup.
        fromNode = aValue;
        fromNodeLoaded = true;
    }

    protected void loadfromNode()
    {
		// A void from_Node gives a null ship node without any query.
		if( YFCCommon.isVoid( getFrom_Node())) {
			setFromNode( null );
		}
        else {
			// The key is bound as a prepared-statement parameter, after fixDBStringForPS, rather
			// than being concatenated into the SQL.
			String whereClause = " WHERE (YFS_SHIP_NODE.SHIPNODE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipnodeKey", YFCEntityDBHome.fixDBStringForPS(getFrom_Node()), "String" ) };
			// The selected entity is cast to YFS_Ship_Node and cached through setFromNode.
			setFromNode((YFS_Ship_Node)YFS_Ship_NodeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is given for data security on any relationship.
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
		// Walks the home's column attributes, not the element's attributes, so extra attributes in
		// the element are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Columns missing from the element keep their current values; only attributes that are
			// present are applied.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date text is parsed into YTimestamp or YDate. All other values go
				// to setAttrForXMLName as text for conversion, except that a null value for a
				// String column becomes a single space.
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
			// Only other instances of this base class can be equal.
			if(o == null || !(o instanceof YFS_Node_Transfer_ScheduleBase))
			{
				return(false);
			}
			YFS_Node_Transfer_ScheduleBase other = (YFS_Node_Transfer_ScheduleBase) o;
			// If either key is null, only the same object is equal. For example, two new instances
			// without keys are unequal, but two loaded rows with the key K1 are equal even if
			// other columns differ. The getter may call loadRest on an existing row.
			if(!(this.getNode_Transfer_Schedule_Key() != null && other.getNode_Transfer_Schedule_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getNode_Transfer_Schedule_Key(), other.getNode_Transfer_Schedule_Key() ) );
	}

	public int hashCode( )
	{
		// This matches equals: the key's hash when a key exists, otherwise the identity hash.
		// Setting the key while the object sits in a hash-based collection changes its hash.
		if(this.getNode_Transfer_Schedule_Key() != null)
		{
		 return( this.getNode_Transfer_Schedule_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's element name for the root.
		return(getXML( doc,template,NODE_TRANSFER_SCHEDULE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when a hook is registered, and the after hook reuses it when the
		// before hook already created it.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, and related children are appended after them.
		getMyXML( retVal, template);
		// Without a template, no child elements are written at all.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only template children tagged FromNode add a nested ship node, using that child
				// as its own template. The first getFromNode call may run the lookup, and the
				// second returns the cache.
				if ("FromNode".equals(tagName ) && getFromNode() != null) {
					retVal.appendChild( getFromNode().getXML( doc, tmpNode, tagName));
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
			// The after hook may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template, no extension hooks and no child elements.
        YFCElement retVal =doc.createElement( NODE_TRANSFER_SCHEDULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( NODE_TRANSFER_SCHEDULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses may override this to change which columns getXML writes.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Node_Transfer_ScheduleBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one without attributes writes every column. For example, a template
		// carrying only FromNode and TransitDays attributes writes just those two.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// A null value skips the attribute, so null columns are absent from the XML. YTime and
			// YFCDate values use their typed overloads, a Double uses the numeric overload, and
			// anything else is written with String.valueOf, so a Long cut-off of 5 becomes "5".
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

	public final YFS_Node_Transfer_ScheduleBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the return value is a snapshot of
		// the state before the read, while this object itself receives the new values.
		YFS_Node_Transfer_ScheduleBase retVal = (YFS_Node_Transfer_ScheduleBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Node_Transfer_Schedule readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before hook gets a null old value, since no snapshot exists yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Node_Transfer_Schedule oldVal = (YFS_Node_Transfer_Schedule) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after hook sees the snapshot from before the read as its old value.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        // The caller gets the copy from before the read; the updated state is this object.
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Node_Transfer_ScheduleBase obj = null;
		try
		{
			// super.clone is shallow. cloneFields then gives the copy its own flag sets and date
			// objects, so tracking on the copy is independent. Strings, Double and Long are
			// immutable, and the cached fromNode entity stays shared.
			obj = (YFS_Node_Transfer_ScheduleBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when CloneNotSupportedException is thrown; that exception is swallowed, and
		// callers such as basicReadXML then get null.
		return( null );
	}

	private final void cloneFields(YFS_Node_Transfer_ScheduleBase obj)
	{
		// Without these copies, a setter on either object would mark fields changed or loaded on
		// both.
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
        // Order is before hook, home update, then after hook; if the home update throws, the after
        // hook does not run.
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
        // The home walks the object tree between the two recursive hooks.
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
        // Same wrapping as update, using the insert hooks.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, no EP_ hooks fire here; only the data security extensions for
	      // beforeInsert run before the home call.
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
        // validateDelete runs after the before hook and before any row is removed, so an override
        // that throws YFCDBException stops the delete.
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
		// No audit references, as an empty array rather than null.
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
		// Always false here, since this is the live table rather than history.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home decides which columns to read; loadField calls this for existing rows only.
		home( ).loadRest( this );
	}

	// **************** Members the callers use that the implementation class provides *****************
	public abstract com.pelmevel.yfc.date.YTimestamp getCutOffForDay(com.pelmevel.yfc.date.YDate date);
	/**
	 * This and the other abstract members are supplied by the implementation class that
	 * newInstance creates by reflection.
	 */
	public abstract double getDaysToHoursMultiplier();
	public abstract double getDefaultTransitTimeInHours();
	public abstract double getTransitHoursGivenShipDate(com.pelmevel.yfc.date.YTimestamp ts);

}
