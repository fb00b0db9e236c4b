/*
 * Holds one row of YFS_LOAD_STOP as an entity whose columns are read lazily: each column has a
 * field, a getter, a setter and a bit in both loadedFlags and flags. For a record that is already
 * stored, a getter or setter whose loaded bit is unset calls loadRest through the home. Setters
 * record changes in flags and fire property changes to listeners. The parent load, the stop
 * address and the pickup and dropoff shipment lists are queried on first access and then cached.
 * getXML and readXML map columns and related entities to and from XML, while update, insert and
 * delete wrap the home's calls with the extension points named by the EP_ constants.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Person_Info;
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
 * strategy is that YFS_LOAD_STOP table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Load_StopBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_LOAD_STOP");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String LOAD_STOP_XMLNAME = "LoadStop";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Load_Stop.BEFORE_DELETE";
	/**
	 * These names are the keys passed to YFCExtensionPointRegistry; each BEFORE key is invoked
	 * ahead of the matching home or XML step and its AFTER key after it.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Load_Stop.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Load_Stop.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Load_Stop.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Load_Stop.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Load_Stop.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Load_Stop.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Load_Stop.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Load_Stop.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Load_Stop.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Load_Stop.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Load_Stop.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Load_Stop.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Load_Stop.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String LOAD_STOP_KEY = "LoadStopKey";
	/**
	 * The setters below pass these same strings as the property names in their change events.
	 */
	public static final String STOP_REACHED = "StopReached";
	public static final String TOTAL_WEIGHT_OUT = "TotalWeightOut";
	public static final String TOTAL_VOLUME_OUT = "TotalVolumeOut";
	public static final String TOTAL_WEIGHT_IN = "TotalWeightIn";
	public static final String TOTAL_VOLUME_IN = "TotalVolumeIn";
	public static final String STOP_NODE = "StopNode";
	public static final String LOAD_KEY = "LoadKey";
	public static final String STOP_ADDRESS_KEY = "StopAddressKey";
	public static final String ACTUAL_DEPARTURE_DATE = "ActualDepartureDate";
	public static final String ACTUAL_ARRIVAL_DATE = "ActualArrivalDate";
	public static final String STOPSEQUENCENO = "StopSequenceNo";
	public static final String CARRIER_APPOINTMENT_NO = "CarrierAppointmentNo";
	public static final String ACTION = "Action";
	public static final String STOPTYPE = "StopType";
	public static final String CARRIER_APPOINTMENT_DATE = "CarrierAppointmentDate";
	public static final String EXPECTED_ARRIVAL_DATE = "ExpectedArrivalDate";
	public static final String EXPECTED_DEPARTURE_DATE = "ExpectedDepartureDate";
	public static final String DOCK_LOCATION_ID = "DockLocationId";
	public static final String VOLUME_UOM = "VolumeUOM";
	public static final String WEIGHT_UOM = "WeightUOM";
	/**
	 * Holds the same string as STOPTYPE, so either constant names the StopType attribute.
	 */
	public static final String STOP_TYPE = "StopType";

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
		return( LOAD_STOP_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Load_Stop" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Load_StopDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Load_StopDBHome home( )
	{
		// The cast applies to whatever getDBHomeInstance returns, so an override of that method
		// must still return a YFS_Load_StopDBHome or every persistence and XML call here fails.
		return( (YFS_Load_StopDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 28 follow field order: 0 is LoadStopKey, 1 is StopReached, 2 is TotalWeightOut, 3 is TotalVolumeOut, 4 is TotalWeightIn, 5 is TotalVolumeIn, 6 is StopNode, 7 is LoadKey, 8 is StopAddressKey, 9 is ActualDepartureDate, 10 is ActualArrivalDate, 11 is StopSequenceNo, 12 is CarrierAppointmentNo, 13 is Action, 14 is StopType, 15 is CarrierAppointmentDate, 16 is ExpectedArrivalDate, 17 is ExpectedDepartureDate, 18 is DockLocationId, 19 is VolumeUOM, 20 is WeightUOM, 21 is unused, then 22 to 28 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(29);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it alters which columns
		// loadField treats as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(29);
	/**
	 * Sets or clears all 29 change bits at once, the unused bit 21 included; true marks every
	 * column as changed, and false makes hasChanged return false until the next real change.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<29;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Returns true as soon as any change bit is set, for example after one setter stored a
		// different value; a setter given an equal value sets no bit.
		for(int i=0;i<29;i++){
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
		// On a new record, or once bit i is set, this does nothing; otherwise it hands the whole
		// entity to loadRest rather than fetching the single column.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means the getter for this column no longer triggers
		// loadRest, so the value the caller just stored is what it reads back.
		flags.set( i );
		// The event fires after both bits are set, using the XML attribute name as the property
		// name.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Load_Stop object
	 */
	public static YFS_Load_Stop newInstance()
	{
		// Same as newInstance(ctx) with a null context, which setDBContext then receives.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Load_Stop object
	 */
	public static YFS_Load_Stop newInstance(YFCDBContext ctx)
	{
		YFS_Load_Stop retVal = null;
		try
		{
			// The concrete class is chosen by name at runtime; the cast sits inside the try, so a
			// class that is missing, cannot be instantiated or is the wrong type all end in
			// YFCException.
			retVal = (YFS_Load_Stop)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Load_StopImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new means loadField never queries for its columns, and the list getters
		// return empty lists without running a query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String load_Stop_Key = null;
	public String getLoad_Stop_Key(){
		loadField( 0 );
		return( load_Stop_Key );
	}
	public void setLoad_Stop_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so the comparison uses
		// the field as it currently stands.
		if( !equals( load_Stop_Key , aValue ) ) {
			String oldValue = load_Stop_Key;
			load_Stop_Key = aValue;
			fieldChanged( 0, "LoadStopKey", oldValue, load_Stop_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it never triggers loadRest; equals and
		// hashCode use the getter instead.
		return( load_Stop_Key );
	}
    protected String stop_Reached = null;
	public String getStop_Reached(){
		loadField( 1 );
		return( stop_Reached );
	}
	public void setStop_Reached( String aValue){
		// Every setter from here on follows this shape. It loads the column first, so that the
		// equality test and the old value passed to listeners use the stored value and not the
		// field's default. An equal value sets no flag and fires no event.
		loadField( 1 );
		if( !equals( stop_Reached , aValue ) ) {
			String oldValue = stop_Reached;
			stop_Reached = aValue;
			fieldChanged( 1, "StopReached", oldValue, stop_Reached );
		}
	}
    /**
     * Starts at 0; the getter calls loadField before returning it, so a stored row's column is
     * loaded before it is read.
     */
    protected double total_Weight_Out = 0;
	public double getTotal_Weight_Out(){
		loadField( 2 );
		return( total_Weight_Out );
	}
	public void setTotal_Weight_Out( double aValue){
		loadField( 2 );
		if( !equals( total_Weight_Out , aValue ) ) {
			double oldValue = total_Weight_Out;
			total_Weight_Out = aValue;
			fieldChanged( 2, "TotalWeightOut", oldValue, total_Weight_Out );
		}
	}
    protected double total_Volume_Out = 0;
	public double getTotal_Volume_Out(){
		loadField( 3 );
		return( total_Volume_Out );
	}
	public void setTotal_Volume_Out( double aValue){
		loadField( 3 );
		if( !equals( total_Volume_Out , aValue ) ) {
			double oldValue = total_Volume_Out;
			total_Volume_Out = aValue;
			fieldChanged( 3, "TotalVolumeOut", oldValue, total_Volume_Out );
		}
	}
    protected double total_Weight_In = 0;
	public double getTotal_Weight_In(){
		loadField( 4 );
		return( total_Weight_In );
	}
	public void setTotal_Weight_In( double aValue){
		loadField( 4 );
		if( !equals( total_Weight_In , aValue ) ) {
			double oldValue = total_Weight_In;
			total_Weight_In = aValue;
			fieldChanged( 4, "TotalWeightIn", oldValue, total_Weight_In );
		}
	}
    protected double total_Volume_In = 0;
	public double getTotal_Volume_In(){
		loadField( 5 );
		return( total_Volume_In );
	}
	public void setTotal_Volume_In( double aValue){
		loadField( 5 );
		if( !equals( total_Volume_In , aValue ) ) {
			double oldValue = total_Volume_In;
			total_Volume_In = aValue;
			fieldChanged( 5, "TotalVolumeIn", oldValue, total_Volume_In );
		}
	}
    protected String stop_Node = null;
	public String getStop_Node(){
		loadField( 6 );
		return( stop_Node );
	}
	public void setStop_Node( String aValue){
		loadField( 6 );
		if( !equals( stop_Node , aValue ) ) {
			String oldValue = stop_Node;
			stop_Node = aValue;
			fieldChanged( 6, "StopNode", oldValue, stop_Node );
		}
	}
    protected String load_Key = null;
	public String getLoad_Key(){
		loadField( 7 );
		return( load_Key );
	}
	public void setLoad_Key( String aValue){
		loadField( 7 );
		if( !equals( load_Key , aValue ) ) {
			String oldValue = load_Key;
			load_Key = aValue;
			fieldChanged( 7, "LoadKey", oldValue, load_Key );
		}
	}
    protected String stop_Address_Key = null;
	public String getStop_Address_Key(){
		loadField( 8 );
		return( stop_Address_Key );
	}
	public void setStop_Address_Key( String aValue){
		loadField( 8 );
		if( !equals( stop_Address_Key , aValue ) ) {
			String oldValue = stop_Address_Key;
			stop_Address_Key = aValue;
			fieldChanged( 8, "StopAddressKey", oldValue, stop_Address_Key );
		}
	}
    protected YTimestamp actual_Departure_Date = null;
	public YTimestamp getActual_Departure_Date(){
		loadField( 9 );
		return( actual_Departure_Date );
	}
	public void setActual_Departure_Date( YTimestamp aValue){
		loadField( 9 );
		if( !equals( actual_Departure_Date , aValue ) ) {
			YTimestamp oldValue = actual_Departure_Date;
			actual_Departure_Date = aValue;
			fieldChanged( 9, "ActualDepartureDate", oldValue, actual_Departure_Date );
		}
	}
	public void setActual_Departure_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// A plain YFCDate is turned into a new YTimestamp built from its getTime() value, for
		// example a date whose getTime() is t becomes YTimestamp.newTimestamp(t). Null and values
		// that are already YTimestamp pass through unchanged, and the result then goes through the
		// YTimestamp setter with its loading and change tracking.
		setActual_Departure_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp actual_Arrival_Date = null;
	public YTimestamp getActual_Arrival_Date(){
		loadField( 10 );
		return( actual_Arrival_Date );
	}
	public void setActual_Arrival_Date( YTimestamp aValue){
		loadField( 10 );
		if( !equals( actual_Arrival_Date , aValue ) ) {
			YTimestamp oldValue = actual_Arrival_Date;
			actual_Arrival_Date = aValue;
			fieldChanged( 10, "ActualArrivalDate", oldValue, actual_Arrival_Date );
		}
	}
	public void setActual_Arrival_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Uses the same YFCDate-to-YTimestamp conversion as the departure-date overload; the
		// appointment and expected-date overloads below repeat it.
		setActual_Arrival_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected long stopSequenceNo = 0;
	public long getStopSequenceNo(){
		loadField( 11 );
		return( stopSequenceNo );
	}
	public void setStopSequenceNo( long aValue){
		loadField( 11 );
		if( !equals( stopSequenceNo , aValue ) ) {
			long oldValue = stopSequenceNo;
			stopSequenceNo = aValue;
			fieldChanged( 11, "StopSequenceNo", oldValue, stopSequenceNo );
		}
	}
    protected String carrier_Appointment_No = null;
	public String getCarrier_Appointment_No(){
		loadField( 12 );
		return( carrier_Appointment_No );
	}
	public void setCarrier_Appointment_No( String aValue){
		loadField( 12 );
		if( !equals( carrier_Appointment_No , aValue ) ) {
			String oldValue = carrier_Appointment_No;
			carrier_Appointment_No = aValue;
			fieldChanged( 12, "CarrierAppointmentNo", oldValue, carrier_Appointment_No );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 13 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 13 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 13, "Action", oldValue, action );
		}
	}
    protected String stopType = null;
	public String getStopType(){
		loadField( 14 );
		return( stopType );
	}
	public void setStopType( String aValue){
		loadField( 14 );
		if( !equals( stopType , aValue ) ) {
			String oldValue = stopType;
			stopType = aValue;
			fieldChanged( 14, "StopType", oldValue, stopType );
		}
	}
    protected YTimestamp carrier_Appointment_Date = null;
	public YTimestamp getCarrier_Appointment_Date(){
		loadField( 15 );
		return( carrier_Appointment_Date );
	}
	public void setCarrier_Appointment_Date( YTimestamp aValue){
		loadField( 15 );
		if( !equals( carrier_Appointment_Date , aValue ) ) {
			YTimestamp oldValue = carrier_Appointment_Date;
			carrier_Appointment_Date = aValue;
			fieldChanged( 15, "CarrierAppointmentDate", oldValue, carrier_Appointment_Date );
		}
	}
	public void setCarrier_Appointment_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setCarrier_Appointment_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp expected_Arrival_Date = null;
	public YTimestamp getExpected_Arrival_Date(){
		loadField( 16 );
		return( expected_Arrival_Date );
	}
	public void setExpected_Arrival_Date( YTimestamp aValue){
		loadField( 16 );
		if( !equals( expected_Arrival_Date , aValue ) ) {
			YTimestamp oldValue = expected_Arrival_Date;
			expected_Arrival_Date = aValue;
			fieldChanged( 16, "ExpectedArrivalDate", oldValue, expected_Arrival_Date );
		}
	}
	public void setExpected_Arrival_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setExpected_Arrival_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp expected_Departure_Date = null;
	public YTimestamp getExpected_Departure_Date(){
		loadField( 17 );
		return( expected_Departure_Date );
	}
	public void setExpected_Departure_Date( YTimestamp aValue){
		loadField( 17 );
		if( !equals( expected_Departure_Date , aValue ) ) {
			YTimestamp oldValue = expected_Departure_Date;
			expected_Departure_Date = aValue;
			fieldChanged( 17, "ExpectedDepartureDate", oldValue, expected_Departure_Date );
		}
	}
	public void setExpected_Departure_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setExpected_Departure_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String dock_Location_Id = null;
	public String getDock_Location_Id(){
		loadField( 18 );
		return( dock_Location_Id );
	}
	public void setDock_Location_Id( String aValue){
		loadField( 18 );
		if( !equals( dock_Location_Id , aValue ) ) {
			String oldValue = dock_Location_Id;
			dock_Location_Id = aValue;
			fieldChanged( 18, "DockLocationId", oldValue, dock_Location_Id );
		}
	}
    protected String volume_UOM = null;
	public String getVolume_UOM(){
		loadField( 19 );
		return( volume_UOM );
	}
	public void setVolume_UOM( String aValue){
		loadField( 19 );
		if( !equals( volume_UOM , aValue ) ) {
			String oldValue = volume_UOM;
			volume_UOM = aValue;
			fieldChanged( 19, "VolumeUOM", oldValue, volume_UOM );
		}
	}
    protected String weight_UOM = null;
	public String getWeight_UOM(){
		loadField( 20 );
		return( weight_UOM );
	}
	public void setWeight_UOM( String aValue){
		loadField( 20 );
		if( !equals( weight_UOM , aValue ) ) {
			String oldValue = weight_UOM;
			weight_UOM = aValue;
			fieldChanged( 20, "WeightUOM", oldValue, weight_UOM );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		// Bit 22 is the first housekeeping bit; bit 21 has no field, so in this class only
		// setFlags ever sets it.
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
    void fireLockIdChange(long newValue) {
        // Fires a Lockid change from the current field value to newValue without storing newValue
        // or touching either bit set, so listeners are told while lockid itself stays unchanged.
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
    /**
     * The cache is marked by this flag rather than by a null check, so a void LoadKey caches null
     * and later calls do not query again.
     */
    boolean loadLoaded = false;
    protected YFS_Load load;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Load
     */
    public  YFS_Load getLoad()
    {
        if( !loadLoaded) {
			loadload();
		}
        return( load);
    }

    public void setLoad( YFS_Load aValue)
    {
        load = aValue;
        // A value set by hand also counts as loaded, so getLoad returns it without querying,
        // whether or not it matches LoadKey.
        loadLoaded = true;
    }

    protected void loadload()
    {
		// The key is read through its getter, which may trigger loadRest; a void key caches null,
		// and otherwise YFS_LOAD is selected by LOAD_KEY.
		if( YFCCommon.isVoid( getLoad_Key())) {
			setLoad( null );
		}
        else {
			String whereClause = " WHERE (YFS_LOAD.LOAD_KEY = ? )";
			// The key is bound as a statement parameter after fixDBStringForPS, rather than being
			// concatenated into the SQL text.
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			setLoad((YFS_Load)YFS_LoadDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Tracked apart from whether the list is null, because setPickupLoadStopDetailsList counts any
     * list as loaded, null included.
     */
    protected boolean PickupLoadStopDetailsListLoaded = false;
    public boolean isPickupLoadStopDetailsListLoaded()
    {
        return ( PickupLoadStopDetailsListLoaded);
    }

    protected List<YFS_Load_Shipment> PickupLoadStopDetailsList = null;
	public List<YFS_Load_Shipment> getPickupLoadStopDetailsList()
	{
		if(!PickupLoadStopDetailsListLoaded) {
		    loadPickupLoadStopDetailsList();
		}
		return( PickupLoadStopDetailsList );
	}

	public void setPickupLoadStopDetailsList(List aList)
	{
		PickupLoadStopDetailsList = aList;
		PickupLoadStopDetailsListLoaded = true;
	}
	protected void loadPickupLoadStopDetailsList()
	{
		// A new record has no stored key to match, so it skips the query and ends up with an empty
		// list.
		if( !isNewRecord() )
		{
			String whereClause = getPickupLoadStopDetailsListWhereClause();
			// The parameter is this stop's own key, which is matched against PICKUP_STOP_KEY on
			// the shipment rows.
			Object[] arr = { new YFCAttrType( "PickupStopKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Stop_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit fetches every matching shipment.
			PickupLoadStopDetailsList = YFS_Load_ShipmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PickupLoadStopDetailsList.iterator();
			while( i.hasNext())
			{
				YFS_Load_Shipment o = (YFS_Load_Shipment) i.next();
				// Points each fetched shipment back at this object as its pickup stop.
				o.setPickup_Stop((YFS_Load_Stop)this);
			}
		}
		// Makes sure the list is not null after loading, so new records get an empty list and
		// callers can iterate it without a null check.
		if( PickupLoadStopDetailsList == null )
		{
			PickupLoadStopDetailsList = new ArrayList();
		}
		PickupLoadStopDetailsListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter; the result must still take exactly one bound
	 * parameter, the stop key.
	 */
	protected String getPickupLoadStopDetailsListWhereClause()
	{
		return(" WHERE YFS_LOAD_SHIPMENT.PICKUP_STOP_KEY=  ? ");
	}

    protected boolean DropoffLoadStopDetailsListLoaded = false;
    public boolean isDropoffLoadStopDetailsListLoaded()
    {
        return ( DropoffLoadStopDetailsListLoaded);
    }

    protected List<YFS_Load_Shipment> DropoffLoadStopDetailsList = null;
	public List<YFS_Load_Shipment> getDropoffLoadStopDetailsList()
	{
		if(!DropoffLoadStopDetailsListLoaded) {
		    loadDropoffLoadStopDetailsList();
		}
		return( DropoffLoadStopDetailsList );
	}

	public void setDropoffLoadStopDetailsList(List aList)
	{
		DropoffLoadStopDetailsList = aList;
		DropoffLoadStopDetailsListLoaded = true;
	}
	/**
	 * Same steps as the pickup list, but it matches on DROPOFF_STOP_KEY and links each shipment
	 * back through setDropoff_Stop.
	 */
	protected void loadDropoffLoadStopDetailsList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getDropoffLoadStopDetailsListWhereClause();
			Object[] arr = { new YFCAttrType( "DropoffStopKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Stop_Key()), "String" ) };
			DropoffLoadStopDetailsList = YFS_Load_ShipmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = DropoffLoadStopDetailsList.iterator();
			while( i.hasNext())
			{
				YFS_Load_Shipment o = (YFS_Load_Shipment) i.next();
				o.setDropoff_Stop((YFS_Load_Stop)this);
			}
		}
		if( DropoffLoadStopDetailsList == null )
		{
			DropoffLoadStopDetailsList = new ArrayList();
		}
		DropoffLoadStopDetailsListLoaded = true;
	}

	protected String getDropoffLoadStopDetailsListWhereClause()
	{
		return(" WHERE YFS_LOAD_SHIPMENT.DROPOFF_STOP_KEY=  ? ");
	}

    /**
     * Same caching rule as the load: a void StopAddressKey caches null, and setStop_Address marks
     * the cache filled.
     */
    boolean stop_AddressLoaded = false;
    protected YFS_Person_Info stop_Address;

    public boolean isStop_AddressLoaded()
    {
        return ( stop_AddressLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getStop_Address()
    {
        if( !stop_AddressLoaded) {
			loadstop_Address();
		}
        return( stop_Address);
    }

    public void setStop_Address( YFS_Person_Info aValue)
    {
        stop_Address = aValue;
        stop_AddressLoaded = true;
    }

    protected void loadstop_Address()
    {
		if( YFCCommon.isVoid( getStop_Address_Key())) {
			setStop_Address( null );
		}
        else {
			// The stop address key is matched against PERSON_INFO_KEY on YFS_PERSON_INFO as a
			// bound parameter.
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getStop_Address_Key()), "String" ) };
			setStop_Address((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity supplies data-security rules, whatever the relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Locking uses this row itself rather than a parent entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Attributes missing from the element leave their fields untouched, so a partial
			// element updates only the columns it names.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. For other
				// columns the string is passed as given, except that a null value for a String
				// column is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Load_StopBase))
			{
				return(false);
			}
			YFS_Load_StopBase other = (YFS_Load_StopBase) o;
			// Two entities that both have keys compare by LoadStopKey, so separate objects read
			// from the same row are equal. If either key is null, only the same object is equal;
			// for example, two unsaved stops without keys never are. Reading the key can trigger
			// loadRest on a stored record.
			if(!(this.getLoad_Stop_Key() != null && other.getLoad_Stop_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getLoad_Stop_Key(), other.getLoad_Stop_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: entities with keys hash by key, and those without a key use the
		// superclass hash.
		if(this.getLoad_Stop_Key() != null)
		{
		 return( this.getLoad_Stop_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,LOAD_STOP_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// epdata is created only when a before-extension is registered, and the same object is
		// reused for the after hook.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The columns are written first, then the child elements in the order the template lists
		// them.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Without a template only the columns are written; related entities and lists appear only
		// when the template names them.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Load is appended only when the stop has a load, and the child is rendered with
				// the template node so its attributes and nested children decide what is included.
				if ("Load".equals(tagName ) && getLoad() != null) {
					retVal.appendChild( getLoad().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("PickupLoadStopDetailsList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPickupLoadStopDetailsList().iterator();
					while( j.hasNext() )
					{
						YFS_Load_Shipment anObj = (YFS_Load_Shipment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("DropoffLoadStopDetailsList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getDropoffLoadStopDetailsList().iterator();
					while( j.hasNext() )
					{
						YFS_Load_Shipment anObj = (YFS_Load_Shipment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Stop_Address".equals(tagName ) && getStop_Address() != null) {
					retVal.appendChild( getStop_Address().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook receives the built element and may replace it; whatever it leaves in
			// epdata.retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // A null template selects every column; no related entities are added and no extension
        // points run.
        YFCElement retVal =doc.createElement( LOAD_STOP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Does the same as basicGetXML but is final, so subclasses cannot change this form.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( LOAD_STOP_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Load_StopBase obj )
	{
		// A null template, or one without attributes, writes every column; otherwise only the
		// columns named on the template are written, for example a template carrying StopNode and
		// LoadKey yields just those two attributes.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so an unset String column produces no attribute at all.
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

	public final YFS_Load_StopBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this entity. retVal therefore keeps the
		// values from before the read while this object takes the XML values, and readXML returns
		// the copy as the old value.
		YFS_Load_StopBase retVal = (YFS_Load_StopBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Load_Stop readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before hook gets no old value; the after hook below receives the pre-read copy
            // from basicReadXML.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Load_Stop oldVal = (YFS_Load_Stop) basicReadXML( element );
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
		YFS_Load_StopBase obj = null;
		try
		{
			obj = (YFS_Load_StopBase)(super.clone());
			// cloneFields gives the copy its own bit sets and timestamps, so a setter or flag
			// change on one object does not alter the other; String fields are immutable and stay
			// shared, and related entities and lists are not copied here.
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if the superclass refuses to clone, in which case callers receive null.
		return( null );
	}

	private final void cloneFields(YFS_Load_StopBase obj)
	{
		// Without separate bit sets, a change on the copy would mark the original as changed or
		// loaded too.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.actual_Departure_Date = (actual_Departure_Date == null) ? null : (YTimestamp) actual_Departure_Date.clone();
		obj.actual_Arrival_Date = (actual_Arrival_Date == null) ? null : (YTimestamp) actual_Arrival_Date.clone();
		obj.carrier_Appointment_Date = (carrier_Appointment_Date == null) ? null : (YTimestamp) carrier_Appointment_Date.clone();
		obj.expected_Arrival_Date = (expected_Arrival_Date == null) ? null : (YTimestamp) expected_Arrival_Date.clone();
		obj.expected_Departure_Date = (expected_Departure_Date == null) ? null : (YTimestamp) expected_Departure_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Each write wraps the home call between its BEFORE and AFTER extension points; an
        // exception from the before hook or from the home propagates and skips the remaining
        // steps.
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
	      // Only the data-security extensions run here; EP_BEFORE_INSERT and EP_AFTER_INSERT are
	      // not invoked.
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
        // Runs after the before hook and before any row is removed, so an override that throws
        // YFCDBException stops the recursive delete.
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
        // Unlike deleteRecursive, this path does not call validateDelete.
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
		// Returns an empty array rather than null, so callers can iterate it without a check.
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
		// Delegates to the home with this entity; loadField calls it whenever a stored record's
		// column bit is unset.
		home( ).loadRest( this );
	}

}
