/*
 * Maps one row of the YFS_PROCESS_TYPE table to an entity with four columns and seven housekeeping
 * columns. Two 11-bit sets record which fields a setter changed and which are loaded, and getters
 * on a stored record call loadRest for columns not yet read. XML output and input follow an
 * optional template, adding the related pipeline listener list and this process type's section of
 * its document type's params XML. Params read from XML are held on the cached params entity and
 * saved only by the next update(). Insert, update and delete hand the row to the table's home,
 * each wrapped in before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Pipeline_Listener;
import com.pelmevel.shared.dbi.YFS_Process_Type;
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
 * strategy is that YFS_PROCESS_TYPE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Process_TypeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same code, so table code and table name cannot differ.
		return("YFS_PROCESS_TYPE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PROCESS_TYPE_XMLNAME = "ProcessType";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Process_Type.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Process_Type.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Process_Type.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Process_Type.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Process_Type.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Process_Type.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Process_Type.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Process_Type.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Process_Type.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Process_Type.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Process_Type.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Process_Type.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Process_Type.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Process_Type.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PROCESS_TYPE_KEY = "ProcessTypeKey";
	public static final String BASE_PROCESS_TYPE = "BaseProcessType";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String PROCESS_TYPE = "ProcessType";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The XML element name, which differs from the entity class name returned below.
	 */
	public String getEntityMetaName()
	{
		return( PROCESS_TYPE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Process_Type" );
	}

	/**
	 * home() casts this result, so an override that returns any other home type makes every
	 * persistence and XML method throw ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Process_TypeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Process_TypeDBHome home( )
	{
		return( (YFS_Process_TypeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 10 follow field order: 0 is ProcessTypeKey, 1 is BaseProcessType, 2 is DocumentType, 3 is ProcessType, then 4 to 10 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(11);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, not a copy, so a caller that sets or clears bits changes
		// whether getters call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(11);
	/**
	 * Sets or clears all eleven change bits together; for example setFlags(false) makes
	 * hasChanged() return false until a setter next changes a value.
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
	 * Only change bits count; loaded bits do not, so a freshly read row reports no change.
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
		// New records have no stored row, so they never read, and their unset fields stay at their
		// defaults.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed keeps a later loadRest call from being
		// triggered by this field; the event fires after the field already holds the new value.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Process_Type object
	 */
	public static YFS_Process_Type newInstance()
	{
		// The record gets a null DB context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Process_Type object
	 */
	public static YFS_Process_Type newInstance(YFCDBContext ctx)
	{
		YFS_Process_Type retVal = null;
		try
		{
			// The implementation class is loaded by name, and any failure, including the cast, is
			// rethrown as a YFCException; the object is flagged new, so its getters never read
			// from the database.
			retVal = (YFS_Process_Type)
				Class.forName("com.pelmevel.shared.dbi.YFS_Process_TypeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String process_Type_Key = null;
	public String getProcess_Type_Key(){
		loadField( 0 );
		return( process_Type_Key );
	}
	/**
	 * Unlike the other setters, no loadField call precedes the comparison, so the key is compared
	 * as currently held.
	 */
	public void setProcess_Type_Key( String aValue){
		if( !equals( process_Type_Key , aValue ) ) {
			String oldValue = process_Type_Key;
			process_Type_Key = aValue;
			fieldChanged( 0, "ProcessTypeKey", oldValue, process_Type_Key );
		}
	}
	/**
	 * Reads the field directly, without the loadField call that getProcess_Type_Key makes.
	 */
	public String getPrimaryKey(){
		return( process_Type_Key );
	}
    protected String base_Process_Type = null;
	public String getBase_Process_Type(){
		loadField( 1 );
		return( base_Process_Type );
	}
	public void setBase_Process_Type( String aValue){
		// Loading first makes the comparison use the stored value, so setting a stored "A" to "A"
		// marks nothing changed and fires no event.
		loadField( 1 );
		if( !equals( base_Process_Type , aValue ) ) {
			String oldValue = base_Process_Type;
			base_Process_Type = aValue;
			fieldChanged( 1, "BaseProcessType", oldValue, base_Process_Type );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 2 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 2 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 2, "DocumentType", oldValue, document_Type );
		}
	}
    protected String process_Type = null;
	public String getProcess_Type(){
		loadField( 3 );
		return( process_Type );
	}
	public void setProcess_Type( String aValue){
		loadField( 3 );
		if( !equals( process_Type , aValue ) ) {
			String oldValue = process_Type;
			process_Type = aValue;
			fieldChanged( 3, "ProcessType", oldValue, process_Type );
		}
	}
    /**
     * A primitive that starts at 0 rather than null, compared through the long overload of equals.
     */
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
     * Fires a Lockid event from the current value to newValue without changing lockid or any flag.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The two timestamps are the only field values that clone() copies; the other columns are
     * immutable strings or a primitive.
     */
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
     * Kept apart from the list itself so that a loaded empty list is not queried again.
     */
    protected boolean PipelineListenerListLoaded = false;
    protected List<YFS_Pipeline_Listener> PipelineListenerList = null;
	public List<YFS_Pipeline_Listener> getPipelineListenerList()
	{
		if(!PipelineListenerListLoaded) {
		    loadPipelineListenerList();
		}
		return( PipelineListenerList );
	}

	/**
	 * The loaded flag is set even for null, so the getter then returns null without querying.
	 */
	public void setPipelineListenerList(List aList)
	{
		PipelineListenerList = aList;
		PipelineListenerListLoaded = true;
	}
	protected void loadPipelineListenerList()
	{
		// A new record has no stored key to match, so it gets an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getPipelineListenerListWhereClause();
			// Binds this record's key to the one ? in the where clause.
			Object[] arr = { new YFCAttrType( "ProcessTypeKey", YFCEntityDBHome.fixDBStringForPS(getProcess_Type_Key()), "String" ) };
			PipelineListenerList = YFS_Pipeline_ListenerDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null query result becomes an empty list, so getXML can iterate without checking.
		if( PipelineListenerList == null )
		{
			PipelineListenerList = new ArrayList();
		}
		PipelineListenerListLoaded = true;
	}

	/**
	 * Overrides must keep exactly one ? placeholder, because loadPipelineListenerList binds a
	 * single parameter.
	 */
	protected String getPipelineListenerListWhereClause()
	{
		return(" WHERE YFS_PIPELINE_LISTENER.PROCESS_TYPE_KEY=  ? ");
	}

	protected YFS_Document_Params DocumentParams = null;
	/**
	 * Set by readDocumentParamsXML and cleared by update(), which saves the params entity only
	 * while it is true.
	 */
	protected boolean DocumentParamsRead = false;

	/**
	 * The params of the process type's document type (the YFS_DOCUMENT_PARAMS row of its
	 * DocumentType), read on first use; null when there is none.
	 */
	public YFS_Document_Params getDocumentParams()
	{
		// Null is also the marker for "not looked up", so while no params row exists every call
		// queries again; a void DocumentType skips the query.
		if (DocumentParams == null && !YFCCommon.isVoid(getDocument_Type())) {
			Object[] arr = { new YFCAttrType( "DocumentType", YFCEntityDBHome.fixDBStringForPS(getDocument_Type()), "String" ) };
			// Asks for at most one row and uses the first.
			List l = YFS_Document_ParamsDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext(), " WHERE YFS_DOCUMENT_PARAMS.DOCUMENT_TYPE = ? ", 1, null, arr );
			DocumentParams = l == null || l.isEmpty() ? null : (YFS_Document_Params) l.get(0);
		}
		return DocumentParams;
	}

	/**
	 * The element of the params XML (DocumentParams/BASE_PROCESS_TYPE) that holds this process
	 * type's params, made when asked; null without params.
	 */
	protected YFCElement getDocumentParamsElement(YFCDocument paramsDoc, boolean create)
	{
		// For example, with BaseProcessType "ORDER" and params "<DocumentParams><ORDER
		// A="1"/></DocumentParams>", this yields the ORDER element; with create false and no such
		// child, the result is null.
		YFCElement root = paramsDoc == null ? null : paramsDoc.getDocumentElement();
		return root == null ? null : root.getChildElement(getBase_Process_Type(), create);
	}

	protected YFCDocument getDocumentParamsDocument()
	{
		YFS_Document_Params params = getDocumentParams();
		// Empty stored params start from an empty DocumentParams root, so readDocumentParamsXML
		// can still add this type's element.
		return params == null ? null : YFCDocument.getDocumentFor(YFCCommon.isVoid(params.getDocument_Params()) ? "<DocumentParams/>" : params.getDocument_Params());
	}

	/** Writes DocumentParams: the params of the process type in its document type's params. */
	protected void getDocumentParamsXML(YFCElement retVal)
	{
		YFCDocument paramsDoc = getDocumentParamsDocument();
		YFCElement params = getDocumentParamsElement(paramsDoc, false);
		// A DocumentParams child is written whenever a params row exists; if the row has no
		// element for this base type, the child is written with no attributes.
		if (paramsDoc != null) {
			retVal.createChild("DocumentParams").setAttributes(params == null ? new java.util.HashMap<String, String>() : params.getAttributes());
		}
	}

	/** Reads a DocumentParams child into the document type's params, saved with the process type. */
	protected void readDocumentParamsXML(YFCElement element)
	{
		YFCElement input = element.getChildElement("DocumentParams");
		// The params document is built only when the input carries a DocumentParams child, and it
		// is non-null only when getDocumentParams found a row, so the cached entity exists on the
		// lines below.
		YFCDocument paramsDoc = input == null ? null : getDocumentParamsDocument();
		if (paramsDoc != null) {
			getDocumentParamsElement(paramsDoc, true).setAttributes(input.getAttributes());
			// The whole updated XML is written back into the params entity's field; nothing
			// reaches the database until update().
			getDocumentParams().setDocument_Params(paramsDoc.getString());
			DocumentParamsRead = true;
		}
	}

	/**
	 * No parent entity is given for any relationship.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Columns whose attribute is absent from the element, and the housekeeping fields, keep
		// their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; other types
				// pass the string through, and a null for a String column is stored as a single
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
			// Two records are equal by key only when both keys are non-null; otherwise only the
			// same object is equal, so two unsaved records with null keys never match.
			if(o == null || !(o instanceof YFS_Process_TypeBase))
			{
				return(false);
			}
			YFS_Process_TypeBase other = (YFS_Process_TypeBase) o;
			if(!(this.getProcess_Type_Key() != null && other.getProcess_Type_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getProcess_Type_Key(), other.getProcess_Type_Key() ) );
	}

	public int hashCode( )
	{
		// Follows equals: key hash when a key exists, identity hash otherwise, so assigning a key
		// later changes the hash of an entity already held in a hash-based collection.
		if(this.getProcess_Type_Key() != null)
		{
		 return( this.getProcess_Type_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PROCESS_TYPE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// Extension data is built only when a before extension exists, and the after step reuses
		// that same object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Params are written when there is no template, or when the template names a
		// DocumentParams child.
		if(template == null || template.getChildElement("DocumentParams") != null){
			getDocumentParamsXML(retVal);
		}
		// Relationship lists are written only on request, so a null template gives no
		// PipelineListenerList.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("PipelineListenerList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list tag is the template for every listener;
					// without one, each listener writes all its columns under its default name.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPipelineListenerList().iterator();
					while( j.hasNext() )
					{
						YFS_Pipeline_Listener anObj = (YFS_Pipeline_Listener) j.next();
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
			// An after extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no params, no lists and no extension points;
     * basicDBGetXML below does the same but cannot be overridden.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PROCESS_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PROCESS_TYPE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Process_TypeBase obj )
	{
		// A null template, or one with no attributes, writes every column; for example a template
		// of ProcessType with only a ProcessTypeKey attribute writes just that key.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Columns whose value is null get no attribute.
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

	public final YFS_Process_TypeBase basicReadXML(YFCElement element)   {
		// The snapshot is taken before this object absorbs the element, so the returned copy holds
		// the values from before the read.
		YFS_Process_TypeBase retVal = (YFS_Process_TypeBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		readDocumentParamsXML(element);
		return(retVal);
	}

    public YFS_Process_Type readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The pre-read snapshot is both returned and handed to the after extension as the old
        // value.
        YFS_Process_Type oldVal = (YFS_Process_Type) basicReadXML( element );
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
		YFS_Process_TypeBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields gives the copy its own flag sets
			// and timestamps, so later changes to either object do not reach the other.
			obj = (YFS_Process_TypeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when cloning is refused; basicReadXML then returns null.
		return( null );
	}

	private final void cloneFields(YFS_Process_TypeBase obj)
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
        // The before and after extensions are invoked here without first checking isImplemented,
        // unlike getXML and readXML.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        home().update( getDBContext(), this);
		// Params read from XML are saved right after the row, and the flag is reset so that a
		// second update does not save them again.
		if (DocumentParamsRead) {
			DocumentParams.update();
			DocumentParamsRead = false;
		}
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
	      // Runs only the data security extensions, named "beforeInsert", and skips the
	      // BEFORE_INSERT and AFTER_INSERT extension points that insert() uses.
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
        // Checked after the before extension and before any row is removed; delete() does not call
        // this check.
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

	/**
	 * Reports no audit references.
	 */
	public String[] getAuditReferences()
	{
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
		// Always false here; home() already allows a history table to supply its own home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField whenever an existing record asks for a field that is not loaded yet.
		home( ).loadRest( this );
	}

}
