/*
 * Produces the price values written into a catalog search index for an item and builds the Lucene
 * queries that filter search results by price. A manager is bound to one catalog organization, and
 * getSearchIndexPricingManager shares it through an attribute on the item. At index time,
 * getPriceCurrencyMapForItem and getPricelistMapForItem walk each pricing organization under the
 * catalog and fetch priced lines through the pricelist pricer. The manager lazily caches pricing
 * orgs, currencies, seller lists and pricelist results, while bundle prices are stored on the item
 * itself. At query time, the pricelists assigned to a customer are looked up and one query per
 * pricelist is ORed together, plus a bundle-price range where a currency is given.
 */
package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbclasses.YFS_CurrencyDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Currency;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPPricingManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.priced.pricelistprice.YPMPricedLineByPricelist;
import com.pelmevel.shared.ypm.priced.pricelistprice.YPMPricelistPricedLine;
import com.pelmevel.shared.ypm.priced.pricelistprice.YPMPricelistPrices;
import com.pelmevel.ycm.business.search.structs.YCMPricelistPricingInput;
import com.pelmevel.ycm.business.search.structs.YCMSearchPricelistInput;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.business.search.YCPSearchIndexQueryManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.search.Query;

public class YCMSearchIndexPricingManager {
    private static YFCLogCategory LOG = YFCLogCategory.instance(YCMSearchIndexPricingManager.class);
    private YFSContext ctx = null;

    /**
     * Pricelist lookups keyed by getCacheKey, e.g. "02:ORG1:CAT1:GRP:ITEM1:EACH";
     * getPricingOrgCollection's size bounds it because getPricelistsForItem empties it once it
     * passes twice that count.
     */
    private Map<String, Collection<YPMPricedLineByPricelist>> mapItemToViewResults = new HashMap<>();
    /**
     * Seller organizations for entitlement lookups, captured per pricing org from the first input
     * built for that org and reused for every later item.
     */
    private Map<String, Collection<String>> mapPricingOrgToSellers = new HashMap<>();
    private String sCatalogOrg = null;
    /**
     * Date passed to bundle pricing, fixed from the database clock when the manager is built;
     * pricelist lookups instead read the current DB date on each call.
     */
    private YTimestamp tsPricingDate = null;

    private Collection<String> colPricingOrgs = null;

    /**
     * Starting value for the per-currency maximum in getPriceCurrencyMapForItem; a list price must
     * be greater than this to be recorded at all.
     */
    private static final Double dInitialMax = new Double(-1);
    /**
     * Filled once by loadCurrencies and then reused for every bundle price and customer query.
     */
    private HashSet setCurrencies = null;

    /**
     * Returns the manager stored on the item under "YFSItem.PricingManager", creating one on first
     * use from the item's context with the item's organization as catalog org, so repeated calls
     * for the same item object share all caches.
     */
    public static YCMSearchIndexPricingManager getSearchIndexPricingManager(YFS_Item oItem) {
        YCMSearchIndexPricingManager result = (YCMSearchIndexPricingManager) oItem.getAttribute("YFSItem.PricingManager");
        if (result == null) {
            result = new YCMSearchIndexPricingManager((YFSContext)oItem.getDBContext(), oItem.getOrganization_Code());
            oItem.setAttribute("YFSItem.PricingManager", result);
        }
        return result;
    }

    private YCMSearchIndexPricingManager() {
    }

    public YCMSearchIndexPricingManager(YFSContext oEnv, String catalogOrg) {
        ctx = oEnv;
        sCatalogOrg = catalogOrg;
        tsPricingDate = ctx.getDBDate();
    }

    /**
     * Loaded only on the first call; later calls return the same set even if organization data
     * changes meanwhile.
     */
    public Collection getPricingOrgCollection() {
        if (colPricingOrgs == null) {
            loadListOfPricingOrgs();
        }
        return colPricingOrgs;
    }

