/*
 * Builds a form of four empty containers, three panels and a tabbed pane, stacked top to bottom in
 * one column of a GridBagLayout and exposed as public fields for the screen's behaviour to fill.
 * init creates and lays them out before it hands obj to the inherited init, so they are in place
 * when that runs.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The form of the YCP Inventory Supply Demand Console screen: the components its behaviour works with.
 */
public class YCPInventorySupplyDemandConsole extends YFCPanel {

	/**
	 * Created empty; this form puts nothing into the three panels or the tabbed pane, it only
	 * sizes and places them.
	 */
	public JPanel pnlDemandType;

	public JPanel pnlInventoryConsiderations;

	public JPanel pnlSupplyType;

	public JTabbedPane tbpSupplyDemandPane;

	@Override
	public void init(Object obj) {
		// Has to stay ahead of super.init: every public field is null until initComponents assigns
		// it, so swapping the two calls would let the inherited init run before any component
		// exists.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		pnlDemandType = new JPanel();
		pnlInventoryConsiderations = new JPanel();
		pnlSupplyType = new JPanel();
		tbpSupplyDemandPane = new JTabbedPane();

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		// All four rows use fill BOTH with weightx and weighty of 1.0, so they share the panel's
		// spare size equally: 400 px of extra height makes each row 100 px taller. The insets
		// leave 5 px above, left and right and none below, so neighbouring rows are 5 px apart.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlDemandType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlInventoryConsiderations, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSupplyType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(tbpSupplyDemandPane, gridBagConstraints);
	}
}
