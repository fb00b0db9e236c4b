package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.status.YFSChangeOrderStatus;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <P>
 * YFSChangeOrderSchedule is the class related to the change order schedule API.<br>
 * The API is used to change order schedule at header level. <br>
 * </P>
 *
 * */

public class YFSChangeOrderSchedule implements YFSAPILiterals, YFSErrors,
		YFSConsts, YFSTransactionEvents  {
	
	private static YFCLogCategory cat = YFCLogCategory
	.instance(YFSChangeOrderSchedule.class);
	/** The input element */
	YFCElement _root = null;
	/** The YFS_Order_Header object */
	YFS_Order_Header _oOrderHeader = null;
	/** The list of all pipelinekeys */
	List _colPipeline = new ArrayList();
	/** The list of YFSMoveStatusStruct objects */
	List _colPipelineStatusStruct = new ArrayList();

	YFS_Item oItem = null;

	/**
	 * Runs the API against an input XML read from a local file and prints the output.
	 */
	public static void main(String[] args) throws Exception {
		YFSContext oEnv = null;
		oEnv = new YCPContext("testuser", "testuser");
		YFCDocument doc = null;
		File inputFile = new File("c:/Orion/OMPlatform/XMLs/changeOrderSchedule.xml");
		FileReader xml = new FileReader(inputFile);
		doc = YFCDocument.parse(xml);
		YFSChangeOrderSchedule api = new YFSChangeOrderSchedule();
		YFCDocument outDoc = api.changeOrderSchedule(oEnv, doc);
		System.out.println("ss " + outDoc.getString());
	}

	/**
	 * Method to execute the API. This method contains the public API If any
	 * other methods, the other methods are used / called from the public API
	 * @param oEnv The YFSEnvironment
	 * @param inDoc The document containing input XML for the API
	 * @return An XML document containing the output for the API
	 */
	public YFCDocument changeOrderSchedule(YFSContext oEnv, YFCDocument inDoc){
		_root = inDoc.getDocumentElement();
		readOrder(oEnv);
		YFCDocument outDoc = handleChanges(oEnv);
		return outDoc;
	}

	/**
	 * Method to read the order header for the given input parameters
	 * @param oEnv YFSEnvironment
	 * @throws YFCException
	 */
	private void readOrder(YFSContext oEnv){
		// sReadForUpdate is set to NO_WAIT
		_oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv,
				_root.getAttribute("EnterpriseCode"), _root
						.getAttribute("OrderNo"), _root
						.getAttribute("OrderHeaderKey"), "NO_WAIT", _root
						.getAttribute("DocumentType"));

		if (_oOrderHeader == null) {
			YFCException ex = new YFCException("YFS10003");
			ex.setAttribute("OrderHeaderKey", _root
					.getAttribute("OrderHeaderKey"));
			ex.setAttribute("EnterpriseCode", _root
					.getAttribute("EnterpriseCode"));
			ex.setAttribute("OrderNo", _root.getAttribute("OrderNo"));
			throw ex;
		}
	}

	/**
	 * Method to apply the schedule changes of all FromSchedules, update the
	 * order and build the output
	 *
	 * @return Document containing the output XML
	 */
	private YFCDocument handleChanges(YFSContext oEnv) {
		List colInventoryStatus = new ArrayList();
		List colWorkFlowMessageLine = new ArrayList();
		Map auditStatusMap = new HashMap();

		// The map is attached before any status moves so that changed statuses are collected for
		// the audit.
		_oOrderHeader.setChangedStatuses(auditStatusMap);
		List colOrderStatus = _oOrderHeader.getStatusCollection();

		YFCElement fromSchedules = _root.getChildElement("FromSchedules");
		YFCNodeList fromScheduleList = fromSchedules
				.getElementsByTagName("FromSchedule");
		YFCElement fromScheduleElement = null;
		// Get the list of FromSchedules
		// for each fromSchedule
		for (int i = 0; i < fromScheduleList.getLength(); i++) {
			fromScheduleElement = (YFCElement) fromScheduleList
					.item(i);
			handleChangesForEachFromSchedule(oEnv, colOrderStatus,
					fromScheduleElement, colInventoryStatus,
					colWorkFlowMessageLine);
		}

		// Bundle dates are synced after all moves and before the inventory update, so the update
		// works from the final schedules.
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, _oOrderHeader);

		//Handles Inventory Updates
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv,
				_oOrderHeader, colInventoryStatus);
		//raise date modifid event after completing transaction
		_oOrderHeader.orderdateChangedandRaiseEvent();

		//Log Audit Record
		YFSOrderAuditStruct oOrderAuditStruct = new YFSOrderAuditStruct();
		oOrderAuditStruct.sReference1 = _root
				.getAttribute("ModificationReference1");
		oOrderAuditStruct.sReference2 = _root
				.getAttribute("ModificationReference2");
		oOrderAuditStruct.sReference3 = _root
				.getAttribute("ModificationReference3");
		oOrderAuditStruct.sReference4 = _root
				.getAttribute("ModificationReference4");
		oOrderAuditStruct.sAuditTxnId = _root
				.getAttribute("AuditTransactionId");
		oOrderAuditStruct.sReasonCode = _root
				.getAttribute("ModificationReasonCode");
		oOrderAuditStruct.sReasonText = _root
				.getAttribute("ModificationReasonText");

		YFSChangeOrderStatus oChgSts = new YFSChangeOrderStatus();
		oChgSts.setOrderHeader(_oOrderHeader);
		oChgSts.logAudit(oEnv, oOrderAuditStruct);

		// Update Order Header
		_oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());
		YFS_Order_HeaderDBHome.getInstance().update(oEnv, _oOrderHeader);

		// Reset the order header after the update
		_oOrderHeader.reset();
		//Raise event
		raiseEvent(oEnv, oOrderAuditStruct, _oOrderHeader);

		// Register the workflow message lines
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		cat.debug("Size Of WorkFlow Line:"+ colWorkFlowMessageLine.size());
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
		// The workflow lines collected from every move are registered together, after the event
		// has been raised.
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null,
				false, null, oWFMessageData, null, false);

		return getOutputXML(oEnv, oOrderAuditStruct);
	}

	/**
	 * Method to validate a FromSchedule and apply each of its ToSchedules
	 *
	 * @param colStatus
	 *            The list of YFS_Order_Release_Status objects
	 * @param fromScheduleElement
	 *            Element object that represents a FromSchedule element
	 */
	private void handleChangesForEachFromSchedule(YFSContext oEnv,
			List colStatus, YFCElement fromScheduleElement,
			List colInventoryStatus, List colWorkFlowMessageLine) {
		// Each FromSchedule is validated completely before any of its ToSchedules move quantity.
		// Earlier FromSchedules have already been applied to the order when a later one fails.
		validateChangeSchedule(oEnv, colStatus, fromScheduleElement);
		YFCElement toSchedules = fromScheduleElement.getChildElement("ToSchedules");
		YFCNodeList toScheduleList = toSchedules
				.getElementsByTagName("ToSchedule");
		YFCElement toScheduleElement = null;
		// Get the list of ToSchedules
		// for each ToSchedule
		for (int i = 0; i < toScheduleList.getLength(); i++) {
			toScheduleElement = (YFCElement) toScheduleList.item(i);
			handleChangesForEachToSchedule(oEnv, colStatus, fromScheduleElement,
					toScheduleElement, colInventoryStatus, colWorkFlowMessageLine);
		}
	}

	/**
	 * Method to validate the change order schedule request
	 *
	 * @param colStatus
	 *            The list of YFS_Order_Release_Status objects
	 * @param fromScheduleElement
	 *            Element object that represents a FromSchedule element
	 *
	 * @throws YFCException
	 */
	private void validateChangeSchedule(YFSContext oEnv, List colStatus,
			YFCElement fromScheduleElement) {

		if (YFCUtils.isVoid(fromScheduleElement.getAttribute("FromStatus"))) {
			YFCException ex = new YFCException("YFS10152");
			ex.setAttribute("OrderLineKey", fromScheduleElement
					.getAttribute("OrderLineKey"));

			ex.setAttribute("PrimeLineNo", fromScheduleElement
					.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo", fromScheduleElement
					.getAttribute("SubLineNo"));
			ex.setAttribute("FromStatus", fromScheduleElement
					.getAttribute("FromStatus"));
			throw ex;
		}

		List colFilteredStatus = filterStatusCollection(oEnv, colStatus,
				fromScheduleElement);
		cat.debug("**********colFilteredStatus.size()"+colFilteredStatus.size());
		String sLevel = getModificationLevel(oEnv, fromScheduleElement);
		cat.debug("**********sLevel"+ sLevel);

		boolean bOverride = "Y".equalsIgnoreCase(_root
				.getAttribute("Override"));
		cat.debug("**********bOverride"+ bOverride);

		boolean bAllowed = YSCStatusModification
				.isModificationValidForStatusList(oEnv, "CHANGE_SCHEDULE",
						sLevel, _oOrderHeader.getEnterprise_Key(), _oOrderHeader
								.getDocument_Type(), "ORDER_FULFILLMENT",
						colFilteredStatus, bOverride);
		if (!bAllowed) {
			List colDisAllowedStatus = YSCStatusModification
					.getDisAllowedStatusList(colFilteredStatus);
			Map colDisAllowedModTypes = new HashMap();
			colDisAllowedModTypes.put("CHANGE_SCHEDULE",
					colDisAllowedStatus);

			YFCException ex = new YFCException("YFS10137");
			ex.setAttribute("OrderHeaderKey", _oOrderHeader
					.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", fromScheduleElement
					.getAttribute("OrderLineKey"));
			ex.setAttribute("PrimeLineNo", fromScheduleElement
					.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo", fromScheduleElement
					.getAttribute("SubLineNo"));
			ex.setAttribute("FromStatus", fromScheduleElement
					.getAttribute("FromStatus"));

			YFSManageOrderUtils.appendStatusInException(oEnv, ex,
					_oOrderHeader, null, null, sLevel,
					colDisAllowedModTypes, bOverride);
			throw ex;
		}
		Collection localSet = new HashSet();
		localSet.add("CHANGE_SCHEDULE");
		                // The line is looked up again here so the hold check can be made against
		                // that line.
		                YFS_Order_Line oLine = _oOrderHeader
                .getOrderLine(oEnv, fromScheduleElement.getAttribute("OrderLineKey"),
                        fromScheduleElement.getLongAttribute("PrimeLineNo"),
                        fromScheduleElement.getLongAttribute("SubLineNo"));
		YFSManageOrderUtils.doHoldTypesCheck(oEnv, _oOrderHeader, oLine, null,
				localSet, sLevel, _oOrderHeader.getEnterprise_Key(),
				_oOrderHeader.getDocument_Type(), "ORDER_FULFILLMENT");

	}

	/**
	 * Method to filter the list of statuses belonging to the FromSchedule's
	 * line and release
	 *
	 * @param colStatus
	 *            The list of YFS_Order_Release_Status objects
	 * @param fromScheduleElement
	 *            Element object that represents a FromSchedule element
	 *
	 * @return List containing the list of statuses
	 */
	private List filterStatusCollection(YFSContext oEnv, List colStatus,
			YFCElement fromScheduleElement) {
		YFS_Order_Release_Status oTempStatus = null;
		List colReturnedStatus = new ArrayList();

		YFS_Order_Line oOrderLine = getOrderLine(oEnv, fromScheduleElement);
		if (oOrderLine == null) {
			YFCException ex = new YFCException("YFS10009");
			ex.setAttribute("OrderLineKey", fromScheduleElement
					.getAttribute("OrderLineKey"));
			ex.setAttribute("PrimeLineNo", fromScheduleElement
					.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo", fromScheduleElement
					.getAttribute("SubLineNo"));
			throw ex;
		}

		YFS_Order_Release oOrderRelease = getOrderRelease(oEnv,
				fromScheduleElement);

		for (int i = 0; i < colStatus.size(); i++) {
			oTempStatus = (YFS_Order_Release_Status) colStatus.get(i);
			if (YFCUtils.equals(_oOrderHeader.getOrder_Header_Key(),
					oTempStatus.getOrder_Header_Key())) { // Order Header key matches
					if (YFCUtils.equals(oOrderLine.getOrder_Line_Key(),
							oTempStatus.getOrder_Line_Key())) {
						if (oOrderRelease == null
						        || YFCUtils.equals(oOrderRelease.getOrder_Release_Key(),
									oTempStatus.getOrder_Release_Key())) {
							colReturnedStatus.add(oTempStatus);
						}
					}
				}
			}
		return colReturnedStatus;
	}

	/**
	 * Method to get the Modification Level
	 *
	 * @param fromScheduleElement
	 *            Element object that represents a FromSchedule element
	 *
	 * @return String containing the Modification level
	 */
	private String getModificationLevel(YFSContext oEnv,
			YFCElement fromScheduleElement) {

		YFS_Order_Release oOrderRelease = getOrderRelease(oEnv,
				fromScheduleElement);

		if (oOrderRelease != null) {
			return "ORDER_RELEASE_LINE";
		} 
			return "ORDER_LINE";
	}

	/**
	 * Method to validate a ToSchedule and move its quantity
	 *
	 * @param fromScheduleElement
	 *            Element object that represents a FromSchedule element
	 * @param toScheduleElement
	 *            Element object that represents a ToSchedule element
	 *
	 * @throws YFCException
	 */
	private void handleChangesForEachToSchedule(YFSContext oEnv, List colStatus,
			YFCElement fromScheduleElement, YFCElement toScheduleElement,
			List colInventoryStatus, List colWorkFlowMessageLine) {
		// A missing Quantity attribute reads as zero here unless a transactional quantity supplies
		// one.
		double dQty = toScheduleElement.getDoubleAttribute("Quantity");
		YFS_Order_Line oOrderLine = getOrderLine(oEnv, fromScheduleElement);
		if (oOrderLine == null) {
			YFCException ex = new YFCException("YFS10009");
			ex.setAttribute("OrderLineKey", fromScheduleElement
					.getAttribute("OrderLineKey"));
			ex.setAttribute("PrimeLineNo", fromScheduleElement
					.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo", fromScheduleElement
					.getAttribute("SubLineNo"));
			throw ex;
		}
		YTimestamp ToExpectedShipDate = toScheduleElement
				.getYTimestampAttribute("ToExpectedShipDate");
		YTimestamp ToExpectedDeliveryDate = toScheduleElement
				.getYTimestampAttribute("ToExpectedDeliveryDate");

		// A delivery date earlier than the ship date is rejected only when both dates are given. A
		// single date is checked later against dates derived from the old schedule.
		if (!YFCCommon.isVoid(ToExpectedShipDate)
				&& !YFCCommon.isVoid(ToExpectedDeliveryDate)
				&& YFCDateUtils.LT(ToExpectedDeliveryDate,
						ToExpectedShipDate, true)) {
			YFCException ex = new YFCException("OMP11026");
			ex.setAttribute("ExpectedShipmentDate", ToExpectedShipDate
					.getString());
			ex.setAttribute("ExpectedDeliveryDate", ToExpectedDeliveryDate
					.getString());
			throw ex;
		}

		// convert the transactional quantity, if given, with the line's item
		YFCElement oScheduleTranQtyElem = toScheduleElement
				.getChildElement("ToScheduleTranQuantity");
		// A non-blank transactional quantity replaces the Quantity attribute after UOM conversion.
		// A blank UOM is sent as a single space.
		if (oScheduleTranQtyElem != null) {
		    String sTranUOM = oScheduleTranQtyElem.getAttribute("TransactionalUOM");
			String sActualValue = oScheduleTranQtyElem.getAttribute("Quantity");
			if (YFCCommon.isVoid(sTranUOM)) {
                sTranUOM = " ";
            }
            if (!YFCCommon.isVoid(sActualValue)) {
                Double dActualValue = new Double(sActualValue);
                YFS_Item oItem = oOrderLine.getItemDetails(false);
                YFSQtyUomConversion oQtyConv = new YFSQtyUomConversion();
                Double dTransValue = oQtyConv.convertTranQty(oEnv, dActualValue, oOrderLine, sTranUOM, oItem);
                dQty = dTransValue;
            }
		}

		// This check runs after the conversion, so a zero or negative converted quantity is
		// rejected as well, along with a missing Quantity.
		if (YFCDoubleUtils.lessThanEqualTo(dQty, 0.0)) {
            YFCException ex = new YFCException("YFS10428");
            ex.setAttribute("OrderLineKey", fromScheduleElement
                    .getAttribute("OrderLineKey"));
            ex.setAttribute("PrimeLineNo", fromScheduleElement.getAttribute("PrimeLineNo"));
            ex.setAttribute("SubLineNo", fromScheduleElement.getAttribute("SubLineNo"));
            ex.setAttribute("Quantity", String.valueOf(dQty));
            throw ex;
        }

		YFS_Order_Release oOrderRelease = getOrderRelease(oEnv,
				fromScheduleElement);
		// FromStatus is compared as a string, so "3200" or any value that sorts after it needs a
		// release. Below that, the change may be made at line level.
		String sFromStatus = fromScheduleElement.getAttribute("FromStatus");
		// statuses from 3200 on can only be changed on a release
		if (YFCCommon.compareStrings(sFromStatus, "3200") > -1
		        && oOrderRelease == null) {
			String sErrMsg = "YFS10130";
			// YFS10235 replaces YFS10130 when no status record matches the FromStatus for the
			// order's fulfillment process.
			if (!YFCCommon.isVoid(sFromStatus)) {
				String sProcessType = oOrderLine.getOrder().getDocument()
						.getFulfillmentProcess();
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("STATUS", "=", sFromStatus);
				qry.appendAND().appendString("PROCESS_TYPE_KEY", "=",
						sProcessType);
				YFS_Status oStatus = YFS_StatusDBHome.getInstance()
						.selectWithWhere(oEnv, qry);
				if (YFCCommon.isVoid(oStatus)) {
					sErrMsg = "YFS10235";
				}
			}
			YFCException ex = new YFCException(sErrMsg);
			ex.setAttribute("OrderHeaderKey", _oOrderHeader
					.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("FromStatus", sFromStatus);
			throw ex;
		}
		doStatusUpdates(oEnv, oOrderLine, oOrderRelease, colStatus, sFromStatus,
				fromScheduleElement, dQty, colInventoryStatus,
				colWorkFlowMessageLine, toScheduleElement);

	}

	/**
	 * Method to do the actual status changes.
	 *
	 * @param oEnv
	 *            One of the most important objects in OMS. It is created in the
	 *            YCO layer and propagated all the way down to DB layer. This
	 *            object is required in most methods. The definition of this
	 *            object is made generic so that in a stateless architecture,
	 *            this object is passed into most of the calls and the call can
	 *            act upon this for all the most commonly used data across all
	 *            the layers as well as session details.
	 *
	 * @param oOrderLine
	 *            Object representing an YChannel order line.
	 *
	 * @param oOrderRelease
	 *            Object representing an YChannel order release.
	 *
	 * @param colStatus
	 *            Collection of YFS_Order_Release_Status objects.
	 *
	 * @param sFromStatus
	 *            String containing the FromStatus.
	 *
	 * @param fromScheduleElement
	 *            Element object that represents a FromSchedule element
	 *
	 * @param dQty
	 *            Double containing the quantity.
	 *
	 * @param colInventoryStatus
	 *            Collection of YFSInventoryUpdateStruct objects.
	 */
	private void doStatusUpdates(YFSContext oEnv, YFS_Order_Line oOrderLine,
			YFS_Order_Release oOrderRelease, List colStatus, String sFromStatus,
			YFCElement fromScheduleElement, double dQty,
			List colInventoryStatus, List colWorkFlowMessageLine,
			YFCElement toScheduleElement) {

		cat.debug("******* Start doStatusUpdates");
		double dMovedQty = 0;
		double dQtyToMove = dQty;

		// Quantity is taken in list order from each status record that matches both the
		// line/release/FromStatus and the schedule criteria. The loop stops once nothing is left
		// to move. Example: a request for 5 against matching records holding 3 and 4 moves 3, then
		// 2.
		for (int k = 0; k < colStatus.size()
		        && YFCDoubleUtils.greaterThan(dQtyToMove, 0.0); k++) {
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) colStatus
					.get(k);
			boolean bValidStatus = isStatusValid(oEnv, _oOrderHeader,
					oOrderLine, oOrderRelease, oSts, sFromStatus);
			if (!bValidStatus) {
				cat.debug("Status not valid:" + oSts.getOrder_Release_Status_Key());
				continue;
			}
			YFS_Order_Line_Schedule oSchedule = oSts.getSchedule();
			boolean bValidSchedule = isScheduleValid(oEnv, oOrderLine,
					oSchedule, fromScheduleElement);
			if (!bValidSchedule) {
				cat.debug("Schedule not valid:" + oSts.getOrder_Release_Status_Key());
				continue;
			}

			// A fresh override schedule is built for each matching status, because
			// synchExpectedDates depends on that status's own old dates.
			YFS_Order_Line_Schedule oToSchedule = getToSchedule(oEnv,
					toScheduleElement, oOrderLine, oSchedule);
			cat.debug("Processing order status:"
							+ oSts.getOrder_Release_Status_Key());
				YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		        // The status is kept unchanged; only the schedule attributes change, and the
		        // release is the same on both sides.
		        oMoveStatusStruct.sToStatus = oSts.getStatus();
		        oMoveStatusStruct.oOrderHeader = _oOrderHeader;
		        oMoveStatusStruct.oOrderLine = oOrderLine;
		        oMoveStatusStruct.oFromOrderRelease = oOrderRelease;
		        oMoveStatusStruct.oToOrderRelease = oOrderRelease;
		        oMoveStatusStruct.oToScheduleOverrideAttributes = oToSchedule;
		        oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		        oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
		        double dStepMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, oSts, dQtyToMove);
		        dMovedQty += dStepMovedQty;
				// adjust the qtytomove and qtymoved
		        dQtyToMove -= dStepMovedQty;
				cat.debug("Q moved:" + dMovedQty);
		}

		// Any shortfall aborts the whole request with the moved and requested quantities. Example:
		// requested 5 but only 3 matched, so QtyToMove is 5 and QtyMoved is 3.
		if (!YFCDoubleUtils.equals(dMovedQty, dQty)) {
            // could not move required qty.... something wrong...logic problem.
            YFCException ex = new YFCException("YFS10131");
            ex.setAttribute("OrderHeaderKey", _oOrderHeader.getOrder_Header_Key());
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            if (oOrderRelease != null) {
                ex.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
            }
            ex.setAttribute("FromExpectedShipDate", fromScheduleElement.getAttribute("FromExpectedShipDate"));
            ex.setAttribute("FromBatchNo", fromScheduleElement.getAttribute("FromBatchNo"));
            ex.setAttribute("FromLotNo", fromScheduleElement.getAttribute("FromLotNo"));
            ex.setAttribute("FromLotNumber", fromScheduleElement.getAttribute("FromLotNumber"));
            ex.setAttribute("FromRevisionNo", fromScheduleElement.getAttribute("FromRevisionNo"));
            ex.setAttribute("FromStatus", fromScheduleElement.getAttribute("FromStatus"));
            ex.setAttribute("QtyToMove", String.valueOf(dQty));
            ex.setAttribute("QtyMoved", String.valueOf(dMovedQty));
            throw ex;
        }
	}
	/**
	 * A status qualifies only if it is on this header and line, has the given FromStatus, and,
	 * when a release was resolved, belongs to that release. With no release, statuses of every
	 * release on the line qualify.
	 */
	private boolean isStatusValid(YFSContext oEnv, YFS_Order_Header oOrderHeader,
	        YFS_Order_Line oOrderLine, YFS_Order_Release oOrderRelease,
	        YFS_Order_Release_Status oSts, String sFromStatus) {
	    if (!YFCUtils.equals(oOrderHeader.getOrder_Header_Key(), oSts
	            .getOrder_Header_Key())) {
	        //Order Header key does not match
	        return false;
	    }

	    if (!YFCUtils.equals(oOrderLine.getOrder_Line_Key(), oSts
	            .getOrder_Line_Key())) {
	        //Order Line Key does not Match
	        return false;
	    }

	    if (oOrderRelease != null) {
	        if (!YFCUtils.equals(oOrderRelease.getOrder_Release_Key(), oSts
	                .getOrder_Release_Key())) {
	            //Order Release Key does not match
	            return false;

	        }
	    }

	    // the status should be same as from status

	    if (!YFCUtils.equals(oSts.getStatus(), sFromStatus)) {
	        // status mismatch.
	        return false;
	    }

	    return true;
	}
	/**
	 * Matches a status's schedule against the FromSchedule criteria. An OrderLineScheduleKey, when
	 * given, decides the match on its own. Otherwise every non-blank criterion must match, and
	 * blank criteria match anything. FromLotNo takes precedence over FromLotNumber.
	 */
	private boolean isScheduleValid(YFSContext oEnv,
	        YFS_Order_Line oOrderLine, YFS_Order_Line_Schedule oSchedule,
	        YFCElement fromScheduleElement) {
	    String sOrderLineScheduleKey = null;
	    if (fromScheduleElement.hasAttribute("OrderLineScheduleKey")) {
	        sOrderLineScheduleKey = fromScheduleElement.getAttribute("OrderLineScheduleKey");
	    }
	    if (!YFCUtils.isVoid(sOrderLineScheduleKey)) {
	        if(YFCUtils.equals(sOrderLineScheduleKey, oSchedule.getOrder_Line_Schedule_Key())){
	            return true;
	        }else{
	        	return false;
	        }
	    }

	    YFCDate tFromExpectShipDate = fromScheduleElement.getDateAttribute("FromExpectedShipDate");
	    if (!YFCCommon.isVoid(fromScheduleElement.getAttribute("FromLotNumber"))) {
	    }
	    String sFromLotNo = fromScheduleElement.getAttribute("FromLotNo");
	    if (YFCCommon.isVoid(sFromLotNo)) {
	        sFromLotNo = fromScheduleElement.getAttribute("FromLotNumber");
	    }
	    String sFromBatchNo = fromScheduleElement.getAttribute("FromBatchNo");
	    String sFromRevisionNo = fromScheduleElement.getAttribute("FromRevisionNo");
	    // if one of the lot/batch/revision nos mismatch. then the schedules dont match.
	    if (!YFCCommon.isVoid(sFromLotNo)) {
	        if(!YFCCommon.equals(sFromLotNo, oSchedule.getLot_Number())){
	            return false;
	        }
	    }
	    if (!YFCCommon.isVoid(sFromBatchNo)) {
	        if(!YFCCommon.equals(sFromBatchNo, oSchedule.getBatch_No())){
	            return false;
	        }
	    }
	    if (!YFCCommon.isVoid(sFromRevisionNo)) {
	        if(!YFCCommon.equals(sFromRevisionNo, oSchedule.getRevision_No())){
	            return false;
	        }
	    }

	    if (tFromExpectShipDate != null) {
	        cat.debug("tFromExpectShipDate: "+ tFromExpectShipDate);
	        cat.debug("oSchedule.getExpected_Shipment_Date(): "+ oSchedule.getExpected_Shipment_Date());
	        // Dates are compared with the comparison flag of true, the same flag used for the date
	        // check in handleChangesForEachToSchedule.
	        if (!YFCDateUtils.EQ(tFromExpectShipDate, oSchedule
	                .getExpected_Shipment_Date(), true)) {
	            cat.debug("Schedule ship date match failure");
	            return false;
	        }
	    }
	    YFCDate FromExpectedDeliveryDate = null;
	    if (fromScheduleElement
	            .hasAttribute("FromExpectedDeliveryDate")) {
	        FromExpectedDeliveryDate = fromScheduleElement
	        		.getDateAttribute("FromExpectedDeliveryDate");
	    }

	    if (FromExpectedDeliveryDate != null) {
	        if (!YFCDateUtils.EQ(FromExpectedDeliveryDate,
	                oSchedule.getExpected_Delivery_Date(), true)) {
	            cat.debug("Schedule  delivery date match failure");
	            return false;
	        }
	    }
	    return true;    
	} 

	/**
	 * Method to get the ToSchedule details
	 *
	 * @param oEnv
	 *            One of the most important objects in OMS. It is created in the
	 *            YCO layer and propagated all the way down to DB layer. This
	 *            object is required in most methods. The definition of this
	 *            object is made generic so that in a stateless architecture,
	 *            this object is passed into most of the calls and the call can
	 *            act upon this for all the most commonly used data across all
	 *            the layers as well as session details.
	 *
	 * @param toScheduleElement
	 *            Element object that represents a ToSchedule element
	 *
	 * @param oOrderLine
	 *            Object representing an YChannel order line.
	 *
	 * @param oFromSchedule
	 *            Object representing an YChannel order schedule.
	 *
	 * @return YFS_Order_Line_Schedule object representing an YChannel order
	 *         line schedule.
	 */
	private YFS_Order_Line_Schedule getToSchedule(YFSContext oEnv,
			YFCElement toScheduleElement, YFS_Order_Line oOrderLine,
			YFS_Order_Line_Schedule oFromSchedule) {
		// Builds a new, unsaved schedule that holds only the override values for the moved
		// quantity. A ToLotNo takes precedence over a ToLotNumber, and blank To values are left
		// unset.
		String sTagNo = null;
		YFSInventoryUpdate oInvUpd = null;
		YFS_Order_Line_Schedule oToScheduleAttributes = YFS_Order_Line_Schedule
				.newInstance(oEnv);
		String sToLotNo = toScheduleElement.getAttribute("ToLotNo");
		if (YFCCommon.isVoid(sToLotNo)) {
			sToLotNo = toScheduleElement.getAttribute("ToLotNumber");
		}
		String sToBatchNo = toScheduleElement.getAttribute("ToBatchNo");
		String sToRevisionNo = toScheduleElement.getAttribute("ToRevisionNo");

		if (!YFCCommon.isVoid(sToLotNo)) {
			oToScheduleAttributes.setLot_Number(sToLotNo);
		}
		if (!YFCCommon.isVoid(sToBatchNo)) {
			oToScheduleAttributes.setBatch_No(sToBatchNo);
		}
		if (!YFCCommon.isVoid(sToRevisionNo)) {
			oToScheduleAttributes.setRevision_No(sToRevisionNo);
		}

		// Check for Extn element of Schedule
		YFCElement eExtnElem = toScheduleElement
				.getChildElement("Extn");
		if (eExtnElem != null) {
			oToScheduleAttributes.setListOverrideExtnAttrs(eExtnElem);
			oToScheduleAttributes.setExtendedAttributes(toScheduleElement);
		}

		// On purchase orders, a tag number is looked up only if a lot, batch or revision is given,
		// or if an Extn attribute counts as a tag attribute. An Extn attribute counts when it is
		// not a schedule extended attribute, or when it is both a schedule and an item tag
		// extended attribute. On other orders, any Extn element at all triggers the tag lookup.
		if (oOrderLine.getOrder().isPurchaseOrder()) {
			boolean hasTagAttr=false;

			if(eExtnElem!=null) {
				Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
				Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule.getXMLExtendedAttributeNames();
				Map extnAttributes = eExtnElem.getAttributes();
				Iterator itr = extnAttributes.keySet().iterator();
				String eAttribute;
				while(itr.hasNext()) {
					eAttribute =(String) itr.next();
					if (!YFCCommon.isVoid(colScheduleExtnAttrNames)
							&& colScheduleExtnAttrNames.contains(eAttribute)) {
						// Potential Tag Attr...
						if (!YFCCommon.isVoid(colItemTagExtnAttrNames) && colItemTagExtnAttrNames.size() > 0) {
							if (colItemTagExtnAttrNames.contains(eAttribute)) {
								hasTagAttr=true;
								break;
							}
						}
					} else {
						hasTagAttr=true;
						break;
					}
				}
			}
				// The tag lookup is done only after the lot, batch and revision have been set on
				// the override schedule, because that lookup reads them from the schedule.
				if (!YFCCommon.isVoid(sToLotNo) || !YFCCommon.isVoid(sToBatchNo) || !YFCCommon.isVoid(sToRevisionNo) || hasTagAttr){
					oInvUpd = INVFactory.getInstance().getInventoryUpdate();
					sTagNo = oInvUpd.getTagNoFromCriteria(oEnv,
							oToScheduleAttributes, oOrderLine.getItemDetails(false));
					oToScheduleAttributes.setTag_Number(sTagNo);
				}
		} else {
			// if any of these 4 attribute has changed, then  we need to generate a tag no.
			// else no need.
			if(!YFCCommon.isVoid(sToLotNo) || !YFCCommon.isVoid(sToBatchNo)
					|| !YFCCommon.isVoid(sToRevisionNo)|| eExtnElem!=null  ){
				oInvUpd = INVFactory.getInstance().getInventoryUpdate();
				sTagNo = oInvUpd.getTagNoFromCriteria(oEnv,
						oToScheduleAttributes, oOrderLine.getItemDetails(false));
				oToScheduleAttributes.setTag_Number(sTagNo);
			}
		}
		YTimestamp ToExpectedShipDate = toScheduleElement
				.getYTimestampAttribute("ToExpectedShipDate");
		YTimestamp ToExpectedDeliveryDate = toScheduleElement
				.getYTimestampAttribute("ToExpectedDeliveryDate");
		// When both dates or neither date is given, they are copied as they stand, so a missing
		// pair clears both on the override schedule. Only a single given date is derived from the
		// old schedule.
		if( (ToExpectedShipDate != null && ToExpectedDeliveryDate != null) || (ToExpectedShipDate == null && ToExpectedDeliveryDate == null) ){
			oToScheduleAttributes.setExpected_Shipment_Date(
					  (YFCDate)toScheduleElement
					.getDateAttribute("ToExpectedShipDate"));

			oToScheduleAttributes.setExpected_Delivery_Date(
					(YFCDate)toScheduleElement
					.getDateAttribute("ToExpectedDeliveryDate"));
		}
		else
			synchExpectedDates(oEnv, ToExpectedShipDate, ToExpectedDeliveryDate,
				oOrderLine,oFromSchedule,oToScheduleAttributes);


		return oToScheduleAttributes;
	}

	/**
	 * Method to get the order line corresponding to the given element
	 *
	 * @param orderLineElement
	 *            Element object that identifies an order line
	 *
	 * @return YFS_Order_Line object representing an YChannel order line
	 */
	private YFS_Order_Line getOrderLine(YFSContext oEnv,
			YFCElement orderLineElement) {
		List colOrderLines = _oOrderHeader.getOrderLineList();
		orderLineElement.setAttribute("OrderHeaderKey", _oOrderHeader
				.getOrder_Header_Key());

		if (orderLineElement.hasAttribute("OrderLineKey")
		        && YFCUtils.isVoid(orderLineElement
		        						.getAttribute("OrderLineKey"))) {
		    orderLineElement.removeAttribute("OrderLineKey");
		}
		if (orderLineElement.hasAttribute("PrimeLineNo")
		        && YFCUtils.isVoid(orderLineElement
		        						.getAttribute("PrimeLineNo"))) {
		    orderLineElement.removeAttribute("PrimeLineNo");
		}
		if (orderLineElement.hasAttribute("SubLineNo")
		        && YFCUtils.isVoid(orderLineElement
		        						.getAttribute("SubLineNo"))) {
		    orderLineElement.removeAttribute("SubLineNo");
		}

		Iterator i = colOrderLines.iterator();
		while (i.hasNext()) {
			YFS_Order_Line tmpOrderLine = (YFS_Order_Line) i.next();
			if (tmpOrderLine.equals(orderLineElement)) {
				return tmpOrderLine;
			}
		}
		return null;
	}

	/**
	 * Method to get the order release corresponding to the given element
	 *
	 * @param aElement
	 *            Element object that identifies an order release
	 *
	 * @return YFS_Order_Release object representing an YChannel order release
	 */
	private YFS_Order_Release getOrderRelease(YFSContext oEnv,
			YFCElement aElement) {

		List colOrderReleases = _oOrderHeader.getOrderReleaseList();
		aElement.setAttribute("OrderHeaderKey", _oOrderHeader
				.getOrder_Header_Key());
		if (aElement.hasAttribute("ReleaseNo")
		        && YFCUtils.isVoid(aElement.getAttribute("ReleaseNo"))) {
		    aElement.removeAttribute("ReleaseNo");
		}
		if (aElement.hasAttribute("OrderReleaseKey")
		        && YFCUtils.isVoid(aElement
		        						.getAttribute("OrderReleaseKey"))) {
		    aElement.removeAttribute("OrderReleaseKey");
		}
		Iterator i = colOrderReleases.iterator();
		while (i.hasNext()) {
			YFS_Order_Release tmpOrderRelease = (YFS_Order_Release) i.next();
			if (tmpOrderRelease.equals(aElement)) {
				return tmpOrderRelease;
			}
		}
		return null;
	}

	/**
	 * Method to raise the event
	 */
	private void raiseEvent(YFSContext oEnv,
			YFSOrderAuditStruct oOrderAuditStruct, YFS_Order_Header oOrder) {

		YFSEventManager oEvent = new YFSEventManager();
		String sTranID = "CHANGE_ORDER_SCHEDULE";
		String sProcessType = oOrder.getFulfillmentProcessType(oEnv);
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("PROCESS_TYPE_KEY", "=", sProcessType);
		qry.appendAND().appendString("BASE_TRANSACTION_KEY", "=",
				"CHANGE_ORDER_SCHEDULE");
		YFS_Transaction oTran = YFS_TransactionDBHome.getInstance()
				.selectWithWhere(oEnv, qry);
		if (oTran != null) {
			sTranID = oTran.getTranid();
		}

		// The transaction id falls back to CHANGE_ORDER_SCHEDULE when no transaction exists for
		// the fulfillment process. A missing event template is an error only when the event is
		// actually required.
		if (oEvent.isRaiseEventReqd(oEnv, sTranID, "ON_SCHEDULE_CHANGE")) {
			Map bufParams = new HashMap();
			bufParams.put("EnterpriseCode", _oOrderHeader.getEnterprise_Key());
			bufParams.put("DocumentType", _oOrderHeader.getDocument_Type());

			YFCDocument templateDoc = YCPTemplateManager.getInstance()
					.getEventTemplate(oEnv, sTranID, "ON_SCHEDULE_CHANGE",
							bufParams);
			if (templateDoc == null) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId", sTranID);
				ex.setAttribute("EventId", "ON_SCHEDULE_CHANGE");
				throw ex;
			}
			YFCElement templateElement = templateDoc.getDocumentElement();
			YFCElement auditTemplateElement = templateElement
					.getChildElement("OrderAudit");
			YFCElement auditElement = null;
			YFCDocument eventDoc = YFCDocument.createDocument();
			// The event body is a copy of the input root without its locale attribute. The audit
			// element is added only when the template asks for OrderAudit and an audit was logged.
			YFCElement eventRoot = eventDoc.importNode(_root, true);
			eventRoot.removeAttribute("YFC_Locale_Code");
			eventDoc.setLocale(oEnv.getYFCLocale());
			if ((auditTemplateElement != null)
					&& (oOrderAuditStruct.oOrderAudit != null)) {
				auditElement = oOrderAuditStruct.oOrderAudit.getXML(eventDoc,
						auditTemplateElement, "OrderAudit");
			}
			if (auditElement != null) {
				eventRoot.appendChild(auditElement);
			}
			eventDoc.appendChild(eventRoot);
			eventDoc.getDocumentElement();
			oEvent.raiseEvent(oEnv, _oOrderHeader
					.getOrderHeaderBuf(oEnv), eventDoc, sTranID,
					"ON_SCHEDULE_CHANGE", "");
		}
	}

	/**
	 * Method to get the output
	 */
	private YFCDocument getOutputXML(YFSContext oEnv,
			YFSOrderAuditStruct oOrderAuditStruct) {
		String sAPIName = "changeOrderSchedule";
		Map bufParams = new HashMap();
		bufParams.put("DocumentType", _oOrderHeader.getDocument_Type());
		bufParams.put("EnterpriseCode", _oOrderHeader.getEnterprise_Key());

		YFCDocument templateOutDoc = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, sAPIName, _root.getOwnerDocument(),
						bufParams);
		if (templateOutDoc == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("APIName", sAPIName);
			throw ex;
		}
		YFCElement templateElement = templateOutDoc.getDocumentElement();
		YFCElement auditTemplateElement = templateElement
				.getChildElement("OrderAudit");
		YFCElement auditElement = null;
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement outRoot = outDoc.importNode(_root, true);
		outRoot.removeAttribute("YFC_Locale_Code");
		outDoc.setLocale(oEnv.getYFCLocale());
		if ((auditTemplateElement != null)
				&& (oOrderAuditStruct.oOrderAudit != null)) {
			auditElement = oOrderAuditStruct.oOrderAudit.getXML(outDoc,
					auditTemplateElement, "OrderAudit");
		}

		outDoc.appendChild(outRoot);

		if (auditElement != null) {
			outRoot.appendChild(auditElement);
		}
		return outDoc;
	}

	/**
	 * Fills in whichever of the two expected dates is missing on the ToSchedule, using the old
	 * schedule's dates. Both of the old schedule's dates must be set, because getTime is called on
	 * each of them.
	 */
	private void synchExpectedDates(YFSContext oEnv, YTimestamp ToExpectedShipDate, YTimestamp ToExpectedDeliveryDate,
			YFS_Order_Line oOrderLine,YFS_Order_Line_Schedule oFromSchedule,
			YFS_Order_Line_Schedule oToScheduleAttributes) {

		YTimestamp oldExpectedDeliveryDate = oFromSchedule.getExpected_Delivery_Date();
		YTimestamp oldExpectedShipmentDate = oFromSchedule.getExpected_Shipment_Date();
		// The gap between the matched schedule's old delivery and ship dates is kept when only one
		// new date is given. Example: old ship 10:00, old delivery 14:00 gives 14,400,000 ms,
		// which becomes 14,400 seconds.
		long diffMilSeconds = oldExpectedDeliveryDate.getTime()
				- oldExpectedShipmentDate.getTime();
		// If only a delivery date is given, the ship date is that delivery date moved back by the
		// old gap. Otherwise only a ship date was given (the caller ensures exactly one is
		// present), and the delivery date is that ship date moved forward by the old gap.
		if(YFCCommon.isVoid(ToExpectedShipDate) && !YFCCommon.isVoid(ToExpectedDeliveryDate) ){
			cat.debug("Calculating ToExpectedShipDate  ");
			// The offset is passed in seconds, so any leftover milliseconds in the old gap are
			// dropped by integer division.
			ToExpectedShipDate = YTimestamp.newTimestamp(ToExpectedDeliveryDate,
					(-1 * diffMilSeconds) / 1000
			);
		}else{
			cat.debug("Calculating ToExpectedDeliveryDate  ");
			ToExpectedDeliveryDate = YTimestamp.newTimestamp(ToExpectedShipDate,
					diffMilSeconds/1000
			);
		}
		oToScheduleAttributes.setExpected_Shipment_Date(
				ToExpectedShipDate);
		oToScheduleAttributes.setExpected_Delivery_Date(
				ToExpectedDeliveryDate);

	}
}
