/*
 * Lays out a wizard panel: a card-layout content area on top, a row with a progress bar and Back,
 * Next and Finish buttons, and a read-only HTML summary in a scroll pane. The constructor builds
 * nothing; init creates every component and only then passes the binding object to the superclass
 * init. The component fields stay null until init runs.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

public class YCDOrderHistoryNotesWizard extends YFCPanel {

	public JButton btnNext;
	public JButton btnFinish;
	public JPanel pnlFiller;
	public JScrollPane scrWizardSummary;
	public JEditorPane lblWizardSummary;
	public JButton btnBack;
	public JPanel pnlMain;
	public JProgressBar prbWizardSummary;
	 
	public YCDOrderHistoryNotesWizard() {
		
	}
	
	/**
	 * Places everything on one GridBagLayout grid: pnlMain spans columns 0 to 3 of row 0, row 1
	 * holds the progress bar in column 0 and Back, Next and Finish in columns 1 to 3, and
	 * pnlFiller spans row 2.
	 */
	private void initComponents() {

		btnNext = new JButton();
		btnFinish = new JButton();
		pnlFiller = new JPanel();
		scrWizardSummary = new JScrollPane();
		lblWizardSummary = new JEditorPane();
		btnBack = new JButton();
		pnlMain = new JPanel();
		prbWizardSummary = new JProgressBar();

		setLayout(new GridBagLayout());

		setMinimumSize(new Dimension(800, 600));
		setPreferredSize(new Dimension(800, 600));
		btnNext.setText(getString("Next"));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		// A left inset of 10 spaces each button from its left neighbour; only Finish also gets a
		// right inset of 10 to clear the panel edge.
		gridBagConstraints1.insets = new Insets(0, 10, 10, 0);
		add(btnNext, gridBagConstraints1);

		btnFinish.setText(getString("Finish"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 10, 10, 10);
		add(btnFinish, gridBagConstraints1);

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.gridwidth = 4;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.weightx = 1.0D;
		add(pnlFiller, gridBagConstraints3);

		scrWizardSummary.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrWizardSummary.setMinimumSize(new Dimension(230, 22));
		scrWizardSummary.setPreferredSize(new Dimension(230, 203));
		lblWizardSummary.setBorder(null);
		lblWizardSummary.setEditable(false);
		// The summary is read-only HTML, so markup set into it by other code is rendered, not
		// edited by the user.
		lblWizardSummary.setContentType("text/html");
		scrWizardSummary.setViewportView(lblWizardSummary);

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		// gridx and gridy stay relative, so this cell follows from the order of the add calls;
		// moving this add moves the summary.
		gridBagConstraints5.gridheight = 2;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.weightx = 1.0D;
		gridBagConstraints5.insets = new Insets(10, 5, 10, 10);
		add(scrWizardSummary, gridBagConstraints5);

		btnBack.setText(getString("Back"));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.insets = new Insets(0, 10, 10, 0);
		add(btnBack, gridBagConstraints2);

		pnlMain.setLayout(new CardLayout());

		pnlMain.setBorder(new EtchedBorder());
		// With a preferred height of only 4, the content area's height comes from weighty 1.0
		// taking the spare vertical space.
		pnlMain.setMinimumSize(new Dimension(340, 4));
		pnlMain.setPreferredSize(new Dimension(340, 4));
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 0;
		gridBagConstraints7.gridwidth = 4;
		gridBagConstraints7.fill = GridBagConstraints.BOTH;
		gridBagConstraints7.weighty = 1.0D;
		gridBagConstraints7.insets = new Insets(10, 10, 10, 10);
		add(pnlMain, gridBagConstraints7);

		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 1;
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		// weightx 1.0 gives the progress bar the spare width of row 1, so the three buttons keep
		// their preferred widths.
		gridBagConstraints8.weightx = 1.0D;
		gridBagConstraints8.insets = new java.awt.Insets(0, 10, 10, 0);
		add(prbWizardSummary, gridBagConstraints8);

	}

	public void init(Object bindingObject) {
		initComponents();
		super.init(bindingObject);
	}

	

}
