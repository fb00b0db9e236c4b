/*
 * Holds one YFS_ROUTING_GUIDE_DETAIL_CARRIER row as an entity with 17 column fields, a lazily
 * looked-up SCAC and service entity, XML conversion and persistence calls. The getters and most
 * setters first call loadField, which for an existing record reads the unloaded columns through
 * the table's DBHome singleton. A setter that changes a value records it in two bit sets and fires
 * a property change. getXML and readXML convert between the fields and XML elements, driven by the
 * home's attribute list and wrapped in before and after extension points. update, insert and the
 * delete methods likewise wrap the home's operation in registry extensions, and newInstance builds
 * the concrete subclass by name as a new record.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail_Carrier;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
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
 * strategy is that YFS_ROUTING_GUIDE_DETAIL_CARRIER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Routing_Guide_Detail_CarrierBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ROUTING_GUIDE_DETAIL_CARRIER");
	}

	/**
	 * Instance form of getTableCode, so both return the same table name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ROUTING_GUIDE_DETAIL_CARRIER_XMLNAME = "RoutingGuideDetailCarrier";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Routing_Guide_Detail_Carrier.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Routing_Guide_Detail_Carrier.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Routing_Guide_Detail_Carrier.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Routing_Guide_Detail_Carrier.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Routing_Guide_Detail_Carrier.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Routing_Guide_Detail_Carrier.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Routing_Guide_Detail_Carrier.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Routing_Guide_Detail_Carrier.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Routing_Guide_Detail_Carrier.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Routing_Guide_Detail_Carrier.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Routing_Guide_Detail_Carrier.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Routing_Guide_Detail_Carrier.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Routing_Guide_Detail_Carrier.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Routing_Guide_Detail_Carrier.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ROUTING_GUIDE_DETAIL_CARRIER_KEY = "RoutingGuideDetailCarrierKey";
	/**
	 * Each of these names is also the property name the matching setter passes to fieldChanged,
	 * for example BreakBulkNode for bit 1.
	 */
	public static final String BREAK_BULK_NODE = "BreakBulkNode";
	public static final String SCAC_AND_SERVICE_CODE = "ScacAndServiceCode";
	public static final String CONTACT_KEY = "ContactKey";
	public static final String BBN_MIN_WEIGHT = "BBNMinWeight";
	public static final String BBN_MIN_VOLUME = "BBNMinVolume";
	public static final String SHIP_ATTRS_MATCH = "ShipAttrsMatch";
	public static final String ROUTING_GUIDE_DETAIL_KEY = "RoutingGuideDetailKey";
	public static final String SCAC_AND_SERVICE_KEY = "ScacAndServiceKey";
	public static final String PRIORITY = "Priority";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Housekeeping fields take bits 9 to 15 of both flag sets, Lockid at 9 through Modifyprogid at
	 * 15, so Priority sits after them at bit 16.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Default element name for getXML, basicGetXML and basicDBGetXML; a caller can pass another
	 * name to the three-argument getXML.
	 */
	public String getEntityMetaName()
	{
		return( ROUTING_GUIDE_DETAIL_CARRIER_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Routing_Guide_Detail_Carrier" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every instance uses the singleton home returned here; home() casts it so the
		// table-specific update, insert, delete and loadRest calls can be made.
		return( YFS_Routing_Guide_Detail_CarrierDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Routing_Guide_Detail_CarrierDBHome home( )
	{
		return( (YFS_Routing_Guide_Detail_CarrierDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 16 follow field order: 0 is RoutingGuideDetailCarrierKey, 1 is BreakBulkNode, 2 is ScacAndServiceCode, 3 is ContactKey, 4 is BBNMinWeight, 5 is BBNMinVolume, 6 is ShipAttrsMatch, 7 is RoutingGuideDetailKey, 8 is ScacAndServiceKey, then 9 to 15 for the housekeeping fields, 16 is Priority.
	 */
	BitSet loadedFlags = new BitSet(17);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, not a copy, so a caller that sets or clears bits changes
		// whether loadField will trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(17);
	/**
	 * Marks all 17 fields changed when value is true, or unchanged when false, without touching
	 * loadedFlags or firing property events.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<17;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any of the 17 change bits is set; a fresh instance with no setter
	 * calls, or one after setFlags(false), returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<17;i++){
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
		// New records never go to the database; for an existing record, the first access to an
		// unloaded field loads the remaining columns through the home in one loadRest call.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well keeps a later access to this field from triggering
		// loadRest. Example: setPriority(5) on a loaded row holding 3 sets bit 16 in both sets and
		// fires a Priority event from 3 to 5.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Routing_Guide_Detail_Carrier object
	 */
	public static YFS_Routing_Guide_Detail_Carrier newInstance()
	{
		// Same as newInstance(ctx) with no database context attached.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Routing_Guide_Detail_Carrier object
	 */
	public static YFS_Routing_Guide_Detail_Carrier newInstance(YFCDBContext ctx)
	{
		YFS_Routing_Guide_Detail_Carrier retVal = null;
		try
		{
			// The concrete class is loaded by name at run time, so a failure to find or
			// instantiate it, or a class that is not a YFS_Routing_Guide_Detail_Carrier, surfaces
			// as a YFCException.
			retVal = (YFS_Routing_Guide_Detail_Carrier)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Routing_Guide_Detail_CarrierImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new makes loadField skip database reads, so the getters return the
		// field defaults, null or 0, until a value is set.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String routing_Guide_Detail_Carrier_Key = null;
	public String getRouting_Guide_Detail_Carrier_Key(){
		loadField( 0 );
		return( routing_Guide_Detail_Carrier_Key );
	}
	public void setRouting_Guide_Detail_Carrier_Key( String aValue){
		// This setter does not call loadField first; it compares against the in-memory key and
		// fires only when the value differs.
		if( !equals( routing_Guide_Detail_Carrier_Key , aValue ) ) {
			String oldValue = routing_Guide_Detail_Carrier_Key;
			routing_Guide_Detail_Carrier_Key = aValue;
			fieldChanged( 0, "RoutingGuideDetailCarrierKey", oldValue, routing_Guide_Detail_Carrier_Key );
		}
	}
	public String getPrimaryKey(){
		// Returns the in-memory key without going through loadField, so it never triggers
		// loadRest.
		return( routing_Guide_Detail_Carrier_Key );
	}
    protected String break_Bulk_Node = null;
	public String getBreak_Bulk_Node(){
		loadField( 1 );
		return( break_Bulk_Node );
	}
	public void setBreak_Bulk_Node( String aValue){
		// Each of these setters loads the record first, so the comparison and the old value given
		// to fieldChanged use the stored value; an unchanged value sets no flag and fires no
		// event.
		loadField( 1 );
		if( !equals( break_Bulk_Node , aValue ) ) {
			String oldValue = break_Bulk_Node;
			break_Bulk_Node = aValue;
			fieldChanged( 1, "BreakBulkNode", oldValue, break_Bulk_Node );
		}
	}
    protected String scac_And_Service_Code = null;
	public String getScac_And_Service_Code(){
		loadField( 2 );
		return( scac_And_Service_Code );
	}
	public void setScac_And_Service_Code( String aValue){
		loadField( 2 );
		if( !equals( scac_And_Service_Code , aValue ) ) {
			String oldValue = scac_And_Service_Code;
			scac_And_Service_Code = aValue;
			fieldChanged( 2, "ScacAndServiceCode", oldValue, scac_And_Service_Code );
		}
	}
    protected String contact_Key = null;
	public String getContact_Key(){
		loadField( 3 );
		return( contact_Key );
	}
	public void setContact_Key( String aValue){
		loadField( 3 );
		if( !equals( contact_Key , aValue ) ) {
			String oldValue = contact_Key;
			contact_Key = aValue;
			fieldChanged( 3, "ContactKey", oldValue, contact_Key );
		}
	}
    protected double bBN_Min_Weight = 0;
	public double getBBN_Min_Weight(){
		loadField( 4 );
		return( bBN_Min_Weight );
	}
	public void setBBN_Min_Weight( double aValue){
		loadField( 4 );
		if( !equals( bBN_Min_Weight , aValue ) ) {
			double oldValue = bBN_Min_Weight;
			bBN_Min_Weight = aValue;
			fieldChanged( 4, "BBNMinWeight", oldValue, bBN_Min_Weight );
		}
	}
    protected double bBN_Min_Volume = 0;
	public double getBBN_Min_Volume(){
		loadField( 5 );
		return( bBN_Min_Volume );
	}
	public void setBBN_Min_Volume( double aValue){
		loadField( 5 );
		if( !equals( bBN_Min_Volume , aValue ) ) {
			double oldValue = bBN_Min_Volume;
			bBN_Min_Volume = aValue;
			fieldChanged( 5, "BBNMinVolume", oldValue, bBN_Min_Volume );
		}
	}
    protected String ship_Attrs_Match = null;
	public String getShip_Attrs_Match(){
		loadField( 6 );
		return( ship_Attrs_Match );
	}
	public void setShip_Attrs_Match( String aValue){
		loadField( 6 );
		if( !equals( ship_Attrs_Match , aValue ) ) {
			String oldValue = ship_Attrs_Match;
			ship_Attrs_Match = aValue;
			fieldChanged( 6, "ShipAttrsMatch", oldValue, ship_Attrs_Match );
		}
	}
    protected String routing_Guide_Detail_Key = null;
	public String getRouting_Guide_Detail_Key(){
		loadField( 7 );
		return( routing_Guide_Detail_Key );
	}
	public void setRouting_Guide_Detail_Key( String aValue){
		loadField( 7 );
		if( !equals( routing_Guide_Detail_Key , aValue ) ) {
			String oldValue = routing_Guide_Detail_Key;
			routing_Guide_Detail_Key = aValue;
			fieldChanged( 7, "RoutingGuideDetailKey", oldValue, routing_Guide_Detail_Key );
		}
	}
    protected String scac_And_Service_Key = null;
	public String getScac_And_Service_Key(){
		loadField( 8 );
		return( scac_And_Service_Key );
	}
	public void setScac_And_Service_Key( String aValue){
		loadField( 8 );
		if( !equals( scac_And_Service_Key , aValue ) ) {
			String oldValue = scac_And_Service_Key;
			scac_And_Service_Key = aValue;
			fieldChanged( 8, "ScacAndServiceKey", oldValue, scac_And_Service_Key );
		}
	}
    protected long priority = 0;
	public long getPriority(){
		// Priority maps to bit 16 rather than 9, since bits 9 to 15 are taken by the housekeeping
		// fields.
		loadField( 16 );
		return( priority );
	}
	public void setPriority( long aValue){
		loadField( 16 );
		if( !equals( priority , aValue ) ) {
			long oldValue = priority;
			priority = aValue;
			fieldChanged( 16, "Priority", oldValue, priority );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 9 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 9 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 9, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current value to newValue without storing newValue or
        // setting either flag, so the field and hasChanged stay as they were.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 10 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 10 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 10, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 11 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 11 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 11, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 12 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 12 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 12, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 13 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 13 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 13, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 14 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 14 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 14, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 15 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 15 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 15, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Once true, getSCAC_And_Service returns the cached entity, including a cached null; changing
     * the key through setScac_And_Service_Key does not clear this flag.
     */
    boolean sCAC_And_ServiceLoaded = false;
    protected YFS_SCAC_And_Service sCAC_And_Service;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_SCAC_And_Service
     */
    public  YFS_SCAC_And_Service getSCAC_And_Service()
    {
        // The lookup runs at most once per cached state; later calls return the stored reference.
        if( !sCAC_And_ServiceLoaded) {
			loadsCAC_And_Service();
		}
        return( sCAC_And_Service);
    }

    public void setSCAC_And_Service( YFS_SCAC_And_Service aValue)
    {
        sCAC_And_Service = aValue;
        // The loaded flag is set even for null, so an explicit null also stops any later lookup.
        sCAC_And_ServiceLoaded = true;
    }

    protected void loadsCAC_And_Service()
    {
		// A void key caches null without a query. The key getter may itself trigger loadRest on an
		// existing record. Otherwise the key is bound as a prepared statement parameter rather
		// than placed in the where clause text.
		if( YFCCommon.isVoid( getScac_And_Service_Key())) {
			setSCAC_And_Service( null );
		}
        else {
			String whereClause = " WHERE (YFS_SCAC_AND_SERVICE.SCAC_AND_SERVICE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ScacAndServiceKey", YFCEntityDBHome.fixDBStringForPS(getScac_And_Service_Key()), "String" ) };
			// Whatever the home returns for that key, including when no row matches, is cached
			// through setSCAC_And_Service.
			setSCAC_And_Service((YFS_SCAC_And_Service)YFS_SCAC_And_ServiceDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No relationship name yields a parent for data security; every name returns null.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list, so only names the home knows are read and other
		// attributes on the element are ignored. Timestamp and date columns are parsed with
		// YTimestamp.newTimestamp, and a null value for a String column is stored as a single
		// space.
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

	public boolean equals( Object o )
	{
			// Two rows are equal by key only when both keys are non-null; if either key is null,
			// only the same instance is equal. Example: two new instances with null keys are
			// unequal, while two objects holding key K are equal.
			if(o == null || !(o instanceof YFS_Routing_Guide_Detail_CarrierBase))
			{
				return(false);
			}
			YFS_Routing_Guide_Detail_CarrierBase other = (YFS_Routing_Guide_Detail_CarrierBase) o;
			if(!(this.getRouting_Guide_Detail_Carrier_Key() != null && other.getRouting_Guide_Detail_Carrier_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getRouting_Guide_Detail_Carrier_Key(), other.getRouting_Guide_Detail_Carrier_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed rows hash by key and unkeyed rows by identity, so setting the key
		// changes the hash of a row already placed in a hash-based collection.
		if(this.getRouting_Guide_Detail_Carrier_Key() != null)
		{
		 return( this.getRouting_Guide_Detail_Carrier_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ROUTING_GUIDE_DETAIL_CARRIER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is created only when an extension is registered, and the same object,
		// if created, is reused for the after call.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then related entities. A child template element named
		// SCAC_And_Service triggers the lazy lookup and nests that entity's XML, using the child
		// element as its template; other child names are ignored.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("SCAC_And_Service".equals(tagName ) && getSCAC_And_Service() != null) {
					retVal.appendChild( getSCAC_And_Service().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension receives the built element and may replace it, since retVal is
			// read back from epdata.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and no extension points, unlike getXML.
        YFCElement retVal =doc.createElement( ROUTING_GUIDE_DETAIL_CARRIER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but declared final so subclasses cannot change it.
        YFCElement retVal =doc.createElement( ROUTING_GUIDE_DETAIL_CARRIER_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Routing_Guide_Detail_CarrierBase obj )
	{
		boolean includeAll = false;
		// A null template or one with no attributes means every column is written; otherwise only
		// the columns the template names are written. Null values are left out, Double values use
		// the double overload, and other values such as a long Priority of 5 become the string 5.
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

	public final YFS_Routing_Guide_Detail_CarrierBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the
		// previous values while this object receives the new ones.
		YFS_Routing_Guide_Detail_CarrierBase retVal = (YFS_Routing_Guide_Detail_CarrierBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Routing_Guide_Detail_Carrier readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read snapshot; the after extension receives both this updated object
        // and the snapshot.
        YFS_Routing_Guide_Detail_Carrier oldVal = (YFS_Routing_Guide_Detail_Carrier) basicReadXML( element );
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
		YFS_Routing_Guide_Detail_CarrierBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// sets and timestamps, so edits to either object's flags or timestamps do not show in
			// the other. Strings and numbers need no copy, and the cached SCAC entity reference
			// stays shared. If super.clone throws, null is returned.
			obj = (YFS_Routing_Guide_Detail_CarrierBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Routing_Guide_Detail_CarrierBase obj)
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
        // Each persistence method here runs its before extension, then the home operation, then
        // its after extension; if the home call throws, the after extension does not run.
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
	      // Unlike insert, this path runs only the data-security beforeInsert hook and none of the
	      // registry extension points.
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
        // validateDelete runs after the before extension and ahead of the home call, so an
        // override that throws YFCDBException stops the delete; plain delete does not call it.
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
		// No audit references; each call returns a new empty array.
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
		// Always false for this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates the read of the unloaded columns to the home; loadField calls this on the
		// first access to any unloaded field of an existing record.
		home( ).loadRest( this );
	}

}
