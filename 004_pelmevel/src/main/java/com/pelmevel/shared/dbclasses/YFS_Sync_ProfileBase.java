/*
 * Represents one row of the YFS_SYNC_PROFILE table as an entity whose column values are loaded
 * lazily, tracked for changes and converted to and from XML. Each column getter first calls
 * loadField, which fetches the unloaded columns of an existing row through the table home. Each
 * setter records the change in the flags bit set, marks the column loaded and fires a property
 * change event. Child subscription rows are queried by this row's key on first access and given a
 * back-reference to it. Insert, update, delete and their recursive variants forward to the table
 * home between before and after extension point invocations named by the EP_ constants, as getXML
 * and readXML do around XML conversion.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Sync_Profile;
import com.pelmevel.shared.dbi.YFS_Sync_Profile_Subscription;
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
 * strategy is that YFS_SYNC_PROFILE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Sync_ProfileBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string is returned by getTableName, so table code and table name never differ
		// for this entity.
		return("YFS_SYNC_PROFILE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SYNC_PROFILE_XMLNAME = "SyncProfile";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Sync_Profile.BEFORE_DELETE";
	/**
	 * These names are handed to YFCExtensionPointRegistry. getXML and readXML check isImplemented
	 * before invoking, while update, insert and the delete methods invoke unconditionally.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Sync_Profile.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Sync_Profile.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Sync_Profile.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Sync_Profile.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Sync_Profile.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Sync_Profile.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Sync_Profile.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Sync_Profile.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Sync_Profile.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Sync_Profile.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Sync_Profile.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Sync_Profile.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Sync_Profile.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SYNC_PROFILE_KEY = "SyncProfileKey";
	/**
	 * These attribute names are also the property names the setters pass when they fire change
	 * events.
	 */
	public static final String TABLEGROUP = "TableGroup";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String SYNC_PROFILE_ID = "SyncProfileID";
	public static final String SYNC_QUERY_KEY = "SyncQueryKey";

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
		// getXML(doc, template) uses this same element name by default.
		return( SYNC_PROFILE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Sync_Profile" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every call returns the shared singleton home; home() below casts it back to the concrete
		// type.
		return( YFS_Sync_ProfileDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Sync_ProfileDBHome home( )
	{
		return( (YFS_Sync_ProfileDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 11 follow field order: 0 is SyncProfileKey, 1 is TableGroup, 2 is OrganizationCode, 3 is SyncProfileID, 4 is SyncQueryKey, then 5 to 11 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(12);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live bit set is returned, not a copy, so a caller that sets or clears bits changes
		// what the getters consider loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(12);
	/**
	 * Passing true marks all 12 columns changed and false marks none; loadedFlags is left as it
	 * is.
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
	 * Returns true as soon as any of the 12 change bits is set, e.g. after a single setter changed
	 * OrganizationCode (bit 2).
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
		// New records never load anything; an existing row calls loadRest on the first access to
		// any column whose loaded bit is still clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Marking the column loaded means a later getter on an existing row no longer calls
		// loadRest on account of this column.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Sync_Profile object
	 */
	public static YFS_Sync_Profile newInstance()
	{
		// The instance gets a null database context; callers needing persistence must set one
		// before insert or update.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Sync_Profile object
	 */
	public static YFS_Sync_Profile newInstance(YFCDBContext ctx)
	{
		YFS_Sync_Profile retVal = null;
		try
		{
			// The concrete class is looked up by name at run time and needs an accessible
			// no-argument constructor; any failure, such as the class being absent, is rethrown
			// wrapped in YFCException.
			retVal = (YFS_Sync_Profile)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Sync_ProfileImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Flagging the record as new makes every getter skip lazy loading and makes the
		// subscription list start empty instead of being queried.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String sync_Profile_Key = null;
	public String getSync_Profile_Key(){
		loadField( 0 );
		return( sync_Profile_Key );
	}
	public void setSync_Profile_Key( String aValue){
		// Unlike the other setters, the key setter compares against the in-memory value without
		// calling loadField first.
		if( !equals( sync_Profile_Key , aValue ) ) {
			String oldValue = sync_Profile_Key;
			sync_Profile_Key = aValue;
			fieldChanged( 0, "SyncProfileKey", oldValue, sync_Profile_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, so unlike getSync_Profile_Key it never triggers loadRest.
		return( sync_Profile_Key );
	}
    protected String tableGroup = null;
	public String getTableGroup(){
		loadField( 1 );
		return( tableGroup );
	}
	public void setTableGroup( String aValue){
		// Loading first makes both the comparison and the old value in the change event reflect
		// the stored value rather than the null default.
		loadField( 1 );
		if( !equals( tableGroup , aValue ) ) {
			String oldValue = tableGroup;
			tableGroup = aValue;
			fieldChanged( 1, "TableGroup", oldValue, tableGroup );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 2 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 2 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 2, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String sync_Profile_ID = null;
	public String getSync_Profile_ID(){
		loadField( 3 );
		return( sync_Profile_ID );
	}
	public void setSync_Profile_ID( String aValue){
		loadField( 3 );
		if( !equals( sync_Profile_ID , aValue ) ) {
			String oldValue = sync_Profile_ID;
			sync_Profile_ID = aValue;
			fieldChanged( 3, "SyncProfileID", oldValue, sync_Profile_ID );
		}
	}
    protected String sync_Query_Key = null;
	public String getSync_Query_Key(){
		loadField( 4 );
		return( sync_Query_Key );
	}
	public void setSync_Query_Key( String aValue){
		loadField( 4 );
		if( !equals( sync_Query_Key , aValue ) ) {
			String oldValue = sync_Query_Key;
			sync_Query_Key = aValue;
			fieldChanged( 4, "SyncQueryKey", oldValue, sync_Query_Key );
		}
	}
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
    void fireLockIdChange(long newValue) {
        // Announces a lock id change with the current lockid as the old value but leaves lockid
        // and both bit sets untouched.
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
    protected boolean SyncProfileSubscriptionListLoaded = false;
    protected List<YFS_Sync_Profile_Subscription> SyncProfileSubscriptionList = null;
    public void addSyncProfileSubscription(YFS_Sync_Profile_Subscription anObj)
    {
       // Going through the getter loads existing children first, so the new item is appended to
       // them rather than replacing them; no back-reference is set on it here.
       getSyncProfileSubscriptionList().add(anObj);
    }

	public List<YFS_Sync_Profile_Subscription> getSyncProfileSubscriptionList()
	{
		// The query runs at most once per entity unless the loaded flag is reset;
		// setSyncProfileSubscriptionList also sets it.
		if(!SyncProfileSubscriptionListLoaded) {
		    loadSyncProfileSubscriptionList();
		}
		return( SyncProfileSubscriptionList );
	}

	public void setSyncProfileSubscriptionList(List aList)
	{
		// Marks the list loaded so no query will overwrite it, and does not give the items a
		// back-reference to this row.
		SyncProfileSubscriptionList = aList;
		SyncProfileSubscriptionListLoaded = true;
	}
	protected void loadSyncProfileSubscriptionList()
	{
		// A new record has no stored children, so no query is issued.
		if( !isNewRecord() )
		{
			String whereClause = getSyncProfileSubscriptionListWhereClause();
			// The row key fills the single ? placeholder of the where clause, passed through
			// fixDBStringForPS first.
			Object[] arr = { new YFCAttrType( "SyncProfileKey", YFCEntityDBHome.fixDBStringForPS(getSync_Profile_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit means every matching subscription is fetched.
			SyncProfileSubscriptionList = YFS_Sync_Profile_SubscriptionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = SyncProfileSubscriptionList.iterator();
			while( i.hasNext())
			{
				YFS_Sync_Profile_Subscription o = (YFS_Sync_Profile_Subscription) i.next();
				// Each child gets this row as its parent object, so it can reach the profile
				// without a second query.
				o.setSync_Profile((YFS_Sync_Profile)this);
			}
		}
		// For new records, or when the query returns null, an empty ArrayList is used so add never
		// meets null.
		if( SyncProfileSubscriptionList == null )
		{
			SyncProfileSubscriptionList = new ArrayList();
		}
		SyncProfileSubscriptionListLoaded = true;
	}

	protected String getSyncProfileSubscriptionListWhereClause()
	{
		// Protected so a subclass can change how children are selected; the placeholder must stay
		// the only parameter, since exactly one value is bound.
		return(" WHERE YFS_SYNC_PROFILE_SUBSCRIPTION.SYNC_PROFILE_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Locking is done on this row itself.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes known to the home are considered; anything else the element carries is
		// ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Housekeeping columns such as Createts or Lockid are never taken from XML, even when
			// present.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns get the text parsed by YTimestamp.newTimestamp; for
				// other columns a null value on a String column becomes a single space, and any
				// other value is passed on unchanged.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// instanceof accepts any subclass, so a YFS_Sync_ProfileImpl compares by key with any
			// other entity of this hierarchy.
			if(o == null || !(o instanceof YFS_Sync_ProfileBase))
			{
				return(false);
			}
			YFS_Sync_ProfileBase other = (YFS_Sync_ProfileBase) o;
			// If either key is null, only the very same object is equal; the key getters may
			// trigger loadRest on existing rows.
			if(!(this.getSync_Profile_Key() != null && other.getSync_Profile_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getSync_Profile_Key(), other.getSync_Profile_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: entities with the same key hash alike, and keyless ones fall back to
		// identity hashing.
		if(this.getSync_Profile_Key() != null)
		{
		 return( this.getSync_Profile_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SYNC_PROFILE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is created only when a before extension exists, and reused for the
		// after extension if so.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first, filtered by the template's attributes as writeXML
		// describes.
		getMyXML( retVal, template);
		// Child lists come only from template children; a null template yields the columns alone.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("SyncProfileSubscriptionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list tag is the template for each
					// subscription; without one each subscription uses its default getXML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getSyncProfileSubscriptionList().iterator();
					while( j.hasNext() )
					{
						YFS_Sync_Profile_Subscription anObj = (YFS_Sync_Profile_Subscription) j.next();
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
			// After extensions may replace the element, so the caller gets whatever they left in
			// epdata.retVal.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column, with no extension points and no child lists.
        YFCElement retVal =doc.createElement( SYNC_PROFILE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SYNC_PROFILE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Sync_ProfileBase obj )
	{
		boolean includeAll = false;
		// A null template or one with no attributes selects every column.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// With a template carrying only OrganizationCode, e.g., just that one attribute is
			// written.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Values are written by type (YTime, YFCDate, Double, else as a string); null values
			// produce no attribute.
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

	public final YFS_Sync_ProfileBase basicReadXML(YFCElement element)   {
		// The copy is taken before the element is applied, so the returned object keeps the
		// previous values while this entity receives the new ones.
		YFS_Sync_ProfileBase retVal = (YFS_Sync_ProfileBase)clone();
		setAttributes(element  );
		// Relationship lists from the element are read into the copy, not into this entity.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Sync_Profile readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the pre-read copy from basicReadXML, hence the name oldVal.
        YFS_Sync_Profile oldVal = (YFS_Sync_Profile) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after extension sees both this entity, now updated, and the copy holding the
            // earlier values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Sync_ProfileBase obj = null;
		try
		{
			// The inherited clone gives a field-by-field copy; cloneFields then separates the
			// mutable parts.
			obj = (YFS_Sync_ProfileBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// A null return means the inherited clone threw CloneNotSupportedException, which is
		// swallowed above.
		return( null );
	}

	private final void cloneFields(YFS_Sync_ProfileBase obj)
	{
		// Own bit sets keep changes on the copy from marking the original changed or loaded;
		// strings are immutable and shared, and the subscription list reference is not copied
		// here.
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
        // Extensions run even when none is registered for the name, unlike the isImplemented
        // checks in getXML.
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
	      // Only the data security hook runs here; none of the EP_ insert extension points are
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
        // Runs after the before extensions but ahead of any deletion, so an override that throws
        // YFCDBException stops the delete.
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
		// No audit references are reported for this table.
		return( new String[0]);
	}

	/**
	 * Restoring does nothing for this entity.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Rows of this class are never history rows.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home decides which columns to read into this entity.
		home( ).loadRest( this );
	}

}
