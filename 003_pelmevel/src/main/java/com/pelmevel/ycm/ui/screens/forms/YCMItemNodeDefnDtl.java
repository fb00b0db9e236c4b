/*
 * Lays out the node-level settings of one item: a completion checkbox, a labelled node lookup, an
 * empty classification-defaults panel, two safety factor radio buttons, and text fields for
 * description, picking type, storage type, velocity code and the safety factor percentage and
 * quantity. Named components carry xml: paths under ItemNodeDefn; the description path reaches
 * into Item/PrimaryInformation. init builds everything, stacks it in eleven rows, then calls the
 * inherited init.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the YCM Item Node Defn Dtl screen: the components its behaviour works with.
 */
public class YCMItemNodeDefnDtl extends YFCPanel {

	public JCheckBox chkItemOperationalConfigComplete;

	public JLabel lblNode;

	public YCPLookupField lkpNode;

	public JPanel pnlItemNodeClassificationDefaults;

	public JRadioButton radOnhandSafetyFactorPct;

	public JRadioButton radOnhandSafetyFactorQty;

	public JTextField txtDescription;

	public JTextField txtItemPickingType;

	public JTextField txtItemStorageType;

	public JTextField txtItemVelocityCode;

	public JTextField txtOnhandSafetyFactorPct;

	public JTextField txtOnhandSafetyFactorQty;

	/**
	 * initComponents comes first, so every public field is set and added before super.init(obj)
	 * runs. In the reverse order, the inherited init would meet null fields and an empty panel.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Creates every component before adding any. It then places each one with a new
	 * GridBagConstraints, so no setting from one row, such as weighty, carries into the next.
	 */
	private void initComponents() {
		chkItemOperationalConfigComplete = new JCheckBox(getString("Item_Operational_Config_Complete"));
		chkItemOperationalConfigComplete.setName("xml:/ItemNodeDefn@OperationalConfigurationComplete");
		// lblNode is the only label in this form. Every other component is placed without a label
		// beside it.
		lblNode = new JLabel(getString("Node"));
		lkpNode = new YCPLookupField();
		lkpNode.setName("xml:/ItemNodeDefn@Node");
		// Created empty with JPanel's default layout; this method puts nothing into it.
		pnlItemNodeClassificationDefaults = new JPanel();
		// The two radios get text only and carry no xml: name. The bound values live in
		// txtOnhandSafetyFactorPct and txtOnhandSafetyFactorQty, on OnhandSafetyFactorPercentage
		// and OnhandSafetyFactorQuantity.
		radOnhandSafetyFactorPct = new JRadioButton(getString("Onhand_Safety_Factor_Pct"));
		radOnhandSafetyFactorQty = new JRadioButton(getString("Onhand_Safety_Factor_Qty"));
		txtDescription = new JTextField();
		// This path goes one level deeper than the others,
		// ItemNodeDefn/Item/PrimaryInformation@Description. Every other named component here sits
		// directly on ItemNodeDefn.
		txtDescription.setName("xml:/ItemNodeDefn/Item/PrimaryInformation@Description");
		txtItemPickingType = new JTextField();
		txtItemPickingType.setName("xml:/ItemNodeDefn@PickingType");
		txtItemStorageType = new JTextField();
		txtItemStorageType.setName("xml:/ItemNodeDefn@StorageType");
		txtItemVelocityCode = new JTextField();
		txtItemVelocityCode.setName("xml:/ItemNodeDefn@VelocityCode");
		txtOnhandSafetyFactorPct = new JTextField();
		txtOnhandSafetyFactorPct.setName("xml:/ItemNodeDefn@OnhandSafetyFactorPercentage");
		txtOnhandSafetyFactorQty = new JTextField();
		txtOnhandSafetyFactorQty.setName("xml:/ItemNodeDefn@OnhandSafetyFactorQuantity");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkItemOperationalConfigComplete, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// Row 1 is the only row split into two cells: the label in column 0 at its preferred size,
		// anchored WEST, and the lookup in column 1 taking the spare width. Every other row spans
		// both columns with gridwidth 2.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		// The classification-defaults panel is the only row with weighty, so all spare height goes
		// to row 2 and rows 3 to 10 are pushed down. For example, with 120 spare pixels this panel
		// grows by 120 and the text fields end up at the bottom of the form.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlItemNodeClassificationDefaults, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The two radios take rows 3 and 4, away from txtOnhandSafetyFactorPct and
		// txtOnhandSafetyFactorQty, which come last in rows 9 and 10 in the same
		// percentage-then-quantity order.
		this.add(radOnhandSafetyFactorPct, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radOnhandSafetyFactorQty, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtDescription, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtItemPickingType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtItemStorageType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtItemVelocityCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Rows 9 and 10 close the form. Adding a field after them needs gridy 11 or higher;
		// reusing 9 or 10 would put two components in one cell.
		this.add(txtOnhandSafetyFactorPct, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtOnhandSafetyFactorQty, gridBagConstraints);
	}
}
