package com.pelmevel.ycp.wf.ui.backend;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The document types (DocumentParams) as the process modelling screens' back ends read them, and
 * the tables of a document whose extended attributes they offer.
 */
public class YCPDocumentTypesUtil {

	private static final YCPDocumentTypesUtil instance = new YCPDocumentTypesUtil();

	/**
	 * Table name to its attribute names, in first-registration order; registering a table again
	 * replaces its names but keeps its place.
	 */
	private static final Map<String, Collection> extendedTables = new LinkedHashMap<String, Collection>();

	public static YCPDocumentTypesUtil getInstance() {
		return instance;
	}

	/**
	 * Writes are serialized on the class lock.
	 */
	public static synchronized void registerExtendedTable(String tableName, Collection attributeNames) {
		extendedTables.put(tableName, attributeNames);
	}

	/** The DocumentParams record of the input's DocumentType. */
	public YFCDocument getDocumentParamsElement(YFSContext ctx, YFCDocument input) {
		// The input goes to getDocumentParams as it is.
		return YCPEntityApi.getInstance().invoke(ctx, "getDocumentParams", input);
	}
}
