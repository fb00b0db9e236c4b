/*
 * Maps one row of the YFS_ATTRIBUTE_GROUP table onto an entity with a getter and setter per
 * column, reading unloaded columns lazily and tracking edits in two 16-bit sets. On an existing
 * record, getters and most setters first pull in missing columns through loadRest; setters then
 * mark the field in both bit sets and fire a property change event, which hasChanged later
 * inspects. Insert, update and delete calls wrap the DB home's operation between before and after
 * extension points named by the EP_ constants. XML output writes the columns a template selects,
 * plus an optional list of YFS_Attribute rows read on first use, and XML input sets columns back
 * from element attributes. newInstance builds a named implementation class by reflection and marks
 * it as a new record.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Attribute_Domain;
import com.pelmevel.shared.dbi.YFS_Attribute_Group;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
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
 * strategy is that YFS_ATTRIBUTE_GROUP table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Attribute_GroupBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ATTRIBUTE_GROUP");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ATTRIBUTE_GROUP_XMLNAME = "AttributeGroup";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Attribute_Group.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Attribute_Group.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Attribute_Group.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Attribute_Group.AFTER_DELETE_RECURSIVE";
	/**
	 * Only the GET_XML and READ_XML points are checked with isImplemented before invoking; the
	 * insert, update and delete points are passed straight to invokeExtensions.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Attribute_Group.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Attribute_Group.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Attribute_Group.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Attribute_Group.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Attribute_Group.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Attribute_Group.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Attribute_Group.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Attribute_Group.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Attribute_Group.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Attribute_Group.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ATTRIBUTE_GROUP_KEY = "AttributeGroupKey";
	/**
	 * Setters pass these same names as string literals to fieldChanged, so renaming a constant
	 * here alone leaves property change events keyed by the old name.
	 */
	public static final String SEQ_NO = "SeqNo";
	public static final String ATTRIBUTE_GROUP_ID = "AttributeGroupID";
	public static final String PARENT_ATTRIBUTE_GROUP_KEY = "ParentAttributeGroupKey";
	public static final String ATTRIBUTE_DOMAIN_ID = "AttributeDomainID";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String ATTRIBUTE_GROUP_PATH = "AttributeGroupPath";
	public static final String SHORT_DESCRIPTION = "ShortDescription";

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
		return( ATTRIBUTE_GROUP_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Attribute_Group" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Attribute_GroupDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Attribute_GroupDBHome home( )
	{
		// The cast means a subclass that overrides getDBHomeInstance must still return a
		// YFS_Attribute_GroupDBHome, or every persistence and XML call that goes through home()
		// throws ClassCastException.
		return( (YFS_Attribute_GroupDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is AttributeGroupKey, 1 is unused, 2 is SeqNo, 3 is AttributeGroupID, 4 is ParentAttributeGroupKey, 5 is AttributeDomainID, 6 is OrganizationCode, 7 is AttributeGroupPath, 8 is ShortDescription, then 9 to 15 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, so a caller that sets or clears bits changes what loadField treats
		// as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Touches all 16 bits, including the unused bit 1; setFlags(false) is what makes hasChanged
	 * return false again.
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

	public boolean hasChanged(){
		// True as soon as any bit from 0 to 15 is set, that is, after any setter actually changed
		// a value since flags were last cleared.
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
		// New records never trigger a read; an existing record with bit i unset fetches the
		// remaining columns in one loadRest call rather than field by field.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means later calls to loadField for this field no longer
		// call loadRest for it.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Attribute_Group object
	 */
	public static YFS_Attribute_Group newInstance()
	{
		// The returned instance has no DB context until setDBContext is called with one.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Attribute_Group object
	 */
	public static YFS_Attribute_Group newInstance(YFCDBContext ctx)
	{
		YFS_Attribute_Group retVal = null;
		try
		{
			// Any failure here, including a missing class or a class that cannot be cast to
			// YFS_Attribute_Group, is caught and rethrown wrapped in YFCException.
			retVal = (YFS_Attribute_Group)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Attribute_GroupImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance new stops loadField from calling loadRest and stops
		// loadAttributeList from querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String attribute_Group_Key = null;
	public String getAttribute_Group_Key(){
		loadField( 0 );
		return( attribute_Group_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so on an existing record
	 * it compares aValue against whatever key is already in memory.
	 */
	public void setAttribute_Group_Key( String aValue){
		if( !equals( attribute_Group_Key , aValue ) ) {
			String oldValue = attribute_Group_Key;
			attribute_Group_Key = aValue;
			fieldChanged( 0, "AttributeGroupKey", oldValue, attribute_Group_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it returns the in-memory key even when the
	 * columns have not been read.
	 */
	public String getPrimaryKey(){
		return( attribute_Group_Key );
	}
    protected long seq_No = 0;
	public long getSeq_No(){
		loadField( 2 );
		return( seq_No );
	}
	public void setSeq_No( long aValue){
		// Loading first makes the comparison and the event use the stored value: if the stored
		// SeqNo is 5 and still unread, setSeq_No(5) reads 5, finds no change and fires nothing,
		// instead of comparing against the default 0.
		loadField( 2 );
		if( !equals( seq_No , aValue ) ) {
			long oldValue = seq_No;
			seq_No = aValue;
			fieldChanged( 2, "SeqNo", oldValue, seq_No );
		}
	}
    protected String attribute_Group_ID = null;
	public String getAttribute_Group_ID(){
		loadField( 3 );
		return( attribute_Group_ID );
	}
	public void setAttribute_Group_ID( String aValue){
		loadField( 3 );
		if( !equals( attribute_Group_ID , aValue ) ) {
			String oldValue = attribute_Group_ID;
			attribute_Group_ID = aValue;
			fieldChanged( 3, "AttributeGroupID", oldValue, attribute_Group_ID );
		}
	}
    protected String parent_Attribute_Group_Key = null;
	public String getParent_Attribute_Group_Key(){
		loadField( 4 );
		return( parent_Attribute_Group_Key );
	}
	public void setParent_Attribute_Group_Key( String aValue){
		loadField( 4 );
		if( !equals( parent_Attribute_Group_Key , aValue ) ) {
			String oldValue = parent_Attribute_Group_Key;
			parent_Attribute_Group_Key = aValue;
			fieldChanged( 4, "ParentAttributeGroupKey", oldValue, parent_Attribute_Group_Key );
		}
	}
    protected String attribute_Domain_ID = null;
	public String getAttribute_Domain_ID(){
		loadField( 5 );
		return( attribute_Domain_ID );
	}
	public void setAttribute_Domain_ID( String aValue){
		loadField( 5 );
		if( !equals( attribute_Domain_ID , aValue ) ) {
			String oldValue = attribute_Domain_ID;
			attribute_Domain_ID = aValue;
			fieldChanged( 5, "AttributeDomainID", oldValue, attribute_Domain_ID );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 6 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 6 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 6, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String attribute_Group_Path = null;
	public String getAttribute_Group_Path(){
		loadField( 7 );
		return( attribute_Group_Path );
	}
	public void setAttribute_Group_Path( String aValue){
		loadField( 7 );
		if( !equals( attribute_Group_Path , aValue ) ) {
			String oldValue = attribute_Group_Path;
			attribute_Group_Path = aValue;
			fieldChanged( 7, "AttributeGroupPath", oldValue, attribute_Group_Path );
		}
	}
    protected String short_Description = null;
	public String getShort_Description(){
		loadField( 8 );
		return( short_Description );
	}
	public void setShort_Description( String aValue){
		loadField( 8 );
		if( !equals( short_Description , aValue ) ) {
			String oldValue = short_Description;
			short_Description = aValue;
			fieldChanged( 8, "ShortDescription", oldValue, short_Description );
		}
	}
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
     * Fires a Lockid event from the current lockid to newValue without storing newValue or setting
     * any flag.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The two timestamp fields are the only column values that cloneFields copies rather than
     * shares.
     */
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
    /**
     * A separate loaded flag lets an empty list count as read, so it is not queried again on every
     * call.
     */
    protected boolean AttributeListLoaded = false;
    protected List<YFS_Attribute> AttributeList = null;
	public List<YFS_Attribute> getAttributeList()
	{
		if(!AttributeListLoaded) {
		    loadAttributeList();
		}
		return( AttributeList );
	}

	/**
	 * Marks the list as read so getAttributeList will not query; unlike loadAttributeList it does
	 * not call setAttribute_Group on the elements.
	 */
	public void setAttributeList(List aList)
	{
		AttributeList = aList;
		AttributeListLoaded = true;
	}
	protected void loadAttributeList()
	{
		// A new record skips the query and ends up with an empty ArrayList.
		if( !isNewRecord() )
		{
			String whereClause = getAttributeListWhereClause();
			// The group key is bound as the only parameter, matching the single ? in the where
			// clause.
			Object[] arr = { new YFCAttrType( "AttributeGroupKey", YFCEntityDBHome.fixDBStringForPS(getAttribute_Group_Key()), "String" ) };
			AttributeList = YFS_AttributeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AttributeList.iterator();
			while( i.hasNext())
			{
				YFS_Attribute o = (YFS_Attribute) i.next();
				// Each loaded attribute is linked back to this very instance through
				// setAttribute_Group.
				o.setAttribute_Group((YFS_Attribute_Group)this);
			}
		}
		// Covers both a new record and a null result from the query, so getAttributeList returns a
		// list rather than null.
		if( AttributeList == null )
		{
			AttributeList = new ArrayList();
		}
		AttributeListLoaded = true;
	}

	/**
	 * A subclass may override this clause, but it must keep exactly one placeholder, since
	 * loadAttributeList binds exactly one parameter.
	 */
	protected String getAttributeListWhereClause()
	{
		return(" WHERE YFS_ATTRIBUTE.ATTRIBUTE_GROUP_KEY=  ? ");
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
		// Only columns that the element carries and that are not housekeeping fields are set;
		// absent attributes leave the current values untouched.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp; other
				// types are passed as strings, with a null String value replaced by a single
				// space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// The instanceof test also rejects null.
			if(o == null || !(o instanceof YFS_Attribute_GroupBase))
			{
				return(false);
			}
			YFS_Attribute_GroupBase other = (YFS_Attribute_GroupBase) o;
			// When either key is null the objects are equal only if they are the same instance;
			// for example, two new groups with no key yet are never equal to each other. Reading
			// the keys calls loadField(0), which may call loadRest on an existing record.
			if(!(this.getAttribute_Group_Key() != null && other.getAttribute_Group_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getAttribute_Group_Key(), other.getAttribute_Group_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed objects hash by key, others by identity. Assigning a key later
		// changes the hash, so an instance placed in a hash-based collection before its key is set
		// may not be found afterwards.
		if(this.getAttribute_Group_Key() != null)
		{
		 return( this.getAttribute_Group_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses AttributeGroup as the element name.
		return(getXML( doc,template,ATTRIBUTE_GROUP_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is created only when a before-extension is registered and is reused
		// by the after-extension, so both see the same object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A template child whose tag isListTag matches to AttributeList adds a child list
				// element; other template children are ignored here.
				if (isListTag("AttributeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// With no child template, each attribute writes its default XML; otherwise the
					// child template also supplies the element name.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// getAttributeList may run a query the first time it is called on an existing
					// record.
					Iterator j = getAttributeList().iterator();
					while( j.hasNext() )
					{
						YFS_Attribute anObj = (YFS_Attribute) j.next();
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
			// The after-extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and skips the extension points and the attribute list.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ATTRIBUTE_GROUP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ATTRIBUTE_GROUP_XMLNAME);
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

	/**
	 * A null template or one with no attributes writes every column; otherwise only the columns
	 * named on the template are written. For example, a template of AttributeGroup with just SeqNo
	 * yields an element carrying only SeqNo.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Attribute_GroupBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime, YFCDate and Double values keep their typed setAttribute overloads; other
			// non-null values are written with String.valueOf, and null values are left out of the
			// element.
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

	public final YFS_Attribute_GroupBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so retVal holds the values as they
		// were before reading, while setAttributes updates this instance.
		YFS_Attribute_GroupBase retVal = (YFS_Attribute_GroupBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Attribute_Group readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before-extension receives no old value; the after-extension receives the
            // pre-read copy that basicReadXML returns.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Attribute_Group oldVal = (YFS_Attribute_Group) basicReadXML( element );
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
		YFS_Attribute_GroupBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own bit
			// sets and timestamps, while AttributeList and the other references stay shared.
			obj = (YFS_Attribute_GroupBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case callers
		// get null.
		return( null );
	}

	private final void cloneFields(YFS_Attribute_GroupBase obj)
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
        // The DB home performs the write between the before and after extension calls; if it
        // throws, the after-extension is not invoked.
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
        // The home's recursive update runs between the recursive extension points, not the plain
        // update ones.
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
	      // Runs the beforeInsert data security extensions and none of the EP_ extension points.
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
        // validateDelete runs only in deleteRecursive, after the before-extension; delete() goes
        // straight to the home without it. The method here is empty, so blocking a delete is left
        // to overrides that throw YFCDBException.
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
		// An empty array, not null, means no audit references.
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
		// Delegates to the DB home, which fills in the columns of this entity.
		home( ).loadRest( this );
	}

    /**
     * The attribute domain of the group: the domain of its organization with its domain ID.
     */
    public YFS_Attribute_Domain getAttribute_Domain()
    {
        // A fresh query runs on each call with no caching; it matches on both ORGANIZATION_CODE
        // and ATTRIBUTE_DOMAIN_ID, and reading those two getters may call loadRest first.
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", getOrganization_Code());
        oPLT.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=", getAttribute_Domain_ID());
        return( YFS_Attribute_DomainDBHome.getInstance().selectWithWhere( getDBContext(), oPLT ) );
    }

}
