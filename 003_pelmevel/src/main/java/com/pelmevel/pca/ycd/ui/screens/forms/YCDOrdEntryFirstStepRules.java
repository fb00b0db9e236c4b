/*
 * Builds a panel of two radio buttons stacked in one column, each given a name of the form
 * xml:/RulesList@ATTRIBUTE and two client properties keyed with the YFCXMLBinding prefix. init
 * creates the components before the inherited init runs, so both public fields are already set
 * during that call.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JRadioButton;

/**
 * The form of the YCD Ord Entry First Step Rules screen: the components its behaviour works with.
 */
public class YCDOrdEntryFirstStepRules extends YFCPanel {

	/**
	 * Named for the YCD_CUSTOMER_SCR_SEQ attribute, with radio value 1 in the FIRST_STEP group; it
	 * is assigned only in initComponents, so it stays null until init has run.
	 */
	public JRadioButton radCustIdentification;

	/**
	 * Named for YCD_MULTI_LINE_SCR_SEQ, also with value 1 and group FIRST_STEP.
	 */
	public JRadioButton radItemEntry;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		radCustIdentification = new JRadioButton(getString("Cust_Identification"));
		radCustIdentification.setName("xml:/RulesList@YCD_CUSTOMER_SCR_SEQ");
		// Both buttons carry the same group key and the same value 1, but each names a different
		// attribute, so the attribute name is the only thing that tells them apart.
		radCustIdentification.putClientProperty("YFCXMLBinding.radioValue", "1");
		radCustIdentification.putClientProperty("YFCXMLBinding.radioGroup", "FIRST_STEP");
		radItemEntry = new JRadioButton(getString("Item_Entry"));
		radItemEntry.setName("xml:/RulesList@YCD_MULTI_LINE_SCR_SEQ");
		radItemEntry.putClientProperty("YFCXMLBinding.radioValue", "1");
		radItemEntry.putClientProperty("YFCXMLBinding.radioGroup", "FIRST_STEP");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Row 0 spans two columns, fills horizontally and takes the extra width through weightx
		// 1.0; the insets leave 5 pixels above and at each side and none below.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCustIdentification, gridBagConstraints);
		// A fresh constraints object starts from the defaults, so no setting carries over from row
		// 0; only gridy changes, to 1.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radItemEntry, gridBagConstraints);
	}
}
