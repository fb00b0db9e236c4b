/*
 * Shows two check boxes in rows 0 and 1, each spanning both grid columns and stretching across the
 * width. Each box takes its label from getString and an xml:/ name for a RulesList attribute,
 * ENABLE_DRAFT_ORDER_PMNT_PROCESSING or IGNORE_CHARGE_ON_DRAFT. Both boxes are built before
 * super.init(obj) runs.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;

/**
 * The form of the YOMP Payment Processing Rules screen: the components its behaviour works with.
 */
public class YOMPPaymentProcessingRules extends YFCPanel {

	public JCheckBox chkEnableDraftOrderProcessing;

	public JCheckBox chkIgnoreChargeDraftOrder;

	@Override
	public void init(Object obj) {
		// The fields must exist before super.init(obj) runs, and they stay null until
		// initComponents assigns them.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkEnableDraftOrderProcessing = new JCheckBox(getString("Enable_Draft_Order_Processing"));
		chkEnableDraftOrderProcessing.setName("xml:/RulesList@ENABLE_DRAFT_ORDER_PMNT_PROCESSING");
		chkIgnoreChargeDraftOrder = new JCheckBox(getString("Ignore_Charge_Draft_Order"));
		chkIgnoreChargeDraftOrder.setName("xml:/RulesList@IGNORE_CHARGE_ON_DRAFT");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// No component has a weighty value, so no row gets spare height; both rows keep their
		// preferred height and sit together as a centred block.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkEnableDraftOrderProcessing, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkIgnoreChargeDraftOrder, gridBagConstraints);
	}
}
