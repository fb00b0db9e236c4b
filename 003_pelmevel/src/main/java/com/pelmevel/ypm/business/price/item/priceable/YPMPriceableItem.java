/*
 * Adapts one YPMPricingItem catalog-pricing request to the IYPMPriceableEntity contract. The
 * constructor wraps each input line in a YPMPriceableItemLine and groups the lines by item and
 * UOM. Lazy loaders then turn those groups into PLTQueryBuilder SQL fragments and into string
 * expressions for the rule cache. These select pricing rules by target or trigger item, attribute
 * value and category, next to assignment clauses built from customer and seller attributes.
 * Rounding, precision, enterprise, pricing org and the seller-adjusted pricing date are read once
 * and kept in fields. Coupon, shipping, manual-adjustment and violation accessors return fixed
 * values, nulls or fresh empty lists.
 */
package com.pelmevel.ypm.business.price.item.priceable;

import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Attribute_ValueDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Price_Type_TargetDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_Attribute_ValueDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.ycm.YCMAttributeValueInputStruct;
import com.pelmevel.shared.ycm.YCMCategoryInputStruct;
import com.pelmevel.shared.ycm.YCMItemInputStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMDynamicAttributeUtils;
import com.pelmevel.shared.ypm.ep.YPMEPGetXmlPricableItemStruct;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingItem;
import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.shared.ypm.pricing.YPMViolationStruct;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemDefinitionStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.ypm.bridge.YPMPricingBrigeUtil;
import com.pelmevel.ypm.business.cartPricer.api.IPricingRuleFactory;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.price.YPMPricedEntity;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMCouponOverrides;
import com.pelmevel.ypm.business.price.item.priced.YPMPricedItemImpl;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Nearly every derived value below is filled on first use and kept in a field, and nothing in this
 * class clears them. An instance therefore reflects its input and configuration as they were when
 * each value was first read.
 */
public class YPMPriceableItem implements IYPMPriceableEntity {

	/**
	 * Category logger for the verbose traces of line unit prices, cache expressions and loaded
	 * item definitions written below.
	 */
	private static YFCLogCategory _cat = YFCLogCategory.instance(YPMPriceableItem.class);
	
	/**
	 * Pricing object. 
	 */
	private YPMPricingItem pricingItem = null;
	/**
	 * Context given at construction. It is passed to every factory, rule-cache and DB-home call in
	 * this class, so it must be set before anything else runs.
	 */
	protected YFSContext oCtx = null;
	/**
	 * Wrapped lines in input order: the element at position i was built with line index i in
	 * initializeLines, and setPricingLineList stores the list.
	 */
	private List<IYPMPriceableEntityLine> pricingInputLineList = null;

    /**
     * Lines grouped by item id and UOM. Lines with the same pair share one list, so
     * loadItemsAndBuildQuery adds one query condition per pair however many lines carry it.
     * Grouping depends on ItemUOMStruct equality as a HashMap key.
     */
    protected Map<ItemUOMStruct, List<IYPMPriceableEntityLine>> oItemLineMap = new HashMap<ItemUOMStruct, List<IYPMPriceableEntityLine>>();
    
    /** Subqueries to fetch applicable rules */

    protected PLTQueryBuilder pricingRuleTargetItemQry = null;
    /**
     * Trigger-item builder, created together with the target-item builder declared just above.
     * Both use the target item DB home, and the target builder being non-null is what stops
     * loadLineItems from building either a second time.
     */
    protected PLTQueryBuilder pricingRuleTriggerItemQry = null;
    /**
     * String forms of the item conditions for the rule cache. An empty builder means not yet
     * built, or built while no line qualified. Once built with content, each ends in a closing
     * parenthesis added by loadCachedLineItems.
     */
    protected StringBuilder cachedPricingRuleTargetItemQry = new StringBuilder("");
    protected StringBuilder cachedPricingRuleTriggerItemQry = new StringBuilder("");
    
    // Private Collections which will hold the Entities class objects
    protected List<YCMItemInputStruct> itemInputList = new ArrayList<YCMItemInputStruct>();
    /**
     * Attribute structs read from target and trigger attribute rows of active item-attribute
     * rules. Later they filter each item's attributes in loadProductFeatureMaps.
     * colAttributeValues holds the matching input structs passed with itemInputList to the item
     * definition lookup.
     */
    protected Set<ItemAttributeStruct> colTargetAttributeValues = new HashSet<ItemAttributeStruct>();
    protected Set<ItemAttributeStruct> colTriggerAttributeValues = new HashSet<ItemAttributeStruct>();
    protected Set<YCMAttributeValueInputStruct> colAttributeValues = new HashSet<YCMAttributeValueInputStruct>();
    protected Set<YCMCategoryInputStruct> colCategory = new HashSet<YCMCategoryInputStruct>();
    protected Set<YCMCategoryInputStruct> colTargetCategory = new HashSet<YCMCategoryInputStruct>();
    protected Set<YCMCategoryInputStruct> colTriggerCategory = new HashSet<YCMCategoryInputStruct>();
    
    /**
     * Item-to-attribute, attribute-to-item, category-to-item and item-to-category maps, all null
     * until their loader runs. A null productTriggerFeatureMap is the signal that the attribute
     * maps must be (re)built.
     */
    protected Map<ItemUOMStruct, List<ItemAttributeStruct>> productTargetFeatureMap = null;
	protected Map<ItemAttributeStruct, List<ItemUOMStruct>> targetFeatureProductMap = null;
	protected Map<ItemCategoryStruct, List<ItemUOMStruct>> categoryProductMap = null;
	protected Map<ItemUOMStruct, List<ItemCategoryStruct>> productCategoryMap = null;
	protected Map<ItemAttributeStruct, List<ItemUOMStruct>> triggerFeatureProductMap = null;
	protected Map<ItemUOMStruct, List<ItemAttributeStruct>> productTriggerFeatureMap = null;
	/**
	 * Item definitions returned by YPMPricingBrigeUtil. A non-null value stops loadCatalogEntities
	 * from querying again.
	 */
	protected Collection<ItemDefinitionStruct> itemDefinitionList = null;
	protected Set<ItemUOMStruct> globallyExcludedTargetItemList = null;
	protected Set<ItemUOMStruct> globallyExcludedTriggerItemList = null;
	
	/**
	 * Attribute and category SQL builders, each null until its getter first runs and then returned
	 * as is on later calls.
	 */
	protected PLTQueryBuilder pricingRuleTargetItemAttributeValueQry = null;
	protected PLTQueryBuilder pricingRuleTriggerItemAttributeValueQry = null;
	protected PLTQueryBuilder pricingRuleTargetCategoryQry = null;
	protected PLTQueryBuilder pricingRuleTriggerCategoryQry = null;
    /**
     * Built once when the class is initialised and shared by every instance;
     * getPricingRuleDefaultPriceTypeTargetQryClause returns this same object to all callers.
     */
    protected static PLTQueryBuilder pricingRuleDefaultPriceTypeTargetQry = createPricingRuleDefaultPriceTypeTargetQryClause();
    
    protected IPricingRuleFactory ruleFactory = null;
	/**
	 * Starts true and is overwritten only through invokeRunCustomPricingRuleUE(boolean).
	 */
	protected boolean invokeRunCustomPricingRuleUE = true;
	protected YTimestamp startPricingDate = null;
	protected String sCatalogOrg = null;
	/**
	 * Precision values use -1 as "not read yet". A void rule value leaves the field at -1, so the
	 * rule cache is asked again on every later call; the rounding and strategy strings are
	 * likewise re-read while void.
	 */
	protected int iUnitPricision = -1;
	protected String sUnitRounding = null;
	protected int iTotalPrecision = -1;
	protected String sTotalRounding = null;
	protected String sPricingStrategy = null;
	protected String sPricingDataAtSeller = null;

	
	/**
	 * Cache-expression buffers for the attribute and category clauses. As with the item buffers,
	 * an empty buffer means not built, and a built one ends with the closing parenthesis appended
	 * after its last entry.
	 */
	protected StringBuilder cachePricingRuleTargetItemAttributeValueQry = new StringBuilder("");
	protected StringBuilder cachePricingRuleTargetCategoryQry = new StringBuilder("");
	protected StringBuilder cachePricingRuleTriggerItemAttributeValueQry = new StringBuilder("");
	protected StringBuilder cachePricingRuleTriggerCategoryQry = new StringBuilder("");
	protected StringBuilder priceRulecacheSellerAsnmtQry = new StringBuilder("");

	protected boolean getCoupons = false;
	protected boolean getOrderRules = false;
	protected boolean getShippingRules = false;
	/**
	 * Raw rule value for line adjustment distribution, null until isLineDistributionEnabled first
	 * reads it.
	 */
	private String isLineDistributionEnabled = null;
	
	/**
	 * Single characters used to compose the rule-cache lookup expressions. An expression opens
	 * with LPAREN, joins entries with OR, binds a quoted key to a quoted value with EQ, and closes
	 * with RPAREN. For example, ('K'='V1')|... shape: ( then 'K'='V1' then | then the next entry,
	 * then ).
	 */
	private enum Token 
	{
		 LPAREN ('('), EQ ('='), NE('!'), AND ('&'), OR ('|'), RPAREN (')'), SQUOTE ('\''), QUOTATIION('"') ;  
		
		 Token(char symbol)
		 {
		         this.symbol = symbol; 
		 }
		
		 char symbol;
		 
	}
	
	@Override
	public String getRounding_For_Unit() {
		
		// Rounding, precision and line-distribution rules are looked up in the Pricing group keyed
		// by EnterpriseCode set to the pricing org code, not the enterprise code. The strategy and
		// seller-level rules further down use the PricingEnterprise group keyed by the enterprise
		// code instead.
		if (YFCCommon.isVoid(sUnitRounding)) {
		
			YFCDataBuf ruleMap =  new YFCDataBuf() ;
			ruleMap.put( "EnterpriseCode" , getPricingOrgCode()) ;
			sUnitRounding = YSCRuleCacheManager.getInstance().getRuleValue(oCtx , ruleMap ,  "Pricing" , "PRICING_ROUNDING_TYPE_UNIT" ) ;
		}
		return sUnitRounding;
	}

	@Override
	public String getRounding_For_Total() {
		
		if (YFCCommon.isVoid(sTotalRounding)) {

			YFCDataBuf ruleMap =  new YFCDataBuf() ;
			ruleMap.put( "EnterpriseCode" , getPricingOrgCode()) ;
			sTotalRounding = YSCRuleCacheManager.getInstance().getRuleValue(oCtx , ruleMap ,  "Pricing" , "PRICING_ROUNDING_TYPE_TOTAL" ) ;
		}
	
		return sTotalRounding;
	}

	@Override
	public int getPrecision_For_Total() {
		
		// Parsed on first non-void read; a rule value of "2" gives 2. A value that is not an
		// integer makes Integer.parseInt throw NumberFormatException out of this getter.
		if ( iTotalPrecision < 0) {
		
			YFCDataBuf ruleMap =  new YFCDataBuf() ;
			ruleMap.put( "EnterpriseCode" , getPricingOrgCode()) ;
			String sTotalPrecision = YSCRuleCacheManager.getInstance().getRuleValue(oCtx , ruleMap ,  "Pricing" , "PRICING_PRECISION_FOR_TOTAL" ) ;
			if ( !YFCObject.isVoid( sTotalPrecision )) {
				iTotalPrecision = Integer.parseInt(sTotalPrecision );
			}
		}
	
		return iTotalPrecision;
	}

	
	@Override
	public boolean isLineDistributionEnabled() {
		// Only the exact string "Y" enables distribution. Any other stored value is kept and
		// reported as false without a new lookup, while a void value is fetched again on each
		// call.
		if(YFCCommon.isVoid(isLineDistributionEnabled)) {
			YFCDataBuf ruleMap =  new YFCDataBuf() ;
			ruleMap.put( "EnterpriseCode" , getPricingOrgCode()) ;
			isLineDistributionEnabled = YSCRuleCacheManager.getInstance().getRuleValue(oCtx , ruleMap ,  "Pricing" , "YPM_DISTRIBUTE_LINE_ADJUSTMENTS" ) ;
		}	
		return "Y".equals(isLineDistributionEnabled);
	}
	
	
	@Override
	public int getPrecision_For_Unit() {
		
		// Same caching and parsing as getPrecision_For_Total, but for the per-unit precision rule.
		if (iUnitPricision < 0) {
			YFCDataBuf ruleMap =  new YFCDataBuf() ;
			ruleMap.put( "EnterpriseCode" , getPricingOrgCode()) ;
			String sUnitPricision = YSCRuleCacheManager.getInstance().getRuleValue(oCtx , ruleMap ,  "Pricing" , "PRICING_PRECISION_FOR_AN_UNIT" ) ;
			if ( !YFCObject.isVoid( sUnitPricision) ) {
				iUnitPricision = Integer.parseInt(sUnitPricision);
			}
		}
	
		return iUnitPricision;
	}

