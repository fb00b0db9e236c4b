/*
 * Adapts getManifestDetails from the 50 form by delegating to YDMGetManifestDetails55To70. Input
 * and template pass through unchanged, so the work is in convertOutput. It takes the Shipment
 * element under Shipments in the modified template and uses it to convert every child of the
 * output's Shipments element to the 50 shape. It then trims the whole document.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMGetManifestDetails55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

import org.w3c.dom.Document;

public class YDMGetManifestDetails50To70 extends YCPBCApiSupport 
{
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML)
	{		
		YDMGetManifestDetails55To70 a55Wrapper = new YDMGetManifestDetails55To70();
		Document oDoc = a55Wrapper.execute(oCtx, inXML.getDocument());
		if(oDoc!=null) return YFCDocument.getDocumentFor(oDoc);
		return null;
    }

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML)
    {
		return prevInXML;
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,YFCDocument prevTemplateXML, YFCDocument modTemplateXML)
	{
		//generate manifest and Shipment element including tracking nos 
		if(apiOutXML != null)
		{ 
			YFCElement oManifestElement = apiOutXML.getDocumentElement();
			// Requires modTemplateXML to be non-null whenever apiOutXML is non-null, since its
			// root is read with no check.
			YFCElement oTempManifestElement = modTemplateXML.getDocumentElement();
			//getting shipment template to call convertshipment form
			YFCElement oTempShipmentElement = null;
			// Without a Shipments element in the template there is no per-shipment template, so
			// the shipments stay as the 55 adapter returned them and only trimming applies.
			if(oTempManifestElement.getChildElement("Shipments") != null) {
				oTempShipmentElement = oTempManifestElement.getChildElement("Shipments").getChildElement("Shipment");
			}
			YFCElement oShipmentsElement = oManifestElement.getChildElement("Shipments");
			// Conversion runs only when both the template and the output carry shipments;
			// otherwise the loop is skipped.
			if(oTempShipmentElement != null && oShipmentsElement != null) {
				// Every direct child of the Shipments element is treated as a shipment, so each child
				// must be a shipment element.
				for(Iterator i = oShipmentsElement.getChildren();i.hasNext();)
				{
					YFCElement oShipmentElement = (YFCElement) i.next();
					// A new converter is made for each shipment, while the same template Shipment
					// element is reused for every one.
					YDMConvertShipmentForms oConvertFormat = new YDMConvertShipmentForms();
					oConvertFormat.convertShipmentElementTo50Form(oCtx,oShipmentElement,oTempShipmentElement);
				}
			}
		}
		//trim for validation
		trimOutputForTemplate(apiOutXML, modTemplateXML);
		// trimOutputForTemplate is called even when apiOutXML is null, and its result is returned
		// as is.
		return apiOutXML;
	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate)
	{
		return prevTemplate;
	}

	public String getApiName()
	{
		return "getManifestDetails";
	}
}
