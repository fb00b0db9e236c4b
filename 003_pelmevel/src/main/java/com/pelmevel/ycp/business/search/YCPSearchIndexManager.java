package com.pelmevel.ycp.business.search;

import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.DocIdSet;
import org.apache.lucene.search.DocIdSetIterator;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.OpenBitSet;
import org.apache.lucene.util.OpenBitSetDISI;

/**
 * Utility class for Lucene index search.
 */
public class YCPSearchIndexManager {

    private static YFCLogCategory cat = YFCLogCategory.instance(YCPSearchIndexManager.class);

    // //////////////////////////////////////////////////////////////////////////
    // Index Search Methods
    // //////////////////////////////////////////////////////////////////////////

    @Deprecated
    protected static TopDocs executeSearch(String sFullPath, IndexSearcher searcher, Query query, Filter filter, int pageSize, String sortField, Boolean sortDescending) {
        cat.beginTimer("executeSearch");
        if (cat.isDebugEnabled()) {
            cat.debug("Performing search on directory: " + sFullPath);
            cat.debug("Search query: " + query);
            cat.debug("Search filter: " + filter);
            cat.debug("Search page size: " + pageSize);
            cat.debug("Sort: " + sortField + ", descending=" + sortDescending);
        }
        TopDocs results = null;
        try {

            // getSort returns null when sortField is null or empty, which selects the unsorted,
            // relevance-ordered search overload below.
            Sort sort = getSort(sortField, sortDescending);
            if (sort != null) {
                results = searcher.search(query, filter, pageSize, sort);
            } else {
                results = searcher.search(query, filter, pageSize);
            }

            // The searcher is closed after a successful search, so the caller cannot run another
            // search with the same searcher after this call.
            searcher.close();
        } catch (BooleanQuery.TooManyClauses ex) {
            // YSC921_0015 - Unable to complete the current
            // operation as the query is too broad. Please
            // refine the filter criteria and try again.
            YFCException yex = new YFCException(ex, "YSC921_0015");
            // TooManyClauses must be caught before the general Exception handler, because Java
            // rejects a catch for a subclass placed after its superclass.
            yex.setAttribute("SearchIndexPath", sFullPath);
            yex.setAttribute("Query", (query != null) ? query.toString() : "");
            yex.setAttribute("Filter", (filter != null) ? filter.toString() : "");
            yex.setAttribute("PageSize", String.valueOf(pageSize));
            yex.setAttribute("SortField", sortField);
            yex.setAttribute("SortDescending", (sortDescending != null) ? sortDescending.toString() : "");
            throw yex;
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0013");
            ex.setAttribute("SearchIndexPath", sFullPath);
            ex.setAttribute("Query", (query != null) ? query.toString() : "");
            ex.setAttribute("Filter", (filter != null) ? filter.toString() : "");
            ex.setAttribute("PageSize", String.valueOf(pageSize));
            ex.setAttribute("SortField", sortField);
            ex.setAttribute("SortDescending", (sortDescending != null) ? sortDescending.toString() : "");
            throw ex;
        }
        // This line is reached only when the search succeeds, because every failure path above
        // rethrows.
        cat.endTimer("executeSearch");
        return results;
    }

