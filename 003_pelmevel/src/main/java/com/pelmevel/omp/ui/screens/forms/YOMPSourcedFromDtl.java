/*
 * Builds the sourcing rule detail form: eight check boxes, a unit-of-measure combo, a scrolling
 * rule editor, two empty panels, four radio buttons, four text fields and two labels, placed in
 * rows 0 to 19 of a two-column grid. Most controls carry an xml:/ name pointing at a
 * SourcingRuleDetail attribute, and the combo and the radio buttons also carry YFCXMLBinding
 * client properties. init creates and places everything before super.init(obj), so all public
 * fields are set during that call. Only the rule editor's scroll pane and the two panels grow
 * vertically.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JScrollPane;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the YOMP Sourced From Dtl screen: the components its behaviour works with.
 */
public class YOMPSourcedFromDtl extends YFCPanel {

	public JCheckBox chkExpandToMinNumShipments;

	public JCheckBox chkIdleAsset;

	public JCheckBox chkIsSmartSourcingAllowed;

	/**
	 * Its xml:/ name points at the ProcureToShipAllowed attribute.
	 */
	public JCheckBox chkReplenishmentReqd;

	public JCheckBox chkSubstitutionAllowed;

	/**
	 * Neither this box nor chkUseNodeCapacity is given an xml:/ name in initComponents.
	 */
	public JCheckBox chkUseDistance;

	public JCheckBox chkUseNodeCapacity;

	public JCheckBox chkWorkOrderCreationAllowed;

	/**
	 * Bound by name to RadiusUOM; its option list is described by the client properties set in
	 * initComponents.
	 */
	public JComboBox cmbRadiusUOM;

	/**
	 * Reachable only through this field; on screen it sits inside an unnamed JScrollPane.
	 */
	public JEditorPane epnRuleEditor;

	public JLabel lblRadius;

	public JLabel lblRadiusUOM;

	public JPanel plnNodeCapacity;

	public JPanel pnlDistance;

	/**
	 * This radio button and the three below it share one name and one group property, and differ
	 * only in their radioValue string.
	 */
	public JRadioButton radAllInventory;

	public JRadioButton radFromSourcing;

	public JRadioButton radFutureInventory;

	public JRadioButton radOnhandOnly;

	public JTextField txtDaysForNodeCapacity;

	public JTextField txtFutureWindow;

	public JTextField txtNodeCapacityPercentage;

	public JTextField txtRadius;

