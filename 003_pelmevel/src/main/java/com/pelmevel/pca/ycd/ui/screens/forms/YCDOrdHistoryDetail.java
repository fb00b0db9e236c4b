/*
 * Builds a panel with a Change_Config button above a Wizard_Summary label, neither bound to any
 * attribute name. init creates both before the inherited init runs, so the public fields are
 * non-null during that call.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * The form of the YCD Ord History Detail screen: the components its behaviour works with.
 */
public class YCDOrdHistoryDetail extends YFCPanel {

	/**
	 * This class attaches no listener to this button.
	 */
	public JButton btnChangeConfig;

	public JLabel lblWizardSummary;

	@Override
	public void init(Object obj) {
		// The order matters: running super.init first would leave both fields null during the
		// inherited init.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		btnChangeConfig = new JButton(getString("Change_Config"));
		lblWizardSummary = new JLabel(getString("Wizard_Summary"));

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Row 0 holds the button and row 1 holds the label. Each spans two columns with horizontal
		// fill, weightx 1.0 and a 5-pixel top and side gap.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnChangeConfig, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblWizardSummary, gridBagConstraints);
	}
}
