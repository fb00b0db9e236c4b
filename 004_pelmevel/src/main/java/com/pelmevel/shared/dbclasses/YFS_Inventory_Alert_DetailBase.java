/*
 * Represents one row of the inventory alert detail table as an editable entity with sixteen column
 * fields. Two bit sets, indexed by field position, track which columns hold database values and
 * which have been changed since the flags were last reset. Getters and setters on an existing
 * record first load any missing columns through the table's DB home. Setters then record the
 * change and fire a property change event. XML output, XML input and most persistence calls
 * delegate to that home or to shared helpers, wrapped by before and after extension point hooks,
 * while newInstance builds the implementation class by reflection and marks it new so no database
 * load is ever attempted.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Alert_Detail;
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
 * strategy is that YFS_INVENTORY_ALERT_DETAIL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Inventory_Alert_DetailBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string is returned by getTableName, so both names for the table stay in step.
		return("YFS_INVENTORY_ALERT_DETAIL");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INVENTORY_ALERT_DETAIL_XMLNAME = "InventoryAlertDetail";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Inventory_Alert_Detail.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Inventory_Alert_Detail.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Alert_Detail.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Alert_Detail.AFTER_DELETE_RECURSIVE";
	/**
	 * These come in before and after pairs. getXML and readXML invoke a pair only when
	 * isImplemented reports a registered extension; update, insert and the delete methods invoke
	 * their pair on every call, passing this entity.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Inventory_Alert_Detail.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Inventory_Alert_Detail.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Inventory_Alert_Detail.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Inventory_Alert_Detail.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Inventory_Alert_Detail.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Inventory_Alert_Detail.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Inventory_Alert_Detail.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Inventory_Alert_Detail.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Alert_Detail.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Alert_Detail.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INVENTORY_ALERT_DETAIL_KEY = "InventoryAlertDetailKey";
	/**
	 * These names serve three purposes: they are the attribute names in XML, the keys passed to
	 * getAttrForXMLName and setAttrForXMLName, and the property names in change events. The
	 * literals inside the setters must match them.
	 */
	public static final String INVENTORY_ITEM_KEY = "InventoryItemKey";
	public static final String AVAILABLE_QUANTITY = "AvailableQuantity";
	public static final String INVENTORY_ALERT_KEY = "InventoryAlertKey";
	public static final String PROCURED_QTY = "ProcuredQty";
	public static final String EFFECTIVE_START_DATE = "EffectiveStartDate";
	public static final String EFFECTIVE_UNTIL_DATE = "EffectiveUntilDate";
	public static final String MAX_SHIP_DATE = "MaxShipDate";
	public static final String INVENTORY_ALERTS_KEY = "InventoryAlertsKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * This is the element name used when getXML is called without one, and by both basicGetXML
	 * variants.
	 */
	public String getEntityMetaName()
	{
		return( INVENTORY_ALERT_DETAIL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Inventory_Alert_Detail" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// A subclass that overrides this to point at another table must return a home compatible
		// with the cast in home().
		return( YFS_Inventory_Alert_DetailDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Inventory_Alert_DetailDBHome home( )
	{
		// The cast throws ClassCastException if an override of getDBHomeInstance returns a home of
		// an unrelated class.
		return( (YFS_Inventory_Alert_DetailDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is InventoryAlertDetailKey, 1 is InventoryItemKey, 2 is AvailableQuantity, 3 is InventoryAlertKey, 4 is ProcuredQty, 5 is EffectiveStartDate, 6 is EffectiveUntilDate, 7 is MaxShipDate, 8 is InventoryAlertsKey, then 9 to 15 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, not a copy, so a caller that sets or clears bits changes when
		// loadField will call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Sets or clears the changed bit of all sixteen fields and leaves loadedFlags alone. After
	 * setFlags(false), hasChanged stays false until a setter stores a different value.
	 */
	public void setFlags(boolean value) {
		// The bound 16 is the field count. Adding a column means raising it here, in hasChanged
		// and in both BitSet sizes.
		for(int i=0;i<16;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any of bits 0 to 15 is set. For example, after setAvailable_Quantity
	 * stores a new value, bit 2 makes this true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<16;i++){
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
		// A new record is never loaded because it has no row yet. For an existing record, one
		// unloaded field is enough to hand the whole entity to loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The changed bit is what hasChanged reports. Setting the loaded bit as well makes later
		// getters and setters of this field skip loadRest, since the value now in memory is the
		// one wanted.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Inventory_Alert_Detail object
	 */
	public static YFS_Inventory_Alert_Detail newInstance()
	{
		// The entity gets a null DB context until setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Inventory_Alert_Detail object
	 */
	public static YFS_Inventory_Alert_Detail newInstance(YFCDBContext ctx)
	{
		YFS_Inventory_Alert_Detail retVal = null;
		try
		{
			// The implementation class is loaded by name and needs a public no-argument
			// constructor. Any reflection failure, or a failed cast, is rethrown wrapped in a
			// YFCException.
			retVal = (YFS_Inventory_Alert_Detail)
				Class.forName("com.pelmevel.shared.dbi.YFS_Inventory_Alert_DetailImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip database loads, so every getter returns the
		// in-memory value or its default.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String inventory_Alert_Detail_Key = null;
	/**
	 * The getter may trigger loadRest on an existing record whose key column has not been read.
	 */
	public String getInventory_Alert_Detail_Key(){
		loadField( 0 );
		return( inventory_Alert_Detail_Key );
	}
	public void setInventory_Alert_Detail_Key( String aValue){
		// A change is recorded only when the two-argument equals helper reports a difference.
		// Setting the same value again sets no flag and fires no event.
		if( !equals( inventory_Alert_Detail_Key , aValue ) ) {
			String oldValue = inventory_Alert_Detail_Key;
			inventory_Alert_Detail_Key = aValue;
			fieldChanged( 0, "InventoryAlertDetailKey", oldValue, inventory_Alert_Detail_Key );
		}
	}
	/**
	 * This reads the field directly without loadField, so on an existing record whose key column
	 * is unloaded it returns null.
	 */
	public String getPrimaryKey(){
		return( inventory_Alert_Detail_Key );
	}
    protected String inventory_Item_Key = null;
	public String getInventory_Item_Key(){
		loadField( 1 );
		return( inventory_Item_Key );
	}
	public void setInventory_Item_Key( String aValue){
		// The column is loaded before the comparison, so both the equality test and the old value
		// sent to listeners use the stored value rather than the field's default.
		loadField( 1 );
		if( !equals( inventory_Item_Key , aValue ) ) {
			String oldValue = inventory_Item_Key;
			inventory_Item_Key = aValue;
			fieldChanged( 1, "InventoryItemKey", oldValue, inventory_Item_Key );
		}
	}
    /**
     * This is a primitive: it reads 0 before loading and can never be null.
     */
    protected double available_Quantity = 0;
	public double getAvailable_Quantity(){
		loadField( 2 );
		return( available_Quantity );
	}
	public void setAvailable_Quantity( double aValue){
		loadField( 2 );
		if( !equals( available_Quantity , aValue ) ) {
			double oldValue = available_Quantity;
			available_Quantity = aValue;
			fieldChanged( 2, "AvailableQuantity", oldValue, available_Quantity );
		}
	}
    protected String inventory_Alert_Key = null;
	public String getInventory_Alert_Key(){
		loadField( 3 );
		return( inventory_Alert_Key );
	}
	public void setInventory_Alert_Key( String aValue){
		loadField( 3 );
		if( !equals( inventory_Alert_Key , aValue ) ) {
			String oldValue = inventory_Alert_Key;
			inventory_Alert_Key = aValue;
			fieldChanged( 3, "InventoryAlertKey", oldValue, inventory_Alert_Key );
		}
	}
    /**
     * It starts as a non-null zero, unlike the other object fields, but the Double setter accepts
     * null.
     */
    protected Double procured_Qty = 0d;
	public Double getProcured_Qty(){
		loadField( 4 );
		return( procured_Qty );
	}
	public void setProcured_Qty( Double aValue){
		loadField( 4 );
		if( !equals( procured_Qty , aValue ) ) {
			Double oldValue = procured_Qty;
			procured_Qty = aValue;
			fieldChanged( 4, "ProcuredQty", oldValue, procured_Qty );
		}
	}
	/**
	 * Boxes the value and delegates, so the primitive overload shares the same loading, comparison
	 * and flagging.
	 */
	public void setProcured_Qty( double aValue){
		setProcured_Qty( Double.valueOf(aValue) );
	}
    protected YTimestamp effective_Start_Date = null;
	public YTimestamp getEffective_Start_Date(){
		loadField( 5 );
		return( effective_Start_Date );
	}
	public void setEffective_Start_Date( YTimestamp aValue){
		loadField( 5 );
		if( !equals( effective_Start_Date , aValue ) ) {
			YTimestamp oldValue = effective_Start_Date;
			effective_Start_Date = aValue;
			fieldChanged( 5, "EffectiveStartDate", oldValue, effective_Start_Date );
		}
	}
    protected YTimestamp effective_Until_Date = null;
	public YTimestamp getEffective_Until_Date(){
		loadField( 6 );
		return( effective_Until_Date );
	}
	public void setEffective_Until_Date( YTimestamp aValue){
		loadField( 6 );
		if( !equals( effective_Until_Date , aValue ) ) {
			YTimestamp oldValue = effective_Until_Date;
			effective_Until_Date = aValue;
			fieldChanged( 6, "EffectiveUntilDate", oldValue, effective_Until_Date );
		}
	}
    protected YTimestamp max_Ship_Date = null;
	public YTimestamp getMax_Ship_Date(){
		loadField( 7 );
		return( max_Ship_Date );
	}
	public void setMax_Ship_Date( YTimestamp aValue){
		loadField( 7 );
		if( !equals( max_Ship_Date , aValue ) ) {
			YTimestamp oldValue = max_Ship_Date;
			max_Ship_Date = aValue;
			fieldChanged( 7, "MaxShipDate", oldValue, max_Ship_Date );
		}
	}
    protected String inventory_Alerts_Key = null;
	public String getInventory_Alerts_Key(){
		loadField( 8 );
		return( inventory_Alerts_Key );
	}
	public void setInventory_Alerts_Key( String aValue){
		loadField( 8 );
		if( !equals( inventory_Alerts_Key , aValue ) ) {
			String oldValue = inventory_Alerts_Key;
			inventory_Alerts_Key = aValue;
			fieldChanged( 8, "InventoryAlertsKey", oldValue, inventory_Alerts_Key );
		}
	}
    /**
     * Bit 9 is the first housekeeping bit. setAttributes never sets this field from XML.
     */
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
    /**
     * Fires a Lockid event with the current field as the old value, but neither assigns lockid nor
     * touches either flag set.
     */
    void fireLockIdChange(long newValue) {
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
	 * No parent entity supplies data security for this table, whatever relationship name is
	 * passed.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The entity is its own locking entity.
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
		// Only attributes the home declares and the element actually carries are applied;
		// attributes absent from the element leave their fields untouched.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp, and other
				// values go in as strings. A String column whose getAttribute returns null is
				// stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two entities compare by primary key only when both have one. Otherwise only the same
			// instance is equal, so two unsaved entities with null keys are never equal to each
			// other.
			if(o == null || !(o instanceof YFS_Inventory_Alert_DetailBase))
			{
				return(false);
			}
			YFS_Inventory_Alert_DetailBase other = (YFS_Inventory_Alert_DetailBase) o;
			// These getters can call loadRest on existing records, so equals may touch the
			// database.
			if(!(this.getInventory_Alert_Detail_Key() != null && other.getInventory_Alert_Detail_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getInventory_Alert_Detail_Key(), other.getInventory_Alert_Detail_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: an equal key gives an equal hash, and no key gives the identity hash.
		// Assigning a key after storing the entity in a hash collection changes its hash.
		if(this.getInventory_Alert_Detail_Key() != null)
		{
		 return( this.getInventory_Alert_Detail_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,INVENTORY_ALERT_DETAIL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension payload is built only if a before or after hook is registered, and is
		// reused for the after hook when both exist.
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
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook receives the built element and may replace it; whatever it leaves in
			// retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every attribute with no template and invokes no extension hooks.
        YFCElement retVal =doc.createElement( INVENTORY_ALERT_DETAIL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change this database-level
        // form.
        YFCElement retVal =doc.createElement( INVENTORY_ALERT_DETAIL_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Inventory_Alert_DetailBase obj )
	{
		boolean includeAll = false;
		// A null or attribute-less template means every column is written. Otherwise only the
		// columns named in the template are written, whatever their values there.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are written by type through the matching setAttribute overload. A null value
			// adds no attribute, so unset object fields are omitted from the element.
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

	public final YFS_Inventory_Alert_DetailBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so it is a snapshot of the state
		// before reading, while this object receives the new values. readXML calls it oldVal for
		// that reason.
		YFS_Inventory_Alert_DetailBase retVal = (YFS_Inventory_Alert_DetailBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Inventory_Alert_Detail readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before hook sees no old value, since nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Inventory_Alert_Detail oldVal = (YFS_Inventory_Alert_Detail) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after hook receives the pre-read snapshot alongside the element, so it can
            // compare old and new values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Inventory_Alert_DetailBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own bit
			// sets and timestamps so that changing either object's flags or dates does not affect
			// the other. String and Double fields are immutable and can be shared.
			obj = (YFS_Inventory_Alert_DetailBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if CloneNotSupportedException was thrown, in which case callers such as
		// basicReadXML receive null.
		return( null );
	}

	private final void cloneFields(YFS_Inventory_Alert_DetailBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.effective_Start_Date = (effective_Start_Date == null) ? null : (YTimestamp) effective_Start_Date.clone();
		obj.effective_Until_Date = (effective_Until_Date == null) ? null : (YTimestamp) effective_Until_Date.clone();
		obj.max_Ship_Date = (max_Ship_Date == null) ? null : (YTimestamp) max_Ship_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // If the home update throws, the after hook is not invoked.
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
	      // Unlike insert, this runs the data security extensions under the name beforeInsert and
	      // invokes no EP_BEFORE_INSERT or EP_AFTER_INSERT hooks.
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
        // Runs after the before hook and before any row is removed, so a subclass can throw
        // YFCDBException here to stop the delete. Plain delete() does not call it.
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
		// The entity declares no audit references.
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
		// Entities of this class report themselves as live rows, not history.
		return(  false);
	}

	protected void loadRest( )
	{
		// The whole entity is passed to the home, which reads the columns for the current row.
		home( ).loadRest( this );
	}

}
