/*
 * Represents one row of the YFS_LOAD_SHIPMENT_CHARGE table as fourteen column fields, with two
 * BitSets tracking which columns have been read from the database and which have been changed.
 * Getters and most setters call loadField first, so an existing record fetches its remaining
 * columns through the DB home before a value is returned or compared. Setters that see a different
 * value record the change and fire a property-change event. The related shipment and load rows are
 * fetched lazily by key and cached. XML output follows a template's attributes and children, and
 * XML input is applied column by column. Each persistence call is passed to the home, mostly
 * between a pair of before and after extension-point hooks.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge;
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
 * strategy is that YFS_LOAD_SHIPMENT_CHARGE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Load_Shipment_ChargeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same code, so the table code and table name never differ.
		return("YFS_LOAD_SHIPMENT_CHARGE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String LOAD_SHIPMENT_CHARGE_XMLNAME = "LoadShipmentCharge";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Load_Shipment_Charge.BEFORE_DELETE";
	/**
	 * Each key is passed to the extension registry by the matching persistence or XML method
	 * below. Before hooks run ahead of the home call or conversion, and after hooks run once it
	 * finishes.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Load_Shipment_Charge.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Load_Shipment_Charge.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Load_Shipment_Charge.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Load_Shipment_Charge.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Load_Shipment_Charge.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Load_Shipment_Charge.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Load_Shipment_Charge.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Load_Shipment_Charge.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Load_Shipment_Charge.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Load_Shipment_Charge.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Load_Shipment_Charge.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Load_Shipment_Charge.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Load_Shipment_Charge.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String LOAD_SHIPMENT_CHARGE_KEY = "LoadShipmentChargeKey";
	/**
	 * These names are also the literal property names fieldChanged fires with, and they are the
	 * names setAttributes and writeXML look up through getAttrForXMLName.
	 */
	public static final String ACTION = "Action";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String ACTUAL_CHARGE = "ActualCharge";
	public static final String ESTIMATED_CHARGE = "EstimatedCharge";
	public static final String LOAD_KEY = "LoadKey";
	public static final String CHARGE_CATEGORY = "ChargeCategory";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any attribute that isHouseKeepingField reports, so XML input cannot set
	 * these fields through that path.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( LOAD_SHIPMENT_CHARGE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Load_Shipment_Charge" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every persistence, attribute-list and loadRest call in this class goes through this
		// shared home instance.
		return( YFS_Load_Shipment_ChargeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Load_Shipment_ChargeDBHome home( )
	{
		// Narrows the home to its concrete type so the table-specific loadRest, insert and delete
		// methods can be called.
		return( (YFS_Load_Shipment_ChargeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is LoadShipmentChargeKey, 1 is Action, 2 is ShipmentKey, 3 is ActualCharge, 4 is EstimatedCharge, 5 is LoadKey, 6 is ChargeCategory, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that clears a bit makes the next
		// get of that field call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Walks bits 0 to 13, so true marks every column as changed and false marks the whole row
	 * unchanged.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<14;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any of the fourteen change bits is set; a freshly created instance with no
	 * setter calls returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<14;i++){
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
		// New records never load from the database. For an existing record, asking for any single
		// unloaded column triggers loadRest, which reads the columns not loaded yet rather than
		// just column i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means a later get of this field skips loadRest, so the
		// value just set is returned instead of triggering a read.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Load_Shipment_Charge object
	 */
	public static YFS_Load_Shipment_Charge newInstance()
	{
		// Creates the instance with no DB context. setDBContext must supply one before lazy loads
		// or persistence calls use getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Load_Shipment_Charge object
	 */
	public static YFS_Load_Shipment_Charge newInstance(YFCDBContext ctx)
	{
		YFS_Load_Shipment_Charge retVal = null;
		try
		{
			// The concrete class is found by name at run time. Any failure to load or instantiate
			// it, including a failed cast, is rethrown wrapped in YFCException.
			retVal = (YFS_Load_Shipment_Charge)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Load_Shipment_ChargeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the row new stops loadField from ever calling loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String load_Shipment_Charge_Key = null;
	public String getLoad_Shipment_Charge_Key(){
		loadField( 0 );
		return( load_Shipment_Charge_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so it compares against
	 * whatever key is in memory.
	 */
	public void setLoad_Shipment_Charge_Key( String aValue){
		if( !equals( load_Shipment_Charge_Key , aValue ) ) {
			String oldValue = load_Shipment_Charge_Key;
			load_Shipment_Charge_Key = aValue;
			fieldChanged( 0, "LoadShipmentChargeKey", oldValue, load_Shipment_Charge_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so no database read is triggered here.
	 */
	public String getPrimaryKey(){
		return( load_Shipment_Charge_Key );
	}
    protected String action = null;
	public String getAction(){
		loadField( 1 );
		return( action );
	}
	public void setAction( String aValue){
		// Loading before comparing makes both the equality check and the old value sent to
		// listeners reflect the stored column, not the field's initial null.
		loadField( 1 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 1, "Action", oldValue, action );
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
    /**
     * A primitive field, so a new or unloaded row reads 0 rather than null.
     */
    protected double actual_Charge = 0;
	public double getActual_Charge(){
		loadField( 3 );
		return( actual_Charge );
	}
	public void setActual_Charge( double aValue){
		loadField( 3 );
		// The comparison uses the inherited equals overload for primitives. An equal value leaves
		// both bit sets unchanged and fires no event.
		if( !equals( actual_Charge , aValue ) ) {
			double oldValue = actual_Charge;
			actual_Charge = aValue;
			fieldChanged( 3, "ActualCharge", oldValue, actual_Charge );
		}
	}
    protected double estimated_Charge = 0;
	public double getEstimated_Charge(){
		loadField( 4 );
		return( estimated_Charge );
	}
	public void setEstimated_Charge( double aValue){
		loadField( 4 );
		if( !equals( estimated_Charge , aValue ) ) {
			double oldValue = estimated_Charge;
			estimated_Charge = aValue;
			fieldChanged( 4, "EstimatedCharge", oldValue, estimated_Charge );
		}
	}
    protected String load_Key = null;
	public String getLoad_Key(){
		loadField( 5 );
		return( load_Key );
	}
	public void setLoad_Key( String aValue){
		loadField( 5 );
		if( !equals( load_Key , aValue ) ) {
			String oldValue = load_Key;
			load_Key = aValue;
			fieldChanged( 5, "LoadKey", oldValue, load_Key );
		}
	}
    protected String charge_Category = null;
	public String getCharge_Category(){
		loadField( 6 );
		return( charge_Category );
	}
	public void setCharge_Category( String aValue){
		loadField( 6 );
		if( !equals( charge_Category , aValue ) ) {
			String oldValue = charge_Category;
			charge_Category = aValue;
			fieldChanged( 6, "ChargeCategory", oldValue, charge_Category );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 7 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 7 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 7, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change event from the current lockid to newValue without assigning lockid or
     * touching either bit set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 8 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 8 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 8, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 9 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 9 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 9, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 10 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 10 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 10, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 11 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 11 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 11, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 12 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 12 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 12, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 13 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 13 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 13, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    boolean shipmentLoaded = false;
    protected YFS_Shipment shipment;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment
     */
    public  YFS_Shipment getShipment()
    {
        // The flag, not a null check, decides whether to query. Once loaded, even as null, the
        // shipment is not re-read, and a later setShipment_Key does not reset it.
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
		// A void ShipmentKey yields null with no query, and setShipment still marks it loaded.
		if( YFCCommon.isVoid( getShipment_Key())) {
			setShipment( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ? )";
			// The key is bound as a prepared-statement parameter after passing through
			// fixDBStringForPS; it is not concatenated into the WHERE clause.
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			// Uses the shipment table's own home with this entity's DB context, so a null context
			// from newInstance() carries through to the query.
			setShipment((YFS_Shipment)YFS_ShipmentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean loadLoaded = false;
    protected YFS_Load load;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Load
     */
    public  YFS_Load getLoad()
    {
        // Cached the same way as the shipment: the loadLoaded flag stays true after the first
        // lookup even if LoadKey changes later.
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
		// A void LoadKey stores a null load without querying.
		if( YFCCommon.isVoid( getLoad_Key())) {
			setLoad( null );
		}
        else {
			String whereClause = " WHERE (YFS_LOAD.LOAD_KEY = ? )";
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			// Selects the load row by LoadKey with the same bound-parameter pattern as
			// loadshipment, through the load table's home.
			setLoad((YFS_Load)YFS_LoadDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is given for data security, whatever the relationship name.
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
		// Iterates the home's column list, so only attributes naming a column are read; any other
		// attribute on the element is ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Other types
				// are passed as the raw string, except that a null String value is replaced by a
				// single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Rejects null and any object that is not this base type before comparing keys.
			if(o == null || !(o instanceof YFS_Load_Shipment_ChargeBase))
			{
				return(false);
			}
			YFS_Load_Shipment_ChargeBase other = (YFS_Load_Shipment_ChargeBase) o;
			// If either side's key is null, equality falls back to identity. For example, two new
			// instances with null keys are equal only when they are the same object. Both getters
			// may trigger loadRest.
			if(!(this.getLoad_Shipment_Charge_Key() != null && other.getLoad_Shipment_Charge_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getLoad_Shipment_Charge_Key(), other.getLoad_Shipment_Charge_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: rows with a key hash by the key string, and rows without one use the
		// inherited hash.
		if(this.getLoad_Shipment_Charge_Key() != null)
		{
		 return( this.getLoad_Shipment_Charge_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,LOAD_SHIPMENT_CHARGE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only if the before hook is implemented. The after block
		// reuses it or creates one if it is still null.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Attributes are written first, so child elements follow the row's own attributes.
		getMyXML( retVal, template);
		if(template != null){
			// Only template children tagged Shipment or Load produce output, each rendered with
			// that child element as its own template. Getting either may run a database query, and
			// a null related row adds nothing.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Shipment".equals(tagName ) && getShipment() != null) {
					retVal.appendChild( getShipment().getXML( doc, tmpNode, tagName));
				}
				else if ("Load".equals(tagName ) && getLoad() != null) {
					retVal.appendChild( getLoad().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook sees the built element and may replace it; the replacement is what is
			// returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( LOAD_SHIPMENT_CHARGE_XMLNAME);
        // A null template makes writeXML include every column.
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change this path.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( LOAD_SHIPMENT_CHARGE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Load_Shipment_ChargeBase obj )
	{
		boolean includeAll = false;
		// All columns are written when there is no template or the template has no attributes. For
		// example, a template with only ActualCharge writes just that one attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read by XML name and written by type. A null value writes no attribute at
			// all, so a missing attribute, not an empty one, marks a null column.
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

	public final YFS_Load_Shipment_ChargeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the state
		// before the read while this instance receives the new values.
		YFS_Load_Shipment_ChargeBase retVal = (YFS_Load_Shipment_ChargeBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Load_Shipment_Charge readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that earlier copy. The after hook receives it next to this updated instance,
        // and the caller gets it back.
        YFS_Load_Shipment_Charge oldVal = (YFS_Load_Shipment_Charge) basicReadXML( element );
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
		YFS_Load_Shipment_ChargeBase obj = null;
		try
		{
			// After the inherited clone, cloneFields gives the copy its own bit sets and timestamp
			// objects, so changes to one instance's flags or timestamps do not show in the other.
			obj = (YFS_Load_Shipment_ChargeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if the inherited clone throws CloneNotSupportedException, in which case
		// null is returned.
		return( null );
	}

	private final void cloneFields(YFS_Load_Shipment_ChargeBase obj)
	{
		// The String and primitive fields need no copying because Strings are immutable and
		// primitives are copied by value; the BitSets and mutable timestamps do.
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
        // The before hook runs before the home writes the row, and an exception from it prevents
        // the update.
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
        // The home handles the object tree; this method only adds the recursive-update hooks
        // around it.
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
        // Same hook pattern as update, with the home handling the insert itself.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data security extensions for "beforeInsert", with none of the insert
	      // extension points used by insert.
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
        // Runs after the before hook and before the home deletes anything, so an exception thrown
        // here stops the recursive delete.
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
		// Lists no audit references for this table.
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
		// Instances of this class are never history rows.
		return(  false);
	}

	protected void loadRest( )
	{
		// Reads the row's remaining columns through the home; loadField calls this for any
		// unloaded field of an existing record.
		home( ).loadRest( this );
	}

}
