/*
 * Maps one promotion-award row to an object that records, field by field, which columns are loaded
 * and which have changed, and loads the rest of an existing row the first time an unloaded field
 * is read or set. Setters compare against the stored value and, on a change, set the field's bit
 * in both sets and fire a property change event. The related promotion, order line, order header
 * and additional line price, and the list of reference mappings, are each fetched by key on first
 * get and cached until their setter replaces them. getXML, readXML and every persistence call
 * except insertNoKeyGen run their work between before and after extension points named by the EP_
 * constants. getMyAudit builds an audit element from either the changed attributes or all of them.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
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
 * strategy is that YFS_PROMOTION_AWARD table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Promotion_AwardBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_PROMOTION_AWARD");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PROMOTION_AWARD_XMLNAME = "PromotionAward";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Promotion_Award.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Promotion_Award.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Promotion_Award.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Promotion_Award.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Promotion_Award.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Promotion_Award.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Promotion_Award.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Promotion_Award.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Promotion_Award.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Promotion_Award.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Promotion_Award.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Promotion_Award.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Promotion_Award.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Promotion_Award.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PROMOTION_AWARD_KEY = "PromotionAwardKey";
	public static final String ACTION = "Action";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String PROMOTION_KEY = "PromotionKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String PROMOTION_ID = "PromotionId";
	public static final String AWARD_AMOUNT = "AwardAmount";
	public static final String AWARD_TYPE = "AwardType";
	public static final String AWARD_APPLIED = "AwardApplied";
	public static final String AWARD_ID = "AwardId";
	public static final String DESCRIPTION = "Description";
	public static final String CHARGE_CATEGORY = "ChargeCategory";
	public static final String CHARGE_NAME = "ChargeName";
	public static final String IS_FREE_GIFT_AWARD = "IsFreeGiftAward";
	public static final String IS_MANUAL = "IsManual";
	public static final String ADDITIONAL_LINE_PRICE_KEY = "AdditionalLinePriceKey";
	public static final String DENIAL_REASON = "DenialReason";
	public static final String AWARDQUANTITY = "AwardQuantity";
	public static final String PROMOTIONAWARDREFERENCEMAPPINGLIST_INTERNALBASIC = "PromotionAwardReferenceMappingListInternalBasic";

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
		return( PROMOTION_AWARD_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Promotion_Award" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Promotion_AwardDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Promotion_AwardDBHome home( )
	{
		return( (YFS_Promotion_AwardDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 25 follow field order: 0 is PromotionAwardKey, 1 is Action, 2 is OrderHeaderKey, 3 is PromotionKey, 4 is OrderLineKey, 5 is PromotionId, 6 is AwardAmount, 7 is AwardType, 8 is AwardApplied, 9 is AwardId, 10 is Description, 11 is ChargeCategory, 12 is ChargeName, 13 is IsFreeGiftAward, 14 is IsManual, 15 is AdditionalLinePriceKey, 16 is DenialReason, 17 is AwardQuantity, 18 is PromotionAwardReferenceMappingListInternalBasic, then 19 to 25 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(26);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that sets or clears bits here changes
		// which fields loadField treats as loaded, and so whether a later get calls loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(26);
	/**
	 * Sets or clears all 26 change bits, 0 to 25, at once. After setFlags(false), hasChanged
	 * returns false until a setter changes a value. loadedFlags is left alone.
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

	public boolean hasChanged(){
		// Returns true at the first set change bit. A new instance on which no setter has changed
		// anything returns false, and so does one just after setFlags(false).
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
		// New records never load, so their fields keep their declared defaults, such as 0.0 for
		// award_Amount and null for awardQuantity. For a row already in the table, the first
		// access to a field whose loaded bit is clear calls loadRest, which hands the whole entity
		// to the home; i is used only for the test.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The loaded bit is set as well as the change bit, so loadField no longer treats this
		// field as unread. The event carries the XML attribute name, the previous value and the
		// new one.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Promotion_Award object
	 */
	public static YFS_Promotion_Award newInstance()
	{
		// Creates the entity with no database context. The lazy loads and persistence calls below
		// all pass getDBContext, so they use whatever context is set later through setDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Promotion_Award object
	 */
	public static YFS_Promotion_Award newInstance(YFCDBContext ctx)
	{
		YFS_Promotion_Award retVal = null;
		try
		{
			// The concrete class is found by name at run time. It must be on the class path,
			// extend YFS_Promotion_Award and have an accessible no-argument constructor. Any
			// failure, such as a missing class or a throwing constructor, is rethrown wrapped in
			// YFCException, so the method never returns null.
			retVal = (YFS_Promotion_Award)
				Class.forName("com.pelmevel.omp.customdb.YFS_Promotion_AwardImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Flagging the object as new makes loadField skip loadRest, and makes
		// loadPromotionAwardReferenceMappingList give an empty list without a query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Promotion_Award newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory set, the object comes from the history home's newEntityInstance with ctx;
		// otherwise it comes from newInstance(ctx). isHistory in this base class returns false.
		if( bHistory )
			return( (YFS_Promotion_Award) YFS_Promotion_Award_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String promotion_Award_Key = null;
	public String getPromotion_Award_Key(){
		loadField( 0 );
		return( promotion_Award_Key );
	}
	public void setPromotion_Award_Key( String aValue){
		// This setter does not call loadField first, so it compares against the key as held in
		// memory. equals, hashCode and the mapping-list query all use this key, so changing it on
		// an entity already held in a hash set or map changes the bucket it belongs in.
		if( !equals( promotion_Award_Key , aValue ) ) {
			String oldValue = promotion_Award_Key;
			promotion_Award_Key = aValue;
			fieldChanged( 0, "PromotionAwardKey", oldValue, promotion_Award_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, with no loadField call, so it never triggers loadRest.
		return( promotion_Award_Key );
	}
    protected String action = null;
	public String getAction(){
		loadField( 1 );
		return( action );
	}
	public void setAction( String aValue){
		// Loading first makes the comparison below run against the value read from the table, not
		// the declared default. Every setter below, except the key setter, does the same.
		loadField( 1 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 1, "Action", oldValue, action );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 2 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 2 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 2, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String promotion_Key = null;
	public String getPromotion_Key(){
		loadField( 3 );
		return( promotion_Key );
	}
	public void setPromotion_Key( String aValue){
		loadField( 3 );
		if( !equals( promotion_Key , aValue ) ) {
			String oldValue = promotion_Key;
			promotion_Key = aValue;
			fieldChanged( 3, "PromotionKey", oldValue, promotion_Key );
		}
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
    protected String promotion_Id = null;
	public String getPromotion_Id(){
		loadField( 5 );
		return( promotion_Id );
	}
	public void setPromotion_Id( String aValue){
		loadField( 5 );
		if( !equals( promotion_Id , aValue ) ) {
			String oldValue = promotion_Id;
			promotion_Id = aValue;
			fieldChanged( 5, "PromotionId", oldValue, promotion_Id );
		}
	}
    /**
     * Defaults to 0.0, not null, so a new record reports an amount of zero until one is set;
     * awardQuantity defaults to null instead.
     */
    protected Double award_Amount = 0d;
	public Double getAward_Amount(){
		loadField( 6 );
		return( award_Amount );
	}
	public void setAward_Amount( Double aValue){
		loadField( 6 );
		if( !equals( award_Amount , aValue ) ) {
			Double oldValue = award_Amount;
			award_Amount = aValue;
			fieldChanged( 6, "AwardAmount", oldValue, award_Amount );
		}
	}
	public void setAward_Amount( double aValue){
		// Boxes the primitive and delegates, so both overloads share one comparison, one change
		// bit and one event.
		setAward_Amount( Double.valueOf(aValue) );
	}
    protected String award_Type = null;
	public String getAward_Type(){
		loadField( 7 );
		return( award_Type );
	}
	public void setAward_Type( String aValue){
		loadField( 7 );
		if( !equals( award_Type , aValue ) ) {
			String oldValue = award_Type;
			award_Type = aValue;
			fieldChanged( 7, "AwardType", oldValue, award_Type );
		}
	}
    protected String award_Applied = null;
	public String getAward_Applied(){
		loadField( 8 );
		return( award_Applied );
	}
	public void setAward_Applied( String aValue){
		loadField( 8 );
		if( !equals( award_Applied , aValue ) ) {
			String oldValue = award_Applied;
			award_Applied = aValue;
			fieldChanged( 8, "AwardApplied", oldValue, award_Applied );
		}
	}
    protected String award_Id = null;
	public String getAward_Id(){
		loadField( 9 );
		return( award_Id );
	}
	public void setAward_Id( String aValue){
		loadField( 9 );
		if( !equals( award_Id , aValue ) ) {
			String oldValue = award_Id;
			award_Id = aValue;
			fieldChanged( 9, "AwardId", oldValue, award_Id );
		}
	}
    protected String description = null;
	public String getDescription(){
		loadField( 10 );
		return( description );
	}
	public void setDescription( String aValue){
		loadField( 10 );
		if( !equals( description , aValue ) ) {
			String oldValue = description;
			description = aValue;
			fieldChanged( 10, "Description", oldValue, description );
		}
	}
    protected String charge_Category = null;
	public String getCharge_Category(){
		loadField( 11 );
		return( charge_Category );
	}
	public void setCharge_Category( String aValue){
		loadField( 11 );
		if( !equals( charge_Category , aValue ) ) {
			String oldValue = charge_Category;
			charge_Category = aValue;
			fieldChanged( 11, "ChargeCategory", oldValue, charge_Category );
		}
	}
    protected String charge_Name = null;
	public String getCharge_Name(){
		loadField( 12 );
		return( charge_Name );
	}
	public void setCharge_Name( String aValue){
		loadField( 12 );
		if( !equals( charge_Name , aValue ) ) {
			String oldValue = charge_Name;
			charge_Name = aValue;
			fieldChanged( 12, "ChargeName", oldValue, charge_Name );
		}
	}
    protected String is_Free_Gift_Award = null;
	public String getIs_Free_Gift_Award(){
		loadField( 13 );
		return( is_Free_Gift_Award );
	}
	public void setIs_Free_Gift_Award( String aValue){
		loadField( 13 );
		if( !equals( is_Free_Gift_Award , aValue ) ) {
			String oldValue = is_Free_Gift_Award;
			is_Free_Gift_Award = aValue;
			fieldChanged( 13, "IsFreeGiftAward", oldValue, is_Free_Gift_Award );
		}
	}
    protected String is_Manual = null;
	public String getIs_Manual(){
		loadField( 14 );
		return( is_Manual );
	}
	public void setIs_Manual( String aValue){
		loadField( 14 );
		if( !equals( is_Manual , aValue ) ) {
			String oldValue = is_Manual;
			is_Manual = aValue;
			fieldChanged( 14, "IsManual", oldValue, is_Manual );
		}
	}
    protected String additional_Line_Price_Key = null;
	public String getAdditional_Line_Price_Key(){
		loadField( 15 );
		return( additional_Line_Price_Key );
	}
	public void setAdditional_Line_Price_Key( String aValue){
		loadField( 15 );
		if( !equals( additional_Line_Price_Key , aValue ) ) {
			String oldValue = additional_Line_Price_Key;
			additional_Line_Price_Key = aValue;
			fieldChanged( 15, "AdditionalLinePriceKey", oldValue, additional_Line_Price_Key );
		}
	}
    protected String denial_Reason = null;
	public String getDenial_Reason(){
		loadField( 16 );
		return( denial_Reason );
	}
	public void setDenial_Reason( String aValue){
		loadField( 16 );
		if( !equals( denial_Reason , aValue ) ) {
			String oldValue = denial_Reason;
			denial_Reason = aValue;
			fieldChanged( 16, "DenialReason", oldValue, denial_Reason );
		}
	}
    /**
     * Null by default, unlike award_Amount, so writeXML leaves AwardQuantity out for a new record
     * until it is set.
     */
    protected Double awardQuantity = null;
	public Double getAwardQuantity(){
		loadField( 17 );
		return( awardQuantity );
	}
	public void setAwardQuantity( Double aValue){
		loadField( 17 );
		if( !equals( awardQuantity , aValue ) ) {
			Double oldValue = awardQuantity;
			awardQuantity = aValue;
			fieldChanged( 17, "AwardQuantity", oldValue, awardQuantity );
		}
	}
	public void setAwardQuantity( double aValue){
		setAwardQuantity( Double.valueOf(aValue) );
	}
    protected String promotionAwardReferenceMappingList_internalBasic = null;
	public String getPromotionAwardReferenceMappingList_internalBasic(){
		loadField( 18 );
		return( promotionAwardReferenceMappingList_internalBasic );
	}
	public void setPromotionAwardReferenceMappingList_internalBasic( String aValue){
		loadField( 18 );
		if( !equals( promotionAwardReferenceMappingList_internalBasic , aValue ) ) {
			String oldValue = promotionAwardReferenceMappingList_internalBasic;
			promotionAwardReferenceMappingList_internalBasic = aValue;
			fieldChanged( 18, "PromotionAwardReferenceMappingListInternalBasic", oldValue, promotionAwardReferenceMappingList_internalBasic );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 19 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 19 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 19, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid change event from the current lockid to newValue without assigning the
        // field or touching either bit set, so hasChanged is unaffected.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 20 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 20 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 20, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 21 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 21 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 21, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 22 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 22 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 22, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 23 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 23 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 23, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 24 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 24 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 24, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 25 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 25 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 25, "Modifyprogid", oldValue, modifyprogid );
		}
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
        // Loads at most once. Afterwards promotionLoaded stays true, so a later change to
        // Promotion_Key does not refetch the promotion; only setPromotion replaces the cached one.
        if( !promotionLoaded) {
			loadpromotion();
		}
        return( promotion);
    }

    public void setPromotion( YFS_Promotion aValue)
    {
        promotion = aValue;
        // Marks the relation loaded even for null, so a row with no matching promotion is not
        // queried again on every get.
        promotionLoaded = true;
    }

    protected void loadpromotion()
    {
		// A key that YFCCommon.isVoid reports as void caches null with no query. Otherwise the key
		// is a bound parameter of a where clause on YFS_PROMOTION.PROMOTION_KEY, read through the
		// promotion home with this entity's context. getPromotion_Key may itself call loadRest on
		// an existing record.
		if( YFCCommon.isVoid( getPromotion_Key())) {
			setPromotion( null );
		}
        else {
			String whereClause = " WHERE (YFS_PROMOTION.PROMOTION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PromotionKey", YFCEntityDBHome.fixDBStringForPS(getPromotion_Key()), "String" ) };
			setPromotion((YFS_Promotion)YFS_PromotionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderLineLoaded = false;
    protected YFS_Order_Line orderLine;

    public boolean isOrderLineLoaded()
    {
        return ( orderLineLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getOrderLine()
    {
        // Same lazy pattern as getPromotion. The first call queries by Order_Line_Key, and later
        // calls return the cached line, null included, until setOrderLine replaces it.
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// Looks up YFS_ORDER_LINE by ORDER_LINE_KEY as a bound parameter; a void key gives null
		// without a query.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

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
        // Fetched once from Order_Header_Key and then cached. isOrderHeaderLoaded tells whether
        // that fetch, or a setOrderHeader call, has already happened.
        if( !orderHeaderLoaded) {
			loadorderHeader();
		}
        return( orderHeader);
    }

    public void setOrderHeader( YFS_Order_Header aValue)
    {
        orderHeader = aValue;
        orderHeaderLoaded = true;
    }

    protected void loadorderHeader()
    {
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean additional_Line_PriceLoaded = false;
    protected YFS_Additional_Line_Price additional_Line_Price;

    public boolean isAdditional_Line_PriceLoaded()
    {
        return ( additional_Line_PriceLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Additional_Line_Price
     */
    public  YFS_Additional_Line_Price getAdditional_Line_Price()
    {
        // Cached per entity like the other relations. In getXML the template tag that selects it
        // is Additional_Line_Price, with the underscore.
        if( !additional_Line_PriceLoaded) {
			loadadditional_Line_Price();
		}
        return( additional_Line_Price);
    }

    public void setAdditional_Line_Price( YFS_Additional_Line_Price aValue)
    {
        additional_Line_Price = aValue;
        additional_Line_PriceLoaded = true;
    }

    protected void loadadditional_Line_Price()
    {
		if( YFCCommon.isVoid( getAdditional_Line_Price_Key())) {
			setAdditional_Line_Price( null );
		}
        else {
			String whereClause = " WHERE (YFS_ADDITIONAL_LINE_PRICE.ADDITIONAL_LINE_PRICE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "AdditionalLinePriceKey", YFCEntityDBHome.fixDBStringForPS(getAdditional_Line_Price_Key()), "String" ) };
			setAdditional_Line_Price((YFS_Additional_Line_Price)YFS_Additional_Line_PriceDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean PromotionAwardReferenceMappingListLoaded = false;
    public boolean isPromotionAwardReferenceMappingListLoaded()
    {
        return ( PromotionAwardReferenceMappingListLoaded);
    }

    protected List<YFS_Promotion_Award_Reference_Mapping> PromotionAwardReferenceMappingList = null;
    // To keep track of the objects that were deleted
	protected List deletedPromotionAwardReferenceMappingList = null;

	public void setDeletedPromotionAwardReferenceMappingList( List aList ) {
		deletedPromotionAwardReferenceMappingList = aList;
	}

    public List getDeletedPromotionAwardReferenceMappingList()
    {
		// Created empty on first request, so callers can add removed mappings without a null
		// check. A null set through setDeletedPromotionAwardReferenceMappingList is turned back
		// into an empty list here.
		if(deletedPromotionAwardReferenceMappingList == null) {
		    deletedPromotionAwardReferenceMappingList = new ArrayList();
		}
		return(deletedPromotionAwardReferenceMappingList);
    }

	public List<YFS_Promotion_Award_Reference_Mapping> getPromotionAwardReferenceMappingList()
	{
		// The first call fills the list. After that, the same list instance is returned, so edits
		// made to it are what later callers, getXML included, see.
		if(!PromotionAwardReferenceMappingListLoaded) {
		    loadPromotionAwardReferenceMappingList();
		}
		return( PromotionAwardReferenceMappingList );
	}

	public void setPromotionAwardReferenceMappingList(List aList)
	{
		PromotionAwardReferenceMappingList = aList;
		// Marks the list loaded whatever is passed, so a null set here is returned as null by the
		// getter rather than reloaded.
		PromotionAwardReferenceMappingListLoaded = true;
	}
	protected void loadPromotionAwardReferenceMappingList()
	{
		// Only a record that already exists is queried. A new record skips the query and gets an
		// empty list from the null check below.
		if( !isNewRecord() )
		{
			String whereClause = getPromotionAwardReferenceMappingListWhereClause();
			Object[] arr = { new YFCAttrType( "PromotionAwardKey", YFCEntityDBHome.fixDBStringForPS(getPromotion_Award_Key()), "String" ) };
			// Reads every mapping whose PROMOTION_AWARD_KEY equals this award's key, with
			// Integer.MAX_VALUE as the row limit. A subclass may override
			// getPromotionAwardReferenceMappingListWhereClause, but it must keep exactly one bound
			// parameter, the key.
			PromotionAwardReferenceMappingList = YFS_Promotion_Award_Reference_MappingDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PromotionAwardReferenceMappingList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion_Award_Reference_Mapping o = (YFS_Promotion_Award_Reference_Mapping) i.next();
				// Each mapping gets this award as its parent. The cast requires the runtime object
				// to be a YFS_Promotion_Award, which objects made by newInstance(ctx) are.
				o.setPromotion_Award((YFS_Promotion_Award)this);
			}
		}
		// Ensures a non-null list for new records, and for a query that returns null, so callers
		// and getXML can iterate without a check.
		if( PromotionAwardReferenceMappingList == null )
		{
			PromotionAwardReferenceMappingList = new ArrayList();
		}
		PromotionAwardReferenceMappingListLoaded = true;
	}

	protected String getPromotionAwardReferenceMappingListWhereClause()
	{
		return(" WHERE YFS_PROMOTION_AWARD_REFERENCE_MAPPING.PROMOTION_AWARD_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returning null names no parent entity for data security, whatever the relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The award locks on itself rather than on a related entity such as the order header.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list, so only this table's columns are read. Attributes the
		// element lacks are left as they are, not cleared.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Every other
				// type is passed as text for setAttrForXMLName to store, and a null text for a
				// String column becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// When both sides have a key, they compare by key, so two instances loaded separately
			// for the same row are equal. If either key is null, only the same instance counts as
			// equal. Reading the keys goes through getPromotion_Award_Key and may call loadRest.
			if(o == null || !(o instanceof YFS_Promotion_AwardBase))
			{
				return(false);
			}
			YFS_Promotion_AwardBase other = (YFS_Promotion_AwardBase) o;
			if(!(this.getPromotion_Award_Key() != null && other.getPromotion_Award_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPromotion_Award_Key(), other.getPromotion_Award_Key() ) );
	}

	public int hashCode( )
	{
		// Agrees with equals: keyed entities hash by key, and unkeyed ones use the superclass
		// hash. An entity added to a hash set before its key is assigned will hash differently
		// afterwards.
		if(this.getPromotion_Award_Key() != null)
		{
		 return( this.getPromotion_Award_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses PromotionAward as the element name.
		return(getXML( doc,template,PROMOTION_AWARD_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// Each hook runs only when an extension is registered for it, so with no extensions no
		// event object is built.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Columns are written first, filtered by the template's attributes; the related entities
		// the template asks for follow.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// A null template gives only the columns. With a template, each child element picks a
		// relation by its tag name and serves as the template for that relation's own XML. The
		// first get of each relation here may run a query.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A relation that is null is left out of the output rather than written as an
				// empty element.
				if ("Promotion".equals(tagName ) && getPromotion() != null) {
					retVal.appendChild( getPromotion().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if ("Additional_Line_Price".equals(tagName ) && getAdditional_Line_Price() != null) {
					retVal.appendChild( getAdditional_Line_Price().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("PromotionAwardReferenceMappingList", tagName)) {
					// The list wrapper keeps the tag name from the template. Its first child
					// element, if any, gives both the template and the element name for each
					// mapping.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPromotionAwardReferenceMappingList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion_Award_Reference_Mapping anObj = (YFS_Promotion_Award_Reference_Mapping) j.next();
						// Without a child template, each mapping falls back to its two-argument
						// getXML with a null template.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		// The after hook reuses the before hook's event object when there is one. An extension can
		// swap the returned element by assigning epdata.retVal.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The element returned is whatever the extension left in epdata.retVal, which may
			// differ from the one built above.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column, with no template, relations or extension hooks. basicDBGetXML does
        // the same and is final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( PROMOTION_AWARD_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PROMOTION_AWARD_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// A subclass can override this to change how columns are written, while getXML still
		// handles relations and hooks.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Promotion_AwardBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A template with no attributes counts as no filter. For example, a template with no
		// attributes, or no template at all, writes every column, while one carrying only
		// AwardAmount writes just AwardAmount.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Each value is read by attribute name and written with the setAttribute overload for
			// its type, tested in this order. A null value writes no attribute, so unset columns
			// are absent rather than empty.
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

	public final YFS_Promotion_AwardBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes writes the element's values into this entity. It
		// keeps the state from before the read, and it is what the method returns.
		// readRelationshipListsXML gets both the element and that clone.
		YFS_Promotion_AwardBase retVal = (YFS_Promotion_AwardBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Promotion_Award readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read copy. The after hook gets it alongside the updated entity, so an
        // extension can compare the two.
        YFS_Promotion_Award oldVal = (YFS_Promotion_Award) basicReadXML( element );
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
     * Insertion order is field order, which a LinkedHashMap keeps, so an audit of all attributes
     * lists them from PromotionAwardKey to Modifyprogid. All 26 names map to the same element
     * name.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( PROMOTION_AWARD_KEY, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( ACTION, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( PROMOTION_KEY, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_KEY, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( PROMOTION_ID, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( AWARD_AMOUNT, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( AWARD_TYPE, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( AWARD_APPLIED, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( AWARD_ID, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( DESCRIPTION, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( CHARGE_CATEGORY, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( CHARGE_NAME, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( IS_FREE_GIFT_AWARD, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( IS_MANUAL, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( ADDITIONAL_LINE_PRICE_KEY, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( DENIAL_REASON, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( AWARDQUANTITY, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( PROMOTIONAWARDREFERENCEMAPPINGLIST_INTERNALBASIC, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( LOCKID, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( CREATETS, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( MODIFYTS, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, PROMOTION_AWARD_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, PROMOTION_AWARD_XMLNAME );
    }

	/**
	 * Sets the key attributes the element carries.
	 */
	public void setUniqueAttributes(YFCElement element)
	{
		// Only PromotionAwardKey identifies a row, so it is the one attribute copied. If the
		// element lacks it, nothing changes.
		if(element.hasAttribute(PROMOTION_AWARD_KEY)){
			setAttrForXMLName(PROMOTION_AWARD_KEY, element.getAttribute(PROMOTION_AWARD_KEY));
		}
	}

	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		// Delegates to the inherited change tracking; getMyAudit always passes the AuditCheckpoint
		// checkpoint.
		return getChangedAttributes(sCheckPointId);
	}

	public YFCElement getMyAudit( YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
	{
		// A void element name falls back to AuditDetail.
		YFCElement eAuditDetail = doc.createElement( YFCCommon.isVoid(sElementName) ? "AuditDetail" : sElementName);
		eAuditDetail.setAttribute( "AuditType", PROMOTION_AWARD_XMLNAME);
		// With bAuditAllAttr, every mapped name is audited whether changed or not. Otherwise only
		// names changed since the AuditCheckpoint checkpoint are audited.
		Set cAuditedAttr = bAuditAllAttr ? attributeGroupMap.keySet() : getChangedAttributesForAudit("AuditCheckpoint");
		// An empty set gives an element carrying only AuditType, with no IDs or Attributes
		// children.
		if( cAuditedAttr.isEmpty())
			return( eAuditDetail);
		// The row is identified by its key under IDs/ID, whichever attributes changed.
		YFCElement id = eAuditDetail.createChild( "IDs").createChild( "ID");
		id.setAttribute( "Name", PROMOTION_AWARD_KEY);
		id.setAttribute( "Value", String.valueOf(getValue(PROMOTION_AWARD_KEY)));
		YFCElement attributes = eAuditDetail.createChild( "Attributes");
		for( Iterator i = cAuditedAttr.iterator(); i.hasNext(); )
		{
			String sAttr = (String) i.next();
			// Names that are not among this table's 26 mapped attributes are skipped.
			if( !attributeGroupMap.containsKey( sAttr))
				continue;
			YFCElement attribute = attributes.createChild( "Attribute");
			Object sOldVal = getOldValue("AuditCheckpoint",sAttr);
			// OldValue is written only when the checkpoint holds one. NewValue is always written,
			// and String.valueOf turns a null current value into the text null.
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
		YFS_Promotion_AwardBase obj = null;
		try
		{
			// cloneFields gives the copy its own two bit sets and its own two timestamps, so
			// changing flags on one object leaves the other's alone. Relations, mapping lists and
			// the other fields stay as super.clone set them.
			obj = (YFS_Promotion_AwardBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when CloneNotSupportedException is thrown; the caller then receives null,
		// and so does basicReadXML.
		return( null );
	}

	private final void cloneFields(YFS_Promotion_AwardBase obj)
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
        // The before hook runs, then the home writes the row, then the after hook runs. If the
        // home throws, the after hook does not run. updateRecursive, insert, deleteRecursive and
        // delete follow the same order.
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
	      // Unlike insert, this runs no BEFORE_INSERT or AFTER_INSERT extensions; only the data
	      // security extensions for beforeInsert are invoked before the home inserts.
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
        // Validation runs after the before hook and before the home deletes anything. A subclass
        // that throws YFCDBException from validateDelete stops the delete before this call removes
        // any rows.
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
		return(  false);
	}

	protected void loadRest( )
	{
		// Passes this entity to the home; loadField calls this whenever an existing record asks
		// for an unloaded field.
		home( ).loadRest( this );
	}

}
