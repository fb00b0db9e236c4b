/*
 * Builds the Device Sub Type Dtl form: a device type combo, a bottom panel, then a subtype text
 * field, in one column. The two inputs are named by XML paths to the DeviceType and DeviceSubType
 * attributes of the DeviceSubType element. init builds the components before the superclass init
 * runs.
 */
package com.pelmevel.ycp.device.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of the YCP Device Sub Type Dtl screen: the components its behaviour works with.
 */
public class YCPDeviceSubTypeDtl extends YFCPanel {

	public JComboBox cmbDeviceType;

	public JPanel pnlBottom;

	public JTextField txtDeviceSubType;

	@Override
	public void init(Object obj) {
		// Done first so the components exist when the superclass init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cmbDeviceType = new JComboBox();
		pnlBottom = new JPanel();
		txtDeviceSubType = new JTextField();
		cmbDeviceType.setName("xml:/DeviceSubType@DeviceType");
		txtDeviceSubType.setName("xml:/DeviceSubType@DeviceSubType");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbDeviceType, gridBagConstraints);
		// The bottom panel goes in row 1, between the combo in row 0 and the text field in row 2,
		// not below both.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// With weighty 1.0 and BOTH fill it is the only component that takes extra height, so the
		// subtype field is pushed down to the bottom edge.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlBottom, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtDeviceSubType, gridBagConstraints);
	}
}
