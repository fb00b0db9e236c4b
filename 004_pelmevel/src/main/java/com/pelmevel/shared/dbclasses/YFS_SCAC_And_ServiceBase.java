/*
 * Maps one row of the YFS_SCAC_AND_SERVICE table to an entity object with lazily loaded fields,
 * change tracking and XML conversion. Instances come from newInstance, which loads an
 * implementation class by name and marks it as a new record. On an existing row, a getter or
 * setter whose field is not yet loaded first asks the DB home to load the rest. Each setter that
 * really changes a value sets that field's bit in both flags and loadedFlags and fires a property
 * change event, so hasChanged can tell whether anything needs writing. getXML and readXML convert
 * to and from an element whose attributes are the column XML names, and update, insert and delete
 * go to the home between before and after extension point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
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
 * strategy is that YFS_SCAC_AND_SERVICE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_SCAC_And_ServiceBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code also serves as the table name, through getTableName.
		return("YFS_SCAC_AND_SERVICE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SCAC_AND_SERVICE_XMLNAME = "SCACAndService";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_SCAC_And_Service.BEFORE_DELETE";
	/**
	 * Each key is looked up in YFCExtensionPointRegistry, and the before and after pairs bracket
	 * the matching operation further down. Only the GET_XML and READ_XML keys are checked with
	 * isImplemented first; the others are invoked directly.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_SCAC_And_Service.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_SCAC_And_Service.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_SCAC_And_Service.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_SCAC_And_Service.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_SCAC_And_Service.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_SCAC_And_Service.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_SCAC_And_Service.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_SCAC_And_Service.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_SCAC_And_Service.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_SCAC_And_Service.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_SCAC_And_Service.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_SCAC_And_Service.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_SCAC_And_Service.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SCAC_AND_SERVICE_KEY = "ScacAndServiceKey";
	/**
	 * The same names are passed as literals to fieldChanged as property-change names, so renaming
	 * a constant here does not rename the event a listener receives.
	 */
	public static final String SCAC_KEY = "ScacKey";
	public static final String CARRIER_SERVICE_KEY = "CarrierServiceKey";
	public static final String SCAC_AND_SERVICE = "ScacAndService";
	public static final String SCAC_AND_SERVICE_DESC = "ScacAndServiceDesc";
	public static final String FIXED_TRANSIT_DAYS = "FixedTransitDays";
	public static final String DISTANCE_PER_DAY = "DistancePerDay";
	public static final String DISTANCE_UOM = "DistanceUOM";
	public static final String CARRIER_TYPE = "CarrierType";
	public static final String IS_SHIPMENT_LEVEL_INTG_REQD = "IsShipmentLevelIntgReqd";
	public static final String SHIP_MODE = "ShipMode";
	public static final String SUPPORTS_INTG_FOR_RET_LABEL = "SupportsIntgForRetLabel";
	public static final String ADDRESS_DELIVERY_TYPE = "AddressDeliveryType";
	public static final String CAN_SHIP_HAZMAT = "CanShipHazmat";
	public static final String IS_FREEZER = "IsFreezer";
	public static final String IS_AIR = "IsAir";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips these names through isHouseKeepingField, so XML input never sets them;
	 * they are still written out by writeXML when the home lists them.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// getXML(doc, template) uses this same name as the default element name.
		return( SCAC_AND_SERVICE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_SCAC_And_Service" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every entity shares the single home that getInstance returns.
		return( YFS_SCAC_And_ServiceDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_SCAC_And_ServiceDBHome home( )
	{
		// A subclass that overrides getDBHomeInstance must still return a
		// YFS_SCAC_And_ServiceDBHome, or this cast throws ClassCastException on the first load,
		// XML or persistence call.
		return( (YFS_SCAC_And_ServiceDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 22 follow field order: 0 is ScacAndServiceKey, 1 is ScacKey, 2 is CarrierServiceKey, 3 is ScacAndService, 4 is ScacAndServiceDesc, 5 is FixedTransitDays, 6 is DistancePerDay, 7 is DistanceUOM, 8 is CarrierType, 9 is IsShipmentLevelIntgReqd, 10 is ShipMode, 11 is SupportsIntgForRetLabel, 12 is AddressDeliveryType, 13 is CanShipHazmat, 14 is IsFreezer, 15 is IsAir, then 16 to 22 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(23);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the field itself rather than a copy, so a caller that sets or clears bits
		// changes which fields this entity treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(23);
	/**
	 * Marks all 23 fields as changed (true) or unchanged (false), for example to clear the change
	 * state after the row has been written. It does not touch loadedFlags.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<23;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Reports true as soon as any of the 23 change bits is set. For example, after
	 * setShip_Mode("X") on a null ShipMode, bit 10 is set and this returns true until
	 * setFlags(false) clears it.
	 */
	public boolean hasChanged(){
		for(int i=0;i<23;i++){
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
		// New records are never loaded, since they have no row yet. On an existing record, one
		// missing bit triggers loadRest, which is expected to fill all remaining columns and their
		// bits, so the load does not repeat for the next field.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well keeps a later loadField from running loadRest and
		// overwriting the value that was just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_SCAC_And_Service object
	 */
	public static YFS_SCAC_And_Service newInstance()
	{
		// Gives an entity with no DB context; persistence calls need one set through setDBContext
		// before they are used.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_SCAC_And_Service object
	 */
	public static YFS_SCAC_And_Service newInstance(YFCDBContext ctx)
	{
		YFS_SCAC_And_Service retVal = null;
		try
		{
			// The implementation class is found by name at run time, so any failure to find or
			// build it is wrapped in a YFCException.
			retVal = (YFS_SCAC_And_Service)
				Class.forName("com.pelmevel.ysc.customdb.YFS_SCAC_And_ServiceImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Flagging the record as new makes every getter and setter skip the lazy load through
		// loadField.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String scac_And_Service_Key = null;
	public String getScac_And_Service_Key(){
		// Reading the key on an existing row with bit 0 unset triggers loadRest, and equals and
		// hashCode call this getter too.
		loadField( 0 );
		return( scac_And_Service_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so the comparison uses
	 * whatever key is held in memory.
	 */
	public void setScac_And_Service_Key( String aValue){
		if( !equals( scac_And_Service_Key , aValue ) ) {
			String oldValue = scac_And_Service_Key;
			scac_And_Service_Key = aValue;
			fieldChanged( 0, "ScacAndServiceKey", oldValue, scac_And_Service_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so an unloaded key comes back as null here even
	 * where getScac_And_Service_Key would load it.
	 */
	public String getPrimaryKey(){
		return( scac_And_Service_Key );
	}
    protected String scac_Key = null;
	public String getScac_Key(){
		loadField( 1 );
		return( scac_Key );
	}
	public void setScac_Key( String aValue){
		// Loading before comparing makes the check run against the stored value rather than the
		// default null, so writing back the value already in the database neither flags a change
		// nor fires an event.
		loadField( 1 );
		if( !equals( scac_Key , aValue ) ) {
			String oldValue = scac_Key;
			scac_Key = aValue;
			fieldChanged( 1, "ScacKey", oldValue, scac_Key );
		}
	}
    protected String carrier_Service_Key = null;
	public String getCarrier_Service_Key(){
		loadField( 2 );
		return( carrier_Service_Key );
	}
	public void setCarrier_Service_Key( String aValue){
		loadField( 2 );
		if( !equals( carrier_Service_Key , aValue ) ) {
			String oldValue = carrier_Service_Key;
			carrier_Service_Key = aValue;
			fieldChanged( 2, "CarrierServiceKey", oldValue, carrier_Service_Key );
		}
	}
    protected String scac_And_Service = null;
	public String getScac_And_Service(){
		loadField( 3 );
		return( scac_And_Service );
	}
	public void setScac_And_Service( String aValue){
		loadField( 3 );
		if( !equals( scac_And_Service , aValue ) ) {
			String oldValue = scac_And_Service;
			scac_And_Service = aValue;
			fieldChanged( 3, "ScacAndService", oldValue, scac_And_Service );
		}
	}
    protected long scac_And_Service_Desc = 0;
	public long getScac_And_Service_Desc(){
		loadField( 4 );
		return( scac_And_Service_Desc );
	}
	public void setScac_And_Service_Desc( long aValue){
		loadField( 4 );
		// Primitive fields go through the same two-argument equals helper, and their unloaded
		// default is 0 rather than null.
		if( !equals( scac_And_Service_Desc , aValue ) ) {
			long oldValue = scac_And_Service_Desc;
			scac_And_Service_Desc = aValue;
			fieldChanged( 4, "ScacAndServiceDesc", oldValue, scac_And_Service_Desc );
		}
	}
    protected long fixed_Transit_Days = 0;
	public long getFixed_Transit_Days(){
		loadField( 5 );
		return( fixed_Transit_Days );
	}
	public void setFixed_Transit_Days( long aValue){
		loadField( 5 );
		if( !equals( fixed_Transit_Days , aValue ) ) {
			long oldValue = fixed_Transit_Days;
			fixed_Transit_Days = aValue;
			fieldChanged( 5, "FixedTransitDays", oldValue, fixed_Transit_Days );
		}
	}
    protected long distance_Per_Day = 0;
	public long getDistance_Per_Day(){
		loadField( 6 );
		return( distance_Per_Day );
	}
	public void setDistance_Per_Day( long aValue){
		loadField( 6 );
		if( !equals( distance_Per_Day , aValue ) ) {
			long oldValue = distance_Per_Day;
			distance_Per_Day = aValue;
			fieldChanged( 6, "DistancePerDay", oldValue, distance_Per_Day );
		}
	}
    protected String distance_Uom = null;
	public String getDistance_Uom(){
		loadField( 7 );
		return( distance_Uom );
	}
	public void setDistance_Uom( String aValue){
		loadField( 7 );
		if( !equals( distance_Uom , aValue ) ) {
			String oldValue = distance_Uom;
			distance_Uom = aValue;
			fieldChanged( 7, "DistanceUOM", oldValue, distance_Uom );
		}
	}
    protected String carrier_Type = null;
	public String getCarrier_Type(){
		loadField( 8 );
		return( carrier_Type );
	}
	public void setCarrier_Type( String aValue){
		loadField( 8 );
		if( !equals( carrier_Type , aValue ) ) {
			String oldValue = carrier_Type;
			carrier_Type = aValue;
			fieldChanged( 8, "CarrierType", oldValue, carrier_Type );
		}
	}
    protected String is_Shipment_Level_Intg_Reqd = null;
	public String getIs_Shipment_Level_Intg_Reqd(){
		loadField( 9 );
		return( is_Shipment_Level_Intg_Reqd );
	}
	public void setIs_Shipment_Level_Intg_Reqd( String aValue){
		loadField( 9 );
		if( !equals( is_Shipment_Level_Intg_Reqd , aValue ) ) {
			String oldValue = is_Shipment_Level_Intg_Reqd;
			is_Shipment_Level_Intg_Reqd = aValue;
			fieldChanged( 9, "IsShipmentLevelIntgReqd", oldValue, is_Shipment_Level_Intg_Reqd );
		}
	}
    protected String ship_Mode = null;
	public String getShip_Mode(){
		loadField( 10 );
		return( ship_Mode );
	}
	public void setShip_Mode( String aValue){
		loadField( 10 );
		if( !equals( ship_Mode , aValue ) ) {
			String oldValue = ship_Mode;
			ship_Mode = aValue;
			fieldChanged( 10, "ShipMode", oldValue, ship_Mode );
		}
	}
    protected String supports_Intg_For_Ret_Label = null;
	public String getSupports_Intg_For_Ret_Label(){
		loadField( 11 );
		return( supports_Intg_For_Ret_Label );
	}
	public void setSupports_Intg_For_Ret_Label( String aValue){
		loadField( 11 );
		if( !equals( supports_Intg_For_Ret_Label , aValue ) ) {
			String oldValue = supports_Intg_For_Ret_Label;
			supports_Intg_For_Ret_Label = aValue;
			fieldChanged( 11, "SupportsIntgForRetLabel", oldValue, supports_Intg_For_Ret_Label );
		}
	}
    protected String address_Delivery_Type = null;
	public String getAddress_Delivery_Type(){
		loadField( 12 );
		return( address_Delivery_Type );
	}
	public void setAddress_Delivery_Type( String aValue){
		loadField( 12 );
		if( !equals( address_Delivery_Type , aValue ) ) {
			String oldValue = address_Delivery_Type;
			address_Delivery_Type = aValue;
			fieldChanged( 12, "AddressDeliveryType", oldValue, address_Delivery_Type );
		}
	}
    protected String can_Ship_Hazmat = null;
	public String getCan_Ship_Hazmat(){
		loadField( 13 );
		return( can_Ship_Hazmat );
	}
	public void setCan_Ship_Hazmat( String aValue){
		loadField( 13 );
		if( !equals( can_Ship_Hazmat , aValue ) ) {
			String oldValue = can_Ship_Hazmat;
			can_Ship_Hazmat = aValue;
			fieldChanged( 13, "CanShipHazmat", oldValue, can_Ship_Hazmat );
		}
	}
    protected String is_Freezer = null;
	public String getIs_Freezer(){
		loadField( 14 );
		return( is_Freezer );
	}
	public void setIs_Freezer( String aValue){
		loadField( 14 );
		if( !equals( is_Freezer , aValue ) ) {
			String oldValue = is_Freezer;
			is_Freezer = aValue;
			fieldChanged( 14, "IsFreezer", oldValue, is_Freezer );
		}
	}
    protected String is_Air = null;
	public String getIs_Air(){
		loadField( 15 );
		return( is_Air );
	}
	public void setIs_Air( String aValue){
		loadField( 15 );
		if( !equals( is_Air , aValue ) ) {
			String oldValue = is_Air;
			is_Air = aValue;
			fieldChanged( 15, "IsAir", oldValue, is_Air );
		}
	}
    /**
     * Lockid follows the same load and change rules as the other columns, with bit 16.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 16 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 16 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 16, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event with the current value as the old one, but does not store newValue
        // or set any flag; the field keeps its value until setLockid is called.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 17 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 17 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 17, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 18 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 18 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 18, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 19 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 19 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 19, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 20 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 20 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 20, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 21 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 21 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 21, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 22 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 22 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 22, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null, so this entity names no parent for data security for any relationship.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The entity locks on itself rather than on a parent row.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the column list that the home supplies, so only known columns are read; attributes
		// that the element carries but the home does not list are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed through YTimestamp.newTimestamp. For a
				// String column a null value is stored as a single space; other types pass the raw
				// string on to setAttrForXMLName.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object that is not this base type, or a subclass of it, is never equal.
			if(o == null || !(o instanceof YFS_SCAC_And_ServiceBase))
			{
				return(false);
			}
			YFS_SCAC_And_ServiceBase other = (YFS_SCAC_And_ServiceBase) o;
			// If either side has no key, for example two new records not yet inserted, only the
			// same instance counts as equal.
			if(!(this.getScac_And_Service_Key() != null && other.getScac_And_Service_Key() != null))
			{
				return( this == o );
			}
			// With both keys present, two instances holding the same key are equal even if their
			// other fields differ.
			return( equals( this.getScac_And_Service_Key(), other.getScac_And_Service_Key() ) );
	}

	public int hashCode( )
	{
		// The hash follows the key, so it changes when a key is first assigned to a keyless
		// entity, in step with equals switching from identity to key comparison.
		if(this.getScac_And_Service_Key() != null)
		{
		 return( this.getScac_And_Service_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the default element name "SCACAndService".
		return(getXML( doc,template,SCAC_AND_SERVICE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when an extension is registered, and the same object is shared by
		// the before and after calls when both exist.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element is named by the elementName argument, while its attributes are still the
		// column names, filtered by the template in writeXML.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension gets the built element and may replace it; whatever it leaves in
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
        // Writes every column without template filtering and without extension points.
        YFCElement retVal =doc.createElement( SCAC_AND_SERVICE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change this form.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SCAC_AND_SERVICE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this hook to add to the element that getXML builds.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_SCAC_And_ServiceBase obj )
	{
		// A null template, or one with no attributes, means every column is written.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// With a non-empty template, only the columns named as attributes on it are output;
			// for example, a template carrying only ShipMode writes just that attribute.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped below, so columns that were never set do not show up as
			// attributes.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and Double values use their typed setAttribute overloads; every other
			// non-null value is written as String.valueOf, so a long 5 becomes "5".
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

	public final YFS_SCAC_And_ServiceBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so the returned object holds the
		// state from before the read, while this entity receives the new values.
		YFS_SCAC_And_ServiceBase retVal = (YFS_SCAC_And_ServiceBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_SCAC_And_Service readXML(YFCElement element)
    {
		// The before extension sees this entity and the element, with no prior state yet.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot from basicReadXML, not the updated entity.
        YFS_SCAC_And_Service oldVal = (YFS_SCAC_And_Service) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after extension gets both the updated entity and the snapshot, so it can compare
            // old and new values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_SCAC_And_ServiceBase obj = null;
		try
		{
			// super.clone copies the fields shallowly; Strings are immutable and the long fields
			// are values, so only the mutable members need copying afterwards.
			obj = (YFS_SCAC_And_ServiceBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// If cloning is refused, null is returned, and basicReadXML would then return null as the
		// old value.
		return( null );
	}

	private final void cloneFields(YFS_SCAC_And_ServiceBase obj)
	{
		// Separate bit sets let the clone's change and load state move independently of the
		// original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are copied as well, so changing one on the clone does not alter the original.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // If the home call throws, the exception skips the after extensions, so they only see
        // completed updates.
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
        // The home carries the update through the object tree; this entity only brackets it with
        // the recursive extension points.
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
        // Keys are generated by the home here; insertNoKeyGen is used when the key is already set.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // This path calls only the data security "beforeInsert" hook, with no BEFORE_INSERT or
	      // AFTER_INSERT extensions.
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
        // Validation runs after the before extension and before any row is removed, so a subclass
        // can stop the delete by throwing a YFCDBException here.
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
        // Unlike deleteRecursive, a single delete does not call validateDelete.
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
		// The entity gives no audit references.
		return( new String[0]);
	}

	/**
	 * Does nothing for this table.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// This class maps the live table, so it never reports itself as history.
		return(  false);
	}

	protected void loadRest( )
	{
		// Fills every column not yet loaded; loadField calls this when a field's loaded bit is
		// unset.
		home( ).loadRest( this );
	}

}
