/*
 * Holds one YFS_ORDER_APPROVAL_RULE row as an entity whose columns are read lazily. A get or set
 * on an existing record reads the unloaded columns through the home's loadRest, and each real
 * change sets a bit in flags and in loadedFlags and fires a property change. Related objects (the
 * organization, the document parameters, the validation and the approval rule association list)
 * are fetched on first get and cached behind a loaded boolean. XML output and input walk the
 * home's attribute list. Persistence calls pass through the home, most of them wrapped in BEFORE
 * and AFTER extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Approval_Rule_Assoc;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Validation;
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

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_ORDER_APPROVAL_RULE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Approval_RuleBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so callers can name the table without an instance; getTableName returns the same
		// code.
		return("YFS_ORDER_APPROVAL_RULE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_APPROVAL_RULE_XMLNAME = "OrderApprovalRule";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Approval_Rule.BEFORE_DELETE";
	/**
	 * Keys for YFCExtensionPointRegistry. update, updateRecursive, insert, delete and
	 * deleteRecursive invoke their pairs without checking, while getXML and readXML first ask
	 * isImplemented and build a content object only when a hook exists.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Approval_Rule.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Approval_Rule.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Approval_Rule.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Approval_Rule.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Approval_Rule.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Approval_Rule.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Approval_Rule.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Approval_Rule.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Approval_Rule.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Approval_Rule.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Approval_Rule.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Approval_Rule.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Approval_Rule.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_APPROVAL_RULE_KEY = "OrderApprovalRuleKey";
	/**
	 * The setters fire their property changes under these same strings, so listeners can match
	 * event names against these constants.
	 */
	public static final String RULE_ID = "RuleID";
	public static final String MESSAGE = "Message";
	public static final String MESSAGE_CODE = "MessageCode";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String TYPE = "Type";
	public static final String IS_OVERRIDE = "IsOverride";
	public static final String GREEX_RULE = "GreexRule";
	public static final String EFFECTIVE_START_DATE = "EffectiveStartDate";
	public static final String EFFECTIVE_END_DATE = "EffectiveEndDate";
	public static final String VALIDATION_KEY = "ValidationKey";
	public static final String LANE_TYPE = "LaneType";
	public static final String STORE_TYPE = "StoreType";
	public static final String REGION_KEY = "RegionKey";
	public static final String IS_ACTIVE = "IsActive";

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
		return( ORDER_APPROVAL_RULE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Approval_Rule" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Approval_RuleDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Approval_RuleDBHome home( )
	{
		// The cast holds as long as getDBHomeInstance returns this home or a subclass of it; any
		// other home type makes every persistence and XML call fail with ClassCastException.
		return( (YFS_Order_Approval_RuleDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 23 follow field order: 0 is OrderApprovalRuleKey, 1 is RuleID, 2 is Message, 3 is MessageCode, 4 is OrganizationCode, 5 is DocumentType, 6 is Type, 7 is IsOverride, 8 is GreexRule, 9 is EffectiveStartDate, 10 is EffectiveEndDate, 13 is ValidationKey, 14 is LaneType, 15 is StoreType, 16 is RegionKey, then 17 to 23 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(25);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(25);
	/**
	 * Touches only the change bits (0 to 24); loadedFlags is left as it is. Passing true makes
	 * hasChanged report true even if no value differs.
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

	public boolean hasChanged(){
		// The setters use bits 0 to 10 and 13 to 24, with IsActive on bit 24. Example: a
		// setMessage with a value different from the current one sets bit 2, and this returns true
		// until setFlags(false).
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
		// A new record has no row to read, so it is never loaded. An existing record calls
		// loadRest on the first access to a field whose bit is not yet in loadedFlags.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well means later gets and sets of it no longer call loadRest
		// for this bit. The event fires after the field holds the new value.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Approval_Rule object
	 */
	public static YFS_Order_Approval_Rule newInstance()
	{
		// Creates an entity with no database context; one must be set before anything that reaches
		// the home or the extension registry.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Approval_Rule object
	 */
	public static YFS_Order_Approval_Rule newInstance(YFCDBContext ctx)
	{
		YFS_Order_Approval_Rule retVal = null;
		try
		{
			// Loads the implementation class by name, and any reflection failure is wrapped in
			// YFCException. The result is marked new, so its getters never trigger loadRest.
			retVal = (YFS_Order_Approval_Rule)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Order_Approval_RuleImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Approval_Rule_Key = null;
	public String getOrder_Approval_Rule_Key(){
		loadField( 0 );
		return( order_Approval_Rule_Key );
	}
	public void setOrder_Approval_Rule_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so assigning a key to
		// an existing record never triggers loadRest.
		if( !equals( order_Approval_Rule_Key , aValue ) ) {
			String oldValue = order_Approval_Rule_Key;
			order_Approval_Rule_Key = aValue;
			fieldChanged( 0, "OrderApprovalRuleKey", oldValue, order_Approval_Rule_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so on an existing record whose key is not
	 * loaded yet it can return null where getOrder_Approval_Rule_Key would load it.
	 */
	public String getPrimaryKey(){
		return( order_Approval_Rule_Key );
	}
    protected String rule_ID = null;
	public String getRule_ID(){
		loadField( 1 );
		return( rule_ID );
	}
	public void setRule_ID( String aValue){
		// loadField runs before the comparison so that an existing record compares against the
		// stored column rather than the default null. If the new value equals the stored one, no
		// flag is set and no event fires.
		loadField( 1 );
		if( !equals( rule_ID , aValue ) ) {
			String oldValue = rule_ID;
			rule_ID = aValue;
			fieldChanged( 1, "RuleID", oldValue, rule_ID );
		}
	}
    protected String message = null;
	public String getMessage(){
		loadField( 2 );
		return( message );
	}
	public void setMessage( String aValue){
		loadField( 2 );
		if( !equals( message , aValue ) ) {
			String oldValue = message;
			message = aValue;
			fieldChanged( 2, "Message", oldValue, message );
		}
	}
    protected String message_Code = null;
	public String getMessage_Code(){
		loadField( 3 );
		return( message_Code );
	}
	public void setMessage_Code( String aValue){
		loadField( 3 );
		if( !equals( message_Code , aValue ) ) {
			String oldValue = message_Code;
			message_Code = aValue;
			fieldChanged( 3, "MessageCode", oldValue, message_Code );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 4 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 4 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 4, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 5 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 5 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 5, "DocumentType", oldValue, document_Type );
		}
	}
    protected String type = null;
	public String getType(){
		loadField( 6 );
		return( type );
	}
	public void setType( String aValue){
		loadField( 6 );
		if( !equals( type , aValue ) ) {
			String oldValue = type;
			type = aValue;
			fieldChanged( 6, "Type", oldValue, type );
		}
	}
    protected String is_Override = null;
	public String getIs_Override(){
		loadField( 7 );
		return( is_Override );
	}
	public void setIs_Override( String aValue){
		loadField( 7 );
		if( !equals( is_Override , aValue ) ) {
			String oldValue = is_Override;
			is_Override = aValue;
			fieldChanged( 7, "IsOverride", oldValue, is_Override );
		}
	}
    protected String greex_Rule = null;
	public String getGreex_Rule(){
		loadField( 8 );
		return( greex_Rule );
	}
	public void setGreex_Rule( String aValue){
		loadField( 8 );
		if( !equals( greex_Rule , aValue ) ) {
			String oldValue = greex_Rule;
			greex_Rule = aValue;
			fieldChanged( 8, "GreexRule", oldValue, greex_Rule );
		}
	}
    protected YDate effective_Start_Date = null;
	public YDate getEffective_Start_Date(){
		loadField( 9 );
		return( effective_Start_Date );
	}
	public void setEffective_Start_Date( YDate aValue){
		loadField( 9 );
		if( !equals( effective_Start_Date , aValue ) ) {
			YDate oldValue = effective_Start_Date;
			effective_Start_Date = aValue;
			fieldChanged( 9, "EffectiveStartDate", oldValue, effective_Start_Date );
		}
	}
	public void setEffective_Start_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// null and YDate values pass through unchanged; any other YFCDate is rebuilt as a YDate
		// from its getTime(). The value then goes through the YDate setter, so flags and events
		// behave the same.
		setEffective_Start_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected YDate effective_End_Date = null;
	public YDate getEffective_End_Date(){
		loadField( 10 );
		return( effective_End_Date );
	}
	public void setEffective_End_Date( YDate aValue){
		loadField( 10 );
		if( !equals( effective_End_Date , aValue ) ) {
			YDate oldValue = effective_End_Date;
			effective_End_Date = aValue;
			fieldChanged( 10, "EffectiveEndDate", oldValue, effective_End_Date );
		}
	}
	public void setEffective_End_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Same conversion as for the start date, ending in the YDate setter for the end date.
		setEffective_End_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    boolean organizationLoaded = false;
    protected YFS_Organization organization;

    /**
     * The organization of the OrganizationCode.
     */
    public  YFS_Organization getOrganization()
    {
        // The result, including null, is cached on the first call. A later setOrganization_Code
        // does not reset organizationLoaded, so this keeps returning the earlier organization
        // until setOrganization is called.
        if( !organizationLoaded) {
			loadorganization();
		}
        return( organization);
    }

    public void setOrganization( YFS_Organization aValue)
    {
        organization = aValue;
        organizationLoaded = true;
    }

    protected void loadorganization()
    {
		// A void code yields null without querying. Otherwise a single bound parameter selects the
		// row by ORGANIZATION_CODE.
		if( YFCCommon.isVoid( getOrganization_Code())) {
			setOrganization( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )";
			Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String" ) };
			setOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }
    boolean documentLoaded = false;
    protected YFS_Document_Params document;

    /**
     * The document parameters of the DocumentType.
     */
    public  YFS_Document_Params getDocument()
    {
        // Cached after the first call, in the same way as the organization. Changing DocumentType
        // afterwards does not trigger a reload.
        if( !documentLoaded) {
			loaddocument();
		}
        return( document);
    }

    public void setDocument( YFS_Document_Params aValue)
    {
        document = aValue;
        documentLoaded = true;
    }

    protected void loaddocument()
    {
		// The context must be a YFSContext or the cast throws. Unlike loadorganization, the type
		// is passed to the factory without a void check.
		setDocument( com.pelmevel.shared.ycp.YCPFactory.getInstance().getDocument( (com.pelmevel.shared.ycp.YFSContext) getDBContext(), getDocument_Type()));
    }
    protected String validation_Key = null;
	public String getValidation_Key(){
		// Bits 11 and 12 are skipped here; ValidationKey takes bit 13, as listed in the
		// loadedFlags comment.
		loadField( 13 );
		return( validation_Key );
	}
	public void setValidation_Key( String aValue){
		loadField( 13 );
		if( !equals( validation_Key , aValue ) ) {
			String oldValue = validation_Key;
			validation_Key = aValue;
			fieldChanged( 13, "ValidationKey", oldValue, validation_Key );
		}
	}
    protected String lane_Type = null;
	public String getLane_Type(){
		loadField( 14 );
		return( lane_Type );
	}
	public void setLane_Type( String aValue){
		loadField( 14 );
		if( !equals( lane_Type , aValue ) ) {
			String oldValue = lane_Type;
			lane_Type = aValue;
			fieldChanged( 14, "LaneType", oldValue, lane_Type );
		}
	}
    protected String store_Type = null;
	public String getStore_Type(){
		loadField( 15 );
		return( store_Type );
	}
	public void setStore_Type( String aValue){
		loadField( 15 );
		if( !equals( store_Type , aValue ) ) {
			String oldValue = store_Type;
			store_Type = aValue;
			fieldChanged( 15, "StoreType", oldValue, store_Type );
		}
	}
    protected String region_Key = null;
	public String getRegion_Key(){
		loadField( 16 );
		return( region_Key );
	}
	public void setRegion_Key( String aValue){
		loadField( 16 );
		if( !equals( region_Key , aValue ) ) {
			String oldValue = region_Key;
			region_Key = aValue;
			fieldChanged( 16, "RegionKey", oldValue, region_Key );
		}
	}
    protected String is_Active = null;
	public String getIs_Active(){
		// IsActive uses bit 24, after the housekeeping bits 17 to 23, which is why both BitSets
		// are sized 25.
		loadField( 24 );
		return( is_Active );
	}
	public void setIs_Active( String aValue){
		loadField( 24 );
		if( !equals( is_Active , aValue ) ) {
			String oldValue = is_Active;
			is_Active = aValue;
			fieldChanged( 24, "IsActive", oldValue, is_Active );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 17 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 17 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 17, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires only the event, from the current lockid to newValue. It neither stores newValue
        // nor touches flags or loadedFlags.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 18 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 18 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 18, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 19 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 19 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 19, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 20 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 20 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 20, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 21 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 21 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 21, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 22 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 22 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 22, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 23 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 23 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 23, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected boolean ApprovalRuleAssocListLoaded = false;
    /**
     * Loaded on first get. setApprovalRuleAssocList replaces the list and marks it loaded, so no
     * query follows.
     */
    protected List<YFS_Approval_Rule_Assoc> ApprovalRuleAssocList = null;
    // To keep track of the objects that were deleted
	protected List deletedApprovalRuleAssocList = null;

	public void setDeletedApprovalRuleAssocList( List aList ) {
		deletedApprovalRuleAssocList = aList;
	}

    /**
     * Created empty on the first call, so callers can add to it without a null check.
     */
    public List getDeletedApprovalRuleAssocList()
    {
		if(deletedApprovalRuleAssocList == null) {
		    deletedApprovalRuleAssocList = new ArrayList();
		}
		return(deletedApprovalRuleAssocList);
    }

	public List<YFS_Approval_Rule_Assoc> getApprovalRuleAssocList()
	{
		if(!ApprovalRuleAssocListLoaded) {
		    loadApprovalRuleAssocList();
		}
		return( ApprovalRuleAssocList );
	}

	public void setApprovalRuleAssocList(List aList)
	{
		ApprovalRuleAssocList = aList;
		ApprovalRuleAssocListLoaded = true;
	}
	protected void loadApprovalRuleAssocList()
	{
		// A new record skips the query and ends with an empty list. An existing record lists every
		// association with this key; the row limit is Integer.MAX_VALUE.
		if( !isNewRecord() )
		{
			String whereClause = getApprovalRuleAssocListWhereClause();
			// The single bind value must match the single placeholder in
			// getApprovalRuleAssocListWhereClause.
			Object[] arr = { new YFCAttrType( "OrderApprovalRuleKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Approval_Rule_Key()), "String" ) };
			ApprovalRuleAssocList = YFS_Approval_Rule_AssocDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ApprovalRuleAssocList.iterator();
			while( i.hasNext())
			{
				YFS_Approval_Rule_Assoc o = (YFS_Approval_Rule_Assoc) i.next();
				// Each child is linked back to this rule. The cast requires the runtime object to
				// be a YFS_Order_Approval_Rule, which newInstance ensures.
				o.setOrderApprovalRule((YFS_Order_Approval_Rule)this);
			}
		}
		// Covers new records and a null result from the home, so the getter always returns a list.
		if( ApprovalRuleAssocList == null )
		{
			ApprovalRuleAssocList = new ArrayList();
		}
		ApprovalRuleAssocListLoaded = true;
	}

	protected String getApprovalRuleAssocListWhereClause()
	{
		// An override must keep exactly one placeholder, since loadApprovalRuleAssocList always
		// binds just the key.
		return(" WHERE YFS_APPROVAL_RULE_ASSOC.ORDER_APPROVAL_RULE_KEY=  ? ");
	}

    boolean validationLoaded = false;
    protected YFS_Validation validation;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Validation
     */
    public  YFS_Validation getValidation()
    {
        // The result, including null, is cached on the first call. A later setValidation_Key does
        // not reset validationLoaded.
        if( !validationLoaded) {
			loadvalidation();
		}
        return( validation);
    }

    public void setValidation( YFS_Validation aValue)
    {
        validation = aValue;
        validationLoaded = true;
    }

    protected void loadvalidation()
    {
		// A void key yields null without querying. Otherwise a single bound parameter selects the
		// row by VALIDATION_KEY.
		if( YFCCommon.isVoid( getValidation_Key())) {
			setValidation( null );
		}
        else {
			String whereClause = " WHERE (YFS_VALIDATION.VALIDATION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ValidationKey", YFCEntityDBHome.fixDBStringForPS(getValidation_Key()), "String" ) };
			setValidation((YFS_Validation)YFS_ValidationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity takes part in data security for this table.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The rule row is its own locking entity, so lockid on this object is what guards
		// concurrent updates.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Attributes the element lacks are left untouched, so a partial element changes only the
		// columns it names. Example: an element with Message="Hi" and Createts set updates Message
		// and ignores Createts.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed from the attribute string. A String column
				// whose value comes back null is stored as a single space.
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
			if(o == null || !(o instanceof YFS_Order_Approval_RuleBase))
			{
				return(false);
			}
			YFS_Order_Approval_RuleBase other = (YFS_Order_Approval_RuleBase) o;
			// Two entities compare by key only when both keys are non-null; otherwise equality is
			// identity. Example: two new rules with null keys are equal only if they are the same
			// object. The key getters can call loadRest on existing records.
			if(!(this.getOrder_Approval_Rule_Key() != null && other.getOrder_Approval_Rule_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Approval_Rule_Key(), other.getOrder_Approval_Rule_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: key hash when a key exists, identity hash otherwise. The hash therefore
		// changes once a null key is set.
		if(this.getOrder_Approval_Rule_Key() != null)
		{
		 return( this.getOrder_Approval_Rule_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_APPROVAL_RULE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The same content object is reused for the AFTER hook when the BEFORE hook ran, so both
		// hooks see one object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first; the template's children only add nested elements after them.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// For the association list, each child uses the first element under the list tag
				// as its template, or the default XML when there is none.
				if (isListTag("ApprovalRuleAssocList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getApprovalRuleAssocList().iterator();
					while( j.hasNext() )
					{
						YFS_Approval_Rule_Assoc anObj = (YFS_Approval_Rule_Assoc) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Validation".equals(tagName ) && getValidation() != null) {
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
			// The AFTER hook may replace the returned element through epdata.retVal.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template, no extension points and no nested lists;
        // basicDBGetXML does the same but cannot be overridden.
        YFCElement retVal =doc.createElement( ORDER_APPROVAL_RULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_APPROVAL_RULE_XMLNAME);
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

	/**
	 * A null template or one with no attributes writes every column. Otherwise only the columns
	 * named as template attributes are written. Example: a template with only RuleID="" writes
	 * just RuleID.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Approval_RuleBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are left out rather than written as empty attributes. Doubles and the
			// date types use their typed setAttribute overloads.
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

	public final YFS_Order_Approval_RuleBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so retVal keeps the previous state while this
		// object receives the element's values. readRelationshipListsXML then gets the element and
		// that snapshot.
		YFS_Order_Approval_RuleBase retVal = (YFS_Order_Approval_RuleBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Order_Approval_Rule readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The value returned is the pre-read snapshot, which the AFTER hook also receives as the
        // old value.
        YFS_Order_Approval_Rule oldVal = (YFS_Order_Approval_Rule) basicReadXML( element );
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
		YFS_Order_Approval_RuleBase obj = null;
		try
		{
			// super.clone copies every field shallowly; cloneFields then gives the copy its own
			// BitSets and date objects. Lists and related entities stay shared. Returns null if
			// super.clone throws.
			obj = (YFS_Order_Approval_RuleBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_Approval_RuleBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// YDate and YTimestamp are cloned so that changing one copy's date objects does not reach
		// the other. Strings need no copy.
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
        // Hooks run before and after the home call. If the home throws, the AFTER hook is skipped.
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
        // Runs the same hook order around the home's updateRecursive.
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
	      // Runs only the data security extension named beforeInsert; no BEFORE_INSERT or
	      // AFTER_INSERT hooks fire on this path.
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
        // Runs after the BEFORE hook and before any row is removed, so an override that throws
        // YFCDBException stops the delete. The plain delete() does not call it.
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
		// An empty array: no audit references are reported for this table.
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
		// The rule entity itself reports false, while the history homes above return true from
		// their own isHistory.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField for any unloaded field; what it reads and which loaded bits it sets
		// are decided by the home.
		home( ).loadRest( this );
	}

}
