/*
 * Orders appointment capacity entries by resource pool key, then start date, start timestamp, end
 * timestamp and capacity reference. Each field is compared as a string through
 * YFCCommon.compareStrings, and the next field is consulted only on a tie. This is a raw
 * Comparator that casts both arguments to OMPApptCapacityStruct, so elements of any other type
 * fail with a ClassCastException.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.omp.OMPApptCapacityStruct;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Comparator;

public class OMPApptCapacityStructComparator implements Comparator {

	public OMPApptCapacityStructComparator() {
		super();
	}

	public int compare(Object arg1, Object arg2) {
		OMPApptCapacityStruct oStruct1 = (OMPApptCapacityStruct) arg1;
		OMPApptCapacityStruct oStruct2 = (OMPApptCapacityStruct) arg2;
		
		String sResourcePoolKey1 = oStruct1.sResourcePoolKey;
		// The start date and timestamps are reduced to their string forms, so their ordering is
		// the ordering of those strings.
		String sStartDate1 = oStruct1.tsApptStartDate.getYDate().getString();
		String sStartTimeStamp1 = oStruct1.tsApptStartDate.getString();
		String sEndTimeStamp1 = oStruct1.tsApptEndDate.getString();
		String sOrigCapacityRefence1 = oStruct1.sCapacityReference;
		
		String sResourcePoolKey2 = oStruct2.sResourcePoolKey;
		String sStartDate2 = oStruct2.tsApptStartDate.getYDate().getString();
		String sStartTimeStamp2 = oStruct2.tsApptStartDate.getString();
		String sEndTimeStamp2 = oStruct2.tsApptEndDate.getString();
		String sOrigCapacityRefence2 = oStruct2.sCapacityReference;
		
		// Each field is tested once for less and once for greater, so an equal field falls through
		// to the next. For example, two entries in the same pool on the same start date are
		// decided by their start timestamp strings.
		if (YFCCommon.compareStrings(sResourcePoolKey1, sResourcePoolKey2) < 0)
			return -1;
		if (YFCCommon.compareStrings(sResourcePoolKey1, sResourcePoolKey2) > 0)
			return 1;
		if (YFCCommon.compareStrings(sStartDate1 , sStartDate2) < 0)
			return -1;
		if (YFCCommon.compareStrings(sStartDate1 , sStartDate2) > 0)
			return 1;
		if (YFCCommon.compareStrings(sStartTimeStamp1 , sStartTimeStamp2) < 0)
			return -1;
		if (YFCCommon.compareStrings(sStartTimeStamp1 , sStartTimeStamp2) > 0)
			return 1;
		if (YFCCommon.compareStrings(sEndTimeStamp1, sEndTimeStamp2) < 0)
			return -1;
		if (YFCCommon.compareStrings(sEndTimeStamp1, sEndTimeStamp2) > 0)
			return 1;
		if (YFCCommon.compareStrings(sOrigCapacityRefence1, sOrigCapacityRefence2) < 0)
			return -1;
		if (YFCCommon.compareStrings(sOrigCapacityRefence1, sOrigCapacityRefence2) > 0)
			return 1;
		// The result is zero only when all five strings compare equal.
		return 0;
	}

}
