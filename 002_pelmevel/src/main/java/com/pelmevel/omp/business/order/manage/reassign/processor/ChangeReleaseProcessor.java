/*
 * Backorders one order release and, when a ReassignToNode is given, moves that release's order
 * lines to that node. It also fans reassign requests out into one OrderRelease message per
 * affected release. match picks this processor for an OrderRelease element that carries a release
 * key, and execute then works on that stored input. generate reads the accepter's message and
 * finds the affected releases in one of four ways: from an explicit release list, an order line
 * query, the order header, or a ship node. Each release key is then handed to appendMessages. In
 * execute the line quantities are captured before the release is changed, and the split or
 * change-order calls run only after the change.
 */
package com.pelmevel.omp.business.order.manage.reassign.processor;

import com.pelmevel.omp.business.YFSOrderReleaseLineStruct;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSChangeOrderRelease;
import com.pelmevel.omp.business.order.manage.reassign.ReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.ReassignProcessor;
import com.pelmevel.omp.business.order.manage.reassign.accepter.OrderLineReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.accepter.OrderReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.accepter.OrderReleasesReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.accepter.ShipNodeReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.utils.YFSOrderUtil;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ChangeReleaseProcessor extends ReassignProcessor {

	// ////////////////////////////////////////////////////////////////////
	//
	// Variables
	//
	// ////////////////////////////////////////////////////////////////////

	private static YFCLogCategory logger = YFCLogCategory.instance(ChangeReleaseProcessor.class);

	// ////////////////////////////////////////////////////////////////////
	//
	// Constructor
	//
	// ////////////////////////////////////////////////////////////////////

	public ChangeReleaseProcessor(final YFSContext ctx, YFCElement elem) {
		setInput(ctx, elem);
	}

	public ChangeReleaseProcessor(final YFSContext ctx) {
		super.context = ctx;
	}

	// ////////////////////////////////////////////////////////////////////
	//
	// Matching
	//
	// ////////////////////////////////////////////////////////////////////

	public static ReassignProcessor match(final YFSContext ctx, final YFCElement elem) {
		boolean matches = false;

		// Both conditions must hold: the element is named OrderRelease and has a non-void
		// OrderReleaseKey; in every other case null is returned.
		if (equals("OrderRelease", elem.getNodeName())) {
			if (!isVoid(elem.getAttribute("OrderReleaseKey"))) {
				matches = true;
			}
			if (matches) {
				ReassignProcessor processor = new ChangeReleaseProcessor(ctx, elem);
				return processor;
			}
		}
		return null;
	}

	// ////////////////////////////////////////////////////////////////////
	//
	// Execution
	//
	// ////////////////////////////////////////////////////////////////////

	@Override
	public void execute() throws Exception {
		// execute changes the stored input element itself into a backorder request, and the same
		// owner document is what changeDocumentRelease receives below.
		input.setAttribute("Action", "BACKORDER");
		input.setAttribute("PutInventoryOnHoldOnBackorder", "Y");
		if (logger.isDebugEnabled()) {
			logger.debug("Input to changeRelease API : " + input);
		}

		// Generate the template
		Document tpl = null;
		try {
			// The template limits the ChangeRelease output to the release key; a parse failure is
			// only printed, the template is then not set, and execution goes on.
			tpl = YFCDocument.parse("<OrderRelease OrderReleaseKey=\"\"/>").getDocument();
			context.setApiTemplate("ChangeRelease", tpl);
		} catch (SAXException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			// Loaded without a lock; this read only feeds the line-quantity map and the order
			// header key used afterwards.
			YFS_Order_Release orderRelease = YFSSuperOrderManager.getOrderRelease(context, null, input.getAttribute("OrderReleaseKey"), null, "NO_LOCK");
			// The map is built before changeDocumentRelease runs, so its quantities come from the
			// release as it stood before the backorder; it is empty when no ReassignToNode was
			// given, which makes processReassignToNode do nothing.
			Map<String, Double> orderLinesMap = handleReassignToNode(orderRelease);
			YFSChangeOrderRelease changeOrderRelease = new YFSChangeOrderRelease();
			changeOrderRelease.changeDocumentRelease(context, input.getOwnerDocument());
			processReassignToNode(orderLinesMap, orderRelease.getOrder_Header_Key());
		} catch (Exception e) {
			// Any exception from the load, the backorder or the reassign calls is passed on with
			// the release key for identification.
			Map<String, String> exeInfo = new HashMap<String, String>();
			exeInfo.put("OrderReleaseKey", input.getAttribute("OrderReleaseKey"));
			this.handleFailure(e, exeInfo);
		}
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
	public List<Document> generate(final ReassignAccepter accepter) {
		List<Document> messages = new ArrayList<Document>();
		// Only the first matching accepter type is handled; any other accepter yields an empty
		// list.
		if (accepter instanceof OrderReleasesReassignAccepter) {
			this.getOrderReleaseMessagesForOrderReleases(accepter, messages);
		} else if (accepter instanceof OrderLineReassignAccepter) {
			this.getOrderReleaseMessagesForLine(accepter, messages);
		} else if (accepter instanceof OrderReassignAccepter) {
			this.getOrderReleaseMessagesForOrder(accepter, messages);
		} else if (accepter instanceof ShipNodeReassignAccepter) {
			this.getOrderReleaseMessagesForNode(accepter, messages);
		}
		return messages;
	}

	private void getOrderReleaseMessagesForOrderReleases(final ReassignAccepter accepter, List<Document> messages) {
		YFCElement inElem = YFCDocument.getDocumentFor(accepter.getMessage()).getDocumentElement();

		if (logger.isDebugEnabled()) {
			logger.debug("generate messages for OrderReleases : " + inElem);
		}

		// For each OrderRelease in the OrderReleases document - generate a
		// message
		for (YFCElement oneElem : inElem.getChildElement("OrderReleases").getChildren("OrderRelease")) {
			// Each message takes its own ReassignToNode from the child element and never requests
			// WAIT, unlike the line and order paths.
			this.appendMessages(messages, oneElem.getAttribute("OrderReleaseKey"), oneElem.getAttribute("ReassignToNode"), inElem, false);
		}
	}

	private void getOrderReleaseMessagesForLine(final ReassignAccepter accepter, List<Document> messages) {
		YFCElement inElem = YFCDocument.getDocumentFor(accepter.getMessage()).getDocumentElement();

		if (logger.isDebugEnabled()) {
			logger.debug("generate messages for OrderLine : " + inElem);
		}

		List<YFS_Order_Release> orderReleaseList = new ArrayList<YFS_Order_Release>();

		// Generate the where clause for OrderRelease
		PLTQueryBuilder orderLineClause = com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome.getInstance().getWhereClausePS(inElem);

		// When the input adds no order line condition, no query runs and this method produces no
		// messages.
		if (orderLineClause.hasQueryAdded()) {
			PLTQueryBuilder olClause = new PLTQueryBuilder(false);
			// Selects releases having a status row with STATUS_QUANTITY > 0 for an order line that
			// matches the input conditions; the line clause is spliced into the inner subquery
			// before the closing parentheses.
			olClause.append(" YFS_ORDER_RELEASE.ORDER_RELEASE_KEY IN (SELECT YFS_ORDER_RELEASE_STATUS.ORDER_RELEASE_KEY FROM YFS_ORDER_RELEASE_STATUS YFS_ORDER_RELEASE_STATUS WHERE "
					+ "YFS_ORDER_RELEASE_STATUS.ORDER_LINE_KEY IN (SELECT YFS_ORDER_LINE.ORDER_LINE_KEY FROM YFS_ORDER_LINE YFS_ORDER_LINE WHERE YFS_ORDER_LINE.ORDER_LINE_KEY = "
					+ "YFS_ORDER_RELEASE_STATUS.ORDER_LINE_KEY AND ");
			olClause.appendQueryBuilder(orderLineClause).append(" ) AND YFS_ORDER_RELEASE_STATUS.STATUS_QUANTITY > 0 )");

			// Get where clause for OrderRelease
			PLTQueryBuilder orderReleaseClause = new PLTQueryBuilder(false);

			if (!isVoid(accepter.getReassignFromNode())) {
				// This writes ShipNode onto the accepter's input element itself, so the release
				// clause filters by the from-node, and that changed element is later passed to
				// setProcessAttributes.
				inElem.setAttribute("ShipNode", accepter.getReassignFromNode());
				PLTQueryBuilder orClause = com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome.getInstance().getWhereClausePS(inElem);
				if (orClause.hasQueryAdded()) {
					orderReleaseClause = new PLTQueryBuilder().appendQueryBuilder(orClause);
				}
			}

			// With a from-node condition the subquery is joined by AND; without one it opens the
			// WHERE clause on its own.
			if (orderReleaseClause.hasQueryAdded()) {
				orderReleaseClause = orderReleaseClause.appendAND().appendQueryBuilder(olClause);

			} else{
				orderReleaseClause = orderReleaseClause.appendWHERE().appendQueryBuilder(olClause);

			}
			Set<String> columns = new HashSet<String>();
			columns.add("OrderReleaseKey");
			columns.add("ShipNode");

			// Only the key and ship node columns are fetched, with no row limit.
			com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome.getInstance().listWithWhere(context, orderReleaseClause, orderReleaseList, Integer.MAX_VALUE, columns);
		}

		boolean lockWithWait = false;
		// SelectMethod WAIT is requested only when more than one release is found; a single
		// release keeps the default select method.
		if (orderReleaseList.size() > 1) {
			lockWithWait = true;
		}

		// Create one message per OrderRelease
		for (YFS_Order_Release orderRelease : orderReleaseList) {
			this.appendMessages(messages, orderRelease.getOrder_Release_Key(), null, inElem, lockWithWait);
		}
	}

	private void getOrderReleaseMessagesForOrder(final ReassignAccepter accepter, List<Document> messages) {
		YFCElement inElem = YFCDocument.getDocumentFor(accepter.getMessage()).getDocumentElement();

		if (logger.isDebugEnabled()) {
			logger.debug("generate messages for Order : " + inElem);
		}

		// Loaded without a lock; a void result produces no messages.
		YFS_Order_Header order = YFSSuperOrderManager.getOrderHeader(context, null, null, inElem.getAttribute("OrderHeaderKey"), "NO_LOCK", null);

		if (!isVoid(order)) {
			List orderReleaseList = order.getOrderReleaseList();
			boolean lockWithWait = false;
			// The flag counts every release on the order, before the ship node filter below: with
			// two releases of which only one matches ReassignFromNode, that single message still
			// carries SelectMethod WAIT.
			if (orderReleaseList.size() > 1) {
				lockWithWait = true;
			}

			// Iterate through all releases and process them
			for (Object obj : orderReleaseList) {
				YFS_Order_Release release = (YFS_Order_Release) obj;

				// If reassign from is passed - just process release of that ShipNode
				if (!isVoid(accepter.getReassignFromNode()) && !equals(accepter.getReassignFromNode(), release.getShipnode_Key())) {
					continue;
				}

				this.appendMessages(messages, release.getOrder_Release_Key(), null, inElem, lockWithWait);
			}
		}
	}

	private void getOrderReleaseMessagesForNode(final ReassignAccepter accepter, List<Document> messages) {
		YFCElement inElem = YFCDocument.getDocumentFor(accepter.getMessage()).getDocumentElement();

		if (logger.isDebugEnabled()) {
			logger.debug("generate messages for Node : " + inElem);
		}

		// ReassignFromNode is copied into ShipNode on the input element itself, so the release
		// clause built from it filters by that node; if no condition results, no query runs and no
		// messages are made.
		inElem.setAttribute("ShipNode", inElem.getAttribute("ReassignFromNode"));
		List<YFS_Order_Release> orderReleaseList = new ArrayList<YFS_Order_Release>();
		PLTQueryBuilder orderReleaseClause = com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome.getInstance().getWhereClausePS(inElem);
		if (orderReleaseClause.hasQueryAdded()) {
			orderReleaseClause = new PLTQueryBuilder().appendQueryBuilder(orderReleaseClause);

			Set<String> columns = new HashSet<String>();
			columns.add("OrderReleaseKey");
			// Only the release key is fetched, with no row limit; messages from this path never
			// request WAIT.
			com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome.getInstance().listWithWhere(context, orderReleaseClause, orderReleaseList, Integer.MAX_VALUE, columns);
		}

		// Create one message per OrderRelease
		for (YFS_Order_Release orderRelease : orderReleaseList) {
			this.appendMessages(messages, orderRelease.getOrder_Release_Key(), null, inElem, false);
		}
	}

	private void appendMessages(List<Document> messages, String orderReleaseKey, String reassignToNode, YFCElement inElem, boolean lockWithWait) {
		// Builds one OrderRelease document per key. ReassignToNode is added only when it is
		// non-void, and SelectMethod WAIT only when requested. setProcessAttributes then applies
		// the request's process attributes taken from inElem.
		YFCDocument outDoc = YFCDocument.createDocument("OrderRelease");
		YFCElement outElem = outDoc.getDocumentElement();
		outElem.setAttribute("OrderReleaseKey", orderReleaseKey);
		if (!isVoid(reassignToNode)) {
			outElem.setAttribute("ReassignToNode", reassignToNode);
		}
		if (lockWithWait) {
			outElem.setAttribute("SelectMethod", "WAIT");
		}
		setProcessAttributes(outElem, inElem);

		if (logger.isDebugEnabled()) {
			logger.debug(outDoc);
		}
		messages.add(outDoc.getDocument());
	}

	/**
	 * Collects the order lines of the release to move to the ReassignToNode.
	 * A quantity of -1 means the whole line is released and moves as is.
	 *
	 * @param orderRelease
	 * @return map of order line key to quantity
	 */
	private Map<String, Double> handleReassignToNode(YFS_Order_Release orderRelease) {
		Map<String, Double> orderLinesMap = new HashMap<String, Double>();
		// Without a ReassignToNode an empty map is returned, so no line is moved.
		if (!isVoid(input.getAttribute("ReassignToNode"))) {
			YCPFactory.getInstance().getShipNode(context, input.getAttribute("ReassignToNode"));
			// This load runs before the line list is read, and that list then supplies each line's
			// releaseQty.
			orderRelease.loadAllReleaseLinesAndSetQty();
			List orderReleaseLineList = orderRelease.getOrderReleaseLineList(context, false);
			for (Object obj : orderReleaseLineList) {
				YFSOrderReleaseLineStruct orderReleaseLineStruct = (YFSOrderReleaseLineStruct) obj;
				double qtyToUse = orderReleaseLineStruct.releaseQty;
				// Example: a line ordered at 10 with 10 released maps to -1, while 4 of 10
				// released maps to 4; the test is an exact double equality.
				if (orderReleaseLineStruct.releaseQty == orderReleaseLineStruct.orderReleaseLine.getOrdered_Qty()) {
					qtyToUse = -1;
				}
				orderLinesMap.put(orderReleaseLineStruct.orderReleaseLine.getOrder_Line_Key(), qtyToUse);
			}
		}
		return orderLinesMap;
	}

	/**
	 * @param orderLinesMap
	 * @param orderHeaderKey
	 */
	private void processReassignToNode(Map<String, Double> orderLinesMap, String orderHeaderKey) {
		// Entries are visited in HashMap order, which is unspecified, so the calls for different
		// lines run in no fixed order; an empty map makes no calls.
		for (Map.Entry<String, Double> entry : orderLinesMap.entrySet()) {
			// A positive quantity, such as 4, splits that amount off to the new node; -1, or any
			// value not above zero, changes the node of the whole line instead.
			if (entry.getValue() > 0) {
				YFSOrderUtil.callSplitLine(context, (String) entry.getKey(), entry.getValue(), orderHeaderKey, input.getAttribute("ReassignToNode"));
			} else {
				YFSOrderUtil.callChangeOrder(context, entry.getKey(), orderHeaderKey, input.getAttribute("ReassignToNode"));
			}
		}
	}
}