    private void loadListOfPricingOrgs() {
        LOG.beginTimer("loadListOfPricingOrgs");
        colPricingOrgs = new HashSet<>();
        // Selects organizations of this catalog that are their own pricing organization, so the
        // set holds each such pricing org once; at most 1000 rows are read.
        PLTQueryBuilder query = new PLTQueryBuilder(YFS_OrganizationDBHome.getInstance(), true);
        query.appendString("CATALOG_ORGANIZATION_CODE", "=", sCatalogOrg);
        query.appendAND().append("PRICING_ORGANIZATION_CODE = ORGANIZATION_CODE");
        List<YFS_Organization> listOrgs = YFS_OrganizationDBHome.getInstance().listWithWhere(ctx, query, 1000);
        for (YFS_Organization org : listOrgs)
            colPricingOrgs.add(org.getPricing_Organization_Code());
        LOG.endTimer("loadListOfPricingOrgs");
    }

    public Collection<String> getCurrencies() {
        if (setCurrencies == null)
            loadCurrencies();
        return setCurrencies;
    }

    private void loadCurrencies() {
        LOG.beginTimer("loadCurrencies");
        setCurrencies = new HashSet<>();
        // No conditions are appended, so every currency row is listed, capped at 1000.
        PLTQueryBuilder query = new PLTQueryBuilder(YFS_CurrencyDBHome.getInstance(), false);
        List listCurrencies = YFS_CurrencyDBHome.getInstance().listWithWhere(ctx, query, 1000);
        Iterator i = listCurrencies.iterator();
        while (i.hasNext()) {
            YFS_Currency oCurrency = (YFS_Currency) i.next();
            setCurrencies.add(oCurrency.getCurrency());
        }
        LOG.endTimer("loadCurrencies");
    }

    private void addBundleResultToCache(YFS_Item oItem, Map<String, Double> mapBundleResults) {
        // The prices live on the item object, not in this manager, so they are found again by any
        // manager that sees the same item.
        oItem.setPriceCurrencyMap(mapBundleResults);
    }

    /**
     * Returns null rather than an empty map when nothing was stored, which is how
     * getPriceForBundle decides to load.
     */
    private Map<String, Double> getBundleResultFromCache(YFS_Item oItem) {
        if(oItem.isPriceCurrencyMapLoaded())
            return oItem.getPriceCurrencyMap();

        return null;
    }

    /**
     * Index field name for a bundle price, e.g. "USD" gives "BundlePrice_USD"; it matches the keys
     * createBundlePricingCurrencyMap builds from "Price_USD".
     */
    public static String getBundlePriceLiteralForCurrency(String sCurrency) {
        return "BundlePrice_" + sCurrency;
    }

    private boolean isBundle(YFS_Item oItem) {
        return YFCCommon.equals(oItem.getKit_Code(),"BUNDLE");
    }

    /**
     * Purpose codes accepted by loadPricelistsForItem; each also leads the cache key, so one item
     * has separate entries for entitlement and list-price lookups.
     */
    private static String PURPOSE_ENTITLEMENT = "01";
    private static String PURPOSE_LIST_PRICE = "02";

    private Collection<YPMPricedLineByPricelist> getPricelistsForItem(String sPurpose,
                                                                      String sPricingOrg,
                                                                      YFS_Item oItem) {
        String sKey = getCacheKey(sPurpose, sPricingOrg, oItem);
        Collection colResult = mapItemToViewResults.get(sKey);
        if (colResult == null) {
            colResult = loadPricelistsForItem(sPurpose, sPricingOrg, oItem);
            // The map is cleared before the new entry is added: with 3 pricing orgs it is emptied
            // once it already holds 7 entries, so it never exceeds 7; one item's 2 purposes times
            // 3 orgs fit.
            if (mapItemToViewResults.size() > 2 * getPricingOrgCollection().size())  //keep the cache bounded
                mapItemToViewResults.clear();
            mapItemToViewResults.put(sKey, colResult);
        }

        return colResult;
    }

