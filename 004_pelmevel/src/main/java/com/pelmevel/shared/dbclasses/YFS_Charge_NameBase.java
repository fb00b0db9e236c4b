/*
 * Models one row of the YFS_CHARGE_NAME table as an entity whose columns are read lazily and whose
 * edits are tracked. Every getter and every setter except the key's calls loadField first; on an
 * existing record, that asks the table's home to fill in columns not yet read. Each setter that
 * changes a value sets that column's bit in flags and loadedFlags and fires a property change
 * event. The persistence methods wrap a call on the home with before and after extension points.
 * XML goes out through getXML and writeXML, filtered by a template and optionally nesting the
 * related charge category, and comes back in through readXML and setAttributes.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Category;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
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
 * strategy is that YFS_CHARGE_NAME table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Charge_NameBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CHARGE_NAME");
	}

	/**
	 * Returns the same string as the static getTableCode, so callers holding an instance and
	 * callers holding only the class get one name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CHARGE_NAME_XMLNAME = "ChargeName";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Charge_Name.BEFORE_DELETE";
	/**
	 * These keys are looked up in YFCExtensionPointRegistry. getXML and readXML check
	 * isImplemented first and build no payload when nothing is registered. The insert, update and
	 * delete methods invoke theirs without that check.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Charge_Name.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Name.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Name.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Charge_Name.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Charge_Name.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Charge_Name.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Charge_Name.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Charge_Name.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Charge_Name.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Charge_Name.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Charge_Name.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Name.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Name.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CHARGE_NAME_KEY = "ChargeNameKey";
	/**
	 * These names serve as both XML attribute names and property change names. Their order matches
	 * the bit positions in flags and loadedFlags, 0 through 6. CHARGE_NAME has the same text as
	 * CHARGE_NAME_XMLNAME, so the row element and one of its attributes are both called
	 * ChargeName.
	 */
	public static final String CHARGE_CATEGORY = "ChargeCategory";
	public static final String CHARGE_NAME = "ChargeName";
	public static final String DESCRIPTION = "Description";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String CHARGE_CATEGORY_KEY = "ChargeCategoryKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * These names hold bits 7 through 13. setAttributes asks isHouseKeepingField about each
	 * attribute name before it reads any XML value.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * This is the element name that getXML uses when the caller passes no name of its own.
	 */
	public String getEntityMetaName()
	{
		return( CHARGE_NAME_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Charge_Name" );
	}

	/**
	 * Returns the shared home singleton. home() casts the result, so an override must still return
	 * a YFS_Charge_NameDBHome, or every persistence and XML method will throw ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Charge_NameDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Charge_NameDBHome home( )
	{
		return( (YFS_Charge_NameDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is ChargeNameKey, 1 is ChargeCategory, 2 is ChargeName, 3 is Description, 4 is OrganizationCode, 5 is DocumentType, 6 is ChargeCategoryKey, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it changes which
		// columns loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Marks all 14 columns as changed, or none of them. loadedFlags is left as it is.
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
	 * Reports true as soon as any of the 14 change bits is set. After setFlags(false), or on a
	 * fresh instance, it reports false.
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
		// A new record is never read back, since there is nothing stored yet. On an existing
		// record, the first access to an unread column triggers loadRest. Which columns that
		// fills, and which loaded bits it sets, is decided by the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The changed column is also marked loaded, so a later getter will not call loadRest and
		// overwrite the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Charge_Name object
	 */
	public static YFS_Charge_Name newInstance()
	{
		// Creates the entity with a null DB context. Set one with setDBContext before any call
		// that reaches the database.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Charge_Name object
	 */
	public static YFS_Charge_Name newInstance(YFCDBContext ctx)
	{
		YFS_Charge_Name retVal = null;
		try
		{
			// The implementation class is loaded by name at run time. A missing class, a failed
			// instantiation or a failed cast all arrive here as a YFCException.
			retVal = (YFS_Charge_Name)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Charge_NameImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object as new stops loadField from ever reading the database for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String charge_Name_Key = null;
	public String getCharge_Name_Key(){
		loadField( 0 );
		return( charge_Name_Key );
	}
	public void setCharge_Name_Key( String aValue){
		// This setter, unlike the others, does not call loadField before comparing. Assigning the
		// same value again fires no event and sets no bit.
		if( !equals( charge_Name_Key , aValue ) ) {
			String oldValue = charge_Name_Key;
			charge_Name_Key = aValue;
			fieldChanged( 0, "ChargeNameKey", oldValue, charge_Name_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, without loadField, so it never triggers a database read.
		return( charge_Name_Key );
	}
    protected String charge_Category = null;
	public String getCharge_Category(){
		loadField( 1 );
		return( charge_Category );
	}
	public void setCharge_Category( String aValue){
		loadField( 1 );
		if( !equals( charge_Category , aValue ) ) {
			String oldValue = charge_Category;
			charge_Category = aValue;
			fieldChanged( 1, "ChargeCategory", oldValue, charge_Category );
		}
	}
    protected String charge_Name = null;
	public String getCharge_Name(){
		loadField( 2 );
		return( charge_Name );
	}
	public void setCharge_Name( String aValue){
		loadField( 2 );
		if( !equals( charge_Name , aValue ) ) {
			String oldValue = charge_Name;
			charge_Name = aValue;
			fieldChanged( 2, "ChargeName", oldValue, charge_Name );
		}
	}
    protected String description = null;
	public String getDescription(){
		loadField( 3 );
		return( description );
	}
	public void setDescription( String aValue){
		loadField( 3 );
		if( !equals( description , aValue ) ) {
			String oldValue = description;
			description = aValue;
			fieldChanged( 3, "Description", oldValue, description );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 4 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 4 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 4, "OrganizationCode", oldValue, organization_Code );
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
    protected String charge_Category_Key = null;
	public String getCharge_Category_Key(){
		loadField( 6 );
		return( charge_Category_Key );
	}
	public void setCharge_Category_Key( String aValue){
		loadField( 6 );
		if( !equals( charge_Category_Key , aValue ) ) {
			String oldValue = charge_Category_Key;
			charge_Category_Key = aValue;
			fieldChanged( 6, "ChargeCategoryKey", oldValue, charge_Category_Key );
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
    void fireLockIdChange(long newValue) {
        // Only notifies listeners, using the current lockid as the old value. Neither the field
        // nor either flag set is changed.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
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
    /**
     * Once this is true, getChargeCategory returns the cached value, even a cached null, without
     * querying again.
     */
    boolean chargeCategoryLoaded = false;
    protected YFS_Charge_Category chargeCategory;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Charge_Category
     */
    public  YFS_Charge_Category getChargeCategory()
    {
        if( !chargeCategoryLoaded) {
			loadchargeCategory();
		}
        return( chargeCategory);
    }

    public void setChargeCategory( YFS_Charge_Category aValue)
    {
        chargeCategory = aValue;
        chargeCategoryLoaded = true;
    }

    protected void loadchargeCategory()
    {
		// A key that YFCCommon.isVoid rejects caches null, so no query is run.
		if( YFCCommon.isVoid( getCharge_Category_Key())) {
			setChargeCategory( null );
		}
        else {
			String whereClause = " WHERE (YFS_CHARGE_CATEGORY.CHARGE_CATEGORY_KEY = ? )";
			// The key is bound as a prepared statement parameter after passing through
			// fixDBStringForPS; it is never concatenated into whereClause.
			Object[] arr = { new YFCAttrType( "ChargeCategoryKey", YFCEntityDBHome.fixDBStringForPS(getCharge_Category_Key()), "String" ) };
			setChargeCategory((YFS_Charge_Category)YFS_Charge_CategoryDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No parent entity governs data security for any relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row serves as its own lock holder.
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes that the element actually carries are applied. Columns it omits keep
			// their current values.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. For a String
				// column, a null value is stored as a single space instead of null.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object that is not a YFS_Charge_NameBase is unequal, and so is null.
			if(o == null || !(o instanceof YFS_Charge_NameBase))
			{
				return(false);
			}
			YFS_Charge_NameBase other = (YFS_Charge_NameBase) o;
			// When either key is null, only the same instance counts as equal. For example, two
			// unsaved rows with no key differ, while two rows both keyed "A" are equal. Reading
			// the key may call loadRest on an existing record.
			if(!(this.getCharge_Name_Key() != null && other.getCharge_Name_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCharge_Name_Key(), other.getCharge_Name_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when there is a key, which keeps it consistent with equals.
		// Otherwise it falls back to the inherited hashCode.
		if(this.getCharge_Name_Key() != null)
		{
		 return( this.getCharge_Name_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CHARGE_NAME_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The payload is built only if some extension is registered, and the same object is reused
		// by the after hook below.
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
			// Only a template child tagged ChargeCategory adds nested content, and that child
			// becomes the template for the nested element. This may trigger the lazy category
			// query.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("ChargeCategory".equals(tagName ) && getChargeCategory() != null) {
					retVal.appendChild( getChargeCategory().getXML( doc, tmpNode, tagName));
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
			// An after extension may swap in a different element, which is then returned instead
			// of the one built here.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every non-null column with no template, no extension hooks and no nested
        // category.
        YFCElement retVal =doc.createElement( CHARGE_NAME_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Identical to basicGetXML, but final, so subclasses always get the plain column dump.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHARGE_NAME_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Charge_NameBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, writes every column. Otherwise only the
		// attributes the template names are written. For example, a template with ChargeName and
		// Description yields just those two, if they are non-null.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime is tested before YFCDate, so a value that is a YTime is written as a YTime.
			// Null values produce no attribute at all.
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

	public final YFS_Charge_NameBase basicReadXML(YFCElement element)   {
		// The copy is taken before the element is applied, and the attributes are set on this
		// object. The returned copy therefore holds the state before reading.
		YFS_Charge_NameBase retVal = (YFS_Charge_NameBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Charge_Name readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before hook gets no prior value; the after hook below receives the pre-read
            // copy.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Charge_Name oldVal = (YFS_Charge_Name) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        // Returns the copy taken before reading. The new values live on this object.
        return( oldVal );
    }

	/**
	 * The table has no extended columns, so there is nothing to read.
	 */
	public void setExtendedAttributes(YFCElement element)
	{
	}

	public Object clone()
	{
		YFS_Charge_NameBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so Strings and the cached chargeCategory
			// reference are shared with the original.
			obj = (YFS_Charge_NameBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Charge_NameBase obj)
	{
		// The copy gets its own change and loaded bits, so marking a field on one object does not
		// mark it on the other. The mutable timestamps are copied too.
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
        // If the home call throws, the after extension does not run.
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
        // The home decides which related objects the recursive update reaches.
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
        // Key generation, if any, is left to the home's insert.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data security check named beforeInsert instead of the insert extension
	      // points. No after hook follows.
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
        // Runs after the before hook and before any row is deleted. An exception thrown here stops
        // the delete.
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
        // Unlike deleteRecursive, this removes the single row between its two extension points
        // without calling validateDelete.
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
		// No audit references are reported; the array is empty, not null.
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
		// Rows of this class come from the live table, so home() resolves to the main table's
		// home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which fills in columns loadField found unread.
		home( ).loadRest( this );
	}

}
