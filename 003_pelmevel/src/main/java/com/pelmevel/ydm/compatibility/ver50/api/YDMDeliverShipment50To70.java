/*
 * Adapts deliverShipment from the 50 form by delegating to YDMDeliverShipment55To70. The input
 * gets unique shipment attributes through YDMBCUtil. Template and output both go through one
 * YDMConvertShipmentForms held per instance: convertTemplate rewrites the template, and
 * convertOutput rebuilds the shipment details against both the previous and the modified template
 * before trimming.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMDeliverShipment55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

public class YDMDeliverShipment50To70 extends YCPBCApiSupport 
{


	/**
	 * Created once per adapter and shared by template conversion and output conversion.
	 */
	private YDMConvertShipmentForms oConvertion = new YDMConvertShipmentForms();
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML)
	{		
		YDMDeliverShipment55To70 a55Wrapper = new YDMDeliverShipment55To70();
		// The 55 adapter takes the plain W3C document; a null result from it is passed back as
		// null.
		Document oDoc = a55Wrapper.execute(oCtx, inXML.getDocument());
		if(oDoc!=null) return YFCDocument.getDocumentFor(oDoc);
		return null;
    }

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML)
    {	
		//generate new unique attributes
		if(prevInXML != null)
		{
			YFCElement oShipmentElement = prevInXML.getDocumentElement();
			YDMBCUtil oUtil = new YDMBCUtil(oCtx);
			// Writes into the root element in place, so the returned document is the one that came
			// in.
			oUtil.putShipmentUniqueAttributesFor70(oShipmentElement);
		}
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
		return "deliverShipment";
	}
}
