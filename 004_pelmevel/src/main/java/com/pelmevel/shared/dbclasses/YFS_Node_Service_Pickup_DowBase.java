/*
 * Represents one row of the node carrier service pickup schedule table as an entity: a key, ship
 * node, carrier service code, effective date range, a pickup time for each day of the week, and
 * seven housekeeping columns. For an existing row, getters load columns that have not been read
 * yet through the table's DB home. Setters record each real change in a bit set and fire a
 * property change. The row converts to and from XML element attributes, and extension points run
 * around the XML reads and writes and around insert, update and delete, each of which hands the
 * row to the DB home. Instances come from newInstance, which loads an implementation class by name
 * and marks it as a new record.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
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
 * strategy is that YFS_NODE_SERVICE_PICKUP_DOW table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Node_Service_Pickup_DowBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string is the table name returned by getTableName, so static and instance
		// callers get one value.
		return("YFS_NODE_SERVICE_PICKUP_DOW");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String NODE_SERVICE_PICKUP_DOW_XMLNAME = "NodeCarrierServicePickupSchedule";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Node_Service_Pickup_Dow.BEFORE_DELETE";
	/**
	 * Each constant is a registry key; the methods below check or invoke the matching before and
	 * after pair through YFCExtensionPointRegistry.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Node_Service_Pickup_Dow.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Node_Service_Pickup_Dow.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Node_Service_Pickup_Dow.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Node_Service_Pickup_Dow.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Node_Service_Pickup_Dow.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Node_Service_Pickup_Dow.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Node_Service_Pickup_Dow.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Node_Service_Pickup_Dow.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Node_Service_Pickup_Dow.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Node_Service_Pickup_Dow.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Node_Service_Pickup_Dow.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Service_Pickup_Dow.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Node_Service_Pickup_Dow.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String NODE_SERVICE_PICKUP_DOW_KEY = "NodeServicePickupDowKey";
	/**
	 * The same strings are passed as property names in the fieldChanged calls, so listeners see
	 * the XML attribute name of the changed field.
	 */
	public static final String SHIPNODE_KEY = "ShipnodeKey";
	public static final String CARRIER_SERVICE_CODE = "CarrierServiceCode";
	public static final String EFFECTIVE_FROM_DATE = "EffectiveFromDate";
	public static final String EFFECTIVE_TO_DATE = "EffectiveToDate";
	public static final String SUNDAY_PICKUP_TIME = "SundayPickupTime";
	public static final String MONDAY_PICKUP_TIME = "MondayPickupTime";
	public static final String TUESDAY_PICKUP_TIME = "TuesdayPickupTime";
	public static final String WEDNESDAY_PICKUP_TIME = "WednesdayPickupTime";
	public static final String THURSDAY_PICKUP_TIME = "ThursdayPickupTime";
	public static final String FRIDAY_PICKUP_TIME = "FridayPickupTime";
	public static final String SATURDAY_PICKUP_TIME = "SaturdayPickupTime";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * These tags map to bits 12 to 18 of loadedFlags and flags.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( NODE_SERVICE_PICKUP_DOW_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Node_Service_Pickup_Dow" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The persistence methods below reach the database through this home, by way of home().
		return( YFS_Node_Service_Pickup_DowDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Node_Service_Pickup_DowDBHome home( )
	{
		// A subclass that overrides getDBHomeInstance must return this home type, or the cast
		// throws ClassCastException.
		return( (YFS_Node_Service_Pickup_DowDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 18 follow field order: 0 is NodeServicePickupDowKey, 1 is ShipnodeKey, 2 is CarrierServiceCode, 3 is EffectiveFromDate, 4 is EffectiveToDate, 5 is SundayPickupTime, 6 is MondayPickupTime, 7 is TuesdayPickupTime, 8 is WednesdayPickupTime, 9 is ThursdayPickupTime, 10 is FridayPickupTime, 11 is SaturdayPickupTime, then 12 to 18 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(19);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The set itself is returned, not a copy, so a caller that changes it changes which fields
		// count as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(19);
	/**
	 * setFlags(true) marks all 19 fields as changed and setFlags(false) marks none; loadedFlags is
	 * left alone either way.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<19;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true at the first set change bit; a fresh object, or one after setFlags(false),
	 * reports false until a setter stores a different value.
	 */
	public boolean hasChanged(){
		for(int i=0;i<19;i++){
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
		// New records have nothing to read, so they never load; for an existing row, a single
		// clear bit hands the row to loadRest. Example: a row read with only its key loaded has
		// bit 2 clear, so getCarrier_Service_Code calls loadRest before returning the field.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the bit as loaded as well as changed keeps a later getter or setter for this
		// field from calling loadRest.
		flags.set( i );
		// Listeners are told only after both bits are set, with the value from before and after
		// the change.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Node_Service_Pickup_Dow object
	 */
	public static YFS_Node_Service_Pickup_Dow newInstance()
	{
		// Delegates with a null context, which is stored unchanged.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Node_Service_Pickup_Dow object
	 */
	public static YFS_Node_Service_Pickup_Dow newInstance(YFCDBContext ctx)
	{
		YFS_Node_Service_Pickup_Dow retVal = null;
		try
		{
			// The implementation class is looked up by name at run time, so it must be on the
			// classpath with a public no-argument constructor; any failure, including a missing
			// class or a failed cast, is wrapped in YFCException.
			retVal = (YFS_Node_Service_Pickup_Dow)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Node_Service_Pickup_DowImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new makes loadField skip loadRest, so getters of a fresh instance
		// return the defaults: null, or 0 for the lock id.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String node_Service_Pickup_Dow_Key = null;
	public String getNode_Service_Pickup_Dow_Key(){
		loadField( 0 );
		return( node_Service_Pickup_Dow_Key );
	}
	public void setNode_Service_Pickup_Dow_Key( String aValue){
		// Each setter acts only when the value differs by the two-argument equals, so setting the
		// same value twice sets no change bit and fires no event.
		if( !equals( node_Service_Pickup_Dow_Key , aValue ) ) {
			String oldValue = node_Service_Pickup_Dow_Key;
			node_Service_Pickup_Dow_Key = aValue;
			fieldChanged( 0, "NodeServicePickupDowKey", oldValue, node_Service_Pickup_Dow_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( node_Service_Pickup_Dow_Key );
	}
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 1 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		// Loading first makes the comparison use the stored value; for an existing row whose
		// column was not read, a comparison against the null default would count the current value
		// as a change.
		loadField( 1 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 1, "ShipnodeKey", oldValue, shipnode_Key );
		}
	}
    protected String carrier_Service_Code = null;
	public String getCarrier_Service_Code(){
		loadField( 2 );
		return( carrier_Service_Code );
	}
	public void setCarrier_Service_Code( String aValue){
		loadField( 2 );
		if( !equals( carrier_Service_Code , aValue ) ) {
			String oldValue = carrier_Service_Code;
			carrier_Service_Code = aValue;
			fieldChanged( 2, "CarrierServiceCode", oldValue, carrier_Service_Code );
		}
	}
    protected YTimestamp effective_From_Date = null;
	public YTimestamp getEffective_From_Date(){
		loadField( 3 );
		return( effective_From_Date );
	}
	/**
	 * The YTimestamp passed in is stored by reference; the setter makes no copy, though clone
	 * does.
	 */
	public void setEffective_From_Date( YTimestamp aValue){
		loadField( 3 );
		if( !equals( effective_From_Date , aValue ) ) {
			YTimestamp oldValue = effective_From_Date;
			effective_From_Date = aValue;
			fieldChanged( 3, "EffectiveFromDate", oldValue, effective_From_Date );
		}
	}
    protected YTimestamp effective_To_Date = null;
	public YTimestamp getEffective_To_Date(){
		loadField( 4 );
		return( effective_To_Date );
	}
	public void setEffective_To_Date( YTimestamp aValue){
		loadField( 4 );
		if( !equals( effective_To_Date , aValue ) ) {
			YTimestamp oldValue = effective_To_Date;
			effective_To_Date = aValue;
			fieldChanged( 4, "EffectiveToDate", oldValue, effective_To_Date );
		}
	}
    /**
     * The seven day fields take bits 5 for Sunday through 11 for Saturday, in week order; writeXML
     * writes their YTime values with the typed setAttribute overload.
     */
    protected YTime sunday_Pickup_Time = null;
	public YTime getSunday_Pickup_Time(){
		loadField( 5 );
		return( sunday_Pickup_Time );
	}
	public void setSunday_Pickup_Time( YTime aValue){
		loadField( 5 );
		if( !equals( sunday_Pickup_Time , aValue ) ) {
			YTime oldValue = sunday_Pickup_Time;
			sunday_Pickup_Time = aValue;
			fieldChanged( 5, "SundayPickupTime", oldValue, sunday_Pickup_Time );
		}
	}
    protected YTime monday_Pickup_Time = null;
	public YTime getMonday_Pickup_Time(){
		loadField( 6 );
		return( monday_Pickup_Time );
	}
	public void setMonday_Pickup_Time( YTime aValue){
		loadField( 6 );
		if( !equals( monday_Pickup_Time , aValue ) ) {
			YTime oldValue = monday_Pickup_Time;
			monday_Pickup_Time = aValue;
			fieldChanged( 6, "MondayPickupTime", oldValue, monday_Pickup_Time );
		}
	}
    protected YTime tuesday_Pickup_Time = null;
	public YTime getTuesday_Pickup_Time(){
		loadField( 7 );
		return( tuesday_Pickup_Time );
	}
	public void setTuesday_Pickup_Time( YTime aValue){
		loadField( 7 );
		if( !equals( tuesday_Pickup_Time , aValue ) ) {
			YTime oldValue = tuesday_Pickup_Time;
			tuesday_Pickup_Time = aValue;
			fieldChanged( 7, "TuesdayPickupTime", oldValue, tuesday_Pickup_Time );
		}
	}
    protected YTime wednesday_Pickup_Time = null;
	public YTime getWednesday_Pickup_Time(){
		loadField( 8 );
		return( wednesday_Pickup_Time );
	}
	public void setWednesday_Pickup_Time( YTime aValue){
		loadField( 8 );
		if( !equals( wednesday_Pickup_Time , aValue ) ) {
			YTime oldValue = wednesday_Pickup_Time;
			wednesday_Pickup_Time = aValue;
			fieldChanged( 8, "WednesdayPickupTime", oldValue, wednesday_Pickup_Time );
		}
	}
    protected YTime thursday_Pickup_Time = null;
	public YTime getThursday_Pickup_Time(){
		loadField( 9 );
		return( thursday_Pickup_Time );
	}
	public void setThursday_Pickup_Time( YTime aValue){
		loadField( 9 );
		if( !equals( thursday_Pickup_Time , aValue ) ) {
			YTime oldValue = thursday_Pickup_Time;
			thursday_Pickup_Time = aValue;
			fieldChanged( 9, "ThursdayPickupTime", oldValue, thursday_Pickup_Time );
		}
	}
    protected YTime friday_Pickup_Time = null;
	public YTime getFriday_Pickup_Time(){
		loadField( 10 );
		return( friday_Pickup_Time );
	}
	public void setFriday_Pickup_Time( YTime aValue){
		loadField( 10 );
		if( !equals( friday_Pickup_Time , aValue ) ) {
			YTime oldValue = friday_Pickup_Time;
			friday_Pickup_Time = aValue;
			fieldChanged( 10, "FridayPickupTime", oldValue, friday_Pickup_Time );
		}
	}
    protected YTime saturday_Pickup_Time = null;
	public YTime getSaturday_Pickup_Time(){
		loadField( 11 );
		return( saturday_Pickup_Time );
	}
	public void setSaturday_Pickup_Time( YTime aValue){
		loadField( 11 );
		if( !equals( saturday_Pickup_Time , aValue ) ) {
			YTime oldValue = saturday_Pickup_Time;
			saturday_Pickup_Time = aValue;
			fieldChanged( 11, "SaturdayPickupTime", oldValue, saturday_Pickup_Time );
		}
	}
    /**
     * Being a long, it starts at 0 rather than null, so a new row reports a lock id of 0.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 12 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 12 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 12, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid property change from the stored value to newValue without storing it or
     * setting either bit, so listeners learn of a lock id the field does not yet hold.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 13 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 13 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 13, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 14 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 14 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 14, "Modifyts", oldValue, modifyts );
		}
	}
    /**
     * The user and program id columns are plain strings on bits 15 to 18, handled like the other
     * fields.
     */
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 15 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 15 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 15, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 16 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 16 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 16, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 17 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 17 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 17, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 18 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 18 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 18, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for any relationship name, so no parent entity is offered.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity rather than deferring to a parent.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// The loop runs over the home's attribute list, not the element, so attributes the table
		// does not define are ignored and columns absent from the element keep their current
		// values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; other values
				// pass through as strings, except that a null value for a String column becomes a
				// single space. Example: an element with CarrierServiceCode and Createts sets only
				// the carrier service code.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Null or any object not of this base type is unequal.
			if(o == null || !(o instanceof YFS_Node_Service_Pickup_DowBase))
			{
				return(false);
			}
			YFS_Node_Service_Pickup_DowBase other = (YFS_Node_Service_Pickup_DowBase) o;
			// If either key is null, only identity counts, so two unsaved rows without keys are
			// equal only when they are the same object; with both keys set, rows are equal when
			// their keys match. The getter call may load the rest of an existing row.
			if(!(this.getNode_Service_Pickup_Dow_Key() != null && other.getNode_Service_Pickup_Dow_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getNode_Service_Pickup_Dow_Key(), other.getNode_Service_Pickup_Dow_Key() ) );
	}

	public int hashCode( )
	{
		// Agrees with equals: a row with a key hashes by its key, and a row without one uses the
		// inherited hash.
		if(this.getNode_Service_Pickup_Dow_Key() != null)
		{
		 return( this.getNode_Service_Pickup_Dow_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's XML name as the element name.
		return(getXML( doc,template,NODE_SERVICE_PICKUP_DOW_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-extension sees the document and template before the element exists; epdata is
		// built only when an extension is registered.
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
			// If only the after-extension is registered, the content object is built here instead.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-extension receives the built element in retVal and may replace it;
			// whatever it leaves there is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and skips the extension points; basicDBGetXML does
        // the same but cannot be overridden.
        YFCElement retVal =doc.createElement( NODE_SERVICE_PICKUP_DOW_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( NODE_SERVICE_PICKUP_DOW_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this between its two extension points, so a subclass override can add to
		// the element before the after-extension sees it.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Node_Service_Pickup_DowBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, selects every column; otherwise only the
		// columns the template names are written. Example: a template carrying just
		// MondayPickupTime produces an element with that one attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime values, YFCDate values and doubles go through typed setAttribute overloads;
			// any other non-null value is written with String.valueOf, and a null value writes no
			// attribute at all.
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

	public final YFS_Node_Service_Pickup_DowBase basicReadXML(YFCElement element)   {
		// The copy is taken before the element's attributes are applied to this object, so the
		// returned object holds the values from before the read, while this object holds the new
		// ones.
		YFS_Node_Service_Pickup_DowBase retVal = (YFS_Node_Service_Pickup_DowBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Node_Service_Pickup_Dow readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read copy; the after-extension receives it together with the element,
        // and the caller gets it back.
        YFS_Node_Service_Pickup_Dow oldVal = (YFS_Node_Service_Pickup_Dow) basicReadXML( element );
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
		YFS_Node_Service_Pickup_DowBase obj = null;
		try
		{
			// super.clone gives a shallow copy; cloneFields then gives the copy its own flag sets
			// and timestamps.
			obj = (YFS_Node_Service_Pickup_DowBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Node_Service_Pickup_DowBase obj)
	{
		// Copying both bit sets lets the clone's change and load tracking diverge from the
		// original; the four YTimestamp fields are copied too, and every other field comes from
		// super.clone as it is.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.effective_From_Date = (effective_From_Date == null) ? null : (YTimestamp) effective_From_Date.clone();
		obj.effective_To_Date = (effective_To_Date == null) ? null : (YTimestamp) effective_To_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The before-extensions run, then the home writes the row; if the home throws, the
        // after-extensions are not reached.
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
        // These extension points bracket the home's whole updateRecursive call.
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
        // Same ordering as update: the before-extensions, then the home insert, then the
        // after-extensions only if the insert returns normally.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, this path invokes no registry extension points; only the data security
	      // extensions run, with "beforeInsert", and nothing runs after the home's insertNoKeyGen.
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
        // validateDelete runs after the before-extensions and before the home is called, so an
        // override that throws YFCDBException stops the delete before the home acts.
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
        // Plain delete does not call validateDelete; only deleteRecursive does.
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
		// An empty array, so this row names no audit references.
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
		// loadField calls this when a requested column of an existing row is not yet loaded; the
		// home decides which columns to read.
		home( ).loadRest( this );
	}

}
