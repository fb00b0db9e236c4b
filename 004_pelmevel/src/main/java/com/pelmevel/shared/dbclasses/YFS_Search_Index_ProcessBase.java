/*
 * Holds one YFS_SEARCH_INDEX_PROCESS row as an entity with lazy loading and change tracking. Two
 * 15-bit sets follow the field order: loadedFlags records which fields hold database values, and
 * flags records which fields were changed by setters. Getters, and every setter except the key
 * setter, call loadField first, so an existing record pulls its missing columns from the home
 * before it is read or compared. Persistence methods wrap the DB home's calls in this entity's own
 * extension points, while XML reading and writing go through the home's attribute list.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Search_Index_Process;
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
 * strategy is that YFS_SEARCH_INDEX_PROCESS table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Search_Index_ProcessBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code also serves as the table name.
		return("YFS_SEARCH_INDEX_PROCESS");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Package-private, so the DB home in this package can read and set it.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SEARCH_INDEX_PROCESS_XMLNAME = "SearchIndexProcess";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Search_Index_Process.BEFORE_DELETE";
	/**
	 * Extension points fired by this entity class, separate from the DB home's own points.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Search_Index_Process.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Search_Index_Process.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Search_Index_Process.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Search_Index_Process.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Search_Index_Process.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Search_Index_Process.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Search_Index_Process.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Search_Index_Process.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Search_Index_Process.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Search_Index_Process.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Search_Index_Process.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Search_Index_Process.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Search_Index_Process.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SEARCH_INDEX_PROCESS_KEY = "SearchIndexProcessKey";
	public static final String STATUS = "Status";
	public static final String MESSAGE_ID = "MessageID";
	public static final String MIN_ITEM_KEY = "MinItemKey";
	public static final String MAX_ITEM_KEY = "MaxItemKey";
	public static final String INDEX_SET_PATH = "IndexSetPath";
	public static final String NUMBER_OF_ERRORS = "NumberOfErrors";
	public static final String SEARCH_INDEX_TRIGGER_KEY = "SearchIndexTriggerKey";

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
		return( SEARCH_INDEX_PROCESS_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Search_Index_Process" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns the home singleton, so a replacement set through setInstance is picked up on
		// each call.
		return( YFS_Search_Index_ProcessDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Search_Index_ProcessDBHome home( )
	{
		return( (YFS_Search_Index_ProcessDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is SearchIndexProcessKey, 1 is Status, 2 is MessageID, 3 is MinItemKey, 4 is MaxItemKey, 5 is IndexSetPath, 6 is NumberOfErrors, 7 is SearchIndexTriggerKey, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so changing it affects which fields are loaded
		// lazily.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	public void setFlags(boolean value) {
		// Sets or clears all 15 change bits; setFlags(false) marks the entity as having no pending
		// changes.
		for(int i=0;i<15;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Returns true as soon as any one of the 15 fields has its change bit set.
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
		// A new record has nothing in the database, so it never loads. An existing record loads
		// only when the asked-for field has not been loaded.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The field is also marked loaded, so a later lazy load does not overwrite the new value.
		// The event carries the XML name, which is what attached listeners such as an auditor
		// receive.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Search_Index_Process object
	 */
	public static YFS_Search_Index_Process newInstance()
	{
		// Creates an instance with no database context; one must be set before any persistence
		// call.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Search_Index_Process object
	 */
	public static YFS_Search_Index_Process newInstance(YFCDBContext ctx)
	{
		YFS_Search_Index_Process retVal = null;
		try
		{
			// The implementation class is created by name through reflection. Any failure,
			// including a missing class or a failed cast, is wrapped in YFCException.
			retVal = (YFS_Search_Index_Process)
				Class.forName("com.pelmevel.ycm.customdb.YFS_Search_Index_ProcessImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// The instance starts as new, so loadField never queries for it until it is saved.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String search_Index_Process_Key = null;
	public String getSearch_Index_Process_Key(){
		loadField( 0 );
		return( search_Index_Process_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so an unloaded key is
	 * compared against a null field.
	 */
	public void setSearch_Index_Process_Key( String aValue){
		if( !equals( search_Index_Process_Key , aValue ) ) {
			String oldValue = search_Index_Process_Key;
			search_Index_Process_Key = aValue;
			fieldChanged( 0, "SearchIndexProcessKey", oldValue, search_Index_Process_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so for an existing record whose key column
		// was not loaded it returns null.
		return( search_Index_Process_Key );
	}
    protected String status = null;
	public String getStatus(){
		loadField( 1 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 1 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 1, "Status", oldValue, status );
		}
	}
    protected String message_Id = null;
	public String getMessage_Id(){
		loadField( 2 );
		return( message_Id );
	}
	public void setMessage_Id( String aValue){
		loadField( 2 );
		if( !equals( message_Id , aValue ) ) {
			String oldValue = message_Id;
			message_Id = aValue;
			fieldChanged( 2, "MessageID", oldValue, message_Id );
		}
	}
    protected String min_Item_Key = null;
	public String getMin_Item_Key(){
		loadField( 3 );
		return( min_Item_Key );
	}
	public void setMin_Item_Key( String aValue){
		loadField( 3 );
		if( !equals( min_Item_Key , aValue ) ) {
			String oldValue = min_Item_Key;
			min_Item_Key = aValue;
			fieldChanged( 3, "MinItemKey", oldValue, min_Item_Key );
		}
	}
    protected String max_Item_Key = null;
	public String getMax_Item_Key(){
		loadField( 4 );
		return( max_Item_Key );
	}
	public void setMax_Item_Key( String aValue){
		loadField( 4 );
		if( !equals( max_Item_Key , aValue ) ) {
			String oldValue = max_Item_Key;
			max_Item_Key = aValue;
			fieldChanged( 4, "MaxItemKey", oldValue, max_Item_Key );
		}
	}
    protected String index_Set_Path = null;
	public String getIndex_Set_Path(){
		loadField( 5 );
		return( index_Set_Path );
	}
	public void setIndex_Set_Path( String aValue){
		loadField( 5 );
		if( !equals( index_Set_Path , aValue ) ) {
			String oldValue = index_Set_Path;
			index_Set_Path = aValue;
			fieldChanged( 5, "IndexSetPath", oldValue, index_Set_Path );
		}
	}
    /**
     * A long column defaults to 0 rather than null, so an unloaded or unset value cannot be told
     * apart from zero.
     */
    protected long number_Of_Errors = 0;
	public long getNumber_Of_Errors(){
		loadField( 6 );
		return( number_Of_Errors );
	}
	public void setNumber_Of_Errors( long aValue){
		loadField( 6 );
		if( !equals( number_Of_Errors , aValue ) ) {
			long oldValue = number_Of_Errors;
			number_Of_Errors = aValue;
			fieldChanged( 6, "NumberOfErrors", oldValue, number_Of_Errors );
		}
	}
    protected String search_Index_Trigger_Key = null;
	public String getSearch_Index_Trigger_Key(){
		loadField( 7 );
		return( search_Index_Trigger_Key );
	}
	public void setSearch_Index_Trigger_Key( String aValue){
		loadField( 7 );
		if( !equals( search_Index_Trigger_Key , aValue ) ) {
			String oldValue = search_Index_Trigger_Key;
			search_Index_Trigger_Key = aValue;
			fieldChanged( 7, "SearchIndexTriggerKey", oldValue, search_Index_Trigger_Key );
		}
	}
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
        // Fires a change event for the lockid without changing the field or its change bit; the
        // caller sets the value afterwards.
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
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null because this entity has no parent for data-security checks.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row locks itself rather than a parent row.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Housekeeping fields are skipped, so XML input cannot set lockid, the timestamps or
			// the user and program ids.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Search_Index_ProcessBase))
			{
				return(false);
			}
			YFS_Search_Index_ProcessBase other = (YFS_Search_Index_ProcessBase) o;
			// Two entities are compared by key only when both keys are non-null. Otherwise only
			// identity counts; for example, two new instances without keys are never equal.
			if(!(this.getSearch_Index_Process_Key() != null && other.getSearch_Index_Process_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getSearch_Index_Process_Key(), other.getSearch_Index_Process_Key() ) );
	}

	public int hashCode( )
	{
		// Kept consistent with equals: the key's hash when a key exists, otherwise the identity
		// hash.
		if(this.getSearch_Index_Process_Key() != null)
		{
		 return( this.getSearch_Index_Process_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SEARCH_INDEX_PROCESS_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The extension data is built only when an extension is registered, and the after-hook
		// reuses it when the before-hook already created it.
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
			// An after-extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every attribute with no template and no extension points.
        YFCElement retVal =doc.createElement( SEARCH_INDEX_PROCESS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Does the same as basicGetXML, but is final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( SEARCH_INDEX_PROCESS_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Search_Index_ProcessBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one with no attributes means every attribute is written; otherwise
		// only the attributes named in the template are written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The value type decides which setAttribute overload is used: time and date types keep
			// their own formats, a Double is written as a number, and anything else as text. Null
			// values are left out.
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

	public final YFS_Search_Index_ProcessBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, and the element is then applied to
		// this object. The returned clone therefore holds the values from before the read.
		YFS_Search_Index_ProcessBase retVal = (YFS_Search_Index_ProcessBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Search_Index_Process readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The pre-read copy is what this method returns, and it is also handed to the after-read
        // extension as the old value.
        YFS_Search_Index_Process oldVal = (YFS_Search_Index_Process) basicReadXML( element );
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
		YFS_Search_Index_ProcessBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own bit
			// sets and timestamps, so changes to one object's flags or dates do not show up in the
			// other.
			obj = (YFS_Search_Index_ProcessBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Returns null only if super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Search_Index_ProcessBase obj)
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
        // Each persistence method wraps the home's call in this entity's before and after
        // extension points. An exception from the home means the after point is not fired.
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
	      // Runs a data-security check instead of entity extension points, and the key must
	      // already be set because none is generated.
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
        // validateDelete runs after the before-extension and before the home deletes anything. A
        // subclass can stop the delete by throwing from it.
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
		// There are no audit references for this entity.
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
		// The home reads the missing columns into this object; loadField calls this only for
		// existing records.
		home( ).loadRest( this );
	}

}
