package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMCloseManifest55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * Backward compatibility wrapper for closeManifest API. 
 */
public class YDMCloseManifest50To70 extends YCPBCApiSupport 
{
	public YDMCloseManifest50To70()
	{
	}
	
	/**
	 * Call the API
	 *
	 * @param oCtx
	 * @param inXML
	 * @param origInXML
	 * @return A Yantra document
	 */
    public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) 
	{
		Document oRetDoc = null;
		YDMCloseManifest55To70 a55BCWrapper = new YDMCloseManifest55To70();
		// Delegates to the 5.5 closeManifest wrapper on the unwrapped DOM; a null result is
		// returned as null.
		oRetDoc = a55BCWrapper.execute(oCtx, inXML.getDocument());			
		if(oRetDoc != null)
			return YFCDocument.getDocumentFor(oRetDoc);
		return null;
	}

	/**
	 * This method does conversion of input xml before calling the API.
	 *
	 * @param oCtx
	 * @param prevInXML
	 * @return A Yantra document
	 */
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) 
	{
		// The 5.0 input is passed through unchanged.
		return prevInXML;
	}

	/**
	 * Convert the output.
	 *
	 * @param oCtx YFSContext 
	 * @param apiOutXML 
	 * @param prevTemplateXML 
 	 * @param modTemplateXML 
	 * @return A Yantra document
	 */
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) 
	{
		// Skips conversion when either the output or the template is missing, but still trims
		// below.
		if(apiOutXML != null && modTemplateXML != null)
		{
			YFCElement oTemplateManifestElement = modTemplateXML.getDocumentElement();
			YFCElement oOutManifestElement = apiOutXML.getDocumentElement();
			YFCElement oTemplateShipmentElement = null;
			// The template Shipment element is the pattern that each output shipment is converted
			// against.
			if(oTemplateManifestElement != null && oTemplateManifestElement.getChildElement("Shipments") != null)
				oTemplateShipmentElement = oTemplateManifestElement.getChildElement("Shipments").getChildElement("Shipment");
			// Conversion runs only when the output has a Shipments element and the template names
			// a Shipment under Shipments.
			if(oOutManifestElement != null && oOutManifestElement.getChildElement("Shipments") != null && oTemplateShipmentElement != null)
			{
				YFCElement oShipmentsElement = oOutManifestElement.getChildElement("Shipments");
				YDMConvertShipmentForms oShipmentFormat = new YDMConvertShipmentForms();
				// Each child of Shipments is converted in place to the 5.0 form.
				for(Iterator it = (Iterator) oShipmentsElement.getChildren(); it.hasNext();)
				{
					YFCElement oShipmentElement = (YFCElement) it.next();
					oShipmentFormat.convertShipmentElementTo50Form(oCtx,oShipmentElement,oTemplateShipmentElement);
				}
			}
		}
		// Trimming runs after conversion, so elements added in the 5.0 form are kept if the
		// template asks for them.
		trimOutputForTemplate(apiOutXML,modTemplateXML);
		return apiOutXML;
	}

	/**
	 * Converts the template of the previously called API
	 *
	 * @param oCtx
	 * @param prevTemplate
	
	 * @return A Yantra document of the template that needs to be sent as a response to the newly called API
	 */
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) 
	{
		// The template is used as given, with no conversion.
		return prevTemplate;
	}

	/**
	 * This method returns a string that corresponds to the API that is being implemented
	 */
	public String getApiName() 
	{
		return "closeManifest";
	}
}
