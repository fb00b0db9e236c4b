/*
 * Holds one PLT_DBCOLONY row as an entity whose twelve column fields are read lazily and whose
 * changes are tracked for partial updates. Two BitSets indexed in column order share that
 * bookkeeping: loadedFlags marks columns that already hold database values, and flags marks
 * columns changed since the last write. Before most accessors read or write a column of an
 * existing row, they call loadRest through the home when that column is unloaded. Setters record
 * each real change and fire a property change event. Persistence methods wrap the matching
 * PLT_DbColonyDBHome call in before and after extension points, and getXML renders the columns
 * plus, on request, the lazily queried ColonyPoolList children.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.PLT_DbColony;
import com.pelmevel.shared.dbi.PLT_DbColonyPool;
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
 * strategy is that PLT_DBCOLONY table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class PLT_DbColonyBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("PLT_DBCOLONY");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by PLT_DbColonyDBHome.updateRecursive while it inserts or updates this object, so a
     * nested updateRecursive on the same object returns at once.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String DBCOLONY_XMLNAME = "DbColony";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.PLT_DbColony.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.PLT_DbColony.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.PLT_DbColony.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.PLT_DbColony.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.PLT_DbColony.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.PLT_DbColony.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.PLT_DbColony.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.PLT_DbColony.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.PLT_DbColony.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.PLT_DbColony.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.PLT_DbColony.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.PLT_DbColony.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.PLT_DbColony.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.PLT_DbColony.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String DBCOLONY_KEY = "DbColonyKey";
	public static final String COLONY_ID = "ColonyId";
	public static final String COLONY_KEY = "ColonyKey";
	public static final String COLONY_VERSION = "ColonyVersion";
	public static final String PK_PREFIX = "PkPrefix";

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
		return( DBCOLONY_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "PLT_DbColony" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( PLT_DbColonyDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private PLT_DbColonyDBHome home( )
	{
		// The cast holds because getDBHomeInstance returns PLT_DbColonyDBHome.getInstance(); a
		// subclass that overrides getDBHomeInstance must still return that type.
		return( (PLT_DbColonyDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 11 follow field order: 0 is DbColonyKey, 1 is ColonyId, 2 is ColonyKey, 3 is ColonyVersion, 4 is PkPrefix, then 5 to 11 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(12);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(12);
	/**
	 * Sets or clears all twelve change bits at once; the home calls setFlags(false) after a
	 * successful insert or update, so the next update writes only changes made after it.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<12;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True when any of the twelve change bits is set; when this is false, the home's update issues
	 * no SQL and raises no DB extension points.
	 */
	public boolean hasChanged(){
		for(int i=0;i<12;i++){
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
		// New records never load from the database, so their unset fields keep their initial
		// values; an existing row loads its remaining columns on the first access to any unloaded
		// one.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the column as loaded as well as changed keeps a later loadField for this column
		// from triggering loadRest; the event goes to any listener, such as the context auditor
		// the home attaches.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return PLT_DbColony object
	 */
	public static PLT_DbColony newInstance()
	{
		// Creates an entity with no database context; the home's insert and update set one when
		// getDBContext() is still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return PLT_DbColony object
	 */
	public static PLT_DbColony newInstance(YFCDBContext ctx)
	{
		// Instantiates PLT_DbColonyImpl by reflection, and any failure is wrapped in an unchecked
		// YFCException, including a missing class, a missing public no-arg constructor or a failed
		// cast. Marking the instance new means loadField never queries for it.
		PLT_DbColony retVal = null;
		try
		{
			retVal = (PLT_DbColony)
				Class.forName("com.pelmevel.shared.dbi.PLT_DbColonyImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String dbColony_Key = null;
	public String getDbColony_Key(){
		loadField( 0 );
		return( dbColony_Key );
	}
	public void setDbColony_Key( String aValue){
		if( !equals( dbColony_Key , aValue ) ) {
			String oldValue = dbColony_Key;
			dbColony_Key = aValue;
			fieldChanged( 0, "DbColonyKey", oldValue, dbColony_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers loadRest and returns null
	 * for a new record whose key has not been generated yet.
	 */
	public String getPrimaryKey(){
		return( dbColony_Key );
	}
    protected String colony_Id = null;
	public String getColony_Id(){
		loadField( 1 );
		return( colony_Id );
	}
	/**
	 * Loading first makes oldValue the stored value, so the equality check compares against the
	 * database and the change event reports the real previous value.
	 */
	public void setColony_Id( String aValue){
		loadField( 1 );
		if( !equals( colony_Id , aValue ) ) {
			String oldValue = colony_Id;
			colony_Id = aValue;
			fieldChanged( 1, "ColonyId", oldValue, colony_Id );
		}
	}
    protected String colony_Key = null;
	public String getColony_Key(){
		loadField( 2 );
		return( colony_Key );
	}
	public void setColony_Key( String aValue){
		loadField( 2 );
		if( !equals( colony_Key , aValue ) ) {
			String oldValue = colony_Key;
			colony_Key = aValue;
			fieldChanged( 2, "ColonyKey", oldValue, colony_Key );
		}
	}
    protected String colony_Version = null;
	public String getColony_Version(){
		loadField( 3 );
		return( colony_Version );
	}
	public void setColony_Version( String aValue){
		loadField( 3 );
		if( !equals( colony_Version , aValue ) ) {
			String oldValue = colony_Version;
			colony_Version = aValue;
			fieldChanged( 3, "ColonyVersion", oldValue, colony_Version );
		}
	}
    protected String pk_Prefix = null;
	public String getPk_Prefix(){
		loadField( 4 );
		return( pk_Prefix );
	}
	public void setPk_Prefix( String aValue){
		loadField( 4 );
		if( !equals( pk_Prefix , aValue ) ) {
			String oldValue = pk_Prefix;
			pk_Prefix = aValue;
			fieldChanged( 4, "PkPrefix", oldValue, pk_Prefix );
		}
	}
    /**
     * 0 until loaded or set; the home resets it to 0 on insert, and a value of -1 turns off the
     * LOCKID condition in update and delete.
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
     * Fires a Lockid change event without touching the field or the change bits; the home calls it
     * before executing an update, so the old lockid can still be bound in the WHERE clause.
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
    /**
     * ColonyPoolListLoaded, not a null check, decides whether to query, so a list given through
     * setColonyPoolList is returned as given, even a null one.
     */
    protected boolean ColonyPoolListLoaded = false;
    protected List<PLT_DbColonyPool> ColonyPoolList = null;
	public List<PLT_DbColonyPool> getColonyPoolList()
	{
		if(!ColonyPoolListLoaded) {
		    loadColonyPoolList();
		}
		return( ColonyPoolList );
	}

	/**
	 * Takes the caller's list as it is and suppresses any later query; the raw List parameter is
	 * not checked for PLT_DbColonyPool elements.
	 */
	public void setColonyPoolList(List aList)
	{
		ColonyPoolList = aList;
		ColonyPoolListLoaded = true;
	}
	protected void loadColonyPoolList()
	{
		// A new record has no stored children, so it skips the query and ends up with an empty
		// list.
		if( !isNewRecord() )
		{
			String whereClause = getColonyPoolListWhereClause();
			// The key is bound to the single placeholder of the where clause from
			// getColonyPoolListWhereClause, so only pool rows whose DBCOLONY_KEY equals this row's
			// key are listed.
			Object[] arr = { new YFCAttrType( "DbColonyKey", YFCEntityDBHome.fixDBStringForPS(getDbColony_Key()), "String" ) };
			ColonyPoolList = PLT_DbColonyPoolDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// Guarantees a non-null list after loading, even when the query returns null.
		if( ColonyPoolList == null )
		{
			ColonyPoolList = new ArrayList();
		}
		ColonyPoolListLoaded = true;
	}

	protected String getColonyPoolListWhereClause()
	{
		return(" WHERE PLT_DBCOLONYPOOL.DBCOLONY_KEY=  ? ");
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Both YTimestamp and YDate columns are parsed through YTimestamp.newTimestamp; a
				// String column whose attribute value is null is stored as a single space, the
				// same blank the home's setDefaults writes on insert.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two entities are equal only when both have keys and the keys match; if either key is
			// null, only the same instance counts as equal. So entities keyed K1 and K1 are equal,
			// while two unsaved keyless entities are not.
			if(o == null || !(o instanceof PLT_DbColonyBase))
			{
				return(false);
			}
			PLT_DbColonyBase other = (PLT_DbColonyBase) o;
			if(!(this.getDbColony_Key() != null && other.getDbColony_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getDbColony_Key(), other.getDbColony_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: the key's hash when a key is set, otherwise the identity hash
		// from the superclass.
		if(this.getDbColony_Key() != null)
		{
		 return( this.getDbColony_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,DBCOLONY_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before extension gets its own content object, which is reused for the after
		// extension when both are registered; the after extension may replace the returned element
		// through epdata.retVal.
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
		// Only template children matched by isListTag to ColonyPoolList add output beyond the
		// columns; getColonyPoolList loads the children on demand at this point.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("ColonyPoolList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list element's first child is the template for every pool row; without
					// one, each row is rendered by its own getXML with a null template.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getColonyPoolList().iterator();
					while( j.hasNext() )
					{
						PLT_DbColonyPool anObj = (PLT_DbColonyPool) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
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
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( DBCOLONY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( DBCOLONY_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , PLT_DbColonyBase obj )
	{
		// An absent template, or one without attributes, means every column is written; otherwise
		// only columns named as template attributes are written, so a template carrying just
		// ColonyId yields an element with only that attribute.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come through getAttrForXMLName, and null values such as unset strings are
			// left out rather than written as empty attributes.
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

	public final PLT_DbColonyBase basicReadXML(YFCElement element)   {
		PLT_DbColonyBase retVal = (PLT_DbColonyBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public PLT_DbColony readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // Extensions registered before reading receive only the element; those registered after
        // reading also receive the object that basicReadXML returned.
        PLT_DbColony oldVal = (PLT_DbColony) basicReadXML( element );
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
		PLT_DbColonyBase obj = null;
		try
		{
			// super.clone copies field references only, so cloneFields gives the copy its own
			// BitSets and timestamps; otherwise a setter on the copy would also flip the change
			// bits of the original.
			obj = (PLT_DbColonyBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(PLT_DbColonyBase obj)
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
        // The entity-level extension points run whether or not any field changed; the home decides
        // whether any SQL is issued.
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
        // The home's insert generates a key when none is set and then comes back through
        // insertNoKeyGen below.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the beforeInsert data security extension; the entity-level insert extension
	      // points are raised by insert, not here.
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
        // validateDelete runs after the before extension and before any SQL, so an exception from
        // an override leaves the row in place.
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
		return(  false);
	}

	protected void loadRest( )
	{
		// Reached from loadField when a column of an existing row is unloaded; the home's loadRest
		// fills this object's remaining columns.
		home( ).loadRest( this );
	}

}
