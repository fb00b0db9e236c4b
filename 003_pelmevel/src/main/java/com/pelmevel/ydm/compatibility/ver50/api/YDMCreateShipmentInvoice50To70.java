/*
 * Adapts createShipmentInvoice from the 50 form by delegating to YDMCreateShipmentInvoice55To70.
 * The only input change is adding unique shipment attributes to the root element through
 * YDMBCUtil. The template passes through unchanged, and the output is only handed to
 * trimOutputForTemplate with the modified template.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMCreateShipmentInvoice55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

public class YDMCreateShipmentInvoice50To70 extends YCPBCApiSupport
{

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML)
	{		
		YDMCreateShipmentInvoice55To70 a55Wrapper = new YDMCreateShipmentInvoice55To70();
		// Unwrapped to the W3C document for the 55 adapter; a null from it yields null here rather
		// than an empty document.
		Document oDoc = a55Wrapper.execute(oCtx, inXML.getDocument());
		if(oDoc!=null) return YFCDocument.getDocumentFor(oDoc);
		return null;
    }

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML)
    {		
		//Put unique attributes ent code,ship no and doc type for 50 input
		if(prevInXML != null)
		{
			YFCElement oShipmentElement = prevInXML.getDocumentElement();
			YDMBCUtil oUtil = new YDMBCUtil(oCtx);
			oUtil.putShipmentUniqueAttributesFor70(oShipmentElement);
		}
		// The attributes were written into the existing root element, so the same document is
		// returned, or null if null came in.
		return prevInXML;
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,YFCDocument prevTemplateXML, YFCDocument modTemplateXML)
	{
		trimOutputForTemplate(apiOutXML, modTemplateXML);
		return apiOutXML;
	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate)
	{
		return prevTemplate;
	}

	public String getApiName()
	{
		return "createShipmentInvoice";
	}
}
