/*
 * Holds one YFS_ORDER_VALIDATION row as one field per column and keeps two 15-bit sets beside the
 * fields: one records which columns have been read from the database, the other which have been
 * changed since the last insert or update. On an existing row, touching a field whose loaded bit
 * is clear pulls the unread columns through the home's loadRest, and every setter that changes a
 * value marks the field and fires a property-change event. XML is read and written by walking the
 * home's attribute list. Each persistence method wraps the home's matching call in this entity's
 * before/after extension points, and the home calls back into insert, update, insertNoKeyGen and
 * delete.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Validation;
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
 * strategy is that YFS_ORDER_VALIDATION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_ValidationBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_VALIDATION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Package-private so the home's updateRecursive can raise it during an insert or update and
     * clear it afterwards; while it is true, a nested updateRecursive call on the same object
     * returns at once.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_VALIDATION_XMLNAME = "OrderValidation";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Validation.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Validation.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Validation.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Validation.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Validation.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Validation.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Validation.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Validation.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Validation.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Validation.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Validation.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Validation.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Validation.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Validation.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_VALIDATION_KEY = "OrderValidationKey";
	public static final String SELLER_VALIDATION = "SellerValidation";
	public static final String BUYER_VALIDATION = "BuyerValidation";
	public static final String VALIDATE_VENDOR_ID = "ValidateVendorID";
	public static final String VALIDATE_CUSTOMER_ID = "ValidateCustomerID";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String VALIDATE_ITEM = "ValidateItem";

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
		return( ORDER_VALIDATION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Validation" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_ValidationDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_ValidationDBHome home( )
	{
		return( (YFS_Order_ValidationDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is OrderValidationKey, 1 is SellerValidation, 2 is BuyerValidation, 3 is ValidateVendorID, 4 is ValidateCustomerID, 5 is OrganizationCode, 6 is DocumentType, 7 is ValidateItem, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * The loop bound of 15 is the number of fields; it has to change together with the bit numbers
	 * and the home's column switch.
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
	 * When this is false, the home's update returns without running SQL or extensions and without
	 * touching the lock id.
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
		// A new record has no row to read, so it never loads. For an existing row, the first
		// access to any unloaded field reads the rest of the row in one call.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * The field is marked loaded as well as changed, so a later getter sees the new value as
	 * present and does not trigger loadRest. Listeners include the auditor that the home attaches
	 * to rows it reads.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Validation object
	 */
	public static YFS_Order_Validation newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Validation object
	 */
	public static YFS_Order_Validation newInstance(YFCDBContext ctx)
	{
		YFS_Order_Validation retVal = null;
		// The implementation class is loaded by name at run time. Any failure here, such as a
		// missing class, a failed constructor or a failed cast, is rethrown as YFCException.
		try
		{
			retVal = (YFS_Order_Validation)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_ValidationImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new stops the getters from lazy-loading and makes the home's
		// updateRecursive insert it. ctx is null when the no-argument factory is used; the home's
		// insert and update set a context when the entity has none.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Validation_Key = null;
	public String getOrder_Validation_Key(){
		// Unlike the other setters, setOrder_Validation_Key does not call loadField, so assigning
		// the key on an existing row does not read the rest of the row.
		loadField( 0 );
		return( order_Validation_Key );
	}
	public void setOrder_Validation_Key( String aValue){
		if( !equals( order_Validation_Key , aValue ) ) {
			String oldValue = order_Validation_Key;
			order_Validation_Key = aValue;
			fieldChanged( 0, "OrderValidationKey", oldValue, order_Validation_Key );
		}
	}
	/**
	 * This reads the field directly without loadField. For an existing row whose key column was
	 * not selected, it returns null even though the getter would load the key.
	 */
	public String getPrimaryKey(){
		return( order_Validation_Key );
	}
    protected String seller_Validation = null;
	public String getSeller_Validation(){
		loadField( 1 );
		return( seller_Validation );
	}
	public void setSeller_Validation( String aValue){
		// Loading first makes the comparison use the stored value rather than the null default.
		// Without it, setting a value equal to the stored one would still count as a change and be
		// written by update.
		loadField( 1 );
		if( !equals( seller_Validation , aValue ) ) {
			String oldValue = seller_Validation;
			seller_Validation = aValue;
			fieldChanged( 1, "SellerValidation", oldValue, seller_Validation );
		}
	}
    protected String buyer_Validation = null;
	public String getBuyer_Validation(){
		loadField( 2 );
		return( buyer_Validation );
	}
	public void setBuyer_Validation( String aValue){
		loadField( 2 );
		if( !equals( buyer_Validation , aValue ) ) {
			String oldValue = buyer_Validation;
			buyer_Validation = aValue;
			fieldChanged( 2, "BuyerValidation", oldValue, buyer_Validation );
		}
	}
    protected String validate_Vendor_ID = null;
	public String getValidate_Vendor_ID(){
		loadField( 3 );
		return( validate_Vendor_ID );
	}
	public void setValidate_Vendor_ID( String aValue){
		loadField( 3 );
		if( !equals( validate_Vendor_ID , aValue ) ) {
			String oldValue = validate_Vendor_ID;
			validate_Vendor_ID = aValue;
			fieldChanged( 3, "ValidateVendorID", oldValue, validate_Vendor_ID );
		}
	}
    protected String validate_Customer_ID = null;
	public String getValidate_Customer_ID(){
		loadField( 4 );
		return( validate_Customer_ID );
	}
	public void setValidate_Customer_ID( String aValue){
		loadField( 4 );
		if( !equals( validate_Customer_ID , aValue ) ) {
			String oldValue = validate_Customer_ID;
			validate_Customer_ID = aValue;
			fieldChanged( 4, "ValidateCustomerID", oldValue, validate_Customer_ID );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 5 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 5 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 5, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 6 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 6 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 6, "DocumentType", oldValue, document_Type );
		}
	}
    protected String validate_Item = null;
	public String getValidate_Item(){
		loadField( 7 );
		return( validate_Item );
	}
	public void setValidate_Item( String aValue){
		loadField( 7 );
		if( !equals( validate_Item , aValue ) ) {
			String oldValue = validate_Item;
			validate_Item = aValue;
			fieldChanged( 7, "ValidateItem", oldValue, validate_Item );
		}
	}
    /**
     * This starts at 0. The home writes 0 on insert, and update and delete put the current value
     * in their WHERE clause unless it is -1.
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
     * This tells listeners about the new lock id without setting a change bit or the field. The
     * home calls it just before running the update and assigns lockid directly only after the
     * update succeeds.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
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
	 * Returns null for every relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity.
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
		// Attributes missing from the element leave their fields untouched. Housekeeping
		// attributes are skipped even when they are present.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. For a String
				// column, a null value becomes a single space, which is the same blank that the
				// home's setDefaults writes for empty strings.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Order_ValidationBase))
			{
				return(false);
			}
			YFS_Order_ValidationBase other = (YFS_Order_ValidationBase) o;
			// Once either key is null, only identity counts. For example, two unsaved objects with
			// no key and identical other fields are not equal. On existing rows the key getters
			// can trigger loadRest.
			if(!(this.getOrder_Validation_Key() != null && other.getOrder_Validation_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Validation_Key(), other.getOrder_Validation_Key() ) );
	}

	public int hashCode( )
	{
		// This matches equals: it uses the key's hash when a key is set and the identity hash
		// otherwise. The hash therefore changes when insert assigns a generated key.
		if(this.getOrder_Validation_Key() != null)
		{
		 return( this.getOrder_Validation_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_VALIDATION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data is built only if one of the two extension points is implemented, and
		// the same instance is shared with the AFTER call.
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
			// The AFTER extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Unlike getXML, this writes every attribute and runs no extension points.
        YFCElement retVal =doc.createElement( ORDER_VALIDATION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_VALIDATION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_ValidationBase obj )
	{
		boolean includeAll = false;
		// A null template, or a template with no attributes, means every column is written.
		// Otherwise only the attributes the template names are written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Null values are skipped, so the attribute is absent rather than empty. Doubles use
			// the numeric overload, and every other non-null value is written with String.valueOf.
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

	public final YFS_Order_ValidationBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs on this object, so it keeps the earlier
		// values. readXML hands it to the AFTER_READ_XML extension as the old value and returns
		// it.
		YFS_Order_ValidationBase retVal = (YFS_Order_ValidationBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Order_Validation readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Order_Validation oldVal = (YFS_Order_Validation) basicReadXML( element );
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
		YFS_Order_ValidationBase obj = null;
		try
		{
			// super.clone copies field references only. cloneFields then gives the copy its own
			// bit sets and timestamps, so changes to the copy do not alter this object's tracking
			// or timestamps; String fields are immutable and can be shared.
			obj = (YFS_Order_ValidationBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_ValidationBase obj)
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
        // The entity-level extension points here always run. The home adds its own DB-level points
        // around the SQL unless DISABLE_EXTENSIONS is set.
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
        // The home inserts or updates depending on isNewRecord and guards against re-entry with
        // updateInProgress.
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
	      // The key must already be set. The home's insert generates it, then calls this method,
	      // which runs the data-security extensions and then the home's INSERT.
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
        // validateDelete is empty here, so a subclass can throw from it to stop the delete before
        // any SQL runs. The home's deleteRecursive calls delete, so the plain delete extension
        // points also run inside the recursive ones.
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
		// A new empty array is returned on each call.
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
		// The home reads the columns not yet loaded into this object.
		home( ).loadRest( this );
	}

}
