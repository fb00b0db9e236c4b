/*
 * Hands start-receipt event data through unchanged as a String. convertTemplate returns the
 * template it receives, but first logs the template's XML when verbose logging is on.
 */
package com.pelmevel.omp.compatibility.ver55.events;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

public class OMPStartReceiptOnStartReceiptEvent70To55Impl implements YCPBCEventSupport {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPStartReceiptOnStartReceiptEvent70To55Impl.class.getName());

	public Object convertData(YFSContext ctx, Object inData) {
		// NO Transformation to the receipt XML.
		String sNewXML = (String) inData;
		return sNewXML;
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		// The guard avoids building the template string when verbose output is off. It also means
		// a null template only fails here when verbose logging is enabled.
		if (YFCLogManager.verboseEnabled) {
			cat.verbose(" The template XML for the event in 55 Migrator is " + inDoc.getString());
		}
		return inDoc;
	}

}
