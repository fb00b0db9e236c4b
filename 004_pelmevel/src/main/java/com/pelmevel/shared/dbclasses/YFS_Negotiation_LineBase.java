/*
 * Holds one YFS_NEGOTIATION_LINE row in memory as a lazily loaded, change-tracked entity. Each
 * column getter and setter works on two 24-bit sets: loadedFlags records which columns hold
 * values, and flags records which have been changed. The first request for an unloaded column on
 * an existing record calls the home's loadRest. The header and unit-of-measure rows are fetched by
 * key on first use and cached. XML reading and writing walk the home's attribute list, and update,
 * insert and delete go to the home returned by getDBHomeInstance, with registered extension points
 * invoked around them.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Line;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_NEGOTIATION_LINE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Negotiation_LineBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_NEGOTIATION_LINE");
	}

	public String getTableName(){
        // This calls the static method, which cannot be overridden, so a subclass can only change
        // the name returned here by overriding getTableName itself.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String NEGOTIATION_LINE_XMLNAME = "NegotiationLine";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Negotiation_Line.BEFORE_DELETE";
	/**
	 * Each key names an extension point; the update, insert, delete, getXML and readXML methods
	 * below look these up in YFCExtensionPointRegistry before and after their work.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Negotiation_Line.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Negotiation_Line.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Negotiation_Line.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Negotiation_Line.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Negotiation_Line.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Negotiation_Line.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Negotiation_Line.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Negotiation_Line.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Negotiation_Line.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Negotiation_Line.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Negotiation_Line.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Negotiation_Line.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Negotiation_Line.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String NEGOTIATION_LINE_KEY = "NegotiationLineKey";
	/**
	 * These are the XML attribute names of the columns, in the same order as the bit positions in
	 * loadedFlags and the keys put into attributeGroupMap.
	 */
	public static final String LINE_TERMS_NEGOTIATED = "LineTermsNegotiated";
	public static final String LAST_RESPONSE_ORG_CODE = "LastResponseOrgCode";
	public static final String LAST_INITIATOR_RESPONSE_NO = "LastInitiatorResponseNo";
	public static final String NEGOTIATION_HDR_KEY = "NegotiationHdrKey";
	public static final String LAST_NEGOTIATOR_RESPONSE_NO = "LastNegotiatorResponseNo";
	public static final String LINE_ENTITY = "LineEntity";
	public static final String LINE_ENTITY_KEY = "LineEntityKey";
	public static final String PRIME_LINE_NO = "PrimeLineNo";
	public static final String SUB_LINE_NO = "SubLineNo";
	public static final String LAST_RESPONSE_ACTION = "LastResponseAction";
	public static final String ITEM_ID = "ItemID";
	public static final String QUANTITY = "Quantity";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String APPLICATION_ACTION = "ApplicationAction";
	public static final String APPLICATION_REFERENCE = "ApplicationReference";
	public static final String UOM_KEY = "UOMKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Lockid is bit 17 and the rest follow in this order up to Modifyprogid at 23;
	 * getAttributeType maps Lockid to Long and both timestamps to YTimestamp.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( NEGOTIATION_LINE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Negotiation_Line" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Line entities use the YFS_Negotiation_LineDBHome singleton. Every persistence and XML
		// method reaches the home through home(), so overriding this one method redirects all of
		// them.
		return( YFS_Negotiation_LineDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Negotiation_LineDBHome home( )
	{
		// The cast requires getDBHomeInstance to return a YFS_Negotiation_LineDBHome or a subclass
		// of it; any other home raises ClassCastException here.
		return( (YFS_Negotiation_LineDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 23 follow field order: 0 is NegotiationLineKey, 1 is LineTermsNegotiated, 2 is LastResponseOrgCode, 3 is LastInitiatorResponseNo, 4 is NegotiationHdrKey, 5 is LastNegotiatorResponseNo, 6 is LineEntity, 7 is LineEntityKey, 8 is PrimeLineNo, 9 is SubLineNo, 10 is LastResponseAction, 11 is ItemID, 12 is Quantity, 13 is ProductClass, 14 is ApplicationAction, 15 is ApplicationReference, 16 is UOMKey, then 17 to 23 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(24);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The field itself is returned, so a caller that changes the set changes which fields
		// loadField treats as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(24);
	/**
	 * Sets or clears all 24 change bits at once. Passing false makes hasChanged return false until
	 * a setter records a new change.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<24;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Returns true as soon as any of the 24 change bits is set. A setter given a value equal
		// to the current one sets no bit, so it leaves this false.
		for(int i=0;i<24;i++){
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
		// New records are never loaded from storage. An existing record calls loadRest whenever
		// bit i is still clear, so the load must set that bit or the next access loads again.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marks the field as both changed and loaded, so its getter will not call loadRest
		// afterwards and replace the value just set. Listeners are then notified under the field's
		// XML name.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Negotiation_Line object
	 */
	public static YFS_Negotiation_Line newInstance()
	{
		// The entity starts with a null context, so any call that passes getDBContext() to a home
		// or to the registry passes null until setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Negotiation_Line object
	 */
	public static YFS_Negotiation_Line newInstance(YFCDBContext ctx)
	{
		YFS_Negotiation_Line retVal = null;
		try
		{
			// The concrete class is named as a string and created by reflection, so this base
			// depends on it only at run time. A missing class or a failed constructor surfaces as
			// YFCException.
			retVal = (YFS_Negotiation_Line)
				Class.forName("com.pelmevel.omp.customdb.YFS_Negotiation_LineImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// setNewRecord(true) makes loadField skip loading, so getters on a fresh instance return
		// the field defaults, null or 0.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String negotiation_Line_Key = null;
	public String getNegotiation_Line_Key(){
		loadField( 0 );
		return( negotiation_Line_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so for an existing record
	 * the old value sent to listeners is whatever is already in memory.
	 */
	public void setNegotiation_Line_Key( String aValue){
		if( !equals( negotiation_Line_Key , aValue ) ) {
			String oldValue = negotiation_Line_Key;
			negotiation_Line_Key = aValue;
			fieldChanged( 0, "NegotiationLineKey", oldValue, negotiation_Line_Key );
		}
	}
	/**
	 * This reads the field directly without loadField, so it never triggers a load; equals and
	 * hashCode go through the getter instead.
	 */
	public String getPrimaryKey(){
		return( negotiation_Line_Key );
	}
    protected String line_Terms_Negotiated = null;
	public String getLine_Terms_Negotiated(){
		loadField( 1 );
		return( line_Terms_Negotiated );
	}
	/**
	 * Every column setter calls loadField first, so for an existing row the comparison and the old
	 * value sent to listeners use the stored value rather than the in-memory default.
	 */
	public void setLine_Terms_Negotiated( String aValue){
		loadField( 1 );
		// An equal value leaves flags untouched, so setting a field to what it already holds does
		// not count as a change. For example, if the stored value is "Y" and "Y" is set, no bit 1
		// is set and no event is fired.
		if( !equals( line_Terms_Negotiated , aValue ) ) {
			String oldValue = line_Terms_Negotiated;
			line_Terms_Negotiated = aValue;
			fieldChanged( 1, "LineTermsNegotiated", oldValue, line_Terms_Negotiated );
		}
	}
    protected String last_Response_Org_Code = null;
	public String getLast_Response_Org_Code(){
		loadField( 2 );
		return( last_Response_Org_Code );
	}
	public void setLast_Response_Org_Code( String aValue){
		loadField( 2 );
		if( !equals( last_Response_Org_Code , aValue ) ) {
			String oldValue = last_Response_Org_Code;
			last_Response_Org_Code = aValue;
			fieldChanged( 2, "LastResponseOrgCode", oldValue, last_Response_Org_Code );
		}
	}
    protected String last_Initiator_Response_No = null;
	public String getLast_Initiator_Response_No(){
		loadField( 3 );
		return( last_Initiator_Response_No );
	}
	public void setLast_Initiator_Response_No( String aValue){
		loadField( 3 );
		if( !equals( last_Initiator_Response_No , aValue ) ) {
			String oldValue = last_Initiator_Response_No;
			last_Initiator_Response_No = aValue;
			fieldChanged( 3, "LastInitiatorResponseNo", oldValue, last_Initiator_Response_No );
		}
	}
    protected String negotiation_Hdr_Key = null;
	public String getNegotiation_Hdr_Key(){
		loadField( 4 );
		return( negotiation_Hdr_Key );
	}
	public void setNegotiation_Hdr_Key( String aValue){
		loadField( 4 );
		if( !equals( negotiation_Hdr_Key , aValue ) ) {
			String oldValue = negotiation_Hdr_Key;
			negotiation_Hdr_Key = aValue;
			fieldChanged( 4, "NegotiationHdrKey", oldValue, negotiation_Hdr_Key );
		}
	}
    protected String last_Negotiator_Response_No = null;
	public String getLast_Negotiator_Response_No(){
		loadField( 5 );
		return( last_Negotiator_Response_No );
	}
	public void setLast_Negotiator_Response_No( String aValue){
		loadField( 5 );
		if( !equals( last_Negotiator_Response_No , aValue ) ) {
			String oldValue = last_Negotiator_Response_No;
			last_Negotiator_Response_No = aValue;
			fieldChanged( 5, "LastNegotiatorResponseNo", oldValue, last_Negotiator_Response_No );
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
    /**
     * Primitive columns default to 0, so a new record reports 0, not null, for PrimeLineNo until
     * it is set.
     */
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
    protected String last_Response_Action = null;
	public String getLast_Response_Action(){
		loadField( 10 );
		return( last_Response_Action );
	}
	public void setLast_Response_Action( String aValue){
		loadField( 10 );
		if( !equals( last_Response_Action , aValue ) ) {
			String oldValue = last_Response_Action;
			last_Response_Action = aValue;
			fieldChanged( 10, "LastResponseAction", oldValue, last_Response_Action );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 11 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 11 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 11, "ItemID", oldValue, item_Id );
		}
	}
    /**
     * Quantity is a long; getAttributeType reports it as Long.class and writeXML writes it with
     * String.valueOf.
     */
    protected long quantity = 0;
	public long getQuantity(){
		loadField( 12 );
		return( quantity );
	}
	public void setQuantity( long aValue){
		loadField( 12 );
		if( !equals( quantity , aValue ) ) {
			long oldValue = quantity;
			quantity = aValue;
			fieldChanged( 12, "Quantity", oldValue, quantity );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 13 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 13 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 13, "ProductClass", oldValue, product_Class );
		}
	}
    protected String application_Action = null;
	public String getApplication_Action(){
		loadField( 14 );
		return( application_Action );
	}
	public void setApplication_Action( String aValue){
		loadField( 14 );
		if( !equals( application_Action , aValue ) ) {
			String oldValue = application_Action;
			application_Action = aValue;
			fieldChanged( 14, "ApplicationAction", oldValue, application_Action );
		}
	}
    protected String application_Reference = null;
	public String getApplication_Reference(){
		loadField( 15 );
		return( application_Reference );
	}
	public void setApplication_Reference( String aValue){
		loadField( 15 );
		if( !equals( application_Reference , aValue ) ) {
			String oldValue = application_Reference;
			application_Reference = aValue;
			fieldChanged( 15, "ApplicationReference", oldValue, application_Reference );
		}
	}
    protected String uom_Key = null;
	public String getUom_Key(){
		loadField( 16 );
		return( uom_Key );
	}
	public void setUom_Key( String aValue){
		loadField( 16 );
		if( !equals( uom_Key , aValue ) ) {
			String oldValue = uom_Key;
			uom_Key = aValue;
			fieldChanged( 16, "UOMKey", oldValue, uom_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 17 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 17 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 17, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change event from the current value to newValue without storing newValue or
     * touching flags, so the lockid field keeps its old value.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Both timestamp fields are copied by cloneFields, so a clone never shares these objects with
     * the original.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 18 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 18 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 18, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 19 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 19 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 19, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 20 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 20 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 20, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 21 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 21 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 21, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 22 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 22 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 22, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 23 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 23 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 23, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * This is set once the header reference has been resolved, even to null, so a void key or an
     * empty result is not looked up again.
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
        // The header is resolved on the first call only. Changing NegotiationHdrKey afterwards
        // does not reload this cached object unless setNegotiation_Hdr is called.
        if( !negotiation_HdrLoaded) {
			loadnegotiation_Hdr();
		}
        return( negotiation_Hdr);
    }

    /**
     * This also marks the reference loaded, so passing null here stops any later lookup.
     */
    public void setNegotiation_Hdr( YFS_Negotiation_Hdr aValue)
    {
        negotiation_Hdr = aValue;
        negotiation_HdrLoaded = true;
    }

    protected void loadnegotiation_Hdr()
    {
		// A void key caches null without running a query.
		if( YFCCommon.isVoid( getNegotiation_Hdr_Key())) {
			setNegotiation_Hdr( null );
		}
        else {
			// The query is parameterised: the key is bound through YFCAttrType rather than placed
			// into the SQL text.
			String whereClause = " WHERE (YFS_NEGOTIATION_HDR.NEGOTIATION_HDR_KEY = ? )";
			Object[] arr = { new YFCAttrType( "NegotiationHdrKey", YFCEntityDBHome.fixDBStringForPS(getNegotiation_Hdr_Key()), "String" ) };
			setNegotiation_Hdr((YFS_Negotiation_Hdr)YFS_Negotiation_HdrDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
		// This follows the same pattern as the header: a void UOMKey caches null, otherwise one
		// lookup by UOM_KEY is made through YFS_UomDBHome.
		if( YFCCommon.isVoid( getUom_Key())) {
			setUom( null );
		}
        else {
			String whereClause = " WHERE (YFS_UOM.UOM_KEY = ? )";
			Object[] arr = { new YFCAttrType( "UOMKey", YFCEntityDBHome.fixDBStringForPS(getUom_Key()), "String" ) };
			setUom((YFS_Uom)YFS_UomDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null for any relationship name, so no parent entity is offered for data-security
	 * checks.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The line is its own locking entity rather than deferring to its header.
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
		// Only names in the home's attribute list are read, so unknown attributes in the element
		// are ignored. For example, <NegotiationLine ItemID="A1" Foo="x"/> sets ItemID only.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed into YTimestamp. Every other value goes to
				// setAttrForXMLName as a string, and a null value for a String column becomes a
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
			// Null or an object that is not a line is never equal.
			if(o == null || !(o instanceof YFS_Negotiation_LineBase))
			{
				return(false);
			}
			YFS_Negotiation_LineBase other = (YFS_Negotiation_LineBase) o;
			// When either key is null, only the same instance counts as equal, so two unsaved
			// lines without keys stay distinct.
			if(!(this.getNegotiation_Line_Key() != null && other.getNegotiation_Line_Key() != null))
			{
				return( this == o );
			}
			// When both keys are present, equal keys mean equal entities even if other fields
			// differ. The getters here can trigger loadField(0).
			return( equals( this.getNegotiation_Line_Key(), other.getNegotiation_Line_Key() ) );
	}

	public int hashCode( )
	{
		// This matches equals: keyed entities hash by key and unkeyed ones by identity. Giving a
		// line a key after it has been placed in a hash-based collection changes its hash there.
		if(this.getNegotiation_Line_Key() != null)
		{
		 return( this.getNegotiation_Line_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,NEGOTIATION_LINE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is created only when a before or after extension is registered, and the same
		// object is shared by both calls.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element name comes from the caller, so the same row can be written under a different
		// tag.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Only template children named Negotiation_Hdr or Uom add nested XML; each triggers the
		// lazy load and passes the child on as that entity's template. Other children are ignored.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Negotiation_Hdr".equals(tagName ) && getNegotiation_Hdr() != null) {
					retVal.appendChild( getNegotiation_Hdr().getXML( doc, tmpNode, tagName));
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
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after-extension may replace the element, and whatever it leaves in epdata.retVal
			// is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and no extension points; basicDBGetXML below does the
     * same but is final, so subclasses cannot change it.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( NEGOTIATION_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( NEGOTIATION_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Passing this as obj means the values are read through this entity's getAttrForXMLName.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Negotiation_LineBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one without attributes, means every column is written; otherwise
		// only the columns named on the template are written. For example, a template carrying
		// ItemID and Quantity yields just those two attributes.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// A null value produces no attribute. YTime and YFCDate values use their typed
			// setters, Doubles use the numeric setter, and everything else is written with
			// String.valueOf.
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

	public final YFS_Negotiation_LineBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the
		// earlier values and this entity holds the new ones.
		YFS_Negotiation_LineBase retVal = (YFS_Negotiation_LineBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Negotiation_Line readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read copy, and the after-read extension receives it together with the
        // element.
        YFS_Negotiation_Line oldVal = (YFS_Negotiation_Line) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Class getAttributeType( String attrName )
    {
        // Maps each XML attribute name to the Java type of its column, boxed for primitives, and
        // any other name gives null. For example, "Quantity" returns Long.class and "SubLineNo"
        // returns Integer.class.
        if ( NEGOTIATION_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LINE_TERMS_NEGOTIATED.equals( attrName) ){
			return( String.class );
		}
        if ( LAST_RESPONSE_ORG_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( LAST_INITIATOR_RESPONSE_NO.equals( attrName) ){
			return( String.class );
		}
        if ( NEGOTIATION_HDR_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LAST_NEGOTIATOR_RESPONSE_NO.equals( attrName) ){
			return( String.class );
		}
        if ( LINE_ENTITY.equals( attrName) ){
			return( String.class );
		}
        if ( LINE_ENTITY_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( PRIME_LINE_NO.equals( attrName) ){
			return( Integer.class );
		}
        if ( SUB_LINE_NO.equals( attrName) ){
			return( Integer.class );
		}
        if ( LAST_RESPONSE_ACTION.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_ID.equals( attrName) ){
			return( String.class );
		}
        if ( QUANTITY.equals( attrName) ){
			return( Long.class );
		}
        if ( PRODUCT_CLASS.equals( attrName) ){
			return( String.class );
		}
        if ( APPLICATION_ACTION.equals( attrName) ){
			return( String.class );
		}
        if ( APPLICATION_REFERENCE.equals( attrName) ){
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

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the keys of attributeGroupMap in insertion order, the 24 names from
        // NegotiationLineKey to Modifyprogid, as the map's own key view.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group name counts as the default group; any other name returns null rather than an
       // empty set.
       if( xmlGroupName == null || NEGOTIATION_LINE_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Each column name maps to the single group NegotiationLine, and the LinkedHashMap keeps the
     * put order below for getXMLAttributeNames.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( NEGOTIATION_LINE_KEY, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( LINE_TERMS_NEGOTIATED, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( LAST_RESPONSE_ORG_CODE, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( LAST_INITIATOR_RESPONSE_NO, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( NEGOTIATION_HDR_KEY, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( LAST_NEGOTIATOR_RESPONSE_NO, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( LINE_ENTITY, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( LINE_ENTITY_KEY, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( PRIME_LINE_NO, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( SUB_LINE_NO, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( LAST_RESPONSE_ACTION, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( ITEM_ID, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( QUANTITY, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( PRODUCT_CLASS, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( APPLICATION_ACTION, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( APPLICATION_REFERENCE, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( UOM_KEY, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( LOCKID, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( CREATETS, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( MODIFYTS, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, NEGOTIATION_LINE_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, NEGOTIATION_LINE_XMLNAME );
    }

	/**
	 * The table has no extended columns, so there is nothing to read.
	 */
	public void setExtendedAttributes(YFCElement element)
	{
	}

	public Object clone()
	{
		YFS_Negotiation_LineBase obj = null;
		try
		{
			// cloneFields gives the copy its own flag sets and timestamps, so setting a field on
			// one does not mark the other as changed or loaded.
			obj = (YFS_Negotiation_LineBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException, in which case callers
		// such as basicReadXML get null.
		return( null );
	}

	private final void cloneFields(YFS_Negotiation_LineBase obj)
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
        // Before-extensions run first, the home performs the update, then after-extensions run. An
        // exception from the home propagates and skips the after call.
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
        // The home walks the object tree; the extension points run once, around the whole
        // recursive update.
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
	      // Runs the data-security hook named beforeInsert instead of the insert extension points,
	      // then calls the home's insertNoKeyGen.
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
        // validateDelete runs after the before-recursive extensions and before anything is
        // removed. It is empty here, so only an override that throws YFCDBException stops the
        // delete; delete() below does not call it.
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
		// An empty array means the line reports no audit references.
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
		// Returns false for this base entity.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the table's home; loadField is the caller within this class.
		home( ).loadRest( this );
	}

}
