/*
 * Represents one row of the YFS_ORDER_LINE_RELATIONSHIP table as an entity with six data columns
 * and seven housekeeping columns, linking a parent order line, a child order line and an order
 * header. Two 13-bit sets track which columns hold database values and which were changed. Getters
 * and most setters on an existing row call loadRest through the home the first time an unloaded
 * column is touched, and setters that change a value mark its changed bit and fire a property
 * event. Related lines and the order are queried lazily by key and cached. XML reading and writing
 * follow the home's attribute list, and the XML, insert, update and delete paths are wrapped in
 * before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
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
 * strategy is that YFS_ORDER_LINE_RELATIONSHIP table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Line_RelationshipBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_LINE_RELATIONSHIP");
	}

	/**
	 * Delegates to the static getTableCode, so the table name is also available through an
	 * instance call.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_LINE_RELATIONSHIP_XMLNAME = "OrderLineRelationship";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Line_Relationship.BEFORE_DELETE";
	/**
	 * Registry keys passed to YFCExtensionPointRegistry; the GET_XML and READ_XML keys are checked
	 * with isImplemented before use, while the insert, update and delete keys are invoked
	 * directly.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Line_Relationship.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Line_Relationship.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Line_Relationship.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Line_Relationship.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Line_Relationship.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Line_Relationship.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Line_Relationship.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Line_Relationship.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Line_Relationship.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Line_Relationship.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Line_Relationship.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Line_Relationship.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Line_Relationship.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_LINE_RELATIONSHIP_KEY = "OrderLineRelationshipKey";
	/**
	 * These names serve as the XML attribute names and also match the literal property names the
	 * setters pass to firePropertyChange, so a rename must change both places.
	 */
	public static final String PARENT_ORDER_LINE_KEY = "ParentOrderLineKey";
	public static final String CHILD_ORDER_LINE_KEY = "ChildOrderLineKey";
	public static final String RELATIONSHIP_TYPE = "RelationshipType";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Lockid and these timestamp, user and program fields are the housekeeping columns, held in
	 * bits 6 to 12 of both flag sets.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Returns "OrderLineRelationship", the element name that getXML and basicGetXML create by
	 * default.
	 */
	public String getEntityMetaName()
	{
		return( ORDER_LINE_RELATIONSHIP_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Line_Relationship" );
	}

	/**
	 * Returns the home from YFS_Order_Line_RelationshipDBHome.getInstance; home() casts that
	 * result to reach the typed insert, update, delete, loadRest and getAttributes calls.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Line_RelationshipDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Line_RelationshipDBHome home( )
	{
		return( (YFS_Order_Line_RelationshipDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is OrderLineRelationshipKey, 1 is ParentOrderLineKey, 2 is ChildOrderLineKey, 3 is RelationshipType, 4 is OrderHeaderKey, 5 is OrderLineKey, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that clears a bit makes the next getter or
		// setter of that field call loadRest again on an existing row.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * Sets or clears all 13 changed bits at once; for example setFlags(false) makes hasChanged
	 * return false until a setter next changes a value.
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
	 * Scans bits 0 to 12 of the changed set and returns true at the first set bit; a setter call
	 * that changes a value, or setFlags(true), sets those bits.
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
		// A new record has no stored row to read, so it never triggers loadRest; an existing row
		// loads on the first access to any column whose loaded bit is clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Records a field edit: marks the field as both changed and loaded, then notifies listeners
	 * with the XML name and the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Setting the loaded bit as well means later getters and setters of this field skip
		// loadRest for it.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Line_Relationship object
	 */
	public static YFS_Order_Line_Relationship newInstance()
	{
		// Creates a record with a null database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Line_Relationship object
	 */
	public static YFS_Order_Line_Relationship newInstance(YFCDBContext ctx)
	{
		YFS_Order_Line_Relationship retVal = null;
		try
		{
			// The implementation class is found by name at run time; any exception from the
			// lookup, the construction or the cast is wrapped in a YFCException.
			retVal = (YFS_Order_Line_Relationship)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Line_RelationshipImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from calling loadRest, since no stored row exists
		// yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Order_Line_Relationship newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// When bHistory is true, the history table's home builds the instance; otherwise this is
		// the same as newInstance(ctx).
		if( bHistory )
			return( (YFS_Order_Line_Relationship) YFS_Order_Line_Relationship_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String order_Line_Relationship_Key = null;
	public String getOrder_Line_Relationship_Key(){
		loadField( 0 );
		return( order_Line_Relationship_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so it compares against the
	 * key held in memory.
	 */
	public void setOrder_Line_Relationship_Key( String aValue){
		if( !equals( order_Line_Relationship_Key , aValue ) ) {
			String oldValue = order_Line_Relationship_Key;
			order_Line_Relationship_Key = aValue;
			fieldChanged( 0, "OrderLineRelationshipKey", oldValue, order_Line_Relationship_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers loadRest and returns null
	 * on a new record until a key is set.
	 */
	public String getPrimaryKey(){
		return( order_Line_Relationship_Key );
	}
    protected String parent_Order_Line_Key = null;
	public String getParent_Order_Line_Key(){
		loadField( 1 );
		return( parent_Order_Line_Key );
	}
	public void setParent_Order_Line_Key( String aValue){
		// Loading first makes the comparison and the old value in the event use the stored column
		// rather than the default null; for example, setting the value already in the database
		// leaves the changed bit clear.
		loadField( 1 );
		if( !equals( parent_Order_Line_Key , aValue ) ) {
			String oldValue = parent_Order_Line_Key;
			parent_Order_Line_Key = aValue;
			fieldChanged( 1, "ParentOrderLineKey", oldValue, parent_Order_Line_Key );
		}
	}
    protected String child_Order_Line_Key = null;
	public String getChild_Order_Line_Key(){
		loadField( 2 );
		return( child_Order_Line_Key );
	}
	public void setChild_Order_Line_Key( String aValue){
		loadField( 2 );
		if( !equals( child_Order_Line_Key , aValue ) ) {
			String oldValue = child_Order_Line_Key;
			child_Order_Line_Key = aValue;
			fieldChanged( 2, "ChildOrderLineKey", oldValue, child_Order_Line_Key );
		}
	}
    protected String relationship_Type = null;
	public String getRelationship_Type(){
		loadField( 3 );
		return( relationship_Type );
	}
	public void setRelationship_Type( String aValue){
		loadField( 3 );
		if( !equals( relationship_Type , aValue ) ) {
			String oldValue = relationship_Type;
			relationship_Type = aValue;
			fieldChanged( 3, "RelationshipType", oldValue, relationship_Type );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 4 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 4 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 4, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 5 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 5 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 5, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    /**
     * A primitive long that defaults to 0 on a new record, so unlike the other fields it is never
     * null.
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
     * Fires a Lockid event from the current lockid to newValue without storing newValue or
     * touching either flag set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The two YTimestamp fields are the only column fields that cloneFields copies deeply.
     */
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
	 * This form reads the ChildLine element through the full readXML path, extension points
	 * included; basicReadXML uses it.
	 */
	protected void readChildLineXML(YFCElement element,YFS_Order_Line_RelationshipBase retVal)
	{
		readChildLineXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readChildLineXML(YFCElement element,YFS_Order_Line_RelationshipBase retVal,boolean recursiveBasic)
	{
		// Without a ChildLine element, the cached child line is left as it is.
		YFCElement child = element.getChildElement("ChildLine");
		if(child == null)
			return;
		// getChildLine may first query the line by Child_Order_Line_Key; a new YFS_Order_Line with
		// this record's context is created and attached only when none is found, so XML for an
		// existing line updates that object in place.
		YFS_Order_Line obj = getChildLine();
		if(obj == null)
		{
			obj = YFS_Order_Line.newInstance(getDBContext());
			setChildLine(obj);
		}
		if(recursiveBasic)
			obj.basicReadXML(child);
		else
			obj.readXML(child);
	}

	protected void readParentLineXML(YFCElement element,YFS_Order_Line_RelationshipBase retVal)
	{
		readParentLineXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readParentLineXML(YFCElement element,YFS_Order_Line_RelationshipBase retVal,boolean recursiveBasic)
	{
		// Same flow as readChildLineXML, applied to the ParentLine element and the cached parent
		// line.
		YFCElement child = element.getChildElement("ParentLine");
		if(child == null)
			return;
		YFS_Order_Line obj = getParentLine();
		if(obj == null)
		{
			obj = YFS_Order_Line.newInstance(getDBContext());
			setParentLine(obj);
		}
		if(recursiveBasic)
			obj.basicReadXML(child);
		else
			obj.readXML(child);
	}

    /**
     * True once setParentLine has run, even with null; changing Parent_Order_Line_Key later does
     * not clear it, so getParentLine keeps returning the cached line.
     */
    boolean parentLineLoaded = false;
    protected YFS_Order_Line parentLine;

    public boolean isParentLineLoaded()
    {
        return ( parentLineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getParentLine()
    {
        // Only the first call queries; later calls return the cached value, even when that value
        // is null.
        if( !parentLineLoaded) {
			loadparentLine();
		}
        return( parentLine);
    }

    /**
     * Only caches the object; Parent_Order_Line_Key and both flag sets are left unchanged.
     */
    public void setParentLine( YFS_Order_Line aValue)
    {
        parentLine = aValue;
        parentLineLoaded = true;
    }

    protected void loadparentLine()
    {
		// A key that YFCCommon.isVoid accepts caches null without a query; reading the key may
		// itself call loadRest.
		if( YFCCommon.isVoid( getParent_Order_Line_Key())) {
			setParentLine( null );
		}
        else {
			// The key is bound as a prepared-statement parameter after fixDBStringForPS, and
			// whatever the order line home returns is cached.
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getParent_Order_Line_Key()), "String" ) };
			setParentLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same caching rule as parentLineLoaded, for the line named by Child_Order_Line_Key.
     */
    boolean childLineLoaded = false;
    protected YFS_Order_Line childLine;

    public boolean isChildLineLoaded()
    {
        return ( childLineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getChildLine()
    {
        if( !childLineLoaded) {
			loadchildLine();
		}
        return( childLine);
    }

    public void setChildLine( YFS_Order_Line aValue)
    {
        childLine = aValue;
        childLineLoaded = true;
    }

    protected void loadchildLine()
    {
		// Same steps as loadparentLine, keyed on Child_Order_Line_Key.
		if( YFCCommon.isVoid( getChild_Order_Line_Key())) {
			setChildLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getChild_Order_Line_Key()), "String" ) };
			setChildLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
		// Caches null for a void Order_Header_Key; otherwise queries YFS_ORDER_HEADER with the key
		// as a bound parameter and caches the result.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null for any relationship name, so no parent entity is given for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Returns this record itself as the locking entity.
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
		// Sets only the attributes that the home lists and the element carries; all other fields
		// keep their values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp, a null value
				// for a String column becomes a single space, and other types are passed on as the
				// raw string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies the five non-key data columns through the setters, so each differing value sets its
	 * changed bit and fires an event here; the primary key, housekeeping fields and cached related
	 * objects are not copied, and the getters may call loadRest on other.
	 */
	public void copyFrom(YFS_Order_Line_RelationshipBase other)
	{
		setParent_Order_Line_Key(other.getParent_Order_Line_Key());
		setChild_Order_Line_Key(other.getChild_Order_Line_Key());
		setRelationship_Type(other.getRelationship_Type());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setOrder_Line_Key(other.getOrder_Line_Key());
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Order_Line_RelationshipBase))
			{
				return(false);
			}
			YFS_Order_Line_RelationshipBase other = (YFS_Order_Line_RelationshipBase) o;
			// If either key is null, the objects are equal only when they are the same object; for
			// example, two new records without keys are never equal, while two loaded copies with
			// key "K1" are. The key getters can trigger loadRest.
			if(!(this.getOrder_Line_Relationship_Key() != null && other.getOrder_Line_Relationship_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Line_Relationship_Key(), other.getOrder_Line_Relationship_Key() ) );
	}

	/**
	 * Uses the key's hash when the key is set, which agrees with equals for keyed records; a
	 * record without a key falls back to the inherited hash.
	 */
	public int hashCode( )
	{
		if(this.getOrder_Line_Relationship_Key() != null)
		{
		 return( this.getOrder_Line_Relationship_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_LINE_RELATIONSHIP_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before point runs only when an implementation is registered; its content object is
		// built lazily and reused for the after point.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Columns are written first, filtered by the template's attributes in writeXML.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Template children named ParentLine, ChildLine or Order add the related object, rendered
		// with that child as its template; other names are ignored, a null related object adds
		// nothing, and reaching a relation may run its query the first time.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("ParentLine".equals(tagName ) && getParentLine() != null) {
					retVal.appendChild( getParentLine().getXML( doc, tmpNode, tagName));
				}
				else if ("ChildLine".equals(tagName ) && getChildLine() != null) {
					retVal.appendChild( getChildLine().getXML( doc, tmpNode, tagName));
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
			// An after extension can substitute a different element through epdata.retVal, and
			// that element is what the caller receives.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, with no template, no related objects and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_LINE_RELATIONSHIP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Gives the same output as basicGetXML, but is final, so subclasses that override basicGetXML
     * still have this plain column form.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_LINE_RELATIONSHIP_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Line_RelationshipBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// For example, a template <OrderLineRelationship RelationshipType=""/> writes only
		// RelationshipType, while <OrderLineRelationship/> or a null template writes every column.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime, YFCDate and Double values use typed setAttribute overloads, other non-null
			// values use their string form, and null values are left out of the element.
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

	public final YFS_Order_Line_RelationshipBase basicReadXML(YFCElement element)   {
		// The clone is taken before any change and is what gets returned, so the result holds the
		// state before this XML was applied, while this object receives the new values.
		YFS_Order_Line_RelationshipBase retVal = (YFS_Order_Line_RelationshipBase)clone();
		setAttributes(element  );
		// These two-argument calls read ChildLine and ParentLine through the full readXML, so even
		// this basic path runs the children's extension points.
		readChildLineXML(element,retVal );
		readParentLineXML(element,retVal );
		return(retVal);
	}

    /**
     * Wraps basicReadXML in the read extension points; the before point gets null as the old
     * value, and the after point gets the pre-read clone, which is also what is returned.
     */
    public YFS_Order_Line_Relationship readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Order_Line_Relationship oldVal = (YFS_Order_Line_Relationship) basicReadXML( element );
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
		YFS_Order_Line_RelationshipBase obj = null;
		try
		{
			// cloneFields gives the copy its own flag sets and timestamps, so setters on either
			// object leave the other's bits alone.
			obj = (YFS_Order_Line_RelationshipBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException; the caller then gets
		// null, and so does basicReadXML.
		return( null );
	}

	private final void cloneFields(YFS_Order_Line_RelationshipBase obj)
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
        // Unlike the XML paths, these points are invoked without an isImplemented check; if the
        // home call throws, the after point does not run.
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
        // Follows the same order as update (before point, home call, after point), using the
        // recursive points and the home's updateRecursive.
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
        // Follows the same order as update, using the insert extension points and the home's
        // insert.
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
	      // Runs only the data-security beforeInsert check; none of the registry insert points run
	      // on this path.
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
        // Runs after the before point and before the home delete, so an override that throws stops
        // the delete after extensions have already run; the method here does nothing.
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
        // Unlike deleteRecursive, this path does not call validateDelete.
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
		// Returns an empty array, never null.
		return( new String[0]);
	}

	/**
	 * Does nothing here.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Returns false here.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which reads the columns not yet loaded; loadField calls this.
		home( ).loadRest( this );
	}

}
