/*
 * Builds the Region Detail form as six rows of a two-column GridBagLayout. The first rows hold a
 * check box and two lookup fields spanning both columns, followed by two panels that share the
 * extra height, and last a label and text field pair for the region name. Each input's name is set
 * to an xml: path string on the Region element, and the visible texts come from getString keys.
 */
package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of the YCP Region Detail screen: the components its behaviour works with.
 */
public class YCPRegionDetail extends YFCPanel {

	public JCheckBox chkZipCodesAllowed;

	public JLabel lblRegionName;

	public YCPLookupField lkpCountry;

	public YCPLookupField lkpRegionLevel;

	public JPanel pnlPrimaryInfoMain;

	public JPanel pnlZipCodeRanges;

	public JTextField txtRegionName;

	@Override
	public void init(Object obj) {
		// The components are created first, so every public field is set by the time the
		// superclass's init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkZipCodesAllowed = new JCheckBox(getString("Zip_Codes_Allowed"));
		lblRegionName = new JLabel(getString("Region_Name"));
		lkpCountry = new YCPLookupField();
		lkpRegionLevel = new YCPLookupField();
		pnlPrimaryInfoMain = new JPanel();
		pnlZipCodeRanges = new JPanel();
		txtRegionName = new JTextField();
		// Only the four inputs get xml: path names; the label and the two panels keep no name.
		chkZipCodesAllowed.setName("xml:/Region@CanAddZipCodes");
		lkpCountry.setName("xml:/Region@RegionName_LKP");
		lkpRegionLevel.setName("xml:/Region@RegionLevelName");
		txtRegionName.setName("xml:/Region@RegionName_TXT");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// A gridwidth of 2 spans both columns, so these full-width rows line up with the label and
		// field pair in the last row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// A top inset of 5 and a bottom inset of 0 leave a single 5-pixel gap between consecutive
		// rows rather than 10.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkZipCodesAllowed, gridBagConstraints);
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
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpRegionLevel, gridBagConstraints);
		// pnlPrimaryInfoMain and pnlZipCodeRanges both have a weighty of 1.0, so spare height is
		// split evenly between them: with 200 spare pixels, each row grows by 100 and the other
		// rows keep their preferred height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlPrimaryInfoMain, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlZipCodeRanges, gridBagConstraints);
		// The label has no fill and a weightx of 0, so it keeps its preferred size at the left of
		// column 0. The text field in column 1 has a weightx of 1.0 and takes all of the row's
		// spare width.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblRegionName, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtRegionName, gridBagConstraints);
	}
}
