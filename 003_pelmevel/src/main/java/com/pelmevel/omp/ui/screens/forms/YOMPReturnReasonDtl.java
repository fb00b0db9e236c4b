/*
 * Shows one label-and-field row: a label from getString("Code_Value") in column 0 and, in column
 * 1, a text field named with the xml:/ path to the CodeValue attribute of CommonCode. Both are
 * created before super.init(obj) runs.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The form of the YOMP Return Reason Dtl screen: the components its behaviour works with.
 */
public class YOMPReturnReasonDtl extends YFCPanel {

	public JLabel lblCodeValue;

	public JTextField txtCodeValue;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lblCodeValue = new JLabel(getString("Code_Value"));
		txtCodeValue = new JTextField();
		txtCodeValue.setName("xml:/CommonCode@CodeValue");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The label keeps its preferred width and hugs the left of its cell; only the field has
		// weightx, so it takes all the spare width.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblCodeValue, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtCodeValue, gridBagConstraints);
	}
}
