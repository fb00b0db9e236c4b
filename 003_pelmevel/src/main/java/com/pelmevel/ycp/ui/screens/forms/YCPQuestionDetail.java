/*
 * Stacks two combo boxes and a panel in one column of a GridBagLayout. The combos stretch across
 * the width only, while pnlAnswerOptions below them takes all extra width and height. Each combo
 * is named with an xml: path string on the Question element.
 */
package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The form of the YCP Question Detail screen: the components its behaviour works with.
 */
public class YCPQuestionDetail extends YFCPanel {

	public JComboBox cmbAnswerType;

	public JComboBox cmbDataType;

	public JPanel pnlAnswerOptions;

	@Override
	public void init(Object obj) {
		// The components are built first so that the fields exist when the superclass's init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cmbAnswerType = new JComboBox();
		cmbDataType = new JComboBox();
		pnlAnswerOptions = new JPanel();
		// The name holds the xml: path string of a Question attribute. The combos are created with
		// no items.
		cmbAnswerType.setName("xml:/Question@DisplayControlType");
		cmbDataType.setName("xml:/Question@DataType");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbAnswerType, gridBagConstraints);
		// A new constraints object for each component returns every field to its default, so a
		// setting from the previous row carries over only where it is set again.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbDataType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlAnswerOptions, gridBagConstraints);
	}
}
