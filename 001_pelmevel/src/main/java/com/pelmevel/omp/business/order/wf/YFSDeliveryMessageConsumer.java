package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Transaction_Drop_Status;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is the consumer for the add delivery status change activity.
 */

public class YFSDeliveryMessageConsumer extends YFSShipMessageConsumer {

	/**
	 * Consumes the message and adds the status to the appropriate lines
	 */

	@Override
	public void receiveMessage(YFSContext oEnv, String sTransactionId,
			YFSMessageData oMessageData) {

		((YFSOrderMessageData) oMessageData).setTransactionId(sTransactionId);
		Map oOrdersToUpdate = new HashMap();
		String sOHK = oMessageData.getEntityKey(); // order getting delivered
		YFS_Order_Header oOrder = (YFS_Order_Header) YFSSuperOrderManager
				.getOrderHeader(oEnv, "", "", sOHK, "", "");

		// Documents that do not create releases for delivered products are handled as a ship
		// confirm.
		if (!(oOrder.getDocument().createReleaseForProductsBeingDelivered())) {
			((YFSOrderMessageData) oMessageData).setForShipConfirm(true);
		}

		/**************************************************************************
		 * Calling a method to add the bundle parent lines to the order
		 * message data
		 ***************************************************************************/
		addBundleParentLines(oEnv, oOrder, oMessageData);

		YFSChangeStatus.getInstance().doStatusChangesForAnOrder(oEnv,
				oMessageData);
		// Runs after the status change, and the collected order updates are saved only after every
		// line is processed.
		updateOrderLineShippedQty(oEnv, oMessageData, oOrdersToUpdate);
		YFSConsumerUtils.getInstance().doOrderUpdates(oEnv, oOrdersToUpdate);
		// raise event here
		YFSListenerUtils.raiseListenerOnStatusChangeEventIfReqd(oEnv,
				sTransactionId, (YFSOrderMessageData) oMessageData);
		
		// Chained parents are messaged last, after this order's own statuses and quantities are
		// saved.
		sendMessageToChainedParents(oEnv, sTransactionId, oMessageData);

	}

	/**
	 * Method to update the Order Line shipped qtys
	 */
	@Override
	protected void updateOrderLineShippedQty(YFSContext oEnv,
			YFSMessageData oMessageData, Map oOrdersToUpdate) {
		YFSOrderMessageData oOrderMessageData = (YFSOrderMessageData) oMessageData;
		Map oBundleOrderMap = new HashMap();
		List oMessageLineList = oOrderMessageData.getMessageLineList();
		Iterator i = oMessageLineList.iterator();
		while (i.hasNext()) {
			YFSOrderMessageLine oMessageLine = (YFSOrderMessageLine) i.next();
			String sOrderLineKey = oMessageLine.getOrderLineKey();
			String sOrderHeaderKey = oMessageLine.getOrderHeaderKey();
			YFS_Order_Line oLine = YFSConsumerUtils.getInstance()
					.getOrderLine(oEnv, sOrderLineKey, sOrderHeaderKey,
							oOrdersToUpdate);
			// The shipped quantity is updated for PS lines, and for lines of
			// non-return documents that either do not create releases for
			// products being delivered or belong to the DS item group
			if (YFCCommon.equals(oLine.getItem_Group_Code(), "PS")
					|| (!oLine.getOrder().getDocument().isReturnDocument()
					&& ((!oLine.getOrder().getDocument()
							.createReleaseForProductsBeingDelivered())
							|| YFCCommon.equals(oLine
							.getItem_Group_Code(), "DS")))) {
				oLine.setShipped_Quantity(oLine.getShipped_Quantity()
						+ oMessageLine.getQuantity());

				/**************************************************************************
				 * Adding item in the map, if the linekey is part of
				 * bundle that will be later processed to get the correct status
				 ***************************************************************************/
				if (oLine.isBundleComponent()) {
					// Each order is stored once, so bundle shipped quantities are worked out once
					// per order however many of its components were delivered.
					if (!oBundleOrderMap.containsKey(sOrderHeaderKey)) {
						oBundleOrderMap.put(sOrderHeaderKey, oLine.getOrder());
					}
				}
			}
			// The transaction id is set on every line's order, including lines whose shipped
			// quantity is left unchanged.
			oLine.getOrder().setTransactionId(
					((YFSOrderMessageData) oMessageData).getTransactionId());
		}

		// Bundle parent shipped quantities are derived only after all component quantities have
		// been added above.
		Iterator oIter = oBundleOrderMap.entrySet().iterator();
		while (oIter.hasNext()) {
			Map.Entry oEntry = (Map.Entry) oIter.next();
			YFS_Order_Header oOrderHeader = (YFS_Order_Header) oEntry
					.getValue();
			YFSBundleUtils.setBundleLineShippedQtys(oEnv, oOrderHeader, new ArrayList(), false);
		}

	}
	
