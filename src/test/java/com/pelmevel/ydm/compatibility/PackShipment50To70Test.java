/*
 * Parses a packShipment output and a template that asks for a Container under each
 * ContainerDetail, then runs YDMPackShipment50To70.convertOutput on them. It checks that every
 * detail of the output's container gains a child Container carrying that container's number, C1.
 * The same template is passed for both template arguments and null for the first.
 */
package com.pelmevel.ydm.compatibility;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ydm.compatibility.ver50.api.YDMPackShipment50To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/** packShipment's output brought back to the 5.0 form its template asks for. */
class PackShipment50To70Test {

	@Test
	void eachContainerDetailGetsTheContainerItsTemplateDetailAsksFor() throws Exception {
		YFCDocument out = YFCDocument.parse("<Shipment><Containers><Container ContainerNo=\"C1\"><ContainerDetails>"
				+ "<ContainerDetail Quantity=\"1\"/><ContainerDetail Quantity=\"2\"/></ContainerDetails></Container></Containers></Shipment>");
		YFCDocument template = YFCDocument.parse("<Shipment><Containers><Container ContainerNo=\"\"><ContainerDetails>"
				+ "<ContainerDetail Quantity=\"\"><Container ContainerNo=\"\"/></ContainerDetail></ContainerDetails></Container></Containers></Shipment>");
		YFCElement container = new YDMPackShipment50To70().convertOutput(null, out, template, template).getDocumentElement()
				.getChildElement("Containers").getChildElement("Container");
		for (YFCElement detail : container.getChildElement("ContainerDetails").getElementsByTagName("ContainerDetail")) {
			YFCElement detailContainer = detail.getChildElement("Container");
			// A detail with no child Container compares null against C1 and fails, with the
			// container's XML as the message.
			assertEquals("C1", detailContainer == null ? null : detailContainer.getAttribute("ContainerNo"), container.getString());
		}
	}
}
