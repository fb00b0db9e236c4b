/*
 * Represents one YFS_RETURN_DISPOSITION row as a mutable entity whose setters record changes in
 * one BitSet and field loads in another, and fire property events. For a stored record, getters
 * and setters first call loadRest through the table home whenever the field's loaded bit is clear.
 * XML reading and writing walk the column list the home supplies, and getXML can nest the row's
 * disposition transitions, which are queried lazily by this row's key. Insert, update and delete
 * delegate to the home, bracketed by extension-point calls keyed by the EP_ constants.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Disposition_Transition;
import com.pelmevel.shared.dbi.YFS_Return_Disposition;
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
 * strategy is that YFS_RETURN_DISPOSITION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Return_DispositionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so callers can name the table without an instance; getTableName returns the same
		// value.
		return("YFS_RETURN_DISPOSITION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String RETURN_DISPOSITION_XMLNAME = "ReturnDisposition";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Return_Disposition.BEFORE_DELETE";
	/**
	 * Each name is passed to YFCExtensionPointRegistry by the matching method below; the delete,
	 * insert and update pairs are invoked unconditionally, while the GET_XML and READ_XML pairs
	 * run only when isImplemented reports an extension.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Return_Disposition.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Return_Disposition.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Return_Disposition.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Return_Disposition.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Return_Disposition.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Return_Disposition.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Return_Disposition.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Return_Disposition.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Return_Disposition.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Return_Disposition.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Return_Disposition.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Return_Disposition.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Return_Disposition.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String RETURN_DISPOSITION_KEY = "ReturnDispositionKey";
	/**
	 * OrganizationCode, DocumentType and DispositionCode use bits 11, 12 and 13 in both flag sets.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String DISPOSITION_CODE = "DispositionCode";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String IS_FINAL_DISPOSITION = "IsFinalDisposition";
	public static final String IS_DAMAGED = "IsDamaged";
	public static final String DESCRIPTION = "Description";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes ignores every attribute that isHouseKeepingField accepts, so these values are
	 * not set from incoming XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( RETURN_DISPOSITION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Return_Disposition" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Return_DispositionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Return_DispositionDBHome home( )
	{
		// The cast requires getDBHomeInstance to return a YFS_Return_DispositionDBHome; an
		// override returning another home type fails here with ClassCastException.
		return( (YFS_Return_DispositionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is ReturnDispositionKey, 1 is ProductClass, 2 is IsFinalDisposition, 3 is IsDamaged, then 4 to 10 for the housekeeping fields, 14 is Description.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that sets or clears bits changes
		// which getters trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Sets or clears all 15 change bits at once; for example setFlags(false) makes hasChanged
	 * return false until a setter stores a different value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<15;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * A setter given a value equal to the current one leaves its bit clear, so it does not make
	 * this return true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<15;i++){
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
		// Example: for a stored row read with only the key, getDescription calls loadField(14);
		// bit 14 is clear, so loadRest runs before the field is returned. New records never load,
		// since they have no stored row.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the field loaded as well as changed keeps a later get of it from triggering
	 * loadRest; listeners receive the XML attribute name with the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Return_Disposition object
	 */
	public static YFS_Return_Disposition newInstance()
	{
		// Builds an entity with no database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Return_Disposition object
	 */
	public static YFS_Return_Disposition newInstance(YFCDBContext ctx)
	{
		YFS_Return_Disposition retVal = null;
		try
		{
			// The cast is inside the try, so a class that is not a YFS_Return_Disposition is also
			// reported as a YFCException.
			retVal = (YFS_Return_Disposition)
				Class.forName("com.pelmevel.omp.customdb.YFS_Return_DispositionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A new record skips every loadRest call and gets an empty transition list without a
		// query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String return_Disposition_Key = null;
	public String getReturn_Disposition_Key(){
		loadField( 0 );
		return( return_Disposition_Key );
	}
	public void setReturn_Disposition_Key( String aValue){
		// Only a real change updates the field, sets bit 0 and fires an event; unlike the other
		// setters, this one compares without calling loadField first.
		if( !equals( return_Disposition_Key , aValue ) ) {
			String oldValue = return_Disposition_Key;
			return_Disposition_Key = aValue;
			fieldChanged( 0, "ReturnDispositionKey", oldValue, return_Disposition_Key );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 11 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		// Loading first means the comparison and the reported old value use the stored column
		// rather than the unloaded default.
		loadField( 11 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 11, "OrganizationCode", oldValue, organization_Code );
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
    protected String disposition_Code = null;
	public String getDisposition_Code(){
		loadField( 13 );
		return( disposition_Code );
	}
	public void setDisposition_Code( String aValue){
		loadField( 13 );
		if( !equals( disposition_Code , aValue ) ) {
			String oldValue = disposition_Code;
			disposition_Code = aValue;
			fieldChanged( 13, "DispositionCode", oldValue, disposition_Code );
		}
	}
	/**
	 * Reads the field directly, without loadField, whereas equals and hashCode go through the
	 * getter.
	 */
	public String getPrimaryKey(){
		return( return_Disposition_Key );
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 1 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 1 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 1, "ProductClass", oldValue, product_Class );
		}
	}
    protected String is_Final_Disposition = null;
	public String getIs_Final_Disposition(){
		loadField( 2 );
		return( is_Final_Disposition );
	}
	public void setIs_Final_Disposition( String aValue){
		loadField( 2 );
		if( !equals( is_Final_Disposition , aValue ) ) {
			String oldValue = is_Final_Disposition;
			is_Final_Disposition = aValue;
			fieldChanged( 2, "IsFinalDisposition", oldValue, is_Final_Disposition );
		}
	}
    protected String is_Damaged = null;
	public String getIs_Damaged(){
		loadField( 3 );
		return( is_Damaged );
	}
	public void setIs_Damaged( String aValue){
		loadField( 3 );
		if( !equals( is_Damaged , aValue ) ) {
			String oldValue = is_Damaged;
			is_Damaged = aValue;
			fieldChanged( 3, "IsDamaged", oldValue, is_Damaged );
		}
	}
    protected String description = null;
	public String getDescription(){
		loadField( 14 );
		return( description );
	}
	public void setDescription( String aValue){
		loadField( 14 );
		if( !equals( description , aValue ) ) {
			String oldValue = description;
			description = aValue;
			fieldChanged( 14, "Description", oldValue, description );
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
     * Fires a Lockid event from the current value to newValue but neither stores newValue nor sets
     * bit 4.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * clone gives the copy its own timestamp objects, so changing one copy's timestamps does not
     * affect the other.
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
     * A separate loaded flag lets an empty result count as loaded, so it is not queried again.
     */
    protected boolean DispositionTransitionListLoaded = false;
    protected List<YFS_Disposition_Transition> DispositionTransitionList = null;
	public List<YFS_Disposition_Transition> getDispositionTransitionList()
	{
		if(!DispositionTransitionListLoaded) {
		    loadDispositionTransitionList();
		}
		return( DispositionTransitionList );
	}

	/**
	 * Accepts a raw List and marks it loaded, so the getter never queries; unlike the loader, it
	 * does not set each transition's back reference, and a null argument makes the getter return
	 * null.
	 */
	public void setDispositionTransitionList(List aList)
	{
		DispositionTransitionList = aList;
		DispositionTransitionListLoaded = true;
	}
	protected void loadDispositionTransitionList()
	{
		// New records have no stored key, so the query is skipped and the list ends up as an empty
		// ArrayList.
		if( !isNewRecord() )
		{
			String whereClause = getDispositionTransitionListWhereClause();
			// Binds this row's key as a String to the single ? in the where clause.
			Object[] arr = { new YFCAttrType( "ReturnDispositionKey", YFCEntityDBHome.fixDBStringForPS(getReturn_Disposition_Key()), "String" ) };
			DispositionTransitionList = YFS_Disposition_TransitionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			// Points every loaded transition back at this object as its next return disposition,
			// which requires the runtime object to implement YFS_Return_Disposition.
			Iterator i = DispositionTransitionList.iterator();
			while( i.hasNext())
			{
				YFS_Disposition_Transition o = (YFS_Disposition_Transition) i.next();
				o.setNextReturnDisposition((YFS_Return_Disposition)this);
			}
		}
		// Covers new records and a null query result alike, so the getter returns an empty list
		// rather than null.
		if( DispositionTransitionList == null )
		{
			DispositionTransitionList = new ArrayList();
		}
		DispositionTransitionListLoaded = true;
	}

	protected String getDispositionTransitionListWhereClause()
	{
		return(" WHERE YFS_DISPOSITION_TRANSITION.RETURN_DISPOSITION_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// This row has no parent entity for data security checks and locks on itself.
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
		// Example: for an element carrying DispositionCode and Createts, DispositionCode is set
		// and Createts is skipped. Timestamp and date columns are parsed with
		// YTimestamp.newTimestamp, and a null String value is stored as a single space.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two rows are equal by key only when both keys are non-null; otherwise only the same
			// object is equal, so two new rows that both have null keys differ.
			if(o == null || !(o instanceof YFS_Return_DispositionBase))
			{
				return(false);
			}
			YFS_Return_DispositionBase other = (YFS_Return_DispositionBase) o;
			if(!(this.getReturn_Disposition_Key() != null && other.getReturn_Disposition_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getReturn_Disposition_Key(), other.getReturn_Disposition_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals, so set the key before putting the entity into a hash-based collection;
		// the hash changes when the key goes from null to a value.
		if(this.getReturn_Disposition_Key() != null)
		{
		 return( this.getReturn_Disposition_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,RETURN_DISPOSITION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// One epdata object is shared by both extension calls, created lazily; an AFTER_GET_XML
		// extension may replace the returned element through epdata.retVal.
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
		// Only template children that isListTag matches to DispositionTransitionList are expanded,
		// which may trigger the lazy query. The child's first element serves as template and tag
		// name for each transition; with none, each transition uses its default getXML.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("DispositionTransitionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getDispositionTransitionList().iterator();
					while( j.hasNext() )
					{
						YFS_Disposition_Transition anObj = (YFS_Disposition_Transition) j.next();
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
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Unlike getXML, this writes every non-null column and calls no extension points and no child
     * lists.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RETURN_DISPOSITION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RETURN_DISPOSITION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Return_DispositionBase obj )
	{
		// An absent template, or one with no attributes, writes all columns; otherwise only
		// columns the template names are written. Null values are omitted in both cases.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The type dispatch picks the matching setAttribute overload; other non-null values
			// are written as their String.valueOf text.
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

	public final YFS_Return_DispositionBase basicReadXML(YFCElement element)   {
		// The clone snapshots the state before the XML is applied; this object receives the new
		// attributes and the snapshot is returned. Example: with Description A and an element with
		// Description B, this object holds B and the returned copy holds A.
		YFS_Return_DispositionBase retVal = (YFS_Return_DispositionBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Return_Disposition readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Return_Disposition oldVal = (YFS_Return_Disposition) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The AFTER_READ_XML extensions receive the pre-read snapshot as well as the element.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Return_DispositionBase obj = null;
		try
		{
			// super.clone copies the fields shallowly: strings and the transition list stay
			// shared, so cloneFields replaces only the flag sets and timestamps.
			obj = (YFS_Return_DispositionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Return_DispositionBase obj)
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
        // Both update extension points run whether or not any extension is implemented, unlike the
        // XML ones.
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
	      // Calls no EP_ extension points; only the data security extensions run, with
	      // beforeInsert.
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
        // Only the recursive delete validates; validateDelete is empty here, so an override that
        // throws YFCDBException stops the deletion before the home runs it.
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
		// An empty array, so this table supplies no audit references.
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
		// The history homes report true from their own isHistory; this base entity reports false.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which receives this entity to fill the columns a getter or setter
		// asked for.
		home( ).loadRest( this );
	}

}
