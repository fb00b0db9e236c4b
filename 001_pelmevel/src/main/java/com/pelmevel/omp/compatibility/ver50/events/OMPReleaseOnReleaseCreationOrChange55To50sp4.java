/*
 * Performs no conversion. convertData hands back the event data and convertTemplate hands back the
 * template, each as the same reference.
 */
package com.pelmevel.omp.compatibility.ver50.events;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;

public class OMPReleaseOnReleaseCreationOrChange55To50sp4 implements YCPBCEventSupport {

	public OMPReleaseOnReleaseCreationOrChange55To50sp4() {
	}

	public Object convertData(YFSContext oCtx, Object sData) {
	
		return sData;
	}

	@Override
	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		
		// A null template comes back as null.
		return inDoc;
	}

}
