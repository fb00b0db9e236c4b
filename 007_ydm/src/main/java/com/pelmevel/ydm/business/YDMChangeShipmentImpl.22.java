package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_Inbound_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Outbound_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Outbound_Constraints;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.resourceplanning.YSCResourcePlanningInterface;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts,
		YCPConstants {
	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YDMChangeShipmentImpl.class.getName());

	private String _sTransactionId = "";

	private boolean bIsInventoryTagRequired = false;

	/**
	 * Only attributes that are void on the element are filled, so values supplied by the caller
	 * always win. A null order header leaves the element untouched.
	 */
	private static void fillOrderHeaderAttributes(YFCElement oShipmentElem,
			YFS_Order_Header oOrderHeader) {
		if (null == oOrderHeader) {
			return;
		}

		// DoNotConsolidate is copied only when the order says "Y". A void or "N" on the order
		// leaves the element unchanged.
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DoNotConsolidate"))
				&& YFCCommon.equals(oOrderHeader.getDo_Not_Consolidate(), "Y")) {
			oShipmentElem.setAttribute("DoNotConsolidate", oOrderHeader
					.getDo_Not_Consolidate());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipDate"))) {
			oShipmentElem
					.setAttribute("ShipDate", oOrderHeader.getReq_Ship_Date());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DeliveryTS"))) {
			oShipmentElem.setAttribute("DeliveryTS", oOrderHeader
					.getReq_Delivery_Date());
		}
		if (YFCObject.isVoid(oShipmentElem
				.getAttribute("BuyerReceivingNodeId"))) {
			oShipmentElem.setAttribute("BuyerReceivingNodeId", oOrderHeader
					.getBuyer_Receiving_Node_Id());
		}

		// For a return, the order's ship node becomes the receiving node and its ship-to address
		// becomes the from address.
		if (oOrderHeader.isReturn()) {
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ReceivingNode"))) {
				oShipmentElem.setAttribute("ReceivingNode", oOrderHeader
						.getShip_Node());
			}
			if (YFCObject.isVoid(oShipmentElem.getAttribute("FromAddressKey"))) {
				oShipmentElem.setAttribute("FromAddressKey", oOrderHeader
						.getShip_To_Key());
			}
		} else {
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ShipNode"))) {
				oShipmentElem.setAttribute("ShipNode", oOrderHeader
						.getShip_Node());
			}
			if (YFCObject.isVoid(oShipmentElem.getAttribute("ToAddressKey"))) {
				oShipmentElem.setAttribute("ToAddressKey", oOrderHeader
						.getShip_To_Key());
			}
			if (YFCObject
					.isVoid(oShipmentElem.getAttribute("ShipToCustomerId"))) {
				oShipmentElem.setAttribute("ShipToCustomerId", oOrderHeader
						.getShip_To_Id());
			}
			if (YFCObject
					.isVoid(oShipmentElem.getAttribute("BillToCustomerId"))) {
				oShipmentElem.setAttribute("BillToCustomerId", oOrderHeader
						.getBill_To_Id());
			}
			if (YFCObject
					.isVoid(oShipmentElem.getAttribute("BillToAddressKey"))) {
				oShipmentElem.setAttribute("BillToAddressKey", oOrderHeader
						.getBill_To_Key());
			}
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("SCAC"))) {
			oShipmentElem.setAttribute("SCAC", oOrderHeader.getScac());
		}
		// Without a SCAC on the order only the requested carrier service code
		// is defaulted.
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CarrierServiceCode"))) {
			// The order header's SCAC decides this, not the shipment's. A SCAC passed on the
			// element still leaves only RequestedCarrierServiceCode defaulted when the order has
			// none.
			if (YFCObject.isVoid(oOrderHeader.getScac())) {
				if (YFCObject.isVoid(oShipmentElem
						.getAttribute("RequestedCarrierServiceCode"))) {
					oShipmentElem.setAttribute(
							"RequestedCarrierServiceCode", oOrderHeader
									.getCarrier_Service_Code());
				}
			} else {
				oShipmentElem.setAttribute("CarrierServiceCode",
						oOrderHeader.getCarrier_Service_Code());
			}
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("FreightTerms"))) {
			oShipmentElem.setAttribute("FreightTerms", oOrderHeader.getFob());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DeliveryCode"))) {
			oShipmentElem
					.setAttribute("DeliveryCode", oOrderHeader.getDelivery_Code());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("CarrierAccountNo"))) {
			oShipmentElem.setAttribute("CarrierAccountNo", oOrderHeader
					.getCustcarrier_Account_No());
		}
		if (YFCObject.isVoid(oShipmentElem
				.getAttribute("SellerOrganizationCode"))) {
			oShipmentElem.setAttribute("SellerOrganizationCode", oOrderHeader
					.getSeller_Organization_Code());
		}
		if (YFCObject.isVoid(oShipmentElem
				.getAttribute("BuyerOrganizationCode"))) {
			oShipmentElem.setAttribute("BuyerOrganizationCode", oOrderHeader
					.getBuyer_Organization_Code());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("DocumentType"))) {
			oShipmentElem
					.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("EnterpriseCode"))) {
			oShipmentElem
					.setAttribute("EnterpriseCode", oOrderHeader.getEnterpriseKey());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("OrderType"))) {
			oShipmentElem.setAttribute("OrderType", oOrderHeader.getOrder_Type());
		}
		if (YFCObject.isVoid(oShipmentElem.getAttribute("Currency"))) {
			oShipmentElem.setAttribute("Currency", oOrderHeader.getCurrency());
			// An order without its own currency falls back to the enterprise currency.
			if(YFCObject.isVoid(oOrderHeader.getCurrency())){
				oShipmentElem.setAttribute("Currency", oOrderHeader.getEnterprise_Currency());
			}
		}
	}

	/**
	 * Only runs when an ORDER_DELIVERY transaction with ESP_EVALUATOR is configured for the
	 * shipment's document type. It then moves the available date of each of the shipment's task
	 * queue records for that transaction to the current database date.
	 */
	private void performTaskQUpdates(YFSContext oEnv, YFS_Shipment oShipment) {

		_cat.debug("Inside perform task Q updates");
		String sShipmentKey = oShipment.getShipment_Key();

		// Perform task Q updates if task Q rule is defined with evaluator
		// "ESP_EVALUATOR"
		// for "ORDER_DELIVERY" event code

		String sDocumentType = oShipment.getDocument_Type();
		YFS_Transaction oTran = YFSWorkFlowManager.getTransaction(oEnv,
				sDocumentType, "ORDER_DELIVERY", "ESP_EVALUATOR");
		List taskQList = null;

		if (oTran != null) {
			taskQList = YFSWorkFlowManager.getTaskQueueList(oEnv, sShipmentKey,
					YFS_Shipment.getTableCode(), oTran.getTranid());

			if (taskQList == null || taskQList.size() <= 0)
				return;

			Iterator i = taskQList.iterator();

			while (i.hasNext()) {
				YFS_Task_Queue oTaskQ = (YFS_Task_Queue) i.next();
				YFSWorkFlowManager.changeAvailDate(oEnv, oTaskQ, oEnv
						.getDBDate());
			}
		}

	}

	/*
	 * This method sets the value of the compliance check flags, i.e
	 * EspCheckRequired and IsAppointmentReqd in the shipment Element. The
	 * method first fetches the corresponding YFS_OUTBOUND_CONSTRAINTS and
	 * YFS_INBOUND_COMPLIANCE records based on enterprise and buyer org code.
	 * Once the respective records are fetched, the methods sets the values of
	 * IsESPMaintained and IsCustomerAppointMent required. Finally based on the
	 * values calculated earlier, the methods set the attributes
	 * 'EspCheckRequired' and 'IsAppointmentReqd'.
	 * 
	 * @param oEnv
	 *            DB Api environment
	 * @param oShipmentElem
	 *            shipment element
	 */
	private static void fillComplianceAttributes(YFSContext oEnv,
			YFCElement oShipmentElem) {

		boolean bIsESPMaintained = false;
		boolean bIsCustApptReqd = false;
		YFS_Inbound_Compliance oInbCompliance = null;
		YFS_Outbound_Constraints oOutbConstr = null;
		String sHubOrg = "";

		// Get the Buyer Organization and enterprise

		String sBuyerOrgCode = oShipmentElem
				.getAttribute("BuyerOrganizationCode");
		String sEnterpriseCode = oShipmentElem.getAttribute("EnterpriseCode");

		// Fetch the Inbound Compliance Record

		if (!YFCCommon.isVoid(sBuyerOrgCode)) {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getInboundComplianceWhereClause(sBuyerOrgCode, builder);
			oInbCompliance = YFS_Inbound_ComplianceDBHome.getInstance()
					.selectWithWhere(oEnv, builder);

		}
		if (!YFCCommon.isVoid(sEnterpriseCode)) {
			PLTQueryBuilder builder = getOutboundConstraintsWhereClause(oEnv,
					sEnterpriseCode);
			oOutbConstr = YFS_Outbound_ConstraintsDBHome.getInstance()
					.selectWithWhere(oEnv, builder);
		}

		// Now find out whether ESP Check is Required and Customer appointment
		// scheduling required

		if (oInbCompliance != null) {
			if (YFCCommon.equals(oInbCompliance.getIs_Appointment_Reqd(), "Y"))
				bIsCustApptReqd = true;
			if (YFCCommon.equals(oInbCompliance.getIs_Esp_Maintained(), "Y"))
				bIsESPMaintained = true;
		}

		// The ESP flag is true if either the inbound or the outbound record has it set to "Y".
		if ((oOutbConstr != null)
				&& YFCCommon.equals(oOutbConstr.getIs_Esp_Maintained(), "Y"))
			bIsESPMaintained = true;

		// If neither record was found, try the constraints of the 'HUB'
		// Organization
		if ((oOutbConstr == null) && (oInbCompliance == null)) {
			// Fetch the Hub Organization
			YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance()
					.selectWithWhere(oEnv, "WHERE IS_HUB_ORGANIZATION='Y'");

			// The hub fallback runs only when neither the inbound nor the outbound record was
			// found. It can set only the ESP flag; the appointment flag comes from the inbound
			// record alone.
			if (oOrg != null) {
				sHubOrg = oOrg.getOrganization_Code();
				PLTQueryBuilder hubBuilder = new PLTQueryBuilder();
				hubBuilder.appendString("ORGANIZATION_CODE", "=", sHubOrg);
				oOutbConstr = YFS_Outbound_ConstraintsDBHome.getInstance()
						.selectWithWhere(oEnv, hubBuilder);

				if ((oOutbConstr != null)
						&& YFCCommon.equals(oOutbConstr.getIs_Esp_Maintained(),
								"Y"))
					bIsESPMaintained = true;
			}

		}

		// finally set the attributes on the shipment element

		if (bIsCustApptReqd)
			oShipmentElem.setAttribute("IsAppointmentReqd", "Y");
		else
			oShipmentElem.setAttribute("IsAppointmentReqd", "N");

		// Both flags are always written, so any value already on the element is overwritten. A
		// flag defaults to "N" when no record sets it.
		if (bIsESPMaintained)
			oShipmentElem.setAttribute("EspCheckRequired", "Y");
		else
			oShipmentElem.setAttribute("EspCheckRequired", "N");
	}

	/**
	 * Appends to the caller's builder and returns that same builder, so further conditions can be
	 * chained.
	 */
	static PLTQueryBuilder getInboundComplianceWhereClause(
			String sBuyerOrgCode, PLTQueryBuilder builder) {
		builder.appendString("ORGANIZATION_CODE", "=", sBuyerOrgCode);
		return builder;
	}

	static PLTQueryBuilder getOutboundConstraintsWhereClause(YFSContext oEnv,
			String sEnterpriseCode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendQueryBuilder(YCPConfigurationManager.getInstance()
				.getWhereClauseForConfigTablesPS(oEnv, sEnterpriseCode, null,
						null, null,
						YFS_Outbound_ConstraintsDBHome.getInstance()));
		return builder;
	}

	// Method to check if Inventory tag is required or not.
	private boolean IsInventoryTagRequired() {
		return bIsInventoryTagRequired;
	}

	/**
	 * This only ever sets the flag to true and never clears it. Once one shipment qualifies, the
	 * flag stays set for later shipments handled by this instance. A shipment qualifies only when
	 * it is outbound, has a ship node, its order is not on the system, and that node tracks
	 * inventory.
	 */
	private void setIsInventoryTagRequired(YFS_Shipment oShipment) {
		if (!YFCCommon.isVoid(oShipment.getShipNode())
				&& oShipment.isOutbound()
				&& YFCCommon.equals(oShipment.getOrder_Available_On_System(),
						"N")
				&& YFCCommon.equals(oShipment.getShipNode()
						.getInventory_Tracked(), "Y")) {
			bIsInventoryTagRequired = true;
		}
	}

	// Orders shipment lines by Item_ID, Product_Class, UOM and
	// Requested_Tag_No, so lines with the same requested tag compare equal

	private Comparator lineTagComparator = new Comparator() {
		// Keys are compared in order: item, then product class, then UOM, then requested tag. A
		// later key is consulted only while all earlier ones are equal.
		public int compare(Object o1, Object o2) {
			int result = 0;
			YFS_Shipment_Line line1 = (YFS_Shipment_Line) o1;
			YFS_Shipment_Line line2 = (YFS_Shipment_Line) o2;
			String s1 = line1.getItem_Id();
			String s2 = line2.getItem_Id();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getProduct_Class();
			s2 = line2.getProduct_Class();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getUom();
			s2 = line2.getUom();
			if (result == 0)
				result = s1.compareTo(s2);
			s1 = line1.getRequested_Tag_No();
			s2 = line2.getRequested_Tag_No();
			if (result == 0)
				result = s1.compareTo(s2);

			return result;
		}

	};

	/**
	 * Sorts the list in place by order header key. Void keys are treated as "", so those lines
	 * come first. The sort is stable, so lines with the same key keep their relative order.
	 */
	private void sortShipmentLines(List oShipmentLineList) {
		Collections.sort(oShipmentLineList, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compare((YFS_Shipment_Line) o1, (YFS_Shipment_Line) o2);
			}

			private int compare(YFS_Shipment_Line o1, YFS_Shipment_Line o2) {
				String sOrderHeaderKey1 = o1.getOrder_Header_Key();
				String sOrderHeaderKey2 = o2.getOrder_Header_Key();
				sOrderHeaderKey1 = (YFCObject.isVoid(sOrderHeaderKey1) ? ""
						: sOrderHeaderKey1);
				sOrderHeaderKey2 = (YFCObject.isVoid(sOrderHeaderKey2) ? ""
						: sOrderHeaderKey2);
				return sOrderHeaderKey1.compareTo(sOrderHeaderKey2);
			}
		});
	}

	/**
	 * Sorted by lineTagComparator, so a line whose item, product class, UOM and requested tag all
	 * match a line already in the set is not added again. The set is an instance field and keeps
	 * its contents across calls on the same instance.
	 */
	private SortedSet oReqTagLineSet = new TreeSet(lineTagComparator);

	/*
	 * Syncs the shipments of a work order with it: the shipment's To Address
	 * Key is set to the work order's service location address key, and the
	 * expected shipment and delivery dates are set to the promised start date
	 * of the matching work order appointment. Changed shipments are passed to
	 * handleChanges.
	 */
	public void synchWorkOrder(YFSContext oEnv, String sWorkOrderKey) {

		boolean isChangeNeeded = false;

		// first fetch the Work Order
		YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv)
				.getWorkOrder(oEnv, sWorkOrderKey, true);

		if (oWorkOrder != null) {
			// In case a work order was found, now get the shipment for that
			// Work Order
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendString("WORK_ORDER_KEY", "=", sWorkOrderKey);
			// Integer.MAX_VALUE lets every shipment of the work order be returned.
			List colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(
					oEnv, builder, Integer.MAX_VALUE);

			if (colShipments != null && colShipments.size() > 0) {
				Iterator itr = colShipments.iterator();
				while (itr.hasNext()) {
					YFS_Shipment oShipment = (YFS_Shipment) itr.next();
					// Check if Shipment's To Address Key is not equal to that
					// of Work Order
					if (!YFCCommon.equals(oShipment.getTo_Address_Key(),
							oWorkOrder.getService_Location_Address_Key())) {
						// Set the To Address Key of Work Order on the Shipment
						oShipment.setTo_Address_Key(oWorkOrder
								.getService_Location_Address_Key());
						isChangeNeeded = true;
					}

					// Get the appt against this work order
					List colAppts = oWorkOrder.getWorkOrderAppointmentList();
					if (colAppts != null && colAppts.size() > 0) {
						Iterator itrAppt = colAppts.iterator();
						while (itrAppt.hasNext()) {
							YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) itrAppt
									.next();
							// If the Appointment key matches with that on the
							// shipment change the shipment's dates to that of
							// the appointment
							if (YFCCommon.equals(oShipment
									.getWork_Order_Appt_Key(), oAppt
									.getWork_Order_Appt_Key())) {
								// Only the expected shipment date is compared. When it differs,
								// both the expected shipment and the expected delivery dates take
								// the appointment's promised start date.
								if (!YFCCommon.equals(oShipment
										.getExpected_Shipment_Date(), oAppt
										.getPromised_Appt_Start_Date())) {
									oShipment
											.setExpected_Shipment_Date(oAppt
													.getPromised_Appt_Start_Date());
									oShipment
											.setExpected_Delivery_Date(oAppt
													.getPromised_Appt_Start_Date());
									isChangeNeeded = true;
								}
								// A shipment references one appointment, so the search stops at
								// the first match.
								break;
							}
						}
					}
					// Update YFS_Shipment if there have been any changes.
					if (isChangeNeeded)
						handleChanges(oEnv, oShipment, " ");
				}
			}
		}
	}

	private void resetShipmentAndRelations(YFS_Shipment oShipment) {
		// Reset the shipment and its loaded shipment lines
		oShipment.reset();
		// Lines are reset only if already loaded, so a reset never triggers loading them.
		if (oShipment.isShipmentLineListLoaded()) {
			Iterator oIter = oShipment.getShipmentLineList().iterator();
			while (oIter.hasNext()) {
				YFS_Shipment_Line oLine = (YFS_Shipment_Line) oIter.next();
				oLine.reset();
			}
		}
	}

	public void setTransactionId(String sTransactionId) {
		_sTransactionId = sTransactionId;
	}

	public void processUnconfirmUpdate(YFSContext oEnv, YFS_Shipment oShipment) {

		setUnconfirmShipment(true);

		// For unconfirming the shipment the Actual Shipment Date is set to the
		// high date and the Ship Date is reset to the Requested Shipment Date
		setCurrNode(oShipment.getShipnode_Key());
		setIntransitFlag(oShipment.getShipnode_Key());
		oShipment.setShipment_Confirm_Updates_Done("N");
		oShipment.setActual_Shipment_Date(YTimestamp.HIGH_DATE);
		oShipment.setShip_Date(oShipment.getRequested_Shipment_Date());

		// Order updates are skipped only for an exact "N"; a void value still calls them.
		if (!YFCCommon.equals("N", oShipment.getOrder_Available_On_System()))
			callOrderUpdates(oEnv, oShipment);

		doWMSConfirmUpdates(oEnv, oShipment);

		doSerialUpdates(oEnv, oShipment);

		// Now set the logical model shipment status
		YDMShipmentMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oShipment);
		YDMShipmentStatusManager oMoveStatusManager = new YDMShipmentStatusManager();
		oMoveStatusManager.changeShipmentStatus(oEnv, oMoveStatus, false);
		// Everything is set... now create an audit header for the new change
		_cat.debug("creating audit header records for shipment");
		// The audit header is created before the update, from the shipment's reason code and text
		// as they stand at this point.
		YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oShipment,
				oShipment.getReasonCode(), oShipment.getReasonText());

		// update the shipment
		oShipment.update();
	}

	private void updatePlannedTasksForShipment(YFSContext oEnv,
			String sAPIName, YFS_Shipment oShipment) {

		// Deleted or cancelled shipments get their planned tasks deleted instead of recalculated.
		if (!YFCObject.equals(oShipment.getAction(), "Delete")
				&& !YFCObject.equals(oShipment.getAction(), "Cancel")) {
			YSCResourcePlanningInterface oYSCResourcePlanningInterface = YSCFactory
					.getInstance().getYSCResourcePlanningInterface(oEnv);

			YFCDocument inGetShipmentPlannedEffort = getInputForGetShipmentPlannedEffort(
					oEnv, oShipment);

			YFCDocument oOutShipmentPlannedEffort = oYSCResourcePlanningInterface
					.getShipmentPlannedEffort(oEnv,
							inGetShipmentPlannedEffort);

			PLTQueryBuilder builder = new PLTQueryBuilder();
			getPlannedTasksWhereClauseForShipment(oShipment.getShipment_Key(),
					builder);
			List oPlannedTasks = YFS_Planned_TaskDBHome.getInstance()
					.listWithWhere(oEnv, builder, Integer.MAX_VALUE);

			// When the shipment has no planned tasks yet, the computed effort document goes to
			// managePlannedTasks unchanged.
			if (!YFCObject.isVoid(oPlannedTasks) && oPlannedTasks.size() > 0) {

				YFCElement ePlannedTasks = oOutShipmentPlannedEffort
						.getDocumentElement();

				YFCIterable children = ePlannedTasks.getChildren();
				while (((Iterator) children).hasNext()) {
					YFCElement ePlannedTask = (YFCElement) ((Iterator) children)
							.next();
					_cat.debug("oShipment.getIs_Product_Placing_Complete(): "
							+ oShipment.getIs_Product_Placing_Complete());
					_cat.debug("ePlannedTask : " + ePlannedTask);

					compareAndUpdateValues(ePlannedTask, oPlannedTasks);
					// compareAndUpdateValues has already run on this task. Once product placing is
					// complete, a PICK task that is not yet completed is dropped from the output
					// and never reaches managePlannedTasks.
					if (YFCObject.equals(oShipment
							.getIs_Product_Placing_Complete(), "Y")
							&& YFCObject.equals(ePlannedTask
									.getAttribute("PlannedDateType"), "PICK")
							&& YFCObject.equals(ePlannedTask
									.getAttribute("Completed"), "N")) {
						((Iterator) children).remove();
						ePlannedTasks.removeChild(ePlannedTask);
					}
				}
			}

			YFCDocument inManagePlannedTasksDoc = getInputForManagePlannedTasks(
					oEnv, oShipment, oOutShipmentPlannedEffort);

			oYSCResourcePlanningInterface.managePlannedTasks(oEnv,
					inManagePlannedTasksDoc);
		} else {
			deletePlannedTasksOfShipment(oEnv, oShipment);
		}
	}

	/**
	 * Planned tasks are found by entity name (the shipment table code) together with the shipment
	 * key.
	 */
	PLTQueryBuilder getPlannedTasksWhereClauseForShipment(
			String shipmentKey, PLTQueryBuilder builder) {
		builder.appendString("ENTITY_NAME", "=", YFS_Shipment.getTableCode());
		builder.appendAND();
		builder.appendString("ENTITY_KEY", "=", shipmentKey);
		return builder;
	}

}
