/*
 * Shows one text field across the panel's full width, named with the RulesList attribute path
 * YCD_ALERT_POLING_INTERVAL.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JTextField;

/**
 * The form of the YCD Alert Notification Rules screen: the components its behaviour works with.
 */
public class YCDAlertNotificationRules extends YFCPanel {

	public JTextField txtIntervalInput;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		txtIntervalInput = new JTextField();
		// The component name carries the RulesList attribute path, and this class never reads it
		// back. Changing it therefore only matters to code elsewhere that uses the name.
		txtIntervalInput.setName("xml:/RulesList@YCD_ALERT_POLING_INTERVAL");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtIntervalInput, gridBagConstraints);
	}
}
