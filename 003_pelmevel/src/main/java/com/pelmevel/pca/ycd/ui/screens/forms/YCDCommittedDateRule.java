/*
 * Builds a small rule panel: a heading label above one checkbox whose component name holds the
 * path xml:/RulesList@YCD_USE_COMMITTED_DATES. The constructor creates nothing. init runs
 * initComponents to create and place every child, then passes the bean to the superclass init, so
 * the public fields stay null until init has run. The rule block sits in pnlMain, which has a
 * fixed minimum and preferred size of 135 by 255, and a weighted filler below it takes any extra
 * height.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings({ "all" })
public class YCDCommittedDateRule extends YFCPanel {

	// Variables declaration - do not modify
	public JCheckBox cbCommittedDate;
	public JLabel lblRuleDetail;
	public JPanel pnlCommittedDateRule;
	public JPanel pnlFiller;
	public JPanel pnlMain;

	// End of variables declaration

	/** Creates new form YCDCommittedDateRule */
	public YCDCommittedDateRule() {
		super();
	}

	private void initComponents() {
		pnlMain = new JPanel();
		pnlCommittedDateRule = new JPanel();
		lblRuleDetail = new JLabel();
		cbCommittedDate = new JCheckBox();
		pnlFiller = new JPanel();

		setLayout(new GridBagLayout());

		pnlMain.setLayout(new GridBagLayout());

		pnlMain.setMinimumSize(new Dimension(135, 255));
		pnlMain.setPreferredSize(new Dimension(135, 255));
		pnlCommittedDateRule.setLayout(new GridBagLayout());

		pnlCommittedDateRule.setAlignmentX(1.0F);
		pnlCommittedDateRule.setMinimumSize(new Dimension(108, 108));
		lblRuleDetail.setText(getString("Committed_Date_Rule"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// The label is inset 5 pixels from the left and the checkbox below it 10, so the checkbox
		// shows indented 5 pixels under its heading.
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		pnlCommittedDateRule.add(lblRuleDetail, gridBagConstraints);

		cbCommittedDate.setText(getString("Committed_Date"));
		cbCommittedDate.setName("xml:/RulesList@YCD_USE_COMMITTED_DATES");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		pnlCommittedDateRule.add(cbCommittedDate, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		pnlMain.add(pnlCommittedDateRule, gridBagConstraints);

		pnlFiller.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// Row 0 has no vertical weight and this row has 1, so all spare height in pnlMain goes to
		// this empty panel and the rule block stays at the top.
		gridBagConstraints.weighty = 1.0;
		pnlMain.add(pnlFiller, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(pnlMain, gridBagConstraints);

	}

	@Override
	public void init(Object bean) {
		// Children are built before super.init, so the fields and child components already exist
		// when the bean is passed on. initComponents never removes anything, so a second call to
		// init would add a second set of children beside the first.
		initComponents();
		super.init(bean);
	}

}
