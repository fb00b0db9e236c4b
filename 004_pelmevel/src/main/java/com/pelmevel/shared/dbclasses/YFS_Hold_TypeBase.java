/*
 * Holds one YFS_HOLD_TYPE row as an entity. Each column has a field, a getter that pulls columns
 * not yet read from the home on first use, and a setter that records the change in a bit set and
 * fires a property-change event. The related processing and reject transactions and the hold type
 * transaction lists are loaded lazily and cached behind their own loaded flags. getXML and
 * writeXML render the row plus whatever relations a template names, while setAttributes and
 * readXML apply an XML element back onto the row. Persistence calls go to the home from
 * getDBHomeInstance, wrapped by before and after extension point hooks.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Hold_Type_Tran;
import com.pelmevel.shared.dbi.YFS_Transaction;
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
import com.pelmevel.ysc.customutil.YSCHoldTypeCustomDBUtilImpl;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_HOLD_TYPE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Hold_TypeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_HOLD_TYPE");
	}

	public String getTableName(){
        // The instance-level name simply returns the static table code, so both report
        // YFS_HOLD_TYPE.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String HOLD_TYPE_XMLNAME = "HoldType";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Hold_Type.BEFORE_DELETE";
	/**
	 * Keys looked up in YFCExtensionPointRegistry; the XML and persistence methods below check or
	 * invoke the matching before and after pair around their own work.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Hold_Type.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Hold_Type.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Hold_Type.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Hold_Type.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Hold_Type.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Hold_Type.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Hold_Type.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Hold_Type.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Hold_Type.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Hold_Type.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Hold_Type.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Hold_Type.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Hold_Type.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String HOLD_TYPE_KEY = "HoldTypeKey";
	/**
	 * These are the XML attribute names, and the setters pass the same strings as property-change
	 * names. HOLD_TYPE and HOLD_TYPE_XMLNAME are both "HoldType", so the element name and one
	 * attribute name coincide.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String HOLD_TYPE = "HoldType";
	public static final String HOLD_LEVEL = "HoldLevel";
	public static final String PROCESS_TRANSACTION_ID = "ProcessTransactionID";
	public static final String REJECT_TRANSACTION_ID = "RejectTransactionID";
	public static final String HOLD_TYPE_DESCRIPTION = "HoldTypeDescription";
	public static final String CAN_RESOLVE_ON_CANCEL = "CanResolveOnCancel";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String BASE_PROCESS_TYPE_KEY = "BaseProcessTypeKey";
	public static final String PROCESSING_TRANSACTION_KEY = "ProcessingTransactionKey";
	public static final String REJECT_TRANSACTION_KEY = "RejectTransactionKey";
	public static final String APPLY_CONDITION_KEY = "ApplyConditionKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Lockid through Modifyprogid use bits 11 to 17 of both flag sets.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( HOLD_TYPE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Hold_Type" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Always the live-table home; home() and every persistence call go through this method, so
		// a subclass that overrides it redirects all of them.
		return( YFS_Hold_TypeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Hold_TypeDBHome home( )
	{
		// The cast means an override of getDBHomeInstance must return a YFS_Hold_TypeDBHome or a
		// subclass, otherwise every caller of home() gets a ClassCastException.
		return( (YFS_Hold_TypeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is HoldTypeKey, 1 is HoldType, 2 is HoldLevel, 3 is ProcessTransactionID, 4 is RejectTransactionID, 5 is HoldTypeDescription, 6 is CanResolveOnCancel, 7 is DocumentType, 8 is BaseProcessTypeKey, 9 is ProcessingTransactionKey, 10 is RejectTransactionKey, then 11 to 17 for the housekeeping fields, 19 is ApplyConditionKey.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that changes it changes which
		// fields this entity treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	/**
	 * Sets or clears all 20 bits together; for example setFlags(false) leaves hasChanged()
	 * returning false until the next setter call changes a value.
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
	 * True as soon as any of bits 0 to 19 is set.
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
		// New records never go to the database. For an existing record, the first access to any
		// unloaded field reads the remaining columns through loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the bit as loaded as well as changed keeps a later get of this field from
		// calling loadRest for it.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Hold_Type object
	 */
	public static YFS_Hold_Type newInstance()
	{
		// Creates the entity with no database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Hold_Type object
	 */
	public static YFS_Hold_Type newInstance(YFCDBContext ctx)
	{
		YFS_Hold_Type retVal = null;
		try
		{
			// The implementation class is loaded by name, so it must have a public no-argument
			// constructor and implement YFS_Hold_Type; any failure is rethrown wrapped in
			// YFCException.
			retVal = (YFS_Hold_Type)
				Class.forName("com.pelmevel.ycp.customdb.YFS_Hold_TypeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new means getters skip loadRest and loadHoldTypeTransactionList runs no
		// query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String hold_Type_Key = null;
	public String getHold_Type_Key(){
		loadField( 0 );
		return( hold_Type_Key );
	}
	public void setHold_Type_Key( String aValue){
		// Unlike the other setters, no loadField call comes before this comparison, so on an
		// unloaded existing record it compares against the value currently in memory.
		if( !equals( hold_Type_Key , aValue ) ) {
			String oldValue = hold_Type_Key;
			hold_Type_Key = aValue;
			fieldChanged( 0, "HoldTypeKey", oldValue, hold_Type_Key );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		// OrganizationCode uses bit 18, outside the field order used by the other columns.
		loadField( 18 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		// Loading first makes the comparison and oldValue reflect the stored value. For example,
		// on an existing record whose stored code is "A", setting "A" is then recognised as
		// unchanged, and no flag or event results.
		loadField( 18 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 18, "OrganizationCode", oldValue, organization_Code );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, without loadField, so nothing is fetched from the database.
		return( hold_Type_Key );
	}
    protected String hold_Type = null;
	public String getHold_Type(){
		loadField( 1 );
		return( hold_Type );
	}
	public void setHold_Type( String aValue){
		loadField( 1 );
		if( !equals( hold_Type , aValue ) ) {
			String oldValue = hold_Type;
			hold_Type = aValue;
			fieldChanged( 1, "HoldType", oldValue, hold_Type );
		}
	}
    protected String hold_Level = null;
	public String getHold_Level(){
		loadField( 2 );
		return( hold_Level );
	}
	public void setHold_Level( String aValue){
		loadField( 2 );
		if( !equals( hold_Level , aValue ) ) {
			String oldValue = hold_Level;
			hold_Level = aValue;
			fieldChanged( 2, "HoldLevel", oldValue, hold_Level );
		}
	}
    protected String process_Transaction_Id = null;
	public String getProcess_Transaction_Id(){
		loadField( 3 );
		return( process_Transaction_Id );
	}
	public void setProcess_Transaction_Id( String aValue){
		loadField( 3 );
		if( !equals( process_Transaction_Id , aValue ) ) {
			String oldValue = process_Transaction_Id;
			process_Transaction_Id = aValue;
			fieldChanged( 3, "ProcessTransactionID", oldValue, process_Transaction_Id );
		}
	}
    protected String reject_Transaction_Id = null;
	public String getReject_Transaction_Id(){
		loadField( 4 );
		return( reject_Transaction_Id );
	}
	public void setReject_Transaction_Id( String aValue){
		loadField( 4 );
		if( !equals( reject_Transaction_Id , aValue ) ) {
			String oldValue = reject_Transaction_Id;
			reject_Transaction_Id = aValue;
			fieldChanged( 4, "RejectTransactionID", oldValue, reject_Transaction_Id );
		}
	}
    protected String hold_Type_Description = null;
	public String getHold_Type_Description(){
		loadField( 5 );
		return( hold_Type_Description );
	}
	public void setHold_Type_Description( String aValue){
		loadField( 5 );
		if( !equals( hold_Type_Description , aValue ) ) {
			String oldValue = hold_Type_Description;
			hold_Type_Description = aValue;
			fieldChanged( 5, "HoldTypeDescription", oldValue, hold_Type_Description );
		}
	}
    protected String can_Resolve_On_Cancel = null;
	public String getCan_Resolve_On_Cancel(){
		loadField( 6 );
		return( can_Resolve_On_Cancel );
	}
	public void setCan_Resolve_On_Cancel( String aValue){
		loadField( 6 );
		if( !equals( can_Resolve_On_Cancel , aValue ) ) {
			String oldValue = can_Resolve_On_Cancel;
			can_Resolve_On_Cancel = aValue;
			fieldChanged( 6, "CanResolveOnCancel", oldValue, can_Resolve_On_Cancel );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 7 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 7 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 7, "DocumentType", oldValue, document_Type );
		}
	}
    protected String base_Process_Type_Key = null;
	public String getBase_Process_Type_Key(){
		loadField( 8 );
		return( base_Process_Type_Key );
	}
	public void setBase_Process_Type_Key( String aValue){
		loadField( 8 );
		if( !equals( base_Process_Type_Key , aValue ) ) {
			String oldValue = base_Process_Type_Key;
			base_Process_Type_Key = aValue;
			fieldChanged( 8, "BaseProcessTypeKey", oldValue, base_Process_Type_Key );
		}
	}
    protected String processing_Transaction_Key = null;
	public String getProcessing_Transaction_Key(){
		loadField( 9 );
		return( processing_Transaction_Key );
	}
	public void setProcessing_Transaction_Key( String aValue){
		loadField( 9 );
		if( !equals( processing_Transaction_Key , aValue ) ) {
			String oldValue = processing_Transaction_Key;
			processing_Transaction_Key = aValue;
			fieldChanged( 9, "ProcessingTransactionKey", oldValue, processing_Transaction_Key );
		}
	}
    protected String reject_Transaction_Key = null;
	public String getReject_Transaction_Key(){
		loadField( 10 );
		return( reject_Transaction_Key );
	}
	public void setReject_Transaction_Key( String aValue){
		loadField( 10 );
		if( !equals( reject_Transaction_Key , aValue ) ) {
			String oldValue = reject_Transaction_Key;
			reject_Transaction_Key = aValue;
			fieldChanged( 10, "RejectTransactionKey", oldValue, reject_Transaction_Key );
		}
	}
    protected String apply_Condition_Key = null;
	public String getApply_Condition_Key(){
		// ApplyConditionKey uses the last bit, 19.
		loadField( 19 );
		return( apply_Condition_Key );
	}
	public void setApply_Condition_Key( String aValue){
		loadField( 19 );
		if( !equals( apply_Condition_Key , aValue ) ) {
			String oldValue = apply_Condition_Key;
			apply_Condition_Key = aValue;
			fieldChanged( 19, "ApplyConditionKey", oldValue, apply_Condition_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 11 );
		// Uses the inherited equals overload for two long values.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event to the new value without storing it or setting the changed bit.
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
     * A separate loaded flag lets a lookup that found nothing, leaving null, be cached without
     * querying again.
     */
    boolean processingTransactionLoaded = false;
    protected YFS_Transaction processingTransaction;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Transaction
     */
    public  YFS_Transaction getProcessingTransaction()
    {
        // Only the first call queries; setProcessingTransaction sets the flag, so a value set by
        // hand is never replaced by a load.
        if( !processingTransactionLoaded) {
			loadprocessingTransaction();
		}
        return( processingTransaction);
    }

    public void setProcessingTransaction( YFS_Transaction aValue)
    {
        processingTransaction = aValue;
        processingTransactionLoaded = true;
    }

    protected void loadprocessingTransaction()
    {
		// An empty process transaction ID caches null without running a query.
		if( YFCCommon.isVoid( getProcess_Transaction_Id())) {
			setProcessingTransaction( null );
		}
        else {
			String whereClause = " WHERE (YFS_TRANSACTION.TRANID = ? )";
			// The ID is bound as the single prepared-statement parameter for TRANID after passing
			// through fixDBStringForPS.
			Object[] arr = { new YFCAttrType( "Tranid", YFCEntityDBHome.fixDBStringForPS(getProcess_Transaction_Id()), "String" ) };
			// The result is cast to YFS_Transaction and stored through the setter, which also
			// marks it loaded.
			setProcessingTransaction((YFS_Transaction)YFS_TransactionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean rejectTransactionLoaded = false;
    protected YFS_Transaction rejectTransaction;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Transaction
     */
    public  YFS_Transaction getRejectTransaction()
    {
        if( !rejectTransactionLoaded) {
			loadrejectTransaction();
		}
        return( rejectTransaction);
    }

    public void setRejectTransaction( YFS_Transaction aValue)
    {
        rejectTransaction = aValue;
        rejectTransactionLoaded = true;
    }

    protected void loadrejectTransaction()
    {
		// Same pattern as loadprocessingTransaction, keyed by the reject transaction ID instead.
		if( YFCCommon.isVoid( getReject_Transaction_Id())) {
			setRejectTransaction( null );
		}
        else {
			String whereClause = " WHERE (YFS_TRANSACTION.TRANID = ? )";
			Object[] arr = { new YFCAttrType( "Tranid", YFCEntityDBHome.fixDBStringForPS(getReject_Transaction_Id()), "String" ) };
			setRejectTransaction((YFS_Transaction)YFS_TransactionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean HoldTypePreventedTransactionListLoaded = false;
    // a subset of HoldTypeTransactionList, raw so that no input list is read into it
    protected List HoldTypePreventedTransactionList = null;
	public List getHoldTypePreventedTransactionList()
	{
		// Computed once by YSCHoldTypeCustomDBUtilImpl; later calls return the cached list.
		if(!HoldTypePreventedTransactionListLoaded) {
		    loadHoldTypePreventedTransactionList();
		}
		return( HoldTypePreventedTransactionList );
	}

	public void setHoldTypePreventedTransactionList(List aList)
	{
		HoldTypePreventedTransactionList = aList;
		// Marks the list loaded, so a list set by hand is never replaced by the utility call.
		HoldTypePreventedTransactionListLoaded = true;
	}
	protected void loadHoldTypePreventedTransactionList()
	{
		// the hold type's YFS_Hold_Type_Tran records of purpose PREVENT
		HoldTypePreventedTransactionList = new YSCHoldTypeCustomDBUtilImpl().getHoldTypePreventedTransactionList((YFS_Hold_Type) this);
		// Set after the assignment, so a failure inside the utility call leaves the list unloaded
		// and the next get tries again.
		HoldTypePreventedTransactionListLoaded = true;
	}

    protected boolean HoldTypeTransactionListLoaded = false;
    protected List<YFS_Hold_Type_Tran> HoldTypeTransactionList = null;
	public List<YFS_Hold_Type_Tran> getHoldTypeTransactionList()
	{
		// The first call loads the list; after that the cached list, or one set through
		// setHoldTypeTransactionList, is returned.
		if(!HoldTypeTransactionListLoaded) {
		    loadHoldTypeTransactionList();
		}
		return( HoldTypeTransactionList );
	}

	public void setHoldTypeTransactionList(List aList)
	{
		// Accepts a raw List and marks it loaded, so no query runs afterwards.
		HoldTypeTransactionList = aList;
		HoldTypeTransactionListLoaded = true;
	}

	protected List deletedHoldTypeTransactionList = null;

	public void setDeletedHoldTypeTransactionList(List aList)
	{
		deletedHoldTypeTransactionList = aList;
	}
	protected void loadHoldTypeTransactionList()
	{
		// A new record cannot have saved child rows yet, so no query runs and the list ends up
		// empty.
		if( !isNewRecord() )
		{
			String whereClause = getHoldTypeTransactionListWhereClause();
			Object[] arr = { new YFCAttrType( "HoldTypeKey", YFCEntityDBHome.fixDBStringForPS(getHold_Type_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit means every matching row is returned.
			HoldTypeTransactionList = YFS_Hold_Type_TranDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = HoldTypeTransactionList.iterator();
			while( i.hasNext())
			{
				YFS_Hold_Type_Tran o = (YFS_Hold_Type_Tran) i.next();
				// Each child gets this entity as its parent, so it can reach its hold type without
				// another query.
				o.setHoldType((YFS_Hold_Type)this);
			}
		}
		// Guarantees a non-null list, so callers can iterate without checking.
		if( HoldTypeTransactionList == null )
		{
			HoldTypeTransactionList = new ArrayList();
		}
		HoldTypeTransactionListLoaded = true;
	}

	protected String getHoldTypeTransactionListWhereClause()
	{
		// Has exactly one placeholder, matched by the one-element parameter array in
		// loadHoldTypeTransactionList; an override must keep one.
		return(" WHERE YFS_HOLD_TYPE_TRAN.HOLD_TYPE_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The entity is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the attribute list the home defines, so only known columns are applied from the
		// element.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Attributes missing from the element leave their fields untouched, and housekeeping
			// names are skipped even when present.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp. Other
				// values are passed as text, except that a null value for a String column becomes
				// a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object that is not a YFS_Hold_TypeBase, or null, is never equal.
			if(o == null || !(o instanceof YFS_Hold_TypeBase))
			{
				return(false);
			}
			YFS_Hold_TypeBase other = (YFS_Hold_TypeBase) o;
			// When either key is null, only the same instance counts as equal. The key getter may
			// also trigger loadRest on an existing record.
			if(!(this.getHold_Type_Key() != null && other.getHold_Type_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getHold_Type_Key(), other.getHold_Type_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes the key when it is set, matching equals; otherwise it falls back to the
		// superclass hash.
		if(this.getHold_Type_Key() != null)
		{
		 return( this.getHold_Type_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,HOLD_TYPE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only if a before hook exists, and is then reused for the
		// after hook.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then any relations the template asks for.
		getMyXML( retVal, template);
		// With no template, only the columns are written and no related data is loaded.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A ProcessingTransaction or RejectTransaction child is added only when the
				// related transaction was found; reading it may run its lazy query.
				if ("ProcessingTransaction".equals(tagName ) && getProcessingTransaction() != null) {
					retVal.appendChild( getProcessingTransaction().getXML( doc, tmpNode, tagName));
				}
				else if ("RejectTransaction".equals(tagName ) && getRejectTransaction() != null) {
					retVal.appendChild( getRejectTransaction().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("HoldTypePreventedTransactionList", tagName)) {
					// The list element is appended even when the list is empty, so the output
					// shows an empty list rather than omitting it.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getHoldTypePreventedTransactionList().iterator();
					while( j.hasNext() )
					{
						YFS_Hold_Type_Tran anObj = (YFS_Hold_Type_Tran) j.next();
						// Without a child template, each entry uses its default element and all of
						// its columns; otherwise the child template's tag and attributes decide.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("HoldTypeTransactionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getHoldTypeTransactionList().iterator();
					while( j.hasNext() )
					{
						YFS_Hold_Type_Tran anObj = (YFS_Hold_Type_Tran) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// After hooks see the built element and may replace it through epdata.retVal.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Skips extension points and templates and writes every non-null column.
        YFCElement retVal =doc.createElement( HOLD_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( HOLD_TYPE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Hold_TypeBase obj )
	{
		boolean includeAll = false;
		// includeAll is true when there is no template or the template has no attributes. For
		// example, a template carrying only HoldType writes just that one attribute, while an
		// empty template writes every column.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Fetched by XML name, so the value may come through a getter that loads the rest of
			// an existing record.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime, YFCDate and Double use typed setAttribute overloads; any other non-null value
			// is written as its String.valueOf text, and null values are left out.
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

	public final YFS_Hold_TypeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied to this entity, so retVal keeps the
		// state before the read.
		YFS_Hold_TypeBase retVal = (YFS_Hold_TypeBase)clone();
		setAttributes(element  );
		// Relationship lists from the element are handed the pre-read copy together with the
		// element.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Hold_Type readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // Before hooks get no old value, because nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Hold_Type oldVal = (YFS_Hold_Type) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // After hooks receive the pre-read copy returned by basicReadXML.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Hold_TypeBase obj = null;
		try
		{
			// After the shallow copy, cloneFields gives the copy its own flag sets and timestamps.
			obj = (YFS_Hold_TypeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when cloning is not supported, so callers can receive null.
		return( null );
	}

	private final void cloneFields(YFS_Hold_TypeBase obj)
	{
		// Copying the BitSets keeps the clone's change tracking separate from this entity.
		// Timestamps are cloned as well, while String fields are shared.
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
        // Before hooks run, then the home writes the row, then after hooks run; an exception from
        // the before hook stops the write.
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
        // The home performs the whole recursive update between the two hooks.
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
	      // Runs data security extensions for beforeInsert in place of the insert extension
	      // points, then inserts without generating a key.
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
        // Validation runs after the before hook and ahead of the deletion; an exception thrown by
        // a subclass here stops the delete. The non-recursive delete() does not call it.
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
        // Removes only this record, between its own before and after hooks.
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
		// Returns an empty array.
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
		// False for the live table.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home fills in the columns not yet loaded on this entity.
		home( ).loadRest( this );
	}

}
