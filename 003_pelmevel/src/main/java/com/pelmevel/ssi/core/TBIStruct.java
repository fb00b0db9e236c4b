/*
 * Immutable holder that ties a document to its index, tenant, awaiting-index key and version.
 */
package com.pelmevel.ssi.core;

import com.pelmevel.ssi.provider.Doc;

public class TBIStruct {

	public final String indexName;
	public final Doc doc;
	public final AwaitingIndexKey awaitingIndexKey;
	public final Long version;
	public final String tenant;

	public TBIStruct(String indexName, final String tenant, Doc doc, AwaitingIndexKey awaitingIndexKey, Long version) {
		this.indexName = indexName;
		this.tenant = tenant;
		this.doc = doc;
		this.awaitingIndexKey = awaitingIndexKey;
		this.version = version;
	}

	@Override
	public String toString() {
		// Joins the fields with colons in the order index, tenant, doc, key, version; a null field
		// prints as null.
		return indexName + ":" + tenant + ":" + doc + ":" + awaitingIndexKey + ":" + version;
	}
}
