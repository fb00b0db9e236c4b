/*
 * Builds the Lucene query for a catalog item search. It combines three parts: a LastTerm searched
 * across every searchable field; each child term of the input element, mapped either to its
 * IndexFieldName or to all searchable fields, with per-word synonym expansion; and a filter built
 * from the item element's validity and sold-separately settings. buildQuery loads the searchable
 * field list that buildQueryForSearchableFields iterates, so buildQuery must run first. Each
 * per-term build refreshes the shared synonymMap before addSynonyms reads it.
 */
package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.search.YCPSearchIndexQueryManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;

public class YCMCatalogIndexQueryBuilder {

    private static YFCLogCategory cat = YFCLogCategory.instance(YCMCatalogIndexQueryBuilder.class);

    /**
     * Rebuilt for every term by buildQueryForSearchableFields, so it only holds synonyms of the
     * term currently being turned into a query.
     */
    private Map<String, List<String>> synonymMap;
    private YCPSearchIndexQueryManager queryManager;
    public String lastTerm;
    /**
     * Stays null until buildQuery loads it from the search index configuration.
     */
    private List<YCMSearchAttribute> searchableFields;
    private YFCElement termsElement;
    private String locale;
    private YFSContext oEnv;

    public YCMCatalogIndexQueryBuilder(YFSContext ctx, YFCElement inelem, String localeCode) {
        locale = localeCode;
        lastTerm = inelem.getAttribute("LastTerm");
        termsElement = inelem;
        oEnv = ctx;
        // The analyzer and query parser classes come from the index configuration for this locale,
        // so parsing matches how the fields were indexed.
        queryManager = new YCPSearchIndexQueryManager(YCMSearchIndexConfigManager.getInstance(oEnv).getAnalyzerClass(oEnv, locale), YCMSearchIndexConfigManager.getInstance(oEnv).getQueryParserClass(oEnv,
                                                                                                                                                                                                    locale));
    }

