/*
 * Maps one row of the YFS_ORDER_TAG_DETMN table to an entity object with lazily loaded columns,
 * change tracking and XML conversion. Each column getter, and every column setter except the
 * key's, first calls loadField, which for an existing record pulls unloaded columns through the DB
 * home's loadRest. Each real change sets the field's bit in both flags and loadedFlags and fires a
 * property change. The child list of order tag mod types is queried once by this row's key and
 * then cached. XML output walks the home's attribute list and an optional template, and update,
 * insert and the delete calls are each bracketed by before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Tag_Detmn;
import com.pelmevel.shared.dbi.YFS_Order_Tag_Mod_Type;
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
 * strategy is that YFS_ORDER_TAG_DETMN table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Tag_DetmnBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string is also the result of getTableName.
		return("YFS_ORDER_TAG_DETMN");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_TAG_DETMN_XMLNAME = "OrderTagDetermination";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Tag_Detmn.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Tag_Detmn.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Tag_Detmn.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Tag_Detmn.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML keys are invoked only when the registry reports an implementation,
	 * and they pass a YFCEPGetXMLContent or YFCEPReadXMLContent holder instead of the entity
	 * itself.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Tag_Detmn.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Tag_Detmn.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Tag_Detmn.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Tag_Detmn.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Tag_Detmn.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Tag_Detmn.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Tag_Detmn.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Tag_Detmn.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Tag_Detmn.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Tag_Detmn.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_TAG_DETMN_KEY = "OrderTagDetmnKey";
	/**
	 * DocumentType and BaseProcessTypeKey are tracked at bits 12 and 13 of both flag sets, after
	 * the housekeeping fields.
	 */
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String BASE_PROCESS_TYPE_KEY = "BaseProcessTypeKey";
	public static final String BASED_ON_MOD_RULES = "BasedOnModRules";
	public static final String HEADER_CONDITION_KEY = "HeaderConditionKey";
	public static final String LINE_CONDITION_KEY = "LineConditionKey";
	public static final String TAG_ID = "TagId";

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
		return( ORDER_TAG_DETMN_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Tag_Detmn" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Singleton home that runs the SQL for this table; home() casts it back to the concrete
		// home type.
		return( YFS_Order_Tag_DetmnDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Tag_DetmnDBHome home( )
	{
		return( (YFS_Order_Tag_DetmnDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 11 follow field order: 0 is OrderTagDetmnKey, 1 is BasedOnModRules, 2 is HeaderConditionKey, 3 is LineConditionKey, 4 is TagId, then 5 to 11 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that changes it also changes which
		// fields later trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 change bits at once, so setFlags(false) makes hasChanged return false
	 * until the next real change; loadedFlags is left as it is.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<14;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True if any of the 14 change bits is set; a setter called with an equal value sets no bit,
	 * so it does not count as a change.
	 */
	public boolean hasChanged(){
		for(int i=0;i<14;i++){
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
		// New records skip the read entirely; for an existing record, any accessor that finds its
		// bit clear calls loadRest, so e.g. getTag_Id with bit 4 clear goes to the DB home before
		// returning.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed means later loadField calls for this index
		// no longer call loadRest.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Tag_Detmn object
	 */
	public static YFS_Order_Tag_Detmn newInstance()
	{
		// Delegates with a null database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Tag_Detmn object
	 */
	public static YFS_Order_Tag_Detmn newInstance(YFCDBContext ctx)
	{
		YFS_Order_Tag_Detmn retVal = null;
		try
		{
			// The implementation class is loaded reflectively by name, so any failure, such as a
			// missing class or a constructor error, surfaces as a YFCException wrapping the cause.
			retVal = (YFS_Order_Tag_Detmn)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Order_Tag_DetmnImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new makes loadField skip loadRest and loadOrderTagModTypeList skip its query,
		// so a fresh object never reads the database for its fields or children.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Tag_Detmn_Key = null;
	public String getOrder_Tag_Detmn_Key(){
		loadField( 0 );
		return( order_Tag_Detmn_Key );
	}
	/**
	 * Unlike the other setters this one calls no loadField, so assigning the key never triggers
	 * loadRest.
	 */
	public void setOrder_Tag_Detmn_Key( String aValue){
		// An unchanged value sets no bits and fires no event.
		if( !equals( order_Tag_Detmn_Key , aValue ) ) {
			String oldValue = order_Tag_Detmn_Key;
			order_Tag_Detmn_Key = aValue;
			fieldChanged( 0, "OrderTagDetmnKey", oldValue, order_Tag_Detmn_Key );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 12 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		// Setters load first so that the comparison and the old value given to the listener use
		// the stored column rather than the null default of a not yet loaded field.
		loadField( 12 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 12, "DocumentType", oldValue, document_Type );
		}
	}
    protected String base_Process_Type_Key = null;
	public String getBase_Process_Type_Key(){
		// Tracked at bit 13.
		loadField( 13 );
		return( base_Process_Type_Key );
	}
	public void setBase_Process_Type_Key( String aValue){
		loadField( 13 );
		if( !equals( base_Process_Type_Key , aValue ) ) {
			String oldValue = base_Process_Type_Key;
			base_Process_Type_Key = aValue;
			fieldChanged( 13, "BaseProcessTypeKey", oldValue, base_Process_Type_Key );
		}
	}
	/**
	 * Returns whatever is in the field without calling loadField, so on an existing record whose
	 * key bit is clear it gives the unloaded value as is.
	 */
	public String getPrimaryKey(){
		return( order_Tag_Detmn_Key );
	}
    protected String based_On_Mod_Rules = null;
	public String getBased_On_Mod_Rules(){
		loadField( 1 );
		return( based_On_Mod_Rules );
	}
	public void setBased_On_Mod_Rules( String aValue){
		loadField( 1 );
		if( !equals( based_On_Mod_Rules , aValue ) ) {
			String oldValue = based_On_Mod_Rules;
			based_On_Mod_Rules = aValue;
			fieldChanged( 1, "BasedOnModRules", oldValue, based_On_Mod_Rules );
		}
	}
    protected String header_Condition_Key = null;
	public String getHeader_Condition_Key(){
		loadField( 2 );
		return( header_Condition_Key );
	}
	public void setHeader_Condition_Key( String aValue){
		loadField( 2 );
		if( !equals( header_Condition_Key , aValue ) ) {
			String oldValue = header_Condition_Key;
			header_Condition_Key = aValue;
			fieldChanged( 2, "HeaderConditionKey", oldValue, header_Condition_Key );
		}
	}
    protected String line_Condition_Key = null;
	public String getLine_Condition_Key(){
		loadField( 3 );
		return( line_Condition_Key );
	}
	public void setLine_Condition_Key( String aValue){
		loadField( 3 );
		if( !equals( line_Condition_Key , aValue ) ) {
			String oldValue = line_Condition_Key;
			line_Condition_Key = aValue;
			fieldChanged( 3, "LineConditionKey", oldValue, line_Condition_Key );
		}
	}
    protected String tag_Id = null;
	public String getTag_Id(){
		loadField( 4 );
		return( tag_Id );
	}
	public void setTag_Id( String aValue){
		loadField( 4 );
		if( !equals( tag_Id , aValue ) ) {
			String oldValue = tag_Id;
			tag_Id = aValue;
			fieldChanged( 4, "TagId", oldValue, tag_Id );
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
    /**
     * Fires a Lockid change with the current field as the old value, but leaves lockid, flags and
     * loadedFlags unchanged.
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
     * Once true, getOrderTagModTypeList returns the cached list without querying again, even if
     * child rows change in the database.
     */
    protected boolean OrderTagModTypeListLoaded = false;
    protected List<YFS_Order_Tag_Mod_Type> OrderTagModTypeList = null;
	public List<YFS_Order_Tag_Mod_Type> getOrderTagModTypeList()
	{
		if(!OrderTagModTypeListLoaded) {
		    loadOrderTagModTypeList();
		}
		return( OrderTagModTypeList );
	}

	public void setOrderTagModTypeList(List aList)
	{
		// Assigning marks the list loaded, so a null passed here is returned as null by the getter
		// rather than replaced with an empty list.
		OrderTagModTypeList = aList;
		OrderTagModTypeListLoaded = true;
	}
	protected void loadOrderTagModTypeList()
	{
		// A new record has no stored key to match, so the query is skipped.
		if( !isNewRecord() )
		{
			String whereClause = getOrderTagModTypeListWhereClause();
			// Binds this row's key to the single placeholder in the where clause;
			// getOrder_Tag_Detmn_Key may call loadRest first on an existing record.
			Object[] arr = { new YFCAttrType( "OrderTagDetmnKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Tag_Detmn_Key()), "String" ) };
			OrderTagModTypeList = YFS_Order_Tag_Mod_TypeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// Ensures the cached list is never null: it is empty for a new record or when the home
		// returns null.
		if( OrderTagModTypeList == null )
		{
			OrderTagModTypeList = new ArrayList();
		}
		OrderTagModTypeListLoaded = true;
	}

	protected String getOrderTagModTypeListWhereClause()
	{
		// A subclass can override the clause, but it must keep exactly one placeholder to match
		// the one bound value.
		return(" WHERE YFS_ORDER_TAG_MOD_TYPE.ORDER_TAG_DETMN_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is used for data security, whatever relationship name is given.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The entity is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Loops over the home's attribute list, not the element's, so attributes that are not
		// columns of this table are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed through YTimestamp.newTimestamp; other
				// types get the raw string, except that a null value for a String column becomes a
				// single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any subclass compares by key; null or any other type is unequal.
			if(o == null || !(o instanceof YFS_Order_Tag_DetmnBase))
			{
				return(false);
			}
			YFS_Order_Tag_DetmnBase other = (YFS_Order_Tag_DetmnBase) o;
			// If either key is null, equality falls back to identity, so e.g. two new unsaved rows
			// are equal only to themselves; the getters may run loadRest on an existing record.
			if(!(this.getOrder_Tag_Detmn_Key() != null && other.getOrder_Tag_Detmn_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Tag_Detmn_Key(), other.getOrder_Tag_Detmn_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a keyed row hashes by its key and an unkeyed one by identity, so
		// assigning a key changes the hash of a row already held in a hash-based collection.
		if(this.getOrder_Tag_Detmn_Key() != null)
		{
		 return( this.getOrder_Tag_Detmn_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_TAG_DETMN_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content holder is built only when an extension is registered, and it is reused by
		// the after extension when both exist.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then the template's child elements decide which relationship
		// lists are appended.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only the OrderTagModTypeList relationship is recognised and other template
				// children are ignored; reading the list here loads it on first use.
				if (isListTag("OrderTagModTypeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list tag is the template for each child row;
					// without one, each child writes its default XML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderTagModTypeList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Tag_Mod_Type anObj = (YFS_Order_Tag_Mod_Type) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension can replace the element that is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, since the template is null, without extensions or relationship lists.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_TAG_DETMN_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_TAG_DETMN_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Tag_DetmnBase obj )
	{
		boolean includeAll = false;
		// A missing template, or one with no attributes, writes every column; otherwise only the
		// columns named on the template, e.g. a template carrying only TagId yields just TagId.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so the attribute is left out rather than written empty.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The type checks pick the matching setAttribute overload; all other non-null values
			// are written through String.valueOf.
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

	public final YFS_Order_Tag_DetmnBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so it keeps the state from
		// before the read; the clone is then handed, with the element, to
		// readRelationshipListsXML.
		YFS_Order_Tag_DetmnBase retVal = (YFS_Order_Tag_DetmnBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Order_Tag_Detmn readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the pre-read copy, which the after extension also receives along
        // with this entity and the element.
        YFS_Order_Tag_Detmn oldVal = (YFS_Order_Tag_Detmn) basicReadXML( element );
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
		YFS_Order_Tag_DetmnBase obj = null;
		try
		{
			// cloneFields gives the copy its own bit sets and timestamp objects, so change
			// tracking or dates changed on one do not affect the other.
			obj = (YFS_Order_Tag_DetmnBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case callers
		// such as basicReadXML get null.
		return( null );
	}

	private final void cloneFields(YFS_Order_Tag_DetmnBase obj)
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
        // The extensions get the entity itself; if the home call throws, the after extension does
        // not run.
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
	      // Unlike insert, no registry extension points run here, only the data security hook
	      // named beforeInsert.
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
        // Validation runs after the before extension, so an extension can adjust the row before it
        // is checked; an exception from validateDelete stops the delete and skips the after
        // extension.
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
        // This single-row path does not call validateDelete.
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
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField for an existing record when the requested field's loaded bit is
		// clear.
		home( ).loadRest( this );
	}

}
