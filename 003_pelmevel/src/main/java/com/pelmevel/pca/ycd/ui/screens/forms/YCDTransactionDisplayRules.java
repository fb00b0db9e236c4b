/*
 * Builds a settings form with a heading label and three radio buttons, all bound to the rule
 * YCD_USE_TRANSACTIONAL_QUANTITY through their component names and client properties, with the
 * values Y, N and H. In init, initComponents runs before super.init, so every public field exists
 * by the time the inherited init receives the data. The layout nests three GridBagLayout
 * containers. pnlTransactionRule holds the label and the radios in a single column, pnlMain stacks
 * that panel above a filler, and the form stretches pnlMain over all of its space.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

@SuppressWarnings("serial")
public class YCDTransactionDisplayRules extends YFCPanel {
	// Variables declaration - do not modify
	public javax.swing.ButtonGroup btnGrpUOMDisplay;
	/**
	 * Every widget field stays null until init calls initComponents, so nothing may touch these
	 * fields before init.
	 */
	public javax.swing.JLabel lblTransactionalDisplay;
	public javax.swing.JPanel pnlFiller;
	public javax.swing.JPanel pnlMain;
	public javax.swing.JPanel pnlTransactionRule;
	public javax.swing.JRadioButton radHideUOM;
	public javax.swing.JRadioButton radUseInventory;
	public javax.swing.JRadioButton radUseOrdering;

	// End of variables declaration

	@Override
	public void init(Object data) {
		// The components are built first, so they are non-null by the time super.init sees the
		// data.
		initComponents();
		super.init(data);
	}

	/**
	 * This method is called from init to initialize the form.
	 */
	private void initComponents() {
		this.btnGrpUOMDisplay = new javax.swing.ButtonGroup();
		this.pnlMain = new javax.swing.JPanel();
		this.pnlTransactionRule = new javax.swing.JPanel();
		this.lblTransactionalDisplay = new javax.swing.JLabel();
		this.radUseOrdering = new javax.swing.JRadioButton();
		this.radUseInventory = new javax.swing.JRadioButton();
		this.radHideUOM = new javax.swing.JRadioButton();
		this.pnlFiller = new javax.swing.JPanel();

		setLayout(new java.awt.GridBagLayout());

		this.pnlMain.setLayout(new java.awt.GridBagLayout());

		this.pnlTransactionRule.setLayout(new java.awt.GridBagLayout());

		this.pnlTransactionRule.setAlignmentX(1.0F);
		this.lblTransactionalDisplay.setText(getString("Display_Ordering_Quantity_UOM"));
		this.lblTransactionalDisplay.setAlignmentY(0.0F);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// A fill of 1 is GridBagConstraints.BOTH and an anchor of 17 is WEST; weightx 1 gives the
		// label's cell the spare width of the column.
		gridBagConstraints.fill = 1;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0D;
		this.pnlTransactionRule.add(this.lblTransactionalDisplay, gridBagConstraints);

		this.radUseOrdering.setText(getString("Use_Ordering_UOM"));
		// Adding each radio to btnGrpUOMDisplay makes the selection exclusive, so choosing one
		// radio clears the other two.
		this.btnGrpUOMDisplay.add(this.radUseOrdering);
		// All three radios carry this same name and the same radioGroup property, so radioValue is
		// the only thing that tells them apart: Y here, N for radUseInventory and H for
		// radHideUOM.
		this.radUseOrdering.setName("xml:/RulesList@YCD_USE_TRANSACTIONAL_QUANTITY");
		this.radUseOrdering.putClientProperty("YFCXMLBinding.radioValue", "Y");
		this.radUseOrdering.putClientProperty("YFCXMLBinding.radioGroup", "USE_TRANSACTIONAL_QUANTITY");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0D;
		// The 10-pixel left inset indents each radio under the heading label; the radios fill rows
		// 1 to 3 below the label in row 0.
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		this.pnlTransactionRule.add(this.radUseOrdering, gridBagConstraints);

		this.radUseInventory.setText(getString("Use_Inventory_UOM"));
		this.btnGrpUOMDisplay.add(this.radUseInventory);
		this.radUseInventory.setName("xml:/RulesList@YCD_USE_TRANSACTIONAL_QUANTITY");
		this.radUseInventory.putClientProperty("YFCXMLBinding.radioValue", "N");
		this.radUseInventory.putClientProperty("YFCXMLBinding.radioGroup", "USE_TRANSACTIONAL_QUANTITY");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		this.pnlTransactionRule.add(this.radUseInventory, gridBagConstraints);

		this.radHideUOM.setText(getString("HIDE_UOM"));
		this.btnGrpUOMDisplay.add(this.radHideUOM);
		this.radHideUOM.setName("xml:/RulesList@YCD_USE_TRANSACTIONAL_QUANTITY");
		this.radHideUOM.putClientProperty("YFCXMLBinding.radioValue", "H");
		this.radHideUOM.putClientProperty("YFCXMLBinding.radioGroup", "USE_TRANSACTIONAL_QUANTITY");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		this.pnlTransactionRule.add(this.radHideUOM, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		// With no gridx or gridy set, RELATIVE puts pnlTransactionRule in the first cell of
		// pnlMain; an anchor of 13 is EAST, and the 17-pixel side insets leave a margin around the
		// group.
		gridBagConstraints.fill = 1;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		gridBagConstraints.anchor = 13;
		this.pnlMain.add(this.pnlTransactionRule, gridBagConstraints);

		this.pnlFiller.setLayout(new java.awt.GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		// The filler sits in row 1 below the rule group, and its weights of 1 absorb pnlMain's
		// spare space, so the group stays at the top instead of drifting to the centre.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		this.pnlMain.add(this.pnlFiller, gridBagConstraints);
		// pnlMain has weights of 1 and fills in both directions, so it grows and shrinks with the
		// form.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		add(this.pnlMain, gridBagConstraints);
	}
}
