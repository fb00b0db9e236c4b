/*
 * Assembles a wizard-style panel with Back, Finish and Next buttons stacked in the first three
 * rows. Row 3 holds a main content panel that takes all spare space, and the bottom row puts a
 * summary label beside a progress bar. init builds every component and the GridBag layout before
 * delegating to the parent's init, so the public fields are populated from then on.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The form of the SAA Quote Audit Rules Wizard screen: the components its behaviour works with.
 */
public class SAAQuoteAuditRulesWizard extends YFCPanel {

	public JButton btnBack;

	public JButton btnFinish;

	public JButton btnNext;

	public JLabel lblWizardSummary;

	public JPanel pnlMain;

	public JProgressBar prbWizardSummary;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// Button and label captions are whatever getString returns for these keys, not literal
		// text.
		btnBack = new JButton(getString("Back"));
		btnFinish = new JButton(getString("Finish"));
		btnNext = new JButton(getString("Next"));
		lblWizardSummary = new JLabel(getString("Wizard_Summary"));
		pnlMain = new JPanel();
		prbWizardSummary = new JProgressBar();

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnBack, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnFinish, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnNext, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		// Only pnlMain has weighty, so it alone absorbs extra vertical space; the button rows and
		// the bottom row keep their preferred heights.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlMain, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		// The label has no weight and no fill, so it keeps its preferred width and sits at the
		// left of column 0.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblWizardSummary, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		// The progress bar's weightx 1.0 gives column 1 all the extra width on this row, while
		// rows 0 to 3 span both columns through gridwidth 2.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(prbWizardSummary, gridBagConstraints);
	}
}
