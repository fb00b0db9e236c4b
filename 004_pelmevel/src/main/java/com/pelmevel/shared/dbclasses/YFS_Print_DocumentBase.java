/*
 * Holds one row of the YFS_PRINT_DOCUMENT table in memory and moves it between fields, XML
 * elements and the database. Each column getter, and every column setter except the one for the
 * key, first calls loadField. An existing row therefore fetches its unloaded columns through the
 * DB home on first use, while a row made by newInstance never queries. Setters record changes in
 * two bit sets shared by all fields, one for changed columns and one for columns already in
 * memory, and fire a property change event. Two related rows, a transaction attribute row and a
 * label format, are fetched once on demand and can be nested into the XML that getXML builds from
 * a template. Insert, update and delete hand the row to the DB home between before and after
 * extension point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Label_Format;
import com.pelmevel.shared.dbi.YFS_Print_Document;
import com.pelmevel.shared.dbi.YFS_Print_Document_Tran_Attr;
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
 * strategy is that YFS_PRINT_DOCUMENT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Print_DocumentBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Returns the physical table name; getTableName delegates here so instance and static
		// callers get the same string.
		return("YFS_PRINT_DOCUMENT");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRINT_DOCUMENT_XMLNAME = "PrintDocument";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Print_Document.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Print_Document.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Print_Document.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Print_Document.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Print_Document.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Print_Document.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Print_Document.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Print_Document.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Print_Document.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Print_Document.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Print_Document.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Print_Document.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Print_Document.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Print_Document.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRINT_DOCUMENT_KEY = "PrintDocumentKey";
	/**
	 * These XML names are also the property names passed to fieldChanged; note the upper case ID
	 * in DefaultLabelFormatID, unlike the LabelFormatId name used when querying the label format
	 * table.
	 */
	public static final String DEFAULT_LABEL_FORMAT_ID = "DefaultLabelFormatID";
	public static final String PRINT_DOCUMENT_TRAN_ATTR_KEY = "PrintDocumentTranAttrKey";
	public static final String DEFAULT_LABEL_FORMAT_KEY = "DefaultLabelFormatKey";
	public static final String PRINT_DOCUMENT_ID = "PrintDocumentId";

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
		return( PRINT_DOCUMENT_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Print_Document" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns the singleton home of this table; home() casts whatever this returns to
		// YFS_Print_DocumentDBHome, so an override returning another home type would make that
		// cast fail.
		return( YFS_Print_DocumentDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Print_DocumentDBHome home( )
	{
		return( (YFS_Print_DocumentDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 11 follow field order: 0 is PrintDocumentKey, 1 is DefaultLabelFormatID, 2 is PrintDocumentTranAttrKey, 3 is DefaultLabelFormatKey, then 4 to 10 for the housekeeping fields, 11 is PrintDocumentId.
	 */
	BitSet loadedFlags = new BitSet(12);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it changes which fields count
		// as loaded and whether loadField queries.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(12);
	/**
	 * Sets or clears all twelve change bits at once; passing false makes hasChanged return false,
	 * and loadedFlags is left as it was.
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

	/**
	 * True as soon as any of the twelve change bits is set; a row that was only read and never
	 * passed through a setter reports false.
	 */
	public boolean hasChanged(){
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
		// New records skip loading because they have no stored row yet; for an existing record one
		// unloaded bit is enough to call loadRest. Example: a row fetched with only bits 0 and 11
		// set, asked for Modifyts (bit 6), calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed keeps a later loadField from calling
		// loadRest for it, so the value just set is not treated as missing. The event goes through
		// propertySupport inherited from YFCEntity.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Print_Document object
	 */
	public static YFS_Print_Document newInstance()
	{
		// Passes a null context, so the new row starts with no database context until setDBContext
		// is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Print_Document object
	 */
	public static YFS_Print_Document newInstance(YFCDBContext ctx)
	{
		YFS_Print_Document retVal = null;
		try
		{
			// The concrete class is found by name at run time, so it must be on the classpath with
			// a public no-argument constructor; any failure, including a missing class or a failed
			// cast, is rethrown as YFCException.
			retVal = (YFS_Print_Document)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Print_DocumentImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the row new makes loadField skip loadRest, so getters return the null or zero
		// defaults until a setter runs.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String print_Document_Key = null;
	public String getPrint_Document_Key(){
		loadField( 0 );
		return( print_Document_Key );
	}
	public void setPrint_Document_Key( String aValue){
		if( !equals( print_Document_Key , aValue ) ) {
			String oldValue = print_Document_Key;
			print_Document_Key = aValue;
			fieldChanged( 0, "PrintDocumentKey", oldValue, print_Document_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so for an existing row whose key is not
		// loaded yet this returns null instead of querying.
		return( print_Document_Key );
	}
    protected String default_Label_Format_Id = null;
	public String getDefault_Label_Format_Id(){
		loadField( 1 );
		return( default_Label_Format_Id );
	}
	public void setDefault_Label_Format_Id( String aValue){
		// Loading before the comparison makes both the equality test and the event's old value use
		// the stored column value, not the null default. Example: an existing row holds "A" but
		// has not loaded it; setting "A" loads it, finds it equal and flags nothing.
		loadField( 1 );
		if( !equals( default_Label_Format_Id , aValue ) ) {
			String oldValue = default_Label_Format_Id;
			default_Label_Format_Id = aValue;
			fieldChanged( 1, "DefaultLabelFormatID", oldValue, default_Label_Format_Id );
		}
	}
    protected String print_Document_Tran_Attr_Key = null;
	public String getPrint_Document_Tran_Attr_Key(){
		loadField( 2 );
		return( print_Document_Tran_Attr_Key );
	}
	public void setPrint_Document_Tran_Attr_Key( String aValue){
		loadField( 2 );
		if( !equals( print_Document_Tran_Attr_Key , aValue ) ) {
			String oldValue = print_Document_Tran_Attr_Key;
			print_Document_Tran_Attr_Key = aValue;
			fieldChanged( 2, "PrintDocumentTranAttrKey", oldValue, print_Document_Tran_Attr_Key );
		}
	}
    protected String default_Label_Format_Key = null;
	public String getDefault_Label_Format_Key(){
		loadField( 3 );
		return( default_Label_Format_Key );
	}
	public void setDefault_Label_Format_Key( String aValue){
		loadField( 3 );
		if( !equals( default_Label_Format_Key , aValue ) ) {
			String oldValue = default_Label_Format_Key;
			default_Label_Format_Key = aValue;
			fieldChanged( 3, "DefaultLabelFormatKey", oldValue, default_Label_Format_Key );
		}
	}
    protected String print_Document_Id = null;
	public String getPrint_Document_Id(){
		// PrintDocumentId uses bit 11, after the housekeeping bits 4 to 10, not the position next
		// to the other business columns.
		loadField( 11 );
		return( print_Document_Id );
	}
	public void setPrint_Document_Id( String aValue){
		loadField( 11 );
		if( !equals( print_Document_Id , aValue ) ) {
			String oldValue = print_Document_Id;
			print_Document_Id = aValue;
			fieldChanged( 11, "PrintDocumentId", oldValue, print_Document_Id );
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
     * Fires a Lockid event from the current lockid to newValue without changing the field or
     * either bit set, so listeners see a lock value the field does not hold yet.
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
    /**
     * Kept apart from loadedFlags: the setter sets it, so caching a null related row still counts
     * as loaded and stops repeated queries.
     */
    boolean print_Document_Tran_AttrLoaded = false;
    protected YFS_Print_Document_Tran_Attr print_Document_Tran_Attr;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Print_Document_Tran_Attr
     */
    public  YFS_Print_Document_Tran_Attr getPrint_Document_Tran_Attr()
    {
        // Only the first call queries; later calls return the cached row even if the key column
        // was changed after the load.
        if( !print_Document_Tran_AttrLoaded) {
			loadprint_Document_Tran_Attr();
		}
        return( print_Document_Tran_Attr);
    }

    public void setPrint_Document_Tran_Attr( YFS_Print_Document_Tran_Attr aValue)
    {
        print_Document_Tran_Attr = aValue;
        print_Document_Tran_AttrLoaded = true;
    }

    protected void loadprint_Document_Tran_Attr()
    {
		// A key that YFCCommon.isVoid rejects caches null without any database call.
		if( YFCCommon.isVoid( getPrint_Document_Tran_Attr_Key())) {
			setPrint_Document_Tran_Attr( null );
		}
        else {
			// The key goes in as a bound parameter after fixDBStringForPS, not as text joined into
			// the SQL.
			String whereClause = " WHERE (YFS_PRINT_DOCUMENT_TRAN_ATTR.PRINT_DOCUMENT_TRAN_ATTR_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PrintDocumentTranAttrKey", YFCEntityDBHome.fixDBStringForPS(getPrint_Document_Tran_Attr_Key()), "String" ) };
			// Whatever the select returns is cast to the related type and cached through the
			// setter, which also marks the relation loaded.
			setPrint_Document_Tran_Attr((YFS_Print_Document_Tran_Attr)YFS_Print_Document_Tran_AttrDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean default_Label_FormatLoaded = false;
    protected YFS_Label_Format default_Label_Format;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Label_Format
     */
    public  YFS_Label_Format getDefault_Label_Format()
    {
        if( !default_Label_FormatLoaded) {
			loaddefault_Label_Format();
		}
        return( default_Label_Format);
    }

    public void setDefault_Label_Format( YFS_Label_Format aValue)
    {
        default_Label_Format = aValue;
        default_Label_FormatLoaded = true;
    }

    protected void loaddefault_Label_Format()
    {
		// Matched on the label format ID column, not on DefaultLabelFormatKey, so only the ID
		// field decides which label format is loaded.
		if( YFCCommon.isVoid( getDefault_Label_Format_Id())) {
			setDefault_Label_Format( null );
		}
        else {
			String whereClause = " WHERE (YFS_LABEL_FORMAT.LABEL_FORMAT_ID = ? )";
			Object[] arr = { new YFCAttrType( "LabelFormatId", YFCEntityDBHome.fixDBStringForPS(getDefault_Label_Format_Id()), "String" ) };
			setDefault_Label_Format((YFS_Label_Format)YFS_Label_FormatDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity for data security, whatever relationship name is passed.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes present on the element are touched, so missing attributes keep their
		// current values, and housekeeping fields are skipped even when present.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; for String
				// columns a null value becomes a single space, and for other types null passes
				// through unchanged.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Print_DocumentBase))
			{
				return(false);
			}
			YFS_Print_DocumentBase other = (YFS_Print_DocumentBase) o;
			// If either key is null the two objects are equal only when they are the same
			// instance; otherwise the keys are compared. Example: two new rows without keys are
			// unequal, two loads of key K1 are equal. Reading the keys through the getter can
			// trigger loadRest.
			if(!(this.getPrint_Document_Key() != null && other.getPrint_Document_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPrint_Document_Key(), other.getPrint_Document_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed rows hash by key and keyless rows by the inherited hash, so a row
		// that gets its key later also changes its hash code.
		if(this.getPrint_Document_Key() != null)
		{
		 return( this.getPrint_Document_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PRINT_DOCUMENT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The extension content object is built only when a before extension exists, and the after
		// step reuses it so both see the same object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Only template children named exactly Print_Document_Tran_Attr or Default_Label_Format
		// add nested XML, each loading its related row if needed and skipped when that row is
		// null; other child names are ignored.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Print_Document_Tran_Attr".equals(tagName ) && getPrint_Document_Tran_Attr() != null) {
					retVal.appendChild( getPrint_Document_Tran_Attr().getXML( doc, tmpNode, tagName));
				}
				else if ("Default_Label_Format".equals(tagName ) && getDefault_Label_Format() != null) {
					retVal.appendChild( getDefault_Label_Format().getXML( doc, tmpNode, tagName));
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
			// The after extension can replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no related rows and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRINT_DOCUMENT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Produces the same output as basicGetXML; being final, subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRINT_DOCUMENT_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Print_DocumentBase obj )
	{
		// A null template or one with no attributes means every column; otherwise only the columns
		// named as template attributes are written.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values add no attribute. The first matching type decides the form: YTime, then
			// YFCDate, then Double, then any other non-null value through String.valueOf.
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

	public final YFS_Print_DocumentBase basicReadXML(YFCElement element)   {
		// The clone taken before reading is what is returned: it keeps the values as they were,
		// while setAttributes changes this object. readXML hands that clone to the after extension
		// as the old value.
		YFS_Print_DocumentBase retVal = (YFS_Print_DocumentBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Print_Document readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Print_Document oldVal = (YFS_Print_Document) basicReadXML( element );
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
		YFS_Print_DocumentBase obj = null;
		try
		{
			obj = (YFS_Print_DocumentBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Print_DocumentBase obj)
	{
		// Bit sets and timestamps are copied so that changing them on the copy leaves the original
		// untouched; strings cannot change and lockid is primitive, so they need no copy here.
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
        // The order is before extensions, database write, after extensions; if the home call
        // throws, the after extensions do not run.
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
        // The walk over the object tree is done by the home, between the two recursive extension
        // points.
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
	      // Unlike insert, no before or after extension point runs here, only the data security
	      // extensions for beforeInsert.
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
        // Runs after the before extensions and before anything is deleted; here validateDelete
        // does nothing, so an overriding class can throw YFCDBException to stop the delete.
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
        // This single-row delete does not call validateDelete, unlike deleteRecursive.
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
		// Returns an empty array, never null, so callers can loop without a null check.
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
		// Hands this row to the DB home to fill the columns not yet loaded; this is the only
		// database read that loadField triggers.
		home( ).loadRest( this );
	}

}
