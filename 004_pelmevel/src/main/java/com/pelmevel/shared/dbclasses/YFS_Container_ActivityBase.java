/*
 * Models one row of the YFS_CONTAINER_ACTIVITY table as an entity whose columns load lazily and
 * whose changes are tracked. For an existing record, each column getter calls loadField, which
 * asks the home's loadRest for unloaded columns. Each setter records a change in two 30-bit sets
 * and fires a property change. XML output (writeXML) and XML input (setAttributes) both walk the
 * home's attribute list. Insert, update and delete wrap the matching home call in before and after
 * extension point invocations. The related shipment container is looked up once by its key and
 * then cached.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Container_Activity;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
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
 * strategy is that YFS_CONTAINER_ACTIVITY table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Container_ActivityBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CONTAINER_ACTIVITY");
	}

	/**
	 * Returns the same string as getTableCode, so the table name and the table code are one value.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CONTAINER_ACTIVITY_XMLNAME = "ContainerActivity";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Container_Activity.BEFORE_DELETE";
	/**
	 * The BEFORE_ name of each pair is invoked before the matching home call and the AFTER_ name
	 * after it, both with getDBContext(); the XML ones pass an epdata object instead of this
	 * entity.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Container_Activity.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Container_Activity.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Container_Activity.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Container_Activity.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Container_Activity.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Container_Activity.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Container_Activity.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Container_Activity.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Container_Activity.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Container_Activity.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Container_Activity.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Container_Activity.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Container_Activity.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CONTAINER_ACTIVITY_KEY = "ContainerActivityKey";
	/**
	 * The setters pass these same literal strings to fieldChanged as property names, so listeners
	 * see the XML attribute names.
	 */
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String LOAD_KEY = "LoadKey";
	public static final String ACTIVITY_CODE = "ActivityCode";
	public static final String ACTIVITY_NODE_KEY = "ActivityNodeKey";
	public static final String ACTIVITY_LOCATION_ID = "ActivityLocationId";
	public static final String ADDRESS_LINE1 = "AddressLine1";
	public static final String ADDRESS_LINE2 = "AddressLine2";
	public static final String ADDRESS_LINE3 = "AddressLine3";
	public static final String ADDRESS_LINE4 = "AddressLine4";
	public static final String ADDRESS_LINE5 = "AddressLine5";
	public static final String ADDRESS_LINE6 = "AddressLine6";
	public static final String COMPANY = "Company";
	public static final String CITY = "City";
	public static final String ZIP_CODE = "ZipCode";
	public static final String STATE = "State";
	public static final String COUNTRY = "Country";
	public static final String FIRST_NAME = "FirstName";
	public static final String MIDDLE_NAME = "MiddleName";
	public static final String LAST_NAME = "LastName";
	public static final String ACTIVITY_USERID = "ActivityUserId";
	public static final String ACTIVITYTIMESTAMP = "ActivityTimeStamp";
	public static final String SHIPMENT_CONTAINER_KEY = "ShipmentContainerKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Matches the default element name used by getXML, basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( CONTAINER_ACTIVITY_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Container_Activity" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Container_ActivityDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Container_ActivityDBHome home( )
	{
		// The cast expects getDBHomeInstance to return a YFS_Container_ActivityDBHome; an override
		// returning another home type makes every persistence and XML method here throw
		// ClassCastException.
		return( (YFS_Container_ActivityDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 29 follow field order: 0 is ContainerActivityKey, 1 is ShipmentKey, 2 is LoadKey, 3 is ActivityCode, 4 is ActivityNodeKey, 5 is ActivityLocationId, 6 is AddressLine1, 7 is AddressLine2, 8 is AddressLine3, 9 is AddressLine4, 10 is AddressLine5, 11 is AddressLine6, 12 is Company, 13 is City, 14 is ZipCode, 15 is State, 16 is Country, 17 is FirstName, 18 is MiddleName, 19 is LastName, 20 is ActivityUserId, 21 is ActivityTimeStamp, 22 is ShipmentContainerKey, then 23 to 29 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(30);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it changes which fields
		// loadField treats as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(30);
	/**
	 * Sets or clears all 30 change bits at once and leaves the loaded bits alone; for example,
	 * setFlags(false) makes hasChanged() false until a setter changes a value.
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
	 * Scans bits 0 to 29 and stops at the first set bit; an object with no setter changes since
	 * the last setFlags(false) returns false.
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
		// A new record never reads from the database. For an existing record, the first access to
		// any unloaded field calls loadRest for the rest of the row. If loadRest leaves bit i
		// clear, every later access to field i calls it again.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the changed bit stops loadField(i) from reloading field i
	 * and overwriting the value just set. The listener then receives the XML name with the old and
	 * new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Container_Activity object
	 */
	public static YFS_Container_Activity newInstance()
	{
		// The entity gets a null DB context, which must be set before any call that uses
		// getDBContext().
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Container_Activity object
	 */
	public static YFS_Container_Activity newInstance(YFCDBContext ctx)
	{
		YFS_Container_Activity retVal = null;
		try
		{
			// The concrete class is loaded by name. Any failure, including the cast to
			// YFS_Container_Activity, reaches the catch and is rethrown as a YFCException.
			retVal = (YFS_Container_Activity)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Container_ActivityImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from calling loadRest on an object that has no
		// stored row.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String container_Activity_Key = null;
	public String getContainer_Activity_Key(){
		loadField( 0 );
		return( container_Activity_Key );
	}
	/**
	 * Unlike the other setters, it compares against the field as it stands, without calling
	 * loadField first.
	 */
	public void setContainer_Activity_Key( String aValue){
		if( !equals( container_Activity_Key , aValue ) ) {
			String oldValue = container_Activity_Key;
			container_Activity_Key = aValue;
			fieldChanged( 0, "ContainerActivityKey", oldValue, container_Activity_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( container_Activity_Key );
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 1 );
		return( shipment_Key );
	}
	/**
	 * Loading first makes the comparison and the old value given to listeners use the stored
	 * value. Setting the value the field already holds changes no flag and fires no event.
	 */
	public void setShipment_Key( String aValue){
		loadField( 1 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 1, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String load_Key = null;
	public String getLoad_Key(){
		loadField( 2 );
		return( load_Key );
	}
	public void setLoad_Key( String aValue){
		loadField( 2 );
		if( !equals( load_Key , aValue ) ) {
			String oldValue = load_Key;
			load_Key = aValue;
			fieldChanged( 2, "LoadKey", oldValue, load_Key );
		}
	}
    protected String activity_Code = null;
	/**
	 * Bit 3; this getter and the ones below follow the same lazy pattern as getShipment_Key, each
	 * with its own bit.
	 */
	public String getActivity_Code(){
		loadField( 3 );
		return( activity_Code );
	}
	public void setActivity_Code( String aValue){
		loadField( 3 );
		if( !equals( activity_Code , aValue ) ) {
			String oldValue = activity_Code;
			activity_Code = aValue;
			fieldChanged( 3, "ActivityCode", oldValue, activity_Code );
		}
	}
    protected String activity_Node_Key = null;
	public String getActivity_Node_Key(){
		loadField( 4 );
		return( activity_Node_Key );
	}
	public void setActivity_Node_Key( String aValue){
		loadField( 4 );
		if( !equals( activity_Node_Key , aValue ) ) {
			String oldValue = activity_Node_Key;
			activity_Node_Key = aValue;
			fieldChanged( 4, "ActivityNodeKey", oldValue, activity_Node_Key );
		}
	}
    protected String activity_Location_Id = null;
	public String getActivity_Location_Id(){
		loadField( 5 );
		return( activity_Location_Id );
	}
	public void setActivity_Location_Id( String aValue){
		loadField( 5 );
		if( !equals( activity_Location_Id , aValue ) ) {
			String oldValue = activity_Location_Id;
			activity_Location_Id = aValue;
			fieldChanged( 5, "ActivityLocationId", oldValue, activity_Location_Id );
		}
	}
    /**
     * Fields 6 to 19 hold the address and name columns, bits 6 to 19 in the same order as the XML
     * constants.
     */
    protected String address_Line1 = null;
	public String getAddress_Line1(){
		loadField( 6 );
		return( address_Line1 );
	}
	public void setAddress_Line1( String aValue){
		loadField( 6 );
		if( !equals( address_Line1 , aValue ) ) {
			String oldValue = address_Line1;
			address_Line1 = aValue;
			fieldChanged( 6, "AddressLine1", oldValue, address_Line1 );
		}
	}
    protected String address_Line2 = null;
	public String getAddress_Line2(){
		loadField( 7 );
		return( address_Line2 );
	}
	public void setAddress_Line2( String aValue){
		loadField( 7 );
		if( !equals( address_Line2 , aValue ) ) {
			String oldValue = address_Line2;
			address_Line2 = aValue;
			fieldChanged( 7, "AddressLine2", oldValue, address_Line2 );
		}
	}
    protected String address_Line3 = null;
	public String getAddress_Line3(){
		loadField( 8 );
		return( address_Line3 );
	}
	public void setAddress_Line3( String aValue){
		loadField( 8 );
		if( !equals( address_Line3 , aValue ) ) {
			String oldValue = address_Line3;
			address_Line3 = aValue;
			fieldChanged( 8, "AddressLine3", oldValue, address_Line3 );
		}
	}
    protected String address_Line4 = null;
	public String getAddress_Line4(){
		loadField( 9 );
		return( address_Line4 );
	}
	public void setAddress_Line4( String aValue){
		loadField( 9 );
		if( !equals( address_Line4 , aValue ) ) {
			String oldValue = address_Line4;
			address_Line4 = aValue;
			fieldChanged( 9, "AddressLine4", oldValue, address_Line4 );
		}
	}
    protected String address_Line5 = null;
	public String getAddress_Line5(){
		loadField( 10 );
		return( address_Line5 );
	}
	public void setAddress_Line5( String aValue){
		loadField( 10 );
		if( !equals( address_Line5 , aValue ) ) {
			String oldValue = address_Line5;
			address_Line5 = aValue;
			fieldChanged( 10, "AddressLine5", oldValue, address_Line5 );
		}
	}
    protected String address_Line6 = null;
	public String getAddress_Line6(){
		loadField( 11 );
		return( address_Line6 );
	}
	public void setAddress_Line6( String aValue){
		loadField( 11 );
		if( !equals( address_Line6 , aValue ) ) {
			String oldValue = address_Line6;
			address_Line6 = aValue;
			fieldChanged( 11, "AddressLine6", oldValue, address_Line6 );
		}
	}
    protected String company = null;
	public String getCompany(){
		loadField( 12 );
		return( company );
	}
	public void setCompany( String aValue){
		loadField( 12 );
		if( !equals( company , aValue ) ) {
			String oldValue = company;
			company = aValue;
			fieldChanged( 12, "Company", oldValue, company );
		}
	}
    protected String city = null;
	public String getCity(){
		loadField( 13 );
		return( city );
	}
	public void setCity( String aValue){
		loadField( 13 );
		if( !equals( city , aValue ) ) {
			String oldValue = city;
			city = aValue;
			fieldChanged( 13, "City", oldValue, city );
		}
	}
    protected String zip_Code = null;
	public String getZip_Code(){
		loadField( 14 );
		return( zip_Code );
	}
	public void setZip_Code( String aValue){
		loadField( 14 );
		if( !equals( zip_Code , aValue ) ) {
			String oldValue = zip_Code;
			zip_Code = aValue;
			fieldChanged( 14, "ZipCode", oldValue, zip_Code );
		}
	}
    protected String state = null;
	public String getState(){
		loadField( 15 );
		return( state );
	}
	public void setState( String aValue){
		loadField( 15 );
		if( !equals( state , aValue ) ) {
			String oldValue = state;
			state = aValue;
			fieldChanged( 15, "State", oldValue, state );
		}
	}
    protected String country = null;
	public String getCountry(){
		loadField( 16 );
		return( country );
	}
	public void setCountry( String aValue){
		loadField( 16 );
		if( !equals( country , aValue ) ) {
			String oldValue = country;
			country = aValue;
			fieldChanged( 16, "Country", oldValue, country );
		}
	}
    protected String first_Name = null;
	public String getFirst_Name(){
		loadField( 17 );
		return( first_Name );
	}
	public void setFirst_Name( String aValue){
		loadField( 17 );
		if( !equals( first_Name , aValue ) ) {
			String oldValue = first_Name;
			first_Name = aValue;
			fieldChanged( 17, "FirstName", oldValue, first_Name );
		}
	}
    protected String middle_Name = null;
	public String getMiddle_Name(){
		loadField( 18 );
		return( middle_Name );
	}
	public void setMiddle_Name( String aValue){
		loadField( 18 );
		if( !equals( middle_Name , aValue ) ) {
			String oldValue = middle_Name;
			middle_Name = aValue;
			fieldChanged( 18, "MiddleName", oldValue, middle_Name );
		}
	}
    protected String last_Name = null;
	public String getLast_Name(){
		loadField( 19 );
		return( last_Name );
	}
	public void setLast_Name( String aValue){
		loadField( 19 );
		if( !equals( last_Name , aValue ) ) {
			String oldValue = last_Name;
			last_Name = aValue;
			fieldChanged( 19, "LastName", oldValue, last_Name );
		}
	}
    protected String activity_UserId = null;
	public String getActivity_UserId(){
		loadField( 20 );
		return( activity_UserId );
	}
	public void setActivity_UserId( String aValue){
		loadField( 20 );
		if( !equals( activity_UserId , aValue ) ) {
			String oldValue = activity_UserId;
			activity_UserId = aValue;
			fieldChanged( 20, "ActivityUserId", oldValue, activity_UserId );
		}
	}
    /**
     * One of the three timestamp fields that cloneFields copies, so a clone never shares this
     * object.
     */
    protected YTimestamp activityTimeStamp = null;
	public YTimestamp getActivityTimeStamp(){
		loadField( 21 );
		return( activityTimeStamp );
	}
	public void setActivityTimeStamp( YTimestamp aValue){
		loadField( 21 );
		if( !equals( activityTimeStamp , aValue ) ) {
			YTimestamp oldValue = activityTimeStamp;
			activityTimeStamp = aValue;
			fieldChanged( 21, "ActivityTimeStamp", oldValue, activityTimeStamp );
		}
	}
    protected String shipment_Container_Key = null;
	public String getShipment_Container_Key(){
		loadField( 22 );
		return( shipment_Container_Key );
	}
	public void setShipment_Container_Key( String aValue){
		loadField( 22 );
		if( !equals( shipment_Container_Key , aValue ) ) {
			String oldValue = shipment_Container_Key;
			shipment_Container_Key = aValue;
			fieldChanged( 22, "ShipmentContainerKey", oldValue, shipment_Container_Key );
		}
	}
    /**
     * A primitive that defaults to 0 rather than null. The equals(lockid, aValue) check therefore
     * compares boxed longs, and setting 0 on a fresh record records no change.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 23 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 23 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 23, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Notifies listeners that Lockid moves from the current value to newValue without assigning
     * lockid or touching either bit set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 24 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 24 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 24, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 25 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 25 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 25, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 26 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 26 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 26, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 27 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 27 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 27, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 28 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 28 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 28, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 29 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 29 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 29, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Set true by setShipmentContainer, so after the first lookup the cached value, even null, is
     * returned without another query.
     */
    boolean shipmentContainerLoaded = false;
    protected YFS_Shipment_Container shipmentContainer;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment_Container
     */
    public  YFS_Shipment_Container getShipmentContainer()
    {
        // The cache is not cleared when setShipment_Container_Key changes, so a key changed after
        // the first call keeps returning the old container.
        if( !shipmentContainerLoaded) {
			loadshipmentContainer();
		}
        return( shipmentContainer);
    }

    public void setShipmentContainer( YFS_Shipment_Container aValue)
    {
        shipmentContainer = aValue;
        shipmentContainerLoaded = true;
    }

    protected void loadshipmentContainer()
    {
		// When the key is void per YFCCommon.isVoid, null is cached without running a query.
		if( YFCCommon.isVoid( getShipment_Container_Key())) {
			setShipmentContainer( null );
		}
        else {
			// The key is sent as a bound parameter rather than written into the SQL text.
			String whereClause = " WHERE (YFS_SHIPMENT_CONTAINER.SHIPMENT_CONTAINER_KEY = ? )";
			// The single bind value is the key passed through fixDBStringForPS and typed as a
			// String.
			Object[] arr = { new YFCAttrType( "ShipmentContainerKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ) };
			setShipmentContainer((YFS_Shipment_Container)YFS_Shipment_ContainerDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Reports no parent entity for data security, whatever relationship name is passed.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks itself rather than a parent entity.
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
		// Only attributes present on the element are set, so absent ones keep their current
		// values. Timestamp and date columns are parsed with YTimestamp.newTimestamp. If
		// getAttribute yields null for a String column, a single space is stored. Other types pass
		// the raw string to setAttrForXMLName.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * The instanceof test also rejects null. If either key is null, only the same object counts as
	 * equal. Otherwise the keys decide: two objects keyed "K1" are equal even when every other
	 * field differs. The getters may call loadRest.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Container_ActivityBase))
			{
				return(false);
			}
			YFS_Container_ActivityBase other = (YFS_Container_ActivityBase) o;
			if(!(this.getContainer_Activity_Key() != null && other.getContainer_Activity_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getContainer_Activity_Key(), other.getContainer_Activity_Key() ) );
	}

	/**
	 * Agrees with equals: keyed objects hash by key, and others use the superclass hash. A key
	 * assigned after the object enters a hash-based collection can change its hash.
	 */
	public int hashCode( )
	{
		if(this.getContainer_Activity_Key() != null)
		{
		 return( this.getContainer_Activity_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Uses "ContainerActivity" as the element name.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CONTAINER_ACTIVITY_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is created only when an extension exists, and is reused for the after call so
		// both calls see the same object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Writes the columns that the template asks for; see writeXML for how a template with no
		// attributes is handled.
		getMyXML( retVal, template);
		if(template != null){
			// Of the template's child elements, only a "ShipmentContainer" child produces output.
			// It is rendered with that child as its own template, and it triggers the lazy
			// container lookup. Other child tags are ignored.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("ShipmentContainer".equals(tagName ) && getShipmentContainer() != null) {
					retVal.appendChild( getShipmentContainer().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension sees the built element and may replace it, so the caller gets
			// epdata.retVal rather than the local element.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // With a null template, every non-null column is written; no extension points run and no
        // child elements are added.
        YFCElement retVal =doc.createElement( CONTAINER_ACTIVITY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CONTAINER_ACTIVITY_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Container_ActivityBase obj )
	{
		// A null template or one with no attributes includes every column. For example, a template
		// carrying only ShipmentKey="" writes just ShipmentKey.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read from obj through getAttrForXMLName. Null values are skipped, the
			// instanceof checks pick a typed setAttribute overload, and any other type is written
			// with String.valueOf.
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

	public final YFS_Container_ActivityBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so the returned copy holds the
		// state before the read while this object receives the new values.
		YFS_Container_ActivityBase retVal = (YFS_Container_ActivityBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Container_Activity readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read copy from basicReadXML; this object now holds the values from the
        // element, and the copy is what readXML returns.
        YFS_Container_Activity oldVal = (YFS_Container_Activity) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after extension receives both this updated entity and the pre-read copy.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Container_ActivityBase obj = null;
		try
		{
			// super.clone() gives a shallow copy; cloneFields then gives the copy its own mutable
			// pieces. If CloneNotSupportedException is thrown, the method returns null.
			obj = (YFS_Container_ActivityBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Container_ActivityBase obj)
	{
		// The copy gets its own flag sets and timestamp objects, so setters or flag changes on one
		// object do not affect the other; String fields are immutable, so sharing them is
		// harmless.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.activityTimeStamp = (activityTimeStamp == null) ? null : (YTimestamp) activityTimeStamp.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // If home().update throws, the after extension is not invoked.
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
	      // Runs only the data-security "beforeInsert" check; none of the insert extension points
	      // fire on this path.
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
        // Runs after the before extension and ahead of the home delete, so an override that throws
        // YFCDBException stops the recursive delete; delete() does not call it.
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
        // Does not call validateDelete, unlike deleteRecursive.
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
		// Returns a fresh empty array, so callers get no audit references and may modify the
		// result.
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
		// Always false here; the home() comment notes that a history table has its own home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which reads the columns not loaded yet into this object;
		// loadField calls it only for existing records.
		home( ).loadRest( this );
	}

}
