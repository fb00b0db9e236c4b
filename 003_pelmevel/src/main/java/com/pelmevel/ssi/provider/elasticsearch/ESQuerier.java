/*
 * Builds the elasticsearch search document for an index from a query document, which
 * ESQueryBuilder parses into a query. The request targets the "details" type, uses
 * query-then-fetch without explain, and asks for hits from offset 0 with a page size of 1000,
 * limited to the fields SCUtils reports as returnable.
 */
package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.ssi.provider.Doc;
import com.pelmevel.ssi.provider.Querier;
import com.pelmevel.ssi.provider.elasticsearch.query.ESQueryBuilder;
import com.pelmevel.ssi.utils.SCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

import org.elasticsearch.action.search.SearchType;

public class ESQuerier implements Querier {
    private static final YFCLogCategory logger = YFCLogCategory.instance(ESQuerier.class);

    @Override
    public Doc getSearchDoc(String index, YFCDocument indexDoc) throws ESQuerierException {
    	// These null checks sit outside the try, so they surface as NullPointerException rather
    	// than ESQuerierException.
    	if (index == null) {
    		throw new NullPointerException("indexName passed was 'null'");
    	}
    	if (indexDoc == null) {
    		throw new NullPointerException("indexDoc passed was 'null'");
    	}
    	ESSearchDoc doc = null;
    	try {
    		doc = new ESSearchDoc(
    				index,
    				Consts._elasticsearchIndexTypeName,
    				SearchType.QUERY_THEN_FETCH,
    				false, 
    				0, 1000, 
    				SCUtils.getReturnableFields(),
    				ESQueryBuilder.parse(index, indexDoc));
    	} catch (Exception e) {
    		throw new ESQuerierException(e);
    	}
        return doc;
    }

}
