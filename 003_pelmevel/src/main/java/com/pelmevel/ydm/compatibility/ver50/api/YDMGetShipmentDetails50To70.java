/*
 * Adapts getShipmentDetails from the 50 form by delegating to YDMGetShipmentDetails55To70. The
 * input gets unique shipment attributes through YDMBCUtil. One YDMConvertShipmentForms per
 * instance handles both template rewriting and output rebuilding. Verbose log lines surround the
 * delegate call and the input change.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMGetShipmentDetails55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

import org.w3c.dom.Document;

public class YDMGetShipmentDetails50To70 extends YCPBCApiSupport
{

	// cat for verbose
	private static YFCLogCategory cat = YFCLogCategory.instance( YDMGetShipmentDetails50To70.class.getName());
	/**
	 * Shared by convertOutput and convertTemplate on this instance.
	 */
	private YDMConvertShipmentForms oConvertion = new YDMConvertShipmentForms();
	
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML)
	{		
		print("Calling 55 wrapper");
		YDMGetShipmentDetails55To70 a55Wrapper = new YDMGetShipmentDetails55To70();
		// The 55 adapter is given the W3C document behind the YFC wrapper; a null from it is
		// returned as null.
		Document oDoc = a55Wrapper.execute(oCtx, inXML.getDocument());
		if(oDoc!=null) return YFCDocument.getDocumentFor(oDoc);
		return null;
    }

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML)
    {		
		//generate unique attributes
		if(prevInXML != null)
		{
			YFCElement oShipmentElement = prevInXML.getDocumentElement();
			YDMBCUtil oUtil = new YDMBCUtil(oCtx);
			// Logged before and after, so the effect of putShipmentUniqueAttributesFor70 can be
			// compared in verbose output.
			print("oShipmentElement before putting unique attributes is -->" + oShipmentElement);
			oUtil.putShipmentUniqueAttributesFor70(oShipmentElement);
			print("oShipmentElement after putting unique attributes is -->" + oShipmentElement);
		}
		return prevInXML;
	}

	/**
	 * Shipment details are rebuilt first; trimming is then skipped when there is no modified
	 * template, unlike the create and deliver adapters, which trim unconditionally.
	 */
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,YFCDocument prevTemplateXML, YFCDocument modTemplateXML)
	{	
		//generate shipment header and item list
		oConvertion.getShipmentDetailsOutput(oCtx, apiOutXML, prevTemplateXML, modTemplateXML);
		//trim for validation
		if(modTemplateXML != null) trimOutputForTemplate(apiOutXML, modTemplateXML);
		return apiOutXML;
	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate)
	{
		return oConvertion.convertTemplate(oCtx, prevTemplate);
	}

	public String getApiName()
	{
		return "getShipmentDetails";
	}
	
	/**
	 * Callers build the message string before this check, so the flag only avoids the log call
	 * itself.
	 */
	private void print(String outString) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose(outString);
		}
	}
}
