/*
 * Implements the pricing module's per-transaction cache on top of YFCTransactionCacheImpl, whose
 * addObjectToCache, getObjectFromCache and getEntityMap hold entries in maps grouped by a table
 * code or a fixed cache name such as PricelistSearch or PriceTypeOrgNameCache. The header, pricing
 * rule and price type lookups share one pattern. Each builds a string key from its inputs and
 * tries the map. On a miss it asks the database or a user exit, then stores the result under one
 * or more keys, so later calls by primary key or by natural key both hit. The price type and price
 * type association lookups also store a null or empty marker for absent rows, so repeated misses
 * skip the database. The remaining methods memoize per-transaction flags, such as whether the
 * JVM-level price list and promotion rule caches apply for a pricing day, and clear() delegates to
 * the base class and, in test mode, reloads those JVM caches.
 */
package com.pelmevel.ypm.core;

import com.pelmevel.shared.dbclasses.YPM_CouponDBHome;
import com.pelmevel.shared.dbclasses.YPM_Price_TypeDBHome;
import com.pelmevel.shared.dbclasses.YPM_Price_Type_AssociationDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Price_Type;
import com.pelmevel.shared.dbi.YPM_Price_Type_Association;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.ycm.YCMItemInputStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMTransactionCache;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemDefinitionStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.shared.ysc.struct.YSCIndexedEntityList;
import com.pelmevel.ycp.core.YCPAppSingleTon;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTransactionCacheImpl;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ypm.bridge.YPMPricingBrigeUtil;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeManager;
import com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.bizAPI.PriceListSearch;
import com.pelmevel.ypm.business.pricingRule.customdb.YPM_Pricing_RuleCustomDBHomeImpl;
import com.pelmevel.ypm.config.YPMPricingHeaderCacheManager;
import com.pelmevel.ypm.config.YPMPromotionRulesCacheManager;
import com.pelmevel.ypm.japi.ue.YPMGetPricingRuleDetailsUE;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Adds pricing-specific key formats and database fallbacks to the keyed storage inherited from
 * YFCTransactionCacheImpl; it keeps no state of its own beyond that storage and the static logger.
 */
