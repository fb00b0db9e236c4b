/*
 * Stacks an organization lookup field above a ship-node lookup field. Each is named with an
 * attribute path under xml:/ApplicationTree. init creates, names and places both before calling
 * the superclass init, so the public fields are null until then.
 */
package com.pelmevel.scw.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * The form of the SCW Node Context Dialog screen: the components its behaviour works with.
 */
public class SCWNodeContextDialog extends YFCPanel {

	public YCPLookupField lkpOrganization;

	public YCPLookupField lkpShipnode;

	@Override
	public void init(Object obj) {
		// super.init follows initComponents, so both lookup fields already carry their names when
		// it runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lkpOrganization = new YCPLookupField();
		lkpShipnode = new YCPLookupField();
		// The names are set after both fields are constructed and before they are added.
		// OrganizationCode goes to the organization field and ShipNode to the ship-node field.
		lkpOrganization.setName("xml:/ApplicationTree@OrganizationCode");
		lkpShipnode.setName("xml:/ApplicationTree@ShipNode");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		// Each lookup field gets its own full-width row and stretches horizontally but not
		// vertically, so spare height stays outside the grid.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpShipnode, gridBagConstraints);
	}
}
