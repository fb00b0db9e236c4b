/*
 * Builds a form with an attribute list panel above a labelled Inherited From text field, which is
 * bound to ItemAttributeGroup@InheritedFrom. The panel spans both grid columns. The label and the
 * field share the next row: label in column 0, field in column 1.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of the YCM Item Attribute Group Dtl screen: the components its behaviour works with.
 */
public class YCMItemAttributeGroupDtl extends YFCPanel {

	public JLabel lblInheritedFrom;

	public JPanel pnlSpecAttrList;

	public JTextField txtInheritedFrom;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		lblInheritedFrom = new JLabel(getString("Inherited_From"));
		pnlSpecAttrList = new JPanel();
		txtInheritedFrom = new JTextField();
		txtInheritedFrom.setName("xml:/ItemAttributeGroup@InheritedFrom");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Only the list row has weighty, so it takes all spare height and the Inherited From row
		// keeps its preferred height.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSpecAttrList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// With no fill and zero weight, the label stays at its preferred width and WEST pins it
		// left. The field beside it takes all spare width through weightx 1.0.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblInheritedFrom, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtInheritedFrom, gridBagConstraints);
	}
}