    private Collection<YPMPricedLineByPricelist> loadPricelistsForItem(String sPurpose,
                                                                       String sPricingOrg,
                                                                       YFS_Item oItem) {
        LOG.beginTimer("loadPricelistsForItem");
        LOG.debug("Purpose="+sPurpose);
        // Each call prices as of the current database date rather than tsPricingDate.
        YCMPricelistPricingInput input = new YCMPricelistPricingInput(ctx,
                                                      ctx.getDBDate(),
                                                      sPricingOrg);
        if (YFCCommon.equals(sPurpose, PURPOSE_ENTITLEMENT)) {
            // The seller list comes from the first input built for this pricing org; later inputs
            // are overwritten with that remembered list.
            if (!mapPricingOrgToSellers.containsKey(sPricingOrg))
                mapPricingOrgToSellers.put(sPricingOrg, input.getSpecificSellerOrgsToConsider());

            input.setSpecificSellerOrgsToConsider(mapPricingOrgToSellers.get(sPricingOrg));
        } else if (YFCCommon.equals(sPurpose, PURPOSE_LIST_PRICE)) {
            // List-price lookups do not restrict sellers and ask only for pricelists marked for
            // list price.
            input.setSpecificSellerOrgsToConsider(null);
            input.setMarkedForListPrice("Y");
        } else {
        	// Any other purpose is rejected, with the purpose attached to the exception.
        	YFCException ex = new YFCException(new RuntimeException());
        	ex.setAttribute("Purpose", sPurpose);
        	throw ex;
        }
        // Exactly one item is added, so the first priced line of the output is this item's line.
        input.addItemToList(oItem.getItem_Group_Code(),
                oItem.getItem_Id(),
                oItem.getUom(),
                "");
        YPMPricelistPrices output = YPMFactory.getInstance().getPricelistPricer().getPricelistPrices(ctx, input);
        YPMPricelistPricedLine line = (YPMPricelistPricedLine) output.getPricedLineList().get(0);
        Collection colResult = line.getPricedLineByPricelist();
        LOG.endTimer("loadPricelistsForItem");
        return colResult;
    }

    /**
     * Joins purpose, pricing org, item organization, group, id and unit of measure with colons,
     * e.g. "01:ORG1:CAT1:PROD:ITEM1:EACH".
     */
    private String getCacheKey(String sPurpose, String pricingOrg, YFS_Item item) {
        StringBuilder sb = new StringBuilder();
        sb.append(sPurpose).append(':').append(pricingOrg).append(':')
                .append(item.getOrganization_Code()).append(':')
                .append(item.getItem_Group_Code()).append(':')
                .append(item.getItem_Id()).append(':')
                .append(item.getUom());
        return sb.toString();
    }

    private void loadBundlePrice(YFS_Item oItem) {
        LOG.beginTimer("loadBundlePrice");
        Map<String, Double> mapReturn = new HashMap<>();

        YFCDataBuf dataBuf = new YFCDataBuf();
        dataBuf.append("EnterpriseCode", "DEFAULT");
        // The rule is read for the enterprise code "DEFAULT", not the item's organization.
        String sRuleValue = YSCRuleCacheManager.getInstance().getRuleValue(ctx,
                                                                           dataBuf,
                                                                           "",
                                                                           "USE_DEPRECATED_PRICING_ENGINE");
        if (!YFCCommon.equals(sRuleValue, "Y")) {
            //Bundle prices are determined only when the deprecated pricing engine is not in use
            OMPPricingManager mgr = OMPFactory.getInstance().getPricingManager(ctx, "N");
            // Every pricing org is tried for every currency; when two orgs both price a currency,
            // the org met later in set order overwrites the "Price_" key.
            Iterator iterPricingOrgs = getPricingOrgCollection().iterator();
            while (iterPricingOrgs.hasNext()) {
                String sPricingOrg = (String) iterPricingOrgs.next();
                Iterator iterCurrencies = getCurrencies().iterator();

                while (iterCurrencies.hasNext()) {
                    String sCurrency = (String) iterCurrencies.next();
                    Double dPrice = mgr.determinePriceForBundleParent(ctx,
                                              sPricingOrg,
                                              "",
                                              sCurrency,
                                              tsPricingDate,
                                              null,
                                              oItem);
                    if (dPrice != null)
                        mapReturn.put("Price_" + sCurrency,
                                      dPrice);
                }
            }
        }
        // The map is stored even when empty or when the deprecated engine is in use, so the item
        // records a result in every case.
        addBundleResultToCache(oItem, mapReturn);
        LOG.endTimer("loadBundlePrice");
    }

