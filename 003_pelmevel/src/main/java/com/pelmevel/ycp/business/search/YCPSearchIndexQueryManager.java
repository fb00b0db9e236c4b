package com.pelmevel.ycp.business.search;

import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.util.Version;

/**
 * Utility class for building Lucene index queries.
 */
public class YCPSearchIndexQueryManager {

    private Object oAnalyzer;

    private String sParserPath;

    private String sAnalyzerLocation;

    // //////////////////////////////////////////////////////////////////////////
    // Constructors
    // //////////////////////////////////////////////////////////////////////////

    protected YCPSearchIndexQueryManager() {
        super();
    }

    public YCPSearchIndexQueryManager(String sAnalyzer, String sParser) {
        super();
        this.sAnalyzerLocation = sAnalyzer;
        // The analyzer is built once per manager and handed to every parser this manager creates.
        oAnalyzer = YCPIndexSetBuilder.newAnalyzerInstance(sAnalyzerLocation);
        this.sParserPath = sParser;
    }

    public Query getRangeQuery(String fieldName, String lowVal, String highVal, boolean inclusive) {
        // The single flag applies to both ends of the range.
        return getRangeQuery(fieldName, lowVal, highVal, inclusive, inclusive);
    }

    /**
     * Creates a Range Query
     * 
     * @param fieldName
     * 
     * @param lowVal
     * @param highVal
     * @param includeLow
     * @param includeHigh
     */
    public static Query getRangeQuery(String fieldName, String lowVal, String highVal, boolean includeLow, boolean includeHigh) {
        // Terms are compared as text, not as numbers. For example, "2" falls after "10", so
        // numeric values must be padded to sort as numbers.
        TermRangeQuery rangeQuery = new TermRangeQuery(fieldName, lowVal, highVal, includeLow, includeHigh);
        return rangeQuery;
    }

    @SuppressWarnings("unchecked")
    public Query mergeQueryList(List<Query> queries, String sCondition) {
        // Any value other than MUST or SHOULD, including null, falls through to the MUST_NOT
        // merge.
        if (YFCCommon.equals(sCondition, "MUST")) {
            return mergeQueryListAND(queries);
        } else if (YFCCommon.equals(sCondition, "SHOULD")) {
            return mergeQueryListOR(queries);
        } else {
            return mergeQueryListNOT(queries);
        }
    }

    // //////////////////////////////////////////////////////////////////////////
    // Index Query Methods
    // //////////////////////////////////////////////////////////////////////////

    /**
     * Merges the given queries with an OR (SHOULD) operator.
     * 
     * @param queries
     *            A list of <code>Query</code> objects.
     * 
     * @return A <code>Query</code> object.
     */
    public Query mergeQueryListOR(List<Query> queries) {
        // contains full queries
        BooleanQuery bQuery = new BooleanQuery();
        // An empty list yields a BooleanQuery with no clauses, which matches no documents.
        for (Iterator<Query> i = queries.iterator(); i.hasNext(); ) {
            bQuery.add(i.next(), BooleanClause.Occur.SHOULD);
        }
        return bQuery;
    }

    /**
     * Merges the given queries with an AND (MUST) operator.
     * 
     * @param queries
     *            The list of <code>Query</code> objects.
     * 
     * @return A <code>Query</code> object.
     */
    public Query mergeQueryListAND(List<Query> queries) {
        // contains full queries
        BooleanQuery bQuery = new BooleanQuery();
        for (Iterator<Query> i = queries.iterator(); i.hasNext(); ) {
            bQuery.add(i.next(), BooleanClause.Occur.MUST);
        }
        return bQuery;
    }

    /**
     * Merges the given queries with a NOT (MUST_NOT) operator.
     * 
     * @param queries
     *            The list of <code>Query</code> objects.
     * 
     * @return A <code>Query</code> object.
     */
    public Query mergeQueryListNOT(List<Query> queries) {
        // contains full queries
        BooleanQuery bQuery = new BooleanQuery();
        for (Iterator<Query> i = queries.iterator(); i.hasNext(); ) {
            // A BooleanQuery made only of MUST_NOT clauses matches nothing by itself. It has to be
            // combined with a positive clause.
            bQuery.add(i.next(), BooleanClause.Occur.MUST_NOT);
        }
        return bQuery;
    }

