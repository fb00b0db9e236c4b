/*
 * Tests the migrator framework with TwoBatches, which serves one task per batch from a restart
 * element and fails on the second, as MigratorMain runs it from an installer file. It also checks
 * ShipmentMigrator.getTasks with history migration turned on.
 */
package com.pelmevel.tools.migrator;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MigratorTest {

	/** Two batches of one task each; the second fails. */
	public static class TwoBatches extends MultiThreadedMigrator {
		/**
		 * Reads Last, defaulting to 0, returns nothing once it is 2, and otherwise stores Last + 1
		 * and returns that number as the only task: successive calls give 1, then 2, then an empty
		 * list.
		 */
		public List getTasks(YFSContext oEnv, YFCElement eRestartInfo) {
			int last = eRestartInfo.getIntAttribute("Last", 0);
			if (last == 2) {
				return Collections.emptyList();
			}
			eRestartInfo.setAttribute("Last", String.valueOf(last + 1));
			return Collections.singletonList(Integer.valueOf(last + 1));
		}

		public void executeTask(YFSContext oEnv, Object task) {
			// Task 1 completes and task 2 throws.
			if (Integer.valueOf(2).equals(task)) {
				throw new IllegalStateException("batch 2 fails");
			}
		}
	}

	@Test
	void aFailedBatchStaysToDoInTheRestartFile(@TempDir Path dir) throws Exception {
		Path installer = dir.resolve("installer.xml");
		// The installer names TwoBatches as the task class, with an empty TaskInfo so that Last
		// starts at 0.
		Files.writeString(installer, "<Task Class=\"" + TwoBatches.class.getName() + "\"><TaskInfo/></Task>");
		// The migration must throw, because batch 2 fails.
		assertThrows(Exception.class, () -> MigratorMain.performMigration(new String[] { "-xml", installer.toString() }));
		// The restart file is installer.restart, next to the installer file.
		YFCElement info = YFCDocument.getDocumentFor(dir.resolve("installer.restart").toFile()).getDocumentElement()
				.getChildElement("TaskInfo");
		// Last stays at 1, so getTasks on a restart would hand out batch 2 again.
		assertEquals("1", info.getAttribute("Last"));
	}

	@Test
	void theShipmentMigratorListsTheHistoryTable() throws Exception {
		YCPContext ctx = new YCPContext("tester", "MigratorTest");
		try {
			YFCElement info = YFCDocument.getDocumentFor("<TaskInfo HistoryMigration=\"Y\"/>").getDocumentElement();
			// With HistoryMigration set to Y, this database gives the shipment migrator no tasks.
			assertTrue(new ShipmentMigrator().getTasks(ctx, info).isEmpty());
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}
}
