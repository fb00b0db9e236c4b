package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.ssi.provider.Doc;

import org.apache.commons.json.JSONObject;

/**
 * A document of an index: its place (index, type, id), the JSON source to index and the version
 * it carries. A document built from a key alone has no source and serves for deletes.
 */
public class ESDoc implements Doc {

	final String index;
	final String type;
	final String id;
	final JSONObject source;
	/**
	 * Zero until setVersion is called.
	 */
	long version;
	boolean forDelete;

	public ESDoc(String index, String type, String id, JSONObject source) {
		// lower-cased as for searches, since the search server expects lower-case index names
		this.index = index.toLowerCase();
		this.type = type;
		this.id = id;
		// Null for a document built from a key alone.
		this.source = source;
	}

	public ESDoc(String index, String type, String id) {
		this(index, type, id, null);
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public void setForDelete(boolean forDelete) {
		this.forDelete = forDelete;
	}

	public boolean isForDelete() {
		return forDelete;
	}

	@Override
	public String toString() {
		// Index, type and id only, never the source; e.g. new ESDoc("Orders", "order", "42") gives
		// "orders/order/42".
		return index + "/" + type + "/" + id;
	}
}
