/*
 * Holds one YFS_ADDITIONAL_LINE_PRICE row in memory: a typed field per column, plus two 16-bit
 * sets that record which columns were read and which were changed. On an existing record, getters
 * and setters call loadRest through the home when the column's loaded bit is clear. Setters set a
 * change bit and fire a property event only when the value really differs. Three child lists
 * (invoice details, promotion awards, promotions) and two parents (order header, order line) are
 * fetched by key through their DB homes on first access and cached behind a loaded flag. XML
 * writing and reading walk the home's attribute list, and insert, update and delete delegate to
 * the home between extension-point hooks.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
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
 * strategy is that YFS_ADDITIONAL_LINE_PRICE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Additional_Line_PriceBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ADDITIONAL_LINE_PRICE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ADDITIONAL_LINE_PRICE_XMLNAME = "AdditionalLinePrice";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Additional_Line_Price.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Additional_Line_Price.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Additional_Line_Price.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Additional_Line_Price.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Additional_Line_Price.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Additional_Line_Price.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Additional_Line_Price.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Additional_Line_Price.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Additional_Line_Price.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Additional_Line_Price.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Additional_Line_Price.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Additional_Line_Price.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Additional_Line_Price.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Additional_Line_Price.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ADDITIONAL_LINE_PRICE_KEY = "AdditionalLinePriceKey";
	public static final String INVOICED_ADDITIONAL_LINE_PRICE_EXTENDED_PRICE = "InvoicedAdditionalLinePriceExtendedPrice";
	public static final String IS_PRICE_TYPE_FOR_INFORMATION_ONLY = "IsPriceTypeForInformationOnly";
	public static final String PRICE = "Price";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String PRICE_TYPE_NAME = "PriceTypeName";
	public static final String RECURRING_TYPE = "RecurringType";
	public static final String IS_PRICE_LOCKED = "IsPriceLocked";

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
		return( ADDITIONAL_LINE_PRICE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Additional_Line_Price" );
	}

	/**
	 * Every call to home() goes through this method, so the persistence, lazy-load and XML code
	 * below all use the home it returns; a subclass can override it.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Additional_Line_PriceDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Additional_Line_PriceDBHome home( )
	{
		return( (YFS_Additional_Line_PriceDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is AdditionalLinePriceKey, 1 is InvoicedAdditionalLinePriceExtendedPrice, 2 is IsPriceTypeForInformationOnly, 3 is Price, 4 is OrderLineKey, 5 is OrderHeaderKey, 6 is PriceTypeName, 7 is RecurringType, 8 is IsPriceLocked, then 9 to 15 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that sets or clears bits changes whether
		// later getters trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Sets or clears all 16 change bits at once. For example, true marks every column as changed.
	 * loadedFlags is left untouched.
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
	 * Returns true as soon as any of bits 0 to 15 is set; a record whose setters only received
	 * equal values stays unchanged.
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
		// A new record never loads, so its getters return the in-memory defaults (null, or 0 for
		// the primitive columns). For an existing row, one clear bit is enough to call loadRest:
		// reading Price with bit 3 clear loads the row's remaining columns.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the change bit matters: otherwise a later getter on an
	 * existing record would see the bit clear, call loadRest and could overwrite the value just
	 * set.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Additional_Line_Price object
	 */
	public static YFS_Additional_Line_Price newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Additional_Line_Price object
	 */
	public static YFS_Additional_Line_Price newInstance(YFCDBContext ctx)
	{
		YFS_Additional_Line_Price retVal = null;
		try
		{
			// The class is named as a string and resolved at run time. It must be a
			// YFS_Additional_Line_Price, or the cast inside the try fails and is rethrown as
			// YFCException like any other failure.
			retVal = (YFS_Additional_Line_Price)
				Class.forName("com.pelmevel.omp.customdb.YFS_Additional_Line_PriceImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Flagged new so that loadField never reads columns from the database for it and the
		// child-list loaders skip their queries.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Additional_Line_Price newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory the history home builds the entity, and the cast requires its
		// implementation class to be a YFS_Additional_Line_Price. Without it, this is the same as
		// newInstance(ctx).
		if( bHistory )
			return( (YFS_Additional_Line_Price) YFS_Additional_Line_Price_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String additional_Line_Price_Key = null;
	public String getAdditional_Line_Price_Key(){
		loadField( 0 );
		return( additional_Line_Price_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField before comparing, so the
	 * comparison uses the key field as it currently stands in memory.
	 */
	public void setAdditional_Line_Price_Key( String aValue){
		if( !equals( additional_Line_Price_Key , aValue ) ) {
			String oldValue = additional_Line_Price_Key;
			additional_Line_Price_Key = aValue;
			fieldChanged( 0, "AdditionalLinePriceKey", oldValue, additional_Line_Price_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so asking for the primary key never triggers a
	 * database load.
	 */
	public String getPrimaryKey(){
		return( additional_Line_Price_Key );
	}
    /**
     * A primitive column, so it starts at 0 rather than null and an unset value cannot be told
     * apart from zero.
     */
    protected double invoiced_Additional_Line_Price_Extended_Price = 0;
	public double getInvoiced_Additional_Line_Price_Extended_Price(){
		loadField( 1 );
		return( invoiced_Additional_Line_Price_Extended_Price );
	}
	public void setInvoiced_Additional_Line_Price_Extended_Price( double aValue){
		// Loading first means the comparison runs against the stored value. Setting a value equal
		// to the one in the database therefore marks nothing as changed and fires no event.
		loadField( 1 );
		if( !equals( invoiced_Additional_Line_Price_Extended_Price , aValue ) ) {
			double oldValue = invoiced_Additional_Line_Price_Extended_Price;
			invoiced_Additional_Line_Price_Extended_Price = aValue;
			fieldChanged( 1, "InvoicedAdditionalLinePriceExtendedPrice", oldValue, invoiced_Additional_Line_Price_Extended_Price );
		}
	}
    protected String is_Price_Type_For_Information_Only = null;
	public String getIs_Price_Type_For_Information_Only(){
		loadField( 2 );
		return( is_Price_Type_For_Information_Only );
	}
	public void setIs_Price_Type_For_Information_Only( String aValue){
		loadField( 2 );
		if( !equals( is_Price_Type_For_Information_Only , aValue ) ) {
			String oldValue = is_Price_Type_For_Information_Only;
			is_Price_Type_For_Information_Only = aValue;
			fieldChanged( 2, "IsPriceTypeForInformationOnly", oldValue, is_Price_Type_For_Information_Only );
		}
	}
    /**
     * Boxed so the column can hold null, unlike the invoiced extended price.
     */
    protected Double price = null;
	public Double getPrice(){
		loadField( 3 );
		return( price );
	}
	public void setPrice( Double aValue){
		loadField( 3 );
		if( !equals( price , aValue ) ) {
			Double oldValue = price;
			price = aValue;
			fieldChanged( 3, "Price", oldValue, price );
		}
	}
	/**
	 * Boxes the primitive and goes through the Double setter, so both overloads share the same
	 * load, compare and change-tracking steps.
	 */
	public void setPrice( double aValue){
		setPrice( Double.valueOf(aValue) );
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 4 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 4 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 4, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 5 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 5 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 5, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String price_Type_Name = null;
	public String getPrice_Type_Name(){
		loadField( 6 );
		return( price_Type_Name );
	}
	public void setPrice_Type_Name( String aValue){
		loadField( 6 );
		if( !equals( price_Type_Name , aValue ) ) {
			String oldValue = price_Type_Name;
			price_Type_Name = aValue;
			fieldChanged( 6, "PriceTypeName", oldValue, price_Type_Name );
		}
	}
    protected String recurring_Type = null;
	public String getRecurring_Type(){
		loadField( 7 );
		return( recurring_Type );
	}
	public void setRecurring_Type( String aValue){
		loadField( 7 );
		if( !equals( recurring_Type , aValue ) ) {
			String oldValue = recurring_Type;
			recurring_Type = aValue;
			fieldChanged( 7, "RecurringType", oldValue, recurring_Type );
		}
	}
    protected String is_Price_Locked = null;
	public String getIs_Price_Locked(){
		loadField( 8 );
		return( is_Price_Locked );
	}
	public void setIs_Price_Locked( String aValue){
		loadField( 8 );
		if( !equals( is_Price_Locked , aValue ) ) {
			String oldValue = is_Price_Locked;
			is_Price_Locked = aValue;
			fieldChanged( 8, "IsPriceLocked", oldValue, is_Price_Locked );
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
     * Tells listeners about a new lock id but neither stores it nor touches either bit set, so
     * lockid keeps its old value and the change is not tracked.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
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
    protected boolean Order_Invoice_DetailListLoaded = false;
    protected List<YFS_Order_Invoice_Detail> Order_Invoice_DetailList = null;
    /**
     * Goes through the getter, so on an existing record the stored children are loaded first and
     * the new object is appended after them.
     */
    public void addOrder_Invoice_Detail(YFS_Order_Invoice_Detail anObj)
    {
       getOrder_Invoice_DetailList().add(anObj);
    }

	public List<YFS_Order_Invoice_Detail> getOrder_Invoice_DetailList()
	{
		if(!Order_Invoice_DetailListLoaded) {
		    loadOrder_Invoice_DetailList();
		}
		return( Order_Invoice_DetailList );
	}

	/**
	 * Installs the list as given and marks it loaded, so no query runs later. A null list stays
	 * null and the getter then returns null.
	 */
	public void setOrder_Invoice_DetailList(List aList)
	{
		Order_Invoice_DetailList = aList;
		Order_Invoice_DetailListLoaded = true;
	}
	protected void loadOrder_Invoice_DetailList()
	{
		// A new record has no stored children, so it skips the query and ends up with an empty
		// list below.
		if( !isNewRecord() )
		{
			String whereClause = getOrder_Invoice_DetailListWhereClause();
			// The key is bound to the single ? placeholder in the where clause returned above.
			Object[] arr = { new YFCAttrType( "AdditionalLinePriceKey", YFCEntityDBHome.fixDBStringForPS(getAdditional_Line_Price_Key()), "String" ) };
			Order_Invoice_DetailList = YFS_Order_Invoice_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Order_Invoice_DetailList.iterator();
			while( i.hasNext())
			{
				YFS_Order_Invoice_Detail o = (YFS_Order_Invoice_Detail) i.next();
				// Points each fetched child back at this instance as its parent.
				o.setAdditional_Line_Price((YFS_Additional_Line_Price)this);
			}
		}
		// Covers both the new-record path and a null result from the home, so a loaded list is
		// never null unless it was set to null.
		if( Order_Invoice_DetailList == null )
		{
			Order_Invoice_DetailList = new ArrayList();
		}
		Order_Invoice_DetailListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter. Its placeholder count must match the
	 * one-element parameter array built in loadOrder_Invoice_DetailList.
	 */
	protected String getOrder_Invoice_DetailListWhereClause()
	{
		return(" WHERE YFS_ORDER_INVOICE_DETAIL.ADDITIONAL_LINE_PRICE_KEY=  ? ");
	}

    protected boolean AwardListLoaded = false;
    public boolean isAwardListLoaded()
    {
        return ( AwardListLoaded);
    }

    protected List<YFS_Promotion_Award> AwardList = null;
    // To keep track of the objects that were deleted
	protected List deletedAwardList = null;

	public void setDeletedAwardList( List aList ) {
		deletedAwardList = aList;
	}

    /**
     * Created on first request, so this never returns null, even after setDeletedAwardList(null).
     */
    public List getDeletedAwardList()
    {
		if(deletedAwardList == null) {
		    deletedAwardList = new ArrayList();
		}
		return(deletedAwardList);
    }

    public void addAward(YFS_Promotion_Award anObj)
    {
       // Loads the stored awards first on an existing record, like addOrder_Invoice_Detail.
       getAwardList().add(anObj);
    }

	public List<YFS_Promotion_Award> getAwardList()
	{
		if(!AwardListLoaded) {
		    loadAwardList();
		}
		return( AwardList );
	}

	public void setAwardList(List aList)
	{
		AwardList = aList;
		AwardListLoaded = true;
	}
	/**
	 * Same pattern as loadOrder_Invoice_DetailList: no query for a new record, an empty list when
	 * nothing is found, and each award pointed back at this instance.
	 */
	protected void loadAwardList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAwardListWhereClause();
			Object[] arr = { new YFCAttrType( "AdditionalLinePriceKey", YFCEntityDBHome.fixDBStringForPS(getAdditional_Line_Price_Key()), "String" ) };
			AwardList = YFS_Promotion_AwardDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AwardList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion_Award o = (YFS_Promotion_Award) i.next();
				o.setAdditional_Line_Price((YFS_Additional_Line_Price)this);
			}
		}
		if( AwardList == null )
		{
			AwardList = new ArrayList();
		}
		AwardListLoaded = true;
	}

	protected String getAwardListWhereClause()
	{
		// Award rows reference this row through ADDNL_LINE_PRICE_KEY, not
		// ADDITIONAL_LINE_PRICE_KEY as invoice detail rows do.
		return(" WHERE YFS_PROMOTION_AWARD.ADDNL_LINE_PRICE_KEY=  ? ");
	}

    protected boolean PromotionListLoaded = false;
    public boolean isPromotionListLoaded()
    {
        return ( PromotionListLoaded);
    }

    protected List<YFS_Promotion> PromotionList = null;
    // To keep track of the objects that were deleted
	protected List deletedPromotionList = null;

	public void setDeletedPromotionList( List aList ) {
		deletedPromotionList = aList;
	}

    public List getDeletedPromotionList()
    {
		// Created lazily, as with the deleted award list.
		if(deletedPromotionList == null) {
		    deletedPromotionList = new ArrayList();
		}
		return(deletedPromotionList);
    }

	public List<YFS_Promotion> getPromotionList()
	{
		if(!PromotionListLoaded) {
		    loadPromotionList();
		}
		return( PromotionList );
	}

	public void setPromotionList(List aList)
	{
		PromotionList = aList;
		PromotionListLoaded = true;
	}
	/**
	 * Same lazy pattern as the other two lists, using the promotion home.
	 */
	protected void loadPromotionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPromotionListWhereClause();
			Object[] arr = { new YFCAttrType( "AdditionalLinePriceKey", YFCEntityDBHome.fixDBStringForPS(getAdditional_Line_Price_Key()), "String" ) };
			PromotionList = YFS_PromotionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PromotionList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion o = (YFS_Promotion) i.next();
				o.setAdditional_Line_Price((YFS_Additional_Line_Price)this);
			}
		}
		if( PromotionList == null )
		{
			PromotionList = new ArrayList();
		}
		PromotionListLoaded = true;
	}

	protected String getPromotionListWhereClause()
	{
		// Promotions use the same ADDNL_LINE_PRICE_KEY column as awards.
		return(" WHERE YFS_PROMOTION.ADDNL_LINE_PRICE_KEY=  ? ");
	}

    boolean order_HeaderLoaded = false;
    protected YFS_Order_Header order_Header;

    public boolean isOrder_HeaderLoaded()
    {
        return ( order_HeaderLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder_Header()
    {
        if( !order_HeaderLoaded) {
			loadorder_Header();
		}
        return( order_Header);
    }

    /**
     * Marks the parent as loaded even when aValue is null, so a null parent is cached and not
     * looked up again.
     */
    public void setOrder_Header( YFS_Order_Header aValue)
    {
        order_Header = aValue;
        order_HeaderLoaded = true;
    }

    /**
     * A blank key, as judged by YFCCommon.isVoid, caches null; otherwise one header row is
     * selected by ORDER_HEADER_KEY. The result stays cached, and setOrder_Header_Key does not
     * clear order_HeaderLoaded, so changing the key later does not refresh the parent unless
     * setOrder_Header is called.
     */
    protected void loadorder_Header()
    {
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder_Header( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrder_Header((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean order_LineLoaded = false;
    protected YFS_Order_Line order_Line;

    public boolean isOrder_LineLoaded()
    {
        return ( order_LineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getOrder_Line()
    {
        if( !order_LineLoaded) {
			loadorder_Line();
		}
        return( order_Line);
    }

    public void setOrder_Line( YFS_Order_Line aValue)
    {
        order_Line = aValue;
        order_LineLoaded = true;
    }

    /**
     * Works like loadorder_Header but keyed on ORDER_LINE_KEY, with the same caching of a null or
     * stale parent.
     */
    protected void loadorder_Line()
    {
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrder_Line( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrder_Line((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No relationship name yields a parent for data security; the answer is null for every
	 * argument.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity rather than deferring to its header or line.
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
		// Only attributes present on the element are touched, so absent ones keep their current
		// values. Timestamp and date columns are parsed with YTimestamp.newTimestamp. A null value
		// for a String column is stored as a single space, and every other value is passed on as
		// its string.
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

	/**
	 * Two entities are equal by key only when both keys are non-null; otherwise only the same
	 * instance is equal. For example, two new records with null keys are unequal to each other but
	 * equal to themselves. The getters used here can trigger loadRest on an unloaded existing
	 * record.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Additional_Line_PriceBase))
			{
				return(false);
			}
			YFS_Additional_Line_PriceBase other = (YFS_Additional_Line_PriceBase) o;
			if(!(this.getAdditional_Line_Price_Key() != null && other.getAdditional_Line_Price_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getAdditional_Line_Price_Key(), other.getAdditional_Line_Price_Key() ) );
	}

	/**
	 * Matches equals: a keyed entity hashes by its key, a keyless one by identity. The hash
	 * therefore changes once a key is assigned, so an entity placed in a hash-based collection
	 * before that may not be found afterwards.
	 */
	public int hashCode( )
	{
		if(this.getAdditional_Line_Price_Key() != null)
		{
		 return( this.getAdditional_Line_Price_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ADDITIONAL_LINE_PRICE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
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
		// With no template only the columns are written, and no child list or parent is loaded.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Each child matched by isListTag becomes a wrapper element with one entry per
				// child row. The template's first child element serves as the row template and
				// supplies its tag name; without one, the row's default XML is used.
				if (isListTag("OrderInvoiceDetailList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getOrder_Invoice_DetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Order_Invoice_Detail anObj = (YFS_Order_Invoice_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("AwardList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getAwardList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion_Award anObj = (YFS_Promotion_Award) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("PromotionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPromotionList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion anObj = (YFS_Promotion) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Order_Header".equals(tagName ) && getOrder_Header() != null) {
					retVal.appendChild( getOrder_Header().getXML( doc, tmpNode, tagName));
				}
				else if ("Order_Line".equals(tagName ) && getOrder_Line() != null) {
					retVal.appendChild( getOrder_Line().getXML( doc, tmpNode, tagName));
				}
			}
		}
		// The after hook reuses the before hook's data object when there is one, and whatever it
		// leaves in epdata.retVal becomes the returned element.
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
     * Writes every column with no template, no relationships and no extension hooks.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ADDITIONAL_LINE_PRICE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Identical to basicGetXML but final, so a subclass that overrides basicGetXML cannot change
     * this output.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ADDITIONAL_LINE_PRICE_XMLNAME);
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

	/**
	 * A missing template, or one with no attributes, means every column is written; otherwise only
	 * the columns the template names. A null value writes no attribute, so a null Price is simply
	 * absent. A Double goes through the numeric overload: a Price of 12.5 is written with
	 * setAttribute(name, 12.5).
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Additional_Line_PriceBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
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

	/**
	 * The clone is taken before the element is applied, so the returned copy keeps the earlier
	 * state while this instance receives the new attributes.
	 */
	public final YFS_Additional_Line_PriceBase basicReadXML(YFCElement element)   {
		YFS_Additional_Line_PriceBase retVal = (YFS_Additional_Line_PriceBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Additional_Line_Price readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The value returned is the snapshot taken before reading, and the after hook receives
        // both the element and that snapshot.
        YFS_Additional_Line_Price oldVal = (YFS_Additional_Line_Price) basicReadXML( element );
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
		YFS_Additional_Line_PriceBase obj = null;
		try
		{
			// cloneFields then gives the copy its own bit sets and timestamps, so change tracking
			// on the copy is independent of this instance. Child lists and parent objects are not
			// replaced here.
			obj = (YFS_Additional_Line_PriceBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Additional_Line_PriceBase obj)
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
        // These hooks are invoked without first checking isImplemented, unlike the XML paths, and
        // they receive the entity itself as their data.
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
	      // Runs only the data-security check; the EP_BEFORE_INSERT and EP_AFTER_INSERT hooks that
	      // insert fires are not invoked here.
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
        // Runs after the before hook and ahead of any database work, so an exception from an
        // override stops the recursive delete. The plain delete below does not call it.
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
		// Reports false for this live table.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home with this entity; loadField calls this whenever a needed column is
		// not yet loaded.
		home( ).loadRest( this );
	}

}
