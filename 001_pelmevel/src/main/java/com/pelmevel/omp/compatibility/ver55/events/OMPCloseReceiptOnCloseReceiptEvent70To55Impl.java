/*
 * Passes close-receipt event data through unchanged for the 70-to-55 event conversion. convertData
 * only casts the payload to String and returns it, and convertTemplate returns the template it is
 * given.
 */
package com.pelmevel.omp.compatibility.ver55.events;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPCloseReceiptOnCloseReceiptEvent70To55Impl implements YCPBCEventSupport {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPCloseReceiptOnCloseReceiptEvent70To55Impl.class.getName());
	
	public Object convertData(YFSContext ctx, Object inData) {
		// Because of the cast, a payload that is not a String fails with ClassCastException.
		String sReceiptXML = (String) inData;
		return sReceiptXML;
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}

}
