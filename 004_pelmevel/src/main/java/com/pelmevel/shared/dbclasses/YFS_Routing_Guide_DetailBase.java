/*
 * Maps one row of the YFS_ROUTING_GUIDE_DETAIL table to an entity with typed fields, and tracks
 * two things for each of its 39 fields by bit position: whether the field was loaded from the
 * database, and whether it was changed. On an existing record, getters and setters first fetch
 * columns not yet loaded through the DB home's loadRest. Setters then mark the field changed and
 * fire a property-change event. Related rows (the attribute list, the carrier list and the parent
 * routing guide) are queried on first access, using this row's keys as the only bound parameter.
 * XML conversion, insert, update and delete are delegated to the DB home, and most of them are
 * wrapped in before and after calls to the extension points named by the EP_ constants.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Routing_Guide;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Attr;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail_Carrier;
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
 * strategy is that YFS_ROUTING_GUIDE_DETAIL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Routing_Guide_DetailBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string is also the table name, since getTableName returns it.
		return("YFS_ROUTING_GUIDE_DETAIL");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ROUTING_GUIDE_DETAIL_XMLNAME = "RoutingGuideDetail";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Routing_Guide_Detail.BEFORE_DELETE";
	/**
	 * Each EP_ value is a key looked up in YFCExtensionPointRegistry. The get-XML and read-XML
	 * hooks run only when isImplemented reports an implementation. The insert, update and delete
	 * hooks are passed to invokeExtensions unconditionally.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Routing_Guide_Detail.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Routing_Guide_Detail.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Routing_Guide_Detail.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Routing_Guide_Detail.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Routing_Guide_Detail.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Routing_Guide_Detail.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Routing_Guide_Detail.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Routing_Guide_Detail.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Routing_Guide_Detail.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Routing_Guide_Detail.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Routing_Guide_Detail.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Routing_Guide_Detail.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Routing_Guide_Detail.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ROUTING_GUIDE_DETAIL_KEY = "RoutingGuideDetailKey";
	/**
	 * These names are the XML attribute names. They are also the property names passed to
	 * fieldChanged, in the bit order listed on loadedFlags.
	 */
	public static final String FREIGHT_TERMS_OVERRIDE = "FreightTermsOverride";
	public static final String REVISED_SHIP_TO_CONSOL_NODE = "RevisedShipToConsolNode";
	public static final String REVISED_SHIP_TO_NODE = "RevisedShipToNode";
	public static final String REVISED_SHIP_TO_STORE = "RevisedShipToStore";
	public static final String SHIP_TO_HAS_BEEN_REVISED = "ShipToHasBeenRevised";
	public static final String SHIP_FROM_COUNTRY = "ShipFromCountry";
	public static final String SHIP_FROM_NODE = "ShipFromNode";
	public static final String SHIP_FROM_CITY = "ShipFromCity";
	public static final String SHIP_FROM_STATE = "ShipFromState";
	public static final String SHIP_FROM_ZIP = "ShipFromZip";
	public static final String SHIP_TO_COUNTRY = "ShipToCountry";
	public static final String SHIP_TO_NODE = "ShipToNode";
	public static final String SHIP_TO_CONSOL_NODE = "ShipToConsolNode";
	public static final String SHIP_TO_STATE = "ShipToState";
	public static final String SHIP_TO_STORE = "ShipToStore";
	public static final String SHIP_TO_ZIP = "ShipToZip";
	public static final String SHIP_TO_CITY = "ShipToCity";
	public static final String VOLUME = "Volume";
	public static final String WEIGHT = "Weight";
	public static final String HANDLING_UNITS = "HandlingUnits";
	public static final String VOLUME_UOM = "VolumeUOM";
	public static final String WEIGHT_UOM = "WeightUOM";
	public static final String INPUT_CARRIER_SERVICE_CODE = "InputCarrierServiceCode";
	public static final String MAX_WEIGHT = "MaxWeight";
	public static final String MAX_VOLUME = "MaxVolume";
	public static final String MAX_HANDLING_UNITS = "MaxHandlingUnits";
	public static final String MIN_HANDLING_UNITS = "MinHandlingUnits";
	public static final String MIN_VOLUME = "MinVolume";
	public static final String MIN_WEIGHT = "MinWeight";
	public static final String SHIP_TO_REGION = "ShipToRegion";
	public static final String ROUTING_GUIDE_KEY = "RoutingGuideKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any attribute that isHouseKeepingField reports, so these tags can be
	 * written by writeXML but are never read from input XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// The same name is the default element name used by getXML, basicGetXML and basicDBGetXML.
		return( ROUTING_GUIDE_DETAIL_XMLNAME );
	}

	public String getEntityClassName()
	{
		// This names the concrete entity class that newInstance casts to, not this base class.
		return( "YFS_Routing_Guide_Detail" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result, so a subclass that overrides this method must still return a
		// YFS_Routing_Guide_DetailDBHome.
		return( YFS_Routing_Guide_DetailDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Routing_Guide_DetailDBHome home( )
	{
		return( (YFS_Routing_Guide_DetailDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 38 follow field order: 0 is RoutingGuideDetailKey, 1 is FreightTermsOverride, 2 is RevisedShipToConsolNode, 3 is RevisedShipToNode, 4 is RevisedShipToStore, 5 is ShipToHasBeenRevised, 6 is ShipFromCountry, 7 is ShipFromNode, 8 is ShipFromCity, 9 is ShipFromState, 10 is ShipFromZip, 11 is ShipToCountry, 12 is ShipToNode, 13 is ShipToConsolNode, 14 is ShipToState, 15 is ShipToStore, 16 is ShipToZip, 17 is ShipToCity, 18 is Volume, 19 is Weight, 20 is HandlingUnits, 21 is VolumeUOM, 22 is WeightUOM, 23 is InputCarrierServiceCode, 24 is MaxWeight, 25 is MaxVolume, 26 is MaxHandlingUnits, 27 is MinHandlingUnits, 28 is MinVolume, 29 is MinWeight, 30 is ShipToRegion, 31 is RoutingGuideKey, then 32 to 38 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(39);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy. A caller that sets or clears bits changes
		// which fields loadField treats as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(39);
	/**
	 * Setting true marks all 39 fields changed, and false marks all unchanged. loadedFlags is left
	 * as it is, so clearing the flags does not force any field to reload.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<39;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Returns at the first set bit among 0 to 38. A fresh instance has every bit clear, so
		// this is false until a setter stores a different value.
		for(int i=0;i<39;i++){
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
		// New records never reach the database. For an existing record, every read of a field
		// whose loaded bit is clear calls loadRest. Nothing here sets the loaded bit on a read, so
		// later reads skip the call only if loadRest sets loadedFlags itself.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The changed field is also marked loaded. A later getter on an existing record then no
		// longer calls loadRest for it, so it returns the value just set.
		flags.set( i );
		// Listeners are notified after the field already holds the new value, and they receive
		// both old and new values under the XML attribute name.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Routing_Guide_Detail object
	 */
	public static YFS_Routing_Guide_Detail newInstance()
	{
		// The instance has a null context until setDBContext is called again. Lazy loads and the
		// insert, update and delete calls all pass getDBContext() on to the home.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Routing_Guide_Detail object
	 */
	public static YFS_Routing_Guide_Detail newInstance(YFCDBContext ctx)
	{
		YFS_Routing_Guide_Detail retVal = null;
		try
		{
			// The concrete class is found by name at run time, so it must be on the classpath and
			// have an accessible no-argument constructor. A lookup, instantiation or cast failure
			// is wrapped in a YFCException.
			retVal = (YFS_Routing_Guide_Detail)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Routing_Guide_DetailImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance new keeps loadField and both list loaders from querying the
		// database for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String routing_Guide_Detail_Key = null;
	public String getRouting_Guide_Detail_Key(){
		// equals and hashCode both go through this getter, so on an existing record with bit 0
		// clear they too can trigger loadRest.
		loadField( 0 );
		return( routing_Guide_Detail_Key );
	}
	public void setRouting_Guide_Detail_Key( String aValue){
		// Unlike the other setters, this compares against the in-memory key without calling
		// loadField first.
		if( !equals( routing_Guide_Detail_Key , aValue ) ) {
			String oldValue = routing_Guide_Detail_Key;
			routing_Guide_Detail_Key = aValue;
			fieldChanged( 0, "RoutingGuideDetailKey", oldValue, routing_Guide_Detail_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so this never triggers a database load.
		return( routing_Guide_Detail_Key );
	}
    protected String freight_Terms_Override = null;
	public String getFreight_Terms_Override(){
		loadField( 1 );
		return( freight_Terms_Override );
	}
	public void setFreight_Terms_Override( String aValue){
		// Loading the stored value first makes the comparison run against the database value, not
		// the default null. Setting the value already held changes no flag and fires no event.
		loadField( 1 );
		if( !equals( freight_Terms_Override , aValue ) ) {
			String oldValue = freight_Terms_Override;
			freight_Terms_Override = aValue;
			fieldChanged( 1, "FreightTermsOverride", oldValue, freight_Terms_Override );
		}
	}
    protected String revised_Ship_To_Consol_Node = null;
	public String getRevised_Ship_To_Consol_Node(){
		loadField( 2 );
		return( revised_Ship_To_Consol_Node );
	}
	public void setRevised_Ship_To_Consol_Node( String aValue){
		loadField( 2 );
		if( !equals( revised_Ship_To_Consol_Node , aValue ) ) {
			String oldValue = revised_Ship_To_Consol_Node;
			revised_Ship_To_Consol_Node = aValue;
			fieldChanged( 2, "RevisedShipToConsolNode", oldValue, revised_Ship_To_Consol_Node );
		}
	}
    protected String revised_Ship_To_Node = null;
	public String getRevised_Ship_To_Node(){
		loadField( 3 );
		return( revised_Ship_To_Node );
	}
	public void setRevised_Ship_To_Node( String aValue){
		loadField( 3 );
		if( !equals( revised_Ship_To_Node , aValue ) ) {
			String oldValue = revised_Ship_To_Node;
			revised_Ship_To_Node = aValue;
			fieldChanged( 3, "RevisedShipToNode", oldValue, revised_Ship_To_Node );
		}
	}
    protected String revised_Ship_To_Store = null;
	public String getRevised_Ship_To_Store(){
		loadField( 4 );
		return( revised_Ship_To_Store );
	}
	public void setRevised_Ship_To_Store( String aValue){
		loadField( 4 );
		if( !equals( revised_Ship_To_Store , aValue ) ) {
			String oldValue = revised_Ship_To_Store;
			revised_Ship_To_Store = aValue;
			fieldChanged( 4, "RevisedShipToStore", oldValue, revised_Ship_To_Store );
		}
	}
    protected String ship_To_Has_Been_Revised = null;
	public String getShip_To_Has_Been_Revised(){
		loadField( 5 );
		return( ship_To_Has_Been_Revised );
	}
	public void setShip_To_Has_Been_Revised( String aValue){
		loadField( 5 );
		if( !equals( ship_To_Has_Been_Revised , aValue ) ) {
			String oldValue = ship_To_Has_Been_Revised;
			ship_To_Has_Been_Revised = aValue;
			fieldChanged( 5, "ShipToHasBeenRevised", oldValue, ship_To_Has_Been_Revised );
		}
	}
    protected String ship_From_Country = null;
	public String getShip_From_Country(){
		loadField( 6 );
		return( ship_From_Country );
	}
	public void setShip_From_Country( String aValue){
		loadField( 6 );
		if( !equals( ship_From_Country , aValue ) ) {
			String oldValue = ship_From_Country;
			ship_From_Country = aValue;
			fieldChanged( 6, "ShipFromCountry", oldValue, ship_From_Country );
		}
	}
    protected String ship_From_Node = null;
	public String getShip_From_Node(){
		loadField( 7 );
		return( ship_From_Node );
	}
	public void setShip_From_Node( String aValue){
		loadField( 7 );
		if( !equals( ship_From_Node , aValue ) ) {
			String oldValue = ship_From_Node;
			ship_From_Node = aValue;
			fieldChanged( 7, "ShipFromNode", oldValue, ship_From_Node );
		}
	}
    protected String ship_From_City = null;
	public String getShip_From_City(){
		loadField( 8 );
		return( ship_From_City );
	}
	public void setShip_From_City( String aValue){
		loadField( 8 );
		if( !equals( ship_From_City , aValue ) ) {
			String oldValue = ship_From_City;
			ship_From_City = aValue;
			fieldChanged( 8, "ShipFromCity", oldValue, ship_From_City );
		}
	}
    protected String ship_From_State = null;
	public String getShip_From_State(){
		loadField( 9 );
		return( ship_From_State );
	}
	public void setShip_From_State( String aValue){
		loadField( 9 );
		if( !equals( ship_From_State , aValue ) ) {
			String oldValue = ship_From_State;
			ship_From_State = aValue;
			fieldChanged( 9, "ShipFromState", oldValue, ship_From_State );
		}
	}
    protected String ship_From_Zip = null;
	public String getShip_From_Zip(){
		loadField( 10 );
		return( ship_From_Zip );
	}
	public void setShip_From_Zip( String aValue){
		loadField( 10 );
		if( !equals( ship_From_Zip , aValue ) ) {
			String oldValue = ship_From_Zip;
			ship_From_Zip = aValue;
			fieldChanged( 10, "ShipFromZip", oldValue, ship_From_Zip );
		}
	}
    protected String ship_To_Country = null;
	public String getShip_To_Country(){
		loadField( 11 );
		return( ship_To_Country );
	}
	public void setShip_To_Country( String aValue){
		loadField( 11 );
		if( !equals( ship_To_Country , aValue ) ) {
			String oldValue = ship_To_Country;
			ship_To_Country = aValue;
			fieldChanged( 11, "ShipToCountry", oldValue, ship_To_Country );
		}
	}
    protected String ship_To_Node = null;
	public String getShip_To_Node(){
		loadField( 12 );
		return( ship_To_Node );
	}
	public void setShip_To_Node( String aValue){
		loadField( 12 );
		if( !equals( ship_To_Node , aValue ) ) {
			String oldValue = ship_To_Node;
			ship_To_Node = aValue;
			fieldChanged( 12, "ShipToNode", oldValue, ship_To_Node );
		}
	}
    protected String ship_To_Consol_Node = null;
	public String getShip_To_Consol_Node(){
		loadField( 13 );
		return( ship_To_Consol_Node );
	}
	public void setShip_To_Consol_Node( String aValue){
		loadField( 13 );
		if( !equals( ship_To_Consol_Node , aValue ) ) {
			String oldValue = ship_To_Consol_Node;
			ship_To_Consol_Node = aValue;
			fieldChanged( 13, "ShipToConsolNode", oldValue, ship_To_Consol_Node );
		}
	}
    protected String ship_To_State = null;
	public String getShip_To_State(){
		loadField( 14 );
		return( ship_To_State );
	}
	public void setShip_To_State( String aValue){
		loadField( 14 );
		if( !equals( ship_To_State , aValue ) ) {
			String oldValue = ship_To_State;
			ship_To_State = aValue;
			fieldChanged( 14, "ShipToState", oldValue, ship_To_State );
		}
	}
    protected String ship_To_Store = null;
	public String getShip_To_Store(){
		loadField( 15 );
		return( ship_To_Store );
	}
	public void setShip_To_Store( String aValue){
		loadField( 15 );
		if( !equals( ship_To_Store , aValue ) ) {
			String oldValue = ship_To_Store;
			ship_To_Store = aValue;
			fieldChanged( 15, "ShipToStore", oldValue, ship_To_Store );
		}
	}
    protected String ship_To_Zip = null;
	public String getShip_To_Zip(){
		loadField( 16 );
		return( ship_To_Zip );
	}
	public void setShip_To_Zip( String aValue){
		loadField( 16 );
		if( !equals( ship_To_Zip , aValue ) ) {
			String oldValue = ship_To_Zip;
			ship_To_Zip = aValue;
			fieldChanged( 16, "ShipToZip", oldValue, ship_To_Zip );
		}
	}
    protected String ship_To_City = null;
	public String getShip_To_City(){
		loadField( 17 );
		return( ship_To_City );
	}
	public void setShip_To_City( String aValue){
		loadField( 17 );
		if( !equals( ship_To_City , aValue ) ) {
			String oldValue = ship_To_City;
			ship_To_City = aValue;
			fieldChanged( 17, "ShipToCity", oldValue, ship_To_City );
		}
	}
    /**
     * Numeric fields are primitives, so a new record reports 0 here rather than null. writeXML
     * emits 0 as "0" instead of leaving the attribute out.
     */
    protected long volume = 0;
	public long getVolume(){
		loadField( 18 );
		return( volume );
	}
	public void setVolume( long aValue){
		loadField( 18 );
		// This uses the base class's long overload of equals. For example, setting 250 when 250 is
		// already held leaves bit 18 clear.
		if( !equals( volume , aValue ) ) {
			long oldValue = volume;
			volume = aValue;
			fieldChanged( 18, "Volume", oldValue, volume );
		}
	}
    protected long weight = 0;
	public long getWeight(){
		loadField( 19 );
		return( weight );
	}
	public void setWeight( long aValue){
		loadField( 19 );
		if( !equals( weight , aValue ) ) {
			long oldValue = weight;
			weight = aValue;
			fieldChanged( 19, "Weight", oldValue, weight );
		}
	}
    protected long handling_Units = 0;
	public long getHandling_Units(){
		loadField( 20 );
		return( handling_Units );
	}
	public void setHandling_Units( long aValue){
		loadField( 20 );
		if( !equals( handling_Units , aValue ) ) {
			long oldValue = handling_Units;
			handling_Units = aValue;
			fieldChanged( 20, "HandlingUnits", oldValue, handling_Units );
		}
	}
    protected String volume_UOM = null;
	public String getVolume_UOM(){
		loadField( 21 );
		return( volume_UOM );
	}
	public void setVolume_UOM( String aValue){
		loadField( 21 );
		if( !equals( volume_UOM , aValue ) ) {
			String oldValue = volume_UOM;
			volume_UOM = aValue;
			fieldChanged( 21, "VolumeUOM", oldValue, volume_UOM );
		}
	}
    protected String weight_UOM = null;
	public String getWeight_UOM(){
		loadField( 22 );
		return( weight_UOM );
	}
	public void setWeight_UOM( String aValue){
		loadField( 22 );
		if( !equals( weight_UOM , aValue ) ) {
			String oldValue = weight_UOM;
			weight_UOM = aValue;
			fieldChanged( 22, "WeightUOM", oldValue, weight_UOM );
		}
	}
    protected String input_Carrier_Service_Code = null;
	public String getInput_Carrier_Service_Code(){
		loadField( 23 );
		return( input_Carrier_Service_Code );
	}
	public void setInput_Carrier_Service_Code( String aValue){
		loadField( 23 );
		if( !equals( input_Carrier_Service_Code , aValue ) ) {
			String oldValue = input_Carrier_Service_Code;
			input_Carrier_Service_Code = aValue;
			fieldChanged( 23, "InputCarrierServiceCode", oldValue, input_Carrier_Service_Code );
		}
	}
    /**
     * The max and min limits are doubles except MinHandlingUnits, which is a long. writeXML sends
     * a double through the double overload of setAttribute and a long through String.valueOf.
     */
    protected double max_Weight = 0;
	public double getMax_Weight(){
		loadField( 24 );
		return( max_Weight );
	}
	public void setMax_Weight( double aValue){
		loadField( 24 );
		if( !equals( max_Weight , aValue ) ) {
			double oldValue = max_Weight;
			max_Weight = aValue;
			fieldChanged( 24, "MaxWeight", oldValue, max_Weight );
		}
	}
    protected double max_Volume = 0;
	public double getMax_Volume(){
		loadField( 25 );
		return( max_Volume );
	}
	public void setMax_Volume( double aValue){
		loadField( 25 );
		if( !equals( max_Volume , aValue ) ) {
			double oldValue = max_Volume;
			max_Volume = aValue;
			fieldChanged( 25, "MaxVolume", oldValue, max_Volume );
		}
	}
    /**
     * MaxHandlingUnits is a double while MinHandlingUnits below is a long. Values passed between
     * the two need a conversion.
     */
    protected double max_Handling_Units = 0;
	public double getMax_Handling_Units(){
		loadField( 26 );
		return( max_Handling_Units );
	}
	public void setMax_Handling_Units( double aValue){
		loadField( 26 );
		if( !equals( max_Handling_Units , aValue ) ) {
			double oldValue = max_Handling_Units;
			max_Handling_Units = aValue;
			fieldChanged( 26, "MaxHandlingUnits", oldValue, max_Handling_Units );
		}
	}
    /**
     * This long counterpart of MaxHandlingUnits has its own bit, 27, separate from
     * MaxHandlingUnits at 26.
     */
    protected long min_Handling_Units = 0;
	public long getMin_Handling_Units(){
		loadField( 27 );
		return( min_Handling_Units );
	}
	public void setMin_Handling_Units( long aValue){
		loadField( 27 );
		if( !equals( min_Handling_Units , aValue ) ) {
			long oldValue = min_Handling_Units;
			min_Handling_Units = aValue;
			fieldChanged( 27, "MinHandlingUnits", oldValue, min_Handling_Units );
		}
	}
    protected double min_Volume = 0;
	public double getMin_Volume(){
		loadField( 28 );
		return( min_Volume );
	}
	public void setMin_Volume( double aValue){
		loadField( 28 );
		if( !equals( min_Volume , aValue ) ) {
			double oldValue = min_Volume;
			min_Volume = aValue;
			fieldChanged( 28, "MinVolume", oldValue, min_Volume );
		}
	}
    protected double min_Weight = 0;
	public double getMin_Weight(){
		loadField( 29 );
		return( min_Weight );
	}
	public void setMin_Weight( double aValue){
		loadField( 29 );
		if( !equals( min_Weight , aValue ) ) {
			double oldValue = min_Weight;
			min_Weight = aValue;
			fieldChanged( 29, "MinWeight", oldValue, min_Weight );
		}
	}
    protected String ship_To_Region = null;
	public String getShip_To_Region(){
		loadField( 30 );
		return( ship_To_Region );
	}
	public void setShip_To_Region( String aValue){
		loadField( 30 );
		if( !equals( ship_To_Region , aValue ) ) {
			String oldValue = ship_To_Region;
			ship_To_Region = aValue;
			fieldChanged( 30, "ShipToRegion", oldValue, ship_To_Region );
		}
	}
    protected String routing_Guide_Key = null;
	public String getRouting_Guide_Key(){
		loadField( 31 );
		return( routing_Guide_Key );
	}
	public void setRouting_Guide_Key( String aValue){
		loadField( 31 );
		if( !equals( routing_Guide_Key , aValue ) ) {
			String oldValue = routing_Guide_Key;
			routing_Guide_Key = aValue;
			fieldChanged( 31, "RoutingGuideKey", oldValue, routing_Guide_Key );
		}
	}
    /**
     * Lockid is field 32, the first of the seven housekeeping bits from 32 to 38.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 32 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 32 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 32, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Only notifies listeners of a move from the current lockid to newValue. The field itself and
     * both flag sets stay unchanged.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	/**
	 * Timestamps are copied by cloneFields, so a clone never shares these two objects with the
	 * original.
	 */
	public YTimestamp getCreatets(){
		loadField( 33 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 33 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 33, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 34 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 34 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 34, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 35 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 35 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 35, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 36 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 36 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 36, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 37 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 37 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 37, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 38 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 38 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 38, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * The loaded flag, not a null list, decides whether the getter queries. After
     * setRoutingGuideAttrList(null) the getter returns null without running a query.
     */
    protected boolean RoutingGuideAttrListLoaded = false;
    protected List<YFS_Routing_Guide_Attr> RoutingGuideAttrList = null;
	public List<YFS_Routing_Guide_Attr> getRoutingGuideAttrList()
	{
		// The query runs at most once: loadRoutingGuideAttrList always ends by setting the flag,
		// even for new records or empty results.
		if(!RoutingGuideAttrListLoaded) {
		    loadRoutingGuideAttrList();
		}
		return( RoutingGuideAttrList );
	}

	public void setRoutingGuideAttrList(List aList)
	{
		// Accepts a raw List, and the list is stored as given. Later changes the caller makes to
		// it show through the getter.
		RoutingGuideAttrList = aList;
		RoutingGuideAttrListLoaded = true;
	}
	protected void loadRoutingGuideAttrList()
	{
		// A new record has no stored children, so it skips the query and ends with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getRoutingGuideAttrListWhereClause();
			// The detail key, passed through fixDBStringForPS, is bound to the single '?' in the
			// where clause.
			Object[] arr = { new YFCAttrType( "RoutingGuideDetailKey", YFCEntityDBHome.fixDBStringForPS(getRouting_Guide_Detail_Key()), "String" ) };
			RoutingGuideAttrList = YFS_Routing_Guide_AttrDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null from the query becomes an empty ArrayList, so the getter returns null only after
		// an explicit set of null.
		if( RoutingGuideAttrList == null )
		{
			RoutingGuideAttrList = new ArrayList();
		}
		RoutingGuideAttrListLoaded = true;
	}

	protected String getRoutingGuideAttrListWhereClause()
	{
		// Subclasses may override this clause, but it must keep exactly one '?', since the loader
		// binds exactly one value.
		return(" WHERE YFS_ROUTING_GUIDE_ATTR.ROUTING_GUIDE_DETAIL_KEY=  ? ");
	}

    boolean routing_GuideLoaded = false;
    protected YFS_Routing_Guide routing_Guide;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Routing_Guide
     */
    public  YFS_Routing_Guide getRouting_Guide()
    {
        // routing_GuideLoaded flips to true through setRouting_Guide, including when the parent is
        // null. A missing parent is therefore not queried again.
        if( !routing_GuideLoaded) {
			loadrouting_Guide();
		}
        return( routing_Guide);
    }

    public void setRouting_Guide( YFS_Routing_Guide aValue)
    {
        // Setting the parent does not change routing_Guide_Key or any flag bit. The two can
        // disagree until the key is set separately.
        routing_Guide = aValue;
        routing_GuideLoaded = true;
    }

    protected void loadrouting_Guide()
    {
		// When isVoid reports the routing guide key empty, the parent is recorded as null without
		// a query.
		if( YFCCommon.isVoid( getRouting_Guide_Key())) {
			setRouting_Guide( null );
		}
        else {
			String whereClause = " WHERE (YFS_ROUTING_GUIDE.ROUTING_GUIDE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "RoutingGuideKey", YFCEntityDBHome.fixDBStringForPS(getRouting_Guide_Key()), "String" ) };
			// This is a single-row select keyed on RoutingGuideKey. Whatever it returns, including
			// null, is stored and marked loaded.
			setRouting_Guide((YFS_Routing_Guide)YFS_Routing_GuideDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * This follows the same lazy pattern as the attribute list, keyed on this row's detail key
     * against the carrier table.
     */
    protected boolean RoutingGuideDetailCarrierListLoaded = false;
    protected List<YFS_Routing_Guide_Detail_Carrier> RoutingGuideDetailCarrierList = null;
	public List<YFS_Routing_Guide_Detail_Carrier> getRoutingGuideDetailCarrierList()
	{
		if(!RoutingGuideDetailCarrierListLoaded) {
		    loadRoutingGuideDetailCarrierList();
		}
		return( RoutingGuideDetailCarrierList );
	}

	public void setRoutingGuideDetailCarrierList(List aList)
	{
		// This marks the list loaded, so the getter returns this list, or null, without querying.
		RoutingGuideDetailCarrierList = aList;
		RoutingGuideDetailCarrierListLoaded = true;
	}
	protected void loadRoutingGuideDetailCarrierList()
	{
		// New records skip the carrier query, and a null result becomes an empty list below.
		if( !isNewRecord() )
		{
			String whereClause = getRoutingGuideDetailCarrierListWhereClause();
			Object[] arr = { new YFCAttrType( "RoutingGuideDetailKey", YFCEntityDBHome.fixDBStringForPS(getRouting_Guide_Detail_Key()), "String" ) };
			RoutingGuideDetailCarrierList = YFS_Routing_Guide_Detail_CarrierDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( RoutingGuideDetailCarrierList == null )
		{
			RoutingGuideDetailCarrierList = new ArrayList();
		}
		RoutingGuideDetailCarrierListLoaded = true;
	}

	protected String getRoutingGuideDetailCarrierListWhereClause()
	{
		// Keep exactly one '?': the loader binds only the detail key.
		return(" WHERE YFS_ROUTING_GUIDE_DETAIL_CARRIER.ROUTING_GUIDE_DETAIL_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row locks on itself rather than on a parent entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's full attribute list. Attributes absent from the element are left
		// untouched. For example, an element carrying only ShipToCity="X" changes ship_To_City
		// (bit 17) and nothing else.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Every other
				// column is passed to setAttrForXMLName as the raw string, with a null String
				// value replaced by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// An object of any other class, or null, is never equal.
			if(o == null || !(o instanceof YFS_Routing_Guide_DetailBase))
			{
				return(false);
			}
			YFS_Routing_Guide_DetailBase other = (YFS_Routing_Guide_DetailBase) o;
			// Unless both keys are non-null, equality falls back to identity. Two new instances
			// with null keys are equal only when they are the same object.
			if(!(this.getRouting_Guide_Detail_Key() != null && other.getRouting_Guide_Detail_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getRouting_Guide_Detail_Key(), other.getRouting_Guide_Detail_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when there is one, and otherwise the inherited hashCode. Setting the
		// key after the object is placed in a hash-based collection changes its hash.
		if(this.getRouting_Guide_Detail_Key() != null)
		{
		 return( this.getRouting_Guide_Detail_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses RoutingGuideDetail as the element name.
		return(getXML( doc,template,ROUTING_GUIDE_DETAIL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is created only if the before hook is implemented. The after hook reuses it, or
		// creates it if it is still null.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Adds the ShipFrom, ShipTo and ShippingParameters attribute groups through
		// getAttributeGroupsXML after the plain columns.
		getAttributeGroupsXML( retVal, template, "ShipFrom", "ShipTo", "ShippingParameters");
		// Each child of the template chooses related data to include: the two list tags, matched
		// by isListTag, and a Routing_Guide tag. Children with any other tag produce nothing. A
		// null template adds no related data.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The list element is appended even when the list is empty. Building it may run
				// the lazy child query.
				if (isListTag("RoutingGuideAttrList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list tag's first child element is the template for every item. With no
					// child, each item uses its default getXML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getRoutingGuideAttrList().iterator();
					while( j.hasNext() )
					{
						YFS_Routing_Guide_Attr anObj = (YFS_Routing_Guide_Attr) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Routing_Guide".equals(tagName ) && getRouting_Guide() != null) {
					retVal.appendChild( getRouting_Guide().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("RoutingGuideDetailCarrierList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getRoutingGuideDetailCarrierList().iterator();
					while( j.hasNext() )
					{
						YFS_Routing_Guide_Detail_Carrier anObj = (YFS_Routing_Guide_Detail_Carrier) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook sees the finished element and may replace it, since retVal is read
			// back from epdata.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template. It adds no attribute groups or related lists and
        // invokes no extension points.
        YFCElement retVal =doc.createElement( ROUTING_GUIDE_DETAIL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ROUTING_GUIDE_DETAIL_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Routing_Guide_DetailBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one without attributes writes all columns. For example, a template
		// <RoutingGuideDetail ShipToCity=""/> writes only ShipToCity.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come from getAttrForXMLName, and null values are skipped, so a null String
			// column produces no attribute at all.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Picks the typed setAttribute overloads for times, dates and doubles. Anything else
			// non-null goes through String.valueOf, so a long weight of 250 becomes "250".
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

	public final YFS_Routing_Guide_DetailBase basicReadXML(YFCElement element)   {
		// The clone is taken before any attribute is applied, so retVal keeps the values from
		// before the read while this object receives the element's values.
		// readRelationshipListsXML is given that clone.
		YFS_Routing_Guide_DetailBase retVal = (YFS_Routing_Guide_DetailBase)clone();
		setAttributes(element  );
		readAttributeGroupsXML(element, "ShipFrom", "ShipTo", "ShippingParameters");
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Routing_Guide_Detail readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before-read hook gets null as the old value, since no snapshot exists yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from before the read. It is both handed to the after-read hook
        // and returned.
        YFS_Routing_Guide_Detail oldVal = (YFS_Routing_Guide_Detail) basicReadXML( element );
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
		YFS_Routing_Guide_DetailBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so the related lists and the parent reference
			// stay shared with the original. cloneFields then separates the flag sets and
			// timestamps.
			obj = (YFS_Routing_Guide_DetailBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Returned only if CloneNotSupportedException is thrown.
		return( null );
	}

	private final void cloneFields(YFS_Routing_Guide_DetailBase obj)
	{
		// Separate copies keep a setter on the clone from marking fields changed or loaded in the
		// original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// A null timestamp stays null, and any other is copied with its own clone.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Hooks run in the order before hook, home update, after hook. If home().update throws,
        // the after hook is not invoked.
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
        // The home carries out the recursive update between the two recursive hooks.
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
        // Between the insert hooks, the home inserts the row through insert, as opposed to
        // insertNoKeyGen below.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // No EP_ insert hooks run here. Only the data security extensions are invoked, with
	      // "beforeInsert", before the home inserts without generating a key.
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
        // Runs after the before hook and before any row is removed, so an exception from
        // validateDelete stops the recursive delete.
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
        // Unlike deleteRecursive, this path does not call validateDelete.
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
		// Returns a new empty array on each call, so there are no audit references for this
		// entity.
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
		// Always false for this table. home() comments note that a history table has its own home.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField calls this for an existing record when it reads a field whose loaded bit is
		// clear. Reading the remaining columns is left to the home.
		home( ).loadRest( this );
	}

}
