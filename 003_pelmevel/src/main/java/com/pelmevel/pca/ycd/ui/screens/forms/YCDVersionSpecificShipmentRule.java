/*
 * Stacks two labels, the Warning_Icon text and the Warning_Message text, in rows 0 and 1 across
 * the panel's full width. init builds and places them before calling the superclass init.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;

/**
 * The form of the YCD Version Specific Shipment Rule screen: the components its behaviour works with.
 */
public class YCDVersionSpecificShipmentRule extends YFCPanel {

	public JLabel lblWarningIcon;

	public JLabel lblWarningMessage;

	@Override
	public void init(Object obj) {
		// The labels are created and added before super.init, so the superclass step runs on a
		// filled panel rather than on null fields.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lblWarningIcon = new JLabel(getString("Warning_Icon"));
		lblWarningMessage = new JLabel(getString("Warning_Message"));

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Neither label has a vertical weight, so GridBagLayout leaves spare height outside the
		// grid and centres both rows vertically. weightx 1.0 with horizontal fill stretches each
		// label to the panel width minus the 5-pixel side insets.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblWarningIcon, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblWarningMessage, gridBagConstraints);
	}
}
