/*
 * Builds a two-row form with a checkbox for numeric ship advice numbers above a text field for the
 * maximum sequence length. init creates and lays out both before the superclass init runs. The
 * checkbox is named xml:/RulesList@USE_NUMERIC_SHIP_ADVICE_NO and the text field
 * xml:/RulesList@MAX_SHIP_ADVICE_NO_SEQ_LENGTH.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * The form of the YCP Installation Rules screen: the components its behaviour works with.
 */
public class YCPInstallationRules extends YFCPanel {

	public JCheckBox chkUseNumericShipAdviceNo;

	public JTextField txtMaxShipAdviceNoLength;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkUseNumericShipAdviceNo = new JCheckBox(getString("Use_Numeric_Ship_Advice_No"));
		// This text field is built with no column count and has no caption in this form. Its width
		// therefore comes from the horizontal fill of its full-width row, not from its own
		// preferred size.
		txtMaxShipAdviceNoLength = new JTextField();
		chkUseNumericShipAdviceNo.setName("xml:/RulesList@USE_NUMERIC_SHIP_ADVICE_NO");
		txtMaxShipAdviceNoLength.setName("xml:/RulesList@MAX_SHIP_ADVICE_NO_SEQ_LENGTH");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkUseNumericShipAdviceNo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtMaxShipAdviceNoLength, gridBagConstraints);
	}
}
