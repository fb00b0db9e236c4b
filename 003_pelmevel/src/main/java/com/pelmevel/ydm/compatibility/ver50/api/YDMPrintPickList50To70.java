/*
 * Adapts a 5.0-style printPickList call to the 7.0 API through the 5.5-to-7.0 adapter. The input's
 * Shipment child receives the 7.0 unique attributes. Each output shipment under Shipments is
 * converted against the template's Shipments/Shipment element and then trimmed. The template
 * itself is converted from that same element.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMPrintPickList55To70;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

public class YDMPrintPickList50To70 extends YCPBCApiSupport {


	/**
	 * One converter instance is shared by convertOutput and convertTemplate.
	 */
	private YDMConvertShipmentForms oConvertion = new YDMConvertShipmentForms();

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML){

		YDMPrintPickList55To70 wrapper = new YDMPrintPickList55To70(); 
		Document oDoc = wrapper.execute(oCtx, inXML.getDocument());

		if (oDoc!=null)
			return YFCDocument.getDocumentFor(oDoc);
		else 
			return null;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {

		// Put the 7.0 unique shipment attributes on the shipment

		if (prevInXML == null) return prevInXML;

		YFCElement oPickListElement = (YFCElement) prevInXML.getDocumentElement();

		// A pick list with no Shipment child is passed through unchanged.
		if (oPickListElement.getChildElement("Shipment") != null) {

			YDMBCUtil oUtil = new YDMBCUtil(oCtx);
			oUtil.putShipmentUniqueAttributesFor70(oPickListElement.getChildElement("Shipment"));
		}

		return prevInXML;

	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML){

		if (apiOutXML != null && modTemplateXML != null) {

			YFCElement oPickListElement = (YFCElement) apiOutXML.getDocumentElement();

			// Template shipment is taken from Shipments/Shipment when present
			YFCElement oTemplateShipmentElement = null;

			// If the template has no Shipments element, null is passed as the template for every
			// shipment.
			if (modTemplateXML.getDocumentElement().getChildElement("Shipments") != null){
				oTemplateShipmentElement = (YFCElement) modTemplateXML.getDocumentElement().getChildElement("Shipments").getChildElement("Shipment");
			}

			if (oPickListElement.getChildElement("Shipments") !=null) {
				YFCElement oShipmentsElement = (YFCElement) oPickListElement.getChildElement("Shipments");

				//Iterate through the shipment elements.

				for (YFCIterable it = oShipmentsElement.getChildren(); it.hasNext();) {

					YFCElement oShipmentElement = (YFCElement) it.next();
					// Every output shipment is converted against the same template shipment
					// element.
					oConvertion.getShipmentDetailsOutput (oCtx, 
							oShipmentElement ,
							oTemplateShipmentElement);

				}	
			}
		}
		trimOutputForTemplate(apiOutXML, modTemplateXML);
		return apiOutXML;

	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate){

		// The template is converted only when its root has a Shipments child; if that child holds
		// no Shipment element, null reaches the converter.
		if (prevTemplate != null && 
				prevTemplate.getDocumentElement().getChildElement("Shipments") != null) {
			return oConvertion.convertTemplate(oCtx, prevTemplate.getDocumentElement()
					.getChildElement("Shipments").getChildElement("Shipment"));
		}

		return prevTemplate;


	}

	public String getApiName() {

		return "printPickList";

	}
}
