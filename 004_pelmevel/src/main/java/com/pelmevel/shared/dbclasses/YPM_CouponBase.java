/*
 * Represents one YPM_COUPON row as an entity whose columns load lazily and whose edits are tracked
 * per column. Getters call loadField, which for a stored row reads the columns still missing
 * through the home's loadRest. Setters record each edit in flags and loadedFlags and fire a
 * property change. The pricing rule and the pricing rule assignments are fetched on first access
 * and cached with their own loaded flags. getXML and readXML convert to and from XML elements, and
 * the write methods wrap the matching YPM_CouponDBHome call in before and after extension points;
 * the home reads flags to decide which columns an update writes.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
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
 * strategy is that YPM_COUPON table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_CouponBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The home's static block registers under this same literal and its getTableCode returns
		// it too, so the three must stay equal.
		return("YPM_COUPON");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by YPM_CouponDBHome.updateRecursive while this coupon is being saved and cleared in its
     * finally block; a call that reaches the same coupon again during that save returns at once
     * instead of recursing without end.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String COUPON_XMLNAME = "Coupon";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Coupon.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Coupon.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Coupon.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Coupon.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Coupon.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Coupon.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Coupon.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Coupon.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Coupon.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Coupon.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Coupon.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Coupon.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Coupon.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Coupon.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String COUPON_KEY = "CouponKey";
	public static final String COUPON_ID = "CouponID";
	public static final String IS_EXCLUSIVE = "IsExclusive";
	public static final String CODE_FORMAT = "CodeFormat";
	public static final String NUMBER_OF_CODES_TO_GENERATE = "NumberOfCodesToGenerate";
	public static final String GENERATION_STATUS = "GenerationStatus";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String ASSIGNED_UNIQUE_CODES = "AssignedUniqueCodes";
	public static final String GENERATE_UNIQUE_CODES = "GenerateUniqueCodes";
	public static final String IMPORT_UNIQUE_CODES = "ImportUniqueCodes";
	public static final String PRICING_RULE_KEY = "PricingRuleKey";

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
		return( COUPON_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Coupon" );
	}

	/**
	 * Always the home's current singleton from getInstance, so setInstance on the home redirects
	 * every coupon's database calls.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YPM_CouponDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_CouponDBHome home( )
	{
		return( (YPM_CouponDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is CouponKey, 1 is CouponID, 2 is IsExclusive, 3 is CodeFormat, 4 is NumberOfCodesToGenerate, 5 is GenerationStatus, 6 is OrganizationCode, 7 is AssignedUniqueCodes, 8 is GenerateUniqueCodes, 9 is ImportUniqueCodes, 10 is PricingRuleKey, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * The home calls this with false after a successful insert or update, so the next update
	 * writes only columns set after that point.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<18;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * When no bit is set, the home's update issues no SQL and invokes none of its DB-level
	 * extensions, so an entity that had no effective set call is never written.
	 */
	public boolean hasChanged(){
		for(int i=0;i<18;i++){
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
		// New records never read, as nothing is stored yet. getObjectFromRS sets the loaded bit
		// for every column it maps, so a row fetched with all columns never reads again.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit stops a later getter from calling loadRest for a value that was
	 * assigned in memory. Listeners include the context's auditor, which the home attaches when it
	 * builds an entity from a result set.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Coupon object
	 */
	public static YPM_Coupon newInstance()
	{
		// Without a context the entity can still be filled; the home's insert and update set the
		// context they are given when none is set.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Coupon object
	 */
	public static YPM_Coupon newInstance(YFCDBContext ctx)
	{
		YPM_Coupon retVal = null;
		try
		{
			// The implementation class is created by name through reflection; any failure, such as
			// a missing class or no accessible no-argument constructor, is rethrown as a
			// YFCException.
			retVal = (YPM_Coupon)
				Class.forName("com.pelmevel.ypm.customdb.YPM_CouponImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the entity new makes loadField skip loadRest for every getter.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String coupon_Key = null;
	public String getCoupon_Key(){
		loadField( 0 );
		return( coupon_Key );
	}
	public void setCoupon_Key( String aValue){
		if( !equals( coupon_Key , aValue ) ) {
			String oldValue = coupon_Key;
			coupon_Key = aValue;
			fieldChanged( 0, "CouponKey", oldValue, coupon_Key );
		}
	}
	public String getPrimaryKey(){
		return( coupon_Key );
	}
    protected String coupon_ID = null;
	public String getCoupon_ID(){
		loadField( 1 );
		return( coupon_ID );
	}
	public void setCoupon_ID( String aValue){
		// Each setter loads the stored value first, so the equality test and the old value sent to
		// listeners reflect the database. An equal value leaves the changed bit clear, which keeps
		// the column out of the next update.
		loadField( 1 );
		if( !equals( coupon_ID , aValue ) ) {
			String oldValue = coupon_ID;
			coupon_ID = aValue;
			fieldChanged( 1, "CouponID", oldValue, coupon_ID );
		}
	}
    protected String is_Exclusive = null;
	public String getIs_Exclusive(){
		loadField( 2 );
		return( is_Exclusive );
	}
	public void setIs_Exclusive( String aValue){
		loadField( 2 );
		if( !equals( is_Exclusive , aValue ) ) {
			String oldValue = is_Exclusive;
			is_Exclusive = aValue;
			fieldChanged( 2, "IsExclusive", oldValue, is_Exclusive );
		}
	}
    protected String code_Format = null;
	public String getCode_Format(){
		loadField( 3 );
		return( code_Format );
	}
	public void setCode_Format( String aValue){
		loadField( 3 );
		if( !equals( code_Format , aValue ) ) {
			String oldValue = code_Format;
			code_Format = aValue;
			fieldChanged( 3, "CodeFormat", oldValue, code_Format );
		}
	}
    /**
     * A boxed Long so that SQL NULL can be held: getObjectFromRS sets it to null when the column
     * was NULL, and update leaves it out of the SET list while it is null.
     */
    protected Long number_Of_Codes_To_Generate = null;
	public Long getNumber_Of_Codes_To_Generate(){
		loadField( 4 );
		return( number_Of_Codes_To_Generate );
	}
	public void setNumber_Of_Codes_To_Generate( Long aValue){
		loadField( 4 );
		if( !equals( number_Of_Codes_To_Generate , aValue ) ) {
			Long oldValue = number_Of_Codes_To_Generate;
			number_Of_Codes_To_Generate = aValue;
			fieldChanged( 4, "NumberOfCodesToGenerate", oldValue, number_Of_Codes_To_Generate );
		}
	}
	/**
	 * Boxes the value and goes through the Long setter, so the same load, compare and change
	 * tracking apply.
	 */
	public void setNumber_Of_Codes_To_Generate( long aValue){
		setNumber_Of_Codes_To_Generate( Long.valueOf(aValue) );
	}
    protected String generation_Status = null;
	public String getGeneration_Status(){
		loadField( 5 );
		return( generation_Status );
	}
	public void setGeneration_Status( String aValue){
		loadField( 5 );
		if( !equals( generation_Status , aValue ) ) {
			String oldValue = generation_Status;
			generation_Status = aValue;
			fieldChanged( 5, "GenerationStatus", oldValue, generation_Status );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 6 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 6 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 6, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String assigned_Unique_Codes = null;
	public String getAssigned_Unique_Codes(){
		loadField( 7 );
		return( assigned_Unique_Codes );
	}
	public void setAssigned_Unique_Codes( String aValue){
		loadField( 7 );
		if( !equals( assigned_Unique_Codes , aValue ) ) {
			String oldValue = assigned_Unique_Codes;
			assigned_Unique_Codes = aValue;
			fieldChanged( 7, "AssignedUniqueCodes", oldValue, assigned_Unique_Codes );
		}
	}
    protected String generate_Unique_Codes = null;
	public String getGenerate_Unique_Codes(){
		loadField( 8 );
		return( generate_Unique_Codes );
	}
	public void setGenerate_Unique_Codes( String aValue){
		loadField( 8 );
		if( !equals( generate_Unique_Codes , aValue ) ) {
			String oldValue = generate_Unique_Codes;
			generate_Unique_Codes = aValue;
			fieldChanged( 8, "GenerateUniqueCodes", oldValue, generate_Unique_Codes );
		}
	}
    protected String import_Unique_Codes = null;
	public String getImport_Unique_Codes(){
		loadField( 9 );
		return( import_Unique_Codes );
	}
	public void setImport_Unique_Codes( String aValue){
		loadField( 9 );
		if( !equals( import_Unique_Codes , aValue ) ) {
			String oldValue = import_Unique_Codes;
			import_Unique_Codes = aValue;
			fieldChanged( 9, "ImportUniqueCodes", oldValue, import_Unique_Codes );
		}
	}
    protected String pricing_Rule_Key = null;
	public String getPricing_Rule_Key(){
		loadField( 10 );
		return( pricing_Rule_Key );
	}
	public void setPricing_Rule_Key( String aValue){
		loadField( 10 );
		if( !equals( pricing_Rule_Key , aValue ) ) {
			String oldValue = pricing_Rule_Key;
			pricing_Rule_Key = aValue;
			fieldChanged( 10, "PricingRuleKey", oldValue, pricing_Rule_Key );
		}
	}
    /**
     * Optimistic-lock version. The home's update and delete add LOCKID = ? to their WHERE clause
     * unless this is -1. Insert resets it to 0, and a successful update stores the next value from
     * getNextLockId.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 11 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Announces the new lock id to listeners before the update runs, without changing the field or
     * any bit; the home assigns lockid directly only after the row count check passes.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * cloneFields gives a clone its own copies of both timestamps.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 12 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 12 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 12, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 13 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 13 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 13, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 14 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 14 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 14, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 15 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 15 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 15, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 16 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 16 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 16, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 17 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 17 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 17, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * A separate flag is kept because null is a valid loaded result: a coupon with no rule key
     * caches null and is not queried again.
     */
    boolean pricingRuleLoaded = false;
    protected YPM_Pricing_Rule pricingRule;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YPM_Pricing_Rule
     */
    public  YPM_Pricing_Rule getPricingRule()
    {
        if( !pricingRuleLoaded) {
			loadpricingRule();
		}
        return( pricingRule);
    }

    /**
     * updateRecursive in the home saves a non-null rule first and copies its key into
     * PricingRuleKey, so setting a rule object is enough to relink the coupon on the next
     * recursive save.
     */
    public void setPricingRule( YPM_Pricing_Rule aValue)
    {
        pricingRule = aValue;
        pricingRuleLoaded = true;
    }

    protected void loadpricingRule()
    {
		// A void key yields null without a query.
		if( YFCCommon.isVoid( getPricing_Rule_Key())) {
			setPricingRule( null );
		}
        else {
			String whereClause = " WHERE (YPM_PRICING_RULE.PRICING_RULE_KEY = ? )";
			// The key is bound as a prepared-statement parameter rather than concatenated; the two
			// false arguments that follow ask for no row lock and no waiting.
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			setPricingRule((YPM_Pricing_Rule)YPM_Pricing_RuleDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Tracks whether the list below was fetched or set. The home's updateRecursive looks only at
     * the list field, so while it is still null no assignments are saved.
     */
    protected boolean PricingRuleAssignmentListLoaded = false;
    public boolean isPricingRuleAssignmentListLoaded()
    {
        return ( PricingRuleAssignmentListLoaded);
    }

    protected List<YPM_Pricing_Rule_Assignment> PricingRuleAssignmentList = null;
	public List<YPM_Pricing_Rule_Assignment> getPricingRuleAssignmentList()
	{
		if(!PricingRuleAssignmentListLoaded) {
		    loadPricingRuleAssignmentList();
		}
		return( PricingRuleAssignmentList );
	}

	/**
	 * Replaces the cached list without setting the coupon back-link on its elements; the home's
	 * updateRecursive later copies this coupon's key into each element before saving it.
	 */
	public void setPricingRuleAssignmentList(List aList)
	{
		PricingRuleAssignmentList = aList;
		PricingRuleAssignmentListLoaded = true;
	}
	protected void loadPricingRuleAssignmentList()
	{
		// A new coupon has no stored assignments, so no query is made and the list becomes empty.
		if( !isNewRecord() )
		{
			String whereClause = getPricingRuleAssignmentListWhereClause();
			Object[] arr = { new YFCAttrType( "CouponKey", YFCEntityDBHome.fixDBStringForPS(getCoupon_Key()), "String" ) };
			// Integer.MAX_VALUE lifts the row cap, so every assignment with this coupon key is
			// returned.
			PricingRuleAssignmentList = YPM_Pricing_Rule_AssignmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PricingRuleAssignmentList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Assignment o = (YPM_Pricing_Rule_Assignment) i.next();
				// Each assignment is pointed at this same coupon instance, so navigating from an
				// assignment back to its coupon reaches this object.
				o.setCoupon((YPM_Coupon)this);
			}
		}
		// Both a new record and a null query result end with an empty list, so callers can iterate
		// without a null check.
		if( PricingRuleAssignmentList == null )
		{
			PricingRuleAssignmentList = new ArrayList();
		}
		PricingRuleAssignmentListLoaded = true;
	}

	/**
	 * Must keep exactly one placeholder, because loadPricingRuleAssignmentList binds only the
	 * coupon key.
	 */
	protected String getPricingRuleAssignmentListWhereClause()
	{
		return(" WHERE YPM_PRICING_RULE_ASSIGNMENT.COUPON_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The coupon locks as itself rather than through a parent entity.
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
		// The attribute list comes from the home's serialized attribute map, so a column missing
		// from that map is never set from XML. Attributes absent from the element leave their
		// fields unchanged.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. A String
				// column whose value is null is stored as a single space, the same blank
				// setDefaults writes for null columns on insert.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Saved coupons compare by key; if either key is null, only the same instance is
			// equal, so two unsaved coupons stay distinct. getCoupon_Key may trigger loadRest on a
			// stored row.
			if(o == null || !(o instanceof YPM_CouponBase))
			{
				return(false);
			}
			YPM_CouponBase other = (YPM_CouponBase) o;
			if(!(this.getCoupon_Key() != null && other.getCoupon_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCoupon_Key(), other.getCoupon_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when there is one, matching equals. The hash changes once insert
		// assigns a key, so a new coupon stored in a hash set before insert may not be found there
		// afterwards.
		if(this.getCoupon_Key() != null)
		{
		 return( this.getCoupon_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,COUPON_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The context object is created only when some extension is registered, and the AFTER
		// branch creates it if the BEFORE branch did not.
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
		// With a template, only two child tags are expanded: PricingRule, when this coupon has a
		// rule, and the list tag that isListTag matches for PricingRuleAssignmentList. Other
		// children are ignored, and asking for either tag may run its lazy query.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("PricingRule".equals(tagName ) && getPricingRule() != null) {
					retVal.appendChild( getPricingRule().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("PricingRuleAssignmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list tag is the template for each assignment;
					// without it each assignment uses its default getXML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPricingRuleAssignmentList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricing_Rule_Assignment anObj = (YPM_Pricing_Rule_Assignment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// An AFTER extension may replace the element, which is why retVal is read back from
			// epdata.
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
     * Writes every column, bypassing templates, relationship children and extension points.
     * basicDBGetXML below does the same and is final, so subclasses cannot change it.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( COUPON_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( COUPON_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YPM_CouponBase obj )
	{
		// A null template, or one without attributes, includes every column; otherwise only
		// columns named by a template attribute are written. A template element carrying only a
		// CouponID attribute outputs just CouponID.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so a null column produces no attribute. Time, date and
			// Double values use their typed setters, and anything else is written as its
			// String.valueOf text, so a NumberOfCodesToGenerate of 500 becomes "500".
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

	public final YPM_CouponBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied to this entity, so the returned copy
		// holds the state from before reading.
		YPM_CouponBase retVal = (YPM_CouponBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    /**
     * The AFTER extensions receive both the element and that earlier copy.
     */
    public YPM_Coupon readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YPM_Coupon oldVal = (YPM_Coupon) basicReadXML( element );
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
		YPM_CouponBase obj = null;
		try
		{
			// Object.clone copies field references; cloneFields then gives the copy its own change
			// and loaded bit sets, so editing one object does not mark the other changed. The
			// pricing rule and assignment list stay shared.
			obj = (YPM_CouponBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YPM_CouponBase obj)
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
        // The home writes the row only when hasChanged is true.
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
        // The path runs from here to the home's insert, which generates a missing key and calls
        // insertNoKeyGen below, which reaches the home's insertNoKeyGen where the SQL runs.
        // EP_AFTER_INSERT fires only after all of that returns.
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
	      // Only data-security extensions run here; the home's insertNoKeyGen fires its own
	      // DB-level insert extension points around the SQL.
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
        // Runs after the BEFORE_DELETE_RECURSIVE extensions but before any row is removed, so an
        // override that throws stops the whole cascade.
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
        // Removes only this row; deleteRecursive in the home removes the assignments first.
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
		home( ).loadRest( this );
	}

}
