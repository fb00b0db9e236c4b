package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdItem;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Group of method(s) to update the graph after a pass via the relevant
// graph search heuristic is done
public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors,
		YFSTransactionEvents, YFSRulesDefn, OMPLiterals, YFSStatusDefns,
		INVRuleDefn {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSScheduleUpdate.class);
	
	private static void splitAllocatedStatusAssignmentsForInventoryItems(
			YFSContext oCtx,
			List<YFSSchStatusAssignment> colStatusAssignments,
			List<INVDetermineActualInventoryItemInputStruct> invItemStructList) {
		cat.beginTimer("splitAllocatedStatusAssignmentsForInventoryItems");
		
		try {
			// New assignments are collected here and appended only after the loop. Adding them to
			// colStatusAssignments while the for-each is running would throw
			// ConcurrentModificationException.
			List<YFSSchStatusAssignment> newSchStatusAssignments = new ArrayList<>();
			for(YFSSchStatusAssignment stsAssignment : colStatusAssignments) {
				//Only consider assignments which have been assigned an item
				if(YFCCommon.equals(stsAssignment.getBaseDropStatus(), "3200")) {
					Map<YFS_INVENTORY_MAIN_STRUCT, Double> invMap = getInvMap(oCtx, stsAssignment, invItemStructList);
					
					//No need to perform any split. Not all items require inventory (eg services)
					if(invMap.isEmpty()) {
						continue;
					} else if(invMap.size() > 1) {
						//Split these assignments
						
						//Track the assignment for the selling item separately so that any
						//remainder quantity is given to it.
						YFSSchStatusAssignment remainderAssignment = null;
						
						double toReassignQty = stsAssignment.getAssignedQty();
						Iterator<Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double>> invMapItr = invMap.entrySet().iterator();
						while(invMapItr.hasNext()) {
							Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double> invEntry = invMapItr.next();
							YFSSchStatusAssignment newAssignment;
							// Every inventory item except the last gets a fresh clone. The last
							// one reuses the original assignment, so a split of N items adds only
							// N-1 assignments to the list.
							if(invMapItr.hasNext()) {
								newAssignment = cloneAssignmentForSplit(newSchStatusAssignments, stsAssignment);
							} else {
								newAssignment = stsAssignment;
							}
							
							// This is checked before updateAssignmentWithInventoryItem overwrites
							// the item. Every candidate still carries the original item, UOM and
							// product class here, so only the entry for that same item can become
							// the remainder holder.
							if(isAssignmentForSameItem(newAssignment, invEntry.getKey())) {
								remainderAssignment = newAssignment;
							}
							
							updateAssignmentWithInventoryItem(newAssignment, invEntry);
							
							// Whatever the map does not cover is left over. For example, an
							// assigned quantity of 10 with map values of 4 and 3 leaves 3. If the
							// map values add up to more than the assigned quantity, the result is
							// negative and no remainder is applied.
							toReassignQty -= invEntry.getValue();
						}
						
						//Check for remainder qty
						if(YFCDoubleUtils.greaterThan(toReassignQty, 0.0)) {
							if(remainderAssignment == null) {
								// No map entry matched the original item. The remainder goes to a
								// new clone, which starts at quantity 0 and so ends up with
								// exactly the remainder.
								remainderAssignment = cloneAssignmentForSplit(newSchStatusAssignments, stsAssignment);
								cat.verbose("Creating new assignment for remainder for Selling Item");
							}
							
							remainderAssignment.setAssignedQty(remainderAssignment.getAssignedQty() + toReassignQty);
						}
					} else	//Only one entry in map - just update assignment
					{
						//Reuse assignment
						Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double> loneResult = invMap.entrySet().iterator().next();
						
						// The only entry is the item already on the assignment, so it is kept
						// exactly as it is, even if the mapped quantity differs.
						if(isAssignmentForSameItem(stsAssignment, loneResult.getKey())) {
							continue;
						}
						
						if(YFCDoubleUtils.equals(stsAssignment.getAssignedQty(), loneResult.getValue())) {
							updateAssignmentWithInventoryItem(stsAssignment, loneResult);
						} else {
							// The clone is taken before the original is updated, so it keeps the
							// original item and holds the quantity not covered. For example,
							// assigned 10 and a map of {X: 6} gives a clone of 4 for the original
							// item and the original reassigned to 6 of X.
							YFSSchStatusAssignment newAssignment = cloneAssignmentForSplit(newSchStatusAssignments, stsAssignment);
							newAssignment.setAssignedQty(stsAssignment.getAssignedQty() - loneResult.getValue());
							updateAssignmentWithInventoryItem(stsAssignment, loneResult);
						}
					}
				}
			}
			
			if(!newSchStatusAssignments.isEmpty()) {
				if(cat.isDebugEnabled()) {
					cat.debug("Adding " + newSchStatusAssignments.size() + " new assignments split from old assignments.");
				}
				colStatusAssignments.addAll(newSchStatusAssignments);
			}
		} finally {
			cat.endTimer("splitAllocatedStatusAssignmentsForInventoryItems");
		}
	}

	private static YFSSchStatusAssignment cloneAssignmentForSplit(
			List<YFSSchStatusAssignment> newSchStatusAssignments,
			YFSSchStatusAssignment stsAssignment) {
		if(cat.isVerboseEnabled()) {
			StringBuilder sb = new StringBuilder();
			sb.append("Created new assignment from ");
			sb.append(stsAssignment.getItemId());
			sb.append(':').append(stsAssignment.getUom());
			sb.append(':').append(stsAssignment.getPc());
			sb.append(':').append(stsAssignment.getAssignedQty());
			sb.append(':').append(stsAssignment.getBaseDropStatus());
			sb.append(':').append(stsAssignment.getHighestPriorityNode());
			sb.append(':').append(stsAssignment.getAssignmentType());

			cat.verbose(sb.toString());
		}
		// The clone starts at zero quantity and is already registered in newSchStatusAssignments.
		// Callers only need to set its quantity and item.
		YFSSchStatusAssignment newAssignment = (YFSSchStatusAssignment)stsAssignment.clone();
		newAssignment.setAssignedQty(0.0);
		newSchStatusAssignments.add(newAssignment);
		return newAssignment;
	}
	
	private static void updateAssignmentWithInventoryItem(
			YFSSchStatusAssignment stsAssignment,
			Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double> invEntry) {
		stsAssignment.setItemId(invEntry.getKey().sItemId);
		stsAssignment.setUom(invEntry.getKey().sUOM);
		stsAssignment.setPc(invEntry.getKey().sProductClass);
		stsAssignment.setAssignedQty(invEntry.getValue());
	}

	private static boolean isAssignmentForSameItem(
			YFSSchStatusAssignment stsAssignment,
			YFS_INVENTORY_MAIN_STRUCT invMainStruct) {
		return YFCCommon.equals(stsAssignment.getItemId(), invMainStruct.sItemId)
				&& YFCCommon.equals(stsAssignment.getUom(), invMainStruct.sUOM)
				&& YFCCommon.equals(stsAssignment.getPc(), invMainStruct.sProductClass);
	}

	private static Map<YFS_INVENTORY_MAIN_STRUCT, Double> getInvMap(
			YFSContext oCtx,
			YFSSchStatusAssignment stsAssignment,
			List<INVDetermineActualInventoryItemInputStruct> invItemStructList) {
		//Get the line which has the production item
		YFSPromiseProdItem promiseProdItem = null;
		// Non-merchandise lines get an empty map, and the caller then leaves the assignment
		// unsplit.
		if(!stsAssignment.getPromiseLine().isMerchandiseLine()) {
			return Collections.emptyMap();
		}
		
		if(stsAssignment.getPromiseLine().isSummaryLine()) {
			// For a summary line, only the first child's promise item is used.
			Iterator<YFSPromiseLine> itr = stsAssignment.getPromiseLine().getSummaryLineChildren().iterator();
			if(itr.hasNext()) {
				promiseProdItem = (YFSPromiseProdItem)itr.next()
						.getPromiseLineExtension().getPromiseItem();
			}
		} else {
			promiseProdItem = (YFSPromiseProdItem)stsAssignment.getPromiseLine().getPromiseLineExtension().getPromiseItem();
		}
		
		INVDetermineActualInventoryItemInputStruct invStruct;
		YFS_INVENTORY_MAIN_STRUCT invMainStruct = promiseProdItem.getInvStruct();
		// The product item's own inventory struct is preferred. Otherwise one is built from the
		// assignment's item at the primary choice's node, with the ship start date used as both
		// dates.
		if(invMainStruct != null) {
			invStruct = new INVDetermineActualInventoryItemInputStruct(invMainStruct, 
					stsAssignment.getPrimaryChoice().getNodeKey());
		} else
		
		{
			invStruct =
				new INVDetermineActualInventoryItemInputStruct(
						stsAssignment.getGraphNode().getOrderHeader().getSeller_Organization_Code(),
						stsAssignment.getItemId(), 
						stsAssignment.getUom(), stsAssignment.getPc(),
						stsAssignment.getGraphNode().getOrderHeader().getDocument().getDemandTypeForRelease(),
						stsAssignment.getPrimaryChoice().getNodeKey(),
						stsAssignment.getPrimaryChoice().getShipStartTS().getYDate(),
						stsAssignment.getPrimaryChoice().getShipStartTS().getYDate());			
		}
		
		invStruct = YFSInventoryManager.getExistingInvItemStructFromList(invItemStructList, invStruct);
		
		Map<YFS_INVENTORY_MAIN_STRUCT, Double> invMap = null;
		// When availability is maintained externally, the map comes from the saved choice, and the
		// primary choice must then be a YFSPromiseSavedProdChoice. In every other case the
		// availability manager of the struct's inventory organization computes the map for the
		// assigned quantity.
		if(YFCCommon.equals(YFSRuleManager.isAvailabilityMaintainedExternally(oCtx,
				stsAssignment.getGraphNode().getOrderHeader().getEnterprise_Key()), "Y")) {
			invMap = ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getActualInventoryItemMap();
		} else
			invMap =
				INVFactory.getInstance().getAvailabilityManager(
						oCtx, invStruct.sInvOrgCode).determineActualInventoryItemToUse(oCtx, 
								invStruct, stsAssignment.getAssignedQty());
		
		// A null map is turned into an empty one, so callers never need to check for null.
		return invMap == null ? Collections.EMPTY_MAP : invMap;
	}

	private static boolean removeOrderLineReservations(
			YFSSchHeader scheduleHeader) {
		boolean updateOrder = false;

		Iterator itr = scheduleHeader.getGraph().getNodes().iterator();

		// Loop through schedule Graph Nodes
		while (itr.hasNext()) {
			YFSSchGraphNode oNode = (YFSSchGraphNode) itr.next();

			if (!oNode.isVisible())
				continue;

			// Loop thru the Order line's reservation list and zero reservation
			// quantities
			Iterator itrRes = oNode.getOrderLine().getOrderLineReservationList()
					.iterator();
			while (itrRes.hasNext()) {
				YFS_Order_Line_Reservation res = (YFS_Order_Line_Reservation) itrRes
						.next();
				res.setAttribute("IgnoreTriggerIBARunRequired", "Y");

				// Zero reservation quantity and flag order as having been updated
				res.setQuantity(0.0);
				// This becomes true as soon as any visible node has a reservation, even one whose
				// quantity was already zero.
				updateOrder = true;
			}
		}

		// Return true if the order needs to be updated in DB
		return updateOrder;
	}

	private static boolean isScheduleDateBeyondNow(
			YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode) {
		YFS_Order_Line oOrderLine = oNode.getOrderLine();

		// A line with no earliest schedule date is never treated as scheduled beyond now.
		if (YFCCommon.isVoid(oOrderLine.getEarliest_Schedule_Date())) {
			return false;
		}

		return YFCDateUtils.GT(oOrderLine.getEarliest_Schedule_Date(),
				oScheduleHeader.getNow(), true);
	}

	private static boolean resolveHoldTypes(YFSSchHeader oScheduleHeader) {
		boolean updateOrder = false;

		// Resolve order holds if rescheduling
		if (oScheduleHeader.isRescheduling()) {
			// Holds are resolved only when rescheduling. The method returns true only if at least
			// one hold type was present.
			Iterator itr = oScheduleHeader.getHoldTypeListForProcessing()
					.iterator();

			// Resolve all hold types by setting their status to resolved
			while (itr.hasNext()) {
				((YFS_Order_Hold_Type) itr.next()).setStatus("1300");

				updateOrder = true;
			}
		}

		return updateOrder;
	}

	// Returns true when no message lines are given or any of them drops to a
	// status outside the 1500 - 2100 range
	@SuppressWarnings("rawtypes")
	private static boolean createTaskQForItself(List colWorkFlowMessageLine) {
		// Statuses are compared as strings. "2000" falls in range and yields false, while "1100"
		// or "2100.100" yields true.
		if (colWorkFlowMessageLine == null || colWorkFlowMessageLine.size() <= 0) {
			return true;
		}

		Iterator itr = colWorkFlowMessageLine.iterator();
		while (itr.hasNext()) {
			YFSWorkFlowMessageLine oMsgLine = (YFSWorkFlowMessageLine) itr
					.next();

			if (oMsgLine.getDropStatus().compareTo("1500") < 0
					|| oMsgLine.getDropStatus().compareTo("2100") >= 0) {
				return true;
			}
		}

		return false;
	}

	private static boolean isWorkOrderCreationRequired(YFSContext oEnv,
			YFSSchStatusAssignment stsAssignment,
			YFSSchHeader oScheduleHeader) {
		// startsWith also accepts sub-statuses that extend these codes.
		if (stsAssignment.getBaseDropStatus().startsWith(
				"2150")) {
			return true;
		}

		if (stsAssignment.getBaseDropStatus().startsWith(
				"2140")) {
			return true;
		}

		// All four conditions must hold for this third case.
		if (YFCCommon.equals(stsAssignment.getGraphNode().getOrderLine()
				.getSegment_Type(), "MTC")
				&& YFCCommon.equals(oScheduleHeader.getMode(),
						"Schedule")
				&& stsAssignment.getBaseDropStatus().startsWith(
						"1500")
				&& stsAssignment.getSupporingChoice() != null) {
			return true;
		}

		return false;
	}

	private static void populateWorkOrderCollection(YFSContext oEnv,
			YFSSchStatusAssignment stsAssignment, 
			@SuppressWarnings("rawtypes") List colWorkOrders) {

		YFS_Order_Line oOrderLine = stsAssignment.getPromiseLine()
				.getOrderLine();
		YFS_Work_Order oWorkOrder = null;
		// Assignments that match an existing work order are added to it rather than creating
		// another one. The work order's requested quantity grows by the assigned quantity and the
		// assignment points at that work order's key.
		if (colWorkOrders != null && colWorkOrders.size() > 0) {
			Iterator i = colWorkOrders.iterator();
			while (i.hasNext()) {
				YFS_Work_Order oNextWorkOrder = (YFS_Work_Order) i.next();
				if (isMatch(oEnv, oNextWorkOrder, stsAssignment)) {
					oWorkOrder = oNextWorkOrder;
					break;
				}
			}
		}

		if (oWorkOrder != null) {
			oWorkOrder.setQuantity_Requested(oWorkOrder
					.getQuantity_Requested()
					+ stsAssignment.getAssignedQty());
			stsAssignment.setWorkOrderKey(oWorkOrder.getWork_Order_Key());
		} else {
			oWorkOrder = YFS_Work_Order.newInstance(oEnv);
			oWorkOrder.setAttribute("LoadWoFromCache", "Y");

			if (YFCCommon.equals(oOrderLine.getSegment_Type(), "MTO")
					&& YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")) {
				// MTO lines with kit code DPK skip the run-quantity and inventory checks, and
				// their work order is tied to this order line key.
				oWorkOrder.setAttribute("IgnoreRunQuantity",
						"Y");
				oWorkOrder.setAttribute("CheckInventory",
						"N");
				oWorkOrder.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
			}

			// Set the attributes of Work Order Tag
			if (oOrderLine.getOrderLineInvAttRequest() != null) {
				setWorkOrderTag(oEnv, oWorkOrder, oOrderLine);
			}

			// The start is today's DB date plus the current hour in seconds, so minutes are
			// dropped. For example, 14:37 gives 14:00 on the same day.
			oWorkOrder.setStart_No_Earlier_Than(YTimestamp.newTimestamp(oEnv
					.getDBDate().getYDate().getYTimestamp(), oEnv
					.getDBDate().getHours() * 3600));

			// Use req cancel date as the end date of the work order
			if (!YFCDateUtils.EQ(oOrderLine.getReq_Cancel_Date(),
					YFCDate.HIGH_DATE, true)) {
				oWorkOrder.setFinish_No_Later_Than(oOrderLine
						.getReq_Cancel_Date());
			} else {
				oWorkOrder.setFinish_No_Later_Than(oOrderLine.getOrder()
						.getReq_Cancel_Date());
			}

			// Populate the attributes of the work order
			setItemAttributes(oEnv, oWorkOrder, oOrderLine);
			oWorkOrder.setProduct_Class(oOrderLine.getProduct_Class());
			oWorkOrder.setBuyer_Organization_Code(oOrderLine.getOrder()
					.getBuyer_Organization_Code());
			oWorkOrder.setDocument_Type(oOrderLine.getOrder()
					.getDocument_Type());
			oWorkOrder.setQuantity_Requested(stsAssignment.getAssignedQty());
			oWorkOrder.setEnterprise_Code(oOrderLine.getOrder()
					.getEnterprise_Key());
			oWorkOrder.setNode_Key(stsAssignment.getPrimaryChoice()
					.getNodeKey());
			oWorkOrder.setPurpose("ORDER");
			oWorkOrder.setSegment(oOrderLine.getSegment());
			oWorkOrder.setSegment_Type(oOrderLine.getSegment_Type());
			oWorkOrder.setSerial_No(oOrderLine.getSerial_No());
			// If there is a serial no. attached to a line, we should not check
			// on run qty
			if (!YFCCommon.isVoid(oOrderLine.getSerial_No())) {
				oWorkOrder.setAttribute("IgnoreRunQuantity",
						"Y");
			}
			oWorkOrder.setShip_By_Date(YDate.getHighDate());

			// Make sure work order key is generated so that we can assign it to
			// the status assignment
			oWorkOrder.getWorkOrderKeyGenerateIfReq();

			// Set work order components along the way
			setWorkOrderComponents(oEnv, oWorkOrder, oOrderLine, stsAssignment);

			// Set wo key in assignment
			stsAssignment.setWorkOrderKey(oWorkOrder.getWork_Order_Key());

			// Add the work order to the local collection
			colWorkOrders.add(oWorkOrder);
		}
	}

	private static void generateWorkOrders(YFSContext oEnv, @SuppressWarnings("rawtypes") List colWorkOrders) {
		Iterator i = colWorkOrders.iterator();
		while (i.hasNext()) {
			YFS_Work_Order oWorkOrder = (YFS_Work_Order) i.next();
			// The work order returned by the manager, not the collected one, is the one attached
			// to the order line.
			YFS_Work_Order oNewWorkOrder = VASFactory.getInstance()
					.getWorkOrderManager(oEnv).createWorkOrder(oEnv,
							oWorkOrder);

			// Attach the new work order to its order line
			if (oNewWorkOrder.getOrderLine() != null) {
				oNewWorkOrder.getOrderLine().getWorkOrderList().add(
						oNewWorkOrder);
			}
		}
	}

	/**
	 * Node and serial number must always match. A non-MTC line then matches a work order for the
	 * same order line key. Otherwise segment, segment type, item and UOM must all match, plus the
	 * tag number when the line has an inventory attribute request.
	 */
	private static boolean isMatch(YFSContext oEnv,
			YFS_Work_Order oNextWorkOrder, YFSSchStatusAssignment stsAssignment) {
		YFS_Order_Line oOrderLine = stsAssignment.getGraphNode()
				.getOrderLine();

		// If node is different than it is not a match
		if (!YFCCommon.equals(stsAssignment.getPrimaryChoice().getNodeKey(),
				oNextWorkOrder.getNode_Key())) {
			return false;
		}

		// Serial numbers need to be matched
		if (!YFCCommon.equals(oOrderLine.getSerial_No(), oNextWorkOrder
				.getSerial_No())) {
			return false;
		}

		// Non-MTC lines match a work order on the same order line key
		if (!YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")
				&& YFCCommon.equals(oOrderLine.getOrder_Line_Key(),
						oNextWorkOrder.getOrder_Line_Key())) {
			return true;
		}

		if (YFCCommon.equals(oNextWorkOrder.getSegment(), oOrderLine
				.getSegment())
				&& YFCCommon.equals(oNextWorkOrder.getSegment_Type(),
						oOrderLine.getSegment_Type())
				&& YFCCommon.equals(oNextWorkOrder.getItem_ID(), oOrderLine
						.getItem_Id())
				&& YFCCommon.equals(oNextWorkOrder.getUom(), oOrderLine.getUom())
				&& ((oOrderLine.getOrderLineInvAttRequest() == null) || YFCCommon
						.equals(oOrderLine.getOrderLineInvAttRequest()
								.getTag_Number(), oNextWorkOrder
								.getTag_Number()))) {
			return true;
		}

		return false;
	}

	private static void setWorkOrderTag(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine) {
		// Order is using tags, so the work order should be using tags
		YFS_Work_Order_Tag oWOTag = YFS_Work_Order_Tag.newInstance(oEnv);

		// Duplicate tag information to the work order
		oWorkOrder.setTag_Number(oOrderLine.getOrderLineInvAttRequest()
				.getTag_Number());
		oWOTag.setTag_Number(oOrderLine.getOrderLineInvAttRequest()
				.getTag_Number());
		oWOTag.setWork_Order_Key(oWorkOrder.getWork_Order_Key());

		// This will Duplicate all the tag attributes of the item on the order
		// line to the work order
		YFS_Item oItem = oOrderLine.getItemDetails(false);
		INVFactory.getInstance().getInventoryUpdate(oEnv, oItem.getOrganization_Code()).setTagAttributesOnObject(oEnv,
				(YFCEntity) oOrderLine.getOrderLineInvAttRequest(),
				(YFCEntity) oWOTag, oItem);

		oWorkOrder.setWorkOrderTag(oWOTag);
		// Tag and work order are linked in both directions.
		oWOTag.setWork_Order(oWorkOrder);
	}

	@SuppressWarnings("unchecked")
	private static void setWorkOrderComponents(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine,
			YFSSchStatusAssignment stsAssignment) {
		if (YFCCommon.equals(oOrderLine.getSegment_Type(), "MTO")
				&& YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")) {
			List colKitLines = oOrderLine.getKitLineList();

			if (colKitLines != null) {
				Iterator i = colKitLines.iterator();
				while (i.hasNext()) {
					YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line) i.next();
					YFS_Work_Order_Component oComponent = getWorkOrderComponent(
							oEnv, oKitLine.getKit_Qty(), oKitLine.getItem_Id(),
							oKitLine.getUom(), oKitLine.getProduct_Class(),
							oOrderLine.getOrderLineInvAttRequest(), oWorkOrder);

					oComponent.setWork_Order(oWorkOrder);
					List colComponents = oWorkOrder
							.getWorkOrderComponentList();
					colComponents.add(oComponent);
				}
			}
		}

		// An MTC line gets exactly one component: the line's own item at quantity 1. MTO lines
		// with kit code DPK get one component per kit line, at that line's kit quantity.
		if (YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")) {
			YFS_Work_Order_Component oComponent = getWorkOrderComponent(oEnv,
					1D, oOrderLine.getItem_Id(), oOrderLine.getUom(),
					oOrderLine.getProduct_Class(), oOrderLine
							.getOrderLineInvAttRequest(), oWorkOrder);

			oComponent.setWork_Order(oWorkOrder);
			List colComponents = oWorkOrder.getWorkOrderComponentList();
			colComponents.add(oComponent);
		}
	}

}
