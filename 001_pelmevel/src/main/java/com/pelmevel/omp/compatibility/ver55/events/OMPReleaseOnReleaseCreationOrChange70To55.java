/*
 * Adjusts release-creation event data for the 55 event format. convertData parses the payload
 * string and hands the context and parsed document to OMPOrderReleaseHelper50.setOrderClass. It
 * then serializes the document back to a string and times the whole step under "convertData". The
 * template passes through unchanged.
 */
package com.pelmevel.omp.compatibility.ver55.events;

import com.pelmevel.omp.compatibility.ver50.api.OMPOrderReleaseHelper50;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPReleaseOnReleaseCreationOrChange70To55 implements YCPBCEventSupport {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPReleaseOnReleaseCreationOrChange70To55.class.getName());

	public Object convertData(YFSContext oCtx, Object sData) {
		cat.beginTimer("convertData");

		// The payload must be an XML string, because any other object fails the cast.
		YFCDocument doc = YFCDocument.getDocumentFor((String)sData);
		OMPOrderReleaseHelper50.setOrderClass(oCtx, doc);
		// Serializing after the helper call is what carries the helper's changes into the returned
		// string.
		String ret = doc.getString();
		cat.endTimer("convertData");

		return ret;
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}
}
