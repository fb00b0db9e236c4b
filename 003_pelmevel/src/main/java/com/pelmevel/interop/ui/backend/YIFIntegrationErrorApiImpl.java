package com.pelmevel.interop.ui.backend;

import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import org.w3c.dom.Document;

/**
 * The integration error APIs. Their logic is not part of this product's source (the README lists
 * them); the two called by the older-version adapters refuse as an unknown API does.
 */
public class YIFIntegrationErrorApiImpl {

	public Document getIntegrationErrorXML(YFSEnvironment env, Document inDoc) {
		throw notAvailable("getIntegrationErrorXML");
	}

	public Document getIntegrationInputXML(YFSEnvironment env, Document inDoc) {
		throw notAvailable("getIntegrationInputXML");
	}

	/**
	 * The error carries the API name, so the caller sees which API was refused.
	 */
	private YFSException notAvailable(String apiName) {
		return new YFSException(new YFCException("YCP0229", apiName).getXMLErrorBuf());
	}
}
