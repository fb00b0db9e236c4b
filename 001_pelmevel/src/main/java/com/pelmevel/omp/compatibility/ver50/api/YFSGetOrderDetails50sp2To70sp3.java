/*
 * Adapts the getOrderDetails call. Template, input and output are returned as given, and callApi
 * runs YFSGetOrderDetails55sp2To70sp3 on the W3C document held by inXML, wrapping the reply as a
 * YFCDocument.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.YFSGetOrderDetails55sp2To70sp3;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class YFSGetOrderDetails50sp2To70sp3 extends YCPBCApiSupport {

	
	public YFCDocument convertTemplate(YFSContext oCtx,
			YFCDocument prevTemplate) {

		return prevTemplate;
	}

	
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
			YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		
		return apiOutXML;
	}

	
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {

		return prevInXML;
	}

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
				
		// A new delegate serves each call. inXML must be non-null because its document is
		// unwrapped, and a null reply is returned as null rather than wrapped.
		Document ret = new YFSGetOrderDetails55sp2To70sp3().execute(oCtx, inXML.getDocument());
		
		if ( ret != null )
			return YFCDocument.getDocumentFor(ret);
		
		return null;
	}

	public String getApiName() {
		return "getOrderDetails";
	}
}