    /**
     * Create a boosted query for a given field name and field value. The
     * parsed query is added with the SHOULD condition.
     * 
     * @param fieldName
     *            The name of the field in the index.
     * @param fieldValue
     *            The field value to be searched for.
     * @param weight
     *            The boost to apply to the query.
     * 
     * @return A <code>Query</code> object representing a search conditions on
     *         the given field.
     */
    public Query createQuery(String fieldName, String fieldValue, float weight) {
        return createQuery(fieldName, fieldValue, "SHOULD", weight);
    }

    /**
     * Create a query for a given field name and field value. The parsed query
     * is added with the SHOULD condition.
     * 
     * @param fieldName
     *            The name of the field in the index.
     * @param fieldValue
     *            The field value to be searched for.
     * 
     * @return A <code>Query</code> object representing a search conditions on
     *         the given field.
     */
    public Query createQuery(String fieldName, String fieldValue) {
        return createQuery(fieldName, fieldValue, "SHOULD");
    }

    public static String replaceSlashForParsing(String fieldVale) {
        // Slashes are doubled first and the result is then escaped, so the order of the two steps
        // matters. A null value throws NullPointerException.
        String sRetVal = fieldVale.replaceAll("/", "//");
        sRetVal = QueryParser.escape(sRetVal);
        return sRetVal;
    }

    /**
     * Create a phrase query with the fieldValue.
     * 
     * @param fieldName
     * @param fieldValue
     * 
     * @return the phrase query
     */
    public Query createPhraseQuery(String fieldName, String fieldValue) {
        PhraseQuery oQuery = new PhraseQuery();
        // The value is added as one term without analysis, so it matches only that exact indexed
        // term.
        oQuery.add(new Term(fieldName, fieldValue));
        return oQuery;
    }

    /*
     * Create new Instance of parser 
     */
    @SuppressWarnings("unchecked")
    public static Object newQueryParser(String sParserPath, String sFieldName, Object oAnalyzer) {
        try {
            // Get the query parser.
            Class oParserClass = Class.forName(sParserPath);
            // construct the parser method.
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = Version.class;
            parameterTypes[1] = String.class;
            parameterTypes[2] = Analyzer.class;
            Constructor ct = oParserClass.getConstructor(parameterTypes);

            // construct the parser object.
            Object[] argsList = new Object[3];
            argsList[0] = YSCConstants.YSC_LUCENE_VERSION;
            argsList[1] = sFieldName;
            // If oAnalyzer is not an Analyzer, this cast fails and the failure is reported as
            // YCP85_0003.
            argsList[2] = (Analyzer) oAnalyzer;
            Object oParser = ct.newInstance(argsList);
            return oParser;
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0003");
            ex.setAttribute("FieldName", sFieldName);
            throw ex;
        }
    }

    /**
     * Create a query for a given field name and field value.
     * 
     * @param fieldName
     *            The name of the field in the index.
     * @param fieldValue
     *            The field value to be searched for.
     * @param condition
     *            The query parameter. Valid values are :
     *            SHOULD, MUST and MUST_NOT.
     * 
     * @return A <code>Query</code> object representing a search conditions on
     *         the given field.
     */
    @SuppressWarnings("unchecked")
    public Query createQuery(String fieldName, String fieldValue, String condition) {
        Query query = null;
        // A new parser is built on every call, so parser state is never shared between queries.
        Object parser = newQueryParser(sParserPath, fieldName, oAnalyzer);
        Class[] parameterTypes = new Class[1];
        parameterTypes[0] = String.class;
        Method oMethod;
        try {
            // parse is looked up by reflection, so the parser class only needs a public
            // parse(String) method.
            oMethod = parser.getClass().getMethod("parse", parameterTypes);
            Object[] argsList = new Object[1];
            argsList[0] = fieldValue;
            try {
                query = (Query) oMethod.invoke(parser, argsList);
            } catch (Exception e) {
                // YCP85_0002 - Unable to parse the term.
                YFCException ex = new YFCException(e, "YCP85_0002");
                ex.setAttribute("Term", fieldValue);
                throw ex;
            }
        } catch (NoSuchMethodException e) {
            throw new YFCException(e);
        }
        // The parsed query is wrapped so the condition takes effect. An unknown condition throws
        // YCP85_0004.
        return getBooleanQuery(query, condition);
    }

