package com.pelmevel.app.config;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.pm.ui.screens.YCPCarrierServicesDtlBehavior;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPCarrierServicesDtl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** Runs under a display (xvfb-run in CI). */
class ConfiguratorScreenTest {
	private static final String SCREEN = "com.pelmevel.ycp.pm.ui.screens.forms.YCPCarrierServicesDtl";
	private static final String KEY = "<CarrierService CarrierServiceKey=\"DEFAULT_GROUND\"/>";

	@Test
	void aScreenOpensFromTheFrameWithItsDataAndASaveWithAnEmptyRequiredFieldIsRefused() throws Exception {
		YFSInitializer.initialize();
		AtomicReference<YCPCarrierServicesDtl> ref = new AtomicReference<YCPCarrierServicesDtl>();
		SwingUtilities.invokeAndWait(() -> {
			YantraConfigMain frame = new YantraConfigMain(null);
			frame.pack();
			frame.setVisible(true);
			ref.set((YCPCarrierServicesDtl) frame.open(SCREEN, YFCDocument.getDocumentFor(KEY).getDocumentElement()));
		});
		YCPCarrierServicesDtl form = ref.get();
		assertEquals("GROUND", form.txtCarrierServiceCode.getText());
		assertEquals("500", form.txtDistancePerDay.getText());
		assertEquals("MILE", form.lkpDistanceUOM.getComboValue());

		YCPCarrierServicesDtlBehavior behavior = (YCPCarrierServicesDtlBehavior) form.getBehavior();
		SwingUtilities.invokeAndWait(() -> form.lkpDistanceUOM.cmbLookup.setSelectedIndex(0));
		assertEquals("Distance UOM Is Mandatory", saveAndReadRefusal(behavior));
		YCPContext ctx = new YCPContext("admin", "ConfiguratorScreenTest");
		try {
			assertEquals("MILE", YCPEntityApi.getInstance().invoke(ctx, "getCarrierService", YFCDocument.getDocumentFor(KEY))
					.getDocumentElement().getAttribute("DistanceUOM"));
		} finally {
			ctx.close();
		}
	}

	/** Presses Save off the test thread (the refusal is a modal dialog) and reads the dialog's message. */
	private static String saveAndReadRefusal(YCPCarrierServicesDtlBehavior behavior) throws Exception {
		SwingUtilities.invokeLater(() -> behavior.btnSaveActionPerformed(null));
		AtomicReference<String> message = new AtomicReference<String>();
		for (int i = 0; i < 100 && message.get() == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						JOptionPane pane = find((Container) w);
						message.set(pane == null ? null : String.valueOf(pane.getMessage()));
						w.dispose();
					}
				}
			});
		}
		return message.get();
	}

	private static JOptionPane find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane)
				return (JOptionPane) child;
			if (child instanceof Container) {
				JOptionPane pane = find((Container) child);
				if (pane != null)
					return pane;
			}
		}
		return null;
	}
}
