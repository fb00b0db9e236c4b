/*
 * Holds one YFS_CHARGE_CATEGORY row as fields and tracks, per field, whether it was read from the
 * database (loadedFlags) and whether it was changed since the last write (flags). Getters on an
 * existing record pull in unread columns through loadRest. Setters record a change only when the
 * value really differs, and fire a property change event that an auditor can listen to. The write
 * methods wrap the home's insert, update and delete in the before and after extension points,
 * while the home reads and clears the two bit sets. XML output and input go through the home's
 * attribute list, with extension points around both directions.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Category;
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
 * strategy is that YFS_CHARGE_CATEGORY table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Charge_CategoryBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CHARGE_CATEGORY");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set and cleared by the home's updateRecursive so that a nested call for the same entity
     * returns at once instead of writing it twice.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CHARGE_CATEGORY_XMLNAME = "ChargeCategory";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Charge_Category.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Charge_Category.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Category.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Category.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Charge_Category.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Charge_Category.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Charge_Category.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Charge_Category.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Charge_Category.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Charge_Category.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Charge_Category.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Charge_Category.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Category.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Category.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CHARGE_CATEGORY_KEY = "ChargeCategoryKey";
	public static final String CONSIDER_FOR_PROFIT_MARGIN = "ConsiderForProfitMargin";
	public static final String CHARGE_CATEGORY = "ChargeCategory";
	public static final String DESCRIPTION = "Description";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String IS_BILLABLE = "IsBillable";
	public static final String IS_DISCOUNT = "IsDiscount";
	public static final String IS_REFUNDABLE = "IsRefundable";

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
		return( CHARGE_CATEGORY_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Charge_Category" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Charge_CategoryDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Charge_CategoryDBHome home( )
	{
		return( (YFS_Charge_CategoryDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is ChargeCategoryKey, 1 is ConsiderForProfitMargin, 2 is ChargeCategory, 3 is Description, 4 is OrganizationCode, 5 is DocumentType, 6 is IsBillable, 7 is IsDiscount, 8 is IsRefundable, then 9 to 15 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Sets or clears all 16 changed bits at once; the home clears them after a successful insert
	 * or update, so the next update writes only later changes.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<16;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * The home's update skips all SQL and extension calls when this returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<16;i++){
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
		// A new record never loads. For an existing record read by a partial select, asking for a
		// column whose loaded bit is clear reads the rest of the row through loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the field both changed and loaded, so a later getter does not call loadRest and
	 * overwrite the value just set.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Charge_Category object
	 */
	public static YFS_Charge_Category newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Charge_Category object
	 */
	public static YFS_Charge_Category newInstance(YFCDBContext ctx)
	{
		// Loads the implementation class by name and marks it new; the context may be null when
		// called from the no-argument factory.
		YFS_Charge_Category retVal = null;
		try
		{
			retVal = (YFS_Charge_Category)
				Class.forName("com.pelmevel.omp.customdb.YFS_Charge_CategoryImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String charge_Category_Key = null;
	public String getCharge_Category_Key(){
		loadField( 0 );
		return( charge_Category_Key );
	}
	public void setCharge_Category_Key( String aValue){
		// This setter does not call loadField first, unlike the other setters, so setting the key
		// never reads the row.
		if( !equals( charge_Category_Key , aValue ) ) {
			String oldValue = charge_Category_Key;
			charge_Category_Key = aValue;
			fieldChanged( 0, "ChargeCategoryKey", oldValue, charge_Category_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it returns whatever key is held even if the
	 * row was partly loaded.
	 */
	public String getPrimaryKey(){
		return( charge_Category_Key );
	}
    protected String consider_For_Profit_Margin = null;
	public String getConsider_For_Profit_Margin(){
		loadField( 1 );
		return( consider_For_Profit_Margin );
	}
	public void setConsider_For_Profit_Margin( String aValue){
		loadField( 1 );
		// Setting a field to its current value records nothing. For example, setDescription with
		// the value already held leaves hasChanged false and fires no event.
		if( !equals( consider_For_Profit_Margin , aValue ) ) {
			String oldValue = consider_For_Profit_Margin;
			consider_For_Profit_Margin = aValue;
			fieldChanged( 1, "ConsiderForProfitMargin", oldValue, consider_For_Profit_Margin );
		}
	}
    protected String charge_Category = null;
	public String getCharge_Category(){
		loadField( 2 );
		return( charge_Category );
	}
	public void setCharge_Category( String aValue){
		loadField( 2 );
		if( !equals( charge_Category , aValue ) ) {
			String oldValue = charge_Category;
			charge_Category = aValue;
			fieldChanged( 2, "ChargeCategory", oldValue, charge_Category );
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
    protected String is_Billable = null;
	public String getIs_Billable(){
		loadField( 6 );
		return( is_Billable );
	}
	public void setIs_Billable( String aValue){
		loadField( 6 );
		if( !equals( is_Billable , aValue ) ) {
			String oldValue = is_Billable;
			is_Billable = aValue;
			fieldChanged( 6, "IsBillable", oldValue, is_Billable );
		}
	}
    protected String is_Discount = null;
	public String getIs_Discount(){
		loadField( 7 );
		return( is_Discount );
	}
	public void setIs_Discount( String aValue){
		loadField( 7 );
		if( !equals( is_Discount , aValue ) ) {
			String oldValue = is_Discount;
			is_Discount = aValue;
			fieldChanged( 7, "IsDiscount", oldValue, is_Discount );
		}
	}
    protected String is_Refundable = null;
	public String getIs_Refundable(){
		loadField( 8 );
		return( is_Refundable );
	}
	public void setIs_Refundable( String aValue){
		loadField( 8 );
		if( !equals( is_Refundable , aValue ) ) {
			String oldValue = is_Refundable;
			is_Refundable = aValue;
			fieldChanged( 8, "IsRefundable", oldValue, is_Refundable );
		}
	}
    /**
     * A primitive that starts at 0, so the home's setDefaults has no null case for it.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 9 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 9 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 9, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Only fires the event; neither lockid nor the changed bits are touched. The home calls this
     * before running its update and assigns lockid itself once the update succeeds.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 10 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 10 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 10, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 11 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 11 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 11, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 12 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 12 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 12, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 13 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 13 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 13, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 14 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 14 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 14, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 15 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 15 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 15, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks itself, with no parent entity standing in for it.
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
		// For each attribute in the home's list that the element carries, a timestamp or date
		// column is parsed with YTimestamp.newTimestamp. Other values go through
		// setAttrForXMLName, where a null String becomes a single space, the same blank that the
		// home's setDefaults writes.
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

	public boolean equals( Object o )
	{
			// Two entities are equal when both keys are non-null and match, so rows with key K1
			// are equal even if other fields differ. If either key is null, only the same object
			// is equal. The getters may call loadRest on an existing record.
			if(o == null || !(o instanceof YFS_Charge_CategoryBase))
			{
				return(false);
			}
			YFS_Charge_CategoryBase other = (YFS_Charge_CategoryBase) o;
			if(!(this.getCharge_Category_Key() != null && other.getCharge_Category_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCharge_Category_Key(), other.getCharge_Category_Key() ) );
	}

	public int hashCode( )
	{
		// Kept consistent with equals: the key's hash when a key is held, otherwise the
		// identity-based hash. The value therefore changes once a null key is later set.
		if(this.getCharge_Category_Key() != null)
		{
		 return( this.getCharge_Category_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CHARGE_CATEGORY_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before extension gets a content object built from this entity; the after extension
		// reuses it or builds one, and may replace the returned element through epdata.retVal.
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
     * Writes every attribute with no template and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHARGE_CATEGORY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHARGE_CATEGORY_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Charge_CategoryBase obj )
	{
		// A null template or one with no attributes includes every column; otherwise only columns
		// named on the template are written.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are written by type: YTime, YFCDate and Double use their own setAttribute
			// overloads, anything else non-null is written as text, and null values leave the
			// attribute out.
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

	public final YFS_Charge_CategoryBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the state
		// from before the read while this entity takes the new values.
		YFS_Charge_CategoryBase retVal = (YFS_Charge_CategoryBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Charge_Category readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read clone, and the after extension receives it so it can compare old
        // and new values.
        YFS_Charge_Category oldVal = (YFS_Charge_Category) basicReadXML( element );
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
		YFS_Charge_CategoryBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own bit
			// sets and timestamps, so changes on one object do not alter the other's flags or
			// dates. Strings are shared because they are immutable.
			obj = (YFS_Charge_CategoryBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if the superclass refuses to clone.
		return( null );
	}

	private final void cloneFields(YFS_Charge_CategoryBase obj)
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
        // If the home throws, the after extension is not called.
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
	      // Runs only the data-security hook, not EP_BEFORE_INSERT. insert() reaches here through
	      // the home: home insert fills the key and timestamps, calls this method, and then the
	      // home's insertNoKeyGen writes the row.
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
        // Runs after the before extension and before anything is deleted, so an exception here
        // stops the delete.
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
		// No audit references; an empty array rather than null.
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
		// The home does the reading; loadField calls this for an existing record whose requested
		// column was not loaded.
		home( ).loadRest( this );
	}

}
