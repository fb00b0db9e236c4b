/*
 * Holds one YFS_VALIDATION_RULE row in memory as twenty typed fields. Each field has one bit index
 * shared by two BitSets: flags records which fields were changed through a setter, and loadedFlags
 * records which were read from the database or set locally. On an existing record, getters and
 * setters first call loadField, which asks the home to read the remaining columns when that bit is
 * not loaded yet. Persistence calls run this entity's extension points and pass the work to
 * YFS_Validation_RuleDBHome, which writes from the change bits and clears them after success. The
 * related YFS_Validation row is fetched lazily by ValidationKey.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Rule;
import com.pelmevel.yfc.date.YDate;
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
 * strategy is that YFS_VALIDATION_RULE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Validation_RuleBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_VALIDATION_RULE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive while this object is being saved, so a recursive save that
     * comes back to the same object returns at once; the home resets it in a finally block.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String VALIDATION_RULE_XMLNAME = "ValidationRule";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Validation_Rule.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Validation_Rule.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Validation_Rule.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Validation_Rule.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Validation_Rule.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Validation_Rule.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Validation_Rule.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Validation_Rule.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Validation_Rule.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Validation_Rule.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Validation_Rule.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Validation_Rule.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Validation_Rule.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Validation_Rule.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String VALIDATION_RULE_KEY = "ValidationRuleKey";
	/**
	 * Attribute names of the XML form; the setters below pass the same strings as property names
	 * to fieldChanged, and the home's where-clause builder reads element attributes under these
	 * names.
	 */
	public static final String VALIDATION_RULE_ID = "ValidationRuleID";
	public static final String LANE_TYPE = "LaneType";
	public static final String STORE_TYPE = "StoreType";
	public static final String REGION_KEY = "RegionKey";
	public static final String DATA_FOR_PRE_DEFINED_RULE = "DataForPreDefinedRule";
	public static final String GREEX_RULE = "GreexRule";
	public static final String EFFECTIVE_START_DATE = "EffectiveStartDate";
	public static final String EFFECTIVE_END_DATE = "EffectiveEndDate";
	public static final String IS_ACTIVE = "IsActive";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String VALIDATION_KEY = "ValidationKey";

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
		return( VALIDATION_RULE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Validation_Rule" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Each call returns the home's current singleton, so a replacement installed with
		// YFS_Validation_RuleDBHome.setInstance is used by every later persistence call and lazy
		// load.
		return( YFS_Validation_RuleDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Validation_RuleDBHome home( )
	{
		return( (YFS_Validation_RuleDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is ValidationRuleKey, 1 is ValidationRuleID, 2 is LaneType, 3 is StoreType, 4 is RegionKey, 5 is DataForPreDefinedRule, 6 is GreexRule, 7 is EffectiveStartDate, 8 is EffectiveEndDate, 9 is IsActive, 10 is OrganizationCode, 11 is DocumentType, 12 is ValidationKey, then 13 to 19 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy; the home sets bits in it directly while
		// filling fields from a result set.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	/**
	 * Sets or clears all twenty change bits at once. The home calls it with false after a
	 * successful insert or update, so the next update writes only later edits.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<20;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True when any change bit is set; the home's update runs no SQL and no extensions while this
	 * is false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<20;i++){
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
		// New records never load, because they have no row yet. For an existing record, the first
		// request for an unloaded field makes the home's loadRest read the missing columns in one
		// call.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The field is marked loaded as well as changed, so a later getter does not call loadRest
		// and overwrite the value just set. The property change reaches any listener, such as the
		// auditor the home attaches to rows it reads.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Validation_Rule object
	 */
	public static YFS_Validation_Rule newInstance()
	{
		// No context is attached here. The home's insert and update attach the context they are
		// given when the entity has none.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Validation_Rule object
	 */
	public static YFS_Validation_Rule newInstance(YFCDBContext ctx)
	{
		YFS_Validation_Rule retVal = null;
		try
		{
			// The concrete class is looked up by name at run time, so it must be on the class path
			// and extend YFS_Validation_Rule. Any failure, including the cast, is rethrown wrapped
			// in a YFCException.
			retVal = (YFS_Validation_Rule)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Validation_RuleImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marked new so loadField never reads columns for it, and so the home's updateRecursive
		// chooses insert over update.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String validation_Rule_Key = null;
	public String getValidation_Rule_Key(){
		loadField( 0 );
		return( validation_Rule_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField before comparing, so it compares
	 * against the key currently held in memory.
	 */
	public void setValidation_Rule_Key( String aValue){
		if( !equals( validation_Rule_Key , aValue ) ) {
			String oldValue = validation_Rule_Key;
			validation_Rule_Key = aValue;
			fieldChanged( 0, "ValidationRuleKey", oldValue, validation_Rule_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it returns null for an existing row whose key
	 * column was not selected.
	 */
	public String getPrimaryKey(){
		return( validation_Rule_Key );
	}
    protected String validation_Rule_ID = null;
	public String getValidation_Rule_ID(){
		loadField( 1 );
		return( validation_Rule_ID );
	}
	/**
	 * Like every setter below, it loads first so the comparison sees the stored value. An equal
	 * value leaves both bit sets untouched and fires no event.
	 */
	public void setValidation_Rule_ID( String aValue){
		loadField( 1 );
		if( !equals( validation_Rule_ID , aValue ) ) {
			String oldValue = validation_Rule_ID;
			validation_Rule_ID = aValue;
			fieldChanged( 1, "ValidationRuleID", oldValue, validation_Rule_ID );
		}
	}
    protected String lane_Type = null;
	public String getLane_Type(){
		loadField( 2 );
		return( lane_Type );
	}
	public void setLane_Type( String aValue){
		loadField( 2 );
		if( !equals( lane_Type , aValue ) ) {
			String oldValue = lane_Type;
			lane_Type = aValue;
			fieldChanged( 2, "LaneType", oldValue, lane_Type );
		}
	}
    protected String store_Type = null;
	public String getStore_Type(){
		loadField( 3 );
		return( store_Type );
	}
	public void setStore_Type( String aValue){
		loadField( 3 );
		if( !equals( store_Type , aValue ) ) {
			String oldValue = store_Type;
			store_Type = aValue;
			fieldChanged( 3, "StoreType", oldValue, store_Type );
		}
	}
    protected String region_Key = null;
	public String getRegion_Key(){
		loadField( 4 );
		return( region_Key );
	}
	public void setRegion_Key( String aValue){
		loadField( 4 );
		if( !equals( region_Key , aValue ) ) {
			String oldValue = region_Key;
			region_Key = aValue;
			fieldChanged( 4, "RegionKey", oldValue, region_Key );
		}
	}
    protected String data_For_Pre_Defined_Rule = null;
	public String getData_For_Pre_Defined_Rule(){
		loadField( 5 );
		return( data_For_Pre_Defined_Rule );
	}
	public void setData_For_Pre_Defined_Rule( String aValue){
		loadField( 5 );
		if( !equals( data_For_Pre_Defined_Rule , aValue ) ) {
			String oldValue = data_For_Pre_Defined_Rule;
			data_For_Pre_Defined_Rule = aValue;
			fieldChanged( 5, "DataForPreDefinedRule", oldValue, data_For_Pre_Defined_Rule );
		}
	}
    protected String greex_Rule = null;
	public String getGreex_Rule(){
		loadField( 6 );
		return( greex_Rule );
	}
	public void setGreex_Rule( String aValue){
		loadField( 6 );
		if( !equals( greex_Rule , aValue ) ) {
			String oldValue = greex_Rule;
			greex_Rule = aValue;
			fieldChanged( 6, "GreexRule", oldValue, greex_Rule );
		}
	}
    protected YDate effective_Start_Date = null;
	public YDate getEffective_Start_Date(){
		loadField( 7 );
		return( effective_Start_Date );
	}
	public void setEffective_Start_Date( YDate aValue){
		loadField( 7 );
		if( !equals( effective_Start_Date , aValue ) ) {
			YDate oldValue = effective_Start_Date;
			effective_Start_Date = aValue;
			fieldChanged( 7, "EffectiveStartDate", oldValue, effective_Start_Date );
		}
	}
	/**
	 * Accepts the wider YFCDate type. Null or an existing YDate passes through unchanged; any
	 * other YFCDate is rebuilt as a YDate from its millisecond time.
	 */
	public void setEffective_Start_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setEffective_Start_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected YDate effective_End_Date = null;
	public YDate getEffective_End_Date(){
		loadField( 8 );
		return( effective_End_Date );
	}
	public void setEffective_End_Date( YDate aValue){
		loadField( 8 );
		if( !equals( effective_End_Date , aValue ) ) {
			YDate oldValue = effective_End_Date;
			effective_End_Date = aValue;
			fieldChanged( 8, "EffectiveEndDate", oldValue, effective_End_Date );
		}
	}
	public void setEffective_End_Date(com.pelmevel.yfc.util.YFCDate aValue){
		setEffective_End_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected String is_Active = null;
	public String getIs_Active(){
		loadField( 9 );
		return( is_Active );
	}
	public void setIs_Active( String aValue){
		loadField( 9 );
		if( !equals( is_Active , aValue ) ) {
			String oldValue = is_Active;
			is_Active = aValue;
			fieldChanged( 9, "IsActive", oldValue, is_Active );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 10 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 10 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 10, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 11 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 11 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 11, "DocumentType", oldValue, document_Type );
		}
	}
    protected String validation_Key = null;
	public String getValidation_Key(){
		loadField( 12 );
		return( validation_Key );
	}
	public void setValidation_Key( String aValue){
		loadField( 12 );
		if( !equals( validation_Key , aValue ) ) {
			String oldValue = validation_Key;
			validation_Key = aValue;
			fieldChanged( 12, "ValidationKey", oldValue, validation_Key );
		}
	}
    /**
     * Starts at 0. In the home's update and delete, a value of -1 turns off the LOCKID match in
     * the WHERE clause.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 13 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 13 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 13, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current value to the new one without touching the field or
     * any flag. The home calls it just before executing an update and stores the new lock only
     * after the row count is confirmed.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 14 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 14 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 14, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 15 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 15 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 15, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 16 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 16 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 16, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 17 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 17 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 17, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 18 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 18 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 18, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 19 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 19 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 19, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Stays true after setValidation(null), so a row with no parent is not queried again.
     */
    boolean validationLoaded = false;
    protected YFS_Validation validation;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Validation
     */
    public  YFS_Validation getValidation()
    {
        if( !validationLoaded) {
			loadvalidation();
		}
        return( validation);
    }

    public void setValidation( YFS_Validation aValue)
    {
        // Only caches the object; validation_Key is not changed here. The home's updateRecursive
        // copies the parent's key into it after saving the parent.
        validation = aValue;
        validationLoaded = true;
    }

    protected void loadvalidation()
    {
		// A void key means there is no parent row to fetch, so null is cached instead of running a
		// query.
		if( YFCCommon.isVoid( getValidation_Key())) {
			setValidation( null );
		}
        else {
			// The row is read from YFS_VALIDATION through that table's home, in the same context
			// as this rule, with the key bound as the single parameter.
			String whereClause = " WHERE (YFS_VALIDATION.VALIDATION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ValidationKey", YFCEntityDBHome.fixDBStringForPS(getValidation_Key()), "String" ) };
			setValidation((YFS_Validation)YFS_ValidationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Attribute names come from the home's attribute map, so only known columns are read and
		// other element attributes are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed from the attribute text, and other types
				// pass the text through. A null String value becomes a single space, the same
				// blank that the home's setDefaults stores.
				if("YTimestamp".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
				if("YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YDate.newDate(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Validation_RuleBase))
			{
				return(false);
			}
			YFS_Validation_RuleBase other = (YFS_Validation_RuleBase) o;
			// When either key is null, for example on a new record before insert, equality falls
			// back to identity, so two unsaved rows are never equal. Both getters may trigger a
			// lazy load on an existing row.
			if(!(this.getValidation_Rule_Key() != null && other.getValidation_Rule_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getValidation_Rule_Key(), other.getValidation_Rule_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: it uses the key's hash when a key is set and the inherited hash
		// otherwise. The hash of a new row therefore changes once insert assigns its key.
		if(this.getValidation_Rule_Key() != null)
		{
		 return( this.getValidation_Rule_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,VALIDATION_RULE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The entity and its inputs are packaged only when a before-extension is registered. The
		// same package is reused for the after-extension, which can replace the returned element
		// through epdata.retVal.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Among the template's children, only an element named Validation has an effect: when the
		// parent exists, it nests the parent's XML, shaped by that child. Reaching this calls
		// getValidation, which may query the database.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Validation".equals(tagName ) && getValidation() != null) {
					retVal.appendChild( getValidation().getXML( doc, tmpNode, tagName));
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
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // A null template means no filter, so every column with a value is written; basicDBGetXML
        // below does the same and cannot be overridden.
        YFCElement retVal =doc.createElement( VALIDATION_RULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( VALIDATION_RULE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Validation_RuleBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, selects all columns; otherwise only the
		// columns the template names are written. For example, a template carrying
		// ValidationRuleID and IsActive yields just those two attributes.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are formatted by their runtime type. A null value produces no attribute at
			// all, and any type not listed falls back to String.valueOf.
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

	public final YFS_Validation_RuleBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the previous values. The
		// element is then written into this object, and the returned clone is the old state, which
		// readXML hands to the after-extension.
		YFS_Validation_RuleBase retVal = (YFS_Validation_RuleBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Validation_Rule readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Validation_Rule oldVal = (YFS_Validation_Rule) basicReadXML( element );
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
		YFS_Validation_RuleBase obj = null;
		try
		{
			// cloneFields gives the copy its own bit sets and date objects, so changing one
			// object's flags or dates does not affect the other; strings are immutable and can be
			// shared.
			obj = (YFS_Validation_RuleBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when cloning is refused; callers such as readXML then receive null.
		return( null );
	}

	private final void cloneFields(YFS_Validation_RuleBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.effective_Start_Date = (effective_Start_Date == null) ? null : (YDate) effective_Start_Date.clone();
		obj.effective_End_Date = (effective_End_Date == null) ? null : (YDate) effective_End_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Object-level extensions run around the home's call. If the home throws, the
        // after-extension is not invoked; the same holds for updateRecursive, insert and both
        // deletes below.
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
        // The home saves the related Validation first and then calls insert or update on this
        // object, so those methods' extension points also fire inside these.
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
        // The home generates a key when none is set and then calls insertNoKeyGen on this object,
        // so the data security check runs between these two extension points.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data security check but none of this class's insert extension points; called
	      // directly, it inserts with whatever key is already set.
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
        // validateDelete is the hook subclasses override to refuse a delete by throwing. It runs
        // after the before-extension and before any SQL.
        validateDelete( );
        // The home's deleteRecursive calls delete on this object, so the plain delete extension
        // points fire inside the recursive ones.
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
		// loadField depends on this to fill the columns an earlier query did not select.
		home( ).loadRest( this );
	}

}
