/*
 * Holds one YFS_LOAD_SHIPMENT row as an entity with twenty column fields, tracking per field in
 * loadedFlags whether it holds a value and in flags whether it was changed. For a record read from
 * the database, a getter or setter whose field is not yet loaded first asks the home to load the
 * remaining columns; setters then store a differing value, mark it and fire a property change. The
 * shipment, load, pickup stop and dropoff stop rows are fetched by key on first access and cached.
 * XML output and input, update, insert and delete run through the home, with registered extension
 * points invoked before and after.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment;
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
 * strategy is that YFS_LOAD_SHIPMENT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Load_ShipmentBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_LOAD_SHIPMENT");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String LOAD_SHIPMENT_XMLNAME = "LoadShipment";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Load_Shipment.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Load_Shipment.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Load_Shipment.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Load_Shipment.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Load_Shipment.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Load_Shipment.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Load_Shipment.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Load_Shipment.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Load_Shipment.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Load_Shipment.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Load_Shipment.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Load_Shipment.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Load_Shipment.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Load_Shipment.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String LOAD_SHIPMENT_KEY = "LoadShipmentKey";
	/**
	 * The setters pass these same names to their property-change events, so listeners see the XML
	 * attribute names.
	 */
	public static final String LOAD_KEY = "LoadKey";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String PICKUP_UPDATE_RECEIVED = "PickupUpdateReceived";
	public static final String SHIPMENT_NO = "ShipmentNo";
	public static final String SHIPNODE_KEY = "ShipnodeKey";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String BOL_NO = "BolNo";
	public static final String PRO_NO = "ProNo";
	public static final String ACTION = "Action";
	public static final String DROPOFF_UPDATE_RECEIVED = "DropoffUpdateReceived";
	public static final String PICKUP_STOP_KEY = "PickupStopKey";
	public static final String DROPOFF_STOP_KEY = "DropoffStopKey";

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
		return( LOAD_SHIPMENT_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Load_Shipment" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Load_ShipmentDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Load_ShipmentDBHome home( )
	{
		// The cast requires any override of getDBHomeInstance to return a YFS_Load_ShipmentDBHome
		// or a subclass of it; otherwise every caller of home() fails with a ClassCastException.
		return( (YFS_Load_ShipmentDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is LoadShipmentKey, 1 is LoadKey, 2 is ShipmentKey, 3 is PickupUpdateReceived, 4 is ShipmentNo, 5 is ShipnodeKey, 6 is SellerOrganizationCode, 7 is BolNo, 8 is ProNo, 9 is Action, 10 is DropoffUpdateReceived, 11 is PickupStopKey, 12 is DropoffStopKey, then 13 to 19 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that sets or clears bits changes which
		// fields later trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	/**
	 * true marks all 20 fields as changed and false clears every changed mark; loadedFlags is left
	 * as it is.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<20;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Scans bits 0 to 19; one set bit, from any setter or from setFlags(true), is enough to
		// return true.
		for(int i=0;i<20;i++){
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
		// A new record, as made by newInstance, has no stored row, so its getters and setters
		// never call loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well stops later getters on an existing record from calling
		// loadRest for this field once it has been assigned.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Load_Shipment object
	 */
	public static YFS_Load_Shipment newInstance()
	{
		// Passes a null context; the object gets no database context until setDBContext is called
		// with one.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Load_Shipment object
	 */
	public static YFS_Load_Shipment newInstance(YFCDBContext ctx)
	{
		YFS_Load_Shipment retVal = null;
		try
		{
			// The implementation class is loaded by name at run time; any failure, including the
			// cast, is rethrown as a YFCException.
			retVal = (YFS_Load_Shipment)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Load_ShipmentImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new is what keeps loadField from reading the database for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String load_Shipment_Key = null;
	public String getLoad_Shipment_Key(){
		loadField( 0 );
		return( load_Shipment_Key );
	}
	public void setLoad_Shipment_Key( String aValue){
		if( !equals( load_Shipment_Key , aValue ) ) {
			String oldValue = load_Shipment_Key;
			load_Shipment_Key = aValue;
			fieldChanged( 0, "LoadShipmentKey", oldValue, load_Shipment_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( load_Shipment_Key );
	}
    protected String load_Key = null;
	public String getLoad_Key(){
		loadField( 1 );
		return( load_Key );
	}
	public void setLoad_Key( String aValue){
		// Loading first makes the comparison and the old value in the change event use the stored
		// column value rather than an unloaded null; when the values are equal, no flag is set and
		// no event fires.
		loadField( 1 );
		if( !equals( load_Key , aValue ) ) {
			String oldValue = load_Key;
			load_Key = aValue;
			fieldChanged( 1, "LoadKey", oldValue, load_Key );
		}
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 2 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 2 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 2, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String pickup_Update_Received = null;
	public String getPickup_Update_Received(){
		loadField( 3 );
		return( pickup_Update_Received );
	}
	public void setPickup_Update_Received( String aValue){
		loadField( 3 );
		if( !equals( pickup_Update_Received , aValue ) ) {
			String oldValue = pickup_Update_Received;
			pickup_Update_Received = aValue;
			fieldChanged( 3, "PickupUpdateReceived", oldValue, pickup_Update_Received );
		}
	}
    protected String shipment_No = null;
	public String getShipment_No(){
		loadField( 4 );
		return( shipment_No );
	}
	public void setShipment_No( String aValue){
		loadField( 4 );
		if( !equals( shipment_No , aValue ) ) {
			String oldValue = shipment_No;
			shipment_No = aValue;
			fieldChanged( 4, "ShipmentNo", oldValue, shipment_No );
		}
	}
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 5 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 5 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 5, "ShipnodeKey", oldValue, shipnode_Key );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 6 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 6 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 6, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String bol_No = null;
	public String getBol_No(){
		loadField( 7 );
		return( bol_No );
	}
	public void setBol_No( String aValue){
		loadField( 7 );
		if( !equals( bol_No , aValue ) ) {
			String oldValue = bol_No;
			bol_No = aValue;
			fieldChanged( 7, "BolNo", oldValue, bol_No );
		}
	}
    protected String pro_No = null;
	public String getPro_No(){
		loadField( 8 );
		return( pro_No );
	}
	public void setPro_No( String aValue){
		loadField( 8 );
		if( !equals( pro_No , aValue ) ) {
			String oldValue = pro_No;
			pro_No = aValue;
			fieldChanged( 8, "ProNo", oldValue, pro_No );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 9 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 9 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 9, "Action", oldValue, action );
		}
	}
    protected String dropoff_Update_Received = null;
	public String getDropoff_Update_Received(){
		loadField( 10 );
		return( dropoff_Update_Received );
	}
	public void setDropoff_Update_Received( String aValue){
		loadField( 10 );
		if( !equals( dropoff_Update_Received , aValue ) ) {
			String oldValue = dropoff_Update_Received;
			dropoff_Update_Received = aValue;
			fieldChanged( 10, "DropoffUpdateReceived", oldValue, dropoff_Update_Received );
		}
	}
    protected String pickup_Stop_Key = null;
	public String getPickup_Stop_Key(){
		loadField( 11 );
		return( pickup_Stop_Key );
	}
	public void setPickup_Stop_Key( String aValue){
		loadField( 11 );
		if( !equals( pickup_Stop_Key , aValue ) ) {
			String oldValue = pickup_Stop_Key;
			pickup_Stop_Key = aValue;
			fieldChanged( 11, "PickupStopKey", oldValue, pickup_Stop_Key );
		}
	}
    protected String dropoff_Stop_Key = null;
	public String getDropoff_Stop_Key(){
		loadField( 12 );
		return( dropoff_Stop_Key );
	}
	public void setDropoff_Stop_Key( String aValue){
		loadField( 12 );
		if( !equals( dropoff_Stop_Key , aValue ) ) {
			String oldValue = dropoff_Stop_Key;
			dropoff_Stop_Key = aValue;
			fieldChanged( 12, "DropoffStopKey", oldValue, dropoff_Stop_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 13 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 13 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 13, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current value to newValue without storing newValue or marking
     * field 13 changed or loaded.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 14 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 14 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 14, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 15 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 15 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 15, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 16 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 16 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 16, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 17 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 17 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 17, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 18 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 18 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 18, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 19 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 19 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 19, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    boolean shipmentLoaded = false;
    protected YFS_Shipment shipment;

    public boolean isShipmentLoaded()
    {
        return ( shipmentLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment
     */
    public  YFS_Shipment getShipment()
    {
        // Only the first call queries; after that the cached value is returned, even if
        // setShipment_Key has changed the key since, until setShipment replaces it.
        if( !shipmentLoaded) {
			loadshipment();
		}
        return( shipment);
    }

    public void setShipment( YFS_Shipment aValue)
    {
        shipment = aValue;
        shipmentLoaded = true;
    }

    protected void loadshipment()
    {
		// A void key stores null and marks the relation loaded, so no query is run for it.
		if( YFCCommon.isVoid( getShipment_Key())) {
			setShipment( null );
		}
        else {
			// The key is bound as a prepared-statement parameter after fixDBStringForPS; whatever
			// selectEntityWithWhereClausePS returns, null included, is cached through setShipment.
			String whereClause = " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			setShipment((YFS_Shipment)YFS_ShipmentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean loadLoaded = false;
    protected YFS_Load load;

    public boolean isLoadLoaded()
    {
        return ( loadLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Load
     */
    public  YFS_Load getLoad()
    {
        // Follows getShipment: one lookup per object unless setLoad is called, with isLoadLoaded
        // telling whether that has happened.
        if( !loadLoaded) {
			loadload();
		}
        return( load);
    }

    public void setLoad( YFS_Load aValue)
    {
        load = aValue;
        loadLoaded = true;
    }

    protected void loadload()
    {
		if( YFCCommon.isVoid( getLoad_Key())) {
			setLoad( null );
		}
        else {
			String whereClause = " WHERE (YFS_LOAD.LOAD_KEY = ? )";
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			setLoad((YFS_Load)YFS_LoadDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean pickup_StopLoaded = false;
    protected YFS_Load_Stop pickup_Stop;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Load_Stop
     */
    public  YFS_Load_Stop getPickup_Stop()
    {
        if( !pickup_StopLoaded) {
			loadpickup_Stop();
		}
        return( pickup_Stop);
    }

    public void setPickup_Stop( YFS_Load_Stop aValue)
    {
        pickup_Stop = aValue;
        pickup_StopLoaded = true;
    }

    protected void loadpickup_Stop()
    {
		// As in loadshipment, a void pickup_Stop_Key caches null without a query.
		if( YFCCommon.isVoid( getPickup_Stop_Key())) {
			setPickup_Stop( null );
		}
        else {
			// Pickup and dropoff both read YFS_LOAD_STOP by LOAD_STOP_KEY; they differ only in
			// which key field supplies the parameter, here pickup_Stop_Key.
			String whereClause = " WHERE (YFS_LOAD_STOP.LOAD_STOP_KEY = ? )";
			Object[] arr = { new YFCAttrType( "LoadStopKey", YFCEntityDBHome.fixDBStringForPS(getPickup_Stop_Key()), "String" ) };
			setPickup_Stop((YFS_Load_Stop)YFS_Load_StopDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean dropoff_StopLoaded = false;
    protected YFS_Load_Stop dropoff_Stop;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Load_Stop
     */
    public  YFS_Load_Stop getDropoff_Stop()
    {
        if( !dropoff_StopLoaded) {
			loaddropoff_Stop();
		}
        return( dropoff_Stop);
    }

    public void setDropoff_Stop( YFS_Load_Stop aValue)
    {
        dropoff_Stop = aValue;
        dropoff_StopLoaded = true;
    }

    protected void loaddropoff_Stop()
    {
		if( YFCCommon.isVoid( getDropoff_Stop_Key())) {
			setDropoff_Stop( null );
		}
        else {
			String whereClause = " WHERE (YFS_LOAD_STOP.LOAD_STOP_KEY = ? )";
			Object[] arr = { new YFCAttrType( "LoadStopKey", YFCEntityDBHome.fixDBStringForPS(getDropoff_Stop_Key()), "String" ) };
			setDropoff_Stop((YFS_Load_Stop)YFS_Load_StopDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list, so only column attributes are read; columns absent from
		// the element keep their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; for a String
				// column a null value becomes a single space, and other values pass through as
				// text.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two rows are equal by key only when both keys are non-null; otherwise only the same
			// object counts as equal, so two unsaved rows without keys never match each other.
			if(o == null || !(o instanceof YFS_Load_ShipmentBase))
			{
				return(false);
			}
			YFS_Load_ShipmentBase other = (YFS_Load_ShipmentBase) o;
			// The key getter can run loadRest for an existing record whose key is not yet loaded.
			if(!(this.getLoad_Shipment_Key() != null && other.getLoad_Shipment_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getLoad_Shipment_Key(), other.getLoad_Shipment_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed rows hash by key and unkeyed rows use the inherited hash, so a
		// row's hash changes once its key is set.
		if(this.getLoad_Shipment_Key() != null)
		{
		 return( this.getLoad_Shipment_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,LOAD_SHIPMENT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-extension gets a content object with no result yet; the same object is reused
		// for the after-extension when it exists.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then one child element for each template child that names a
		// relation.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Naming a relation in the template triggers its lazy load; a relation that loads
				// as null adds no child, and tags other than these four are ignored. Example: a
				// template with children Load and Notes yields at most one Load child.
				if ("Shipment".equals(tagName ) && getShipment() != null) {
					retVal.appendChild( getShipment().getXML( doc, tmpNode, tagName));
				}
				else if ("Load".equals(tagName ) && getLoad() != null) {
					retVal.appendChild( getLoad().getXML( doc, tmpNode, tagName));
				}
				else if ("Pickup_Stop".equals(tagName ) && getPickup_Stop() != null) {
					retVal.appendChild( getPickup_Stop().getXML( doc, tmpNode, tagName));
				}
				else if ("Dropoff_Stop".equals(tagName ) && getDropoff_Stop() != null) {
					retVal.appendChild( getDropoff_Stop().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-extension sees the built element and may replace it through epdata.retVal,
			// which becomes the return value.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Unlike getXML, this writes all columns, adds no related rows and invokes no extension
     * points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( LOAD_SHIPMENT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Gives the same output as basicGetXML, but is final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( LOAD_SHIPMENT_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Load_ShipmentBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// includeAll is true when there is no template or it has no attributes; then every column
		// is written, otherwise only the columns the template names. Example: a template with only
		// ShipmentNo and BolNo attributes writes just those two.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come through getAttrForXMLName; YTime, YFCDate and Double use typed
			// setAttribute overloads, other values are written as String.valueOf, and null values
			// are left out.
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

	public final YFS_Load_ShipmentBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, and setAttributes changes this object,
		// so the returned copy holds the state from before the read.
		YFS_Load_ShipmentBase retVal = (YFS_Load_ShipmentBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Load_Shipment readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read copy; the after-extension receives it alongside the updated
        // object.
        YFS_Load_Shipment oldVal = (YFS_Load_Shipment) basicReadXML( element );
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
	 * Sets the key attributes the element carries.
	 */
	public void setUniqueAttributes(YFCElement element)
	{
		// Only LoadShipmentKey is copied; an element without it leaves the object unchanged.
		if(element.hasAttribute(LOAD_SHIPMENT_KEY)){
			setAttrForXMLName(LOAD_SHIPMENT_KEY, element.getAttribute(LOAD_SHIPMENT_KEY));
		}
	}

	public Object clone()
	{
		YFS_Load_ShipmentBase obj = null;
		try
		{
			// On CloneNotSupportedException the method returns null instead of a copy.
			obj = (YFS_Load_ShipmentBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Load_ShipmentBase obj)
	{
		// The copy gets its own BitSets and timestamps, so marking fields changed or loaded on one
		// object does not affect the other.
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
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // The before-extension runs before the database write; if home().update throws, the
        // after-extension is skipped.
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
	      // No EP_ extension points run here; only the data-security extensions for beforeInsert
	      // run, then home().insertNoKeyGen.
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
        // validateDelete runs after the before-extension and before the home delete, so an
        // override that throws YFCDBException stops the delete and skips the after-extension.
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
		// Returns a new empty array on each call.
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
		// Called from loadField when an existing record first touches an unloaded field; the
		// loading itself is left to the home's loadRest.
		home( ).loadRest( this );
	}

}
