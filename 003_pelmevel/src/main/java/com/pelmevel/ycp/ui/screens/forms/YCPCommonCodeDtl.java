/*
 * Builds the form of a common code as three rows, each a label and a text field whose component
 * name binds it to an attribute of the CommonCode element. The two description fields also carry a
 * data type, and each field carries its label as a client property. init creates and names all
 * components before handing over to the superclass.
 */
package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The form of a common code: its value, short and long description.
 */
public class YCPCommonCodeDtl extends YFCPanel {

	public JLabel lblCodeValue;

	public JTextField txtCodeValue;

	public JLabel lblShortDesc;

	public JTextField txtShortDesc;

	public JLabel lblLongDesc;

	public JTextField txtLongDesc;

	@Override
	public void init(Object obj) {
		// The components are created, named and laid out first, so they all exist by the time
		// super.init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lblCodeValue = new JLabel(getString("Code_Value"));
		txtCodeValue = new JTextField();
		lblShortDesc = new JLabel(getString("Short_Description"));
		txtShortDesc = new JTextField();
		lblLongDesc = new JLabel(getString("Long_Description"));
		txtLongDesc = new JTextField();
		setLayout(new GridBagLayout());
		// The name ends in @CodeValue, so YCPUIScreenManager's logical key lookup finds this field
		// when CodeValue is listed in the screen's LogicalKeys.
		txtCodeValue.setName("xml:/CommonCode/@CodeValue");
		txtCodeValue.putClientProperty("YFCXMLBinding.associatedLabel", lblCodeValue);
		txtShortDesc.setName("xml:/CommonCode/@CodeShortDescription");
		txtShortDesc.putClientProperty("YFCXMLBinding.associatedLabel", lblShortDesc);
		txtShortDesc.putClientProperty("YFCXMLBinding.dataType", "Text-100");
		txtLongDesc.setName("xml:/CommonCode/@CodeLongDescription");
		txtLongDesc.putClientProperty("YFCXMLBinding.associatedLabel", lblLongDesc);
		txtLongDesc.putClientProperty("YFCXMLBinding.dataType", "Text-2000");
		// Labels and fields are paired by index: row i puts labels[i] in column 0 and fields[i] in
		// column 1, so both arrays must keep the same order and length.
		JLabel[] labels = { lblCodeValue, lblShortDesc, lblLongDesc };
		JTextField[] fields = { txtCodeValue, txtShortDesc, txtLongDesc };
		for (int i = 0; i < labels.length; i++) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(5, 5, 0, 5);
			add(labels[i], gridBagConstraints);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			// Only the field column takes the extra width, so fields stretch with the form while
			// labels keep their natural size.
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(5, 0, 0, 5);
			add(fields[i], gridBagConstraints);
		}
	}
}