    /**
     * Builds "Price_<currency>" keys from list-price pricelists; bundles instead return the bundle
     * map kept on the item.
     */
    public Map<String, Double> getPriceCurrencyMapForItem(YFS_Item oItem) {
        Map<String, Double> mapResults = new HashMap<>();

        if (isBundle(oItem))
            return getPriceForBundle(oItem);

        Iterator iterPricingOrgs = getPricingOrgCollection().iterator();
        while (iterPricingOrgs.hasNext()) {
            String sPricingOrg = (String) iterPricingOrgs.next();
            //Process result for list prices recorded by currency
            Collection<YPMPricedLineByPricelist> colPricelists = getPricelistsForItem(PURPOSE_LIST_PRICE, sPricingOrg, oItem);
            // The maximum is tracked per currency within one pricing org; e.g. USD prices 10, 15
            // and 12 give 15, and a price not above -1 is never recorded.
            Map<String, Double> mapCurrencyMaxPrice = new HashMap<>();
            for (Iterator i = colPricelists.iterator(); i.hasNext(); ) {
                YPMPricedLineByPricelist pricelist = (YPMPricedLineByPricelist) i.next();
                String sCurrency = pricelist.getPricelist_Header().getCurrency();
                Double dCurMax = mapCurrencyMaxPrice.get(sCurrency);

                if (dCurMax == null)
                    dCurMax = new Double(dInitialMax.doubleValue());

                if (YFCDoubleUtils.greaterThan(pricelist.getUnit_Price(), dCurMax)) {
                    dCurMax = pricelist.getUnit_Price();
                    mapCurrencyMaxPrice.put(sCurrency, dCurMax);
                }
            }

            // Values from a later pricing org replace what an earlier org wrote for the same
            // currency; no maximum is taken across orgs.
            for (Iterator i = mapCurrencyMaxPrice.keySet().iterator(); i.hasNext(); ) {
                String sCurrency = (String) i.next();
                Double dPrice = mapCurrencyMaxPrice.get(sCurrency);
                if (dPrice != null)
                    mapResults.put("Price_" + sCurrency,
                                   dPrice);
            }
        }

        return mapResults;
    }

    /**
     * Prefixes each key with "Bundle", turning "Price_USD" into "BundlePrice_USD", the field the
     * bundle range query searches.
     */
    private Map<String, Double> createBundlePricingCurrencyMap(Map<String, Double> mapPriceCurrencyResults) {
        Map<String, Double> mapBundleSpecific = new HashMap<>();
        Iterator iterResults = mapPriceCurrencyResults.keySet().iterator();
        while (iterResults.hasNext()) {
            String sKey = (String) iterResults.next();
            mapBundleSpecific.put("Bundle"+sKey,
                                  mapPriceCurrencyResults.get(sKey));
        }
        return mapBundleSpecific;
    }

