/*
 * Builds a form with one button and two empty panels stacked in a single-column GridBagLayout.
 * init creates and places them before passing its argument to the superclass's init, and the
 * public fields stay null until then.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The form of the OMP Outbound Constraints Details screen: the components its behaviour works with.
 */
public class OMPOutboundConstraintsDetails extends YFCPanel {

	public JButton btnRegionUsage;

	public JPanel pnlDoNotMix;

	public JPanel pnlEspTerms;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		btnRegionUsage = new JButton(getString("Region_Usage"));
		pnlDoNotMix = new JPanel();
		pnlEspTerms = new JPanel();

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnRegionUsage, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		// Both panels use BOTH fill and weighty 1.0, so they split the spare height equally: 200
		// extra pixels give each one 100. The button in row 0 keeps its preferred height but
		// stretches across the width.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlDoNotMix, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlEspTerms, gridBagConstraints);
	}
}