	@Override
	public String getPricing_Strategy_Based_On_Assignment() {
		
		// Looked up once per instance from the PricingEnterprise rules of the enterprise resolved
		// by getEnterprise_Code; stays void and is re-fetched if the rule has no value.
		if (YFCCommon.isVoid(sPricingStrategy)) {
		
			YFCDataBuf ruleMap =  new YFCDataBuf() ;
			ruleMap.put( "OrganizationCode" , getEnterprise_Code()) ;
			sPricingStrategy = YSCRuleCacheManager.getInstance().getRuleValue(oCtx , ruleMap ,  "PricingEnterprise" , "PRICING_STRATEGY_BASED_ON_ASSIGNMENT" ) ;
		}
	
		return sPricingStrategy;
	}

	
	
	/**
	 * Private method to get access to the object.
	 */
	protected YPMPricingItem getPricingObject() 
	{
		return this.pricingItem;
	}
	

	/**
	 * Constructor. 
	 * @param itemInput
	 */
	public YPMPriceableItem(YFSContext oCtx,YPMPricingItem itemInput) {
		// The input and context must be assigned before initializeLines, because it reads
		// getPricingObject and the line wrappers receive this instance.
		this.pricingItem = itemInput;
		this.oCtx = oCtx;
		// Overridable calls from a constructor run before any subclass field initializers, so an
		// overriding initializeLines or addLineToMap sees a subclass's own fields still at their
		// default values.
		this.initializeLines();
		
		// Rejects the request with YFCException YPM10146 when the enterprise keeps all pricing
		// data at seller level but the input names no seller organization. The check needs oCtx,
		// so it comes after the assignments above.
		if(isPricingDataMaintainedAtSellerLevel() && YFCCommon.isVoid( getSeller_Organization_Code() )){
			YFCException yex = new YFCException( "YPM10146");
			throw yex;
		}

	}

	
	protected void initializeLines() 
	{
		// The local pricingItem shadows the field of the same name but refers to the same input
		// object.
		YPMPricingItem pricingItem = this.getPricingObject();
		
		this.Order_Reference = pricingItem.getOrder_Reference();
		
		List inputLineList = pricingItem.getPricingLineList();
		List oLineList = new ArrayList();

		if(this.getPricingObject().getPricingLineList() != null) {
			for (int i = 0; i < inputLineList.size(); i++) {
				IYPMPriceableEntityLine lineItem = new YPMPriceableItemLine(
						(YPMPricingItemLine) inputLineList.get(i),
						i,
						this);

				oLineList.add(lineItem);
				addLineToMap(lineItem);
			}
		}
		setPricingLineList(oLineList);
	}

	
	protected void addLineToMap(IYPMPriceableEntityLine lineItem) 
	{
        List<IYPMPriceableEntityLine> itemLineList = null;
        // The key is the line's item id and UOM only, so lines that differ in any other field but
        // share both values land in the same group.
        ItemUOMStruct itemUom = new ItemUOMStruct(lineItem.getItem_Id(), lineItem.getUom());
        
        if (oItemLineMap.containsKey(itemUom)) {
            itemLineList = oItemLineMap.get(itemUom);
        } else {
            itemLineList = new ArrayList<IYPMPriceableEntityLine>();
            oItemLineMap.put(itemUom, itemLineList);
        }

        itemLineList.add(lineItem);
	}

	
	protected void setPricingLineList(List oLineList)
	{
		this.pricingInputLineList = oLineList;
	}
	
	
	
	@Override
	public boolean isRunCustomPricingRuleUEEnabled()
	{
		return invokeRunCustomPricingRuleUE;
	}

	@Override
	public void invokeRunCustomPricingRuleUE(boolean isOrderImpl)
	{
		// Stores the caller's flag unchanged; isRunCustomPricingRuleUEEnabled reports whatever was
		// last passed here.
		invokeRunCustomPricingRuleUE = isOrderImpl;
	}

	/**
	 * Initialised to "" before the constructor body runs, then overwritten by initializeLines with
	 * the input's order reference.
	 */
	private String Order_Reference = "";
	@Override
	public String getOrder_Reference()
	{
		return Order_Reference;
	}

	public void setOrder_Reference(String sOrderRef)
	{
		Order_Reference = sOrderRef;
	}

	@Override
	public List<IYPMPriceableEntityLine> getPricingLineList() 
	{
		return pricingInputLineList;
	}

	
    private String sEnterpriseCode=null;
	@Override
	public String getEnterprise_Code() 
	{
		// Resolved once: the input's enterprise code when present, otherwise the primary
		// enterprise key of the organization named by getOrganization_Code. All assignment, rule
		// and customer lookups use this value.
		if(sEnterpriseCode==null){
			if(YFCObject.isVoid(getPricingObject().getEnterprise_Code())){
				sEnterpriseCode= YCPFactory.getInstance().getOrganization(oCtx,getPricingObject().getOrganization_Code()).getPrimary_Enterprise_Key();
			}
			else{
				sEnterpriseCode=getPricingObject().getEnterprise_Code();
			}
		}
		return sEnterpriseCode;
	}


	/**
	 * bPricingDateConverted is set inside adjustPricingDateTimeStamp so the seller-timezone shift
	 * happens at most once. tPricingDate holds the timestamp returned by the input and is shifted
	 * in place. tOriginalPricingDate is a copy taken before the shift.
	 */
	private boolean bPricingDateConverted = false;
	private YTimestamp tPricingDate = null;
	private YTimestamp tOriginalPricingDate  = null;


	@Override
	public YTimestamp getPricing_Date() 
	{
		// After the first call the already shifted timestamp is returned, so repeated calls never
		// shift it twice.
		if(bPricingDateConverted ) return tPricingDate;

		tPricingDate = getPricingObject().getPricing_Date();
		
		// The copy must be taken before adjustPricingDateTimeStamp runs, because that call changes
		// tPricingDate in place.
		tOriginalPricingDate = YTimestamp.newTimestamp(tPricingDate);

		// Converting the pricing date for seller locale. 
		adjustPricingDateTimeStamp(getContext(), tPricingDate);
		
		return tPricingDate;
	}

	/**
	 * Null until getPricing_Date has run at least once, since the copy is made there.
	 */
	public YTimestamp getOriginal_Pricing_Date() 
	{
		return this.tOriginalPricingDate;
	}


	@Override
	public String getCurrency() 
	{
		return getPricingObject().getCurrency() ;
	}

	@Override
	public String getCustomer_Id()
	{
		return getPricingObject().getCustomer_Id();
	}

	private YFS_Customer oCustomer = null;
	public YFS_Customer getCustomer() 
	{
		// Loaded only when a customer id is present. A null result from the factory leaves the
		// field null, so the lookup is repeated on the next call.
		if ((oCustomer == null) && !YFCObject.isVoid(getCustomer_Id())) {
			oCustomer = YSCFactory.getInstance().getCustomer(this.oCtx, getEnterprise_Code(), getCustomer_Id(), null);
		}
		return oCustomer;
	}

	private YFS_Organization oSellerOrg = null;
	@Override
	public YFS_Organization getSellerOrganization()
	{
		// Same lazy pattern for the seller organization. It stays null when the input has no
		// seller code.
		if ((oSellerOrg == null) && !YFCObject.isVoid(getSeller_Organization_Code())) {
			oSellerOrg = YCPFactory.getInstance().getOrganization(this.oCtx, getSeller_Organization_Code());
		}
		return oSellerOrg; 
	}

	
	@Override
	public String getOrganization_Code() 
	{
		return getPricingObject().getOrganization_Code() ;
	}

	
	@Override
	public String getSeller_Organization_Code() 
	{
		return getPricingObject().getSeller_Organization_Code() ;
	}

	@Override
	public String getCatalog_Organization_Code()
	{
		// The catalog organization comes from the pricing organization's record, not from the
		// input organization directly.
		if (YFCCommon.isVoid(sCatalogOrg)) {
			sCatalogOrg = YCPFactory.getInstance().getOrganization(this.oCtx, getPricingOrgCode()).getCatalog_Organization_Code();
		}
		return sCatalogOrg;
	}

	@Override
	public YPMSelectionCriteria getSelection_Criteria() 
	{
		return getPricingObject().getSelection_Criteria();
	}

	
	@Override
	public YPMPricingShipInfo getPricing_Ship_Info() 
	{
		// No ship info exists for item pricing, so callers get null rather than an empty object.
		return null;
	}

	
	/**
	 * Null means not computed yet. The Boolean caches both outcomes, so
	 * YPMUtils.runRulesInCatalogPricing is called at most once per instance.
	 */
	private Boolean bRuleExecutionSuppressed = null ; 
	@Override
	public boolean isRuleExecutionSuppressed() 
	{
		// Computed once and cached as a Boolean. It is true when the input suppresses rule
		// execution or the enterprise is set not to run rules in catalog pricing.
		if ( bRuleExecutionSuppressed == null) {
			bRuleExecutionSuppressed = new Boolean(false); 
			if(getPricingObject().isRuleExecutionSuppressed()){
				bRuleExecutionSuppressed = new Boolean(true);
			}
			else if( !YPMUtils.runRulesInCatalogPricing(oCtx, getEnterprise_Code()) ){
				bRuleExecutionSuppressed = new Boolean(true);
			}
		}
		return bRuleExecutionSuppressed.booleanValue();
	}

	
	/**
	 * If true the discounts qualified will be just listed for manual adjustments.
	 * @return
	 */
	@Override
	public boolean isAutomaticRuleExecutionSuppressed() 
	{
		return false;
	}

	
	@Override
	public boolean isManagerOverridesEnabled() 
	{
		return false;
	}



	@Override
	public String getDocumentType()
	{
		return "";

	}
	
	@Override
	public boolean isShippingRuleExecutionSuppressed()
	{
		return true;
	}


	@Override
	public List<YPMPricingCouponLine> getCouponLineList() 
	{
		// Coupon, manual-adjustment and deleted-promotion lists are null here, while other list
		// getters below return fresh empty lists.
		return null;
	}


	@Override
	public List<YPMManualHeaderAdjustment> getManualAdjustmentList() 
	{
		return null;
	}

	@Override
	public List<YPMPricingCouponLine> getDeletedPromotionList() 
	{
		return null;
	}

	
	@Override
	public List<RejectedPricingRule>  getRejectedPricingRules() 
	{
		// Each call returns a new empty list, so anything a caller adds to it is not kept;
		// setViolationStructList likewise discards its argument.
		return new ArrayList<RejectedPricingRule>();
	}

	@Override
	public void setViolationStructList(List<YPMViolationStruct> violationStructList) {
	}

	@Override
	public List<YPMViolationStruct> getViolationStructList() 
	{
		return new ArrayList<YPMViolationStruct>();
	}

	@Override
	public List<YFS_Transaction_Violation> getTransactionViolationList() 
	{
		return new ArrayList<YFS_Transaction_Violation>();
	}
	
	@Override
	public PLTQueryBuilder getPricelistAssignmentQryClause() 
	{ 
		// Dynamic attribute names for price list assignments come from YPMDynamicAttributeUtils.
		// The seller variants below take theirs from the entity's getDynamicAssignmentAttributes
		// for price lists and from YPMDynamicAttributeUtils for rules.
		YPM_Pricelist_Assignment pla = YPM_Pricelist_Assignment.newInstance(oCtx);
		Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricelistAssgnAttrs();
		
		return getAssignmentQryClause(pla, oAttrSet);		
	}
	
	@Override
	public PLTQueryBuilder getPricingRuleAssignmentQryClause() 
	{
		YPM_Pricing_Rule_Assignment pla = YPM_Pricing_Rule_Assignment.newInstance(oCtx);
		Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleAssgnAttrs();
		
		return getAssignmentQryClause(pla, oAttrSet);		
	}

