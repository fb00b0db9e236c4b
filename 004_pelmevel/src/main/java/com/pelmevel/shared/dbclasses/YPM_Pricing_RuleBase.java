/*
 * Holds one YPM_PRICING_RULE row as fields, each with a bit index shared by two bit sets: flags
 * marks changed fields and loadedFlags marks fields read from the database. On a stored rule,
 * getters and setters first call loadField, which asks the home for the columns not yet read.
 * Setters then set both bits and fire a property-change event. Child lists and the coupon are
 * fetched by the rule or coupon key on first access and cached behind their loaded flags. getXML
 * writes the columns plus the children a template names, and the insert, update and delete
 * wrappers call YPM_Pricing_RuleDBHome.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Locale;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Price_Type_Target;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Price_Type_Trigger;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Pricelist_Exclusion;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.yfc.date.YTime;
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
 * strategy is that YPM_PRICING_RULE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Pricing_RuleBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so the table code is available without an instance; getTableName returns the
		// same value.
		return("YPM_PRICING_RULE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Package-private flag that nothing in this class sets; classes in this package can use it to
     * mark a save in progress.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICING_RULE_XMLNAME = "PricingRule";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Pricing_Rule.BEFORE_DELETE";
	/**
	 * Keys under which the wrappers below invoke registered extensions. The GET_XML and READ_XML
	 * pairs run only when isImplemented reports an extension.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Pricing_Rule.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Pricing_Rule.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Pricing_Rule.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Pricing_Rule.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Pricing_Rule.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Pricing_Rule.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Pricing_Rule.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Pricing_Rule.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Pricing_Rule.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Pricing_Rule.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Pricing_Rule.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Pricing_Rule.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Pricing_Rule.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICING_RULE_KEY = "PricingRuleKey";
	/**
	 * XML attribute names; each matches the name a setter passes to fieldChanged and the name
	 * writeXML and setAttributes look up.
	 */
	public static final String PRICING_RULE_NAME = "PricingRuleName";
	public static final String RULE_CATEGORY = "RuleCategory";
	public static final String DESCRIPTION = "Description";
	public static final String IS_MANUAL_RULE = "IsManualRule";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String CARRIER_SERVICE_CODE = "CarrierServiceCode";
	public static final String RULE_TYPE = "RuleType";
	public static final String DISCOUNT_ALL_COMBINATION_ITEMS = "DiscountAllCombinationItems";
	public static final String DISTRIBUTE_ADJUSTMENT_ACROSS_COMBO = "DistributeAdjustmentAcrossCombo";
	public static final String ENABLE_MIX_N_MATCH_ITEMS = "EnableMixNMatchItems";
	public static final String APPLY_PRORATED_ADJUSTMENT = "ApplyProratedAdjustment";
	public static final String PRICING_STATUS = "PricingStatus";
	public static final String START_DATE_ACTIVE = "StartDateActive";
	public static final String END_DATE_ACTIVE = "EndDateActive";
	public static final String CURRENCY = "Currency";
	public static final String MINIMIZE_NUMBER_OF_SHIPMENTS = "MinimizeNumberOfShipments";
	public static final String PAYMENT_TYPE = "PaymentType";
	public static final String START_TIME = "StartTime";
	public static final String END_TIME = "EndTime";
	public static final String IS_ACTIVE_ON_SUNDAY = "IsActiveOnSunday";
	public static final String IS_ACTIVE_ON_MONDAY = "IsActiveOnMonday";
	public static final String IS_ACTIVE_ON_TUESDAY = "IsActiveOnTuesday";
	public static final String IS_ACTIVE_ON_WEDNESDAY = "IsActiveOnWednesday";
	public static final String IS_ACTIVE_ON_THURSDAY = "IsActiveOnThursday";
	public static final String IS_ACTIVE_ON_FRIDAY = "IsActiveOnFriday";
	public static final String IS_ACTIVE_ON_SATURDAY = "IsActiveOnSaturday";
	public static final String EXCLUSIVITY_ID = "ExclusivityID";
	public static final String PRIORITY = "Priority";
	public static final String EXCLUSIVITY_TYPE = "ExclusivityType";
	public static final String ITEM_OPERATOR_CODE = "ItemOperatorCode";
	public static final String ASSOCIATE_INCLUSION_CATEGORY_ATTRIBUTE_FOR_TRIGGER = "AssociateInclusionCategoryAttributeForTrigger";
	public static final String OVERALL_REDEMPTION_LIMIT = "OverallRedemptionLimit";
	public static final String CUSTOMER_REDEMTPION_LIMIT = "CustomerRedemptionLimit";
	public static final String IS_FREE_GIFT_RULE = "IsFreeGiftRule";
	public static final String IS_ITEM_RULE = "IsItemRule";
	public static final String IS_COUPON_RULE = "IsCouponRule";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String ASSOCIATE_INCLUSION_CATEGORY_ATTRIBUTE_FOR_TARGET = "AssociateInclusionCategoryAttributeForTarget";
	public static final String COPY_TRIGGER_INCLUSIONS_TO_TARGET_INCLUSIONS = "CopyTriggerInclusionsToTargetInclusions";
	public static final String ASSOCIATE_EXCLUSION_CATEGORY_ATTRIBUTE_FOR_TARGET = "AssociateExclusionCategoryAttributeForTarget";
	public static final String ASSOCIATE_EXCLUSION_CATEGORY_ATTRIBUTE_FOR_TRIGGER = "AssociateExclusionCategoryAttributeForTrigger";
	public static final String COMMON_TRIGGER_QUANTITY = "CommonTriggerQuantity";
	public static final String IS_CUSTOM_RULE = "IsCustomRule";
	public static final String COPY_TRIGGER_EXCLUSIONS_TO_TARGET_EXCLUSIONS = "CopyTriggerExclusionsToTargetExclusions";
	public static final String DISTRIBUTE_ADJUSTMENT = "DistributeAdjustment";
	public static final String IGNORE_RULE_ON_PRICE_LOCK = "IgnoreRuleOnPriceLock";
	public static final String IS_ITEM_ATTRIBUTE_VALUE_RULE = "IsItemAttributeValueRule";
	public static final String IS_CATEGORY_RULE = "IsCategoryRule";
	public static final String IS_NON_INSTANT_DISCOUNT_RULE = "IsNonInstantDiscountRule";
	public static final String IGNORE_RULE_ON_MANUAL_ADJUSTMENT = "IgnoreRuleOnManualAdjustment";
	public static final String ALLOW_ADJUSTMENT_GREATERTHAN_UNITPRICE = "AllowAdjustmentGreaterThanUnitPrice";
	public static final String COUPON_KEY = "CouponKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * These housekeeping names use bits 53 to 59 in both bit sets.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// getXML(doc, template) and the two basic XML writers use this element name.
		return( PRICING_RULE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Pricing_Rule" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every call through home() below reaches this singleton.
		return( YPM_Pricing_RuleDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Pricing_RuleDBHome home( )
	{
		return( (YPM_Pricing_RuleDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 59 follow field order: 0 is PricingRuleKey, 1 is PricingRuleName, 2 is RuleCategory, 3 is Description, 4 is IsManualRule, 5 is OrganizationCode, 6 is CarrierServiceCode, 7 is RuleType, 8 is DiscountAllCombinationItems, 9 is DistributeAdjustmentAcrossCombo, 10 is EnableMixNMatchItems, 11 is ApplyProratedAdjustment, 12 is PricingStatus, 13 is StartDateActive, 14 is EndDateActive, 15 is Currency, 16 is MinimizeNumberOfShipments, 17 is PaymentType, 18 is StartTime, 19 is EndTime, 20 is IsActiveOnSunday, 21 is IsActiveOnMonday, 22 is IsActiveOnTuesday, 23 is IsActiveOnWednesday, 24 is IsActiveOnThursday, 25 is IsActiveOnFriday, 26 is IsActiveOnSaturday, 27 is ExclusivityID, 28 is Priority, 29 is ExclusivityType, 30 is ItemOperatorCode, 31 is AssociateInclusionCategoryAttributeForTrigger, 32 is OverallRedemptionLimit, 33 is CustomerRedemptionLimit, 34 is IsFreeGiftRule, 35 is IsItemRule, 36 is IsCouponRule, 37 is SellerOrganizationCode, 38 is AssociateInclusionCategoryAttributeForTarget, 39 is CopyTriggerInclusionsToTargetInclusions, 40 is AssociateExclusionCategoryAttributeForTarget, 41 is AssociateExclusionCategoryAttributeForTrigger, 42 is CommonTriggerQuantity, 43 is IsCustomRule, 44 is CopyTriggerExclusionsToTargetExclusions, 45 is DistributeAdjustment, 46 is IgnoreRuleOnPriceLock, 47 is IsItemAttributeValueRule, 48 is IsCategoryRule, 49 is IsNonInstantDiscountRule, 50 is IgnoreRuleOnManualAdjustment, 51 is AllowAdjustmentGreaterThanUnitPrice, 52 is CouponKey, then 53 to 59 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(60);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live bit set, not a copy, so a caller that changes it changes which fields
		// loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(60);
	public void setFlags(boolean value) {
		// Sets or clears all 60 change bits. Clearing after a save makes hasChanged return false.
		for(int i=0;i<60;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Returns true at the first change bit found. Setters called only with equal values set no
		// bit, so such an object reports false.
		for(int i=0;i<60;i++){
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
		// New records never load. On a stored record, asking for a field whose loaded bit is off
		// calls loadRest, which hands the object to the home to fill the missing columns.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The change bit makes the field count as changed for a save. The loaded bit stops a later
		// loadField for this index from fetching the column again.
		flags.set( i );
		// The event carries the XML name and both values, so listeners registered on
		// propertySupport can record the change.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Pricing_Rule object
	 */
	public static YPM_Pricing_Rule newInstance()
	{
		// The object has no context until setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Pricing_Rule object
	 */
	public static YPM_Pricing_Rule newInstance(YFCDBContext ctx)
	{
		YPM_Pricing_Rule retVal = null;
		try
		{
			// The concrete class is found by name at run time, so every instance is a
			// YPM_Pricing_RuleImpl; any failure to find or build it is rethrown wrapped in
			// YFCException.
			retVal = (YPM_Pricing_Rule)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Pricing_RuleImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new makes loadField and every list loader skip the database.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String pricing_Rule_Key = null;
	public String getPricing_Rule_Key(){
		// Every getter calls loadField first, so the first read of any field on a stored rule may
		// run a query.
		loadField( 0 );
		return( pricing_Rule_Key );
	}
	public void setPricing_Rule_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so it compares against
		// the value already in memory.
		if( !equals( pricing_Rule_Key , aValue ) ) {
			String oldValue = pricing_Rule_Key;
			pricing_Rule_Key = aValue;
			fieldChanged( 0, "PricingRuleKey", oldValue, pricing_Rule_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, without loadField, so it never triggers a load.
		return( pricing_Rule_Key );
	}
    protected String pricing_Rule_Name = null;
	public String getPricing_Rule_Name(){
		loadField( 1 );
		return( pricing_Rule_Name );
	}
	public void setPricing_Rule_Name( String aValue){
		// Loading first makes the comparison run against the stored value, so setting a field to
		// what the database holds marks nothing changed.
		loadField( 1 );
		// equals is the inherited two-argument helper, not the one-argument equals below.
		if( !equals( pricing_Rule_Name , aValue ) ) {
			String oldValue = pricing_Rule_Name;
			pricing_Rule_Name = aValue;
			fieldChanged( 1, "PricingRuleName", oldValue, pricing_Rule_Name );
		}
	}
    protected String rule_Category = null;
	public String getRule_Category(){
		loadField( 2 );
		return( rule_Category );
	}
	public void setRule_Category( String aValue){
		loadField( 2 );
		if( !equals( rule_Category , aValue ) ) {
			String oldValue = rule_Category;
			rule_Category = aValue;
			fieldChanged( 2, "RuleCategory", oldValue, rule_Category );
		}
	}
    protected String description = null;
	/**
	 * Text fields are stored as given; the setter does no conversion or validation.
	 */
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
    protected String is_Manual_Rule = null;
	/**
	 * This and the other flag-style fields are plain strings; any meaning of their values is
	 * applied elsewhere.
	 */
	public String getIs_Manual_Rule(){
		loadField( 4 );
		return( is_Manual_Rule );
	}
	public void setIs_Manual_Rule( String aValue){
		loadField( 4 );
		if( !equals( is_Manual_Rule , aValue ) ) {
			String oldValue = is_Manual_Rule;
			is_Manual_Rule = aValue;
			fieldChanged( 4, "IsManualRule", oldValue, is_Manual_Rule );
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
    protected String carrier_Service_Code = null;
	public String getCarrier_Service_Code(){
		loadField( 6 );
		return( carrier_Service_Code );
	}
	public void setCarrier_Service_Code( String aValue){
		loadField( 6 );
		if( !equals( carrier_Service_Code , aValue ) ) {
			String oldValue = carrier_Service_Code;
			carrier_Service_Code = aValue;
			fieldChanged( 6, "CarrierServiceCode", oldValue, carrier_Service_Code );
		}
	}
    protected String rule_Type = null;
	public String getRule_Type(){
		loadField( 7 );
		return( rule_Type );
	}
	public void setRule_Type( String aValue){
		loadField( 7 );
		if( !equals( rule_Type , aValue ) ) {
			String oldValue = rule_Type;
			rule_Type = aValue;
			fieldChanged( 7, "RuleType", oldValue, rule_Type );
		}
	}
    protected String discount_All_Combination_Items = null;
	public String getDiscount_All_Combination_Items(){
		loadField( 8 );
		return( discount_All_Combination_Items );
	}
	public void setDiscount_All_Combination_Items( String aValue){
		loadField( 8 );
		if( !equals( discount_All_Combination_Items , aValue ) ) {
			String oldValue = discount_All_Combination_Items;
			discount_All_Combination_Items = aValue;
			fieldChanged( 8, "DiscountAllCombinationItems", oldValue, discount_All_Combination_Items );
		}
	}
    protected String distribute_Adjustment_Across_Combo = null;
	public String getDistribute_Adjustment_Across_Combo(){
		loadField( 9 );
		return( distribute_Adjustment_Across_Combo );
	}
	public void setDistribute_Adjustment_Across_Combo( String aValue){
		loadField( 9 );
		if( !equals( distribute_Adjustment_Across_Combo , aValue ) ) {
			String oldValue = distribute_Adjustment_Across_Combo;
			distribute_Adjustment_Across_Combo = aValue;
			fieldChanged( 9, "DistributeAdjustmentAcrossCombo", oldValue, distribute_Adjustment_Across_Combo );
		}
	}
    protected String enable_Mix_N_Match_Items = null;
	public String getEnable_Mix_N_Match_Items(){
		loadField( 10 );
		return( enable_Mix_N_Match_Items );
	}
	public void setEnable_Mix_N_Match_Items( String aValue){
		loadField( 10 );
		if( !equals( enable_Mix_N_Match_Items , aValue ) ) {
			String oldValue = enable_Mix_N_Match_Items;
			enable_Mix_N_Match_Items = aValue;
			fieldChanged( 10, "EnableMixNMatchItems", oldValue, enable_Mix_N_Match_Items );
		}
	}
    protected String apply_Prorated_Adjustment = null;
	public String getApply_Prorated_Adjustment(){
		loadField( 11 );
		return( apply_Prorated_Adjustment );
	}
	public void setApply_Prorated_Adjustment( String aValue){
		loadField( 11 );
		if( !equals( apply_Prorated_Adjustment , aValue ) ) {
			String oldValue = apply_Prorated_Adjustment;
			apply_Prorated_Adjustment = aValue;
			fieldChanged( 11, "ApplyProratedAdjustment", oldValue, apply_Prorated_Adjustment );
		}
	}
    protected String pricing_Status = null;
	public String getPricing_Status(){
		loadField( 12 );
		return( pricing_Status );
	}
	public void setPricing_Status( String aValue){
		loadField( 12 );
		if( !equals( pricing_Status , aValue ) ) {
			String oldValue = pricing_Status;
			pricing_Status = aValue;
			fieldChanged( 12, "PricingStatus", oldValue, pricing_Status );
		}
	}
    protected YTimestamp start_Date_Active = null;
	/**
	 * Dates are held as YTimestamp; cloneFields gives a clone its own instance.
	 */
	public YTimestamp getStart_Date_Active(){
		loadField( 13 );
		return( start_Date_Active );
	}
	public void setStart_Date_Active( YTimestamp aValue){
		loadField( 13 );
		if( !equals( start_Date_Active , aValue ) ) {
			YTimestamp oldValue = start_Date_Active;
			start_Date_Active = aValue;
			fieldChanged( 13, "StartDateActive", oldValue, start_Date_Active );
		}
	}
	public void setStart_Date_Active(com.pelmevel.yfc.util.YFCDate aValue){
		// Accepts any YFCDate. Null and YTimestamp pass straight through; anything else is rebuilt
		// from its millisecond value, so the YTimestamp setter does the comparison and the
		// flagging.
		setStart_Date_Active( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp end_Date_Active = null;
	public YTimestamp getEnd_Date_Active(){
		loadField( 14 );
		return( end_Date_Active );
	}
	public void setEnd_Date_Active( YTimestamp aValue){
		loadField( 14 );
		if( !equals( end_Date_Active , aValue ) ) {
			YTimestamp oldValue = end_Date_Active;
			end_Date_Active = aValue;
			fieldChanged( 14, "EndDateActive", oldValue, end_Date_Active );
		}
	}
	public void setEnd_Date_Active(com.pelmevel.yfc.util.YFCDate aValue){
		// Same conversion as the StartDateActive overload, for the end date.
		setEnd_Date_Active( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String currency = null;
	public String getCurrency(){
		loadField( 15 );
		return( currency );
	}
	public void setCurrency( String aValue){
		loadField( 15 );
		if( !equals( currency , aValue ) ) {
			String oldValue = currency;
			currency = aValue;
			fieldChanged( 15, "Currency", oldValue, currency );
		}
	}
    protected String minimize_Number_Of_Shipments = null;
	public String getMinimize_Number_Of_Shipments(){
		loadField( 16 );
		return( minimize_Number_Of_Shipments );
	}
	public void setMinimize_Number_Of_Shipments( String aValue){
		loadField( 16 );
		if( !equals( minimize_Number_Of_Shipments , aValue ) ) {
			String oldValue = minimize_Number_Of_Shipments;
			minimize_Number_Of_Shipments = aValue;
			fieldChanged( 16, "MinimizeNumberOfShipments", oldValue, minimize_Number_Of_Shipments );
		}
	}
    protected String payment_Type = null;
	public String getPayment_Type(){
		loadField( 17 );
		return( payment_Type );
	}
	public void setPayment_Type( String aValue){
		loadField( 17 );
		if( !equals( payment_Type , aValue ) ) {
			String oldValue = payment_Type;
			payment_Type = aValue;
			fieldChanged( 17, "PaymentType", oldValue, payment_Type );
		}
	}
    protected YTime start_Time = null;
	/**
	 * YTime values read from XML come through YTime.getYTime in setAttributes.
	 */
	public YTime getStart_Time(){
		loadField( 18 );
		return( start_Time );
	}
	public void setStart_Time( YTime aValue){
		loadField( 18 );
		if( !equals( start_Time , aValue ) ) {
			YTime oldValue = start_Time;
			start_Time = aValue;
			fieldChanged( 18, "StartTime", oldValue, start_Time );
		}
	}
    protected YTime end_Time = null;
	public YTime getEnd_Time(){
		loadField( 19 );
		return( end_Time );
	}
	public void setEnd_Time( YTime aValue){
		loadField( 19 );
		if( !equals( end_Time , aValue ) ) {
			YTime oldValue = end_Time;
			end_Time = aValue;
			fieldChanged( 19, "EndTime", oldValue, end_Time );
		}
	}
    protected String is_Active_On_Sunday = null;
	public String getIs_Active_On_Sunday(){
		loadField( 20 );
		return( is_Active_On_Sunday );
	}
	public void setIs_Active_On_Sunday( String aValue){
		loadField( 20 );
		if( !equals( is_Active_On_Sunday , aValue ) ) {
			String oldValue = is_Active_On_Sunday;
			is_Active_On_Sunday = aValue;
			fieldChanged( 20, "IsActiveOnSunday", oldValue, is_Active_On_Sunday );
		}
	}
    protected String is_Active_On_Monday = null;
	public String getIs_Active_On_Monday(){
		loadField( 21 );
		return( is_Active_On_Monday );
	}
	public void setIs_Active_On_Monday( String aValue){
		loadField( 21 );
		if( !equals( is_Active_On_Monday , aValue ) ) {
			String oldValue = is_Active_On_Monday;
			is_Active_On_Monday = aValue;
			fieldChanged( 21, "IsActiveOnMonday", oldValue, is_Active_On_Monday );
		}
	}
    protected String is_Active_On_Tuesday = null;
	public String getIs_Active_On_Tuesday(){
		loadField( 22 );
		return( is_Active_On_Tuesday );
	}
	public void setIs_Active_On_Tuesday( String aValue){
		loadField( 22 );
		if( !equals( is_Active_On_Tuesday , aValue ) ) {
			String oldValue = is_Active_On_Tuesday;
			is_Active_On_Tuesday = aValue;
			fieldChanged( 22, "IsActiveOnTuesday", oldValue, is_Active_On_Tuesday );
		}
	}
    protected String is_Active_On_Wednesday = null;
	public String getIs_Active_On_Wednesday(){
		loadField( 23 );
		return( is_Active_On_Wednesday );
	}
	public void setIs_Active_On_Wednesday( String aValue){
		loadField( 23 );
		if( !equals( is_Active_On_Wednesday , aValue ) ) {
			String oldValue = is_Active_On_Wednesday;
			is_Active_On_Wednesday = aValue;
			fieldChanged( 23, "IsActiveOnWednesday", oldValue, is_Active_On_Wednesday );
		}
	}
    protected String is_Active_On_Thursday = null;
	public String getIs_Active_On_Thursday(){
		loadField( 24 );
		return( is_Active_On_Thursday );
	}
	public void setIs_Active_On_Thursday( String aValue){
		loadField( 24 );
		if( !equals( is_Active_On_Thursday , aValue ) ) {
			String oldValue = is_Active_On_Thursday;
			is_Active_On_Thursday = aValue;
			fieldChanged( 24, "IsActiveOnThursday", oldValue, is_Active_On_Thursday );
		}
	}
    protected String is_Active_On_Friday = null;
	public String getIs_Active_On_Friday(){
		loadField( 25 );
		return( is_Active_On_Friday );
	}
	public void setIs_Active_On_Friday( String aValue){
		loadField( 25 );
		if( !equals( is_Active_On_Friday , aValue ) ) {
			String oldValue = is_Active_On_Friday;
			is_Active_On_Friday = aValue;
			fieldChanged( 25, "IsActiveOnFriday", oldValue, is_Active_On_Friday );
		}
	}
    protected String is_Active_On_Saturday = null;
	public String getIs_Active_On_Saturday(){
		loadField( 26 );
		return( is_Active_On_Saturday );
	}
	public void setIs_Active_On_Saturday( String aValue){
		loadField( 26 );
		if( !equals( is_Active_On_Saturday , aValue ) ) {
			String oldValue = is_Active_On_Saturday;
			is_Active_On_Saturday = aValue;
			fieldChanged( 26, "IsActiveOnSaturday", oldValue, is_Active_On_Saturday );
		}
	}
    protected String exclusivity_Id = null;
	public String getExclusivity_Id(){
		loadField( 27 );
		return( exclusivity_Id );
	}
	public void setExclusivity_Id( String aValue){
		loadField( 27 );
		if( !equals( exclusivity_Id , aValue ) ) {
			String oldValue = exclusivity_Id;
			exclusivity_Id = aValue;
			fieldChanged( 27, "ExclusivityID", oldValue, exclusivity_Id );
		}
	}
    /**
     * Unlike the other Long fields, priority starts at 0 rather than null, so getPriority on a new
     * rule returns 0 without any setter call.
     */
    protected Long priority = 0L;
	public Long getPriority(){
		loadField( 28 );
		return( priority );
	}
	public void setPriority( Long aValue){
		loadField( 28 );
		if( !equals( priority , aValue ) ) {
			Long oldValue = priority;
			priority = aValue;
			fieldChanged( 28, "Priority", oldValue, priority );
		}
	}
	public void setPriority( long aValue){
		// The primitive overload boxes the value and delegates, so change tracking stays in one
		// place.
		setPriority( Long.valueOf(aValue) );
	}
    protected String exclusivity_Type = null;
	public String getExclusivity_Type(){
		loadField( 29 );
		return( exclusivity_Type );
	}
	public void setExclusivity_Type( String aValue){
		loadField( 29 );
		if( !equals( exclusivity_Type , aValue ) ) {
			String oldValue = exclusivity_Type;
			exclusivity_Type = aValue;
			fieldChanged( 29, "ExclusivityType", oldValue, exclusivity_Type );
		}
	}
    protected String item_Operator_Code = null;
	public String getItem_Operator_Code(){
		loadField( 30 );
		return( item_Operator_Code );
	}
	public void setItem_Operator_Code( String aValue){
		loadField( 30 );
		if( !equals( item_Operator_Code , aValue ) ) {
			String oldValue = item_Operator_Code;
			item_Operator_Code = aValue;
			fieldChanged( 30, "ItemOperatorCode", oldValue, item_Operator_Code );
		}
	}
    protected String associate_Inclusion_Category_Attribute_For_Trigger = null;
	public String getAssociate_Inclusion_Category_Attribute_For_Trigger(){
		loadField( 31 );
		return( associate_Inclusion_Category_Attribute_For_Trigger );
	}
	public void setAssociate_Inclusion_Category_Attribute_For_Trigger( String aValue){
		loadField( 31 );
		if( !equals( associate_Inclusion_Category_Attribute_For_Trigger , aValue ) ) {
			String oldValue = associate_Inclusion_Category_Attribute_For_Trigger;
			associate_Inclusion_Category_Attribute_For_Trigger = aValue;
			fieldChanged( 31, "AssociateInclusionCategoryAttributeForTrigger", oldValue, associate_Inclusion_Category_Attribute_For_Trigger );
		}
	}
    /**
     * Starts as null, so an unset limit can be told apart from zero.
     */
    protected Long overall_Redemption_Limit = null;
	public Long getOverall_Redemption_Limit(){
		loadField( 32 );
		return( overall_Redemption_Limit );
	}
	public void setOverall_Redemption_Limit( Long aValue){
		loadField( 32 );
		if( !equals( overall_Redemption_Limit , aValue ) ) {
			Long oldValue = overall_Redemption_Limit;
			overall_Redemption_Limit = aValue;
			fieldChanged( 32, "OverallRedemptionLimit", oldValue, overall_Redemption_Limit );
		}
	}
	public void setOverall_Redemption_Limit( long aValue){
		// Boxes the value; setting the same number again marks nothing changed.
		setOverall_Redemption_Limit( Long.valueOf(aValue) );
	}
    protected Long customer_Redemtpion_Limit = null;
	public Long getCustomer_Redemtpion_Limit(){
		loadField( 33 );
		return( customer_Redemtpion_Limit );
	}
	public void setCustomer_Redemtpion_Limit( Long aValue){
		loadField( 33 );
		if( !equals( customer_Redemtpion_Limit , aValue ) ) {
			Long oldValue = customer_Redemtpion_Limit;
			customer_Redemtpion_Limit = aValue;
			fieldChanged( 33, "CustomerRedemptionLimit", oldValue, customer_Redemtpion_Limit );
		}
	}
	public void setCustomer_Redemtpion_Limit( long aValue){
		setCustomer_Redemtpion_Limit( Long.valueOf(aValue) );
	}
    protected String is_Free_Gift_Rule = null;
	public String getIs_Free_Gift_Rule(){
		loadField( 34 );
		return( is_Free_Gift_Rule );
	}
	public void setIs_Free_Gift_Rule( String aValue){
		loadField( 34 );
		if( !equals( is_Free_Gift_Rule , aValue ) ) {
			String oldValue = is_Free_Gift_Rule;
			is_Free_Gift_Rule = aValue;
			fieldChanged( 34, "IsFreeGiftRule", oldValue, is_Free_Gift_Rule );
		}
	}
    protected String is_Item_Rule = null;
	public String getIs_Item_Rule(){
		loadField( 35 );
		return( is_Item_Rule );
	}
	public void setIs_Item_Rule( String aValue){
		loadField( 35 );
		if( !equals( is_Item_Rule , aValue ) ) {
			String oldValue = is_Item_Rule;
			is_Item_Rule = aValue;
			fieldChanged( 35, "IsItemRule", oldValue, is_Item_Rule );
		}
	}
    protected String is_Coupon_Rule = null;
	public String getIs_Coupon_Rule(){
		loadField( 36 );
		return( is_Coupon_Rule );
	}
	public void setIs_Coupon_Rule( String aValue){
		loadField( 36 );
		if( !equals( is_Coupon_Rule , aValue ) ) {
			String oldValue = is_Coupon_Rule;
			is_Coupon_Rule = aValue;
			fieldChanged( 36, "IsCouponRule", oldValue, is_Coupon_Rule );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 37 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 37 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 37, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String associate_Inclusion_Category_Attribute_For_Target = null;
	public String getAssociate_Inclusion_Category_Attribute_For_Target(){
		loadField( 38 );
		return( associate_Inclusion_Category_Attribute_For_Target );
	}
	public void setAssociate_Inclusion_Category_Attribute_For_Target( String aValue){
		loadField( 38 );
		if( !equals( associate_Inclusion_Category_Attribute_For_Target , aValue ) ) {
			String oldValue = associate_Inclusion_Category_Attribute_For_Target;
			associate_Inclusion_Category_Attribute_For_Target = aValue;
			fieldChanged( 38, "AssociateInclusionCategoryAttributeForTarget", oldValue, associate_Inclusion_Category_Attribute_For_Target );
		}
	}
    protected String copy_Trigger_Inclusions_To_Target_Inclusions = null;
	public String getCopy_Trigger_Inclusions_To_Target_Inclusions(){
		loadField( 39 );
		return( copy_Trigger_Inclusions_To_Target_Inclusions );
	}
	public void setCopy_Trigger_Inclusions_To_Target_Inclusions( String aValue){
		loadField( 39 );
		if( !equals( copy_Trigger_Inclusions_To_Target_Inclusions , aValue ) ) {
			String oldValue = copy_Trigger_Inclusions_To_Target_Inclusions;
			copy_Trigger_Inclusions_To_Target_Inclusions = aValue;
			fieldChanged( 39, "CopyTriggerInclusionsToTargetInclusions", oldValue, copy_Trigger_Inclusions_To_Target_Inclusions );
		}
	}
    protected String associate_Exclusion_Category_Attribute_For_Target = null;
	public String getAssociate_Exclusion_Category_Attribute_For_Target(){
		loadField( 40 );
		return( associate_Exclusion_Category_Attribute_For_Target );
	}
	public void setAssociate_Exclusion_Category_Attribute_For_Target( String aValue){
		loadField( 40 );
		if( !equals( associate_Exclusion_Category_Attribute_For_Target , aValue ) ) {
			String oldValue = associate_Exclusion_Category_Attribute_For_Target;
			associate_Exclusion_Category_Attribute_For_Target = aValue;
			fieldChanged( 40, "AssociateExclusionCategoryAttributeForTarget", oldValue, associate_Exclusion_Category_Attribute_For_Target );
		}
	}
    protected String associate_Exclusion_Category_Attribute_For_Trigger = null;
	public String getAssociate_Exclusion_Category_Attribute_For_Trigger(){
		loadField( 41 );
		return( associate_Exclusion_Category_Attribute_For_Trigger );
	}
	public void setAssociate_Exclusion_Category_Attribute_For_Trigger( String aValue){
		loadField( 41 );
		if( !equals( associate_Exclusion_Category_Attribute_For_Trigger , aValue ) ) {
			String oldValue = associate_Exclusion_Category_Attribute_For_Trigger;
			associate_Exclusion_Category_Attribute_For_Trigger = aValue;
			fieldChanged( 41, "AssociateExclusionCategoryAttributeForTrigger", oldValue, associate_Exclusion_Category_Attribute_For_Trigger );
		}
	}
    /**
     * Null until set; writeXML writes Double values through the double overload of setAttribute.
     */
    protected Double common_Trigger_Quantity = null;
	public Double getCommon_Trigger_Quantity(){
		loadField( 42 );
		return( common_Trigger_Quantity );
	}
	public void setCommon_Trigger_Quantity( Double aValue){
		loadField( 42 );
		if( !equals( common_Trigger_Quantity , aValue ) ) {
			Double oldValue = common_Trigger_Quantity;
			common_Trigger_Quantity = aValue;
			fieldChanged( 42, "CommonTriggerQuantity", oldValue, common_Trigger_Quantity );
		}
	}
	public void setCommon_Trigger_Quantity( double aValue){
		// Boxes the value and delegates to the Double setter.
		setCommon_Trigger_Quantity( Double.valueOf(aValue) );
	}
    protected String is_Custom_Rule = null;
	public String getIs_Custom_Rule(){
		loadField( 43 );
		return( is_Custom_Rule );
	}
	public void setIs_Custom_Rule( String aValue){
		loadField( 43 );
		if( !equals( is_Custom_Rule , aValue ) ) {
			String oldValue = is_Custom_Rule;
			is_Custom_Rule = aValue;
			fieldChanged( 43, "IsCustomRule", oldValue, is_Custom_Rule );
		}
	}
    protected String copy_Trigger_Exclusions_To_Target_Exclusions = null;
	public String getCopy_Trigger_Exclusions_To_Target_Exclusions(){
		loadField( 44 );
		return( copy_Trigger_Exclusions_To_Target_Exclusions );
	}
	public void setCopy_Trigger_Exclusions_To_Target_Exclusions( String aValue){
		loadField( 44 );
		if( !equals( copy_Trigger_Exclusions_To_Target_Exclusions , aValue ) ) {
			String oldValue = copy_Trigger_Exclusions_To_Target_Exclusions;
			copy_Trigger_Exclusions_To_Target_Exclusions = aValue;
			fieldChanged( 44, "CopyTriggerExclusionsToTargetExclusions", oldValue, copy_Trigger_Exclusions_To_Target_Exclusions );
		}
	}
    protected String distribute_Adjustment = null;
	public String getDistribute_Adjustment(){
		loadField( 45 );
		return( distribute_Adjustment );
	}
	public void setDistribute_Adjustment( String aValue){
		loadField( 45 );
		if( !equals( distribute_Adjustment , aValue ) ) {
			String oldValue = distribute_Adjustment;
			distribute_Adjustment = aValue;
			fieldChanged( 45, "DistributeAdjustment", oldValue, distribute_Adjustment );
		}
	}
    protected String ignore_Rule_On_Price_Lock = null;
	public String getIgnore_Rule_On_Price_Lock(){
		loadField( 46 );
		return( ignore_Rule_On_Price_Lock );
	}
	public void setIgnore_Rule_On_Price_Lock( String aValue){
		loadField( 46 );
		if( !equals( ignore_Rule_On_Price_Lock , aValue ) ) {
			String oldValue = ignore_Rule_On_Price_Lock;
			ignore_Rule_On_Price_Lock = aValue;
			fieldChanged( 46, "IgnoreRuleOnPriceLock", oldValue, ignore_Rule_On_Price_Lock );
		}
	}
    protected String is_Item_Attribute_Value_Rule = null;
	public String getIs_Item_Attribute_Value_Rule(){
		loadField( 47 );
		return( is_Item_Attribute_Value_Rule );
	}
	public void setIs_Item_Attribute_Value_Rule( String aValue){
		loadField( 47 );
		if( !equals( is_Item_Attribute_Value_Rule , aValue ) ) {
			String oldValue = is_Item_Attribute_Value_Rule;
			is_Item_Attribute_Value_Rule = aValue;
			fieldChanged( 47, "IsItemAttributeValueRule", oldValue, is_Item_Attribute_Value_Rule );
		}
	}
    protected String is_Category_Rule = null;
	public String getIs_Category_Rule(){
		loadField( 48 );
		return( is_Category_Rule );
	}
	public void setIs_Category_Rule( String aValue){
		loadField( 48 );
		if( !equals( is_Category_Rule , aValue ) ) {
			String oldValue = is_Category_Rule;
			is_Category_Rule = aValue;
			fieldChanged( 48, "IsCategoryRule", oldValue, is_Category_Rule );
		}
	}
    protected String is_Non_Instant_Discount_Rule = null;
	public String getIs_Non_Instant_Discount_Rule(){
		loadField( 49 );
		return( is_Non_Instant_Discount_Rule );
	}
	public void setIs_Non_Instant_Discount_Rule( String aValue){
		loadField( 49 );
		if( !equals( is_Non_Instant_Discount_Rule , aValue ) ) {
			String oldValue = is_Non_Instant_Discount_Rule;
			is_Non_Instant_Discount_Rule = aValue;
			fieldChanged( 49, "IsNonInstantDiscountRule", oldValue, is_Non_Instant_Discount_Rule );
		}
	}
    protected String ignore_Rule_On_Manual_Adjustment = null;
	public String getIgnore_Rule_On_Manual_Adjustment(){
		loadField( 50 );
		return( ignore_Rule_On_Manual_Adjustment );
	}
	public void setIgnore_Rule_On_Manual_Adjustment( String aValue){
		loadField( 50 );
		if( !equals( ignore_Rule_On_Manual_Adjustment , aValue ) ) {
			String oldValue = ignore_Rule_On_Manual_Adjustment;
			ignore_Rule_On_Manual_Adjustment = aValue;
			fieldChanged( 50, "IgnoreRuleOnManualAdjustment", oldValue, ignore_Rule_On_Manual_Adjustment );
		}
	}
    protected String allow_Adjustment_GreaterThan_UnitPrice = null;
	public String getAllow_Adjustment_GreaterThan_UnitPrice(){
		loadField( 51 );
		return( allow_Adjustment_GreaterThan_UnitPrice );
	}
	public void setAllow_Adjustment_GreaterThan_UnitPrice( String aValue){
		loadField( 51 );
		if( !equals( allow_Adjustment_GreaterThan_UnitPrice , aValue ) ) {
			String oldValue = allow_Adjustment_GreaterThan_UnitPrice;
			allow_Adjustment_GreaterThan_UnitPrice = aValue;
			fieldChanged( 51, "AllowAdjustmentGreaterThanUnitPrice", oldValue, allow_Adjustment_GreaterThan_UnitPrice );
		}
	}
    protected String coupon_Key = null;
	/**
	 * The key that the coupon loaders use; a void value makes them cache null without querying.
	 */
	public String getCoupon_Key(){
		loadField( 52 );
		return( coupon_Key );
	}
	public void setCoupon_Key( String aValue){
		loadField( 52 );
		if( !equals( coupon_Key , aValue ) ) {
			String oldValue = coupon_Key;
			coupon_Key = aValue;
			fieldChanged( 52, "CouponKey", oldValue, coupon_Key );
		}
	}
    /**
     * lockid is a primitive that starts at 0.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 53 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 53 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 53, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change event from the current value to newValue without touching lockid or
     * either bit set. Package code can use it to announce a new lock before the stored value is
     * replaced.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 54 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 54 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 54, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 55 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 55 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 55, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 56 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 56 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 56, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 57 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 57 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 57, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 58 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 58 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 58, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 59 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 59 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 59, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Set once the list has been loaded or assigned; while it is false, the getter queries the
     * child table.
     */
    protected boolean Pricing_Rule_Target_CategoryListLoaded = false;
    public boolean isPricing_Rule_Target_CategoryListLoaded()
    {
        return ( Pricing_Rule_Target_CategoryListLoaded);
    }

    /**
     * Null until first access. A new rule never queries, so its first get yields an empty list.
     */
    protected List<YPM_Pricing_Rule_Target_Category> Pricing_Rule_Target_CategoryList = null;
    // To keep track of the objects that were deleted
	protected List deletedPricing_Rule_Target_CategoryList = null;

	/**
	 * Replaces the list outright; the getter creates a new empty one only when this field is null.
	 */
	public void setDeletedPricing_Rule_Target_CategoryList( List aList ) {
		deletedPricing_Rule_Target_CategoryList = aList;
	}

    public List getDeletedPricing_Rule_Target_CategoryList()
    {
		// Created empty on first request, so callers can add to it without a null check.
		if(deletedPricing_Rule_Target_CategoryList == null) {
		    deletedPricing_Rule_Target_CategoryList = new ArrayList();
		}
		return(deletedPricing_Rule_Target_CategoryList);
    }

    public void addPricing_Rule_Target_Category(YPM_Pricing_Rule_Target_Category anObj)
    {
       // Goes through the getter, so on a stored rule the existing children are loaded before the
       // new one is added.
       getPricing_Rule_Target_CategoryList().add(anObj);
    }

	public List<YPM_Pricing_Rule_Target_Category> getPricing_Rule_Target_CategoryList()
	{
		if(!Pricing_Rule_Target_CategoryListLoaded) {
		    loadPricing_Rule_Target_CategoryList();
		}
		return( Pricing_Rule_Target_CategoryList );
	}

	public void setPricing_Rule_Target_CategoryList(List aList)
	{
		// Assigning marks the list loaded, so the database is not queried afterwards even for a
		// stored rule. Passing null makes the getter return null, since the empty-list fallback
		// runs only inside the loader.
		Pricing_Rule_Target_CategoryList = aList;
		Pricing_Rule_Target_CategoryListLoaded = true;
	}
	protected void loadPricing_Rule_Target_CategoryList()
	{
		// Only stored rules query. The rule key is bound to the single ? of the where clause, and
		// Integer.MAX_VALUE leaves the number of rows unbounded.
		if( !isNewRecord() )
		{
			String whereClause = getPricing_Rule_Target_CategoryListWhereClause();
			// getPricing_Rule_Key goes through loadField, so building this value may itself load
			// columns first.
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			Pricing_Rule_Target_CategoryList = YPM_Pricing_Rule_Target_CategoryDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Pricing_Rule_Target_CategoryList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Target_Category o = (YPM_Pricing_Rule_Target_Category) i.next();
				// Each child is pointed at this rule instance after it is read.
				o.setPricingRule((YPM_Pricing_Rule)this);
			}
		}
		// A new rule, or a null result from the list call, leaves an empty list instead of null.
		if( Pricing_Rule_Target_CategoryList == null )
		{
			Pricing_Rule_Target_CategoryList = new ArrayList();
		}
		Pricing_Rule_Target_CategoryListLoaded = true;
	}

	protected String getPricing_Rule_Target_CategoryListWhereClause()
	{
		// Protected so a subclass can replace the query; the loader binds exactly one value, so
		// the clause must keep a single ?.
		return(" WHERE YPM_PRICING_RULE_TARG_CATEGORY.PRICING_RULE_KEY=  ? ");
	}

    /**
     * Category children keep a deleted list but have no add method; callers add through the
     * returned list.
     */
    protected boolean Pricing_Rule_CategoryListLoaded = false;
    public boolean isPricing_Rule_CategoryListLoaded()
    {
        return ( Pricing_Rule_CategoryListLoaded);
    }

    protected List<YPM_Pricing_Rule_Category> Pricing_Rule_CategoryList = null;
    // To keep track of the objects that were deleted
	protected List deletedPricing_Rule_CategoryList = null;

	public void setDeletedPricing_Rule_CategoryList( List aList ) {
		deletedPricing_Rule_CategoryList = aList;
	}

    public List getDeletedPricing_Rule_CategoryList()
    {
		if(deletedPricing_Rule_CategoryList == null) {
		    deletedPricing_Rule_CategoryList = new ArrayList();
		}
		return(deletedPricing_Rule_CategoryList);
    }

	/**
	 * Loads on first call exactly like the target-category list, against the category table.
	 */
	public List<YPM_Pricing_Rule_Category> getPricing_Rule_CategoryList()
	{
		if(!Pricing_Rule_CategoryListLoaded) {
		    loadPricing_Rule_CategoryList();
		}
		return( Pricing_Rule_CategoryList );
	}

	/**
	 * Same effect as the other list setters: the list is marked loaded and no query follows.
	 */
	public void setPricing_Rule_CategoryList(List aList)
	{
		Pricing_Rule_CategoryList = aList;
		Pricing_Rule_CategoryListLoaded = true;
	}
	protected void loadPricing_Rule_CategoryList()
	{
		// New rules skip the query and end with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getPricing_Rule_CategoryListWhereClause();
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			// Same rule-key lookup with no row limit, handled by the category home.
			Pricing_Rule_CategoryList = YPM_Pricing_Rule_CategoryDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Pricing_Rule_CategoryList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Category o = (YPM_Pricing_Rule_Category) i.next();
				o.setPricingRule((YPM_Pricing_Rule)this);
			}
		}
		// Null falls back to an empty list before the loaded flag is set.
		if( Pricing_Rule_CategoryList == null )
		{
			Pricing_Rule_CategoryList = new ArrayList();
		}
		Pricing_Rule_CategoryListLoaded = true;
	}

	protected String getPricing_Rule_CategoryListWhereClause()
	{
		// One ? bound to the rule key by the loader.
		return(" WHERE YPM_PRICING_RULE_CATEGORY.PRICING_RULE_KEY=  ? ");
	}

    /**
     * Target attribute values have both an add method and a deleted list.
     */
    protected boolean Pricing_Rule_Target_Attribute_ValueListLoaded = false;
    public boolean isPricing_Rule_Target_Attribute_ValueListLoaded()
    {
        return ( Pricing_Rule_Target_Attribute_ValueListLoaded);
    }

    protected List<YPM_Pricing_Rule_Target_Attribute_Value> Pricing_Rule_Target_Attribute_ValueList = null;
    // To keep track of the objects that were deleted
	protected List deletedPricing_Rule_Target_Attribute_ValueList = null;

	public void setDeletedPricing_Rule_Target_Attribute_ValueList( List aList ) {
		deletedPricing_Rule_Target_Attribute_ValueList = aList;
	}

    public List getDeletedPricing_Rule_Target_Attribute_ValueList()
    {
		if(deletedPricing_Rule_Target_Attribute_ValueList == null) {
		    deletedPricing_Rule_Target_Attribute_ValueList = new ArrayList();
		}
		return(deletedPricing_Rule_Target_Attribute_ValueList);
    }

    /**
     * Adding through the getter loads the stored children of an existing rule first.
     */
    public void addPricing_Rule_Target_Attribute_Value(YPM_Pricing_Rule_Target_Attribute_Value anObj)
    {
       getPricing_Rule_Target_Attribute_ValueList().add(anObj);
    }

	public List<YPM_Pricing_Rule_Target_Attribute_Value> getPricing_Rule_Target_Attribute_ValueList()
	{
		if(!Pricing_Rule_Target_Attribute_ValueListLoaded) {
		    loadPricing_Rule_Target_Attribute_ValueList();
		}
		return( Pricing_Rule_Target_Attribute_ValueList );
	}

	/**
	 * Marks the list loaded; a later get returns exactly what was passed here.
	 */
	public void setPricing_Rule_Target_Attribute_ValueList(List aList)
	{
		Pricing_Rule_Target_Attribute_ValueList = aList;
		Pricing_Rule_Target_Attribute_ValueListLoaded = true;
	}
	protected void loadPricing_Rule_Target_Attribute_ValueList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPricing_Rule_Target_Attribute_ValueListWhereClause();
			// Binds the rule key, with the same key formatting as every other list loader.
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			Pricing_Rule_Target_Attribute_ValueList = YPM_Pricing_Rule_Target_Attribute_ValueDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Pricing_Rule_Target_Attribute_ValueList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Target_Attribute_Value o = (YPM_Pricing_Rule_Target_Attribute_Value) i.next();
				// Links each loaded child back to this rule.
				o.setPricingRule((YPM_Pricing_Rule)this);
			}
		}
		if( Pricing_Rule_Target_Attribute_ValueList == null )
		{
			Pricing_Rule_Target_Attribute_ValueList = new ArrayList();
		}
		Pricing_Rule_Target_Attribute_ValueListLoaded = true;
	}

	protected String getPricing_Rule_Target_Attribute_ValueListWhereClause()
	{
		// Overridable; the loader binds one value for the ?.
		return(" WHERE YPM_PRCNG_RULE_TARG_ATTR_VALUE.PRICING_RULE_KEY=  ? ");
	}

    /**
     * Attribute values have a deleted list but no add method.
     */
    protected boolean Pricing_Rule_Attribute_ValueListLoaded = false;
    public boolean isPricing_Rule_Attribute_ValueListLoaded()
    {
        return ( Pricing_Rule_Attribute_ValueListLoaded);
    }

    protected List<YPM_Pricing_Rule_Attribute_Value> Pricing_Rule_Attribute_ValueList = null;
    // To keep track of the objects that were deleted
	protected List deletedPricing_Rule_Attribute_ValueList = null;

	public void setDeletedPricing_Rule_Attribute_ValueList( List aList ) {
		deletedPricing_Rule_Attribute_ValueList = aList;
	}

    public List getDeletedPricing_Rule_Attribute_ValueList()
    {
		if(deletedPricing_Rule_Attribute_ValueList == null) {
		    deletedPricing_Rule_Attribute_ValueList = new ArrayList();
		}
		return(deletedPricing_Rule_Attribute_ValueList);
    }

	/**
	 * Same lazy path: query on first call for a stored rule, empty list for a new one.
	 */
	public List<YPM_Pricing_Rule_Attribute_Value> getPricing_Rule_Attribute_ValueList()
	{
		if(!Pricing_Rule_Attribute_ValueListLoaded) {
		    loadPricing_Rule_Attribute_ValueList();
		}
		return( Pricing_Rule_Attribute_ValueList );
	}

	public void setPricing_Rule_Attribute_ValueList(List aList)
	{
		Pricing_Rule_Attribute_ValueList = aList;
		Pricing_Rule_Attribute_ValueListLoaded = true;
	}
	protected void loadPricing_Rule_Attribute_ValueList()
	{
		// Skipped for a new rule, whose list then starts empty.
		if( !isNewRecord() )
		{
			String whereClause = getPricing_Rule_Attribute_ValueListWhereClause();
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			Pricing_Rule_Attribute_ValueList = YPM_Pricing_Rule_Attribute_ValueDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Pricing_Rule_Attribute_ValueList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Attribute_Value o = (YPM_Pricing_Rule_Attribute_Value) i.next();
				// Each attribute value is pointed at this rule.
				o.setPricingRule((YPM_Pricing_Rule)this);
			}
		}
		if( Pricing_Rule_Attribute_ValueList == null )
		{
			Pricing_Rule_Attribute_ValueList = new ArrayList();
		}
		Pricing_Rule_Attribute_ValueListLoaded = true;
	}

	protected String getPricing_Rule_Attribute_ValueListWhereClause()
	{
		// The single ? receives the rule key.
		return(" WHERE YPM_PRICING_RULE_ATTR_VALUE.PRICING_RULE_KEY=  ? ");
	}

    /**
     * Target items have both an add method and a deleted list.
     */
    protected boolean Pricing_Rule_Target_ItemListLoaded = false;
    public boolean isPricing_Rule_Target_ItemListLoaded()
    {
        return ( Pricing_Rule_Target_ItemListLoaded);
    }

    protected List<YPM_Pricing_Rule_Target_Item> Pricing_Rule_Target_ItemList = null;
    // To keep track of the objects that were deleted
	protected List deletedPricing_Rule_Target_ItemList = null;

	public void setDeletedPricing_Rule_Target_ItemList( List aList ) {
		deletedPricing_Rule_Target_ItemList = aList;
	}

    public List getDeletedPricing_Rule_Target_ItemList()
    {
		if(deletedPricing_Rule_Target_ItemList == null) {
		    deletedPricing_Rule_Target_ItemList = new ArrayList();
		}
		return(deletedPricing_Rule_Target_ItemList);
    }

    /**
     * Loads the stored target items before appending, so the list is never a partial view.
     */
    public void addPricing_Rule_Target_Item(YPM_Pricing_Rule_Target_Item anObj)
    {
       getPricing_Rule_Target_ItemList().add(anObj);
    }

	public List<YPM_Pricing_Rule_Target_Item> getPricing_Rule_Target_ItemList()
	{
		if(!Pricing_Rule_Target_ItemListLoaded) {
		    loadPricing_Rule_Target_ItemList();
		}
		return( Pricing_Rule_Target_ItemList );
	}

	/**
	 * A list set here is kept even if it differs from the database.
	 */
	public void setPricing_Rule_Target_ItemList(List aList)
	{
		Pricing_Rule_Target_ItemList = aList;
		Pricing_Rule_Target_ItemListLoaded = true;
	}
	protected void loadPricing_Rule_Target_ItemList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPricing_Rule_Target_ItemListWhereClause();
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			// Unbounded select by rule key through the target-item home.
			Pricing_Rule_Target_ItemList = YPM_Pricing_Rule_Target_ItemDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Pricing_Rule_Target_ItemList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Target_Item o = (YPM_Pricing_Rule_Target_Item) i.next();
				o.setPricingRule((YPM_Pricing_Rule)this);
			}
		}
		if( Pricing_Rule_Target_ItemList == null )
		{
			Pricing_Rule_Target_ItemList = new ArrayList();
		}
		Pricing_Rule_Target_ItemListLoaded = true;
	}

	protected String getPricing_Rule_Target_ItemListWhereClause()
	{
		// Overridable clause with one ?.
		return(" WHERE YPM_PRICING_RULE_TARGET_ITEM.PRICING_RULE_KEY=  ? ");
	}

    /**
     * Items have a deleted list but no add method.
     */
    protected boolean Pricing_Rule_ItemListLoaded = false;
    public boolean isPricing_Rule_ItemListLoaded()
    {
        return ( Pricing_Rule_ItemListLoaded);
    }

    protected List<YPM_Pricing_Rule_Item> Pricing_Rule_ItemList = null;
    // To keep track of the objects that were deleted
	protected List deletedPricing_Rule_ItemList = null;

	public void setDeletedPricing_Rule_ItemList( List aList ) {
		deletedPricing_Rule_ItemList = aList;
	}

    public List getDeletedPricing_Rule_ItemList()
    {
		if(deletedPricing_Rule_ItemList == null) {
		    deletedPricing_Rule_ItemList = new ArrayList();
		}
		return(deletedPricing_Rule_ItemList);
    }

	/**
	 * Queries on first call only; later calls return the cached list, including any in-memory
	 * additions.
	 */
	public List<YPM_Pricing_Rule_Item> getPricing_Rule_ItemList()
	{
		if(!Pricing_Rule_ItemListLoaded) {
		    loadPricing_Rule_ItemList();
		}
		return( Pricing_Rule_ItemList );
	}

	public void setPricing_Rule_ItemList(List aList)
	{
		Pricing_Rule_ItemList = aList;
		Pricing_Rule_ItemListLoaded = true;
	}
	/**
	 * A new rule gets an empty list without a query.
	 */
	protected void loadPricing_Rule_ItemList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPricing_Rule_ItemListWhereClause();
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			// Reads all items for the rule key.
			Pricing_Rule_ItemList = YPM_Pricing_Rule_ItemDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Pricing_Rule_ItemList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Item o = (YPM_Pricing_Rule_Item) i.next();
				o.setPricingRule((YPM_Pricing_Rule)this);
			}
		}
		if( Pricing_Rule_ItemList == null )
		{
			Pricing_Rule_ItemList = new ArrayList();
		}
		Pricing_Rule_ItemListLoaded = true;
	}

	protected String getPricing_Rule_ItemListWhereClause()
	{
		// One ? bound to the rule key.
		return(" WHERE YPM_PRICING_RULE_ITEM.PRICING_RULE_KEY=  ? ");
	}

    /**
     * The action list and every list after it keep no deleted list.
     */
    protected boolean Pricing_Rule_ActionListLoaded = false;
    public boolean isPricing_Rule_ActionListLoaded()
    {
        return ( Pricing_Rule_ActionListLoaded);
    }

    /**
     * No add method; callers add through the returned list.
     */
    protected List<YPM_Pricing_Rule_Action> Pricing_Rule_ActionList = null;
	public List<YPM_Pricing_Rule_Action> getPricing_Rule_ActionList()
	{
		if(!Pricing_Rule_ActionListLoaded) {
		    loadPricing_Rule_ActionList();
		}
		return( Pricing_Rule_ActionList );
	}

	public void setPricing_Rule_ActionList(List aList)
	{
		Pricing_Rule_ActionList = aList;
		Pricing_Rule_ActionListLoaded = true;
	}
	/**
	 * Same lazy load by rule key as the other child lists.
	 */
	protected void loadPricing_Rule_ActionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPricing_Rule_ActionListWhereClause();
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			Pricing_Rule_ActionList = YPM_Pricing_Rule_ActionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Pricing_Rule_ActionList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Action o = (YPM_Pricing_Rule_Action) i.next();
				// Each action is pointed at this rule.
				o.setPricingRule((YPM_Pricing_Rule)this);
			}
		}
		if( Pricing_Rule_ActionList == null )
		{
			Pricing_Rule_ActionList = new ArrayList();
		}
		Pricing_Rule_ActionListLoaded = true;
	}

	protected String getPricing_Rule_ActionListWhereClause()
	{
		// The loader binds the rule key to this ?.
		return(" WHERE YPM_PRICING_RULE_ACTION.PRICING_RULE_KEY=  ? ");
	}

    /**
     * No isLoaded accessor; the flag is reachable only from the package and subclasses.
     */
    protected boolean Pricing_Rule_Pricelist_ExclusionListLoaded = false;
    protected List<YPM_Pricing_Rule_Pricelist_Exclusion> Pricing_Rule_Pricelist_ExclusionList = null;
	public List<YPM_Pricing_Rule_Pricelist_Exclusion> getPricing_Rule_Pricelist_ExclusionList()
	{
		if(!Pricing_Rule_Pricelist_ExclusionListLoaded) {
		    loadPricing_Rule_Pricelist_ExclusionList();
		}
		return( Pricing_Rule_Pricelist_ExclusionList );
	}

	/**
	 * Marks the list loaded so the getter does not query.
	 */
	public void setPricing_Rule_Pricelist_ExclusionList(List aList)
	{
		Pricing_Rule_Pricelist_ExclusionList = aList;
		Pricing_Rule_Pricelist_ExclusionListLoaded = true;
	}
	protected void loadPricing_Rule_Pricelist_ExclusionList()
	{
		if( !isNewRecord() )
		{
			// Stored rules read their exclusions by rule key with no row limit.
			String whereClause = getPricing_Rule_Pricelist_ExclusionListWhereClause();
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			Pricing_Rule_Pricelist_ExclusionList = YPM_Pricing_Rule_Pricelist_ExclusionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Pricing_Rule_Pricelist_ExclusionList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Pricelist_Exclusion o = (YPM_Pricing_Rule_Pricelist_Exclusion) i.next();
				o.setPricingRule((YPM_Pricing_Rule)this);
			}
		}
		if( Pricing_Rule_Pricelist_ExclusionList == null )
		{
			Pricing_Rule_Pricelist_ExclusionList = new ArrayList();
		}
		Pricing_Rule_Pricelist_ExclusionListLoaded = true;
	}

	protected String getPricing_Rule_Pricelist_ExclusionListWhereClause()
	{
		// Single ?, bound to the rule key.
		return(" WHERE YPM_PRICING_RULE_PRCLST_EXCL.PRICING_RULE_KEY=  ? ");
	}

    /**
     * Price-type target children have an add method but no deleted list.
     */
    protected boolean Pricing_Rule_Price_Type_TargetListLoaded = false;
    protected List<YPM_Pricing_Rule_Price_Type_Target> Pricing_Rule_Price_Type_TargetList = null;
    /**
     * Loads stored price-type targets before adding.
     */
    public void addPricing_Rule_Price_Type_Target(YPM_Pricing_Rule_Price_Type_Target anObj)
    {
       getPricing_Rule_Price_Type_TargetList().add(anObj);
    }

	public List<YPM_Pricing_Rule_Price_Type_Target> getPricing_Rule_Price_Type_TargetList()
	{
		if(!Pricing_Rule_Price_Type_TargetListLoaded) {
		    loadPricing_Rule_Price_Type_TargetList();
		}
		return( Pricing_Rule_Price_Type_TargetList );
	}

	public void setPricing_Rule_Price_Type_TargetList(List aList)
	{
		Pricing_Rule_Price_Type_TargetList = aList;
		Pricing_Rule_Price_Type_TargetListLoaded = true;
	}
	protected void loadPricing_Rule_Price_Type_TargetList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPricing_Rule_Price_Type_TargetListWhereClause();
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			// Unbounded select by rule key.
			Pricing_Rule_Price_Type_TargetList = YPM_Pricing_Rule_Price_Type_TargetDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Pricing_Rule_Price_Type_TargetList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Price_Type_Target o = (YPM_Pricing_Rule_Price_Type_Target) i.next();
				// These children use setPricing_Rule rather than setPricingRule for the link back
				// to the rule.
				o.setPricing_Rule((YPM_Pricing_Rule)this);
			}
		}
		if( Pricing_Rule_Price_Type_TargetList == null )
		{
			Pricing_Rule_Price_Type_TargetList = new ArrayList();
		}
		Pricing_Rule_Price_Type_TargetListLoaded = true;
	}

	protected String getPricing_Rule_Price_Type_TargetListWhereClause()
	{
		// One ? for the rule key.
		return(" WHERE YPM_PRC_RULE_PRC_TYP_TARG.PRICING_RULE_KEY=  ? ");
	}

    /**
     * Package-private flag read by isCouponLoaded and set whenever setCoupon runs.
     */
    boolean couponLoaded = false;
    protected YPM_Coupon coupon;

    public boolean isCouponLoaded()
    {
        return ( couponLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YPM_Coupon
     */
    public  YPM_Coupon getCoupon()
    {
        // The first call loads and caches the coupon. Later calls return the cache, even if the
        // coupon key has changed since.
        if( !couponLoaded) {
			loadcoupon();
		}
        return( coupon);
    }

    public void setCoupon( YPM_Coupon aValue)
    {
        coupon = aValue;
        // The cache counts as loaded even when it holds null, so a missing coupon is not looked up
        // again.
        couponLoaded = true;
    }

    protected void loadcoupon()
    {
		// A void coupon key caches null without a query; on a stored rule, getCoupon_Key may
		// itself load columns first.
		if( YFCCommon.isVoid( getCoupon_Key())) {
			setCoupon( null );
		}
        else {
			// Matches the coupon table on its key, with one ? bound to the coupon key.
			String whereClause = " WHERE (YPM_COUPON.COUPON_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CouponKey", YFCEntityDBHome.fixDBStringForPS(getCoupon_Key()), "String" ) };
			// The single selected entity is cast to YPM_Coupon and cached through setCoupon.
			setCoupon((YPM_Coupon)YPM_CouponDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Price-type trigger children have an add method but no deleted list.
     */
    protected boolean Pricing_Rule_Price_Type_TriggerListLoaded = false;
    protected List<YPM_Pricing_Rule_Price_Type_Trigger> Pricing_Rule_Price_Type_TriggerList = null;
    /**
     * Loads stored triggers before appending.
     */
    public void addPricing_Rule_Price_Type_Trigger(YPM_Pricing_Rule_Price_Type_Trigger anObj)
    {
       getPricing_Rule_Price_Type_TriggerList().add(anObj);
    }

	public List<YPM_Pricing_Rule_Price_Type_Trigger> getPricing_Rule_Price_Type_TriggerList()
	{
		if(!Pricing_Rule_Price_Type_TriggerListLoaded) {
		    loadPricing_Rule_Price_Type_TriggerList();
		}
		return( Pricing_Rule_Price_Type_TriggerList );
	}

	public void setPricing_Rule_Price_Type_TriggerList(List aList)
	{
		Pricing_Rule_Price_Type_TriggerList = aList;
		Pricing_Rule_Price_Type_TriggerListLoaded = true;
	}
	protected void loadPricing_Rule_Price_Type_TriggerList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPricing_Rule_Price_Type_TriggerListWhereClause();
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			// Reads all triggers for the rule key.
			Pricing_Rule_Price_Type_TriggerList = YPM_Pricing_Rule_Price_Type_TriggerDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Pricing_Rule_Price_Type_TriggerList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Price_Type_Trigger o = (YPM_Pricing_Rule_Price_Type_Trigger) i.next();
				o.setPricing_Rule((YPM_Pricing_Rule)this);
			}
		}
		if( Pricing_Rule_Price_Type_TriggerList == null )
		{
			Pricing_Rule_Price_Type_TriggerList = new ArrayList();
		}
		Pricing_Rule_Price_Type_TriggerListLoaded = true;
	}

	protected String getPricing_Rule_Price_Type_TriggerListWhereClause()
	{
		// One ? for the rule key.
		return(" WHERE YPM_PRC_RULE_PRC_TYP_TRIG.PRICING_RULE_KEY=  ? ");
	}

    /**
     * Assignment children have neither an add method nor a deleted list.
     */
    protected boolean PricingRuleAssignmentListLoaded = false;
    protected List<YPM_Pricing_Rule_Assignment> PricingRuleAssignmentList = null;
	public List<YPM_Pricing_Rule_Assignment> getPricingRuleAssignmentList()
	{
		if(!PricingRuleAssignmentListLoaded) {
		    loadPricingRuleAssignmentList();
		}
		return( PricingRuleAssignmentList );
	}

	public void setPricingRuleAssignmentList(List aList)
	{
		PricingRuleAssignmentList = aList;
		PricingRuleAssignmentListLoaded = true;
	}
	protected void loadPricingRuleAssignmentList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPricingRuleAssignmentListWhereClause();
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			// Unbounded select by rule key through the assignment home.
			PricingRuleAssignmentList = YPM_Pricing_Rule_AssignmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PricingRuleAssignmentList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Assignment o = (YPM_Pricing_Rule_Assignment) i.next();
				// Each assignment is linked back to this rule.
				o.setPricing_Rule((YPM_Pricing_Rule)this);
			}
		}
		if( PricingRuleAssignmentList == null )
		{
			PricingRuleAssignmentList = new ArrayList();
		}
		PricingRuleAssignmentListLoaded = true;
	}

	protected String getPricingRuleAssignmentListWhereClause()
	{
		// Single ? for the rule key.
		return(" WHERE YPM_PRICING_RULE_ASSIGNMENT.PRICING_RULE_KEY=  ? ");
	}

    /**
     * Seller assignments load the same way as the other child lists.
     */
    protected boolean PricingRuleSellerAssignmentListLoaded = false;
    protected List<YPM_Pricing_Rule_Seller_Assignment> PricingRuleSellerAssignmentList = null;
	public List<YPM_Pricing_Rule_Seller_Assignment> getPricingRuleSellerAssignmentList()
	{
		if(!PricingRuleSellerAssignmentListLoaded) {
		    loadPricingRuleSellerAssignmentList();
		}
		return( PricingRuleSellerAssignmentList );
	}

	/**
	 * Setting the list stops any later query for it.
	 */
	public void setPricingRuleSellerAssignmentList(List aList)
	{
		PricingRuleSellerAssignmentList = aList;
		PricingRuleSellerAssignmentListLoaded = true;
	}
	protected void loadPricingRuleSellerAssignmentList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPricingRuleSellerAssignmentListWhereClause();
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			// Reads every seller assignment for this rule key.
			PricingRuleSellerAssignmentList = YPM_Pricing_Rule_Seller_AssignmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PricingRuleSellerAssignmentList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Seller_Assignment o = (YPM_Pricing_Rule_Seller_Assignment) i.next();
				o.setPricing_Rule((YPM_Pricing_Rule)this);
			}
		}
		if( PricingRuleSellerAssignmentList == null )
		{
			PricingRuleSellerAssignmentList = new ArrayList();
		}
		PricingRuleSellerAssignmentListLoaded = true;
	}

	protected String getPricingRuleSellerAssignmentListWhereClause()
	{
		// One ? for the rule key.
		return(" WHERE YPM_PRC_RULE_SLR_ASSNMNT.PRICING_RULE_KEY=  ? ");
	}

    /**
     * Locale children are read on demand like the other lists.
     */
    protected boolean Pricing_Rule_LocaleListLoaded = false;
    protected List<YPM_Pricing_Rule_Locale> Pricing_Rule_LocaleList = null;
	public List<YPM_Pricing_Rule_Locale> getPricing_Rule_LocaleList()
	{
		if(!Pricing_Rule_LocaleListLoaded) {
		    loadPricing_Rule_LocaleList();
		}
		return( Pricing_Rule_LocaleList );
	}

	public void setPricing_Rule_LocaleList(List aList)
	{
		Pricing_Rule_LocaleList = aList;
		Pricing_Rule_LocaleListLoaded = true;
	}
	/**
	 * A new rule skips the query and ends with an empty list.
	 */
	protected void loadPricing_Rule_LocaleList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPricing_Rule_LocaleListWhereClause();
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			// Unbounded select by rule key through the locale home.
			Pricing_Rule_LocaleList = YPM_Pricing_Rule_LocaleDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Pricing_Rule_LocaleList.iterator();
			while( i.hasNext())
			{
				YPM_Pricing_Rule_Locale o = (YPM_Pricing_Rule_Locale) i.next();
				o.setPricing_Rule((YPM_Pricing_Rule)this);
			}
		}
		if( Pricing_Rule_LocaleList == null )
		{
			Pricing_Rule_LocaleList = new ArrayList();
		}
		Pricing_Rule_LocaleListLoaded = true;
	}

	protected String getPricing_Rule_LocaleListWhereClause()
	{
		// Single ?, bound to the rule key.
		return(" WHERE YPM_PRICING_RULE_LOCALE.PRICING_RULE_KEY=  ? ");
	}

    /**
     * A second cache filled by the same query as coupon; loading one does not fill the other.
     */
    boolean coupon_internalBasicLoaded = false;
    protected YPM_Coupon coupon_internalBasic;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YPM_Coupon
     */
    public  YPM_Coupon getCoupon_internalBasic()
    {
        // Loads on first call and returns the cache afterwards.
        if( !coupon_internalBasicLoaded) {
			loadcoupon_internalBasic();
		}
        return( coupon_internalBasic);
    }

    /**
     * Marks this cache loaded, whatever value is passed.
     */
    public void setCoupon_internalBasic( YPM_Coupon aValue)
    {
        coupon_internalBasic = aValue;
        coupon_internalBasicLoaded = true;
    }

    protected void loadcoupon_internalBasic()
    {
		// A void coupon key caches null without a query.
		if( YFCCommon.isVoid( getCoupon_Key())) {
			setCoupon_internalBasic( null );
		}
        else {
			String whereClause = " WHERE (YPM_COUPON.COUPON_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CouponKey", YFCEntityDBHome.fixDBStringForPS(getCoupon_Key()), "String" ) };
			setCoupon_internalBasic((YPM_Coupon)YPM_CouponDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is used for data security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The rule is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list, so XML attributes the home does not know are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Checks the type in order: YTime, then YTimestamp or YDate, then everything else
				// as the raw string, where a null String value becomes a single space.
				if("YTime".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTime.getYTime(value));
				else
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Null and objects of other classes are never equal to a rule.
			if(o == null || !(o instanceof YPM_Pricing_RuleBase))
			{
				return(false);
			}
			YPM_Pricing_RuleBase other = (YPM_Pricing_RuleBase) o;
			// When either key is null, equality falls back to identity, so two new rules without
			// keys are equal only if they are the same object. The getter calls may load columns
			// first.
			if(!(this.getPricing_Rule_Key() != null && other.getPricing_Rule_Key() != null))
			{
				return( this == o );
			}
			// Two rules with the same key are equal even when their other fields differ.
			return( equals( this.getPricing_Rule_Key(), other.getPricing_Rule_Key() ) );
	}

	public int hashCode( )
	{
		// The hash follows the key, as equals does, so set the key before putting a rule in a
		// hashed collection; otherwise the identity hash is used until then.
		if(this.getPricing_Rule_Key() != null)
		{
		 return( this.getPricing_Rule_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the default element name PricingRule.
		return(getXML( doc,template,PRICING_RULE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The extension data is built only when a before extension is registered.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Columns are written first, then the children in the order the template lists them.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// With no template, only the columns are written and no child list or coupon is loaded.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Target category, target attribute value, target item and action lists go to
				// overridable methods; the others are built inline.
				if (isListTag("PricingRuleTargetCategoryList", tagName)) {
					getPricingRuleTargetCategoryListXML( retVal, tmpNode);
				}
				else if (isListTag("PricingRuleCategoryList", tagName)) {
					// Each requested list gets a wrapper element even when it is empty. Children
					// use the template's first child element as their template and its tag as
					// element name, or their default when there is none.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Calling the getter loads the list from the database if it is not loaded yet.
					Iterator j = getPricing_Rule_CategoryList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricing_Rule_Category anObj = (YPM_Pricing_Rule_Category) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("PricingRuleTargetAttributeValueList", tagName)) {
					getPricingRuleTargetAttributeValueListXML( retVal, tmpNode);
				}
				else if (isListTag("PricingRuleAttributeValueList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPricing_Rule_Attribute_ValueList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricing_Rule_Attribute_Value anObj = (YPM_Pricing_Rule_Attribute_Value) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("PricingRuleTargetItemList", tagName)) {
					getPricingRuleTargetItemListXML( retVal, tmpNode);
				}
				else if (isListTag("PricingRuleItemList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPricing_Rule_ItemList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricing_Rule_Item anObj = (YPM_Pricing_Rule_Item) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("PricingRuleActionList", tagName)) {
					getPricingRuleActionListXML( retVal, tmpNode);
				}
				else if (isListTag("PricingRulePricelistExclusionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPricing_Rule_Pricelist_ExclusionList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricing_Rule_Pricelist_Exclusion anObj = (YPM_Pricing_Rule_Pricelist_Exclusion) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("PricingRulePriceTypeTargetList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPricing_Rule_Price_Type_TargetList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricing_Rule_Price_Type_Target anObj = (YPM_Pricing_Rule_Price_Type_Target) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Coupon".equals(tagName ) && getCoupon() != null) {
					retVal.appendChild( getCoupon().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("PricingRulePriceTypeTriggerList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPricing_Rule_Price_Type_TriggerList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricing_Rule_Price_Type_Trigger anObj = (YPM_Pricing_Rule_Price_Type_Trigger) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("PricingRuleAssignmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPricingRuleAssignmentList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricing_Rule_Assignment anObj = (YPM_Pricing_Rule_Assignment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("PricingRuleSellerAssignmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPricingRuleSellerAssignmentList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricing_Rule_Seller_Assignment anObj = (YPM_Pricing_Rule_Seller_Assignment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("PricingRuleLocaleList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPricing_Rule_LocaleList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricing_Rule_Locale anObj = (YPM_Pricing_Rule_Locale) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Coupon_internalBasic".equals(tagName ) && getCoupon_internalBasic() != null) {
					// Same rule for the second coupon cache, under its own tag.
					retVal.appendChild( getCoupon_internalBasic().getXML( doc, tmpNode, tagName));
				}
			}
		}
		// The after extension may replace the element; whatever it leaves in epdata.retVal is
		// returned.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Reuses the data from the before extension when it exists, and builds it here
			// otherwise.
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
	 * Writes the list the template child asks for; the implementation class writes it its own
	 * way.
	 */
	protected void getPricingRuleTargetItemListXML(YFCElement retVal,YFCElement tmpNode)
	{
		// The wrapper comes from retVal's owner document, so no document parameter is needed.
		YFCDocument doc = retVal.getOwnerDocument();
		String tagName = tmpNode.getTagName();
		YFCElement listChild = doc.createElement( tagName);
		retVal.appendChild( listChild );
		YFCElement childTemplate = tmpNode.getFirstChildElement();
		// Loads the target items on first use, then writes one child element per item.
		Iterator j = getPricing_Rule_Target_ItemList().iterator();
		while( j.hasNext() )
		{
			YPM_Pricing_Rule_Target_Item anObj = (YPM_Pricing_Rule_Target_Item) j.next();
			listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
		}
	}

	/**
	 * Writes the list the template child asks for; the implementation class writes it its own
	 * way.
	 */
	protected void getPricingRuleTargetCategoryListXML(YFCElement retVal,YFCElement tmpNode)
	{
		// Same wrapper-and-children layout as the inline lists, built from retVal's document.
		YFCDocument doc = retVal.getOwnerDocument();
		String tagName = tmpNode.getTagName();
		YFCElement listChild = doc.createElement( tagName);
		retVal.appendChild( listChild );
		YFCElement childTemplate = tmpNode.getFirstChildElement();
		// Loads target categories if needed before writing them.
		Iterator j = getPricing_Rule_Target_CategoryList().iterator();
		while( j.hasNext() )
		{
			YPM_Pricing_Rule_Target_Category anObj = (YPM_Pricing_Rule_Target_Category) j.next();
			listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
		}
	}

	/**
	 * Writes the list the template child asks for; the implementation class writes it its own
	 * way.
	 */
	protected void getPricingRuleTargetAttributeValueListXML(YFCElement retVal,YFCElement tmpNode)
	{
		YFCDocument doc = retVal.getOwnerDocument();
		String tagName = tmpNode.getTagName();
		YFCElement listChild = doc.createElement( tagName);
		retVal.appendChild( listChild );
		YFCElement childTemplate = tmpNode.getFirstChildElement();
		// Loads target attribute values if needed; with no child template each writes its default
		// element.
		Iterator j = getPricing_Rule_Target_Attribute_ValueList().iterator();
		while( j.hasNext() )
		{
			YPM_Pricing_Rule_Target_Attribute_Value anObj = (YPM_Pricing_Rule_Target_Attribute_Value) j.next();
			listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
		}
	}

	/**
	 * Writes the list the template child asks for; the implementation class writes it its own
	 * way.
	 */
	protected void getPricingRuleActionListXML(YFCElement retVal,YFCElement tmpNode)
	{
		YFCDocument doc = retVal.getOwnerDocument();
		String tagName = tmpNode.getTagName();
		YFCElement listChild = doc.createElement( tagName);
		retVal.appendChild( listChild );
		YFCElement childTemplate = tmpNode.getFirstChildElement();
		// Loads actions if needed; a template child with no first element writes every action in
		// full.
		Iterator j = getPricing_Rule_ActionList().iterator();
		while( j.hasNext() )
		{
			YPM_Pricing_Rule_Action anObj = (YPM_Pricing_Rule_Action) j.next();
			listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
		}
	}

    /**
     * Writes every column, with no template, no children and no extension calls.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICING_RULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * final, so subclasses cannot change this column-only output.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICING_RULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Overridable hook that getXML uses for the column part.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YPM_Pricing_RuleBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A missing template, or one with no attributes, means every column is written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// With attributes on the template, only the named columns are written; a template
			// carrying just PricingRuleKey gives an element with that one attribute.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come through getAttrForXMLName, and null values are skipped, so unset fields
			// produce no attribute.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The type checks pick the matching setAttribute overload; anything else goes through
			// String.valueOf, so a Long priority of 5 becomes "5".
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

	public final YPM_Pricing_RuleBase basicReadXML(YFCElement element)   {
		// The clone is taken before any attribute is applied, so it keeps the values from before
		// the read, while this object receives the new ones.
		YPM_Pricing_RuleBase retVal = (YPM_Pricing_RuleBase)clone();
		setAttributes(element  );
		// readRelationshipListsXML is given the clone, not this object.
		readRelationshipListsXML(element, retVal);
		// Returns the earlier snapshot, not this object.
		return(retVal);
	}

    public YPM_Pricing_Rule readXML(YFCElement element)
    {
		// Both extensions run only when registered; the after one also gets the snapshot returned
		// by basicReadXML.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the copy from before the read; this object now carries the element's values.
        YPM_Pricing_Rule oldVal = (YPM_Pricing_Rule) basicReadXML( element );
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
		YPM_Pricing_RuleBase obj = null;
		try
		{
			// super.clone() makes the copy; cloneFields then gives it its own bit sets and date
			// and time objects, so changes to the copy's flags or dates do not reach this object.
			obj = (YPM_Pricing_RuleBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when cloning is refused; callers then get null.
		return( null );
	}

	private final void cloneFields(YPM_Pricing_RuleBase obj)
	{
		// Strings, Longs and Doubles cannot change and need no copy. Other references, such as
		// child lists and the cached coupons, stay as super.clone() left them.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.start_Date_Active = (start_Date_Active == null) ? null : (YTimestamp) start_Date_Active.clone();
		obj.end_Date_Active = (end_Date_Active == null) ? null : (YTimestamp) end_Date_Active.clone();
		obj.start_Time = (start_Time == null) ? null : (YTime) start_Time.clone();
		obj.end_Time = (end_Time == null) ? null : (YTime) end_Time.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Entity extensions wrap the home's update; an exception from the home skips the after
        // extension.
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
        // The recursive save follows the same pattern, with its own extension keys around the home
        // call.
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
        // The before-insert extension runs before the home is asked to insert.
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
	      // Runs the beforeInsert data-security check instead of the entity insert extensions,
	      // then hands the row to the home.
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
        // validateDelete runs after the before extension and before the home; an override that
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
        // Single-row delete through the home, between the two delete extensions.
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
		// No audit references; each call returns a new empty array.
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
		// The entry point loadField uses to fill unread columns; the home does the reading.
		home( ).loadRest( this );
	}

}