	/************************************************************************************************************
	 * This method will add the bundle parent order lines to the
	 * messageData to move the parent lines to the same status as of component
	 * lines at the end of delivery process
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oMessageData
	 ***********************************************************************************************************/
	private void addBundleParentLines(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFSMessageData oMessageData) {

		YFSOrderGraph oGraph = YFSOrderGraphUtil.getOrderGraph(oEnv,
				oOrderHeader.getOrderLineList(), oOrderHeader,
				new YFSOrderGraph(), null, false);
		// Only top-level bundles start the walk; nested bundles are reached by recursion from
		// their parent.
		for (Iterator i = oGraph.getNodes().iterator(); i.hasNext();) {
			YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
			YFS_Order_Line oLine = oNode.getOrderLine();

			if (YFCCommon.equals(oLine.getKit_Code(), "BUNDLE")
					&& YFCCommon.isVoid(oLine
							.getBundle_Parent_Order_Line_Key())) {
				propagateDeliveredQtyToBundleParent(oEnv, oNode, oMessageData);
				
			}
		}

	}

	/*******************************************************************************************************
	 * Recursively search for the bundle component lines and
	 * calculate the least delivered quantities amongst them and set
	 * correspondingly for propagation to bundle parent line.
	 * 
	 * @param oEnv
	 * @param oNode
	 * @param oMessageData
	 *******************************************************************************************************/
	private static void propagateDeliveredQtyToBundleParent(YFSContext oEnv,
			YFSOrderGraphNode oNode, YFSMessageData oMessageData) {

		YFS_Order_Line oLine = oNode.getOrderLine();
		Collection oChildEdges = oNode.getChildEdges();

		// Starts at the largest double so the first component's figure always wins the min; the
		// parent can be delivered only as far as its least delivered component allows.
		double dLineDeliveredQty = Double.MAX_VALUE;
		for (Iterator itr = oChildEdges.iterator(); itr.hasNext();) {
			YFSOrderGraphEdge oGraphEdge = (YFSOrderGraphEdge) itr.next();
			// edge type 5 links a bundle parent to its components
			if (YFCCommon.equals(oGraphEdge.getEdgeType(), 5L)) {
				YFSOrderGraphNode oChildNode = (YFSOrderGraphNode) oGraphEdge
						.getChildNode();
				YFS_Order_Line oCompLine = oChildNode.getOrderLine();

				// Zero-ordered components are skipped so they cannot pull the minimum down to
				// zero.
				if (oCompLine.getOrdered_Qty() == 0.0) {
					// component lines with no ordered quantity are not
					// considered
					continue;
				}

				double dParentCalcQty = 0.00;
				// Nested bundles are handled depth first, so an inner bundle's own message line is
				// added before its delivered quantity is read below.
				if (YFCCommon.equals(oCompLine.getKit_Code(), "BUNDLE")) {
					propagateDeliveredQtyToBundleParent(oEnv, oChildNode,
							oMessageData);
				}

				// get the total delivered quantity for the component line,
				// i.e.
				// currently delivered quantity + previously delivered quantity
				double dCompDeliveredQty = getDeliveredQtyForComponent(oEnv,
						oCompLine, oMessageData);

				if (dCompDeliveredQty <= 0.00) {

					dParentCalcQty = 0.00;
				} else {
					if ((oCompLine.getKit_Qty() == null)
							|| YFCDoubleUtils.equals(oCompLine.getKit_Qty()
									.doubleValue(), 0.00)) {
						// Without a kit quantity, a component counts all-or-nothing: the parent's
						// full ordered quantity once the component is fully delivered, otherwise
						// zero.
						if (YFCDoubleUtils.greaterThanEqualTo(
								dCompDeliveredQty, oCompLine.getOrdered_Qty())) {
							dParentCalcQty = oLine.getOrdered_Qty();
						} else {
							dParentCalcQty = 0.00;
						}
					} else {
						double dKitQty = oCompLine.getKit_Qty();
						// A component with a kit quantity gives whole parent units only, e.g. 7
						// delivered with kit quantity 3 gives floor(7 / 3) = 2 parents.
						dParentCalcQty = Math.floor(dCompDeliveredQty / dKitQty);
					}
				}

				dLineDeliveredQty = YFCDoubleUtils.min(dParentCalcQty,
						dLineDeliveredQty);
			}
		}

		// No component with edge type 5 and a nonzero ordered quantity was found, so the sentinel
		// is reset and the parent counts as nothing delivered.
		if (YFCDoubleUtils.equals(dLineDeliveredQty, Double.MAX_VALUE)) {
			dLineDeliveredQty = 0.00;
		}

		// Calculated the total delivered qty, now get the pre delivered qty
		// for bundle parent line

		double dPreDeliveredQtyForParent = getPreDeliveredQtyForBundleParent(
				oEnv, oLine, oMessageData);

		// Only a change is sent, e.g. 5 now delivered against 3 already in qualifying statuses
		// adds a line for 2; a drop below the earlier figure adds a negative quantity.
		if (!YFCDoubleUtils.equals(dPreDeliveredQtyForParent, dLineDeliveredQty)) {
			// Decide on difference in quantity
			fillOrderMessageLineForBundleOrderLine(oMessageData, oLine,
					(dLineDeliveredQty - dPreDeliveredQtyForParent));
		}
	}

