/*
 * Adapts getPickListDetails from the 50 form by delegating to YDMGetPickListDetails55To70. Input
 * and template pass through unchanged. convertOutput converts each child of the output's Shipments
 * element to the 50 shape, using the Shipment element from the modified template's Shipments, and
 * then trims against that template.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMGetPickListDetails55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

import org.w3c.dom.Document;

public class YDMGetPickListDetails50To70 extends YCPBCApiSupport 
{
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML)
	{		
		YDMGetPickListDetails55To70 a55Wrapper = new YDMGetPickListDetails55To70();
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
		//generate shipment header and its item with Containers
		if(apiOutXML != null) {
			YFCElement oPickListElement = apiOutXML.getDocumentElement();						
			// The template is read only after the output is found to contain Shipments; from here
			// on, the template is expected to have a Shipments element too.
			if(oPickListElement.getChildElement("Shipments") != null) {
				YFCElement oTempPickListElement = modTemplateXML.getDocumentElement();
				//getting shipment template to call convertshipment form
				YFCElement oTempShipmentElement = oTempPickListElement.getChildElement("Shipments").getChildElement("Shipment");
				
				// If the template's Shipments has no Shipment child, conversion is skipped and the
				// shipments reach trimming in the form the 55 adapter produced.
				if(oTempShipmentElement != null) {
					for(Iterator i = oPickListElement.getChildElement("Shipments").getChildren();i.hasNext();)
					{
						YFCElement oShipmentElement = (YFCElement) i.next();
						// A fresh converter per shipment; each converts its shipment element in
						// place against the shared template element.
						YDMConvertShipmentForms oConvertFormat = new YDMConvertShipmentForms();
						oConvertFormat.convertShipmentElementTo50Form(oCtx,oShipmentElement,oTempShipmentElement);
					}
				}
			}
		}
		//trim for validation
		trimOutputForTemplate(apiOutXML, modTemplateXML);
		// Converted and trimmed in place, so the same document object goes back to the caller.
		return apiOutXML;
	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate)
	{
		return prevTemplate;
	}

	public String getApiName()
	{
		return "getPickListDetails";
	}
}
