/*
 * Adapts a 5.0-style receiveIntransitUpdates call to the 7.0 API through the 5.5-to-7.0 adapter.
 * Only the input is changed: each shipment under the load's ShipmentsDroppedOff and
 * ShipmentsPickedUp lists receives the 7.0 unique shipment attributes. The output is passed to
 * trimOutputForTemplate, and the template is passed on unchanged.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMReceiveIntransitUpdates55To70;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

public class YDMReceiveIntransitUpdates50To70 extends YCPBCApiSupport {

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML){

		YDMReceiveIntransitUpdates55To70 wrapper = new YDMReceiveIntransitUpdates55To70(); 
		Document oDoc = wrapper.execute(oCtx, inXML.getDocument());

		if (oDoc!=null)
			return YFCDocument.getDocumentFor(oDoc);
		else 
			return null;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {

		// Put the 7.0 unique shipment attributes on each dropped off and picked up shipment

		if (prevInXML == null) return prevInXML;

		YFCElement oLoadElement = (YFCElement) prevInXML.getDocumentElement();
		
		YFCElement  oShipmentsDroppedOffElement = (YFCElement) oLoadElement.getChildElement("ShipmentsDroppedOff");
		// One helper serves both lists; a missing list is skipped, so a load with neither list is
		// returned untouched.
		YDMBCUtil oUtil = new YDMBCUtil(oCtx);
		if (oShipmentsDroppedOffElement != null){
			// Every child of the list is treated as a shipment, whatever its element name.
			for (YFCIterable oIter = oShipmentsDroppedOffElement.getChildren(); oIter.hasNext();) {
				YFCElement  oShipmentElement = (YFCElement) oIter.next();
				oUtil.putShipmentUniqueAttributesFor70(oShipmentElement);
			}
		}
		
		YFCElement  oShipmentsPickedUpElement = (YFCElement) oLoadElement.getChildElement("ShipmentsPickedUp");
		if (oShipmentsPickedUpElement != null){
			for (YFCIterable oIter = oShipmentsPickedUpElement.getChildren(); oIter.hasNext();) {
				YFCElement  oShipmentElement = (YFCElement) oIter.next();
				oUtil.putShipmentUniqueAttributesFor70(oShipmentElement);
			}
		}

		return prevInXML;

	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML){

		// This API's output gets no reshaping of its own before the trim.
		trimOutputForTemplate(apiOutXML, modTemplateXML);
		
		return apiOutXML;

	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate){

		return prevTemplate;

	}

	public String getApiName() {

		return "receiveIntransitUpdates";

	}
}
