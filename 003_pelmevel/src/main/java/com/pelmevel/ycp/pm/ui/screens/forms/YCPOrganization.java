/*
 * Builds an organization form with a label and a combo on the first row, then a roles combo and a
 * colony id text field, each spanning both columns below. The init override creates, names and
 * lays out every component before passing obj to the superclass init.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The form of the YCP Organization screen: the components its behaviour works with.
 */
public class YCPOrganization extends YFCPanel {

	public JComboBox cmbAssignedColonyId;

	public JComboBox cmbRoles;

	public JLabel lblAssignedColonyId;

	public JTextField txtAssignedColonyId;

	@Override
	public void init(Object obj) {
		// Building comes first, so every public field is non-null and already on the panel when
		// the superclass init receives obj.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cmbAssignedColonyId = new JComboBox();
		cmbRoles = new JComboBox();
		lblAssignedColonyId = new JLabel(getString("Assigned_Colony_Id"));
		txtAssignedColonyId = new JTextField();
		// The combo and the text field carry two attributes of the same Organization element: the
		// combo the query type, the text field the value itself.
		cmbAssignedColonyId.setName("xml:/Organization@AssignedColonyIdQryType");
		txtAssignedColonyId.setName("xml:/Organization@AssignedColonyId");
		cmbRoles.setName("xml:/Organization/OrgRoleList/OrgRole@RoleKey");

		// Column 0 keeps the label at its preferred width, anchored west; column 1 stretches
		// because its combo has weightx 1.0, so extra width goes to the input.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblAssignedColonyId, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbAssignedColonyId, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbRoles, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtAssignedColonyId, gridBagConstraints);
	}
}
