package com.pelmevel.ypm.util;

import com.comergent.api.appservices.rulesEngine.IState;
import com.ibm.sterling.afc.cassandra.PLTCassandraUtil;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.ypm.business.cartPricer.apps.YPMExclusivityProcessor;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.config.YPMPricingHeaderCacheManager;
import com.pelmevel.ypm.config.YPMPromotionRulesCacheManager;

import java.util.Map;
import java.util.Set;

/**
 * Utility methods for YPM
 *
 */
public class YPMUtils {

	private static final YFCLogCategory cat = YFCLogCategory.instance(YPMUtils.class);

	/**
	 * This method returns the "PricingOrgCode" set for nodes .
	 */
	public static String getPricingOrganizationCode(YFSContext oEnv, String sOrgCode) {

		try {
			cat.beginTimer("getPricingOrganizationCode");
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sOrgCode);
			}
			String sPricingOrgCode = "";

			// A void org code skips the lookup and returns the empty string rather than null.
			if (!YFCObject.isVoid(sOrgCode)) {

				YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(oEnv, sOrgCode);

				// This relies on the factory returning an organization for a non-void code. A null
				// result would throw here.
				sPricingOrgCode = oOrganization.getPricing_Organization_Code();

			}
			return sPricingOrgCode;

		} finally {
			// The timer is ended in finally so that it is closed even when the lookup throws.
			cat.endTimer("getPricingOrganizationCode");
		}
	}

	/**
	 * The lookup goes by the code as given, with no pricing-organization resolution. The rule is
	 * enabled only for an exact "Y"; a missing value reads as false.
	 */
	public static boolean runRulesInCatalogPricing(YFSContext oCtx, String enterpriseCode) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", enterpriseCode);

		String sEnabled = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf, "Pricing",
				"RUN_RULES_IN_CATALOG_PRICING");

		return (YFCObject.equals("Y", sEnabled));
	}

	public static boolean isLineDistributionEnabled(YFSContext oCtx, String orgCode) {
		// The rule is looked up by the pricing organization of orgCode, not orgCode itself. A void
		// orgCode therefore queries with an empty enterprise code.
		String pricingOrg = getPricingOrganizationCode(oCtx, orgCode);
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", pricingOrg);
		String sEnabled = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf, "Pricing",
				"YPM_DISTRIBUTE_LINE_ADJUSTMENTS");
		return "Y".equals(sEnabled);

	}
	
	/**
	 * This method returns whether the seller timezone for pricing is enabled or not 
	 * @param oCtx, enterpriseCode
	 * @return false if no enterprise code is given
	 */
	public static boolean isSellerTimezoneForPricingEnabled(YFSContext oCtx, String enterpriseCode) {

		// A void enterprise code returns false without consulting the rule cache.
		if (!YFCObject.isVoid(enterpriseCode)) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", enterpriseCode);
			String enterpriceTimezoneEnabled = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf, "Pricing",
					"ENABLE_SELLER_TIMEZONE_FOR_PRICE_CALCULATION");
			return "Y".equals(enterpriceTimezoneEnabled);
		}
		return false;
	}

	/**
	 * Find an element in the set by is key.
	 * 
	 * @param oAttr
	 *            the attribute to look up in the set
	 */
	public static ItemAttributeStruct getRuleTriggerAttrValueFor(Set<ItemAttributeStruct> set,
			YPM_Pricing_Rule_Attribute_Value oAttr) {

		// This is a linear scan that relies on ItemAttributeStruct.equals accepting the rule
		// attribute value type. It returns null for a null or empty set, or when nothing matches.
		if (!YFCCommon.isVoid(set)) {
			for (ItemAttributeStruct obj : set) {
				if (obj.equals(oAttr)) {
					return obj;
				}
			}
		}
		return null;
	}

	/**
	 * Find an element in the set by is key.
	 * 
	 * @param oAttr
	 *            the attribute to look up in the set
	 */
	public static ItemAttributeStruct getRuleTargetAttrValueFor(Set<ItemAttributeStruct> set,
			YPM_Pricing_Rule_Target_Attribute_Value oAttr) {
		// This is the same lookup as getRuleTriggerAttrValueFor, but for target attribute values.
		if (!YFCCommon.isVoid(set)) {

			for (ItemAttributeStruct obj : set) {
				if (obj.equals(oAttr)) {
					return obj;
				}
			}
		}
		return null;
	}
	
	/**
	 * The flags below use the "Pricing" or "PricingEnterprise" rule group as shown. Each one is
	 * true only for an exact "Y", so a missing rule value means false.
	 */
	public static boolean isNonBillablePricingFlagEnabled(YFSContext oCtx, String sOrgCode) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sOrgCode);
		String isNonBilliablePricingFlagEnabled = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,
				"Pricing", "YPM_IS_NONBILLABLE_PRICING_RULE_ENABLED");
		return "Y".equals(isNonBilliablePricingFlagEnabled);
	}
	
	/**
	 * This method returns whether absolute adjustments are to be applied first.
	 * 
	 * @param oCtx
	 * @param sOrgCode
	 * @return true if the YPM_IS_APPLY_ABSOLUTE_ADJUSTMENTS_FIRST_ENABLED rule is "Y"
	 */
	public static boolean getApplyAbsoluteAdjustmentsFirst(YFSContext oCtx, String sOrgCode){
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sOrgCode);
		// The rule is read from the "PricingEnterprise" group, not "Pricing".
		String isApplyAbsoluteAdjustmentsFirstEnabled = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,
				"PricingEnterprise",
				"YPM_IS_APPLY_ABSOLUTE_ADJUSTMENTS_FIRST_ENABLED");
		return "Y".equals(isApplyAbsoluteAdjustmentsFirstEnabled);		
	}
	
	/**
	 * This method returns a flag which will be used to decide if the rules are applied on cumulative basis for order level discounts.
	 * If flag is set to true in that case order rules are applied on top of the discounts applied due to line level rules
	 * else order rules are applied on the list price.
	 * 
	 * @param oCtx
	 * @param sOrgCode
	 * @return
	 */
	public static boolean getApplyRulesCumulativelyForDiscount(YFSContext oCtx, String sOrgCode){
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sOrgCode);
		String isApplyRulesCumulativelyEnabled = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,
				"PricingEnterprise",
				"YPM_IS_APPLY_RULES_CUMULATIVELY_ENABLED");
		return "Y".equals(isApplyRulesCumulativelyEnabled);
	}
	
	
	/**
	 * Returns the rule's eligible quantity for this item, read from the rule-engine state and
	 * reduced by quantities that the rule must not act on. The state must be a YPMRuleEngineState,
	 * or the cast fails.
	 */
	public static Double getSKUCount(ItemUOMStruct itemStruct, YPM_Pricing_Rule dbRule, IState state) {
		Double count = null;
		YPMRuleEngineState rstate = (YPMRuleEngineState) state;
		// Rules that ignore price-locked lines count only the unlocked quantity; all other rules
		// count the full aggregated quantity of the item.
		if(dbRule.ignoreRuleOnPriceLock()){
			count = (Double) rstate.getStateEntry(itemStruct.getKey(), "aggregatedNonLockedQty").getProperty()
					.getValue();
		} else{
			count = (Double) rstate.getStateEntry(itemStruct.getKey(), "aggregatedQty").getProperty()
					.getValue();
		}
		
		// Only one deduction is ever applied. For example, an aggregated quantity of 5 with 2
		// manually adjusted units gives 3.
		if (dbRule.ignoreRuleOnManualAdjustment()) {
			// When rules run in sequence by id and the rule's exclusivity type is ALL, the
			// exclusivity processor supplies the manual count for this rule's exclusivity id.
			// Otherwise the cart-wide map of manually adjusted quantities is used.
			if (rstate.processRulesSequentiallyById() && (rstate.getRuleExclusivityType(dbRule) == YPMExclusivityProcessor.ExclusivityType.ALL)) {
				//deduct manually adjusted SKU count
				count -= rstate.getExclusivityProcessor().getManualSKUCount(itemStruct, rstate.getRuleExclusivityId(dbRule));
			} else{
				//deduct manual jar size
				@SuppressWarnings("unchecked")
				Map<ItemUOMStruct, Double> itemLineIndexMap = (Map<ItemUOMStruct, Double>) rstate
						.getStateEntry("cart", "productManualItemQtyMap").getProperty().getValue();
				// The map is keyed by the item struct, so the lookup relies on that struct's
				// equals and hashCode. If the item has no entry, the result is null and unboxing
				// it in the subtraction throws.
				Double dManuallyAdjustedItemQty = itemLineIndexMap.get(itemStruct);
				count -= dManuallyAdjustedItemQty;
			}
		} else if (dbRule.isManualRule() && rstate.processRulesSequentiallyById()) {
			// Manual rules deduct the quantity that the exclusivity processor reports as not
			// allowed for this rule's exclusivity id, but only when rules run sequentially by id.
			count -= rstate.getExclusivityProcessor().getManualNotAllowedSKUCount(itemStruct, rstate.getRuleExclusivityId(dbRule));
		}
		return count;
	}
	
	public static boolean isPromotionRulesCachingDisabled(YFSContext oCtx) {
		String isPromotionRulesCachingDisabled = YFCConfigurator.getInstance().getProperty(
				"yfs.promotionrules.cache.disabled",
				"N");

		// Caching is off if the JVM system property or the configured property is "Y", or if the
		// promotion rule cache manager reports that the rule count is not under its limit. A
		// system property that differs only in case does not count.
		return (YFCCommon.equals(System.getProperty("yfs.promotionrules.cache.disabled", "N"), "Y")
				|| "Y".equals(isPromotionRulesCachingDisabled)
				|| !YPMPromotionRulesCacheManager.getInstance().isPricingRulesCountLessThanLimit());
	}

	public static boolean isPriceListHeaderCachingDisabled(YFSContext oCtx) {
		String isPriceListHeaderCachingDisabled = YFCConfigurator.getInstance().getProperty(
				"yfs.pricelistheader.cache.disabled",
				"N");
	
		// This has the same shape as the promotion rules check. Header caching is also off until
		// the header cache manager reports that the price lists are loaded.
		return (YFCCommon.equals(System.getProperty("yfs.pricelistheader.cache.disabled", "N"), "Y")
				|| "Y".equals(isPriceListHeaderCachingDisabled)
				|| !YPMPricingHeaderCacheManager.getInstance().isPriceListLoadedInCache());
	}


	public static boolean isPricingRulesCacheDisabled(YFSContext oCtx) {
		String isPromotionRulesCachingDisabled = YFCConfigurator.getInstance().getProperty(
				"yfs.promotionrules.cache.disabled",
				"N");
		// Unlike isPromotionRulesCachingDisabled, this checks only the two properties and ignores
		// the rule-count limit.
		return (YFCCommon.equals(System.getProperty("yfs.promotionrules.cache.disabled", "N"), "Y")
				|| "Y".equals(isPromotionRulesCachingDisabled));
	}

	public static boolean isPriceListHeaderCacheDisabled(YFSContext oCtx) {
		String isPriceListHeaderCachingDisabled = YFCConfigurator.getInstance().getProperty(
				"yfs.pricelistheader.cache.disabled",
				"N");
		// Unlike isPriceListHeaderCachingDisabled, this checks only the two properties and ignores
		// whether the price lists are loaded.
		return (YFCCommon.equals(System.getProperty("yfs.pricelistheader.cache.disabled", "N"), "Y")
				|| "Y".equals(isPriceListHeaderCachingDisabled));
	}

	public static boolean getApplyNonInstantDiscountsForOrderTotal(YFSContext oCtx, String sOrgCode) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sOrgCode);
		String isApplyNonInstantDiscountsForOrderTotal = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,
				"PricingEnterprise", "YPM_APPLY_NON_INSTANT_DISCOUNT_ORDER_TOTAL");
		return "Y".equals(isApplyNonInstantDiscountsForOrderTotal);
	}
	
	/**
	 * This method returns flag which Decides whether a pricing rule which has a amount in TOTAL or PRODUCT condition 
	 * should be taken up if some of the items in the cart which are eligible for this rule have some discounts/adjustments already applied.
	 *  
	 * @param oCtx
	 * @param sOrgCode
	 * @return
	 */
	public static boolean isPricingTotalRuleApplicableForItemsWithAdjustments(YFSContext oCtx, String sOrgCode){
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sOrgCode);
		String isPricingTotalRuleApplicableForItemsWithAdjustments = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf, "PricingEnterprise", "YPM_IS_TOTAL_RULE_INCL_ITEM_WITH_DISCOUNTS");
		return "Y".equals(isPricingTotalRuleApplicableForItemsWithAdjustments);
	} 
	
	/**
	 * This method returns whether the ItemProperties cache is disabled via System property or configuration (yfs.ItemProperties.cache.disabled)
	 * @return true if cache is disabled, else returns false
	 */
	public static boolean isItemPropertiesCacheDisabled() {
		// The configured property defaults to true, so the cache counts as disabled unless the
		// configuration explicitly sets the property to false. The system property is compared
		// without regard to case.
		return (YFCCommon.equalsIgnoreCase(
				System.getProperty("yfs.ItemProperties.cache.disabled", "N"), "Y")
				|| YFCConfigurator.getInstance().getBooleanProperty(
						"yfs.ItemProperties.cache.disabled", true));
	}
	
	/**
	 * This method consults the rule cache and resolves whether discounts taking
	 * the line total below zero is allowed
	 *
	 * @param oCtx
	 * @param sOrgCode
	 * @return
	 */
	public static boolean isNegativeLineTotalAllowed(YFSContext oCtx, String sOrgCode) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sOrgCode);
		String isNegativeLineTotalAllowed = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,
				"PricingEnterprise", "PRC_NEGATIVE_LINE_TOTAL_ALLOWED");
		return "Y".equals(isNegativeLineTotalAllowed);
	}

	/**
	 * This method returns whether the prorated adjustment calculation is enabled
	 * (YPM_CALCULATE_PRORATED_ADJUSTMENT).
	 * @param oCtx
	 * @param sOrgCode
	 * @return
	 */
	public static boolean calculateProratedAdjustment(YFSContext oCtx, String sOrgCode) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sOrgCode);
		String calculateProratedAdjustment = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,
				"PricingEnterprise", "YPM_CALCULATE_PRORATED_ADJUSTMENT");
		return "Y".equals(calculateProratedAdjustment);
	}

	/**
	 * Returns whether rules are to be executed sequentially by id.
	 */
	public static boolean processRulesSequentiallyById(final YFSContext oCtx, final String sOrgCode) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sOrgCode);
		
		// The flag is read here from the rule cache by enterprise. getSKUCount reads the
		// equivalent setting from the rule-engine state instead.
		String processSequentiallyById = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,
				"PricingEnterprise", "YPM_PROCESS_RULES_SEQUENTIALLY_BY_ID");
		
		return "Y".equals(processSequentiallyById);
	}
	
	/**
	 * This method will return whether the free gift rule is enabled
	 * @param oCtx
	 * @param pricingOrg
	 * @return
	 */
	public static boolean isFreeGiftRuleEnabled(YFSContext oCtx, String pricingOrg) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", pricingOrg);
		String sEnabled = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,
				"Pricing", "PRICING_ENABLE_FREE_GIFT");
		return "Y".equals(sEnabled);
	}

	public static boolean isTestMode() {
		// Test mode is on if either the system property is "Y" in any case or the configured
		// boolean is true. The configured property defaults to false.
		return YFCCommon.equalsIgnoreCase(
				System.getProperty("yfs.pricing.cache.testmode", "N"), "Y")
				|| YFCConfigurator.getInstance().getBooleanProperty(
						"yfs.pricing.cache.testmode", false);
	}

	public static boolean performDefaultCouponValidation(YFSContext oCtx, String sOrgCode) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sOrgCode);
		String performDefaultCouponValidation = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,
				"PricingEnterprise", "YPM_PERFORM_DEFAULT_COUPON_VALIDATION");
		return "Y".equals(performDefaultCouponValidation);

	}

	public static boolean areMultiplePriceTypesEnabled(final YFSContext oCtx, final String sEnterpriseCode) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sEnterpriseCode);
		String sEnabled = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,
				"PricingEnterprise", "YPM_ENABLE_MULTIPLE_PRICE_TYPES");
		return "Y".equals(sEnabled);
	}

	/**
	 * This method will return the value Of flag YPM_ROUND_ADJUSTMENT_BEFORE_QUANTITY_CONSIDERATION
	 * @param oCtx
	 * @param sOrgCode
	 * @return
	 */
	public static boolean roundAdjustmentBeforeQuantityConsideration(final YFSContext oCtx, final String sOrgCode) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sOrgCode);
		String sEnabled = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,
				"PricingEnterprise", "YPM_ROUND_ADJUSTMENT_BEFORE_QUANTITY_CONSIDERATION");
		return "Y".equals(sEnabled);
	}
	
	// get feature flag from System property or configuration, specific for pricelist on cassandra
		public static boolean isPricelistOnCassandraEnabled() {
			// The Cassandra platform itself must be enabled. On top of that, either the system
			// property (any case of "Y") or the configured boolean must be set.
			return PLTCassandraUtil.isEnabled() &&
					(YFCCommon.equalsIgnoreCase(System.getProperty("yfs.pricing.enable.cassandra.pricelist", "N"), "Y") || 
					YFCConfigurator.getInstance().getBooleanProperty("yfs.pricing.enable.cassandra.pricelist", false));
		}

	public static boolean getAllowZeroAdjPricingRules(YFSContext oCtx, String sOrgCode){
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sOrgCode);
		String isAllowZeroAdjRules = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf,
				"PricingEnterprise",
				"YPM_ALLOW_ZERO_ADJ_PRICING_RULES");
		return "Y".equals(isAllowZeroAdjRules);
	}
}
