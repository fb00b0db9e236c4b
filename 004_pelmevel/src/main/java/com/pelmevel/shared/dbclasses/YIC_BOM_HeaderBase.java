/*
 * Holds one BOM header row (seven data columns plus seven housekeeping columns) and moves it
 * between the database, XML elements and its three child lists of lines, messages and properties.
 * Two 14-bit sets work together: loadedFlags marks columns already read, so a getter on an
 * existing row calls loadRest only for a column not yet read, and flags marks columns a setter has
 * changed. Child lists are queried by header key on first access and cached. Insert, update and
 * delete hand the row to the table's home, and most are bracketed by before/after extension-point
 * calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YIC_BOM_Header;
import com.pelmevel.shared.dbi.YIC_BOM_Line;
import com.pelmevel.shared.dbi.YIC_BOM_Message;
import com.pelmevel.shared.dbi.YIC_BOM_Property;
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
 * strategy is that YIC_BOM_HEADER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YIC_BOM_HeaderBase extends YFCEntity implements Cloneable, com.pelmevel.shared.dbbean.IYIC_BOM_Header
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same code, so both give the table's name.
		return("YIC_BOM_HEADER");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String BOM_HEADER_XMLNAME = "BOMHeader";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YIC_BOM_Header.BEFORE_DELETE";
	/**
	 * Each EP_ string is the key passed to YFCExtensionPointRegistry; the before/after pairs
	 * surround the matching home call or XML step below.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YIC_BOM_Header.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YIC_BOM_Header.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YIC_BOM_Header.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YIC_BOM_Header.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YIC_BOM_Header.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YIC_BOM_Header.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YIC_BOM_Header.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YIC_BOM_Header.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YIC_BOM_Header.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YIC_BOM_Header.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YIC_BOM_Header.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YIC_BOM_Header.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YIC_BOM_Header.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String BOM_HEADER_KEY = "BOMHeaderKey";
	/**
	 * These names are the XML attribute names, and the setters fire property changes under the
	 * same strings.
	 */
	public static final String BOM_ID = "BOMId";
	public static final String TYPE = "Type";
	public static final String MODELNAME = "ModelName";
	public static final String VERSION = "Version";
	public static final String CONTAINER = "Container";
	public static final String SKU = "SKU";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Housekeeping columns take bits 7 to 13; Lockid is a long, the two timestamps are YTimestamp
	 * and the rest are strings.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Same element name that getXML(doc, template) and basicGetXML use by default.
	 */
	public String getEntityMetaName()
	{
		return( BOM_HEADER_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YIC_BOM_Header" );
	}

	/**
	 * home() casts this result to the header home, so an override must return that type.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YIC_BOM_HeaderDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YIC_BOM_HeaderDBHome home( )
	{
		return( (YIC_BOM_HeaderDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is BOMHeaderKey, 1 is BOMId, 2 is Type, 3 is ModelName, 4 is Version, 5 is Container, 6 is SKU, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy: clearing a bit makes the next getter of that column on
		// an existing row call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 change bits together; setFlags(false) marks the row unchanged without
	 * touching loadedFlags.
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
	 * True as soon as any of bits 0 to 13 is set, i.e. some setter stored a different value since
	 * the flags were last cleared.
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
		// New records are never read back; for an existing row, any column missing from
		// loadedFlags sends the whole remaining read to the home via loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the column both changed and loaded means a later getter won't call loadRest for
		// it.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YIC_BOM_Header object
	 */
	public static YIC_BOM_Header newInstance()
	{
		// No database context; one can be set later through setDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YIC_BOM_Header object
	 */
	public static YIC_BOM_Header newInstance(YFCDBContext ctx)
	{
		YIC_BOM_Header retVal = null;
		try
		{
			// The implementation class is looked up by name at run time; a missing class, a failed
			// constructor or a failed cast all surface as a YFCException.
			retVal = (YIC_BOM_Header)
				Class.forName("com.pelmevel.yic.customdb.YIC_BOM_HeaderImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Flagging the record as new stops getters from calling loadRest and makes the child lists
		// start empty instead of queried.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YIC_BOM_Header newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// History instances come from the history home's newEntityInstance rather than from the
		// reflective path below.
		if( bHistory )
			return( (YIC_BOM_Header) YIC_BOM_Header_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String bOM_Header_Key = null;
	public String getBOM_Header_Key(){
		loadField( 0 );
		return( bOM_Header_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so it compares against
	 * whatever key is already in memory.
	 */
	public void setBOM_Header_Key( String aValue){
		if( !equals( bOM_Header_Key , aValue ) ) {
			String oldValue = bOM_Header_Key;
			bOM_Header_Key = aValue;
			fieldChanged( 0, "BOMHeaderKey", oldValue, bOM_Header_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it returns null on an existing row whose key
	 * has not been read yet.
	 */
	public String getPrimaryKey(){
		return( bOM_Header_Key );
	}
    protected String bOM_Id = null;
	public String getBOM_Id(){
		loadField( 1 );
		return( bOM_Id );
	}
	public void setBOM_Id( String aValue){
		// Loading before the comparison makes it use the stored value: if BOMId "A" is stored but
		// not read, setBOM_Id("A") loads "A", finds no change and sets no flag, whereas comparing
		// with the unloaded null would mark it changed.
		loadField( 1 );
		if( !equals( bOM_Id , aValue ) ) {
			String oldValue = bOM_Id;
			bOM_Id = aValue;
			fieldChanged( 1, "BOMId", oldValue, bOM_Id );
		}
	}
    protected String type = null;
	public String getType(){
		loadField( 2 );
		return( type );
	}
	public void setType( String aValue){
		loadField( 2 );
		if( !equals( type , aValue ) ) {
			String oldValue = type;
			type = aValue;
			fieldChanged( 2, "Type", oldValue, type );
		}
	}
    protected String modelName = null;
	public String getModelName(){
		loadField( 3 );
		return( modelName );
	}
	public void setModelName( String aValue){
		loadField( 3 );
		if( !equals( modelName , aValue ) ) {
			String oldValue = modelName;
			modelName = aValue;
			fieldChanged( 3, "ModelName", oldValue, modelName );
		}
	}
    protected String version = null;
	public String getVersion(){
		loadField( 4 );
		return( version );
	}
	public void setVersion( String aValue){
		loadField( 4 );
		if( !equals( version , aValue ) ) {
			String oldValue = version;
			version = aValue;
			fieldChanged( 4, "Version", oldValue, version );
		}
	}
    protected String container = null;
	public String getContainer(){
		loadField( 5 );
		return( container );
	}
	public void setContainer( String aValue){
		loadField( 5 );
		if( !equals( container , aValue ) ) {
			String oldValue = container;
			container = aValue;
			fieldChanged( 5, "Container", oldValue, container );
		}
	}
    protected String sKU = null;
	public String getSKU(){
		loadField( 6 );
		return( sKU );
	}
	public void setSKU( String aValue){
		loadField( 6 );
		if( !equals( sKU , aValue ) ) {
			String oldValue = sKU;
			sKU = aValue;
			fieldChanged( 6, "SKU", oldValue, sKU );
		}
	}
    /**
     * Defaults to 0 until set or loaded.
     */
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
     * Fires a Lockid change from the current value to newValue without storing newValue or setting
     * bit 7.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The two timestamp fields are copied in cloneFields, so a clone does not share them with this
     * row.
     */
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
     * The Loaded flag, not a null check, decides whether to query, so a list given to
     * setBOMLineList, even null, is never replaced by a query.
     */
    protected boolean BOMLineListLoaded = false;
    protected List<YIC_BOM_Line> BOMLineList = null;
    // To keep track of the objects that were deleted
	protected List deletedBOMLineList = null;

	public void setDeletedBOMLineList( List aList ) {
		deletedBOMLineList = aList;
	}

    /**
     * Created on first request, so callers can add to the result directly; after
     * setDeletedBOMLineList(null) the next call starts a fresh empty list.
     */
    public List getDeletedBOMLineList()
    {
		if(deletedBOMLineList == null) {
		    deletedBOMLineList = new ArrayList();
		}
		return(deletedBOMLineList);
    }

	/**
	 * The first call runs the query; later calls return the same list, so changes made to it by
	 * callers persist on this row.
	 */
	public List<YIC_BOM_Line> getBOMLineList()
	{
		if(!BOMLineListLoaded) {
		    loadBOMLineList();
		}
		return( BOMLineList );
	}

	public void setBOMLineList(List aList)
	{
		BOMLineList = aList;
		BOMLineListLoaded = true;
	}
	/**
	 * getBOM_Header_Key may itself trigger loadRest. The single "?" in the where clause is bound
	 * to the header key in arr, and Integer.MAX_VALUE is passed as the row limit.
	 */
	protected void loadBOMLineList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getBOMLineListWhereClause();
			Object[] arr = { new YFCAttrType( "BOMHeaderKey", YFCEntityDBHome.fixDBStringForPS(getBOM_Header_Key()), "String" ) };
			BOMLineList = YIC_BOM_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A new record, or a query that returns null, leaves an empty ArrayList instead, so
		// getBOMLineList never returns null unless the list was set to null.
		if( BOMLineList == null )
		{
			BOMLineList = new ArrayList();
		}
		BOMLineListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter; it must keep one placeholder to match the one
	 * bound value.
	 */
	protected String getBOMLineListWhereClause()
	{
		return(" WHERE YIC_BOM_LINE.BOM_HEADER_KEY=  ? ");
	}

    protected boolean BOMMessageListLoaded = false;
    /**
     * Lets callers see whether the message list is cached without triggering its query.
     */
    public boolean isBOMMessageListLoaded()
    {
        return ( BOMMessageListLoaded);
    }

    protected List<YIC_BOM_Message> BOMMessageList = null;
    // To keep track of the objects that were deleted
	protected List deletedBOMMessageList = null;

	public void setDeletedBOMMessageList( List aList ) {
		deletedBOMMessageList = aList;
	}

    public List getDeletedBOMMessageList()
    {
		if(deletedBOMMessageList == null) {
		    deletedBOMMessageList = new ArrayList();
		}
		return(deletedBOMMessageList);
    }

	public List<YIC_BOM_Message> getBOMMessageList()
	{
		if(!BOMMessageListLoaded) {
		    loadBOMMessageList();
		}
		return( BOMMessageList );
	}

	public void setBOMMessageList(List aList)
	{
		BOMMessageList = aList;
		BOMMessageListLoaded = true;
	}
	/**
	 * Same pattern as loadBOMLineList, against the message home and table.
	 */
	protected void loadBOMMessageList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getBOMMessageListWhereClause();
			Object[] arr = { new YFCAttrType( "BOMHeaderKey", YFCEntityDBHome.fixDBStringForPS(getBOM_Header_Key()), "String" ) };
			BOMMessageList = YIC_BOM_MessageDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( BOMMessageList == null )
		{
			BOMMessageList = new ArrayList();
		}
		BOMMessageListLoaded = true;
	}

	protected String getBOMMessageListWhereClause()
	{
		return(" WHERE YIC_BOM_MESSAGE.BOM_HEADER_KEY=  ? ");
	}

    protected boolean BOMPropertyListLoaded = false;
    public boolean isBOMPropertyListLoaded()
    {
        return ( BOMPropertyListLoaded);
    }

    protected List<YIC_BOM_Property> BOMPropertyList = null;
    // To keep track of the objects that were deleted
	protected List deletedBOMPropertyList = null;

	public void setDeletedBOMPropertyList( List aList ) {
		deletedBOMPropertyList = aList;
	}

    public List getDeletedBOMPropertyList()
    {
		if(deletedBOMPropertyList == null) {
		    deletedBOMPropertyList = new ArrayList();
		}
		return(deletedBOMPropertyList);
    }

	public List<YIC_BOM_Property> getBOMPropertyList()
	{
		if(!BOMPropertyListLoaded) {
		    loadBOMPropertyList();
		}
		return( BOMPropertyList );
	}

	public void setBOMPropertyList(List aList)
	{
		BOMPropertyList = aList;
		BOMPropertyListLoaded = true;
	}
	/**
	 * Same pattern as loadBOMLineList, against the property home and table.
	 */
	protected void loadBOMPropertyList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getBOMPropertyListWhereClause();
			Object[] arr = { new YFCAttrType( "BOMHeaderKey", YFCEntityDBHome.fixDBStringForPS(getBOM_Header_Key()), "String" ) };
			BOMPropertyList = YIC_BOM_PropertyDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( BOMPropertyList == null )
		{
			BOMPropertyList = new ArrayList();
		}
		BOMPropertyListLoaded = true;
	}

	protected String getBOMPropertyListWhereClause()
	{
		return(" WHERE YIC_BOM_PROPERTY.BOM_HEADER_KEY=  ? ");
	}

	/**
	 * No parent entity is used for data security, for any relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The header locks on itself.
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
		// Only columns the element actually carries are set; absent attributes leave the current
		// values alone.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed through YTimestamp.newTimestamp; every
				// other type is passed on as text, and a null text value for a String column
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
			if(o == null || !(o instanceof YIC_BOM_HeaderBase))
			{
				return(false);
			}
			YIC_BOM_HeaderBase other = (YIC_BOM_HeaderBase) o;
			// If either key is null the rows are equal only when they are the same object; e.g.
			// two unsaved headers without keys are never equal to each other.
			if(!(this.getBOM_Header_Key() != null && other.getBOM_Header_Key() != null))
			{
				return( this == o );
			}
			// Both keys present: equal exactly when the keys match, whatever the other columns
			// hold.
			return( equals( this.getBOM_Header_Key(), other.getBOM_Header_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash whenever the key is set, so rows that are equal by key get the same
		// hash.
		if(this.getBOM_Header_Key() != null)
		{
		 return( this.getBOM_Header_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the default "BOMHeader" element name.
		return(getXML( doc,template,BOM_HEADER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// Extension objects are built only when an extension is registered; the after step reuses
		// the before step's content object if one exists.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes come from the template's attributes; the template's child elements
		// then select which child lists are added.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("BOMLineList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list element's first child element, if any, becomes the template and
					// element name for each child row; otherwise each child writes its default
					// full XML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Asking for a list in the template runs its query here if it was not loaded
					// yet.
					Iterator j = getBOMLineList().iterator();
					while( j.hasNext() )
					{
						YIC_BOM_Line anObj = (YIC_BOM_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("BOMMessageList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getBOMMessageList().iterator();
					while( j.hasNext() )
					{
						YIC_BOM_Message anObj = (YIC_BOM_Message) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("BOMPropertyList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getBOMPropertyList().iterator();
					while( j.hasNext() )
					{
						YIC_BOM_Property anObj = (YIC_BOM_Property) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-extension receives the built element and may replace it, since retVal is
			// read back from epdata.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Skips extension points and child lists and writes every non-null column.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( BOM_HEADER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( BOM_HEADER_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YIC_BOM_HeaderBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one without attributes means every column is written; e.g. a template
		// with only BOMId and SKU attributes writes just those two.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// getAttrForXMLName may load unread columns; null values produce no attribute at all.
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

	public final YIC_BOM_HeaderBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so the returned object keeps the values from
		// before the element was applied while this object receives the new ones.
		YIC_BOM_HeaderBase retVal = (YIC_BOM_HeaderBase)clone();
		setAttributes(element  );
		// The child-list reading is given the element and the snapshot clone, not this object.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YIC_BOM_Header readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before-extension sees the element with no old value yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YIC_BOM_Header oldVal = (YIC_BOM_Header) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after-extension gets the pre-read snapshot so it can compare old and new values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YIC_BOM_HeaderBase obj = null;
		try
		{
			// super.clone copies fields shallowly; if it throws CloneNotSupportedException the
			// method returns null.
			obj = (YIC_BOM_HeaderBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YIC_BOM_HeaderBase obj)
	{
		// Change and load bits are copied so the clone tracks its own edits; child lists are not
		// copied here.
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
        // Extensions are invoked unconditionally here, unlike getXML which checks isImplemented;
        // if the home update throws, the after-extensions are not run.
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
        // The home walks the object tree so each object updates itself.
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
        // The home inserts the row; the before-insert extensions run first.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // This path runs the data-security "beforeInsert" check instead of the insert extension
	      // points.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        // The before-extensions run before validateDelete, so an exception from validateDelete
        // stops the delete after they have already run.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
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
        // Single-row delete; validateDelete is not called on this path.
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
		// An empty array: no audit references are kept for this table.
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
		// Always false for this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called through loadField whenever an existing row needs a column not yet read; the home
		// does the reading.
		home( ).loadRest( this );
	}

}
