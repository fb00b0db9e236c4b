/*
 * Holds one approval group row as fields: six columns plus seven housekeeping columns, each
 * indexed by a bit in two BitSets. flags records which fields were changed and loadedFlags which
 * hold real values. On an existing record, getters and most setters pull unloaded columns through
 * the home's loadRest; setters record the change and fire a property event. The plan and rule
 * association child lists load on first access by querying on the group key, then link each child
 * back to this group. XML output, XML input and persistence all delegate to the home and run
 * registered extension points before and after the work.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Approval_Group;
import com.pelmevel.shared.dbi.YFS_Approval_Plan;
import com.pelmevel.shared.dbi.YFS_Approval_Rule_Assoc;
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
 * strategy is that YFS_APPROVAL_GROUP table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Approval_GroupBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_APPROVAL_GROUP");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String APPROVAL_GROUP_XMLNAME = "ApprovalGroup";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Approval_Group.BEFORE_DELETE";
	/**
	 * Keys given to YFCExtensionPointRegistry. The get-XML and read-XML keys are invoked only
	 * after an isImplemented check. The update, insert and delete keys are invoked on every call.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Approval_Group.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Approval_Group.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Approval_Group.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Approval_Group.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Approval_Group.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Approval_Group.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Approval_Group.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Approval_Group.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Approval_Group.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Approval_Group.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Approval_Group.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Approval_Group.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Approval_Group.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String APPROVAL_GROUP_KEY = "ApprovalGroupKey";
	/**
	 * These strings are also the property names passed to fieldChanged for the matching field.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String APPROVAL_GROUP_ID = "ApprovalGroupId";
	public static final String APPROVAL_GROUP_NAME = "ApprovalGroupName";
	public static final String IS_DEFAULT = "IsDefault";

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
		return( APPROVAL_GROUP_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Approval_Group" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result, so an override must return a YFS_Approval_GroupDBHome or that
		// cast fails.
		return( YFS_Approval_GroupDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Approval_GroupDBHome home( )
	{
		return( (YFS_Approval_GroupDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is ApprovalGroupKey, 1 is OrganizationCode, 2 is DocumentType, 3 is ApprovalGroupId, 4 is ApprovalGroupName, 5 is IsDefault, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so changing it changes whether later getters
		// trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * true marks all 13 fields as changed; false clears every change mark.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<13;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true at the first set bit among 0 to 12, false if none is set.
	 */
	public boolean hasChanged(){
		for(int i=0;i<13;i++){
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
		// New records never load. For an existing record, any unloaded field pulls the rest of the
		// row, and which bits end up set is decided by the home's loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Also marks the field loaded, so a later get of that index does not call loadRest.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Approval_Group object
	 */
	public static YFS_Approval_Group newInstance()
	{
		// Uses a null context, so the caller must set one before any database work.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Approval_Group object
	 */
	public static YFS_Approval_Group newInstance(YFCDBContext ctx)
	{
		YFS_Approval_Group retVal = null;
		try
		{
			// The named class must be a YFS_Approval_Group. A missing class or failed cast is
			// rethrown as YFCException.
			retVal = (YFS_Approval_Group)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Approval_GroupImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A new record skips lazy loads in loadField and the child-list queries.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String approval_Group_Key = null;
	public String getApproval_Group_Key(){
		loadField( 0 );
		return( approval_Group_Key );
	}
	/**
	 * Unlike the other setters, this does not call loadField first, so setting the key on an
	 * existing record triggers no load.
	 */
	public void setApproval_Group_Key( String aValue){
		// Equal values leave flags untouched and fire no event.
		if( !equals( approval_Group_Key , aValue ) ) {
			String oldValue = approval_Group_Key;
			approval_Group_Key = aValue;
			fieldChanged( 0, "ApprovalGroupKey", oldValue, approval_Group_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField.
	 */
	public String getPrimaryKey(){
		return( approval_Group_Key );
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 1 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		// Loads first so the comparison and the event's old value use the stored value. Without
		// it, setting a column to its database value would still flag a change against the null
		// default.
		loadField( 1 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 1, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 2 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 2 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 2, "DocumentType", oldValue, document_Type );
		}
	}
    protected String approval_Group_Id = null;
	public String getApproval_Group_Id(){
		loadField( 3 );
		return( approval_Group_Id );
	}
	public void setApproval_Group_Id( String aValue){
		loadField( 3 );
		if( !equals( approval_Group_Id , aValue ) ) {
			String oldValue = approval_Group_Id;
			approval_Group_Id = aValue;
			fieldChanged( 3, "ApprovalGroupId", oldValue, approval_Group_Id );
		}
	}
    protected String approval_Group_Name = null;
	public String getApproval_Group_Name(){
		loadField( 4 );
		return( approval_Group_Name );
	}
	public void setApproval_Group_Name( String aValue){
		loadField( 4 );
		if( !equals( approval_Group_Name , aValue ) ) {
			String oldValue = approval_Group_Name;
			approval_Group_Name = aValue;
			fieldChanged( 4, "ApprovalGroupName", oldValue, approval_Group_Name );
		}
	}
    protected String is_Default = null;
	public String getIs_Default(){
		loadField( 5 );
		return( is_Default );
	}
	public void setIs_Default( String aValue){
		loadField( 5 );
		if( !equals( is_Default , aValue ) ) {
			String oldValue = is_Default;
			is_Default = aValue;
			fieldChanged( 5, "IsDefault", oldValue, is_Default );
		}
	}
    /**
     * Defaults to 0 until set or loaded.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 6 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 6 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 6, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires the Lockid event only; it leaves lockid and the flags unchanged.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 7 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 7 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 7, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 8 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 8 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 8, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 9 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 9 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 9, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 10 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 10 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 10, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 11 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 11 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 11, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 12 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 12 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 12, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * True once the plan list was queried or supplied through the setter.
     */
    protected boolean ApprovalPlanListLoaded = false;
    public boolean isApprovalPlanListLoaded()
    {
        return ( ApprovalPlanListLoaded);
    }

    protected List<YFS_Approval_Plan> ApprovalPlanList = null;
	/**
	 * After a load the list is never null. It can still be null if the setter was given null.
	 */
	public List<YFS_Approval_Plan> getApprovalPlanList()
	{
		if(!ApprovalPlanListLoaded) {
		    loadApprovalPlanList();
		}
		return( ApprovalPlanList );
	}

	/**
	 * Marks the list loaded so no query runs. Unlike a load, it does not link the children back to
	 * this group.
	 */
	public void setApprovalPlanList(List aList)
	{
		ApprovalPlanList = aList;
		ApprovalPlanListLoaded = true;
	}
	protected void loadApprovalPlanList()
	{
		// A new record runs no query and ends up with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getApprovalPlanListWhereClause();
			// Binds the group key to the single ? in getApprovalPlanListWhereClause.
			Object[] arr = { new YFCAttrType( "ApprovalGroupKey", YFCEntityDBHome.fixDBStringForPS(getApproval_Group_Key()), "String" ) };
			// Integer.MAX_VALUE is passed as the row count argument.
			ApprovalPlanList = YFS_Approval_PlanDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ApprovalPlanList.iterator();
			while( i.hasNext())
			{
				YFS_Approval_Plan o = (YFS_Approval_Plan) i.next();
				// Gives each loaded plan a reference to this group object.
				o.setApprovalGroup((YFS_Approval_Group)this);
			}
		}
		// Replaces a null result with an empty list, so getApprovalPlanList returns non-null after
		// a load.
		if( ApprovalPlanList == null )
		{
			ApprovalPlanList = new ArrayList();
		}
		// Set even for a new record. After a later insert, the cached empty list is still returned
		// and no query runs.
		ApprovalPlanListLoaded = true;
	}

	protected String getApprovalPlanListWhereClause()
	{
		// Its one placeholder is filled with the group key in loadApprovalPlanList.
		return(" WHERE YFS_APPROVAL_PLAN.APPROVAL_GROUP_KEY=  ? ");
	}

    protected boolean ApprovalRuleAssocListLoaded = false;
    protected List<YFS_Approval_Rule_Assoc> ApprovalRuleAssocList = null;
	public List<YFS_Approval_Rule_Assoc> getApprovalRuleAssocList()
	{
		if(!ApprovalRuleAssocListLoaded) {
		    loadApprovalRuleAssocList();
		}
		return( ApprovalRuleAssocList );
	}

	public void setApprovalRuleAssocList(List aList)
	{
		ApprovalRuleAssocList = aList;
		ApprovalRuleAssocListLoaded = true;
	}
	/**
	 * Same steps as loadApprovalPlanList, against the rule association home and where clause.
	 */
	protected void loadApprovalRuleAssocList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getApprovalRuleAssocListWhereClause();
			Object[] arr = { new YFCAttrType( "ApprovalGroupKey", YFCEntityDBHome.fixDBStringForPS(getApproval_Group_Key()), "String" ) };
			// Integer.MAX_VALUE is passed as the row count argument.
			ApprovalRuleAssocList = YFS_Approval_Rule_AssocDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ApprovalRuleAssocList.iterator();
			while( i.hasNext())
			{
				YFS_Approval_Rule_Assoc o = (YFS_Approval_Rule_Assoc) i.next();
				o.setApprovalGroup((YFS_Approval_Group)this);
			}
		}
		// A null result or a new record yields an empty list.
		if( ApprovalRuleAssocList == null )
		{
			ApprovalRuleAssocList = new ArrayList();
		}
		ApprovalRuleAssocListLoaded = true;
	}

	protected String getApprovalRuleAssocListWhereClause()
	{
		return(" WHERE YFS_APPROVAL_RULE_ASSOC.APPROVAL_GROUP_KEY=  ? ");
	}

	/**
	 * No parent entity for data security, whatever relationship name is given.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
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
		// Only attributes the home lists and the element carries are applied; housekeeping names
		// are skipped even when present.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. For other
				// columns a null String value becomes a single space, and anything else passes as
				// the raw string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two groups are equal by key when both keys are non-null; otherwise only the same object is
	 * equal. Calling the key getter can trigger a lazy load.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Approval_GroupBase))
			{
				return(false);
			}
			YFS_Approval_GroupBase other = (YFS_Approval_GroupBase) o;
			if(!(this.getApproval_Group_Key() != null && other.getApproval_Group_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getApproval_Group_Key(), other.getApproval_Group_Key() ) );
	}

	/**
	 * Follows equals: hashes the key when set, otherwise the identity hash. Setting the key after
	 * adding the object to a hash set changes its hash.
	 */
	public int hashCode( )
	{
		if(this.getApproval_Group_Key() != null)
		{
		 return( this.getApproval_Group_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Uses "ApprovalGroup" as the element name.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,APPROVAL_GROUP_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// Built only if some extension needs it, and shared so the after-extension sees the same
		// content object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Writes only the columns the template names, or all columns when it names none.
		getMyXML( retVal, template);
		// Child lists appear only for template children that isListTag matches; a null template
		// gives columns only.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("ApprovalPlanList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// For a template child ApprovalPlanList holding an ApprovalPlan element, that
					// element is the template for each plan. With no child element, each plan uses
					// its default getXML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Calling the getter runs the lazy plan query if it has not run yet.
					Iterator j = getApprovalPlanList().iterator();
					while( j.hasNext() )
					{
						YFS_Approval_Plan anObj = (YFS_Approval_Plan) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ApprovalRuleAssocList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Runs the lazy rule association query if needed.
					Iterator j = getApprovalRuleAssocList().iterator();
					while( j.hasNext() )
					{
						YFS_Approval_Rule_Assoc anObj = (YFS_Approval_Rule_Assoc) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-extension may replace the element that is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no child lists and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( APPROVAL_GROUP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( APPROVAL_GROUP_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Approval_GroupBase obj )
	{
		// includeAll holds when the template is null or has no attributes. A template with only an
		// ApprovalGroupId attribute writes just that column.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are left out. Doubles are written as numbers, and other values via
			// String.valueOf, so lockid 3 becomes "3".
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
	 * Clones before applying the attributes, so the returned object holds the old state while this
	 * object takes the new values. Relationship lists are read onto the clone.
	 */
	public final YFS_Approval_GroupBase basicReadXML(YFCElement element)   {
		YFS_Approval_GroupBase retVal = (YFS_Approval_GroupBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Approval_Group readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // This is the pre-read snapshot. The after-extension receives it alongside this updated
        // object.
        YFS_Approval_Group oldVal = (YFS_Approval_Group) basicReadXML( element );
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
	 * A shallow copy plus cloneFields, so Strings and child lists are shared with the original.
	 * Returns null if super.clone throws CloneNotSupportedException.
	 */
	public Object clone()
	{
		YFS_Approval_GroupBase obj = null;
		try
		{
			obj = (YFS_Approval_GroupBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Approval_GroupBase obj)
	{
		// Copies the BitSets so changing or loading fields on the clone does not alter the
		// original's flags.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are cloned so each copy holds its own instances.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // If the home's update throws, the after-update extensions are not invoked.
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
        // The before and after extensions surround the home's recursive update; an exception from
        // the home skips the after ones.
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
        // The home performs the insert between the two extension calls.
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
	      // Runs only the data security extensions for "beforeInsert"; the insert extension points
	      // are not invoked here.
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
        // Runs after the before-extension and before the home delete, so an exception thrown by an
        // override stops the delete. delete() does not call it.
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
        // The home deletes this row between the two extension calls.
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
		// An empty array, not null.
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
		// Delegates to this entity's home. loadField calls it for any unloaded field on an
		// existing record.
		home( ).loadRest( this );
	}

}
