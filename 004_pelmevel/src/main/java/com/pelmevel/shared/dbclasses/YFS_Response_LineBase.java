/*
 * Represents one row of YFS_RESPONSE_LINE as an entity with lazy column loading, change tracking
 * and XML conversion. Each getter passes its column's bit to loadField, which asks the home to
 * read the remaining columns for an existing row when that bit is not yet loaded. Each setter
 * stores the value, marks the bit changed and loaded, and fires a property change. The parent
 * response and the list of detail rows are fetched through their own homes on first access and
 * cached behind a loaded flag. Insert, update and delete delegate to the home with extension
 * points invoked before and after.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Response;
import com.pelmevel.shared.dbi.YFS_Response_Line;
import com.pelmevel.shared.dbi.YFS_Response_Line_Dtl;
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
 * strategy is that YFS_RESPONSE_LINE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Response_LineBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_RESPONSE_LINE");
	}

	/**
	 * getTableCode is static and so is not dispatched per subclass; a subclass that maps to
	 * another table must override this instance method instead.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String RESPONSE_LINE_XMLNAME = "LineResponse";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Response_Line.BEFORE_DELETE";
	/**
	 * These names are looked up in YFCExtensionPointRegistry; each persistence method invokes its
	 * BEFORE name before the home call and the matching AFTER name after it, while getXML and
	 * readXML invoke theirs only when isImplemented reports an extension.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Response_Line.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Response_Line.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Response_Line.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Response_Line.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Response_Line.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Response_Line.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Response_Line.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Response_Line.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Response_Line.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Response_Line.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Response_Line.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Response_Line.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Response_Line.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String RESPONSE_LINE_KEY = "ResponseLineKey";
	/**
	 * Attribute names used in the XML; the setters pass the same literal strings to fieldChanged
	 * as property-change names.
	 */
	public static final String RESPONSE_KEY = "ResponseKey";
	public static final String NEGOTIATION_LINE_KEY = "NegotiationLineKey";
	public static final String RESPONSE_ACTION = "ResponseAction";
	public static final String FOR_OPTION_NO = "ForOptionNo";
	public static final String NEGOTIATION_HDR_KEY = "NegotiationHdrKey";
	public static final String LINE_ENTITY = "LineEntity";
	public static final String LINE_ENTITY_KEY = "LineEntityKey";
	public static final String PRIME_LINE_NO = "PrimeLineNo";
	public static final String SUB_LINE_NO = "SubLineNo";
	public static final String APPLICATION_ACTION = "ApplicationAction";
	public static final String APPLICATION_REFERENCE = "ApplicationReference";
	public static final String FOR_RESPONSE_NO = "ForResponseNo";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * These seven occupy bits 13 to 19 of flags and loadedFlags.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( RESPONSE_LINE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Response_Line" );
	}

	/**
	 * home() casts this result, so any override must return a YFS_Response_LineDBHome.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Response_LineDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Response_LineDBHome home( )
	{
		return( (YFS_Response_LineDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is ResponseLineKey, 1 is ResponseKey, 2 is NegotiationLineKey, 3 is ResponseAction, 4 is ForOptionNo, 5 is NegotiationHdrKey, 6 is LineEntity, 7 is LineEntityKey, 8 is PrimeLineNo, 9 is SubLineNo, 10 is ApplicationAction, 11 is ApplicationReference, 12 is ForResponseNo, then 13 to 19 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that sets or clears bits changes which
		// columns loadField treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	/**
	 * Sets or clears all 20 change bits together; after clearing them, hasChanged stays false
	 * until a setter receives a different value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<20;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Only bits 0 to 19 are examined; true as soon as any one is set.
	 */
	public boolean hasChanged(){
		for(int i=0;i<20;i++){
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
		// A new record has no stored row, so its unset fields keep their defaults; for an existing
		// row, a single missing bit is enough to trigger loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The field is marked loaded as well as changed, so a later getter does not call loadRest
		// and overwrite the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Response_Line object
	 */
	public static YFS_Response_Line newInstance()
	{
		// The entity has no DB context until setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Response_Line object
	 */
	public static YFS_Response_Line newInstance(YFCDBContext ctx)
	{
		YFS_Response_Line retVal = null;
		try
		{
			// The cast is inside the try, so a missing class, a failed construction or a wrong
			// type all surface as YFCException.
			retVal = (YFS_Response_Line)
				Class.forName("com.pelmevel.omp.customdb.YFS_Response_LineImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// As a new record it never triggers loadRest, and its detail list starts empty rather than
		// being queried.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String response_Line_Key = null;
	/**
	 * Each getter's bit must match the order given in the loadedFlags comment; a wrong bit would
	 * load, or skip loading, the wrong column.
	 */
	public String getResponse_Line_Key(){
		loadField( 0 );
		return( response_Line_Key );
	}
	public void setResponse_Line_Key( String aValue){
		if( !equals( response_Line_Key , aValue ) ) {
			String oldValue = response_Line_Key;
			response_Line_Key = aValue;
			fieldChanged( 0, "ResponseLineKey", oldValue, response_Line_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, returning whatever the key field currently
	 * holds.
	 */
	public String getPrimaryKey(){
		return( response_Line_Key );
	}
    protected String response_Key = null;
	public String getResponse_Key(){
		loadField( 1 );
		return( response_Key );
	}
	/**
	 * Loading first makes oldValue the stored column rather than the default, so both the equality
	 * check and the event see the real value; an equal value leaves flags untouched.
	 */
	public void setResponse_Key( String aValue){
		loadField( 1 );
		if( !equals( response_Key , aValue ) ) {
			String oldValue = response_Key;
			response_Key = aValue;
			fieldChanged( 1, "ResponseKey", oldValue, response_Key );
		}
	}
    protected String negotiation_Line_Key = null;
	public String getNegotiation_Line_Key(){
		loadField( 2 );
		return( negotiation_Line_Key );
	}
	public void setNegotiation_Line_Key( String aValue){
		loadField( 2 );
		if( !equals( negotiation_Line_Key , aValue ) ) {
			String oldValue = negotiation_Line_Key;
			negotiation_Line_Key = aValue;
			fieldChanged( 2, "NegotiationLineKey", oldValue, negotiation_Line_Key );
		}
	}
    protected String response_Action = null;
	public String getResponse_Action(){
		loadField( 3 );
		return( response_Action );
	}
	public void setResponse_Action( String aValue){
		loadField( 3 );
		if( !equals( response_Action , aValue ) ) {
			String oldValue = response_Action;
			response_Action = aValue;
			fieldChanged( 3, "ResponseAction", oldValue, response_Action );
		}
	}
    /**
     * Primitive columns start at 0, so a new record reports 0 until set rather than null.
     */
    protected long for_Option_No = 0;
	public long getFor_Option_No(){
		loadField( 4 );
		return( for_Option_No );
	}
	public void setFor_Option_No( long aValue){
		loadField( 4 );
		if( !equals( for_Option_No , aValue ) ) {
			long oldValue = for_Option_No;
			for_Option_No = aValue;
			fieldChanged( 4, "ForOptionNo", oldValue, for_Option_No );
		}
	}
    protected String negotiation_Hdr_Key = null;
	public String getNegotiation_Hdr_Key(){
		loadField( 5 );
		return( negotiation_Hdr_Key );
	}
	public void setNegotiation_Hdr_Key( String aValue){
		loadField( 5 );
		if( !equals( negotiation_Hdr_Key , aValue ) ) {
			String oldValue = negotiation_Hdr_Key;
			negotiation_Hdr_Key = aValue;
			fieldChanged( 5, "NegotiationHdrKey", oldValue, negotiation_Hdr_Key );
		}
	}
    protected String line_Entity = null;
	public String getLine_Entity(){
		loadField( 6 );
		return( line_Entity );
	}
	public void setLine_Entity( String aValue){
		loadField( 6 );
		if( !equals( line_Entity , aValue ) ) {
			String oldValue = line_Entity;
			line_Entity = aValue;
			fieldChanged( 6, "LineEntity", oldValue, line_Entity );
		}
	}
    protected String line_Entity_Key = null;
	public String getLine_Entity_Key(){
		loadField( 7 );
		return( line_Entity_Key );
	}
	public void setLine_Entity_Key( String aValue){
		loadField( 7 );
		if( !equals( line_Entity_Key , aValue ) ) {
			String oldValue = line_Entity_Key;
			line_Entity_Key = aValue;
			fieldChanged( 7, "LineEntityKey", oldValue, line_Entity_Key );
		}
	}
    protected int prime_Line_No = 0;
	public int getPrime_Line_No(){
		loadField( 8 );
		return( prime_Line_No );
	}
	public void setPrime_Line_No( int aValue){
		loadField( 8 );
		if( !equals( prime_Line_No , aValue ) ) {
			int oldValue = prime_Line_No;
			prime_Line_No = aValue;
			fieldChanged( 8, "PrimeLineNo", oldValue, prime_Line_No );
		}
	}
    protected int sub_Line_No = 0;
	public int getSub_Line_No(){
		loadField( 9 );
		return( sub_Line_No );
	}
	public void setSub_Line_No( int aValue){
		loadField( 9 );
		if( !equals( sub_Line_No , aValue ) ) {
			int oldValue = sub_Line_No;
			sub_Line_No = aValue;
			fieldChanged( 9, "SubLineNo", oldValue, sub_Line_No );
		}
	}
    protected String application_Action = null;
	public String getApplication_Action(){
		loadField( 10 );
		return( application_Action );
	}
	public void setApplication_Action( String aValue){
		loadField( 10 );
		if( !equals( application_Action , aValue ) ) {
			String oldValue = application_Action;
			application_Action = aValue;
			fieldChanged( 10, "ApplicationAction", oldValue, application_Action );
		}
	}
    protected String application_Reference = null;
	public String getApplication_Reference(){
		loadField( 11 );
		return( application_Reference );
	}
	public void setApplication_Reference( String aValue){
		loadField( 11 );
		if( !equals( application_Reference , aValue ) ) {
			String oldValue = application_Reference;
			application_Reference = aValue;
			fieldChanged( 11, "ApplicationReference", oldValue, application_Reference );
		}
	}
    protected String for_Response_No = null;
	public String getFor_Response_No(){
		loadField( 12 );
		return( for_Response_No );
	}
	public void setFor_Response_No( String aValue){
		loadField( 12 );
		if( !equals( for_Response_No , aValue ) ) {
			String oldValue = for_Response_No;
			for_Response_No = aValue;
			fieldChanged( 12, "ForResponseNo", oldValue, for_Response_No );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 13 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 13 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 13, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without storing it or touching
     * flags, so the field keeps its old value.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 14 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 14 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 14, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 15 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 15 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 15, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 16 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 16 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 16, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 17 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 17 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 17, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 18 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 18 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 18, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 19 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 19 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 19, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Once responseLoaded is true, the cached parent is returned without a query, even when that
     * cached value is null.
     */
    boolean responseLoaded = false;
    protected YFS_Response response;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Response
     */
    public  YFS_Response getResponse()
    {
        if( !responseLoaded) {
			loadresponse();
		}
        return( response);
    }

    public void setResponse( YFS_Response aValue)
    {
        // Any value set here, null included, marks the parent loaded, so getResponse will not
        // query afterwards.
        response = aValue;
        responseLoaded = true;
    }

    protected void loadresponse()
    {
		// When isVoid reports the key empty, no query runs and the parent is cached as null.
		if( YFCCommon.isVoid( getResponse_Key())) {
			setResponse( null );
		}
        else {
			String whereClause = " WHERE (YFS_RESPONSE.RESPONSE_KEY = ? )";
			// The key goes through fixDBStringForPS and is bound as a String to the single
			// placeholder; whatever the select returns, possibly null, becomes the cached parent.
			Object[] arr = { new YFCAttrType( "ResponseKey", YFCEntityDBHome.fixDBStringForPS(getResponse_Key()), "String" ) };
			setResponse((YFS_Response)YFS_ResponseDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean Response_Line_DtlListLoaded = false;
    protected List<YFS_Response_Line_Dtl> Response_Line_DtlList = null;
    public void addResponse_Line_Dtl(YFS_Response_Line_Dtl anObj)
    {
       // The list is loaded first, so adding to an existing row's unloaded list appends to the
       // stored details rather than replacing them; the child's back-reference is not set here.
       getResponse_Line_DtlList().add(anObj);
    }

	public List<YFS_Response_Line_Dtl> getResponse_Line_DtlList()
	{
		if(!Response_Line_DtlListLoaded) {
		    loadResponse_Line_DtlList();
		}
		return( Response_Line_DtlList );
	}

	public void setResponse_Line_DtlList(List aList)
	{
		// A null list is kept as given and getResponse_Line_DtlList then returns null, since only
		// the load path substitutes an empty list.
		Response_Line_DtlList = aList;
		Response_Line_DtlListLoaded = true;
	}
	protected void loadResponse_Line_DtlList()
	{
		// A new record has no stored children, so no query runs for it.
		if( !isNewRecord() )
		{
			String whereClause = getResponse_Line_DtlListWhereClause();
			Object[] arr = { new YFCAttrType( "ResponseLineKey", YFCEntityDBHome.fixDBStringForPS(getResponse_Line_Key()), "String" ) };
			// Integer.MAX_VALUE lifts the row limit, so every detail row with this line key is
			// read.
			Response_Line_DtlList = YFS_Response_Line_DtlDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Response_Line_DtlList.iterator();
			while( i.hasNext())
			{
				YFS_Response_Line_Dtl o = (YFS_Response_Line_Dtl) i.next();
				// Each child is pointed at this same object as its line.
				o.setResponse_Line((YFS_Response_Line)this);
			}
		}
		// Covers both a new record and a null result from the home, so a list produced by loading
		// is never null.
		if( Response_Line_DtlList == null )
		{
			Response_Line_DtlList = new ArrayList();
		}
		Response_Line_DtlListLoaded = true;
	}

	protected String getResponse_Line_DtlListWhereClause()
	{
		// The single placeholder is the one bound to ResponseLineKey in loadResponse_Line_DtlList;
		// an override must keep exactly one.
		return(" WHERE YFS_RESPONSE_LINE_DTL.RESPONSE_LINE_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No relationship name yields a parent for data security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The line is its own locking entity rather than locking through its response.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes present on the element are set, so absent ones keep their current
			// values.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; other
				// columns are set from the string, with a null String value stored as a single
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
			// Two lines are equal by ResponseLineKey when both have one; if either key is null,
			// only the same instance is equal. The key getter calls loadField, so comparing an
			// existing record whose key bit is unloaded triggers loadRest.
			if(o == null || !(o instanceof YFS_Response_LineBase))
			{
				return(false);
			}
			YFS_Response_LineBase other = (YFS_Response_LineBase) o;
			if(!(this.getResponse_Line_Key() != null && other.getResponse_Line_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getResponse_Line_Key(), other.getResponse_Line_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed lines hash by key, unkeyed ones by the superclass hash.
		if(this.getResponse_Line_Key() != null)
		{
		 return( this.getResponse_Line_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,RESPONSE_LINE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only when a BEFORE extension exists and is then reused for
		// AFTER, so both extensions see the same object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first; then a Response child in the template nests the parent, and a
		// child that isListTag matches with LineTerms nests one element per detail row.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The Response child is skipped when there is no parent.
				if ("Response".equals(tagName ) && getResponse() != null) {
					retVal.appendChild( getResponse().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("LineTerms", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list element's first child acts as the template for each detail; without
					// one, each detail writes its default XML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getResponse_Line_DtlList().iterator();
					while( j.hasNext() )
					{
						YFS_Response_Line_Dtl anObj = (YFS_Response_Line_Dtl) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The AFTER extension may replace the element, and its retVal is what is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, with no template, no children and no extension points; basicDBGetXML
     * does the same but is final.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RESPONSE_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RESPONSE_LINE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Response_LineBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// With no template, or a template with no attributes, every column is written; for
		// example, a template carrying only PrimeLineNo writes just that attribute.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are written by type: YTime, then YFCDate, then Double, then any other
			// non-null value through String.valueOf; null values add no attribute, so unset
			// columns are absent.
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

	public final YFS_Response_LineBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so the returned object keeps the values from
		// before the read while this object receives the element's attributes.
		YFS_Response_LineBase retVal = (YFS_Response_LineBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Response_Line readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read copy; the AFTER extension receives it alongside this updated
        // object.
        YFS_Response_Line oldVal = (YFS_Response_Line) basicReadXML( element );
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
		YFS_Response_LineBase obj = null;
		try
		{
			obj = (YFS_Response_LineBase)(super.clone());
			// cloneFields gives the copy its own flag sets and timestamps, so setters on one
			// object do not alter the other's change tracking or timestamps.
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case null is
		// returned.
		return( null );
	}

	private final void cloneFields(YFS_Response_LineBase obj)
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
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // If the home throws, the exception propagates and the AFTER extensions do not run.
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
	      // Runs data-security extensions under beforeInsert instead of the BEFORE_INSERT and
	      // AFTER_INSERT points, and has no after step.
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
        // Runs after the BEFORE extensions and before any rows are removed, so an override that
        // throws stops the delete; delete() does not call it.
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
		// An empty array: the line reports no audit references.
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
		// loadField calls this; the home reads the remaining columns into this entity.
		home( ).loadRest( this );
	}

}
