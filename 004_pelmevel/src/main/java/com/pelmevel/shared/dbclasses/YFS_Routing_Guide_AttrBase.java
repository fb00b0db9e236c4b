/*
 * Holds one YFS_ROUTING_GUIDE_ATTR row in memory as sixteen fields. Per field, it tracks whether
 * the value has been read from the database and whether it has changed since the last write. On an
 * existing row, getters and setters call loadRest through the home to fill columns not yet read,
 * and setters record each change and fire a property-change event. Writes go through insert,
 * update and delete, which invoke this entity's extension points around the matching method of
 * YFS_Routing_Guide_AttrDBHome. That home reads the change bits to build its SQL and clears them
 * once the row is written. XML conversion in both directions walks the home's attribute list, with
 * extension points before and after.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Routing_Guide_Attr;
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
 * strategy is that YFS_ROUTING_GUIDE_ATTR table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Routing_Guide_AttrBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ROUTING_GUIDE_ATTR");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive while it runs for this object, so that a nested call for
     * the same object returns at once instead of writing the row twice. It is reset in a finally
     * block, so a failed write does not leave it stuck.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ROUTING_GUIDE_ATTR_XMLNAME = "RoutingGuideAttr";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Routing_Guide_Attr.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Routing_Guide_Attr.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Routing_Guide_Attr.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Routing_Guide_Attr.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Routing_Guide_Attr.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Routing_Guide_Attr.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Routing_Guide_Attr.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Routing_Guide_Attr.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Routing_Guide_Attr.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Routing_Guide_Attr.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Routing_Guide_Attr.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Routing_Guide_Attr.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Routing_Guide_Attr.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Routing_Guide_Attr.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ROUTING_GUIDE_ATTR_KEY = "RoutingGuideAttrKey";
	public static final String ATTR_NAME = "AttrName";
	public static final String VALUE = "Value";
	public static final String INCLUDE = "Include";
	public static final String ROUTING_GUIDE_DETAIL_KEY = "RoutingGuideDetailKey";
	public static final String START_ZIP = "StartZip";
	public static final String END_ZIP = "EndZip";
	public static final String ZIP_LENGTH = "ZipLength";
	public static final String ROUTING_GUIDE_KEY = "RoutingGuideKey";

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
		return( ROUTING_GUIDE_ATTR_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Routing_Guide_Attr" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Routing_Guide_AttrDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Routing_Guide_AttrDBHome home( )
	{
		return( (YFS_Routing_Guide_AttrDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is RoutingGuideAttrKey, 1 is AttrName, 2 is Value, 3 is Include, 4 is RoutingGuideDetailKey, 5 is StartZip, 6 is EndZip, 7 is ZipLength, 8 is RoutingGuideKey, then 9 to 15 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * true marks every field changed and false marks none. The loop covers exactly indexes 0 to
	 * 15, the same range as the field numbering.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<16;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any of the sixteen change bits is set. The home's update uses this to skip
	 * the SQL and its extension points entirely for an untouched row.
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
		// A new record has nothing stored to read, so it never triggers a load. For an existing
		// row whose bit i is not set, the home's loadRest fills the remaining columns; if bit i is
		// already set, no query is made.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed means a later getter or setter on an
		// existing row will not call loadRest for this field.
		flags.set( i );
		// Listeners receive the XML name with the old and new values. For rows read through the
		// home this includes the context's auditor, when there is one.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Routing_Guide_Attr object
	 */
	public static YFS_Routing_Guide_Attr newInstance()
	{
		// The object starts without a context; the home's insert, update and delete set one when
		// the entity has none.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Routing_Guide_Attr object
	 */
	public static YFS_Routing_Guide_Attr newInstance(YFCDBContext ctx)
	{
		YFS_Routing_Guide_Attr retVal = null;
		try
		{
			// The concrete class is looked up by name at run time. A failure to find it, to
			// instantiate it, or to cast the result is caught and rethrown wrapped in a
			// YFCException.
			retVal = (YFS_Routing_Guide_Attr)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Routing_Guide_AttrImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object as not yet stored disables lazy loading in loadField and makes the
		// home's updateRecursive insert it rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String routing_Guide_Attr_Key = null;
	public String getRouting_Guide_Attr_Key(){
		loadField( 0 );
		return( routing_Guide_Attr_Key );
	}
	public void setRouting_Guide_Attr_Key( String aValue){
		// Setting a value equal to the current one does nothing: no change bit is set and no event
		// is fired. Unlike the other setters, this one does not call loadField before comparing.
		if( !equals( routing_Guide_Attr_Key , aValue ) ) {
			String oldValue = routing_Guide_Attr_Key;
			routing_Guide_Attr_Key = aValue;
			fieldChanged( 0, "RoutingGuideAttrKey", oldValue, routing_Guide_Attr_Key );
		}
	}
	/**
	 * Reads the field directly without loadField. On an existing row whose key column has not been
	 * read yet, this returns the null default.
	 */
	public String getPrimaryKey(){
		return( routing_Guide_Attr_Key );
	}
    protected String attr_Name = null;
	public String getAttr_Name(){
		loadField( 1 );
		return( attr_Name );
	}
	public void setAttr_Name( String aValue){
		// Loading first makes the equality test and the old value given to listeners use the
		// stored column. Without it they would use the null default of a field that has not been
		// read.
		loadField( 1 );
		if( !equals( attr_Name , aValue ) ) {
			String oldValue = attr_Name;
			attr_Name = aValue;
			fieldChanged( 1, "AttrName", oldValue, attr_Name );
		}
	}
    protected String value = null;
	public String getValue(){
		loadField( 2 );
		return( value );
	}
	public void setValue( String aValue){
		loadField( 2 );
		if( !equals( value , aValue ) ) {
			String oldValue = value;
			value = aValue;
			fieldChanged( 2, "Value", oldValue, value );
		}
	}
    protected String include = null;
	public String getInclude(){
		loadField( 3 );
		return( include );
	}
	public void setInclude( String aValue){
		loadField( 3 );
		if( !equals( include , aValue ) ) {
			String oldValue = include;
			include = aValue;
			fieldChanged( 3, "Include", oldValue, include );
		}
	}
    protected String routing_Guide_Detail_Key = null;
	public String getRouting_Guide_Detail_Key(){
		loadField( 4 );
		return( routing_Guide_Detail_Key );
	}
	public void setRouting_Guide_Detail_Key( String aValue){
		loadField( 4 );
		if( !equals( routing_Guide_Detail_Key , aValue ) ) {
			String oldValue = routing_Guide_Detail_Key;
			routing_Guide_Detail_Key = aValue;
			fieldChanged( 4, "RoutingGuideDetailKey", oldValue, routing_Guide_Detail_Key );
		}
	}
    protected String start_Zip = null;
	public String getStart_Zip(){
		loadField( 5 );
		return( start_Zip );
	}
	public void setStart_Zip( String aValue){
		loadField( 5 );
		if( !equals( start_Zip , aValue ) ) {
			String oldValue = start_Zip;
			start_Zip = aValue;
			fieldChanged( 5, "StartZip", oldValue, start_Zip );
		}
	}
    protected String end_Zip = null;
	public String getEnd_Zip(){
		loadField( 6 );
		return( end_Zip );
	}
	public void setEnd_Zip( String aValue){
		loadField( 6 );
		if( !equals( end_Zip , aValue ) ) {
			String oldValue = end_Zip;
			end_Zip = aValue;
			fieldChanged( 6, "EndZip", oldValue, end_Zip );
		}
	}
    /**
     * Primitive, so an unset value is 0 rather than null. setDefaults has nothing to fill here,
     * and update writes it whenever bit 7 is set, with no null test.
     */
    protected long zip_Length = 0;
	public long getZip_Length(){
		loadField( 7 );
		return( zip_Length );
	}
	public void setZip_Length( long aValue){
		loadField( 7 );
		if( !equals( zip_Length , aValue ) ) {
			long oldValue = zip_Length;
			zip_Length = aValue;
			fieldChanged( 7, "ZipLength", oldValue, zip_Length );
		}
	}
    protected String routing_Guide_Key = null;
	public String getRouting_Guide_Key(){
		loadField( 8 );
		return( routing_Guide_Key );
	}
	public void setRouting_Guide_Key( String aValue){
		loadField( 8 );
		if( !equals( routing_Guide_Key , aValue ) ) {
			String oldValue = routing_Guide_Key;
			routing_Guide_Key = aValue;
			fieldChanged( 8, "RoutingGuideKey", oldValue, routing_Guide_Key );
		}
	}
    /**
     * Optimistic version of the row. Insert stores 0, each update writes the next value, and
     * update and delete add "LOCKID = ?" to their WHERE clause unless this is -1.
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
     * Fires a Lockid event without setting bit 9 or changing the field. The home's update calls it
     * with the new lock value before running the statement and assigns the field directly
     * afterwards.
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
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is used for data security on this table, whatever relationship is asked
		// for.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes present on the element are applied, so columns the element leaves
			// out keep their current values.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed columns are converted with YTimestamp.newTimestamp. For a String
				// column, a null value becomes a single space, the same blank that setDefaults
				// stores for unset strings.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Routing_Guide_AttrBase))
			{
				return(false);
			}
			YFS_Routing_Guide_AttrBase other = (YFS_Routing_Guide_AttrBase) o;
			// If either key is null, only the same instance counts as equal. For example, two new
			// rows that have not been given keys yet compare unequal unless they are one object.
			// Both getters may call loadField.
			if(!(this.getRouting_Guide_Attr_Key() != null && other.getRouting_Guide_Attr_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getRouting_Guide_Attr_Key(), other.getRouting_Guide_Attr_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when there is a key, the identity hash otherwise.
		if(this.getRouting_Guide_Attr_Key() != null)
		{
		 return( this.getRouting_Guide_Attr_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ROUTING_GUIDE_ATTR_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension payload is created only when a before-extension is registered, and the
		// after-extension step reuses it if it exists.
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
			// The after-extension sees the built element and may replace it through epdata.retVal,
			// which is what the method then returns.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Uses no template and skips both GET_XML extension points, so every non-null column is
     * written.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ROUTING_GUIDE_ATTR_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final, so subclasses cannot change this plain database view even if they override getMyXML.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ROUTING_GUIDE_ATTR_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Routing_Guide_AttrBase obj )
	{
		// With a null template or one that carries no attributes, every column is written. A
		// template with only AttrName and Value limits the output to those two. Null values are
		// never written, so an unset column is absent rather than empty.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Doubles use the numeric setter. Any other non-null value goes through
			// String.valueOf, so a ZipLength of 5 is written as "5".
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

	public final YFS_Routing_Guide_AttrBase basicReadXML(YFCElement element)   {
		// The copy is taken before the element is applied to this object. The returned object
		// therefore holds the state from before the read, while this object holds the new values.
		YFS_Routing_Guide_AttrBase retVal = (YFS_Routing_Guide_AttrBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Routing_Guide_Attr readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The pre-read copy is returned and also handed to the after-extension, alongside this
        // object with the new values.
        YFS_Routing_Guide_Attr oldVal = (YFS_Routing_Guide_Attr) basicReadXML( element );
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
		YFS_Routing_Guide_AttrBase obj = null;
		try
		{
			// super.clone copies every field shallowly. Strings and longs can be shared, so only
			// the mutable fields are replaced below.
			obj = (YFS_Routing_Guide_AttrBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case null is
		// returned.
		return( null );
	}

	private final void cloneFields(YFS_Routing_Guide_AttrBase obj)
	{
		// Without these copies the two objects would share the same BitSets and timestamps, so
		// flagging a change on one would also mark the other.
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
        // The after-point runs only when home().update returns normally. The home itself adds the
        // BEFORE_DB_UPDATE and AFTER_DB_UPDATE points around the SQL.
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
        // Each point here runs even when the home returns early because an update is already in
        // progress for this object.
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
        // The home's insert generates the key and timestamps if the key is void, then calls back
        // into insertNoKeyGen on this entity.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // The data-security check is the only hook at this level. The home's insertNoKeyGen adds
	      // the BEFORE_DB_INSERT and AFTER_DB_INSERT points around the SQL.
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
        // Runs after the before-extension but before any SQL. It is empty here, so a subclass can
        // throw YFCDBException to stop the delete.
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
        // The home checks LOCKID unless it is -1, and fails when the delete does not affect
        // exactly one row.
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
		// This table contributes no audit references.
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
		// The home reads the columns of this row that are still missing.
		home( ).loadRest( this );
	}

}
