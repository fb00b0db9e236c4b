/*
 * Builds a panel with two radio buttons, one per row, both named
 * xml:/RulesList@YCD_SHOW_RELITEMS_POPUP and placed in the group RELITEMS_POPUP. init creates them
 * before calling the inherited init, so both fields are set during that call.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JRadioButton;

/**
 * The form of the YCD Ord Entry Reltd Item Disp Rules screen: the components its behaviour works with.
 */
public class YCDOrdEntryReltdItemDispRules extends YFCPanel {

	public JRadioButton radPanel;

	public JRadioButton radPopup;

	@Override
	public void init(Object obj) {
		// Creating the buttons first is needed; after super.init, radPanel and radPopup would
		// still be null during the inherited init.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		radPanel = new JRadioButton(getString("Panel"));
		radPanel.setName("xml:/RulesList@YCD_SHOW_RELITEMS_POPUP");
		// The Panel button carries N and the Popup button carries Y, and these values are the only
		// difference between the two buttons.
		radPanel.putClientProperty("YFCXMLBinding.radioValue", "N");
		radPanel.putClientProperty("YFCXMLBinding.radioGroup", "RELITEMS_POPUP");
		radPopup = new JRadioButton(getString("Popup"));
		radPopup.setName("xml:/RulesList@YCD_SHOW_RELITEMS_POPUP");
		radPopup.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radPopup.putClientProperty("YFCXMLBinding.radioGroup", "RELITEMS_POPUP");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Panel goes in row 0 and Popup in row 1. Each spans two columns and fills horizontally
		// with weightx 1.0, with 5-pixel top and side insets.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radPopup, gridBagConstraints);
	}
}
