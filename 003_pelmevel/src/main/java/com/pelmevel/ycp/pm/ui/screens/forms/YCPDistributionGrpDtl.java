/*
 * Builds a small Swing form that stacks four components in one full-width column: a
 * hidden-source-ship-node caption, two lookup fields and one radio button. init creates and places
 * every component first and only then calls the superclass init, so all four public fields are set
 * by the time that call runs. Each input component gets a name of the form
 * xml:/ItemShipNode@Attribute, and the radio button also holds a second string under a client
 * property key.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * The form of the YCP Distribution Grp Dtl screen: the components its behaviour works with.
 */
public class YCPDistributionGrpDtl extends YFCPanel {

	public JLabel lblHiddenSourceShipNode;

	public YCPLookupField lkpExternalOrg;

	public YCPLookupField lkpShipNode;

	public JRadioButton radExternalOrg;

	/**
	 * The order of the two calls matters: with them swapped, every public field would still be
	 * null while the superclass init runs.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lblHiddenSourceShipNode = new JLabel(getString("Hidden_Source_Ship_Node"));
		lkpExternalOrg = new YCPLookupField();
		lkpShipNode = new YCPLookupField();
		radExternalOrg = new JRadioButton(getString("External_Org"));
		lkpExternalOrg.setName("xml:/ItemShipNode@SourceFromOrganization");
		lkpShipNode.setName("xml:/ItemShipNode@ShipnodeKey");
		radExternalOrg.setName("xml:/ItemShipNode@SourceFromNodeOrOrg");
		// The name carries the attribute path SourceFromNodeOrOrg, and this client property stores
		// the separate string ORG on the button under the YFCXMLBinding.radioValue key.
		radExternalOrg.putClientProperty("YFCXMLBinding.radioValue", "ORG");

		// Each of the four rows uses gridwidth 2 and weightx 1.0, so the component spans both
		// columns and takes the extra width. Insets(5, 5, 0, 5) leave 5 pixels above and at each
		// side but none below, so neighbouring rows end up 5 pixels apart.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblHiddenSourceShipNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpExternalOrg, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpShipNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radExternalOrg, gridBagConstraints);
	}
}
