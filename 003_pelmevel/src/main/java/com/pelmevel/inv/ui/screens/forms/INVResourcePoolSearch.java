package com.pelmevel.inv.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of the INV Resource Pool Search screen: the components its behaviour works with.
 */
public class INVResourcePoolSearch extends YFCPanel {

	/**
	 * Empty panel in row 0 spanning both columns; it is the only component here with weighty 1.0,
	 * so all extra height gathers in this row above the country lookup.
	 */
	public JPanel fillerCountry;

	public JLabel lblAddressLine6;

	public JLabel lblCity;

	public JLabel lblPostalCode;

	public JLabel lblState;

	/**
	 * Named with the path PersonInfo@Country and placed in row 1 across both columns with no label
	 * of its own.
	 */
	public YCPLookupField lkpCountry;

	public JTextField txtAddressLine6;

	public JTextField txtCity;

	public JTextField txtPostalCode;

	public JTextField txtState;

	/**
	 * initComponents must run before super.init, so that every field is assigned and every child
	 * is on the panel when the superclass receives obj; in the other order, any superclass code
	 * that reads these fields or children would find null fields and an empty panel.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Creates all components, gives the inputs their XML-path names, then places them. Labels sit
	 * in column 0, anchored west at their natural width, and text fields sit in column 1 with
	 * weightx 1.0, so widening the panel widens only the fields. Every cell has insets of 5 on the
	 * top, left and right and 0 on the bottom, which leaves a 5-pixel gap between adjacent rows.
	 */
	private void initComponents() {
		fillerCountry = new JPanel();
		lblAddressLine6 = new JLabel(getString("Address_Line_6"));
		lblCity = new JLabel(getString("City"));
		lblPostalCode = new JLabel(getString("Postal_Code"));
		lblState = new JLabel(getString("State"));
		lkpCountry = new YCPLookupField();
		txtAddressLine6 = new JTextField();
		txtCity = new JTextField();
		txtPostalCode = new JTextField();
		txtState = new JTextField();
		lkpCountry.setName("xml:/ResourcePool/PersonInfo@Country");
		txtAddressLine6.setName("xml:/ResourcePool/PersonInfo@AddressLine6");
		txtCity.setName("xml:/ResourcePool/PersonInfo@City");
		txtPostalCode.setName("xml:/ResourcePool/PersonInfo@ZipCode");
		txtState.setName("xml:/ResourcePool/PersonInfo@State");

		// A new GridBagConstraints is made before each add, so each one starts from the defaults
		// and no setting such as gridwidth, weighty or anchor carries over from the previous
		// component.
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
		this.add(fillerCountry, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCountry, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Rows 2 to 5 repeat one pattern: a label at gridx 0 and its text field at gridx 1 on the
		// same gridy. A new pair needs the next free gridy, because a reused row would put two
		// components in the same cell.
		this.add(lblAddressLine6, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtAddressLine6, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblCity, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtCity, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblPostalCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtPostalCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblState, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtState, gridBagConstraints);
	}
}
