/*
 * Builds the form for adding an associated item: one text field, named by the xml path of the Item
 * OrganizationCode attribute under Association, spanning both grid columns.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JTextField;

/**
 * The form of the YCM Add Associated Item screen: the components its behaviour works with.
 */
public class YCMAddAssociatedItem extends YFCPanel {

	public JTextField txtOrganizationCode;

	@Override
	public void init(Object obj) {
		// The field is built before super.init, so it exists when the base panel's init runs with
		// obj.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		txtOrganizationCode = new JTextField();
		txtOrganizationCode.setName("xml:/Association/Item@OrganizationCode");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// Fills the width only, with five-pixel gaps above and at the sides.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtOrganizationCode, gridBagConstraints);
	}
}
