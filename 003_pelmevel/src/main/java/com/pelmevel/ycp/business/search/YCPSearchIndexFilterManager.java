/*
 * Builds Lucene filters and combines them with boolean clauses. It wraps range queries as filters,
 * makes term filters, and runs a term filter against an index to get matching document ids. The
 * class holds no state, so each method stands alone.
 */
package com.pelmevel.ycp.business.search;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.search.filters.YCPBooleanFilter;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.DocIdSet;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.FilterClause;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.QueryWrapperFilter;
import org.apache.lucene.search.TermsFilter;
import org.apache.lucene.util.OpenBitSet;

public class YCPSearchIndexFilterManager {

    public YCPSearchIndexFilterManager() {
    }

    /**
     * An empty list gives null and a single filter is returned as is. Otherwise each filter
     * becomes a MUST clause, so a document must pass all of them.
     */
    public Filter andFilters(List<Filter> filters) {
        if (filters.size() == 0) {
            return null;
        }
        if (filters.size() == 1) {
            return filters.get(0);
        }
        YCPBooleanFilter bFilter = new YCPBooleanFilter();
        for (int i = 0; i < filters.size(); i++) {
            bFilter.add(new FilterClause(filters.get(i), BooleanClause.Occur.MUST));
        }
        return bFilter;
    }

    /**
     * As with andFilters, but with SHOULD clauses, so passing any one filter is enough.
     */
    public Filter orFilters(List<Filter> filters) {
        if (filters.size() == 0) {
            return null;
        }
        if (filters.size() == 1) {
            return filters.get(0);
        }
        YCPBooleanFilter bFilter = new YCPBooleanFilter();
        for (int i = 0; i < filters.size(); i++) {
            bFilter.add(new FilterClause(filters.get(i), BooleanClause.Occur.SHOULD));
        }
        return bFilter;
    }

    /**
     * Even a single filter is wrapped here, since returning it unchanged would keep its matches
     * rather than exclude them.
     */
    public Filter notFilters(List<Filter> filters) {
        if (filters.size() == 0) {
            return null;
        }
        YCPBooleanFilter bFilter = new YCPBooleanFilter();
        for (int i = 0; i < filters.size(); i++) {
            bFilter.add(new FilterClause(filters.get(i), BooleanClause.Occur.MUST_NOT));
        }
        return bFilter;
    }

    /**
     * The one inclusive flag applies to both ends of the range.
     */
    public Filter getRangeFilter(String fieldName, String lowVal, String highVal, boolean inclusive) {
        return getRangeFilter(fieldName, lowVal, highVal, inclusive, inclusive);
    }

    public Filter getRangeFilter(String fieldName, String lowVal, String highVal, boolean includeLow, boolean includeHigh) {
        Query rangeQuery = YCPSearchIndexQueryManager.getRangeQuery(fieldName, lowVal, highVal, includeLow, includeHigh);
        return getQueryFilter(rangeQuery);
    }

    /**
     * Gets a reader from the searcher for the path, computes the matching set and closes the
     * reader. Any failure is rethrown under code YCP85_0012.
     */
    public DocIdSet getDocIdSet(YFSContext ctx, Map<String, String> termsMap, String searchIndexPath) {
        IndexReader reader = YCPSearchIndexManager.getSearcher(searchIndexPath).getIndexReader();
        Filter filter = getTermFilter(termsMap);
        DocIdSet docIdSet = null;
        try {
            docIdSet = filter.getDocIdSet(reader);
            reader.close();
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0012");
            throw ex;
        }
        return docIdSet;
    }

    /**
     * Same flow as the map version but with one term, and the field name and value are attached to
     * the error.
     */
    public DocIdSet getDocIdSet(String fieldName, String fieldValue, String searchIndexPath) {
        IndexReader reader = YCPSearchIndexManager.getSearcher(searchIndexPath).getIndexReader();
        Filter filter = getTermFilter(fieldName, fieldValue);
        DocIdSet docIdSet = null;
        try {
            docIdSet = filter.getDocIdSet(reader);
            reader.close();
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0012");
            ex.setAttribute("FieldName", fieldName);
            ex.setAttribute("FieldValue", fieldValue);
            throw ex;
        }
        return docIdSet;
    }

    /**
     * The caller owns the reader passed in, and it is not closed here.
     */
    public DocIdSet getDocIdSet(String fieldName, String fieldValue, IndexReader reader) {
        Filter filter = getTermFilter(fieldName, fieldValue);
        DocIdSet docIdSet = null;
        try {
            docIdSet = filter.getDocIdSet(reader);
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0012");
            ex.setAttribute("FieldName", fieldName);
            ex.setAttribute("FieldValue", fieldValue);
            throw ex;
        }
        return docIdSet;
    }

    public Filter getQueryFilter(Query query) {
        QueryWrapperFilter filter = new QueryWrapperFilter(query);
        return filter;
    }

    /**
     * Adds one term per map entry. The resulting TermsFilter matches documents that hold any of
     * the terms. Because map keys are unique, each field contributes only one value.
     */
    public Filter getTermFilter(java.util.Map<String, String> termsMap) {
        TermsFilter filter = new TermsFilter();
        Iterator<String> i = termsMap.keySet().iterator();
        while (i.hasNext()) {
            String key = i.next();
            filter.addTerm(new Term(key, termsMap.get(key)));
        }
        return filter;
    }

    public Filter getTermFilter(String fieldName, String fieldValue) {
        TermsFilter filter = new TermsFilter();
        filter.addTerm(new Term(fieldName, fieldValue));
        return filter;
    }

    /**
     * Returns the given set itself when it is an OpenBitSet and null otherwise, so callers must
     * handle null.
     */
    public static OpenBitSet getBitSet(DocIdSet docIdSet) {
        if (docIdSet instanceof OpenBitSet) {
            OpenBitSet obs = new OpenBitSet();
            obs = (OpenBitSet) docIdSet;
            return obs;
        }
        return null;
    }
}
