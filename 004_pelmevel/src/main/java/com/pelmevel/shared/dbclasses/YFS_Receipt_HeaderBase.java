/*
 * Maps one row of the YFS_RECEIPT_HEADER table onto an entity object with sixteen data columns and
 * seven housekeeping columns. Two 23-bit BitSets share the bookkeeping: one records which fields
 * were read or set, and the other records which were changed. An existing record reads its
 * remaining columns through the home's loadRest the first time a getter or setter touches a field
 * whose loaded bit is clear. The related shipment, receiving node, receipt lines and instructions
 * are each fetched on first access and then cached behind a loaded flag. XML output is driven by a
 * template, and XML input returns a clone holding the old state. Insert, update and delete pass
 * through the DB home, wrapped in before and after extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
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
 * strategy is that YFS_RECEIPT_HEADER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Receipt_HeaderBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same literal is bound as TableName when instructions are listed from the database or
		// read from XML, so instruction rows are matched to this table by name.
		return("YFS_RECEIPT_HEADER");
	}

	/**
	 * Instance form of the static table code, so code holding only an entity reference can still
	 * obtain the table name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String RECEIPT_HEADER_XMLNAME = "Receipt";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Receipt_Header.BEFORE_DELETE";
	/**
	 * The delete pair is invoked by delete(), and the recursive pair by deleteRecursive(), one on
	 * each side of the home call.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Receipt_Header.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Receipt_Header.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Receipt_Header.AFTER_DELETE_RECURSIVE";
	/**
	 * Unlike the insert, update and delete points, the XML points are checked with isImplemented
	 * first, so no content object is built when no extension is registered.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Receipt_Header.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Receipt_Header.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Receipt_Header.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Receipt_Header.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Receipt_Header.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Receipt_Header.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Receipt_Header.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Receipt_Header.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Receipt_Header.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Receipt_Header.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String RECEIPT_HEADER_KEY = "ReceiptHeaderKey";
	/**
	 * These XML names are the attribute names written by writeXML and read by setAttributes, and
	 * the same strings are passed as property names in fieldChanged.
	 */
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String PIPELINE_KEY = "PipelineKey";
	public static final String STATUS = "Status";
	public static final String SHIPMENT_KEY = "ShipmentKey";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String RECEIPT_DATE = "ReceiptDate";
	public static final String OPEN_RECEIPT_FLAG = "OpenReceiptFlag";
	public static final String RECEIPT_NO = "ReceiptNo";
	/**
	 * The attribute for the receiving node key uses the same name, ReceivingNode, that getXML
	 * matches as a template child tag for the related ship node element.
	 */
	public static final String RECEIVINGNODE_KEY = "ReceivingNode";
	public static final String INSPECTION_PENDING_FLAG = "InspectionPendingFlag";
	public static final String RECEIVING_DOCK = "ReceivingDock";
	public static final String ARRIVAL_DATE_TIME = "ArrivalDateTime";
	public static final String STATUS_DATE = "StatusDate";
	public static final String NEXT_ALERT_TS = "NextAlertTs";
	public static final String SHIPNODE_KEY = "ShipnodeKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Attributes with these names are skipped by setAttributes when they pass isHouseKeepingField,
	 * so XML input cannot overwrite them; they are still written out by writeXML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( RECEIPT_HEADER_XMLNAME );
	}

	public String getEntityClassName()
	{
		// Returned without a package name.
		return( "YFS_Receipt_Header" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Receipt_HeaderDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Receipt_HeaderDBHome home( )
	{
		// The cast means any override of getDBHomeInstance must still return a
		// YFS_Receipt_HeaderDBHome, or each persistence call and loadRest fails with a
		// ClassCastException.
		return( (YFS_Receipt_HeaderDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 22 follow field order: 0 is ReceiptHeaderKey, 1 is DocumentType, 2 is PipelineKey, 3 is Status, 4 is ShipmentKey, 5 is EnterpriseCode, 6 is ReceiptDate, 7 is OpenReceiptFlag, 8 is ReceiptNo, 9 is ReceivingNode, 10 is InspectionPendingFlag, 11 is ReceivingDock, 12 is ArrivalDateTime, 13 is StatusDate, 14 is NextAlertTs, 15 is ShipnodeKey, then 16 to 22 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(23);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes its bits changes
		// whether loadField will trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(23);
	/**
	 * Sets or clears bits 0 to 22 of the changed flags in one pass and leaves the loaded flags
	 * untouched; passing true makes hasChanged return true even if no setter ran.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<23;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Only bits 0 to 22 are scanned. The bits are set by fieldChanged or setFlags(true), so an
		// object from newInstance reports no change until a setter changes a value.
		for(int i=0;i<23;i++){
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
		// New records never read from the database. For an existing record, any clear loaded bit
		// calls loadRest, so loadRest must set the bits it fills; otherwise every access to that
		// field repeats the read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The field is marked as loaded as well as changed. Without that, a later getter on an
		// existing record would call loadRest and could overwrite the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Receipt_Header object
	 */
	public static YFS_Receipt_Header newInstance()
	{
		// The object starts with a null context, so lazy loads and persistence calls that use
		// getDBContext need setDBContext to be called first.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Receipt_Header object
	 */
	public static YFS_Receipt_Header newInstance(YFCDBContext ctx)
	{
		YFS_Receipt_Header retVal = null;
		try
		{
			// The implementation class is loaded by name through reflection. A missing class, a
			// failed construction, or a class that is not a YFS_Receipt_Header (the cast sits
			// inside the try) is rethrown wrapped in YFCException.
			retVal = (YFS_Receipt_Header)
				Class.forName("com.pelmevel.omp.customdb.YFS_Receipt_HeaderImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object as new makes loadField, loadReceiptLineList and
		// loadReceiptHeaderInstructionList skip all database reads.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String receipt_Header_Key = null;
	public String getReceipt_Header_Key(){
		loadField( 0 );
		return( receipt_Header_Key );
	}
	public void setReceipt_Header_Key( String aValue){
		// The key setter compares directly, without calling loadField first, and it records a
		// change only when the inherited two-argument equals reports a difference.
		if( !equals( receipt_Header_Key , aValue ) ) {
			String oldValue = receipt_Header_Key;
			receipt_Header_Key = aValue;
			fieldChanged( 0, "ReceiptHeaderKey", oldValue, receipt_Header_Key );
		}
	}
	/**
	 * Reads the field as held, with no loadField call, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( receipt_Header_Key );
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 1 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		// Loading before the comparison means the comparison and the old value passed to listeners
		// use the stored column, not the null default. For example, setting Status from a stored
		// "A" to "B" sets bit 3 and fires A to B, while setting "A" again changes nothing.
		loadField( 1 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 1, "DocumentType", oldValue, document_Type );
		}
	}
    protected String pipeline_Key = null;
	public String getPipeline_Key(){
		loadField( 2 );
		return( pipeline_Key );
	}
	public void setPipeline_Key( String aValue){
		loadField( 2 );
		if( !equals( pipeline_Key , aValue ) ) {
			String oldValue = pipeline_Key;
			pipeline_Key = aValue;
			fieldChanged( 2, "PipelineKey", oldValue, pipeline_Key );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 3 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 3 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 3, "Status", oldValue, status );
		}
	}
    protected String shipment_Key = null;
	public String getShipment_Key(){
		loadField( 4 );
		return( shipment_Key );
	}
	public void setShipment_Key( String aValue){
		loadField( 4 );
		if( !equals( shipment_Key , aValue ) ) {
			String oldValue = shipment_Key;
			shipment_Key = aValue;
			fieldChanged( 4, "ShipmentKey", oldValue, shipment_Key );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 5 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 5 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 5, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected YTimestamp receipt_Date = null;
	public YTimestamp getReceipt_Date(){
		loadField( 6 );
		return( receipt_Date );
	}
	public void setReceipt_Date( YTimestamp aValue){
		loadField( 6 );
		if( !equals( receipt_Date , aValue ) ) {
			YTimestamp oldValue = receipt_Date;
			receipt_Date = aValue;
			fieldChanged( 6, "ReceiptDate", oldValue, receipt_Date );
		}
	}
    protected String open_Receipt_Flag = null;
	public String getOpen_Receipt_Flag(){
		loadField( 7 );
		return( open_Receipt_Flag );
	}
	public void setOpen_Receipt_Flag( String aValue){
		loadField( 7 );
		if( !equals( open_Receipt_Flag , aValue ) ) {
			String oldValue = open_Receipt_Flag;
			open_Receipt_Flag = aValue;
			fieldChanged( 7, "OpenReceiptFlag", oldValue, open_Receipt_Flag );
		}
	}
    protected String receipt_No = null;
	public String getReceipt_No(){
		loadField( 8 );
		return( receipt_No );
	}
	public void setReceipt_No( String aValue){
		loadField( 8 );
		if( !equals( receipt_No , aValue ) ) {
			String oldValue = receipt_No;
			receipt_No = aValue;
			fieldChanged( 8, "ReceiptNo", oldValue, receipt_No );
		}
	}
    protected String receivingNode_Key = null;
	public String getReceivingNode_Key(){
		loadField( 9 );
		return( receivingNode_Key );
	}
	public void setReceivingNode_Key( String aValue){
		loadField( 9 );
		if( !equals( receivingNode_Key , aValue ) ) {
			String oldValue = receivingNode_Key;
			receivingNode_Key = aValue;
			fieldChanged( 9, "ReceivingNode", oldValue, receivingNode_Key );
		}
	}
    protected String inspection_Pending_Flag = null;
	public String getInspection_Pending_Flag(){
		loadField( 10 );
		return( inspection_Pending_Flag );
	}
	public void setInspection_Pending_Flag( String aValue){
		loadField( 10 );
		if( !equals( inspection_Pending_Flag , aValue ) ) {
			String oldValue = inspection_Pending_Flag;
			inspection_Pending_Flag = aValue;
			fieldChanged( 10, "InspectionPendingFlag", oldValue, inspection_Pending_Flag );
		}
	}
    protected String receiving_Dock = null;
	public String getReceiving_Dock(){
		loadField( 11 );
		return( receiving_Dock );
	}
	public void setReceiving_Dock( String aValue){
		loadField( 11 );
		if( !equals( receiving_Dock , aValue ) ) {
			String oldValue = receiving_Dock;
			receiving_Dock = aValue;
			fieldChanged( 11, "ReceivingDock", oldValue, receiving_Dock );
		}
	}
    protected YTimestamp arrival_Date_Time = null;
	public YTimestamp getArrival_Date_Time(){
		loadField( 12 );
		return( arrival_Date_Time );
	}
	public void setArrival_Date_Time( YTimestamp aValue){
		loadField( 12 );
		if( !equals( arrival_Date_Time , aValue ) ) {
			YTimestamp oldValue = arrival_Date_Time;
			arrival_Date_Time = aValue;
			fieldChanged( 12, "ArrivalDateTime", oldValue, arrival_Date_Time );
		}
	}
    protected YTimestamp status_Date = null;
	public YTimestamp getStatus_Date(){
		loadField( 13 );
		return( status_Date );
	}
	public void setStatus_Date( YTimestamp aValue){
		loadField( 13 );
		if( !equals( status_Date , aValue ) ) {
			YTimestamp oldValue = status_Date;
			status_Date = aValue;
			fieldChanged( 13, "StatusDate", oldValue, status_Date );
		}
	}
	public void setStatus_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// A null value or one that is already a YTimestamp is passed through by cast. Any other
		// YFCDate is rebuilt from its getTime milliseconds, so both overloads end in the same
		// change tracking.
		setStatus_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp next_Alert_Ts = null;
	public YTimestamp getNext_Alert_Ts(){
		loadField( 14 );
		return( next_Alert_Ts );
	}
	public void setNext_Alert_Ts( YTimestamp aValue){
		loadField( 14 );
		if( !equals( next_Alert_Ts , aValue ) ) {
			YTimestamp oldValue = next_Alert_Ts;
			next_Alert_Ts = aValue;
			fieldChanged( 14, "NextAlertTs", oldValue, next_Alert_Ts );
		}
	}
	public void setNext_Alert_Ts(com.pelmevel.yfc.util.YFCDate aValue){
		// Same conversion as the YFCDate overload of setStatus_Date, applied to NextAlertTs.
		setNext_Alert_Ts( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 15 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 15 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 15, "ShipnodeKey", oldValue, shipnode_Key );
		}
	}
    /**
     * A primitive field, so an unread or new record reports 0 rather than null.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 16 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 16 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 16, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current lockid to newValue, but stores nothing and sets no
        // bits, so getLockid still returns the old value afterwards.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 17 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 17 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 17, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 18 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 18 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 18, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 19 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 19 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 19, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 20 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 20 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 20, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 21 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 21 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 21, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 22 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 22 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 22, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    boolean shipmentLoaded = false;
    /**
     * The cached flag is set even when the fetched shipment is null, so a missing shipment is not
     * queried again.
     */
    protected YFS_Shipment shipment;

    public boolean isShipmentLoaded()
    {
        return ( shipmentLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment
     */
    public  YFS_Shipment getShipment()
    {
        // After the first load, later changes to shipment_Key do not refresh the cached shipment
        // by themselves.
        if( !shipmentLoaded) {
			loadshipment();
		}
        return( shipment);
    }

    public void setShipment( YFS_Shipment aValue)
    {
        // Installing a shipment this way skips the query and leaves shipment_Key unchanged.
        shipment = aValue;
        shipmentLoaded = true;
    }

    protected void loadshipment()
    {
		// A void shipment key caches null without a query. Otherwise one parameter bound as
		// ShipmentKey fills the single placeholder in the WHERE clause.
		if( YFCCommon.isVoid( getShipment_Key())) {
			setShipment( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT.SHIPMENT_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Key()), "String" ) };
			setShipment((YFS_Shipment)YFS_ShipmentDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean ReceiptLineListLoaded = false;
    public boolean isReceiptLineListLoaded()
    {
        return ( ReceiptLineListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setReceiptLineListLoaded( boolean aBool )
    {
        ReceiptLineListLoaded = aBool;
    }
    protected List<YFS_Receipt_Line> ReceiptLineList = null;
    public void addReceiptLine(YFS_Receipt_Line anObj)
    {
       // Goes through the getter, so for an existing record the stored lines are read first and
       // the new line is appended to them. Unlike loaded lines, the added line is not pointed back
       // at this header.
       getReceiptLineList().add(anObj);
    }

	public List<YFS_Receipt_Line> getReceiptLineList()
	{
		if(!ReceiptLineListLoaded) {
		    loadReceiptLineList();
		}
		return( ReceiptLineList );
	}

	public void setReceiptLineList(List aList)
	{
		// Accepts a raw List unchecked and marks it as loaded, so no query runs and the lines are
		// not given a back-reference.
		ReceiptLineList = aList;
		ReceiptLineListLoaded = true;
	}
	protected void loadReceiptLineList()
	{
		// New records skip the query. They, and any query that returns null, end up with an empty
		// ArrayList, so the getter never returns null.
		if( !isNewRecord() )
		{
			String whereClause = getReceiptLineListWhereClause();
			Object[] arr = { new YFCAttrType( "ReceiptHeaderKey", YFCEntityDBHome.fixDBStringForPS(getReceipt_Header_Key()), "String" ) };
			ReceiptLineList = YFS_Receipt_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ReceiptLineList.iterator();
			while( i.hasNext())
			{
				YFS_Receipt_Line o = (YFS_Receipt_Line) i.next();
				// Each fetched line is pointed back at this header object. The cast relies on the
				// runtime class being a YFS_Receipt_Header, as the objects made by newInstance
				// are.
				o.setReceipt((YFS_Receipt_Header)this);
			}
		}
		if( ReceiptLineList == null )
		{
			ReceiptLineList = new ArrayList();
		}
		ReceiptLineListLoaded = true;
	}

	protected String getReceiptLineListWhereClause()
	{
		// An override must keep exactly one placeholder, because loadReceiptLineList binds a
		// single ReceiptHeaderKey value.
		return(" WHERE YFS_RECEIPT_LINE.RECEIPT_HEADER_KEY=  ? ");
	}

    boolean receivingNodeLoaded = false;
    protected YFS_Ship_Node receivingNode;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Ship_Node
     */
    public  YFS_Ship_Node getReceivingNode()
    {
        // Cached like the shipment: null is cached too, and later key changes do not refresh the
        // node by themselves.
        if( !receivingNodeLoaded) {
			loadreceivingNode();
		}
        return( receivingNode);
    }

    public void setReceivingNode( YFS_Ship_Node aValue)
    {
        receivingNode = aValue;
        receivingNodeLoaded = true;
    }

    protected void loadreceivingNode()
    {
		// The bind name ShipnodeKey names the ship node table's column. The value is this row's
		// receivingNode_Key, not its own shipnode_Key field at bit 15.
		if( YFCCommon.isVoid( getReceivingNode_Key())) {
			setReceivingNode( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIP_NODE.SHIPNODE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipnodeKey", YFCEntityDBHome.fixDBStringForPS(getReceivingNode_Key()), "String" ) };
			setReceivingNode((YFS_Ship_Node)YFS_Ship_NodeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean ReceiptHeaderInstructionListLoaded = false;
    public boolean isReceiptHeaderInstructionListLoaded()
    {
        return ( ReceiptHeaderInstructionListLoaded);
    }

    protected List<YFS_Instruction_Detail> ReceiptHeaderInstructionList = null;
	/**
	 * Unlike the receipt lines, there is no public setter for this loaded flag; only
	 * setReceiptHeaderInstructionList or a load sets it.
	 */
	public List<YFS_Instruction_Detail> getReceiptHeaderInstructionList()
	{
		if(!ReceiptHeaderInstructionListLoaded) {
		    loadReceiptHeaderInstructionList();
		}
		return( ReceiptHeaderInstructionList );
	}

	public void setReceiptHeaderInstructionList(List aList)
	{
		ReceiptHeaderInstructionList = aList;
		ReceiptHeaderInstructionListLoaded = true;
	}
	protected void loadReceiptHeaderInstructionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getReceiptHeaderInstructionListWhereClause();
			// The two values are bound in placeholder order, the header key and then this table's
			// name, so only instruction rows carrying both are selected.
			Object[] arr = { new YFCAttrType( "ReferenceKey", YFCEntityDBHome.fixDBStringForPS(getReceipt_Header_Key()), "String" ), new YFCAttrType( "TableName", "YFS_RECEIPT_HEADER", "String" ) };
			ReceiptHeaderInstructionList = YFS_Instruction_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ReceiptHeaderInstructionList == null )
		{
			ReceiptHeaderInstructionList = new ArrayList();
		}
		ReceiptHeaderInstructionListLoaded = true;
	}

	protected String getReceiptHeaderInstructionListWhereClause()
	{
		// An override must keep both placeholders, in this order, to match the two values bound in
		// loadReceiptHeaderInstructionList.
		return(" WHERE YFS_INSTRUCTION_DETAIL.REFERENCE_KEY=  ? AND YFS_INSTRUCTION_DETAIL.TABLE_NAME=  ? ");
	}

	// To keep track of the instructions that were deleted
	protected List deletedReceiptHeaderInstructionList = null;

	/**
	 * Reads the Instructions child: an Instruction with the key of an instruction of the receipt
	 * updates it, one without adds a new instruction; Reset="Y" drops the ones not passed.
	 */
	protected void readInstructionsXML(YFCElement element,YFS_Receipt_HeaderBase retVal)
	{
		YFCElement child = element.getChildElement("Instructions");
		if(child == null)
			return;
		// Deleted items are collected up front only for Reset="Y". Without Reset, the list is
		// created only if some item has the Delete DB action.
		boolean resetFlag = child.getBooleanAttribute("Reset");
		List deletedItems = resetFlag ? new ArrayList() : null;
		// The live instruction list is loaded from the database if needed and changed in place.
		// oldList gathers what readXML returns for updated items, plus the unnamed persisted ones,
		// for the clone.
		List newList = getReceiptHeaderInstructionList();
		List oldList = new ArrayList();
		java.util.Set oldKeySet = new java.util.HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			if(!"Instruction".equals(itemElement.getTagName()))
				continue;
			// The caller's element is changed so that every updated or new instruction carries
			// this receipt's key and table name.
			itemElement.setAttribute("ReferenceKey", getReceipt_Header_Key());
			itemElement.setAttribute("TableName", "YFS_RECEIPT_HEADER");
			YFS_Instruction_Detail item = null;
			// Only persisted items are candidates, matched by InstructionDetailKey against their
			// primary key. An element with no key, or an unknown key, creates a new instance. The
			// scan is linear, costing elements times items.
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Instruction_Detail temp = (YFS_Instruction_Detail) j.next();
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("InstructionDetailKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				// The key goes into oldKeySet so the second pass treats this persisted item as
				// named by the XML.
				oldList.add( item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				item = YFS_Instruction_Detail.newInstance(getDBContext());
				item.readXML( itemElement);
				// The new instance is appended to the live list, and the second pass ignores it
				// for Reset because it is a new record.
				newList.add(item);
			}
		}
		// For example, with persisted A and B and XML naming A plus one keyless instruction C
		// under Reset="Y", the live list becomes A and C, B is recorded as deleted, and oldList
		// holds A's readXML result and B.
		for(Iterator i = newList.iterator(); i.hasNext(); )
		{
			YFS_Instruction_Detail temp = (YFS_Instruction_Detail) i.next();
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			// The Delete action check runs only without Reset. With Reset, items marked Delete
			// stay in the list unless they were also left out of the XML.
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// Replaced on every call that has an Instructions child, and null when nothing was deleted
		// without Reset. A call with no such child returns early and keeps the previous value.
		deletedReceiptHeaderInstructionList = deletedItems;
		// Both setters mark their list as loaded, so the clone keeps the pre-read list and this
		// object keeps the updated one without either querying again.
		retVal.setReceiptHeaderInstructionList( oldList);
		setReceiptHeaderInstructionList( newList);
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns no parent for any relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Locking is done on this row itself.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes present on the element are set. Timestamp and date types are parsed with
		// YTimestamp.newTimestamp, and a null value for a String column is stored as a single
		// space.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// The instanceof test also rejects null. When either key is null, only the same object
			// is equal, so two new unkeyed records are distinct. Key getters call loadField(0),
			// which may run loadRest.
			if(o == null || !(o instanceof YFS_Receipt_HeaderBase))
			{
				return(false);
			}
			YFS_Receipt_HeaderBase other = (YFS_Receipt_HeaderBase) o;
			if(!(this.getReceipt_Header_Key() != null && other.getReceipt_Header_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getReceipt_Header_Key(), other.getReceipt_Header_Key() ) );
	}

	public int hashCode( )
	{
		// Keyed objects hash by key, matching equals. Setting the key while the object sits in a
		// hash-based collection changes its hash.
		if(this.getReceipt_Header_Key() != null)
		{
		 return( this.getReceipt_Header_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,RECEIPT_HEADER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only when the before-hook exists. The after-hook reuses it
		// or builds one, and may replace the element through epdata.retVal.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// The row's columns are written first; child elements are then added in template order,
		// and template children that are not recognised are ignored.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The getter may run the lazy query. The child element is added only when a
				// shipment exists, and it is built using the template child as its own template.
				if ("Shipment".equals(tagName ) && getShipment() != null) {
					retVal.appendChild( getShipment().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ReceiptLineList", tagName)) {
					// The wrapper element is added even when the list is empty. The template's
					// first child element shapes each item, and without one each item uses its
					// default getXML.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getReceiptLineList().iterator();
					while( j.hasNext() )
					{
						YFS_Receipt_Line anObj = (YFS_Receipt_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("ReceivingNode".equals(tagName ) && getReceivingNode() != null) {
					retVal.appendChild( getReceivingNode().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ReceiptHeaderInstructionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getReceiptHeaderInstructionList().iterator();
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
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// Whatever element the after-hook left in epdata.retVal is returned, possibly not the
			// one built here.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and no extension points. Subclasses may override this,
     * unlike basicDBGetXML.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RECEIPT_HEADER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so database-side callers always get the plain column
     * set.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RECEIPT_HEADER_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Receipt_HeaderBase obj )
	{
		// With no template, or one without attributes, every column is written. A template
		// carrying ReceiptNo and Status yields only those two attributes, and a null value is
		// always omitted.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime is tested before YFCDate and Double keeps its numeric form. Anything else goes
			// through String.valueOf, so a lockid of 5 is written as "5".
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

	public final YFS_Receipt_HeaderBase basicReadXML(YFCElement element)   {
		// The clone is taken before any attribute is applied, so it holds the prior state while
		// this object receives the XML values.
		YFS_Receipt_HeaderBase retVal = (YFS_Receipt_HeaderBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Receipt_Header readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before-hook gets null as the old value; the after-hook gets the clone returned
            // by basicReadXML.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Receipt_Header oldVal = (YFS_Receipt_Header) basicReadXML( element );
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
		YFS_Receipt_HeaderBase obj = null;
		try
		{
			// After the superclass copy, cloneFields gives the clone its own BitSets and
			// timestamps. Strings are immutable, while related objects and lists are not copied in
			// this method.
			obj = (YFS_Receipt_HeaderBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Receipt_HeaderBase obj)
	{
		// Separate BitSets keep change and load tracking independent, so setting a field on one
		// copy does not mark the other.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.receipt_Date = (receipt_Date == null) ? null : (YTimestamp) receipt_Date.clone();
		obj.arrival_Date_Time = (arrival_Date_Time == null) ? null : (YTimestamp) arrival_Date_Time.clone();
		obj.status_Date = (status_Date == null) ? null : (YTimestamp) status_Date.clone();
		obj.next_Alert_Ts = (next_Alert_Ts == null) ? null : (YTimestamp) next_Alert_Ts.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Both hooks are invoked without an isImplemented check. If the home update throws, the
        // after-hook is not run.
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
        // The object-tree update is delegated to the home, between the recursive hooks.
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
	      // Runs the data security beforeInsert extensions instead of the insert extension points,
	      // so EP_BEFORE_INSERT and EP_AFTER_INSERT are not invoked here.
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
        // Runs after the before-hook and before the home delete. Overrides can block the delete by
        // throwing YFCDBException; plain delete() does not call it.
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
		// A new empty array on each call.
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
		// Always false here, as opposed to an entity read from a history table.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField whenever a touched field of an existing record is not yet marked as
		// loaded.
		home( ).loadRest( this );
	}

}
