/*
 * Reshapes shipment XML in place between a line-centred and a container-centred layout, returning
 * nothing and doing nothing for a null shipment element. convertShipmentLines50ToContainerDetails
 * visits each shipment line, first building Order, OrderLine and OrderRelease children from the
 * line's flat attributes, then locating its container and copying container, tag serial, shipment
 * line and inventory request attributes onto the line. convert70ContainerDetailsTo50 works the
 * other way, copying onto each container detail the attributes of its nested shipment line, that
 * line's first tag serial and the container's export license.
 */
package com.pelmevel.ydm.compatibility.ver50.userexits;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

public class YDMUEUtil {
		
	/**
	 * Returns early when there is no ShipmentLines child, so a shipment holding only Containers is
	 * left untouched.
	 */
	public void convertShipmentLines50ToContainerDetails(YFCElement oShipmentElement) {
		if (oShipmentElement==null || oShipmentElement.getChildElement("ShipmentLines")==null) {
			return;
		}
		for (Iterator shipmentLines = oShipmentElement.getChildElement("ShipmentLines").getChildren(); shipmentLines.hasNext();) {
			YFCElement oShipmentLineElement = (YFCElement)shipmentLines.next();
			// The Order child built from the line takes its EnterpriseCode from the shipment root,
			// since the line itself carries none.
			copyOrderAttributesFromShipmentLine(oShipmentLineElement, oShipmentElement.getAttribute("EnterpriseCode"));
			String sContainerNo = null;
			String sShipmentContainerKey = null;
			// A Container child decides the match by ContainerNo; ShipmentContainerKey is read
			// only when that child is absent, so one of the two lookup values stays null.
			if (oShipmentLineElement.getChildElement("Container")!=null) {
				sContainerNo = oShipmentLineElement.getChildElement("Container").getAttribute("ContainerNo");
			} else {
				sShipmentContainerKey = oShipmentLineElement.getAttribute("ShipmentContainerKey");
			}
			// For example a line with a Container child of ContainerNo C1 matches the Containers
			// entry whose ContainerNo is C1.
			YFCElement oContainerDetailElement = findContainerDetailElement(oShipmentElement, sContainerNo, sShipmentContainerKey, oShipmentLineElement);
			if (oContainerDetailElement!=null) {
				copyTagAttributesToShipmentLine(oShipmentLineElement, oContainerDetailElement);
			}
		}
	}

	private void copyTagAttributesToShipmentLine(
			YFCElement oShipmentLineElement,
			YFCElement oContainerDetailElement) {		
		// The shipment line and its inventory request attributes are copied only inside this
		// check, so a detail without ShipmentTagSerials adds nothing to the line.
		if (oContainerDetailElement.getChildElement("ShipmentTagSerials")!=null) {
			// Only the first ShipmentTagSerial is read.
			YFCElement oTagSerialElement = oContainerDetailElement.getChildElement("ShipmentTagSerials").getChildElement("ShipmentTagSerial");
			if (oTagSerialElement!=null) {
				oShipmentLineElement.setAttributes(oTagSerialElement.getAttributes());
			}
			
			if (oContainerDetailElement.getChildElement("ShipmentLine")!=null) {
				oShipmentLineElement.setAttributes(oContainerDetailElement.getChildElement("ShipmentLine").getAttributes());
				if (oContainerDetailElement.getChildElement("ShipmentLine").getChildElement("ShipmentLineInvAttRequest")!=null) {
					oShipmentLineElement.setAttributes(oContainerDetailElement.getChildElement("ShipmentLine").getChildElement("ShipmentLineInvAttRequest").getAttributes());
				}
			}
		}
	}

