/*
 * Orders charge transaction requests by request sequence, placing requests with no sequence last
 * and breaking ties by request id.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Comparator;

class OMPChargeTransactionRequestSorter implements Comparator<YFS_Charge_Transaction_Request> {

	@Override
	public int compare(YFS_Charge_Transaction_Request request1, YFS_Charge_Transaction_Request request2) {
		
		boolean request1SequenceExist = YFCCommon.isVoid(request1.getRequest_Sequence());
		boolean request2SequenceExist = YFCCommon.isVoid(request2.getRequest_Sequence());
		// Requests without a sequence are ordered after requests with a sequence.
		if(request1SequenceExist && !request2SequenceExist) {
			// For example, request1 with a void sequence against request2 with sequence 3 gives a
			// positive value, so request1 sorts later.
			return 5;
		}
		else if(request2SequenceExist && !request1SequenceExist){
			return -5;
		}
		
		// If sequence number are same then compare the request id.
		int compareValue=0;
		// Past the checks above, both sequences are either void or present, so this compares only
		// present sequences.
		if(!(request1SequenceExist && request2SequenceExist))
		{
			compareValue = request1.getRequest_Sequence().compareTo(request2.getRequest_Sequence());
		}
		if(compareValue==0){
			// Equal sequences, or two void ones, fall back to the request id.
			compareValue = request1.getCharge_Tran_Request_Id().compareTo(request2.getCharge_Tran_Request_Id());
		}
		return compareValue;
	}
}
