/*
 * Builds a panel holding a single button that spans the top row and stretches with the panel's
 * width. init creates and places the button first, then calls the inherited init.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;

/**
 * The form of the YCM Additional Capacity screen: the components its behaviour works with.
 */
public class YCMAdditionalCapacity extends YFCPanel {

	public JButton btnRegionSchemaUsageDetails;

	/**
	 * initComponents must run before super.init(obj). Otherwise btnRegionSchemaUsageDetails is
	 * still null and the panel has no children while the inherited init runs.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		btnRegionSchemaUsageDetails = new JButton(getString("Region_Schema_Usage_Details"));

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnRegionSchemaUsageDetails, gridBagConstraints);
	}
}
