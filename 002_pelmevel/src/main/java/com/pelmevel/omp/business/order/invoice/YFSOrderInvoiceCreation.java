/*
 * Creates invoices for one order, either from the order statuses that are eligible for the
 * transaction or from quantities given per line in the input. createOrderInvoice resolves the
 * transaction id and the order header, preferring the task queue record named by TaskQKey over the
 * identifiers in the input, and then picks one of two paths. The status path gathers pickup
 * statuses, optionally filters them by transaction dependencies, builds invoice details keyed by
 * order line key, prices and creates the invoices, then moves every status and registers workflow
 * completion. The IgnoreStatusCheck path copies each input line's Quantity onto its order line and
 * invoices from that, with no status movement. Both paths group details into invoices by
 * derived-from order header key through addLineToInvoice.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSOrderInvoiceCreation implements YFSAPILiterals,
		YFSErrors, YFSConsts, YFSStatusDefns, OMPConstants {

	/**
	 * Shared logger; createOrderInvoice also uses it for its timer and for verbose logging of the
	 * input.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderInvoiceCreation.class);

	public YFSOrderInvoiceCreation() {
		cat.debug("YFSOrderInvoiceCreation");
	}

	/**
	 * Command-line harness that parses a fixed local file as the input document, runs
	 * createOrderInvoice and prints the result.
	 */
	public static void main(String args[]) throws Exception {
		YFSInitializer.initialize();

		File x = new File("c:/TestData/invoice.txt");
		FileReader xml = new FileReader(x);
		YFCDocument document = YFCDocument.parse(xml);

		YFSOrderInvoiceCreation docDetail = new YFSOrderInvoiceCreation();
		YFSContext ctx = null;
		try {
			ctx = new YCPContext("createOrderInvoice", "createOrderInvoice");
			YFCDocument outDoc = docDetail.createOrderInvoice(ctx, document);
			System.out.println(outDoc.getString());
			// Rolling back afterwards means a run from this harness leaves nothing persisted.
			ctx.rollback();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ctx != null) {
				ctx.close();
			}
		}
	}

	/**
	 * Returns the document built from the invoices that were created; the IgnoreStatusCheck
	 * attribute chooses which path produces them.
	 */
	public YFCDocument createOrderInvoice(YFSContext oEnv, 
			YFCDocument inDoc) {
		cat.beginTimer("createOrderInvoice");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		}
		YFCDocument outDoc = null;
		YFCElement rootNode = null;

		try {
			rootNode = inDoc.getDocumentElement();
			String transactionId = null;
			// When a task queue record is found, the transaction comes from that record and any
			// TransactionId attribute in the input is ignored.
			YFS_Task_Queue oTaskQueue = readTaskQueue(oEnv, rootNode);
			if (oTaskQueue != null)
				transactionId = YFSWorkFlowManager.getTransactionIdFromTaskQueue(oEnv, oTaskQueue);
			else
				transactionId = rootNode.getAttribute("TransactionId");
			// With neither a task queue record nor a TransactionId attribute, the call fails with
			// YFS10171 before the order is read.
			if (YFCUtils.isVoid(transactionId)) {
				YFCException ex = new YFCException("YFS10171");
				throw ex;
			}

			YFS_Order_Header oOrder = readOrder(oEnv, rootNode, oTaskQueue);
			oOrder.setAttribute("IS_SHIPMENT_OR_ORDER_INVOICE_API", "Y");
			
			// Stored as Boolean.TRUE because processCreateOrderInvoice checks it with
			// Boolean.TRUE.equals, so any other value counts as not set.
			if (rootNode.getBooleanAttribute("IgnoreTransactionDependencies"))
				oOrder.setAttribute("IgnoreTransactionDependencies", Boolean.TRUE);

			// This path skips the status lookup and doStatusChangeForOrder, so no status is moved,
			// no inventory is updated and no workflow completion is registered.
			if (rootNode.getBooleanAttribute("IgnoreStatusCheck")) {
				outDoc = processCreateOrderInvoiceForAllQty(oEnv, transactionId,
						oOrder, oTaskQueue, rootNode);
			} else {
				outDoc = processCreateOrderInvoice(oEnv, transactionId, oOrder,
						oTaskQueue, rootNode);
			}
			// The marker set above is cleared here only when processing returns normally.
			oOrder.setAttribute("IS_SHIPMENT_OR_ORDER_INVOICE_API", null);

		} catch (YFCException ex) {
			// Only YFCException is tagged with the API name before being rethrown; other
			// exceptions pass through as they are.
			ex.setAttribute("YFS10000", "createOrderInvoice");
			throw ex;
		} finally {
			cat.endTimer("createOrderInvoice");
		}
		return outDoc;
	}

	/**
	 * Returns null when TaskQKey is void, which sends the caller to the order identifiers and the
	 * TransactionId attribute.
	 */
	private YFS_Task_Queue readTaskQueue(YFSContext oEnv, 
			YFCElement root) {
		YFS_Task_Queue oTaskQueue = null;
		String sTaskQKey = root.getAttribute("TaskQKey");
		if (!YFCObject.isVoid(sTaskQKey))
			oTaskQueue = YFS_Task_QueueDBHome.getInstance().selectWithPK(oEnv, sTaskQKey);
		return oTaskQueue;
	}

	/**
	 * This method fetches the order header from the task queue or from the
	 * order identifiers in the input.
	 */
	private YFS_Order_Header readOrder(YFSContext oEnv, 
			YFCElement root, YFS_Task_Queue oTaskQueue) {
		YFS_Order_Header oOrder = null;
		if (oTaskQueue != null)
			oOrder = (YFS_Order_Header) oTaskQueue.getDataObject();
		else
			oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"), root.getAttribute("OrderNo"),
					root.getAttribute("OrderHeaderKey"), root.getAttribute("SelectMethod"), root.getAttribute("DocumentType"));

		// The error carries the identifiers from the input even when the order was looked up
		// through the task queue.
		if (oOrder == null) {
			YFCException ex = new YFCException("YFS10242");
			ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
			ex.setAttribute("OrderHeaderKey", root.getAttribute("OrderHeaderKey"));
			ex.setAttribute("OrderNo", root.getAttribute("OrderNo"));
			throw ex;
		}	
		return oOrder;
		
	}

	/**
	 * Status-based path: the statuses found here drive both the invoice quantities and the status
	 * moves that follow.
	 */
	private YFCDocument processCreateOrderInvoice(YFSContext oEnv, 
			String transactionId, YFS_Order_Header oOrder,
			YFS_Task_Queue oTaskQueue, YFCElement rootNode) {
		YFCDocument outDoc;
		// The empty list is replaced at once by the pickup statuses for the order and transaction.
		List colValidStatus = new ArrayList();
		colValidStatus = YFSOrderStatusManager.getPickupStatus(oEnv, oOrder.getOrder_Header_Key(), "", "", "", "ORDER", 
				null, transactionId);
		YTimestamp taskqDate = null;

		// The dependency filter runs unless IgnoreTransactionDependencies was set on the header by
		// createOrderInvoice.
		if (!Boolean.TRUE.equals(oOrder.getAttribute("IgnoreTransactionDependencies")))
			colValidStatus = YFSOrderTransactionDependencyEvaluator.filterStatusByDependencies(oEnv,
					transactionId, oOrder, oTaskQueue, colValidStatus);

		boolean lightInvoice = rootNode
				.getBooleanAttribute("LightInvoice");

		List colInvoice = buildInvoiceList(oEnv, transactionId, oOrder,
				colValidStatus, lightInvoice);
		List createdInvoiceList = new ArrayList();
		// Pricing runs only when at least one invoice was built, but the status change below runs
		// regardless, so statuses of lines that are already invoice complete are still moved.
		if (colInvoice.size() > 0)
			YFSInvoiceCreation.priceAndCreateInvoices(oEnv, oOrder, null,
					colInvoice, transactionId, createdInvoiceList);

		doStatusChangeForOrder(oEnv, transactionId, oOrder, colValidStatus,
				oTaskQueue);

		// The output is built from createdInvoiceList, which stays empty when no invoice was
		// built.
		outDoc = YFSInvoiceCreation.createOutput(oEnv, createdInvoiceList,
				"createOrderInvoice");
		return outDoc;
	}

	/**
	 * Quantity-based path: each OrderLine element in the input names a line and the quantity to
	 * invoice for it.
	 */
	private YFCDocument processCreateOrderInvoiceForAllQty(YFSContext oEnv, 
			String transactionId, YFS_Order_Header oOrder,
			YFS_Task_Queue oTaskQueue, YFCElement rootNode) {
		YFCNodeList oList = rootNode.getElementsByTagName("OrderLine");
		// An input without OrderLine elements fails with OMP80_0045 and carries the whole input as
		// text.
		if (oList == null || oList.getLength() == 0) {
			YFCException ex = new YFCException("OMP80_0045");
			ex.setAttribute("InputData", rootNode.toString());
			throw ex;
		}

		YFS_Order_Line oOrderLine;
		YFCElement orderLineElem;
		for (int i = 0; i < oList.getLength(); i++) {
			orderLineElem = (YFCElement) oList.item(i);
			if (YFCCommon.equals(orderLineElem.getNodeName(), "OrderLine")) {
				oOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, oOrder.getOrder_Header_Key(), orderLineElem
						.getAttribute("PrimeLineNo"), orderLineElem
						.getAttribute("SubLineNo"), orderLineElem
						.getAttribute("OrderLineKey"), orderLineElem
						.getAttribute("SelectMethod"));
				// Quantity is stored as the raw string; the quantity-based buildInvoiceList parses
				// it and skips lines that lack it.
				oOrderLine.setAttribute("Quantity", orderLineElem
						.getAttribute("Quantity"));
				oOrderLine.setOrder(oOrder);
			}
		}

		boolean lightInvoice = rootNode
				.getBooleanAttribute("LightInvoice");
		List colInvoice = buildInvoiceList(oEnv, transactionId, oOrder,
				lightInvoice);
		List createdInvoiceList = new ArrayList();
		// Unlike the status path, pricing is called here even when colInvoice is empty.
		YFSInvoiceCreation.priceAndCreateInvoices(oEnv, oOrder, null,
				colInvoice, transactionId, createdInvoiceList);

		YFCDocument outDoc = YFSInvoiceCreation.createOutput(oEnv,
				createdInvoiceList, "createOrderInvoice");
		return outDoc;

	}

	/**
	 * This method does status change for order, updates inventory, raises
	 * events and registers the completion of the order process.
	 * 
	 * @param transactionId
	 * @param oOrder
	 * @param colValidStatus
	 * @param oTaskQueue
	 */
	private void doStatusChangeForOrder(YFSContext oEnv, 
			String transactionId, YFS_Order_Header oOrder,
			List colValidStatus, YFS_Task_Queue oTaskQueue) {
		// These two lists are shared by every status moved below, so inventory changes and
		// workflow message lines build up across the whole order and are used once at the end.
		List colWorkFlowMessageLine = new ArrayList();
		List colInventoryStatus = new ArrayList();
		Iterator i = colValidStatus.iterator();

		YFS_Order_Release_Status oStatus = null;
		YFSMoveStatusStruct oMoveStatusStruct = null;
		double dToMoveQty = 0.0;
		double dMovedQty = 0d;
		while (i.hasNext()) {
			oStatus = (YFS_Order_Release_Status) i.next();

			// Each status gets its own fresh pipeline list, while the inventory and workflow lists
			// are shared.
			oMoveStatusStruct = fillMoveStatusStruct(oEnv, oStatus, oOrder,
					colInventoryStatus, colWorkFlowMessageLine,
					new ArrayList(), transactionId);

			// The whole status quantity must move; for example a status of 5 of which only 3 moved
			// fails with YFS10131 and names the header, line and release keys.
			dToMoveQty = oStatus.getStatus_Quantity();

			dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(
					oEnv, oMoveStatusStruct, oStatus, dToMoveQty);

			if (!YFCDoubleUtils.equals(dToMoveQty, dMovedQty)) {
				YFCException ex = new YFCException("YFS10131");
				ex.setAttribute("OrderHeaderKey", oMoveStatusStruct.oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("OrderLineKey", oMoveStatusStruct.oOrderLine.getOrder_Line_Key());
				if (oMoveStatusStruct.oFromOrderRelease != null)
					ex.setAttribute("OrderReleaseKey", oMoveStatusStruct.oFromOrderRelease.getOrder_Release_Key());
				ex.setAttribute("QtyToBeChanged", String.valueOf(dToMoveQty));
				throw ex;
			}
		}
		// Batched status work is run only after all statuses have moved, and before dates are
		// synced, inventory is updated and the date-change event is raised.
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);

		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oOrder);

		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv,
				oOrder, colInventoryStatus);
		oOrder.orderdateChangedandRaiseEvent();
		
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);

		// A task queue record with a next date is registered with that date for rescheduling;
		// otherwise completion is registered with no next date, including when no task queue
		// record exists.
		if(oTaskQueue != null && oTaskQueue.getNextTaskQDate() != null)
			YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv,
					oTaskQueue, true, oTaskQueue.getNextTaskQDate(), oWFMessageData, false);
		else
			YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv,
					oTaskQueue, false, null, oWFMessageData, false);
		
	}

	/**
	 * This method does filling of move status struct.
	 * 
	 * @param oFromStatus
	 * @param oOrder
	 * @return
	 */
	public YFSMoveStatusStruct fillMoveStatusStruct(
			YFSContext oEnv, 
			YFS_Order_Release_Status oFromStatus, YFS_Order_Header oOrder,
			List colInventoryStatus, List colWorkFlowMessageLine,
			List colPipeline, String transactionId) {
		YFS_Order_Release oOrderRelease = null;
		// From and to levels and releases are always set equal, so the status moves in place at
		// line or release-line level, with the record itself updated.
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		String sOperationLevel = null;

		oMoveStatusStruct.oOrderHeader = oOrder;
		oMoveStatusStruct.oOrderLine = oMoveStatusStruct.oOrderHeader.getOrderLine(oEnv, oFromStatus.getOrder_Line_Key(), 0L, 0L);
		oMoveStatusStruct.bUpdateStatusRecord = true;
		oMoveStatusStruct.bToStatusUpdateRequired = true;
		// A status that carries a release key is moved at release-line level, using the same
		// release object as source and target.
		if (!YFCUtils.isVoid(oFromStatus.getOrder_Release_Key())) {
			oMoveStatusStruct.sFromLevel = "ORDER_RELEASE_LINE";
			oMoveStatusStruct.sToLevel = "ORDER_RELEASE_LINE";
			oMoveStatusStruct.oToOrderRelease = oOrder.getOrderRelease(oEnv, oFromStatus.getOrder_Release_Key(), 0L);
			oMoveStatusStruct.oFromOrderRelease = oMoveStatusStruct.oToOrderRelease;
		} else {
			oMoveStatusStruct.sFromLevel = "ORDER_LINE";
			oMoveStatusStruct.sToLevel = "ORDER_LINE";
		}
		// A chained line is resolved through its own order header, loaded by the chained header
		// key.
		if (!YFCUtils.isVoid(oFromStatus.getChained_To_Order_Line_Key())) {
			YFS_Order_Header chainedOrder = OMPFactory.getInstance()
					.getOrderHeader(oEnv, oFromStatus.getChained_To_Order_Header_Key(), "", "", null, null);
			oMoveStatusStruct.oChainedToOrderLine = chainedOrder.getOrderLine(oEnv,
					oFromStatus.getChained_To_Order_Line_Key(), 0L, 0L);
		}
		oMoveStatusStruct.colPipeline = colPipeline;
		oMoveStatusStruct.sPipelineKey = oMoveStatusStruct.oOrderLine.getPipeline_Key();
		oMoveStatusStruct.sTransactionId = transactionId;
		oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		return oMoveStatusStruct;
	}

	/**
	 * Builds invoice details from the Quantity attribute that processCreateOrderInvoiceForAllQty
	 * placed on the order lines.
	 */
	private List<YFS_Order_Invoice> buildInvoiceList(YFSContext oEnv,
			String transactionId, YFS_Order_Header oOrder,
			boolean lightInvoice) throws NumberFormatException {
		List<YFS_Order_Line> orderLines = oOrder.getLines(oEnv, false);
		
		// First Create the Invoice Detail entries.
		Map<String, YFS_Order_Invoice_Detail> invoiceLineMap = new HashMap();
		if(orderLines != null)
			for (YFS_Order_Line oLine : orderLines) {
				// Lines already invoice complete, and lines without a Quantity attribute, are left
				// out of the invoice.
				if (YFCCommon.equals(oLine.getInvoice_Complete(), "Y") || YFCCommon.isVoid((Object) oLine.getAttribute("Quantity")))
					continue;
				String sRefundQty = (String) oLine.getAttribute("Quantity");
				// A Quantity that is not numeric makes parseDouble throw NumberFormatException,
				// which the signature declares.
				double dRefundQty = Double.parseDouble(sRefundQty);
				// Zero or negative quantities fail with OMP80_0038; a quantity above the line's
				// remaining quantity fails with YFS10131, for example 6 requested against 4
				// remaining.
				if (YFCDoubleUtils.lessThanEqualTo(dRefundQty, 0.0))
				{
					YFCException ex = new YFCException("OMP80_0038");
					ex.setAttribute("Quantity", sRefundQty);
					ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
					throw ex;
				}
				if (YFCDoubleUtils.greaterThan(dRefundQty, oLine.getRemainingQty())) {
					YFCException ex = new YFCException("YFS10131");
					ex.setAttribute("TransactionId", transactionId);
					ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
					throw ex;
				}
				
				String orderLineKey = oLine.getOrder_Line_Key();
				YFS_Order_Invoice_Detail oInvoiceLine = null;
				oInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);
				oInvoiceLine.setQuantity_Shipped(dRefundQty);
				oInvoiceLine.setQuantity(dRefundQty);
				oInvoiceLine.setUnit_Price(oLine.getUnit_Price());
				YFSInvoiceCreation.fillInvoiceLine(oEnv, oInvoiceLine, oLine);
				invoiceLineMap.put(orderLineKey, oInvoiceLine);
				// Pricing quantity is set after the detail is put in the map; the map holds the
				// same object, so the value is still seen by addLineToInvoice.
				oInvoiceLine.setPricing_Quantity(computeInvoicedPricingQty(oEnv, oLine, dRefundQty));
			}
		List<YFS_Order_Invoice> colInvoice = new ArrayList();

		// HashMap iteration order is unspecified, so details are not added to invoices in
		// order-line order.
		for (YFS_Order_Invoice_Detail oInvoiceLine : invoiceLineMap.values()) {
			addLineToInvoice(oEnv, oOrder, colInvoice, oInvoiceLine,
					invoiceLineMap, transactionId, lightInvoice);
		}
		return colInvoice;
	}

	/**
	 * Builds one invoice detail per order line from the eligible statuses, adding together the
	 * quantities of several statuses on the same line.
	 */
	private List<YFS_Order_Invoice> buildInvoiceList(YFSContext oEnv,
			String transactionId, YFS_Order_Header oOrder,
			List<YFS_Order_Release_Status> colValidStatus, boolean lightInvoice) {

		// First Create the Line Detail entries.
		Map<String, YFS_Order_Invoice_Detail> invoiceLineMap = new HashMap();
		for (YFS_Order_Release_Status oStatus : colValidStatus) {
			String orderLineKey = oStatus.getOrder_Line_Key();
			YFS_Order_Line oOrderLine = oOrder.getOrderLine(oEnv, orderLineKey, 0L, 0L);		
			if (YFCCommon.equals(oOrderLine.getInvoice_Complete(), "Y"))
				continue;
			YFS_Order_Invoice_Detail oInvoiceLine = null;
			double dInvPricingQty = 0.0;
			// The first status for a line is capped by the line's remaining quantity.
			double invoicableQty = YFCDoubleUtils.min(oStatus.getStatus_Quantity(), oOrderLine.getRemainingQty());	
			if (!invoiceLineMap.containsKey(orderLineKey)) {
				oInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);
				oInvoiceLine.setQuantity_Shipped(invoicableQty);
				oInvoiceLine.setQuantity(invoicableQty);
				oInvoiceLine.setUnit_Price(oOrderLine.getUnit_Price());
				YFSInvoiceCreation.fillInvoiceLine(oEnv, oInvoiceLine, oOrderLine);
				invoiceLineMap.put(orderLineKey, oInvoiceLine);
			} else {
				oInvoiceLine = (YFS_Order_Invoice_Detail) invoiceLineMap.get(orderLineKey);
				// Later statuses for the same line are capped by what remains after earlier
				// statuses; with 10 remaining and statuses of 6 and 7, the line invoices 6 and
				// then min(7, 10 - 6) = 4, for a total of 10.
				invoicableQty = YFCDoubleUtils.min(oStatus.getStatus_Quantity(), oOrderLine.getRemainingQty() - oInvoiceLine.getQuantity());
				oInvoiceLine.setQuantity_Shipped(invoicableQty
						+ oInvoiceLine.getQuantity_Shipped());
				oInvoiceLine.setQuantity(invoicableQty
						+ oInvoiceLine.getQuantity());
			}
			
			// Pricing quantity is computed per status chunk and added up, so it follows the capped
			// quantity rather than the raw status quantity.
			dInvPricingQty = computeInvoicedPricingQty(oEnv, oOrderLine, invoicableQty);
			oInvoiceLine.setPricing_Quantity(oInvoiceLine.getPricing_Quantity() + dInvPricingQty);
		}
		List<YFS_Order_Invoice> colInvoice = new ArrayList();

		for (YFS_Order_Invoice_Detail oInvoiceLine : invoiceLineMap.values()) {
			addLineToInvoice(oEnv, oOrder, colInvoice, oInvoiceLine,
					invoiceLineMap, transactionId, lightInvoice);
		}
		return colInvoice;
	}

	// When the pricing UOM differs, the remaining pricing quantity is prorated
	// over the remaining invoiceable quantity; "PS"/"DS" lines take the full
	// actual pricing quantity.
	private double computeInvoicedPricingQty(YFSContext oEnv, 
			YFS_Order_Line oOrderLine, double invoiceQty) {
		// When the line's UOM and pricing UOM are the same, the pricing quantity is just the
		// invoice quantity.
		double dInvPricingQty = invoiceQty;
		if (!YFCCommon.equals(oOrderLine.getUom(), oOrderLine.getPricing_UOM())) {
			if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")
					&& !YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS")) {
				double dRemainingPricQty = oOrderLine.getActual_Pricing_Quantity()
						- oOrderLine.getInvoiced_Pricing_Quantity();
				double dRemainingInvQty = oOrderLine.getOrdered_Qty()
						+ oOrderLine.getTran_Discrepancy_Quantity()
						 -oOrderLine.getInvoiced_Qty();
				// Example: actual pricing 20, invoiced pricing 0, ordered 10, discrepancy 0,
				// invoiced 0 and an invoice quantity of 4 give 20 * 4 / 10 = 8.
				dInvPricingQty = dRemainingPricQty * dInvPricingQty
						/ dRemainingInvQty;
			} else
				dInvPricingQty = oOrderLine.getActual_Pricing_Quantity();
		}
		return dInvPricingQty;
	}

	/**
	 * Adds a detail to the invoice for its derived-from order, creating that invoice first if none
	 * exists yet, then adds one detail for each additional line price.
	 */
	private void addLineToInvoice(YFSContext oEnv, 
			YFS_Order_Header oOrder, List<YFS_Order_Invoice> colInvoice,
			YFS_Order_Invoice_Detail oInvoiceLine,
			Map<String, YFS_Order_Invoice_Detail> invoiceLineMap,
			String transactionId, boolean lightInvoice) {

		// In-store invoices accept only lines whose delivery method is CARRY; any other line fails
		// before it is grouped.
		if (lightInvoice)
			validateInStoreInvoiceLine(oInvoiceLine);

		String derivedFromOrderKey = null;
		String origOrderLineKey = null;
		// Only return orders set a derived-from key; for other orders it stays null, so every
		// detail of the call compares against the same null key.
		if (oOrder.isReturn()) {
			YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();
			derivedFromOrderKey = oOrderLine.getDerived_From_Order_Header_Key();
			origOrderLineKey = oOrderLine.getOrig_Order_Line_Key();
			// A return line with no derived key of its own takes the key from its original line on
			// the same order.
			if (YFCUtils.isVoid(derivedFromOrderKey)
					&& !YFCUtils.isVoid(origOrderLineKey)) {
				YFS_Order_Line oParentOrderLine = oOrder.getOrderLine(oEnv,
						origOrderLineKey, 0L, 0L);
				derivedFromOrderKey = oParentOrderLine
						.getDerived_From_Order_Header_Key();
			}

			// For DS and PS lines, the key comes from the first associated product line that is
			// also being invoiced in this call.
			if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS")
					|| YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")) {
				List<YFS_Order_Prod_Ser_Assoc> oProdLineAssociations = oOrderLine.getProductLineAssociationList();
				for (YFS_Order_Prod_Ser_Assoc oProdSerAssoc : oProdLineAssociations) {
					YFS_Order_Invoice_Detail oProdInvoiceLine = invoiceLineMap.get(oProdSerAssoc.getProductLine());
					if (oProdInvoiceLine != null) {
						derivedFromOrderKey = oProdInvoiceLine.getOrderLine()
								.getDerived_From_Order_Header_Key();
						break;
					}
				}
			}
		}

		YFS_Order_Invoice oInvoice = null;
		// If several invoices match, the last one wins; since an invoice is created only when none
		// matches, each derived key ends up with one invoice.
		for (YFS_Order_Invoice inv : colInvoice) {
			if (YFCUtils.equals(derivedFromOrderKey, inv
					.getDerived_From_Order_Header_Key()))
				oInvoice = inv;
		}

		if (null == oInvoice) {
			oInvoice = YFS_Order_Invoice.newInstance(oEnv);
			oInvoice.setAttribute("TransactionId", transactionId);
			oInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
			oInvoice.setOrder_No(oOrder.getOrder_No());
			oInvoice.setCurrency(oOrder.getCurrency());
			oInvoice.setDerived_From_Order_Header_Key(derivedFromOrderKey);
			oInvoice.setOrderHeader(oOrder);

			// The invoice type follows the LightInvoice flag: IN_STORE when set, otherwise ORDER.
			oInvoice.setInvoice_Type(lightInvoice ? "IN_STORE"
					: "ORDER");
			colInvoice.add(oInvoice);
		}
		oInvoice.addLineDetail(oInvoiceLine);
		oInvoiceLine.setOrderInvoice(oInvoice);
		
		// Each additional line price becomes its own detail on the same invoice, with the parent's
		// quantities and pricing quantity but the price taken from the additional line price.
		for (YFS_Additional_Line_Price alp : oInvoiceLine.getOrderLine().getAdditional_Line_PriceList()) {
			YFS_Order_Invoice_Detail alpInvoice = YFS_Order_Invoice_Detail.newInstance(oEnv);
			alpInvoice.setUnit_Price(alp.getPrice());
			YFSInvoiceCreation.fillInvoiceLine(oEnv, alpInvoice, oInvoiceLine.getOrderLine());
			alpInvoice.setQuantity_Shipped(oInvoiceLine.getQuantity_Shipped());
			alpInvoice.setQuantity(oInvoiceLine.getQuantity());
			alpInvoice.setPricing_Quantity(oInvoiceLine.getPricing_Quantity());
			alpInvoice.setOrderInvoice(oInvoice);
			oInvoice.addLineDetail(alpInvoice);
			
			// The link is set both ways, from the detail to the price and from the price to the
			// detail.
			alpInvoice.setAdditional_Line_Price_Key(alp.getAdditional_Line_Price_Key());
			alpInvoice.setAdditional_Line_Price(alp);
			alp.addOrder_Invoice_Detail(alpInvoice);
		}
	}

	/**
	 * Throws OMP921_012 with the header, line and delivery method when the line's delivery method
	 * is not CARRY.
	 */
	private void validateInStoreInvoiceLine(YFS_Order_Invoice_Detail oInvoiceLine) {
		YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();
		if (!YFCCommon.equals(oOrderLine.getDelivery_Method(), "CARRY")) {
			YFCException ex = new YFCException("OMP921_012");
			ex.setAttribute("InvoiceType", "IN_STORE");
			ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("DeliveryMethod", oOrderLine.getDelivery_Method());
			throw ex;
		}
	}
}
