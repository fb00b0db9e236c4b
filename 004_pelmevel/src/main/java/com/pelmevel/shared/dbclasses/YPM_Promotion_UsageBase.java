/*
 * Holds one row of the YPM_PROMOTION_USAGE table as an entity with fifteen columns: eight data
 * fields and seven housekeeping fields. For an existing row, each getter first reads any unread
 * columns through the DB home. Each setter records a real change in a bit set and fires a property
 * change. XML conversion maps elements to and from the column attributes listed by the home.
 * Insert, update and delete calls go to the home, most of them wrapped in before and after
 * extension points. Instances come from newInstance, which builds the implementation class by
 * reflection and marks it as a new record.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Promotion_Usage;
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
 * strategy is that YPM_PROMOTION_USAGE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Promotion_UsageBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YPM_PROMOTION_USAGE");
	}

	/**
	 * Returns the same string as the static getTableCode, so the table name and table code never
	 * differ.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PROMOTION_USAGE_XMLNAME = "PromotionUsage";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Promotion_Usage.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Promotion_Usage.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Promotion_Usage.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Promotion_Usage.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Promotion_Usage.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Promotion_Usage.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Promotion_Usage.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Promotion_Usage.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Promotion_Usage.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Promotion_Usage.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Promotion_Usage.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Promotion_Usage.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Promotion_Usage.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Promotion_Usage.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PROMOTION_USAGE_KEY = "PromotionUsageKey";
	public static final String PROMOTION_REFERENCE = "PromotionReference";
	public static final String ORDER_REFERENCE = "OrderReference";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String CUSTOMER_ID = "CustomerID";
	public static final String CUSTOMER_CONTACT_ID = "CustomerContactID";
	public static final String PROMOTION_ID = "PromotionID";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Element name used by getXML, basicGetXML and basicDBGetXML when no other name is given.
	 */
	public String getEntityMetaName()
	{
		return( PROMOTION_USAGE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Promotion_Usage" );
	}

	/**
	 * All calls to home() go through this method, so overriding it redirects every load, write and
	 * attribute lookup in this class.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YPM_Promotion_UsageDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Promotion_UsageDBHome home( )
	{
		// The cast throws ClassCastException if an override returns a home that is not a
		// YPM_Promotion_UsageDBHome.
		return( (YPM_Promotion_UsageDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is PromotionUsageKey, 1 is PromotionReference, 2 is OrderReference, 3 is OrganizationCode, 4 is SellerOrganizationCode, 5 is CustomerID, 6 is CustomerContactID, 7 is PromotionID, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that changes it also changes which
		// fields later trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Sets or clears all fifteen changed bits at once; after clearing them, hasChanged stays false
	 * until a setter changes a field again.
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
	 * True when any of the fifteen fields was set to a different value since the flags were last
	 * cleared; setting a field to its current value does not count.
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
		// newInstance sets isNewRecord, so rows built in memory never reach the database here;
		// only existing rows with the bit still clear call loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marks the field both changed and loaded; the loaded bit keeps a later get or set of this
		// field on an existing row from calling loadRest, and listeners receive the XML attribute
		// name.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Promotion_Usage object
	 */
	public static YPM_Promotion_Usage newInstance()
	{
		// Creates the entity with a null DB context, which getDBContext then hands to the home and
		// extension points until setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Promotion_Usage object
	 */
	public static YPM_Promotion_Usage newInstance(YFCDBContext ctx)
	{
		YPM_Promotion_Usage retVal = null;
		try
		{
			// Builds the implementation class by name with its no-argument constructor; a missing
			// class, a failed construction or a class that is not a YPM_Promotion_Usage all end as
			// a YFCException wrapping the cause.
			retVal = (YPM_Promotion_Usage)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Promotion_UsageImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from reading columns for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    /**
     * Fields start as null; on an existing row a null may only mean the column is not loaded yet,
     * which is why the getters go through loadField.
     */
    protected String promotion_Usage_Key = null;
	public String getPromotion_Usage_Key(){
		loadField( 0 );
		return( promotion_Usage_Key );
	}
	public void setPromotion_Usage_Key( String aValue){
		// Unlike the other setters, this one compares without calling loadField, against whatever
		// key is in memory; an equal value changes no flags and fires no event.
		if( !equals( promotion_Usage_Key , aValue ) ) {
			String oldValue = promotion_Usage_Key;
			promotion_Usage_Key = aValue;
			fieldChanged( 0, "PromotionUsageKey", oldValue, promotion_Usage_Key );
		}
	}
	/**
	 * Returns the key field directly and skips loadField, so on an existing row it reflects only
	 * what has been loaded or set.
	 */
	public String getPrimaryKey(){
		return( promotion_Usage_Key );
	}
    protected String promotion_Reference = null;
	public String getPromotion_Reference(){
		loadField( 1 );
		return( promotion_Reference );
	}
	public void setPromotion_Reference( String aValue){
		// Loading first makes the comparison use the stored value, so setting a field to what the
		// database already holds is not recorded as a change.
		loadField( 1 );
		if( !equals( promotion_Reference , aValue ) ) {
			String oldValue = promotion_Reference;
			promotion_Reference = aValue;
			fieldChanged( 1, "PromotionReference", oldValue, promotion_Reference );
		}
	}
    protected String order_Reference = null;
	public String getOrder_Reference(){
		loadField( 2 );
		return( order_Reference );
	}
	public void setOrder_Reference( String aValue){
		loadField( 2 );
		if( !equals( order_Reference , aValue ) ) {
			String oldValue = order_Reference;
			order_Reference = aValue;
			fieldChanged( 2, "OrderReference", oldValue, order_Reference );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 3 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 3 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 3, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 4 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 4 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 4, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String customer_ID = null;
	public String getCustomer_ID(){
		loadField( 5 );
		return( customer_ID );
	}
	public void setCustomer_ID( String aValue){
		loadField( 5 );
		if( !equals( customer_ID , aValue ) ) {
			String oldValue = customer_ID;
			customer_ID = aValue;
			fieldChanged( 5, "CustomerID", oldValue, customer_ID );
		}
	}
    protected String customer_Contact_Id = null;
	public String getCustomer_Contact_Id(){
		loadField( 6 );
		return( customer_Contact_Id );
	}
	public void setCustomer_Contact_Id( String aValue){
		loadField( 6 );
		if( !equals( customer_Contact_Id , aValue ) ) {
			String oldValue = customer_Contact_Id;
			customer_Contact_Id = aValue;
			fieldChanged( 6, "CustomerContactID", oldValue, customer_Contact_Id );
		}
	}
    protected String promotion_ID = null;
	public String getPromotion_ID(){
		loadField( 7 );
		return( promotion_ID );
	}
	public void setPromotion_ID( String aValue){
		loadField( 7 );
		if( !equals( promotion_ID , aValue ) ) {
			String oldValue = promotion_ID;
			promotion_ID = aValue;
			fieldChanged( 7, "PromotionID", oldValue, promotion_ID );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 8 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 8 );
		// oldValue and lockid are boxed to Long when fieldChanged receives them as objects.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 8, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid property change from the current value to newValue without storing newValue
     * or touching either bit set, so the field and hasChanged stay as they were.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Timestamps are objects, so cloneFields gives each clone its own copies instead of sharing
     * them.
     */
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
	 * No parent entity is named for data security, whatever relationshipName is given.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row acts as its own locking entity.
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
		// Walks the home's attribute list, not the element, so extra attributes on the element are
		// ignored; for example, an element with PromotionID="P1" and an attribute outside the
		// home's list sets only PromotionID through setAttrForXMLName.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Columns typed YTimestamp or YDate get a timestamp parsed from the text; every
				// other column gets the raw string, except that a null value for a String column
				// becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Both objects must be YPM_Promotion_UsageBase instances; if either key is null, only
			// the same object counts as equal, so two keyless rows differ even with identical
			// fields. The key getters may call loadRest on existing rows.
			if(o == null || !(o instanceof YPM_Promotion_UsageBase))
			{
				return(false);
			}
			YPM_Promotion_UsageBase other = (YPM_Promotion_UsageBase) o;
			if(!(this.getPromotion_Usage_Key() != null && other.getPromotion_Usage_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPromotion_Usage_Key(), other.getPromotion_Usage_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed rows hash by their key and keyless rows by identity. The hash
		// changes when a key is first assigned, so a row needs its key before it goes into a
		// hash-based collection.
		if(this.getPromotion_Usage_Key() != null)
		{
		 return( this.getPromotion_Usage_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PROMOTION_USAGE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only when an extension is registered; the after step reuses
		// the one from the before step when there is one.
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
			// An after extension may replace the element by setting epdata.retVal, and that
			// replacement is what the caller receives.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PROMOTION_USAGE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so a subclass cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PROMOTION_USAGE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YPM_Promotion_UsageBase obj )
	{
		// A null template, or one with no attributes, means every column is written. Otherwise
		// only columns named as template attributes are written; for example, a template holding
		// only PromotionID and Lockid yields just those two, and either is left out if its value
		// is null.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The typed setAttribute overloads handle YTime, YFCDate and Double values; any other
			// non-null value is written as its string form, and a null value adds no attribute.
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

	public final YPM_Promotion_UsageBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so it keeps the state from before the read
		// while this object receives the new values; the method returns the snapshot, not the
		// updated entity.
		YPM_Promotion_UsageBase retVal = (YPM_Promotion_UsageBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YPM_Promotion_Usage readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read snapshot; the after extension sees both the updated entity and
        // the snapshot, and readXML returns the snapshot.
        YPM_Promotion_Usage oldVal = (YPM_Promotion_Usage) basicReadXML( element );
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
		YPM_Promotion_UsageBase obj = null;
		try
		{
			// super.clone copies fields shallowly, and cloneFields then gives the copy its own bit
			// sets and timestamps; if CloneNotSupportedException is thrown, the method returns
			// null.
			obj = (YPM_Promotion_UsageBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YPM_Promotion_UsageBase obj)
	{
		// Copying the bit sets means marking a field changed or loaded on one copy leaves the
		// other untouched; String fields need no copy because strings are immutable, and lockid is
		// a primitive.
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
        // Extensions run before and after the home writes the row; if the home throws, the after
        // extensions do not run.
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
        // Same bracketing as update, but the home updates the whole object tree rather than this
        // row alone.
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
        // The before extensions see the row before the home inserts it; if the insert throws,
        // AFTER_INSERT is not invoked.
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
	      // Runs the data security extensions for beforeInsert instead of the BEFORE_INSERT and
	      // AFTER_INSERT extension points, then has the home insert the row.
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
        // Validation runs after the before extensions and before the home deletes anything, so an
        // exception from an overriding validateDelete stops both the delete and the after
        // extensions; plain delete does not call it.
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
        // Deletes only this row through the home, with no validateDelete step between the
        // extension calls.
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
		// Returns an empty array rather than null, so callers can iterate it without a check.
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
		// Returns false for every instance of this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which reads this row's columns that are not loaded yet; within
		// this class, loadField is its only caller.
		home( ).loadRest( this );
	}

}
