/*
 * Adapts ver50 changeRelease calls to OMPChangeRelease55To70; the template and output pass through
 * unchanged, and the input changes only in its FOB attribute.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPChangeRelease55To70;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class OMPChangeRelease50To70 extends YCPBCApiSupport {
	
	@Override
	public YFCDocument convertTemplate(YFSContext oCtx,YFCDocument prevTemplate) {
		return prevTemplate;
		
	}

	@Override
	public YFCDocument convertInput(YFSContext oCtx,YFCDocument prevInXML) {
		if(prevInXML!=null){
			YFCElement root = prevInXML.getDocumentElement();
			// Copies FreightTerms into FOB only when FOB is absent, so FreightTerms PREPAID with
			// no FOB yields FOB PREPAID, while an existing FOB is kept.
			if(root !=null && root.hasAttribute("FreightTerms") && !root.hasAttribute("FOB"))
				root.setAttribute("FOB", root.getAttribute("FreightTerms"));
		}
		return prevInXML;
	}

	@Override
	public YFCDocument callApi(YFSContext oCtx,YFCDocument inXML,YFCDocument origInXML) {
		OMPChangeRelease55To70 api55 = new OMPChangeRelease55To70();
		
		// The wrapper's DOM result is wrapped back into a YFCDocument.
		return YFCDocument.getDocumentFor(api55.execute(oCtx, inXML.getDocument()));
	}

	@Override
	public YFCDocument convertOutput(YFSContext oCtx,YFCDocument apiOutXML,YFCDocument prevTemplateXML,
			YFCDocument modTemplateXML) {
		return apiOutXML;
	}

	@Override
	public String getApiName() {
		return "changeRelease";
	}


}
