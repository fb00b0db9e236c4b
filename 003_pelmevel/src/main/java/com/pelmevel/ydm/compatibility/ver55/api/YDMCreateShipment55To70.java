/*
 * Creates a shipment through YDMApiImpl.createShipment after convertInput reshapes the input. It
 * strips ShipMode and StatusDate from the root and NetWeight and NetWeightUom from each
 * ShipmentLines child. It also moves ItemID, ProductClass and UnitOfMeasure from each
 * ContainerDetails child onto that child's ShipmentLine element. The document is edited in place
 * and the same object is returned; callApi wraps the implementation's result, while output and
 * template pass through.
 */
package com.pelmevel.ydm.compatibility.ver55.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.api.YDMApiImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * This class manages converting 5.5 specific operations to the API in 7.0
 *
 */
public class YDMCreateShipment55To70 extends YCPBCApiSupport {

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		YDMApiImpl oImpl = new YDMApiImpl();
		Document oDoc = oImpl.createShipment(oCtx, inXML.getDocument());
		if (oDoc != null) {
			return YFCDocument.getDocumentFor(oDoc);
		}
		return null;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		if (prevInXML != null) {
			YFCElement oShipmentElement = (YFCElement) prevInXML.getDocumentElement();
			// Each removal is guarded by hasAttribute, so absent attributes are skipped; the root
			// element is read without a null check once the document itself is non-null.
			if (oShipmentElement.hasAttribute("ShipMode")) {
				oShipmentElement.removeAttribute("ShipMode");
			}
			if (oShipmentElement.hasAttribute("StatusDate")) {
				oShipmentElement.removeAttribute("StatusDate");
			}
			if (oShipmentElement.getChildElement("ShipmentLines") != null) {
				YFCElement oShipmentLines = oShipmentElement.getChildElement("ShipmentLines");
				// Every child of ShipmentLines is treated as a shipment line, whatever its tag
				// name.
				for (Iterator iterator = oShipmentLines.getChildren(); iterator.hasNext();) {
					YFCElement oShipmentLine = (YFCElement) iterator.next();
					if (oShipmentLine.hasAttribute("NetWeight")) {
						oShipmentLine.removeAttribute("NetWeight");
					}
					if (oShipmentLine.hasAttribute("NetWeightUom")) {
						oShipmentLine.removeAttribute("NetWeightUom");
					}
				}
			}
			if (oShipmentElement.getChildElement("Containers") != null) {
				YFCElement oContainersElement = oShipmentElement.getChildElement("Containers");
				// Each Containers child is visited, and any child without a ContainerDetails
				// element is skipped.
				for (Iterator iterator = oContainersElement.getChildren(); iterator.hasNext();) {
					YFCElement oContainerElement = (YFCElement) iterator.next();
					if (oContainerElement.getChildElement("ContainerDetails") != null) {
						for (Iterator itr = oContainerElement.getChildElement("ContainerDetails").getChildren(); itr
								.hasNext();) {
							YFCElement oContainerDetailElement = (YFCElement) itr.next();
							// A detail with no ShipmentLine child keeps its ItemID, ProductClass
							// and UnitOfMeasure, because there is no element to move them to.
							if (oContainerDetailElement.getChildElement("ShipmentLine") != null) {
								YFCElement oShipmentLineElement = oContainerDetailElement
										.getChildElement("ShipmentLine");
								// Each attribute is copied and then removed, so afterwards it sits
								// only on the ShipmentLine; for example, ItemID=A on the detail
								// overwrites any ItemID already on the line and leaves the detail
								// without one.
								if (oContainerDetailElement.hasAttribute("ItemID")) {
									oShipmentLineElement.setAttribute("ItemID",
											oContainerDetailElement.getAttribute("ItemID"));
									oContainerDetailElement.removeAttribute("ItemID");
								}
								if (oContainerDetailElement.hasAttribute("ProductClass")) {
									oShipmentLineElement.setAttribute("ProductClass",
											oContainerDetailElement.getAttribute("ProductClass"));
									oContainerDetailElement.removeAttribute("ProductClass");
								}
								if (oContainerDetailElement.hasAttribute("UnitOfMeasure")) {
									oShipmentLineElement.setAttribute("UnitOfMeasure",
											oContainerDetailElement.getAttribute("UnitOfMeasure"));
									oContainerDetailElement.removeAttribute("UnitOfMeasure");
								}
							}
						}
					}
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
		return "createShipment";
	}
}
