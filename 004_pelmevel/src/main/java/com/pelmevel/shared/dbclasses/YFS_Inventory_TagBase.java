/*
 * Holds one YFS_INVENTORY_TAG row as eighteen fields and tracks each of them in two bit sets
 * indexed in field order. loadedFlags records which columns hold database values, and flags
 * records which columns setters have changed. On an existing record, a getter or setter whose
 * column is not loaded first asks the home to load the rest. Each setter that really changes a
 * value sets both bits and fires a property change. The persistence methods wrap calls into
 * YFS_Inventory_TagDBHome with extension points; the home reads the changed bits to choose columns
 * and clears them after a successful insert or update. XML output and input both walk the
 * attribute list held by the home.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_INVENTORY_TAG table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Inventory_TagBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code names the table in getTableName, and it is the string the home registers
		// itself under.
		return("YFS_INVENTORY_TAG");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * The home's updateRecursive sets this for the length of one save and resets it in its finally
     * block, so a second updateRecursive on this object during that save returns without writing.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String INVENTORY_TAG_XMLNAME = "InventoryTag";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Inventory_Tag.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Inventory_Tag.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Tag.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Inventory_Tag.AFTER_DELETE_RECURSIVE";
	/**
	 * Only the GET_XML and READ_XML pairs are checked with isImplemented first, so no content
	 * object is built when no extension listens; the update, insert and delete pairs are invoked
	 * on every call of the matching method.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Inventory_Tag.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Inventory_Tag.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Inventory_Tag.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Inventory_Tag.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Inventory_Tag.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Inventory_Tag.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Inventory_Tag.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Inventory_Tag.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Tag.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Inventory_Tag.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String INVENTORY_TAG_KEY = "InventoryTagKey";
	/**
	 * These names are the keys of attributeGroupMap and the property names the setters report
	 * through fieldChanged.
	 */
	public static final String TAG_NUMBER = "TagNumber";
	public static final String LOT_NUMBER = "LotNumber";
	public static final String REVISION_NO = "RevisionNo";
	public static final String BATCH_NO = "BatchNo";
	public static final String INVENTORY_ITEM_KEY = "InventoryItemKey";
	public static final String LOT_ATTRIBUTE1 = "LotAttribute1";
	public static final String LOT_ATTRIBUTE2 = "LotAttribute2";
	public static final String LOT_ATTRIBUTE3 = "LotAttribute3";
	public static final String LOT_KEY_REFERENCE = "LotKeyReference";
	public static final String LOT_MANUFACTURE_DATE = "LotManufactureDate";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Bits 11 to 17 of both flag sets stand for these fields in the order declared here, from
	 * Lockid at 11 through Modifyprogid at 17.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( INVENTORY_TAG_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Inventory_Tag" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The home keeps a singleton that YFS_Inventory_TagDBHome.setInstance can replace; because
		// this asks for it on each call, the entity follows the replacement.
		return( YFS_Inventory_TagDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Inventory_TagDBHome home( )
	{
		// A subclass that overrides getDBHomeInstance must still return a YFS_Inventory_TagDBHome,
		// or this cast throws ClassCastException in every persistence and XML method.
		return( (YFS_Inventory_TagDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is InventoryTagKey, 1 is TagNumber, 2 is LotNumber, 3 is RevisionNo, 4 is BatchNo, 5 is InventoryItemKey, 6 is LotAttribute1, 7 is LotAttribute2, 8 is LotAttribute3, 9 is LotKeyReference, 10 is LotManufactureDate, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, not a copy, so clearing a bit here makes the next access of
		// that field on an existing record call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * Passing true marks all eighteen fields as changed, so the home's update writes every
	 * non-null column it handles. The home passes false after a successful insert or update, so
	 * later updates send only new changes.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<18;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * When this returns false, the home's update issues no statement and fires no extension
	 * points.
	 */
	public boolean hasChanged(){
		for(int i=0;i<18;i++){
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
		// New records are never loaded because they have no row yet. For an existing record
		// fetched with only some columns, touching a missing column calls loadRest. Setters call
		// this too, so the old value they compare and report is the stored one rather than the
		// null left by a partial select.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the field loaded as well as changed stops a later getter for it from calling
	 * loadRest. The property change reaches any listener, such as the auditor the home attaches
	 * when it reads a row.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Inventory_Tag object
	 */
	public static YFS_Inventory_Tag newInstance()
	{
		// The entity starts without a context; the home's insert, update and delete set one when
		// it is still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Inventory_Tag object
	 */
	public static YFS_Inventory_Tag newInstance(YFCDBContext ctx)
	{
		YFS_Inventory_Tag retVal = null;
		try
		{
			// The concrete class is looked up by name at run time, so YFS_Inventory_TagImpl must
			// be on the classpath with an accessible no-argument constructor. Any failure to find,
			// create or cast it is rethrown as YFCException.
			retVal = (YFS_Inventory_Tag)
				Class.forName("com.pelmevel.inv.customdb.YFS_Inventory_TagImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField from reading the database and makes the home's
		// updateRecursive insert it rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String inventory_Tag_Key = null;
	public String getInventory_Tag_Key(){
		loadField( 0 );
		return( inventory_Tag_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField, so changing the key of a partly
	 * loaded record compares against the value in memory.
	 */
	public void setInventory_Tag_Key( String aValue){
		if( !equals( inventory_Tag_Key , aValue ) ) {
			String oldValue = inventory_Tag_Key;
			inventory_Tag_Key = aValue;
			fieldChanged( 0, "InventoryTagKey", oldValue, inventory_Tag_Key );
		}
	}
	/**
	 * Reads the field without loadField, so asking for the primary key never triggers a load.
	 */
	public String getPrimaryKey(){
		return( inventory_Tag_Key );
	}
    protected String tag_Number = null;
	public String getTag_Number(){
		loadField( 1 );
		return( tag_Number );
	}
	public void setTag_Number( String aValue){
		// Because the field is loaded first, setting it to the value already stored in the row
		// changes nothing: no flag is set, no event fires, and the home's update leaves the column
		// out.
		loadField( 1 );
		if( !equals( tag_Number , aValue ) ) {
			String oldValue = tag_Number;
			tag_Number = aValue;
			fieldChanged( 1, "TagNumber", oldValue, tag_Number );
		}
	}
    protected String lot_Number = null;
	public String getLot_Number(){
		loadField( 2 );
		return( lot_Number );
	}
	public void setLot_Number( String aValue){
		loadField( 2 );
		if( !equals( lot_Number , aValue ) ) {
			String oldValue = lot_Number;
			lot_Number = aValue;
			fieldChanged( 2, "LotNumber", oldValue, lot_Number );
		}
	}
    protected String revision_No = null;
	public String getRevision_No(){
		loadField( 3 );
		return( revision_No );
	}
	public void setRevision_No( String aValue){
		loadField( 3 );
		if( !equals( revision_No , aValue ) ) {
			String oldValue = revision_No;
			revision_No = aValue;
			fieldChanged( 3, "RevisionNo", oldValue, revision_No );
		}
	}
    protected String batch_No = null;
	public String getBatch_No(){
		loadField( 4 );
		return( batch_No );
	}
	public void setBatch_No( String aValue){
		loadField( 4 );
		if( !equals( batch_No , aValue ) ) {
			String oldValue = batch_No;
			batch_No = aValue;
			fieldChanged( 4, "BatchNo", oldValue, batch_No );
		}
	}
    protected String inventory_Item_Key = null;
	public String getInventory_Item_Key(){
		loadField( 5 );
		return( inventory_Item_Key );
	}
	public void setInventory_Item_Key( String aValue){
		loadField( 5 );
		if( !equals( inventory_Item_Key , aValue ) ) {
			String oldValue = inventory_Item_Key;
			inventory_Item_Key = aValue;
			fieldChanged( 5, "InventoryItemKey", oldValue, inventory_Item_Key );
		}
	}
    protected String lot_Attribute1 = null;
	public String getLot_Attribute1(){
		loadField( 6 );
		return( lot_Attribute1 );
	}
	public void setLot_Attribute1( String aValue){
		loadField( 6 );
		if( !equals( lot_Attribute1 , aValue ) ) {
			String oldValue = lot_Attribute1;
			lot_Attribute1 = aValue;
			fieldChanged( 6, "LotAttribute1", oldValue, lot_Attribute1 );
		}
	}
    protected String lot_Attribute2 = null;
	public String getLot_Attribute2(){
		loadField( 7 );
		return( lot_Attribute2 );
	}
	public void setLot_Attribute2( String aValue){
		loadField( 7 );
		if( !equals( lot_Attribute2 , aValue ) ) {
			String oldValue = lot_Attribute2;
			lot_Attribute2 = aValue;
			fieldChanged( 7, "LotAttribute2", oldValue, lot_Attribute2 );
		}
	}
    protected String lot_Attribute3 = null;
	public String getLot_Attribute3(){
		loadField( 8 );
		return( lot_Attribute3 );
	}
	public void setLot_Attribute3( String aValue){
		loadField( 8 );
		if( !equals( lot_Attribute3 , aValue ) ) {
			String oldValue = lot_Attribute3;
			lot_Attribute3 = aValue;
			fieldChanged( 8, "LotAttribute3", oldValue, lot_Attribute3 );
		}
	}
    protected String lot_Key_Reference = null;
	public String getLot_Key_Reference(){
		loadField( 9 );
		return( lot_Key_Reference );
	}
	public void setLot_Key_Reference( String aValue){
		loadField( 9 );
		if( !equals( lot_Key_Reference , aValue ) ) {
			String oldValue = lot_Key_Reference;
			lot_Key_Reference = aValue;
			fieldChanged( 9, "LotKeyReference", oldValue, lot_Key_Reference );
		}
	}
    protected YTimestamp lot_Manufacture_Date = null;
	public YTimestamp getLot_Manufacture_Date(){
		loadField( 10 );
		return( lot_Manufacture_Date );
	}
	public void setLot_Manufacture_Date( YTimestamp aValue){
		loadField( 10 );
		if( !equals( lot_Manufacture_Date , aValue ) ) {
			YTimestamp oldValue = lot_Manufacture_Date;
			lot_Manufacture_Date = aValue;
			fieldChanged( 10, "LotManufactureDate", oldValue, lot_Manufacture_Date );
		}
	}
    /**
     * A new record carries zero, and the home's insert sets zero. A value of -1 makes the home's
     * update and delete drop the LOCKID condition from their WHERE clause.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 11 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Reports the lock id the home is about to write without touching the field or any flag. The
     * home calls this before running its update and assigns lockid directly once the row is
     * written, so listeners learn the new value before the statement runs.
     */
    void fireLockIdChange(long newValue) {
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
	 * Returns null, so no parent entity is named for any relationship.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks on itself; no other entity is consulted.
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
		// Walks the attributes the home loaded rather than the constants above, and only those the
		// element carries, so absent attributes leave their fields untouched.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp, and every
				// other column gets the text. A null value for a String column becomes a single
				// space, the same blank that setDefaults in the home writes for nulls.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two rows are equal when both keys are non-null and equal. If either key is null, only the
	 * same object is equal, so two unsaved entities with identical fields differ. The keys are
	 * read through getInventory_Tag_Key, which may load the record.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Inventory_TagBase))
			{
				return(false);
			}
			YFS_Inventory_TagBase other = (YFS_Inventory_TagBase) o;
			if(!(this.getInventory_Tag_Key() != null && other.getInventory_Tag_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getInventory_Tag_Key(), other.getInventory_Tag_Key() ) );
	}

	/**
	 * This matches equals: keyed entities hash by key and keyless ones by identity. The hash
	 * changes when the home's insert assigns a generated key, so a hash-based collection that held
	 * the entity before the insert no longer finds it afterwards.
	 */
	public int hashCode( )
	{
		if(this.getInventory_Tag_Key() != null)
		{
		 return( this.getInventory_Tag_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,INVENTORY_TAG_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before-extension gets a content object holding the document and template. The
		// after-extension receives the same object with retVal filled in; the object is created
		// here only if the before step did not run.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element is created under the requested name and filled by getMyXML, so a subclass
		// changes the content by overriding that hook.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The extension may replace the element, and the caller receives the replacement.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * No template is passed, so every attribute with a value is written, and no extension points
     * run.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INVENTORY_TAG_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Gives the same output as basicGetXML, but it is final, so a subclass cannot change what it
     * returns.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( INVENTORY_TAG_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Inventory_TagBase obj )
	{
		// A null template, or one without attributes, writes every column; otherwise only the
		// columns named on the template are written. For example, a template carrying only
		// TagNumber and Lockid yields an element with at most those two attributes.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// YTime, YFCDate and Double values use their typed setAttribute overloads. Any other
			// non-null value is written with String.valueOf, so a lockid of 7 appears as "7". A
			// null value leaves the attribute out entirely.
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

	public final YFS_Inventory_TagBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs, so the returned object keeps the state
		// from before the read while this object receives the element's values.
		YFS_Inventory_TagBase retVal = (YFS_Inventory_TagBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Inventory_Tag readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read copy; the after-extension gets it alongside the updated entity,
        // and the caller receives it as well.
        YFS_Inventory_Tag oldVal = (YFS_Inventory_Tag) basicReadXML( element );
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
        // Returns a live key view of a LinkedHashMap, so the names come back in field order.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null or matching group name gives every attribute; any other name gives null, not an
       // empty set.
       if( xmlGroupName == null || INVENTORY_TAG_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Every entry maps to the single element name, which is why getXMLAttributeNames treats that
     * name as the only group.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( INVENTORY_TAG_KEY, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( TAG_NUMBER, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( LOT_NUMBER, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( REVISION_NO, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( BATCH_NO, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( INVENTORY_ITEM_KEY, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( LOT_ATTRIBUTE1, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( LOT_ATTRIBUTE2, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( LOT_ATTRIBUTE3, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( LOT_KEY_REFERENCE, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( LOT_MANUFACTURE_DATE, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( LOCKID, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( CREATETS, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( MODIFYTS, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, INVENTORY_TAG_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, INVENTORY_TAG_XMLNAME );
    }

	public Object clone()
	{
		YFS_Inventory_TagBase obj = null;
		try
		{
			// super.clone copies fields shallowly; strings are immutable, so only the bit sets and
			// timestamps need their own copies in cloneFields.
			obj = (YFS_Inventory_TagBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Returns null when super.clone throws CloneNotSupportedException, so callers such as
		// basicReadXML receive null instead of an exception.
		return( null );
	}

	private final void cloneFields(YFS_Inventory_TagBase obj)
	{
		// Without fresh bit sets, the clone and the original would share load and change tracking,
		// and clearing flags after one object's update would clear the other's.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.lot_Manufacture_Date = (lot_Manufacture_Date == null) ? null : (YTimestamp) lot_Manufacture_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The entity-level extensions surround the home's update, which adds its own DB-level
        // extensions around the statement. An exception from the home skips the after step.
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
        // The home chooses insert or update by isNewRecord and calls back into insert or update on
        // this entity, so one of those extension pairs fires inside this one.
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
        // The home generates a key if none is set, then calls insertNoKeyGen on this entity, which
        // returns to the home to run the SQL.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data-security extensions run here; the home fires its DB-level insert
	      // extension points around the statement.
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
        // validateDelete runs after the before-extension and can stop the delete by throwing. The
        // home's deleteRecursive then calls delete on this entity, so the plain delete extension
        // pair fires inside this one.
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
        // The home adds the data-security check and its DB-level delete extensions around the
        // statement.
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
		// Returns an empty array, never null.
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
		// The home does the loading; loadField calls this for an existing record whose requested
		// field is not loaded yet.
		home( ).loadRest( this );
	}

}
