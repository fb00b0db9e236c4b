/*
 * Wraps a YPMPricingOrder for pricing. initializeLines turns each input order line into a
 * YPMPriceableOrderLine that knows its index and this order, and most getters pass straight
 * through to the input order, some caching the first non-null result. The priced result is built
 * lazily as a YPMPricedOrderImpl over this object, and removeFreeGiftLine keeps its line list
 * index-aligned with this one. The class also gathers state produced during pricing: rejected
 * rules keyed by rule name, violation structs keyed by validation ID with a dirty-flagged list
 * view, and a one-time split of coupon lines into external and internal lists.
 * getRepricableOrderLines supplies the item/UOM pairs that make every matching line reprice.
 */
package com.pelmevel.ypm.business.price.order.priceable;

import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_Attribute_ValueDBHome;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrderLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.shared.ypm.pricing.YPMViolationStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.price.YPMPricedEntity;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMCouponOverrides;
import com.pelmevel.ypm.business.price.item.priceable.YPMPriceableItem;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YPMPriceableOrder extends YPMPriceableItem {
	
	private static final YFCLogCategory cat  = YFCLogCategory.instance(YPMCouponOverrides.class);

	/**
	 * The field initializer on the couponOverrides declaration runs before this constructor body,
	 * so the object assigned here is the one getOverridesEntity returns.
	 */
	public YPMPriceableOrder(YFSContext oCtx,YPMPricingOrder pricingObj) {
		super(oCtx,pricingObj);
		couponOverrides = new YPMCouponOverrides();
	}
	
	
	
	private YPMCouponOverrides couponOverrides=null;
	
	
	
	/**
	 * Wraps input line i as a YPMPriceableOrderLine carrying index i and this order. Line i here
	 * therefore matches index i in the priced line list, which the line class reads by lineIndex.
	 * A null input list leaves an empty line list.
	 */
	@SuppressWarnings("unchecked")
	protected void initializeLines() {
		
		List inputLineList=getPricingObject().getPricingLineList();
		List oLineList = new ArrayList();
		List<ItemUOMStruct> listItemStruct = new ArrayList<ItemUOMStruct>();
		
		if(getPricingObject().getPricingLineList()!=null) {

			for(int i=0;i<inputLineList.size();i++) {
				
				IYPMPriceableEntityLine lineItem = new YPMPriceableOrderLine(
						(YPMPricingOrderLine)inputLineList.get(i),i,this);
				ItemUOMStruct sku_uom = new ItemUOMStruct(lineItem.getItem_Id(), lineItem.getUom());
				oLineList.add(lineItem);
				addLineToMap(lineItem);
			}
		}
		
		setPricingLineList(oLineList);
	}


	
	

	/**
	 * Orders report true without any check of the input order.
	 */
	public boolean aggregateLineQuantityEnabled()
	{
		return true;
	}

	
	
	private YPMPricedEntity pricedEntity = null;

	/**
	 * Created on first use with this order as its source, and kept until setPricedEntity replaces
	 * it. removeFreeGiftLine casts the result to YPMPricedOrderImpl, so a replacement must be of
	 * that type.
	 */
	public YPMPricedEntity getPricedEntity() {
		if (pricedEntity == null) {
			pricedEntity = new YPMPricedOrderImpl(oCtx, this);
		}

		return pricedEntity;
	}

	public void setPricedEntity(YPMPricedEntity pricedEntity) {
		this.pricedEntity = pricedEntity;
	}

	/**
	 * Builds a query on rule target attribute values, filtered by an EXISTS subquery over
	 * YPM_PRICING_RULE that uses ruleQry's conditions. With shipping rules suppressed, the
	 * subquery holds ORGANIZATION_CODE = org AND (RULE_TYPE = ITEM_QUANTITY); otherwise the
	 * brackets also hold OR RULE_TYPE = SURCHARGE.
	 */
	protected PLTQueryBuilder getItemAttributeValueWhereClause() {
		PLTQueryBuilder attrQry = new PLTQueryBuilder(YPM_Pricing_Rule_Target_Attribute_ValueDBHome.getInstance(),
				true);
		PLTQueryBuilder ruleQry = new PLTQueryBuilder(YPM_Pricing_RuleDBHome.getInstance(), true);
		ruleQry.appendString("ORGANIZATION_CODE", "=", getPricingOrgCode()).appendAND().appendOpenParenthesis().appendString("RULE_TYPE", "=",
				"ITEM_QUANTITY");
		// The OR is appended inside the brackets around the RULE_TYPE conditions, so the
		// ORGANIZATION_CODE condition applies to both rule types.
		if (!isShippingRuleExecutionSuppressed()) {
				ruleQry.appendOR().appendString("RULE_TYPE", "=", "SURCHARGE");
		}
		ruleQry.appendCloseParenthesis();
		attrQry.append(" EXISTS ( SELECT '1' FROM YPM_PRICING_RULE ").appendQueryBuilder(ruleQry).append(" ) ");

		return attrQry;
	}
	
	//Manual Input
	
	private List<YPMManualHeaderAdjustment> manualAdjustmentList=null;
	/**
	 * Read from the order on first call and cached. If the order returns null, nothing is cached
	 * and the next call reads the order again.
	 */
	public List<YPMManualHeaderAdjustment> getManualAdjustmentList()
	{
		if (manualAdjustmentList == null)
		{
			YPMPricingOrder order=(YPMPricingOrder)getPricingObject();
			manualAdjustmentList=order.getManualAdjustmentList();
		}
		
		return manualAdjustmentList;
	}
	
	private List<YPMPricedTax> headerTaxList = null;
	/**
	 * Read once from the order and cached. Later calls return the cached header tax list.
	 */
	public List<YPMPricedTax> getHeaderTaxList() 
	{
		if (headerTaxList == null)
		{
			YPMPricingOrder order=(YPMPricingOrder)getPricingObject();
			headerTaxList=order.getHeaderTaxList();
		}
		return headerTaxList;
	}
	
	
	/**
	 * These getters read the order on every call without caching.
	 */
	public String getShipNode()
	{
		YPMPricingOrder order=(YPMPricingOrder)getPricingObject();
		return order.getShipNode();
	}
	
	public boolean isRuleExecutionSuppressed()
	{
		return getPricingObject().isRuleExecutionSuppressed();
	}
	
	public boolean isAutomaticRuleExecutionSuppressed()
	{
		YPMPricingOrder order=(YPMPricingOrder)getPricingObject();
		return order.isAutomaticRuleExecutionSuppressed();
	}
	public boolean isManagerOverridesEnabled()
	{
		YPMPricingOrder order=(YPMPricingOrder)getPricingObject();
		return order.isManagerOverridesEnabled();
	}
	public String getDocumentType()
	{
		YPMPricingOrder order=(YPMPricingOrder)getPricingObject();
		return order.getDocumentType();
	}
	
	
	/**
	 * Also decides whether getItemAttributeValueWhereClause adds the SURCHARGE rule type.
	 */
	public boolean isShippingRuleExecutionSuppressed() {
		YPMPricingOrder order = (YPMPricingOrder) getPricingObject();
		return order.isShippingRuleExecutionSuppressed();
	}
	
	public String getOrder_Reference()
	{
		YPMPricingOrder order=(YPMPricingOrder)getPricingObject();
		return order.getOrder_Reference();
	}
	
	public YPMPricingShipInfo getPricing_Ship_Info()
	{
		YPMPricingOrder order=(YPMPricingOrder)getPricingObject();
		return order.getPricing_Ship_Info();
	}
	
	public List<YPMPricingCouponLine> getCouponLineList() {
		YPMPricingOrder order=(YPMPricingOrder)getPricingObject();
		return order.getCouponLineList();
	}
	private List deletedPromotionList=null;
	/**
	 * Cached like getManualAdjustmentList. The field is untyped but holds whatever list the order
	 * returned.
	 */
	public List<YPMPricingCouponLine> getDeletedPromotionList() {
		if (deletedPromotionList == null)
		{
			YPMPricingOrder order=(YPMPricingOrder)getPricingObject();
			deletedPromotionList=order.getDeletedPromotionList();
		}
		
		return deletedPromotionList;
		
	}
	
	/**
	 * Keyed by pricing rule name, so at most one rejected rule is kept per name.
	 */
	private Map<String, RejectedPricingRule> rejectedPricingRules = new HashMap<String, RejectedPricingRule>();
	
	/**
	 * Builds a new list from the map's values on each call. HashMap gives no fixed order, so the
	 * sequence can vary.
	 */
	public List<RejectedPricingRule> getRejectedPricingRules()
	{

		List<RejectedPricingRule> rejectedRuleList = new ArrayList<RejectedPricingRule>();
		for (String ruleName: rejectedPricingRules.keySet())
		{
			rejectedRuleList.add(rejectedPricingRules.get(ruleName));
		}
		
		return rejectedRuleList;
	}
	
	/**
	 * Null is ignored, and a rule whose name is already present is dropped, so the first rejection
	 * recorded for a name wins. The rule's getPricingCartRule must be non-null, since its name is
	 * read for the key.
	 */
	public void addRejectedPricingRule(RejectedPricingRule rule)
	{
		if (rule != null)
		{
			if (!rejectedPricingRules.containsKey(rule.getPricingCartRule().getPricing_Rule_Name()))
			{
				rejectedPricingRules.put(rule.getPricingCartRule().getPricing_Rule_Name(), rule);
			}}
	}
	
	private List<YFS_Transaction_Violation> listTransactionViolations = null;
	/**
	 * Never returns null: when the order has no list, an empty list is created and cached. Items
	 * that callers add to the returned list therefore stay in it for later calls.
	 */
	public List<YFS_Transaction_Violation> getTransactionViolationList() {
		if (listTransactionViolations == null)
		{
			YPMPricingOrder order=(YPMPricingOrder)getPricingObject();
			listTransactionViolations = order.getTransactionViolationList();	
			if (listTransactionViolations == null)
			{
				listTransactionViolations = new ArrayList<YFS_Transaction_Violation>();
			}
		}
		
		return listTransactionViolations;
	}
	
	private final Map<String, YPMViolationStruct> violationStructMap = new HashMap<String, YPMViolationStruct>();
	
	/**
	 * Returns null for an unknown validation ID.
	 */
	public YPMViolationStruct getViolationStruct(String validationID){
		if(violationStructMap.containsKey(validationID) == false)
			return null;
		else
			return violationStructMap.get(validationID);
		
	}
	
	/**
	 * Puts or replaces the entry for this ID and marks the list view dirty, so
	 * getViolationStructList rebuilds it. The struct must be non-null, because its transaction
	 * violations are logged first.
	 */
	public void addViolationStructToMap(String validationID, YPMViolationStruct violationStruct){
		cat.debug("Adding Violation Struct to Map");
		YPMCouponOverrides.printViolationData(violationStruct.getTransactionViolations());
		violationStructMap.put(validationID, violationStruct);
		isViolationStructListDirty=true;
	}
	
	private List<YPMViolationStruct> violationStructList = null;
	private boolean isViolationStructListDirty = true;
	/**
	 * Rebuilds the map from the given list, which must be non-null. It then keeps that same list
	 * as the view and clears the dirty flag that each add had set. If two structs share a
	 * validation ID, the map holds the later one while the kept list still holds both.
	 */
	public void setViolationStructList(List<YPMViolationStruct> violationStructList){
		cat.beginTimer("setViolationStructList");
		try {
			cat.debug("Clearing Violation Struct Map");
			violationStructMap.clear();
			for (YPMViolationStruct yvs : violationStructList){
				addViolationStructToMap(yvs.getValidation().getValidation_ID(), yvs);
			}
			this.violationStructList = violationStructList;
			isViolationStructListDirty = false;
		} finally {
			cat.endTimer("setViolationStructList");
		}
	}
	
	/**
	 * Returns the stored list while clean. After any add, it builds a new list from the map values
	 * in HashMap order and keeps it until the next add.
	 */
	public List<YPMViolationStruct> getViolationStructList(){
		cat.beginTimer("getViolationStructList");
		try {
			if(!isViolationStructListDirty){
				return violationStructList;
			}
			List<YPMViolationStruct> ret = new ArrayList<YPMViolationStruct>();
			if(!violationStructMap.isEmpty())
				ret.addAll(violationStructMap.values());
			violationStructList = ret;
			isViolationStructListDirty = false;
			return ret;
		} finally {
			cat.endTimer("getViolationStructList");
		}
	}
	
	public List<YPMManualRuleHeaderAdjustment> getManualRuleAdjustmentList() {
		YPMPricingOrder order = (YPMPricingOrder) getPricingObject();
		return order.getManualRuleAdjustmentList();
	}
	

	public boolean suggestManualRuleAdjustments() {
		YPMPricingOrder order = (YPMPricingOrder) getPricingObject();		
		return order.suggestManualRuleAdjustments();
	}	
	
	public boolean runCatalogOnlyRules() {
		YPMPricingOrder order = (YPMPricingOrder) getPricingObject();		
		return order.runCatalogOnlyRules();
	}	


	
	public boolean applyOnlyItemLevelPricingRules()
	{
		YPMPricingOrder order = (YPMPricingOrder) getPricingObject();		
		return order.applyOnlyItemLevelPricingRules();
	}

	public boolean repriceAllLines()
	{
		YPMPricingOrder order = (YPMPricingOrder) getPricingObject();		
		
		return order.repriceAllLines();
	}
	
	public List<YPMPaymentType> getPaymentTypeList()
	{
		YPMPricingOrder order = (YPMPricingOrder) getPricingObject();		
		
		return order.getPaymentTypeList();		
	}
	@Override
	public YPMCouponOverrides getOverridesEntity() {
		return couponOverrides;
	}	
	public boolean couponsDistributed = false;
	public List<YPMPricingCouponLine> extCouponList = new ArrayList<YPMPricingCouponLine>();
	
	/**
	 * Both coupon getters split the order's coupon lines on their first call, and the order's list
	 * must be non-null. Because the split runs once, coupons added to the order afterwards are not
	 * picked up.
	 */
	public List<YPMPricingCouponLine> getExternalCouponLineList()
	{
		if(! couponsDistributed)
			distributeCoupons();
		return extCouponList;
	}
	/**
	 * Each coupon goes to exactly one list by its external flag. Example: coupon C1 external and
	 * coupon C2 not give extCouponList [C1] and internalCouponList [C2].
	 */
	private void distributeCoupons()
	{
		List<YPMPricingCouponLine> couponList = ((YPMPricingOrder)getPricingObject()).getCouponLineList();
		for(YPMPricingCouponLine oCoupon : couponList)
		{
			if(oCoupon.getIs_External_Coupon())
			{
				extCouponList.add(oCoupon);
			}
			else
			{
				internalCouponList.add(oCoupon);
			}
		}
		couponsDistributed = true;
	}
	public List<YPMPricingCouponLine> internalCouponList = new ArrayList<YPMPricingCouponLine>();
	@Override
	public List<YPMPricingCouponLine> getInternalCouponLineList() {
		if(! couponsDistributed)
			distributeCoupons();
		return internalCouponList;
	}
	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList()
	{
		return ((YPMPricingOrder)getPricingObject()).getExternalCouponAdjustmentList();
	}	
	
	/**
	 * Appends to the list getPricingLineList returns and registers the line in the map, the same
	 * two steps initializeLines takes per line.
	 */
	public void addLineToPricingLineList(IYPMPriceableEntityLine line) {
		List oLineList = getPricingLineList();
		oLineList.add(line);
		addLineToMap(line);
	}
	
	private List<ItemUOMStruct> repriceLines = null;
	
	// Collects the distinct item/UOM pairs of the lines flagged for repricing
	public List<ItemUOMStruct> getRepricableOrderLines() {
		// Computed once and cached, including an empty result. Example: lines A/EA flagged, A/EA
		// unflagged and B/CS flagged give [A/EA, B/CS], so the unflagged A/EA line also reprices
		// through YPMPriceableOrderLine. Each line gets a fresh wrapper only to read its own flag,
		// and the duplicate check relies on ItemUOMStruct equality.
		if(this.repriceLines==null){
			repriceLines = new ArrayList<ItemUOMStruct>();
			List inputLineList=getPricingObject().getPricingLineList();
			
			if(getPricingObject().getPricingLineList()!=null) {  
				for(int i=0;i<inputLineList.size();i++) {
					
					IYPMPriceableEntityLine lineItem = new YPMPriceableOrderLine(
							(YPMPricingOrderLine)inputLineList.get(i),i,this);
					ItemUOMStruct sku_uom = new ItemUOMStruct(lineItem.getItem_Id(), lineItem.getUom());
					if(lineItem.repriceLineFlag() && !repriceLines.contains(sku_uom))
						repriceLines.add(sku_uom);
				}
			}
			
		}
		return this.repriceLines;
	}
	
	private List<YPMModificationType> modType = null;
	/**
	 * As with getHeaderTaxList, the order's list is read once and cached. Later calls return the
	 * cached list.
	 */
	public List<YPMModificationType> getHeaderModTypeList()
	{
		if (modType == null)
		{
			YPMPricingOrder order=(YPMPricingOrder)getPricingObject();
			modType=order.getHeaderModTypeList();
		}
		return modType;
	}
	
	/**
	 * False until setRejectedRuleProcessing turns it on.
	 */
	private boolean doRejectedRuleProcessing = false;	
	public boolean doRejectedRuleProcessing() {
		
		return doRejectedRuleProcessing;		
	}
	public void setRejectedRuleProcessing(boolean flag) {		
		doRejectedRuleProcessing = flag;
	}	
	@SuppressWarnings("unchecked")
	@Override
	public void removeFreeGiftLine(Integer lineIndex) {
		
	// intValue selects List.remove(int), which removes by position; passing the Integer would call
	// remove(Object) and look for an equal element instead. The same index is then removed from
	// the priced entity so both line lists stay aligned, and later lines shift down by one.
	List<IYPMPriceableEntityLine> lineList = getPricingLineList();
	lineList.remove(lineIndex.intValue());
	((YPMPricedOrderImpl)getPricedEntity()).removeFreeGiftLine(lineIndex);
	}
	
	
}
