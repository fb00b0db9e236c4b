/*
 * Holds one row of YFS_ORDER_LINE_SRC_CNTRL as fields that the home fills straight from a result
 * set. Each getter of an existing row first asks loadField, which calls the home's loadRest when
 * that column's loaded bit is clear. Each setter records a change bit in flags and fires a
 * property change, and the home's update writes only those bits. Insert, update and delete each
 * fire the entity's own extension points and delegate to the home. XML output and input walk the
 * home's attribute list. The parent order line is fetched lazily, at most once per entity.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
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
 * strategy is that YFS_ORDER_LINE_SRC_CNTRL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Line_Src_CntrlBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_LINE_SRC_CNTRL");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Re-entry guard. The home's updateRecursive sets it for the duration of a save and returns at
     * once if it is already set. A cycle back to this row during a recursive save therefore does
     * nothing.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_LINE_SRC_CNTRL_XMLNAME = "OrderLineSrcCntrl";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Line_Src_Cntrl.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Line_Src_Cntrl.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Line_Src_Cntrl.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Line_Src_Cntrl.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Line_Src_Cntrl.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Line_Src_Cntrl.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Line_Src_Cntrl.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Line_Src_Cntrl.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Line_Src_Cntrl.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Line_Src_Cntrl.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Line_Src_Cntrl.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Line_Src_Cntrl.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Line_Src_Cntrl.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Line_Src_Cntrl.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_LINE_SRC_CNTRL_KEY = "OrderLineSrcCntrlKey";
	public static final String NODE_KEY = "NodeKey";
	public static final String SUPPRESS_PROCUREMENT = "SuppressProcurement";
	public static final String REASON_TEXT = "ReasonText";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ACTION = "Action";
	public static final String SUPPRESS_SOURCING = "SuppressSourcing";
	public static final String INV_CHECK_CODE = "InvCheckCode";
	public static final String SUPPRESS_NODE_CAPACITY = "SuppressNodeCapacity";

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
		return( ORDER_LINE_SRC_CNTRL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Line_Src_Cntrl" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Line_Src_CntrlDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Line_Src_CntrlDBHome home( )
	{
		return( (YFS_Order_Line_Src_CntrlDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is OrderLineSrcCntrlKey, 1 is NodeKey, 2 is SuppressProcurement, 3 is ReasonText, 4 is OrderLineKey, 5 is Action, 6 is SuppressSourcing, 7 is InvCheckCode, 8 is SuppressNodeCapacity, then 9 to 15 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so changing it changes which fields loadField will
		// still read from the database.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Sets or clears all 16 bits at once.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<16;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 15 and returns true at the first set one. The home's update skips all SQL
	 * and extension points when this is false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<16;i++){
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
		// A new record has no stored row, so its unset fields just stay null, or 0 for lockid, and
		// nothing is read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the change bit means loadField no longer calls loadRest
	 * for this field. The property change reaches listeners such as the context auditor that the
	 * home attaches when it reads a row.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Line_Src_Cntrl object
	 */
	public static YFS_Order_Line_Src_Cntrl newInstance()
	{
		// The entity has no context until one is set; the home's insert and update fill it in when
		// it is null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Line_Src_Cntrl object
	 */
	public static YFS_Order_Line_Src_Cntrl newInstance(YFCDBContext ctx)
	{
		// The implementation class is loaded by name. Any reflection failure is wrapped in
		// YFCException, and a built entity starts as a new record.
		YFS_Order_Line_Src_Cntrl retVal = null;
		try
		{
			retVal = (YFS_Order_Line_Src_Cntrl)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Line_Src_CntrlImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    /**
     * Fields are protected so that the home, in the same package, can assign them from a result
     * set without setting change bits or firing events.
     */
    protected String order_Line_Src_Cntrl_Key = null;
	public String getOrder_Line_Src_Cntrl_Key(){
		loadField( 0 );
		return( order_Line_Src_Cntrl_Key );
	}
	/**
	 * Unlike the other setters this one skips loadField, so changing the key of an existing record
	 * does not read the rest of its row.
	 */
	public void setOrder_Line_Src_Cntrl_Key( String aValue){
		if( !equals( order_Line_Src_Cntrl_Key , aValue ) ) {
			String oldValue = order_Line_Src_Cntrl_Key;
			order_Line_Src_Cntrl_Key = aValue;
			fieldChanged( 0, "OrderLineSrcCntrlKey", oldValue, order_Line_Src_Cntrl_Key );
		}
	}
	/**
	 * Reads the field without loadField and so never triggers a database read.
	 */
	public String getPrimaryKey(){
		return( order_Line_Src_Cntrl_Key );
	}
    protected String node_Key = null;
	public String getNode_Key(){
		loadField( 1 );
		return( node_Key );
	}
	public void setNode_Key( String aValue){
		// Loading first makes the equality test and the old value sent to listeners use the stored
		// column, not a not-yet-read null.
		loadField( 1 );
		if( !equals( node_Key , aValue ) ) {
			String oldValue = node_Key;
			node_Key = aValue;
			fieldChanged( 1, "NodeKey", oldValue, node_Key );
		}
	}
    protected String suppress_Procurement = null;
	public String getSuppress_Procurement(){
		loadField( 2 );
		return( suppress_Procurement );
	}
	public void setSuppress_Procurement( String aValue){
		loadField( 2 );
		if( !equals( suppress_Procurement , aValue ) ) {
			String oldValue = suppress_Procurement;
			suppress_Procurement = aValue;
			fieldChanged( 2, "SuppressProcurement", oldValue, suppress_Procurement );
		}
	}
    protected String reason_Text = null;
	public String getReason_Text(){
		loadField( 3 );
		return( reason_Text );
	}
	public void setReason_Text( String aValue){
		loadField( 3 );
		if( !equals( reason_Text , aValue ) ) {
			String oldValue = reason_Text;
			reason_Text = aValue;
			fieldChanged( 3, "ReasonText", oldValue, reason_Text );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 4 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 4 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 4, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 5 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 5 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 5, "Action", oldValue, action );
		}
	}
    protected String suppress_Sourcing = null;
	public String getSuppress_Sourcing(){
		loadField( 6 );
		return( suppress_Sourcing );
	}
	public void setSuppress_Sourcing( String aValue){
		loadField( 6 );
		if( !equals( suppress_Sourcing , aValue ) ) {
			String oldValue = suppress_Sourcing;
			suppress_Sourcing = aValue;
			fieldChanged( 6, "SuppressSourcing", oldValue, suppress_Sourcing );
		}
	}
    protected String inv_Check_Code = null;
	public String getInv_Check_Code(){
		loadField( 7 );
		return( inv_Check_Code );
	}
	public void setInv_Check_Code( String aValue){
		loadField( 7 );
		if( !equals( inv_Check_Code , aValue ) ) {
			String oldValue = inv_Check_Code;
			inv_Check_Code = aValue;
			fieldChanged( 7, "InvCheckCode", oldValue, inv_Check_Code );
		}
	}
    protected String suppress_Node_Capacity = null;
	public String getSuppress_Node_Capacity(){
		loadField( 8 );
		return( suppress_Node_Capacity );
	}
	public void setSuppress_Node_Capacity( String aValue){
		loadField( 8 );
		if( !equals( suppress_Node_Capacity , aValue ) ) {
			String oldValue = suppress_Node_Capacity;
			suppress_Node_Capacity = aValue;
			fieldChanged( 8, "SuppressNodeCapacity", oldValue, suppress_Node_Capacity );
		}
	}
    /**
     * The home treats -1 as "skip the LOCKID check" in update and delete. Insert resets it to 0,
     * and a successful update stores the next lock id here.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 9 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 9 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 9, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Only notifies listeners; it neither assigns lockid nor sets change bit 9. The home calls it
     * just before running an update and assigns the field itself once the update succeeds.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 10 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 10 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 10, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 11 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 11 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 11, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 12 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 12 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 12, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 13 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 13 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 13, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 14 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 14 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 14, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 15 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 15 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 15, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * setOrderLine sets this even for null, so getOrderLine queries at most once per entity unless
     * setOrderLine is called again.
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
        // The first call runs the lookup; later calls return the cached value, including a cached
        // null.
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// A void OrderLineKey gives a null parent without a query. Otherwise the key is bound as a
		// prepared-statement parameter for the select on YFS_ORDER_LINE. The key getter itself may
		// trigger loadRest on an existing row.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity.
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
		// Example: an element with Action="C" and Lockid="7" sets only Action, because Lockid is a
		// housekeeping field.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate attributes are parsed through YTimestamp.newTimestamp. A
				// null String value becomes a single space, the same blank the home's setDefaults
				// writes for null columns.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two entities are equal by key only when both keys are non-null. Otherwise equality falls
	 * back to identity, so two new unkeyed entities differ unless they are the same object. The
	 * key getter may trigger a load.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Order_Line_Src_CntrlBase))
			{
				return(false);
			}
			YFS_Order_Line_Src_CntrlBase other = (YFS_Order_Line_Src_CntrlBase) o;
			if(!(this.getOrder_Line_Src_Cntrl_Key() != null && other.getOrder_Line_Src_Cntrl_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Line_Src_Cntrl_Key(), other.getOrder_Line_Src_Cntrl_Key() ) );
	}

	/**
	 * Matches equals: keyed entities hash by key, unkeyed ones by super.hashCode. The hash
	 * therefore changes when insert assigns a key, which matters for an entity held in a
	 * hash-based collection across an insert.
	 */
	public int hashCode( )
	{
		if(this.getOrder_Line_Src_Cntrl_Key() != null)
		{
		 return( this.getOrder_Line_Src_Cntrl_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses OrderLineSrcCntrl as the element name.
		return(getXML( doc,template,ORDER_LINE_SRC_CNTRL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before-extension receives a content object only when one is registered. The same
		// object is reused for the after-extension, which may replace retVal with its own element.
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
		if(template != null){
			// Only template children tagged OrderLine are expanded, each rendered by the parent
			// order line with that child as its own template. getOrderLine may hit the database
			// here.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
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
        // A null template writes every non-null column. No extension points run and no child
        // elements are added.
        YFCElement retVal =doc.createElement( ORDER_LINE_SRC_CNTRL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_LINE_SRC_CNTRL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Columns only; getXML adds the OrderLine child and runs the extension points around this
		// call.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Line_Src_CntrlBase obj )
	{
		// A null template, or one with no attributes, writes every column. Otherwise only columns
		// named on the template are written. Example: a template carrying only Action and NodeKey
		// yields an element with at most those two attributes.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped. YTime, YFCDate and Double values use the typed setAttribute
			// overloads, and everything else goes through String.valueOf.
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

	public final YFS_Order_Line_Src_CntrlBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs, so the returned copy holds the previous
		// values while this object receives the new ones.
		YFS_Order_Line_Src_CntrlBase retVal = (YFS_Order_Line_Src_CntrlBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Order_Line_Src_Cntrl readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot from basicReadXML. The after-extension sees both this
        // updated entity and that snapshot.
        YFS_Order_Line_Src_Cntrl oldVal = (YFS_Order_Line_Src_Cntrl) basicReadXML( element );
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
     * The table has no hang-off tables, so there is nothing to audit for them.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        return(false);
    }

	/**
	 * super.clone copies the references. cloneFields then gives the copy its own change bits,
	 * loaded bits and timestamps, so change tracking is not shared; the order line reference stays
	 * shared. Returns null if super.clone throws.
	 */
	public Object clone()
	{
		YFS_Order_Line_Src_CntrlBase obj = null;
		try
		{
			obj = (YFS_Order_Line_Src_CntrlBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_Line_Src_CntrlBase obj)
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
        // home().update writes only when hasChanged is true, but these entity extension points
        // fire either way.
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
        // The home saves a set order line first, then inserts or updates this row through insert()
        // or update(), so those extension points also fire inside this pair.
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
        // The home assigns a key and timestamps if the key is void. It then calls back
        // insertNoKeyGen on this entity, which runs the data-security hook and the SQL insert, all
        // inside this before/after pair.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // No EP_BEFORE_INSERT or EP_AFTER_INSERT here; only the data-security hook runs before
	      // the home's insert.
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
        // validateDelete runs after the before-extension and before any SQL, so an override that
        // throws stops the delete. The home then calls delete(), which fires the single-row delete
        // extension points as well.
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
        // The home's delete runs the data-security hook first. It also raises YFC0010 when the row
        // count is not exactly 1.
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
		// The entity's own history flag, separate from the flag on any home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called from loadField whenever an existing record's requested field has a clear loaded
		// bit.
		home( ).loadRest( this );
	}

}
