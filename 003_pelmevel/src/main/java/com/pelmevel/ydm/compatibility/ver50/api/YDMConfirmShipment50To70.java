package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMConfirmShipment55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

/**
 * Backward compatibility wrapper for confirmShipment API. 
 */

public class YDMConfirmShipment50To70 extends YCPBCApiSupport
{
	private YDMConvertShipmentForms oConvertion = new YDMConvertShipmentForms();
	/**
	 * Calls the API through the 5.5 compatibility wrapper.
	 *
	 * @param oCtx YFSContext
	 * @param inXML 
	 * @param origInXML 
	 * @return YFCDocument output xml
	 */
    public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) 
	{
		YDMConfirmShipment55To70 a55Wrapper = new YDMConfirmShipment55To70();
		// Delegates to the 5.5 confirmShipment wrapper; a null result is returned as null.
		Document oDoc = a55Wrapper.execute(oCtx, inXML.getDocument());
		if(oDoc != null)
			return YFCDocument.getDocumentFor(oDoc);
		return null;
	}
	
	/**
	 * Converts the input to the format accepted by the 70 API.
	 *
	 * @param oCtx
	 * @param prevInXML
	 * @return YFCDocument 
	 */	
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) 
	{
		if(prevInXML != null)
		{
			YFCElement oShipmentElement = prevInXML.getDocumentElement();
			YDMBCUtil oUtil = new YDMBCUtil(oCtx);
			// Unique shipment attributes are set before the lines are converted, in this order, on
			// the root element of the input.
			oUtil.putShipmentUniqueAttributesFor70(oShipmentElement);
			// Shipment lines in the 5.0 form are turned into container details, changing the input
			// in place.
			oUtil.convertShipmentLines50ToContainerDetails(oShipmentElement);
		}
		return prevInXML;
	}
	
	/**
	 * Method convertOutput
	 * @param oCtx
	 * @param apiOutXML
	 * @param prevTemplateXML
	 * @param modTemplateXML
	 * @return YFCDocument
	 */
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) 
	{
		// The output is rebuilt in the 5.0 form, and only then trimmed to the template.
		oConvertion.getShipmentDetailsOutput(oCtx,apiOutXML,prevTemplateXML,modTemplateXML);
		trimOutputForTemplate(apiOutXML,modTemplateXML);
		return apiOutXML;
	}
	
	/**
	 * Converts the template of the previously called API.
	 *
	 * @param oCtx
	 * @param prevTemplate
	
	 * @return YFCDocument  The expected sample document for output means what would be the O/P for ConfirmShipment after all the changes done to it.
	 */
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) 
	{
		return oConvertion.convertTemplate(oCtx,prevTemplate);
	}

	/**
	 * This method returns a string that corresponds to the API that is being implemented
	 */
	public String getApiName() 
	{
		return "confirmShipment";
	}
}