    public Query buildQuery(YFCElement itemElement) {
        cat.beginTimer("buildQuery");
        cat.debug(termsElement.getString());
        // Used only to resolve the catalog organization when deciding whether a term aimed at a
        // named field must be zero-padded.
        YFS_Organization oCallingOrg = YCMSearchCatalogIndexManager.getCallingOrganization(oEnv, itemElement);
        BooleanQuery bqQuery = new BooleanQuery();
        Query query1;

        Query finalQuery = null;
        Query conditionsQuery = null;
        Query lastTermQuery = null;
        // Maps each sub-query to the clause it takes in the merge (SHOULD, MUST, MUST_NOT). Keys
        // are Query objects, so two terms that build equal queries leave one entry, carrying the
        // later condition.
        Map<Query, String> queryMap = new HashMap<Query, String>();
        Map<Query, String> groupedQueryMap = new HashMap<Query, String>();
        List<Query> listProductCodeQueries = new ArrayList<Query>();

        searchableFields = YCMSearchIndexConfigManager.getInstance(oEnv).getSearchableIndexFieldList();

        //LastTerm has to be applied to every searchable field.
        if (!YFCCommon.isVoid(lastTerm)) {
            // LastTerm has no field name or weight, so it searches every searchable field at its
            // default weight as an optional clause.
            query1 = buildQueryForSearchableFields(lastTerm, null, "SHOULD", null, oCallingOrg);
            lastTermQuery = query1;
            queryMap.put(query1, "SHOULD");
        }

        // Stays true only if every child term has Condition MUST_NOT, and also when there are no
        // child terms at all.
        boolean allMustNot = true;
        //Get all the terms from the input xml and map them to the corresponding indexfield and build a map   
        Iterator<YFCElement> i = termsElement.getChildren();
        while (i.hasNext()) {
            YFCElement term = (YFCElement) i.next();
            Double dWeight = null;
            if (term.hasAttribute("Weight")) {
                // A term's Weight replaces the configured default weight of every field it is
                // searched in.
                dWeight = term.getDoubleAttribute("Weight");
            }
            if (!YFCCommon.equals(term.getAttribute("Condition"), "MUST_NOT")) {
                allMustNot = false;
            }

            //If there is a terms-indexfield mapping then use it
            query1 = buildQueryForSearchableFields(term.getAttribute("Value"), term.getAttribute("IndexFieldName"), "SHOULD", dWeight, oCallingOrg);
            // The clause inside the term query is always SHOULD. The term's own Condition,
            // defaulting to SHOULD, decides how the term joins the other terms in the merge.
            queryMap.put(query1, term.getAttribute("Condition", "SHOULD"));
        }

        //Add the additional conditions
        //Ex. effective date range, IsItemSuperseded, IsSoldSeparately, ExcludeChildItemsOfModelItems
        conditionsQuery = getConditionsQuery(itemElement);

        // Usual path: all term queries are merged into one group that must match, and the
        // conditions filter must match as well.
        if (!allMustNot) {
            if (!queryMap.isEmpty()) {
                query1 = queryManager.mergeBooleanQueries(queryMap);
                groupedQueryMap.put(query1, "MUST");
            }
            if (conditionsQuery != null) {
                groupedQueryMap.put(conditionsQuery, "MUST");
            }
            finalQuery = queryManager.mergeBooleanQueries(groupedQueryMap);
        }
        else {
            // When every term is MUST_NOT, there is no group with a positive clause to require.
            // LastTerm and the conditions are therefore added as MUST clauses beside the
            // prohibited terms in one flat merge.
            if (lastTermQuery != null) {
                queryMap.put(lastTermQuery, "MUST");
            }
            // getConditionsQuery always adds a sold-separately clause, so the value put here is
            // the merged filter.
            queryMap.put(conditionsQuery, "MUST");
            finalQuery = queryManager.mergeBooleanQueries(queryMap);
        }
        // A null merge result aborts the search with error YCM85_036 rather than running an empty
        // query.
        if (finalQuery == null) {
            YFCException ex = new YFCException("YCM85_036");
            throw (ex);
        }
        cat.debug("Query: " + finalQuery.toString());
        cat.endTimer("buildQuery");
        return finalQuery;
    }

