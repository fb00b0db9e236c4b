/*
 * Builds the charge category form: one checkbox named xml:/ChargeCategory@IsDiscount, created in
 * init before the superclass's init and placed alone in row 0 of a GridBagLayout.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;

/**
 * The form of the YCP Charge Category Dtl screen: the components its behaviour works with.
 */
public class YCPChargeCategoryDtl extends YFCPanel {

	public JCheckBox chkIsDiscount;

	@Override
	public void init(Object obj) {
		// Creating the checkbox first means the field is set and named before super.init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		chkIsDiscount = new JCheckBox(getString("Is_Discount"));
		chkIsDiscount.setName("xml:/ChargeCategory@IsDiscount");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkIsDiscount, gridBagConstraints);
	}
}
