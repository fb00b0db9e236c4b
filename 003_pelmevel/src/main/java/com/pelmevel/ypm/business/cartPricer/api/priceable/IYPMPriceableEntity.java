/*
 * Describes the order being priced as one object that is at once a pricing order, a pricing item
 * and a lowest-price item, because it extends all three types. On top of those it supplies query
 * clause builders for price-list and rule assignments and for rule targets and triggers. It also
 * supplies lookup maps between items and their attributes, categories and lines, along with
 * rounding and precision settings, coupon line lists and boolean switches. Several values come as
 * getter and setter pairs, so the entity carries mutable state as well as inputs.
 */
package com.pelmevel.ypm.business.cartPricer.api.priceable;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMLowestPricingItem;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingItem;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ypm.business.price.YPMPricedEntity;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMCouponOverrides;

import java.util.List;
import java.util.Map;

public interface IYPMPriceableEntity extends YPMPricingOrder, YPMPricingItem, YPMLowestPricingItem {

	
	public YFCElement getXML(YFCDocument document, YFCElement pRoot, String sData);
	/**
	 * The six assignment clauses are separate methods, each returning its own PLTQueryBuilder.
	 */
	public PLTQueryBuilder getPricelistAssignmentQryClause();
	public PLTQueryBuilder getPricingRuleAssignmentQryClause();
	public PLTQueryBuilder getPricelistSellerAssignmentQryClause();
	public PLTQueryBuilder getPricelistWithGlobalSellerAssignmentQryClause();
	public PLTQueryBuilder getPricingRuleSellerAssignmentQryClause();
	public PLTQueryBuilder getPricingRuleWithGlobalSellerAssignmentQryClause();
	public List<String> getCustomerHierarchyList();
	public String getPricingOrgCode();
	public List<String> getCustomerRegionHierarchyList();
	/**
	 * Redeclared from a supertype with the element type IYPMPriceableEntityLine, so callers get
	 * lines that expose getLineIndex, getUnitPrice and a link back to this entity.
	 */
	@Override
	public List<IYPMPriceableEntityLine> getPricingLineList();
	public boolean aggregateLineQuantityEnabled();
	public YPMPricedEntity getPricedEntity();
	/**
	 * Target and trigger clauses each come for items, item attribute values and categories. This
	 * matches the six StringBuilder getters further down.
	 */
	public PLTQueryBuilder getPricingRuleTargetItemQueryClause();
	public PLTQueryBuilder getPricingRuleTargetItemAttributeValueQueryClause();
	public PLTQueryBuilder getPricingRuleTargetCategoryQueryClause();
	public PLTQueryBuilder getPricingRuleTriggerItemQueryClause();
	public PLTQueryBuilder getPricingRuleTriggerItemAttributeValueQueryClause();
	public PLTQueryBuilder getPricingRuleTriggerCategoryQueryClause();
	public PLTQueryBuilder getPricingRuleDefaultPriceTypeTargetQryClause();
	/**
	 * By their types these maps come in inverse pairs: item to attribute list and attribute to
	 * item list, for targets and again for triggers, then item to categories and category to
	 * items.
	 */
	public Map<ItemUOMStruct, List<ItemAttributeStruct>> getProductFeatureMap();
	public Map<ItemAttributeStruct, List<ItemUOMStruct>> getFeatureProductMap();
	public Map<ItemUOMStruct, List<ItemAttributeStruct>> getProductTriggerFeatureMap();
	public Map<ItemAttributeStruct, List<ItemUOMStruct>> getTriggerFeatureProductMap();
	public Map<ItemUOMStruct, List<ItemCategoryStruct>> getProductCategoryMap();
	public Map<ItemCategoryStruct, List<ItemUOMStruct>> getCategoryProductMap();
	/**
	 * Maps each item to a list of lines, so one item may map to several lines.
	 */
	public Map<ItemUOMStruct, List<IYPMPriceableEntityLine>> getItemLineMap();
	/**
	 * Returns a raw List, so callers must cast its elements.
	 */
	public List getCustomerAttrValuesForAttrName(String sUserId);

	public List getSellerAttrValuesForAttrName(String sUserId);
	/**
	 * Setter counterpart of getPricedEntity.
	 */
	public void setPricedEntity(
			YPMPricedEntity pricedOrder);
	public void invokeRunCustomPricingRuleUE(
			boolean runCustomRuleUEFlag);
	public boolean isRunCustomPricingRuleUEEnabled();
	
	public YFS_Organization  getSellerOrganization() ;
	
	public List<String> getSellerRegionHierarchyList(YFS_Person_Info oRegionPersonInfo);
	public boolean isLowestItemPricing(); 
	public YTimestamp getStart_Pricing_Date();
	public void setStart_Pricing_Date(YTimestamp oStart_Pricing_Date);
	
	/**
	 * Read together with getCurrentItemToProcess and setCurrentItemToProcess, which hold a single
	 * ItemUOMStruct at a time.
	 */
	public boolean processItemSeparately() ;
	public ItemUOMStruct getCurrentItemToProcess() ;
	public void setCurrentItemToProcess(ItemUOMStruct oCurrentItemToProcess) ;
	public boolean isShippingInfoRequiredInState();
	
	public YPMCouponOverrides getOverridesEntity();
	
	public String getCatalog_Organization_Code();
	
	/**
	 * Rounding modes are Strings and precisions are ints, the same types RuleEngineDoubleProperty
	 * takes as sRoundingType and nPrecision.
	 */
	public String getRounding_For_Unit();
	public String getRounding_For_Total(); 
	public int getPrecision_For_Total();
	public int getPrecision_For_Unit();	
	public String getPricing_Strategy_Based_On_Assignment();

	/**
	 * External and internal coupon lines are returned as separate lists of the same
	 * YPMPricingCouponLine type.
	 */
	public List<YPMPricingCouponLine> getExternalCouponLineList();
	public List<YPMPricingCouponLine> getInternalCouponLineList();
	@Override
	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList();
	/**
	 * These are mutable StringBuilder counterparts of the target and trigger query clauses above,
	 * in the same item, category and attribute-value split.
	 */
	public StringBuilder getCachePricingRuleTargetItemQueryClause();
	public StringBuilder getCachePricingRuleTargetCategoryQueryClause();
	public StringBuilder getCachePricingRuleTargetItemAttributeValueQueryClause();
	public StringBuilder getCachePricingRuleTriggerItemQueryClause();
	public StringBuilder getCachePricingRuleTriggerCategoryQueryClause();
	public StringBuilder getCachePricingRuleTriggerItemAttributeValueQueryClause();
	public List<String> getSellerRegionKeyList(YFS_Organization org);
	public List<String> getCustomerTypeList();
	public List<String> getRegionKeyList();
	
	public boolean considerItemWithoutUnitPriceForPricingRules();
	
	public boolean isPricingDataMaintainedAtSellerLevel();
	public boolean isNegativeLineTotalAllowed();
	public boolean isLineDistributionEnabled();
	public List<ItemUOMStruct> getRepricableOrderLines();
	public boolean queryTriggerItems();
	public void removeFreeGiftLine(Integer nCurrentLine);
	/**
	 * Rejected rules are added one at a time and read back as a list. doRejectedRuleProcessing and
	 * setRejectedRuleProcessing form a separate boolean pair.
	 */
	public List<RejectedPricingRule> getRejectedPricingRules();
	public void addRejectedPricingRule(RejectedPricingRule oRejectedRule);
	
	public boolean doRejectedRuleProcessing();
	public void setRejectedRuleProcessing(boolean bProcess);
}
