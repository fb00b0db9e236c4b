package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.YFSPromisingServerManager;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals,
																	  YFSConsts,
																	  YFSErrors,
																	  YFSRulesDefn,
																	  YFSStatusDefns,
																	  YFSTransactionEvents,
																	  YFCProcessTypes,
																	  YCPAttrModHelper,
																	  YFSTransitTimeCalculationInterface,
																	  YCPWorkFlowConsts,
																	  OMPLiterals,
																	  OMPConstants,
																	  OMPErrors {

	/**
	 * Logs under the parent class's category.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

	@Override
	public void handleOrderLineReservations(YFSContext oEnv) {
		cat.beginTimer("handleOrderLineReservations");

		List listOrderLines = getOrderLineList();
		YFSEventManager oEventManager = new YFSEventManager();
		Map mapItemPublishDemandData = null;
		YFCElement eDemandEventTemplate = null;

		// The demand map and template exist only when the event must be raised. Otherwise a null
		// map is passed to the inventory updates and nothing is published below.
		if (oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE",
				"EXTERNAL_DEMAND_CHANGE")) {
			mapItemPublishDemandData = new HashMap();
			eDemandEventTemplate = YFSInventoryManager.getEventTemplate(oEnv,
					"INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE");
		}
		Iterator iterRes;

		boolean bReset = false;
		YFS_Order_Line oLine;

		for (int iLine = 0; iLine < listOrderLines.size(); iLine++) {
			oLine = (YFS_Order_Line) listOrderLines.get(iLine);

			String isIBAReservation = (String) oLine.getAttribute("IBAReservationUpdate");
			cat.debug("Reservation created by IBA? - %s", isIBAReservation);
			// Lines whose reservations were flagged as IBA updates get no inventory updates and no
			// reservation writes here.
			if (YFCCommon.equals(isIBAReservation, "Y")) {
				continue;
			}

			if (isLineEligibleForNegativeReservations(oLine)) {
				cat.debug("OrderLine(%s) needs negative OLR.", oLine.getOrderLineKeyGenerateIfReq());

				// When every reservation was zeroed because the line has no open status below
				// 2100, negative rows are neither cleared nor rebuilt.
				if (!resetAllReservationsConditionally(oLine)) {
					removeNegativeOrderLineReservations(oEnv, oLine);
					createNegativeOrderLineReservationsForPositiveReservations(
							oEnv, oLine);
				}

				YFS_Order_Line_Reservation oRes;
				cat.debug("Updating OLR Inventory and inserting/updating");

				for (iterRes = oLine.getOrderLineReservationList().iterator(); iterRes
						.hasNext();) {
					oRes = (YFS_Order_Line_Reservation) iterRes.next();
					oRes.performInventoryUpdates(oEnv, mapItemPublishDemandData,
							eDemandEventTemplate);
				}
				YFSManageOrderUpdate.updateOrderLineReservations(oEnv, oLine,
						bReset);
			}

		}

		// Cached consumption details are persisted here only while this property is false, which
		// is the default.
		if (!YFCConfigurator.getInstance().getBooleanProperty(
				"yfs.persitCapacityAdjustments",
				false)) {

			INVFactory.getCache(oEnv).persistCachedResPoolConsmptnDtls(oEnv);

		}

		if (mapItemPublishDemandData != null
				&& mapItemPublishDemandData.size() > 0) {
			Map mapKeyData = new HashMap();
			YFCDocument docPublishData = YFSInventoryManager
					.makeEventPublishData(oEnv, mapItemPublishDemandData,
							mapKeyData);

			// With availability kept internally the event is always raised. With external
			// availability it is raised only when inventory synch is not required and suppression
			// is off.
			if (!isAvailabilityExternal(oEnv))
				oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
						"INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE",
						null);
			else {
				if (isAvailabilityExternal((YFSContext) getDBContext())
						&& !isInventorySynchRequired()
						&& !isSuppressExternalDemandChangeEvent((YFSContext) getDBContext())) {
					// An empty EnterpriseCode in the key data is filled from the enterprise key.
					if (YFCCommon.isVoid(((String) mapKeyData.get("EnterpriseCode")))) {
						mapKeyData.put("EnterpriseCode", getEnterprise_Key());
					}
					
					// Marks the publish data as demand-update-only when the mapped time for this
					// enterprise is later than the order's creation timestamp. Orders without a
					// creation timestamp are never marked.
					if(getCreatets()!= null && YFCDateUtils.GT(YFSPromisingServerManager.mapDateTime.get(getEnterprise_Code()),getCreatets(),true)){
						docPublishData.getDocumentElement().setAttribute("DemandUpdateOnlyMode","Y");
					}
					
					// Demand XML already gathered on this order is merged into the publish data
					// before raising.
					INVFactory.getInstance().getINVEventDataManager()
							.addOrConsolidateInvDemandXML(oEnv, docPublishData,
									getInventoryDemandXML());

					oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
							"INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE",
							null);
				}
			}
		}

		cat.endTimer("handleOrderLineReservations");
	}

	/**
	 * Suppression needs all three flags to be "Y": the ExternalScheduleMode attribute, the order
	 * rule, and the enterprise-prefixed system property.
	 */
	private boolean isSuppressExternalDemandChangeEvent(YFSContext oEnv) {
		boolean bSuppressEvent = false;
		if (YFCCommon.equals(getAttribute("ExternalScheduleMode"), "Y")) {
			String sRuleValue = getOrderRule(oEnv, "DO_NOT_CHECK_AVAILABILITY_DURING_SCHEDULE");
			if (YFCCommon.equals(sRuleValue, "Y")) {
				String sSuppressEvent = YFSSystem.getProperty(getEnterprise_Code()+".externalAvailability.suppressScheduleDemandUpdate");
				if (YFCCommon.equals("Y", sSuppressEvent)) {
					bSuppressEvent = true;
				}
			}
		}
		return bSuppressEvent;
	}

	private boolean resetAllReservationsConditionally(YFS_Order_Line oLine) {
		cat.debug("resetAllReservationsConditionally - Begin");
		Map mapChangedSts = getOrderDateEvent();
		if (mapChangedSts == null) {
			return false;
		}
		// The order-date event map is keyed by order line object. A line missing from it is never
		// reset here.
		List listStatuses = (List) mapChangedSts.get(oLine);
		if (listStatuses == null || listStatuses.size() == 0) {
			return false;
		}

		YFS_Order_Release_Status oStatus = null;
		Iterator iterStatus = oLine.getStatusCollection().iterator();
		while (iterStatus.hasNext()) {
			oStatus = (YFS_Order_Release_Status) iterStatus.next();
			// Status codes are compared as strings. Only a status sorting below "2100" with
			// positive quantity keeps the reservations.
			if (YFCCommon.compareStrings(oStatus.getStatus(),
					"2100") < 0
					&& YFCDoubleUtils.greaterThan(oStatus.getQuantity(), 0)) {
				return false;
			}
		}

		// There are no statuses < 2100, so set OLRs to 0.

		cat.debug("handleOrderLineReservation: No status < 2100. OLRs set to 0.");
		YFS_Order_Line_Reservation oOLR = null;
		Iterator iterOLR = oLine.getOrderLineReservationList().iterator();
		while (iterOLR.hasNext()) {
			oOLR = (YFS_Order_Line_Reservation) iterOLR.next();
			oOLR.setQuantity(0.0);
		}

		cat.debug("resetAllReservationsConditionally - End");
		return true;
	}

	private boolean isLineEligibleForNegativeReservations(YFS_Order_Line oLine) {
		// A line with changed statuses in the order-date event map is eligible as soon as it has
		// any reservation, new or not.
		Map mapChangedSts = getOrderDateEvent();
		if (mapChangedSts != null) {
			List listStatuses = (List) mapChangedSts.get(oLine);
			if (listStatuses != null && listStatuses.size() > 0) {
				return oLine.getOrderLineReservationList().size() > 0;
			}
		}

		// Otherwise the line is eligible if a loaded reservation is new or changed
		if (oLine.isOrderLineReservationListLoaded()
				&& oLine.getOrderLineReservationList() != null) {
			Iterator iterRes = oLine.getOrderLineReservationList().iterator();
			YFS_Order_Line_Reservation oRes = null;
			while (iterRes.hasNext()) {
				oRes = (YFS_Order_Line_Reservation) iterRes.next();
				if (oRes.isNewRecord() || oRes.hasChanged()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Sets the quantity of negative order line reservations that are neither
	 * promised nor allocated demand to zero.
	 *
	 * @param oEnv
	 */
	private void removeNegativeOrderLineReservations(YFSContext oEnv,
			YFS_Order_Line oLine) {
		cat.beginTimer("removeNegativeOrderLineReservations");
		List listOrderLineRes = oLine.getOrderLineReservationList();

		YFS_Order_Line_Reservation oRes = null;

		for (int iRes = 0; iRes < listOrderLineRes.size(); iRes++) {
			oRes = (YFS_Order_Line_Reservation) listOrderLineRes.get(iRes);
			// Negative rows with promised or allocated demand are left as they are. Others are set
			// to zero rather than removed, so the row stays in the list.
			if (YFCDoubleUtils.lessThan(oRes.getQuantity(), 0)
					&& !YFCCommon.equals(oRes.getDemandTypeDefn(false)
							.getPromised_Demand(), "Y")
					&& !YFCCommon.equals(oRes.getDemandTypeDefn(false)
							.getAllocated_Demand(), "Y")) {
				if (cat.isDebugEnabled())
					cat.debug("Setting Reservation Qty to 0 for " + oRes);
				oRes.setQuantity(0);
			}
		}
		cat.endTimer("removeNegativeOrderLineReservations");
	}

	private void createNegativeOrderLineReservationsForPositiveReservations(
			YFSContext oEnv, YFS_Order_Line oLine) {
		cat
				.beginTimer("createNegativeOrderLineReservationsForPositiveReservations");
		List listOrderLineRes = oLine.getOrderLineReservationList();
		List listNewOrderLineRes = new ArrayList();

		YFS_Order_Line_Reservation oRes = null;
		YFS_Order_Line_Reservation oNewRes = null;
		YFS_Order_Release_Status oStatus = null;
		List listStatuses = oLine.getStatusCollection();
		Map mapUsedStatuses = new HashMap();

		YTimestamp tNow = oEnv.getDBDate();

		for (int iRes = 0; iRes < listOrderLineRes.size(); iRes++) {
			oRes = (YFS_Order_Line_Reservation) listOrderLineRes.get(iRes);

			if (YFCDoubleUtils.greaterThan(oRes.getQuantity(), 0)
					&& (YFCCommon.equals(oRes.getDemandTypeDefn(false)
							.getPromised_Demand(), "Y") || YFCCommon
							.equals(oRes.getDemandTypeDefn(false)
									.getAllocated_Demand(), "Y"))) {// Only
				// net
				// positives

				// Try to create a negative reservation of the current quantity
				double dQtyToReserve = oRes.getQuantity();
				// Without a requested date, today is used, so the ASAP date test below always
				// passes for such reservations.
				YDate dateReqRes = oRes.getReq_Reservation_Date() != null ? oRes
						.getReq_Reservation_Date().getYDate()
						: tNow.getYDate();

				// Statuses are consumed in list order until the positive quantity is used up. Any
				// remainder left when the statuses run out gets no negative row.
				for (int iStatus = 0; YFCDoubleUtils.greaterThan(dQtyToReserve, 0)
						&& iStatus < listStatuses.size(); iStatus++) {
					oStatus = (YFS_Order_Release_Status) listStatuses
							.get(iStatus);
					oNewRes = null;

					// If all of the status's quantity was allocated already,
					// pass it up
					double dStatusQtyAlreadyUsed = mapUsedStatuses
							.containsKey(oStatus) ? ((Double) mapUsedStatuses
							.get(oStatus)).doubleValue() : 0;

					// A status whose whole quantity is already claimed is skipped rather than
					// offset a second time.
					if (mapUsedStatuses.containsKey(oStatus)
							&& YFCDoubleUtils.equals(oStatus.getQuantity(),
									dStatusQtyAlreadyUsed)) {
						continue;
					}

					// Capped by both the remaining positive quantity and the unclaimed part of the
					// status. With 6 left and a status of 5 with 2 used, 3 is offered.
					double dAvailQtyToReserveForStatus = Math
							.min(dQtyToReserve, oStatus.getQuantity()
									- dStatusQtyAlreadyUsed);

					// First try make a perfect match
					if (oRes.compareTo(oStatus.getSchedule(), oLine, false,
							true) == 0) {
						cat.debug("Reservation matches to the line exactly");
						oNewRes = createReservationBasedOnOrderReleaseStatus(
								oEnv, oStatus, dAvailQtyToReserveForStatus,
								false);

					}

					// Try match time-less date for ASAP order lines
					else if (oLine.isASAP()
							&& oRes.compareExceptDate(oLine, oStatus
									.getSchedule(), false) == 0
							&& dateReqRes.gte(tNow.getYDate())
							&& (YFCCommon.equals(oStatus.getSchedule()
									.getTag_Number(), "") || YFCCommon
									.equals(oStatus.getSchedule()
											.getTag_Number(), oRes
											.getTag_Number()))) {

						cat
								.debug("Reservation matches to line ignoring dates");
						oNewRes = oLine.createOrderLineReservationBasedOnStatus(
								oEnv, oStatus, dAvailQtyToReserveForStatus,
								false);
					}

					// Try match item only for empty node lines
					else if (YFCConfigurator.getInstance().getBooleanProperty(
							"yfs.considerUnassignedDemands",
							false)
							&& YFCCommon.isVoid(oLine.getShipnode_Key())
							&& oRes.compareItem(oLine) == 0
							&& (YFCCommon.isVoid(oStatus.getSchedule()
									.getTag_Number()) || YFCCommon.equals(oStatus
									.getSchedule().getTag_Number(),
									oRes.getTag_Number()))) {
						cat
								.debug("Reservation matches empty node line by item ignoring dates");
						oNewRes = oLine.createOrderLineReservationBasedOnStatus(
								oEnv, oStatus, dAvailQtyToReserveForStatus,
								true);
					} else if (YFCConfigurator.getInstance().getBooleanProperty(
							"yfs.balanceShortageAcrossNodes", false)
							&& !YFCCommon.isVoid(oLine.getShipnode_Key())
							&& oRes.compareItem(oLine) == 0
							&& (YFCCommon.isVoid(oStatus.getSchedule()
									.getTag_Number()) || YFCCommon.equals(oStatus
									.getSchedule().getTag_Number(),
									oRes.getTag_Number()))) {
						cat
								.debug("Reservation matches node line by item ignoring dates");
						oNewRes = oLine.createOrderLineReservationBasedOnStatus(
								oEnv, oStatus, dAvailQtyToReserveForStatus,
								true);
					}

					if (oNewRes != null) {
						if (cat.isDebugEnabled())
							cat
									.debug("New OrderLineReservation made: "
											+ oNewRes);
						// The new reservation's quantity is negative, so adding it shrinks what is
						// left to offset: a positive reservation of 10 matched to a status of 4
						// gets a new row of -4, leaving 6 for the next status.
						dQtyToReserve += oNewRes.getQuantity(); // rem'mber
						// negative,
						// so
						// add

						// Create the new reservation
						YFS_Order_LineImpl.addOrConsolidateOrderLineReservation(listNewOrderLineRes, oNewRes);

						// Records how much of each status has already been offset, across all
						// positive reservations of the line. This stops two reservations from both
						// claiming the same status quantity. After the -4 above, the status maps
						// to 4.
						Double dUsedQty = (Double) mapUsedStatuses.get(oStatus);
						if (dUsedQty != null) {
							mapUsedStatuses.put(oStatus, new Double(dUsedQty
									.doubleValue()
									- oNewRes.getQuantity()));
						} else {
							mapUsedStatuses
									.put(oStatus, new Double(-oNewRes
											.getQuantity()));
						}
					}
				}
			}
		}

		// New rows are merged into the line's list only after the scan. This keeps consolidation
		// from changing the list the loop above is still reading.
		for (int iNew = 0; iNew < listNewOrderLineRes.size(); iNew++) {
			oRes = (YFS_Order_Line_Reservation) listNewOrderLineRes.get(iNew);
			YFS_Order_LineImpl.addOrConsolidateOrderLineReservation(listOrderLineRes, oRes);
		}
		cat
				.endTimer("createNegativeOrderLineReservationsForPositiveReservations");
	}

	/**
	 * Builds one negative reservation against a release status. Returns null when the needed node
	 * is empty or the demand type is unusable.
	 */
	private YFS_Order_Line_Reservation createReservationBasedOnOrderReleaseStatus(
			YFSContext oEnv, YFS_Order_Release_Status oORS,
			double dMaxQtyToReserve, boolean bForProcurement) {
		cat.debug("createReservationBasedOnOrderReleaseStatus");
		YFS_Order_Line_Schedule ols = oORS.getSchedule();

		// If the status has a procurement node or ship node, determine what to
		// reserve and the demand type.
		// Base on the status.
		if (!bForProcurement && YFCUtils.isVoid(ols.getShip_Node())) {
			if (cat.isDebugEnabled())
				cat.debug("Status to " + oORS.getStatus()
						+ " does not have ship node."
						+ " OrderLineReservation skipped.");
			return null;
		} else if (bForProcurement
				&& YFCCommon.isVoid(ols.getProcure_From_Node())) {
			if (cat.isDebugEnabled())
				cat.debug("Status to " + oORS.getStatus()
						+ " does not have procurement node."
						+ " OrderLineReservation skipped.");
			return null;
		}

		String sDemandType = YFSInventoryManager.getSellerDemandType(oEnv, "",
				oORS.getStatus(), null, null, null, getStatusInventoryTypes(oEnv,false));

		YFS_Order_Line_Reservation oRsv = YFS_Order_Line_Reservation
				.newInstance(oEnv);
		// The row is capped at the status quantity even if the caller allows more.
		double dAmountToConsume = Math.min(oORS.getQuantity(),
				dMaxQtyToReserve);

		oRsv.setQuantity(-dAmountToConsume); // Negative
												// amount
		oRsv.setAllocated_Quantity(0);
		oRsv.setDemand_Type(sDemandType);

		// Rows carrying promised or allocated demand, or no demand type, are dropped. So every
		// negative row made here is of the kind that removeNegativeOrderLineReservations zeroes on
		// the next pass.
		if (YFCCommon.isVoid(sDemandType) || YFCUtils.equals(oRsv.getDemandTypeDefn(false).getPromised_Demand(), "Y")
				|| YFCUtils.equals(oRsv.getDemandTypeDefn(false).getAllocated_Demand(), "Y")) {
			return null;
		}

		if (bForProcurement)
			oRsv.setNode_Key(ols.getProcure_From_Node());
		else
			oRsv.setNode_Key(ols.getShip_Node());

		oRsv.setOrder_Header_Key(oORS.getOrder_Header_Key());
		oRsv.setOrder(oORS.getOrderHeader());
		oRsv.setOrder_Line_Key(oORS.getOrder_Line_Key());
		oRsv.setOrderLine(oORS.getOrderLine());

		// Line item, UOM and product class are used only when all three overrides are empty.
		// Otherwise all three override values are copied, even ones that are empty.
		if (YFCUtils.isVoid(ols.getOverride_Item_Id())
				&& YFCUtils.isVoid(ols.getOverride_Product_Class())
				&& YFCUtils.isVoid(ols.getOverride_UOM())) {
			oRsv.setItem_Id(oORS.getOrderLine().getItem_Id());
			oRsv.setUom(oORS.getOrderLine().getUom());
			oRsv.setProduct_Class(oORS.getOrderLine().getProduct_Class());
		} else {
			oRsv.setItem_Id(ols.getOverride_Item_Id());
			oRsv.setUom(ols.getOverride_UOM());
			oRsv.setProduct_Class(ols.getOverride_Product_Class());
		}
		oRsv.setReq_Reservation_Date(ols.getExpected_Shipment_Date());
		// Falls back to the expected shipment date when no availability date is set.
		oRsv.setProduct_Availability_Date(YFCCommon.isVoid(ols
				.getProduct_Availability_Date()) ? ols
				.getExpected_Shipment_Date() : ols
				.getProduct_Availability_Date());

		// Tag attributes are copied only when the schedule carries a tag number.
		if (!YFCCommon.isVoid(ols.getTag_Number())) {
			oRsv.setTag_Number(ols.getTag_Number());
			INVFactory.getInstance().getInventoryUpdate(
					(YFSContext) getDBContext(),
					oORS.getOrderHeader().getEnterprise_Code())
					.setTagAttributesOnObject((YFSContext) getDBContext(), (YFCEntity) ols,
							(YFCEntity) oRsv, oRsv.getItemDetails(false));
		}

		cat.debug("createReservationBasedOnOrderReleaseStatus - End");
		return oRsv;
	}

	/**
	 * Reads the flag from the inventory organization of the enterprise. isAvailabilityExternal
	 * instead asks the rule manager by enterprise key.
	 */
	public boolean isSellerAvailabilityExternal(YFSContext oEnv) {
		String sExternalAvailabilityRule = YCPFactory.getInstance()
				.getOrganization(
						oEnv,
						getEnterpriseOrganization()
								.getInventory_Organization_Code())
				.getIs_Supply_Demand_Kept_Externally();

		if (YFCUtils.equals(sExternalAvailabilityRule, "Y")) {

			return true;
		}
		return false;
	}

	@Override
	public boolean isAvailabilityExternal(YFSContext oEnv) {
		String externallAvailabilityRule = YFSRuleManager
				.isAvailabilityMaintainedExternally(oEnv, getEnterprise_Key());
		if (YFCCommon.equals(externallAvailabilityRule, "Y")) {
			return true;
		}
		return false;
	}

	private List filterOutOrderReleaseStatus(List colOrderReleaseStatus) {

		List colOrderReleaseStatusNew = new ArrayList();
		{
			Iterator i = colOrderReleaseStatus.iterator();
			while (i.hasNext()) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i
						.next();
				// Keeps only statuses with positive quantity. Prefix matching also drops any
				// sub-status of the three listed codes.
				if (YFCDoubleUtils.greaterThan(
						oStatus.getStatus_Quantity(), 0)
						&& !oStatus.getStatus().startsWith("9000")
						&& !oStatus.getStatus().startsWith("9020")
						&& !oStatus.getStatus().startsWith("1400")) {

					colOrderReleaseStatusNew.add(oStatus);
				}
			}
		}
		return colOrderReleaseStatusNew;

	}

	private void updateExpectedDateIfRequired(List orderDates) {
		Iterator i;
		if (orderDates.size() > 0) {
			i = orderDates.iterator();
			while (i.hasNext()) {
				YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
				// Only persisted dates with a changed ExpectedDate are written. An empty list does
				// nothing.
				if (oOrderDate.getOrder_Date_Key() != null
				 && oOrderDate.hasAttributeChanged("", "ExpectedDate")) {
					if (cat.isDebugEnabled())
						cat.debug("******updateExpectedDateIfRequired********"
								+ oOrderDate.hasAttributeChanged("",
										"ExpectedDate") + ":"
								+ oOrderDate.getOrder_Date_Key());
					oOrderDate.update();
				}
			}
		}
	}




}
