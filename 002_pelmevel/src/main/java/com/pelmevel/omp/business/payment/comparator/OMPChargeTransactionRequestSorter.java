package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Comparator;

/**
 * Sorts charge transaction requests by request sequence. Requests without a
 * sequence go last and are ordered among themselves by request id.
 */
public class OMPChargeTransactionRequestSorter implements Comparator<YFS_Charge_Transaction_Request> {

	@Override
    public int compare(YFS_Charge_Transaction_Request request1, YFS_Charge_Transaction_Request request2) {
	    // Only the sign of the result matters, so the values 5 and -5 below carry no meaning
	    // beyond it.
	    boolean void1 = YFCCommon.isVoid(request1.getRequest_Sequence());
	    boolean void2 = YFCCommon.isVoid(request2.getRequest_Sequence());
	    if (void1 && !void2)
	        return 5; // a request without a sequence sorts after one with a sequence

	    if (void2 && !void1)
	        return -5;
	    // When both requests lack a sequence, the request id breaks the tie so their order stays
	    // stable.
	    if (void1 && void2)
	        return request1.getCharge_Tran_Request_Id().compareTo(request2.getCharge_Tran_Request_Id());

	    return request1.getRequest_Sequence().compareTo(request2.getRequest_Sequence());
    }
}
