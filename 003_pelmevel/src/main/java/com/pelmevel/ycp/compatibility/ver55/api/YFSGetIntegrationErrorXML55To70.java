/*
 * Bridges getIntegrationErrorXML from the 55 interface to YIFIntegrationErrorApiImpl with no
 * reshaping: template, input and output are returned as given. callApi forwards the input's DOM to
 * the implementation and wraps the result back into a YFCDocument.
 */
package com.pelmevel.ycp.compatibility.ver55.api;

import com.pelmevel.interop.ui.backend.YIFIntegrationErrorApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;

import org.w3c.dom.Document;

public class YFSGetIntegrationErrorXML55To70 extends YCPBCApiSupport{

	@Override
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		return prevTemplate;
	}
	
	@Override
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		return prevInXML;
	}

	@Override
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		YIFIntegrationErrorApiImpl impl = new YIFIntegrationErrorApiImpl();
		Document oDoc = null;
		// Any exception from the implementation, checked or not, is rethrown inside a
		// YFCException, so callers see one exception type.
		try {
			oDoc = impl.getIntegrationErrorXML(oCtx, inXML.getDocument());
		} catch (Exception e) {
			throw new YFCException(e);
		}
		// A null result from the implementation stays null rather than being wrapped.
		if(oDoc != null) {
			return YFCDocument.getDocumentFor(oDoc);
		}
		else {
			return null;
		}
	}
	
	@Override
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		return apiOutXML;
	}
	
	@Override
	public String getApiName() {
		// The name returned here is getIntegrationErrorXML, matching the call above.
		return "getIntegrationErrorXML";
	}	
	
	
}
