/*
 * Holds one YFS_WORK_ORDER_ALLOC_CONS row in memory and tracks it field by field. Each getter
 * first calls loadField, which on an existing record pulls the unloaded columns through the home's
 * loadRest. Each setter records the change in the flags and loadedFlags bitsets and fires a
 * property-change event. XML conversion walks the home's attribute list and reads and writes
 * values by XML name. Insert, update, delete and their recursive forms wrap the home's operation
 * in before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons;
import com.pelmevel.yfc.date.YTimestamp;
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
 * strategy is that YFS_WORK_ORDER_ALLOC_CONS table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Work_Order_Alloc_ConsBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Being static, this always gives the live table code; getTableName hands it out through
		// the instance.
		return("YFS_WORK_ORDER_ALLOC_CONS");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String WORK_ORDER_ALLOC_CONS_XMLNAME = "WorkOrderAllocCons";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Work_Order_Alloc_Cons.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Work_Order_Alloc_Cons.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order_Alloc_Cons.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Work_Order_Alloc_Cons.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Work_Order_Alloc_Cons.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Work_Order_Alloc_Cons.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Work_Order_Alloc_Cons.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Work_Order_Alloc_Cons.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Work_Order_Alloc_Cons.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Work_Order_Alloc_Cons.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Work_Order_Alloc_Cons.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Work_Order_Alloc_Cons.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order_Alloc_Cons.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Work_Order_Alloc_Cons.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String WORK_ORDER_ALLOC_CONS_KEY = "WorkOrderAllocConsKey";
	public static final String ALLOCATION_DEMAND_TYPE_FOR_CONSUMED = "AllocationDemandTypeForConsumed";
	public static final String DEMAND_TYPE_FOR_CONSUMED = "DemandTypeForConsumed";
	public static final String SUPPLY_TYPE_FOR_CREATED = "SupplyTypeForCreated";
	public static final String ALLOCATION_SUPPLY_TYPE_FOR_CREATED = "AllocationSupplyTypeForCreated";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String SERVICE_ITEM_GROUP_CODE = "ServiceItemGroupCode";
	public static final String ACTUAL_SUPPLY_TYPE_CONSUMED = "ActualSupplyTypeConsumed";
	public static final String ACTUAL_SUPPLY_TYPE_CREATED = "ActualSupplyTypeCreated";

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
		return( WORK_ORDER_ALLOC_CONS_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Work_Order_Alloc_Cons" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts whatever this returns, so an override must return a
		// YFS_Work_Order_Alloc_ConsDBHome or a subclass of it.
		return( YFS_Work_Order_Alloc_ConsDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Work_Order_Alloc_ConsDBHome home( )
	{
		return( (YFS_Work_Order_Alloc_ConsDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is WorkOrderAllocConsKey, 1 is AllocationDemandTypeForConsumed, 2 is DemandTypeForConsumed, 3 is SupplyTypeForCreated, 4 is AllocationSupplyTypeForCreated, then 5 to 11 for the housekeeping fields, 14 is ActualSupplyTypeConsumed, 15 is ActualSupplyTypeCreated.
	 * Bits 12 and 13 are DocumentType and ServiceItemGroupCode, the key a consideration is looked up by.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that changes it changes what
		// loadField treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	public void setFlags(boolean value) {
		// Sets or clears all sixteen change flags together; loadedFlags is left as it is, so
		// clearing the flags does not cause a reload.
		for(int i=0;i<16;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// True as soon as any one of the sixteen change flags is set, for example after a single
		// setter call that really changed a value.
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
		// A new record has nothing to read, so it never loads. On an existing record, touching any
		// field whose bit is not yet loaded calls loadRest; e.g. reading field 14 when only bits
		// 12 and 13 are loaded goes to the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed keeps a later getter or setter on it from
		// triggering loadRest over the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Work_Order_Alloc_Cons object
	 */
	public static YFS_Work_Order_Alloc_Cons newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Work_Order_Alloc_Cons object
	 */
	public static YFS_Work_Order_Alloc_Cons newInstance(YFCDBContext ctx)
	{
		YFS_Work_Order_Alloc_Cons retVal = null;
		try
		{
			// Any exception from finding, instantiating or casting the implementation class is
			// rethrown as YFCException.
			retVal = (YFS_Work_Order_Alloc_Cons)
				Class.forName("com.pelmevel.vas.customdb.YFS_Work_Order_Alloc_ConsImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new means loadField will not go to the database for this object.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String work_Order_Alloc_Cons_Key = null;
	public String getWork_Order_Alloc_Cons_Key(){
		loadField( 0 );
		return( work_Order_Alloc_Cons_Key );
	}
	public void setWork_Order_Alloc_Cons_Key( String aValue){
		// Unlike the other setters, this compares against the in-memory key without calling
		// loadField first.
		if( !equals( work_Order_Alloc_Cons_Key , aValue ) ) {
			String oldValue = work_Order_Alloc_Cons_Key;
			work_Order_Alloc_Cons_Key = aValue;
			fieldChanged( 0, "WorkOrderAllocConsKey", oldValue, work_Order_Alloc_Cons_Key );
		}
	}
	/**
	 * Reads the field directly, so unlike getWork_Order_Alloc_Cons_Key it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( work_Order_Alloc_Cons_Key );
	}
    protected String allocation_Demand_Type_For_Consumed = null;
	public String getAllocation_Demand_Type_For_Consumed(){
		loadField( 1 );
		return( allocation_Demand_Type_For_Consumed );
	}
	public void setAllocation_Demand_Type_For_Consumed( String aValue){
		// Loading first makes the comparison below run against the loaded value on an existing
		// record rather than against the initial null, so writing back the same value records no
		// change.
		loadField( 1 );
		if( !equals( allocation_Demand_Type_For_Consumed , aValue ) ) {
			String oldValue = allocation_Demand_Type_For_Consumed;
			allocation_Demand_Type_For_Consumed = aValue;
			fieldChanged( 1, "AllocationDemandTypeForConsumed", oldValue, allocation_Demand_Type_For_Consumed );
		}
	}
    protected String demand_Type_For_Consumed = null;
	public String getDemand_Type_For_Consumed(){
		loadField( 2 );
		return( demand_Type_For_Consumed );
	}
	public void setDemand_Type_For_Consumed( String aValue){
		loadField( 2 );
		if( !equals( demand_Type_For_Consumed , aValue ) ) {
			String oldValue = demand_Type_For_Consumed;
			demand_Type_For_Consumed = aValue;
			fieldChanged( 2, "DemandTypeForConsumed", oldValue, demand_Type_For_Consumed );
		}
	}
    protected String supply_Type_For_Created = null;
	public String getSupply_Type_For_Created(){
		loadField( 3 );
		return( supply_Type_For_Created );
	}
	public void setSupply_Type_For_Created( String aValue){
		loadField( 3 );
		if( !equals( supply_Type_For_Created , aValue ) ) {
			String oldValue = supply_Type_For_Created;
			supply_Type_For_Created = aValue;
			fieldChanged( 3, "SupplyTypeForCreated", oldValue, supply_Type_For_Created );
		}
	}
    protected String allocation_Supply_Type_For_Created = null;
	public String getAllocation_Supply_Type_For_Created(){
		loadField( 4 );
		return( allocation_Supply_Type_For_Created );
	}
	public void setAllocation_Supply_Type_For_Created( String aValue){
		loadField( 4 );
		if( !equals( allocation_Supply_Type_For_Created , aValue ) ) {
			String oldValue = allocation_Supply_Type_For_Created;
			allocation_Supply_Type_For_Created = aValue;
			fieldChanged( 4, "AllocationSupplyTypeForCreated", oldValue, allocation_Supply_Type_For_Created );
		}
	}
    protected String actual_Supply_Type_Consumed = null;
	public String getActual_Supply_Type_Consumed(){
		loadField( 14 );
		return( actual_Supply_Type_Consumed );
	}
	public void setActual_Supply_Type_Consumed( String aValue){
		loadField( 14 );
		if( !equals( actual_Supply_Type_Consumed , aValue ) ) {
			String oldValue = actual_Supply_Type_Consumed;
			actual_Supply_Type_Consumed = aValue;
			fieldChanged( 14, "ActualSupplyTypeConsumed", oldValue, actual_Supply_Type_Consumed );
		}
	}
    protected String actual_Supply_Type_Created = null;
	public String getActual_Supply_Type_Created(){
		loadField( 15 );
		return( actual_Supply_Type_Created );
	}
	public void setActual_Supply_Type_Created( String aValue){
		loadField( 15 );
		if( !equals( actual_Supply_Type_Created , aValue ) ) {
			String oldValue = actual_Supply_Type_Created;
			actual_Supply_Type_Created = aValue;
			fieldChanged( 15, "ActualSupplyTypeCreated", oldValue, actual_Supply_Type_Created );
		}
	}
    /**
     * Starts at 0 for a new record until it is set or loaded.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 5 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 5 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 5, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid change from the current value to newValue without storing newValue or
        // touching either flag set.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 6 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 6 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 6, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 7 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 7 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 7, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 8 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 8 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 8, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 9 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 9 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 9, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 10 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 10 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 10, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 11 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 11 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 11, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 12 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 12 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 12, "DocumentType", oldValue, document_Type );
		}
	}
    protected String service_Item_Group_Code = null;
	public String getService_Item_Group_Code(){
		loadField( 13 );
		return( service_Item_Group_Code );
	}
	public void setService_Item_Group_Code( String aValue){
		loadField( 13 );
		if( !equals( service_Item_Group_Code , aValue ) ) {
			String oldValue = service_Item_Group_Code;
			service_Item_Group_Code = aValue;
			fieldChanged( 13, "ServiceItemGroupCode", oldValue, service_Item_Group_Code );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is used for data security on this table, whatever relationship name is
		// passed.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity; no parent is locked in its place.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// The attribute list comes from home(), so a subclass whose getDBHomeInstance gives
		// another home reads that home's columns.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Other types
				// are passed on as text, and a null value for a String column becomes a single
				// space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Work_Order_Alloc_ConsBase))
			{
				return(false);
			}
			YFS_Work_Order_Alloc_ConsBase other = (YFS_Work_Order_Alloc_ConsBase) o;
			// When either key is null, the two are equal only if they are the same object, so two
			// keyless unsaved instances never match. Reading the keys goes through the getters, so
			// on an existing record with the key not yet loaded this can call loadRest.
			if(!(this.getWork_Order_Alloc_Cons_Key() != null && other.getWork_Order_Alloc_Cons_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getWork_Order_Alloc_Cons_Key(), other.getWork_Order_Alloc_Cons_Key() ) );
	}

	public int hashCode( )
	{
		// Kept in line with equals: a non-null key gives the key's hash, otherwise the superclass
		// hash is used. Assigning a key after the entity is in a hash-based collection changes its
		// hash.
		if(this.getWork_Order_Alloc_Cons_Key() != null)
		{
		 return( this.getWork_Order_Alloc_Cons_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,WORK_ORDER_ALLOC_CONS_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The registry is checked first so the content object is built only when an extension is
		// registered for the point.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// The content built for the before phase is reused when present, so both phases see
			// the same object.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An after-extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and no extension points; basicDBGetXML below does
        // the same but cannot be overridden.
        YFCElement retVal =doc.createElement( WORK_ORDER_ALLOC_CONS_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( WORK_ORDER_ALLOC_CONS_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Work_Order_Alloc_ConsBase obj )
	{
		// A null template, or one with no attributes, means every column is written. Otherwise
		// only the columns the template names are written; e.g. a template carrying only
		// DocumentType yields just that attribute, and only if its value is non-null.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values use their typed setAttribute overloads and doubles are written
			// as numbers. Anything else is written in its string form, and null values are left
			// out.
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

	public final YFS_Work_Order_Alloc_ConsBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so it keeps the state from before the element
		// is applied. This object receives the new values, and the returned copy is the old state.
		YFS_Work_Order_Alloc_ConsBase retVal = (YFS_Work_Order_Alloc_ConsBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Work_Order_Alloc_Cons readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before event has no prior copy yet, so its third argument is null.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from before the element was applied, not the updated entity;
        // callers wanting the new values use this object.
        YFS_Work_Order_Alloc_Cons oldVal = (YFS_Work_Order_Alloc_Cons) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after event carries both this updated entity and the pre-read copy.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Work_Order_Alloc_ConsBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so cloneFields then gives the copy its own
			// bitsets and timestamps. Change tracking on one object then cannot alter the other;
			// the String fields can be shared.
			obj = (YFS_Work_Order_Alloc_ConsBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone refuses, in which case callers such as basicReadXML get
		// null.
		return( null );
	}

	private final void cloneFields(YFS_Work_Order_Alloc_ConsBase obj)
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
        // Before-extensions receive the entity ahead of the home's write, and after-extensions run
        // only if the home call returns without throwing.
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
	      // Only the data-security hook runs on this path; the insert extension points are not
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
        // validateDelete runs after the before-extensions but before the home removes anything, so
        // an exception from it stops the delete. Plain delete does not call it.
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
		// An empty array rather than null, so callers can iterate it directly.
		return( new String[0]);
	}

	/**
	 * Does nothing for this table.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// The live table reports false.
		return(  false);
	}

	protected void loadRest( )
	{
		// Goes through home(), so the columns are loaded by whichever home getDBHomeInstance
		// returns.
		home( ).loadRest( this );
	}

}
