/*
 * Builds a form panel on a four-row grid. The API Security label and button sit on the first row,
 * and the Platform label spans both columns on the second. Two panels below share the extra space.
 * init creates and places every component before handing over to the superclass init.
 */
package com.pelmevel.ycp.sm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The form of the YCP User Group Detail screen: the components its behaviour works with.
 */
public class YCPUserGroupDetail extends YFCPanel {

	public JButton btnAPISecurity;

	public JLabel lblAPISecurity;

	public JLabel lblPlatform;

	public JPanel pnlPermissionFiller;

	public JPanel pnlPermissions;

	@Override
	public void init(Object obj) {
		// Runs before super.init, so the fields and the layout already exist when that call is
		// made.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// The button and its label both take their text from the API_Security key.
		btnAPISecurity = new JButton(getString("API_Security"));
		lblAPISecurity = new JLabel(getString("API_Security"));
		lblPlatform = new JLabel(getString("Platform"));
		pnlPermissionFiller = new JPanel();
		pnlPermissions = new JPanel();

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Anchored west and not filled, the label keeps its preferred width at the left of column
		// 0.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblAPISecurity, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Horizontal fill with weightx 1.0 lets the button widen along with the panel.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnAPISecurity, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblPlatform, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// This panel and pnlPermissions both have weighty 1.0, so extra height is split equally
		// between them.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlPermissionFiller, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlPermissions, gridBagConstraints);
	}
}
