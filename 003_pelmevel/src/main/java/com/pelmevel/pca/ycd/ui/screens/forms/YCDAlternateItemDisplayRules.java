/*
 * Lays out a check box and a combo box in two full-width rows. Each is named with its own
 * RulesList attribute path: YCD_USE_ALT_ITEM_ID for the check box and YCD_ITEM_ALIAS for the combo
 * box.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * The form of the YCD Alternate Item Display Rules screen: the components its behaviour works with.
 */
public class YCDAlternateItemDisplayRules extends YFCPanel {

	public JCheckBox cbAlternateItemIDSelection;

	public JComboBox cmbAlternateID;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cbAlternateItemIDSelection = new JCheckBox(getString("Alternate_Item_ID_Selection"));
		cbAlternateItemIDSelection.setName("xml:/RulesList@YCD_USE_ALT_ITEM_ID");
		// The combo box is created with the no-argument constructor, so its model starts empty
		// until other code fills it.
		cmbAlternateID = new JComboBox();
		cmbAlternateID.setName("xml:/RulesList@YCD_ITEM_ALIAS");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		// Horizontal fill with weightx 1.0 stretches each control across both columns as the panel
		// widens.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cbAlternateItemIDSelection, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbAlternateID, gridBagConstraints);
	}
}
