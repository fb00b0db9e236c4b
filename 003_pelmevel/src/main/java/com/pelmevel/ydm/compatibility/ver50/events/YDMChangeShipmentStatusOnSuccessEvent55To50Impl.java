/*
 * Passes the change shipment status event through to v50 without conversion: convertData casts the
 * event data to a String and returns it, and convertTemplate returns the given template object as
 * is.
 */
package com.pelmevel.ydm.compatibility.ver50.events;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Compatibility of the change shipment status event to v50.
 */
public class YDMChangeShipmentStatusOnSuccessEvent55To50Impl implements
		YCPBCEventSupport {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMChangeShipmentStatusOnSuccessEvent55To50Impl.class
					.getName());

	public YDMChangeShipmentStatusOnSuccessEvent55To50Impl() {
	}

	public Object convertData(YFSContext ctx, Object inData) {
		// The cast throws ClassCastException when the event data is not a String, while null
		// passes through as null.
		String sInXML = (String) inData;
		return sInXML;
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument oOutputXMLFromPCA55) {
		return oOutputXMLFromPCA55;
	}

}
