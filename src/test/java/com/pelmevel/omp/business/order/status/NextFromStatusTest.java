/*
 * Checks YFSOrderStatusManager.getNextFromStatus on an unordered list of release statuses. The
 * first call passes no previous status and the second passes the one returned before.
 */
package com.pelmevel.omp.business.order.status;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The order moveStatus drains a line's statuses in when no from-status is given. */
class NextFromStatusTest {

	private static YFS_Order_Release_Status status(String code) {
		YFS_Order_Release_Status status = YFS_Order_Release_Status.newInstance();
		status.setStatus(code);
		return status;
	}

	@Test
	void aLineWithTwoReleasesInOneStatusMovesOnToItsHigherStatus() {
		// Two entries share 1100, with 1500 between them.
		List colStatus = new ArrayList();
		colStatus.add(status("1100"));
		colStatus.add(status("1500"));
		colStatus.add(status("1100"));
		// With no previous status, one of the 1100 entries comes back.
		YFS_Order_Release_Status first = YFSOrderStatusManager.getNextFromStatus(colStatus, null, null);
		assertEquals("1100", first.getStatus());
		// Given that entry as the previous one, the call moves on to 1500 instead of returning the
		// duplicate 1100.
		assertEquals("1500", YFSOrderStatusManager.getNextFromStatus(colStatus, first, null).getStatus());
	}
}
