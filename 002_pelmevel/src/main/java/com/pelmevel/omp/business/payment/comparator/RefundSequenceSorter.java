package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Type;

import java.util.Comparator;

/**
 * Lower refund sequence of the payment type comes first. On a tie, the higher payment charge
 * sequence comes first.
 */
public class RefundSequenceSorter implements Comparator<YFS_Payment> {
	
	@Override
	public int compare(YFS_Payment oP1, YFS_Payment oP2) {
		YFS_Payment_Type oPT1 = oP1.getPaymentType();
		YFS_Payment_Type oPT2 = oP2.getPaymentType();
		long result = (oPT1.getRefund_Sequence() - oPT2.getRefund_Sequence());
		if (result > 0)
			return 1;
		if (result < 0)
			return -1;
		
		// on equal refund sequences the payments' charge sequences are compared in reverse order
		result = oP2.getCharge_Sequence() - oP1.getCharge_Sequence();
		if (result > 0)
			return 1;
		else if (result < 0)
			return -1;
		
		// payments with the same sequences are reported as equal
		return 0;
	}
}
