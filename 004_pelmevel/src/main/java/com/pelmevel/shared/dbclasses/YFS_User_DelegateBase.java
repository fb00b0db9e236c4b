/*
 * Models one row of the YFS_USER_DELEGATE table as an entity with nine data columns and seven
 * housekeeping columns, each held in a field with a getter and a setter. Two 16-bit sets share the
 * field order: one marks which columns are loaded and one marks which have changed. For an
 * existing record, a getter or setter that reaches an unloaded column first asks the DB home to
 * load the remaining columns. Conversion to and from XML is driven by the home's attribute list.
 * Update, insert and delete pass the row to the home, with extension points invoked before and
 * after each call.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_User_Delegate;
import com.pelmevel.yfc.date.YDate;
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
 * strategy is that YFS_USER_DELEGATE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_User_DelegateBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_USER_DELEGATE");
	}

	public String getTableName(){
        // The table name and the table code are the same string.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String USER_DELEGATE_XMLNAME = "UserDelegate";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_User_Delegate.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_User_Delegate.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_User_Delegate.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_User_Delegate.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML pairs are invoked only when the registry reports an implementation;
	 * update, insert and delete invoke their pairs without that check.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_User_Delegate.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_User_Delegate.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_User_Delegate.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_User_Delegate.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_User_Delegate.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_User_Delegate.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_User_Delegate.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_User_Delegate.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_User_Delegate.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_User_Delegate.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String USER_DELEGATE_KEY = "UserDelegateKey";
	/**
	 * The setters fire property changes under literal copies of these strings, so renaming a
	 * constant here does not rename the event.
	 */
	public static final String DELEGATION_PURPOSE = "DelegationPurpose";
	public static final String IS_PRIMARY_DELEGATE = "IsPrimaryDelegate";
	public static final String ACTIVE_FLAG = "ActiveFlag";
	public static final String DELEGATE_USER_ID = "DelegateUserID";
	public static final String USER_ID = "UserID";
	public static final String EFFECTIVE_START_DATE = "EffectiveStartDate";
	public static final String EFFECTIVE_END_DATE = "EffectiveEndDate";
	public static final String USER_KEY = "UserKey";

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
		return( USER_DELEGATE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_User_Delegate" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result, so an override must still return a YFS_User_DelegateDBHome.
		return( YFS_User_DelegateDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_User_DelegateDBHome home( )
	{
		return( (YFS_User_DelegateDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is UserDelegateKey, 1 is DelegationPurpose, 2 is IsPrimaryDelegate, 3 is ActiveFlag, 4 is DelegateUserID, 5 is UserID, 6 is EffectiveStartDate, 7 is EffectiveEndDate, 8 is UserKey, then 9 to 15 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that sets or clears bits changes which
		// getters will call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Sets or clears all 16 changed bits at once and leaves loadedFlags untouched, so a record
	 * marked clean keeps the columns it has already read.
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
	 * Is true as soon as any setter has stored a different value. A setter given a value equal to
	 * the current one sets no bit.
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
		// A new record never goes to the database, so its unset fields stay null, or 0 for lockid.
		// An existing record calls loadRest the first time an unloaded column is reached.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marks the column as both changed and loaded, so the getter for it stops triggering
		// loadRest and reads the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_User_Delegate object
	 */
	public static YFS_User_Delegate newInstance()
	{
		// Same as newInstance(ctx) with no DB context attached.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_User_Delegate object
	 */
	public static YFS_User_Delegate newInstance(YFCDBContext ctx)
	{
		YFS_User_Delegate retVal = null;
		try
		{
			// The implementation class is loaded reflectively and needs a public no-arg
			// constructor and the YFS_User_Delegate type. A missing class, a failed construction
			// or a failed cast is each rethrown wrapped in a YFCException.
			retVal = (YFS_User_Delegate)
				Class.forName("com.pelmevel.ysc.customdb.YFS_User_DelegateImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object as new keeps loadField from ever calling loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String user_Delegate_Key = null;
	public String getUser_Delegate_Key(){
		loadField( 0 );
		return( user_Delegate_Key );
	}
	public void setUser_Delegate_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so it compares against
		// whatever value is already in memory.
		if( !equals( user_Delegate_Key , aValue ) ) {
			String oldValue = user_Delegate_Key;
			user_Delegate_Key = aValue;
			fieldChanged( 0, "UserDelegateKey", oldValue, user_Delegate_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it never triggers loadRest.
		return( user_Delegate_Key );
	}
    protected String delegation_Purpose = null;
	public String getDelegation_Purpose(){
		loadField( 1 );
		return( delegation_Purpose );
	}
	public void setDelegation_Purpose( String aValue){
		// Loading first makes the comparison and the old value in the change event reflect the
		// stored column. fieldChanged then marks the column as loaded, so a later loadRest is not
		// triggered for it.
		loadField( 1 );
		if( !equals( delegation_Purpose , aValue ) ) {
			String oldValue = delegation_Purpose;
			delegation_Purpose = aValue;
			fieldChanged( 1, "DelegationPurpose", oldValue, delegation_Purpose );
		}
	}
    protected String is_Primary_Delegate = null;
	public String getIs_Primary_Delegate(){
		loadField( 2 );
		return( is_Primary_Delegate );
	}
	public void setIs_Primary_Delegate( String aValue){
		loadField( 2 );
		if( !equals( is_Primary_Delegate , aValue ) ) {
			String oldValue = is_Primary_Delegate;
			is_Primary_Delegate = aValue;
			fieldChanged( 2, "IsPrimaryDelegate", oldValue, is_Primary_Delegate );
		}
	}
    protected String active_Flag = null;
	public String getActive_Flag(){
		loadField( 3 );
		return( active_Flag );
	}
	public void setActive_Flag( String aValue){
		loadField( 3 );
		if( !equals( active_Flag , aValue ) ) {
			String oldValue = active_Flag;
			active_Flag = aValue;
			fieldChanged( 3, "ActiveFlag", oldValue, active_Flag );
		}
	}
    protected String delegate_User_ID = null;
	public String getDelegate_User_ID(){
		loadField( 4 );
		return( delegate_User_ID );
	}
	public void setDelegate_User_ID( String aValue){
		loadField( 4 );
		if( !equals( delegate_User_ID , aValue ) ) {
			String oldValue = delegate_User_ID;
			delegate_User_ID = aValue;
			fieldChanged( 4, "DelegateUserID", oldValue, delegate_User_ID );
		}
	}
    protected String user_ID = null;
	public String getUser_ID(){
		loadField( 5 );
		return( user_ID );
	}
	public void setUser_ID( String aValue){
		loadField( 5 );
		if( !equals( user_ID , aValue ) ) {
			String oldValue = user_ID;
			user_ID = aValue;
			fieldChanged( 5, "UserID", oldValue, user_ID );
		}
	}
    /**
     * The two YDate fields and the two YTimestamp fields are deep-copied by cloneFields; the
     * String fields are shared between an object and its clone.
     */
    protected YDate effective_Start_Date = null;
	public YDate getEffective_Start_Date(){
		loadField( 6 );
		return( effective_Start_Date );
	}
	public void setEffective_Start_Date( YDate aValue){
		loadField( 6 );
		if( !equals( effective_Start_Date , aValue ) ) {
			YDate oldValue = effective_Start_Date;
			effective_Start_Date = aValue;
			fieldChanged( 6, "EffectiveStartDate", oldValue, effective_Start_Date );
		}
	}
    protected YDate effective_End_Date = null;
	public YDate getEffective_End_Date(){
		loadField( 7 );
		return( effective_End_Date );
	}
	public void setEffective_End_Date( YDate aValue){
		loadField( 7 );
		if( !equals( effective_End_Date , aValue ) ) {
			YDate oldValue = effective_End_Date;
			effective_End_Date = aValue;
			fieldChanged( 7, "EffectiveEndDate", oldValue, effective_End_Date );
		}
	}
    protected String user_Key = null;
	public String getUser_Key(){
		loadField( 8 );
		return( user_Key );
	}
	public void setUser_Key( String aValue){
		loadField( 8 );
		if( !equals( user_Key , aValue ) ) {
			String oldValue = user_Key;
			user_Key = aValue;
			fieldChanged( 8, "UserKey", oldValue, user_Key );
		}
	}
    /**
     * The primitive type means an unset lock id reads as 0, not null.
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
     * Fires a Lockid event from the current value to newValue without storing it and without
     * touching either bit set.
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
		// This entity has no parent for data security under any relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own lock target.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Iterates the home's attribute list, so only the columns the home declares are read. An
		// attribute the element lacks leaves that field unchanged.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed from the string. Every other type is
				// passed on as the raw string, except that a null value for a String column
				// becomes a single space; for example, a null DelegationPurpose is stored as " ".
				if("YTimestamp".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
				if("YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YDate.newDate(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_User_DelegateBase))
			{
				return(false);
			}
			YFS_User_DelegateBase other = (YFS_User_DelegateBase) o;
			// Two objects that both have a key are equal exactly when their keys match. If either
			// key is null, only the same instance is equal. The key getters can trigger loadRest
			// on existing records.
			if(!(this.getUser_Delegate_Key() != null && other.getUser_Delegate_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getUser_Delegate_Key(), other.getUser_Delegate_Key() ) );
	}

	public int hashCode( )
	{
		// This matches equals: a non-null key gives the key's hash, otherwise the identity-based
		// hash is used. Setting the key after the object is placed in a hash collection changes
		// its hash.
		if(this.getUser_Delegate_Key() != null)
		{
		 return( this.getUser_Delegate_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses "UserDelegate" as the element name.
		return(getXML( doc,template,USER_DELEGATE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only when a before-extension exists. It is reused for the
		// after-extension, so both see the same instance.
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
			// An after-extension can replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Skips both extension points and writes every column that has a value, because the
        // template is null.
        YFCElement retVal =doc.createElement( USER_DELEGATE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( USER_DELEGATE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this between its two extension points; subclasses can override it to change
		// what is written.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_User_DelegateBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, selects all columns. Otherwise only the
		// columns the template names are written; for example, a template with only UserID=""
		// produces an element with just UserID.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Times and dates go through the typed setAttribute overloads, and Double values go
			// through the numeric one. Any other non-null value is written with String.valueOf,
			// and null values are left out.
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

	public final YFS_User_DelegateBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied to this object, so the returned copy
		// holds the values from before the read.
		YFS_User_DelegateBase retVal = (YFS_User_DelegateBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_User_Delegate readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the copy from before the read; this object now holds the values read from the
        // element.
        YFS_User_Delegate oldVal = (YFS_User_Delegate) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after-extension receives both this updated object and the copy from before the
            // read.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_User_DelegateBase obj = null;
		try
		{
			// super.clone copies the fields by value; cloneFields then gives the copy its own bit
			// sets and date objects, so changing flags or dates on one object does not affect the
			// other.
			obj = (YFS_User_DelegateBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_User_DelegateBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.effective_Start_Date = (effective_Start_Date == null) ? null : (YDate) effective_Start_Date.clone();
		obj.effective_End_Date = (effective_End_Date == null) ? null : (YDate) effective_End_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Extensions run unconditionally here. If a before-extension throws, home().update is
        // never reached.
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
        // The home performs the recursive update; the extension points wrap the whole tree
        // operation once.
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
        // The home performs the insert; the extension points wrap it.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data-security "beforeInsert" hook. The BEFORE_INSERT and AFTER_INSERT
	      // extension points are not invoked on this path.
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
        // Only the recursive delete calls validateDelete, after the before-extensions and before
        // the home delete. An override that throws therefore stops the delete, while plain
        // delete() never calls it.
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
        // No validateDelete call is made on this path.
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
		// Returns a new empty array on each call.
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
		// This is the live-table entity, not a history row.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which reads the columns that have not been fetched yet for this
		// row.
		home( ).loadRest( this );
	}

}
