/*
 * Holds one row of the YFS_PROMOTION table as an entity with typed fields. It tracks which fields
 * were loaded and which were changed, and hands database reads and writes to the table's DB home.
 * On an existing record, getters and setters first pull in columns not yet loaded through
 * loadRest, and setters record changes in a 24-bit set and fire property-change events. The order
 * line, order header and additional line price are fetched lazily by their key fields, and the
 * award and reference lists by the promotion key; loaded flags stop each query from repeating. XML
 * output and input, audit detail and the insert, update and delete calls all go through the home,
 * wrapped in registered extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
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
 * strategy is that YFS_PROMOTION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_PromotionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_PROMOTION");
	}

	/**
	 * Instance form of getTableCode, so code holding an entity gets the same table name as code
	 * that uses the class.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PROMOTION_XMLNAME = "Promotion";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Promotion.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Promotion.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Promotion.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Promotion.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Promotion.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Promotion.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Promotion.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Promotion.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Promotion.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Promotion.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Promotion.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Promotion.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Promotion.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Promotion.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PROMOTION_KEY = "PromotionKey";
	public static final String ACTION = "Action";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";
	public static final String PROMOTION_ID = "PromotionID";
	public static final String PROMOTION_APPLIED = "PromotionApplied";
	public static final String DENIAL_REASON = "DenialReason";
	public static final String PROMOTION_GROUP = "PromotionGroup";
	public static final String OVERRIDE_ADJUSTMENT_VALUE = "OverrideAdjustmentValue";
	public static final String ADDITIONAL_LINE_PRICE_KEY = "AdditionalLinePriceKey";
	public static final String VALIDATE_REFERENCES_VALUE = "ValidateReferencesValue";
	public static final String PROMOTION_CATEGORY = "PromotionCategory";
	public static final String OVERRIDE_MAX_ADJUSTMENT = "OverrideMaxAdjustment";
	public static final String IS_EXTERNAL = "IsExternal";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";
	public static final String EXCLUSIVITY_TYPE = "ExclusivityType";
	public static final String EXCLUSIVITY_ID = "ExclusivityId";
	public static final String PRIORITY = "Priority";

	/**
	 * The XML element name Promotion, which is also the default element name in getXML and the
	 * AuditType written by getMyAudit.
	 */
	public String getEntityMetaName()
	{
		return( PROMOTION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Promotion" );
	}

	/**
	 * home() casts whatever this returns to YFS_PromotionDBHome, so an override must return that
	 * type or a subtype of it.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_PromotionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_PromotionDBHome home( )
	{
		return( (YFS_PromotionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 23 follow field order: 0 is PromotionKey, 1 is Action, 2 is OrderHeaderKey, 3 is OrderLineKey, 4 is PromotionID, 5 is PromotionApplied, 6 is DenialReason, 7 is PromotionGroup, 8 is OverrideAdjustmentValue, 9 is AdditionalLinePriceKey, 10 is ValidateReferencesValue, 11 is PromotionCategory, 12 is OverrideMaxAdjustment, 13 is IsExternal, then 14 to 20 for the housekeeping fields, 21 is ExclusivityType, 22 is ExclusivityId, 23 is Priority.
	 */
	BitSet loadedFlags = new BitSet(24);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(24);
	/**
	 * Sets or clears all 24 changed flags at once; clearing makes hasChanged report false but
	 * leaves loadedFlags as it is.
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

	/**
	 * True as soon as any of the 24 changed flags is set, for example after one setter has stored
	 * a different value.
	 */
	public boolean hasChanged(){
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
		// A new record has nothing stored to read, and a set loaded bit means the field already
		// holds its stored or assigned value. So only the first access to an unloaded field of an
		// existing row goes to the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Called by every setter after it assigns the field. Setting the loaded bit as well as the
	 * changed bit stops a later getter on an existing record from calling loadRest for this field.
	 * Listeners on propertySupport receive the XML name with the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Promotion object
	 */
	public static YFS_Promotion newInstance()
	{
		// Same as newInstance(ctx) with no DB context attached.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Promotion object
	 */
	public static YFS_Promotion newInstance(YFCDBContext ctx)
	{
		// Builds the concrete class by name through reflection, so any failure to find or create
		// it surfaces as a YFCException wrapping the cause. The result is marked new, which keeps
		// loadField and the list loaders from querying the database.
		YFS_Promotion retVal = null;
		try
		{
			retVal = (YFS_Promotion)
				Class.forName("com.pelmevel.omp.customdb.YFS_PromotionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Promotion newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory the history home creates the entity; otherwise this is the same as
		// newInstance(ctx).
		if( bHistory )
			return( (YFS_Promotion) YFS_Promotion_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String promotion_Key = null;
	/**
	 * Each getter follows this pattern: loadField with the field's bit number, then return the
	 * field.
	 */
	public String getPromotion_Key(){
		loadField( 0 );
		return( promotion_Key );
	}
	/**
	 * A change is recorded only when equals reports a difference, so setting the same value again
	 * sets no flag and fires no event. Unlike the other setters, this one does not call loadField
	 * first.
	 */
	public void setPromotion_Key( String aValue){
		if( !equals( promotion_Key , aValue ) ) {
			String oldValue = promotion_Key;
			promotion_Key = aValue;
			fieldChanged( 0, "PromotionKey", oldValue, promotion_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers loadRest and returns null
	 * until the key is set or loaded.
	 */
	public String getPrimaryKey(){
		return( promotion_Key );
	}
    protected String action = null;
	public String getAction(){
		loadField( 1 );
		return( action );
	}
	/**
	 * Loading before the comparison means that, on an existing record, both the equality test and
	 * the old value passed to listeners are the stored column rather than the initial null. Every
	 * setter below follows this pattern with its own bit.
	 */
	public void setAction( String aValue){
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
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 3 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 3 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 3, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    protected String promotion_Id = null;
	public String getPromotion_Id(){
		loadField( 4 );
		return( promotion_Id );
	}
	public void setPromotion_Id( String aValue){
		loadField( 4 );
		if( !equals( promotion_Id , aValue ) ) {
			String oldValue = promotion_Id;
			promotion_Id = aValue;
			fieldChanged( 4, "PromotionID", oldValue, promotion_Id );
		}
	}
    protected String promotion_Applied = null;
	public String getPromotion_Applied(){
		loadField( 5 );
		return( promotion_Applied );
	}
	public void setPromotion_Applied( String aValue){
		loadField( 5 );
		if( !equals( promotion_Applied , aValue ) ) {
			String oldValue = promotion_Applied;
			promotion_Applied = aValue;
			fieldChanged( 5, "PromotionApplied", oldValue, promotion_Applied );
		}
	}
    protected String denial_Reason = null;
	public String getDenial_Reason(){
		loadField( 6 );
		return( denial_Reason );
	}
	public void setDenial_Reason( String aValue){
		loadField( 6 );
		if( !equals( denial_Reason , aValue ) ) {
			String oldValue = denial_Reason;
			denial_Reason = aValue;
			fieldChanged( 6, "DenialReason", oldValue, denial_Reason );
		}
	}
    protected String promotion_Group = null;
	public String getPromotion_Group(){
		loadField( 7 );
		return( promotion_Group );
	}
	public void setPromotion_Group( String aValue){
		loadField( 7 );
		if( !equals( promotion_Group , aValue ) ) {
			String oldValue = promotion_Group;
			promotion_Group = aValue;
			fieldChanged( 7, "PromotionGroup", oldValue, promotion_Group );
		}
	}
    protected Double override_Adjustment_Value = null;
	public Double getOverride_Adjustment_Value(){
		loadField( 8 );
		return( override_Adjustment_Value );
	}
	public void setOverride_Adjustment_Value( Double aValue){
		loadField( 8 );
		if( !equals( override_Adjustment_Value , aValue ) ) {
			Double oldValue = override_Adjustment_Value;
			override_Adjustment_Value = aValue;
			fieldChanged( 8, "OverrideAdjustmentValue", oldValue, override_Adjustment_Value );
		}
	}
	/**
	 * Primitive overload that boxes the value and goes through the Double setter, so change
	 * tracking and events work the same way.
	 */
	public void setOverride_Adjustment_Value( double aValue){
		setOverride_Adjustment_Value( Double.valueOf(aValue) );
	}
    protected String additional_Line_Price_Key = null;
	public String getAdditional_Line_Price_Key(){
		loadField( 9 );
		return( additional_Line_Price_Key );
	}
	public void setAdditional_Line_Price_Key( String aValue){
		loadField( 9 );
		if( !equals( additional_Line_Price_Key , aValue ) ) {
			String oldValue = additional_Line_Price_Key;
			additional_Line_Price_Key = aValue;
			fieldChanged( 9, "AdditionalLinePriceKey", oldValue, additional_Line_Price_Key );
		}
	}
    protected String validate_References_Value = null;
	public String getValidate_References_Value(){
		loadField( 10 );
		return( validate_References_Value );
	}
	public void setValidate_References_Value( String aValue){
		loadField( 10 );
		if( !equals( validate_References_Value , aValue ) ) {
			String oldValue = validate_References_Value;
			validate_References_Value = aValue;
			fieldChanged( 10, "ValidateReferencesValue", oldValue, validate_References_Value );
		}
	}
    protected String promotion_Category = null;
	public String getPromotion_Category(){
		loadField( 11 );
		return( promotion_Category );
	}
	public void setPromotion_Category( String aValue){
		loadField( 11 );
		if( !equals( promotion_Category , aValue ) ) {
			String oldValue = promotion_Category;
			promotion_Category = aValue;
			fieldChanged( 11, "PromotionCategory", oldValue, promotion_Category );
		}
	}
    protected Double override_Max_Adjustment = null;
	public Double getOverride_Max_Adjustment(){
		loadField( 12 );
		return( override_Max_Adjustment );
	}
	public void setOverride_Max_Adjustment( Double aValue){
		loadField( 12 );
		if( !equals( override_Max_Adjustment , aValue ) ) {
			Double oldValue = override_Max_Adjustment;
			override_Max_Adjustment = aValue;
			fieldChanged( 12, "OverrideMaxAdjustment", oldValue, override_Max_Adjustment );
		}
	}
	/**
	 * Boxes and delegates to the Double setter, like the overload for the adjustment value.
	 */
	public void setOverride_Max_Adjustment( double aValue){
		setOverride_Max_Adjustment( Double.valueOf(aValue) );
	}
    protected String is_External = null;
	public String getIs_External(){
		loadField( 13 );
		return( is_External );
	}
	public void setIs_External( String aValue){
		loadField( 13 );
		if( !equals( is_External , aValue ) ) {
			String oldValue = is_External;
			is_External = aValue;
			fieldChanged( 13, "IsExternal", oldValue, is_External );
		}
	}
    /**
     * Primitive, so it starts at 0 rather than null, and the old and new values are boxed when
     * passed to fieldChanged.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 14 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 14 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 14, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current lockid to newValue without assigning the field; the
     * changed and loaded bits are left as they are.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 15 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 15 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 15, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 16 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 16 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 16, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 17 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 17 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 17, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 18 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 18 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 18, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 19 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 19 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 19, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 20 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 20 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 20, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected String exclusivity_Type = null;
	public String getExclusivity_Type(){
		loadField( 21 );
		return( exclusivity_Type );
	}
	public void setExclusivity_Type( String aValue){
		loadField( 21 );
		if( !equals( exclusivity_Type , aValue ) ) {
			String oldValue = exclusivity_Type;
			exclusivity_Type = aValue;
			fieldChanged( 21, "ExclusivityType", oldValue, exclusivity_Type );
		}
	}
    protected String exclusivity_Id = null;
	public String getExclusivity_Id(){
		loadField( 22 );
		return( exclusivity_Id );
	}
	public void setExclusivity_Id( String aValue){
		loadField( 22 );
		if( !equals( exclusivity_Id , aValue ) ) {
			String oldValue = exclusivity_Id;
			exclusivity_Id = aValue;
			fieldChanged( 22, "ExclusivityId", oldValue, exclusivity_Id );
		}
	}
    /**
     * Boxed Long, so an unset priority stays null rather than 0.
     */
    protected Long priority = null;
	public Long getPriority(){
		loadField( 23 );
		return( priority );
	}
	public void setPriority( Long aValue){
		loadField( 23 );
		if( !equals( priority , aValue ) ) {
			Long oldValue = priority;
			priority = aValue;
			fieldChanged( 23, "Priority", oldValue, priority );
		}
	}
    /**
     * Set once the order line has been loaded or assigned, even when it is null, so a missing line
     * is not queried again.
     */
    boolean orderLineLoaded = false;
    protected YFS_Order_Line orderLine;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getOrderLine()
    {
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    /**
     * Assigning directly, including null, marks the relation loaded and skips the lookup by
     * OrderLineKey; the key field itself does not change.
     */
    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    /**
     * When YFCCommon.isVoid reports the key as void, stores null without querying. Otherwise it
     * selects the order line whose key matches, passing the key as the single bound parameter of a
     * prepared statement. Reading the key through its getter may first call loadRest on an
     * existing record.
     */
    protected void loadorderLine()
    {
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same role as orderLineLoaded, for the order header.
     */
    boolean orderLoaded = false;
    protected YFS_Order_Header order;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder()
    {
        if( !orderLoaded) {
			loadorder();
		}
        return( order);
    }

    /**
     * Assigning, including null, marks the header loaded and skips the lookup by OrderHeaderKey.
     */
    public void setOrder( YFS_Order_Header aValue)
    {
        order = aValue;
        orderLoaded = true;
    }

    /**
     * Same lookup as loadorderLine, keyed by OrderHeaderKey against YFS_ORDER_HEADER.
     */
    protected void loadorder()
    {
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Guards loadAwardList so the award query runs at most once, until setAwardList replaces the
     * list.
     */
    protected boolean AwardListLoaded = false;
    protected List<YFS_Promotion_Award> AwardList = null;
    /**
     * Goes through getAwardList, so on an existing record the stored awards are fetched first and
     * the new one is appended to them rather than to an empty list.
     */
    public void addAward(YFS_Promotion_Award anObj)
    {
       getAwardList().add(anObj);
    }

	public List<YFS_Promotion_Award> getAwardList()
	{
		if(!AwardListLoaded) {
		    loadAwardList();
		}
		return( AwardList );
	}

	/**
	 * Replaces the cached list with the given list object and marks it loaded, so no query runs
	 * afterwards.
	 */
	public void setAwardList(List aList)
	{
		AwardList = aList;
		AwardListLoaded = true;
	}
	/**
	 * For an existing record, lists every award whose PROMOTION_KEY equals this key, with
	 * Integer.MAX_VALUE as the row limit, and points each award back to this promotion. A new
	 * record gets an empty ArrayList without a query. In both cases the flag is set at the end.
	 */
	protected void loadAwardList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAwardListWhereClause();
			Object[] arr = { new YFCAttrType( "PromotionKey", YFCEntityDBHome.fixDBStringForPS(getPromotion_Key()), "String" ) };
			AwardList = YFS_Promotion_AwardDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AwardList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion_Award o = (YFS_Promotion_Award) i.next();
				o.setPromotion((YFS_Promotion)this);
			}
		}
		if( AwardList == null )
		{
			AwardList = new ArrayList();
		}
		AwardListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter, but it must keep exactly one placeholder,
	 * since loadAwardList binds only the promotion key.
	 */
	protected String getAwardListWhereClause()
	{
		return(" WHERE YFS_PROMOTION_AWARD.PROMOTION_KEY=  ? ");
	}

    /**
     * Lets callers tell whether the references are already in memory without triggering the query
     * that getPromotionReferenceList would run.
     */
    protected boolean PromotionReferenceListLoaded = false;
    public boolean isPromotionReferenceListLoaded()
    {
        return ( PromotionReferenceListLoaded);
    }

    protected List<YFS_Promotion_Reference> PromotionReferenceList = null;
    // To keep track of the objects that were deleted
	protected List deletedPromotionReferenceList = null;

	public void setDeletedPromotionReferenceList( List aList ) {
		deletedPromotionReferenceList = aList;
	}

    /**
     * Created empty on first access and then kept on the entity; entries get in only through this
     * returned list or the setter.
     */
    public List getDeletedPromotionReferenceList()
    {
		if(deletedPromotionReferenceList == null) {
		    deletedPromotionReferenceList = new ArrayList();
		}
		return(deletedPromotionReferenceList);
    }

    public void addPromotionReference(YFS_Promotion_Reference anObj)
    {
       getPromotionReferenceList().add(anObj);
    }

	public List<YFS_Promotion_Reference> getPromotionReferenceList()
	{
		if(!PromotionReferenceListLoaded) {
		    loadPromotionReferenceList();
		}
		return( PromotionReferenceList );
	}

	public void setPromotionReferenceList(List aList)
	{
		PromotionReferenceList = aList;
		PromotionReferenceListLoaded = true;
	}
	/**
	 * Same loading as loadAwardList, for YFS_PROMOTION_REFERENCE rows, each pointed back to this
	 * promotion.
	 */
	protected void loadPromotionReferenceList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getPromotionReferenceListWhereClause();
			Object[] arr = { new YFCAttrType( "PromotionKey", YFCEntityDBHome.fixDBStringForPS(getPromotion_Key()), "String" ) };
			PromotionReferenceList = YFS_Promotion_ReferenceDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = PromotionReferenceList.iterator();
			while( i.hasNext())
			{
				YFS_Promotion_Reference o = (YFS_Promotion_Reference) i.next();
				o.setPromotion((YFS_Promotion)this);
			}
		}
		if( PromotionReferenceList == null )
		{
			PromotionReferenceList = new ArrayList();
		}
		PromotionReferenceListLoaded = true;
	}

	/**
	 * Must keep one placeholder for the promotion key bound in loadPromotionReferenceList.
	 */
	protected String getPromotionReferenceListWhereClause()
	{
		return(" WHERE YFS_PROMOTION_REFERENCE.PROMOTION_KEY=  ? ");
	}

    /**
     * Set after the first lookup or assignment, even a null one, so the price row is not queried
     * again.
     */
    boolean additional_Line_PriceLoaded = false;
    protected YFS_Additional_Line_Price additional_Line_Price;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Additional_Line_Price
     */
    public  YFS_Additional_Line_Price getAdditional_Line_Price()
    {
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

    /**
     * Same as loadorderLine, keyed by AdditionalLinePriceKey against YFS_ADDITIONAL_LINE_PRICE.
     */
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

	/**
	 * Returns null for every relationship name, so data security finds no parent entity for a
	 * promotion.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Returns this entity itself as the one to lock.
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
		// Only attributes present on the element are touched, so fields it does not mention keep
		// their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. A String
				// column whose attribute value comes back null is stored as a single space, and
				// any other value is passed to setAttrForXMLName as the raw string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two promotions are equal when both have a non-null key and the keys match; if either key is
	 * null, only the same instance counts as equal. Reading the keys through getPromotion_Key may
	 * load the rest of an existing record.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_PromotionBase))
			{
				return(false);
			}
			YFS_PromotionBase other = (YFS_PromotionBase) o;
			if(!(this.getPromotion_Key() != null && other.getPromotion_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPromotion_Key(), other.getPromotion_Key() ) );
	}

	/**
	 * Matches equals: keyed entities hash by key, unkeyed ones by identity. An entity that gets
	 * its key after being placed in a hash set hashes differently from then on.
	 */
	public int hashCode( )
	{
		if(this.getPromotion_Key() != null)
		{
		 return( this.getPromotion_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Uses Promotion as the element name.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PROMOTION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// Runs the before-extension with the entity, document and template, then writes the
		// columns, then lets each template child pull in related data. The after-extension may
		// replace the element that is returned. epdata is created only when an extension point is
		// implemented, and one object is shared by both calls.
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
		// Related data is added only when a template is given; a null template yields the columns
		// alone.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A single relation is written only when its lookup returns non-null, using the
				// child node as its template and the tag as its element name, so template order
				// sets output order.
				if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
				else if ("Order".equals(tagName ) && getOrder() != null) {
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("AwardList", tagName)) {
					// The wrapper element named after the tag is added even when the list is
					// empty. Each award is shaped by the tag's first child element, or falls back
					// to its default XML when there is none.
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
				else if (isListTag("PromotionReferenceList", tagName)) {
					// Same handling as the award list, for the promotion references.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPromotionReferenceList().iterator();
					while( j.hasNext() )
					{
						YFS_Promotion_Reference anObj = (YFS_Promotion_Reference) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Additional_Line_Price".equals(tagName ) && getAdditional_Line_Price() != null) {
					retVal.appendChild( getAdditional_Line_Price().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// An after-extension may set epdata.retVal to a different element, and that element is
			// what the method returns.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, with no template, extensions or related data.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PROMOTION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final copy of basicGetXML that subclasses cannot override.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PROMOTION_XMLNAME);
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
	 * A null template, or one with no attributes, writes every column; otherwise only the columns
	 * named as template attributes are written. For example, a template carrying Action and
	 * PromotionID yields just those two, if they are set. Null values are skipped, so unset fields
	 * produce no attribute. YTime, YFCDate and Double values use their typed setAttribute
	 * overloads, and anything else uses its String.valueOf form.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_PromotionBase obj )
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
	 * The clone is taken before setAttributes changes this entity. The returned object therefore
	 * holds the values from before the read, while this entity carries the new ones. The element
	 * and that copy are then passed to readRelationshipListsXML.
	 */
	public final YFS_PromotionBase basicReadXML(YFCElement element)   {
		YFS_PromotionBase retVal = (YFS_PromotionBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    /**
     * Wraps basicReadXML with the before and after extensions. The after-extension receives the
     * pre-read copy, which is also the return value.
     */
    public YFS_Promotion readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Promotion oldVal = (YFS_Promotion) basicReadXML( element );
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
     * Maps each of the 24 XML field names to the Promotion group. LinkedHashMap keeps column
     * order, which getMyAudit follows when auditing all attributes, and getMyAudit reports only
     * names found in this map.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( PROMOTION_KEY, PROMOTION_XMLNAME );
        attributeGroupMap.put( ACTION, PROMOTION_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, PROMOTION_XMLNAME );
        attributeGroupMap.put( ORDER_LINE_KEY, PROMOTION_XMLNAME );
        attributeGroupMap.put( PROMOTION_ID, PROMOTION_XMLNAME );
        attributeGroupMap.put( PROMOTION_APPLIED, PROMOTION_XMLNAME );
        attributeGroupMap.put( DENIAL_REASON, PROMOTION_XMLNAME );
        attributeGroupMap.put( PROMOTION_GROUP, PROMOTION_XMLNAME );
        attributeGroupMap.put( OVERRIDE_ADJUSTMENT_VALUE, PROMOTION_XMLNAME );
        attributeGroupMap.put( ADDITIONAL_LINE_PRICE_KEY, PROMOTION_XMLNAME );
        attributeGroupMap.put( VALIDATE_REFERENCES_VALUE, PROMOTION_XMLNAME );
        attributeGroupMap.put( PROMOTION_CATEGORY, PROMOTION_XMLNAME );
        attributeGroupMap.put( OVERRIDE_MAX_ADJUSTMENT, PROMOTION_XMLNAME );
        attributeGroupMap.put( IS_EXTERNAL, PROMOTION_XMLNAME );
        attributeGroupMap.put( LOCKID, PROMOTION_XMLNAME );
        attributeGroupMap.put( CREATETS, PROMOTION_XMLNAME );
        attributeGroupMap.put( MODIFYTS, PROMOTION_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, PROMOTION_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, PROMOTION_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, PROMOTION_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, PROMOTION_XMLNAME );
        attributeGroupMap.put( EXCLUSIVITY_TYPE, PROMOTION_XMLNAME );
        attributeGroupMap.put( EXCLUSIVITY_ID, PROMOTION_XMLNAME );
        attributeGroupMap.put( PRIORITY, PROMOTION_XMLNAME );
    }

	/**
	 * Sets the key attributes the element carries.
	 */
	public void setUniqueAttributes(YFCElement element)
	{
		// Only PromotionKey counts as unique; an element without it leaves the entity unchanged.
		if(element.hasAttribute(PROMOTION_KEY)){
			setAttrForXMLName(PROMOTION_KEY, element.getAttribute(PROMOTION_KEY));
		}
	}

	/**
	 * Names the fields changed since the given checkpoint, as tracked by getChangedAttributes.
	 */
	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		return getChangedAttributes(sCheckPointId);
	}

	/**
	 * With bAuditAllAttr every mapped field is listed; otherwise only fields changed since the
	 * AuditCheckpoint checkpoint are listed. An empty set returns the bare element, with no IDs or
	 * Attributes. Each Attribute carries OldValue only when the checkpoint holds a non-null old
	 * value, plus NewValue, an optional ModificationType and the field name.
	 */
	public YFCElement getMyAudit( YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
	{
		YFCElement eAuditDetail = doc.createElement( YFCCommon.isVoid(sElementName) ? "AuditDetail" : sElementName);
		eAuditDetail.setAttribute( "AuditType", PROMOTION_XMLNAME);
		Set cAuditedAttr = bAuditAllAttr ? attributeGroupMap.keySet() : getChangedAttributesForAudit("AuditCheckpoint");
		if( cAuditedAttr.isEmpty())
			return( eAuditDetail);
		YFCElement id = eAuditDetail.createChild( "IDs").createChild( "ID");
		id.setAttribute( "Name", PROMOTION_KEY);
		id.setAttribute( "Value", String.valueOf(getValue(PROMOTION_KEY)));
		YFCElement attributes = eAuditDetail.createChild( "Attributes");
		for( Iterator i = cAuditedAttr.iterator(); i.hasNext(); )
		{
			String sAttr = (String) i.next();
			// Changed names outside the 24 mapped fields get no Attribute.
			if( !attributeGroupMap.containsKey( sAttr))
				continue;
			YFCElement attribute = attributes.createChild( "Attribute");
			Object sOldVal = getOldValue("AuditCheckpoint",sAttr);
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

	/**
	 * Object.clone copies fields shallowly, so cloneFields replaces the mutable parts. If
	 * super.clone throws CloneNotSupportedException, null is returned.
	 */
	public Object clone()
	{
		YFS_PromotionBase obj = null;
		try
		{
			obj = (YFS_PromotionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	/**
	 * Copies both bit sets so the copy tracks changes and loads on its own, and copies the two
	 * timestamps. String, Double and Long fields are immutable and can be shared, while cached
	 * related objects and lists stay shared with the original.
	 */
	private final void cloneFields(YFS_PromotionBase obj)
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
        // Each persistence call runs the before-extension, then the home operation, then the
        // after-extension; if the home throws, the after-extension does not run.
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
	      // Runs the data-security extensions for beforeInsert only; no BEFORE_INSERT or
	      // AFTER_INSERT extension point is invoked here.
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
        // throws stops the delete. Plain delete does not call it.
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

	/**
	 * Returns an empty array, so audits of this entity carry no references.
	 */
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
		// Returns false for this class.
		return(  false);
	}

	/**
	 * The home reads the remaining columns into this entity; loadField calls this on the first
	 * access to an unloaded field of an existing record.
	 */
	protected void loadRest( )
	{
		home( ).loadRest( this );
	}

}
