/*
 * Holds one row of the YFS_ORDER_KIT_LINE_SCHEDULE table as an entity with a getter and setter per
 * column, and converts it to and from XML. Two 14-bit sets share one field order: loadedFlags
 * marks columns already read, and flags marks columns changed. A getter on an existing record that
 * finds its column unread calls loadRest on the home. Setters record the change and fire a
 * property event. Inserts, updates and deletes go to the home from home(), wrapped in before and
 * after extension points, and the related order line is fetched lazily and cached.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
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
 * strategy is that YFS_ORDER_KIT_LINE_SCHEDULE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Kit_Line_ScheduleBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_KIT_LINE_SCHEDULE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_KIT_LINE_SCHEDULE_XMLNAME = "OrderKitLineSchedule";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Kit_Line_Schedule.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Kit_Line_Schedule.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Kit_Line_Schedule.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Kit_Line_Schedule.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Kit_Line_Schedule.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Kit_Line_Schedule.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Kit_Line_Schedule.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Kit_Line_Schedule.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Kit_Line_Schedule.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Kit_Line_Schedule.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Kit_Line_Schedule.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Kit_Line_Schedule.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Kit_Line_Schedule.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Kit_Line_Schedule.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_KIT_LINE_SCHEDULE_KEY = "OrderKitLineScheduleKey";
	public static final String TAG_NUMBER = "TagNumber";
	public static final String SHIP_BY_DATE = "ShipByDate";
	public static final String QUANTITY = "Quantity";
	public static final String ORDER_LINE_SCHEDULE_KEY = "OrderLineScheduleKey";
	public static final String ORDER_KIT_LINE_KEY = "OrderKitLineKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";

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
		return( ORDER_KIT_LINE_SCHEDULE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Kit_Line_Schedule" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Kit_Line_ScheduleDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Kit_Line_ScheduleDBHome home( )
	{
		return( (YFS_Order_Kit_Line_ScheduleDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is OrderKitLineScheduleKey, 1 is TagNumber, 2 is ShipByDate, 3 is Quantity, 4 is OrderLineScheduleKey, 5 is OrderKitLineKey, 6 is OrderLineKey, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 change bits together; after setFlags(true), hasChanged returns true
	 * even if no value differs from the database.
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

	public boolean hasChanged(){
		// Returns at the first set bit, so one changed column among 0 to 13 is enough to report a
		// change.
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
		// A new record has no row to read, so it never loads. An existing record calls loadRest
		// whenever bit i of loadedFlags is still clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The field's loaded bit is set along with its change bit, so a later getter for that
		// field does not call loadRest for it.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Kit_Line_Schedule object
	 */
	public static YFS_Order_Kit_Line_Schedule newInstance()
	{
		// Creates the entity with a null database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Kit_Line_Schedule object
	 */
	public static YFS_Order_Kit_Line_Schedule newInstance(YFCDBContext ctx)
	{
		YFS_Order_Kit_Line_Schedule retVal = null;
		try
		{
			// Creates the entity through reflection and wraps any failure in YFCException. The
			// result is marked new, so its getters never trigger a database load.
			retVal = (YFS_Order_Kit_Line_Schedule)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Kit_Line_ScheduleImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Kit_Line_Schedule_Key = null;
	public String getOrder_Kit_Line_Schedule_Key(){
		loadField( 0 );
		return( order_Kit_Line_Schedule_Key );
	}
	public void setOrder_Kit_Line_Schedule_Key( String aValue){
		// Unlike the other setters, this one compares against the key as currently held and does
		// not call loadField first.
		if( !equals( order_Kit_Line_Schedule_Key , aValue ) ) {
			String oldValue = order_Kit_Line_Schedule_Key;
			order_Kit_Line_Schedule_Key = aValue;
			fieldChanged( 0, "OrderKitLineScheduleKey", oldValue, order_Kit_Line_Schedule_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, so it never triggers loadRest, unlike
		// getOrder_Kit_Line_Schedule_Key.
		return( order_Kit_Line_Schedule_Key );
	}
    protected String tag_Number = null;
	public String getTag_Number(){
		loadField( 1 );
		return( tag_Number );
	}
	public void setTag_Number( String aValue){
		// Loading first makes the comparison below use the stored value. Setting the value it
		// already has sets no change bit and fires no event.
		loadField( 1 );
		if( !equals( tag_Number , aValue ) ) {
			String oldValue = tag_Number;
			tag_Number = aValue;
			fieldChanged( 1, "TagNumber", oldValue, tag_Number );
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
		// Null or an existing YTimestamp passes through unchanged. Any other YFCDate is rebuilt as
		// a timestamp from its getTime value before the main setter runs.
		setShip_By_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    /**
     * A primitive, so an unloaded or unset quantity reads as 0 rather than null.
     */
    protected double quantity = 0;
	public double getQuantity(){
		loadField( 3 );
		return( quantity );
	}
	public void setQuantity( double aValue){
		loadField( 3 );
		if( !equals( quantity , aValue ) ) {
			double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 3, "Quantity", oldValue, quantity );
		}
	}
    protected String order_Line_Schedule_Key = null;
	public String getOrder_Line_Schedule_Key(){
		loadField( 4 );
		return( order_Line_Schedule_Key );
	}
	public void setOrder_Line_Schedule_Key( String aValue){
		loadField( 4 );
		if( !equals( order_Line_Schedule_Key , aValue ) ) {
			String oldValue = order_Line_Schedule_Key;
			order_Line_Schedule_Key = aValue;
			fieldChanged( 4, "OrderLineScheduleKey", oldValue, order_Line_Schedule_Key );
		}
	}
    protected String order_Kit_Line_Key = null;
	public String getOrder_Kit_Line_Key(){
		loadField( 5 );
		return( order_Kit_Line_Key );
	}
	public void setOrder_Kit_Line_Key( String aValue){
		loadField( 5 );
		if( !equals( order_Kit_Line_Key , aValue ) ) {
			String oldValue = order_Kit_Line_Key;
			order_Kit_Line_Key = aValue;
			fieldChanged( 5, "OrderKitLineKey", oldValue, order_Kit_Line_Key );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 6 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 6 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 6, "OrderLineKey", oldValue, order_Line_Key );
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
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current value to newValue. It changes neither the field
        // nor any flag.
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
    /**
     * Set by setOrderLine, so a null order line still counts as loaded and is not queried again.
     */
    boolean orderLineLoaded = false;
    protected YFS_Order_Line orderLine;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getOrderLine()
    {
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// A void order line key gives a null order line with no query. Otherwise one order line is
		// selected by ORDER_LINE_KEY through a parameterized where clause.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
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
		// Walks the column list of the home from home(), so a history home's columns apply to
		// history rows. Only attributes present on the element are set, and housekeeping columns
		// are skipped.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed from the attribute text. Other values go
				// to setAttrForXMLName as text, and a null for a String column is stored as a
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
			// Anything that is not this base type is unequal. If either key is null, only the same
			// object is equal; otherwise equality follows the keys. The key getters may call
			// loadRest on an existing record.
			if(o == null || !(o instanceof YFS_Order_Kit_Line_ScheduleBase))
			{
				return(false);
			}
			YFS_Order_Kit_Line_ScheduleBase other = (YFS_Order_Kit_Line_ScheduleBase) o;
			if(!(this.getOrder_Kit_Line_Schedule_Key() != null && other.getOrder_Kit_Line_Schedule_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Kit_Line_Schedule_Key(), other.getOrder_Kit_Line_Schedule_Key() ) );
	}

	public int hashCode( )
	{
		// Agrees with equals: rows with a key hash by that key, and keyless rows fall back to the
		// identity hash.
		if(this.getOrder_Kit_Line_Schedule_Key() != null)
		{
		 return( this.getOrder_Kit_Line_Schedule_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_KIT_LINE_SCHEDULE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before-extension gets a content object built only when it is implemented. The
		// after-extension reuses it or builds one, and may replace the returned element through
		// epdata.retVal.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Columns are written first; then each template child tagged OrderLine adds a nested order
		// line element, using that child as its template. Other child tags are ignored.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// getOrderLine may query the database the first time. When no order line is found,
				// no child element is added.
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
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

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every non-null column and runs no extension points or nested relations.
        YFCElement retVal =doc.createElement( ORDER_KIT_LINE_SCHEDULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Gives the same output as basicGetXML, but is final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( ORDER_KIT_LINE_SCHEDULE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Kit_Line_ScheduleBase obj )
	{
		boolean includeAll = false;
		// With no template, or one with no attributes, every column is written. Otherwise only the
		// columns named as template attributes are written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The attribute setter is chosen by value type, so times, dates and doubles keep their
			// typed form. A null value writes no attribute at all.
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

	public final YFS_Order_Kit_Line_ScheduleBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied. The returned object holds the state
		// before the read, while this object receives the new values.
		YFS_Order_Kit_Line_ScheduleBase retVal = (YFS_Order_Kit_Line_ScheduleBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Order_Kit_Line_Schedule readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // Gets a null old value, since the read has not happened yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The element's values now sit on this entity. oldVal is the snapshot from before the
        // read, which the after-extension receives and the caller gets back.
        YFS_Order_Kit_Line_Schedule oldVal = (YFS_Order_Kit_Line_Schedule) basicReadXML( element );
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
		YFS_Order_Kit_Line_ScheduleBase obj = null;
		try
		{
			// The superclass clone copies fields shallowly, and cloneFields then gives the copy
			// its own flag sets and timestamps. Changing either object's flags or dates later does
			// not touch the other.
			obj = (YFS_Order_Kit_Line_ScheduleBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_Kit_Line_ScheduleBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.ship_By_Date = (ship_By_Date == null) ? null : (YTimestamp) ship_By_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Extensions run in the same database context. The before-extension runs ahead of the
        // home's update and can change this entity before it is written.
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
        // The recursive update goes through the home; the before and after recursive extension
        // points surround it.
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
        // The home performs the insert between the before and after extension points.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data-security extensions instead of the registered insert extension points,
	      // and nothing runs after the insert.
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
        // Runs after the before-extension and ahead of the home's delete. It is empty here, so a
        // subclass that throws from it stops the delete.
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
        // Only the current record is deleted, unlike deleteRecursive; no validateDelete check runs
        // here.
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
		// Returns an empty array.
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
		// Rows of the main table report false; a history subclass can return true.
		return(  false);
	}

	protected void loadRest( )
	{
		// Reads the remaining columns through the home for this entity; loadField calls it for an
		// existing record when a column's loaded bit is clear.
		home( ).loadRest( this );
	}

}
