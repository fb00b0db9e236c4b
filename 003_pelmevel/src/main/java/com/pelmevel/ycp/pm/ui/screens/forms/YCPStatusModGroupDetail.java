/*
 * Builds the status modification group form by creating two panels and a text field and stacking
 * the three in a single GridBagLayout column. Of the three, only the text field gets a name, the
 * path of the StatusModGroupId attribute. The fields stay null until init runs.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of the YCP Status Mod Group Detail screen: the components its behaviour works with.
 */
public class YCPStatusModGroupDetail extends YFCPanel {

	public JPanel pnlModificationRules;

	public JPanel pnlSubscribedModTypes;

	public JTextField txtStatusModGroupID;

	@Override
	public void init(Object obj) {
		// The components are created first, so the fields are already set when super.init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		pnlModificationRules = new JPanel();
		pnlSubscribedModTypes = new JPanel();
		txtStatusModGroupID = new JTextField();
		txtStatusModGroupID.setName("xml:/StatusModGroup@StatusModGroupId");

		// Every row spans two grid columns, stretches to the panel's width, and has 5-pixel insets
		// above, left and right with none below.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		// Both panels have weighty 1.0 and fill BOTH, so they share spare height equally, while
		// the text field in row 2 has no vertical weight and keeps its preferred height.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlModificationRules, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSubscribedModTypes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtStatusModGroupID, gridBagConstraints);
	}
}
