/*
 * Maps one row of the YFS_NOTES table onto an entity whose nineteen columns are held in fields,
 * read lazily and tracked for change. On an existing record, a getter calls loadRest through the
 * table's home when that column's loaded bit is clear, and each setter that really changes a value
 * marks it in the flags bit set and fires a property change event. Four related rows (order line,
 * shipment container, order header and order release) are fetched by their key columns on first
 * access and then cached. XML output and input go through the home's attribute list, and XML
 * conversion and most database operations run named extension points before and after the work.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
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
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_NOTES table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_NotesBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code is returned by the instance method getTableName, so callers with or
		// without an instance see one table name.
		return("YFS_NOTES");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String NOTES_XMLNAME = "Notes";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Notes.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Notes.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Notes.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Notes.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Notes.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Notes.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Notes.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Notes.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Notes.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Notes.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Notes.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Notes.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Notes.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Notes.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String NOTES_KEY = "NotesKey";
	public static final String SEQUENCE_NO = "SequenceNo";
	public static final String TABLE_KEY = "TableKey";
	public static final String TABLE_NAME = "TableName";
	public static final String TRANID = "Tranid";
	public static final String NOTE_TEXT = "NoteText";
	public static final String REASON_CODE = "ReasonCode";
	public static final String AUDIT_TRANSACTION_ID = "AuditTransactionId";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String SHIPMENT_CONTAINER_KEY = "ShipmentContainerKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Also the default element name that getXML(doc, template) and both basic XML writers give to
	 * the element they create.
	 */
	public String getEntityMetaName()
	{
		return( NOTES_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Notes" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Each call returns the home's shared instance; home() casts this result, so an override
		// must still return a YFS_NotesDBHome.
		return( YFS_NotesDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_NotesDBHome home( )
	{
		// Every database call in this class (update, insert, delete, loadRest) and both XML
		// attribute loops go through this method, so overriding getDBHomeInstance redirects all of
		// them at once.
		return( (YFS_NotesDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 18 follow field order: 0 is NotesKey, 1 is SequenceNo, 2 is TableKey, 3 is TableName, 4 is Tranid, 5 is NoteText, 6 is ReasonCode, 7 is AuditTransactionId, 8 is OrderLineKey, 9 is ShipmentContainerKey, 10 is OrderHeaderKey, 11 is OrderReleaseKey, then 12 to 18 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(19);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, not a copy, so a caller that clears a bit makes the next
		// getter for that field call loadRest again on an existing record.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(19);
	public void setFlags(boolean value) {
		// The loop bound of 19 must match the field count; a new column would need a new bit index
		// here, in hasChanged and in the BitSet sizes.
		for(int i=0;i<19;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Scans all nineteen bits and stops at the first set one, so a record whose only change is
		// Modifyprogid (bit 18) is still reported as changed.
		for(int i=0;i<19;i++){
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
		// New records are never loaded, since they have no row yet; for an existing record a
		// single unloaded column is enough to call loadRest, which reads the rest of the row
		// through the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well keeps a later getter for this field from calling
		// loadRest, so a value set by hand is not passed back to the row read.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Notes object
	 */
	public static YFS_Notes newInstance()
	{
		// The record has no database context; callers must set one before any call that reaches
		// the database, such as update or a lazy relationship load.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Notes object
	 */
	public static YFS_Notes newInstance(YFCDBContext ctx)
	{
		YFS_Notes retVal = null;
		try
		{
			// The concrete class is found by name at run time, so that class must be on the class
			// path and have a public no-argument constructor.
			retVal = (YFS_Notes)
				Class.forName("com.pelmevel.ycp.customdb.YFS_NotesImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Any reflection failure (missing class, no access, failing constructor, or a class
			// that is not a YFS_Notes) is rethrown wrapped in a YFCException.
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField from calling loadRest, so getters on a fresh
		// instance return the defaults (null or 0) without touching the database.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Notes newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// The history instance comes from the history home's newEntityInstance, which is not
		// routed through the reflective factory below.
		if( bHistory )
			return( (YFS_Notes) YFS_Notes_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String notes_Key = null;
	public String getNotes_Key(){
		loadField( 0 );
		return( notes_Key );
	}
	public void setNotes_Key( String aValue){
		// Unlike the other setters this one skips loadField, so setting the key on an existing
		// record compares against whatever is in memory without reading the row first.
		if( !equals( notes_Key , aValue ) ) {
			String oldValue = notes_Key;
			notes_Key = aValue;
			fieldChanged( 0, "NotesKey", oldValue, notes_Key );
		}
	}
	public String getPrimaryKey(){
		// Returns the field directly without loadField, so an existing record whose key was never
		// loaded yields null here while getNotes_Key would first call loadRest.
		return( notes_Key );
	}
    protected long sequence_No = 0;
	public long getSequence_No(){
		loadField( 1 );
		return( sequence_No );
	}
	public void setSequence_No( long aValue){
		// Loading before the comparison makes the setter compare against the stored value rather
		// than the default; with the field still at 0, setSequence_No(0) on an unloaded record
		// would otherwise be seen as no change and leave bit 1 clear.
		loadField( 1 );
		if( !equals( sequence_No , aValue ) ) {
			long oldValue = sequence_No;
			sequence_No = aValue;
			fieldChanged( 1, "SequenceNo", oldValue, sequence_No );
		}
	}
    protected String table_Key = null;
	public String getTable_Key(){
		loadField( 2 );
		return( table_Key );
	}
	public void setTable_Key( String aValue){
		loadField( 2 );
		if( !equals( table_Key , aValue ) ) {
			String oldValue = table_Key;
			table_Key = aValue;
			fieldChanged( 2, "TableKey", oldValue, table_Key );
		}
	}
    protected String table_Name = null;
	public String getTable_Name(){
		loadField( 3 );
		return( table_Name );
	}
	public void setTable_Name( String aValue){
		loadField( 3 );
		if( !equals( table_Name , aValue ) ) {
			String oldValue = table_Name;
			table_Name = aValue;
			fieldChanged( 3, "TableName", oldValue, table_Name );
		}
	}
    protected String tranid = null;
	public String getTranid(){
		loadField( 4 );
		return( tranid );
	}
	public void setTranid( String aValue){
		loadField( 4 );
		if( !equals( tranid , aValue ) ) {
			String oldValue = tranid;
			tranid = aValue;
			fieldChanged( 4, "Tranid", oldValue, tranid );
		}
	}
    protected String note_Text = null;
	public String getNote_Text(){
		loadField( 5 );
		return( note_Text );
	}
	public void setNote_Text( String aValue){
		loadField( 5 );
		if( !equals( note_Text , aValue ) ) {
			String oldValue = note_Text;
			note_Text = aValue;
			fieldChanged( 5, "NoteText", oldValue, note_Text );
		}
	}
    protected String reason_Code = null;
	public String getReason_Code(){
		loadField( 6 );
		return( reason_Code );
	}
	public void setReason_Code( String aValue){
		loadField( 6 );
		if( !equals( reason_Code , aValue ) ) {
			String oldValue = reason_Code;
			reason_Code = aValue;
			fieldChanged( 6, "ReasonCode", oldValue, reason_Code );
		}
	}
    protected String audit_Transaction_Id = null;
	public String getAudit_Transaction_Id(){
		loadField( 7 );
		return( audit_Transaction_Id );
	}
	public void setAudit_Transaction_Id( String aValue){
		loadField( 7 );
		if( !equals( audit_Transaction_Id , aValue ) ) {
			String oldValue = audit_Transaction_Id;
			audit_Transaction_Id = aValue;
			fieldChanged( 7, "AuditTransactionId", oldValue, audit_Transaction_Id );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 8 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 8 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 8, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String shipment_Container_Key = null;
	public String getShipment_Container_Key(){
		loadField( 9 );
		return( shipment_Container_Key );
	}
	public void setShipment_Container_Key( String aValue){
		loadField( 9 );
		if( !equals( shipment_Container_Key , aValue ) ) {
			String oldValue = shipment_Container_Key;
			shipment_Container_Key = aValue;
			fieldChanged( 9, "ShipmentContainerKey", oldValue, shipment_Container_Key );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 10 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 10 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 10, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Release_Key = null;
	public String getOrder_Release_Key(){
		loadField( 11 );
		return( order_Release_Key );
	}
	public void setOrder_Release_Key( String aValue){
		loadField( 11 );
		if( !equals( order_Release_Key , aValue ) ) {
			String oldValue = order_Release_Key;
			order_Release_Key = aValue;
			fieldChanged( 11, "OrderReleaseKey", oldValue, order_Release_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 12 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 12 );
		// The lock id takes part in change tracking like any column, so setting it marks bit 12
		// and makes hasChanged true.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 12, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current value to newValue without storing newValue or
        // touching either flag set, so listeners can be told of a new lock id that the field does
        // not yet hold.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 13 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 13 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 13, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 14 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 14 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 14, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 15 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 15 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 15, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 16 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 16 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 16, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 17 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 17 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 17, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 18 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 18 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 18, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * The loaded latch stays set even when the lookup finds nothing, so a void key or a missing
     * row is not queried again on later calls.
     */
    boolean orderLineLoaded = false;
    protected YFS_Order_Line orderLine;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getOrderLine()
    {
        // getOrder_Line_Key inside the load may itself call loadRest first, so the first call on
        // an existing record can cost two reads.
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        // Setting a value by hand also sets the latch, so a later change to Order_Line_Key does
        // not refresh this cached entity; pass the new entity here as well.
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// A void key yields null without a query, and the latch is still set through setOrderLine.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			// The key is bound as a single String parameter of the prepared where clause after
			// fixDBStringForPS, rather than being spliced into the SQL text.
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean shipmentContainerLoaded = false;
    protected YFS_Shipment_Container shipmentContainer;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Shipment_Container
     */
    public  YFS_Shipment_Container getShipmentContainer()
    {
        // Same lazy pattern as getOrderLine: first access loads, later ones return the cached
        // value or null.
        if( !shipmentContainerLoaded) {
			loadshipmentContainer();
		}
        return( shipmentContainer);
    }

    public void setShipmentContainer( YFS_Shipment_Container aValue)
    {
        shipmentContainer = aValue;
        shipmentContainerLoaded = true;
    }

    protected void loadshipmentContainer()
    {
		// With no shipment container key the relationship is fixed at null without a query.
		if( YFCCommon.isVoid( getShipment_Container_Key())) {
			setShipmentContainer( null );
		}
        else {
			String whereClause = " WHERE (YFS_SHIPMENT_CONTAINER.SHIPMENT_CONTAINER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ShipmentContainerKey", YFCEntityDBHome.fixDBStringForPS(getShipment_Container_Key()), "String" ) };
			setShipmentContainer((YFS_Shipment_Container)YFS_Shipment_ContainerDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderLoaded = false;
    protected YFS_Order_Header order;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder()
    {
        // Cached after the first load; changing Order_Header_Key afterwards leaves the cached
        // order in place until setOrder is called.
        if( !orderLoaded) {
			loadorder();
		}
        return( order);
    }

    public void setOrder( YFS_Order_Header aValue)
    {
        order = aValue;
        orderLoaded = true;
    }

    protected void loadorder()
    {
		// A void order header key yields null without a query and still marks the order as loaded.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderReleaseLoaded = false;
    protected YFS_Order_Release orderRelease;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Release
     */
    public  YFS_Order_Release getOrderRelease()
    {
        // Same latch rule as the other relationships: a null result is also cached.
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
		// A void release key yields null without a query and still sets the release latch.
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
		// Returns null for any relationship name, so this entity points to no parent for data
		// security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The record is its own locking entity, not its order or any other related row.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes both present on the element and outside the housekeeping set are
		// touched; a column absent from the element keeps its current value and its change bit is
		// left alone.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed from the attribute text; every other type
				// is passed on as read, except that a null String value is replaced by a single
				// space " ".
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any YFS_NotesBase subclass can compare equal, including a history record with the
			// same key.
			if(o == null || !(o instanceof YFS_NotesBase))
			{
				return(false);
			}
			YFS_NotesBase other = (YFS_NotesBase) o;
			// If either side has no key yet, only the very same instance is equal; two unsaved
			// notes with equal text are still different objects.
			if(!(this.getNotes_Key() != null && other.getNotes_Key() != null))
			{
				return( this == o );
			}
			// getNotes_Key calls loadField(0), so comparing existing records whose key is not
			// loaded may call loadRest.
			return( equals( this.getNotes_Key(), other.getNotes_Key() ) );
	}

	public int hashCode( )
	{
		// The hash follows the key when there is one and the inherited hash otherwise, matching
		// equals; a record hashed before its key is set hashes differently afterwards, so it must
		// be re-added to any hash-based collection after the key is set.
		if(this.getNotes_Key() != null)
		{
		 return( this.getNotes_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,NOTES_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then related entities are appended as child elements below.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				// Each template child names a relationship; its own element is passed on as the
				// template for the related entity, and tags other than the four handled here are
				// ignored.
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The first getOrderLine call may load the row; the second returns the cached
				// entity, and a null relation adds no child. For example a template child <Order
				// OrderNo=""/> adds one Order element built by the order's getXML with that child
				// as its template.
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("ShipmentContainer".equals(tagName ) && getShipmentContainer() != null) {
					retVal.appendChild( getShipmentContainer().getXML( doc, tmpNode, tagName));
				}
				else if ("Order".equals(tagName ) && getOrder() != null) {
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderRelease".equals(tagName ) && getOrderRelease() != null) {
					retVal.appendChild( getOrderRelease().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension sees the built element and may replace it; whatever it leaves in
			// epdata.retVal is what the caller gets.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column, with no extension points and no related entities.
        YFCElement retVal =doc.createElement( NOTES_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final so that subclasses cannot change this output; it writes exactly what basicGetXML
     * writes unless basicGetXML is overridden.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( NOTES_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Overriding this changes which columns getXML writes while keeping the extension points
		// and related-entity children.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_NotesBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A missing template or one with no attributes writes all columns; otherwise only the
		// attributes named in the template are written, whatever their values in the template.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values write no attribute at all, so an unset NoteText is absent from the
			// element rather than empty.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and Double values use the element's typed setters; anything else, such as
			// the Long SequenceNo 7, is written as its string form "7".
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

	public final YFS_NotesBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so the returned object keeps the
		// old values while this object receives the element's values.
		YFS_NotesBase retVal = (YFS_NotesBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Notes readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extension gets null as the old value since nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Notes oldVal = (YFS_Notes) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after extension gets the pre-read clone, so it can compare old values with the
            // newly set fields on this object.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        // Callers get the pre-read copy, not the updated object; the updated values live on this
        // instance.
        return( oldVal );
    }

    public static Class getAttributeType( String attrName )
    {
        // Maps each of the nineteen XML attribute names to its Java type: SequenceNo and Lockid
        // are Long, Createts and Modifyts are YTimestamp, the rest String.
        if ( NOTES_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SEQUENCE_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( TABLE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( TABLE_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( TRANID.equals( attrName) ){
			return( String.class );
		}
        if ( NOTE_TEXT.equals( attrName) ){
			return( String.class );
		}
        if ( REASON_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( AUDIT_TRANSACTION_ID.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( SHIPMENT_CONTAINER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ORDER_RELEASE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LOCKID.equals( attrName) ){
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        // Any name not listed, including a relationship tag such as OrderLine, yields null.
        return( null );
    }

	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		// Delegates unchanged to the inherited changed-attribute lookup for the same checkpoint
		// id.
		return getChangedAttributes(sCheckPointId);
	}

    /**
     * The table has no hang-off tables, so there is nothing to audit for them.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        // Returning false adds nothing to retVal and ignores both other arguments.
        return(false);
    }

	public Object clone()
	{
		YFS_NotesBase obj = null;
		try
		{
			// If the superclass clone throws CloneNotSupportedException, the exception is dropped
			// and null is returned instead.
			obj = (YFS_NotesBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_NotesBase obj)
	{
		// The copy gets its own flag sets and timestamps, so marking a field changed or editing a
		// timestamp on one object does not show on the other.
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
        // Extensions are invoked without an isImplemented check; if the home update throws, the
        // after extension does not run.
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
        // Recursion over the object tree is left to the home's updateRecursive; this entity only
        // brackets it with its extension points.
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
        // The after extension runs only after the home insert has returned without throwing.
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
	      // Only the data security hook runs here; neither BEFORE_INSERT nor AFTER_INSERT is
	      // invoked.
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
        // Validation runs after the before extension but before any row is removed, so a subclass
        // override that throws stops the delete with nothing deleted.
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
		// A fresh empty array is returned on each call, meaning no audit references for this
		// table.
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
		// Always false for this class; the history entity built by newInstance(ctx, true) is where
		// another answer would come from.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField whenever an existing record needs a column whose loaded bit is
		// clear.
		home( ).loadRest( this );
	}

}
