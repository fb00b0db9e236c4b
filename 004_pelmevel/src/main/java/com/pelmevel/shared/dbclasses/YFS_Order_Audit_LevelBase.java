/*
 * Represents one row of the audit-level table as an entity: seven data columns plus seven
 * housekeeping columns, each with a change bit and a loaded bit. On a stored record, the first
 * read of an unloaded field pulls the remaining columns through the home's loadRest. Each setter
 * records its change and fires a property-change event. Four related rows (audit detail, order
 * line, release and audit) are fetched lazily by key and cached behind their own loaded flags. XML
 * writing and reading walk the home's attribute list, and update, insert and delete delegate to
 * the home between before and after extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Level;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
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
 * strategy is that YFS_ORDER_AUDIT_LEVEL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Audit_LevelBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_AUDIT_LEVEL");
	}

	public String getTableName(){
        // Static methods are not overridden, so this returns the base class's table code even in a
        // subclass that declares its own static getTableCode. A subclass changes the reported name
        // only by overriding getTableName.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_AUDIT_LEVEL_XMLNAME = "OrderAuditLevel";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Audit_Level.BEFORE_DELETE";
	/**
	 * Each constant in this group is a key into YFCExtensionPointRegistry. getXML and readXML
	 * first check isImplemented so that they build event payloads only when needed. update, insert
	 * and the deletes invoke their points every time, passing this entity.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Audit_Level.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Audit_Level.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Audit_Level.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Audit_Level.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Audit_Level.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Audit_Level.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Audit_Level.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Audit_Level.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Audit_Level.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Audit_Level.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Audit_Level.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Audit_Level.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Audit_Level.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_AUDIT_LEVEL_KEY = "OrderAuditLevelKey";
	/**
	 * The setters below use these same strings as property names in their change events, and the
	 * setters, getXML and writeXML also use them as attribute names on XML elements.
	 */
	public static final String MODIFICATION_TYPE = "ModificationType";
	public static final String ORDER_AUDIT_KEY = "OrderAuditKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
	public static final String MODIFICATION_LEVEL = "ModificationLevel";
	public static final String ORDER_AUDIT_DETAIL_KEY = "OrderAuditDetailKey";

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
		return( ORDER_AUDIT_LEVEL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Audit_Level" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Audit_LevelDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Audit_LevelDBHome home( )
	{
		// All persistence, attribute listing and lazy loading go through this cast. A subclass
		// that overrides getDBHomeInstance must return a YFS_Order_Audit_LevelDBHome, or every
		// call here throws ClassCastException.
		return( (YFS_Order_Audit_LevelDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is OrderAuditLevelKey, 1 is ModificationType, 2 is OrderAuditKey, 3 is OrderLineKey, 4 is OrderReleaseKey, 5 is ModificationLevel, 6 is OrderAuditDetailKey, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, not a copy. Changing it alters which fields loadField treats
		// as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Only the 14 change bits are touched; loadedFlags stays as it is. So setFlags(true) marks
	 * every field changed without loading any of them.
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

	public boolean hasChanged(){
		// Example: after setModification_Type changes the value, bit 1 is set and this returns
		// true. setFlags(false) clears all 14 bits, and the result goes back to false.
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
		// New records are never loaded because no row exists yet. For a stored record, reading any
		// field whose loaded bit is clear calls loadRest once for the remaining columns.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well keeps a later getter on a stored record from calling
		// loadRest for this field. The event is fired after the field already holds the new value.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Audit_Level object
	 */
	public static YFS_Order_Audit_Level newInstance()
	{
		// The entity is created with no database context; one must be set before any lazy load or
		// persistence call.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Audit_Level object
	 */
	public static YFS_Order_Audit_Level newInstance(YFCDBContext ctx)
	{
		YFS_Order_Audit_Level retVal = null;
		try
		{
			// The concrete class is loaded by name at run time. The result is marked as a new
			// record, so its getters never trigger loadRest.
			retVal = (YFS_Order_Audit_Level)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Audit_LevelImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Audit_Level_Key = null;
	public String getOrder_Audit_Level_Key(){
		loadField( 0 );
		return( order_Audit_Level_Key );
	}
	public void setOrder_Audit_Level_Key( String aValue){
		// Unlike the other setters, this one compares with the in-memory key without calling
		// loadField first.
		if( !equals( order_Audit_Level_Key , aValue ) ) {
			String oldValue = order_Audit_Level_Key;
			order_Audit_Level_Key = aValue;
			fieldChanged( 0, "OrderAuditLevelKey", oldValue, order_Audit_Level_Key );
		}
	}
	public String getPrimaryKey(){
		// The field is read directly, with no loadField, so on a stored record this may be null
		// where getOrder_Audit_Level_Key would load.
		return( order_Audit_Level_Key );
	}
    protected String modification_Type = null;
	public String getModification_Type(){
		loadField( 1 );
		return( modification_Type );
	}
	public void setModification_Type( String aValue){
		// Loading before comparing makes the equality check and the event's old value reflect the
		// stored column. Without it, setting the stored value on a partly loaded record would
		// compare against null and be flagged as a change.
		loadField( 1 );
		if( !equals( modification_Type , aValue ) ) {
			String oldValue = modification_Type;
			modification_Type = aValue;
			fieldChanged( 1, "ModificationType", oldValue, modification_Type );
		}
	}
    protected String order_Audit_Key = null;
	public String getOrder_Audit_Key(){
		loadField( 2 );
		return( order_Audit_Key );
	}
	public void setOrder_Audit_Key( String aValue){
		loadField( 2 );
		if( !equals( order_Audit_Key , aValue ) ) {
			String oldValue = order_Audit_Key;
			order_Audit_Key = aValue;
			fieldChanged( 2, "OrderAuditKey", oldValue, order_Audit_Key );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 3 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 3 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 3, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String order_Release_Key = null;
	public String getOrder_Release_Key(){
		loadField( 4 );
		return( order_Release_Key );
	}
	public void setOrder_Release_Key( String aValue){
		loadField( 4 );
		if( !equals( order_Release_Key , aValue ) ) {
			String oldValue = order_Release_Key;
			order_Release_Key = aValue;
			fieldChanged( 4, "OrderReleaseKey", oldValue, order_Release_Key );
		}
	}
    protected String modification_Level = null;
	public String getModification_Level(){
		loadField( 5 );
		return( modification_Level );
	}
	public void setModification_Level( String aValue){
		loadField( 5 );
		if( !equals( modification_Level , aValue ) ) {
			String oldValue = modification_Level;
			modification_Level = aValue;
			fieldChanged( 5, "ModificationLevel", oldValue, modification_Level );
		}
	}
    protected String order_Audit_Detail_Key = null;
	public String getOrder_Audit_Detail_Key(){
		loadField( 6 );
		return( order_Audit_Detail_Key );
	}
	public void setOrder_Audit_Detail_Key( String aValue){
		loadField( 6 );
		if( !equals( order_Audit_Detail_Key , aValue ) ) {
			String oldValue = order_Audit_Detail_Key;
			order_Audit_Detail_Key = aValue;
			fieldChanged( 6, "OrderAuditDetailKey", oldValue, order_Audit_Detail_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 7 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 7 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 7, "Lockid", oldValue, lockid );
		}
	}
    /**
     * This fires a Lockid event whose old value is the current field, but it changes neither
     * lockid nor the change and loaded bits.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * YTimestamp values are mutable, which is why cloneFields copies both timestamp fields instead
     * of sharing them.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 8 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 8 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 8, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 9 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 9 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 9, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 10 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 10 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 10, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 11 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 11 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 11, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 12 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 12 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 12, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 13 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 13 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 13, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	protected void getOrderLineXML(YFCElement retVal,YFCElement template)
	{
		// Reading the order line here may trigger its lazy query. When no line exists, retVal is
		// left unchanged.
		if(getOrderLine() == null)
			return;
		retVal.appendChild( getOrderLine().getXML( retVal.getOwnerDocument(), template, "OrderLine"));
	}

    /**
     * This flag, not a null check, marks the relationship as resolved. A lookup that found nothing
     * is therefore cached as null and not queried again.
     */
    boolean orderAuditDetailLoaded = false;
    protected YFS_Order_Audit_Detail orderAuditDetail;

    public boolean isOrderAuditDetailLoaded()
    {
        return ( orderAuditDetailLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Audit_Detail
     */
    public  YFS_Order_Audit_Detail getOrderAuditDetail()
    {
        if( !orderAuditDetailLoaded) {
			loadorderAuditDetail();
		}
        return( orderAuditDetail);
    }

    public void setOrderAuditDetail( YFS_Order_Audit_Detail aValue)
    {
        // The loaded flag is also set for null, which is how loadorderAuditDetail caches a key
        // that is empty or has no matching row.
        orderAuditDetail = aValue;
        orderAuditDetailLoaded = true;
    }

    protected void loadorderAuditDetail()
    {
		// An empty key yields null with no query. Reading the key through its getter may itself
		// load the record's remaining columns first.
		if( YFCCommon.isVoid( getOrder_Audit_Detail_Key())) {
			setOrderAuditDetail( null );
		}
        else {
			// The key is bound as a String parameter of the prepared statement and is never
			// concatenated into the SQL text.
			String whereClause = " WHERE (YFS_ORDER_AUDIT_DETAIL.ORDER_AUDIT_DETAIL_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderAuditDetailKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Audit_Detail_Key()), "String" ) };
			// The query goes through the audit-detail home's current instance, whatever table this
			// entity was read from.
			setOrderAuditDetail((YFS_Order_Audit_Detail)YFS_Order_Audit_DetailDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderLineLoaded = false;
    protected YFS_Order_Line orderLine;

    public boolean isOrderLineLoaded()
    {
        return ( orderLineLoaded);
    }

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
		// This follows the same pattern as the audit-detail lookup: an empty key caches null,
		// otherwise one parameterized select runs by key.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			// This queries through the order-line home's current singleton even when this entity
			// belongs to a history table.
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderReleaseLoaded = false;
    protected YFS_Order_Release orderRelease;

    public boolean isOrderReleaseLoaded()
    {
        return ( orderReleaseLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Release
     */
    public  YFS_Order_Release getOrderRelease()
    {
        if( !orderReleaseLoaded) {
			loadorderRelease();
		}
        return( orderRelease);
    }

    public void setOrderRelease( YFS_Order_Release aValue)
    {
        orderRelease = aValue;
        orderReleaseLoaded = true;
    }

    protected void loadorderRelease()
    {
		if( YFCCommon.isVoid( getOrder_Release_Key())) {
			setOrderRelease( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_RELEASE.ORDER_RELEASE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderReleaseKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Release_Key()), "String" ) };
			// The result is cached through setOrderRelease, so a later getOrderRelease does not
			// query again, even when no row matched.
			setOrderRelease((YFS_Order_Release)YFS_Order_ReleaseDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderAuditLoaded = false;
    protected YFS_Order_Audit orderAudit;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Audit
     */
    public  YFS_Order_Audit getOrderAudit()
    {
        if( !orderAuditLoaded) {
			loadorderAudit();
		}
        return( orderAudit);
    }

    public void setOrderAudit( YFS_Order_Audit aValue)
    {
        orderAudit = aValue;
        orderAuditLoaded = true;
    }

    protected void loadorderAudit()
    {
		// An empty audit key caches null without running a query.
		if( YFCCommon.isVoid( getOrder_Audit_Key())) {
			setOrderAudit( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_AUDIT.ORDER_AUDIT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderAuditKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Audit_Key()), "String" ) };
			setOrderAudit((YFS_Order_Audit)YFS_Order_AuditDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is given for data security under any relationship name.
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
		// Columns the element does not carry are left unchanged, so a partial element updates only
		// the attributes it names.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed through YTimestamp.newTimestamp. Other
				// columns pass the raw string to setAttrForXMLName, and a null value for a String
				// column becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Order_Audit_LevelBase))
			{
				return(false);
			}
			YFS_Order_Audit_LevelBase other = (YFS_Order_Audit_LevelBase) o;
			// If either key is null, only identity counts, so two unsaved rows without keys are
			// never equal. Reading the key may trigger loadRest on a stored record.
			if(!(this.getOrder_Audit_Level_Key() != null && other.getOrder_Audit_Level_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Audit_Level_Key(), other.getOrder_Audit_Level_Key() ) );
	}

	public int hashCode( )
	{
		// This matches equals: a key hash when a key exists, identity hash otherwise. Setting the
		// key after the entity is in a hash-based collection changes its hash, so the collection
		// can no longer find it.
		if(this.getOrder_Audit_Level_Key() != null)
		{
		 return( this.getOrder_Audit_Level_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_AUDIT_LEVEL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The payload is built only when some extension is registered for the before point.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first, filtered by the template's attributes.
		getMyXML( retVal, template);
		// Only template children named OrderAuditDetail, OrderLine, OrderRelease or OrderAudit add
		// nested elements, each shaped by that child's own template. Other tags are ignored, and
		// relationships that resolve to null are skipped. Each check may run a lazy query.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("OrderAuditDetail".equals(tagName ) && getOrderAuditDetail() != null) {
					retVal.appendChild( getOrderAuditDetail().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderRelease".equals(tagName ) && getOrderRelease() != null) {
					retVal.appendChild( getOrderRelease().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderAudit".equals(tagName ) && getOrderAudit() != null) {
					retVal.appendChild( getOrderAudit().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// The before payload is reused when it exists, so both points see the same object.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An after extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_AUDIT_LEVEL_XMLNAME);
        // A null template means every column is written.
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Being final, this always writes all columns, whatever subclasses do to getMyXML.
        YFCElement retVal =doc.createElement( ORDER_AUDIT_LEVEL_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Audit_LevelBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// Example: a template of <OrderAuditLevel ModificationType=""/> writes only
		// ModificationType, while an empty template or none writes every column.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so unset columns produce no attribute instead of an empty
			// one.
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

	public final YFS_Order_Audit_LevelBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied. The returned object therefore
		// holds the prior state, while this object receives the new values.
		YFS_Order_Audit_LevelBase retVal = (YFS_Order_Audit_LevelBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Order_Audit_Level readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The prior-state copy is what the after extension receives as its old value and what this
        // method returns.
        YFS_Order_Audit_Level oldVal = (YFS_Order_Audit_Level) basicReadXML( element );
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
		YFS_Order_Audit_LevelBase obj = null;
		try
		{
			// The superclass copy is shallow. Strings and the cached related entities stay shared
			// with the original.
			obj = (YFS_Order_Audit_LevelBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_Audit_LevelBase obj)
	{
		// The bit sets and timestamps are copied so that changing the clone's change bits, loaded
		// bits or dates cannot alter the original.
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
        // The before point is invoked unconditionally. If the home's update throws, the after
        // point does not run.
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
        // Before and after points wrap the home's recursive update, in the same way they wrap
        // update.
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
        // The home performs the insert between the two extension calls. If it throws, the after
        // point does not run.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data-security hook runs here. The BEFORE_INSERT and AFTER_INSERT points are
	      // not invoked on this path.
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
        // The check runs after the before point and before any row is removed. Throwing
        // YFCDBException from an override stops the delete, and plain delete does not call this
        // check.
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
        // Plain delete wraps only the home's delete in its before and after points.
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
		// This returns an empty array, so no audit references are reported.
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
		// Loading goes through home(), so the missing columns are read by whichever home the
		// entity reports, including a history home.
		home( ).loadRest( this );
	}

}
