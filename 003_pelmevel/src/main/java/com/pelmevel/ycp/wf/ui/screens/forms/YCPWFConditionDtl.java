/*
 * Builds a panel with two radio buttons and a text field stacked in one column, in the order
 * Dynamic, Static, then the condition group field. Both buttons carry the same xml:/Condition@Type
 * name and differ only in their radio value client property, DYNAMIC or STATIC. init builds and
 * lays out the components before it calls the inherited init.
 */
package com.pelmevel.ycp.wf.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The form of the YCPWF Condition Dtl screen: the components its behaviour works with.
 */
public class YCPWFConditionDtl extends YFCPanel {

	public JRadioButton radDynamic;

	public JRadioButton radStatic;

	public JTextField txtConditionGroup;

	@Override
	public void init(Object obj) {
		// Building first means the inherited init sees the named buttons and the text field
		// already in place.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		radDynamic = new JRadioButton(getString("Dynamic"));
		radStatic = new JRadioButton(getString("Static"));
		txtConditionGroup = new JTextField();
		// Giving both buttons the same name points them at the one Type attribute of Condition,
		// and the client property tells the two apart: a Type of STATIC corresponds to radStatic,
		// and a Type of DYNAMIC to radDynamic.
		radStatic.setName("xml:/Condition@Type");
		radStatic.putClientProperty("YFCXMLBinding.radioValue", "STATIC");
		radDynamic.setName("xml:/Condition@Type");
		radDynamic.putClientProperty("YFCXMLBinding.radioValue", "DYNAMIC");

		// Each row sits in column 0, spans two columns and stretches to the panel width through
		// horizontal fill and weightx 1.0; the top inset of 5 gives the gap between rows. No
		// component has a vertical weight, so GridBagLayout centres the stack vertically when the
		// panel is taller than the rows need.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radDynamic, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radStatic, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtConditionGroup, gridBagConstraints);
	}
}