	private void copyOrderAttributesFromShipmentLine(
			YFCElement oShipmentLineElement, String sEnterpriseCode) {
		// Each child is built only when missing and when its source attribute has a value, so
		// running this twice creates no duplicates.
		if (oShipmentLineElement.getChildElement("Order")==null) {
			if (!YFCObject.isVoid(oShipmentLineElement.getAttribute("OrderNo"))) {
				YFCElement oOrderElement = oShipmentLineElement.createChild("Order");
				oOrderElement.setAttribute("OrderNo", oShipmentLineElement.getAttribute("OrderNo"));
				oOrderElement.setAttribute("EnterpriseCode", sEnterpriseCode);
			}
		}
		if (oShipmentLineElement.getChildElement("OrderLine")==null) {
			// An OrderLine is made when either number is present, and both attributes are then
			// copied even if one of them is empty.
			if (!YFCObject.isVoid(oShipmentLineElement.getAttribute("SubLineNo")) || !YFCObject.isVoid(oShipmentLineElement.getAttribute("PrimeLineNo"))) {
				YFCElement oOrderLineElement = oShipmentLineElement.createChild("OrderLine");
				oOrderLineElement.setAttribute("PrimeLineNo", oShipmentLineElement.getAttribute("PrimeLineNo"));
				oOrderLineElement.setAttribute("SubLineNo", oShipmentLineElement.getAttribute("SubLineNo"));
			}
		}
		if (oShipmentLineElement.getChildElement("OrderRelease")==null) {
			if (!YFCObject.isVoid(oShipmentLineElement.getAttribute("ReleaseNo"))) {
				YFCElement oOrderReleaseElement = oShipmentLineElement.createChild("OrderRelease");
				oOrderReleaseElement.setAttribute("ReleaseNo", oShipmentLineElement.getAttribute("ReleaseNo"));
			}
		}
	}
	
	private YFCElement findContainerDetailElement(
			YFCElement oShipmentElement, String sContainerNo,
			String sShipmentContainerKey, YFCElement oShipmentLineElement) {
		YFCElement oContainersElement = oShipmentElement.getChildElement("Containers");
		if (oContainersElement==null) {
			return null;
		}
		for (Iterator containers = oContainersElement.getChildren(); containers.hasNext();) {
			YFCElement oContainerElement = (YFCElement) containers.next();
			// Containers are scanned in order; a matching container whose ContainerDetails is
			// missing or empty is passed over and the search goes on.
			if ((sShipmentContainerKey!=null && YFCObject.equals(oContainerElement.getAttribute("ShipmentContainerKey"), sShipmentContainerKey)) || (sContainerNo!=null && YFCObject.equals(oContainerElement.getAttribute("ContainerNo"), sContainerNo))) {
				YFCElement oContainerDetailsElement = oContainerElement.getChildElement("ContainerDetails");
				if (oContainerDetailsElement!=null && oContainerDetailsElement.hasChildNodes()) {
					// The matched container's own attributes are copied onto the line before its
					// first ContainerDetail is returned.
					oShipmentLineElement.setAttributes(oContainerElement.getAttributes());//Shipment container Key could be required from shipment container
					return oContainerDetailsElement.getChildElement("ContainerDetail");
				}
			}
		}
		return null;
	}

	//Copies onto each container detail the attributes of its shipment line, of the line's first shipment tag serial and the container's export license
	public void convert70ContainerDetailsTo50(YFCElement oShipmentElement) {
		if (oShipmentElement==null) {
			return;
		}
		YFCElement oContainers = oShipmentElement.getChildElement("Containers");
		if (oContainers!=null) {
			for (Iterator containerList = oContainers.getChildren(); containerList.hasNext();) {
				YFCElement oContainer = (YFCElement) containerList.next();
				if (oContainer.getChildElement("ContainerDetails")!=null) {
					for (Iterator containerDetailsList = oContainer.getChildElement("ContainerDetails").getChildren(); containerDetailsList.hasNext();) {
						YFCElement oContainerDetailElement = (YFCElement) containerDetailsList.next();
						// Tag serial attributes are copied only when a ShipmentLine child exists
						// and its ShipmentTagSerials has children.
						if (oContainerDetailElement.getChildElement("ShipmentLine")!=null) {
							oContainerDetailElement.setAttributes(oContainerDetailElement.getChildElement("ShipmentLine").getAttributes());
							if (oContainerDetailElement.getChildElement("ShipmentLine").getChildElement("ShipmentTagSerials")!=null && oContainerDetailElement.getChildElement("ShipmentLine").getChildElement("ShipmentTagSerials").hasChildNodes()) {
								oContainerDetailElement.setAttributes(oContainerDetailElement.getChildElement("ShipmentLine").getChildElement("ShipmentTagSerials").getChildElement("ShipmentTagSerial").getAttributes());
							}
						}
						// Export license values are set on every detail, even when the container
						// lacks them.
						oContainerDetailElement.setAttribute("ExportLicenseExpDate", oContainer.getAttribute("ExportLicenseExpDate"));
						oContainerDetailElement.setAttribute("ExportLicenseNo", oContainer.getAttribute("ExportLicenseNo"));
					}
				}
			}
		}
	}
}
