/*
 * Orders order lines by group sequence number, then prime line number, then sub line number. If
 * either line has no group sequence number, or it is zero, the group is skipped and only prime and
 * sub line numbers decide. Each comparison returns -1, 0 or 1.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Comparator;

public class YFSOrderLineComparatorGroupSequenceNumber implements Comparator {

	public int compare(Object p1, Object p2) {
		double dGroupSequenceNum1 = 0;
		double dGroupSequenceNum2 = 0;
		long lLineNo1 = 0;
		long lPrimeLineNo1 = 0;
		long lLineNo2 = 0;
		long lPrimeLineNo2 = 0;
		
		YFS_Order_Line oLine1 = (YFS_Order_Line) p1;
		YFS_Order_Line oLine2 = (YFS_Order_Line) p2;
		
		lPrimeLineNo1 = oLine1.getPrime_Line_No();
		lPrimeLineNo2 = oLine2.getPrime_Line_No();
		
		lLineNo1 = oLine1.getSub_Line_No();
		lLineNo2 = oLine2.getSub_Line_No();
		
		// A void group sequence number is treated as 0, which sends the pair to the
		// line-number-only branch below.
		if(YFCCommon.isVoid(oLine1.getGroup_Sequence_Num())){
			dGroupSequenceNum1 = 0;
		}else{
			dGroupSequenceNum1 = oLine1.getGroup_Sequence_Num();
		}
		
		if(YFCCommon.isVoid(oLine2.getGroup_Sequence_Num())){
			dGroupSequenceNum2 = 0;
		}else{
			dGroupSequenceNum2 = oLine2.getGroup_Sequence_Num();
		}
		
		if(dGroupSequenceNum1 == 0 || dGroupSequenceNum2 == 0){
			
			if(lPrimeLineNo1 < lPrimeLineNo2)
				return -1;
			else if(lPrimeLineNo1 == lPrimeLineNo2) {
				if(lLineNo1 < lLineNo2)
					return -1;
				else if(lLineNo1 == lLineNo2)
					return 0;
				else
					return 1;
			}
			else
				return 1;
			
		}
		else{
		    // Both lines have a group here. Example: groups 1.5 and 2.0 return -1 without looking
		    // at line numbers.
		    if(dGroupSequenceNum1 < dGroupSequenceNum2)
				return -1;
			else if(dGroupSequenceNum1 == dGroupSequenceNum2) {
				if(lPrimeLineNo1 < lPrimeLineNo2)
					return -1;
				else if(lPrimeLineNo1 == lPrimeLineNo2) {
					
				    if(lLineNo1 < lLineNo2)
						return -1;
					else if(lLineNo1 == lLineNo2)
						return 0;
					else
						return 1;
				}
				else
					return 1;
			}
			else
				return 1;
			
		}
		
	}

}
