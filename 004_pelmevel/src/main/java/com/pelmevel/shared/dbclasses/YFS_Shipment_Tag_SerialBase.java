/*
 * Holds one row of YFS_SHIPMENT_TAG_SERIAL in typed fields. Getters read columns that are not yet
 * loaded through the home's loadRest, and setters mark changed fields in a bit set and fire
 * property-change events. The related container detail, shipment line and inner pack rows are each
 * queried by key on first access and then cached. Conversion to and from XML walks the home's
 * attribute list, and getXML nests related rows named by the template's child elements. Insert,
 * update and delete pass the entity to the home between before and after extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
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
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_SHIPMENT_TAG_SERIAL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Shipment_Tag_SerialBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code is returned as the table name by getTableName below.
		return("YFS_SHIPMENT_TAG_SERIAL");
	}

	public String getTableName(){
        // The instance method returns the static code, so both methods give the same table.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SHIPMENT_TAG_SERIAL_XMLNAME = "ShipmentTagSerial";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Shipment_Tag_Serial.BEFORE_DELETE";
	/**
	 * getXML and readXML invoke their extension points only when the registry reports them
	 * implemented. Update, insert and delete invoke theirs unconditionally.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Shipment_Tag_Serial.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Shipment_Tag_Serial.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Shipment_Tag_Serial.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Shipment_Tag_Serial.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Shipment_Tag_Serial.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Shipment_Tag_Serial.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Shipment_Tag_Serial.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Shipment_Tag_Serial.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Shipment_Tag_Serial.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Shipment_Tag_Serial.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Shipment_Tag_Serial.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Shipment_Tag_Serial.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Shipment_Tag_Serial.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SHIPMENT_TAG_SERIAL_KEY = "ShipmentTagSerialKey";
	/**
	 * These XML names are the strings passed to fieldChanged as property names, the names checked
	 * by getAttributeType, and the keys of attributeGroupMap.
	 */
	public static final String SERIAL_NO = "SerialNo";
	public static final String SHIP_BY_DATE = "ShipByDate";
	public static final String CONTAINER_DETAIL_KEY = "ContainerDetailKey";
	public static final String QUANTITY = "Quantity";
	public static final String TAG_NUMBER = "TagNumber";
	public static final String SHIPMENT_LINE_KEY = "ShipmentLineKey";
	public static final String LOT_NUMBER = "LotNumber";
	public static final String BATCH_NO = "BatchNo";
	public static final String REVISION_NO = "RevisionNo";
	public static final String CONTAINER_INNER_PACK_KEY = "ContainerInnerPackKey";
	public static final String ACTION = "Action";
	public static final String LOT_KEY_REFERENCE = "LotKeyReference";
	public static final String LOT_MANUFACTURE_DATE = "LotManufactureDate";
	public static final String LOT_ATTRIBUTE1 = "LotAttribute1";
	public static final String LOT_ATTRIBUTE2 = "LotAttribute2";
	public static final String LOT_ATTRIBUTE3 = "LotAttribute3";
	public static final String CONTAINER_DETAILS_KEY = "ContainerDetailsKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Housekeeping fields take bits 18 to 24 of the flag sets. setAttributes checks names with
	 * isHouseKeepingField and skips them when reading XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( SHIPMENT_TAG_SERIAL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Shipment_Tag_Serial" );
	}

	/**
	 * Returns the shared home singleton; home() narrows it to the table-specific type.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Shipment_Tag_SerialDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Shipment_Tag_SerialDBHome home( )
	{
		// A subclass overriding getDBHomeInstance must return a YFS_Shipment_Tag_SerialDBHome or a
		// subclass of it, otherwise this cast throws ClassCastException.
		return( (YFS_Shipment_Tag_SerialDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 24 follow field order: 0 is ShipmentTagSerialKey, 1 is SerialNo, 2 is ShipByDate, 3 is ContainerDetailKey, 4 is Quantity, 5 is TagNumber, 6 is ShipmentLineKey, 7 is LotNumber, 8 is BatchNo, 9 is RevisionNo, 10 is ContainerInnerPackKey, 11 is Action, 12 is LotKeyReference, 13 is LotManufactureDate, 14 is LotAttribute1, 15 is LotAttribute2, 16 is LotAttribute3, 17 is ContainerDetailsKey, then 18 to 24 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(25);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the set itself, not a copy, so a caller that clears a bit makes the next getter
		// for that field call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(25);
	/**
	 * Sets or clears all 25 change bits at once and leaves loadedFlags untouched. For example,
	 * setFlags(false) makes hasChanged() return false until the next setter changes a value.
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
	 * True as soon as any of the 25 change bits is set.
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
		// A new record, or a field whose loaded bit is already set, is returned from memory.
		// Otherwise the home's loadRest is called with this entity.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the field as loaded as well as changed keeps a later getter from calling loadRest
	 * and overwriting the value just set. The event fires after the field already holds the new
	 * value.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Shipment_Tag_Serial object
	 */
	public static YFS_Shipment_Tag_Serial newInstance()
	{
		// Same as newInstance(ctx) with a null context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Shipment_Tag_Serial object
	 */
	public static YFS_Shipment_Tag_Serial newInstance(YFCDBContext ctx)
	{
		YFS_Shipment_Tag_Serial retVal = null;
		try
		{
			// The implementation class is found by name and must be a YFS_Shipment_Tag_Serial.
			// Load, instantiation or cast failures are rethrown as YFCException.
			retVal = (YFS_Shipment_Tag_Serial)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Shipment_Tag_SerialImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marked new, so loadField never calls loadRest for this object and its getters return
		// only what has been set.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Shipment_Tag_Serial newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory the history home builds the entity, and its implementation class must also
		// be a YFS_Shipment_Tag_Serial for the cast to hold.
		if( bHistory )
			return( (YFS_Shipment_Tag_Serial) YFS_Shipment_Tag_Serial_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String shipment_Tag_Serial_Key = null;
	public String getShipment_Tag_Serial_Key(){
		loadField( 0 );
		return( shipment_Tag_Serial_Key );
	}
	/**
	 * Unlike the other setters this one does not call loadField first, so it compares against the
	 * key held in memory.
	 */
	public void setShipment_Tag_Serial_Key( String aValue){
		// Only a differing value marks the field and fires an event; setting the same value again
		// leaves flags and listeners untouched.
		if( !equals( shipment_Tag_Serial_Key , aValue ) ) {
			String oldValue = shipment_Tag_Serial_Key;
			shipment_Tag_Serial_Key = aValue;
			fieldChanged( 0, "ShipmentTagSerialKey", oldValue, shipment_Tag_Serial_Key );
		}
	}
	/**
	 * Reads the field directly rather than through the getter, so it never calls loadRest.
	 */
	public String getPrimaryKey(){
		return( shipment_Tag_Serial_Key );
	}
    protected String serial_No = null;
	public String getSerial_No(){
		loadField( 1 );
		return( serial_No );
	}
	public void setSerial_No( String aValue){
		// Loading first makes the comparison and the event's old value use the stored value. For
		// example, with SerialNo "A1" in the database but not yet read, setSerial_No("A1") loads
		// "A1" and then records no change.
		loadField( 1 );
		if( !equals( serial_No , aValue ) ) {
			String oldValue = serial_No;
			serial_No = aValue;
			fieldChanged( 1, "SerialNo", oldValue, serial_No );
		}
	}
    protected YTimestamp ship_By_Date = null;
	public YTimestamp getShip_By_Date(){
		loadField( 2 );
		return( ship_By_Date );
	}
	public void setShip_By_Date( YTimestamp aValue){
		loadField( 2 );
		if( !equals( ship_By_Date , aValue ) ) {
			YTimestamp oldValue = ship_By_Date;
			ship_By_Date = aValue;
			fieldChanged( 2, "ShipByDate", oldValue, ship_By_Date );
		}
	}
	public void setShip_By_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Null or a YTimestamp is passed through unchanged. Any other YFCDate is turned into a new
		// YTimestamp built from its getTime() value.
		setShip_By_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String container_Detail_Key = null;
	public String getContainer_Detail_Key(){
		loadField( 3 );
		return( container_Detail_Key );
	}
	public void setContainer_Detail_Key( String aValue){
		loadField( 3 );
		if( !equals( container_Detail_Key , aValue ) ) {
			String oldValue = container_Detail_Key;
			container_Detail_Key = aValue;
			fieldChanged( 3, "ContainerDetailKey", oldValue, container_Detail_Key );
		}
	}
    /**
     * A primitive that defaults to 0, not null; getAttributeType reports it as Double.
     */
    protected double quantity = 0;
	public double getQuantity(){
		loadField( 4 );
		return( quantity );
	}
	public void setQuantity( double aValue){
		loadField( 4 );
		if( !equals( quantity , aValue ) ) {
			double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 4, "Quantity", oldValue, quantity );
		}
	}
    protected String tag_Number = null;
	public String getTag_Number(){
		loadField( 5 );
		return( tag_Number );
	}
	public void setTag_Number( String aValue){
		loadField( 5 );
		if( !equals( tag_Number , aValue ) ) {
			String oldValue = tag_Number;
			tag_Number = aValue;
			fieldChanged( 5, "TagNumber", oldValue, tag_Number );
		}
	}
    protected String shipment_Line_Key = null;
	public String getShipment_Line_Key(){
		loadField( 6 );
		return( shipment_Line_Key );
	}
	public void setShipment_Line_Key( String aValue){
		loadField( 6 );
		if( !equals( shipment_Line_Key , aValue ) ) {
			String oldValue = shipment_Line_Key;
			shipment_Line_Key = aValue;
			fieldChanged( 6, "ShipmentLineKey", oldValue, shipment_Line_Key );
		}
	}
    protected String lot_Number = null;
	public String getLot_Number(){
		loadField( 7 );
		return( lot_Number );
	}
	public void setLot_Number( String aValue){
		loadField( 7 );
		if( !equals( lot_Number , aValue ) ) {
			String oldValue = lot_Number;
			lot_Number = aValue;
			fieldChanged( 7, "LotNumber", oldValue, lot_Number );
		}
	}
    protected String batch_No = null;
	public String getBatch_No(){
		loadField( 8 );
		return( batch_No );
	}
	public void setBatch_No( String aValue){
		loadField( 8 );
		if( !equals( batch_No , aValue ) ) {
			String oldValue = batch_No;
			batch_No = aValue;
			fieldChanged( 8, "BatchNo", oldValue, batch_No );
		}
	}
    protected String revision_No = null;
	public String getRevision_No(){
		loadField( 9 );
		return( revision_No );
	}
	public void setRevision_No( String aValue){
		loadField( 9 );
		if( !equals( revision_No , aValue ) ) {
			String oldValue = revision_No;
			revision_No = aValue;
			fieldChanged( 9, "RevisionNo", oldValue, revision_No );
		}
	}
    protected String container_Inner_Pack_Key = null;
	public String getContainer_Inner_Pack_Key(){
		loadField( 10 );
		return( container_Inner_Pack_Key );
	}
	public void setContainer_Inner_Pack_Key( String aValue){
		loadField( 10 );
		if( !equals( container_Inner_Pack_Key , aValue ) ) {
			String oldValue = container_Inner_Pack_Key;
			container_Inner_Pack_Key = aValue;
			fieldChanged( 10, "ContainerInnerPackKey", oldValue, container_Inner_Pack_Key );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 11 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 11 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 11, "Action", oldValue, action );
		}
	}
    protected String lot_Key_Reference = null;
	public String getLot_Key_Reference(){
		loadField( 12 );
		return( lot_Key_Reference );
	}
	public void setLot_Key_Reference( String aValue){
		loadField( 12 );
		if( !equals( lot_Key_Reference , aValue ) ) {
			String oldValue = lot_Key_Reference;
			lot_Key_Reference = aValue;
			fieldChanged( 12, "LotKeyReference", oldValue, lot_Key_Reference );
		}
	}
    protected YTimestamp lot_Manufacture_Date = null;
	public YTimestamp getLot_Manufacture_Date(){
		loadField( 13 );
		return( lot_Manufacture_Date );
	}
	public void setLot_Manufacture_Date( YTimestamp aValue){
		loadField( 13 );
		if( !equals( lot_Manufacture_Date , aValue ) ) {
			YTimestamp oldValue = lot_Manufacture_Date;
			lot_Manufacture_Date = aValue;
			fieldChanged( 13, "LotManufactureDate", oldValue, lot_Manufacture_Date );
		}
	}
    protected String lot_Attribute1 = null;
	public String getLot_Attribute1(){
		loadField( 14 );
		return( lot_Attribute1 );
	}
	public void setLot_Attribute1( String aValue){
		loadField( 14 );
		if( !equals( lot_Attribute1 , aValue ) ) {
			String oldValue = lot_Attribute1;
			lot_Attribute1 = aValue;
			fieldChanged( 14, "LotAttribute1", oldValue, lot_Attribute1 );
		}
	}
    protected String lot_Attribute2 = null;
	public String getLot_Attribute2(){
		loadField( 15 );
		return( lot_Attribute2 );
	}
	public void setLot_Attribute2( String aValue){
		loadField( 15 );
		if( !equals( lot_Attribute2 , aValue ) ) {
			String oldValue = lot_Attribute2;
			lot_Attribute2 = aValue;
			fieldChanged( 15, "LotAttribute2", oldValue, lot_Attribute2 );
		}
	}
    protected String lot_Attribute3 = null;
	public String getLot_Attribute3(){
		loadField( 16 );
		return( lot_Attribute3 );
	}
	public void setLot_Attribute3( String aValue){
		loadField( 16 );
		if( !equals( lot_Attribute3 , aValue ) ) {
			String oldValue = lot_Attribute3;
			lot_Attribute3 = aValue;
			fieldChanged( 16, "LotAttribute3", oldValue, lot_Attribute3 );
		}
	}
    protected String container_Details_Key = null;
	public String getContainer_Details_Key(){
		loadField( 17 );
		return( container_Details_Key );
	}
	public void setContainer_Details_Key( String aValue){
		loadField( 17 );
		if( !equals( container_Details_Key , aValue ) ) {
			String oldValue = container_Details_Key;
			container_Details_Key = aValue;
			fieldChanged( 17, "ContainerDetailsKey", oldValue, container_Details_Key );
		}
	}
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
     * Fires a Lockid event from the current value to newValue without changing the field or either
     * flag set. Being package-private, it can be called only from this package.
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
     * Set true by setContainerDetail even when the value is null, so a row found to be missing is
     * cached and not queried again.
     */
    boolean containerDetailLoaded = false;
    protected YFS_Container_Details containerDetail;

    public boolean isContainerDetailLoaded()
    {
        return ( containerDetailLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Container_Details
     */
    public  YFS_Container_Details getContainerDetail()
    {
        // Only the first call queries. Changing Container_Detail_Key afterwards does not clear the
        // cache, so the earlier row (or null) is still returned.
        if( !containerDetailLoaded) {
			loadcontainerDetail();
		}
        return( containerDetail);
    }

    public void setContainerDetail( YFS_Container_Details aValue)
    {
        containerDetail = aValue;
        containerDetailLoaded = true;
    }

    protected void loadcontainerDetail()
    {
		// When YFCCommon.isVoid reports the key void, null is cached and no query runs.
		if( YFCCommon.isVoid( getContainer_Detail_Key())) {
			setContainerDetail( null );
		}
        else {
			// The Container_Detail_Key value is matched against the CONTAINER_DETAILS_KEY column
			// of YFS_CONTAINER_DETAILS. The value is bound as a String parameter after passing
			// through fixDBStringForPS.
			String whereClause = " WHERE (YFS_CONTAINER_DETAILS.CONTAINER_DETAILS_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ContainerDetailsKey", YFCEntityDBHome.fixDBStringForPS(getContainer_Detail_Key()), "String" ) };
			setContainerDetail((YFS_Container_Details)YFS_Container_DetailsDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean shipmentLineLoaded = false;
    protected YFS_Shipment_Line shipmentLine;

    public boolean isShipmentLineLoaded()
    {
        return ( shipmentLineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment_Line
     */
    public  YFS_Shipment_Line getShipmentLine()
    {
        // Queries on the first call only; a later change to Shipment_Line_Key does not reload the
        // cached line.
        if( !shipmentLineLoaded) {
			loadshipmentLine();
		}
        return( shipmentLine);
    }

    public void setShipmentLine( YFS_Shipment_Line aValue)
    {
        shipmentLine = aValue;
        shipmentLineLoaded = true;
    }

    protected void loadshipmentLine()
    {
		// A void key caches null without a query. Otherwise the key is bound as a String parameter
		// to the SHIPMENT_LINE_KEY condition.
		if( YFCCommon.isVoid( getShipment_Line_Key())) {
			setShipmentLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentLineKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Line_Key()), "String" ) };
			setShipmentLine((YFS_Shipment_Line)YFS_Shipment_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean containerInnerPackLoaded = false;
    protected YFS_Container_Inner_Pack containerInnerPack;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Container_Inner_Pack
     */
    public  YFS_Container_Inner_Pack getContainerInnerPack()
    {
        // Cached in the same way as the other relations, but without an isLoaded accessor;
        // setContainerInnerPack marks it loaded even with null.
        if( !containerInnerPackLoaded) {
			loadcontainerInnerPack();
		}
        return( containerInnerPack);
    }

    public void setContainerInnerPack( YFS_Container_Inner_Pack aValue)
    {
        containerInnerPack = aValue;
        containerInnerPackLoaded = true;
    }

    protected void loadcontainerInnerPack()
    {
		// A void key caches null without a query. Otherwise the key is bound to the
		// CONTAINER_INNER_PACK_KEY condition.
		if( YFCCommon.isVoid( getContainer_Inner_Pack_Key())) {
			setContainerInnerPack( null );
		}
        else {
			String whereClause = " WHERE (YFS_CONTAINER_INNER_PACK.CONTAINER_INNER_PACK_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ContainerInnerPackKey", YFCEntityDBHome.fixDBStringForPS(getContainer_Inner_Pack_Key()), "String" ) };
			setContainerInnerPack((YFS_Container_Inner_Pack)YFS_Container_Inner_PackDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null for any relationship name.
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
		// Walks the home's attributes in the home's order and sets only those the element carries,
		// so attributes missing from the element keep their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Both YTimestamp and YDate columns are parsed from the attribute string with
				// YTimestamp.newTimestamp.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies every data column except the primary key and the housekeeping fields. It goes through
	 * the setters, so only differing values are flagged and fire events, and both entities may
	 * call loadRest along the way.
	 */
	public void copyFrom(YFS_Shipment_Tag_SerialBase other)
	{
		setSerial_No(other.getSerial_No());
		setShip_By_Date(other.getShip_By_Date());
		setContainer_Detail_Key(other.getContainer_Detail_Key());
		setQuantity(other.getQuantity());
		setTag_Number(other.getTag_Number());
		setShipment_Line_Key(other.getShipment_Line_Key());
		setLot_Number(other.getLot_Number());
		setBatch_No(other.getBatch_No());
		setRevision_No(other.getRevision_No());
		setContainer_Inner_Pack_Key(other.getContainer_Inner_Pack_Key());
		setAction(other.getAction());
		setLot_Key_Reference(other.getLot_Key_Reference());
		setLot_Manufacture_Date(other.getLot_Manufacture_Date());
		setLot_Attribute1(other.getLot_Attribute1());
		setLot_Attribute2(other.getLot_Attribute2());
		setLot_Attribute3(other.getLot_Attribute3());
		setContainer_Details_Key(other.getContainer_Details_Key());
	}

	public boolean equals( Object o )
	{
			// instanceof is already false for null, so the null test adds nothing to the result.
			if(o == null || !(o instanceof YFS_Shipment_Tag_SerialBase))
			{
				return(false);
			}
			YFS_Shipment_Tag_SerialBase other = (YFS_Shipment_Tag_SerialBase) o;
			// If either key is null, only the same object counts as equal. For example, two new
			// records with no key are unequal even when all their other fields match.
			if(!(this.getShipment_Tag_Serial_Key() != null && other.getShipment_Tag_Serial_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getShipment_Tag_Serial_Key(), other.getShipment_Tag_Serial_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when a key exists, otherwise the identity hash. Using the
		// getter means hashing an unloaded existing record may call loadRest.
		if(this.getShipment_Tag_Serial_Key() != null)
		{
		 return( this.getShipment_Tag_Serial_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SHIPMENT_TAG_SERIAL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The event data is created only when a before extension exists, and the after step reuses
		// it or creates it then.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written before related rows, so nested elements follow the attributes.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A related row is nested only when the template has a child with its tag and the
				// row exists. Asking for it runs the lazy query, and child tags other than these
				// three are ignored.
				if ("ContainerDetail".equals(tagName ) && getContainerDetail() != null) {
					retVal.appendChild( getContainerDetail().getXML( doc, tmpNode, tagName));
				}
				else if ("ShipmentLine".equals(tagName ) && getShipmentLine() != null) {
					retVal.appendChild( getShipmentLine().getXML( doc, tmpNode, tagName));
				}
				else if ("ContainerInnerPack".equals(tagName ) && getContainerInnerPack() != null) {
					retVal.appendChild( getContainerInnerPack().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// After extensions receive the built element and may replace it, and the replacement
			// is what is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no related rows and no extension calls.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPMENT_TAG_SERIAL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPMENT_TAG_SERIAL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this for the columns, so a subclass can override it to change which columns
		// are written.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Shipment_Tag_SerialBase obj )
	{
		// A null template, or one without attributes, writes every column. Otherwise only the
		// columns named on the template are written; for example, a template carrying only
		// SerialNo yields an element with SerialNo alone.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The instanceof chain chooses the setAttribute overload for time, date and double
			// values. A null value writes no attribute at all.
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

	public final YFS_Shipment_Tag_SerialBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the prior
		// state while this entity takes the new values.
		YFS_Shipment_Tag_SerialBase retVal = (YFS_Shipment_Tag_SerialBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Shipment_Tag_Serial readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read snapshot, which after extensions receive alongside the element
        // and which is returned to the caller.
        YFS_Shipment_Tag_Serial oldVal = (YFS_Shipment_Tag_Serial) basicReadXML( element );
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
     * Returns null for a name that is not a column of this table. Quantity maps to Double and
     * Lockid to Long, matching the wrapper types of their primitive fields.
     */
    public static Class getAttributeType( String attrName )
    {
        if ( SHIPMENT_TAG_SERIAL_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SERIAL_NO.equals( attrName) ){
			return( String.class );
		}
        if ( SHIP_BY_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CONTAINER_DETAIL_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( TAG_NUMBER.equals( attrName) ){
			return( String.class );
		}
        if ( SHIPMENT_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LOT_NUMBER.equals( attrName) ){
			return( String.class );
		}
        if ( BATCH_NO.equals( attrName) ){
			return( String.class );
		}
        if ( REVISION_NO.equals( attrName) ){
			return( String.class );
		}
        if ( CONTAINER_INNER_PACK_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ACTION.equals( attrName) ){
			return( String.class );
		}
        if ( LOT_KEY_REFERENCE.equals( attrName) ){
			return( String.class );
		}
        if ( LOT_MANUFACTURE_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( LOT_ATTRIBUTE1.equals( attrName) ){
			return( String.class );
		}
        if ( LOT_ATTRIBUTE2.equals( attrName) ){
			return( String.class );
		}
        if ( LOT_ATTRIBUTE3.equals( attrName) ){
			return( String.class );
		}
        if ( CONTAINER_DETAILS_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LOCKID.equals( attrName) ){
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the map's live key set rather than a copy, in insertion order, which follows the
        // field order.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group or this table's element name gives all attribute names; any other group
       // gives null.
       if( xmlGroupName == null || SHIPMENT_TAG_SERIAL_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    public static Set getXMLExtendedAttributeNames()
    {
        // The table declares no extended attributes, so this is null.
        return(null );
    }

    /**
     * Maps each attribute name to the single element it belongs to; LinkedHashMap keeps the order
     * of the puts below.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( SHIPMENT_TAG_SERIAL_KEY, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( SERIAL_NO, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( SHIP_BY_DATE, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( CONTAINER_DETAIL_KEY, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( QUANTITY, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( TAG_NUMBER, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( SHIPMENT_LINE_KEY, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( LOT_NUMBER, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( BATCH_NO, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( REVISION_NO, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( CONTAINER_INNER_PACK_KEY, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( ACTION, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( LOT_KEY_REFERENCE, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( LOT_MANUFACTURE_DATE, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( LOT_ATTRIBUTE1, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( LOT_ATTRIBUTE2, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( LOT_ATTRIBUTE3, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( CONTAINER_DETAILS_KEY, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( LOCKID, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( CREATETS, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( MODIFYTS, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, SHIPMENT_TAG_SERIAL_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, SHIPMENT_TAG_SERIAL_XMLNAME );
    }

	public Object clone()
	{
		YFS_Shipment_Tag_SerialBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// sets and timestamps, while strings and any cached related entities remain shared.
			obj = (YFS_Shipment_Tag_SerialBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException; the exception is dropped
		// and null is returned.
		return( null );
	}

	private final void cloneFields(YFS_Shipment_Tag_SerialBase obj)
	{
		// Without separate bit sets, changing or loading a field in one object would alter the
		// flags of the other.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.ship_By_Date = (ship_By_Date == null) ? null : (YTimestamp) ship_By_Date.clone();
		obj.lot_Manufacture_Date = (lot_Manufacture_Date == null) ? null : (YTimestamp) lot_Manufacture_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // If the home throws, the exception propagates and the after extensions do not run. The
        // same holds for insert and the delete methods.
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
	      // Runs the beforeInsert data-security extensions instead of the insert extension points;
	      // neither EP_BEFORE_INSERT nor EP_AFTER_INSERT is invoked here.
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
        // validateDelete runs after the before extensions and before the home deletes. delete()
        // does not call it.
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
		// The row has no audit references, so an empty array is returned rather than null.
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
		// Reports false for this table; the history home reports true for its own.
		return(  false);
	}

	protected void loadRest( )
	{
		// This is what loadField calls for an existing record whose requested field is not yet
		// loaded.
		home( ).loadRest( this );
	}

}
