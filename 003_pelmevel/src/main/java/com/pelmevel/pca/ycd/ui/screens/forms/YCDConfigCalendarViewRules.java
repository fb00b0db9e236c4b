/*
 * Builds a rules form of eight controls stacked one per row: a check box, an image label, four
 * radio buttons and two text fields. Six of them are named with RulesList attribute paths. The
 * radio buttons come in pairs; each pair shares a name and a radio-group client property, and its
 * two buttons differ only in the radio value they carry, Y or N. init creates and places
 * everything before delegating to the parent's init.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the YCD Config Calendar View Rules screen: the components its behaviour works with.
 */
public class YCDConfigCalendarViewRules extends YFCPanel {

	public JCheckBox cbLimitUser;

	public JLabel lblImage;

	public JRadioButton radDayFirst;

	public JRadioButton radMonthly;

	public JRadioButton radSlotFirst;

	public JRadioButton radWeekly;

	public JTextField txtMaxDays;

	public JTextField txtWeeksNumber;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cbLimitUser = new JCheckBox(getString("Limit_User"));
		lblImage = new JLabel(getString("Image"));
		// radDayFirst and radSlotFirst form the SLOT_FIRST pair. Both are named
		// YCD_CALENDAR_SLOT_FIRST; radDayFirst carries N and radSlotFirst carries Y, so together
		// they cover both values of one attribute.
		radDayFirst = new JRadioButton(getString("Day_First"));
		radDayFirst.setName("xml:/RulesList@YCD_CALENDAR_SLOT_FIRST");
		radDayFirst.putClientProperty("YFCXMLBinding.radioValue", "N");
		radDayFirst.putClientProperty("YFCXMLBinding.radioGroup", "SLOT_FIRST");
		// radMonthly and radWeekly form the CALENDAR_VIEW pair on YCD_CALENDAR_MONTHLY_VIEW.
		// Monthly carries Y and Weekly carries N, so choosing Weekly corresponds to the value N.
		radMonthly = new JRadioButton(getString("Monthly"));
		radMonthly.setName("xml:/RulesList@YCD_CALENDAR_MONTHLY_VIEW");
		radMonthly.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radMonthly.putClientProperty("YFCXMLBinding.radioGroup", "CALENDAR_VIEW");
		radSlotFirst = new JRadioButton(getString("Slot_First"));
		radSlotFirst.setName("xml:/RulesList@YCD_CALENDAR_SLOT_FIRST");
		radSlotFirst.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radSlotFirst.putClientProperty("YFCXMLBinding.radioGroup", "SLOT_FIRST");
		radWeekly = new JRadioButton(getString("Weekly"));
		radWeekly.setName("xml:/RulesList@YCD_CALENDAR_MONTHLY_VIEW");
		radWeekly.putClientProperty("YFCXMLBinding.radioValue", "N");
		radWeekly.putClientProperty("YFCXMLBinding.radioGroup", "CALENDAR_VIEW");
		// Both text fields are plain JTextField instances with no input filter set here, so any
		// text can be typed. Their names tie them to YCD_CAPACITY_MAX_DAYS and
		// YCD_CALENDAR_WEEK_WINDOW.
		txtMaxDays = new JTextField();
		txtMaxDays.setName("xml:/RulesList@YCD_CAPACITY_MAX_DAYS");
		txtWeeksNumber = new JTextField();
		txtWeeksNumber.setName("xml:/RulesList@YCD_CALENDAR_WEEK_WINDOW");

		// Rows follow creation order, so the radio pairs are interleaved on screen: rows 2 to 5
		// show Day First, Monthly, Slot First and Weekly.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Every row here uses the same constraints apart from gridy: two columns wide, horizontal
		// fill, weightx 1.0, and insets of 5 on the top, left and right but 0 below.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbLimitUser, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblImage, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radDayFirst, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radMonthly, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radSlotFirst, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radWeekly, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtMaxDays, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// No row has weighty, so the stack keeps its preferred height and GridBagLayout centres it
		// vertically when the panel is taller.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtWeeksNumber, gridBagConstraints);
	}
}
