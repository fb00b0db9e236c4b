/*
 * Adjusts schedule event data on release creation or change for the 55 format. convertData parses
 * the payload string, lets OMPOrderReleaseHelper50.setOrderClass work on the parsed document, and
 * returns the re-serialized XML. The work is timed under "convertData", and the template is
 * returned as given.
 */
package com.pelmevel.omp.compatibility.ver55.events;

import com.pelmevel.omp.compatibility.ver50.api.OMPOrderReleaseHelper50;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPScheduleOnReleaseCreationOrChange70To55 implements YCPBCEventSupport {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPScheduleOnReleaseCreationOrChange70To55.class.getName());

	public Object convertData(YFSContext oCtx, Object sData) {
		cat.beginTimer("convertData");

		// A payload that is not a String fails the cast before any parsing starts.
		YFCDocument doc = YFCDocument.getDocumentFor((String)sData);
		OMPOrderReleaseHelper50.setOrderClass(oCtx, doc);
		// The helper edits the parsed document, so its changes reach the caller only through this
		// serialization.
		String ret = doc.getString();
		cat.endTimer("convertData");

		return ret;
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}

}
