/*
 * Holds one YFS_SUB_CAT_ORG_ASSIGN row in memory: ten column fields, a bit per field marking it
 * changed, and a bit per field marking it loaded. Getters and setters first pull in columns
 * missing from a partly read row. Setters record changes and fire property events, and
 * YFS_Sub_Cat_Org_AssignDBHome reads the changed bits to decide which columns an update writes.
 * Two organization references are resolved lazily by code and cached. XML output and input walk
 * the home's attribute list. insert, update and delete invoke entity-level extension points around
 * calls into the home, which runs the SQL.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Sub_Cat_Org_Assign;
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

import java.util.BitSet;
import java.util.Iterator;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_SUB_CAT_ORG_ASSIGN table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Sub_Cat_Org_AssignBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_SUB_CAT_ORG_ASSIGN");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Re-entry guard used by YFS_Sub_Cat_Org_AssignDBHome.updateRecursive, which sets it for the
     * whole call and clears it in a finally block.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SUB_CAT_ORG_ASSIGN_XMLNAME = "SubCatalogOrganizationAssignment";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Sub_Cat_Org_Assign.BEFORE_DELETE";
	/**
	 * Extension point names invoked by the matching methods below. The BEFORE_ and AFTER_GET_XML
	 * and READ_XML pairs run only when the registry reports an implementation.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Sub_Cat_Org_Assign.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Sub_Cat_Org_Assign.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Sub_Cat_Org_Assign.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Sub_Cat_Org_Assign.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Sub_Cat_Org_Assign.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Sub_Cat_Org_Assign.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Sub_Cat_Org_Assign.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Sub_Cat_Org_Assign.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Sub_Cat_Org_Assign.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Sub_Cat_Org_Assign.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Sub_Cat_Org_Assign.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Sub_Cat_Org_Assign.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Sub_Cat_Org_Assign.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SUB_CAT_ORG_ASSIGN_KEY = "SubCatOrgAssignKey";
	/**
	 * The same names are passed to listeners as property names by the setters, so XML attributes
	 * and change events share one vocabulary.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String SUB_CAT_ORG_CODE = "SubCatalogOrganizationCode";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * These names are skipped by setAttributes. The home fills the matching fields on insert and
	 * update.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( SUB_CAT_ORG_ASSIGN_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Sub_Cat_Org_Assign" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Sub_Cat_Org_AssignDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Sub_Cat_Org_AssignDBHome home( )
	{
		return( (YFS_Sub_Cat_Org_AssignDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 9 follow field order: 0 is SubCatOrgAssignKey, 1 is OrganizationCode, 2 is SubCatalogOrganizationCode, then 3 to 9 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(10);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(10);
	/**
	 * Sets or clears all ten changed bits at once. The home calls it with false after a successful
	 * insert or update, so the next update writes only later changes.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<10;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * When this is false, the home's update returns without issuing SQL, invoking extensions or
	 * bumping the lock id.
	 */
	public boolean hasChanged(){
		for(int i=0;i<10;i++){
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
		// Only existing rows load. For a row read with a partial column list, the first access to
		// an unread column calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the field as loaded stops a later loadField from calling loadRest for it, so the
	 * value just set is kept. The flag bit also makes the home's update write this column.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Sub_Cat_Org_Assign object
	 */
	public static YFS_Sub_Cat_Org_Assign newInstance()
	{
		// The instance has no database context; the home's insert and update attach one if it is
		// still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Sub_Cat_Org_Assign object
	 */
	public static YFS_Sub_Cat_Org_Assign newInstance(YFCDBContext ctx)
	{
		YFS_Sub_Cat_Org_Assign retVal = null;
		try
		{
			// The concrete class is loaded by name; any reflective failure is rethrown as a
			// YFCException.
			retVal = (YFS_Sub_Cat_Org_Assign)
				Class.forName("com.pelmevel.ycm.customdb.YFS_Sub_Cat_Org_AssignImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// As a new record, the object never lazy-loads, and updateRecursive inserts it rather than
		// updating it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String sub_Cat_Org_Assign_Key = null;
	public String getSub_Cat_Org_Assign_Key(){
		loadField( 0 );
		return( sub_Cat_Org_Assign_Key );
	}
	/**
	 * Unlike the other setters, this one compares against the in-memory key without calling
	 * loadField first.
	 */
	public void setSub_Cat_Org_Assign_Key( String aValue){
		if( !equals( sub_Cat_Org_Assign_Key , aValue ) ) {
			String oldValue = sub_Cat_Org_Assign_Key;
			sub_Cat_Org_Assign_Key = aValue;
			fieldChanged( 0, "SubCatOrgAssignKey", oldValue, sub_Cat_Org_Assign_Key );
		}
	}
	/**
	 * Reads the field directly, with no lazy load.
	 */
	public String getPrimaryKey(){
		return( sub_Cat_Org_Assign_Key );
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 1 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		// Loading first makes the comparison, and the old value passed to listeners, use the
		// stored column rather than the unloaded null.
		loadField( 1 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 1, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String sub_Cat_Org_Code = null;
	public String getSub_Cat_Org_Code(){
		loadField( 2 );
		return( sub_Cat_Org_Code );
	}
	public void setSub_Cat_Org_Code( String aValue){
		loadField( 2 );
		if( !equals( sub_Cat_Org_Code , aValue ) ) {
			String oldValue = sub_Cat_Org_Code;
			sub_Cat_Org_Code = aValue;
			fieldChanged( 2, "SubCatalogOrganizationCode", oldValue, sub_Cat_Org_Code );
		}
	}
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
     * Only notifies listeners. It neither changes the field nor sets a changed bit, so the lock id
     * is not written as an ordinary changed column. The home calls it during update and then
     * assigns the field directly once the update succeeds.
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
    /**
     * Once true, the cached organization is returned as is, including null, even if the
     * organization code changes later. setOrganization sets it too.
     */
    boolean organizationLoaded = false;
    protected YFS_Organization organization;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getOrganization()
    {
        if( !organizationLoaded) {
			loadorganization();
		}
        return( organization);
    }

    public void setOrganization( YFS_Organization aValue)
    {
        organization = aValue;
        organizationLoaded = true;
    }

    protected void loadorganization()
    {
		// A void code resolves to null without querying the database.
		if( YFCCommon.isVoid( getOrganization_Code())) {
			setOrganization( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )";
			// The code is bound as a prepared-statement parameter after passing through
			// fixDBStringForPS.
			Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String" ) };
			setOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same caching rule as organizationLoaded, for the sub-catalog organization.
     */
    boolean subCatalogOrganizationLoaded = false;
    protected YFS_Organization subCatalogOrganization;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getSubCatalogOrganization()
    {
        if( !subCatalogOrganizationLoaded) {
			loadsubCatalogOrganization();
		}
        return( subCatalogOrganization);
    }

    public void setSubCatalogOrganization( YFS_Organization aValue)
    {
        subCatalogOrganization = aValue;
        subCatalogOrganizationLoaded = true;
    }

    protected void loadsubCatalogOrganization()
    {
		if( YFCCommon.isVoid( getSub_Cat_Org_Code())) {
			setSubCatalogOrganization( null );
		}
        else {
			// The sub-catalog organization code is looked up against the same ORGANIZATION_CODE
			// column of YFS_ORGANIZATION.
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )";
			Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getSub_Cat_Org_Code()), "String" ) };
			setSubCatalogOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No parent entity is reported for data security, for any relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity, so its own lockid guards optimistic updates and deletes.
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
		// Example: for an element with OrganizationCode="A1" and Createts="...", only
		// OrganizationCode is set, because Createts is a housekeeping field. YTimestamp and YDate
		// columns are converted with YTimestamp.newTimestamp; a null String value becomes a single
		// space.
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
			// Two rows that both have keys are equal when their keys match. If either key is null,
			// only the same object is equal, so two unsaved instances are never equal to each
			// other.
			if(o == null || !(o instanceof YFS_Sub_Cat_Org_AssignBase))
			{
				return(false);
			}
			YFS_Sub_Cat_Org_AssignBase other = (YFS_Sub_Cat_Org_AssignBase) o;
			// Calling the key getter may trigger loadField on an existing row before comparing.
			if(!(this.getSub_Cat_Org_Assign_Key() != null && other.getSub_Cat_Org_Assign_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getSub_Cat_Org_Assign_Key(), other.getSub_Cat_Org_Assign_Key() ) );
	}

	public int hashCode( )
	{
		// Kept consistent with equals: rows with a key hash by the key, otherwise by the inherited
		// hashCode.
		if(this.getSub_Cat_Org_Assign_Key() != null)
		{
		 return( this.getSub_Cat_Org_Assign_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SUB_CAT_ORG_ASSIGN_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data is created only when BEFORE_GET_XML is implemented; it is reused, or
		// created late, for AFTER_GET_XML.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Writes only the columns named as template attributes, or all columns when the template
		// has none.
		getMyXML( retVal, template);
		if(template != null){
			// Template children named Organization and SubCatalogOrganization pull in the related
			// entity's XML, which triggers the lazy lookup; a null relation or any other child tag
			// adds nothing.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Organization".equals(tagName ) && getOrganization() != null) {
					retVal.appendChild( getOrganization().getXML( doc, tmpNode, tagName));
				}
				else if ("SubCatalogOrganization".equals(tagName ) && getSubCatalogOrganization() != null) {
					retVal.appendChild( getSubCatalogOrganization().getXML( doc, tmpNode, tagName));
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
			// An AFTER_GET_XML extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no related children and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SUB_CAT_ORG_ASSIGN_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SUB_CAT_ORG_ASSIGN_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Sub_Cat_Org_AssignBase obj )
	{
		boolean includeAll = false;
		// A null template, or one without attributes, means every column is written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values produce no attribute. YTime is tested before YFCDate and Double before
			// the String fallback, so each type uses its own setAttribute overload.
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

	public final YFS_Sub_Cat_Org_AssignBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object keeps the state
		// from before the read while this object receives the new values.
		YFS_Sub_Cat_Org_AssignBase retVal = (YFS_Sub_Cat_Org_AssignBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Sub_Cat_Org_Assign readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot, which is passed to the AFTER_READ_XML extensions and
        // returned.
        YFS_Sub_Cat_Org_Assign oldVal = (YFS_Sub_Cat_Org_Assign) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	/**
	 * Object.clone copies the fields shallowly, and cloneFields then copies the mutable parts. If
	 * CloneNotSupportedException is thrown, the method returns null.
	 */
	public Object clone()
	{
		YFS_Sub_Cat_Org_AssignBase obj = null;
		try
		{
			obj = (YFS_Sub_Cat_Org_AssignBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Sub_Cat_Org_AssignBase obj)
	{
		// Copying the bit sets and timestamps keeps flag changes and timestamp changes on the copy
		// from reaching this object; String fields are immutable and stay shared.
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
        // The entity-level extensions wrap the home's update, which in turn fires its own
        // BEFORE_DB_UPDATE and AFTER_DB_UPDATE points.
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
        // The home decides between insert and update from isNewRecord.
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
        // The home generates the key and timestamps if needed, then calls back insertNoKeyGen on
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
	      // Runs the data-security extensions for beforeInsert, then lets the home write the row.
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
        // Runs after the before-extensions and before the home's delete; here it accepts every
        // delete.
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
        // The home binds this row's key, and lockid unless it is -1, into the DELETE statement.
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
		// Returns an empty array.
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
		// Reports this entity as not a history entity.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField when a column has not been read yet.
		home( ).loadRest( this );
	}

}
