/*
 * Holds one row of the YFS_AUDIT table as an entity whose fourteen columns are tracked by two
 * 14-bit sets: loadedFlags marks columns read from the database, and flags marks columns changed
 * since the last write. Getters and setters on an existing row first pull any unread columns
 * through the home's loadRest. Each real change sets both bits and fires a property-change event.
 * The write methods wrap a call into YFS_AuditDBHome between before/after extension points, and
 * the home clears the change bits after a successful write. getXML and readXML move column values
 * to and from XML elements, again between extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Audit;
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
 * strategy is that YFS_AUDIT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_AuditBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Same code the home registers itself under in its static block and returns from its own
		// getTableCode.
		return("YFS_AUDIT");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set and cleared by YFS_AuditDBHome.updateRecursive, so a second recursive update of this
     * object, reached while the first is still running, returns at once.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String AUDIT_XMLNAME = "Audit";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Audit.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Audit.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Audit.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Audit.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Audit.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Audit.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Audit.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Audit.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Audit.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Audit.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Audit.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Audit.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Audit.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Audit.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String AUDIT_KEY = "AuditKey";
	public static final String TABLE_NAME = "TableName";
	public static final String TABLE_KEY = "TableKey";
	public static final String AUDIT_CONTEXT_ID = "AuditContextId";
	public static final String OPERATION = "Operation";
	public static final String AUDIT_XML = "AuditXml";
	public static final String AUDIT_TRAN_KEY = "AuditTranKey";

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
		return( AUDIT_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Audit" );
	}

	/**
	 * Every write and every lazy load goes through the shared home returned here, so
	 * YFS_AuditDBHome.setInstance changes which home handles this entity.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_AuditDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_AuditDBHome home( )
	{
		return( (YFS_AuditDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is AuditKey, 1 is TableName, 2 is TableKey, 3 is AuditContextId, 4 is Operation, 5 is AuditXml, 6 is AuditTranKey, then 7 to 13 for the housekeeping fields.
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
	 * Sets or clears all 14 change bits at once. The home calls it with false after a write so the
	 * next update sends only later changes.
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

	/**
	 * True as soon as any of the 14 change bits is set. The home's update does nothing at all, not
	 * even its extension points, when this is false.
	 */
	public boolean hasChanged(){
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
		// A new record has nothing stored to read, so only an existing row with field i not yet
		// loaded reloads. loadRest fills every unread column in one go, not just i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well keeps a later getter from calling loadRest and
		// overwriting the value just set. The event reaches the context's auditor, which the home
		// attaches as a listener to the rows it reads.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Audit object
	 */
	public static YFS_Audit newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Audit object
	 */
	public static YFS_Audit newInstance(YFCDBContext ctx)
	{
		YFS_Audit retVal = null;
		try
		{
			// The implementation class is loaded by name; any failure to find or instantiate it is
			// rethrown wrapped in a YFCException.
			retVal = (YFS_Audit)
				Class.forName("com.pelmevel.shared.dbi.YFS_AuditImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes the getters skip lazy loading and makes updateRecursive
		// insert instead of update. ctx may be null; the home's write methods fill it in when it
		// is.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String audit_Key = null;
	public String getAudit_Key(){
		loadField( 0 );
		return( audit_Key );
	}
	/**
	 * Unlike the other setters, this one calls no loadField before comparing, so it compares
	 * against the key currently in memory.
	 */
	public void setAudit_Key( String aValue){
		if( !equals( audit_Key , aValue ) ) {
			String oldValue = audit_Key;
			audit_Key = aValue;
			fieldChanged( 0, "AuditKey", oldValue, audit_Key );
		}
	}
	/**
	 * Reads the field directly with no lazy load, unlike getAudit_Key.
	 */
	public String getPrimaryKey(){
		return( audit_Key );
	}
    protected String table_Name = null;
	public String getTable_Name(){
		loadField( 1 );
		return( table_Name );
	}
	public void setTable_Name( String aValue){
		// Loading first means the change event carries the stored old value rather than an unread
		// null, and a value equal to the stored one is not flagged; every setter below follows the
		// same order.
		loadField( 1 );
		if( !equals( table_Name , aValue ) ) {
			String oldValue = table_Name;
			table_Name = aValue;
			fieldChanged( 1, "TableName", oldValue, table_Name );
		}
	}
    protected String table_Key = null;
	public String getTable_Key(){
		loadField( 2 );
		return( table_Key );
	}
	public void setTable_Key( String aValue){
		loadField( 2 );
		if( !equals( table_Key , aValue ) ) {
			String oldValue = table_Key;
			table_Key = aValue;
			fieldChanged( 2, "TableKey", oldValue, table_Key );
		}
	}
    protected String audit_Context_Id = null;
	public String getAudit_Context_Id(){
		loadField( 3 );
		return( audit_Context_Id );
	}
	public void setAudit_Context_Id( String aValue){
		loadField( 3 );
		if( !equals( audit_Context_Id , aValue ) ) {
			String oldValue = audit_Context_Id;
			audit_Context_Id = aValue;
			fieldChanged( 3, "AuditContextId", oldValue, audit_Context_Id );
		}
	}
    protected String operation = null;
	public String getOperation(){
		loadField( 4 );
		return( operation );
	}
	public void setOperation( String aValue){
		loadField( 4 );
		if( !equals( operation , aValue ) ) {
			String oldValue = operation;
			operation = aValue;
			fieldChanged( 4, "Operation", oldValue, operation );
		}
	}
    protected String audit_Xml = null;
	public String getAudit_Xml(){
		loadField( 5 );
		return( audit_Xml );
	}
	public void setAudit_Xml( String aValue){
		loadField( 5 );
		if( !equals( audit_Xml , aValue ) ) {
			String oldValue = audit_Xml;
			audit_Xml = aValue;
			fieldChanged( 5, "AuditXml", oldValue, audit_Xml );
		}
	}
    protected String audit_Tran_Key = null;
	public String getAudit_Tran_Key(){
		loadField( 6 );
		return( audit_Tran_Key );
	}
	public void setAudit_Tran_Key( String aValue){
		loadField( 6 );
		if( !equals( audit_Tran_Key , aValue ) ) {
			String oldValue = audit_Tran_Key;
			audit_Tran_Key = aValue;
			fieldChanged( 6, "AuditTranKey", oldValue, audit_Tran_Key );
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
    /**
     * Reports the coming lockid to listeners without changing the field. The home's update calls
     * it before executing and stores the new lockid only once exactly one row was updated.
     */
    void fireLockIdChange(long newValue) {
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
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity; no parent is consulted.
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
		// Iterates the attribute list the home loaded from its serialized map. Only attributes
		// present on the element are touched, so missing ones keep their current value.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. For any
				// other type, a null value on a String column becomes a single space, the same
				// blank the home's setDefaults writes for null strings.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two entities are equal by key only when both have a key; otherwise only the same
			// instance is equal. getAudit_Key here can trigger a lazy load on an existing row
			// whose key is not loaded yet.
			if(o == null || !(o instanceof YFS_AuditBase))
			{
				return(false);
			}
			YFS_AuditBase other = (YFS_AuditBase) o;
			if(!(this.getAudit_Key() != null && other.getAudit_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getAudit_Key(), other.getAudit_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when a key exists, otherwise the identity hash. The hash
		// therefore changes when a new record gets its key on insert.
		if(this.getAudit_Key() != null)
		{
		 return( this.getAudit_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,AUDIT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// One content object is shared: it is created for the before extension if that is
		// implemented, otherwise created late for the after extension.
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
			// An after extension may replace the element, and the replacement is what the caller
			// gets.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, with no template and without invoking any extension point;
     * basicDBGetXML below builds the same element.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( AUDIT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( AUDIT_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_AuditBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every column is written; otherwise
		// only the columns the template names as attributes.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Dates and times use the typed setAttribute overloads, doubles the numeric one, and
			// anything else its string form. Null values add no attribute, so an unset column is
			// left out of the XML.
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

	public final YFS_AuditBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object. The returned copy therefore
		// holds the state prior to the read, while this object holds the new values.
		YFS_AuditBase retVal = (YFS_AuditBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Audit readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // That prior-state copy is passed to the after extension as the old value and is what
        // readXML returns.
        YFS_Audit oldVal = (YFS_Audit) basicReadXML( element );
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
		YFS_AuditBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own bit
			// sets and timestamps, so changing one object's flags or timestamps does not touch the
			// other.
			obj = (YFS_AuditBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_AuditBase obj)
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
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // If the home throws on a failed write, the after extension point is not reached.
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
        // The home inserts a new record and updates an existing one by calling back into insert or
        // update on this entity.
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
        // The home assigns a key and timestamps when the key is void, then calls insertNoKeyGen on
        // this entity.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // This path runs the insert data-security hook but none of this class's EP_ insert
	      // points; the home still invokes its own DB-level ones unless they are disabled.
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
        // Runs after the before extension and before any SQL. It is empty here; an override that
        // throws stops the delete before the row is touched.
        validateDelete( );
        // The home's deleteRecursive only calls delete() on this entity, so the plain delete
        // extension points fire inside the recursive ones.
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
		// Fills every column not yet loaded; loadField calls it on the first read or write of an
		// unloaded field of an existing row.
		home( ).loadRest( this );
	}

}
