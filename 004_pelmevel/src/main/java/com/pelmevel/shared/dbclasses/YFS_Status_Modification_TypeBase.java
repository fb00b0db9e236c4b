/*
 * Holds one row of YFS_STATUS_MODIFICATION_TYPE as an entity. Its getters load unread columns on
 * demand, and its setters record each change in a flag bit and fire a property change. Two BitSets
 * use the same per-column bit numbers: one marks which columns are loaded and the other which are
 * changed, and the database home reads and clears them when it maps rows, inserts and updates. XML
 * conversion walks the home's attribute list, and each write method fires the entity's before and
 * after extension points around the matching home call. Instances come from newInstance as new
 * records, or from the home as existing rows.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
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
 * strategy is that YFS_STATUS_MODIFICATION_TYPE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Status_Modification_TypeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same literal is what the home registers itself under and returns as both table name
		// and table code.
		return("YFS_STATUS_MODIFICATION_TYPE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * The home's updateRecursive sets this for the length of one insert or update of this object,
     * so a nested updateRecursive on the same object returns at once; it is reset in a finally
     * block.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String STATUS_MODIFICATION_TYPE_XMLNAME = "StatusModificationType";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Status_Modification_Type.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Status_Modification_Type.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Status_Modification_Type.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Status_Modification_Type.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Status_Modification_Type.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Status_Modification_Type.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Status_Modification_Type.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Status_Modification_Type.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Status_Modification_Type.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Status_Modification_Type.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Status_Modification_Type.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Status_Modification_Type.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Status_Modification_Type.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Status_Modification_Type.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String STATUS_MODIFICATION_TYPE_KEY = "StatusModificationTypeKey";
	public static final String MAX_ALLOWED_STATUS = "MaxAllowedStatus";
	public static final String MODIFICATION_TYPE_SCREEN_NAME = "ModificationTypeScreenName";
	public static final String MODIFICATION_LEVEL_SCREEN_NAME = "ModificationLevelScreenName";
	public static final String REPRICE_ORDER = "RepriceOrder";
	public static final String AUDIT_REQUIRED = "AuditRequired";
	public static final String MODIFICATION_TYPE = "ModificationType";
	public static final String MODIFICATION_LEVEL = "ModificationLevel";
	public static final String PROCESS_TYPE_KEY = "ProcessTypeKey";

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
		return( STATUS_MODIFICATION_TYPE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Status_Modification_Type" );
	}

	/**
	 * Returns the shared home singleton; home() casts it so the typed home methods can be called.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Status_Modification_TypeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Status_Modification_TypeDBHome home( )
	{
		return( (YFS_Status_Modification_TypeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is StatusModificationTypeKey, 1 is MaxAllowedStatus, 2 is ModificationTypeScreenName, 3 is ModificationLevelScreenName, 4 is RepriceOrder, 5 is AuditRequired, 6 is ModificationType, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it changes what loadField
		// decides to load.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Sets or clears all 16 bits. The bit numbers are those of loadedFlags, plus 14 for
	 * ModificationLevel and 15 for ProcessTypeKey. The home calls this with false after a
	 * successful insert or update, so hasChanged reports false until a setter changes a value
	 * again.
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
	 * True if any of the 16 changed bits is set; the home's update runs no SQL and fires no DB
	 * extension point when this is false.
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
		// A new record has nothing to read, so only an existing row whose bit i is not yet loaded
		// triggers loadRest. The home sets loaded bits as it maps each selected column, so a
		// column read in the first select costs no second read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the bit loaded as well as changed keeps a later getter from reloading and
		// overwriting the value just set. The property change reaches any listener, such as the
		// auditor the home attaches to rows it reads.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Status_Modification_Type object
	 */
	public static YFS_Status_Modification_Type newInstance()
	{
		// The context is null here; the home's insert, update and delete fill it in later if it is
		// still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Status_Modification_Type object
	 */
	public static YFS_Status_Modification_Type newInstance(YFCDBContext ctx)
	{
		YFS_Status_Modification_Type retVal = null;
		try
		{
			// The implementation class is looked up by name at run time; any failure to load or
			// instantiate it is wrapped in a YFCException.
			retVal = (YFS_Status_Modification_Type)
				Class.forName("com.pelmevel.shared.dbi.YFS_Status_Modification_TypeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// New-record mode stops the getters from trying to load columns from the database.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String status_Modification_Type_Key = null;
	public String getStatus_Modification_Type_Key(){
		loadField( 0 );
		return( status_Modification_Type_Key );
	}
	public void setStatus_Modification_Type_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so setting the key on
		// an existing row never triggers a read.
		if( !equals( status_Modification_Type_Key , aValue ) ) {
			String oldValue = status_Modification_Type_Key;
			status_Modification_Type_Key = aValue;
			fieldChanged( 0, "StatusModificationTypeKey", oldValue, status_Modification_Type_Key );
		}
	}
	/**
	 * Returns the field directly, without the lazy load that the getter performs.
	 */
	public String getPrimaryKey(){
		return( status_Modification_Type_Key );
	}
    protected String max_Allowed_Status = null;
	public String getMax_Allowed_Status(){
		loadField( 1 );
		return( max_Allowed_Status );
	}
	public void setMax_Allowed_Status( String aValue){
		// Loading before comparing makes the equality check, and the old value passed to
		// listeners, reflect the stored column rather than an unloaded null. For example, setting
		// "X" on an existing row whose column holds "X" but has not been read yet loads the row,
		// finds the values equal and marks nothing changed.
		loadField( 1 );
		if( !equals( max_Allowed_Status , aValue ) ) {
			String oldValue = max_Allowed_Status;
			max_Allowed_Status = aValue;
			fieldChanged( 1, "MaxAllowedStatus", oldValue, max_Allowed_Status );
		}
	}
    protected String modification_Type_Screen_Name = null;
	public String getModification_Type_Screen_Name(){
		loadField( 2 );
		return( modification_Type_Screen_Name );
	}
	public void setModification_Type_Screen_Name( String aValue){
		loadField( 2 );
		if( !equals( modification_Type_Screen_Name , aValue ) ) {
			String oldValue = modification_Type_Screen_Name;
			modification_Type_Screen_Name = aValue;
			fieldChanged( 2, "ModificationTypeScreenName", oldValue, modification_Type_Screen_Name );
		}
	}
    protected String modification_Level_Screen_Name = null;
	public String getModification_Level_Screen_Name(){
		loadField( 3 );
		return( modification_Level_Screen_Name );
	}
	public void setModification_Level_Screen_Name( String aValue){
		loadField( 3 );
		if( !equals( modification_Level_Screen_Name , aValue ) ) {
			String oldValue = modification_Level_Screen_Name;
			modification_Level_Screen_Name = aValue;
			fieldChanged( 3, "ModificationLevelScreenName", oldValue, modification_Level_Screen_Name );
		}
	}
    protected String reprice_Order = null;
	public String getReprice_Order(){
		loadField( 4 );
		return( reprice_Order );
	}
	public void setReprice_Order( String aValue){
		loadField( 4 );
		if( !equals( reprice_Order , aValue ) ) {
			String oldValue = reprice_Order;
			reprice_Order = aValue;
			fieldChanged( 4, "RepriceOrder", oldValue, reprice_Order );
		}
	}
    protected String audit_Required = null;
	public String getAudit_Required(){
		loadField( 5 );
		return( audit_Required );
	}
	public void setAudit_Required( String aValue){
		loadField( 5 );
		if( !equals( audit_Required , aValue ) ) {
			String oldValue = audit_Required;
			audit_Required = aValue;
			fieldChanged( 5, "AuditRequired", oldValue, audit_Required );
		}
	}
    protected String modification_Type = null;
	public String getModification_Type(){
		loadField( 6 );
		return( modification_Type );
	}
	public void setModification_Type( String aValue){
		loadField( 6 );
		if( !equals( modification_Type , aValue ) ) {
			String oldValue = modification_Type;
			modification_Type = aValue;
			fieldChanged( 6, "ModificationType", oldValue, modification_Type );
		}
	}
    protected String modification_Level = null;
	public String getModification_Level(){
		// ModificationLevel uses bit 14, after the housekeeping bits 7 to 13; the home maps that
		// column to the same index.
		loadField( 14 );
		return( modification_Level );
	}
	public void setModification_Level( String aValue){
		loadField( 14 );
		if( !equals( modification_Level , aValue ) ) {
			String oldValue = modification_Level;
			modification_Level = aValue;
			fieldChanged( 14, "ModificationLevel", oldValue, modification_Level );
		}
	}
    protected String process_Type_Key = null;
	public String getProcess_Type_Key(){
		// ProcessTypeKey uses bit 15, the last of the 16 bits that setFlags and hasChanged scan.
		loadField( 15 );
		return( process_Type_Key );
	}
	public void setProcess_Type_Key( String aValue){
		loadField( 15 );
		if( !equals( process_Type_Key , aValue ) ) {
			String oldValue = process_Type_Key;
			process_Type_Key = aValue;
			fieldChanged( 15, "ProcessTypeKey", oldValue, process_Type_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 7 );
		return( lockid );
	}
	public void setLockid( long aValue){
		// The home's insert sets this to 0. Its update and delete add a LOCKID condition to the
		// WHERE clause unless the value is -1.
		loadField( 7 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 7, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Tells listeners about the new lock id without changing the field. The home's update calls
     * this before executing and assigns the field only after the row count is confirmed.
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

	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the attribute list held by the home; attributes the element does not carry are
		// left unchanged rather than cleared.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed through YTimestamp.newTimestamp. A null
				// value for a String column becomes a single space, the same blank that the home's
				// setDefaults writes for null strings.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two rows are equal when both have a non-null key and the keys match; if either key
			// is null, only the same instance counts as equal. Calling the key getter may load the
			// rest of an existing row.
			if(o == null || !(o instanceof YFS_Status_Modification_TypeBase))
			{
				return(false);
			}
			YFS_Status_Modification_TypeBase other = (YFS_Status_Modification_TypeBase) o;
			if(!(this.getStatus_Modification_Type_Key() != null && other.getStatus_Modification_Type_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getStatus_Modification_Type_Key(), other.getStatus_Modification_Type_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals by using the key's hash when a key is present and the superclass hash
		// otherwise, so a row put into a hash set before its key is assigned will hash differently
		// afterwards.
		if(this.getStatus_Modification_Type_Key() != null)
		{
		 return( this.getStatus_Modification_Type_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,STATUS_MODIFICATION_TYPE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before extension sees only the inputs. The after extension gets the built element in
		// epdata.retVal and may replace it, and that replacement is what gets returned. A content
		// object created for the before hook is reused for the after hook.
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

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column, with no template and no extension points.
        YFCElement retVal =doc.createElement( STATUS_MODIFICATION_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Gives the same output as basicGetXML, but is final so subclasses cannot change it.
        YFCElement retVal =doc.createElement( STATUS_MODIFICATION_TYPE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Status_Modification_TypeBase obj )
	{
		// A null template, or one with no attributes, selects every column; otherwise only columns
		// named in the template are written. For example, a template carrying only
		// ModificationType yields an element with just that attribute, provided its value is not
		// null.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// The instanceof chain picks the typed setAttribute overload; a null value produces no
			// attribute at all.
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

	public final YFS_Status_Modification_TypeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it holds the previous state and is
		// what gets returned, while the element's values go into this object itself.
		YFS_Status_Modification_TypeBase retVal = (YFS_Status_Modification_TypeBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Status_Modification_Type readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is that pre-read snapshot, which the after extension also receives
        // as its third argument.
        YFS_Status_Modification_Type oldVal = (YFS_Status_Modification_Type) basicReadXML( element );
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
		YFS_Status_Modification_TypeBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so cloneFields gives the copy its own BitSets
			// and timestamps. Changing one object's flags or dates then leaves the other alone,
			// and String fields can be shared because they are immutable. If cloning is not
			// supported, the method returns null.
			obj = (YFS_Status_Modification_TypeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Status_Modification_TypeBase obj)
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
        // These entity-level hooks fire even when the home finds no changed bit and runs no SQL.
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
        // The home inserts the object if it is a new record and updates it otherwise, with
        // updateInProgress guarding against re-entry.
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
        // The home generates a key if none is set, then calls back into insertNoKeyGen on this
        // object.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data-security hook runs here; BEFORE_DB_INSERT and AFTER_DB_INSERT fire
	      // inside the home. This uses the object's own context, so that must be set first, as the
	      // home's insert does.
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
        // validateDelete runs after the before hook and before any SQL, so a subclass can stop the
        // delete by throwing. The home's deleteRecursive then calls delete, so the plain delete
        // hooks fire inside the recursive ones.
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
        // The home adds the lock id condition and fails unless exactly one row is deleted.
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
		// loadField relies on this to fill the columns that have not been read yet.
		home( ).loadRest( this );
	}

}
