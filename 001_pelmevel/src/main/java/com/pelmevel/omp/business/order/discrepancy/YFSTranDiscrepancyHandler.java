package com.pelmevel.omp.business.order.discrepancy;

import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.wf.YFSConsumerUtils;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleBase;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipping_Preference;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetOverriddenOveragePercentageUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class YFSTranDiscrepancyHandler implements YFSAPILiterals, YFSConsts,
		YFSErrors, YFSStatusDefns, OMPErrorCodes, OMPConstants {

	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YFSTranDiscrepancyHandler.class);

	private static YFSTranDiscrepancyHandler _instance = new YFSTranDiscrepancyHandler();

	public static final String DISCREPANCY_TRAN_TYPE_SHIPMENT = "01";

	public static final String DISCREPANCY_TRAN_TYPE_RECEIVE = "02";

	private static final String DISCREPANCY_PURPOSE_SHIPPING = "SHIPPING";

	private static final String DISCREPANCY_PURPOSE_RECEIVING = "RECEIVING";

	private static boolean bShouldCheckOverage = true;

	/*
	 * Default constructor
	 */
	private YFSTranDiscrepancyHandler() {
	}

	/**
	 * Method to return the singleton instance of YFSTranDiscrepancyHandler
	 * 
	 * @return instance of YFSTranDiscrepancyHandler
	 */
	public static YFSTranDiscrepancyHandler getInstance() {
		return _instance;
	}

	/**
	 * Assigns the static flag shared by all users of this handler, not a per-call or per-instance
	 * setting.
	 */
	public void setShouldCheckOverage(boolean bShouldCheckOverage) {
		this.bShouldCheckOverage = bShouldCheckOverage;
	}

	public boolean getShouldCheckOverage() {
		return this.bShouldCheckOverage;
	}

	/*
	 * Handles a discrepancy case Creates and sets appropriate schedule
	 * associated with the orderline with the change in quantity
	 * 
	 * @param oEnv YFSContext environment reference
	 * 
	 * @param oMessageData YFSOrderMessageData. Contains list of message
	 * lines
	 * 
	 * @param sDiscrTranType String discrepancy transaction - shipment/receipt
	 * 
	 * @param oOrdersToUpdate Map param. Indicates locked orders
	 */
	public void handleTranDiscrepancy(YFSContext oEnv,
			YFSMessageData oMessageData, String sDiscrTranType,
			Map oOrdersToUpdate) {

		_cat.beginTimer("handleTranDiscrepancy");

		YFSOrderMessageData oOrderMessageData = (YFSOrderMessageData) oMessageData;
		List oOrderMessageLineList = oOrderMessageData.getMessageLineList();

		for (Iterator i = oOrderMessageLineList.iterator(); i.hasNext();) {
			YFSOrderMessageLine oOrderMessageLine = (YFSOrderMessageLine) i
					.next();

			// Fetch the orderline

			String sOrderLineKey = oOrderMessageLine.getOrderLineKey();
			String sOrderHeaderKey = oOrderMessageLine.getOrderHeaderKey();

			String sTranId = oOrderMessageData.getTransactionId();

			YFS_Order_Line oOrderLine = YFSConsumerUtils.getInstance()
					.getOrderLine(oEnv, sOrderLineKey, sOrderHeaderKey,
							oOrdersToUpdate);

			// If Orderline is a Bundle, the BOM explosion behaviour would be
			// such that only Bundle Components
			// would have discrepancies created. Hence, no discrepancies
			// generated for the Bundle Parent itself.
			String sKitCode = oOrderLine.getKit_Code();
			// Lines whose kit code is BUNDLE are skipped entirely, so no discrepancy quantity,
			// pricing change or schedule is recorded for them.
			if (!YFCUtils.equals(sKitCode, "BUNDLE")) {

				analyzeMessageLineForDiscr(oEnv, oOrderMessageLine,
						oOrderLine, sDiscrTranType, sTranId);
			}
		}

		_cat.endTimer("handleTranDiscrepancy");
	}

	/*
	 * Analyzes an orderline and checks for discrepancy. If an overage condition
	 * exists, a new orderline schedule gets created for the overage.
	 * 
	 * @param oCtx YFSContext environment reference
	 * 
	 * @param oOrderMessageLine YFSOrderMessageLine Indicates the order message
	 * line
	 * 
	 * @param oOrderLine YFS_Order_Line
	 * 
	 * @param sDiscrTranType String discrepancy transaction - shipment/receipt
	 * 
	 * @param sTranId String transaction id used to determine the drop status
	 */
	private void analyzeMessageLineForDiscr(YFSContext oCtx,
			YFSOrderMessageLine oOrderMessageLine, YFS_Order_Line oOrderLine,
			String sDiscrTranType, String sTranId) {

		// Only a positive difference between the message quantity and the quantity actually moved
		// is treated as a discrepancy; zero or negative differences leave the line untouched.
		double dUnmovedQty = oOrderMessageLine.getQuantity()
				- oOrderMessageLine.getQuantityMoved();

		_cat.debug("OrderMessageLine.getQuantity = "
				+ oOrderMessageLine.getQuantity());
		_cat.debug("OrderMessageLine.getQuantityMoved = "
				+ oOrderMessageLine.getQuantityMoved());

		if (YFCDoubleUtils.greaterThan(dUnmovedQty, 0.0)) {

			// This flag is a static field even though it is set through the instance, so changing
			// it affects every caller of the singleton for as long as it stays changed.
			if (bShouldCheckOverage) {
				validateOveragePercentage(oCtx, oOrderLine, dUnmovedQty,
						sDiscrTranType, oOrderMessageLine);
			}

			// Accumulate the unmoved quantity as the order line's
			// transaction discrepancy quantity
			double dDiscrQuantity = oOrderLine.getTran_Discrepancy_Quantity();
			dDiscrQuantity = dDiscrQuantity + dUnmovedQty;
			oOrderLine.setTran_Discrepancy_Quantity(dDiscrQuantity);

			if (YFCCommon.equals(sDiscrTranType, DISCREPANCY_TRAN_TYPE_SHIPMENT)) {
				// get the last order release status being moved
				YFS_Order_Release_Status oLastOrderReleaseStatusMoved = oOrderMessageLine
						.getLastOrderReleaseStatusMoved();

				// When no status was moved for the excess, a release status is built in memory
				// from the order line and the message's target dates so the overship can still be
				// traced to a schedule.
				if (oLastOrderReleaseStatusMoved == null) {
					// this is overship excess quantity
					_cat.debug("Overship but last status not found");
					// build the order release status from order umoved quantity
					// NOTE: the below code breaks encapsulation
					oLastOrderReleaseStatusMoved = YFS_Order_Release_Status
							.newInstance(oCtx);
					// set the schedule keys
					oLastOrderReleaseStatusMoved.setOrder_Line_Key(oOrderLine
							.getOrder_Line_Key());
					oLastOrderReleaseStatusMoved.setOrderLine(oOrderLine);

					oLastOrderReleaseStatusMoved.setOrderHeader(oOrderLine
							.getOrder());
					oLastOrderReleaseStatusMoved.setOrder_Header_Key(oOrderLine
							.getOrder_Header_Key());
					// build and set the line schdule on the status
					// NOTE: again this breaks the encapsulation
					YFS_Order_Line_Schedule ols = YFS_Order_Line_Schedule
							.newInstance(oCtx);
					ols.setExpected_Shipment_Date(oOrderMessageLine
							.getToExpectedShipDate());
					ols.setExpected_Delivery_Date(oOrderMessageLine
							.getToExpectedDeliveryDate());
					oLastOrderReleaseStatusMoved.setSchedule(ols);
				}

				oLastOrderReleaseStatusMoved.setStatus_Quantity(dUnmovedQty);

				// The status comes from the ORDER system rule OVERSHIP_FROM_STATUS, overriding any
				// status already on the moved record.
				oLastOrderReleaseStatusMoved.setStatus(YSCFactory.getInstance()
						.getCache(oCtx).getSystemRules(
								oCtx,
								oOrderLine.getOrderLineBuf(oCtx),
								"ORDER",
								"OVERSHIP_FROM_STATUS"));

				// check if we have all the necessary pre-requisites
				if (oLastOrderReleaseStatusMoved.getSchedule() == null
						|| oLastOrderReleaseStatusMoved.getSchedule()
								.getExpected_Delivery_Date() == null
						|| oLastOrderReleaseStatusMoved.getSchedule()
								.getExpected_Shipment_Date() == null
						|| YFCCommon.isVoid(oLastOrderReleaseStatusMoved
								.getStatus())) {

					if (_cat.isDebugEnabled()) {

						_cat.debug("Overship but no expected dates found");
						_cat.debug("Status: "
								+ oLastOrderReleaseStatusMoved.getStatus());
						_cat.debug("Expected delivery Date: "
								+ (oLastOrderReleaseStatusMoved.getSchedule() != null ? oLastOrderReleaseStatusMoved
										.getSchedule()
										.getExpected_Delivery_Date()
										: null));
						_cat.debug("Expected shipment date: "
								+ (oLastOrderReleaseStatusMoved.getSchedule() != null ? oLastOrderReleaseStatusMoved
										.getSchedule()
										.getExpected_Shipment_Date()
										: null));
					}

				} else {
					// set this on the orderline
					oOrderLine
							.setAttribute(
									"TransactionDescrepancyFromOrderReleaseStatus",
									oLastOrderReleaseStatusMoved);
				}
			} else {

				// have to reset orderreleasestatus on message line so that we
				// do not handle this discrepancy
				// we are in receiving flow while the exception handler assumes
				// shipment flow
				oOrderMessageLine.setLastOrderReleaseStatusMoved(null);
			}

			// Determine the qty's in pricing uom
			if (YFCCommon.equals(sDiscrTranType,
					DISCREPANCY_TRAN_TYPE_SHIPMENT)) {
				// The unmoved quantity is in the order unit of measure; it is converted to the
				// pricing unit before being added to the actual pricing quantity.
				double dPricingMoveQty = (computeQuantityBasedUponPricingUOM(
						oCtx, dUnmovedQty, oOrderLine));
				double dLocalActualPricingQty = oOrderLine
						.getActual_Pricing_Quantity();
				dLocalActualPricingQty = dLocalActualPricingQty
						+ dPricingMoveQty;
				oOrderLine.setActual_Pricing_Quantity(dLocalActualPricingQty);

			} else if (YFCCommon.equals(sDiscrTranType,
					DISCREPANCY_TRAN_TYPE_RECEIVE)) {

				// If Invoice_Based_On_Actuals is set
				// Dont change the actual_pricing quantity

				if (!YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(),
						"Y")) {

					double dPricingMoveQty = (computeQuantityBasedUponPricingUOM(
							oCtx, dUnmovedQty, oOrderLine));
					double dLocalActualPricingQty = oOrderLine
							.getActual_Pricing_Quantity();
					dLocalActualPricingQty = dLocalActualPricingQty
							+ dPricingMoveQty;
					oOrderLine
							.setActual_Pricing_Quantity(dLocalActualPricingQty);
				}
			}

			oOrderLine.setAdd_To_Order_Release_Key(oOrderMessageLine
					.getOrderReleaseKey());

			// Instead of creating a new OrderLineSchedule with change inquantity
			// ordered, creating a new
			// schedule for overage
			YFS_Order_Line_Schedule oSchedule = YFS_Order_Line_ScheduleBase
					.newInstance(oCtx);
			
			// The new schedule carries only the overage as a change in quantity; the target
			// attributes below are copied only when the message supplies them, so null values are
			// never written.
			oSchedule.setChange_In_Quantity(dUnmovedQty);
			
			if (oOrderMessageLine.getToReceivingNode() != null)
				oSchedule
						.setReceiving_Node(oOrderMessageLine.getToReceivingNode());
			
			if (oOrderMessageLine.getToMergeNode() != null)
				oSchedule.setMerge_Node(oOrderMessageLine.getToMergeNode());
			
			if (oOrderMessageLine.getToShipNode() != null)
				oSchedule.setShip_Node(oOrderMessageLine.getToShipNode());
			
			if (oOrderMessageLine.getToTagNo() != null)
				oSchedule.setTag_Number(oOrderMessageLine.getToTagNo());
			
			if (oOrderMessageLine.getToShipByDate() != null)
				oSchedule.setShip_By_Date(oOrderMessageLine.getToShipByDate());
			
			if (oOrderMessageLine.getToExpectedShipDate() != null)
				oSchedule.setExpected_Shipment_Date(oOrderMessageLine
						.getToExpectedShipDate());
			
			// The Expected delivery date is left the same as passed on the message line
			// if the transaction is Shipment.
			if (oOrderMessageLine.getToExpectedDeliveryDate() != null)
				oSchedule.setExpected_Delivery_Date(oOrderMessageLine
						.getToExpectedDeliveryDate());

			if (YFCCommon.equals(sDiscrTranType, DISCREPANCY_TRAN_TYPE_RECEIVE)) {
				 //if there is a receipt header key on the message then have to use that to set the Expected delivery date.
				String sReceiptHeaderKey = oOrderMessageLine.getReceiptHeaderKey();
				// For receipts, the receipt date overrides the expected delivery date set just
				// above, but only when the receipt header is found.
				if (!YFCCommon.isVoid(sReceiptHeaderKey)) {
					// we will call the omp factory method and get the receipt object.
					YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(oCtx,sReceiptHeaderKey,"","","");
					if(!YFCCommon.isVoid(oReceipt)) {
						oSchedule.setExpected_Delivery_Date(oReceipt.getReceipt_Date());
					}
				}
			}
			
			// if the disposition code is there on the message line then set it on the schedule
			if (oOrderMessageLine.getToDispositionCode() != null)
				oSchedule.setDisposition_Code(oOrderMessageLine
						.getToDispositionCode());
			if (YFCCommon.equals(sDiscrTranType, DISCREPANCY_TRAN_TYPE_SHIPMENT)) {
				// for the shipment confirmation scenario, when exact match from
				// tag number is requested and only a from tag number is
				// present, carry the from tag number onto the schedule.
				if (YFCObject.equals("Y", oOrderMessageLine.getExactMatchFromTagNo())) {
					if (oOrderMessageLine.getFromTagNo() != null
							&& oOrderMessageLine.getToTagNo() == null) {
						oSchedule.setTag_Number(oOrderMessageLine
								.getFromTagNo());
					}
				}
			}

			if (oOrderMessageLine.getChainedToLineKey() != null) {
				oSchedule.setChained_To_Order_Line_Key(oOrderMessageLine
						.getChainedToLineKey());

			}

			// Set drop status or toStatus to be set on the Schedule
			String sDropStatus = oOrderMessageLine.getDropStatus();

			// Incorporate pipeline behavior
			if (YFCObject.isVoid(sDropStatus)) {

				String sFromStatus = null;
				List oPipelineList = null;
				List colPipelineDropStatusList = new ArrayList();

				YFS_Order_Release oRelease = null;
				if (!YFCObject.isVoid(oOrderMessageLine.getOrderReleaseKey())) {
					oRelease = YFS_Order_ReleaseDBHome.getInstance()
							.selectWithPK(oCtx,
									oOrderMessageLine.getOrderReleaseKey());
				}

				YFCDataBuf oBuf = YFSMoveStatusManager.getConditionBuf(oCtx,
						oOrderLine.getOrder(), oRelease, oOrderLine, oSchedule);

				YFSPipelineStatusStruct oPipelineDropStatus = YFSWorkFlowManager
						.getDropStatus(oCtx, sFromStatus, sTranId,
								oOrderMessageLine.getBaseDropStatus(), oBuf,
								oOrderLine.getPipeline_Key(),
								colPipelineDropStatusList, oPipelineList);
				sDropStatus = oPipelineDropStatus.sDropStatus;
			}

			// If the pipeline also yields no drop status, the base drop status from the message is
			// used as the target status.
			if (!YFCObject.isVoid(sDropStatus)) {
				oOrderLine.setAttribute("ToStatus", sDropStatus);
			} else {
				oOrderLine.setAttribute("ToStatus", oOrderMessageLine
						.getBaseDropStatus());
			}

			// Get the list
			List aList = oOrderLine.getModifiedScheduleList();
			// If the list is not initialized yet.
			if (aList == null) {
				aList = new ArrayList();
			}

			// Add the OrderLineSchedule to the list
			aList.add(oSchedule);
			// And set the list on the orderline
			oOrderLine.setModifiedScheduleList(aList);

		}

	}

	private double computeQuantityBasedUponPricingUOM(YFSContext oEnv,
			double dQuantity, YFS_Order_Line oOrderLine) {
		double dQty = dQuantity;

		// determine if we have to convert the quantity from order_uom to
		// pricing uom

		if (!YFCCommon.equals(oOrderLine.getUom(), oOrderLine
				.getPricing_UOM())) {
			// The conversion is done only when the order and pricing units differ; with equal
			// units the quantity is returned unchanged.
			dQty = oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv,
					dQuantity);
		}
		return dQty;

	}

	/**
	 * Description: Validates whether the current line's over shipping percentage
	 * - includes exceeds %
	 */
	public void validateOveragePercentage(YFSContext oCtx,
			YFS_Order_Line oOrderLine, double dUnmovedQty,
			String sDiscrTranType, YFSOrderMessageLine oOrderMessageLine) {

		YFS_Order_Header oOrder = oOrderLine.getOrder();
		double dOverShipPercentage = 0;
		double dOverShippedPercentage = 0;

		_cat.debug("OrderLine.getOrdered_Qty = " + oOrderLine.getOrdered_Qty());
		_cat.debug("OrderLine.getTran_Discrepancy_Quantity = "
				+ oOrderLine.getTran_Discrepancy_Quantity());
		_cat.debug("UnmovedQty = " + dUnmovedQty);

		dOverShipPercentage = getOveragePercentage(oCtx, oOrder, oOrderLine,
				sDiscrTranType);

		// NOTE: In the below calculation the value, (dUnmovedQty +
		// oOrderLine.getTran_Discrepancy_Quantity())
		// should be the accumulated over quantity and should not be the
		// calculated overage quantity
		dOverShippedPercentage = ((dUnmovedQty + oOrderLine
				.getTran_Discrepancy_Quantity())
				/ oOrderLine.getOrdered_Qty() * 100);

		// A negative allowed percentage means any overage is accepted, so no comparison is made.
		if (dOverShipPercentage < 0) {
			// -ve percentage indicates any amount allowed.
			return;
		}

		// Only a strictly greater overage fails; an overage exactly equal to the allowed
		// percentage passes, within the tolerance of YFCDoubleUtils.
		if (YFCDoubleUtils.lessThan(dOverShipPercentage, dOverShippedPercentage)) {

			if (YFCCommon.equals(sDiscrTranType,
					DISCREPANCY_TRAN_TYPE_SHIPMENT)) {

				YFCException ex = new YFCException("OMP10079");
				ex.setAttribute("Allowed OverShipment Percentage", String
						.valueOf(dOverShipPercentage));
				ex.setAttribute("ShippedQuantity", String
						.valueOf(oOrderMessageLine.getQuantity()));
				ex.setAttribute("ShippableQuantity", String
						.valueOf(oOrderMessageLine.getQuantityMoved()));
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("ItemID", oOrderLine.getItem_Id());
				ex.setAttribute("DocumentType", oOrderLine.getOrder()
						.getDocument_Type());
				ex.setAttribute("SellerOrganizationCode", oOrderLine.getOrder()
						.getSeller_Organization_Code());
				ex.setAttribute("BuyerOrganizationCode", oOrderLine.getOrder()
						.getBuyer_Organization_Code());
				ex.setAttribute("EnterpriseCode", oOrderLine.getOrder()
						.getEnterprise_Key());
				throw ex;
			} else {
				YFCException ex = new YFCException("OMP10080");
				ex.setAttribute("Allowed OverReceipt Percentage", String
						.valueOf(dOverShipPercentage));
				ex.setAttribute("ReceivedQuantity", String
						.valueOf(oOrderMessageLine.getQuantity()));
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("ItemID", oOrderLine.getItem_Id());

				ex.setAttribute("DocumentType", oOrderLine.getOrder()
						.getDocument_Type());
				ex.setAttribute("SellerOrganizationCode", oOrderLine.getOrder()
						.getSeller_Organization_Code());
				ex.setAttribute("BuyerOrganizationCode", oOrderLine.getOrder()
						.getBuyer_Organization_Code());

				ex.setAttribute("EnterpriseCode", oOrderLine.getOrder()
						.getEnterprise_Key());
				throw ex;
			}
		}
	}

	/**
	 * Description: Determines the over shipping percentage for the current line
	 */
	private double getOveragePercentage(YFSContext oCtx,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine,
			String sDiscrTranType) {

		if (YFCCommon.equals(sDiscrTranType, DISCREPANCY_TRAN_TYPE_SHIPMENT)) {
			Map oInMap = YFSGetTransactionPreference.getInstance()
					.makeShippingPreferenceMap(oCtx, oOrder, oOrderLine);
			YFS_Shipping_Preference oShipPref = YFSGetTransactionPreference
					.getInstance().getShippingPreference(oCtx, oInMap);
			return callGetOverriddenOveragePercentageUE(oCtx, oOrder,
					oOrderLine, DISCREPANCY_PURPOSE_SHIPPING, oShipPref
							.getOver_Ship_Percentage());
		} else if (YFCCommon.equals(sDiscrTranType,
				DISCREPANCY_TRAN_TYPE_RECEIVE)) {
			Map oInMap = YFSGetTransactionPreference.getInstance()
					.makeReceivingPreferenceMap(oCtx, oOrder, oOrderLine);
			YFS_Receiving_Preference oRecvPref = YFSGetTransactionPreference
					.getInstance().getReceivingPreference(oCtx, oInMap);
			return callGetOverriddenOveragePercentageUE(oCtx, oOrder,
					oOrderLine, DISCREPANCY_PURPOSE_RECEIVING, oRecvPref
							.getOver_Receipt_Percentage());
		}

		// Any transaction type other than shipment or receipt yields 0, which is then treated as
		// no overage allowed.
		return 0;
	}

	/**
	 * Description: Looks for UE yfs.ue.getOverriddenOveragePercentage, if it
	 * exists, calls it
	 */
	private double callGetOverriddenOveragePercentageUE(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine,
			String sDiscrPurpose, double dDBPercentage) {

		/**
		 * Determines the overriden overage percentage by deriving the input xml
		 * based on a template, calling the UE that does the actual
		 * determination of the value
		 */
		try {
			// set the document type and enterprise code as UeParameters
		    oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
		    oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
		    

			YFSGetOverriddenOveragePercentageUE ue = (YFSGetOverriddenOveragePercentageUE) (oEnv
					.getUserExit("yfs.ue.getOverriddenOveragePercentage.class"));

			// if UE not defined, simply return what is already available
			if (ue == null)
				return dDBPercentage;

			YFCDocument inDoc = getInputForGetOverriddenOveragePercentageUE(
					oEnv, oOrderLine, sDiscrPurpose, dDBPercentage);
			Document oDoc = ue.getOverriddenOveragePercentage(oEnv
					.getEnvironment(), inDoc.getDocument());

			// if UE returns nothing, simply return what is already available
			if (oDoc == null)
				return dDBPercentage;

			// If the returned document has no root, the result is 0 rather than the configured
			// percentage, so no overage is then allowed.
			double dRetVal = 0;

			// now get OveragePercentage
			YFCElement eRoot = YFCDocument.getDocumentFor(oDoc)
					.getDocumentElement();
			if (eRoot != null) {
				dRetVal = eRoot.getDoubleAttribute("OveragePercentage");
			}

			return dRetVal;

		} catch (YFSUserExitException e) {
    		// User exit failures are rethrown as YFCException tagged with the user exit name.
    		YFCException ex = new YFCException(e,e.getMessage());
    		ex.setAttribute("UserExit", "yfs.ue.getOverriddenOveragePercentage.class");
    		throw ex;
		}

	}

	/* Return simple Document with Purpose and percentage and Order Line */
	private YFCDocument getInputForGetOverriddenOveragePercentageUE(
			YFSContext oEnv, YFS_Order_Line oOrderLine, String sDiscrPurpose,
			double dDBPercentage) {

		/**
		 * Builds the user exit input xml based on the user exit template.
		 */

		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getUserExitTemplate(oEnv,
						"yfs.ue.getOverriddenOveragePercentage.class");

		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10430");
			ex.setAttribute("UserExitName",
					"yfs.ue.getOverriddenOveragePercentage.class");
			throw ex;
		}

		YFCElement eTemplate = sInTemplateXML.getDocumentElement();

		YFCDocument oDoc = YFCDocument.createDocument("GetOverriddenOveragePercentage");
		YFCElement eRoot = oDoc.getDocumentElement();

		// if attribute is not specified, it will not be there in template
		// hence check
		// if any attributes are there, if not then fill in all attributes
		boolean includeAll = false;
		// An empty or attribute-less template means every root attribute is sent. A template whose
		// root has attributes limits the root to the attributes it names.
		Map amap = (eTemplate == null) ? null : eTemplate.getAttributes();

		if (amap == null || amap.size() == 0)
			includeAll = true;

		if (includeAll || eTemplate.hasAttribute("Purpose"))
			eRoot.setAttribute("Purpose", sDiscrPurpose);

		if (includeAll || eTemplate.hasAttribute("OveragePercentage"))
			eRoot.setAttribute("OveragePercentage", dDBPercentage);

		// The OrderLine child of the template controls which order line fields are sent to the
		// user exit.
		YFCElement eOrderLineTemplate = eTemplate.getChildElement("OrderLine"); 
		YFCElement eOrderLineElem = oOrderLine.getXML(oDoc,
				eOrderLineTemplate);
		eRoot.appendChild(eOrderLineElem);

		return oDoc;

	}

	/*
	 * Returns the overship percentage for the orderline. oCtx YFSContext
	 * environment reference oOrder YFS_Order_Header oOrderLine YFS_Order_Line
	 */
	public double getOverShippingPercentage(YFSContext oCtx,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {

		return getOveragePercentage(oCtx, oOrder, oOrderLine,
				DISCREPANCY_TRAN_TYPE_SHIPMENT);
	}

	/**
	 * Description: Validates whether the current line's over shipping percentage
	 * - includes exceeds %
	 */
	public void validateOveragePercentageForShipmentLine(YFSContext oCtx,
			YFS_Shipment_Line oShipmentLine,
			double oStructdQuantityRcvd,
			double oStructdQuantityToMove) {

		double dOverShipPercentage = 0;
		double dOverShippedPercentage = 0;	

		YFS_Shipment oShipment = oShipmentLine.getShipment();

		// the possible change in quantity as of now, that is to be received.
		double dDiscrepancyQuantity = oStructdQuantityRcvd - oShipmentLine.getShipmentLineActualQuantity();

		// we need to compute the quantity that could possibly be put away.
		double dOverReceivingQuantity = dDiscrepancyQuantity + oStructdQuantityToMove;

		_cat.debug("ShipmentLine Original Quantity = "
				+ oShipmentLine.getShipmentLineActualQuantity());

		if (YFCDoubleUtils.greaterThan(dOverReceivingQuantity, 0.0)) {

			dOverShipPercentage = getOveragePercentageForShipmentLine(oCtx, oShipment, oShipmentLine,
					DISCREPANCY_TRAN_TYPE_RECEIVE);

			// Percentage is measured against the shipment line's actual quantity, not an ordered
			// quantity. Example: actual 100, already received 110 (discrepancy 10) plus 5 to move
			// gives 15 over, i.e. 15%; with an allowed 10% this throws OMP10080.
			dOverShippedPercentage = (dOverReceivingQuantity / oShipmentLine.getShipmentLineActualQuantity() * 100);

			_cat.debug("OverShipPercentage = " + dOverShipPercentage);
			_cat.debug("OverShippedPercentage = " + dOverShippedPercentage);

			if (YFCDoubleUtils.lessThan(dOverShipPercentage, dOverShippedPercentage)) {

				YFCException ex = new YFCException("OMP10080");
				ex.setAttribute("Allowed OverReceipt Percentage", String.valueOf(dOverShipPercentage));
				ex.setAttribute("ReceivedQuantity", String.valueOf(oStructdQuantityRcvd));
				ex.setAttribute("ReceivingQuantity", String.valueOf(oStructdQuantityToMove));
				ex.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
				ex.setAttribute("ItemID", oShipmentLine.getItem_Id());
				ex.setAttribute("DocumentType", oShipment.getDocument_Type());
				ex.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
				ex.setAttribute("BuyerOrganizationCode", oShipment.getBuyer_Organization_Code());
				ex.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
				throw ex;
			}
		}
	}

	/**
	 * Description: Determines the over shipping percentage for the current shipment line
	 */
	private double getOveragePercentageForShipmentLine(YFSContext oCtx,
			YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine,
			String sDiscrTranType) {

		// Over-shipping is not checked for shipment lines, so this branch falls through and
		// returns 0.
		if (YFCCommon.equals(sDiscrTranType, DISCREPANCY_TRAN_TYPE_SHIPMENT)) {
			// Not to be validated for Over Shipping, as it is invalid for this transaction.

		} else if (YFCCommon.equals(sDiscrTranType,
				DISCREPANCY_TRAN_TYPE_RECEIVE)) {
			Map oInMap = YFSGetTransactionPreference.getInstance().makeReceivingPreferenceMap(oCtx, oShipment, oShipmentLine);
			YFS_Receiving_Preference oRecvPref = YFSGetTransactionPreference.getInstance().getReceivingPreference(oCtx, oInMap);
			// Here the transaction type code itself is passed as the purpose, not the SHIPPING or
			// RECEIVING purpose used on the order line path.
			return callGetOverriddenOveragePercentageUE(oCtx, oShipment, oShipmentLine, sDiscrTranType, oRecvPref.getOver_Receipt_Percentage());

		}

		return 0;
	}

	/**
	 * Description: Looks for UE yfs.ue.getOverriddenOveragePercentage, if it
	 * exists, calls it
	 */
	private double callGetOverriddenOveragePercentageUE(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine,
			String sDiscrPurpose, double dDBPercentage) {

		/**
		 * Determines the overriden overage percentage by deriving the input xml
		 * based on a template, calling the UE that does the actual
		 * determination of the value
		 */
		try {
			// set the document type and enterprise code as UeParameters
			oEnv.setUEParam("DocumentType", oShipment.getDocument_Type());
		    oEnv.setUEParam("EnterpriseCode", oShipment.getEnterprise_Code());
		    

			YFSGetOverriddenOveragePercentageUE ue = (YFSGetOverriddenOveragePercentageUE) (oEnv.getUserExit("yfs.ue.getOverriddenOveragePercentage.class"));

			// if UE not defined, simply return what is already available
			if (ue == null)
				return dDBPercentage;

			YFCDocument inDoc = getInputForGetOverriddenOveragePercentageUE( oEnv, oShipmentLine, sDiscrPurpose, dDBPercentage);
			Document oDoc = ue.getOverriddenOveragePercentage(oEnv.getEnvironment(), inDoc.getDocument());

			// if UE returns nothing, simply return what is already available
			if (oDoc == null)
				return dDBPercentage;

			double dRetVal = 0;

			// now get OveragePercentage
			YFCElement eRoot = YFCDocument.getDocumentFor(oDoc).getDocumentElement();
			if (eRoot != null) {
				dRetVal = eRoot.getDoubleAttribute("OveragePercentage");
			}

			return dRetVal;

		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.getOverriddenOveragePercentage.class");
			throw ex;
		} catch (Exception e) {
			YFCException ex = new YFCException(e);
			new YFCDataBuf();
			YFCErrorDetails oError = new YFCErrorDetails("YFS10310",
					"yfs.ue.getOverriddenOveragePercentage.class");
			throw ex.addError(oError);
		}

	}

	/** Return simple Document with Purpose and percentage and Order Line */
	private YFCDocument getInputForGetOverriddenOveragePercentageUE(
			YFSContext oEnv, YFS_Shipment_Line oShipmentLine, String sDiscrPurpose,
			double dDBPercentage) {

		/**
		 * Builds the user exit input xml based on the user exit template.
		 */

		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getUserExitTemplate(oEnv,
						"yfs.ue.getOverriddenOveragePercentage.class");

		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10430");
			ex.setAttribute("UserExitName",
					"yfs.ue.getOverriddenOveragePercentage.class");
			throw ex;
		}

		YFCElement eTemplate = sInTemplateXML.getDocumentElement();

		YFCDocument oDoc = YFCDocument.createDocument("GetOverriddenOveragePercentage");
		YFCElement eRoot = oDoc.getDocumentElement();

		// if attribute is not specified, it will not be there in template
		// hence check
		// if any attributes are there, if not then fill in all attributes
		boolean includeAll = false;
		Map amap = (eTemplate == null) ? null : eTemplate.getAttributes();

		if (amap == null || amap.size() == 0)
			includeAll = true;

		if (includeAll || eTemplate.hasAttribute("Purpose"))
			eRoot.setAttribute("Purpose", sDiscrPurpose);

		if (includeAll || eTemplate.hasAttribute("OveragePercentage"))
			eRoot.setAttribute("OveragePercentage", dDBPercentage);

		// The shipment line is built from the template's OrderLine child, the same child used on
		// the order line path.
		YFCElement eShipmentLineTemplate = eTemplate.getChildElement("OrderLine");
		YFCElement eShipmentLineElem = oShipmentLine.getXML(oDoc,
				eShipmentLineTemplate);
		eRoot.appendChild(eShipmentLineElem);

		return oDoc;

	}
}
