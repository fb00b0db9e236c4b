/*
 * Represents one row of the YPM_PRCNG_RULE_TARG_ATTR_VALUE table as an entity with eighteen column
 * fields, whose getters and setters share two bit sets: loadedFlags records which columns hold
 * values and flags records which columns were changed. For a record that is not new, reading or
 * setting a column not yet loaded first calls loadRest, which passes the entity to its home's
 * loadRest. Each set that changes a value marks that column as changed and loaded and fires a
 * property change event. The related pricing rule is fetched by its key on first use and then
 * cached. XML output and input go through the home's attribute list, with an optional template as
 * a filter and before and after extension points; insert, update and delete likewise wrap the
 * home's persistence calls in before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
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
 * strategy is that YPM_PRCNG_RULE_TARG_ATTR_VALUE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Pricing_Rule_Target_Attribute_ValueBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static so callers can name the table without an instance; getTableName returns this same
		// code.
		return("YPM_PRCNG_RULE_TARG_ATTR_VALUE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICING_RULE_TARGET_ATTRIBUTE_VALUE_XMLNAME = "PricingRuleTargetAttributeValue";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICING_RULE_TARGET_ATTRIBUTE_VALUE_KEY = "PricingRuleTargetAttributeValueKey";
	/**
	 * These XML names are the keys that getAttributeType matches, one constant per column in bit
	 * order.
	 */
	public static final String INCLUDE_OR_EXCLUDE = "IncludeOrExclude";
	public static final String TARGET_ATTRIBUTE_DOMAIN_ID = "TargetAttributeDomainID";
	public static final String TARGET_ATTRIBUTE_GROUP_ID = "TargetAttributeGroupID";
	public static final String TARGET_ATTRIBUTE_ID = "TargetAttributeID";
	public static final String TARGET_ATTRIBUTE_VALUE = "TargetAttributeValue";
	public static final String TARGET_ATTRIBUTE_INTEGER_VALUE = "TargetAttributeIntegerValue";
	public static final String TARGET_ATTRIBUTE_DOUBLE_VALUE = "TargetAttributeDoubleValue";
	public static final String QUANTITY = "Quantity";
	public static final String PRICING_RULE_KEY = "PricingRuleKey";
	public static final String GROUP_ID = "GroupID";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping names are also what setAttributes skips through isHouseKeepingField, so XML
	 * input cannot set them.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Used as the default element name by getXML(doc, template), basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( PRICING_RULE_TARGET_ATTRIBUTE_VALUE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Pricing_Rule_Target_Attribute_Value" );
	}

	/**
	 * Every persistence, lazy-load and XML-attribute call goes through this home, by way of
	 * home().
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YPM_Pricing_Rule_Target_Attribute_ValueDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Pricing_Rule_Target_Attribute_ValueDBHome home( )
	{
		// A subclass that overrides getDBHomeInstance must still return this home type, or this
		// cast throws ClassCastException.
		return( (YPM_Pricing_Rule_Target_Attribute_ValueDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is PricingRuleTargetAttributeValueKey, 1 is IncludeOrExclude, 2 is TargetAttributeDomainID, 3 is TargetAttributeGroupID, 4 is TargetAttributeID, 5 is TargetAttributeValue, 6 is TargetAttributeIntegerValue, 7 is TargetAttributeDoubleValue, 8 is Quantity, 9 is PricingRuleKey, 10 is GroupID, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so changes by callers affect whether later getters
		// call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * Sets or clears all eighteen change bits at once, for example to mark every column dirty or
	 * to reset tracking after a save.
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
	 * True as soon as any of the eighteen change bits is set; with all clear it scans all of them
	 * and returns false.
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
		// New records never load lazily, and a column already marked loaded does not load again.
		// One unloaded column triggers loadRest for the whole entity, not just column i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the column loaded as well as changed means a later get or set of it will not call
	 * loadRest.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Listeners receive the XML attribute name with the old and new values; this fires only
		// after the field already holds the new value.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Pricing_Rule_Target_Attribute_Value object
	 */
	public static YPM_Pricing_Rule_Target_Attribute_Value newInstance()
	{
		// Builds an instance with no database context; one must be set before any call that uses
		// getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Pricing_Rule_Target_Attribute_Value object
	 */
	public static YPM_Pricing_Rule_Target_Attribute_Value newInstance(YFCDBContext ctx)
	{
		YPM_Pricing_Rule_Target_Attribute_Value retVal = null;
		try
		{
			// Builds the implementation class by reflection, and any failure, such as a missing
			// class or a failed cast, is rethrown as YFCException.
			retVal = (YPM_Pricing_Rule_Target_Attribute_Value)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Pricing_Rule_Target_Attribute_ValueImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new turns off lazy loading in loadField, so its fields start at their
		// defaults: null, or 0 for GroupID and Lockid.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    /**
     * Bit 0. Of the column fields it is the only one whose setter skips loadField, so assigning a
     * key never triggers loadRest.
     */
    protected String pricing_Rule_Target_Attribute_Value_Key = null;
	public String getPricing_Rule_Target_Attribute_Value_Key(){
		loadField( 0 );
		return( pricing_Rule_Target_Attribute_Value_Key );
	}
	public void setPricing_Rule_Target_Attribute_Value_Key( String aValue){
		if( !equals( pricing_Rule_Target_Attribute_Value_Key , aValue ) ) {
			String oldValue = pricing_Rule_Target_Attribute_Value_Key;
			pricing_Rule_Target_Attribute_Value_Key = aValue;
			fieldChanged( 0, "PricingRuleTargetAttributeValueKey", oldValue, pricing_Rule_Target_Attribute_Value_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it gives whatever key is in memory even if
	 * the record is not fully loaded.
	 */
	public String getPrimaryKey(){
		return( pricing_Rule_Target_Attribute_Value_Key );
	}
    protected String include_Or_Exclude = null;
	public String getInclude_Or_Exclude(){
		loadField( 1 );
		return( include_Or_Exclude );
	}
	/**
	 * Loading before the comparison makes the equality check and the old value in the event use
	 * the stored column value, not the default null.
	 */
	public void setInclude_Or_Exclude( String aValue){
		loadField( 1 );
		if( !equals( include_Or_Exclude , aValue ) ) {
			String oldValue = include_Or_Exclude;
			include_Or_Exclude = aValue;
			fieldChanged( 1, "IncludeOrExclude", oldValue, include_Or_Exclude );
		}
	}
    protected String target_Attribute_Domain_ID = null;
	public String getTarget_Attribute_Domain_ID(){
		loadField( 2 );
		return( target_Attribute_Domain_ID );
	}
	public void setTarget_Attribute_Domain_ID( String aValue){
		loadField( 2 );
		if( !equals( target_Attribute_Domain_ID , aValue ) ) {
			String oldValue = target_Attribute_Domain_ID;
			target_Attribute_Domain_ID = aValue;
			fieldChanged( 2, "TargetAttributeDomainID", oldValue, target_Attribute_Domain_ID );
		}
	}
    protected String target_Attribute_Group_ID = null;
	public String getTarget_Attribute_Group_ID(){
		loadField( 3 );
		return( target_Attribute_Group_ID );
	}
	public void setTarget_Attribute_Group_ID( String aValue){
		loadField( 3 );
		if( !equals( target_Attribute_Group_ID , aValue ) ) {
			String oldValue = target_Attribute_Group_ID;
			target_Attribute_Group_ID = aValue;
			fieldChanged( 3, "TargetAttributeGroupID", oldValue, target_Attribute_Group_ID );
		}
	}
    protected String target_Attribute_ID = null;
	public String getTarget_Attribute_ID(){
		loadField( 4 );
		return( target_Attribute_ID );
	}
	public void setTarget_Attribute_ID( String aValue){
		loadField( 4 );
		if( !equals( target_Attribute_ID , aValue ) ) {
			String oldValue = target_Attribute_ID;
			target_Attribute_ID = aValue;
			fieldChanged( 4, "TargetAttributeID", oldValue, target_Attribute_ID );
		}
	}
    protected String target_Attribute_Value = null;
	public String getTarget_Attribute_Value(){
		loadField( 5 );
		return( target_Attribute_Value );
	}
	public void setTarget_Attribute_Value( String aValue){
		loadField( 5 );
		if( !equals( target_Attribute_Value , aValue ) ) {
			String oldValue = target_Attribute_Value;
			target_Attribute_Value = aValue;
			fieldChanged( 5, "TargetAttributeValue", oldValue, target_Attribute_Value );
		}
	}
    protected Long target_Attribute_Integer_Value = null;
	public Long getTarget_Attribute_Integer_Value(){
		loadField( 6 );
		return( target_Attribute_Integer_Value );
	}
	public void setTarget_Attribute_Integer_Value( Long aValue){
		loadField( 6 );
		if( !equals( target_Attribute_Integer_Value , aValue ) ) {
			Long oldValue = target_Attribute_Integer_Value;
			target_Attribute_Integer_Value = aValue;
			fieldChanged( 6, "TargetAttributeIntegerValue", oldValue, target_Attribute_Integer_Value );
		}
	}
	/**
	 * The primitive overload boxes the value and passes it to the Long setter, so change tracking
	 * is the same for both.
	 */
	public void setTarget_Attribute_Integer_Value( long aValue){
		setTarget_Attribute_Integer_Value( Long.valueOf(aValue) );
	}
    protected Double target_Attribute_Double_Value = null;
	public Double getTarget_Attribute_Double_Value(){
		loadField( 7 );
		return( target_Attribute_Double_Value );
	}
	public void setTarget_Attribute_Double_Value( Double aValue){
		loadField( 7 );
		if( !equals( target_Attribute_Double_Value , aValue ) ) {
			Double oldValue = target_Attribute_Double_Value;
			target_Attribute_Double_Value = aValue;
			fieldChanged( 7, "TargetAttributeDoubleValue", oldValue, target_Attribute_Double_Value );
		}
	}
	public void setTarget_Attribute_Double_Value( double aValue){
		setTarget_Attribute_Double_Value( Double.valueOf(aValue) );
	}
    protected Double quantity = null;
	public Double getQuantity(){
		loadField( 8 );
		return( quantity );
	}
	public void setQuantity( Double aValue){
		loadField( 8 );
		if( !equals( quantity , aValue ) ) {
			Double oldValue = quantity;
			quantity = aValue;
			fieldChanged( 8, "Quantity", oldValue, quantity );
		}
	}
	public void setQuantity( double aValue){
		setQuantity( Double.valueOf(aValue) );
	}
    protected String pricing_Rule_Key = null;
	public String getPricing_Rule_Key(){
		loadField( 9 );
		return( pricing_Rule_Key );
	}
	public void setPricing_Rule_Key( String aValue){
		loadField( 9 );
		if( !equals( pricing_Rule_Key , aValue ) ) {
			String oldValue = pricing_Rule_Key;
			pricing_Rule_Key = aValue;
			fieldChanged( 9, "PricingRuleKey", oldValue, pricing_Rule_Key );
		}
	}
    /**
     * Unlike the other object columns it starts at 0 rather than null, so a new record reports
     * GroupID 0 unless it is set.
     */
    protected Long group_Id = 0L;
	public Long getGroup_Id(){
		loadField( 10 );
		return( group_Id );
	}
	public void setGroup_Id( Long aValue){
		loadField( 10 );
		if( !equals( group_Id , aValue ) ) {
			Long oldValue = group_Id;
			group_Id = aValue;
			fieldChanged( 10, "GroupID", oldValue, group_Id );
		}
	}
	public void setGroup_Id( long aValue){
		setGroup_Id( Long.valueOf(aValue) );
	}
    /**
     * A primitive, so it starts at 0 and can never be null, although getAttributeType reports it
     * as Long.class.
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
     * Fires a Lockid property event from the current value to newValue without assigning lockid or
     * setting its change bit.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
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
     * Separate from loadedFlags: once true, getPricingRule returns the cached reference, even when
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
        // The lookup runs at most once per instance until setPricingRule replaces the cached
        // value.
        if( !pricingRuleLoaded) {
			loadpricingRule();
		}
        return( pricingRule);
    }

    /**
     * Also lets a caller supply the rule directly, so no database query runs; it does not change
     * PricingRuleKey.
     */
    public void setPricingRule( YPM_Pricing_Rule aValue)
    {
        pricingRule = aValue;
        pricingRuleLoaded = true;
    }

    protected void loadpricingRule()
    {
		// A void key caches null without querying; because setPricingRule sets the loaded flag,
		// later calls do not query again.
		if( YFCCommon.isVoid( getPricing_Rule_Key())) {
			setPricingRule( null );
		}
        else {
			// The key is bound as a prepared-statement parameter rather than put into the SQL
			// text.
			String whereClause = " WHERE (YPM_PRICING_RULE.PRICING_RULE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			// Uses this entity's database context, so the rule is read in the same context as this
			// row.
			setPricingRule((YPM_Pricing_Rule)YPM_Pricing_RuleDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Always null here, whatever the relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locking works on this row itself, not on a parent entity.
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
		// Attributes the element lacks are left alone, so a partial element changes only the
		// columns it names.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed through YTimestamp.newTimestamp; every
				// other value is passed as a string to setAttrForXMLName.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Equality needs this exact base type; any other object, including null, is unequal.
			if(o == null || !(o instanceof YPM_Pricing_Rule_Target_Attribute_ValueBase))
			{
				return(false);
			}
			YPM_Pricing_Rule_Target_Attribute_ValueBase other = (YPM_Pricing_Rule_Target_Attribute_ValueBase) o;
			// If either side has no key, only the same instance counts as equal. Both getters call
			// loadField(0), which may trigger loadRest on an existing record.
			if(!(this.getPricing_Rule_Target_Attribute_Value_Key() != null && other.getPricing_Rule_Target_Attribute_Value_Key() != null))
			{
				return( this == o );
			}
			// Two distinct instances with the same key are equal even if their other columns
			// differ.
			return( equals( this.getPricing_Rule_Target_Attribute_Value_Key(), other.getPricing_Rule_Target_Attribute_Value_Key() ) );
	}

	public int hashCode( )
	{
		// Keyed entities hash by key, which agrees with equals; the hash changes once a key is
		// assigned to an entity that had none.
		if(this.getPricing_Rule_Target_Attribute_Value_Key() != null)
		{
		 return( this.getPricing_Rule_Target_Attribute_Value_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Uses PricingRuleTargetAttributeValue as the element name.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PRICING_RULE_TARGET_ATTRIBUTE_VALUE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-hook object is built only when an extension is registered; the after hook
		// reuses it or creates one.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The new element is created in doc but not appended; the caller decides where it goes.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Without a template no child elements are added, and writeXML writes every non-null
		// column.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Each PricingRule child of the template appends the related rule's XML, using
				// that child as its template; if no rule is found, nothing is appended.
				if ("PricingRule".equals(tagName ) && getPricingRule() != null) {
					retVal.appendChild( getPricingRule().getXML( doc, tmpNode, tagName));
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
			// An after extension may replace the element that is returned by assigning
			// epdata.retVal.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every non-null column with no template, no extension points and no PricingRule child.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICING_RULE_TARGET_ATTRIBUTE_VALUE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final, so subclasses cannot change it; its output is the same as basicGetXML.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICING_RULE_TARGET_ATTRIBUTE_VALUE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to add to or change the column output that getXML builds.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YPM_Pricing_Rule_Target_Attribute_ValueBase obj )
	{
		// An empty template or one with no attributes means every column is written; otherwise
		// only columns named on the template are written.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Example: a template with only a Quantity attribute writes just Quantity; includeAll
			// is false and every other name is skipped.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// The value comes from getAttrForXMLName, so null columns write no attribute at all
			// instead of an empty one.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and Double values use typed setAttribute overloads; Long, String and
			// other types are written through String.valueOf.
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

	public final YPM_Pricing_Rule_Target_Attribute_ValueBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the state from before the
		// read while this instance gets the new values.
		YPM_Pricing_Rule_Target_Attribute_ValueBase retVal = (YPM_Pricing_Rule_Target_Attribute_ValueBase)clone();
		// Applies the element to this instance, not to the clone.
		setAttributes(element  );
		return(retVal);
	}

    public YPM_Pricing_Rule_Target_Attribute_Value readXML(YFCElement element)
    {
		// The hook runs before any attribute is applied, and gets this entity and the element with
		// no previous value.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the clone holding the state from before the read; the new values are on this
        // instance.
        YPM_Pricing_Rule_Target_Attribute_Value oldVal = (YPM_Pricing_Rule_Target_Attribute_Value) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after hook gets both the updated entity and its state from before the read.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        // Returns the snapshot from before the read, not the updated entity.
        return( oldVal );
    }

    /**
     * Maps an XML attribute name to the Java type of its column by exact, case-sensitive match.
     */
    public static Class getAttributeType( String attrName )
    {
        if ( PRICING_RULE_TARGET_ATTRIBUTE_VALUE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( INCLUDE_OR_EXCLUDE.equals( attrName) ){
			return( String.class );
		}
        if ( TARGET_ATTRIBUTE_DOMAIN_ID.equals( attrName) ){
			return( String.class );
		}
        if ( TARGET_ATTRIBUTE_GROUP_ID.equals( attrName) ){
			return( String.class );
		}
        if ( TARGET_ATTRIBUTE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( TARGET_ATTRIBUTE_VALUE.equals( attrName) ){
			return( String.class );
		}
        if ( TARGET_ATTRIBUTE_INTEGER_VALUE.equals( attrName) ){
			return( Long.class );
		}
        if ( TARGET_ATTRIBUTE_DOUBLE_VALUE.equals( attrName) ){
			return( Double.class );
		}
        if ( QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( PRICING_RULE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( GROUP_ID.equals( attrName) ){
			return( Long.class );
		}
        // Reports Long even though the lockid field is a primitive long.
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
        // Unknown names, including null, give null rather than an exception.
        return( null );
    }

	/**
	 * super.clone copies fields shallowly; cloneFields then gives the copy its own bit sets and
	 * timestamps.
	 */
	public Object clone()
	{
		YPM_Pricing_Rule_Target_Attribute_ValueBase obj = null;
		try
		{
			// String, Long and Double column values are immutable, so sharing them is harmless;
			// the cached pricingRule reference is shared with the copy.
			obj = (YPM_Pricing_Rule_Target_Attribute_ValueBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException, so callers such as
		// basicReadXML would receive null.
		return( null );
	}

	private final void cloneFields(YPM_Pricing_Rule_Target_Attribute_ValueBase obj)
	{
		// Separate bit sets mean loading or changing the clone does not change this entity's
		// change or load tracking.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are cloned as well, so changes to one copy's timestamps do not show in the
		// other.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Unlike the XML methods, the persistence methods call invokeExtensions without first
        // checking isImplemented.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // The actual write goes to the home with this entity's context; the after hook runs only
        // if that call returns normally.
        home().update( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE, this);
    }

    /**
     *  updateRecursive : Each object in the object tree updates itself
     */
    public void updateRecursive()
    {
        // The home is given the whole entity to update the entity tree; the hooks run once around
        // that call.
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
        // Before and after insert hooks wrap the home's insert.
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
	      // Runs the data security check for insert instead of the before and after insert
	      // extension points.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        // Order matters: the before hook, then validateDelete, then the home delete, then the
        // after hook.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
        // A subclass can throw YFCDBException here to stop the delete before the home is called.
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
        // This plain delete does not call validateDelete, unlike deleteRecursive.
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
	 * No audit references for this entity.
	 */
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}

	/**
	 * No-op here; subclasses may add their own behaviour.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// This base type always reports a live table, not history.
		return(  false);
	}

	/**
	 * Called by loadField when a column of an existing record has not been loaded.
	 */
	protected void loadRest( )
	{
		// The home fills the entity in place; the load flags control whether loadField calls this
		// again.
		home( ).loadRest( this );
	}

}
