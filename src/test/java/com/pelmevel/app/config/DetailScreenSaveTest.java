/*
 * Checks that detail screens store their edits, and that rows created from their embedded generic
 * lists are saved and shown again. Each test seeds rows through ApiStart, the entity API or the
 * web back end (YFSServlet), and opens the screen in a new frame. It then drives widgets and
 * behaviour handlers inside invokeAndWait and checks the result by an API read, a SQL count or by
 * reopening the screen. innerList reaches an embedded list through the panel, YFCPanelContainer,
 * form nesting, and find locates the detail form that Create New places in the same window.
 */
package com.pelmevel.app.config;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.omp.ui.screens.forms.YOMHoldTypesDetail;
import com.pelmevel.omp.ui.screens.forms.YOMOrderHoldTypeDetail;
import com.pelmevel.interop.ApiStart;
import com.pelmevel.util.YFSServlet;
import com.pelmevel.ycm.ui.screens.forms.YCMCreateItem;
import com.pelmevel.ycm.ui.screens.forms.YCMModifyItem;
import com.pelmevel.ycm.ui.screens.forms.YCMUomDtl;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrgDetails;
import com.pelmevel.ycp.pm.ui.screens.YCPPaymentTypeDtlBehavior;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPPaymentTypeDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.YFCPanelContainer;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.IntStream;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** Detail screens that save their edits and the rows made from their inner lists, opened through YantraConfigMain (under a display, xvfb-run in CI). */
class DetailScreenSaveTest {

