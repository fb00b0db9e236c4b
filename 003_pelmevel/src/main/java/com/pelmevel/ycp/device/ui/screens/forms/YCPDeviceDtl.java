/*
 * Builds the Device Dtl form: a device type combo, a device subtype lookup and a panel for
 * additional attributes, stacked in one column. Each input is named by an XML path into the Device
 * element, one for DeviceType and one for DeviceSubType. init builds the components before it
 * calls the superclass init, so they already exist when that runs.
 */
package com.pelmevel.ycp.device.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The form of the YCP Device Dtl screen: the components its behaviour works with.
 */
public class YCPDeviceDtl extends YFCPanel {

	public JComboBox cmbDeviceType;

	public YCPLookupField lkpDeviceSubType;

	public JPanel pnlAddAttr;

	@Override
	public void init(Object obj) {
		// Must come first: the superclass init then gets a panel that already has its components
		// added.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cmbDeviceType = new JComboBox();
		lkpDeviceSubType = new YCPLookupField();
		pnlAddAttr = new JPanel();
		// The names are XML paths to the DeviceType and DeviceSubType attributes of Device.
		cmbDeviceType.setName("xml:/Device@DeviceType");
		lkpDeviceSubType.setName("xml:/Device@DeviceSubType");

		// All three components sit in column 0 and span two columns, in rows 0 to 2 from top to
		// bottom, with 5-pixel gaps on top, left and right.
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
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpDeviceSubType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		// Only the attribute panel has vertical weight and BOTH fill, so it takes all extra
		// height; the two inputs above keep their preferred height and only stretch sideways.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlAddAttr, gridBagConstraints);
	}
}
