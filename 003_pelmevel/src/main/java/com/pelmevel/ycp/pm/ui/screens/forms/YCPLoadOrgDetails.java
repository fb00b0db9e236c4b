/*
 * Builds a form of one labelled lookup field, named for the OrganizationCode attribute of a
 * Platform element, with the label and the field side by side in a single GridBagLayout row; both
 * exist before the inherited init runs with obj.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;

/**
 * The form of the YCP Load Org Details screen: the components its behaviour works with.
 */
public class YCPLoadOrgDetails extends YFCPanel {

	public JLabel lblOrganization;

	public YCPLookupField lkpOrganization;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lblOrganization = new JLabel(getString("Organization"));
		lkpOrganization = new YCPLookupField();
		lkpOrganization.setName("xml:/Platform@OrganizationCode");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		// Only the field has a weightx, so the label keeps its natural width in column 0, anchored
		// west, and the field in column 1 takes all the spare width: in a panel 300 px wider than
		// needed, the field grows by 300 px.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpOrganization, gridBagConstraints);
	}
}