    /**
     * Index values for each entitled pricelist, keyed "<pricelist org>_<pricelist name>" with its
     * unit price; for bundles the map starts with the BundlePrice_ entries and pricelist keys are
     * added alongside.
     */
    public Map<String, Double> getPricelistMapForItem(YFS_Item oItem) {
        Map<String, Double> mapResults = new HashMap<>();

        //Bundle support
        if (isBundle(oItem)) {
            Map<String, Double> mapBundlePriceResults = getPriceForBundle(oItem);
            mapResults = createBundlePricingCurrencyMap(mapBundlePriceResults);
        }
        //End Bundle support

        for (Iterator i = getPricingOrgCollection().iterator(); i.hasNext(); ) {
            String sPricingOrg = (String) i.next();

            for (Iterator j = getPricelistsForItem(PURPOSE_ENTITLEMENT, sPricingOrg, oItem).iterator();
                 j.hasNext(); ) {
                YPMPricedLineByPricelist pricelist = (YPMPricedLineByPricelist) j.next();
                YPM_Pricelist_Header header = pricelist.getPricelist_Header();
                // A pricelist seen again through another pricing org overwrites the same key.
                mapResults.put(getPricelistIndexFieldName(header), pricelist.getUnit_Price());
            }
        }

        return mapResults;
    }

    /**
     * Field name for one pricelist, e.g. organization "SELLER1" and pricelist "Retail" give
     * "SELLER1_Retail".
     */
    private static String getPricelistIndexFieldName(YPM_Pricelist_Header oHeader) {
        return oHeader.getOrganization_Code() + "_" + oHeader.getPricelist_Name();
    }

    private Map<String, Double> getPriceForBundle(YFS_Item oItem) {
        // Returns the cached bundle price, loading it first if needed
        Map<String, Double> mapResults = getBundleResultFromCache(oItem);
        if (mapResults == null) {
            loadBundlePrice(oItem);
            mapResults = getBundleResultFromCache(oItem);
        }
        return mapResults;
    }

    /**
     * For every known currency, finds the pricelists assigned to the customer for the given
     * pricing org, address and date, then matches items indexed under any of those pricelist
     * names; the passed date is used, not the manager's own pricing date.
     */
    public Query getQueryForAllPricelistsAssignedToCustomer(String sLocale,
                                                            String sPricingOrg,
                                                            YTimestamp tsPricingDate,
                                                            YFS_Person_Info oPricingAddress,
                                                            YFS_Customer oCustomer,
                                                            Double dFrom,
                                                            Double dTo) {
        List listAllPricelists = new ArrayList();
        Iterator iterCurrencies = getCurrencies().iterator();
        while (iterCurrencies.hasNext()) {
            String sCurrency = (String) iterCurrencies.next();
            LOG.debug("Determining Pricelists for " + sCurrency);
            LOG.beginTimer("getAssignedPricelistHeaderList");
            YCMSearchPricelistInput searchInput = new YCMSearchPricelistInput(sPricingOrg,
                                                                              tsPricingDate,
                                                                              oPricingAddress,
                                                                              oCustomer,
                                                                              sCurrency);
            List<YPM_Pricelist_Header> listPricelists = YPMFactory.getInstance().getPricelistSearcher().getAssignedPricelistHeaderList(ctx, searchInput);
            LOG.endTimer("getAssignedPricelistHeaderList");
            listAllPricelists.addAll(listPricelists);
        }
        // Every currency's pricelists go into one OR query on the pricelist-name field taken from
        // the index configuration.
        return createQueryForPricelists(sLocale, listAllPricelists);
    }

