/*
 * Builds a form for one setting, how tax options are displayed. It shows a read-only description
 * followed by three radio buttons that share the name xml:/RulesList@YCD_DISPLAY_TAX_OPTIONS and
 * the radio group TAX_OPTIONS, each with its own radio value. init builds the components first and
 * then passes its argument to the YFCPanel base init. Two of the radio buttons forward their
 * action events to private handlers in this class.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class YCDTaxExempt extends YFCPanel {
	/**
	 * These component fields stay null until init has run initComponents.
	 */
	public JTextArea jTextArea1;
	public JPanel pnlFiller;
	public JPanel pnlMain;
	public JPanel pnlTaxOption;
	public JRadioButton radShowAll;
	public JRadioButton radShowBusiness;
	public JRadioButton radShowNone;

	/**
	 * Builds and lays out the components of the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		pnlMain = new JPanel();
		pnlTaxOption = new JPanel();
		jTextArea1 = new JTextArea();
		radShowNone = new JRadioButton();
		radShowBusiness = new JRadioButton();
		radShowAll = new JRadioButton();
		pnlFiller = new JPanel();

		setLayout(new GridBagLayout());

		pnlMain.setLayout(new GridBagLayout());

		// The minimum and preferred sizes share a height of 114 and differ only in width, 238
		// against 263.
		pnlMain.setMinimumSize(new Dimension(238, 114));
		pnlMain.setPreferredSize(new Dimension(263, 114));
		// GridLayout(4, 1) gives the description and the three radio buttons equal rows. At the
		// 108-pixel minimum height, each row gets 108 / 4 = 27 pixels.
		pnlTaxOption.setLayout(new GridLayout(4, 1));

		pnlTaxOption.setAlignmentX(1.0F);
		pnlTaxOption.setMinimumSize(new Dimension(108, 108));
		// The text area takes the panel background and wraps at word boundaries, so it reads as a
		// multi-line label.
		jTextArea1
				.setBackground((Color) UIManager.getDefaults().get("Panel.background"));
		jTextArea1.setLineWrap(true);
		jTextArea1.setText(getString("Display_Tax_Options_Description"));
		jTextArea1.setWrapStyleWord(true);
		jTextArea1
				.setDisabledTextColor((Color) UIManager
						.getDefaults()
						.get(
								"Button.foreground"));
		// Disabling the text area stops editing and focus. Setting the disabled text color to the
		// button foreground beforehand keeps the text from being drawn in the greyed disabled
		// color.
		jTextArea1.setEnabled(false);
		pnlTaxOption.add(jTextArea1);

		radShowNone.setText(getString("Tax_Options_Show_None"));
		radShowNone.setName("xml:/RulesList@YCD_DISPLAY_TAX_OPTIONS");
		// The three buttons carry the values "N", "Y" and "A" under one name and group.
		radShowNone.putClientProperty("YFCXMLBinding.radioValue", "N");
		radShowNone.putClientProperty("YFCXMLBinding.radioGroup", "TAX_OPTIONS");
		// The anonymous listener only forwards the event to radShowNoneActionPerformed.
		radShowNone.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				radShowNoneActionPerformed(evt);
			}
		});
		pnlTaxOption.add(radShowNone);

		radShowBusiness.setText(getString("Tax_Options_Show_Business"));
		radShowBusiness.setName("xml:/RulesList@YCD_DISPLAY_TAX_OPTIONS");
		radShowBusiness.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radShowBusiness
				.putClientProperty("YFCXMLBinding.radioGroup", "TAX_OPTIONS");
		radShowBusiness.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				radShowBusinessActionPerformed(evt);
			}
		});
		pnlTaxOption.add(radShowBusiness);

		radShowAll.setText(getString("Tax_Options_Show_All"));
		radShowAll.setName("xml:/RulesList@YCD_DISPLAY_TAX_OPTIONS");
		radShowAll.putClientProperty("YFCXMLBinding.radioValue", "A");
		radShowAll.putClientProperty("YFCXMLBinding.radioGroup", "TAX_OPTIONS");
		pnlTaxOption.add(radShowAll);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		pnlMain.add(pnlTaxOption, gridBagConstraints);

		pnlFiller.setLayout(new GridBagLayout());
		// pnlFiller sits in row 1 and is the only child of pnlMain with weights, so it takes all
		// spare space and keeps pnlTaxOption at its own size.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlMain.add(pnlFiller, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(pnlMain, gridBagConstraints);
	}//GEN-END:initComponents

	private void radShowBusinessActionPerformed(ActionEvent evt) {
	}

	private void radShowNoneActionPerformed(ActionEvent evt) {
	}

	public void init(Object obj) {
		// Components are created before the base init so that every field holds a component when
		// YFCPanel.init receives obj.
		initComponents();
		super.init(obj);
	}
}