	/**********************************************************************************************************************
	 * This method will include the calculated difference in
	 * quantites of bundle parent line and will latter be used to set the status
	 * for the parent lines.
	 * 
	 * @param oMessageData
	 * @param oLine
	 * @param dDiffInQty
	 *********************************************************************************************************************/
	private static void fillOrderMessageLineForBundleOrderLine(
			YFSMessageData oMessageData, YFS_Order_Line oLine, double dDiffInQty) {

		YFSOrderMessageData oOrderMessageData = (YFSOrderMessageData) oMessageData;
		Map oOrdersToUpdate = new HashMap();

		List oMessageLineList = oOrderMessageData.getMessageLineList();
		// The added line targets status 3700.7777 and does not need an exact tag number match.
		YFSOrderMessageLine orderMessageLine = new YFSOrderMessageLine();
		orderMessageLine.setOrderHeaderKey(oLine.getOrder_Header_Key());
		orderMessageLine.setOrderLineKey(oLine.getOrder_Line_Key());
		orderMessageLine.setQuantity(dDiffInQty);

		orderMessageLine.setExactMatchFromTagNo("N");
		orderMessageLine.setBaseDropStatus("3700.7777");
		oMessageLineList.add(orderMessageLine);
	}

	/*******************************************************************************************************************
	 * This method returns the delivered quantity of the component line
	 * of the bundle (including the currently delivered quantity and previously
	 * delivered quantity)
	 * 
	 * @param oEnv
	 * @param oCompLine
	 * @param oMessageData
	 * @return
	 ******************************************************************************************************************/
	private static double getDeliveredQtyForComponent(YFSContext oEnv,
			YFS_Order_Line oCompLine, YFSMessageData oMessageData) {

		double dPreDeliveredQty = getAlreadyDeliveredQty(oEnv, oCompLine,
				oMessageData);

		double dDeliveredInThisRun = 0.00;

		// Only a component that is itself a bundle parent in item group PROD adds this run's
		// quantity on top of getAlreadyDeliveredQty, which already counts it for other groups.
		if(oCompLine.isBundleParent()
				&& YFCCommon.equals(oCompLine.getItem_Group_Code(), "PROD")) {
			dDeliveredInThisRun = getQuantityGettingDelivered(oEnv,oCompLine,oMessageData);
		}
		
		return dPreDeliveredQty + dDeliveredInThisRun;
	}

