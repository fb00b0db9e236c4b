/*
 * Holds one YFS_SPECIAL_SERVICE_REF row as an entity with fifteen column fields. For each field it
 * tracks two things: whether the value was loaded from the database, and whether it has changed
 * since. On an existing record, the first read of a field that is not loaded calls loadRest
 * through the table's home; setters mark the field changed and loaded and fire a property change.
 * The order header and shipment rows named by the record's keys are fetched lazily on first access
 * and can be nested into the XML output. Persistence calls wrap the home's database operations in
 * the before/after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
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
 * strategy is that YFS_SPECIAL_SERVICE_REF table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Special_Service_RefBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_SPECIAL_SERVICE_REF");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive while it saves this record, so a cycle that leads back to
     * the same object returns at once instead of recursing.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SPECIAL_SERVICE_REF_XMLNAME = "SpecialServiceRef";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Special_Service_Ref.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Special_Service_Ref.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Special_Service_Ref.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Special_Service_Ref.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Special_Service_Ref.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Special_Service_Ref.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Special_Service_Ref.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Special_Service_Ref.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Special_Service_Ref.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Special_Service_Ref.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Special_Service_Ref.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Special_Service_Ref.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Special_Service_Ref.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Special_Service_Ref.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SPECIAL_SERVICE_REF_KEY = "SpecialServiceRefKey";
	public static final String REFERENCE_KEY = "ReferenceKey";
	public static final String REFERENCE_TYPE = "ReferenceType";
	public static final String SPECIAL_SERVICES_CODE = "SpecialServicesCode";
	public static final String SPECIAL_SERVICE_KEY = "SpecialServiceKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String SHIPMENT_CONTAINER_KEY = "ShipmentContainerKey";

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
		return( SPECIAL_SERVICE_REF_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Special_Service_Ref" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Special_Service_RefDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Special_Service_RefDBHome home( )
	{
		return( (YFS_Special_Service_RefDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is SpecialServiceRefKey, 1 is ReferenceKey, 2 is ReferenceType, 3 is SpecialServicesCode, 4 is SpecialServiceKey, 5 is OrderHeaderKey, 6 is ShipmentKey, 7 is ShipmentContainerKey, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Sets or clears all fifteen changed bits at once. The home clears them after a successful
	 * insert or update, so the next update writes only fields changed after that.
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
	 * True if any of the fifteen changed bits is set. When this is false, the home's update does
	 * nothing at all, not even its extension points.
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
		// A new record has nothing stored to read, so only an existing record whose bit i is still
		// clear triggers loadRest. Once a field is loaded or set, later reads skip the database.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Records both bits: the changed bit makes update write the value, and the loaded bit keeps a
	 * later read of this field from calling loadRest. Listeners, such as the auditor the home
	 * attaches, receive the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Special_Service_Ref object
	 */
	public static YFS_Special_Service_Ref newInstance()
	{
		// The context may be null here; the home's insert, update and delete set it later when it
		// is missing.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Special_Service_Ref object
	 */
	public static YFS_Special_Service_Ref newInstance(YFCDBContext ctx)
	{
		// Instantiates the named implementation class by reflection and casts it to
		// YFS_Special_Service_Ref, wrapping any reflection failure in a YFCException. The object
		// starts as a new record, so its getters never call loadRest.
		YFS_Special_Service_Ref retVal = null;
		try
		{
			retVal = (YFS_Special_Service_Ref)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Special_Service_RefImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String special_Service_Ref_Key = null;
	public String getSpecial_Service_Ref_Key(){
		loadField( 0 );
		return( special_Service_Ref_Key );
	}
	public void setSpecial_Service_Ref_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so on an existing
		// record the comparison uses whatever key is already in memory.
		if( !equals( special_Service_Ref_Key , aValue ) ) {
			String oldValue = special_Service_Ref_Key;
			special_Service_Ref_Key = aValue;
			fieldChanged( 0, "SpecialServiceRefKey", oldValue, special_Service_Ref_Key );
		}
	}
	/**
	 * Returns the field directly without loadField, so it never reads the database.
	 */
	public String getPrimaryKey(){
		return( special_Service_Ref_Key );
	}
    protected String reference_Key = null;
	public String getReference_Key(){
		loadField( 1 );
		return( reference_Key );
	}
	public void setReference_Key( String aValue){
		// Loading first makes the equality check compare against the stored value, so setting a
		// field to what the database already holds marks nothing changed and fires no event.
		loadField( 1 );
		if( !equals( reference_Key , aValue ) ) {
			String oldValue = reference_Key;
			reference_Key = aValue;
			fieldChanged( 1, "ReferenceKey", oldValue, reference_Key );
		}
	}
    protected String reference_Type = null;
	public String getReference_Type(){
		loadField( 2 );
		return( reference_Type );
	}
	public void setReference_Type( String aValue){
		loadField( 2 );
		if( !equals( reference_Type , aValue ) ) {
			String oldValue = reference_Type;
			reference_Type = aValue;
			fieldChanged( 2, "ReferenceType", oldValue, reference_Type );
		}
	}
    protected String special_Services_Code = null;
	public String getSpecial_Services_Code(){
		loadField( 3 );
		return( special_Services_Code );
	}
	public void setSpecial_Services_Code( String aValue){
		loadField( 3 );
		if( !equals( special_Services_Code , aValue ) ) {
			String oldValue = special_Services_Code;
			special_Services_Code = aValue;
			fieldChanged( 3, "SpecialServicesCode", oldValue, special_Services_Code );
		}
	}
    protected String special_Service_Key = null;
	public String getSpecial_Service_Key(){
		loadField( 4 );
		return( special_Service_Key );
	}
	public void setSpecial_Service_Key( String aValue){
		loadField( 4 );
		if( !equals( special_Service_Key , aValue ) ) {
			String oldValue = special_Service_Key;
			special_Service_Key = aValue;
			fieldChanged( 4, "SpecialServiceKey", oldValue, special_Service_Key );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 5 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 5 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 5, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 6 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 6 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 6, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String shipment_Container_Key = null;
	public String getShipment_Container_Key(){
		loadField( 7 );
		return( shipment_Container_Key );
	}
	public void setShipment_Container_Key( String aValue){
		loadField( 7 );
		if( !equals( shipment_Container_Key , aValue ) ) {
			String oldValue = shipment_Container_Key;
			shipment_Container_Key = aValue;
			fieldChanged( 7, "ShipmentContainerKey", oldValue, shipment_Container_Key );
		}
	}
    /**
     * Optimistic-lock counter. The home compares it in the WHERE clause of update and delete
     * unless it is -1, and resets it to 0 on insert.
     */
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
     * Fires a Lockid change from the current value to newValue without assigning it. The home
     * calls this before executing an update and assigns the new lock only after the row count
     * checks out.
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
    /**
     * Set once the order header has been fetched or assigned, so a null result from a void key or
     * a missing row is cached and not queried again.
     */
    boolean order_HeaderLoaded = false;
    protected YFS_Order_Header order_Header;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder_Header()
    {
        if( !order_HeaderLoaded) {
			loadorder_Header();
		}
        return( order_Header);
    }

    public void setOrder_Header( YFS_Order_Header aValue)
    {
        // Assigning directly also marks it loaded. The home's updateRecursive saves an assigned
        // order header first and copies its key into this record.
        order_Header = aValue;
        order_HeaderLoaded = true;
    }

    protected void loadorder_Header()
    {
		// A void key means there is no related row, so null is cached without a query. Otherwise
		// the row is selected by prepared statement on ORDER_HEADER_KEY using this record's
		// context.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder_Header( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrder_Header((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
		// Same pattern as loadorder_Header, keyed on SHIPMENT_KEY and read through the shipment
		// home.
		if( YFCCommon.isVoid( getShipment_Key())) {
			setShipment( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			setShipment((YFS_Shipment)YFS_ShipmentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp. Other types
				// pass the string to setAttrForXMLName, with a null String value replaced by a
				// single space, the same blank the home's setDefaults uses.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Special_Service_RefBase))
			{
				return(false);
			}
			YFS_Special_Service_RefBase other = (YFS_Special_Service_RefBase) o;
			// Records with keys are equal when their primary keys match, whatever their other
			// fields. If either side has no key, only the same object counts as equal, so two
			// unsaved records never compare equal. The key getters may trigger loadRest.
			if(!(this.getSpecial_Service_Ref_Key() != null && other.getSpecial_Service_Ref_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getSpecial_Service_Ref_Key(), other.getSpecial_Service_Ref_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes the key when present so the result agrees with equals. A keyless record falls
		// back to identity, so its hash changes once a key is assigned.
		if(this.getSpecial_Service_Ref_Key() != null)
		{
		 return( this.getSpecial_Service_Ref_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SPECIAL_SERVICE_REF_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only if a before-extension is registered, and it is reused
		// for the after-extension.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Template children named Order_Header or Shipment nest the related row's XML, built with
		// that child as its template. Reading them may query the database through the lazy
		// getters, and a missing related row adds nothing. Other child names are ignored.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Order_Header".equals(tagName ) && getOrder_Header() != null) {
					retVal.appendChild( getOrder_Header().getXML( doc, tmpNode, tagName));
				}
				else if ("Shipment".equals(tagName ) && getShipment() != null) {
					retVal.appendChild( getShipment().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-extension sees the built element and may replace it; whatever it leaves in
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
        // Writes every column, ignoring templates and extensions, and nests no related rows.
        YFCElement retVal =doc.createElement( SPECIAL_SERVICE_REF_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SPECIAL_SERVICE_REF_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Special_Service_RefBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every column is written; otherwise
		// only the columns the template names as attributes are written. Null values are skipped,
		// so a new record writes no attribute for an unset key.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and double values use the typed setAttribute overloads; any other
			// non-null value is written with String.valueOf.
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

	public final YFS_Special_Service_RefBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied. The returned object is therefore a
		// snapshot of the prior state, while this object receives the new values; readXML returns
		// the snapshot as the old value.
		YFS_Special_Service_RefBase retVal = (YFS_Special_Service_RefBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Special_Service_Ref readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before-extension gets no old value; the after-extension gets the snapshot taken
            // by basicReadXML.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Special_Service_Ref oldVal = (YFS_Special_Service_Ref) basicReadXML( element );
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
		YFS_Special_Service_RefBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so cloneFields gives the copy its own bit sets
			// and timestamps; without it, changing the flags on one object would change them on
			// the other. String fields are immutable and stay shared.
			obj = (YFS_Special_Service_RefBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException; callers then receive
		// null.
		return( null );
	}

	private final void cloneFields(YFS_Special_Service_RefBase obj)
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
        // Only the extension points run here; the home checks hasChanged, builds the SQL and
        // enforces the lock id.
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
        // The home saves loaded or assigned related rows first, then inserts or updates this one
        // depending on isNewRecord.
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
        // The home generates a key when it is void and then calls back into insertNoKeyGen, so the
        // data-security extensions also run inside this insert.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Skips the BEFORE_INSERT and AFTER_INSERT extension points; the home's database-level
	      // extension points still run.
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
        // validateDelete runs after the before-extension and before any SQL, so an override can
        // stop the delete by throwing.
        validateDelete( );
        // The home deletes only this row, by calling delete, so the BEFORE_DELETE and AFTER_DELETE
        // points also fire inside this call.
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
        // The home adds the data-security check and a DELETE guarded by the lock id that must
        // remove exactly one row.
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
		home( ).loadRest( this );
	}

}
