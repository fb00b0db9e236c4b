/*
 * Maps one row of the YFS_ORDER_AUDIT table onto an entity whose getters and setters are tracked
 * by two 27-bit sets: loadedFlags marks columns already read and flags marks columns changed. On a
 * record that is not new, reading a column that is not loaded yet pulls the rest of the row
 * through the DB home's loadRest. Related rows (audit levels, order line, header and release) are
 * queried on first access using the key columns and then cached behind a loaded flag. getXML and
 * readXML convert to and from XML by walking the home's attribute list, and the persistence calls
 * delegate to YFS_Order_AuditDBHome between before and after extension-point hooks.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Audit_Level;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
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
 * strategy is that YFS_ORDER_AUDIT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_AuditBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same value, so the table code and the table name are always
		// identical for this entity.
		return("YFS_ORDER_AUDIT");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_AUDIT_XMLNAME = "OrderAudit";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Audit.BEFORE_DELETE";
	/**
	 * Update, insert and delete invoke these hooks without checking first, while the GET_XML and
	 * READ_XML pairs only build their content object and invoke when isImplemented reports a
	 * registered extension.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Audit.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Audit.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Audit.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Audit.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Audit.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Audit.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Audit.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Audit.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Audit.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Audit.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Audit.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Audit.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Audit.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_AUDIT_KEY = "OrderAuditKey";
	/**
	 * The setters pass these same names as literals to fieldChanged, so property listeners receive
	 * exactly these strings as property names.
	 */
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String MODIFICATION_TYPE = "ModificationType";
	public static final String NEW_BUFFER = "NewBuffer";
	public static final String REFERENCE_1 = "Reference1";
	public static final String REFERENCE_2 = "Reference2";
	public static final String OLD_BUFFER = "OldBuffer";
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
	public static final String ORDER_RELEASE_LINE_KEY = "OrderReleaseLineKey";
	public static final String MODIFICATION_LEVEL = "ModificationLevel";
	public static final String REFERENCE_3 = "Reference3";
	public static final String REFERENCE_4 = "Reference4";
	public static final String AUDIT_TRANSACTION_ID = "AuditTransactionId";
	public static final String DATA_ID = "DataID";
	public static final String REASON_CODE = "ReasonCode";
	public static final String REASON_TEXT = "ReasonText";
	public static final String SEQ_NO = "SeqNo";
	public static final String XML_FORMAT = "XMLFormat";
	public static final String SELECTMETHOD = "SelectMethod";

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
		// This is also the default element name used by getXML(doc, template) and the basic XML
		// writers.
		return( ORDER_AUDIT_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Audit" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The home is a shared instance; every persistence call and lazy load below goes through
		// it.
		return( YFS_Order_AuditDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_AuditDBHome home( )
	{
		// A subclass that overrides getDBHomeInstance must still return a YFS_Order_AuditDBHome or
		// a subtype, otherwise this cast throws ClassCastException.
		return( (YFS_Order_AuditDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 26 follow field order: 0 is OrderAuditKey, 1 is OrderHeaderKey, 2 is OrderLineKey, 3 is ModificationType, 4 is NewBuffer, 5 is Reference1, 6 is Reference2, 7 is OldBuffer, 8 is OrderReleaseKey, 9 is OrderReleaseLineKey, 10 is ModificationLevel, 11 is Reference3, 12 is Reference4, 13 is AuditTransactionId, 14 is DataID, 15 is ReasonCode, 16 is ReasonText, 17 is SeqNo, 18 is XMLFormat, 19 is SelectMethod, then 20 to 26 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(27);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that clears a bit makes the next
		// getter on an existing record call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(27);
	/**
	 * Only the changed-field set is touched; loadedFlags keeps its bits, so marking everything
	 * changed does not make the fields count as loaded.
	 */
	public void setFlags(boolean value) {
		// The bound 27 must match the BitSet sizes and the field indexes, so adding a column means
		// raising every 27 in this class.
		for(int i=0;i<27;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * For example, after only setReference_1 has run, bit 5 is set and this returns true; after
	 * setFlags(false) it returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<27;i++){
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
		// New records never read from the database. For an existing record read with only some
		// columns, getReason_Text finds bit 16 clear and calls loadRest before returning the
		// field.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit along with the changed bit stops a later getter or setter on an
	 * existing record from calling loadRest for this field again.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// The event fires after the field has been assigned, so a listener that calls the getter
		// sees the new value.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Audit object
	 */
	public static YFS_Order_Audit newInstance()
	{
		// Passes a null context; the entity then has no DBContext until setDBContext is called on
		// it.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Audit object
	 */
	public static YFS_Order_Audit newInstance(YFCDBContext ctx)
	{
		YFS_Order_Audit retVal = null;
		try
		{
			// The implementation class is looked up by a fixed name at run time; any failure to
			// load, instantiate or cast it is rethrown wrapped in a YFCException.
			retVal = (YFS_Order_Audit)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_AuditImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance as new makes loadField, loadOrderAuditLevelList and the persistence
		// layer treat it as not yet stored.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Audit_Key = null;
	public String getOrder_Audit_Key(){
		loadField( 0 );
		return( order_Audit_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so the compared and
	 * reported old value is whatever is in memory.
	 */
	public void setOrder_Audit_Key( String aValue){
		// When the value equals the current one, nothing happens: no flag is set and no event
		// fires.
		if( !equals( order_Audit_Key , aValue ) ) {
			String oldValue = order_Audit_Key;
			order_Audit_Key = aValue;
			fieldChanged( 0, "OrderAuditKey", oldValue, order_Audit_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers a database read.
	 */
	public String getPrimaryKey(){
		return( order_Audit_Key );
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 1 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		// Loading first means the comparison and the old value reported to listeners use the
		// stored column value rather than an unloaded null.
		loadField( 1 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 1, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 2 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 2 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 2, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String modification_Type = null;
	public String getModification_Type(){
		loadField( 3 );
		return( modification_Type );
	}
	public void setModification_Type( String aValue){
		loadField( 3 );
		if( !equals( modification_Type , aValue ) ) {
			String oldValue = modification_Type;
			modification_Type = aValue;
			fieldChanged( 3, "ModificationType", oldValue, modification_Type );
		}
	}
    protected String new_Buffer = null;
	public String getNew_Buffer(){
		loadField( 4 );
		return( new_Buffer );
	}
	public void setNew_Buffer( String aValue){
		loadField( 4 );
		if( !equals( new_Buffer , aValue ) ) {
			String oldValue = new_Buffer;
			new_Buffer = aValue;
			fieldChanged( 4, "NewBuffer", oldValue, new_Buffer );
		}
	}
    protected String reference_1 = null;
	public String getReference_1(){
		loadField( 5 );
		return( reference_1 );
	}
	public void setReference_1( String aValue){
		loadField( 5 );
		if( !equals( reference_1 , aValue ) ) {
			String oldValue = reference_1;
			reference_1 = aValue;
			fieldChanged( 5, "Reference1", oldValue, reference_1 );
		}
	}
    protected String reference_2 = null;
	public String getReference_2(){
		loadField( 6 );
		return( reference_2 );
	}
	public void setReference_2( String aValue){
		loadField( 6 );
		if( !equals( reference_2 , aValue ) ) {
			String oldValue = reference_2;
			reference_2 = aValue;
			fieldChanged( 6, "Reference2", oldValue, reference_2 );
		}
	}
    protected String old_Buffer = null;
	public String getOld_Buffer(){
		loadField( 7 );
		return( old_Buffer );
	}
	public void setOld_Buffer( String aValue){
		loadField( 7 );
		if( !equals( old_Buffer , aValue ) ) {
			String oldValue = old_Buffer;
			old_Buffer = aValue;
			fieldChanged( 7, "OldBuffer", oldValue, old_Buffer );
		}
	}
    protected String order_Release_Key = null;
	public String getOrder_Release_Key(){
		loadField( 8 );
		return( order_Release_Key );
	}
	public void setOrder_Release_Key( String aValue){
		loadField( 8 );
		if( !equals( order_Release_Key , aValue ) ) {
			String oldValue = order_Release_Key;
			order_Release_Key = aValue;
			fieldChanged( 8, "OrderReleaseKey", oldValue, order_Release_Key );
		}
	}
    protected String order_Release_Line_Key = null;
	public String getOrder_Release_Line_Key(){
		loadField( 9 );
		return( order_Release_Line_Key );
	}
	public void setOrder_Release_Line_Key( String aValue){
		loadField( 9 );
		if( !equals( order_Release_Line_Key , aValue ) ) {
			String oldValue = order_Release_Line_Key;
			order_Release_Line_Key = aValue;
			fieldChanged( 9, "OrderReleaseLineKey", oldValue, order_Release_Line_Key );
		}
	}
    protected String modification_Level = null;
	public String getModification_Level(){
		loadField( 10 );
		return( modification_Level );
	}
	public void setModification_Level( String aValue){
		loadField( 10 );
		if( !equals( modification_Level , aValue ) ) {
			String oldValue = modification_Level;
			modification_Level = aValue;
			fieldChanged( 10, "ModificationLevel", oldValue, modification_Level );
		}
	}
    protected String reference_3 = null;
	public String getReference_3(){
		loadField( 11 );
		return( reference_3 );
	}
	public void setReference_3( String aValue){
		loadField( 11 );
		if( !equals( reference_3 , aValue ) ) {
			String oldValue = reference_3;
			reference_3 = aValue;
			fieldChanged( 11, "Reference3", oldValue, reference_3 );
		}
	}
    protected String reference_4 = null;
	public String getReference_4(){
		loadField( 12 );
		return( reference_4 );
	}
	public void setReference_4( String aValue){
		loadField( 12 );
		if( !equals( reference_4 , aValue ) ) {
			String oldValue = reference_4;
			reference_4 = aValue;
			fieldChanged( 12, "Reference4", oldValue, reference_4 );
		}
	}
    protected String audit_Transaction_Id = null;
	public String getAudit_Transaction_Id(){
		loadField( 13 );
		return( audit_Transaction_Id );
	}
	public void setAudit_Transaction_Id( String aValue){
		loadField( 13 );
		if( !equals( audit_Transaction_Id , aValue ) ) {
			String oldValue = audit_Transaction_Id;
			audit_Transaction_Id = aValue;
			fieldChanged( 13, "AuditTransactionId", oldValue, audit_Transaction_Id );
		}
	}
    protected String data_Id = null;
	public String getData_Id(){
		loadField( 14 );
		return( data_Id );
	}
	public void setData_Id( String aValue){
		loadField( 14 );
		if( !equals( data_Id , aValue ) ) {
			String oldValue = data_Id;
			data_Id = aValue;
			fieldChanged( 14, "DataID", oldValue, data_Id );
		}
	}
    protected String reason_Code = null;
	public String getReason_Code(){
		loadField( 15 );
		return( reason_Code );
	}
	public void setReason_Code( String aValue){
		loadField( 15 );
		if( !equals( reason_Code , aValue ) ) {
			String oldValue = reason_Code;
			reason_Code = aValue;
			fieldChanged( 15, "ReasonCode", oldValue, reason_Code );
		}
	}
    protected String reason_Text = null;
	public String getReason_Text(){
		loadField( 16 );
		return( reason_Text );
	}
	public void setReason_Text( String aValue){
		loadField( 16 );
		if( !equals( reason_Text , aValue ) ) {
			String oldValue = reason_Text;
			reason_Text = aValue;
			fieldChanged( 16, "ReasonText", oldValue, reason_Text );
		}
	}
    /**
     * A primitive, so an unset sequence number cannot be told apart from 0.
     */
    protected long seq_No = 0;
	public long getSeq_No(){
		loadField( 17 );
		return( seq_No );
	}
	public void setSeq_No( long aValue){
		loadField( 17 );
		if( !equals( seq_No , aValue ) ) {
			long oldValue = seq_No;
			seq_No = aValue;
			fieldChanged( 17, "SeqNo", oldValue, seq_No );
		}
	}
    protected String xML_Format = null;
	public String getXML_Format(){
		loadField( 18 );
		return( xML_Format );
	}
	public void setXML_Format( String aValue){
		loadField( 18 );
		if( !equals( xML_Format , aValue ) ) {
			String oldValue = xML_Format;
			xML_Format = aValue;
			fieldChanged( 18, "XMLFormat", oldValue, xML_Format );
		}
	}
    protected String selectMethod = null;
	public String getSelectMethod(){
		loadField( 19 );
		return( selectMethod );
	}
	public void setSelectMethod( String aValue){
		loadField( 19 );
		if( !equals( selectMethod , aValue ) ) {
			String oldValue = selectMethod;
			selectMethod = aValue;
			fieldChanged( 19, "SelectMethod", oldValue, selectMethod );
		}
	}
    /**
     * Bit 20; like seq_No this is a primitive defaulting to 0.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 20 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 20 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 20, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Only notifies listeners, with the current lockid as the old value; it neither stores
     * newValue nor sets bit 20.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * YTimestamp values are mutable objects, which is why cloneFields copies createts and modifyts
     * instead of sharing them.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 21 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 21 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 21, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 22 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 22 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 22, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 23 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 23 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 23, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 24 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 24 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 24, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 25 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 25 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 25, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 26 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 26 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 26, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Becomes true after loadOrderAuditLevelList or setOrderAuditLevelList runs, and stays true
     * afterward.
     */
    protected boolean OrderAuditLevelListLoaded = false;
    public boolean isOrderAuditLevelListLoaded()
    {
        return ( OrderAuditLevelListLoaded);
    }

    protected List<YFS_Order_Audit_Level> OrderAuditLevelList = null;
    /**
     * Going through the getter loads the stored children first on an existing record, and on a new
     * record it creates an empty list, so the add never hits a null list.
     */
    public void addOrderAuditLevel(YFS_Order_Audit_Level anObj)
    {
       getOrderAuditLevelList().add(anObj);
    }

	public List<YFS_Order_Audit_Level> getOrderAuditLevelList()
	{
		// The query runs at most once per instance; later calls return the cached list even if the
		// table has changed since.
		if(!OrderAuditLevelListLoaded) {
		    loadOrderAuditLevelList();
		}
		return( OrderAuditLevelList );
	}

	/**
	 * Marks the list as loaded, so no query follows; passing null makes getOrderAuditLevelList
	 * return null and makes addOrderAuditLevel throw NullPointerException.
	 */
	public void setOrderAuditLevelList(List aList)
	{
		OrderAuditLevelList = aList;
		OrderAuditLevelListLoaded = true;
	}
	protected void loadOrderAuditLevelList()
	{
		// A new record has no stored children, so it skips the query and ends with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getOrderAuditLevelListWhereClause();
			// Binds this record's key to the single ? placeholder in the where clause, after
			// fixDBStringForPS adjusts it for a prepared statement.
			Object[] arr = { new YFCAttrType( "OrderAuditKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Audit_Key()), "String" ) };
			OrderAuditLevelList = YFS_Order_Audit_LevelDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderAuditLevelList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Audit_Level o = (YFS_Order_Audit_Level) i.next();
				// Each child gets this instance as its parent, set directly rather than read from
				// the database.
				o.setOrderAudit((YFS_Order_Audit)this);
			}
		}
		// Turns a null result, or the new-record case, into an empty list so callers can always
		// iterate and add.
		if( OrderAuditLevelList == null )
		{
			OrderAuditLevelList = new ArrayList();
		}
		OrderAuditLevelListLoaded = true;
	}

	protected String getOrderAuditLevelListWhereClause()
	{
		// A subclass that overrides this must keep exactly one ? placeholder, because
		// loadOrderAuditLevelList binds exactly one parameter.
		return(" WHERE YFS_ORDER_AUDIT_LEVEL.ORDER_AUDIT_KEY=  ? ");
	}

    boolean orderLineLoaded = false;
    /**
     * Holds the cached related row; orderLineLoaded distinguishes "not looked up yet" from a
     * lookup that produced null.
     */
    protected YFS_Order_Line orderLine;

    public boolean isOrderLineLoaded()
    {
        return ( orderLineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getOrderLine()
    {
        // The lookup runs only once; after that the cached value is returned even if OrderLineKey
        // changes later.
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        // A null value also counts as loaded, so getOrderLine will not query again.
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// A void key skips the query and caches null; reading the key may itself call loadRest on
		// an existing record.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			// Selects the single order line whose key equals this row's OrderLineKey, and stores
			// the result, whatever it is, as loaded.
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderHeaderLoaded = false;
    protected YFS_Order_Header orderHeader;

    public boolean isOrderHeaderLoaded()
    {
        return ( orderHeaderLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrderHeader()
    {
        // Works like getOrderLine, keyed by OrderHeaderKey, with the result cached after the first
        // call.
        if( !orderHeaderLoaded) {
			loadorderHeader();
		}
        return( orderHeader);
    }

    public void setOrderHeader( YFS_Order_Header aValue)
    {
        orderHeader = aValue;
        orderHeaderLoaded = true;
    }

    protected void loadorderHeader()
    {
		// No OrderHeaderKey means no query, and null is cached as the header.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderReleaseLoaded = false;
    protected YFS_Order_Release orderRelease;

    public boolean isOrderReleaseLoaded()
    {
        return ( orderReleaseLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Release
     */
    public  YFS_Order_Release getOrderRelease()
    {
        // Works like getOrderLine, keyed by OrderReleaseKey.
        if( !orderReleaseLoaded) {
			loadorderRelease();
		}
        return( orderRelease);
    }

    public void setOrderRelease( YFS_Order_Release aValue)
    {
        orderRelease = aValue;
        orderReleaseLoaded = true;
    }

    protected void loadorderRelease()
    {
		// No OrderReleaseKey means no query, and null is cached as the release.
		if( YFCCommon.isVoid( getOrder_Release_Key())) {
			setOrderRelease( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_RELEASE.ORDER_RELEASE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderReleaseKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Release_Key()), "String" ) };
			setOrderRelease((YFS_Order_Release)YFS_Order_ReleaseDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No relationship has a parent entity for data security here, whatever name is passed.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The entity locks on itself rather than on a parent row.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the attributes the home reports, so only names the home knows are read from the
		// element, and attributes the element lacks keep their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; any other
				// value is passed through as a string, and a null string value is stored as a
				// single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Objects of other types are never equal; a subclass instance such as the
			// implementation class passes this check.
			if(o == null || !(o instanceof YFS_Order_AuditBase))
			{
				return(false);
			}
			YFS_Order_AuditBase other = (YFS_Order_AuditBase) o;
			// If either key is null, only the same instance counts as equal; two unsaved records
			// with no key are therefore distinct.
			if(!(this.getOrder_Audit_Key() != null && other.getOrder_Audit_Key() != null))
			{
				return( this == o );
			}
			// With both keys present, two instances with key "A" are equal even when every other
			// column differs.
			return( equals( this.getOrder_Audit_Key(), other.getOrder_Audit_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a keyed record hashes by its key, otherwise by super.hashCode. Setting
		// the key while the object sits in a hash collection changes its hash, so set the key
		// before adding it.
		if(this.getOrder_Audit_Key() != null)
		{
		 return( this.getOrder_Audit_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses "OrderAudit" as the element name.
		return(getXML( doc,template,ORDER_AUDIT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only if a before or after extension is registered; otherwise
		// no extension work is done.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first; child elements follow in the order the template lists them.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// For the audit-level list, each child is written with the list template's first
				// child element as its template and tag name, or with its own defaults when there
				// is none.
				if (isListTag("OrderAuditLevelList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderAuditLevelList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Audit_Level anObj = (YFS_Order_Audit_Level) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderRelease".equals(tagName ) && getOrderRelease() != null) {
					retVal.appendChild( getOrderRelease().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// The after hook reuses the before hook's content object when one exists, and may
			// replace the element returned to the caller.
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
        // Writes every column with no template, no related rows and no extension hooks.
        YFCElement retVal =doc.createElement( ORDER_AUDIT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Produces the same output as basicGetXML, but final, so a subclass cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_AUDIT_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_AuditBase obj )
	{
		// A null template or one with no attributes means every column is written; a template
		// carrying only SeqNo writes only SeqNo.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are fetched by XML name and written according to their runtime type; null
			// values produce no attribute.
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

	public final YFS_Order_AuditBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied to this instance, so the method returns
		// the state this instance had before reading the XML.
		YFS_Order_AuditBase retVal = (YFS_Order_AuditBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Order_Audit readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot from basicReadXML, which the after hook receives
        // alongside this updated instance.
        YFS_Order_Audit oldVal = (YFS_Order_Audit) basicReadXML( element );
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
		YFS_Order_AuditBase obj = null;
		try
		{
			// super.clone copies the fields shallowly; cloneFields then gives the copy its own
			// flag sets and timestamps. If cloning is refused, the method returns null.
			obj = (YFS_Order_AuditBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_AuditBase obj)
	{
		// Separate BitSet copies let the clone's loaded and changed state diverge from this
		// instance's state.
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
        // If the home update throws, the after hook is not invoked.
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
        // The home carries out the tree-wide update; the hooks run once around it, for this root
        // object only.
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
        // The home insert runs between the before and after insert hooks.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // No insert extension points run here, only the data security extensions, named
	      // "beforeInsert".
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
        // Validation runs after the before hook and before any row is removed, so an override that
        // throws YFCDBException stops the delete.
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
        // Deletes only this record through the home, between the delete hooks.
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
		// Returns an empty array, so no audit references are supplied for this entity.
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
		// Always false here, so home() resolves to the live table's home.
		return(  false);
	}

	protected void loadRest( )
	{
		// This is the call loadField makes; reading the missing columns is handled by the home.
		home( ).loadRest( this );
	}

}
