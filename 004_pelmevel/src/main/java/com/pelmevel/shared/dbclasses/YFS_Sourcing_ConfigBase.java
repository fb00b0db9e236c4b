/*
 * Holds one row of the YFS_SOURCING_CONFIG table as an entity whose 37 column values sit in
 * fields, each with a getter and a setter that share two bit sets indexed by column position. For
 * an existing record, a getter or setter first calls loadRest through the DB home when that
 * column's loaded bit is clear. A setter that changes a value marks both bits and fires a property
 * change. XML conversion walks the attribute list of the DB home, and insert, update and delete
 * hand the entity to that home between extension-point calls. A caller creates a row with
 * newInstance, sets fields and inserts it, or reads and sets fields of a loaded row and then
 * updates it.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Sourcing_Config;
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
 * strategy is that YFS_SOURCING_CONFIG table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Sourcing_ConfigBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code is returned by getTableName, so the static and instance routes agree.
		return("YFS_SOURCING_CONFIG");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SOURCING_CONFIG_XMLNAME = "SourcingConfig";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Sourcing_Config.BEFORE_DELETE";
	/**
	 * The delete, insert and update keys are invoked on every call of the matching method, with
	 * this entity as the payload and no check that an extension exists.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Sourcing_Config.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Sourcing_Config.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Sourcing_Config.AFTER_DELETE_RECURSIVE";
	/**
	 * The get-XML and read-XML keys differ: getXML and readXML invoke them only when isImplemented
	 * reports an extension for them.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Sourcing_Config.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Sourcing_Config.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Sourcing_Config.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Sourcing_Config.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Sourcing_Config.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Sourcing_Config.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Sourcing_Config.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Sourcing_Config.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Sourcing_Config.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Sourcing_Config.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SOURCING_CONFIG_KEY = "SourcingConfigKey";
	/**
	 * These tag strings match the literal property names the setters pass to fieldChanged, so an
	 * event for a column carries the same name as its XML attribute.
	 */
	public static final String TRAN_SCH_COST_FACTOR = "TranSchCostFactor";
	public static final String TRAN_SCH_CF_WEIGHT_UOM = "TranSchCFWeightUOM";
	public static final String TRAN_SCH_CF_DIST_UOM = "TranSchCFDistUOM";
	public static final String CARRIER_SRVC_COST_FACTOR = "CarrierSrvcCostFactor";
	public static final String CARRIER_SRVC_CF_WEIGHT_UOM = "CarrierSrvcCFWeightUOM";
	public static final String CARRIER_SRVC_CF_DIST_UOM = "CarrierSrvcCFDistUOM";
	public static final String COST_FACTOR_CURRENCY = "CostFactorCurrency";
	public static final String NODE_PRTY_CST_FCTR_CRRNCY = "NodePrtyCstFctrCrrncy";
	public static final String AVERAGE_VOLUME_PER_CARTON = "AverageVolumePerCarton";
	public static final String AVERAGE_VOLUME_UOM = "AverageVolumeUOM";
	public static final String USE_LANDED_COST = "UseLandedCost";
	public static final String USE_ITEM_COST = "UseItemCost";
	public static final String USE_HANDLING_COST = "UseHandlingCost";
	public static final String USE_TRANSPORTATION_COST = "UseTransportationCost";
	public static final String IS_FORWARDING_ALLOWED = "IsForwardingAllowed";
	public static final String DEFAULT_FORWARDING_CARRIER_SRVC = "DefaultForwardingCarrierSrvc";
	public static final String RELATIONSHIP_TYPE_FOR_MERGES = "RelationshipTypeForMerges";
	public static final String USE_MERGING_TO_MIN_SHP_NUM = "UseMergingToMinShpNum";
	public static final String NODE_PRIORITY_COST_FACTOR = "NodePriorityCostFactor";
	public static final String NODE_HANDLING_COST_FACTOR = "NodeHandlingCostFactor";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String IS_SMART_SOURCING_ALLOWED = "IsSmartSourcingAllowed";
	public static final String HOURS_OF_SUPPLY_COST_FACTOR = "HoursOfSupplyCostFactor";
	/**
	 * The tag differs from the constant name: events and XML for bits 24 and 25 use the longer
	 * names ending in Transfers.
	 */
	public static final String RELATIONSHIP_TYPE_FOR_MULTISTOP = "RelationshipTypeForMultistopTransfers";
	public static final String MAX_STOPS_FOR_MULTISTOP_TRANSFER = "MaxStopsForMultistopTransfers";
	public static final String CONSMPTN_PERC_COST_FACTOR = "ConsmptnPercCostFactor";
	public static final String NUMBER_OF_SMART_NODES = "NumberOfSmartNodes";
	public static final String CALCULATE_COSTS_PER_UNIT = "CalculateCostsPerUnit";
	public static final String SHIPMENT_DELAY_COST_FACTOR = "ShipmentDelayCostFactor";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * These seven tags occupy bits 30 to 36; setAttributes skips them through isHouseKeepingField,
	 * while writeXML applies no such check.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( SOURCING_CONFIG_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Sourcing_Config" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every persistence, loading and XML step reaches the table through the home returned
		// here, using the private home() cast.
		return( YFS_Sourcing_ConfigDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Sourcing_ConfigDBHome home( )
	{
		return( (YFS_Sourcing_ConfigDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 36 follow field order: 0 is SourcingConfigKey, 1 is TranSchCostFactor, 2 is TranSchCFWeightUOM, 3 is TranSchCFDistUOM, 4 is CarrierSrvcCostFactor, 5 is CarrierSrvcCFWeightUOM, 6 is CarrierSrvcCFDistUOM, 7 is CostFactorCurrency, 8 is NodePrtyCstFctrCrrncy, 9 is AverageVolumePerCarton, 10 is AverageVolumeUOM, 11 is UseLandedCost, 12 is UseItemCost, 13 is UseHandlingCost, 14 is UseTransportationCost, 15 is IsForwardingAllowed, 16 is DefaultForwardingCarrierSrvc, 17 is RelationshipTypeForMerges, 18 is UseMergingToMinShpNum, 19 is NodePriorityCostFactor, 20 is NodeHandlingCostFactor, 21 is OrganizationCode, 22 is IsSmartSourcingAllowed, 23 is HoursOfSupplyCostFactor, 24 is RelationshipTypeForMultistopTransfers, 25 is MaxStopsForMultistopTransfers, 26 is ConsmptnPercCostFactor, 27 is NumberOfSmartNodes, 28 is CalculateCostsPerUnit, 29 is ShipmentDelayCostFactor, then 30 to 36 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(37);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that clears a bit makes the next getter of
		// that field on an existing record call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(37);
	/**
	 * Marks or clears all 37 changed bits at once; loaded bits are left untouched, so clearing
	 * changes never makes a getter reload.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<37;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 36 and stops at the first set one; a fresh newInstance with no setter calls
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
		// New records never load, so their getters return the in-memory defaults of null or 0
		// until a value is set. For an existing record, loadRest runs only while bit i is clear.
		// What loadRest reads, and which bits it sets, is left to the home's loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well as the changed bit means a later loadField for this
		// column no longer calls loadRest, so the value just set is not replaced by a lazy read
		// triggered through this field.
		flags.set( i );
		// The event fires after the field already holds the new value; for primitive columns, the
		// old and new values reach firePropertyChange boxed.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Sourcing_Config object
	 */
	public static YFS_Sourcing_Config newInstance()
	{
		// Passes a null context on, so the entity starts with no DB context set through
		// setDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Sourcing_Config object
	 */
	public static YFS_Sourcing_Config newInstance(YFCDBContext ctx)
	{
		YFS_Sourcing_Config retVal = null;
		try
		{
			// The concrete class is looked up by name at run time and instantiated through its
			// no-argument constructor. The result must be a YFS_Sourcing_Config, or the cast
			// fails.
			retVal = (YFS_Sourcing_Config)
				Class.forName("com.pelmevel.omp.customdb.YFS_Sourcing_ConfigImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Any failure, such as a missing class, no instantiation access or a failed cast, is
			// caught as Exception and rethrown wrapped in YFCException, which must be unchecked
			// since the method declares nothing.
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest for every getter and setter of this
		// instance.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String sourcing_Config_Key = null;
	public String getSourcing_Config_Key(){
		loadField( 0 );
		return( sourcing_Config_Key );
	}
	/**
	 * Unlike every other setter, the key setter does not call loadField, so assigning a key never
	 * triggers a load; the old value it compares against is whatever the field holds.
	 */
	public void setSourcing_Config_Key( String aValue){
		if( !equals( sourcing_Config_Key , aValue ) ) {
			String oldValue = sourcing_Config_Key;
			sourcing_Config_Key = aValue;
			fieldChanged( 0, "SourcingConfigKey", oldValue, sourcing_Config_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on an existing record whose key bit is clear
	 * it returns the current field contents, whereas getSourcing_Config_Key would load first.
	 */
	public String getPrimaryKey(){
		return( sourcing_Config_Key );
	}
    protected double tran_Sch_Cost_Factor = 0;
	public double getTran_Sch_Cost_Factor(){
		loadField( 1 );
		return( tran_Sch_Cost_Factor );
	}
	public void setTran_Sch_Cost_Factor( double aValue){
		// Loading first matters: for an existing row storing 2.5 whose bit 1 is clear, the field
		// still holds 0. Calling set(0) without the load would compare equal and mark nothing as
		// changed.
		loadField( 1 );
		// The two-argument equals inherited from YFCEntity decides whether anything changed; an
		// equal value fires no event and leaves both bit sets alone.
		if( !equals( tran_Sch_Cost_Factor , aValue ) ) {
			double oldValue = tran_Sch_Cost_Factor;
			tran_Sch_Cost_Factor = aValue;
			fieldChanged( 1, "TranSchCostFactor", oldValue, tran_Sch_Cost_Factor );
		}
	}
    protected String tran_Sch_CF_Weight_UOM = null;
	public String getTran_Sch_CF_Weight_UOM(){
		loadField( 2 );
		return( tran_Sch_CF_Weight_UOM );
	}
	public void setTran_Sch_CF_Weight_UOM( String aValue){
		loadField( 2 );
		if( !equals( tran_Sch_CF_Weight_UOM , aValue ) ) {
			String oldValue = tran_Sch_CF_Weight_UOM;
			tran_Sch_CF_Weight_UOM = aValue;
			fieldChanged( 2, "TranSchCFWeightUOM", oldValue, tran_Sch_CF_Weight_UOM );
		}
	}
    protected String tran_Sch_CF_Dist_UOM = null;
	public String getTran_Sch_CF_Dist_UOM(){
		loadField( 3 );
		return( tran_Sch_CF_Dist_UOM );
	}
	public void setTran_Sch_CF_Dist_UOM( String aValue){
		loadField( 3 );
		if( !equals( tran_Sch_CF_Dist_UOM , aValue ) ) {
			String oldValue = tran_Sch_CF_Dist_UOM;
			tran_Sch_CF_Dist_UOM = aValue;
			fieldChanged( 3, "TranSchCFDistUOM", oldValue, tran_Sch_CF_Dist_UOM );
		}
	}
    protected double carrier_Srvc_Cost_Factor = 0;
	public double getCarrier_Srvc_Cost_Factor(){
		loadField( 4 );
		return( carrier_Srvc_Cost_Factor );
	}
	public void setCarrier_Srvc_Cost_Factor( double aValue){
		loadField( 4 );
		if( !equals( carrier_Srvc_Cost_Factor , aValue ) ) {
			double oldValue = carrier_Srvc_Cost_Factor;
			carrier_Srvc_Cost_Factor = aValue;
			fieldChanged( 4, "CarrierSrvcCostFactor", oldValue, carrier_Srvc_Cost_Factor );
		}
	}
    protected String carrier_Srvc_CF_Weight_UOM = null;
	public String getCarrier_Srvc_CF_Weight_UOM(){
		loadField( 5 );
		return( carrier_Srvc_CF_Weight_UOM );
	}
	public void setCarrier_Srvc_CF_Weight_UOM( String aValue){
		loadField( 5 );
		if( !equals( carrier_Srvc_CF_Weight_UOM , aValue ) ) {
			String oldValue = carrier_Srvc_CF_Weight_UOM;
			carrier_Srvc_CF_Weight_UOM = aValue;
			fieldChanged( 5, "CarrierSrvcCFWeightUOM", oldValue, carrier_Srvc_CF_Weight_UOM );
		}
	}
    protected String carrier_Srvc_CF_Dist_UOM = null;
	public String getCarrier_Srvc_CF_Dist_UOM(){
		loadField( 6 );
		return( carrier_Srvc_CF_Dist_UOM );
	}
	public void setCarrier_Srvc_CF_Dist_UOM( String aValue){
		loadField( 6 );
		if( !equals( carrier_Srvc_CF_Dist_UOM , aValue ) ) {
			String oldValue = carrier_Srvc_CF_Dist_UOM;
			carrier_Srvc_CF_Dist_UOM = aValue;
			fieldChanged( 6, "CarrierSrvcCFDistUOM", oldValue, carrier_Srvc_CF_Dist_UOM );
		}
	}
    protected String cost_Factor_Currency = null;
	public String getCost_Factor_Currency(){
		loadField( 7 );
		return( cost_Factor_Currency );
	}
	public void setCost_Factor_Currency( String aValue){
		loadField( 7 );
		if( !equals( cost_Factor_Currency , aValue ) ) {
			String oldValue = cost_Factor_Currency;
			cost_Factor_Currency = aValue;
			fieldChanged( 7, "CostFactorCurrency", oldValue, cost_Factor_Currency );
		}
	}
    protected String node_Prty_Cst_Fctr_Crrncy = null;
	public String getNode_Prty_Cst_Fctr_Crrncy(){
		loadField( 8 );
		return( node_Prty_Cst_Fctr_Crrncy );
	}
	public void setNode_Prty_Cst_Fctr_Crrncy( String aValue){
		loadField( 8 );
		if( !equals( node_Prty_Cst_Fctr_Crrncy , aValue ) ) {
			String oldValue = node_Prty_Cst_Fctr_Crrncy;
			node_Prty_Cst_Fctr_Crrncy = aValue;
			fieldChanged( 8, "NodePrtyCstFctrCrrncy", oldValue, node_Prty_Cst_Fctr_Crrncy );
		}
	}
    /**
     * Stored as a primitive long, so on a new record an unset value reads as 0; fields 23 and 25
     * are boxed instead and read as null.
     */
    protected long average_Volume_Per_Carton = 0;
	public long getAverage_Volume_Per_Carton(){
		loadField( 9 );
		return( average_Volume_Per_Carton );
	}
	public void setAverage_Volume_Per_Carton( long aValue){
		loadField( 9 );
		if( !equals( average_Volume_Per_Carton , aValue ) ) {
			long oldValue = average_Volume_Per_Carton;
			average_Volume_Per_Carton = aValue;
			fieldChanged( 9, "AverageVolumePerCarton", oldValue, average_Volume_Per_Carton );
		}
	}
    protected String average_Volume_UOM = null;
	public String getAverage_Volume_UOM(){
		loadField( 10 );
		return( average_Volume_UOM );
	}
	public void setAverage_Volume_UOM( String aValue){
		loadField( 10 );
		if( !equals( average_Volume_UOM , aValue ) ) {
			String oldValue = average_Volume_UOM;
			average_Volume_UOM = aValue;
			fieldChanged( 10, "AverageVolumeUOM", oldValue, average_Volume_UOM );
		}
	}
    protected String use_Landed_Cost = null;
	public String getUse_Landed_Cost(){
		loadField( 11 );
		return( use_Landed_Cost );
	}
	public void setUse_Landed_Cost( String aValue){
		loadField( 11 );
		if( !equals( use_Landed_Cost , aValue ) ) {
			String oldValue = use_Landed_Cost;
			use_Landed_Cost = aValue;
			fieldChanged( 11, "UseLandedCost", oldValue, use_Landed_Cost );
		}
	}
    protected String use_Item_Cost = null;
	public String getUse_Item_Cost(){
		loadField( 12 );
		return( use_Item_Cost );
	}
	public void setUse_Item_Cost( String aValue){
		loadField( 12 );
		if( !equals( use_Item_Cost , aValue ) ) {
			String oldValue = use_Item_Cost;
			use_Item_Cost = aValue;
			fieldChanged( 12, "UseItemCost", oldValue, use_Item_Cost );
		}
	}
    protected String use_Handling_Cost = null;
	public String getUse_Handling_Cost(){
		loadField( 13 );
		return( use_Handling_Cost );
	}
	public void setUse_Handling_Cost( String aValue){
		loadField( 13 );
		if( !equals( use_Handling_Cost , aValue ) ) {
			String oldValue = use_Handling_Cost;
			use_Handling_Cost = aValue;
			fieldChanged( 13, "UseHandlingCost", oldValue, use_Handling_Cost );
		}
	}
    protected String use_Transportation_Cost = null;
	public String getUse_Transportation_Cost(){
		loadField( 14 );
		return( use_Transportation_Cost );
	}
	public void setUse_Transportation_Cost( String aValue){
		loadField( 14 );
		if( !equals( use_Transportation_Cost , aValue ) ) {
			String oldValue = use_Transportation_Cost;
			use_Transportation_Cost = aValue;
			fieldChanged( 14, "UseTransportationCost", oldValue, use_Transportation_Cost );
		}
	}
    protected String is_Forwarding_Allowed = null;
	public String getIs_Forwarding_Allowed(){
		loadField( 15 );
		return( is_Forwarding_Allowed );
	}
	public void setIs_Forwarding_Allowed( String aValue){
		loadField( 15 );
		if( !equals( is_Forwarding_Allowed , aValue ) ) {
			String oldValue = is_Forwarding_Allowed;
			is_Forwarding_Allowed = aValue;
			fieldChanged( 15, "IsForwardingAllowed", oldValue, is_Forwarding_Allowed );
		}
	}
    protected String default_Forwarding_Carrier_Srvc = null;
	public String getDefault_Forwarding_Carrier_Srvc(){
		loadField( 16 );
		return( default_Forwarding_Carrier_Srvc );
	}
	public void setDefault_Forwarding_Carrier_Srvc( String aValue){
		loadField( 16 );
		if( !equals( default_Forwarding_Carrier_Srvc , aValue ) ) {
			String oldValue = default_Forwarding_Carrier_Srvc;
			default_Forwarding_Carrier_Srvc = aValue;
			fieldChanged( 16, "DefaultForwardingCarrierSrvc", oldValue, default_Forwarding_Carrier_Srvc );
		}
	}
    protected String relationship_Type_For_Merges = null;
	public String getRelationship_Type_For_Merges(){
		loadField( 17 );
		return( relationship_Type_For_Merges );
	}
	public void setRelationship_Type_For_Merges( String aValue){
		loadField( 17 );
		if( !equals( relationship_Type_For_Merges , aValue ) ) {
			String oldValue = relationship_Type_For_Merges;
			relationship_Type_For_Merges = aValue;
			fieldChanged( 17, "RelationshipTypeForMerges", oldValue, relationship_Type_For_Merges );
		}
	}
    protected String use_Merging_To_Min_Shp_Num = null;
	public String getUse_Merging_To_Min_Shp_Num(){
		loadField( 18 );
		return( use_Merging_To_Min_Shp_Num );
	}
	public void setUse_Merging_To_Min_Shp_Num( String aValue){
		loadField( 18 );
		if( !equals( use_Merging_To_Min_Shp_Num , aValue ) ) {
			String oldValue = use_Merging_To_Min_Shp_Num;
			use_Merging_To_Min_Shp_Num = aValue;
			fieldChanged( 18, "UseMergingToMinShpNum", oldValue, use_Merging_To_Min_Shp_Num );
		}
	}
    protected double node_Priority_Cost_Factor = 0;
	public double getNode_Priority_Cost_Factor(){
		loadField( 19 );
		return( node_Priority_Cost_Factor );
	}
	public void setNode_Priority_Cost_Factor( double aValue){
		loadField( 19 );
		if( !equals( node_Priority_Cost_Factor , aValue ) ) {
			double oldValue = node_Priority_Cost_Factor;
			node_Priority_Cost_Factor = aValue;
			fieldChanged( 19, "NodePriorityCostFactor", oldValue, node_Priority_Cost_Factor );
		}
	}
    protected double node_Handling_Cost_Factor = 0;
	public double getNode_Handling_Cost_Factor(){
		loadField( 20 );
		return( node_Handling_Cost_Factor );
	}
	public void setNode_Handling_Cost_Factor( double aValue){
		loadField( 20 );
		if( !equals( node_Handling_Cost_Factor , aValue ) ) {
			double oldValue = node_Handling_Cost_Factor;
			node_Handling_Cost_Factor = aValue;
			fieldChanged( 20, "NodeHandlingCostFactor", oldValue, node_Handling_Cost_Factor );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 21 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 21 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 21, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String is_Smart_Sourcing_Allowed = null;
	public String getIs_Smart_Sourcing_Allowed(){
		loadField( 22 );
		return( is_Smart_Sourcing_Allowed );
	}
	public void setIs_Smart_Sourcing_Allowed( String aValue){
		loadField( 22 );
		if( !equals( is_Smart_Sourcing_Allowed , aValue ) ) {
			String oldValue = is_Smart_Sourcing_Allowed;
			is_Smart_Sourcing_Allowed = aValue;
			fieldChanged( 22, "IsSmartSourcingAllowed", oldValue, is_Smart_Sourcing_Allowed );
		}
	}
    /**
     * Boxed so the field can hold null; a new record reports null rather than 0 until a value is
     * set.
     */
    protected Double hours_Of_Supply_Cost_Factor = null;
	public Double getHours_Of_Supply_Cost_Factor(){
		loadField( 23 );
		return( hours_Of_Supply_Cost_Factor );
	}
	public void setHours_Of_Supply_Cost_Factor( Double aValue){
		loadField( 23 );
		if( !equals( hours_Of_Supply_Cost_Factor , aValue ) ) {
			Double oldValue = hours_Of_Supply_Cost_Factor;
			hours_Of_Supply_Cost_Factor = aValue;
			fieldChanged( 23, "HoursOfSupplyCostFactor", oldValue, hours_Of_Supply_Cost_Factor );
		}
	}
	/**
	 * The primitive overload boxes with Double.valueOf and goes through the boxed setter, so
	 * loading, comparison and the event are the same for both forms.
	 */
	public void setHours_Of_Supply_Cost_Factor( double aValue){
		setHours_Of_Supply_Cost_Factor( Double.valueOf(aValue) );
	}
    protected String relationship_Type_For_Multistop = null;
	public String getRelationship_Type_For_Multistop(){
		loadField( 24 );
		return( relationship_Type_For_Multistop );
	}
	public void setRelationship_Type_For_Multistop( String aValue){
		loadField( 24 );
		if( !equals( relationship_Type_For_Multistop , aValue ) ) {
			String oldValue = relationship_Type_For_Multistop;
			relationship_Type_For_Multistop = aValue;
			fieldChanged( 24, "RelationshipTypeForMultistopTransfers", oldValue, relationship_Type_For_Multistop );
		}
	}
    protected Long max_Stops_For_Multistop_Transfer = null;
	public Long getMax_Stops_For_Multistop_Transfer(){
		loadField( 25 );
		return( max_Stops_For_Multistop_Transfer );
	}
	public void setMax_Stops_For_Multistop_Transfer( Long aValue){
		loadField( 25 );
		if( !equals( max_Stops_For_Multistop_Transfer , aValue ) ) {
			Long oldValue = max_Stops_For_Multistop_Transfer;
			max_Stops_For_Multistop_Transfer = aValue;
			fieldChanged( 25, "MaxStopsForMultistopTransfers", oldValue, max_Stops_For_Multistop_Transfer );
		}
	}
	/**
	 * Same pattern as the Double overload: the value is boxed with Long.valueOf and handled by the
	 * Long setter.
	 */
	public void setMax_Stops_For_Multistop_Transfer( long aValue){
		setMax_Stops_For_Multistop_Transfer( Long.valueOf(aValue) );
	}
    protected double consmptn_Perc_Cost_Factor = 0;
	public double getConsmptn_Perc_Cost_Factor(){
		loadField( 26 );
		return( consmptn_Perc_Cost_Factor );
	}
	public void setConsmptn_Perc_Cost_Factor( double aValue){
		loadField( 26 );
		if( !equals( consmptn_Perc_Cost_Factor , aValue ) ) {
			double oldValue = consmptn_Perc_Cost_Factor;
			consmptn_Perc_Cost_Factor = aValue;
			fieldChanged( 26, "ConsmptnPercCostFactor", oldValue, consmptn_Perc_Cost_Factor );
		}
	}
    protected long number_Of_Smart_Nodes = 0;
	public long getNumber_Of_Smart_Nodes(){
		loadField( 27 );
		return( number_Of_Smart_Nodes );
	}
	public void setNumber_Of_Smart_Nodes( long aValue){
		loadField( 27 );
		if( !equals( number_Of_Smart_Nodes , aValue ) ) {
			long oldValue = number_Of_Smart_Nodes;
			number_Of_Smart_Nodes = aValue;
			fieldChanged( 27, "NumberOfSmartNodes", oldValue, number_Of_Smart_Nodes );
		}
	}
    protected String calculate_Costs_Per_Unit = null;
	public String getCalculate_Costs_Per_Unit(){
		loadField( 28 );
		return( calculate_Costs_Per_Unit );
	}
	public void setCalculate_Costs_Per_Unit( String aValue){
		loadField( 28 );
		if( !equals( calculate_Costs_Per_Unit , aValue ) ) {
			String oldValue = calculate_Costs_Per_Unit;
			calculate_Costs_Per_Unit = aValue;
			fieldChanged( 28, "CalculateCostsPerUnit", oldValue, calculate_Costs_Per_Unit );
		}
	}
    protected double shipment_Delay_Cost_Factor = 0;
	public double getShipment_Delay_Cost_Factor(){
		loadField( 29 );
		return( shipment_Delay_Cost_Factor );
	}
	public void setShipment_Delay_Cost_Factor( double aValue){
		loadField( 29 );
		if( !equals( shipment_Delay_Cost_Factor , aValue ) ) {
			double oldValue = shipment_Delay_Cost_Factor;
			shipment_Delay_Cost_Factor = aValue;
			fieldChanged( 29, "ShipmentDelayCostFactor", oldValue, shipment_Delay_Cost_Factor );
		}
	}
    /**
     * Lockid is bit 30, the first housekeeping bit; setLockid marks it loaded and changed like any
     * other column.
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
    /**
     * Fires a Lockid event from the current value to newValue without storing newValue or touching
     * either bit set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * cloneFields gives a copy its own clone of this timestamp and of modifyts, while the other
     * reference fields are shared with the copy.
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
	 * No parent entity is offered for data security, whatever relationship name is passed.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity.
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
		// Walks the column list of the DB home, so an attribute in the element with no matching
		// column is ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Housekeeping tags are skipped, so this method never sets Lockid, the timestamps or
			// the user and program ids from XML.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Columns typed YTimestamp or YDate are parsed with YTimestamp.newTimestamp; all
				// other columns receive the value as a string. A null value for a String column is
				// replaced by a single space before setAttrForXMLName.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Sourcing_ConfigBase))
			{
				return(false);
			}
			YFS_Sourcing_ConfigBase other = (YFS_Sourcing_ConfigBase) o;
			// When either side lacks a key, only identity counts, so two unsaved rows with the
			// same values are unequal. When both have keys, equality rests on the key alone.
			// Calling the getter can run loadRest on an existing row whose key bit is clear.
			if(!(this.getSourcing_Config_Key() != null && other.getSourcing_Config_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getSourcing_Config_Key(), other.getSourcing_Config_Key() ) );
	}

	public int hashCode( )
	{
		// Follows the same rule as equals: keyed rows hash by key, and unkeyed rows fall back to
		// super.hashCode, so rows that are equal by key share a hash.
		if(this.getSourcing_Config_Key() != null)
		{
		 return( this.getSourcing_Config_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Uses SourcingConfig as the element name.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SOURCING_CONFIG_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before extension receives the document and template but no element, because the
		// element is created only afterwards.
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
			// When both extensions exist, one YFCEPGetXMLContent is shared by the two calls, so
			// whatever the before extension leaves in it is visible to the after extension.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after extension may replace the element; whatever it leaves in epdata.retVal is
			// what the caller receives.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and no extension-point calls; basicDBGetXML does the
     * same but is final, so subclasses cannot change it.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SOURCING_CONFIG_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SOURCING_CONFIG_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this between its two extension points, so a subclass override shapes the
		// element that the after extension sees.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Sourcing_ConfigBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, means every column is written. For example,
		// a template holding only OrganizationCode yields an element with just that attribute, and
		// only when its value is non-null.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Times, dates and Doubles go through typed setAttribute overloads; a null value adds
			// no attribute, and any other value, such as a long or a String, is written through
			// String.valueOf.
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

	public final YFS_Sourcing_ConfigBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it is a snapshot of the old state.
		// This instance receives the new values, while the returned object keeps the previous
		// ones.
		YFS_Sourcing_ConfigBase retVal = (YFS_Sourcing_ConfigBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Sourcing_Config readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extension gets no old value because the snapshot has not been taken yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The pre-read snapshot is what readXML returns, and it is handed to the after extension
        // together with this instance, which now carries the new values.
        YFS_Sourcing_Config oldVal = (YFS_Sourcing_Config) basicReadXML( element );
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
		YFS_Sourcing_ConfigBase obj = null;
		try
		{
			// super.clone copies field references, so without cloneFields the copy would share the
			// bit sets, and a setter on one object would flip bits seen by the other.
			obj = (YFS_Sourcing_ConfigBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Sourcing_ConfigBase obj)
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
        // If the home call throws, the exception propagates and the after extension is not
        // reached; the same order holds for updateRecursive, insert and both deletes.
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
	      // This path invokes no BEFORE_INSERT or AFTER_INSERT extension; only the data-security
	      // extensions run, tagged beforeInsert, before the home writes the row.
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
        // Runs after the before extension and before anything is removed, so an override that
        // throws YFCDBException stops the recursive delete; delete() does not call it.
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

	/**
	 * No audit references are reported for this table.
	 */
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}

	/**
	 * Does nothing for this entity.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Returns false in every case, since this class maps the live table.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called from loadField for existing records whose requested column is not yet loaded; the
		// home fills in the fields.
		home( ).loadRest( this );
	}

}