public class YPMTransactionCacheImpl extends YFCTransactionCacheImpl
                                     implements YPMTransactionCache {

	/**
	 * Logger shared by all instances; besides debug traces it times the user-exit call and the
	 * price type association lookup with beginTimer/endTimer.
	 */
	private static YFCLogCategory _cat =
		YFCLogCategory.instance(YPMTransactionCacheImpl.class);

	/**
	 *Retrieves item list for a particular trigger attribute
	 */
	public List<ItemUOMStruct> getItemListForTriggerAttribute(List<YPM_Pricing_Rule_Attribute_Value> triggerAttrList)
		                														 {
		// The key is each attribute value's string form followed by "||", in list order, so values
		// A and B give "A||B||"; an empty list gives an empty key, for which getItemListFromCache
		// returns null.
		StringBuffer sbuf = new StringBuffer();
		for (YPM_Pricing_Rule_Attribute_Value triggerAttr : triggerAttrList) {
			sbuf.append(triggerAttr).append("||");
		}
		// Reads the ItemUOMStruct map that addItemListToCache writes; since the key format
		// matches, a trigger list hits only when its string form equals that of a stored target
		// list.
		List<ItemUOMStruct> oCommonList = getItemListFromCache(sbuf.toString());
		return oCommonList;
	}

	/**
	 * Retrieves item list for a particular target attribute
	 */
	public List<ItemUOMStruct> getItemListForTargetAttribute(List<YPM_Pricing_Rule_Target_Attribute_Value> targetAttrList)
		                              {
		// Same key format as the trigger variant and addItemListToCache, so a stored list is found
		// only when the attribute values print identically and in the same order.
		StringBuffer sbuf = new StringBuffer();
		for (YPM_Pricing_Rule_Target_Attribute_Value targetAttr : targetAttrList) {
			sbuf.append(targetAttr).append("||");
		}
		List<ItemUOMStruct> oCommonList = getItemListFromCache(sbuf.toString());
		return oCommonList;
	}
	/**
	 * Adds item list to the cache
	 */
	public void addItemListToCache(List<YPM_Pricing_Rule_Target_Attribute_Value> targetAttrList,
			 					   List<ItemUOMStruct> oItemList) 
	{
		// Builds the key exactly as the two getters do; reordering targetAttrList yields a
		// different key and therefore a separate cache entry.
		StringBuffer sbuf = new StringBuffer();
		for (YPM_Pricing_Rule_Target_Attribute_Value targetAttr : targetAttrList) {
			sbuf.append(targetAttr).append("||");
		}
		// Stored under ItemUOMStruct's table code, the same map getItemListFromCache reads.
		addObjectToCache(ItemUOMStruct.getTableCode(), sbuf.toString(), oItemList);
	}

    @Override
    public YPM_Pricelist_Header getPricelistHeader(YFSContext oCtx,
                                                        String sPricelistHeaderKey,
                                                        String sPricelistName,
                                                        String sOrganizationCode,
                                                        String sSellerOrg)
	{
		// Cache first: a non-void header key is looked up alone, otherwise the
		// name/organization/seller natural key is tried.
		YPM_Pricelist_Header oPricelistHeader = getPricelistHeaderFromCache(sPricelistHeaderKey,
                                                                            sPricelistName,
				                                                            sOrganizationCode,
				                                                            sSellerOrg);
        if(oPricelistHeader == null){
                YFCElement queryElem =
					YFCDocument.createDocument("PricelistHeader").getDocumentElement();
                queryElem.setAttribute("PricelistName", sPricelistName);
                queryElem.setAttribute("OrganizationCode", sOrganizationCode);
                queryElem.setAttribute("PricelistHeaderKey", sPricelistHeaderKey);
                queryElem.setAttribute("SellerOrganizationCode", sSellerOrg);

				// On a miss all four attributes go into the selectWithKey query element, so the
				// database is consulted whichever of key or natural key the caller supplied.
				oPricelistHeader = (YPM_Pricelist_Header) YPM_Pricelist_HeaderDBHome.getInstance().selectWithKey(
                                                                        oCtx, queryElem);
                if(oPricelistHeader != null){
                        // The header is stored twice, under its primary key and under the natural
                        // key built from its own fields, so a later call by either form hits;
                        // removeFromCache drops both.
                        addObjectToCache(YPM_Pricelist_Header.getTableCode(), oPricelistHeader.getPricelist_Header_Key(), oPricelistHeader);
                        String sUniqueKey = prepareKey(oPricelistHeader.getPricelist_Name(),
                                                       oPricelistHeader.getOrganization_Code(),
                                                       oPricelistHeader.getSeller_Organization_Code(),
                                                       null);
                        addObjectToCache(YPM_Pricelist_Header.getTableCode(), sUniqueKey, oPricelistHeader);
						_cat.debug("*********** adding PLH to TDC **************");
						_cat.debug("sPrimaryKey: " + oPricelistHeader.getPricelist_Header_Key() + " Unique Key: " + sUniqueKey);
						_cat.debug("*********** adding PLH to TDC **************");
                }
		}
		// Returns null when neither cache nor database has the header; that miss is not cached, so
		// each such call queries again.
		return oPricelistHeader;
	}

    @Override
    public void removeFromCache(String sPricelistHeaderKey,
            					String sPricelistName,
            					String sOrganizationCode,
            					String sSellerOrg)
	{
            // Nothing to remove when no header has been cached in this transaction.
            Map<String, YPM_Pricelist_Header> entityMap =
                            getEntityMap(YPM_Pricelist_Header.getTableCode());
            if (entityMap == null){
                    return;
            }

            // The primary key entry is removed only when a key is given; the natural key removal
            // below runs regardless.
            if (!YFCCommon.isVoid(sPricelistHeaderKey)) {
                    entityMap.remove(sPricelistHeaderKey);
            }
            // even if pricelist header key is present, we would also like to remove with the alternate key
            String sUniqueKey =
                    prepareKey(sPricelistName,
                            sOrganizationCode,
                            sSellerOrg,
                            null);

            // prepareKey always emits its separators, so this key is never empty even when all
            // three parts are void; all null yields "||||||", which matches only a header cached
            // with all three fields void.
            if (!YFCCommon.isVoid(sUniqueKey)) {
                    entityMap.remove(sUniqueKey);
            }
	}

    private YPM_Pricelist_Header getPricelistHeaderFromCache(String sPricelistHeaderKey,
                                                            String sPricelistName,
                                                            String sOrganizationCode,
                                                            String sSellerOrg)
	{
		Map<String, YPM_Pricelist_Header> entityMap =
                getEntityMap(YPM_Pricelist_Header.getTableCode());
		if (entityMap == null){
			return null;
		}

		// A supplied key takes precedence: if it is not cached the method returns null without
		// trying the natural key.
		if (!YFCCommon.isVoid(sPricelistHeaderKey)) {
			return (YPM_Pricelist_Header) entityMap.get(sPricelistHeaderKey);
		}
        // if pricelist header key is void, the entity may be queried using the
		// natural key comprising of all attributes of the XPK index
		String sUniqueKey =
                    prepareKey(sPricelistName,
                            sOrganizationCode,
					sSellerOrg,
					null);

		if (!YFCCommon.isVoid(sUniqueKey)) {
			return (YPM_Pricelist_Header) entityMap.get(sUniqueKey);
		}
		return null;
	}

	/*
	 * Retrieves item list from cache
	 */
	private List<ItemUOMStruct> getItemListFromCache(String sKey) {

		Map<String, List<ItemUOMStruct>> entityMap =
			getEntityMap(ItemUOMStruct.getTableCode());

		if (entityMap == null){
			return null;
		}

		// A void key, such as the empty key built from an empty attribute list, short-circuits to
		// null.
		if (!YFCCommon.isVoid(sKey)) {
			return (List<ItemUOMStruct>) entityMap.get(sKey);
		}
		return null;
	}

	/**
	 * Joins four parts with "||", writing nothing for a void part so positions are kept:
	 * prepareKey("PL1", "ORG", null, null) gives "PL1||ORG||||". Used for header natural keys and
	 * for the PricelistSearch key made of a where clause and the union flag.
	 */
	private  String prepareKey(Object firstPart, Object secondPart, Object thirdPart, Object fourthPart)
    {
        StringBuffer sKey = new StringBuffer();
        if (!YFCCommon.isVoid(firstPart)) {
                sKey.append(firstPart);
        }

        sKey.append("||");
        if (!YFCCommon.isVoid(secondPart)) {
                sKey.append(secondPart);
        }

        sKey.append("||");
        if (!YFCCommon.isVoid(thirdPart)) {
                sKey.append(thirdPart);
        }

        sKey.append("||");
        if (!YFCCommon.isVoid(fourthPart)) {
                sKey.append(fourthPart);
        }
        return sKey.toString();
    }


    /**
     * Finds price list headers matching three caller-supplied criteria builders and maps each
     * header to its matching assignments. It builds a header query and an assignment query that
     * reference each other through subqueries, optionally restricted by seller assignment, and
     * keys the cache on the header query's readable text plus the union flag. In union mode
     * headers map to null; otherwise assignments are fetched, cached under their own where clause,
     * and grouped by header.
     */
    @Override
    public Map<YPM_Pricelist_Header, List<YPM_Pricelist_Assignment>> getPricelistHeaderMapForCriteria(YFSContext oCtx,
                                                       PLTQueryBuilder sPLWhereClause,
                                                       PLTQueryBuilder sPLAQryClause,
													   PLTQueryBuilder sPLSAQryClause,
                                                       int nMode,
                                                       List<YPM_Pricelist_Header> oPriceListHList,
                                                       YTimestamp pricingDate)
    {

        // Pricelist Header Table
        PLTQueryBuilder PLWhereClause =
                new PLTQueryBuilder(YPM_Pricelist_HeaderDBHome.getInstance(), true);

        // Pricelist Assignment Table
        PLTQueryBuilder PLAWhereClause =
             new PLTQueryBuilder(YPM_Pricelist_AssignmentDBHome.getInstance(), true);

        // PL and PLA join PLA Query
        StringBuffer sPLandPLAJoinPLAQry = new StringBuffer(" YPM_PRICELIST_ASSIGNMENT.PRICELIST_HDR_KEY = YPM_PRICELIST_HDR.PRICELIST_HDR_KEY ");

		// PL and PLSA join PLA Query
        StringBuffer sPLandPLSAJoinPLAQry = new StringBuffer(" YPM_PRCLST_SLR_ASSNMNT.PRICELIST_HDR_KEY = YPM_PRICELIST_HDR.PRICELIST_HDR_KEY ");

		// PLA and PLSA join PLA Query
        StringBuffer sPLAandPLSAJoinPLAQry = new StringBuffer(" YPM_PRCLST_SLR_ASSNMNT.PRICELIST_HDR_KEY = YPM_PRICELIST_ASSIGNMENT.PRICELIST_HDR_KEY ");

        // Form whereclause for PricelistHeader table
        PLWhereClause.appendQueryBuilder(sPLWhereClause)
                     .appendAND()
        		 	 .append(" YPM_PRICELIST_HDR.PRICELIST_HDR_KEY IN ( SELECT PRICELIST_HDR_KEY FROM YPM_PRICELIST_ASSIGNMENT ")
        		     .appendWHERE()
					 .appendQueryBuilder(sPLAQryClause)
                     .append(" ) ");

		// Read once per call; while this flag is false the seller filters below also accept
		// headers and assignments that have no seller assignment rows at all.
		boolean pricingUpgradeCompleted = YFCConfigurator.getInstance().getBooleanProperty("yfs.pricing.upgrade.complete", false );

		// Match by seller org code.
        if(sPLSAQryClause != null){
        	// Header restriction: (EXISTS a seller assignment matching sPLSAQryClause for this
        	// header [OR none exists for it]); the parentheses keep the OR inside this term of the
        	// AND chain.
        	PLWhereClause.appendAND()
        				 .appendOpenParenthesis()
	            	     .append(" EXISTS ( SELECT '1' FROM YPM_PRCLST_SLR_ASSNMNT ")
					     .appendWHERE()
					     .appendQueryBuilder(sPLSAQryClause)
					     .appendAND()
					     .append(sPLandPLSAJoinPLAQry)
					     .append(" ) ");

			// If the expression is invoked assuming that pricing upgrade is still in progress, then
			// also check for those records who are not processed as part of the pricing upgrade
			if(!pricingUpgradeCompleted){
				PLWhereClause.appendOR()
							.append(" NOT EXISTS ( SELECT '1' FROM YPM_PRCLST_SLR_ASSNMNT WHERE")
							.append(sPLandPLSAJoinPLAQry)
							.append(" ) ");
			}

			PLWhereClause.appendCloseParenthesis();
		}

        // Form whereclause for PricelistAssignment table
        PLAWhereClause.appendQueryBuilder(sPLAQryClause)
                      .appendAND()
                      .append(" EXISTS ( SELECT '1' FROM YPM_PRICELIST_HDR ")
                      .appendQueryBuilder(sPLWhereClause)
                      .appendAND()
                      .append(sPLandPLAJoinPLAQry)
                      .append(" ) ");

		// Match by seller org code.
        if(sPLSAQryClause != null){
        	// The same seller restriction for the assignment query, joined on the assignment's
        	// header key instead of the header table's.
        	PLAWhereClause.appendAND()
        				 .appendOpenParenthesis()
	            	     .append(" EXISTS ( SELECT '1' FROM YPM_PRCLST_SLR_ASSNMNT ")
					     .appendWHERE()
					     .appendQueryBuilder(sPLSAQryClause)
					     .appendAND()
					     .append(sPLAandPLSAJoinPLAQry)
					     .append(" ) ");

			// If the expression is invoked assuming that pricing upgrade is still in progress, then
			// also check for those records who are not processed as part of the pricing upgrade
			if(!pricingUpgradeCompleted){
				PLAWhereClause.appendOR()
							.append(" NOT EXISTS ( SELECT '1' FROM YPM_PRCLST_SLR_ASSNMNT WHERE")
							.append(sPLAandPLSAJoinPLAQry)
							.append(" ) ");
			}

			PLAWhereClause.appendCloseParenthesis();
		}

        Map<YPM_Pricelist_Header, List<YPM_Pricelist_Assignment>> oPLHPLAMap = null;

        // Bitwise test of the UNION bit in nMode; other bits do not affect this search.
        boolean bUnion = (nMode & PriceListSearch.UNION) > 0;

        // Because the key includes the union flag, the same criteria searched in union and
        // non-union mode are cached separately.
        oPLHPLAMap = getSearchedPricelistFromCache(PLWhereClause.getReadableWhereClause(), bUnion);

        if(oPLHPLAMap == null){

            oPLHPLAMap = new HashMap<YPM_Pricelist_Header, List<YPM_Pricelist_Assignment>>();

            if(bUnion){
                // With the union flag, the headers are taken as a whole and mapped without assignments.
                List<YPM_Pricelist_Header> oPLHList = null;
				// When header caching is on for this pricing date, the caller's oPriceListHList is
				// taken as the result without applying PLWhereClause.
				if (isPriceListHeaderCachingEnabled(oCtx, pricingDate)) {
					oPLHList = oPriceListHList;
				} else {
					// Integer.MAX_VALUE lifts the row limit so every matching header is read.
					oPLHList = YPM_Pricelist_HeaderDBHome.getInstance().listWithWhere(oCtx, PLWhereClause, Integer.MAX_VALUE);
				}
				populateMap(null, oPLHList, oPLHPLAMap);
            }
            else {
                // Assignment lists have their own cache keyed only by the assignment where clause,
                // so different header searches that produce the same assignment query share one
                // database read.
                List<YPM_Pricelist_Assignment> oPLAList = getSearchedPricelistAssignmentFromCache(PLAWhereClause.getReadableWhereClause());

                // Assignments not cached yet are fetched
                if(oPLAList == null) {
                    oPLAList = YPM_Pricelist_AssignmentDBHome.getInstance().listWithWhere(oCtx, PLAWhereClause,
                                                                                       Integer.MAX_VALUE);

                    // The list is cached even when empty, so a repeated empty assignment search
                    // skips the database.
                    addObjectToCache("PricelistAssignmentSearch" , PLAWhereClause.getReadableWhereClause(), oPLAList);
					_cat.debug("*********** adding PLA Searched PLAList to TDC **************");
					_cat.debug("sWhereClause: " + PLAWhereClause.getReadableWhereClause() + "List Size: " + oPLAList.size());
					_cat.debug("*********** adding PLA Searched PLAList to TDC **************");
                }
				populateMap(oPLAList, null, oPLHPLAMap);
           }
		   // The map is cached only after a miss, and an empty map is stored too, so a search that
		   // found nothing is not repeated within the transaction.
		   String sKey =
				prepareKey(PLWhereClause.getReadableWhereClause(),
				Boolean.toString(bUnion), null, null);
		   addObjectToCache("PricelistSearch", sKey, oPLHPLAMap);
		   _cat.debug("*********** adding PL Searched PLHList to TDC **************");
		   _cat.debug("sWhereClause: " + PLWhereClause.getReadableWhereClause() + " nMode: " + Integer.toBinaryString(nMode) + "List Size: " + oPLHPLAMap.size());
		   _cat.debug("*********** adding PL Searched PLHList to TDC **************");
        }
        return oPLHPLAMap;
    }
	//This method is used to populate the searched map with price list and/or price list assignment list.
	private void populateMap(List<YPM_Pricelist_Assignment> oPLAList,
										List<YPM_Pricelist_Header> oPLHList,
										Map<YPM_Pricelist_Header, List<YPM_Pricelist_Assignment>> oPLPLAMap) {
		// Assignment mode: groups assignments by their header, creating each header's list on
		// first sight, so two assignments A1 and A2 of header H give H -> [A1, A2] in input order;
		// grouping relies on the header's equals and hashCode as a map key.
		if (oPLAList != null) {
			Iterator<YPM_Pricelist_Assignment> iter = oPLAList.iterator();
			YPM_Pricelist_Assignment oPLA;
			YPM_Pricelist_Header oPLH;
			List<YPM_Pricelist_Assignment> oPLPLAMapList = null;
			while (iter.hasNext()) {
				oPLA = iter.next();
				oPLPLAMapList = null;
				oPLH = oPLA.getPricelist_Header();
				if (oPLPLAMap.containsKey(oPLH)) {
					oPLPLAMapList = oPLPLAMap.get(oPLH);
				} else {
					oPLPLAMapList = new ArrayList<YPM_Pricelist_Assignment>();
					oPLPLAMap.put(oPLH, oPLPLAMapList);
				}
				oPLPLAMapList.add(oPLA);
			}
		} else {
		//The case where the PLAList is null and the PL header list is used
		// which means the Union flag is activated
			Iterator<YPM_Pricelist_Header> iter = oPLHList.iterator();
			YPM_Pricelist_Header oPLH;
			while (iter.hasNext()) {
				oPLH = iter.next();
				// Union mode: each header maps to null rather than an empty list, so callers must
				// not expect a list.
				oPLPLAMap.put(oPLH, null);
			}
		}
	} //End of populateMap

    /**
     * Rebuilds the same prepareKey(whereClause, union) key that getPricelistHeaderMapForCriteria
     * stores under; returns null when the search map does not exist yet or the clause is void.
     */
    private Map<YPM_Pricelist_Header, List<YPM_Pricelist_Assignment>> getSearchedPricelistFromCache(String sWhereClause,
                                                                                                    boolean bUnion){

        Map<String, Map<YPM_Pricelist_Header, List<YPM_Pricelist_Assignment>>> entityMap =
            getEntityMap("PricelistSearch");

        if (entityMap == null){
            return null;
        }

        if (!YFCCommon.isVoid(sWhereClause)) {

			String sKey =
				prepareKey(sWhereClause,Boolean.toString(bUnion), null, null);
			return entityMap.get(sKey);
        }
        return null;
    }



    /**
     * Assignment searches are keyed by the raw readable where clause, without prepareKey.
     */
    private List<YPM_Pricelist_Assignment> getSearchedPricelistAssignmentFromCache(String sWhereClause){

        Map<String, List<YPM_Pricelist_Assignment>> entityMap =
            getEntityMap("PricelistAssignmentSearch");

        if (entityMap == null){
            return null;
        }

        if (!YFCCommon.isVoid(sWhereClause)) {
            return (List<YPM_Pricelist_Assignment>) entityMap.get(sWhereClause);
        }
        return null;
    }

    /**
     * Per enterprise, caches both precisions from the caller's strings on first use and afterwards
     * ignores the strings passed in. On a miss it stores them, then recurses, expecting the stored
     * entry to be found; ("ENT1", "2", "4") caches unit 2 and total 4 and returns 2, and a later
     * ("ENT1", "3", "5") still returns 2.
     */
    public int getUnitPrecision(YFSContext oCtx, String sEnterpriseCode,String sUnitPricision,String sTotalPricision) {
           Map entPrecisionMap = (Map)this.getEntityMap("PricingPrecisionCache");

           if (entPrecisionMap != null) {

               if (entPrecisionMap.containsKey(sEnterpriseCode)) {

                   Map precisionMap = (Map)entPrecisionMap.get(sEnterpriseCode);

                   return ((Integer)precisionMap.get("PRICING_PRECISION_FOR_AN_UNIT")).intValue();
               }
           }

           // new Integer in populatePricingPrecisions throws NumberFormatException if either
           // string is null or not a decimal integer, and then nothing is cached.
           populatePricingPrecisions(oCtx, sEnterpriseCode, sUnitPricision, sTotalPricision);

           return getUnitPrecision(oCtx, sEnterpriseCode,sUnitPricision, sTotalPricision);
    }

    /**
     * Rounding types follow the same first-call-wins rule per enterprise under
     * PricingRoundingTypeCache; the strings are stored unparsed, so a null value is cached and
     * later returned as null.
     */
    public String  getUnitRoundingType(YFSContext oCtx, String sEnterpriseCode, String sUnitRounding,String sTotalRounding) {

           Map entRoundingTypeMap = (Map) this.getEntityMap("PricingRoundingTypeCache");

           if (entRoundingTypeMap != null) {

               if (entRoundingTypeMap.containsKey(sEnterpriseCode)) {

                   Map roundingTypeMap = (Map)entRoundingTypeMap.get(sEnterpriseCode);

                   return (String)roundingTypeMap.get("PRICING_ROUNDING_TYPE_UNIT");
               }
           }

           populatePricingRoundingType(oCtx,sEnterpriseCode, sUnitRounding,sTotalRounding);

           return getUnitRoundingType(oCtx,sEnterpriseCode, sUnitRounding,sTotalRounding);
    }



    /**
     * Shares PricingPrecisionCache with getUnitPrecision: whichever is called first for an
     * enterprise fixes both values.
     */
    public int getTotalPrecision(YFSContext oCtx, String sEnterpriseCode,String sUnitPricision,String sTotalPricision) {
           Map entPrecisionMap = (Map)this.getEntityMap("PricingPrecisionCache");

           if (entPrecisionMap != null) {

               if (entPrecisionMap.containsKey(sEnterpriseCode)) {

                   Map precisionMap = (Map)entPrecisionMap.get(sEnterpriseCode);

                   return ((Integer)precisionMap.get("PRICING_PRECISION_FOR_TOTAL")).intValue();
               }
           }

           populatePricingPrecisions(oCtx,sEnterpriseCode, sUnitPricision,sTotalPricision);

           return getTotalPrecision(oCtx, sEnterpriseCode,sUnitPricision, sTotalPricision);
    }

    /**
     * Shares PricingRoundingTypeCache with getUnitRoundingType, reading the total entry of the
     * same per-enterprise map.
     */
    public String getTotalRoundingType(YFSContext oCtx, String sEnterpriseCode,String sUnitRounding, String sTotalRounding) {

           Map entRoundingTypeMap = (Map)this.getEntityMap("PricingRoundingTypeCache");

           if (entRoundingTypeMap != null) {

               if (entRoundingTypeMap.containsKey(sEnterpriseCode)) {

                   Map roundingTypeMap = (Map)entRoundingTypeMap.get(sEnterpriseCode);

                   return (String)roundingTypeMap.get("PRICING_ROUNDING_TYPE_TOTAL");
               }
           }

           populatePricingRoundingType(oCtx,sEnterpriseCode, sUnitRounding,sTotalRounding);

           return getTotalRoundingType(oCtx,sEnterpriseCode, sUnitRounding,sTotalRounding);
    }

    /**
     * Writes both precisions in one map so either getter finds both after a single call.
     */
    private void populatePricingPrecisions(YFSContext oCtx,String sEnterpriseCode,String sUnitPricision,String sTotalPricision) {

           Map precisionMap = new HashMap();

           precisionMap.put("PRICING_PRECISION_FOR_AN_UNIT",new Integer(sUnitPricision));

           precisionMap.put("PRICING_PRECISION_FOR_TOTAL",new Integer(sTotalPricision));

           _cat.debug("*********** adding pricing precisions to TDC **************");
           addObjectToCache("PricingPrecisionCache", sEnterpriseCode, precisionMap);
    }

    /**
     * Writes both rounding types in one map so the unit and total getters are filled by the same
     * call.
     */
    private void populatePricingRoundingType(YFSContext oCtx,String sEnterpriseCode,String sUnitRounding, String sTotalRounding) {

           Map roundingTypeMap = new HashMap();

           roundingTypeMap.put("PRICING_ROUNDING_TYPE_UNIT",sUnitRounding);

           roundingTypeMap.put("PRICING_ROUNDING_TYPE_TOTAL",sTotalRounding);
           _cat.debug("*********** adding pricing rounding types to TDC **************");
           addObjectToCache("PricingRoundingTypeCache", sEnterpriseCode, roundingTypeMap);
    }


    // APIs for the YPM_Pricing_Rule

    @Override
    public YPM_Pricing_Rule getPricingRule(YFSContext ctx,
                                           String sPricingRuleKey,
                                           String sOrganizationCode,
                                           String sPricingRuleName) {
    	// Cache lookup first: by rule key if given, else by name and the organization code as
    	// passed in.
    	YPM_Pricing_Rule retVal = getPricingRuleFromCache( sPricingRuleKey,
                                                        sPricingRuleName,
                                                        sOrganizationCode);

        // If Found in cache , return
        if (! YFCObject.isVoid(retVal)){
            return retVal;
        }


        // Get the Pricing Rule Details either from the User Exit if it is defined
        // OR from the db.
        YFCDocument reqDoc =
            YFCDocument.createDocument("PricingRule");
        YFCElement reqElem = reqDoc.getDocumentElement();
        reqElem.setAttribute("PricingRuleKey", sPricingRuleKey);

        // On a miss the organization code is replaced by that organization's pricing organization
        // code before the user exit or database is asked; the result of getOrganization is
        // dereferenced directly, so the organization must exist.
        String sPricingOrgCode = YCPFactory.getInstance().getOrganization(ctx,
                                                                          sOrganizationCode).getPricing_Organization_Code();
        reqElem.setAttribute("OrganizationCode", sPricingOrgCode);
        reqElem.setAttribute("PricingRuleName", sPricingRuleName);

        // A fetched rule is cached inside getPricingRuleEntity; when nothing is found the call
        // returns null and nothing is cached.
        retVal = getPricingRuleEntity(ctx,reqDoc);

        return  retVal;
    }


    /**
     * A user exit that is configured and returns a document fully replaces the database read, and
     * the rule is built from its XML with basicReadXML. Otherwise the rule is selected by key from
     * the custom DB home using the same request element.
     */
    private YPM_Pricing_Rule getPricingRuleEntity(YFSContext ctx, YFCDocument inDoc){

        YPM_Pricing_Rule aRule= null;

        YFCDocument outDoc = getPricingRuleDetailsUE(ctx, inDoc);

        if(!YFCCommon.isVoid(outDoc)) {
            aRule = YPM_Pricing_Rule.newInstance(ctx);
            aRule.basicReadXML(outDoc.getDocumentElement());
        }
        else {
            aRule  = YPM_Pricing_RuleCustomDBHomeImpl.getInstance().selectWithKey(ctx,
                                                                                  inDoc.getDocumentElement());
        }

        // If it is found, put it into the cache.
        if(!YFCObject.isVoid(aRule)){
            // Cached under three keys so that lookups by key alone or by name and organization
            // both hit.
            addPricingRuleToCache(aRule);
        }
        return aRule;
    }


    /**
     * Serves the rule as XML: cache or fetch as in getPricingRule, but with the request's
     * OrganizationCode used unchanged, without a pricing organization lookup. Returns null when no
     * rule is found; otherwise a new document whose root is the rule's XML shaped by template.
     */
    @Override
    public YFCDocument getPricingRuleDetails(YFSContext ctx, YFCDocument inDoc, YFCElement template){


        YFCDocument outDoc = null;
        YFCElement inElem = inDoc.getDocumentElement();

        String sPricingRuleKey = inElem.getAttribute("PricingRuleKey");
        String sPricingRuleName = inElem.getAttribute("PricingRuleName");
        String sOrgCode = inElem.getAttribute("OrganizationCode");

        YPM_Pricing_Rule aRule = getPricingRuleFromCache(sPricingRuleKey, sPricingRuleName,
                                                         sOrgCode);

        if(YFCObject.isVoid(aRule)) {
            aRule = getPricingRuleEntity(ctx, inDoc);
        }

        if(!YFCObject.isVoid(aRule)) {
            outDoc = YFCDocument.createDocument();

            YFCElement outDocElem = aRule.getXML(outDoc, template == null ? null : template);
            outDoc.appendChild(outDocElem);
        }
        return outDoc;
    }

    /**
     * Calls the ypm.ue.getPricingRuleDetails.class user exit if the context has one; returns null
     * when none is configured or it returns no DOM.
     */
    private YFCDocument getPricingRuleDetailsUE(YFSContext ctx, YFCDocument inDoc){


        YPMGetPricingRuleDetailsUE oUserExit;
        YFCDocument outDoc = null;

        try{
            _cat.beginTimer("getPricingRuleDetailsUE");

            YFCElement inElem = inDoc.getDocumentElement();

            String sOrgCode = inElem.getAttribute("OrganizationCode");
            // Supplies EnterpriseCode to the exit from the request's organization only when the
            // context has no value yet, so a code set earlier in the transaction is kept.
            if ( !YFCObject.isVoid(sOrgCode) && YFCObject.isVoid(ctx.getUEParam("EnterpriseCode")) ){
                ctx.setUEParam("EnterpriseCode", sOrgCode);
            }

            oUserExit = (YPMGetPricingRuleDetailsUE) ctx.getUserExit("ypm.ue.getPricingRuleDetails.class");
            if( ! YFCObject.isVoid(oUserExit)){
                Document outDom;

                _cat.debug("<<<<<------ getPricingRuleDetailsUE input : " + inElem);
                outDom = oUserExit.getPricingRuleDetails( ctx, inDoc.getDocument());
                if(outDom != null){
                    outDoc = YFCDocument.getDocumentFor(outDom);
                }
            }

            return outDoc;
        }catch(YFSUserExitException ex){
            YFCException yex = new YFCException(ex, ex.getMessage());
            yex.setAttribute("UserExit", "ypm.ue.getPricingRuleDetails.class");
            throw yex;
        }
        finally{
            _cat.endTimer("getPricingRuleDetailsUE");
        }
    }


    /**
     * For a rule with key K, name R and organization O the keys are "K||", "|R|O" and "K|R|O" in
     * prepKey format, all in the map for the rule table code.
     */
    private void addPricingRuleToCache(YPM_Pricing_Rule pricingRule){
    	String sPK = prepKey(pricingRule.getPricing_Rule_Key(), "", "");
    	String sUK =  prepKey("", pricingRule.getPricing_Rule_Name(),
    												 pricingRule.getOrganization_Code());
    	String sAll = prepKey(pricingRule.getPricing_Rule_Key(),
                                                 pricingRule.getPricing_Rule_Name(),
                                                 pricingRule.getOrganization_Code());
		addObjectToCache(YPM_Pricing_Rule.getTableCode(), sPK, pricingRule);
		addObjectToCache(YPM_Pricing_Rule.getTableCode(), sUK, pricingRule);
		addObjectToCache(YPM_Pricing_Rule.getTableCode(), sAll, pricingRule);
    }


    /**
     * Uses the first two key forms above: a non-void key wins, and name and organization are used
     * only without one, so ("", "R", "O") looks up "|R|O".
     */
    private YPM_Pricing_Rule getPricingRuleFromCache(String sPricingRuleKey,
                                                     String sPricingRuleName,
                                                     String sOrganizationCode){

        YPM_Pricing_Rule aRule = null;
        String key = null;

        if(!YFCObject.isVoid(sPricingRuleKey)) {
            key = prepKey(sPricingRuleKey, "", "");
        }
        else {
            key = prepKey("", sPricingRuleName, sOrganizationCode);
        }

        aRule = (YPM_Pricing_Rule) getObjectFromCache(YPM_Pricing_Rule.getTableCode(), key);

        return aRule;
    }

    /**
     * Reads coupons straight from the database with no caching. With a coupon key it selects by
     * primary key; otherwise it matches COUPON_ID within the pricing organization of
     * sOrganizationCode, which must resolve to an organization.
     */
    public YPM_Coupon getCoupon(YFSContext ctx,
                                String sCouponKey,
                                String sOrganizationCode,
                                String couponId)
    {
        if( !YFCCommon.isVoid(sCouponKey)){
            return YPM_CouponDBHome.getInstance().selectWithPK(ctx, sCouponKey);
        }

        PLTQueryBuilder query = new PLTQueryBuilder(YPM_CouponDBHome.getInstance(), true);

		query
			.appendString("ORGANIZATION_CODE", "=", YCPFactory.getInstance().getOrganization(ctx,
			                                                    sOrganizationCode).getPricing_Organization_Code())
			.appendAND()
			.appendString("COUPON_ID", "=", couponId);

		return YPM_CouponDBHome.getInstance().selectWithWhere(ctx, query);
    }

    @Override
    public YPM_Price_Type getPriceType(YFSContext oCtx, String sPriceTypeKey, String sOrgCode, String sPriceTypeName) {
    	boolean useKey = !YFCCommon.isVoid(sPriceTypeKey);
    	// With a key only sPriceTypeKey is used; without one, sOrgCode and sPriceTypeName are
    	// trimmed and so must be non-null.
    	String sKey = useKey ? sPriceTypeKey
    			             : new StringBuilder(sOrgCode.trim()).append("\u241f").append(sPriceTypeName.trim()).toString();
    	@SuppressWarnings("unchecked")
		Map<String, YPM_Price_Type> cache = this.getEntityMap(useKey ? YPM_Price_Type.getTableCode() : "PriceTypeOrgNameCache");
    	
    	if (_cat.isDebugEnabled()) {
			_cat.debug(new StringBuilder("Trying to fetch Price_Type from cache. ").append(useKey ? "PriceTypeKey:" + sPriceTypeKey : "OrgCode: " + sOrgCode + ", PriceTypeName: " + sPriceTypeName).toString());
		}
    	// containsKey, not a null check, decides the hit, so a stored null answers the call with
    	// null and skips the database.
    	if (cache != null && cache.containsKey(sKey)) {
    		if (_cat.isDebugEnabled()) {
				_cat.debug(new StringBuilder("Price_Type entry found in cache").append(cache.get(sKey) != null ? "." : "as null.").toString());
			}
    		return cache.get(sKey);
    	} else {
    		if (_cat.isDebugEnabled()) {
				_cat.debug("Price_Type entry NOT found in cache. Need to query DB.");
			}
    	}
    	
    	// Otherwise cache does not contain this price type. Query db and cache result.
    	YPM_Price_Type oPriceType = null;
    	
    	YPM_Price_TypeDBHome dbHome = YPM_Price_TypeDBHome.getInstance();
    	if (useKey) {
    		oPriceType = dbHome.selectWithPK(oCtx, sPriceTypeKey);
    	} else {
    		PLTQueryBuilder query = new PLTQueryBuilder(dbHome, true);
    		query.appendString(dbHome.getColumnName("PriceTypeName"), "=", sPriceTypeName);
    		query.appendAND();
    		query.appendString(dbHome.getColumnName("OrganizationCode"), "=", sOrgCode);
    		oPriceType = dbHome.selectWithWhere(oCtx, query);
    	}
    	
    	// Caching a null return value to prevent unnecessary checks for non-existing price type keys.
    	if (null == oPriceType) {
    		if (_cat.isDebugEnabled()) {
				_cat.debug("Price_Type entry NOT found in DB. Adding null value to cache for parameters.");
			}
    		// The null marker is stored only under the form of key that was requested.
    		addObjectToCache(useKey ? YPM_Price_Type.getTableCode() : "PriceTypeOrgNameCache",
    						 useKey ? sPriceTypeKey : new StringBuilder(sOrgCode.trim()).append("\u241f").append(sPriceTypeName.trim()).toString(),
    						 oPriceType);
    	} else {
    		if (_cat.isDebugEnabled()) {
				_cat.debug(new StringBuilder("Price_Type entry found in DB. Caching on PriceTypeKey: ").append(oPriceType.getPrice_Type_Key()).append(" and on OrgCode: ").append(sOrgCode).append(", Name: ").append(sPriceTypeName).toString());
			}
    		// Both maps receive the row, keyed from the row's own organization and name, so a
    		// later lookup by key or by organization and name hits.
    		addObjectToCache(YPM_Price_Type.getTableCode(), oPriceType.getPrice_Type_Key(), oPriceType);
    		addObjectToCache("PriceTypeOrgNameCache",
    				         new StringBuilder(oPriceType.getOrganization_Code().trim()).append("\u241f").append(oPriceType.getPrice_Type_Name().trim()).toString(),
    				         oPriceType);
    	}
    	return oPriceType;
    }

	/**
     * For performance reasons, we always fetch ALL missing entries from DB. 
     */
    @Override
    public Collection<YPM_Price_Type> getPriceTypes(YFSContext oCtx, Collection<String> priceTypeKeys, String sOrgCode, Collection<String> priceTypeNames) {
    	// Keys are used when the key collection is non-void, else names with sOrgCode. Cached ids
    	// are answered from the maps and removed from the caller's collection through its
    	// iterator, so the collection passed in is modified and must support remove; afterwards it
    	// holds only the ids that were not cached.
    	boolean useKey = !YFCCommon.isVoid(priceTypeKeys);
    	Collection<String> priceTypeIDs = useKey ? priceTypeKeys : priceTypeNames;
    	// ret collects cached hits first; fromCacheCount counts them and nullFromCache counts
    	// cached null markers, which add nothing to ret.
    	List<YPM_Price_Type> ret = new ArrayList<YPM_Price_Type>(priceTypeIDs.size());
    	
    	Iterator<String> priceTypeIDIterator = priceTypeIDs.iterator();
    	int fromCacheCount = 0;
    	int nullFromCache = 0;
    	while (priceTypeIDIterator.hasNext()) {
    		String sPriceTypeID = priceTypeIDIterator.next();
    		String sKey = useKey ? sPriceTypeID
    			             : new StringBuilder(sOrgCode.trim()).append("\u241f").append(sPriceTypeID.trim()).toString();
    		@SuppressWarnings("unchecked")
    		Map<String, YPM_Price_Type> cache = this.getEntityMap(useKey ? YPM_Price_Type.getTableCode() : "PriceTypeOrgNameCache");
    	
	    	if (_cat.isDebugEnabled()) {
				_cat.debug(new StringBuilder("Trying to fetch Price_Type from cache. ").append(useKey ? "PriceTypeKey:" + sPriceTypeID : "OrgCode: " + sOrgCode + ", PriceTypeName: " + sPriceTypeID).toString());
			}
	    	if (cache != null && cache.containsKey(sKey)) {
	    		if (_cat.isDebugEnabled()) {
					_cat.debug(new StringBuilder("Price_Type entry found in cache").append(cache.get(sKey) != null ? "." : "as null.").toString());
				}
	    		YPM_Price_Type oPriceType = cache.get(sKey);
	    		if (oPriceType != null) {
	    			ret.add(oPriceType);
	    			fromCacheCount++;
	    		}
	    		else
	    			nullFromCache++;
	    		priceTypeIDIterator.remove();
	    	}
    	}
    	
    	// A single IN query fetches all remaining ids at once, restricted to sOrgCode when names
    	// are used.
    	if (!priceTypeIDs.isEmpty()) {
	        String[] queryStrings = priceTypeIDs.toArray(new String[priceTypeIDs.size()]);
	    	if (_cat.isDebugEnabled()) {
				_cat.debug("Price_Type entries NOT all found in cache. Need to query DB.");
			}
	
	    	YPM_Price_TypeDBHome dbHome = YPM_Price_TypeDBHome.getInstance();
	    	PLTQueryBuilder query = new PLTQueryBuilder(dbHome, true);
	    	if (useKey) {
	    		query.appendStringForIN(dbHome.getColumnName("PriceTypeKey"), queryStrings);
	    	} else {
	    		query.appendStringForIN(dbHome.getColumnName("PriceTypeName"), queryStrings);
	    		query.appendAND();
	    		query.appendString(dbHome.getColumnName("OrganizationCode"), "=", sOrgCode);
	    	}
	    	// listWithWhere is given ret, and the loop below reads entries from index
	    	// fromCacheCount on as the rows fetched here.
	    	dbHome.listWithWhere(oCtx, query, ret, Integer.MAX_VALUE);

	    	// cache the newly found price types
	    	for (int i = fromCacheCount; i < ret.size(); i++) {
	    		YPM_Price_Type oPriceType = ret.get(i);
	    		
	    		if (_cat.isDebugEnabled()) {
					_cat.debug(new StringBuilder("Price_Type entry found in DB. Caching on PriceTypeKey: ").append(oPriceType.getPrice_Type_Key()).append(" and on OrgCode: ").append(sOrgCode).append(", Name: ").append(oPriceType.getPrice_Type_Name()).toString());
				}
	    		// Each fetched row is stored in both maps, as getPriceType does.
	    		addObjectToCache(YPM_Price_Type.getTableCode(), oPriceType.getPrice_Type_Key(), oPriceType);
	    		addObjectToCache("PriceTypeOrgNameCache",
	    				         new StringBuilder(oPriceType.getOrganization_Code().trim()).append("\u241f").append(oPriceType.getPrice_Type_Name().trim()).toString(),
	    				         oPriceType);
	    	}
	    	
	    	// cache null for nonexistent price type keys to prevent further db queries when getPriceType is called with key(s).
	    	if (ret.size() + nullFromCache < fromCacheCount + priceTypeIDs.size()) {
		    	// Since ret.size() is fromCacheCount plus the fetched rows, the guard reduces to
		    	// fetched plus nullFromCache being less than the remaining ids; with 3 ids, none
		    	// cached and 1 row found, 1 + 0 < 3 holds, so the two unmatched ids get null
		    	// markers. Matching compares each id with the key or the untrimmed name of every
		    	// row in ret.
		    	for (String sPriceTypeID : priceTypeIDs) {
			    	Iterator<YPM_Price_Type> iter = ret.iterator();
	    			boolean found = false;
			    	while (iter.hasNext()) {
	    				YPM_Price_Type aPriceType = iter.next();
	    				if (sPriceTypeID.equals(useKey ? aPriceType.getPrice_Type_Key() : aPriceType.getPrice_Type_Name())) {
	    					found = true;
	    					break;
	    				}
	    			}
	    			if (!found) {
	    				addObjectToCache(useKey ? YPM_Price_Type.getTableCode() : "PriceTypeOrgNameCache",
	    							     useKey ? sPriceTypeID : new StringBuilder(sOrgCode.trim()).append("\u241f").append(sPriceTypeID.trim()).toString(),
	    							     null);
	    			}
		    	}
	    	}
    	}
    	// The result lists found price types only, cached ones first; ids with no row are simply
    	// absent.
    	return ret;
    }

    
  /**
   * Single-bar, three-part variant of prepareKey, used only for pricing rule keys; a void part
   * leaves its slot empty, so prepKey("K1", "", "") is "K1||".
   */
  private String prepKey(Object firstPart, Object secondPart, Object thirdPart) {
        StringBuffer key = new StringBuffer();

        if(! YFCObject.isVoid(firstPart)){
            key.append(firstPart);
        }

        key.append("|");
        if(! YFCObject.isVoid(secondPart)){
            key.append(secondPart);
        }

        key.append("|");
        if(! YFCObject.isVoid(thirdPart)){
            key.append(thirdPart);
        }

        return key.toString();
  }


  @Override
  public YSCIndexedEntityList<YPM_Price_Type_Association> getPriceTypeAssociationsForItem(YFSContext oCtx, String sOrgCode, 
		  																							 String sItemID, String sUOM, String sCatOrgCode) {
      _cat.beginTimer("getPriceTypeAssociationsForItem");
      
      try {
      	if (_cat.isDebugEnabled()) {
      		_cat.debug(new StringBuilder("Trying to fetch Price_Type_Associations from cache. ").append("OrgCode: ").append(sOrgCode).append(", ItemID: ").append(sItemID).append(", UOM: ").append(sUOM).append(", CatOrgCode: ").append(sCatOrgCode).toString());
      	}
      	
      	String sKey = new StringBuilder(sOrgCode.trim()).append("\u241f")
      			                .append(sItemID.trim()).append("\u241f")
      			                .append(YFCCommon.isVoid(sUOM) ? sUOM : sUOM.trim()).append("\u241f")
      			                .append(sCatOrgCode.trim()).toString();
      	// getObjectFromCache's null means no entry, which is why a null result is stored as a
      	// String marker instead.
      	Object dbObject = this.getObjectFromCache("PriceTypeAssociationsForItem", sKey);
      	
      	if (dbObject instanceof String) {
      		if (_cat.isDebugEnabled()) {
				_cat.debug("PriceTypeAssociationsForItem found in cache as null.");
			}
      		return null;
      	}
      	
      	@SuppressWarnings("unchecked")
		YSCIndexedEntityList<YPM_Price_Type_Association> oPriceTypeAssociations = (YSCIndexedEntityList<YPM_Price_Type_Association>) dbObject;
      	
      	if (null == oPriceTypeAssociations) {
      		if (_cat.isDebugEnabled()) {
				_cat.debug("PriceTypeAssociationsForItem NOT found in cache. Need to query DB.");
			}
      		oPriceTypeAssociations = queryPriceTypeAssociationsForItem(oCtx, sOrgCode, sItemID, sUOM, sCatOrgCode);
      		
      		// Caching empty product-category-price-type association to prevent unnecessary DB operations.
      		addObjectToCache("PriceTypeAssociationsForItem", sKey, null == oPriceTypeAssociations ? "" : oPriceTypeAssociations);
      	} else {
      		if (_cat.isDebugEnabled()) {
				_cat.debug("PriceTypeAssociationsForItem found in cache.");
			}
      	}
      	
      	return oPriceTypeAssociations;
      } finally {
      	// Ending the timer in finally covers both returns.
      	_cat.endTimer("getPriceTypeAssociationsForItem");
      }
  }

  /**
   * Resolves the item through YPMPricingBrigeUtil and, using only the first item definition
   * returned, selects associations for the organization that match either the item and UOM
   * directly or any of the item's categories. The result is an indexed list on the columns named
   * by YPMPriceTypeManager, and it is empty, not null, when no item definition is found.
   */
  private YSCIndexedEntityList<YPM_Price_Type_Association> queryPriceTypeAssociationsForItem(
		  YFSContext oCtx, String sOrgCode, String sItemID, String sUOM,
		  String sCatOrgCode) {
	YPM_Price_Type_AssociationDBHome oPriceTypeAssocDBHome = YPM_Price_Type_AssociationDBHome.getInstance();
	ItemDefinitionStruct oItemDefStruct = null;
    List<YCMItemInputStruct> oItemStructList = new ArrayList<YCMItemInputStruct>();	
    oItemStructList.add(new YCMItemInputStruct(sItemID, sUOM, sCatOrgCode));

    Iterator<ItemDefinitionStruct> oItemDefIterator = YPMPricingBrigeUtil.getItemDefinitionList
    										(oCtx, oItemStructList, null).iterator();
    
    YSCIndexedEntityList<YPM_Price_Type_Association> ret = new YSCIndexedEntityList<YPM_Price_Type_Association>();
	ret.setColumnsToIndex(YPMPriceTypeManager.getPriceTypeAssocsForItemIndexCols());
	if(oItemDefIterator.hasNext()) {
		oItemDefStruct = oItemDefIterator.next();
		// Resulting clause: WHERE org = O AND ((ItemID = I AND UOM = U) OR (CategoryID = C1 AND
		// CategoryPath = P1) OR ...); a void UOM matches rows with a void UnitOfMeasure instead.
		PLTQueryBuilder oQuery = new PLTQueryBuilder(oPriceTypeAssocDBHome);
    	oQuery.appendWHERE();
    	oQuery.appendString(oPriceTypeAssocDBHome.getColumnName("OrganizationCode"),
    						"=", sOrgCode);
    	oQuery.appendAND();
    	oQuery.appendOpenParenthesis();
    	oQuery.appendOpenParenthesis();
    	oQuery.appendString(oPriceTypeAssocDBHome.getColumnName("ItemID"), "=", sItemID);
    	oQuery.appendAND();
    	if (YFCCommon.isVoid(sUOM)) {
    		oQuery.appendVoid(oPriceTypeAssocDBHome.getColumnName("UnitOfMeasure"));
    	} else {
    		oQuery.appendString(oPriceTypeAssocDBHome.getColumnName("UnitOfMeasure"), "=", sUOM);
    	}
    	oQuery.appendCloseParenthesis();
    	if (oItemDefStruct.getItemCategoryStructList().size() > 0) {
    		oQuery.appendOR();
    		Iterator<ItemCategoryStruct> ItemCategoryStructIter = (Iterator<ItemCategoryStruct>)
    																oItemDefStruct.getItemCategoryStructList().iterator();
    		while(ItemCategoryStructIter.hasNext()) {
    			ItemCategoryStruct oItemCatStruct = (ItemCategoryStruct) ItemCategoryStructIter.next();
    			oQuery.appendOpenParenthesis();
    			oQuery.appendString(oPriceTypeAssocDBHome.getColumnName("CategoryID"),
    					"=", oItemCatStruct.getCategoryID());
    			oQuery.appendAND();
    			oQuery.appendString(oPriceTypeAssocDBHome.getColumnName("CategoryPath"),
    					"=", oItemCatStruct.getCategoryPath());
    			oQuery.appendCloseParenthesis();
    			// OR is added only between categories so the chain does not end with a dangling
    			// operator.
    			if(ItemCategoryStructIter.hasNext()){
    				oQuery.appendOR();
    			}
    		}
    	}
    	oQuery.appendCloseParenthesis();
    	// Rows are added into ret with no row limit.
    	oPriceTypeAssocDBHome.listWithWhere(oCtx, oQuery, ret, Integer.MAX_VALUE);
    }
	return ret;
  }
  
  /**
   * Decides, once per transaction and pricing day, whether the JVM promotion rule cache applies.
   * The pricing date truncated to the start of its day keys PRICING_RULE_JVM_CACHE, so calls for
   * the same day reuse the first answer. The answer is false outside an app server, when caching
   * is disabled or a load is in progress; true in test mode; otherwise true only when the pricing
   * date lies within the manager's load start and end dates.
   */
  @Override
  /*
   * Call the cache manager for this transaction only once and cache the result in TDC. 
   */
	public boolean isPromotionRulesCachingEnabled(YFSContext oEnv, YTimestamp pricingDate) {
	  
	  YTimestamp tranDate = YTimestamp.newTimestamp(pricingDate);
	  tranDate.setBeginOfDay();
	  
	  Boolean b = (Boolean) getObjectFromCache("PRICING_RULE_JVM_CACHE", tranDate.getString()); 
	  
	  if(YFCObject.isVoid(b)) {
		  b = new Boolean(false);
		  if(YCPAppSingleTon.isInAppServer()) {
			  YPMPromotionRulesCacheManager cacheManager = YPMPromotionRulesCacheManager.getInstance(); 
			  if(!YPMUtils.isPromotionRulesCachingDisabled(oEnv) && !cacheManager.isCacheLoadingInProgress()) {
				  if (YPMUtils.isTestMode()) {
					  b = new Boolean(true);  // In case the test mode is on, then always cache promotion rules key
				  } else {
					  // The full pricingDate, not the day-truncated key, is compared with the load
					  // window, both ends inclusive.
					  if (YFCDateUtils.GTE(pricingDate,
							  cacheManager.getPricingRulesLoadStartDate(),
					          false) &&
						  YFCDateUtils.LTE(pricingDate ,
						      cacheManager.getPricingRulesLoadEndDate(), false)) {
						  b = new Boolean(true);
					  }
					  // reload the promotion rules cache when it was loaded for a different date
					 if (!YFCDateUtils.EQ(oEnv.getDBDate(),
													  cacheManager.getCachePricingRulesDate(),
													  false)) {
					      // When the DB date differs from the date the rules were cached for, the
					      // manager reloads; this runs after b is decided, so the current answer
					      // uses the window from before the reload.
					      _cat.debug("handleCache on PROMOTION_RULES_CACHE called locally only");
						  YPMPromotionRulesCacheManager.getInstance()
										.handleCache("PROMOTION_RULES_CACHE",
													 null, null, null);
					 }
				  }
			  }
		  } 
		  // False is cached too, so later calls for the same day skip the checks and the reload.
		  addObjectToCache("PRICING_RULE_JVM_CACHE", tranDate.getString(), b);
	  } 
	  return b;
  }

  /*
   * Call the cache manager for this transaction only once and cache the result in TDC. 
   */
	@Override
	public boolean isPriceListHeaderCachingEnabled(YFSContext oEnv, YTimestamp pricingDate) {
	  
	  // Same per-day memoization as isPromotionRulesCachingEnabled, under
	  // PRICELIST_HEADER_JVM_CACHE and against the header cache manager's load window;
	  // getPricelistHeaderMapForCriteria uses the answer to choose the caller's header list over a
	  // database read.
	  YTimestamp tranDate = YTimestamp.newTimestamp(pricingDate);
	  tranDate.setBeginOfDay();
	  
	  Boolean b = (Boolean) getObjectFromCache("PRICELIST_HEADER_JVM_CACHE", tranDate.getString()); 
	  
	  if(YFCObject.isVoid(b)){
		  b = new Boolean(false);
		  if(YCPAppSingleTon.isInAppServer()) {
			  YPMPricingHeaderCacheManager cacheManager = YPMPricingHeaderCacheManager.getInstance(); 
			  if(!YPMUtils.isPriceListHeaderCachingDisabled(oEnv) && !cacheManager.isCacheLoadingInProgress()){
				  if (YPMUtils.isTestMode()) {
					  b = new Boolean(true);  // In case the test mode is on, then always cache header key
				  } else {
					  if (YFCDateUtils.GTE(pricingDate,
							  				  cacheManager.getPriceListLoadStartDate(),
							  				  false) &&
						  YFCDateUtils.LTE(pricingDate, 
								  cacheManager.getPriceListLoadEndDate(), false)) {
						  b = new Boolean(true);
					  }
				  }
				  // reload the price list header cache when it was loaded for a different date
				 if (!YFCDateUtils.EQ(oEnv.getDBDate(),
												  cacheManager.getCachePriceListLoadedDate(),
												  false)&& !YPMUtils.isTestMode()) {
					  	// Here the reload check sits outside the window test but is skipped in
					  	// test mode, so it runs in the same cases as in the promotion rules
					  	// variant.
					  	_cat.debug("handleCache on PRICELIST_HEADER_CACHE called locally only");
						YPMPricingHeaderCacheManager.getInstance()
									.handleCache("PRICELIST_HEADER_CACHE",
												 null, null, null);
				 }
			  }
		  } 
		  addObjectToCache("PRICELIST_HEADER_JVM_CACHE", tranDate.getString(), b);
	  } 
	  return b;
  }

   /**
   *  Caches the indicator that indicates if the message was submitted to refresh the pricing rule cache
   *  within the transaction. 
   */
 @Override
 public boolean isPricingRuleRefreshJobSubmitted(YFSContext oEnv){
	  
	  // The first call in a transaction records true and returns false; every later call returns
	  // the cached true, so a caller submits the refresh job once.
	  Boolean b = (Boolean) getObjectFromCache("PRICING_RULE_JVM_CACHE_JOB_TRACKING", "PRICING_RULE_JVM_CACHE_JOB_TRACKING"); 
 	  
	  if(YFCObject.isVoid(b))
	  {
		  b = new Boolean(true);
          addObjectToCache("PRICING_RULE_JVM_CACHE_JOB_TRACKING", "PRICING_RULE_JVM_CACHE_JOB_TRACKING", b);
          return false;
	  }
	  else
	  {
		  return b;
	  }
 }


 /*
	  *  Caches the indicator that indicates if the message was submitted to refresh the pricing list cache
	  *  within the transaction. 
	  */
	@Override
	public boolean isPriceListRefreshJobSubmitted(YFSContext oEnv) {
	  
	  // Same first-call-false, then-true tracking as the pricing rule variant, under its own cache
	  // name.
	  Boolean b = (Boolean) getObjectFromCache("PRICELIST_JVM_CACHE_JOB_TRACKING", "PRICELIST_JVM_CACHE_JOB_TRACKING"); 
	 	  
	  if(YFCObject.isVoid(b))
	  {
		  b = new Boolean(true);
	      addObjectToCache("PRICELIST_JVM_CACHE_JOB_TRACKING", "PRICELIST_JVM_CACHE_JOB_TRACKING", b);
	      return false;
	  }
	  else
	  {
		  return b;
	  }
	}

	/**
	  *  Caches the indicator that indicates if the cache refresh over all should be considered or not 
	  */
	@Override
	public void updateRefreshCache(YFSContext oEnv, String sRefreshCache)
	 {
	 	
	 	// Only the exact string "N" gives false; null, "Y" or anything else gives true.
	 	Boolean b = ("N".equals(sRefreshCache) ? false : true);
	 	addObjectToCache("PRICING_JVM_CACHE", "REFRESH_CACHE", b);
	  }


	/**
	 *  Returns the cached indicator that indicates if the cache refresh over all should be considered or not 
	 */
	@Override
	public boolean getRefreshCache(YFSContext oEnv, String sRefreshCache)
   {
	  // On the first read the flag is initialised from sRefreshCache; after that the argument is
	  // ignored and the stored value is returned.
	  Boolean b = (Boolean) getObjectFromCache("PRICING_JVM_CACHE", "REFRESH_CACHE"); 
	  if(YFCObject.isVoid(b))
	  {
	 	  updateRefreshCache(oEnv, sRefreshCache);
	 	  b = (Boolean) getObjectFromCache("PRICING_JVM_CACHE", "REFRESH_CACHE"); 
	  }
	  return b;			  	
  }

  /**
  	*   Clears the transaction cache; in test mode the promotion rules and price list header
  	*   caches are also marked as pending refresh and reloaded.
  	*/
  @Override
  public void clear(){
  	// Base entries are dropped first; then, in test mode, the JVM-level promotion rule and price
  	// list header caches are marked pending and reloaded, so each test transaction starts with
  	// freshly loaded caches.
  	super.clear();
  	if( YPMUtils.isTestMode()){
  		_cat.debug("Inside YPMTransactionCacheImpl clear");
  		//Set the indicators to refresh promotion rules and price list header as pending and cache promotion rules.
  		YPMPromotionRulesCacheManager.getInstance().setPricingRefreshPending(true);
  		YPMPricingHeaderCacheManager.getInstance().setPriceListHeaderRefreshPending(true);
  		YPMPromotionRulesCacheManager.getInstance().cachePromotionRules();
  		//Cache price list header.
  		YPMPricingHeaderCacheManager.getInstance().cacheHeaderRules();
  	}

  }
}
