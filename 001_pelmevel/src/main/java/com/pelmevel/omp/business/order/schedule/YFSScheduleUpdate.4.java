package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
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
import java.util.Iterator;
import java.util.List;

/**
 * All methods shown are static. They build work orders from schedule status assignments and decide
 * whether the order needs updating.
 */
public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts,
		YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		OMPLiterals, YFSStatusDefns {

	/**
	 * Adds the assigned quantity of a status assignment to a matching work
	 * order in the collection. When no work order matches, a new work order
	 * is built from the order line and added to the collection.
	 * 
	 * <p>
	 * The fields populated on a new work order
	 * </p>
	 * <ul>
	 * <li>• Enterprise Code -> Order.Enterprise Key
	 * <li>• Node Key -> Assignment.Primary Choice Node
	 * <li>• Purpose -> "ORDER"
	 * <li>• Segment -> Order Line.Segment
	 * <li>• Segment Type -> Order Line.Segment Type
	 * <li>• Buyer Organization Code -> Order.Buyer Organization
	 * <li>• Document Type -> Order.Document Type
	 * <li>• Serial Number -> Order Line.Serial Number
	 * <li>• Tag Number -> Order Line requested tag
	 * <li>• Starts No Earlier than -> Current Date
	 * <li>• Finish No Later Than -> Required Cancellation Date
	 * <li>• Service item attributes -> resolved from the order line
	 * <li>• Product Class -> Order Line.Product Class
	 * <li>• Quantity Requested -> Assignment.AssignedQuantity
	 * <li>• If the order line is a drop-pack kit, work order components
	 * are populated for each kit line
	 * <li>• If the order line is of segment type MTC, a component is added
	 * with the order line item and component quantity 1
	 * </ul>
	 */
	private static void populateWorkOrderCollection(YFSContext oEnv,
			YFSSchStatusAssignment stsAssignment, List colWorkOrders) {
		YFS_Order_Line oOrderLine = stsAssignment.getPromiseLine()
				.getOrderLine();
		YFS_Work_Order oWorkOrder = null;
		if (colWorkOrders != null && colWorkOrders.size() > 0) {
			for (Iterator i = colWorkOrders.iterator(); i.hasNext();) {
				YFS_Work_Order oNextWorkOrder = (YFS_Work_Order) i.next();
				if (isMatch(oEnv, oNextWorkOrder, stsAssignment)) {
					oWorkOrder = oNextWorkOrder;
					break;
				}
			}
		}
		// A matched work order absorbs the assignment by quantity, e.g. 5 requested plus 3
		// assigned becomes 8. No other attribute of the existing work order changes.
		if (oWorkOrder != null) {
			// A matching work order exists. Increment Requested Qty by
			// AssignedQty
			oWorkOrder.setQuantity_Requested(oWorkOrder.getQuantity_Requested()
					+ stsAssignment.getAssignedQty());
			// The assignment is linked to the existing work order's key, in the same way a new
			// work order's key is recorded below.
			stsAssignment.setWorkOrderKey(oWorkOrder.getWork_Order_Key());
		} else {
			oWorkOrder = YFS_Work_Order.newInstance(oEnv);
			oWorkOrder.setAttribute("LoadWoFromCache", "Y");
			// This MTO plus DPK test is repeated in setItemAttributes and setWorkOrderComponents.
			// All three must stay in step, or a drop-pack work order gets kit components without
			// the kit service item, or the reverse.
			if (YFCCommon.equals(oOrderLine.getSegment_Type(),
					"MTO") &&
					YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")) {
				/**
				 * Drop-pack kit line: skip run quantity and inventory
				 * checks and link the work order to the order line.
				 */
				oWorkOrder.setAttribute("IgnoreRunQuantity", "Y");
				oWorkOrder.setAttribute("CheckInventory", "N");
				oWorkOrder.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
			}
			if (oOrderLine.getOrderLineInvAttRequest() != null) {
				/**
				 * Copy the requested tag onto the work order
				 */
				setWorkOrderTag(oEnv, oWorkOrder, oOrderLine);
			}
			/**
			 * "Starts No Earlier Than" value for a work order is set to be
			 * current date/time value
			 */
			oWorkOrder.setStart_No_Earlier_Than(YTimestamp.newTimestamp(
					oEnv.getDBDate().getYDate().getYTimestamp(), oEnv
							.getDBDate().getHours() * 3600));
			/**
			 * "Finish No Later Than" comes from the line's cancel date, or
			 * from the order's when the line has none
			 */
			if (!YFCDateUtils.EQ(oOrderLine.getReq_Cancel_Date(),
					YFCDate.HIGH_DATE, true)) {
				// A line cancel date equal to HIGH_DATE counts as "no date", and the order's
				// cancel date is used instead.
				oWorkOrder.setFinish_No_Later_Than(oOrderLine
						.getReq_Cancel_Date());
			} else {
				oWorkOrder.setFinish_No_Later_Than(oOrderLine.getOrder()
						.getReq_Cancel_Date());
			}
			// resolve the service item attributes for the work order
			setItemAttributes(oEnv, oWorkOrder, oOrderLine);
			oWorkOrder.setProduct_Class(oOrderLine.getProduct_Class());
			// set other work order attributes from oOrderLine object
			oWorkOrder.setBuyer_Organization_Code(oOrderLine.getOrder()
					.getBuyer_Organization_Code());
			oWorkOrder.setDocument_Type(oOrderLine.getOrder()
					.getDocument_Type());
			oWorkOrder.setQuantity_Requested(
					stsAssignment.getAssignedQty());
			oWorkOrder.setEnterprise_Code(oOrderLine.getOrder()
					.getEnterprise_Key());
			// the node comes from the assignment's primary choice
			oWorkOrder.setNode_Key(stsAssignment.getPrimaryChoice()
					.getNodeKey());
			oWorkOrder.setPurpose("ORDER");
			oWorkOrder.setSegment(
					oOrderLine.getSegment());
			oWorkOrder
					.setSegment_Type(oOrderLine.getSegment_Type());
			oWorkOrder.setSerial_No(oOrderLine.getSerial_No());
			// A serial-numbered line also skips the run quantity, the same as the drop-pack case.
			if (!YFCCommon.isVoid(oOrderLine.getSerial_No())) {
				oWorkOrder.setAttribute("IgnoreRunQuantity", "Y");
			}
			oWorkOrder.setShip_By_Date(YDate.getHighDate());
			/**
			 * generate the work order key now so that the assignment can
			 * reference it
			 */
			oWorkOrder.getWorkOrderKeyGenerateIfReq();
			/**
			 * setWorkOrderComponents adds the following components to the
			 * work order
			 * 
			 * 1. When order line segment type is MTC, a component with the
			 * order line item.
			 * 
			 * 2. When order line segment type is MTO and the order line is
			 * a kit with kit code DPK, a component for each kit line.
			 * 
			 */
			setWorkOrderComponents(oEnv, oWorkOrder, oOrderLine, stsAssignment);
			// record the work order key on the assignment
			stsAssignment.setWorkOrderKey(oWorkOrder.getWork_Order_Key());
			// Adding the new work order here lets later assignments in the same pass find it
			// through isMatch and add their quantity instead of creating another work order.
			colWorkOrders.add(oWorkOrder);
		}
	}

	/**
	 * Each collected work order is passed to the work order manager. The object it returns, not
	 * the collected one, is attached to its order line. Only returned work orders with an order
	 * line are attached.
	 */
	private static void generateWorkOrders(YFSContext oEnv,
			List colWorkOrders) {
		YFS_Work_Order oWorkOrder, oNewWorkOrder;
		Iterator i = colWorkOrders.iterator();
		while (i.hasNext()) {
			oWorkOrder = (YFS_Work_Order) i.next();
			oNewWorkOrder = VASFactory.getInstance().getWorkOrderManager(
					oEnv).createWorkOrder(oEnv, oWorkOrder);
			if (oNewWorkOrder.getOrderLine() != null) {
				/**
				 * attach the created work order to its order line
				 */
				oNewWorkOrder.getOrderLine().getWorkOrderList().add(
						oNewWorkOrder);
			}
		}
	}

	/**
	 * This function is used to determine if an existing work order object
	 * matches a status assignment. If a match is found, there is no need to
	 * generate a work order; the assignment can be linked to the existing
	 * work order. This method returns true only when the following match
	 * <ul>
	 * <li>Ship node of the primary choice
	 * <li>Serial Number
	 * <li>and either the same order line (for segment types other than
	 * MTC), or the same segment, segment type, item, UOM and, when a tag is
	 * requested, tag number
	 * </ul>
	 * 
	 * @param oEnv
	 * @param oNextWorkOrder
	 *            Next Available Work Order in Collection of Work Orders
	 * @param stsAssignment
	 * @return
	 */
	private static boolean isMatch(YFSContext oEnv,
			YFS_Work_Order oNextWorkOrder,
			YFSSchStatusAssignment stsAssignment) {
		// The order line here comes from the graph node, while populateWorkOrderCollection reads
		// it from the promise line.
		YFS_Order_Line oOrderLine = stsAssignment.getGraphNode().getOrderLine();
		if (!YFCCommon.equals(stsAssignment.getPrimaryChoice().getNodeKey(),
				oNextWorkOrder.getNode_Key())) {
			return false;
		}
		if (!YFCCommon.equals(oOrderLine.getSerial_No(), oNextWorkOrder
				.getSerial_No())) {
			return false;
		}
		// MTC lines never match on order line key alone. They always fall through to the attribute
		// comparison below, so MTC assignments from different order lines with the same segment,
		// item and UOM can share one work order.
		if (!YFCCommon.equals(oOrderLine.getSegment_Type(),
				"MTC") &&
				YFCCommon.equals(oOrderLine
						.getOrder_Line_Key(), oNextWorkOrder
						.getOrder_Line_Key())) {
			// The assignment and the work order are on the same order
			// line, so no other criteria need to be checked here.
			return true;
		}
		if (YFCCommon.equals(oNextWorkOrder.getSegment(), oOrderLine
				.getSegment())
				&& YFCCommon.equals(oNextWorkOrder
						.getSegment_Type(), oOrderLine
						.getSegment_Type())
				&& YFCCommon.equals(oNextWorkOrder
						.getItem_ID(), oOrderLine
						.getItem_Id())
				&& YFCCommon.equals(oNextWorkOrder.getUom(),
						oOrderLine.getUom())) {
			// The tag is compared only when the assignment's line requests one. A line without a
			// tag request can therefore join a work order that carries a tag.
			if (oOrderLine.getOrderLineInvAttRequest() != null
					&& !YFCCommon.equals(oOrderLine
							.getOrderLineInvAttRequest().getTag_Number(),
							oNextWorkOrder.getTag_Number())) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * This function creates a new YFS_Work_Order_Tag object from the tag
	 * requested on the order line and sets it on the work order
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @param oOrderLine
	 */
	private static void setWorkOrderTag(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine) {
		YFS_Work_Order_Tag oWOTag = YFS_Work_Order_Tag.newInstance(oEnv);
		oWorkOrder.setTag_Number(oOrderLine.getOrderLineInvAttRequest()
				.getTag_Number());
		oWOTag.setTag_Number(oOrderLine.getOrderLineInvAttRequest()
				.getTag_Number());
		oWOTag.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
		YFS_Item oItem = oOrderLine.getItemDetails(false);
		INVFactory.getInstance().getInventoryUpdate()
				.setTagAttributesOnObject(oEnv,
						oOrderLine.getOrderLineInvAttRequest(), oWOTag, oItem);
		oWorkOrder.setWorkOrderTag(oWOTag);
		oWOTag.setWork_Order(oWorkOrder);
	}

	/**
	 * This function inspects the components required for the work order that
	 * is being generated and then adds them to the work order
	 * 
	 * 1. If the order line is a drop-pack kit of segment type MTO, a work
	 * order component is populated for each kit line
	 * 
	 * 2. If the order line is of segment type MTC, a component is added with
	 * the order line item and component quantity 1
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @param oOrderLine
	 * @param stsAssignment
	 */
	private static void setWorkOrderComponents(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine,
			YFSSchStatusAssignment stsAssignment) {
		if (YFCCommon.equals(oOrderLine.getSegment_Type(),
				"MTO") &&
				YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")) {
			List colKitLines = oOrderLine.getKitLineList();
			// A drop-pack line with no kit line list gets no components and raises no error.
			if (colKitLines != null) {
				for (Iterator i = colKitLines.iterator(); i.hasNext();) {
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
		if (YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")) {
			// An MTC work order always gets exactly one component of quantity 1, whatever quantity
			// the assignment requests.
			YFS_Work_Order_Component oComponent = getWorkOrderComponent(oEnv,
					1.0, oOrderLine.getItem_Id(), oOrderLine.getUom(),
					oOrderLine.getProduct_Class(), oOrderLine
							.getOrderLineInvAttRequest(), oWorkOrder);
			oComponent.setWork_Order(oWorkOrder);
			List colComponents = oWorkOrder.getWorkOrderComponentList();
			colComponents.add(oComponent);
		}
	}

	/**
	 * This function creates a work order component, with a component tag
	 * when a requested tag is passed
	 * 
	 * @param oEnv
	 * @param quantity
	 * @param sItemId
	 * @param sUom
	 * @param sProductClass
	 * @param oOrderLineReqTag
	 * @param oWorkOrder
	 * @return
	 */
	private static YFS_Work_Order_Component getWorkOrderComponent(
			YFSContext oEnv, double quantity, String sItemId, String sUom,
			String sProductClass, YFS_Order_Line_Req_Tag oOrderLineReqTag,
			YFS_Work_Order oWorkOrder) {
		YFS_Work_Order_Component oComponent = YFS_Work_Order_Component
				.newInstance(oEnv);
		oComponent.setComponent_Quantity(quantity);
		oComponent.setItem_ID(sItemId);
		oComponent.setUom(sUom);
		oComponent.setProduct_Class(sProductClass);
		// The serial number is copied from the work order, so setSerial_No must run before
		// setWorkOrderComponents. Otherwise the components get no serial number.
		oComponent.setSerial_No(oWorkOrder.getSerial_No());
		if (oOrderLineReqTag != null) {
			oComponent.setTag_Number(oOrderLineReqTag.getTag_Number());
			YFS_Work_Order_Component_Tag oWOCTag = YFS_Work_Order_Component_Tag
					.newInstance(oEnv);
			oWOCTag.setTag_Number(oOrderLineReqTag.getTag_Number());
			// The item is looked up with the work order's enterprise code. This relies on
			// setEnterprise_Code having run before the components are built.
			YFS_Item oItem = YCMFactory
					.getInstance()
					.getItemFactory()
					.getItemDetails(oEnv, oWorkOrder.getEnterprise_Code(),
							sItemId, sProductClass, sUom);
			INVFactory.getInstance().getInventoryUpdate()
					.setTagAttributesOnObject(oEnv, oOrderLineReqTag, oWOCTag,
							oItem);
			oComponent.setWorkOrderComponentTag(oWOCTag);
			oWOCTag.setWork_Order_Component(oComponent);
		}
		return oComponent;
	}

	private static void setItemAttributes(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine) {
		// The branches are checked in order: group code PS first, then drop-pack kit, then MTC. A
		// line matching none of them leaves the service item fields unset. Only the drop-pack and
		// MTC branches set the work order's item and UOM, which isMatch later compares.
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")) {
			oWorkOrder
					.setService_Item_Group_Code(oOrderLine
							.getItem_Group_Code());
			oWorkOrder
					.setService_Item_ID(oOrderLine.getItem_Id());
			oWorkOrder
					.setService_Uom(oOrderLine.getUom());
		} else if (YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")
				&& YFCCommon.equals(oOrderLine.getSegment_Type(),
						"MTO")) {
			YFS_Item oItem = oOrderLine.getItemDetails(true);
			YFS_Item oService_Item = null;
			// The first association with group code KIT wins. If there is none, OMP11033 is thrown
			// with the item, UOM and kit code, which aborts building this work order.
			List colItemAssociations = oItem.getItem_Service_AssocList();
			for (Iterator i = colItemAssociations.iterator(); i.hasNext();) {
				YFS_Item_Service_Assoc oAssoc = (YFS_Item_Service_Assoc) i
						.next();
				if (YFCCommon.equals(oAssoc.getService_Item_Group_Code(), "KIT")) {
					oService_Item = oAssoc.getService_Item();
					break;
				}
			}
			if (oService_Item == null) {
				YFCException ex = new YFCException("OMP11033");
				ex.setAttribute("ItemID", oOrderLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oOrderLine.getUom());
				ex.setAttribute("KitCode", oOrderLine.getKit_Code());
				throw ex;
			}
			oWorkOrder.setService_Item_Group_Code("KIT");
			oWorkOrder.setService_Item_ID(oService_Item
					.getItem_Id());
			oWorkOrder.setService_Uom(oService_Item.getUom());
			oWorkOrder.setKit_Code("DPK");
			oWorkOrder.setItem_ID(oOrderLine.getItem_Id());
			oWorkOrder.setUom(oOrderLine.getUom());
		} else if (YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")) {
			oWorkOrder.setService_Item_Group_Code("COMPL");
			oWorkOrder.setService_Item_ID(oOrderLine
					.getBuyerComplianceItem().getItem_Id());
			// MTC work orders always get an empty service UOM, not the compliance item's UOM.
			oWorkOrder.setService_Uom("");
			oWorkOrder.setItem_ID(oOrderLine.getItem_Id());
			oWorkOrder.setUom(oOrderLine.getUom());
		}
	}

	/**
	 * This method would return the promiseline and allocations in the form of
	 * status assignments.
	 * 
	 * @param oEnv
	 *            - Context
	 * @param oScheduleHeader
	 *            - To iterate through each node and check available invetory
	 */
	private static List matchStatusToAssignments(YFSContext oEnv,
			YFSSchHeader oScheduleHeader) {
		List colStatusAssignments = new ArrayList();
		YFSSchGraphNode oNode;
		for (Iterator i = oScheduleHeader.getGraph().getNodes()
				.iterator(); i.hasNext();) {
			oNode = (YFSSchGraphNode) i.next();
			if (oScheduleHeader.considerLine(oNode.getOrderLine())) {
				// Bundle parents and non-product lines are skipped, as are lines with nothing left
				// to process in the current mode. Such lines produce no assignments and keep their
				// failure reason.
				if (oNode.isProductLine() && !oNode.getOrderLine().isBundleParent()) {
					double dAvailQuantity = oNode.getMaxQtyRemainingToProcess(oScheduleHeader.getMode());
					if (dAvailQuantity > 0) {
						// The failure reason is set from the highest-priority elimination reason
						// when the line is reported unavailable. It is cleared when some quantity
						// is available. Otherwise it is left as it was.
						if (oNode.isReportAsUnavailable() && oNode.getEliminationReasons() != null) {
							String sScheduleError = YFSScheduleUtil
									.getErrorWithHighestPriority(oEnv, oNode
											.getEliminationReasons());
							oNode.getOrderLine().setSched_Failure_Reason_Code(
									sScheduleError);
						} else if (oNode.getTotalAvailableForTransactionQty() > 0) {
							oNode.getOrderLine().setSched_Failure_Reason_Code("");
						}
						// A line is processed as generated only when it generates and does not
						// ignore the assignment. A delivery service line is always processed as
						// generated. All other lines take the no-generation path.
						if ((oNode.isGenerate() && !oNode
								.isIgnoreAssignment())
								|| oNode.isDeliveryServiceLine()) {
							if (oNode.isProductLine()) {
								processProductLine(oEnv, oScheduleHeader,
										oNode, colStatusAssignments);
							}
						} else {
							// Line without generation on it
							processStatusForNoGeneration(oEnv, oScheduleHeader, oNode,
									colStatusAssignments);
						}
					}
				}
			}
		}

		return colStatusAssignments;
	}


	/**
	 * Check to see if an update is (possibly) necessary. If the order or any
	 * of its lines has changed, an update is necessary. In schedule mode, a
	 * line whose item group code is not PROD also requires an update.
	 * 
	 * @param oEnv
	 * @param oScheduleHeader
	 * @return
	 */
	private static boolean isOrderUpdateRequired(YFSContext oEnv,
			YFSSchHeader oScheduleHeader) {
		YFS_Order_Header oOrder = oScheduleHeader.getOrderHeader();
		if (oOrder.hasChanged()) {
			return true;
		}
		for (Iterator i = oOrder.getOrderLineList().iterator(); i
				.hasNext();) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
			if (oOrderLine.hasChanged()) {
				return true;
			}
			// In Schedule mode, any line whose group code is not PROD forces an update even when
			// nothing has changed. The method returns false only when the order and all its lines
			// are unchanged and this rule does not apply.
			if (YFCCommon.equals(oScheduleHeader.getMode(), "Schedule")
					&& !YFCCommon.equals(oOrderLine.getItem_Group_Code(),
							"PROD")) {
				return true;
			}
		}
		return false;
	}

}
