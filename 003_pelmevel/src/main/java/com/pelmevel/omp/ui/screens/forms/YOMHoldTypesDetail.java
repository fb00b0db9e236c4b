/*
 * Builds a form of two empty panels stacked in a GridBagLayout. They are created in init before
 * its argument reaches the superclass's init, and the public fields stay null until then.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;

/**
 * The form of the YOM Hold Types Detail screen: the components its behaviour works with.
 */
public class YOMHoldTypesDetail extends YFCPanel {

	public JPanel pnlOrderHoldTypes;

	public JPanel pnlOrderLineHoldTypes;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		pnlOrderHoldTypes = new JPanel();
		pnlOrderLineHoldTypes = new JPanel();

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		// Both panels fill both ways with weightx and weighty 1.0, so each takes the full width
		// and they share the spare height equally: 160 extra pixels give each one 80.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlOrderHoldTypes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlOrderLineHoldTypes, gridBagConstraints);
	}
}
