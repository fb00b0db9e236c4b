package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.discrepancy.YFSTranDiscrepancyHandler;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class YFSManageOrderCancellations  implements OMPLiterals, YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSStatusDefns, Comparator, OMPConstants  {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrderCancellations.class);


	String _sModType = "CANCEL";

	List _splitColInventoryStatus = new ArrayList();

	/**
	 * Moves the given quantity of a status to cancelled (9000) or, for shortage, to 9020.
	 * @param oEnv
	 * @param oLine
	 * @param oFromSts - status to be cancelled
	 * @param dTotalToCancel
	 * @return the quantity actually moved
	 */
	private double cancelQty(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Release_Status oFromSts, double dTotalToCancel) {
		// A zero request returns before any line or release lookup or any status move.
		if(YFCDoubleUtils.equals(dTotalToCancel,0)) return 0.0d;

		double dToMoveQty=dTotalToCancel;
		YFS_Order_Line oChainedLine = null;
		if(!YFCUtils.isVoid(oFromSts.getChained_To_Order_Line_Key())) {
			oChainedLine = YFSSuperOrderManager.getOrderLine(oEnv,	null, null, null,	oFromSts.getChained_To_Order_Line_Key(), "NO_WAIT");
		}
		YFS_Order_Header oOrder = oLine.getOrder();
		cat.debug("<----------------- calling getOrderRelease -----------------> ");
		YFS_Order_Release oRelease = null;
		if(!YFCUtils.isVoid(oFromSts.getOrder_Release_Key()))
		{
			 oRelease = YFSSuperOrderManager.getOrderRelease(oEnv, oFromSts.getOrder_Header_Key(), oFromSts.getOrder_Release_Key(), null, null);
		}
		String sTransactionId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);

		String sToStatus = null;
		String sToBaseStatus = null;
		YFSMoveStatusStruct oMoveStruct = null;
		oMoveStruct = YFSManageOrder.fillMoveStatusStruct(oEnv, oOrder, oLine,_splitColInventoryStatus,null,sTransactionId);
		// Line splits and draft orders skip milestone processing
		if(YFCUtils.equals(_sModType, "SPLIT_LINE") || YFCUtils.equals(oOrder.getDraft_Order_Flag(),"Y")) {
			oMoveStruct.bIgnoreMileStoneProcessing =  true;
		}

		// Any mode other than SHORT, including the default CANCEL, moves to 9000.
		if(YFCUtils.equals(_sModType, "SHORT"))
			oMoveStruct.sToBaseStatus = "9020";
		else 
			oMoveStruct.sToBaseStatus = "9000";
		oMoveStruct.oChainedToOrderLine = oChainedLine;
		oMoveStruct.oToOrderRelease = oRelease;
        oMoveStruct.oFromOrderRelease=oRelease;
		// The moved amount can be less than requested. Everything after this, including the return
		// value, uses it rather than dTotalToCancel.
		double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oFromSts, dTotalToCancel);
		if(cat.isDebugEnabled()) cat.debug("########## Moved Qty:"+dMovedQty);
		// Draft non-quote orders (unless removing) and line splits drop the cancelled records again
		if( (YFCUtils.equals(oOrder.getDraft_Order_Flag(),"Y") && !oOrder.isQuote() && !YFCUtils.equals("REMOVE", _sModType)  ) || YFCUtils.equals("SPLIT_LINE", _sModType) ) {
			cat.debug("Going to call removeCanceledRecords ############");
			removeCanceledRecords(oEnv,oOrder,oLine,oMoveStruct,oFromSts,dMovedQty);
		}

		// Split moves and zero moves are not added to the status map.
		if(!YFCDoubleUtils.equals(dMovedQty,0.0d) && !YFCUtils.equals(_sModType, "SPLIT_LINE")) {
			addObjectToStatusMap(oFromSts.getOrder_Header_Key(), oFromSts, dMovedQty);
		}
		return dMovedQty;
	}

	private void removeCanceledRecords(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus, double dMovedQty) {
		// create a local variable for safe execution as oLine can be modified
		List colStatus = new ArrayList();
		colStatus.addAll(oLine.getStatusCollection());
		Iterator i = colStatus .iterator();
		// Each matching record gives up at most the remaining moved quantity. Example: moved 5 and
		// records of 3 and 4 remove 3 and then 2.
		while(i.hasNext() && YFCDoubleUtils.greaterThan(dMovedQty, 0.0d) ){
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)i.next();

			// Only cancelled records of the same schedule are removed
			if( oStatus.getStatus().startsWith("9000") && YFCUtils.equals(oStatus.getOrder_Line_Schedule_Key(), oFromStatus.getOrder_Line_Schedule_Key())
			) {
				double dToMove = 0.0d;
				if(YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), dMovedQty))
					dToMove = dMovedQty;
				else
					dToMove = oStatus.getStatus_Quantity();
				dMovedQty -= dToMove;
				// These settings stay on the caller's struct after the call.
				oMoveStruct.sToStatus = " ";
				oMoveStruct.bToStatusUpdateRequired = false;
				YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStruct, oStatus, dToMove);
			}
		}
		
	}

	

	private List validateChangesBasedOnStatus(YFSContext oEnv, List colStatus, String sLevel, YFS_Order_Header oOrder, String sOrderLineKey ) {
        // The internal app flag skips both the status and the hold checks.
        if(oOrder.getBooleanInternalAppFlag()) return colStatus;

		if(cat.isDebugEnabled()) cat.debug("*************** CALLING isModificationValidForStatusList:"+colStatus.size());
		boolean bAllowed = YSCStatusModification.isModificationValidForStatusListForApplicableGroupsByEnterprise(oEnv, 
				_sModType , sLevel, oOrder.getEnterprise_Key(), oOrder.getDocument_Type(),
				"ORDER_FULFILLMENT",colStatus,oOrder.getBooleanOverrideFlag(), oOrder.getEligibleGroupMapByEnterprise());

		if(bAllowed) {
			Collection localSet = new HashSet();
			localSet.add(_sModType);
			if(YFCCommon.isVoid(sOrderLineKey)) {
				YFSManageOrderUtils.doHoldTypesCheck(oEnv, oOrder, null,  null,localSet, sLevel, oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), "ORDER_FULFILLMENT");
			} else {
				YFS_Order_Line oOrderLine = oOrder.getOrderLine(oEnv, sOrderLineKey, 0, 0); 
				YFSManageOrderUtils.doHoldTypesCheck(oEnv, oOrder, oOrderLine, null, localSet, sLevel, oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), "ORDER_FULFILLMENT");
			}
			return colStatus;
		}
		
		// When the change is not allowed, the list is still returned after analyzeReturnValue
		// runs.
		analyzeReturnValue(oEnv, oOrder, colStatus, sLevel, sOrderLineKey );
		return colStatus;
		
	}

	/**
	 * Reduces the actual pricing quantity of the line by the given quantity,
	 * converted by the pricing conversion factor when invoicing is based on actuals.
	 * @param oEnv
	 * @param dQuantity
	 * @param oLine
	 */
	private void adjustActualPricingQty(YFSContext oEnv, double dQuantity, YFS_Order_Line oLine)
	{
		if (YFCCommon.equals(oLine.getInvoice_Based_On_Actuals(), "Y"))
		{
			// Example: 2 units at factor 12 reduce the actual pricing quantity by 24.
			oLine.setActual_Pricing_Quantity(oLine.getActual_Pricing_Quantity() - (dQuantity  * oLine.getPricing_Quantity_Conv_Factor()));
		}
		else
		{
			oLine.setActual_Pricing_Quantity(oLine.getActual_Pricing_Quantity() - (dQuantity));
		}
	}

	/**
	 * This method cancels own quantity of an order line
	 * @param oEnv
	 * @param oLine
	 * @param oStatus
	 * @param oSuggestedSchedule
	 * @param dQtyToCancel
	 * @return the quantity cancelled
	 */
	private double cancelOwnQty(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Release_Status oStatus, YFS_Order_Line_Schedule oSuggestedSchedule, double dQtyToCancel) {
		if(YFCUtils.equals(oLine.getAction(),YFSManageOrderUtils.YFS_ACTION_SHORT))
		{
			double dTranDiscQty = oLine.getTran_Discrepancy_Quantity(); 
			// Example: discrepancy 10 and status 4 give 6, stored as the new discrepancy, and
			// nothing is cancelled unless 10 is within the allowance. Discrepancy 3 gives -1, so
			// all 4 are cancelled and the discrepancy stays 3.
			double dDiffQty = dTranDiscQty-oStatus.getStatus_Quantity(); 

			//Check allowed over-shipped percentage.
			double dOverShipPercentage = YFSTranDiscrepancyHandler.getInstance().getOverShippingPercentage(oEnv, oLine.getOrder(), oLine);
			// Example: 100 ordered at 5 percent allows 5.
			double dAllowedOverShipQty = oLine.getOrdered_Qty() * dOverShipPercentage / 100;
			
			if(YFCDoubleUtils.greaterThanEqualTo(dDiffQty,0)){
				oLine.setTran_Discrepancy_Quantity(dDiffQty);
				//If short qty is greater than allowed quantity, then cancel nothing
				dQtyToCancel = 0;

				//If short qty is less than allowed quantity, then short completely.
				if(YFCDoubleUtils.lessThanEqualTo(dTranDiscQty, dAllowedOverShipQty)){
					dQtyToCancel = oStatus.getStatus_Quantity();
				}
			}else{
				dQtyToCancel = oStatus.getStatus_Quantity();
			}
			// Uses the full status quantity, whatever amount was decided above.
			adjustActualPricingQty(oEnv, oStatus.getStatus_Quantity(), oLine);
		}

		double temp = 0;

		// Lines with the NOT_SHORT action keep their own quantity
		if(!YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_NOT_SHORT)){
			double dWOCancelled =0.0;
			boolean bWorkOrderRequiresCancellation = false;
			bWorkOrderRequiresCancellation = isWorkOrderCancellationNeeded(oEnv, oStatus, oLine);
			// The amount for this run never exceeds the status quantity.
			double dQtyToCancelInThisRun = dQtyToCancel; 
			// Integer.MAX_VALUE stands for the whole status quantity
			if(YFCCommon.equals(dQtyToCancel, 2.147483647E9)){
				dQtyToCancelInThisRun = oStatus.getStatus_Quantity();
			}else if(YFCDoubleUtils.greaterThan(dQtyToCancel, oStatus.getStatus_Quantity())){
				dQtyToCancelInThisRun = oStatus.getStatus_Quantity();
			}
			if(bWorkOrderRequiresCancellation ){
				 // Work orders are cancelled first so the amount they really gave up is known
				 // below.
				 dWOCancelled = cancelWorkOrderQty(oEnv, oLine, dQtyToCancelInThisRun); 
			}
			
			String sRuleValue = oLine.getOrder().getOrderRule(oEnv, "CANCEL_PARENT_AFTER_WO_COMPLETION");
			// The rule only counts for item group PROD. Every other group behaves as N.
			if(!YFCCommon.equals(oLine.getItem_Group_Code(),"PROD")){
				sRuleValue = "N";
			}
			// When the status starts with 2140 or the line has a current work order, rule value N
			// requires the work orders to have absorbed the whole run quantity, else OMP11057 is
			// thrown. Otherwise the run quantity is treated as cancelled on the work order side.
			if(oStatus.getStatus().startsWith("2140") || !YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())){
				if( "N".equals(sRuleValue)  && !YFCDoubleUtils.equals(dWOCancelled, dQtyToCancelInThisRun)){
					YFCException ex = new YFCException("OMP11057"); 
					ex.setAttribute("OrderHeaderKey", oLine.getOrder().getOrder_Header_Key()); 
					ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key()); 
					ex.setAttribute("QtyToBeCancelled", String.valueOf(dQtyToCancelInThisRun)); 
					ex.setAttribute("WorkOrderQtyCancelled", String.valueOf(dWOCancelled)); 	
					ex.setAttribute("Status", String.valueOf(oStatus.getStatus()));
					throw ex;
				}
				dWOCancelled = dQtyToCancelInThisRun;
			}			
			// With work orders the capped amount the work orders took is moved. Otherwise the raw
			// request is passed on, which may still be the 2.147483647E9 value.
			if(bWorkOrderRequiresCancellation && !YFCCommon.equals(oLine.getAttribute("IsDelete"), "Y"))
				temp= cancelQty(oEnv, oLine, oStatus, dWOCancelled);
			else
				temp= cancelQty(oEnv, oLine, oStatus, dQtyToCancel);
			oSuggestedSchedule.setChange_In_Quantity(oSuggestedSchedule.getChange_In_Quantity() + temp);
			if(cat.isDebugEnabled()) cat.debug("%%%%%%%%%%%%%%%%%% CANCEL FROM LINE%%%%%%%%"+
					oLine.getOrder_Line_Key()+":Qty:"+temp);
			/**
			 * The ordered qty is not adjusted here when a quote order is being cancelled.
			 */
			if(!YFCUtils.equals(oLine.getAction(),YFSManageOrderUtils.YFS_ACTION_SHORT) && 
					!(YFCUtils.equals(oLine.getOrder().getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL) && oLine.getOrder().isQuote())){
				// Shorts and cancelled quotes keep their ordered quantity.
				oLine.setOrdered_Qty(oLine.getOrdered_Qty()-temp);
			}
			
		}
		
		// Fill quantity is never left above the ordered quantity.
		if(YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), oLine.getFill_Quantity())) {
			oLine.setFill_Quantity(oLine.getOrdered_Qty());
		}
		if(YFCUtils.equals(_sModType,"SPLIT_LINE")) {
			oLine.setSplit_Qty(oLine.getSplit_Qty()+temp);
		}

		// Stays 0 for NOT_SHORT lines, so the schedule, ordered and split quantities are
		// unchanged.
		return temp;
	}

	/**
	 * A current work order key is enough. Otherwise only 2150 statuses, or 2140 statuses on MTO
	 * lines, count, and only if a work order not in 1600 exists.
	 */
	public boolean isWorkOrderCancellationNeeded(YFSContext oEnv, YFS_Order_Release_Status oStatus, YFS_Order_Line oLine) {

		if(!YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())){
			return true;
		}

		if((oStatus.getStatus().startsWith("2150") && doesWorkOrderExist(oEnv, oLine)) ||
				oStatus.getStatus().startsWith("2140") && YFCCommon.equals(oLine.getSegment_Type(), "MTO") && doesWorkOrderExist(oEnv, oLine))
		{
			return true;
		} else {
			return false;
		}


	}
	private boolean doesWorkOrderExist(YFSContext oEnv, YFS_Order_Line oLine) {

		List colWorkOrders = oLine.getWorkOrderListWithoutPSOrDS();
		if(colWorkOrders!=null && colWorkOrders.size()>0){	
			Iterator i = colWorkOrders.iterator();
			while(i.hasNext()){
				YFS_Work_Order oWorkOrder = (YFS_Work_Order)i.next();
				if(!oWorkOrder.getStatus().startsWith("1600"))
					return true;
			}

		}
		return false;



	}

	public double cancelWorkOrderQty(YFSContext oEnv, YFS_Order_Line oLine, double dQtyToCancel) {
		List colWorkOrders = oLine.getWorkOrderListWithoutPSOrDS();
		double dRemainingToCancel = dQtyToCancel;
		double dWOCancelledQty = 0.0d;
		if(colWorkOrders!=null && colWorkOrders.size()>0){	
			Iterator i = colWorkOrders.iterator();
			while(i.hasNext()){
				YFS_Work_Order oWorkOrder = (YFS_Work_Order)i.next();
				YFS_Work_Order oWorkOrderFromCache = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, oWorkOrder.getWork_Order_Key(), true);
				oWorkOrderFromCache.setAttribute("PropogateDownward", "Y");
				double dQuantityAlreadyCancelled = oWorkOrderFromCache.getQuantity_Removed();
				VASFactory.getInstance().getWorkOrderManager(oEnv).cancelWorkOrder(oEnv, oWorkOrderFromCache, dRemainingToCancel);
				// Measured from the change in Quantity_Removed, since the cancel call returns no
				// amount. Example: 10 requested, the first work order removes 6 and the second 4,
				// so the loop stops at 10.
				double dActualCancelledInThisRun = oWorkOrderFromCache.getQuantity_Removed() - dQuantityAlreadyCancelled;
				dRemainingToCancel = dRemainingToCancel - dActualCancelledInThisRun; 
				dWOCancelledQty = dWOCancelledQty + dActualCancelledInThisRun;

				if(YFCDoubleUtils.equals(dRemainingToCancel,0))
					break;
			}
		}else{
			// Without work orders the whole request counts as cancelled. If the list runs out
			// first, less than requested is returned.
			dWOCancelledQty = dQtyToCancel;
		}
		
		return dWOCancelledQty;
		
	}

	
}
