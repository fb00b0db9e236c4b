/*
 * Represents one row of the allowed-values table as an in-memory entity that tracks which of its
 * fifteen columns are loaded and which have changed, using two BitSets indexed in field order. For
 * an existing row, reading or setting a column that is not yet loaded first calls loadRest through
 * the table's DB home, while new records made by newInstance never trigger that load. Each setter
 * records a change only when the value differs, setting both bit sets and firing a property
 * change. Persistence and XML conversion go through the DB home, wrapped in extension-point hooks
 * fired before and after, and the related attribute row is fetched lazily on first request and
 * then cached.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Attr_Allowed_Value;
import com.pelmevel.shared.dbi.YFS_Attribute;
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
 * strategy is that YFS_ATTR_ALLOWED_VALUE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Attr_Allowed_ValueBase extends YFCEntity implements Cloneable, com.pelmevel.shared.dbbean.IYFS_Attr_Allowed_Value
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so the table code is available without an instance; getTableName returns the
		// same string.
		return("YFS_ATTR_ALLOWED_VALUE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ATTR_ALLOWED_VALUE_XMLNAME = "AttributeAllowedValue";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Attr_Allowed_Value.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Attr_Allowed_Value.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Attr_Allowed_Value.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Attr_Allowed_Value.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Attr_Allowed_Value.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Attr_Allowed_Value.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Attr_Allowed_Value.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Attr_Allowed_Value.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Attr_Allowed_Value.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Attr_Allowed_Value.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Attr_Allowed_Value.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Attr_Allowed_Value.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Attr_Allowed_Value.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Attr_Allowed_Value.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ATTR_ALLOWED_VALUE_KEY = "AttrAllowedValueKey";
	/**
	 * XML attribute names of the columns, the same strings the setters pass to fieldChanged as
	 * property names.
	 */
	public static final String SHORT_DESCRIPTION = "ShortDescription";
	public static final String LONG_DESCRIPTION = "LongDescription";
	public static final String SEQ_NO = "SeqNo";
	public static final String VALUE = "Value";
	public static final String NUMERIC_STEP = "NumericStep";
	public static final String ATTRIBUTE_KEY = "AttributeKey";
	public static final String IS_DEFAULT_VALUE = "IsDefaultValue";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Housekeeping columns occupy bits 8 to 14 of both flag sets, in the order listed here.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Element name used by the two-argument getXML and by both basic XML writers.
	 */
	public String getEntityMetaName()
	{
		return( ATTR_ALLOWED_VALUE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Attr_Allowed_Value" );
	}

	/**
	 * Returns the home singleton; home() casts it so the table-specific home can be called with
	 * this entity.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Attr_Allowed_ValueDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Attr_Allowed_ValueDBHome home( )
	{
		return( (YFS_Attr_Allowed_ValueDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is AttrAllowedValueKey, 1 is ShortDescription, 2 is LongDescription, 3 is SeqNo, 4 is Value, 5 is NumericStep, 6 is AttributeKey, 7 is IsDefaultValue, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so clearing a bit makes the next get of that
		// field on an existing record call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Marks all fifteen fields changed or unchanged at once; loadedFlags is left as it is.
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
	 * True if any change bit is set; a record fresh from newInstance with no setter called reports
	 * false.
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
		// New records have nothing stored to read, so only existing ones load. loadRest is not
		// given i, so one missing bit hands the whole reload to the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit along with the changed bit keeps a later getter for this field
		// from calling loadRest and replacing the value just set. The property event fires only
		// after both bits are set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Attr_Allowed_Value object
	 */
	public static YFS_Attr_Allowed_Value newInstance()
	{
		// Delegates with a null DB context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Attr_Allowed_Value object
	 */
	public static YFS_Attr_Allowed_Value newInstance(YFCDBContext ctx)
	{
		YFS_Attr_Allowed_Value retVal = null;
		try
		{
			// The concrete class is found by name at run time, so it must be on the classpath and
			// implement YFS_Attr_Allowed_Value; a reflection failure or failed cast is rethrown
			// wrapped in YFCException.
			retVal = (YFS_Attr_Allowed_Value)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Attr_Allowed_ValueImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField from ever calling loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String attr_Allowed_Value_Key = null;
	public String getAttr_Allowed_Value_Key(){
		loadField( 0 );
		return( attr_Allowed_Value_Key );
	}
	public void setAttr_Allowed_Value_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so setting the key on
		// an existing record never triggers loadRest.
		if( !equals( attr_Allowed_Value_Key , aValue ) ) {
			String oldValue = attr_Allowed_Value_Key;
			attr_Allowed_Value_Key = aValue;
			fieldChanged( 0, "AttrAllowedValueKey", oldValue, attr_Allowed_Value_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on an existing record whose key bit is not
	 * loaded it returns the in-memory value, which may be null.
	 */
	public String getPrimaryKey(){
		return( attr_Allowed_Value_Key );
	}
    protected String short_Description = null;
	public String getShort_Description(){
		loadField( 1 );
		return( short_Description );
	}
	public void setShort_Description( String aValue){
		loadField( 1 );
		// loadField runs before the comparison so the check uses the stored value. For example, on
		// an existing row whose stored short description is "A" but not yet loaded,
		// setShort_Description("A") first loads "A", finds no difference and leaves bit 1 clear.
		if( !equals( short_Description , aValue ) ) {
			String oldValue = short_Description;
			short_Description = aValue;
			fieldChanged( 1, "ShortDescription", oldValue, short_Description );
		}
	}
    protected String long_Description = null;
	public String getLong_Description(){
		loadField( 2 );
		return( long_Description );
	}
	public void setLong_Description( String aValue){
		loadField( 2 );
		if( !equals( long_Description , aValue ) ) {
			String oldValue = long_Description;
			long_Description = aValue;
			fieldChanged( 2, "LongDescription", oldValue, long_Description );
		}
	}
    /**
     * Boxed, so an unset sequence number stays null instead of 0; the same holds for numeric_Step.
     */
    protected Long seq_No = null;
	public Long getSeq_No(){
		loadField( 3 );
		return( seq_No );
	}
	public void setSeq_No( Long aValue){
		loadField( 3 );
		if( !equals( seq_No , aValue ) ) {
			Long oldValue = seq_No;
			seq_No = aValue;
			fieldChanged( 3, "SeqNo", oldValue, seq_No );
		}
	}
	public void setSeq_No( long aValue){
		// Boxes the primitive and goes through the Long setter, so the same load, change check and
		// flags apply.
		setSeq_No( Long.valueOf(aValue) );
	}
    protected String value = null;
	public String getValue(){
		loadField( 4 );
		return( value );
	}
	public void setValue( String aValue){
		loadField( 4 );
		if( !equals( value , aValue ) ) {
			String oldValue = value;
			value = aValue;
			fieldChanged( 4, "Value", oldValue, value );
		}
	}
    protected Double numeric_Step = null;
	public Double getNumeric_Step(){
		loadField( 5 );
		return( numeric_Step );
	}
	public void setNumeric_Step( Double aValue){
		loadField( 5 );
		if( !equals( numeric_Step , aValue ) ) {
			Double oldValue = numeric_Step;
			numeric_Step = aValue;
			fieldChanged( 5, "NumericStep", oldValue, numeric_Step );
		}
	}
	public void setNumeric_Step( double aValue){
		setNumeric_Step( Double.valueOf(aValue) );
	}
    protected String attribute_Key = null;
	public String getAttribute_Key(){
		loadField( 6 );
		return( attribute_Key );
	}
	public void setAttribute_Key( String aValue){
		loadField( 6 );
		if( !equals( attribute_Key , aValue ) ) {
			String oldValue = attribute_Key;
			attribute_Key = aValue;
			fieldChanged( 6, "AttributeKey", oldValue, attribute_Key );
		}
	}
    protected String is_Default_Value = null;
	public String getIs_Default_Value(){
		loadField( 7 );
		return( is_Default_Value );
	}
	public void setIs_Default_Value( String aValue){
		loadField( 7 );
		if( !equals( is_Default_Value , aValue ) ) {
			String oldValue = is_Default_Value;
			is_Default_Value = aValue;
			fieldChanged( 7, "IsDefaultValue", oldValue, is_Default_Value );
		}
	}
    /**
     * Primitive, so it starts at 0 rather than null.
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
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current value to newValue without changing lockid or
        // either flag set.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * cloneFields gives each copy its own timestamp objects for this field and modifyts.
     */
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
     * setAttribute sets this flag even when it stores null, so a missing related row is looked up
     * only once.
     */
    boolean attributeLoaded = false;
    protected YFS_Attribute attribute;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Attribute
     */
    public  YFS_Attribute getAttribute()
    {
        // The first call may run a database query through loadattribute.
        if( !attributeLoaded) {
			loadattribute();
		}
        return( attribute);
    }

    public void setAttribute( YFS_Attribute aValue)
    {
        // Storing a value here also marks it loaded, which stops getAttribute from querying, even
        // for a value that does not match attribute_Key.
        attribute = aValue;
        attributeLoaded = true;
    }

    protected void loadattribute()
    {
		// A void attribute key means there is no related row; getAttribute_Key itself may call
		// loadRest on an existing record.
		if( YFCCommon.isVoid( getAttribute_Key())) {
			setAttribute( null );
		}
        else {
			String whereClause = " WHERE (YFS_ATTRIBUTE.ATTRIBUTE_KEY = ? )";
			// The key is bound as a String parameter after fixDBStringForPS rather than joined
			// into the SQL text.
			Object[] arr = { new YFCAttrType( "AttributeKey", YFCEntityDBHome.fixDBStringForPS(getAttribute_Key()), "String" ) };
			// Whatever the select returns, including null, is cached through setAttribute.
			setAttribute((YFS_Attribute)YFS_AttributeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity supplies data security, for any relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row locks itself rather than a parent.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes present on the element are applied, so absent ones keep their current
		// values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; other types
				// are passed to setAttrForXMLName as strings, and a null String value becomes a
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
			// Only instances of this base class or its subclasses can be equal.
			if(o == null || !(o instanceof YFS_Attr_Allowed_ValueBase))
			{
				return(false);
			}
			YFS_Attr_Allowed_ValueBase other = (YFS_Attr_Allowed_ValueBase) o;
			// When either key is null, the objects are equal only if identical, so two unsaved
			// records with no key never match each other.
			if(!(this.getAttr_Allowed_Value_Key() != null && other.getAttr_Allowed_Value_Key() != null))
			{
				return( this == o );
			}
			// When both keys are present, objects are equal when the keys match, whatever the
			// other fields hold; two copies with key K1 but different Value fields are equal.
			return( equals( this.getAttr_Allowed_Value_Key(), other.getAttr_Allowed_Value_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed objects hash by key and keyless ones fall back to the inherited
		// hash, so setting the key after the object is put in a hash-based collection changes its
		// hash.
		if(this.getAttr_Allowed_Value_Key() != null)
		{
		 return( this.getAttr_Allowed_Value_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ATTR_ALLOWED_VALUE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when a before-extension exists and is reused for the
		// after-extension, so both see the same content object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The caller chooses the element name; the two-argument getXML passes
		// AttributeAllowedValue.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Without a template no related rows are added. With one, each child named Attribute adds
		// this row's attribute XML, shaped by that child, when the related row exists.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// getAttribute may query the database here the first time it is called.
				if ("Attribute".equals(tagName ) && getAttribute() != null) {
					retVal.appendChild( getAttribute().getXML( doc, tmpNode, tagName));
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
			// An after-extension may replace the element by assigning epdata.retVal.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column, with no template and no extension hooks.
        YFCElement retVal =doc.createElement( ATTR_ALLOWED_VALUE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Produces the same output as basicGetXML, but is final so subclasses cannot change it.
        YFCElement retVal =doc.createElement( ATTR_ALLOWED_VALUE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to change which columns getXML writes.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Attr_Allowed_ValueBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// An absent template or one with no attributes means every column is written; otherwise
		// only the columns the template names are written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read by XML name through getAttrForXMLName rather than from the fields
			// directly.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and Double values go through their typed setAttribute overloads, and
			// other non-null values through String.valueOf; null values add no attribute at all.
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

	public final YFS_Attr_Allowed_ValueBase basicReadXML(YFCElement element)   {
		// The copy is taken before the element is applied, so the returned object holds the old
		// values while this object receives the new ones. For example, a row with Value "X" that
		// reads an element with Value="Y" returns a clone showing "X" and is itself left with "Y".
		YFS_Attr_Allowed_ValueBase retVal = (YFS_Attr_Allowed_ValueBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Attr_Allowed_Value readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before-extension gets no previous value; the after-extension also receives the
            // pre-read copy.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Attr_Allowed_Value oldVal = (YFS_Attr_Allowed_Value) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        // Returns the copy made before the read, not this object.
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Attr_Allowed_ValueBase obj = null;
		try
		{
			// If cloning is not supported, the exception is swallowed and null is returned.
			obj = (YFS_Attr_Allowed_ValueBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Attr_Allowed_ValueBase obj)
	{
		// Each copy gets its own flag sets, so changes or loads on the clone do not alter the
		// original's change or load state.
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
        // Each persistence method fires its before-extension, calls the home, then fires its
        // after-extension; if the home throws, the after-extension does not run.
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
	      // Only the data-security hook runs here; none of the extension-point constants is
	      // invoked.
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
        // validateDelete runs after the before-extension and before the home call, so an override
        // that throws stops both the delete and the after-extension.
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
		// Returns false in this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// Fills in, through the home, the columns not yet loaded on this entity.
		home( ).loadRest( this );
	}

}
