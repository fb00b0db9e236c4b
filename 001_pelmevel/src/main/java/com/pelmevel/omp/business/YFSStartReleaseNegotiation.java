package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.omp.negotiation.server.YCPNegotiationManager;
import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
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
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSStartReleaseNegotiation extends YFCObject {
	/**
	 * One logger is shared by every instance, and each method below starts a named timer on it and
	 * ends that timer in a finally block, so the timer is closed even when the method throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSStartReleaseNegotiation.class);

	public YFSStartReleaseNegotiation() {
		cat.debug("YFSStartReleaseNegotiation");
	}

	/**
	 * Each instance creates its own workflow, status and negotiation managers, and all calls on
	 * one instance reuse them.
	 */
	YFSWorkFlowManager _oWorkFlowManager = new YFSWorkFlowManager();
	YFSOrderStatusManager _oOrderStatusManager = new YFSOrderStatusManager();
	YCPNegotiationManager _oNegotiationManager = new YCPNegotiationManager();

	/**
	 * Holds the key of the release most recently handled by processStartReleaseNegotiation, set
	 * only once that release has been found.
	 */
	String _sOrderReleaseKey = "";

	/**
	 * Creates a negotiation document for a Release. The release is identified
	 * either by its key or by enterprise key, order number and release number.
	 * Throws an exception if no negotiation could be created.
	 */
	public void startReleaseNegotiation(YFSContext oEnv,
			String sOrderReleaseKey, String sEnterpriseKey, String sOrderNo,
			String sReleaseNo) {

		cat.beginTimer("startReleaseNegotiation");

		try {

			boolean isNegotiationCreated = true;

			List colPipeline = new ArrayList();
			YFS_Task_Queue oQueue = null;
			String sDocumentType = "";

			// With no release key, the release must be found by enterprise key, order number and
			// release number, and all three are required; if any one is void, YFS10364 is thrown
			// with all four inputs attached.
			if (isVoid(sOrderReleaseKey)) {
				if (isVoid(sEnterpriseKey) || isVoid(sOrderNo)
						|| isVoid(sReleaseNo)) {
					YFCException ex = new YFCException("YFS10364");
					ex.setAttribute("OrderReleaseKey", sOrderReleaseKey);
					ex.setAttribute("EnterpriseKey", sEnterpriseKey);
					ex.setAttribute("OrderNo", sOrderNo);
					ex.setAttribute("OrderReleaseNo", sReleaseNo);
					throw ex;
				}
				YFS_Order_Release oOrderRelease = YFS_Order_Release.newInstance(oEnv);
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("ENTERPRISE_KEY", "=", sEnterpriseKey);
				qry.appendAND().appendString("ORDER_NO", "=", sOrderNo);
				qry.appendAND().appendString("RELEASE_NO", "=", sReleaseNo);
				// The lookup has no row limit, but only the first row returned is used; an empty
				// result throws YFS10001.
				List colOrderRelease = YFS_Order_ReleaseDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
				if (colOrderRelease.size() == 0) {
					YFCException ex = new YFCException("YFS10001");
					ex.setAttribute("EnterpriseKey", sEnterpriseKey);
					ex.setAttribute("OrderNo", sOrderNo);
					ex.setAttribute("OrderReleaseNo", sReleaseNo);
					throw ex;
				}
				oOrderRelease = (YFS_Order_Release) colOrderRelease.get(0);
				sOrderReleaseKey = oOrderRelease.getOrder_Release_Key();
			}

			// This entry point passes an empty pipeline list, a null task queue and an empty
			// document type, so the queue-based completion steps in the early-exit branches below
			// are skipped.
			isNegotiationCreated = processStartReleaseNegotiation(oEnv,
					sOrderReleaseKey, colPipeline, oQueue, sDocumentType);

			// A false result, for any of the reasons processStartReleaseNegotiation returns false,
			// becomes exception YFS10374 so that callers of this method never see a silent no-op.
			if (isNegotiationCreated == false) {
				YFCException ex = new YFCException("YFS10374");
				ex.setAttribute("OrderReleaseKey", sOrderReleaseKey);
				ex.setAttribute("EnterpriseKey", sEnterpriseKey);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("OrderReleaseNo", sReleaseNo);
				throw ex;
			}
		} finally {
			cat.endTimer("startReleaseNegotiation");
		}
	}

	/**
	 * This method takes care of checking all initial validations, creation of
	 * the negotiation XML document and will finally invoke the Negotiation
	 * Manager to create the negotiation.
	 *
	 * @return true if a negotiation was created, false otherwise
	 */
	public boolean processStartReleaseNegotiation(YFSContext oEnv,
			String sOrderReleaseKey, List colPipeline, YFS_Task_Queue oQueue,
			String sDocumentType) {

		cat.beginTimer("processStartReleaseNegotiation");

		try {

			List colOrderRelStatus = new ArrayList();
			List colNegotiationHdr = new ArrayList();
			List colPipelineStatusStruct = new ArrayList();
			List colPOLine = new ArrayList();
			List colOrderLine = new ArrayList();
			List colValidOrdRelStatus = new ArrayList();

			YFS_Order_Header oOrderHeader = null;
			YFCDocument ordNegotiationDoc = YFCDocument.createDocument("Negotiations");
			ordNegotiationDoc.setLocale(oEnv.getYFCLocale());
			// The release is read with the for-update primary-key select; a null result means the
			// key matches no release, and the method returns false without an error.
			YFS_Order_Release oOrderRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithPKForUpd(oEnv,
							sOrderReleaseKey);

			// THIS RELEASE DOESN'T EXIST ANY MORE.
			if (oOrderRelease == null) {
				return false;
			}

			_sOrderReleaseKey = sOrderReleaseKey;

			// Each status record describes one quantity of one order line in one status; a release
			// with none has nothing to negotiate.
			colOrderRelStatus = oOrderRelease.getStatusCollection();

			// THIS RELEASE DOESN'T HAVE ANY ITEMS - RETURN
			if (colOrderRelStatus.size() == 0) {
				// When running from a task queue, completion is still registered, with an empty
				// message, so the queued task is closed rather than left pending.
				if (oQueue != null) {
					YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(colPipelineStatusStruct, oOrderRelease);

					YFSOrderWorkFlowManager
							.registerOrderProcessCompletion(oEnv, oQueue, false, null, oWFMessageData, colPipeline, false);
				}
				return false;
			}

			// CHECK IF THE RELEASE CAN BE NEGOTIATED
			if (verifyReleaseForNegotiation(oEnv, oOrderRelease, colPipeline,
					colOrderRelStatus, oQueue, colPOLine, colValidOrdRelStatus) == false) {
				return false;
			}

			if (colPOLine.size() == 0) {
				if (oQueue != null) {
					YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(colPipelineStatusStruct, oOrderRelease);

					YFSOrderWorkFlowManager
							.registerOrderProcessCompletion(oEnv, oQueue, false, null, oWFMessageData, colPipeline, false);
				}

				return false;
			}

			oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPK(oEnv, oOrderRelease.getOrder_Header_Key());
			cat.debug("Order Header Key : " + oOrderHeader.getOrder_Header_Key() + " and Hold Flag is "
					+ oOrderHeader.getHold_Flag());
			// IF ORDER IS ON HOLD - RETURN
			if (YFCUtils.equals(oOrderHeader.getHold_Flag(), "Y")) {
				return false;
			}

			try {

				// IF THERE ARE ANY PREVIOUS NEGOTIATIONS - FAIL
				colNegotiationHdr = selectExistingNegotiations(oEnv,
						"ORDER_RELEASE", sOrderReleaseKey);

				if (colNegotiationHdr.size() > 0) {
					YFCException ex = new YFCException("YFS10380");
					ex.setAttribute("OrderReleaseKey", sOrderReleaseKey);
					throw ex;
				}

				// The last argument, "Y", is written to the HeaderTermsNegotiated attribute of the
				// generated document.
				getStartReleaseNegotiationXML(oEnv, oOrderRelease, oOrderHeader, colPOLine, colOrderLine,
						colValidOrdRelStatus, colPipelineStatusStruct, ordNegotiationDoc, "Y");

				// The negotiation is created before any status moves, so a failure here leaves the
				// release statuses unchanged.
				_oNegotiationManager.createNegotiation(oEnv, ordNegotiationDoc);

				List colWorkFlowMessageLine = new ArrayList();

				// colPipelineStatusStruct is still empty at this point because
				// verifyReleaseForNegotiation keeps its own local list, so the completion message
				// built next has no message lines.
				processStatusUpdates(oEnv, oOrderHeader, oOrderRelease, colValidOrdRelStatus, colOrderLine,
						colPipelineStatusStruct, colPipeline, colWorkFlowMessageLine);

				YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(colPipelineStatusStruct, oOrderRelease);
				YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue, false, null, oWFMessageData, colPipeline, false);

				return true;

			} catch (Exception e) {
				YFCException ex = new YFCException(e, "YFS10266");
				ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
				throw ex;
			}

		} finally {
			cat.endTimer("processStartReleaseNegotiation");
		}
	}

	/**
	 * Builds one workflow message line for each pipeline status struct, carrying its drop status
	 * and pipeline key. All lines share one key map that holds only the release key under the
	 * release table code. An empty list yields message data with an empty line list.
	 */
	public YFSWorkFlowMessageData makeWFMessageData(
			List colPipelineStatusStruct, YFS_Order_Release oOrderRelease) {
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();

		List colWorkFlowMessageLines = new ArrayList();

		HashMap mapKeys = new HashMap();
		mapKeys.put(YFS_Order_Release.getTableCode(), oOrderRelease
				.getOrder_Release_Key());
		YFSPipelineStatusStruct oPipeLineStruct;
		for (Iterator i = colPipelineStatusStruct.iterator(); i.hasNext();) {
			oPipeLineStruct = (YFSPipelineStatusStruct) i.next();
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
	 * Moves each valid status record to the negotiation status, then syncs bundle dates, updates
	 * inventory and raises the order date event. The moves must come first because every move
	 * receives the same inventory list, and the single inventory update afterward works from
	 * whatever those moves put into it.
	 */
	private void processStatusUpdates(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Release oOrderRelease,
			List colOrderRelStatus, List colOrderLine,
			List colPipelineStatusStruct, List colPipeline,
			List colWorkFlowMessageLine) {

		cat.beginTimer("processStatusUpdates");

		try {
			int i, j;

			List colInventoryStatus = new ArrayList();

			YFS_Order_Line oOrderLine = null;
			// The colOrderLine argument is replaced by the header's own order lines, so the list
			// passed in by the caller is never read.
			colOrderLine = oOrderHeader.getOrderLineList();

			for (i = 0; i < colOrderRelStatus.size(); i++) {
				YFS_Order_Release_Status oOrderRelStatus = (YFS_Order_Release_Status) (YFS_Order_Release_Status) colOrderRelStatus.get(i);

				// GET THE ORDER LINE
				for (j = 0; j < colOrderLine.size(); j++) {
					oOrderLine = (YFS_Order_Line) colOrderLine.get(j);
					if (YFCUtils.equals(oOrderRelStatus.getOrder_Line_Key(),
							oOrderLine.getOrder_Line_Key())) {
						break;
					}
				}

				// A status record whose line is not on the order throws YFS10185 with that line
				// key, and stops before later records are moved.
				if (j >= colOrderLine.size()) {
					YFCException ex = new YFCException("YFS10185");
					ex.setAttribute("OrderLineKey", oOrderRelStatus
							.getOrder_Line_Key());
					throw ex;
				}

				moveStatus(oEnv, oOrderRelStatus, oOrderHeader, oOrderRelease,
						colWorkFlowMessageLine, colInventoryStatus);
			} // loop to process all status records

			YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
			// SYNC DATES
			oSyncDate.syncDatesForBundleItems(oEnv, oOrderHeader);

			// UPDATE INVENTORY
			OMPFactory.getInstance().getInventoryManager().updateInventory(
					oEnv, oOrderHeader, colInventoryStatus);

			oOrderHeader.orderdateChangedandRaiseEvent();
		} finally {
			cat.endTimer("processStatusUpdates");
		}
	}

	/**
	 * Fills a move-status struct for one status record and asks the move-status manager to move
	 * the record's full quantity. The struct uses the order's start-order negotiation transaction,
	 * target base status "1230", the record's order line, and this release as both source and
	 * target, so the quantity stays on the same release.
	 */
	private static void moveStatus(YFSContext oEnv,
			YFS_Order_Release_Status oStatus, YFS_Order_Header oOrderHeader,
			YFS_Order_Release oOrderRelease, List colWorkFlowMessageLine,
			List colInventoryStatus) {

		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();

		oMoveStatusStruct.sTransactionId = oOrderHeader
				.getStartOrderNegTransactionId(oEnv);
		oMoveStatusStruct.sToBaseStatus = "1230";
		oMoveStatusStruct.oOrderHeader = oOrderHeader;
		oMoveStatusStruct.oOrderLine = oOrderHeader.getOrderLine(oEnv,
				oStatus.getOrder_Line_Key(), 0L, 0L);
		oMoveStatusStruct.oFromOrderRelease = oOrderRelease;
		oMoveStatusStruct.oToOrderRelease = oOrderRelease;
		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;

		double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv,
				oMoveStatusStruct, oStatus, oStatus.getStatus_Quantity());
		if (dMovedQty != oStatus.getStatus_Quantity()) {

		}
	}

	/**
	 * The new buffer is discarded: the header buffer replaces it, and the line's data is then
	 * written into that same header buffer, so the result holds both header and line data.
	 */
	private YFCDataBuf getConditionData(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf = oOrderHeader.getOrderHeaderBuf(oEnv);
		oOrderLine.getOrderLineBuf(oEnv, oBuf);
		return oBuf;
	}

	/**
	 * Returns true if the release can be used in Start Release Negotiation.
	 * False otherwise. Matching release statuses are added to
	 * colValidOrdRelStatus.
	 */
	private boolean verifyReleaseForNegotiation(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, List colPipeline,
			List colOrderRelStatus, YFS_Task_Queue oQueue, List colPOLine,
			List colValidOrdRelStatus) {

		cat.beginTimer("verifyReleaseForNegotiation");

		try {

			List colPipelineKey = new ArrayList();

			YFS_Order_Release_Status oOrderRelStatus;
			YFSPipelineStatusStruct oPipelineStatusStruct = null;
			List colPipelineStatusStruct = new ArrayList();
			boolean isValidOrder = false;
			String sStatus = "";
			String sTempStatus = "";

			// Pickup statuses are looked up with the order's start-release negotiation
			// transaction, which differs from the start-order transaction that moveStatus uses.
			String sTransactionID = oOrderRelease.getOrderHeader(oEnv, false).getStartReleaseNegTransactionId(oEnv);
			oOrderRelease.getOrder_Release_Key();

			// Pickup statuses are fetched only for the distinct pipelines used by this release's
			// status records.
			colPipelineKey = _oOrderStatusManager
					.getUniquePipelineList(colOrderRelStatus);
			colPipelineStatusStruct = _oWorkFlowManager.getPickupStatus(oEnv,
					colPipelineKey, colPipeline, sTransactionID);

			// No pickup status for these pipelines means the transaction cannot act on this
			// release; a queued task is still marked complete with an empty message.
			if (colPipelineStatusStruct.size() == 0) {
				if (oQueue != null) {
					List colTmpPipelineDropStatusStruct = new ArrayList();
					YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(
							colTmpPipelineDropStatusStruct, oOrderRelease);
					YFSOrderWorkFlowManager.registerOrderProcessCompletion(
							oEnv, oQueue, false, null, oWFMessageData,
							colPipeline, false);
				}
				return false;
			}

			int j;
			boolean atLeastOneFound = false;
			boolean isMoreFound = true;

			for (int i = 0; i < colOrderRelStatus.size(); i++) {

				oOrderRelStatus = (YFS_Order_Release_Status) colOrderRelStatus
						.get(i);

				sStatus = oOrderRelStatus.getStatus();

				// A record is valid only when both its status and its pipeline key match the same
				// pickup struct; the first such match adds the record once and stops searching for
				// that record.
				for (j = 0; j < colPipelineStatusStruct.size(); j++) {
					oPipelineStatusStruct = (YFSPipelineStatusStruct) colPipelineStatusStruct
							.get(j);
					if (equals(sStatus, oPipelineStatusStruct.sDropStatus)
							&& equals(oOrderRelStatus.getPipeline_Key(),
									oPipelineStatusStruct.sPipelineKey)) {
						isMoreFound = false;
						atLeastOneFound = true;
						colValidOrdRelStatus.add(oOrderRelStatus);
						break;
					}
				}

				// isMoreFound starts true and is never set back to true, so once any record
				// matches, this prefix check is skipped for all later records. The first three
				// characters of the status are parsed as an integer, which throws if the status is
				// shorter than three characters or the prefix is not numeric.
				if (isMoreFound == true) {
					sTempStatus = sStatus.substring(0, 3);
					if (Integer.valueOf(sTempStatus).intValue() >= Integer
							.valueOf("3230")
							.intValue()) {
						isMoreFound = false;
					}
				}

			}

			// A match always sets isMoreFound to false, so in practice the release is valid
			// exactly when at least one status record matched.
			if (isMoreFound == false && atLeastOneFound == true) {
				isValidOrder = true;
			} else {
				isValidOrder = false;
				// A queued task is closed when nothing matched; when the release is rejected for
				// another reason, the task is left open.
				if (atLeastOneFound == false && oQueue != null) {
					List colTmpPipelineDropStatusStruct = new ArrayList();
					YFSWorkFlowMessageData oWFMessageData = makeWFMessageData(
							colTmpPipelineDropStatusStruct, oOrderRelease);
					YFSOrderWorkFlowManager.registerOrderProcessCompletion(
							oEnv, oQueue, false, null, oWFMessageData,
							colPipeline, false);
				}
			}

			if (isValidOrder == true) {
				getUniquePOLineObjectList(oEnv, colValidOrdRelStatus, colPOLine);
			}

			return isValidOrder;
		} finally {
			cat.endTimer("verifyReleaseForNegotiation");
		}
	}

	/**
	 * Very simple method, Loops through the colNegotiationHdr list and returns
	 * the negotiation with the least status
	 */
	private YFS_Negotiation_Hdr getLeastStatusNegotiation(YFSContext oEnv,
			List colNegotiationHdr) {
		cat.beginTimer("getLeastStatusNegotiation");

		int iStatus = 99999, iIndex = 0;
		String sStatus = "";
		YFS_Negotiation_Hdr oNegotiationHdr = null;

		try {
			for (int i = 0; i < colNegotiationHdr.size(); i++) {

				oNegotiationHdr = (YFS_Negotiation_Hdr) colNegotiationHdr
						.get(i);

				sStatus = oNegotiationHdr.getStatus();

				if (isVoid(sStatus)) {
					continue;
				} else {
					sStatus = sStatus.substring(0, 3);
				}

				if (Integer.valueOf(sStatus).intValue() < iStatus) {
					iStatus = Integer.valueOf(sStatus).intValue();
					iIndex = i;
				}
			}

			oNegotiationHdr = (YFS_Negotiation_Hdr) colNegotiationHdr
					.get(iIndex);

			return (oNegotiationHdr);
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			cat.endTimer("getLeastStatusNegotiation");
		}
	}

	/**
	 * Adds a single Negotiation element under the document's Negotiations root and fills only its
	 * header-level attributes. The line and status lists are accepted but not read here. Any
	 * failure is rethrown as a YFCException.
	 */
	private void getStartReleaseNegotiationXML(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, YFS_Order_Header oOrderHeader,
			List colPOLine, List colOrderLine, List colValidOrdRelStatus,
			List colPipelineStatusStruct, YFCDocument ordNegotiationDoc,
			String sIsHdrTermsNegotiated) {
		cat.beginTimer("getStartReleaseNegotiationXML");

		try {
			YFCElement rootNode = ordNegotiationDoc.getDocumentElement();
			YFCElement negotiationNode = rootNode.createChild("Negotiation");

			getHeaderLevelXMLForRelease(oEnv, oOrderRelease, oOrderHeader, negotiationNode, sIsHdrTermsNegotiated);

			// The whole document is serialized only when verbose logging is on, so that the string
			// is not built otherwise.
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Output : StartReleaseNegotiationXML..."
						+ ordNegotiationDoc.getString());
			}
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			cat.endTimer("getStartReleaseNegotiationXML");
		}
	}

	private void getHeaderLevelXMLForRelease(YFSContext oEnv,
			YFS_Order_Release oOrderRelease, YFS_Order_Header oOrderHeader,
			YFCElement negotiationNode, String sIsHdrTermsNegotiated) {
		cat.beginTimer("getHeaderLevelXMLForRelease");

		try {
			negotiationNode.setAttribute("DocumentType", oOrderHeader
					.getDocument_Type());
			negotiationNode.setAttribute("EnterpriseCode", oOrderRelease
					.getEnterprise_Key());

			// GET THE ORG CODE FROM THE SHIPNODE NOW
			YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome
					.getInstance().selectWithPK(oEnv, oOrderRelease.getShipnode_Key());

			// The ship node owner always negotiates, and the initiator is the other party. For
			// example, when the seller's code equals the node owner the buyer initiates; when the
			// node belongs to anyone else the seller initiates.
			if (equals(oOrderHeader.getSeller_Organization_Code(), oShipNode
					.getOwner_Key()))
				negotiationNode.setAttribute("InitiatorOrgCode", oOrderHeader
						.getBuyer_Organization_Code());
			else
				negotiationNode.setAttribute("InitiatorOrgCode", oOrderHeader
						.getSeller_Organization_Code());

			negotiationNode.setAttribute("NegotiatorOrgCode", oShipNode
					.getOwner_Key());

			negotiationNode.setAttribute("HeaderEntity", "ORDER_RELEASE");
			negotiationNode.setAttribute("HeaderEntityKey", oOrderRelease
					.getOrder_Release_Key());

			negotiationNode.setAttribute("DocumentNo", oOrderHeader
					.getOrder_No());

			negotiationNode.setAttribute("HeaderTermsNegotiated",
					sIsHdrTermsNegotiated);
			negotiationNode.setAttribute("ReleaseNo", oOrderRelease
					.getRelease_No());

			// set the remaining terms to empty.
			negotiationNode.setAttribute("ApplicationAction", "");
			negotiationNode.setAttribute("ApplicationReference", "");
			negotiationNode.setAttribute("DeliveryDate", "");
			negotiationNode.setAttribute("ShipDate", "");
			negotiationNode.setAttribute("PaymentTerms", "");
			negotiationNode.setAttribute("FreightTerms", "");
			// The rule ID comes from the order's release negotiation rule, not from the release
			// itself.
			negotiationNode.setAttribute("NegotiationRuleID", oOrderHeader
					.getReleaseNegotiationRule(oEnv));
		} finally {
			cat.endTimer("getHeaderLevelXMLForRelease");
		}
	}

	/**
	 * Joins the drop statuses into a quoted, comma-separated list suitable for an SQL IN clause.
	 * For example, drop statuses 1100 and 1200 give "'1100', '1200'". An empty list gives an empty
	 * string, and the values are inserted without escaping.
	 */
	private String getPickupStatusWhereClause(YFSContext oEnv,
			List colPipelineStatusStruct) {
		cat.beginTimer("getPickupStatusWhereClause");
		try {
			YFSPipelineStatusStruct oPipelineStatusStruct = null;
			StringBuffer sbWhere = new StringBuffer();
			for (int i = 0; i < colPipelineStatusStruct.size(); i++) {
				oPipelineStatusStruct = (YFSPipelineStatusStruct) (YFSPipelineStatusStruct) colPipelineStatusStruct
						.get(i);
				sbWhere.append("'");
				sbWhere.append(oPipelineStatusStruct.sDropStatus);
				sbWhere.append("'");

				if (i < colPipelineStatusStruct.size() - 1) {
					sbWhere.append(", ");
				}
			}
			return (sbWhere.toString());
		} finally {
			cat.endTimer("getPickupStatusWhereClause");
		}
	}

	/**
	 * Returns every negotiation header, with no row limit, whose header entity and entity key both
	 * match; an empty list means the release has no negotiation yet.
	 */
	private List selectExistingNegotiations(YFSContext oEnv,
			String sHeaderEntity, String sHeaderEntityKey) {

		cat.beginTimer("selectExistingNegotiations");

		try {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			List colNegotiationHdr = new ArrayList();

			qry.appendString("HEADER_ENTITY", "=", sHeaderEntity);
			qry.appendAND().appendString("HEADER_ENTITY_KEY", "=",
					sHeaderEntityKey);

			colNegotiationHdr = YFS_Negotiation_HdrDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

			return colNegotiationHdr;
		} finally {
			cat.endTimer("selectExistingNegotiations");
		}
	}

	/**
	 * If either the parent table or the parent key is void, nothing is added. Otherwise an
	 * AdditionalAttributes element is always added, even when the query returns no rows, with one
	 * Name/Value child for each matching attribute row.
	 */
	private void getAdditionalAttributesNode(YFSContext oEnv,
			String sParentTable, String sParentKey, YFCElement negotiationNode) {
		cat.beginTimer("getAdditionalAttributesNode");
		try {
			if (isVoid(sParentTable) || isVoid(sParentKey)) {
				return;
			} else {
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("PARENT_TABLE", "=", sParentTable);
				qry.appendAND().appendString("PARENT_KEY", "=", sParentKey);

				List colAddnAttribute = new ArrayList();
				YFS_Additional_Attribute oAddnAttribute = null;

				colAddnAttribute = YFS_Additional_AttributeDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

				YFCElement addnAttributesNode = negotiationNode.createChild("AdditionalAttributes");

				for (Iterator i = colAddnAttribute.iterator(); i.hasNext();) {
					oAddnAttribute = (YFS_Additional_Attribute) i.next();
					// Each child is created from the owner document and then appended, which
					// places it under this AdditionalAttributes element.
					YFCElement addnAttributeNode = addnAttributesNode.getOwnerDocument().createElement("AdditionalAttribute");
					addnAttributeNode.setAttribute("Name", oAddnAttribute
							.getName());
					addnAttributeNode.setAttribute("Value", oAddnAttribute
							.getValue());
					addnAttributesNode.appendChild(addnAttributeNode);
				}
			}
		} finally {
			cat.endTimer("getAdditionalAttributesNode");
		}
	}

	public void getUniquePOLineObjectList(YFSContext oEnv,
			List colOrderRelStatus, List colPOLine) {
		cat.beginTimer("getUniquePOLineObjectList");
		try {
			Set uniquePOLineSet = new HashSet();

			List orderLineList = new ArrayList();
			String sOrderLineKey = "";
			YFS_Order_Release_Status oOrdRelStatus = null;

		} finally {
			cat.endTimer("getUniquePOLineObjectList");
		}
	}

}