    /**
     * Executes the search query and collects the search result.
     * 
     * @param searcher
     *            The index searcher which contains IndexReader for the index.
     * @param query
     *            The search query for the index.
     * @param filter
     *            - An optional filter that applies additional criteria to
     *            the outer query. Specify null if not required.
     * @param pageSize
     *            The page size to be used for returning the search hits.
     * @param sortField
     *            The name of the sort field in the index. If this parameter is
     *            specified, the hits will be sorted by this field. Specify null
     *            to disable sorting of search hits.
     * @param sortDescending
     *            Boolean value indicating whether to sort in descending order
     *            ({@link Boolean#TRUE TRUE}) or in ascending order (
     *            {@link Boolean#FALSE FALSE}). It may be
     *            <code>null</code> if
     *            <code>sortField</code> is <code>null</code>;
     *            otherwise, it should not be <code>null</code>.
     * 
     * @return The collector holding the search hits.
     */
    protected static YSCCollector executeSearch(IndexSearcher searcher, Query query, Filter filter, int pageSize, String sortField, Boolean sortDescending) {
        cat.beginTimer("executeSearchWithCollector");
        if (cat.isDebugEnabled()) {
            cat.debug("Search query: " + query);
            cat.debug("Search filter: " + filter);
            cat.debug("Search page size: " + pageSize);
            cat.debug("Sort: " + sortField + ", descending=" + sortDescending);
        }
        YSCCollector collector = null;
        try {

            // A null Sort makes the collector rank hits by score instead of by a field.
            Sort sort = getSort(sortField, sortDescending);
            collector = new YSCCollector(pageSize, sort);
            // Hits pass through the collector. It keeps the top pageSize hits and also marks every
            // matching document in a bit set.
            searcher.search(query, filter, collector);

            // The searcher is closed here as well, so it must not be reused by the caller.
            searcher.close();
        } catch (BooleanQuery.TooManyClauses ex) {
            // YSC921_0015 - Unable to complete the current
            // operation as the query is too broad. Please
            // refine the filter criteria and try again.
            YFCException yex = new YFCException(ex, "YSC921_0015");
            yex.setAttribute("Query", (query != null) ? query.toString() : "");
            yex.setAttribute("Filter", (filter != null) ? filter.toString() : "");
            yex.setAttribute("PageSize", String.valueOf(pageSize));
            yex.setAttribute("SortField", sortField);
            yex.setAttribute("SortDescending", (sortDescending != null) ? sortDescending.toString() : "");
            throw yex;
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0013");
            ex.setAttribute("Query", (query != null) ? query.toString() : "");
            ex.setAttribute("Filter", (filter != null) ? filter.toString() : "");
            ex.setAttribute("PageSize", String.valueOf(pageSize));
            ex.setAttribute("SortField", sortField);
            ex.setAttribute("SortDescending", (sortDescending != null) ? sortDescending.toString() : "");
            throw ex;
        }
        cat.endTimer("executeSearchWithCollector");

        return collector;
    }

    /**
     * Gets IndexSearcher instance for the given indexPath. Need to close
     * IndexSearcher after it is used.
     */
    public static IndexSearcher getSearcher(String indexPath) {
        IndexSearcher searcher = null;
        try {
            // Each call opens a new reader on the directory. The caller owns the returned searcher
            // and must close it.
            IndexReader reader = IndexReader.open(FSDirectory.open(new File(indexPath)));
            searcher = new IndexSearcher(reader);
            return searcher;
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0014");
            ex.setAttribute("IndexPath", indexPath);
            // The configured root directory is attached so a failing path can be checked against
            // the setting.
            ex.setAttribute("yfs.searchIndex.rootDirectory", YFSSystem.getProperty("yfs.searchIndex.rootDirectory"));
            throw ex;
        }
    }

    /**
     * Generate a {@link org.apache.lucene.search.Sort Sort} object for sorting
     * the hits.
     * 
     * @param sAttr
     *            The name of the sort field in the index. The field is expected
     *            to be indexed in string format and NOT analyzed.
     * @param sortDescending
     *            Boolean value indicating whether to sort in descending order
     *            ({@link Boolean#TRUE TRUE}) or in ascending order (
     *            {@link Boolean#FALSE FALSE}). It may be
     *            <code>null</code> if
     *            <code>sAttr</code> is <code>null</code>;
     *            otherwise, it should not be <code>null</code>.
     * 
     * @return <code>Sort</code> object with given sort attribute and given sort
     *         order, or <code>null</code> if no sort attribute is given.
     */
    private static Sort getSort(String sAttr, Boolean sortDescending) {
        Sort sort = null;
        // isVoid treats null and the empty string alike, so both produce a null Sort.
        if (!YFCCommon.isVoid(sAttr)) {
            // STRING compares terms as text. For example, "10" sorts before "9" unless the values
            // are padded. A null sortDescending with a non-empty sAttr throws NullPointerException
            // when it is unboxed here.
            SortField sortField = new SortField(sAttr, SortField.STRING, sortDescending);
            sort = new Sort(sortField);
        }
        return sort;
    }

    /**
     * Converts the given doc id set to an OpenBitSet sized to the searcher's
     * document count. Returns null if the set has no iterator.
     */
    public static OpenBitSet convertToOpenBitSet(DocIdSet oDocIdSet, IndexSearcher oIndexSearcher) {
        // optimization
        if (oDocIdSet instanceof OpenBitSet) {
            // The set is returned as is, not copied, so changes made to the result also change the
            // caller's set.
            return (OpenBitSet) oDocIdSet;
        }

        try {
            DocIdSetIterator iterator = oDocIdSet.iterator();
            if (iterator == null) {
                // A null iterator means the set has no documents. Callers get null here, not an
                // empty bit set.
                return null;
            }
            // The size is maxDoc, so every document id in the index, including deleted ones, fits
            // in the bit set.
            return new OpenBitSetDISI(iterator, oIndexSearcher.maxDoc());
        } catch (IOException e) {
            throw new YFCException(e, "YCP85_0014");
        }

    }

}
