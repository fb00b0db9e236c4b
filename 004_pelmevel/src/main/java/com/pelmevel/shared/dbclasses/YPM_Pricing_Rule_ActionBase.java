/*
 * Holds one row of the pricing rule action table as an entity, with lazy loading of columns,
 * change tracking, conversion to and from XML, and persistence calls wrapped in extension points.
 * Instances come from newInstance, which builds the Impl subclass by reflection and marks it new.
 * On an existing record, each field getter and most setters first call loadField, which asks the
 * home object to load the remaining columns when that field's loaded bit is clear. Setters record
 * a change bit and a loaded bit at the field's index (0 to 22, shared by both bit sets) and fire a
 * property change event. Insert, update and delete hand the entity to the home object between
 * their BEFORE and AFTER extension calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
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
 * strategy is that YPM_PRICING_RULE_ACTION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Pricing_Rule_ActionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same value.
		return("YPM_PRICING_RULE_ACTION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICING_RULE_ACTION_XMLNAME = "PricingRuleAction";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Pricing_Rule_Action.BEFORE_DELETE";
	/**
	 * These are the keys passed to YFCExtensionPointRegistry. The delete, insert and update pairs,
	 * including the recursive ones, are invoked every time those methods run. The GET_XML and
	 * READ_XML pairs are invoked only when the registry reports an implementation.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Pricing_Rule_Action.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Action.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Action.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Pricing_Rule_Action.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Pricing_Rule_Action.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Pricing_Rule_Action.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Pricing_Rule_Action.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Pricing_Rule_Action.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Pricing_Rule_Action.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Pricing_Rule_Action.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Pricing_Rule_Action.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Action.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Action.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICING_RULE_ACTION_KEY = "PricingRuleActionKey";
	/**
	 * Each name is both an XML attribute name and the key used with getAttrForXMLName and
	 * setAttrForXMLName. getAttributeType and attributeGroupMap list the names in the same order
	 * as the bit indexes of the two flag sets.
	 */
	public static final String CHARGE_CATEGORY = "ChargeCategory";
	public static final String CHARGE_NAME = "ChargeName";
	public static final String MAX_ABSOLUTE_ADJUSTMENT = "MaxAbsoluteAdjustment";
	public static final String TARGET_OCCURRENCE_LIMIT = "TargetOccurrenceLimit";
	public static final String WHEN_TO_APPLY = "WhenToApply";
	public static final String ADJUSTMENT = "Adjustment";
	public static final String MAXIMUM_MANUAL_ADJUSTMENT = "MaximumManualAdjustment";
	public static final String ADJUSTMENT_TYPE = "AdjustmentType";
	public static final String TARGET_ITEM_DETERMINATION_RULE = "TargetItemDeterminationRule";
	public static final String QUALIFIER_AMOUNT_TYPE = "QualifierAmountType";
	public static final String APPLY_ADJUSTMENT_TO_REMAINDER = "ApplyAdjustmentToRemainder";
	public static final String QUALIFIER_AMOUNT = "QualifierAmount";
	public static final String ORDER_TOTAL = "OrderTotal";
	public static final String QUANTITY = "Quantity";
	public static final String PRICING_RULE_KEY = "PricingRuleKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * getAttributeType maps Lockid to Long, the two timestamps to YTimestamp, and the four user
	 * and program ids to String.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// getXML(doc, template) and both basic XML writers use this as the element name.
		return( PRICING_RULE_ACTION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Pricing_Rule_Action" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result to the pricing rule action home. An override must return that
		// type, or every persistence call and XML conversion throws ClassCastException.
		return( YPM_Pricing_Rule_ActionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Pricing_Rule_ActionDBHome home( )
	{
		return( (YPM_Pricing_Rule_ActionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 22 follow field order: 0 is PricingRuleActionKey, 1 is ChargeCategory, 2 is ChargeName, 3 is MaxAbsoluteAdjustment, 4 is TargetOccurrenceLimit, 5 is WhenToApply, 6 is Adjustment, 7 is MaximumManualAdjustment, 8 is AdjustmentType, 9 is TargetItemDeterminationRule, 10 is QualifierAmountType, 11 is ApplyAdjustmentToRemainder, 12 is QualifierAmount, 13 is OrderTotal, 14 is Quantity, 15 is PricingRuleKey, then 16 to 22 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(23);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the set itself, not a copy, so a caller that clears a bit makes the next getter
		// or setter on an existing record call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(23);
	/**
	 * Sets or clears all 23 change bits together. After setFlags(false), hasChanged() returns
	 * false until a setter records a new difference.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<23;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Returns true at the first set bit among indexes 0 to 22. Within this class, only
		// fieldChanged and setFlags(true) set these bits.
		for(int i=0;i<23;i++){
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
		// A new record never loads, so its getters return what was set or the field default. For
		// an existing record, any single clear loaded bit makes loadRest hand the whole entity to
		// the home object. For example, getAdjustment on a row with bit 6 clear calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well as the change bit means a later get of this field on an
		// existing record does not call loadRest on the field's account.
		flags.set( i );
		// Listeners registered with the inherited propertySupport receive the field's XML name
		// with the old and new values.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Pricing_Rule_Action object
	 */
	public static YPM_Pricing_Rule_Action newInstance()
	{
		// The entity has a null DB context until setDBContext is called. getDBContext() is what
		// the persistence methods and the pricing rule query pass along.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Pricing_Rule_Action object
	 */
	public static YPM_Pricing_Rule_Action newInstance(YFCDBContext ctx)
	{
		YPM_Pricing_Rule_Action retVal = null;
		try
		{
			// Class.newInstance needs a no-argument constructor on the Impl class. A missing
			// class, a failing constructor or a failed cast is caught here and rethrown as
			// YFCException.
			retVal = (YPM_Pricing_Rule_Action)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Pricing_Rule_ActionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from ever calling loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String pricing_Rule_Action_Key = null;
	public String getPricing_Rule_Action_Key(){
		loadField( 0 );
		return( pricing_Rule_Action_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so it compares against the
	 * field exactly as it stands.
	 */
	public void setPricing_Rule_Action_Key( String aValue){
		if( !equals( pricing_Rule_Action_Key , aValue ) ) {
			String oldValue = pricing_Rule_Action_Key;
			pricing_Rule_Action_Key = aValue;
			fieldChanged( 0, "PricingRuleActionKey", oldValue, pricing_Rule_Action_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, while getPricing_Rule_Action_Key loads first.
	 * For an existing record whose key bit is clear, the two methods can return different values.
	 */
	public String getPrimaryKey(){
		return( pricing_Rule_Action_Key );
	}
    protected String charge_Category = null;
	public String getCharge_Category(){
		loadField( 1 );
		return( charge_Category );
	}
	public void setCharge_Category( String aValue){
		// loadField runs before the comparison, so any loadRest happens before equals decides
		// whether a change is recorded. fieldChanged is reached only on a difference, so setting
		// the same value leaves the change bit clear and fires no event.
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
    /**
     * The Double columns hold null until loaded or set. Each has a primitive overload that boxes
     * with Double.valueOf, so that path never passes null.
     */
    protected Double max_Absolute_Adjustment = null;
	public Double getMax_Absolute_Adjustment(){
		loadField( 3 );
		return( max_Absolute_Adjustment );
	}
	public void setMax_Absolute_Adjustment( Double aValue){
		loadField( 3 );
		if( !equals( max_Absolute_Adjustment , aValue ) ) {
			Double oldValue = max_Absolute_Adjustment;
			max_Absolute_Adjustment = aValue;
			fieldChanged( 3, "MaxAbsoluteAdjustment", oldValue, max_Absolute_Adjustment );
		}
	}
	public void setMax_Absolute_Adjustment( double aValue){
		// Delegates to the Double setter, which does the loading, comparison and change recording.
		setMax_Absolute_Adjustment( Double.valueOf(aValue) );
	}
    protected Double target_Occurrence_Limit = null;
	public Double getTarget_Occurrence_Limit(){
		loadField( 4 );
		return( target_Occurrence_Limit );
	}
	public void setTarget_Occurrence_Limit( Double aValue){
		loadField( 4 );
		if( !equals( target_Occurrence_Limit , aValue ) ) {
			Double oldValue = target_Occurrence_Limit;
			target_Occurrence_Limit = aValue;
			fieldChanged( 4, "TargetOccurrenceLimit", oldValue, target_Occurrence_Limit );
		}
	}
	public void setTarget_Occurrence_Limit( double aValue){
		setTarget_Occurrence_Limit( Double.valueOf(aValue) );
	}
    protected String when_To_Apply = null;
	public String getWhen_To_Apply(){
		loadField( 5 );
		return( when_To_Apply );
	}
	public void setWhen_To_Apply( String aValue){
		loadField( 5 );
		if( !equals( when_To_Apply , aValue ) ) {
			String oldValue = when_To_Apply;
			when_To_Apply = aValue;
			fieldChanged( 5, "WhenToApply", oldValue, when_To_Apply );
		}
	}
    protected Double adjustment = null;
	public Double getAdjustment(){
		loadField( 6 );
		return( adjustment );
	}
	public void setAdjustment( Double aValue){
		loadField( 6 );
		if( !equals( adjustment , aValue ) ) {
			Double oldValue = adjustment;
			adjustment = aValue;
			fieldChanged( 6, "Adjustment", oldValue, adjustment );
		}
	}
	public void setAdjustment( double aValue){
		setAdjustment( Double.valueOf(aValue) );
	}
    protected Double maximum_Manual_Adjustment = null;
	public Double getMaximum_Manual_Adjustment(){
		loadField( 7 );
		return( maximum_Manual_Adjustment );
	}
	public void setMaximum_Manual_Adjustment( Double aValue){
		loadField( 7 );
		if( !equals( maximum_Manual_Adjustment , aValue ) ) {
			Double oldValue = maximum_Manual_Adjustment;
			maximum_Manual_Adjustment = aValue;
			fieldChanged( 7, "MaximumManualAdjustment", oldValue, maximum_Manual_Adjustment );
		}
	}
	public void setMaximum_Manual_Adjustment( double aValue){
		setMaximum_Manual_Adjustment( Double.valueOf(aValue) );
	}
    protected String adjustment_Type = null;
	public String getAdjustment_Type(){
		loadField( 8 );
		return( adjustment_Type );
	}
	public void setAdjustment_Type( String aValue){
		loadField( 8 );
		if( !equals( adjustment_Type , aValue ) ) {
			String oldValue = adjustment_Type;
			adjustment_Type = aValue;
			fieldChanged( 8, "AdjustmentType", oldValue, adjustment_Type );
		}
	}
    protected String target_Item_Determination_Rule = null;
	public String getTarget_Item_Determination_Rule(){
		loadField( 9 );
		return( target_Item_Determination_Rule );
	}
	public void setTarget_Item_Determination_Rule( String aValue){
		loadField( 9 );
		if( !equals( target_Item_Determination_Rule , aValue ) ) {
			String oldValue = target_Item_Determination_Rule;
			target_Item_Determination_Rule = aValue;
			fieldChanged( 9, "TargetItemDeterminationRule", oldValue, target_Item_Determination_Rule );
		}
	}
    protected String qualifier_Amount_Type = null;
	public String getQualifier_Amount_Type(){
		loadField( 10 );
		return( qualifier_Amount_Type );
	}
	public void setQualifier_Amount_Type( String aValue){
		loadField( 10 );
		if( !equals( qualifier_Amount_Type , aValue ) ) {
			String oldValue = qualifier_Amount_Type;
			qualifier_Amount_Type = aValue;
			fieldChanged( 10, "QualifierAmountType", oldValue, qualifier_Amount_Type );
		}
	}
    protected String apply_Adjustment_To_Remainder = null;
	public String getApply_Adjustment_To_Remainder(){
		loadField( 11 );
		return( apply_Adjustment_To_Remainder );
	}
	public void setApply_Adjustment_To_Remainder( String aValue){
		loadField( 11 );
		if( !equals( apply_Adjustment_To_Remainder , aValue ) ) {
			String oldValue = apply_Adjustment_To_Remainder;
			apply_Adjustment_To_Remainder = aValue;
			fieldChanged( 11, "ApplyAdjustmentToRemainder", oldValue, apply_Adjustment_To_Remainder );
		}
	}
    protected Double qualifier_Amount = null;
	public Double getQualifier_Amount(){
		loadField( 12 );
		return( qualifier_Amount );
	}
	public void setQualifier_Amount( Double aValue){
		loadField( 12 );
		if( !equals( qualifier_Amount , aValue ) ) {
			Double oldValue = qualifier_Amount;
			qualifier_Amount = aValue;
			fieldChanged( 12, "QualifierAmount", oldValue, qualifier_Amount );
		}
	}
	public void setQualifier_Amount( double aValue){
		setQualifier_Amount( Double.valueOf(aValue) );
	}
    protected Double order_Total = null;
	public Double getOrder_Total(){
		loadField( 13 );
		return( order_Total );
	}
	public void setOrder_Total( Double aValue){
		loadField( 13 );
		if( !equals( order_Total , aValue ) ) {
			Double oldValue = order_Total;
			order_Total = aValue;
			fieldChanged( 13, "OrderTotal", oldValue, order_Total );
		}
	}
    protected Double quantity = null;
	public Double getQuantity(){
		loadField( 14 );
		return( quantity );
	}
	public void setQuantity( Double aValue){
		loadField( 14 );
		if( !equals( quantity , aValue ) ) {
			Double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 14, "Quantity", oldValue, quantity );
		}
	}
	public void setQuantity( double aValue){
		setQuantity( Double.valueOf(aValue) );
	}
    protected String pricing_Rule_Key = null;
	public String getPricing_Rule_Key(){
		loadField( 15 );
		return( pricing_Rule_Key );
	}
	public void setPricing_Rule_Key( String aValue){
		loadField( 15 );
		if( !equals( pricing_Rule_Key , aValue ) ) {
			String oldValue = pricing_Rule_Key;
			pricing_Rule_Key = aValue;
			fieldChanged( 15, "PricingRuleKey", oldValue, pricing_Rule_Key );
		}
	}
    /**
     * Lockid is a primitive long, so it starts at 0 rather than null, while getAttributeType
     * reports Long.class for it.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 16 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 16 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 16, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue but neither stores newValue nor
     * touches either bit set. The field keeps its value until setLockid is called.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * cloneFields copies this timestamp and modifyts so that a clone does not share them.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 17 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 17 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 17, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 18 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 18 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 18, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 19 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 19 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 19, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 20 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 20 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 20, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 21 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 21 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 21, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 22 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 22 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 22, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Once true, getPricingRule returns the cached reference without querying again, even when
     * that reference is null.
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
        // The first call runs the query, and later calls reuse its result. The key getter inside
        // the load may itself trigger loadRest on an existing record.
        if( !pricingRuleLoaded) {
			loadpricingRule();
		}
        return( pricingRule);
    }

    public void setPricingRule( YPM_Pricing_Rule aValue)
    {
        // Does not change pricing_Rule_Key or any change bit, so the cached rule and the key
        // column are set independently.
        pricingRule = aValue;
        pricingRuleLoaded = true;
    }

    protected void loadpricingRule()
    {
		// When YFCCommon.isVoid reports the key void, null is cached and no query is issued.
		if( YFCCommon.isVoid( getPricing_Rule_Key())) {
			setPricingRule( null );
		}
        else {
			// The key is bound as a prepared statement parameter of type String named
			// PricingRuleKey, after passing through fixDBStringForPS. It is not concatenated into
			// the clause.
			String whereClause = " WHERE (YPM_PRICING_RULE.PRICING_RULE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			setPricingRule((YPM_Pricing_Rule)YPM_Pricing_RuleDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Any locking for this row is done on the entity itself.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Goes through the home's attribute list, so only table columns are read, and only those
		// the element carries. Timestamp and date types go through YTimestamp.newTimestamp. A
		// non-String value that isVoid reports void becomes null, and a null String value becomes
		// a single space. Anything else is passed on as text to setAttrForXMLName.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else if(YFCCommon.isVoid(value) && !"String".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), null);
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YPM_Pricing_Rule_ActionBase))
			{
				return(false);
			}
			YPM_Pricing_Rule_ActionBase other = (YPM_Pricing_Rule_ActionBase) o;
			// With a non-null key on both sides, equality is by key: two separately loaded
			// instances with key A are equal. Otherwise only the same object is equal. The key
			// getter calls loadField, so this check can trigger loadRest.
			if(!(this.getPricing_Rule_Action_Key() != null && other.getPricing_Rule_Action_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPricing_Rule_Action_Key(), other.getPricing_Rule_Action_Key() ) );
	}

	public int hashCode( )
	{
		// The hash follows the key once one is present, and the inherited hashCode is used before
		// that. An entity stored in a hash collection before its key is set will not be found by
		// the new hash afterwards.
		if(this.getPricing_Rule_Action_Key() != null)
		{
		 return( this.getPricing_Rule_Action_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's own element name.
		return(getXML( doc,template,PRICING_RULE_ACTION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is created only if some extension is registered, and that same object
		// is reused for AFTER_GET_XML.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Only a child element named PricingRule is handled, and it is rendered with that child as
		// its template. Other child tags are ignored. getPricingRule may query the database here.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("PricingRule".equals(tagName ) && getPricingRule() != null) {
					retVal.appendChild( getPricingRule().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// Extensions receive the built element and may replace it. Whatever they leave in
			// epdata.retVal is what this method returns.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column under the default name, with no template, no related rule and no
        // extension points. basicDBGetXML does the same but is final, so subclasses cannot
        // override it.
        YFCElement retVal =doc.createElement( PRICING_RULE_ACTION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICING_RULE_ACTION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected, so a subclass can override it to change which columns getXML writes before
		// the child elements are appended.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YPM_Pricing_Rule_ActionBase obj )
	{
		boolean includeAll = false;
		// With no template, or a template without attributes, every column is written. A template
		// carrying only ChargeName and Adjustment writes just those two, whatever their values in
		// the template.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Types are checked in this order and the first match wins: YTime, then YFCDate, then
			// Double, each through its own typed setAttribute. A null value is skipped, so a null
			// column produces no attribute at all.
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

	public final YPM_Pricing_Rule_ActionBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so the returned copy holds the
		// state from before the read, while this object receives the new values.
		YPM_Pricing_Rule_ActionBase retVal = (YPM_Pricing_Rule_ActionBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YPM_Pricing_Rule_Action readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read copy from basicReadXML. AFTER_READ_XML extensions receive it
        // alongside this updated entity.
        YPM_Pricing_Rule_Action oldVal = (YPM_Pricing_Rule_Action) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Class getAttributeType( String attrName )
    {
        // Maps an XML attribute name to its Java type, for example Quantity to Double.class. Any
        // name not listed, including null, returns null.
        if ( PRICING_RULE_ACTION_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( CHARGE_CATEGORY.equals( attrName) ){
			return( String.class );
		}
        if ( CHARGE_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( MAX_ABSOLUTE_ADJUSTMENT.equals( attrName) ){
			return( Double.class );
		}
        if ( TARGET_OCCURRENCE_LIMIT.equals( attrName) ){
			return( Double.class );
		}
        if ( WHEN_TO_APPLY.equals( attrName) ){
			return( String.class );
		}
        if ( ADJUSTMENT.equals( attrName) ){
			return( Double.class );
		}
        if ( MAXIMUM_MANUAL_ADJUSTMENT.equals( attrName) ){
			return( Double.class );
		}
        if ( ADJUSTMENT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( TARGET_ITEM_DETERMINATION_RULE.equals( attrName) ){
			return( String.class );
		}
        if ( QUALIFIER_AMOUNT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( APPLY_ADJUSTMENT_TO_REMAINDER.equals( attrName) ){
			return( String.class );
		}
        if ( QUALIFIER_AMOUNT.equals( attrName) ){
			return( Double.class );
		}
        if ( ORDER_TOTAL.equals( attrName) ){
			return( Double.class );
		}
        if ( QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( PRICING_RULE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LOCKID.equals( attrName) ){
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // The key set of the LinkedHashMap keeps insertion order, so the 23 names come back in
        // field order. It is a view of the static map, not a copy.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null name or the table's element name returns all attributes, and any other group name
       // returns null.
       if( xmlGroupName == null || PRICING_RULE_ACTION_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Every entry maps to the same group, the table's element name. getXMLAttributeNames reads
     * only the keys.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( PRICING_RULE_ACTION_KEY, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( CHARGE_CATEGORY, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( CHARGE_NAME, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( MAX_ABSOLUTE_ADJUSTMENT, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( TARGET_OCCURRENCE_LIMIT, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( WHEN_TO_APPLY, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( ADJUSTMENT, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( MAXIMUM_MANUAL_ADJUSTMENT, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( ADJUSTMENT_TYPE, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( TARGET_ITEM_DETERMINATION_RULE, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( QUALIFIER_AMOUNT_TYPE, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( APPLY_ADJUSTMENT_TO_REMAINDER, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( QUALIFIER_AMOUNT, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( ORDER_TOTAL, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( QUANTITY, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( PRICING_RULE_KEY, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( LOCKID, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( CREATETS, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( MODIFYTS, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, PRICING_RULE_ACTION_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, PRICING_RULE_ACTION_XMLNAME );
    }

	public Object clone()
	{
		YPM_Pricing_Rule_ActionBase obj = null;
		try
		{
			// cloneFields gives the copy its own bit sets and timestamps. Other fields are as
			// super.clone leaves them. If super.clone throws CloneNotSupportedException, this
			// returns null.
			obj = (YPM_Pricing_Rule_ActionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YPM_Pricing_Rule_ActionBase obj)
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
        // Extensions run before and after the home update. If the home throws, EP_AFTER_UPDATE is
        // not invoked.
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
        // The home walks the object tree, while the extension points here fire once for this
        // entity.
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
        // Insert follows the same pattern as update: BEFORE extensions, the home insert, then
        // AFTER extensions.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Invokes no BEFORE_INSERT or AFTER_INSERT extensions, only the data security extensions
	      // with the beforeInsert tag.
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
        // Runs after BEFORE_DELETE_RECURSIVE, so those extensions fire even when the delete is
        // refused. The base version accepts every delete, and an override can throw YFCDBException
        // to stop it before the home deletes anything.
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
        // Unlike deleteRecursive, this path does not call validateDelete.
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
		// Returns an empty array, not null.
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
		// Always false for this table; restore likewise does nothing here.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called from loadField when an existing record lacks a field's loaded bit. The home
		// receives the entity itself.
		home( ).loadRest( this );
	}

}
