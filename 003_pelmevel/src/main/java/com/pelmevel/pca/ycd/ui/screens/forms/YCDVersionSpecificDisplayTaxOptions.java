/*
 * Builds a form whose pnlTaxOption stacks three rows in one column: a warning strip, a wrapped
 * read-only description, and a checkbox bound by its name to the rule YCD_DISPLAY_TAX_OPTIONS. In
 * init, initComponents runs before super.init, so all fields exist when the inherited init
 * receives the data. pnlWarning is a row of its own, made of an icon label, a bold message and a
 * filler that keeps the label and message at the left.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class YCDVersionSpecificDisplayTaxOptions extends YFCPanel {
	// Variables declaration - do not modify
	public javax.swing.JCheckBox cbxTaxOptions;
	/**
	 * This text area serves as a multi-line label rather than an input: initComponents disables it
	 * and gives it colours that match the surrounding panel.
	 */
	public JTextArea jTextArea1;
	public JLabel lblWarningIcon;
	public JLabel lblWarningMessage;
	public JPanel pnlTaxOption;
	public JPanel pnlWarning;
	public JPanel warningFillerPanel;

	// End of variables declaration

	/**
	 * This method is called from init to initialize the form.
	 */
	private void initComponents() {
		this.pnlTaxOption = new javax.swing.JPanel();
		this.cbxTaxOptions = new javax.swing.JCheckBox();
		this.jTextArea1 = new javax.swing.JTextArea();
		this.pnlWarning = new javax.swing.JPanel();
		this.lblWarningIcon = new javax.swing.JLabel();
		this.lblWarningMessage = new javax.swing.JLabel();
		this.warningFillerPanel = new javax.swing.JPanel();

		setLayout(new java.awt.GridBagLayout());

		this.pnlTaxOption.setLayout(new java.awt.GridBagLayout());

		this.pnlTaxOption.setAlignmentX(1.0F);
		this.pnlTaxOption.setMinimumSize(new java.awt.Dimension(108, 108));
		this.pnlTaxOption.setPreferredSize(new java.awt.Dimension(163, 74));
		this.cbxTaxOptions.setText(getString("Change_Tax_Options"));
		this.cbxTaxOptions.setName("xml:/RulesList@YCD_DISPLAY_TAX_OPTIONS");
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Components are added out of display order, so gridy 2 is what puts the checkbox below
		// the description in row 1 and the warning in row 0. The 37-pixel left inset indents the
		// checkbox past the description's 17-pixel margin.
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(0, 37, 5, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0D;

		this.pnlTaxOption.add(this.cbxTaxOptions, gridBagConstraints);

		// Taking the panel background and the button foreground from UIManager makes the disabled
		// area read like ordinary label text in the current look and feel, instead of greyed-out
		// input.
		this.jTextArea1.setBackground((Color) UIManager.getDefaults().get("Panel.background"));
		// Line wrap combined with word wrap breaks the description at word boundaries, within the
		// width that fill HORIZONTAL gives the area.
		this.jTextArea1.setLineWrap(true);
		this.jTextArea1.setText(getString("Display_Tax_Options_Description"));
		this.jTextArea1.setWrapStyleWord(true);
		this.jTextArea1.setDisabledTextColor((Color) UIManager.getDefaults().get("Button.foreground"));
		// Disabling the area stops editing, and the disabled text colour set above keeps the text
		// readable.
		this.jTextArea1.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 17, 5, 17);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0D;

		this.pnlTaxOption.add(this.jTextArea1, gridBagConstraints);
		
		
		this.pnlWarning.setLayout(new java.awt.GridBagLayout());

		this.lblWarningIcon.setText(getString(""));
		GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		this.pnlWarning.add(this.lblWarningIcon, gridBagConstraints1);

		// A font style of 1 is Font.BOLD, so the warning shows in 14-point bold Dialog.
		this.lblWarningMessage.setFont(new java.awt.Font("Dialog", 1, 14));
		this.lblWarningMessage.setText(getString("Warning_Msg_No_Rule_Configured"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		this.pnlWarning.add(this.lblWarningMessage, gridBagConstraints1);

		this.warningFillerPanel.setLayout(new java.awt.GridBagLayout());

		// With no grid position set, RELATIVE puts the filler after the message in row 0. Its
		// weightx of 1 takes all the spare width, which keeps the icon and message against the
		// left edge.
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0D;
		this.pnlWarning.add(this.warningFillerPanel, gridBagConstraints1);
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0D;
		this.pnlTaxOption.add(this.pnlWarning, gridBagConstraints);


		// A weighty of 1 gives pnlTaxOption's cell all the vertical slack, while fill HORIZONTAL
		// and anchor NORTH keep the panel at its own height, pinned to the top of the form.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		
		add(this.pnlTaxOption, gridBagConstraints);
	}

	/**
	 * Init this panel
	 */
	@Override
	public void init(Object data) {
		initComponents();
		super.init(data);
	}
}
