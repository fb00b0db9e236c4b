/*
 * Holds one row of the shipment statistics table in memory, with lazy loading and change tracking.
 * Each column has a field, a getter and a setter. The getter calls loadField, so an existing
 * record reads its unloaded columns from the home on first use. The setter sets a change bit and
 * fires a property-change event only when the value really differs. The bit numbers are shared
 * with YFS_Shipment_StatisticsDBHome: its row mapping sets loadedFlags, and its update writes only
 * flagged columns. Each persistence call wraps the home's work in this class's before and after
 * extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment_Statistics;
import com.pelmevel.yfc.date.YDate;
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
 * strategy is that YFS_SHIPMENT_STATISTICS table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Shipment_StatisticsBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_SHIPMENT_STATISTICS");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Read and written only by the home's updateRecursive. It is true while that call runs for
     * this entity, so a nested updateRecursive on the same object returns at once.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SHIPMENT_STATISTICS_XMLNAME = "ShipmentStatistics";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Shipment_Statistics.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Shipment_Statistics.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Shipment_Statistics.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Shipment_Statistics.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Shipment_Statistics.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Shipment_Statistics.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Shipment_Statistics.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Shipment_Statistics.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Shipment_Statistics.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Shipment_Statistics.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Shipment_Statistics.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Shipment_Statistics.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Shipment_Statistics.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Shipment_Statistics.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SHIPMENT_STATISTICS_KEY = "ShipmentStatisticsKey";
	public static final String STATISTICS_DATE = "StatisticsDate";
	public static final String SHIPMENTS_ARCHIVED = "ShipmentsArchived";
	public static final String REPROCESS_REQUIRED = "ReprocessRequired";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String SHIPNODE_KEY = "ShipnodeKey";
	public static final String SHIP_MODE = "ShipMode";
	public static final String CARRIER_TYPE = "CarrierType";
	public static final String SCAC = "SCAC";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String NEW_SHIPMENTS = "NewShipments";
	public static final String PENDING_SHIPMENTS = "PendingShipments";
	public static final String TOTAL_SHIPPED = "TotalShipped";
	public static final String ONTIME_SHIPPED = "OnTimeShipped";
	public static final String EARLY_SHIPPED = "EarlyShipped";
	public static final String PENDING_SHIPPED = "PendingShipped";
	public static final String TOTAL_QUANTITY = "TotalQuantity";
	public static final String TOTAL_CARTONS = "TotalCartons";
	public static final String CARRIED_OVER = "CarriedOver";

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
		return( SHIPMENT_STATISTICS_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Shipment_Statistics" );
	}

	/**
	 * Every persistence and XML method reaches the table through this call, by way of home().
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Shipment_StatisticsDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Shipment_StatisticsDBHome home( )
	{
		return( (YFS_Shipment_StatisticsDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 26 follow field order: 0 is ShipmentStatisticsKey, 1 is StatisticsDate, 2 is ShipmentsArchived, 3 is ReprocessRequired, 4 is DocumentType, 5 is ShipnodeKey, 6 is ShipMode, 7 is CarrierType, 8 is SCAC, 9 is EnterpriseCode, 10 is SellerOrganizationCode, 11 is NewShipments, 12 is PendingShipments, 13 is TotalShipped, 14 is OnTimeShipped, 15 is EarlyShipped, 16 is PendingShipped, 17 is TotalQuantity, 18 is TotalCartons, 19 is CarriedOver, then 20 to 26 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(27);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(27);
	/**
	 * Sets or clears all 27 change bits at once. The home calls setFlags(false) after a successful
	 * insert or update, so the next update writes only changes made after that.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<27;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any change bit is set. When it returns false, the home's update does
	 * nothing, so an entity with no setter changes issues no SQL.
	 */
	public boolean hasChanged(){
		for(int i=0;i<27;i++){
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
		// New records have nothing stored to load. Only an existing record whose bit i is clear
		// calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks field i as both changed and loaded. The loaded bit stops a later getter from calling
	 * loadRest for this field. Listeners get the XML name with the old and new values; these
	 * include the auditor the home attaches to rows it reads.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Shipment_Statistics object
	 */
	public static YFS_Shipment_Statistics newInstance()
	{
		// The entity is built with no database context. The home's insert and update bind one when
		// it is missing.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Shipment_Statistics object
	 */
	public static YFS_Shipment_Statistics newInstance(YFCDBContext ctx)
	{
		YFS_Shipment_Statistics retVal = null;
		try
		{
			// The concrete class is loaded by name. Any failure to load or instantiate it becomes
			// a YFCException.
			retVal = (YFS_Shipment_Statistics)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Shipment_StatisticsImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Because the entity is marked new, its getters never trigger loadRest, and
		// updateRecursive inserts it rather than updating it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String shipment_Statistics_Key = null;
	/**
	 * Every getter follows this pattern: loadField first, then the field. Reading any column of an
	 * existing row can therefore trigger a loadRest for the columns still missing.
	 */
	public String getShipment_Statistics_Key(){
		loadField( 0 );
		return( shipment_Statistics_Key );
	}
	/**
	 * processKeyForInsert in the home calls this with a generated key when the key is void. Going
	 * through the setter sets bit 0 and fires the change event.
	 */
	public void setShipment_Statistics_Key( String aValue){
		if( !equals( shipment_Statistics_Key , aValue ) ) {
			String oldValue = shipment_Statistics_Key;
			shipment_Statistics_Key = aValue;
			fieldChanged( 0, "ShipmentStatisticsKey", oldValue, shipment_Statistics_Key );
		}
	}
	/**
	 * Returns the field directly, without loadField, so it never triggers a load.
	 */
	public String getPrimaryKey(){
		return( shipment_Statistics_Key );
	}
    protected YDate statistics_Date = null;
	public YDate getStatistics_Date(){
		loadField( 1 );
		return( statistics_Date );
	}
	public void setStatistics_Date( YDate aValue){
		// Loading before the comparison means the check and the event's old value use the stored
		// value. Setting a value the row already holds sets no change bit, and update then leaves
		// that column alone.
		loadField( 1 );
		if( !equals( statistics_Date , aValue ) ) {
			YDate oldValue = statistics_Date;
			statistics_Date = aValue;
			fieldChanged( 1, "StatisticsDate", oldValue, statistics_Date );
		}
	}
	public void setStatistics_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Null and YDate arguments pass straight through. Any other YFCDate is rebuilt as a YDate
		// from its millisecond time and then goes through the YDate setter.
		setStatistics_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected String shipments_Archived = null;
	public String getShipments_Archived(){
		loadField( 2 );
		return( shipments_Archived );
	}
	public void setShipments_Archived( String aValue){
		loadField( 2 );
		if( !equals( shipments_Archived , aValue ) ) {
			String oldValue = shipments_Archived;
			shipments_Archived = aValue;
			fieldChanged( 2, "ShipmentsArchived", oldValue, shipments_Archived );
		}
	}
    protected String reprocess_Required = null;
	public String getReprocess_Required(){
		loadField( 3 );
		return( reprocess_Required );
	}
	public void setReprocess_Required( String aValue){
		loadField( 3 );
		if( !equals( reprocess_Required , aValue ) ) {
			String oldValue = reprocess_Required;
			reprocess_Required = aValue;
			fieldChanged( 3, "ReprocessRequired", oldValue, reprocess_Required );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 4 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 4 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 4, "DocumentType", oldValue, document_Type );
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
    protected String ship_Mode = null;
	public String getShip_Mode(){
		loadField( 6 );
		return( ship_Mode );
	}
	public void setShip_Mode( String aValue){
		loadField( 6 );
		if( !equals( ship_Mode , aValue ) ) {
			String oldValue = ship_Mode;
			ship_Mode = aValue;
			fieldChanged( 6, "ShipMode", oldValue, ship_Mode );
		}
	}
    protected String carrier_Type = null;
	public String getCarrier_Type(){
		loadField( 7 );
		return( carrier_Type );
	}
	public void setCarrier_Type( String aValue){
		loadField( 7 );
		if( !equals( carrier_Type , aValue ) ) {
			String oldValue = carrier_Type;
			carrier_Type = aValue;
			fieldChanged( 7, "CarrierType", oldValue, carrier_Type );
		}
	}
    protected String scac = null;
	public String getScac(){
		loadField( 8 );
		return( scac );
	}
	public void setScac( String aValue){
		loadField( 8 );
		if( !equals( scac , aValue ) ) {
			String oldValue = scac;
			scac = aValue;
			fieldChanged( 8, "SCAC", oldValue, scac );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 9 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 9 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 9, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 10 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 10 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 10, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    /**
     * Numeric columns default to 0 rather than null. The home's update writes them whenever their
     * bit is set, with no null test.
     */
    protected long new_Shipments = 0;
	public long getNew_Shipments(){
		loadField( 11 );
		return( new_Shipments );
	}
	public void setNew_Shipments( long aValue){
		loadField( 11 );
		if( !equals( new_Shipments , aValue ) ) {
			long oldValue = new_Shipments;
			new_Shipments = aValue;
			fieldChanged( 11, "NewShipments", oldValue, new_Shipments );
		}
	}
    protected long pending_Shipments = 0;
	public long getPending_Shipments(){
		loadField( 12 );
		return( pending_Shipments );
	}
	public void setPending_Shipments( long aValue){
		loadField( 12 );
		if( !equals( pending_Shipments , aValue ) ) {
			long oldValue = pending_Shipments;
			pending_Shipments = aValue;
			fieldChanged( 12, "PendingShipments", oldValue, pending_Shipments );
		}
	}
    protected long total_Shipped = 0;
	public long getTotal_Shipped(){
		loadField( 13 );
		return( total_Shipped );
	}
	public void setTotal_Shipped( long aValue){
		loadField( 13 );
		if( !equals( total_Shipped , aValue ) ) {
			long oldValue = total_Shipped;
			total_Shipped = aValue;
			fieldChanged( 13, "TotalShipped", oldValue, total_Shipped );
		}
	}
    protected long onTime_Shipped = 0;
	public long getOnTime_Shipped(){
		loadField( 14 );
		return( onTime_Shipped );
	}
	public void setOnTime_Shipped( long aValue){
		loadField( 14 );
		if( !equals( onTime_Shipped , aValue ) ) {
			long oldValue = onTime_Shipped;
			onTime_Shipped = aValue;
			fieldChanged( 14, "OnTimeShipped", oldValue, onTime_Shipped );
		}
	}
    protected long early_Shipped = 0;
	public long getEarly_Shipped(){
		loadField( 15 );
		return( early_Shipped );
	}
	public void setEarly_Shipped( long aValue){
		loadField( 15 );
		if( !equals( early_Shipped , aValue ) ) {
			long oldValue = early_Shipped;
			early_Shipped = aValue;
			fieldChanged( 15, "EarlyShipped", oldValue, early_Shipped );
		}
	}
    protected long pending_Shipped = 0;
	public long getPending_Shipped(){
		loadField( 16 );
		return( pending_Shipped );
	}
	public void setPending_Shipped( long aValue){
		loadField( 16 );
		if( !equals( pending_Shipped , aValue ) ) {
			long oldValue = pending_Shipped;
			pending_Shipped = aValue;
			fieldChanged( 16, "PendingShipped", oldValue, pending_Shipped );
		}
	}
    /**
     * The home writes this value through roundOff with 4 places, on both insert and update.
     */
    protected double total_Quantity = 0;
	public double getTotal_Quantity(){
		loadField( 17 );
		return( total_Quantity );
	}
	public void setTotal_Quantity( double aValue){
		loadField( 17 );
		if( !equals( total_Quantity , aValue ) ) {
			double oldValue = total_Quantity;
			total_Quantity = aValue;
			fieldChanged( 17, "TotalQuantity", oldValue, total_Quantity );
		}
	}
    protected long total_Cartons = 0;
	public long getTotal_Cartons(){
		loadField( 18 );
		return( total_Cartons );
	}
	public void setTotal_Cartons( long aValue){
		loadField( 18 );
		if( !equals( total_Cartons , aValue ) ) {
			long oldValue = total_Cartons;
			total_Cartons = aValue;
			fieldChanged( 18, "TotalCartons", oldValue, total_Cartons );
		}
	}
    protected long carried_Over = 0;
	public long getCarried_Over(){
		loadField( 19 );
		return( carried_Over );
	}
	public void setCarried_Over( long aValue){
		loadField( 19 );
		if( !equals( carried_Over , aValue ) ) {
			long oldValue = carried_Over;
			carried_Over = aValue;
			fieldChanged( 19, "CarriedOver", oldValue, carried_Over );
		}
	}
    /**
     * This is the optimistic-lock value. The home's update and delete match the row on it unless
     * it is -1, and a successful update replaces it with the next lock id.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 20 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 20 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 20, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current lockid to newValue without touching the field or its
     * bits. The home calls it just before running the update and stores the new value only after
     * success.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 21 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 21 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 21, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 22 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 22 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 22, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 23 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 23 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 23, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 24 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 24 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 24, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 25 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 25 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 25, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 26 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 26 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 26, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * No relationship name yields a parent entity for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity, which fits the LOCKID match on this row in the home's
	 * update and delete.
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Attributes absent from the element leave their fields unchanged, so a partial
			// element changes only the fields it names.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Dates and timestamps are parsed from the attribute text. Every other type goes
				// to setAttrForXMLName as a string, and a null string value becomes a single
				// space.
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
			// When both keys are non-null, equality is by key: two objects read for the same key
			// are equal. When either key is null, only the same object counts. hashCode follows
			// the same split, using the key's hash or the identity hash. The getters used here may
			// trigger loadRest on existing records.
			if(o == null || !(o instanceof YFS_Shipment_StatisticsBase))
			{
				return(false);
			}
			YFS_Shipment_StatisticsBase other = (YFS_Shipment_StatisticsBase) o;
			if(!(this.getShipment_Statistics_Key() != null && other.getShipment_Statistics_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getShipment_Statistics_Key(), other.getShipment_Statistics_Key() ) );
	}

	public int hashCode( )
	{
		if(this.getShipment_Statistics_Key() != null)
		{
		 return( this.getShipment_Statistics_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SHIPMENT_STATISTICS_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data object is built only when an extension is registered. The before hook
		// sees the document and template before any element exists.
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
		// The after hook may replace the element: whatever it leaves in epdata.retVal is what gets
		// returned.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * This method and basicDBGetXML write every column, ignoring templates and the get-XML
     * extension points. basicDBGetXML is final; getMyXML stays the override point used by getXML.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPMENT_STATISTICS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPMENT_STATISTICS_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Shipment_StatisticsBase obj )
	{
		// A null template, or one with no attributes, means all columns; otherwise only the
		// columns named on the template are written. For example, a template carrying only
		// StatisticsDate and TotalShipped gives an element with just those two attributes, as long
		// as their values are non-null.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are fetched by XML name and written by type. Null values are skipped, so the
			// element has no attribute for them.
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

	public final YFS_Shipment_StatisticsBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied. The caller therefore gets a copy
		// holding the prior values, while this object holds the new ones. readXML passes that copy
		// as the old value to the after-read extension.
		YFS_Shipment_StatisticsBase retVal = (YFS_Shipment_StatisticsBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Shipment_Statistics readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Shipment_Statistics oldVal = (YFS_Shipment_Statistics) basicReadXML( element );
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
		YFS_Shipment_StatisticsBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own BitSets
			// and date objects, so changing bits or dates on one object leaves the other alone.
			// Strings and numbers need no copy.
			obj = (YFS_Shipment_StatisticsBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when the superclass refuses to clone; the caller then receives null.
		return( null );
	}

	private final void cloneFields(YFS_Shipment_StatisticsBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.statistics_Date = (statistics_Date == null) ? null : (YDate) statistics_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // These entity-level points fire even when nothing has changed. The home's update fires
        // its own DB-level before and after points, and only does so when there are changes and
        // extensions are not disabled.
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
        // The home checks updateInProgress, then sends a new record to insert() and an existing
        // one to update(). Their extension points therefore fire inside these recursive ones.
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
        // The home's insert generates a key and timestamps when the key is void, then calls back
        // into insertNoKeyGen on this entity.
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
	      // Only the data-security check runs here, using the entity's own context. The
	      // entity-level insert points are fired by insert().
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
        // validateDelete runs after the before-recursive extension and before any SQL. The home's
        // deleteRecursive calls delete(), so the plain delete points fire inside the recursive
        // ones.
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
		// No audit references are reported for this table.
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
		// The home fills in the columns not yet loaded. loadField calls this only for existing
		// records whose requested bit is clear.
		home( ).loadRest( this );
	}

}