    /**
     * This function parses the item input (itemElement) and builds the condition queries for the
     * IgnoreInvalidItems, IsItemSuperseded, IsSoldSeparately and ExcludeChildItemsOfModelItems settings.
     */
    private Query getConditionsQuery(YFCElement itemElement) {

        List<Query> conditionQueryList = new ArrayList<Query>();
        Query conditionsQuery = null;

        // The database's current date, in index date format, is the shared bound for both
        // effective-date ranges.
        String sDate = queryManager.getSearchIndexDateFormat(oEnv.getDBDate().getYTimestamp());

        List<Query> listValidity = new ArrayList<Query>();
        //Add query on EffectiveStartDate only if IgnoreInvalidItems = true

        if (itemElement.getBooleanAttribute("IgnoreInvalidItems", true)) {
            List listEffectiveStartQueries = new ArrayList<Query>();
            // The start date must lie between the lowest timestamp and now, inclusive. Otherwise
            // the field must hold the term "null".
            listEffectiveStartQueries.add(queryManager.getRangeQuery("Item.EffectiveStartDate",
                                                                     queryManager.getSearchIndexDateFormat(YTimestamp.getLowTimestamp()), sDate, true));
            listEffectiveStartQueries.add(queryManager.createQuery("Item.EffectiveStartDate", "null"));
            Query qEffectiveStart = queryManager.mergeQueryListOR(listEffectiveStartQueries);

            //Add query on Effectiveenddate only if IgnoreInvalidItems = true
            List listEffectiveEndQueries = new ArrayList<Query>();
            listEffectiveEndQueries.add(queryManager.getRangeQuery("Item.EffectiveEndDate",
                                                                   sDate, queryManager.getSearchIndexDateFormat(YTimestamp.getHighTimestamp()), true));
            listEffectiveEndQueries.add(queryManager.createQuery("Item.EffectiveEndDate", "null"));
            Query qEffectiveEnd = queryManager.mergeQueryListOR(listEffectiveEndQueries);

            List listEffectiveDate = new ArrayList<Query>();
            listEffectiveDate.add(qEffectiveStart);
            listEffectiveDate.add(qEffectiveEnd);
            // Both the start-date and end-date tests must pass for an item to count as currently
            // effective.
            Query qEffective = queryManager.mergeQueryListAND(listEffectiveDate);
            listValidity.add(qEffective);
        }

        // The superseded test goes into the same OR list as the date test, so an item passes if
        // either one matches.
        if (itemElement.getAttribute("IsItemSuperseded") != null) {
            listValidity.add(queryManager.createQuery("Item.IsItemSuperseded", itemElement.getAttribute("IsItemSuperseded")));
        }
        if (listValidity.size() > 0) {
            conditionQueryList.add(queryManager.mergeQueryListOR(listValidity));
        }

        // An explicit IsSoldSeparately value filters on exactly that value. Otherwise items with
        // "Y" or the term "null" are accepted.
        if (itemElement.getAttribute("IsSoldSeparately") != null) {
            //            isSoldSeparately validity flag has been requested separately
            conditionQueryList.add(queryManager.createQuery("Item.IsSoldSeparately", itemElement.getAttribute("IsSoldSeparately")));
        }
        else {
            //When the IsItemSoldSeparately is not requested, check ISSOLDSEPARATELY=Y OR ISSOLDSEPARATELY='null'
            List<Query> soldSeparatelyList = new ArrayList<Query>();
            soldSeparatelyList.add(queryManager.createQuery("Item.IsSoldSeparately", "Y"));
            soldSeparatelyList.add(queryManager.createQuery("Item.IsSoldSeparately", "null"));
            Query soldSeparatelyQuery = queryManager.mergeQueryListOR(soldSeparatelyList);

            conditionQueryList.add(soldSeparatelyQuery);
        }

        // ExcludeChildItemsOfModelItems defaults to false. When it is true, only items whose
        // Item.Model is the term "null" remain.
        if (itemElement.getBooleanAttribute("ExcludeChildItemsOfModelItems", false)) {
            conditionQueryList.add(queryManager.createQuery("Item.Model", "null"));
        }

        // Always true here, because one sold-separately clause is added on every path, so the
        // method never returns null.
        if (conditionQueryList.size() > 0) {
            conditionsQuery = queryManager.mergeQueryListAND(conditionQueryList);
        }
        return conditionsQuery;
    }

