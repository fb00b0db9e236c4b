/*
 * Adapts createShipment for callers that send the older 50 document form, by delegating to the
 * 55-to-70 adapter. Input is reshaped in place by YDMBCUtil, which turns shipment lines into
 * container details. The call goes through YDMCreateShipment55To70.execute on the raw DOM. The
 * output is rebuilt with YDMConvertShipmentForms and then passed to trimOutputForTemplate. The
 * template hook uses the same YDMConvertShipmentForms instance as convertOutput.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMCreateShipment55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

import org.w3c.dom.Document;

public class YDMCreateShipment50To70 extends YCPBCApiSupport
{

	// cat for verbose
	private static YFCLogCategory cat = YFCLogCategory.instance( YDMCreateShipment50To70.class.getName());
	/**
	 * Created once per adapter instance and reused by both convertOutput and convertTemplate.
	 */
	private YDMConvertShipmentForms oConvertion = new YDMConvertShipmentForms();
	
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML)
	{		
		YDMCreateShipment55To70 a55Wrapper = new YDMCreateShipment55To70();
		// The 55-to-70 adapter works on the plain W3C document, so the YFC wrapper is unwrapped
		// here and rewrapped on return; a null result from it becomes a null result here.
		Document oDoc = a55Wrapper.execute(oCtx, inXML.getDocument());
		if(oDoc!=null) return YFCDocument.getDocumentFor(oDoc);
		return null;
    }

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML)
    {		
		if(prevInXML != null)
		{
			YFCElement oShipmentElement = prevInXML.getDocumentElement();
			// The element is concatenated into the message even when verbose logging is off,
			// because print only checks the flag after the string is built.
			print("Before converting the shipment element--->" + oShipmentElement);
			YDMBCUtil oUtil = new YDMBCUtil(oCtx);
			oUtil.convertShipmentLines50ToContainerDetails(oShipmentElement);
			print("After converting the shipment element--->" + oShipmentElement);
		}
		// The root element was changed in place, so this is the same object the caller passed in;
		// a null input comes back as null.
		return prevInXML;
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,YFCDocument prevTemplateXML, YFCDocument modTemplateXML)
	{
		//generate shipment header and item list
		oConvertion.getShipmentDetailsOutput(oCtx, apiOutXML, prevTemplateXML, modTemplateXML);			
		//trim for validation
		trimOutputForTemplate(apiOutXML, modTemplateXML);
		return apiOutXML;
	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate)
	{
		return oConvertion.convertTemplate(oCtx, prevTemplate);
	}

	public String getApiName()
	{
		return "createShipment";
	}
	
	private void print(String outString) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose(outString);
		}
	}
}
