/*
 * Carries out the send-order API for one order. sendOrder checks the input root and, unless told
 * to skip it, checks transaction dependencies. processOrderForSending then loads the order header
 * and asks the status manager whether its status records can be picked for the transaction. If
 * they can, it moves the statuses, raises the ON_SUCCESS event when configured and builds the
 * templated output. Status moves are sent as one message to the status-change service, with one
 * message line per distinct header, release and line key. Failures surface as YFCException, and
 * sendOrder tags each one with the API name before rethrowing it.
 */
package com.pelmevel.omp.business.order.send;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class YFSSendOrder implements YFSAPILiterals, YFSConsts, YFSErrors,
		YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes,
		YCPWorkFlowConsts {
	/**
	 * Shared logger that sendOrder uses for its timer and for verbose dumps of the input document.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSSendOrder.class);

	/**
	 * Passes a null task queue, so a failed dependency check always ends in OMP11083 rather than a
	 * deferred retry.
	 */
	public YFCDocument sendOrder(YFSContext oEnv, YFCDocument inDoc)
			throws YFCException {
		return sendOrder(oEnv, inDoc, null);
	}

	/**
	 * With a queue that has a next task date, a blocked dependency check is not an error: the task
	 * is re-registered for that date and null is returned, so callers must accept a null document.
	 */
	public YFCDocument sendOrder(YFSContext oEnv, YFCDocument inDoc,
			YFS_Task_Queue oQueue) throws YFCException {
		// The matching endTimer sits in the finally block, so the timer is closed on the early
		// return and on every exception.
		cat.beginTimer("sendOrder");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		}
		YFCDocument outDoc = null;
		YFCElement rootNode = null;
		try {
			rootNode = inDoc.getDocumentElement();
			// To check if the XML passed is not proper
			if (rootNode.getNodeType() != Node.ELEMENT_NODE
					|| !YFCUtils.equals(YFSBusinessCommon
							.getNodeName(rootNode), "Order")) {
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("Expected Root YFCNode", "Order");
				ex.setAttribute("Actually received YFCNode", YFSBusinessCommon
						.getNodeName(rootNode));
				throw ex;
			}
			// The dependency check runs unless IgnoreTransactionDependencies reads as true.
			if (!rootNode.getBooleanAttribute("IgnoreTransactionDependencies")) {
				String selectMethod = "WAIT";
				// The header is loaded here with the WAIT select method for the evaluator;
				// processOrderForSending loads it again with the caller's SelectMethod.
				YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(
						oEnv, rootNode.getAttribute("EnterpriseCode"), rootNode
								.getAttribute("OrderNo"), rootNode
								.getAttribute("OrderHeaderKey"), selectMethod,
						rootNode.getAttribute("DocumentType"));
				String tranId = rootNode.getAttribute("TransactionId");
				if (YFCUtils.isVoid(tranId)) {
					YFCException ex = new YFCException("YFS10171");
					throw ex;
				}
				// The evaluator receives the task queue as given, which is null when the
				// two-argument overload is used.
				if (!YFSOrderTransactionDependencyEvaluator
						.canOrderBeProcessedForOrderLevelTransaction(oEnv,
								tranId, oOrder, oQueue)) {
					if (oQueue == null || oQueue.getNextTaskQDate() == null) {
						YFCException ex = new YFCException("OMP11083");
						throw ex;
					} else {
						// The task is handed back to the workflow manager with its own next task
						// date, and the order is left untouched.
						YFSOrderWorkFlowManager.registerOrderProcessCompletion(
								oEnv, oQueue, true, oQueue.getNextTaskQDate(),
								null, null, false);
						return outDoc;
					}
				}
			}
			// Reached when dependencies are ignored or the evaluator allowed the transaction.
			outDoc = processOrderForSending(oEnv, rootNode, oQueue);
			return outDoc;
		} catch (YFCException ex) {
			// Every YFCException leaving this method, including those thrown by the private
			// helpers, gets YFS10000 set to sendOrder.
			ex.setAttribute("YFS10000", "sendOrder");
			throw ex;
		} finally {
			cat.endTimer("sendOrder");
		}
	}

	/**
	 * Performs the actual send: it resolves the header, runs the status change, raises the event,
	 * then builds the API output, in that order.
	 */
	private YFCDocument processOrderForSending(YFSContext oEnv,
			YFCElement root, YFS_Task_Queue oQueue) {
		YFCDocument outDoc = null;
		// TransactionId is checked again here because the check in sendOrder is skipped when
		// dependencies are ignored.
		String tranId = root.getAttribute("TransactionId");
		if (YFCUtils.isVoid(tranId)) {
			YFCException ex = new YFCException("YFS10171");
			throw ex;
		}
		// Uses the SelectMethod from the input, which may be absent, unlike the WAIT used for the
		// dependency check.
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
				root.getAttribute("EnterpriseCode"), root
						.getAttribute("OrderNo"), root
						.getAttribute("OrderHeaderKey"), root
						.getAttribute("SelectMethod"), root
						.getAttribute("DocumentType"));
		// orderCanBeProcessed throws YFS10457 instead of returning false, so the YFS10242 below is
		// reached only when no header was found.
		if (oOrder != null && orderCanBeProcessed(oEnv, oOrder, tranId)) {
			changeOrderStatus(oEnv, oOrder, tranId, oQueue);
			raiseSendOrderEvent(oEnv, oOrder, tranId);
			outDoc = prepareAPIOutput(oEnv, oOrder);
			return outDoc;
		}
		YFCException ex = new YFCException("YFS10242");
		ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
		ex.setAttribute("OrderHeaderKey",
				root.getAttribute("OrderHeaderKey"));
		ex.setAttribute("OrderNo", root.getAttribute("OrderNo"));
		throw ex;
	}

	/**
	 * Builds the message lines from the header's status records, then submits them as one status
	 * move keyed by the order header.
	 */
	private void changeOrderStatus(YFSContext oEnv, YFS_Order_Header oOrder,
			String tranId, YFS_Task_Queue oQueue) {
		List msgLineList = createMessageLineList(oEnv, oOrder, tranId);
		invokeMoveStatus(oEnv, msgLineList, oOrder.getOrder_Header_Key(),
				tranId, oQueue);
	}

	private List createMessageLineList(YFSContext oEnv,
			YFS_Order_Header oOrder, String tranId) {
		// For example, three status records where two share header H, release R and line L produce
		// two message lines.
		List msgLineList = new ArrayList();
		List colStatus = oOrder.getStatusCollection();
		for (int i = 0; i < colStatus.size(); i++) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) colStatus
					.get(i);
			// The returned line is ignored here; only its side effect of adding a new line to
			// msgLineList matters.
			getMessageLine(oStatus, msgLineList);
		}
		return msgLineList;
	}

	/**
	 * Linear search for a line with the same header, release and line key; it returns that line or
	 * appends a new one, so the chained-to key comes from the first record seen for each key
	 * triple.
	 */
	private YFSOrderMessageLine getMessageLine(
			YFS_Order_Release_Status oStatus, List outList) {
		for (int i = 0; i < outList.size(); i++) {
			YFSOrderMessageLine msgLine = (YFSOrderMessageLine) outList.get(i);
			if (YFCObject.equals(msgLine.getOrderHeaderKey(), oStatus
					.getOrder_Header_Key())
					&& YFCObject.equals(msgLine
							.getOrderReleaseKey(), oStatus
							.getOrder_Release_Key())
					&& YFCObject.equals(msgLine.getOrderLineKey(), oStatus
							.getOrder_Line_Key())) {
				return msgLine;
			}
		}
		YFSOrderMessageLine msgLine = new YFSOrderMessageLine();
		msgLine.setOrderHeaderKey(oStatus.getOrder_Header_Key());
		msgLine.setOrderReleaseKey(oStatus.getOrder_Release_Key());
		msgLine.setChainedToLineKey(oStatus.getChained_To_Order_Line_Key());
		msgLine.setOrderLineKey(oStatus.getOrder_Line_Key());
		// Every new line is flagged to move all quantity, not a partial amount.
		msgLine.setMoveAllQtyFlag(true);
		outList.add(msgLine);
		return msgLine;
	}

	private void invokeMoveStatus(YFSContext oEnv, List msgLineList,
			String sHeaderKey, String tranId, YFS_Task_Queue oQueue) {
		YFSOrderMessageData oMessageData = new YFSOrderMessageData();
		oMessageData.setMessageLineList(msgLineList);
		oMessageData.setTransactionId(tranId);
		oMessageData.setEntityKey(sHeaderKey);
		// Partial moves are disallowed, and the base transaction is fixed to SEND_ORDER while
		// TransactionId is the caller's transaction.
		oMessageData.setPartialMoveAllowed(false);
		oMessageData.setBaseTransactionId("SEND_ORDER");
		oMessageData.setTaskQ(oQueue);
		YFSChangeStatus.getInstance().doStatusChangesForAnOrder(oEnv,
				oMessageData);
	}

	/**
	 * Returns true or throws YFS10457 with the header key and transaction; it never returns false.
	 */
	private boolean orderCanBeProcessed(YFSContext oEnv,
			YFS_Order_Header oOrder, String sTranId) {
		boolean bProcessed = false;
		if (YFSOrderStatusManager.canAllStatusRecordsbePicked(oEnv, oOrder,
				sTranId)) {
			bProcessed = true;
			return bProcessed;
		}
		YFCException ex = new YFCException("YFS10457");
		ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
		ex.setAttribute("TransactionId", sTranId);
		throw ex;
	}

	private void raiseSendOrderEvent(YFSContext oEnv, YFS_Order_Header oOrder,
			String sTranId) {
		YFSEventManager oEventManager = new YFSEventManager();
		String sEventName = "ON_SUCCESS";
		// The ON_SUCCESS event is built and raised only when the event manager reports it is
		// required for this transaction.
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId,
				sEventName);
		if (bEventRequired) {
			// The template lookup is keyed by the header's enterprise key, stored under
			// EnterpriseCode, and by its document type.
			Map bufParams = new HashMap();
			bufParams.put("EnterpriseCode", oOrder.getEnterprise_Key());
			bufParams.put("DocumentType", oOrder.getDocument_Type());
			YFCDocument templateDoc = YCPTemplateManager.getInstance()
					.getEventTemplate(oEnv, sTranId, sEventName, bufParams);
			// A required event with no template fails with YFS10379 naming the transaction and
			// event.
			if (templateDoc == null) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId", sTranId);
				ex.setAttribute("EventId", sEventName);
				throw ex;
			}
			YFCElement templateRootNode = templateDoc.getDocumentElement();
			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(oEnv.getYFCLocale());
			YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode,
					outDoc);
			// The order detail document is built from the event template and raised with the
			// header's buffer.
			oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv),
					outDoc, sTranId, sEventName, null);
		}
	}

	/**
	 * Builds the API return document from the sendOrder API template, using the same enterprise
	 * and document-type keys as the event.
	 */
	private YFCDocument prepareAPIOutput(YFSContext oEnv, YFS_Order_Header oOrder) {
		YFCDocument template = null;
		Map oBuf = new HashMap();
		oBuf.put("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.put("DocumentType", oOrder.getDocument_Type());
		template = YCPTemplateManager.getInstance().getAPITemplate(oEnv,
				"sendOrder", null, oBuf);
		// Without a configured sendOrder template the call fails with YFS10379 rather than
		// returning an empty document.
		if (template == null)
			throw new YFCException("YFS10379", "sendOrder");
		YFCElement templateRootNode = template.getDocumentElement();
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());

		YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode, outDoc);
		return outDoc;
	}
}
