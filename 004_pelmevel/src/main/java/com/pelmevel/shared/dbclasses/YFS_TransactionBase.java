/*
 * Entity base for a YFS_TRANSACTION row that loads lazily and tracks its own changes. Each getter
 * asks loadField for its bit, which calls the home's loadRest when an existing record has not
 * loaded that column yet. Setters other than the key's do the same first; then, on a real change,
 * they set both the changed and loaded bits and fire a property change. The drop, completion and
 * rollback status lists and the related activity are fetched through their own DB homes on first
 * access and then cached behind a loaded flag. XML export and import walk the home's attribute
 * list, and the persistence methods wrap calls into YFS_TransactionDBHome with entity-level
 * extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Tran_Complete_Status;
import com.pelmevel.shared.dbi.YFS_Tran_Rollback_Status;
import com.pelmevel.shared.dbi.YFS_Transaction_Drop_Status;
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
 * strategy is that YFS_TRANSACTION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_TransactionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_TRANSACTION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String TRANSACTION_XMLNAME = "Transaction";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Transaction.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Transaction.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Transaction.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Transaction.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML points are invoked only when isImplemented reports a registered
	 * extension. The insert, update and delete points are invoked without that check.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Transaction.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Transaction.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Transaction.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Transaction.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Transaction.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Transaction.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Transaction.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Transaction.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String TRANSACTION_KEY = "TransactionKey";
	public static final String TRANID = "Tranid";
	public static final String TASK_Q_KEY_TYPE = "TaskQKeyType";
	public static final String BASE_TRANSACTION_KEY = "BaseTransactionKey";
	public static final String PROCESS_TYPE_KEY = "ProcessTypeKey";
	public static final String DERIVED_DOCUMENT_TYPE = "DerivedDocumentType";
	public static final String CHAINED_DOCUMENT_TYPE = "ChainedDocumentType";
	public static final String SUPPORTS_DEPENDENCY = "SupportsDependency";
	public static final String OPERATION_LEVEL = "OperationLevel";
	public static final String AGENT_JAVA_CLASS = "AgentJavaClass";
	public static final String STATUS = "Status";
	public static final String TRANNAME = "Tranname";
	public static final String ACTIVITY_CODE = "ActivityCode";
	public static final String LISTENER_TYPE = "ListenerType";
	public static final String TRANTYPE = "TranType";
	public static final String HOLD_PREVENTION_LEVEL = "HoldPreventionLevel";
	public static final String WORKS_OFF_TASK_Q = "WorksOffTaskQ";
	public static final String HOLD_TYPE_KEY = "HoldTypeKey";
	public static final String SUPPORTS_TRAN_COMPLETION = "SupportsTranCompletion";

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
		return( TRANSACTION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Transaction" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every persistence and lazy-loading call below reaches the database through this home, by
		// way of home().
		return( YFS_TransactionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_TransactionDBHome home( )
	{
		return( (YFS_TransactionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 25 follow field order: 0 is TransactionKey, 1 is Tranid, 2 is TaskQKeyType, 3 is BaseTransactionKey, 4 is ProcessTypeKey, 5 is DerivedDocumentType, 6 is ChainedDocumentType, 7 is SupportsDependency, 8 is OperationLevel, 9 is AgentJavaClass, 10 is Status, 11 is Tranname, 12 is ActivityCode, 13 is ListenerType, 14 is TranType, 15 is HoldPreventionLevel, 16 is WorksOffTaskQ, 17 is HoldTypeKey, then 18 to 24 for the housekeeping fields, 25 is SupportsTranCompletion.
	 */
	BitSet loadedFlags = new BitSet(26);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it changes what
		// loadField sees.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(26);
	/**
	 * Sets or clears all 26 change bits at once; loadedFlags is left as it is.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<26;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Returns true as soon as any of the 26 change bits is set, so a fresh object with no
		// setter calls reports false.
		for(int i=0;i<26;i++){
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
		// New records never read from the database. For an existing record, one missing bit
		// triggers loadRest through the home. Example: an entity built from a row that had only
		// TRANSACTION_KEY and TRANID has bits 0 and 1 loaded, so getStatus(), which asks for bit
		// 10, triggers loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * The bit is marked loaded as well as changed, so a later getter does not reload from the
	 * database and overwrite the value just set. Listeners receive the XML attribute name with the
	 * old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Transaction object
	 */
	public static YFS_Transaction newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Transaction object
	 */
	public static YFS_Transaction newInstance(YFCDBContext ctx)
	{
		// The implementation class is loaded by name at run time. Any failure, such as a missing
		// class, no usable no-arg constructor or a failed cast, is rethrown as an unchecked
		// YFCException. The result starts as a new record, so lazy loading stays off for it, and
		// ctx may be null here and set later.
		YFS_Transaction retVal = null;
		try
		{
			retVal = (YFS_Transaction)
				Class.forName("com.pelmevel.shared.dbi.YFS_TransactionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String transaction_Key = null;
	public String getTransaction_Key(){
		loadField( 0 );
		return( transaction_Key );
	}
	public void setTransaction_Key( String aValue){
		// The two-argument equals compares the values, unlike equals(Object) below. When it
		// reports them the same, no flag is set and no event fires.
		if( !equals( transaction_Key , aValue ) ) {
			String oldValue = transaction_Key;
			transaction_Key = aValue;
			fieldChanged( 0, "TransactionKey", oldValue, transaction_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers a database read.
	 */
	public String getPrimaryKey(){
		return( transaction_Key );
	}
    protected String tranid = null;
	public String getTranid(){
		loadField( 1 );
		return( tranid );
	}
	public void setTranid( String aValue){
		// Loading first means oldValue in the change event is the stored value, not the unloaded
		// null.
		loadField( 1 );
		if( !equals( tranid , aValue ) ) {
			String oldValue = tranid;
			tranid = aValue;
			fieldChanged( 1, "Tranid", oldValue, tranid );
		}
	}
    protected String task_Q_Key_Type = null;
	public String getTask_Q_Key_Type(){
		loadField( 2 );
		return( task_Q_Key_Type );
	}
	public void setTask_Q_Key_Type( String aValue){
		loadField( 2 );
		if( !equals( task_Q_Key_Type , aValue ) ) {
			String oldValue = task_Q_Key_Type;
			task_Q_Key_Type = aValue;
			fieldChanged( 2, "TaskQKeyType", oldValue, task_Q_Key_Type );
		}
	}
    protected String base_Transaction_Key = null;
	public String getBase_Transaction_Key(){
		loadField( 3 );
		return( base_Transaction_Key );
	}
	public void setBase_Transaction_Key( String aValue){
		loadField( 3 );
		if( !equals( base_Transaction_Key , aValue ) ) {
			String oldValue = base_Transaction_Key;
			base_Transaction_Key = aValue;
			fieldChanged( 3, "BaseTransactionKey", oldValue, base_Transaction_Key );
		}
	}
    protected String process_Type_Key = null;
	public String getProcess_Type_Key(){
		loadField( 4 );
		return( process_Type_Key );
	}
	public void setProcess_Type_Key( String aValue){
		loadField( 4 );
		if( !equals( process_Type_Key , aValue ) ) {
			String oldValue = process_Type_Key;
			process_Type_Key = aValue;
			fieldChanged( 4, "ProcessTypeKey", oldValue, process_Type_Key );
		}
	}
    protected String derived_Document_Type = null;
	public String getDerived_Document_Type(){
		loadField( 5 );
		return( derived_Document_Type );
	}
	public void setDerived_Document_Type( String aValue){
		loadField( 5 );
		if( !equals( derived_Document_Type , aValue ) ) {
			String oldValue = derived_Document_Type;
			derived_Document_Type = aValue;
			fieldChanged( 5, "DerivedDocumentType", oldValue, derived_Document_Type );
		}
	}
    protected String chained_Document_Type = null;
	public String getChained_Document_Type(){
		loadField( 6 );
		return( chained_Document_Type );
	}
	public void setChained_Document_Type( String aValue){
		loadField( 6 );
		if( !equals( chained_Document_Type , aValue ) ) {
			String oldValue = chained_Document_Type;
			chained_Document_Type = aValue;
			fieldChanged( 6, "ChainedDocumentType", oldValue, chained_Document_Type );
		}
	}
    protected String supports_Dependency = null;
	public String getSupports_Dependency(){
		loadField( 7 );
		return( supports_Dependency );
	}
	public void setSupports_Dependency( String aValue){
		loadField( 7 );
		if( !equals( supports_Dependency , aValue ) ) {
			String oldValue = supports_Dependency;
			supports_Dependency = aValue;
			fieldChanged( 7, "SupportsDependency", oldValue, supports_Dependency );
		}
	}
    protected String operation_Level = null;
	public String getOperation_Level(){
		loadField( 8 );
		return( operation_Level );
	}
	public void setOperation_Level( String aValue){
		loadField( 8 );
		if( !equals( operation_Level , aValue ) ) {
			String oldValue = operation_Level;
			operation_Level = aValue;
			fieldChanged( 8, "OperationLevel", oldValue, operation_Level );
		}
	}
    protected String agent_Java_Class = null;
	public String getAgent_Java_Class(){
		loadField( 9 );
		return( agent_Java_Class );
	}
	public void setAgent_Java_Class( String aValue){
		loadField( 9 );
		if( !equals( agent_Java_Class , aValue ) ) {
			String oldValue = agent_Java_Class;
			agent_Java_Class = aValue;
			fieldChanged( 9, "AgentJavaClass", oldValue, agent_Java_Class );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 10 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 10 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 10, "Status", oldValue, status );
		}
	}
    /**
     * Stored as a long, so an unset value reads 0 rather than null.
     */
    protected long tranname = 0;
	public long getTranname(){
		loadField( 11 );
		return( tranname );
	}
	public void setTranname( long aValue){
		loadField( 11 );
		if( !equals( tranname , aValue ) ) {
			long oldValue = tranname;
			tranname = aValue;
			fieldChanged( 11, "Tranname", oldValue, tranname );
		}
	}
    protected String activity_Code = null;
	public String getActivity_Code(){
		loadField( 12 );
		return( activity_Code );
	}
	public void setActivity_Code( String aValue){
		loadField( 12 );
		if( !equals( activity_Code , aValue ) ) {
			String oldValue = activity_Code;
			activity_Code = aValue;
			fieldChanged( 12, "ActivityCode", oldValue, activity_Code );
		}
	}
    protected String listener_Type = null;
	public String getListener_Type(){
		loadField( 13 );
		return( listener_Type );
	}
	public void setListener_Type( String aValue){
		loadField( 13 );
		if( !equals( listener_Type , aValue ) ) {
			String oldValue = listener_Type;
			listener_Type = aValue;
			fieldChanged( 13, "ListenerType", oldValue, listener_Type );
		}
	}
    protected String trantype = null;
	public String getTrantype(){
		loadField( 14 );
		return( trantype );
	}
	public void setTrantype( String aValue){
		loadField( 14 );
		if( !equals( trantype , aValue ) ) {
			String oldValue = trantype;
			trantype = aValue;
			fieldChanged( 14, "TranType", oldValue, trantype );
		}
	}
    protected String hold_Prevention_Level = null;
	public String getHold_Prevention_Level(){
		loadField( 15 );
		return( hold_Prevention_Level );
	}
	public void setHold_Prevention_Level( String aValue){
		loadField( 15 );
		if( !equals( hold_Prevention_Level , aValue ) ) {
			String oldValue = hold_Prevention_Level;
			hold_Prevention_Level = aValue;
			fieldChanged( 15, "HoldPreventionLevel", oldValue, hold_Prevention_Level );
		}
	}
    protected String works_Off_Task_Q = null;
	public String getWorks_Off_Task_Q(){
		loadField( 16 );
		return( works_Off_Task_Q );
	}
	public void setWorks_Off_Task_Q( String aValue){
		loadField( 16 );
		if( !equals( works_Off_Task_Q , aValue ) ) {
			String oldValue = works_Off_Task_Q;
			works_Off_Task_Q = aValue;
			fieldChanged( 16, "WorksOffTaskQ", oldValue, works_Off_Task_Q );
		}
	}
    protected String hold_Type_Key = null;
	public String getHold_Type_Key(){
		loadField( 17 );
		return( hold_Type_Key );
	}
	public void setHold_Type_Key( String aValue){
		loadField( 17 );
		if( !equals( hold_Type_Key , aValue ) ) {
			String oldValue = hold_Type_Key;
			hold_Type_Key = aValue;
			fieldChanged( 17, "HoldTypeKey", oldValue, hold_Type_Key );
		}
	}
    /**
     * Uses bit 25, after the housekeeping bits 18 to 24, rather than the next bit after 17.
     */
    protected String supports_Tran_Completion = null;
	public String getSupports_Tran_Completion(){
		loadField( 25 );
		return( supports_Tran_Completion );
	}
	public void setSupports_Tran_Completion( String aValue){
		loadField( 25 );
		if( !equals( supports_Tran_Completion , aValue ) ) {
			String oldValue = supports_Tran_Completion;
			supports_Tran_Completion = aValue;
			fieldChanged( 25, "SupportsTranCompletion", oldValue, supports_Tran_Completion );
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
     * Announces a new lockid to listeners without changing the field or any flag, so the field
     * keeps its old value until it is assigned elsewhere.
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
     * Once the loaded flag is set, the getter returns the cached list and never queries again.
     */
    protected boolean Transaction_Drop_StatusListLoaded = false;
    protected List<YFS_Transaction_Drop_Status> Transaction_Drop_StatusList = null;
	public List<YFS_Transaction_Drop_Status> getTransaction_Drop_StatusList()
	{
		if(!Transaction_Drop_StatusListLoaded) {
		    loadTransaction_Drop_StatusList();
		}
		return( Transaction_Drop_StatusList );
	}

	/**
	 * Stores the list as given and marks it loaded, so even a null list is returned as null
	 * afterwards instead of being reloaded.
	 */
	public void setTransaction_Drop_StatusList(List aList)
	{
		Transaction_Drop_StatusList = aList;
		Transaction_Drop_StatusListLoaded = true;
	}
	protected void loadTransaction_Drop_StatusList()
	{
		// A new record skips the query, so it ends up with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getTransaction_Drop_StatusListWhereClause();
			// The single placeholder in the WHERE clause is bound to this row's TransactionKey,
			// read through the getter, which may load it first.
			Object[] arr = { new YFCAttrType( "TransactionKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Key()), "String" ) };
			Transaction_Drop_StatusList = YFS_Transaction_Drop_StatusDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null result becomes an empty list, so callers can iterate without a null check.
		if( Transaction_Drop_StatusList == null )
		{
			Transaction_Drop_StatusList = new ArrayList();
		}
		Transaction_Drop_StatusListLoaded = true;
	}

	/**
	 * Subclasses may override this to change the filter, but it must keep exactly one placeholder,
	 * because loadTransaction_Drop_StatusList binds exactly one value.
	 */
	protected String getTransaction_Drop_StatusListWhereClause()
	{
		return(" WHERE YFS_TRANSACTION_DROP_STATUS.TRANSACTION_KEY=  ? ");
	}
    protected boolean TransactionCompletionStatusListLoaded = false;
    protected List<YFS_Tran_Complete_Status> TransactionCompletionStatusList = null;
	public List<YFS_Tran_Complete_Status> getTransactionCompletionStatusList()
	{
		if(!TransactionCompletionStatusListLoaded) {
		    loadTransactionCompletionStatusList();
		}
		return( TransactionCompletionStatusList );
	}

	/**
	 * Follows the drop status pattern: the query runs only for existing records, a null result
	 * becomes an empty list, and the loaded flag is set either way.
	 */
	protected void loadTransactionCompletionStatusList()
	{
		if( !isNewRecord() )
		{
			String whereClause = " WHERE YFS_TRAN_COMPLETE_STATUS.TRANSACTION_KEY=  ? ";
			Object[] arr = { new YFCAttrType( "TransactionKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Key()), "String" ) };
			TransactionCompletionStatusList = YFS_Tran_Complete_StatusDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( TransactionCompletionStatusList == null )
		{
			TransactionCompletionStatusList = new ArrayList();
		}
		TransactionCompletionStatusListLoaded = true;
	}
    protected boolean TransactionRollbackStatusListLoaded = false;
    protected List<YFS_Tran_Rollback_Status> TransactionRollbackStatusList = null;
	public List<YFS_Tran_Rollback_Status> getTransactionRollbackStatusList()
	{
		if(!TransactionRollbackStatusListLoaded) {
		    loadTransactionRollbackStatusList();
		}
		return( TransactionRollbackStatusList );
	}

	/**
	 * Follows the same pattern, querying the rollback status table by TRANSACTION_KEY through its
	 * home.
	 */
	protected void loadTransactionRollbackStatusList()
	{
		if( !isNewRecord() )
		{
			String whereClause = " WHERE YFS_TRAN_ROLLBACK_STATUS.TRANSACTION_KEY=  ? ";
			Object[] arr = { new YFCAttrType( "TransactionKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Key()), "String" ) };
			TransactionRollbackStatusList = YFS_Tran_Rollback_StatusDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( TransactionRollbackStatusList == null )
		{
			TransactionRollbackStatusList = new ArrayList();
		}
		TransactionRollbackStatusListLoaded = true;
	}

    /**
     * The activity is cached after the first lookup, like the lists, and this includes a null
     * result.
     */
    boolean activityLoaded = false;
    protected YFS_Activity activity;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Activity
     */
    public  YFS_Activity getActivity()
    {
        if( !activityLoaded) {
			loadactivity();
		}
        return( activity);
    }

    public void setActivity( YFS_Activity aValue)
    {
        activity = aValue;
        activityLoaded = true;
    }

    protected void loadactivity()
    {
		// A void activity code returns null without querying, and setActivity still marks it
		// loaded. Otherwise a single activity is selected by its code.
		if( YFCCommon.isVoid( getActivity_Code())) {
			setActivity( null );
		}
        else {
			String whereClause = " WHERE (YFS_ACTIVITY.ACTIVITY_CODE = ? )";
			Object[] arr = { new YFCAttrType( "ActivityCode", YFCEntityDBHome.fixDBStringForPS(getActivity_Code()), "String" ) };
			setActivity((YFS_Activity)YFS_ActivityDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Attributes that isHouseKeepingField reports are skipped even when the element
			// carries them, so XML cannot overwrite those fields.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed into timestamps. A null value for a
				// String column becomes a single space, and any other value is passed to
				// setAttrForXMLName as text.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two entities are equal when both have a TransactionKey and the keys match; if either key is
	 * null, only the same instance is equal. The comparison goes through the getter, so comparing
	 * an existing record may trigger loadRest.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_TransactionBase))
			{
				return(false);
			}
			YFS_TransactionBase other = (YFS_TransactionBase) o;
			if(!(this.getTransaction_Key() != null && other.getTransaction_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getTransaction_Key(), other.getTransaction_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals by using the key's hash when a key exists and the superclass hash
		// otherwise, so an entity put in a hash set before its key is set will hash differently
		// afterwards.
		if(this.getTransaction_Key() != null)
		{
		 return( this.getTransaction_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,TRANSACTION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before-extension and its payload are created only when an extension is registered
		// for that point.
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
		// Without a template, only the row's own attributes are written; child elements appear
		// only when the template names them.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A TransactionDropStatusList child in the template yields one element per drop
				// status. Each element is shaped by the template's first child element, or built
				// without a template when that child is absent. Only this list and Activity are
				// handled here, and other template children are ignored.
				if (isListTag("TransactionDropStatusList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getTransaction_Drop_StatusList().iterator();
					while( j.hasNext() )
					{
						YFS_Transaction_Drop_Status anObj = (YFS_Transaction_Drop_Status) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Activity".equals(tagName ) && getActivity() != null) {
					retVal.appendChild( getActivity().getXML( doc, tmpNode, tagName));
				}
			}
		}
		// The after-extension reuses the earlier payload or creates one. It sees the built
		// element, and whatever it leaves in epdata.retVal is what gets returned.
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

    /**
     * Writes every attribute, with no template and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TRANSACTION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // A final copy of basicGetXML, so a subclass that overrides basicGetXML still has access
        // to the plain attribute dump.
        YFCElement retVal =doc.createElement( TRANSACTION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_TransactionBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every attribute is written; otherwise
		// only the attributes the template lists are written. Null values are left out, so a
		// template naming an unset field produces no attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values use the typed setAttribute overloads and doubles use the
			// numeric one; anything else, such as a long Lockid, is written as its String.valueOf
			// text.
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

	public final YFS_TransactionBase basicReadXML(YFCElement element)   {
		// The clone captures the state before reading. The element's values are then applied to
		// this object rather than the clone, the relationship lists are read with the clone passed
		// in, and the clone is returned.
		YFS_TransactionBase retVal = (YFS_TransactionBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Transaction readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot from basicReadXML, while this object now holds the
        // element's values; the after-extension receives both.
        YFS_Transaction oldVal = (YFS_Transaction) basicReadXML( element );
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
		YFS_TransactionBase obj = null;
		try
		{
			// Only the two flag sets and the two timestamps are copied, so the clone's change
			// tracking and stamps are independent of this object's. Other fields stay as
			// super.clone leaves them, and a CloneNotSupportedException results in null.
			obj = (YFS_TransactionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_TransactionBase obj)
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
        // Entity-level points bracket the home call, and the after-point fires only when the home
        // call returns normally.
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
        // Uses the same bracketing as update, around the home's recursive update.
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
	      // Only the data-security hook runs here; none of the entity-level insert points fire on
	      // this path.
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
        // validateDelete runs after the before-point but before any SQL, so an override that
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
		// Delegates lazy loading to the home, passing this entity so the home can fill in its
		// unloaded fields.
		home( ).loadRest( this );
	}

}
