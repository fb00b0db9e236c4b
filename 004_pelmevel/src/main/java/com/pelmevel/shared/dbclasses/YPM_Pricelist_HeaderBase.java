/*
 * Represents one row of the YPM_PRICELIST_HDR table as an entity whose columns are read lazily and
 * whose changes are tracked field by field. Each getter first calls loadField, which asks the DB
 * home to load the rest of a stored row whenever that field's bit in loadedFlags is clear. Each
 * setter compares, assigns, then sets the same bit in both loadedFlags and flags and fires a
 * property change. The two assignment lists, the child headers and the inherited parent header are
 * each queried once, on first access, through the DB homes with the header key bound as a
 * prepared-statement parameter. XML output is filtered by an optional template, and insert, update
 * and delete pass through the home with extension hooks run around them.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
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
 * strategy is that YPM_PRICELIST_HDR table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Pricelist_HeaderBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code is also what getTableName returns, and it is the column prefix in the
		// header where clauses further down.
		return("YPM_PRICELIST_HDR");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICELIST_HEADER_XMLNAME = "PricelistHeader";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Pricelist_Header.BEFORE_DELETE";
	/**
	 * Keys under which the extension registry runs hooks, one BEFORE/AFTER pair per operation. The
	 * GET_XML and READ_XML pairs only run when isImplemented reports a hook, while update, insert
	 * and delete invoke theirs without checking.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Pricelist_Header.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Pricelist_Header.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Pricelist_Header.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Pricelist_Header.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Pricelist_Header.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Pricelist_Header.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Pricelist_Header.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Pricelist_Header.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Pricelist_Header.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Pricelist_Header.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Pricelist_Header.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Pricelist_Header.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Pricelist_Header.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICELIST_HEADER_KEY = "PricelistHeaderKey";
	/**
	 * Attribute names in the same order as the bit indexes of loadedFlags and flags, and equal to
	 * the property names the setters pass to fieldChanged.
	 */
	public static final String CURRENCY = "Currency";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String PRICELIST_NAME = "PricelistName";
	public static final String ABSOLUTE_ADJUSTMENT_OVERRIDE = "AbsoluteAdjustmentOverride";
	public static final String PERCENT_ADJUSTMENT_OVERRIDE = "PercentAdjustmentOverride";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String PRICING_STATUS = "PricingStatus";
	public static final String START_DATE_ACTIVE = "StartDateActive";
	public static final String END_DATE_ACTIVE = "EndDateActive";
	public static final String INHERIT_FROM_PRICELIST_HEADER_KEY = "InheritFromPricelistHeaderKey";
	public static final String MARKED_FOR_LIST_PRICE = "MarkedForListPrice";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes drops housekeeping names through isHouseKeepingField before setting anything,
	 * whereas writeXML applies no such filter and writes whatever the home lists.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// The same name serves as the default XML element and as the only group in
		// getXMLAttributeNames.
		return( PRICELIST_HEADER_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Pricelist_Header" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YPM_Pricelist_HeaderDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Pricelist_HeaderDBHome home( )
	{
		// home() casts this result, so an override of getDBHomeInstance must return a
		// YPM_Pricelist_HeaderDBHome or every persistence and XML call fails with
		// ClassCastException.
		return( (YPM_Pricelist_HeaderDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 18 follow field order: 0 is PricelistHeaderKey, 1 is Currency, 2 is OrganizationCode, 3 is PricelistName, 4 is AbsoluteAdjustmentOverride, 5 is PercentAdjustmentOverride, 6 is SellerOrganizationCode, 7 is PricingStatus, 8 is StartDateActive, 9 is EndDateActive, 10 is InheritFromPricelistHeaderKey, 11 is MarkedForListPrice, then 12 to 18 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(19);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live bit set rather than a copy, so a caller that sets a bit also stops
		// loadField from loading the row for that field.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(19);
	/**
	 * Sets or clears all 19 change bits at once and leaves loadedFlags alone; the bound 19 has to
	 * match the field count that both bit sets index.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<19;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any change bit is set. For example, setCurrency with a new value sets bit 1,
	 * while setting a field to its current value leaves every bit clear because each setter
	 * compares first.
	 */
	public boolean hasChanged(){
		for(int i=0;i<19;i++){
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
		// A new record has no stored row, so it never reaches loadRest. For a stored record, field
		// i only decides whether to call the home's loadRest, and what that call fills in is up to
		// the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit along with the change bit keeps a later getter from loading the
		// row over the value just assigned. The event fires after assignment, so listeners that
		// read the entity see the new value.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Pricelist_Header object
	 */
	public static YPM_Pricelist_Header newInstance()
	{
		// With a null context the entity cannot query until setDBContext is called, because the
		// lazy loaders and persistence calls all go through getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Pricelist_Header object
	 */
	public static YPM_Pricelist_Header newInstance(YFCDBContext ctx)
	{
		YPM_Pricelist_Header retVal = null;
		try
		{
			// The concrete class is loaded by name at run time and needs a public no-argument
			// constructor. A missing class, a failed instantiation or a failed cast all happen
			// inside the try and come out wrapped in YFCException.
			retVal = (YPM_Pricelist_Header)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Pricelist_HeaderImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new makes loadField and the three relationship loaders skip every database
		// read.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String pricelist_Header_Key = null;
	public String getPricelist_Header_Key(){
		loadField( 0 );
		return( pricelist_Header_Key );
	}
	public void setPricelist_Header_Key( String aValue){
		// Comparing first means assigning the same key fires no event and sets no bits.
		if( !equals( pricelist_Header_Key , aValue ) ) {
			String oldValue = pricelist_Header_Key;
			pricelist_Header_Key = aValue;
			fieldChanged( 0, "PricelistHeaderKey", oldValue, pricelist_Header_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it returns only what is already in
		// memory.
		return( pricelist_Header_Key );
	}
    protected String currency = null;
	public String getCurrency(){
		loadField( 1 );
		return( currency );
	}
	public void setCurrency( String aValue){
		// Loading before comparing makes the comparison use the stored value and gives listeners
		// the real old value. Without it, a stored "USD" set again to "USD" would compare against
		// null, count as a change and be marked dirty.
		loadField( 1 );
		if( !equals( currency , aValue ) ) {
			String oldValue = currency;
			currency = aValue;
			fieldChanged( 1, "Currency", oldValue, currency );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 2 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 2 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 2, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String pricelist_Name = null;
	public String getPricelist_Name(){
		loadField( 3 );
		return( pricelist_Name );
	}
	public void setPricelist_Name( String aValue){
		loadField( 3 );
		if( !equals( pricelist_Name , aValue ) ) {
			String oldValue = pricelist_Name;
			pricelist_Name = aValue;
			fieldChanged( 3, "PricelistName", oldValue, pricelist_Name );
		}
	}
    protected Double absolute_Adjustment_Override = null;
	public Double getAbsolute_Adjustment_Override(){
		loadField( 4 );
		return( absolute_Adjustment_Override );
	}
	public void setAbsolute_Adjustment_Override( Double aValue){
		loadField( 4 );
		if( !equals( absolute_Adjustment_Override , aValue ) ) {
			Double oldValue = absolute_Adjustment_Override;
			absolute_Adjustment_Override = aValue;
			fieldChanged( 4, "AbsoluteAdjustmentOverride", oldValue, absolute_Adjustment_Override );
		}
	}
	public void setAbsolute_Adjustment_Override( double aValue){
		// Boxing means a primitive 0.0 is stored as Double 0.0, not null; only the Double overload
		// can clear the column.
		setAbsolute_Adjustment_Override( Double.valueOf(aValue) );
	}
    protected Double percent_Adjustment_Override = null;
	public Double getPercent_Adjustment_Override(){
		loadField( 5 );
		return( percent_Adjustment_Override );
	}
	public void setPercent_Adjustment_Override( Double aValue){
		loadField( 5 );
		if( !equals( percent_Adjustment_Override , aValue ) ) {
			Double oldValue = percent_Adjustment_Override;
			percent_Adjustment_Override = aValue;
			fieldChanged( 5, "PercentAdjustmentOverride", oldValue, percent_Adjustment_Override );
		}
	}
	public void setPercent_Adjustment_Override( double aValue){
		// Same boxing as the absolute override: only the Double overload can store null.
		setPercent_Adjustment_Override( Double.valueOf(aValue) );
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 6 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 6 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 6, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String pricing_Status = null;
	public String getPricing_Status(){
		loadField( 7 );
		return( pricing_Status );
	}
	public void setPricing_Status( String aValue){
		loadField( 7 );
		if( !equals( pricing_Status , aValue ) ) {
			String oldValue = pricing_Status;
			pricing_Status = aValue;
			fieldChanged( 7, "PricingStatus", oldValue, pricing_Status );
		}
	}
    protected YTimestamp start_Date_Active = null;
	public YTimestamp getStart_Date_Active(){
		loadField( 8 );
		return( start_Date_Active );
	}
	public void setStart_Date_Active( YTimestamp aValue){
		loadField( 8 );
		if( !equals( start_Date_Active , aValue ) ) {
			YTimestamp oldValue = start_Date_Active;
			start_Date_Active = aValue;
			fieldChanged( 8, "StartDateActive", oldValue, start_Date_Active );
		}
	}
    protected YTimestamp end_Date_Active = null;
	public YTimestamp getEnd_Date_Active(){
		loadField( 9 );
		return( end_Date_Active );
	}
	public void setEnd_Date_Active( YTimestamp aValue){
		loadField( 9 );
		if( !equals( end_Date_Active , aValue ) ) {
			YTimestamp oldValue = end_Date_Active;
			end_Date_Active = aValue;
			fieldChanged( 9, "EndDateActive", oldValue, end_Date_Active );
		}
	}
    protected String inherit_From_Pricelist_Header_Key = null;
	public String getInherit_From_Pricelist_Header_Key(){
		loadField( 10 );
		return( inherit_From_Pricelist_Header_Key );
	}
	public void setInherit_From_Pricelist_Header_Key( String aValue){
		loadField( 10 );
		if( !equals( inherit_From_Pricelist_Header_Key , aValue ) ) {
			String oldValue = inherit_From_Pricelist_Header_Key;
			inherit_From_Pricelist_Header_Key = aValue;
			fieldChanged( 10, "InheritFromPricelistHeaderKey", oldValue, inherit_From_Pricelist_Header_Key );
		}
	}
    protected String marked_For_List_Price = null;
	public String getMarked_For_List_Price(){
		loadField( 11 );
		return( marked_For_List_Price );
	}
	public void setMarked_For_List_Price( String aValue){
		loadField( 11 );
		if( !equals( marked_For_List_Price , aValue ) ) {
			String oldValue = marked_For_List_Price;
			marked_For_List_Price = aValue;
			fieldChanged( 11, "MarkedForListPrice", oldValue, marked_For_List_Price );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 12 );
		// lockid is a primitive, so an unloaded or new record reports 0 rather than null.
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 12 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 12, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Only notifies listeners, with the current lockid as the old value. The lockid field and
        // both bit sets stay as they are.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 13 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 13 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 13, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 14 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 14 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 14, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 15 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 15 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 15, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 16 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 16 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 16, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 17 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 17 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 17, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 18 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 18 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 18, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected boolean PricelistAssignmentListLoaded = false;
    public boolean isPricelistAssignmentListLoaded()
    {
        // Reports whether the assignment list is already held, meaning the next getter will not
        // query.
        return ( PricelistAssignmentListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setPricelistAssignmentListLoaded( boolean aBool )
    {
        PricelistAssignmentListLoaded = aBool;
    }
    protected List<YPM_Pricelist_Assignment> PricelistAssignmentList = null;
	public List<YPM_Pricelist_Assignment> getPricelistAssignmentList()
	{
		// Queries at most once: after loadPricelistAssignmentList or the setter, the held list is
		// returned even if rows have since changed in the database.
		if(!PricelistAssignmentListLoaded) {
		    loadPricelistAssignmentList();
		}
		return( PricelistAssignmentList );
	}

	public void setPricelistAssignmentList(List aList)
	{
		// Marking the list loaded means a later getter returns aList as given, including null, and
		// never queries.
		PricelistAssignmentList = aList;
		PricelistAssignmentListLoaded = true;
	}
	protected void loadPricelistAssignmentList()
	{
		// A new record has no stored children, so it skips the query and ends with an empty list
		// from the null check below.
		if( !isNewRecord() )
		{
			String whereClause = getPricelistAssignmentListWhereClause();
			// The header key fills the single ? in the where clause as a String parameter after
			// fixDBStringForPS. Reading it goes through loadField, so it can load the row first.
			Object[] arr = { new YFCAttrType( "PricelistHeaderKey", YFCEntityDBHome.fixDBStringForPS(getPricelist_Header_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit lets the query return every matching assignment.
			PricelistAssignmentList = YPM_Pricelist_AssignmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PricelistAssignmentList.iterator();
			while( i.hasNext())
			{
				YPM_Pricelist_Assignment o = (YPM_Pricelist_Assignment) i.next();
				// Sets each assignment's header link to this very instance rather than leaving it
				// to be looked up separately.
				o.setPricelist_Header((YPM_Pricelist_Header)this);
			}
		}
		// This guarantees a non-null list once loaded, so callers such as getXML can iterate
		// without checking.
		if( PricelistAssignmentList == null )
		{
			PricelistAssignmentList = new ArrayList();
		}
		PricelistAssignmentListLoaded = true;
	}

	protected String getPricelistAssignmentListWhereClause()
	{
		// Overriding this where clause is allowed, but it must keep exactly one ? because the
		// loader binds exactly one parameter.
		return(" WHERE YPM_PRICELIST_ASSIGNMENT.PRICELIST_HDR_KEY=  ? ");
	}

    protected boolean PricelistSellerAssignmentListLoaded = false;
    public boolean isPricelistSellerAssignmentListLoaded()
    {
        // Reports whether the seller assignment list is already held, meaning the next getter will
        // not query.
        return ( PricelistSellerAssignmentListLoaded);
    }

    /**
     * This method is used when new items are inserted to this collection
     */
    public void setPricelistSellerAssignmentListLoaded( boolean aBool )
    {
        PricelistSellerAssignmentListLoaded = aBool;
    }
    protected List<YPM_Pricelist_Seller_Assignment> PricelistSellerAssignmentList = null;
	public List<YPM_Pricelist_Seller_Assignment> getPricelistSellerAssignmentList()
	{
		// Like the assignment list, this one is queried once and then held.
		if(!PricelistSellerAssignmentListLoaded) {
		    loadPricelistSellerAssignmentList();
		}
		return( PricelistSellerAssignmentList );
	}

	public void setPricelistSellerAssignmentList(List aList)
	{
		// Marks the list loaded, so the getter returns aList, even null, without querying.
		PricelistSellerAssignmentList = aList;
		PricelistSellerAssignmentListLoaded = true;
	}
	protected void loadPricelistSellerAssignmentList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPricelistSellerAssignmentListWhereClause();
			Object[] arr = { new YFCAttrType( "PricelistHeaderKey", YFCEntityDBHome.fixDBStringForPS(getPricelist_Header_Key()), "String" ) };
			// Works like the assignment loader: every seller assignment row carrying this header
			// key, with no row limit.
			PricelistSellerAssignmentList = YPM_Pricelist_Seller_AssignmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PricelistSellerAssignmentList.iterator();
			while( i.hasNext())
			{
				YPM_Pricelist_Seller_Assignment o = (YPM_Pricelist_Seller_Assignment) i.next();
				// Each seller assignment is linked back to this instance.
				o.setPricelist_Header((YPM_Pricelist_Header)this);
			}
		}
		if( PricelistSellerAssignmentList == null )
		{
			PricelistSellerAssignmentList = new ArrayList();
		}
		PricelistSellerAssignmentListLoaded = true;
	}

	protected String getPricelistSellerAssignmentListWhereClause()
	{
		// The column is prefixed with the seller assignment table code, so an override must keep
		// that table's prefix and its single ?.
		return(" WHERE YPM_PRCLST_SLR_ASSNMNT.PRICELIST_HDR_KEY=  ? ");
	}

    protected boolean ChildPricelistHeaderListLoaded = false;
    protected List<YPM_Pricelist_Header> ChildPricelistHeaderList = null;
	public List<YPM_Pricelist_Header> getChildPricelistHeaderList()
	{
		// Child headers are the rows that name this header as the one they inherit from, fetched
		// once.
		if(!ChildPricelistHeaderListLoaded) {
		    loadChildPricelistHeaderList();
		}
		return( ChildPricelistHeaderList );
	}

	public void setChildPricelistHeaderList(List aList)
	{
		// Marks the child list loaded, so the getter returns aList, even null, without querying.
		ChildPricelistHeaderList = aList;
		ChildPricelistHeaderListLoaded = true;
	}
	protected void loadChildPricelistHeaderList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getChildPricelistHeaderListWhereClause();
			// The parameter is named after the inherit column but carries this header's own key,
			// so the query selects rows that point at this header.
			Object[] arr = { new YFCAttrType( "InheritFromPricelistHeaderKey", YFCEntityDBHome.fixDBStringForPS(getPricelist_Header_Key()), "String" ) };
			ChildPricelistHeaderList = YPM_Pricelist_HeaderDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ChildPricelistHeaderList.iterator();
			while( i.hasNext())
			{
				YPM_Pricelist_Header o = (YPM_Pricelist_Header) i.next();
				// Gives each child this instance as its inherited header, so the child's getter
				// returns it instead of querying.
				o.setInherit_From_Pricelist_Header((YPM_Pricelist_Header)this);
			}
		}
		if( ChildPricelistHeaderList == null )
		{
			ChildPricelistHeaderList = new ArrayList();
		}
		ChildPricelistHeaderListLoaded = true;
	}

	protected String getChildPricelistHeaderListWhereClause()
	{
		// Matches rows in the same header table, so a header appears in its parent's child list
		// and not its own, unless its inherit key equals its own key.
		return(" WHERE YPM_PRICELIST_HDR.INHERIT_FROM_PRICELIST_HEADER_KEY=  ? ");
	}

    boolean inherit_From_Pricelist_HeaderLoaded = false;
    protected YPM_Pricelist_Header inherit_From_Pricelist_Header;

    public boolean isInherit_From_Pricelist_HeaderLoaded()
    {
        // Reports whether the inherited header has been resolved, which includes having resolved
        // it to null.
        return ( inherit_From_Pricelist_HeaderLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YPM_Pricelist_Header
     */
    public  YPM_Pricelist_Header getInherit_From_Pricelist_Header()
    {
        // Resolved once; a null result is also remembered, because the loader always goes through
        // the setter, which marks the link loaded.
        if( !inherit_From_Pricelist_HeaderLoaded) {
			loadinherit_From_Pricelist_Header();
		}
        return( inherit_From_Pricelist_Header);
    }

    public void setInherit_From_Pricelist_Header( YPM_Pricelist_Header aValue)
    {
        inherit_From_Pricelist_Header = aValue;
        // Marks the link loaded even for null, so a header explicitly given no parent never
        // queries for one.
        inherit_From_Pricelist_HeaderLoaded = true;
    }

    protected void loadinherit_From_Pricelist_Header()
    {
		// When isVoid reports no inherit key, the link is resolved to null without querying.
		if( YFCCommon.isVoid( getInherit_From_Pricelist_Header_Key())) {
			setInherit_From_Pricelist_Header( null );
		}
        else {
			// Looks up the parent by its primary key column, using this header's inherit key as
			// the value. Whatever the home returns, including null when no row matches, is stored
			// and marked loaded.
			String whereClause = " WHERE (YPM_PRICELIST_HDR.PRICELIST_HDR_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PricelistHeaderKey", YFCEntityDBHome.fixDBStringForPS(getInherit_From_Pricelist_Header_Key()), "String" ) };
			setInherit_From_Pricelist_Header((YPM_Pricelist_Header)YPM_Pricelist_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name, so no parent entity takes part in data
		// security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The header locks on itself rather than on a parent entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Attributes missing from the element leave their fields untouched, so partial XML changes
		// only what it names.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp; other types
				// pass the raw text to setAttrForXMLName. The exception is a String column with a
				// null value, which is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Subclasses count as the same type, so any YPM_Pricelist_HeaderBase can compare equal
			// to any other with the same key.
			if(o == null || !(o instanceof YPM_Pricelist_HeaderBase))
			{
				return(false);
			}
			YPM_Pricelist_HeaderBase other = (YPM_Pricelist_HeaderBase) o;
			// If either key is null, only the same instance is equal; for example, two new unsaved
			// headers with identical fields are still unequal. Reading the keys goes through
			// loadField, so comparing can load rows.
			if(!(this.getPricelist_Header_Key() != null && other.getPricelist_Header_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPricelist_Header_Key(), other.getPricelist_Header_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when there is a key and super.hashCode otherwise, matching equals.
		// Assigning a key changes the hash, so a header held in a hash set when its key is set can
		// no longer be found there.
		if(this.getPricelist_Header_Key() != null)
		{
		 return( this.getPricelist_Header_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Defaults the element name to PricelistHeader.
		return(getXML( doc,template,PRICELIST_HEADER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is only built when a BEFORE hook exists; if only an AFTER hook
		// exists, it is created further down.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written before any relationship elements, so the header's attributes never
		// depend on what the children produce.
		getMyXML( retVal, template);
		// Without a template only the columns are written, and no relationship is loaded.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A list tag loads its relationship, querying on first use, and nests one element
				// per child. The template's first child element, when present, both filters each
				// child's attributes and names its element; otherwise the child uses its own
				// default.
				if (isListTag("PricelistAssignmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPricelistAssignmentList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricelist_Assignment anObj = (YPM_Pricelist_Assignment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("PricelistSellerAssignmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPricelistSellerAssignmentList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricelist_Seller_Assignment anObj = (YPM_Pricelist_Seller_Assignment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ChildPricelistHeaderList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChildPricelistHeaderList().iterator();
					while( j.hasNext() )
					{
						YPM_Pricelist_Header anObj = (YPM_Pricelist_Header) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Inherit_From_Pricelist_Header".equals(tagName ) && getInherit_From_Pricelist_Header() != null) {
					retVal.appendChild( getInherit_From_Pricelist_Header().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// The same content object carries the built element to AFTER hooks, which may replace
			// it through retVal before it is returned.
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

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template, no relationships and no extension hooks.
        YFCElement retVal =doc.createElement( PRICELIST_HEADER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change the raw column form.
        YFCElement retVal =doc.createElement( PRICELIST_HEADER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to add or change columns, while getXML still handles
		// relationships and hooks.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YPM_Pricelist_HeaderBase obj )
	{
		boolean includeAll = false;
		// A null template or one with no attributes writes every column the home lists. Otherwise
		// only named columns are written; for example, <PricelistHeader Currency=""/> yields just
		// Currency.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// The value comes through getAttrForXMLName, so an unloaded column may load the row
			// here. Null values are skipped, which means a missing attribute can mean either a
			// null column or an unselected one.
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

	public final YPM_Pricelist_HeaderBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this instance, so it returns the values
		// as they were before the read, while this entity holds the new ones.
		YPM_Pricelist_HeaderBase retVal = (YPM_Pricelist_HeaderBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YPM_Pricelist_Header readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the pre-read copy, and this instance is the one that now carries
        // the XML values.
        YPM_Pricelist_Header oldVal = (YPM_Pricelist_Header) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // AFTER hooks see both the updated entity and the pre-read copy, so they can compare
            // old and new values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // The map is a LinkedHashMap, so iteration yields names in field order, ending with the
        // housekeeping names.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group or this table's own element name yields all 19 names; any other group name
       // yields null rather than an empty set.
       if( xmlGroupName == null || PRICELIST_HEADER_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Maps each attribute name to the XML element it belongs to, and here that is always the one
     * header element.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( PRICELIST_HEADER_KEY, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( CURRENCY, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( ORGANIZATION_CODE, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( PRICELIST_NAME, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( ABSOLUTE_ADJUSTMENT_OVERRIDE, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( PERCENT_ADJUSTMENT_OVERRIDE, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( SELLER_ORGANIZATION_CODE, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( PRICING_STATUS, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( START_DATE_ACTIVE, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( END_DATE_ACTIVE, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( INHERIT_FROM_PRICELIST_HEADER_KEY, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( MARKED_FOR_LIST_PRICE, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( LOCKID, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( CREATETS, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( MODIFYTS, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, PRICELIST_HEADER_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, PRICELIST_HEADER_XMLNAME );
    }

	public Object clone()
	{
		YPM_Pricelist_HeaderBase obj = null;
		try
		{
			// Object.clone copies fields shallowly; cloneFields then gives the copy its own bit
			// sets and timestamps.
			obj = (YPM_Pricelist_HeaderBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YPM_Pricelist_HeaderBase obj)
	{
		// Separate bit sets mean marking a field changed or loaded on one copy does not affect the
		// other. Strings and Doubles are immutable and can be shared, but the relationship lists
		// and the inherited header remain shared with the original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.start_Date_Active = (start_Date_Active == null) ? null : (YTimestamp) start_Date_Active.clone();
		obj.end_Date_Active = (end_Date_Active == null) ? null : (YTimestamp) end_Date_Active.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Hooks run without an isImplemented check here. If home().update throws, the AFTER hook
        // is skipped.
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
        // The recursive update happens in the home, between the two recursive hooks.
        home().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        // If home().insert throws, the AFTER hook does not run.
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
	      // Unlike insert, this path runs only the data-security beforeInsert check and fires none
	      // of the insert extension points.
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
        // Validation runs after the BEFORE hook, so a hook can change state before it is checked,
        // and an exception from validateDelete stops the delete. Plain delete() does not call it.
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
		// Always an empty array, never null, so callers can iterate it directly.
		return( new String[0]);
	}

	/**
	 * Does nothing at this level.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always false for this class, which maps the live table.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField reaches the home through this method whenever a stored record needs a column
		// it has not loaded.
		home( ).loadRest( this );
	}

}
