/*
 * Represents one row of YFS_RESPONSE_LINE_DTL as an entity with 18 columns, tracked by two bitsets
 * indexed in field order: loadedFlags marks columns already in memory and flags marks columns
 * changed through setters. Getters and most setters first call loadField, which on an existing row
 * asks the DB home to read the remaining columns. Each setter that sees a different value stores
 * it, sets both bits and fires a property change. The related response line and UOM are fetched
 * lazily by key and cached. XML output, XML input and every insert, update and delete go through
 * the DB home, with registered extension points invoked before and after.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Response_Line;
import com.pelmevel.shared.dbi.YFS_Response_Line_Dtl;
import com.pelmevel.shared.dbi.YFS_Uom;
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
 * strategy is that YFS_RESPONSE_LINE_DTL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Response_Line_DtlBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same string, so the table code and table name always agree.
		return("YFS_RESPONSE_LINE_DTL");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String RESPONSE_LINE_DTL_XMLNAME = "LineTermsDetail";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Response_Line_Dtl.BEFORE_DELETE";
	/**
	 * Each BEFORE/AFTER pair brackets one operation below and is passed to
	 * YFCExtensionPointRegistry by name.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Response_Line_Dtl.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Response_Line_Dtl.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Response_Line_Dtl.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML hooks are invoked only when isImplemented reports an
	 * implementation; the update, insert and delete hooks are invoked unconditionally.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Response_Line_Dtl.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Response_Line_Dtl.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Response_Line_Dtl.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Response_Line_Dtl.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Response_Line_Dtl.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Response_Line_Dtl.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Response_Line_Dtl.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Response_Line_Dtl.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Response_Line_Dtl.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Response_Line_Dtl.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String RESPONSE_LINE_DTL_KEY = "ResponseLineDtlKey";
	/**
	 * These names are used as XML attribute names, as the property names in change events and as
	 * the keys of getAttributeType.
	 */
	public static final String RESPONSE_LINE_KEY = "ResponseLineKey";
	public static final String OPTION_NO = "OptionNo";
	public static final String NEGOTIATION_HDR_KEY = "NegotiationHdrKey";
	public static final String NEGOTIATION_LINE_KEY = "NegotiationLineKey";
	public static final String ITEM_ID = "ItemID";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String SEQUENCE_NO = "SequenceNo";
	public static final String QUANTITY = "Quantity";
	public static final String RESPONSE_KEY = "ResponseKey";
	public static final String UOM_KEY = "UOMKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any attribute that isHouseKeepingField reports, so these columns are not
	 * taken from incoming XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( RESPONSE_LINE_DTL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Response_Line_Dtl" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result, so an override of getDBHomeInstance must return a
		// YFS_Response_Line_DtlDBHome or every persistence call fails with a ClassCastException.
		return( YFS_Response_Line_DtlDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Response_Line_DtlDBHome home( )
	{
		return( (YFS_Response_Line_DtlDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is ResponseLineDtlKey, 1 is ResponseLineKey, 2 is OptionNo, 3 is NegotiationHdrKey, 4 is NegotiationLineKey, 5 is ItemID, 6 is ProductClass, 7 is SequenceNo, 8 is Quantity, 9 is ResponseKey, 10 is UOMKey, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live BitSet is returned, not a copy, so a caller that sets or clears bits changes
		// which columns loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * Only the change bits are touched; true marks all 18 columns as changed, false makes
	 * hasChanged return false, and loadedFlags stays as it was.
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
	 * Stops at the first set bit among 0 to 17, so a single changed column is enough to return
	 * true.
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
		// A new record has no row to read from, so it never loads lazily. For an existing row, one
		// clear bit triggers loadRest. For example, if only the key was read, getItem_Id finds bit
		// 5 clear and calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit keeps later getters and setters for this column from calling
		// loadRest for it. The event is fired after the field is assigned, so listeners already
		// see the new value stored.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Response_Line_Dtl object
	 */
	public static YFS_Response_Line_Dtl newInstance()
	{
		// The instance gets a null DB context; setDBContext must supply one before calls that use
		// getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Response_Line_Dtl object
	 */
	public static YFS_Response_Line_Dtl newInstance(YFCDBContext ctx)
	{
		YFS_Response_Line_Dtl retVal = null;
		try
		{
			// The concrete class is created by name through reflection. Any failure, such as the
			// class not being found, having no usable no-arg constructor or not casting, is
			// rethrown wrapped in YFCException.
			retVal = (YFS_Response_Line_Dtl)
				Class.forName("com.pelmevel.omp.customdb.YFS_Response_Line_DtlImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip loadRest, so getters on a fresh instance
		// return defaults: null for Strings and timestamps, 0 for longs.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String response_Line_Dtl_Key = null;
	public String getResponse_Line_Dtl_Key(){
		loadField( 0 );
		return( response_Line_Dtl_Key );
	}
	public void setResponse_Line_Dtl_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first. The comparison and the
		// old value in the event use whatever key is in memory.
		if( !equals( response_Line_Dtl_Key , aValue ) ) {
			String oldValue = response_Line_Dtl_Key;
			response_Line_Dtl_Key = aValue;
			fieldChanged( 0, "ResponseLineDtlKey", oldValue, response_Line_Dtl_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it never triggers loadRest. equals and
		// hashCode go through the getter instead.
		return( response_Line_Dtl_Key );
	}
    protected String response_Line_Key = null;
	public String getResponse_Line_Key(){
		loadField( 1 );
		return( response_Line_Key );
	}
	public void setResponse_Line_Key( String aValue){
		// Loading before comparing makes the comparison and the old value in the event reflect the
		// stored column rather than the default.
		loadField( 1 );
		if( !equals( response_Line_Key , aValue ) ) {
			String oldValue = response_Line_Key;
			response_Line_Key = aValue;
			fieldChanged( 1, "ResponseLineKey", oldValue, response_Line_Key );
		}
	}
    protected long option_No = 0;
	public long getOption_No(){
		loadField( 2 );
		return( option_No );
	}
	public void setOption_No( long aValue){
		loadField( 2 );
		if( !equals( option_No , aValue ) ) {
			long oldValue = option_No;
			option_No = aValue;
			fieldChanged( 2, "OptionNo", oldValue, option_No );
		}
	}
    protected String negotiation_Hdr_Key = null;
	public String getNegotiation_Hdr_Key(){
		loadField( 3 );
		return( negotiation_Hdr_Key );
	}
	public void setNegotiation_Hdr_Key( String aValue){
		loadField( 3 );
		if( !equals( negotiation_Hdr_Key , aValue ) ) {
			String oldValue = negotiation_Hdr_Key;
			negotiation_Hdr_Key = aValue;
			fieldChanged( 3, "NegotiationHdrKey", oldValue, negotiation_Hdr_Key );
		}
	}
    protected String negotiation_Line_Key = null;
	public String getNegotiation_Line_Key(){
		loadField( 4 );
		return( negotiation_Line_Key );
	}
	public void setNegotiation_Line_Key( String aValue){
		loadField( 4 );
		if( !equals( negotiation_Line_Key , aValue ) ) {
			String oldValue = negotiation_Line_Key;
			negotiation_Line_Key = aValue;
			fieldChanged( 4, "NegotiationLineKey", oldValue, negotiation_Line_Key );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 5 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 5 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 5, "ItemID", oldValue, item_Id );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 6 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 6 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 6, "ProductClass", oldValue, product_Class );
		}
	}
    protected long sequence_No = 0;
	public long getSequence_No(){
		loadField( 7 );
		return( sequence_No );
	}
	public void setSequence_No( long aValue){
		loadField( 7 );
		if( !equals( sequence_No , aValue ) ) {
			long oldValue = sequence_No;
			sequence_No = aValue;
			fieldChanged( 7, "SequenceNo", oldValue, sequence_No );
		}
	}
    protected long quantity = 0;
	public long getQuantity(){
		loadField( 8 );
		return( quantity );
	}
	public void setQuantity( long aValue){
		// Example: an existing row stores Quantity 5 but column 8 is not loaded yet. Without
		// loadField, setQuantity(0) would compare against the default 0, see no difference and
		// record no change.
		loadField( 8 );
		if( !equals( quantity , aValue ) ) {
			long oldValue = quantity;
			quantity = aValue;
			fieldChanged( 8, "Quantity", oldValue, quantity );
		}
	}
    protected String response_Key = null;
	public String getResponse_Key(){
		loadField( 9 );
		return( response_Key );
	}
	public void setResponse_Key( String aValue){
		loadField( 9 );
		if( !equals( response_Key , aValue ) ) {
			String oldValue = response_Key;
			response_Key = aValue;
			fieldChanged( 9, "ResponseKey", oldValue, response_Key );
		}
	}
    protected String uom_Key = null;
	public String getUom_Key(){
		loadField( 10 );
		return( uom_Key );
	}
	public void setUom_Key( String aValue){
		loadField( 10 );
		if( !equals( uom_Key , aValue ) ) {
			String oldValue = uom_Key;
			uom_Key = aValue;
			fieldChanged( 10, "UOMKey", oldValue, uom_Key );
		}
	}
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
     * Fires a Lockid event from the current lockid to newValue without storing newValue or
     * touching either bitset.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Timestamps are mutable objects, so cloneFields copies them rather than sharing them between
     * clones.
     */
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
     * setResponse_Line sets this even when the value is null, so a blank key or a missing row is
     * looked up at most once until the cache is replaced.
     */
    boolean response_LineLoaded = false;
    protected YFS_Response_Line response_Line;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Response_Line
     */
    public  YFS_Response_Line getResponse_Line()
    {
        // The lookup is lazy and cached. Changing the key through setResponse_Line_Key does not
        // clear the cache, so the earlier entity is returned until setResponse_Line is called.
        if( !response_LineLoaded) {
			loadresponse_Line();
		}
        return( response_Line);
    }

    public void setResponse_Line( YFS_Response_Line aValue)
    {
        response_Line = aValue;
        response_LineLoaded = true;
    }

    protected void loadresponse_Line()
    {
		// A void key stores null without a query. Otherwise a parameterized select on
		// RESPONSE_LINE_KEY runs in this entity's DB context, with the key passed through
		// fixDBStringForPS.
		if( YFCCommon.isVoid( getResponse_Line_Key())) {
			setResponse_Line( null );
		}
        else {
			String whereClause = " WHERE (YFS_RESPONSE_LINE.RESPONSE_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ResponseLineKey", YFCEntityDBHome.fixDBStringForPS(getResponse_Line_Key()), "String" ) };
			setResponse_Line((YFS_Response_Line)YFS_Response_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean uomLoaded = false;
    protected YFS_Uom uom;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Uom
     */
    public  YFS_Uom getUom()
    {
        // Same caching as getResponse_Line: the first call loads, and later calls return the
        // cached value until setUom replaces it.
        if( !uomLoaded) {
			loaduom();
		}
        return( uom);
    }

    public void setUom( YFS_Uom aValue)
    {
        uom = aValue;
        uomLoaded = true;
    }

    protected void loaduom()
    {
		// A void UOM key caches null without a query; otherwise YFS_UOM is queried by UOM_KEY
		// using a bound parameter.
		if( YFCCommon.isVoid( getUom_Key())) {
			setUom( null );
		}
        else {
			String whereClause = " WHERE (YFS_UOM.UOM_KEY = ? )";
			Object[] arr = { new YFCAttrType( "UOMKey", YFCEntityDBHome.fixDBStringForPS(getUom_Key()), "String" ) };
			setUom((YFS_Uom)YFS_UomDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returning null means no parent entity is offered for data security, whatever the
		// relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row locks on itself rather than on a parent entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list, so only known columns are read. Attributes missing from
		// the element leave their fields untouched. Timestamp and date columns are parsed with
		// YTimestamp.newTimestamp; other values go to setAttrForXMLName as strings, and a null
		// value for a String column is stored as a single space.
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
			// Two rows are equal only when both keys are non-null and match; if either key is
			// null, only the same object is equal. Reading the keys through the getter may call
			// loadRest on an existing row.
			if(o == null || !(o instanceof YFS_Response_Line_DtlBase))
			{
				return(false);
			}
			YFS_Response_Line_DtlBase other = (YFS_Response_Line_DtlBase) o;
			if(!(this.getResponse_Line_Dtl_Key() != null && other.getResponse_Line_Dtl_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getResponse_Line_Dtl_Key(), other.getResponse_Line_Dtl_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when the key is set, otherwise the identity-based hash
		// from the superclass.
		if(this.getResponse_Line_Dtl_Key() != null)
		{
		 return( this.getResponse_Line_Dtl_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,RESPONSE_LINE_DTL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is created only when a before hook exists; the after branch creates it if needed,
		// so both hooks share one object.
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
		// Only template children named Response_Line or Uom add nested elements, each built with
		// that child as its template. Nested elements appear only when the related entity exists,
		// and checking this may run the lazy query. Other child tags are ignored.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Response_Line".equals(tagName ) && getResponse_Line() != null) {
					retVal.appendChild( getResponse_Line().getXML( doc, tmpNode, tagName));
				}
				else if ("Uom".equals(tagName ) && getUom() != null) {
					retVal.appendChild( getUom().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// An after hook may replace epdata.retVal, and the element it leaves there is the one
			// returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // No template is passed, so every column with a non-null value is written, with no nested
        // elements and no extension hooks.
        YFCElement retVal =doc.createElement( RESPONSE_LINE_DTL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( RESPONSE_LINE_DTL_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Response_Line_DtlBase obj )
	{
		// A null template or one with no attributes writes all columns. Otherwise only the columns
		// named in the template are written. For example, a template with only ItemID and Quantity
		// attributes yields just those two. Null values are always skipped.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime, YFCDate and Double values use their typed setAttribute overloads; every other
			// non-null value is written with String.valueOf.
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

	public final YFS_Response_Line_DtlBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so the returned object is the
		// state before reading, while this object receives the new values.
		YFS_Response_Line_DtlBase retVal = (YFS_Response_Line_DtlBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Response_Line_Dtl readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The snapshot taken before the XML was applied is what the after hook receives as its old
        // value and what the caller gets back.
        YFS_Response_Line_Dtl oldVal = (YFS_Response_Line_Dtl) basicReadXML( element );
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
     * Matching is exact and case-sensitive against the XML names. Numeric columns report Long,
     * timestamps report YTimestamp and the rest report String. An unknown name returns null.
     */
    public static Class getAttributeType( String attrName )
    {
        if ( RESPONSE_LINE_DTL_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( RESPONSE_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( OPTION_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( NEGOTIATION_HDR_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( NEGOTIATION_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_ID.equals( attrName) ){
			return( String.class );
		}
        if ( PRODUCT_CLASS.equals( attrName) ){
			return( String.class );
		}
        if ( SEQUENCE_NO.equals( attrName) ){
			return( Long.class );
		}
        if ( QUANTITY.equals( attrName) ){
			return( Long.class );
		}
        if ( RESPONSE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( UOM_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LOCKID.equals( attrName) ){
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        return( null );
    }

	public Object clone()
	{
		YFS_Response_Line_DtlBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own bitsets
			// and timestamps, so change tracking and timestamps on the clone are independent,
			// while Strings and the cached related entities stay shared. If
			// CloneNotSupportedException is thrown, null is returned.
			obj = (YFS_Response_Line_DtlBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Response_Line_DtlBase obj)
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
        // The order is before hook, home update, after hook. An exception from the home propagates
        // and the after hook does not run.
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
        // Uses the recursive hooks and home().updateRecursive; the plain update hooks are not
        // invoked here.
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
        // Both insert hooks run around home().insert. insertNoKeyGen instead skips them.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data security extensions run, with the action name beforeInsert; no
	      // EP_BEFORE_INSERT or EP_AFTER_INSERT hook fires on this path.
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
        // validateDelete runs after the before hook and before the home deletes anything, so an
        // exception from it stops the delete. delete() does not call validateDelete.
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
		// An empty array means this row reports no audit references.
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
		// Always false, so this entity is never treated as a history row.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home fills in the columns not yet read. loadField calls this whenever a needed bit
		// in loadedFlags is clear on an existing row.
		home( ).loadRest( this );
	}

}
