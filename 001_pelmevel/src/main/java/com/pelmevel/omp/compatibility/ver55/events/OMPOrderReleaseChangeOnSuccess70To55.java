/*
 * Passes release-change event data and its template through untouched. Unlike the receipt
 * converters, convertData returns the payload without a cast, so it accepts any object type.
 */
package com.pelmevel.omp.compatibility.ver55.events;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;

public class OMPOrderReleaseChangeOnSuccess70To55 implements YCPBCEventSupport {

	public Object convertData(YFSContext oCtx, Object sData) {
		return sData;
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}

}
