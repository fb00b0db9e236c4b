/*
 * Caches, per ship node, whether that node needs a separate purchasing document for the promise
 * header given at construction. The first query for a node asks YFSPromiseUtil, using the header's
 * context, organization code and enterprise code, then logs the answer and stores it. Later
 * queries for the same node read the map, so the answer stays fixed for this cache's lifetime.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Map;

public class OMPPromiseCache {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPPromiseCache.class);

	/**
	 * Concatenates the arguments into one debug message, and builds it only when debug logging is
	 * on.
	 */
	protected static void debug(Object... arrObjects) {
		if (cat.isDebugEnabled()) {
			StringBuilder sb = new StringBuilder();
			for (Object o : arrObjects) {
				sb.append(o);
			}
			cat.debug(sb.toString());

		}

	}

	private OMPPromiseCache() {
	}

	public OMPPromiseCache(YFSPromiseHeader oPromiseHeader) {
		_PromiseHeader = oPromiseHeader;
	}

	private YFSPromiseHeader _PromiseHeader = null;

	protected YFSPromiseHeader getPromiseHeader() {
		return _PromiseHeader;
	}

	protected YFSContext getContext() {
		return _PromiseHeader.getContext();
	}

	private Map<String, Boolean> mapNodeRequiresSeparatePurchasingDocument = new HashMap<String, Boolean>();

	public boolean requiresSeparatePurchasingDocument(String sShipNode) {
		if (!mapNodeRequiresSeparatePurchasingDocument.containsKey(sShipNode)) {
			boolean bValue = YFSPromiseUtil.requiresSeparatePurchasingDocument(getContext(), sShipNode, null,
					getPromiseHeader().getOrganizationCode(), getPromiseHeader().getEnterpriseCode());
			debug("Node (", sShipNode, ") requires separate purchasing document=", bValue);
			mapNodeRequiresSeparatePurchasingDocument.put(sShipNode, bValue);
		}
		return mapNodeRequiresSeparatePurchasingDocument.get(sShipNode);
	}
}
