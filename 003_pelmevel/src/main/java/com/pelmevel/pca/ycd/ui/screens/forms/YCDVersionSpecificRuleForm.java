/*
 * Builds a single-column form with a qualifier combo box, three sub-panels and two radio buttons,
 * each on its own grid row. init creates and places every component first and only then calls the
 * superclass init, so every public field stays null until init has run. Each radio button is given
 * an xml: path as its component name, plus radioValue and radioGroup client properties. The combo
 * box and the panels get no name or client properties.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The form of the YCD Version Specific Rule Form screen: the components its behaviour works with.
 */
public class YCDVersionSpecificRuleForm extends YFCPanel {

	public JComboBox cmbQualifier;

	public JPanel pnlDisplayTaxOptions;

	public JPanel pnlFulfillmentRules;

	public JPanel pnlItemSearchRules;

	public JRadioButton radDefaultValue;

	public JRadioButton radVersionSpecificValue;

	@Override
	public void init(Object obj) {
		// The components must exist and be added before super.init runs. Calling it first would
		// hand the superclass an empty panel whose fields are still null.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// No name is set on the combo box, so unlike the radio buttons it carries no xml: path.
		cmbQualifier = new JComboBox();
		pnlDisplayTaxOptions = new JPanel();
		pnlFulfillmentRules = new JPanel();
		pnlItemSearchRules = new JPanel();
		// Both radio buttons share the name xml:/RulesList@VERSION_RULE and the radioGroup
		// VERSION_RULE, and differ only in radioValue: this one carries 01 and the other carries
		// 02.
		radDefaultValue = new JRadioButton(getString("Default_Value"));
		radDefaultValue.setName("xml:/RulesList@VERSION_RULE");
		radDefaultValue.putClientProperty("YFCXMLBinding.radioValue", "01");
		radDefaultValue.putClientProperty("YFCXMLBinding.radioGroup", "VERSION_RULE");
		radVersionSpecificValue = new JRadioButton(getString("Version_Specific_Value"));
		radVersionSpecificValue.setName("xml:/RulesList@VERSION_RULE");
		radVersionSpecificValue.putClientProperty("YFCXMLBinding.radioValue", "02");
		radVersionSpecificValue.putClientProperty("YFCXMLBinding.radioGroup", "VERSION_RULE");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// A fresh constraints object for each row keeps a fill or weighty set for one row from
		// carrying into the next. Insets of 5,5,0,5 give no bottom gap, so rows sit 5 pixels apart
		// from the top inset alone.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbQualifier, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		// Each of the three panels takes weighty 1.0, so spare height is split equally among them:
		// 300 spare pixels give each panel 100.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlDisplayTaxOptions, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlFulfillmentRules, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlItemSearchRules, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		// The two radio buttons stretch only horizontally and have no vertical weight, so they
		// keep their preferred height below the panels.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radDefaultValue, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radVersionSpecificValue, gridBagConstraints);
	}
}
