/*
 * Holds one row of the YIC_BOM_LINE table as an entity, with one field per column and two 22-bit
 * sets, indexed by field order, that record which columns were loaded and which were changed. On
 * an existing record, the getters and most setters call loadRest through the DB home to fetch
 * columns not yet read. A setter records a change and fires a property-change event only when the
 * new value differs. Child lines and properties are queried by key on first access and then
 * cached. XML output and input follow the home's attribute list, and insert, update and delete
 * hand off to the home between before and after extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YIC_BOM_Line;
import com.pelmevel.shared.dbi.YIC_BOM_Property;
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
 * strategy is that YIC_BOM_LINE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YIC_BOM_LineBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so the code is available without an instance; getTableName returns the same
		// string.
		return("YIC_BOM_LINE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String BOM_LINE_XMLNAME = "BOMLine";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YIC_BOM_Line.BEFORE_DELETE";
	/**
	 * Each string is a key into YFCExtensionPointRegistry: getXML and readXML check isImplemented
	 * before building a payload, while the persistence methods below invoke the registry with the
	 * entity itself as the data.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YIC_BOM_Line.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YIC_BOM_Line.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YIC_BOM_Line.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YIC_BOM_Line.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YIC_BOM_Line.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YIC_BOM_Line.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YIC_BOM_Line.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YIC_BOM_Line.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YIC_BOM_Line.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YIC_BOM_Line.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YIC_BOM_Line.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YIC_BOM_Line.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YIC_BOM_Line.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String BOM_LINE_KEY = "BOMLineKey";
	/**
	 * These strings are the XML attribute names and also the property names passed to
	 * fieldChanged, so a listener on "Quantity" sees every effective call to setQuantity.
	 */
	public static final String QUANTITY = "Quantity";
	public static final String NAME = "Name";
	public static final String BOM_HEADER_KEY = "BOMHeaderKey";
	public static final String PARENT_LINE_KEY = "ParentLineKey";
	public static final String VISIBLE = "Visible";
	public static final String DESCRIPTION = "Description";
	public static final String PRICE = "Price";
	public static final String ITEM_ID = "ItemID";
	public static final String UOM = "UOM";
	public static final String ITEM_VALUE = "ItemValue";
	public static final String SKU = "SKU";
	public static final String RULEPICK = "RulePick";
	public static final String COMMERCEITEMKEY = "CommerceItemKey";
	public static final String PRICELOCKED = "PriceLocked";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Used as the default element name by getXML, basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( BOM_LINE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YIC_BOM_Line" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every persistence call, the loadRest path and the attribute list used for XML go through
		// this home via home(), so overriding this method redirects all of them.
		return( YIC_BOM_LineDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YIC_BOM_LineDBHome home( )
	{
		// The cast requires any overriding home to be a YIC_BOM_LineDBHome or a subclass; any
		// other home fails here with a ClassCastException.
		return( (YIC_BOM_LineDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 21 follow field order: 0 is BOMLineKey, 1 is Quantity, 2 is Name, 3 is BOMHeaderKey, 4 is ParentLineKey, 5 is Visible, 6 is Description, 7 is Price, 8 is ItemID, 9 is UOM, 10 is ItemValue, 11 is SKU, 12 is RulePick, 13 is CommerceItemKey, 14 is PriceLocked, then 15 to 21 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(22);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that sets or clears a bit changes whether
		// loadField will call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(22);
	/**
	 * Touches only the changed bits for fields 0 to 21; loadedFlags is left as it is.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<22;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * A fresh newInstance has no bits set, so it reports no change until a setter actually alters
	 * a value.
	 */
	public boolean hasChanged(){
		for(int i=0;i<22;i++){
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
		// A new record has nothing stored yet, so its fields keep their in-memory defaults; an
		// existing record reads the remaining columns when a field whose bit is clear is first
		// touched.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well stops a later getter from calling loadRest and replacing
		// the value just assigned with the stored one.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YIC_BOM_Line object
	 */
	public static YIC_BOM_Line newInstance()
	{
		// Builds the object with a null context, and the list loaders and persistence methods pass
		// getDBContext() on to the home.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YIC_BOM_Line object
	 */
	public static YIC_BOM_Line newInstance(YFCDBContext ctx)
	{
		YIC_BOM_Line retVal = null;
		try
		{
			// The implementation class is found by name and must have a no-argument constructor;
			// any failure, including a class that is not a YIC_BOM_Line, is wrapped in a
			// YFCException.
			retVal = (YIC_BOM_Line)
				Class.forName("com.pelmevel.yic.customdb.YIC_BOM_LineImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes the getters skip loadRest and makes the list loaders return
		// empty lists without querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String bOM_Line_Key = null;
	public String getBOM_Line_Key(){
		// Reading the key can trigger loadRest, and both list loaders and equals depend on that.
		loadField( 0 );
		return( bOM_Line_Key );
	}
	public void setBOM_Line_Key( String aValue){
		// Unlike the other setters, this one compares against the in-memory key without calling
		// loadField first.
		if( !equals( bOM_Line_Key , aValue ) ) {
			String oldValue = bOM_Line_Key;
			bOM_Line_Key = aValue;
			fieldChanged( 0, "BOMLineKey", oldValue, bOM_Line_Key );
		}
	}
	/**
	 * Returns the field directly, without calling loadField, so on a partly loaded record this can
	 * differ from getBOM_Line_Key.
	 */
	public String getPrimaryKey(){
		return( bOM_Line_Key );
	}
    /**
     * Defaults to 0L rather than null, so a new line reports a quantity of 0 until one is set;
     * price below does the same.
     */
    protected Long quantity = 0L;
	public Long getQuantity(){
		loadField( 1 );
		return( quantity );
	}
	public void setQuantity( Long aValue){
		// Loading first makes the comparison use the stored value. Without it, setting 0 on an
		// unloaded row whose column holds 5 would match the default 0 and record no change.
		loadField( 1 );
		if( !equals( quantity , aValue ) ) {
			Long oldValue = quantity;
			quantity = aValue;
			fieldChanged( 1, "Quantity", oldValue, quantity );
		}
	}
	/**
	 * The primitive overload boxes the value and delegates; only the Long overload can store null.
	 */
	public void setQuantity( long aValue){
		setQuantity( Long.valueOf(aValue) );
	}
    protected String name = null;
	public String getName(){
		loadField( 2 );
		return( name );
	}
	public void setName( String aValue){
		loadField( 2 );
		if( !equals( name , aValue ) ) {
			String oldValue = name;
			name = aValue;
			fieldChanged( 2, "Name", oldValue, name );
		}
	}
    protected String bOM_Header_Key = null;
	public String getBOM_Header_Key(){
		loadField( 3 );
		return( bOM_Header_Key );
	}
	public void setBOM_Header_Key( String aValue){
		loadField( 3 );
		if( !equals( bOM_Header_Key , aValue ) ) {
			String oldValue = bOM_Header_Key;
			bOM_Header_Key = aValue;
			fieldChanged( 3, "BOMHeaderKey", oldValue, bOM_Header_Key );
		}
	}
    protected String parent_Line_Key = null;
	/**
	 * This key is what another line's loadChildBOMLineList matches, so setting it files the line
	 * under a different parent.
	 */
	public String getParent_Line_Key(){
		loadField( 4 );
		return( parent_Line_Key );
	}
	public void setParent_Line_Key( String aValue){
		loadField( 4 );
		if( !equals( parent_Line_Key , aValue ) ) {
			String oldValue = parent_Line_Key;
			parent_Line_Key = aValue;
			fieldChanged( 4, "ParentLineKey", oldValue, parent_Line_Key );
		}
	}
    protected String visible = null;
	public String getVisible(){
		loadField( 5 );
		return( visible );
	}
	public void setVisible( String aValue){
		loadField( 5 );
		if( !equals( visible , aValue ) ) {
			String oldValue = visible;
			visible = aValue;
			fieldChanged( 5, "Visible", oldValue, visible );
		}
	}
    protected String description = null;
	public String getDescription(){
		loadField( 6 );
		return( description );
	}
	public void setDescription( String aValue){
		loadField( 6 );
		if( !equals( description , aValue ) ) {
			String oldValue = description;
			description = aValue;
			fieldChanged( 6, "Description", oldValue, description );
		}
	}
    protected Long price = 0L;
	public Long getPrice(){
		loadField( 7 );
		return( price );
	}
	public void setPrice( Long aValue){
		loadField( 7 );
		if( !equals( price , aValue ) ) {
			Long oldValue = price;
			price = aValue;
			fieldChanged( 7, "Price", oldValue, price );
		}
	}
	public void setPrice( long aValue){
		setPrice( Long.valueOf(aValue) );
	}
    protected String itemId = null;
	public String getItemId(){
		loadField( 8 );
		return( itemId );
	}
	public void setItemId( String aValue){
		loadField( 8 );
		if( !equals( itemId , aValue ) ) {
			String oldValue = itemId;
			itemId = aValue;
			fieldChanged( 8, "ItemID", oldValue, itemId );
		}
	}
    protected String uOM = null;
	public String getUOM(){
		loadField( 9 );
		return( uOM );
	}
	public void setUOM( String aValue){
		loadField( 9 );
		if( !equals( uOM , aValue ) ) {
			String oldValue = uOM;
			uOM = aValue;
			fieldChanged( 9, "UOM", oldValue, uOM );
		}
	}
    protected String itemValue = null;
	public String getItemValue(){
		loadField( 10 );
		return( itemValue );
	}
	public void setItemValue( String aValue){
		loadField( 10 );
		if( !equals( itemValue , aValue ) ) {
			String oldValue = itemValue;
			itemValue = aValue;
			fieldChanged( 10, "ItemValue", oldValue, itemValue );
		}
	}
    protected String sKU = null;
	public String getSKU(){
		loadField( 11 );
		return( sKU );
	}
	public void setSKU( String aValue){
		loadField( 11 );
		if( !equals( sKU , aValue ) ) {
			String oldValue = sKU;
			sKU = aValue;
			fieldChanged( 11, "SKU", oldValue, sKU );
		}
	}
    protected String rulePick = null;
	public String getRulePick(){
		loadField( 12 );
		return( rulePick );
	}
	public void setRulePick( String aValue){
		loadField( 12 );
		if( !equals( rulePick , aValue ) ) {
			String oldValue = rulePick;
			rulePick = aValue;
			fieldChanged( 12, "RulePick", oldValue, rulePick );
		}
	}
    protected String commerceItemKey = null;
	public String getCommerceItemKey(){
		loadField( 13 );
		return( commerceItemKey );
	}
	public void setCommerceItemKey( String aValue){
		loadField( 13 );
		if( !equals( commerceItemKey , aValue ) ) {
			String oldValue = commerceItemKey;
			commerceItemKey = aValue;
			fieldChanged( 13, "CommerceItemKey", oldValue, commerceItemKey );
		}
	}
    protected String priceLocked = null;
	public String getPriceLocked(){
		loadField( 14 );
		return( priceLocked );
	}
	public void setPriceLocked( String aValue){
		loadField( 14 );
		if( !equals( priceLocked , aValue ) ) {
			String oldValue = priceLocked;
			priceLocked = aValue;
			fieldChanged( 14, "PriceLocked", oldValue, priceLocked );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 15 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 15 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 15, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current lockid to newValue without changing the field or any
     * flag bits, so listeners see the new value before getLockid does.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The two timestamps are the only fields that cloneFields copies deeply.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 16 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 16 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 16, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 17 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 17 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 17, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 18 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 18 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 18, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 19 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 19 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 19, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 20 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 20 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 20, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 21 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 21 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 21, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * A separate loaded flag, instead of testing for null, keeps an empty result from being
     * queried again on every call.
     */
    protected boolean ChildBOMLineListLoaded = false;
    protected List<YIC_BOM_Line> ChildBOMLineList = null;
	public List<YIC_BOM_Line> getChildBOMLineList()
	{
		// Only the first call queries; later calls return the cached list even if the table has
		// changed since.
		if(!ChildBOMLineListLoaded) {
		    loadChildBOMLineList();
		}
		return( ChildBOMLineList );
	}

	/**
	 * Marks the list as loaded so no query replaces the list given here; a null list is kept and
	 * returned by the getter as null.
	 */
	public void setChildBOMLineList(List aList)
	{
		ChildBOMLineList = aList;
		ChildBOMLineListLoaded = true;
	}
	protected void loadChildBOMLineList()
	{
		if( !isNewRecord() )
		{
			// The clause has one positional placeholder, bound from arr to this line's key, so it
			// selects the lines whose parent is this line.
			String whereClause = getChildBOMLineListWhereClause();
			Object[] arr = { new YFCAttrType( "ParentLineKey", YFCEntityDBHome.fixDBStringForPS(getBOM_Line_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit places no practical cap on the number of child
			// lines read.
			ChildBOMLineList = YIC_BOM_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// Reached for a new record or a null result, so callers can always iterate over the list.
		if( ChildBOMLineList == null )
		{
			ChildBOMLineList = new ArrayList();
		}
		ChildBOMLineListLoaded = true;
	}

	/**
	 * Subclasses may override the filter, but it must keep exactly one placeholder to match the
	 * single bound value in loadChildBOMLineList.
	 */
	protected String getChildBOMLineListWhereClause()
	{
		return(" WHERE YIC_BOM_LINE.PARENT_LINE_KEY=  ? ");
	}

    protected boolean BOMPropertyListLoaded = false;
    protected List<YIC_BOM_Property> BOMPropertyList = null;
    // To keep track of the objects that were deleted
	protected List deletedBOMPropertyList = null;

	public void setDeletedBOMPropertyList( List aList ) {
		deletedBOMPropertyList = aList;
	}

    /**
     * Created on first request, so this getter never returns null, although
     * setDeletedBOMPropertyList can store null until the next call here.
     */
    public List getDeletedBOMPropertyList()
    {
		if(deletedBOMPropertyList == null) {
		    deletedBOMPropertyList = new ArrayList();
		}
		return(deletedBOMPropertyList);
    }

	public List<YIC_BOM_Property> getBOMPropertyList()
	{
		if(!BOMPropertyListLoaded) {
		    loadBOMPropertyList();
		}
		return( BOMPropertyList );
	}

	public void setBOMPropertyList(List aList)
	{
		BOMPropertyList = aList;
		BOMPropertyListLoaded = true;
	}
	/**
	 * Follows the same rules as loadChildBOMLineList, but queries YIC_BOM_PropertyDBHome for
	 * properties whose BOM_LINE_KEY equals this line's key.
	 */
	protected void loadBOMPropertyList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getBOMPropertyListWhereClause();
			Object[] arr = { new YFCAttrType( "BOMLineKey", YFCEntityDBHome.fixDBStringForPS(getBOM_Line_Key()), "String" ) };
			BOMPropertyList = YIC_BOM_PropertyDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( BOMPropertyList == null )
		{
			BOMPropertyList = new ArrayList();
		}
		BOMPropertyListLoaded = true;
	}

	protected String getBOMPropertyListWhereClause()
	{
		return(" WHERE YIC_BOM_PROPERTY.BOM_LINE_KEY=  ? ");
	}

	/**
	 * Returning null gives every relationship no parent entity for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The line acts as its own lock holder rather than deferring to its header.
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
		// The loop runs over the home's attribute list, not over the element, so XML attributes
		// that name no column are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; other values
				// go through as strings. A null String value is replaced by a single space, so a
				// column named in the element is never set to null from XML.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// instanceof is already false for null; because a subclass passes the check, two
			// implementation objects compare by key.
			if(o == null || !(o instanceof YIC_BOM_LineBase))
			{
				return(false);
			}
			YIC_BOM_LineBase other = (YIC_BOM_LineBase) o;
			// If either key is null, the result is identity: two unsaved lines with no key are
			// equal only when they are the same object.
			if(!(this.getBOM_Line_Key() != null && other.getBOM_Line_Key() != null))
			{
				return( this == o );
			}
			// With both keys set, two separately loaded copies of the row with key "K1" are equal.
			return( equals( this.getBOM_Line_Key(), other.getBOM_Line_Key() ) );
	}

	public int hashCode( )
	{
		// Keeps hashCode consistent with equals, but the hash changes once a key is assigned, so a
		// keyless line should not stay in a hash-based collection across that assignment.
		if(this.getBOM_Line_Key() != null)
		{
		 return( this.getBOM_Line_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,BOM_LINE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The payload is built only when a before or after extension is registered, and the after
		// step reuses it if it exists.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then the child elements for each list the template asks for.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Each matching template child yields a list element with the same tag and one
				// entry per related line; the template's first child element, if any, drives each
				// entry.
				if (isListTag("ChildBOMLineList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChildBOMLineList().iterator();
					while( j.hasNext() )
					{
						YIC_BOM_Line anObj = (YIC_BOM_Line) j.next();
						// Without a child template, each child is written under BOMLine with all
						// its columns; with one, it takes the template's tag. Each child's getXML
						// can in turn expand its own lists.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("BOMPropertyList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getBOMPropertyList().iterator();
					while( j.hasNext() )
					{
						YIC_BOM_Property anObj = (YIC_BOM_Property) j.next();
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
			// The after extension can replace the element, so the result is read back from the
			// payload.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column under BOMLine, with no extension points and no relationship lists.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( BOM_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Gives the same output as basicGetXML but is final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( BOM_LINE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YIC_BOM_LineBase obj )
	{
		// All columns are written when there is no template or the template has no attributes;
		// otherwise the template's attributes act as a filter.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// YTime, YFCDate and Double values use typed setAttribute overloads, and other
			// non-null values are converted with String.valueOf, so a quantity of 3L becomes "3".
			// A null value leaves the attribute absent rather than empty.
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

	public final YIC_BOM_LineBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so retVal keeps the values from before the XML
		// was applied, while this object receives the new ones.
		YIC_BOM_LineBase retVal = (YIC_BOM_LineBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YIC_BOM_Line readXML(YFCElement element)
    {
		// The before extension gets a payload with no previous state; the after extension gets the
		// snapshot taken before the read.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YIC_BOM_Line oldVal = (YIC_BOM_Line) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        // Returns the pre-read snapshot, not this object; the values just read are on this.
        return( oldVal );
    }

	public Object clone()
	{
		YIC_BOM_LineBase obj = null;
		try
		{
			// super.clone gives a shallow copy, so the relationship lists and
			// deletedBOMPropertyList are shared with the original; cloneFields then separates the
			// bit sets and timestamps.
			obj = (YIC_BOM_LineBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if CloneNotSupportedException is thrown, in which case basicReadXML and
		// readXML also return null.
		return( null );
	}

	private final void cloneFields(YIC_BOM_LineBase obj)
	{
		// Copying the bit sets keeps setters on the copy from marking the original as changed or
		// loaded.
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
        // The before extension runs ahead of the home's update and so can adjust fields first. If
        // the home throws, the after extension is skipped.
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
        // The home receives this line and performs the update for the whole object tree.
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
	      // Runs no extension points, only the data-security "beforeInsert" check, then inserts
	      // through the home's no-key-generation path.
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
        // Runs after the before extension and ahead of the home's delete, so an exception here
        // stops the deletion; delete() does not call it.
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

	/**
	 * A new empty array is returned on each call, so this entity reports no audit references.
	 */
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}

	/**
	 * Does nothing for this entity.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// The history table's home answers true from its own isHistory.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home decides which remaining columns are read into this entity.
		home( ).loadRest( this );
	}

}
