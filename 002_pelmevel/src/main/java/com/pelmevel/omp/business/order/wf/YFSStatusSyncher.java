/*
 * Propagates the status changes carried in an order workflow message onto the release status
 * records of one order. The public entry point loads the order and picks the pipeline listeners
 * that match the message's transaction and listened-to statuses. It then walks each message line:
 * candidate status records are chosen and ranked against the line's "from" schedule attributes,
 * and quantity is moved into a drop status until the line's quantity is used up. Inventory,
 * pipeline and follow-on workflow line entries gather in lists shared by all lines and are applied
 * once after every line is done. The in-memory header attribute ChangeNextAlertTs, set during
 * moves, makes the entry point stamp and save the next alert time.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Pipeline_Definition;
import com.pelmevel.shared.dbi.YFS_Pipeline_Drop_Status_Condition;
import com.pelmevel.shared.dbi.YFS_Pipeline_Listener;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSStatusSyncher implements YFSAPILiterals, YFSConsts,
		YFSErrors, YFSStatusDefns {
	/**
	 * One logger for all the static methods; most debug output is guarded by isDebugEnabled so
	 * message strings are only built when debugging.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSStatusSyncher.class);

	/**
	 * The message must be a YFSOrderMessageData, because it is cast on every use; any other
	 * subtype raises ClassCastException.
	 */
	public static void synchStatusChangesForAnOrder(YFSContext oEnv,
			YFSMessageData oMessageData) {
		YFS_Order_Header oOrderHeader = null;
		List colListeners = null;
		String sOrderHeaderKey = ((YFSOrderMessageData) oMessageData)
				.getEntityKey();
		oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv,
				sOrderHeaderKey, null, null, null, null);
		// A missing order stops processing with YFS10003, carrying the key, before anything is
		// changed.
		if (oOrderHeader == null) {
			YFCException ex = new YFCException("YFS10003");
			ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
			throw ex;
		}
		// Debug ..
		if (cat.isDebugEnabled())
			cat.debug("OrderHeaderKey: " + oOrderHeader.getOrder_Header_Key());
		// The order flagged InitiatedPropagation started this transaction, so its change is not
		// pushed back onto it; the alert timestamp check below still runs in both branches.
		if (!"Y".equals(oOrderHeader
				.getAttribute("InitiatedPropagation"))) {
			String sTransactionId = ((YFSOrderMessageData) oMessageData)
					.getTransactionId();
			// Debug ..
			if (cat.isDebugEnabled())
				cat.debug("TransactionID: " + sTransactionId);
			// Read list of listeners from process type definition
			String sListeningToProcessType = ((YFSOrderMessageData) oMessageData)
					.getListeningToProcessType();
			// Listeners are looked up only when the message names a process type; otherwise
			// colListeners stays null, and isStatusSynchRequired then returns true for every line
			// whose from and to statuses differ.
			if (!YFCUtils.isVoid(sListeningToProcessType)) {
				colListeners = getListeners(oEnv, sListeningToProcessType,
						(YFSOrderMessageData) oMessageData);

			}
			synchStatusChangesForMessageLines(oEnv, oOrderHeader,
					sTransactionId, oMessageData, colListeners);
		} else {
			// Debug ..
			if (cat.isDebugEnabled())
				cat.debug("Not propagating changes to order "
						+ sOrderHeaderKey
						+ " because it initiated the transaction.");
		}

		// The flag is set in memory by the per-line move loop; here it stamps the database date as
		// the next alert time and saves the header.
		if ("Y".equals(oOrderHeader
				.getAttribute("ChangeNextAlertTs"))) {
			oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());
			oOrderHeader.update();
		}
	}

	// Read list of listeners from process type definition
	public static List getListeners(YFSContext oEnv, String sProcessType,
			YFSOrderMessageData oOrderMessageData) {
		// A listener is kept only if it listens to a status named by at least one message line and
		// belongs to the message's transaction; the listener list keeps its original order.
		YFS_Process_Type oProcessType = YFS_Process_TypeDBHome.getInstance()
				.selectWithPK(oEnv, sProcessType);

		List colOutput = new ArrayList();
		List colAllListeners = oProcessType.getPipelineListenerList();
		YFS_Pipeline_Listener oListener = null;
		YFSOrderMessageLine oLoopObj = null;
		// Statuses from all message lines collapse into one set, so lines listening to A, A and B
		// give {A, B} and each listener is tested once against it.
		Set statusSet = new HashSet();
		for (int i = 0; i < oOrderMessageData.getMessageLineList().size(); i++) {
			oLoopObj = (YFSOrderMessageLine) oOrderMessageData
					.getMessageLineList().get(i);
			statusSet.add(oLoopObj.getListenedToStatus());
		}
		
		String sTransactionId = oOrderMessageData.getTransactionId();
		YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance()
				.selectWithTranID(oEnv, sTransactionId);
		// An unknown transaction id fails with YCP0063 and the id attached; getBaseDropStatus
		// makes the same check.
		if (oTransaction == null) {
			YFCException ex = new YFCException("YCP0063");
			ex.setAttribute("Tranid", sTransactionId);
			throw ex;
		}

		for (int i = 0; i < colAllListeners.size(); i++) {
			oListener = (YFS_Pipeline_Listener) colAllListeners.get(i);

			if (statusSet.contains(oListener.getListening_To_Status())
					&& YFCUtils.equals(oListener.getTransaction_Key(),
							oTransaction.getTransaction_Key()))
				colOutput.add(oListener);

		}
		return colOutput;
	}

	/**
	 * The accumulator lists are created once per message and handed to every per-line call, so
	 * moves on all lines append to the same lists.
	 */
	private static void synchStatusChangesForMessageLines(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sTransactionId,
			YFSMessageData oMessageData, List colListeners) {
		List colInventoryStatus = null;
		List colWorkFlowMessageLine = new ArrayList();
		colInventoryStatus = new ArrayList();
		List colPipeline = new ArrayList();

		YFSOrderMessageLine oOrderMsgLine = null;
		List colMsgLines = ((YFSOrderMessageData) oMessageData)
				.getMessageLineList();
		if (cat.isDebugEnabled()) {
			cat.debug("Size of lines->colMsgLines.size():"
					+ colMsgLines.size());
		}
		for (Iterator i = colMsgLines.iterator(); i.hasNext();) {
			oOrderMsgLine = (YFSOrderMessageLine) i.next();
			// The partial-move flag comes from the message; when it is false and a line cannot
			// move its full quantity, YFS10131 is thrown and no later line is processed.
			synchStatusChangeForEachMessageLine(oEnv, oOrderHeader,
					oOrderMsgLine, sTransactionId, colInventoryStatus,
					colWorkFlowMessageLine, colPipeline, colListeners,
					((YFSOrderMessageData) oMessageData).isPartialMoveAllowed());
		}
		if (cat.isDebugEnabled()) {
			cat.debug("Size Of colInventory:" + colInventoryStatus.size());
		}
		// Runs after every line has been moved and before dates, inventory and the order date
		// event are handled, so those later steps follow the finished status moves.
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);

		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oOrderHeader);
		// colInventoryStatus was filled through each move's struct, which references this same
		// list.
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv,
				oOrderHeader, colInventoryStatus);
		// Raise the order date changed event if the order date is updated
		oOrderHeader.orderdateChangedandRaiseEvent();
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();

		if (cat.isDebugEnabled()) {
			cat.debug("Size Of WorkFlow Line:" + colWorkFlowMessageLine.size());
		}
		// The workflow lines collected during the moves become the message passed to order process
		// completion.
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null,
				false, null, oWFMessageData, false);
	}

	/**
	 * Used only when a message line carries no base drop status of its own; resolves the
	 * transaction id to its key and asks the workflow manager for that transaction's base drop
	 * status.
	 */
	private static String getBaseDropStatus(YFSContext oEnv, String sTransactionId) {
		YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance()
				.selectWithTranID(oEnv, sTransactionId);
		if (oTransaction == null) {
			YFCException ex = new YFCException("YCP0063");
			ex.setAttribute("Tranid", sTransactionId);
			throw ex;
		}

		return YFSWorkFlowManager.getBaseDropStatusForTransaction(oEnv,
				oTransaction.getTransaction_Key());
	}

	/**
	 * Moves one message line's quantity: picks candidate status records, takes the best match
	 * against the "from" schedule, moves as much as it can, and repeats with the next candidate
	 * until the quantity or the candidates run out.
	 */
	private static void synchStatusChangeForEachMessageLine(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFSOrderMessageLine oOrderMsgLine, String sTransactionId,
			List colInventoryStatus, List colWorkFlowMessageLine,
			List colPipeline, List colListeners, boolean bPartialAllowed) {

		YFS_Order_Line oOrderLine = null;
		YFSMoveStatusStruct oMoveStatusStruct = null;
		YFS_Order_Release_Status oSts = null;
		List colOrderStatus = null;
		List colFilteredStatus = null;
		List colPossibleDropStatus = null;
		YFS_Transaction oTransaction = null;
		boolean bFilterOnChainedLine = true;
		oTransaction = YFS_TransactionDBHome.getInstance().selectWithTranID(
				oEnv, sTransactionId);
		// The transactions whose base key is CHAINED_ORDER_CREATE or INCLUDE_IN_CHAINED_ORDER turn
		// off matching on the chained-to line key, so status records of any chained line qualify.
		if (YFCCommon.equals(oTransaction.getBase_Transaction_Key(),
				"CHAINED_ORDER_CREATE")
				|| YFCCommon.equals(oTransaction.getBase_Transaction_Key(),
						"INCLUDE_IN_CHAINED_ORDER"))
			bFilterOnChainedLine = false;

		oOrderLine = oOrderHeader.getOrderLine(oEnv, oOrderMsgLine
						.getOrderLineKey(), 0L,
				0L);

		// Debug ...
		if (cat.isDebugEnabled()) {
			cat.debug("OrderLineKey:" + oOrderLine.getOrder_Line_Key());
			cat.debug("OrderReleaseKey:" + oOrderMsgLine.getOrderReleaseKey());
		}
		double dToMoveQty = 0;
		// To find the order Status which needs to be moved.

		boolean bStatusSynchRequired = false;
		// Determine if its possible to optimize on ION statuses.
		bStatusSynchRequired = isStatusSynchRequired(oEnv, sTransactionId,
				oOrderMsgLine, colListeners);
		if (cat.isDebugEnabled()) {
			cat.debug("Status synching required: " + bStatusSynchRequired);
		}
		// If status sync is required, candidates come from the order's pickup statuses for this
		// transaction with no drop-status filter; otherwise they come from the line's current
		// statuses, limited to the drop statuses the pipeline allows for the transaction.
		if (bStatusSynchRequired) {
			colOrderStatus = YFSOrderStatusManager.getPickupStatus(oEnv,
							oOrderHeader.getOrder_Header_Key(), "", "", "",
							"ORDER", null, sTransactionId);
			colFilteredStatus = getFilteredStatusDetails(oEnv, colOrderStatus,
					oOrderMsgLine.getOrderLineKey(), oOrderMsgLine
							.getOrderReleaseKey(), null, oOrderMsgLine
							.getChainedToLineKey(), bFilterOnChainedLine);
			if (cat.isDebugEnabled()) {
				cat.debug("FilteredStatus size: " + colFilteredStatus.size());
			}
		} else {

			// This is to get the source batch based on the current status of
			// the line. colPossibleDropStatus is list of drop status.
			colOrderStatus = oOrderLine.getStatusCollection();

			colPossibleDropStatus = getAllPossibleDropStatuses(oEnv, oOrderLine
							.getPipeline_Key(), sTransactionId);
			if (cat.isDebugEnabled()) {
				cat.debug("Possible drop status size: "
						+ colPossibleDropStatus.size());
			}
			colFilteredStatus = getFilteredStatusDetails(oEnv, colOrderStatus,
					oOrderMsgLine.getOrderLineKey(), oOrderMsgLine
							.getOrderReleaseKey(), colPossibleDropStatus,
					oOrderMsgLine.getChainedToLineKey(), bFilterOnChainedLine);
			if (cat.isDebugEnabled()) {
				cat.debug("FilteredStatus size: " + colFilteredStatus.size());
			}
		}

		// Each pass consumes one candidate (removed at the end), so the loop runs at most as many
		// times as there are filtered records.
		dToMoveQty = oOrderMsgLine.getQuantity();
		YFS_Order_Line_Schedule oFilterForFromSchedule = getFilterForFromSchedule(
				oEnv, oOrderMsgLine);
		while (dToMoveQty > 0 && colFilteredStatus.size() > 0) {
			// With no "from" filter this is simply the first remaining record; otherwise the
			// highest-ranked one.
			oSts = getBestMatch(oFilterForFromSchedule, colFilteredStatus);

			// Assign the matched order release key to the order message line.
			if (oSts != null
					&& (YFCUtils.isVoid(oOrderMsgLine.getOrderReleaseKey()) && !YFCUtils
							.isVoid(oSts.getOrder_Release_Key())))
				oOrderMsgLine.setOrderReleaseKey(oSts.getOrder_Release_Key());

			// The line's own base drop status wins; the transaction's base drop status is the
			// fallback, looked up again on each pass.
			String sDropStatus = oOrderMsgLine.getBaseDropStatus();

			if (YFCUtils.isVoid(sDropStatus)) {
				sDropStatus = getBaseDropStatus(oEnv, sTransactionId);
			}

			oMoveStatusStruct = fillMoveStatusStruct(oEnv, oOrderHeader,
					colInventoryStatus, colWorkFlowMessageLine, colPipeline,
					sTransactionId, sDropStatus, oOrderMsgLine);
			// Without a required sync the target status is the record's current status, so the
			// quantity keeps its status while the move struct's release and schedule values are
			// still applied.
			if (!bStatusSynchRequired) {
				// Unless Listeners exist, everything is at the same drop status.
				// We ensure that the transaction does not return to the start
				// base status by overriding here.
				oMoveStatusStruct.sToStatus = oSts.getStatus();

			}
			// The returned quantity may be less than asked for; for example with 10 to move and 6
			// moved, the next candidate is asked for 4.
			double dQtyMoved = YFSMoveStatusManager.getInstance().moveStatus(
					oEnv, oMoveStatusStruct, oSts, dToMoveQty);
			dToMoveQty = dToMoveQty - dQtyMoved;
			// set the Change Next Alert TS flag
			oOrderHeader.setAttribute("ChangeNextAlertTs",
					"Y");

			// The record leaves the candidate list even if nothing moved from it, so it is never
			// picked twice.
			colFilteredStatus.remove(oSts);
		}
		// With 10 requested and 4 left over, the error reports QtyToBeChanged 10 and QuantityMoved
		// 6.
		if (!bPartialAllowed && dToMoveQty > 0) {
			YFCException ex = new YFCException("YFS10131");
			ex.setAttribute("TransactionId", sTransactionId);
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oOrderMsgLine.getOrderLineKey());
			ex.setAttribute("OrderReleaseKey", oOrderMsgLine.getOrderReleaseKey());
			ex.setAttribute("QtyToBeChanged", String.valueOf(oOrderMsgLine.getQuantity()));
			ex.setAttribute("QuantityMoved", String.valueOf(oOrderMsgLine.getQuantity()-dToMoveQty));
			throw ex;
		}
	}

	/**
	 * Returns false when from and to statuses are equal, true when there are no listeners, false
	 * when listeners of this transaction cover both statuses with the same drop status, and true
	 * otherwise; for example from A and to B both dropping to D gives false.
	 */
	private static boolean isStatusSynchRequired(YFSContext oEnv,
			String sTransactionId, YFSOrderMessageLine oOrderMsgLine,
			List colListeners) {

		// Get the drop statuses of the listeners.
		YFS_Pipeline_Listener oListener = null;
		String sListenedFromStatus = oOrderMsgLine.getListenedFromStatus();
		String sListenedToStatus = oOrderMsgLine.getListenedToStatus();

		if (YFCUtils.equals(sListenedFromStatus, sListenedToStatus))
			return false;

		YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance()
				.selectWithTranID(oEnv, sTransactionId);
		String sTranKey = oTransaction.getTransaction_Key();

		boolean bFromStatusListened = false;
		boolean bToStatusListened = false;

		String sFromStatusListenerDropStatus = null;
		String sToStatusListenerDropStatus = null;

		if (colListeners == null)
			return true;

		for (int i = 0; i < colListeners.size(); i++) {
			oListener = (YFS_Pipeline_Listener) colListeners.get(i);
			// If several listeners of the transaction listen to the same status, the last one in
			// the list sets the drop status compared below.
			if (YFCUtils.equals(oListener.getTransaction_Key(), sTranKey)) {
				if (YFCUtils.equals(sListenedFromStatus, oListener
						.getListening_To_Status())) {
					bFromStatusListened = true;
					sFromStatusListenerDropStatus = oListener.getDrop_Status();
				}
				if (YFCUtils.equals(sListenedToStatus, oListener
						.getListening_To_Status())) {
					bToStatusListened = true;
					sToStatusListenerDropStatus = oListener.getDrop_Status();
				}
			}
		}
		if (bFromStatusListened
				&& bToStatusListened
				&& YFCUtils.equals(sFromStatusListenerDropStatus,
						sToStatusListenerDropStatus))
			return false;
		else
			return true;
	}

	/**
	 * A record qualifies when it belongs to the order line, and to the release unless the release
	 * key is void, and has a listed status unless colStatus is null; the chained-to line key is
	 * then compared only when it is given and chained filtering is on.
	 */
	private static List getFilteredStatusDetails(YFSContext oEnv,
			List colOrderStatus, String sOrderLineKey,
			String sOrderReleaseKey, List colStatus, String chainedToLineKey,
			boolean bFilterOnChainedLine) {
		List colFilteredStatus = new ArrayList();
		YFS_Order_Release_Status oStatus = null;
		for (int i = 0; i < colOrderStatus.size(); i++) {
			oStatus = (YFS_Order_Release_Status) colOrderStatus.get(i);
			if (YFCUtils.equals(oStatus.getOrder_Line_Key(), sOrderLineKey)
					&& (YFCUtils.isVoid(sOrderReleaseKey) || YFCUtils.equals(
							oStatus.getOrder_Release_Key(), sOrderReleaseKey))
					&& (colStatus == null || colStatus.contains(oStatus
							.getStatus()))) {

				if (YFCUtils.isVoid(chainedToLineKey) || !bFilterOnChainedLine
						|| YFCUtils.equals(oStatus
								.getChained_To_Order_Line_Key(),
								chainedToLineKey))
					colFilteredStatus.add(oStatus);
			}
		}

		return colFilteredStatus;
	}

	/**
	 * Gathers the extended drop statuses of the drop-status conditions on pipeline definitions for
	 * this transaction; duplicates may appear, which does not affect the contains checks that use
	 * the list.
	 */
	private static List getAllPossibleDropStatuses(YFSContext oEnv,
			String sPipelineKey, String sTransactionId) {

		List colPossibleDropStatus = new ArrayList();
		List colReturnPossibleDropStatus = new ArrayList();
		YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance()
				.selectWithTranID(oEnv, sTransactionId);
		YFS_Pipeline oPipeline = YFS_PipelineDBHome.getInstance().selectWithPK(
				oEnv, sPipelineKey);
		Collection colPipelineDef = oPipeline.getPipeline_DefinitionList();
		YFS_Pipeline_Definition oPipelineDef = null;
		for (Iterator i = colPipelineDef.iterator(); i.hasNext();) {
			oPipelineDef = (YFS_Pipeline_Definition) i.next();
			if (YFCUtils.equals(oPipelineDef.getTransaction_Key(), oTransaction
					.getTransaction_Key())) {
				Collection colDropStatusCondition = oPipelineDef
						.getDropStatusConditionList();
				colPossibleDropStatus.addAll(colDropStatusCondition);
			}
		}
		YFS_Pipeline_Drop_Status_Condition oDropStatusCondition = null;
		for (Iterator j = colPossibleDropStatus.iterator(); j.hasNext();) {
			oDropStatusCondition = (YFS_Pipeline_Drop_Status_Condition) j
					.next();
			colReturnPossibleDropStatus.add(oDropStatusCondition
					.getExtended_Drop_Status());
		}

		// With no conditions found, the drop status of every definition in the pipeline is
		// returned, whatever its transaction.
		if (colReturnPossibleDropStatus.size() == 0) {
			for (Iterator i = colPipelineDef.iterator(); i.hasNext();) {
				oPipelineDef = (YFS_Pipeline_Definition) i.next();
				colReturnPossibleDropStatus.add(oPipelineDef.getDrop_Status());
			}
		}
		return colReturnPossibleDropStatus;
	}

	private static YFS_Order_Line_Schedule getFilterForFromSchedule(
			YFSContext oEnv, YFSOrderMessageLine oOrderMessageLine) {
		// Returns null when none of these eight "from" values is set; the from expected delivery
		// date is not among them, so a line carrying only that date gets no filter.
		if (oOrderMessageLine.getFromTagNo() == null
				&& oOrderMessageLine.getFromExpectedShipDate() == null
				&& oOrderMessageLine.getFromDispositionCode() == null
				&& oOrderMessageLine.getFromShipNode() == null
				&& oOrderMessageLine.getFromReceivingNode() == null
				&& oOrderMessageLine.getFromMergeNode() == null
				&& oOrderMessageLine.getFromItemId() == null
				&& oOrderMessageLine.getFromUom() == null)
			return null;
		else {
			// Only the supplied "from" values are copied, so unset fields stay at their defaults
			// on the filter schedule.
			YFS_Order_Line_Schedule oFilterForFromSchedule = YFS_Order_Line_Schedule
					.newInstance(oEnv);

			if (oOrderMessageLine.getFromReceivingNode() != null)
				oFilterForFromSchedule.setReceiving_Node(oOrderMessageLine
						.getFromReceivingNode());
			if (oOrderMessageLine.getFromMergeNode() != null)
				oFilterForFromSchedule.setMerge_Node(oOrderMessageLine
						.getFromMergeNode());
			if (oOrderMessageLine.getFromShipNode() != null)
				oFilterForFromSchedule.setShip_Node(oOrderMessageLine
						.getFromShipNode());
			if (oOrderMessageLine.getFromTagNo() != null)
				oFilterForFromSchedule.setTag_Number(oOrderMessageLine
						.getFromTagNo());

			if (oOrderMessageLine.getFromExpectedShipDate() != null)
				oFilterForFromSchedule
						.setExpected_Shipment_Date(oOrderMessageLine
								.getFromExpectedShipDate());

			if (oOrderMessageLine.getFromExpectedDeliveryDate() != null)
				oFilterForFromSchedule
						.setExpected_Delivery_Date(oOrderMessageLine
								.getFromExpectedDeliveryDate());

			if (oOrderMessageLine.getFromDispositionCode() != null)
				oFilterForFromSchedule.setDisposition_Code(oOrderMessageLine
						.getFromDispositionCode());
			if (oOrderMessageLine.getFromItemId() != null)
				oFilterForFromSchedule.setOverride_Item_Id(oOrderMessageLine
						.getFromItemId());
			if (oOrderMessageLine.getFromUom() != null)
				oFilterForFromSchedule.setOverride_UOM(oOrderMessageLine
						.getFromUom());

			return oFilterForFromSchedule;
		}
	}

	private static YFS_Order_Release_Status getBestMatch(
			YFS_Order_Line_Schedule oFilterForFromSchedule, List colStatus) {
		YFS_Order_Release_Status oBestMatch;
		YFS_Order_Release_Status oNextMatch;
		// A null or empty list gives null; the caller's loop guard keeps the list non-empty there.
		if (colStatus != null && colStatus.size() > 0)
			oBestMatch = (YFS_Order_Release_Status) colStatus.get(0);
		else
			return null;

		if (oFilterForFromSchedule == null)
			return oBestMatch;

		// Each record is compared with the best so far, so the result is the highest-ranked record
		// and, on a tie, the earliest one in the list.
		for (int i = 1; i < colStatus.size(); i++) {
			oNextMatch = (YFS_Order_Release_Status) colStatus.get(i);
			oBestMatch = findBestMatch(oBestMatch, oNextMatch,
					oFilterForFromSchedule);

		}
		return oBestMatch;
	}

	private static YFS_Order_Release_Status findBestMatch(
			YFS_Order_Release_Status oStatus1, YFS_Order_Release_Status oStatus2,
			YFS_Order_Line_Schedule oFilterForFromSchedule) {
		YFS_Order_Line_Schedule bestMatchedSchedule;

		YFS_Order_Line_Schedule oSchedule1 = oStatus1.getSchedule();
		YFS_Order_Line_Schedule oSchedule2 = oStatus2.getSchedule();
		int iRank1 = getRankingBasedOnSchedule(oStatus1,
				oFilterForFromSchedule);
		int iRank2 = getRankingBasedOnSchedule(oStatus2,
				oFilterForFromSchedule);

		// Only a strictly higher rank replaces the current best, which is why earlier records win
		// ties.
		if (iRank2 > iRank1)
			return oStatus2;
		else
			return oStatus1;
	}

	private static int getRankingBasedOnSchedule(YFS_Order_Release_Status oStatus,
			YFS_Order_Line_Schedule oBaseSchedule) {
		YFS_Order_Line_Schedule oSchedule = oStatus.getSchedule();
		// The weights are powers of two, so one higher attribute match outweighs all lower ones
		// together: an item id match alone (256) beats every other match combined
		// (128+64+32+16+4+2+1 = 247), and matching ship node plus tag number scores 48.
		int RANK_ITEM_ID = 256;
		int RANK_UOM = 128;
		int RANK_ReceivingNode = 64;
		int RANK_ShipNode = 32;
		int RANK_TagNo = 16;
		int RANK_SSDate = 4;
		int RANK_DEL_Date = 2;
		int RANK_MergeNode = 1;
		int result = 0;

			if (YFCCommon.equals(oSchedule.getOverride_Item_Id(),
					oBaseSchedule.getOverride_Item_Id())) {
				result += RANK_ITEM_ID;
			}
			if (YFCCommon.equals(oSchedule.getOverride_UOM(),
					oBaseSchedule.getOverride_UOM())){
				result += RANK_UOM;			
			}
			if (YFCUtils.equals(oSchedule.getReceiving_Node(), oBaseSchedule
					.getReceiving_Node()))
				result += RANK_ReceivingNode;
			if (YFCUtils.equals(oSchedule.getShip_Node(), oBaseSchedule
					.getShip_Node()))
				result += RANK_ShipNode;
			if (YFCUtils.equals(oSchedule.getTag_Number(), oBaseSchedule
					.getTag_Number()))
				result += RANK_TagNo;
			// The candidate schedule's dates are dereferenced directly, so they must be non-null
			// for the ranking to complete.
			if (oSchedule.getExpected_Shipment_Date().equals(
					oBaseSchedule.getExpected_Shipment_Date()))
				result += RANK_SSDate;
			if (oSchedule.getExpected_Delivery_Date().equals(
					oBaseSchedule.getExpected_Delivery_Date()))
				result += RANK_DEL_Date;
			if (YFCUtils.equals(oSchedule.getMerge_Node(), oBaseSchedule
					.getMerge_Node()))
				result += RANK_MergeNode;
		

		return result;

	}

	private static YFSMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, List colInventoryStatus,
			List colWorkFlowMessageLine, List colPipeline,
			String sTransactionId, String sDefaultBaseDropStatus,
			YFSOrderMessageLine oOrderMessageLine) {

		cat.debug("------------ Entered fillMoveStatusStruct---------------");

		// A fresh struct is built for each move; it holds references to the shared lists, so the
		// move manager appends into the caller's accumulators.
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();

		YFS_Order_Release oOrderRelease = null;

		oMoveStatusStruct.oOrderHeader = oOrderHeader;
		oMoveStatusStruct.oOrderLine = oOrderHeader
				.getOrderLine(oEnv, oOrderMessageLine.getOrderLineKey(),
						0L,
						0L);
		// The release is loaded only when the line has a release key, possibly the one just copied
		// from the matched record; otherwise both releases stay null.
		if (!YFCUtils.isVoid(oOrderMessageLine.getOrderReleaseKey()))
			oOrderRelease = YFSSuperOrderManager.getOrderRelease(oEnv, oOrderHeader
					.getOrder_Header_Key(), oOrderMessageLine
					.getOrderReleaseKey(), "0", null);
		// The from and to releases are the same object, so the move stays within one release.
		oMoveStatusStruct.oFromOrderRelease = oOrderRelease;
		oMoveStatusStruct.oToOrderRelease = oOrderRelease;

		oMoveStatusStruct.sTransactionId = sTransactionId;

		oMoveStatusStruct.sToBaseStatus = sDefaultBaseDropStatus;
		oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		// The chained-to line is loaded only when the message line names one.
		if (!YFCUtils.isVoid(oOrderMessageLine.getChainedToLineKey()))
			oMoveStatusStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(oEnv,
									"", "", "", oOrderMessageLine
											.getChainedToLineKey(), null);
		oMoveStatusStruct.colPipeline = colPipeline;
		oMoveStatusStruct.oToScheduleOverrideAttributes = getToScheduleAttributes(
				oEnv, oOrderMessageLine);
		return oMoveStatusStruct;
	}

	private static YFS_Order_Line_Schedule getToScheduleAttributes(
			YFSContext oEnv, YFSOrderMessageLine oOrderMessageLine) {
		cat.debug("--------------entered getToScheduleAttributes -------------------- ");

		// Returns null when no "to" value is set; the to item id and to UOM are not part of this
		// test.
		if (oOrderMessageLine.getToReceivingNode() == null
				&& oOrderMessageLine.getToMergeNode() == null
				&& oOrderMessageLine.getToShipNode() == null
				&& oOrderMessageLine.getToTagNo() == null
				&& YFCCommon.isVoid(oOrderMessageLine.getToShipByDate())
				&& YFCCommon.isVoid(oOrderMessageLine.getToExpectedShipDate())
				&& YFCCommon.isVoid(oOrderMessageLine
						.getToExpectedDeliveryDate())
				&& oOrderMessageLine.getToDispositionCode() == null)
			return null;

		YFS_Order_Line_Schedule oToScheduleAttributes = YFS_Order_Line_Schedule
				.newInstance(oEnv);

		if (oOrderMessageLine.getToMergeNode() != null)
			oToScheduleAttributes.setMerge_Node(oOrderMessageLine
					.getToMergeNode());
		if (oOrderMessageLine.getToTagNo() != null) {
			oToScheduleAttributes.setTag_Number(oOrderMessageLine.getToTagNo());
			
		}
		if (!YFCCommon.isVoid(oOrderMessageLine.getToShipByDate())) {
			oToScheduleAttributes.setShip_By_Date(oOrderMessageLine
					.getToShipByDate());

		}

		
		// The chained-to line's order chain type decides below how nodes and dates are set, and
		// the message's own line supplies the item, dates and work order used in that logic.
		YFS_Order_Line oChildLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "",
				oOrderMessageLine.getChainedToLineKey(), "");
		YFS_Order_Line oParentLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "",
				oOrderMessageLine.getOrderLineKey(), "");
			// The target item is the to item id, falling back to the from item id; for example a
			// void to item, from item X and a parent item Y give an override of X, with the UOM
			// chosen by the same fallback.
			String sItemIDToOverride = YFCCommon.isVoid(oOrderMessageLine
					.getToItemId()) ? oOrderMessageLine.getFromItemId()
					: oOrderMessageLine.getToItemId();

			if (!YFCCommon.equals(sItemIDToOverride, oParentLine.getItem_Id())) {
				oToScheduleAttributes.setOverride_Item_Id(sItemIDToOverride);
				String sUOMToOverride = YFCCommon.isVoid(oOrderMessageLine
						.getToUom()) ? oOrderMessageLine.getFromUom()
						: oOrderMessageLine.getToUom();
				oToScheduleAttributes.setOverride_UOM(sUOMToOverride);
			}
		
		// For chain types other than PROCURE_TO_SHIP the "to" nodes and dates are copied as given;
		// for PROCURE_TO_SHIP they are recomputed, and only when a to expected delivery date is
		// supplied.
		if(!YFCCommon.equals(oChildLine.getOrder().getChain_Type(),"PROCURE_TO_SHIP")){
			
		if (oOrderMessageLine.getToReceivingNode() != null) {
			oToScheduleAttributes.setReceiving_Node(oOrderMessageLine
					.getToReceivingNode());

		}
		
		
		if (oOrderMessageLine.getToShipNode() != null) {
			oToScheduleAttributes.setShip_Node(oOrderMessageLine
					.getToShipNode());

		}

		if (!YFCCommon.isVoid(oOrderMessageLine.getToExpectedShipDate()))
			oToScheduleAttributes.setExpected_Shipment_Date(oOrderMessageLine
					.getToExpectedShipDate());
		if (!YFCCommon.isVoid(oOrderMessageLine.getToExpectedDeliveryDate())) {
			oToScheduleAttributes
					.setExpected_Delivery_Date(oOrderMessageLine
							.getToExpectedDeliveryDate());
		}
		}

		// VAS scenario where re-planning is required with new requested delivery date.
		else

		if (!YFCCommon.isVoid(oOrderMessageLine.getToExpectedDeliveryDate())) {
			
			// Ties the schedule to the parent line so the address data derived from it below uses
			// that line.
			oToScheduleAttributes.setOrderLine(oParentLine);
			oToScheduleAttributes.setOrder_Line_Key(oParentLine
					.getOrder_Line_Key());
			
				if (oOrderMessageLine.getToShipNode() != null)
					oToScheduleAttributes.setShip_Node(oOrderMessageLine.getToReceivingNode());
			
			
			if (cat.isDebugEnabled()) {
				cat.debug("   oOrderMessageLine.getToShipNode(), oOrderMessageLine.getToReceivingNode()"
							+ oOrderMessageLine.getToShipNode() + "  "
							+ oOrderMessageLine.getToReceivingNode());
			}

			// The earliest ship time at the final node is computed from the to ship and receiving
			// nodes so the transfer lands by the requested delivery date.
			YCPAddressData oAddressData = YSCFactory.getCache(oEnv).getAddressData(oEnv,oParentLine,oParentLine.getOrder().getEnterprise_Key(), oOrderMessageLine.getToShipNode(),
									oOrderMessageLine.getToReceivingNode(), "", "", true,"");
			YTimestamp shipTS = YFSTransitTimeAndDateCalculator
							.getEarliestShipTSForFinalNodeGivenTransferDeliveryTS(
									oEnv, oAddressData, oOrderMessageLine
											.getToExpectedDeliveryDate(), true);

				// This node's shipping calendar drives both delivery and ship date calculations
				// below.
				YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance()
						.selectWithShipNode(oEnv,oOrderMessageLine.getToReceivingNode());
			
				// Setting the parent's receiving node before deriving address data makes the
				// second transit calculation use the parent's destination, with its carrier and
				// service code.
				oToScheduleAttributes.setReceiving_Node(oParentLine
						.getReceiving_Node());
			
				YCPAddressData oNewAddressData = YSCFactory.getInstance().getCache(oEnv).getAddressData((YCPTransitCalculationInterface)oToScheduleAttributes);
			
				
				oNewAddressData.setCarrier_Service_Code(oParentLine.getCarrierServiceCode());
				oNewAddressData.setCarrier(oParentLine.getScacCode());
			
			// Earliest delivery that the computed ship time allows on that calendar.
			YTimestamp deliveryTS = YFSTransitTimeAndDateCalculator
								.getEarliestPossibleDeliveryTSFromShipTS(oEnv,
										oNewAddressData,
										oShipNode.getShippingCalendar(), null,
										shipTS);

			YTimestamp apptTS=oParentLine.getPromised_Appt_Start_Date();
			
						// With a current work order and a set appointment earlier than the
						// computed delivery, the availability date takes the to expected ship date
						// and the work order is modified with ValidatePlanning set to Y.
						if (!YFCUtils.isVoid(oParentLine
										.getCurrent_Work_Order_Key())
										&& apptTS != null && !apptTS.equals("19000101000000")  && deliveryTS.gt(apptTS)) {
							
							oToScheduleAttributes.setProduct_Availability_Date(oOrderMessageLine
									.getToExpectedShipDate());
							
							
							YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv)
									.getWorkOrder(oEnv,
											oParentLine.getCurrent_Work_Order_Key(),
											true);
							oWorkOrder.setAttribute("ValidatePlanning","Y");
							VASFactory.getInstance().getWorkOrderManager(oEnv)
									.modifyWorkOrder(oEnv, oWorkOrder, null);
							
							

						}

			
			// Without a work order the expected delivery is the later of the requested delivery
			// and the computed delivery; for example a computed day 5 and a requested day 8 give
			// day 8.
			if (YFCCommon.isVoid(oParentLine.getCurrent_Work_Order_Key())) {
				YTimestamp shipTSBasedOnDelivery = null;
				if (!YFCCommon.isVoid(oParentLine.getReq_Delivery_Date()) && oParentLine.getReq_Delivery_Date().gt(deliveryTS)) {
								oToScheduleAttributes.setExpected_Delivery_Date(oParentLine.getReq_Delivery_Date());
					
					cat.debug("  deliveryTS  "
							+ oParentLine.getReq_Delivery_Date().getString());
					// When the requested delivery wins, the latest ship time that still meets it
					// is computed and replaces the earlier ship time if it is later.
					shipTSBasedOnDelivery = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeDeliveryTS(oEnv,
											oNewAddressData, 
											oShipNode.getShippingCalendar(), 
											null, 
											oParentLine.getReq_Delivery_Date(), 
											true);
					cat.debug("  ShipTSBasedOnDelivery  "
							+ shipTSBasedOnDelivery.getString());
						}	
								
					else{
								oToScheduleAttributes.setExpected_Delivery_Date(deliveryTS);
							cat.debug("  deliveryTS  "
										+ deliveryTS.getString());
						}	
				//If SS is need to be re-calculated
				if(!YFCCommon.isVoid(shipTSBasedOnDelivery))
					if(shipTSBasedOnDelivery.gt(shipTS)){
						shipTS=shipTSBasedOnDelivery;
					}
					// This comparison runs whether or not the ship time was recomputed: a later
					// requested ship date wins, otherwise the computed ship time is used.
					if (!YFCCommon.isVoid(oParentLine.getReq_Ship_Date()) && oParentLine.getReq_Ship_Date().gt(shipTS)) {
						
						if (cat.isDebugEnabled()) 
							cat.debug("shipTS  "+ oParentLine.getReq_Ship_Date().getString());
					
													
						oToScheduleAttributes
								.setExpected_Shipment_Date(oParentLine.getReq_Ship_Date());
					}
					else{
						if (cat.isDebugEnabled()) 
							cat.debug("shipTS  "+ shipTS.getString());
						oToScheduleAttributes.setExpected_Shipment_Date(shipTS);
					}
						
				
			}

			
			}
			

		// The disposition code is applied in every branch, after the nodes and dates.
		if (oOrderMessageLine.getToDispositionCode() != null)
			oToScheduleAttributes.setDisposition_Code(oOrderMessageLine
					.getToDispositionCode());

		return oToScheduleAttributes;
	}

}