	@Override
	public PLTQueryBuilder getPricelistSellerAssignmentQryClause() 
	{
		YPM_Pricelist_Seller_Assignment pla = YPM_Pricelist_Seller_Assignment.newInstance(oCtx);
		Set<String> oAttrSet = pla.getDynamicAssignmentAttributes();
		return getSellerAssignmentQryClause(pla, oAttrSet);
	}

	@Override
	public PLTQueryBuilder getPricelistWithGlobalSellerAssignmentQryClause() 
	{
		// Global variant: matches only seller assignment rows that leave every dynamic attribute
		// empty, see getGlobalSellerAssignmentQryClause.
		YPM_Pricelist_Seller_Assignment pla = YPM_Pricelist_Seller_Assignment.newInstance(oCtx);
		Set<String> oAttrSet = pla.getDynamicAssignmentAttributes();
		return getGlobalSellerAssignmentQryClause(pla, oAttrSet);
	}

	@Override
	public PLTQueryBuilder getPricingRuleSellerAssignmentQryClause() 
	{
		YPM_Pricing_Rule_Seller_Assignment pla = YPM_Pricing_Rule_Seller_Assignment.newInstance(oCtx);
		Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs();
		return getSellerAssignmentQryClause(pla, oAttrSet);
	}

	@Override
	public PLTQueryBuilder getPricingRuleWithGlobalSellerAssignmentQryClause() 
	{
		YPM_Pricing_Rule_Seller_Assignment pla = YPM_Pricing_Rule_Seller_Assignment.newInstance(oCtx);
		Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs();
		return getGlobalSellerAssignmentQryClause(pla, oAttrSet);
	}


	@Override
	public List<String> getCustomerRegionHierarchyList() 
	{
		// Routes through getCustomerAttrValuesForAttrName, which sends "RegionKey" on to
		// getRegionKeyList.
		return getCustomerAttrValuesForAttrName("RegionKey");
	}

	
	/**
	 * Both overloads share oCustomerRegionList. Whichever computes it first fixes the list, and
	 * later calls return it whatever address or region key they are given.
	 */
	private List<String> oCustomerRegionList = null;
	private List<String> getCustomerRegionHierarchyList(YFS_Person_Info oPI) 
	{
		if (oCustomerRegionList == null) {
			oCustomerRegionList = YPMPricingBrigeUtil.getRegionKeys(oCtx, oPI, getEnterprise_Code());
		}
		return oCustomerRegionList;
	}
	
	private List<String> getCustomerRegionHierarchyList(String sRegionKey) 
	{
		if (oCustomerRegionList == null) {
			oCustomerRegionList = YPMPricingBrigeUtil.getRegionKeys(oCtx, sRegionKey, getEnterprise_Code());
		}
		return oCustomerRegionList;
	}

	private List<String> oSellerRegionList = null;
	@Override
	public List<String> getSellerRegionHierarchyList(YFS_Person_Info oPI) 
	{
		// Cached in its own field. The first address passed decides the list for the life of the
		// instance.
		if (oSellerRegionList == null) {
			oSellerRegionList = YPMPricingBrigeUtil.getRegionKeys(oCtx, oPI, getEnterprise_Code());
		}
		return oSellerRegionList;
	}
	
	private List<String> oCustomerHierarchyList = null;
	@Override
	public List<String> getCustomerHierarchyList() 
	{
		// Computed once. The list holds the customer id followed by its parent customer ids only
		// when the first customer type is "01" and a customer id exists; otherwise it stays empty.
		// Example: selection attribute CustomerType=01 with customer C1 gives [C1, parents of C1].
		// With no customer and no type, getCustomerTypeList returns ["03","04"], so the list is
		// empty.
		if (oCustomerHierarchyList == null) {
			oCustomerHierarchyList = new ArrayList<String>();
			
			List oAttrValueList = getCustomerAttrValuesForAttrName("CustomerType");
			if (oAttrValueList.size() > 0 && YFCObject.equals((String)oAttrValueList.get(0), "01" ) && !YFCObject.isVoid(getCustomer_Id()) ) 
			{
				oCustomerHierarchyList.add(getCustomer_Id());
				oCustomerHierarchyList.addAll(YPMPricingBrigeUtil.getParentCustomerIDList(oCtx, getCustomer_Id(), getEnterprise_Code()));
			}
		}
		return oCustomerHierarchyList;
	}


    @Override
    public List getCustomerAttrValuesForAttrName(String sAttrName)
	{
		// RegionKey and CustomerType need derived lists; any other name is read as a single raw
		// attribute value.
		if ( YFCObject.equals(sAttrName, "RegionKey")) 
		{
			return getRegionKeyList();
		}
		if ( YFCObject.equals(sAttrName, "CustomerType")) 
		{
			return getCustomerTypeList();
		}
		return getCustomerAttributeValueList(sAttrName);
	}

    private List getCustomerAttributeValueList(String sAttrName) {
    	List oAttrValues = new ArrayList();
		// Selection criteria, when present, replace the customer record entirely. A missing or
		// void attribute there yields an empty list without consulting the customer. Without
		// selection criteria, the value is read from the loaded customer's XML attribute of that
		// name.
		if (getSelection_Criteria() != null) 
		{
			if (getSelection_Criteria().getSelectionAttributes() != null 
					&& getSelection_Criteria().getSelectionAttributes().containsKey(sAttrName) 
					&& !YFCObject.isVoid(getSelection_Criteria().getSelectionAttributes().get(sAttrName)))
			{
				oAttrValues.add(getSelection_Criteria().getSelectionAttributes().get(sAttrName));
			}

		} else if (getCustomer() != null) {
			// Reads the oCustomer field directly; the getCustomer call in the condition above has
			// just loaded it.
			Object anObj = oCustomer.getAttrForXMLName(sAttrName);
			if (!YFCObject.isVoid(anObj)) {
				oAttrValues.add(anObj);
			}
		}
		return oAttrValues;
	}


	@Override
	public List<String> getCustomerTypeList() 
	{
		// Result order matters because getCustomerHierarchyList inspects only element 0. With
		// selection criteria, the CustomerType attribute comes first. When there is no customer id
		// and that leaves no usable first value, "03" is inserted at position 0. Without criteria,
		// the customer record's type is used when a customer is loaded, and "03" when none is.
		// "04" is always appended last.
		List<String> oAttrValues = new ArrayList<String>();
		if (getSelection_Criteria() != null) 
		{
			if (getSelection_Criteria().getSelectionAttributes() != null && getSelection_Criteria().getSelectionAttributes().containsKey("CustomerType")
					&& !YFCObject.isVoid(getSelection_Criteria().getSelectionAttributes().get("CustomerType"))) {

				
				oAttrValues.add((String)getSelection_Criteria().getSelectionAttributes().get("CustomerType"));
			}

			if (YFCObject.isVoid(getCustomer_Id()) && 
					(oAttrValues.isEmpty() || (oAttrValues.size() > 0 && YFCObject.isVoid(oAttrValues.get(0)))))
			{

				oAttrValues.add(0, "03");
			}

		} else if (getCustomer() != null) {
			String customerType = (String)oCustomer.getAttrForXMLName("CustomerType"); 
			if (!YFCObject.isVoid(customerType)) {
				oAttrValues.add(customerType);
			}
		}
		
		else {
			oAttrValues.add("03");
		}
		
		// add the customer types to be shared with everyone
		oAttrValues.add("04");
		return oAttrValues;
	}

	@Override
	public List<String> getRegionKeyList()
	{
		// A RegionKey selection attribute wins over the selection person info. With no selection
		// criteria, the customer's address is used. With selection criteria but neither value set,
		// the result is an empty list.
		if (getSelection_Criteria() != null) {
			if (getSelection_Criteria().getSelectionAttributes() != null
					&& !YFCObject.isVoid(getSelection_Criteria().getSelectionAttributes().get("RegionKey")))
			{
				return getCustomerRegionHierarchyList((String)getSelection_Criteria().getSelectionAttributes().get("RegionKey"));
			}
			else if (getSelection_Criteria().getPersonInfo() != null)
			{
				return getCustomerRegionHierarchyList(getSelection_Criteria().getPersonInfo());
			}
		} else if (getCustomer() != null) {
			YFS_Person_Info anAddress = null;
			
			// Use Sold-To address for Business Customers.
			if (oCustomer.isBusiness() && null != oCustomer.getDefaultSoldToAddress()) { 
				anAddress = oCustomer.getDefaultSoldToAddress();
			}
			
			// Falls back to the default bill-to address for consumers, or for businesses without a
			// sold-to address.
			if (anAddress == null)
			{
				anAddress = oCustomer.getDefaultBillToAddress();
			}
			if (anAddress != null) 
			{
				return getCustomerRegionHierarchyList(anAddress);
			}
		}
		return new ArrayList<String>();
	}

	
	@Override
	public List getSellerAttrValuesForAttrName(String sAttrName)
	{
		// Empty list when the seller organization cannot be loaded. Otherwise RegionKey expands to
		// the seller's region hierarchy, SellerOrganizationCode gives the input's seller code, and
		// other names read the organization's XML attribute.
		List oAttrValues = new ArrayList();
		
		YFS_Organization oSellerOrganization = getSellerOrganization();
		if (oSellerOrganization != null) 
		{
			if ( YFCObject.equals(sAttrName, "RegionKey") ) 
			{
					oAttrValues.addAll(getSellerRegionKeyList(oSellerOrganization));
			}
			else if (YFCCommon.equals(sAttrName,"SellerOrganizationCode")) 
			{
				oAttrValues.add(getSeller_Organization_Code());	
			}

			else {
				Object anObj = oSellerOrganization.getAttrForXMLName(sAttrName);
				if (!YFCObject.isVoid(anObj)) {
					oAttrValues.add(anObj);
				}
			}
		}
		return oAttrValues;
	}

	
	@Override
	public List<String> getSellerRegionKeyList(YFS_Organization oSellerOrganization) {

		// The corporate address is preferred, with the billing address as fallback; no address
		// gives an empty list. The argument is dereferenced, so it must not be null.
		YFS_Person_Info anAddress = null;
		// Using Corporate Person Info of the seller organisation for determining the region 
		if (oSellerOrganization.getCorporatePersonInfo() != null)
		{
			anAddress = oSellerOrganization.getCorporatePersonInfo();
		}
		
		if (anAddress == null)
		{
			anAddress = oSellerOrganization.getBillingPersonInfo();
		}
		if (anAddress != null) 
		{
			return getSellerRegionHierarchyList(anAddress);
		}
		
		return new ArrayList<String>();

	}