	@Override
	public void init(Object obj) {
		// initComponents must run first so super.init(obj) finds every field assigned; if the
		// calls were reversed, each field would still be null during that call.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkExpandToMinNumShipments = new JCheckBox(getString("Expand_To_Min_Num_Shipments"));
		// Each setName stores an xml:/ path, and the attribute at the end of that path is what the
		// control pairs with; the field name and the attribute need not match, as
		// chkReplenishmentReqd and ProcureToShipAllowed show.
		chkExpandToMinNumShipments.setName("xml:/SourcingRuleDetail@ExpandToMinimizeNumOfShipments");
		chkIdleAsset = new JCheckBox(getString("Idle_Asset"));
		chkIdleAsset.setName("xml:/SourcingRuleDetail@IdleAsset");
		chkIsSmartSourcingAllowed = new JCheckBox(getString("Is_Smart_Sourcing_Allowed"));
		chkIsSmartSourcingAllowed.setName("xml:/SourcingRuleDetail@IsSmartSourcingAllowed");
		chkReplenishmentReqd = new JCheckBox(getString("Replenishment_Reqd"));
		chkReplenishmentReqd.setName("xml:/SourcingRuleDetail@ProcureToShipAllowed");
		chkSubstitutionAllowed = new JCheckBox(getString("Substitution_Allowed"));
		chkSubstitutionAllowed.setName("xml:/SourcingRuleDetail@SubstitutionAllowed");
		chkUseDistance = new JCheckBox(getString("Use_Distance"));
		// chkUseDistance and chkUseNodeCapacity get a label but no name, unlike the other six
		// check boxes.
		chkUseNodeCapacity = new JCheckBox(getString("Use_Node_Capacity"));
		chkWorkOrderCreationAllowed = new JCheckBox(getString("Work_Order_Creation_Allowed"));
		chkWorkOrderCreationAllowed.setName("xml:/SourcingRuleDetail@WorkOrderCreationAllowed");
		cmbRadiusUOM = new JComboBox();
		cmbRadiusUOM.setName("xml:/SourcingRuleDetail@RadiusUOM");
		// The three client properties give the list path under MasterData/DistanceUoms, with Uom
		// as the code attribute and UomDescription as the description attribute; they are plain
		// strings, and nothing here checks them.
		cmbRadiusUOM.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingRuleDetail/MasterData/DistanceUoms@Uom");
		cmbRadiusUOM.putClientProperty("YFCXMLBinding.codeAttribute", "Uom");
		cmbRadiusUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UomDescription");
		// The editor, both labels and both panels get no name, so only their fields identify them.
		epnRuleEditor = new JEditorPane();
		lblRadius = new JLabel(getString("Radius"));
		lblRadiusUOM = new JLabel(getString("Radius_UOM"));
		plnNodeCapacity = new JPanel();
		pnlDistance = new JPanel();
		radAllInventory = new JRadioButton(getString("All_Inventory"));
		// All four radio buttons take the same name, the FutureInventory path, and the same
		// radioGroup, FUTURE_INVENTORY; the radioValue strings are the only property that differs
		// between them.
		radAllInventory.setName("xml:/SourcingRuleDetail@FutureInventory");
		radAllInventory.putClientProperty("YFCXMLBinding.radioValue", "999");
		radAllInventory.putClientProperty("YFCXMLBinding.radioGroup", "FUTURE_INVENTORY");
		radFromSourcing = new JRadioButton(getString("From_Sourcing"));
		radFromSourcing.setName("xml:/SourcingRuleDetail@FutureInventory");
		radFromSourcing.putClientProperty("YFCXMLBinding.radioValue", "-99");
		radFromSourcing.putClientProperty("YFCXMLBinding.radioGroup", "FUTURE_INVENTORY");
		radFutureInventory = new JRadioButton(getString("Future_Inventory"));
		radFutureInventory.setName("xml:/SourcingRuleDetail@FutureInventory");
		radFutureInventory.putClientProperty("YFCXMLBinding.radioValue", "1");
		radFutureInventory.putClientProperty("YFCXMLBinding.radioGroup", "FUTURE_INVENTORY");
		radOnhandOnly = new JRadioButton(getString("Onhand_Only"));
		radOnhandOnly.setName("xml:/SourcingRuleDetail@FutureInventory");
		radOnhandOnly.putClientProperty("YFCXMLBinding.radioValue", "-1");
		radOnhandOnly.putClientProperty("YFCXMLBinding.radioGroup", "FUTURE_INVENTORY");
		// The three text fields map to DaysToConsiderAvailableCapacityPercentage,
		// FutureInventoryWindow and AvailableCapacityPercentage, and no input format is set on
		// them here.
		txtDaysForNodeCapacity = new JTextField();
		txtDaysForNodeCapacity.setName("xml:/SourcingRuleDetail@DaysToConsiderAvailableCapacityPercentage");
		txtFutureWindow = new JTextField();
		txtFutureWindow.setName("xml:/SourcingRuleDetail@FutureInventoryWindow");
		txtNodeCapacityPercentage = new JTextField();
		txtNodeCapacityPercentage.setName("xml:/SourcingRuleDetail@AvailableCapacityPercentage");
		txtRadius = new JTextField();
		txtRadius.setName("xml:/SourcingRuleDetail@Radius");

		// All placement goes through one GridBagLayout; each add gets a fresh GridBagConstraints,
		// so fill, weighty and anchor values from one row never carry over to the next.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// A gridwidth of 2 spans both columns, so full-width rows line up with the
		// label-plus-control rows 8 and 19.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// Insets leave 5 pixels above and at each side and 0 below, so consecutive rows are 5
		// pixels apart.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkExpandToMinNumShipments, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkIdleAsset, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkIsSmartSourcingAllowed, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkReplenishmentReqd, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSubstitutionAllowed, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkUseDistance, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkUseNodeCapacity, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkWorkOrderCreationAllowed, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		// Labels sit in column 0 with no weight and a WEST anchor, keeping their preferred width
		// at the left edge; the paired control in column 1 takes all spare width through weightx
		// 1.0.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblRadiusUOM, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbRadiusUOM, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		// Rows 9, 10 and 11 are the only ones with weighty 1.0, so they share spare height in
		// equal thirds: 300 extra pixels give each 100, while every other row keeps its preferred
		// height.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The editor is wrapped in a scroll pane that is built inline and not kept, so its parent
		// is the pane's viewport rather than this panel.
		this.add(new JScrollPane(epnRuleEditor), gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// plnNodeCapacity and pnlDistance are added empty; nothing here puts components into them.
		this.add(plnNodeCapacity, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlDistance, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The radio buttons get one row each, 12 to 15, in the order their fields are declared.
		this.add(radAllInventory, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radFromSourcing, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radFutureInventory, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radOnhandOnly, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 16;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Rows 16 to 18 hold the three text fields, each spanning both columns with no label
		// beside it.
		this.add(txtDaysForNodeCapacity, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 17;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtFutureWindow, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 18;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtNodeCapacityPercentage, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 19;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Row 19, the last row, pairs lblRadius with txtRadius, which is named for the Radius
		// attribute; the RadiusUOM combo sits eleven rows above, on row 8.
		this.add(lblRadius, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 19;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtRadius, gridBagConstraints);
	}
}
