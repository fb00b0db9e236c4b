/*
 * Maps one row of the YFS_RESPONSE table to an object with on-demand column loading, change
 * tracking, related rows fetched on first use, and XML conversion. The field accessors mostly call
 * loadField first. For a record already in the database, loadField hands the object to the home's
 * loadRest when the field's loaded bit is clear. A setter that changes a value sets the field's
 * bit in both the changed and loaded sets and fires a property change. Header and line children
 * are listed by ResponseKey and the negotiation header is selected by NegotiationHdrKey, each on
 * first access and cached afterwards. getXML writes columns and, as a template asks, related rows;
 * readXML applies an element's attributes; update, insert and delete go through the home, most of
 * them between before and after extension point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Response;
import com.pelmevel.shared.dbi.YFS_Response_Hdr;
import com.pelmevel.shared.dbi.YFS_Response_Line;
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
 * strategy is that YFS_RESPONSE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_ResponseBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_RESPONSE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String RESPONSE_XMLNAME = "Response";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Response.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Response.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Response.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Response.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Response.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Response.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Response.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Response.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Response.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Response.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Response.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Response.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Response.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Response.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String RESPONSE_KEY = "ResponseKey";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String RESPONSE_NO = "ResponseNo";
	public static final String NOTES = "Notes";
	public static final String ENTERED_BY = "EnteredBy";
	public static final String REASON_CODE = "ReasonCode";
	public static final String NEGOTIATION_HDR_KEY = "NegotiationHdrKey";
	public static final String APPLICATION_ACTION = "ApplicationAction";
	public static final String APPLICATION_REFERENCE = "ApplicationReference";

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
		return( RESPONSE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Response" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_ResponseDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_ResponseDBHome home( )
	{
		// Because of this cast, an override of getDBHomeInstance must return a YFS_ResponseDBHome
		// or a subclass of it; otherwise every database and XML call made through home() fails
		// with ClassCastException.
		return( (YFS_ResponseDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is ResponseKey, 1 is OrganizationCode, 2 is ResponseNo, 3 is Notes, 4 is EnteredBy, 5 is ReasonCode, 6 is NegotiationHdrKey, 7 is ApplicationAction, 8 is ApplicationReference, then 9 to 15 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the set itself rather than a copy, so a caller that clears bits changes what
		// loadField will treat as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Sets or clears all 16 change bits at once and leaves loadedFlags alone, so clearing change
	 * marks after a save does not make loaded fields look unloaded.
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
	 * True as soon as any change bit is set; for example, setNotes with a new value sets bit 3,
	 * and this returns true until setFlags(false) is called.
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
		// New records never load because they have no row yet; for an existing row a single clear
		// bit makes the home's loadRest run, and it receives the whole object rather than the
		// index i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed keeps later loadField calls for this field
		// from going to the database.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Response object
	 */
	public static YFS_Response newInstance()
	{
		// Passes a null context, so the new object has none until setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Response object
	 */
	public static YFS_Response newInstance(YFCDBContext ctx)
	{
		YFS_Response retVal = null;
		try
		{
			// The concrete class is found by name at run time, so YFS_ResponseImpl must be
			// loadable and have an accessible no-argument constructor; any failure, including a
			// class that is not a YFS_Response, is rethrown wrapped in YFCException.
			retVal = (YFS_Response)
				Class.forName("com.pelmevel.omp.customdb.YFS_ResponseImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new stops loadField and the relationship loaders from querying for a
		// row that does not exist yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String response_Key = null;
	public String getResponse_Key(){
		// Reading the key of an existing record can trigger loadRest when bit 0 is still clear.
		loadField( 0 );
		return( response_Key );
	}
	public void setResponse_Key( String aValue){
		// Unlike the other setters this does not call loadField first, so on an unloaded existing
		// record the comparison and the old value sent to listeners use whatever is in memory.
		if( !equals( response_Key , aValue ) ) {
			String oldValue = response_Key;
			response_Key = aValue;
			fieldChanged( 0, "ResponseKey", oldValue, response_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it never triggers a load and yields null
		// until the key is set or loaded.
		return( response_Key );
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 1 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		// Loading before the comparison means the change check runs after any pending load.
		loadField( 1 );
		// An equal value sets no bit and fires no event, so setting the same code twice fires one
		// event, not two.
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 1, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String response_No = null;
	public String getResponse_No(){
		loadField( 2 );
		return( response_No );
	}
	public void setResponse_No( String aValue){
		loadField( 2 );
		if( !equals( response_No , aValue ) ) {
			String oldValue = response_No;
			response_No = aValue;
			fieldChanged( 2, "ResponseNo", oldValue, response_No );
		}
	}
    protected String notes = null;
	public String getNotes(){
		loadField( 3 );
		return( notes );
	}
	public void setNotes( String aValue){
		loadField( 3 );
		if( !equals( notes , aValue ) ) {
			String oldValue = notes;
			notes = aValue;
			fieldChanged( 3, "Notes", oldValue, notes );
		}
	}
    /**
     * Long columns start at 0 rather than null, so a new record reads 0 until set.
     */
    protected long entered_By = 0;
	public long getEntered_By(){
		loadField( 4 );
		return( entered_By );
	}
	public void setEntered_By( long aValue){
		loadField( 4 );
		// Primitives compare by value; setting 0 on a new record, which already holds 0, records
		// no change and fires nothing.
		if( !equals( entered_By , aValue ) ) {
			long oldValue = entered_By;
			entered_By = aValue;
			fieldChanged( 4, "EnteredBy", oldValue, entered_By );
		}
	}
    protected long reason_Code = 0;
	public long getReason_Code(){
		loadField( 5 );
		return( reason_Code );
	}
	public void setReason_Code( long aValue){
		loadField( 5 );
		if( !equals( reason_Code , aValue ) ) {
			long oldValue = reason_Code;
			reason_Code = aValue;
			fieldChanged( 5, "ReasonCode", oldValue, reason_Code );
		}
	}
    protected String negotiation_Hdr_Key = null;
	public String getNegotiation_Hdr_Key(){
		loadField( 6 );
		return( negotiation_Hdr_Key );
	}
	public void setNegotiation_Hdr_Key( String aValue){
		loadField( 6 );
		if( !equals( negotiation_Hdr_Key , aValue ) ) {
			String oldValue = negotiation_Hdr_Key;
			negotiation_Hdr_Key = aValue;
			fieldChanged( 6, "NegotiationHdrKey", oldValue, negotiation_Hdr_Key );
		}
	}
    protected String application_Action = null;
	public String getApplication_Action(){
		loadField( 7 );
		return( application_Action );
	}
	public void setApplication_Action( String aValue){
		loadField( 7 );
		if( !equals( application_Action , aValue ) ) {
			String oldValue = application_Action;
			application_Action = aValue;
			fieldChanged( 7, "ApplicationAction", oldValue, application_Action );
		}
	}
    protected String application_Reference = null;
	public String getApplication_Reference(){
		loadField( 8 );
		return( application_Reference );
	}
	public void setApplication_Reference( String aValue){
		loadField( 8 );
		if( !equals( application_Reference , aValue ) ) {
			String oldValue = application_Reference;
			application_Reference = aValue;
			fieldChanged( 8, "ApplicationReference", oldValue, application_Reference );
		}
	}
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
     * Announces a Lockid change with the current field as the old value, but neither stores
     * newValue nor sets a bit, so the field still holds the old number afterward.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * cloneFields gives a copy its own YTimestamp instances for this field and modifyts.
     */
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
     * Kept apart from the list reference so that a fetched or assigned list, even an empty one, is
     * not queried again.
     */
    protected boolean Response_HdrListLoaded = false;
    protected List<YFS_Response_Hdr> Response_HdrList = null;
    public void addResponse_Hdr(YFS_Response_Hdr anObj)
    {
       // Goes through the getter so the stored headers of an existing record are fetched first and
       // the new entry is appended to them.
       getResponse_HdrList().add(anObj);
    }

	public List<YFS_Response_Hdr> getResponse_HdrList()
	{
		if(!Response_HdrListLoaded) {
		    loadResponse_HdrList();
		}
		return( Response_HdrList );
	}

	public void setResponse_HdrList(List aList)
	{
		// Marks the list loaded so no query runs later; the list is kept as given, its entries get
		// no setResponse back-reference, and a null list stays null because the loader that would
		// replace it is no longer called.
		Response_HdrList = aList;
		Response_HdrListLoaded = true;
	}
	protected void loadResponse_HdrList()
	{
		// New records skip the query and end with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getResponse_HdrListWhereClause();
			// The key, passed through fixDBStringForPS, is bound as a String to the single
			// placeholder of the where clause; reading it can itself trigger loadRest.
			Object[] arr = { new YFCAttrType( "ResponseKey", YFCEntityDBHome.fixDBStringForPS(getResponse_Key()), "String" ) };
			Response_HdrList = YFS_Response_HdrDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Response_HdrList.iterator();
			while( i.hasNext())
			{
				YFS_Response_Hdr o = (YFS_Response_Hdr) i.next();
				// Each child is pointed back at this object through setResponse.
				o.setResponse((YFS_Response)this);
			}
		}
		// Ensures the getter returns a non-null list whenever this loader ran, whether the record
		// was new or the query gave null.
		if( Response_HdrList == null )
		{
			Response_HdrList = new ArrayList();
		}
		Response_HdrListLoaded = true;
	}

	protected String getResponse_HdrListWhereClause()
	{
		// Protected so a subclass can change the query; a replacement must keep exactly one
		// placeholder, because the loader always binds exactly one parameter.
		return(" WHERE YFS_RESPONSE_HDR.RESPONSE_KEY=  ? ");
	}

    protected boolean Response_LineListLoaded = false;
    protected List<YFS_Response_Line> Response_LineList = null;
    public void addResponse_Line(YFS_Response_Line anObj)
    {
       getResponse_LineList().add(anObj);
    }

	public List<YFS_Response_Line> getResponse_LineList()
	{
		if(!Response_LineListLoaded) {
		    loadResponse_LineList();
		}
		return( Response_LineList );
	}

	public void setResponse_LineList(List aList)
	{
		Response_LineList = aList;
		Response_LineListLoaded = true;
	}
	protected void loadResponse_LineList()
	{
		// Follows the same steps as the header loader, against the line table and its own home.
		if( !isNewRecord() )
		{
			String whereClause = getResponse_LineListWhereClause();
			Object[] arr = { new YFCAttrType( "ResponseKey", YFCEntityDBHome.fixDBStringForPS(getResponse_Key()), "String" ) };
			Response_LineList = YFS_Response_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Response_LineList.iterator();
			while( i.hasNext())
			{
				YFS_Response_Line o = (YFS_Response_Line) i.next();
				o.setResponse((YFS_Response)this);
			}
		}
		if( Response_LineList == null )
		{
			Response_LineList = new ArrayList();
		}
		Response_LineListLoaded = true;
	}

	protected String getResponse_LineListWhereClause()
	{
		// Like the header clause, this must keep one placeholder for the single bound key.
		return(" WHERE YFS_RESPONSE_LINE.RESPONSE_KEY=  ? ");
	}

    /**
     * Kept apart from the reference so that a missing header, stored as null, is remembered and
     * not looked up on every call.
     */
    boolean negotiation_HdrLoaded = false;
    protected YFS_Negotiation_Hdr negotiation_Hdr;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Negotiation_Hdr
     */
    public  YFS_Negotiation_Hdr getNegotiation_Hdr()
    {
        if( !negotiation_HdrLoaded) {
			loadnegotiation_Hdr();
		}
        return( negotiation_Hdr);
    }

    public void setNegotiation_Hdr( YFS_Negotiation_Hdr aValue)
    {
        negotiation_Hdr = aValue;
        negotiation_HdrLoaded = true;
    }

    protected void loadnegotiation_Hdr()
    {
		// A key that YFCCommon.isVoid rejects stores null without a query; otherwise one row is
		// selected by the key.
		if( YFCCommon.isVoid( getNegotiation_Hdr_Key())) {
			setNegotiation_Hdr( null );
		}
        else {
			String whereClause = " WHERE (YFS_NEGOTIATION_HDR.NEGOTIATION_HDR_KEY = ? )";
			Object[] arr = { new YFCAttrType( "NegotiationHdrKey", YFCEntityDBHome.fixDBStringForPS(getNegotiation_Hdr_Key()), "String" ) };
			// The result goes through setNegotiation_Hdr, so even a null result marks the
			// relationship loaded.
			setNegotiation_Hdr((YFS_Negotiation_Hdr)YFS_Negotiation_HdrDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is reported for data security under any relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The response acts as its own locking entity rather than deferring to a parent row.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes that the home lists as columns are read; any other attribute on the
		// element is ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp; other types
				// pass the raw string to setAttrForXMLName, except that a null value for a String
				// column becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Null or anything that is not a response is never equal.
			if(o == null || !(o instanceof YFS_ResponseBase))
			{
				return(false);
			}
			YFS_ResponseBase other = (YFS_ResponseBase) o;
			// Key equality applies only when both keys are present; with either missing, only the
			// same instance is equal, so two new responses with null keys differ even if every
			// other field matches.
			if(!(this.getResponse_Key() != null && other.getResponse_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getResponse_Key(), other.getResponse_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed objects hash by key and keyless ones by identity, so the hash
		// changes once a key is assigned; reading the key can trigger loadRest.
		if(this.getResponse_Key() != null)
		{
		 return( this.getResponse_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,RESPONSE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// Created only when a before-extension is registered, and reused by the after-extension in
		// that case so both see the same content object.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// The template's attributes choose the columns written here; its child elements choose the
		// related rows added below.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A matching tag yields a wrapper element with one child per header, shaped by the
				// tag's first child element or, when there is none, written in full under the
				// header's default name.
				if (isListTag("HeaderResponseList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getResponse_HdrList().iterator();
					while( j.hasNext() )
					{
						YFS_Response_Hdr anObj = (YFS_Response_Hdr) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("LineResponseList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getResponse_LineList().iterator();
					while( j.hasNext() )
					{
						YFS_Response_Line anObj = (YFS_Response_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Negotiation_Hdr".equals(tagName ) && getNegotiation_Hdr() != null) {
					// The negotiation header is written only when it exists, with the template
					// node itself serving as its template and tag name.
					retVal.appendChild( getNegotiation_Hdr().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// An after-extension may replace the element through retVal, and the replacement is
			// what the method returns.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and no extension point calls, and adds no related
        // rows.
        YFCElement retVal =doc.createElement( RESPONSE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RESPONSE_XMLNAME);
        // Gives the same output as basicGetXML but is final, so subclasses cannot change it.
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// A subclass can override this to change what is written for the row itself while getXML
		// still adds the related rows.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_ResponseBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// With no template, or a template that has no attributes, every column is written;
		// otherwise only named columns are, so a template carrying only ResponseNo and Notes
		// yields just those two attributes.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read through getAttrForXMLName, and a null value is left out of the
			// element rather than written empty.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and double values use typed setAttribute overloads; any other non-null
			// value is written as its String.valueOf text.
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

	public final YFS_ResponseBase basicReadXML(YFCElement element)   {
		// The copy is taken before the element is applied, so the returned object holds the values
		// from before the read while this object receives the new ones.
		YFS_ResponseBase retVal = (YFS_ResponseBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Response readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read copy, and the after-extension receives it along with the
        // element.
        YFS_Response oldVal = (YFS_Response) basicReadXML( element );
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
		YFS_ResponseBase obj = null;
		try
		{
			// cloneFields then gives the copy its own change and loaded sets and timestamps, so
			// marking a field on one object does not mark it on the other.
			obj = (YFS_ResponseBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, which is swallowed.
		return( null );
	}

	private final void cloneFields(YFS_ResponseBase obj)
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
        // The after-extension runs only if the home's update returns normally; an exception thrown
        // by the update skips it.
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
	      // Unlike insert, this runs only the data security extensions and none of the insert
	      // extension points.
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
        // Runs after the before-extension and before any row is removed, so an override that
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
		// Returns a new empty array on each call.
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
		// loadField calls this; the home receives the whole object rather than an individual field
		// index.
		home( ).loadRest( this );
	}

}
