/*
 * Holds one row of the YPM_PRICE_TYPE_ASSOCIATION table as an entity, keeping each column in a
 * protected field that the DB home fills directly from a result set. Every column has a flag index
 * shared by two BitSets: loadedFlags marks columns already read, and flags marks columns changed
 * since the last write. Getters call loadField so an existing row reads its missing columns on
 * first access. Setters compare, assign, then mark the column loaded and changed and fire a
 * property-change event. XML conversion walks the home's attribute list, and the persistence
 * methods wrap the home's SQL with this class's extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Price_Type_Association;
import com.pelmevel.yfc.date.YTimestamp;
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
 * strategy is that YPM_PRICE_TYPE_ASSOCIATION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Price_Type_AssociationBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code also serves as the table name through getTableName.
		return("YPM_PRICE_TYPE_ASSOCIATION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set and cleared by the home's updateRecursive so that a nested call for the same object
     * returns at once instead of recursing.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICE_TYPE_ASSOCIATION_XMLNAME = "PriceTypeAssociation";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Price_Type_Association.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Price_Type_Association.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Price_Type_Association.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Price_Type_Association.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Price_Type_Association.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Price_Type_Association.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Price_Type_Association.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Price_Type_Association.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Price_Type_Association.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Price_Type_Association.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Price_Type_Association.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Price_Type_Association.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Price_Type_Association.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Price_Type_Association.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICE_TYPE_ASSOCIATION_KEY = "PriceTypeAssociationKey";
	public static final String PRICE_TYPE = "PriceType";
	public static final String PRICE_TYPE_KEY = "PriceTypeKey";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String ITEM_ID = "ItemID";
	public static final String UNIT_OF_MEASURE = "UnitOfMeasure";
	public static final String CATEGORY_ID = "CategoryID";
	public static final String CATEGORY_PATH = "CategoryPath";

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
		return( PRICE_TYPE_ASSOCIATION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Price_Type_Association" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YPM_Price_Type_AssociationDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Price_Type_AssociationDBHome home( )
	{
		return( (YPM_Price_Type_AssociationDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 9 follow field order: 0 is PriceTypeAssociationKey, 1 is PriceType, 2 is PriceTypeKey, then 3 to 9 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live BitSet is returned, not a copy, so a caller that changes it changes which
		// columns count as loaded. Besides bits 0 to 9 described above, bits 10 to 14 hold
		// OrganizationCode, ItemID, UnitOfMeasure, CategoryID and CategoryPath.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Sets or clears all 15 change bits at once. The home calls setFlags(false) after a successful
	 * insert or update, so the next update writes only columns changed after that.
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

	/**
	 * True as soon as any of the 15 change bits is set. The home's update issues no SQL at all
	 * when this is false.
	 */
	public boolean hasChanged(){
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
		// A new record has no row to read, so it never loads. For an existing row one missing bit
		// reloads the rest; for example, a row read with only the key column loads every other
		// column on the first getPrice_Type call.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * The loaded bit is set as well so a later getter does not call loadRest and overwrite the
	 * value just set. The event reaches listeners such as the context auditor the home attaches to
	 * rows it reads.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Price_Type_Association object
	 */
	public static YPM_Price_Type_Association newInstance()
	{
		// The entity starts with no DB context; the home's insert and update supply one when it is
		// still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Price_Type_Association object
	 */
	public static YPM_Price_Type_Association newInstance(YFCDBContext ctx)
	{
		YPM_Price_Type_Association retVal = null;
		try
		{
			// The implementation class is found by name at run time; any failure to load or
			// instantiate it is rethrown as a YFCException.
			retVal = (YPM_Price_Type_Association)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Price_Type_AssociationImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new keeps loadField from going to the database and makes the home's
		// updateRecursive insert rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String price_Type_Association_Key = null;
	public String getPrice_Type_Association_Key(){
		loadField( 0 );
		return( price_Type_Association_Key );
	}
	public void setPrice_Type_Association_Key( String aValue){
		// Unlike the other setters this one skips loadField, so on an unloaded existing row it
		// compares against the field as it stands.
		if( !equals( price_Type_Association_Key , aValue ) ) {
			String oldValue = price_Type_Association_Key;
			price_Type_Association_Key = aValue;
			fieldChanged( 0, "PriceTypeAssociationKey", oldValue, price_Type_Association_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on an existing row it returns null unless the
	 * key column was read.
	 */
	public String getPrimaryKey(){
		return( price_Type_Association_Key );
	}
    protected String price_Type = null;
	public String getPrice_Type(){
		loadField( 1 );
		return( price_Type );
	}
	public void setPrice_Type( String aValue){
		// Loading first makes the comparison use the stored value; without it an existing row
		// would compare against the null default and could miss or invent a change.
		loadField( 1 );
		if( !equals( price_Type , aValue ) ) {
			String oldValue = price_Type;
			price_Type = aValue;
			fieldChanged( 1, "PriceType", oldValue, price_Type );
		}
	}
    protected String price_Type_Key = null;
	public String getPrice_Type_Key(){
		loadField( 2 );
		return( price_Type_Key );
	}
	public void setPrice_Type_Key( String aValue){
		loadField( 2 );
		if( !equals( price_Type_Key , aValue ) ) {
			String oldValue = price_Type_Key;
			price_Type_Key = aValue;
			fieldChanged( 2, "PriceTypeKey", oldValue, price_Type_Key );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 10 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 10 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 10, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String item_ID = null;
	public String getItem_ID(){
		loadField( 11 );
		return( item_ID );
	}
	public void setItem_ID( String aValue){
		loadField( 11 );
		if( !equals( item_ID , aValue ) ) {
			String oldValue = item_ID;
			item_ID = aValue;
			fieldChanged( 11, "ItemID", oldValue, item_ID );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 12 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 12 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 12, "UnitOfMeasure", oldValue, uom );
		}
	}
    protected String category_ID = null;
	public String getCategory_ID(){
		loadField( 13 );
		return( category_ID );
	}
	public void setCategory_ID( String aValue){
		loadField( 13 );
		if( !equals( category_ID , aValue ) ) {
			String oldValue = category_ID;
			category_ID = aValue;
			fieldChanged( 13, "CategoryID", oldValue, category_ID );
		}
	}
    protected String category_Path = null;
	public String getCategory_Path(){
		loadField( 14 );
		return( category_Path );
	}
	public void setCategory_Path( String aValue){
		loadField( 14 );
		if( !equals( category_Path , aValue ) ) {
			String oldValue = category_Path;
			category_Path = aValue;
			fieldChanged( 14, "CategoryPath", oldValue, category_Path );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 3 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 3 );
		// Setting the same value leaves the change bit clear, so LOCKID itself is not marked
		// changed, although the home's update always writes LOCKID anyway.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 3, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event without changing the field or any flag. The home's update calls it
     * before running the statement and only afterwards stores the new value in lockid.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 4 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 4 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 4, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 5 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 5 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 5, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 6 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 6 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 6, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 7 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 7 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 7, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 8 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 8 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 8, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 9 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 9 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 9, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// The row has no parent entity for data-security checks.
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
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp; for a String
				// column a null value is stored as a single space, the same blank the home writes
				// for null strings on insert.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two rows are equal only when both have non-null keys and the keys match; if either
			// key is null only the same object is equal. The key getter may trigger loadRest on an
			// unloaded row.
			if(o == null || !(o instanceof YPM_Price_Type_AssociationBase))
			{
				return(false);
			}
			YPM_Price_Type_AssociationBase other = (YPM_Price_Type_AssociationBase) o;
			if(!(this.getPrice_Type_Association_Key() != null && other.getPrice_Type_Association_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPrice_Type_Association_Key(), other.getPrice_Type_Association_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: rows with a key hash by the key, rows without one fall back to identity
		// hashing.
		if(this.getPrice_Type_Association_Key() != null)
		{
		 return( this.getPrice_Type_Association_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PRICE_TYPE_ASSOCIATION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data object is built only when a before or after extension is registered,
		// and the after extensions may replace the returned element through epdata.retVal.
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

    /**
     * Writes every column (null template) and runs no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICE_TYPE_ASSOCIATION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICE_TYPE_ASSOCIATION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YPM_Price_Type_AssociationBase obj )
	{
		// A null template or one with no attributes means all columns; otherwise only columns the
		// template names are written.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Null values are skipped, so unset columns produce no attribute; the element setter
			// is chosen by the value's runtime type.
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

	public final YPM_Price_Type_AssociationBase basicReadXML(YFCElement element)   {
		// The clone is taken before the XML is applied, so the returned object holds the state
		// before reading while this object receives the new values.
		YPM_Price_Type_AssociationBase retVal = (YPM_Price_Type_AssociationBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YPM_Price_Type_Association readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The pre-read snapshot is passed to the after-read extensions and returned to the caller.
        YPM_Price_Type_Association oldVal = (YPM_Price_Type_Association) basicReadXML( element );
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
		YPM_Price_Type_AssociationBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then separates the mutable parts.
			// On CloneNotSupportedException the method returns null.
			obj = (YPM_Price_Type_AssociationBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YPM_Price_Type_AssociationBase obj)
	{
		// Copying the BitSets keeps the clone's loaded and changed state separate from this
		// object; the two timestamps are cloned for the same reason.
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
        // These entity-level extension points are invoked whatever DISABLE_EXTENSIONS holds; the
        // home adds its own DB-level points inside.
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
	      // No key is generated here; the home's insert fills the key first and then calls this.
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
        // Runs after the before-recursive extensions and before any SQL, so an override that
        // throws stops the delete.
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
		// No audit references for this table.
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
		// The home reads the columns not yet loaded for this row.
		home( ).loadRest( this );
	}

}
