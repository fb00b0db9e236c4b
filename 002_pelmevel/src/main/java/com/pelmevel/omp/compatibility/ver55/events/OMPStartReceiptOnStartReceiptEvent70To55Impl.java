package com.pelmevel.omp.compatibility.ver55.events;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPStartReceiptOnStartReceiptEvent70To55Impl implements
		YCPBCEventSupport {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPStartReceiptOnStartReceiptEvent70To55Impl.class.getName());
	/**
	 * Returns the event data unchanged, as a String.
	 */
	public Object convertData(YFSContext ctx, Object inData) {
		// The cast fails with ClassCastException if the event data is not a String; null passes
		// through as null.
		return ((String)inData);
    }

	/**
	 * Logs the template of the onStartReceipt event and returns it unchanged.
	 */
	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		// Building the template string is skipped unless verbose logging is on.
		if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled())
				cat.verbose(" The template XML for the event in 55 Migrator is " + inDoc.getString());
		}
		return inDoc;
	}

}
