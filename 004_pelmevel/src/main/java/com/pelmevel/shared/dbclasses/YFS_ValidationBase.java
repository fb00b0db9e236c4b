/*
 * Represents one row of the YFS_VALIDATION table as a Java object. Each column sits in a protected
 * field. Two 25-bit BitSets, indexed in field order, record which fields were changed and which
 * were read from the database. A getter on an existing row calls loadRest through the home when
 * the field's loaded bit is clear. A setter marks the field changed and notifies property
 * listeners, and the home's update later writes only the marked fields. The persistence methods
 * wrap YFS_ValidationDBHome calls in before/after extension points. An insert runs insert, then
 * the home's insert, then key generation, then insertNoKeyGen here, then the home's
 * insertNoKeyGen. The YFS_Validation_Reference rows sharing this VALIDATION_KEY are listed lazily
 * and carried into XML output and recursive updates and deletes.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Reference;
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
 * strategy is that YFS_VALIDATION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_ValidationBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_VALIDATION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Read and set by YFS_ValidationDBHome.updateRecursive, so that a chain of child updates that
     * comes back to this entity returns at once instead of recursing forever.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String VALIDATION_XMLNAME = "Validation";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Validation.BEFORE_DELETE";
	/**
	 * Keys looked up in YFCExtensionPointRegistry. Each BEFORE/AFTER pair brackets the matching
	 * call below: delete, deleteRecursive, getXML, insert, readXML, update and updateRecursive.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Validation.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Validation.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Validation.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Validation.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Validation.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Validation.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Validation.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Validation.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Validation.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Validation.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Validation.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Validation.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Validation.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String VALIDATION_KEY = "ValidationKey";
	/**
	 * XML attribute names of the columns. The setters pass the same strings as the property names
	 * in their change events.
	 */
	public static final String EXTERNAL_INIT_PERFORM = "ExternalInitPerform";
	public static final String CAN_APPROVAL_BE_POSTPONED = "CanApprovalBePostponed";
	public static final String VALIDATION_ID = "ValidationID";
	public static final String VIOLATION_ENTITY = "ViolationEntity";
	public static final String IS_USER_EXIT_ACTIVE = "IsUserExitActive";
	public static final String CONFIGURATION_GROUP = "ConfigurationGroup";
	public static final String PRE_DEFINED_GREEX_RULE = "PreDefinedGreexRule";
	public static final String DOMAIN = "Domain";
	public static final String IS_APPROVAL_REQUIRED_ON_REOCCURENCE = "IsApprovalRequiredOnReoccurence";
	public static final String ERROR_CODE = "ErrorCode";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String DATA_CAPTURE = "DataCapture";
	public static final String INPUT_TEMPLATE = "InputTemplate";
	public static final String MODEL_TEMPLATE = "ModelTemplate";
	public static final String IS_SYSTEMDEFINED = "IsSystemDefined";
	public static final String IS_OVERRIDABLE = "IsOverridable";
	public static final String VALIDATION_TYPE = "ValidationType";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * These columns are filled by the home (timestamps, user and program ids, lock id) during
	 * insert and update rather than by callers.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( VALIDATION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Validation" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns whatever instance YFS_ValidationDBHome.setInstance last installed, so a
		// replacement home takes over every persistence call made through home().
		return( YFS_ValidationDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_ValidationDBHome home( )
	{
		return( (YFS_ValidationDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 24 follow field order: 0 is ValidationKey, 1 is ExternalInitPerform, 2 is CanApprovalBePostponed, 3 is ValidationID, 4 is ViolationEntity, 5 is IsUserExitActive, 6 is ConfigurationGroup, 7 is PreDefinedGreexRule, 8 is Domain, 9 is IsApprovalRequiredOnReoccurence, 10 is ErrorCode, 11 is OrganizationCode, 12 is DataCapture, 13 is InputTemplate, 14 is ModelTemplate, 15 is IsSystemDefined, 16 is IsOverridable, 17 is ValidationType, then 18 to 24 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(25);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that alters it changes which
		// fields this entity will reload.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(25);
	/**
	 * Sets or clears all 25 change bits together. The home calls it with false after a successful
	 * insert or update, so the next update writes only changes made after that point.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<25;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any change bit is set. The home's update does nothing at all, not even its
	 * extension points, when this returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<25;i++){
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
		// A new record has nothing stored yet, so only an existing row whose bit for field i is
		// still clear goes back to the database.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Sets the change bit, so update includes the column. Sets the loaded bit, so a later getter
	 * does not reload over the new value. Then notifies listeners, such as the auditor the home
	 * attaches to rows it reads.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Validation object
	 */
	public static YFS_Validation newInstance()
	{
		// Creates the entity with no context. The home's insert and update attach their own
		// context when the entity still has none.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Validation object
	 */
	public static YFS_Validation newInstance(YFCDBContext ctx)
	{
		YFS_Validation retVal = null;
		try
		{
			// The concrete class is loaded by name at run time. Any reflection failure, such as a
			// missing class, is rethrown wrapped in YFCException.
			retVal = (YFS_Validation)
				Class.forName("com.pelmevel.ysc.customdb.YFS_ValidationImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance new keeps getters from calling loadRest and keeps
		// loadValidation_ReferenceList from querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String validation_Key = null;
	public String getValidation_Key(){
		loadField( 0 );
		return( validation_Key );
	}
	public void setValidation_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so it compares against
		// the key already held in memory.
		if( !equals( validation_Key , aValue ) ) {
			String oldValue = validation_Key;
			validation_Key = aValue;
			fieldChanged( 0, "ValidationKey", oldValue, validation_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so asking for the key never starts a database
	 * read.
	 */
	public String getPrimaryKey(){
		return( validation_Key );
	}
    protected String external_Init_Perform = null;
	public String getExternal_Init_Perform(){
		loadField( 1 );
		return( external_Init_Perform );
	}
	public void setExternal_Init_Perform( String aValue){
		// Loading before the comparison means a partly loaded row compares the new value against
		// the stored one, not against the null default. Without it, setting a column to its
		// current stored value would still mark it changed.
		loadField( 1 );
		if( !equals( external_Init_Perform , aValue ) ) {
			String oldValue = external_Init_Perform;
			external_Init_Perform = aValue;
			fieldChanged( 1, "ExternalInitPerform", oldValue, external_Init_Perform );
		}
	}
    protected String can_Approval_Be_Postponed = null;
	public String getCan_Approval_Be_Postponed(){
		loadField( 2 );
		return( can_Approval_Be_Postponed );
	}
	public void setCan_Approval_Be_Postponed( String aValue){
		loadField( 2 );
		if( !equals( can_Approval_Be_Postponed , aValue ) ) {
			String oldValue = can_Approval_Be_Postponed;
			can_Approval_Be_Postponed = aValue;
			fieldChanged( 2, "CanApprovalBePostponed", oldValue, can_Approval_Be_Postponed );
		}
	}
    protected String validation_ID = null;
	public String getValidation_ID(){
		loadField( 3 );
		return( validation_ID );
	}
	public void setValidation_ID( String aValue){
		loadField( 3 );
		if( !equals( validation_ID , aValue ) ) {
			String oldValue = validation_ID;
			validation_ID = aValue;
			fieldChanged( 3, "ValidationID", oldValue, validation_ID );
		}
	}
    protected String violation_Entity = null;
	public String getViolation_Entity(){
		loadField( 4 );
		return( violation_Entity );
	}
	public void setViolation_Entity( String aValue){
		loadField( 4 );
		if( !equals( violation_Entity , aValue ) ) {
			String oldValue = violation_Entity;
			violation_Entity = aValue;
			fieldChanged( 4, "ViolationEntity", oldValue, violation_Entity );
		}
	}
    protected String is_User_Exit_Active = null;
	public String getIs_User_Exit_Active(){
		loadField( 5 );
		return( is_User_Exit_Active );
	}
	public void setIs_User_Exit_Active( String aValue){
		loadField( 5 );
		if( !equals( is_User_Exit_Active , aValue ) ) {
			String oldValue = is_User_Exit_Active;
			is_User_Exit_Active = aValue;
			fieldChanged( 5, "IsUserExitActive", oldValue, is_User_Exit_Active );
		}
	}
    protected String configuration_Group = null;
	public String getConfiguration_Group(){
		loadField( 6 );
		return( configuration_Group );
	}
	public void setConfiguration_Group( String aValue){
		loadField( 6 );
		if( !equals( configuration_Group , aValue ) ) {
			String oldValue = configuration_Group;
			configuration_Group = aValue;
			fieldChanged( 6, "ConfigurationGroup", oldValue, configuration_Group );
		}
	}
    protected String pre_Defined_Greex_Rule = null;
	public String getPre_Defined_Greex_Rule(){
		loadField( 7 );
		return( pre_Defined_Greex_Rule );
	}
	public void setPre_Defined_Greex_Rule( String aValue){
		loadField( 7 );
		if( !equals( pre_Defined_Greex_Rule , aValue ) ) {
			String oldValue = pre_Defined_Greex_Rule;
			pre_Defined_Greex_Rule = aValue;
			fieldChanged( 7, "PreDefinedGreexRule", oldValue, pre_Defined_Greex_Rule );
		}
	}
    protected String domain = null;
	public String getDomain(){
		loadField( 8 );
		return( domain );
	}
	public void setDomain( String aValue){
		loadField( 8 );
		if( !equals( domain , aValue ) ) {
			String oldValue = domain;
			domain = aValue;
			fieldChanged( 8, "Domain", oldValue, domain );
		}
	}
    protected String is_Approval_Required_On_Reoccurence = null;
	public String getIs_Approval_Required_On_Reoccurence(){
		loadField( 9 );
		return( is_Approval_Required_On_Reoccurence );
	}
	public void setIs_Approval_Required_On_Reoccurence( String aValue){
		loadField( 9 );
		if( !equals( is_Approval_Required_On_Reoccurence , aValue ) ) {
			String oldValue = is_Approval_Required_On_Reoccurence;
			is_Approval_Required_On_Reoccurence = aValue;
			fieldChanged( 9, "IsApprovalRequiredOnReoccurence", oldValue, is_Approval_Required_On_Reoccurence );
		}
	}
    protected String error_Code = null;
	public String getError_Code(){
		loadField( 10 );
		return( error_Code );
	}
	public void setError_Code( String aValue){
		loadField( 10 );
		if( !equals( error_Code , aValue ) ) {
			String oldValue = error_Code;
			error_Code = aValue;
			fieldChanged( 10, "ErrorCode", oldValue, error_Code );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 11 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 11 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 11, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String data_Capture = null;
	public String getData_Capture(){
		loadField( 12 );
		return( data_Capture );
	}
	public void setData_Capture( String aValue){
		loadField( 12 );
		if( !equals( data_Capture , aValue ) ) {
			String oldValue = data_Capture;
			data_Capture = aValue;
			fieldChanged( 12, "DataCapture", oldValue, data_Capture );
		}
	}
    protected String input_Template = null;
	public String getInput_Template(){
		loadField( 13 );
		return( input_Template );
	}
	public void setInput_Template( String aValue){
		loadField( 13 );
		if( !equals( input_Template , aValue ) ) {
			String oldValue = input_Template;
			input_Template = aValue;
			fieldChanged( 13, "InputTemplate", oldValue, input_Template );
		}
	}
    protected String model_Template = null;
	public String getModel_Template(){
		loadField( 14 );
		return( model_Template );
	}
	public void setModel_Template( String aValue){
		loadField( 14 );
		if( !equals( model_Template , aValue ) ) {
			String oldValue = model_Template;
			model_Template = aValue;
			fieldChanged( 14, "ModelTemplate", oldValue, model_Template );
		}
	}
    protected String is_SystemDefined = null;
	public String getIs_SystemDefined(){
		loadField( 15 );
		return( is_SystemDefined );
	}
	public void setIs_SystemDefined( String aValue){
		loadField( 15 );
		if( !equals( is_SystemDefined , aValue ) ) {
			String oldValue = is_SystemDefined;
			is_SystemDefined = aValue;
			fieldChanged( 15, "IsSystemDefined", oldValue, is_SystemDefined );
		}
	}
    protected String is_Overridable = null;
	public String getIs_Overridable(){
		loadField( 16 );
		return( is_Overridable );
	}
	public void setIs_Overridable( String aValue){
		loadField( 16 );
		if( !equals( is_Overridable , aValue ) ) {
			String oldValue = is_Overridable;
			is_Overridable = aValue;
			fieldChanged( 16, "IsOverridable", oldValue, is_Overridable );
		}
	}
    protected String validation_Type = null;
	public String getValidation_Type(){
		loadField( 17 );
		return( validation_Type );
	}
	public void setValidation_Type( String aValue){
		loadField( 17 );
		if( !equals( validation_Type , aValue ) ) {
			String oldValue = validation_Type;
			validation_Type = aValue;
			fieldChanged( 17, "ValidationType", oldValue, validation_Type );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 18 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 18 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 18, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Announces the next lock id to listeners without touching the field or its change bit. The
     * home's update calls this before executing and assigns lockid itself only once the row is
     * written.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 19 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 19 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 19, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 20 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 20 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 20, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 21 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 21 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 21, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 22 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 22 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 22, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 23 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 23 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 23, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 24 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 24 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 24, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Tracked apart from the list itself, so a list loaded empty is not queried again.
     */
    protected boolean Validation_ReferenceListLoaded = false;
    protected List<YFS_Validation_Reference> Validation_ReferenceList = null;
	public List<YFS_Validation_Reference> getValidation_ReferenceList()
	{
		if(!Validation_ReferenceListLoaded) {
		    loadValidation_ReferenceList();
		}
		return( Validation_ReferenceList );
	}

	/**
	 * Marks the list loaded, so a later getter returns the supplied list without querying the
	 * database.
	 */
	public void setValidation_ReferenceList(List aList)
	{
		Validation_ReferenceList = aList;
		Validation_ReferenceListLoaded = true;
	}
	protected void loadValidation_ReferenceList()
	{
		// A new record has no stored children, so it skips the query and ends up with an empty
		// list.
		if( !isNewRecord() )
		{
			String whereClause = getValidation_ReferenceListWhereClause();
			// Binds this row's key to the single ? in the where clause as a String parameter.
			Object[] arr = { new YFCAttrType( "ValidationKey", YFCEntityDBHome.fixDBStringForPS(getValidation_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit means every matching reference row is returned.
			Validation_ReferenceList = YFS_Validation_ReferenceDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null result becomes an empty list, so callers such as getXML and the home's
		// deleteRecursive can iterate without a null check.
		if( Validation_ReferenceList == null )
		{
			Validation_ReferenceList = new ArrayList();
		}
		Validation_ReferenceListLoaded = true;
	}

	protected String getValidation_ReferenceListWhereClause()
	{
		return(" WHERE YFS_VALIDATION_REFERENCE.VALIDATION_KEY=  ? ");
	}

	/**
	 * No parent entity is named for data security, whatever relationship name is asked for.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks itself; no other entity stands in for it when locking.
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
		// Walks the attribute metadata the home loaded, so only attributes naming a known column
		// are applied; any other attribute on the element is ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed through YTimestamp.newTimestamp. Every
				// other type goes through as the raw string, except that a null String value is
				// stored as a single space, matching the blanks setDefaults writes on insert.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two entities that both have keys are equal when the keys match. If either key is null, only
	 * the same instance counts as equal.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_ValidationBase))
			{
				return(false);
			}
			YFS_ValidationBase other = (YFS_ValidationBase) o;
			// getValidation_Key goes through loadField, so comparing an existing row whose key is
			// not loaded yet can start a database read.
			if(!(this.getValidation_Key() != null && other.getValidation_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getValidation_Key(), other.getValidation_Key() ) );
	}

	/**
	 * Keyed entities hash by key, which keeps hashCode consistent with equals. Keyless ones fall
	 * back to the inherited hash, matching the identity comparison equals uses for them.
	 */
	public int hashCode( )
	{
		if(this.getValidation_Key() != null)
		{
		 return( this.getValidation_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,VALIDATION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before hook runs only when an extension is registered, and its payload object is
		// reused by the after hook below.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Writes the columns chosen by the template's attributes, or every column when the
		// template has none.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only a template child whose tag isListTag matches to ValidationReferenceList
				// produces a child list, and reaching it triggers the lazy load of the reference
				// rows.
				if (isListTag("ValidationReferenceList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getValidation_ReferenceList().iterator();
					while( j.hasNext() )
					{
						YFS_Validation_Reference anObj = (YFS_Validation_Reference) j.next();
						// A list entry in the template with no child element gets each reference's
						// default XML; otherwise the child element serves as template and tag
						// name.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook sees the built element and may replace it; whatever it leaves in
			// retVal is what the caller gets.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Always writes every column (null template), with no extension points and no child lists.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( VALIDATION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( VALIDATION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_ValidationBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// No template, or a template without attributes, means every column is written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Dispatches on the value's runtime type so times, dates and doubles use their typed
			// setAttribute overloads. A null value leaves the attribute out of the element.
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

	/**
	 * The clone is taken before setAttributes, so the returned object is a snapshot of this entity
	 * before the read. The element's values are applied to this entity itself.
	 */
	public final YFS_ValidationBase basicReadXML(YFCElement element)   {
		YFS_ValidationBase retVal = (YFS_ValidationBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Validation readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot from basicReadXML, and the after hook receives it
        // alongside this entity.
        YFS_Validation oldVal = (YFS_Validation) basicReadXML( element );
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
		YFS_ValidationBase obj = null;
		try
		{
			// Beyond the inherited copy, cloneFields gives the copy its own flag sets and
			// timestamps, so changing either object's tracking or dates leaves the other alone.
			obj = (YFS_ValidationBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if the inherited clone throws CloneNotSupportedException; the caller then
		// gets null.
		return( null );
	}

	private final void cloneFields(YFS_ValidationBase obj)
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
        // The extension points here are invoked unconditionally, and the SQL work, including any
        // write of changed columns, is done by the home.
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
        // The home updates this row, then walks any loaded reference list, giving each child this
        // key before it updates itself.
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
	      // Reached from the home's insert after key generation. The data-security check runs
	      // here, then the home performs housekeeping, defaults and the SQL insert.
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
        // validateDelete is empty in this class, so at this point nothing stops the delete unless
        // a subclass overrides it to throw.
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
		// Returns a fresh empty array, so no audit references are reported for this entity.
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
		// Delegates to the home, which reads the columns whose loaded bits are still clear.
		home( ).loadRest( this );
	}

}
