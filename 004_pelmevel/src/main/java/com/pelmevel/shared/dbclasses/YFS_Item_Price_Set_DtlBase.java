/*
 * Holds one YFS_ITEM_PRICE_SET_DTL row as typed fields and tracks two 14-bit sets: one for the
 * columns read from the database and one for the columns changed since the last write. For an
 * existing row, getters and setters first pull in unread columns through the home's loadRest. Each
 * setter that changes a value sets its bit and fires a property change. The DB home fills the
 * fields from result sets and reads the change bits to build its SQL. insert, update and delete
 * here wrap the home's calls in entity-level extension points, and getXML and readXML convert the
 * row to and from XML, optionally nesting the parent item price set.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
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
 * strategy is that YFS_ITEM_PRICE_SET_DTL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Item_Price_Set_DtlBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ITEM_PRICE_SET_DTL");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * The home's updateRecursive sets this while it runs for this row, so a re-entrant call
     * reached through the parent returns at once instead of looping.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ITEM_PRICE_SET_DTL_XMLNAME = "ItemPriceSetDtl";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_Price_Set_Dtl.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_Price_Set_Dtl.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_Price_Set_Dtl.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_Price_Set_Dtl.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_Price_Set_Dtl.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_Price_Set_Dtl.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_Price_Set_Dtl.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_Price_Set_Dtl.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_Price_Set_Dtl.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_Price_Set_Dtl.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_Price_Set_Dtl.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_Price_Set_Dtl.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Price_Set_Dtl.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_Price_Set_Dtl.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ITEM_PRICE_SET_DTL_KEY = "ItemPriceSetDtlKey";
	public static final String PRICE_SET_KEY = "PriceSetKey";
	public static final String BREAK_QTY_LOW = "BreakQtyLow";
	public static final String REGION_KEY = "RegionKey";
	public static final String ITEM_PRICE_SET_KEY = "ItemPriceSetKey";
	public static final String UNIT_PRICE = "UnitPrice";
	public static final String BREAK_QTY_HIGH = "BreakQtyHigh";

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
		return( ITEM_PRICE_SET_DTL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Item_Price_Set_Dtl" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Item_Price_Set_DtlDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Item_Price_Set_DtlDBHome home( )
	{
		return( (YFS_Item_Price_Set_DtlDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is ItemPriceSetDtlKey, 1 is PriceSetKey, 2 is BreakQtyLow, 3 is RegionKey, 4 is ItemPriceSetKey, 5 is UnitPrice, then 6 to 12 for the housekeeping fields, 13 is BreakQtyHigh.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 change bits at once; clearing them marks the row as matching the
	 * database.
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
	 * The home's update skips its whole statement, including its DB-level extension points and the
	 * lockid step, when this returns false.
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
		// A new record has nothing stored to read, so it never loads; an existing one calls
		// loadRest for any column whose loaded bit is still clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the field as both changed and loaded, so a later getter does not call loadRest and
	 * replace the in-memory value with the stored one; the event reaches listeners such as the
	 * auditor the home attaches.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Item_Price_Set_Dtl object
	 */
	public static YFS_Item_Price_Set_Dtl newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Item_Price_Set_Dtl object
	 */
	public static YFS_Item_Price_Set_Dtl newInstance(YFCDBContext ctx)
	{
		YFS_Item_Price_Set_Dtl retVal = null;
		try
		{
			// The concrete class is found by name at run time, and any failure, including a failed
			// cast, is rethrown wrapped in YFCException.
			retVal = (YFS_Item_Price_Set_Dtl)
				Class.forName("com.pelmevel.omp.customdb.YFS_Item_Price_Set_DtlImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance new stops loadField from reading columns for it; the context may be
		// null here, and the home's insert or update fills it in later.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String item_Price_Set_Dtl_Key = null;
	public String getItem_Price_Set_Dtl_Key(){
		loadField( 0 );
		return( item_Price_Set_Dtl_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so setting the key on an
	 * existing row never triggers a load.
	 */
	public void setItem_Price_Set_Dtl_Key( String aValue){
		if( !equals( item_Price_Set_Dtl_Key , aValue ) ) {
			String oldValue = item_Price_Set_Dtl_Key;
			item_Price_Set_Dtl_Key = aValue;
			fieldChanged( 0, "ItemPriceSetDtlKey", oldValue, item_Price_Set_Dtl_Key );
		}
	}
	/**
	 * Returns the field directly without loadField, so on a row whose key column was not read it
	 * returns null instead of loading.
	 */
	public String getPrimaryKey(){
		return( item_Price_Set_Dtl_Key );
	}
    protected String price_Set_Key = null;
	public String getPrice_Set_Key(){
		loadField( 1 );
		return( price_Set_Key );
	}
	public void setPrice_Set_Key( String aValue){
		// Loading before the comparison means the new value is compared with the stored one rather
		// than the default, so writing back an unchanged value leaves the change bit clear.
		loadField( 1 );
		if( !equals( price_Set_Key , aValue ) ) {
			String oldValue = price_Set_Key;
			price_Set_Key = aValue;
			fieldChanged( 1, "PriceSetKey", oldValue, price_Set_Key );
		}
	}
    protected double break_Qty_Low = 0;
	public double getBreak_Qty_Low(){
		loadField( 2 );
		return( break_Qty_Low );
	}
	public void setBreak_Qty_Low( double aValue){
		loadField( 2 );
		if( !equals( break_Qty_Low , aValue ) ) {
			double oldValue = break_Qty_Low;
			break_Qty_Low = aValue;
			fieldChanged( 2, "BreakQtyLow", oldValue, break_Qty_Low );
		}
	}
    protected String region_Key = null;
	public String getRegion_Key(){
		loadField( 3 );
		return( region_Key );
	}
	public void setRegion_Key( String aValue){
		loadField( 3 );
		if( !equals( region_Key , aValue ) ) {
			String oldValue = region_Key;
			region_Key = aValue;
			fieldChanged( 3, "RegionKey", oldValue, region_Key );
		}
	}
    protected String item_Price_Set_Key = null;
	public String getItem_Price_Set_Key(){
		loadField( 4 );
		return( item_Price_Set_Key );
	}
	public void setItem_Price_Set_Key( String aValue){
		loadField( 4 );
		if( !equals( item_Price_Set_Key , aValue ) ) {
			String oldValue = item_Price_Set_Key;
			item_Price_Set_Key = aValue;
			fieldChanged( 4, "ItemPriceSetKey", oldValue, item_Price_Set_Key );
		}
	}
    protected double unit_Price = 0;
	public double getUnit_Price(){
		loadField( 5 );
		return( unit_Price );
	}
	public void setUnit_Price( double aValue){
		loadField( 5 );
		if( !equals( unit_Price , aValue ) ) {
			double oldValue = unit_Price;
			unit_Price = aValue;
			fieldChanged( 5, "UnitPrice", oldValue, unit_Price );
		}
	}
    protected double break_Qty_High = 0;
	public double getBreak_Qty_High(){
		// BreakQtyHigh uses bit 13, after the housekeeping bits 6 to 12.
		loadField( 13 );
		return( break_Qty_High );
	}
	public void setBreak_Qty_High( double aValue){
		loadField( 13 );
		if( !equals( break_Qty_High , aValue ) ) {
			double oldValue = break_Qty_High;
			break_Qty_High = aValue;
			fieldChanged( 13, "BreakQtyHigh", oldValue, break_Qty_High );
		}
	}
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
     * Only fires the event from the current lockid to the new one and leaves the field and both
     * bit sets untouched; the home's update assigns the field itself once its statement succeeds.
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
     * Once this is true, the getter returns the cached parent even when it is null, so a missing
     * parent is looked up only once.
     */
    boolean itemPriceSetLoaded = false;
    protected YFS_Item_Price_Set itemPriceSet;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Item_Price_Set
     */
    public  YFS_Item_Price_Set getItemPriceSet()
    {
        if( !itemPriceSetLoaded) {
			loaditemPriceSet();
		}
        return( itemPriceSet);
    }

    /**
     * Setting the parent also marks it loaded; the home's updateRecursive saves a non-null parent
     * first and copies its key into ItemPriceSetKey.
     */
    public void setItemPriceSet( YFS_Item_Price_Set aValue)
    {
        itemPriceSet = aValue;
        itemPriceSetLoaded = true;
    }

    protected void loaditemPriceSet()
    {
		// With a void key no query runs and the parent is cached as null.
		if( YFCCommon.isVoid( getItem_Price_Set_Key())) {
			setItemPriceSet( null );
		}
        else {
			String whereClause = " WHERE (YFS_ITEM_PRICE_SET.ITEM_PRICE_SET_KEY = ? )";
			// The key is passed as a bound String parameter after fixDBStringForPS, matching the
			// single placeholder in the WHERE clause.
			Object[] arr = { new YFCAttrType( "ItemPriceSetKey", YFCEntityDBHome.fixDBStringForPS(getItem_Price_Set_Key()), "String" ) };
			setItemPriceSet((YFS_Item_Price_Set)YFS_Item_Price_SetDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; for a String
				// column a null value becomes a single space, the same blank the home's
				// setDefaults writes for null strings.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Item_Price_Set_DtlBase))
			{
				return(false);
			}
			YFS_Item_Price_Set_DtlBase other = (YFS_Item_Price_Set_DtlBase) o;
			// When either key is null, the rows are equal only if they are the same object; with
			// both keys present the keys decide, so two instances loaded separately for one key
			// are equal. Both keys go through the getters, so this may load an unread key first.
			if(!(this.getItem_Price_Set_Dtl_Key() != null && other.getItem_Price_Set_Dtl_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getItem_Price_Set_Dtl_Key(), other.getItem_Price_Set_Dtl_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes the key when present and falls back to the identity hash otherwise, in line with
		// equals; changing the key of an instance held in a hash set changes its hash.
		if(this.getItem_Price_Set_Dtl_Key() != null)
		{
		 return( this.getItem_Price_Set_Dtl_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ITEM_PRICE_SET_DTL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when the before extension is registered and is reused by the after
		// extension, so both see the same object; the after extension may replace the returned
		// element through epdata.retVal.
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
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only a template child named ItemPriceSet is expanded, and only when a parent
				// exists; that child element is the template for the parent's own XML, and the
				// call may load the parent lazily.
				if ("ItemPriceSet".equals(tagName ) && getItemPriceSet() != null) {
					retVal.appendChild( getItemPriceSet().getXML( doc, tmpNode, tagName));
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
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and no extension points.
        YFCElement retVal =doc.createElement( ITEM_PRICE_SET_DTL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ITEM_PRICE_SET_DTL_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Item_Price_Set_DtlBase obj )
	{
		// An absent template, or one without attributes, means all columns; otherwise only columns
		// named as template attributes are written. For example, a template carrying just
		// UnitPrice yields an element with only UnitPrice.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are written by type: YTime and YFCDate use their own setAttribute overloads,
			// Double is written as a number, other non-null values as text, and null values are
			// left out.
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

	public final YFS_Item_Price_Set_DtlBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so it holds the state from before
		// reading while this instance receives the new values; readXML returns that snapshot as
		// the old value.
		YFS_Item_Price_Set_DtlBase retVal = (YFS_Item_Price_Set_DtlBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Item_Price_Set_Dtl readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Item_Price_Set_Dtl oldVal = (YFS_Item_Price_Set_Dtl) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after extension receives both this updated entity and the snapshot taken before
            // reading.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Item_Price_Set_DtlBase obj = null;
		try
		{
			// super.clone copies field references, so cloneFields gives the copy its own bit sets
			// and timestamp objects; otherwise marking a field on one copy would mark it on both.
			obj = (YFS_Item_Price_Set_DtlBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Null is returned only when super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Item_Price_Set_DtlBase obj)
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
        // These entity-level points run on every call, while the home's DB-level points are
        // skipped when no change bit is set.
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
        // home().insert assigns a key when it is void and then calls back into insertNoKeyGen
        // below, so an insert goes through both the entity-level and the DB-level extension
        // points.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data-security extension, not EP_BEFORE_INSERT or EP_AFTER_INSERT, and
	      // generates no key; a null key reaches the home's setDefaults, which writes a single
	      // space.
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
        // Runs after the before extension and before any SQL; it does nothing here, so a subclass
        // override that throws would stop the delete.
        validateDelete( );
        // The home's deleteRecursive calls back into delete(), so a recursive delete also fires
        // EP_BEFORE_DELETE and EP_AFTER_DELETE.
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
		// Called from loadField; the home reads the remaining columns of this row into its fields.
		home( ).loadRest( this );
	}

}
