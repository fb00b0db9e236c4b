/*
 * Holds one YFS_RES_POOL row as an entity whose fields load lazily and track changes, using two
 * 23-bit BitSets with one shared layout: loadedFlags records which fields came from the database
 * or were set, and flags records which changed since the last write. Getters and most setters call
 * loadField, which asks the home's loadRest for the missing columns of an existing record. Setters
 * that see a new value record it through fieldChanged, which also fires a property-change event.
 * Related lists and the resource calendar are fetched through other tables' homes on first access
 * and cached behind loaded flags. XML goes out through getXML and comes in through readXML, both
 * driven by the home's attribute list, and the write methods wrap the home's calls in entity-level
 * extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Item;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.shared.dbi.YFS_Uom;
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
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_RES_POOL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public abstract class YFS_Res_PoolBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so callers can get the table code without an instance; getTableName returns the
		// same value.
		return("YFS_RES_POOL");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Left package-private, unlike the fields below, so other classes in this package can read and
     * set it.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String RES_POOL_XMLNAME = "ResPool";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Res_Pool.BEFORE_DELETE";
	/**
	 * Entity-level hook names used by the write, getXML and readXML methods below. The write hooks
	 * run without a DISABLE_EXTENSIONS check, and insertNoKeyGen fires none of them.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Res_Pool.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Res_Pool.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Res_Pool.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Res_Pool.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Res_Pool.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Res_Pool.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Res_Pool.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Res_Pool.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Res_Pool.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Res_Pool.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Res_Pool.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Res_Pool.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Res_Pool.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String RES_POOL_KEY = "ResPoolKey";
	/**
	 * XML attribute names; the same strings are passed to fieldChanged as the property names of
	 * change events.
	 */
	public static final String CAPACITY_UOM = "CapacityUOM";
	public static final String NODE_KEY = "NodeKey";
	public static final String RESOURCE_POOL_ID = "ResourcePoolID";
	public static final String RESOURCE_POOL_KEY = "ResourcePoolKey";
	public static final String PROVIDES_ALL_SERVICES = "ProvidesAllServices";
	public static final String PROVIDER_ORGANIZATION_CODE = "ProviderOrganizationCode";
	public static final String REGION_SCHEMA_KEY = "RegionSchemaKey";
	public static final String ITEM_GROUP_CODE = "ItemGroupCode";
	public static final String ALL_REGIONS_SERVICED = "AllRegionsServiced";
	public static final String CAPACITY_INFO_AVAILABLE = "CapacityInfoAvailable";
	public static final String ASSOC_REGION_BY_SLOT = "AssocRegionBySlot";
	public static final String CAPACITY_ORGANIZATION_CODE = "CapacityOrganizationCode";
	public static final String SERVICE_SLOT_GROUP_ID = "ServiceSlotGroupId";
	public static final String PURPOSE = "Purpose";
	public static final String RESOURCE_CALENDAR_KEY = "ResourceCalendarKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Housekeeping names, which occupy bits 16 to 22 of both BitSets.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( RES_POOL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Res_Pool" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Res_PoolDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Res_PoolDBHome home( )
	{
		// getDBHomeInstance can be overridden, and whatever it returns must be a
		// YFS_Res_PoolDBHome, or this cast fails.
		return( (YFS_Res_PoolDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 22 follow field order: 0 is ResPoolKey, 1 is CapacityUOM, 2 is NodeKey, 3 is ResourcePoolID, 4 is ResourcePoolKey, 5 is ProvidesAllServices, 6 is ProviderOrganizationCode, 7 is RegionSchemaKey, 8 is ItemGroupCode, 9 is AllRegionsServiced, 10 is CapacityInfoAvailable, 11 is AssocRegionBySlot, 12 is CapacityOrganizationCode, 13 is ServiceSlotGroupId, 14 is Purpose, 15 is ResourceCalendarKey, then 16 to 22 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(23);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so changes a caller makes to it change when
		// loadField reloads.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(23);
	/**
	 * true marks all 23 fields as changed, and false marks the entity as clean.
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

	public boolean hasChanged(){
		// True when any of the 23 change bits is set.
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
		// A new record never loads. For an existing record, each access to a field whose loaded
		// bit is clear calls loadRest; fields already set carry their bit and do not trigger it.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marks the field as both changed and loaded, so a later loadField on it does not call
		// loadRest, then notifies listeners with the XML name and the old and new values.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Res_Pool object
	 */
	public static YFS_Res_Pool newInstance()
	{
		// Builds an entity with no context; one can be set later with setDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Res_Pool object
	 */
	public static YFS_Res_Pool newInstance(YFCDBContext ctx)
	{
		YFS_Res_Pool retVal = null;
		try
		{
			// The implementation class is created by name through reflection. Any failure, such as
			// the class being absent, is rethrown wrapped in YFCException.
			retVal = (YFS_Res_Pool)
				Class.forName("com.pelmevel.shared.dbi.YFS_Res_PoolImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A new record skips lazy loading, and its related lists are not queried.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String res_Pool_Key = null;
	public String getRes_Pool_Key(){
		// Reading the key of an existing record whose key was not loaded pulls in the rest of the
		// row first.
		loadField( 0 );
		return( res_Pool_Key );
	}
	public void setRes_Pool_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so setting the key
		// never reads the database.
		if( !equals( res_Pool_Key , aValue ) ) {
			String oldValue = res_Pool_Key;
			res_Pool_Key = aValue;
			fieldChanged( 0, "ResPoolKey", oldValue, res_Pool_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly and skips loadField, so it can be null for an existing record
		// whose key has not been loaded.
		return( res_Pool_Key );
	}
    protected String capacity_Uom = null;
	public String getCapacity_Uom(){
		loadField( 1 );
		return( capacity_Uom );
	}
	public void setCapacity_Uom( String aValue){
		// Loading before comparing makes the check see the stored value. If the stored unit were
		// EA and the field were not yet loaded, setting EA would compare against null, flag a
		// change and cause a needless write; with the load, the values are equal and nothing is
		// flagged.
		loadField( 1 );
		if( !equals( capacity_Uom , aValue ) ) {
			String oldValue = capacity_Uom;
			capacity_Uom = aValue;
			fieldChanged( 1, "CapacityUOM", oldValue, capacity_Uom );
		}
	}
    protected String node_Key = null;
	public String getNode_Key(){
		loadField( 2 );
		return( node_Key );
	}
	public void setNode_Key( String aValue){
		loadField( 2 );
		if( !equals( node_Key , aValue ) ) {
			String oldValue = node_Key;
			node_Key = aValue;
			fieldChanged( 2, "NodeKey", oldValue, node_Key );
		}
	}
    protected String resource_Pool_Id = null;
	public String getResource_Pool_Id(){
		loadField( 3 );
		return( resource_Pool_Id );
	}
	public void setResource_Pool_Id( String aValue){
		loadField( 3 );
		if( !equals( resource_Pool_Id , aValue ) ) {
			String oldValue = resource_Pool_Id;
			resource_Pool_Id = aValue;
			fieldChanged( 3, "ResourcePoolID", oldValue, resource_Pool_Id );
		}
	}
    protected String resource_Pool_Key = null;
	public String getResource_Pool_Key(){
		loadField( 4 );
		return( resource_Pool_Key );
	}
	public void setResource_Pool_Key( String aValue){
		loadField( 4 );
		if( !equals( resource_Pool_Key , aValue ) ) {
			String oldValue = resource_Pool_Key;
			resource_Pool_Key = aValue;
			fieldChanged( 4, "ResourcePoolKey", oldValue, resource_Pool_Key );
		}
	}
    protected String provides_All_Services = null;
	public String getProvides_All_Services(){
		loadField( 5 );
		return( provides_All_Services );
	}
	public void setProvides_All_Services( String aValue){
		loadField( 5 );
		if( !equals( provides_All_Services , aValue ) ) {
			String oldValue = provides_All_Services;
			provides_All_Services = aValue;
			fieldChanged( 5, "ProvidesAllServices", oldValue, provides_All_Services );
		}
	}
    protected String provider_Organization_Code = null;
	public String getProvider_Organization_Code(){
		loadField( 6 );
		return( provider_Organization_Code );
	}
	public void setProvider_Organization_Code( String aValue){
		loadField( 6 );
		if( !equals( provider_Organization_Code , aValue ) ) {
			String oldValue = provider_Organization_Code;
			provider_Organization_Code = aValue;
			fieldChanged( 6, "ProviderOrganizationCode", oldValue, provider_Organization_Code );
		}
	}
    protected String region_Schema_Key = null;
	public String getRegion_Schema_Key(){
		loadField( 7 );
		return( region_Schema_Key );
	}
	public void setRegion_Schema_Key( String aValue){
		loadField( 7 );
		if( !equals( region_Schema_Key , aValue ) ) {
			String oldValue = region_Schema_Key;
			region_Schema_Key = aValue;
			fieldChanged( 7, "RegionSchemaKey", oldValue, region_Schema_Key );
		}
	}
    protected String item_Group_Code = null;
	public String getItem_Group_Code(){
		loadField( 8 );
		return( item_Group_Code );
	}
	public void setItem_Group_Code( String aValue){
		loadField( 8 );
		if( !equals( item_Group_Code , aValue ) ) {
			String oldValue = item_Group_Code;
			item_Group_Code = aValue;
			fieldChanged( 8, "ItemGroupCode", oldValue, item_Group_Code );
		}
	}
    protected String all_Regions_Serviced = null;
	public String getAll_Regions_Serviced(){
		loadField( 9 );
		return( all_Regions_Serviced );
	}
	public void setAll_Regions_Serviced( String aValue){
		loadField( 9 );
		if( !equals( all_Regions_Serviced , aValue ) ) {
			String oldValue = all_Regions_Serviced;
			all_Regions_Serviced = aValue;
			fieldChanged( 9, "AllRegionsServiced", oldValue, all_Regions_Serviced );
		}
	}
    protected String capacity_Info_Available = null;
	public String getCapacity_Info_Available(){
		loadField( 10 );
		return( capacity_Info_Available );
	}
	public void setCapacity_Info_Available( String aValue){
		loadField( 10 );
		if( !equals( capacity_Info_Available , aValue ) ) {
			String oldValue = capacity_Info_Available;
			capacity_Info_Available = aValue;
			fieldChanged( 10, "CapacityInfoAvailable", oldValue, capacity_Info_Available );
		}
	}
    protected String assoc_Region_By_Slot = null;
	public String getAssoc_Region_By_Slot(){
		loadField( 11 );
		return( assoc_Region_By_Slot );
	}
	public void setAssoc_Region_By_Slot( String aValue){
		loadField( 11 );
		if( !equals( assoc_Region_By_Slot , aValue ) ) {
			String oldValue = assoc_Region_By_Slot;
			assoc_Region_By_Slot = aValue;
			fieldChanged( 11, "AssocRegionBySlot", oldValue, assoc_Region_By_Slot );
		}
	}
    protected String capacity_Organization_Code = null;
	public String getCapacity_Organization_Code(){
		loadField( 12 );
		return( capacity_Organization_Code );
	}
	public void setCapacity_Organization_Code( String aValue){
		loadField( 12 );
		if( !equals( capacity_Organization_Code , aValue ) ) {
			String oldValue = capacity_Organization_Code;
			capacity_Organization_Code = aValue;
			fieldChanged( 12, "CapacityOrganizationCode", oldValue, capacity_Organization_Code );
		}
	}
    protected String service_Slot_Group_Id = null;
	public String getService_Slot_Group_Id(){
		loadField( 13 );
		return( service_Slot_Group_Id );
	}
	public void setService_Slot_Group_Id( String aValue){
		loadField( 13 );
		if( !equals( service_Slot_Group_Id , aValue ) ) {
			String oldValue = service_Slot_Group_Id;
			service_Slot_Group_Id = aValue;
			fieldChanged( 13, "ServiceSlotGroupId", oldValue, service_Slot_Group_Id );
		}
	}
    protected String purpose = null;
	public String getPurpose(){
		loadField( 14 );
		return( purpose );
	}
	public void setPurpose( String aValue){
		loadField( 14 );
		if( !equals( purpose , aValue ) ) {
			String oldValue = purpose;
			purpose = aValue;
			fieldChanged( 14, "Purpose", oldValue, purpose );
		}
	}
    protected String resource_Calendar_Key = null;
	public String getResource_Calendar_Key(){
		loadField( 15 );
		return( resource_Calendar_Key );
	}
	public void setResource_Calendar_Key( String aValue){
		loadField( 15 );
		if( !equals( resource_Calendar_Key , aValue ) ) {
			String oldValue = resource_Calendar_Key;
			resource_Calendar_Key = aValue;
			fieldChanged( 15, "ResourceCalendarKey", oldValue, resource_Calendar_Key );
		}
	}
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
    /**
     * Fires a Lockid change event from the current value to newValue without changing the field or
     * any flag.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * cloneFields copies createts and modifyts rather than sharing them with the clone.
     */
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
    /**
     * Every related list follows the same pattern: a separate loaded flag, so an empty list still
     * counts as loaded, filled on the first get and cached until it is set again.
     */
    protected boolean SecondaryUomListLoaded = false;
    protected List<YFS_Uom> SecondaryUomList = null;
	public List<YFS_Uom> getSecondaryUomList()
	{
		if(!SecondaryUomListLoaded) {
		    loadSecondaryUomList();
		}
		return( SecondaryUomList );
	}

	public void setSecondaryUomList(List aList)
	{
		SecondaryUomList = aList;
		SecondaryUomListLoaded = true;
	}
	protected void loadSecondaryUomList()
	{
		// Only a persisted record queries. A new record, or a query that returns null, ends with
		// an empty list. The pool key is bound as the only parameter, and Integer.MAX_VALUE is
		// passed as the row limit.
		if( !isNewRecord() )
		{
			String whereClause = getSecondaryUomListWhereClause();
			Object[] arr = { new YFCAttrType( "ResPoolKey", YFCEntityDBHome.fixDBStringForPS(getRes_Pool_Key()), "String" ) };
			SecondaryUomList = YFS_UomDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( SecondaryUomList == null )
		{
			SecondaryUomList = new ArrayList();
		}
		SecondaryUomListLoaded = true;
	}

	protected String getSecondaryUomListWhereClause()
	{
		return(" WHERE YFS_UOM.RES_POOL_KEY=  ? ");
	}

    protected boolean RegionServicedListLoaded = false;
    protected List<YFS_Region> RegionServicedList = null;
	public List<YFS_Region> getRegionServicedList()
	{
		if(!RegionServicedListLoaded) {
		    loadRegionServicedList();
		}
		return( RegionServicedList );
	}

	public void setRegionServicedList(List aList)
	{
		RegionServicedList = aList;
		RegionServicedListLoaded = true;
	}
	protected void loadRegionServicedList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getRegionServicedListWhereClause();
			Object[] arr = { new YFCAttrType( "ResPoolKey", YFCEntityDBHome.fixDBStringForPS(getRes_Pool_Key()), "String" ) };
			RegionServicedList = YFS_RegionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( RegionServicedList == null )
		{
			RegionServicedList = new ArrayList();
		}
		RegionServicedListLoaded = true;
	}

	protected String getRegionServicedListWhereClause()
	{
		return(" WHERE YFS_REGION.RES_POOL_KEY=  ? ");
	}

    /**
     * The flag is set by setResourceCalendar even when the value is null.
     */
    boolean resourceCalendarLoaded = false;
    protected YFS_Calendar resourceCalendar;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Calendar
     */
    public  YFS_Calendar getResourceCalendar()
    {
        if( !resourceCalendarLoaded) {
			loadresourceCalendar();
		}
        return( resourceCalendar);
    }

    public void setResourceCalendar( YFS_Calendar aValue)
    {
        resourceCalendar = aValue;
        resourceCalendarLoaded = true;
    }

    protected void loadresourceCalendar()
    {
		// A void calendar key stores null and marks it loaded, so no query is made; otherwise the
		// calendar is selected by CALENDAR_KEY. Whatever the select returns, null included, is
		// cached the same way, so getResourceCalendar does not query again.
		if( YFCCommon.isVoid( getResource_Calendar_Key())) {
			setResourceCalendar( null );
		}
        else {
			String whereClause = " WHERE (YFS_CALENDAR.CALENDAR_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CalendarKey", YFCEntityDBHome.fixDBStringForPS(getResource_Calendar_Key()), "String" ) };
			setResourceCalendar((YFS_Calendar)YFS_CalendarDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean ServiceResourceListLoaded = false;
    protected List<YFS_Service_Resource> ServiceResourceList = null;
	public List<YFS_Service_Resource> getServiceResourceList()
	{
		if(!ServiceResourceListLoaded) {
		    loadServiceResourceList();
		}
		return( ServiceResourceList );
	}

	public void setServiceResourceList(List aList)
	{
		ServiceResourceList = aList;
		ServiceResourceListLoaded = true;
	}
	protected void loadServiceResourceList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getServiceResourceListWhereClause();
			Object[] arr = { new YFCAttrType( "ResPoolKey", YFCEntityDBHome.fixDBStringForPS(getRes_Pool_Key()), "String" ) };
			ServiceResourceList = YFS_Service_ResourceDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ServiceResourceList == null )
		{
			ServiceResourceList = new ArrayList();
		}
		ServiceResourceListLoaded = true;
	}

	protected String getServiceResourceListWhereClause()
	{
		return(" WHERE YFS_SERVICE_RESOURCE.RES_POOL_KEY=  ? ");
	}

    protected boolean ServiceSkillListLoaded = false;
    protected List<YFS_Res_Pool_Service_Skill> ServiceSkillList = null;
	public List<YFS_Res_Pool_Service_Skill> getServiceSkillList()
	{
		if(!ServiceSkillListLoaded) {
		    loadServiceSkillList();
		}
		return( ServiceSkillList );
	}

	public void setServiceSkillList(List aList)
	{
		ServiceSkillList = aList;
		ServiceSkillListLoaded = true;
	}
	protected void loadServiceSkillList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getServiceSkillListWhereClause();
			Object[] arr = { new YFCAttrType( "ResPoolKey", YFCEntityDBHome.fixDBStringForPS(getRes_Pool_Key()), "String" ) };
			ServiceSkillList = YFS_Res_Pool_Service_SkillDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ServiceSkillList == null )
		{
			ServiceSkillList = new ArrayList();
		}
		ServiceSkillListLoaded = true;
	}

	protected String getServiceSkillListWhereClause()
	{
		return(" WHERE YFS_RES_POOL_SERVICE_SKILL.RES_POOL_KEY=  ? ");
	}

    protected boolean ServicedItemListLoaded = false;
    protected List<YFS_Res_Pool_Item> ServicedItemList = null;
	public List<YFS_Res_Pool_Item> getServicedItemList()
	{
		if(!ServicedItemListLoaded) {
		    loadServicedItemList();
		}
		return( ServicedItemList );
	}

	public void setServicedItemList(List aList)
	{
		ServicedItemList = aList;
		ServicedItemListLoaded = true;
	}
	protected void loadServicedItemList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getServicedItemListWhereClause();
			Object[] arr = { new YFCAttrType( "ResPoolKey", YFCEntityDBHome.fixDBStringForPS(getRes_Pool_Key()), "String" ) };
			ServicedItemList = YFS_Res_Pool_ItemDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ServicedItemList == null )
		{
			ServicedItemList = new ArrayList();
		}
		ServicedItemListLoaded = true;
	}

	protected String getServicedItemListWhereClause()
	{
		return(" WHERE YFS_RES_POOL_ITEM.RES_POOL_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is given for data security, whatever the relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The pool row serves as its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list, so only attributes that map to columns are read and
		// other attributes of the element are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed attributes are parsed with YTimestamp.newTimestamp; a String
				// attribute whose value comes back null is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two pools are equal by key when both keys are non-null; if either key is null, only
			// the same object counts as equal. Reading the keys may trigger loadRest on an
			// existing record.
			if(o == null || !(o instanceof YFS_Res_PoolBase))
			{
				return(false);
			}
			YFS_Res_PoolBase other = (YFS_Res_PoolBase) o;
			if(!(this.getRes_Pool_Key() != null && other.getRes_Pool_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getRes_Pool_Key(), other.getRes_Pool_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals by using the key's hash when the key is set and the identity hash
		// otherwise, so setting the key after the entity is put in a hash-based collection changes
		// its hash.
		if(this.getRes_Pool_Key() != null)
		{
		 return( this.getRes_Pool_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses ResPool as the element name.
		return(getXML( doc,template,RES_POOL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// Builds the element for this pool from the template. The BEFORE and AFTER hooks are
		// called only when implemented and share one YFCEPGetXMLContent, and the AFTER hook can
		// replace the returned element through epdata.retVal. Without a template, only the columns
		// are written; each template child names a relation to expand, and that relation is loaded
		// lazily if needed.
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
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// isListTag decides whether the template child names this list. The list element
				// then gets one child per entity, shaped by the template's first child element
				// when there is one.
				if (isListTag("SecondaryUomList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getSecondaryUomList().iterator();
					while( j.hasNext() )
					{
						YFS_Uom anObj = (YFS_Uom) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("RegionServicedList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getRegionServicedList().iterator();
					while( j.hasNext() )
					{
						YFS_Region anObj = (YFS_Region) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("ResourceCalendar".equals(tagName ) && getResourceCalendar() != null) {
					retVal.appendChild( getResourceCalendar().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ServiceResourceList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getServiceResourceList().iterator();
					while( j.hasNext() )
					{
						YFS_Service_Resource anObj = (YFS_Service_Resource) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// epdata is built here only when the BEFORE hook was not implemented.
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

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column attribute with no template and skips the extension points and
        // relations; basicDBGetXML does the same and is final.
        YFCElement retVal =doc.createElement( RES_POOL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RES_POOL_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Res_PoolBase obj )
	{
		// Writes every attribute when the template is null or has no attributes, and otherwise
		// only those the template names. Null values are left out, and time, date and double
		// values use their typed setAttribute overloads.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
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

	public final YFS_Res_PoolBase basicReadXML(YFCElement element)   {
		// Clones first, so the returned copy holds the state from before the element is applied.
		// The element's values then go onto this entity, and the copy is passed to
		// readRelationshipListsXML; this is why readXML calls the result oldVal.
		YFS_Res_PoolBase retVal = (YFS_Res_PoolBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Res_Pool readXML(YFCElement element)
    {
		// The BEFORE hook sees the element with no old value, and the AFTER hook is given the
		// pre-read copy.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Res_Pool oldVal = (YFS_Res_Pool) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Set getXMLExtendedAttributeNames()
    {
        // There are no extended XML attributes; the method returns null, not an empty set.
        return(null );
    }

	public Object clone()
	{
		YFS_Res_PoolBase obj = null;
		try
		{
			// cloneFields gives the copy its own BitSets and timestamps, so its change and load
			// tracking does not share objects with this entity. Other fields come from
			// super.clone, and the catch returns null.
			obj = (YFS_Res_PoolBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Res_PoolBase obj)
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
        // Each write method wraps the home's call in entity-level BEFORE and AFTER hooks; if the
        // home throws, the AFTER hook is not reached.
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
	      // Fires only the beforeInsert data-security check and none of the entity-level hooks
	      // that insert uses.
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
        // validateDelete runs after the BEFORE hook and before the home call, so an override that
        // throws stops the delete; delete does not call it.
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
		// Hands the reading of unloaded columns to the home; loadField calls this method.
		home( ).loadRest( this );
	}

	// **************** Members the callers use that the implementation class provides *****************
	public abstract java.util.Map getDayAppointableSlotMap(com.pelmevel.yfc.date.YDate arg0, com.pelmevel.yfc.date.YDate arg1, boolean arg2, boolean arg3);
	/**
	 * Implemented by the class that newInstance loads by name; callers reach these methods through
	 * this base type.
	 */
	public abstract java.util.Map getDayAppointableSlotMap(com.pelmevel.yfc.date.YDate arg0, com.pelmevel.yfc.date.YDate arg1, boolean arg2, boolean arg3, boolean arg4, boolean arg5);
	public abstract java.util.Map getDaySlotMap(com.pelmevel.yfc.date.YDate arg0, com.pelmevel.yfc.date.YDate arg1, boolean arg2, boolean arg3, boolean arg4, boolean arg5);
	public abstract boolean isValidForDeliveryMethod(String arg0);

}
