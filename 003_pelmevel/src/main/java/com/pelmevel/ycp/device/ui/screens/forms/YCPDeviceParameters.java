/*
 * Builds the Device Parameters form: one text field for a parameter value, named by the XML path
 * to the Value attribute of Attribute and stretched across the panel width.
 */
package com.pelmevel.ycp.device.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JTextField;

/**
 * The form of the YCP Device Parameters screen: the components its behaviour works with.
 */
public class YCPDeviceParameters extends YFCPanel {

	public JTextField txtParameterValue;

	@Override
	public void init(Object obj) {
		// Creates the field before the superclass init runs, so it is in place then.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		txtParameterValue = new JTextField();
		txtParameterValue.setName("xml:/Attribute@Value");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtParameterValue, gridBagConstraints);
	}
}
