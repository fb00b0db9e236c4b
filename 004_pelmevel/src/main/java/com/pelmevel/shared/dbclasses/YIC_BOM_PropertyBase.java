/*
 * Represents one BOM property row: six columns and seven housekeeping columns held as fields, with
 * two 13-bit BitSets tracking which fields were loaded and which changed. For an existing record,
 * the first get or set of a field whose loaded bit is clear asks the home's loadRest to read the
 * remaining columns. XML conversion walks the home's attribute list through getAttrForXMLName and
 * setAttrForXMLName. Insert, update and delete go through the home, each wrapped in before and
 * after extension point calls. newInstance builds the implementation class by reflection and marks
 * it as a new record.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YIC_BOM_Property;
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
 * strategy is that YIC_BOM_PROPERTY table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YIC_BOM_PropertyBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YIC_BOM_PROPERTY");
	}

	/**
	 * getTableCode is static and cannot be overridden, so a subclass that maps to another table
	 * has to override this method instead.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String BOM_PROPERTY_XMLNAME = "BOMProperty";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YIC_BOM_Property.BEFORE_DELETE";
	/**
	 * Each constant names an extension point; the XML and persistence methods below check or
	 * invoke the matching name before and after their own work.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YIC_BOM_Property.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YIC_BOM_Property.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YIC_BOM_Property.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YIC_BOM_Property.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YIC_BOM_Property.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YIC_BOM_Property.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YIC_BOM_Property.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YIC_BOM_Property.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YIC_BOM_Property.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YIC_BOM_Property.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YIC_BOM_Property.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YIC_BOM_Property.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YIC_BOM_Property.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String BOM_PROPERTY_KEY = "BOMPropertyKey";
	/**
	 * These names are both the XML attribute names and the property-change names that the setters
	 * fire.
	 */
	public static final String BOM_HEADER_KEY = "BOMHeaderKey";
	public static final String PROPERTY_NAME = "PropertyName";
	public static final String PROPERTY_VALUE = "PropertyValue";
	public static final String PROPERTY_TYPE = "PropertyType";
	public static final String BOM_LINE_KEY = "BOMLineKey";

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
		// Used as the default element name by getXML, basicGetXML and basicDBGetXML.
		return( BOM_PROPERTY_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YIC_BOM_Property" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YIC_BOM_PropertyDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YIC_BOM_PropertyDBHome home( )
	{
		// Any override of getDBHomeInstance must return a YIC_BOM_PropertyDBHome or a subclass of
		// it, or this cast throws ClassCastException.
		return( (YIC_BOM_PropertyDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is BOMPropertyKey, 1 is BOMHeaderKey, 2 is PropertyName, 3 is PropertyValue, 4 is PropertyType, 5 is BOMLineKey, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it also changes
		// whether later getters trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * Sets or clears all 13 change bits at once; for example, setFlags(false) makes hasChanged
	 * return false until the next setter records a real change.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<13;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * A setter given a value equal to the current one sets no bit, so it does not count as a
	 * change here.
	 */
	public boolean hasChanged(){
		for(int i=0;i<13;i++){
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
		// A new record has no stored row, so it never loads; an existing record loads only while
		// bit i is still clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The loaded bit is set as well, so a later getter does not call loadRest and overwrite
		// the new value with the stored one; listeners then receive the old and new values under
		// the XML name.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YIC_BOM_Property object
	 */
	public static YIC_BOM_Property newInstance()
	{
		// The DB context stays null until setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YIC_BOM_Property object
	 */
	public static YIC_BOM_Property newInstance(YFCDBContext ctx)
	{
		YIC_BOM_Property retVal = null;
		try
		{
			// Any failure, whether the class is missing, cannot be instantiated or is not a
			// YIC_BOM_Property, is wrapped in a YFCException.
			retVal = (YIC_BOM_Property)
				Class.forName("com.pelmevel.shared.dbi.YIC_BOM_PropertyImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record as new keeps loadField from reading the database for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String bOM_Property_Key = null;
	public String getBOM_Property_Key(){
		loadField( 0 );
		return( bOM_Property_Key );
	}
	/**
	 * Unlike the other setters, this one does not load first, so the old value compared and
	 * reported is whatever is in memory.
	 */
	public void setBOM_Property_Key( String aValue){
		if( !equals( bOM_Property_Key , aValue ) ) {
			String oldValue = bOM_Property_Key;
			bOM_Property_Key = aValue;
			fieldChanged( 0, "BOMPropertyKey", oldValue, bOM_Property_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so asking for the primary key never triggers a
	 * load.
	 */
	public String getPrimaryKey(){
		return( bOM_Property_Key );
	}
    protected String bOM_Header_Key = null;
	public String getBOM_Header_Key(){
		loadField( 1 );
		return( bOM_Header_Key );
	}
	public void setBOM_Header_Key( String aValue){
		// Loading before comparing makes the change check run against the stored value. For
		// example, if the stored key is "A" and the unloaded field still holds null, setting "A"
		// records no change.
		loadField( 1 );
		if( !equals( bOM_Header_Key , aValue ) ) {
			String oldValue = bOM_Header_Key;
			bOM_Header_Key = aValue;
			fieldChanged( 1, "BOMHeaderKey", oldValue, bOM_Header_Key );
		}
	}
    protected String property_Name = null;
	public String getProperty_Name(){
		loadField( 2 );
		return( property_Name );
	}
	public void setProperty_Name( String aValue){
		loadField( 2 );
		if( !equals( property_Name , aValue ) ) {
			String oldValue = property_Name;
			property_Name = aValue;
			fieldChanged( 2, "PropertyName", oldValue, property_Name );
		}
	}
    protected double property_Value = 0;
	public double getProperty_Value(){
		loadField( 3 );
		return( property_Value );
	}
	public void setProperty_Value( double aValue){
		loadField( 3 );
		if( !equals( property_Value , aValue ) ) {
			double oldValue = property_Value;
			property_Value = aValue;
			fieldChanged( 3, "PropertyValue", oldValue, property_Value );
		}
	}
    /**
     * The type starts as 0L rather than null, while the String columns start as null.
     */
    protected Long property_Type = 0L;
	public Long getProperty_Type(){
		loadField( 4 );
		return( property_Type );
	}
	public void setProperty_Type( Long aValue){
		loadField( 4 );
		if( !equals( property_Type , aValue ) ) {
			Long oldValue = property_Type;
			property_Type = aValue;
			fieldChanged( 4, "PropertyType", oldValue, property_Type );
		}
	}
	/**
	 * Boxes the primitive and delegates, so both overloads share one change check and event.
	 */
	public void setProperty_Type( long aValue){
		setProperty_Type( Long.valueOf(aValue) );
	}
    protected String bOM_Line_Key = null;
	public String getBOM_Line_Key(){
		loadField( 5 );
		return( bOM_Line_Key );
	}
	public void setBOM_Line_Key( String aValue){
		loadField( 5 );
		if( !equals( bOM_Line_Key , aValue ) ) {
			String oldValue = bOM_Line_Key;
			bOM_Line_Key = aValue;
			fieldChanged( 5, "BOMLineKey", oldValue, bOM_Line_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 6 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 6 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 6, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Only notifies listeners, reporting the current lockid as the old value; it neither stores
     * newValue nor sets a change bit.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 7 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 7 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 7, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 8 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 8 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 8, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 9 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 9 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 9, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 10 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 10 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 10, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 11 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 11 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 11, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 12 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 12 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 12, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * A property row has no parent entity for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity, so locking is based on its own lockid.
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
		// Attributes absent from the element are left untouched, so a partial element updates only
		// the columns it names.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Other values
				// are passed on as strings, and a null value for a String column becomes a single
				// space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YIC_BOM_PropertyBase))
			{
				return(false);
			}
			YIC_BOM_PropertyBase other = (YIC_BOM_PropertyBase) o;
			// Equality is by key only when both keys are non-null; otherwise it falls back to
			// identity, so two unsaved rows with null keys are equal only if they are the same
			// instance. The getters may trigger loadRest on existing records.
			if(!(this.getBOM_Property_Key() != null && other.getBOM_Property_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getBOM_Property_Key(), other.getBOM_Property_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: rows with a key hash by that key, and keyless rows use the inherited
		// hash.
		if(this.getBOM_Property_Key() != null)
		{
		 return( this.getBOM_Property_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,BOM_PROPERTY_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is created only when an extension is registered, and the same object
		// is reused for the after-call, so extensions there can see or replace retVal through it.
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
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( BOM_PROPERTY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( BOM_PROPERTY_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YIC_BOM_PropertyBase obj )
	{
		// A null template or one with no attributes means every column is written; otherwise only
		// the columns the template names are written.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, Doubles are written as numbers, and the date types use
			// their own typed setters.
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

	public final YIC_BOM_PropertyBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object keeps the
		// pre-read values while this object receives the element's values.
		YIC_BOM_PropertyBase retVal = (YIC_BOM_PropertyBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YIC_BOM_Property readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YIC_BOM_Property oldVal = (YIC_BOM_Property) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // After-read extensions receive both this updated object and the pre-read snapshot.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YIC_BOM_PropertyBase obj = null;
		try
		{
			// super.clone copies field references; cloneFields then gives the copy its own BitSets
			// and timestamps, so changing either object's flags or timestamps leaves the other
			// unchanged.
			obj = (YIC_BOM_PropertyBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YIC_BOM_PropertyBase obj)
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
        // If the home call throws, the after-extensions are skipped because the exception
        // propagates.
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
	      // Runs the data security "beforeInsert" hook instead of the insert extension points, and
	      // no after-insert extensions run.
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
        // Runs after the before-extensions; an override that throws YFCDBException stops the
        // delete before the home is called.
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
		// Returns an empty array rather than null, so callers can iterate the result without a
		// null check.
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
		// Reading the remaining columns is left to the home, which receives this entity.
		home( ).loadRest( this );
	}

}
