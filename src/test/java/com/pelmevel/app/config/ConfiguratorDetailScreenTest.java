/*
 * Drives configurator detail screens end to end. Rows are seeded through the entity API or plain
 * SQL, a new YantraConfigMain frame opens the named screen on a key document, and the test reads
 * the form's widgets or presses Save and reads the row back. The ship node and its action row are
 * made once in rows, before any test runs; every other test seeds its own rows. Widget edits and
 * Save calls run inside SwingUtilities.invokeAndWait, so the screen's work has finished before the
 * assertions, while API reads run on the test thread in contexts of their own. Screens are named
 * either by form class or by a screen ID such as YCM00004.
 */
package com.pelmevel.app.config;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.pca.ycd.ui.screens.forms.YCDOpenBoxRules;
import com.pelmevel.ycm.ui.screens.forms.YCMBasicUomDtl;
import com.pelmevel.ycm.ui.screens.forms.YCMModifyItem;
import com.pelmevel.ycm.ui.screens.forms.YCMSingleClassValueDtls;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPPaymentTypeDtl;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPShipNodeDetails;
import com.pelmevel.ycp.productivity.ui.screens.forms.YCPProductivityTypeDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import java.sql.PreparedStatement;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Detail screens opened from the configurator on rows of their own (under a display, xvfb-run in CI). */
class ConfiguratorDetailScreenTest {

