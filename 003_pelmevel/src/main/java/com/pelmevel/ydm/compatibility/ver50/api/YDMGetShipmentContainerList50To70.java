/*
 * Adapts getShipmentContainerList search input from the 50 form by delegating to
 * YDMGetShipmentContainerList55To70. convertInput does the real work: it reads the first
 * ContainerDetail under ContainerDetails and lifts or re-nests its search criteria. Export licence
 * and container number criteria are copied up to the root element. Lot, release, order line and
 * order criteria become ShipmentTagSerials and ShipmentLine children. The template passes through,
 * and the output is only trimmed against the modified template.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMGetShipmentContainerList55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

public class YDMGetShipmentContainerList50To70 extends YCPBCApiSupport 
{
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML)
	{		
		YDMGetShipmentContainerList55To70 a55Wrapper = new YDMGetShipmentContainerList55To70();
		Document oDoc = a55Wrapper.execute(oCtx, inXML.getDocument());
		if(oDoc!=null) return YFCDocument.getDocumentFor(oDoc);
		return null;
    }

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML)
    {		
		// search criteria to be retained at top node level	
		if(prevInXML != null)
		{
			YFCElement oContainerElement = prevInXML.getDocumentElement();
			// Without ContainerDetails the input goes back unchanged; once it is present, a
			// ContainerDetail child is expected under it.
			if(oContainerElement.getChildElement("ContainerDetails") != null)
			{
				YFCElement oContainerDetailsElement = oContainerElement.getChildElement("ContainerDetails").getChildElement("ContainerDetail");
				// The presence of ExportLicenseExpDate decides whether all four date criteria go
				// to the root, including the From/To range bounds and the query type; the code
				// does not remove them from ContainerDetail.
				if(oContainerDetailsElement.hasAttribute("ExportLicenseExpDate")) {
					oContainerElement.setAttribute("ExportLicenseExpDate",oContainerDetailsElement.getAttribute("ExportLicenseExpDate"));
					oContainerElement.setAttribute("ExportLicenseExpDateQryType",oContainerDetailsElement.getAttribute("ExportLicenseExpDateQryType"));
					oContainerElement.setAttribute("FromExportLicenseExpDate",oContainerDetailsElement.getAttribute("FromExportLicenseExpDate"));
					oContainerElement.setAttribute("ToExportLicenseExpDate",oContainerDetailsElement.getAttribute("ToExportLicenseExpDate"));
				}
				// The licence number and its query type are lifted to the root only when
				// ExportLicenseNo itself is present.
				if(oContainerDetailsElement.hasAttribute("ExportLicenseNo")) {
					oContainerElement.setAttribute("ExportLicenseNo",oContainerDetailsElement.getAttribute("ExportLicenseNo"));
					oContainerElement.setAttribute("ExportLicenseNoQryType",oContainerDetailsElement.getAttribute("ExportLicenseNoQryType"));
				}
				if(oContainerDetailsElement.hasAttribute("LotNumber")) {
					// Lot criteria are re-nested into a new ShipmentTagSerials/ShipmentTagSerial
					// pair under ContainerDetail, with the query type kept beside the value.
					YFCElement oShipmentTagSerials = oContainerDetailsElement.createChild("ShipmentTagSerials");
					YFCElement oShipmentTagSerial = oShipmentTagSerials.createChild("ShipmentTagSerial");
					oShipmentTagSerial.setAttribute("LotNumber",oContainerDetailsElement.getAttribute("LotNumber"));
					oShipmentTagSerial.setAttribute("LotNumberQryType",oContainerDetailsElement.getAttribute("LotNumberQryType"));					
				
				}
				// RequestedLotNo is renamed RequestedTagNo on a new ShipmentLine child. Because
				// this step runs first, the release, order line and order steps below find and
				// reuse this ShipmentLine instead of adding a second one.
				if(oContainerDetailsElement.hasAttribute("RequestedLotNo")) {
					YFCElement oShipmentLine = oContainerDetailsElement.createChild("ShipmentLine");
					oShipmentLine.setAttribute("RequestedTagNo",oContainerDetailsElement.getAttribute("RequestedLotNo"));
					oShipmentLine.setAttribute("RequestedTagNoQryType",oContainerDetailsElement.getAttribute("RequestedLotNoQryType"));
				}
				if(oContainerDetailsElement.getChildElement("Container") != null) {
					// The container number criterion moves from the nested Container element to
					// ContainerNo on the root.
					oContainerElement.setAttribute("ContainerNo",oContainerDetailsElement.getChildElement("Container").getAttribute("ContainerNo"));
				}
				if(oContainerDetailsElement.getChildElement("OrderRelease") != null || oContainerDetailsElement.getChildElement("OrderLine") != null) {
					// Reuses a ShipmentLine made by the RequestedLotNo step. For example,
					// RequestedLotNo L1 with OrderLine PrimeLineNo 2 and SubLineNo 1 gives one
					// ShipmentLine with RequestedTagNo L1, PrimeLineNo 2 and SubLineNo 1.
					YFCElement oShipmentLineElement = oContainerDetailsElement.getChildElement("ShipmentLine");
					if(oShipmentLineElement == null) {
						oShipmentLineElement = oContainerDetailsElement.createChild("ShipmentLine");
					}
					if(oContainerDetailsElement.getChildElement("OrderRelease") != null) {
						oShipmentLineElement.setAttribute("ReleaseNo",oContainerDetailsElement.getChildElement("OrderRelease").getAttribute("ReleaseNo"));
					}
					if(oContainerDetailsElement.getChildElement("OrderLine") != null) {
						oShipmentLineElement.setAttribute("PrimeLineNo",oContainerDetailsElement.getChildElement("OrderLine").getAttribute("PrimeLineNo"));
						oShipmentLineElement.setAttribute("SubLineNo",oContainerDetailsElement.getChildElement("OrderLine").getAttribute("SubLineNo"));
					}
				}
				if(oContainerDetailsElement.getChildElement("Order") != null) {
					// The same lookup-or-create as above, so the order criteria land on the one
					// ShipmentLine already built by the earlier steps.
					YFCElement oShipmentLineElement = oContainerDetailsElement.getChildElement("ShipmentLine");
					if(oShipmentLineElement == null) {
						oShipmentLineElement = oContainerDetailsElement.createChild("ShipmentLine");
					}
					// A new Shipment child under the ShipmentLine carries the order number and
					// enterprise code; OrderName, when present, goes one level deeper in an Order
					// child.
					YFCElement oShipmentElement = oShipmentLineElement.createChild("Shipment");
					oShipmentElement.setAttribute("OrderNo",oContainerDetailsElement.getChildElement("Order").getAttribute("OrderNo"));
					oShipmentElement.setAttribute("EnterpriseCode",oContainerDetailsElement.getChildElement("Order").getAttribute("EnterpriseCode"));
					if(oContainerDetailsElement.getChildElement("Order").hasAttribute("OrderName")) {
						YFCElement oOrderElement = oShipmentElement.createChild("Order");
						oOrderElement.setAttribute("OrderName",oContainerDetailsElement.getChildElement("Order").getAttribute("OrderName"));
					}
				}
			}
		}
		// The document was changed in place and is returned as the same object; a null input comes
		// back as null.
		return prevInXML;
	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,YFCDocument prevTemplateXML, YFCDocument modTemplateXML)
	{
		//trim for validation
		trimOutputForTemplate(apiOutXML, modTemplateXML);		
		return apiOutXML;
	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate){
		return prevTemplate;
	}

	public String getApiName(){
		return "getShipmentContainerList";
	}
}
