/*
 * Builds the calendar form for a service resource: a calendar lookup named with the path
 * ServiceResource@CalendarKey, and two radio buttons that are both named with the path
 * ServiceResource@IsNodeCalendar. init creates and lays out the components before it passes obj to
 * the superclass init.
 */
package com.pelmevel.inv.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * The form of the INV Service Resource Detail screen: the components its behaviour works with.
 */
public class INVServiceResourceDetail extends YFCPanel {

	public JLabel lblCalendar;

	public YCPLookupField lkpCalendar;

	/**
	 * Has the same IsNodeCalendar name as radNodeCalendar; the two buttons differ only in the
	 * radioValue client property, which is N on this one and Y on the other.
	 */
	public JRadioButton radChooseCalendar;

	public JRadioButton radNodeCalendar;

	/**
	 * Components are built first so that they exist when super.init runs with obj.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lblCalendar = new JLabel(getString("Calendar"));
		lkpCalendar = new YCPLookupField();
		radChooseCalendar = new JRadioButton(getString("Choose_Calendar"));
		radNodeCalendar = new JRadioButton(getString("Node_Calendar"));
		lkpCalendar.setName("xml:/ServiceResource@CalendarKey");
		radChooseCalendar.setName("xml:/ServiceResource@IsNodeCalendar");
		// The radioValue property is what separates the two buttons that share one path: N is set
		// on the Choose Calendar button and Y on the Node Calendar button.
		radChooseCalendar.putClientProperty("YFCXMLBinding.radioValue", "N");
		radNodeCalendar.setName("xml:/ServiceResource@IsNodeCalendar");
		radNodeCalendar.putClientProperty("YFCXMLBinding.radioValue", "Y");

		// Row 0 pairs the label with the lookup, and only the lookup takes extra width. Rows 1 and
		// 2 give each radio button both columns. No component sets weighty, so all rows keep their
		// preferred heights and GridBagLayout centres the whole block vertically in any spare
		// space.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblCalendar, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCalendar, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radChooseCalendar, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radNodeCalendar, gridBagConstraints);
	}
}
