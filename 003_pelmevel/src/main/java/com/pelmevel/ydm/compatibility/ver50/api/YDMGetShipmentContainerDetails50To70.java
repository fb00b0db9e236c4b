/*
 * Adapts getShipmentContainerDetails from the 50 form by delegating to
 * YDMGetShipmentContainerDetails55To70. Input passes through unchanged. convertTemplate rewrites
 * the 50 container template in place with YDMConvertShipmentForms. convertOutput reshapes the
 * returned container element with YDMBCUtil against the modified template's root, then trims.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMGetShipmentContainerDetails55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

public class YDMGetShipmentContainerDetails50To70 extends YCPBCApiSupport {
	
	/**
	 * Replaced on each convertOutput call with a utility built from that call's context; it stays
	 * null until the first non-null output.
	 */
	YDMBCUtil oUtil = null;

	YDMConvertShipmentForms oConvertShipmentForms = new YDMConvertShipmentForms();

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		YDMGetShipmentContainerDetails55To70 a55Wrapper = new YDMGetShipmentContainerDetails55To70();
		Document oDoc = a55Wrapper.execute(oCtx, inXML.getDocument());
		if (oDoc != null)
			return YFCDocument.getDocumentFor(oDoc);
		return null;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		return prevInXML;
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		// A null output returns before any reshaping or trimming.
		if (apiOutXML == null) {
			return apiOutXML;
		}
		oUtil = new YDMBCUtil(oCtx);
		if (modTemplateXML != null) {
			// Skipped when there is no modified template, in which case only trimming runs on the
			// output.
			oUtil.getContainerElementFormatFor50(apiOutXML.getDocumentElement(),modTemplateXML.getDocumentElement());
		}
		// trim for validation
		trimOutputForTemplate(apiOutXML, modTemplateXML);
		return apiOutXML;
	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		if (prevTemplate != null) {
			YFCElement oContainerTemplateElement = prevTemplate.getDocumentElement();
			// The second argument is passed as null; the template root is converted in place, and
			// the same document is returned.
			oConvertShipmentForms.convert50ContainerTemplateTo70(oContainerTemplateElement, null);
		}
		return prevTemplate;
	}

	public String getApiName() {
		return "getShipmentContainerDetails";
	}
}
