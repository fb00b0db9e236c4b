/*
 * Runs getShipmentList through YDMApiImpl after convertInput lifts the ContainerDetails of a
 * Container up to the Containers element. The input document is edited in place and returned as
 * the same object. callApi wraps the implementation's result, while output and template pass
 * through unchanged.
 */
package com.pelmevel.ydm.compatibility.ver55.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.api.YDMApiImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

/**
 * This class manages converting 5.5 specific operations to the API in 7.0
 *
 */
public class YDMGetShipmentList55To70 extends YCPBCApiSupport {

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		YDMApiImpl oImpl = new YDMApiImpl();
		Document oDoc = oImpl.getShipmentList(oCtx, inXML.getDocument());
		if (oDoc != null) {
			return YFCDocument.getDocumentFor(oDoc);
		}
		return null;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		if (prevInXML != null) {
			YFCElement oShipmentElement = (YFCElement) prevInXML.getDocumentElement();
			if (oShipmentElement.getChildElement("Containers") != null) {
				// Only the single Container returned by getChildElement is examined; other
				// Container elements are not visited.
				YFCElement oContainerElement = oShipmentElement.getChildElement("Containers")
						.getChildElement("Container");

				// Both the Container and its ContainerDetails child must exist, otherwise the
				// input is returned as given.
				if (oContainerElement != null && oContainerElement.getChildElement("ContainerDetails") != null) {
					// ContainerDetails is handed to importNode on the Containers element; nothing
					// is removed from the Container here.
					oShipmentElement.getChildElement("Containers")
							.importNode(oContainerElement.getChildElement("ContainerDetails"));
				}
			}
		}
		return prevInXML;
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML,
			YFCDocument modTemplateXML) {
		return apiOutXML;
	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		return prevTemplate;
	}

	/**
	 * @see com.pelmevel.ycp.bcsupport.YCPBCApiSupport#getApiName()
	 */
	public String getApiName() {
		return "getShipmentList";
	}
}