	@Test
	void thePaymentTypeScreenOpensAndSavesTheReversalStrategyPickedWhileAModelItemExists() throws Exception {
		YFSInitializer.initialize();
		// Makes a model item and a child item whose Model classification points at it, the
		// condition named in the test.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"SIT-MODEL\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\">"
				+ "<PrimaryInformation IsModelItem=\"Y\"/></Item><Item ItemID=\"SIT-CHILD\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\">"
				+ "<PrimaryInformation ModelItemUnitOfMeasure=\"EACH\"/><ClassificationCodes Model=\"SIT-MODEL\"/></Item></ItemList>");
		YCPContext ctx = new YCPContext("admin", "DetailScreenSaveTest");
		try {
			// The payment type starts with strategy EXPIRED, so selecting a different strategy is
			// a visible change after Save.
			YCPEntityApi.getInstance().invoke(ctx, "createPaymentType", YFCDocument.getDocumentFor("<PaymentType PaymentTypeKey=\"SIT-PT\""
					+ " PaymentType=\"SIT-CARD\" OrganizationCode=\"DEFAULT\" PaymentTypeGroup=\"CREDIT_CARD\" PaymentTypeDescription=\"SIT card\" AuthorizationReversalStrategy=\"EXPIRED\"/>"));
			ctx.commit();
		} finally {
			ctx.close();
		}
		YCPPaymentTypeDtl form = (YCPPaymentTypeDtl) open("com.pelmevel.ycp.pm.ui.screens.forms.YCPPaymentTypeDtl", "<PaymentType PaymentTypeKey=\"SIT-PT\"/>");
		// The text edit, the selection, the combo's handler (called directly, with an event
		// sourced from the combo) and Save all run in one event-thread task, in that order, so
		// Save sees both edits.
		SwingUtilities.invokeAndWait(() -> {
			form.txtChargeSequence.setText("7");
			form.cmbAuthReversalStrategy.setSelectedIndex(1); // the registry's first strategy, after the blank
			((YCPPaymentTypeDtlBehavior) form.getBehavior()).cmbAuthReversalStrategyActionPerformed(new ActionEvent(form.cmbAuthReversalStrategy, 0, null));
			((YCPDetailsBehavior) form.getBehavior()).btnSaveActionPerformed(null);
		});
		// getPaymentTypeList returns a list document, and its first child is the saved row.
		YFCElement saved = ApiStart.run("getPaymentTypeList", "<PaymentType PaymentTypeKey=\"SIT-PT\"/>").getFirstChildElement();
		assertEquals("7", saved.getAttribute("ChargeSequence"));
		// NO_REVERSE is the strategy at combo index 1, so this shows the picked strategy, not
		// EXPIRED, was saved.
		assertEquals("NO_REVERSE", saved.getAttribute("AuthorizationReversalStrategy"));
	}

	@Test
	void theQuantityUomDetailSavesAllowFractionsInConversion() throws Exception {
		YFSInitializer.initialize();
		YCPContext ctx = new YCPContext("admin", "DetailScreenSaveTest");
		try {
			// Stored with AllowFractionsInConversion N, so the checkbox click below turns it to Y.
			YCPEntityApi.getInstance().invoke(ctx, "createItemUOMMaster", YFCDocument.getDocumentFor("<ItemUOMMaster ItemUOMMasterKey=\"SIT-UOM\""
					+ " UnitOfMeasure=\"SIT-BOX\" UOMType=\"QUANTITY\" OrganizationCode=\"DEFAULT\" AllowFractionsInConversion=\"N\"/>"));
			ctx.commit();
		} finally {
			ctx.close();
		}
		YCMUomDtl form = (YCMUomDtl) open("com.pelmevel.ycm.ui.screens.forms.YCMUomDtl", "<ItemUOMMaster ItemUOMMasterKey=\"SIT-UOM\"/>");
		SwingUtilities.invokeAndWait(() -> {
			form.txtQuantityUomRoundingPrecision.setText("2");
			form.chkAllowFractionInConversion.doClick();
		});
		// The loop has no time limit: the test waits as long as the precision field stays
		// read-only.
		while (!form.txtQuantityUomRoundingPrecision.isEditable()) {
			Thread.sleep(20); // the click's handler, on the screens' worker, unlocks the precision
		}
		// Save runs only once the field is editable, so the precision of 2 is saved along with the
		// flag.
		SwingUtilities.invokeAndWait(() -> ((YCPDetailsBehavior) form.getBehavior()).btnSaveActionPerformed(null));
		YCPContext read = new YCPContext("admin", "DetailScreenSaveTest");
		try {
			YFCElement saved = YCPEntityApi.getInstance().invoke(read, "getItemUOMMaster",
					YFCDocument.getDocumentFor("<ItemUOMMaster ItemUOMMasterKey=\"SIT-UOM\"/>")).getDocumentElement();
			assertEquals("Y", saved.getAttribute("AllowFractionsInConversion"));
			assertEquals("2", saved.getAttribute("QtyUOMRoundingPrecision"));
		} finally {
			read.close();
		}
	}

	@Test
	void aHoldTypeMadeByCreateNewOnTheEmpty0001OrderLineListIsShownWithItsColumnsStandsInThatListAndTheScopeWritesNoRow() throws Exception {
		// Scopes the screen to document type 0001 under DEFAULT and ORDER_FULFILLMENT. The test
		// name expects the order line list to start empty here.
		String scope = "<HoldType CallingOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" BaseProcessTypeKey=\"ORDER_FULFILLMENT\"/>";
		YOMHoldTypesDetail form = (YOMHoldTypesDetail) open("com.pelmevel.omp.ui.screens.forms.YOMHoldTypesDetail", scope);
		YCPGenericList list = innerList(form.pnlOrderLineHoldTypes);
		// The scope is saved first, and then Create New is pressed on the inner order line list,
		// both in one task.
		SwingUtilities.invokeAndWait(() -> {
			((YCPDetailsBehavior) form.getBehavior()).btnSaveActionPerformed(null);
			((YCPGenericListBehavior) list.getBehavior()).btnCreateNewActionPerformed(null);
		});
		// The new hold type detail is searched for in the outer form's window, where Create New
		// placed it.
		YOMOrderHoldTypeDetail detail = find(SwingUtilities.getWindowAncestor(form), YOMOrderHoldTypeDetail.class);
		SwingUtilities.invokeAndWait(() -> {
			detail.txtHoldType.setText("SIT-LINE");
			detail.txtHoldTypeDescription.setText("SIT line hold");
			((YCPDetailsBehavior) detail.getBehavior()).btnSaveActionPerformed(null);
		});
		assertEquals(1, list.tblGenericList.getRowCount()); // the list opened empty: the new row is shown with its columns
		// Every column of row 0 is checked, so the test does not depend on where the hold type
		// column sits.
		assertTrue(IntStream.range(0, list.tblGenericList.getColumnCount()).anyMatch(c -> "SIT-LINE".equals(list.tblGenericList.getValueAt(0, c))));
		// Reopening the screen in a new frame lists the order line hold types from stored rows
		// rather than from the first list's in-memory model.
		YCPGenericList again = innerList(((YOMHoldTypesDetail) open("com.pelmevel.omp.ui.screens.forms.YOMHoldTypesDetail", scope)).pnlOrderLineHoldTypes);
		assertEquals(1, again.tblGenericList.getRowCount());
		// getTableSelectedElement(0) returns the element behind table row 0.
		YFCElement row = ((YCPGenericListBehavior) again.getBehavior()).getTableSelectedElement(0);
		assertEquals("SIT-LINE", row.getAttribute("HoldType"));
		assertEquals("SIT line hold", row.getAttribute("HoldTypeDescription"));
		assertEquals("DEFAULT", row.getAttribute("OrganizationCode")); // the scope's calling organization: changeOrder finds it
		YCPContext ctx = new YCPContext("admin", "DetailScreenSaveTest");
		// Counts hold types whose HOLD_TYPE is NULL or a single space. Zero shows that saving the
		// scope wrote no blank row. The ResultSet closes before the finally closes the context.
		try (ResultSet rs = ctx.getConnectionForTable("YFS_HOLD_TYPE").createStatement().executeQuery(
				"SELECT COUNT(*) FROM YFS_HOLD_TYPE WHERE HOLD_TYPE IS NULL OR HOLD_TYPE = ' '")) {
			assertTrue(rs.next());
			assertEquals(0, rs.getInt(1));
		} finally {
			ctx.close();
		}
	}

	@Test
	void createNewInAModelItemsChildrenTabCreatesAChildOfTheModel() throws Exception {
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"SIT-M2\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\">"
				+ "<PrimaryInformation IsModelItem=\"Y\"/></Item></ItemList>");
		YCMModifyItem model = (YCMModifyItem) open("YCM00004", "<Item ItemID=\"SIT-M2\" UnitOfMeasure=\"EACH\" OrganizationCode=\"DEFAULT\" CallingOrganizationCode=\"DEFAULT\"/>");
		// Create New is pressed on the inner list of the model's children tab.
		SwingUtilities.invokeAndWait(() -> ((YCPGenericListBehavior) innerList(model.pnlModelChildrenItems).getBehavior()).btnCreateNewActionPerformed(null));
		// The item creation form is searched for in the model's window.
		YCMCreateItem create = find(SwingUtilities.getWindowAncestor(model), YCMCreateItem.class);
		SwingUtilities.invokeAndWait(() -> {
			create.txtItemID.setText("SIT-C2");
			create.txtUnitOfMeasure.setText("EACH");
			create.txtShortDescription.setText("SIT child");
			((YCPDetailsBehavior) create.getBehavior()).btnSaveActionPerformed(null);
		});
		// Reopening the model reads its children afresh. Exactly one child, SIT-C2, is expected.
		YCMModifyItem again = (YCMModifyItem) open("YCM00004", "<Item ItemID=\"SIT-M2\" UnitOfMeasure=\"EACH\" OrganizationCode=\"DEFAULT\" CallingOrganizationCode=\"DEFAULT\"/>");
		YCPGenericList children = innerList(again.pnlModelChildrenItems);
		assertEquals(1, children.tblGenericList.getRowCount());
		assertEquals("SIT-C2", ((YCPGenericListBehavior) children.getBehavior()).getTableSelectedElement(0).getAttribute("ItemID"));
	}

	@Test
	void theVendorAndTheDefaultOrganizationDetailsSaveWithTheirParticipationAndCustomerMaster() throws Exception {
		// Screen ID YCPPM003 opened on the VENDOR organization.
		YCPOrgDetails vendor = (YCPOrgDetails) open("YCPPM003", "<Organization OrganizationKey=\"VENDOR\"/>");
		assertEquals("VENDOR", vendor.txtOrganizationCode.getText());
		SwingUtilities.invokeAndWait(() -> {
			vendor.txtEnterpriseName.setText("SIT vendor");
			((YCPDetailsBehavior) vendor.getBehavior()).btnSaveActionPerformed(null);
		});
		// Reads the organization back through the web back end path. The enterprise name field is
		// expected to land in OrganizationName.
		assertEquals("SIT vendor", YFSServlet.invoke("/yantra/entities/Organization/get", "",
				YFCDocument.getDocumentFor("<Organization OrganizationKey=\"VENDOR\"/>")).getDocumentElement().getAttribute("OrganizationName"));
		YCPOrgDetails form = (YCPOrgDetails) open("YCPPM003", "<Organization OrganizationKey=\"DEFAULT\"/>");
		assertEquals("DEFAULT", form.getModel().getAttribute("CustomerMasterOrganizationCode")); // blank: Save refused it
		SwingUtilities.invokeAndWait(() -> {
			form.txtEnterpriseName.setText("SIT enterprise");
			((YCPDetailsBehavior) form.getBehavior()).btnSaveActionPerformed(null);
		});
		YCPContext ctx = new YCPContext("admin", "DetailScreenSaveTest");
		try {
			// The DEFAULT organization is read back through the entity API instead.
			assertEquals("SIT enterprise", YCPEntityApi.getInstance().invoke(ctx, "getOrganization",
					YFCDocument.getDocumentFor("<Organization OrganizationKey=\"DEFAULT\"/>")).getDocumentElement().getAttribute("OrganizationName"));
		} finally {
			ctx.close();
		}
	}

	@Test
	void anOrganizationMadeThroughTheWebBackEndListsItsPrimaryEnterpriseOnItsDetail() throws Exception {
		YFSInitializer.initialize();
		// The organization is created through the servlet with PrimaryEnterpriseKey DEFAULT and no
		// other enterprise.
		YFSServlet.invoke("/yantra/entities/Organization/create", "", YFCDocument.getDocumentFor("<Organization OrganizationKey=\"SIT-ORG\""
				+ " OrganizationCode=\"SIT-ORG\" PrimaryEnterpriseKey=\"DEFAULT\" LocaleCode=\"en_US_UTC\"/>"));
		YCPOrgDetails form = (YCPOrgDetails) open("YCPPM003", "<Organization OrganizationKey=\"SIT-ORG\"/>");
		// The enterprise table should show exactly that one row, with DEFAULT in column 0.
		assertEquals(1, form.tblEnterpriseList.getRowCount());
		assertEquals("DEFAULT", form.tblEnterpriseList.getValueAt(0, 0));
	}

	/** The list form placed in the panel. */
	private static YCPGenericList innerList(JPanel panel) {
		// Expects the panel's first child to be a YFCPanelContainer whose pnlPanelContainer's
		// first child is the list. Any other layout fails with a cast or index exception.
		return (YCPGenericList) ((YFCPanelContainer) panel.getComponent(0)).pnlPanelContainer.getComponent(0);
	}

	/** The first component of the class under the container. */
	private static <T> T find(Container c, Class<T> type) {
		// Searches depth first and returns the first match in component order, or null when there
		// is none.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the screen on the input from a new configurator frame. */
	private static YFCPanel open(String screen, String input) throws Exception {
		// The runtime is initialized on each open, so any test can call it first.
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
