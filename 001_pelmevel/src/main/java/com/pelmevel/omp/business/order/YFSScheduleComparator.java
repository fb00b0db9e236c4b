/*
 * Sorts order line schedules by tag number ascending, treating a void tag as an empty string;
 * schedules with equal tags put the later expected shipment date first.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCDate;

import java.util.Comparator;

public class YFSScheduleComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		String s1 = ((YFS_Order_Line_Schedule) o1).getTag_Number();
		String s2 = ((YFS_Order_Line_Schedule) o2).getTag_Number();
		YFCDate date1 = ((YFS_Order_Line_Schedule) o1)
				.getExpected_Shipment_Date();
		YFCDate date2 = ((YFS_Order_Line_Schedule) o2)
				.getExpected_Shipment_Date();

		if (YFCUtils.isVoid(s1))
			s1 = "";
		if (YFCUtils.isVoid(s2))
			s2 = "";
		if (YFCUtils.compareStrings(s1, s2) < 0)
			return -1;
		else if (YFCUtils.compareStrings(s1, s2) == 0) {
			// When tags match, both expected shipment dates must be non-null.
			if (date1.equals(date2)) {
				return 0;
			}
			// A later date1 returns -1, so a schedule shipping on day 5 sorts before one on day 2.
			if (date1.gt(date2, false)) {
				return -1;
			}
			return 1;
		} else {
			return 1;
		}
	}
}
