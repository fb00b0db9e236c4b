/*
 * Implements the event-support contract as an identity: each method ignores its context and
 * returns the very object it was given, so a null input comes back as null and callers never
 * receive a copy.
 */
package com.pelmevel.ycp.compatibility.ver40.events;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Event conversion that passes data and templates through unchanged.
 */
public class YCPDummyEventImpl implements YCPBCEventSupport {
	
	private static YFCLogCategory cat = 
				YFCLogCategory.instance(YCPDummyEventImpl.class.getName());

	public Object convertData(YFSContext oEnv, Object inData) {
		return inData;
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}
}