    /**
     * Create a query for a given field name and field value.
     * 
     * @param fieldName
     *            The name of the field in the index.
     * @param fieldValue
     *            The field value to be searched for.
     * @param condition
     *            The query parameter. Valid values are :
     *            SHOULD, MUST and MUST_NOT.
     * @param weight
     *            The boost to apply to the query.
     * 
     * @return A <code>Query</code> object representing a search conditions on
     *         the given field.
     */
    public Query createQuery(String fieldName, String fieldValue, String condition, float weight) {
        Query query = createQuery(fieldName, fieldValue, condition);
        // The boost is set on the wrapping BooleanQuery returned by createQuery, not on the inner
        // parsed query.
        query.setBoost(weight);

        return query;
    }

    /**
     * Append the newQuery to the existing search query with the SHOULD
     * condition, such that the search result will contain docs that are found
     * in either query.
     * 
     * @param existingQuery
     *            An existing search query
     * @param newQuery
     *            A new query to be appended to the existing query
     * 
     * @return The new merged query
     */
    public Query appendQuery(Query existingQuery, Query newQuery) {
        return appendQuery(existingQuery, newQuery, "SHOULD");
    }


    /**
     * Append the newQuery to the existing search query with the given
     * condition. If there is no existing query, the new query is returned.
     * 
     * @param existingQuery
     *            An existing search query
     * @param newQuery
     *            A new query to be appended to the existing query
     * @param condition
     *            The condition of the new query.
     * 
     * @return The new merged query
     */
    public Query appendQuery(Query existingQuery, Query newQuery, String condition) {
        // With no existing query, the condition is ignored and newQuery is returned unwrapped.
        if (existingQuery == null) {
            return newQuery;
        }
        // existingQuery must be a BooleanQuery, otherwise a ClassCastException is thrown. It is
        // changed in place and returned.
        BooleanQuery existingBooleanQuery = (BooleanQuery) existingQuery;
        Query newBooleanQuery = newQuery;
        existingBooleanQuery.add(newBooleanQuery, this.getBooleanClauseOccur(condition));
        return existingBooleanQuery;
    }

    /**
     * Wraps each query in a boolean query with its mapped condition and merges
     * the results.
     * 
     * @return the merged query
     */
    public Query mergeBooleanQueries(Map<Query, String> queryMap) {
        Query finalQuery = new BooleanQuery();
        // One wrapper is built per map key, so the iteration order of the map decides the clause
        // order.
        BooleanQuery[] query = new BooleanQuery[queryMap.size()];
        Set set = queryMap.keySet();
        int count = 0;
        for (Iterator i = set.iterator(); i.hasNext(); ) {
            Query q = (Query) i.next();
            BooleanQuery bq = new BooleanQuery();
            bq.add(q, getBooleanClauseOccur(queryMap.get(q)));
            query[count] = bq;
            count++;
        }
        // The clauses of all wrappers are combined into a single BooleanQuery. The new
        // BooleanQuery assigned above is discarded.
        finalQuery = Query.mergeBooleanQueries(query);
        return finalQuery;
    }

    public Query getBooleanQuery(Query query, String condition) {
        BooleanQuery bq = new BooleanQuery();
        // An unknown condition throws here, before any clause is added.
        BooleanClause.Occur occur = getBooleanClauseOccur(condition);
        bq.add(query, occur);
        return bq;
    }

    /**
     * Maps SHOULD, MUST and MUST_NOT to the matching clause occurrence; any
     * other condition is rejected.
     * 
     * @param condition
     * @return the clause occurrence
     */
    private BooleanClause.Occur getBooleanClauseOccur(String condition) {
        BooleanClause.Occur occur = null;
        if (YFCCommon.equals(condition, "SHOULD")) {
            occur = BooleanClause.Occur.SHOULD;
        } else if (YFCCommon.equals(condition, "MUST")) {
            occur = BooleanClause.Occur.MUST;
        } else if (YFCCommon.equals(condition, "MUST_NOT")) {
            occur = BooleanClause.Occur.MUST_NOT;
        } else {
            YFCException ex = new YFCException("YCP85_0004");
            ex.setAttribute("Condition", condition);
            throw ex;
        }
        return occur;
    }


    /**
     * Retrieve the index string for a given {@link YTimestamp} instance.
     * 
     * @return the timestamp as a string, or "null" if none is given
     */

    public String getSearchIndexDateFormat(YTimestamp tsDate) {
        // Returns the four-letter string "null", not a null reference, so the result can always be
        // used as a term.
        if (tsDate == null) return "null";
        return tsDate.toString();
    }
}
