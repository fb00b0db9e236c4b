/*
 * Adds order and order line extension elements to the input of a priceable item lookup when the
 * output template asks for them. contribute checks which Extn sections the template requests and
 * loads the order named by the input's OrderReference. It renders that order against the template
 * into the input's own document. It then moves the header Extn onto the input root and each line
 * Extn onto the input OrderLine whose LineID equals that line's OrderLineKey. If neither section
 * is requested or no order is found, the input is left unchanged.
 */
package com.pelmevel.omp.ep;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.ep.YPMEPGetXmlPricableItemStruct;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Map;

public class OMPPriceableExtnAddEP implements YCPExtension {
	private static final YFCLogCategory _cat = YFCLogCategory.instance(OMPPriceableExtnAddEP.class);

	public OMPPriceableExtnAddEP() {
	}

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		YPMEPGetXmlPricableItemStruct struct = (YPMEPGetXmlPricableItemStruct) context;
		YFCElement inRootElem = struct.inDoc;
		YFCElement templateRootElem = struct.templateDoc;
		// Proceed only if the template asks for extension sections
		boolean wantsHeaderExtensions = !YFCObject.isVoid(templateRootElem.getChildElement("Extn"));
		boolean wantsOrderLineExtendsions = false;

		YFCElement templateOrderLines = templateRootElem.getChildElement("OrderLines");
		if (!YFCObject.isVoid(templateOrderLines) && !YFCObject.isVoid(templateOrderLines.getChildElement("OrderLine"))) {

			YFCElement templateOrderLine = templateOrderLines.getChildElement("OrderLine");
			wantsOrderLineExtendsions = !YFCObject.isVoid(templateOrderLine.getChildElement("Extn"));
			if (wantsOrderLineExtendsions) {
				// Adding OrderLineKey to the template makes the rendered order lines carry the key
				// that line extensions are matched on below. This changes the caller's template
				// element.
				templateOrderLine.setAttribute("OrderLineKey", "");
			}
		}
		if (!wantsHeaderExtensions && !wantsOrderLineExtendsions) {
			return;
		}
		String orderReference = inRootElem.getAttribute("OrderReference");
		YFS_Order_Header order = OMPFactory.getCache(oEnv).getOrderHeader(oEnv, orderReference, "", "", "", "");
		if (YFCObject.isVoid(order)) {
			_cat.debug("Did not find an order for reference: " + orderReference);
			return;
		}
		// Order exists
		YFCElement orderRootElem = order.getXML(inRootElem.getOwnerDocument(), templateRootElem);
		YFCElement orderHeaderExtnElem = orderRootElem.getChildElement("Extn");
		if (!YFCObject.isVoid(orderHeaderExtnElem)) {
			inRootElem.appendChild(orderHeaderExtnElem);
		}
		if (wantsOrderLineExtendsions) {
			// Maps each rendered line's OrderLineKey to its Extn. Lines without an Extn are
			// skipped, and a repeated key keeps the element from the last such line.
			Map<String, YFCElement> orderlineExtnMap = new HashMap<>();
			YFCElement orderLinesElem = orderRootElem.getChildElement("OrderLines");
			if (!YFCObject.isVoid(orderLinesElem)) {
				YFCIterable<YFCElement> orderLines = orderLinesElem.getChildren("OrderLine");
				while (orderLines.hasNext()) {
					YFCElement orderLine = (YFCElement) orderLines.next();
					String orderLineKey = orderLine.getAttribute("OrderLineKey");
					YFCElement orderlineExtn = orderLine.getChildElement("Extn");
					if (!YFCObject.isVoid(orderlineExtn)) {
						orderlineExtnMap.put(orderLineKey, orderlineExtn);
					}
				}
			}
			YFCElement inDocOrderLinesElem = inRootElem.getChildElement("OrderLines");
			if (!YFCObject.isVoid(inDocOrderLinesElem)) {
				YFCIterable<YFCElement> orderLines = inDocOrderLinesElem.getChildren("OrderLine");
				while (orderLines.hasNext()) {
					YFCElement orderLine = (YFCElement) orderLines.next();
					String lineId = orderLine.getAttribute("LineID");
					// An input line whose LineID matches no rendered OrderLineKey gets no
					// extension.
					if (orderlineExtnMap.containsKey(lineId)) {
						orderLine.appendChild(orderlineExtnMap.get(lineId));
					}
				}
			}

		}
	}
}
