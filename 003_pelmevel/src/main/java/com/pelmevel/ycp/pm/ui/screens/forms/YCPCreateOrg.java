/*
 * Builds the organization creation form: four checkboxes, one label and four lookup fields, all
 * created and named in init before the superclass's init runs. Each name is an xml:/Organization
 * path; three of them point into the Node child element and the rest at Organization itself. In
 * the GridBagLayout every component takes a full-width row of its own, except the assigned colony
 * id row, which splits into the label in column 0 and its lookup field in column 1.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * The form of the YCP Create Org screen: the components its behaviour works with.
 */
public class YCPCreateOrg extends YFCPanel {

	public JCheckBox chkFullfilmentNode;

	public JCheckBox chkOrgIsEnterprise;

	public JCheckBox chkOrgisSeller;

	public JCheckBox chkOrgisYard;

	/**
	 * The only label on the form; it stands beside lkpAssignedColonyId, while the other three
	 * lookups get no label here.
	 */
	public JLabel lblAssignedColonyId;

	public YCPLookupField lkpAssignedColonyId;

	public YCPLookupField lkpNodeType;

	public YCPLookupField lkpParentOrganization;

	public YCPLookupField lkpPrimaryEnterprise;

	@Override
	public void init(Object obj) {
		// Components are created before super.init so the fields are set and named by the time the
		// parent's init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkFullfilmentNode = new JCheckBox(getString("Fullfilment_Node"));
		chkOrgIsEnterprise = new JCheckBox(getString("Org_Is_Enterprise"));
		chkOrgisSeller = new JCheckBox(getString("Orgis_Seller"));
		chkOrgisYard = new JCheckBox(getString("Orgis_Yard"));
		lblAssignedColonyId = new JLabel(getString("Assigned_Colony_Id"));
		lkpAssignedColonyId = new YCPLookupField();
		lkpNodeType = new YCPLookupField();
		lkpParentOrganization = new YCPLookupField();
		lkpPrimaryEnterprise = new YCPLookupField();
		// Paths with /Node address attributes of the Organization's Node child element, so
		// IsFulfillmentNode, IsYard and NodeType sit there and not on Organization.
		chkFullfilmentNode.setName("xml:/Organization/Node@IsFulfillmentNode");
		chkOrgIsEnterprise.setName("xml:/Organization@IsEnterprise");
		chkOrgisSeller.setName("xml:/Organization@IsSeller");
		chkOrgisYard.setName("xml:/Organization/Node@IsYard");
		lkpAssignedColonyId.setName("xml:/Organization@AssignedColonyId");
		lkpNodeType.setName("xml:/Organization/Node@NodeType");
		lkpParentOrganization.setName("xml:/Organization@ParentOrganizationCode");
		lkpPrimaryEnterprise.setName("xml:/Organization@PrimaryEnterpriseKey");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Rows 0 to 3 and 5 to 7 share one set of constraints: gridx 0, gridwidth 2, horizontal
		// fill, weightx 1.0 and insets of 5 at top, left and right and 0 at the bottom.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkFullfilmentNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkOrgIsEnterprise, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkOrgisSeller, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkOrgisYard, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		// The label sets no gridwidth, fill or weight, so in row 4 it keeps its preferred width in
		// column 0 and, anchored WEST, sits at the cell's left edge.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblAssignedColonyId, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		// Beside the label in column 1, the lookup alone takes the row's extra width through
		// weightx 1.0 and horizontal fill.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpAssignedColonyId, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpNodeType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpParentOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Row 7 is the last; no row sets weighty, so extra height is left outside the rows.
		this.add(lkpPrimaryEnterprise, gridBagConstraints);
	}
}
