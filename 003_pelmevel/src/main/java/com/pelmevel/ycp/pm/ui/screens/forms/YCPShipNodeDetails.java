/*
 * Builds the ship node details form by creating nine components, naming seven of them with
 * xml:/ShipNode@ attribute paths, and stacking all nine one per row in a single-column
 * GridBagLayout. No constructor or initializer assigns the public fields, so they stay null until
 * init has run. Of all the rows, only the two panels stretch vertically.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the YCP Ship Node Details screen: the components its behaviour works with.
 */
public class YCPShipNodeDetails extends YFCPanel {

	public JCheckBox chkGenerateBOLNo;

	public YCPLookupField lkpActionName;

	public JPanel pnlCalendarList;

	public JPanel pnlInterfaces;

	public JRadioButton radDCS;

	public JRadioButton radEvents;

	public JRadioButton radPortal;

	public JTextField ytxtCurrentBOLNo;

	public JTextField ytxtDefaultDeclareValue;

	@Override
	public void init(Object obj) {
		// initComponents runs before super.init, so the superclass's init already finds every
		// field assigned and every component added; with the calls swapped it would see a panel
		// with no children.
		initComponents();
		super.init(obj);
	}

	/**
	 * Labels come from getString with a key. The components are named before they are placed, and
	 * placing them does not depend on the names.
	 */
	private void initComponents() {
		chkGenerateBOLNo = new JCheckBox(getString("Generate_BOL_No"));
		lkpActionName = new YCPLookupField();
		pnlCalendarList = new JPanel();
		pnlInterfaces = new JPanel();
		radDCS = new JRadioButton(getString("DCS"));
		radEvents = new JRadioButton(getString("Events"));
		radPortal = new JRadioButton(getString("Portal"));
		ytxtCurrentBOLNo = new JTextField();
		ytxtDefaultDeclareValue = new JTextField();
		// Each name has the form xml:/Element@Attribute. The check box, the lookup field and the
		// two text fields each name a different ShipNode attribute.
		chkGenerateBOLNo.setName("xml:/ShipNode@GenerateBolNumber");
		lkpActionName.setName("xml:/ShipNode@InterfaceSubType");
		// radEvents, radDCS and radPortal all carry the InterfaceType name and differ only in
		// their YFCXMLBinding.radioValue client property, which is a distinct string for each. Any
		// further option for this attribute would follow the same pattern.
		radEvents.setName("xml:/ShipNode@InterfaceType");
		radEvents.putClientProperty("YFCXMLBinding.radioValue", "EVENTS");
		radDCS.setName("xml:/ShipNode@InterfaceType");
		radDCS.putClientProperty("YFCXMLBinding.radioValue", "WMS_YANTRA");
		radPortal.setName("xml:/ShipNode@InterfaceType");
		radPortal.putClientProperty("YFCXMLBinding.radioValue", "YFX");
		ytxtCurrentBOLNo.setName("xml:/ShipNode@CurrentBolNumber");
		ytxtDefaultDeclareValue.setName("xml:/ShipNode@DefaultDeclaredValue");

		// Rows run from 0 to 8 in field declaration order. Every row spans two grid columns with
		// nothing in column 1, has weightx 1.0 so it spans the panel's width, and has insets of 5
		// above, left and right but 0 below, so neighbouring rows sit 5 pixels apart.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Each row starts from a new GridBagConstraints, so the weighty of 1.0 given to the panel
		// rows does not carry into the check box, radio button or text field rows after them.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkGenerateBOLNo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpActionName, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		// The calendar list and interfaces panels are the only rows with weighty 1.0 and fill
		// BOTH, so they split spare height evenly. With 200 spare pixels each grows by 100, while
		// the other seven rows keep their preferred height.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCalendarList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlInterfaces, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The radio buttons take rows 4 to 6, placed in the order radDCS, radEvents, radPortal,
		// which differs from the order in which they were named above.
		this.add(radDCS, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radEvents, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radPortal, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(ytxtCurrentBOLNo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The default declared value field is the last row, 8, so a component added after it needs
		// gridy 9 or more to sit below it.
		this.add(ytxtDefaultDeclareValue, gridBagConstraints);
	}
}