	/**
	 * Runs once for the class, so the node it makes is shared. Only the ship node test reads it,
	 * and that test moves CurrentBolNumber from 4100 to 4200, so no other test should expect
	 * either value.
	 */
	@BeforeAll
	static void rows() throws Exception {
		// The runtime is initialized before the first YCPContext is built here.
		YFSInitializer.initialize();
		YCPContext ctx = new YCPContext("admin", "ConfiguratorDetailScreenTest");
		try { // the action an EVENTS node names (YFS10376 else)
			// The action row is written with plain SQL and committed before createShipNode runs.
			// The node's InterfaceSubType names this action, and the API call uses a separate
			// context that only sees committed rows.
			ctx.getConnectionForTable("YFS_ACTION").createStatement().execute("INSERT INTO YFS_ACTION (ACTION_KEY, ACTION_CODE, LOCKID) VALUES ('H24A_ACTION', 'H24A_ACTION', 0)");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// GenerateBolNumber Y and CurrentBolNumber 4100 are the values the ship node test first
		// expects to see on the form.
		api("createShipNode", "<ShipNode ShipnodeKey=\"H24A_NODE\" ShipNode=\"H24A_NODE\" NodeOrgCode=\"DEFAULT\" InterfaceType=\"EVENTS\""
				+ " InterfaceSubType=\"H24A_ACTION\" GenerateBolNumber=\"Y\" CurrentBolNumber=\"4100\"/>");
	}

	@Test
	void theShipNodeScreenShowsTheNodesBolFieldsAndSavesAChangedNumber() throws Exception {
		// open returns the panel the frame built, which is cast to the concrete form so the test
		// can reach its widget fields.
		YCPShipNodeDetails form = (YCPShipNodeDetails) open("com.pelmevel.ycp.pm.ui.screens.forms.YCPShipNodeDetails",
				"<ShipNode ShipnodeKey=\"H24A_NODE\"/>");
		assertTrue(form.chkGenerateBOLNo.isSelected());
		assertEquals("4100", form.ytxtCurrentBOLNo.getText());
		assertTrue(form.radEvents.isSelected());

		// The edit and the Save share one event-thread task, so Save reads 4200 from the field.
		// The handler is called directly with a null event.
		SwingUtilities.invokeAndWait(() -> {
			form.ytxtCurrentBOLNo.setText("4200");
			((YCPDetailsBehavior) form.getBehavior()).btnSaveActionPerformed(null);
		});
		// A new context reads the row back. A change from 4100 to 4200 shows that Save wrote the
		// text field to CurrentBolNumber.
		assertEquals("4200", api("getShipNode", "<ShipNode ShipnodeKey=\"H24A_NODE\"/>").getAttribute("CurrentBolNumber"));
	}

	@Test
	void theProductivityTypeScreenKeepsTheTypesSamValuesThroughASaveWithoutEdits() throws Exception {
		api("createProductivityType", "<ProductivityType ProductivityTypeKey=\"H24A_PT\" ProductivityType=\"H24A_PICK\""
				+ " OrganizationCode=\"H24A_NODE\" IsAllowedMinsPerTaskAppl=\"Y\" AllowedMinsPerTask=\"7\""
				+ " IsAllowedMinsConstantAppl=\"Y\" AllowedMinsConstant=\"3\"/>");
		YCPProductivityTypeDtl form = (YCPProductivityTypeDtl) open(
				"com.pelmevel.ycp.productivity.ui.screens.forms.YCPProductivityTypeDtl", "<ProductivityType ProductivityTypeKey=\"H24A_PT\"/>");
		// The stored 7 comes back as the text "7.0", so Save has to turn that text back into 7 for
		// the next assertions to hold.
		assertEquals("7.0", form.txtSAMPerTask.getText());

		// Save is pressed with no edits at all, which checks that a plain round trip keeps both
		// values.
		SwingUtilities.invokeAndWait(() -> ((YCPDetailsBehavior) form.getBehavior()).btnSaveActionPerformed(null));
		YFCElement saved = api("getProductivityType", "<ProductivityType ProductivityTypeKey=\"H24A_PT\"/>");
		// The int 7 widens to 7.0, so JUnit compares the values as doubles.
		assertEquals(7, saved.getDoubleAttribute("AllowedMinsPerTask"));
		assertEquals(3, saved.getDoubleAttribute("AllowedMinsConstant"));
	}

	@Test
	void theUomDetailOpensOnAWeightUomAndSetsItsLookupForWeights() throws Exception {
		api("createItemUOMMaster", "<ItemUOMMaster ItemUOMMasterKey=\"H24A_UOM\" UOM=\"H24A_KG\" UnitOfMeasure=\"H24A_KG\""
				+ " UOMType=\"WEIGHT\" OrganizationCode=\"DEFAULT\"/>");
		YCMBasicUomDtl form = (YCMBasicUomDtl) open("com.pelmevel.ycm.ui.screens.forms.YCMBasicUomDtl",
				"<ItemUOMMaster ItemUOMMasterKey=\"H24A_UOM\"/>");
		YCPDetailsBehavior behavior = (YCPDetailsBehavior) form.getBehavior();
		assertEquals(1, behavior.getMode());
		// The combo holds YFCElement code rows, so the selected entry is matched by its CodeValue
		// and not by its display text.
		assertEquals("WEIGHT", ((YFCElement) form.cmbUOMType.getSelectedItem()).getAttribute("CodeValue"));
		assertFalse(form.lkpUomCode.isEnabled());
	}

	@Test
	void thePaymentTypeScreenOpensWithTheStoredValueTypesItsRefundsGoTo() throws Exception {
		api("createPaymentType", "<PaymentType PaymentTypeKey=\"H24A_PT_GIFT\" PaymentType=\"H24A_GIFT\" OrganizationCode=\"DEFAULT\""
				+ " PaymentTypeGroup=\"STORED_VALUE_CARD\" ValidForReturn=\"Y\" RefundSameAccount=\"Y\"/>");
		YCPPaymentTypeDtl form = (YCPPaymentTypeDtl) open("com.pelmevel.ycp.pm.ui.screens.forms.YCPPaymentTypeDtl",
				"<PaymentType PaymentTypeKey=\"H24A_PT_GIFT\"/>");
		assertEquals("H24A_GIFT", form.txtPaymentType.getText());
		// Refund types are read from the behaviour's master data and not from a widget. The loop
		// ORs a match over each child, so the test passes if any listed type is H24A_GIFT.
		YFCElement refundTypes = ((YCPDetailsBehavior) form.getBehavior()).getMasterDataElement().getChildElement("RefundPaymentTypes");
		boolean listed = false;
		for (YFCElement type : refundTypes.getChildren()) {
			listed |= "H24A_GIFT".equals(type.getAttribute("PaymentType"));
		}
		assertTrue(listed);
	}

	@Test
	void theOpenBoxRulesScreenTicksTheFulfilmentsOfItsStoredRuleAsItOpens() throws Exception {
		YCPContext ctx = new YCPContext("admin", "ConfiguratorDetailScreenTest");
		try {
			// One prepared statement is reused for both rows. Each key is "H24C_" plus the field
			// name, which keeps the two keys distinct.
			PreparedStatement ps = ctx.getConnectionForTable("YFS_RULES").prepareStatement("INSERT INTO YFS_RULES"
					+ " (RULES_KEY, RULE_SET_FIELD_NAME, RULE_SET_VALUE, ORGANIZATION_CODE, LOCKID) VALUES (?, ?, ?, 'DEFAULT', 0)");
			// Each pair holds a rule field name and the value stored for it. The assertions below
			// expect these two values to tick the order rule, shipping and delivery, and to leave
			// pickup unticked.
			for (String[] rule : new String[][] { { "YCD_OPENBOX_ENABLED", "Y" }, { "YCD_OPENBOX_DEL_PICKUP_ONLY", "C" } }) {
				ps.setString(1, "H24C_" + rule[0]);
				ps.setString(2, rule[0]);
				ps.setString(3, rule[1]);
				ps.executeUpdate();
			}
			ctx.commit();
		} finally {
			ctx.close();
		}
		// CallingOrganizationCode DEFAULT matches the ORGANIZATION_CODE given to both inserted
		// rule rows.
		YCDOpenBoxRules form = (YCDOpenBoxRules) open("com.pelmevel.pca.ycd.ui.screens.forms.YCDOpenBoxRules",
				"<RulesList CallingOrganizationCode=\"DEFAULT\"/>");
		assertTrue(form.cbOpenBoxOrderRule.isSelected());
		assertTrue(form.cbShipping.isSelected() && form.cbDelivery.isSelected());
		assertFalse(form.cbPickup.isSelected());
	}

	@Test
	void theItemDetailScreenOpensOnAnItemWithItsDescriptionAndShippingSafetyFactor() throws Exception {
		// ApiStart.run takes an ItemList and creates the item with one shipping safety factor of
		// 6.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"F3-KETTLE\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" IsShippingCntr=\"N\">"
				+ "<PrimaryInformation Description=\"F3 tea kettle\"/><SafetyFactorDefinitions>"
				+ "<SafetyFactorDefinition DeliveryMethod=\"SHP\" OnhandSafetyFactorQuantity=\"6\"/></SafetyFactorDefinitions></Item></ItemList>");
		YCMModifyItem form = (YCMModifyItem) open("YCM00004",
				"<Item ItemID=\"F3-KETTLE\" UnitOfMeasure=\"EACH\" OrganizationCode=\"DEFAULT\" CallingOrganizationCode=\"DEFAULT\"/>");
		// The description is checked on the form's model element, while the safety factor is
		// checked on its text field, where 6 shows as "6.0".
		assertEquals("F3 tea kettle", form.getModel().getChildElement("PrimaryInformation").getAttribute("Description"));
		assertEquals("6.0", form.txtOnhandQty1.getText());
	}

