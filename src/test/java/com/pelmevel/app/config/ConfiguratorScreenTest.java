/*
 * Opens configurator screens in new YantraConfigMain frames and checks both what they show and how
 * a refusal reaches the user. A refusal appears as a modal option-pane dialog, and a modal dialog
 * blocks the thread that shows it. So any action that may raise one is queued with invokeLater,
 * while readDialog polls from the test thread, reads the message and disposes of the dialog.
 * readDialog is package-visible and is also used by the other test class in this package.
 */
package com.pelmevel.app.config;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.pm.ui.screens.YCPCarrierServicesDtlBehavior;
import com.pelmevel.vas.ui.screens.forms.VASWorkOrderAllocationConsiderationsDtl;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPCarrierServicesDtl;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPShipNodeDetails;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPUomTypes;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ydm.ui.screens.forms.YDMRoutingGuideDtl;
import com.pelmevel.ydm.ui.screens.forms.YDMRoutingGuideDtlTab1;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.YFCPanelContainer;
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
	/**
	 * The first test opens this form on KEY and then reuses KEY as the input of its
	 * getCarrierService read-back.
	 */
	private static final String SCREEN = "com.pelmevel.ycp.pm.ui.screens.forms.YCPCarrierServicesDtl";
	private static final String KEY = "<CarrierService CarrierServiceKey=\"DEFAULT_GROUND\"/>";

	@Test
	void aScreenOpensFromTheFrameWithItsDataAndASaveWithAnEmptyRequiredFieldIsRefused() throws Exception {
		// This test does not go through open, so it initializes the runtime itself.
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
		// Index 0 is the entry that leaves the distance UOM empty, as the expected refusal message
		// below shows.
		SwingUtilities.invokeAndWait(() -> form.lkpDistanceUOM.cmbLookup.setSelectedIndex(0));
		assertEquals("Distance UOM Is Mandatory", saveAndReadRefusal(behavior));
		// A new, uncommitted context reads the row back. MILE is still stored, which shows that
		// the refused Save wrote nothing.
		YCPContext ctx = new YCPContext("admin", "ConfiguratorScreenTest");
		try {
			assertEquals("MILE", YCPEntityApi.getInstance().invoke(ctx, "getCarrierService", YFCDocument.getDocumentFor(KEY))
					.getDocumentElement().getAttribute("DistanceUOM"));
		} finally {
			ctx.close();
		}
	}

	@Test
	void aDetailFormWithNoRegistryEntryShowsTheRowItsInputNames() throws Exception {
		VASWorkOrderAllocationConsiderationsDtl form = (VASWorkOrderAllocationConsiderationsDtl) open(
				"com.pelmevel.vas.ui.screens.forms.VASWorkOrderAllocationConsiderationsDtl",
				"<WorkOrderAllocCons WorkOrderAllocConsKey=\"7001_KIT\"/>");
		// The form should show the row named by its input key, with no registry entry for the
		// screen.
		assertEquals("KIT", form.lkpServiceItemGrpCode.getComboValue());
		assertEquals("OPEN_ORDER", form.lkpDTforConsumed.getComboValue());
	}

	@Test
	void theShipNodeDetailReadsItsRowOnceTheBehaviourHasCompletedTheInput() throws Exception {
		YCPShipNodeDetails form = (YCPShipNodeDetails) open("com.pelmevel.ycp.pm.ui.screens.forms.YCPShipNodeDetails",
				"<ShipNode ShipnodeKey=\"NODE2\"/>");
		YCPDetailsBehavior behavior = (YCPDetailsBehavior) form.getBehavior();
		assertEquals(1, behavior.getMode());
		// The input gave only ShipnodeKey. NodeOrgCode is expected on the behaviour's detail model
		// once the row has been read.
		assertEquals("NODE2", behavior.getDetailModelElement().getAttribute("NodeOrgCode"));
	}

	@Test
	void theUnitOfMeasureTypesScreenOpensWithItsTimeTab() throws Exception {
		YCPUomTypes form = (YCPUomTypes) open("com.pelmevel.ycp.pm.ui.screens.forms.YCPUomTypes", "<Uom/>");
		// The fourth tab (index 3) should carry the form's own resource string for "Time".
		assertEquals(form.getString("Time"), form.tbpUomTypes.getTitleAt(3));
	}

	@Test
	void theRoutingGuideDetailOpensItsHeaderTabByResourceId() throws Exception {
		YDMRoutingGuideDtl form = (YDMRoutingGuideDtl) open("com.pelmevel.ydm.ui.screens.forms.YDMRoutingGuideDtl",
				"<RoutingGuide OrganizationCode=\"DEFAULT\" Type=\"OUTBOUND\"><SelectionCriteria/>"
						+ "<MasterData><ItemClassifications/></MasterData></RoutingGuide>");
		// The tab panel holds a YFCPanelContainer, whose pnlPanelContainer holds the tab's form as
		// its first child.
		YFCPanelContainer tab1 = (YFCPanelContainer) form.pnlTab1.getComponent(0);
		assertTrue(tab1.pnlPanelContainer.getComponent(0) instanceof YDMRoutingGuideDtlTab1);
	}

	@Test
	void theNetworkMapsLicenceRefusalReachesTheUserAndTheFrameCloses() throws Exception {
		YFSInitializer.initialize();
		AtomicReference<YantraConfigMain> frame = new AtomicReference<YantraConfigMain>();
		SwingUtilities.invokeAndWait(() -> {
			frame.set(new YantraConfigMain(null));
			frame.get().pack();
			frame.get().setVisible(true);
		});
		AtomicReference<Boolean> opened = new AtomicReference<Boolean>();
		// This runs with invokeLater because openOrExplain shows a modal dialog and would block
		// the event thread until it closes. Its result lands in opened afterwards.
		SwingUtilities.invokeLater(() -> opened.set(frame.get().openOrExplain(
				"com.pelmevel.ycp.networkmap.ui.screens.forms.YOMPFulfillmentNetwork",
				YFCDocument.createDocument("Input").getDocumentElement())));
		assertEquals("No deployment licence for JViews-Diagrammer is installed", readDialog());
		// Waits up to 50 × 100 ms = 5 s for openOrExplain to return once readDialog has closed the
		// dialog. If opened is still null, assertFalse fails when the null is unboxed.
		for (int i = 0; i < 50 && opened.get() == null; i++)
			Thread.sleep(100);
		assertFalse(opened.get());
		// A frame that is no longer displayable has been disposed, so the refusal closed it.
		assertFalse(frame.get().isDisplayable());
	}

	/** Opens the screen on the input from a new configurator frame. */
	private static YFCPanel open(String screen, String input) throws Exception {
		YFSInitializer.initialize();
		AtomicReference<YFCPanel> ref = new AtomicReference<YFCPanel>();
		SwingUtilities.invokeAndWait(() -> {
			YantraConfigMain frame = new YantraConfigMain(null);
			frame.pack();
			frame.setVisible(true);
			ref.set(frame.open(screen, YFCDocument.getDocumentFor(input).getDocumentElement()));
		});
		return ref.get();
	}

	/** Presses Save off the test thread (the refusal is a modal dialog) and reads the dialog's message. */
	private static String saveAndReadRefusal(YCPCarrierServicesDtlBehavior behavior) throws Exception {
		// Save is queued rather than waited on, so the modal refusal does not block the test
		// thread and readDialog can find it.
		SwingUtilities.invokeLater(() -> behavior.btnSaveActionPerformed(null));
		return readDialog();
	}

	/** Reads the message of the modal dialog that shows up, and closes it. */
	static String readDialog() throws Exception {
		AtomicReference<String> message = new AtomicReference<String>();
		// Makes up to 100 rounds of 100 ms, about 10 s, and stops as soon as a message is set.
		// Each round scans every window on the event thread.
		for (int i = 0; i < 100 && message.get() == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					// Every showing JDialog is disposed, even one with no JOptionPane. In that
					// case the message stays null and polling goes on.
					if (w instanceof JDialog && w.isShowing()) {
						JOptionPane pane = find((Container) w);
						// When more than one dialog is showing, the last one scanned sets the
						// message.
						message.set(pane == null ? null : String.valueOf(pane.getMessage()));
						w.dispose();
					}
				}
			});
		}
		// Null when no option-pane dialog showed up within the time allowed.
		return message.get();
	}

	/**
	 * Searches depth first and returns the first JOptionPane in component order, or null when the
	 * tree holds none.
	 */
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
