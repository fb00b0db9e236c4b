/*
 * Holds one YFS_CARRIER_SERVICE row as an entity with eighteen column fields. Each getter first
 * loads unread columns for an existing record, and each setter marks a changed bit and fires a
 * property change. Two BitSets, one for loaded columns and one for changed columns, are shared
 * with YFS_Carrier_ServiceDBHome: the home sets fields and loaded bits directly when reading rows,
 * and reads the changed bits to build UPDATE statements. Insert, update and delete calls go
 * through the home, most of them wrapped in before/after extension points. XML conversion is
 * driven by the home's attribute list, and the YFS_Carrier_Service_Dow schedule list is queried by
 * carrier service key on first access.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Carrier_Service_Dow;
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
 * strategy is that YFS_CARRIER_SERVICE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Carrier_ServiceBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CARRIER_SERVICE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set and cleared only by YFS_Carrier_ServiceDBHome.updateRecursive, which returns at once
     * while it is true, so a re-entrant updateRecursive on the same entity does nothing;
     * package-private so the home can write it.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CARRIER_SERVICE_XMLNAME = "CarrierService";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Carrier_Service.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Carrier_Service.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Carrier_Service.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Carrier_Service.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Carrier_Service.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Carrier_Service.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Carrier_Service.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Carrier_Service.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Carrier_Service.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Carrier_Service.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Carrier_Service.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Carrier_Service.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Carrier_Service.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Carrier_Service.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CARRIER_SERVICE_KEY = "CarrierServiceKey";
	/**
	 * These names are the XML attribute names, and the setters pass the same strings as property
	 * names to fieldChanged.
	 */
	public static final String CARRIER_SERVICE_CODE = "CarrierServiceCode";
	public static final String CARRIER_SERVICE_DESC = "CarrierServiceDesc";
	public static final String USED_FOR_ORDERING = "UsedForOrdering";
	public static final String FIXED_TRANSIT_DAYS = "FixedTransitDays";
	public static final String MAXIMUM_TRANSIT_DAYS = "MaximumTransitDays";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String DISTANCE_PER_DAY = "DistancePerDay";
	public static final String DISTANCE_UOM = "DistanceUOM";
	public static final String MAX_NONTRANSIT_DAYS = "MaximumNontransitDays";
	public static final String CARRIER_TYPE = "CarrierType";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The element name used by getXML(doc, template), basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( CARRIER_SERVICE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Carrier_Service" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Carrier_ServiceDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Carrier_ServiceDBHome home( )
	{
		// The cast holds for the registered singleton because
		// YFS_Carrier_ServiceDBHome.setInstance only accepts that type; an override of
		// getDBHomeInstance must also return one.
		return( (YFS_Carrier_ServiceDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is CarrierServiceKey, 1 is CarrierServiceCode, 2 is CarrierServiceDesc, 3 is UsedForOrdering, 4 is FixedTransitDays, 5 is MaximumTransitDays, 6 is OrganizationCode, 7 is DistancePerDay, 8 is DistanceUOM, 9 is MaximumNontransitDays, 10 is CarrierType, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, so a caller that changes it changes which columns the getters
		// treat as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * The home calls setFlags(false) after a successful insert or update, so the next update
	 * writes only later changes; setFlags(true) marks all 18 bits, which makes update consider
	 * every column it knows how to write.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<18;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * The home's update does nothing at all, not even the modify stamps, when this returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<18;i++){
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
		// New records never load, because their fields are whatever was set. For an existing
		// record, a clear bit triggers loadRest. Example: a row read with only CARRIER_SERVICE_KEY
		// and CARRIER_TYPE has bits 0 and 10 set, so getCarrier_Service_Desc finds bit 2 clear and
		// loads the rest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well stops a later getter from calling loadRest and overwriting
	 * the new value with the stored one. The event reaches listeners such as the auditor that the
	 * home attaches when it reads a row.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Carrier_Service object
	 */
	public static YFS_Carrier_Service newInstance()
	{
		// The context may stay null; the home's insert, update and delete set it when it is
		// absent.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Carrier_Service object
	 */
	public static YFS_Carrier_Service newInstance(YFCDBContext ctx)
	{
		YFS_Carrier_Service retVal = null;
		try
		{
			// The concrete class is created by reflection. A missing class, failed construction or
			// failed cast is caught here and rethrown as YFCException.
			retVal = (YFS_Carrier_Service)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Carrier_ServiceImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the entity new stops the getters from loading and makes the home's
		// updateRecursive insert it instead of updating it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String carrier_Service_Key = null;
	public String getCarrier_Service_Key(){
		loadField( 0 );
		return( carrier_Service_Key );
	}
	public void setCarrier_Service_Key( String aValue){
		// Unlike the other setters, this one compares against the field as held in memory, without
		// calling loadField first.
		if( !equals( carrier_Service_Key , aValue ) ) {
			String oldValue = carrier_Service_Key;
			carrier_Service_Key = aValue;
			fieldChanged( 0, "CarrierServiceKey", oldValue, carrier_Service_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field without loadField, so it gives null for a row whose key column was not
		// selected.
		return( carrier_Service_Key );
	}
    protected String carrier_Service_Code = null;
	public String getCarrier_Service_Code(){
		loadField( 1 );
		return( carrier_Service_Code );
	}
	public void setCarrier_Service_Code( String aValue){
		loadField( 1 );
		if( !equals( carrier_Service_Code , aValue ) ) {
			String oldValue = carrier_Service_Code;
			carrier_Service_Code = aValue;
			fieldChanged( 1, "CarrierServiceCode", oldValue, carrier_Service_Code );
		}
	}
    protected String carrier_Service_Desc = null;
	public String getCarrier_Service_Desc(){
		loadField( 2 );
		return( carrier_Service_Desc );
	}
	public void setCarrier_Service_Desc( String aValue){
		loadField( 2 );
		if( !equals( carrier_Service_Desc , aValue ) ) {
			String oldValue = carrier_Service_Desc;
			carrier_Service_Desc = aValue;
			fieldChanged( 2, "CarrierServiceDesc", oldValue, carrier_Service_Desc );
		}
	}
    protected String used_For_Ordering = null;
	public String getUsed_For_Ordering(){
		loadField( 3 );
		return( used_For_Ordering );
	}
	public void setUsed_For_Ordering( String aValue){
		loadField( 3 );
		if( !equals( used_For_Ordering , aValue ) ) {
			String oldValue = used_For_Ordering;
			used_For_Ordering = aValue;
			fieldChanged( 3, "UsedForOrdering", oldValue, used_For_Ordering );
		}
	}
    /**
     * Long columns default to 0; a SQL NULL read through ResultSet.getLong also becomes 0.
     */
    protected long fixed_Transit_Days = 0;
	public long getFixed_Transit_Days(){
		loadField( 4 );
		return( fixed_Transit_Days );
	}
	public void setFixed_Transit_Days( long aValue){
		loadField( 4 );
		if( !equals( fixed_Transit_Days , aValue ) ) {
			long oldValue = fixed_Transit_Days;
			fixed_Transit_Days = aValue;
			fieldChanged( 4, "FixedTransitDays", oldValue, fixed_Transit_Days );
		}
	}
    protected long maximum_Transit_Days = 0;
	public long getMaximum_Transit_Days(){
		loadField( 5 );
		return( maximum_Transit_Days );
	}
	public void setMaximum_Transit_Days( long aValue){
		loadField( 5 );
		if( !equals( maximum_Transit_Days , aValue ) ) {
			long oldValue = maximum_Transit_Days;
			maximum_Transit_Days = aValue;
			fieldChanged( 5, "MaximumTransitDays", oldValue, maximum_Transit_Days );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 6 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 6 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 6, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected long distance_Per_Day = 0;
	public long getDistance_Per_Day(){
		loadField( 7 );
		return( distance_Per_Day );
	}
	public void setDistance_Per_Day( long aValue){
		loadField( 7 );
		if( !equals( distance_Per_Day , aValue ) ) {
			long oldValue = distance_Per_Day;
			distance_Per_Day = aValue;
			fieldChanged( 7, "DistancePerDay", oldValue, distance_Per_Day );
		}
	}
    protected String distance_Uom = null;
	public String getDistance_Uom(){
		loadField( 8 );
		return( distance_Uom );
	}
	public void setDistance_Uom( String aValue){
		loadField( 8 );
		if( !equals( distance_Uom , aValue ) ) {
			String oldValue = distance_Uom;
			distance_Uom = aValue;
			fieldChanged( 8, "DistanceUOM", oldValue, distance_Uom );
		}
	}
    /**
     * Boxed so that a NULL column stays null: getObjectFromRS checks wasNull for this field alone,
     * and update skips it while it is null.
     */
    protected Long max_Nontransit_Days = null;
	public Long getMax_Nontransit_Days(){
		loadField( 9 );
		return( max_Nontransit_Days );
	}
	public void setMax_Nontransit_Days( Long aValue){
		loadField( 9 );
		if( !equals( max_Nontransit_Days , aValue ) ) {
			Long oldValue = max_Nontransit_Days;
			max_Nontransit_Days = aValue;
			fieldChanged( 9, "MaximumNontransitDays", oldValue, max_Nontransit_Days );
		}
	}
	public void setMax_Nontransit_Days( long aValue){
		// Boxes the value and delegates, so the comparison and flagging are those of the Long
		// setter.
		setMax_Nontransit_Days( Long.valueOf(aValue) );
	}
    protected String carrier_Type = null;
	public String getCarrier_Type(){
		loadField( 10 );
		return( carrier_Type );
	}
	public void setCarrier_Type( String aValue){
		loadField( 10 );
		if( !equals( carrier_Type , aValue ) ) {
			String oldValue = carrier_Type;
			carrier_Type = aValue;
			fieldChanged( 10, "CarrierType", oldValue, carrier_Type );
		}
	}
    /**
     * Version for optimistic locking: the home's update and delete match it in their WHERE clause
     * unless it is -1, and update stores the next value after success.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 11 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without changing the field or its
     * flags; the home calls it before executing the UPDATE and assigns the field only after the
     * UPDATE succeeds.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The two timestamp fields are copied in cloneFields, so a clone never shares these mutable
     * objects.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 12 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 12 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 12, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 13 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 13 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 13, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 14 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 14 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 14, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 15 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 15 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 15, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 16 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 16 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 16, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 17 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 17 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 17, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Kept apart from loadedFlags. The setter sets it too, so a list supplied by a caller is never
     * replaced by a database read.
     */
    protected boolean Carrier_Service_ScheduleListLoaded = false;
    protected List<YFS_Carrier_Service_Dow> Carrier_Service_ScheduleList = null;
	public List<YFS_Carrier_Service_Dow> getCarrier_Service_ScheduleList()
	{
		if(!Carrier_Service_ScheduleListLoaded) {
		    loadCarrier_Service_ScheduleList();
		}
		return( Carrier_Service_ScheduleList );
	}

	/**
	 * Accepts a raw List, but getXML casts each element to YFS_Carrier_Service_Dow.
	 */
	public void setCarrier_Service_ScheduleList(List aList)
	{
		Carrier_Service_ScheduleList = aList;
		Carrier_Service_ScheduleListLoaded = true;
	}
	protected void loadCarrier_Service_ScheduleList()
	{
		// A new record skips the query and ends up with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getCarrier_Service_ScheduleListWhereClause();
			// Bound to the single '?' of the where clause; getCarrier_Service_Key may itself
			// trigger loadRest.
			Object[] arr = { new YFCAttrType( "CarrierServiceKey", YFCEntityDBHome.fixDBStringForPS(getCarrier_Service_Key()), "String" ) };
			// No row limit (Integer.MAX_VALUE), and each child is then linked back to this entity.
			Carrier_Service_ScheduleList = YFS_Carrier_Service_DowDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Carrier_Service_ScheduleList.iterator();
			while( i.hasNext())
			{
				YFS_Carrier_Service_Dow o = (YFS_Carrier_Service_Dow) i.next();
				o.setCarrier_Service((YFS_Carrier_Service)this);
			}
		}
		// A null result becomes an empty list, so callers can always iterate after the load.
		if( Carrier_Service_ScheduleList == null )
		{
			Carrier_Service_ScheduleList = new ArrayList();
		}
		Carrier_Service_ScheduleListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter; the clause must keep exactly one '?', because
	 * loadCarrier_Service_ScheduleList binds only the key.
	 */
	protected String getCarrier_Service_ScheduleListWhereClause()
	{
		return(" WHERE YFS_CARRIER_SERVICE_DOW.CARRIER_SERVICE_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is used for data-security checks.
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed attributes are parsed into YTimestamp. A null string value becomes a
				// single space, the same blank that the home's setDefaults writes.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two entities are equal by key only when both have a non-null key; otherwise only the same
	 * instance is equal. Reading the key may trigger loadRest.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Carrier_ServiceBase))
			{
				return(false);
			}
			YFS_Carrier_ServiceBase other = (YFS_Carrier_ServiceBase) o;
			if(!(this.getCarrier_Service_Key() != null && other.getCarrier_Service_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCarrier_Service_Key(), other.getCarrier_Service_Key() ) );
	}

	/**
	 * Matches equals: the key's hash when there is a key, identity hash otherwise, so the hash
	 * changes once a key is assigned, for example by insert.
	 */
	public int hashCode( )
	{
		if(this.getCarrier_Service_Key() != null)
		{
		 return( this.getCarrier_Service_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CARRIER_SERVICE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is created only when an extension is registered, and is reused by the
		// AFTER point, whose extensions may replace the returned element through epdata.retVal.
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
				// Only template children recognised as the schedule list tag produce output. Each
				// schedule entry uses the first child element of that tag as its own template, or
				// no template when there is none.
				if (isListTag("CarrierServiceScheduleList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getCarrier_Service_ScheduleList().iterator();
					while( j.hasNext() )
					{
						YFS_Carrier_Service_Dow anObj = (YFS_Carrier_Service_Dow) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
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
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every non-null column with no template, with no extension points and no schedule
     * list.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CARRIER_SERVICE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CARRIER_SERVICE_XMLNAME);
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

	/**
	 * A null template, or one without attributes, writes every attribute. Otherwise only the
	 * template's attributes are written: a template carrying just CarrierServiceCode yields only
	 * that attribute. Null values are omitted, and YTime, YFCDate and Double values use their
	 * typed setAttribute overloads.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Carrier_ServiceBase obj )
	{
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

	public final YFS_Carrier_ServiceBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so the returned object holds the values from
		// before the read, while this entity receives the XML values.
		YFS_Carrier_ServiceBase retVal = (YFS_Carrier_ServiceBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Carrier_Service readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Carrier_Service oldVal = (YFS_Carrier_Service) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // AFTER_READ_XML receives both the element and the snapshot of the earlier values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Carrier_ServiceBase obj = null;
		try
		{
			// Returns null only when super.clone throws. cloneFields then copies the flags and
			// timestamps, so dirty tracking on the clone is independent of the original.
			obj = (YFS_Carrier_ServiceBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Carrier_ServiceBase obj)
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
        // An exception from the home skips the AFTER point.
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
	      // No registry extension points here, only the data-security hook; the home's
	      // insertNoKeyGen raises its own DB-level points. The home's insert reaches this method
	      // after assigning the key.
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
        // Runs after the BEFORE point and before any SQL; a subclass vetoes the delete by
        // throwing, and the base version allows it.
        validateDelete( );
        // The home's deleteRecursive calls delete() on this entity, so the DELETE points fire
        // nested inside the recursive ones.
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
		// Delegates to the home's loadRest, which loadField calls whenever an existing record
		// lacks a requested column.
		home( ).loadRest( this );
	}

}