	@Test
	void theBehavioursShowTheirDialogsFromTheirInitAndTheirSaveButton() throws Exception {
		// The screen is opened by ID. The classification value field should show the input's
		// CategoryID.
		YCMSingleClassValueDtls value = (YCMSingleClassValueDtls) open("YCM00037",
				"<Category CategoryKey=\"F4_CAT\" CategoryID=\"F4_RED\" AttributeName=\"HarmonizedCode\" CallingOrganizationCode=\"DEFAULT\"/>");
		assertEquals("F4_RED", value.txtClassificationValue.getText());
		YCDOpenBoxRules rules = (YCDOpenBoxRules) open("com.pelmevel.pca.ycd.ui.screens.forms.YCDOpenBoxRules",
				"<RulesList CallingOrganizationCode=\"DEFAULT\"/>");
		SwingUtilities.invokeAndWait(() -> { // the tag attribute left blank
			rules.cbOpenBoxOrderRule.setSelected(true);
			SwingUtilities.getRootPane(rules).getDefaultButton().doClick();
		});
		// readDialog, from ConfiguratorScreenTest, polls for the modal message and closes it.
		// String.valueOf turns a null (no dialog seen) into "null", so the assertion fails cleanly
		// instead of throwing.
		assertTrue(String.valueOf(ConfiguratorScreenTest.readDialog()).endsWith("is mandatory"));
	}

	/** Runs the entity API in a context of its own and commits; returns the output's root. */
	private static YFCElement api(String name, String input) {
		// Each call uses its own context and commits it, so the row is visible to the screens and
		// to later calls. When invoke throws, the context is closed without a commit.
		YCPContext ctx = new YCPContext("admin", "ConfiguratorDetailScreenTest");
		try {
			YFCElement out = YCPEntityApi.getInstance().invoke(ctx, name, YFCDocument.getDocumentFor(input)).getDocumentElement();
			ctx.commit();
			return out;
		} finally {
			ctx.close();
		}
	}

	/** Opens the screen on the input from a new configurator frame. */
	private static YFCPanel open(String screen, String input) throws Exception {
		// The AtomicReference carries the panel out of the event-thread lambda, which can only
		// capture effectively final locals.
		AtomicReference<YFCPanel> ref = new AtomicReference<YFCPanel>();
		SwingUtilities.invokeAndWait(() -> {
			YantraConfigMain frame = new YantraConfigMain(null);
			frame.pack();
			// The frame is packed and shown before open, so the screen lands in a displayed
			// window. This is why the tests need a display.
			frame.setVisible(true);
			ref.set(frame.open(screen, YFCDocument.getDocumentFor(input).getDocumentElement()));
		});
		return ref.get();
	}
}
