/*
 * Stacks a calendar panel over a resource-efficiency panel, each across the full width of its own
 * row. init creates and places both before calling the superclass init, so the public fields are
 * null until then.
 */
package com.pelmevel.scw.rp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;

/**
 * The form of the SCW Resource Pool Assign Shifts screen: the components its behaviour works with.
 */
public class SCWResourcePoolAssignShifts extends YFCPanel {

	public JPanel pnlCalendar;

	public JPanel pnlResourceEfficiency;

	@Override
	public void init(Object obj) {
		// super.init is called only after initComponents, so the panels exist and are added before
		// the superclass step runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		pnlCalendar = new JPanel();
		pnlResourceEfficiency = new JPanel();

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		// Each panel has weighty 1.0 and fill BOTH, so the two split spare height evenly: 400
		// spare pixels give each 200. Insets of 5,5,0,5 leave a 5-pixel gap above each panel.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCalendar, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlResourceEfficiency, gridBagConstraints);
	}
}
