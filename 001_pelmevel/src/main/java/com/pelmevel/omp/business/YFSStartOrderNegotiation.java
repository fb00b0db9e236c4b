/*
 * Puts an order into negotiation. It finds the order and checks that it can be negotiated. It then
 * adds the order's lines to the lowest-status negotiation already held against the order, or
 * builds a Negotiations document for a new negotiation. Last, it moves the eligible release
 * statuses to base status 1230 and reports completion to the workflow. startOrderNegotiation finds
 * the header key and hands off to processStartOrderNegotiation, which calls
 * verifyOrderForNegotiation to fill lists of eligible release statuses and order lines. The XML
 * builders and processStatusUpdates then read those lists, which are passed as parameters rather
 * than kept in fields.
 */
package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.omp.negotiation.server.YCPModifyNegotiation;
import com.pelmevel.omp.negotiation.server.YCPNegotiationManager;
import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Negotiable_Hdr_Attr;
import com.pelmevel.shared.dbi.YFS_Negotiable_Line_Attr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class YFSStartOrderNegotiation extends YFCObject implements
		OMPConstants {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSStartOrderNegotiation.class);

	public YFSStartOrderNegotiation() {
		cat.debug("YFSStartOrderNegotiation");
	}

	YFSWorkFlowManager _oWorkFlowManager = new YFSWorkFlowManager();
	YFSOrderStatusManager _oOrderStatusManager = new YFSOrderStatusManager();

	/**
	 * Per-instance helpers used by processStartOrderNegotiation: the first creates a new
	 * negotiation from a Negotiations document, the second adds lines to an existing one from a
	 * ModifyNegotiation document.
	 */
	YCPNegotiationManager _oNegotiationManager = new YCPNegotiationManager();
	YCPModifyNegotiation _oModifyNegotiation = new YCPModifyNegotiation();

	/**
	 * Move status of all the quantities of the orderline to Negotiation Started
	 * and prepares an xml and calls the NegotiationManager to create a
	 * negotiation.
	 */
	public void startOrderNegotiation(YFSContext oEnv, String sOrderHdrKey,
			String sEnterpriseKey, String sOrderNo) {
		cat.beginTimer("startOrderNegotiation");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + (sOrderHdrKey) + ":"
					+ (sEnterpriseKey) + ":" + (sOrderNo));

		}
		try {
			boolean isNegotiationCreated = true;
			List colPipeline = new ArrayList();
			YFS_Task_Queue oQueue = null;
			String sDocumentType = "";
			// A caller must supply either the order header key or both the enterprise key and the
			// order number. If the key is void and either of the other two is void, YFS10364 is
			// raised carrying all three inputs.
			if (isVoid(sOrderHdrKey)
					&& (isVoid(sEnterpriseKey) || isVoid(sOrderNo))) {
				YFCException ex = new YFCException("YFS10364");
				ex.setAttribute("OrderHeaderKey", sOrderHdrKey);
				ex.setAttribute("EnterpriseKey", sEnterpriseKey);
				ex.setAttribute("OrderNo", sOrderNo);
				throw ex;
			}

			// Without a header key, the order is looked up by enterprise key and order number. No
			// match raises YFS10001; a match supplies the key used from here on.
			if (isVoid(sOrderHdrKey)) {
				YFS_Order_Header oOrderHdr = YFS_Order_Header
						.newInstance(oEnv);
				oOrderHdr = YFS_Order_HeaderDBHome.getInstance()
						.selectWithEnterpriseKeyAndOrderNo(oEnv, sEnterpriseKey,
								sOrderNo);
				if (oOrderHdr == null) {
					YFCException ex = new YFCException("YFS10001");
					ex.setAttribute("OrderHeaderKey", sOrderHdrKey);
					ex.setAttribute("EnterpriseKey", sEnterpriseKey);
					ex.setAttribute("OrderNo", sOrderNo);
					throw ex;

				}

				sOrderHdrKey = oOrderHdr.getOrder_Header_Key();

			}
			// With an empty pipeline list, a null task queue and an empty document type, no
			// document type filter applies. The completion registrations guarded by oQueue != null
			// in the helpers are skipped.
			isNegotiationCreated = processStartOrderNegotiation(oEnv,
					sOrderHdrKey, colPipeline, oQueue, sDocumentType);
			// Any false result, whether from a hold, missing statuses or ineligibility, becomes
			// YFS10373 here, so this entry point either returns normally or throws.
			if (isNegotiationCreated) {
				return;
			}
			YFCException ex = new YFCException("YFS10373");
			ex.setAttribute("OrderHeaderKey", sOrderHdrKey);
			ex.setAttribute("EnterpriseKey", sEnterpriseKey);
			ex.setAttribute("OrderNo", sOrderNo);
			throw ex;

		} finally {
			cat.endTimer("startOrderNegotiation");
		}
	}

	/**
	 * returns true if negotiation can be created or modified. Updates the
	 * order line status.
	 */
	public boolean processStartOrderNegotiation(YFSContext oEnv,
			String sOrderHdrKey, List colPipeline, YFS_Task_Queue oQueue,
			String sDocumentType) {

		cat.beginTimer("processStartOrderNegotiation");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + (sOrderHdrKey) + ":"
					+ YFCLogUtil.toString(colPipeline) + ":"
					+ YFCLogUtil.toString(oQueue) + ":" + (sDocumentType));

		}
		try {
			List colOrderRelStatus = new ArrayList();
			List colPipelineStatusStruct = new ArrayList();
			List colOrderLine = new ArrayList();
			List colValidOrdRelStatus = new ArrayList();

			// The header is read through selectWithPKForUpd. A missing header returns false rather
			// than throwing.
			YFS_Order_Header oOrderHeader = YFS_Order_HeaderDBHome
					.getInstance().selectWithPKForUpd(oEnv, sOrderHdrKey);
			if (oOrderHeader == null) {
				return false;
			}

			// A non-void sDocumentType acts as a filter and skips orders of any other document
			// type; a void one accepts every type.
			if (!isVoid(sDocumentType)
					&& !YFCUtils.equals(oOrderHeader.getDocument_Type(),
							sDocumentType)) {
				return false;
			}

			// Orders whose hold flag is Y are not negotiated and return false before any status is
			// examined.
			if (YFCCommon.equals(oOrderHeader.getHold_Flag(), "Y")) {
				return false;

			}

			// With no release status records there is nothing to move. A queued run still
			// completes its queue entry, with no message lines because colPipelineStatusStruct is
			// still empty here.
			colOrderRelStatus = oOrderHeader.getStatusCollection();
			if (colOrderRelStatus.size() == 0) {
				if (oQueue != null) {
					YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(
							colPipelineStatusStruct, oOrderHeader);
					YFSOrderWorkFlowManager.registerOrderProcessCompletion(
							oEnv, oQueue, false, null, oWFMessageData,
							colPipeline, false);

				}
				return false;
			}

			// verifyOrderForNegotiation fills colValidOrdRelStatus and colOrderLine as side
			// effects, and everything below depends on those two lists.
			if (!verifyOrderForNegotiation(oEnv, oOrderHeader, colPipeline,
					colOrderRelStatus, oQueue, colOrderLine,
					colValidOrdRelStatus)) {
				return false;

			}

			// Either the lines are added to the existing negotiation with the
			// lowest status, or a new negotiation is created for the order.

			List colNegotiationHdr = null;
			YFS_Negotiation_Hdr oNegotiationHdr = null;
			YFCDocument ordNegotiationDoc = YFCDocument
					.createDocument("Negotiations");
			YFCDocument modifyNegotiationDoc = null;
			ordNegotiationDoc.setLocale(oEnv.getYFCLocale());
			try {
				colNegotiationHdr = selectExistingNegotiations(oEnv, "ORDER",
						sOrderHdrKey);
				// When negotiations already exist for this order, the lowest-status one is tried
				// first. If it cannot take an ADD_LINE action, a fresh negotiation is created
				// instead of modifying it.
				if (colNegotiationHdr.size() > 0) {
					oNegotiationHdr = getLeastStatusNegotiation(oEnv,
							colNegotiationHdr);
					if (!YCPModifyNegotiation.isNegotiationModifiable(oEnv,
							oNegotiationHdr, "NEGOTIATION", "ADD_LINE", true)) {

						List negHeaderAttrList = getNegotiableHeaderAttrList(
								oEnv, oOrderHeader);

						// HeaderTermsNegotiated is Y when the order's negotiation rule lists no
						// negotiable header attributes, and N otherwise. The same choice is made
						// in the branch below where no negotiation exists yet.
						if (negHeaderAttrList == null
								|| negHeaderAttrList.size() == 0) {

							getStartOrderNegotiationXML(oEnv, oOrderHeader,
									colOrderLine, ordNegotiationDoc, "Y");

						} else {
							getStartOrderNegotiationXML(oEnv, oOrderHeader,
									colOrderLine, ordNegotiationDoc, "N");
						}

						_oNegotiationManager.createNegotiation(oEnv,
								ordNegotiationDoc);

					} else {
						modifyNegotiationDoc = getModifyOrderNegotiationXML(
								oEnv, colOrderLine, oNegotiationHdr);
						_oModifyNegotiation.modifyNegotiation(oEnv,
								modifyNegotiationDoc);
					}
				} else {

					List negHeaderAttrList = getNegotiableHeaderAttrList(oEnv,
							oOrderHeader);

					if (negHeaderAttrList == null
							|| negHeaderAttrList.size() == 0) {
						getStartOrderNegotiationXML(oEnv, oOrderHeader,
								colOrderLine, ordNegotiationDoc, "Y");

					} else {
						getStartOrderNegotiationXML(oEnv, oOrderHeader,
								colOrderLine, ordNegotiationDoc, "N");

					}

					_oNegotiationManager.createNegotiation(oEnv,
							ordNegotiationDoc);
				}

				// Status moves run only after the negotiation call returns, so an exception from
				// creation or modification skips them and surfaces as YFS10266.
				List colWorkFlowMessageLine = new ArrayList();
				processStatusUpdates(oEnv, oOrderHeader, colValidOrdRelStatus,
						colOrderLine, colPipelineStatusStruct, colPipeline,
						colWorkFlowMessageLine);

				YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(
						colPipelineStatusStruct, oOrderHeader);
				// Replaces the line list built from the empty local colPipelineStatusStruct with
				// the message lines that moveStatus appended during processStatusUpdates.
				oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
				YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv,
						oQueue, false, null, oWFMessageData, colPipeline, false);

				return true;
			} catch (Exception e) {
				YFCException ex = new YFCException(e, "YFS10266");
				ex.setAttribute("OrderHeaderKey",
						oOrderHeader.getOrder_Header_Key());
				throw ex;
			}

		} finally {
			cat.endTimer("processStartOrderNegotiation");
		}
	}

	/**
	 * Looks up the negotiation rule named by the order header and returns its negotiable header
	 * attribute list. The caller treats a null list and an empty list the same way.
	 */
	private List getNegotiableHeaderAttrList(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {

		String sNegotiationRuleId = oOrderHeader
				.getOrderNegotiationRule(oEnv);
		YFS_Negotiation_Rule oNegotiationRule = YFS_Negotiation_RuleDBHome
				.getInstance().selectWithPK(oEnv, sNegotiationRuleId);

		return oNegotiationRule.getNegotiable_Hdr_AttrList();

	}

	/**
	 * Builds workflow message data with one message line per pipeline status struct, copying its
	 * drop status and pipeline key. Every line shares one key map, keyed by the order header table
	 * code. An empty list gives message data with no lines, which is how callers complete a queue
	 * entry when nothing was moved.
	 */
	public YFSWorkFlowMessageData makeWFMessageData(List colPipelineStatusStruct,
			YFS_Order_Header oOrderHeader) {
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		List colWorkFlowMessageLines = new ArrayList();
		HashMap mapKeys = new HashMap();
		mapKeys.put(YFS_Order_Header.getTableCode(), oOrderHeader
				.getOrder_Header_Key());
		Iterator i = colPipelineStatusStruct.iterator();
		while (i.hasNext()) {
			YFSPipelineStatusStruct oPipeLineStruct = (YFSPipelineStatusStruct) i
					.next();
			YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
			oWFMessageLine.setDropStatus(oPipeLineStruct.sDropStatus);
			oWFMessageLine.setPipelineKey(oPipeLineStruct.sPipelineKey);
			oWFMessageLine.setKeyMap(mapKeys);
			colWorkFlowMessageLines.add(oWFMessageLine);
		}
		oWFMessageData.setMessageLineList(colWorkFlowMessageLines);
		return oWFMessageData;
	}

	/**
	 * Moves each eligible release status, then finishes the order: it syncs bundle item dates,
	 * updates inventory with the changes moveStatus collected, and raises the order date event.
	 * The inventory update must follow the loop because colInventoryStatus is filled only by the
	 * moves.
	 */
	private void processStatusUpdates(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, List colOrderRelStatus,
			List colOrderLine, List colPipelineStatusStruct, List colPipeline,
			List colWorkFlowMessageLine) {
		cat.beginTimer("processStatusUpdates");
		try {
			List colInventoryStatus = new ArrayList();
			YFS_Order_Line oOrderLine = null;
			// The header's full line list is assigned over the parameter, so the lookup below
			// checks every line of the order, not only the eligible ones.
			colOrderLine = oOrderHeader.getOrderLineList();
			for (int i = 0; i < colOrderRelStatus.size(); i++) {
				YFS_Order_Release_Status oOrderRelStatus = (YFS_Order_Release_Status) colOrderRelStatus
						.get(i);
				int j = 0;
				// A linear search for the line of this release status; when nothing matches, j
				// ends equal to the list size.
				for (j = 0; j < colOrderLine.size(); j++) {
					oOrderLine = (YFS_Order_Line) colOrderLine.get(j);
					if (YFCUtils.equals(oOrderRelStatus.getOrder_Line_Key(),
							oOrderLine.getOrder_Line_Key())) {
						break;
					}
				}
				// A release status whose line is not on the order raises YFS10185 before its own
				// move. Statuses earlier in the list have already been moved by then.
				if (j >= colOrderLine.size()) {
					YFCException ex = new YFCException("YFS10185");
					ex.setAttribute("OrderLineKey", oOrderRelStatus
							.getOrder_Line_Key());
					throw ex;
				}
				moveStatus(oEnv, oOrderRelStatus, oOrderHeader,
						colWorkFlowMessageLine, colInventoryStatus);
			}
			YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
			oSyncDate.syncDatesForBundleItems(oEnv, oOrderHeader);
			OMPFactory.getInstance().getInventoryManager().updateInventory(
					oEnv, oOrderHeader, colInventoryStatus);
			oOrderHeader.orderdateChangedandRaiseEvent();

		} finally {
			cat.endTimer("processStatusUpdates");
		}

	}

	/**
	 * Moves the whole status quantity of one release status to base status 1230 under the header's
	 * start negotiation transaction. The caller's message line and inventory lists are handed over
	 * through YFSMoveStatusStruct so the move manager can append to them.
	 */
	private static void moveStatus(YFSContext oEnv,
			YFS_Order_Release_Status oStatus, YFS_Order_Header oOrderHeader,
			List colWorkFlowMessageLine, List colInventoryStatus) {
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		oMoveStatusStruct.sTransactionId = oOrderHeader
				.getStartOrderNegTransactionId(oEnv);
		oMoveStatusStruct.sToBaseStatus = "1230";
		oMoveStatusStruct.oOrderHeader = oOrderHeader;
		oMoveStatusStruct.oOrderLine = oOrderHeader.getOrderLine(oEnv,
				oStatus.getOrder_Line_Key(), 0L, 0L);
		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
		double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv,
				oMoveStatusStruct, oStatus, oStatus.getStatus_Quantity());
		if (dMovedQty != oStatus.getStatus_Quantity()) {
		}

	}

	/**
	 * Returns the Data Buf
	 */
	private YFCDataBuf getConditionData(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		// The buffer created here is replaced by the one getOrderHeaderBuf returns;
		// getOrderLineBuf then writes the line's data into that same buffer.
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf = oOrderHeader.getOrderHeaderBuf(oEnv); // gets order header
														// information
		oOrderLine.getOrderLineBuf(oEnv, oBuf); // gets order line information
		return oBuf;
	}

	/**
	 * Verifies that the order has release statuses at the pickup status of the
	 * start negotiation transaction and collects them along with their order
	 * lines. Returns false if none are eligible or if the order has
	 * non-product lines.
	 */
	private boolean verifyOrderForNegotiation(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, List colPipeline,
			List colOrderRelStatus, YFS_Task_Queue oQueue, List colOrderLine,
			List colValidOrdRelStatus) {
		cat.beginTimer("verifyOrderForNegotiation");
		try {
			List colPipelineKey = new ArrayList();
			List colPipelineStatusStruct = new ArrayList();
			YFSPipelineStatusStruct oPipelineStatusStruct = null;
			boolean isValidOrder = false;
			String sStatus = "";
			String sTempStatus = "";

			// The distinct pipeline keys of the release statuses and the start negotiation
			// transaction are passed to getPickupStatus, which returns pipeline and drop status
			// pairs. A release status is eligible only if its status and its pipeline key both
			// match one pair.
			colPipelineKey = YFSOrderStatusManager
					.getUniquePipelineList(colOrderRelStatus);
			String sTransactionID = oOrderHeader
					.getStartOrderNegTransactionId(oEnv);
			oOrderHeader.getOrder_Header_Key();
			colPipelineStatusStruct = YFSWorkFlowManager.getPickupStatus(oEnv,
					colPipelineKey, colPipeline, sTransactionID);

			// No pipeline has a pickup status for this transaction, so nothing can be eligible. A
			// queued run is completed with an empty message line list before false is returned.
			if (colPipelineStatusStruct.size() == 0) {
				if (oQueue != null) {
					List colTmpPipelineDropStatusStruct = new ArrayList();
					YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(
							colTmpPipelineDropStatusStruct, oOrderHeader);
					YFSOrderWorkFlowManager.registerOrderProcessCompletion(
							oEnv, oQueue, false, null, oWFMessageData,
							colPipeline, false);
				}
				return false;
			}

			// isMoreFound starts true. Once a match, or a status at or above 1230, sets it false,
			// it is never reset for later statuses.
			boolean atLeastOneFound = false;
			boolean isMoreFound = true;
			for (int i = 0; i < colOrderRelStatus.size(); i++) {
				YFS_Order_Release_Status oOrderRelStatus = (YFS_Order_Release_Status) colOrderRelStatus
						.get(i);
				sStatus = oOrderRelStatus.getStatus();
				for (int j = 0; j < colPipelineStatusStruct.size(); j++) {
					oPipelineStatusStruct = (YFSPipelineStatusStruct) colPipelineStatusStruct
							.get(j);
					if (equals(sStatus,
							oPipelineStatusStruct.sDropStatus)
							&& equals(oOrderRelStatus
									.getPipeline_Key(),
									oPipelineStatusStruct.sPipelineKey)) {

						// atLeastOneFound should be set to true only if status
						// is same as drop status.
						isMoreFound = false;
						atLeastOneFound = true;
						// Store the release status records eligible for
						// negotiation
						colValidOrdRelStatus.add(oOrderRelStatus);
						break;
					}
				}
				if (isMoreFound) // need to continue to next status
				{
					// Only the first four characters are compared as a number. For example, status
					// 1100.10 gives 1100, which is below 1230, so isMoreFound stays true; 1300
					// gives 1300 and clears it. A status shorter than four characters makes
					// substring throw.
					sTempStatus = sStatus.substring(0, 4);
					if (Integer.valueOf(sTempStatus).intValue() >= Integer
							.valueOf("1230").intValue()) {
						isMoreFound = false;
					}
				}
			}
			// A match sets both flags together and neither is ever reset, so this test comes down
			// to whether any release status matched a pickup pair.
			if (!isMoreFound && atLeastOneFound) {
				isValidOrder = true;
			} else {
				isValidOrder = false;
				if (!atLeastOneFound && oQueue != null) {
					List colTmpPipelineDropStatusStruct = new ArrayList();
					YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(
							colTmpPipelineDropStatusStruct, oOrderHeader);
					YFSOrderWorkFlowManager.registerOrderProcessCompletion(
							oEnv, oQueue, false, null, oWFMessageData,
							colPipeline, false);
				}
			}
			// colOrderLine is filled only for a valid order, from the distinct lines of the
			// matched release statuses.
			if (isValidOrder) {
				getUniqueOrderlineObjectList(oEnv, colValidOrdRelStatus,
						colOrderLine);
			}
			// Any non-PROD line makes the whole order ineligible, even after colValidOrdRelStatus
			// and colOrderLine have been filled.
			if (!hasServiceLines(oEnv, oOrderHeader))
				return isValidOrder;
			else
				return false;
		} finally {
			cat.endTimer("verifyOrderForNegotiation");
		}
	}

	/**
	 * Checks if the order has any line whose item group is not PROD.
	 */

	private boolean hasServiceLines(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		// Stops at the first line whose item group code is not PROD; an order with no lines yields
		// false.
		boolean bHasServiceLines = false;
		YFS_Order_Line oOrderLine;
		List colOrderLine = oOrderHeader.getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			oOrderLine = (YFS_Order_Line) colOrderLine.get(i);
			if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
				bHasServiceLines = true;
				break;
			}
		}
		return bHasServiceLines;
	}

	/**
	 * Returns the negotiation header which has the negotiation with the lowest
	 * status. This will be used to just append the negotiation lines
	 */
	private YFS_Negotiation_Hdr getLeastStatusNegotiation(YFSContext oEnv,
			List colNegotiationHdr) {
		cat.beginTimer("getLeastStatusNegotiation");

		// 99999 is above any three-digit prefix, so the first parsable status replaces it.
		int iStatus = 99999;
		int iIndex = 0;
		String sStatus = "";
		YFS_Negotiation_Hdr oNegotiationHdr = null;
		try {
			for (int i = 0; i < colNegotiationHdr.size(); i++) {
				oNegotiationHdr = (YFS_Negotiation_Hdr) colNegotiationHdr
						.get(i);
				sStatus = oNegotiationHdr.getStatus();
				// Void statuses are skipped. Only a strictly lower value moves the index, so ties
				// keep the earlier header, and if every status is void the header at index 0 is
				// returned.
				if (!isVoid(sStatus)) {
					// Only the first three characters are compared. For example, statuses 2000 and
					// 1500 give 200 and 150, so the second header is chosen. A shorter or
					// non-numeric prefix throws, and the exception is rethrown wrapped in
					// YFCException.
					sStatus = sStatus.substring(0, 3);
					if (Integer.valueOf(sStatus).intValue() < iStatus) {
						iStatus = Integer.valueOf(sStatus).intValue();
						iIndex = i;
					}
				}
			}
			// The list must not be empty; processStartOrderNegotiation checks its size before
			// calling.
			oNegotiationHdr = (YFS_Negotiation_Hdr) colNegotiationHdr
					.get(iIndex);
			return oNegotiationHdr;

		} catch (Exception e) {
			throw new YFCException(e);
		}

		finally {
			cat.endTimer("getLeastStatusNegotiation");
		}

	}

	/**
	 * Prepares an xml for modifying an existing negotiation
	 */
	private YFCDocument getModifyOrderNegotiationXML(YFSContext oEnv,
			List colOrderLine, YFS_Negotiation_Hdr oNegotiationHdr) {
		cat.beginTimer("getModifyOrderNegotiationXML");
		try {
			YFCDocument modifyNegotiationDoc = YFCDocument
					.createDocument("ModifyNegotiation");
			modifyNegotiationDoc.setLocale(oEnv.getYFCLocale());
			YFCElement rootNode = modifyNegotiationDoc.getDocumentElement();
			// The context's user ID and program ID become UserId and TransactionId. Override Y and
			// SelectMethod WAIT go to modifyNegotiation along with the lines to add.
			rootNode.setAttribute("UserId", oEnv.getUserId());
			rootNode.setAttribute("TransactionId", oEnv.getProgID());
			rootNode.setAttribute("Override", "Y");
			rootNode.setAttribute("SelectMethod", "WAIT");
			YFCElement negotiationNode = rootNode
					.createChild("Negotiation");
			negotiationNode.setAttribute("EnterpriseCode", oNegotiationHdr
					.getEnterprise_Key());
			negotiationNode.setAttribute("NegotiationNo", oNegotiationHdr
					.getNegotiation_No());
			negotiationNode.setAttribute("NegotiationHeaderKey",
					oNegotiationHdr.getNegotiation_Hdr_Key());
			YFCElement addLineNode = null;
			YFS_Negotiation_Rule oNegotiationRule = null;
			YFS_Order_Line oOrderLine = null;
			Iterator i = colOrderLine.iterator();
			// Adds one AddLine per order line. Its negotiable line attributes come from the
			// existing negotiation's rule, not the order's current rule, and its driver date comes
			// from each line's own order.
			while (i.hasNext()) {
				oOrderLine = (YFS_Order_Line) i.next();
				addLineNode = negotiationNode
						.createChild("AddLine");
				oNegotiationRule = oNegotiationHdr.getNegotiation_Rule();

				populateLineLevelAttributes(oEnv, oOrderLine, addLineNode,
						oNegotiationRule.getNegotiable_Line_AttrList(),
						oOrderLine.getOrder()
								.getDriverDateFromDocParams());

			}

			return modifyNegotiationDoc;
		} finally {
			cat.endTimer("getModifyOrderNegotiationXML");
		}
	}

	/**
	 * Prepares an xml for creating an order based negotiation
	 */
	private void getStartOrderNegotiationXML(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, List colOrderLine,
			YFCDocument ordNegotiationDoc, String sIsHdrTermsNegotiated) {
		cat.beginTimer("getStartOrderNegotiationXML");
		try {

			// Appends a Negotiation element to the caller's document root, so the caller's
			// document is changed in place and a repeat call would add a second Negotiation.
			YFCElement rootNode = ordNegotiationDoc.getDocumentElement();
			YFCElement negotiationNode = rootNode
					.createChild("Negotiation");
			String sNegotiationRuleId = oOrderHeader
					.getOrderNegotiationRule(oEnv);
			String sDriverDate = oOrderHeader
					.getDriverDateFromDocParams();
			// The rule is read again from the order's rule ID; it supplies both the header and the
			// line negotiable attribute lists.
			YFS_Negotiation_Rule oNegotiationRule = YFS_Negotiation_RuleDBHome
					.getInstance().selectWithPK(oEnv, sNegotiationRuleId);

			getHeaderLevelXMLForOrder(oEnv, oOrderHeader, negotiationNode,
					sIsHdrTermsNegotiated, oNegotiationRule
							.getNegotiable_Hdr_AttrList(), sDriverDate);
			getLineLevelXMLForOrder(oEnv, colOrderLine, negotiationNode,
					oNegotiationRule.getNegotiable_Line_AttrList(), sDriverDate);
		}

		catch (Exception e) {
			// Any failure while building, including one from the rule lookup, is rethrown wrapped
			// in YFCException.
			throw new YFCException(e);
		}

		finally {
			cat.endTimer("getStartOrderNegotiationXML");
		}
	}

	private void getHeaderLevelXMLForOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFCElement negotiationNode,
			String sIsHdrTermsNegotiated, List colNegHdrAtt,
			String sDriverDate) {
		cat.beginTimer("getHeaderLevelXMLForOrder");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oOrderHeader)
					+ ":" + YFCLogUtil.toString(negotiationNode) + ":"
					+ sIsHdrTermsNegotiated);

		}
		try {

			// Core header values are written directly from the order. ReleaseNo, ApplicationAction
			// and ApplicationReference are written as empty strings.
			negotiationNode.setAttribute("DocumentType", oOrderHeader
					.getDocument_Type());
			negotiationNode.setAttribute("EnterpriseCode", oOrderHeader
					.getEnterprise_Key());
			negotiationNode.setAttribute("InitiatorOrgCode", oOrderHeader
					.getBuyer_Organization_Code());
			negotiationNode.setAttribute("NegotiatorOrgCode", oOrderHeader
					.getSeller_Organization_Code());
			negotiationNode.setAttribute("HeaderEntity", "ORDER");
			negotiationNode.setAttribute("HeaderEntityKey", oOrderHeader
					.getOrder_Header_Key());
			negotiationNode.setAttribute("DocumentNo", oOrderHeader
					.getOrder_No());
			negotiationNode.setAttribute("HeaderTermsNegotiated",
					sIsHdrTermsNegotiated);
			negotiationNode.setAttribute("ReleaseNo", "");
			negotiationNode.setAttribute("ApplicationAction", "");
			negotiationNode.setAttribute("ApplicationReference", "");
			negotiationNode.setAttribute("NegotiationRuleID", oOrderHeader
					.getOrderNegotiationRule(oEnv));
			negotiationNode.setAttribute("ShipDate", oOrderHeader
					.getReq_Ship_Date());
			negotiationNode.setAttribute("DeliveryDate", oOrderHeader
					.getReq_Delivery_Date());
			negotiationNode.setAttribute("PaymentTerms", oOrderHeader
					.getTerms_Code());
			negotiationNode.setAttribute("FreightTerms", oOrderHeader.getFob());

			// Each rule-listed header attribute other than the four written above is read from the
			// order header by its XML name and copied into an Extn child.
			if (colNegHdrAtt.size() > 0) {
				YFS_Negotiable_Hdr_Attr oNegHdrAttr = null;
				YFCElement extensionElement = null;
				String sAttrName = null;
				Iterator i = colNegHdrAtt.iterator();
				while (i.hasNext()) {
					oNegHdrAttr = (YFS_Negotiable_Hdr_Attr) i.next();
					sAttrName = oNegHdrAttr.getAttribute_Name();

					// Attributes already set above are skipped; the others go
					// into the Extn element
					if (!YFCUtils.equals(sAttrName, "ShipDate")
							&& !YFCUtils.equals(sAttrName, "DeliveryDate")
							&& !YFCUtils.equals(sAttrName, "PaymentTerms")
							&& !YFCUtils.equals(sAttrName, "FreightTerms")) {
						Object obj = oOrderHeader
								.getAttrForXMLName(sAttrName);
						Class c = YFS_Order_Header.getAttributeType(sAttrName);
						// Extn is created on the first non-null value only, so no Extn element
						// appears when every extra attribute is null.
						if (obj != null) {
							if (extensionElement == null) {
								extensionElement = negotiationNode
										.getOwnerDocument().createElement("Extn");
								negotiationNode.appendChild(extensionElement);
							}
							// The value is written according to the attribute's declared type; an
							// attribute of any type other than YFCDate, String, Integer, Double or
							// Long is left out.
							if (c == YFCDate.class)
								extensionElement.setAttribute(sAttrName,
										(YFCDate) obj);
							else if (c == String.class)
								extensionElement.setAttribute(sAttrName,
										(String) obj);
							else if (c == Integer.class)
								extensionElement.setAttribute(sAttrName, ((Integer) obj)
										.intValue());
							else if (c == Double.class)
								extensionElement.setAttribute(sAttrName, ((Double) obj)
										.doubleValue());
							else if (c == Long.class)
								extensionElement.setAttribute(sAttrName, ((Long) obj)
										.longValue());
						}
					}

				}
			}
		} finally {
			cat.endTimer("getHeaderLevelXMLForOrder");
		}
	}

	private void getLineLevelXMLForOrder(YFSContext oEnv, List colOrderLine,
			YFCElement negotiationNode, List colNegLineAttr, String sDriverDate) {
		cat.beginTimer("getLineLevelXMLForOrder");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(colOrderLine)
					+ ":" + YFCLogUtil.toString(negotiationNode));

		}

		try {
			// One NegotiationLines container holds a NegotiationLine for each order line, in the
			// order of colOrderLine; an empty list gives an empty container.
			YFCElement negotiationLinesNode = negotiationNode
					.createChild("NegotiationLines");
			YFS_Order_Line oOrderLine = null;
			YFCElement negotiationLineNode = null;

			Iterator i = colOrderLine.iterator();
			while (i.hasNext()) {
				negotiationLineNode = null;
				oOrderLine = (YFS_Order_Line) i.next();
				// One negotiation line per order line
				negotiationLineNode = negotiationLinesNode
						.getOwnerDocument().createElement("NegotiationLine");
				populateLineLevelAttributes(oEnv, oOrderLine,
						negotiationLineNode, colNegLineAttr, sDriverDate);
				negotiationLinesNode.appendChild(negotiationLineNode);
			}

		} finally {
			cat.endTimer("getLineLevelXMLForOrder");
		}

	}

	private void populateLineLevelAttributes(YFSContext oEnv,
			YFS_Order_Line oOrderLine, YFCElement lineNode,
			List colNegLineAttr, String sDriverDate) {
		cat.beginTimer("populateLineLevelAttributes");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oOrderLine)
					+ ":" + YFCLogUtil.toString(lineNode));

		}

		try {
			// Identifies the order line, then copies its item, unit of measure, product class,
			// dates, price and freight terms. Quantity comes from the original ordered quantity.
			lineNode.setAttribute("LineEntity", "ORDER_LINE");
			lineNode.setAttribute("LineEntityKey", oOrderLine
					.getOrder_Line_Key());
			lineNode.setAttribute("PrimeLineNo", oOrderLine
					.getPrime_Line_No());
			lineNode.setAttribute("SubLineNo", oOrderLine
					.getSub_Line_No());
			lineNode.setAttribute("ItemID", oOrderLine.getItem_Id());
			lineNode.setAttribute("UnitOfMeasure", oOrderLine.getUom());
			lineNode.setAttribute("ProductClass", oOrderLine
					.getProduct_Class());
			lineNode.setAttribute("Quantity", oOrderLine
					.getOriginal_Ordered_Qty());
			lineNode.setAttribute("ShipDate", oOrderLine
					.getReq_Ship_Date());
			lineNode.setAttribute("DeliveryDate", oOrderLine
					.getReq_Delivery_Date());
			lineNode.setAttribute("Price", oOrderLine.getUnit_Price());
			lineNode.setAttribute("FreightTerms", oOrderLine.getFob());

			// Rule-listed line attributes other than the seven already written go into an Extn
			// child that is created on the first non-null value, with the same type handling as
			// the header attributes.
			if (colNegLineAttr.size() > 0) {
				YFS_Negotiable_Line_Attr oNegLineAttr = null;
				String sAttrName = null;
				YFCElement extensionElement = null;
				Iterator i = colNegLineAttr.iterator();
				while (i.hasNext()) {
					oNegLineAttr = (YFS_Negotiable_Line_Attr) i.next();
					sAttrName = oNegLineAttr.getAttribute_Name();

					// Attributes already set above are skipped; the others go
					// into the Extn element
					if (!YFCUtils.equals(sAttrName, "ShipDate")
							&& !YFCUtils.equals(sAttrName, "DeliveryDate")
							&& !YFCUtils.equals(sAttrName, "Price")
							&& !YFCUtils.equals(sAttrName, "FreightTerms")
							&& !YFCUtils.equals(sAttrName, "ItemID")
							&& !YFCUtils.equals(sAttrName, "ProductClass")
							&& !YFCUtils.equals(sAttrName, "UnitOfMeasure")) {

						Object obj = oOrderLine.getAttrForXMLName(sAttrName);
						Class c = YFS_Order_Line.getAttributeType(sAttrName);
						if (obj != null) {
							if (extensionElement == null) {
								extensionElement = lineNode
										.getOwnerDocument().createElement("Extn");
								lineNode.appendChild(extensionElement);
							}
							if (c == YFCDate.class)
								extensionElement.setAttribute(sAttrName,
										(YFCDate) obj);
							else if (c == String.class)
								extensionElement.setAttribute(sAttrName,
										(String) obj);
							else if (c == Integer.class)
								extensionElement.setAttribute(sAttrName, ((Integer) obj)
										.intValue());
							else if (c == Double.class)
								extensionElement.setAttribute(sAttrName, ((Double) obj)
										.doubleValue());
							else if (c == Long.class)
								extensionElement.setAttribute(sAttrName, ((Long) obj)
										.longValue());
						}
					}
				}

			}

			// ApplicationAction and ApplicationReference are set to empty strings after any Extn
			// child, on both NegotiationLine and AddLine elements.
			lineNode.setAttribute("ApplicationAction", "");
			lineNode.setAttribute("ApplicationReference", "");

		} finally {
			cat.endTimer("populateLineLevelAttributes");
		}
	}

	/**
	 * Selects any existing negotiations against the given header entity and
	 * key
	 */
	private List selectExistingNegotiations(YFSContext oEnv,
			String sHeaderEntity, String sHeaderEntityKey) {
		cat.beginTimer("selectExistingNegotiations");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + (sHeaderEntity) + ":"
					+ (sHeaderEntityKey));

		}

		try {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			List colNegotiationHdr = new ArrayList();

			// Matches negotiation headers on both the header entity and its key. Integer.MAX_VALUE
			// lifts the row limit so every match is returned; with no match, the caller sees a
			// list of size zero.
			qry.appendString("HEADER_ENTITY", "=",
					sHeaderEntity);
			qry.appendAND().appendString(
					"HEADER_ENTITY_KEY", "=",
					sHeaderEntityKey);
			colNegotiationHdr = YFS_Negotiation_HdrDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
			return colNegotiationHdr;

		} finally {
			cat.endTimer("selectExistingNegotiations");
		}
	}

	/**
	 * Appends an AdditionalAttributes element for the given parent record
	 */
	private void getAdditionalAttributesNode(YFSContext oEnv,
			String sParentTable, String sParentKey, YFCElement negotiationNode) {
		cat.beginTimer("getAdditionalAttributesNode");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + (sParentTable) + ":" + (sParentKey)
					+ ":" + YFCLogUtil.toString(negotiationNode));

		}

		try {
			// A void table or key adds nothing. Otherwise an AdditionalAttributes element is added
			// even when no rows match, with one Name/Value child per row.
			if (isVoid(sParentTable) || isVoid(sParentKey)) {
				return;
			}
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("PARENT_TABLE", "=",
					sParentTable);
			qry.appendAND().appendString("PARENT_KEY",
					"=", sParentKey);
			List colAddnAttribute = new ArrayList();
			YFS_Additional_Attribute oAddnAttribute = null;
			colAddnAttribute = YFS_Additional_AttributeDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
			YFCElement addnAttributesNode = negotiationNode
					.createChild("AdditionalAttributes");
			YFCElement addnAttributeNode;
			Iterator i = colAddnAttribute.iterator();
			while (i.hasNext()) {
				oAddnAttribute = (YFS_Additional_Attribute) i.next();
				addnAttributeNode = addnAttributesNode.getOwnerDocument()
						.createElement("AdditionalAttribute");
				addnAttributeNode.setAttribute("Name", oAddnAttribute
						.getName());
				addnAttributeNode.setAttribute("Value", oAddnAttribute
						.getValue());
				addnAttributesNode.appendChild(addnAttributeNode);
			}
		} finally {
			cat.endTimer("getAdditionalAttributesNode");
		}
	}

	public boolean isNegotiationModifiable(YFSContext oEnv,
			YFS_Negotiation_Hdr oNegotiationHdr, YFS_Order_Header oOrderHdr) {
		return false;
	}

	/**
	 * Adds the unique order lines of the order release status list to
	 * colOrderLine
	 */
	public void getUniqueOrderlineObjectList(YFSContext oEnv,
			List colOrderRelStatus, List colOrderLine) {
		cat.beginTimer("getUniqueOrderlineObjectList");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:"
					+ YFCLogUtil.toString(colOrderRelStatus)
					+ ":" + YFCLogUtil.toString(colOrderLine));
		}
		try {

			// A HashSet removes repeated line keys, so a line with several release statuses is
			// loaded once. The added lines follow the set's iteration order, not the order of the
			// release statuses.
			HashSet colOrderLineKeySet = new HashSet();
			String sOrderLineKey = "";
			YFS_Order_Release_Status oOrdRelStatus = null;
			YFS_Order_Line oOrderLine = null;
			for (int i = 0; i < colOrderRelStatus.size(); i++) {
				oOrdRelStatus = (YFS_Order_Release_Status) colOrderRelStatus
						.get(i);
				colOrderLineKeySet.add(oOrdRelStatus.getOrder_Line_Key());
			}
			Iterator j = colOrderLineKeySet.iterator();
			while (j.hasNext()) {
				sOrderLineKey = (String) j.next();
				oOrderLine = YFS_Order_LineDBHome.getInstance()
						.selectWithPK(oEnv, sOrderLineKey);
				// Keys with no order line row are skipped. Found lines are appended to the
				// caller's list without clearing it first.
				if (oOrderLine != null)
					colOrderLine.add(oOrderLine);
			}
		} finally {
			cat.endTimer("getUniqueOrderlineObjectList");
		}
	}
}
