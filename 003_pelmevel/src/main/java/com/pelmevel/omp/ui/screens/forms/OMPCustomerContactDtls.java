/*
 * Builds the form for one customer contact: a growing panel for an additional-address list at the
 * top and a contact ID field below it, named with the path CustomerContact@CustomerContactID. init
 * builds both before it passes obj to the superclass init.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of the OMP Customer Contact Dtls screen: the components its behaviour works with.
 */
public class OMPCustomerContactDtls extends YFCPanel {

	/**
	 * The only component with weighty 1.0, so all spare height goes to row 0 and the ID field
	 * keeps its preferred height at the bottom.
	 */
	public JPanel pnlCustomerAddnlAddressList;

	public JTextField txtContactID;

	/**
	 * Both components are created and added before super.init runs with obj.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		pnlCustomerAddnlAddressList = new JPanel();
		txtContactID = new JTextField();
		txtContactID.setName("xml:/CustomerContact@CustomerContactID");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCustomerAddnlAddressList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtContactID, gridBagConstraints);
	}
}
