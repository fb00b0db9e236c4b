/*
 * Holds one YFS_LOCALE row in memory as lazily loaded fields, tracked by two 17-bit sets:
 * loadedFlags records which columns have been read, and flags records which have changed since the
 * last write. Getters and setters call loadField, so an existing record pulls its missing columns
 * through the home's loadRest before a value is used. Setters record the change and fire a
 * property-change event, which an auditor attached by the home can receive. XML output and input
 * walk the home's attribute list. The write methods wrap the home's insert, update and delete in
 * entity-level extension points, and the home clears the changed flags after each successful
 * insert or update.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Locale;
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
 * strategy is that YFS_LOCALE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_LocaleBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_LOCALE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * The home's updateRecursive sets this while it runs for this object, so a nested call on the
     * same entity returns without writing. It is package-private so the home can reach it.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String LOCALE_XMLNAME = "Locale";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Locale.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Locale.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Locale.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Locale.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Locale.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Locale.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Locale.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Locale.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Locale.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Locale.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Locale.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Locale.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Locale.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Locale.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String LOCALE_KEY = "LocaleKey";
	public static final String CURRENCY = "Currency";
	public static final String VOLUME_UOM = "VolumeUom";
	public static final String WEIGHT_UOM = "WeightUom";
	public static final String LOCALECODE = "Localecode";
	public static final String LANGUAGE = "Language";
	public static final String COUNTRY = "Country";
	public static final String VARIANT = "Variant";
	public static final String DIMENSION_UOM = "DimensionUom";
	public static final String DATE_FORMAT = "DateFormat";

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
		return( LOCALE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Locale" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_LocaleDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_LocaleDBHome home( )
	{
		// The cast holds because getDBHomeInstance returns a YFS_LocaleDBHome here; an override
		// that returns any other kind of home makes this throw ClassCastException.
		return( (YFS_LocaleDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 16 follow field order: 0 is LocaleKey, 1 is Currency, 2 is VolumeUom, 3 is WeightUom, 4 is Localecode, then 5 to 11 for the housekeeping fields, 12 is Language, 13 is Country, 14 is Variant, 15 is DimensionUom, 16 is DateFormat.
	 */
	BitSet loadedFlags = new BitSet(17);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it also changes whether later
		// getters call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(17);
	/**
	 * Sets or clears all 17 changed bits at once. The home passes false after a successful insert
	 * or update, so hasChanged reports false until the next setter records a change.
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
	 * Reports true as soon as any of bits 0 to 16 is set. The home's update writes nothing and
	 * runs no extension points while this returns false.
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
		// New records never load: their fields hold only what setters put there. For an existing
		// record, a single unloaded bit is enough to call loadRest for the remaining columns.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the field both changed and loaded, so a later getter on it does not trigger loadRest,
	 * then notifies listeners with the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Locale object
	 */
	public static YFS_Locale newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Locale object
	 */
	public static YFS_Locale newInstance(YFCDBContext ctx)
	{
		YFS_Locale retVal = null;
		try
		{
			// A failure to load or instantiate the class, or a class that is not a YFS_Locale,
			// surfaces as a YFCException wrapping the cause.
			retVal = (YFS_Locale)
				Class.forName("com.pelmevel.shared.dbi.YFS_LocaleImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A fresh instance counts as a new record, so its getters never call loadRest and
		// updateRecursive in the home inserts it instead of updating it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String locale_Key = null;
	public String getLocale_Key(){
		loadField( 0 );
		return( locale_Key );
	}
	public void setLocale_Key( String aValue){
		// Unlike the other setters this does not call loadField first, so on an existing record
		// the comparison is made against the in-memory key only.
		if( !equals( locale_Key , aValue ) ) {
			String oldValue = locale_Key;
			locale_Key = aValue;
			fieldChanged( 0, "LocaleKey", oldValue, locale_Key );
		}
	}
	/**
	 * Reads the field without loadField, so on an existing record whose key column was not
	 * selected this returns null, while getLocale_Key would call loadRest first.
	 */
	public String getPrimaryKey(){
		return( locale_Key );
	}
    protected String currency = null;
	public String getCurrency(){
		loadField( 1 );
		return( currency );
	}
	public void setCurrency( String aValue){
		// Loading before the comparison makes the change test run against the stored value.
		// Without it, setting a field to its database value on a partly loaded record would count
		// as a change, because the unloaded field still holds null.
		loadField( 1 );
		if( !equals( currency , aValue ) ) {
			String oldValue = currency;
			currency = aValue;
			fieldChanged( 1, "Currency", oldValue, currency );
		}
	}
    protected String volume_Uom = null;
	public String getVolume_Uom(){
		loadField( 2 );
		return( volume_Uom );
	}
	public void setVolume_Uom( String aValue){
		loadField( 2 );
		if( !equals( volume_Uom , aValue ) ) {
			String oldValue = volume_Uom;
			volume_Uom = aValue;
			fieldChanged( 2, "VolumeUom", oldValue, volume_Uom );
		}
	}
    protected String weight_Uom = null;
	public String getWeight_Uom(){
		loadField( 3 );
		return( weight_Uom );
	}
	public void setWeight_Uom( String aValue){
		loadField( 3 );
		if( !equals( weight_Uom , aValue ) ) {
			String oldValue = weight_Uom;
			weight_Uom = aValue;
			fieldChanged( 3, "WeightUom", oldValue, weight_Uom );
		}
	}
    protected String localecode = null;
	public String getLocalecode(){
		loadField( 4 );
		return( localecode );
	}
	public void setLocalecode( String aValue){
		loadField( 4 );
		if( !equals( localecode , aValue ) ) {
			String oldValue = localecode;
			localecode = aValue;
			fieldChanged( 4, "Localecode", oldValue, localecode );
		}
	}
    protected String language = null;
	public String getLanguage(){
		loadField( 12 );
		return( language );
	}
	public void setLanguage( String aValue){
		loadField( 12 );
		if( !equals( language , aValue ) ) {
			String oldValue = language;
			language = aValue;
			fieldChanged( 12, "Language", oldValue, language );
		}
	}
    protected String country = null;
	public String getCountry(){
		loadField( 13 );
		return( country );
	}
	public void setCountry( String aValue){
		loadField( 13 );
		if( !equals( country , aValue ) ) {
			String oldValue = country;
			country = aValue;
			fieldChanged( 13, "Country", oldValue, country );
		}
	}
    protected String variant = null;
	public String getVariant(){
		loadField( 14 );
		return( variant );
	}
	public void setVariant( String aValue){
		loadField( 14 );
		if( !equals( variant , aValue ) ) {
			String oldValue = variant;
			variant = aValue;
			fieldChanged( 14, "Variant", oldValue, variant );
		}
	}
    protected String dimension_Uom = null;
	public String getDimension_Uom(){
		loadField( 15 );
		return( dimension_Uom );
	}
	public void setDimension_Uom( String aValue){
		loadField( 15 );
		if( !equals( dimension_Uom , aValue ) ) {
			String oldValue = dimension_Uom;
			dimension_Uom = aValue;
			fieldChanged( 15, "DimensionUom", oldValue, dimension_Uom );
		}
	}
    protected String date_Format = null;
	public String getDate_Format(){
		loadField( 16 );
		return( date_Format );
	}
	public void setDate_Format( String aValue){
		loadField( 16 );
		if( !equals( date_Format , aValue ) ) {
			String oldValue = date_Format;
			date_Format = aValue;
			fieldChanged( 16, "DateFormat", oldValue, date_Format );
		}
	}
    /**
     * Optimistic-lock counter. The home's update and delete add it to the WHERE clause unless it
     * is -1, and update stores the next value here only after exactly one row was changed.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 5 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 5 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 5, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Announces the new lock id to listeners without assigning the field, because the home still
     * has to bind the old lockid in the WHERE clause of the pending update.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 6 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 6 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 6, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 7 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 7 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 7, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 8 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 8 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 8, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 9 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 9 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 9, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 10 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 10 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 10, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 11 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 11 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 11, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks itself; no parent entity is involved.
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
		// Iterates the table's attributes rather than the element's, so attributes the table does
		// not know are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp. A String
				// column whose value is null is stored as a single space, the same filler the
				// home's setDefaults uses.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two entities that both have keys are equal when the keys match, for example two
			// instances both keyed "L1". If either key is null, only the same instance is equal.
			// Calling getLocale_Key here can call loadRest on an existing record.
			if(o == null || !(o instanceof YFS_LocaleBase))
			{
				return(false);
			}
			YFS_LocaleBase other = (YFS_LocaleBase) o;
			if(!(this.getLocale_Key() != null && other.getLocale_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getLocale_Key(), other.getLocale_Key() ) );
	}

	public int hashCode( )
	{
		// Kept consistent with equals: the key's hash when a key is present, the identity hash
		// otherwise.
		if(this.getLocale_Key() != null)
		{
		 return( this.getLocale_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,LOCALE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is created only if one of the two points is implemented, and the one
		// built for BEFORE_GET_XML is reused for AFTER_GET_XML.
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
			// An AFTER_GET_XML extension may replace the element by assigning epdata.retVal, and
			// the caller receives that replacement.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, ignoring any template and without extension points. basicDBGetXML does
     * the same but is final, so subclasses cannot change it.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( LOCALE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( LOCALE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_LocaleBase obj )
	{
		// A null template, or one with no attributes, selects all columns; otherwise only the
		// columns named on the template are written. For example, a template carrying only
		// Currency and Country yields an element with at most those two attributes.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Null values are left off the element. Dates and times use the typed setAttribute
			// overloads and doubles the numeric one. Any other value is written as its
			// String.valueOf text, so a Long of 3 becomes "3".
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

	public final YFS_LocaleBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the
		// previous state while this object receives the new values.
		YFS_LocaleBase retVal = (YFS_LocaleBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Locale readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Locale oldVal = (YFS_Locale) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // AFTER_READ_XML receives this entity with the new values and oldVal with the values
            // from before the element was applied.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_LocaleBase obj = null;
		try
		{
			// Object.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// sets and timestamps, so changing them on one object does not affect the other.
			// String fields are immutable and stay shared.
			obj = (YFS_LocaleBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_LocaleBase obj)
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
        // These entity-level points run on every call, whatever the home's DISABLE_EXTENSIONS
        // switch says; that switch governs only the home's BEFORE_DB_ and AFTER_DB_ points.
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
        // The flow is EP_BEFORE_INSERT, then the home generates a key when none is set and calls
        // back insertNoKeyGen on this entity. That call runs the data-security hook and the SQL
        // insert, and EP_AFTER_INSERT follows.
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
	      // No insert-level extension points run on this path, only the data-security check,
	      // followed by the home's DB insert points.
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
        // validateDelete runs after the BEFORE point and before any SQL. It is empty here, so only
        // an override can refuse the delete, by throwing.
        validateDelete( );
        // The home's deleteRecursive ends in this entity's delete, so EP_BEFORE_DELETE and
        // EP_AFTER_DELETE also fire inside the recursive pair.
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
		// loadField calls this the first time an existing record touches an unloaded field.
		home( ).loadRest( this );
	}

}
