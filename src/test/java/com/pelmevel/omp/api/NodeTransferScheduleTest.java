/*
 * Saves one transfer schedule from NTS-FROM to NTS-TO, then a second whose date range overlaps it,
 * with yfs.transferPreparation.minTimeReq set to 60, and expects the second to be refused with
 * OMP80_0024.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

/** Node transfer schedules saved through manageNodeTransferSchedule, through the API start. */
class NodeTransferScheduleTest {

	private static String schedule(String from, String to) {
		return "<NodeTransferSchedule FromNode=\"NTS-FROM\" ToNode=\"NTS-TO\" EffectiveFromDate=\"" + from + "\" EffectiveToDate=\"" + to + "\"/>";
	}

	@Test
	void anOverlappingScheduleIsRefusedWhenAMinimumPreparationTimeIsConfigured() throws Exception {
		System.setProperty("yfs.transferPreparation.minTimeReq", "60");
		try {
			ApiStart.run("manageNodeTransferSchedule", schedule("2030-01-01", "2030-06-30"));
			YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("manageNodeTransferSchedule", schedule("2030-03-01", "2030-09-30")));
			assertEquals("OMP80_0024", ex.getXML().getDocumentElement().getChildElement("Error").getAttribute("ErrorCode"));
		} finally {
			// The property is cleared in finally so that later tests in the same JVM do not see
			// it, whether this test passes or fails.
			System.clearProperty("yfs.transferPreparation.minTimeReq");
		}
	}
}