	/**
	 * Builds the customer side of an assignment filter. Example with one dynamic attribute R
	 * having values [A,B] and hierarchy [C1,P1]: EnterpriseCode = 'E' AND (R IN ('A','B') OR R IS
	 * NULL) AND (CustomerID = 'C1' OR (CustomerID IN ('P1') AND Shareable = 'Y') OR CustomerID IS
	 * NULL). Real column names come from the DB home's getColumnName.
	 */
	protected PLTQueryBuilder getAssignmentQryClause(YFCEntity anAssignmentEntity, Set<String> oAttrSet)
	{
		YFCEntityDBHome aAssignmentDBHome = anAssignmentEntity.getDBHomeInstance();
		PLTQueryBuilder pricelistAsnmtQry = new PLTQueryBuilder(aAssignmentDBHome, false);
		pricelistAsnmtQry.appendString(aAssignmentDBHome.getColumnName("EnterpriseCode"), "=", getEnterprise_Code());

		for (Iterator<String> iter = oAttrSet.iterator(); iter.hasNext();) {
			String sAttrName = iter.next();
			pricelistAsnmtQry.appendAND().appendOpenParenthesis(); // (
			
			List<Object> attrValueList = getCustomerAttrValuesForAttrName(sAttrName);
			// The SQL form of a multi-value list is chosen from the type of its first element
			// only: strings go through appendStringForIN, while numbers and dates are written
			// inline.
			if (attrValueList.size() > 1) {
				if (attrValueList.get(0) instanceof String) {
					
					String x[] = new String[attrValueList.size()];
					pricelistAsnmtQry.appendStringForIN(aAssignmentDBHome.getColumnName(sAttrName),
							attrValueList.toArray(x));
					} else if (attrValueList.get(0) instanceof Number) {
					pricelistAsnmtQry.append(aAssignmentDBHome.getColumnName(sAttrName)).append(" IN (");

					for (Iterator iiter = attrValueList.iterator(); iiter.hasNext();) {
						// Numbers are written as doubles, so a value of 5 appears as 5.0 in the IN
						// list.
						pricelistAsnmtQry.append(String.valueOf(((Number) iiter.next()).doubleValue()));
						if (iiter.hasNext()) {
							pricelistAsnmtQry.append(", ");
						}
					}
					
					pricelistAsnmtQry.append(")");

				} else if (attrValueList.get(0) instanceof Date) {
					pricelistAsnmtQry.append(aAssignmentDBHome.getColumnName(sAttrName)).append(" IN (");

					for (Iterator iiter = attrValueList.iterator(); iiter.hasNext();) {
						pricelistAsnmtQry.append(YFCEntityDBHome.formatTimestamp((Date) iiter.next()));
						if (iiter.hasNext()) {
							pricelistAsnmtQry.append(", ");
						}
					}
					pricelistAsnmtQry.append(")");
				}

				// The OR here leads into the IS NULL alternative appended after this branch.
				pricelistAsnmtQry.appendOR();			} 
			else if (attrValueList.size() == 1) {
				Object oAttrValue = attrValueList.get(0);
				if (oAttrValue instanceof String) {
					pricelistAsnmtQry.appendString(aAssignmentDBHome.getColumnName(sAttrName), "=", (String)oAttrValue);
				} else if (oAttrValue instanceof Number) {
					pricelistAsnmtQry.append(aAssignmentDBHome.getColumnName(sAttrName)).append("=").append(
							String.valueOf(((Number)oAttrValue).doubleValue()));
				} else if (oAttrValue instanceof Date) {
					pricelistAsnmtQry.append(aAssignmentDBHome.getColumnName(sAttrName)).append("=").append(
							YFCEntityDBHome.formatTimestamp((Date)oAttrValue));
				}
				pricelistAsnmtQry.appendOR();
			}

			// Every attribute group ends with "column IS NULL", so assignment rows that leave an
			// attribute blank match any customer. With no customer values the group reduces to
			// (column IS NULL).
			pricelistAsnmtQry.append(aAssignmentDBHome.getColumnName(sAttrName)).append(" IS NULL ").appendCloseParenthesis(); // )
		}

		// Customer section: the customer itself matches directly, parents match only through
		// shareable rows, and rows with no customer match everyone.
		pricelistAsnmtQry.appendAND().appendOpenParenthesis(); // (
		List<String> oCustomerList = getCustomerHierarchyList();
		if ( oCustomerList.size() > 0) {
			pricelistAsnmtQry.appendString(aAssignmentDBHome.getColumnName("CustomerID"), "=", oCustomerList.get(0));

			if (oCustomerList.size() > 1) {
				// Parents start at position 1 because position 0 is the customer, already compared
				// by equality above.
				String parentCustomerList[] = oCustomerList.subList(1, oCustomerList.size()).toArray(new String[0]);

				pricelistAsnmtQry.appendOR().
							appendOpenParenthesis(). // (
								appendStringForIN(aAssignmentDBHome.getColumnName("CustomerID"), parentCustomerList).
								appendAND().
								append(aAssignmentDBHome.getColumnName("Shareable")).append(" = 'Y' ").
							appendCloseParenthesis(); // )
			}

			pricelistAsnmtQry.appendOR();
		}
		
		pricelistAsnmtQry.append(aAssignmentDBHome.getColumnName("CustomerID")).append(" IS NULL ").appendCloseParenthesis(); // )
		
		return pricelistAsnmtQry;
		
	}

	
	/**
	 * Same attribute-group construction as getAssignmentQryClause, fed by
	 * getSellerAttrValuesForAttrName, with no customer section.
	 */
	protected PLTQueryBuilder getSellerAssignmentQryClause(YFCEntity anAssignmentEntity, Set<String> oAttrSet)
	{
		YFCEntityDBHome aAssignmentDBHome = anAssignmentEntity.getDBHomeInstance();
		PLTQueryBuilder priceableSellerAsnmtQry = new PLTQueryBuilder(aAssignmentDBHome, false);
		priceableSellerAsnmtQry.appendString(aAssignmentDBHome.getColumnName("EnterpriseCode"), "=", getEnterprise_Code());

		for (Iterator<String> iter = oAttrSet.iterator(); iter.hasNext();) {
			String sAttrName = iter.next();
			priceableSellerAsnmtQry.appendAND().appendOpenParenthesis(); // (
			
			List<Object> attrValueList = getSellerAttrValuesForAttrName(sAttrName);
			if (attrValueList.size() > 1) {
				if (attrValueList.get(0) instanceof String) {
					
					String x[] = new String[attrValueList.size()];
					priceableSellerAsnmtQry.appendStringForIN(aAssignmentDBHome.getColumnName(sAttrName), attrValueList.toArray(x));
					} else if (attrValueList.get(0) instanceof Number) {
					priceableSellerAsnmtQry.append(aAssignmentDBHome.getColumnName(sAttrName)).append(" IN (");

					for (Iterator iiter = attrValueList.iterator(); iiter.hasNext();) {
						priceableSellerAsnmtQry.append(String.valueOf(((Number) iiter.next()).doubleValue()));
						if (iiter.hasNext()) {
							priceableSellerAsnmtQry.append(", ");
						}
					}
					
					priceableSellerAsnmtQry.append(")");

				} else if (attrValueList.get(0) instanceof Date) {
					priceableSellerAsnmtQry.append(aAssignmentDBHome.getColumnName(sAttrName)).append(" IN (");

					for (Iterator iiter = attrValueList.iterator(); iiter.hasNext();) {
						priceableSellerAsnmtQry.append(YFCEntityDBHome.formatTimestamp((Date) iiter.next()));
						if (iiter.hasNext()) {
							priceableSellerAsnmtQry.append(", ");
						}
					}
					priceableSellerAsnmtQry.append(")");
				}

				priceableSellerAsnmtQry.appendOR();				} 
			else if (attrValueList.size() == 1) {
				Object oAttrValue = attrValueList.get(0);
				if (oAttrValue instanceof String) {
					priceableSellerAsnmtQry.appendString(aAssignmentDBHome.getColumnName(sAttrName), "=", (String)oAttrValue);
				} else if (oAttrValue instanceof Number) {
					priceableSellerAsnmtQry.append(aAssignmentDBHome.getColumnName(sAttrName)).append("=").append(
							String.valueOf(((Number)oAttrValue).doubleValue()));
				} else if (oAttrValue instanceof Date) {
					priceableSellerAsnmtQry.append(aAssignmentDBHome.getColumnName(sAttrName)).append("=").append(
							YFCEntityDBHome.formatTimestamp((Date)oAttrValue));
				}
				priceableSellerAsnmtQry.appendOR();
			}

			priceableSellerAsnmtQry.append(aAssignmentDBHome.getColumnName(sAttrName)).append(" IS NULL ").appendCloseParenthesis(); // )
		}

		return priceableSellerAsnmtQry;		
	}

	/**
	 * Matches only rows whose dynamic attributes are all empty. Example with attributes S and T:
	 * EnterpriseCode = 'E' AND S IS NULL AND T IS NULL.
	 */
	protected PLTQueryBuilder getGlobalSellerAssignmentQryClause(YFCEntity anAssignmentEntity, Set<String> oAttrSet)
	{
		YFCEntityDBHome aAssignmentDBHome = anAssignmentEntity.getDBHomeInstance();
		PLTQueryBuilder priceableSellerAsnmtQry = new PLTQueryBuilder(aAssignmentDBHome, false);
		priceableSellerAsnmtQry.appendString(aAssignmentDBHome.getColumnName("EnterpriseCode"), "=", getEnterprise_Code());

		for (Iterator<String> iter = oAttrSet.iterator(); iter.hasNext();) {
			String sAttrName = iter.next();
			priceableSellerAsnmtQry.appendAND();
			priceableSellerAsnmtQry.append(aAssignmentDBHome.getColumnName(sAttrName)).append(" IS NULL ");
		}
	
		return priceableSellerAsnmtQry;		
	}

	
	private String sPricingOrgCode = null;
	@Override
	public String getPricingOrgCode() 
	{
		// Cached once non-null. It comes from the organization named by the input organization
		// code and keys rule selection and the rounding and precision lookups.
		if (sPricingOrgCode == null) {
			sPricingOrgCode = YCPFactory.getInstance().getOrganization(oCtx, getOrganization_Code()).getPricing_Organization_Code();
		}
		return sPricingOrgCode;
	}

	
	@Override
	public YFCElement getXML(YFCDocument outDoc, YFCElement templateElem, String elementName)
	{
		// The priced entity builds the element first. Registered priceableItemGetXML extensions
		// then receive it together with the template, and the same element object is returned.
		YFCElement xml = this.getPricedEntity().getXML(outDoc, templateElem, elementName);

		if (YFCExtensionPointRegistry.getInstance().isImplemented("com.pelmevel.ypm.ep.priceableItemGetXML")) {
			YPMEPGetXmlPricableItemStruct struct = new YPMEPGetXmlPricableItemStruct(xml, templateElem);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(oCtx , "com.pelmevel.ypm.ep.priceableItemGetXML", struct);
		}

		return xml;
	}
	

	public YFSContext getContext() {
		return this.oCtx;
	}


	@Override
	public boolean aggregateLineQuantityEnabled() {
		return false;
	}
	
	
	private YPMPricedEntity pricedEntity = null;
	@Override
	public YPMPricedEntity getPricedEntity() 
	{
		// Created on first use with this instance as its source unless setPricedEntity supplied
		// one earlier.
		if (this.pricedEntity == null) {
			pricedEntity = new YPMPricedItemImpl(oCtx, this);
		}

		return pricedEntity;
	}
	
	
	
	@Override
	public void setPricedEntity(YPMPricedEntity pricedEntity) 
	{
		this.pricedEntity = pricedEntity;
	}


	private void loadLineItems()
	{
        // Guarded by the target builder, so the item queries and itemInputList are filled only
        // once through this path.
        if (pricingRuleTargetItemQry != null) {
            return;
        }
        
        pricingRuleTargetItemQry = new PLTQueryBuilder(YPM_Pricing_Rule_Target_ItemDBHome.getInstance(), false);
        pricingRuleTriggerItemQry = new PLTQueryBuilder(YPM_Pricing_Rule_Target_ItemDBHome.getInstance(), false);
		loadItemsAndBuildQuery(false);
		
	}

	private void loadCachedLineItems()
	{
        // Guarded by the buffer's length. When no line qualifies the buffer stays empty, and every
        // later call walks the lines again.
        if (cachedPricingRuleTargetItemQry.length() > 0) {
            return;
        }
        loadItemsAndBuildQuery(true);
        
        // we do this so that query is valid, in cases where there is no item to add
        if (cachedPricingRuleTargetItemQry.length() > 0) {
        	cachedPricingRuleTargetItemQry.append(Token.RPAREN.symbol);
        }
        // we do this so that query is valid, in cases where there is no item to add
        if (cachedPricingRuleTriggerItemQry.length() > 0) {
        	cachedPricingRuleTriggerItemQry.append(Token.RPAREN.symbol);
        }
	}
	
