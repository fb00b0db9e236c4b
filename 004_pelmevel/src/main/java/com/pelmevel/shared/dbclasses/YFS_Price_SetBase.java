/*
 * Represents one row of the YFS_PRICE_SET table as an entity with six data columns and seven
 * housekeeping columns. Two 13-bit sets track which columns hold loaded values and which have been
 * changed. For an existing record, a getter or setter on an unloaded column first reads the
 * remaining columns through the table's home singleton, and every real change fires a property
 * change event. Two child lists are fetched lazily with the row's key. XML reading and writing
 * walk the home's attribute list, and extension points can run before and after XML conversion,
 * insert, update and delete.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Price_Program_Defn;
import com.pelmevel.shared.dbi.YFS_Price_Set;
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
 * strategy is that YFS_PRICE_SET table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Price_SetBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Also used as the value of getTableName, so the table code and the table name are always
		// the same string.
		return("YFS_PRICE_SET");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICE_SET_XMLNAME = "PriceSet";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Price_Set.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Price_Set.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Price_Set.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Price_Set.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML points run only when the registry reports them implemented; the
	 * update, insert and delete points are passed to invokeExtensions without that check.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Price_Set.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Price_Set.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Price_Set.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Price_Set.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Price_Set.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Price_Set.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Price_Set.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Price_Set.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Price_Set.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Price_Set.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICE_SET_KEY = "PriceSetKey";
	/**
	 * Each of these names is also the property name that the matching setter passes to the
	 * property change event.
	 */
	public static final String ENTERPRISE_KEY = "EnterpriseKey";
	public static final String ITEM_GROUP_CODE = "ItemGroupCode";
	public static final String CURRENCY = "Currency";
	public static final String VALIDTILLDATE = "ValidTillDate";
	public static final String PRICE_SET_NAME = "PriceSetName";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any attribute that isHouseKeepingField reports, so these columns cannot
	 * be set from XML input.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( PRICE_SET_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Price_Set" );
	}

	/**
	 * Persistence, attribute metadata and loadRest are all delegated to this single home instance.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Price_SetDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Price_SetDBHome home( )
	{
		return( (YFS_Price_SetDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is PriceSetKey, 1 is EnterpriseKey, 2 is ItemGroupCode, 3 is Currency, 4 is ValidTillDate, 5 is PriceSetName, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the entity's own BitSet rather than a copy, so a caller that clears a bit makes
		// the next access to that field call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * Sets or clears all 13 change bits at once; loadedFlags is left untouched, so setFlags(false)
	 * marks the entity unchanged without forcing any reload.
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
	 * Returns true as soon as any change bit is set; for example, one call to setCurrency on a
	 * fresh entity sets bit 3 and makes this true.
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
		// A new record never reads from the database, so its unset fields stay null or 0; for an
		// existing record, one missing bit is enough to call loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The loaded bit is set as well, so a later get of this field does not call loadRest for
		// it; the event carries both the old and the new value.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Price_Set object
	 */
	public static YFS_Price_Set newInstance()
	{
		// Creates an entity with no database context; one must be set before any database access.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Price_Set object
	 */
	public static YFS_Price_Set newInstance(YFCDBContext ctx)
	{
		YFS_Price_Set retVal = null;
		try
		{
			// The concrete class is created by reflection from a fixed class name, and any failure
			// is rethrown wrapped in a YFCException.
			retVal = (YFS_Price_Set)
				Class.forName("com.pelmevel.omp.customdb.YFS_Price_SetImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the entity as new keeps loadField and the child list loaders from querying the
		// database for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String price_Set_Key = null;
	public String getPrice_Set_Key(){
		loadField( 0 );
		return( price_Set_Key );
	}
	/**
	 * Unlike the other setters, this does not call loadField first, so the comparison uses
	 * whatever key value is already in memory.
	 */
	public void setPrice_Set_Key( String aValue){
		if( !equals( price_Set_Key , aValue ) ) {
			String oldValue = price_Set_Key;
			price_Set_Key = aValue;
			fieldChanged( 0, "PriceSetKey", oldValue, price_Set_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( price_Set_Key );
	}
    protected String enterprise_Key = null;
	public String getEnterprise_Key(){
		loadField( 1 );
		return( enterprise_Key );
	}
	/**
	 * Loading first means the comparison and the event's old value use the stored column value,
	 * not an unloaded null; setting the same stored value fires nothing and leaves the change bit
	 * clear.
	 */
	public void setEnterprise_Key( String aValue){
		loadField( 1 );
		if( !equals( enterprise_Key , aValue ) ) {
			String oldValue = enterprise_Key;
			enterprise_Key = aValue;
			fieldChanged( 1, "EnterpriseKey", oldValue, enterprise_Key );
		}
	}
    protected String item_Group_Code = null;
	public String getItem_Group_Code(){
		loadField( 2 );
		return( item_Group_Code );
	}
	public void setItem_Group_Code( String aValue){
		loadField( 2 );
		if( !equals( item_Group_Code , aValue ) ) {
			String oldValue = item_Group_Code;
			item_Group_Code = aValue;
			fieldChanged( 2, "ItemGroupCode", oldValue, item_Group_Code );
		}
	}
    protected String currency = null;
	public String getCurrency(){
		loadField( 3 );
		return( currency );
	}
	public void setCurrency( String aValue){
		loadField( 3 );
		if( !equals( currency , aValue ) ) {
			String oldValue = currency;
			currency = aValue;
			fieldChanged( 3, "Currency", oldValue, currency );
		}
	}
    protected YTimestamp validTillDate = null;
	public YTimestamp getValidTillDate(){
		loadField( 4 );
		return( validTillDate );
	}
	public void setValidTillDate( YTimestamp aValue){
		loadField( 4 );
		if( !equals( validTillDate , aValue ) ) {
			YTimestamp oldValue = validTillDate;
			validTillDate = aValue;
			fieldChanged( 4, "ValidTillDate", oldValue, validTillDate );
		}
	}
	/**
	 * A null or a value that is already a YTimestamp is passed through unchanged; any other
	 * YFCDate is converted through its getTime millisecond value.
	 */
	public void setValidTillDate(com.pelmevel.yfc.util.YFCDate aValue){
		setValidTillDate( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String price_Set_Name = null;
	public String getPrice_Set_Name(){
		loadField( 5 );
		return( price_Set_Name );
	}
	public void setPrice_Set_Name( String aValue){
		loadField( 5 );
		if( !equals( price_Set_Name , aValue ) ) {
			String oldValue = price_Set_Name;
			price_Set_Name = aValue;
			fieldChanged( 5, "PriceSetName", oldValue, price_Set_Name );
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
     * Fires a Lockid event with the current value as the old value, but does not change lockid or
     * either flag set.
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
    protected boolean PriceSetListLoaded = false;
    /**
     * Holds the price program definitions that share this set's PriceSetKey; the separate loaded
     * flag lets an empty list count as loaded.
     */
    protected List<YFS_Price_Program_Defn> PriceSetList = null;
	public List<YFS_Price_Program_Defn> getPriceSetList()
	{
		if(!PriceSetListLoaded) {
		    loadPriceSetList();
		}
		return( PriceSetList );
	}

	/**
	 * Replacing the list also marks it loaded, so getPriceSetList returns it as given and never
	 * queries for it.
	 */
	public void setPriceSetList(List aList)
	{
		PriceSetList = aList;
		PriceSetListLoaded = true;
	}
	protected void loadPriceSetList()
	{
		// A new record has no stored children, so the query is skipped and the list ends up empty.
		if( !isNewRecord() )
		{
			String whereClause = getPriceSetListWhereClause();
			// The key is bound as the single parameter of the prepared where clause, and
			// Integer.MAX_VALUE places no practical limit on the number of rows returned.
			Object[] arr = { new YFCAttrType( "PriceSetKey", YFCEntityDBHome.fixDBStringForPS(getPrice_Set_Key()), "String" ) };
			PriceSetList = YFS_Price_Program_DefnDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PriceSetList.iterator();
			while( i.hasNext())
			{
				YFS_Price_Program_Defn o = (YFS_Price_Program_Defn) i.next();
				// Each loaded child gets this entity as its price set, so navigating from the
				// child back to its parent returns this same object.
				o.setPriceSet((YFS_Price_Set)this);
			}
		}
		// After loading, callers always get a non-null list, even when the record is new.
		if( PriceSetList == null )
		{
			PriceSetList = new ArrayList();
		}
		PriceSetListLoaded = true;
	}

	protected String getPriceSetListWhereClause()
	{
		// The single ? placeholder is filled by the PriceSetKey value bound in loadPriceSetList.
		return(" WHERE YFS_PRICE_PROGRAM_DEFN.PRICE_SET_KEY=  ? ");
	}

    protected boolean Item_Price_SetListLoaded = false;
    public boolean isItem_Price_SetListLoaded()
    {
        return ( Item_Price_SetListLoaded);
    }

    protected List<YFS_Item_Price_Set> Item_Price_SetList = null;
    // To keep track of the objects that were deleted
	protected List deletedItem_Price_SetList = null;

	public void setDeletedItem_Price_SetList( List aList ) {
		deletedItem_Price_SetList = aList;
	}

    public List getDeletedItem_Price_SetList()
    {
		if(deletedItem_Price_SetList == null) {
		    deletedItem_Price_SetList = new ArrayList();
		}
		return(deletedItem_Price_SetList);
    }

	public List<YFS_Item_Price_Set> getItem_Price_SetList()
	{
		if(!Item_Price_SetListLoaded) {
		    loadItem_Price_SetList();
		}
		return( Item_Price_SetList );
	}

	public void setItem_Price_SetList(List aList)
	{
		Item_Price_SetList = aList;
		Item_Price_SetListLoaded = true;
	}
	/**
	 * Works the same way as loadPriceSetList, but queries the item price set home and uses its own
	 * where clause.
	 */
	protected void loadItem_Price_SetList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getItem_Price_SetListWhereClause();
			Object[] arr = { new YFCAttrType( "PriceSetKey", YFCEntityDBHome.fixDBStringForPS(getPrice_Set_Key()), "String" ) };
			Item_Price_SetList = YFS_Item_Price_SetDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Item_Price_SetList.iterator();
			while( i.hasNext())
			{
				YFS_Item_Price_Set o = (YFS_Item_Price_Set) i.next();
				o.setPriceSet((YFS_Price_Set)this);
			}
		}
		if( Item_Price_SetList == null )
		{
			Item_Price_SetList = new ArrayList();
		}
		Item_Price_SetListLoaded = true;
	}

	protected String getItem_Price_SetListWhereClause()
	{
		return(" WHERE YFS_ITEM_PRICE_SET.PRICE_SET_KEY=  ? ");
	}

	/**
	 * Returns no parent entity for data security, whatever relationship name is passed.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locking is done on this row itself.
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
		// Timestamp and date columns are parsed with YTimestamp.newTimestamp; a String column
		// whose value comes back as null is stored as a single space instead of null.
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
	 * Two entities whose keys are both set are equal when the keys are equal; if either key is
	 * null, only the same object counts as equal, so two unsaved new instances are never equal.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Price_SetBase))
			{
				return(false);
			}
			YFS_Price_SetBase other = (YFS_Price_SetBase) o;
			if(!(this.getPrice_Set_Key() != null && other.getPrice_Set_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPrice_Set_Key(), other.getPrice_Set_Key() ) );
	}

	public int hashCode( )
	{
		// This matches equals: entities with equal keys hash alike, and keyless entities fall back
		// to the identity-based hash.
		if(this.getPrice_Set_Key() != null)
		{
		 return( this.getPrice_Set_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PRICE_SET_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The event data object is created only if the before hook is implemented; otherwise it is
		// created later for the after hook.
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
				// A template child whose tag isListTag matches for PriceSetList becomes a wrapper
				// element, and its first child element serves as the template for every definition
				// in the list.
				if (isListTag("PriceSetList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPriceSetList().iterator();
					while( j.hasNext() )
					{
						YFS_Price_Program_Defn anObj = (YFS_Price_Program_Defn) j.next();
						// With no child template, each child writes its default XML with a null
						// template, which includes all of its columns.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ItemPriceSetList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getItem_Price_SetList().iterator();
					while( j.hasNext() )
					{
						YFS_Item_Price_Set anObj = (YFS_Item_Price_Set) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook sees the built element and may replace it, since the returned value
			// is read back from epdata.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes all columns with no template, no extension points and no child lists.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICE_SET_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICE_SET_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// The template's attributes decide which columns are written, and writeXML does this
		// filtering.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Price_SetBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one with no attributes writes every column; a template such as
		// PriceSet with only a Currency attribute writes only Currency.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime and YFCDate values use their typed setAttribute overloads, and Double values
			// use the double overload; null values are skipped, so unset columns produce no
			// attribute.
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
	 * The clone holds this entity's state before the element is applied; readXML passes it to the
	 * after hook and returns it as oldVal.
	 */
	public final YFS_Price_SetBase basicReadXML(YFCElement element)   {
		YFS_Price_SetBase retVal = (YFS_Price_SetBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Price_Set readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The before hook runs with no old value; the after hook receives the snapshot taken
        // before the element's attributes were applied.
        YFS_Price_Set oldVal = (YFS_Price_Set) basicReadXML( element );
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
		YFS_Price_SetBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so cloneFields gives the copy its own flag sets
			// and timestamps; Strings are immutable and can be shared. If cloning is not
			// supported, null is returned.
			obj = (YFS_Price_SetBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Price_SetBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.validTillDate = (validTillDate == null) ? null : (YTimestamp) validTillDate.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The before and after hooks surround the write done by the home, and the hooks are called
        // whether or not any extension is registered.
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
	      // Unlike insert, this runs the beforeInsert data security extensions instead of the
	      // EP_BEFORE_INSERT and EP_AFTER_INSERT points.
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
        // validateDelete runs after the before hook and before the home deletes anything, so an
        // exception thrown there stops the delete.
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
	 * This entity reports no audit references.
	 */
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
		// Fills in the columns not yet loaded from the database; loadField calls this for existing
		// records.
		home( ).loadRest( this );
	}

}
