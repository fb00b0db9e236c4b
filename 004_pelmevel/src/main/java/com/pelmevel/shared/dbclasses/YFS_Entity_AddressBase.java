/*
 * Maps one row of the YFS_ENTITY_ADDRESS table to an object with fifteen column fields, each
 * tracked by a bit in loadedFlags (read or set) and in flags (changed). On a record that is not
 * new, any getter whose column is not marked loaded calls loadRest on the home to read the missing
 * columns. Setters mark the column in both bit sets and fire a property change. The person info,
 * order line and order header rows are looked up by their key columns on first access and cached.
 * XML conversion and insert, update and delete calls go through the YFS_Entity_AddressDBHome
 * instance, wrapped by extension-point calls before and after.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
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
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_ENTITY_ADDRESS table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Entity_AddressBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ENTITY_ADDRESS");
	}

	/**
	 * getTableName returns the same string as getTableCode, so the instance and static forms
	 * always agree.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ENTITY_ADDRESS_XMLNAME = "EntityAddress";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Entity_Address.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Entity_Address.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Entity_Address.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Entity_Address.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML points are invoked only when the registry reports an
	 * implementation, and they pass a content carrier object. The update, insert and delete points
	 * are passed to invokeExtensions every time, with the entity itself as the data.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Entity_Address.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Entity_Address.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Entity_Address.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Entity_Address.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Entity_Address.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Entity_Address.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Entity_Address.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Entity_Address.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Entity_Address.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Entity_Address.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ENTITY_ADDRESS_KEY = "EntityAddressKey";
	/**
	 * These names serve as XML attribute names, as the keys getAttributeType matches, and as the
	 * property names fieldChanged sends to listeners.
	 */
	public static final String ENTITY_KEY = "EntityKey";
	public static final String ENTITY_PARENT_KEY = "EntityParentKey";
	public static final String ENTITY_TYPE = "EntityType";
	public static final String PERSON_INFO_KEY = "PersonInfoKey";
	public static final String ADDRESS_TYPE = "AddressType";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * getAttributeType maps Lockid to Long, Createts and Modifyts to YTimestamp, and the other
	 * housekeeping names to String.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Also used as the default element name by getXML, basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( ENTITY_ADDRESS_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Entity_Address" );
	}

	/**
	 * home() casts this result, so an override must return a YFS_Entity_AddressDBHome or a
	 * subclass of it, or every DB and XML call here throws ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Entity_AddressDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Entity_AddressDBHome home( )
	{
		return( (YFS_Entity_AddressDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is EntityAddressKey, 1 is EntityKey, 2 is EntityParentKey, 3 is EntityType, 4 is PersonInfoKey, 5 is AddressType, 6 is OrderLineKey, 7 is OrderHeaderKey, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy. A caller that sets or clears bits changes which
		// columns loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Sets or clears all fifteen changed bits in one call. setFlags(false) makes hasChanged return
	 * false and leaves loadedFlags untouched.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<15;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Checks only bits 0 to 14, which covers every index the setters pass to fieldChanged.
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
		// A new record never reads from the database. For an existing record, one unloaded column
		// makes loadRest read the rest. For example, after a select that filled only bits 0 and 1,
		// getEntity_Type sees bit 3 clear and calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The changed value is also marked loaded. Without that, a later getter on an existing
		// record would call loadRest and could overwrite the value just set with the stored one.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Entity_Address object
	 */
	public static YFS_Entity_Address newInstance()
	{
		// Passes a null context, so the object has no DB context until setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Entity_Address object
	 */
	public static YFS_Entity_Address newInstance(YFCDBContext ctx)
	{
		YFS_Entity_Address retVal = null;
		try
		{
			// The class is loaded by name through reflection. Any failure, such as a missing
			// class, a constructor error or a failed cast, is wrapped in a YFCException.
			retVal = (YFS_Entity_Address)
				Class.forName("com.pelmevel.shared.dbi.YFS_Entity_AddressImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField from ever calling loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Entity_Address newInstance(YFCDBContext ctx, boolean bHistory)
	{
		if( bHistory )
			return( (YFS_Entity_Address) YFS_Entity_Address_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String entity_Address_Key = null;
	public String getEntity_Address_Key(){
		loadField( 0 );
		return( entity_Address_Key );
	}
	public void setEntity_Address_Key( String aValue){
		// Unlike the other setters, this one does not call loadField before comparing, so it
		// checks against the value already held in memory.
		if( !equals( entity_Address_Key , aValue ) ) {
			String oldValue = entity_Address_Key;
			entity_Address_Key = aValue;
			fieldChanged( 0, "EntityAddressKey", oldValue, entity_Address_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers loadRest. It returns null
	 * if the key has not been set or read.
	 */
	public String getPrimaryKey(){
		return( entity_Address_Key );
	}
    protected String entity_Key = null;
	public String getEntity_Key(){
		loadField( 1 );
		return( entity_Key );
	}
	public void setEntity_Key( String aValue){
		// Loading first makes the equality check and the old value sent to listeners reflect the
		// stored column. Setting a value equal to the current one flags nothing and fires no
		// event.
		loadField( 1 );
		if( !equals( entity_Key , aValue ) ) {
			String oldValue = entity_Key;
			entity_Key = aValue;
			fieldChanged( 1, "EntityKey", oldValue, entity_Key );
		}
	}
    protected String entity_Parent_Key = null;
	public String getEntity_Parent_Key(){
		loadField( 2 );
		return( entity_Parent_Key );
	}
	public void setEntity_Parent_Key( String aValue){
		loadField( 2 );
		if( !equals( entity_Parent_Key , aValue ) ) {
			String oldValue = entity_Parent_Key;
			entity_Parent_Key = aValue;
			fieldChanged( 2, "EntityParentKey", oldValue, entity_Parent_Key );
		}
	}
    protected String entity_Type = null;
	public String getEntity_Type(){
		loadField( 3 );
		return( entity_Type );
	}
	public void setEntity_Type( String aValue){
		loadField( 3 );
		if( !equals( entity_Type , aValue ) ) {
			String oldValue = entity_Type;
			entity_Type = aValue;
			fieldChanged( 3, "EntityType", oldValue, entity_Type );
		}
	}
    protected String person_Info_Key = null;
	public String getPerson_Info_Key(){
		loadField( 4 );
		return( person_Info_Key );
	}
	public void setPerson_Info_Key( String aValue){
		loadField( 4 );
		if( !equals( person_Info_Key , aValue ) ) {
			String oldValue = person_Info_Key;
			person_Info_Key = aValue;
			fieldChanged( 4, "PersonInfoKey", oldValue, person_Info_Key );
		}
	}
    protected String address_Type = null;
	public String getAddress_Type(){
		loadField( 5 );
		return( address_Type );
	}
	public void setAddress_Type( String aValue){
		loadField( 5 );
		if( !equals( address_Type , aValue ) ) {
			String oldValue = address_Type;
			address_Type = aValue;
			fieldChanged( 5, "AddressType", oldValue, address_Type );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 6 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 6 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 6, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 7 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 7 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 7, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    /**
     * A primitive long, so an unset lock id reads as 0, not null.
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
     * Fires a Lockid event from the current value to newValue without changing lockid or any flag
     * bit. It is package-private, so only classes in this package can call it.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * YTimestamp fields are cloned in cloneFields, so a copy made by clone or basicReadXML does
     * not share the timestamp objects with the original.
     */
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
     * True once a lookup or setPersonInfo has run, even when the result was null. This stops a
     * missing row from being queried again on every call.
     */
    boolean personInfoLoaded = false;
    protected YFS_Person_Info personInfo;

    public boolean isPersonInfoLoaded()
    {
        return ( personInfoLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Person_Info
     */
    public  YFS_Person_Info getPersonInfo()
    {
        // Only the first call queries the database. Later calls return the cached object even if
        // setPerson_Info_Key has since changed the key.
        if( !personInfoLoaded) {
			loadpersonInfo();
		}
        return( personInfo);
    }

    public void setPersonInfo( YFS_Person_Info aValue)
    {
        // Does not touch person_Info_Key, so the cached object and the key column are independent
        // after this call.
        personInfo = aValue;
        personInfoLoaded = true;
    }

    protected void loadpersonInfo()
    {
		// A void key yields a null PersonInfo without running any query.
		if( YFCCommon.isVoid( getPerson_Info_Key())) {
			setPersonInfo( null );
		}
        else {
			// The key is bound to the placeholder through a YFCAttrType rather than concatenated
			// into the SQL text, and the query uses this entity's DB context.
			String whereClause = " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PersonInfoKey", YFCEntityDBHome.fixDBStringForPS(getPerson_Info_Key()), "String" ) };
			setPersonInfo((YFS_Person_Info)YFS_Person_InfoDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderLineLoaded = false;
    protected YFS_Order_Line orderLine;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getOrderLine()
    {
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// Same pattern as loadpersonInfo: a void OrderLineKey caches null, otherwise one
		// parameterized select on YFS_ORDER_LINE fills the cache.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderLoaded = false;
    protected YFS_Order_Header order;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder()
    {
        if( !orderLoaded) {
			loadorder();
		}
        return( order);
    }

    public void setOrder( YFS_Order_Header aValue)
    {
        order = aValue;
        orderLoaded = true;
    }

    protected void loadorder()
    {
		// Same pattern again, keyed on OrderHeaderKey against YFS_ORDER_HEADER. The result is
		// cached through setOrder, so orderLoaded becomes true either way.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is returned for data security, for any relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row locks on itself rather than on a parent entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// The attribute list comes from the home, so only columns it declares are read. Attributes
		// the element carries that match no column are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Any other
				// column gets the raw string, except that a null value for a String column becomes
				// a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Entity_AddressBase))
			{
				return(false);
			}
			YFS_Entity_AddressBase other = (YFS_Entity_AddressBase) o;
			// If either key is null, only the same instance counts as equal. Two unsaved records
			// with null keys are therefore never equal to each other. The getters may call
			// loadRest on an existing record.
			if(!(this.getEntity_Address_Key() != null && other.getEntity_Address_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getEntity_Address_Key(), other.getEntity_Address_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: the key's hash when the key is set, otherwise the identity-based
		// hash. Setting the key later changes the hash of an object already placed in a hash set.
		if(this.getEntity_Address_Key() != null)
		{
		 return( this.getEntity_Address_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses "EntityAddress" as the element name.
		return(getXML( doc,template,ENTITY_ADDRESS_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			// The same epdata object is reused for the after-extension, so both calls see one
			// carrier.
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then one child element for each recognized template child.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only PersonInfo, OrderLine and Order tags are expanded, each with its template
				// child as the sub-template. Calling the getter may run a query, and a null
				// related row skips the tag. Other tags are ignored.
				if ("PersonInfo".equals(tagName ) && getPersonInfo() != null) {
					retVal.appendChild( getPersonInfo().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("Order".equals(tagName ) && getOrder() != null) {
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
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
			// An after-extension may replace the element, and the replacement is what the caller
			// receives.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // A null template makes writeXML include every non-null column. No related rows or
        // extension points are involved.
        YFCElement retVal =doc.createElement( ENTITY_ADDRESS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( ENTITY_ADDRESS_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Entity_AddressBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, selects all columns. Otherwise only columns
		// named as template attributes are written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Values are dispatched by runtime type to the matching setAttribute overload, and
			// null values are omitted. For example, a template of <EntityAddress EntityKey=""/>
			// writes only EntityKey, and only if it is non-null.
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

	public final YFS_Entity_AddressBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs, so the returned copy holds the previous
		// state while this object receives the element's values.
		YFS_Entity_AddressBase retVal = (YFS_Entity_AddressBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Entity_Address readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read copy from basicReadXML. The after-extension receives it alongside
        // this updated object.
        YFS_Entity_Address oldVal = (YFS_Entity_Address) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Class getAttributeType( String attrName )
    {
        // Unknown names fall through every test and return null.
        if ( ENTITY_ADDRESS_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ENTITY_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ENTITY_PARENT_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ENTITY_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( PERSON_INFO_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ADDRESS_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LOCKID.equals( attrName) ){
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        return( null );
    }

	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		// Audit changes are exactly the changed attributes for the given checkpoint.
		return getChangedAttributes(sCheckPointId);
	}

    /**
     * The table has no hang-off tables, so there is nothing to audit for them.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        return(false);
    }

	public Object clone()
	{
		YFS_Entity_AddressBase obj = null;
		try
		{
			// cloneFields gives the copy its own flag sets and timestamps. The String fields are
			// immutable, and the cached related objects are still shared.
			obj = (YFS_Entity_AddressBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only on CloneNotSupportedException. In that case basicReadXML would also return
		// null.
		return( null );
	}

	private final void cloneFields(YFS_Entity_AddressBase obj)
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
        // If home().update throws, the after-update extensions are not invoked.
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
        // The home performs the recursive update of the object tree.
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
        // The home's insert, unlike insertNoKeyGen, is the path used when a key must be generated.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // This path runs only the data-security "beforeInsert" hook and none of the
	      // BEFORE_INSERT or AFTER_INSERT extension points.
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
        // validateDelete runs after the before-extensions and before any row is removed. It runs
        // only here and not in delete().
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
        // delete() skips validateDelete and removes only this row through the home.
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
		// Returns an empty array: the row has no audit references.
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
		// Returns false for every instance of this class; the history form is obtained through
		// newInstance(ctx, true).
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the columns still missing for this row; loadField calls this.
		home( ).loadRest( this );
	}

}