	private void loadItemsAndBuildQuery(boolean forCache)
	{
		// Walks each item-UOM group and uses its first line that is not information-only and meets
		// the price condition. It writes that line into the cache buffers or the SQL builders,
		// depending on forCache, and appends one YCMItemInputStruct with the catalog org to
		// itemInputList.
		String	sCatalogOrgCode = getCatalog_Organization_Code();
		for (Iterator<Map.Entry<ItemUOMStruct, List<IYPMPriceableEntityLine>>> iter = getItemLineMap().entrySet().iterator(); iter.hasNext();) {
            Map.Entry<ItemUOMStruct, List<IYPMPriceableEntityLine>> anEntry = iter.next();
            for (Iterator<IYPMPriceableEntityLine> iiter = anEntry.getValue().iterator(); iiter.hasNext();) {
            	IYPMPriceableEntityLine line = iiter.next();
            	// Information-only lines never contribute rule conditions or item lookups, though
            	// a later line of the same group still can.
            	if(line.isLinePriceForInformationOnly()){
            		continue;
            	}
            	
            	_cat.verbose(" Unit price for line index " + line.getLineIndex() + " is : "  + line.getUnitPrice());
            	
                // A line qualifies with a unit price, or without one when
                // considerItemWithoutUnitPriceForPricingRules (false here, overridable) or the
                // enterprise's multiple-price-types setting allows it.
                if ((line.getUnitPrice() != null) ||
                        considerItemWithoutUnitPriceForPricingRules() || YPMUtils.areMultiplePriceTypesEnabled(oCtx, getEnterprise_Code())) {
                    if (forCache) {
                        getCachedItemQuery(line, cachedPricingRuleTargetItemQry);
                        getCachedTriggerItemQuery(line, cachedPricingRuleTriggerItemQry);
                    } else {
                        getItemQuery(line, pricingRuleTargetItemQry);
                        getTriggerItemQuery(line, pricingRuleTriggerItemQry);
                    }
                    itemInputList.add( new YCMItemInputStruct(line.getItem_Id(), line.getUom(), sCatalogOrgCode));
                    // The break keeps exactly one condition and one item lookup per item-UOM key,
                    // even when several lines share it.
                    break;
                }
            }
        }
	}
    
    /**
     * Extensible method which will get the query part to add the Items which needs to be matched against the new LineItems
     * This will add Items in the Following format
     * ( (TARGET_ITEM_ID = PEN AND TARGET_UOM = EACH) OR
     *   ( TARGET_ITEM_ID = PAPER AND TARGET_UOM = REAM ))
     * @param line
     */
    protected void getItemQuery(IYPMPriceableEntityLine line, PLTQueryBuilder pricingRuleTargetItemQry) {
    	// OR is added only once a condition exists, so the first entry has no leading operator. A
    	// void UOM is compared as a single space.
    	if (pricingRuleTargetItemQry.hasQueryAdded()) {
    		pricingRuleTargetItemQry.appendOR();
    	}
        pricingRuleTargetItemQry.appendOpenParenthesis()
                .appendString("TARGET_ITEM_ID", "=", line.getItem_Id())
                .appendAND()
                .appendString("TARGET_UOM", "=", (YFCObject.isVoid(line.getUom())) ? " " : line.getUom())
                .appendCloseParenthesis();
    }

    /**
     * Extensible method which will get the query part to add the Items defined as WHEN clause for adjustments which needs to be matched against the new LineItems
     * This will add Items in the Following format
     * ( (ITEM_ID = PEN AND UOM = EACH) OR
     *   ( ITEM_ID = PAPER AND UOM = REAM ))
     * @param line
     */
    protected void getTriggerItemQuery(IYPMPriceableEntityLine line, PLTQueryBuilder pricingRuleTriggerItemQry) {
    	// Same shape as getItemQuery, but on the trigger columns ITEM_ID and UOM instead of the
    	// target columns.
    	if (pricingRuleTriggerItemQry.hasQueryAdded()) {
    		pricingRuleTriggerItemQry.appendOR();
    	}
        pricingRuleTriggerItemQry.appendOpenParenthesis()
                .appendString("ITEM_ID", "=", line.getItem_Id())
                .appendAND()
                .appendString("UOM", "=", (YFCObject.isVoid(line.getUom())) ? " " : line.getUom())
                .appendCloseParenthesis();
    }

    /**
     * Extensible method which will get the query part to add the Items which needs to be matched against the new LineItems
     */
    protected void getCachedItemQuery(IYPMPriceableEntityLine line, StringBuilder cachedPricingRuleTargetItemQry) {
        

        // Example for PEN/EACH then PAPER/REAM, with the closing parenthesis added by
        // loadCachedLineItems:
        // ('YPM_Pricing_Rule_Target_Item'='PEN->EACH->Y'|'YPM_Pricing_Rule_Target_Item'='PAPER->REAM->Y').
        // A void UOM becomes ANY through resolveValue.
        if ( cachedPricingRuleTargetItemQry.length() == 0 ) {
        	cachedPricingRuleTargetItemQry.append( Token.LPAREN.symbol);
        } else {
        	cachedPricingRuleTargetItemQry.append(Token.OR.symbol);
        }
        
        cachedPricingRuleTargetItemQry.append(Token.SQUOTE.symbol).append("YPM_Pricing_Rule_Target_Item").append(Token.SQUOTE.symbol).append(Token.EQ.symbol).
        									append(Token.SQUOTE.symbol).
                                        	append(resolveValue(line.getItem_Id())).append("->").
                                        	append(resolveValue(line.getUom())).append("->").
                                        	append("Y").append( Token.SQUOTE.symbol);
    }

    /**
     * Extensible method which will get the query part to add the trigger Items which needs to be matched against the new LineItems
     */
    protected void getCachedTriggerItemQuery(IYPMPriceableEntityLine line, StringBuilder cachedPricingRuleTriggerItemQry) {
        

        // Same layout as getCachedItemQuery under the key YPM_Pricing_Rule_Item, for rules that
        // use the item as a trigger.
        if ( cachedPricingRuleTriggerItemQry.length() == 0 ) {
        	cachedPricingRuleTriggerItemQry.append( Token.LPAREN.symbol);
        } else {
        	cachedPricingRuleTriggerItemQry.append(Token.OR.symbol);
        }
        
        cachedPricingRuleTriggerItemQry.append(Token.SQUOTE.symbol).append("YPM_Pricing_Rule_Item").append(Token.SQUOTE.symbol).append(Token.EQ.symbol).
                                        	append(Token.SQUOTE.symbol).
                                        	append(resolveValue(line.getItem_Id())).append("->").
                                        	append(resolveValue(line.getUom())).append("->").
                                        	append("Y").append( Token.SQUOTE.symbol);
    }


	
	@Override
	public PLTQueryBuilder getPricingRuleTargetItemQueryClause()
	{
		// loadLineItems fills the target and trigger builders together, so calling either getter
		// first prepares both.
		loadLineItems();
		return this.pricingRuleTargetItemQry;
	}
	
	@Override
	public StringBuilder getCachePricingRuleTargetItemQueryClause()
	{
		loadCachedLineItems();
		// The live buffer is returned, so anything a caller appends changes the cached expression
		// for later callers too.
		if (_cat.isVerboseEnabled()) _cat.verbose("cachedPricingRuleTargetItemQry is: " +
				this.cachedPricingRuleTargetItemQry.toString());
			return this.cachedPricingRuleTargetItemQry;
	}

	@Override
	public PLTQueryBuilder getPricingRuleTriggerItemQueryClause()
	{
		loadLineItems();
		return this.pricingRuleTriggerItemQry;
	}
	
	@Override
	public StringBuilder getCachePricingRuleTriggerItemQueryClause()
	{
		loadCachedLineItems();
		if (_cat.isVerboseEnabled()) _cat.verbose("cachedPricingRuleTriggerItemQry is: " +
				this.cachedPricingRuleTriggerItemQry.toString());
			return this.cachedPricingRuleTriggerItemQry;
	}
	
	
	@Override
	public StringBuilder getCachePricingRuleTriggerCategoryQueryClause() {
		//we will check the below condition for productCategoryMap in cachePricingRuleTriggerCategoryQry just as we do in this same class for items and attribute value
		if (cachePricingRuleTriggerCategoryQry.length() > 0) {
			return cachePricingRuleTriggerCategoryQry;
		}
		
		loadProductCategoryMaps();
		
		for (Iterator<ItemCategoryStruct> iter = categoryProductMap.keySet().iterator(); iter.hasNext();) {
			ItemCategoryStruct attr = (ItemCategoryStruct) iter.next();
			
			// Both branches append the entry; only the last key also gets the closing parenthesis.
			// For categories X and Y the result is
			// ('YPM_Pricing_Rule_Category'='pathX->X->Y'|'YPM_Pricing_Rule_Category'='pathY->Y->Y').
			if(iter.hasNext()) {
				getCacheTriggerCategoryQuery(attr, cachePricingRuleTriggerCategoryQry);
			} else {
				getCacheTriggerCategoryQuery(attr, cachePricingRuleTriggerCategoryQry);
				//So that query is valid.
				cachePricingRuleTriggerCategoryQry.append(Token.RPAREN.symbol);
			}
		}
		
		return cachePricingRuleTriggerCategoryQry;
		
	} 
	
	
	
	@Override
	public StringBuilder getCachePricingRuleTargetCategoryQueryClause() {
		
		if (cachePricingRuleTargetCategoryQry.length() > 0) {
			return cachePricingRuleTargetCategoryQry;
		}
		// Target and trigger category expressions both list every category of every loaded item,
		// since categoryProductMap is not filtered against rule data.
		loadProductCategoryMaps();
		for (Iterator<ItemCategoryStruct> iter = categoryProductMap.keySet().iterator(); iter.hasNext();) {
			ItemCategoryStruct attr = (ItemCategoryStruct) iter.next();
			
			if(iter.hasNext()) {
				getCacheCategoryQuery(attr, cachePricingRuleTargetCategoryQry);
			} else {
				getCacheCategoryQuery(attr, cachePricingRuleTargetCategoryQry);
				//So that query is valid.
				cachePricingRuleTargetCategoryQry.append(Token.RPAREN.symbol);
			}
		}
		return cachePricingRuleTargetCategoryQry;
		
	}


    /**
     * Category entries write the path before the id, and a void part becomes ANY, for example
     * 'YPM_Pricing_Rule_Target_Category'='ANY->C1->Y'.
     */
    protected void getCacheCategoryQuery(ItemCategoryStruct category, StringBuilder cachePricingRuleTargetCategoryQry) {
        if ( cachePricingRuleTargetCategoryQry.length() == 0 ) {
        	cachePricingRuleTargetCategoryQry.append( Token.LPAREN.symbol);
        } else {
        	cachePricingRuleTargetCategoryQry.append(Token.OR.symbol);
        }
        
        cachePricingRuleTargetCategoryQry.append(Token.SQUOTE.symbol).append("YPM_Pricing_Rule_Target_Category").append(Token.SQUOTE.symbol).append(Token.EQ.symbol).
                                        	append(Token.SQUOTE.symbol).
                                        	append(resolveValue(category.getCategoryPath())).append("->").
                                        	append(resolveValue(category.getCategoryID())).append("->").
                                        	append("Y").append( Token.SQUOTE.symbol);
    }

    
    protected void getCacheTriggerCategoryQuery(ItemCategoryStruct category, StringBuilder cachePricingRuleTriggerCategoryQry) {
        if ( cachePricingRuleTriggerCategoryQry.length() == 0 ) {
        	cachePricingRuleTriggerCategoryQry.append( Token.LPAREN.symbol);
        } else {
        	cachePricingRuleTriggerCategoryQry.append(Token.OR.symbol);
        }
        
        cachePricingRuleTriggerCategoryQry.append(Token.SQUOTE.symbol).append("YPM_Pricing_Rule_Category").append(Token.SQUOTE.symbol).append(Token.EQ.symbol).
                                        	append(Token.SQUOTE.symbol).
                                        	append(resolveValue(category.getCategoryPath())).append("->").
                                        	append(resolveValue(category.getCategoryID())).append("->").
                                        	append("Y").append( Token.SQUOTE.symbol);
    }

    
	
