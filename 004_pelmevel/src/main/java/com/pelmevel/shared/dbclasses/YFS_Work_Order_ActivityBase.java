/*
 * Holds one row of YFS_WORK_ORDER_ACTIVITY as typed fields and uses two bit sets indexed by field
 * position: loadedFlags marks which fields hold a loaded or assigned value, and flags marks which
 * have changed. Getters and setters on an existing record call loadField, which asks the DB home
 * for the remaining columns the first time an unloaded field is touched. The activity-detail list,
 * the parent work order and the instruction list are each queried once on first access and then
 * cached behind a loaded flag. getXML writes the columns and follows template children into those
 * relationships, while readXML, insert, update and delete run their work between before and after
 * extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_WORK_ORDER_ACTIVITY table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Work_Order_ActivityBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_WORK_ORDER_ACTIVITY");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String WORK_ORDER_ACTIVITY_XMLNAME = "WorkOrderActivity";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Work_Order_Activity.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Work_Order_Activity.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order_Activity.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order_Activity.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Work_Order_Activity.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Work_Order_Activity.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Work_Order_Activity.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Work_Order_Activity.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Work_Order_Activity.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Work_Order_Activity.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Work_Order_Activity.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Work_Order_Activity.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order_Activity.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order_Activity.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String WORK_ORDER_ACTIVITY_KEY = "WorkOrderActivityKey";
	public static final String IS_COMPLETE = "IsComplete";
	public static final String ACTIVITY_CODE = "ActivityCode";
	public static final String ACTIVITY_SEQ_NO = "ActivitySeqNo";
	public static final String WORK_ORDER_KEY = "WorkOrderKey";
	public static final String QUANTITY_COMPLETE = "QuantityComplete";
	public static final String ACTION = "Action";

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
		return( WORK_ORDER_ACTIVITY_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Work_Order_Activity" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Work_Order_ActivityDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Work_Order_ActivityDBHome home( )
	{
		return( (YFS_Work_Order_ActivityDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is WorkOrderActivityKey, 1 is IsComplete, 2 is ActivityCode, 3 is ActivitySeqNo, 4 is WorkOrderKey, 5 is QuantityComplete, 6 is Action, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 change bits at once; bit positions follow the field order described on
	 * loadedFlags.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<14;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Reports true as soon as any of the 14 change bits is set, so a single modified housekeeping
	 * field counts as a change.
	 */
	public boolean hasChanged(){
		for(int i=0;i<14;i++){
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
		// New records and fields already marked loaded skip the query. Otherwise one loadRest call
		// fills the remaining columns and, through the home, is expected to mark them loaded so
		// the next getter does not query again.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Every setter funnels through here once its value has actually changed.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Marking the field loaded as well as changed keeps a later getter from calling loadRest,
		// which could overwrite the value just assigned; listeners receive the XML attribute name
		// rather than the Java field name.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Work_Order_Activity object
	 */
	public static YFS_Work_Order_Activity newInstance()
	{
		// Creates an instance with a null DB context; a context has to be set before any lazy load
		// or persistence call can reach the database.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Work_Order_Activity object
	 */
	public static YFS_Work_Order_Activity newInstance(YFCDBContext ctx)
	{
		YFS_Work_Order_Activity retVal = null;
		try
		{
			// The concrete class is located by name at run time, so any reflective failure, such
			// as a missing class, a missing no-arg constructor or a failed cast, is rethrown
			// wrapped in a YFCException.
			retVal = (YFS_Work_Order_Activity)
				Class.forName("com.pelmevel.vas.customdb.YFS_Work_Order_ActivityImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Flagging the row as new stops loadField and the relationship loaders from querying the
		// database for a record that does not exist yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String work_Order_Activity_Key = null;
	public String getWork_Order_Activity_Key(){
		loadField( 0 );
		return( work_Order_Activity_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField before comparing the old and new
	 * values.
	 */
	public void setWork_Order_Activity_Key( String aValue){
		if( !equals( work_Order_Activity_Key , aValue ) ) {
			String oldValue = work_Order_Activity_Key;
			work_Order_Activity_Key = aValue;
			fieldChanged( 0, "WorkOrderActivityKey", oldValue, work_Order_Activity_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on a partly loaded record it returns whatever
	 * the key field currently holds.
	 */
	public String getPrimaryKey(){
		return( work_Order_Activity_Key );
	}
    protected String is_Complete = null;
	public String getIs_Complete(){
		loadField( 1 );
		return( is_Complete );
	}
	public void setIs_Complete( String aValue){
		loadField( 1 );
		if( !equals( is_Complete , aValue ) ) {
			String oldValue = is_Complete;
			is_Complete = aValue;
			fieldChanged( 1, "IsComplete", oldValue, is_Complete );
		}
	}
    protected String activity_Code = null;
	public String getActivity_Code(){
		loadField( 2 );
		return( activity_Code );
	}
	public void setActivity_Code( String aValue){
		loadField( 2 );
		if( !equals( activity_Code , aValue ) ) {
			String oldValue = activity_Code;
			activity_Code = aValue;
			fieldChanged( 2, "ActivityCode", oldValue, activity_Code );
		}
	}
    /**
     * Numeric fields default to 0 rather than null, so an unloaded or unset sequence number cannot
     * be told apart from an explicit 0 by its value.
     */
    protected long activity_Seq_No = 0;
	public long getActivity_Seq_No(){
		loadField( 3 );
		return( activity_Seq_No );
	}
	public void setActivity_Seq_No( long aValue){
		loadField( 3 );
		if( !equals( activity_Seq_No , aValue ) ) {
			long oldValue = activity_Seq_No;
			activity_Seq_No = aValue;
			fieldChanged( 3, "ActivitySeqNo", oldValue, activity_Seq_No );
		}
	}
    protected String work_Order_Key = null;
	public String getWork_Order_Key(){
		loadField( 4 );
		return( work_Order_Key );
	}
	public void setWork_Order_Key( String aValue){
		loadField( 4 );
		if( !equals( work_Order_Key , aValue ) ) {
			String oldValue = work_Order_Key;
			work_Order_Key = aValue;
			fieldChanged( 4, "WorkOrderKey", oldValue, work_Order_Key );
		}
	}
    protected double quantity_Complete = 0;
	public double getQuantity_Complete(){
		loadField( 5 );
		return( quantity_Complete );
	}
	public void setQuantity_Complete( double aValue){
		loadField( 5 );
		if( !equals( quantity_Complete , aValue ) ) {
			double oldValue = quantity_Complete;
			quantity_Complete = aValue;
			fieldChanged( 5, "QuantityComplete", oldValue, quantity_Complete );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 6 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 6 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 6, "Action", oldValue, action );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 7 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 7 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 7, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Notifies listeners of a new lock id without storing it or setting any flag; lockid keeps its
     * current value and is passed as the old value.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 8 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 8 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 8, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 9 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 9 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 9, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 10 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 10 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 10, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 11 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 11 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 11, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 12 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 12 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 12, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 13 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 13 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 13, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Set only by setWork_Order_Activity_DtlList or by a completed load, so the detail query runs
     * at most once until the list is replaced.
     */
    protected boolean Work_Order_Activity_DtlListLoaded = false;
    public boolean isWork_Order_Activity_DtlListLoaded()
    {
        return ( Work_Order_Activity_DtlListLoaded);
    }

    protected List<YFS_Work_Order_Activity_Dtl> Work_Order_Activity_DtlList = null;
    public void addWork_Order_Activity_Dtl(YFS_Work_Order_Activity_Dtl anObj)
    {
       // Goes through the getter so an existing record's stored details are loaded before the new
       // one is appended, rather than starting from an empty list.
       getWork_Order_Activity_DtlList().add(anObj);
    }

	public List<YFS_Work_Order_Activity_Dtl> getWork_Order_Activity_DtlList()
	{
		if(!Work_Order_Activity_DtlListLoaded) {
		    loadWork_Order_Activity_DtlList();
		}
		return( Work_Order_Activity_DtlList );
	}

	/**
	 * Replaces the cached list as given and marks it loaded, so no query follows. Passing null
	 * leaves the getter returning null.
	 */
	public void setWork_Order_Activity_DtlList(List aList)
	{
		Work_Order_Activity_DtlList = aList;
		Work_Order_Activity_DtlListLoaded = true;
	}
	protected void loadWork_Order_Activity_DtlList()
	{
		// A new record has no stored details, so it skips the query and falls through to an empty
		// list.
		if( !isNewRecord() )
		{
			String whereClause = getWork_Order_Activity_DtlListWhereClause();
			// The activity key is bound as a String parameter to the single placeholder in the
			// where clause.
			Object[] arr = { new YFCAttrType( "WorkOrderActivityKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Activity_Key()), "String" ) };
			// Integer.MAX_VALUE is passed as the record limit, so every matching detail row is
			// read.
			Work_Order_Activity_DtlList = YFS_Work_Order_Activity_DtlDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Work_Order_Activity_DtlList.iterator();
			while( i.hasNext())
			{
				YFS_Work_Order_Activity_Dtl o = (YFS_Work_Order_Activity_Dtl) i.next();
				// Each detail gets this activity as its parent object, so navigating back from a
				// detail does not run another query.
				o.setWork_Order_Activity((YFS_Work_Order_Activity)this);
			}
		}
		// A null result, and the new-record case, both become an empty mutable list, so callers
		// and addWork_Order_Activity_Dtl can iterate and append without a null check.
		if( Work_Order_Activity_DtlList == null )
		{
			Work_Order_Activity_DtlList = new ArrayList();
		}
		Work_Order_Activity_DtlListLoaded = true;
	}

	/**
	 * Protected so that a subclass can narrow the query; the placeholder count must stay at one to
	 * match the parameter array built in the loader.
	 */
	protected String getWork_Order_Activity_DtlListWhereClause()
	{
		return(" WHERE YFS_WORK_ORDER_ACTIVITY_DTL.WORK_ORDER_ACTIVITY_KEY=  ? ");
	}

    boolean work_OrderLoaded = false;
    protected YFS_Work_Order work_Order;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Work_Order
     */
    public  YFS_Work_Order getWork_Order()
    {
        // The flag rather than a null check guards the load, so a work order that was not found
        // stays null without being queried again.
        if( !work_OrderLoaded) {
			loadwork_Order();
		}
        return( work_Order);
    }

    public void setWork_Order( YFS_Work_Order aValue)
    {
        work_Order = aValue;
        work_OrderLoaded = true;
    }

    protected void loadwork_Order()
    {
		// With no work order key there is nothing to query; setWork_Order(null) still marks the
		// relation as loaded.
		if( YFCCommon.isVoid( getWork_Order_Key())) {
			setWork_Order( null );
		}
        else {
			String whereClause = " WHERE (YFS_WORK_ORDER.WORK_ORDER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "WorkOrderKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Key()), "String" ) };
			// The result of the keyed select is stored through setWork_Order, so whatever it
			// returns, including null, is cached and the loaded flag is set.
			setWork_Order((YFS_Work_Order)YFS_Work_OrderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean WorkOrderActivityInstructionListLoaded = false;
    public boolean isWorkOrderActivityInstructionListLoaded()
    {
        return ( WorkOrderActivityInstructionListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setWorkOrderActivityInstructionListLoaded( boolean aBool )
    {
        // Clearing the flag makes the next getWorkOrderActivityInstructionList re-run the query
        // and replace the cached list.
        WorkOrderActivityInstructionListLoaded = aBool;
    }
    protected List<YFS_Instruction_Detail> WorkOrderActivityInstructionList = null;
    public void addWorkOrderActivityInstruction(YFS_Instruction_Detail anObj)
    {
       getWorkOrderActivityInstructionList().add(anObj);
    }

	public List<YFS_Instruction_Detail> getWorkOrderActivityInstructionList()
	{
		if(!WorkOrderActivityInstructionListLoaded) {
		    loadWorkOrderActivityInstructionList();
		}
		return( WorkOrderActivityInstructionList );
	}

	public void setWorkOrderActivityInstructionList(List aList)
	{
		WorkOrderActivityInstructionList = aList;
		WorkOrderActivityInstructionListLoaded = true;
	}
	protected void loadWorkOrderActivityInstructionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getWorkOrderActivityInstructionListWhereClause();
			// Instruction details are matched by this activity's key plus the table code string,
			// the same value getTableCode returns, so instructions stored for other tables under
			// an equal key are excluded.
			Object[] arr = { new YFCAttrType( "ReferenceKey", YFCEntityDBHome.fixDBStringForPS(getWork_Order_Activity_Key()), "String" ), new YFCAttrType( "TableName", "YFS_WORK_ORDER_ACTIVITY", "String" ) };
			// Unlike the detail loader, the loaded instructions are not given a back reference to
			// this activity.
			WorkOrderActivityInstructionList = YFS_Instruction_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( WorkOrderActivityInstructionList == null )
		{
			WorkOrderActivityInstructionList = new ArrayList();
		}
		WorkOrderActivityInstructionListLoaded = true;
	}

	/**
	 * The two placeholders are bound in order: reference key first, then table name.
	 */
	protected String getWorkOrderActivityInstructionListWhereClause()
	{
		return(" WHERE YFS_INSTRUCTION_DETAIL.REFERENCE_KEY=  ? AND YFS_INSTRUCTION_DETAIL.TABLE_NAME=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// This row is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes present on the element are applied, and housekeeping fields are skipped,
		// so a partial element leaves the other columns unchanged.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed from their string form with
				// YTimestamp.newTimestamp. Other columns pass the raw string to setAttrForXMLName,
				// where a null String value is replaced by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object that is not a YFS_Work_Order_ActivityBase, including null, is unequal.
			if(o == null || !(o instanceof YFS_Work_Order_ActivityBase))
			{
				return(false);
			}
			YFS_Work_Order_ActivityBase other = (YFS_Work_Order_ActivityBase) o;
			// When either side has no key, the rows are equal only if they are the same instance,
			// so two unsaved rows never compare equal. Reading the key through its getter may
			// trigger loadRest on an existing record.
			if(!(this.getWork_Order_Activity_Key() != null && other.getWork_Order_Activity_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getWork_Order_Activity_Key(), other.getWork_Order_Activity_Key() ) );
	}

	public int hashCode( )
	{
		// Hashing by key keeps hashCode consistent with equals. If the key is assigned after the
		// row is placed in a hash-based collection, its hash changes.
		if(this.getWork_Order_Activity_Key() != null)
		{
		 return( this.getWork_Order_Activity_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,WORK_ORDER_ACTIVITY_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension-point payload is created only when a before or after extension is
		// registered, and the same object is reused for both calls.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first; relationship child elements are appended
		// afterwards, in the order the template lists them.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// For a list tag, a wrapper element is emitted even when the list is empty. The
				// template's first child element, if any, shapes each detail and supplies its
				// element name.
				if (isListTag("WorkOrderActivityDtlList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWork_Order_Activity_DtlList().iterator();
					while( j.hasNext() )
					{
						YFS_Work_Order_Activity_Dtl anObj = (YFS_Work_Order_Activity_Dtl) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Work_Order".equals(tagName ) && getWork_Order() != null) {
					retVal.appendChild( getWork_Order().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("WorkOrderActivityInstructionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getWorkOrderActivityInstructionList().iterator();
					while( j.hasNext() )
					{
						YFS_Instruction_Detail anObj = (YFS_Instruction_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension can replace the element, and whatever it leaves in epdata.retVal
			// is what is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column and nothing more: no relationships and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( WORK_ORDER_ACTIVITY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final, so subclasses cannot change this column-only serialization, unlike getMyXML.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( WORK_ORDER_ACTIVITY_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Work_Order_ActivityBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A missing template, or one without attributes, means every column is written; otherwise
		// only the columns the template names are written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Columns are written in the order the home lists its attributes, and null values
			// produce no attribute at all.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values use their own setAttribute overloads and doubles use the
			// numeric overload; everything else, longs included, is written via String.valueOf.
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

	public final YFS_Work_Order_ActivityBase basicReadXML(YFCElement element)   {
		// The copy is taken before the element is applied, so the returned object keeps the
		// pre-read values while this instance receives the new ones.
		YFS_Work_Order_ActivityBase retVal = (YFS_Work_Order_ActivityBase)clone();
		setAttributes(element  );
		// The element and the pre-read copy are passed on so relationship lists in the XML can
		// also be applied.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Work_Order_Activity readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot taken before the element was applied. The after extension
        // receives both this updated row and that snapshot.
        YFS_Work_Order_Activity oldVal = (YFS_Work_Order_Activity) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Names come from a LinkedHashMap, so they follow the field order from
        // WorkOrderActivityKey through Modifyprogid, housekeeping names included.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group or this table's element name yields all 14 names; any other group yields
       // null rather than an empty set.
       if( xmlGroupName == null || WORK_ORDER_ACTIVITY_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Maps each of the 14 XML attribute names to the element name of the group it belongs to.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( WORK_ORDER_ACTIVITY_KEY, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( IS_COMPLETE, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( ACTIVITY_CODE, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( ACTIVITY_SEQ_NO, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( WORK_ORDER_KEY, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( QUANTITY_COMPLETE, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( ACTION, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( LOCKID, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( CREATETS, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( MODIFYTS, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, WORK_ORDER_ACTIVITY_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, WORK_ORDER_ACTIVITY_XMLNAME );
    }

	public Object clone()
	{
		YFS_Work_Order_ActivityBase obj = null;
		try
		{
			// The clone starts from super.clone, and cloneFields then gives it its own copies of
			// the mutable state this class owns.
			obj = (YFS_Work_Order_ActivityBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException, which is caught without
		// rethrowing.
		return( null );
	}

	private final void cloneFields(YFS_Work_Order_ActivityBase obj)
	{
		// Separate bit sets keep flag updates on the clone from changing this row's loaded and
		// changed state.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are copied as well; the related lists and the work order reference are not
		// copied here.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Extensions run around the home call, and the after extensions are reached only if the
        // home update returns normally.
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
        // The recursive write of the object tree is delegated to the home.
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
	      // Only the data-security check named beforeInsert runs here; the insert extension points
	      // are not invoked.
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
        // Validation comes after the before extensions and before any row is removed, so an
        // exception from an override stops the delete. The plain delete method does not call it.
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
        // Removes only this record; the object tree is deleted by deleteRecursive.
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
		// Returns a fresh empty array rather than null, so callers can iterate it directly.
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
		// This class describes the live table, so it reports false.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the remaining columns into this object; loadField calls this only for
		// existing records with the requested field unloaded.
		home( ).loadRest( this );
	}

}
