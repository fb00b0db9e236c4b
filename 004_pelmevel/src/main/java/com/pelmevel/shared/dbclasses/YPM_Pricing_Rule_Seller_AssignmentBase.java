/*
 * Represents one row of the YPM_PRC_RULE_SLR_ASSNMNT table as an entity that tracks, for each
 * column, whether it has been loaded and whether it has changed, using two 14-bit sets indexed in
 * field order. On an existing row, getters and setters first pull in unloaded columns through the
 * DB home's loadRest. Setters record a change bit and fire a property change only when the new
 * value differs. The pricing rule and coupon rows are fetched lazily by their key columns and then
 * cached. XML conversion and the insert, update and delete calls delegate to the DB home, each
 * wrapped in before and after extension point invocations.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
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
 * strategy is that YPM_PRC_RULE_SLR_ASSNMNT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Pricing_Rule_Seller_AssignmentBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Table code returned here is also what getTableName reports for every instance.
		return("YPM_PRC_RULE_SLR_ASSNMNT");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME = "PricingRuleSellerAssignment";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Seller_Assignment.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICING_RULE_SELLER_ASSIGNMENT_KEY = "PricingRuleSellerAssignmentKey";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String PRICING_RULE_KEY = "PricingRuleKey";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String ASSIGNMENT_ID = "AssignmentID";
	public static final String REGION_KEY = "RegionKey";
	public static final String COUPON_KEY = "CouponKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Element name used by getXML, basicGetXML, basicDBGetXML and as the group value for every
	 * entry in attributeGroupMap.
	 */
	public String getEntityMetaName()
	{
		return( PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Pricing_Rule_Seller_Assignment" );
	}

	/**
	 * Each call returns the shared home singleton; home() below casts it to the concrete type for
	 * table-specific calls such as getAttributes and loadRest.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YPM_Pricing_Rule_Seller_AssignmentDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Pricing_Rule_Seller_AssignmentDBHome home( )
	{
		return( (YPM_Pricing_Rule_Seller_AssignmentDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is PricingRuleSellerAssignmentKey, 1 is SellerOrganizationCode, 2 is PricingRuleKey, 3 is EnterpriseCode, 4 is AssignmentID, 5 is RegionKey, 6 is CouponKey, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that sets or clears bits changes
		// whether loadField will call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 change bits at once; passing false makes hasChanged report false until
	 * a setter changes a value again.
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
	 * True as soon as any of the 14 change bits is set, e.g. after setRegion_Key with a differing
	 * value sets bit 5.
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
		// New records are never read from the database; on an existing row, a single unloaded
		// column triggers loadRest for the remaining columns rather than a per-column read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the field both changed and loaded, so a later get of the same index does not call
	 * loadRest on its account; listeners receive the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Pricing_Rule_Seller_Assignment object
	 */
	public static YPM_Pricing_Rule_Seller_Assignment newInstance()
	{
		// Builds a new record with no database context attached.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Pricing_Rule_Seller_Assignment object
	 */
	public static YPM_Pricing_Rule_Seller_Assignment newInstance(YFCDBContext ctx)
	{
		YPM_Pricing_Rule_Seller_Assignment retVal = null;
		try
		{
			// The concrete class is found by name at run time and needs a public no-argument
			// constructor; any failure to load, instantiate or cast it is rethrown as a
			// YFCException.
			retVal = (YPM_Pricing_Rule_Seller_Assignment)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Pricing_Rule_Seller_AssignmentImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new means loadField never calls loadRest on it, so its getters return only
		// in-memory values.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String pricing_Rule_Seller_Assignment_Key = null;
	/**
	 * Like every column getter below, loads the remaining columns first when this row is not new
	 * and its bit, here 0, is not yet loaded.
	 */
	public String getPricing_Rule_Seller_Assignment_Key(){
		loadField( 0 );
		return( pricing_Rule_Seller_Assignment_Key );
	}
	public void setPricing_Rule_Seller_Assignment_Key( String aValue){
		// A value equal to the current one leaves the change bit untouched and fires no event.
		if( !equals( pricing_Rule_Seller_Assignment_Key , aValue ) ) {
			String oldValue = pricing_Rule_Seller_Assignment_Key;
			pricing_Rule_Seller_Assignment_Key = aValue;
			fieldChanged( 0, "PricingRuleSellerAssignmentKey", oldValue, pricing_Rule_Seller_Assignment_Key );
		}
	}
	/**
	 * Returns the key field as held, without calling loadField.
	 */
	public String getPrimaryKey(){
		return( pricing_Rule_Seller_Assignment_Key );
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 1 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		// Loading first makes the comparison and the old value in the event use the stored column
		// rather than the unloaded default null; each setter below follows the same order.
		loadField( 1 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 1, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String pricing_Rule_Key = null;
	public String getPricing_Rule_Key(){
		loadField( 2 );
		return( pricing_Rule_Key );
	}
	public void setPricing_Rule_Key( String aValue){
		loadField( 2 );
		if( !equals( pricing_Rule_Key , aValue ) ) {
			String oldValue = pricing_Rule_Key;
			pricing_Rule_Key = aValue;
			fieldChanged( 2, "PricingRuleKey", oldValue, pricing_Rule_Key );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 3 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 3 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 3, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String assignment_ID = null;
	public String getAssignment_ID(){
		loadField( 4 );
		return( assignment_ID );
	}
	public void setAssignment_ID( String aValue){
		loadField( 4 );
		if( !equals( assignment_ID , aValue ) ) {
			String oldValue = assignment_ID;
			assignment_ID = aValue;
			fieldChanged( 4, "AssignmentID", oldValue, assignment_ID );
		}
	}
    protected String region_Key = null;
	public String getRegion_Key(){
		loadField( 5 );
		return( region_Key );
	}
	public void setRegion_Key( String aValue){
		loadField( 5 );
		if( !equals( region_Key , aValue ) ) {
			String oldValue = region_Key;
			region_Key = aValue;
			fieldChanged( 5, "RegionKey", oldValue, region_Key );
		}
	}
    protected String coupon_Key = null;
	public String getCoupon_Key(){
		loadField( 6 );
		return( coupon_Key );
	}
	public void setCoupon_Key( String aValue){
		loadField( 6 );
		if( !equals( coupon_Key , aValue ) ) {
			String oldValue = coupon_Key;
			coupon_Key = aValue;
			fieldChanged( 6, "CouponKey", oldValue, coupon_Key );
		}
	}
    /**
     * Starts at 0 for a new record and is tracked at bit 7 like the other columns.
     */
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
    /**
     * Fires a Lockid change event from the current lockid to newValue without storing newValue or
     * setting change bit 7.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * cloneFields gives each clone its own copy of this timestamp, and likewise of modifyts.
     */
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
     * Set once the pricing rule has been fetched or assigned, even when the result is null, so
     * getPricing_Rule queries at most once; changing pricing_Rule_Key afterwards does not reset
     * it.
     */
    boolean pricing_RuleLoaded = false;
    protected YPM_Pricing_Rule pricing_Rule;

    public boolean isPricing_RuleLoaded()
    {
        return ( pricing_RuleLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YPM_Pricing_Rule
     */
    public  YPM_Pricing_Rule getPricing_Rule()
    {
        if( !pricing_RuleLoaded) {
			loadpricing_Rule();
		}
        return( pricing_Rule);
    }

    /**
     * Assigning marks the relation as loaded, so passing null caches an absent rule and suppresses
     * the lazy query.
     */
    public void setPricing_Rule( YPM_Pricing_Rule aValue)
    {
        pricing_Rule = aValue;
        pricing_RuleLoaded = true;
    }

    protected void loadpricing_Rule()
    {
		// With no key there is nothing to look up, so null is cached; getPricing_Rule_Key may
		// itself trigger loadRest on an existing row.
		if( YFCCommon.isVoid( getPricing_Rule_Key())) {
			setPricing_Rule( null );
		}
        else {
			String whereClause = " WHERE (YPM_PRICING_RULE.PRICING_RULE_KEY = ? )";
			// The key is bound as a prepared-statement parameter after fixDBStringForPS rather
			// than concatenated into the where clause.
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			// Runs in this entity's database context and caches the result through
			// setPricing_Rule, which also sets the loaded flag.
			setPricing_Rule((YPM_Pricing_Rule)YPM_Pricing_RuleDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same lazy caching as the pricing rule, driven by coupon_Key at bit 6.
     */
    boolean couponLoaded = false;
    protected YPM_Coupon coupon;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YPM_Coupon
     */
    public  YPM_Coupon getCoupon()
    {
        if( !couponLoaded) {
			loadcoupon();
		}
        return( coupon);
    }

    public void setCoupon( YPM_Coupon aValue)
    {
        coupon = aValue;
        couponLoaded = true;
    }

    protected void loadcoupon()
    {
		if( YFCCommon.isVoid( getCoupon_Key())) {
			setCoupon( null );
		}
        else {
			String whereClause = " WHERE (YPM_COUPON.COUPON_KEY = ? )";
			// Same parameter-bound lookup as loadpricing_Rule, run against the coupon table with
			// the coupon key.
			Object[] arr = { new YFCAttrType( "CouponKey", YFCEntityDBHome.fixDBStringForPS(getCoupon_Key()), "String" ) };
			setCoupon((YPM_Coupon)YPM_CouponDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No parent entity is supplied for data security, whatever the relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks on itself rather than on a parent entity.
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
		// Only attributes present on the element are touched; absent ones keep their current
		// values, and each present one is passed to setAttrForXMLName.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed into a YTimestamp; any other column gets
				// the raw string, with a null String value replaced by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two rows are equal when both have a non-null key and the keys match; if either key is null
	 * only the same instance counts, so two new records without keys differ even with identical
	 * columns.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YPM_Pricing_Rule_Seller_AssignmentBase))
			{
				return(false);
			}
			YPM_Pricing_Rule_Seller_AssignmentBase other = (YPM_Pricing_Rule_Seller_AssignmentBase) o;
			if(!(this.getPricing_Rule_Seller_Assignment_Key() != null && other.getPricing_Rule_Seller_Assignment_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPricing_Rule_Seller_Assignment_Key(), other.getPricing_Rule_Seller_Assignment_Key() ) );
	}

	/**
	 * Hashes the key when present so it agrees with equals, and falls back to the inherited hash
	 * otherwise, matching the identity rule; reading the key can trigger loadRest through its
	 * getter.
	 */
	public int hashCode( )
	{
		if(this.getPricing_Rule_Seller_Assignment_Key() != null)
		{
		 return( this.getPricing_Rule_Seller_Assignment_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// One content object serves both extension points so they can share state; it is created
		// lazily if only the after point is implemented.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first, filtered by the template's attributes.
		getMyXML( retVal, template);
		if(template != null){
			// Template children choose related rows to nest: a Pricing_Rule or Coupon child
			// appends that row's XML built with the child as its template, nothing is added when
			// the related row is absent, and other tags are ignored.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The first getPricing_Rule call may run the query; the second reads the cached
				// value.
				if ("Pricing_Rule".equals(tagName ) && getPricing_Rule() != null) {
					retVal.appendChild( getPricing_Rule().getXML( doc, tmpNode, tagName));
				}
				else if ("Coupon".equals(tagName ) && getCoupon() != null) {
					retVal.appendChild( getCoupon().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension receives the built element and may replace it; whatever it
			// leaves in retVal is what this method returns.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no related rows and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Gives the same output as basicGetXML, but is final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YPM_Pricing_Rule_Seller_AssignmentBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A missing template, or one with no attributes, means all columns; a template carrying
		// only AssignmentID writes just that attribute.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Each value comes from getAttrForXMLName; its runtime type picks the setAttribute
			// overload, and null values are left out of the element.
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

	public final YPM_Pricing_Rule_Seller_AssignmentBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the prior
		// values while this object receives the new ones.
		YPM_Pricing_Rule_Seller_AssignmentBase retVal = (YPM_Pricing_Rule_Seller_AssignmentBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YPM_Pricing_Rule_Seller_Assignment readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot from basicReadXML; the after extension gets both this
        // updated object and that snapshot.
        YPM_Pricing_Rule_Seller_Assignment oldVal = (YPM_Pricing_Rule_Seller_Assignment) basicReadXML( element );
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
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the key view of the shared static map in insertion order, which is field order
        // from PricingRuleSellerAssignmentKey to Modifyprogid.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Any other group name yields null rather than an empty set.
       if( xmlGroupName == null || PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * LinkedHashMap keeps insertion order; each of the 14 attributes maps to the single element
     * name.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( PRICING_RULE_SELLER_ASSIGNMENT_KEY, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( SELLER_ORGANIZATION_CODE, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( PRICING_RULE_KEY, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_CODE, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( ASSIGNMENT_ID, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( REGION_KEY, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( COUPON_KEY, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( LOCKID, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( CREATETS, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( MODIFYTS, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, PRICING_RULE_SELLER_ASSIGNMENT_XMLNAME );
    }

	public Object clone()
	{
		YPM_Pricing_Rule_Seller_AssignmentBase obj = null;
		try
		{
			// Object.clone copies fields shallowly, so cloneFields replaces the bit sets and
			// timestamps; the cached pricing rule and coupon objects stay shared with the
			// original.
			obj = (YPM_Pricing_Rule_Seller_AssignmentBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YPM_Pricing_Rule_Seller_AssignmentBase obj)
	{
		// Separate bit sets keep the clone's change and load tracking independent, so a setter on
		// one object does not mark the other.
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
        // Before and after extensions wrap the home call; if the home call throws, the after
        // extensions do not run, and the same holds for the other write methods below.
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
	      // Unlike insert, this path runs only the data security extensions for beforeInsert and
	      // invokes no registry extension points.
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
        // Runs after the before-extensions and before any row is removed; it is empty here, so any
        // check must come from an override throwing YFCDBException.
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
	 * Reports no audit references for this table.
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
		// Always reports false for this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home to fill in the columns not yet loaded; loadField calls this only
		// for existing rows.
		home( ).loadRest( this );
	}

}
