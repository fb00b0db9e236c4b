/*
 * Builds a form with demand-type and supply-type captions stacked above a JPanel, pnlCheckBoxes,
 * which gets no children in this class. init creates and places all three before calling the
 * superclass init. None of the three components is given a name, so none carries an xml path.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The form of the YCP Inventory Considerations Setup screen: the components its behaviour works with.
 */
public class YCPInventoryConsiderationsSetup extends YFCPanel {

	public JLabel lblDemandType;

	public JLabel lblSupplyType;

	public JPanel pnlCheckBoxes;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// Both captions take their text from getString with a key. Each spans the full width on
		// its own row, not beside an input.
		lblDemandType = new JLabel(getString("Demand_Type"));
		lblSupplyType = new JLabel(getString("Supply_Type"));
		pnlCheckBoxes = new JPanel();

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblDemandType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblSupplyType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		// The panel is the only component with vertical weight, so all extra height goes to row 2
		// and the two captions stay at the top.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCheckBoxes, gridBagConstraints);
	}
}
