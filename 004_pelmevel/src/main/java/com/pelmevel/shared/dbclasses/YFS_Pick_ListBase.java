/*
 * Represents one row of the YFS_PICK_LIST table as an entity whose column values sit in plain
 * fields, with two eleven-bit sets tracking which fields are loaded and which were changed. For an
 * existing row, a getter whose bit is not loaded asks the home to read the remaining columns, and
 * the child shipments are queried by pick list key on first use. XML in and out is driven by the
 * home's attribute list, and each persistence call is passed to the home between BEFORE and AFTER
 * extension points. A row is either created with newInstance, filled through setters and inserted,
 * or read, changed and updated.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pick_List;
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
 * strategy is that YFS_PICK_LIST table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Pick_ListBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code also serves as the table name through getTableName.
		return("YFS_PICK_LIST");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PICK_LIST_XMLNAME = "PickList";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Pick_List.BEFORE_DELETE";
	/**
	 * Each key names an extension point. The delete, insert and update pairs are invoked without a
	 * prior check, while the GET_XML and READ_XML pairs run only when the registry reports an
	 * implementation.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Pick_List.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Pick_List.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Pick_List.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Pick_List.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Pick_List.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Pick_List.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Pick_List.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Pick_List.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Pick_List.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Pick_List.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Pick_List.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Pick_List.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Pick_List.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PICK_LIST_KEY = "PickListKey";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String SHIPNODE_KEY = "ShipnodeKey";
	public static final String PICK_LIST_NO = "PickListNo";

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
		return( PICK_LIST_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Pick_List" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Pick_ListDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Pick_ListDBHome home( )
	{
		// Any override of getDBHomeInstance must return a YFS_Pick_ListDBHome, or this cast throws
		// ClassCastException.
		return( (YFS_Pick_ListDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 8 follow field order: 0 is PickListKey, 1 is PickListNo, then 2 to 8 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(11);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(11);
	/**
	 * True marks all eleven fields as changed and false clears them all. loadedFlags is left as it
	 * is.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<11;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * A setter given a value equal to the current one sets no bit, so such a call does not make
	 * this true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<11;i++){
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
		// A new record has no stored row to read, so it never loads. Because fieldChanged also
		// marks a field as loaded, a later load never overwrites a value set in memory.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Listeners receive the XML attribute name with the old and new values.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Pick_List object
	 */
	public static YFS_Pick_List newInstance()
	{
		// Creates the object with a null DB context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Pick_List object
	 */
	public static YFS_Pick_List newInstance(YFCDBContext ctx)
	{
		YFS_Pick_List retVal = null;
		try
		{
			// The implementation class is found by name at run time. Any failure, including a
			// class that is missing or not a YFS_Pick_List, is rethrown wrapped in a YFCException.
			retVal = (YFS_Pick_List)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Pick_ListImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marks the object as new, so its getters skip loadRest and loadShipmentList returns an
		// empty list without running a query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String pick_List_Key = null;
	public String getPick_List_Key(){
		loadField( 0 );
		return( pick_List_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField before it compares.
	 */
	public void setPick_List_Key( String aValue){
		if( !equals( pick_List_Key , aValue ) ) {
			String oldValue = pick_List_Key;
			pick_List_Key = aValue;
			fieldChanged( 0, "PickListKey", oldValue, pick_List_Key );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		// DocumentType uses bit 9 and ShipnodeKey uses bit 10. Both sit after the housekeeping
		// bits.
		loadField( 9 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 9 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 9, "DocumentType", oldValue, document_Type );
		}
	}
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 10 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 10 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 10, "ShipnodeKey", oldValue, shipnode_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so no load is triggered and the value is
	 * whatever the field holds at that moment.
	 */
	public String getPrimaryKey(){
		return( pick_List_Key );
	}
    protected long pick_List_No = 0;
	public long getPick_List_No(){
		loadField( 1 );
		return( pick_List_No );
	}
	public void setPick_List_No( long aValue){
		loadField( 1 );
		// Compares the numbers, so setting 5 on a row that already holds 5 fires no event and sets
		// no flag.
		if( !equals( pick_List_No , aValue ) ) {
			long oldValue = pick_List_No;
			pick_List_No = aValue;
			fieldChanged( 1, "PickListNo", oldValue, pick_List_No );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 2 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 2 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 2, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Announces a new lock id to listeners, using the current lockid as the old value. It neither
     * assigns lockid nor sets any flag.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 3 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 3 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			// cloneFields copies this timestamp, so a clone does not share it.
			fieldChanged( 3, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 4 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 4 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 4, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 5 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 5 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 5, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 6 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 6 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 6, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 7 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 7 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 7, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 8 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 8 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 8, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Once this is true, getShipmentList returns ShipmentList as it is and runs no query.
     */
    protected boolean ShipmentListLoaded = false;
    /**
     * This method is used when new items are inserted to this collection
     */
    public void setShipmentListLoaded( boolean aBool )
    {
        ShipmentListLoaded = aBool;
    }
    protected List<YFS_Shipment> ShipmentList = null;
    public void addShipment(YFS_Shipment anObj)
    {
       // Goes through getShipmentList, so an existing record's stored shipments are loaded before
       // the new one is appended.
       getShipmentList().add(anObj);
    }

	public List<YFS_Shipment> getShipmentList()
	{
		if(!ShipmentListLoaded) {
		    loadShipmentList();
		}
		return( ShipmentList );
	}

	/**
	 * Takes the list as given and marks it as loaded. A null list therefore stays null, because
	 * loadShipmentList will not run.
	 */
	public void setShipmentList(List aList)
	{
		ShipmentList = aList;
		ShipmentListLoaded = true;
	}
	protected void loadShipmentList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getShipmentListWhereClause();
			// Binds the single placeholder of the where clause to this row's key, typed as a
			// String.
			Object[] arr = { new YFCAttrType( "PickListKey", YFCEntityDBHome.fixDBStringForPS(getPick_List_Key()), "String" ) };
			// Integer.MAX_VALUE is passed as the row limit, so every shipment that matches is
			// returned.
			ShipmentList = YFS_ShipmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// New records and null query results both end up with an empty ArrayList that can take
		// additions.
		if( ShipmentList == null )
		{
			ShipmentList = new ArrayList();
		}
		ShipmentListLoaded = true;
	}

	protected String getShipmentListWhereClause()
	{
		// The ? is filled by the parameter that loadShipmentList builds.
		return(" WHERE YFS_SHIPMENT.PICK_LIST_KEY=  ? ");
	}

	/**
	 * Returning null reports no parent entity for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking target.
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes present on the element are read, so a partial element changes only
			// what it carries and leaves every other field as it was.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Attributes typed YTimestamp or YDate are parsed with YTimestamp.newTimestamp.
				// Any other type is passed on as the raw string, and a null String value becomes a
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
			// Instances of subclasses are compared by key as well.
			if(o == null || !(o instanceof YFS_Pick_ListBase))
			{
				return(false);
			}
			YFS_Pick_ListBase other = (YFS_Pick_ListBase) o;
			// If either key is null, the two are equal only when they are the same object, so two
			// unsaved rows without keys stay distinct. For an existing row, getPick_List_Key may
			// call loadRest first.
			if(!(this.getPick_List_Key() != null && other.getPick_List_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPick_List_Key(), other.getPick_List_Key() ) );
	}

	public int hashCode( )
	{
		// Keyed rows hash by their key, which matches equals. Rows without a key fall back to
		// super.hashCode.
		if(this.getPick_List_Key() != null)
		{
		 return( this.getPick_List_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PICK_LIST_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data is created only when an extension needs it. The AFTER call reuses the
		// object built for BEFORE.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// The row's own columns are written before any list children are appended.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only children of the template that are ShipmentList tags produce output. Any
				// other child of the template is ignored.
				if (isListTag("ShipmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list template shapes each shipment, and its
					// tag name becomes the element name. Without one, each shipment uses its
					// default getXML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// For an existing row, this may run the shipment query.
					Iterator j = getShipmentList().iterator();
					while( j.hasNext() )
					{
						YFS_Shipment anObj = (YFS_Shipment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// An AFTER extension can replace the returned element through epdata.retVal.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every attribute without a template and invokes no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PICK_LIST_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML. Being final, it keeps that output even where a subclass
     * overrides basicGetXML.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PICK_LIST_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Pick_ListBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every attribute is written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// For example, a template <PickList PickListNo=""/> writes only PickListNo.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// A null value writes no attribute at all. Values of other types go through
			// String.valueOf, so a long value of 42 becomes "42".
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

	public final YFS_Pick_ListBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so it keeps the earlier
		// values. That clone is what gets passed to readRelationshipListsXML and returned.
		YFS_Pick_ListBase retVal = (YFS_Pick_ListBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Pick_List readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned pre-read copy is passed to the AFTER extension as the old value, alongside
        // this object.
        YFS_Pick_List oldVal = (YFS_Pick_List) basicReadXML( element );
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
		YFS_Pick_ListBase obj = null;
		try
		{
			obj = (YFS_Pick_ListBase)(super.clone());
			// Gives the copy its own flag sets and timestamps, so changing the flags or timestamps
			// on one object does not affect the other.
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Null is returned only when super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Pick_ListBase obj)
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
        // If the home throws, the AFTER extension is not invoked. The same holds for the recursive
        // update, insert and both deletes.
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
	      // Runs only the data security beforeInsert extensions. No registry extension point is
	      // invoked, before or after.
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
        // Runs after the BEFORE extension and before any row is deleted, so a subclass can throw
        // here to stop a recursive delete. The single-row delete does not call it.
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
		// This entity has no audit references.
		return( new String[0]);
	}

	/**
	 * No-op at this level.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Entities of the main table report false.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called through loadField when an existing row needs a column that is not loaded yet. The
		// home fills in the remaining columns.
		home( ).loadRest( this );
	}

}
