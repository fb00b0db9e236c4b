/*
 * Holds one row of the YFS_USER_TRAN_CONSTRAINTS table as an entity with eleven columns, and keeps
 * two BitSets, one for columns already loaded and one for columns changed. For an existing record,
 * each getter, and each setter except the key's, first calls loadField, which calls loadRest and
 * hands the entity to the DB home whenever that column's loaded bit is clear. A setter that really
 * changes a value sets the column's change bit, marks it loaded and fires a property change. XML
 * goes out through getXML and writeXML, filtered by a template, and comes in through readXML and
 * setAttributes, with extension points around both. Inserts, updates and deletes are delegated to
 * YFS_User_Tran_ConstraintsDBHome between before and after extension calls, and newInstance builds
 * instances by loading the Impl class by name.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_User_Tran_Constraints;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_USER_TRAN_CONSTRAINTS table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_User_Tran_ConstraintsBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code is returned by the instance method getTableName.
		return("YFS_USER_TRAN_CONSTRAINTS");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String USER_TRAN_CONSTRAINTS_XMLNAME = "UserTranConstraints";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_User_Tran_Constraints.BEFORE_DELETE";
	/**
	 * Each BEFORE/AFTER pair names the registry extension point invoked around the matching
	 * operation below; getXML and readXML first ask whether the point is implemented, while
	 * update, insert, delete and deleteRecursive invoke their points unconditionally.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_User_Tran_Constraints.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_User_Tran_Constraints.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_User_Tran_Constraints.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_User_Tran_Constraints.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_User_Tran_Constraints.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_User_Tran_Constraints.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_User_Tran_Constraints.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_User_Tran_Constraints.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_User_Tran_Constraints.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_User_Tran_Constraints.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_User_Tran_Constraints.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_User_Tran_Constraints.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_User_Tran_Constraints.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String USER_TRAN_CONSTRAINTS_KEY = "UserTranConstraintsKey";
	public static final String ACTIVE_FLAG = "ActiveFlag";
	public static final String ASSIGNED_TO_USER_ID = "AssignedToUserId";
	public static final String TASK_TYPE = "TaskType";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The element name used for this entity's XML and as the group name of every attribute.
	 */
	public String getEntityMetaName()
	{
		return( USER_TRAN_CONSTRAINTS_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_User_Tran_Constraints" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_User_Tran_ConstraintsDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_User_Tran_ConstraintsDBHome home( )
	{
		// The cast holds because getDBHomeInstance returns the YFS_User_Tran_ConstraintsDBHome
		// singleton; a subclass that overrides getDBHomeInstance with another home type would make
		// every caller of home() throw ClassCastException.
		return( (YFS_User_Tran_ConstraintsDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 10 follow field order: 0 is UserTranConstraintsKey, 1 is ActiveFlag, 2 is AssignedToUserId, then 3 to 9 for the housekeeping fields, 10 is TaskType.
	 */
	BitSet loadedFlags = new BitSet(11);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that sets or clears bits changes which
		// columns loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(11);
	/**
	 * Sets or clears all eleven change bits at once; after setFlags(false), hasChanged returns
	 * false until a setter stores a different value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<11;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any of the eleven change bits is set, e.g. only bit 10 after a setTask_Type
	 * that changed the value.
	 */
	public boolean hasChanged(){
		for(int i=0;i<11;i++){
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
		// A new record never loads; for an existing one, a single clear bit is enough to call
		// loadRest, e.g. an entity whose loaded bits hold only 0 calls loadRest on getActive_Flag
		// because bit 1 is clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Marking the bit loaded means a later loadField for this index skips loadRest; the event
		// carries the old value and the value just stored.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_User_Tran_Constraints object
	 */
	public static YFS_User_Tran_Constraints newInstance()
	{
		// Builds the instance with no DB context attached.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_User_Tran_Constraints object
	 */
	public static YFS_User_Tran_Constraints newInstance(YFCDBContext ctx)
	{
		YFS_User_Tran_Constraints retVal = null;
		try
		{
			// The concrete class is resolved by name at run time; any failure to find, build or
			// cast it surfaces as a YFCException wrapping the cause.
			retVal = (YFS_User_Tran_Constraints)
				Class.forName("com.pelmevel.ysc.customdb.YFS_User_Tran_ConstraintsImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest for every column of this instance.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String user_Tran_Constraints_Key = null;
	public String getUser_Tran_Constraints_Key(){
		// The key getter loads like the others, but the key setter below compares and assigns
		// without calling loadField.
		loadField( 0 );
		return( user_Tran_Constraints_Key );
	}
	public void setUser_Tran_Constraints_Key( String aValue){
		// Setting the same value as the current one (both null counts as equal through the
		// two-argument equals) leaves the flags untouched and fires no event.
		if( !equals( user_Tran_Constraints_Key , aValue ) ) {
			String oldValue = user_Tran_Constraints_Key;
			user_Tran_Constraints_Key = aValue;
			fieldChanged( 0, "UserTranConstraintsKey", oldValue, user_Tran_Constraints_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( user_Tran_Constraints_Key );
	}
    protected String active_Flag = null;
	public String getActive_Flag(){
		loadField( 1 );
		return( active_Flag );
	}
	public void setActive_Flag( String aValue){
		// Loading before the comparison makes the check and oldValue, for an existing record, see
		// the column after loadRest rather than its unread default.
		loadField( 1 );
		if( !equals( active_Flag , aValue ) ) {
			String oldValue = active_Flag;
			active_Flag = aValue;
			fieldChanged( 1, "ActiveFlag", oldValue, active_Flag );
		}
	}
    protected String assigned_To_User_Id = null;
	public String getAssigned_To_User_Id(){
		loadField( 2 );
		return( assigned_To_User_Id );
	}
	public void setAssigned_To_User_Id( String aValue){
		loadField( 2 );
		if( !equals( assigned_To_User_Id , aValue ) ) {
			String oldValue = assigned_To_User_Id;
			assigned_To_User_Id = aValue;
			fieldChanged( 2, "AssignedToUserId", oldValue, assigned_To_User_Id );
		}
	}
    protected String task_Type = null;
	public String getTask_Type(){
		// TaskType uses bit 10, since bits 3 to 9 belong to the housekeeping columns.
		loadField( 10 );
		return( task_Type );
	}
	public void setTask_Type( String aValue){
		loadField( 10 );
		if( !equals( task_Type , aValue ) ) {
			String oldValue = task_Type;
			task_Type = aValue;
			fieldChanged( 10, "TaskType", oldValue, task_Type );
		}
	}
    /**
     * Defaults to 0 until loaded or set; a primitive, so it is never null.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 3 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 3 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 3, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event with the current lockid as the old value, without changing the field or
     * any flag bit.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 4 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 4 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 4, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 5 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 5 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 5, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 6 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 6 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 6, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 7 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 7 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 7, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 8 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 8 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 8, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 9 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 9 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 9, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is offered for data security under any relationship name.
		return null;
	}

	/**
	 * The entity serves as its own locking entity.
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
		// Only attributes the home lists are considered, so any other attribute on the element is
		// ignored, as is one for which isHouseKeepingField is true.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; other
				// columns pass the string on, with a null value for a String column replaced by a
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
			// The check accepts any subclass, so an Impl instance and a base instance with the
			// same key compare equal.
			if(o == null || !(o instanceof YFS_User_Tran_ConstraintsBase))
			{
				return(false);
			}
			YFS_User_Tran_ConstraintsBase other = (YFS_User_Tran_ConstraintsBase) o;
			// If either side has a null key the entities are equal only when they are the same
			// object, e.g. two fresh newInstance results are never equal; the getters may call
			// loadRest on existing records.
			if(!(this.getUser_Tran_Constraints_Key() != null && other.getUser_Tran_Constraints_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getUser_Tran_Constraints_Key(), other.getUser_Tran_Constraints_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when a key is set, otherwise the identity-based hash, so
		// the hash changes once a key is assigned; set the key before putting the entity in a
		// hash-based collection.
		if(this.getUser_Tran_Constraints_Key() != null)
		{
		 return( this.getUser_Tran_Constraints_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,USER_TRAN_CONSTRAINTS_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only if an extension exists and is shared by the before and
		// after calls, so the after extension sees whatever the before one left in it.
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
			// The after extension receives the built element and may replace it; whatever it
			// leaves in epdata.retVal is what the caller gets.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every non-null column with no template and no extension points.
        YFCElement retVal =doc.createElement( USER_TRAN_CONSTRAINTS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final so subclasses cannot change it.
        YFCElement retVal =doc.createElement( USER_TRAN_CONSTRAINTS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to add content; getXML calls it between the before and
		// after extensions.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_User_Tran_ConstraintsBase obj )
	{
		boolean includeAll = false;
		// A null template or one with no attributes means every column is written; otherwise only
		// the columns the template names, e.g. a template carrying just AssignedToUserId yields an
		// element with that single attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so unset columns do not appear; YTime, YFCDate and Double
			// keep their typed setAttribute overloads, and everything else goes through
			// String.valueOf.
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

	public final YFS_User_Tran_ConstraintsBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned copy holds the values
		// from before the read while this entity receives the new ones.
		YFS_User_Tran_ConstraintsBase retVal = (YFS_User_Tran_ConstraintsBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_User_Tran_Constraints readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extension gets null as the prior state; the after extension below gets
            // the copy returned by basicReadXML.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_User_Tran_Constraints oldVal = (YFS_User_Tran_Constraints) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Class getAttributeType( String attrName )
    {
        // Lockid maps to the boxed Long type, both timestamps to YTimestamp and the rest to
        // String; an unknown name returns null.
        if ( USER_TRAN_CONSTRAINTS_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ACTIVE_FLAG.equals( attrName) ){
			return( String.class );
		}
        if ( ASSIGNED_TO_USER_ID.equals( attrName) ){
			return( String.class );
		}
        if ( TASK_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( LOCKID.equals( attrName) ){
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // The key-set view of the static map, in insertion order: the key, ActiveFlag,
        // AssignedToUserId, TaskType, then the housekeeping names; removing from it removes from
        // the shared map.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group or this entity's element name selects all attributes; any other group gets
       // null rather than an empty set.
       if( xmlGroupName == null || USER_TRAN_CONSTRAINTS_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    public static Set getXMLExtendedAttributeNames()
    {
        // Returns null, not an empty set, so callers must check for null.
        return(null );
    }

    /**
     * Every attribute maps to the same group, the entity's element name, and the LinkedHashMap
     * keeps the order of the puts below.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( USER_TRAN_CONSTRAINTS_KEY, USER_TRAN_CONSTRAINTS_XMLNAME );
        attributeGroupMap.put( ACTIVE_FLAG, USER_TRAN_CONSTRAINTS_XMLNAME );
        attributeGroupMap.put( ASSIGNED_TO_USER_ID, USER_TRAN_CONSTRAINTS_XMLNAME );
        attributeGroupMap.put( TASK_TYPE, USER_TRAN_CONSTRAINTS_XMLNAME );
        attributeGroupMap.put( LOCKID, USER_TRAN_CONSTRAINTS_XMLNAME );
        attributeGroupMap.put( CREATETS, USER_TRAN_CONSTRAINTS_XMLNAME );
        attributeGroupMap.put( MODIFYTS, USER_TRAN_CONSTRAINTS_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, USER_TRAN_CONSTRAINTS_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, USER_TRAN_CONSTRAINTS_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, USER_TRAN_CONSTRAINTS_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, USER_TRAN_CONSTRAINTS_XMLNAME );
    }

	public Object clone()
	{
		YFS_User_Tran_ConstraintsBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so cloneFields gives the copy its own BitSets
			// and timestamps; without it, flag changes on one object would show on the other.
			// String fields are immutable and stay shared.
			obj = (YFS_User_Tran_ConstraintsBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_User_Tran_ConstraintsBase obj)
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
        // The after extension runs only if the home update returns normally; an exception from the
        // home propagates and skips it.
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
	      // Unlike insert, no EP_ insert extension points run here; only the data-security check
	      // named beforeInsert runs before the home call.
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
        // Runs after the before extension and before the home deletes anything; it is empty here,
        // so an override that throws YFCDBException stops the recursive delete. The plain delete
        // below does not call it.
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
		// No audit references: always an empty array, never null.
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
		// Always false, so this entity is never treated as a history row.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField whenever a requested column's loaded bit is clear on an existing
		// record.
		home( ).loadRest( this );
	}

}