	/**
     * Builds an OR of conditions on the attribute id, value, domain, group, integer value and double value
     * for each target attribute of the items.
     */
    @Override
    public PLTQueryBuilder getPricingRuleTargetItemAttributeValueQueryClause()
    {
    	// Built once and then returned unchanged. With no attributes the builder is created empty.
    	if (pricingRuleTargetItemAttributeValueQry != null) {
            return pricingRuleTargetItemAttributeValueQry;
        }
        loadProductFeatureMaps();
        
        pricingRuleTargetItemAttributeValueQry = new PLTQueryBuilder(YPM_Pricing_Rule_Target_Attribute_ValueDBHome.getInstance(),false);
        // targetFeatureProductMap has a key for every attribute of every loaded item, not only
        // those that appear in target rules.
        for (Iterator<ItemAttributeStruct> iter = targetFeatureProductMap.keySet().iterator(); iter.hasNext();) {
			ItemAttributeStruct attr = (ItemAttributeStruct) iter.next();
			pricingRuleTargetItemAttributeValueQry = getFeatureQuery(attr, pricingRuleTargetItemAttributeValueQry);
		}
        return pricingRuleTargetItemAttributeValueQry;
    }
    

    
    @Override
    public StringBuilder getCachePricingRuleTargetItemAttributeValueQueryClause() {
    	
    	// Built once from targetFeatureProductMap; the parenthesis rules match the category cache
    	// getters.
    	if (cachePricingRuleTargetItemAttributeValueQry.length() > 0) {
    		return cachePricingRuleTargetItemAttributeValueQry;
    	}
    	
    	loadProductFeatureMaps();
    		
		for (Iterator<ItemAttributeStruct> iter = targetFeatureProductMap.keySet().iterator(); iter.hasNext();) {
			ItemAttributeStruct attr = (ItemAttributeStruct) iter.next();
			if(iter.hasNext()) {
				getCacheFeatureQuery(attr, cachePricingRuleTargetItemAttributeValueQry);
			} else {
				getCacheFeatureQuery(attr, cachePricingRuleTargetItemAttributeValueQry);
				//So that query is valid.
				cachePricingRuleTargetItemAttributeValueQry.append(Token.RPAREN.symbol);
			}
		}
		return cachePricingRuleTargetItemAttributeValueQry;
    }  

    
    
    
    /**
     * Builds an OR of conditions for each trigger attribute of the items.
     * @return
     */
    @Override
    public PLTQueryBuilder getPricingRuleTriggerItemAttributeValueQueryClause()
    {
    	if (pricingRuleTriggerItemAttributeValueQry != null) {
            return pricingRuleTriggerItemAttributeValueQry;
        }
        loadProductFeatureMaps();

        pricingRuleTriggerItemAttributeValueQry = new PLTQueryBuilder(YPM_Pricing_Rule_Attribute_ValueDBHome.getInstance(),false);
        for (Iterator<ItemAttributeStruct> iter = triggerFeatureProductMap.keySet().iterator(); iter.hasNext();) {
			ItemAttributeStruct attr = (ItemAttributeStruct) iter.next();
			pricingRuleTriggerItemAttributeValueQry = getFeatureQuery(attr, pricingRuleTriggerItemAttributeValueQry);
		}
    	return pricingRuleTriggerItemAttributeValueQry;
    	
    }
    
    
    @Override
    public StringBuilder getCachePricingRuleTriggerItemAttributeValueQueryClause() {
    	
    	// Same pattern over triggerFeatureProductMap, using the YPM_Pricing_Rule_Attribute_Value
    	// key.
    	if ( cachePricingRuleTriggerItemAttributeValueQry.length() > 0)  {
    		return cachePricingRuleTriggerItemAttributeValueQry;
    	}

		loadProductFeatureMaps();
		for (Iterator<ItemAttributeStruct> iter = triggerFeatureProductMap.keySet().iterator(); iter.hasNext();) {
			
			ItemAttributeStruct attr = (ItemAttributeStruct) iter.next();
			if(iter.hasNext()) {
				getTriggerCacheFeatureQuery(attr, cachePricingRuleTriggerItemAttributeValueQry);
			} else {
				getTriggerCacheFeatureQuery(attr, cachePricingRuleTriggerItemAttributeValueQry);
				//So that query is valid.
				cachePricingRuleTriggerItemAttributeValueQry.append(Token.RPAREN.symbol);
			}
		}
		return cachePricingRuleTriggerItemAttributeValueQry;
    }
    
    
    /**
	 * Appends the target attribute to the cache lookup expression in the buffer.
	 * @param attr
	 * @param cachePricingRuleTargetItemAttributeValueQry
	 */
    private void getCacheFeatureQuery(ItemAttributeStruct attr, StringBuilder cachePricingRuleTargetItemAttributeValueQry) {

        // Six fields in fixed order: id, value, domain, group, integer value, double value.
        // Example: COLOR=RED with nothing else gives
        // 'YPM_Pricing_Rule_Target_Attribute_Value'='COLOR->RED->ANY->ANY->ANY->ANY->Y'.
        if ( cachePricingRuleTargetItemAttributeValueQry.length() == 0 ) {
        	cachePricingRuleTargetItemAttributeValueQry.append(Token.LPAREN.symbol);
        } else {
        	cachePricingRuleTargetItemAttributeValueQry.append(Token.OR.symbol);
        }
        
        cachePricingRuleTargetItemAttributeValueQry.append(Token.SQUOTE.symbol).append("YPM_Pricing_Rule_Target_Attribute_Value").append( Token.SQUOTE.symbol )
        .append(Token.EQ.symbol)
        .append(Token.SQUOTE.symbol)
        .append(resolveValue(attr.getID())).append("->").
        append(resolveValue(attr.getValue())).append("->").
        append(resolveValue(attr.getsDomainID())).append("->").
        append(resolveValue(attr.getGroupID())).append("->").
        append(resolveValue(attr.getIntegerValue())).append("->").
        append(resolveValue(attr.getDoubleValue())).append("->").
        append("Y").append( Token.SQUOTE.symbol);

    }

    private void getTriggerCacheFeatureQuery(ItemAttributeStruct attr, StringBuilder cachePricingRuleTriggerItemAttributeValueQry) {

        if ( cachePricingRuleTriggerItemAttributeValueQry.length() == 0 ) {
        	cachePricingRuleTriggerItemAttributeValueQry.append(Token.LPAREN.symbol);
        } else {
        	cachePricingRuleTriggerItemAttributeValueQry.append(Token.OR.symbol);
        }
        
        cachePricingRuleTriggerItemAttributeValueQry.append(Token.SQUOTE.symbol).
        append("YPM_Pricing_Rule_Attribute_Value").append( Token.SQUOTE.symbol )
        .append(Token.EQ.symbol)
        .append(Token.SQUOTE.symbol)
        .append(resolveValue(attr.getID())).append("->").
        append(resolveValue(attr.getValue())).append("->").
        append(resolveValue(attr.getsDomainID())).append("->").
        append(resolveValue(attr.getGroupID())).append("->").
        append(resolveValue(attr.getIntegerValue())).append("->").
        append(resolveValue(attr.getDoubleValue())).append("->").
        append("Y").append( Token.SQUOTE.symbol);

    }

    /**
     * Get the values to put in the Cache
     * @param value
     * @return
     */
    private String resolveValue(Object value)
    {
        // Void values become ANY. A Double keeps its decimal form (2.0 stays "2.0"), a Long prints
        // as digits (7 gives "7"), other numbers use their string form, and dates use the DB
        // timestamp format.
        if (YFCObject.isVoid(value)) return "ANY";

        if (value instanceof Number) {
            if (value instanceof Double) {
                return String.valueOf(((Number) value).doubleValue());
            } else if (value instanceof Long) {
                return String.valueOf(((Number) value).longValue());
            }
            return value + "";
        } else if (value instanceof Date) {
            return YFCEntityDBHome.formatTimestamp((Date) value);
        }

        return value.toString();
    }
    
	/**
	 * This should build the query in the buffer with the attribute.
	 * @param attr
	 * @param pricingRuleTargetItemAttributeValueQry
	 * @return
	 */
    protected PLTQueryBuilder getFeatureQuery(ItemAttributeStruct attr, PLTQueryBuilder pricingRuleTargetItemAttributeValueQry) {
        // ID and value are always compared by equality, while domain, group, integer and double
        // values are compared by equality when set and required to be NULL otherwise. An attribute
        // with only ID and value therefore matches rule rows that leave the other four columns
        // empty.
        if (pricingRuleTargetItemAttributeValueQry.hasQueryAdded()) {
        	pricingRuleTargetItemAttributeValueQry.appendOR();
	    }
	        
	    pricingRuleTargetItemAttributeValueQry.appendOpenParenthesis()
	        .appendString("ATTRIBUTE_ID", "=", attr.getID())
            .appendAND()
	        .appendString("ATTRIBUTE_VALUE", "=", attr.getValue())
	        .appendAND();
	    
	    if (attr.getsDomainID() == null) {
	    	pricingRuleTargetItemAttributeValueQry.append(" ATTRIBUTE_DOMAIN_ID IS NULL ");
	    } else {
	    	pricingRuleTargetItemAttributeValueQry.appendString("ATTRIBUTE_DOMAIN_ID", "=", attr.getsDomainID());
	    }
	    
	    pricingRuleTargetItemAttributeValueQry.appendAND();
	    if (attr.getGroupID() == null) {
	    	pricingRuleTargetItemAttributeValueQry.append(" ATTRIBUTE_GROUP_ID IS NULL ");
	    } else {
	    	pricingRuleTargetItemAttributeValueQry.appendString("ATTRIBUTE_GROUP_ID", "=", attr.getGroupID());            	
	    }
	    
	    pricingRuleTargetItemAttributeValueQry.appendAND();
	    if (attr.getIntegerValue() == null) {
	    	pricingRuleTargetItemAttributeValueQry.append(" ATTRIBUTE_INTEGER_VALUE IS NULL ");
	    } else {
	    	pricingRuleTargetItemAttributeValueQry.appendLong("ATTRIBUTE_INTEGER_VALUE", "=", attr.getIntegerValue());
	    }
	    
	    pricingRuleTargetItemAttributeValueQry.appendAND();
	    if (attr.getDoubleValue() == null) {
	    	pricingRuleTargetItemAttributeValueQry.append(" ATTRIBUTE_DOUBLE_VALUE IS NULL ");
	    } else {
	    	pricingRuleTargetItemAttributeValueQry.appendDouble("ATTRIBUTE_DOUBLE_VALUE", "=", attr.getDoubleValue());
	    }
	        
	    pricingRuleTargetItemAttributeValueQry.appendCloseParenthesis();
	    
	    
	    return pricingRuleTargetItemAttributeValueQry;
	}


	/**
	 * Get query for rules for catalog pricing.
	 * @return
	 */
	protected PLTQueryBuilder getPricingRuleWhereClause() {
		// Selects active rules of the pricing organization whose active dates cover the whole
		// pricing day.
		PLTQueryBuilder ruleQry = new PLTQueryBuilder(YPM_Pricing_RuleDBHome.getInstance(),true);
		ruleQry.appendString("ORGANIZATION_CODE", "=", getPricingOrgCode())
		.appendAND()
		.appendString("PRICING_STATUS", "=", "ACTIVE")
		.appendAND();
		getQueryForDatesComparison(ruleQry);
		return ruleQry;
	}


	/**
	 * This returns the where clause for item attribute value.
	 * @return
	 */
	protected PLTQueryBuilder getTargetItemAttributeValueWhereClause() {
		
		PLTQueryBuilder attrQry = new PLTQueryBuilder(YPM_Pricing_Rule_Target_Attribute_ValueDBHome.getInstance(),true);
		PLTQueryBuilder ruleQry = getPricingRuleWhereClause();
		ruleQry.appendAND()
		.appendString("IS_ITEM_ATTRIBUTE_VALUE_RULE", "=", "Y");
		// Restricts target attribute rows to rules returned by the rule where clause that are also
		// flagged as item attribute value rules, through an IN subquery on PRICING_RULE_KEY.
		attrQry.append("YPM_PRCNG_RULE_TARG_ATTR_VALUE.PRICING_RULE_KEY IN ( SELECT PRICING_RULE_KEY FROM YPM_PRICING_RULE ")
		.appendQueryBuilder(ruleQry)
		.append(" ) ");
		return attrQry;		
	}
	
	/**
	 * This returns the where clause for trigger item attribute value.
	 * @return
	 */
	protected PLTQueryBuilder getTriggerItemAttributeValueWhereClause() {
		
		PLTQueryBuilder attrQry = new PLTQueryBuilder(YPM_Pricing_Rule_Attribute_ValueDBHome.getInstance(),true);
		PLTQueryBuilder ruleQry = getPricingRuleWhereClause();
		ruleQry.appendAND()
		.appendString("IS_ITEM_ATTRIBUTE_VALUE_RULE", "=", "Y");
		
		attrQry.append(YPM_Pricing_Rule_Attribute_Value.getTableCode() + ".PRICING_RULE_KEY IN ( SELECT PRICING_RULE_KEY FROM YPM_PRICING_RULE ")
		.appendQueryBuilder(ruleQry)
		.append(" ) ");
		return attrQry;
	}

