/*
 * Holds one row of the YFS_INVENTORY_DEMAND_TYPE table as an entity whose columns load lazily and
 * whose reads, writes and XML conversion go through the table's DB home. New instances come from
 * newInstance, which builds the implementation subclass by reflection and marks it new. For a row
 * that is not new, the first getter or setter of an unloaded field calls loadRest so the home can
 * fill in the remaining columns. Each setter records a change bit and a loaded bit and fires a
 * property change, and hasChanged reports whether any change bit is set. XML output and input, and
 * insert, update and delete, are wrapped in before and after extension point invocations.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand_Type;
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
 * strategy is that YFS_INVENTORY_DEMAND_TYPE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Inventory_Demand_TypeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_INVENTORY_DEMAND_TYPE");
	}

	public String getTableName(){
        // Delegates to the static getTableCode, so both return the same table name.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INVENTORY_DEMAND_TYPE_XMLNAME = "InventoryDemandType";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Inventory_Demand_Type.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Inventory_Demand_Type.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Demand_Type.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Demand_Type.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Inventory_Demand_Type.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Inventory_Demand_Type.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Inventory_Demand_Type.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Inventory_Demand_Type.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Inventory_Demand_Type.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Inventory_Demand_Type.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Inventory_Demand_Type.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Inventory_Demand_Type.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Demand_Type.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Demand_Type.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INVENTORY_DEMAND_TYPE_KEY = "InventoryDemandTypeKey";
	public static final String DEMAND_TYPE = "DemandType";
	public static final String PROMISED_DEMAND = "PromisedDemand";
	public static final String ALLOCATED_DEMAND = "AllocatedDemand";
	public static final String PRIORITY = "Priority";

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
		return( INVENTORY_DEMAND_TYPE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Inventory_Demand_Type" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Inventory_Demand_TypeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Inventory_Demand_TypeDBHome home( )
	{
		// The cast means an override of getDBHomeInstance must return this table's home type, or
		// every caller of home() fails with a ClassCastException.
		return( (YFS_Inventory_Demand_TypeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 10 follow field order: 0 is InventoryDemandTypeKey, 1 is PromisedDemand, 2 is AllocatedDemand, 3 is Priority, then 4 to 10 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(12);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(12);
	/**
	 * Sets or clears all twelve change bits, 0 to 11, in one pass, so hasChanged afterward returns
	 * value; bit 11 belongs to DemandType, which is why the loop runs past the housekeeping bits.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<12;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Scans the same twelve bits and returns at the first set one, so a fresh entity or one
		// after setFlags(false) reports false.
		for(int i=0;i<12;i++){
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
		// A new record is never loaded from the database, so its getters return what was set or
		// the field defaults. For an existing row, bit i is expected to be set by loadRest; if it
		// stays clear, the next access to that field calls loadRest again.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed stops a later getter or setter of this field
		// from calling loadRest for it.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Inventory_Demand_Type object
	 */
	public static YFS_Inventory_Demand_Type newInstance()
	{
		// The entity is created with a null DB context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Inventory_Demand_Type object
	 */
	public static YFS_Inventory_Demand_Type newInstance(YFCDBContext ctx)
	{
		YFS_Inventory_Demand_Type retVal = null;
		try
		{
			// The implementation class is loaded by name, so it must be on the classpath with an
			// accessible no-argument constructor; any failure, including a failed cast, is
			// rethrown wrapped in YFCException.
			retVal = (YFS_Inventory_Demand_Type)
				Class.forName("com.pelmevel.inv.customdb.YFS_Inventory_Demand_TypeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new before returning is what keeps loadField from calling loadRest on
		// an entity that has no row yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String inventory_Demand_Type_Key = null;
	public String getInventory_Demand_Type_Key(){
		loadField( 0 );
		return( inventory_Demand_Type_Key );
	}
	public void setInventory_Demand_Type_Key( String aValue){
		// Unlike the other setters this one does not call loadField first, so setting the key on
		// an existing row never triggers loadRest.
		if( !equals( inventory_Demand_Type_Key , aValue ) ) {
			String oldValue = inventory_Demand_Type_Key;
			inventory_Demand_Type_Key = aValue;
			fieldChanged( 0, "InventoryDemandTypeKey", oldValue, inventory_Demand_Type_Key );
		}
	}
    protected String demand_Type = null;
	public String getDemand_Type(){
		// DemandType uses bit 11, after the housekeeping bits, rather than a place in the field
		// order.
		loadField( 11 );
		return( demand_Type );
	}
	public void setDemand_Type( String aValue){
		loadField( 11 );
		if( !equals( demand_Type , aValue ) ) {
			String oldValue = demand_Type;
			demand_Type = aValue;
			fieldChanged( 11, "DemandType", oldValue, demand_Type );
		}
	}
	/**
	 * Reads the key field directly without loadField, so on an existing row whose key bit is not
	 * loaded it returns the current field value, null by default, without a database read.
	 */
	public String getPrimaryKey(){
		return( inventory_Demand_Type_Key );
	}
    protected String promised_Demand = null;
	public String getPromised_Demand(){
		loadField( 1 );
		return( promised_Demand );
	}
	public void setPromised_Demand( String aValue){
		loadField( 1 );
		if( !equals( promised_Demand , aValue ) ) {
			String oldValue = promised_Demand;
			promised_Demand = aValue;
			fieldChanged( 1, "PromisedDemand", oldValue, promised_Demand );
		}
	}
    protected String allocated_Demand = null;
	public String getAllocated_Demand(){
		loadField( 2 );
		return( allocated_Demand );
	}
	public void setAllocated_Demand( String aValue){
		loadField( 2 );
		if( !equals( allocated_Demand , aValue ) ) {
			String oldValue = allocated_Demand;
			allocated_Demand = aValue;
			fieldChanged( 2, "AllocatedDemand", oldValue, allocated_Demand );
		}
	}
    protected double priority = 0;
	public double getPriority(){
		loadField( 3 );
		return( priority );
	}
	public void setPriority( double aValue){
		loadField( 3 );
		if( !equals( priority , aValue ) ) {
			double oldValue = priority;
			priority = aValue;
			fieldChanged( 3, "Priority", oldValue, priority );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 4 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 4 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 4, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current lockid to newValue without storing newValue or
     * setting any flag, so lockid still holds the old value afterward.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 5 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 5 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 5, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 6 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 6 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 6, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 7 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 7 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 7, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 8 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 8 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 8, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 9 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 9 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 9, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 10 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 10 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 10, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// This row reports itself as its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Columns the element lacks are left untouched, so a partial element changes only the
			// columns it names.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; any other
				// type is passed on as the raw string, except that a null for a String column
				// becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Inventory_Demand_TypeBase))
			{
				return(false);
			}
			YFS_Inventory_Demand_TypeBase other = (YFS_Inventory_Demand_TypeBase) o;
			// Entities with a key on both sides are equal when their keys match; if either key is
			// null, only the same instance is equal. The key getters called here can trigger
			// loadRest on an existing row.
			if(!(this.getInventory_Demand_Type_Key() != null && other.getInventory_Demand_Type_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getInventory_Demand_Type_Key(), other.getInventory_Demand_Type_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when a key is present, matching equals; keyless entities fall back
		// to the inherited hashCode. Setting the key after the entity is stored in a hash-based
		// collection changes its hash.
		if(this.getInventory_Demand_Type_Key() != null)
		{
		 return( this.getInventory_Demand_Type_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,INVENTORY_DEMAND_TYPE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only if a before extension is registered, and those
		// extensions run before any element exists.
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
			// The content object is reused for the after extensions when one was made, and retVal
			// is read back from it so an extension can replace the returned element.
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
        // A null template means every column is written, and no extension points are invoked.
        YFCElement retVal =doc.createElement( INVENTORY_DEMAND_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( INVENTORY_DEMAND_TYPE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Inventory_Demand_TypeBase obj )
	{
		boolean includeAll = false;
		// A null template or one with no attributes means write every column; otherwise only the
		// columns the template names, whatever values it gives them. For example a template
		// carrying only Priority yields an element with just Priority.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// A null value writes no attribute at all, so unset keys or timestamps are absent from
			// the output.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Types are tested in this order, and doubles use the numeric setAttribute overload
			// rather than String.valueOf.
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

	public final YFS_Inventory_Demand_TypeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object keeps the state
		// prior to the read while this entity receives the new values.
		YFS_Inventory_Demand_TypeBase retVal = (YFS_Inventory_Demand_TypeBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Inventory_Demand_Type readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // Before extensions get no old value, since the read has not happened; after
            // extensions get the pre-read clone.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Inventory_Demand_Type oldVal = (YFS_Inventory_Demand_Type) basicReadXML( element );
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
		YFS_Inventory_Demand_TypeBase obj = null;
		try
		{
			// The superclass copy is shallow; cloneFields then gives the copy its own flag sets
			// and timestamps. If the superclass clone throws, null is returned.
			obj = (YFS_Inventory_Demand_TypeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Inventory_Demand_TypeBase obj)
	{
		// Without copying the bit sets, marking a field changed or loaded on one object would mark
		// it on the other too.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Cloning the timestamps keeps the copy from sharing these objects with the original; the
		// String fields are shared.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Extensions are invoked without an isImplemented check here; if the home update throws,
        // the after extensions do not run. Insert and the delete methods follow the same order.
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
        // The home walks the object tree; this entity only wraps that call with the recursive
        // extension points.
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
	      // Skips the insert extension points and runs only the data security beforeInsert check
	      // before the home inserts without generating a key.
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
        // validateDelete runs after the before extensions and before any row is removed, so an
        // override that throws stops the delete; plain delete does not call it.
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
		// Returns a new empty array on each call, so no audit references are reported.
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
		// Always false here.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home fills in the columns not loaded yet; loadField calls this only for rows that
		// are not new.
		home( ).loadRest( this );
	}

}
