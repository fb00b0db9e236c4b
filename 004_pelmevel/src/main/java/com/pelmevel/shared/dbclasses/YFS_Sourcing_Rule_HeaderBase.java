/*
 * Maps one row of the YFS_SOURCING_RULE_HEADER table to a Java entity with lazy column loading,
 * change tracking, XML conversion and persistence calls. Each column has a field with a getter and
 * a setter tied to a bit index. On an existing record, getters and setters pull in unloaded
 * columns through the home's loadRest. Setters record each change in two BitSets and fire a
 * property change event. Child detail rows are queried once by header key and linked back to this
 * header, XML is written from and read into the home's attribute list, and each write operation
 * wraps the home's database call in before and after extension points named by the EP_ constants.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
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
 * strategy is that YFS_SOURCING_RULE_HEADER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Sourcing_Rule_HeaderBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_SOURCING_RULE_HEADER");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SOURCING_RULE_HEADER_XMLNAME = "SourcingRuleHeader";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Sourcing_Rule_Header.BEFORE_DELETE";
	/**
	 * Extension point names come in BEFORE/AFTER pairs; the matching write or XML method below
	 * invokes the BEFORE name before its main work and the AFTER name after it.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Sourcing_Rule_Header.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Sourcing_Rule_Header.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Sourcing_Rule_Header.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Sourcing_Rule_Header.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Sourcing_Rule_Header.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Sourcing_Rule_Header.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Sourcing_Rule_Header.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Sourcing_Rule_Header.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Sourcing_Rule_Header.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Sourcing_Rule_Header.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Sourcing_Rule_Header.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Sourcing_Rule_Header.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Sourcing_Rule_Header.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SOURCING_RULE_HEADER_KEY = "SourcingRuleHeaderKey";
	public static final String PURPOSE = "Purpose";
	public static final String ITEM_GROUP_CODE = "ItemGroupCode";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String FULFILLMENT_TYPE = "FulfillmentType";
	public static final String TO_NODE_KEY = "ToNodeKey";
	public static final String REGION_KEY = "RegionKey";
	public static final String ITEM_CLASSIFICATION = "ItemClassification";
	public static final String ITEM_CLASSIFICATION2 = "ItemClassification2";
	public static final String ITEM_CLASSIFICATION3 = "ItemClassification3";
	public static final String ITEM_ID = "ItemID";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String NODE_TYPE_ID = "NodeTypeID";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String ORDER_SOURCING_CLASSIFICATION = "OrderSourcingClassification";
	public static final String ITEM_CLASSIFICATION4 = "ItemClassification4";
	public static final String ITEM_CLASSIFICATION5 = "ItemClassification5";
	public static final String ITEM_CLASSIFICATION6 = "ItemClassification6";
	public static final String ITEM_CLASSIFICATION7 = "ItemClassification7";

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
		return( SOURCING_RULE_HEADER_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Sourcing_Rule_Header" );
	}

	/**
	 * Every entity of this class shares the single home returned by the DB home's getInstance, and
	 * home() below casts this result to reach its typed methods.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Sourcing_Rule_HeaderDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Sourcing_Rule_HeaderDBHome home( )
	{
		return( (YFS_Sourcing_Rule_HeaderDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 23 follow field order: 0 is SourcingRuleHeaderKey, 1 is Purpose, 2 is ItemGroupCode, 3 is OrganizationCode, 4 is FulfillmentType, 5 is ToNodeKey, 6 is RegionKey, 7 is ItemClassification, 8 is ItemClassification2, 9 is ItemClassification3, 10 is ItemID, 11 is NodeTypeID, 12 is SellerOrganizationCode, 13 is ItemClassification4, 14 is ItemClassification5, 15 is ItemClassification6, 16 is ItemClassification7, then 17 to 23 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(26);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that sets or clears bits changes
		// whether later getters trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(26);
	/**
	 * Sets or clears all 26 change bits, 0 to 25, so it also covers ProductClass (bit 24) and
	 * OrderSourcingClassification (bit 25); setFlags(true) marks every column as changed,
	 * setFlags(false) marks none.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<26;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Reports true as soon as any of the 26 change bits is set; a fresh instance with no setter
	 * calls reports false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<26;i++){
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
		// New records are never read back from the database, and an existing record reloads only
		// while the requested bit is still clear, so after the first loadRest or a setter call on
		// that field no further query happens for it.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field as loaded as well as changed keeps a later getter on an existing
		// record from calling loadRest and overwriting the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Sourcing_Rule_Header object
	 */
	public static YFS_Sourcing_Rule_Header newInstance()
	{
		// Delegates with a null context, so the returned entity has no database context until one
		// is set.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Sourcing_Rule_Header object
	 */
	public static YFS_Sourcing_Rule_Header newInstance(YFCDBContext ctx)
	{
		YFS_Sourcing_Rule_Header retVal = null;
		try
		{
			// The concrete class is looked up by name at run time, so this base compiles without
			// it; any reflection failure (class not found, no public no-arg constructor,
			// instantiation error) is wrapped in a YFCException.
			retVal = (YFS_Sourcing_Rule_Header)
				Class.forName("com.pelmevel.omp.customdb.YFS_Sourcing_Rule_HeaderImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance as new makes loadField skip loadRest and makes
		// loadSourcingRuleDetailList return an empty list without querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String sourcing_Rule_Header_Key = null;
	public String getSourcing_Rule_Header_Key(){
		// Bit 0 tracks the key; on an existing record whose key bit is clear this call can trigger
		// loadRest.
		loadField( 0 );
		return( sourcing_Rule_Header_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so it compares against
	 * whatever key is already in memory.
	 */
	public void setSourcing_Rule_Header_Key( String aValue){
		if( !equals( sourcing_Rule_Header_Key , aValue ) ) {
			String oldValue = sourcing_Rule_Header_Key;
			sourcing_Rule_Header_Key = aValue;
			fieldChanged( 0, "SourcingRuleHeaderKey", oldValue, sourcing_Rule_Header_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on an existing record it never triggers
	 * loadRest.
	 */
	public String getPrimaryKey(){
		return( sourcing_Rule_Header_Key );
	}
    protected String purpose = null;
	public String getPurpose(){
		loadField( 1 );
		return( purpose );
	}
	public void setPurpose( String aValue){
		// Loading before comparing makes the comparison and the old value passed to the event use
		// the stored column value rather than the initial null; if aValue equals the current
		// value, no flag is set and no event fires.
		loadField( 1 );
		if( !equals( purpose , aValue ) ) {
			String oldValue = purpose;
			purpose = aValue;
			fieldChanged( 1, "Purpose", oldValue, purpose );
		}
	}
    protected String item_Group_Code = null;
	public String getItem_Group_Code(){
		loadField( 2 );
		return( item_Group_Code );
	}
	public void setItem_Group_Code( String aValue){
		loadField( 2 );
		if( !equals( item_Group_Code , aValue ) ) {
			String oldValue = item_Group_Code;
			item_Group_Code = aValue;
			fieldChanged( 2, "ItemGroupCode", oldValue, item_Group_Code );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 3 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 3 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 3, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String fulfillment_Type = null;
	public String getFulfillment_Type(){
		loadField( 4 );
		return( fulfillment_Type );
	}
	public void setFulfillment_Type( String aValue){
		loadField( 4 );
		if( !equals( fulfillment_Type , aValue ) ) {
			String oldValue = fulfillment_Type;
			fulfillment_Type = aValue;
			fieldChanged( 4, "FulfillmentType", oldValue, fulfillment_Type );
		}
	}
    protected String to_Node_Key = null;
	public String getTo_Node_Key(){
		loadField( 5 );
		return( to_Node_Key );
	}
	public void setTo_Node_Key( String aValue){
		loadField( 5 );
		if( !equals( to_Node_Key , aValue ) ) {
			String oldValue = to_Node_Key;
			to_Node_Key = aValue;
			fieldChanged( 5, "ToNodeKey", oldValue, to_Node_Key );
		}
	}
    protected String region_Key = null;
	public String getRegion_Key(){
		loadField( 6 );
		return( region_Key );
	}
	public void setRegion_Key( String aValue){
		loadField( 6 );
		if( !equals( region_Key , aValue ) ) {
			String oldValue = region_Key;
			region_Key = aValue;
			fieldChanged( 6, "RegionKey", oldValue, region_Key );
		}
	}
    protected String item_Classification = null;
	public String getItem_Classification(){
		loadField( 7 );
		return( item_Classification );
	}
	public void setItem_Classification( String aValue){
		loadField( 7 );
		if( !equals( item_Classification , aValue ) ) {
			String oldValue = item_Classification;
			item_Classification = aValue;
			fieldChanged( 7, "ItemClassification", oldValue, item_Classification );
		}
	}
    protected String item_Classification2 = null;
	public String getItem_Classification2(){
		loadField( 8 );
		return( item_Classification2 );
	}
	public void setItem_Classification2( String aValue){
		loadField( 8 );
		if( !equals( item_Classification2 , aValue ) ) {
			String oldValue = item_Classification2;
			item_Classification2 = aValue;
			fieldChanged( 8, "ItemClassification2", oldValue, item_Classification2 );
		}
	}
    protected String item_Classification3 = null;
	public String getItem_Classification3(){
		loadField( 9 );
		return( item_Classification3 );
	}
	public void setItem_Classification3( String aValue){
		loadField( 9 );
		if( !equals( item_Classification3 , aValue ) ) {
			String oldValue = item_Classification3;
			item_Classification3 = aValue;
			fieldChanged( 9, "ItemClassification3", oldValue, item_Classification3 );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 10 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 10 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 10, "ItemID", oldValue, item_Id );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		// ProductClass uses bit 24, outside the 0 to 23 range described on loadedFlags, but still
		// inside the 26 bits that setFlags and hasChanged scan.
		loadField( 24 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 24 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 24, "ProductClass", oldValue, product_Class );
		}
	}
    protected String node_Type_ID = null;
	public String getNode_Type_ID(){
		loadField( 11 );
		return( node_Type_ID );
	}
	public void setNode_Type_ID( String aValue){
		loadField( 11 );
		if( !equals( node_Type_ID , aValue ) ) {
			String oldValue = node_Type_ID;
			node_Type_ID = aValue;
			fieldChanged( 11, "NodeTypeID", oldValue, node_Type_ID );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 12 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 12 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 12, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String order_Sourcing_Classification = null;
	public String getOrder_Sourcing_Classification(){
		// OrderSourcingClassification uses bit 25, the highest of the 26 bits covered by setFlags
		// and hasChanged.
		loadField( 25 );
		return( order_Sourcing_Classification );
	}
	public void setOrder_Sourcing_Classification( String aValue){
		loadField( 25 );
		if( !equals( order_Sourcing_Classification , aValue ) ) {
			String oldValue = order_Sourcing_Classification;
			order_Sourcing_Classification = aValue;
			fieldChanged( 25, "OrderSourcingClassification", oldValue, order_Sourcing_Classification );
		}
	}
    protected String item_Classification4 = null;
	public String getItem_Classification4(){
		loadField( 13 );
		return( item_Classification4 );
	}
	public void setItem_Classification4( String aValue){
		loadField( 13 );
		if( !equals( item_Classification4 , aValue ) ) {
			String oldValue = item_Classification4;
			item_Classification4 = aValue;
			fieldChanged( 13, "ItemClassification4", oldValue, item_Classification4 );
		}
	}
    protected String item_Classification5 = null;
	public String getItem_Classification5(){
		loadField( 14 );
		return( item_Classification5 );
	}
	public void setItem_Classification5( String aValue){
		loadField( 14 );
		if( !equals( item_Classification5 , aValue ) ) {
			String oldValue = item_Classification5;
			item_Classification5 = aValue;
			fieldChanged( 14, "ItemClassification5", oldValue, item_Classification5 );
		}
	}
    protected String item_Classification6 = null;
	public String getItem_Classification6(){
		loadField( 15 );
		return( item_Classification6 );
	}
	public void setItem_Classification6( String aValue){
		loadField( 15 );
		if( !equals( item_Classification6 , aValue ) ) {
			String oldValue = item_Classification6;
			item_Classification6 = aValue;
			fieldChanged( 15, "ItemClassification6", oldValue, item_Classification6 );
		}
	}
    protected String item_Classification7 = null;
	public String getItem_Classification7(){
		loadField( 16 );
		return( item_Classification7 );
	}
	public void setItem_Classification7( String aValue){
		loadField( 16 );
		if( !equals( item_Classification7 , aValue ) ) {
			String oldValue = item_Classification7;
			item_Classification7 = aValue;
			fieldChanged( 16, "ItemClassification7", oldValue, item_Classification7 );
		}
	}
    /**
     * A primitive long, so before loading it reads 0 rather than null; changes are compared and
     * fired as boxed values.
     */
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
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event with the current lockid as old value and newValue as new, without
        // storing newValue or touching the change and loaded bits.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Timestamps are mutable objects, so cloneFields gives a clone its own copies of createts and
     * modifyts.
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
     * Separate from the list being null: once true, getSourcingRuleDetailList returns the stored
     * list as is, even if it is null after setSourcingRuleDetailList(null).
     */
    protected boolean SourcingRuleDetailListLoaded = false;
    protected List<YFS_Sourcing_Rule_Detail> SourcingRuleDetailList = null;
	public List<YFS_Sourcing_Rule_Detail> getSourcingRuleDetailList()
	{
		// The query runs only on the first call; later calls return the same list instance, so
		// detail rows added to the table afterwards are not seen.
		if(!SourcingRuleDetailListLoaded) {
		    loadSourcingRuleDetailList();
		}
		return( SourcingRuleDetailList );
	}

	public void setSourcingRuleDetailList(List aList)
	{
		// The list is stored as given and marked loaded, so a later getter never replaces it with
		// a database query.
		SourcingRuleDetailList = aList;
		SourcingRuleDetailListLoaded = true;
	}
	protected void loadSourcingRuleDetailList()
	{
		// A new record has no stored children, so it skips the query and ends with an empty
		// ArrayList below.
		if( !isNewRecord() )
		{
			String whereClause = getSourcingRuleDetailListWhereClause();
			// Binds the header key, read through its getter so an unloaded key is loaded first, as
			// the single parameter for the ? in the where clause.
			Object[] arr = { new YFCAttrType( "SourcingRuleHeaderKey", YFCEntityDBHome.fixDBStringForPS(getSourcing_Rule_Header_Key()), "String" ) };
			// Integer.MAX_VALUE as the record limit makes the query return every matching detail
			// row.
			SourcingRuleDetailList = YFS_Sourcing_Rule_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = SourcingRuleDetailList.iterator();
			while( i.hasNext())
			{
				YFS_Sourcing_Rule_Detail o = (YFS_Sourcing_Rule_Detail) i.next();
				// Each detail gets a back-reference to this header, so navigating from a detail to
				// its header reuses this instance.
				o.setSourcingRuleHeader((YFS_Sourcing_Rule_Header)this);
			}
		}
		// Guarantees callers a non-null list, empty when the record is new or the home returned
		// null.
		if( SourcingRuleDetailList == null )
		{
			SourcingRuleDetailList = new ArrayList();
		}
		SourcingRuleDetailListLoaded = true;
	}

	protected String getSourcingRuleDetailListWhereClause()
	{
		// The single ? here is the placeholder filled by the key bound in
		// loadSourcingRuleDetailList; an override must keep exactly one parameter to match that
		// array.
		return(" WHERE YFS_SOURCING_RULE_DETAIL.SOURCING_RULE_HEADER_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name, so no parent entity is offered for data
		// security checks.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The header itself is the entity locked on update; its lockid is what fireLockIdChange
		// reports on.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list rather than the element, so XML attributes with no
		// matching column are ignored and columns the element lacks keep their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Both YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp; for
				// any other String column a null attribute value is stored as a single space,
				// while other types pass the raw string to setAttrForXMLName.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object that is not this base type, including null, is unequal; subclasses of the
			// base compare by key alone.
			if(o == null || !(o instanceof YFS_Sourcing_Rule_HeaderBase))
			{
				return(false);
			}
			YFS_Sourcing_Rule_HeaderBase other = (YFS_Sourcing_Rule_HeaderBase) o;
			// If either side has a null key, equality falls back to identity, so two unsaved
			// headers are equal only when they are the same instance.
			if(!(this.getSourcing_Rule_Header_Key() != null && other.getSourcing_Rule_Header_Key() != null))
			{
				return( this == o );
			}
			// Both keys are non-null here; for example, two instances loaded separately with the
			// same key compare equal.
			return( equals( this.getSourcing_Rule_Header_Key(), other.getSourcing_Rule_Header_Key() ) );
	}

	public int hashCode( )
	{
		// Consistent with equals: keyed objects hash by key, and unkeyed objects use the inherited
		// hash, which pairs with identity equality. Reading the key through its getter can trigger
		// loadRest on an existing record.
		if(this.getSourcing_Rule_Header_Key() != null)
		{
		 return( this.getSourcing_Rule_Header_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses SourcingRuleHeader as the element name.
		return(getXML( doc,template,SOURCING_RULE_HEADER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-extension object is created only when an extension is registered; the after
		// branch reuses it if it exists.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then any child list the template asks for, so list elements
		// follow the attributes.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only template children whose tag matches the SourcingRuleDetailList relationship
				// produce output; other child tags in the template are skipped.
				if (isListTag("SourcingRuleDetailList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list element's first child element serves as the template for each
					// detail; without one, each detail writes its full default XML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Getting the list here can run the detail query once if it has not been
					// loaded yet.
					Iterator j = getSourcingRuleDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Sourcing_Rule_Detail anObj = (YFS_Sourcing_Rule_Detail) j.next();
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
			// An after-extension may replace the element, and that replacement is what the caller
			// gets.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and no extension points or child lists.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SOURCING_RULE_HEADER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final counterpart of basicGetXML with the same output, which subclasses cannot change.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SOURCING_RULE_HEADER_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Sourcing_Rule_HeaderBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one with no attributes means every column is written; otherwise only
		// columns named as template attributes are written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come through getAttrForXMLName, so unloaded columns on an existing record can
			// be loaded while writing.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime is tested before YFCDate, and Double gets its numeric overload; null values
			// leave the attribute off, and everything else is written with String.valueOf.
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

	public final YFS_Sourcing_Rule_HeaderBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so it keeps the pre-XML values and change bits
		// while this instance receives the new ones; the clone is what is returned.
		YFS_Sourcing_Rule_HeaderBase retVal = (YFS_Sourcing_Rule_HeaderBase)clone();
		setAttributes(element  );
		// Relationship lists from the element are handled with the clone as target.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Sourcing_Rule_Header readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // Despite readXML's return type, the value returned is the pre-read snapshot from
        // basicReadXML, and this instance now holds the XML values.
        YFS_Sourcing_Rule_Header oldVal = (YFS_Sourcing_Rule_Header) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after-extension is given both the updated entity and the old snapshot.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Sourcing_Rule_HeaderBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so cloneFields replaces the shared mutable
			// parts.
			obj = (YFS_Sourcing_Rule_HeaderBase)(super.clone());
			// Without this the clone and the original would share one set of change and loaded
			// bits, and a setter on either would mark both.
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case callers
		// such as basicReadXML receive null.
		return( null );
	}

	private final void cloneFields(YFS_Sourcing_Rule_HeaderBase obj)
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
        // Before-extensions run ahead of the database write, so changes they make to this entity
        // are part of the update; if home().update throws, the after-extensions do not run.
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
        // The home applies the update to this entity's object tree; each half of the pair runs
        // only on its side of the call.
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
        // home().insert is the key-generating insert, in contrast with insertNoKeyGen below.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data-security beforeInsert extensions instead of the registry's insert
	      // extension points, so EP_BEFORE_INSERT and EP_AFTER_INSERT do not fire here.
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
        // Validation runs after the before-extension and before any rows are deleted, so an
        // exception from validateDelete stops the delete.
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
        // The single-record delete does not call validateDelete, unlike deleteRecursive.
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
		// Always false at this level.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home to fill the columns not read yet; loadField is the only caller
		// shown here, and it calls this only for existing records.
		home( ).loadRest( this );
	}

}