	/*******************************************************************************************************************
	 * This method will search for the already delivered quantity for
	 * the component lines of the bundle
	 * 
	 * @param oEnv
	 * @param oCompLine
	 * @param oMessageData
	 * @return
	 ******************************************************************************************************************/
	private static double getAlreadyDeliveredQty(YFSContext oEnv,
			YFS_Order_Line oCompLine, YFSMessageData oMessageData) {

		// Lines outside item group PROD count this run's message quantity plus their stored
		// shipped quantity.
		if (!YFCCommon.equals(oCompLine.getItem_Group_Code(), "PROD")) {
			double dDeliveredInThisRun = getQuantityGettingDelivered(oEnv,
					oCompLine, oMessageData);

			return (dDeliveredInThisRun + oCompLine.getShipped_Quantity());
		} else if (!YFCCommon.isVoid(oCompLine.getCurrent_Work_Order_Key())) {
			java.util.List colWorkProdDels = oCompLine.getCurrentWorkOrder()
					.getWorkOrderProdDelList();
			if ((colWorkProdDels != null) && colWorkProdDels.size() > 0) {
				for (java.util.Iterator itr = colWorkProdDels.iterator(); itr
						.hasNext();) {
					YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) itr
							.next();
					if (YFCCommon.equals(oProdDel.getOrder_Line_Key(),
							oCompLine.getOrder_Line_Key())) {
						return oProdDel.getQuantity_Delivered();
					}
				}
			}
		}
		return 0.00;
	}

	
	private static double getQuantityGettingDelivered(YFSContext oEnv,
			YFS_Order_Line oCompLine, YFSMessageData oMessageData){

		YFSOrderMessageData oOrderMessageData = (YFSOrderMessageData) oMessageData;
		Map oOrdersToUpdate = new HashMap();
		
		List oMessageLineList = oOrderMessageData.getMessageLineList();
		Iterator i = oMessageLineList.iterator();
		while (i.hasNext()) {
			YFSOrderMessageLine oMessageLine = (YFSOrderMessageLine) i.next();
			String sOrderLineKey = oMessageLine.getOrderLineKey();
			String sOrderHeaderKey = oMessageLine.getOrderHeaderKey();
			YFS_Order_Line oLine = YFSConsumerUtils.getInstance()
					.getOrderLine(oEnv, sOrderLineKey, sOrderHeaderKey,
							oOrdersToUpdate);
			// Only the first message line for the component is counted; later lines for the same
			// key are ignored.
			if(YFCCommon.equals(oCompLine.getOrder_Line_Key(), oLine.getOrder_Line_Key())) {
				return oMessageLine.getQuantity();
			}
		}
		return 0.00;
		
	}
	/********************************************************************************************************************
	 * This method will fetch the quantity that has already been
	 * delivered for the bundle parent order line.
	 * It considers the base_drop_status of the transaction and only considers the statuses which are at greater than
	 * or equal to the base_drop_status, skipping statuses starting with 9000 or 9020.
	 * 
	 * @param oEnv
	 * @param oLine
	 * @param oMessageData
	 * @return
	 ********************************************************************************************************************/
	private static double getPreDeliveredQtyForBundleParent(YFSContext oEnv,
			YFS_Order_Line oLine, YFSMessageData oMessageData) {

		double dPreDeliveredQtyForParent = 0.00;
		YFSOrderMessageData oOrderMessageData = (YFSOrderMessageData) oMessageData;
		String sTransactionId = oOrderMessageData.getTransactionId();
		String tranKey = YFSWorkFlowManager.getTransactionKeyForTransactionId(oEnv, sTransactionId);
		java.util.List statusList = YFSWorkFlowManager.getbaseDropStatusListForTransaction(oEnv, tranKey);
		for (Iterator itr = oLine.getStatusCollection().iterator(); itr
				.hasNext();) {
			YFS_Order_Release_Status obj = (YFS_Order_Release_Status) itr
					.next();
			
			// Statuses starting with 9000 or 9020 never count toward the parent's delivered
			// quantity.
			if(!(obj.getStatus().startsWith("9000") || obj.getStatus().startsWith("9020"))){
				if(statusBeyondDelivered(obj, statusList)) {
					dPreDeliveredQtyForParent += obj.getStatus_Quantity();
				}
			} 
				
		}
		return dPreDeliveredQtyForParent;
	}
	
	private static boolean statusBeyondDelivered(YFS_Order_Release_Status lineStatus, java.util.List statusList){
		for (Iterator itr = statusList.iterator(); itr
				.hasNext();) {
			YFS_Transaction_Drop_Status obj = (YFS_Transaction_Drop_Status) itr
					.next();
			// Statuses are compared as strings, so a status qualifies when it sorts at or after
			// any one of the transaction's base drop statuses; an empty list makes nothing
			// qualify.
			if(lineStatus.getStatus().compareTo(obj.getStatus()) >= 0) {
				return	true;
			}
		}
		return false;
	}
}