    public Query getRangeQueryForAllPricelistsAssignedToCustomer(String sLocale,
                                                                 String sPricingOrg,
                                                                 YTimestamp tsPricingDate,
                                                                 String sCurrency,
                                                                 YFS_Person_Info oPricingAddress,
                                                                 YFS_Customer oCustomer,
                                                                 Double dFrom,
                                                                 Double dTo) {
        // Without a currency neither the pricelists nor the bundle field can be chosen, so null is
        // returned.
        if (YFCCommon.isVoid(sCurrency)) {
            LOG.debug("Not building range query for pricing since currency not passed");
            return null;
        }

        YCMCatalogIndexQueryManager mgrQuery = new YCMCatalogIndexQueryManager(ctx, sLocale);
        List<Query> listQueries = new ArrayList<>();

        YCMSearchPricelistInput searchInput = new YCMSearchPricelistInput(sPricingOrg,
                tsPricingDate,
                oPricingAddress,
                oCustomer,
                sCurrency);
        List<YPM_Pricelist_Header> listPricelists = YPMFactory.getInstance().getPricelistSearcher().getAssignedPricelistHeaderList(ctx, searchInput);
        // Only pricelists in this one currency are searched, unlike the query over all currencies.
        Query queryPricelist = createRangeQueryForPricelists(sLocale, dFrom, dTo, listPricelists);

        if(queryPricelist != null)
            listQueries.add(queryPricelist);

        // A missing bound becomes "*", an open end; e.g. dFrom 10 and no dTo searches
        // BundlePrice_USD from the padded 10 upward.
        String sFrom = (dFrom != null) ? YCMCatalogIndexPricingBuilder.padNumber(dFrom) : "*";
        String sTo = (dTo != null) ? YCMCatalogIndexPricingBuilder.padNumber(dTo) : "*";
        listQueries.add(mgrQuery.getRangeQuery(getBundlePriceLiteralForCurrency(sCurrency),
                sFrom,
                sTo,
                true));

        if (LOG.isDebugEnabled())
            LOG.debug("Queries for pricing: " + listQueries);

        // The bundle query is always present, so a null pricelist query leaves one query, returned
        // without an OR wrapper.
        if (listQueries.size() == 1)
            return listQueries.get(0);

        return mgrQuery.mergeQueryListOR(listQueries);
    }

    /**
     * Builds one range query per pricelist on its own "<org>_<name>" field and ORs them, so a
     * price within range in any assigned pricelist matches.
     */
    private Query createRangeQueryForPricelists(String sLocale,
                                                Double dFrom,
                                                Double dTo,
                                                List listAllPricelists) {
        YCPSearchIndexQueryManager mgrQuery = new YCMCatalogIndexQueryManager(ctx, sLocale);

        List<Query> listQueries = new ArrayList<>();

        Iterator iterPricelists = listAllPricelists.iterator();
        while (iterPricelists.hasNext()) {
            YPM_Pricelist_Header oPricelist = (YPM_Pricelist_Header) iterPricelists.next();
            listQueries.add(createQuery(mgrQuery, oPricelist, dFrom, dTo));
        }
        return mgrQuery.mergeQueryListOR(listQueries);
    }

    private Query createQueryForPricelists(String sLocale, List listAllPricelists) {
        YCPSearchIndexQueryManager mgrQuery = new YCMCatalogIndexQueryManager(ctx, sLocale);

        List<Query> listQueries = new ArrayList<>();
        String sIndexFieldName = YCMSearchIndexConfigManager.getInstance(ctx).getIndexFieldNameForAttribute("Pricelist_Header",
                                                                                                            "PricelistName");
        Iterator iterPricelists = listAllPricelists.iterator();
        while (iterPricelists.hasNext()) {
            YPM_Pricelist_Header oPricelist = (YPM_Pricelist_Header) iterPricelists.next();
            listQueries.add(mgrQuery.createQuery(sIndexFieldName, getPricelistIndexFieldName(oPricelist)));
        }
        return mgrQuery.mergeQueryListOR(listQueries);
    }

    /**
     * Bounds are padded by the same routine used for the bundle range; an absent bound stays null
     * here rather than becoming "*".
     */
    private Query createQuery(YCPSearchIndexQueryManager mgrQuery, YPM_Pricelist_Header oPricelist, Double dFrom, Double dTo) {
        String sFrom = null;
        String sTo = null;
        if (dFrom != null)
            sFrom = YCMCatalogIndexPricingBuilder.padNumber(dFrom);
        if (dTo != null)
            sTo = YCMCatalogIndexPricingBuilder.padNumber(dTo);

        return mgrQuery.getRangeQuery(getPricelistIndexFieldName(oPricelist),
                sFrom,
                sTo,
                true);
    }
}
