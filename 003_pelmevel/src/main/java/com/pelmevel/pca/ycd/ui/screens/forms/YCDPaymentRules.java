/*
 * Builds a rules form with two checkboxes, one for call center and one for store external payment,
 * stacked in one panel and held at the top left by a filler. Each checkbox is named with a
 * RulesList attribute path and carries its own YFCXMLBinding.value client property. init must be
 * called before use; it creates the components, then hands the binding object to the superclass
 * init.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class YCDPaymentRules extends YFCPanel {

	
	public JCheckBox cbCallCenterExtPayment;
	public JCheckBox cbStoreAppExtPayment;
	public JPanel pnlFiller;
	public JPanel pnlMain;
	public JPanel pnlPaymentRule;


	/**
	 * Builds nothing; every component field stays null until init runs.
	 */
	public YCDPaymentRules() {
	}

	/**
	 * Builds the form components before the panel is bound to its data.
	 */
	public void init(Object bindingObject) {
		initComponents();

		super.init(bindingObject);
	}
	/**
	 * pnlMain holds pnlPaymentRule in row 0 and pnlFiller in row 1, and this panel holds pnlMain
	 * with both weights 1.0 so it fills the whole area.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
	     
	    	    pnlMain = new JPanel();
	    	    pnlPaymentRule = new JPanel();
	    	    cbCallCenterExtPayment = new JCheckBox();
	    	    cbStoreAppExtPayment = new JCheckBox();
	    	    pnlFiller = new JPanel();

	    	    setLayout(new GridBagLayout());

	    	    pnlMain.setLayout(new GridBagLayout());

	    	    pnlPaymentRule.setLayout(new GridBagLayout());

	    	    cbCallCenterExtPayment.setText(getString("External_Payment_To_Call_Center_Mode"));
	    	    cbCallCenterExtPayment.setName("xml:/RulesList@CALL_CENTER_EXTERNAL");
	    	    // Each checkbox carries its own binding value string next to its own name; keep
	    	    // the two paired when editing either checkbox.
	    	    cbCallCenterExtPayment.putClientProperty("YFCXMLBinding.value", "3");
	    	    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
	    	    gridBagConstraints1.fill = GridBagConstraints.BOTH;
	    	    gridBagConstraints1.anchor = GridBagConstraints.WEST;
	    	    gridBagConstraints1.weightx = 1.0;
	    	    pnlPaymentRule.add(cbCallCenterExtPayment, gridBagConstraints1);

	    	    cbStoreAppExtPayment.setText(getString("External_Payment_To_Store_Mode"));
	    	    cbStoreAppExtPayment.setName("xml:/RulesList@STORE_EXTERNAL");
	    	    cbStoreAppExtPayment.putClientProperty("YFCXMLBinding.value", "1");
	    	    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
	    	    gridBagConstraints2.gridx = 0;
	    	    gridBagConstraints2.gridy = 1;
	    	    gridBagConstraints2.fill = GridBagConstraints.BOTH;
	    	    gridBagConstraints2.anchor = GridBagConstraints.WEST;
	    	    gridBagConstraints2.weightx = 1.0;
	    	    pnlPaymentRule.add(cbStoreAppExtPayment, gridBagConstraints2);

	    	    // With no weights, pnlPaymentRule keeps its preferred size and sits at the west of
	    	    // its cell, with 17 pixels of side inset and 5 above and below.
	    	    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
	    	    gridBagConstraints3.fill = GridBagConstraints.BOTH;
	    	    gridBagConstraints3.anchor = GridBagConstraints.WEST;
	    	    gridBagConstraints3.insets = new Insets(5, 17, 5, 17);
	    	    pnlMain.add(pnlPaymentRule, gridBagConstraints3);

	    	    pnlFiller.setLayout(new GridBagLayout());

	    	    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
	    	    gridBagConstraints5.gridx = 0;
	    	    gridBagConstraints5.gridy = 1;
	    	    // Both weights 1.0 let the filler take all spare space, pushing the checkboxes to
	    	    // the top.
	    	    gridBagConstraints5.fill = GridBagConstraints.BOTH;
	    	    gridBagConstraints5.weightx = 1.0;
	    	    gridBagConstraints5.weighty = 1.0;
	    	    pnlMain.add(pnlFiller, gridBagConstraints5);

	    	    GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
	    	    gridBagConstraints9.fill = GridBagConstraints.BOTH;
	    	    gridBagConstraints9.weightx = 1.0;
	    	    gridBagConstraints9.weighty = 1.0;
	    	    add(pnlMain, gridBagConstraints9);

	    	
	    

	    }
}
