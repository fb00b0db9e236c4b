/*
 * Seeds a hold type with CanResolveOnCancel Y and a resolving transaction, then opens it in a new
 * configurator frame and checks the checkbox and the transaction combo. It then unticks the box,
 * saves, and reads N back through a fresh context.
 */
package com.pelmevel.app.config;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.omp.ui.screens.forms.YOMOrderHoldTypeDetail;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The hold type detail, opened through YantraConfigMain, shows its row and saves a change. Runs under a display. */
class HoldTypeDetailScreenTest {
	private static final String KEY = "<HoldType HoldTypeKey=\"HTDST_HOLD\"/>";

	@Test
	void theHoldTypeDetailShowsItsRowAndSavesAnUncheckedBox() throws Exception {
		YFSInitializer.initialize();
		YCPContext ctx = new YCPContext("admin", "HoldTypeDetailScreenTest");
		try {
			YCPEntityApi.getInstance().invoke(ctx, "createHoldType", YFCDocument.getDocumentFor("<HoldType HoldTypeKey=\"HTDST_HOLD\""
					+ " HoldType=\"HTDST_HOLD\" HoldLevel=\"ORDER\" OrganizationCode=\"DEFAULT\" CanResolveOnCancel=\"Y\""
					+ " ProcessTransactionID=\"SCHEDULE.0001\" BaseProcessTypeKey=\"ORDER_FULFILLMENT\"/>"));
			// Committed so that the screen, which reads through contexts of its own, finds the
			// row.
			ctx.commit();
		} finally {
			ctx.close();
		}
		AtomicReference<YOMOrderHoldTypeDetail> ref = new AtomicReference<YOMOrderHoldTypeDetail>();
		SwingUtilities.invokeAndWait(() -> {
			YantraConfigMain frame = new YantraConfigMain(null);
			frame.pack();
			frame.setVisible(true);
			ref.set((YOMOrderHoldTypeDetail) frame.open("com.pelmevel.omp.ui.screens.forms.YOMOrderHoldTypeDetail",
					YFCDocument.getDocumentFor(KEY).getDocumentElement()));
		});
		YOMOrderHoldTypeDetail form = ref.get();
		assertTrue(form.chkCanResolveOnCancel.isSelected());
		// The combo holds YFCElement rows, and the selected one's Tranid should equal the stored
		// ProcessTransactionID.
		assertEquals("SCHEDULE.0001", ((YFCElement) form.cmbTrnToResolvePendingHolds.getSelectedItem()).getAttribute("Tranid"));

		SwingUtilities.invokeAndWait(() -> {
			// doClick flips the box from Y to N. The click and the Save run in one event-thread
			// task, so Save sees the unticked box.
			form.chkCanResolveOnCancel.doClick();
			((YCPDetailsBehavior) form.getBehavior()).btnSaveActionPerformed(null);
		});
		// The seeding context is closed by now, so a new one does the read-back.
		ctx = new YCPContext("admin", "HoldTypeDetailScreenTest");
		try {
			assertEquals("N", YCPEntityApi.getInstance().invoke(ctx, "getHoldType", YFCDocument.getDocumentFor(KEY))
					.getDocumentElement().getAttribute("CanResolveOnCancel"));
		} finally {
			ctx.close();
		}
	}
}
