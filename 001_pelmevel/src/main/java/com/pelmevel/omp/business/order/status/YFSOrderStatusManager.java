/*
 * Moves order quantities between an order line's status records and reads those records back.
 * moveStatus is the main write path. It narrows the caller's records to one line and release and
 * picks a source status, or walks the statuses in ascending order. It then asks YFSWorkFlowManager
 * for the target status and decrements source rows and adds to target rows through
 * YFS_Order_Release_StatusDBHome, collecting inventory changes, workflow message lines and audit
 * entries as it goes. Read paths filter an order's records against pipeline pickup statuses or
 * query the live or history table. getInteractionsForOrder groups in-range records by a release
 * logical key and renders them as XML shaped by a template.
 */
package com.pelmevel.omp.business.order.status;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import java.util.Set;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.em.server.YCPInboxManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data passed between the move steps travels in the YFSMoveStatusStruct argument, which the
 * helpers read and update in place, and in the order header's changed-statuses map.
 */
public class YFSOrderStatusManager implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns, YFSDatabaseTypes {

	/**
	 * Logger; the beginTimer/endTimer pairs sit in try/finally so the named timers close even when
	 * the method throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderStatusManager.class);

	/**
	 * Resolves an order header, then returns the subset of its status records that match each
	 * filter that is set. The header comes from the header key, else the line key, else the
	 * release key; if none yields one the result is empty. A nonempty oOrderRelStatus replaces the
	 * header's own collections as the source, but a header must still resolve. A void status, line
	 * or release key and a null schedule each disable that filter.
	 */
	private static List getFilteredStatusDetails(YFSContext oEnv, String sOrderHeaderKey, String sOrderLineKey,
			String sOrderReleaseKey, String sStatus, String sLevel, YFS_Order_Line_Schedule oSchedule,
			boolean bIncludeZeroStsQtyLines, List oOrderRelStatus) {
		YFS_Order_Header oOrderHeader = null;
		YFS_Order_Release oOrderRelease = null;
		YFS_Order_Line oOrderLine = null;
		List colStatus = new ArrayList();

		if (!YFCUtils.isVoid(sOrderHeaderKey)) {
			oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, sOrderHeaderKey, null, null);
		}

