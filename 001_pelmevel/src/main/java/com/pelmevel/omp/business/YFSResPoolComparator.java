package com.pelmevel.omp.business;

import com.pelmevel.shared.inv.INVResPoolConsumptionStruct;

import java.util.Comparator;

/**
 * Comparator for ResourcePool Consumption Structures, ordering by resource
 * pool key, then start time stamp, then end time stamp.
 */
public class YFSResPoolComparator implements Comparator {

	@Override
	public int compare(Object arg1, Object arg2) {
		// Arguments of another type cause a ClassCastException; a null key or time stamp causes a
		// NullPointerException.
		INVResPoolConsumptionStruct oConsumptionStruct1 = (INVResPoolConsumptionStruct) arg1;
		INVResPoolConsumptionStruct oConsumptionStruct2 = (INVResPoolConsumptionStruct) arg2;
		String sResourcePoolKey1 = oConsumptionStruct1.sRespoolKey;
		// Time stamps are compared as the strings from getString(), so the ordering is
		// lexicographic and is chronological only if that format sorts that way.
		String sStartTimeStamp1 = oConsumptionStruct1.FromStartTimeStamp.getString();
		String sEndTimeStamp1 = oConsumptionStruct1.FromEndTimeStamp.getString();

		String sResourcePoolKey2 = oConsumptionStruct2.sRespoolKey;
		String sStartTimeStamp2 = oConsumptionStruct2.FromStartTimeStamp.getString();
		String sEndTimeStamp2 = oConsumptionStruct2.FromEndTimeStamp.getString();

		// For ResourcePoolKey
		if (sResourcePoolKey1.compareTo(sResourcePoolKey2) < 0) {
			return -1;
		} else if (sResourcePoolKey1.compareTo(sResourcePoolKey2) > 0) {
			return 1;
		} else {
			// If case of same ResourcePoolKey go for StartTimeStamp
			if (sStartTimeStamp1.compareTo(sStartTimeStamp2) < 0) {
				return -1;
			} else if (sStartTimeStamp1.compareTo(sStartTimeStamp2) > 0) {
				return 1;
			} else {
				// If case of same StartTimeStamp go for EndTimeStamp
				if (sEndTimeStamp1.compareTo(sEndTimeStamp2) < 0) {
					return -1;
				} else if (sEndTimeStamp1.compareTo(sEndTimeStamp2) > 0) {
					return 1;
				}
			}
		}
		// Zero is returned only when the pool key and both time stamps are equal.
		return 0;
	}
}
