/*
 * Contract for pricing data looked up within a transaction. YPMFactory.getCache obtains it by
 * casting the context's "YPM" transaction cache to this type. Most methods take the context
 * together with identifying keys, such as a name, organization, enterprise or currency. They
 * return pricelist headers, pricing rules, coupons, price types, precision and rounding settings,
 * or boolean flags. removeFromCache takes no context, only the object key, enterprise, currency
 * and organization.
 */
package com.pelmevel.shared.ypm;

import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Price_Type;
import com.pelmevel.shared.dbi.YPM_Price_Type_Association;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCIndexedEntityList;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface YPMTransactionCache {
	
	public YPM_Pricelist_Header getPricelistHeader(YFSContext oEnv, String pricelistName, String orgCode, String enterpriseOrg, String sellerOrg);
	
	/**
	 * Takes separate query builders for the assignment, header and line fetches, plus a record
	 * count, a header list and a timestamp. The result maps each header to its list of
	 * assignments.
	 */
	public Map<YPM_Pricelist_Header, List<YPM_Pricelist_Assignment>> getPricelistHeaderMapForCriteria(YFSContext oEnv, 
			PLTQueryBuilder assignPLTFetchSpec, PLTQueryBuilder plHeaderPLTFetchSpec, PLTQueryBuilder plLinePLTFetchSpec,
			int numRecords, List<YPM_Pricelist_Header> listOfPriceListHeaders, YTimestamp timeStamp);
	
	public YPM_Pricing_Rule getPricingRule(YFSContext oEnv, String ruleName, String ruleOrgCode, String enterpriseOrg);
	public YFCDocument getPricingRuleDetails(YFSContext oEnv, YFCDocument templateDoc, YFCElement conditionEle);
	
	public YPM_Coupon getCoupon(YFSContext oEnv, String couponID, String couponOrg, String enterpriseOrg);
	
	/**
	 * Unit and total precision, and the two rounding methods below, all use the same key of price
	 * type, enterprise and currency. Callers can therefore fetch all four settings with one set of
	 * arguments.
	 */
	int getUnitPrecision(YFSContext oEnv, String priceType, String enterpriseOrg, String currency);
	int getTotalPrecision(YFSContext oEnv, String priceType, String enterpriseOrg, String currency);
	String getUnitRoundingType(YFSContext oEnv, String priceType, String enterpriseOrg, String currency);
	String getTotalRoundingType(YFSContext oEnv, String priceType, String enterpriseOrg, String currency);
	
	/**
	 * Both caching checks take a timestamp alongside the context. The answer may therefore depend
	 * on the time the caller passes in.
	 */
	boolean isPromotionRulesCachingEnabled(YFSContext oEnv, YTimestamp timeStamp);
	boolean isPriceListHeaderCachingEnabled(YFSContext oEnv, YTimestamp timeStamp);
	
	boolean isPricingRuleRefreshJobSubmitted(YFSContext oEnv);
	boolean isPriceListRefreshJobSubmitted(YFSContext oEnv);
	
	/**
	 * Unlike the other methods, this one takes no context argument.
	 */
	public void removeFromCache(String objectKey, String primaryEnterprise, String currency, String objectOrg);
	
	public YSCIndexedEntityList<YPM_Price_Type_Association> getPriceTypeAssociationsForItem(YFSContext oEnv, String itemID,
			String unitOfMeasure, String organizationCode, String enterpriseOrg);
	public YPM_Price_Type getPriceType(YFSContext oEnv, String priceTypeName, String organizationCode,
			String primaryEnterpriseKey);
	
	Collection<YPM_Price_Type> getPriceTypes(YFSContext oEnv, Collection<String> priceTypeNames, String organizationCode,
			Collection<String> primaryEnterpriseKeys);
	
	/**
	 * updateRefreshCache and getRefreshCache work as a pair on the same string key.
	 */
	void updateRefreshCache(YFSContext oEnv, String key);
	
	boolean getRefreshCache(YFSContext oEnv, String key);
}
