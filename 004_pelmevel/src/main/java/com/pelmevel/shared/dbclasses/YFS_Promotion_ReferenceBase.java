/*
 * Represents one YFS_PROMOTION_REFERENCE row as an entity with lazy column loading, change
 * tracking, XML conversion and audit output. Each getter calls loadField, so an existing row pulls
 * its unloaded columns through the home's loadRest on first access; each setter records its bit in
 * flags and loadedFlags and fires a property change. The related order header, promotion and
 * award-reference-mapping list are queried on first use and cached behind their own loaded flags.
 * getXML, readXML and the insert, update and delete methods wrap the home calls with before and
 * after extension-point invocations.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_PROMOTION_REFERENCE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Promotion_ReferenceBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_PROMOTION_REFERENCE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PROMOTION_REFERENCE_XMLNAME = "PromotionReference";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Promotion_Reference.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Promotion_Reference.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Promotion_Reference.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Promotion_Reference.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Promotion_Reference.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Promotion_Reference.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Promotion_Reference.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Promotion_Reference.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Promotion_Reference.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Promotion_Reference.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Promotion_Reference.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Promotion_Reference.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Promotion_Reference.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Promotion_Reference.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PROMOTION_REFERENCE_KEY = "PromotionReferenceKey";
	public static final String IS_VALID = "IsValid";
	public static final String DENIAL_REASON = "DenialReason";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String PROMOTION_AWARD_KEY = "PromotionAwardKey";
	public static final String PROMOTION_KEY = "PromotionKey";
	public static final String REFERENCE_SEQUENCE = "ReferenceSequence";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";
	public static final String REFERENCE_ID = "ReferenceId";
	public static final String IS_UNIQUE = "IsUnique";
	public static final String REFERENCE_APPLIED = "ReferenceApplied";

	public String getEntityMetaName()
	{
		return( PROMOTION_REFERENCE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Promotion_Reference" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every SQL call in this class goes through home(), which uses this method, so the table
		// touched is the one of whatever home is returned here.
		return( YFS_Promotion_ReferenceDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Promotion_ReferenceDBHome home( )
	{
		return( (YFS_Promotion_ReferenceDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 16 follow field order: 0 is PromotionReferenceKey, 1 is IsValid, 2 is DenialReason, 3 is OrderHeaderKey, 4 is PromotionAwardKey, 5 is PromotionKey, 6 is ReferenceSequence, then 7 to 13 for the housekeeping fields, 14 is ReferenceId, 15 is IsUnique, 16 is ReferenceApplied.
	 */
	BitSet loadedFlags = new BitSet(17);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so bits the caller sets or clears change later
		// loadField checks.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(17);
	/**
	 * Passing true marks all 17 fields changed and false clears them all; loadedFlags is left as
	 * it is.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<17;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Stops at the first set change bit; an entity on which no setter changed a value reports
		// false.
		for(int i=0;i<17;i++){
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
		// New records never load, since there is no stored row; for an existing row, asking for
		// any column whose bit is clear, e.g. IsValid when only bit 0 is set, calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well as the changed bit keeps later gets and sets of this
		// field from calling loadRest for it.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Promotion_Reference object
	 */
	public static YFS_Promotion_Reference newInstance()
	{
		// The instance gets a null context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Promotion_Reference object
	 */
	public static YFS_Promotion_Reference newInstance(YFCDBContext ctx)
	{
		YFS_Promotion_Reference retVal = null;
		try
		{
			// The implementation class is loaded by name; a lookup, creation or cast failure is
			// caught and rethrown as YFCException.
			retVal = (YFS_Promotion_Reference)
				Class.forName("com.pelmevel.omp.customdb.YFS_Promotion_ReferenceImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new makes loadField skip loading and gives it an empty mapping list without a
		// query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String promotion_Reference_Key = null;
	public String getPromotion_Reference_Key(){
		loadField( 0 );
		return( promotion_Reference_Key );
	}
	public void setPromotion_Reference_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so setting the key
		// never calls loadRest.
		if( !equals( promotion_Reference_Key , aValue ) ) {
			String oldValue = promotion_Reference_Key;
			promotion_Reference_Key = aValue;
			fieldChanged( 0, "PromotionReferenceKey", oldValue, promotion_Reference_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField.
	 */
	public String getPrimaryKey(){
		return( promotion_Reference_Key );
	}
    protected String is_Valid = null;
	public String getIs_Valid(){
		loadField( 1 );
		return( is_Valid );
	}
	public void setIs_Valid( String aValue){
		// Loading before comparing makes oldValue the stored column value, so both the equality
		// check and the property change event see what the row actually holds.
		loadField( 1 );
		if( !equals( is_Valid , aValue ) ) {
			String oldValue = is_Valid;
			is_Valid = aValue;
			fieldChanged( 1, "IsValid", oldValue, is_Valid );
		}
	}
    protected String denial_Reason = null;
	public String getDenial_Reason(){
		loadField( 2 );
		return( denial_Reason );
	}
	public void setDenial_Reason( String aValue){
		loadField( 2 );
		if( !equals( denial_Reason , aValue ) ) {
			String oldValue = denial_Reason;
			denial_Reason = aValue;
			fieldChanged( 2, "DenialReason", oldValue, denial_Reason );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 3 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 3 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 3, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String promotion_Award_Key = null;
	public String getPromotion_Award_Key(){
		loadField( 4 );
		return( promotion_Award_Key );
	}
	public void setPromotion_Award_Key( String aValue){
		loadField( 4 );
		if( !equals( promotion_Award_Key , aValue ) ) {
			String oldValue = promotion_Award_Key;
			promotion_Award_Key = aValue;
			fieldChanged( 4, "PromotionAwardKey", oldValue, promotion_Award_Key );
		}
	}
    protected String promotion_Key = null;
	public String getPromotion_Key(){
		loadField( 5 );
		return( promotion_Key );
	}
	public void setPromotion_Key( String aValue){
		loadField( 5 );
		if( !equals( promotion_Key , aValue ) ) {
			String oldValue = promotion_Key;
			promotion_Key = aValue;
			fieldChanged( 5, "PromotionKey", oldValue, promotion_Key );
		}
	}
    /**
     * Starts at 0 rather than null, so a new record reports 0 until a value is set.
     */
    protected Long reference_Sequence = 0L;
	public Long getReference_Sequence(){
		loadField( 6 );
		return( reference_Sequence );
	}
	public void setReference_Sequence( Long aValue){
		loadField( 6 );
		if( !equals( reference_Sequence , aValue ) ) {
			Long oldValue = reference_Sequence;
			reference_Sequence = aValue;
			fieldChanged( 6, "ReferenceSequence", oldValue, reference_Sequence );
		}
	}
	public void setReference_Sequence( long aValue){
		// Boxes the primitive and goes through the Long setter, so change tracking is the same for
		// both overloads.
		setReference_Sequence( Long.valueOf(aValue) );
	}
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
    void fireLockIdChange(long newValue) {
        // Notifies listeners of a Lockid change without storing newValue or setting any flag, so
        // lockid and the change bits stay as they were.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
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
    protected String reference_Id = null;
	public String getReference_Id(){
		loadField( 14 );
		return( reference_Id );
	}
	public void setReference_Id( String aValue){
		loadField( 14 );
		if( !equals( reference_Id , aValue ) ) {
			String oldValue = reference_Id;
			reference_Id = aValue;
			fieldChanged( 14, "ReferenceId", oldValue, reference_Id );
		}
	}
    protected String is_Unique = null;
	public String getIs_Unique(){
		loadField( 15 );
		return( is_Unique );
	}
	public void setIs_Unique( String aValue){
		loadField( 15 );
		if( !equals( is_Unique , aValue ) ) {
			String oldValue = is_Unique;
			is_Unique = aValue;
			fieldChanged( 15, "IsUnique", oldValue, is_Unique );
		}
	}
    protected String reference_Applied = null;
	public String getReference_Applied(){
		loadField( 16 );
		return( reference_Applied );
	}
	public void setReference_Applied( String aValue){
		loadField( 16 );
		if( !equals( reference_Applied , aValue ) ) {
			String oldValue = reference_Applied;
			reference_Applied = aValue;
			fieldChanged( 16, "ReferenceApplied", oldValue, reference_Applied );
		}
	}
    /**
     * Becomes true once the header is fetched or assigned, including when it is null, so a row
     * with no header is not queried again.
     */
    boolean orderHeaderLoaded = false;
    protected YFS_Order_Header orderHeader;

    public boolean isOrderHeaderLoaded()
    {
        return ( orderHeaderLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrderHeader()
    {
        // The first call runs the query; later calls return the cached header.
        if( !orderHeaderLoaded) {
			loadorderHeader();
		}
        return( orderHeader);
    }

    public void setOrderHeader( YFS_Order_Header aValue)
    {
        orderHeader = aValue;
        // Assigning marks the relation loaded, so getOrderHeader will not query afterwards even
        // when aValue is null.
        orderHeaderLoaded = true;
    }

    protected void loadorderHeader()
    {
		// When YFCCommon.isVoid reports the key void, the header is set to null without a query;
		// getOrder_Header_Key may call loadRest first.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// Selects the header row whose ORDER_HEADER_KEY matches, with the key bound as the
			// single prepared-statement parameter.
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean PromotionAwardReferenceMappingListLoaded = false;
    protected List<YFS_Promotion_Award_Reference_Mapping> PromotionAwardReferenceMappingList = null;
	public List<YFS_Promotion_Award_Reference_Mapping> getPromotionAwardReferenceMappingList()
	{
		if(!PromotionAwardReferenceMappingListLoaded) {
		    loadPromotionAwardReferenceMappingList();
		}
		return( PromotionAwardReferenceMappingList );
	}

	public void setPromotionAwardReferenceMappingList(List aList)
	{
		PromotionAwardReferenceMappingList = aList;
		PromotionAwardReferenceMappingListLoaded = true;
	}
	protected void loadPromotionAwardReferenceMappingList()
	{
		// A new record has no stored children, so no query is made and the list is left to the
		// empty-list step below.
		if( !isNewRecord() )
		{
			String whereClause = getPromotionAwardReferenceMappingListWhereClause();
			Object[] arr = { new YFCAttrType( "PromotionReferenceKey", YFCEntityDBHome.fixDBStringForPS(getPromotion_Reference_Key()), "String" ) };
			// The single placeholder of the where clause is bound to this row's
			// PromotionReferenceKey.
			PromotionAwardReferenceMappingList = YFS_Promotion_Award_Reference_MappingDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PromotionAwardReferenceMappingList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion_Award_Reference_Mapping o = (YFS_Promotion_Award_Reference_Mapping) i.next();
				// Each loaded mapping is given this instance as its promotion reference.
				o.setPromotion_Reference((YFS_Promotion_Reference)this);
			}
		}
		// A new record or a null query result leaves an empty list, so callers can iterate without
		// checking for null.
		if( PromotionAwardReferenceMappingList == null )
		{
			PromotionAwardReferenceMappingList = new ArrayList();
		}
		// Marked loaded in every case, so the query runs at most once until
		// setPromotionAwardReferenceMappingList replaces the list.
		PromotionAwardReferenceMappingListLoaded = true;
	}

	protected String getPromotionAwardReferenceMappingListWhereClause()
	{
		return(" WHERE YFS_PROMOTION_AWARD_REFERENCE_MAPPING.PROMOTION_REFERENCE_KEY=  ? ");
	}

    boolean promotionLoaded = false;
    protected YFS_Promotion promotion;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Promotion
     */
    public  YFS_Promotion getPromotion()
    {
        if( !promotionLoaded) {
			loadpromotion();
		}
        return( promotion);
    }

    public void setPromotion( YFS_Promotion aValue)
    {
        promotion = aValue;
        promotionLoaded = true;
    }

    protected void loadpromotion()
    {
		// A void PromotionKey stores a null promotion without querying; otherwise the promotion
		// row with a matching PROMOTION_KEY is selected.
		if( YFCCommon.isVoid( getPromotion_Key())) {
			setPromotion( null );
		}
        else {
			String whereClause = " WHERE (YFS_PROMOTION.PROMOTION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PromotionKey", YFCEntityDBHome.fixDBStringForPS(getPromotion_Key()), "String" ) };
			setPromotion((YFS_Promotion)YFS_PromotionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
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
		// Only columns in the home's attribute list are read, so element attributes naming no
		// column are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; other
				// columns take the raw string, and a null value for a String column becomes a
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
			// Rows are equal when both keys are non-null and equal; if either key is null only the
			// same instance matches, so two unkeyed new entities with identical fields differ. The
			// key getters can call loadRest.
			if(o == null || !(o instanceof YFS_Promotion_ReferenceBase))
			{
				return(false);
			}
			YFS_Promotion_ReferenceBase other = (YFS_Promotion_ReferenceBase) o;
			if(!(this.getPromotion_Reference_Key() != null && other.getPromotion_Reference_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPromotion_Reference_Key(), other.getPromotion_Reference_Key() ) );
	}

	public int hashCode( )
	{
		// Agrees with equals: keyed rows hash by key and unkeyed ones by identity, so giving a row
		// its key changes its hash code.
		if(this.getPromotion_Reference_Key() != null)
		{
		 return( this.getPromotion_Reference_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses PromotionReference as the element name.
		return(getXML( doc,template,PROMOTION_REFERENCE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The hook content object is built only when a before hook is registered; the after-hook
		// step builds one if it is still null.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes come first, then the related records in the order of the template's
		// child elements.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// An OrderHeader child is added only when a header exists; if it is null, nothing
				// is added for that tag.
				if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("PromotionAwardReferenceMappingList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list tag is the template for each mapping;
					// without one, each mapping is written with getXML(doc, null).
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPromotionAwardReferenceMappingList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion_Award_Reference_Mapping anObj = (YFS_Promotion_Award_Reference_Mapping) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Promotion".equals(tagName ) && getPromotion() != null) {
					// A Promotion child is added only when the promotion exists.
					retVal.appendChild( getPromotion().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook receives the built element and may replace it, and the replacement is
			// what is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template, no related records and no extension points.
        YFCElement retVal =doc.createElement( PROMOTION_REFERENCE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PROMOTION_REFERENCE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Promotion_ReferenceBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, writes every column; otherwise only the
		// columns the template names are written, e.g. a template carrying only IsValid yields
		// only IsValid.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values use the element's typed setters, Double its numeric setter, and
			// everything else String.valueOf; columns whose value is null are left out.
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

	public final YFS_Promotion_ReferenceBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so the returned copy keeps the values held
		// before the element was applied, while this object takes the new ones.
		YFS_Promotion_ReferenceBase retVal = (YFS_Promotion_ReferenceBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

	/**
	 * With recursiveBasic the records of the relationships are read with basicReadXML too.
	 */
	public final YFS_Promotion_ReferenceBase basicReadXML(YFCElement element, boolean recursiveBasic)   {
		YFS_Promotion_ReferenceBase retVal = (YFS_Promotion_ReferenceBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Promotion_Reference readXML(YFCElement element)
    {
		// The hooks run around basicReadXML, and the after hook receives the copy it returned.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Promotion_Reference oldVal = (YFS_Promotion_Reference) basicReadXML( element );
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
     * Insertion order is kept, so a full audit lists attributes in column order; the keys also
     * define which names getMyAudit will audit.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( PROMOTION_REFERENCE_KEY, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( IS_VALID, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( DENIAL_REASON, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( PROMOTION_AWARD_KEY, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( PROMOTION_KEY, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( REFERENCE_SEQUENCE, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( LOCKID, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( CREATETS, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( MODIFYTS, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( REFERENCE_ID, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( IS_UNIQUE, PROMOTION_REFERENCE_XMLNAME );
        attributeGroupMap.put( REFERENCE_APPLIED, PROMOTION_REFERENCE_XMLNAME );
    }

	/**
	 * Sets the key attributes the element carries.
	 */
	public void setUniqueAttributes(YFCElement element)
	{
		// Only PromotionReferenceKey is taken from the element, and only when present.
		if(element.hasAttribute(PROMOTION_REFERENCE_KEY)){
			setAttrForXMLName(PROMOTION_REFERENCE_KEY, element.getAttribute(PROMOTION_REFERENCE_KEY));
		}
	}

	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		// getMyAudit passes AuditCheckpoint as the checkpoint id.
		return getChangedAttributes(sCheckPointId);
	}

	public YFCElement getMyAudit( YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
	{
		// A void element name falls back to AuditDetail.
		YFCElement eAuditDetail = doc.createElement( YFCCommon.isVoid(sElementName) ? "AuditDetail" : sElementName);
		eAuditDetail.setAttribute( "AuditType", PROMOTION_REFERENCE_XMLNAME);
		// A full audit covers all 17 mapped names; otherwise only those changed since the
		// AuditCheckpoint checkpoint are covered.
		Set cAuditedAttr = bAuditAllAttr ? attributeGroupMap.keySet() : getChangedAttributesForAudit("AuditCheckpoint");
		// With nothing to audit, the element carries only AuditType and has no IDs or Attributes
		// children.
		if( cAuditedAttr.isEmpty())
			return( eAuditDetail);
		YFCElement id = eAuditDetail.createChild( "IDs").createChild( "ID");
		id.setAttribute( "Name", PROMOTION_REFERENCE_KEY);
		id.setAttribute( "Value", String.valueOf(getValue(PROMOTION_REFERENCE_KEY)));
		YFCElement attributes = eAuditDetail.createChild( "Attributes");
		for( Iterator i = cAuditedAttr.iterator(); i.hasNext(); )
		{
			String sAttr = (String) i.next();
			// Names outside attributeGroupMap are skipped, so only this table's columns appear.
			if( !attributeGroupMap.containsKey( sAttr))
				continue;
			YFCElement attribute = attributes.createChild( "Attribute");
			Object sOldVal = getOldValue("AuditCheckpoint",sAttr);
			// OldValue is written only when an old value is recorded, while NewValue is always
			// written and becomes the text null when the value is null.
			if(sOldVal != null) {
				attribute.setAttribute( "OldValue", String.valueOf(sOldVal));
			}
			attribute.setAttribute( "NewValue", String.valueOf(getValue(sAttr)));
			if( !YFCCommon.isVoid(sModificationType))
				attribute.setAttribute( "ModificationType", sModificationType);
			attribute.setAttribute( "Name", sAttr);
		}
		return( eAuditDetail);
	}

    /**
     * The table has no hang-off tables, so there is nothing to audit for them.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        return(false);
    }

	public Object clone()
	{
		YFS_Promotion_ReferenceBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own flag
			// sets and timestamps, so later changes to one entity's tracking or dates leave the
			// other alone.
			obj = (YFS_Promotion_ReferenceBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when CloneNotSupportedException is thrown, in which case the result is
		// null.
		return( null );
	}

	private final void cloneFields(YFS_Promotion_ReferenceBase obj)
	{
		// Strings and the Long are immutable and stay shared; the BitSets are duplicated so change
		// and load bits diverge independently.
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
        // Before hooks run, then the home writes the row, then after hooks run; an exception from
        // the home skips the after hooks.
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
        // The recursive update goes through the home with the same before and after hook pattern.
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
        // The home performs the insert between the BEFORE_INSERT and AFTER_INSERT hooks.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data-security beforeInsert hook runs here; the insert extension points are
	      // not invoked.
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
        // validateDelete runs after the before hooks and ahead of the home delete; in this class
        // it does nothing.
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
        // Unlike deleteRecursive, this path does not call validateDelete.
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
		// Returns an empty array, so there are no audit references.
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
		// The entity always reports false here.
		return(  false);
	}

	protected void loadRest( )
	{
		// Hands this entity to the home's loadRest; in this class only loadField calls it.
		home( ).loadRest( this );
	}

}
