/*
 * Unschedules an order or chosen order lines, called through the shared instance from getInstance.
 * unScheduleOrder(oEnv, inDoc) finds the header and lines from the input XML. It checks
 * modification rules and holds, then keeps only statuses whose allow value is "01". A StatusData
 * object maps each status key to the quantity still to unschedule, and it passes in order through
 * the work order, release, shipment and chained order steps, each of which can lower those
 * amounts. doStatusUpdates then moves whatever quantity is left, after which work orders,
 * inventory, the order itself and the workflow completion are updated.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderCancellations;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.VASTransactionCache;
import com.pelmevel.shared.vas.VASWorkOrderManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMShipmentLinesCanceller;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state of its own beyond the logger and singleton; all per-call state is in local lists
 * and one StatusData that the private static steps share.
 */
public class YFSUnSchedule implements YFSDatabaseTypes, YFSConsts,
		YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSUnSchedule.class);

	/**
	 * Eagerly created singleton; the protected constructor means other code gets the instance from
	 * getInstance or a subclass.
	 */
	private static YFSUnSchedule _instance = new YFSUnSchedule();

	protected YFSUnSchedule() {

	}

	public static YFSUnSchedule getInstance() {
		return _instance;
	}

	/**
	 * Runs one unschedule outside any service: it builds a context, parses an XML file from a
	 * fixed path, calls unScheduleOrder and then commits, because nothing else in this flow
	 * commits.
	 */
	public static void main(String[] args) throws Exception {

		YFSContext oEnv = null;
		oEnv = new YCPContext("demo_user", "demo_user");

		YFCDocument doc = null;

		File x = new File("c:/orion/omplatform/XMLs/unScheduleOrder.xml");

		FileReader xml = new FileReader(x);

		doc = YFCDocument.parse(xml);

		getInstance().unScheduleOrder(oEnv, doc);

		oEnv.commit();
	}

	/**
	 * The header can come from OrderHeaderKey, or from EnterpriseCode, OrderNo and DocumentType. A
	 * single line can come from root-level line attributes, and several from an OrderLines child.
	 * The result is always null, and failures surface as exceptions.
	 */
	public YFCDocument unScheduleOrder(YFSContext oEnv,
			YFCDocument inDoc) {

		YFS_Order_Header oOrder = null;
		YFS_Order_Line oOrderLine = null;

		YFCElement root = inDoc.getDocumentElement();

		// Fill in Order Header
		oOrder = getOrderHeader(oEnv, root);

		// Fill in Order Line if there
		oOrderLine = getOrderLine(oEnv, oOrder, root);
		// Starts empty so that when no OrderLines child is given the set stays empty, which later
		// means every line on the order.
		Set setOrderLines = new HashSet();

		// Either Order Header or Order Line must exist
		if (oOrder == null && oOrderLine == null) {
			YFCException ex = new YFCException("YFS10363");
			ex.setAttribute("InXML", root.getString());
			throw ex;
		} else if (oOrderLine == null) {
			setOrderLines = getOrderLinesFromInput(oEnv, oOrder, root
					.getChildElement("OrderLines"));
		} else {
			setOrderLines.add(oOrderLine);
		}
		unScheduleOrder(oEnv, root, oOrder, setOrderLines);
		return null;

	}

	/**
	 * Given the Order Line List, get all the order lines specified.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param elemOrderLineList
	 * @return A Set comprised of YFS_Order_Line objects referenced in the input
	 *         element
	 */
	private Set getOrderLinesFromInput(YFSContext oEnv,
			YFS_Order_Header oOrder, YFCElement elemOrderLineList) {
		Set setReturn = new HashSet();
		// A missing OrderLines element gives an empty set, and only children tagged OrderLine are
		// looked at, so other child elements are skipped silently.
		if (elemOrderLineList != null) {
			Iterator iterOrderLines = elemOrderLineList.getChildren();

			while (iterOrderLines.hasNext()) {
				YFCElement elemOrderLine = (YFCElement) iterOrderLines.next();
				if (YFCCommon.equals(elemOrderLine.getTagName(),
						"OrderLine")) {
					// Look up the line by OrderLineKey or
					// 'PrimeLineNo/SubLineNo'

					YFS_Order_Line oLine = oOrder.getOrderLine(oEnv,
							elemOrderLine.getAttribute("OrderLineKey"),
							elemOrderLine.getLongAttribute("PrimeLineNo"),
							elemOrderLine.getLongAttribute("SubLineNo"));

					// Unknown lines are rejected rather than skipped, with all three identifying
					// attributes copied into the YCP0045 error.
					if (oLine == null) {
						YFCException oExcept = new YFCException(
								"YCP0045");
						oExcept.setAttribute("OrderLineKey", elemOrderLine
								.getAttribute("OrderLineKey"));
						oExcept.setAttribute("PrimeLineNo", elemOrderLine
								.getAttribute("PrimeLineNo"));
						oExcept.setAttribute("SubLineNo", elemOrderLine
								.getAttribute("SubLineNo"));
						throw oExcept;
					}
					// Being a set, the same line listed twice is unscheduled once.
					setReturn.add(oLine);
				}
			}
		}
		return setReturn;
	}

	/**
	 * Per-call ledger of how much of each release status is still to be unscheduled. Each step
	 * reads the amount with getQuantity and may overwrite it with setQuantity, so later steps see
	 * what earlier ones left. Keys are Order_Release_Status_Key values, so status objects with the
	 * same key share one entry.
	 */
	private class StatusData {
		/**
		 * The status list this ledger covers; getStatusIterator walks it in its original order.
		 */
		private List _colStatus = null;
		/**
		 * Status key to Double quantity, seeded with each status's full status quantity by the
		 * constructor.
		 */
		private Map _mapStatusToQty = null;
		/**
		 * Keys of PS/DS work orders from which order lines were removed, consumed by
		 * updateWorkOrders.
		 */
		private Set _setWorkOrderKeysToModify = null;

		private List _colStatusToRemove = new ArrayList();

		/**
		 * Mirrors the input's Override flag and is passed into every modification check and work
		 * order or chained order update.
		 */
		private boolean _bOverrideModRules = false;

		public StatusData(List colStatus) {
			_colStatus = colStatus;
			_mapStatusToQty = new HashMap();
			_setWorkOrderKeysToModify = new HashSet();

			Iterator iterStatuses = colStatus.iterator();
			while (iterStatuses.hasNext()) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
						.next();
				// If two statuses share a key, the later one's quantity wins.
				_mapStatusToQty.put(oStatus.getOrder_Release_Status_Key(),
						new Double(oStatus.getStatus_Quantity()));
			}
		}

		public boolean overrideModRules() {
			return _bOverrideModRules;
		}

		public void setOverrideModRules(boolean bValue) {
			_bOverrideModRules = bValue;
		}

		public void addKeyToWorkOrdersModified(String sKey) {
			_setWorkOrderKeysToModify.add(sKey);
		}

		public Set getWorkOrdersToModifySet() {
			return _setWorkOrderKeysToModify;
		}

		/**
		 * Statuses not in the ledger count as 0.0, so every step skips them by its non-positive
		 * check.
		 */
		public double getQuantity(YFS_Order_Release_Status oStatus) {
			Double dQty = (Double) _mapStatusToQty.get(oStatus
					.getOrder_Release_Status_Key());
			if (dQty == null)
				return 0.0;
			return dQty.doubleValue();
		}

		public Iterator getStatusIterator() {
			return _colStatus.iterator();
		}

		/**
		 * Overwrites rather than subtracts. Callers pass the amount they want the remaining steps
		 * to act on.
		 */
		public void setQuantity(YFS_Order_Release_Status oStatus, double dQty) {
			_mapStatusToQty.put(oStatus.getOrder_Release_Status_Key(),
					new Double(dQty));
		}
	}

	/**
	 * Statuses flow through a fixed sequence. They are first filtered to the given lines, then
	 * validated against the unfiltered list, then filtered to allowed ones, then reduced by the
	 * work order, shipment and chained steps before doStatusUpdates moves what remains. Each of
	 * those steps reads quantities written by the one before, so reordering them changes how much
	 * is moved.
	 */
	public void unScheduleOrder(YFSContext oEnv,
			YFCElement root, YFS_Order_Header oOrder, Set setOrderLines) {
		if (cat.isDebugEnabled()) {
			cat.debug("Following Order Lines to Unschedule:");
			// An empty set is the convention for every line on the order, both here and in
			// removeOrderLinesStatusesNotInSet.
			if (setOrderLines.size() == 0)
				cat.debug("All Lines on the Order");
			Iterator iterLines = setOrderLines.iterator();
			while (iterLines.hasNext()) {
				YFS_Order_Line oLine = (YFS_Order_Line) iterLines.next();
				cat.debug("OrderLineKey/PrimeLineNo/SubLineNo: "
						+ oLine.getOrder_Line_Key() + "/"
						+ oLine.getPrime_Line_No() + "/"
						+ oLine.getSub_Line_No());
			}
		}

		List colStatus = new ArrayList();
		List colPipeLine = new ArrayList();
		List colInventoryStatus = new ArrayList();
		List colWorkFlowMessageLine = new ArrayList();

		// Service (PS/DS) work order removal only happens when the caller asks for it.
		// Make-to-order work order cancellation below always runs.
		boolean bRemoveProductFromWO = root.getBooleanAttribute("RemoveProductFromWorkOrder", false);
		
		colStatus = oOrder.getStatusCollection();
		// Keeps only statuses of the chosen lines. For example, with statuses on lines A, B and C
		// and a set holding B, only B's statuses remain.
		colStatus = removeOrderLinesStatusesNotInSet(oEnv, oOrder, colStatus,
				setOrderLines);

		// Will throw exceptions if Order cannot be UnScheduled
		validateUnSchedule(oEnv, root, oOrder, setOrderLines, colStatus);

		cat.debug("********* before colStatus.size(): " + colStatus.size());

		// Validation above saw every status of the chosen lines, while this filter keeps only
		// those whose allow value is "01" for all later steps.
		colStatus = getValidStatusCollection(oEnv,colStatus);
		cat.debug("********* after colStatus.size(): " + colStatus.size());

		// Parses Override as a boolean attribute, while validateUnSchedule reads it as a
		// case-insensitive "Y". The two readings feed different checks.
		StatusData oData = new StatusData(colStatus);
		oData.setOverrideModRules(root.getBooleanAttribute("Override", false));

		// work order, release, shipment and chained order changes
		if(bRemoveProductFromWO) { 
			performServiceWorkOrderChanges(oEnv, oOrder, oData);
		}
		// Runs before the release check so that quantities already taken off work orders are
		// reflected in what the release and shipment steps see.
		performMTOWorkOrderChanges(oEnv,  oData); 
		// Only validates; it changes no quantities, but it can abort the whole call.
		performReleaseChanges(oEnv, oOrder, oData);
		performShipmentChanges(oEnv, oData);
		// Runs after shipments and overwrites each chained status's quantity, so for chained lines
		// the amount moved is decided here.
		performChainedOrderChanges(oEnv, oOrder, oData);
		// Moves the final ledger amounts and collects inventory and workflow message entries into
		// the two lists passed in.
		doStatusUpdates(oEnv, oOrder, colStatus, colInventoryStatus,
				colWorkFlowMessageLine, oData);
		// Runs after the status moves, so work orders are modified once each, after all lines were
		// removed from them.
		updateWorkOrders(oEnv, oData);

		// Re-syncs dates for bundle items after the status moves and before the inventory update
		// and order save.
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oOrder);

		// The flag is set only for the duration of the inventory update and reset straight after.
		oOrder.setAttribute("InventoryUpdateForUnSchedule", "Y");
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv,
				oOrder, colInventoryStatus);
		oOrder.setAttribute("InventoryUpdateForUnSchedule", "N");

		oOrder.orderdateChangedandRaiseEvent();
		YFSOrderUtil.getInstance().resetOrderLineAttributes(oEnv, oOrder);
		// Events are suppressed while the order is saved here and re-enabled right after, so this
		// save does not raise them.
		oOrder.setRaiseEventFlag(false);
		oOrder.setInternal_App("Y");
		oOrder.setAttribute("ForceCapacityAnalysis", "Y");
		// ForceCapacityAnalysis and Internal_App are set just before this save so it runs with
		// them.
		YFSManageOrder.processManageOrder(oEnv, oOrder);

		oOrder.setRaiseEventFlag(true);
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		cat.debug("Size Of WorkFlow Line:" + colWorkFlowMessageLine.size());
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
		// Registers process completion with the message lines gathered during the status moves and
		// an empty pipeline list.
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null,
				false, null, oWFMessageData, colPipeLine, false);
	}

	/**
	 * Returns the input list itself when the set is empty, otherwise a new list. Matching is by
	 * order line key with a linear scan of the set per status.
	 */
	private static List removeOrderLinesStatusesNotInSet(YFSContext env,
			YFS_Order_Header order, List colStatus, Set setOrderLines) {

		List colReturn = new ArrayList();

		// Empty set means all lines, so nothing is filtered out.
		if (setOrderLines.size() == 0)
			return colStatus;

		Iterator iterStatuses = colStatus.iterator();
		while (iterStatuses.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
					.next();
			String sOrderLineKeyInQuestion = oStatus.getOrder_Line_Key();

			Iterator iterLines = setOrderLines.iterator();
			while (iterLines.hasNext()) {
				YFS_Order_Line oLine = (YFS_Order_Line) iterLines.next();
				if (YFCCommon.equals(sOrderLineKeyInQuestion, oLine
						.getOrder_Line_Key())) {
					colReturn.add(oStatus);
					// Each status is added at most once even if several set entries share its key.
					break; // status matched, go to the next status
				}
			}
		}
		return colReturn;
	}

	/**
	 * Go through the order releases and for any statuses at or beyond 3200,
	 * do checks.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oData
	 * @throws YFCException
	 *             if order release changes not allowed
	 */
	private static void performReleaseChanges(YFSContext oEnv,
			YFS_Order_Header oOrder, StatusData oData) {
		cat.beginTimer("performReleaseChanges");
		Iterator iterStatuses = oData.getStatusIterator();
		while (iterStatuses.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
					.next();

			String sStatus = oStatus.getStatus();
			// Only statuses at or past "3200" are checked. compareStrings compares status codes as
			// strings, so "3200.100" ranks after "3200".
			if (YFCCommon.compareStrings(sStatus,
					"3200") < 0)
				continue;
			// Statuses whose remaining quantity was driven to zero or below are not checked.
			if (YFCDoubleUtils.lessThanEqualTo(oData.getQuantity(oStatus), 0.0))
				continue;
			// Asks whether CANCEL is allowed on a release line at this status for the order's
			// enterprise and document type, honoring the override flag.
			boolean bAllowed = YCPStatusModification
					.isModificationValidForStatus(oEnv, "CANCEL",
							"ORDER_RELEASE_LINE", oOrder
									.getEnterprise_Key(), oOrder
									.getDocument_Type(),
							"ORDER_FULFILLMENT", sStatus,
							oData.overrideModRules());
			// On the first disallowed status the error is raised with just that status, its line
			// and its release, so later statuses are not checked.
			if (!bAllowed) {
				cat.debug("Release cancellation for status (" + sStatus
						+ ") not allowed.");
				Map mapErrors = new HashMap();
				ArrayList listStatus = new ArrayList();
				listStatus.add(oStatus);
				mapErrors.put("CANCEL", listStatus);
				YFSManageOrderUtils.throwModCheckFailError(oEnv, oOrder,
						oStatus.getOrderLine(), oStatus.getOrderRelease(),
						mapErrors, "ORDER_RELEASE_LINE",
						oOrder.getEnterprise_Key(), oOrder.getDocument_Type(),
						oData.overrideModRules());
			}
		}
		cat.endTimer("performReleaseChanges");
	}
	
	/**
	 * Cancels make-to-order work order quantity for lines with work orders that are not PS or DS.
	 * Lines without such work orders, or with nothing left to unschedule, are skipped.
	 */
	private static void performMTOWorkOrderChanges(YFSContext oEnv, StatusData oData)
	{ 
		YFSManageOrderCancellations manager = new YFSManageOrderCancellations();
		Iterator iterStatuses = oData.getStatusIterator();
		while (iterStatuses.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
					.next();
			// Reads the ledger, so the amount requested is whatever earlier steps left for this
			// status.
			double dQtyToCancel = oData.getQuantity(oStatus);
			if (YFCDoubleUtils.lessThanEqualTo(dQtyToCancel, 0.0))
				continue;
			List listWorkOrders = oStatus.getOrderLine()
					.getWorkOrderListWithoutPSOrDS();

			if (listWorkOrders == null || listWorkOrders.size() == 0)
				continue;

			// The cancellations manager decides per status and line whether cancellation is
			// needed. If not, the ledger stays unchanged.
			if (manager.isWorkOrderCancellationNeeded(
					oEnv, oStatus, oStatus.getOrderLine())) { 
				// Returns how much it actually cancelled, which may be less than requested.
				double dQtyCancelled = manager.cancelWorkOrderQty(oEnv, oStatus.getOrderLine(),
						dQtyToCancel);

				// When less was cancelled, for example 3 of 5, the ledger entry becomes 3. When
				// all 5 were cancelled it stays at 5.
				if (YFCDoubleUtils.lessThan(dQtyCancelled, dQtyToCancel)) {

					// adjust the amount left to cancel.
					oData.setQuantity(oStatus, dQtyCancelled);
				}
			}
		}
	}

	/**
	 * Removes the order lines of the statuses from their PS/DS work orders
	 * and, depending on the UNSCHEDULE_PROD_FROM_WO_MODE rule, their delivery
	 * service associations.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oData
	 */
	private static void performServiceWorkOrderChanges(YFSContext oEnv, YFS_Order_Header oOrder,
			StatusData oData) {
		// Two passes: first detach lines from their PS/DS work orders while collecting the line
		// keys, then, depending on a rule, mark those lines' delivery service associations for
		// removal.
		cat.beginTimer("performWorkOrderChanges");

		// Shared between the two passes; it also keeps each line from being removed twice when it
		// has several statuses.
		Set setOrderLineKeysRemovedFromWorkOrders = new HashSet();
		findOrderLinesToRemoveFromWorkOrder(oEnv, oData,
				setOrderLineKeysRemovedFromWorkOrders);
		removeDSandProdAssociations(oEnv, oOrder,
				setOrderLineKeysRemovedFromWorkOrders);

		cat.endTimer("performWorkOrderChanges");
	}

	/**
	 * Modifies each collected work order once, with the PRODUCT_LINE_CHANGE mod type and the
	 * override flag. The timer is ended in finally, so it also closes on the early return and on
	 * exceptions.
	 */
	private static void updateWorkOrders(YFSContext oEnv, StatusData oData) {
		cat.beginTimer("updateWorkOrders");
		try {
			List listWorkOrderKeys = new ArrayList(oData
					.getWorkOrdersToModifySet());
			if (listWorkOrderKeys == null || listWorkOrderKeys.size() == 0)
				return;

			// Keys are sorted so the work orders are always modified in the same key order within
			// a call.
			Collections.sort(listWorkOrderKeys);
			VASWorkOrderManager oMgr = VASFactory.getInstance()
					.getWorkOrderManager(oEnv);
			VASTransactionCache oVASCache = VASFactory.getInstance()
					.getCache(oEnv);
			cat.debug("Performing updates on work orders ("
					+ listWorkOrderKeys.size() + ").");

			Iterator iterWO = listWorkOrderKeys.iterator();
			while (iterWO.hasNext()) {
				// Loads each work order through the transaction cache; the true argument differs
				// from the false used in findOrderLinesToRemoveFromWorkOrder.
				YFS_Work_Order oWorkOrder = oVASCache.getWorkOrder(oEnv,
						(String) iterWO.next(), true);
				oWorkOrder.addModType("PRODUCT_LINE_CHANGE");
				// The override flag travels to the work order as a "Y" or "N" attribute.
				oWorkOrder.setAttribute("OverrideModificationRules", oData
						.overrideModRules() ? "Y" : "N");				
				oMgr.modifyWorkOrder(oEnv, oWorkOrder, null);
			}
		} finally {
			cat.endTimer("updateWorkOrders");
		}
	}

	/**
	 * Does nothing unless the UNSCHEDULE_PROD_FROM_WO_MODE rule for the order's rule map is "01".
	 */
	private static void removeDSandProdAssociations(YFSContext oEnv, YFS_Order_Header oOrder,
			Set setOrderLineKeysRemovedFromWorkOrders) {
		if (YFCCommon.equals("01",
				YFSRuleManager.getSystemRules(oEnv, oOrder
						.getRuleMap(), "ORDER",
						"UNSCHEDULE_PROD_FROM_WO_MODE"))) {

			Iterator iterModLineKeys = setOrderLineKeysRemovedFromWorkOrders
					.iterator();
			while (iterModLineKeys.hasNext()) {
				// Remove the product line from the delivery service
				// assocs
				String sProdLineKey = (String) iterModLineKeys.next();
				// Looks the line up by key alone; the zero prime and sub line numbers are not used
				// for matching here.
				YFS_Order_Line oLine = oOrder.getOrderLine(oEnv,
						sProdLineKey, 0, 0);

				Iterator iterAssocServices = oLine
						.getDeliveryLineAssociationList().iterator();
				while (iterAssocServices.hasNext()) {
					YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) iterAssocServices
							.next();
					// Every delivery association of the line gets the remove action; the
					// associations are only marked here.
					oAssoc.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
				}
			}
		}
	}
	
	/**
	 * Walks every status, but acts once per order line key: lines whose current work order is PS
	 * or DS lose their product and delivery entries on it. The line key goes into the caller's set
	 * and the work order key into the ledger.
	 */
	private static void findOrderLinesToRemoveFromWorkOrder(YFSContext oEnv, StatusData oData,
			Set setOrderLineKeysRemovedFromWorkOrders) {
		
		VASTransactionCache oVASCache = VASFactory.getInstance()
				.getCache(oEnv);

		cat.debug("Finding lines to remove from work orders and remove them.");

		Iterator iterStatuses = oData.getStatusIterator();
		while (iterStatuses.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
					.next();
			String sOrderLineKey = oStatus.getOrder_Line_Key();

			String sWorkOrderKey = oStatus.getOrderLine()
					.getCurrent_Work_Order_Key();
			// Fetched with false; a null result, as well as a non-PS/DS work order, leaves the
			// line alone.
			YFS_Work_Order oWorkOrder = oVASCache.getWorkOrder(oEnv,
					sWorkOrderKey, false);

			// only lines on a PS or DS work order are removed
			if (oWorkOrder != null
					&& oWorkOrder.isServiceItemGroupEitherPSOrDS()) {
				
				// Add this Order Line to the list of Order Lines to delete from
				// the Work Orders
				if (!setOrderLineKeysRemovedFromWorkOrders
						.contains(sOrderLineKey)) {
					
					// Removes the line from the work order before the work order key is recorded,
					// so updateWorkOrders later modifies an order already missing the line.
					YFSManageOrderUpdate.removeWorkOrderProdDelForLine(oEnv,oStatus.getOrderLine()); 

					oData.addKeyToWorkOrdersModified(sWorkOrderKey);
					setOrderLineKeysRemovedFromWorkOrders
							.add(sOrderLineKey);
				}
			}
		}
	}

	/**
	 * For each status with a chained line and quantity left, the matching drop-ship or
	 * procure-to-ship chained line's ordered quantity is reduced. The status's ledger quantity is
	 * then replaced with the quantity that must still be unscheduled on the original line. Chained
	 * orders are saved once each at the end.
	 */
	private static void performChainedOrderChanges(YFSContext oEnv,
			YFS_Order_Header oMasterOrder, StatusData oStatusData) {
		cat.beginTimer("performChainedOrderChanges");
		Set setOrdersToUpdate = new HashSet();

		// Chained line key to the quantity still cancellable on it. This stops several statuses
		// chained to one line from cancelling more than that line's cancellable total.
		Map mapChainedStatusAllowedQty = new HashMap();

		// When this rule is not "01", drop-ship chained orders are left untouched.
		boolean bUnscheduleParent = (YFCCommon.equals("01", YFSRuleManager.getSystemRules(
				oEnv, oMasterOrder.getRuleMap(), "ORDER",
				"ACTION_ON_CANCEL_FROM_CHAINED_LINE")));

		cat.debug("Unschedule parent order? " + bUnscheduleParent);

		// Find all the chained orders contributing quantity
		Iterator iterStatuses = oStatusData.getStatusIterator();
		while (iterStatuses.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
					.next();
			// Statuses with no chained line keep their ledger amount unchanged through this step.
			double dQtyToCancel = oStatusData.getQuantity(oStatus);

			if (!YFCCommon.isVoid(oStatus.getChained_To_Order_Line_Key())
					&& YFCDoubleUtils.greaterThan(dQtyToCancel, 0.0)) {
				if (cat.isDebugEnabled())
					cat.debug("Order Line ("
							+ oStatus.getOrder_Line_Key()
							+ ") has chained order line "
							+ oStatus.getChained_To_Order_Line_Key());
				// Loads the chained order by header key only, with the other lookup values left
				// blank.
				YFS_Order_Header oChainedOrder = YFSSuperOrderManager
						.getOrderHeader(oEnv, "", "", oStatus
								.getChained_To_Order_Header_Key(), "", "");

				YFS_Order_Line oChainedLine = oChainedOrder.getOrderLine(oEnv,
						oStatus.getChained_To_Order_Line_Key(), 0, 0);

				double dAllowedQty = 0.0;
				double dManuallyUnscheduleQty = 0.0;

				// A skipped drop-ship order and an unsupported chain type both leave both amounts
				// at zero, so the status's ledger quantity ends up 0 and doStatusUpdates then
				// skips it.
				if (YFCCommon.equals(oChainedOrder.getChain_Type(),
						"DROP_SHIP") && !bUnscheduleParent) {
					cat
							.debug("Chained order being skipped due to ACTION_ON_CANCEL_FROM_CHAINED_LINE rule "
									+ oChainedOrder.getOrder_Header_Key());
				} else if (!YFCCommon.equals(oChainedOrder.getChain_Type(),
						"DROP_SHIP")
						&& !YFCCommon.equals(oChainedOrder.getChain_Type(),
								"PROCURE_TO_SHIP")) {
					cat.debug("Chained order not dropship or procurement "
							+ oChainedOrder.getOrder_Header_Key()
							+ "::"
							+ oChainedOrder.getChain_Type());
				} else {
					// check if we have calculated the cancellable qty already
					// for this chained order
					if (mapChainedStatusAllowedQty.containsKey(oChainedLine
							.getOrder_Line_Key())) {
						// On a repeat visit the stored remainder is reused, and the manual
						// quantity stays 0 for this status.
						dAllowedQty = ((Double) mapChainedStatusAllowedQty
								.get(oChainedLine.getOrder_Line_Key()))
								.doubleValue();
					} else {
						// First visit: chained statuses at or past "3700" add their getQuantity to
						// the manual amount, and all others add their status quantity to the
						// cancellable amount. For example, statuses of 2 at "3700" and 4 at "1100"
						// give manual 2 and allowed 4.
						Iterator iterChainedStatus = oChainedLine
								.getStatusCollection().iterator();
						while (iterChainedStatus.hasNext()) {
							YFS_Order_Release_Status oChainedStatus = (YFS_Order_Release_Status) iterChainedStatus
									.next();
							if (YFCCommon
									.compareStrings(oChainedStatus.getStatus(),
											"3700") >= 0) {
								dManuallyUnscheduleQty += oChainedStatus
										.getQuantity();
								continue;
							}
							dAllowedQty += oChainedStatus.getStatus_Quantity();
						}
					}
				}
				cat.debug("Quantity to cancel from chained line: "
						+ dQtyToCancel);
				cat.debug("Quantity allowed to cancel from chained line: "
						+ dAllowedQty);
				cat.debug("Quantity to unschedule manually on original line: "
						+ dManuallyUnscheduleQty);

				// Nothing is cancelled on the chained line when no cancellable quantity is left.
				if (YFCDoubleUtils.greaterThan(dAllowedQty, 0.0)) {
					// Cancels the smaller of the cancellable and requested amounts. For example,
					// ordered 10, allowed 4 and request 3 give a new ordered quantity of 7.
					double dNewOrderedQty = oChainedLine
							.getOrdered_Qty()
							- Math.min(dAllowedQty, dQtyToCancel);
					oChainedLine.addModType("CANCEL");
					// Equals allowed minus the amount cancelled. In the example, 4 − (10 − 7)
					// leaves 1 in the map for the next status on this line.
					dAllowedQty = dAllowedQty
							- (oChainedLine.getOrdered_Qty() - dNewOrderedQty);
					cat.debug("Chained Qty set to " + dNewOrderedQty);
					oChainedLine.setOrdered_Qty(dNewOrderedQty);
					// store this value since we may need to set it again.
					mapChainedStatusAllowedQty.put(oChainedLine
							.getOrder_Line_Key(), new Double(dAllowedQty));
					// Set membership means an order touched by several statuses is saved once.
					setOrdersToUpdate.add(oChainedOrder);
				} else {
					if (cat.isDebugEnabled())
						cat.debug("Chained order ("
								+ oStatus.getChained_To_Order_Header_Key()
								+ ") not cancelled.");
				}

				// Always runs for a chained status, even when nothing was cancelled, so the ledger
				// then holds only the manual amount, possibly 0.
				oStatusData.setQuantity(oStatus,
						dManuallyUnscheduleQty);
			}
		}

		cat.beginTimer("updateChainedOrders");

		Iterator iterOrders = setOrdersToUpdate.iterator();
		while (iterOrders.hasNext()) {
			YFS_Order_Header oOrder = (YFS_Order_Header) iterOrders.next();
			// Each chained order is saved with the override flag as "Y" or "N".
			oOrder.setOverride(oStatusData.overrideModRules() ? "Y" : "N");
			YFSManageOrder.processManageOrder(oEnv, oOrder);
		}

		cat.endTimer("updateChainedOrders");
		cat.endTimer("performChainedOrderChanges");
	}

	/**
	 * Cancel shipment lines for statuses at or beyond 3350 that still have a
	 * quantity to cancel.
	 * 
	 * @param oEnv
	 * @param oData
	 *            The statuses and the quantities to cancel from them.
	 */
	private static void performShipmentChanges(YFSContext oEnv,
			StatusData oData) {
		cat.beginTimer("performShipmentChanges");

		// One canceller serves the whole loop so that events for all cancelled shipments are
		// raised together after it.
		YDMShipmentLinesCanceller oCanceller = YDMFactory.getInstance()
				.getShipmentLinesCanceller();

		Iterator iterStatuses = oData.getStatusIterator();
		while (iterStatuses.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
					.next();
			cat.debug("Status for shipment cancellation: "
					+ oStatus.getStatus());

			// Only statuses at or past "3350" by string comparison have shipment lines cancelled
			// here.
			if (YFCCommon.compareStrings(oStatus.getStatus(),
					"3350") < 0)
				continue;
			double dQtyToCancel = oData.getQuantity(oStatus);
			if (YFCDoubleUtils.lessThanEqualTo(dQtyToCancel, 0.0))
				continue;

			// Returns the quantity actually cancelled from shipment lines, which may be less than
			// requested.
			double dQtyCancelled = oCanceller.cancelShipmentLines(oEnv,
					oStatus, dQtyToCancel);

			cat.debug("Cancelled " + dQtyCancelled
					+ " quantity from shipment line.");

			// As in the work order step, a partial cancellation replaces the ledger amount with
			// the cancelled amount, and a full one leaves it as is.
			if (YFCDoubleUtils.greaterThan(dQtyToCancel, dQtyCancelled)) {
				// adjust the amount left to cancel.
				oData.setQuantity(oStatus, dQtyCancelled);
			}
		}

		// Raised once after every status is processed, covering all cancellations made in the
		// loop.
		oCanceller.raiseEventsForQtyCancelledShipments(oEnv);
		cat.endTimer("performShipmentChanges");
	}
	
	/**
	 * Returns a new list with only the statuses whose allow value is "01", keeping their order.
	 * Empty input gives an empty list.
	 */
	private static List getValidStatusCollection(
			YFSContext oEnv, List colStatus) {

		List retColStatus = new ArrayList();

		Iterator oIter = colStatus.iterator();

		while (oIter.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) oIter
					.next();
			
			if(YFCUtils.equals(oStatus.getAllowValue(),"01")){
				retColStatus.add(oStatus);
				cat.debug("Valid Status to Unschedule: " + oStatus.getStatus());
			}
				
		}
		return retColStatus;
	}

	/**
	 * Check whether Order is valid for UnSchedule
	 * 
	 * @param oOrder
	 *            YFS_Order_Header
	 * @exception YFCException
	 *                if the statuses or holds do not allow UnSchedule
	 */
	private static void validateUnSchedule(YFSContext oEnv, YFCElement root,
			YFS_Order_Header oOrder, Set setOrderLines,
			List colStatus) {
		// The modification level is ORDER when no lines were named and ORDER_LINE when some were,
		// and the status rules and error both use it.
		String sModLevel = "ORDER";
		if (setOrderLines != null && setOrderLines.size() > 0)
			sModLevel = "ORDER_LINE";

		// Only a value equal to "Y", ignoring case, turns the override on for these checks.
		boolean bOverride = "Y".equalsIgnoreCase(root
				.getAttribute("Override"));
		cat.debug("**********bOverride" + bOverride);

		// Check if status allows Modification of type UnSchedule
		boolean bAllowed = YSCStatusModification
				.isModificationValidForStatusList(oEnv,
						"UNSCHEDULE", sModLevel, oOrder
								.getEnterprise_Key(), oOrder.getDocument_Type(),
						"ORDER_FULFILLMENT", colStatus,
						bOverride);

		// The error lists only the disallowed statuses, keyed by the UNSCHEDULE modification.
		if (!bAllowed) {
			List colDisAllowedStatus = YSCStatusModification
					.getDisAllowedStatusList(colStatus);
			Map mapErrors = new HashMap();
			mapErrors.put("UNSCHEDULE", colDisAllowedStatus);
			YFSManageOrderUtils.throwModCheckFailError(oEnv, oOrder, null, null,
					mapErrors, sModLevel, oOrder.getEnterprise_Key(),
					oOrder.getDocument_Type(), bOverride);
		}

		// Check the hold types which do not allow UnSchedule
		Collection localSet = new HashSet();
		// Holds are checked for the UNSCHEDULE modification only.
		localSet.add("UNSCHEDULE");
		// Holds are checked line by line for the given lines; with an empty set, meaning every
		// line, this loop makes no hold checks.
		Iterator iterLines = setOrderLines.iterator();
		while (iterLines.hasNext()) { // Check the specified Order Lines
			YFS_Order_Line oOrderLine = (YFS_Order_Line) iterLines.next();
			YFSManageOrderUtils.doHoldTypesCheck(oEnv, oOrder, oOrderLine,
					null, localSet, sModLevel, oOrder.getEnterprise_Key(), oOrder
							.getDocument_Type(), "ORDER_FULFILLMENT");
		}
	}

	/**
	 * Move each status with a remaining quantity to unscheduled, along with
	 * its release, and flag the affected lines with AssumeCapacityNotExist.
	 * 
	 * @param oOrder
	 */
	private static void doStatusUpdates(YFSContext oEnv,
			YFS_Order_Header oOrder, List colStatus,
			List colInventoryStatus, List colWorkFlowMessageLine,
			StatusData oData) {
		YFS_Order_Release_Status oSts;
		YFSMoveStatusStruct oMoveStatusStruct;
		YFS_Order_Line_Schedule oSchedule;
		YFS_Order_Line oOrderLine;

		// Iterates the same list as the ledger. A status whose ledger quantity is zero or less is
		// skipped after its line and struct are loaded.
		for (int k = 0; k < colStatus.size(); k++) {
			oSts = (YFS_Order_Release_Status) colStatus.get(k);

			oSchedule = oSts.getSchedule();
			// Reloads the line by header and line key with "WAIT" rather than using the status's
			// own line object.
			oOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, oSts.getOrder_Header_Key(),
					"", "", oSts.getOrder_Line_Key(), "WAIT");

			// The shared inventory and workflow lists go into every struct, so whatever the moves
			// record there reaches updateInventory and the workflow message in unScheduleOrder.
			oMoveStatusStruct = fillMoveStatusStruct(oEnv, oOrder, oOrderLine,
					oSchedule, colWorkFlowMessageLine, colInventoryStatus);
			// The amount left after the work order, shipment and chained steps.
			double dQtyToMove = oData.getQuantity(oSts);

			if (YFCDoubleUtils.lessThanEqualTo(dQtyToMove, 0.0))
				continue;

			// move to Unscheduled status
			YFSMoveStatusManager.getInstance().moveStatus(
					oEnv, oMoveStatusStruct, oSts, dQtyToMove);

			// Move release status to UnScheduled as well
			if (oSts.getOrderRelease() != null) {
				// A fresh struct is built so the release move gets its own release fields and
				// target without changing the one used for the line move.
				oMoveStatusStruct = fillMoveStatusStruct(oEnv, oOrder,
						oOrderLine, oSchedule, colWorkFlowMessageLine,
						colInventoryStatus);
				oMoveStatusStruct.oFromOrderRelease = oSts.getOrderRelease();
				oMoveStatusStruct.oToOrderRelease = oSts.getOrderRelease();
				// The release moves to base status "1400" with no status object, while the line
				// status above moved to "1310".
				oMoveStatusStruct.sToBaseStatus = "1400";
				YFSMoveStatusManager.getInstance().moveStatus(
						oEnv, oMoveStatusStruct, null, dQtyToMove);
			}

			// Lines with delivery service associations flag each associated service line; lines
			// without them flag themselves.
			if (!(oOrderLine.getDeliveryLineAssociationList() == null || oOrderLine
					.getDeliveryLineAssociationList().size() <= 0)) {
				Iterator i = oOrderLine.getDeliveryLineAssociationList()
						.iterator();
				while (i.hasNext()) {
					YFS_Order_Prod_Ser_Assoc oDSAssoc = (YFS_Order_Prod_Ser_Assoc) i
							.next();
					YFS_Order_Line oDSLine = oDSAssoc.getServiceLine();

					cat
							.debug("Let go allocate capacity for order line: "
									+ oDSLine.getOrder_Line_Key());

					oDSLine.setAttribute("AssumeCapacityNotExist", "Y");
				}
			}

			else {
				cat.debug("Let go allocate capacity for order line: "
						+ oOrderLine.getOrder_Line_Key());
				oOrderLine.setAttribute("AssumeCapacityNotExist", "Y");
			}
		}
	}

	/**
	 * Builds the move request shared by both moves in doStatusUpdates: the order's unschedule
	 * transaction, base status "1310", the header and line, and the schedule attributes to apply.
	 * The two collection lists are passed through by reference.
	 */
	private static YFSMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Line_Schedule oSchedule, List colWorkFlowMessageLine,
			List colInventoryStatus) {
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		oMoveStatusStruct.sTransactionId = oOrderHeader
				.getUnScheduleTransactionId(oEnv);

		oMoveStatusStruct.sToBaseStatus = "1310";

		oMoveStatusStruct.oOrderHeader = oOrderHeader;
		oMoveStatusStruct.oOrderLine = oOrderLine;
		oMoveStatusStruct.oToScheduleOverrideAttributes = YFSUnSchedule
				.getToScheduleAttributes(oEnv, oOrderLine, oSchedule);
		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
		return oMoveStatusStruct;
	}

	/**
	 * Get the toScheduleAttributes as they should be on the order line upon
	 * sucessfully moving to 'unscheduled'
	 * 
	 * @param oEnv
	 * 
	 * @param oOrderLine
	 *            The order line to use when getting these attributes
	 * @param oSchedule
	 *            The schedule supplying the tag number
	 * @return YFS_Order_Line_Schedule
	 */
	public static YFS_Order_Line_Schedule getToScheduleAttributes(
			YFSContext oEnv, YFS_Order_Line oOrderLine,
			YFS_Order_Line_Schedule oSchedule) {
		YFS_Order_Line_Schedule oToScheduleAttributes = YFS_Order_Line_Schedule
				.newInstance(oEnv);
		oToScheduleAttributes.setShip_Node(oOrderLine.getShipnode_Key());
		oToScheduleAttributes.setReceiving_Node(oOrderLine.getReceiving_Node());
		oToScheduleAttributes.setProcure_From_Node(oOrderLine
				.getProcure_From_Node());
		oToScheduleAttributes.setMerge_Node(oOrderLine.getMerge_Node());

		// The schedule must be non-null, since only its tag number is taken; all other values come
		// from the line.
		oToScheduleAttributes.setTag_Number(oSchedule.getTag_Number());

		// Expected dates are reset to the line's earliest ship and delivery dates.
		oToScheduleAttributes.setExpected_Shipment_Date(oOrderLine
				.getEarliest_Ship_Date());
		oToScheduleAttributes.setExpected_Delivery_Date(oOrderLine
				.getEarliest_Delivery_Date());

		oToScheduleAttributes.setPromised_Appt_Start_Date(oOrderLine
				.getPromised_Appt_Start_Date());
		oToScheduleAttributes.setPromised_Appt_End_Date(oOrderLine
				.getPromised_Appt_End_Date());
		return oToScheduleAttributes;
	}

	/**
	 * For each of the three identifying attributes, an absent attribute stays null, while a
	 * present attribute with a null value becomes a single space. The lookup uses the "WAIT" mode
	 * and the DocumentType attribute.
	 */
	private static YFS_Order_Header getOrderHeader(
			YFSContext oEnv, YFCElement element) {
		String sOrderHeaderKey = null;
		String sEnterpriseCode = null;
		String sOrderNo = null;

		if (element.hasAttribute("OrderHeaderKey")) {
			String s = element.getAttribute("OrderHeaderKey");
			sOrderHeaderKey = s == null ? " " : s;
		}

		if (element.hasAttribute("EnterpriseCode")) {
			String s = element.getAttribute("EnterpriseCode");
			sEnterpriseCode = s == null ? " " : s;
		}

		if (element.hasAttribute("OrderNo")) {
			String s = element.getAttribute("OrderNo");
			sOrderNo = s == null ? " " : s;
		}

		return YFSSuperOrderManager.getOrderHeader(oEnv, sEnterpriseCode,
				sOrderNo, sOrderHeaderKey, "WAIT", element
						.getAttribute("DocumentType"));
	}

	/**
	 * Returns null when none of OrderLineKey, PrimeLineNo or SubLineNo is given; otherwise the
	 * line is looked up within the given order's header key, or a null key if there is no order.
	 */
	private static YFS_Order_Line getOrderLine(
			YFSContext oEnv, YFS_Order_Header oOrder, YFCElement element) {
		String sOrderHeaderKey = null;
		String sOrderLineKey = null;
		String sPrimeLineNo = null;
		String sSubLineNo = null;

		if (element.hasAttribute("OrderLineKey")) {
			String s = element.getAttribute("OrderLineKey");
			sOrderLineKey = s == null ? " " : s;
		}

		if (element.hasAttribute("PrimeLineNo")) {
			String s = element.getAttribute("PrimeLineNo");
			sPrimeLineNo = s == null ? " " : s;
		}

		if (element.hasAttribute("SubLineNo")) {
			String s = element.getAttribute("SubLineNo");
			sSubLineNo = s == null ? " " : s;
		}

		if (oOrder != null) {
			sOrderHeaderKey = oOrder.getOrder_Header_Key();
		}

		if (YFCUtils.isVoid(sOrderLineKey) && YFCUtils.isVoid(sPrimeLineNo)
				&& YFCUtils.isVoid(sSubLineNo))
			return null;
		else
			return YFSSuperOrderManager.getOrderLine(oEnv, sOrderHeaderKey,
					sPrimeLineNo, sSubLineNo, sOrderLineKey, "WAIT");
	}

}
