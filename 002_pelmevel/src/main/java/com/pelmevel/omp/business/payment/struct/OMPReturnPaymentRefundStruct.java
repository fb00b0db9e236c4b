/*
 * Holds refund state for one return payment: the actual and ideal return orders, the payment
 * itself, and its planned refund amount. The public constructor reads that amount, seeds
 * remainingRefundAmountToDistribute with it, and creates empty refund maps for ideal-order and
 * sales payments.
 */
package com.pelmevel.omp.business.payment.struct;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OMPReturnPaymentRefundStruct {
	private YFS_Order_Header actualReturnOrder;
	private YFS_Order_Header idealReturnOrder;
	private List<YFS_Order_Header> salesOrder;
	private YFS_Payment _actualReturnPayment;
	
	
	private double refundAmount = 0.0;
	
	private Map<YFS_Payment, Double> _idealRefundMap;
	private Map<YFS_Payment, Double> _salesRefundMap;  
	
	
	private double remainingRefundAmountToDistribute = 0.0;

	private OMPReturnPaymentRefundStruct() {
		/**For Internal Use**/
	}
	
	public OMPReturnPaymentRefundStruct(final YFS_Payment returnPayment, final YFS_Order_Header idealReturnOrder) {
		this.actualReturnOrder = returnPayment.getOrder();
		this.idealReturnOrder = idealReturnOrder;
		this._actualReturnPayment = returnPayment;
		
		// A void planned refund amount counts as 0.0, so nothing remains to distribute.
		refundAmount = YFCCommon.isVoid(returnPayment.getPlanned_Refund_Amount())?0.0:(returnPayment.getPlanned_Refund_Amount().doubleValue());
		
		remainingRefundAmountToDistribute = refundAmount;
		
		this._idealRefundMap = new HashMap<YFS_Payment, Double>();
		this._salesRefundMap = new HashMap<YFS_Payment, Double>();
	}
}