		if ((oOrderHeader == null) && (!YFCUtils.isVoid(sOrderLineKey))) {
			oOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, sOrderLineKey, null);
			oOrderHeader = oOrderLine.getOrder();
		}

		if ((oOrderHeader == null) && (!YFCUtils.isVoid(sOrderReleaseKey))) {
			oOrderRelease = YFSSuperOrderManager.getOrderRelease(oEnv, null, sOrderReleaseKey, null, null);
			oOrderHeader = oOrderRelease.getOrderHeader();
		}

		if (oOrderHeader == null) {
			return colStatus;
		}

		// Zero-quantity records are added only on request, and only when no explicit list was
		// passed.
		if ((oOrderRelStatus == null) || (oOrderRelStatus.size() <= 0)) {
			colStatus.addAll(oOrderHeader.getStatusCollection());
			if (bIncludeZeroStsQtyLines) {
				colStatus.addAll(oOrderHeader.getZeroQtyStatusCollection());
			}
		} else {
			colStatus.addAll(oOrderRelStatus);
		}

		List colFilteredStatus = new ArrayList();
		YFS_Order_Release_Status oStatus;
		for (int i = 0; i < colStatus.size(); i++) {
			oStatus = (YFS_Order_Release_Status) colStatus.get(i);
			// All four conditions must hold; for example sStatus "S1" with no keys and no schedule
			// keeps every record whose status equals "S1".
			if (((YFCUtils.isVoid(sStatus)) || (YFCUtils.equals(oStatus.getStatus(), sStatus)))
					&& ((YFCUtils.isVoid(sOrderLineKey)) || (YFCUtils.equals(oStatus.getOrder_Line_Key(), sOrderLineKey)))
					&& ((YFCUtils.isVoid(sOrderReleaseKey))
							|| (YFCUtils.equals(oStatus.getOrder_Release_Key(), sOrderReleaseKey))))
				if ((oSchedule == null) || (YFCUtils.equals(oStatus.getOrder_Line_Schedule_Key(),
						oSchedule.getOrder_Line_Schedule_Key()))) {
					colFilteredStatus.add(oStatus);
				}
		}
		return colFilteredStatus;
	}

	/**
	 * Overload that passes no pipeline list.
	 */
	public static List getPickupStatus(YFSContext oEnv, String sOrderHeaderKey, String sOrderLineKey,
			String sOrderReleaseKey, String sStatus, String sLevel, YFS_Order_Line_Schedule oSchedule,
			String sTransactionId) {
		return getPickupStatus(oEnv, sOrderHeaderKey, sOrderLineKey, sOrderReleaseKey, sStatus, sLevel, oSchedule,
				sTransactionId, null);
	}

	/**
	 * Overload that leaves out zero-quantity records and reads the statuses from the order.
	 */
	public static List getPickupStatus(YFSContext oEnv, String sOrderHeaderKey, String sOrderLineKey,
			String sOrderReleaseKey, String sStatus, String sLevel, YFS_Order_Line_Schedule oSchedule,
			String sTransactionId, List colPipeline) {
		return getPickupStatus(oEnv, sOrderHeaderKey, sOrderLineKey, sOrderReleaseKey, sStatus, sLevel, oSchedule,
				sTransactionId, colPipeline, false, null);
	}

	/**
	 * Returns the order's records that the transaction may pick up. It takes the filtered records
	 * and their distinct pipeline keys, then gets the pickup statuses YFSWorkFlowManager reports
	 * for those pipelines and sTransactionId. It keeps only records whose status and pipeline
	 * match one of those, sorted by status in descending order. colPipeline is handed to the
	 * workflow call as given.
	 */
	public static List getPickupStatus(YFSContext oEnv, String sOrderHeaderKey, String sOrderLineKey,
			String sOrderReleaseKey, String sStatus, String sLevel, YFS_Order_Line_Schedule oSchedule,
			String sTransactionId, List colPipeline, boolean bIncludeZeroStsQtyLines, List oOrderRelStatus) {
		List colStatus = getFilteredStatusDetails(oEnv, sOrderHeaderKey, sOrderLineKey, sOrderReleaseKey, sStatus,
				sLevel, oSchedule, bIncludeZeroStsQtyLines, oOrderRelStatus);

		List colPipelineKey = getUniquePipelineList(colStatus);

		List colPipelineStatusStruct = YFSWorkFlowManager.getPickupStatus(oEnv, colPipelineKey, colPipeline,
				sTransactionId);

		colStatus = getValidStatusCollection(colStatus, colPipelineStatusStruct);

		cat.debug("&&&&&&&&&&&&&&&&&&&&SIZE OF PICKUP STATUS:" + colStatus.size());

		return colStatus;
	}

	/**
	 * Moves oMoveStruct.dToMoveQty of the order line out of one or more source statuses into the
	 * workflow's target status and leaves dMovedQty set to the amount moved. When
	 * colInventoryStatus is non-null, this call's inventory entries are appended to it and
	 * matching workflow message lines are built. With bOnlyToStatusUpdateRequired set, no source
	 * records are read.
	 */
	public static void moveStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct) {
		cat.beginTimer("moveStatus");
		try {

			// Cleared so that only this call's inventory changes are copied to colInventoryStatus
			// and turned into message lines at the end.
			oMoveStruct.colTmpInventoryStatus.clear();

			// Kept because the loop below overwrites sFromStatus with each status it visits; after
			// the loop the struct holds the last status it visited.
			String sPassedFromStatus = oMoveStruct.sFromStatus;

			YFS_Order_Release_Status oNextFromStatus = null;
			String sOrderReleaseKey = null;
			if (oMoveStruct.oFromOrderRelease != null) {
				sOrderReleaseKey = oMoveStruct.oFromOrderRelease.getOrder_Release_Key();
			}

			oMoveStruct.dMovedQty = 0;

			if (!oMoveStruct.bOnlyToStatusUpdateRequired) {

				if (oMoveStruct.colStatus == null)
					oMoveStruct.colStatus = new ArrayList();

				double dOrigToMoveQty = oMoveStruct.dToMoveQty;
				double dTotalToMoveQty = 0;
				// Integer.MAX_VALUE as the target lets the loop run until the line has no further
				// source status; the mismatch check below is skipped in this mode.
				if (oMoveStruct.bMoveAllQtyInCollection)
					dTotalToMoveQty = 2147483647;
				else {
					dTotalToMoveQty = oMoveStruct.dToMoveQty;
				}

				double dTotalMovedQty = 0;
				List colLineStatus = null;
				// Restricts the caller's records to this line, and to the source release when one
				// is set; a null release key keeps records of every release.
				colLineStatus = filterStatusCollectionForKeys(oMoveStruct.colStatus, null,
						oMoveStruct.oOrderLine.getOrder_Line_Key(), sOrderReleaseKey);

				cat.debug(">>>>>>>colLineStatus.size(): " + colLineStatus.size());

				cat.debug(">>>>>>>sPassedFromStatus: " + sPassedFromStatus);

				// No source status given: visit the line's statuses in ascending string order,
				// limited to those starting with sBaseFromStatus when it is set, each pass asking
				// for whatever is still unmoved. Example: a request of 5 against 3 in status S1
				// and 4 in S2 moves 3 from S1 on the first pass and 2 from S2 on the second, and
				// the loop stops once 5 is reached.
				if (YFCUtils.isVoid(sPassedFromStatus)) {
					while (((oNextFromStatus = getNextFromStatus(colLineStatus, oNextFromStatus,
							oMoveStruct.sBaseFromStatus)) != null) && ((dTotalToMoveQty > dTotalMovedQty))) {
						cat.debug(">>>>>>>INSIDE THE WHILE LOOP<<<<<<<");

						oMoveStruct.dToMoveQty = dTotalToMoveQty - dTotalMovedQty;

						oMoveStruct.sFromStatus = oNextFromStatus.getStatus();

						oMoveStruct.colFilteredStatus = getFilteredStatusList(oEnv, oMoveStruct, colLineStatus);

						cat.debug(">>>>>>>oMoveStruct.colFilteredStatus.size(): "
								+ oMoveStruct.colFilteredStatus.size());

						dTotalMovedQty += processMoveStatus(oEnv, oMoveStruct);
					}
				} else {
					// A given source status is processed once, with the whole request.
					oMoveStruct.dToMoveQty = dTotalToMoveQty;
					oMoveStruct.colFilteredStatus = getFilteredStatusList(oEnv, oMoveStruct, colLineStatus);

					dTotalMovedQty = processMoveStatus(oEnv, oMoveStruct);
				}

				// The original request is restored because the loop rewrote dToMoveQty with each
				// remaining amount; the exception below reports this restored value as
				// QtyToBeChanged.
				oMoveStruct.dToMoveQty = dOrigToMoveQty;
				oMoveStruct.dMovedQty = dTotalMovedQty;

				cat.debug(">>>>>>>dTotalMovedQty: " + dTotalMovedQty);

				// A partial move is an error unless all quantity was requested, and YFS10131
				// carries the header, line and release keys. Example: asking for 5 when the source
				// records hold 3 in total throws.
				if ((!oMoveStruct.bMoveAllQtyInCollection) && (dTotalToMoveQty != dTotalMovedQty)) {
					YFCException yex = new YFCException("YFS10131");
					yex.setAttribute("OrderHeaderKey", oMoveStruct.oOrderHeader.getOrder_Header_Key());
					yex.setAttribute("OrderLineKey", oMoveStruct.oOrderLine.getOrder_Line_Key());
					if (oMoveStruct.oFromOrderRelease != null)
						yex.setAttribute("OrderReleaseKey", oMoveStruct.oFromOrderRelease.getOrder_Release_Key());
					yex.setAttribute("QtyToBeChanged", String.valueOf(oMoveStruct.dToMoveQty));
					throw yex;
				}
			} else {
				// With an empty source list, processMoveStatus can only add to the target, which
				// it does when sFromStatus is void and a target status is found; the pipeline key
				// must then already be on the struct, since none can be taken from a source
				// record.
				oMoveStruct.colFilteredStatus = new ArrayList();

				cat.debug(">>>>>>>BEFORE processMoveStatus");
				oMoveStruct.dMovedQty = processMoveStatus(oEnv, oMoveStruct);
				cat.debug(">>>>>>>AFTER processMoveStatus");
			}

			// Inventory entries and workflow lines are produced only when the caller supplied
			// colInventoryStatus; colWorkFlowMessageLines must then be non-null.
			if (oMoveStruct.colInventoryStatus != null) {
				oMoveStruct.colInventoryStatus.addAll(oMoveStruct.colTmpInventoryStatus);
				buildWorkFlowMessageLines(oEnv, oMoveStruct);
			}
		} finally {
			cat.endTimer("moveStatus");
		}
	}

	/**
	 * Adds one workflow message line per inventory change of this call, carrying its quantity, its
	 * target status, the line's pipeline key and the header and line keys.
	 */
	private static void buildWorkFlowMessageLines(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct) {

		for (Iterator i = oMoveStruct.colTmpInventoryStatus.iterator(); i.hasNext();) {
			YFSInventoryStatusStruct obj = (YFSInventoryStatusStruct) i.next();
			YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
			oWFMessageLine.setQuantity(obj.dQty);
			oWFMessageLine.setDropStatus(obj.sToOrderStatus);
			oWFMessageLine.setPipelineKey(obj.oOrderLine.getPipeline_Key());

			HashMap mapKeys = new HashMap();
			mapKeys.put("OrderHeaderKey", obj.oOrderHeader.getOrder_Header_Key());
			mapKeys.put("OrderLineKey", obj.oOrderLine.getOrder_Line_Key());
			oWFMessageLine.setKeyMap(mapKeys);

			oMoveStruct.colWorkFlowMessageLines.add(oWFMessageLine);
		}
	}

	/**
	 * Returns the record with the smallest status string strictly above oPreviousStatus's status,
	 * among records whose status starts with sBaseFromStatus (all records when it is void), or
	 * null when none is left. A null previous status compares as "", so the first call returns the
	 * smallest status. Example: with statuses S3, S1 and S2, a previous status of S1 gives S2 and
	 * a previous status of S3 gives null. The comparison is lexical String.compareTo, not numeric.
	 */
	public static YFS_Order_Release_Status getNextFromStatus(List colStatus, YFS_Order_Release_Status oPreviousStatus,
			String sBaseFromStatus) {
		YFS_Order_Release_Status oTempStatus = null;
		YFS_Order_Release_Status oCurrentStatus = null;
		String sPreviousStatus = "";

		if (oPreviousStatus != null) {
			sPreviousStatus = oPreviousStatus.getStatus();
		}

		for (int i = 0; i < colStatus.size(); i++) {
			oTempStatus = (YFS_Order_Release_Status) colStatus.get(i);
			if ((YFCUtils.isVoid(sBaseFromStatus)) || (oTempStatus.getStatus().startsWith(sBaseFromStatus))) {
				// The first record above the previous status seeds the candidate.
				if ((oCurrentStatus == null) && (oTempStatus.getStatus().compareTo(sPreviousStatus) > 0)) {
					oCurrentStatus = oTempStatus;
				}

				// Keeps the smallest qualifying status. A later record replaces the candidate
				// only when it is smaller and still above the previous status.
				if ((oCurrentStatus != null) && (oTempStatus.getStatus().compareTo(oCurrentStatus.getStatus()) < 0)
						&& (oTempStatus.getStatus().compareTo(sPreviousStatus) > 0))
					oCurrentStatus = oTempStatus;
			}
		}
		return oCurrentStatus;
	}

	/**
	 * Keeps records whose header, line and release keys equal the given ones. Only a null argument
	 * disables a key filter, so an empty string is still compared rather than skipped.
	 */
	public static List filterStatusCollectionForKeys(List colFromStatus, String sOrderHeaderKey, String sOrderLineKey,
			String sOrderReleaseKey) {
		YFS_Order_Release_Status oTempStatus = null;
		List colReturnedStatus = new ArrayList();
		for (int i = 0; i < colFromStatus.size(); i++) {
			oTempStatus = (YFS_Order_Release_Status) colFromStatus.get(i);
			if (((sOrderHeaderKey == null) || (YFCUtils.equals(sOrderHeaderKey, oTempStatus.getOrder_Header_Key())))
					&& ((sOrderLineKey == null) || (YFCUtils.equals(sOrderLineKey, oTempStatus.getOrder_Line_Key())))
					&& ((sOrderReleaseKey == null)
							|| (YFCUtils.equals(sOrderReleaseKey, oTempStatus.getOrder_Release_Key()))))
				colReturnedStatus.add(oTempStatus);
		}
		return colReturnedStatus;
	}

	/**
	 * Runs one move step: it finds the target pipeline status, then moves quantity out of
	 * colFilteredStatus when sFromStatus is set. With no source status it instead adds dToMoveQty
	 * to the target, if one was found. It returns the quantity taken from source records, so the
	 * add-only path returns 0. It throws YFS10129 when the header or line is missing.
	 */
	public static double processMoveStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct) {
		double dQtyMoved = 0;
		cat.debug("YFSOrderStatusManager.processMoveStatus---------> Begin");
		if ((oMoveStruct.oOrderHeader == null) || (oMoveStruct.oOrderLine == null)) {
			YFCException yex = new YFCException("YFS10129");
			yex.setAttribute("YFSOrderStatusManager", "moveStatus");
			throw yex;
		}

		// Stored on the struct because the helpers below read its drop status for target records
		// and inventory entries.
		oMoveStruct.oPipelineStatus = getToPipelineStatus(oEnv, oMoveStruct);

		cat.debug(">>>>>>>>>oMoveStruct.oPipelineStatus: " + oMoveStruct.oPipelineStatus);

		if (!YFCUtils.isVoid(oMoveStruct.sFromStatus)) {
			cat.debug(">>>>>>>>>Before moveQtyFromStatus");

			dQtyMoved = moveQtyFromStatus(oEnv, oMoveStruct.colFilteredStatus, oMoveStruct);
		} else if (oMoveStruct.oPipelineStatus != null) {
			cat.debug(">>>>>>>>>Before addQtyToStatus");

			addQtyToStatus(oEnv, oMoveStruct.colFilteredStatus, oMoveStruct);
		}

		// Runs after the updates so it sees the source records' reduced quantities.
		resolveException(oEnv, oMoveStruct);
		return dQtyMoved;
	}

	/**
	 * Builds the condition data for the workflow's drop-status rules: header fields first, then
	 * line fields added into the same buffer, then the target release's fields when that release
	 * has a key.
	 */
	private static YFCDataBuf getConditionBuf(YFSContext oEnv, YFSMoveStatusStruct oMoveStatus) {
		YFCDataBuf oBuf = oMoveStatus.oOrderHeader.getOrderHeaderBuf(oEnv);
		oMoveStatus.oOrderLine.getOrderLineBuf(oEnv, oBuf);
		if ((oMoveStatus.oToOrderRelease != null)
				&& (!YFCUtils.isVoid(oMoveStatus.oToOrderRelease.getOrder_Release_Key()))) {
			oMoveStatus.oToOrderRelease.getOrderReleaseBuf(oEnv, oBuf);
		}
		return oBuf;
	}

	/**
	 * Picks the target status. The pipeline key defaults to that of the first source record and is
	 * written back to the struct, so later steps reuse it. With no explicit sToStatus but a
	 * sToBaseStatus, the workflow derives the drop status from the source status, transaction,
	 * base status and condition data. An explicit sToStatus is registered as a returned status
	 * instead. No pipeline key, or neither target given, yields null.
	 */
	private static YFSPipelineStatusStruct getToPipelineStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct) {
		YFSPipelineStatusStruct oPipelineStatus = null;

		if ((oMoveStruct.colFilteredStatus.size() > 0) && (YFCUtils.isVoid(oMoveStruct.sPipelineKey))) {
			oMoveStruct.sPipelineKey = ((YFS_Order_Release_Status) oMoveStruct.colFilteredStatus.get(0))
					.getPipeline_Key();
		}

		if (!YFCUtils.isVoid(oMoveStruct.sPipelineKey)) {

			if ((YFCUtils.isVoid(oMoveStruct.sToStatus)) && (!YFCUtils.isVoid(oMoveStruct.sToBaseStatus))) {
				oPipelineStatus = YFSWorkFlowManager.getDropStatus(oEnv, oMoveStruct.sFromStatus,
						oMoveStruct.sTransactionId, oMoveStruct.sToBaseStatus, getConditionBuf(oEnv, oMoveStruct),
						oMoveStruct.sPipelineKey, oMoveStruct.colDroppedPipelineStatus, oMoveStruct.colPipeline);
			} else if (!YFCUtils.isVoid(oMoveStruct.sToStatus)) {
				oPipelineStatus = YFSWorkFlowManager.addNewReturnedStatus(oEnv, oMoveStruct.colDroppedPipelineStatus,
						oMoveStruct.sToStatus, oMoveStruct.sPipelineKey);
			}
		}

		return oPipelineStatus;
	}

	/**
	 * True when the record's status starts with sStatus (a null sStatus skips this test) and some
	 * pickup entry has exactly the record's status and pipeline key.
	 */
	public static boolean validStatusRecord(YFS_Order_Release_Status oStatus, String sStatus,
			List colPipelinePickupStatus) {
		boolean bFound = false;
		if ((sStatus != null) && (!oStatus.getStatus().startsWith(sStatus))) {
			return bFound;
		}
		for (int i = 0; i < colPipelinePickupStatus.size(); i++) {
			YFSPipelineStatusStruct oPickup = (YFSPipelineStatusStruct) colPipelinePickupStatus.get(i);
			if ((YFCUtils.equals(oPickup.sDropStatus, oStatus.getStatus()))
					&& (YFCUtils.equals(oPickup.sPipelineKey, oStatus.getPipeline_Key()))) {
				bFound = true;
				break;
			}
		}
		return bFound;
	}

	/**
	 * Keeps each input record that matches a pickup entry on both drop status and pipeline key, at
	 * most once since the inner loop stops at the first match, then sorts the kept records by
	 * descending status.
	 */
	public static List getValidStatusCollection(List colInputStatus, List colPipelinePickupStatus) {
		cat.beginTimer("getValidStatusCollection");
		try {
			List colOutputStatus = new ArrayList();
			for (int i = 0; i < colInputStatus.size(); i++) {
				YFS_Order_Release_Status oInputStatus = (YFS_Order_Release_Status) colInputStatus.get(i);
				for (int j = 0; j < colPipelinePickupStatus.size(); j++) {
					YFSPipelineStatusStruct oPickup = (YFSPipelineStatusStruct) colPipelinePickupStatus.get(j);
					cat.debug(" oPickup (Status,Pipeline) " + oPickup.sDropStatus + "," + oPickup.sPipelineKey);
					cat.debug(" InputStatus (Status,Pipeline) " + oInputStatus.getStatus() + ","
							+ oInputStatus.getPipeline_Key());
					if ((YFCUtils.equals(oPickup.sDropStatus, oInputStatus.getStatus()))
							&& (YFCUtils.equals(oPickup.sPipelineKey, oInputStatus.getPipeline_Key()))) {
						colOutputStatus.add(oInputStatus);
						break;
					}
				}
			}

			Collections.sort(colOutputStatus, new ReverseStatusComparator());

			return colOutputStatus;
		} finally {
			cat.endTimer("getValidStatusCollection");
		}
	}

	/**
	 * True only if the order has status records and every one passes areAllStatusRecordsValid
	 * against the pickup statuses for the order's pipelines and this transaction. When every
	 * status starts with "9000", those records must also match a pickup entry; otherwise records
	 * starting with "9000" pass without a check.
	 */
	public static boolean canAllStatusRecordsbePicked(YFSContext oEnv, YFS_Order_Header oOrder, String sTransactionId) {
		List colInputStatus = oOrder.getStatusCollection();
		List colPipelineKey = getUniquePipelineList(colInputStatus);
		List colPipeline = new ArrayList();
		List colPipelinePickupStatus = YFSWorkFlowManager.getPickupStatus(oEnv, colPipelineKey, colPipeline,
				sTransactionId);

		boolean bAllPickable = false;
		if ((colInputStatus == null) || (colInputStatus.size() == 0)) {
			return false;
		}

		if (orderIsCompletelyCancelled(oEnv, colInputStatus))
			bAllPickable = areAllStatusRecordsValid(colInputStatus, colPipelinePickupStatus, true);
		else {
			bAllPickable = areAllStatusRecordsValid(colInputStatus, colPipelinePickupStatus);
		}
		return bAllPickable;
	}

	/**
	 * True only for a nonempty list in which every status starts with "9000"; the loop stops at
	 * the first status that does not.
	 */
	private static boolean orderIsCompletelyCancelled(YFSContext oEnv, List colInputStatus) {
		if ((colInputStatus == null) || (colInputStatus.size() == 0)) {
			return false;
		}

		boolean bCompletelyCancelled = true;
		for (int i = 0; i < colInputStatus.size(); i++) {
			YFS_Order_Release_Status oInputStatus = (YFS_Order_Release_Status) colInputStatus.get(i);
			if (!oInputStatus.getStatus().startsWith("9000")) {
				bCompletelyCancelled = false;
				break;
			}
		}
		return bCompletelyCancelled;
	}

	/**
	 * Default form, in which records whose status starts with "9000" pass without a pickup match.
	 */
	public static boolean areAllStatusRecordsValid(List colInputStatus, List colPipelinePickupStatus) {
		return areAllStatusRecordsValid(colInputStatus, colPipelinePickupStatus, false);
	}

	/**
	 * Stops at the first record that fails and returns false, while an empty list returns true.
	 * Statuses starting with "1400" always pass. Other records need a pickup entry with the same
	 * status and pipeline key, except statuses starting with "9000" when bIgnoreCancelled is
	 * false, which pass.
	 */
	public static boolean areAllStatusRecordsValid(List colInputStatus, List colPipelinePickupStatus,
			boolean bIgnoreCancelled) {
		boolean bFound = true;
		for (int i = 0; (i < colInputStatus.size()) && (bFound); i++) {
			YFS_Order_Release_Status oInputStatus = (YFS_Order_Release_Status) colInputStatus.get(i);

			bFound = false;

			if (oInputStatus.getStatus().startsWith("1400")) {
				bFound = true;
			} else {
				if ((bIgnoreCancelled) || (!oInputStatus.getStatus().startsWith("9000"))) {
					for (int j = 0; j < colPipelinePickupStatus.size(); j++) {
						YFSPipelineStatusStruct oPickup = (YFSPipelineStatusStruct) colPipelinePickupStatus.get(j);

						if ((!YFCUtils.equals(oPickup.sDropStatus, oInputStatus.getStatus()))
								|| (!YFCUtils.equals(oPickup.sPipelineKey, oInputStatus.getPipeline_Key())))
							continue;
						bFound = true;
						break;
					}
				}
				else
					bFound = true;
			}
		}
		return bFound;
	}

	/**
	 * Distinct pipeline keys of the records, gathered through a HashSet, so the list order is
	 * unspecified and a null key appears at most once.
	 */
	public static List getUniquePipelineList(List colOrderStatus) {
		cat.beginTimer("getUniquePipelineList");
		try {
			HashSet colPipeLineKeySet = new HashSet();

			YFS_Order_Release_Status oStatus = null;
			for (int i = 0; i < colOrderStatus.size(); i++) {
				oStatus = (YFS_Order_Release_Status) colOrderStatus.get(i);
				colPipeLineKeySet.add(oStatus.getPipeline_Key());
				cat.debug(" Pipeline key " + oStatus.getPipeline_Key());
			}

			List colPipeLineKeys = new ArrayList();
			colPipeLineKeys.addAll(colPipeLineKeySet);
			return colPipeLineKeys;
		} finally {
			cat.endTimer("getUniquePipelineList");
		}
	}

	/**
	 * Selects the line's records that can feed the current move step. A record must have the same
	 * line key, the same release when oFromOrderRelease is set, a matching schedule, and a status
	 * exactly equal to sFromStatus. Each selected record's move quantity is reset to 0 before it
	 * is returned.
	 */
	private static List getFilteredStatusList(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
			List masterColFromStatus) {
		cat.beginTimer("getFilteredStatusList");
		try {
			List colFromStatus = new ArrayList();
			YFS_Order_Release_Status oFromStatus = null;
			YFS_Order_Line_Schedule oTempSchedule = null;

			// Reference value for schedules that carry no date; it is rebuilt on each call.
			YFCDate YFS_TIMESTAMP_HIGH_DATE = YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000");

			for (int i = 0; i < masterColFromStatus.size(); i++) {
				oFromStatus = (YFS_Order_Release_Status) masterColFromStatus.get(i);
				if ((YFCUtils.equals(oMoveStruct.oOrderLine.getOrder_Line_Key(), oFromStatus.getOrder_Line_Key()))
						&& ((oMoveStruct.oFromOrderRelease == null) || (YFCUtils.equals(
								oMoveStruct.oFromOrderRelease.getOrder_Release_Key(), oFromStatus.getOrder_Release_Key())))) {
					// An explicit source schedule is matched by key; otherwise
					// oFilterForFromSchedule, if set, is matched attribute by attribute against
					// the record's schedule.
					if (oMoveStruct.oFromSchedule != null) {
						if (!YFCUtils.equals(oMoveStruct.oFromSchedule.getOrder_Line_Schedule_Key(),
								oFromStatus.getOrder_Line_Schedule_Key()))
							continue;
					} else if (oMoveStruct.oFilterForFromSchedule != null) {
						oTempSchedule = oFromStatus.getSchedule(oEnv, false);

						// A record is skipped when any attribute set on the filter disagrees. The
						// tag number must be equal. For the ship-by, expected shipment and
						// expected delivery dates, a dated schedule must have the same date under
						// YFCDateUtils.EQ, and an undated schedule passes only when the filter
						// date equals the high-date value. Filter attributes left null are not
						// checked.
						if (((oMoveStruct.oFilterForFromSchedule.getTag_Number() != null)
								&& (!YFCUtils.equals(oMoveStruct.oFilterForFromSchedule.getTag_Number(),
										oTempSchedule.getTag_Number())))
								|| ((oMoveStruct.oFilterForFromSchedule.getShip_By_Date() != null)
										&& (oTempSchedule.getShip_By_Date() != null) && (!YFCDateUtils.EQ(
										oMoveStruct.oFilterForFromSchedule.getShip_By_Date(),
										oTempSchedule.getShip_By_Date(), false)))
								|| ((oMoveStruct.oFilterForFromSchedule.getShip_By_Date() != null)
										&& (oTempSchedule.getShip_By_Date() == null) && (!YFCDateUtils.EQ(
										oMoveStruct.oFilterForFromSchedule.getShip_By_Date(),
										YFS_TIMESTAMP_HIGH_DATE, false)))
								|| ((oMoveStruct.oFilterForFromSchedule.getExpected_Shipment_Date() != null)
										&& (oTempSchedule.getExpected_Shipment_Date() != null) && (!YFCDateUtils.EQ(
										oMoveStruct.oFilterForFromSchedule.getExpected_Shipment_Date(),
										oTempSchedule.getExpected_Shipment_Date(), false)))
								|| ((oMoveStruct.oFilterForFromSchedule.getExpected_Shipment_Date() != null)
										&& (oTempSchedule.getExpected_Shipment_Date() == null) && (!YFCDateUtils.EQ(
										oMoveStruct.oFilterForFromSchedule.getExpected_Shipment_Date(),
										YFS_TIMESTAMP_HIGH_DATE, false)))
								|| ((oMoveStruct.oFilterForFromSchedule.getExpected_Delivery_Date() != null)
										&& (oTempSchedule.getExpected_Delivery_Date() != null) && (!YFCDateUtils.EQ(
										oMoveStruct.oFilterForFromSchedule.getExpected_Delivery_Date(),
										oTempSchedule.getExpected_Delivery_Date(), false)))
								|| ((oMoveStruct.oFilterForFromSchedule.getExpected_Delivery_Date() != null)
										&& (oTempSchedule.getExpected_Delivery_Date() == null) && (!YFCDateUtils.EQ(
										oMoveStruct.oFilterForFromSchedule.getExpected_Delivery_Date(),
										YFS_TIMESTAMP_HIGH_DATE, false))))
							continue;

					}

					// Status is matched exactly here, unlike the prefix match in
					// getNextFromStatus.
					if (YFCUtils.equals(oMoveStruct.sFromStatus, oFromStatus.getStatus())) {
						oFromStatus.setMoveQty(0);
						colFromStatus.add(oFromStatus);
					}
				}
			}
			return colFromStatus;
		} finally {
			cat.endTimer("getFilteredStatusList");
		}
	}

	/**
	 * Adds the whole dToMoveQty to a target record built without a source record and logs one
	 * inventory entry with no source status. A zero or negative quantity does nothing. It is
	 * called only when oPipelineStatus is set.
	 */
	private static void addQtyToStatus(YFSContext oEnv, List colFromStatus, YFSMoveStatusStruct oMoveStruct) {
		double dRemainingToMoveQty = oMoveStruct.dToMoveQty;
		List colToStatus = new ArrayList();

		if (dRemainingToMoveQty > 0.0)
		{
			YFS_Order_Release_Status oToStatus = getMoveToStatusStruct(oEnv, oMoveStruct, null);
			if (oMoveStruct.colInventoryStatus != null)
			{
				YFSInventoryStatusStruct oInventoryStatus = getInventoryStatusStruct(oEnv, oMoveStruct, null,
						dRemainingToMoveQty);
				oMoveStruct.colTmpInventoryStatus.add(oInventoryStatus);
			}
			oToStatus.setMoveQty(dRemainingToMoveQty);
			updateStatus(oEnv, oMoveStruct, oToStatus, oToStatus.getMoveQty());
		}
	}

	/**
	 * Drains source records in list order until the request is met and returns requested minus
	 * unmoved. Each record gives the smaller of the remaining amount and its own quantity: with 5
	 * requested and records of 3 and 4 it takes 3 then 2 and returns 5, and with records totalling
	 * 3 it returns 3. Decrements are written as the loop goes, but target records are collected
	 * and written only after the loop.
	 */
	private static double moveQtyFromStatus(YFSContext oEnv, List colFromStatus, YFSMoveStatusStruct oMoveStruct) {
		double dRemainingMoveQty = oMoveStruct.dToMoveQty;
		double dMoveQty = 0;
		List colToStatus = new ArrayList();
		for (int i = 0; (i < colFromStatus.size()) && (dRemainingMoveQty > 0.0); i++) {
			YFS_Order_Release_Status oFromStatus = (YFS_Order_Release_Status) colFromStatus.get(i);

			YFS_Order_Release_Status oToStatus = null;

			if (dRemainingMoveQty > oFromStatus.getStatus_Quantity())
				dMoveQty = oFromStatus.getStatus_Quantity();
			else {
				dMoveQty = dRemainingMoveQty;
			}

			dRemainingMoveQty -= dMoveQty;

			// The source row is reduced unless it already sits in the drop status on an unchanged
			// schedule. With no target status and an unchanged schedule the quantity is only
			// removed. The negative move quantity is also stored on the record.
			if ((oMoveStruct.oPipelineStatus == null) || (!YFCUtils.equals(oFromStatus.getStatus(),
					oMoveStruct.oPipelineStatus.sDropStatus)) || (isScheduleChanged(oMoveStruct, oFromStatus))) {
				updateSameStatusRecord(oEnv, oMoveStruct, oFromStatus, -1.0 * dMoveQty);

				oFromStatus.setMoveQty(-1.0 * dMoveQty);
			}

			// A target record is needed when the status or the schedule changes. A record already
			// in the drop status on an unchanged schedule is neither reduced nor given a target,
			// yet its quantity still counts as moved.
			if (((oMoveStruct.oPipelineStatus != null)
					&& (!YFCUtils.equals(oFromStatus.getStatus(), oMoveStruct.oPipelineStatus.sDropStatus)))
					|| (isScheduleChanged(oMoveStruct, oFromStatus))) {
				oToStatus = getMoveToStatusStruct(oEnv, oMoveStruct, oFromStatus);
				oToStatus.setMoveQty(dMoveQty);
				colToStatus.add(oToStatus);
			}

			// One inventory entry for each source record visited, including those not rewritten.
			if (oMoveStruct.colInventoryStatus != null) {
				YFSInventoryStatusStruct oInventoryStatus = getInventoryStatusStruct(oEnv, oMoveStruct, oFromStatus,
						dMoveQty);
				oMoveStruct.colTmpInventoryStatus.add(oInventoryStatus);
			}
		}

		for (int i = 0; i < colToStatus.size(); i++) {
			YFS_Order_Release_Status oToStatus = (YFS_Order_Release_Status) colToStatus.get(i);
			updateStatus(oEnv, oMoveStruct, oToStatus, oToStatus.getMoveQty());
		}
		return oMoveStruct.dToMoveQty - dRemainingMoveQty;
	}

	/**
	 * True only when a target schedule is set and its key differs from the record's schedule key.
	 */
	private static boolean isScheduleChanged(YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus) {
		if ((oMoveStruct.oToSchedule != null) && (!YFCUtils.equals(oFromStatus.getOrder_Line_Schedule_Key(),
				oMoveStruct.oToSchedule.getOrder_Line_Schedule_Key()))) {
			return true;
		}
		return false;
	}

	/**
	 * Describes one quantity change for inventory: source and target status, schedules, ship and
	 * delivery dates, and nodes. Source fields come from the order line when sFromLevel is
	 * "ORDER_LINE" and from oFromOrderRelease otherwise; target fields likewise follow sToLevel
	 * and oToOrderRelease. Schedule dates then override these dates, unless they hold the
	 * high-date value.
	 */
	private static YFSInventoryStatusStruct getInventoryStatusStruct(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
			YFS_Order_Release_Status oFromStatus, double dMoveQty) {
		YFSInventoryStatusStruct oInventoryStatus = new YFSInventoryStatusStruct();
		// Without a source record (the add-only path) the source status and schedule stay unset.
		if (oFromStatus != null) {
			oInventoryStatus.sFromOrderStatus = oFromStatus.getStatus();
			if (oMoveStruct.oFromSchedule != null)
				oInventoryStatus.oFromSchedule = oMoveStruct.oFromSchedule;
			else {
				oInventoryStatus.oFromSchedule = oFromStatus.getSchedule(oEnv, false);
			}
		}

		if (oMoveStruct.oPipelineStatus != null) {
			oInventoryStatus.sToOrderStatus = oMoveStruct.oPipelineStatus.sDropStatus;
		}

		oInventoryStatus.dQty = dMoveQty;
		oInventoryStatus.oOrderHeader = oMoveStruct.oOrderHeader;

		oInventoryStatus.oOrderLine = oMoveStruct.oOrderLine;

		oInventoryStatus.sMoveToProductClass = oMoveStruct.sMoveToProductClass;

		// With no explicit target schedule, the target keeps the source schedule.
		if (oMoveStruct.oToSchedule != null)
			oInventoryStatus.oToSchedule = oMoveStruct.oToSchedule;
		else {
			oInventoryStatus.oToSchedule = oInventoryStatus.oFromSchedule;
		}

		if (YFCUtils.equals("ORDER_LINE", oMoveStruct.sFromLevel)) {
			oInventoryStatus.tFromShipDate = oMoveStruct.oOrderLine.getEarliest_Ship_Date().getYDate();
			oInventoryStatus.sFromShipNode = oMoveStruct.oOrderLine.getShipnode_Key();
			oInventoryStatus.sFromReceiveNode = oMoveStruct.oOrderLine.getReceiving_Node();
			oInventoryStatus.sFromProcureFromNode = oMoveStruct.oOrderLine.getProcure_From_Node();
			oInventoryStatus.tFromDeliveryDate = oMoveStruct.oOrderLine.getEarliest_Delivery_Date().getYDate();
		} else {
			oInventoryStatus.tFromShipDate = oMoveStruct.oFromOrderRelease.getReq_Ship_Date().getYDate();
			oInventoryStatus.sFromShipNode = oMoveStruct.oFromOrderRelease.getShipnode_Key();
			oInventoryStatus.sFromReceiveNode = oMoveStruct.oFromOrderRelease.getReceiving_Node();
			oInventoryStatus.tFromDeliveryDate = oMoveStruct.oFromOrderRelease.getReq_Delivery_Date().getYDate();
			oInventoryStatus.sFromProcureFromNode = oMoveStruct.oOrderLine.getProcure_From_Node();
		}

		if (YFCUtils.equals("ORDER_LINE", oMoveStruct.sToLevel)) {
			oInventoryStatus.tToShipDate = oMoveStruct.oOrderLine.getEarliest_Ship_Date().getYDate();
			oInventoryStatus.sToShipNode = oMoveStruct.oOrderLine.getShipnode_Key();
			oInventoryStatus.sToReceiveNode = oMoveStruct.oOrderLine.getReceiving_Node();
			oInventoryStatus.sToProcureFromNode = oMoveStruct.oOrderLine.getProcure_From_Node();
			oInventoryStatus.tToDeliveryDate = oMoveStruct.oOrderLine.getEarliest_Delivery_Date().getYDate();
		} else {
			oInventoryStatus.tToShipDate = oMoveStruct.oToOrderRelease.getReq_Ship_Date().getYDate();
			oInventoryStatus.sToShipNode = oMoveStruct.oToOrderRelease.getShipnode_Key();
			oInventoryStatus.sToReceiveNode = oMoveStruct.oToOrderRelease.getReceiving_Node();
			oInventoryStatus.tToDeliveryDate = oMoveStruct.oToOrderRelease.getReq_Delivery_Date().getYDate();
			oInventoryStatus.sToProcureFromNode = oMoveStruct.oOrderLine.getProcure_From_Node();
		}

		YFCDate YFS_TIMESTAMP_HIGH_DATE = YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000");

		// A non-zero diffDays against the high-date value means the schedule holds a real date,
		// which then replaces the line or release date; the same test applies to the three blocks
		// below.
		if ((oInventoryStatus.oFromSchedule != null) && (oInventoryStatus.oFromSchedule.getExpected_Shipment_Date() != null)
				&& (oInventoryStatus.oFromSchedule.getExpected_Shipment_Date().diffDays(YFS_TIMESTAMP_HIGH_DATE) != 0)) {
			oInventoryStatus.tFromShipDate = oInventoryStatus.oFromSchedule.getExpected_Shipment_Date().getYDate();
		}

		if ((oInventoryStatus.oFromSchedule != null) && (oInventoryStatus.oFromSchedule.getExpected_Delivery_Date() != null)
				&& (oInventoryStatus.oFromSchedule.getExpected_Delivery_Date().diffDays(YFS_TIMESTAMP_HIGH_DATE) != 0)) {
			oInventoryStatus.tFromDeliveryDate = oInventoryStatus.oFromSchedule.getExpected_Delivery_Date().getYDate();
		}

		if ((oInventoryStatus.oToSchedule != null) && (oInventoryStatus.oToSchedule.getExpected_Shipment_Date() != null)
				&& (oInventoryStatus.oToSchedule.getExpected_Shipment_Date().diffDays(YFS_TIMESTAMP_HIGH_DATE) != 0)) {
			oInventoryStatus.tToShipDate = oInventoryStatus.oToSchedule.getExpected_Shipment_Date().getYDate();
		}

		if ((oInventoryStatus.oToSchedule != null) && (oInventoryStatus.oToSchedule.getExpected_Delivery_Date() != null)
				&& (oInventoryStatus.oToSchedule.getExpected_Delivery_Date().diffDays(YFS_TIMESTAMP_HIGH_DATE) != 0)) {
			oInventoryStatus.tToDeliveryDate = oInventoryStatus.oToSchedule.getExpected_Delivery_Date().getYDate();
		}

		return oInventoryStatus;
	}

	/**
	 * Builds an unsaved target record for the line, with the target release, a schedule key, the
	 * pipeline key and the drop status; oPipelineStatus must be set. The schedule key comes from
	 * the first case that applies: override attributes when no target schedule is set, then the
	 * source record's schedule, then the struct's target schedule.
	 */
	private static YFS_Order_Release_Status getMoveToStatusStruct(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
			YFS_Order_Release_Status oFromStatus) {
		YFS_Order_Release_Status oToStatus = YFS_Order_Release_Status.newInstance(oEnv);
		oToStatus.setOrder_Header_Key(oMoveStruct.oOrderHeader.getOrder_Header_Key());
		oToStatus.setOrder_Line_Key(oMoveStruct.oOrderLine.getOrder_Line_Key());

		if (oMoveStruct.oToOrderRelease != null)
			oToStatus.setOrder_Release_Key(oMoveStruct.oToOrderRelease.getOrder_Release_Key());

		// Override path: it starts from the source record's schedule or a new one, applies each
		// non-null override, and clears the schedule number and key.
		// YFSSuperOrderManager.getAndUpdateScheduleRecord then returns the stored schedule whose
		// key is used. Saving that schedule as oToSchedule makes later calls in the same move take
		// the last branch.
		if ((oMoveStruct.oToSchedule == null) && (oMoveStruct.oToScheduleOverrideAttributes != null)) {
			YFS_Order_Line_Schedule oToSchedule = null;
			if (oFromStatus != null) {
				oToSchedule = oFromStatus.getSchedule();
			}

			if (oToSchedule == null) {
				oToSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
			}

			if (oMoveStruct.oToScheduleOverrideAttributes.getExpected_Shipment_Date() != null) {
				oToSchedule.setExpected_Shipment_Date(oMoveStruct.oToScheduleOverrideAttributes.getExpected_Shipment_Date());
			}

			if (oMoveStruct.oToScheduleOverrideAttributes.getExpected_Delivery_Date() != null) {
				oToSchedule.setExpected_Delivery_Date(oMoveStruct.oToScheduleOverrideAttributes.getExpected_Delivery_Date());
			}

			if (oMoveStruct.oToScheduleOverrideAttributes.getTag_Number() != null) {
				oToSchedule.setTag_Number(oMoveStruct.oToScheduleOverrideAttributes.getTag_Number());
			}

			if (oMoveStruct.oToScheduleOverrideAttributes.getShip_By_Date() != null) {
				oToSchedule.setShip_By_Date(oMoveStruct.oToScheduleOverrideAttributes.getShip_By_Date());
			}

			oToSchedule.setSchedule_No(0L);
			oToSchedule.setOrder_Header_Key(oMoveStruct.oOrderHeader.getOrder_Header_Key());

			oToSchedule.setOrder_Line_Key(oMoveStruct.oOrderLine.getOrder_Line_Key());
			oToSchedule.setOrder_Line_Schedule_Key(null);

			oToSchedule = YFSSuperOrderManager.getAndUpdateScheduleRecord(oEnv, oMoveStruct.oOrderLine, oToSchedule);
			oToStatus.setOrder_Line_Schedule_Key(oToSchedule.getOrder_Line_Schedule_Key());

			oMoveStruct.oToSchedule = oToSchedule;
		} else if ((oMoveStruct.oToSchedule == null) && (oFromStatus != null)) {
			oToStatus.setOrder_Line_Schedule_Key(oFromStatus.getOrder_Line_Schedule_Key());
		} else if (oMoveStruct.oToSchedule != null) {
			oToStatus.setOrder_Line_Schedule_Key(oMoveStruct.oToSchedule.getOrder_Line_Schedule_Key());
		}

		// The source record's pipeline key is used only when the struct has none.
		if ((YFCUtils.isVoid(oMoveStruct.sPipelineKey)) && (oFromStatus != null))
			oToStatus.setPipeline_Key(oFromStatus.getPipeline_Key());
		else {
			oToStatus.setPipeline_Key(oMoveStruct.sPipelineKey);
		}
		oToStatus.setStatus(oMoveStruct.oPipelineStatus.sDropStatus);

		return oToStatus;
	}

	/**
	 * Adds dChangeQty, which is negative for a move out, to the record's Status_Quantity and
	 * writes it, leaving Total_Quantity unchanged. A record without a key first copies all values
	 * from an existing row with the same status, line, release and schedule, if there is one, so
	 * the update hits that row; otherwise it is inserted. Because the record object itself
	 * changes, callers holding it see the new quantity.
	 */
	private static void updateSameStatusRecord(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
			YFS_Order_Release_Status oAdjustStatus, double dChangeQty) {
		String sKey = "";
		if (YFCUtils.isVoid(oAdjustStatus.getOrder_Release_Status_Key())) {
			YFS_Order_Release_Status oTempStatus = checkExistingStatus(oEnv, oAdjustStatus);
			if (oTempStatus != null) {
				oAdjustStatus.copyFrom(oTempStatus);
			}

		}

		oAdjustStatus.setStatus_Quantity(oAdjustStatus.getStatus_Quantity() + dChangeQty);

		if (!YFCUtils.isVoid(oAdjustStatus.getOrder_Release_Status_Key()))
			YFS_Order_Release_StatusDBHome.getInstance().update(oEnv, oAdjustStatus);
		else {
			YFS_Order_Release_StatusDBHome.getInstance().insert(oEnv, oAdjustStatus);
		}

		if (oMoveStruct.oOrderHeader.getChangedStatuses() != null)
			addAuditStatus(oEnv, oMoveStruct, oAdjustStatus, dChangeQty);
	}

	/**
	 * Adds dChangeQty to the target row, found by the record's own key or by an existing row with
	 * the same status, line, release and schedule. An existing row is re-read with a lock and both
	 * Status_Quantity and Total_Quantity grow, so 4 plus 3 gives 7. Without one, a copy of the
	 * record is inserted with both quantities set to dChangeQty.
	 */
	private static void updateStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
			YFS_Order_Release_Status oAdjustStatus, double dChangeQty) {
		String sKey = "";

		if (YFCUtils.isVoid(oAdjustStatus.getOrder_Release_Status_Key())) {
			YFS_Order_Release_Status oTempStatus = checkExistingStatus(oEnv, oAdjustStatus);
			if (oTempStatus != null) {
				sKey = oTempStatus.getOrder_Release_Status_Key();
			}
		} else {
			sKey = oAdjustStatus.getOrder_Release_Status_Key();
		}

		if (!YFCUtils.isVoid(sKey)) {
			YFS_Order_Release_Status oUpdateStatus = YFS_Order_Release_StatusDBHome.getInstance()
					.selectWithPKForUpdWait(oEnv, sKey);
			oUpdateStatus.setStatus_Quantity(oUpdateStatus.getStatus_Quantity() + dChangeQty);

			oUpdateStatus.setTotal_Quantity(oUpdateStatus.getTotal_Quantity() + dChangeQty);

			YFS_Order_Release_StatusDBHome.getInstance().update(oEnv, oUpdateStatus);

			if (oMoveStruct.oOrderHeader.getChangedStatuses() != null)
				addAuditStatus(oEnv, oMoveStruct, oUpdateStatus, dChangeQty);
		}
		else {
			YFS_Order_Release_Status oInsertStatus = YFS_Order_Release_Status.newInstance(oEnv);

			oInsertStatus.copyFrom(oAdjustStatus);
			oInsertStatus.setStatus_Quantity(dChangeQty);
			oInsertStatus.setTotal_Quantity(dChangeQty);

			YFS_Order_Release_StatusDBHome.getInstance().insert(oEnv, oInsertStatus);

			if (oMoveStruct.oOrderHeader.getChangedStatuses() != null)
				addAuditStatus(oEnv, oMoveStruct, oInsertStatus, dChangeQty);
		}
	}

	/**
	 * Records the change in the header's changed-statuses map, keyed by the record's status key;
	 * an entry already there has its changed quantity overwritten with this latest change, not
	 * summed.
	 */
	private static void addAuditStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
			YFS_Order_Release_Status oAuditStatus, double dChangeQty) {
		if (oMoveStruct.oOrderHeader.getChangedStatuses() != null) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) oMoveStruct.oOrderHeader.getChangedStatuses()
					.get(oAuditStatus.getOrder_Release_Status_Key());
			if (oStatus != null) {
				oStatus.setChangedQty(dChangeQty);
			} else {
				oAuditStatus.setChangedQty(dChangeQty);

				oMoveStruct.oOrderHeader.getChangedStatuses().put(oAuditStatus.getOrder_Release_Status_Key(),
						oAuditStatus);
			}
		}
	}

	/**
	 * Looks up the row with the same status, line, release and schedule. A void release key
	 * matches a space or NULL column and a void schedule key matches a single space, so unsaved
	 * records without these keys still find their row. A null result is treated by callers as a
	 * reason to insert.
	 */
	private static YFS_Order_Release_Status checkExistingStatus(YFSContext oEnv, YFS_Order_Release_Status oStatus) {
		PLTQueryBuilder qry = new PLTQueryBuilder();

		qry.appendString("STATUS", "=", oStatus.getStatus());

		qry.appendAND().appendString("ORDER_LINE_KEY", "=", oStatus.getOrder_Line_Key());
		if (YFCUtils.isVoid(oStatus.getOrder_Release_Key())) {
			qry.appendAND().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("ORDER_RELEASE_KEY"));
		}
		else {
			qry.appendAND().appendString("ORDER_RELEASE_KEY", "=", oStatus.getOrder_Release_Key());
		}

		if (YFCUtils.isVoid(oStatus.getOrder_Line_Schedule_Key())) {
			qry.appendAND().appendString("ORDER_LINE_SCHEDULE_KEY", "=", " ");
		}
		else {
			qry.appendAND().appendString("ORDER_LINE_SCHEDULE_KEY", "=", oStatus.getOrder_Line_Schedule_Key());
		}

		YFS_Order_Release_Status oNewStatus = YFS_Order_Release_StatusDBHome.getInstance().selectWithWhere(oEnv, qry);

		return oNewStatus;
	}

	/**
	 * Tests containment rather than equality: true when fromStatus occurs anywhere in toStatus, so
	 * "X1300.10" contains "1300". An empty toStatus with a nonempty fromStatus gives false.
	 */
	private static boolean bStatusEqualTo(YFSContext oEnv, String toStatus, String fromStatus) {
		boolean bFound = true;
		if (toStatus.indexOf(fromStatus) == -1) {
			bFound = false;
			return bFound;
		}
		return bFound;
	}

	/**
	 * After a move, auto-resolves the line's BACKORDER exception when a source status is set and
	 * the source records now hold zero or less. A source status containing "1300" or "1400"
	 * triggers it only if the target status does not contain the same code. One containing "1100"
	 * always triggers it, and others never do. The checks run in that order, so only the first
	 * matching code counts.
	 */
	private static void resolveException(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct) {
		String sFromStatus = oMoveStruct.sFromStatus;

		YFSPipelineStatusStruct oPipelineStatus = oMoveStruct.oPipelineStatus;

		String sOrderLineKey = oMoveStruct.oOrderLine.getOrder_Line_Key();
		List colFromStatus = oMoveStruct.colFilteredStatus;
		// The filtered records were reduced in place by updateSameStatusRecord, so this sum is the
		// quantity left after the move.
		double qtyInStatus = getQtyForStatus(colFromStatus);
		String sToStatus;
		if (YFCUtils.isVoid(sFromStatus))
			return;
		if (qtyInStatus > 0.0) {
			return;
		}
		sToStatus = "";
		if (oPipelineStatus != null)
			sToStatus = oPipelineStatus.sDropStatus;
		if (bStatusEqualTo(oEnv, sFromStatus, "1300")) {
			if (bStatusEqualTo(oEnv, sToStatus, "1300")) {
				return;
			}
			resolveBackOrderException(oEnv, sOrderLineKey, "OrderLineKey", "BACKORDER");
		}
		else if (bStatusEqualTo(oEnv, sFromStatus, "1400")) {
			if (bStatusEqualTo(oEnv, sToStatus, "1400")) {
				return;
			}
			resolveBackOrderException(oEnv, sOrderLineKey, "OrderLineKey", "BACKORDER");
		}
		else if (bStatusEqualTo(oEnv, sFromStatus, "1100")) {
			resolveBackOrderException(oEnv, sOrderLineKey, "OrderLineKey", "BACKORDER");
		}
	}

	/**
	 * Passes the key name and value, the exception type and AutoResolved=Y to
	 * YCPInboxManager.resolveException.
	 */
	private static void resolveBackOrderException(YFSContext oEnv, String sKey, String sKeyName, String sException)
	{
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append(sKeyName, sKey);
		oBuf.append("ExceptionType", sException);
		oBuf.append("AutoResolved", "Y");
		YCPInboxManager.resolveException(oEnv, oBuf);
	}

	/**
	 * Lists status records that match the clause from getWhereClauseForStatus, ordered by header,
	 * line, release, status and schedule key. It reads the live table, or the history table when
	 * bReadFromHistory is set. The Integer.MAX_VALUE row limit means no practical cap, and with no
	 * filter at all every row is listed.
	 */
	public static List getStatusTrail(YFSContext oEnv, String sOrderHeaderKey, String sOrderLineKey,
			String sOrderReleaseKey, String sStatus, boolean bReadFromHistory, String sLevel,
			YFS_Order_Line_Schedule oSchedule) {
		cat.beginTimer("getStatusTrail");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose(sOrderHeaderKey + " : " + sOrderLineKey + " : " + sOrderReleaseKey);
		}
		try {
			PLTQueryBuilder sLineWhere = new PLTQueryBuilder();
			List colStatus;
			PLTQueryBuilder sWhere = getWhereClauseForStatus(oEnv, sLevel, sOrderHeaderKey, sOrderLineKey,
					sOrderReleaseKey, sStatus, oSchedule);
			if (sWhere.hasQueryAdded()) {
				sLineWhere.appendQueryBuilder(sWhere);
			}
			sLineWhere
					.appendOrderBy(" ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, STATUS, ORDER_LINE_SCHEDULE_KEY ");

			if (!bReadFromHistory)
				colStatus = YFS_Order_Release_StatusDBHome.getInstance()
						.listWithWhere(oEnv, sLineWhere, 2147483647);
			else {
				colStatus = YFS_Order_Release_Status_HDBHome.getInstance()
						.listWithWhere(oEnv, sLineWhere, 2147483647);
			}

			return colStatus;
		} finally {
			cat.endTimer("getStatusTrail");
		}
	}

	/**
	 * Sums Status_Quantity over the records; an empty list gives 0.
	 */
	static double getQtyForStatus(List colFromStatus) {
		double qty = 0;
		for (Iterator i = colFromStatus.iterator(); i.hasNext();) {
			YFS_Order_Release_Status obj = (YFS_Order_Release_Status) i.next();
			qty += obj.getStatus_Quantity();
		}
		return qty;
	}

	/**
	 * Builds the filter, putting AND only after a condition already added. The header key is used
	 * when set. Levels "ORDER_LINE" and "ORDER_RELEASE_LINE" add a line-key condition, and
	 * "ORDER_RELEASE" and "ORDER_RELEASE_LINE" add a release-key condition, where a void line key
	 * matches a space and a void release key a space or NULL. Example: level "ORDER_RELEASE_LINE"
	 * with header H, no line key and release R gives ORDER_HEADER_KEY = H AND ORDER_LINE_KEY = ' '
	 * AND ORDER_RELEASE_KEY = R.
	 */
	private static PLTQueryBuilder getWhereClauseForStatus(YFSContext oEnv, String sLevel, String sOrderHeaderKey,
			String sOrderLineKey, String sOrderReleaseKey, String sStatus, YFS_Order_Line_Schedule oSchedule) {
		PLTQueryBuilder sLineWhere = new PLTQueryBuilder(false);
		if (!YFCUtils.isVoid(sOrderHeaderKey)) {
			if (sLineWhere.hasQueryAdded()) {
				sLineWhere.appendAND();
			}

			sLineWhere.appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
		}

		if ((YFCUtils.equals("ORDER_LINE", sLevel)) || (YFCUtils.equals("ORDER_RELEASE_LINE", sLevel))) {
			if (sLineWhere.hasQueryAdded()) {
				sLineWhere.appendAND();
			}

			if (!YFCUtils.isVoid(sOrderLineKey)) {
				sLineWhere.appendString("ORDER_LINE_KEY", "=", sOrderLineKey);
			}
			else
				sLineWhere.appendString("ORDER_LINE_KEY", "=", " ");
		}

		if ((YFCUtils.equals("ORDER_RELEASE", sLevel)) || (YFCUtils.equals("ORDER_RELEASE_LINE", sLevel))) {
			if (sLineWhere.hasQueryAdded()) {
				sLineWhere.appendAND();
			}

			if (!YFCUtils.isVoid(sOrderReleaseKey)) {
				sLineWhere.appendString("ORDER_RELEASE_KEY", "=", sOrderReleaseKey);
			}
			else
				sLineWhere.appendSpace().append(YSCExecuteSqlUtil.makeEqSpaceOrIsNull("ORDER_RELEASE_KEY"))
						.appendSpace();
		}

		if (!YFCUtils.isVoid(sStatus)) {
			if (sLineWhere.hasQueryAdded()) {
				sLineWhere.appendAND();
			}

			sLineWhere.appendString("STATUS", "=", sStatus);
		}

		// A schedule without a key matches a single-space column.
		if (oSchedule != null) {
			if (sLineWhere.hasQueryAdded()) {
				sLineWhere.appendAND();
			}

			if (!YFCUtils.isVoid(oSchedule.getOrder_Line_Schedule_Key()))
				sLineWhere.appendString("ORDER_LINE_SCHEDULE_KEY", "=", oSchedule.getOrder_Line_Schedule_Key());
			else {
				sLineWhere.appendString("ORDER_LINE_SCHEDULE_KEY", "=", " ");
			}
		}
		return sLineWhere;
	}

	/**
	 * Orders status records by descending status string, by swapping the arguments passed to
	 * YFCUtils.compareStrings.
	 */
	static class ReverseStatusComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			if ((!(o1 instanceof YFS_Order_Release_Status)) && ((o2 instanceof YFS_Order_Release_Status))) {
				return -1;
			}
			YFS_Order_Release_Status ofirstStatus = (YFS_Order_Release_Status) o1;
			YFS_Order_Release_Status osecondStatus = (YFS_Order_Release_Status) o2;
			String Status1 = ofirstStatus.getStatus();
			String Status2 = osecondStatus.getStatus();

			return YFCUtils.compareStrings(Status2, Status1);
		}
	}

	/**
	 * Groups records by order line key, keeping input order within each list.
	 */
	public static Map formLinekeyOrdRelStatusMap(List ordRelStatusList) {
		Map lineKeyORSMap = new HashMap();
		for (Iterator i = ordRelStatusList.iterator(); i.hasNext();) {
			YFS_Order_Release_Status ors = (YFS_Order_Release_Status) i.next();
			String sLineKey = ors.getOrder_Line_Key();
			if (!lineKeyORSMap.containsKey(sLineKey)) {
				lineKeyORSMap.put(sLineKey, new ArrayList());
			}
			List orsList = (List) lineKeyORSMap.get(sLineKey);
			orsList.add(ors);
			lineKeyORSMap.put(sLineKey, orsList);
		}
		return lineKeyORSMap;
	}
	
	/**
	 * One order line's share of an interaction: its quantity, schedule, release logical key and
	 * earliest possible ship date, built from one status record. An instance may also stand for a
	 * bundle parent line, linked from its components.
	 */
	private static class InteractionLine {
		private double dQty;

		private String sKey;
		private String sReleaseLogicalKey;
		private YFS_Order_Line oLine;
		private YFS_Order_Line_Schedule oSchedule;
		private YTimestamp tsEarliestShipDate;
		private InteractionLine oParentInteractionLine; 
		
		/**
		 * Attribute names appended to every release logical key; sharing this one static set gives
		 * every line the same segment order.
		 */
		public static Set<String> setRequiredAttributes = new HashSet<String>();
		
		static{
		  setRequiredAttributes.add("ItemGroupCode");
		  setRequiredAttributes.add("DeliveryMethod");
		  setRequiredAttributes.add("ShipNode");
		  setRequiredAttributes.add("ExpectedShipmentDate");
		}
	
		/**
		 * Uses the record's own order line.
		 */
		public InteractionLine(YFSContext ctx, YFS_Order_Release_Status oStatus) {
		  this(ctx, oStatus, oStatus.getOrderLine());
		}
		
		/**
		 * The line may differ from the record's line, as for a bundle parent; quantity and
		 * schedule still come from the status record.
		 */
		public InteractionLine(YFSContext ctx, YFS_Order_Release_Status oStatus, YFS_Order_Line oOrderLine){
          dQty = 0;
          sKey = "";
          sReleaseLogicalKey = null;
          oLine = null;
          oSchedule = null;
          tsEarliestShipDate = null;
          oParentInteractionLine = null;
			sKey = oOrderLine.getOrder_Line_Key();
			oLine = oOrderLine;
			dQty = oStatus.getStatus_Quantity();
			oSchedule = oStatus.getSchedule();
            // Starts from the base key given by YFSScheduleUpdate, then appends "::" and each
            // required attribute. Each attribute is read from the schedule when the schedule type
            // defines it, otherwise from the line when the line type does; one that neither
            // defines adds nothing. Example: base K with all four found gives K::v1::v2::v3::v4.
            sReleaseLogicalKey = YFSScheduleUpdate.getReleaseLogicalKey(ctx, oLine);
            // Append the required attributes, taken from the schedule if it has them, else from the line
            for(String sAttr : setRequiredAttributes){
              Class sAttrType = YFS_Order_Line_Schedule.getAttributeType(sAttr);
              if(sAttrType != null){
                sReleaseLogicalKey = sReleaseLogicalKey + "::" + oSchedule.getAttrForXMLName(sAttr);
                continue;
              }
              sAttrType = YFS_Order_Line.getAttributeType(sAttr);
              if(sAttrType != null){
                sReleaseLogicalKey = sReleaseLogicalKey + "::" + oLine.getAttrForXMLName(sAttr);
              }
            }

			// The earliest ship date is set only when the schedule names a ship node, and
			// otherwise stays null. It starts from the product availability date, raised to the
			// database date when that date is earlier. It then passes through the node's shipping
			// calendar, with its end-of-shift setting being "Y", to give the next possible ship
			// timestamp.
			if (!YFCCommon.isVoid(oSchedule.getShip_Node())) {
                YCPAddressData oData = new YCPAddressData();
                oData.setCarrier(oLine.getScac());
                oData.setCarrier_Service_Code(oLine.getCarrier_Service_Code());
                oData.setRecvNode(oSchedule.getReceiving_Node());
                oData.setShipNode(oSchedule.getShip_Node());
                oData.setShipToPersonInfo(oLine.getShipToAddress());
                YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode( ctx, oSchedule.getShip_Node());
                YTimestamp tsDateToConsider = oSchedule.getProduct_Availability_Date();
                if(YFCDateUtils.LT(tsDateToConsider,ctx.getDBDate(),true))
                  tsDateToConsider = ctx.getDBDate();
                
                tsEarliestShipDate = YFSTransitTimeAndDateCalculator.getNextPossibleShipTS( ctx,
                        oData, oShipNode.getShippingCalendar(), YFCCommon
                                .equals("Y", oShipNode.getUse_End_Of_Shift_Time()),
                                tsDateToConsider);
			}
				
							
		}
		
		public String getReleaseLogicalKey(){
			return sReleaseLogicalKey;
		}
		
		public int hashCode() {
			return sKey.hashCode();
		}
		public String getKey() {
			return sKey;
		}
		public double getQuantity() {
			return dQty;
		}
		/**
		 * Absorbs another status record of the same line: quantities add, and the other's earliest
		 * ship date replaces this one when this one is earlier under YFCDateUtils.LT, so the later
		 * date is kept.
		 */
		public void mergeLine(InteractionLine that) {
			dQty += that.getQuantity();
            if(YFCDateUtils.LT(this.getEarliestShipDate(),that.getEarliestShipDate(), true) )
                tsEarliestShipDate = that.getEarliestShipDate();
		}
		public YTimestamp getEarliestShipDate() {
		  return tsEarliestShipDate;
		}
		
		/**
		 * Falls back to the order's SCAC when the line has none; the carrier service code and
		 * ship-to address below follow the same line-then-order rule.
		 */
		public String getCarrier() {
		  if(YFCCommon.isVoid( oLine.getScac()))
		    return oLine.getOrder().getScac();
		  return oLine.getScac();
		}
		
		public String getCarrierServiceCode() {
          if(YFCCommon.isVoid( oLine.getCarrierServiceCode()))
            return oLine.getOrder().getCarrierServiceCode();
          return oLine.getCarrierServiceCode();
        }

		public YTimestamp getExpectedDeliveryDate() {
		  return oSchedule.getExpected_Delivery_Date();
        }

        public YTimestamp getExpectedShipmentDate() {
          return oSchedule.getExpected_Shipment_Date();
        }

        public String getDeliveryMethod() {
          return oLine.getDelivery_Method();
        }

        public String getItemGroupCode() {
          return oLine.getItem_Group_Code();
        }

        public String getLevelOfService() {
          return oLine.getActualLevelOfService();
        }

        public String getShipNode() {
          return oSchedule.getShip_Node();
        }

        public YFS_Person_Info getShipToAddress() {
          if(oLine.getPersonInfoShipTo() != null)
            return oLine.getPersonInfoShipTo();
          return oLine.getOrder().getPersonInfoShipTo();
        }

        public YFS_Order_Line getOrderLine() {
            return oLine;
        }

        /**
         * Line XML from the template plus Quantity and EarliestShipDate; a null or attribute-less
         * template includes both, and a null ship date is left out.
         */
        public YFCElement getXML(YFCDocument out, YFCElement template, String sName) {
          YFCElement elemReturn = oLine.getXML(out, template, sName);
          boolean bIncludeAll = template != null ? template.getAttributes().size() == 0 : true;
          if(bIncludeAll || template.hasAttribute("Quantity"))
            elemReturn.setQtyAttribute("Quantity", getQuantity());
          if((bIncludeAll || template.hasAttribute("EarliestShipDate")) && getEarliestShipDate() != null)
            elemReturn.setAttribute("EarliestShipDate", getEarliestShipDate());

          return elemReturn;
        }

        public boolean isBundleComponent(){
          return oLine.isBundleComponent();
        }
        
        /**
         * Prefers the linked parent interaction line's key, else the line's bundle parent order
         * line key.
         */
        public String getBundleParentInteractionLineKey(){
          if(oParentInteractionLine != null){
            return oParentInteractionLine.getKey();
          }
          return oLine.getBundle_Parent_Order_Line_Key();
        }

        public void setQuantity(double dQty2) {
          dQty = dQty2;
        }

        public void setBundleParent(InteractionLine interParent) {
          oParentInteractionLine = interParent;
        }

        /**
         * Line value first, else the value from the item details.
         */
        public String getBundleFulfillmentMode() {
          if(!YFCCommon.isVoid(oLine.getBundle_Fulfillment_Mode()))
            return oLine.getBundle_Fulfillment_Mode();
          return oLine.getItemDetails(false).getBundle_Fulfillment_Mode();
        }
	}


    /**
     * Lines sharing one release logical key, held by order line key; a second record of a line
     * already held is merged into that line.
     */
    private static class Interaction{
      public int hashCode() {
        return sReleaseLogicalKey.hashCode();
      }

      private Map<String, InteractionLine> mapLines = new HashMap<String, InteractionLine>();
      private String sReleaseLogicalKey = "";
      private YFS_Order_Header oOrder = null;

      public Interaction(YFS_Order_Header order, InteractionLine line) {
        oOrder = order;
        mapLines.put(line.getKey(), line);
        sReleaseLogicalKey = line.getReleaseLogicalKey();
      }

      public String getReleaseLogicalKey(){
        return sReleaseLogicalKey;
      }
      
      /**
       * Accepts only a line with the same release logical key, and otherwise returns false without
       * changing anything.
       */
      public boolean addLine(InteractionLine line){
        if(YFCCommon.equals(getReleaseLogicalKey(), line.getReleaseLogicalKey())){
          InteractionLine existingLine = mapLines.get(line.getKey());
          if (existingLine == null) {
            mapLines.put(line.getKey(), line);
          } else {
            existingLine.mergeLine(line);
          }
          return true;
        }
        return false;
      }

      /**
       * First value in HashMap iteration order, so when there are several lines, which one
       * supplies the interaction's header attributes is not fixed.
       */
      public InteractionLine getPrimaryLine(){
        if( mapLines.size() > 0){
          return mapLines.values().iterator().next();
        }
        return null;
      }

      /**
       * Header attributes come from the primary line and are written when the template is null,
       * has no attributes, or names them. PersonInfoShipTo is added only when the template has
       * that child element, and the line list follows.
       */
      public YFCElement getXML(YFCDocument out, YFCElement template, String sName) {
        YFCElement elemReturn = out.createElement(sName);
        boolean bIncludeAll = template == null ? true :  template.getAttributes().size() == 0;
        InteractionLine primaryLine = getPrimaryLine();
        if(primaryLine != null){
          if(bIncludeAll || template.hasAttribute("Carrier"))
            elemReturn.setAttribute("Carrier", primaryLine.getCarrier());
          if(bIncludeAll || template.hasAttribute("CarrierServiceCode"))
            elemReturn.setAttribute("CarrierServiceCode", primaryLine.getCarrierServiceCode());
          if(bIncludeAll || template.hasAttribute("DeliveryDate"))
            elemReturn.setAttribute("DeliveryDate", primaryLine.getExpectedDeliveryDate());
          if(bIncludeAll || template.hasAttribute("DeliveryMethod"))
            elemReturn.setAttribute("DeliveryMethod", primaryLine.getDeliveryMethod());
          if(bIncludeAll || template.hasAttribute("ItemGroupCode"))
            elemReturn.setAttribute("ItemGroupCode", primaryLine.getItemGroupCode());
          if(bIncludeAll || template.hasAttribute("LevelOfService"))
            elemReturn.setAttribute("LevelOfService", primaryLine.getLevelOfService());
          if(bIncludeAll || template.hasAttribute("Node"))
            elemReturn.setAttribute("Node", primaryLine.getShipNode());
          if(bIncludeAll || template.hasAttribute("ShipDate"))
            elemReturn.setAttribute("ShipDate", primaryLine.getExpectedShipmentDate());
          YFCElement templateShipTo = template != null ? template.getChildElement("PersonInfoShipTo") : null;
          if(templateShipTo != null && primaryLine.getShipToAddress() != null){
            YFCElement elemShipTo = primaryLine.getShipToAddress().getXML(out, templateShipTo, "PersonInfoShipTo");
            elemReturn.appendChild(elemShipTo);
          }
        }
        getLineListXML(out, elemReturn, template);

        return elemReturn;
      }

      /**
       * OrderLines is emitted only when the template has it, with TotalNumberOfRecords on request
       * and the lines themselves only when an OrderLine template exists.
       */
      protected void getLineListXML(YFCDocument out, YFCElement elemInteraction,
          YFCElement template) {
        YFCElement templateLineList = template != null ? template.getChildElement("OrderLines") : null;
        YFCElement templateLine = templateLineList != null ? templateLineList.getChildElement("OrderLine") : null;
        if(templateLineList != null){
          YFCElement elemLineList = elemInteraction.createChild("OrderLines");
          if(templateLineList.hasAttribute("TotalNumberOfRecords")){
            elemLineList.setAttribute("TotalNumberOfRecords", mapLines.size());
          }
          if(templateLine != null){
            for(InteractionLine line : mapLines.values()){
              YFCElement elemLine = line.getXML(out, templateLine, "OrderLine");
              elemLineList.appendChild(elemLine);
            }
          }
        }
      }

      /**
       * Looks up by line key; used to find a bundle parent that is already built.
       */
      public InteractionLine getLine(String bundleParentInteractionLineKey) {
        return mapLines.get(bundleParentInteractionLineKey);
      }

    }

    /**
     * Groups the order's status records into interactions keyed by release logical key. A record
     * qualifies when its status is at least sInclusiveFromStatus and below sExclusiveToStatus
     * (string comparison) and its line is in listOrderLineKeys, where an empty list accepts all
     * lines. Records out of range are removed only from the local copy, not from the order.
     */
    private static Map<String, Interaction> getInteractionsForStatuses(YFSContext ctx, YFS_Order_Header oOrder,
        List<String> listOrderLineKeys, String sInclusiveFromStatus,
        String sExclusiveToStatus) {
      List<YFS_Order_Release_Status> listStatusesToConsider = new ArrayList<YFS_Order_Release_Status>();
      listStatusesToConsider.addAll(oOrder.getStatusCollection());

      Map<String,Interaction> mapInteractions = new HashMap<String, Interaction>();
      Map<String,InteractionLine> mapLines = new HashMap<String,InteractionLine>();
      for(Iterator i = listStatusesToConsider.iterator();i.hasNext();){
        YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next();
        if(oStatus.getStatus().compareTo(sInclusiveFromStatus) >= 0 &&
            oStatus.getStatus().compareTo(sExclusiveToStatus) < 0 &&
            (listOrderLineKeys.isEmpty() || listOrderLineKeys.contains(oStatus.getOrder_Line_Key()))){
           
          InteractionLine interLine = new InteractionLine(ctx, oStatus);
          if(cat.isDebugEnabled())
        	  cat.debug("Release Logical Key >> "+interLine.getReleaseLogicalKey() );
          
          mapLines.put(interLine.getKey(), interLine);
          // Records with the same logical key join one interaction, and repeat records of one line
          // merge their quantities there.
          Interaction inter = mapInteractions.get(interLine.getReleaseLogicalKey());
          if (inter == null) {
            inter = new Interaction( oOrder, interLine);
            mapInteractions.put(inter.getReleaseLogicalKey(), inter);
          } else {
            inter.addLine(interLine);
          }
          // A bundle component yields a parent line whose quantity is the component quantity
          // divided by the kit quantity, keeping the lowest value across components. Components of
          // 6 with kit 2 and of 4 with kit 1 give a parent of 3.
          if(interLine.isBundleComponent()){
            if(interLine.getOrderLine().getKit_Qty() == null){
              // Without a kit quantity the bundle parent is not considered
              continue;  
            }
            double dQty = interLine.getQuantity() / interLine.getOrderLine().getKit_Qty();
            InteractionLine interParent = inter.getLine(interLine.getBundleParentInteractionLineKey());
            if(interParent == null){
              // The new parent is built from the component's status record with the parent line.
              // It joins the interaction only for fulfillment mode "02" or "01", and only when its
              // own logical key matches. A parent left out is not found by later components, which
              // then build their own.
              interParent = new InteractionLine( ctx, oStatus, interLine.getOrderLine().getBundleParentLine());
              interParent.setQuantity(dQty);
              if(YFCCommon.equals(interParent.getBundleFulfillmentMode(),"02") ||
                  YFCCommon.equals(interParent.getBundleFulfillmentMode(),"01")){
                inter.addLine(interParent);
              }
            } else {
              if(YFCDoubleUtils.lessThan(dQty,interParent.getQuantity()))
                interParent.setQuantity(dQty); //set to lowest value;
            }
            interLine.setBundleParent(interParent);
          }
        } else {
          i.remove();
        }
      }
      
      return mapInteractions;
    }

    /**
     * Loads the order from EnterpriseCode, OrderNo, OrderHeaderKey and DocumentType and returns an
     * Order element holding its interactions from MinStatusToConsider (inclusive) up to
     * MaxStatusToConsider (exclusive). Both bounds are required, else YCP0235 is thrown. Optional
     * OrderLines in the input restrict the lines, and each must resolve by key or by prime and sub
     * line numbers, else LineDoesNotExist is thrown.
     */
    public static YFCDocument getInteractionsForOrder(YFSContext ctx, YFCDocument docInput,
        YFCDocument docTemplate) {
      YFCElement elemInput = docInput.getDocumentElement();
      YFCElement elemTemplate = docTemplate.getDocumentElement();
      YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader( ctx,
          elemInput.getAttribute("EnterpriseCode"), elemInput.getAttribute("OrderNo"),
          elemInput.getAttribute("OrderHeaderKey"), null, elemInput.getAttribute("DocumentType"));
      String sStart = elemInput.getAttribute("MinStatusToConsider");
      String sEnd = elemInput.getAttribute("MaxStatusToConsider");
      if(YFCCommon.isVoid(sStart) || YFCCommon.isVoid(sEnd)){
        YFCException ex = new YFCException("YCP0235");
        ex.setAttribute("MinStatusToConsider", sStart);
        ex.setAttribute("MaxStatusToConsider", sEnd);
        throw ex;
      }
      List listLines = new ArrayList();
      if(elemInput.getChildElement("OrderLines") != null){
        for(Iterator iter = elemInput.getChildElement("OrderLines").getChildren(); iter.hasNext();){
          YFCElement elemOrderLine = (YFCElement)iter.next();
          YFS_Order_Line oLine = oOrder.getOrderLine(ctx, elemOrderLine.getAttribute("OrderLineKey"), elemOrderLine.getLongAttribute("PrimeLineNo"), elemOrderLine.getLongAttribute("SubLineNo"));
          if(oLine == null){
            throw new YFCException("LineDoesNotExist");
          }
          listLines.add(oLine.getOrder_Line_Key());
        }
      }
      YFCElement templateInteractionList = elemTemplate.getChildElement("Interactions");
      YFCElement templateInteraction = templateInteractionList != null ? templateInteractionList.getChildElement("Interaction") : null;

      YFCDocument docOutput = YFCDocument.createDocument();
      YFCElement elemOrder = oOrder.getXML(docOutput, elemTemplate, "Order");
      docOutput.appendChild(elemOrder);
      // Interactions are computed and written only when the template has Interactions/Interaction.
      if(templateInteraction != null){
        Map<String, Interaction> mapResults = getInteractionsForStatuses(ctx, oOrder, listLines, sStart, sEnd);
        YFCElement outInteractionList = elemOrder.createChild("Interactions");
        if(templateInteractionList.hasAttribute("TotalNumberOfRecords")){
          outInteractionList.setAttribute("TotalNumberOfRecords", mapResults.size());
        }
        for(Interaction interaction : mapResults.values()){
          YFCElement outInteraction = interaction.getXML(docOutput, templateInteraction, "Interaction");
          outInteractionList.appendChild(outInteraction);
        }
      }
      return docOutput;
    }

}
