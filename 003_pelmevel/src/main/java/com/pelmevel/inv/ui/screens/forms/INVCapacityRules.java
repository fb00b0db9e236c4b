/*
 * Builds a two-row form with a spanning check box above a text field for non-working minutes, each
 * named with a path under xml:/RulesList. init creates and lays out both components before it
 * calls the superclass init, so both public fields are set and already on the panel when that call
 * runs.
 */
package com.pelmevel.inv.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * The form of the INV Capacity Rules screen: the components its behaviour works with.
 */
public class INVCapacityRules extends YFCPanel {

	public JCheckBox chkAllowSpanning;

	public JTextField txtSpanNonworkingMins;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkAllowSpanning = new JCheckBox(getString("Allow_Spanning"));
		txtSpanNonworkingMins = new JTextField();
		// Each name has the form xml:/Element@Attribute, so the two inputs point at two different
		// attributes of the same RulesList element.
		chkAllowSpanning.setName("xml:/RulesList@CAPACITY_SLOT_SPANNING_ALLOWED");
		txtSpanNonworkingMins.setName("xml:/RulesList@SPAN_NONWORKING_MINUTES");

		// Both rows span the two grid columns and take all extra width through weightx 1.0. Insets
		// of 5 on top, left and right and 0 below leave a 5-pixel gap between the rows.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkAllowSpanning, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtSpanNonworkingMins, gridBagConstraints);
	}
}
