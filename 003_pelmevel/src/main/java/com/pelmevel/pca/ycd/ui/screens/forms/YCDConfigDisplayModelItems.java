/*
 * Shows an image label above two radio buttons, each in its own full-width row. Both buttons
 * describe one rule attribute, YCD_MODEL_ITEM_DISPLAY_LIST_VIEW. They share that name and the
 * LIST_VIEW radio group and differ only in their radio value.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * The form of the YCD Config Display Model Items screen: the components its behaviour works with.
 */
public class YCDConfigDisplayModelItems extends YFCPanel {

	public JLabel lblImage;

	public JRadioButton radListBox;

	public JRadioButton radRadio;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// lblImage gets its text from getString("Image"); no icon is set on it here.
		lblImage = new JLabel(getString("Image"));
		// List Box carries Y and Radio carries N, so the two buttons cover both values of the same
		// attribute.
		radListBox = new JRadioButton(getString("List_Box"));
		radListBox.setName("xml:/RulesList@YCD_MODEL_ITEM_DISPLAY_LIST_VIEW");
		radListBox.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radListBox.putClientProperty("YFCXMLBinding.radioGroup", "LIST_VIEW");
		radRadio = new JRadioButton(getString("Radio"));
		radRadio.setName("xml:/RulesList@YCD_MODEL_ITEM_DISPLAY_LIST_VIEW");
		radRadio.putClientProperty("YFCXMLBinding.radioValue", "N");
		radRadio.putClientProperty("YFCXMLBinding.radioGroup", "LIST_VIEW");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Each row spans two columns with horizontal fill and weightx 1.0, so all three controls
		// stretch to the panel's width. Nothing has weighty, so any extra height stays outside the
		// rows.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblImage, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radListBox, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radRadio, gridBagConstraints);
	}
}
