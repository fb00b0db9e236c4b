/*
 * Moves the quantities named by each order message line onto new expected ship and delivery dates
 * and a new node, then resynchronizes dates on the orders touched. For each line it loads the
 * order and line, keeps the release statuses of the message's release whose status starts with
 * 3350 or 3700, and sorts them so the one whose expected shipment date is nearest the message's
 * from-date comes first. Each status then goes to the move-status manager with an override
 * schedule carrying the new values, followed by an inventory update. Loaded orders are gathered in
 * a set so the header-level date sync runs after every line is processed. Actual ship and delivery
 * dates are pushed by a separate method.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.order.discrepancy.YFSTranDiscrepancyHandler;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPSyncShipmentAttrWithOrder;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OMPSyncShipmentAttrWithOrderImpl implements
		OMPSyncShipmentAttrWithOrder {

    private static YFCLogCategory cat = (YFCLogCategory) YFCLogCategory.instance(OMPSyncShipmentAttrWithOrderImpl.class);    
	/**
	 * 1) Sort the matching OrderRelStatus records by how close their expected
	 * shipment date is to the incoming expected ship date 2) Calc Qty to be
	 * moved for each status 3) Create StatusStruct with the order header, line
	 * and inventory etc details 4) Call MoveStatus Manager to actually syncup
	 * on any QOH affecting impacts 5) Subtract the qty that has moved from the
	 * required qty 6) Repeat from step 2 for each sorted status record
	 */
	public void syncShipmentAttrWithOrder(YFSContext oEnv, List colOrderList,
			YFSOrderMessageData oMessageData) {
		// Orders are gathered here so the header-level date sync after the main loop runs once for
		// each element the set holds, not once per message line.
		Set oOrderSet = new HashSet();
		Iterator oIter = oMessageData.getMessageLineList().iterator();
		while (oIter.hasNext()) {
			YFSOrderMessageLine oOrderMessageLine = (YFSOrderMessageLine) oIter
					.next();
			YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(
					oEnv,
					oOrderMessageLine.getOrderHeaderKey(),
					null,
					null,
					null,
					"NO_WAIT");
			oOrderSet.add(oOrder);
			YFS_Order_Line oOrderLine = oOrder.getOrderLine(oEnv,
					oOrderMessageLine.getOrderLineKey(), 0, 0);
			// Quantity still to move for this line; each status record below consumes up to its
			// own status quantity.
			double dRemainingQtyToUpdate = oOrderMessageLine.getQuantity();
			List colStatusList = oOrderLine.getStatusCollection();
			List colOrderRelStatusToBeSorted = new ArrayList();
			if (colStatusList != null) {
				Iterator oIter2 = colStatusList.iterator();
				while (oIter2.hasNext()) {
					YFS_Order_Release_Status oORStatus = ((YFS_Order_Release_Status) oIter2
							.next());
					// Only statuses on the message's release whose status code begins with 3350 or
					// 3700 are candidates; other statuses on the line are left as they are.
					if (YFCCommon.equals(oORStatus.getOrder_Release_Key(),
							oOrderMessageLine.getOrderReleaseKey())) {
						if (oORStatus
								.getStatus()
								.startsWith("3350")
								|| oORStatus.getStatus().startsWith("3700")) {
							colOrderRelStatusToBeSorted.add(oORStatus);
						}
					}
				}
			}
			// Sort the OrderRelStatus collection by the distance of each
			// status's expected shipment date from the incoming expected ship date
			Collections
					.sort(colOrderRelStatusToBeSorted,
							new OrderRelStatusExpectedShipDateComparator(
									oOrderMessageLine.getFromExpectedShipDate()));

			Iterator oIter2 = colOrderRelStatusToBeSorted.iterator();
			while (oIter2.hasNext()) {
				YFS_Order_Release_Status oOrderRelStatus = (YFS_Order_Release_Status) oIter2
						.next();

                YFS_Order_Line_Schedule oOriginalSchedule = oOrderRelStatus.getSchedule();
                YFS_Order_Line_Schedule oToScheduleOverrideAttributes = null;
                // The override schedule starts from copyObject of the status's own schedule, or
                // from a new instance when the status has none, and then receives the target
                // dates.
                if (oOriginalSchedule != null) {
                    oToScheduleOverrideAttributes = (YFS_Order_Line_Schedule) oOriginalSchedule.copyObject();
                } else { 
                    oToScheduleOverrideAttributes = YFS_Order_Line_Schedule
                            .newInstance(oEnv);
                }
                oToScheduleOverrideAttributes
                        .setExpected_Shipment_Date(oOrderMessageLine
                                .getToExpectedShipDate());
                oToScheduleOverrideAttributes
                        .setExpected_Delivery_Date(oOrderMessageLine
                                .getToExpectedDeliveryDate());
                // For a return order the message's receiving node is written as the ship node; for
                // any other order it becomes the receiving node.
                if (oOrder.isReturn()) {
                    oToScheduleOverrideAttributes
                            .setShip_Node(oOrderMessageLine.getToReceivingNode());
                } else {
                    oToScheduleOverrideAttributes
                            .setReceiving_Node(oOrderMessageLine.getToReceivingNode());
                }
				YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
				List colInventoryStatus = new ArrayList();
				oMoveStatusStruct.oOrderHeader = oOrder;
				oMoveStatusStruct.oOrderLine = oOrderLine;
				oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
				YFS_Order_Release oOrderRelease = oOrderRelStatus
						.getOrderRelease();
				if (oOrderRelease != null) {
					oMoveStatusStruct.oToOrderRelease = oOrderRelease;
				}
				// The target status is the record's current status, so the target differs from the
				// source only in the override schedule attributes set above.
				oMoveStatusStruct.bToStatusUpdateRequired = true;
				oMoveStatusStruct.sToStatus = oOrderRelStatus.getStatus();

                oMoveStatusStruct.oToScheduleOverrideAttributes = oToScheduleOverrideAttributes;
                // When the status is chained to another order line, that line is loaded with
                // NO_WAIT and handed to the move in the struct.
                if (!YFCUtils.isVoid(oOrderRelStatus.getChained_To_Order_Line_Key()))
                {
                    oMoveStatusStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, null,
                        null, null,
                        oOrderRelStatus.getChained_To_Order_Line_Key(), 
                        "NO_WAIT");
                }
                
                // Moves the smaller of the remaining quantity and this status's quantity; when
                // they are equal the remaining quantity is used. Example: 10 remaining over
                // statuses of 6 and 8 moves 6, then 4, leaving 0.
                double dMoveQty = 0.0;
                if (YFCDoubleUtils.greaterThan(dRemainingQtyToUpdate, oOrderRelStatus
                        .getStatus_Quantity())) {
                    dMoveQty = oOrderRelStatus.getStatus_Quantity();
                } else {
                    dMoveQty = dRemainingQtyToUpdate;
                }
                oOrderRelStatus.getSchedule();
				// colInventoryStatus entered the struct empty; after moveStatus the same list is
				// passed to updateInventory below, once per status record.
				YFSMoveStatusManager.getInstance().moveStatus(oEnv,
						oMoveStatusStruct, oOrderRelStatus, dMoveQty);
                
				dRemainingQtyToUpdate = dRemainingQtyToUpdate - dMoveQty;

				// after ops, update inventory
				OMPFactory.getInstance().getInventoryManager().updateInventory(
						oEnv, oOrder, colInventoryStatus);

			}

		}

		// At this point we should have processed all the order status records,
		// we now do sync up at the order header level. All orders that were
		// responsible for updating their status records (dates).
		// They should do a date sync
		Iterator oIter1 = oOrderSet.iterator();
		// For each order, bundle dates are synced; when OrderDateSyncRequired is Y and the
		// SYNCHRONIZE_DATES rule looked up for the order returns Y, the next alert timestamp is
		// set to the database date and the order is saved through updateObjects.
		while (oIter1.hasNext()) {
			YFS_Order_Header oOrder = (YFS_Order_Header) oIter1.next();
			YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
			oSyncDate.syncDatesForBundleItems(oEnv, oOrder);
			if (YFCUtils.equals((String) oOrder
					.getAttribute("OrderDateSyncRequired"), "Y")) {
				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
				oDataBuf.append("DocumentType", oOrder.getDocument_Type());
				if (YFCUtils
						.equals(
								YFSRuleManager
										.getSystemRules(
												oEnv,
												oDataBuf,
												"ORDER",
												"SYNCHRONIZE_DATES"),
								"Y")) {
					oOrder.setNext_Alert_Ts(oEnv.getDBDate());
					YFSManageOrderUpdate.updateObjects(oEnv, oOrder, false);
				}
			}

            // Runs for every order in the set, whether or not the rule-driven update above
            // happened.
            oOrder.orderdateChangedandRaiseEvent();
		}

	}

	/**
	 * Sorts release statuses by absolute distance between their expected shipment date and the
	 * given timestamp, nearest first, with statuses lacking a schedule or date placed after dated
	 * ones. Example: against the 10th, dates on the 8th and 13th differ by two and three days, so
	 * the 8th comes first.
	 */
	static class OrderRelStatusExpectedShipDateComparator implements Comparator {

		YTimestamp oInTimestamp = null;

		public OrderRelStatusExpectedShipDateComparator(YTimestamp oInTimestamp) {
			this.oInTimestamp = oInTimestamp;
		}

		public int compare(Object o1, Object o2) {
			// A status with no schedule is treated as having no expected shipment date.
			if ((!(o1 instanceof YFS_Order_Release_Status))
					&& (o2 instanceof YFS_Order_Release_Status)) {
				return -1;
			}

			YFS_Order_Release_Status ofirstStatus = (YFS_Order_Release_Status) o1;
			YFS_Order_Release_Status osecondStatus = (YFS_Order_Release_Status) o2;

			if (ofirstStatus.getSchedule() == null || YFCCommon.isVoid(ofirstStatus.getSchedule()
					.getExpected_Shipment_Date())) {
				return 1;
			}
			if (osecondStatus.getSchedule() == null || YFCCommon.isVoid(osecondStatus.getSchedule()
					.getExpected_Shipment_Date())) {
				return -1;
			}

			// Differences are in milliseconds; negative ones are flipped below so dates before and
			// after the incoming date are judged by distance alone.
			long lFirstStatusDiffTime = ofirstStatus.getSchedule()
					.getExpected_Shipment_Date().getTime()
					- oInTimestamp.getTime();
			long lSecondStatusDiffTime = osecondStatus.getSchedule()
					.getExpected_Shipment_Date().getTime()
					- oInTimestamp.getTime();

			if (lFirstStatusDiffTime < 0) {
				lFirstStatusDiffTime = lFirstStatusDiffTime * (-1);
			}
			if (lSecondStatusDiffTime < 0) {
				lSecondStatusDiffTime = lSecondStatusDiffTime * (-1);
			}
			if (lFirstStatusDiffTime == lSecondStatusDiffTime) {
				return 0;
			} else {
				if (lFirstStatusDiffTime < lSecondStatusDiffTime) {
					return -1;
				} else {
					return 1;
				}
			}

		}

	}

	public double getOverShippingPercentage(YFSContext oCtx,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
		return YFSTranDiscrepancyHandler.getInstance().getOverShippingPercentage(
				oCtx, oOrder, oOrderLine);
	}


	/**
	 * For each message line, loads the order with NO_WAIT and applies the same actual ship and
	 * delivery dates first at the header, then on the line the message names.
	 */
	public void syncActualDatesWithOrder(YFSContext oEnv,
                YFSOrderMessageData oMessageData, YTimestamp actualShipDate, YTimestamp actualDeliveryDate) {
		
		Iterator oIter = oMessageData.getMessageLineList().iterator();
		while (oIter.hasNext()) {
			YFSOrderMessageLine oOrderMessageLine = (YFSOrderMessageLine) oIter
					.next();
			YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(
					oEnv,
					oOrderMessageLine.getOrderHeaderKey(),
					null,
					null,
					null,
					"NO_WAIT");
			
            oOrder.syncActualDatesforExistingRecords(actualShipDate, actualDeliveryDate);
            
            YFS_Order_Line oOrderLine = oOrder.getOrderLine(oEnv,
                oOrderMessageLine.getOrderLineKey(), 0, 0);
            
            oOrderLine.syncActualDatesforExistingRecords(actualShipDate, actualDeliveryDate);
 
		}
	}

}
