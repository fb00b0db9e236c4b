/*
 * Places two buttons, captioned through getString lookups, in two stacked full-width rows. Neither
 * button gets a component name or client properties. Other code reaches them only through the
 * public fields, once init has built them.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;

/**
 * The form of the YCD Cntry State Display Rule screen: the components its behaviour works with.
 */
public class YCDCntryStateDisplayRule extends YFCPanel {

	public JButton btnSchemaDetails;

	public JButton btnSchemaDetails1;

	@Override
	public void init(Object obj) {
		// initComponents runs before super.init(obj), so both button fields are set during the
		// parent's initialisation.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		btnSchemaDetails = new JButton(getString("Schema_Details"));
		btnSchemaDetails1 = new JButton(getString("Schema_Details_1"));

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// gridwidth 2 makes each button span two columns, even though no component here sits in
		// column 1 alone.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnSchemaDetails, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnSchemaDetails1, gridBagConstraints);
	}
}