	/** This method is loading attribute from trigger attributes
	 */
	protected void  getTriggerItemAttributeValueList() 
	{
		PLTQueryBuilder attrQry = getTriggerItemAttributeValueWhereClause();

		// No row limit is applied: Integer.MAX_VALUE is passed as the maximum.
		List<YPM_Pricing_Rule_Attribute_Value> attrList = YPM_Pricing_Rule_Attribute_ValueDBHome.getInstance().listWithWhere(oCtx,attrQry,Integer.MAX_VALUE);

		for (YPM_Pricing_Rule_Attribute_Value attr : attrList) {
			YCMAttributeValueInputStruct valueInputStruct = ((YPM_Pricing_Rule_Attribute_Value)attr).getAttributeValueInputStruct();
			ItemAttributeStruct oItemAttrStruct = ((YPM_Pricing_Rule_Attribute_Value)attr).getItemAttributeStruct();
			// Sets drop duplicates, so an attribute used by several rules is recorded once.
			colTriggerAttributeValues.add(oItemAttrStruct);
			if (!colAttributeValues.contains(valueInputStruct))
				colAttributeValues.add(valueInputStruct);
		}	
	}
	
	/**
	 * This method is loading attributes from target attributes
	 */
	protected void getTargetItemAttributeValueList() 
	{
		PLTQueryBuilder attrQry = getTargetItemAttributeValueWhereClause();
		List<YPM_Pricing_Rule_Target_Attribute_Value> attrList = YPM_Pricing_Rule_Target_Attribute_ValueDBHome.getInstance().listWithWhere(oCtx,attrQry,Integer.MAX_VALUE);
		for (YPM_Pricing_Rule_Target_Attribute_Value attr : attrList) {
			YCMAttributeValueInputStruct valueInputStruct = ((YPM_Pricing_Rule_Target_Attribute_Value)attr).getAttributeValueInputStruct();
			ItemAttributeStruct oItemAttrStruct = ((YPM_Pricing_Rule_Target_Attribute_Value)attr).getItemAttributeStruct();
			colTargetAttributeValues.add(oItemAttrStruct);
			if (!colTargetAttributeValues.contains(valueInputStruct))
				colAttributeValues.add(valueInputStruct);
		}
	}
	
	
	protected void getQueryForDatesComparison(PLTQueryBuilder ruleQry)
	{
		// The rule must start on or before the beginning of the pricing day and end on or after
		// its end. A pricing time of 10:30 is compared as 00:00 for the start and end of day for
		// the end. getPricing_Date is called here, so this also triggers the seller-timezone
		// conversion.
		YTimestamp startOfDay = YTimestamp.newMutableTimestamp(getPricing_Date(), 0);
		YTimestamp endOfDay = YTimestamp.newMutableTimestamp(getPricing_Date(), 0);
		
		startOfDay.setBeginOfDay();
		endOfDay.setEndOfDay();

		ruleQry.appendYTimestamp("START_DATE_ACTIVE","<=",startOfDay).appendAND().appendYTimestamp("END_DATE_ACTIVE",">=",endOfDay);
	}
	
	
	
	
	// Loads all the item definitions for this catalog pricing in a single call
	protected void loadCatalogEntities() 
	{
		// Runs once. Order matters: loadLineItems fills itemInputList, then the two attribute
		// queries fill colAttributeValues, and only then are item definitions fetched with both. A
		// null result from the bridge leaves the guard open, so the fetch repeats on the next
		// call.
		if ( itemDefinitionList != null) {
			return;
		}
		loadLineItems();
		getTargetItemAttributeValueList();
		getTriggerItemAttributeValueList();
		itemDefinitionList = YPMPricingBrigeUtil.getItemDefinitionList(oCtx,itemInputList,colAttributeValues );
		printItemDefinition(itemDefinitionList);
	}

	protected void loadProductFeatureMaps() 
	{
		// isReloadProductFeatureMaps is true while productTriggerFeatureMap is null. A subclass
		// can override it to force a rebuild, which recreates all four attribute maps from
		// itemDefinitionList.
		if ( isReloadProductFeatureMaps()) {
			loadCatalogEntities();
			productTriggerFeatureMap = new HashMap<ItemUOMStruct, List<ItemAttributeStruct>>();
			productTargetFeatureMap = new HashMap<ItemUOMStruct, List<ItemAttributeStruct>>();
			triggerFeatureProductMap = new HashMap<ItemAttributeStruct, List<ItemUOMStruct>>();
			targetFeatureProductMap = new HashMap<ItemAttributeStruct, List<ItemUOMStruct>>();
		    List<ItemAttributeStruct> aList;
		    Iterator iter = null;
		   
		    for (iter = itemDefinitionList.iterator(); iter.hasNext();) {
		    	ItemDefinitionStruct oDefinition = (ItemDefinitionStruct)iter.next();
		    	aList = oDefinition.getItemAttributeStructList();
		    	ItemUOMStruct itemStruct = oDefinition.getItemUOMStruct();
		    	List<ItemAttributeStruct> triggerAttributeList = new ArrayList<ItemAttributeStruct>();
		    	List<ItemAttributeStruct> targetAttributeList = new ArrayList<ItemAttributeStruct>();
		    	// Every item gets an entry, even when none of its attributes appear in any rule.
		    	productTriggerFeatureMap.put(itemStruct,triggerAttributeList);		  
		    	productTargetFeatureMap.put(itemStruct,targetAttributeList);
				
		    	for (Iterator<ItemAttributeStruct> iiter = aList.iterator(); iiter.hasNext();) {
		    		ItemAttributeStruct oItemAttrStruct = iiter.next();
		    		// The per-item lists keep only attributes found in trigger or target rule
		    		// rows, and an attribute can appear in both.
		    		if (colTriggerAttributeValues.contains(oItemAttrStruct))
		    			triggerAttributeList.add(oItemAttrStruct);
					if (colTargetAttributeValues.contains(oItemAttrStruct))
						targetAttributeList.add(oItemAttrStruct);
			
					// The reverse maps record every attribute the item has, with no filtering by
					// rule rows.
					List<ItemUOMStruct> itemUomStructList = null;
					if (triggerFeatureProductMap.containsKey(oItemAttrStruct)) 
						itemUomStructList = triggerFeatureProductMap.get(oItemAttrStruct);
					else {
					itemUomStructList = new ArrayList<ItemUOMStruct>();
					triggerFeatureProductMap.put(oItemAttrStruct,itemUomStructList);
					}
		    		itemUomStructList.add(itemStruct);
			
					if (targetFeatureProductMap.containsKey(oItemAttrStruct)) 
						itemUomStructList = targetFeatureProductMap.get(oItemAttrStruct);
					else {
						itemUomStructList = new ArrayList<ItemUOMStruct>();
						targetFeatureProductMap.put(oItemAttrStruct,itemUomStructList);
					}
					itemUomStructList.add(itemStruct);
		    	}
		    }
		}
	}

	/** 
	 * Print the Attributes and Categories of All the Products in the Order
	 * @param itemDefinitionList
	 */
	public void printItemDefinition(Collection<ItemDefinitionStruct> itemDefinitionList)
	{

		// Only writes output when verbose logging is on, and changes no state. A null list is
		// reported and ends the walk early.
		if (_cat.isVerboseEnabled()) {
			List<ItemAttributeStruct> attributeList;
			List<ItemCategoryStruct>  catStructList;
			Iterator iter = null, attrIter = null, catIter = null;

			if (itemDefinitionList == null) {
				_cat.verbose("itemDefinitionList is null");
				return;
			}

			if (itemDefinitionList.size() == 0) {
				_cat.verbose("itemDefinitionList is empty");
			}

			for (iter = itemDefinitionList.iterator(); iter.hasNext();) {
				ItemDefinitionStruct oDefinition = (ItemDefinitionStruct)iter.next();
				
				ItemUOMStruct item = oDefinition.getItemUOMStruct();
				attributeList = oDefinition.getItemAttributeStructList();
				catStructList = oDefinition.getItemCategoryStructList();

				_cat.verbose("Attributes of " + item.getItemID() + " are:");

				if (attributeList == null || attributeList.size() == 0) {
					_cat.verbose("null or empty");
				} else {
					for (attrIter = attributeList.iterator(); attrIter.hasNext();) {
						ItemAttributeStruct attrIterItem = (ItemAttributeStruct)attrIter.next();
						_cat.verbose("TriggerAttributeID = " + attrIterItem.getID());
						_cat.verbose("TriggerAttributeValue = " + attrIterItem.getValue());
					}
				}

				_cat.verbose("Categories of " + item.getItemID() + " are:");
				if (catStructList == null || catStructList.size() == 0) {
					_cat.verbose("null or empty");
				} else {
					for(catIter = catStructList.iterator(); catIter.hasNext();) {
						ItemCategoryStruct catIterItem = (ItemCategoryStruct)catIter.next();
						_cat.verbose("TriggerCategoryID = " + catIterItem.getCategoryID());
						_cat.verbose("TriggerCategoryPath = " + catIterItem.getCategoryPath());
					}
				}
			}
		}
		
	}
	
	
	protected boolean isReloadProductFeatureMaps() 
	{
		return (productTriggerFeatureMap == null);
	}


    @Override
    public Map<ItemUOMStruct, List<ItemAttributeStruct>> getProductTriggerFeatureMap() 
    {
    	// Each map getter triggers the lazy load first, so callers need no setup order.
    	loadProductFeatureMaps();
    	return productTriggerFeatureMap;
    }

    @Override
    public Map<ItemAttributeStruct, List<ItemUOMStruct>> getTriggerFeatureProductMap()
	{
    	loadProductFeatureMaps();
 	 	return triggerFeatureProductMap;
	}

	@Override
	public Map<ItemUOMStruct, List<ItemAttributeStruct>> getProductFeatureMap() 
	{
		loadProductFeatureMaps();
		return productTargetFeatureMap;
	}

	@Override
	public Map<ItemAttributeStruct, List<ItemUOMStruct>> getFeatureProductMap()
	{
		loadProductFeatureMaps();
		return targetFeatureProductMap;
	}
	
	
	@Override
	public Map<ItemUOMStruct, List<IYPMPriceableEntityLine>> getItemLineMap()
	{
		// The live grouping map is returned, so changes made by a caller affect
		// loadItemsAndBuildQuery.
		return this.oItemLineMap;
	}

	
	@Override
	public  List<YPMManualRuleHeaderAdjustment> getManualRuleAdjustmentList() 
	{
		return null;
	}

	
	@Override
	public  boolean suggestManualRuleAdjustments() 
	{
		return false;
	}
	
	
	@Override
	public  boolean runCatalogOnlyRules() 
	{
		return false;
	}


	@Override
	public String getBuyer_User_Id() 
	{
		return getPricingObject().getBuyer_User_Id();
	}
	
	@Override
	public String getCustomer_Contact_Id()
	{
		return getPricingObject().getCustomer_Contact_Id();

	}
		
    @Override
    public List<YPMPaymentType> getPaymentTypeList() 
    {
    	return new ArrayList<YPMPaymentType>();
	}
	
	
    @Override
    public YPMCouponOverrides getOverridesEntity() 
    {
		return null;
	}

	@Override
	public boolean processItemSeparately() 
	{
		return false;
	}


	/**
	 * Holds whichever item-UOM a caller last set; nothing else in this class reads it.
	 */
	private ItemUOMStruct currentSkuToProcess = null;
	@Override
	public ItemUOMStruct getCurrentItemToProcess()
	{
		return currentSkuToProcess;
	}

	@Override
	public void setCurrentItemToProcess(ItemUOMStruct sku) 
	{
		currentSkuToProcess = sku;
	}

	@Override
	public boolean isShippingInfoRequiredInState()
	{
		return true;
	}

	public boolean canMergeSameItemLines() {

		return false;
	}
	
	
	// Start pricing date is not used in Catalog Pricing
	@Override
	public  YTimestamp getStart_Pricing_Date() {
		// Returns the seller-adjusted pricing date, so the start date always equals it here.
		return getPricing_Date();
	}

	@Override
	public boolean isLowestItemPricing() {
		return false;
	}


	/**
	 * Has no effect, so getStart_Pricing_Date is unchanged by this call.
	 */
	@Override
	public void setStart_Pricing_Date(YTimestamp stDate) {
	}