    /**
     * This method generates query for each word/phrases.
     */
    private Query buildQueryForSearchableFields(String term, String indexFieldName, String sCondition, Double dWeight, YFS_Organization oCallingOrg) {
        Query finalQuery = null;

        // Refreshes the shared map for this term; addSynonyms below reads it.
        synonymMap = buildSynonymMap(oEnv, term, locale);

        //Use the terms-fieldname mapping only when fieldname is not blank
        if (YFCCommon.isVoid(indexFieldName)) {
            List listQueries = new ArrayList<Query>();

            Iterator<YCMSearchAttribute> i = searchableFields.iterator();
            while (i.hasNext()) {
                YCMSearchAttribute searchableField = (YCMSearchAttribute) i.next();
                // For example, Weight 2.0 on the term replaces each field's dDefaultWeight with
                // 2.0 for every field.
                float fWeight = (float) searchableField.dDefaultWeight;
                if (dWeight != null) {
                    fWeight = dWeight.floatValue();
                }
                Query query = queryManager.createQuery(searchableField.sIndexFieldName, term, "SHOULD", fWeight);
                // Expansion happens only for fields that allow synonyms and only when some word of
                // the term has synonyms.
                if (searchableField.bUseSynonyms && synonymMap.size() > 0) {
                    query = addSynonyms(query, term, searchableField);
                }
                listQueries.add(query);
            }
            finalQuery = queryManager.mergeQueryListOR(listQueries);

        }
        else {
            //Numeric data types are stored with padded zeros and the search items should also be padded with zeros.
            //If the indexfieldname has to be padded with zeros, search term should also be padded
            YFS_Attribute oAttr = YCMSearchIndexConfigManager.getInstance(oEnv).getYfsAttributeForIndexFieldName(oEnv, oCallingOrg.getCatalog_Organization_Code(), indexFieldName);
            if (oAttr != null) {
                // Decimal and integer attributes are indexed zero-padded, so the term is padded
                // the same way. For example, "42" becomes "0000000000000042.00"; a non-numeric
                // term comes back unchanged.
                if (YFCCommon.equals(oAttr.getData_Type(), YCMConstants.YCM_ATTRIBUTE_DATA_TYPE_DECIMAL) || YFCCommon.equals(oAttr.getData_Type(), YCMConstants.YCM_ATTRIBUTE_DATA_TYPE_INTEGER)) {
                    term = YCMCatalogIndexPricingBuilder.padNumber(term);
                }
            }
            // Callers always pass "SHOULD" as sCondition; the explicit weight, when given, goes to
            // the weighted createQuery.
            if (dWeight != null) {
                finalQuery = queryManager.createQuery(indexFieldName, term, sCondition, (float) dWeight.floatValue());
            }
            else {
                finalQuery = queryManager.createQuery(indexFieldName, term, sCondition);
            }

            // Synonym expansion for a named field runs on the possibly padded term and needs that
            // field's search attribute to enable synonyms.
            YCMSearchAttribute attr = YCMSearchIndexConfigManager.getInstance(oEnv).getAttributeForIndexFieldName(indexFieldName);
            if (attr != null) {
                if (attr.bUseSynonyms) {
                    finalQuery = addSynonyms(finalQuery, term, attr);
                }
            }
        }
        return finalQuery;
    }

    private Query addSynonyms(Query query, String term, YCMSearchAttribute searchAttribute) {
        int i;
        // The term is split on single spaces. Every synonym of every word becomes its own query on
        // this attribute's field, whatever the query's original field.
        String[] words = term.split(" ");
        List<Query> synonymQueries = new ArrayList<Query>();
        for (i = 0; i < words.length; i++) {
            List<String> synonyms = (List<String>) synonymMap.get(words[i]);
            if (synonyms != null) {

                Iterator<String> j = synonyms.iterator();
                while (j.hasNext()) {
                    Query synonymWordQuery = queryManager.createQuery(searchAttribute.sIndexFieldName, (String) j.next());
                    synonymQueries.add(synonymWordQuery);
                }
            }
        }
        // The synonym alternatives are ORed together and then appended to the original query.
        query = queryManager.appendQuery(query, queryManager.mergeQueryListOR(synonymQueries));
        return query;
    }

    /**
     * Words with no synonyms are left out, and a repeated word keeps one entry since it maps to
     * the same key.
     */
    private Map<String, List<String>> buildSynonymMap(YFSContext ctx, String term, String locale) {
        Map<String, List<String>> synonymMap = new HashMap<String, List<String>>();
        int i = 0;
        String[] words = term.split(" ");
        for (i = 0; i < words.length; i++) {
            List<String> synonyms = getSynonyms(words[i], locale);
            if (synonyms != null && synonyms.size() > 0) {
                synonymMap.put(words[i], synonyms);
            }
        }
        return synonymMap;
    }

    private List<String> getSynonyms(String word, String locale) {
        // A new synonym manager is created for each word. Any exception it throws becomes
        // YCM85_037 carrying the failing word.
        YCMSearchSynonymManager synonymMgr = new YCMSearchSynonymManager();
        List<String> synonyms = new ArrayList<String>();
        try {
            synonyms = synonymMgr.getSynonymList(oEnv, word, locale);
        }
        catch (Exception e) {
            YFCException ex = new YFCException(e, "YCM85_037");
            ex.setAttribute("Word", word);
            throw (ex);
        }
        return synonyms;

    }
}
