/*
 * Represents one row of the YFS_TRANSACTION_DEPENDENCY_GRP table: two key columns and seven
 * housekeeping columns, each with a getter and setter, plus a lazily loaded list of
 * YFS_Transaction_Dependency rows that share its group key. Getters of an existing record call
 * loadField, which asks the home to read the remaining columns on first access. Setters record
 * changes in the flags and loadedFlags bit sets and fire property change events. XML output and
 * input, update, insert and delete each run before and after hooks from the extension point
 * registry around the real work. The real work is delegated to the table's DB home singleton.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Transaction_Dependency;
import com.pelmevel.shared.dbi.YFS_Transaction_Dependency_Grp;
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
 * strategy is that YFS_TRANSACTION_DEPENDENCY_GRP table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Transaction_Dependency_GrpBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_TRANSACTION_DEPENDENCY_GRP");
	}

	/**
	 * Instance form of the static table code, so callers holding an entity get the same string.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String TRANSACTION_DEPENDENCY_GRP_XMLNAME = "TransactionDependencyGrp";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Transaction_Dependency_Grp.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Transaction_Dependency_Grp.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Transaction_Dependency_Grp.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Transaction_Dependency_Grp.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Transaction_Dependency_Grp.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Transaction_Dependency_Grp.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Transaction_Dependency_Grp.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Transaction_Dependency_Grp.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Transaction_Dependency_Grp.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Transaction_Dependency_Grp.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Transaction_Dependency_Grp.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Transaction_Dependency_Grp.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction_Dependency_Grp.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction_Dependency_Grp.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String TRANSACTION_DEPENDENCY_GRP_KEY = "TransactionDependencyGrpKey";
	public static final String ENTERPRISE_KEY = "EnterpriseKey";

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
		return( TRANSACTION_DEPENDENCY_GRP_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Transaction_Dependency_Grp" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The home is a singleton, so every entity of this class shares one home.
		return( YFS_Transaction_Dependency_GrpDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Transaction_Dependency_GrpDBHome home( )
	{
		// The cast assumes getDBHomeInstance returns this table's home; an override returning any
		// other home type makes every persistence and load call fail here.
		return( (YFS_Transaction_Dependency_GrpDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 8 follow field order: 0 is TransactionDependencyGrpKey, 1 is EnterpriseKey, then 2 to 8 for the housekeeping fields.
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
	 * Sets or clears all nine change flags at once; the bound 9 matches the field count and both
	 * BitSet sizes.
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
	 * Reports true as soon as any of the nine field indexes has its change flag set, and false
	 * when none do.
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
		// A new record has nothing stored to read, so only existing records load. One unloaded
		// field causes loadRest to read the remaining columns through the home, not just field i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Marking the field loaded as well as changed stops a later getter from calling loadRest
		// for a value the caller has just set.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Transaction_Dependency_Grp object
	 */
	public static YFS_Transaction_Dependency_Grp newInstance()
	{
		// Yields a new record with a null database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Transaction_Dependency_Grp object
	 */
	public static YFS_Transaction_Dependency_Grp newInstance(YFCDBContext ctx)
	{
		YFS_Transaction_Dependency_Grp retVal = null;
		try
		{
			// The implementation class is found by name and built through its no-argument
			// constructor. Any failure, including a missing class or a failed cast, is rethrown
			// wrapped in a YFCException.
			retVal = (YFS_Transaction_Dependency_Grp)
				Class.forName("com.pelmevel.shared.dbi.YFS_Transaction_Dependency_GrpImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Flagging the record as new keeps getters from calling loadRest and keeps the dependency
		// list from querying the database.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String transaction_Dependency_Grp_Key = null;
	public String getTransaction_Dependency_Grp_Key(){
		loadField( 0 );
		return( transaction_Dependency_Grp_Key );
	}
	public void setTransaction_Dependency_Grp_Key( String aValue){
		// Unlike the other setters, this one compares with the in-memory key without calling
		// loadField first.
		if( !equals( transaction_Dependency_Grp_Key , aValue ) ) {
			String oldValue = transaction_Dependency_Grp_Key;
			transaction_Dependency_Grp_Key = aValue;
			fieldChanged( 0, "TransactionDependencyGrpKey", oldValue, transaction_Dependency_Grp_Key );
		}
	}
	/**
	 * Reads the key field directly, with no loadField call, so asking for the primary key never
	 * triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( transaction_Dependency_Grp_Key );
	}
    protected String enterprise_Key = null;
	public String getEnterprise_Key(){
		loadField( 1 );
		return( enterprise_Key );
	}
	public void setEnterprise_Key( String aValue){
		// Loading first means the equality check and the old value in the change event use the
		// stored value rather than the initial null.
		loadField( 1 );
		if( !equals( enterprise_Key , aValue ) ) {
			String oldValue = enterprise_Key;
			enterprise_Key = aValue;
			fieldChanged( 1, "EnterpriseKey", oldValue, enterprise_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 2 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 2 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 2, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid change event from the current value to newValue, but leaves the field and
        // both flag sets unchanged.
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
     * A separate loaded flag lets an empty list count as loaded, so it is not queried again on
     * each get.
     */
    protected boolean TransactionDependencyListLoaded = false;
    protected List<YFS_Transaction_Dependency> TransactionDependencyList = null;
	public List<YFS_Transaction_Dependency> getTransactionDependencyList()
	{
		if(!TransactionDependencyListLoaded) {
		    loadTransactionDependencyList();
		}
		return( TransactionDependencyList );
	}

	public void setTransactionDependencyList(List aList)
	{
		// Marks the list loaded even when aList is null, so getTransactionDependencyList then
		// returns null without querying.
		TransactionDependencyList = aList;
		TransactionDependencyListLoaded = true;
	}
	protected void loadTransactionDependencyList()
	{
		// A new record has no stored children, so no query is run and the list ends up empty.
		if( !isNewRecord() )
		{
			String whereClause = getTransactionDependencyListWhereClause();
			// Binds the group key to the single placeholder in the where clause; the key comes
			// from the getter, so it may trigger loadRest.
			Object[] arr = { new YFCAttrType( "TransactionDependencyGrpKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Dependency_Grp_Key()), "String" ) };
			TransactionDependencyList = YFS_Transaction_DependencyDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null query result, or a new record, becomes an empty ArrayList, so a normal load never
		// leaves the getter returning null.
		if( TransactionDependencyList == null )
		{
			TransactionDependencyList = new ArrayList();
		}
		TransactionDependencyListLoaded = true;
	}

	protected String getTransactionDependencyListWhereClause()
	{
		// Holds exactly one placeholder, matched by the one-element parameter array in
		// loadTransactionDependencyList; an override must keep that count.
		return(" WHERE YFS_TRANSACTION_DEPENDENCY.TRANSACTION_DEPENDENCY_GRP_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is used for data security, whatever relationship name is given.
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
		// Only attributes present on the element are applied; absent ones keep their current
		// values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. A String
				// column whose value comes back null is stored as a single space; other values
				// pass through as text.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Instances of any subclass can compare equal. When either key is null, only the same
			// object is equal. For example, two distinct unsaved rows with null keys are unequal,
			// while two rows both keyed "K1" are equal.
			if(o == null || !(o instanceof YFS_Transaction_Dependency_GrpBase))
			{
				return(false);
			}
			YFS_Transaction_Dependency_GrpBase other = (YFS_Transaction_Dependency_GrpBase) o;
			if(!(this.getTransaction_Dependency_Grp_Key() != null && other.getTransaction_Dependency_Grp_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getTransaction_Dependency_Grp_Key(), other.getTransaction_Dependency_Grp_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: a keyed row hashes by its key, and an unkeyed row falls back to
		// the inherited hash.
		if(this.getTransaction_Dependency_Grp_Key() != null)
		{
		 return( this.getTransaction_Dependency_Grp_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's XML name as the element name.
		return(getXML( doc,template,TRANSACTION_DEPENDENCY_GRP_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The hook content object is only built when a before extension exists, and is then reused
		// for the after hook.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first, filtered by the template's attributes; child list
		// elements are appended after them.
		getMyXML( retVal, template);
		if(template != null){
			// Each template child naming the TransactionDependencyList relationship adds a list
			// element, and getting that list may run the child query.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("TransactionDependencyList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list tag's first child element serves as the template for every
					// dependency. With no such child, each dependency writes its default XML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getTransactionDependencyList().iterator();
					while( j.hasNext() )
					{
						YFS_Transaction_Dependency anObj = (YFS_Transaction_Dependency) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension sees the built element and may replace it with another one,
			// which is what gets returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template, no extension hooks and no child lists.
        YFCElement retVal =doc.createElement( TRANSACTION_DEPENDENCY_GRP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final so subclasses cannot change it.
        YFCElement retVal =doc.createElement( TRANSACTION_DEPENDENCY_GRP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to change how the columns are written, while getXML still
		// adds the children.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Transaction_Dependency_GrpBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, means every column is written. For example,
		// a template carrying only EnterpriseKey="" writes just EnterpriseKey.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Each value goes through the typed setAttribute overload for its runtime type, and
			// null values are left out of the element.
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

	public final YFS_Transaction_Dependency_GrpBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object is a snapshot
		// of the state before reading, while this object receives the new values.
		YFS_Transaction_Dependency_GrpBase retVal = (YFS_Transaction_Dependency_GrpBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Transaction_Dependency_Grp readXML(YFCElement element)
    {
		// The before hook gets no prior value, while the after hook gets the pre-read snapshot
		// returned by basicReadXML.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Transaction_Dependency_Grp oldVal = (YFS_Transaction_Dependency_Grp) basicReadXML( element );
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
		YFS_Transaction_Dependency_GrpBase obj = null;
		try
		{
			// After the inherited copy, cloneFields gives the copy its own flag sets and
			// timestamps, so changing them on one object does not affect the other.
			obj = (YFS_Transaction_Dependency_GrpBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Transaction_Dependency_GrpBase obj)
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
        // Hooks run in order: before hook, home write, after hook. If the home call throws, the
        // after hook is not reached.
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
	      // Runs only the data security beforeInsert check, not the BEFORE_INSERT and AFTER_INSERT
	      // extension points that insert uses.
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
        // The validation runs after the before hook but ahead of the recursive delete; plain
        // delete does not call it.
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
		// An empty array, never null.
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
		// Entities of this class always report that they are not history rows.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the columns not yet loaded into this entity; loadField calls this for
		// existing records.
		home( ).loadRest( this );
	}

}
