/*
 * Opens screens that embed generic list forms. It checks that the outer form keeps its own Save
 * action and that each inner list shows only the rows of its own hold level. Two hold types, one
 * per level, share document type I32, and the hold types screen is scoped to that type.
 */
package com.pelmevel.app.config;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.omp.ui.screens.forms.YOMHoldTypesDetail;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrgDetails;
import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.YFCPanelContainer;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** Screens that hold inner lists, opened through YantraConfigMain (under a display, xvfb-run in CI). */
class InnerListScreenTest {

	@Test
	void theOrganizationDetailOpensOnDefaultWithItsSaveThoughItsInnerListNamesAHandlerItLacks() throws Exception {
		YCPOrgDetails form = (YCPOrgDetails) open("YCPPM003", "<Organization OrganizationKey=\"DEFAULT\"/>");
		assertEquals("DEFAULT", form.txtOrganizationCode.getText());
		// The flag ORs, over every action of the form, whether the action's command is btnSave.
		boolean save = false; // its own, not that of its child organization list
		for (Action action : form.getActions()) {
			save |= "btnSave".equals(action.getValue(Action.ACTION_COMMAND_KEY));
		}
		assertTrue(save);
	}

	@Test
	void theHoldTypesDetailListsTheOrderAndTheOrderLineHoldTypesEachInItsOwnList() throws Exception {
		YFSInitializer.initialize();
		YCPContext ctx = new YCPContext("admin", "InnerListScreenTest");
		try {
			// One hold type per level, each with key and name "I32_" plus the level, both under
			// DEFAULT and ORDER_FULFILLMENT.
			for (String level : new String[] { "ORDER", "ORDER_LINE" }) {
				YCPEntityApi.getInstance().invoke(ctx, "createHoldType", YFCDocument.getDocumentFor("<HoldType HoldTypeKey=\"I32_" + level
						+ "\" HoldType=\"I32_" + level + "\" HoldLevel=\"" + level + "\" OrganizationCode=\"DEFAULT\" DocumentType=\"I32\""
						+ " BaseProcessTypeKey=\"ORDER_FULFILLMENT\"/>"));
			}
			ctx.commit();
		} finally {
			ctx.close();
		}
		// The scope names the same organization, document type and process type as the seeded
		// rows.
		YOMHoldTypesDetail form = (YOMHoldTypesDetail) open("com.pelmevel.omp.ui.screens.forms.YOMHoldTypesDetail",
				"<HoldType CallingOrganizationCode=\"DEFAULT\" DocumentType=\"I32\" BaseProcessTypeKey=\"ORDER_FULFILLMENT\"/>");
		assertEquals("I32_ORDER", onlyRow(form.pnlOrderHoldTypes));
		assertEquals("I32_ORDER_LINE", onlyRow(form.pnlOrderLineHoldTypes));
	}

	/** The hold type of the one row of the inner list the panel holds. */
	private static String onlyRow(JPanel panel) {
		// Same nesting as the other inner list helpers: panel, YFCPanelContainer,
		// pnlPanelContainer, list form.
		YCPGenericList list = (YCPGenericList) ((YFCPanelContainer) panel.getComponent(0)).pnlPanelContainer.getComponent(0);
		YCPGenericListBehavior behavior = (YCPGenericListBehavior) list.getBehavior();
		// Asserting exactly one row first means the returned HoldType is that row's, and not just
		// the first of several.
		assertEquals(1, list.tblGenericList.getRowCount());
		return behavior.getTableSelectedElement(0).getAttribute("HoldType");
	}

	/** Opens the screen on the input from a new configurator frame. */
	private static YFCPanel open(String screen, String input) throws Exception {
		// The runtime is initialized on each open, so a test can open a screen without seeding
		// anything first.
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
}
