/*
 * Holds one row of YFS_PLANNED_TASK_COND_SET in memory, with its key, node key and audit columns,
 * and passes all SQL to YFS_Planned_Task_Cond_SetDBHome. Two bit sets track the fields: flags
 * marks fields changed since the last save, and loadedFlags marks fields already read. On an
 * existing record, a getter or setter for a field not yet read calls loadRest. The child
 * YFS_Planned_Task_Cond rows that carry this set's key are fetched on first request and then kept.
 * XML reading and writing follow the home's attribute list, and each save or delete wraps the home
 * call in entity-level extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Planned_Task_Cond;
import com.pelmevel.shared.dbi.YFS_Planned_Task_Cond_Set;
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

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_PLANNED_TASK_COND_SET table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Planned_Task_Cond_SetBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_PLANNED_TASK_COND_SET");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PLANNED_TASK_COND_SET_XMLNAME = "PlannedTaskConditionSet";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Planned_Task_Cond_Set.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Planned_Task_Cond_Set.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Planned_Task_Cond_Set.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Planned_Task_Cond_Set.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Planned_Task_Cond_Set.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Planned_Task_Cond_Set.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Planned_Task_Cond_Set.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Planned_Task_Cond_Set.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Planned_Task_Cond_Set.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Planned_Task_Cond_Set.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Planned_Task_Cond_Set.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Planned_Task_Cond_Set.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Planned_Task_Cond_Set.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Planned_Task_Cond_Set.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PLANNED_TASK_COND_SET_KEY = "PlannedTaskCondSetKey";
	public static final String NODE_KEY = "NodeKey";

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
		return( PLANNED_TASK_COND_SET_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Planned_Task_Cond_Set" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Planned_Task_Cond_SetDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Planned_Task_Cond_SetDBHome home( )
	{
		return( (YFS_Planned_Task_Cond_SetDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 8 follow field order: 0 is PlannedTaskCondSetKey, 1 is NodeKey, then 2 to 8 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(9);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(9);
	/**
	 * Sets or clears all nine change flags, bits 0 to 8. Passing false makes hasChanged return
	 * false until a setter changes a field again.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<9;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True when any field was changed through a setter or by setFlags(true).
	 */
	public boolean hasChanged(){
		for(int i=0;i<9;i++){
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
		// A new record never loads. On an existing record, the first access to a field not yet
		// read loads all remaining columns at once through loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// A field that was set also counts as loaded, so a later access does not trigger a load
		// for it. The change event carries the old and the new value to any registered listeners.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Planned_Task_Cond_Set object
	 */
	public static YFS_Planned_Task_Cond_Set newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Planned_Task_Cond_Set object
	 */
	public static YFS_Planned_Task_Cond_Set newInstance(YFCDBContext ctx)
	{
		YFS_Planned_Task_Cond_Set retVal = null;
		try
		{
			// Creates the Impl class by name through reflection, so that class must be on the
			// classpath and have an accessible no-argument constructor. Any failure is rethrown
			// wrapped in YFCException.
			retVal = (YFS_Planned_Task_Cond_Set)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Planned_Task_Cond_SetImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// The result counts as a new record, so its getters never load from the database and its
		// child list starts empty.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String planned_Task_Cond_Set_Key = null;
	public String getPlanned_Task_Cond_Set_Key(){
		loadField( 0 );
		return( planned_Task_Cond_Set_Key );
	}
	public void setPlanned_Task_Cond_Set_Key( String aValue){
		// Unlike the other setters, the key setter skips loadField, so assigning a key never
		// triggers a load.
		if( !equals( planned_Task_Cond_Set_Key , aValue ) ) {
			String oldValue = planned_Task_Cond_Set_Key;
			planned_Task_Cond_Set_Key = aValue;
			fieldChanged( 0, "PlannedTaskCondSetKey", oldValue, planned_Task_Cond_Set_Key );
		}
	}
	/**
	 * Reads the field directly, without the load the getter may do.
	 */
	public String getPrimaryKey(){
		return( planned_Task_Cond_Set_Key );
	}
    protected String node_Key = null;
	public String getNode_Key(){
		loadField( 1 );
		return( node_Key );
	}
	public void setNode_Key( String aValue){
		// The setter loads first, so the comparison and the old value in the change event use the
		// stored value rather than an unread null.
		loadField( 1 );
		if( !equals( node_Key , aValue ) ) {
			String oldValue = node_Key;
			node_Key = aValue;
			fieldChanged( 1, "NodeKey", oldValue, node_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 2 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 2 );
		// Setting the same value changes nothing: no flag is set and no event fires.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 2, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Only tells listeners about the new lock id; the field and its flag stay as they are.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 3 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 3 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 3, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 4 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 4 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 4, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 5 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 5 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 5, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 6 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 6 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 6, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 7 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 7 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 7, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 8 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 8 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 8, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * The child list is loaded once and then kept. Both the first getter call and
     * setPlanned_Task_CondList mark it as loaded.
     */
    protected boolean Planned_Task_CondListLoaded = false;
    protected List<YFS_Planned_Task_Cond> Planned_Task_CondList = null;
	public List<YFS_Planned_Task_Cond> getPlanned_Task_CondList()
	{
		if(!Planned_Task_CondListLoaded) {
		    loadPlanned_Task_CondList();
		}
		return( Planned_Task_CondList );
	}

	/**
	 * Replaces the children without a query and marks them loaded. Passing null makes the getter
	 * return null, because only a load turns null into an empty list.
	 */
	public void setPlanned_Task_CondList(List aList)
	{
		Planned_Task_CondList = aList;
		Planned_Task_CondListLoaded = true;
	}
	protected void loadPlanned_Task_CondList()
	{
		// A new record has no stored children, so no query runs and the list becomes empty.
		if( !isNewRecord() )
		{
			String whereClause = getPlanned_Task_CondListWhereClause();
			// The one placeholder of the where clause is bound to this set's key as a String.
			// Reading the key may load the record first.
			Object[] arr = { new YFCAttrType( "PlannedTaskCondSetKey", YFCEntityDBHome.fixDBStringForPS(getPlanned_Task_Cond_Set_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit means every matching child row is read.
			Planned_Task_CondList = YFS_Planned_Task_CondDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null result becomes an empty list, so callers of the getter can iterate without a null
		// check.
		if( Planned_Task_CondList == null )
		{
			Planned_Task_CondList = new ArrayList();
		}
		Planned_Task_CondListLoaded = true;
	}

	protected String getPlanned_Task_CondListWhereClause()
	{
		return(" WHERE YFS_PLANNED_TASK_COND.PLANNED_TASK_COND_SET_KEY=  ? ");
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
		// Attributes absent from the element keep their current values. Timestamp and date columns
		// are parsed by YTimestamp.newTimestamp. A null String value becomes a single space, the
		// same default the string columns use.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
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
			if(o == null || !(o instanceof YFS_Planned_Task_Cond_SetBase))
			{
				return(false);
			}
			YFS_Planned_Task_Cond_SetBase other = (YFS_Planned_Task_Cond_SetBase) o;
			// When both entities have keys, they compare by key. If either key is null, only the
			// same instance is equal. The key getters may load an existing record before the
			// comparison.
			if(!(this.getPlanned_Task_Cond_Set_Key() != null && other.getPlanned_Task_Cond_Set_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPlanned_Task_Cond_Set_Key(), other.getPlanned_Task_Cond_Set_Key() ) );
	}

	/**
	 * Matches equals: the key's hash when there is a key, otherwise the identity hash. The hash
	 * changes once a key is assigned, so an entity put into a hash-based collection before that
	 * must be removed and added again.
	 */
	public int hashCode( )
	{
		if(this.getPlanned_Task_Cond_Set_Key() != null)
		{
		 return( this.getPlanned_Task_Cond_Set_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PLANNED_TASK_COND_SET_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data is created only when a before-extension is registered, and the
		// after-extension reuses it.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Column attributes are written first; children are added only for list tags that the
		// template names.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A PlannedTaskCondList child in the template pulls in the child rows and loads
				// them on first use. Its first child element, if present, gives the template and
				// the tag name for each child; otherwise each child uses its default form.
				if (isListTag("PlannedTaskCondList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPlanned_Task_CondList().iterator();
					while( j.hasNext() )
					{
						YFS_Planned_Task_Cond anObj = (YFS_Planned_Task_Cond) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		// The after-extension may replace the element, so its retVal is what is returned.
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
     * Writes every column, with no template and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PLANNED_TASK_COND_SET_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PLANNED_TASK_COND_SET_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this before adding children, so an override can change the columns written.
		writeXML( retVal , template, this );
	}

	/**
	 * Writes every column when the template is absent or has no attributes; otherwise it writes
	 * only the columns the template names. Time, date and Double values use their typed setters,
	 * any other value is written as text, and null values are left out.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Planned_Task_Cond_SetBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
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

	/**
	 * Takes a clone before reading, then applies element to this entity, not to the clone. The
	 * returned clone holds the state from before the read.
	 */
	public final YFS_Planned_Task_Cond_SetBase basicReadXML(YFCElement element)   {
		YFS_Planned_Task_Cond_SetBase retVal = (YFS_Planned_Task_Cond_SetBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Planned_Task_Cond_Set readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned copy holds the values from before the read and is handed to the
        // after-extension; this entity now holds the new values.
        YFS_Planned_Task_Cond_Set oldVal = (YFS_Planned_Task_Cond_Set) basicReadXML( element );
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
		YFS_Planned_Task_Cond_SetBase obj = null;
		try
		{
			// Object.clone copies fields shallowly, so the child list and other references are
			// shared. cloneFields then gives the copy its own bit sets and timestamps, so flag
			// changes on one object do not reach the other.
			obj = (YFS_Planned_Task_Cond_SetBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Planned_Task_Cond_SetBase obj)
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
        // The entity-level extensions run before and after the home's update; an exception from
        // the home skips the after-extension.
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
        // The recursive save is wrapped the same way, around the home's updateRecursive.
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
        // An exception from the home skips EP_AFTER_INSERT.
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
	      // Unlike insert, this fires no entity-level extension points. Only the data security
	      // check runs before the home's insertNoKeyGen.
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
        // validateDelete runs after the before-extension and before the home, so an override that
        // throws stops the delete before anything is removed.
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

	/**
	 * Returns an empty array rather than null.
	 */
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

	/**
	 * loadField calls this; the home reads the rest of this entity's columns.
	 */
	protected void loadRest( )
	{
		home( ).loadRest( this );
	}

}
