/*
 * Holds one elasticsearch search request: index and type, search type, explain flag, paging offset
 * and size, returned fields and query builder. The index is lower-cased in the constructor, so
 * "Orders" and "orders" name the same index, and a null index throws NullPointerException there.
 */
package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.ssi.provider.Doc;
import com.pelmevel.yfc.log.YFCLogCategory;

import org.elasticsearch.action.search.SearchType;
import org.elasticsearch.index.query.BaseQueryBuilder;

public class ESSearchDoc implements Doc {

	private static final YFCLogCategory logger = YFCLogCategory.instance(ESSearchDoc.class);

	final String index;
	final String type;
	final SearchType searchType;
	final boolean explain;
	final int from;
	final int size;
	final String[] fields;
	final BaseQueryBuilder qb;

	public ESSearchDoc(String index, String type, SearchType searchType,
			boolean explain, int from, int size, String[] fields,
			BaseQueryBuilder qb) {
		this.index = index.toLowerCase();
		this.type = type;
		this.searchType = searchType;
		this.explain = explain;
		this.from = from;
		this.size = size;
		this.fields = fields;
		this.qb = qb;
	}

	@Override
	public String toString() {
        // Renders as index/type followed by the quoted query text; a null query builder would
        // throw here.
        return index + "/" + type + " '" + qb.toString() + "'";
    }
}
