/*
 * Builds a form for a node transfer schedule: seven day checkboxes named with the Ship attributes
 * of NodeTransferSchedule, seven override captions, and a lookup named for FromNode, stacked in
 * one GridBagLayout column in that order. init creates and places them before calling the base
 * init, and the public fields stay null until then.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * The form of the YOM Transfer Schedule Dtls screen: the components its behaviour works with.
 */
public class YOMTransferScheduleDtls extends YFCPanel {

	/**
	 * One checkbox per weekday; fields and rows both run alphabetically by day name rather than in
	 * calendar order, so Friday is row 0 and Wednesday is row 6.
	 */
	public JCheckBox chkFriday;

	public JCheckBox chkMonday;

	public JCheckBox chkSaturday;

	public JCheckBox chkSunday;

	public JCheckBox chkThursday;

	public JCheckBox chkTuesday;

	public JCheckBox chkWednesday;

	/**
	 * Override captions only show text from getString; none is named, so unlike the checkboxes
	 * they carry no "xml:/" attribute path.
	 */
	public JLabel lblFridayOverride;

	public JLabel lblMondayOverride;

	public JLabel lblSaturdayOverride;

	public JLabel lblSundayOverride;

	public JLabel lblThursdayOverride;

	public JLabel lblTuesdayOverride;

	public JLabel lblWednesdayOverride;

	/**
	 * Named for FromNode, but unlike the lookups on the sourcing rules form, it gets no listName,
	 * codeAttribute or descriptionAttribute client properties here.
	 */
	public YCPLookupField lkpFromNode;

	/**
	 * Builds the components before the base init so they already exist when it runs; a second call
	 * would add another fifteen components beside the first set.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkFriday = new JCheckBox(getString("Friday"));
		// The name is the attribute path the checkbox edits: Friday maps to FridayShip, and each
		// other day follows the same day-plus-Ship pattern.
		chkFriday.setName("xml:/NodeTransferSchedule@FridayShip");
		chkMonday = new JCheckBox(getString("Monday"));
		chkMonday.setName("xml:/NodeTransferSchedule@MondayShip");
		chkSaturday = new JCheckBox(getString("Saturday"));
		chkSaturday.setName("xml:/NodeTransferSchedule@SaturdayShip");
		chkSunday = new JCheckBox(getString("Sunday"));
		chkSunday.setName("xml:/NodeTransferSchedule@SundayShip");
		chkThursday = new JCheckBox(getString("Thursday"));
		chkThursday.setName("xml:/NodeTransferSchedule@ThursdayShip");
		chkTuesday = new JCheckBox(getString("Tuesday"));
		chkTuesday.setName("xml:/NodeTransferSchedule@TuesdayShip");
		chkWednesday = new JCheckBox(getString("Wednesday"));
		chkWednesday.setName("xml:/NodeTransferSchedule@WednesdayShip");
		// Caption keys follow the day name plus "_Override"; the text shown is whatever getString
		// returns for that key.
		lblFridayOverride = new JLabel(getString("Friday_Override"));
		lblMondayOverride = new JLabel(getString("Monday_Override"));
		lblSaturdayOverride = new JLabel(getString("Saturday_Override"));
		lblSundayOverride = new JLabel(getString("Sunday_Override"));
		lblThursdayOverride = new JLabel(getString("Thursday_Override"));
		lblTuesdayOverride = new JLabel(getString("Tuesday_Override"));
		lblWednesdayOverride = new JLabel(getString("Wednesday_Override"));
		lkpFromNode = new YCPLookupField();
		lkpFromNode.setName("xml:/NodeTransferSchedule@FromNode");

		// Fifteen rows, gridy 0 to 14, each spanning two columns with fill HORIZONTAL and weightx
		// 1.0: checkboxes at rows 0 to 6, override captions at 7 to 13, and the lookup at 14.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// A new constraints object per component means each one starts from the GridBagConstraints
		// defaults, and only the values set here apply to it.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// Insets of 5 at top, left and right and 0 at the bottom leave adjacent rows 5 pixels
		// apart and give the last row no bottom margin.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkFriday, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkMonday, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSaturday, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSunday, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkThursday, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkTuesday, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkWednesday, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Override captions begin at row 7, directly under the Wednesday checkbox at row 6.
		this.add(lblFridayOverride, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblMondayOverride, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblSaturdayOverride, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblSundayOverride, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblThursdayOverride, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblTuesdayOverride, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblWednesdayOverride, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// No component on this form has a vertical weight, so when the panel is taller than its
		// rows need, GridBagLayout leaves the extra height around the grid and the rows keep their
		// preferred heights.
		this.add(lkpFromNode, gridBagConstraints);
	}
}
