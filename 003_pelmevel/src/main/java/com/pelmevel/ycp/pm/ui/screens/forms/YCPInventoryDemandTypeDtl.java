/*
 * Builds a one-row form holding a Released radio button, created and placed before the superclass
 * init runs.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JRadioButton;

/**
 * The form of the YCP Inventory Demand Type Dtl screen: the components its behaviour works with.
 */
public class YCPInventoryDemandTypeDtl extends YFCPanel {

	public JRadioButton radReleased;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		radReleased = new JRadioButton(getString("Released"));
		// The name gives the path xml:/InventoryDemandType@CommittedLevel, and the client property
		// stores the string Released under the YFCXMLBinding.radioValue key. The caption comes
		// separately from getString, so changing the caption leaves this stored string unchanged.
		radReleased.setName("xml:/InventoryDemandType@CommittedLevel");
		radReleased.putClientProperty("YFCXMLBinding.radioValue", "Released");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radReleased, gridBagConstraints);
	}
}
