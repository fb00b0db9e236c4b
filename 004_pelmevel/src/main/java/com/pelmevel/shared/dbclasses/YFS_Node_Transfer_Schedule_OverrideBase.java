/*
 * Represents one row of the node transfer schedule override table. It holds eight column fields
 * and seven housekeeping fields, and keeps two 15-bit sets: one marks fields changed since the
 * last reset, the other marks fields already read. Getters and setters on a stored record call
 * loadRest through the table's DB home when a field's loaded bit is clear. Setters then record the
 * change and fire a property change event. XML output and input walk the home's attribute list
 * through getAttrForXMLName and setAttrForXMLName, with before and after extension points around
 * them. Instances come from newInstance, which builds the Impl class by name and marks it new;
 * that class also supplies getTransitTimeInHours.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule_Override;
import com.pelmevel.yfc.date.YTime;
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
 * strategy is that YFS_NODE_TRANSFER_SCHEDULE_OVERRIDE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public abstract class YFS_Node_Transfer_Schedule_OverrideBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same string, so the table code and the table name are
		// identical.
		return("YFS_NODE_TRANSFER_SCHEDULE_OVERRIDE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String NODE_TRANSFER_SCHEDULE_OVERRIDE_XMLNAME = "NodeTransferScheduleOverride";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Node_Transfer_Schedule_Override.BEFORE_DELETE";
	/**
	 * Each key names a registry hook that one persistence or XML method below invokes, with a
	 * BEFORE hook ahead of the work and an AFTER hook behind it.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Node_Transfer_Schedule_Override.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Node_Transfer_Schedule_Override.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Node_Transfer_Schedule_Override.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Node_Transfer_Schedule_Override.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Node_Transfer_Schedule_Override.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Node_Transfer_Schedule_Override.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Node_Transfer_Schedule_Override.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Node_Transfer_Schedule_Override.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Node_Transfer_Schedule_Override.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Node_Transfer_Schedule_Override.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Node_Transfer_Schedule_Override.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Transfer_Schedule_Override.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Transfer_Schedule_Override.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String NODE_TRANSFER_SCHEDULE_OVERRIDE_KEY = "NodeTransferScheduleOverrideKey";
	/**
	 * These attribute names are also the property names that the setters pass to
	 * firePropertyChange, as literals spelled the same way.
	 */
	public static final String FROM_NODE = "FromNode";
	public static final String TO_NODE = "ToNode";
	public static final String CANSHIP = "CanShip";
	public static final String CUT_OFF_TIME = "CutOffTime";
	public static final String TRANSIT_UOM = "TransitUOM";
	public static final String OVERRIDE_TRANSIT_DAYS = "OverrideTransitDays";
	public static final String SHIP_DATE = "ShipDate";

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
		return( NODE_TRANSFER_SCHEDULE_OVERRIDE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Node_Transfer_Schedule_Override" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result, so every database operation in this class goes through the
		// object returned here.
		return( YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Node_Transfer_Schedule_OverrideDBHome home( )
	{
		// The cast throws ClassCastException if an override of getDBHomeInstance returns a home of
		// another class.
		return( (YFS_Node_Transfer_Schedule_OverrideDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is NodeTransferScheduleOverrideKey, 1 is FromNode, 2 is ToNode, 3 is CanShip, 4 is CutOffTime, 5 is TransitUOM, 6 is OverrideTransitDays, 7 is ShipDate, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, not a copy, so a caller that sets or clears bits changes
		// whether getters call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * setFlags(true) marks all 15 fields changed and setFlags(false) clears them all; loadedFlags
	 * is left as it is.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<15;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Stops at the first set bit; for example, after setFrom_Node with a different value, bit 1 is
	 * set and this returns true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<15;i++){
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
		// A new record never reads, since no row exists for it yet. On a stored record every call
		// with a clear bit calls loadRest again, so whether later calls read again depends on the
		// home setting the loaded bits.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The changed bit lets hasChanged report the edit; the loaded bit stops a later get or set
		// of this field from calling loadRest.
		flags.set( i );
		// The event fires after the field already holds the new value, so listeners that read the
		// getter see newValue.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Node_Transfer_Schedule_Override object
	 */
	public static YFS_Node_Transfer_Schedule_Override newInstance()
	{
		// The instance gets a null DB context, and the persistence methods pass whatever
		// getDBContext() returns to the home.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Node_Transfer_Schedule_Override object
	 */
	public static YFS_Node_Transfer_Schedule_Override newInstance(YFCDBContext ctx)
	{
		YFS_Node_Transfer_Schedule_Override retVal = null;
		try
		{
			// The Impl class is looked up at runtime, so it needs an accessible no-argument
			// constructor. A missing class, a failed construction or a failed cast is each wrapped
			// in YFCException.
			retVal = (YFS_Node_Transfer_Schedule_Override)
				Class.forName("com.pelmevel.omp.customdb.YFS_Node_Transfer_Schedule_OverrideImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest for every field on this instance.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String node_Transfer_Schedule_Override_Key = null;
	public String getNode_Transfer_Schedule_Override_Key(){
		loadField( 0 );
		return( node_Transfer_Schedule_Override_Key );
	}
	public void setNode_Transfer_Schedule_Override_Key( String aValue){
		// Unlike the other setters, no loadField call comes before the comparison, so the value
		// compared is the one currently held in memory.
		if( !equals( node_Transfer_Schedule_Override_Key , aValue ) ) {
			String oldValue = node_Transfer_Schedule_Override_Key;
			node_Transfer_Schedule_Override_Key = aValue;
			fieldChanged( 0, "NodeTransferScheduleOverrideKey", oldValue, node_Transfer_Schedule_Override_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so on a stored record it returns whatever
		// has been loaded or set so far.
		return( node_Transfer_Schedule_Override_Key );
	}
    protected String from_Node = null;
	public String getFrom_Node(){
		loadField( 1 );
		return( from_Node );
	}
	public void setFrom_Node( String aValue){
		// Loading first makes the comparison and the event's old value use the stored column
		// rather than the default null of an unread field.
		loadField( 1 );
		if( !equals( from_Node , aValue ) ) {
			String oldValue = from_Node;
			from_Node = aValue;
			fieldChanged( 1, "FromNode", oldValue, from_Node );
		}
	}
    protected String to_Node = null;
	public String getTo_Node(){
		loadField( 2 );
		return( to_Node );
	}
	public void setTo_Node( String aValue){
		loadField( 2 );
		if( !equals( to_Node , aValue ) ) {
			String oldValue = to_Node;
			to_Node = aValue;
			fieldChanged( 2, "ToNode", oldValue, to_Node );
		}
	}
    protected String canShip = null;
	public String getCanShip(){
		loadField( 3 );
		return( canShip );
	}
	public void setCanShip( String aValue){
		loadField( 3 );
		if( !equals( canShip , aValue ) ) {
			String oldValue = canShip;
			canShip = aValue;
			fieldChanged( 3, "CanShip", oldValue, canShip );
		}
	}
    protected YTime cutOffTime = null;
	public YTime getCutOffTime(){
		loadField( 4 );
		return( cutOffTime );
	}
	public void setCutOffTime( YTime aValue){
		loadField( 4 );
		if( !equals( cutOffTime , aValue ) ) {
			YTime oldValue = cutOffTime;
			cutOffTime = aValue;
			fieldChanged( 4, "CutOffTime", oldValue, cutOffTime );
		}
	}
    protected String transit_UOM = null;
	public String getTransit_UOM(){
		loadField( 5 );
		return( transit_UOM );
	}
	public void setTransit_UOM( String aValue){
		loadField( 5 );
		if( !equals( transit_UOM , aValue ) ) {
			String oldValue = transit_UOM;
			transit_UOM = aValue;
			fieldChanged( 5, "TransitUOM", oldValue, transit_UOM );
		}
	}
    /**
     * Primitive default is 0, so an unread or new record reports 0 rather than null.
     */
    protected double override_Transit_Days = 0;
	public double getOverride_Transit_Days(){
		loadField( 6 );
		return( override_Transit_Days );
	}
	public void setOverride_Transit_Days( double aValue){
		loadField( 6 );
		// Compares doubles through the two-argument equals helper, so setting the current value
		// again leaves bit 6 clear and fires no event.
		if( !equals( override_Transit_Days , aValue ) ) {
			double oldValue = override_Transit_Days;
			override_Transit_Days = aValue;
			fieldChanged( 6, "OverrideTransitDays", oldValue, override_Transit_Days );
		}
	}
    protected YTimestamp shipDate = null;
	public YTimestamp getShipDate(){
		loadField( 7 );
		return( shipDate );
	}
	public void setShipDate( YTimestamp aValue){
		loadField( 7 );
		if( !equals( shipDate , aValue ) ) {
			YTimestamp oldValue = shipDate;
			shipDate = aValue;
			fieldChanged( 7, "ShipDate", oldValue, shipDate );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 8 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 8 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 8, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event with the current lockid as the old value, but does not store newValue
     * or touch either flag set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 9 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 9 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 9, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 10 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 10 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 10, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 11 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 11 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 11, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 12 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 12 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 12, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 13 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 13 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 13, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 14 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 14 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 14, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is returned for any relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The record is its own locking entity.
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
				// Converts by the home's declared type. YTime goes through YTime.getYTime, while
				// YTimestamp and YDate both go through YTimestamp.newTimestamp. Any other type is
				// passed as the raw string, except that a null String-typed value becomes a single
				// space.
				if("YTime".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTime.getYTime(value));
				else
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// instanceof also accepts subclasses, so an Impl instance and any other subclass
			// instance with the same key compare equal.
			if(o == null || !(o instanceof YFS_Node_Transfer_Schedule_OverrideBase))
			{
				return(false);
			}
			YFS_Node_Transfer_Schedule_OverrideBase other = (YFS_Node_Transfer_Schedule_OverrideBase) o;
			// If either key is null, equality falls back to identity; for example, two new unsaved
			// records with null keys differ unless they are the same object.
			if(!(this.getNode_Transfer_Schedule_Override_Key() != null && other.getNode_Transfer_Schedule_Override_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getNode_Transfer_Schedule_Override_Key(), other.getNode_Transfer_Schedule_Override_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when a key exists, identity hash otherwise. An object
		// hashed before its key is set hashes differently once the key is set.
		if(this.getNode_Transfer_Schedule_Override_Key() != null)
		{
		 return( this.getNode_Transfer_Schedule_Override_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,NODE_TRANSFER_SCHEDULE_OVERRIDE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The registry is asked first, so no YFCEPGetXMLContent is built when no before-extension
		// exists.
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
			// The same content object is reused when it exists, so after-extensions receive
			// anything the before-extensions stored in it.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An after-extension may replace the element, and the replacement is what the caller
			// receives.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // No template and no extension points, so every non-null attribute is written.
        YFCElement retVal =doc.createElement( NODE_TRANSFER_SCHEDULE_OVERRIDE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( NODE_TRANSFER_SCHEDULE_OVERRIDE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Node_Transfer_Schedule_OverrideBase obj )
	{
		boolean includeAll = false;
		// A null template, or one without attributes, means every attribute is written. Otherwise
		// only the attributes the template names are written; for example, a template carrying
		// just FromNode yields an element with only FromNode.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Null values are skipped, so unset fields are absent from the element rather than
			// written as empty strings.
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

	public final YFS_Node_Transfer_Schedule_OverrideBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs. The returned object therefore holds the
		// state before the read, and this object receives the XML values. For example, FromNode
		// "A" read with FromNode="B" returns a copy still holding "A".
		YFS_Node_Transfer_Schedule_OverrideBase retVal = (YFS_Node_Transfer_Schedule_OverrideBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Node_Transfer_Schedule_Override readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot from basicReadXML, not the updated record.
        YFS_Node_Transfer_Schedule_Override oldVal = (YFS_Node_Transfer_Schedule_Override) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // After-extensions receive both the updated record and the snapshot of its earlier
            // state.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Node_Transfer_Schedule_OverrideBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// sets and date objects, while Strings and primitives are shared or copied by value.
			obj = (YFS_Node_Transfer_Schedule_OverrideBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException, so callers of clone and
		// basicReadXML can receive null.
		return( null );
	}

	private final void cloneFields(YFS_Node_Transfer_Schedule_OverrideBase obj)
	{
		// Separate BitSets keep flag and load changes on the copy from altering the original's
		// state.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.cutOffTime = (cutOffTime == null) ? null : (YTime) cutOffTime.clone();
		obj.shipDate = (shipDate == null) ? null : (YTimestamp) shipDate.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Unlike the XML methods, persistence hooks are invoked without an isImplemented check,
        // passing the entity itself as the data.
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
        // The home carries out the recursive update, and the recursive hook pair wraps it in place
        // of the plain update pair.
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
        // Runs the BEFORE_INSERT hook, the home insert, then the AFTER_INSERT hook, in that order.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // No registry extension points run here; only the data security hook named beforeInsert
	      // runs before the home inserts the record without key generation.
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
        // validateDelete runs after the before-hook and ahead of the home delete, so an exception
        // from it stops the delete. Plain delete below does not call it.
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
        // delete invokes neither validateDelete nor the recursive hooks; it runs only the
        // BEFORE_DELETE and AFTER_DELETE pair around the home delete.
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
		// Returns false, so this class reports itself as the main table, not a history table.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home fills this object's fields; loadField relies on it for any field whose loaded
		// bit is clear.
		home( ).loadRest( this );
	}

	// **************** Members the callers use that the implementation class provides *****************
	public abstract double getTransitTimeInHours();

}
