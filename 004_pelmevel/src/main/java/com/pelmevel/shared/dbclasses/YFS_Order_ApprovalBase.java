/*
 * Represents one row of the order approval table as an entity that loads lazily, tracks changes
 * and converts to and from XML. Each column has a field, a getter that may call loadRest for an
 * existing row, and a setter that records the change in flags and notifies property listeners;
 * loadedFlags and flags share one bit numbering. Related rows (order header, current order,
 * approval group, approval details) are fetched on first access and cached behind a loaded flag.
 * Writes go through the table's home, wrapped in before and after extension-point calls, and XML
 * output can be trimmed by a template element.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Approval_Group;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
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
 * strategy is that YFS_ORDER_APPROVAL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_ApprovalBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_APPROVAL");
	}

	/**
	 * Delegates to the static getTableCode, so the static and instance forms always give the same
	 * name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_APPROVAL_XMLNAME = "OrderApproval";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Approval.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Approval.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Approval.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Approval.AFTER_DELETE_RECURSIVE";
	/**
	 * Extension-point keys: the GET_XML and READ_XML ones are invoked only when the registry
	 * reports an implementation, while the update, insert and delete ones are passed to
	 * invokeExtensions on every call.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Approval.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Approval.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Approval.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Approval.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Approval.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Approval.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Approval.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Approval.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Approval.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Approval.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_APPROVAL_KEY = "OrderApprovalKey";
	/**
	 * Attribute names used for XML and for property-change events; the setters pass the same
	 * strings as literals to fieldChanged, so renaming one of these needs the matching literal
	 * changed too.
	 */
	public static final String APPROVAL_CYCLE = "ApprovalCycle";
	public static final String TEAM_CODE = "TeamCode";
	public static final String USER_GROUP_ID = "UserGroupID";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String IS_MANDATORY = "IsMandatory";
	public static final String SEQUENCE = "Sequence";
	public static final String USER_ID = "UserID";
	public static final String APPROVER_USER_ID = "ApproverUserID";
	public static final String STATUS = "Status";
	public static final String PREDECESSOR_ORDER_APPR_SEQ = "PredecessorOrderApprSeq";
	public static final String APPROVAL_GROUP_KEY = "ApprovalGroupKey";
	public static final String DELEGATE_USER_ID = "DelegateUserID";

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
		// The element name used by getXML and basicGetXML when no other name is given.
		return( ORDER_APPROVAL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Approval" );
	}

	/**
	 * Every write, load and column listing of this row goes through home(), which casts this
	 * result, so overriding this method redirects all of them.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_ApprovalDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_ApprovalDBHome home( )
	{
		// The cast fails with ClassCastException if an override returns a home of another type.
		return( (YFS_Order_ApprovalDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is OrderApprovalKey, 1 is ApprovalCycle, 2 is TeamCode, 3 is UserGroupID, 4 is OrderHeaderKey, 5 is IsMandatory, 6 is Sequence, 7 is UserID, 8 is ApproverUserID, 9 is Status, 10 is PredecessorOrderApprSeq, 11 is ApprovalGroupKey, 12 is DelegateUserID, then 13 to 19 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that clears a bit makes the next
		// getter of that field on an existing row call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	/**
	 * Sets or clears all 20 change bits at once; setFlags(false) makes hasChanged report false
	 * until a setter changes a value again.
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
	 * True as soon as any of the 20 change bits is set, for example after setStatus(1100L) on an
	 * entity whose status was null, which sets bit 9.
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
		// New records never load from the database; an existing record calls loadRest only while
		// field i's loaded bit is clear, so bits set by fieldChanged stop later loads triggered by
		// that field.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed keeps a later getter or setter from calling
		// loadRest on account of this field; listeners then receive the old and new value under
		// the XML name.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Approval object
	 */
	public static YFS_Order_Approval newInstance()
	{
		// Creates an entity with no database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Approval object
	 */
	public static YFS_Order_Approval newInstance(YFCDBContext ctx)
	{
		YFS_Order_Approval retVal = null;
		try
		{
			// The concrete class is loaded by name at run time; any failure to find or instantiate
			// it, or a failed cast, is wrapped in YFCException.
			retVal = (YFS_Order_Approval)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_ApprovalImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Flagged as new so loadField never calls loadRest and the approval detail loader skips
		// its query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Approval_Key = null;
	public String getOrder_Approval_Key(){
		loadField( 0 );
		return( order_Approval_Key );
	}
	public void setOrder_Approval_Key( String aValue){
		if( !equals( order_Approval_Key , aValue ) ) {
			String oldValue = order_Approval_Key;
			order_Approval_Key = aValue;
			fieldChanged( 0, "OrderApprovalKey", oldValue, order_Approval_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers loadRest and returns null
	 * on an entity whose key was never set.
	 */
	public String getPrimaryKey(){
		return( order_Approval_Key );
	}
    protected String approval_Cycle = null;
	public String getApproval_Cycle(){
		loadField( 1 );
		return( approval_Cycle );
	}
	public void setApproval_Cycle( String aValue){
		// Loading first makes the comparison and the event's old value use the stored column: on
		// an existing row whose cycle is not loaded yet the field still holds null, so
		// setApproval_Cycle(null) would otherwise be seen as no change.
		loadField( 1 );
		if( !equals( approval_Cycle , aValue ) ) {
			String oldValue = approval_Cycle;
			approval_Cycle = aValue;
			fieldChanged( 1, "ApprovalCycle", oldValue, approval_Cycle );
		}
	}
    protected String team_Code = null;
	public String getTeam_Code(){
		loadField( 2 );
		return( team_Code );
	}
	public void setTeam_Code( String aValue){
		loadField( 2 );
		if( !equals( team_Code , aValue ) ) {
			String oldValue = team_Code;
			team_Code = aValue;
			fieldChanged( 2, "TeamCode", oldValue, team_Code );
		}
	}
    protected String user_Group_ID = null;
	public String getUser_Group_ID(){
		loadField( 3 );
		return( user_Group_ID );
	}
	public void setUser_Group_ID( String aValue){
		loadField( 3 );
		if( !equals( user_Group_ID , aValue ) ) {
			String oldValue = user_Group_ID;
			user_Group_ID = aValue;
			fieldChanged( 3, "UserGroupID", oldValue, user_Group_ID );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 4 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 4 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 4, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String is_Mandatory = null;
	public String getIs_Mandatory(){
		loadField( 5 );
		return( is_Mandatory );
	}
	public void setIs_Mandatory( String aValue){
		loadField( 5 );
		if( !equals( is_Mandatory , aValue ) ) {
			String oldValue = is_Mandatory;
			is_Mandatory = aValue;
			fieldChanged( 5, "IsMandatory", oldValue, is_Mandatory );
		}
	}
    /**
     * Unlike the other object fields, Sequence starts at 0 rather than null, so a new entity
     * reports 0 until it is set.
     */
    protected Long sequence = 0L;
	public Long getSequence(){
		loadField( 6 );
		return( sequence );
	}
	public void setSequence( Long aValue){
		loadField( 6 );
		if( !equals( sequence , aValue ) ) {
			Long oldValue = sequence;
			sequence = aValue;
			fieldChanged( 6, "Sequence", oldValue, sequence );
		}
	}
	/**
	 * Boxes the primitive and delegates, so both overloads share the load, compare and notify
	 * steps.
	 */
	public void setSequence( long aValue){
		setSequence( Long.valueOf(aValue) );
	}
    protected String user_ID = null;
	public String getUser_ID(){
		loadField( 7 );
		return( user_ID );
	}
	public void setUser_ID( String aValue){
		loadField( 7 );
		if( !equals( user_ID , aValue ) ) {
			String oldValue = user_ID;
			user_ID = aValue;
			fieldChanged( 7, "UserID", oldValue, user_ID );
		}
	}
    protected String approver_User_ID = null;
	public String getApprover_User_ID(){
		loadField( 8 );
		return( approver_User_ID );
	}
	public void setApprover_User_ID( String aValue){
		loadField( 8 );
		if( !equals( approver_User_ID , aValue ) ) {
			String oldValue = approver_User_ID;
			approver_User_ID = aValue;
			fieldChanged( 8, "ApproverUserID", oldValue, approver_User_ID );
		}
	}
    protected Long status = null;
	public Long getStatus(){
		loadField( 9 );
		return( status );
	}
	public void setStatus( Long aValue){
		loadField( 9 );
		if( !equals( status , aValue ) ) {
			Long oldValue = status;
			status = aValue;
			fieldChanged( 9, "Status", oldValue, status );
		}
	}
	public void setStatus( long aValue){
		setStatus( Long.valueOf(aValue) );
	}
    protected String predecessor_Order_Appr_Seq = null;
	public String getPredecessor_Order_Appr_Seq(){
		loadField( 10 );
		return( predecessor_Order_Appr_Seq );
	}
	public void setPredecessor_Order_Appr_Seq( String aValue){
		loadField( 10 );
		if( !equals( predecessor_Order_Appr_Seq , aValue ) ) {
			String oldValue = predecessor_Order_Appr_Seq;
			predecessor_Order_Appr_Seq = aValue;
			fieldChanged( 10, "PredecessorOrderApprSeq", oldValue, predecessor_Order_Appr_Seq );
		}
	}
    protected String approval_Group_Key = null;
	public String getApproval_Group_Key(){
		loadField( 11 );
		return( approval_Group_Key );
	}
	public void setApproval_Group_Key( String aValue){
		loadField( 11 );
		if( !equals( approval_Group_Key , aValue ) ) {
			String oldValue = approval_Group_Key;
			approval_Group_Key = aValue;
			fieldChanged( 11, "ApprovalGroupKey", oldValue, approval_Group_Key );
		}
	}
    protected String delegate_User_ID = null;
	public String getDelegate_User_ID(){
		loadField( 12 );
		return( delegate_User_ID );
	}
	public void setDelegate_User_ID( String aValue){
		loadField( 12 );
		if( !equals( delegate_User_ID , aValue ) ) {
			String oldValue = delegate_User_ID;
			delegate_User_ID = aValue;
			fieldChanged( 12, "DelegateUserID", oldValue, delegate_User_ID );
		}
	}
    /**
     * A primitive long, so lockid reads 0 rather than null before it is set or loaded.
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
     * Fires a Lockid event from the current value to newValue without storing newValue or touching
     * either flag set, so lockid still holds the old value afterwards.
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
     * Each relationship keeps its own loaded flag beside the cached value, so a null result is
     * cached too instead of being queried again.
     */
    boolean orderLoaded = false;
    protected YFS_Order_Header order;

    public boolean isOrderLoaded()
    {
        return ( orderLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder()
    {
        // The first call looks up the order header by OrderHeaderKey; later calls return the
        // cached result even if OrderHeaderKey has changed since.
        if( !orderLoaded) {
			loadorder();
		}
        return( order);
    }

    public void setOrder( YFS_Order_Header aValue)
    {
        // Also lets a caller supply a header without a query; passing null still marks it loaded.
        order = aValue;
        orderLoaded = true;
    }

    protected void loadorder()
    {
		// A key that YFCCommon.isVoid rejects caches null without running a query.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			// The key is bound as a prepared-statement parameter after fixDBStringForPS, not
			// concatenated into the where clause.
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean OrderApprovalDetailListLoaded = false;
    public boolean isOrderApprovalDetailListLoaded()
    {
        return ( OrderApprovalDetailListLoaded);
    }

    /**
     * Null until first loaded or set; setOrderApprovalDetailList stores the given list as is, null
     * included, and marks it loaded.
     */
    protected List<YFS_Order_Approval_Detail> OrderApprovalDetailList = null;
	public List<YFS_Order_Approval_Detail> getOrderApprovalDetailList()
	{
		if(!OrderApprovalDetailListLoaded) {
		    loadOrderApprovalDetailList();
		}
		return( OrderApprovalDetailList );
	}

	public void setOrderApprovalDetailList(List aList)
	{
		OrderApprovalDetailList = aList;
		OrderApprovalDetailListLoaded = true;
	}
	protected void loadOrderApprovalDetailList()
	{
		// Only saved rows are queried; a new record ends up with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getOrderApprovalDetailListWhereClause();
			Object[] arr = { new YFCAttrType( "OrderApprovalKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Approval_Key()), "String" ) };
			// Details are matched by this row's OrderApprovalKey through
			// getOrderApprovalDetailListWhereClause, which a subclass can override.
			OrderApprovalDetailList = YFS_Order_Approval_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = OrderApprovalDetailList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Approval_Detail o = (YFS_Order_Approval_Detail) i.next();
				// Links every loaded detail to this very instance through setOrder_Approval.
				o.setOrder_Approval((YFS_Order_Approval)this);
			}
		}
		// Ensures getOrderApprovalDetailList returns a non-null list after a load, whether the
		// record is new or the query gave null.
		if( OrderApprovalDetailList == null )
		{
			OrderApprovalDetailList = new ArrayList();
		}
		OrderApprovalDetailListLoaded = true;
	}

	protected String getOrderApprovalDetailListWhereClause()
	{
		return(" WHERE YFS_ORDER_APPROVAL_DTL.ORDER_APPROVAL_KEY=  ? ");
	}

    /**
     * Loaded with the same OrderHeaderKey query as order but cached separately, so the two can
     * hold different objects after setOrder or setCurrentOrder.
     */
    boolean currentOrderLoaded = false;
    protected YFS_Order_Header currentOrder;

    public boolean isCurrentOrderLoaded()
    {
        return ( currentOrderLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getCurrentOrder()
    {
        if( !currentOrderLoaded) {
			loadcurrentOrder();
		}
        return( currentOrder);
    }

    public void setCurrentOrder( YFS_Order_Header aValue)
    {
        currentOrder = aValue;
        currentOrderLoaded = true;
    }

    protected void loadcurrentOrder()
    {
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setCurrentOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setCurrentOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean approvalGroupLoaded = false;
    protected YFS_Approval_Group approvalGroup;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Approval_Group
     */
    public  YFS_Approval_Group getApprovalGroup()
    {
        if( !approvalGroupLoaded) {
			loadapprovalGroup();
		}
        return( approvalGroup);
    }

    public void setApprovalGroup( YFS_Approval_Group aValue)
    {
        approvalGroup = aValue;
        approvalGroupLoaded = true;
    }

    protected void loadapprovalGroup()
    {
		// Same pattern as loadorder, keyed by ApprovalGroupKey against the approval group table.
		if( YFCCommon.isVoid( getApproval_Group_Key())) {
			setApprovalGroup( null );
		}
        else {
			String whereClause = " WHERE (YFS_APPROVAL_GROUP.APPROVAL_GROUP_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ApprovalGroupKey", YFCEntityDBHome.fixDBStringForPS(getApproval_Group_Key()), "String" ) };
			setApprovalGroup((YFS_Approval_Group)YFS_Approval_GroupDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No parent entity is given for data security, whatever the relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks itself rather than a parent row.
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
		// Iterates the home's column list rather than the element's attributes, so attributes that
		// are not columns are ignored and columns absent from the element keep their current
		// values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; everything
				// else is passed on as the raw string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Rows with keys compare by OrderApprovalKey; if either key is null only the same
			// instance is equal, so two unsaved entities with identical fields still differ.
			if(o == null || !(o instanceof YFS_Order_ApprovalBase))
			{
				return(false);
			}
			YFS_Order_ApprovalBase other = (YFS_Order_ApprovalBase) o;
			// The key getter may call loadRest on an existing row, so equals and hashCode can
			// reach the database.
			if(!(this.getOrder_Approval_Key() != null && other.getOrder_Approval_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Approval_Key(), other.getOrder_Approval_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed rows hash by key, others by the inherited hashCode; the key must
		// stay unchanged while the entity sits in a hash-based collection.
		if(this.getOrder_Approval_Key() != null)
		{
		 return( this.getOrder_Approval_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_APPROVAL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// Created only if a before-extension exists, then reused for the after-extension so both
		// see one object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first; related elements are appended after them in the template's
		// child order.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Each relationship is read lazily only when the template asks for it, and a null
				// relationship adds no element.
				if ("Order".equals(tagName ) && getOrder() != null) {
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("OrderApprovalDetailList", tagName)) {
					// The list element takes the template tag's name, and each detail is rendered
					// with that tag's first child as its template, or in full under its default
					// name when the tag has no child.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrderApprovalDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Approval_Detail anObj = (YFS_Order_Approval_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("CurrentOrder".equals(tagName ) && getCurrentOrder() != null) {
					retVal.appendChild( getCurrentOrder().getXML( doc, tmpNode, tagName));
				}
				else if ("ApprovalGroup".equals(tagName ) && getApprovalGroup() != null) {
					retVal.appendChild( getApprovalGroup().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-extension gets the built element and may swap it; the method returns
			// whatever epdata.retVal holds afterwards.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes all columns with no template, no relationships and no extension points;
        // basicDBGetXML does the same and is final so subclasses cannot change it.
        YFCElement retVal =doc.createElement( ORDER_APPROVAL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_APPROVAL_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_ApprovalBase obj )
	{
		// includeAll is true when the template is null or has no attributes; otherwise only
		// columns named as template attributes are written, so a template carrying just Status and
		// UserID yields those two.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Times and dates use their typed setAttribute overloads, Double the numeric one,
			// anything else String.valueOf; null values write no attribute.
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

	public final YFS_Order_ApprovalBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so retVal holds the values from before the read
		// while this entity receives the new ones.
		YFS_Order_ApprovalBase retVal = (YFS_Order_ApprovalBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Order_Approval readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read copy; the after-extension receives it together with the element.
        YFS_Order_Approval oldVal = (YFS_Order_Approval) basicReadXML( element );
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
		YFS_Order_ApprovalBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own BitSets
			// and timestamp objects, so flag changes on one entity do not show in the other.
			obj = (YFS_Order_ApprovalBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_ApprovalBase obj)
	{
		// Other reference fields, including cached relationships and the detail list, stay shared
		// with the original.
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
        // Runs BEFORE_UPDATE, the home's update, then AFTER_UPDATE; if the update throws, the
        // after-extension is not invoked.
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
        // Same bracketing as update, around the home's recursive update.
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
	      // Unlike insert, no BEFORE_INSERT or AFTER_INSERT extension runs; only the data-security
	      // beforeInsert hook does.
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
        // validateDelete runs after the before-extension and before any row is deleted, so an
        // override that throws YFCDBException stops the delete.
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
		// No audit references: returns a fresh empty array.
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
		// Entities of this base report false; the method is public and overridable.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which fills in the columns of an existing row once loadField
		// finds a field unloaded.
		home( ).loadRest( this );
	}

}
