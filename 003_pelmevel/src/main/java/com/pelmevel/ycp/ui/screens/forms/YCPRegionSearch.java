package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the YCP Region Search screen: the components its behaviour works with.
 */
public class YCPRegionSearch extends YFCPanel {

	public JPanel fillerCountry;

	public JLabel lblAddressLine6;

	public JLabel lblCity;

	public JLabel lblPostalCode;

	public JLabel lblState;

	public YCPLookupField lkpCountry;

	public JPanel pnlRegionAttributes;

	public JPanel pnlZipCode;

	public JRadioButton radRegionSearch;

	public JRadioButton radZipCodeSearch;

	public JTextField txtAddressLine6;

	public JTextField txtCity;

	public JTextField txtPostalCode;

	public JTextField txtRegionDesc;

	public JTextField txtRegionName;

	public JTextField txtState;

	@Override
	public void init(Object obj) {
		// Building the components before super.init means every public field is non-null when the
		// superclass's init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// fillerCountry is created empty. In row 0 it only takes a share of the spare height above
		// the country lookup.
		fillerCountry = new JPanel();
		lblAddressLine6 = new JLabel(getString("Address_Line_6"));
		lblCity = new JLabel(getString("City"));
		lblPostalCode = new JLabel(getString("Postal_Code"));
		lblState = new JLabel(getString("State"));
		lkpCountry = new YCPLookupField();
		pnlRegionAttributes = new JPanel();
		pnlZipCode = new JPanel();
		radRegionSearch = new JRadioButton(getString("Region_Search"));
		radZipCodeSearch = new JRadioButton(getString("Zip_Code_Search"));
		txtAddressLine6 = new JTextField();
		txtCity = new JTextField();
		txtPostalCode = new JTextField();
		txtRegionDesc = new JTextField();
		txtRegionName = new JTextField();
		txtState = new JTextField();
		// The postal code field's path uses the attribute name ZipCode. The labels, panels and
		// radio buttons get no path name.
		lkpCountry.setName("xml:/Region/PersonInfo@Country");
		txtAddressLine6.setName("xml:/Region/PersonInfo@AddressLine6");
		txtCity.setName("xml:/Region/PersonInfo@City");
		txtPostalCode.setName("xml:/Region/PersonInfo@ZipCode");
		txtState.setName("xml:/Region/PersonInfo@State");
		txtRegionDesc.setName("xml:/Region@RegionDescription");
		txtRegionName.setName("xml:/Region@RegionName");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Rows 0, 2 and 3 (fillerCountry, pnlRegionAttributes and pnlZipCode) each have a weighty
		// of 1.0, so spare height is split three ways. For example, 150 spare pixels give each of
		// these rows 50, and every other row keeps its preferred height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// Insets of 5 on the top, left and right and 0 on the bottom leave a 5-pixel gap above
		// each row and at the sides of the form, with none below the last row.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(fillerCountry, gridBagConstraints);
		// A fresh GridBagConstraints for each component resets all fields to their defaults, so
		// the weighty of row 0 does not leak into the lookup's row.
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
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlRegionAttributes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlZipCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The two radio buttons each take their own full-width row, rows 4 and 5, with horizontal
		// fill and no extra height.
		this.add(radRegionSearch, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radZipCodeSearch, gridBagConstraints);
		// Label rows use anchor WEST with no fill and a weightx of 0, so each label sits at its
		// preferred size at the left of column 0. The text field beside it in column 1 takes the
		// row's spare width.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblAddressLine6, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtAddressLine6, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblCity, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtCity, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblPostalCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtPostalCode, gridBagConstraints);
		// The region description and name fields have no label of their own. They span both
		// columns in rows 9 and 10, between the postal code row and the state row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtRegionDesc, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtRegionName, gridBagConstraints);
		// The state pair comes last, in row 11, after the region fields rather than next to the
		// other address rows.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblState, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtState, gridBagConstraints);
	}
}
