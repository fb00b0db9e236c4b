package com.pelmevel.omp.business;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;

/**
 * Backs the getTransactionSummary API. Every call is refused with YCP0229, as an unknown API is.
 */
public class YFSTransactionSummary {

	public YFCDocument getTransactionSummary(YFSContext ctx, YFCDocument inDoc) {
		// The input document and context are never read; the call always throws, with the API name
		// as the message argument.
		throw new YFCException("YCP0229", "getTransactionSummary");
	}
}
