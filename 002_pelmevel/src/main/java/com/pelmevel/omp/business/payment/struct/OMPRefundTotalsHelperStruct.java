package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.OMPRefundAmountStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 *
 * This struct will hold the parameters for refund.
 * If there are multiple orders refunding through the same return
 * it will contain this information.
 */
public class OMPRefundTotalsHelperStruct {
	
	private static final YFCLogCategory logger = YFCLogCategory.instance(OMPRefundTotalsHelperStruct.class);
	//the return order
	private YFS_Order_Header refundingOrder;
	private YFSContext context;
	/**
	 * The map containing order and the corresponding refund amounts.  includes the return and all related orders
	 */
	private Map<YFS_Order_Header, OMPRefundAmountStruct> refundOrderMap; 
	private double totalRefundingAmount;    //sum of all intended refund amount
	/**
	 * Derived from the return total minus the return's own refund share, not summed from per-order
	 * refunds.
	 */
	private double refundedToOtherOrders;	//keeps track of how much we have refunded to all orders except the refunding order
	private Set<YFS_Order_Header> salesOrdersSet; //All orders except return order
	

	private OMPRefundTotalsHelperStruct() {};
	
	public OMPRefundTotalsHelperStruct(YFSContext oEnv, YFS_Order_Header refundingOrder, double intendedRefundAmount, double existingCharges)
	{
		this.refundingOrder = refundingOrder;
		this.context = oEnv;
		// Existing charges are added only here; the per-order refund amounts are built from the
		// intended amount alone.
		this.totalRefundingAmount = intendedRefundAmount + existingCharges;
		initMapAndTotal(refundingOrder, intendedRefundAmount);		
	}

	/**
	 * Populate the map, where key is the order and value is the refund amount
	 * @param oOrderHeader
	 * @param dRefundAmount
	 */
	private void initMapAndTotal(YFS_Order_Header oOrderHeader, double dRefundAmount)
	{	
		
		
		// A return spreads its refund across itself and related orders; any other order refunds
		// entirely on itself.
		if (oOrderHeader.isReturn()) {
			refundOrderMap = YFSPaymentCommon.getRefundAmountByOrder(context, oOrderHeader);
			
			// Assumes the map always contains the return itself; a missing entry fails on the next
			// line.
			OMPRefundAmountStruct tmp = refundOrderMap.get(oOrderHeader); //return order		
			/*Adjust amount for *return order* so that total refund amount doesnt exceed total paid amount: 
			 * what was already refunded to other orders is taken off the intended refund amount.
			 */			
			
			
			refundedToOtherOrders = oOrderHeader.getTotal_Amount() - tmp.dRefundAmount;
		
			tmp.dRefundAmount = dRefundAmount - refundedToOtherOrders;
			// A negative result is clamped to zero, so the return is never given a negative
			// refund.
			if (YFCDoubleUtils.lessThan(tmp.dRefundAmount, 0)) {			
				logger.warn("refund amount on the return is less than zero.....shouldn't happen?");
				tmp.dRefundAmount = 0d;				
			}
		} else {		
			refundOrderMap = new HashMap<>(2);
			OMPRefundAmountStruct tmp = new OMPRefundAmountStruct();
			tmp.dRefundAmount = dRefundAmount;
			tmp.dInvoicedRefundAmount = 0;
			refundOrderMap.put(oOrderHeader, tmp);
			refundedToOtherOrders = 0;
		}
		
		//all orders in the map except the refunding order
		salesOrdersSet = new HashSet<>();
		salesOrdersSet.addAll(refundOrderMap.keySet());
		// Removing the refunding order leaves only the related orders; for a non-return the set
		// ends up empty.
		salesOrdersSet.remove(oOrderHeader);			
		
	}

	/**
	 * Return the map, where key is the order and value is the refund amount
	 */
	public Map<YFS_Order_Header, OMPRefundAmountStruct> getRefundOrderMap() {
		return refundOrderMap;
	}

	/** 
	 * Get the amount to refund for this return order
	 * @return the total refund amount on this return order
	 */
	public double getRefundAmountForThisOrder(){		
		return getRefundAmountForOrder(refundingOrder);
	}

	/** 
	 * Get the amount to refund for the given order
	 * @param order
	 * @return the total amount to refund on the order
	 */
	public double getRefundAmountForOrder(YFS_Order_Header order){		
		// Fails for an order not in the map; only orders passed through construction are present.
		return refundOrderMap.get(order).dRefundAmount;
	}

	/**
	 * Always true.
	 */
	public boolean isPaymentProcessingOnReturn(){
		return true;
	}

	
	/**
	 * Intended refund amount plus existing charges
	 * @return
	 */
	public double getTotalRefundingAmount() {
		return totalRefundingAmount;
	}

	/**
	 * All orders linked to the return; excludes the return
	 * @return
	 */
	public Set<YFS_Order_Header> getSalesOrdersSet() {
		return salesOrdersSet;
	}

	/**
	 * The return order that is being processed. 
	 * @return
	 */
	public YFS_Order_Header getReturnOrder() {
		return refundingOrder;
	}
}
