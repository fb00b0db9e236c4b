package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPHoldTypeWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSDetermineChainedOrderForConsolidationUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

public class YFSCreateChainedOrder extends YFSCreateLinkedOrder implements
		YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
		YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSCreateChainedOrder.class);

	protected YFSCreateChainedOrder(String sChainType) {
		setLinkedOrderType(sChainType);
	}

	public YFSCreateChainedOrder() {
		this("DROP_SHIP");
	}

	/**
	 * @param oEnv
	 *            Yantra Environment object
	 * @param inDoc
	 *            XML containing source OrderHeaderKey
	 * @return Output XML containing chained OrderHeaderKeys
	 */
	public static YFCDocument createChainedOrder(YFSContext oEnv,
			YFCDocument inDoc) {
		List chainedOrders = createChainedOrder(oEnv, inDoc, null);
		return createAPIOutput(oEnv, getOrderFromInputXML(oEnv, inDoc),
				chainedOrders);
	}

	/**
	 * Create orders chained to the source order.
	 * 
	 * @param oEnv
	 *            Yantra Environment object
	 * @param inDoc
	 *            XML containing source OrderHeaderKey
	 * @param oQueue
	 *            TaskQueue object. Can be null
	 * @return List containing chained orders
	 */
	public static List createChainedOrder(YFSContext oEnv, YFCDocument inDoc,
			YFS_Task_Queue oQueue) {
		cat.beginTimer("createChainedOrder");
		try {
			YFS_Order_Header oOrder = getOrderFromInputXML(oEnv, inDoc);

			// check if order can be processed
			YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(oEnv, oOrder,
					oOrder.getCreateChainedOrderTranId(null, null));

			// Get input document root node and create chained orders.
			List chainedOrderList = createChainedOrders(oEnv, inDoc
					.getDocumentElement(), oOrder, oQueue);

			return chainedOrderList;
		} catch (YFCException ex) {
			// Tags any failure with the API name before rethrowing it.
			ex.setAttribute("YFS10000", "createChainedOrder");
			throw ex;
		} finally {
			cat.endTimer("createChainedOrder");
		}
	}

	/**
	 * Given the Order XML, returns corresponding Order Object.
	 * 
	 * @param oEnv
	 *            Yantra Environment , Non Null
	 * @param inDoc
	 *            Order XML , Non Null
	 * @return Order Object.
	 * @throws YFCException
	 */
	protected static YFS_Order_Header getOrderFromInputXML(YFSContext oEnv,
			YFCDocument inDoc) {
		YFCElement root = inDoc.getDocumentElement();

		// check if root is what it is expected to be.
		if (root.getNodeType() == 1
				&& YFCUtils.equals(YFSBusinessCommon.getNodeName(root),
						"Order")) {

			// get order object corresponding to key values supplied as
			// attributes of <Order> element.

			return YFSSuperOrderManager.getOrderHeader(
					oEnv, // environment
					root.getAttribute("EnterpriseCode"), // enterprise
					// code
					root.getAttribute("OrderNo"), // order number
					root.getAttribute("OrderHeaderKey"), // order header key
					root.getAttribute("SelectMethod"), // how we want to
					// wait
					root.getAttribute("DocumentType") // document type
			);
		} else {

			// throw exception if it fails to satisfy above condition.
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode", "Order");
			ex.setAttribute("Actually received YFCNode",
					YFSBusinessCommon.getNodeName(root));
			throw ex;
		}
	}

	/**
	 * This method is responsible for creating the chained orders. Since a
	 * single order can be chained to many orders, this method is responsible
	 * for sub-dividing the available statuses according to available
	 * dependencies, calling the appropriate methods to create those individual
	 * chained orders and then modifying the existing order as appropriate
	 * depending on what is chained.
	 * 
	 * @param oEnv
	 *            Yantra Environment
	 * @param root
	 *            Input document root node
	 * @param oOrder
	 *            Order object from input XML document
	 * @param oQueue
	 *            TaskQueue object
	 * @return regular List of chained orders
	 */
	public static List createChainedOrders(YFSContext oEnv, YFCElement root,
			YFS_Order_Header oOrder, YFS_Task_Queue oQueue) {
		checkIfOrderCanBeProcessed(oEnv, oOrder);

		String sTransactionId = oOrder.getCreateChainedOrderTranId(null, null);

		// Get all statuses that can be processed by the chaining
		// transaction.
		List headerORSList = YFSOrderStatusManager.getPickupStatus(oEnv,
				oOrder.getOrder_Header_Key(), "", "", "", "ORDER",
				null, // timestamp
				sTransactionId); // transaction id

		// The dependency filter is skipped only when the input asks for it explicitly.
		if (!root.getBooleanAttribute("IgnoreTransactionDependencies")) {

			// Filter the available status list through the order transaction
			// dependency list
			// leaving only those statuses that are eligible for processing
			// based on the dependency list.
			headerORSList = YFSOrderTransactionDependencyEvaluator
					.filterStatusByDependencies(oEnv, sTransactionId, oOrder,
							oQueue, headerORSList);
		}
		// The counts before and after the hold-type filter show whether any lines were held back.
		// If so, the task stays open and is marked on hold below.
		int sizeBeforeHoldTypeFilter = headerORSList.size();

		// Filter the available status list through the allowed processing
		// hold types
		headerORSList = filterStatusByHoldType(oEnv, sTransactionId, oOrder,
				headerORSList);
		int sizeAfterHoldType = headerORSList.size();

		List chainedOrderList = null;
		YFSWorkFlowMessageData oWFMessageData = null;

		// Proceed with creating chained orders only if there are any
		// statuses left in the list for processing
		if (sizeAfterHoldType > 0) {

			// Create chained orders based on the remaining statuses
			chainedOrderList = createChainedOrdersForEachType(oEnv, oOrder,
					oQueue, headerORSList);

			// Created Chained Orders and need to modify the source order
			// statuses.
			if (chainedOrderList.size() > 0) {

				// Modify the source order status lines that have been chained
				// to reflect the change
				oWFMessageData = changeStatusOfParentOrder(oEnv, oOrder
						.getCreateChainedOrderTranId(null, null), oOrder,
						headerORSList, oQueue, new ArrayList());

				// Raise an event notifying that we successfully created chained
				// orders.
				raiseEvent(oEnv,
						oOrder.getCreateChainedOrderTranId(null, null),
						"ON_SUCCESS", oOrder,
						chainedOrderList, "ChainedOrderList");
			}
		}

		// Check if need to have open task queue
		boolean bKeepTaskQOpen = shouldTaskQBeOpen(oEnv, oQueue,
				sizeAfterHoldType, sizeBeforeHoldTypeFilter);

		// If we found statuses for processing but couldn't process them
		// this could be because we are having to wait for the earliest
		// of the release dates(procure to ship scenario)
		if (bKeepTaskQOpen) {
			YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue,
					true, oQueue.getNextTaskQDate(), oWFMessageData, false);
			// Lines dropped by the hold-type filter put the task on hold so it is not picked up
			// again until the hold changes.
			if (sizeAfterHoldType < sizeBeforeHoldTypeFilter) {
				// Some order lines have been filtered.
				oQueue.setHold_Flag("Y");
				YCPHoldTypeWorkFlowManager.updateOldTask(oEnv, oQueue);
			}
		} else {
			YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue,
					false, null, oWFMessageData, false);
		}
		return chainedOrderList;
	}

	private static boolean shouldTaskQBeOpen(YFSContext env,
			YFS_Task_Queue queue, int sizeAfterHoldType,
			int sizeBeforeHoldTypeFilter) {
		// Without a task queue there is nothing to keep open.
		if (queue == null) {
			return false;
		}
		if (queue.getNextTaskQDate() != null) {
			return true;
		}

		if (sizeAfterHoldType < sizeBeforeHoldTypeFilter) {
			return true;
		}

		return false;
	}

	/**
	 * Here is where the sub-orders are created as chained orders. Based on the
	 * status types (Drop Ship, Procure PO, Procure TO), we are split the
	 * statuses into their individual groups. We then use a seperate
	 * implementation for each group.
	 */
	protected static List createChainedOrdersForEachType(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Task_Queue oQueue,
			List headerORSList) {
		// Separate out each status into the appropriate list
		List colChainedStatus = new ArrayList();
		List colProcureTOStatus = new ArrayList();
		List colProcurePOStatus = new ArrayList();
		YFS_Order_Release_Status ors;
		String sStatus;

		Iterator i = headerORSList.iterator();
		// Separate out each status into the appropriate list
		while (i.hasNext()) {
			ors = (YFS_Order_Release_Status) i.next();
			sStatus = ors.getStatus();
			// Statuses starting with 2060 go to transfer-order procurement and those starting with
			// 2030 to purchase-order procurement. All others are chained as drop ship.
			if (sStatus.startsWith("2060")) {
				colProcureTOStatus.add(ors);
			} else if (sStatus.startsWith("2030")) {
				colProcurePOStatus.add(ors);
			} else {
				colChainedStatus.add(ors);
			}
		}

		YFSCreateChainedOrder oChainedOrder;
		YFSCreateChainedProcurementOrder oProcureChain;

		// Inventory Item Input Struct Used for Optimizing inventory
		// availability determination
		List<INVDetermineActualInventoryItemInputStruct> actInvItemStructList = new ArrayList<INVDetermineActualInventoryItemInputStruct>();

		/** Place All the Chained Lines Here **/
		List colAllChainedOrders = new ArrayList();
		Set excludedORS = new HashSet();
		YTimestamp earliestDate = null;

		// create chained orders for the drop ship statuses
		if (!colChainedStatus.isEmpty()) {
			oChainedOrder = new YFSCreateChainedOrder();
			// All chainers share one request list, so requests repeated across chain types reuse
			// the same struct and availability result.
			oChainedOrder.setInvItemList(actInvItemStructList);
			colAllChainedOrders.addAll(oChainedOrder.processOrderForChaining(
					oEnv, oOrder, colChainedStatus));
		}

		// create chained orders for the procure transfer order statuses
		if (!colProcureTOStatus.isEmpty()) {
			oProcureChain = new YFSCreateChainedProcurementOrder("TRANSFER_ORDER");
			oProcureChain.setInvItemList(actInvItemStructList);
			colAllChainedOrders.addAll(oProcureChain.processOrderForChaining(
					oEnv, oOrder, colProcureTOStatus));
			// Get the earliest date for the remaining lines
			earliestDate = oProcureChain.getEarliestDateForRemainingLines();
			// Add all the pending line in case any lines have to be excluded
			excludedORS.addAll(oProcureChain.getExcludedORS());
		}

		// create chained orders for the procure purchase order statuses
		if (!colProcurePOStatus.isEmpty()) {
			oProcureChain = new YFSCreateChainedProcurementOrder(
					"PURCHASE_ORDER");
			oProcureChain.setInvItemList(actInvItemStructList);
			colAllChainedOrders.addAll(oProcureChain.processOrderForChaining(
					oEnv, oOrder, colProcurePOStatus));
			// Get the earliest date for the remaining lines
			YTimestamp newEarliestDate = oProcureChain
					.getEarliestDateForRemainingLines();
			// Keeps the earlier of the transfer and purchase retry dates, either of which may be
			// null.
			if (newEarliestDate != null) {
				if (earliestDate == null) {
					earliestDate = newEarliestDate;
				} else if (newEarliestDate.before(earliestDate)) {
					earliestDate = newEarliestDate;
				}
			}
			// Add all the pending line in case any lines have to be excluded
			excludedORS.addAll(oProcureChain.getExcludedORS());
		}

		// If we have some remaining to do at some stage in the
		// future...
		if (earliestDate != null && oQueue != null) {
			// We might have more to process at the same time as what
			// we're processing now, so we need to make sure our
			// future timeframe should be used.
			if (oQueue.getNextTaskQDate() == null || earliestDate
					.before(oQueue.getNextTaskQDate())) {
				oQueue.setNextTaskQDate(earliestDate);
			}
		}

		/** Remove Order Lines putted into excludedORS set Here **/
		if (!excludedORS.isEmpty()) {
			// Excluded records are removed from the caller's list before the parent status change,
			// so they are not moved or checked against chained quantities.
			i = headerORSList.iterator();
			while (i.hasNext()) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i
						.next();
				if (excludedORS.contains(oStatus.getOrder_Release_Status_Key())) {
					i.remove();
				}
			}
		}

		return colAllChainedOrders;
	}

	/**
	 * Here we are checking that any locking and other validations are met
	 * before processing the order.
	 * 
	 * @param oEnv
	 *            Yantra Environment
	 * @param oOrder
	 *            Order object
	 */
	private static void checkIfOrderCanBeProcessed(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		boolean bCanOrderBeProcessed = false;
		String sTransactionId = oOrder.getCreateChainedOrderTranId(null, null);
		bCanOrderBeProcessed = YFSBusinessCommon.checkOrderBeforeProcessing(
				oEnv, sTransactionId, oOrder);
		// Failure carries the transaction, order, hold and payment details on the exception.
		if (!bCanOrderBeProcessed) {

			YFCException ex = new YFCException("YFS10290");
			ex.setAttribute("TransactionId", sTransactionId);
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder
					.getEnterprise_Key());
			ex.setAttribute("HoldFlag", oOrder.getHold_Flag());
			ex.setAttribute("PaymentStatus", oOrder.getPayment_Status());
			throw ex;

		}
	}

	/**
	 * This method is used to process all lines of an order for chaining. The
	 * splitting of the order is then done based on how the lines have been
	 * chained in the statuses.
	 * 
	 * @param oEnv
	 *            Yantra Environment
	 * @param oOrder
	 *            Drop Ship Order
	 * 
	 * @return A list of order reference objects
	 */
	protected List processOrderForChaining(YFSContext oEnv,
			YFS_Order_Header oOrder, List colStatus) {
		setOrder(oOrder);
		setTransactionID(oOrder.getCreateChainedOrderTranId(null, null));
		List chainedOrderList = new ArrayList();
		// Get the defaulting template for the chained orders
		YFCDocument defaultingTemplate = getChainedOrderDefaultingTemplate(
				oEnv, oOrder);
		Map sellerORSMap;
		String sSellerOrg;

		sellerORSMap = formSellerOrderReleaseStatusMap(oEnv, colStatus);
		// Lines are grouped by seller, and each seller's lines are consolidated into their own
		// chained orders.
		if (sellerORSMap.size() > 0) {
			// Get the set of seller values and iterate through it
			// to process the status associated with each seller
			Set sellerSet = sellerORSMap.keySet();
			Map lineORSMap;
			for (Iterator i = sellerSet.iterator(); i.hasNext();) {
				sSellerOrg = (String) i.next();

				// Get the status list for the current sellerOrg
				// and get all the matching lines for those statuses
				List ORSList = (List) sellerORSMap.get(sSellerOrg);

				// Setup all the lines for linking
				lineORSMap = prepareChainableLineList(oEnv, ORSList);

				// Here we will either create or modify orders
				// and add all the lines for the current seller org
				buildChainedOrders(oEnv, chainedOrderList, defaultingTemplate,
						sSellerOrg, lineORSMap);
			}
		}

		return chainedOrderList;
	}

	/**
	 * Get appropriate template to be used for the Chained Order.
	 * 
	 * @param oEnv
	 *            Yantra Environment object, not null
	 * @param oOrder
	 *            Order object which is Chained, not null
	 * @return YFCDocument object containing Order XML
	 */
	public YFCDocument getChainedOrderDefaultingTemplate(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		return getChainedOrderDefaultingTemplate(oEnv, "ChainedOrderDefaultTemplate", // Template
				// name
				true, // whether to copy schedule info in template
				oOrder); // Parent Order
	}

	/**
	 * Get appropriate template to be used for the Chained Order.
	 * 
	 * @param oEnv
	 *            Yantra Environment object, not null
	 * @param templateName
	 *            If void, ChainedOrderDefaultTemplate will be used, otherwise
	 *            specified one will be used
	 * @param bScheduleBeCopied
	 *            Whether schedule info be copied in the linked orders
	 * @param oOrder
	 *            Parent Order
	 * @return YFCDocument object containing Order XML
	 */
	public YFCDocument getChainedOrderDefaultingTemplate(YFSContext oEnv,
			String templateName, boolean bScheduleBeCopied, YFS_Order_Header oOrder) {

		// A void name falls back to the default chained-order template.
		if (YFCCommon.isVoid(templateName)) {
			templateName = "ChainedOrderDefaultTemplate";
		}

		// Get Template
		YFCDocument templateDoc = getDocTemplate(oEnv, templateName, oOrder);

		// Add Ordered quantity to template and remove all schedule info.
		YFCElement eLine = templateDoc.getDocumentElement();
		// OrderedQty is forced into the template so the line quantity always reaches the chained
		// order.
		if (!eLine.hasAttribute("OrderedQty")) {
			eLine.setAttribute("OrderedQty", "");
		}
		YFCElement eSchedules = eLine.getChildElement("Schedules");

		YFCElement newSchedules, eSchedule;

		// Any schedule layout from the configured template is dropped. When schedules are to be
		// copied, a fixed set of schedule attributes replaces it.
		if (eSchedules != null) {
			eLine.removeChild(eSchedules);
		}

		if (bScheduleBeCopied) {

			newSchedules = templateDoc.createElement("Schedules");
			eLine.appendChild(newSchedules);
			eSchedule = templateDoc.createElement("Schedule");
			newSchedules.appendChild(eSchedule);
			eSchedule.setAttribute("TagNumber", "");
			eSchedule.setAttribute("RevisionNo", "");
			eSchedule.setAttribute("LotNumber", "");
			eSchedule.setAttribute("ShipByDate", "");
			eSchedule.setAttribute("ExpectedShipmentDate", "");
			eSchedule.setAttribute("ExpectedDeliveryDate", "");
			eSchedule.setAttribute("ShipNode", "");
			eSchedule.setAttribute("ReceivingNode", "");
			eSchedule.setAttribute("OverrideProductClass", "");
			eSchedule.setAttribute("DispositionCode", "");
			eSchedule.setAttribute("SourceFromOrganization", "");
			eSchedule.setAttribute("ChangeInQuantity", "");
		}

		return templateDoc;
	}

	/**
	 * Build the chained orders for the current seller organization.
	 * 
	 * @param oEnv
	 *            Yantra Environment
	 * @param chainedOrderList
	 *            List that will store the chained orders
	 * @param defaultingTemplate
	 *            XML template document
	 * @param sSellerOrg
	 *            Current seller organization code
	 * @param lineORSMap
	 *            Map containing the available status for each line
	 */
	private void buildChainedOrders(YFSContext oEnv, List chainedOrderList,
			YFCDocument defaultingTemplate, String sSellerOrg, Map lineORSMap) {
		// Consolidate the Lines
		// Use ChainedOrderConsolidationTemplate to determine consolidation
		Map<String, List<YFS_Order_Line>> groupedLineSets = consolidateLines(
				oEnv, "ChainedOrderConsolidationTemplate");
		// Each consolidated group becomes one chained order, created new or added to an existing
		// one.
		Collection<List<YFS_Order_Line>> lineCol = groupedLineSets.values();
		for (Iterator i = lineCol.iterator(); i.hasNext();) {
			/** Create its XML **/
			YFCDocument orderDoc = YFCDocument.createDocument();
			orderDoc.setLocale(oEnv.getYFCLocale());
			List lineSet = (List) i.next();
			// call change order and add all lines
			YFS_Order_Header chainedOrder = buildChainedOrder(oEnv, lineSet,
					defaultingTemplate, orderDoc, sSellerOrg);

			// Add the order to list that will be returned;
			// Extra check if null as order can be null
			// if order has been picked up by the event
			if (chainedOrder != null) {
				chainedOrderList.add(chainedOrder);

				List<YFS_Order_Line> chainedLines = chainedOrder
						.getOrderLineList();
				if (cat.isDebugEnabled()) {
					for (YFS_Order_Line chainedLine : chainedLines) {
						String sChainedFromLineKey = chainedLine
								.getChained_From_Order_Line_Key();
						cat.debug("&&& sChainedToLineKey = "
								+ chainedLine.getOrder_Line_Key());
						cat.debug("&&& sChainedToHeaderKey = "
								+ chainedLine.getOrder_Header_Key());
						cat.debug("&&& sChainedFromLineKey = "
								+ sChainedFromLineKey);
					}
				}
			}
		}

		// Clear the linkable list
		clearLinkableLineList();
	}

	/**
	 * This method is responsible for modifying the order status and chaining
	 * information for the parent order with respect to the newly created
	 * chained orders.
	 * 
	 * @param oEnv
	 *            Yantra Environment object
	 * @param sTransactionID
	 *            Chaining transaction id
	 * @param oOrder
	 *            Order object that is being chained
	 * @param orsList
	 *            Status records of the source order that were chained
	 * @param oQueue
	 *            TaskQueue object
	 * @param colPipeline
	 *            Pipeline list passed on to the status move
	 * @return Work flow message data for the moved statuses
	 */
	private static YFSWorkFlowMessageData changeStatusOfParentOrder(
			YFSContext oEnv, String sTransactionID, YFS_Order_Header oOrder,
			List<YFS_Order_Release_Status> orsList, YFS_Task_Queue oQueue,
			List colPipeline) {

		List colWorkFlowMessageLine = new ArrayList();
		List colInventoryStatus = new ArrayList();
		String sBaseDropStatus;
		YFSMoveStatusStruct oMoveStatusStruct;
		double dMoveQty;
		double dToMoveQty;
		double dMovedQty;
		String chainedToLineKey;

		// Modify status of all the appropriate status
		// records of the source order.
		for (YFS_Order_Release_Status oStatus : orsList) {

			// Depending on the value of the current status
			// we determine what the new status should be
			sBaseDropStatus = "";
			// The source status decides the target base status. Statuses starting with 2060 move
			// to 2160, those starting with 2030 move to 2130, and all others move to 2100.
			if (oStatus.getStatus().startsWith("2060")) {
				sBaseDropStatus = "2160";
			}
			else if (oStatus.getStatus().startsWith("2030")) {
				sBaseDropStatus = "2130";
			}
			else {
				sBaseDropStatus = "2100";
			}

			dMoveQty = oStatus.getToChainQty();
			dMovedQty = 0;

			// One move is made per chained-to line, so a single source record can feed several
			// chained lines. A zero quantity in this map is still passed to the move.
			for (Map.Entry<String, Double> chainedTo : oStatus
					.getPendingChainedLineList().entrySet()) {
				chainedToLineKey = chainedTo.getKey();
				dToMoveQty = chainedTo.getValue().doubleValue();
				// dToMoveQty could equal to 0 in some scenarios

				YFS_Order_Line chainedToLine = YFSSuperOrderManager
						.getOrderLine(oEnv, "", "", "",
								chainedToLineKey, "NO_WAIT");

				oMoveStatusStruct = fillMoveStatusStruct(oEnv, sTransactionID,
						oOrder, oStatus.getOrderLine(),
						colWorkFlowMessageLine, colInventoryStatus,
						sBaseDropStatus, chainedToLine, colPipeline);

				// move the status part by part
				dMovedQty += YFSMoveStatusManager
						.getInstance().moveStatus(oEnv, oMoveStatusStruct,
								oStatus, dToMoveQty);
			}

			// Sanity Check
			if (!YFCDoubleUtils.equals(dMovedQty, dMoveQty)) {
				YFCException ex = new YFCException("YFS10131");
				ex.setAttribute("TransactionId", sTransactionID);
				ex.setAttribute("OrderReleaseStatusKey", oStatus
						.getOrder_Release_Status_Key());
				throw ex;
			}

		}

		// Execute batch processes to check compatibility again
		// and to schedule.
		YFSMoveStatusManager
				.getInstance()
				.executeStatusRelatedBatches(oEnv);

		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oOrder);

		// Update Allocations and make inventory status requests.
		OMPFactory.getInstance().getInventoryManager()
				.updateInventory(oEnv, // environment
						oOrder, // order -- for whom to update inventory
						colInventoryStatus); // status -- for what to update inventory

		oOrder.orderdateChangedandRaiseEvent();
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
		return oWFMessageData;
	}

	/**
	 * Fill in the move status structure.
	 */
	private static YFSMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv,
			String sTransactionID, YFS_Order_Header oOrderHdr,
			YFS_Order_Line oOrderLine, List colWorkFlowMessageLine,
			List colInventoryStatus, String sBaseDropStatus,
			YFS_Order_Line oChainedToLine, List colPipeline) {
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		oMoveStatusStruct.colPipeline = colPipeline;
		oMoveStatusStruct.sTransactionId = sTransactionID;
		oMoveStatusStruct.sToBaseStatus = sBaseDropStatus;
		oMoveStatusStruct.oOrderHeader = oOrderHdr;
		oMoveStatusStruct.oOrderLine = oOrderLine;
		oMoveStatusStruct.oChainedToOrderLine = oChainedToLine;
		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
		// When the chained line carries a different item, the target schedule is moved to that
		// item, UOM and product class so the source line records what was chained.
		if (!YFCUtils.equals(oOrderLine.getItem_Id(), oChainedToLine
				.getItem_Id())) {
			oMoveStatusStruct.oToScheduleOverrideAttributes = YFS_Order_Line_Schedule
					.newInstance(oEnv);
			oMoveStatusStruct.oToScheduleOverrideAttributes
					.setOverride_Item_Id(oChainedToLine.getItem_Id());
			oMoveStatusStruct.oToScheduleOverrideAttributes
					.setOverride_UOM(oChainedToLine.getUom());
			oMoveStatusStruct.oToScheduleOverrideAttributes
					.setOverride_Product_Class(oChainedToLine
							.getProduct_Class());
		}
		return oMoveStatusStruct;
	}

	/**
	 * Create output XML using list of created orders.
	 * 
	 * @param oEnv
	 *            Yantra Environment object
	 * @param oOrder
	 *            Default Order
	 * @param chainedOrderList
	 *            Output List
	 * @return Output XML
	 */
	protected static YFCDocument createAPIOutput(YFSContext oEnv,
			YFS_Order_Header oOrder, List chainedOrderList) {
		YFCDocument apiTemplate = getAPITemplate(oEnv, oOrder,
				"createChainedOrder");

		// Put the order template in the output
		YFCDocument outDoc = getOriginalOrderOutXML(oEnv, oOrder, apiTemplate);

		YFCElement chainedOrderTemplate = extractLinkedOrderTemplate(
				"ChainedOrderList", apiTemplate.getDocumentElement(),
				outDoc);

		// Chained orders are written only when there are any and the output exists. They are
		// written when the API template has no root or names a ChainedOrderList section.
		if ((chainedOrderList != null) && (chainedOrderList.size() > 0)
				&& (outDoc != null)) {

			if (apiTemplate.getDocumentElement() == null
					|| chainedOrderTemplate != null) {

				addLinkedOrdersToOutXML(oEnv, outDoc, chainedOrderList,
						chainedOrderTemplate, "ChainedOrderList");

			}
		}
		return outDoc;
	}

	/**
	 * The purpose of this method is to form a Map of Lists of order release
	 * status(ors) grouped by the seller of the chained order.
	 * 
	 * @param ORSList
	 *            - Input List of ORS records to be divided out
	 * 
	 * @return sellerORSMap - Map containing the list of ORS records for each
	 *         seller.
	 */
	private Map formSellerOrderReleaseStatusMap(YFSContext oEnv, List ORSList) {
		Map sellerORSMap = new HashMap();
		YFS_Order_Release_Status ors;

		String sSeller;
		for (Iterator i = ORSList.iterator(); i.hasNext();) {
			ors = (YFS_Order_Release_Status) i.next();
			sSeller = getSellerForChainedorder(oEnv, ors);
			// Status records sharing a seller go into one list. Map iteration order decides the
			// order in which sellers are processed.
			if (!sellerORSMap.containsKey(sSeller)) {
				sellerORSMap.put(sSeller, new ArrayList());
			}
			List statusList = (List) sellerORSMap.get(sSeller);
			statusList.add(ors);
			sellerORSMap.put(sSeller, statusList);
		}
		return sellerORSMap;
	}

	/**
	 * If the schedule's ship node exists, then use its owner. Otherwise use
	 * the source org.
	 * 
	 * @param oEnv
	 *            Yantra Environment object
	 * @param ors
	 *            Order Release Status object
	 * @return seller organization of the chained order
	 */
	protected String getSellerForChainedorder(YFSContext oEnv,
			YFS_Order_Release_Status ors) {
		String sSeller = "";
		YFS_Order_Line_Schedule oSchedule = ors.getSchedule();

		// The seller is the owner of the schedule's ship node when that node exists, otherwise the
		// schedule's source organization.
		YFS_Ship_Node shipNode = YFS_Ship_NodeDBHome.getInstance()
				.selectWithPK(oEnv, oSchedule.getShip_Node());
		if (shipNode != null) {
			sSeller = shipNode.getOwner_Key();
		} else {
			sSeller = oSchedule.getSource_From_Organization();
		}

		return sSeller;
	}

	/**
	 * The purpose of this method is to form a Map of all Lines that will be
	 * used and there corresponding status records. It also updates the line
	 * keys with the appropriate qty's and schedules that are used.
	 * 
	 * @param oEnv
	 *            Yantra Environment object
	 * @param ordRelStatusList
	 *            - List of the status records
	 * 
	 * @return lineORSMap - Map containing the list of ORS records for each line
	 *         key
	 */
	protected Map prepareChainableLineList(YFSContext oEnv,
			List<YFS_Order_Release_Status> ordRelStatusList) {
		YFS_Order_Line oLine;
		YFS_Order_Line cloneLine;
		List chainableLineList = new ArrayList();
		Set lineKeySet;
		List orsList;
		Map lineORSMap;
		Iterator i;
		boolean bCanOrderLineBeProcessed;

		// This will ensure that we never use any cloned lines when
		// they are not required, however, we may want a Boolean that enables
		// us to keep the in-memory cloned lines across seller orgs/orders
		Map mapExistingClonedLines = new HashMap();

		// Since in-memory objects may conflict with each other we must handle
		// this
		// in a carefully controlled manner. The principle we want to follow is
		// simple,
		// all objects that don't modify in-memory values should be placed into
		// a list first.
		// This applies to objects such as chained lines, cloned lines, and
		// any other objects that don't get modified after the chained lines are
		// created
		Map<YFS_Order_Line, YFS_Order_Line> oOriginalChainedLineMap = new HashMap<YFS_Order_Line, YFS_Order_Line>();
		Map<String, List<YFS_Order_Release_Status>> mapSchORS = new HashMap<String, List<YFS_Order_Release_Status>>();

		lineORSMap = formLineOrdRelStatusMap(ordRelStatusList);
		lineKeySet = lineORSMap.keySet();
		for (i = lineKeySet.iterator(); i.hasNext();) {
			String sLineKey = (String) i.next();
			oLine = (YFS_Order_Line) originalOrder.getOrderLine(oEnv,
					sLineKey, 0L, 0L);

			bCanOrderLineBeProcessed = YFSOrderHoldTypeUtils
					.canOrderLineBeProcessedForHoldType(oEnv, oLine,
							originalOrder
									.getCreateChainedOrderTranId(null, null));
			// Lines held for this transaction are left out of chaining, though their records stay
			// in the returned map.
			if (!bCanOrderLineBeProcessed) {
				continue;
			}

			// Clone the current line for linking
			// To keep one from impacting the other
			// when calculating availability Note
			// that this is not the same as the cloning
			// someone might do when splitting orders.
			// we need a better name for this lineCopy, it
			// isn't a cloned line, it's more like an
			// in-memory clone used to track line quantities
			cloneLine = (YFS_Order_Line) oLine.clone();

			// Remap Item Details For Substitution to
			// fulfilledItem (instead of substitute)
			if (oLine.isSubstituteUsed()) {
				cloneLine.setItem_Id(oLine.getFulfilledItemID());
				cloneLine.setUom(oLine.getFulfilledItemUOM());
				cloneLine.setProduct_Class(oLine.getFulfilledItemProductClass());
			}

			// Get all the ORS records for the
			// current line
			orsList = (List) lineORSMap.get(sLineKey);

			// Here we reset the quantities of the line and remove
			// all of the existing schedules as well
			Map schedOrsMap = setQtyAndScheduleListOnline(oEnv, oLine, cloneLine, orsList);
			if (schedOrsMap != null) {
				mapSchORS.putAll(schedOrsMap);
			}

			// Cannot create the objects that will be used for
			// chained lines yet because we might need to create
			// multiple lines on the same ORS
			oOriginalChainedLineMap.put(cloneLine, oLine);
		}

		// Chainable lines are built only after all clones exist, because one clone may split into
		// several chained lines.
		if (oOriginalChainedLineMap.size() > 0) {
			// Might need to create different lines here if the self line
			// requires
			// that it be replaced with a components of inventory and link them
			// into the chainableLineList
			updateChainedFromListWithInventoryItems(oEnv, chainableLineList,
					oOriginalChainedLineMap, mapSchORS, mapExistingClonedLines);
		}

		setLinkableLineList(chainableLineList);
		return lineORSMap;
	}

	@Deprecated
	protected final List<YFS_Order_Line> updateChainedFromListWithInventoryItems(
			YFSContext oEnv, List<YFS_Order_Line> chainableLineList,
			YFS_Order_Line origLine, YFS_Order_Line origCloneLine,
			Map<String, List<YFS_Order_Release_Status>> mapSchORS,
			Map<String, YFS_Order_Line> mapAlreadyCreatedClonedLines) {
		List<YFS_Order_Line> splitClonedLines = setOverrideInventoryItemForSellingItem(
				oEnv, origCloneLine, mapSchORS, mapAlreadyCreatedClonedLines);

		// Null means the selling item is used as is.
		if (splitClonedLines == null) {
			// We're not using actual inventory items
			updateChainedFromList(chainableLineList, origLine, origCloneLine);
		} else { // some actual Inventory items are found

			for (YFS_Order_Line cloneSplitLine : splitClonedLines) {
				updateChainedFromList(chainableLineList, origLine,
						cloneSplitLine);
			}
		}

		return splitClonedLines;
	}

	protected final void updateChainedFromListWithInventoryItems(
			YFSContext oEnv, List<YFS_Order_Line> chainableLineList,
			Map<YFS_Order_Line, YFS_Order_Line> oOriginalChainedLineMap,
			Map<String, List<YFS_Order_Release_Status>> mapSchORS,
			Map<String, YFS_Order_Line> mapAlreadyCreatedClonedLines) {
		Map<YFS_Order_Line, List<YFS_Order_Line>> oMap = setChainedLinesWithOverrideInventoryItem(
				oEnv, oOriginalChainedLineMap, mapSchORS,
				mapAlreadyCreatedClonedLines);

		for (Iterator i = oOriginalChainedLineMap.keySet().iterator(); i
				.hasNext();) {
			YFS_Order_Line origCloneLine = (YFS_Order_Line) i.next();
			YFS_Order_Line origLine = (YFS_Order_Line) oOriginalChainedLineMap
					.get(origCloneLine);

			List<YFS_Order_Line> splitClonedLines = oMap.get(origCloneLine);

			// A clone without split lines is chained as it is, otherwise each split line is
			// chained in its place.
			if (splitClonedLines == null || splitClonedLines.size() == 0) {
				// We're not using actual inventory items
				updateChainedFromList(chainableLineList, origLine,
						origCloneLine);
			} else { // some actual Inventory items are found

				for (YFS_Order_Line cloneSplitLine : splitClonedLines) {
					updateChainedFromList(chainableLineList, origLine,
							cloneSplitLine);
				}
			}
		}

	}

	protected void updateChainedFromList(
			List<YFS_Order_Line> chainableLineList, YFS_Order_Line origLine,
			YFS_Order_Line cloneLine) {
		// Each chained line records its source line and header, which the chained order uses to
		// link back.
		cloneLine.setChained_From_Order_Line_Key(origLine.getOrder_Line_Key());
		cloneLine.setChained_From_Order_Header_Key(origLine.getOrder()
				.getOrder_Header_Key());

		chainableLineList.add(cloneLine);
	}

	@Deprecated
	protected final List<YFS_Order_Line> setOverrideInventoryItemForSellingItem(
			YFSContext oCtx, YFS_Order_Line origCloneLine,
			Map<String, List<YFS_Order_Release_Status>> mapSchORS,
			Map<String, YFS_Order_Line> mapExistingClonedLines) {
		// mapExistingClonedLines keeps track of the split lines that have
		// already been created, not of all lines

		cat.beginTimer("setOverrideInventoryItemForSellingItem");
		try {
			String chainedDocType = getChainedOrderDocumentType(oCtx);
			boolean useActualInventoryItem = getItemToAddToChainedOrder(oCtx,
					chainedDocType);

			if (useActualInventoryItem) {
				// Nobody needs to know how this Map is created or how the val.
				// is
				// populated. The fact that the entry exists, just means use it
				Map<YFS_Order_Release_Status, Map<YFS_INVENTORY_MAIN_STRUCT, Double>> invMap = getInventoryItemMapForSellingItem(
						oCtx, origCloneLine, chainedDocType, mapSchORS);

				// With no inventory mapping the selling item is used and all its records are
				// tracked against the clone.
				if (invMap == null || invMap.isEmpty()) { // Code exit path
					return useSellingItem(oCtx, origCloneLine, mapSchORS);
				} else {
					// We're using new inventory items, so remove the old entry
					// for the selling item, instead of defaulting
					// the origCloneLine

					List<YFS_Order_Line> splitLineList = new ArrayList<YFS_Order_Line>(
							invMap.size() + 1);

					if (cat.isVerboseEnabled()) {
						if (cat.isVerboseEnabled()) {
							cat.verbose("Starting ItemID: "
									+ origCloneLine.getItem_Id() + " * qty "
									+ origCloneLine.getOrdered_Qty()
									+ "; num ORS: " + invMap.size() + ";;");
						}
					}

					createSplitLines(oCtx, origCloneLine, mapSchORS,
							mapExistingClonedLines, splitLineList, invMap,
							true, null);

					// this is added to ensure all cloned lines have shipnode
					// valorized
					for (YFS_Order_Line splitLine : splitLineList) {
						defaultShipNodeOnLineIfReqd(oCtx, splitLine);
					}

					return splitLineList;
				}
			} else { // use default selling item(real merch. item)
				return useSellingItem(oCtx, origCloneLine, mapSchORS);
			}
		} finally {
			cat.endTimer("setOverrideInventoryItemForSellingItem");
		}

	}

	private final Map<YFS_Order_Line, List<YFS_Order_Line>> setChainedLinesWithOverrideInventoryItem(
			YFSContext oCtx,
			Map<YFS_Order_Line, YFS_Order_Line> oOriginalChainedLineMap,
			Map<String, List<YFS_Order_Release_Status>> mapSchORS,
			Map<String, YFS_Order_Line> mapExistingClonedLines) {

		cat.beginTimer("setOverrideInventoryItemForSellingItem1");
		try {

			String chainedDocType = getChainedOrderDocumentType(oCtx);
			Map<YFS_Order_Line, List<YFS_Order_Line>> returnMap = new HashMap<YFS_Order_Line, List<YFS_Order_Line>>();
			boolean useActualInventoryItem = getItemToAddToChainedOrder(oCtx,
					chainedDocType);

			if (useActualInventoryItem) {
				// Nobody needs to know how this Map is created or how the val.
				// is
				// populated. The fact that the entry exists, just means use it
				Map<YFS_Order_Release_Status, Map<YFS_INVENTORY_MAIN_STRUCT, Double>> invMap = getInventoryItemMapForSellingItem(
						oCtx, oOriginalChainedLineMap, chainedDocType,
						mapSchORS);

				// With no mapping at all, every clone falls back to its selling item.
				if (invMap == null || invMap.isEmpty()) {
					for (Iterator i = oOriginalChainedLineMap.keySet()
							.iterator(); i.hasNext();) {
						YFS_Order_Line origCloneLine = (YFS_Order_Line) i
								.next();

						List<YFS_Order_Line> oLineList = useSellingItem(oCtx,
								origCloneLine, mapSchORS);
						returnMap.put(origCloneLine, oLineList);

					}
					return returnMap;
				} else {
					// We're using new inventory items, so remove the old entry
					// for the selling item, instead of defaulting
					// the origCloneLine
					for (Iterator i = oOriginalChainedLineMap.keySet()
							.iterator(); i.hasNext();) {
						YFS_Order_Line origCloneLine = (YFS_Order_Line) i
								.next();

						List<YFS_Order_Line> splitLineList = new ArrayList<YFS_Order_Line>(
								invMap.size() + 1);

						// Clones are split one after another against the same shared map, so later
						// clones see the reduced availability.
						createSplitLines(oCtx, origCloneLine, mapSchORS,
								mapExistingClonedLines, splitLineList, invMap,
								false, oOriginalChainedLineMap);
						// this is added to ensure all cloned lines have
						// shipnode valorized
						for (YFS_Order_Line splitLine : splitLineList) {
							defaultShipNodeOnLineIfReqd(oCtx, splitLine);
						}
						returnMap.put(origCloneLine, splitLineList);

					}
					return returnMap;
				}
			} else { // use default selling item(real merch. item)
				for (Iterator i = oOriginalChainedLineMap.keySet().iterator(); i
						.hasNext();) {
					YFS_Order_Line origCloneLine = (YFS_Order_Line) i.next();

					List<YFS_Order_Line> oLineList = useSellingItem(oCtx,
							origCloneLine, mapSchORS);
					returnMap.put(origCloneLine, oLineList);

				}
				return returnMap;
			}
		} finally {
			cat.endTimer("setOverrideInventoryItemForSellingItem1");
		}

	}

	private Map<YFS_Order_Release_Status, Map<YFS_INVENTORY_MAIN_STRUCT, Double>> getInventoryItemMapForSellingItem(
			YFSContext oCtx,
			Map<YFS_Order_Line, YFS_Order_Line> oOriginalChainedLineMap,
			String chainedDocType,
			Map<String, List<YFS_Order_Release_Status>> mapSchORS) {

		Map<YFS_Order_Release_Status, Map<YFS_INVENTORY_MAIN_STRUCT, Double>> returnMap = new HashMap<YFS_Order_Release_Status, Map<YFS_INVENTORY_MAIN_STRUCT, Double>>();

		List<YFS_Order_Release_Status> listORS = getListOfOrsAcrossSchedules(
				null, mapSchORS, false);

		Map<YFS_Order_Release_Status, INVDetermineActualInventoryItemInputStruct> oActualItemForORS = new HashMap<YFS_Order_Release_Status, INVDetermineActualInventoryItemInputStruct>();
		// Build the OActualItemForORS map
		for (YFS_Order_Release_Status ors : listORS) {
			// Determine which of the orderLines to use
			YFS_Order_Line origCloneLine = null;
			boolean bNotValidLine = false;
			// The first clone tagged with the record's schedule key wins.
			l1: for (Iterator m = oOriginalChainedLineMap.keySet().iterator(); m
					.hasNext();) {

				YFS_Order_Line line = (YFS_Order_Line) m.next();

				if (YFCCommon.equals(line
						.getAttribute("OrderLineScheduleKey"), ors
						.getOrder_Line_Schedule_Key())) {
					origCloneLine = line;
					break l1;
				}

			}

			// When no clone carries this record's schedule key, the first clone of the same source
			// line is used. The node is then taken from the record's schedule instead of that
			// clone.
			if (origCloneLine == null) { // no line for the schedule, match on the line key

				for (Iterator n = oOriginalChainedLineMap.keySet().iterator(); n
						.hasNext();) {
					YFS_Order_Line line = (YFS_Order_Line) n.next();
					YFS_Order_Line originalLine = (YFS_Order_Line) oOriginalChainedLineMap
							.get(line);
					if (YFCCommon.equals(originalLine.getOrder_Line_Key(), ors
							.getOrder_Line_Key())) {
						origCloneLine = line; // get only the first one.
						bNotValidLine = true;
						break;
					}

				}

			}

			// determine ship date.
			YTimestamp exShpDate = getShipDateToDetermineActualInventoryItem(
					oCtx, origCloneLine, ors);

			// Get ShipNode from schedule
			String sShipNode = origCloneLine.getShipnode_Key();
			// Procurement statuses, those starting with 2060 or 2030, look up inventory at the
			// procure-from node. Other statuses use the schedule's ship node.
			if (YFCCommon.isVoid(sShipNode) || bNotValidLine) {
				if (ors.getStatus().startsWith("2060")
						|| ors.getStatus().startsWith("2030")) {
					sShipNode = ors.getSchedule().getProcure_From_Node();
				} else {
					sShipNode = ors.getSchedule().getShip_Node();
				}
			}

			INVDetermineActualInventoryItemInputStruct invStruct = new INVDetermineActualInventoryItemInputStruct(
					originalOrder.getEnterprise_Key(), origCloneLine
							.getItem_Id(), origCloneLine.getUom(), origCloneLine
							.getProduct_Class(),
					getDemandTypeToDetermineActualInventoryItem(), sShipNode,
					exShpDate.getYDate(), null);
			// Ask the Inventory Item Manager if the exact same call
			// has been made already, if it has, return back the struct
			invStruct = YFSInventoryManager.getExistingInvItemStructFromList(
					getInvItemList(), invStruct);

			// Records that resolve to the same shared request struct add their quantities
			// together, so one availability call covers all of them. Records of 3 and 5 on the
			// same item, node and date request 8.
			invStruct.dRequestedQuantity += ors.getToChainQty();

			oActualItemForORS.put(ors, invStruct);

		}

		Map<INVDetermineActualInventoryItemInputStruct, Map<YFS_INVENTORY_MAIN_STRUCT, Double>> invMap = null;
		// One batched availability call is made for every collected request instead of one call
		// per status record.
		if (getInvItemList() != null && getInvItemList().size() > 0) {
			invMap = INVFactory.getInstance()
					.getAvailabilityManager(oCtx,
							originalOrder.getEnterprise_Key())
					.determineActualInventoryItemToUse(oCtx,
							getInvItemList());
		}
		// Now build the response map by iterating over all ORS objects
		if (invMap != null && invMap.size() > 0) {
			for (Iterator j = oActualItemForORS.keySet().iterator(); j
					.hasNext();) {
				YFS_Order_Release_Status ors = (YFS_Order_Release_Status) j
						.next();
				INVDetermineActualInventoryItemInputStruct input = (INVDetermineActualInventoryItemInputStruct) oActualItemForORS
						.get(ors);
				// Each record is mapped to the result for its own request. Records that shared a
				// request share the same result map, so quantity taken by one is gone for the
				// next.
				returnMap.put(ors, invMap.get(input));
			}
			return returnMap;
		} else {
			// Null means no inventory items apply, and callers then fall back to the selling item.
			return null;
		}
	}

	/**
	 * Splits the cloned line into lines per actual inventory item and puts any
	 * quantity left over on a remainder line for the selling item, tracking
	 * which status records feed each line.
	 */
	protected void createSplitLines(YFSContext oCtx,
			YFS_Order_Line origCloneLine,
			Map<String, List<YFS_Order_Release_Status>> mapSchORS,
			Map<String, YFS_Order_Line> mapExistingClonedLines,
			List<YFS_Order_Line> splitLineList,
			Map<YFS_Order_Release_Status, Map<YFS_INVENTORY_MAIN_STRUCT, Double>> invMap,
			boolean perLine, Map<YFS_Order_Line, YFS_Order_Line> oOriginalChainedLineMap) {
		cat.beginTimer("createSplitLines");
		YFS_Order_Line_Schedule currentOls;
		YFS_Order_Release_Status currentOrs;
		YFS_Order_Line remainderLine = null;
		YFS_Order_Line oOrigLine = null;
		double prevQty;
		List<YFS_Order_Release_Status> listORS = new ArrayList<YFS_Order_Release_Status>();

		if (oOriginalChainedLineMap != null) {
			oOrigLine = (YFS_Order_Line) oOriginalChainedLineMap
					.get(origCloneLine);
		}

		// This value is overwritten per status record. It survives only when the list is empty,
		// and then no remainder is added, because no record is in scope.
		prevQty = origCloneLine.getOrdered_Qty();
		// The chaining path takes the records for this clone's schedules or source line. The
		// per-line path takes every record that has an inventory mapping.
		if (!perLine) {
			listORS = getListOfOrsAcrossSchedules(origCloneLine, mapSchORS,
					perLine);
		} else {
			listORS.addAll(invMap.keySet());
		}

		for (Iterator p = listORS.iterator(); p.hasNext();) {
			currentOrs = (YFS_Order_Release_Status) p.next();
			currentOls = origCloneLine.getSchedule(currentOrs
					.getOrder_Line_Schedule_Key());

			// A record whose schedule is not on this clone belongs to another line, so it is
			// skipped.
			if (currentOls == null) { // code exit path
				continue;
			}

			// Several clones share one inventory map on the chaining path. Records of other source
			// lines are ignored so quantity is not assigned twice.
			if (!perLine) { // calling from chaining codepath
				if (oOrigLine != null
						&& !YFCCommon.equals(oOrigLine.getOrder_Line_Key(),
								currentOls.getOrder_Line_Key())) {
					continue;
				}
			}
			// We've been given a qty to process, so process it,
			// and keep checking the next qty as long as the user
			// continues returning a map of items to be processed
			// toward this qty

			prevQty = currentOrs.getToChainQty();
			Map<YFS_INVENTORY_MAIN_STRUCT, Double> mappedInventoryItems = invMap
					.get(currentOrs);
			if (mappedInventoryItems != null) {

				if (cat.isVerboseEnabled()) {
					if (cat.isVerboseEnabled()) {
						cat.verbose("Current ORS qty:" + prevQty
								+ "; num inv Items: "
								+ mappedInventoryItems.size() + ";;");
					}
				}
				// Now try and use the qty's
				for (Iterator n = mappedInventoryItems.entrySet().iterator(); n
						.hasNext();) {
					Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double> entryItemQtyMap = (Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double>) n
							.next();

					if (entryItemQtyMap == null) {
						continue;
					}

					double AssignedQty = 0.0;
					// A negative remaining quantity means this status record is over-assigned, so
					// no further inventory items are tried for it.
					if (YFCDoubleUtils.lessThan(prevQty, 0.0)) {
						break;
					} else {

						YFS_Order_Line splitCloneLine = null;

						// Takes the smaller of the quantity still to place and what this inventory
						// item can give. With 10 to place and 4 on the item, 4 is assigned, the
						// item keeps 0 and 6 is still to place.
						AssignedQty = YFCDoubleUtils.greaterThan(prevQty,
								entryItemQtyMap.getValue().doubleValue()) ? entryItemQtyMap
								.getValue().doubleValue()
								: prevQty;
						// An item with nothing left yields a zero or negative assignment. It is
						// skipped so that no empty split line or schedule is created.
						if (YFCDoubleUtils.lessThanEqualTo(AssignedQty, 0.0)) {
							continue;
						}

						// Adjust the remaining qty, we've either used this
						// value up,
						// or exhausted it
						mappedInventoryItems.put(entryItemQtyMap.getKey(),
								entryItemQtyMap.getValue().doubleValue()
										- AssignedQty);

						// Lets Check if we've already created this line
						String sExistingLineKey = getExistingLineKey(
								entryItemQtyMap.getKey(), currentOls);

						// Split lines are shared across status records by item, UOM, product
						// class, nodes and source line key. A second record for the same key adds
						// its quantity to the existing line instead of making a duplicate. The
						// available quantity in the map has already been reduced, so later records
						// see what is left.
						if (mapExistingClonedLines
								.containsKey(sExistingLineKey)) {
							splitCloneLine = (YFS_Order_Line) mapExistingClonedLines
									.get(sExistingLineKey);

							splitCloneLine
									.setOrdered_Qty(splitCloneLine
											.getOrdered_Qty()
											+ AssignedQty);
						} else {
							splitCloneLine = (YFS_Order_Line) origCloneLine
									.clone();

							// When chaining from a procurement schedule, the
							// procure from node becomes the ship node
							if (!YFCCommon.isVoid(currentOls
									.getProcure_From_Node())
									&& !perLine) {
								splitCloneLine.setShipnode_Key(currentOls
										.getProcure_From_Node());
							}
							splitCloneLine
									.setItem_Id(entryItemQtyMap.getKey().sItemId);
							splitCloneLine.setUom(entryItemQtyMap.getKey().sUOM);
							splitCloneLine.setOrdered_Qty(AssignedQty);
							splitCloneLine.setScheduleList(new ArrayList<YFS_Order_Line_Schedule>());

							mapExistingClonedLines.put(sExistingLineKey,
									splitCloneLine);
							splitLineList.add(splitCloneLine);
						}
						if (!YFCCommon.isVoid(origCloneLine
								.getAttribute("OrderLineScheduleKey"))) {
							splitCloneLine.setAttribute(
									"OrderLineScheduleKey",
									origCloneLine
											.getAttribute("OrderLineScheduleKey"));
						}
						if (cat.isDebugEnabled()) {
							cat.debug("Inventory ItemID: "
									+ splitCloneLine.getItem_Id() + " * qty "
									+ splitCloneLine.getOrdered_Qty());
						}

						// Do we need to insert a complete new schedule or do
						// we only need to modify
						// the one from oldSchedule like we do, then update it's
						// attributes
						if (YFCDoubleUtils.equals(currentOls
								.getChange_In_Quantity(), AssignedQty)) {
							origCloneLine.getScheduleList().remove(currentOls);
							splitCloneLine.getScheduleList().add(currentOls);

						} else {
							// the assigned Qty is less than the schedule

							currentOls.setChange_In_Quantity(currentOls
									.getChange_In_Quantity()
									- AssignedQty);

							YFS_Order_Line_Schedule splitCloneOls = (YFS_Order_Line_Schedule) currentOls
									.clone();
							splitCloneOls.setChange_In_Quantity(AssignedQty);
							splitCloneLine.getScheduleList()
									.add(splitCloneOls);
						}

						// What is left after all items for this record goes onto the remainder
						// line for the selling item further down.
						prevQty -= AssignedQty;

						// The first split line whose item and UOM match the selling item doubles
						// as the remainder line, so leftover quantity joins it rather than making
						// a second selling-item line.
						if (YFCCommon.isVoid(remainderLine)
								&& YFCCommon.equals(splitCloneLine.getItem_Id(),
										origCloneLine.getItem_Id())
								&& YFCCommon.equals(splitCloneLine.getUom(),
										origCloneLine.getUom())) {
							remainderLine = splitCloneLine;
						}
						trackLinesCreatedFromStatusRecord(oCtx, currentOrs,
								splitCloneLine, AssignedQty);
					}
				}
			}
			// Leftover quantity exists either when no inventory items were mapped for the record
			// or when they ran out. For example, 10 to place with only 7 mapped leaves 3 on the
			// selling item.
			if (YFCDoubleUtils.greaterThan(prevQty, 0.0)) {
				if (remainderLine == null) {
					// No line for the selling item exists yet, so the
					// remainder is put on a new one.
					remainderLine = (YFS_Order_Line) origCloneLine.clone();

					// The remainder line starts at zero and empty because its quantity and
					// schedules are built up across status records.
					remainderLine.setOrdered_Qty(0.0);
					remainderLine.setScheduleList(new ArrayList<YFS_Order_Line_Schedule>());

					splitLineList.add(remainderLine);

					if (cat.isVerboseEnabled() && cat.isVerboseEnabled()) {
						cat.verbose("Creating new line for remainder for Selling Item");
					}
				}

				// Add the schedule to the remainder line
				if (origCloneLine.getSchedule(currentOrs
						.getOrder_Line_Schedule_Key()) != null) {
					remainderLine.getScheduleList().add(
							origCloneLine.getSchedule(currentOrs
									.getOrder_Line_Schedule_Key()));
				}
				remainderLine.setOrdered_Qty(remainderLine.getOrdered_Qty()
						+ prevQty);

				trackLinesCreatedFromStatusRecord(oCtx, currentOrs,
						remainderLine, prevQty);
			}
		}
		cat.endTimer("createSplitLines");
	}

	/**
	 * Get a key which will be used to identify this line for consolidation in
	 * chained orders.
	 */
	private String getExistingLineKey(YFS_INVENTORY_MAIN_STRUCT struct,
			YFS_Order_Line_Schedule currentOls) {
		// The key keeps lines apart per item and per schedule routing. Two records that differ
		// only in receiving node, for example, still get separate lines.
		return struct.sItemId + "::" + struct.sUOM + "::"
				+ struct.sProductClass + "::" + currentOls.getReceiving_Node()
				+ "::" + currentOls.getShip_Node() + "::"
				+ currentOls.getProcure_From_Node()

				+ "::" + currentOls.getOrder_Line_Key();
	}

	/**
	 * Do not use an actual inventory item.
	 * 
	 * @return always null
	 */
	protected List<YFS_Order_Line> useSellingItem(YFSContext oCtx,
			YFS_Order_Line origCloneLine,
			Map<String, List<YFS_Order_Release_Status>> mapSchORS) {
		trackLinesCreatedForAllStatusRecords(oCtx, origCloneLine, mapSchORS);
		// Records are tracked against the unsplit clone, and null tells the caller no split lines
		// were made.
		return null;

	}

	/**
	 * Track a line created from a particular status record.
	 */
	private void trackLinesCreatedFromStatusRecord(YFSContext oEnv,
			YFS_Order_Release_Status currentOrs,
			YFS_Order_Line splitCloneLine, double dQty) {
		// Each chained line tracks, per status record, how much quantity it draws. The move step
		// reads these amounts.
		String newOlk = getChainedOrderLineKey(oEnv, splitCloneLine);
		Map newOlkList = currentOrs.getPendingChainedLineList();
		StringBuilder stringBuilder = new StringBuilder();

		// A record feeding the same line twice has its quantities summed, so 2 then 3 gives 5.
		if (!newOlkList.containsKey(newOlk)) {
			if (cat.isVerboseEnabled()) {
				stringBuilder.append("Tracking ORS ");
				stringBuilder.append(currentOrs.getPrimaryKey());
				stringBuilder.append(" to OL ");
				stringBuilder.append(newOlk);
			}
			newOlkList.put(newOlk, new Double(dQty));
		} else {
			if (cat.isVerboseEnabled()) {
				stringBuilder.append("ORS ");
				stringBuilder.append(currentOrs.getPrimaryKey());
				stringBuilder.append(" already tracking OL ");
				stringBuilder.append(newOlk);
			}
			// Line has been added already, increment its qty
			newOlkList.put(newOlk, new Double(dQty
					+ ((Double) newOlkList.get(newOlk)).doubleValue()));
		}
		cat.verbose(stringBuilder.toString());
	}

	/**
	 * Track all lines created for all status records when making chained
	 * orders.
	 */
	private void trackLinesCreatedForAllStatusRecords(YFSContext oCtx,
			YFS_Order_Line oClonedLine,
			Map<String, List<YFS_Order_Release_Status>> mapOlsOrs) {
		YFS_Order_Release_Status currentOrs;
		for (Iterator p = getListOfOrsAcrossSchedules(oClonedLine, mapOlsOrs,
				false).iterator(); p.hasNext();) {
			currentOrs = (YFS_Order_Release_Status) p.next();
			trackLinesCreatedFromStatusRecord(oCtx, currentOrs, oClonedLine,
					oClonedLine.getOrdered_Qty());
		}
	}

	private String getChainedOrderLineKey(YFSContext oEnv,
			YFS_Order_Line clonedLineForChainedOrder) {
		// This will ensure that every unique OLK cloned line (by att.
		// 'OrderLineScheduleKey') has a unique identifier, this is to make it
		// possible to track this line throughout it's life, this using this can
		// track how much qty has been allocated from this line to a chained to
		// line, it's also used when actually creating/appending and itemSub
		// order to this line.
		String newOlk;
		// A key is generated once per clone and reused, so the tracking entry and the created
		// order line share it.
		if (YFCCommon.isVoid(clonedLineForChainedOrder
				.getAttribute("NewOrderLineKey"))) {
			newOlk = YFS_Order_LineDBHome.getInstance().getUniqueKey(oEnv,
					YFS_Order_Line.getTableCode());
			clonedLineForChainedOrder.setAttribute("NewOrderLineKey", newOlk);
		} else {
			newOlk = (String) clonedLineForChainedOrder
					.getAttribute("NewOrderLineKey");
		}
		return newOlk;
	}

	@Deprecated
	private Map<YFS_Order_Release_Status, Map<YFS_INVENTORY_MAIN_STRUCT, Double>> getInventoryItemMapForSellingItem(
			YFSContext oCtx, YFS_Order_Line origCloneLine,
			String chainedDocType,
			Map<String, List<YFS_Order_Release_Status>> mapSchORS) {

		List<YFS_Order_Release_Status> listORS = getListOfOrsAcrossSchedules(
				origCloneLine, mapSchORS, true);

		Map<YFS_Order_Release_Status, Map<YFS_INVENTORY_MAIN_STRUCT, Double>> invMap = new HashMap();

		for (YFS_Order_Release_Status ors : listORS) {
			// Determine the actual inventory items for each status record
			Map<YFS_INVENTORY_MAIN_STRUCT, Double> tmpMap = getInvMap(oCtx,
					origCloneLine, ors);

			if (tmpMap == null) {
				tmpMap = new HashMap<YFS_INVENTORY_MAIN_STRUCT, Double>();
			}
			invMap.put(ors, tmpMap);
		}
		return invMap;
	}

	private List<YFS_Order_Release_Status> getListOfOrsAcrossSchedules(
			YFS_Order_Line origCloneLine,
			Map<String, List<YFS_Order_Release_Status>> mapSchORS, boolean perLine) {
		List<YFS_Order_Release_Status> listORS = null;
		String sOriginalOrderLineKey = "";

		// The source line key comes from the chained-from key, or else from the first schedule's
		// line key.
		if (origCloneLine != null) {
			sOriginalOrderLineKey = origCloneLine
					.getChained_From_Order_Line_Key();
			if (YFCCommon.isVoid(sOriginalOrderLineKey)
					&& origCloneLine.getScheduleList() != null
					&& origCloneLine.getScheduleList().size() > 0) {
				sOriginalOrderLineKey = ((YFS_Order_Line_Schedule) origCloneLine
						.getScheduleList().get(0)).getOrder_Line_Key();
			}
		}

		// A clone tied to one schedule uses only that schedule's records.
		if (origCloneLine != null
				&& !YFCCommon.isVoid(origCloneLine
						.getAttribute("OrderLineScheduleKey"))) {

			listORS = (List<YFS_Order_Release_Status>) mapSchORS
					.get(origCloneLine.getAttribute("OrderLineScheduleKey"));

		} else if (origCloneLine != null && !perLine
				&& !YFCCommon.isVoid(sOriginalOrderLineKey)) {

			listORS = new ArrayList<YFS_Order_Release_Status>();
			for (List<YFS_Order_Release_Status> listTemp : mapSchORS.values()) {
				// Each list holds at least one record because lists are created only when a record
				// is added, so its first element is safe to read.
				if (YFCCommon.equals(listTemp.get(0).getOrder_Line_Key(),
						sOriginalOrderLineKey)) {
					listORS.addAll(listTemp);
				}
			}
		} else {
			// With no clone, or no way to match one, every record in the map is returned.
			listORS = new ArrayList<YFS_Order_Release_Status>();
			for (List listTemp : mapSchORS.values()) {
				listORS.addAll(listTemp);
			}
		}

		return listORS;
	}

	@Deprecated
	private Map<YFS_INVENTORY_MAIN_STRUCT, Double> getInvMap(YFSContext oCtx,
			YFS_Order_Line origCloneLine, YFS_Order_Release_Status ors) {
		// determine ship date.
		YTimestamp exShpDate = getShipDateToDetermineActualInventoryItem(oCtx,
				origCloneLine, ors);

		// Get ShipNode from schedule
		String sShipNode = origCloneLine.getShipnode_Key();
		// The schedule's ship node is used when the clone has none.
		if (YFCCommon.isVoid(sShipNode)) {
			sShipNode = ors.getSchedule().getShip_Node();
		}

		INVDetermineActualInventoryItemInputStruct invStruct = new INVDetermineActualInventoryItemInputStruct(
				originalOrder.getEnterprise_Key(), origCloneLine
						.getItem_Id(), origCloneLine.getUom(), origCloneLine
						.getProduct_Class(),
				getDemandTypeToDetermineActualInventoryItem(), sShipNode,
				exShpDate.getYDate(), null);
		// Ask the Inventory Item Manager if the exact same call
		// has been made already, if it has, return back the struct
		invStruct = YFSInventoryManager.getExistingInvItemStructFromList(
				getInvItemList(), invStruct);

		// This path asks availability per record, using the request's inventory organization.
		Map<YFS_INVENTORY_MAIN_STRUCT, Double> invMap = INVFactory
				.getInstance()
				.getAvailabilityManager(oCtx, invStruct.sInvOrgCode)
				.determineActualInventoryItemToUse(oCtx, invStruct,
						ors.getToChainQty());
		return invMap;
	}

	protected YTimestamp getShipDateToDetermineActualInventoryItem(
			YFSContext ctx, YFS_Order_Line oLine, YFS_Order_Release_Status ors) {
		// determine ship date from the earliest release date of the schedule
		YTimestamp exShpDate = YFSScheduleUpdate.getEarliestReleaseDate(ctx,
				ors.getSchedule().getExpected_Shipment_Date(), ors
						.getSchedule().getShip_Node(), oLine);
		return exShpDate;
	}

	/**
	 * Demand type used when determining which actual inventory item to add to
	 * the chained order. Subclasses may override this method.
	 * 
	 * @return demand type for release of the original order's document
	 */
	protected String getDemandTypeToDetermineActualInventoryItem() {
		return originalOrder.getDocument().getDemandTypeForRelease();
	}

	private boolean getItemToAddToChainedOrder(YFSContext oCtx,
			String chainedDocType) {
		YFCDataBuf buf = new YFCDataBuf();
		buf.append("EnterpriseCode", originalOrder.getEnterprise_Key());
		buf.append("DocumentType", chainedDocType);
		// Inventory items are used only when the rule for this enterprise and chained document
		// type is Y.
		return YFCCommon
				.equals(YFSRuleManager.getSystemRules(oCtx, buf, " ",
						"USE_INVENTORY_ITEM_CHAINED_ORDER_CREATE"), "Y");
	}

	private Map<String, List<YFS_Order_Release_Status>> setQtyAndScheduleListOnline(
			YFSContext oEnv, YFS_Order_Line oLine,
			YFS_Order_Line cloneLine,
			List orsList) {
		double qty = 0.0;
		YFS_Order_Release_Status ors;

		// Get the schedules for this count the qty for each schedule
		Map<String, List<YFS_Order_Release_Status>> scheduleMap = new HashMap<String, List<YFS_Order_Release_Status>>();
		for (Iterator i = orsList.iterator(); i.hasNext();) {
			ors = (YFS_Order_Release_Status) i.next();
			// The clone's ordered quantity is the sum of its records' to-chain quantities, so
			// records of 4 and 6 give 10.
			qty += ors.getToChainQty();
			addToScheduleMap(scheduleMap, ors);
		}
		// Set the new quantity
		cloneLine.setOrdered_Qty(qty);

		// Set the schedules, by match the order line key for the schedule
		// with the order line key for the current linkable line
		setScheduleListOnLine(oEnv, oLine, scheduleMap, cloneLine);
		return scheduleMap;
	}

	private void setScheduleListOnLine(YFSContext oEnv, YFS_Order_Line oLine,
			Map scheduleMap, YFS_Order_Line cloneLine) {
		double changeInQty;
		String sScheduleKey;
		List newScheduleList = new ArrayList();
		YFS_Order_Line_Schedule oldSchedule, newSchedule;
		Set scheduleKeySet = scheduleMap.keySet();
		for (Iterator i = scheduleKeySet.iterator(); i.hasNext();) {
			sScheduleKey = (String) i.next();
			changeInQty = calculateScheduleQty((List) scheduleMap
					.get(sScheduleKey));
			oldSchedule = cloneLine.getSchedule(sScheduleKey);
			if (!YFCCommon.equals(oldSchedule.getOrder_Line_Key(), oLine
					.getOrder_Line_Key())) {
				continue;
			}
			newSchedule = (YFS_Order_Line_Schedule) oldSchedule.clone();
			newSchedule.setChange_In_Quantity(changeInQty);
			newScheduleList.add(newSchedule);
		}
		cloneLine.setScheduleList(newScheduleList);
		// make sure shipnode has been populated. If not default it from sched.
		defaultShipNodeOnLineIfReqd(oEnv, cloneLine, newScheduleList);
	}

	protected void defaultShipNodeOnLineIfReqd(YFSContext oEnv,
			YFS_Order_Line cloneLine) {
		defaultShipNodeOnLineIfReqd(oEnv, cloneLine, cloneLine
				.getScheduleList());
	}

	private void defaultShipNodeOnLineIfReqd(YFSContext oEnv,
			YFS_Order_Line cloneLine, List newScheduleList) {
		// Defaulting the shipnode_key on Line same as
		// the ship_node on schedules if all schedules has the same ship_node. By
		// default, shipnode_key on Order Line is set to blank.

		if (YFCUtils.isVoid(cloneLine.getShipnode_Key())) {
			String sShipnode_Key = null;
			if (newScheduleList.size() > 0) {
				sShipnode_Key = getShipnodeFromSchedule(oEnv, newScheduleList);
			}
			if (!YFCUtils.isVoid(sShipnode_Key)) {
				cloneLine.setShipnode_Key(sShipnode_Key);
			}
		}

	}

	private String getShipnodeFromSchedule(YFSContext oEnv, List newScheduleList) {
		String sShipnode_Key = null;
		YFS_Order_Line_Schedule schedule;

		// set shipnode_key on order line
		for (int i = 0; i < newScheduleList.size(); i++) {
			schedule = (YFS_Order_Line_Schedule) newScheduleList.get(i);
			if (i == 0) {
				sShipnode_Key = schedule.getShip_Node();
			} else if (!YFCUtils.equals(sShipnode_Key, schedule.getShip_Node())) {
				sShipnode_Key = null;
				return sShipnode_Key;
			}
		}
		return sShipnode_Key;
	}

	private double calculateScheduleQty(List orsList) {
		double qty = 0.0;
		Iterator i = orsList.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
			qty += ors.getToChainQty();
		}
		return qty;
	}

	private void addToScheduleMap(Map scheduleMap, YFS_Order_Release_Status ors) {
		String sScheduleKey = ors.getOrder_Line_Schedule_Key();
		if (!scheduleMap.containsKey(sScheduleKey)) {
			scheduleMap.put(sScheduleKey, new ArrayList());
		}
		List statusList = (List) scheduleMap.get(sScheduleKey);
		statusList.add(ors);
		scheduleMap.put(sScheduleKey, statusList);
	}

	private Map formLineOrdRelStatusMap(List ordRelStatusList) {
		Map lineORSMap = new HashMap();
		List orsList;
		String sLineKey;

		YFS_Order_Release_Status ors;
		for (Iterator i = ordRelStatusList.iterator(); i.hasNext();) {
			ors = (YFS_Order_Release_Status) i.next();
			sLineKey = ors.getOrder_Line_Key();
			if (!lineORSMap.containsKey(sLineKey)) {
				lineORSMap.put(sLineKey, new ArrayList());
			}
			orsList = (List) lineORSMap.get(sLineKey);
			orsList.add(ors);
			lineORSMap.put(sLineKey, orsList);
		}
		return lineORSMap;
	}

	public YFS_Order_Header buildChainedOrder(YFSContext oEnv, List lineSet,
			YFCDocument defaultingTemplate, YFCDocument OrderDoc,
			String sSellerOrg) {
		YFCDocument inXML = null;
		YFS_Order_Header chainedOrder = null;

		YFCElement headNode = callDetermineChainedOrderForConsolidationUE(oEnv,
				lineSet, sSellerOrg);

		new YFSManageOrder();

		// An order returned by the user exit receives the lines through changeOrder. Otherwise a
		// new order is created.
		if (headNode != null) {
			inXML = makeChangeOrderXML(oEnv, headNode, lineSet,
					defaultingTemplate);
			chainedOrder = YFSManageOrder.changeOrder(oEnv, inXML,
					OrderDoc); // call changeOrder
		} else {

			inXML = makeCreateOrderXML(oEnv, lineSet, defaultingTemplate);
			inXML.getDocumentElement().setAttribute("SellerOrganizationCode",
					sSellerOrg);

			// Except for drop ship, the buyer is the source order's seller.
			if (!YFCCommon.isVoid(getLinkedOrderType())
					&& !(YFCCommon.equals(getLinkedOrderType(), "DROP_SHIP"))) {
				inXML.getDocumentElement().setAttribute("BuyerOrganizationCode",
						originalOrder.getSeller_Organization_Code());
			}

			String sChainType = "";
			// DROP_SHIP and OTHER chain as drop ship, and every other type chains as procure to
			// ship.
			if (YFCCommon.equals(getLinkedOrderType(), "DROP_SHIP")
					|| YFCCommon.equals(getLinkedOrderType(), "OTHER")) {
				sChainType = "DROP_SHIP";
			} else {
				sChainType = "PROCURE_TO_SHIP";
			}
			inXML.getDocumentElement().setAttribute("ChainType", sChainType);
			YFCNodeList<YFCElement> orderLineOptionList = inXML.getElementsByTagName("OrderLineOption");
			// Custom attributes on each line option are adjusted before create.
			for (int j=0; j<orderLineOptionList.getLength(); j++){
				YFCElement orderLineOptionElement = (YFCElement) orderLineOptionList.item(j);
				YFSGetXMLHelper.massageXMLForCustomAttributes(orderLineOptionElement);
			}
			chainedOrder = YFSManageOrder.createOrder(oEnv, inXML,
					OrderDoc); // create order
		}
		return chainedOrder;

	}

	private YFCElement callDetermineChainedOrderForConsolidationUE(
			YFSContext oEnv, List lineSet, String sSellerOrg) {
		YFCElement chainedOrderHeaderNode = null;
		try {
			oEnv.setUEParam("DocumentType", originalOrder
					.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode", originalOrder
					.getEnterprise_Key());

			// Find the User Exit by name in the environment
			YFSDetermineChainedOrderForConsolidationUE ue = (YFSDetermineChainedOrderForConsolidationUE) oEnv
					.getUserExit("yfs.ue.determineChainedOrderForConsolidation.class");

			// If enabled then call the User Exit.
			if (ue != null) {
				// An enabled user exit must have an input template, or YFS10379 is raised.
				String userExitPropertyLiteral = "yfs.ue.determineChainedOrderForConsolidation.class";

				// Get the input template for the user exit
				YFCDocument userExitInTemplate = YCPTemplateManager
						.getInstance().getUserExitTemplate(oEnv,
								userExitPropertyLiteral);

				// Missing user exit template
				if (userExitInTemplate == null) {
					throw new YFCException("YFS10379",
							userExitPropertyLiteral);
				}

				// Build the user exit input XML
				YFCDocument inDoc = makeUserExitInXML(oEnv, lineSet,
						userExitInTemplate);
				Document oDoc = ue
						.determineChainedOrderForConsolidation(oEnv
								.getEnvironment(), inDoc.getDocument()); // call
				// UserExit

				// If the user exit returned an order, it is the order the
				// lines get added to.
				if (oDoc != null) {
					YFCDocument ueOutDoc = YFCDocument.getDocumentFor(oDoc);
					if (ueOutDoc != null) {
						chainedOrderHeaderNode = ueOutDoc
								.getDocumentElement();
						// Throws an YFCException if the returned order is not
						// of the required document type
						verifyIfValidOrderToAddTo(oEnv, chainedOrderHeaderNode);
					}
				}
			}
			return chainedOrderHeaderNode;
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex
					.setAttribute("UserExit",
							"yfs.ue.determineChainedOrderForConsolidation.class");
			throw ex;
		}
	}

	public void verifyIfValidOrderToAddTo(YFSContext oEnv,
			YFCElement chainedOrderHeaderNode) {

		YFS_Order_Header orderToAddTo = YFSSuperOrderManager
				.getOrderHeader(oEnv, chainedOrderHeaderNode
						.getAttribute("EnterpriseCode"),
						chainedOrderHeaderNode.getAttribute("OrderNo"),
						chainedOrderHeaderNode.getAttribute("OrderHeaderKey"),
						"",
						chainedOrderHeaderNode.getAttribute("DocumentType"));
		String sChainedDocType = getChainedOrderDocumentType(oEnv);

		// DocumentType returned by the UE is not the same as the order's
		// required document type
		if (!YFCUtils.equals(sChainedDocType, orderToAddTo
				.getDocument_Type())) {
			YFCException ex = new YFCException("YFS10503");
			ex.setAttribute("OrderHeaderKey", orderToAddTo
					.getOrder_Header_Key());
			ex.setAttribute("Required DocumentType", sChainedDocType);
			throw ex;
		}

	}

	private YFCDocument makeUserExitInXML(YFSContext oEnv, List lineSet,
			YFCDocument userExitInTemplate) {
		YFCDocument inDoc = null;
		YFCElement orderLinesTemplate = null;
		YFCElement lineTemplate = null;

		// Remove the OrderLines node from the template
		YFCElement templateRootNode = userExitInTemplate.getDocumentElement();
		YFCElement modifiedHeadTemplate = (YFCElement) templateRootNode
				.cloneNode(true);

		// The line section is removed from the header template, and the lines are built from the
		// line set instead.
		if (modifiedHeadTemplate != null) {
			orderLinesTemplate = modifiedHeadTemplate
					.getChildElement("OrderLines");
			if (orderLinesTemplate != null) {
				lineTemplate = orderLinesTemplate
						.getChildElement("OrderLine");
				modifiedHeadTemplate.removeChild(orderLinesTemplate);
			}

			inDoc = YFCDocument.createDocument();
			inDoc.setLocale(oEnv.getYFCLocale());

			YFSOrderDetail_New.getOrderDetailXML(oEnv,
					originalOrder, modifiedHeadTemplate, inDoc);

			if (lineTemplate != null) {
				YFCElement headNode = inDoc.getDocumentElement();
				YFCElement linesNode = inDoc.createElement("OrderLines");

				for (int i = 0; i < lineSet.size(); i++) {
					YFS_Order_Line oLine = (YFS_Order_Line) lineSet.get(i);
					if (YFCCommon.isVoid(getLinkedOrderType())
							|| YFCCommon.equals(getLinkedOrderType(),
									"DROP_SHIP")) {
						// Price data is loaded only for drop ship or unset types before the line
						// XML is built.
						oLine.getLinePriceData(oEnv, false);
					}
					YFCElement lineNode = oLine.getXML(inDoc,
							lineTemplate);
					linesNode.appendChild(lineNode);
				} // loop over lines

				headNode.appendChild(linesNode);
			} // lineTemplate
		} // templateNode
		return inDoc;
	}

	@Override
	public void createLinesElement(YFSContext oEnv, YFCDocument inXML,
			List lineSet, YFCElement lineTemplate) {
		YFS_Order_Line oLine;
		YFCElement headNode = inXML.getDocumentElement();

		YFCElement orderLinesNode = inXML.createElement("OrderLines");
		headNode.appendChild(orderLinesNode);

		// Code added to template to support splitting a non-bundle line into
		// the kit components and upgrade them to actual bundle line.
		lineTemplate.setAttribute("KitQty", "");
		lineTemplate.setAttribute("KitCode", "");

		for (int i = 0; i < lineSet.size(); i++) {
			oLine = (YFS_Order_Line) lineSet.get(i);

			// Status data is loaded when missing, before the line XML is built.
			if (oLine.getLineStatus() == null) {
				oLine.getStatusCollection();
			}
			if (YFCCommon.isVoid(getLinkedOrderType())
					|| YFCCommon.equals(getLinkedOrderType(), "DROP_SHIP")) {
				oLine.getLinePriceData(oEnv, false);
			}

			YFCElement lineNode = getLineXml(oEnv, inXML, lineTemplate, oLine);

			lineNode.setAttribute("Action", "CREATE");
			lineNode.setAttribute("ReservationCheckPerformed",
					(String) oLine.getAttribute("ReservationCheckPerformed"));
			lineNode.setAttribute("OrderLineScheduleKey",
					(String) oLine.getAttribute("OrderLineScheduleKey"));
			modifyLineAttributes(oEnv, lineNode, oLine);
			setLineUnitPriceForCosting(oEnv, lineNode, oLine);
			orderLinesNode.appendChild(lineNode);

			// The created element is kept on the line so the bundle step can attach parent
			// references to it.
			oLine.setAttribute("Y_ChainedElement", lineNode);
		} // loop over lines
		appendBundleInformation(oEnv, orderLinesNode, lineSet, headNode,
				lineTemplate);
	}

	private YFCElement getLineXml(YFSContext oEnv, YFCDocument inXML,
			YFCElement lineTemplate, YFS_Order_Line oLine) {
		YFCElement lineElem = oLine.getXMLWithDefaultingFromOrderHeader(inXML,
				lineTemplate, "OrderLine");
		// Add the necessary attributes
		String sKey = getChainedOrderLineKey(oEnv, oLine);
		lineElem.setAttribute("OrderLineKey", sKey);

		return lineElem;
	}

	/**
	 * @param oEnv
	 *            Yantra Environment Object
	 * @param lineNode
	 *            Order Line Node
	 * @param oLine
	 *            Order Line Object
	 */
	private void setLineUnitPriceForCosting(YFSContext oEnv,
			YFCElement lineNode, YFS_Order_Line oLine) {
		// check if costing method is STANDARD_COST
		oLine.getOrder().getEnterprise_Key();
		String sValue = oLine.getOrder()
				.getOrderRule(oEnv, "COSTING_METHOD");
		// When the costing rule is 02 and the cost is overridden, except for kit code LK, the line
		// cost becomes a locked unit price.
		if (YFCCommon.equals("02", sValue)
				// checking if cost has been overridden or not
				&& YFCCommon.equals(oLine.getIs_Cost_Overridden(), "Y")
				&& !YFCCommon.equals(oLine.getKit_Code(), "LK")) {

			// Get LinePriceInfo child element of this line and set the cost
			// attributes
			YFCElement priceElement = lineNode.getChildElement("LinePriceInfo", true);
			priceElement.setAttribute("UnitPrice", oLine.getUnit_Cost());
			priceElement.setAttribute("CostCurrency", oLine.getCost_Currency());
			priceElement.setAttribute("IsPriceLocked", "Y");
		}
	}

	@Override
	public void modifyLineAttributes(YFSContext oEnv, YFCElement lineNode,
			YFS_Order_Line oLine) {
		lineNode.setAttribute("ChainedFromOrderLineKey", oLine
				.getChained_From_Order_Line_Key());
		lineNode.setAttribute("ChainedFromOrderHeaderKey", oLine
				.getChained_From_Order_Header_Key());
		// Chained lines always start off hold, whatever the source line's hold state.
		lineNode.setAttribute("HoldFlag", "N");// HoldFlag is Modifyable
		lineNode.setAttribute("HoldReasonCode", "");
		lineNode.setAttribute("IsChainedOrder", "");

		YFS_Order_Line oParentLine = YFSSuperOrderManager.getOrderLine(oEnv,
				oLine.getChained_From_Order_Header_Key(), "", "", oLine
						.getChained_From_Order_Line_Key(), "");
		// When the chained line's item differs from the parent's, for example an inventory item,
		// the Item element is replaced with the chained item.
		if (!YFCCommon.equals(oParentLine.getItem_Id(), oLine.getItem_Id())) {
			// Remove the existing Item Tag
			YFCElement eItem = lineNode.getChildElement("Item");
			if (!YFCObject.isNull(eItem)) {
				lineNode.removeChild(eItem);
			}
			YFCElement eNewItem = lineNode.createChild("Item");
			eNewItem.setAttribute("ItemID", oLine.getItem_Id());
			eNewItem.setAttribute("UnitOfMeasure", oLine.getUom());
			eNewItem.setAttribute("ProductClass", oLine.getProduct_Class());
			lineNode.appendChild(eNewItem);
		}

	}

	@Override
	public void modifyHeadAttributes(YFSContext oEnv, YFCElement headNode,
			List lineSet) {
		headNode.setAttribute("DocumentType",
				getChainedOrderDocumentType(oEnv));
		headNode.setAttribute("EnterpriseCode", originalOrder.getEnterprise_Key());
		headNode.setAttribute("BuyerOrganizationCode", originalOrder.getSeller_Organization_Code());
		headNode.setAttribute("ApplyDefaultTemplate", "Y");

		// Header dates come from the line set through setDate.
		setDate(headNode, lineSet, "ReqCancelDate", "ReqCancelDate");
		setDate(headNode, lineSet, "ReqDeliveryDate", "EarliestDeliveryDate");
		setDate(headNode, lineSet, "ReqShipDate", "EarliestShipDate");
		
		headNode.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);// For Create        
	}

	private String getChainedOrderDocumentType(YFSContext oEnv) {
		String sDocType = "";
		String sOrderType = getLinkedOrderType();

		// Drop ship takes the document type from the transaction's chained document type.
		// Procurement types take it from the source document. A void result raises YFS10464.
		if (YFCCommon.equals(sOrderType, "DROP_SHIP")) {
			if (!YFCUtils.isVoid(sTransactionID)) {
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("TRANID", "=", sTransactionID);
				YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance().selectWithWhere(oEnv, qry);
				if (oTransaction != null) {
					sDocType = oTransaction.getChained_Document_Type();
				}
			}
		} else if (YFCCommon.equals(sOrderType, "PROCUREMENT_TRANSFER_ORDER")) {
			sDocType = originalOrder.getDocument()
					.getChainedProcurementTransferOrderDocType();
		} else if (YFCCommon.equals(sOrderType, "PROCUREMENT_PURCHASE_ORDER")) {
			sDocType = originalOrder.getDocument()
					.getChainedProcurementPurchaseOrderDocType();
		}

		if (YFCUtils.isVoid(sDocType)) {
			YFCException ex = new YFCException("YFS10464");
			ex.setAttribute("TransactionId", sTransactionID);
			throw ex;
		}
		return sDocType;
	}

	private void appendBundleInformation(YFSContext oEnv,
			YFCElement linesNode, List lineSet, YFCElement headNode,
			YFCElement lineTemplate) {
		// Bundle parents are added only for drop-ship chains.
		if (!YFCCommon.equals(getLinkedOrderType(), "DROP_SHIP")) {
			cat
					.debug("Do not need to append bundle parent for procure & other kind of chain order");
			return;
		}
		// Maps the bundle parent line to its line key in the chained order
		Map bundlesAdded = new HashMap();
		for (int i = 0; i < lineSet.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) lineSet.get(i);
			if (!YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
				addBundleParents(oEnv, linesNode, oLine, headNode, bundlesAdded,
						lineTemplate);
			}

		}

	}

	private void addBundleParents(YFSContext oEnv,YFCElement linesNode,YFS_Order_Line chainedFromLine,
			YFCElement headNode, Map bundlesAdded, YFCElement lineTemplate) {
		// Get bundle parent line
		chainedFromLine.getBundleParentLine();

		YFCElement childEle = (YFCElement) chainedFromLine
				.getAttribute("Y_ChainedElement");
		addParentRecursively(oEnv, chainedFromLine, childEle, bundlesAdded, linesNode, lineTemplate);

	}

	private String getBundleParentIfAlreadyAdded(YFSContext oEnv,YFS_Order_Line chainedFromLine, YFCElement headNode,
			Map bundlesAdded) {
		String key = (String) bundlesAdded.get(chainedFromLine
				.getBundleParentLine());
		if (key != null) {
			return key;
		}
		String parentKey = null;
		List compList = chainedFromLine.getBundleParentLine()
				.getBundleComponentLineList();
		if (YFCCommon.equals(headNode.getAttribute("changeOrder"), "Y")) {
			YFS_Order_Header oChildOrder = YFSSuperOrderManager.getOrderHeader(
					oEnv, headNode.getAttribute("EnterpriseCode"), headNode
							.getAttribute("OrderNo"), headNode
							.getAttribute("OrderHeaderKey"), "NO_WAIT", headNode.getAttribute("DocumentType"));
			Iterator itr = compList.iterator();
			while (itr.hasNext() && parentKey == null) {
				YFS_Order_Line siblingInParentOrder = (YFS_Order_Line) itr
						.next();
				parentKey = getParentLineUsingOtherSiblings(oEnv,oChildOrder, siblingInParentOrder);
				bundlesAdded.put(chainedFromLine.getBundleParentLine(),
						parentKey);
			}
		}
		return parentKey;

	}

	private String getParentLineUsingOtherSiblings(YFSContext oEnv, YFS_Order_Header childOrder,
			YFS_Order_Line siblingInParentOrder) {
		List lineList = childOrder.getOrderLineList();
		String parentKey = null;
		Iterator itr = lineList.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line oChainedLine = (YFS_Order_Line) itr.next();
			if (!YFCCommon.equals(oChainedLine.getChained_From_Order_Line_Key(),
							siblingInParentOrder.getOrder_Line_Key())) {
				continue;
			}
			YFS_Order_Line bundleParent = oChainedLine.getBundleParentLine();
			if (bundleParent != null) {
				parentKey = bundleParent.getOrder_Line_Key();
			}
			break;
		}
		return parentKey;
	}

	private void addParentRecursively(YFSContext oEnv, YFS_Order_Line chainedFromLine, YFCElement headNode, Map bundlesAdded,
			YFCElement linesNode, YFCElement lineTemplate) {
		String bundleParentKeyInChainedOrder = getBundleParentIfAlreadyAdded(
				oEnv, chainedFromLine, headNode, bundlesAdded);
		// A parent already added is referenced by its key and not created again.
		if (bundleParentKeyInChainedOrder != null) {
			// append Bundle Parent Element
			appendBundleParentLineElement(chainedFromLine,
					bundleParentKeyInChainedOrder);
			return;
		}

		YFS_Order_Line parentLine = chainedFromLine.getBundleParentLine();
		YFCElement childEle = (YFCElement) chainedFromLine
				.getAttribute("Y_ChainedElement");
		YFCElement parentEle = createParentElement(oEnv, parentLine, childEle, lineTemplate);
		bundlesAdded.put(parentLine, parentEle.getAttribute("OrderLineKey"));
		// A parent that is itself a component of another bundle is handled recursively, so nested
		// bundles are rebuilt up to the top.
		if (parentLine.isBundleComponent() && parentLine.isBundleParent()) {
			addParentRecursively(oEnv, parentLine, parentEle, bundlesAdded, linesNode, lineTemplate);
		}
	}

	private void appendBundleParentLineElement(
			YFS_Order_Line chainedFromLine,
			String bundleParentKeyInChainedOrder) {
		YFCElement eLine = (YFCElement) chainedFromLine
				.getAttribute("Y_ChainedElement");
		YFCElement eBundle = eLine
				.getChildElement("BundleParentLine");
		// Any existing parent reference is replaced so the line points to only one parent.
		if (eBundle != null) {
			eLine.removeChild(eBundle);
		}
		eBundle = eLine.createChild("BundleParentLine");
		eBundle.setAttribute("OrderLineKey", bundleParentKeyInChainedOrder);
	}

	private YFCElement createParentElement(YFSContext oEnv, YFS_Order_Line parentLine,
			YFCElement childEle, YFCElement lineTemplate) {
		YFCElement eParent = getLineXml(oEnv, childEle.getOwnerDocument(), lineTemplate,	parentLine);
		YFCElement eSchedule = eParent.getChildElement("Schedules");
		// Parent lines carry no schedules and have an ordered quantity of 0, since their
		// components hold the quantity.
		if (eSchedule != null) {
			eParent.removeChild(eSchedule);
		}
		eParent.setAttribute("Action", "CREATE");
		childEle.getParentElement().appendChild(eParent);
		parentLine.setAttribute("Y_ChainedElement", eParent);
		YFCElement eBundle = childEle.getChildElement("BundleParentLine");
		if (eBundle != null) {
			childEle.removeChild(eBundle);
		}
		eBundle = childEle.createChild("BundleParentLine");
		eBundle.setAttribute("OrderLineKey", eParent
				.getAttribute("OrderLineKey"));
		eParent.setAttribute("OrderedQty", 0L);
		return eParent;
	}

	/**
	 * Filter the list of statuses through the successfully processed hold type
	 * list.
	 * 
	 * @param oEnv
	 *            Yantra Environment
	 * @param transactionId
	 *            Transaction id checked against the hold types
	 * @param oOrder
	 *            Order object
	 * @param headerORSList
	 *            Status records to filter
	 * @return status records of the lines that can be processed
	 */
	private static List filterStatusByHoldType(YFSContext oEnv,

	String transactionId, YFS_Order_Header oOrder, List headerORSList) {

		/** get a Map with OrderLineKey as key and Value as List of OrderReleaseStatus Objects **/
		Map lineKeyORSMap = YFSOrderStatusManager.formLinekeyOrdRelStatusMap(headerORSList);
		List ORSList = new ArrayList();
		Iterator iter = lineKeyORSMap.keySet().iterator();
		List orsList;
		String sOrderLineKey;
		boolean bCanOrderLineBeProcessed;

		while (iter.hasNext()) {
			sOrderLineKey = (String) iter.next();
			// Only records of lines that hold types allow this transaction are kept.
			YFS_Order_Line oLine =  oOrder.getOrderLine(oEnv, sOrderLineKey, 0L, 0L);
			bCanOrderLineBeProcessed = YFSOrderHoldTypeUtils.canOrderLineBeProcessedForHoldType(oEnv, oLine, transactionId);
			if (!bCanOrderLineBeProcessed) {
				continue;
			}
			orsList = (List) lineKeyORSMap.get(sOrderLineKey);
			ORSList.addAll(orsList);
		}

		return ORSList;
	}

}
