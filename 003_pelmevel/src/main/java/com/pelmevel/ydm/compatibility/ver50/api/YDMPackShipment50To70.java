/*
 * Adapts a 5.0-style packShipment request to the 7.0 API by handing the call to the 5.5-to-7.0
 * adapter. convertInput rewrites the shipment document in place. Each container detail gets a
 * ShipmentLine child filled from the detail's own attributes and from its OrderLine, OrderRelease
 * and Order children. A stored shipment line number is then added when exactly one row matches.
 * convertOutput reshapes the returned shipment into 5.0 container form and then trims it to the
 * template.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMPackShipment55To70;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class YDMPackShipment50To70 extends YCPBCApiSupport {

	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML){

		// The 5.5 adapter makes the actual 7.0 call; if it returns a null document, null is
		// returned instead of being wrapped.
		YDMPackShipment55To70 wrapper = new YDMPackShipment55To70(); 
		Document oDoc = wrapper.execute(oCtx, inXML.getDocument());

		if (oDoc!=null)
			return YFCDocument.getDocumentFor(oDoc);
		else 
			return null;
	}

	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		// Put shipment line number on each container detail (if possible)

		if (prevInXML == null) return prevInXML; 
		// The root element is treated as the shipment: it receives the 7.0 unique attributes and
		// any EnterpriseCode found on a detail's Order.
		YFCElement oShipmentElement = (YFCElement) prevInXML.getDocumentElement();
		
		YDMBCUtil oUtil = new YDMBCUtil(oCtx);		
		oUtil.putShipmentUniqueAttributesFor70(oShipmentElement);

		// A Containers child is required here, because its children are read without a null check;
		// containers that lack ContainerDetails are skipped below.
		YFCElement oContainersElement = (YFCElement) oShipmentElement.getChildElement("Containers");
		// Iterate through the container elements.
		for (YFCIterable it = oContainersElement.getChildren(); it.hasNext();) {
			YFCElement oContainerElement = (YFCElement) it.next();
			if (oContainerElement.getChildElement("ContainerDetails") != null) {

				// Iterate through the container detail elements.
				for	(YFCIterable iter = oContainerElement.getChildElement("ContainerDetails").getChildren();iter.hasNext();) {

					// Every attribute of the detail is copied onto its ShipmentLine, so Quantity,
					// lot and licence values are copied too.
					YFCElement oContainerDetail = (YFCElement)iter.next();
					// Get Shipment Line Element ( ShipmentLine child of containerdetail )
					YFCElement oShipmentLineElement = getShipmentLineElement(oContainerDetail);

					// Set ShipmentLine attributes from containerdetails
					oShipmentLineElement.setAttributes(oContainerDetail.getAttributes());

					// Export license attributes move to the container
					if (oContainerDetail.hasAttribute("ExportLicenseExpDate") ) {

						// When one container has several details, the last detail that carries a
						// value sets the container's value.
						oContainerElement.setAttribute("ExportLicenseExpDate", oContainerDetail.getAttribute("ExportLicenseExpDate"));

					}
					if (oContainerDetail.hasAttribute("ExportLicenseNo") ) {

						oContainerElement.setAttribute("ExportLicenseNo", oContainerDetail.getAttribute("ExportLicenseNo"));
					}

					// Lot number, serial number and ship by date go into a ShipmentTagSerial
					if (oContainerDetail.hasAttribute("LotNumber") ||
							oContainerDetail.hasAttribute("ShipByDate") ||
							oContainerDetail.hasAttribute("SerialNo")){
						// Any one of the three values creates the tag serial, and then all three
						// are copied from the detail; the new element is added under the container
						// detail, not the shipment line.
						YFCElement oShipmentTagSerialsElement = oContainerDetail.createChild("ShipmentTagSerials");

						YFCElement oShipmentTagSerialElement = oShipmentTagSerialsElement.createChild("ShipmentTagSerial"); 

						oShipmentTagSerialElement.setAttribute("LotNumber", oContainerDetail.getAttribute("LotNumber"));
						oShipmentTagSerialElement.setAttribute("ShipByDate", oContainerDetail.getAttribute("ShipByDate"));
						oShipmentTagSerialElement.setAttribute("SerialNo", oContainerDetail.getAttribute("SerialNo"));
					}

					// Order line and release identifiers on the shipment line
					if (oContainerDetail.getChildElement("OrderLine") != null){
						oShipmentLineElement.setAttribute("PrimeLineNo", oContainerDetail.getChildElement("OrderLine").getAttribute("PrimeLineNo"));		
						oShipmentLineElement.setAttribute("SubLineNo", oContainerDetail.getChildElement("OrderLine").getAttribute("SubLineNo"));

					}
					if (oContainerDetail.getChildElement("OrderRelease") != null)
						oShipmentLineElement.setAttribute("ReleaseNo", oContainerDetail.getChildElement("OrderRelease").getAttribute("ReleaseNo"));

					// Shipment level attributes
					if (oContainerDetail.getChildElement("Order") != null) {
						// EnterpriseCode goes onto the shipment root, so if details name different
						// enterprises, the last one processed wins.
						oShipmentLineElement.setAttribute("OrderNo", oContainerDetail.getChildElement("Order").getAttribute("OrderNo"));		
						if (oContainerDetail.getChildElement("Order").hasAttribute("EnterpriseCode"))
							oShipmentElement.setAttribute("EnterpriseCode", oContainerDetail.getChildElement("Order").getAttribute("EnterpriseCode"));
					}

					// Runs last for each detail, because the query is built from whatever
					// attributes the shipment line holds at this point, including the order
					// identifiers just set.
					putShipmentLineNoIfPossible(oCtx, oShipmentLineElement);

				}
			}
		} // End of iterating thru container elements.

		// The same document is returned, changed in place.
		return prevInXML;

	}

	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML){

		// Reshaping needs both the output and the template; the trim below runs in every case.
		if (apiOutXML != null && modTemplateXML != null) {

			YDMConvertShipmentForms oConvertFormat = new YDMConvertShipmentForms();

			YFCElement oOutShipmentElement = (YFCElement) apiOutXML.getDocumentElement();

			YFCElement oTemplateShipmentElement = (YFCElement) modTemplateXML.getDocumentElement();

			oConvertFormat.getShipmentFor50WithContainers(oCtx, oOutShipmentElement, oTemplateShipmentElement);
		}
		trimOutputForTemplate(apiOutXML, modTemplateXML);
		return apiOutXML;

	}

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate){

		return prevTemplate;

	}

	public String getApiName() {

		return "packShipment";

	}	
	/**
	 * Reuses the detail's existing ShipmentLine child or creates an empty one, so callers never
	 * receive null.
	 */
	private YFCElement getShipmentLineElement(YFCElement oContainerDetails ){
		YFCElement oShipmentLineElement = (YFCElement) oContainerDetails.getChildElement("ShipmentLine");
		if (oShipmentLineElement == null) {
			oShipmentLineElement = (YFCElement) oContainerDetails.createChild("ShipmentLine");
		}
		return oShipmentLineElement;
	}

	private void putShipmentLineNoIfPossible(YFSContext oCtx, YFCElement oShipmentLineElement) {

		ArrayList oList = new ArrayList();

		// Quantity is left out of the lookup and restored afterwards
		double dQuantity = oShipmentLineElement.getDoubleAttribute("Quantity");
		// Quantity is taken off so that it plays no part in the lookup, and it is written back
		// once the lookup is done.
		oShipmentLineElement.removeAttribute("Quantity");

		YFS_Shipment_LineDBHome.getInstance().listWithWhere(oCtx, getShipmentLineWhereClause(oShipmentLineElement), oList, Integer.MAX_VALUE);
		// Only a single match is used: if no row or more than one row matches, for example two
		// stored lines with the same order and line numbers, ShipmentLineNo stays unset.
		if (oList.size() == 1) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oList.get(0);
			oShipmentLineElement.setAttribute("ShipmentLineNo", oShipmentLine.getShipment_Line_No());
		}


		oShipmentLineElement.setAttribute("Quantity", dQuantity);

	}

	PLTQueryBuilder getShipmentLineWhereClause(YFCElement oShipmentLineElement){
		// The where clause is built from the element itself, which is why the caller removes
		// Quantity before calling this.
		PLTQueryBuilder builder = YFS_Shipment_LineDBHome.getInstance().getWhereClausePS(oShipmentLineElement);
		builder.appendWhereByDefault();
		
		return builder;
	}

}
