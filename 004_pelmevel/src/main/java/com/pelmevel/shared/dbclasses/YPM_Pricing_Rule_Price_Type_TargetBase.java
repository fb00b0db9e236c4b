/*
 * Represents one row of the YPM_PRC_RULE_PRC_TYP_TARG table: its key, price type name, pricing
 * rule key and seven housekeeping columns. Each column has a getter and setter that track two
 * ten-bit sets, one marking columns read or assigned and one marking columns changed. Reading a
 * column an existing row has not loaded yet makes the DB home load the remaining columns. The
 * related pricing rule is fetched lazily by its key and cached. XML conversion and the insert,
 * update and delete calls are handed to the DB home, wrapped in before and after extension-point
 * invocations.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Price_Type_Target;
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
 * strategy is that YPM_PRC_RULE_PRC_TYP_TARG table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Pricing_Rule_Price_Type_TargetBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code serves as the table name, because getTableName returns it unchanged.
		return("YPM_PRC_RULE_PRC_TYP_TARG");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICING_RULE_PRICE_TYPE_TARGET_XMLNAME = "PricingRulePriceTypeTarget";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.AFTER_DELETE_RECURSIVE";
	/**
	 * Each before/after pair surrounds its matching operation below; the update, insert and delete
	 * pairs are invoked unconditionally, while the XML pairs first ask the registry whether they
	 * are implemented.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Pricing_Rule_Price_Type_Target.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICING_RULE_PRICE_TYPE_TARGET_KEY = "PricingRulePriceTypeTargetKey";
	/**
	 * These attribute names double as the XML names passed to fieldChanged, and their order
	 * matches bits 0 to 2 of the flag sets.
	 */
	public static final String PRICE_TYPE_NAME = "PriceTypeName";
	public static final String PRICING_RULE_KEY = "PricingRuleKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Bits 3 to 9 follow these seven tags in order, Lockid being bit 3 and Modifyprogid bit 9.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( PRICING_RULE_PRICE_TYPE_TARGET_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Pricing_Rule_Price_Type_Target" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YPM_Pricing_Rule_Price_Type_TargetDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Pricing_Rule_Price_Type_TargetDBHome home( )
	{
		// The cast holds as long as getDBHomeInstance returns this table's home type.
		return( (YPM_Pricing_Rule_Price_Type_TargetDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 9 follow field order: 0 is PricingRulePriceTypeTargetKey, 1 is PriceTypeName, 2 is PricingRuleKey, then 3 to 9 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(10);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live BitSet is returned, not a copy, so a caller that changes it changes which
		// columns the entity treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(10);
	/**
	 * Touches exactly bits 0 to 9, so after setFlags(false) hasChanged is false until a setter
	 * stores a different value, and after setFlags(true) it is true.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<10;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Only the ten column bits are checked; any single set bit makes the entity count as changed.
	 */
	public boolean hasChanged(){
		for(int i=0;i<10;i++){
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
		// A new record has no stored row, so its fields are never loaded; an existing row calls
		// loadRest only while bit i is still clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means a value assigned by a setter is not later replaced
		// through loadRest when its getter runs.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Pricing_Rule_Price_Type_Target object
	 */
	public static YPM_Pricing_Rule_Price_Type_Target newInstance()
	{
		// The instance returned has no DB context until setDBContext is called on it.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Pricing_Rule_Price_Type_Target object
	 */
	public static YPM_Pricing_Rule_Price_Type_Target newInstance(YFCDBContext ctx)
	{
		YPM_Pricing_Rule_Price_Type_Target retVal = null;
		try
		{
			// The implementation class is found by name at run time; any failure, such as a
			// missing class, no usable no-arg constructor or a failed cast, is rethrown wrapped in
			// YFCException.
			retVal = (YPM_Pricing_Rule_Price_Type_Target)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Pricing_Rule_Price_Type_TargetImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance as new keeps loadField from ever calling loadRest on it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String pricing_Rule_Price_Type_Target_Key = null;
	public String getPricing_Rule_Price_Type_Target_Key(){
		loadField( 0 );
		return( pricing_Rule_Price_Type_Target_Key );
	}
	/**
	 * Unlike the other setters, this one does not load the row first, so the old value given to
	 * listeners is whatever is held in memory.
	 */
	public void setPricing_Rule_Price_Type_Target_Key( String aValue){
		// An unchanged value sets no bits and fires no event, so assigning the current value does
		// not make the entity dirty.
		if( !equals( pricing_Rule_Price_Type_Target_Key , aValue ) ) {
			String oldValue = pricing_Rule_Price_Type_Target_Key;
			pricing_Rule_Price_Type_Target_Key = aValue;
			fieldChanged( 0, "PricingRulePriceTypeTargetKey", oldValue, pricing_Rule_Price_Type_Target_Key );
		}
	}
	public String getPrimaryKey(){
		// The field is read directly without loadField, so on an existing row this returns only
		// the key already in memory.
		return( pricing_Rule_Price_Type_Target_Key );
	}
    protected String price_Type_Name = null;
	public String getPrice_Type_Name(){
		loadField( 1 );
		return( price_Type_Name );
	}
	public void setPrice_Type_Name( String aValue){
		// Loading first makes the comparison and the old value sent to listeners use the stored
		// column rather than the initial null.
		loadField( 1 );
		if( !equals( price_Type_Name , aValue ) ) {
			String oldValue = price_Type_Name;
			price_Type_Name = aValue;
			fieldChanged( 1, "PriceTypeName", oldValue, price_Type_Name );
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
    protected long lockid = 0;
	public long getLockid(){
		loadField( 3 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 3 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 3, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event with the current value as the old one, but leaves the field and both
     * bit sets unchanged.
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
    /**
     * Kept apart from the bit sets; changing the pricing rule key does not clear it, so a rule
     * already fetched or set stays cached.
     */
    boolean pricing_RuleLoaded = false;
    protected YPM_Pricing_Rule pricing_Rule;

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

    public void setPricing_Rule( YPM_Pricing_Rule aValue)
    {
        // Only the cached object changes; the pricing rule key column and the change bits stay as
        // they were.
        pricing_Rule = aValue;
        pricing_RuleLoaded = true;
    }

    protected void loadpricing_Rule()
    {
		// A void key skips the query: the cache is set to null and marked loaded, so later calls
		// return null without querying again.
		if( YFCCommon.isVoid( getPricing_Rule_Key())) {
			setPricing_Rule( null );
		}
        else {
			// The key is passed as a bound parameter after fixDBStringForPS, not joined into the
			// SQL text.
			String whereClause = " WHERE (YPM_PRICING_RULE.PRICING_RULE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PricingRuleKey", YFCEntityDBHome.fixDBStringForPS(getPricing_Rule_Key()), "String" ) };
			// Whatever the pricing rule home returns for this clause is cached, and
			// getPricing_Rule returns it from then on.
			setPricing_Rule((YPM_Pricing_Rule)YPM_Pricing_RuleDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is named for data security checks on this table.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row locks itself rather than delegating locking to a parent row.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes present on the element are applied, so a partial element updates just
		// the columns it names and leaves the others alone.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; any other
				// type gets the raw string, except that a null String value is stored as a single
				// space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YPM_Pricing_Rule_Price_Type_TargetBase))
			{
				return(false);
			}
			YPM_Pricing_Rule_Price_Type_TargetBase other = (YPM_Pricing_Rule_Price_Type_TargetBase) o;
			// If either side has no key, equality falls back to identity, so two unsaved rows
			// without keys are equal only when they are the same object; the key getters can
			// trigger loadRest.
			if(!(this.getPricing_Rule_Price_Type_Target_Key() != null && other.getPricing_Rule_Price_Type_Target_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPricing_Rule_Price_Type_Target_Key(), other.getPricing_Rule_Price_Type_Target_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed rows hash by key, keyless ones use the superclass hash, so
		// assigning a key changes the hash of a row already placed in a hash-based collection.
		if(this.getPricing_Rule_Price_Type_Target_Key() != null)
		{
		 return( this.getPricing_Rule_Price_Type_Target_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses PricingRulePriceTypeTarget as the element name.
		return(getXML( doc,template,PRICING_RULE_PRICE_TYPE_TARGET_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is created only when a before-hook exists; the after-hook branch
		// creates it if still null.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Only a template child named Pricing_Rule adds a nested element, and only when a related
		// rule exists, which can run the lazy rule query.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Pricing_Rule".equals(tagName ) && getPricing_Rule() != null) {
					retVal.appendChild( getPricing_Rule().getXML( doc, tmpNode, tagName));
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
			// An after-hook may replace the element by assigning epdata.retVal, and the
			// replacement is what the caller receives.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template, hooks or child elements.
        YFCElement retVal =doc.createElement( PRICING_RULE_PRICE_TYPE_TARGET_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( PRICING_RULE_PRICE_TYPE_TARGET_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YPM_Pricing_Rule_Price_Type_TargetBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one without attributes writes every column; otherwise only the
		// columns the template names are written, for example a template with just PriceTypeName
		// yields only that attribute.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values produce no attribute; other non-date, non-Double values go through
			// String.valueOf, so a lockid of 3 is written as "3".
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

	public final YPM_Pricing_Rule_Price_Type_TargetBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so the returned object is a
		// snapshot of the old state while this object receives the new values.
		YPM_Pricing_Rule_Price_Type_TargetBase retVal = (YPM_Pricing_Rule_Price_Type_TargetBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YPM_Pricing_Rule_Price_Type_Target readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The after-hook receives both this updated entity and the pre-read snapshot, and the
        // snapshot is what readXML returns.
        YPM_Pricing_Rule_Price_Type_Target oldVal = (YPM_Pricing_Rule_Price_Type_Target) basicReadXML( element );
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
		YPM_Pricing_Rule_Price_Type_TargetBase obj = null;
		try
		{
			// super.clone is shallow; cloneFields copies the bit sets and timestamps so the copy
			// tracks changes on its own, while strings and the cached pricing rule are shared.
			obj = (YPM_Pricing_Rule_Price_Type_TargetBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException, in which case callers
		// receive null.
		return( null );
	}

	private final void cloneFields(YPM_Pricing_Rule_Price_Type_TargetBase obj)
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
        // Hooks are invoked without an isImplemented check, and the registry receives the entity
        // itself as its data.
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
	      // Data security extensions run here instead of the insert extension points, which this
	      // path does not invoke.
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
        // Runs after the before-hook and before the home deletes; an exception thrown by an
        // overriding validateDelete stops the delete.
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
		// An empty array, never null, so callers can iterate without checking.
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
		// Always false for this class; the row is never treated as a history row.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which reads the columns for this entity; loadField is its only
		// caller here.
		home( ).loadRest( this );
	}

}
