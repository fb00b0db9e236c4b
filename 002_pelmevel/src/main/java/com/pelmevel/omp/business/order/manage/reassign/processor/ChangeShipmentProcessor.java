/*
 * Cancels a shipment with its removed quantity backordered and that inventory put on hold. When a
 * ReassignToNode is given, it also moves the shipment's order lines to that node. Separately, it
 * turns a Shipments request into one Shipment message per entry. match picks this processor for a
 * Shipment element that has a key. execute builds the line-quantity map from the shipment first,
 * then runs the change through the callChangeShipment extension point, and only after that splits
 * lines or changes their node.
 */
package com.pelmevel.omp.business.order.manage.reassign.processor;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.reassign.ReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.ReassignProcessor;
import com.pelmevel.omp.business.order.manage.reassign.accepter.ShipmentsReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.utils.YFSOrderUtil;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.struct.OMPCallChangeShipmentStuct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ChangeShipmentProcessor extends ReassignProcessor {

	// ////////////////////////////////////////////////////////////////////
	//
	// Variables
	//
	// ////////////////////////////////////////////////////////////////////

	private static YFCLogCategory logger = YFCLogCategory.instance(ChangeShipmentProcessor.class);

	// ////////////////////////////////////////////////////////////////////
	//
	// Constructor
	//
	// ////////////////////////////////////////////////////////////////////

	public ChangeShipmentProcessor(final YFSContext ctx, YFCElement elem) {
		setInput(ctx, elem);
	}

	public ChangeShipmentProcessor(final YFSContext ctx) {
		super.context = ctx;
	}

	// ////////////////////////////////////////////////////////////////////
	//
	// Matching
	//
	// ////////////////////////////////////////////////////////////////////

	public static ReassignProcessor match(final YFSContext ctx, YFCElement elem) {
		boolean matches = false;

		// Requires a Shipment element with a non-void ShipmentKey; otherwise null is returned.
		if (equals("Shipment", elem.getNodeName())) {
			if (!isVoid(elem.getAttribute("ShipmentKey"))) {
				matches = true;
			}
			if (matches) {
				ReassignProcessor processor = new ChangeShipmentProcessor(ctx, elem);
				return processor;
			}
		}
		return null;
	}

	// ////////////////////////////////////////////////////////////////////
	//
	// Generation
	//
	// ////////////////////////////////////////////////////////////////////

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.pelmevel.omp.business.order.manage.reassign.ReassignProcessor#generate(com.pelmevel.omp.business.order.manage.reassign.ReassignAccepter)
	 */
	@Override
	public List<Document> generate(ReassignAccepter accepter) {
		List<Document> messages = new ArrayList<Document>();
		// Any accepter other than ShipmentsReassignAccepter yields an empty list.
		if (accepter instanceof ShipmentsReassignAccepter) {
			this.getShipmentMessagesForShipments(accepter, messages);
		}
		return messages;
	}

	@Override
	public void execute() throws Exception {
		// The stored input itself becomes a cancel that backorders the removed quantity with its
		// inventory on hold; its owner document is what the extension point receives.
		input.setAttribute("Action", "Cancel");
		input.setAttribute("BackOrderRemovedQuantity", "Y");
		input.setAttribute("PutInventoryOnHoldOnBackOrderRemovedQuantity", "Y");
		if (logger.isDebugEnabled()) {
			logger.debug("Input to changeShipment API : " + input);
		}

		Document tpl = null;
		try {
			// The template is not set on the context but carried in the struct; if parsing fails
			// it stays null and is passed on as null.
			tpl = YFCDocument.parse("<Shipment ShipmentKey=\"\"/>").getDocument();
		} catch (SAXException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			// Read before the cancel runs, so the quantities reflect the shipment as it stood;
			// empty when no ReassignToNode is given.
			Map<String, Double> orderLinesMap = handleReassignToNode();
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			OMPCallChangeShipmentStuct struct = new OMPCallChangeShipmentStuct();
			struct.setInput(input.getOwnerDocument());
			struct.setTemplate(tpl);
			epr.invokeExtensions(context, "com.pelmevel.omp.ep.callChangeShipment", struct);
			processReassignToNode(orderLinesMap);
		} catch (Exception e) {
			Map<String, String> exeInfo = new HashMap<String, String>();
			// Any failure is passed on with the shipment key for identification.
			exeInfo.put("ShipmentKey", input.getAttribute("ShipmentKey"));
			this.handleFailure(e, exeInfo);
		}
	}

	private void getShipmentMessagesForShipments(ReassignAccepter accepter, List<Document> messages) {
		YFCElement inElem = YFCDocument.getDocumentFor(accepter.getMessage()).getDocumentElement();

		if (logger.isDebugEnabled()) {
			logger.debug("generate messages for Shipments : " + inElem);
		}

		// For each Shipment in the Shipments document - generate a
		// message
		for (YFCElement oneElem : inElem.getChildElement("Shipments").getChildren("Shipment")) {
			// Each message takes its ReassignToNode from its own Shipment child; shipment messages
			// never set a select method.
			this.appendMessages(messages, oneElem.getAttribute("ShipmentKey"), oneElem.getAttribute("ReassignToNode"), inElem);
		}
	}

	private void appendMessages(List<Document> messages, String shipmentKey, String reassignToNode, YFCElement inElem) {
		YFCDocument outDoc = YFCDocument.createDocument("Shipment");
		YFCElement outElem = outDoc.getDocumentElement();
		outElem.setAttribute("ShipmentKey", shipmentKey);
		if (!isVoid(reassignToNode)) {
			outElem.setAttribute("ReassignToNode", reassignToNode);
		}
		setProcessAttributes(outElem, inElem);
		if (logger.isDebugEnabled()) {
			logger.debug(outDoc);
		}
		messages.add(outDoc.getDocument());
	}

	// A quantity of -1 means the whole order line is on the shipment and moves as is
	private Map<String, Double> handleReassignToNode() {
		Map<String, Double> orderLinesMap = new HashMap<String, Double>();
		if (!isVoid(input.getAttribute("ReassignToNode"))) {
			YCPFactory.getInstance().getShipNode(context,
					input.getAttribute("ReassignToNode"));
			// The shipment is taken from the context's cache by the input ShipmentKey.
			YFS_Shipment shipment = YDMFactory.getCache(context).getShipment(context,
					input.getAttribute("ShipmentKey"));
			List shipmentLines = shipment.getShipmentLineList();
			for (Object obj : shipmentLines) {
				YFS_Shipment_Line shipmentLine = (YFS_Shipment_Line) obj;
				double qtyToUse = shipmentLine.getQuantity();
				// Example: 6 shipped of an order line ordered at 6 maps to -1, while 2 of 6 maps
				// to 2; if two shipment lines share an order line, the later put replaces the
				// earlier one.
				if (shipmentLine.getOrderLine().getOrdered_Qty() == shipmentLine.getQuantity()) {
					qtyToUse = -1;
				}
				orderLinesMap.put(shipmentLine.getOrder_Line_Key(), qtyToUse);
			}
		}
		return orderLinesMap;
	}

	private void processReassignToNode(Map<String, Double> orderLinesMap) {
		for (Map.Entry<String, Double> entry : orderLinesMap.entrySet()) {
			// Each line is loaded without a lock just to get its header key, so every call carries
			// the header of that line's own order.
			YFS_Order_Line orderLine = YFSSuperOrderManager.getOrderLine(context, null, null, null, entry.getKey(), "NO_LOCK");
			// Positive amounts are split off to the new node, while -1 moves the whole line by a
			// change order; the calls follow HashMap order, which is unspecified.
			if (entry.getValue() > 0) {
				YFSOrderUtil.callSplitLine(context, (String) entry.getKey(), entry.getValue(),
						orderLine.getOrder_Header_Key(), input.getAttribute("ReassignToNode"));
			} else {
				YFSOrderUtil.callChangeOrder(context, entry.getKey(), orderLine.getOrder_Header_Key(),
						input.getAttribute("ReassignToNode"));
			}
		}
	}
}
