package com.pelmevel.omp.business;

import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * 
 * This class populates additional attributes, such as the carrier type, on the input document.
 *
 */
public class OMPIBMJDAPopulateAdditionalAttributes {
	// Create a category object.
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPIBMJDAPopulateAdditionalAttributes.class);

	/**
	 * Sets the CarrierType of the SCAC and carrier service on the root element.
	 * The SCAC and service code are taken from the root element, or from its
	 * Order child when missing on the root.
	 */
	public Document populateCarrierType(YFSEnvironment env, Document inXML) {
		cat.beginTimer("OMPIBMJDAPopulateAdditionalAttributes.populateCarrierType");
		YFCDocument inputDoc = YFCDocument.getDocumentFor(inXML);
		YFCElement rootElement = inputDoc.getDocumentElement();
		YFCElement orderElem = rootElement.getChildElement("Order");
		YFS_SCAC_And_Service obj;
		String sScac = rootElement.getAttribute("SCAC");
		// The SCAC and the service code fall back to the Order child independently of each other,
		// so one can come from the root and the other from Order. If the Order child is missing,
		// the values stay as read from the root.
		if (YFCCommon.isVoid(sScac) && orderElem != null) {
			sScac = orderElem.getAttribute("SCAC");
		}
		String sServiceName = rootElement.getAttribute("CarrierServiceCode");
		if (YFCCommon.isVoid(sServiceName) && orderElem != null) {
			sServiceName = orderElem.getAttribute("CarrierServiceCode");
		}
		obj = YFSBusinessCommon.getScacAndServiceRecord((YFSContext) env, sScac,
				sServiceName);
		// When no SCAC and service record matches, CarrierType is left unset and the document is
		// returned without it.
		if (!YFCCommon.isVoid(obj)) {
			rootElement.setAttribute("CarrierType", obj.getCarrier_Type());
		}
		cat.debug("populateCarrierType input xml : \n" + rootElement);
		cat.endTimer("OMPIBMJDAPopulateAdditionalAttributes.populateCarrierType");
		// The attribute is set on the input document itself, so the same instance is both changed
		// and returned.
		return inXML;

	}
}
