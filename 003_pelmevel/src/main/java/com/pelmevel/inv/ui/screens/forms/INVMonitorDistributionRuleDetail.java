/*
 * Stacks two empty subscription panels, with the group level above the node level, so that
 * together they fill the whole form. init builds and adds both panels before it calls the
 * superclass init, so both public panels exist and are already on this panel when that call runs.
 */
package com.pelmevel.inv.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;

/**
 * The form of the INV Monitor Distribution Rule Detail screen: the components its behaviour works with.
 */
public class INVMonitorDistributionRuleDetail extends YFCPanel {

	public JPanel pnlGroupLevelSubscription;

	public JPanel pnlNodeLevelSubscription;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		pnlGroupLevelSubscription = new JPanel();
		pnlNodeLevelSubscription = new JPanel();

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// Both panels have weighty 1.0, so extra height is split equally between them, and fill
		// BOTH stretches each one in width and in height.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlGroupLevelSubscription, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlNodeLevelSubscription, gridBagConstraints);
	}
}
