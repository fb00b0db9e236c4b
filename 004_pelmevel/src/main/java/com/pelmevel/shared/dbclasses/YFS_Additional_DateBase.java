/*
 * Represents one row of YFS_ADDITIONAL_DATE as a mutable entity whose columns are read on demand
 * and whose changes are tracked per field. For a record read from the database, each getter and
 * setter first calls loadField, which asks the table's home to load the remaining columns when
 * that field's bit in loadedFlags is clear. Each setter that changes a value sets the field's bit
 * in flags and fires a property change. The related shipment and load are fetched on first access
 * by their keys and then cached. XML output and input walk the home's attribute list, and most
 * persistence calls wrap the home call in before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Load;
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
 * strategy is that YFS_ADDITIONAL_DATE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Additional_DateBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// This is static so the code can be read without an instance, and getTableName returns the
		// same string.
		return("YFS_ADDITIONAL_DATE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ADDITIONAL_DATE_XMLNAME = "AdditionalDate";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Additional_Date.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Additional_Date.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Additional_Date.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Additional_Date.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Additional_Date.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Additional_Date.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Additional_Date.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Additional_Date.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Additional_Date.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Additional_Date.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Additional_Date.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Additional_Date.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Additional_Date.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Additional_Date.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ADDITIONAL_DATE_KEY = "AdditionalDateKey";
	/**
	 * Each constant matches the property name that the corresponding setter passes to
	 * fieldChanged.
	 */
	public static final String DATE_TYPE_ID = "DateTypeID";
	public static final String REQUESTED_DATE = "RequestedDate";
	public static final String EXPECTED_DATE = "ExpectedDate";
	public static final String ACTUAL_DATE = "ActualDate";
	public static final String REFERENCE_TYPE = "ReferenceType";
	public static final String REFERENCE_KEY = "ReferenceKey";
	public static final String ACTION = "Action";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String LOAD_KEY = "LoadKey";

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
		return( ADDITIONAL_DATE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Additional_Date" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Additional_DateDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Additional_DateDBHome home( )
	{
		return( (YFS_Additional_DateDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 16 follow field order: 0 is AdditionalDateKey, 1 is DateTypeID, 2 is RequestedDate, 3 is ExpectedDate, 4 is ActualDate, 5 is ReferenceType, 6 is ReferenceKey, 7 is Action, 8 is ShipmentKey, 9 is LoadKey, then 10 to 16 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(17);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(17);
	/**
	 * Sets or clears all 17 change bits at once. Passing true marks every field as changed, and
	 * passing false makes hasChanged report false until the next real change.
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
	 * Within this class, only fieldChanged, setFlags and clone write these bits.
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
		// New records are never loaded. For an existing record, touching a field whose loaded bit
		// is clear calls loadRest, and which bits are set afterwards depends on the home's
		// loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well keeps a later loadField for this field from calling
		// loadRest.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Additional_Date object
	 */
	public static YFS_Additional_Date newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Additional_Date object
	 */
	public static YFS_Additional_Date newInstance(YFCDBContext ctx)
	{
		YFS_Additional_Date retVal = null;
		try
		{
			// The concrete class is loaded by name at run time. Any lookup, access or
			// instantiation failure is rethrown as an unchecked YFCException, so a null is never
			// returned.
			retVal = (YFS_Additional_Date)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Additional_DateImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Additional_Date newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory the entity comes from the history table's home; otherwise this is the same
		// as newInstance(ctx).
		if( bHistory )
			return( (YFS_Additional_Date) YFS_Additional_Date_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String additional_Date_Key = null;
	public String getAdditional_Date_Key(){
		loadField( 0 );
		return( additional_Date_Key );
	}
	public void setAdditional_Date_Key( String aValue){
		if( !equals( additional_Date_Key , aValue ) ) {
			String oldValue = additional_Date_Key;
			additional_Date_Key = aValue;
			fieldChanged( 0, "AdditionalDateKey", oldValue, additional_Date_Key );
		}
	}
	/**
	 * Returns the field directly without loadField, so this never triggers a database load.
	 */
	public String getPrimaryKey(){
		return( additional_Date_Key );
	}
    protected String date_Type_Id = null;
	public String getDate_Type_Id(){
		loadField( 1 );
		return( date_Type_Id );
	}
	public void setDate_Type_Id( String aValue){
		// Loading before the comparison makes the check and the reported old value use the stored
		// column rather than the null default. For example, setting DateTypeID to the value
		// already in the row changes nothing and fires no event.
		loadField( 1 );
		if( !equals( date_Type_Id , aValue ) ) {
			String oldValue = date_Type_Id;
			date_Type_Id = aValue;
			fieldChanged( 1, "DateTypeID", oldValue, date_Type_Id );
		}
	}
    protected YTimestamp requested_Date = null;
	public YTimestamp getRequested_Date(){
		loadField( 2 );
		return( requested_Date );
	}
	public void setRequested_Date( YTimestamp aValue){
		loadField( 2 );
		if( !equals( requested_Date , aValue ) ) {
			YTimestamp oldValue = requested_Date;
			requested_Date = aValue;
			fieldChanged( 2, "RequestedDate", oldValue, requested_Date );
		}
	}
    protected YTimestamp expected_Date = null;
	public YTimestamp getExpected_Date(){
		loadField( 3 );
		return( expected_Date );
	}
	public void setExpected_Date( YTimestamp aValue){
		loadField( 3 );
		if( !equals( expected_Date , aValue ) ) {
			YTimestamp oldValue = expected_Date;
			expected_Date = aValue;
			fieldChanged( 3, "ExpectedDate", oldValue, expected_Date );
		}
	}
    protected YTimestamp actual_Date = null;
	public YTimestamp getActual_Date(){
		loadField( 4 );
		return( actual_Date );
	}
	public void setActual_Date( YTimestamp aValue){
		loadField( 4 );
		if( !equals( actual_Date , aValue ) ) {
			YTimestamp oldValue = actual_Date;
			actual_Date = aValue;
			fieldChanged( 4, "ActualDate", oldValue, actual_Date );
		}
	}
	public void setActual_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// A null, or a value that is already a YTimestamp, is passed through by cast. Any other
		// YFCDate is converted through its getTime() into a new YTimestamp before the usual setter
		// runs.
		setActual_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String reference_Type = null;
	public String getReference_Type(){
		loadField( 5 );
		return( reference_Type );
	}
	public void setReference_Type( String aValue){
		loadField( 5 );
		if( !equals( reference_Type , aValue ) ) {
			String oldValue = reference_Type;
			reference_Type = aValue;
			fieldChanged( 5, "ReferenceType", oldValue, reference_Type );
		}
	}
    protected String reference_Key = null;
	public String getReference_Key(){
		loadField( 6 );
		return( reference_Key );
	}
	public void setReference_Key( String aValue){
		loadField( 6 );
		if( !equals( reference_Key , aValue ) ) {
			String oldValue = reference_Key;
			reference_Key = aValue;
			fieldChanged( 6, "ReferenceKey", oldValue, reference_Key );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 7 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 7 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 7, "Action", oldValue, action );
		}
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 8 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 8 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 8, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String load_Key = null;
	public String getLoad_Key(){
		loadField( 9 );
		return( load_Key );
	}
	public void setLoad_Key( String aValue){
		loadField( 9 );
		if( !equals( load_Key , aValue ) ) {
			String oldValue = load_Key;
			load_Key = aValue;
			fieldChanged( 9, "LoadKey", oldValue, load_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 10 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 10 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 10, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue, without storing newValue or setting
     * any flag.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 11 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 11 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 11, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 12 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 12 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 12, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 13 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 13 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 13, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 14 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 14 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 14, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 15 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 15 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 15, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 16 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 16 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 16, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * This is set by setShipment, including when the value is null, so a void key or an absent row
     * is cached and not queried again.
     */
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
        // Marking the shipment as loaded lets getShipment return the stored value without
        // querying.
        shipmentLoaded = true;
    }

    protected void loadshipment()
    {
		// A key that YFCCommon.isVoid rejects caches null without a query. Otherwise one
		// parameterized select by SHIPMENT_KEY runs in this entity's context, with the key passed
		// through fixDBStringForPS.
		if( YFCCommon.isVoid( getShipment_Key())) {
			setShipment( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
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
		// Follows the same pattern as loadshipment, keyed on LOAD_KEY and cached through setLoad.
		if( YFCCommon.isVoid( getLoad_Key())) {
			setLoad( null );
		}
        else {
			String whereClause = " WHERE (YFS_LOAD.LOAD_KEY = ? )";
			Object[] arr = { new YFCAttrType( "LoadKey", YFCEntityDBHome.fixDBStringForPS(getLoad_Key()), "String" ) };
			setLoad((YFS_Load)YFS_LoadDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Returns this, so locking for this row uses the row's own entity.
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
			// Only attributes present on the element are touched, so absent ones keep their
			// values. For example, an element carrying DateTypeID and Createts sets only
			// DateTypeID.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. A null value
				// for a String column is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public void copyFrom(YFS_Additional_DateBase other)
	{
		// Copies the nine data columns through the setters, so each differing value is flagged and
		// fires an event. The key and the housekeeping fields are not copied, and reading other's
		// getters may trigger a load on other.
		setDate_Type_Id(other.getDate_Type_Id());
		setRequested_Date(other.getRequested_Date());
		setExpected_Date(other.getExpected_Date());
		setActual_Date(other.getActual_Date());
		setReference_Type(other.getReference_Type());
		setReference_Key(other.getReference_Key());
		setAction(other.getAction());
		setShipment_Key(other.getShipment_Key());
		setLoad_Key(other.getLoad_Key());
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Additional_DateBase))
			{
				return(false);
			}
			YFS_Additional_DateBase other = (YFS_Additional_DateBase) o;
			// Two entities whose keys are both non-null are equal when the keys are equal; if
			// either key is null, only identity counts. Reading the keys goes through the getter,
			// which can load an existing record.
			if(!(this.getAdditional_Date_Key() != null && other.getAdditional_Date_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getAdditional_Date_Key(), other.getAdditional_Date_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed entities hash by key, and the others fall back to the superclass
		// hash.
		if(this.getAdditional_Date_Key() != null)
		{
		 return( this.getAdditional_Date_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ADDITIONAL_DATE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when an extension point is implemented, and the same object carries
		// the before-hook data into the after-hook.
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
			// Each template child named Shipment or Load appends that related entity's XML, using
			// the child as its template. Calling getShipment or getLoad here fetches the entity on
			// first use, a null related entity adds nothing, and other child names are ignored.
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
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after-hook may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ADDITIONAL_DATE_XMLNAME);
        // A null template writes every column that has a non-null value.
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Produces the same output as basicGetXML, but being final it cannot be overridden.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ADDITIONAL_DATE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Additional_DateBase obj )
	{
		boolean includeAll = false;
		// includeAll holds when there is no template or the template has no attributes; otherwise
		// only columns named as template attributes are written. For example, a template carrying
		// just DateTypeID writes only that attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read by XML name, which for an existing record may load columns. Dates,
			// times and doubles use their typed setAttribute overloads, other values are written
			// as their String.valueOf text, and null values are left out.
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

	public final YFS_Additional_DateBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the
		// values as they were and this object holds the new ones.
		YFS_Additional_DateBase retVal = (YFS_Additional_DateBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Additional_Date readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot taken before the read, and the after-hook receives both this
        // updated entity and that snapshot.
        YFS_Additional_Date oldVal = (YFS_Additional_Date) basicReadXML( element );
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
		YFS_Additional_DateBase obj = null;
		try
		{
			// cloneFields gives the copy its own flag sets and timestamps, so later changes to one
			// object's flags or dates don't reach the other. String fields are immutable and can
			// be shared.
			obj = (YFS_Additional_DateBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Additional_DateBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.requested_Date = (requested_Date == null) ? null : (YTimestamp) requested_Date.clone();
		obj.expected_Date = (expected_Date == null) ? null : (YTimestamp) expected_Date.clone();
		obj.actual_Date = (actual_Date == null) ? null : (YTimestamp) actual_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Hooks run before and after the home call, and an exception from the home skips the
        // after-hook. The same pattern is used by updateRecursive, insert, delete and
        // deleteRecursive.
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
	      // Unlike insert, this path runs only the data security check named beforeInsert and no
	      // insert extension points before the home inserts without generating a key.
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
        // Runs after the before-hook and before any row is deleted, so an override that throws
        // stops the deletion. Only deleteRecursive calls it; delete() does not.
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
		// Returns an empty array, so this table contributes no audit references.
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
		// Loads the unloaded columns through the home of this entity's table; this is how
		// loadField fills fields on demand.
		home( ).loadRest( this );
	}

}
