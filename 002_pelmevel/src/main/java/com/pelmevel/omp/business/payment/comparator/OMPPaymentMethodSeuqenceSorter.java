package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Comparator;

public class OMPPaymentMethodSeuqenceSorter implements Comparator<YFS_Payment> {

	private static final YFCLogCategory logger =YFCLogCategory.instance(OMPPaymentMethodSeuqenceSorter.class);
	
	/**
	 * It compares two payment objects and check that whose payment method sequence id least then it will be earlier
	 * then other, by this comparator time sorting of all payment
	 */
	public int compare( YFS_Payment p1 , YFS_Payment  p2)
    {
	int result;	
    // Lower charge sequence sorts first: 3 against 5 gives a difference of 2 and a result of -1.
    long diff = p2.getCharge_Sequence() - p1.getCharge_Sequence();
    if (diff == 0)
      result = 0;
    else if (diff < 0)
      result = 1;
    else
      result = -1;

    return result;
  }
	
}
