/*
 * Holds one row of the YFS_ADDITIONAL_ATTRIBUTE table in memory, with one field per column. For an
 * existing record, each getter first reads any columns not yet loaded; each setter records the
 * change and fires a property event. Two 21-bit sets, indexed in column order, track which columns
 * are loaded and which have changed, and clone copies both so a snapshot keeps its own state. The
 * category, item and catalog mass audit rows named by the key columns are fetched on first access
 * and then cached. readXML applies element attributes and returns a clone taken before the change,
 * getXML writes the chosen columns plus related entities, and getMyAudit builds an audit element
 * from changed columns; inserts, updates and deletes go through the DB home, wrapped in before and
 * after extension point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Catalog_Mass_Audit;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_ADDITIONAL_ATTRIBUTE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Additional_AttributeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ADDITIONAL_ATTRIBUTE");
	}

	/**
	 * Instance form of getTableCode, so code holding any entity can ask for its table without
	 * knowing the static type.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ADDITIONAL_ATTRIBUTE_XMLNAME = "AdditionalAttribute";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Additional_Attribute.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Additional_Attribute.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Additional_Attribute.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Additional_Attribute.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML points are raised only when isImplemented reports an extension for
	 * them; the insert, update and delete points are raised on every call to those methods.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Additional_Attribute.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Additional_Attribute.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Additional_Attribute.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Additional_Attribute.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Additional_Attribute.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Additional_Attribute.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Additional_Attribute.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Additional_Attribute.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Additional_Attribute.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Additional_Attribute.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ADDITIONAL_ATTRIBUTE_KEY = "AdditionalAttributeKey";
	/**
	 * These XML names are the keys passed to setAttrForXMLName and getAttrForXMLName, the keys of
	 * attributeGroupMap and the Name values written into audit output, so renaming one changes all
	 * of them together.
	 */
	public static final String NAME = "Name";
	public static final String VALUE = "Value";
	public static final String DOUBLE_VALUE = "DoubleValue";
	public static final String INTEGER_VALUE = "IntegerValue";
	public static final String ATTRIBUTE_DOMAIN_ID = "AttributeDomainID";
	public static final String ATTRIBUTE_GROUP_ID = "AttributeGroupID";
	public static final String PARENT_TABLE = "ParentTable";
	public static final String PARENT_KEY = "ParentKey";
	public static final String IS_INHERITED = "IsInherited";
	public static final String MASS_AUDIT_ID = "MassAuditID";
	public static final String CATEGORY_KEY = "CategoryKey";
	public static final String ITEM_KEY = "ItemKey";
	public static final String CATALOG_MASS_AUDIT_KEY = "CatalogMassAuditKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping names are listed in attributeGroupMap too, so an audit of all attributes
	 * reports them, while setAttributes never copies from XML a field that isHouseKeepingField
	 * reports.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Used as the root element name by getXML, basicGetXML and basicDBGetXML, and as the AuditType
	 * written by getMyAudit.
	 */
	public String getEntityMetaName()
	{
		return( ADDITIONAL_ATTRIBUTE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Additional_Attribute" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Additional_AttributeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Additional_AttributeDBHome home( )
	{
		// An override of getDBHomeInstance must return a YFS_Additional_AttributeDBHome, or this
		// cast throws ClassCastException on the first persistence, load or XML call that goes
		// through home().
		return( (YFS_Additional_AttributeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 20 follow field order: 0 is AdditionalAttributeKey, 1 is Name, 2 is Value, 3 is DoubleValue, 4 is IntegerValue, 5 is AttributeDomainID, 6 is AttributeGroupID, 7 is ParentTable, 8 is ParentKey, 9 is IsInherited, 10 is MassAuditID, 11 is CategoryKey, 12 is ItemKey, 13 is CatalogMassAuditKey, then 14 to 20 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(21);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that changes it changes what
		// loadField sees.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(21);
	/**
	 * Marks all 21 columns changed (true) or unchanged (false) in one pass; loadedFlags is left as
	 * it is, so clearing does not force a reload.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<21;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 20 and returns true at the first column marked changed, whether by a setter
	 * or by setFlags(true).
	 */
	public boolean hasChanged(){
		for(int i=0;i<21;i++){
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
		// New records never load: their unset fields stay null, or 0 for lockid. For an existing
		// row, one missing column is enough to call loadRest, which goes to the home for the whole
		// entity rather than for column i alone.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means later getters and setters on this column skip
		// loadRest for it.
		flags.set( i );
		// propertySupport comes from YFCEntity; listeners receive the XML attribute name, not the
		// Java field name.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Additional_Attribute object
	 */
	public static YFS_Additional_Attribute newInstance()
	{
		// The entity built here has no database context until setDBContext is called on it.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Additional_Attribute object
	 */
	public static YFS_Additional_Attribute newInstance(YFCDBContext ctx)
	{
		YFS_Additional_Attribute retVal = null;
		try
		{
			// The concrete class is loaded by name at run time, so the object returned is a
			// YFS_Additional_AttributeImpl; any failure to find, construct or cast it is rethrown
			// as YFCException.
			retVal = (YFS_Additional_Attribute)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Additional_AttributeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from calling loadRest, since there is no stored
		// row to read yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String additional_Attribute_Key = null;
	public String getAdditional_Attribute_Key(){
		loadField( 0 );
		return( additional_Attribute_Key );
	}
	/**
	 * Unlike the other setters this one does not call loadField first, so on an existing row the
	 * event's old value is whatever the field held in memory.
	 */
	public void setAdditional_Attribute_Key( String aValue){
		if( !equals( additional_Attribute_Key , aValue ) ) {
			String oldValue = additional_Attribute_Key;
			additional_Attribute_Key = aValue;
			fieldChanged( 0, "AdditionalAttributeKey", oldValue, additional_Attribute_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on an existing row whose key column is not
	 * loaded it returns the in-memory value, which may be null.
	 */
	public String getPrimaryKey(){
		return( additional_Attribute_Key );
	}
    protected String name = null;
	public String getName(){
		loadField( 1 );
		return( name );
	}
	/**
	 * Each setter loads its column first, so the equality check and the event's old value use the
	 * stored value; assigning an equal value leaves flags untouched and fires nothing.
	 */
	public void setName( String aValue){
		loadField( 1 );
		if( !equals( name , aValue ) ) {
			String oldValue = name;
			name = aValue;
			fieldChanged( 1, "Name", oldValue, name );
		}
	}
    protected String value = null;
	public String getValue(){
		loadField( 2 );
		return( value );
	}
	public void setValue( String aValue){
		loadField( 2 );
		if( !equals( value , aValue ) ) {
			String oldValue = value;
			value = aValue;
			fieldChanged( 2, "Value", oldValue, value );
		}
	}
    protected Double double_Value = null;
	public Double getDouble_Value(){
		loadField( 3 );
		return( double_Value );
	}
	public void setDouble_Value( Double aValue){
		loadField( 3 );
		if( !equals( double_Value , aValue ) ) {
			Double oldValue = double_Value;
			double_Value = aValue;
			fieldChanged( 3, "DoubleValue", oldValue, double_Value );
		}
	}
	/**
	 * Boxes the primitive and delegates, so the same change check applies: setting 2.5 while 2.5
	 * is held fires no event and flags nothing.
	 */
	public void setDouble_Value( double aValue){
		setDouble_Value( Double.valueOf(aValue) );
	}
    protected Long integer_Value = null;
	public Long getInteger_Value(){
		loadField( 4 );
		return( integer_Value );
	}
	public void setInteger_Value( Long aValue){
		loadField( 4 );
		if( !equals( integer_Value , aValue ) ) {
			Long oldValue = integer_Value;
			integer_Value = aValue;
			fieldChanged( 4, "IntegerValue", oldValue, integer_Value );
		}
	}
	/**
	 * Boxes and delegates, so setInteger_Value(7) on a row holding 7 leaves the change flag for
	 * column 4 clear.
	 */
	public void setInteger_Value( long aValue){
		setInteger_Value( Long.valueOf(aValue) );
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
    protected String attribute_Group_ID = null;
	public String getAttribute_Group_ID(){
		loadField( 6 );
		return( attribute_Group_ID );
	}
	public void setAttribute_Group_ID( String aValue){
		loadField( 6 );
		if( !equals( attribute_Group_ID , aValue ) ) {
			String oldValue = attribute_Group_ID;
			attribute_Group_ID = aValue;
			fieldChanged( 6, "AttributeGroupID", oldValue, attribute_Group_ID );
		}
	}
    protected String parent_Table = null;
	public String getParent_Table(){
		loadField( 7 );
		return( parent_Table );
	}
	public void setParent_Table( String aValue){
		loadField( 7 );
		if( !equals( parent_Table , aValue ) ) {
			String oldValue = parent_Table;
			parent_Table = aValue;
			fieldChanged( 7, "ParentTable", oldValue, parent_Table );
		}
	}
    protected String parent_Key = null;
	public String getParent_Key(){
		loadField( 8 );
		return( parent_Key );
	}
	public void setParent_Key( String aValue){
		loadField( 8 );
		if( !equals( parent_Key , aValue ) ) {
			String oldValue = parent_Key;
			parent_Key = aValue;
			fieldChanged( 8, "ParentKey", oldValue, parent_Key );
		}
	}
    protected String is_Inherited = null;
	public String getIs_Inherited(){
		loadField( 9 );
		return( is_Inherited );
	}
	public void setIs_Inherited( String aValue){
		loadField( 9 );
		if( !equals( is_Inherited , aValue ) ) {
			String oldValue = is_Inherited;
			is_Inherited = aValue;
			fieldChanged( 9, "IsInherited", oldValue, is_Inherited );
		}
	}
    protected String mass_Audit_ID = null;
	public String getMass_Audit_ID(){
		loadField( 10 );
		return( mass_Audit_ID );
	}
	public void setMass_Audit_ID( String aValue){
		loadField( 10 );
		if( !equals( mass_Audit_ID , aValue ) ) {
			String oldValue = mass_Audit_ID;
			mass_Audit_ID = aValue;
			fieldChanged( 10, "MassAuditID", oldValue, mass_Audit_ID );
		}
	}
    protected String category_Key = null;
	public String getCategory_Key(){
		loadField( 11 );
		return( category_Key );
	}
	public void setCategory_Key( String aValue){
		loadField( 11 );
		if( !equals( category_Key , aValue ) ) {
			String oldValue = category_Key;
			category_Key = aValue;
			fieldChanged( 11, "CategoryKey", oldValue, category_Key );
		}
	}
    protected String item_Key = null;
	public String getItem_Key(){
		loadField( 12 );
		return( item_Key );
	}
	public void setItem_Key( String aValue){
		loadField( 12 );
		if( !equals( item_Key , aValue ) ) {
			String oldValue = item_Key;
			item_Key = aValue;
			fieldChanged( 12, "ItemKey", oldValue, item_Key );
		}
	}
    protected String catalog_Mass_Audit_Key = null;
	public String getCatalog_Mass_Audit_Key(){
		loadField( 13 );
		return( catalog_Mass_Audit_Key );
	}
	public void setCatalog_Mass_Audit_Key( String aValue){
		loadField( 13 );
		if( !equals( catalog_Mass_Audit_Key , aValue ) ) {
			String oldValue = catalog_Mass_Audit_Key;
			catalog_Mass_Audit_Key = aValue;
			fieldChanged( 13, "CatalogMassAuditKey", oldValue, catalog_Mass_Audit_Key );
		}
	}
    /**
     * Primitive, so a new record reads 0 rather than null.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 14 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 14 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 14, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue, but assigns nothing and touches
     * neither flag set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 15 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 15 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 15, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 16 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 16 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 16, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 17 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 17 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 17, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 18 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 18 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 18, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 19 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 19 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 19, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 20 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 20 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 20, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Set by setCategory even when it stores null, so a missing category is looked up once and not
     * again.
     */
    boolean categoryLoaded = false;
    protected YFS_Category category;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Category
     */
    public  YFS_Category getCategory()
    {
        // Changing CategoryKey afterwards does not reset categoryLoaded; the cached category stays
        // until setCategory replaces it.
        if( !categoryLoaded) {
			loadcategory();
		}
        return( category);
    }

    public void setCategory( YFS_Category aValue)
    {
        category = aValue;
        categoryLoaded = true;
    }

    protected void loadcategory()
    {
		// A void key skips the query entirely and caches null.
		if( YFCCommon.isVoid( getCategory_Key())) {
			setCategory( null );
		}
        else {
			String whereClause = " WHERE (YFS_CATEGORY.CATEGORY_KEY = ? )";
			// The key is bound as a prepared-statement parameter after fixDBStringForPS, and
			// whatever the select returns is cached through setCategory.
			Object[] arr = { new YFCAttrType( "CategoryKey", YFCEntityDBHome.fixDBStringForPS(getCategory_Key()), "String" ) };
			setCategory((YFS_Category)YFS_CategoryDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean itemLoaded = false;
    protected YFS_Item item;

    /**
     * Lets a caller check whether getItem would still query, without making it query.
     */
    public boolean isItemLoaded()
    {
        return ( itemLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Item
     */
    public  YFS_Item getItem()
    {
        // Same caching rule as getCategory: once itemLoaded is true, a later change to ItemKey
        // does not refetch.
        if( !itemLoaded) {
			loaditem();
		}
        return( item);
    }

    public void setItem( YFS_Item aValue)
    {
        item = aValue;
        itemLoaded = true;
    }

    protected void loaditem()
    {
		if( YFCCommon.isVoid( getItem_Key())) {
			setItem( null );
		}
        else {
			String whereClause = " WHERE (YFS_ITEM.ITEM_KEY = ? )";
			// Bound as a parameter like the category lookup; the select result, whatever it is,
			// becomes the cached item.
			Object[] arr = { new YFCAttrType( "ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" ) };
			setItem((YFS_Item)YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean catalog_Mass_AuditLoaded = false;
    protected YFS_Catalog_Mass_Audit catalog_Mass_Audit;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Catalog_Mass_Audit
     */
    public  YFS_Catalog_Mass_Audit getCatalog_Mass_Audit()
    {
        // Same caching rule as getCategory, keyed by CatalogMassAuditKey.
        if( !catalog_Mass_AuditLoaded) {
			loadcatalog_Mass_Audit();
		}
        return( catalog_Mass_Audit);
    }

    public void setCatalog_Mass_Audit( YFS_Catalog_Mass_Audit aValue)
    {
        catalog_Mass_Audit = aValue;
        catalog_Mass_AuditLoaded = true;
    }

    protected void loadcatalog_Mass_Audit()
    {
		if( YFCCommon.isVoid( getCatalog_Mass_Audit_Key())) {
			setCatalog_Mass_Audit( null );
		}
        else {
			String whereClause = " WHERE (YFS_CATALOG_MASS_AUDIT.CATALOG_MASS_AUDIT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CatalogMassAuditKey", YFCEntityDBHome.fixDBStringForPS(getCatalog_Mass_Audit_Key()), "String" ) };
			// A void key caches null without a query; otherwise the select result is cached
			// through setCatalog_Mass_Audit.
			setCatalog_Mass_Audit((YFS_Catalog_Mass_Audit)YFS_Catalog_Mass_AuditDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is given for data security, whatever the relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Locking is done on this row itself rather than on a related entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's column list, so only known columns are read; element attributes that
		// match no column are ignored, and columns absent from the element keep their current
		// values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date-typed columns are parsed with YTimestamp.newTimestamp; other values go in
				// as the raw string, and a null value for a String column is stored as a single
				// space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies the 13 business columns through the setters, so only those that differ are flagged
	 * and announced; the key, the housekeeping columns and the cached related entities are not
	 * copied. Reading other's getters can make other call loadRest.
	 */
	public void copyFrom(YFS_Additional_AttributeBase other)
	{
		setName(other.getName());
		setValue(other.getValue());
		setDouble_Value(other.getDouble_Value());
		setInteger_Value(other.getInteger_Value());
		setAttribute_Domain_ID(other.getAttribute_Domain_ID());
		setAttribute_Group_ID(other.getAttribute_Group_ID());
		setParent_Table(other.getParent_Table());
		setParent_Key(other.getParent_Key());
		setIs_Inherited(other.getIs_Inherited());
		setMass_Audit_ID(other.getMass_Audit_ID());
		setCategory_Key(other.getCategory_Key());
		setItem_Key(other.getItem_Key());
		setCatalog_Mass_Audit_Key(other.getCatalog_Mass_Audit_Key());
	}

	/**
	 * Two rows are equal only when both have keys and the keys match; if either key is null, only
	 * the same instance counts. Two new rows with null keys and identical names are therefore not
	 * equal. Reading the key can call loadRest.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Additional_AttributeBase))
			{
				return(false);
			}
			YFS_Additional_AttributeBase other = (YFS_Additional_AttributeBase) o;
			if(!(this.getAdditional_Attribute_Key() != null && other.getAdditional_Attribute_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getAdditional_Attribute_Key(), other.getAdditional_Attribute_Key() ) );
	}

	/**
	 * Matches equals: keyed rows hash by key, unkeyed ones by super.hashCode(). A row put in a
	 * hash set before its key is assigned may hash differently afterwards and not be found.
	 */
	public int hashCode( )
	{
		if(this.getAdditional_Attribute_Key() != null)
		{
		 return( this.getAdditional_Attribute_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ADDITIONAL_ATTRIBUTE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is created only when an extension needs it, and the same object is shared by the
		// before and after calls.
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
			// Each child of the template names a related entity to nest and is passed down as that
			// entity's own template; other tag names are ignored, and the related getters may
			// query the database.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Category".equals(tagName ) && getCategory() != null) {
					retVal.appendChild( getCategory().getXML( doc, tmpNode, tagName));
				}
				else if ("Item".equals(tagName ) && getItem() != null) {
					retVal.appendChild( getItem().getXML( doc, tmpNode, tagName));
				}
				else if ("Catalog_Mass_Audit".equals(tagName ) && getCatalog_Mass_Audit() != null) {
					retVal.appendChild( getCatalog_Mass_Audit().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension may replace retVal, and its choice is what is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and no extension points; basicDBGetXML does the same
     * but cannot be overridden.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ADDITIONAL_ATTRIBUTE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ADDITIONAL_ATTRIBUTE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Additional_AttributeBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, writes all columns; otherwise only the
		// columns it names. For example, a template carrying Name and ItemKey yields just those
		// two, and a column whose value is null is left off entirely.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Times, dates and Doubles use the typed setAttribute overloads; any other non-null
			// value is written as its String.valueOf text.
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

	public final YFS_Additional_AttributeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object is a snapshot
		// of the earlier state while this instance receives the new values.
		YFS_Additional_AttributeBase retVal = (YFS_Additional_AttributeBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Additional_Attribute readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that earlier snapshot; the after-read extension receives it next to this
        // updated instance.
        YFS_Additional_Attribute oldVal = (YFS_Additional_Attribute) basicReadXML( element );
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
     * Insertion-ordered, so an audit of all attributes lists them in column order; getMyAudit also
     * uses it to drop changed names that are not columns here.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( ADDITIONAL_ATTRIBUTE_KEY, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( NAME, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( VALUE, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( DOUBLE_VALUE, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( INTEGER_VALUE, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( ATTRIBUTE_DOMAIN_ID, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( ATTRIBUTE_GROUP_ID, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( PARENT_TABLE, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( PARENT_KEY, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( IS_INHERITED, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( MASS_AUDIT_ID, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( CATEGORY_KEY, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( ITEM_KEY, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( CATALOG_MASS_AUDIT_KEY, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( LOCKID, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( CREATETS, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( MODIFYTS, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, ADDITIONAL_ATTRIBUTE_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, ADDITIONAL_ATTRIBUTE_XMLNAME );
    }

	/**
	 * Sets the key attributes the element carries.
	 */
	public void setUniqueAttributes(YFCElement element)
	{
		// Only the key column is treated as unique; if the element lacks it, nothing is set.
		if(element.hasAttribute(ADDITIONAL_ATTRIBUTE_KEY)){
			setAttrForXMLName(ADDITIONAL_ATTRIBUTE_KEY, element.getAttribute(ADDITIONAL_ATTRIBUTE_KEY));
		}
	}

	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		return getChangedAttributes(sCheckPointId);
	}

	public YFCElement getMyAudit( YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
	{
		YFCElement eAuditDetail = doc.createElement( YFCCommon.isVoid(sElementName) ? "AuditDetail" : sElementName);
		eAuditDetail.setAttribute( "AuditType", ADDITIONAL_ATTRIBUTE_XMLNAME);
		// With bAuditAllAttr all 21 names are reported, otherwise only those changed since the
		// AuditCheckpoint checkpoint; with nothing to report, the element carries only AuditType.
		Set cAuditedAttr = bAuditAllAttr ? attributeGroupMap.keySet() : getChangedAttributesForAudit("AuditCheckpoint");
		if( cAuditedAttr.isEmpty())
			return( eAuditDetail);
		YFCElement id = eAuditDetail.createChild( "IDs").createChild( "ID");
		id.setAttribute( "Name", ADDITIONAL_ATTRIBUTE_KEY);
		// String.valueOf writes a null key as the text null.
		id.setAttribute( "Value", String.valueOf(getValue(ADDITIONAL_ATTRIBUTE_KEY)));
		YFCElement attributes = eAuditDetail.createChild( "Attributes");
		for( Iterator i = cAuditedAttr.iterator(); i.hasNext(); )
		{
			String sAttr = (String) i.next();
			// Changed names from the checkpoint that are not columns of this table are skipped.
			if( !attributeGroupMap.containsKey( sAttr))
				continue;
			YFCElement attribute = attributes.createChild( "Attribute");
			Object sOldVal = getOldValue("AuditCheckpoint",sAttr);
			// OldValue is written only when the checkpoint holds a non-null old value, so Name
			// going from null to Color yields Name, NewValue Color and no OldValue.
			if(sOldVal != null) {
				attribute.setAttribute( "OldValue", String.valueOf(sOldVal));
			}
			attribute.setAttribute( "NewValue", String.valueOf(getValue(sAttr)));
			if( !YFCCommon.isVoid(sModificationType))
				attribute.setAttribute( "ModificationType", sModificationType);
			attribute.setAttribute( "Name", sAttr);
		}
		return( eAuditDetail);
	}

	public boolean isAudited() {
		// Reports the table as not audited, regardless of what getMyAudit can build.
		return false;
	}

	public Object clone()
	{
		YFS_Additional_AttributeBase obj = null;
		try
		{
			// super.clone makes the copy, then cloneFields gives it its own flag sets and
			// timestamps; if cloning is refused, null is returned.
			obj = (YFS_Additional_AttributeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Additional_AttributeBase obj)
	{
		// BitSets are mutable, so sharing them would let setters on the clone mark the original
		// changed or loaded.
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
        // Extensions run on every call, before and after the home write; if the write throws, the
        // after extension does not run.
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
        // Same pattern as update, but the home is asked to update the whole object tree.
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
        // The before extension runs first, so it can change fields before the home writes the row.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, neither BEFORE_INSERT nor AFTER_INSERT runs; only the beforeInsert data
	      // security extensions are invoked before the home write.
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
        // Runs after the before extension and ahead of the home delete, so an override that throws
        // stops the delete; plain delete() does not call it.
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
        // No validateDelete here: only the extension points surround the home delete of this one
        // row.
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
		// No audit references are reported for this table.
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
		// Always false in this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, passing this entity; getters and setters on existing rows reach
		// it through loadField.
		home( ).loadRest( this );
	}

}
