/*
 * Builds the form for one customer additional address: six checkboxes for the bill-to, ship-to and
 * sold-to roles and their defaults, plus an address ID field, all named with paths under
 * /CustomerAdditionalAddress. Components are stacked one per row in rows 0 to 6, each spanning
 * both columns and stretching horizontally. init builds and lays out everything before it passes
 * obj to the superclass init.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * The form of the OMP Customer Addnl Address Details screen: the components its behaviour works with.
 */
public class OMPCustomerAddnlAddressDetails extends YFCPanel {

	/**
	 * Each role has a plain checkbox and a default checkbox named for separate attributes, such as
	 * IsBillTo and IsDefaultBillTo; this form sets no link between them, so either can be ticked
	 * without the other.
	 */
	public JCheckBox chkBillTo;

	public JCheckBox chkDefaultBillTo;

	public JCheckBox chkDefaultShipTo;

	public JCheckBox chkDefaultSoldTo;

	public JCheckBox chkShipTo;

	public JCheckBox chkSoldTo;

	/**
	 * Named with the path CustomerAdditionalAddressID, while the field name shortens it to
	 * AddressId.
	 */
	public JTextField txtAddressId;

	/**
	 * Components are built before super.init so that they are present when it receives obj.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkBillTo = new JCheckBox(getString("Bill_To"));
		chkBillTo.setName("xml:/CustomerAdditionalAddress@IsBillTo");
		chkDefaultBillTo = new JCheckBox(getString("Default_Bill_To"));
		chkDefaultBillTo.setName("xml:/CustomerAdditionalAddress@IsDefaultBillTo");
		chkDefaultShipTo = new JCheckBox(getString("Default_Ship_To"));
		chkDefaultShipTo.setName("xml:/CustomerAdditionalAddress@IsDefaultShipTo");
		chkDefaultSoldTo = new JCheckBox(getString("Default_Sold_To"));
		chkDefaultSoldTo.setName("xml:/CustomerAdditionalAddress@IsDefaultSoldTo");
		chkShipTo = new JCheckBox(getString("Ship_To"));
		chkShipTo.setName("xml:/CustomerAdditionalAddress@IsShipTo");
		chkSoldTo = new JCheckBox(getString("Sold_To"));
		chkSoldTo.setName("xml:/CustomerAdditionalAddress@IsSoldTo");
		txtAddressId = new JTextField();
		txtAddressId.setName("xml:/CustomerAdditionalAddress@CustomerAdditionalAddressID");

		// No component has weighty, so the seven rows keep their preferred heights and
		// GridBagLayout centres the block vertically in any spare space. Each row adds a 5-pixel
		// top inset, which comes to 35 pixels of inset height over the seven rows.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkBillTo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkDefaultBillTo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkDefaultShipTo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkDefaultSoldTo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkShipTo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSoldTo, gridBagConstraints);
		// The ID field is the last row, gridy 6, so a new component needs gridy 7 or higher to
		// avoid sharing a cell.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtAddressId, gridBagConstraints);
	}
}
