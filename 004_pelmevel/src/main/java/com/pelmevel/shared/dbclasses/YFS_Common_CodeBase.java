/*
 * Holds one YFS_COMMON_CODE row in memory and tracks it with two 16-bit sets: loadedFlags marks
 * columns already read, and flags marks columns changed since the last write. Getters on an
 * existing record call loadRest on the home when their bit is not yet loaded. Setters record the
 * change and fire a property event named after the XML attribute. Insert, update and delete, plain
 * and recursive, wrap the matching home call in before and after extension points, while XML
 * output and input follow the home's attribute list. The child attribute list is read lazily by
 * key and back-linked to this entity.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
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
 * strategy is that YFS_COMMON_CODE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Common_CodeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_COMMON_CODE");
	}

	/**
	 * The table code is static, so every instance reports the same name through this method.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive for the duration of one pass and reset in its finally
     * block, so a cycle that reaches this object again returns at once instead of recursing.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String COMMON_CODE_XMLNAME = "CommonCode";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Common_Code.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Common_Code.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Common_Code.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Common_Code.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Common_Code.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Common_Code.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Common_Code.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Common_Code.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Common_Code.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Common_Code.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Common_Code.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Common_Code.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Common_Code.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Common_Code.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String COMMON_CODE_KEY = "CommonCodeKey";
	public static final String CODE_VALUE = "CodeValue";
	public static final String CODE_LONG_DESCRIPTION = "CodeLongDescription";
	public static final String CODE_SHORT_DESCRIPTION = "CodeShortDescription";
	public static final String CODE_TYPE = "CodeType";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String SYSTEM_DEFINED_CODE = "SystemDefinedCode";
	public static final String CODE_NAME = "CodeName";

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
		return( COMMON_CODE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Common_Code" );
	}

	/**
	 * home() casts this result to YFS_Common_CodeDBHome, so an override must return that type or a
	 * subclass, or every write and lazy load fails with ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Common_CodeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Common_CodeDBHome home( )
	{
		return( (YFS_Common_CodeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is CommonCodeKey, 1 is CodeValue, 2 is CodeLongDescription, 3 is CodeShortDescription, 4 is CodeType, 5 is DocumentType, 6 is OrganizationCode, 7 is SystemDefinedCode, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Covers bits 0 to 15, which includes bit 15 used by CodeName.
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
	 * When this returns false, the home's update issues no statement and fires no extension point.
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
		// New records never load anything. For example, a row mapped from a result set holding
		// only COMMON_CODE_KEY and CODE_VALUE has bits 0 and 1 loaded, so getCode_Type (bit 4)
		// triggers loadRest, while getCode_Value does not.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * The bit is marked loaded as well as changed, so a later getter on that field does not call
	 * loadRest. Listeners, such as the auditor the home attaches when mapping rows, receive the
	 * old and new value.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Common_Code object
	 */
	public static YFS_Common_Code newInstance()
	{
		// The context is null here; the home's insert and update set it when the entity has none.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Common_Code object
	 */
	public static YFS_Common_Code newInstance(YFCDBContext ctx)
	{
		// The implementation class is loaded by name; any failure is rethrown wrapped in
		// YFCException. The result is marked new, so its getters never read from the database.
		YFS_Common_Code retVal = null;
		try
		{
			retVal = (YFS_Common_Code)
				Class.forName("com.pelmevel.shared.dbi.YFS_Common_CodeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String common_Code_Key = null;
	public String getCommon_Code_Key(){
		loadField( 0 );
		return( common_Code_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so it compares against the
	 * value currently in memory.
	 */
	public void setCommon_Code_Key( String aValue){
		if( !equals( common_Code_Key , aValue ) ) {
			String oldValue = common_Code_Key;
			common_Code_Key = aValue;
			fieldChanged( 0, "CommonCodeKey", oldValue, common_Code_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( common_Code_Key );
	}
    protected String code_Value = null;
	public String getCode_Value(){
		loadField( 1 );
		return( code_Value );
	}
	/**
	 * Loading first makes the comparison use the stored value: without it, an unloaded field is
	 * null, and setting it to its database value would still mark it changed and fire an event.
	 */
	public void setCode_Value( String aValue){
		loadField( 1 );
		// An equal value leaves flags untouched, so the home's update will not write this column.
		if( !equals( code_Value , aValue ) ) {
			String oldValue = code_Value;
			code_Value = aValue;
			fieldChanged( 1, "CodeValue", oldValue, code_Value );
		}
	}
    protected String code_Long_Description = null;
	public String getCode_Long_Description(){
		loadField( 2 );
		return( code_Long_Description );
	}
	public void setCode_Long_Description( String aValue){
		loadField( 2 );
		if( !equals( code_Long_Description , aValue ) ) {
			String oldValue = code_Long_Description;
			code_Long_Description = aValue;
			fieldChanged( 2, "CodeLongDescription", oldValue, code_Long_Description );
		}
	}
    protected String code_Short_Description = null;
	public String getCode_Short_Description(){
		loadField( 3 );
		return( code_Short_Description );
	}
	public void setCode_Short_Description( String aValue){
		loadField( 3 );
		if( !equals( code_Short_Description , aValue ) ) {
			String oldValue = code_Short_Description;
			code_Short_Description = aValue;
			fieldChanged( 3, "CodeShortDescription", oldValue, code_Short_Description );
		}
	}
    protected String code_Type = null;
	public String getCode_Type(){
		loadField( 4 );
		return( code_Type );
	}
	public void setCode_Type( String aValue){
		loadField( 4 );
		if( !equals( code_Type , aValue ) ) {
			String oldValue = code_Type;
			code_Type = aValue;
			fieldChanged( 4, "CodeType", oldValue, code_Type );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 5 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 5 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 5, "DocumentType", oldValue, document_Type );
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
    protected String system_Defined_Code = null;
	public String getSystem_Defined_Code(){
		loadField( 7 );
		return( system_Defined_Code );
	}
	public void setSystem_Defined_Code( String aValue){
		loadField( 7 );
		if( !equals( system_Defined_Code , aValue ) ) {
			String oldValue = system_Defined_Code;
			system_Defined_Code = aValue;
			fieldChanged( 7, "SystemDefinedCode", oldValue, system_Defined_Code );
		}
	}
    protected String code_Name = null;
	public String getCode_Name(){
		// CodeName uses bit 15, the last of the 16 flag bits, rather than following CodeValue's
		// neighbours.
		loadField( 15 );
		return( code_Name );
	}
	public void setCode_Name( String aValue){
		loadField( 15 );
		if( !equals( code_Name , aValue ) ) {
			String oldValue = code_Name;
			code_Name = aValue;
			fieldChanged( 15, "CodeName", oldValue, code_Name );
		}
	}
    /**
     * The home's update and delete skip the LOCKID condition when this is -1; otherwise the row
     * must still carry this value.
     */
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
    /**
     * Fires the event without setting a change bit or the field; the home's update calls this
     * before executing and assigns lockid only after the row is written.
     */
    void fireLockIdChange(long newValue) {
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
    /**
     * True once the list is either supplied through the setter or read by
     * loadCommon_Code_AttributeList; the getter queries only while this is false.
     */
    protected boolean Common_Code_AttributeListLoaded = false;
    protected List<YFS_Common_Code_Attribute> Common_Code_AttributeList = null;
	public List<YFS_Common_Code_Attribute> getCommon_Code_AttributeList()
	{
		if(!Common_Code_AttributeListLoaded) {
		    loadCommon_Code_AttributeList();
		}
		return( Common_Code_AttributeList );
	}

	/**
	 * Marking the list loaded stops the getter from querying, so a supplied list replaces the
	 * database contents for this entity.
	 */
	public void setCommon_Code_AttributeList(List aList)
	{
		Common_Code_AttributeList = aList;
		Common_Code_AttributeListLoaded = true;
	}
	/**
	 * For an existing record, this selects every attribute row whose key matches this entity's
	 * key, with no row cap since Integer.MAX_VALUE is passed. Each child is pointed back at this
	 * entity. A new record gets an empty list without any query.
	 */
	protected void loadCommon_Code_AttributeList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCommon_Code_AttributeListWhereClause();
			Object[] arr = { new YFCAttrType( "CommonCodeKey", YFCEntityDBHome.fixDBStringForPS(getCommon_Code_Key()), "String" ) };
			Common_Code_AttributeList = YFS_Common_Code_AttributeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Common_Code_AttributeList.iterator();
			while( i.hasNext())
			{
				YFS_Common_Code_Attribute o = (YFS_Common_Code_Attribute) i.next();
				o.setCommon_Code((YFS_Common_Code)this);
			}
		}
		// Either a new record or a query that returned null ends with an empty list, so callers
		// can always iterate the result.
		if( Common_Code_AttributeList == null )
		{
			Common_Code_AttributeList = new ArrayList();
		}
		Common_Code_AttributeListLoaded = true;
	}

	protected String getCommon_Code_AttributeListWhereClause()
	{
		return(" WHERE YFS_COMMON_CODE_ATTRIBUTE.COMMON_CODE_KEY=  ? ");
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
		// Timestamp and date columns are parsed with YTimestamp.newTimestamp. A null value for a
		// String column is stored as a single space, the same blank the home's setDefaults uses.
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

	/**
	 * Two entities are equal when both keys are non-null and equal; if either key is null, only
	 * the same instance is equal. Reading the key may call loadRest on an existing record.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Common_CodeBase))
			{
				return(false);
			}
			YFS_Common_CodeBase other = (YFS_Common_CodeBase) o;
			if(!(this.getCommon_Code_Key() != null && other.getCommon_Code_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCommon_Code_Key(), other.getCommon_Code_Key() ) );
	}

	/**
	 * Kept consistent with equals: the key's hash when present, otherwise the identity hash.
	 * Setting a key later changes the hash of an entity already placed in a hash-based collection.
	 */
	public int hashCode( )
	{
		if(this.getCommon_Code_Key() != null)
		{
		 return( this.getCommon_Code_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,COMMON_CODE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only if some extension is registered; the after hook reuses
		// it when it exists.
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
		// Only a template child whose tag isListTag matches CommonCodeAttributeList adds output;
		// it emits each child row, which forces the lazy list load. The first element under that
		// tag, if any, serves as each child's template and tag name.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("CommonCodeAttributeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getCommon_Code_AttributeList().iterator();
					while( j.hasNext() )
					{
						YFS_Common_Code_Attribute anObj = (YFS_Common_Code_Attribute) j.next();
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
			// An after-extension can replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column (the template is null) and fires no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( COMMON_CODE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( COMMON_CODE_XMLNAME);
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
	 * A null template, or one without attributes, emits every attribute; otherwise only the
	 * attributes the template names. A null value is skipped, so an absent attribute in the output
	 * means the field is null.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Common_CodeBase obj )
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
	 * The clone is taken before the element is applied, so the returned copy holds the prior state
	 * and this object receives the new values; readXML calls that copy oldVal.
	 */
	public final YFS_Common_CodeBase basicReadXML(YFCElement element)   {
		YFS_Common_CodeBase retVal = (YFS_Common_CodeBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    /**
     * The after hook receives the element together with the pre-read copy, so it can compare old
     * and new state.
     */
    public YFS_Common_Code readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Common_Code oldVal = (YFS_Common_Code) basicReadXML( element );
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
		YFS_Common_CodeBase obj = null;
		try
		{
			// super.clone is a shallow copy; cloneFields then gives the copy its own flag sets and
			// timestamps.
			obj = (YFS_Common_CodeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException, in which case callers
		// receive null.
		return( null );
	}

	/**
	 * Strings and the long are shared as they are; the child attribute list reference is shared as
	 * well, so both objects see the same list.
	 */
	private final void cloneFields(YFS_Common_CodeBase obj)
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
        // If the home call throws, the after-update extension is never invoked.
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
	      // Only the data-security extension runs here; the home's insertNoKeyGen fires the
	      // DB-level insert hooks. The home's insert reaches this method after generating the key.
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
        // Runs after the before hook and before any child is deleted; an override can throw
        // YFCDBException to stop the whole recursive delete.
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
		// A fresh empty array on every call.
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
		// The home fills in the columns that are not loaded yet; loadField calls this only for
		// existing records.
		home( ).loadRest( this );
	}

}