	@Override
	public Integer getNumber_Of_Days_InPast() {
		return null;
	}

	@Override
	public boolean ignoreCombinationRules() {
		return false;
	}

	@Override
	public boolean ignoreCustomerAssignments() {
		return false;
	}

	@Override
	public boolean ignorePriceListQuantityTiers() {
		return false;
	}

	@Override
	public boolean ignoreRuleQuantity() {
		return false;
	}

	@Override
	public boolean ignoreSellerAssignments() {
		return false;
	}

	protected void  loadProductCategoryMaps() 
	{

		// Built once on a null productCategoryMap, with no reload hook. Unlike the attribute maps,
		// every category of every item is kept in both directions.
		if (productCategoryMap == null) {
			loadCatalogEntities();
			productCategoryMap = new HashMap<ItemUOMStruct, List<ItemCategoryStruct>>();
			categoryProductMap = new HashMap<ItemCategoryStruct, List<ItemUOMStruct>>();
		    List<ItemCategoryStruct> aList;
		    Iterator iter = null;
		    List<ItemCategoryStruct> triggerCategoryList;

		    
		    for (iter = itemDefinitionList.iterator(); iter.hasNext();) {
		    	ItemDefinitionStruct oDefinition = (ItemDefinitionStruct)iter.next();
		    	aList = oDefinition.getItemCategoryStructList();
		    	ItemUOMStruct itemStruct = oDefinition.getItemUOMStruct();
		    	triggerCategoryList = new ArrayList<ItemCategoryStruct>();
		    	productCategoryMap.put(itemStruct,triggerCategoryList);		  
				
		        for (Iterator<ItemCategoryStruct> iiter = aList.iterator(); iiter.hasNext();) {
		    		ItemCategoryStruct oItemCatStruct = (ItemCategoryStruct)iiter.next();
		    		
		    		triggerCategoryList.add(oItemCatStruct);
				
					List<ItemUOMStruct> itemUomStructList = null;
					if (categoryProductMap.containsKey((oItemCatStruct)))
						itemUomStructList = categoryProductMap.get(oItemCatStruct);
					else {
					itemUomStructList = new ArrayList<ItemUOMStruct>();
					categoryProductMap.put((oItemCatStruct),itemUomStructList);
					}
					itemUomStructList.add(itemStruct);
		    	}
		    }
		}
	}
	
	
	
	
	/**
	 * This method is used for the Target Category Rule
	 * @return
	 */
	protected PLTQueryBuilder getCategoryQuery(ItemCategoryStruct category, PLTQueryBuilder pricingRuleCategoryQry) 
	{
		
		// Example: category C1 at path /P gives (TargetCategoryID column = 'C1' AND
		// TargetCategoryPath column = '/P'), joined to earlier entries with OR.
		if (pricingRuleCategoryQry.hasQueryAdded()) 
		{
			pricingRuleCategoryQry.appendOR();
		}
		pricingRuleCategoryQry.appendOpenParenthesis()
		.appendString(YPM_Pricing_Rule_Target_CategoryDBHome.getInstance().getColumnName("TargetCategoryID")   ,"=", category.getCategoryID())
		.appendAND()
		.appendString( YPM_Pricing_Rule_Target_CategoryDBHome.getInstance().getColumnName("TargetCategoryPath") ,"=", category.getCategoryPath());
		pricingRuleCategoryQry.appendCloseParenthesis();
		return pricingRuleCategoryQry;
		
	}
	/**
	 * This method is used for the Trigger Category Rule
	 * @return
	 */
	protected PLTQueryBuilder getTriggerCategoryQuery(ItemCategoryStruct category, PLTQueryBuilder pricingRuleTriggerCategoryQry) 
	{
		
		// Same shape as getCategoryQuery, using the trigger category column names of the rule
		// category DB home.
		if (pricingRuleTriggerCategoryQry.hasQueryAdded()) 
		{
			pricingRuleTriggerCategoryQry.appendOR();
		}
		pricingRuleTriggerCategoryQry.appendOpenParenthesis()
		.appendString(YPM_Pricing_Rule_CategoryDBHome.getInstance().getColumnName("TriggerCategoryID")   ,"=", category.getCategoryID())
		.appendAND()
		.appendString( YPM_Pricing_Rule_CategoryDBHome.getInstance().getColumnName("TriggerCategoryPath") ,"=", category.getCategoryPath());
		pricingRuleTriggerCategoryQry.appendCloseParenthesis();
		return pricingRuleTriggerCategoryQry;
		
	}
	
	
	/**
	 * Categories Condition
	**/
    @Override
    public PLTQueryBuilder getPricingRuleTargetCategoryQueryClause() 
    {
    	if (pricingRuleTargetCategoryQry != null) {
            return pricingRuleTargetCategoryQry;
        }
        loadProductCategoryMaps();
        pricingRuleTargetCategoryQry = new PLTQueryBuilder(YPM_Pricing_Rule_Target_CategoryDBHome.getInstance(),false);

        for (Iterator<ItemCategoryStruct> iter = categoryProductMap.keySet().iterator(); iter.hasNext();) 
        {
			ItemCategoryStruct attr = (ItemCategoryStruct) iter.next();
			pricingRuleTargetCategoryQry = getCategoryQuery(attr, pricingRuleTargetCategoryQry);
		}
        return pricingRuleTargetCategoryQry;
    }
    
	/**
	 * Categories Condition
	**/
    @Override
    public PLTQueryBuilder getPricingRuleTriggerCategoryQueryClause() 
    {
    	if (pricingRuleTriggerCategoryQry != null) {
            return pricingRuleTriggerCategoryQry;
        }
        loadProductCategoryMaps();
        // Built once like the target clause and returned unchanged afterwards; an empty category
        // map yields an empty builder.
        pricingRuleTriggerCategoryQry = new PLTQueryBuilder(YPM_Pricing_Rule_Attribute_ValueDBHome.getInstance(),false);
        for (Iterator<ItemCategoryStruct> iter = categoryProductMap.keySet().iterator(); iter.hasNext();) 
        {
			ItemCategoryStruct attr = (ItemCategoryStruct) iter.next();
			pricingRuleTriggerCategoryQry = getTriggerCategoryQuery(attr, pricingRuleTriggerCategoryQry);
		}
        return pricingRuleTriggerCategoryQry;
    }


	@Override
	public PLTQueryBuilder getPricingRuleDefaultPriceTypeTargetQryClause() 
	{
		// The same static builder is returned to every caller and every instance, so appending to
		// it changes it for all of them.
		return pricingRuleDefaultPriceTypeTargetQry;
		
	}
	
	/**
	 * Returns the condition selecting rules whose price type name is void.
	 * @return
	 */
	private static PLTQueryBuilder createPricingRuleDefaultPriceTypeTargetQryClause()
	{
		// Selects rule price-type target rows whose price type name is void, wrapped in
		// parentheses.
		PLTQueryBuilder defPriceTypeQry = new PLTQueryBuilder(YPM_Pricing_Rule_Price_Type_TargetDBHome.getInstance(), false);
		defPriceTypeQry.appendOpenParenthesis(); 
		defPriceTypeQry.appendVoid(YPM_Pricing_Rule_Price_Type_TargetDBHome.getInstance().getColumnName("PriceTypeName"));
		defPriceTypeQry.appendCloseParenthesis();
		return defPriceTypeQry;
	}
	
	@Override
	public Map<ItemUOMStruct, List<ItemCategoryStruct>> getProductCategoryMap() 
    {
    	loadProductCategoryMaps();
    	return productCategoryMap;
    }

    @Override
    public Map<ItemCategoryStruct, List<ItemUOMStruct>> getCategoryProductMap()
	{
    	loadProductCategoryMaps();
 	 	return categoryProductMap;
	}

	@Override
	public boolean applyOnlyItemLevelPricingRules() 
	{
		return false;
	}

    @Override
    public boolean repriceAllLines()
	{
		return false;
	}

	@Override
	public void setNumber_Of_Days_InPast(Integer number_Of_Days_InPast) 
	{
		
	}


	private void adjustPricingDateTimeStamp(YFSContext ctx, YTimestamp pricing_Date)
	{
		
		// The flag is set before any early exit, so the date counts as converted even when no
		// shift applies.
		bPricingDateConverted = true;

		// Converting the pricing date for seller locale. 
		if (!YFCObject.isVoid(getEnterprise_Code()) && !YFCObject.isVoid(getSeller_Organization_Code()) 
				&& YPMUtils.isSellerTimezoneForPricingEnabled(ctx, getEnterprise_Code() ) ) {
				
			YFS_Organization sellerOrg = YCPFactory.getInstance().getOrganization(ctx, getSeller_Organization_Code());

			// The shift applies only when the enterprise and seller are known and seller timezone
			// pricing is enabled. The seller's locale must also be set and differ from the default
			// locale; the timestamp is then adjusted in place to that locale's timezone.
			if (!YFCObject.isVoid(sellerOrg) && !YFCObject.isVoid(sellerOrg.getLocale_Code()) &&
		       !YFCObject.equals(sellerOrg.getLocale_Code(), YFCLocale.getDefaultLocale().getLocaleCode())) {
				
				YFCTimeZone yfcTimezone =  new YFCTimeZone(YFCLocale.getYFCLocale(sellerOrg.getLocale_Code()));
				yfcTimezone.adjustToTimeZone(pricing_Date);
			}
		}
	}

	@Override
	public List<YPMPricingCouponLine> getExternalCouponLineList() {
		return new ArrayList<YPMPricingCouponLine>();
	}

	@Override
	public List<YPMPricingCouponLine> getInternalCouponLineList() {
		return new ArrayList<YPMPricingCouponLine>();
	}

	@Override
	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList() {
		return new ArrayList<YPMExternalCouponAdjustment>();
	}

	@Override
	public boolean considerItemWithoutUnitPriceForPricingRules() {
		return false;
	}

	@Override
	public boolean isPricingDataMaintainedAtSellerLevel() {
		
		// Cached after the first non-void read from the enterprise's PricingEnterprise rules; only
		// "Y" returns true. The constructor calls this, so the lookup happens during construction.
		if (YFCCommon.isVoid(sPricingDataAtSeller)) {
		
			YFCDataBuf ruleMap =  new YFCDataBuf() ;
			ruleMap.put( "OrganizationCode" , getEnterprise_Code()) ;
			sPricingDataAtSeller = YSCRuleCacheManager.getInstance().getRuleValue(oCtx , ruleMap ,  "PricingEnterprise" , "PRIC_ALL_RULES_AT_SELLER" ) ;
		}
		return YFCCommon.equals(sPricingDataAtSeller  , "Y");
	}

	@Override
	public boolean isNegativeLineTotalAllowed() {
		// Not cached, so each call asks YPMUtils again for the enterprise setting.
		return YPMUtils.isNegativeLineTotalAllowed(oCtx, getEnterprise_Code());
	}

	@Override
	public List<YPMPricedTax> getHeaderTaxList() {
		return null;
	}

	@Override
	public String getShipNode() {
		return null;
	}

	@Override
	public List<ItemUOMStruct> getRepricableOrderLines() {
		return new ArrayList<ItemUOMStruct>();
	}

	@Override
	public List<YPMModificationType> getHeaderModTypeList() {
		return null;
	}

	@Override
	public boolean getCoupons() {
		return false;
	}

	@Override
	public boolean getOrderRules() {
		return false;
	}

	@Override
	public boolean getShippingRules() {
		return false;
	}

	@Override
	public boolean queryTriggerItems() {
		return false;
	}
	
	
	@Override
	public void removeFreeGiftLine(Integer lineIndex) {
	}

	@Override
	public void addRejectedPricingRule(RejectedPricingRule rule) {
	}

	@Override
	public boolean doRejectedRuleProcessing() {
		return false;
	}

	@Override
	public void setRejectedRuleProcessing(boolean flag) {
	}
	

	
	/**
	 * Defaults to Integer.MAX_VALUE. setMaxRecordsValue stores its argument as given, including
	 * null.
	 */
	private Integer nMaxRecords = Integer.MAX_VALUE;
	@Override
	public  Integer getMaximumRecords() 
	{
		return nMaxRecords;
	}
	
	public  void setMaxRecordsValue( Integer maxRecords ) 
	{
		nMaxRecords = maxRecords;
	}



}
