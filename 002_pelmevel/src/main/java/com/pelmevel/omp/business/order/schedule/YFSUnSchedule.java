/*
 * Unschedules some or all lines of an order, working from an input XML document. The order and
 * optional lines are resolved first, and the order's release statuses are narrowed to those lines.
 * The statuses are then checked against modification and hold rules and filtered to those whose
 * allow value is "01". Each remaining status starts with its full status quantity to unschedule,
 * held in a StatusData object. Work-order, release, shipment and chained-order steps run in a
 * fixed order, and each may lower or reset that quantity. Whatever is left is moved to base status
 * "1310", after which work orders, inventory, manage-order processing and workflow completion are
 * handled.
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
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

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
 * Holds no per-call state: every helper is static and receives the context and a StatusData, so
 * one shared instance serves all callers; the implemented interfaces only bring their constants
 * into scope.
 */
public class YFSUnSchedule implements YFSDatabaseTypes, YFSConsts,
		YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns {

	/**
	 * The logger is used for debug traces, which are guarded by isDebugEnabled, and for begin/end
	 * timers around each phase.
	 */
	private final static YFCLogCategory cat = YFCLogCategory
			.instance(YFSUnSchedule.class);
	/**
	 * Created eagerly when the class loads; the constructor is protected, so only subclasses or
	 * this class can create others.
	 */
	private static YFSUnSchedule _instance = new YFSUnSchedule();

	protected YFSUnSchedule() {
	}

	public static YFSUnSchedule getInstance() {
		return _instance;
	}

	/**
	 * Resolves the order from OrderHeaderKey, EnterpriseCode, OrderNo and DocumentType on the
	 * root, and a single line from OrderLineKey, PrimeLineNo or SubLineNo on the same root. It
	 * then runs the full unschedule and always returns null.
	 */
	public YFCDocument unScheduleOrder(YFSContext oEnv, YFCDocument inDoc) {
		YFS_Order_Header oOrder = null;
		YFS_Order_Line oOrderLine = null;
		YFCElement root = inDoc.getDocumentElement();
		oOrder = getOrderHeader(oEnv, root);
		oOrderLine = getOrderLine(oEnv, oOrder, root);

		Set setOrderLines = new HashSet();
		// Error YFS10363 is raised only when neither an order nor a line could be resolved; the
		// whole input XML is attached to it for diagnosis.
		if (oOrder == null && oOrderLine == null) {
			YFCException ex = new YFCException("YFS10363");
			ex.setAttribute("InXML", root.getString());
			throw ex;
		}

		// A line named on the root takes precedence, and any OrderLines child is then ignored.
		if (oOrderLine == null) {

			// if passed lines, get those, if not, get empty set as all lines
			setOrderLines = getOrderLinesFromInput(oEnv, oOrder, root
					.getChildElement("OrderLines"));

		} else {
			// A single root-level line gives a one-element set, so the unschedule is validated at
			// ORDER_LINE level for just that line.
			setOrderLines.add(oOrderLine);
		}

		unScheduleOrder(oEnv, root, oOrder, setOrderLines);

		return null;
	}

	/**
	 * Collects the lines listed under OrderLines. Each child tagged OrderLine is looked up on the
	 * order by key or by prime/sub line number. A null element gives an empty set, which later
	 * steps read as every line on the order.
	 */
	private Set getOrderLinesFromInput(YFSContext oEnv,
			YFS_Order_Header oOrder, YFCElement elemOrderLineList) {
		Set setReturn = new HashSet();
		if (elemOrderLineList != null) {
			Iterator iterOrderLines = elemOrderLineList.getChildren();
			while (iterOrderLines.hasNext()) {
				YFCElement elemOrderLine = (YFCElement) iterOrderLines.next();
				// Children with any other tag are skipped without error.
				if (YFCCommon.equals(elemOrderLine.getTagName(), "OrderLine")) {
					YFS_Order_Line oLine = oOrder.getOrderLine(oEnv,
							elemOrderLine.getAttribute("OrderLineKey"),
							elemOrderLine.getLongAttribute("PrimeLineNo"),
							elemOrderLine.getLongAttribute("SubLineNo"));
					// One unknown line fails the whole request with YCP0045 before anything is
					// changed, carrying the three identifying attributes as given.
					if (oLine == null) {
						YFCException oExcept = new YFCException("YCP0045");
						oExcept.setAttribute("OrderLineKey", elemOrderLine
								.getAttribute("OrderLineKey"));
						oExcept.setAttribute("PrimeLineNo", elemOrderLine
								.getAttribute("PrimeLineNo"));
						oExcept.setAttribute("SubLineNo", elemOrderLine
								.getAttribute("SubLineNo"));
						throw oExcept;
					}
					setReturn.add(oLine);
				}
			}
		}
		return setReturn;
	}

	// Objects of this class contain all of the workflow data necessary to
	// unschedule an object
	private class StatusData {
		/**
		 * The status list in the order that every processing step iterates it.
		 */
		private List _colStatus = null;
		/**
		 * Maps Order_Release_Status_Key to the quantity still to unschedule. Each step reads this
		 * value and may overwrite it, and doStatusUpdates moves whatever is left.
		 */
		private Map _mapStatusToQty = null;
		/**
		 * Keys of work orders from which a product line was removed; updateWorkOrders modifies
		 * each of them once at the end.
		 */
		private Set _setWorkOrderKeysToModify = null;
		private List _colStatusToRemove = new ArrayList();

		// Is this modification requiring a check against rules or is it forced.
		private boolean _bOverrideModRules = false;

		/**
		 * Seeds each status's quantity with its Status_Quantity, so before any step runs the whole
		 * quantity of every valid status is to be unscheduled.
		 */
		public StatusData(List colStatus) {
			_colStatus = colStatus;
			_mapStatusToQty = new HashMap();
			_setWorkOrderKeysToModify = new HashSet();
			for (Iterator iterStatuses = colStatus.iterator(); iterStatuses.hasNext();) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
						.next();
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
		 * A status missing from the map counts as 0, which makes every step's "less than or equal
		 * to 0" check skip it.
		 */
		public double getQuantity(YFS_Order_Release_Status oStatus) {
			Double dQty = (Double) _mapStatusToQty.get(oStatus
					.getOrder_Release_Status_Key());
			if (dQty == null) {
				return 0;
			}
			return dQty.doubleValue();
		}

		public Iterator getStatusIterator() {
			return _colStatus.iterator();
		}
		
		/**
		 * Overwrites the remaining quantity; callers pass the amount actually handled, for example
		 * 3 when 5 was requested but only 3 could be cancelled.
		 */
		public void setQuantity(YFS_Order_Release_Status oStatus, double dQty) {
			_mapStatusToQty.put(oStatus.getOrder_Release_Status_Key(),
					new Double(dQty));
		}		
	}

	/**
	 * The step order matters. Validation throws before any change. The work-order and shipment
	 * steps lower quantities, so later steps and the final status move only handle what those
	 * steps could cancel. Inventory, manage-order and workflow calls come last, working from the
	 * lists filled during the status moves.
	 */
	public void unScheduleOrder(YFSContext oEnv, YFCElement root,
			YFS_Order_Header oOrder, Set setOrderLines) {

		if (cat.isDebugEnabled()) {
			cat.debug("Following Order Lines to Unschedule:");
			if (setOrderLines.size() == 0)
				cat.debug("All Lines on the Order");
			Iterator iterLines = setOrderLines.iterator();
			while (iterLines.hasNext()) {
				YFS_Order_Line oLine = (YFS_Order_Line) iterLines.next();
				cat.debug("OrderLineKey/PrimeLineNo/SubLineNo: "
						+ oLine.getOrder_Line_Key()
						+ "/"
						+ oLine.getPrime_Line_No()
						+ "/"
						+ oLine.getSub_Line_No());
			}

		}
					
		List colStatus = new ArrayList();
		List colOrderLines = new ArrayList();
		List colInventoryStatus = new ArrayList();
		List colWorkFlowMessageLine = new ArrayList();
		// Defaults to false when absent; only then are service (PS/DS) work orders touched.
		boolean bRemoveProductFromWO = root.getBooleanAttribute("RemoveProductFromWorkOrder", false);
		
		// Starts from every status on the order; an empty line set keeps them all.
		colStatus = oOrder.getStatusCollection();
		colStatus = removeOrderLinesStatusesNotInSet(oEnv, oOrder,
				colStatus, setOrderLines);
		
		// Validation sees the narrowed list before the allow-value filter, so statuses that are
		// later dropped still take part in the rule checks.
		validateUnSchedule(oEnv, root, oOrder, setOrderLines, colStatus);

		if (cat.isDebugEnabled()) {
			cat.debug("********* before colStatus.size(): " + colStatus.size());
		}

		// get valid status collection for unscheduling
		colStatus = getValidStatusCollection(oEnv, colStatus);
		if (cat.isDebugEnabled()) {
			cat.debug("********* after colStatus.size(): " + colStatus.size());
		}
		
		// create object to represent the data for unscheduling
		// (including input quantity)
		StatusData oData = new StatusData(colStatus);
		// Parsed with getBooleanAttribute here, while validateUnSchedule compares the same
		// attribute to "Y" ignoring case.
		oData.setOverrideModRules(root.getBooleanAttribute("Override", false));
		
		// modify work orders if not anything has been 
		// picked from the inventory. Work orders are
		// modified by canceling the qty in work order.
		// This call may reduce quantity of the data to cancel
		// which will prevent inventory changes past this point.
		if (bRemoveProductFromWO) {
			// Runs before the MTO step. It removes lines from service work orders but does not
			// change any quantity.
			performServiceWorkOrderChanges(oEnv, oOrder, oData);
		}
		// Always runs; a status's quantity is lowered when its work order could cancel less than
		// requested.
		performMTOWorkOrderChanges(oEnv, oData);

		// throw errors for release statuses that cannot be cancelled
		performReleaseChanges(oEnv, oOrder, oData);

		// cancel shipment if possible
		performShipmentChanges(oEnv, oData);

		// manage chained orders
		performChainedOrderChanges(oEnv, oOrder, oData);
		
		// colInventoryStatus and colWorkFlowMessageLine start empty and are passed into every
		// move-status struct built here; the same lists then feed the inventory update and the
		// workflow message below.
		doStatusUpdates(oEnv, oOrder, colStatus, colInventoryStatus,
				colWorkFlowMessageLine, oData);

		// modify work orders with the remaining quantities to cancel removing the product line
		updateWorkOrders(oEnv, oData);

		// sync up dates between bundles and package for future dates
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oOrder);
		
		// update inventory
		oOrder.setAttribute("InventoryUpdateForUnSchedule", "Y");
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv,
				oOrder, colInventoryStatus);
		oOrder.setAttribute("InventoryUpdateForUnSchedule", "N");

		oOrder.orderdateChangedandRaiseEvent();

		// call manage order
		YFSOrderUtil.getInstance().resetOrderLineAttributes(oEnv, oOrder);
		// Events are turned off for manage-order processing and turned back on just before
		// workflow completion is registered.
		oOrder.setRaiseEventFlag(false);
		oOrder.setInternal_App("Y");
		oOrder.setAttribute("ForceCapacityAnalysis", "Y");

		YFSManageOrder.processManageOrder(oEnv, oOrder);

		// Register completion with work flow
		oOrder.setRaiseEventFlag(true);
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		if (cat.isDebugEnabled())
			cat.debug("Size Of WorkFlow Line:" + colWorkFlowMessageLine.size());
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);

		// Registers completion with the message lines gathered during the status moves; the
		// remaining arguments are null or false.
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null,
				false, null, oWFMessageData, false);
	}

	// This method removes all of the status objects from consideration that
	// are not part of the order lines set passed in. If the set that is passed
	// in is empty, there is no change because it assume it is all lines.
	// Note: This is a static method
	//
	private static List removeOrderLinesStatusesNotInSet(YFSContext env,
			YFS_Order_Header order, List colStatus, Set setOrderLines) {
		List colReturn = new ArrayList();
		if (setOrderLines.size() == 0) {
			return colStatus;
		}
		// since set is not empty, must clear status for lines not in set
		for (Iterator iterStatuses = colStatus.iterator(); iterStatuses
				.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
					.next();
			String sOrderLineKeyInQuestion = oStatus.getOrder_Line_Key();
			// ok, now take line and search
			for (Iterator iterLines = setOrderLines.iterator(); iterLines
					.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) iterLines.next();
				// if found in set, keep it
				if (YFCCommon.equals(sOrderLineKeyInQuestion, oLine
						.getOrder_Line_Key())) {
					colReturn.add(oStatus);
					break;
				}
			}
		}

		return colReturn;
	}

	// This method checks that the release lines in status 3200 or later with
	// quantity left to unschedule may be cancelled, and throws an error if not
	private static void performReleaseChanges(YFSContext oEnv,
			YFS_Order_Header oOrder, StatusData oData) {
		cat.beginTimer("performReleaseChanges");

		// get group attribute list
		Map eligibleGroupsByEnterprise = 
			YSCStatusModification.getApplicableGroupsForStatusByEnterprise(oEnv,
					oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), "ORDER_FULFILLMENT", 
					oOrder.getStatusModificationConditionXML(oEnv).getDocumentElement());
		
		// set this on the order tree object
		oOrder.setEligibleGroupMapByEnterprise(eligibleGroupsByEnterprise);
		
		for (Iterator iterStatuses = oData.getStatusIterator(); iterStatuses
				.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
					.next();
			String sStatus = oStatus.getStatus();
			// Skips statuses before "3200" and statuses with nothing left to unschedule.
			if (YFCCommon.compareStrings(sStatus, "3200") < 0
					|| YFCDoubleUtils.lessThanEqualTo(oData.getQuantity(oStatus), 0)) {
				continue;
			}

			oStatus.getOrderRelease();
			boolean bAllowed = YSCStatusModification
					.isModificationValidForStatusForApplicableGroupsByEnterprise(oEnv,
							"CANCEL", "ORDER_RELEASE_LINE",
							oOrder.getEnterprise_Key(), oOrder
									.getDocument_Type(), "ORDER_FULFILLMENT",
							sStatus, oData.overrideModRules(), eligibleGroupsByEnterprise);
			// The error is thrown for the first disallowed status, so later statuses are not
			// checked.
			if (bAllowed == false) {
				if (cat.isDebugEnabled()) {
					cat.debug("Release cancellation for status (" + sStatus
							+ ") not allowed.");
				}
				// list of failed statuses
				// this allows the key check against groups that did fail
				Map mapErrors = new HashMap();
				ArrayList listStatus = new ArrayList();
				listStatus.add(oStatus);
				mapErrors.put("CANCEL", listStatus);
				YFSManageOrderUtils.throwModCheckFailError(oEnv, oOrder,
						oStatus.getOrderLine(), oStatus.getOrderRelease(),
						mapErrors, "ORDER_RELEASE_LINE", oOrder
								.getEnterprise_Key(), oOrder.getDocument_Type(), oData.overrideModRules());
			}
		}
		cat.endTimer("performReleaseChanges");
	}

	// Cancels the quantity to unschedule on the work orders of the lines
	// (other than PS/DS work orders); if less could be cancelled, the
	// quantity left to unschedule is reduced to what was cancelled
	private static void performMTOWorkOrderChanges(YFSContext oEnv,
			StatusData oData) {
		YFSManageOrderCancellations manager = new YFSManageOrderCancellations();
		for (Iterator iterStatuses = oData.getStatusIterator(); iterStatuses
				.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
					.next();
			// get quantity to cancel
			double dQtyToCancel = oData.getQuantity(oStatus);
			if (YFCDoubleUtils.lessThanEqualTo(dQtyToCancel, 0)) {
				continue;
			}
			List listWorkOrders = oStatus.getOrderLine()
					.getWorkOrderListWithoutPSOrDS();
			// Lines with no work orders other than PS/DS ones are left to later steps unchanged.
			if (listWorkOrders == null || listWorkOrders.size() == 0) {
				continue;
			}
			if (manager
					.isWorkOrderCancellationNeeded(oEnv, oStatus, oStatus.getOrderLine())) {
				double dQtyCancelled = manager.cancelWorkOrderQty(oEnv, oStatus.getOrderLine(), dQtyToCancel);
				if (YFCDoubleUtils.lessThan(dQtyCancelled, dQtyToCancel)) {
					oData.setQuantity(oStatus, dQtyCancelled);
				}
			} 
		}
	}

	// if the order line is already part of a PS/DS service work order then
	// remove the line from the work order.
	// This method is for the service work orders
	private static void performServiceWorkOrderChanges(YFSContext oEnv,
			YFS_Order_Header oOrder, StatusData oData) {
		cat.beginTimer("performWorkOrderChanges");
		// utility set for lookups
		Set setOrderLineKeysRemovedFromWorkOrders = new HashSet();

		findOrderLinesToRemoveFromWorkOrder(oEnv, oData,
				setOrderLineKeysRemovedFromWorkOrders);

		removeDSandProdAssociations(oEnv, oOrder,
				setOrderLineKeysRemovedFromWorkOrders);

		cat.endTimer("performWorkOrderChanges");
	}

	/**
	 * Sorting the copied key set means work orders are modified in ascending key order, not in
	 * hash-set order. Each one is loaded through the transaction cache, tagged PRODUCT_LINE_CHANGE
	 * and given the override flag. The timer is closed in finally, so it also ends when the set is
	 * empty or a modification throws.
	 */
	private static void updateWorkOrders(YFSContext oEnv, StatusData oData) {
		cat.beginTimer("updateWorkOrders");
		try {
			List listWorkOrderKeys = new ArrayList(oData.getWorkOrdersToModifySet());
			if (listWorkOrderKeys == null || listWorkOrderKeys.size() == 0) {
				return;
			}
			Collections.sort(listWorkOrderKeys);

			VASWorkOrderManager oMgr = VASFactory.getInstance()
					.getWorkOrderManager(oEnv);
			VASTransactionCache oVASCache = VASFactory.getInstance().getCache(
					oEnv);
			if (cat.isDebugEnabled()) {
				cat.debug("Performing updates on work orders ("
						+ listWorkOrderKeys.size() + ").");
			}
			for (Iterator iterWO = listWorkOrderKeys.iterator(); iterWO
					.hasNext();) {
				// Passes true here, while findOrderLinesToRemoveFromWorkOrder passes false for the
				// same lookup.
				YFS_Work_Order oWorkOrder = oVASCache.getWorkOrder(oEnv,
						(String) iterWO.next(), true);
				oWorkOrder.addModType("PRODUCT_LINE_CHANGE");
				oWorkOrder.setAttribute("OverrideModificationRules", oData.overrideModRules() ? "Y" : "N");
				oMgr.modifyWorkOrder(oEnv, oWorkOrder, null);
			}
		} finally {
			cat.endTimer("updateWorkOrders");
		}
	}

	// This method marks the delivery/product associations of the lines passed
	// in for removal when the UNSCHEDULE_PROD_FROM_WO_MODE rule is "01".
	private static void removeDSandProdAssociations(YFSContext oEnv,
			YFS_Order_Header oOrder, Set setOrderLineKeysRemovedFromWorkOrders) {

		// get action to take (rule)
		if (YFCCommon.equals("01", oOrder.getOrderRule(oEnv, "UNSCHEDULE_PROD_FROM_WO_MODE"))) {

			for (Iterator iterModLineKeys = setOrderLineKeysRemovedFromWorkOrders
					.iterator(); iterModLineKeys.hasNext();) {
				String sProdLineKey = (String) iterModLineKeys.next();
				// Looked up by key alone, with 0 for the prime and sub line numbers.
				YFS_Order_Line oLine = oOrder.getOrderLine(oEnv, sProdLineKey,
						0, 0);
				// remove the associations of the line
				for (Iterator iterAssocServices = oLine
						.getDeliveryLineAssociationList().iterator(); iterAssocServices
						.hasNext();) {
					YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) iterAssocServices
							.next();
					// Associations are only marked with the remove action here; this method does
					// not delete them itself.
					oAssoc.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
				}
			}
		}
	}

	private static void findOrderLinesToRemoveFromWorkOrder(YFSContext oEnv,
			StatusData oData, Set setOrderLineKeysRemovedFromWorkOrders) {
		// Uses the status's line's current work order. A line is removed at most once even when
		// several of its statuses are present, and the work order key is recorded for
		// updateWorkOrders. Quantities are not consulted, so statuses with nothing left are
		// processed too.
		VASTransactionCache oVASCache = VASFactory.getInstance().getCache(oEnv);
		cat.debug("Finding lines to remove from work orders and remove them.");
		for (Iterator iterStatuses = oData.getStatusIterator(); iterStatuses
				.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
					.next();
			String sOrderLineKey = oStatus.getOrder_Line_Key();
			String sWorkOrderKey = oStatus.getOrderLine()
					.getCurrent_Work_Order_Key();

			YFS_Work_Order oWorkOrder = oVASCache.getWorkOrder(oEnv, sWorkOrderKey,
					false);
			// Skips lines with no current work order, lines whose work order is not PS or DS, and
			// lines already removed for an earlier status.
			if (oWorkOrder == null
					|| !oWorkOrder.isServiceItemGroupEitherPSOrDS()
					|| setOrderLineKeysRemovedFromWorkOrders
							.contains(sOrderLineKey)) {
				continue;
			}
			YFSManageOrderUpdate.removeLineFromWorkOrder(oEnv, oStatus
					.getOrderLine());
			oData.addKeyToWorkOrdersModified(sWorkOrderKey);
			setOrderLineKeysRemovedFromWorkOrders.add(sOrderLineKey);
		}
	}

	/**
	 * Handles each status that has a chained line and positive quantity. DROP_SHIP chains are
	 * acted on only when the rule is "01", while PROCURE_TO_SHIP chains always are. Chained
	 * statuses below "3700" add to the allowed cancel quantity, and those at or past it add to the
	 * quantity left to unschedule manually. The chained line's ordered quantity is lowered by the
	 * smaller of the allowed and requested amounts, and each affected chained order is then run
	 * through manage order once.
	 */
	private static void performChainedOrderChanges(YFSContext oEnv,
			YFS_Order_Header oMasterOrder, StatusData oStatusData) {
		cat.beginTimer("performChainedOrderChanges");
		Set setOrdersToUpdate = new HashSet();
		Map mapChainedStatusAllowedQty = new HashMap();
		boolean bUnscheduleParent = YFCCommon.equals("01", oMasterOrder.getOrderRule(oEnv, "ACTION_ON_CANCEL_FROM_CHAINED_LINE"));
		if (cat.isDebugEnabled()) {
			cat.debug("Unschedule parent order? " + bUnscheduleParent);
		}
		for (Iterator iterStatuses = oStatusData.getStatusIterator(); iterStatuses
				.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
					.next();
			double dQtyToCancel = oStatusData.getQuantity(oStatus);
			if (YFCCommon.isVoid(oStatus.getChained_To_Order_Line_Key())
					|| (YFCDoubleUtils.greaterThan(dQtyToCancel, 0) == false)) {
				continue;
			}
			if (cat.isDebugEnabled()) {
				cat.debug("Order Line ("
						+ oStatus.getOrder_Line_Key()
						+ ") has chained order line "
						+ oStatus.getChained_To_Order_Line_Key());
			}
			YFS_Order_Header oChainedOrder = YFSSuperOrderManager
					.getOrderHeader(oEnv, "", "", oStatus
							.getChained_To_Order_Header_Key(), "", "");
			YFS_Order_Line oChainedLine = oChainedOrder.getOrderLine(oEnv,
					oStatus.getChained_To_Order_Line_Key(), 0, 0);
			double dAllowedQty = 0D;
			double dManuallyUnscheduleQty = 0D;

			// check if should care about chained order line changes
			if (YFCCommon.equals(oChainedOrder.getChain_Type(), "DROP_SHIP") && bUnscheduleParent == false) {
				if (cat.isDebugEnabled()) {
					cat.debug("Chained order being skipped due to ACTION_ON_CANCEL_FROM_CHAINED_LINE rule "
									+ oChainedOrder.getOrder_Header_Key());
				}
			} else if (YFCCommon.equals(oChainedOrder.getChain_Type(), "DROP_SHIP") || YFCCommon.equals(oChainedOrder.getChain_Type(), "PROCURE_TO_SHIP")) {
				// Several statuses can point at the same chained line, so the allowed quantity
				// left after the first one is cached by chained line key and reused. On such a
				// cache hit the manual quantity stays 0.
				if (mapChainedStatusAllowedQty.containsKey(oChainedLine
						.getOrder_Line_Key())) {
					dAllowedQty = ((Double) mapChainedStatusAllowedQty
							.get(oChainedLine.getOrder_Line_Key()))
							.doubleValue();
				} else {
					for (Iterator iterChainedStatus = oChainedLine
							.getStatusCollection().iterator(); iterChainedStatus
							.hasNext();) {
						YFS_Order_Release_Status oChainedStatus = (YFS_Order_Release_Status) iterChainedStatus
								.next();
						// statuses at or past 3700 must be unscheduled manually
						if (YFCCommon.compareStrings(oChainedStatus.getStatus(), "3700") >= 0) {
							dManuallyUnscheduleQty += oChainedStatus
									.getQuantity();
						} else {
							// earlier statuses are allowed to cancel
							dAllowedQty += oChainedStatus.getStatus_Quantity();
						}
					}
				}
			} else {
				if (cat.isDebugEnabled()) {
					cat.debug("Chained order not dropship or procurement "
							+ oChainedOrder.getOrder_Header_Key() + "::"
							+ oChainedOrder.getChain_Type());
				}
			}

			if (cat.isDebugEnabled()) {
				cat.debug("Quantity to cancel from chained line: "
						+ dQtyToCancel);
				cat.debug("Quantity allowed to cancel from chained line: "
						+ dAllowedQty);
				cat.debug("Quantity to unschedule manually on original line: "
						+ dManuallyUnscheduleQty);
			}

			if (YFCDoubleUtils.greaterThan(dAllowedQty, 0)) {
				// Example: ordered 10, with statuses of 6 before "3700" and 4 at "3700". That
				// gives allowed 6 and manual 4. With 5 to cancel, the new ordered quantity is 10 -
				// min(6, 5) = 5, and 6 - 5 = 1 is cached as still allowed.
				double dNewOrderedQty = oChainedLine.getOrdered_Qty()
						- Math.min(dAllowedQty, dQtyToCancel);
				oChainedLine.addModType("CANCEL");
				// Subtracts exactly min(allowed, toCancel), the amount just taken off the ordered
				// quantity.
				dAllowedQty -= (oChainedLine.getOrdered_Qty() - dNewOrderedQty);
				if (cat.isDebugEnabled()) {
					cat.debug("Chained Qty set to " + dNewOrderedQty);
				}
				oChainedLine.setOrdered_Qty(dNewOrderedQty);
				mapChainedStatusAllowedQty.put(oChainedLine.getOrder_Line_Key(), new Double(dAllowedQty));
				setOrdersToUpdate.add(oChainedOrder);
			} else {
				if (cat.isDebugEnabled()
						&& cat.isDebugEnabled()) {
					cat
							.debug("Chained order ("
									+ oStatus.getChained_To_Order_Header_Key()
									+ ") not cancelled.");
				}
			}
			// Each handled status leaves with its quantity set to the manual amount. Where the
			// chain is skipped, not DROP_SHIP or PROCURE_TO_SHIP, or served from the cache, that
			// amount is 0, so doStatusUpdates moves nothing for it.
			oStatusData.setQuantity(oStatus, dManuallyUnscheduleQty);
		}
		cat.beginTimer("updateChainedOrders");
		for (Iterator iterOrders = setOrdersToUpdate.iterator(); iterOrders
				.hasNext();) {
			YFS_Order_Header oOrder = (YFS_Order_Header) iterOrders.next();
			// Orders are collected in a set, so a chained order touched by several statuses gets
			// manage-order processing only once, with the caller's override flag.
			oOrder.setOverride(oStatusData.overrideModRules() ? "Y" : "N");
			YFSManageOrder.processManageOrder(oEnv, oOrder);
		}
		cat.endTimer("updateChainedOrders");
		cat.endTimer("performChainedOrderChanges");
	}

	/**
	 * Cancels shipment quantity only for statuses at or after "3350" (string comparison) that
	 * still have quantity. If fewer units were cancelled than requested, the quantity is lowered
	 * to what was cancelled; for example 4 requested with 1 cancelled leaves 1. Events for all
	 * cancelled shipment lines are raised once, after the loop.
	 */
	private static void performShipmentChanges(YFSContext oEnv, StatusData oData) {
		cat.beginTimer("performShipmentChanges");
		YDMShipmentLinesCanceller oCanceller = 
			YDMFactory.getInstance().getShipmentLinesCanceller();

		// only need to worry if the shipment has a value
		for (Iterator iterStatuses = oData.getStatusIterator(); iterStatuses
				.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatuses
					.next();
			if (cat.isDebugEnabled()) {
				cat.debug("Status for shipment cancellation: "
						+ oStatus.getStatus());
			}
			// ignore if shipment does not exist
			if (YFCCommon.compareStrings(oStatus.getStatus(), "3350") < 0) {
				continue;
			}
			double dQtyToCancel = oData.getQuantity(oStatus);
			if (YFCDoubleUtils.lessThanEqualTo(dQtyToCancel, 0)) {
				continue;
			}
			double dQtyCancelled = oCanceller.cancelShipmentLines(oEnv, oStatus, dQtyToCancel);
			if (cat.isDebugEnabled()) {
				cat.debug("Cancelled " + dQtyCancelled + " quantity from shipment line.");
			}
			if (YFCDoubleUtils.greaterThan(dQtyToCancel, dQtyCancelled)) {
				oData.setQuantity(oStatus, dQtyCancelled);
			}
		}
		oCanceller.raiseEventsForQtyCancelledShipments(oEnv);
		cat.endTimer("performShipmentChanges");
	}

	/**
	 * Builds a new list with only the statuses whose allow value is "01"; all others are dropped
	 * from the unschedule, and their relative order is kept.
	 */
	private static List getValidStatusCollection(YFSContext oEnv,
			List colStatus) {
		List retColStatus = new ArrayList();
		YFS_Order_Release_Status oStatus = null;
		Iterator oIter = colStatus.iterator();
		while (oIter.hasNext()) {
			oStatus = (YFS_Order_Release_Status) oIter.next();
			if (YFCUtils.equals(oStatus.getAllowValue(), "01")) {
				retColStatus.add(oStatus);
				if (cat.isDebugEnabled())
					cat.debug("Valid Status to Unschedule: "
							+ oStatus.getStatus());
			}
		}
		return retColStatus;
	}

	/**
	 * Uses ORDER level for a null or empty line set and ORDER_LINE level otherwise. Throws a
	 * mod-check error listing the disallowed statuses when the UNSCHEDULE check fails, then runs
	 * the UNSCHEDULE hold check for each explicitly given line. With an empty set no line-level
	 * hold check runs.
	 */
	private static void validateUnSchedule(YFSContext oEnv, YFCElement root,
			YFS_Order_Header oOrder, Set setOrderLines, List colStatus) {
		String sModLevel = "ORDER";
		if (setOrderLines != null && setOrderLines.size() > 0) {
			sModLevel = "ORDER_LINE";
		}
		// The override comes straight from the root attribute, matched as "Y" without regard to
		// case.
		boolean bOverride = "Y".equalsIgnoreCase(root.getAttribute("Override"));
		if (cat.isDebugEnabled())
			cat.debug("**********bOverride" + bOverride);
		
		// get group attribute list
		Map eligibleGroupsByEnterprise = 
			YSCStatusModification.getApplicableGroupsForStatusByEnterprise(oEnv,
					oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), "ORDER_FULFILLMENT", 
					oOrder.getStatusModificationConditionXML(oEnv).getDocumentElement());
		
		boolean bAllowed = true;
		if (sModLevel != "ORDER") {
			// Need to check unschedule on order lines...
			Iterator<YFS_Order_Line> iterLines = setOrderLines.iterator();
			// Each pass checks the same status list with the same arguments, and the first failure
			// ends the loop.
			while (iterLines.hasNext()) {
				YFS_Order_Line oOrderLine = iterLines.next();
				bAllowed = YSCStatusModification
						.isModificationValidForStatusListForApplicableGroupsByEnterprise(oEnv,
								"UNSCHEDULE", sModLevel, oOrder
										.getEnterprise_Key(), oOrder
										.getDocument_Type(),
								"ORDER_FULFILLMENT", colStatus, bOverride,
								eligibleGroupsByEnterprise);
				// jump out if anything fails
				if (bAllowed == false) {
					break;
				}
			}
		} else {
			bAllowed = YSCStatusModification
					.isModificationValidForStatusListForApplicableGroupsByEnterprise(oEnv,
							"UNSCHEDULE", sModLevel, oOrder
									.getEnterprise_Key(), oOrder
									.getDocument_Type(), "ORDER_FULFILLMENT",
							colStatus, bOverride, eligibleGroupsByEnterprise);
		}
		if (bAllowed == false) {
			// Only the disallowed statuses from the list are reported, all under the UNSCHEDULE
			// modification type.
			List colDisAllowedStatus = YSCStatusModification
					.getDisAllowedStatusList(colStatus);
			Map colDisAllowedModTypes = new HashMap();
			colDisAllowedModTypes.put("UNSCHEDULE",
					colDisAllowedStatus);
			YFSManageOrderUtils.throwModCheckFailError(oEnv, oOrder, null,
					null, colDisAllowedModTypes, sModLevel, oOrder
							.getEnterprise_Key(), oOrder.getDocument_Type(), bOverride);

		}
		Collection localSet = new HashSet();
		localSet.add("UNSCHEDULE");

		// Iterates the original line set, so this loop does nothing when the request covers all
		// lines.
		Iterator iterLines = setOrderLines.iterator();

		while (iterLines.hasNext()) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) iterLines.next();
			YFSManageOrderUtils.doHoldTypesCheck(oEnv, oOrder, oOrderLine,
					null, localSet, sModLevel, oOrder.getEnterprise_Key(),
					oOrder.getDocument_Type(),
					"ORDER_FULFILLMENT");
		}
	}

	/**
	 * Goes through the same filtered list that StatusData holds and moves each status's remaining
	 * positive quantity to base status "1310". When the status has a release, a second move takes
	 * the release template to "1400". Lines are then flagged so capacity is reallocated. Related
	 * batches are executed once, after all statuses.
	 */
	private static void doStatusUpdates(YFSContext oEnv,
			YFS_Order_Header oOrder, List colStatus, List colInventoryStatus,
			List colWorkFlowMessageLine, StatusData oData) {
		for (int k = 0; k < colStatus.size(); k++) {
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) colStatus
					.get(k);
			// get the schedule and the order line of the status
			YFS_Order_Line_Schedule oSchedule = oSts.getSchedule();
			// The line is fetched again by header and line key rather than taken from the status.
			YFS_Order_Line oOrderLine = YFSSuperOrderManager.getOrderLine(oEnv,
					oSts.getOrder_Header_Key(), "", "", oSts
							.getOrder_Line_Key(), "WAIT");

			// The struct is built before the quantity check, so it is also built for statuses that
			// move nothing.
			YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct(oEnv,
					oOrder, oOrderLine, oSchedule, colWorkFlowMessageLine,
					colInventoryStatus);

			double dQtyToMove = oData.getQuantity(oSts);
			if (!YFCDoubleUtils.lessThanEqualTo(dQtyToMove, 0)) {
				YFSMoveStatusManager.getInstance().moveStatus(oEnv,
						oMoveStatusStruct, oSts, dQtyToMove);

				// Template status update section
				// Synch the template status after the fact.
				// If we were to keep the OrderRelease as part of the Order, we
				// would have merely decremented it along the tree too.
				// Template status is important for shipment lines.
				if (oSts.getOrderRelease() != null) {
					// A fresh struct is built for the template move, with the same release as both
					// source and target and a null status, so the first move's struct is not
					// reused.
					oMoveStatusStruct = fillMoveStatusStruct(oEnv, oOrder,
							oOrderLine, oSchedule, colWorkFlowMessageLine,
							colInventoryStatus);
					oMoveStatusStruct.oFromOrderRelease = oSts
							.getOrderRelease();
					oMoveStatusStruct.oToOrderRelease = oSts.getOrderRelease();
					// Moving the release template to status 1400
					oMoveStatusStruct.sToBaseStatus = "1400";
					YFSMoveStatusManager.getInstance().moveStatus(oEnv,
							oMoveStatusStruct, null, dQtyToMove);
				}

				// Add the service items into allocating process
				if (oOrderLine.getDeliveryLineAssociationList() != null
						&& oOrderLine.getDeliveryLineAssociationList().size() > 0) {
					for (Iterator i = oOrderLine
							.getDeliveryLineAssociationList().iterator(); i
							.hasNext();) {
						YFS_Order_Prod_Ser_Assoc oDSAssoc = (YFS_Order_Prod_Ser_Assoc) i
								.next();
						YFS_Order_Line oDSLine = oDSAssoc.getServiceLine();
						if (cat.isDebugEnabled()) {
							cat
									.debug("Let go allocate capacity for order line: "
											+ oDSLine.getOrder_Line_Key());
						}
						oDSLine.setAttribute(
								"AssumeCapacityNotExist",
								"Y");
					}
				} else {
					if (cat.isDebugEnabled()) {
						cat
								.debug("Let go allocate capacity for order line: "
										+ oOrderLine.getOrder_Line_Key());
					}
					oOrderLine.setAttribute(
							"AssumeCapacityNotExist",
							"Y");
				}
			}
		}
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
	}

	/**
	 * Every struct gets the order's unschedule transaction id, target base status "1310", the
	 * target schedule attributes and the two shared lists that collect inventory and workflow
	 * entries.
	 */
	private static YFSMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Line_Schedule oSchedule, List colWorkFlowMessageLine,
			List colInventoryStatus) {
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		oMoveStatusStruct.sTransactionId = oOrderHeader.getUnScheduleTransactionId(oEnv);
		oMoveStatusStruct.sToBaseStatus = "1310";
		oMoveStatusStruct.oOrderHeader = oOrderHeader;
		oMoveStatusStruct.oOrderLine = oOrderLine;
		oMoveStatusStruct.oToScheduleOverrideAttributes = getToScheduleAttributes(
				oEnv, oOrderLine, oSchedule);
		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
		return oMoveStatusStruct;
	}

	/**
	 * Builds the target schedule from the line's current nodes and earliest ship and delivery
	 * dates, plus the tag number of the existing schedule, which must not be null.
	 */
	public static YFS_Order_Line_Schedule getToScheduleAttributes(
			YFSContext oEnv, YFS_Order_Line oOrderLine,
			YFS_Order_Line_Schedule oSchedule) {
		YFS_Order_Line_Schedule oToScheduleAttributes = YFS_Order_Line_Schedule
				.newInstance(oEnv);
		oToScheduleAttributes.setShip_Node(oOrderLine.getShipnode_Key());
		oToScheduleAttributes.setReceiving_Node(oOrderLine
				.getReceiving_Node());
		oToScheduleAttributes.setProcure_From_Node(oOrderLine
				.getProcure_From_Node());
		oToScheduleAttributes.setMerge_Node(oOrderLine.getMerge_Node());
		oToScheduleAttributes.setTag_Number(oSchedule.getTag_Number());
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
	 * An attribute that is present but null becomes a single space, while an absent one stays
	 * null. The three values and DocumentType are passed to the order lookup.
	 */
	private static YFS_Order_Header getOrderHeader(YFSContext oEnv,
			YFCElement element) {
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
	 * Returns null when line key, prime line number and sub line number are all void. Otherwise it
	 * looks the line up under the resolved order's key, which is null when no order was found.
	 */
	private static YFS_Order_Line getOrderLine(YFSContext oEnv,
			YFS_Order_Header oOrder, YFCElement element) {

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

		return YFSSuperOrderManager.getOrderLine(oEnv, sOrderHeaderKey,
				sPrimeLineNo, sSubLineNo, sOrderLineKey, "WAIT");
	}
}
